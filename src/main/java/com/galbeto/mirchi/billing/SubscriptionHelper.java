/*
 * Derives subscription expiry text and tier from the cached user profile, and forwards a purchase
 * receipt to the backend. After the receipt is sent, the profile is fetched again and re-cached,
 * so later reads see the new subscription. Both readers treat a missing profile, a missing
 * subscription or an inactive subscription as no subscription.
 */
package com.galbeto.mirchi.billing;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.galbeto.mirchi.model.apimodel.Subscription;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.retrofit.api.PurchaseApi;
import com.galbeto.mirchi.utils.Constant;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Helper class for subscriptions
 * Also see BillingHelper
 **/
public class SubscriptionHelper {

    private static final String TAG = "SubscriptionHelper";

    public enum SubscriptionTier {
        NONE,
        SELECT,
        BLACK
    }

    /**
     * Returns an empty string when there is no active subscription. The expiry is parsed as an
     * ISO-8601 timestamp with milliseconds and an offset, then reformatted in the device's default
     * locale and time zone. If parsing fails, the raw stored string is returned.
     */
    public static String getExpirationDate(Context context) {
        User_Data user = Constant.getProfile(context);
        if (user != null) {
            Subscription subscription = user.getSubscription();
            if (subscription != null && subscription.isActive()) {

                SimpleDateFormat sourceFormat =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
                sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    Date parsed = sourceFormat.parse(subscription.getExpiresAt());
                    if (parsed != null) {
                        return DateFormat.getDateTimeInstance()
                            .format(parsed);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                return subscription.getExpiresAt();
            }
        }
        return "";
    }

    /**
     * An active subscription with tier 2 maps to BLACK, and any other tier value maps to SELECT.
     */
    public static SubscriptionTier getSubscriptionTier(Context context) {
        User_Data user = Constant.getProfile(context);
        if (user != null) {
            Subscription subscription = user.getSubscription();
            if (subscription != null && subscription.isActive()) {
                if (subscription.getTier() == 2) {
                    return SubscriptionTier.BLACK;
                } else {
                    return SubscriptionTier.SELECT;
                }
            }
        }
        return SubscriptionTier.NONE;
    }

    public static void sendReceiptToBackend(final Context context,
                                            Purchase purchase) {

        // The callback receives a JSON string, logs it and then requests the profile again. A
        // response body replaces the cached profile through Constant.setProfile.
        PurchaseApi purchaseApi = new PurchaseApi(jsonString -> {
            Log.d(TAG, "Purchased with json receipt: " + jsonString);
            RetrofitClient.getClient(context).create(RetrofitInterface.class).getProfile().enqueue(new Callback<User_Data>() {
                @Override
                public void onResponse(Call<User_Data> call, Response<User_Data> response) {

                    // A null body, as with an error response, leaves the cached profile unchanged
                    // and only dismisses the progress indicator.
                    if (response.body() != null) {
                        Log.e(TAG, "success: getProfile " );
                        Constant.setProfile(context, response.body());
                    }else {
                        Constant.dismissProgress();
                    }
                }

                @Override
                public void onFailure(Call<User_Data> call, Throwable t) {
                    Log.e(TAG, "onFailure: " +t.getMessage());
                    Constant.dismissProgress();
                }
            });

        });


        // Sends the purchase's original JSON. The profile refresh starts only from the callback
        // given to PurchaseApi above.
        purchaseApi.purchaseSubscription(context, purchase.getOriginalJson());

    }

    public static void purchaseSuperlikes(final Context context, int quantity, String sku) {
    }
}
