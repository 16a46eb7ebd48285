/*
 * Shows the works a user has picked as tiles, followed by a trailing add tile while fewer than
 * selectMax works are held. The adapter owns a copy of the constructor's list, and getData exposes
 * that copy directly. The tile type depends only on whether the position equals the list size. The
 * add tile calls openWorks. A work tile shows its price, title, image and tags, plus a delete
 * button that removes the work, restores the add tile when needed and then tells the delete
 * listener. Click handlers are attached at bind time, so listeners should be set before the tiles
 * are bound.
 */
package com.cytetro.cytetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetro.cytetro.ExtensionsKt;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.adapter.listener.OnItemLongClickListener;
import com.cytetro.cytetro.home.bean.WorkItemBean;
import com.cytetro.cytetro.util.ImageLoadUtils;
import com.cytetro.cytetro.util.LogUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class PubDynaWorksAdapter extends RecyclerView.Adapter<PubDynaWorksAdapter.ViewHolder> {

    /**
     * TYPE_CAMERA marks the trailing add tile and TYPE_PICTURE marks a work tile, as chosen in
     * getItemViewType.
     */
    public static final String TAG = "PictureSelector";
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private final LayoutInflater mInflater;
    private final ArrayList<WorkItemBean> list = new ArrayList<>();
    /**
     * Cap on held works. Once the list reaches this size, getItemCount drops the add tile.
     */
    private int selectMax = 10;
    private OnItemClickListener mItemClickListener;
    private OnItemDeleteClickListener mItemDeleteClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    public PubDynaWorksAdapter(Context context, List<WorkItemBean> result) {
        this.mInflater = LayoutInflater.from(context);
        this.list.addAll(result);
    }

    @Override
    public @NotNull
    ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_dynamic_quote_work, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * 删除
     */
    public void delete(int position) {
        // Out-of-range or NO_POSITION indexes are ignored, and any exception thrown during removal
        // or notification is printed and swallowed.
        try {
            if (position != RecyclerView.NO_POSITION && list.size() > position) {
                list.remove(position);
                notifyItemRemoved(position);
                // At selectMax the list had no add tile; the removal brings it back.
                if (list.size() == selectMax - 1) notifyItemInserted(list.size());
                // Rebinds tiles from the removed index onward so each one shows the item that
                // shifted into its place.
                notifyItemRangeChanged(position, list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changing the cap sends no notification, so whether the add tile appears only changes on the
     * next refresh.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public int getSelectMax() {
        return selectMax;
    }

    /**
     * Returns the adapter's own list, not a copy. Edits made through it reach the tiles only after
     * the caller notifies the adapter.
     */
    public ArrayList<WorkItemBean> getData() {
        return list;
    }

    /**
     * Unlike delete, this changes only the backing list and leaves refreshing the view to the
     * caller.
     */
    public void remove(int position) {
        if (position < list.size()) {
            list.remove(position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: with selectMax 10 and 3 works the count is 4, and the add tile sits at index 3.
        // With 10 works the count is 10 and there is no add tile.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * 创建一个回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
        void openWorks();
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener l) {
        this.mItemDeleteClickListener = l;
    }

    /**
     * 创建一个回调接口
     */
    public interface OnItemDeleteClickListener {
        void onDeleteItem(View v, int position);
    }

    /**
     * The add tile is the position one past the last work. It only exists when getItemCount added
     * that extra slot.
     */
    private boolean isShowAddItem(int position) {
        int size = list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.rl_add_pic.setVisibility(View.VISIBLE);
            viewHolder.mImg.setVisibility(View.GONE);
            viewHolder.rl_add_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.openWorks();
                    }
                }
            });

            // INVISIBLE rather than GONE keeps the delete icon's space, so the add tile lays out
            // like a work tile.
            viewHolder.mIvDel.setVisibility(View.INVISIBLE);

        } else {
            viewHolder.rl_add_pic.setVisibility(View.GONE);
            viewHolder.mImg.setVisibility(View.VISIBLE);
            viewHolder.mIvDel.setVisibility(View.VISIBLE);
            // Works on sale or of type 1 show a price line. The title is then limited to one line,
            // and it gets two lines otherwise.
            if (list.get(position).is_sale() == 1 || list.get(position).getWork_type() == 1) {
                viewHolder.tv_work_title.setVisibility(View.VISIBLE);
                String priceShow = list.get(position).getPrice_show();
                viewHolder.tv_work_title.setText(priceShow);

                // Restyles the price label from the same string right after it is set.
                ExtensionsKt.setPriceView(viewHolder.itemView.getContext(), viewHolder.tv_work_title, priceShow, 12, 16);

                viewHolder.tv_work_sub_title.setMaxLines(1);
            } else {
                // Both the text and the visibility are reset, because a recycled holder may carry
                // a price from an earlier work.
                viewHolder.tv_work_title.setText("");
                viewHolder.tv_work_title.setVisibility(View.GONE);
                viewHolder.tv_work_sub_title.setMaxLines(2);
            }
            viewHolder.tv_work_sub_title.setText(list.get(position).getWork_title());
            ImageLoadUtils.INSTANCE.loadImage12Corners(viewHolder.itemView.getContext(),
                    R.drawable.fbpage_del, viewHolder.mIvDel);
            viewHolder.mIvDel.setOnClickListener(view -> {
                // The position is read when the click happens, not captured at bind time, so the
                // button still removes the right work after earlier removals have shifted the
                // list.
                int index = viewHolder.getAbsoluteAdapterPosition();
                if (index != RecyclerView.NO_POSITION && list.size() > index) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    if (list.size() == selectMax - 1) notifyItemInserted(list.size());
                    notifyItemRangeChanged(index, list.size());
                    if (mItemDeleteClickListener != null) {
                        // The listener receives the index after the work is already gone from the
                        // list.
                        mItemDeleteClickListener.onDeleteItem(view, index);
                    }
                }
            });
            WorkItemBean workItemBean = list.get(position);
            // The thumbnail is preferred. An empty thumbnail path falls back to the poster.
            String path = workItemBean.getPic_thumb();
            if (path.isEmpty()) {
                path = workItemBean.getPoster();
            }
            LogUtils.INSTANCE.e("aaapath", path);
            ImageLoadUtils.INSTANCE.loadImage12Corners(viewHolder.itemView.getContext(), path, viewHolder.mImg);
            // A handler is attached only if a listener exists at bind time. A listener set later
            // reaches only tiles bound after that.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(v -> {
                    int adapterPosition = viewHolder.getAbsoluteAdapterPosition();
                    mItemClickListener.onItemClick(v, adapterPosition);
                });
            }
            if (mItemLongClickListener != null) {
                viewHolder.itemView.setOnLongClickListener(v -> {
                    int adapterPosition = viewHolder.getAbsoluteAdapterPosition();
                    mItemLongClickListener.onItemLongClick(viewHolder, adapterPosition, v);
                    // Returning true consumes the long press so it is not also delivered as a
                    // click.
                    return true;
                });
            }
            viewHolder.layoutMultiWorkTag.setVisibility(workItemBean.is_multi_pic() == 1 ?
                    View.VISIBLE : View.GONE);

            // Work type 1 shows the card label image together with its bottom background. Both are
            // hidden for every other type, since holders are reused.
            if (workItemBean.getWork_type() == 1) {
                viewHolder.ivWorkTag.setVisibility(View.VISIBLE);
                viewHolder.viewBottomBg.setVisibility(View.VISIBLE);

                ImageLoadUtils.INSTANCE.loadImage(viewHolder.itemView.getContext(),
                        R.drawable.pt_card_label, viewHolder.ivWorkTag);
            } else {
                viewHolder.ivWorkTag.setVisibility(View.GONE);
                viewHolder.viewBottomBg.setVisibility(View.GONE);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public void setItemLongClickListener(OnItemLongClickListener l) {
        this.mItemLongClickListener = l;
    }

    /**
     * One holder serves both the add tile and work tiles. Binding switches which of its views are
     * visible.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg, mIvDel, ivWorkTag;
        TextView tv_work_title, tv_work_sub_title;
        RelativeLayout rl_add_pic;
        View layoutMultiWorkTag, viewBottomBg;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mIvDel = view.findViewById(R.id.iv_del);
            tv_work_title = view.findViewById(R.id.tv_work_title);
            tv_work_sub_title = view.findViewById(R.id.tv_work_sub_title);
            rl_add_pic = view.findViewById(R.id.rl_add_pic);
            layoutMultiWorkTag = view.findViewById(R.id.layout_multi_work);
            ivWorkTag = view.findViewById(R.id.iv_work_tag);
            viewBottomBg = view.findViewById(R.id.view_bottom_bg);
        }
    }
}
