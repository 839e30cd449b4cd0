/*
 * Sends the app's account, discovery, like, comment and reporting requests to the backend, and
 * obtains one location fix from the fused location provider. Each request builds its Retrofit
 * service from RetrofitClient.getClient(activity) and is enqueued, so results come back later
 * through the LocationCallbackListener given to the constructor, and most failures just dismiss
 * the shared progress indicator through Constant. Two paged fetches call themselves with the next
 * page until an empty page arrives, adding into a list the caller passes in, and then store the
 * whole list as JSON in preferences. The who-likes-me pages are then flattened by arrangeData into
 * one time-sorted row per like or comment. Updating the location or a failed settings save both
 * end in getProfile, which stores the profile and fires saveSettings on the listener.
 */
package com.galbeto.mirchi.retrofit.api;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galbeto.mirchi.model.apimodel.AllPhotos;
import com.galbeto.mirchi.model.apimodel.AllPromptAnswerModel;
import com.galbeto.mirchi.model.apimodel.ChatLikeComment;
import com.galbeto.mirchi.model.apimodel.Matching;
import com.galbeto.mirchi.model.apimodel.PendingNotificationCount;
import com.galbeto.mirchi.model.apimodel.RandomUser;
import com.galbeto.mirchi.model.apimodel.SaveSettings;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.model.apimodel.WhoLikeMe;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.utils.Constant;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no per-request state beyond the listener: every method creates a fresh service proxy, so
 * calls can be made in any order and overlap freely.
 */
public class MainApi {

    /**
     * Set once by the constructor and never replaced; each result-bearing callback below reports
     * through it, on the main thread for Retrofit responses and for the location callback, which
     * is bound to the main looper.
     */
    private LocationCallbackListener callBackListener;
    private static final String TAG = "MainApi";

    /**
     * Callback surface for callers of this class; each method is fired from a single request type
     * below, except setPhotoId, which both the photo lookup and the prompt-answer lookup use.
     */
    public interface LocationCallbackListener {

        /**
         * Receives a new Location carrying only latitude and longitude copied from the newest fix,
         * never the 0,0 case.
         */
        void setLocation(Location latLongLocation);

        /**
         * Gets the server's pending-message count, not the general pending count that is only
         * logged.
         */
        void pendingMsgCount(int totalPendingMsg);

        void reviewAgain();

        /**
         * Fired on any HTTP response to the review request, whatever its status code.
         */
        void reviewAgainSucsess();

        /**
         * Fired after a profile has been stored, either from a successful settings save or from
         * getProfile; the listener cannot tell which path led here.
         */
        void saveSettings();

        void changeAgePreffrences(SaveSettings saveSettings);

        /**
         * Receives the number of flattened like and comment rows built by arrangeData, not the
         * number of distinct users who liked.
         */
        void whoLikeCount(int totalRecivedLikes);

        /**
         * Receives the list exactly as parsed from the response, which may be empty.
         */
        void setUserData(ArrayList<RandomUser> peopleCardStackAdapters);

        /**
         * Receives the id found on the server together with the type and text the caller passed in
         * unchanged.
         */
        void setPhotoId(String photoId, String type, String text);

    }

