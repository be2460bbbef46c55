/*
 * Shows the user's point balance and the plan's minimum withdrawal, and accepts a typed amount
 * when it fits both. getBalance reads the saved mining data, checks that it belongs to the
 * signed-in email and subtracts what was already withdrawn. withdraw converts the typed points to
 * units and checks them against the balance and the minimum; on success it raises the shared
 * withdrawn total and refreshes the balance.
 */
package com.ralterix.digitalbtc.App_Activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.GsonBuilder;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_MiningDataJson;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_PlanDetailsJson;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_PlanItem;
import com.ralterix.digitalbtc.App_Remote_Config.Martino_RemoteConfigManager;
import com.ralterix.digitalbtc.App_Session.Martino_Constants;
import com.ralterix.digitalbtc.App_Session.Martino_SessionManager;
import com.ralterix.digitalbtc.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Withdraws points from the saved mining balance. An accepted amount is added to
 * Martino_Constants.MINUS_WITHDRAWAL_POINT, which Main's counter takes off on its next tick.
 * Amounts are in points; balances are kept in units of 10^-8 points, as Main keeps them.
 */
public class Martino_WithdrawalMainActivity extends AppCompatActivity {

    /**
     * Scale factor between points and stored units, used in both directions.
     */
    private static final BigDecimal UNITS_PER_POINT = new BigDecimal("100000000");
    private TextView txtForBalance;
    private EditText editForAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martino_withdrawal_activity);
        // Initialised here because getMinimumWithdrawal reads the plan JSON during onCreate.
        Martino_RemoteConfigManager.getInstance().initRemoteConfigManager(getApplicationContext());
        Martino_LoginActivity.setStatusBarGradiant(this);
        txtForBalance = findViewById(R.id.txtBalance);
        editForAmount = findViewById(R.id.editAmount);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnWithdrawNow).setOnClickListener(v -> withdraw());
        ((TextView) findViewById(R.id.txtMinimum)).setText("Minimum withdrawal: " + getMinimumWithdrawal().toPlainString() + " Points");
        showBalance();
    }

    private long getBalance() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        Martino_MiningDataJson miningData = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .fromJson(Martino_SessionManager.getInstance().getMiningData(), Martino_MiningDataJson.class);
        // Mining data saved for another email, missing data or no signed-in user all count as a
        // zero balance.
        if (user == null || miningData == null || !user.getEmail().equals(miningData.getUserEmail())) return 0;
        // Subtracting the withdrawn total makes an accepted amount show up at once in showBalance.
        return miningData.getMiningPoint() - Martino_Constants.MINUS_WITHDRAWAL_POINT;
    }

    /**
     * normal_withdrawal for the free plan, otherwise the withdrawal of the user's plan
     */
    private BigDecimal getMinimumWithdrawal() {
        Martino_PlanDetailsJson planDetails = Martino_RemoteConfigManager.getInstance().getPlanDetailJson();
        // Plan 0 uses the free-plan minimum; a plan type with no match in the list also falls back
        // to normal_withdrawal.
        if (Martino_Constants.CURRENT_PLAN != 0) {
            for (Martino_PlanItem plan : planDetails.getPlanDetails()) {
                if (plan.getPlanType() == Martino_Constants.CURRENT_PLAN) return BigDecimal.valueOf(plan.getWithdrawal());
            }
        }
        return BigDecimal.valueOf(planDetails.getNormalWithdrawal());
    }

    private void showBalance() {
        // Floors to 8 places, e.g. 250000000 units shows as "2.50000000 Points".
        BigDecimal points = new BigDecimal(getBalance()).divide(UNITS_PER_POINT, 8, RoundingMode.FLOOR);
        txtForBalance.setText("Balance: " + points.toPlainString() + " Points");
    }

    private void withdraw() {
        String amountText = editForAmount.getText().toString().trim();
        BigDecimal amount;
        try {
            // Trimmed text such as "1.5" or "1e2" parses; empty or non-numeric text throws and is
            // reported.
            amount = new BigDecimal(amountText);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Enter the points to withdraw", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: 1.5 points gives 150000000 units, while 0.000000015 points gives 1.5 units,
        // floored to 1.
        long units = amount.multiply(UNITS_PER_POINT).setScale(0, RoundingMode.FLOOR).longValue();
        BigDecimal minimum = getMinimumWithdrawal();
        // The balance check runs on units, while the minimum check compares the typed amount in
        // points.
        if (units > getBalance()) {
            Toast.makeText(this, "Not enough points to withdraw", Toast.LENGTH_SHORT).show();
        } else if (amount.compareTo(minimum) < 0) {
            Toast.makeText(this, "The minimum withdrawal is " + minimum.toPlainString() + " Points", Toast.LENGTH_SHORT).show();
        } else {
            // Raising the shared total is the whole withdrawal: no saved data changes here, and
            // showBalance reads the lower balance straight away.
            Martino_Constants.MINUS_WITHDRAWAL_POINT += units;
            editForAmount.setText("");
            showBalance();
            Toast.makeText(this, "Withdrawal request accepted", Toast.LENGTH_SHORT).show();
        }
    }
}
