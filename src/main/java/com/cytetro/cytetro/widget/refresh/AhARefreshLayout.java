/*
 * A SmartRefreshLayout subclass that adds no behavior. Its two-argument constructor lets it be
 * declared in XML layouts.
 */
package com.cytetro.cytetro.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * <p/>自定义上拉下拉刷新
 * --------------------------------------------<br>
 */
public class AhARefreshLayout extends SmartRefreshLayout {
    public AhARefreshLayout(Context context) {
        super(context);
    }

    public AhARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
