/*
 * Gives RecyclerView a do-nothing adapter: with a count of 0, no row is ever created or bound, so
 * the null view holder never reaches the list.
 */
package com.ralterix.digitalbtc.App_Pojo_Class;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Empty base adapter. With getItemCount at 0, RecyclerView binds no rows until a subclass
 * overrides these methods.
 */
public class Martino_MyRecyclerAdapterBase<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
    /**
     * A no-op hook that subclasses can override.
     */
    public void setSelectedPosition(){

    }
}
