// Stand-in for Google Play Billing (3.x API): told when BillingClient.startConnection has connected.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
