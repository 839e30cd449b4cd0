/*
 * Loads the data behind the match list: second-look users, the current profile, and the full chat
 * and like/comment lists. Each method enqueues one Retrofit call and hands the parsed body to the
 * MatchListApiCallbackListener given to the constructor. The two list loaders page through the
 * server by calling themselves from their own response callbacks with the next page number,
 * appending each page to the caller's list, and notify the listener once, after a page comes back
 * empty. An empty body or a network failure closes the shared progress indicator and stops with no
 * listener call, so the entries gathered up to that point are not delivered.
 */
package com.galbeto.mirchi.retrofit.api;

import android.app.Activity;
import android.util.Log;

import com.galbeto.mirchi.model.apimodel.AllChat;
import com.galbeto.mirchi.model.apimodel.ChatLikeComment;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.utils.Constant;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchListApi {

    private static final String TAG = "MatchListApi";
    /**
     * Single receiver for all results of this object, set once in the constructor.
     */
    private MatchListApiCallbackListener matchListApiCallbackListener;

    public MatchListApi(MatchListApiCallbackListener matchListApiCallbackListener) {
        this.matchListApiCallbackListener = matchListApiCallbackListener;
    }

    /**
     * Requests the second-look user list and passes it unchanged to setSecondLookData.
     */
    public void getSecondLookData(Activity activity) {
        RetrofitInterface retrofitInterface = RetrofitClient
                .getClient(activity)
                .create(RetrofitInterface.class);
        Call<ArrayList<User_Data>> secondLookCall = retrofitInterface.getSecondLookData();
        secondLookCall.enqueue(new Callback<ArrayList<User_Data>>() {
            @Override
            public void onResponse(@NotNull Call<ArrayList<User_Data>> call, @NotNull Response<ArrayList<User_Data>> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: getSecondLookData ");
                    matchListApiCallbackListener.setSecondLookData(response.body());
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


    /**
     * Unlike LoginApi.getProfile, this version does not store the profile through
     * Constant.setProfile; it only hands it to setMatchData.
     */
    public void getProfile(Activity activity) {
        RetrofitInterface retrofitInterface = RetrofitClient
                .getClient(activity)
                .create(RetrofitInterface.class);
        Call<User_Data> call = retrofitInterface.getProfile();
        call.enqueue(new Callback<User_Data>() {
            @Override
            public void onResponse(@NotNull Call<User_Data> call, @NotNull Response<User_Data> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: getProfile ");
                    matchListApiCallbackListener.setMatchData(response.body());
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
     * Appends every page from pageCount on to allChatArrayList, which the caller owns and which is
     * changed in place, so start with an empty list and the first page number. Example: starting
     * at 1 with pages 1 and 2 holding 100 and 40 items and page 3 empty, three requests are made
     * and setAllChat receives 140 items.
     */
    public void getAllChat(Activity activity, ArrayList<AllChat> allChatArrayList, int pageCount) {
        RetrofitInterface retrofitInterface = RetrofitClient
                .getClient(activity)
                .create(RetrofitInterface.class);
        Call<ArrayList<AllChat>> call = retrofitInterface.getAllChat(pageCount, "100");
        call.enqueue(new Callback<ArrayList<AllChat>>() {
            @Override
            public void onResponse(@NotNull Call<ArrayList<AllChat>> call, @NotNull Response<ArrayList<AllChat>> response) {
                if (response != null && response.body() != null) {
                    // Keep requesting pages until an empty one arrives
                    if (response.body().size() == 0) {
                        Log.e(TAG, "success: getAllChat ");
                        // Adding the empty last page changes nothing; the list given to the
                        // listener is the same instance the caller supplied.
                        allChatArrayList.addAll(response.body());
                        matchListApiCallbackListener.setAllChat(allChatArrayList);
                    } else {
                        allChatArrayList.addAll(response.body());
                        // Each step is a new asynchronous request started from inside this
                        // callback, so the chain continues until a page is empty, a body is null
                        // or a call fails.
                        int nextPage = pageCount + 1;
                        getAllChat(activity, allChatArrayList, nextPage);
                    }
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(@NotNull Call<ArrayList<AllChat>> call, @NotNull Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Same paging loop as getAllChat, but for like and comment entries, with one extra step once
     * the last page has arrived.
     */
    public void getLikecomment(Activity activity, ArrayList<ChatLikeComment> allChatArrayList, int pageCount) {
        RetrofitInterface retrofitInterface = RetrofitClient
                .getClient(activity)
                .create(RetrofitInterface.class);
        Call<ArrayList<ChatLikeComment>> call = retrofitInterface.getLikeComment(pageCount, "100");
        call.enqueue(new Callback<ArrayList<ChatLikeComment>>() {
            @Override
            public void onResponse(@NotNull Call<ArrayList<ChatLikeComment>> call, @NotNull Response<ArrayList<ChatLikeComment>> response) {
                if (response != null && response.body() != null) {
                    // Keep requesting pages until an empty one arrives, then cache the result
                    if (response.body().size() == 0) {
                        allChatArrayList.addAll(response.body());
                        // The complete list is written as JSON under the LIKE_COMMENT_OFFLINE_DATA
                        // preference key before the listener is called.
                        String json = new Gson().toJson(allChatArrayList);
                        PreferenceConnector.writeString(activity, "LIKE_COMMENT_OFFLINE_DATA", json);
                        matchListApiCallbackListener.setLikeComment(allChatArrayList);
                    } else {
                        allChatArrayList.addAll(response.body());
                        int nextPage = pageCount + 1;
                        getLikecomment(activity, allChatArrayList, nextPage);
                    }
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(@NotNull Call<ArrayList<ChatLikeComment>> call, @NotNull Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }


    /**
     * Receivers for the results above; none of them is called on an error path.
     */
    public interface MatchListApiCallbackListener {
        void setSecondLookData(ArrayList<User_Data> dataArrayList);

        void setMatchData(User_Data userData);

        void setAllChat(ArrayList<AllChat> allChatArrayList);

        void setLikeComment(ArrayList<ChatLikeComment> allChatArrayList);
    }
}
