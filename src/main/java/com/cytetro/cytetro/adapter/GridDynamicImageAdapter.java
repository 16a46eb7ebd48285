/*
 * Shows a post's PicThumb pictures as grid tiles, capped at selectMax. getItemCount applies the
 * cap. onBindViewHolder loads each picture by URL through ImageLoadUtils and, in the list style,
 * marks the last visible tile with how many were cut off. A tap goes to the single
 * OnItemClickListener with the position read at tap time.
 */
package com.cytetro.cytetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.bean.PicThumb;
import com.cytetro.cytetro.util.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a post's pictures, at most selectMax of them. In a list (TYPE_LIST) the last shown
 * picture carries the number of pictures left out, e.g. "+2"; the detail (TYPE_DETAIL) shows them
 * plainly.
 */
public class GridDynamicImageAdapter extends RecyclerView.Adapter<GridDynamicImageAdapter.ViewHolder> {

    public static final int TYPE_LIST = 1;
    public static final int TYPE_DETAIL = 2;
    private final LayoutInflater mInflater;
    /**
     * A private copy of the constructor's list. Later edits to the caller's list are not seen, and
     * the shown code has no way to replace it.
     */
    private final List<PicThumb> list = new ArrayList<>();
    private final int type;
    private int selectMax = 9;
    private OnItemClickListener mItemClickListener;

    public GridDynamicImageAdapter(Context context, List<PicThumb> pics, int type) {
        this.mInflater = LayoutInflater.from(context);
        this.list.addAll(pics);
        this.type = type;
    }

    /**
     * Does not notify the adapter. Both getItemCount and the "+n" badge read the new value on
     * their next call.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public int getSelectMax() {
        return selectMax;
    }

    @Override
    public int getItemCount() {
        // With 12 pictures and selectMax 9 this returns 9. With 4 pictures it returns 4.
        return Math.min(list.size(), selectMax);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mInflater.inflate(R.layout.item_grid_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        ImageLoadUtils.INSTANCE.loadImage12Corners(viewHolder.itemView.getContext(),
                list.get(position).getPic_url(), viewHolder.mImg);
        // Example: 12 pictures with selectMax 9 gives hidden = 3, so in TYPE_LIST the tile at
        // position 8 shows "+3". With 9 or fewer pictures, hidden is 0 or below and no tile shows
        // a badge.
        int hidden = list.size() - selectMax;
        if (type == TYPE_LIST && hidden > 0 && position == selectMax - 1) {
            viewHolder.mTvMoreNum.setVisibility(View.VISIBLE);
            viewHolder.mTvMoreNum.setText("+" + hidden);
        } else {
            // The badge is hidden in every other case because a recycled holder may still show it
            // from an earlier bind.
            viewHolder.mTvMoreNum.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                // The position is read when the tile is tapped, not when it was bound. It is
                // passed on as is, including RecyclerView.NO_POSITION.
                mItemClickListener.onItemClick(v, viewHolder.getAbsoluteAdapterPosition());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTvMoreNum;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mTvMoreNum = view.findViewById(R.id.tv_more_num);
        }
    }
}
