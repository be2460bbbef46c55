/*
 * Wraps one Play Billing client that the whole app shares. setBillingUpdatesListener must be
 * called first: it stores the screen and the listener and builds the client that every other
 * method uses. Each query first runs whenConnected, which connects if needed and retries once
 * after a lost connection. The query then chains its in-app and subscription requests and hands
 * the combined list to the listener. Purchase flows answer in onPurchasesUpdated, which
 * acknowledges completed purchases and passes them on as if they had been queried.
 */
package com.ralterix.digitalbtc.App_Billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.ralterix.digitalbtc.App_Session.Martino_AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One Play Billing connection for the whole app. The screen that last called
 * setBillingUpdatesListener gets every answer: product details, purchases (queried, or from a
 * purchase flow) and failures. callBackFrom in onQueryPurchasesFailed is 0 for the connection or
 * a purchase flow and 1 for a purchase query.
 */
public class Martino_PurchaseBillingClient implements PurchasesUpdatedListener {

    private static final String TAG = "PurchaseBillingClient";
    private static Martino_PurchaseBillingClient instance;

    public enum RetryComeFrom {
        QUERY_INVENTORY, QUERY_PURCHASE
    }

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onBillingClientRetryFailed(RetryComeFrom retryComeFrom);

        void onQueryPurchasesFailed(int response, String message, int callBackFrom);

        void onQueryPurchasesResponse(List<Purchase> purchaseList);

        void onPurchaseFlowLaunchingFailed(String msg);

        void onConsumeFinished(String token, int result);

        void onConsumeFailed(String msg);

        void onSkuDetailsResponse(List<SkuDetails> skuDetailsList);

        void onSkuDetailsFailed(BillingResult billingResult, String msg);

        void onPriceChangeConfirmationResult(BillingResult billingResult, SkuDetails skuDetails);

