/*
 * Runs the home screen of a point-counting mining simulation. It restores a saved counter from
 * session storage, credits the points earned while the app was closed, then runs a one-second
 * countdown that adds the plan rate on every tick and saves the state each time. Menu clicks store
 * a code in selectionType and go through an interstitial ad first; the ad callbacks then call
 * GoToNextActivity, which acts on the stored code. On resume it connects to Play Billing through
 * Martino_PurchaseBillingClient, and the listener callbacks update the ad-free flag, cached prices
 * and, after a plan has expired, the plan itself. Plan speed, plan type and expiry live in static
 * fields on Martino_Constants that restore, save and renewal all share.
 */
package com.ralterix.digitalbtc.App_Activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ralterix.digitalbtc.App_Admob.Martino_AdMobsConfigManager;
import com.ralterix.digitalbtc.App_Admob.Martino_AdMobsInterstitialAdConfig;
import com.ralterix.digitalbtc.App_Billing.Martino_PurchaseBillingClient;
import com.ralterix.digitalbtc.App_Dialog.Martino_NoInternetDialogFragment;
import com.ralterix.digitalbtc.App_FaceBook_Ads.Martino_FacebookAdsConfigManager;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_MiningDataJson;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_PlanDetailsJson;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_PlanItem;
import com.ralterix.digitalbtc.App_Remote_Config.Martino_RemoteConfigManager;
import com.ralterix.digitalbtc.App_Session.Martino_AppUtils;
import com.ralterix.digitalbtc.App_Session.Martino_Constants;
import com.ralterix.digitalbtc.App_Session.Martino_SessionManager;
import com.ralterix.digitalbtc.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Text views throughout are filled from concatenated strings and numbers, so the SetTextI18n lint
 * warning is turned off for the whole class rather than at each call.
 */
@SuppressLint("SetTextI18n")
public class Martino_MainActivity extends AppCompatActivity implements View.OnClickListener, Martino_AdMobsInterstitialAdConfig.InterstitialAdHandlerListener, Martino_PurchaseBillingClient.BillingUpdatesListener {

    private static final String TAG = "MainActivity";
    /**
     * Static, so it outlives any single activity instance. initAdMob appends to it on every
     * onCreate that takes the AdMob path, so the same entry can be added again when the activity
     * is recreated.
     */
    public static ArrayList<String> TestDeviceList = new ArrayList<String>();
    /**
     * Menu action codes. onClick stores one of them in selectionType, and GoToNextActivity reads
     * it back after the ad step. Because the two calls are separated by an ad, the codes must stay
     * distinct.
     */
    private final static int UPGRADE_PLAN = 1;
    private final static int START_MINING = 2;
    private final static int WITHDRAWAL = 3;
    private final static int PROFILE = 4;
    private final static int SETTING = 5;
    private final static int LOGOUT = 6;
    private final static int UPGRADE_SPEED = 7;
    private final static int SHARE = 8;
    private final static int DASHBOARD = 9;
    /**
     * Plan codes 1 to 5 serve three purposes: they are getSubsUnit_ID keys, the CURRENT_PLAN
     * values in setUserPlan, and, minus one, indexes into the remote plan list in
     * setAutoPurchaseUser. Renumbering them shifts all three.
     */
    private final static int BASIC_PLAN = 1;
    private final static int STANDARD_PLAN = 2;
    private final static int SILVER_PLAN = 3;
    private final static int GOLD_PLAN = 4;
    private final static int DIAMOND_PLAN = 5;
    /**
     * Only setCurrentPurchaseType reads this, where it selects the in-app purchase type when the
     * application allows both types.
     */
    private final static int ONE_TIME = 6;
    /**
     * Static and not final: initPaymentVariables overwrites it from an integer string resource on
     * every onCreate.
     */
    private static int DEFAULT_PURCHASE_SELECTION = 0;
    /**
     * The miner image swapped by the countdown and by the start-mining branch of GoToNextActivity.
     */
    private ImageView iv_startImage;
    private TextView txtForCounter;
    private LinearLayout BtnForStartMining;
    private TextView txtForPointPerHr;
    private LinearLayout BtnForUpgradePlan;
    private TextView txtForCurrentPlan, txtForCurrentPlan1, txtForMiningStop, txtForActiveMiner;
    private LinearLayout BtnForWithdraw;
    private LinearLayout LayForLayers;
    private ImageView BtnForCloseLayer;
    private ImageView BtnForSideMenu;
    private LinearLayout BtnForSetting;
    private LinearLayout BtnForShare;
    private LinearLayout BtnForLogout;
    private LinearLayout BtnForProfile;
    private LinearLayout BtnForUpgradeSpeed;
    private LinearLayout BtnForDashboard;
    private LinearLayout layForTransference;
    private ImageView imgForTransView;
    /**
     * Starts as UPGRADE_PLAN. It holds the last clicked action until an ad callback or a direct
     * call consumes it in GoToNextActivity.
     */
    private int selectionType = 1;
    /**
     * Equals EndTimeCount minus StartTimeCount, in milliseconds. A negative value means the saved
     * session end has already passed, and it is also the duration handed to the countdown timer.
     */
    private long RemainingTimeCount = 0;
    /**
     * Epoch milliseconds at which the current session stops. It is saved with the mining record
     * and read back on the next restore.
     */
    private long EndTimeCount = 0;
    /**
     * Epoch milliseconds of the current restore or manual start, used as "now" in the credit
     * calculations of getUserMiningData.
     */
    private long StartTimeCount = 0;
    /**
     * The only running countdown. StartMiningCountDown cancels any existing one before replacing
     * it, and logout and onDestroy cancel it so that no tick saves data afterwards.
     */
    private CountDownTimer CountDownTimerWithPauseForMain;
    /**
     * True while the countdown runs. It stops the start button from scheduling a second session.
     */
    private boolean isUserMining = false;
    /**
     * Tracks whether the side panel is open. mainlayerView sets it before the animation runs, so
     * the next toggle flips from the intended state.
     */
    private boolean isMainLayer = false;
    private TextView txtForUserName;
    private RelativeLayout LayForActiveMiner;
    private TextView txtForExpireTime;
    /**
     * Debounce flag for the side panel. It is set on each toggle and cleared 500 ms later on the
     * shared handler.
     */
    private boolean isUserDisableLayerClick = false;
    /**
     * Armed by the first back press and cleared after two seconds. A second press inside that
     * window exits.
     */
    private boolean UserDoubleBackToExitPressedOnce = false;
    /**
     * Updated by the connectivity monitor. While it is false the counter and timer labels stop
     * updating, but points still accumulate and are saved every tick.
     */
    private boolean isUserInternetConnect = false;
    private FrameLayout FrameLayoutForMain;
    /**
     * Starts as true and is reset from the currency code of each plan product in
     * onSkuDetailsResponse. Until billing answers, the upgrade routing treats the user as paying
     * in INR.
     */
    private boolean IS_IN_INDIA = true;
    /**
     * Set in getUserMiningData when the stored expiry has passed. setAutoPurchaseUser reads it to
     * decide whether an active subscription should start a new plan term.
     */
    private boolean IS_PLAN_EXPIRE = false;//is user current mining plan expire
    /**
     * The signed-in email. It is stamped on every saved mining record and compared on restore, so
     * records from another account are ignored.
     */
    private String EmailId;
    /**
     * One dialog reused across ad loads. It is created on first use and then only re-shown or
     * dismissed.
     */
    private ProgressDialog MainProgress;
    /**
     * Expose-only Gson used for the mining record. It must exist before getUserMiningData runs in
     * onCreate.
     */
    private Gson gson;
    private Gson purchaseGson; // billing objects; gson above keeps only @Expose fields
    private TextView txtForUpgrade;
    /**
     * Created lazily by getUserHandlerInstance and used only for the panel debounce.
     */
    private Handler CommonHandler;
    private TextView tvForName;
    /**
     * Kept so that repeated disconnect events reuse the dialog already shown, and so that a
     * reconnect can dismiss it.
     */
    private Martino_NoInternetDialogFragment DialogFragmentNoInternet;
    private TextView txtForStartNow;
    /**
     * Product ids read from string resources in initPaymentVariables. getSubsUnit_ID maps the plan
     * codes onto them.
     */
    private String BASIC_PURCHASE_USER_ID = "";
    private String SILVER_PURCHASE_USER_ID = "";
    private String STANDARD_PURCHASE_USER_ID = "";
    private String GOLD_PURCHASE_USER_ID = "";
    private String DIAMOND_PURCHASE_USER_ID = "";
    /**
     * Ensures onResume sets up billing only once per activity instance. The reconnect path in the
     * connectivity listener calls initInAppPayment again on its own.
     */
    private boolean isUserInitPayment = false;
    /**
     * The purchase mode configured for the app in resources. It is compared against the three type
     * strings below to pick the product lists.
     */
    private String APPLICATION_USER_PURCHASE_TYPE = "";
    /**
     * The purchase type chosen by setCurrentPurchaseType. userHasAlreadyOwnedPremium reads it.
     */
    private String CURRENT_USER_PURCHASE_TYPE = "";
    private String PRICE_USER_CURRENCY = "";
    private String PURCHASE_USER_ID_AD_FREE = "";
    private String PURCHASE_USER_TYPE_BOTH = "";
    private String PURCHASE_USER_TYPE_INAPP = "";
    private String PURCHASE_USER_TYPE_SUB = "";
    /**
     * Passed as the app label in billing crash reports built by
     * Martino_AppUtils.throwFatalWithParams.
     */
    private String AppNAME = "ETH Mining";
    /**
     * Text shown in a snackbar when billing cannot connect or its service is unavailable.
     */
    private String ErrorNoUnableToConnect = "";
    /**
     * Raw point count scaled by 10^8: every display divides it by 100000000 and rounds down to
     * eight decimals. For example, 250000000 is shown as 2.50000000, and 1 is shown as 0.00000001.
     */
    private long NewUserCounter = 0;
    /**
     * Created in loadInterstitialAds. It is shown from showUserItemClickAd and reloaded after each
     * display or dismissal so that the next click has an ad ready.
     */
    InterstitialAd FaceBookInterstitialAd;

