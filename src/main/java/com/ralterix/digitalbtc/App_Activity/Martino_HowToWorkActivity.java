/*
 * Shows a static how-it-works screen with a back arrow, and decides in onCreate whether to load
 * banner ads. Ads load only when the session records no ad-free purchase and the remote config
 * enables ads. The remote config's AdMob flag then picks an AdMob adaptive banner or the Facebook
 * banners. onResume hides the banner container once an ad-free purchase is recorded, so a purchase
 * made while this screen was in the background takes effect on return.
 */
package com.ralterix.digitalbtc.App_Activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralterix.digitalbtc.App_Admob.Martino_AdMobsConfigManager;
import com.ralterix.digitalbtc.App_FaceBook_Ads.Martino_FacebookAdsConfigManager;
import com.ralterix.digitalbtc.App_Remote_Config.Martino_RemoteConfigManager;
import com.ralterix.digitalbtc.App_Session.Martino_AppUtils;
import com.ralterix.digitalbtc.App_Session.Martino_SessionManager;
import com.ralterix.digitalbtc.R;

public class Martino_HowToWorkActivity extends AppCompatActivity {
    private static final String TAG = "HowToWorkActivity";

    private ImageView BtnForBack;
    private FrameLayout FrameLayoutWorkActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.martino_how_to_app_work_activity);

        setStatusBarGradiant(this);

        BtnForBack = findViewById(R.id.btnBack);
        // This holds the same bannerAdView container that LoadBannerAds fills, kept so
        // HideBannerAds can hide it later.
        FrameLayoutWorkActivity = findViewById(R.id.bannerAdView);
        BtnForBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!Martino_SessionManager.getInstance().isPurchasedAdFree()) {
            if (Martino_RemoteConfigManager.getInstance().isAdsShow()) {
                LoadBannerAds();
                // On the Facebook path two ads load: the native banner into bannerAdView through
                // LoadBannerAds, and the 250 banner into ad_banner_50 here.
                if (!Martino_RemoteConfigManager.getInstance().isAdmob()) {
                    Martino_FacebookAdsConfigManager.loadFBBannerAd250(this,
                            (RelativeLayout) findViewById(R.id.ad_banner_50));
                }
            }
        }
    }

    private void LoadBannerAds() {
        // Nothing loads if the container is missing from the layout or the context check fails.
        // The AdMob flag is read again here to choose between the two providers.
        if (findViewById(R.id.bannerAdView) != null && Martino_AppUtils.isValidContext(this)) {
            if (Martino_RemoteConfigManager.getInstance().isAdmob()) {
                Martino_AdMobsConfigManager.getInstance().loadAdaptiveBannerWithFixHeight((FrameLayout) findViewById(R.id.bannerAdView),
                        this, true, Martino_AdMobsConfigManager.BannerAdDivider.BOTH, null);
            } else {
                Martino_FacebookAdsConfigManager.loadNativeBannerFBAd(this, (FrameLayout) findViewById(R.id.bannerAdView));
            }
        }
    }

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

    private void HideBannerAds() {
        // The null check keeps onResume harmless if the view was never found.
        if (FrameLayoutWorkActivity != null) {
            FrameLayoutWorkActivity.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catching Throwable keeps a failure in the purchase lookup or in hiding the view from
        // crashing the resume; the error is only printed.
        try {
            if (Martino_SessionManager.getInstance().isPurchasedAdFree()) {
                HideBannerAds();
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }
}
