// Stand-in for Google Play Billing (3.x API): what launchBillingFlow is asked to sell (the stand-in sells nothing).
package com.android.billingclient.api;

/**
 * Ignores setOldSku and the proration mode, which Play Billing uses to replace an old
 * subscription.
 */
public class BillingFlowParams {
    SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class ProrationMode {
        public static final int IMMEDIATE_AND_CHARGE_PRORATED_PRICE = 2;
        public static final int DEFERRED = 4;
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setOldSku(String oldSku, String purchaseToken) {
            return this;
        }

        public Builder setReplaceSkusProrationMode(int prorationMode) {
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
