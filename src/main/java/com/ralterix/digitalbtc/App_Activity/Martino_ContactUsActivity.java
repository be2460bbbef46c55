/*
 * Runs a contact form screen that checks four fields and passes them to a mail helper, but only
 * after the submit click has gone through an interstitial ad step. onCreate prefills the name from
 * the session and the email from the signed-in Firebase user, and loads interstitial, banner and
 * native ads unless the user bought ad-free or remote config turns ads off. Ad callbacks from both
 * the AdMob manager and the Facebook listener end in GoToNextActivity, which does the validation
 * and sending. One shared ProgressDialog is reused across every show and hide, and the lifecycle
 * methods pause, resume and cancel the AdMob manager's timer.
 */
package com.ralterix.digitalbtc.App_Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ralterix.digitalbtc.App_Admob.Martino_AdMobsConfigManager;
import com.ralterix.digitalbtc.App_Admob.Martino_AdMobsInterstitialAdConfig;
import com.ralterix.digitalbtc.App_FaceBook_Ads.Martino_FacebookAdsConfigManager;
import com.ralterix.digitalbtc.App_Remote_Config.Martino_RemoteConfigManager;
import com.ralterix.digitalbtc.App_Session.Martino_AppUtils;
import com.ralterix.digitalbtc.App_Session.Martino_SessionManager;
import com.ralterix.digitalbtc.R;

/**
 * Acts as its own InterstitialAdHandlerListener, so the AdMob manager reports close, not-ready and
 * progress events back here, and those events decide when the form is sent.
 */
