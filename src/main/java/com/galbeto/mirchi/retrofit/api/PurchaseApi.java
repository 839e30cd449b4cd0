/*
 * Reports a store purchase receipt to the server and tells the listener when the server accepts
 * it. purchaseSubscription wraps the receipt in a PurchaseSubscriptionRequest, serializes it with
 * Gson into a JSON request body and enqueues the call, and the progress indicator is closed on
 * every outcome.
 */
package com.galbeto.mirchi.retrofit.api;

import android.content.Context;
import android.util.Log;

import com.galbeto.mirchi.model.apimodel.request.PurchaseSubscriptionRequest;
import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.utils.Constant;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseApi {

    private static final String TAG = "PurchaseApi";
    private final PurchaseApiCallbackListener callBackListener;

    public PurchaseApi(PurchaseApiCallbackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public void purchaseSubscription(Context context, String jsonReceipt) {
        PurchaseSubscriptionRequest purchaseSubscriptionRequest = new PurchaseSubscriptionRequest();
        purchaseSubscriptionRequest.jsonReceipt = jsonReceipt;
        // The receipt is a String field, so Gson embeds it as escaped text inside the request JSON
        // rather than as a nested object.
        String json = new Gson().toJson(purchaseSubscriptionRequest);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                json
        );
        RetrofitInterface retrofitInterface = RetrofitClient
                .getClient(context)
                .create(RetrofitInterface.class);
        Call<Object> response = retrofitInterface.purchaseSubscription(requestBody);
        response.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NotNull Call<Object> call, @NotNull Response<Object> response) {
                // Success is judged by the HTTP status alone, because the Object body is never
                // read. The listener gets back the same receipt it was called with, and non-2xx
                // statuses are only logged.
                if (response.isSuccessful()) {
                    callBackListener.didPurchaseSubscription(jsonReceipt);
                } else {
                    Log.e(TAG, "onResponse: purchaseSubscription " + response.code());
                }
                // Runs after both branches, so the indicator closes whether or not the purchase
                // was accepted.
                Constant.dismissProgress();
            }

            @Override
            public void onFailure(@NotNull Call<Object> call, @NotNull Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    public interface PurchaseApiCallbackListener {

        void didPurchaseSubscription(String jsonReceipt);
    }

}
