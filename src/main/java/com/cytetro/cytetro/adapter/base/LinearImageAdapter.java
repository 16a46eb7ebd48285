/*
 * Backs a horizontal picture strip over the caller's LocalMedia list: picture tiles with tap and
 * long press, then an add tile while there is room. getItemCount and getItemViewType place the add
 * tile at index list.size(). While dragState is on, the add tile is GONE. A long press hands the
 * holder and its position to OnItemLongClickListener. delete removes a picture from the shared
 * list and notifies the adapter.
 */
package com.cytetro.cytetro.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetro.cytetro.R;
import com.cytetro.cytetro.adapter.listener.OnItemLongClickListener;
import com.cytetro.cytetro.util.ImageLoadUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

/**
 * Horizontal row of a work's pictures followed by an add tile (view type 1, at index list.size(),
 * only while the list is shorter than selectMax). The list is the caller's own. While the drag
 * state is on, the add tile is hidden; a long press hands the holder to the drag helper.
 */
public class LinearImageAdapter extends RecyclerView.Adapter<LinearImageAdapter.ViewHolder> {

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private final LayoutInflater mInflater;
    /**
     * Not copied. getData returns this same list, so any reorder or removal by the caller needs a
     * notify afterwards.
     */
    private final ArrayList<LocalMedia> list;
    private int selectMax = 9;
    private boolean dragState;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    public LinearImageAdapter(Context context, ArrayList<LocalMedia> imgs, boolean dragState) {
        this.mInflater = LayoutInflater.from(context);
        this.list = imgs;
        this.dragState = dragState;
    }

    /**
     * Changing the cap does not notify the view.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Does not notify the view; callers refresh the add tile themselves.
     */
    public void setDragState(boolean dragState) {
        this.dragState = dragState;
    }

    public ArrayList<LocalMedia> getData() {
        return list;
    }

    /**
     * 删除
     */
    public void delete(int position) {
        // Ignores NO_POSITION and any index at or past the end of the list. So with 3 pictures,
        // delete(3), the add tile's index, does nothing.
        if (position != RecyclerView.NO_POSITION && list.size() > position) {
            list.remove(position);
            notifyItemRemoved(position);
            // Rebinds from position onward so the tap and long-press handlers read the shifted
            // positions.
            notifyItemRangeChanged(position, list.size());
        }
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, 5 pictures give 6 items (the sixth is the add tile). 9 pictures give 9
        // items.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mInflater.inflate(R.layout.item_linear_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            // Visibility is set on every bind because holders are recycled between the add tile
            // and picture tiles. A GONE add tile still counts in getItemCount.
            viewHolder.itemView.setVisibility(dragState ? View.GONE : View.VISIBLE);
            ImageLoadUtils.INSTANCE.loadImage12Corners(viewHolder.itemView.getContext(),
                    R.drawable.icon_add_plus, viewHolder.mImg);
            viewHolder.itemView.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.openPicture();
                }
            });
            // Clears any long-press listener left over from a picture tile, so the add tile never
            // triggers onItemLongClick.
            viewHolder.itemView.setOnLongClickListener(null);
        } else {
            viewHolder.itemView.setVisibility(View.VISIBLE);
            ImageLoadUtils.INSTANCE.loadImage12CornersWithPath(viewHolder.itemView.getContext(),
                    list.get(position).getPath(), viewHolder.mImg);
            viewHolder.itemView.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, viewHolder.getAbsoluteAdapterPosition());
                }
            });
            viewHolder.itemView.setOnLongClickListener(v -> {
                if (mItemLongClickListener != null) {
                    // The position is read at press time, since drags and deletes move items after
                    // they are bound.
                    mItemLongClickListener.onItemLongClick(viewHolder, viewHolder.getAbsoluteAdapterPosition(), v);
                }
                // Returning true consumes the long press even when no listener is set, so no tap
                // follows it.
                return true;
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public void setItemLongClickListener(OnItemLongClickListener l) {
        this.mItemLongClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void openPicture();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
        }
    }
}
