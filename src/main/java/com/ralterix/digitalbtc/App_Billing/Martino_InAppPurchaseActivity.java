/*
 * Shows one plan's details and buys the plan as a Play subscription. The plan arrives as JSON in
 * the "planItem" extra, and its plan type picks the store product id. Tapping Buy registers this
 * screen as the billing listener, queries that product's details and launches the purchase flow.
 * The purchase then returns through onQueryPurchasesResponse, where a PURCHASED state calls
 * givePlan and a PENDING state shows the pending dialog. givePlan is static and is also used by
 * the UPI payment screen.
 */
package com.ralterix.digitalbtc.App_Billing;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralterix.digitalbtc.App_Activity.Martino_LoginActivity;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_MiningDataJson;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_PlanItem;
import com.ralterix.digitalbtc.App_Session.Martino_AppUtils;
import com.ralterix.digitalbtc.App_Session.Martino_Constants;
import com.ralterix.digitalbtc.App_Session.Martino_SessionManager;
import com.ralterix.digitalbtc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Shows the plan chosen in the in-app plan list (extra "planItem") and buys its subscription
 * through Play Billing; a completed purchase gives the user the plan.
 */
public class Martino_InAppPurchaseActivity extends AppCompatActivity implements Martino_PurchaseBillingClient.BillingUpdatesListener {