    /**
     * Startup order matters here. Remote config must be initialised before any ad flag is read,
     * and payment ids must be loaded before billing starts in onResume. The expose-only Gson has
     * to exist before the saved mining session is restored and its countdown resumed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martino_activity_main);
        setStatusBarGradiant(this);
        Martino_RemoteConfigManager.getInstance().initRemoteConfigManager(getApplicationContext());
        // Loads the product ids and type strings. Later billing callbacks compare against these
        // fields, so this call has to come before any of them.
        initPaymentVariables();
        txtForCounter = findViewById(R.id.txtCounter);
        BtnForStartMining = findViewById(R.id.btnStartMining);
        txtForPointPerHr = findViewById(R.id.txtPointPerHr);
        BtnForUpgradePlan = findViewById(R.id.btnUpgradePlan);
        txtForCurrentPlan = findViewById(R.id.txtCurrentPlan);
        txtForCurrentPlan1 = findViewById(R.id.txtCurrentPlan1);
        BtnForWithdraw = findViewById(R.id.btnWithdraw);
        txtForMiningStop = findViewById(R.id.txtMiningStop);
        txtForActiveMiner = findViewById(R.id.txtActiveMiner);
        LayForLayers = findViewById(R.id.layLayers);
        BtnForCloseLayer = findViewById(R.id.btnCloseLayer);
        BtnForSideMenu = findViewById(R.id.btnSideMenu);
        BtnForSetting = findViewById(R.id.btnSetting);
        BtnForShare = findViewById(R.id.btnShare);
        BtnForLogout = findViewById(R.id.btnLogout);
        BtnForProfile = findViewById(R.id.btnProfile);
        BtnForUpgradeSpeed = findViewById(R.id.btnUpgradeSpeed);
        BtnForDashboard = findViewById(R.id.btnDashboard);
        layForTransference = findViewById(R.id.layTransference);
        imgForTransView = findViewById(R.id.imgTransView);
        iv_startImage = findViewById(R.id.iv_start);
        txtForUserName = findViewById(R.id.txtUserName);
        LayForActiveMiner = findViewById(R.id.layActiveMiner);
        FrameLayoutForMain = findViewById(R.id.bannerAdView);
        txtForStartNow = findViewById(R.id.txtStartNow);
        txtForExpireTime = findViewById(R.id.txtExpireTime);
        txtForUpgrade = findViewById(R.id.txtUpgrade);
        tvForName = findViewById(R.id.tvName);

        // Every button routes to onClick, which branches on the view id.
        BtnForStartMining.setOnClickListener(this);
        BtnForCloseLayer.setOnClickListener(this);
        BtnForUpgradePlan.setOnClickListener(this);
        BtnForUpgradeSpeed.setOnClickListener(this);
        BtnForDashboard.setOnClickListener(this);
        BtnForWithdraw.setOnClickListener(this);
        BtnForProfile.setOnClickListener(this);
        BtnForSetting.setOnClickListener(this);
        BtnForLogout.setOnClickListener(this);
        BtnForSideMenu.setOnClickListener(this);
        BtnForShare.setOnClickListener(this);
        // Starts the connectivity monitor whose callbacks set isUserInternetConnect and show or
        // dismiss the no-internet dialog.
        userRegisterNetworkCallback();// start listen user connection
        // The panel starts hidden, which matches the initial isMainLayer value of false. The first
        // toggle then opens it.
        LayForLayers.setVisibility(View.GONE);


        // AdMob is configured only when all three conditions hold: no ad-free purchase is stored,
        // remote config enables ads, and remote config enables mediation.
        if (!Martino_SessionManager.getInstance().isPurchasedAdFree()) {
            if (Martino_RemoteConfigManager.getInstance().isAdsShow()) {
                if (Martino_RemoteConfigManager.getInstance().isAdmobMediation()) {

                    initAdMob();

                }
            }
        }

        // Builds the filtering Gson: only fields marked @Expose are written or read, and NaN or
        // infinite values are allowed when serialising.
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeSpecialFloatingPointValues().create();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String userName = "";
        if (user != null) {
            Log.i(TAG, "onCreate: currentUser : " + user.getEmail());
            Log.i(TAG, "onCreate: currentUser : " + user.getUid());
            EmailId = user.getEmail();
            // Name fallback chain: the account display name first, then the stored first and last
            // names joined by a newline, then the email. If both stored names are empty the joined
            // text is just a newline, which trims to nothing, so the email is used.
            if (user.getDisplayName() != null && !user.getDisplayName().isEmpty())
                userName = user.getDisplayName();
            else {
                String firstName = Martino_SessionManager.getInstance().getKeyUserFirstName();
                String lastName = Martino_SessionManager.getInstance().getKeyUserLastName();
                userName = firstName + "\n" + lastName;
            }
            if (userName.trim().isEmpty()) userName = EmailId;

            Log.i(TAG, "onCreate: userName : " + userName);
            txtForUserName.setText(userName);
            tvForName.setText(userName);

        }

        // Passing false restores a session without starting a new one. The countdown resumes only
        // when a saved record matches this email.
        getUserMiningData(false);

        if (txtForPointPerHr != null) {

            // Shows the per-tick gain. With HASH_RATE_SPEED at 1 the label reads "+ 0.00000001";
            // at 500 it reads "+ 0.00000500".
            BigDecimal counter = new BigDecimal(Martino_Constants.HASH_RATE_SPEED);
            BigDecimal divisor = new BigDecimal("100000000");
            BigDecimal points = counter.divide(divisor, 8, RoundingMode.FLOOR);
            points = points.abs();

            txtForPointPerHr.setText("+ " + points.toPlainString());

            Log.i(TAG, "onCreate: txtPointPerHr : " + points.toPlainString());
        }

        // Any touch on the overlay toggles the side panel. Returning false lets the same event
        // keep propagating to other handlers.
        layForTransference.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        closeMainLayer();

                }
                return false;
            }
        });

        // Plays the attention animation on the upgrade label indefinitely. A failure in the
        // animation library is only printed, and the screen continues without it.
        try {
            YoYo.with(Techniques.DropOut)
                    .duration(1400)
                    .repeat(Animation.INFINITE)
                    .playOn(txtForUpgrade);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Ad loading runs under the same ad-free and ads-enabled checks. The Facebook interstitial
        // is loaded whichever network is active, while the native ad slot picks AdMob or Facebook
        // from the isAdmob flag.
        if (!Martino_SessionManager.getInstance().isPurchasedAdFree()) {

            if (Martino_RemoteConfigManager.getInstance().isAdsShow()) {

                Log.i(TAG, "onCreate: isAdmob : " + Martino_RemoteConfigManager.getInstance().isAdmob());

                // Preloads an AdMob interstitial for the click flow. The method itself does
                // nothing unless mediation is enabled.
                requestForInterstitialAd();
                loadInterstitialAds();
                loadBannerAds();

                if (Martino_RemoteConfigManager.getInstance().isAdmob()) {

                    ViewGroup layNative = findViewById(R.id.layNative);

                    Martino_AppUtils.loadNativeAd(this, layNative);

                } else {

                    RelativeLayout relativeLayout = findViewById(R.id.layNative);
                    Martino_FacebookAdsConfigManager.loadNativeFBAd(this, relativeLayout);
                }

            }

        }


    }


    /**
     * Gives the status bar, navigation bar and window background the theme colour on API 21 and
     * above. It is public and static, so it can be applied to any Activity passed in.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.color.gradient_theme);
            // The bar colours set below take effect only when the window draws the system bar
            // backgrounds and the status bar is not translucent, so both flags are changed first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.gradient_theme));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.gradient_theme));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Configures the shared AdMob manager through its builder chain. Remote config decides whether
     * test ads are on, the stored ad-free flag is passed in, and three interstitial slots are
     * allocated along with banner, native and rewarded handlers.
     */
    private void initAdMob() {


        TestDeviceList.add("0F8A12C0619F2E971BE4FDC46F235E94");
        Martino_AdMobsConfigManager.getInstance().initObAdMobConfigManager(getApplicationContext());
        Martino_AdMobsConfigManager.getInstance().setConsentTestID("E21BD780653DB0282372721380B197D8").
                setPrivacyPolicyLink("").
                setTestDeviceList(TestDeviceList).
                setTestAdEnable(Martino_RemoteConfigManager.getInstance().isTestAd()).
                setPurchaseAdFree(Martino_SessionManager.getInstance().isPurchasedAdFree()).setBuildConfig(false).
                initBannerAdHandler().
                initInterstitialHandler(Martino_AdMobsConfigManager.NoOfInterstitialAd.THREE).initNativeHandler().
                initRewardedHandler();


    }

    /**
     * Copies all billing identifiers and mode strings from resources into fields. Integer.parseInt
     * throws NumberFormatException if the default-selection resource is not a plain integer, and
     * that would abort onCreate.
     */
    private void initPaymentVariables() {

        BASIC_PURCHASE_USER_ID = getString(R.string.BASIC_PURCHASE_ID);
        STANDARD_PURCHASE_USER_ID = getString(R.string.STANDARD_PURCHASE_ID);
        SILVER_PURCHASE_USER_ID = getString(R.string.SILVER_PURCHASE_ID);
        GOLD_PURCHASE_USER_ID = getString(R.string.GOLD_PURCHASE_ID);
        DIAMOND_PURCHASE_USER_ID = getString(R.string.DIAMOND_PURCHASE_ID);

        PURCHASE_USER_ID_AD_FREE = getString(R.string.PURCHASE_ID_AD_FREE);

        PURCHASE_USER_TYPE_INAPP = getString(R.string.INAPP);
        PURCHASE_USER_TYPE_SUB = getString(R.string.SUBS);
        PURCHASE_USER_TYPE_BOTH = getString(R.string.BOTH);

        APPLICATION_USER_PURCHASE_TYPE = getString(R.string.APPLICATION_PURCHASE_TYPE);

        DEFAULT_PURCHASE_SELECTION = Integer.parseInt(getString(R.string.DEFAULT_PURCHASE_SELECTION));

        // Must run last: it compares APPLICATION_USER_PURCHASE_TYPE against the type strings
        // loaded just above.
        setCurrentPurchaseType();


    }

    /**
     * Runs the session countdown. It ticks once per second for RemainingTimeCount milliseconds,
     * adding the plan rate each tick and saving the record. A zero or negative duration makes
     * CountDownTimer.start call onFinish straight away, so an ended session that was restored
     * simply saves its final state.
     */
    private void StartMiningCountDown() {
        isUserMining = true;
        Log.i(TAG, "StartMiningCountDown: diff : " + RemainingTimeCount);
        txtForMiningStop.setText(getString(R.string.mining_stop));

        if (CountDownTimerWithPauseForMain != null) CountDownTimerWithPauseForMain.cancel();
        CountDownTimerWithPauseForMain = new CountDownTimer(RemainingTimeCount, 1000) {
            public void onTick(long millisUntilFinished) {

                // Deducts any pending withdrawal and then adds one tick of the rate. For example,
                // with the counter at 500, a pending withdrawal of 0 and speed 3, the result is
                // 503; with a pending withdrawal of 600, it is |500 - 600| + 3 = 103. The save
                // below resets the deduction, so it applies to a single tick.
                NewUserCounter = Math.abs(NewUserCounter - Martino_Constants.MINUS_WITHDRAWAL_POINT) + Martino_Constants.HASH_RATE_SPEED;

                BigDecimal counter = new BigDecimal(NewUserCounter);

                BigDecimal divisor = new BigDecimal("100000000");
                BigDecimal points = counter.divide(divisor, 8, RoundingMode.FLOOR);
                points = points.abs();

                if (isUserInternetConnect) txtForCounter.setText(points.toPlainString() + " Points");

                // Peels whole days, then hours, then minutes off the remaining time. Days are
                // formatted but left out of the label. For example, 90061000 ms splits into 1 day
                // and 01:01:01, and the label shows "01 : 01 : 01".
                long diffInDays = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                millisUntilFinished -= TimeUnit.DAYS.toMillis(diffInDays);

                long elapsedHours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                millisUntilFinished -= TimeUnit.HOURS.toMillis(elapsedHours);

                long elapsedMinutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                millisUntilFinished -= TimeUnit.MINUTES.toMillis(elapsedMinutes);

                long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

                String days = String.format(Locale.getDefault(), "%02d", diffInDays);
                String hours = String.format(Locale.getDefault(), "%02d", elapsedHours);
                String minutes = String.format(Locale.getDefault(), "%02d", elapsedMinutes);
                String seconds = String.format(Locale.getDefault(), "%02d", elapsedSeconds);

                String text = hours + " : " + minutes + " : " + seconds;
                if (isUserInternetConnect) {
                    iv_startImage.setImageResource(R.drawable.bitcon_miner);
                    txtForStartNow.setText(text);
                }

                // Saves on every tick with isMining true, so a crash or kill loses at most one
                // second of progress. It also updates the last-save time that the next restore
                // uses to credit offline time.
                SaveCurrentUserData(true);

            }

            // On finish the mining flag is cleared first, so the start button works again. The
            // final total is shown, and the record is saved as not mining, which stops the next
            // restore from crediting time after the end.
            public void onFinish() {
                Log.e(TAG, "onFinish: ");
                isUserMining = false;
                setUserFinishPoint();
                SaveCurrentUserData(false);
            }

        }.start();
    }

    /**
     * Writes a full snapshot of the session and plan statics as expose-filtered JSON into session
     * storage. The current time is recorded as the last-save moment, and the time between it and
     * the next restore is what getUserMiningData credits.
     */
    private void SaveCurrentUserData(boolean isMining) {


        Martino_MiningDataJson miningDataJson = new Martino_MiningDataJson();
        miningDataJson.setMining(isMining);
        miningDataJson.setMiningPoint(Math.abs(NewUserCounter));
        miningDataJson.setCurrentEndTime(System.currentTimeMillis());
        miningDataJson.setEndTime(EndTimeCount);
        miningDataJson.setStartTime(StartTimeCount);
        miningDataJson.setHashRateSpeed(Martino_Constants.HASH_RATE_SPEED);
        miningDataJson.setUserEmail(EmailId);
        miningDataJson.setPlanType(Martino_Constants.CURRENT_PLAN);
        miningDataJson.setPlanExpireTime(Martino_Constants.PLAN_EXPIRE_TIME);
        String jsonData = gson.toJson(miningDataJson, Martino_MiningDataJson.class);
        Martino_SessionManager.getInstance().setKeyMiningData(jsonData);
        //reset user withdrawal count
        Martino_Constants.MINUS_WITHDRAWAL_POINT = 0;

    }

