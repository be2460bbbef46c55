/*
 * Holds app-wide ad and purchase-plan settings, taken from Firebase Remote Config when it supplies
 * them and from bundled JSON assets and string resources otherwise. getInstance hands out one
 * lazily created instance, and initRemoteConfigManager must be called first because it stores the
 * Context that every fallback path reads and starts an asynchronous fetch. When the fetch
 * completes, the listener parses the ad model and the two plan documents with Gson, falling back
 * to the assets on empty values or parse errors, and copies the payment client id, secret and
 * share link into static fields. Until then, and whenever a remote value is missing, the getters
 * return local defaults.
 */
package com.ralterix.digitalbtc.App_Remote_Config;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ralterix.digitalbtc.App_Admob.Martino_AdModel;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_PlanDetailsJson;
import com.ralterix.digitalbtc.App_Session.Martino_AppUtils;
import com.ralterix.digitalbtc.App_Session.Martino_Constants;
import com.ralterix.digitalbtc.R;

import java.util.concurrent.TimeUnit;

public class Martino_RemoteConfigManager {


    private static  String TAG = "Martino_RemoteConfigManager";
    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static Martino_RemoteConfigManager btcRemoteConfigManager;

    private FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * These three stay null until the fetch listener or the lazy plan getters fill them; every
     * getter treats null as "use the local default".
     */
    private Martino_AdModel adModel = null;
    private Martino_PlanDetailsJson planDetailsJson = null;
    private Martino_PlanDetailsJson planDetailsJson_inApp = null;

    /**
     * Static so other classes can read them without the instance; they are overwritten from
     * whichever plan JSON was last parsed.
     */
    public static String CASH_FREE_CLIENT_ID = "";
    public static String CASH_FREE_SECRETE_KEY = "";

    /**
     * Set only by initRemoteConfigManager; asset loads and getString fallbacks all go through it,
     * so calling them before init dereferences null.
     */
    private Context context;

    //get the instance of the remote config manager
    public static Martino_RemoteConfigManager getInstance() {
        if (btcRemoteConfigManager == null) btcRemoteConfigManager = new Martino_RemoteConfigManager();
        return btcRemoteConfigManager;
    }


    /**
     * initialise firebase remote config and start fetching the remote values
     */
    public void initRemoteConfigManager(Context context) {

        this.context = context;

        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Zero hours converts to 0 seconds, so a fetch is never served from the cache interval and
        // goes to the server each time.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(0))
                .build();

        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        fetchRemoteConfig();
    }


