package com.ralterix.digitalbtc.App_Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ralterix.digitalbtc.App_Adapter.Martino_PlanDetailsAdapter;
import com.ralterix.digitalbtc.App_Billing.Martino_InAppPurchaseActivity;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_PlanDetailsJson;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_PlanItem;
import com.ralterix.digitalbtc.App_Remote_Config.Martino_RemoteConfigManager;
import com.ralterix.digitalbtc.R;

import java.util.Locale;

/**
 * Plan screen outside Play Billing: lists the plans of the plan JSON with rupee prices and pays
 * for the chosen one through a UPI app; a successful payment gives the user the plan.
 */
public class Martino_UpgradePlanActivity extends AppCompatActivity {

    /**
     * Request code that ties the chooser's answer to this payment in onActivityResult.
     */
    private static final int UPI_PAYMENT = 1;
    private Martino_PlanItem selectedPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martino_upgrade_plan_activity);
        // Set up before getPlanDetailJson is read below and again in payByUpi.
        Martino_RemoteConfigManager.getInstance().initRemoteConfigManager(getApplicationContext());
        Martino_LoginActivity.setStatusBarGradiant(this);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        Martino_PlanDetailsJson planDetails = Martino_RemoteConfigManager.getInstance().getPlanDetailJson();
        RecyclerView recyclerView = findViewById(R.id.recyclerViewPlan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A tap on a plan goes straight to payByUpi with that plan item.
        recyclerView.setAdapter(new Martino_PlanDetailsAdapter(this, planDetails.getPlanDetails(), (position, planItem) -> payByUpi(planItem), false));
    }

    private void payByUpi(Martino_PlanItem plan) {
        // One id, "TID" followed by the millisecond clock, serves as both tid and tr.
        String id = "TID" + System.currentTimeMillis();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // pa is the payee id from the plan JSON and am is the price with two decimals, e.g. 199
        // becomes "199.00". Locale.US keeps the decimal point a dot whatever the device language,
        // and cu fixes the currency to INR.
        Uri uri = new Uri.Builder().scheme("upi").authority("pay")
                .appendQueryParameter("pa", Martino_RemoteConfigManager.getInstance().getPlanDetailJson().getUpiID())
                .appendQueryParameter("pn", user == null ? "" : user.getEmail())
                .appendQueryParameter("tid", id).appendQueryParameter("mc", "").appendQueryParameter("tr", id)
                .appendQueryParameter("tn", plan.getPlanName())
                .appendQueryParameter("am", String.format(Locale.US, "%.2f", plan.getPrice()))
                .appendQueryParameter("cu", "INR").build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no installed app handles upi links, so the chooser is
        // not started and selectedPlan keeps its previous value.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "No UPI app found to pay with", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored only once a payment app exists, so onActivityResult knows which plan was paid
        // for.
        selectedPlan = plan;
        startActivityForResult(Intent.createChooser(intent, "Pay using"), UPI_PAYMENT);
    }

    /**
     * A UPI app answers with "response" such as "txnId=..&responseCode=00&Status=SUCCESS&txnRef=..".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Answers to other requests, or answers that arrive with no plan chosen, are ignored.
        if (requestCode != UPI_PAYMENT || selectedPlan == null) return;
        String response = data == null ? null : data.getStringExtra("response");
        boolean success = false;
        if (response != null) {
            // Example: "txnId=1&responseCode=00&Status=SUCCESS" splits into three pairs, and only
            // Status decides, compared without regard to case. A later Status pair overrides an
            // earlier one. No data, no response or no Status pair leaves success false.
            for (String part : response.split("&")) {
                String[] pair = part.split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("Status")) success = pair[1].equalsIgnoreCase("SUCCESS");
            }
        }
        if (success) {
            Martino_InAppPurchaseActivity.givePlan(selectedPlan);
            Toast.makeText(this, getString(R.string.purchase_success), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Payment failed. The plan was not changed.", Toast.LENGTH_LONG).show();
        }
    }
}
