// Replacement of WheelView for this build: a vertical list of values, dragged or tapped to bring one to the centre row (the selection).
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;

    private WheelAdapter<?> mAdapter;
    private boolean mCyclic = true;
    private int mCurrentItem;
    private String mLabel = "";
    private boolean mAlphaGradient;
    private OnItemSelectedListener mListener;

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private float mOffsetY;
    private float mDownY;
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterPaint.setColor(0xFF2A2A2A);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setColor(0xFFA8A8A8);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(0xFFD5D5D5);
        setTextSize(20);
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        // Converted as sp here, so it follows the user's font scale and applies sizes of zero or
        // below; the library multiplies by screen density and ignores sizes that are not positive.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        mCenterPaint.setTextSize(px);
        mOuterPaint.setTextSize(px);
        requestLayout();
    }

    /** Appended to each value shown. */
    public void setLabel(String label) {
        mLabel = label == null ? "" : label;
        invalidate();
    }

    /** Rows fade out away from the centre. */
    public void setAlphaGradient(boolean alphaGradient) {
        mAlphaGradient = alphaGradient;
        invalidate();
    }

    public boolean isCyclic() {
        return mCyclic;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public WheelAdapter<?> getAdapter() {
        return mAdapter;
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        mAdapter = adapter;
        mCurrentItem = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private String text(int index) {
        return mAdapter.getItem(index) + mLabel;
    }

    private float itemHeight() {
        return mCenterPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int i = 0; i < count(); i++) {
            width = Math.max(width, mCenterPaint.measureText(text(i)));
        }
        setMeasuredDimension(
                resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mDividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mDividerPaint);
        int count = count();
        if (count == 0) {
            return;
        }
        int rows = VISIBLE_ROWS / 2 + 1;
        int shift = Math.round(mOffsetY / itemHeight);
        Paint.FontMetrics fm = mCenterPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int row = -rows - Math.abs(shift); row <= rows + Math.abs(shift); row++) {
            int index = mCurrentItem + row;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + row * itemHeight + mOffsetY;
            float distance = Math.abs(y - centerY);
            if (distance > getHeight() / 2f + itemHeight) {
                continue;
            }
            Paint paint = distance < itemHeight / 2 ? mCenterPaint : mOuterPaint;
            int alpha = 255;
            if (mAlphaGradient) {
                alpha = (int) (255 * Math.max(0f, 1 - distance / (getHeight() / 2f + itemHeight / 2)));
            }
            paint.setAlpha(alpha);
            canvas.drawText(text(index), getWidth() / 2f, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = count();
        if (count == 0) {
            return false;
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffsetY += event.getY() - mLastY;
                mLastY = event.getY();
                if (!mCyclic) {
                    mOffsetY = Math.max(-(count - 1 - mCurrentItem) * itemHeight, Math.min(mCurrentItem * itemHeight, mOffsetY));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int steps;
                if (Math.abs(event.getY() - mDownY) < itemHeight / 4) {
                    // a tap: the row tapped comes to the centre
                    steps = Math.round((getHeight() / 2f - event.getY()) / itemHeight);
                } else {
                    // Snaps straight to the nearest row, with no fling or settling animation,
                    // unlike the library's WheelView, which keeps scrolling with the flick's
                    // speed.
                    steps = Math.round(mOffsetY / itemHeight);
                }
                mOffsetY = 0;
                int index = mCurrentItem - steps;
                index = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
                boolean changed = index != mCurrentItem;
                mCurrentItem = index;
                invalidate();
                if (changed && mListener != null) {
                    mListener.onItemSelected(index);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
