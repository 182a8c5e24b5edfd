// Stand-in for BaseRecyclerViewAdapterHelper 2.x's view holder (no registry serves that version).
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds one row; convertView is the row's inflated root view.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public final View convertView;

    public BaseViewHolder(View view) {
        super(view);
        convertView = view;
    }
}
