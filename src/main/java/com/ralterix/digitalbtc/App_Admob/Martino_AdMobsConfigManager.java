/*
 * Single shared holder of AdMob settings and of the banner and interstitial handlers. Setter
 * methods return the same instance so settings can be chained. Banner and interstitial calls read
 * their ad unit ids from Martino_RemoteConfigManager at call time and pass them on. Each handler
 * call first creates its handler if the init method was never called, so using a handler before
 * its init still works. The ad-free flag and the remote isAdsShow switch stop an interstitial
 * before its handler is touched.
 */
package com.ralterix.digitalbtc.App_Admob;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ralterix.digitalbtc.App_Remote_Config.Martino_RemoteConfigManager;

import java.util.ArrayList;

/**
 * Process-wide entry to the AdMob banner and interstitial. Main configures it through the builder
 * chain; screens that open without Main's set-up still get working handlers, made on first use.
 */
public class Martino_AdMobsConfigManager {

    public enum BannerAdDivider {
        BOTH
    }

    public enum NoOfInterstitialAd {
        THREE
    }

    /**
     * Created lazily in getInstance and kept for the life of the process.
     */
    private static Martino_AdMobsConfigManager instance;

    private Context context;
    private String consentTestID = "";
    private String privacyPolicyLink = "";
    private ArrayList<String> testDeviceList = new ArrayList<>();
    private boolean isTestAdEnable = false;
    private boolean isPurchaseAdFree = false;
    private boolean isDebugBuild = false;
    private NoOfInterstitialAd noOfInterstitialAd = NoOfInterstitialAd.THREE;
    private AdRequest adRequest;
    private Martino_AdMobsBannerAdConfig bannerAdConfig;
    private Martino_AdMobsInterstitialAdConfig interstitialAdConfig;

    /**
     * synchronized so that two threads asking at once still share one instance.
     */
    public static synchronized Martino_AdMobsConfigManager getInstance() {
        if (instance == null) instance = new Martino_AdMobsConfigManager();
        return instance;
    }

    public void initObAdMobConfigManager(Context context) {
        // Keeps the application context, so the process-wide singleton never holds on to a screen.
        this.context = context.getApplicationContext();
    }

    /**
     * Setters of this chain store their value and return this, e.g.
     * getInstance().setTestAdEnable(true).setPurchaseAdFree(false).
     */
    public Martino_AdMobsConfigManager setConsentTestID(String consentTestID) {
        this.consentTestID = consentTestID;
        return this;
    }

    public Martino_AdMobsConfigManager setPrivacyPolicyLink(String privacyPolicyLink) {
        this.privacyPolicyLink = privacyPolicyLink;
        return this;
    }

    public Martino_AdMobsConfigManager setTestDeviceList(ArrayList<String> testDeviceList) {
        this.testDeviceList = testDeviceList;
        return this;
    }

    public Martino_AdMobsConfigManager setTestAdEnable(boolean testAdEnable) {
        this.isTestAdEnable = testAdEnable;
        return this;
    }

    public Martino_AdMobsConfigManager setPurchaseAdFree(boolean purchaseAdFree) {
        this.isPurchaseAdFree = purchaseAdFree;
        return this;
    }

    public Martino_AdMobsConfigManager setBuildConfig(boolean isDebugBuild) {
        this.isDebugBuild = isDebugBuild;
        return this;
    }

    /**
     * Replaces any earlier banner handler with a new one.
     */
    public Martino_AdMobsConfigManager initBannerAdHandler() {
        bannerAdConfig = new Martino_AdMobsBannerAdConfig();
        return this;
    }

    /**
     * Remembers the count so that a lazy re-creation in interstitial() uses the same one. It also
     * replaces any interstitial handler, dropping an ad that handler had loaded.
     */
    public Martino_AdMobsConfigManager initInterstitialHandler(NoOfInterstitialAd noOfInterstitialAd) {
        this.noOfInterstitialAd = noOfInterstitialAd;
        interstitialAdConfig = new Martino_AdMobsInterstitialAdConfig();
        return this;
    }

    // native ads load per screen through Martino_AppUtils.loadNativeAd: nothing to prepare
    public Martino_AdMobsConfigManager initNativeHandler() {
        return this;
    }

    // no screen shows a rewarded ad: nothing to prepare
    public Martino_AdMobsConfigManager initRewardedHandler() {
        return this;
    }

    public boolean isPurchaseAdFree() {
        return isPurchaseAdFree;
    }

    public AdRequest getAdRequestInstance() {
        // Created on first use and shared afterwards by every request.
        if (adRequest == null) adRequest = new AdRequest.Builder().build();
        return adRequest;
    }

    // one app open request per show, with no retry after a failed load
    public boolean isAppOpenAdOneTimeRequest() {
        return true;
    }

    public void loadAdaptiveBannerWithFixHeight(FrameLayout frameLayout, Activity activity, boolean loadRandomAnimation, BannerAdDivider divider, AdListener adListener) {
        // Creates the banner handler if initBannerAdHandler was never called; the banner ad id is
        // read from remote config on every call.
        if (bannerAdConfig == null) initBannerAdHandler();
        bannerAdConfig.loadAdaptiveBannerWithFixHeight(frameLayout, activity, Martino_RemoteConfigManager.getInstance().getBannerAdID(), loadRandomAnimation, divider, adListener);
    }

    public void requestNewInterstitialAd(Activity activity, Martino_AdMobsInterstitialAdConfig.InterstitialAdType type) {
        // The interstitial id comes from remote config each time. The handler itself skips the
        // request when the id is null or empty, or when an ad is already loaded or loading.
        interstitial().requestNewInterstitialAd(activity, Martino_RemoteConfigManager.getInstance().getInterstitialAd1CardClick());
    }

    public void showInterstitialAd(Activity activity, Martino_AdMobsInterstitialAdConfig.InterstitialAdHandlerListener listener, Martino_AdMobsInterstitialAdConfig.InterstitialAdType type, boolean showProgress) {
        // With an ad-free purchase or ads switched off remotely, the caller goes on at once and no
        // ad is loaded or shown.
        if (isPurchaseAdFree || !Martino_RemoteConfigManager.getInstance().isAdsShow()) {
            listener.notLoadedYetGoAhead();
            return;
        }
        interstitial().showInterstitialAd(activity, listener, Martino_RemoteConfigManager.getInstance().getInterstitialAd1CardClick(), showProgress);
    }

    /**
     * The timer methods pass through to the handler, which pauses, resumes or clears the delay
     * before a ready ad shows.
     */
    public void pauseTimer() {
        interstitial().pauseTimer();
    }

    public void resumeTimer() {
        interstitial().resumeTimer();
    }

    public void cancelTimer() {
        interstitial().cancelTimer();
    }

    public void removeCallbacks() {
        interstitial().removeCallbacks();
    }

    private Martino_AdMobsInterstitialAdConfig interstitial() {
        // Lazily creates the handler with the count last given to initInterstitialHandler, THREE
        // by default.
        if (interstitialAdConfig == null) initInterstitialHandler(noOfInterstitialAd);
        return interstitialAdConfig;
    }
}
