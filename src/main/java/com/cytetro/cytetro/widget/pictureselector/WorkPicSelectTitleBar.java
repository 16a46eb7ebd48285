/*
 * A custom title bar for the picture selector. It inflates its own layout, returns the inherited
 * cancel view, and reassigns listeners inside its layout when clicked.
 */
package com.cytetro.cytetro.widget.pictureselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytetro.cytetro.R;
import com.luck.picture.lib.widget.TitleBar;

/**
 * <p/>自定义图片选择标题栏
 * --------------------------------------------<br>
 */
public class WorkPicSelectTitleBar extends TitleBar implements View.OnClickListener {

    @Override
    public TextView getTitleCancelView() {
        return tvCancel;
    }

    public WorkPicSelectTitleBar(Context context) {
        super(context);
    }

    public WorkPicSelectTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkPicSelectTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.pic_select_3title_bar, this);
    }

    @Override
    public void onClick(View view) {
        // After the superclass handles the click, removes the title bar's listener and gives
        // tv_draft_box a listener that does nothing. Neither change happens at inflation; both
        // happen only once a click reaches this method.
        super.onClick(view);
        TextView tv_draft_box;
        tv_draft_box = this.findViewById(R.id.tv_draft_box);
        RelativeLayout rlTitleBar = this.findViewById(R.id.rl_title_bar);
        rlTitleBar.setOnClickListener(null);
        tv_draft_box.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
