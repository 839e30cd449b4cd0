/*
 * Registers a device token with the server: sendRegistrationToServer wraps the token in a fixed
 * JSON body and passes it to updateDeviceId, which posts it asynchronously through Retrofit.
 * Success is only logged, while a null body or a failure calls Constant.dismissProgress.
 */
package com.galbeto.mirchi.retrofit.api;

import android.content.Context;
import android.util.Log;

import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.utils.Constant;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceIdApi {
    private static final String TAG = "DeviceIdApi";

    public void sendRegistrationToServer(Context context, String token) {
        // For token abc the body is {"_id": "me", "ping": 0, "deviceId": "abc"}; the token is
        // inserted without escaping, so it must contain no quote or backslash for the JSON to stay
        // valid.
        String json = "{\"_id\": \"me\", \"ping\": 0, \"deviceId\": \""+token+"\"}";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        updateDeviceId(context,requestBody);
    }

    /**
     * Can be called directly with any prepared body; the Context is passed to
     * RetrofitClient.getClient and not used otherwise.
     */
    public void updateDeviceId(Context context,RequestBody requestBody) {
        Call<Object> call = RetrofitClient.getClient(context).create(RetrofitInterface.class).updateDeviceId(requestBody);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: updateDeviceId");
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

}
