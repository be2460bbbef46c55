/*
 * Shows winner entries in a RecyclerView, one inflated row per entry with its name, amount and
 * title in three text views. setData swaps in a list and redraws, and onBindViewHolder and
 * getItemCount both read that current list.
 */
package com.ralterix.digitalbtc.App_Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.digitalbtc.App_Pojo_Class.Martino_ItemWinnerList;
import com.ralterix.digitalbtc.R;

import java.util.ArrayList;

public class Martino_WinnerListAdapter extends RecyclerView.Adapter<Martino_WinnerListAdapter.WinnerViewHolder> {

    ArrayList<Martino_ItemWinnerList> myList = new ArrayList<Martino_ItemWinnerList>();
    private ItemClickListener onItemClickListener;

    /**
     * Keeps the caller's list object itself, then notifyDataSetChanged makes every visible row
     * rebind. Later edits the caller makes to that list appear only after another refresh.
     */
    public void setData(ArrayList<Martino_ItemWinnerList> myList) {
        this.myList = myList;
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        this.onItemClickListener = clickListener;
    }

    @Override
    public WinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.martino_item_winner, parent, false);
        return new WinnerViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(WinnerViewHolder holder, int position) {
        // txt1 gets the name, txt2 the amount and txt3 the title.
        holder.text1.setText(myList.get(position).getWinner_name());
        holder.text2.setText(myList.get(position).getWinner_amount());
        holder.text3.setText(myList.get(position).getWinner_title());
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public class WinnerViewHolder extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;

        public WinnerViewHolder(View itemView) {
            super(itemView);
            // The lookups run once per holder, so binding only sets text.
            text1 = itemView.findViewById(R.id.txt1);
            text2 = itemView.findViewById(R.id.txt2);
            text3 = itemView.findViewById(R.id.txt3);
        }
    }

    //click listeners
    public interface ItemClickListener {

        void onItemClick(View view, int pos);
    }
}
