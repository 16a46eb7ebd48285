// Replacement of PictureSelector's TitleBar for this build: back, title (opens the album list) and cancel of the picker, styled by TitleBarStyle; subclasses inflate their own layout with these ids.
package com.luck.picture.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.style.TitleBarStyle;

public class TitleBar extends RelativeLayout implements View.OnClickListener {
    public interface OnTitleBarListener {
        void onBackPressed();

        void onTitleClick(View anchor);
    }

    protected SelectorConfig config;
    protected View ivLeftBack;
    protected TextView tvTitle;
    protected TextView tvCancel;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        config = SelectorConfig.current;
        inflateLayout();
        ivLeftBack = findViewById(R.id.ps_iv_left_back);
        tvTitle = findViewById(R.id.ps_tv_title);
        tvCancel = findViewById(R.id.ps_tv_cancel);
        View line = findViewById(R.id.ps_title_bar_line);
        TitleBarStyle style = config.selectorStyle.getTitleBarStyle();
        if (style.isHideTitleBar()) {
            setVisibility(GONE);
        }
        if (ivLeftBack != null) {
            ivLeftBack.setOnClickListener(this);
        }
        if (tvTitle != null) {
            tvTitle.setOnClickListener(this);
            tvTitle.setVisibility(style.getTitleVisible() ? VISIBLE : GONE);
            if (style.getTitleTextColor() != 0) {
                tvTitle.setTextColor(style.getTitleTextColor());
            }
        }
        if (tvCancel != null) {
            tvCancel.setOnClickListener(this);
            tvCancel.setVisibility(style.isHideCancelButton() ? GONE : VISIBLE);
            if (style.getTitleCancelTextColor() != 0) {
                tvCancel.setTextColor(style.getTitleCancelTextColor());
            }
        }
        if (line != null) {
            line.setVisibility(style.isDisplayTitleBarLine() ? VISIBLE : GONE);
            if (style.getTitleBarLineColor() != 0) {
                line.setBackgroundColor(style.getTitleBarLineColor());
            }
        }
    }

    protected void inflateLayout() {
        inflate(getContext(), R.layout.ps_title_bar, this);
    }

    public TextView getTitleCancelView() {
        return tvCancel;
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        if (view == ivLeftBack || view == tvCancel) {
            listener.onBackPressed();
        } else if (view == tvTitle) {
            listener.onTitleClick(this);
        }
    }
}
