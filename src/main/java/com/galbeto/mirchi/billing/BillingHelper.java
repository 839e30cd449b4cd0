/*
 * Wraps one shared billing client that loads subscription product details, launches purchase flows
 * and passes owned purchases to registered handlers. initWithApp must run first: it builds the
 * client and connects. It then queries subscription details into a map, processes existing
 * purchases, sets the initialized flag and serves any queued active-subscription requests.
 * Purchases from the client's update listener, from queries and from the active-subscription check
 * all go through handlePurchase. handlePurchase notifies handlers and either acknowledges
 * subscriptions or consumes in-app items. startPurchaseFlow uses the details map and the current
 * subscriptions to choose a plain, upgrade or downgrade flow.
 */
package com.galbeto.mirchi.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.galbeto.mirchi.preference.PreferenceConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class BillingHelper {
    private static String TAG = BillingHelper.class.getSimpleName();
    /**
     * Created eagerly, and the constructor is private, so getInstance is the only way in and every
     * caller shares the same client, details map, handlers and queue.
     */
    private static BillingHelper instance = new BillingHelper();
    private BillingClient mBillingClient;
    /**
     * Becomes true only inside the subscription detail query callback. Until then
     * getActiveSubscriptions queues its listeners and startPurchaseFlow skips the upgrade and
     * downgrade check.
     */
    private boolean mBillingClientInitialized = false;
    private List<String> mSubSkuList;
    private List<String> mInAppSkuList;
    private Map<String, SkuDetails> mSkuDetailsMap;
    /**
     * Handlers are keyed by a caller-chosen string, so adding under an existing key replaces the
     * earlier handler, and each key is notified at most once per handled purchase.
     */
    private Map<String, PurchaseHandler> mPurchaseHandlers = new HashMap<>();
    /**
     * Holds listeners that asked for active subscriptions before initialization finished. With
     * capacity 20, offer returns false once the queue is full, and such a listener is not kept.
     */
    private ArrayBlockingQueue<ActiveSubscriptionsUpdateListener> mSubscriptionsUpdateListenerQueue =
        new ArrayBlockingQueue<>(20);
    enum PurchaseType {
        INITIAL,
        UPGRADE,
        DOWNGRADE
    }

    private BillingHelper() {
        // Do nothing
    }

    public static BillingHelper getInstance() {
        return instance;
    }

    /**
     * Every purchase in the reported list goes to handlePurchase whatever the result code is. A
     * null list is ignored.
     */
    private PurchasesUpdatedListener mPurchaseUpdateListener = (billingResult, list) -> {
        if (list == null) {
            return;
        }
        for (Purchase purchase: list) {
            handlePurchase(purchase);
        }
    };

    public void initWithApp(Application application, List<String> subSkuList, List<String> inAppSkuList, BillingHelperStateListener stateListener) {
        Log.d(TAG, "Initializing billing...");
        // A repeated call returns before any field is touched, so the sku lists, client and map
        // from the first setup stay in place.
        if (mBillingClientInitialized) {
            Log.e(TAG, "Blocked attempt to reinitialize BillingHelper.");
            return;
        }

        mSubSkuList = subSkuList;
        mInAppSkuList = inAppSkuList;
        // Setup the BillingClient
        mBillingClient = BillingClient.newBuilder(application.getApplicationContext())
            .setListener(mPurchaseUpdateListener)
            .enablePendingPurchases()
            .build();

        // Starts empty on each setup, so startPurchaseFlow returns false for every sku until the
        // async detail query fills it.
        mSkuDetailsMap = new HashMap<>();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any non-OK setup result leaves the initialized flag false, so queued listeners
                // keep waiting and purchase flows stay INITIAL.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Billing setup finished");

                    // Get the sku details from the Play Console and populate our HashMap

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(subSkuList).setType(BillingClient.SkuType.SUBS);
                    mBillingClient.querySkuDetailsAsync(params.build(), (skuBillingResult, skuDetailsList) -> {

                        SkuDetailsParams.newBuilder().setSkusList(inAppSkuList).setType(BillingClient.SkuType.INAPP);

                        // A null detail list is treated as empty so the rest of setup still runs,
                        // including setting the flag and draining the queue.
                        if (skuDetailsList == null) {
                            skuDetailsList = new ArrayList<>();
                        }
                        for (SkuDetails skuDetails: new ArrayList<>(skuDetailsList)) {
                            mSkuDetailsMap.put(skuDetails.getSku(), skuDetails);

                            // Stores each product's formatted price in preferences under its sku
                            // string.
                            PreferenceConnector.writeString(application.getApplicationContext(), skuDetails.getSku(), skuDetails.getPrice());
                        }

                        Log.d(TAG, "Initialized the sku details map.");

                        // Query existing purchases and handle them
                        queryAndHandlePurchases();

                        // Set before the queue is drained so that getActiveSubscriptions takes its
                        // query branch. If the flag were still false, each polled listener would
                        // be offered back into the queue and the loop would never end.
                        mBillingClientInitialized = true;
                        if (stateListener != null) {
                            stateListener.onBillingHelperInitialized();
                        }

                        // Each polled listener is answered at once through getActiveSubscriptions,
                        // which now runs a subscription query.
                        while (mSubscriptionsUpdateListenerQueue.peek() != null) {
                            getActiveSubscriptions(mSubscriptionsUpdateListenerQueue.poll());
                        }
                    });


                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                    Log.e(TAG, "onBillingServiceDisconnected: ");
            }
        });
    }

    /**
     * Returns true only when the client exists, the sku's details were loaded and launching the
     * flow returned OK. The purchase outcome is not awaited; it arrives later through the
     * purchases update listener.
     */
    public boolean startPurchaseFlow(Activity activity, String skuName) {
        Log.d(TAG, "Start purchase flow: " + skuName);
        if (mBillingClient == null) {
            return false;
        }

        if (mSkuDetailsMap != null && mSkuDetailsMap.containsKey(skuName)) {
            BillingFlowParams flowParams;

            PurchaseType validPurchaseType = PurchaseType.INITIAL;
            String oldSku = "";
            String oldPurchaseToken = "";
            Map<String, Purchase> activeSubscriptions = new HashMap<>();

            // Before initialization the active map stays empty, so the flow is always INITIAL and
            // replaces nothing.
            if (mBillingClientInitialized) {
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                if (purchasesResult.getPurchasesList() != null) {
                    for (Purchase purchase: purchasesResult.getPurchasesList()) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            // Handle first if not yet handled
                            if (!purchase.isAcknowledged()) {
                                // Routes an unacknowledged purchase through handlePurchase first,
                                // which notifies handlers and acknowledges it before it counts as
                                // active.
                                handlePurchase(purchase);
                            }
                            activeSubscriptions.put(purchase.getSku(), purchase);
                        }
                    }
                }

                // Check whether an upgrade/downgrade will be performed
                if (skuName.equals("com.galbeto.mirchi.mirchiselect") && activeSubscriptions.containsKey("com.galbeto.mirchi.mirchiblack")) {
                    // Buying select while black is active is a downgrade that replaces black. For
                    // example, with active {black} and sku select, the result is DOWNGRADE with
                    // oldSku black and black's purchase token.
                    validPurchaseType = PurchaseType.DOWNGRADE;

                    Purchase purchase = activeSubscriptions.get("com.galbeto.mirchi.mirchiblack");
                    oldPurchaseToken = purchase.getPurchaseToken();
                    oldSku = "com.galbeto.mirchi.mirchiblack";
                } else if (skuName.equals("com.galbeto.mirchi.mirchiblack") && activeSubscriptions.containsKey("com.galbeto.mirchi.mirchiselect")) {
                    // The reverse case: with active {select} and sku black, the result is UPGRADE
                    // with oldSku select and its token.
                    validPurchaseType = PurchaseType.UPGRADE;

                    Purchase purchase = activeSubscriptions.get("com.galbeto.mirchi.mirchiselect");
                    oldPurchaseToken = purchase.getPurchaseToken();
                    oldSku = "com.galbeto.mirchi.mirchiselect";
                }

            }

            // UPGRADE replaces the old subscription at once and charges the prorated price.
            // DOWNGRADE uses DEFERRED proration, so the change takes effect at the next renewal.
            // Any other case buys the sku on its own.
            switch (validPurchaseType) {
                case UPGRADE:
                    flowParams = BillingFlowParams.newBuilder()
                        .setOldSku(oldSku, oldPurchaseToken)
                        .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_PRORATED_PRICE)
                        .setSkuDetails(mSkuDetailsMap.get(skuName))
                        .build();
                    break;
                case DOWNGRADE:
                    flowParams = BillingFlowParams.newBuilder()
                        .setOldSku(oldSku, oldPurchaseToken)
                        .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.DEFERRED)
                        .setSkuDetails(mSkuDetailsMap.get(skuName))
                        .build();
                    break;
                default:
                    flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(mSkuDetailsMap.get(skuName))
                        .build();
            }

            if (mBillingClient.launchBillingFlow(activity, flowParams).getResponseCode() ==
                BillingClient.BillingResponseCode.OK) {
                return true;
            }
        }
        return false;
    }

    public interface ActiveSubscriptionsUpdateListener {
        void onRetrievedActiveSubscriptions(Map<String, Purchase> activeSubscriptions);
    }

    /**
     * Once initialized, calls the listener synchronously with a map from sku to each PURCHASED
     * subscription, so a sku seen twice keeps its last purchase. An empty map is passed when the
     * result or its list is null. Before initialization the listener is queued and answered after
     * setup instead.
     */
    public void getActiveSubscriptions(ActiveSubscriptionsUpdateListener listener) {
        if (mBillingClientInitialized) {
            Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
            Map<String, Purchase> activeSubscriptions = new HashMap<>();
            if (purchasesResult != null && purchasesResult.getPurchasesList() != null) {
                for (Purchase purchase: purchasesResult.getPurchasesList()) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Handle first if not yet handled
                        if (!purchase.isAcknowledged()) {
                            handlePurchase(purchase);
                        }
                        activeSubscriptions.put(purchase.getSku(), purchase);
                    }
                }
                listener.onRetrievedActiveSubscriptions(activeSubscriptions);
            } else {
                listener.onRetrievedActiveSubscriptions(new HashMap<>());
            }
        } else {
            mSubscriptionsUpdateListenerQueue.offer(listener);
        }

    }

    /**
     * Needs mBillingClient, which initWithApp creates, so calling it earlier throws
     * NullPointerException. Only PURCHASED subscriptions and in-app items are passed on; pending
     * ones are skipped.
     */
    public void queryAndHandlePurchases() {
        Log.d(TAG, "Query and handle purchases.");

        // Subscriptions
        Purchase.PurchasesResult purchasesResult = mBillingClient
            .queryPurchases(BillingClient.SkuType.SUBS);
        if (purchasesResult != null && purchasesResult.getPurchasesList() != null) {
            for (Purchase purchase: purchasesResult.getPurchasesList()) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    handlePurchase(purchase);
                }
            }
        }

        // In App
        purchasesResult = mBillingClient
            .queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult != null && purchasesResult.getPurchasesList() != null) {
            for (Purchase purchase: purchasesResult.getPurchasesList()) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    handlePurchase(purchase);
                }
            }
        }
    }

    /**
     * A sku in the subscription list notifies handlers immediately and is then acknowledged if
     * needed; the acknowledge result is ignored. A sku in the in-app list is consumed, and
     * handlers hear of it only after consumption succeeds. A sku in both lists takes both paths,
     * and a sku in neither is ignored. The sku lists are read, so initWithApp must have run.
     */
    public void handlePurchase(Purchase purchase) {
        Log.d(TAG, "Handle purchase: " + purchase.getPurchaseTime() + " " + purchase.getSku());

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (mSubSkuList.contains(purchase.getSku())) {
                for (PurchaseHandler handler: mPurchaseHandlers.values()) {
                    handler.handlePurchase(purchase, BillingClient.SkuType.SUBS);
                }
                // Already acknowledged subscriptions are not acknowledged again, but handlers are
                // still notified each time the purchase is seen, for example on every query.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    mBillingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            }
                        });
                }
            }
            // Consumption runs on every sighting of an in-app purchase. Consuming also
            // acknowledges it in the billing library, so no separate acknowledge step is made
            // here.
            if (mInAppSkuList.contains(purchase.getSku())) {
                ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Handle the success of the consume operation.
                            Log.d(TAG, "Should consume in backend!");
                            for (PurchaseHandler handler: mPurchaseHandlers.values()) {
                                handler.handlePurchase(purchase, BillingClient.SkuType.INAPP);
                            }
                        }
                    }
                };

                mBillingClient.consumeAsync(consumeParams, listener);
            }
        }
    }

    public interface BillingHelperStateListener {
        void onBillingHelperInitialized();
    }

    public interface PurchaseHandler {
        void handlePurchase(Purchase purchase, String skuType);
    }

    /**
     * Putting under an existing key replaces that handler; removePurchaseHandler with the same key
     * stops its notifications.
     */
    public void addPurchaseHandler(String key, PurchaseHandler handler) {
        mPurchaseHandlers.put(key, handler);
    }

    public void removePurchaseHandler(String key) {
        mPurchaseHandlers.remove(key);
    }
}
