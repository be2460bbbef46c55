/*
 * Binds a list of plan items into RecyclerView rows and reports a tapped row to a selection
 * listener. The constructor fixes the list, the listener and a flag that picks which price to
 * show. onCreateViewHolder inflates a row and caches its six text views in the inner ViewHolder.
 * onBindViewHolder fills those views from the item at that position, and getItemCount reads the
 * size of the same list object. Because the caller's list is kept as given, the owner must notify
 * the adapter after changing it.
 */
package com.ralterix.digitalbtc.App_Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.digitalbtc.App_Pojo_Class.Martino_MyRecyclerAdapterBase;
import com.ralterix.digitalbtc.App_Pojo_Class.Martino_PlanItem;
import com.ralterix.digitalbtc.R;

import java.util.ArrayList;
import java.util.List;

public class Martino_PlanDetailsAdapter extends Martino_MyRecyclerAdapterBase<RecyclerView.ViewHolder> {
    private static final String TAG = Martino_PlanDetailsAdapter.class.getSimpleName();
    /**
     * The constructor replaces this with the caller's list, so a null argument would fail on the
     * first getItemCount.
     */
    private List<Martino_PlanItem> planItemList = new ArrayList<>();
    private OnPlanSelectListener listener;
    public Context context;
    /**
     * Fixed at construction: true shows the item's in-app price text, false shows its numeric
     * price in rupees.
     */
    private boolean isInAppPurchase;

    public Martino_PlanDetailsAdapter(Context context, List<Martino_PlanItem> planItemList, OnPlanSelectListener listener, boolean isInAppPurchase) {
        this.listener = listener;
        this.context = context;
        this.planItemList = planItemList;
        this.isInAppPurchase = isInAppPurchase;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView txtForPrice;
        private final TextView txtForPlanName;
        private final TextView txtForWithdrawal;
        private final TextView txtForSpeed;
        private final TextView txtForInStock;
        private final TextView txtForContract;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtForPrice = itemLayoutView.findViewById(R.id.txtPrice);
            txtForPlanName = itemLayoutView.findViewById(R.id.txtPlanName);
            txtForSpeed = itemLayoutView.findViewById(R.id.txtSpeed);
            txtForWithdrawal = itemLayoutView.findViewById(R.id.txtWithdrawal);
            txtForInStock = itemLayoutView.findViewById(R.id.txtInStock);
            txtForContract = itemLayoutView.findViewById(R.id.txtContract);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.martino_plan_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        Log.i(TAG, "onBindViewHolder: position " + position);
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        final ViewHolder holder = (ViewHolder) viewHolder;
        final Martino_PlanItem planItem = planItemList.get(position);
        holder.txtForPlanName.setText(planItem.getPlanName());
        if (isInAppPurchase) {
            holder.txtForPrice.setText(planItem.getPriceInApp());
        } else {
            // The int cast drops the fraction, so a price of 499.99 shows as ₹499.
            holder.txtForPrice.setText("₹" + (int) planItem.getPrice());
        }

        holder.txtForInStock.setText(planItem.getAvailability());

        // A speed of 2 shows as 2x, and a contract of 30 shows as 30 Days.
        holder.txtForSpeed.setText(planItem.getSpeed() + "x");
        holder.txtForContract.setText(planItem.getContract() + " Days");
        holder.txtForWithdrawal.setText(String.valueOf(planItem.getWithdrawal()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: selectedListItem IF");
                // The position is read at click time rather than taken from the bind, so taps stay
                // correct after items move. A removed row gives NO_POSITION (-1), which the check
                // below skips.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos >= 0) {
                    listener.OnPlanSelect(pos, planItemList.get(pos));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return planItemList.size();
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public interface OnPlanSelectListener {
        void OnPlanSelect(int position, Martino_PlanItem planItem);
    }

}
