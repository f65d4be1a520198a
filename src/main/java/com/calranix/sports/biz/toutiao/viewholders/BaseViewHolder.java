/*
 * An abstract RecyclerView.ViewHolder that adds nothing of its own and only passes the item view
 * up to its superclass.
 */
package com.calranix.sports.biz.toutiao.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
