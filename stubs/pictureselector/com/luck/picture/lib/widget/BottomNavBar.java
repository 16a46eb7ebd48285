// Replacement of PictureSelector's BottomNavBar for this build: the picker's bottom bar with its preview-the-selection button, styled by BottomNavBarStyle; subclasses inflate their own layout.
package com.luck.picture.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.style.BottomNavBarStyle;

public class BottomNavBar extends RelativeLayout implements View.OnClickListener {
    public interface OnBottomNavBarListener {
        void onPreview();
    }

    protected SelectorConfig config;
    protected TextView tvPreview;
    private OnBottomNavBarListener listener;

    public BottomNavBar(Context context) {
        super(context);
        init();
    }

    public BottomNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        config = SelectorConfig.current;
        inflateLayout();
        tvPreview = findViewById(R.id.ps_tv_preview);
        if (tvPreview != null) {
            tvPreview.setOnClickListener(this);
        }
    }

    protected void inflateLayout() {
        inflate(getContext(), R.layout.ps_bottom_nav_bar, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = config.selectorStyle.getBottomBarStyle().getBottomNarBarHeight();
        super.onMeasure(widthMeasureSpec, height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    /** Called whenever the selection changes: preview is possible once something is picked. */
    public void setSelectedChange() {
        if (tvPreview == null) {
            return;
        }
        boolean selected = !config.selectedResult.isEmpty();
        BottomNavBarStyle style = config.selectorStyle.getBottomBarStyle();
        // Only the enabled state and the text colour follow the selection here, while
        // PictureSelector's own bar also rewrites the preview text with the number of selected
        // items.
        int color = selected ? style.getBottomPreviewSelectTextColor() : style.getBottomPreviewNormalTextColor();
        tvPreview.setEnabled(selected);
        if (color != 0) {
            tvPreview.setTextColor(color);
        }
    }

    public void setOnBottomNavBarListener(OnBottomNavBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == tvPreview && listener != null) {
            listener.onPreview();
        }
    }
}
