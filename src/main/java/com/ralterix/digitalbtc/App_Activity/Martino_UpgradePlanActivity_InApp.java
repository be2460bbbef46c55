/*
 * Shows a list of upgrade plans read from remote config, sends the tapped plan as JSON to a
 * purchase screen, and keeps the stored purchase and price state in step with Google Play Billing.
 * onCreate loads product ids from string resources, fills the plan list and may load a banner ad.
 * The first onResume registers this activity as billing listener, hands over the product id lists
 * and asks for inventory. Product details come back to onSkuDetailsResponse, which stores each
 * plan's details as JSON in Martino_SessionManager and then refreshes the shown prices. Purchase
 * results pass through updatePurchaseStatus into the stored purchase JSON and the ad-free flag,
 * which decide whether ads show.
 */
package com.ralterix.digitalbtc.App_Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ralterix.digitalbtc.App_Adapter.Martino_PlanDetailsAdapter;
import com.ralterix.digitalbtc.App_Admob.Martino_AdMobsConfigManager;
import com.ralterix.digitalbtc.App_Billing.Martino_InAppPurchaseActivity;
import com.ralterix.digitalbtc.App_Billing.Martino_PurchaseBillingClient;
import com.ralterix.digitalbtc.App_FaceBook_Ads.Martino_FacebookAdsConfigManager;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_PlanDetailsJson;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_PlanItem;
import com.ralterix.digitalbtc.App_Remote_Config.Martino_RemoteConfigManager;
import com.ralterix.digitalbtc.App_Session.Martino_AppUtils;
import com.ralterix.digitalbtc.App_Session.Martino_SessionManager;
import com.ralterix.digitalbtc.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements Martino_PurchaseBillingClient.BillingUpdatesListener so the shared billing client
 * singleton calls back into this instance. The fields below hold configuration read once in
 * onCreate and the state that the billing callbacks share.
 */
public class Martino_UpgradePlanActivity_InApp extends AppCompatActivity implements Martino_PurchaseBillingClient.BillingUpdatesListener {

    /**
     * Log tag for every message from this class; it differs from the class name, so logcat must be
     * filtered by this string.
     */
    private static final String TAG = "PlanDetailsActivity";
    private ProgressDialog progress;
    private ImageView BtnForBack;
    /**
     * Shows the plan cards; initPlanDetails leaves it without an adapter when no plans are
     * configured.
     */
    private RecyclerView recyclerForUserViewPlan;
    /**
     * Container that the banner ad is loaded into and that hideBannerAds collapses.
     */
    private FrameLayout frameLayoutForPlan;

    /**
     * Plan keys 1 to 5 select a product id in getSubsUnit_ID and a stored price in the error
     * reporters. Together with ONE_TIME they are also the values DEFAULT_PURCHASE_SELECTION may
     * hold when setCurrentPurchaseType picks a type.
     */
    private static final int BASIC_PLAN = 1;
    private static final int STANDARD_PLAN = 2;
    private static final int SILVER_PLAN = 3;
    private static final int GOLD_PLAN = 4;
    private static final int DIAMOND_PLAN = 5;
    private static final int ONE_TIME = 6;

    /**
     * Product ids per plan, filled from string resources in initPaymentVariables. They start
     * empty, so any id comparison made before onCreate matches nothing.
     */
    private String BASIC_PURCHASE_USER_ID = "";
    private String SILVER_PURCHASE_USER_ID = "";
    private String STANDARD_PURCHASE_USER_ID = "";
    private String GOLD_PURCHASE_USER_ID = "";
    private String DIAMOND_PURCHASE_USER_ID = "";
    /**
     * Set on the first initInAppPayment so onResume registers with the billing client only once
     * per activity instance.
     */
    private boolean isInitPayment = false;

    /**
     * APPLICATION_USER_PURCHASE_TYPE holds the configured mode and is compared with the INAPP,
     * SUBS and BOTH resource strings; CURRENT_USER_PURCHASE_TYPE is derived from it by
     * setCurrentPurchaseType.
     */
    private String APPLICATION_USER_PURCHASE_TYPE = "";
    private String CURRENT_USER_PURCHASE_TYPE = "";

    /**
     * Static, so it is shared by all instances of this activity and overwritten from resources on
     * each onCreate.
     */
    private static int DEFAULT_PURCHASE_SELECTION;
    private String PRICE_CURRENCY = "";

    /**
     * Id of the single consumable product; onSkuDetailsResponse and updatePurchaseStatus test it
     * before any plan id.
     */
    private String PURCHASE_USER_ID_AD_FREE = "";
    private String PURCHASE_USER_TYPE_BOTH = "";
    private String PURCHASE_USER_TYPE_INAPP = "";
    private String PURCHASE_USER_TYPE_SUB = "";
    private String appNAME = "ETH Mining";