    /**
     * @param isStartManually when user start mining from current user start
     */
    private void getUserMiningData(boolean isStartManually) {
        // Restores the saved session and credits points for the time the app was closed. Credit
        // depends on three things: whether the session end has passed, whether the record was
        // still mining, and whether the paid plan expired in between. With isStartManually it also
        // opens a new 24-hour session when the old one has ended.
        SimpleDateFormat sdf1;
        String dateStart1;

        // "Now" for this restore. The offline gap, the time left in the session and the time to
        // plan expiry are all measured from this value.
        StartTimeCount = System.currentTimeMillis();
        String MiningData = Martino_SessionManager.getInstance().getMiningData();
        // Gson returns null for null input, so a missing record falls through to the fresh-user
        // branch. Malformed JSON throws JsonSyntaxException, and nothing here catches it.
        Martino_MiningDataJson miningDataJson = gson.fromJson(MiningData, Martino_MiningDataJson.class);
        Log.i(TAG, "getMiningData: miningDataJson : " + miningDataJson);
        // A stored record is reused only when its email matches the signed-in account. Any other
        // case resets the statics to the free plan.
        if (miningDataJson != null && miningDataJson.getUserEmail() != null && EmailId != null && miningDataJson.getUserEmail().equals(EmailId)) {

            // Puts the saved plan back into the shared statics before any credit is computed,
            // because the formulas below multiply by HASH_RATE_SPEED.
            Martino_Constants.HASH_RATE_SPEED = miningDataJson.getHashRateSpeed();
            Martino_Constants.CURRENT_PLAN = miningDataJson.getPlanType();
            Martino_Constants.PLAN_EXPIRE_TIME = miningDataJson.getPlanExpireTime();

            if (txtForPointPerHr != null) {

                BigDecimal counter = new BigDecimal(Martino_Constants.HASH_RATE_SPEED);
                BigDecimal divisor = new BigDecimal("100000000");
                BigDecimal points = counter.divide(divisor, 8, RoundingMode.FLOOR);
                points = points.abs();

                txtForPointPerHr.setText("+ " + points.toPlainString());
            }

            EndTimeCount = miningDataJson.getEndTime();
            // Positive while the saved session is still running. It also becomes the countdown
            // length.
            RemainingTimeCount = EndTimeCount - StartTimeCount;
            // diff is the offline gap, from the last save to now. start_endTime is the session
            // time that was still left at the last save.
            long diff = StartTimeCount - miningDataJson.getCurrentEndTime();
            long start_endTime = EndTimeCount - miningDataJson.getCurrentEndTime();
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diff);
            long start_endTimeInSec = TimeUnit.MILLISECONDS.toSeconds(start_endTime);
            long NewCounter = 0;
            Log.i(TAG, "getMiningData: diffInSec : " + diffInSec);
            Log.i(TAG, "getMiningData: diff : " + RemainingTimeCount);
            Log.i(TAG, "getMiningData: isMining : " + miningDataJson.isMining());

            // CURRENT_PLAN 0 is the free plan. Every other value has an expiry time that may have
            // passed while the app was closed.
            if (Martino_Constants.CURRENT_PLAN != 0) {

                long planExpireTimeDifferent = Martino_Constants.PLAN_EXPIRE_TIME - StartTimeCount;
                long betweenMs = TimeUnit.MILLISECONDS.toSeconds(planExpireTimeDifferent);

                Log.i(TAG, "getMiningData: planExpireTimeDifferent : " + betweenMs);

                // Expiry is judged in whole seconds. Exactly zero seconds left counts as not
                // expired, but it still takes the expired branch below because that branch only
                // requires betweenMs not to be positive.
                IS_PLAN_EXPIRE = betweenMs < 0;

                // Plan still active. Three cases follow. If the session ended and the record was
                // already stopped, there is no credit. If the session is still running, the whole
                // offline gap is credited. Otherwise only the time up to the session end is
                // credited. For example, with the end at 10:00, the last save at 08:00 and speed
                // 2: opening at 09:00 adds 7200, and opening at 11:00 adds 14400.
                if (betweenMs > 0) {

                    if (RemainingTimeCount < 0 && !miningDataJson.isMining()) {
                        NewCounter = miningDataJson.getMiningPoint();
                    } else {
                        if (RemainingTimeCount > 0) {
                            NewCounter = miningDataJson.getMiningPoint() + (Martino_Constants.HASH_RATE_SPEED * diffInSec);
                        } else {
                            NewCounter = miningDataJson.getMiningPoint() + (Martino_Constants.HASH_RATE_SPEED * start_endTimeInSec);
                        }

                    }
                } else {


                    // Plan expired while the app was closed. The old speed is credited from the
                    // last save up to the expiry, and the free rate of 1 is credited from the
                    // expiry up to now. For example, speed 5, a save 100 s before expiry and a
                    // restore 50 s after gives 500 + 50 = 550 added.
                    long expireBetweenMs = (Martino_Constants.PLAN_EXPIRE_TIME - miningDataJson.getCurrentEndTime());
                    long expireBetweenMs1Sec = TimeUnit.MILLISECONDS.toSeconds(expireBetweenMs);

                    Log.i(TAG, "getMiningData: expireBetweenSecond : " + expireBetweenMs1Sec);

                    long expireMs2 = StartTimeCount - Martino_Constants.PLAN_EXPIRE_TIME;
                    long expireBetweenMs1Sec2 = TimeUnit.MILLISECONDS.toSeconds(expireMs2);

                    Log.i(TAG, "getMiningData: expireBetweenMs1Sec : " + expireBetweenMs1Sec2);

                    if (RemainingTimeCount < 0 && !miningDataJson.isMining()) {
                        NewCounter = 0;
                    } else {
                        NewCounter = expireBetweenMs1Sec * Martino_Constants.HASH_RATE_SPEED;
                    }
                    Log.i(TAG, "getMiningData: newCounter 1 : " + NewCounter);

                    // Drops to the free plan before computing the post-expiry part, so that part
                    // is multiplied by the free rate of 1. PLAN_EXPIRE_TIME -1 marks that no
                    // expiry is set.
                    Martino_Constants.HASH_RATE_SPEED = 1;
                    Martino_Constants.CURRENT_PLAN = 0;
                    Martino_Constants.PLAN_EXPIRE_TIME = -1;

                    long afterPlanExpirePoint = 0;
                    // A session that had already finished and stopped earns nothing for either
                    // part, matching the zero set for the pre-expiry part above.
                    if (RemainingTimeCount < 0 && !miningDataJson.isMining()) {
                        afterPlanExpirePoint = 0;
                    } else {
                        afterPlanExpirePoint = Martino_Constants.HASH_RATE_SPEED * Math.abs(expireBetweenMs1Sec2);
                    }

                    Log.i(TAG, "getMiningData: afterPlanExpirePoint : " + afterPlanExpirePoint);

                    NewCounter = miningDataJson.getMiningPoint() + afterPlanExpirePoint + NewCounter;

                    Log.i(TAG, "getMiningData: newCounter 2 : " + NewCounter);
                }
            } else {

                // Free-plan credit follows the same three cases as the active paid plan, at the
                // free speed.
                if (RemainingTimeCount < 0 && !miningDataJson.isMining()) {
                    NewCounter = miningDataJson.getMiningPoint();
                } else {
                    if (RemainingTimeCount > 0) {
                        NewCounter = miningDataJson.getMiningPoint() + (Martino_Constants.HASH_RATE_SPEED * diffInSec);
                    } else {
                        NewCounter = miningDataJson.getMiningPoint() + (Martino_Constants.HASH_RATE_SPEED * start_endTimeInSec);
                    }

                }
            }

            // The credited total becomes the live counter that the next tick continues from.
            NewUserCounter = NewCounter;
            Log.i(TAG, "getMiningData: newCounter : " + NewUserCounter);

            if (isStartManually) {
                //when user start mining again check different between end and start if its -ve then add one day to new time
                if (RemainingTimeCount < 0) {
                    // Formatting to seconds and parsing back drops the milliseconds, so the new
                    // end falls on a whole second. Adding one DAY_OF_YEAR moves the calendar date,
                    // which across a daylight-saving change can be 23 or 25 hours rather than 24.
                    sdf1 = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
                    dateStart1 = sdf1.format(new Date());
                    try {
                        Date Date = sdf1.parse(dateStart1);
                        Log.i(TAG, "onCreate: Time here old : " + Date.getTime());

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(Date);

                        cal.add(Calendar.DAY_OF_YEAR, 1);

                        EndTimeCount = cal.getTimeInMillis();

                        Log.i(TAG, "onCreate: Time here new : " + EndTimeCount);
                        StartTimeCount = System.currentTimeMillis();

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    RemainingTimeCount = EndTimeCount - StartTimeCount;
                }
            }

            // Resumes or restarts the countdown for every matching record. If the session has
            // ended and was not manually restarted, the negative duration finishes at once and
            // saves the stopped state.
            StartMiningCountDown();
        } else {
            // No usable record: the free plan is set, and the counter keeps its current value,
            // which is 0 on a fresh start. A countdown runs only if the user asked to start, in
            // which case a new session ending one day from now is created.
            Martino_Constants.HASH_RATE_SPEED = 1;
            Martino_Constants.CURRENT_PLAN = 0;
            Martino_Constants.PLAN_EXPIRE_TIME = -1;

            if (isStartManually) {

                sdf1 = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
                dateStart1 = sdf1.format(new Date());
                try {
                    Date Date = sdf1.parse(dateStart1);
                    Log.i(TAG, "onCreate: Time here old : " + Date.getTime());

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(Date);
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    EndTimeCount = cal.getTimeInMillis();

                    Log.i(TAG, "onCreate: Time here new : " + EndTimeCount);
                    StartTimeCount = System.currentTimeMillis();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                RemainingTimeCount = EndTimeCount - StartTimeCount;

                StartMiningCountDown();
            }


        }
    }

    /**
     * Shows the final point total, resets the start label and image, and restores the idle
     * caption. The countdown's onFinish calls it before saving.
     */
    private void setUserFinishPoint() {
        BigDecimal counter = new BigDecimal(NewUserCounter);
        Log.i(TAG, "onTick: counter : " + counter);
        BigDecimal divisor = new BigDecimal("100000000");
        BigDecimal points = counter.divide(divisor, 8, RoundingMode.FLOOR);
        points = points.abs();

        txtForCounter.setText(points.toPlainString() + " Points");
        txtForStartNow.setText(getString(R.string.start_mining));
        iv_startImage.setImageResource(R.drawable.bitcon_miner);
        txtForMiningStop.setText(getString(R.string.Earn_Btc));
    }

    /**
     * Lazily creates one Handler. The no-argument constructor binds it to the calling thread's
     * looper, and it is only called from UI-thread click and touch paths.
     */
    private Handler getUserHandlerInstance() {
        if (CommonHandler == null) {
            CommonHandler = new Handler();
        }
        return CommonHandler;
    }

    /**
     * Records which action was chosen and lets the ad step decide when it runs. The actual
     * navigation happens in GoToNextActivity after an ad closes, fails over or is skipped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUpgradePlan:

                // Re-initialises remote config before the upgrade routing in GoToNextActivity
                // reads the plan-detail flags.
                Martino_RemoteConfigManager.getInstance().initRemoteConfigManager(getApplicationContext());

                selectionType = UPGRADE_PLAN;
                showUserItemClickAd();

                break;

            case R.id.btnStartMining:
                // Ignored while a session is running, so the ad, reminder and delayed start are
                // not repeated mid-session.
                if (!isUserMining) {
                    selectionType = START_MINING;
                    showUserItemClickAd();

                    // Schedules a reminder 24 hours from now. The current time, cast down to an
                    // int, is passed as the integer id argument, so each click supplies a
                    // different value. Failures in scheduling are only printed.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.add(Calendar.HOUR, 24);
                    try {
                        Martino_AppUtils.setReminder(Martino_MainActivity.this, calendar.getTimeInMillis(), (int) System.currentTimeMillis(), "Start Bitcoin Mining Now \uD83D\uDE80");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;

            // Both the close icon and the menu icon toggle the side panel, so the same button
            // opens and closes it.
            case R.id.btnCloseLayer:
            case R.id.btnSideMenu:
                closeMainLayer();
                break;
            case R.id.btnWithdraw:
                selectionType = WITHDRAWAL;
                showUserItemClickAd();
                break;
            case R.id.btnProfile:
                selectionType = PROFILE;
                showUserItemClickAd();
                break;
            case R.id.btnSetting:
                selectionType = SETTING;
                showUserItemClickAd();
                break;
            case R.id.btnLogout:
                selectionType = LOGOUT;
                showUserItemClickAd();
                break;
            // The upgrade-speed and dashboard items also toggle the panel straight away, while
            // their ad step is still pending.
            case R.id.btnUpgradeSpeed:

                Martino_RemoteConfigManager.getInstance().initRemoteConfigManager(getApplicationContext());

                selectionType = UPGRADE_SPEED;
                showUserItemClickAd();
                closeMainLayer();

                break;
            case R.id.btnShare:
                selectionType = SHARE;
                showUserItemClickAd();
                break;
            case R.id.btnDashboard:
                selectionType = DASHBOARD;
                showUserItemClickAd();
                closeMainLayer();
                break;
            default:
        }
    }

    /**
     * Carries out the action stored in selectionType. It is called from the ad-closed,
     * ad-not-loaded and Facebook dismissal callbacks, or directly when no ad is shown, so it can
     * run some time after the click.
     */
    private void GoToNextActivity() {
        switch (selectionType) {
            case LOGOUT:
                // The timer is cancelled before sign-out so that no later tick saves a record
                // under the old email. The stored names are cleared so the next account does not
                // inherit them.
                if (CountDownTimerWithPauseForMain != null)
                    CountDownTimerWithPauseForMain.cancel();
                Martino_SessionManager.getInstance().setKeyUserFirstName("");
                Martino_SessionManager.getInstance().setKeyUserLastName("");
                FirebaseAuth.getInstance().signOut();
                startActivity(new Intent(this, Martino_LoginActivity.class));
                finish();
                break;
            case PROFILE:
                startActivity(new Intent(this, Martino_ProfileActivity.class));
                // closeMainLayer flips the panel state, subject to its 500 ms debounce, rather
                // than forcing the panel shut.
                closeMainLayer();
                break;
            case SHARE:
                Martino_AppUtils.shareText(Martino_MainActivity.this, "", "Share Application", "Share with..", "");
                break;
            case SETTING:
                startActivity(new Intent(this, Martino_SettingActivity.class));
                closeMainLayer();
                break;
            case WITHDRAWAL:

                startActivity(new Intent(this, Martino_WithdrawalMainActivity.class));
                closeMainLayer();

                break;
            case DASHBOARD:

                Log.e(TAG, "goToNext: ");

                break;
            case UPGRADE_SPEED:
            case UPGRADE_PLAN:

                Intent intent1;

                // Upgrade routing. When the remote app-remove flag is set, the plain upgrade
                // screen opens. Otherwise, if the IAP-in-India flag is set, the in-app screen
                // opens. Otherwise INR users are checked for an installed UPI app and everyone
                // else goes to the in-app screen.
                if (Martino_RemoteConfigManager.getInstance().getPlanDetailJson().getIsAppRemove()) {

                    intent1 = new Intent(this, Martino_UpgradePlanActivity.class);

                } else {

                    if (Martino_RemoteConfigManager.getInstance().isShowIAPIndia()) {
                        intent1 = new Intent(this, Martino_UpgradePlanActivity_InApp.class);
                    } else {


                        if (IS_IN_INDIA) {

                            try {

                                if (Martino_RemoteConfigManager.getInstance().getPlanDetailJson() != null && Martino_RemoteConfigManager.getInstance().getPlanDetailJson().isUpiEnable()) {

                                    String Id = "TID" + System.currentTimeMillis();

                                    String upiID = Martino_RemoteConfigManager.getInstance().getPlanDetailJson().getUpiID();
                                    String paymentName = EmailId;

                                    // Builds the payment link from the remote UPI id, with the
                                    // user's email as payee name, a time-based transaction id used
                                    // for both tid and tr, a fixed amount of 1.0 and currency INR.
                                    Uri uri = new Uri.Builder().scheme("upi").authority("pay").appendQueryParameter("pa", upiID).appendQueryParameter("pn", paymentName).appendQueryParameter("tid", Id)
                                            .appendQueryParameter("mc", "").appendQueryParameter("tr", Id).appendQueryParameter("tn", "description").appendQueryParameter("am", "1.0").appendQueryParameter("cu", "INR").build();

                                    Log.i(TAG, "payUPI: uri : " + uri.toString());

                                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                                    intent2.setData(uri);

                                    if (intent2.resolveActivity(getPackageManager()) != null) {
                                        intent1 = new Intent(this, Martino_UpgradePlanActivity.class);
                                    } else {
                                        intent1 = new Intent(this, Martino_UpgradePlanActivity_InApp.class);
                                    }

                                } else {
                                    intent1 = new Intent(this, Martino_UpgradePlanActivity.class);
                                }

                            } catch (Exception e) {
                                intent1 = new Intent(this, Martino_UpgradePlanActivity.class);
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        } else {
                            intent1 = new Intent(this, Martino_UpgradePlanActivity_InApp.class);
                        }

                    }

                }

                startActivity(intent1);

                break;
            case START_MINING:
                // Shows a connecting state, then restores with isStartManually true after five
                // seconds. That restore either resumes a session still running or opens a new
                // one-day session.
                if (!isUserMining) {
                    txtForStartNow.setText("Connecting...");
                    iv_startImage.setImageResource(R.drawable.bitcon_miner);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getUserMiningData(true);
                        }
                    }, 5000);
                }

                break;

        }
    }

    /**
     * Toggles the side panel at most once per 500 ms. For example, taps at 0 ms and 600 ms both
     * toggle, while a tap at 300 ms is dropped.
     */
    private void closeMainLayer() {
        if (!isUserDisableLayerClick) {
            mainlayerView(!isMainLayer);
            isUserDisableLayerClick = true;
            getUserHandlerInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isUserDisableLayerClick = false;
                }
            }, 500L);
        }
    }

    /**
     * Initiate main layer view
     *
     * @param isLayer true if we have to open layer else false
     */
    private void mainlayerView(boolean isLayer) {

        // Animates the side panel in or out. When opening, the panel becomes visible at animation
        // start and the overlay image appears at the end. When closing, the overlay hides first
        // and the panel is removed when the slide ends, so the slide stays visible throughout.
        if (LayForLayers != null) {
            try {
                // Stored before the animation starts, so a second toggle during the 700 ms slide
                // flips from the target state, not the visual one.
                isMainLayer = isLayer;
                if (isLayer) {
                    Log.i(TAG, "isLayer : " + isLayer);
                    YoYo.with(Techniques.SlideInLeft)
                            .duration(700)
                            .repeat(0)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                    if (LayForLayers != null) {
                                        LayForLayers.setVisibility(View.VISIBLE);
                                    }
                                    if (imgForTransView != null) {
                                        imgForTransView.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {

                                    if (imgForTransView != null) {
                                        imgForTransView.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            })
                            .playOn(LayForLayers);
                } else {
                    YoYo.with(Techniques.SlideOutLeft)
                            .duration(700)
                            .repeat(0)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                    if (imgForTransView != null) {
                                        imgForTransView.setVisibility(View.GONE);
                                    }

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {

                                    if (LayForLayers != null) {
                                        LayForLayers.setVisibility(View.GONE);
                                    }

                                    if (imgForTransView != null) {
                                        imgForTransView.setVisibility(View.GONE);
                                    }

                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            })
                            .playOn(LayForLayers);


                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        // Pauses the AdMob timers while the screen is hidden, and re-initialises remote config so
        // the values are fresh when the user returns.
        super.onPause();
        Log.i(TAG, "onPause: ");
        pauseUserTimer();
        Martino_RemoteConfigManager.getInstance().initRemoteConfigManager(getApplicationContext());

    }

    @Override
    protected void onResume() {
        // Each return to the screen brings up billing on the first resume, restarts the
        // connectivity monitor that onStop stops, resumes ad timers, refreshes the rate and plan
        // labels from the shared statics, and re-reads the remote visibility flags.
        super.onResume();


        Log.i(TAG, "onResume: ");

        if (!isUserInitPayment) {
            initInAppPayment();
        }

        Tovuti.from(this).start();

        //resume ad timer
        resumeUserTimer();

        if (txtForPointPerHr != null) {

            // HASH_RATE_SPEED is a shared static that billing callbacks or other screens can
            // change, so the rate label is recomputed on every resume.
            BigDecimal counter = new BigDecimal(Martino_Constants.HASH_RATE_SPEED);
            BigDecimal divisor = new BigDecimal("100000000");
            BigDecimal points = counter.divide(divisor, 8, RoundingMode.FLOOR);
            points = points.abs();

            txtForPointPerHr.setText("+ " + points.toPlainString());
        }

        try {
            // Shows a random active-miner figure drawn from the remote range, inclusive at both
            // ends. With min 100 and max 1000, nextInt(901) + 100 yields 100 to 1000. If max is
            // below min, nextInt gets a non-positive bound and throws, and the catch block falls
            // back to that same 100-to-1000 range.
            if (txtForActiveMiner != null && Martino_RemoteConfigManager.getInstance() != null && Martino_RemoteConfigManager.getInstance().getPlanDetailJson() != null) {

                Random random = new Random();

                txtForActiveMiner.setText(String.valueOf(random.nextInt((Martino_RemoteConfigManager.getInstance().getPlanDetailJson().getActiveMinerMax() - Martino_RemoteConfigManager.getInstance().getPlanDetailJson().getActiveMinerMin()) + 1) + Martino_RemoteConfigManager.getInstance().getPlanDetailJson().getActiveMinerMin()));

            } else {
                if (txtForActiveMiner != null) {
                    Random random = new Random();
                    txtForActiveMiner.setText(String.valueOf(random.nextInt(901) + 100));
                }
            }
        } catch (Exception e) {
            if (txtForActiveMiner != null) {
                Random random = new Random();
                txtForActiveMiner.setText(String.valueOf(random.nextInt(901) + 100));
            }
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        setUserPlan();

        // Waits one second so that remote config has a chance to load, then shows or hides the
        // start button and the active-miner row from the remote plan flags.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (Martino_RemoteConfigManager.getInstance().getPlanDetailJson().isShowStartMining()) {

                    if (BtnForStartMining != null) {
                        BtnForStartMining.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (BtnForStartMining != null) {
                        BtnForStartMining.setVisibility(View.GONE);
                    }
                }

                if (Martino_RemoteConfigManager.getInstance().getPlanDetailJson().isShowActiveMining()) {

                    if (LayForActiveMiner != null) {
                        LayForActiveMiner.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (LayForActiveMiner != null) {
                        LayForActiveMiner.setVisibility(View.GONE);
                    }
                }


            }
        }, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        if (CountDownTimerWithPauseForMain != null) {
            CountDownTimerWithPauseForMain.cancel();
            CountDownTimerWithPauseForMain = null;
        }

        cancelUserTimer();
    }


    /**
     * Maps CURRENT_PLAN to the plan label in both text views. For paid plans it shows
     * PLAN_EXPIRE_TIME as day/month/year, and for the free plan the expiry line is hidden. An
     * unknown plan code leaves the labels unchanged, but the expiry line stays visible with its
     * previous text.
     */
    private void setUserPlan() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        if (txtForExpireTime != null)
            txtForExpireTime.setVisibility(View.VISIBLE);
        switch (Martino_Constants.CURRENT_PLAN) {
            case 0:
                if (txtForCurrentPlan != null) {
                    txtForCurrentPlan.setText("Free Plan");
                    txtForCurrentPlan1.setText("Free Plan");
                }
                if (txtForExpireTime != null)
                    txtForExpireTime.setVisibility(View.GONE);
                break;
            case BASIC_PLAN:
                if (txtForCurrentPlan != null) {
                    txtForCurrentPlan.setText("Basic Plan");
                    txtForCurrentPlan1.setText("Basic Plan");
                }
                cal.setTimeInMillis(Martino_Constants.PLAN_EXPIRE_TIME);
                if (txtForExpireTime != null)
                    txtForExpireTime.setText("Plan Expiry date " + formatter.format(cal.getTime()));
                break;
            case STANDARD_PLAN:
                if (txtForCurrentPlan != null) {
                    txtForCurrentPlan.setText("Standard Plan");
                    txtForCurrentPlan1.setText("Standard Plan");
                }
                cal.setTimeInMillis(Martino_Constants.PLAN_EXPIRE_TIME);
                if (txtForExpireTime != null)
                    txtForExpireTime.setText("Plan Expiry date " + formatter.format(cal.getTime()));
                break;
            case SILVER_PLAN:
                if (txtForCurrentPlan != null) {
                    txtForCurrentPlan.setText("Silver Plan");
                    txtForCurrentPlan1.setText("Silver Plan");
                }
                cal.setTimeInMillis(Martino_Constants.PLAN_EXPIRE_TIME);
                if (txtForExpireTime != null)
                    txtForExpireTime.setText("Plan Expiry date " + formatter.format(cal.getTime()));
                break;
            case GOLD_PLAN:
                if (txtForCurrentPlan != null) {
                    txtForCurrentPlan.setText("Gold Plan");
                    txtForCurrentPlan1.setText("Gold Plan");
                }
                cal.setTimeInMillis(Martino_Constants.PLAN_EXPIRE_TIME);
                if (txtForExpireTime != null)
                    txtForExpireTime.setText("Plan Expiry date " + formatter.format(cal.getTime()));
                break;
            case DIAMOND_PLAN:
                if (txtForCurrentPlan != null) {
                    txtForCurrentPlan.setText("Diamond Plan");
                    txtForCurrentPlan1.setText("Diamond Plan");
                }
                cal.setTimeInMillis(Martino_Constants.PLAN_EXPIRE_TIME);
                if (txtForExpireTime != null)
                    txtForExpireTime.setText("Plan Expiry date " + formatter.format(cal.getTime()));
                break;
        }
    }

    /**
     * effect on Interstitial ad
     */
    private void requestForInterstitialAd() {
        /*
         * Request for New interstitial Ads
         */
        if (Martino_RemoteConfigManager.getInstance().isAdmobMediation()) {

            // Requests a click-flow interstitial only when mediation is enabled and the manager
            // exists. AdMob otherwise loads it on demand inside showInterstitialAd.
            if (Martino_AdMobsConfigManager.getInstance() != null)
                Martino_AdMobsConfigManager.getInstance().requestNewInterstitialAd(this, Martino_AdMobsInterstitialAdConfig.InterstitialAdType.CARD_CLICK);
        }

    }

    @Override
    public void onAdClosed() {
        Log.i(TAG, "mInterstitialAd - onAdClosed()");
        GoToNextActivity();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.i(TAG, "mInterstitialAd - onAdFailedToLoad()");

    }

    @Override
    public void notLoadedYetGoAhead() {
        Log.i(TAG, " notLoadedYetGoAhead : ");
        GoToNextActivity();
    }

    @Override
    public void showProgressDialog() {
        Log.i(TAG, " showProgressDialog : ");
        if (Martino_AppUtils.isValidContext(this))
            showDefaultProgressBarForWithoutHide(R.string.loading_ad);
    }

    @Override
    public void hideProgressDialog() {
        Log.i(TAG, " hideProgressDialog : ");
        hideMainDefaultProgressBar();
    }

    /**
     * Runs the stored action behind an interstitial. With an ad-free purchase it goes straight on.
     * The AdMob path relies on the manager's callbacks, and a loaded Facebook ad proceeds when it
     * is dismissed. An unloaded Facebook ad triggers a reload and falls back to AdMob under
     * mediation, or goes straight on without it.
     */
    public void showUserItemClickAd() {
        if (!Martino_SessionManager.getInstance().isPurchasedAdFree()) {
            if (Martino_RemoteConfigManager.getInstance().isAdmob()) {
                if (Martino_AppUtils.isValidContext(this))
                    Martino_AdMobsConfigManager.getInstance().showInterstitialAd(this, this, Martino_AdMobsInterstitialAdConfig.InterstitialAdType.CARD_CLICK, true);
            } else {
                if (FaceBookInterstitialAd != null && FaceBookInterstitialAd.isAdLoaded()) {
                    // The dialog covers the gap until the Facebook ad appears.
                    // onInterstitialDisplayed or onError hides it.
                    showDefaultProgressBarForWithoutHide(R.string.loading_ad);
                    FaceBookInterstitialAd.show();
                } else {
                    if (FaceBookInterstitialAd != null) {
                        //request for new fb adds
                        FaceBookInterstitialAd.loadAd();
                    }


                    if (Martino_RemoteConfigManager.getInstance().isAdmobMediation()) {
                        if (Martino_AppUtils.isValidContext(this))
                            Martino_AdMobsConfigManager.getInstance().showInterstitialAd(this, this, Martino_AdMobsInterstitialAdConfig.InterstitialAdType.CARD_CLICK, true);
                    } else {
                        GoToNextActivity();
                    }


                }
            }
        } else {
            GoToNextActivity();
        }
    }

    /**
     * Fills the bottom container with an adaptive AdMob banner or a Facebook native banner, chosen
     * by the isAdmob flag. Nothing is loaded if the container is missing or the context is no
     * longer valid.
     */
    private void loadBannerAds() {

        if (FrameLayoutForMain != null && Martino_AppUtils.isValidContext(this)) {

            if (Martino_RemoteConfigManager.getInstance().isAdmob()) {

                Martino_AdMobsConfigManager.getInstance().loadAdaptiveBannerWithFixHeight(FrameLayoutForMain, this, true, Martino_AdMobsConfigManager.BannerAdDivider.BOTH, null);

            } else {

                Martino_FacebookAdsConfigManager.loadNativeBannerFBAd(this,FrameLayoutForMain);
            }

        }

    }

    /**
     * Load interstitial ads @{@link Martino_MainActivity}
     */
    private void loadInterstitialAds() {
        // Creates the Facebook interstitial with the placement id from remote config and attaches
        // its listener. Dismissal is the event that resumes the click flow, and display or
        // dismissal also starts the next load.
        FaceBookInterstitialAd = new InterstitialAd(this, Martino_RemoteConfigManager.getInstance().getInterstitialAd1CardClick_Fb());
        AbstractAdListener adListener = new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A load or show error hides the dialog but does not call GoToNextActivity, so the
                // clicked action does not run on this path.
                hideMainDefaultProgressBar();
                super.onError(ad, adError);
                Log.i(TAG, "c error : " + adError.getErrorMessage());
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
                hideMainDefaultProgressBar();

                if (FaceBookInterstitialAd != null && !FaceBookInterstitialAd.isAdLoaded()) {
                    //request for new fb adds
                    FaceBookInterstitialAd.loadAd();
                }

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                hideMainDefaultProgressBar();
                // The action runs before the reload is requested, so the user is not held up
                // waiting for the next ad.
                GoToNextActivity();

                if (FaceBookInterstitialAd != null && !FaceBookInterstitialAd.isAdLoaded()) {
                    //request for new fb adds
                    FaceBookInterstitialAd.loadAd();
                }

            }
        };

        InterstitialAd.InterstitialLoadAdConfig config = FaceBookInterstitialAd.buildLoadAdConfig()
                .withAdListener(adListener).build();
        FaceBookInterstitialAd.loadAd(config);
    }

    /**
     * Pause every type of Ad timer
     * <p>interstitialTimer
     */
    private void pauseUserTimer() {

        // Pause, resume and cancel all act only when mediation is enabled and the AdMob manager
        // exists, matching the condition under which initAdMob configured it.
        if (Martino_RemoteConfigManager.getInstance().isAdmobMediation()) {
            if (Martino_AdMobsConfigManager.getInstance() != null)
                Martino_AdMobsConfigManager.getInstance().pauseTimer();
        }

    }

    /**
     * Resume every type of Ad timer
     */
    private void resumeUserTimer() {

        if (Martino_RemoteConfigManager.getInstance().isAdmobMediation()) {
            if (Martino_AdMobsConfigManager.getInstance() != null)
                Martino_AdMobsConfigManager.getInstance().resumeTimer();
        }

    }

    /**
     * Cancel every type of Ad timer
     */

    private void cancelUserTimer() {

        if (Martino_RemoteConfigManager.getInstance().isAdmobMediation()) {
            if (Martino_AdMobsConfigManager.getInstance() != null) {
                // Besides stopping the timers, this clears the manager's pending callbacks so that
                // none can reach this activity after onDestroy.
                Martino_AdMobsConfigManager.getInstance().cancelTimer();
                Martino_AdMobsConfigManager.getInstance().removeCallbacks();
            }
        }

    }

    /**
     * show progress bar
     */
    public void showDefaultProgressBarForWithoutHide(final int string_id) {
        // Keeps one non-cancelable spinner dialog. The first call creates and shows it. Later
        // calls only change the message if it is already showing, or change the message and
        // re-show it if it was dismissed. Errors, such as showing after the window has gone, are
        // only printed.
        try {
            if (Martino_AppUtils.isValidContext(this)) {
                if (MainProgress == null) {
                    MainProgress = new ProgressDialog(this, R.style.RoundedProgressDialog);
                    MainProgress.setMessage(getString(string_id));
                    MainProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    MainProgress.setIndeterminate(true);
                    MainProgress.setCancelable(false);
                    MainProgress.show();
                } else if (MainProgress.isShowing()) {
                    MainProgress.setMessage(getString(string_id));
                } else if (!MainProgress.isShowing()) {
                    MainProgress.setMessage(getString(string_id));
                    MainProgress.show();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void hideMainDefaultProgressBar() {
        // dismiss keeps the instance, so the next show reuses it.
        if (MainProgress != null) MainProgress.dismiss();
    }

    /**
     * Requires two back presses within two seconds to exit. A press at 0 s shows the toast, a
     * press at 1.5 s exits, and a press at 2.5 s starts the prompt again.
     */
    @Override
    public void onBackPressed() {
        if (UserDoubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        UserDoubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The reset runs on the main looper, so the flag is only changed on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                UserDoubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Subscribes to connectivity changes. Losing the connection opens the blocking no-internet
     * dialog. Regaining it dismisses the dialog if it is showing and, only in that case, restarts
     * billing setup.
     */
    public void userRegisterNetworkCallback() {
        Tovuti.from(Martino_MainActivity.this).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                Log.i(TAG, "onConnectivityChanged: connectionType : " + connectionType);
                Log.i(TAG, "onConnectivityChanged: isConnected : " + isConnected);
                Log.i(TAG, "onConnectivityChanged: isFast : " + isFast);
                isUserInternetConnect = isConnected;

                if (!isConnected) {
                    noInternetConnectionDialog();
                } else {
                    // We should dismiss dialog after user return to this app
                    try {
                        if (DialogFragmentNoInternet != null && DialogFragmentNoInternet.isAdded() && DialogFragmentNoInternet.isVisible()) {
                            DialogFragmentNoInternet.dismiss();

                            // We should init session when user has back to this app
                            initInAppPayment();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows the full-screen, non-cancelable no-internet dialog. It is skipped while an earlier
     * instance is still added, so repeated disconnect events do not stack dialogs.
     */
    private void noInternetConnectionDialog() {
        try {
            if (Martino_AppUtils.isValidContext(this)) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm != null && (DialogFragmentNoInternet == null || !DialogFragmentNoInternet.isAdded())) {
                    DialogFragmentNoInternet = new Martino_NoInternetDialogFragment();
                    DialogFragmentNoInternet.setCancelable(false);
                    DialogFragmentNoInternet.setContext(Martino_MainActivity.this);
                    DialogFragmentNoInternet.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                    DialogFragmentNoInternet.show(fm, Martino_NoInternetDialogFragment.class.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Stopped here and started again in onResume, so no connectivity callbacks arrive while
        // the screen is stopped.
        Tovuti.from(this).stop();
        super.onStop();
    }

    /**
     * The flag is set first so that onResume does not repeat the setup. The listener must be
     * registered before the product list is set and the inventory query starts, because results
     * come back through this activity's callbacks.
     */
    private void initInAppPayment() {
        isUserInitPayment = true;
        Martino_PurchaseBillingClient.getInstance().setBillingUpdatesListener(this, this);
        prepareSkuList();
        Martino_PurchaseBillingClient.getInstance().queryInventory(false);
    }

    /**
     * Play Store purchase item list
     * <p>PURCHASE_ID_AD_FREE from string resources
     * <p>get_active_subs_unit_id
     * <p>
     * <p>
     * in-app product ID OR subscription product ID
     * 1. In-app Purchase OR
     * 2. Subscription Purchase OR
     * 3. Both
     */
    private void prepareSkuList() {

        // In in-app mode only the ad-free product is requested. In subscription mode the five plan
        // ids are requested, and in both mode both lists are filled. Empty ids are skipped. If the
        // configured mode matches none of the three, two empty lists are passed.
        ArrayList<String> skuProductList = new ArrayList<>();
        ArrayList<String> skuSubsList = new ArrayList<>();

        if (isApplicationPurchaseTypeInApp()) {

            skuProductList.add(PURCHASE_USER_ID_AD_FREE);

        } else if (isApplicationPurchaseTypeSubs()) {

            String monthly_sub_product_id = getSubsUnit_ID(BASIC_PLAN);
            if (monthly_sub_product_id != null && !monthly_sub_product_id.isEmpty())
                skuSubsList.add(monthly_sub_product_id);

            String three_monthly_sub_product_id = getSubsUnit_ID(STANDARD_PLAN);
            if (three_monthly_sub_product_id != null && !three_monthly_sub_product_id.isEmpty())
                skuSubsList.add(three_monthly_sub_product_id);

            String six_monthly_sub_product_id = getSubsUnit_ID(SILVER_PLAN);
            if (six_monthly_sub_product_id != null && !six_monthly_sub_product_id.isEmpty())
                skuSubsList.add(six_monthly_sub_product_id);

            String twelve_monthly_sub_product_id = getSubsUnit_ID(GOLD_PLAN);
            if (twelve_monthly_sub_product_id != null && !twelve_monthly_sub_product_id.isEmpty())
                skuSubsList.add(twelve_monthly_sub_product_id);

            String DIAMOND_PLAN_monthly_sub_product_id = getSubsUnit_ID(DIAMOND_PLAN);
            if (DIAMOND_PLAN_monthly_sub_product_id != null && !DIAMOND_PLAN_monthly_sub_product_id.isEmpty())
                skuSubsList.add(DIAMOND_PLAN_monthly_sub_product_id);


        } else if (isApplicationPurchaseTypeBoth()) {

            skuProductList.add(PURCHASE_USER_ID_AD_FREE);

            String monthly_sub_product_id = getSubsUnit_ID(BASIC_PLAN);
            if (monthly_sub_product_id != null && !monthly_sub_product_id.isEmpty())
                skuSubsList.add(monthly_sub_product_id);

            String three_monthly_sub_product_id = getSubsUnit_ID(STANDARD_PLAN);
            if (three_monthly_sub_product_id != null && !three_monthly_sub_product_id.isEmpty())
                skuSubsList.add(three_monthly_sub_product_id);

            String six_monthly_sub_product_id = getSubsUnit_ID(SILVER_PLAN);
            if (six_monthly_sub_product_id != null && !six_monthly_sub_product_id.isEmpty())
                skuSubsList.add(six_monthly_sub_product_id);

            String twelve_monthly_sub_product_id = getSubsUnit_ID(GOLD_PLAN);
            if (twelve_monthly_sub_product_id != null && !twelve_monthly_sub_product_id.isEmpty())
                skuSubsList.add(twelve_monthly_sub_product_id);

            String DIAMOND_PLAN_monthly_sub_product_id = getSubsUnit_ID(DIAMOND_PLAN);
            if (DIAMOND_PLAN_monthly_sub_product_id != null && !DIAMOND_PLAN_monthly_sub_product_id.isEmpty())
                skuSubsList.add(DIAMOND_PLAN_monthly_sub_product_id);

        }

        Martino_PurchaseBillingClient.getInstance().setSkuList(skuProductList, skuSubsList);
    }

    // InAppPayment Interface START.......
    @Override
    public void onBillingClientSetupFinished() {
        Log.i(TAG, "onBillingClientSetupFinished()");
    }

    @Override
    public void onBillingClientRetryFailed(Martino_PurchaseBillingClient.RetryComeFrom retryComeFrom) {
        if (Martino_AppUtils.isValidContext(this)) {
            Log.i(TAG, " >>> onReBuildBillingClient <<< : showSnackBar -> ");
            showSnackBar(ErrorNoUnableToConnect);
        }
        retryComeFrom(retryComeFrom);
    }

    /**
     * Turns a failed connection or purchase query into a report. callBackFrom 0 labels it as
     * connection or launch and 1 as query purchases; other values leave the labels empty. The
     * response code then decides whether to show the message, stay silent, fall back to the stored
     * purchase, grant ownership or just record the error.
     */
    @Override
    public void onQueryPurchasesFailed(int response, String message, int callBackFrom) {


        String request = "";
        String APIMessage = "";
        String suggestion = "";
        switch (callBackFrom) {
            case 0:
                request = "establishConnection ";
                APIMessage = "onPurchasesUpdated()";
                suggestion = "Error occurred while BillingClient establish OR Purchase flow lunch failed.";
                break;
            case 1:
                request = "queryPurchasesAsync ";
                APIMessage = "onQueryPurchasesResponse()";
                suggestion = "Error occurred while QueryPurchase failed.";
                break;
        }

        // throwFatalWithParams returns the assembled report text, which the branches below log or
        // wrap in an exception for Crashlytics.
        String exception_msg = Martino_AppUtils.throwFatalWithParams("InAppBilling", request, APIMessage, suggestion, response, AppNAME, message);

        switch (response) {
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + exception_msg);
                showSnackBar(message);
                break;
            // A user cancel is logged only, with no snackbar or report.
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + exception_msg);
                if (FirebaseCrashlytics.getInstance() != null) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(exception_msg));
                }
                // With billing unreachable the stored purchase is the only evidence left, so it is
                // checked offline against the fixed seven-day window.
                setUserPurchaseStateAfterBillingError();
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                // Play reports the item as owned, so the ad-free flag is set without a stored
                // purchase record.
                userHasAlreadyOwnedPremium();
                break;
            default:
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : message : -> " + message);
                Log.i(TAG, " >>> onQueryPurchasesFailed <<< : exception_msg : -> " + exception_msg);
                if (FirebaseCrashlytics.getInstance() != null) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(exception_msg));
                }

                break;
        }
    }

    @Override
    public void onQueryPurchasesResponse(List<Purchase> purchaseList) {
        // runOnUiThread runs the update immediately when already on the UI thread and posts it
        // otherwise, so the purchase list is always processed on the UI thread.
        if (Martino_AppUtils.isValidContext(this))
            runOnUiThread(() -> updatePurchaseStatus(purchaseList));
    }

    @Override
    public void onPurchaseFlowLaunchingFailed(String msg) {
        Log.i(TAG, " >>> onPurchaseFlowLaunchingFailed <<< : msg : -> " + msg);
    }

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

    @Override
    public void onSkuDetailsResponse(List<SkuDetails> skuDetailsList) {
        Log.i(TAG, " >>> onSkuDetailsResponse <<< :  -> skuDetailsList : " + skuDetailsList.size());
        String purchase_sku_id = "";
        Purchase purchase = null;
        try {
            // Parsed with the unfiltered Gson because Purchase has no @Expose fields. Any parse
            // failure leaves purchase null, so no price comparison happens.
            purchase = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getKeyPurchasedDetail(), Purchase.class);
        } catch (JsonSyntaxException e) {
            purchase = null;
            e.printStackTrace();
        } catch (Throwable e) {
            purchase = null;
            e.printStackTrace();
        }
        if (purchase != null) {
            Log.i(TAG, " >>> onSkuDetailsResponse <<< : purchase != null -> ");
            // Only a non-auto-renewing stored purchase supplies a sku to compare. Its first
            // non-empty sku is used.
            if (purchase.getSkus() != null && purchase.getSkus().size() > 0 && !purchase.isAutoRenewing()) {
                for (String sku : purchase.getSkus()) {
                    if (sku != null && sku.length() > 0) {
                        purchase_sku_id = sku;
                        Log.i(TAG, " >>> onSkuDetailsResponse <<< : SKU id matched -> ");
                        break;
                    }
                }
            }
        } else {
            purchase_sku_id = "";
            Log.i(TAG, " >>> onSkuDetailsResponse <<< : Purchase getting NULL -> ");
        }
        SkuDetails changedSkuDetails = null;

        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            for (SkuDetails details : skuDetailsList) {
                if (details != null) {
                    String sub_unit_product_id = details.getSku();
                    String price = details.getPrice();
                    String currency = details.getPriceCurrencyCode();
                    long price_amount_micros = details.getPriceAmountMicros();
                    String original_price = details.getOriginalPrice();

                    if (PURCHASE_USER_ID_AD_FREE.equals(sub_unit_product_id)) {
                        Log.e(TAG, "Currant Price : " + price);
                        Log.e(TAG, "Currant Currency : " + currency);
                        // The ad-free product's details are cached whole as JSON, with no price
                        // comparison.
                        Martino_SessionManager.getInstance().setRemoveAdsPurchaseDetails(getGsonInstance().toJson(details, SkuDetails.class));
                    } else if (getSubsUnit_ID(BASIC_PLAN).equals(sub_unit_product_id)) {

                        // The division is done in long arithmetic before widening, so fractions
                        // are lost. For example, 129990000 micros becomes 129.0. The value is only
                        // logged.
                        float month_price = (price_amount_micros / 1000000);

                        Log.e(TAG, "BASIC_PLAN Currant Price : " + price);
                        Log.e(TAG, "BASIC_PLAN Currant price_amount_micros : " + price_amount_micros);
                        Log.e(TAG, "BASIC_PLAN Currant price_per_month : " + month_price);
                        Log.e(TAG, "BASIC_PLAN Currant Currency : " + currency);
                        Log.e(TAG, "BASIC_PLAN Currant original_price : " + original_price);

                        try {
                            Log.i(TAG, "onSkuDetailsResponse: getPriceCurrencyCode :" + details.getPriceCurrencyCode());
                            if (details != null && details.getPriceCurrencyCode() != null) {
                                IS_IN_INDIA = details.getPriceCurrencyCode().equals("INR");
                            }
                            if (purchase_sku_id != null && !purchase_sku_id.isEmpty() && getSubsUnit_ID(BASIC_PLAN).equals(purchase_sku_id)) {
                                SkuDetails activeBasicDetails = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getBasicPriceDetails(), SkuDetails.class);
                                Log.i(TAG, "onSkuDetailsResponse: monthlySkuDetails :" + activeBasicDetails);
                                // A rise is detected when the cached price is lower than the new
                                // one. For example, cached 99000000 micros against new 129000000
                                // sets changedSkuDetails and keeps the old cache until the user
                                // confirms. An equal or lower price simply replaces the cache.
                                if (activeBasicDetails != null && activeBasicDetails.getPriceAmountMicros() < price_amount_micros) {
                                    changedSkuDetails = details;
                                    Log.i(TAG, "querySubs :onSkuDetailsResponse: user has purchased 1 monthly subscription and price changed");
                                } else {
                                    Log.i(TAG, " >>> onSkuDetailsResponse <<< : setMonthlyPriceDetails  -> " + details);
                                    Martino_SessionManager.getInstance().setBasicPriceDetails(getGsonInstance().toJson(details, SkuDetails.class));
                                }
                            } else {
                                Log.i(TAG, " >>> onSkuDetailsResponse <<< : setMonthlyPriceDetails  -> ");
                                Martino_SessionManager.getInstance().setBasicPriceDetails(getGsonInstance().toJson(details, SkuDetails.class));
                            }
                        } catch (Throwable e) {
                            throwQuerySkuDetailsNonFatal(BASIC_PLAN, e);
                        }
                    } else if (getSubsUnit_ID(STANDARD_PLAN).equals(sub_unit_product_id)) {


                        Log.e(TAG, "STANDARD_PLAN Currant Price : " + price);
                        Log.e(TAG, "STANDARD_PLAN Currant price_amount_micros : " + price_amount_micros);
                        Log.e(TAG, "STANDARD_PLAN Currant Currency : " + currency);

                        try {
                            if (details != null && details.getPriceCurrencyCode() != null) {
                                IS_IN_INDIA = details.getPriceCurrencyCode().equals("INR");
                            }
                            if (purchase_sku_id != null && !purchase_sku_id.isEmpty() && getSubsUnit_ID(STANDARD_PLAN).equals(purchase_sku_id)) {
                                SkuDetails activeStandardDetails = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getStandardPriceDetails(), SkuDetails.class);
                                if (activeStandardDetails != null && activeStandardDetails.getPriceAmountMicros() < price_amount_micros) {
                                    changedSkuDetails = details;
                                    Log.i(TAG, "querySubs :onSkuDetailsResponse: user has purchased 6 monthly subscription and price changed");
                                } else {
                                    Log.i(TAG, " >>> onSkuDetailsResponse <<< : setActiveStandardPriceSkuDetails -> ");
                                    Martino_SessionManager.getInstance().setStandardPriceDetails(getGsonInstance().toJson(details, SkuDetails.class));
                                }
                            } else {
                                Log.i(TAG, " >>> onSkuDetailsResponse <<< : setActiveStandardPriceSkuDetails -> ");
                                Martino_SessionManager.getInstance().setStandardPriceDetails(getGsonInstance().toJson(details, SkuDetails.class));
                            }
                        } catch (Throwable e) {
                            throwQuerySkuDetailsNonFatal(STANDARD_PLAN, e);
                        }


                    } else if (getSubsUnit_ID(SILVER_PLAN).equals(sub_unit_product_id)) {


                        Log.e(TAG, "SILVER_PLAN Currant Price : " + price);
                        Log.e(TAG, "SILVER_PLAN Currant price_amount_micros : " + price_amount_micros);
                        Log.e(TAG, "SILVER_PLAN Currant Currency : " + currency);

                        try {

                            if (details != null && details.getPriceCurrencyCode() != null) {
                                IS_IN_INDIA = details.getPriceCurrencyCode().equals("INR");
                            }
                            if (purchase_sku_id != null && !purchase_sku_id.isEmpty() && getSubsUnit_ID(SILVER_PLAN).equals(purchase_sku_id)) {
                                SkuDetails activeSilverDetails = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getSilverPriceDetails(), SkuDetails.class);
                                if (activeSilverDetails != null && activeSilverDetails.getPriceAmountMicros() < price_amount_micros) {
                                    changedSkuDetails = details;
                                    Log.i(TAG, "querySubs: onSkuDetailsResponse: user has purchased yearly subscription and price changed");
                                } else {
                                    Log.i(TAG, " >>> onSkuDetailsResponse <<< : setActiveSilverPriceSkuDetails -> ");
                                    Martino_SessionManager.getInstance().setSilverPriceDetails(getGsonInstance().toJson(details, SkuDetails.class));
                                }
                            } else {
                                Log.i(TAG, " >>> onSkuDetailsResponse <<< : setActiveSilverPriceSkuDetails -> ");
                                Martino_SessionManager.getInstance().setSilverPriceDetails(getGsonInstance().toJson(details, SkuDetails.class));
                            }
                        } catch (Throwable e) {
                            throwQuerySkuDetailsNonFatal(SILVER_PLAN, e);
                        }

                    } else if (getSubsUnit_ID(GOLD_PLAN).equals(sub_unit_product_id)) {


                        Log.e(TAG, "GOLD_PLAN Currant Price : " + price);
                        Log.e(TAG, "GOLD_PLAN Currant price_amount_micros : " + price_amount_micros);
                        Log.e(TAG, "GOLD_PLAN Currant Currency : " + currency);

                        try {

                            if (details != null && details.getPriceCurrencyCode() != null) {
                                IS_IN_INDIA = details.getPriceCurrencyCode().equals("INR");
                            }
                            if (purchase_sku_id != null && !purchase_sku_id.isEmpty() && getSubsUnit_ID(GOLD_PLAN).equals(purchase_sku_id)) {
                                SkuDetails activeGoldDetails = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getGoldPriceDetails(), SkuDetails.class);
                                if (activeGoldDetails != null && activeGoldDetails.getPriceAmountMicros() < price_amount_micros) {
                                    changedSkuDetails = details;
                                    Log.i(TAG, "querySubs: onSkuDetailsResponse: user has purchased yearly subscription and price changed");
                                } else {
                                    Log.i(TAG, " >>> onSkuDetailsResponse <<< : setActiveTwelveMonthlyPriceSkuDetails -> ");
                                    Martino_SessionManager.getInstance().setGoldPriceDetails(getGsonInstance().toJson(details, SkuDetails.class));
                                }
                            } else {
                                Log.i(TAG, " >>> onSkuDetailsResponse <<< : setActiveTwelveMonthlyPriceSkuDetails -> ");
                                Martino_SessionManager.getInstance().setGoldPriceDetails(getGsonInstance().toJson(details, SkuDetails.class));
                            }
                        } catch (Throwable e) {
                            throwQuerySkuDetailsNonFatal(SILVER_PLAN, e);
                        }

                    } else if (getSubsUnit_ID(DIAMOND_PLAN).equals(sub_unit_product_id)) {


                        Log.e(TAG, "SILVER_PLAN Currant Price : " + price);
                        Log.e(TAG, "SILVER_PLAN Currant price_amount_micros : " + price_amount_micros);
                        Log.e(TAG, "SILVER_PLAN Currant Currency : " + currency);

                        try {

                            if (details != null && details.getPriceCurrencyCode() != null) {
                                IS_IN_INDIA = details.getPriceCurrencyCode().equals("INR");
                            }
                            if (purchase_sku_id != null && !purchase_sku_id.isEmpty() && getSubsUnit_ID(DIAMOND_PLAN).equals(purchase_sku_id)) {
                                SkuDetails activeDiamondDetails = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getDiamondPriceDetails(), SkuDetails.class);
                                if (activeDiamondDetails != null && activeDiamondDetails.getPriceAmountMicros() < price_amount_micros) {
                                    changedSkuDetails = details;
                                    Log.i(TAG, "querySubs: onSkuDetailsResponse: user has purchased yearly subscription and price changed");
                                } else {
                                    Log.i(TAG, " >>> onSkuDetailsResponse <<< : setActiveDiamondPriceSkuDetails -> ");
                                    Martino_SessionManager.getInstance().setDiamondPriceDetails(getGsonInstance().toJson(details, SkuDetails.class));
                                }
                            } else {
                                Log.i(TAG, " >>> onSkuDetailsResponse <<< : setActiveDiamondPriceSkuDetails -> ");
                                Martino_SessionManager.getInstance().setDiamondPriceDetails(getGsonInstance().toJson(details, SkuDetails.class));
                            }
                        } catch (Throwable e) {
                            throwQuerySkuDetailsNonFatal(SILVER_PLAN, e);
                        }

                    }
                }
            }
            // Only one outcome runs. If a rise was found, the dialog opens and this round's
            // purchase query is skipped. Otherwise purchases are queried, and their results arrive
            // in onQueryPurchasesResponse.
            if (changedSkuDetails != null) {

                Martino_PurchaseBillingClient.getInstance().showPriceChangedDialog(changedSkuDetails);

            } else {
                Martino_PurchaseBillingClient.getInstance().queryPurchases(true);
            }
        } else {
            Log.e(TAG, "skuDetailsList is null");
        }

    }

    @Override
    public void onSkuDetailsFailed(BillingResult billingResult, String msg) {
        Log.i(TAG, " >>> onSkuDetailsFailed <<< :  -> message : " + msg);
        if (billingResult != null) {
            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                case BillingClient.BillingResponseCode.ERROR:
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                case BillingClient.BillingResponseCode.USER_CANCELED:
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    break;
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    if (Martino_AppUtils.isValidContext(this))
                        showSnackBar(ErrorNoUnableToConnect);
                    break;
            }
        } else {
            Log.i(TAG, " >>> onSkuDetailsFailed <<< : billingResult Getting null  -> message : " + msg);
        }
    }

    @Override
    public void onPriceChangeConfirmationResult(BillingResult billingResult, SkuDetails skuDetails) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i(TAG, "onPriceChangeConfirmationResult: new Price Accepted.");
            if (skuDetails != null && skuDetails.getSku() != null && !skuDetails.getSku().isEmpty()) {
                String p_id = skuDetails.getSku();
                if (getSubsUnit_ID(BASIC_PLAN).equals(p_id)) {
                    Martino_SessionManager.getInstance().setBasicPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                } else if (getSubsUnit_ID(STANDARD_PLAN).equals(p_id)) {
                    Martino_SessionManager.getInstance().setStandardPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                } else if (getSubsUnit_ID(SILVER_PLAN).equals(p_id)) {
                    Martino_SessionManager.getInstance().setSilverPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                } else if (getSubsUnit_ID(GOLD_PLAN).equals(p_id)) {
                    Martino_SessionManager.getInstance().setGoldPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                } else if (getSubsUnit_ID(DIAMOND_PLAN).equals(p_id)) {
                    Martino_SessionManager.getInstance().setDiamondPriceDetails(getGsonInstance().toJson(skuDetails, SkuDetails.class));
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(TAG, "onPriceChangeConfirmationResult: new Price Canceled.");
        } else {
            Log.i(TAG, "onPriceChangeConfirmationResult: billingResult.getDebugMessage():  " + billingResult.getDebugMessage());
            Log.i(TAG, "onPriceChangeConfirmationResult: new Price Canceled due to other reason.");
        }
    }

    @Override
    public void onPriceChangeConfirmationFailed(String message) {
        Log.i(TAG, " >>> onPriceChangeConfirmationFailed <<< :  -> " + message);
    }
    // InAppPayment Interface END .........

    private void setUserPurchaseStateAfterBillingError() {
        // Offline check used when billing is unavailable. For a user flagged ad-free, the stored
        // purchase is reparsed and its first non-empty sku taken. The flag is removed if the sku
        // or the purchase time is missing, or if a plan purchase is older than seven days. A sku
        // that matches no plan, such as the ad-free product, keeps the flag.
        if (Martino_SessionManager.getInstance().isPurchasedAdFree()) {

            if (Martino_SessionManager.getInstance().getKeyPurchasedDetail() != null && !Martino_SessionManager.getInstance().getKeyPurchasedDetail().isEmpty()) {

                Purchase purchase = null;
                try {
                    purchase = getGsonInstance().fromJson(Martino_SessionManager.getInstance().getKeyPurchasedDetail(), Purchase.class);
                } catch (JsonSyntaxException e) {
                    purchase = null;
                    e.printStackTrace();
                } catch (Throwable e) {
                    purchase = null;
                    e.printStackTrace();
                }
                String purchase_sku_id = "";
                if (purchase != null && purchase.getSkus() != null && purchase.getSkus().size() > 0) {
                    for (String sku : purchase.getSkus()) {
                        if (sku != null && sku.length() > 0) {
                            purchase_sku_id = sku;
                            break;
                        }
                    }
                }
                // A purchase time of 0 is treated the same as a missing purchase, and the flag is
                // revoked below.
                long purchaseTime = (purchase != null && purchase.getPurchaseTime() != 0) ? purchase.getPurchaseTime() : 0;
                if (purchase_sku_id != null && !purchase_sku_id.isEmpty() && purchaseTime != 0) {

                    if (getSubsUnit_ID(BASIC_PLAN).equals(purchase_sku_id)) {
                        Log.i(TAG, "setPurchaseStateAfterBillingError: Purchase BASIC_PLAN ");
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
            Log.i(TAG, "setPurchaseStateAfterBillingError 1 : APP IS NOT PURCHASED !!");
        }
    }

    /**
     * A plan purchase stays valid for seven days from its purchase time, and the expiry moment
     * itself still counts as valid. For example, a purchase six days ago passes, and one eight
     * days ago fails. A null or zero time, an empty id, or an id that matches no plan returns
     * false.
     */
    private Boolean isValidSubscription(Long purchaseTimestamp, String product_id) {
        Boolean isValid = false;
        if (purchaseTimestamp == null || purchaseTimestamp == 0 || (product_id == null || product_id.equals(""))) {
        } else {
            Date purchaseDate = new Date(purchaseTimestamp);
            Date currentDate = new Date();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            int addDayVal = 0;
            Calendar mainCalendar = Calendar.getInstance();
            Calendar c = Calendar.getInstance();

            mainCalendar.setTime(purchaseDate);

            if (product_id.equals(getSubsUnit_ID(BASIC_PLAN))) {
                //1 week
                addDayVal = 7;
                mainCalendar.add(Calendar.DATE, addDayVal);
                Date resultdate = mainCalendar.getTime();
                c.setTime(resultdate);

                Date PurchaseExpireDate = c.getTime();
                Log.i(TAG, "BASIC_PLAN Expire Date :" + sdf.format(PurchaseExpireDate));
                isValid = !PurchaseExpireDate.before(currentDate);
            } else if (product_id.equals(getSubsUnit_ID(STANDARD_PLAN))) {
                //1 week
                addDayVal = 7;
                mainCalendar.add(Calendar.DATE, addDayVal);
                Date resultdate = mainCalendar.getTime();
                c.setTime(resultdate);

                Date PurchaseExpireDate = c.getTime();
                Log.i(TAG, "STANDARD_PLAN Expire Date :" + sdf.format(PurchaseExpireDate));
                isValid = !PurchaseExpireDate.before(currentDate);
            } else if (product_id.equals(getSubsUnit_ID(SILVER_PLAN))) {
                //1 week
                addDayVal = 7;
                mainCalendar.add(Calendar.DATE, addDayVal);
                Date resultdate = mainCalendar.getTime();
                c.setTime(resultdate);

                Date PurchaseExpireDate = c.getTime();
                Log.i(TAG, "SILVER_PLAN Expire Date :" + sdf.format(PurchaseExpireDate));
                isValid = !PurchaseExpireDate.before(currentDate);
            } else if (product_id.equals(getSubsUnit_ID(GOLD_PLAN))) {
                //1 week
                addDayVal = 7;
                mainCalendar.add(Calendar.DATE, addDayVal);
                Date resultdate = mainCalendar.getTime();
                c.setTime(resultdate);

                Date PurchaseExpireDate = c.getTime();
                Log.i(TAG, "SILVER_PLAN Expire Date :" + sdf.format(PurchaseExpireDate));
                isValid = !PurchaseExpireDate.before(currentDate);
            } else if (product_id.equals(getSubsUnit_ID(DIAMOND_PLAN))) {
                //1 week
                addDayVal = 7;
                mainCalendar.add(Calendar.DATE, addDayVal);
                Date resultdate = mainCalendar.getTime();
                c.setTime(resultdate);

                Date PurchaseExpireDate = c.getTime();
                Log.i(TAG, "SILVER_PLAN Expire Date :" + sdf.format(PurchaseExpireDate));
                isValid = !PurchaseExpireDate.before(currentDate);
            }
        }
        return isValid;
    }

    /**
     * Builds a Crashlytics report for a failure in the price-cache handling. It includes the
     * cached JSON of the given plan, or just the header for an unknown code.
     */
    private void throwQuerySkuDetailsNonFatal(int UnitId, Throwable e) {
        String details;
        String exception_msg = "";
        switch (UnitId) {
            case BASIC_PLAN:
                details = "Price Details of";
                details += " BASIC_PLAN : ";
                details += Martino_SessionManager.getInstance().getBasicPriceDetails();
                break;
            case STANDARD_PLAN:
                details = "Price Details of";
                details += " STANDARD_PLAN : ";
                details += Martino_SessionManager.getInstance().getStandardPriceDetails();
                break;
            case SILVER_PLAN:
                details = "Price Details of";
                details += " SILVER_PLAN : ";
                details += Martino_SessionManager.getInstance().getSilverPriceDetails();
                break;
            case GOLD_PLAN:
                details = "Price Details of";
                details += " GOLD_PLAN : ";
                details += Martino_SessionManager.getInstance().getGoldPriceDetails();
                break;
            case DIAMOND_PLAN:
                details = "Price Details of";
                details += " DIAMOND_PLAN : ";
                details += Martino_SessionManager.getInstance().getDiamondPriceDetails();
                break;
            default:
                details = "Price Details of";
                break;
        }
        exception_msg = Martino_AppUtils.throwFatalWithParams("InAppBilling", "Query Inventory", "onSkuDetailsResponse()", "Query Inventory getting a crash while parsing Json from session.\n --Crash Report: " + e.getMessage(), -1, AppNAME, details);
        if (FirebaseCrashlytics.getInstance() != null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(exception_msg));
        }
    }

    // Purchase InAppPaymentHelper method START ..........
    private void updatePurchaseStatus(List<Purchase> purchases) {
        // Applies the purchase query results. Each purchased sku stores the purchase and sets the
        // ad-free flag, and each plan sku may also start a new plan term. The last pending
        // purchase gets the pending dialog. If there is no purchase in PURCHASED state, or the
        // list is null or empty, the stored purchase and flag are cleared.
        Log.i(TAG, " >>> updatePurchaseStatus <<< :  -> ");
        if (purchases != null && purchases.size() > 0) {
            Log.i(TAG, "updatePurchaseStatus() => " + purchases.size());
            boolean ifUserHasAtLeastOnePurchase = false;
            boolean ifUserHasAtLeastOnePendingPayment = false;
            Purchase pendingPurchases = null;
            for (int index = 0; index < purchases.size(); index++) {
                Purchase purchase = purchases.get(index);

                if (purchase != null) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        Log.i(TAG, " >>> updatePurchaseStatus <<< : Purchase.PurchaseState.PURCHASED -> ");
                        ifUserHasAtLeastOnePurchase = true;
                        List<String> purchaseSkus;
                        if (purchase.getSkus() != null && purchase.getSkus().size() > 0) {
                            purchaseSkus = purchase.getSkus();

                            Log.i(TAG, " updatePurchaseStatus : purchaseSkus: " + purchaseSkus.toString());

                            for (String purchaseSku : purchaseSkus) {
                                if (purchaseSku != null && !purchaseSku.isEmpty()) {
                                    Log.i(TAG, " updatePurchaseStatus : purchaseSku: " + purchaseSku);
                                    if (PURCHASE_USER_ID_AD_FREE.equals(purchaseSku)) {
                                        Log.i(TAG, "updatePurchaseStatus: User has purchased consumable product.");
                                        // Each matching sku overwrites the stored purchase record,
                                        // so the last one processed is what later offline checks
                                        // and price comparisons read.
                                        successfullyPurchase(purchase, true);
                                    } else if (getSubsUnit_ID(BASIC_PLAN).equals(purchaseSku)) {
                                        Log.i(TAG, "updatePurchaseStatus: User has purchased BASIC_PLAN subs product.");
                                        successfullyPurchase(purchase, false);
                                        // Plan codes start at 1 and the remote plan list at 0, so
                                        // BASIC_PLAN becomes index 0 and DIAMOND_PLAN index 4.
                                        setAutoPurchaseUser(BASIC_PLAN - 1);
                                    } else if (getSubsUnit_ID(STANDARD_PLAN).equals(purchaseSku)) {
                                        Log.i(TAG, "updatePurchaseStatus: User has purchased STANDARD_PLAN subs product.");
                                        successfullyPurchase(purchase, false);
                                        setAutoPurchaseUser(STANDARD_PLAN - 1);
                                    } else if (getSubsUnit_ID(SILVER_PLAN).equals(purchaseSku)) {
                                        Log.i(TAG, "updatePurchaseStatus: User has purchased SILVER_PLAN product.");
                                        successfullyPurchase(purchase, false);
                                        setAutoPurchaseUser(SILVER_PLAN - 1);
                                    } else if (getSubsUnit_ID(GOLD_PLAN).equals(purchaseSku)) {
                                        Log.i(TAG, "updatePurchaseStatus: User has purchased GOLD_PLAN product.");
                                        successfullyPurchase(purchase, false);
                                        setAutoPurchaseUser(GOLD_PLAN - 1);
                                    } else if (getSubsUnit_ID(DIAMOND_PLAN).equals(purchaseSku)) {
                                        Log.i(TAG, "updatePurchaseStatus: User has purchased DIAMOND_PLAN product.");
                                        successfullyPurchase(purchase, false);
                                        setAutoPurchaseUser(DIAMOND_PLAN - 1);
                                    }
                                }
                            }
                        }
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        Log.i(TAG, "onPurchasesUpdated: PENDING");
                        ifUserHasAtLeastOnePendingPayment = true;
                        pendingPurchases = purchase;
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                        Log.i(TAG, "onPurchasesUpdated: UNSPECIFIED_STATE");
                    }
                }
            }
            if (ifUserHasAtLeastOnePendingPayment) {
                if (pendingPurchases != null) {
                    Log.i(TAG, " >>> updatePurchaseStatus <<< : showPendingPaymentDialog -> ");
                    Martino_PurchaseBillingClient.getInstance().showPendingPaymentDialog(pendingPurchases);
                }
            } else {
                Log.i(TAG, "onPurchasesUpdated: no pending payments");
            }
            // Pending or unspecified purchases alone do not count, so the ad-free flag is cleared
            // while a payment is still pending.
            if (!ifUserHasAtLeastOnePurchase) {
                Log.i(TAG, "onPurchasesUpdated > ifUserHasAtLeastOnePurchase = FALSE > userHasNotPurchase");
                userHasNotPurchase();
            }
        } else {
            Log.i(TAG, "onPurchasesUpdated > userHasNotPurchase");
            userHasNotPurchase();
        }
    }

    /**
     * Serialises the full Purchase with the unfiltered Gson and stores it, then sets the ad-free
     * flag. Both branches end in that same flag.
     */
    private void successfullyPurchase(Purchase purchase, boolean IsConsumable_OR_OneTime) {
        Log.e(TAG, "*************** User Purchase successful  *****************");

        if (purchase != null && purchase.getOriginalJson() != null && !purchase.getOriginalJson().isEmpty()) {
            Log.i(TAG, "successfullyPurchase : Original JSON:" + purchase.getOriginalJson());
        }

        String purchaseData = getGsonInstance().toJson(purchase, Purchase.class);
        Martino_SessionManager.getInstance().setKeyPurchasedDetail(purchaseData);
        if (IsConsumable_OR_OneTime) {
            userHasPurchasedPremiumInApp();
        } else {
            userHasPurchasedPremiumSubs();
        }
    }

    /**
     * Clears the stored purchase and the ad-free flag. Every path that finds no valid purchase
     * ends here.
     */
    private void userHasNotPurchase() {
        Log.e(TAG, "*************** User has not Purchase version *****************");
        Martino_SessionManager.getInstance().setKeyPurchasedDetail("");
        Martino_SessionManager.getInstance().setIsPurchaseAdFree(false);
    }

    private void userHasPurchasedPremiumInApp() {
        Martino_SessionManager.getInstance().setIsPurchaseAdFree(true);
    }

    private void userHasPurchasedPremiumSubs() {
        Martino_SessionManager.getInstance().setIsPurchaseAdFree(true);
    }

    /**
     * In-app and subscription ownership both set the same ad-free flag, so
     * CURRENT_USER_PURCHASE_TYPE only decides which method sets it.
     */
    private void userHasAlreadyOwnedPremium() {
        if (isCurrentPurchaseTypeInApp()) {
            userHasPurchasedPremiumInApp();
        } else {
            userHasPurchasedPremiumSubs();
        }
    }

    /**
     * Incase plan expire so we have to init user new task
     *
     * @param purchaseType user subscription type
     */
    private void setAutoPurchaseUser(int purchaseType) {
        // Acts only when getUserMiningData found the previous plan expired. It then loads the
        // purchased plan from the in-app remote list: the speed and type come from that entry, and
        // the expiry is now plus its contract days. The labels are refreshed and the plan fields
        // saved. An index beyond the list throws, and the outer catch records it.
        try {
            Log.i(TAG, "setAutoPurchaseUser: IS_PLAN_EXPIRE : " + IS_PLAN_EXPIRE);
            if (IS_PLAN_EXPIRE) {
                Martino_PlanDetailsJson planDetailJsonINAPP = Martino_RemoteConfigManager.getInstance().getPlanDetailJson_INAPP();
                if (planDetailJsonINAPP != null && planDetailJsonINAPP.getPlanDetails() != null) {
                    ArrayList<Martino_PlanItem> allPlans = planDetailJsonINAPP.getPlanDetails();
                    if (allPlans != null && !allPlans.isEmpty()) {
                        Martino_PlanItem martinoPlanItem = allPlans.get(purchaseType);
                        if (martinoPlanItem != null) {
                            Martino_Constants.HASH_RATE_SPEED = martinoPlanItem.getSpeed();
                            Martino_Constants.CURRENT_PLAN = martinoPlanItem.getPlanType();
                            SimpleDateFormat sdf1;
                            String dateStart1;
                            // The format and parse round trip drops milliseconds, so the expiry
                            // falls on a whole second. The contract is added in calendar days, so
                            // seven days always lands on the same clock time a week later.
                            sdf1 = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
                            dateStart1 = sdf1.format(new Date());
                            try {
                                Date Date = sdf1.parse(dateStart1);
                                Log.i(TAG, "onCreate: Time here old : " + Date.getTime());

                                Calendar cal = Calendar.getInstance();
                                cal.setTime(Date);


                                if (martinoPlanItem != null) {
                                    cal.add(Calendar.DAY_OF_YEAR, martinoPlanItem.getContract());
                                } else {
                                    cal.add(Calendar.DAY_OF_YEAR, 7);
                                }

                                Martino_Constants.PLAN_EXPIRE_TIME = cal.getTimeInMillis();

                                Log.i(TAG, "onCreate: Time here new : " + Martino_Constants.PLAN_EXPIRE_TIME);
                                Log.i(TAG, "onCreate: Time here new : " + martinoPlanItem.getContract());

                                if (txtForPointPerHr != null) {

                                    BigDecimal counter = new BigDecimal(Martino_Constants.HASH_RATE_SPEED);
                                    BigDecimal divisor = new BigDecimal("100000000");
                                    BigDecimal points = counter.divide(divisor, 8, RoundingMode.FLOOR);
                                    points = points.abs();

                                    txtForPointPerHr.setText("+ " + points.toPlainString());

                                    Log.i(TAG, "onCreate: txtPointPerHr : " + points.toPlainString());
                                }
                                setUserPlan();

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                // Saved whether or not a plan entry was found, so the current statics are written
                // to the mining record either way.
                SaveCurrentUserData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Save the current plan, speed and expiry time into the stored mining data
     */
    private void SaveCurrentUserData() {
        // Merges only the plan speed, type and expiry into the stored mining record, leaving the
        // counter, times and mining flag as they were. It reads with the unfiltered Gson and
        // writes with the expose-filtered one. If no record exists, a new one is created carrying
        // just the email.
        try {

            String MiningData = Martino_SessionManager.getInstance().getMiningData();
            Martino_MiningDataJson miningDataJson = getGsonInstance().fromJson(MiningData, Martino_MiningDataJson.class);
            if (miningDataJson == null) {
                miningDataJson = new Martino_MiningDataJson();
                miningDataJson.setUserEmail(EmailId);
            }
            miningDataJson.setHashRateSpeed(Martino_Constants.HASH_RATE_SPEED);
            miningDataJson.setPlanType(Martino_Constants.CURRENT_PLAN);
            miningDataJson.setPlanExpireTime(Martino_Constants.PLAN_EXPIRE_TIME);
            String jsonData = gson.toJson(miningDataJson, Martino_MiningDataJson.class);
            Martino_SessionManager.getInstance().setKeyMiningData(jsonData);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Only logs which billing query triggered the retry. Neither case repeats the query here.
     */
    private void retryComeFrom(Martino_PurchaseBillingClient.RetryComeFrom RetryComeFrom) {
        switch (RetryComeFrom) {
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

    // Purchase InAppPaymentHelper method END ..........

    /**
     * Call From #prepareSkuList to get purchase item list
     *
     * @param INTERVAL SUBSCRIPTION integer Type which we need
     * @return product ID
     */
    private String getSubsUnit_ID(int INTERVAL) {
        // Maps a plan code to its product id. Any other code returns an empty string, which
        // prepareSkuList skips.
        Log.i(TAG, "getSubsUnit_ID: ");
        String Sub_Unit_ID;

        switch (INTERVAL) {
            case BASIC_PLAN:
                Sub_Unit_ID = BASIC_PURCHASE_USER_ID;
                break;
            case STANDARD_PLAN:
                Sub_Unit_ID = STANDARD_PURCHASE_USER_ID;
                break;
            case SILVER_PLAN:
                Sub_Unit_ID = SILVER_PURCHASE_USER_ID;
                break;
            case GOLD_PLAN:
                Sub_Unit_ID = GOLD_PURCHASE_USER_ID;
                break;
            case DIAMOND_PLAN:
                Sub_Unit_ID = DIAMOND_PURCHASE_USER_ID;
                break;
            default:
                Sub_Unit_ID = "";
                break;
        }
        return Sub_Unit_ID;

    }


    /**
     * If its InApp or Subscription or Both then choose one of them as default
     */
    private void setCurrentPurchaseType() {
        // Chooses the default purchase type. In-app and subscription modes map directly. In both
        // mode, a default selection of 1 to 5 means subscription and 6 means in-app, while any
        // other value leaves the type empty, so isCurrentPurchaseTypeInApp returns false.
        Log.i(TAG, "setCurrentPurchaseType: ");
        if (isApplicationPurchaseTypeInApp()) {
            CURRENT_USER_PURCHASE_TYPE = PURCHASE_USER_TYPE_INAPP;
        } else if (isApplicationPurchaseTypeSubs()) {
            CURRENT_USER_PURCHASE_TYPE = PURCHASE_USER_TYPE_SUB;
        } else if (isApplicationPurchaseTypeBoth()) {
            switch (DEFAULT_PURCHASE_SELECTION) {
                case BASIC_PLAN:
                case STANDARD_PLAN:
                case SILVER_PLAN:
                case GOLD_PLAN:
                case DIAMOND_PLAN:
                    CURRENT_USER_PURCHASE_TYPE = PURCHASE_USER_TYPE_SUB;
                    break;
                case ONE_TIME:
                    CURRENT_USER_PURCHASE_TYPE = PURCHASE_USER_TYPE_INAPP;
                    break;
            }
        }
        Log.i(TAG, "setCurrentPurchaseType: Set To CURRENT_PURCHASE_TYPE = " + CURRENT_USER_PURCHASE_TYPE);
    }

    private boolean isCurrentPurchaseTypeInApp() {
        Log.i(TAG, "isCurrentPurchaseTypeInApp: ");
        return CURRENT_USER_PURCHASE_TYPE.equals(PURCHASE_USER_TYPE_INAPP);
    }

    private boolean isCurrentPurchaseTypeSubs() {
        Log.i(TAG, "isCurrentPurchaseTypeSubs: ");
        return CURRENT_USER_PURCHASE_TYPE.equals(PURCHASE_USER_TYPE_SUB);
    }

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
     * Built on first use by the billing callbacks. Unlike gson, it keeps all fields, which is
     * needed to round-trip library objects such as Purchase and SkuDetails.
     */
    private Gson getGsonInstance() {
        if (purchaseGson == null) {
            purchaseGson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
        }
        return purchaseGson;
    }

    /**
     * Shows a long snackbar anchored to the settings button. It is skipped when the message is
     * null or empty, the anchor is missing or the context is no longer valid, and any error is
     * only printed.
     */
    private void showSnackBar(String message) {
        try {
            if (BtnForSetting != null && Martino_AppUtils.isValidContext(this) && message != null && !message.isEmpty())
                Snackbar.make(BtnForSetting, message, Snackbar.LENGTH_LONG).show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
