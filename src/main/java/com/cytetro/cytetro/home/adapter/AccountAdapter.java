/*
 * Binds a list of string maps to settings rows, one row per map, and caches each row's child views
 * in a holder. Each row's label comes from the map's "text" key, and rows 0 to 3 also show the
 * "content" value. The row's position, not its data, picks the styling. Position 1 reads the
 * stored password flag, and positions 2 and 3 read the stored registration flag from MMKVUtil.
 * Each flag switches the value between the secondary colour and the emphasis colour, and position
 * 4 hides the value and the third-party binding area.
 */
package com.cytetro.cytetro.home.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytetro.cytetro.R;
import com.cytetro.cytetro.util.MMKVUtil;

import java.util.List;
import java.util.Map;

public class AccountAdapter extends ArrayAdapter {

    /**
     * Holds the list passed to the three-argument constructor, and getView reads each row from it
     * by position. The array constructor leaves it null.
     */
    List<Map<String, String>> listData1 = null;

    public AccountAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);

    }

    /**
     * Keeps a reference to the caller's list, not a copy, so getView sees the list's current
     * contents.
     */
    public AccountAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        listData1 = objects;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // The first use of a row inflates the layout and stores a ViewHolder in the view's tag.
        // Recycled rows read that holder back, so the tag must be set here.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.main_tab_setting_list_item,null);
            holder = new ViewHolder();
            holder.setting_list_item_text = (TextView)view.findViewById(R.id.setting_list_item_text);
            holder.tv_content=view.findViewById(R.id.tv_content);
            holder.ll_account_3=view.findViewById(R.id.ll_account_3);

            holder.img_wechat = (ImageView)view.findViewById(R.id.img_wechat);
            holder.img_qq  = (ImageView)view.findViewById(R.id.img_qq);
            holder.img_sina = (ImageView)view.findViewById(R.id.img_sina);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }
        // A missing "text" key yields null, which the TextView shows as empty text.
        holder.setting_list_item_text.setText(listData1.get(position).get("text"));
        // Styling depends only on position, so the list must keep this order: account, password,
        // phone, email, deregistration. Positions past 4 get only the label.
        switch (position){
            //账号
            case 0:
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(listData1.get(position).get("content"));
                holder.tv_content.setTextColor(getContext().getColor(R.color.textSecondary));
                break;
            //密码
            case 1:
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(listData1.get(position).get("content"));
                // With a password set, the value shows at 16sp in the secondary colour. Without
                // one, it shows at 15sp in the emphasis colour.
                if (MMKVUtil.INSTANCE.getIsPassWord()){
                    holder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    holder.tv_content.setTextColor(getContext().getColor(R.color.textSecondary));
                }else{
                    holder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                    holder.tv_content.setTextColor(getContext().getColor(R.color.stress));
                }
                break;
            //手机
            case 2:
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(listData1.get(position).get("content"));
                // Phone and email share the registration flag. When it is false, the value is
                // drawn in the emphasis colour.
                if (MMKVUtil.INSTANCE.getIsReg()){
                    holder.tv_content.setTextColor(getContext().getColor(R.color.textSecondary));
                }else{
                    holder.tv_content.setTextColor(getContext().getColor(R.color.stress));
                }
                break;
            //邮箱
            case 3:
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(listData1.get(position).get("content"));
                if (MMKVUtil.INSTANCE.getIsReg()){
                    holder.tv_content.setTextColor(getContext().getColor(R.color.textSecondary));
                }else{
                    holder.tv_content.setTextColor(getContext().getColor(R.color.stress));
                }
                //绑定三方登录
                holder.ll_account_3.setVisibility(View.GONE);

                break;
            //注销
            case 4:
                // The deregistration row shows only its label, so the value text and the binding
                // area are removed from the layout.
                holder.tv_content.setVisibility(View.GONE);
                holder.ll_account_3.setVisibility(View.GONE);
                break;
        }

        return view;
    }

    /**
     * Holds the child views of one row, looked up once at inflation and reused each time the row
     * view is recycled.
     */
    class ViewHolder {
        TextView setting_list_item_text;
        TextView tv_content;
        ImageView img_wechat,img_qq,img_sina;
        LinearLayout ll_account_3;
    }

}