    private String errNoUnableToConnect = "";
    /**
     * Last plan tapped in the list; goToNextActivity sends it on and does nothing while it is
     * null.
     */
    private Martino_PlanItem planItemJson;
    /**
     * After initPlanDetails this is the same list object the adapter renders, so
     * updateUserSubsPriceByCurrency can edit items by index and then notify the adapter.
     */
    private ArrayList<Martino_PlanItem> SelectplanDetailsList;
    /**
     * Set to a plain Gson in onCreate, so getGsonInstance only builds its own configured instance
     * if it is called before that.
     */
    private Gson gson;
    private Martino_PlanDetailsJson detailsJson;
    /**
     * Stays null when initPlanDetails finds no plans, which updateUserSubsPriceByCurrency checks
     * before notifying.
     */
    private Martino_PlanDetailsAdapter planDetailsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before the findViewById calls below, or they return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martino_upgrade_plan_activity);

        // Remote config is set up first because the ad checks and initPlanDetails in this method
        // read from it.
        Martino_RemoteConfigManager.getInstance().initRemoteConfigManager(getApplicationContext());
        setStatusBarGradiant(this);

        // Product ids and purchase mode are loaded here, before any billing callback can compare
        // against them; billing itself only starts in onResume.
        initPaymentVariables();
        gson = new Gson();
        SelectplanDetailsList = new ArrayList<>();
        BtnForBack = findViewById(R.id.btnBack);
        recyclerForUserViewPlan = findViewById(R.id.recyclerViewPlan);
        frameLayoutForPlan = findViewById(R.id.bannerAdView);

        BtnForBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Banner ads load only when the session has no ad-free purchase and remote config allows
        // ads; onResume hides the banner later if a purchase arrives meanwhile.
        if (!Martino_SessionManager.getInstance().isPurchasedAdFree()) {
            if (Martino_RemoteConfigManager.getInstance().isAdsShow()) {
                loadBannerAds();
            }
        }

        // Runs after the views are looked up because it attaches the adapter to
        // recyclerForUserViewPlan.
        initPlanDetails();
    }

    /**
     * Public and static so other activities can call it; below API 21 it does nothing. Status bar,
     * navigation bar and window background all get the same color resource.
     * FLAG_TRANSLUCENT_STATUS is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added because
     * setStatusBarColor only takes effect under those two flags.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.color.gradient_theme);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.gradient_theme));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.gradient_theme));
            window.setBackgroundDrawable(background);
        }

    }

    /**
     * Copies ids and modes from string resources into fields. setCurrentPurchaseType must run last
     * because it reads APPLICATION_USER_PURCHASE_TYPE and DEFAULT_PURCHASE_SELECTION set just
     * above.
     */
    private void initPaymentVariables() {

        BASIC_PURCHASE_USER_ID = getString(R.string.BASIC_PURCHASE_ID);
        STANDARD_PURCHASE_USER_ID = getString(R.string.STANDARD_PURCHASE_ID);
        SILVER_PURCHASE_USER_ID = getString(R.string.SILVER_PURCHASE_ID);
        GOLD_PURCHASE_USER_ID = getString(R.string.GOLD_PURCHASE_ID);
        DIAMOND_PURCHASE_USER_ID = getString(R.string.DIAMOND_PURCHASE_ID);
        PURCHASE_USER_ID_AD_FREE = getString(R.string.PURCHASE_ID_AD_FREE);

        // Modes are compared with equals, so the APPLICATION_PURCHASE_TYPE resource must match the
        // INAPP, SUBS or BOTH resource exactly, including case.
        PURCHASE_USER_TYPE_INAPP = getString(R.string.INAPP);
        PURCHASE_USER_TYPE_SUB = getString(R.string.SUBS);
        PURCHASE_USER_TYPE_BOTH = getString(R.string.BOTH);
        APPLICATION_USER_PURCHASE_TYPE = getString(R.string.APPLICATION_PURCHASE_TYPE);
        // Integer.parseInt throws NumberFormatException and aborts onCreate if the resource is not
        // a plain integer; "6" parses, "6 " does not.
        DEFAULT_PURCHASE_SELECTION = Integer.parseInt(getString(R.string.DEFAULT_PURCHASE_SELECTION));
        setCurrentPurchaseType();

    }

    /**
     * Takes the in-app plan list from remote config and shows it in a vertical list.
     */
    private void initPlanDetails() {
        detailsJson = Martino_RemoteConfigManager.getInstance().getPlanDetailJson_INAPP();
        Log.i(TAG, "initPlanDetails: detailsJson : " + detailsJson);
        // A missing config, a missing list and an empty list all end here with no adapter
        // attached, leaving the screen empty and planDetailsAdapter null.
        if (detailsJson != null && detailsJson.getPlanDetails() != null && !detailsJson.getPlanDetails().isEmpty()) {

            if (recyclerForUserViewPlan != null) {
                // clear() empties the previous list object before the field is pointed at the
                // config's list; the returned list is assigned here, not copied, so later
                // setPriceInApp calls change the very items the config handed out.
                SelectplanDetailsList.clear();
                SelectplanDetailsList = detailsJson.getPlanDetails();

                // Tapping a plan stores it in planItemJson and opens the purchase screen at once.
                planDetailsAdapter = new Martino_PlanDetailsAdapter(Martino_UpgradePlanActivity_InApp.this, SelectplanDetailsList, new Martino_PlanDetailsAdapter.OnPlanSelectListener() {
                    @Override
                    public void OnPlanSelect(int position, Martino_PlanItem planItem) {
                        planItemJson = planItem;
                        goToNextActivity();
                    }
                }, true);
                // Plans appear top to bottom in config order, the same order the fixed indices in
                // updateUserSubsPriceByCurrency rely on.
                LinearLayoutManager linearLayoutManagerMain = new LinearLayoutManager(Martino_UpgradePlanActivity_InApp.this);
                linearLayoutManagerMain.setOrientation(RecyclerView.VERTICAL);
                recyclerForUserViewPlan.setLayoutManager(linearLayoutManagerMain);
                recyclerForUserViewPlan.setAdapter(planDetailsAdapter);

            }
        }
    }

    /**
     * Opens Martino_InAppPurchaseActivity with the chosen plan serialised to JSON under the extra
     * key "planItem"; the receiver must read that same key and parse it back as Martino_PlanItem.
     * Nothing happens while no plan is chosen or when Martino_AppUtils.isValidContext rejects this
     * activity.
     */
    private void goToNextActivity() {
        if (Martino_AppUtils.isValidContext(Martino_UpgradePlanActivity_InApp.this)) {
            if (planItemJson != null) {
                Log.i(TAG, "OnPlanSelect: planItem : " + planItemJson);
                Intent i = new Intent(Martino_UpgradePlanActivity_InApp.this, Martino_InAppPurchaseActivity.class);
                i.putExtra("planItem", gson.toJson(planItemJson, Martino_PlanItem.class));
                startActivity(i);
            }

        }
    }

    /**
     * Chooses the ad network from remote config: isAdmob true loads an adaptive banner into the
     * frame, otherwise a native banner from the Facebook ads manager. Skipped when the frame is
     * missing from the layout.
     */
    private void loadBannerAds() {
        if (frameLayoutForPlan != null && Martino_AppUtils.isValidContext(Martino_UpgradePlanActivity_InApp.this)) {

            if (Martino_RemoteConfigManager.getInstance().isAdmob()) {
                Martino_AdMobsConfigManager.getInstance().loadAdaptiveBannerWithFixHeight(frameLayoutForPlan, Martino_UpgradePlanActivity_InApp.this, true, Martino_AdMobsConfigManager.BannerAdDivider.BOTH, null);
            } else {
                Martino_FacebookAdsConfigManager.loadNativeBannerFBAd(Martino_UpgradePlanActivity_InApp.this, frameLayoutForPlan);
            }

        }

    }

    /**
     * GONE also removes the frame's layout space; the ad view inside is left as it is.
     */
    private void hideBannerAds() {
        if (frameLayoutForPlan != null) {
            frameLayoutForPlan.setVisibility(View.GONE);
        }
    }

    /**
     * Reads each plan's SkuDetails JSON saved by onSkuDetailsResponse and writes its local price
     * text into the plan list at a fixed index: 0 basic, 1 standard, 2 silver, 3 gold, 4 diamond.
     * The remote-config list must hold plans in that order. A shorter list throws
     * IndexOutOfBoundsException, which is caught and recorded, and the remaining plans are still
     * processed. Plans with nothing stored keep whatever price text the list already had.
     */
    private void updateUserSubsPriceByCurrency() {
        SkuDetails basicSkuDetails = null;
        SkuDetails standardSkuDetails = null;
        SkuDetails goldSkuDetails = null;
        SkuDetails silverSkuDetails = null;
        SkuDetails diamondSkuDetails = null;

        Log.i(TAG, "updateSubsPriceByCurrency: ");
        // An empty stored string means nothing is stored for this plan, so its price is left
        // alone.
        if (!Martino_SessionManager.getInstance().getBasicPriceDetails().isEmpty()) {
            try {
                // A parse failure is reported with the raw stored JSON, leaves basicSkuDetails
                // null, and only skips this plan.
                basicSkuDetails = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getBasicPriceDetails(), SkuDetails.class);
            } catch (Throwable e) {
                e.printStackTrace();
                throwSkuDetailsNonFatal(BASIC_PLAN, e, "updateSubsPriceByCurrency()");
            }
            if (basicSkuDetails != null) {
                // Micros to units in float arithmetic: 4990000 gives 4.99, 5000000 gives 5.0,
                // which getDisplayPrice then uses to decide on trimming.
                float priceInMicroUnit = basicSkuDetails.getPriceAmountMicros();
                float finalAmount = priceInMicroUnit / 1000000;

                try {
                    // Index 0 is taken to be the basic plan.
                    SelectplanDetailsList.get(0).setPriceInApp(getDisplayPrice(finalAmount, basicSkuDetails.getPrice()));

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                Log.i(TAG, "updateSubsPriceByCurrency: setDefaultOneMonthPrice() due to basicSkuDetails=NULL");
            }
        } else {
            Log.i(TAG, "updateSubsPriceByCurrency: setDefaultBasicPrice() due to getBasicPriceDetails=NULL from BTC_SessionManager");
        }

        // Each following block repeats the basic steps for one plan: parse, report a parse failure
        // under the plan key, convert micros, write to its index.
        if (!Martino_SessionManager.getInstance().getStandardPriceDetails().isEmpty()) {
            try {
                standardSkuDetails = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getStandardPriceDetails(), SkuDetails.class);
            } catch (Throwable e) {
                e.printStackTrace();
                throwSkuDetailsNonFatal(STANDARD_PLAN, e, "updateSubsPriceByCurrency()");
            }
            if (standardSkuDetails != null) {
                try {
                    float priceInMicroUnit = standardSkuDetails.getPriceAmountMicros();
                    float finalAmount = priceInMicroUnit / 1000000;

                    // Index 1 is the list position of the standard plan, not the STANDARD_PLAN
                    // constant.
                    SelectplanDetailsList.get(1).setPriceInApp(getDisplayPrice(finalAmount, standardSkuDetails.getPrice()));
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                Log.i(TAG, "updateSubsPriceByCurrency: setDefaultSixMonthPrice() due to StandardSkuDetails=NULL");
            }
        } else {
            Log.i(TAG, "updateSubsPriceByCurrency: setDefaultSixMonthPrice() due to getActiveStandardPriceSkuDetails=NULL from BTC_SessionManager");
        }

        if (!Martino_SessionManager.getInstance().getSilverPriceDetails().isEmpty()) {
            try {
                silverSkuDetails = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getSilverPriceDetails(), SkuDetails.class);
            } catch (Throwable e) {
                e.printStackTrace();
                throwSkuDetailsNonFatal(SILVER_PLAN, e, "updateSubsPriceByCurrency()");
            }

            if (silverSkuDetails != null) {
                try {
                    float priceInMicroUnit = silverSkuDetails.getPriceAmountMicros();
                    float finalAmount = priceInMicroUnit / 1000000;
                    // Index 2 holds silver even though SILVER_PLAN is 3; the index is a list
                    // position, not a plan key.
                    SelectplanDetailsList.get(2).setPriceInApp(getDisplayPrice(finalAmount, silverSkuDetails.getPrice()));
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                Log.i(TAG, "updateSubsPriceByCurrency: setDefaultTwelveMonthPrice() due to monthlySkuDetails=NULL");
            }
        } else {
            Log.i(TAG, "updateSubsPriceByCurrency: setDefaultTwelveMonthPrice() due to getActiveSixMonthlyPriceSkuDetails=NULL from BTC_SessionManager");
        }

        if (!Martino_SessionManager.getInstance().getGoldPriceDetails().isEmpty()) {
            try {
                goldSkuDetails = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getGoldPriceDetails(), SkuDetails.class);
            } catch (Throwable e) {
                e.printStackTrace();
                throwSkuDetailsNonFatal(GOLD_PLAN, e, "updateSubsPriceByCurrency()");
            }
            if (goldSkuDetails != null) {
                try {
                    float priceInMicroUnit = goldSkuDetails.getPriceAmountMicros();
                    float finalAmount = priceInMicroUnit / 1000000;


                    // Index 3 is taken to be the gold plan.
                    SelectplanDetailsList.get(3).setPriceInApp(getDisplayPrice(finalAmount, goldSkuDetails.getPrice()));
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                Log.i(TAG, "updateSubsPriceByCurrency: setDefaultGoldPrice() due to StandardSkuDetails=NULL");
            }
        } else {
            Log.i(TAG, "updateSubsPriceByCurrency: setDefaultGoldPrice() due to getActiveStandardPriceSkuDetails=NULL from BTC_SessionManager");
        }

        if (!Martino_SessionManager.getInstance().getDiamondPriceDetails().isEmpty()) {
            try {
                diamondSkuDetails = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getDiamondPriceDetails(), SkuDetails.class);
            } catch (Throwable e) {
                e.printStackTrace();
                throwSkuDetailsNonFatal(DIAMOND_PLAN, e, "updateSubsPriceByCurrency()");
            }

            if (diamondSkuDetails != null) {
                try {
                    float priceInMicroUnit = diamondSkuDetails.getPriceAmountMicros();
                    float finalAmount = priceInMicroUnit / 1000000;

                    // Index 4 is taken to be the diamond plan.
                    SelectplanDetailsList.get(4).setPriceInApp(getDisplayPrice(finalAmount, diamondSkuDetails.getPrice()));
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                Log.i(TAG, "updateSubsPriceByCurrency: setDefaultDiamondPrice() due to monthlySkuDetails=NULL");
            }
        } else {
            Log.i(TAG, "updateSubsPriceByCurrency: setDefaultDiamondPrice() due to getActiveSixMonthlyPriceSkuDetails=NULL from BTC_SessionManager");
        }

        // One full refresh shows all edits because the adapter shares SelectplanDetailsList; with
        // no adapter the index writes above already failed and were recorded.
        if (planDetailsAdapter != null) {
            planDetailsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Drops a trailing ".00" when the amount is whole: 5.0 with "$5.00" returns "$5", while 4.99
     * returns "$4.99" unchanged. replace removes every ".00" in the text, and formats that use a
     * comma as decimal separator keep their ",00".
     */
    private String getDisplayPrice(float finalAmount, String price_str) {

        if (finalAmount % 1 != 0) {
            return price_str;
        } else {
            return price_str.replace(".00", "");
        }

    }

    /**
     * Builds a report naming the plan and attaching its raw stored price JSON, then records it in
     * Crashlytics as a non-fatal exception; the result is recorded, not thrown from here. An
     * unknown SkuId leaves the text as just "Price Details of".
     */
    private void throwSkuDetailsNonFatal(int SkuId, Throwable e, String callingMethodName) {

        String priceDetail = "Price Details of";
        switch (SkuId) {
            case BASIC_PLAN:
                priceDetail = priceDetail.concat(" BASIC_PLAN : ").concat(Martino_SessionManager.getInstance().getBasicPriceDetails());
                break;
            case STANDARD_PLAN:
                priceDetail = priceDetail.concat(" STANDARD_PLAN : ").concat(Martino_SessionManager.getInstance().getStandardPriceDetails());
                break;
            case SILVER_PLAN:
                priceDetail = priceDetail.concat(" SILVER_PLAN : ").concat(Martino_SessionManager.getInstance().getSilverPriceDetails());
                break;
            case GOLD_PLAN:
                priceDetail = priceDetail.concat(" GOLD_PLAN : ").concat(Martino_SessionManager.getInstance().getGoldPriceDetails());
                break;
            case DIAMOND_PLAN:
                priceDetail = priceDetail.concat(" DIAMOND_PLAN : ").concat(Martino_SessionManager.getInstance().getDiamondPriceDetails());

                break;
        }

        // The fifth argument carries the billing response code in onQueryPurchasesFailed; -1 is
        // passed here because a parse failure has none.
        final String exception_msg = Martino_AppUtils.throwFatalWithParams("InAppBilling", callingMethodName, "Crash while parsing Json from session.\n --Crash Report: " + e.getMessage(), -1, appNAME, priceDetail);
        if (FirebaseCrashlytics.getInstance() != null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(exception_msg));
        }
    }

    /**
     * >>>>> ============================================== <<<<<<<
     * >>>>> GOOGLE INAPP PAYMENT GATE WAY INTEGRATION <<<<<<<
     * >>>>> ============================================== <<<<<<<
     */

    private void initInAppPayment() {
        // The flag is set first so a later onResume skips this. Order matters: the listener is
        // registered, then prepareSkuList hands over the product id lists, and only then is
        // inventory queried, so the callbacks below are in place before any answer arrives.
        isInitPayment = true;
        Martino_PurchaseBillingClient.getInstance().setBillingUpdatesListener(Martino_UpgradePlanActivity_InApp.this, Martino_UpgradePlanActivity_InApp.this);
        prepareSkuList();
        Martino_PurchaseBillingClient.getInstance().queryInventory(false);
    }

    /**
     * Builds the product id lists for the configured mode: INAPP sends only the ad-free id, SUBS
     * only the plan ids, BOTH sends both. If the mode matches none of the three, both lists reach
     * the billing client empty. Plan ids are added in basic, standard, silver, gold, diamond
     * order.
     */
    private void prepareSkuList() {
        ArrayList<String> consumableSkuList = new ArrayList<>();
        ArrayList<String> subscribeSkuList = new ArrayList<>();
        String SUB_ID;

        if (isApplicationPurchaseTypeInApp()) {
            consumableSkuList.add(PURCHASE_USER_ID_AD_FREE);
        } else if (isApplicationPurchaseTypeSubs()) {

            // skip subscription ids that are left blank
            SUB_ID = getSubsUnit_ID(BASIC_PLAN);
            if (SUB_ID != null && !SUB_ID.isEmpty()) {
                subscribeSkuList.add(SUB_ID);
            }

            SUB_ID = getSubsUnit_ID(STANDARD_PLAN);
            if (SUB_ID != null && !SUB_ID.isEmpty()) {
                subscribeSkuList.add(SUB_ID);
            }

            SUB_ID = getSubsUnit_ID(SILVER_PLAN);
            if (SUB_ID != null && !SUB_ID.isEmpty()) {
                subscribeSkuList.add(SUB_ID);
            }

            SUB_ID = getSubsUnit_ID(GOLD_PLAN);
            if (SUB_ID != null && !SUB_ID.isEmpty()) {
                subscribeSkuList.add(SUB_ID);
            }

            SUB_ID = getSubsUnit_ID(DIAMOND_PLAN);
            if (SUB_ID != null && !SUB_ID.isEmpty()) {
                subscribeSkuList.add(SUB_ID);
            }

        } else if (isApplicationPurchaseTypeBoth()) {
            // BOTH mode sends the ad-free id as well as every non-blank plan id.
            consumableSkuList.add(PURCHASE_USER_ID_AD_FREE);

            SUB_ID = getSubsUnit_ID(BASIC_PLAN);
            if (SUB_ID != null && !SUB_ID.isEmpty()) {
                subscribeSkuList.add(SUB_ID);
            }
            SUB_ID = getSubsUnit_ID(STANDARD_PLAN);
            if (SUB_ID != null && !SUB_ID.isEmpty()) {
                subscribeSkuList.add(SUB_ID);
            }

            SUB_ID = getSubsUnit_ID(SILVER_PLAN);
            if (SUB_ID != null && !SUB_ID.isEmpty()) {
                subscribeSkuList.add(SUB_ID);
            }

            SUB_ID = getSubsUnit_ID(GOLD_PLAN);
            if (SUB_ID != null && !SUB_ID.isEmpty()) {
                subscribeSkuList.add(SUB_ID);
            }

            SUB_ID = getSubsUnit_ID(DIAMOND_PLAN);
            if (SUB_ID != null && !SUB_ID.isEmpty()) {
                subscribeSkuList.add(SUB_ID);
            }

        }

        // The lists are handed over even when empty.
        Martino_PurchaseBillingClient.getInstance().setSkuList(consumableSkuList, subscribeSkuList);

    }


    //>>>>>>>>>>>>> BillingUpdatesListener implementation : START <<<<<<<<<<<<<<<<<<<<<<
    @Override
    public void onBillingClientSetupFinished() {
        Log.i(TAG, "onBillingClientSetupFinished()");
    }


    /**
     * Shows the connection message, if any, only while the activity is valid; retryComeFrom
     * afterwards only logs which query gave up.
     */
    @Override
    public void onBillingClientRetryFailed(Martino_PurchaseBillingClient.RetryComeFrom retryComeFrom) {
        if (Martino_AppUtils.isValidContext(Martino_UpgradePlanActivity_InApp.this)) {
            Log.i(TAG, " >>> onReBuildBillingClient <<< : showSnackBar -> ");
            showSnackBar(errNoUnableToConnect);
        }
        retryComeFrom(retryComeFrom);

    }

    // Called when establishing the connection, launching the purchase flow or querying purchases failed
    @Override
    public void onQueryPurchasesFailed(final int responseCode, final String message, final int callBackFrom) {

        // Labels for the report: callBackFrom 0 means connection or launch failure, 1 a failed
        // purchase query, anything else leaves all three labels empty.
        String fromMethodExecutionType;
        String callingMethodName;
        String failedErrorInDetail;
        switch (callBackFrom) {

            case 0: {
                fromMethodExecutionType = "establishConnection ";
                callingMethodName = "onPurchasesUpdated()";
                failedErrorInDetail = "Error occurred while BillingClient establish OR Purchase flow lunch failed.";
            }
            break;

            case 1: {
                fromMethodExecutionType = "queryPurchasesAsync ";
                callingMethodName = "onQueryPurchasesResponse()";
                failedErrorInDetail = "Error occurred while QueryPurchase failed.";
            }
            break;

            default: {
                fromMethodExecutionType = "";
                callingMethodName = "";
                failedErrorInDetail = "";
            }
            break;
        }

        // Built for every response code, though only some cases below record it.
        final String exception_msg = Martino_AppUtils.throwFatalWithParams("InAppBilling", fromMethodExecutionType, callingMethodName, failedErrorInDetail, responseCode, appNAME, message);
        switch (responseCode) {

            // OK still counts as a failure on this path and is recorded.
            case BillingClient.BillingResponseCode.OK: {
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + exception_msg);
                if (FirebaseCrashlytics.getInstance() != null) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(exception_msg));
                }
            }
            break;

            // A user cancel is ordinary flow, so it is only logged.
            case BillingClient.BillingResponseCode.USER_CANCELED: {
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
            }
            break;

            // Errors the user can act on show the billing message in a snackbar; showSnackBar
            // drops null or empty messages.
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED: {
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + exception_msg);
                showSnackBar(message);
            }
            break;

            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED: {
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + exception_msg);
                showSnackBar(message);
            }
            break;

            // A timeout is recorded rather than shown to the user.
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT: {
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + exception_msg);
                if (FirebaseCrashlytics.getInstance() != null) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(exception_msg));
                }
            }
            break;

            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE: {
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + exception_msg);
                showSnackBar(message);
            }
            break;

            // Play cannot be reached, so the stored purchase is rechecked locally by
            // setPurchaseStateAfterBillingError instead of keeping the ad-free flag as is.
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE: {
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + exception_msg);
                if (FirebaseCrashlytics.getInstance() != null) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(exception_msg));
                }
                setPurchaseStateAfterBillingError();
            }
            break;

            // ITEM_UNAVAILABLE and ITEM_NOT_OWNED show the billing message to the user.
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE: {
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + exception_msg);
                showSnackBar(message);
            }
            break;

            // DEVELOPER_ERROR and ERROR are only recorded with the built report.
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR: {
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + exception_msg);
                if (FirebaseCrashlytics.getInstance() != null) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(exception_msg));
                }
            }
            break;

            case BillingClient.BillingResponseCode.ERROR: {
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + exception_msg);
                if (FirebaseCrashlytics.getInstance() != null) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(exception_msg));
                }
            }
            break;

            // Already owned means the user holds the product, so the ad-free flag is set through
            // userHasAlreadyOwnedPremium.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                userHasAlreadyOwnedPremium();
            }
            break;

            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED: {
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + exception_msg);
                showSnackBar(message);
            }
            break;

            // Any other code is recorded as a non-fatal exception.
            default: {

                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + exception_msg);
                if (FirebaseCrashlytics.getInstance() != null) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(exception_msg));
                }
            }

        }

    }

    /**
     * Purchase results are applied on the main thread because updatePurchaseStatus may open a
     * pending-payment dialog; nothing happens once the activity is no longer valid.
     */
    @Override
    public void onQueryPurchasesResponse(final List<Purchase> purchaseList) {
        if (Martino_AppUtils.isValidContext(Martino_UpgradePlanActivity_InApp.this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePurchaseStatus(purchaseList);
                }
            });
        }
    }

    // launchBillingFlow() failed to launch
    @Override
    public void onPurchaseFlowLaunchingFailed(String msg) {
        Log.i(TAG, " >>> onPurchaseFlowLaunchingFailed <<< : msg : -> " + msg);
    }

    /**
     * A consumed product is no longer owned, so after the success message the stored purchase and
     * the ad-free flag are cleared by userHasNotPurchase.
     */
    @Override
    public void onConsumeFinished(String token, int result) {
        Log.i(TAG, "onConsumeFinished()" + result);
        showSnackBar(getString(R.string.purchase_success));
        userHasNotPurchase();
    }

    @Override
    public void onConsumeFailed(String msg) {
        Log.i(TAG, " >>> onConsumeFailed <<< : message : -> " + msg);
        showSnackBar(msg);
    }

    //>>>>>>>>>>>>> BillingUpdatesListener implementation : END <<<<<<<<<<<<<<<<<<<<<<

    // Called with the product details of the queried items
    @Override
    public void onSkuDetailsResponse(List<SkuDetails> skuDetailsList) {
        // Handles product details from the inventory query: each known id's SkuDetails is saved as
        // JSON in the session, then either a price-change dialog or a purchase query follows, and
        // finally the shown prices are refreshed on the main thread.
        Log.i(TAG, " >>> onSkuDetailsResponse <<< :  -> " + "skuDetailsList : " + skuDetailsList.size());

        // The last stored purchase decides whether a price rise matters. An empty or malformed
        // stored string leaves purchase null and every plan's details are overwritten below.
        Purchase purchase = null;
        try {
            purchase = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getKeyPurchasedDetail(), Purchase.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();

        } catch (Throwable e) {
            e.printStackTrace();
        }

        String purchaseSkuId = "";
        if (purchase != null) {
            Log.i(TAG, " >>> onSkuDetailsResponse <<< : purchase != null -> ");
            if (purchase.getSkus() != null && purchase.getSkus().size() > 0) {
                // Auto-renewing purchases are skipped, so for them purchaseSkuId stays empty and
                // no price-rise check happens.
                if (!purchase.isAutoRenewing()) {

                    // Takes the first non-empty SKU of the stored purchase.
                    for (String chkSkuId : purchase.getSkus()) {
                        if (chkSkuId != null && chkSkuId.length() > 0) {
                            Log.i(TAG, " >>> onSkuDetailsResponse <<< : SKU id matched -> ");
                            purchaseSkuId = chkSkuId;
                            break;
                        }
                    }
                }
            }
        } else {
            Log.i(TAG, " >>> onSkuDetailsResponse <<< : Purchase getting NULL -> ");
        }


        // Stays null unless the owned plan's price rose; declared outside the loop so the decision
        // after it sees every entry.
        SkuDetails priceChangedSkuDetails = null;

        SkuDetails itemBasicSubsSkuDetails;
        SkuDetails itemStandardSubsSkuDetails;
        SkuDetails itemDiamondSubsSkuDetails;
        SkuDetails itemSilverSubsSkuDetails;
        SkuDetails itemGoldSubsSkuDetails;

        SkuDetails itemConsumableSkuDetails;
        // Each entry is matched against the ad-free id first, then the plan ids; an id equal to
        // none of them is ignored.
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            for (SkuDetails skuDetails : skuDetailsList) {
                if (skuDetails != null) {
                    // These values are read up front for logging; only sku and price_amount_micros
                    // drive the decisions below.
                    String sku = skuDetails.getSku();
                    String price = skuDetails.getPrice();
                    String currency = skuDetails.getPriceCurrencyCode();
                    long price_amount_micros = skuDetails.getPriceAmountMicros();
                    String original_price = skuDetails.getOriginalPrice();
                    // The ad-free details are always saved; no price-rise check applies to them.
                    if (PURCHASE_USER_ID_AD_FREE.equals(sku)) {
                        itemConsumableSkuDetails = skuDetails;
                        Log.e(TAG, "Currant Price : " + price);
                        Log.e(TAG, "Currant Currency : " + currency);
                        Martino_SessionManager.getInstance().setRemoveAdsPurchaseDetails(getGsonInstance().toJson(itemConsumableSkuDetails, SkuDetails.class));
                        continue;
                    } else if (getSubsUnit_ID(BASIC_PLAN).equals(sku)) {
                        itemBasicSubsSkuDetails = skuDetails;
                        // price_amount_micros is a long, so this divides as integers before the
                        // float conversion: 4990000 gives 4.0. The value is only logged.
                        float price_per_month = price_amount_micros / (1000000);

                        Log.e(TAG, "BASIC_PLAN Currant Price : " + price);
                        Log.e(TAG, "BASIC_PLAN Currant price_amount_micros : " + price_amount_micros);
                        Log.e(TAG, "BASIC_PLAN Currant price_per_month : " + price_per_month);
                        Log.e(TAG, "BASIC_PLAN Currant Currency : " + currency);
                        Log.e(TAG, "BASIC_PLAN Currant original_price : " + original_price);
                        try {
                            // When the stored purchase is for this plan, the saved old price is
                            // compared with the new one. If the new price is higher, e.g. old
                            // 4990000 and new 5990000 micros, the old details stay stored and this
                            // SkuDetails is marked for the price-change dialog. A lower or equal
                            // price, or a plan not owned, simply replaces the stored details.
                            if (purchaseSkuId != null && !purchaseSkuId.isEmpty() && getSubsUnit_ID(BASIC_PLAN).equals(purchaseSkuId)) {
                                //user has purchased this subscription
                                SkuDetails oldMonthly;
                                oldMonthly = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getBasicPriceDetails(), SkuDetails.class);

                                if (oldMonthly != null && oldMonthly.getPriceAmountMicros() < price_amount_micros) {
                                    Log.i(TAG, "querySubs :onSkuDetailsResponse: user has purchased 1 monthly subscription and price changed");
                                    priceChangedSkuDetails = skuDetails;
                                } else {
                                    Log.i(TAG, " >>> onSkuDetailsResponse <<< : setMonthlyPriceDetails  -> " + itemBasicSubsSkuDetails);
                                    Martino_SessionManager.getInstance().setBasicPriceDetails(getGsonInstance().toJson(itemBasicSubsSkuDetails, SkuDetails.class));
                                }
                            } else {
                                Log.i(TAG, " >>> onSkuDetailsResponse <<< : setMonthlyPriceDetails  -> ");
                                Martino_SessionManager.getInstance().setBasicPriceDetails(getGsonInstance().toJson(itemBasicSubsSkuDetails, SkuDetails.class));
                            }
                        } catch (Throwable e) {
                            // A parse or storage failure for this plan is recorded and the loop
                            // moves on to the next entry.
                            throwQuerySkuDetailsNonFatal(BASIC_PLAN, e);
                        }
                    } else if (getSubsUnit_ID(STANDARD_PLAN).equals(sku)) {
                        itemStandardSubsSkuDetails = skuDetails;
                        Log.e(TAG, "STANDARD_PLAN Currant Price : " + price);
                        Log.e(TAG, "STANDARD_PLAN Currant price_amount_micros : " + price_amount_micros);
                        Log.e(TAG, "STANDARD_PLAN Currant Currency : " + currency);
                        try {
                            if (purchaseSkuId != null && !purchaseSkuId.isEmpty() && getSubsUnit_ID(STANDARD_PLAN).equals(purchaseSkuId)) {
                                //user has purchased this subscription
                                SkuDetails oldActiveSixMonthly;
                                oldActiveSixMonthly = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getStandardPriceDetails(), SkuDetails.class);
                                if (oldActiveSixMonthly != null && oldActiveSixMonthly.getPriceAmountMicros() < price_amount_micros) {
                                    Log.i(TAG, "querySubs :onSkuDetailsResponse: user has purchased 6 monthly subscription and price changed");
                                    priceChangedSkuDetails = skuDetails;
                                } else {
                                    Log.i(TAG, " >>> onSkuDetailsResponse <<< : setActiveStandardPriceSkuDetails -> ");
                                    Martino_SessionManager.getInstance().setStandardPriceDetails(getGsonInstance().toJson(itemStandardSubsSkuDetails, SkuDetails.class));
                                }
                            } else {
                                Log.i(TAG, " >>> onSkuDetailsResponse <<< : setActiveStandardPriceSkuDetails -> ");
                                Martino_SessionManager.getInstance().setStandardPriceDetails(getGsonInstance().toJson(itemStandardSubsSkuDetails, SkuDetails.class));
                            }
                        } catch (Throwable e) {
                            throwQuerySkuDetailsNonFatal(STANDARD_PLAN, e);
                        }
                    } else if (getSubsUnit_ID(GOLD_PLAN).equals(sku)) {
                        itemGoldSubsSkuDetails = skuDetails;
                        Log.e(TAG, "GOLD_PLAN Currant Price : " + price);
                        Log.e(TAG, "GOLD_PLAN Currant price_amount_micros : " + price_amount_micros);
                        Log.e(TAG, "GOLD_PLAN Currant Currency : " + currency);
                        try {
                            if (purchaseSkuId != null && !purchaseSkuId.isEmpty() && getSubsUnit_ID(GOLD_PLAN).equals(purchaseSkuId)) {
                                SkuDetails oldYearly = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getGoldPriceDetails(), SkuDetails.class);
                                if (oldYearly != null && oldYearly.getPriceAmountMicros() < price_amount_micros) {
                                    Log.i(TAG, "querySubs: onSkuDetailsResponse: user has purchased yearly subscription and price changed");
                                    priceChangedSkuDetails = skuDetails;
                                } else {
                                    Log.i(TAG, " >>> onSkuDetailsResponse <<< : setActiveTwelveMonthlyPriceSkuDetails -> ");
                                    Martino_SessionManager.getInstance().setGoldPriceDetails(getGsonInstance().toJson(itemGoldSubsSkuDetails, SkuDetails.class));
                                }
                            } else {
                                Log.i(TAG, " >>> onSkuDetailsResponse <<< : setActiveTwelveMonthlyPriceSkuDetails -> ");
                                Martino_SessionManager.getInstance().setGoldPriceDetails(getGsonInstance().toJson(itemGoldSubsSkuDetails, SkuDetails.class));
                            }
                        } catch (Throwable e) {
                            throwQuerySkuDetailsNonFatal(SILVER_PLAN, e);
                        }
                    } else if (getSubsUnit_ID(DIAMOND_PLAN).equals(sku)) {
                        itemDiamondSubsSkuDetails = skuDetails;
                        Log.e(TAG, "SILVER_PLAN Currant Price : " + price);
                        Log.e(TAG, "SILVER_PLAN Currant price_amount_micros : " + price_amount_micros);
                        Log.e(TAG, "SILVER_PLAN Currant Currency : " + currency);
                        try {
                            if (purchaseSkuId != null && !purchaseSkuId.isEmpty() && getSubsUnit_ID(DIAMOND_PLAN).equals(purchaseSkuId)) {
                                SkuDetails oldYearly = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getDiamondPriceDetails(), SkuDetails.class);
                                if (oldYearly != null && oldYearly.getPriceAmountMicros() < price_amount_micros) {
                                    Log.i(TAG, "querySubs: onSkuDetailsResponse: user has purchased yearly subscription and price changed");
                                    priceChangedSkuDetails = skuDetails;
                                } else {
                                    Log.i(TAG, " >>> onSkuDetailsResponse <<< : setActiveDiamondPriceSkuDetails -> ");
                                    Martino_SessionManager.getInstance().setDiamondPriceDetails(getGsonInstance().toJson(itemDiamondSubsSkuDetails, SkuDetails.class));
                                }
                            } else {
                                Log.i(TAG, " >>> onSkuDetailsResponse <<< : setActiveDiamondPriceSkuDetails -> ");
                                Martino_SessionManager.getInstance().setDiamondPriceDetails(getGsonInstance().toJson(itemDiamondSubsSkuDetails, SkuDetails.class));
                            }
                        } catch (Throwable e) {
                            throwQuerySkuDetailsNonFatal(SILVER_PLAN, e);
                        }
                    } else if (getSubsUnit_ID(SILVER_PLAN).equals(sku)) {
                        itemSilverSubsSkuDetails = skuDetails;
                        Log.e(TAG, "SILVER_PLAN Currant Price : " + price);
                        Log.e(TAG, "SILVER_PLAN Currant price_amount_micros : " + price_amount_micros);
                        Log.e(TAG, "SILVER_PLAN Currant Currency : " + currency);
                        try {
                            if (purchaseSkuId != null && !purchaseSkuId.isEmpty() && getSubsUnit_ID(SILVER_PLAN).equals(purchaseSkuId)) {
                                SkuDetails oldYearly = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getSilverPriceDetails(), SkuDetails.class);
                                if (oldYearly != null && oldYearly.getPriceAmountMicros() < price_amount_micros) {
                                    Log.i(TAG, "querySubs: onSkuDetailsResponse: user has purchased yearly subscription and price changed");
                                    priceChangedSkuDetails = skuDetails;
                                } else {
                                    Log.i(TAG, " >>> onSkuDetailsResponse <<< : setActiveSilverPriceSkuDetails -> ");
                                    Martino_SessionManager.getInstance().setSilverPriceDetails(getGsonInstance().toJson(itemSilverSubsSkuDetails, SkuDetails.class));
                                }
                            } else {
                                Log.i(TAG, " >>> onSkuDetailsResponse <<< : setActiveSilverPriceSkuDetails -> ");
                                Martino_SessionManager.getInstance().setSilverPriceDetails(getGsonInstance().toJson(itemSilverSubsSkuDetails, SkuDetails.class));
                            }
                        } catch (Throwable e) {
                            throwQuerySkuDetailsNonFatal(SILVER_PLAN, e);
                        }
                    }
                }
            }

            // When a rise was found the dialog is shown and the purchase query is not started from
            // this method; otherwise purchases are queried right away.
            if (priceChangedSkuDetails != null) {
                Martino_PurchaseBillingClient.getInstance().showPriceChangedDialog(priceChangedSkuDetails);
            } else {
                Martino_PurchaseBillingClient.getInstance().queryPurchases(true);
            }

            // The price refresh reads the session values written in the loop, so it must come
            // after it; it runs on the main thread because it notifies the adapter.
            if (Martino_AppUtils.isValidContext(Martino_UpgradePlanActivity_InApp.this)) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, " >>> run <<< : runnableForUi -> ");
                        updateUserSubsPriceByCurrency();
                    }
                });
            }
        } else {
            Log.e(TAG, "skuDetailsList is null");
        }
    }

    // Called when the product details could not be fetched
    @Override
    public void onSkuDetailsFailed(BillingResult billingResult, String message) {

        // Only SERVICE_UNAVAILABLE gets a user message; every other failure is only logged.
        Log.i(TAG, " >>> onSkuDetailsFailed <<< :  -> message : " + message);
        if (billingResult != null) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                if (Martino_AppUtils.isValidContext(Martino_UpgradePlanActivity_InApp.this)) {
                    showSnackBar(errNoUnableToConnect);
                }
            }
        } else {
            Log.i(TAG, " >>> onSkuDetailsFailed <<< : billingResult Getting null  -> message : " + message);
        }

    }


    /**
     * On OK the accepted SkuDetails replaces the stored details of the matching plan, so the next
     * onSkuDetailsResponse finds old and new prices equal and no longer reports a change. On
     * cancel or any other code the old details remain, so the rise is detected again on the next
     * inventory query.
     */
    @Override
    public void onPriceChangeConfirmationResult(BillingResult billingResult, SkuDetails skuDetails) {

        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                Log.i(TAG, "onPriceChangeConfirmationResult: new Price Accepted.");
                if (skuDetails != null) {
                    String sku = skuDetails.getSku();
                    if (sku != null && !sku.isEmpty()) {
                        // An id that matches no plan stores nothing.
                        if (getSubsUnit_ID(BASIC_PLAN).equals(sku)) {
                            Martino_SessionManager.getInstance().setBasicPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                        } else if (getSubsUnit_ID(STANDARD_PLAN).equals(sku)) {
                            Martino_SessionManager.getInstance().setStandardPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                        } else if (getSubsUnit_ID(SILVER_PLAN).equals(sku)) {
                            Martino_SessionManager.getInstance().setSilverPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                        } else if (getSubsUnit_ID(GOLD_PLAN).equals(sku)) {
                            Martino_SessionManager.getInstance().setGoldPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                        } else if (getSubsUnit_ID(DIAMOND_PLAN).equals(sku)) {
                            Martino_SessionManager.getInstance().setDiamondPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                        }
                    }
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onPriceChangeConfirmationResult: new Price Canceled.");
                break;
            default:
                Log.i(TAG, "onPriceChangeConfirmationResult: billingResult.getDebugMessage():  " + billingResult.getDebugMessage());
                Log.i(TAG, "onPriceChangeConfirmationResult: new Price Canceled due to other reason.");
                break;
        }
    }

    @Override
    public void onPriceChangeConfirmationFailed(String msg) {
        Log.i(TAG, " >>> onPriceChangeConfirmationFailed <<< :  -> " + msg);
    }

    /**
     * Fallback when billing is unavailable: with no answer from Play the stored purchase JSON is
     * checked locally. If the ad-free flag is set but the stored purchase is missing, malformed,
     * has no SKU or no purchase time, the state is cleared. If it names a plan whose window in
     * isValidSubscription has passed, it is cleared too. A SKU matching no plan, such as the
     * ad-free product, leaves the flag set.
     */
    private void setPurchaseStateAfterBillingError() {
        if (Martino_SessionManager.getInstance().isPurchasedAdFree()) {
            if (Martino_SessionManager.getInstance().getKeyPurchasedDetail() != null && !Martino_SessionManager.getInstance().getKeyPurchasedDetail().isEmpty()) {
                Purchase purchase = null;
                try {
                    // An empty or malformed string leaves purchase null, which ends in
                    // userHasNotPurchase below.
                    purchase = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getKeyPurchasedDetail(), Purchase.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();

                } catch (Throwable e) {
                    e.printStackTrace();
                }
                String purchase_sku_id = "";
                long purchaseTime = 0;
                if (purchase != null && purchase.getSkus() != null && purchase.getSkus().size() > 0) {
                    for (String chkSkuId : purchase.getSkus()) {
                        if (chkSkuId != null && chkSkuId.length() > 0) {
                            purchase_sku_id = chkSkuId;
                            break;
                        }
                    }
                }

                if (purchase != null && purchase.getPurchaseTime() != 0) {
                    purchaseTime = purchase.getPurchaseTime();
                }

                // Both a non-empty SKU and a non-zero purchase time are needed; missing either
                // clears the state.
                if (purchase_sku_id != null && !purchase_sku_id.isEmpty() && purchaseTime != 0) {
                    if (getSubsUnit_ID(BASIC_PLAN).equals(purchase_sku_id)) {
                        Log.i(TAG, "setPurchaseStateAfterBillingError: Purchase BASIC_PLAN ");
                        // The plan's own id field is passed, and isValidSubscription matches it
                        // against getSubsUnit_ID again to choose the plan.
                        if (!isValidSubscription(purchase.getPurchaseTime(), BASIC_PURCHASE_USER_ID)) {
                            userHasNotPurchase();
                        }
                    } else if (getSubsUnit_ID(STANDARD_PLAN).equals(purchase_sku_id)) {
                        Log.i(TAG, "setPurchaseStateAfterBillingError: Purchase STANDARD_PLAN ");
                        if (!isValidSubscription(purchase.getPurchaseTime(), STANDARD_PURCHASE_USER_ID)) {
                            userHasNotPurchase();
                        }
                    } else if (getSubsUnit_ID(SILVER_PLAN).equals(purchase_sku_id)) {
                        Log.i(TAG, "setPurchaseStateAfterBillingError: Purchase SILVER_PLAN ");
                        if (!isValidSubscription(purchase.getPurchaseTime(), SILVER_PURCHASE_USER_ID)) {
                            userHasNotPurchase();
                        }
                    } else if (getSubsUnit_ID(GOLD_PLAN).equals(purchase_sku_id)) {
                        Log.i(TAG, "setPurchaseStateAfterBillingError: Purchase GOLD_PLAN ");
                        if (!isValidSubscription(purchase.getPurchaseTime(), GOLD_PURCHASE_USER_ID)) {
                            userHasNotPurchase();
                        }
                    } else if (getSubsUnit_ID(DIAMOND_PLAN).equals(purchase_sku_id)) {
                        Log.i(TAG, "setPurchaseStateAfterBillingError: Purchase DIAMOND_PLAN ");
                        if (!isValidSubscription(purchase.getPurchaseTime(), DIAMOND_PURCHASE_USER_ID)) {
                            userHasNotPurchase();
                        }
                    }
                } else {
                    userHasNotPurchase();
                    Log.i(TAG, "setPurchaseStateAfterBillingError :  purchase ==null || purchase_sku_id==NULL || purchaseTime=0");
                }
            } else {
                userHasNotPurchase();
                Log.i(TAG, "setPurchaseStateAfterBillingError 2 : APP IS NOT PURCHASED !!");
            }
        } else {
            // With the flag already false there is nothing to recheck or clear.
            Log.i(TAG, "setPurchaseStateAfterBillingError 1 : APP IS NOT PURCHASED !!");
        }
    }

    // Every plan is treated as valid for 7 days after the purchase time
    private Boolean isValidSubscription(Long timeStamp, String sub_sku) {
        // Adds the days with Calendar in the device's default time zone and compares with now: a
        // purchase at 10:00 on the 1st expires at 10:00 on the 8th, so the result is true up to
        // that instant and false after it. A null or zero time, an empty id, or an id matching no
        // plan gives false.
        Boolean isValidSubs = false;
        // timeStamp != 0 unboxes the Long, but only after the null check on its left has passed,
        // so unboxing cannot meet null here.
        if (timeStamp != null && timeStamp != 0 && sub_sku != null && !sub_sku.equals("")) {
            Date time = new Date(timeStamp);
            Date todayDate = new Date();
            // Used only for the log lines; the format follows the device locale.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(time);
            Date expireDate;

            if (sub_sku.equals(getSubsUnit_ID(BASIC_PLAN))) {
                // Adding to DAY_OF_MONTH rolls over month ends: a purchase on 28 January expires
                // on 4 February.
                calendar.add(Calendar.DAY_OF_MONTH, 7);
                expireDate = calendar.getTime();
                Log.i(TAG, "BASIC_PLAN Expire Date :" + dateFormat.format(expireDate));
                // !before means an expiry exactly equal to now still counts as valid.
                if (!expireDate.before(todayDate)) {
                    isValidSubs = true;
                }
            } else if (sub_sku.equals(getSubsUnit_ID(STANDARD_PLAN))) {

                calendar.add(Calendar.DAY_OF_MONTH, 7);
                expireDate = calendar.getTime();
                Log.i(TAG, "STANDARD_PLAN Expire Date :" + dateFormat.format(expireDate));
                if (!expireDate.before(todayDate)) {
                    isValidSubs = true;
                }
            } else if (sub_sku.equals(getSubsUnit_ID(SILVER_PLAN))) {

                calendar.add(Calendar.DAY_OF_MONTH, 7);
                expireDate = calendar.getTime();
                Log.i(TAG, "SILVER_PLAN Expire Date :" + dateFormat.format(expireDate));
                if (!expireDate.before(todayDate)) {
                    isValidSubs = true;
                }
            } else if (sub_sku.equals(getSubsUnit_ID(GOLD_PLAN))) {

                calendar.add(Calendar.DAY_OF_MONTH, 7);
                expireDate = calendar.getTime();
                Log.i(TAG, "SILVER_PLAN Expire Date :" + dateFormat.format(expireDate));
                if (!expireDate.before(todayDate)) {
                    isValidSubs = true;
                }
            } else if (sub_sku.equals(getSubsUnit_ID(DIAMOND_PLAN))) {

                calendar.add(Calendar.DAY_OF_MONTH, 7);
                expireDate = calendar.getTime();
                Log.i(TAG, "SILVER_PLAN Expire Date :" + dateFormat.format(expireDate));
                if (!expireDate.before(todayDate)) {
                    isValidSubs = true;
                }
            }

        }

        return isValidSubs;
    }


    /**
     * Same report as throwSkuDetailsNonFatal but labelled for the inventory query in
     * onSkuDetailsResponse; the plan key only chooses which stored JSON is attached.
     */
    private void throwQuerySkuDetailsNonFatal(int SkuId, Throwable e) {

        String priceDetail = "Price Details of";
        switch (SkuId) {
            case BASIC_PLAN:
                priceDetail = priceDetail.concat(" BASIC_PLAN : ").concat(Martino_SessionManager.getInstance().getBasicPriceDetails());
                break;
            case STANDARD_PLAN:
                priceDetail = priceDetail.concat(" STANDARD_PLAN : ").concat(Martino_SessionManager.getInstance().getStandardPriceDetails());
                break;
            case SILVER_PLAN:
                priceDetail = priceDetail.concat(" SILVER_PLAN : ").concat(Martino_SessionManager.getInstance().getSilverPriceDetails());
                break;
            case GOLD_PLAN:
                priceDetail = priceDetail.concat(" GOLD_PLAN : ").concat(Martino_SessionManager.getInstance().getGoldPriceDetails());
                break;
            case DIAMOND_PLAN:
                priceDetail = priceDetail.concat(" DIAMOND_PLAN : ").concat(Martino_SessionManager.getInstance().getDiamondPriceDetails());

                break;
        }

        final String exception_msg = Martino_AppUtils.throwFatalWithParams("InAppBilling", "Query Inventory", "onSkuDetailsResponse()", "Query Inventory getting a crash while parsing Json from session.\n --Crash Report: " + e.getMessage(), -1, appNAME, priceDetail);
        if (FirebaseCrashlytics.getInstance() != null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(exception_msg));
        }
    }


    /**
     * ########>>>>>>>>================================<<<<<<<<<<#############
     * ########>>>>>>>>       PURCHASE  STATUS UPDATE   <<<<<<<<<<#############
     * ########>>>>>>>>================================<<<<<<<<<<#############
     */

    private void updatePurchaseStatus(List<Purchase> purchases) {
        // Applies a purchase list to the session. Every PURCHASED entry with a known SKU stores
        // itself as the purchased detail and sets the ad-free flag, so with several purchases the
        // last one processed stays stored. A PURCHASED entry whose SKUs are all unknown still
        // counts as a purchase, so the state is neither set nor cleared for it.
        Log.i(TAG, " >>> updatePurchaseStatus <<< :  -> ");
        if (purchases != null && purchases.size() > 0) {
            Log.i(TAG, "updatePurchaseStatus() => " + purchases.size());
            boolean ifUserHasAtLeastOnePurchase = false;
            boolean ifPendingExists = false;
            Purchase pendingPurchase = null;
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);
                if (purchase != null) {
                    int purchaseState = purchase.getPurchaseState();

                    // Only PURCHASED entries count towards ifUserHasAtLeastOnePurchase; a list
                    // holding only PENDING or UNSPECIFIED_STATE entries clears the stored state
                    // below.
                    if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                        Log.i(TAG, " >>> updatePurchaseStatus <<< : Purchase.PurchaseState.PURCHASED -> ");
                        ifUserHasAtLeastOnePurchase = true;

                        if (purchase.getSkus() != null && purchase.getSkus().size() > 0) {

                            ArrayList<String> purchaseSkus = purchase.getSkus();
                            Log.i(TAG, " updatePurchaseStatus : purchaseSkus: " + purchaseSkus.toString());

                            // A purchase with several matching SKUs calls successfullyPurchase
                            // once per match, each time storing the same purchase.
                            for (String purchaseSku : purchaseSkus) {
                                if (purchaseSku != null && !purchaseSku.isEmpty()) {
                                    Log.i(TAG, " updatePurchaseStatus : purchaseSku: " + purchaseSku);
                                    if (PURCHASE_USER_ID_AD_FREE.equals(purchaseSku)) {
                                        Log.i(TAG, "updatePurchaseStatus: User has purchased consumable product.");
                                        // true routes to the in-app branch, false below to the
                                        // subscription branch; both end in the same ad-free flag.
                                        successfullyPurchase(purchase, true);
                                    } else if (getSubsUnit_ID(BASIC_PLAN).equals(purchaseSku)) {
                                        Log.i(TAG, "updatePurchaseStatus: User has purchased BASIC_PLAN subs product.");
                                        successfullyPurchase(purchase, false);
                                    } else if (getSubsUnit_ID(STANDARD_PLAN).equals(purchaseSku)) {
                                        Log.i(TAG, "updatePurchaseStatus: User has purchased STANDARD_PLAN subs product.");
                                        successfullyPurchase(purchase, false);
                                    } else if (getSubsUnit_ID(SILVER_PLAN).equals(purchaseSku)) {
                                        Log.i(TAG, "updatePurchaseStatus: User has purchased SILVER_PLAN product.");
                                        successfullyPurchase(purchase, false);
                                    } else if (getSubsUnit_ID(GOLD_PLAN).equals(purchaseSku)) {
                                        Log.i(TAG, "updatePurchaseStatus: User has purchased GOLD_PLAN product.");
                                        successfullyPurchase(purchase, false);
                                    } else if (getSubsUnit_ID(DIAMOND_PLAN).equals(purchaseSku)) {
                                        Log.i(TAG, "updatePurchaseStatus: User has purchased DIAMOND_PLAN product.");
                                        successfullyPurchase(purchase, false);
                                    }

                                }
                            }

                        }
                    } else if (purchaseState == Purchase.PurchaseState.PENDING) {
                        Log.i(TAG, "onPurchasesUpdated: PENDING");
                        ifPendingExists = true;
                        pendingPurchase = purchase;
                    } else if (purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                        Log.i(TAG, "onPurchasesUpdated: UNSPECIFIED_STATE");
                    }
                }

            }

            // pendingPurchase is the last pending entry seen; earlier pending entries get no
            // dialog.
            if (ifPendingExists) {
                if (pendingPurchase != null) {
                    Log.i(TAG, " >>> updatePurchaseStatus <<< : showPendingPaymentDialog -> ");
                    Martino_PurchaseBillingClient.getInstance().showPendingPaymentDialog(pendingPurchase);
                }
            } else {
                Log.i(TAG, "onPurchasesUpdated: no pending payments");
            }

            // Runs whether or not a pending dialog was shown, so a pending-only list both shows
            // the dialog and clears the state.
            if (!ifUserHasAtLeastOnePurchase) {
                Log.i(TAG, "onPurchasesUpdated > ifUserHasAtLeastOnePurchase = FALSE > userHasNotPurchase");
                userHasNotPurchase();
            }

        } else {
            // A null or empty list also clears the stored purchase and the ad-free flag.
            Log.i(TAG, "onPurchasesUpdated > userHasNotPurchase");
            userHasNotPurchase();
        }
    }

    // After a successful purchase (in-app or subscription)
    private void successfullyPurchase(Purchase purchase, boolean isIn_APP) {
        // Stores the whole Purchase serialised with Gson under the session's purchased-detail key,
        // which onSkuDetailsResponse and setPurchaseStateAfterBillingError later parse back; the
        // original-JSON check only logs.
        Log.e(TAG, "*************** User Purchase successful  *****************");
        if (purchase != null && purchase.getOriginalJson() != null && !purchase.getOriginalJson().isEmpty()) {
            Log.i(TAG, "successfullyPurchase : Original JSON received.");
        }
        Martino_SessionManager.getInstance().setKeyPurchasedDetail(getGsonInstance().toJson(purchase, Purchase.class));
        if (isIn_APP) {
            userHasPurchasedPremiumInApp();
        } else {
            userHasPurchasedPremiumSubs();
        }

    }

    // user has not purchased the application
    private void userHasNotPurchase() {
        Log.e(TAG, "*************** User has not Purchase version *****************");
        // The empty string is what later reads treat as no stored purchase, and the false flag
        // lets ads load on the next onCreate.
        Martino_SessionManager.getInstance().setKeyPurchasedDetail("");
        Martino_SessionManager.getInstance().setIsPurchaseAdFree(false);
    }

    // user has purchased the in-app product
    private void userHasPurchasedPremiumInApp() {
        // Both purchase kinds end in this one flag, which onResume reads to hide the banner.
        Martino_SessionManager.getInstance().setIsPurchaseAdFree(true);
    }

    // user has purchased a subscription
    private void userHasPurchasedPremiumSubs() {
        Martino_SessionManager.getInstance().setIsPurchaseAdFree(true);

    }

    // purchase failed because the item is already owned
    private void userHasAlreadyOwnedPremium() {
        // The branch follows CURRENT_USER_PURCHASE_TYPE, yet both branches set the same flag, so
        // the result is ad-free either way.
        if (isCurrentPurchaseTypeInApp()) {
            userHasPurchasedPremiumInApp();
        } else {
            userHasPurchasedPremiumSubs();
        }
    }

    /**
     * Only logs where the failed retry came from; no query is restarted here.
     */
    private void retryComeFrom(Martino_PurchaseBillingClient.RetryComeFrom retryComeFrom) {
        switch (retryComeFrom) {
            case QUERY_INVENTORY:

                Log.i(TAG, " >>> retryComeFrom <<< : QUERY_INVENTORY -> ");
                break;
            case QUERY_PURCHASE:

                Log.i(TAG, " >>> retryComeFrom <<< : QUERY_PURCHASE -> ");
                break;
            default:
                Log.i(TAG, "<<< retryComeFrom >>>: NONE ");
                break;
        }
    }

    // Returns the product id configured for the given plan
    private String getSubsUnit_ID(int INTERVAL) {

        // Maps a plan key to its product id; any other key, including ONE_TIME, returns an empty
        // string, which prepareSkuList skips.
        Log.i(TAG, "getSubsUnit_ID: ");
        switch (INTERVAL) {
            case BASIC_PLAN:
                return BASIC_PURCHASE_USER_ID;
            case SILVER_PLAN:
                return SILVER_PURCHASE_USER_ID;
            case STANDARD_PLAN:
                return STANDARD_PURCHASE_USER_ID;
            case GOLD_PLAN:
                return GOLD_PURCHASE_USER_ID;
            case DIAMOND_PLAN:
                return DIAMOND_PURCHASE_USER_ID;
        }
        return "";
    }

    /**
     * Derives the current purchase type: INAPP or SUBS mode copies that type, while BOTH picks by
     * DEFAULT_PURCHASE_SELECTION, 6 giving INAPP and 1 to 5 giving SUBS. Any other value, or a
     * mode matching none of the three, leaves the field empty.
     */
    private void setCurrentPurchaseType() {
        Log.i(TAG, "setCurrentPurchaseType: ");
        if (isApplicationPurchaseTypeInApp()) {
            CURRENT_USER_PURCHASE_TYPE = PURCHASE_USER_TYPE_INAPP;
        } else if (isApplicationPurchaseTypeSubs()) {
            CURRENT_USER_PURCHASE_TYPE = PURCHASE_USER_TYPE_SUB;
        } else if (isApplicationPurchaseTypeBoth()) {
            switch (DEFAULT_PURCHASE_SELECTION) {
                case ONE_TIME:
                    CURRENT_USER_PURCHASE_TYPE = PURCHASE_USER_TYPE_INAPP;
                    break;

                case BASIC_PLAN:
                case STANDARD_PLAN:
                case SILVER_PLAN:
                case GOLD_PLAN:
                case DIAMOND_PLAN:
                    CURRENT_USER_PURCHASE_TYPE = PURCHASE_USER_TYPE_SUB;
                    break;
            }
        }
        Log.i(TAG, "setCurrentPurchaseType: Set To CURRENT_PURCHASE_TYPE = " + CURRENT_USER_PURCHASE_TYPE);
    }

    private boolean isCurrentPurchaseTypeInApp() {
        Log.i(TAG, "isCurrentPurchaseTypeInApp: ");
        // The field starts as an empty string and is only set from resources, so equals is never
        // called on null.
        return CURRENT_USER_PURCHASE_TYPE.equals(PURCHASE_USER_TYPE_INAPP);
    }

    private boolean isCurrentPurchaseTypeSubs() {
        Log.i(TAG, "isCurrentPurchaseTypeSubs: ");
        return CURRENT_USER_PURCHASE_TYPE.equals(PURCHASE_USER_TYPE_SUB);
    }

    /**
     * prepareSkuList and setCurrentPurchaseType test INAPP, then SUBS, then BOTH, so the first
     * match wins.
     */
    private boolean isApplicationPurchaseTypeInApp() {
        Log.i(TAG, "isApplicationPurchaseTypeInApp: ");
        return APPLICATION_USER_PURCHASE_TYPE.equals(PURCHASE_USER_TYPE_INAPP);
    }

    private boolean isApplicationPurchaseTypeSubs() {
        Log.i(TAG, "isApplicationPurchaseTypeSubs: ");
        return APPLICATION_USER_PURCHASE_TYPE.equals(PURCHASE_USER_TYPE_SUB);
    }

    private boolean isApplicationPurchaseTypeBoth() {
        Log.i(TAG, "isApplicationPurchaseTypeBoth: ");
        return APPLICATION_USER_PURCHASE_TYPE.equals(PURCHASE_USER_TYPE_BOTH);
    }

    /**
     * Lazily built Gson that also writes NaN and infinity values; onCreate already assigns a plain
     * Gson, so after onCreate that plain instance is returned.
     */
    private Gson getGsonInstance() {

        if (gson == null) {
            gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
        }
        return gson;
    }

    /**
     * Anchors the snackbar to the back button's view; null or empty messages and an invalid
     * activity are skipped, and any failure while showing is caught and printed.
     */
    private void showSnackBar(String message) {
        try {
            if (BtnForBack != null && Martino_AppUtils.isValidContext(Martino_UpgradePlanActivity_InApp.this) && message != null && !message.isEmpty()) {
                Snackbar.make(BtnForBack, message, Snackbar.LENGTH_LONG).show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Billing setup runs on the first resume only, after onCreate has loaded the product ids it
     * needs. Each resume also hides the banner once the session is ad-free, e.g. after returning
     * from a purchase screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume Call.");
        if (!isInitPayment) {
            initInAppPayment();
        }

        try {
            // Wrapped in a catch so a session failure here cannot break the resume.
            if (Martino_SessionManager.getInstance().isPurchasedAdFree()) {
                hideBannerAds();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause Call.");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
