/*
 * Sets item offsets for a grid RecyclerView so each column gets equal horizontal spacing, with
 * gaps between rows but none above the first row or below the last.
 */
package com.cytetro.cytetro.widget.hoverdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p/>GridView的分离器，每列之间的边距宽度一致
 * -------------------------------------------- <br>
 */
public class GridSpacItemDecorationNoOutTopBottom extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacItemDecorationNoOutTopBottom(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30 and edges included, the columns get left/right of
            // 30/10, 20/20 and 10/30. Without edges they get 0/20, 10/10 and 20/0. Either way
            // every column's share is the same.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }

        outRect.bottom = spacing;

        if (position < spanCount) {
            outRect.top = 0;
        }
        // This is the last-row test. With 7 items and spanCount 3, (7-1)/3 is 2, so only position
        // 6 falls in that row and gets no bottom gap.
        if (position / spanCount == (state.getItemCount() - 1) / spanCount) {
            outRect.bottom = 0;
        }
    }
}
