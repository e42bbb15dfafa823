package com.prilenex.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for the loading row. It has no bound fields. SearchAdapter creates it for view type
 * PROGRESS_VIEW.
 */
public class ProgressViewHolder extends RecyclerView.ViewHolder {
    public ProgressViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
