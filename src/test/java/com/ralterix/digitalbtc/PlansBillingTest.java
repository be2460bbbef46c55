/*
 * Robolectric tests of plan upgrades. They check which plan screen the upgrade button opens, based
 * on whether a UPI app can pay and on the remote plan JSON flags. They also cover the Play Billing
 * plan list and purchase screen, and the UPI screen's payment result handling. Further tests show
 * how store purchase results set or clear ad-free, including the one-week check when billing is
 * unavailable and the old price held for a plan on a price rise. With no store present, store
 * answers are injected by calling the activities' onQueryPurchasesResponse and
 * onSkuDetailsResponse with objects built from JSON. Results are read back from Martino_Constants
 * and the session manager.
 */
package com.ralterix.digitalbtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.ralterix.digitalbtc.App_Activity.Martino_MainActivity;
import com.ralterix.digitalbtc.App_Activity.Martino_UpgradePlanActivity;
import com.ralterix.digitalbtc.App_Activity.Martino_UpgradePlanActivity_InApp;
import com.ralterix.digitalbtc.App_Billing.Martino_InAppPurchaseActivity;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_MiningDataJson;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_PlanItem;
import com.ralterix.digitalbtc.App_Session.Martino_Constants;
import com.ralterix.digitalbtc.App_Session.Martino_SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlansBillingTest extends AppTestBase {

    private static final long DAY = 24 * 3600_000L;

    /**
     * price_amount_micros is in millionths of the currency unit, so ₹199.00 is 199_000_000.
     */
    private static SkuDetails skuDetails(String sku, String price, long micros) throws Exception {
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"subs\",\"price\":\"" + price + "\",\"price_amount_micros\":" + micros
                + ",\"price_currency_code\":\"INR\",\"title\":\"Plan\",\"description\":\"Plan\"}");
    }

    /**
     * Registers an activity whose filter matches ACTION_VIEW on upi: URIs. The app's lookup then
     * finds something that can pay, and the chooser has a target. Both the activity and its filter
     * must be added for it to resolve.
     */
    private static void registerUpiApp() {
        ComponentName upiApp = new ComponentName("com.upi.app", "com.upi.app.PayActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(upiApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("upi");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(upiApp, filter);
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewPlan);
        // The list is measured and laid out by hand so its view holders exist. A height of 4000 px
        // leaves room to bind every row, down to position 4. A row that is not bound makes
        // findViewHolderForAdapterPosition return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String upgradeOpens(boolean upiApp, String... remote) {
        // The remote values are loaded before Main starts so the routing sees them. Once
        // registered, the UPI app stays for the rest of the test.
        fetchRemoteConfig(remote);
        if (upiApp) registerUpiApp();
        Martino_MainActivity main = startMain().get();
        main.findViewById(R.id.btnUpgradePlan).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void upgradeOpensThePlayPlanListWhenNoUpiAppCanPay() {
        signedInUser();
        // No UPI app and no remote flags: the button opens the Play Billing list.
        assertEquals(Martino_UpgradePlanActivity_InApp.class.getName(), upgradeOpens(false));
    }

    @Test
    public void upgradeOpensTheUpiPlanScreenWhenAUpiAppCanPay() {
        signedInUser();
        assertEquals(Martino_UpgradePlanActivity.class.getName(), upgradeOpens(true));
    }

    @Test
    public void upgradeRoutingFollowsThePlanJsonFlags() {
        signedInUser();
        // Here isAppRemove with upi_enable sends the user to the UPI screen even though no UPI app
        // is installed. upi_enable false does the same. is_show_in_india keeps the Play Billing
        // list even though a UPI app can pay.
        assertEquals(Martino_UpgradePlanActivity.class.getName(),
                upgradeOpens(false, "purchase_plan_json", "{\"plan_details\":[],\"isAppRemove\":true,\"upi_enable\":true}"));
        assertEquals(Martino_UpgradePlanActivity.class.getName(),
                upgradeOpens(false, "purchase_plan_json", "{\"plan_details\":[],\"upi_enable\":false}"));
        assertEquals(Martino_UpgradePlanActivity_InApp.class.getName(),
                upgradeOpens(true, "purchase_plan_json_in_app", "{\"plan_details\":[],\"is_show_in_india\":true}"));
    }

    @Test
    public void inAppPlanListShowsThePlansWithStorePricesAndOpensThePurchaseScreen() throws Exception {
        signedInUser();
        Martino_UpgradePlanActivity_InApp activity = Robolectric.buildActivity(Martino_UpgradePlanActivity_InApp.class).setup().get();
        // The half second lets the list bind its rows before they are read.
        idle(500);
        View basic = row(activity, 0);
        assertEquals("Basic Plan", text(basic, R.id.txtPlanName));
        // Before any store details arrive, the price comes from the plan list itself.
        assertEquals("$1.99", text(basic, R.id.txtPrice));
        assertEquals("2x", text(basic, R.id.txtSpeed));
        assertEquals("30 Days", text(basic, R.id.txtContract));
        assertEquals("5.0", text(basic, R.id.txtWithdrawal));
        assertEquals("In Stock", text(basic, R.id.txtInStock));
        assertNotNull(row(activity, 4));
        assertEquals("the card spans the 480 px list, with its margin on each side", 480, basic.getLeft() + basic.getRight());

        // The store price replaces the list price and is shown without decimals: ₹199.00 becomes
        // ₹199.
        activity.onSkuDetailsResponse(Collections.singletonList(skuDetails("basic_plan", "₹199.00", 199_000_000L)));
        idle(100);
        assertEquals("₹199", text(row(activity, 0), R.id.txtPrice));

        row(activity, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Martino_InAppPurchaseActivity.class.getName(), next.getComponent().getClassName());
        // The row's plan is passed on as Gson JSON in the planItem extra; the basic plan is type
        // 1.
        assertEquals(1, new Gson().fromJson(next.getStringExtra("planItem"), Martino_PlanItem.class).getPlanType());
    }

    @Test
    public void buyingAPlanWithoutAStoreSaysSoAndAPurchaseGivesThePlan() throws Exception {
        String email = signedInUser();
        ActivityController<Martino_MainActivity> openMain = startMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Martino_InAppPurchaseActivity.class).putExtra("planItem", new Gson().toJson(goldPlan()));
        Martino_InAppPurchaseActivity activity = Robolectric.buildActivity(Martino_InAppPurchaseActivity.class, intent).setup().get();
        assertEquals("Gold Plan", text(activity, R.id.txtPlanName));

        // Without a store connection the purchase cannot start. It fails with a toast and leaves
        // the plan untouched.
        activity.findViewById(R.id.btnBuy).performClick();
        idle(500);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The purchase could not start"));
        assertEquals(0, Martino_Constants.CURRENT_PLAN);

        // A silver_plan purchase does not apply on the Gold purchase screen; only the matching
        // gold_plan does. It sets the type, the speed and an expiry 30 days out, within a minute
        // of slack.
        activity.onQueryPurchasesResponse(Collections.singletonList(purchase("silver_plan", 0, System.currentTimeMillis())));
        assertEquals(0, Martino_Constants.CURRENT_PLAN);
        activity.onQueryPurchasesResponse(Collections.singletonList(purchase("gold_plan", 0, System.currentTimeMillis())));
        assertEquals(4, Martino_Constants.CURRENT_PLAN);
        assertEquals(8, Martino_Constants.HASH_RATE_SPEED);
        assertTrue(Math.abs(Martino_Constants.PLAN_EXPIRE_TIME - System.currentTimeMillis() - 30 * DAY) < 60_000);
        Martino_MiningDataJson saved = new Gson().fromJson(Martino_SessionManager.getInstance().getMiningData(), Martino_MiningDataJson.class);
        assertEquals(email, saved.getUserEmail());
        assertEquals(4, saved.getPlanType());

        // back on the Main that was open on the free plan: the paid plan shows its expiry date
        View expiryLine = openMain.pause().resume().get().findViewById(R.id.txtExpireTime);
        String expiry = new SimpleDateFormat("dd/MM/yyyy").format(new Date(Martino_Constants.PLAN_EXPIRE_TIME));
        assertEquals("Plan Expiry date " + expiry, ((TextView) expiryLine).getText().toString());
        assertTrue(expiryLine.isShown());

        // Even with the static cleared, a new Main shows Gold, since it reads the plan from the
        // saved mining data for this user.
        Martino_Constants.CURRENT_PLAN = 0;
        Martino_MainActivity main = startMain().get();
        assertEquals("Gold Plan", text(main, R.id.txtCurrentPlan));
    }

    @Test
    public void upiPlanScreenPaysThePlanPriceAndAppliesOnlyASuccessfulPayment() {
        signedInUser();
        Martino_UpgradePlanActivity activity = Robolectric.buildActivity(Martino_UpgradePlanActivity.class).setup().get();
        // The UPI list uses its own rupee prices, not the Play Billing ones.
        assertEquals("₹99", text(row(activity, 0), R.id.txtPrice));
        row(activity, 0).performClick();
        assertEquals("No UPI app found to pay with", ShadowToast.getTextOfLatestToast());

        registerUpiApp();
        row(activity, 1).performClick();
        // The payment starts for a result through a chooser, and the upi: URI of the intent inside
        // it carries the payee and the amount.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri pay = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals("merchant@upi", pay.getQueryParameter("pa"));
        assertEquals("199.00", pay.getQueryParameter("am"));

        // A result of RESULT_OK whose response says FAILURE still changes nothing; the plan is
        // applied only when the status is SUCCESS.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=1&responseCode=ZD&Status=FAILURE"));
        assertEquals("Payment failed. The plan was not changed.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Martino_Constants.CURRENT_PLAN);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=1&responseCode=00&Status=SUCCESS&txnRef=1"));
        // Row 1 gives plan 2 at speed 4.
        assertEquals(2, Martino_Constants.CURRENT_PLAN);
        assertEquals(4, Martino_Constants.HASH_RATE_SPEED);
    }

    @Test
    public void purchaseStateFromTheStoreSetsOrClearsAdFree() throws Exception {
        signedInUser();
        Martino_MainActivity main = startMain().get();

        // A purchased basic_plan sets ad-free and keeps the purchase details in the session.
        main.onQueryPurchasesResponse(Collections.singletonList(purchase("basic_plan", 0, System.currentTimeMillis())));
        idle(100);
        assertTrue(Martino_SessionManager.getInstance().isPurchasedAdFree());
        assertTrue(Martino_SessionManager.getInstance().getKeyPurchasedDetail().contains("basic_plan"));

        // A pending purchase shows a dialog and clears ad-free.
        main.onQueryPurchasesResponse(Collections.singletonList(purchase("gold_plan", 4, System.currentTimeMillis())));
        idle(100);
        AlertDialog pending = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(pending.isShowing());
        assertFalse(Martino_SessionManager.getInstance().isPurchasedAdFree());

        // An empty list clears ad-free and empties the stored details.
        main.onQueryPurchasesResponse(Collections.<Purchase>emptyList());
        idle(100);
        assertFalse(Martino_SessionManager.getInstance().isPurchasedAdFree());
        assertEquals("", Martino_SessionManager.getInstance().getKeyPurchasedDetail());
    }

    /**
     * The first Main gets a store answer and stores the purchase. The second startMain sets up
     * billing again, and with no store reachable it judges the stored purchase by its
     * purchaseTime.
     */
    private boolean adFreeAfterRestartWithoutStore(long purchaseTime) throws Exception {
        Martino_MainActivity main = startMain().get();
        main.onQueryPurchasesResponse(Collections.singletonList(purchase("basic_plan", 0, purchaseTime)));
        idle(100);
        startMain();
        return Martino_SessionManager.getInstance().isPurchasedAdFree();
    }

    @Test
    public void withBillingUnavailableTheStoredPurchaseIsCheckedForItsWeek() throws Exception {
        signedInUser();
        // Two days old is within the week and keeps ad-free. Eight days old loses it and also
        // clears the stored details.
        assertTrue(adFreeAfterRestartWithoutStore(System.currentTimeMillis() - 2 * DAY));
        assertFalse(adFreeAfterRestartWithoutStore(System.currentTimeMillis() - 8 * DAY));
        assertEquals("", Martino_SessionManager.getInstance().getKeyPurchasedDetail());
    }

    @Test
    public void aRaisedPriceOfTheHeldPlanKeepsTheOldPriceUntilConfirmed() throws Exception {
        signedInUser();
        Martino_MainActivity main = startMain().get();
        main.onQueryPurchasesResponse(Collections.singletonList(purchase("basic_plan", 0, System.currentTimeMillis())));
        idle(100);
        // Stores ₹99 (99_000_000 micros) as the known price of the basic plan held above.
        Martino_SessionManager.getInstance().setBasicPriceDetails(new Gson().toJson(skuDetails("basic_plan", "₹99.00", 99_000_000L), SkuDetails.class));

        List<SkuDetails> raised = Collections.singletonList(skuDetails("basic_plan", "₹149.00", 149_000_000L));
        // For the held plan, the raised price is not stored over the old one until it is
        // confirmed.
        main.onSkuDetailsResponse(raised);
        assertTrue(Martino_SessionManager.getInstance().getBasicPriceDetails().contains("99000000"));
        assertFalse(Martino_SessionManager.getInstance().getBasicPriceDetails().contains("149000000"));

        // standard_plan is not held, so its price is stored as soon as it arrives.
        main.onSkuDetailsResponse(Collections.singletonList(skuDetails("standard_plan", "₹299.00", 299_000_000L)));
        assertTrue(Martino_SessionManager.getInstance().getStandardPriceDetails().contains("299000000"));
    }
}
