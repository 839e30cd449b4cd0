/*
 * Carries one public string field, jsonReceipt, with no methods.
 */
package com.galbeto.mirchi.model.apimodel.request;

public class PurchaseSubscriptionRequest {
    public String jsonReceipt;
}
