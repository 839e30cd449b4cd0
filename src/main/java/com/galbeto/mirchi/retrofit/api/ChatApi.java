/*
 * Handles chat-related network work: one method uploads a file to an S3 bucket through the AWS
 * transfer utility, and the others send asynchronous Retrofit calls built from
 * RetrofitClient.getClient. Results the caller needs come back through the ChatApiCallbackListener
 * given to the constructor: uploadSnap receives the object's URL once a transfer completes, and
 * openChatSucsess receives the parsed chat map. The pending-count call instead reports by sending
 * a broadcast Intent from the passed Activity. Every error and failure callback logs and calls
 * Constant.dismissProgress, while the unmatch and unfriend calls only log their response.
 */
package com.galbeto.mirchi.retrofit.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.galbeto.mirchi.model.apimodel.PendingNotificationCount;
import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.utils.Constant;
import com.google.gson.internal.LinkedTreeMap;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatApi {
    private static final String TAG = "ChatApi";
    /**
     * Set once by the constructor and called from the upload and openChat callbacks, so it must be
     * non-null by the time those complete.
     */
    private ChatApiCallbackListener callBackListener;

    public ChatApi(ChatApiCallbackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Returns at once; the URL arrives later through uploadSnap. The object key is the bare file
     * name, so uploading another file with the same name targets the same key.
     */
    public void uploadSnapToAmazon(Activity context, File file) {
        // Initialises the transfer utility's network-loss handler for this context before any
        // transfer is built; the returned instance is not kept.
        TransferNetworkLossHandler.getInstance(context);
        // A new credentials provider, S3 client and TransferUtility are built on every call;
        // nothing is reused between uploads.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                Constant.AMAZON_POOL_ID,
                Regions.US_EAST_1);
        AmazonS3Client amazonS3Client = new AmazonS3Client(credentialsProvider);
        TransferUtility transferUtility = TransferUtility.builder()
                .s3Client(amazonS3Client)
                .context(context)
                .build();
        // PublicRead lets the object be read without credentials, which the plain URL built on
        // completion depends on.
        TransferObserver observer = transferUtility.upload(Constant.AMAZON_BUCKET, file.getName(), file, CannedAccessControlList.PublicRead);

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("onStateChanged", id + state.name());

                // Only COMPLETED leads to the listener; any other state is just logged.
                if (state == TransferState.COMPLETED) {
                    String url = "https://s3.amazonaws.com/" + Constant.AMAZON_BUCKET + "/" + observer.getKey();
                    Log.e("URL :", url);
                    callBackListener.uploadSnap(url);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                Log.e(TAG, "onProgressChanged: " + bytesCurrent);
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.e(TAG, "onError: " + ex.getMessage());
                // The listener gets no call on error; only Constant.dismissProgress runs.
                Constant.dismissProgress();
            }
        });
    }

    /**
     * The response body is ignored and neither the listener nor Constant.dismissProgress is called
     * on a response, including error status codes, which Retrofit delivers to onResponse.
     */
    public void unmatchUser(Activity context, String userId) {
        Call<Object> call = RetrofitClient.getClient(context).create(RetrofitInterface.class).unmatchUser(userId);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e(TAG, "onResponse: unmatchUser");
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Same pattern as unmatchUser against the unfriendRadaruser endpoint: responses are only
     * logged.
     */
    public void unfriendRadarUser(Activity context, String userId) {
        Call<Object> call = RetrofitClient.getClient(context).create(RetrofitInterface.class).unfriendRadaruser(userId);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e(TAG, "onResponse: unfriendRadarUser");

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * The count is delivered by broadcast, not through the listener, so only receivers registered
     * for the Constant.PENDING_MSG_COUNT action see it.
     */
    public void countPendingNotifications(Activity context) {
        Call<PendingNotificationCount> call = RetrofitClient.getClient(context).create(RetrofitInterface.class).pendingNotificationsCount();
        call.enqueue(new Callback<PendingNotificationCount>() {
            @Override
            public void onResponse(Call<PendingNotificationCount> call, Response<PendingNotificationCount> response) {
                // A null body, as for an error response, sends no broadcast and does not call
                // Constant.dismissProgress.
                if (response != null && response.body() != null) {
                    Log.e(TAG, "onResponse:countPendingNotifications getMessagesPending " + response.body().getMessagesPending());
                    Log.e(TAG, "onResponse:countPendingNotifications getCount " + response.body().getCount());
                    Intent intent = new Intent(Constant.PENDING_MSG_COUNT);
                    // Only getMessagesPending goes into the Constant.COUNT extra; getCount is
                    // logged but not sent.
                    intent.putExtra(Constant.COUNT, response.body().getMessagesPending());
                    context.sendBroadcast(intent);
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
     * type and userId are passed unchanged to the openChat endpoint.
     */
    public void openChat(Activity context, String type, String userId) {
        Call<Object> call = RetrofitClient.getClient(context).create(RetrofitInterface.class).openChat(type, userId);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {
                    // The cast needs the body to be a LinkedTreeMap, which is what Gson yields for
                    // a JSON object when the declared type is Object.
                    LinkedTreeMap chat = (LinkedTreeMap) response.body();
                    // An empty map, that is a reply of {}, is treated like no chat and the
                    // listener is not called.
                    if (chat != null && chat.size() > 0) {
                        Log.e(TAG, "onResponse: ");
                        callBackListener.openChatSucsess(chat);
                    }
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
     * Implemented by the caller: uploadSnap gets the URL of a completed upload and openChatSucsess
     * gets a non-empty chat map.
     */
    public interface ChatApiCallbackListener {
        void uploadSnap(String snapUrl);

        void openChatSucsess(LinkedTreeMap chat);
    }
}
