/*
 * Plain Gson holder for the ad settings. Gson fills the private fields by the names in
 * @SerializedName, and the getters return them unchanged. There are no setters, so values come
 * only from parsing.
 */
package com.ralterix.digitalbtc.App_Admob;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the ad configuration (ad_model.json, or the remote "ad_json"). Every value is a
 * wrapper or a string, so a key missing from the JSON stays null and the caller's fallback decides.
 */
public class Martino_AdModel {

    /**
     * The four switches; callers that unbox these must handle null first.
     */
    @SerializedName("ads_show")
    private Boolean adsShow;
    @SerializedName("test_ad")
    private Boolean testAd;
    @SerializedName("admob")
    private Boolean admob;
    /**
     * Gson matches this key letter for letter, so the JSON must use it as written.
     */
    @SerializedName("admob_and_fb_meditation")
    private Boolean admobAndFBMediation;

    /**
     * AdMob ad unit ids, one per format; the JSON keys, not the field names, must match the
     * configuration text.
     */
    @SerializedName("native_ad1")
    private String native_ad1;
    @SerializedName("banner_ad1")
    private String bannerAd1;
    @SerializedName("rewarded_video_ad1")
    private String rewardedVideoAd1;
    @SerializedName("interstitial_ad1_card_click")
    private String interstitialAd1CardClick;

    /**
     * Ids under the fb_ keys. Several fields have names that differ from their keys, e.g.
     * bannerAd1_Fb reads "fb_banner_ad1" and interstitialAd1CardClick_Fb reads
     * "fb_interstitial_ad1".
     */
    @SerializedName("fb_native_ad1")
    private String fb_native_ad1;
    @SerializedName("fb_banner_ad1")
    private String bannerAd1_Fb;
    @SerializedName("fb_rewarded_video_ad1")
    private String rewardedVideoAd1_Fb;
    @SerializedName("fb_interstitial_ad1")
    private String interstitialAd1CardClick_Fb;
    @SerializedName("fb_native_banner_ad1")
    private String fb_native_banner_ad1;
    @SerializedName("fb_medium_rectangle_250")
    private String fb_medium_rectangle_250;

    public Boolean getAdsShow() {
        return adsShow;
    }

    public Boolean getTestAd() {
        return testAd;
    }

    /**
     * Named like a boolean test but returns the Boolean wrapper, which is null when "admob" is
     * absent.
     */
    public Boolean isAdmob() {
        return admob;
    }

    public Boolean getAdmobAndFBMediation() {
        return admobAndFBMediation;
    }

    public String getNative_ad1() {
        return native_ad1;
    }

    public String getBannerAd1() {
        return bannerAd1;
    }

    public String getRewardedVideoAd1() {
        return rewardedVideoAd1;
    }

    public String getInterstitialAd1CardClick() {
        return interstitialAd1CardClick;
    }

    public String getFb_native_ad1() {
        return fb_native_ad1;
    }

    public String getBannerAd1_Fb() {
        return bannerAd1_Fb;
    }

    public String getRewardedVideoAd1_Fb() {
        return rewardedVideoAd1_Fb;
    }

    public String getInterstitialAd1CardClick_Fb() {
        return interstitialAd1CardClick_Fb;
    }

    public String getFb_native_banner_ad1() {
        return fb_native_banner_ad1;
    }

    public String getFb_medium_rectangle_250() {
        return fb_medium_rectangle_250;
    }
}
