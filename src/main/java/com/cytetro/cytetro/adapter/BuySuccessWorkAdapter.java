/*
 * Shows each owner-info record as a banner page with the work's poster, title, author name, holder
 * name, authorization number and a multi-picture badge. The banner library creates a page holder
 * through onCreateHolder and then fills it through onBindView. The context kept from construction
 * serves both image loading and string-resource lookup.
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
import com.cytetro.cytetro.home.bean.WorkOwnerInfoBean;
import com.cytetro.cytetro.util.ImageLoadUtils;
import com.cytetro.cytetro.util.LogUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BuySuccessWorkAdapter extends BannerAdapter<WorkOwnerInfoBean, BuySuccessWorkAdapter.BannerViewHolder> {

    private final LayoutInflater mInflater;
    Context context;


    public BuySuccessWorkAdapter(Context context, List<WorkOwnerInfoBean> mDatas) {
        super(mDatas);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_banner_work_buy_success, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, WorkOwnerInfoBean data, int position, int size) {
        // The chained getters are dereferenced directly, so each bound record needs its work info,
        // that work's author and its owner to be present.
        ImageLoadUtils.INSTANCE.loadImage(context, data.getWork_info().getPoster(), holder.imageView);
        holder.tv_work_title.setText(data.getWork_info().getWork_title());
        holder.tv_author_name.setText("作者: " + data.getWork_info().getAuthor().getNickname());
        holder.tv_collector_name.setText("持有者: " + data.getOwner().getNickname());

        // An empty authorization number is shown as the waiting-chain string instead of leaving
        // the label blank.
        if (data.getWork_info().getAuth_no().isEmpty()) {
            holder.tv_auth_no.setText(context.getString(R.string.string_waiting_chain));
            LogUtils.INSTANCE.e("aaachain", context.getString(R.string.string_waiting_chain));
        } else {
            holder.tv_auth_no.setText(data.getWork_info().getAuth_no());
        }

        // Only a flag value of 1 shows the badge. Every other value hides it explicitly, because a
        // recycled page may still be showing the badge from an earlier record.
        holder.layoutMultiWork.setVisibility(data.getWork_info().is_multi_pic() == 1 ?
                View.VISIBLE : View.GONE);
    }


    /**
     * Looks up the page's child views once per inflated page, so binding only sets their content.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tv_work_title, tv_auth_no, tv_author_name, tv_collector_name;
        View layoutMultiWork;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.fiv);
            tv_work_title = view.findViewById(R.id.tv_work_title);
            tv_author_name = view.findViewById(R.id.tv_author_name);
            tv_collector_name = view.findViewById(R.id.tv_collector_name);
            tv_auth_no = view.findViewById(R.id.tv_auth_no);
            layoutMultiWork = view.findViewById(R.id.layout_multi_work);
        }
    }
}