    private void fetchRemoteConfig() {

        // fetchAndActivate fetches and activates in one step, and the listener runs once whether
        // the task succeeds or fails; the Boolean result is not read, only isSuccessful.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {

                String error = "task is canceled";
                if (task.isSuccessful()) {
                    error = " task is successful  ";

                    // Remote Config returns an empty string for a key it does not hold, which is
                    // why the code below tests isEmpty rather than null.
                    String ad_model = firebaseRemoteConfig.getString("ad_json");
                    String purchase_plan_details = firebaseRemoteConfig.getString("purchase_plan_json");
                    String purchase_plan_details_in_app = firebaseRemoteConfig.getString("purchase_plan_json_in_app");

                    Log.e(TAG, "onComplete: ad_model : " + ad_model);
                    // plan json carries payment credentials, so only its presence is logged
                    Log.e(TAG, "onComplete: purchase_plan_details : " + (purchase_plan_details == null || purchase_plan_details.isEmpty() ? "empty" : "received"));
                    Log.e(TAG, "onComplete: purchase_plan_details_in_app : " + (purchase_plan_details_in_app == null || purchase_plan_details_in_app.isEmpty() ? "empty" : "received"));

                    final Gson gson = new GsonBuilder().create();

                    try {

                        // The asset is loaded first as the default and is replaced only by a
                        // non-empty remote string; for example, an empty ad_json leaves the asset
                        // JSON to be parsed.
                        String sAdModel = Martino_AppUtils.loadJSONFromAsset(context,"ad_model.json");

                        if (ad_model != null && !ad_model.isEmpty()) {
                            sAdModel = ad_model;
                        }
                        adModel = gson.fromJson(sAdModel, Martino_AdModel.class);

                    } catch (Throwable throwable) {
                        // Reached when the remote JSON is malformed and Gson throws, so the asset
                        // is parsed instead.
                        String sAdModel = Martino_AppUtils.loadJSONFromAsset(context,"ad_model.json");
                        adModel = gson.fromJson(sAdModel, Martino_AdModel.class);
                        throwable.printStackTrace();
                    }

                    try {

                        String sPlanDetail = Martino_AppUtils.loadJSONFromAsset(context,"plan_details.json");

                        if (purchase_plan_details.isEmpty()) {

                            planDetailsJson = gson.fromJson(sPlanDetail, Martino_PlanDetailsJson.class);
                        } else {
                            planDetailsJson = gson.fromJson(purchase_plan_details, Martino_PlanDetailsJson.class);
                        }

                        // If Gson yields null, for instance from blank input, these calls throw
                        // and control moves to the catch, which parses the asset again.
                        CASH_FREE_CLIENT_ID = planDetailsJson.getCash_free_client_id();
                        CASH_FREE_SECRETE_KEY = planDetailsJson.getCash_free_secret_key();
                        Martino_Constants.SHARE_LINK = planDetailsJson.getShareLink();

                    } catch (Throwable t) {
                        // This path restores the two credentials but not SHARE_LINK, which keeps
                        // whatever value it had before.
                        String sPlanDetail = Martino_AppUtils.loadJSONFromAsset(context,"plan_details.json");
                        planDetailsJson = gson.fromJson(sPlanDetail, Martino_PlanDetailsJson.class);

                        CASH_FREE_CLIENT_ID = planDetailsJson.getCash_free_client_id();
                        CASH_FREE_SECRETE_KEY = planDetailsJson.getCash_free_secret_key();
                        t.printStackTrace();
                    }

                    try {

                        String sPlanDetail_in_app = Martino_AppUtils.loadJSONFromAsset(context,"plan_details_in_app.json");
                        // Same remote-else-asset rule for the in-app plan; no static fields are
                        // copied from it.
                        if (purchase_plan_details_in_app.isEmpty()) {
                            planDetailsJson_inApp = gson.fromJson(sPlanDetail_in_app, Martino_PlanDetailsJson.class);
                        } else {
                            planDetailsJson_inApp = gson.fromJson(purchase_plan_details_in_app, Martino_PlanDetailsJson.class);
                        }

                    } catch (Throwable t) {
                        String sPlanDetail_in_app = Martino_AppUtils.loadJSONFromAsset(context,"plan_details_in_app.json");
                        planDetailsJson_inApp = gson.fromJson(sPlanDetail_in_app, Martino_PlanDetailsJson.class);
                        t.printStackTrace();
                    }


                } else {
                    // On a failed fetch only the main plan and the ad model come from assets; the
                    // in-app plan stays null until getPlanDetailJson_INAPP loads it, and
                    // isShowIAPIndia returns its constant meanwhile.
                    final Gson gson = new GsonBuilder().create();
                    String sPlanDetail = Martino_AppUtils.loadJSONFromAsset(context,"plan_details.json");
                    planDetailsJson = gson.fromJson(sPlanDetail, Martino_PlanDetailsJson.class);

                    String sAdModel = Martino_AppUtils.loadJSONFromAsset(context,"ad_model.json");
                    adModel = gson.fromJson(sAdModel, Martino_AdModel.class);
                }

                Log.i(TAG, "onComplete: error " + error);
            }
        });
    }

    /**
     * get the plan details received remotely;
     * if firebase did not return them then the app uses the local json.
     */
    public Martino_PlanDetailsJson getPlanDetailJson() {

        // A missing object or a missing plan list both trigger a load from the asset, which covers
        // calls made before the fetch listener has run.
        if (planDetailsJson == null || planDetailsJson.getPlanDetails() == null ) {

            try {
                String sPlanDetail = Martino_AppUtils.loadJSONFromAsset(context,"plan_details.json");
                Gson gson = new Gson();
                Martino_PlanDetailsJson mPlanDetailsJson = gson.fromJson(sPlanDetail, Martino_PlanDetailsJson.class);
                // Inside this branch the condition is always true, so the asset result is what
                // gets stored.
                planDetailsJson = planDetailsJson == null || planDetailsJson.getPlanDetails() == null ? mPlanDetailsJson : planDetailsJson;
                CASH_FREE_CLIENT_ID = planDetailsJson.getCash_free_client_id();
                CASH_FREE_SECRETE_KEY = planDetailsJson.getCash_free_secret_key();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return planDetailsJson;
    }


    /**
     * get the in app plan details from the remote if possible  otherwise use from local json
     *
     * @return the plan details
     */
    public Martino_PlanDetailsJson getPlanDetailJson_INAPP() {

        // Lazy asset fallback for the in-app plan, following the same rule as getPlanDetailJson
        // but leaving the static credentials untouched.
        if (planDetailsJson_inApp == null || planDetailsJson_inApp.getPlanDetails() == null ) {

            try {
                String sPlanDetail = Martino_AppUtils.loadJSONFromAsset(context,"plan_details_in_app.json");
                Gson gson = new Gson();
                Martino_PlanDetailsJson mPlanDetailsJson = gson.fromJson(sPlanDetail, Martino_PlanDetailsJson.class);
                planDetailsJson_inApp = planDetailsJson_inApp == null || planDetailsJson_inApp.getPlanDetails() == null ? mPlanDetailsJson : planDetailsJson_inApp;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return planDetailsJson_inApp;
    }

    /**
     * Returns the remote ads flag unless the local force-disable constant is set;
     * with the constant set, or no flag yet, ads are off.
     */
    public boolean isAdsShow() {

        // Example: with CONST_FORCE_DISABLE_ADS true the result is false whatever the remote says;
        // with it false and adsShow true remotely, the result is true.
        if (!Martino_Constants.CONST_FORCE_DISABLE_ADS)
            if (adModel != null)
                if (adModel.getAdsShow() != null) {
                    return adModel.getAdsShow();
                }
        return false;
    }


    /**
     * get the flag from firebase and this flag will manage testing ads online
     */
    public boolean isTestAd() {


        // Example: with CONST_ENABLE_TEST_ADS true this returns true without reading the remote
        // flag; with it false it returns the remote flag, or false when that flag is absent.
        if (!Martino_Constants.CONST_ENABLE_TEST_ADS)
            if (adModel != null)
                if (adModel.getTestAd() != null) {
                    return adModel.getTestAd();
                }
        return Martino_Constants.CONST_ENABLE_TEST_ADS;
    }

    /**
     * remote flag to enable or disable admob, with the local constant as fallback
     */
    public boolean isAdmob() {
        // Unlike isAdsShow, here a remote value overrides the local constant whenever it is
        // present.
        if (adModel != null)
            if (adModel.isAdmob() != null) {
                return adModel.isAdmob();
            }
        return Martino_Constants.CONST_ENABLE_ADMOB;
    }


    /**
     * remote flag for admob and fb mediation, with the local constant as fallback
     */
    public boolean isAdmobMediation() {
        if (adModel != null)
            if (adModel.getAdmobAndFBMediation() != null) {
                return adModel.getAdmobAndFBMediation();
            }
        return Martino_Constants.CONST_FORCE_ENABLE_ADMOB_MEDIATION;
    }


    /**
     * USE THE FLAG FROM CLOUD FOR INDIAN IAP
     */
    public boolean isShowIAPIndia() {
        // The in-app plan is non-null only after the fetch listener or getPlanDetailJson_INAPP has
        // filled it, so earlier calls get the constant.
        if (planDetailsJson_inApp != null)
            return planDetailsJson_inApp.getIs_show_in_india();
        return Martino_Constants.CONST_SHOW_IAP_INDIA;
    }

    /**
     * Admob native ad unit id from firebase
     */
    public String getNativeAdID() {
        // The ad unit getters from here down share one rule: return the remote string when it is
        // non-null, otherwise the string resource read through the stored context; an empty remote
        // string counts as present and is returned as is.
        if (adModel != null)
            if (adModel.getNative_ad1() != null) {
                return adModel.getNative_ad1();
            }
        return context.getString(R.string.native_ad1);
    }

    /**
     * Admob banner ad unit id from firebase
     */
    public String getBannerAdID() {
        if (adModel != null)
            if (adModel.getBannerAd1() != null) {
                return adModel.getBannerAd1();
            }
        return context.getString(R.string.banner_ad1);
    }

    /**
     * admob rewarded video ad unit id configuration
     */
    public String getRewardedVideoAdID() {
        if (adModel != null)
            if (adModel.getRewardedVideoAd1() != null) {
                return adModel.getRewardedVideoAd1();
            }
        return context.getString(R.string.rewarded_video_ad1);
    }

    /**
     * ad unit id for the interstitial ad
     */
    public String getInterstitialAd1CardClick() {
        if (adModel != null)
            if (adModel.getInterstitialAd1CardClick() != null) {
                return adModel.getInterstitialAd1CardClick();
            }
        return context.getString(R.string.interstitial_ad1_card_click);
    }

    /**
     * fb native ad unit id from firebase, with the local resource as fallback
     */
    public String getNativeAd1_Fb() {
        if (adModel != null)
            if (adModel.getFb_native_ad1() != null) {
                return adModel.getFb_native_ad1();
            }
        return context.getString(R.string.fb_native_ad1);
    }

    /**
     * fb banner ad unit id from firebase, with the local resource as fallback
     */
    public String getBannerAd1_Fb() {
        if (adModel != null)
            if (adModel.getBannerAd1_Fb() != null) {
                return adModel.getBannerAd1_Fb();
            }
        return context.getString(R.string.fb_banner_ad1);
    }

    /**
     * fb rewarded video ad unit id from firebase, with the local resource as fallback
     */
    public String getRewardedVideoAd1_Fb() {
        if (adModel != null)
            if (adModel.getRewardedVideoAd1_Fb() != null) {
                return adModel.getRewardedVideoAd1_Fb();
            }
        return context.getString(R.string.fb_rewarded_video_ad1);
    }

    /**
     * fb interstitial ad unit id from firebase, with the local resource as fallback
     */
    public String getInterstitialAd1CardClick_Fb() {
        if (adModel != null)
            if (adModel.getInterstitialAd1CardClick_Fb() != null) {
                return adModel.getInterstitialAd1CardClick_Fb();
            }
        return context.getString(R.string.fb_interstitial_ad1);
    }
    // Native banner ad
    public String getFb_native_banner_ad1() {
        if (adModel != null)
            if (adModel.getFb_native_banner_ad1() != null) {
                return adModel.getFb_native_banner_ad1();
            }
        return context.getString(R.string.fb_native_banner_ad1);
    }
    /**
     * Same remote-else-resource rule, for the medium rectangle ad unit.
     */
    public String getFb_medium_rectangle_250() {
        if (adModel != null)
            if (adModel.getFb_medium_rectangle_250() != null) {
                return adModel.getFb_medium_rectangle_250();
            }
        return context.getString(R.string.fb_medium_rectangle_250);
    }
}
