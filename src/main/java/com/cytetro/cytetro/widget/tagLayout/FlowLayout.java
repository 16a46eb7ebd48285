/*
 * onMeasure measures each visible child, then arrange works out positions in two passes. The first
 * pass gives every child except the more view a line number, wrapping when the next width would
 * exceed the available width. The second pass places lines up to mMaxLine and saves the offsets in
 * mLeft and mTop. onLayout only replays those saved offsets, so it relies on a measure having run
 * with the current children. Children carry MarginLayoutParams, and their margins count in every
 * width and height.
 */
package com.cytetro.cytetro.widget.tagLayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays children out left to right and wraps to a new line when a child no longer fits. With a
 * maxLine set, lines past it are hidden; a "more" view added by addMoreView then ends the last
 * shown line and, when tapped, shows every line again.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Any value of 0 or below means no limit, since arrange checks for mMaxLine > 0.
     */
    private int mMaxLine = -1;
    /**
     * Recomputed by arrange on every measure.
     */
    private int mRealLineCount;
    /**
     * Null when no more view is attached; removeAllViews and the view's own click both clear it.
     */
    private View mMoreView;
    // Per child: x, y inside the padding, or -1 when the child is not shown
    private int[] mLeft = new int[0];
    private int[] mTop = new int[0];

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    /**
     * Lines needed to show every child, whatever maxLine is.
     */
    public int getRealLineCount() {
        // Set only in arrange, so it reads 0 before the first measure and lags behind child
        // changes until the next one.
        return mRealLineCount;
    }

    public int getMaxLine() {
        return mMaxLine;
    }

    /**
     * At most this many lines are shown; -1 shows all.
     */
    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
        // The next measure runs arrange, which applies the new limit.
        requestLayout();
    }

    /**
     * Adds a "更多" view at the end of the last shown line. Tapping it removes it, shows all lines
     * and then runs onClick.
     */
    public void addMoreView(final Runnable onClick) {
        // Only one more view exists at a time; an earlier one is removed first.
        if (mMoreView != null) {
            removeView(mMoreView);
        }
        TextView more = new TextView(getContext());
        // 8dp converted to pixels and truncated.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        more.setPadding(padding, padding, padding, padding);
        more.setTextColor(Color.GRAY);
        more.setText("更多");
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here mMoreView is the tapped view itself; setting mMaxLine to -1 lifts the
                // limit, so the requested layout shows every line.
                removeView(mMoreView);
                mMoreView = null;
                mMaxLine = -1;
                requestLayout();
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
        mMoreView = more;
        // Added as the last child, but arrange leaves it out of line breaking and places it only
        // when lines are cut.
        addView(more);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Clearing the field keeps arrange from comparing children against a detached more view.
        mMoreView = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Gone children are not measured, and arrange gives them no place.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        int available = modeWidth == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : sizeWidth - getPaddingLeft() - getPaddingRight();
        int[] size = arrange(available);
        // EXACTLY keeps the given width; otherwise the widest placed line plus padding is used,
        // which resolveSize caps under AT_MOST.
        int width = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : size[0] + getPaddingLeft() + getPaddingRight();
        int height = size[1] + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Works out each child's place; returns the width and height used.
     */
    private int[] arrange(int available) {
        int count = getChildCount();
        // Rebuilt on each measure to match the current child count; onLayout bounds its loop by
        // their length.
        mLeft = new int[count];
        mTop = new int[count];
        // Holds each child's real line, or -1 for the more view and gone children.
        int[] line = new int[count];
        int lineIndex = 0;
        int lineWidth = 0;
        boolean any = false;
        // Real lines, the "more" view left out
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            mLeft[i] = -1;
            line[i] = -1;
            if (child == mMoreView || child.getVisibility() == GONE) {
                continue;
            }
            int w = childWidth(child);
            if (any && lineWidth + w > available) {
                lineIndex++;
                lineWidth = 0;
            }
            line[i] = lineIndex;
            lineWidth += w;
            any = true;
        }
        // When no child can be placed, the count is 0 rather than 1.
        mRealLineCount = any ? lineIndex + 1 : 0;
        // Lines are cut only under a positive limit that the real lines exceed, for example 3
        // lines with maxLine 2.
        boolean limited = mMaxLine > 0 && mRealLineCount > mMaxLine;
        // The more view reserves width only when lines are cut; otherwise it keeps mLeft -1 and
        // stays hidden.
        int moreWidth = mMoreView != null && limited ? childWidth(mMoreView) : 0;

        int usedWidth = 0;
        int top = 0;
        int currentLine = 0;
        int x = 0;
        int lineHeight = 0;
        for (int i = 0; i < count; i++) {
            // Skips unplaced children and whole lines at or beyond the limit.
            if (line[i] < 0 || (limited && line[i] >= mMaxLine)) {
                continue;
            }
            View child = getChildAt(i);
            // A new line moves top down by the previous line's tallest child and restarts x.
            if (line[i] != currentLine) {
                top += lineHeight;
                currentLine = line[i];
                x = 0;
                lineHeight = 0;
            }
            int w = childWidth(child);
            // The last shown line keeps room for the "more" view; what does not fit is hidden
            if (limited && moreWidth > 0 && line[i] == mMaxLine - 1 && x + w + moreWidth > available) {
                // Stopping here, rather than skipping, hides this child and every later one, so
                // shown tags keep their order. Example: with available 100 and a more width of 30,
                // a 40px child leaves x at 40; a second 40px child gives 40 + 40 + 30 > 100 and is
                // hidden.
                break;
            }
            mLeft[i] = x;
            mTop[i] = top;
            x += w;
            usedWidth = Math.max(usedWidth, x);
            lineHeight = Math.max(lineHeight, childHeight(child));
        }
        if (limited && moreWidth > 0) {
            // The more view goes right after the last child placed on the last shown line.
            int i = indexOfChild(mMoreView);
            mLeft[i] = x;
            mTop[i] = top;
            usedWidth = Math.max(usedWidth, x + moreWidth);
            lineHeight = Math.max(lineHeight, childHeight(mMoreView));
        }
        // Height is the top of the last placed line plus its tallest child.
        return new int[]{usedWidth, top + lineHeight};
    }

    private int childWidth(View child) {
        // The cast holds because checkLayoutParams makes every added child carry
        // MarginLayoutParams.
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private int childHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Bounding by mLeft.length skips children added since the last measure.
        for (int i = 0; i < getChildCount() && i < mLeft.length; i++) {
            View child = getChildAt(i);
            if (mLeft[i] < 0) {
                // Hidden children get an empty frame, so they take no space and are not seen.
                child.layout(0, 0, 0, 0);
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Saved offsets leave out padding and margins, which are added here.
            int left = getPaddingLeft() + mLeft[i] + lp.leftMargin;
            int top = getPaddingTop() + mTop[i] + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Reads margins from XML attributes.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Copies margins when present; plain params become margins of 0.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
