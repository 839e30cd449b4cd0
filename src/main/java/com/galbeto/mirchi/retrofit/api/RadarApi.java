/*
 * Finds nearby users for the radar screen and switches the user's radar visibility. getData reads
 * the stored profile from Constant.getProfile and builds a MongoDB-style query filter as JSON text
 * from the user's id, age range, saved gender preference, the radar flag and a geospatial $near
 * around the user's position. It sends that filter with a fixed list of fields to return and the
 * page number plus one. Results reach RadarApiCallbackListener.setData together with the page
 * number that was requested. enableDisableRadar only updates the stored profile with the server's
 * reply.
 */
package com.galbeto.mirchi.retrofit.api;

import android.app.Activity;
import android.util.Log;

import com.galbeto.mirchi.model.apimodel.RandomUser;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.utils.Constant;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RadarApi {

    private static final String TAG = "RadarApi";
    private RadarApiCallbackListener radarApiCallbackListener;

    public RadarApi(RadarApiCallbackListener radarApiCallbackListener) {
        this.radarApiCallbackListener = radarApiCallbackListener;
    }

    /**
     * The request uses page + 1, so passing 0 fetches page 1, and setData reports 1 back.
     */
    public void getData(Activity activity, boolean radarState, int page) {
        User_Data userData = Constant.getProfile(activity);
        // Without a stored profile nothing is sent, and neither the listener nor dismissProgress
        // is called.
        if (userData != null) {
            String userId = userData.get_id();

            int minAge = userData.getSettings().getMinAge();
            int maxAge = userData.getSettings().getMaxAge();
            // The gender filter comes from the USER_GENDER preference, defaulting to 0 when unset,
            // not from the profile.
            int genderType = PreferenceConnector.readInteger(activity, "USER_GENDER", 0);
            // Coordinates default to 0, 0 when the profile has no position, and the near query is
            // then centered on that point.
            double longitude = 0;
            double latitude = 0;
            // Positions are stored as strings with longitude first, matching GeoJSON order;
            // parseDouble throws NumberFormatException for text that is not a number.
            if (userData.getPos() != null && userData.getPos().length > 0) {
                longitude = Double.parseDouble(userData.getPos()[0]);
                latitude = Double.parseDouble(userData.getPos()[1]);
            }
            int pageCount = page + 1;
            try {

                JSONObject filter = new JSONObject();

                // Excludes the user's own record by _id.
                JSONObject id = new JSONObject();
                id.put("$ne", userId);
                filter.put("_id", id);

                JSONObject age = new JSONObject();
                age.put("$gte", minAge);
                age.put("$lte", maxAge);
                filter.put("age", age);
                filter.put("gender", genderType);
                filter.put("radarState", radarState);

                // A $ne on the matchedUsers array keeps out every user whose array already
                // contains this user's id.
                JSONObject matchedUsers = new JSONObject();
                matchedUsers.put("$ne", userId);
                filter.put("matchedUsers", matchedUsers);

                // The $near clause takes a GeoJSON Point given as longitude then latitude, plus a
                // $maxDistance; on a spherical geo index MongoDB measures that distance in meters
                // and returns results nearest first.
                JSONObject finalObject = new JSONObject();
                JSONObject near_find = new JSONObject();
                near_find.put("type", "Point");

                JSONArray cordinates = new JSONArray();
                cordinates.put(longitude);
                cordinates.put(latitude);
                near_find.put("coordinates", cordinates);

                finalObject.put("$geometry", near_find);
                finalObject.put("$maxDistance", 80467.20029);

                JSONObject nearObject = new JSONObject();
                nearObject.put("$near", finalObject);

                filter.put("pos", nearObject);
                // The whole filter travels as one JSON string argument, next to the
                // comma-separated list of fields to return, the page number and the fixed value
                // "100".
                String json = filter.toString();
                RetrofitInterface retrofitInterface = RetrofitClient
                        .getClient(activity)
                        .create(RetrofitInterface.class);
                Call<ArrayList<RandomUser>> call = retrofitInterface.getRadarUserNearby(json,
                        "about,age,avatarUrls,career,community,countryBorn,createdAt,distance,drink,education,firstName,gender,height,interest,interestedIn,languages,personality,rating,religion,schoolName,smoke,updatedAt,promptAnswers,tiktok,instagram,wantsToDo",
                        pageCount, "100");
                call.enqueue(new Callback<ArrayList<RandomUser>>() {
                    @Override
                    public void onResponse(@NotNull Call<ArrayList<RandomUser>> call, @NotNull Response<ArrayList<RandomUser>> response) {
                        if (response != null && response.body() != null) {
                            Log.e(TAG, "success: getData" + response);
                            // An empty list is still a response and reaches setData; only a null
                            // body closes the progress instead.
                            radarApiCallbackListener.setData(response.body(), pageCount);
                        } else {
                            Constant.dismissProgress();
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<ArrayList<RandomUser>> call, @NotNull Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        Constant.dismissProgress();
                    }
                });
            } catch (JSONException e) {
                // A JSON building error is only printed: no request is sent, and neither the
                // listener nor dismissProgress is called.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the radar on/off body and saves the returned profile with Constant.setProfile, so
     * later profile reads see the updated user; no listener is notified.
     */
    public void enableDisableRadar(Activity activity, RequestBody requestBody) {
        RetrofitInterface retrofitInterface = RetrofitClient.
                getClient(activity).
                create(RetrofitInterface.class);
        Call<User_Data> call = retrofitInterface.enableDisableRadar(requestBody);
        call.enqueue(new Callback<User_Data>() {
            @Override
            public void onResponse(@NotNull Call<User_Data> call, @NotNull Response<User_Data> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: enableDisableRadar");
                    Constant.setProfile(activity, response.body());
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(@NotNull Call<User_Data> call, @NotNull Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });

    }

    /**
     * Receiver for radar search results and the page number they were fetched with.
     */
    public interface RadarApiCallbackListener {
        void setData(ArrayList<RandomUser> randomUserData, int page);
    }

}
