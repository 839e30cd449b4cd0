/*
 * Application entry point that sets up networking, Facebook and lifecycle tracking, then starts
 * billing with two subscription SKUs and three superlike pack SKUs. A purchase handler registered
 * under this class's simple name routes each completed purchase. Subscriptions go to the backend
 * as receipts, and packs credit 5, 10 or 20 superlikes. onTerminate removes the handler by the
 * same key.
 */
package com.galbeto.mirchi;

import android.app.Application;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.androidnetworking.AndroidNetworking;
import com.galbeto.mirchi.billing.BillingHelper;
import com.galbeto.mirchi.billing.SubscriptionHelper;
import com.facebook.FacebookSdk;

import java.util.Arrays;
import java.util.Map;

public class MyApplication extends Application {
    private static MyApplication myApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup so getInstance() is non-null for code run later in this
        // method; before onCreate it returns null.
        myApplication = this;
        FacebookSdk.sdkInitialize(getApplicationContext());
        AndroidNetworking.initialize(getApplicationContext());
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());

        BillingHelper.getInstance().initWithApp(this,
                Arrays.asList(
                        "com.galbeto.mirchi.mirchiselect",
                        "com.galbeto.mirchi.mirchiblack"),
                Arrays.asList(
                        "com.mirchi.android.5superlike",
                        "com.mirchi.android.10superlike",
                        "com.mirchi.android.20superlike"),
                () -> Log.d("Application", "BillingHelper initialized."));

        // SKU strings here must match those passed to initWithApp; an SKU not listed falls through
        // the switch and is ignored.
        BillingHelper.getInstance().addPurchaseHandler(getClass().getSimpleName(), (purchase, failure) -> {
            switch (purchase.getSku()) {
                case "com.galbeto.mirchi.mirchiselect":
                case "com.galbeto.mirchi.mirchiblack":
                    SubscriptionHelper.sendReceiptToBackend(getApplicationContext(), purchase);
                    break;
                case "com.mirchi.android.5superlike":
                    SubscriptionHelper.purchaseSuperlikes(getApplicationContext(), 5, "");
                    break;
                case "com.mirchi.android.10superlike":
                    SubscriptionHelper.purchaseSuperlikes(getApplicationContext(), 10, "");
                    break;
                case "com.mirchi.android.20superlike":
                    SubscriptionHelper.purchaseSuperlikes(getApplicationContext(), 20, "");
                    break;
            }
        });

        // Only logs the SKU keys of active subscriptions; it changes no state.
        printCurrentSubscription();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The key must equal the one used in addPurchaseHandler, which getClass().getSimpleName()
        // yields in both places.
        BillingHelper.getInstance().removePurchaseHandler(getClass().getSimpleName());
    }

    private void printCurrentSubscription() {
        BillingHelper.getInstance().getActiveSubscriptions(new BillingHelper.ActiveSubscriptionsUpdateListener() {
            @Override
            public void onRetrievedActiveSubscriptions(Map<String, Purchase> purchases) {
                Log.d("Application", purchases.keySet().toString());
            }
        });
    }

    public static MyApplication getInstance() {
        return myApplication;
    }

}
