/*
 * Replaces the picture selector's bottom bar with a multi-picture layout. Three of its views are
 * hidden, and selection changes are ignored.
 */
package com.cytetro.cytetro.widget.pictureselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetro.cytetro.R;
import com.luck.picture.lib.widget.BottomNavBar;

/**
 * <p/>自定义图片选择底部banner
 * --------------------------------------------<br>
 */
public class CustomEmptyBottomNavBar extends BottomNavBar implements View.OnClickListener {
    protected TextView tv_choose_one;
    protected ImageView img_tips;
    protected TextView tv_most_upload_pic_num;
    protected Button btn_next_step;

    public CustomEmptyBottomNavBar(Context context) {
        super(context);
}
    public CustomEmptyBottomNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEmptyBottomNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateLayout() {
        // Inflates into this bar itself, so the views found next are its children. All three are
        // hidden at once, and the rest of the layout stays visible.
        inflate(getContext(), R.layout.ps_custom_bottom_nav_bar_multi_pic, this);
        tv_choose_one = this.findViewById(R.id.tv_choose_one);
        img_tips = this.findViewById(R.id.img_tips);
        tv_most_upload_pic_num = this.findViewById(R.id.tv_most_upload_pic_num);
        tv_choose_one.setVisibility(GONE);
        img_tips.setVisibility(GONE);
        tv_most_upload_pic_num.setVisibility(GONE);
}

    @Override
    public void setSelectedChange() {
    }
}
