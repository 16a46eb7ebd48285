/*
 * Callback for long-pressing a tile, receiving its holder, position and view.
 */
package com.cytetro.cytetro.adapter.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v);
}