public class Martino_ContactUsActivity extends AppCompatActivity implements Martino_AdMobsInterstitialAdConfig.InterstitialAdHandlerListener {
    private static final String TAG = "ContactUsActivity";
    private ImageView BtnForBack;
    private LinearLayout BtnForSubmit;
    private EditText EdittextForEmail;
    private EditText EdittextForMessage;
    private EditText EdittextForName;
    private EditText EdittextForSubject;
    /**
     * Created lazily on first show and then reused; it is raised both by the AdMob progress
     * callback and by the Facebook show path.
     */
    private ProgressDialog ContactusProgress;
    /**
     * Stays null unless the ad branch in onCreate ran, which is why every use checks it for null
     * first.
     */
    InterstitialAd FaceBookInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martino_contact_us);
        setStatusBarGradiant(this);
        EdittextForName = findViewById(R.id.editName);
        EdittextForEmail = findViewById(R.id.editEmail);
        EdittextForSubject = findViewById(R.id.editSubject);
        EdittextForMessage = findViewById(R.id.editMessage);
        BtnForSubmit = findViewById(R.id.btnSubmit);
        BtnForBack = findViewById(R.id.btnBack);
        // Ad-free purchase wins over remote config: a paying user gets no ad requests even when
        // ads are enabled remotely.
        if (!Martino_SessionManager.getInstance().isPurchasedAdFree() && Martino_RemoteConfigManager.getInstance().isAdsShow()) {
            RequestForInterstitialAd();
            LoadInterstitialAds();
            LoadBannerAds();
            if (Martino_RemoteConfigManager.getInstance().isAdmob()) {
                Martino_AppUtils.loadNativeAd(this, (ViewGroup) findViewById(R.id.layNative));
            } else {
                // The Facebook path casts layNative to RelativeLayout while the AdMob path needs
                // only a ViewGroup, so the layout must keep that view a RelativeLayout.
                Martino_FacebookAdsConfigManager.loadNativeFBAd(this, (RelativeLayout) findViewById(R.id.layNative));
            }
        }
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        String fName = Martino_SessionManager.getInstance().getKeyUserFirstName();
        EdittextForName.setText(fName);
        // Prefill the email field from the signed-in Firebase user, if any
        if (firebaseAuth != null && firebaseAuth.getCurrentUser() != null) {
            FirebaseUser user = firebaseAuth.getCurrentUser();
            if (user.getEmail() != null) {
                EdittextForEmail.setText(user.getEmail());
            }
        }
        // Submit never sends directly; it enters the ad flow, and sending happens when that flow
        // reports completion.
        BtnForSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdsForItemClick();
            }
        });
        BtnForBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Fields are checked in order and only the first empty one gets an error, e.g. with name and
     * subject both empty only name is flagged. The check is isEmpty, so a value of spaces passes.
     */
    private void SendEmailContactUS() {
        if (EdittextForName.getText().toString().isEmpty()) {
            EdittextForName.setError("Please Enter Name");
        } else if (EdittextForEmail.getText().toString().isEmpty()) {
            EdittextForEmail.setError("Please Enter Email");
        } else if (EdittextForSubject.getText().toString().isEmpty()) {
            EdittextForSubject.setError("Please Enter Subject");
        } else if (EdittextForMessage.getText().toString().isEmpty()) {
            EdittextForMessage.setError("Please Enter Massage");
        } else {
            Martino_AppUtils.openFeedMailer(this, "support@contact.example", EdittextForSubject.getText().toString(), EdittextForMessage.getText().toString(), EdittextForName.getText().toString(), EdittextForEmail.getText().toString());
        }
    }

    /**
     * Every completion path from the ad callbacks and the no-ad branches funnels through here.
     */
    private void GoToNextActivity() {
        SendEmailContactUS();
    }

    private void RequestForInterstitialAd() {
        // The CARD_CLICK type requested here is the same type passed to showInterstitialAd, so the
        // preloaded ad is the one shown on submit.
        if (Martino_RemoteConfigManager.getInstance().isAdmobMediation() && Martino_AdMobsConfigManager.getInstance() != null) {
            Martino_AdMobsConfigManager.getInstance().requestNewInterstitialAd(this, Martino_AdMobsInterstitialAdConfig.InterstitialAdType.CARD_CLICK);
        }
    }

    @Override
    public void onAdClosed() {
        Log.i(TAG, "mInterstitialAd - onAdClosed()");
        GoToNextActivity();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // This callback does not call GoToNextActivity, so a failed load alone does not send the
        // form.
        Log.i(TAG, "mInterstitialAd - onAdFailedToLoad()");
    }

    /**
     * Called by the manager when no ad is ready, so the user proceeds without seeing one.
     */
    @Override
    public void notLoadedYetGoAhead() {
        Log.i(TAG, " notLoadedYetGoAhead : ");
        GoToNextActivity();
    }

    @Override
    public void showProgressDialog() {
        Log.i(TAG, " showProgressDialog : ");
        // Skips the dialog when the activity can no longer host a window.
        if (Martino_AppUtils.isValidContext(this)) {
            DefaultProgressBarShowWithoutHide(R.string.loading_ad);
        }
    }

    @Override
    public void hideProgressDialog() {
        Log.i(TAG, " hideProgressDialog : ");
        DefaultProgressBarHide();
    }

    private void LoadBannerAds() {
        // The banner container is optional; without it no banner is requested.
        if (findViewById(R.id.bannerAdView) != null && Martino_AppUtils.isValidContext(this)) {
            if (Martino_RemoteConfigManager.getInstance().isAdmob()) {
                Martino_AdMobsConfigManager.getInstance().loadAdaptiveBannerWithFixHeight((FrameLayout) findViewById(R.id.bannerAdView), this, true, Martino_AdMobsConfigManager.BannerAdDivider.BOTH, null);
            } else {
                Martino_FacebookAdsConfigManager.loadNativeBannerFBAd(this, (FrameLayout) findViewById(R.id.bannerAdView));
            }
        }
    }

    /**
     * Runs only on API 21 and later, coloring the status bar, navigation bar and window background
     * from the same color resource; it is static so it can be used with any Activity.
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
     * Branch order: ad-free sends at once; AdMob hands off to the manager, whose callbacks
     * continue; a loaded Facebook ad is shown and its dismissal continues. Otherwise Facebook
     * reloads and the flow falls back to AdMob mediation or sends directly. Example: Facebook
     * selected, ad not loaded, mediation off: loadAd starts and the form is sent immediately. With
     * AdMob selected and an invalid context the click does nothing.
     */
    public void showAdsForItemClick() {
        if (Martino_SessionManager.getInstance().isPurchasedAdFree()) {
            GoToNextActivity();
        } else if (Martino_RemoteConfigManager.getInstance().isAdmob()) {
            if (Martino_AppUtils.isValidContext(this)) {
                Martino_AdMobsConfigManager.getInstance().showInterstitialAd(this, this, Martino_AdMobsInterstitialAdConfig.InterstitialAdType.CARD_CLICK, true);
            }
        } else if (FaceBookInterstitialAd != null && FaceBookInterstitialAd.isAdLoaded()) {
            // The dialog is raised before show and dismissed in onInterstitialDisplayed or
            // onError.
            DefaultProgressBarShowWithoutHide(R.string.loading_ad);
            FaceBookInterstitialAd.show();
        } else {
            if (FaceBookInterstitialAd != null) {
                FaceBookInterstitialAd.loadAd();
            }
            if (Martino_RemoteConfigManager.getInstance().isAdmobMediation()) {
                if (Martino_AppUtils.isValidContext(this)) {
                    Martino_AdMobsConfigManager.getInstance().showInterstitialAd(this, this, Martino_AdMobsInterstitialAdConfig.InterstitialAdType.CARD_CLICK, true);
                }
            } else {
                GoToNextActivity();
            }
        }
    }

    private void LoadInterstitialAds() {
        // The placement ID comes from remote config, so the Facebook unit can change without a new
        // build.
        FaceBookInterstitialAd = new InterstitialAd(this, Martino_RemoteConfigManager.getInstance().getInterstitialAd1CardClick_Fb());
        AbstractAdListener mInterstitialadListener = new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Hides the dialog in case the show path in showAdsForItemClick raised it.
                DefaultProgressBarHide();
                super.onError(ad, error);
                Log.i(TAG, "onError: error : " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
                DefaultProgressBarHide();
                // Preloads the next ad once this one is on screen, so a later submit can show one
                // again.
                if (FaceBookInterstitialAd != null && !FaceBookInterstitialAd.isAdLoaded()) {
                    FaceBookInterstitialAd.loadAd();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                DefaultProgressBarHide();
                // Dismissal is what continues the submit for the Facebook path; the reload comes
                // after so the mailer opens without waiting on it.
                GoToNextActivity();
                if (FaceBookInterstitialAd != null && !FaceBookInterstitialAd.isAdLoaded()) {
                    FaceBookInterstitialAd.loadAd();
                }
            }
        };
        // The listener is attached through the load config, which is how the callbacks above are
        // wired to this ad.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = FaceBookInterstitialAd.buildLoadAdConfig().withAdListener(mInterstitialadListener).build();
        FaceBookInterstitialAd.loadAd(loadAdConfig);
    }

    private void TimerForPause() {
        // Timer control applies only with mediation on and an existing manager, matching the guard
        // in RequestForInterstitialAd.
        if (Martino_RemoteConfigManager.getInstance().isAdmobMediation() && Martino_AdMobsConfigManager.getInstance() != null) {
            Martino_AdMobsConfigManager.getInstance().pauseTimer();
        }
    }

    private void TimerForResume() {
        if (Martino_RemoteConfigManager.getInstance().isAdmobMediation() && Martino_AdMobsConfigManager.getInstance() != null) {
            Martino_AdMobsConfigManager.getInstance().resumeTimer();
        }
    }

    private void TimerForCancel() {
        if (Martino_RemoteConfigManager.getInstance().isAdmobMediation() && Martino_AdMobsConfigManager.getInstance() != null) {
            // Removing callbacks as well as cancelling keeps queued manager work from firing after
            // this activity is destroyed.
            Martino_AdMobsConfigManager.getInstance().cancelTimer();
            Martino_AdMobsConfigManager.getInstance().removeCallbacks();
        }
    }

    /**
     * Three cases: first call builds a non-cancelable spinner and shows it; if already showing
     * only the message changes; if hidden the message is updated and it is shown again. Anything
     * thrown is printed rather than crashing the screen.
     */
    public void DefaultProgressBarShowWithoutHide(int msg) {
        try {
            if (Martino_AppUtils.isValidContext(this)) {
                if (ContactusProgress == null) {
                    ContactusProgress = new ProgressDialog(this, R.style.RoundedProgressDialog);
                    ContactusProgress.setMessage(getString(msg));
                    ContactusProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    ContactusProgress.setIndeterminate(true);
                    ContactusProgress.setCancelable(false);
                    ContactusProgress.show();
                } else if (ContactusProgress.isShowing()) {
                    ContactusProgress.setMessage(getString(msg));
                } else if (!ContactusProgress.isShowing()) {
                    ContactusProgress.setMessage(getString(msg));
                    ContactusProgress.show();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses without clearing the field, so the next show reuses the same dialog.
     */
    private void DefaultProgressBarHide() {
        if (ContactusProgress != null) {
            ContactusProgress.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume Call.");
        TimerForResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause Call.");
        TimerForPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the manager timer on destroy so it does not keep running for a closed screen.
        TimerForCancel();
    }
}