    private static final String TAG = "InAppPurchaseActivity";
    /**
     * Plan parsed from the intent; read again by onQueryPurchasesResponse to grant it.
     */
    private Martino_PlanItem planItem;
    /**
     * Store product id of this plan, matched against product details and purchases.
     */
    private String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martino_in_app_purchase_activity);
        Martino_LoginActivity.setStatusBarGradiant(this);
        // The caller must put the plan JSON in this extra.
        planItem = new Gson().fromJson(getIntent().getStringExtra("planItem"), Martino_PlanItem.class);
        // Indexed by plan type minus one, so types 1 to 5 map in order, e.g. plan type 3 selects
        // SILVER_PURCHASE_ID; any other type falls outside the array.
        int[] productIds = {R.string.BASIC_PURCHASE_ID, R.string.STANDARD_PURCHASE_ID, R.string.SILVER_PURCHASE_ID, R.string.GOLD_PURCHASE_ID, R.string.DIAMOND_PURCHASE_ID};
        productId = getString(productIds[planItem.getPlanType() - 1]);

        ((TextView) findViewById(R.id.txtPlanName)).setText(planItem.getPlanName());
        ((TextView) findViewById(R.id.txtPrice)).setText(planItem.getPriceInApp());
        ((TextView) findViewById(R.id.txtSpeed)).setText(planItem.getSpeed() + "x");
        ((TextView) findViewById(R.id.txtContract)).setText(planItem.getContract() + " Days");
        ((TextView) findViewById(R.id.txtWithdrawal)).setText(String.valueOf(planItem.getWithdrawal()));
        ((TextView) findViewById(R.id.txtInStock)).setText(planItem.getAvailability());
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnBuy).setOnClickListener(v -> buyPlan());
    }

    private void buyPlan() {
        // Registering first makes every billing answer, including the purchase result, come back
        // to this screen.
        Martino_PurchaseBillingClient.getInstance().setBillingUpdatesListener(this, this);
        // Only the subscription list holds the product, so queryInventory skips the in-app query
        // and asks for subscription details alone.
        Martino_PurchaseBillingClient.getInstance().setSkuList(new ArrayList<>(), new ArrayList<>(Collections.singletonList(productId)));
        // false allows one reconnection if the store connection drops.
        Martino_PurchaseBillingClient.getInstance().queryInventory(false);
    }

    /**
     * Gives the current user the plan: its speed and type, and an expiry contract days from now,
     * saved in the user's mining data so that Main shows and restores it.
     */
    public static void givePlan(Martino_PlanItem plan) {
        // The static constants are set first so running screens see the plan at once; the same
        // values are then written to the saved mining data.
        Martino_Constants.HASH_RATE_SPEED = plan.getSpeed();
        Martino_Constants.CURRENT_PLAN = plan.getPlanType();
        Calendar expiry = Calendar.getInstance();
        // Example: a 30-day contract bought now expires 30 days later at the same time of day, in
        // milliseconds since the epoch.
        expiry.add(Calendar.DAY_OF_YEAR, plan.getContract());
        Martino_Constants.PLAN_EXPIRE_TIME = expiry.getTimeInMillis();

        // Reading and writing with the same exclusion rule round-trips every @Expose field, so
        // only the plan fields below change.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String email = user == null ? null : user.getEmail();
        Martino_MiningDataJson miningData = gson.fromJson(Martino_SessionManager.getInstance().getMiningData(), Martino_MiningDataJson.class);
        // When there is no saved data, no email, or data for another account, a fresh record for
        // this email replaces it and keeps nothing of the old one.
        if (miningData == null || email == null || !email.equals(miningData.getUserEmail())) {
            miningData = new Martino_MiningDataJson();
            miningData.setUserEmail(email);
        }
        miningData.setHashRateSpeed(Martino_Constants.HASH_RATE_SPEED);
        miningData.setPlanType(Martino_Constants.CURRENT_PLAN);
        miningData.setPlanExpireTime(Martino_Constants.PLAN_EXPIRE_TIME);
        Martino_SessionManager.getInstance().setKeyMiningData(gson.toJson(miningData, Martino_MiningDataJson.class));
    }

    private void showMessage(String message) {
        // Billing answers can arrive after the screen is gone, so a toast is shown only when
        // Martino_AppUtils.isValidContext accepts this screen.
        if (Martino_AppUtils.isValidContext(this)) Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSkuDetailsResponse(List<SkuDetails> skuDetailsList) {
        // The first details entry whose sku equals productId opens the purchase sheet; an empty or
        // non-matching list reports the plan as unavailable.
        for (SkuDetails details : skuDetailsList) {
            if (productId.equals(details.getSku())) {
                Martino_PurchaseBillingClient.getInstance().launchPurchaseFlow(this, details);
                return;
            }
        }
        showMessage("This plan is not available in the store right now.");
    }

    @Override
    public void onQueryPurchasesResponse(List<Purchase> purchaseList) {
        // Purchases from the purchase flow also arrive here. Only those containing productId
        // count, and states other than PURCHASED and PENDING are ignored.
        for (Purchase purchase : purchaseList) {
            if (!purchase.getSkus().contains(productId)) continue;
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                givePlan(planItem);
                showMessage(getString(R.string.purchase_success));
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                Martino_PurchaseBillingClient.getInstance().showPendingPaymentDialog(purchase);
            }
        }
    }

    @Override
    public void onQueryPurchasesFailed(int response, String message, int callBackFrom) {
        // USER_CANCELED comes from onPurchasesUpdated when the user closes the purchase sheet.
        if (response == BillingClient.BillingResponseCode.USER_CANCELED) showMessage("Purchase cancelled.");
        else showMessage("The purchase could not start: " + message);
    }

    @Override
    public void onSkuDetailsFailed(BillingResult billingResult, String msg) {
        showMessage("The purchase could not start: " + msg);
    }

    @Override
    public void onPurchaseFlowLaunchingFailed(String msg) {
        showMessage("The purchase could not start: " + msg);
    }

    @Override
    public void onBillingClientRetryFailed(Martino_PurchaseBillingClient.RetryComeFrom retryComeFrom) {
        showMessage("The purchase could not start: the store is not connected.");
    }

    @Override
    public void onBillingClientSetupFinished() {
        Log.i(TAG, "onBillingClientSetupFinished()");
    }

    @Override
    public void onConsumeFinished(String token, int result) {
        Log.i(TAG, "onConsumeFinished: " + result);
    }

    @Override
    public void onConsumeFailed(String msg) {
        Log.i(TAG, "onConsumeFailed: " + msg);
    }

    @Override
    public void onPriceChangeConfirmationResult(BillingResult billingResult, SkuDetails skuDetails) {
        Log.i(TAG, "onPriceChangeConfirmationResult: " + billingResult.getResponseCode());
    }

    @Override
    public void onPriceChangeConfirmationFailed(String message) {
        Log.i(TAG, "onPriceChangeConfirmationFailed: " + message);
    }
}
