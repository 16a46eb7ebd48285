/*
 * Backs a picker grid over the caller's LocalMedia list: picture tiles with a delete button, then
 * an add tile while there is room. getItemCount and getItemViewType together put the add tile at
 * index list.size(). Tapping the add tile calls openPicture, and tapping a picture calls
 * onItemClick. Delete removes the picture from the shared list, notifies the adapter, then reports
 * the index to OnItemDeleteClickListener.
 */
package com.cytetro.cytetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetro.cytetro.R;
import com.cytetro.cytetro.util.ImageLoadUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Grid of picked pictures followed by an add tile. The list is the caller's own, so changes made
 * through getData are seen by the caller. The add tile sits at index list.size() and exists only
 * while the list is shorter than selectMax.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private final LayoutInflater mInflater;
    /**
     * Not copied. The same list is shown, changed by delete and returned by getData, so a caller
     * that edits it directly must notify the adapter itself.
     */
    private final List<LocalMedia> list;
    private int selectMax = 9;
    private OnItemClickListener mItemClickListener;
    private OnItemDeleteClickListener mItemDeleteClickListener;

    public GridImageAdapter(Context context, List<LocalMedia> result) {
        this.mInflater = LayoutInflater.from(context);
        this.list = result;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, 4 pictures give 5 items (the fifth is the add tile). 9 pictures give 9
        // items and no add tile.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only index list.size() is the add tile. When the list is full, that index lies past
        // getItemCount, so the add tile is never bound.
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mInflater.inflate(R.layout.item_grid_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            ImageLoadUtils.INSTANCE.loadImage12Corners(viewHolder.itemView.getContext(),
                    R.drawable.icon_add_plus, viewHolder.mImg);
            viewHolder.mImg.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.openPicture();
                }
            });
            // Set on every bind because a recycled holder may have been a picture tile. INVISIBLE
            // keeps the icon's space in the layout.
            viewHolder.mIvDel.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mIvDel.setVisibility(View.VISIBLE);
            viewHolder.mIvDel.setOnClickListener(view -> {
                // The position is read at click time, since earlier removals shift it.
                int index = viewHolder.getAbsoluteAdapterPosition();
                // Skips NO_POSITION (a holder already leaving) and any index at or past the end of
                // the list.
                if (index != RecyclerView.NO_POSITION && list.size() > index) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Marks the items from index onward as changed so their click handlers read
                    // the shifted positions. For example, removing index 1 of 4 leaves 3 pictures
                    // and rebinds from 1.
                    notifyItemRangeChanged(index, list.size());
                    if (mItemDeleteClickListener != null) {
                        // The listener gets the removed picture's old index, after the list has
                        // already shrunk.
                        mItemDeleteClickListener.onDeleteItem(view, index);
                    }
                }
            });
            ImageLoadUtils.INSTANCE.loadImage12CornersWithPath(viewHolder.itemView.getContext(),
                    list.get(position).getPath(), viewHolder.mImg);
            viewHolder.mImg.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, viewHolder.getAbsoluteAdapterPosition());
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener l) {
        this.mItemDeleteClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void openPicture();
    }

    public interface OnItemDeleteClickListener {
        void onDeleteItem(View v, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg, mIvDel;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mIvDel = view.findViewById(R.id.iv_del);
            // The delete icon is set once per holder here, not on each bind.
            mIvDel.setImageResource(R.drawable.fbpage_del);
        }
    }
}
