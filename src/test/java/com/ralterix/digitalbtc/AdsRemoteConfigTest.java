/*
 * Checks how the remote config manager merges remote JSON with the bundled assets, and how screens
 * behave with AdMob ads, Facebook ads, ads off and an ad-free purchase. The inherited helpers set
 * up each case: fetchRemoteConfig takes alternating key and value strings as remote values and
 * returns the manager, signedInUser and startMain bring up the main screen, and idle lets pending
 * work finish. Tests then assert on container visibility, child counts and the next started
 * activity.
 */
package com.ralterix.digitalbtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralterix.digitalbtc.App_Activity.Martino_ContactUsActivity;
import com.ralterix.digitalbtc.App_Activity.Martino_HowToWorkActivity;
import com.ralterix.digitalbtc.App_Activity.Martino_MainActivity;
import com.ralterix.digitalbtc.App_Activity.Martino_ProfileActivity;
import com.ralterix.digitalbtc.App_Activity.Martino_SettingActivity;
import com.ralterix.digitalbtc.App_Activity.Martino_UpgradePlanActivity_InApp;
import com.ralterix.digitalbtc.App_Remote_Config.Martino_RemoteConfigManager;
import com.ralterix.digitalbtc.App_Session.Martino_Constants;
import com.ralterix.digitalbtc.App_Session.Martino_SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;


@RunWith(RobolectricTestRunner.class)
public class AdsRemoteConfigTest extends AppTestBase {

    /**
     * The share link the bundled plan asset is expected to carry.
     */
    private static final String SHARE = "https://play.google.com/store/apps/details?id=com.ralterix.digitalbtc";

    @Test
    public void withNoRemoteValuesTheBundledAssetsAreUsed() {
        // With no arguments there are no remote values, so every getter must answer from the
        // bundled assets.
        Martino_RemoteConfigManager config = fetchRemoteConfig();
        assertTrue(config.isAdsShow());
        // The asset turns test ads on although CONST_ENABLE_TEST_ADS is false, so this value comes
        // from the asset.
        assertTrue(config.isTestAd());
        assertTrue(config.isAdmob());
        assertTrue(config.isAdmobMediation());
        assertFalse(config.isShowIAPIndia());
        assertEquals(5, config.getPlanDetailJson().getPlanDetails().size());
        assertEquals("$1.99", config.getPlanDetailJson_INAPP().getPlanDetails().get(0).getPriceInApp());
        assertEquals(SHARE, Martino_Constants.SHARE_LINK);
        assertEquals("admob-banner-1", config.getBannerAdID());
        assertEquals("admob-interstitial-1", config.getInterstitialAd1CardClick());
        assertEquals("fb-native-1", config.getNativeAd1_Fb());
        assertEquals("fb-rectangle-250", config.getFb_medium_rectangle_250());
    }

    @Test
    public void remoteValuesThatParseReplaceTheAssetsAndMissingKeysFallBack() {
        // Each remote JSON is partial: keys that are present win, and absent ones are filled key
        // by key rather than by replacing the whole document.
        Martino_RemoteConfigManager config = fetchRemoteConfig(
                "ad_json", "{\"ads_show\":false,\"test_ad\":false,\"banner_ad1\":\"remote-banner\"}",
                "purchase_plan_json", "{\"plan_details\":[],\"share_link\":\"https://share.example/app\",\"cash_free_client_id\":\"cf-id\"}",
                "purchase_plan_json_in_app", "{\"plan_details\":[],\"is_show_in_india\":true}");
        assertFalse(config.isAdsShow());
        assertFalse(config.isTestAd());
        // With admob and mediation absent from ad_json, the results must equal the build-time
        // constants.
        assertEquals(Martino_Constants.CONST_ENABLE_ADMOB, config.isAdmob());
        assertEquals(Martino_Constants.CONST_FORCE_ENABLE_ADMOB_MEDIATION, config.isAdmobMediation());
        assertEquals("remote-banner", config.getBannerAdID());
        // The native ID is absent from the remote JSON, so it still comes from the bundled asset.
        assertEquals("admob-native-1", config.getNativeAdID());
        assertEquals("https://share.example/app", Martino_Constants.SHARE_LINK);
        assertEquals("cf-id", Martino_RemoteConfigManager.CASH_FREE_CLIENT_ID);
        assertTrue(config.isShowIAPIndia());
    }

    @Test
    public void remoteValuesThatDoNotParseFallBackToTheAssets() {
        // Each value is malformed differently, as an unclosed object, an unclosed array and a
        // doubled brace, and each must fall back to its whole asset.
        Martino_RemoteConfigManager config = fetchRemoteConfig("ad_json", "{not json", "purchase_plan_json", "[1,2", "purchase_plan_json_in_app", "{{");
        assertTrue(config.isAdsShow());
        assertEquals("admob-banner-1", config.getBannerAdID());
        assertEquals(5, config.getPlanDetailJson().getPlanDetails().size());
        // A failed parse keeps the asset's five plans rather than leaving an empty list.
        assertEquals(5, config.getPlanDetailJson_INAPP().getPlanDetails().size());
        assertFalse(config.isShowIAPIndia());
    }

