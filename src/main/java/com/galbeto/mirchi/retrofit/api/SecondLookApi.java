/*
 * Serves the second-look screen: it loads candidate users, records dislikes and likes a photo
 * picked by its image URL. Each method enqueues one Retrofit call built from RetrofitClient for
 * the activity, and results the screen needs go to the SecondLookApiCallbackListener from the
 * constructor. Liking by URL is a two-step chain: getAllPhotos fetches the given user's photo
 * records and calls likePhoto for each record whose URL has the same file name as the given image.
 * Network failures close the shared progress indicator; like results are only logged, and
 * responses without a body go to Constant.checkOutOfLike.
 */
package com.galbeto.mirchi.retrofit.api;

import android.app.Activity;
import android.util.Log;

import com.galbeto.mirchi.model.apimodel.AllPhotos;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.utils.Constant;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SecondLookApi {

    private static final String TAG = "SecondLookApi";
    private SecondLookApiCallbackListener secondLookApiCallbackListener;

    public SecondLookApi(SecondLookApiCallbackListener secondLookApiCallbackListener) {
        this.secondLookApiCallbackListener = secondLookApiCallbackListener;
    }

    /**
     * Requests the same second-look list as MatchListApi.getSecondLookData and delivers it to
     * setData.
     */
    public void getData(Activity activity) {
        RetrofitInterface retrofitInterface = RetrofitClient
                .getClient(activity)
                .create(RetrofitInterface.class);
        Call<ArrayList<User_Data>> secondLookCall = retrofitInterface.getSecondLookData();
        secondLookCall.enqueue(new Callback<ArrayList<User_Data>>() {
            @Override
            public void onResponse(@NotNull Call<ArrayList<User_Data>> call, @NotNull Response<ArrayList<User_Data>> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: getProfile ");
                    secondLookApiCallbackListener.setData(response.body());
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(@NotNull Call<ArrayList<User_Data>> call, @NotNull Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    public void dislikeUser(Activity activity, String dislikedUserId) {
        RetrofitInterface retrofitInterface = RetrofitClient
                .getClient(activity)
                .create(RetrofitInterface.class);
        // dislikeUserSucsess fires only when the response has a body; an empty body, such as an
        // HTTP error, neither notifies the listener nor closes the progress.
        Call<Object> secondLookCall = retrofitInterface.dislikeUser(dislikedUserId);
        secondLookCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NotNull Call<Object> call, @NotNull Response<Object> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "onResponse: dislikeUser sucsess");
                    secondLookApiCallbackListener.dislikeUserSucsess();
                }
            }

            @Override
            public void onFailure(@NotNull Call<Object> call, @NotNull Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Matching compares only the last path segment: a record URL ending in a/b/pic.jpg and an
     * imageUrl ending in x/pic.jpg match, so every record with that file name is liked, even more
     * than one.
     */
    public void getAllPhotos(Activity activity, String userId, String imageUrl) {
        RetrofitInterface retrofitInterface = RetrofitClient
                .getClient(activity)
                .create(RetrofitInterface.class);
        Call<ArrayList<AllPhotos>> call = retrofitInterface.getAllPhotos(userId);
        call.enqueue(new Callback<ArrayList<AllPhotos>>() {
            @Override
            public void onResponse(@NotNull Call<ArrayList<AllPhotos>> call,
                                   @NotNull Response<ArrayList<AllPhotos>> response) {
                if (response != null && response.body() != null) {
                    // Like every photo whose file name matches the given image
                    for (int i = 0; i < response.body().size(); i++) {
                        // Records with a null URL are skipped before getName is called on them.
                        if (response.body().get(i).getUrl() != null && new File(response.body().get(i).getUrl()).getName()
                                .equals(new File(imageUrl).getName())) {
                            // Each match starts its own likePhoto request; none waits for another,
                            // and nothing reports back to the listener.
                            likePhoto(activity, response.body().get(i).get_id());
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<ArrayList<AllPhotos>> call, @NotNull Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Likes one photo by its id; a response without a body is passed whole to
     * Constant.checkOutOfLike.
     */
    public void likePhoto(Activity activity, String photoId) {
        RetrofitInterface retrofitInterface = RetrofitClient
                .getClient(activity)
                .create(RetrofitInterface.class);
        Call<Object> secondLookCall = retrofitInterface.likePhoto(photoId);
        secondLookCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NotNull Call<Object> call, @NotNull Response<Object> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "onResponse: Photo like sucsess");
                } else {
                    Constant.checkOutOfLike(response);
                }
            }

            @Override
            public void onFailure(@NotNull Call<Object> call, @NotNull Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Receivers for the second-look list and for a successful dislike.
     */
    public interface SecondLookApiCallbackListener {
        void setData(ArrayList<User_Data> dataArrayList);

        void dislikeUserSucsess();
    }

}
