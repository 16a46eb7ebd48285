/*
 * Shows label and value rows from a list of string maps, each with "text" and "content" keys, and
 * lets the user copy a row's value. Rows reuse a holder cached in the view's tag. A tap or a long
 * press on the value copies that row's "content" through CopyUtil and shows a toast.
 */
package com.cytetro.cytetro.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cytetro.cytetro.R;
import com.cytetro.cytetro.util.CopyUtil;
import com.cytetro.cytetro.util.ToastUtils;

import java.util.List;
import java.util.Map;

public class DealDetailContentAdapter extends ArrayAdapter {
    /**
     * Holds a reference to the constructor's list. The click handlers look the value up in it when
     * clicked, not when bound.
     */
    List<Map<String,String>> listData1 = null;
    public DealDetailContentAdapter(Context context, int resource, List objects) {

        super(context, resource, objects);
        listData1 = objects;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_order_detail_content,null);
            holder = new ViewHolder();
            holder.setting_list_item_text = (TextView)view.findViewById(R.id.setting_list_item_text);
            holder.tv_content=view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }
        holder.setting_list_item_text.setText(listData1.get(position).get("text"));
        holder.tv_content.setText(listData1.get(position).get("content"));
        // Each bind replaces the previous listener, so a recycled row copies the value at its
        // current position, not an old one.
        holder.tv_content.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                CopyUtil.INSTANCE.copyToBoard(getContext(),listData1.get(position).get("content"));
                ToastUtils.showToast(getContext(),"已复制到剪贴板");
            }
        });
        //长按复制
        holder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                CopyUtil.INSTANCE.copyToBoard(getContext(),listData1.get(position).get("content"));
                ToastUtils.showToast(getContext(),"已复制到剪贴板");
                // Returns true, so the long press is reported as consumed.
                return true;
            }
        });
        return view;
    }

    class ViewHolder {
        TextView setting_list_item_text;
        TextView tv_content;
    }


}