        void onPriceChangeConfirmationFailed(String message);
    }

    private BillingClient billingClient;
    /**
     * Last registered screen, used by the price-change and pending-payment dialogs.
     */
    private Activity activity;
    /**
     * Receives every answer; each setBillingUpdatesListener call replaces it rather than adding
     * another.
     */
    private BillingUpdatesListener listener;
    /**
     * Empty by default, so a query before setSkuList asks the store for nothing and reports an
     * empty list.
     */
    private List<String> inAppSkuList = new ArrayList<>();
    private List<String> subsSkuList = new ArrayList<>();

    public static synchronized Martino_PurchaseBillingClient getInstance() {
        if (instance == null) instance = new Martino_PurchaseBillingClient();
        return instance;
    }

    public void setBillingUpdatesListener(Activity activity, BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        if (billingClient == null) {
            // Built once from the application context, with this object as the purchase listener;
            // later calls only swap the screen and the listener.
            billingClient = BillingClient.newBuilder(activity.getApplicationContext()).setListener(this).enablePendingPurchases().build();
        }
    }

    public void setSkuList(List<String> inAppSkuList, List<String> subsSkuList) {
        // The lists are stored as given, not copied, and are read when the query runs.
        this.inAppSkuList = inAppSkuList;
        this.subsSkuList = subsSkuList;
    }

    /**
     * Product details of the sku lists, to onSkuDetailsResponse or onSkuDetailsFailed.
     *
     * @param isRetry a lost connection is reconnected once unless this is already the retry
     */
    public void queryInventory(final boolean isRetry) {
        // The queries run in order, in-app then subscriptions, each appending to all; the listener
        // gets the list only after both finish.
        whenConnected(new Runnable() {
            @Override
            public void run() {
                final List<SkuDetails> all = new ArrayList<>();
                queryDetails(BillingClient.SkuType.INAPP, inAppSkuList, all, new Runnable() {
                    @Override
                    public void run() {
                        queryDetails(BillingClient.SkuType.SUBS, subsSkuList, all, new Runnable() {
                            @Override
                            public void run() {
                                listener.onSkuDetailsResponse(all);
                            }
                        });
                    }
                });
            }
        }, RetryComeFrom.QUERY_INVENTORY, isRetry);
    }

    /**
     * An empty list goes straight to next, so a query for one type costs a single store call.
     */
    private void queryDetails(String type, List<String> skus, final List<SkuDetails> all, final Runnable next) {
        if (skus.isEmpty()) {
            next.run();
            return;
        }
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build(), (result, details) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                // A failed step stops the chain: onSkuDetailsResponse is never called for this
                // query, and details already gathered are dropped.
                listener.onSkuDetailsFailed(result, result.getDebugMessage());
                return;
            }
            // A null details list from an OK answer adds nothing but still continues the chain.
            if (details != null) all.addAll(details);
            next.run();
        });
    }

    /**
     * The user's in-app and subscription purchases, to onQueryPurchasesResponse or
     * onQueryPurchasesFailed.
     */
    public void queryPurchases(final boolean isRetry) {
        whenConnected(new Runnable() {
            @Override
            public void run() {
                // The subscription query starts only after the in-app query succeeds; either
                // failure reports callBackFrom 1 and skips the response.
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (inAppResult, inAppPurchases) -> {
                    if (inAppResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        listener.onQueryPurchasesFailed(inAppResult.getResponseCode(), inAppResult.getDebugMessage(), 1);
                        return;
                    }
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (subsResult, subsPurchases) -> {
                        if (subsResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            listener.onQueryPurchasesFailed(subsResult.getResponseCode(), subsResult.getDebugMessage(), 1);
                            return;
                        }
                        // In-app purchases come first in the merged list, followed by
                        // subscriptions.
                        List<Purchase> all = new ArrayList<>(inAppPurchases);
                        all.addAll(subsPurchases);
                        listener.onQueryPurchasesResponse(all);
                    });
                });
            }
        }, RetryComeFrom.QUERY_PURCHASE, isRetry);
    }

    private void whenConnected(final Runnable task, final RetryComeFrom from, final boolean isRetry) {
        // An already connected client runs the task synchronously on the caller's thread.
        if (billingClient.isReady()) {
            task.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // On success the listener hears that set-up finished before the task runs; a
                // failed set-up reports callBackFrom 0 and the task is dropped.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onBillingClientSetupFinished();
                    task.run();
                } else {
                    listener.onQueryPurchasesFailed(result.getResponseCode(), result.getDebugMessage(), 0);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "onBillingServiceDisconnected: " + from);
                // Example: queryInventory(false) loses the connection, so whenConnected is called
                // again with isRetry true; a second loss reports
                // onBillingClientRetryFailed(QUERY_INVENTORY).
                if (isRetry) listener.onBillingClientRetryFailed(from);
                else whenConnected(task, from, true);
            }
        });
    }

    /**
     * Opens the store's purchase sheet for the product; the answer comes to onPurchasesUpdated.
     */
    public void launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        // Uses the activity passed in rather than the stored one. A launch that starts returns OK,
        // and its outcome arrives later in onPurchasesUpdated.
        BillingResult result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.onPurchaseFlowLaunchingFailed(result.getDebugMessage());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancelled purchase sheet, any other error, or a null list is reported as a failed
        // query with callBackFrom 0.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            listener.onQueryPurchasesFailed(result.getResponseCode(), result.getDebugMessage(), 0);
            return;
        }
        for (Purchase purchase : purchases) {
            // Completed purchases that are not yet acknowledged get acknowledged here, since Play
            // refunds purchases left unacknowledged; the result is only logged.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        ackResult -> Log.i(TAG, "acknowledgePurchase: " + ackResult.getResponseCode()));
            }
        }
        // The listener gets the list without waiting for the acknowledgements, which finish
        // asynchronously.
        listener.onQueryPurchasesResponse(purchases);
    }

    /**
     * Asks the user to accept the raised price of a subscription they hold.
     */
    public void showPriceChangedDialog(final SkuDetails skuDetails) {
        // Needs a connected client and a valid stored screen; otherwise the failure callback is
        // called at once.
        if (billingClient == null || !billingClient.isReady() || !Martino_AppUtils.isValidContext(activity)) {
            listener.onPriceChangeConfirmationFailed("Billing is not connected");
            return;
        }
        // The user's answer comes back to onPriceChangeConfirmationResult together with the same
        // SkuDetails.
        billingClient.launchPriceChangeConfirmationFlow(activity, PriceChangeFlowParams.newBuilder().setSkuDetails(skuDetails).build(),
                result -> listener.onPriceChangeConfirmationResult(result, skuDetails));
    }

    /**
     * Tells the user that the purchase waits for its payment.
     */
    public void showPendingPaymentDialog(Purchase purchase) {
        // The dialog uses the screen from the last setBillingUpdatesListener call and is skipped
        // silently when that screen is no longer valid; getSkus is printed as a list.
        if (!Martino_AppUtils.isValidContext(activity)) return;
        new AlertDialog.Builder(activity)
                .setTitle("Payment pending")
                .setMessage("Your payment for " + purchase.getSkus() + " is pending. The plan starts once the payment completes.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
