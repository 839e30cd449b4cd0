/*
 * Loads pages of other users' profiles for four explore feeds and passes each page to the listener
 * given at construction. Each loader reads the stored profile through Constant.getProfile and
 * builds a JSON filter with MongoDB query operators from the profile's age range, gender
 * preference and position. It then enqueues a Retrofit call with that filter, a sort, a field
 * list, a page number and a page size of "100". Each feed has its own page counter, which is
 * raised before a call and lowered again when the call fails or returns no body. The set...Page
 * methods put a counter back to 0, so the next load asks for page 1.
 */
package com.galbeto.mirchi.retrofit.api;

import android.app.Activity;
import android.util.Log;

import com.galbeto.mirchi.model.apimodel.RandomUser;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.utils.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExploreApi {

    private static final String TAG = "ExploreApi";
    /**
     * mPage is used only by getMostEligibleData, rPage by getRecentlyOnlineData, nPage by
     * getNearByData and vPage by getViewByData. Each holds the last page asked for, so 0 means the
     * next call sends page 1.
     */
    private int mPage=0,rPage=0,nPage=0,vPage=0;
    /**
     * Called without a null check from every successful onResponse, so it must not be null once a
     * load has been started.
     */
    private ExploreApiCallbackListener exploreApiCallbackListener;


    public ExploreApi(ExploreApiCallbackListener exploreApiCallbackListener) {
        this.exploreApiCallbackListener = exploreApiCallbackListener;
    }

    public interface ExploreApiCallbackListener{
        /**
         * Receives each non-null response body as it is; an empty list still arrives here and
         * counts as a loaded page.
         */
        void setData(ArrayList<RandomUser> randomUserArrayList);
    }

    /**
     * Resetting to 0 makes the next getMostEligibleData call request page 1; use it before
     * reloading that feed from its start. The four reset methods each touch only their own
     * counter.
     */
    public void setMostEligiblePage(){
        mPage=0;
    }
    public void setRecentlyOnlinePage(){
        rPage=0;
    }
    public void setNearByPage(){
        nPage=0;
    }
    public void setViewedMePage(){
        vPage=0;
    }

    /**
     * Requests the next page of profiles sorted by rating, using a filter built from the stored
     * profile. When isAnyBody is true, the reciprocal gender match is dropped and the gender
     * fields only need to exist. Nothing is sent when no profile is stored.
     */
    public void getMostEligibleData(Activity activity, boolean isAnyBody) {
        User_Data myBasicUserData = Constant.getProfile(activity);
        if (myBasicUserData!=null) {
            String userId = myBasicUserData.get_id();
            int minAge = myBasicUserData.getSettings().getMinAge();
            int maxAge = myBasicUserData.getSettings().getMaxAge();
            int interestedin = myBasicUserData.getInterestedIn();
            int gender = myBasicUserData.getGender();
            // The stored position keeps longitude at index 0 and latitude at index 1, the order
            // LocationHelperApi writes. With no position, both stay 0 and the query is centred on
            // 0,0.
            String[] pos = myBasicUserData.getPos();
            double longitude = 0, latitude = 0;
            if (pos != null && myBasicUserData.getPos().length > 0) {
                // These parses sit outside the try, so a position entry that is not a number
                // throws NumberFormatException out of this method before any counter changes.
                longitude = Double.parseDouble(myBasicUserData.getPos()[0]);
                latitude = Double.parseDouble(myBasicUserData.getPos()[1]);
            }
            int dist = myBasicUserData.getSettings().getDistance();
            try {
                // Worked number: a distance setting of 10 gives 10 / 0.00062137119, about 16093.4,
                // which is sent as $maxDistance.
                double distance = dist / 0.00062137119;
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObjectsub = new JSONObject();

                // $ne on _id keeps the user's own profile out of the results.
                jsonObjectsub.put("$ne", userId);
                jsonObject.put("_id", jsonObjectsub);

                JSONObject ageSub = new JSONObject();
                ageSub.put("$gte", minAge);
                ageSub.put("$lte", maxAge);
                jsonObject.put("age", ageSub);

                // The $exists true filters match any stored value, so any gender and interest pass
                // as long as both fields are present.
                if (isAnyBody) {
                    JSONObject isAnyBodySub = new JSONObject();
                    isAnyBodySub.put("$exists", true);
                    jsonObject.put("gender", isAnyBodySub);

                    JSONObject isAnyBodySub2 = new JSONObject();
                    isAnyBodySub2.put("$exists", true);
                    jsonObject.put("interestedIn", isAnyBodySub);

                } else {
                    // The fields are crossed to make the match reciprocal: a user with gender 1
                    // and interestedIn 2 gets candidates with gender 2 whose interestedIn is 1.
                    jsonObject.put("gender", interestedin);
                    jsonObject.put("interestedIn", gender);
                }

                JSONObject notUserSub = new JSONObject();
                notUserSub.put("$ne", userId);
                // $ne against an array field leaves out profiles whose matchedUsers list already
                // contains this user.
                jsonObject.put("matchedUsers", notUserSub);
                JSONObject posSub = new JSONObject();
                JSONObject sub = new JSONObject();
                JSONObject posSubsub = new JSONObject();
                posSubsub.put("type", "Point");
                // GeoJSON points list longitude first, then latitude.
                JSONArray cord = new JSONArray();
                cord.put(longitude);
                cord.put(latitude);
                posSubsub.put("coordinates", cord);

                sub.put("$geometry", posSubsub);
                posSub.put("$near", sub);
                jsonObject.put("pos", posSub);
                // Added after sub is already nested, yet it still reaches the query, because
                // posSub holds the same object and nothing is serialised until toString.
                sub.put("$maxDistance", distance);

                // The counter goes up before the call is sent and is rolled back on failure or an
                // empty body, so the next load asks for the same page. If a JSONException is thrown
                // earlier, the counter stays as it was.
                mPage++;
                String json = jsonObject.toString();
                // A value of -1 asks for descending rating. The project string is the
                // comma-separated list of fields requested for each profile.
                String sort = "{\"rating\":\"-1\"}";
                String project = "about,age,avatarUrls,career,community,countryBorn,createdAt,distance,drink,education,firstName,gender,height,interest,interestedIn,languages,personality,rating,religion,schoolName,smoke,updatedAt,promptAnswers,tiktok,instagram";
                // A new service proxy is created from the client on every load. The page sent is
                // the counter just raised, so the first call after a reset sends 1.
                RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                        .getMostEligible(json, sort, project, mPage,"100").enqueue(new Callback<ArrayList<RandomUser>>() {
                    @Override
                    public void onResponse(Call<ArrayList<RandomUser>> call, Response<ArrayList<RandomUser>> response) {
                        // Any non-null body, including an empty list, keeps the counter advanced
                        // and goes to the listener. Progress is not dismissed on this path.
                        if (response != null && response.body() != null) {
                                Log.e(TAG, "success: getData ");
                            exploreApiCallbackListener.setData(response.body());
                        }else {
                            mPage--;
                            Constant.dismissProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<RandomUser>> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        mPage--;
                        Constant.dismissProgress();
                    }
                });
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

        }
    }

    /**
     * Same filter as getMostEligibleData without the isAnyBody option, sent to the same
     * getMostEligible endpoint but sorted by updatedAt -1 (latest first) and paged with rPage.
     */
    public void getRecentlyOnlineData(Activity activity) {
        User_Data myBasicUserData = Constant.getProfile(activity);
        if (myBasicUserData!=null) {
            String userId = myBasicUserData.get_id();
            int minAge = myBasicUserData.getSettings().getMinAge();
            int maxAge = myBasicUserData.getSettings().getMaxAge();
            int interestedin = myBasicUserData.getInterestedIn();
            int gender = myBasicUserData.getGender();
            String[] pos = myBasicUserData.getPos();
            double longitude = 0, latitude = 0;
            if (pos != null && myBasicUserData.getPos().length > 0) {
                longitude = Double.parseDouble(myBasicUserData.getPos()[0]);
                latitude = Double.parseDouble(myBasicUserData.getPos()[1]);
            }
            int dist =  myBasicUserData.getSettings().getDistance();
            double distance = dist / 0.00062137119;

            try {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObjectsub = new JSONObject();

                jsonObjectsub.put("$ne", userId);
                jsonObject.put("_id", jsonObjectsub);
                JSONObject ageSub = new JSONObject();
                ageSub.put("$gte", minAge);
                ageSub.put("$lte", maxAge);
                jsonObject.put("age", ageSub);
                jsonObject.put("gender", interestedin);
                jsonObject.put("interestedIn", gender);
                JSONObject notUserSub = new JSONObject();
                notUserSub.put("$ne", userId);
                jsonObject.put("matchedUsers", notUserSub);
                JSONObject locationSub = new JSONObject();
                JSONObject geometry = new JSONObject();
                JSONObject geometrySub = new JSONObject();
                geometrySub.put("type", "Point");
                JSONArray cord = new JSONArray();
                cord.put(longitude);
                cord.put(latitude);
                geometrySub.put("coordinates", cord);

                geometry.put("$geometry", geometrySub);
                locationSub.put("$near", geometry);
                jsonObject.put("pos", locationSub);
                geometry.put("$maxDistance", distance);

                 // Raised only after the filter is built, so a JSONException leaves rPage
                 // unchanged. Both failure paths below lower it again.
                 rPage++;

                String json = jsonObject.toString();
                String sort = "{\"updatedAt\":\"-1\"}";
                String project = "about,age,avatarUrls,career,community,countryBorn,createdAt,distance,drink,education,firstName,gender,height,interest,interestedIn,languages,personality,rating,religion,schoolName,smoke,updatedAt,promptAnswers,tiktok,instagram";
                RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                        .getMostEligible(json, sort, project, rPage,"100").enqueue(new Callback<ArrayList<RandomUser>>() {
                    @Override
                    public void onResponse(Call<ArrayList<RandomUser>> call, Response<ArrayList<RandomUser>> response) {
                        if (response != null && response.body() != null) {
                            Log.e(TAG, "success: getData ");
                            exploreApiCallbackListener.setData(response.body());
                        }else {
                            rPage--;
                            Constant.dismissProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<RandomUser>> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        rPage--;
                        Constant.dismissProgress();
                    }
                });
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

        }
    }

    /**
     * Builds the same filter but without $maxDistance, so no radius is applied. With an empty
     * sort, the order comes from $near, which returns the nearest profiles first. The field list
     * also asks for pos, astrologicalSign and customGender.
     */
    public void getNearByData(Activity activity) {
        User_Data myBasicUserData = Constant.getProfile(activity);
        if (myBasicUserData!=null) {
            String userId = myBasicUserData.get_id();
            int minAge = myBasicUserData.getSettings().getMinAge();
            int maxAge = myBasicUserData.getSettings().getMaxAge();
            int interestedin = myBasicUserData.getInterestedIn();
            int gender = myBasicUserData.getGender();
            String[] pos = myBasicUserData.getPos();
            double longitude = 0, latitude = 0;
            if (pos != null && myBasicUserData.getPos().length > 0) {
                longitude = Double.parseDouble(myBasicUserData.getPos()[0]);
                latitude = Double.parseDouble(myBasicUserData.getPos()[1]);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObjectsub = new JSONObject();

                jsonObjectsub.put("$ne", userId);
                jsonObject.put("_id", jsonObjectsub);
                JSONObject ageSub = new JSONObject();
                ageSub.put("$gte", minAge);
                ageSub.put("$lte", maxAge);
                jsonObject.put("age", ageSub);
                jsonObject.put("gender", interestedin);
                jsonObject.put("interestedIn", gender);

                JSONObject notUserSub = new JSONObject();
                notUserSub.put("$ne", userId);
                jsonObject.put("matchedUsers", notUserSub);

                JSONObject locationSub = new JSONObject();
                JSONObject geometry = new JSONObject();
                JSONObject geometrySub = new JSONObject();
                geometrySub.put("type", "Point");
                JSONArray cord = new JSONArray();
                cord.put(longitude);
                cord.put(latitude);
                geometrySub.put("coordinates", cord);

                geometry.put("$geometry", geometrySub);
                locationSub.put("$near", geometry);
                jsonObject.put("pos", locationSub);

                // Raised before the call; the onResponse else branch and onFailure roll it back so
                // a retry asks for the same page.
                nPage++;

                String json = jsonObject.toString();
                String sort = "{}";
                String project = "about,age,avatarUrls,career,community,countryBorn,createdAt,distance,drink,education,firstName,gender,height,interest,interestedIn,languages,personality,rating,religion,schoolName,smoke,updatedAt,promptAnswers,pos,instagram,tiktok,astrologicalSign,customGender";
                RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                        .getMostEligible(json, sort, project, nPage,"100").enqueue(new Callback<ArrayList<RandomUser>>() {
                    @Override
                    public void onResponse(Call<ArrayList<RandomUser>> call, Response<ArrayList<RandomUser>> response) {
                        if (response != null && response.body() != null) {
                            Log.e(TAG, "success: getData ");
                            exploreApiCallbackListener.setData(response.body());
                        }else {
                            nPage--;
                            Constant.dismissProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<RandomUser>> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        nPage--;
                        Constant.dismissProgress();
                    }
                });
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

        }
    }

    /**
     * Uses the same filter and field list as getNearByData, but sends them to the getViewedMe
     * endpoint and pages them with vPage.
     */
    public void getViewByData(Activity activity) {
        User_Data myBasicUserData = Constant.getProfile(activity);
        if (myBasicUserData!=null) {
            String userId = myBasicUserData.get_id();
            int minAge = myBasicUserData.getSettings().getMinAge();
            int maxAge = myBasicUserData.getSettings().getMaxAge();
            int interestedin = myBasicUserData.getInterestedIn();
            int gender = myBasicUserData.getGender();
            String[] pos = myBasicUserData.getPos();
            double longitude = 0, latitude = 0;
            if (pos != null && myBasicUserData.getPos().length > 0) {
                longitude = Double.parseDouble(myBasicUserData.getPos()[0]);
                latitude = Double.parseDouble(myBasicUserData.getPos()[1]);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObjectsub = new JSONObject();

                jsonObjectsub.put("$ne", userId);
                jsonObject.put("_id", jsonObjectsub);
                JSONObject ageSub = new JSONObject();
                ageSub.put("$gte", minAge);
                ageSub.put("$lte", maxAge);
                jsonObject.put("age", ageSub);
                jsonObject.put("gender", interestedin);
                jsonObject.put("interestedIn", gender);

                JSONObject notUserSub = new JSONObject();
                notUserSub.put("$ne", userId);
                jsonObject.put("matchedUsers", notUserSub);
                JSONObject locationSub = new JSONObject();
                JSONObject geometry = new JSONObject();
                JSONObject geometrySub = new JSONObject();
                geometrySub.put("type", "Point");
                JSONArray cord = new JSONArray();
                cord.put(longitude);
                cord.put(latitude);
                geometrySub.put("coordinates", cord);

                geometry.put("$geometry", geometrySub);
                locationSub.put("$near", geometry);
                jsonObject.put("pos", locationSub);

                // Raised before the call and lowered on failure or a null body, as with the other
                // three counters.
                vPage++;

                String json = jsonObject.toString();
                String sort = "{}";
                String project = "about,age,avatarUrls,career,community,countryBorn,createdAt,distance,drink,education,firstName,gender,height,interest,interestedIn,languages,personality,rating,religion,schoolName,smoke,updatedAt,promptAnswers,pos,instagram,tiktok,astrologicalSign,customGender";
                RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                        .getViewedMe(json, sort, project, vPage,"100").enqueue(new Callback<ArrayList<RandomUser>>() {
                    @Override
                    public void onResponse(Call<ArrayList<RandomUser>> call, Response<ArrayList<RandomUser>> response) {
                        if (response != null && response.body() != null) {
                            Log.e(TAG, "success: getData ");
                            exploreApiCallbackListener.setData(response.body());
                        } else {
                            vPage--;
                            Constant.dismissProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<RandomUser>> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        vPage--;
                        Constant.dismissProgress();
                    }
                });
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

        }
    }


    /**
     * Sends a dislike for the given user id and gives no result back to the listener. A success is
     * only logged and leaves the progress indicator as it is; only onFailure dismisses it. No page
     * counter is touched.
     */
    public void dislikeUser(Activity activity, String userId) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .dislikeUser(userId).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {
                        Log.e(TAG, "onResponse: dislikeUser sucsess");
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }


}
