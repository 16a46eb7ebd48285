/*
 * Sets item offsets for a horizontal list: a 16dp top gap, no bottom gap, an 8dp left gap on the
 * first item, and spacing split by column on the other sides.
 */
package com.cytetro.cytetro.widget.hoverdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetro.cytetro.util.DisplayManagerUtil;

/**
 * <p/>横向列表每列左右边距设置
 * --------------------------------------------
 * <br>
 */
public class HorizontalDecorNoTopBottomRight extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;

    public HorizontalDecorNoTopBottomRight(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (position == 0) {
            outRect.left = DisplayManagerUtil.INSTANCE.dip2px(view.getContext(), 8);
        } else {
            // With spanCount 2 and spacing 20, column 0 gets left 0 and right 10, and column 1
            // gets left 10 and right 0. With spanCount 1, both sides are always 0.
            outRect.left = column * spacing / spanCount;
        }

        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.top = DisplayManagerUtil.INSTANCE.dip2px(view.getContext(), 16);
        outRect.bottom = 0;
    }
}