    private static ViewGroup view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void withAdsOnTheAdMobBannerAndNativeRunAndLeaveTheScreenUsable() throws Exception {
        // a new process: no remote config manager yet, then the app's start, then a login
        Field manager = Martino_RemoteConfigManager.class.getDeclaredField("btcRemoteConfigManager");
        manager.setAccessible(true);
        manager.set(null, null);
        // Calling the Application's onCreate directly repeats the start sequence.
        RuntimeEnvironment.getApplication().onCreate();
        idle(100);
        signedInUser();
        Martino_MainActivity main = startMain().get();
        assertEquals(1, view(main, R.id.bannerAdView).getChildCount());
        assertEquals(View.VISIBLE, view(main, R.id.bannerAdView).getVisibility());
        // A hidden native container means the load failed, because the shown loaders set GONE only
        // in their error callbacks.
        assertEquals(View.GONE, view(main, R.id.layNative).getVisibility());
        // the stand-in's "no fill" leaves the tap-to-retry view, and a tap retries
        assertEquals(View.GONE, main.findViewById(R.id.layLoadingView).getVisibility());
        main.findViewById(R.id.layFailedView).performClick();
        // The loading view must appear at once, before the retry's result arrives.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layLoadingView).getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layFailedView).getVisibility());

        Activity contact = Robolectric.buildActivity(Martino_ContactUsActivity.class).setup().get();
        Activity inApp = Robolectric.buildActivity(Martino_UpgradePlanActivity_InApp.class).setup().get();
        // Both screens start their ad loads during setup, and idle lets those loads finish before
        // the checks.
        idle(500);
        assertEquals(1, view(contact, R.id.bannerAdView).getChildCount());
        assertEquals(View.GONE, view(contact, R.id.layNative).getVisibility());
        assertEquals(1, view(inApp, R.id.bannerAdView).getChildCount());

        main.findViewById(R.id.btnProfile).performClick();
        assertEquals(Martino_ProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withFacebookAdsTheContainersHideWhenNothingFillsAndTapsGoOn() {
        signedInUser();
        // With admob false and mediation off, the ad screens take the Facebook path.
        fetchRemoteConfig("ad_json", "{\"ads_show\":true,\"admob\":false,\"admob_and_fb_meditation\":false}");
        Martino_MainActivity main = startMain().get();
        // With no Facebook fill, each container ends GONE through the Listener's onError.
        assertEquals(View.GONE, view(main, R.id.bannerAdView).getVisibility());
        assertEquals(View.GONE, view(main, R.id.layNative).getVisibility());
        Activity how = Robolectric.buildActivity(Martino_HowToWorkActivity.class).setup().get();
        idle(500);
        assertEquals(View.GONE, view(how, R.id.bannerAdView).getVisibility());
        assertEquals(View.GONE, view(how, R.id.ad_banner_50).getVisibility());

        main.findViewById(R.id.btnSetting).performClick();
        assertEquals(Martino_SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withAdsOffOrAdFreeNoAdLoads() {
        signedInUser();
        fetchRemoteConfig("ad_json", "{\"ads_show\":false}");
        Martino_MainActivity main = startMain().get();
        assertEquals(0, view(main, R.id.bannerAdView).getChildCount());
        // With no load attempted, nothing hides the native container, so it keeps its visible
        // state, unlike after a failed load.
        assertEquals(View.VISIBLE, view(main, R.id.layNative).getVisibility());
        // a menu tap goes on at once, with no interstitial load left to run
        main.findViewById(R.id.btnShare).performClick();
        // An idle main looper right after the tap shows that nothing, such as an interstitial
        // load, was queued before the chooser opened.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        fetchRemoteConfig();
        // The bundled config turns ads back on, so this shows that the ad-free purchase alone
        // keeps ads away.
        Martino_SessionManager.getInstance().setIsPurchaseAdFree(true);
        Activity contact = Robolectric.buildActivity(Martino_ContactUsActivity.class).setup().get();
        idle(500);
        assertEquals(0, view(contact, R.id.bannerAdView).getChildCount());
        assertEquals(View.VISIBLE, view(contact, R.id.layNative).getVisibility());
    }

    @Test
    public void aClosedInterstitialGoesOnAndTheWaitingDialogIsHiddenAgain() {
        signedInUser();
        Martino_MainActivity main = startMain().get();
        main.findViewById(R.id.btnSetting).performClick();
        // Taking the started activity here empties the queue, so the check after onAdClosed sees
        // only what that callback starts.
        shadowOf(main).getNextStartedActivity();

        main.showProgressDialog();
        ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        main.hideProgressDialog();
        assertFalse(waiting.isShowing());
        // Closing the interstitial must finish the Settings navigation from the earlier tap.
        main.onAdClosed();
        assertEquals(Martino_SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Martino_ContactUsActivity contact = Robolectric.buildActivity(Martino_ContactUsActivity.class).setup().get();
        ((EditText) contact.findViewById(R.id.editName)).setText("Ann");
        ((EditText) contact.findViewById(R.id.editEmail)).setText("ann@mail.test");
        ((EditText) contact.findViewById(R.id.editSubject)).setText("Help");
        ((EditText) contact.findViewById(R.id.editMessage)).setText("Hi");
        // With all four fields filled, closing the ad goes on to open the mail chooser.
        contact.onAdClosed();
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }
}
