/*
 * Asks the server for the number of pending notifications and rebroadcasts the pending message
 * count as an Intent with action Constant.PENDING_MSG_COUNT and the extra Constant.COUNT.
 * Receivers registered for that action get the number without holding a reference to this class.
 */
package com.galbeto.mirchi.retrofit.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galbeto.mirchi.model.apimodel.PendingNotificationCount;
import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.utils.Constant;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationApi {

    private static final String TAG = "ChatApi";

    /**
     * There is no listener: an empty body or a failure leads to no broadcast and no progress
     * dismissal, so receivers hear nothing.
     */
    public void countPendingNotifications(Context context) {
        RetrofitInterface retrofitInterface = RetrofitClient
                .getClient(context)
                .create(RetrofitInterface.class);
        Call<PendingNotificationCount> call = retrofitInterface.pendingNotificationsCount();
        call.enqueue(new Callback<PendingNotificationCount>() {
            @Override
            public void onResponse(Call<PendingNotificationCount> call, Response<PendingNotificationCount> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "onResponse:countPendingNotifications getMessagesPending " + response.body().getMessagesPending());
                    Log.e(TAG, "onResponse:countPendingNotifications getCount " + response.body().getCount());
                    final Intent intent = new Intent(Constant.PENDING_MSG_COUNT);
                    // Only getMessagesPending is broadcast; getCount is logged but not sent.
                    intent.putExtra(Constant.COUNT, response.body().getMessagesPending());
                    context.sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(Call<PendingNotificationCount> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

}