    /**
     * The listener is not null-checked here; a null listener surfaces only when a callback fires.
     */
    public MainApi(LocationCallbackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Only fine location is checked before requesting; request code 111 is what the activity's
     * onRequestPermissionsResult will see, and nothing in this class resumes the fetch after a
     * grant, so the caller must invoke getLocation again.
     */
    public void getLocation(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Ask for the permission
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    111
            );

        } else {
            //Permission already granted
            getCurrentLocation(activity);

        }
    }

    /**
     * Starts continuous updates and cancels them on the first result, so at most one fix is
     * delivered per call; if no result ever arrives, the listener is never called.
     */
    private void getCurrentLocation(Activity activity) {

        // Asks for an update every 10 s, accepts them as often as every 3 s, and prefers GPS-level
        // accuracy, which mainly affects how soon the single needed fix arrives.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(3 * 1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Proceeds if either fine or coarse location is granted; with neither, it returns silently
        // and the listener hears nothing.
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Passing the main looper makes onLocationResult run on the UI thread, so the listener may
        // touch views directly.
        LocationServices.getFusedLocationProviderClient(activity).requestLocationUpdates(locationRequest, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only a single location fix is needed
                LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(this);
                // A result may batch several fixes; an empty batch is ignored, and because updates
                // were already removed it is not retried.
                if (locationResult != null && locationResult.getLocations().size() > 0) {
                    // The last element is taken as the newest fix; for a batch of three, index 2
                    // is used.
                    int latestLocationIndex = locationResult.getLocations().size() - 1;
                    double latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                    double longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();

                    // A fresh Location is built instead of passing the fix through, so accuracy,
                    // time and altitude from the fix do not reach the listener.
                    Location location = new Location("providerNA");
                    location.setLongitude(longitude);
                    location.setLatitude(latitude);
                    // Every fix but an unset 0,0 reaches setLocation, west and south of 0 as
                    // well. Because updates were already removed, a dropped 0,0 is followed by
                    // no further fix.
                    if (location.getLongitude() != 0 || location.getLatitude() != 0) {
                        Log.e(TAG, "setLocation:Longitude" + " " + location.getLongitude());
                        Log.e(TAG, "setLocation:Latitude" + " " + location.getLatitude());
                        callBackListener.setLocation(location);

                    }

                }

            }
        }, Looper.getMainLooper());
    }

    /**
     * On a successful update the profile is refetched, so the stored profile and the listener's
     * saveSettings callback reflect the new position; the progress indicator is left for
     * getProfile to handle.
     */
    public void updateLocationToDB(Activity activity, RequestBody body) {

        RetrofitClient.getClient(activity).create(RetrofitInterface.class).updateLocation(body).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Retrofit leaves body() null for non-2xx responses, so server errors take the
                // else branch and only dismiss progress.
                if (response != null && response.body() != null) {
                    Log.e(TAG, "update Location Ok: ");
                    getProfile(activity);
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Fetches 100 items per page starting at pageCount, issuing one request per page in sequence;
     * for pages holding 100, 40 and 0 items that is three requests and 140 stored items.
     */
    public void getLikecomment(Activity activity, ArrayList<ChatLikeComment> allChatArrayList, int pageCount) {
        // The page size is sent as the string "100", not as a number.
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).getLikeComment(pageCount, "100").enqueue(new Callback<ArrayList<ChatLikeComment>>() {
            @Override
            public void onResponse(Call<ArrayList<ChatLikeComment>> call, Response<ArrayList<ChatLikeComment>> response) {
                if (response != null && response.body() != null) {
                    // An empty page ends the paging; adding it changes nothing, and the list
                    // accumulated so far is saved under LIKE_COMMENT_OFFLINE_DATA. The listener is
                    // not notified.
                    if (response.body().size() == 0) {
                        allChatArrayList.addAll(response.body());
                        Gson gson = new Gson();
                        String json = gson.toJson(allChatArrayList);
                        PreferenceConnector.writeString(activity, "LIKE_COMMENT_OFFLINE_DATA", json);
                        Log.e(TAG, "onResponse: getLikecomment " + allChatArrayList.size());
                    } else {
                        allChatArrayList.addAll(response.body());
                        // Recurses from inside the callback, so pages are requested strictly one
                        // after another; a failure part way through leaves the caller's list
                        // holding earlier pages and nothing written to preferences.
                        getLikecomment(activity, allChatArrayList, pageCount + 1);
                    }
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ChatLikeComment>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Fetches one page of up to 100 candidate profiles filtered by age range, gender and distance
     * from the given location, in the given order.
     */
    public void getRandomUser(Activity activity, String ageRange, Integer gender, Integer distance, String location, int page, String orderBy) {

        // The comma-separated field list limits which profile attributes the server returns; a
        // field missing from it arrives null in RandomUser.
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).getWeightedRandomUser(ageRange, gender, distance, location, "about,age,avatarUrls,career,community,countryBorn,createdAt,distance,drink,education,firstName,gender,height,interest,interestedIn,languages,personality,rating,religion,schoolName,smoke,updatedAt,promptAnswers,instagram,tiktok,astrologicalSign,customGender", orderBy, page, "100").enqueue(new Callback<ArrayList<RandomUser>>() {
            @Override
            public void onResponse(Call<ArrayList<RandomUser>> call, Response<ArrayList<RandomUser>> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: getRandomUser ");
                    callBackListener.setUserData(response.body());
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<RandomUser>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Looks up the server id of a photo just uploaded from the local path url by listing all
     * photos for settingId.
     */
    public void getAllPhotos(Activity activity, String settingId, String url, String photoType, String description) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).getAllPhotos(settingId).enqueue(new Callback<ArrayList<AllPhotos>>() {
            @Override
            public void onResponse(Call<ArrayList<AllPhotos>> call, Response<ArrayList<AllPhotos>> response) {
                if (response != null && response.body() != null) {

                    Log.e(TAG, "onResponse: getAllPhotos");

                    // Matching uses only the final path segment: a server url ending in a/b/x.jpg
                    // and a local path ending in c/x.jpg both give x.jpg and match.
                    for (int i = 0; i < response.body().size(); i++) {
                        if (response.body().get(i).getUrl() != null) {
                            File serverFile = new File(response.body().get(i).getUrl());
                            File localFile = new File(url);
                            // The first match wins and the loop stops, so setPhotoId fires at most
                            // once; with no match it is not called at all.
                            if (serverFile.getName().equals(localFile.getName())) {
                                callBackListener.setPhotoId(response.body().get(i).get_id(), photoType, description);
                                break;
                            }
                        }
                    }
                }
                // Runs for every response, matched or not, so the progress indicator is always
                // closed once this request completes.
                Constant.dismissProgress();
            }

            @Override
            public void onFailure(Call<ArrayList<AllPhotos>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * A successful like clears OUT_OF_LIKE_DIALOG; any non-2xx response is handed to
     * Constant.checkOutOfLike, which receives the raw response.
     */
    public void likePhoto(Activity activity, String photoId) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).likePhoto(photoId).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "onResponse: Photo like sucsess");
                    PreferenceConnector.writeBoolean(activity, "OUT_OF_LIKE_DIALOG", false);
                } else {
                    Constant.checkOutOfLike(response);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Sends the comment and only logs on success; the caller gets no callback either way.
     */
    public void commentPhoto(Activity activity, String photoId, RequestBody body) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).photoComment(photoId, body).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "onResponse: commentPhoto sucsess");

                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Records a dislike for targetId; success is only logged and nothing is reported back.
     */
    public void dislikeUser(Activity activity, String targetId) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).dislikeUser(targetId).enqueue(new Callback<Object>() {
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

    /**
     * Looks up the id of this user's answer to promptId among all prompt answers for settingId, to
     * be passed on like a photo id.
     */
    public void getAllAnsPrompt(Activity activity, String settingId, String promptId, String type, String text) {
        Log.e(TAG, "getAllAnsPrompt: userid " + settingId);
        Log.e(TAG, "getAllAnsPrompt: promptId " + promptId);

        RetrofitClient.getClient(activity).create(RetrofitInterface.class).getAllAnsPrompts(settingId).enqueue(new Callback<ArrayList<AllPromptAnswerModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AllPromptAnswerModel>> call, Response<ArrayList<AllPromptAnswerModel>> response) {
                if (response != null && response.body() != null) {
                    // Unlike the photo lookup, the loop does not stop at a match, so setPhotoId
                    // fires once for each answer whose prompt id equals promptId; answers without
                    // a prompt are skipped.
                    for (int i = 0; i < response.body().size(); i++) {
                        if (response.body().get(i).getPrompt() != null) {
                            if (response.body().get(i).getPrompt().get_id().equals(promptId)) {
                                callBackListener.setPhotoId(response.body().get(i).get_id(), type, text);
                            }
                        }

                    }
                }
                // As in getAllPhotos, the progress indicator is closed after any response.
                Constant.dismissProgress();
            }

            @Override
            public void onFailure(Call<ArrayList<AllPromptAnswerModel>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }

        });

    }

    /**
     * The promptId passed here is the id of a prompt answer as used by the like endpoint; success
     * is only logged.
     */
    public void likePrompt(Activity activity, String promptId) {
        Log.e(TAG, "likePrompt: promptId " + promptId);
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).likePrompt(promptId).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "onResponse: Prompt like sucsess");
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Posts a comment on the given prompt answer; the result is only logged.
     */
    public void commentPrompt(Activity activity, String promptId, RequestBody body) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).promptComment(promptId, body).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "onResponse: commentPrompt sucsess");

                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Reports the user's last activity; a null body dismisses progress, while success leaves the
     * progress state untouched.
     */
    public void updateLastActivity(Activity activity, RequestBody body) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).updateLastActivity(body).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {

                    Log.e(TAG, "success: updateLastActivity");
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });

    }

    /**
     * Polls the server's pending counts and forwards only getMessagesPending; getCount is logged
     * but not passed on.
     */
    public void countPendingNotifications(Activity activity) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).pendingNotificationsCount().enqueue(new Callback<PendingNotificationCount>() {
            @Override
            public void onResponse(Call<PendingNotificationCount> call, Response<PendingNotificationCount> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "onResponse:countPendingNotifications getMessagesPending " + response.body().getMessagesPending());
                    Log.e(TAG, "onResponse:countPendingNotifications getCount " + response.body().getCount());

                    // No else branch: on a non-2xx response the listener is not called and
                    // progress is not dismissed.
                    callBackListener.pendingMsgCount(response.body().getMessagesPending());
                }
            }

            @Override
            public void onFailure(Call<PendingNotificationCount> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * The response body and status are not inspected, so the listener is told of success for any
     * HTTP answer; only a transport failure is treated as failure.
     */
    public void reviewAgain(Activity activity) {

        RetrofitClient.getClient(activity).create(RetrofitInterface.class).reviewAgain().enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e(TAG, "onResponse: reviewAgain");
                callBackListener.reviewAgainSucsess();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Saves settings and stores the returned profile; the profile returned here is the one
     * Constant.setProfile keeps.
     */
    public void saveSettings(Activity activity, RequestBody body) {

        RetrofitClient.getClient(activity).create(RetrofitInterface.class).saveSattings(body).enqueue(new Callback<User_Data>() {
            @Override
            public void onResponse(Call<User_Data> call, Response<User_Data> response) {
                if (response != null && response.body() != null) {

                    Log.e(TAG, "success: saveSettings ");
                    // The profile is stored before the listener is called, so the listener can
                    // read the updated profile.
                    Constant.setProfile(activity, response.body());
                    callBackListener.saveSettings();
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<User_Data> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                // A transport failure falls back to reloading the profile from the server, so the
                // listener may still receive saveSettings, this time with the unchanged server
                // copy.
                getProfile(activity);
            }
        });
    }

    /**
     * Shared end step for updateLocationToDB and for a failed saveSettings; on success it replaces
     * the stored profile and fires saveSettings.
     */
    public void getProfile(Activity activity) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).getProfile().enqueue(new Callback<User_Data>() {
            @Override
            public void onResponse(Call<User_Data> call, Response<User_Data> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: getProfile ");
                    Constant.setProfile(activity, response.body());
                    callBackListener.saveSettings();

                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<User_Data> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Sends a report and block; the result is only logged and no callback follows.
     */
    public void reportAndBlockUser(Activity activity, RequestBody params) {

        RetrofitClient.getClient(activity).create(RetrofitInterface.class).reportAndBlockUser(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {

                    Log.e(TAG, "success: reportAndBlockUser ");
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Pages through who-likes-me 100 at a time like getLikecomment, then hands the full list to
     * arrangeData once an empty page is reached.
     */
    public void getWhoLikeMe(Activity activity, ArrayList<WhoLikeMe> whoLikeMeArrayList, int pageCount) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).getWhoLikeMe(pageCount, "100").enqueue(new Callback<ArrayList<WhoLikeMe>>() {
            @Override
            public void onResponse(Call<ArrayList<WhoLikeMe>> call, Response<ArrayList<WhoLikeMe>> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: getWhoLikeMe");

                    // The terminating empty page adds nothing; arrangeData runs only on this
                    // branch, so a failure on any page means no rows are built or stored.
                    if (response.body().size() == 0) {
                        whoLikeMeArrayList.addAll(response.body());
                        arrangeData(activity, whoLikeMeArrayList);
                    } else {
                        whoLikeMeArrayList.addAll(response.body());
                        getWhoLikeMe(activity, whoLikeMeArrayList, pageCount + 1);
                    }
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WhoLikeMe>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Turns each liker into one row per photo comment, one per prompt-answer comment and one per
     * liked photo, each row being a copy of the liker's profile plus a filled Matching. With two
     * liked photos P1 and P2, a comment on P1 and a comment on a prompt answer, one liker yields
     * four rows: Photo(comment, url of P1), PromptAnswer, Like(P1) and Like(P2).
     */
    public void arrangeData(Activity activity, ArrayList<WhoLikeMe> whoLikeMeArrayList) {

        ArrayList<User_Data> allLikeComment = new ArrayList<>();

        // Iterates over a copy of the list, so adding to or clearing whoLikeMeArrayList does not
        // affect this loop.
        ArrayList<WhoLikeMe> recivedLikeArrayList = new ArrayList<>(whoLikeMeArrayList);
        for (int i = 0; i < recivedLikeArrayList.size(); i++) {
            if (recivedLikeArrayList.get(i).getMatching() != null) {
                if (recivedLikeArrayList.get(i).getMatching().getComments() != null && recivedLikeArrayList.get(i).getMatching().getComments().size() > 0) {
                    for (int a = 0; a < recivedLikeArrayList.get(i).getMatching().getComments().size(); a++) {
                        // Comments whose target model is neither Photo nor PromptAnswer produce no
                        // row.
                        if (recivedLikeArrayList.get(i).getMatching().getComments().get(a).getTargetModel().equals("Photo")) {
                            if (recivedLikeArrayList.get(i).getMatching().getPhotos() != null && recivedLikeArrayList.get(i).getMatching().getPhotos().size() > 0) {
                                // Stays true when none of the liker's photos has the comment's
                                // target id; the comment still gets a row below, with its own
                                // photoURL standing in for the photo url.
                                boolean isSame = true;
                                for (int m = 0; m < recivedLikeArrayList.get(i).getMatching().getPhotos().size(); m++) {
                                    if (recivedLikeArrayList.get(i).getMatching().getComments().get(a).getTarget().equals(recivedLikeArrayList.get(i).getMatching().getPhotos().get(m).get_id())) {
                                        isSame = false;
                                        // getData gives every row its own Matching, so the setters
                                        // below never overwrite another row's fields.
                                        User_Data obj = getData(recivedLikeArrayList.get(i));
                                        obj.getMatching().set_id(recivedLikeArrayList.get(i).getMatching().getComments().get(a).get_id());
                                        obj.getMatching().setTarget(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getTarget());
                                        obj.getMatching().setTargetModel(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getTargetModel());
                                        obj.getMatching().setAuthor(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getAuthor());
                                        obj.getMatching().setBody(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getBody());
                                        obj.getMatching().setCreatedAt(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getCreatedAt());
                                        obj.getMatching().setPhotoURL(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getPhotoURL());
                                        obj.getMatching().setUrl(recivedLikeArrayList.get(i).getMatching().getPhotos().get(m).getUrl());
                                        obj.getMatching().setType("Photo");
                                        allLikeComment.add(obj);
                                    }
                                }
                                // Fallback for a photo comment whose target is not among the
                                // liker's photos.
                                if (isSame) {
                                    User_Data obj = getData(recivedLikeArrayList.get(i));
                                    obj.getMatching().set_id(recivedLikeArrayList.get(i).getMatching().getComments().get(a).get_id());
                                    obj.getMatching().setTarget(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getTarget());
                                    obj.getMatching().setTargetModel(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getTargetModel());
                                    obj.getMatching().setAuthor(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getAuthor());
                                    obj.getMatching().setBody(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getBody());
                                    obj.getMatching().setCreatedAt(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getCreatedAt());
                                    obj.getMatching().setPhotoURL(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getPhotoURL());
                                    obj.getMatching().setUrl(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getPhotoURL());
                                    obj.getMatching().setType("Photo");
                                    allLikeComment.add(obj);

                                }
                            } else {
                                // With no photos at all, a photo comment is still listed, its url
                                // taken from the comment's photoURL.
                                User_Data obj = getData(recivedLikeArrayList.get(i));
                                obj.getMatching().set_id(recivedLikeArrayList.get(i).getMatching().getComments().get(a).get_id());
                                obj.getMatching().setTarget(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getTarget());
                                obj.getMatching().setTargetModel(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getTargetModel());
                                obj.getMatching().setAuthor(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getAuthor());
                                obj.getMatching().setBody(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getBody());
                                obj.getMatching().setCreatedAt(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getCreatedAt());
                                obj.getMatching().setPhotoURL(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getPhotoURL());
                                obj.getMatching().setUrl(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getPhotoURL());
                                obj.getMatching().setType("Photo");
                                allLikeComment.add(obj);
                            }
                        } else if (recivedLikeArrayList.get(i).getMatching().getComments().get(a).getTargetModel().equals("PromptAnswer")) {
                            // Prompt-answer comments carry the prompt text and answer instead of a
                            // url.
                            User_Data obj = getData(recivedLikeArrayList.get(i));
                            obj.getMatching().set_id(recivedLikeArrayList.get(i).getMatching().getComments().get(a).get_id());
                            obj.getMatching().setTarget(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getTarget());
                            obj.getMatching().setTargetModel(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getTargetModel());
                            obj.getMatching().setAuthor(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getAuthor());
                            obj.getMatching().setBody(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getBody());
                            obj.getMatching().setCreatedAt(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getCreatedAt());
                            obj.getMatching().setPromptText(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getPromptText());
                            obj.getMatching().setPromptAnswer(recivedLikeArrayList.get(i).getMatching().getComments().get(a).getPromptAnswer());
                            obj.getMatching().setType("PromptAnswer");
                            allLikeComment.add(obj);
                        }
                    }
                }

                // Liked photos are listed independently of comments, so a photo that was both
                // liked and commented on appears twice, once as Photo and once as Like.
                if (recivedLikeArrayList.get(i).getMatching() != null) {
                    if (recivedLikeArrayList.get(i).getMatching().getPhotos() != null && recivedLikeArrayList.get(i).getMatching().getPhotos().size() > 0) {

                        if (recivedLikeArrayList.get(i).getMatching().getPhotos() != null && recivedLikeArrayList.get(i).getMatching().getPhotos().size() > 0) {
                            for (int a = 0; a < recivedLikeArrayList.get(i).getMatching().getPhotos().size(); a++) {
                                // Like rows take id, owner, url and time from the photo itself;
                                // author and body stay unset.
                                User_Data obj = getData(recivedLikeArrayList.get(i));
                                obj.getMatching().setType("Like");
                                obj.getMatching().set_id(recivedLikeArrayList.get(i).getMatching().getPhotos().get(a).get_id());
                                obj.getMatching().setOwner(recivedLikeArrayList.get(i).getMatching().getPhotos().get(a).getOwner());
                                obj.getMatching().setUrl(recivedLikeArrayList.get(i).getMatching().getPhotos().get(a).getUrl());
                                obj.getMatching().setCreatedAt(recivedLikeArrayList.get(i).getMatching().getPhotos().get(a).getCreatedAt());
                                allLikeComment.add(obj);

                            }
                        }
                    }
                }
            }
        }

        //For read json
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
        // Parses text of the form yyyy-MM-ddTHH:mm:ss.SSS followed by Z or an offset such as
        // +05:30; the zone in the text decides the instant, so the UTC setting does not change the
        // sort order.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        //Sorting by time
        allLikeComment.sort((lhs, rhs) -> {
            try {
                // The sort key is the createdAt set on getMatching(), the time of each like or
                // comment, so the entries of all likers interleave by it, ascending, oldest first.
                return df.parse(lhs.getMatching().getCreatedAt()).compareTo(df.parse(rhs.getMatching().getCreatedAt()));
            } catch (ParseException e) {
                // A createdAt in another format aborts the sort and the whole method, so nothing
                // is stored and whoLikeCount is not called.
                throw new IllegalArgumentException(e);
            }
        });


        //Store array list On prffrences
        Gson gson = new Gson();
        // The sorted rows replace WHO_LIKE_ME_DATA in full, together with their count, on each
        // run.
        String json = gson.toJson(allLikeComment);
        PreferenceConnector.writeString(activity, "WHO_LIKE_ME_DATA", json);
        PreferenceConnector.writeInteger(activity, "WHO_LIKE_ME_COUNT", allLikeComment.size());

        // The listener gets the same row count that was just stored.
        callBackListener.whoLikeCount(allLikeComment.size());
    }

    /**
     * Copies the liker's profile fields into a new User_Data and attaches an empty Matching for
     * the caller to fill with one like or comment.
     */
    public User_Data getData(WhoLikeMe whoLikeMe) {
        User_Data obj = new User_Data();
        obj.setCareer(whoLikeMe.getCareer());
        obj.setEducation(whoLikeMe.getEducation());
        obj.setGender(whoLikeMe.getGender());
        obj.setRating(whoLikeMe.getRating());
        obj.setAbout(whoLikeMe.getAbout());
        obj.setCreatedAt(whoLikeMe.getCreatedAt());
        obj.setPersonality(whoLikeMe.getPersonality());
        obj.setPos(whoLikeMe.getPos());
        obj.setInterest(whoLikeMe.getInterest());
        obj.setShowCarrier(whoLikeMe.getShowCarrier());
        obj.setShowEducation(whoLikeMe.getShowEducation());
        obj.setSchoolName(whoLikeMe.getSchoolName());
        obj.setInterestedIn(whoLikeMe.getInterestedIn());
        obj.setUpdatedAt(whoLikeMe.getUpdatedAt());
        obj.setHeight(whoLikeMe.getHeight());
        obj.setLanguages(whoLikeMe.getLanguages());
        obj.setAvatarUrls(whoLikeMe.getAvatarUrls());
        obj.setSuspendedAt(whoLikeMe.getSuspendedAt());
        obj.setSmoke(whoLikeMe.getSmoke());
        obj.setActive(whoLikeMe.getActive());
        obj.setCommunity(whoLikeMe.getCommunity());
        obj.setDrink(whoLikeMe.getDrink());
        obj.setReligion(whoLikeMe.getReligion());
        obj.setFriendzone(whoLikeMe.getFriend());
        obj.setFirstName(whoLikeMe.getFirstName());
        obj.setSilentHidden(whoLikeMe.getIsSilentHidden());
        obj.set_id(whoLikeMe.get_id());
        obj.setTiktok(whoLikeMe.getTiktok());
        obj.setAge(whoLikeMe.getAge());
        obj.setDistance(whoLikeMe.getDistance());
        obj.setCountryBorn(whoLikeMe.getCountryBorn());
        obj.setInstagram(whoLikeMe.getInstagram());
        // A new Matching per call is what keeps rows from sharing like or comment details.
        obj.setMatching(new Matching());
        return obj;
    }

}
