/*
 * Replaces the picture selector's finish button with a custom layout labelled 下一步. The button is
 * sized 80 by 40 dp with centered secondary-colored text, and the selector style's normal and
 * selected button backgrounds are set to this app's drawables.
 */
package com.cytetro.cytetro.widget.pictureselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.cytetro.cytetro.R;
import com.cytetro.cytetro.util.DisplayManagerUtil;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.widget.CompleteSelectView;
import com.luck.picture.lib.widget.MediumBoldTextView;

/**
 * <p/>下一步 自定义按钮
 * --------------------------------------------<br>
 */
public class CustomCompleteSelectView extends CompleteSelectView {
    /**
     * Set only in inflateLayout. setCompleteSelectViewStyle dereferences it, so it needs
     * inflateLayout to have run first.
     */
    private MediumBoldTextView ps_tv_complete;

    public CustomCompleteSelectView(Context context) {
        super(context);
}

    public CustomCompleteSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCompleteSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateLayout() {
        // The backgrounds are written into the style object taken from the selector config, not
        // set on this view directly.
        SelectMainStyle selectMainStyle = config.selectorStyle.getSelectMainStyle();
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.bg_btn_primary_trans_12radius);
        selectMainStyle.setSelectBackgroundResources(R.drawable.bg_btn_primary_12);
        LayoutInflater.from(getContext()).inflate(R.layout.ps_custom_complete_selected_layout, this);
        ps_tv_complete = this.findViewById(R.id.ps_tv_complete);
        ps_tv_complete.setText("下一步");
        // Copies the text view's current layout parameters into RelativeLayout params and then
        // overrides only the width and height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ps_tv_complete.getLayoutParams());
        lp.width = DisplayManagerUtil.INSTANCE.dip2px(80);
        lp.height = DisplayManagerUtil.INSTANCE.dip2px(40);
        ps_tv_complete.setTextColor(ContextCompat.getColor(getContext(), R.color.textSecondary));
        ps_tv_complete.setGravity(Gravity.CENTER);
        ps_tv_complete.setLayoutParams(lp);
    }

    @Override
    public void setCompleteSelectViewStyle() {
        // Sets the label again after the superclass styling, so the button shows 下一步 once this
        // call returns.
        super.setCompleteSelectViewStyle();
        ps_tv_complete.setText("下一步");
    }

}
