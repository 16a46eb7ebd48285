// Replacement of PictureSelector's CompleteSelectView for this build: the picker's complete button, its text, colours and background following the selection (SelectMainStyle); subclasses inflate their own layout with ps_tv_complete.
package com.luck.picture.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.style.SelectMainStyle;

public class CompleteSelectView extends LinearLayout {
    protected SelectorConfig config;
    private TextView tvComplete;

    public CompleteSelectView(Context context) {
        super(context);
        init();
    }

    public CompleteSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompleteSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        config = SelectorConfig.current;
        inflateLayout();
        tvComplete = findViewById(R.id.ps_tv_complete);
    }

    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.ps_complete_selected_layout, this);
    }

    public void setCompleteSelectViewStyle() {
        setSelectedChange();
    }

    /** Called whenever the selection changes; with count tips the text ends in "(picked/maximum)". */
    public void setSelectedChange() {
        SelectMainStyle style = config.selectorStyle.getSelectMainStyle();
        int count = config.selectedResult.size();
        boolean selected = count > 0;
        setEnabled(selected);
        String text = selected ? style.getSelectText() : style.getSelectNormalText();
        int color = selected ? style.getSelectTextColor() : style.getSelectNormalTextColor();
        int background = selected ? style.getSelectBackgroundResources() : style.getSelectNormalBackgroundResources();
        if (text != null) {
            // Here the count is added to the button text, while PictureSelector's own view shows
            // the count in a separate number badge beside the text.
            boolean tips = selected && config.selectorStyle.getBottomBarStyle().isCompleteCountTips();
            tvComplete.setText(tips ? text + "(" + count + "/" + config.maxSelectNum + ")" : text);
        }
        if (color != 0) {
            tvComplete.setTextColor(color);
        }
        if (background != 0) {
            tvComplete.setBackgroundResource(background);
        }
    }
}
