/*
 * Draws a vertical progress track: a column of circles joined by a line, with a title and a time
 * text beside each circle. Colours, sizes, radius and text margin are read from XML attributes
 * once, in the constructor. setLevels stores the current level and the two text lists, sets the
 * layout width to the widest title row, and asks for a new layout and a redraw. onDraw then spaces
 * the circles evenly over the view's height and colours the line and circles up to the current
 * level.
 */
package com.cytetro.cytetro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cytetro.cytetro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProgressLevelView extends View {

    /**
     * Holds px after the constructor runs; before that, the 10 is read as dp and converted.
     */
    private float mRadius = 10;// 点的半径
    /**
     * 1-based: row index i is the current level when i + 1 equals this value, and the first
     * this-many circles are drawn as reached.
     */
    private int mCurrentLevel;// 当前等级
    private int mAllLevel;// 全部等级
    /**
     * Recomputed in onDraw as a tenth of the radius, e.g. a 10 px radius gives a 1 px line.
     */
    private float mLineWidth;// 线的宽度
    private float mTextLeftMargin = 13;// 文字左边的间距

    private float mReachTextSize = 14;
    private float mUnReachTextSize = 14;
    private float mSubReachTextSize = 12;
    private int mReachColor;
    private int mUnReachColor;
    private int mReachTextColor;
    private int mUnReachTextColor;
    /**
     * Titles are centred on their circles, so this gap keeps the first and last titles from being
     * cut off at the top and bottom.
     */
    private float mTopBottomPadding;//上下空隙，为文字高度的一半
    private int default_color_reach = Color.RED;
    private int default_color_unreach = Color.GRAY;
    private int default_textcolor_reach = Color.RED;
    private int default_textcolor_unreach = Color.DKGRAY;

    /**
     * Its size sets the number of levels; mTextArraysTime is read with the same indices, so it
     * needs at least as many entries.
     */
    private List<String> mTextArrays;//文字描述
    private List<String> mTextArraysTime;//时间描述

    /**
     * One shared paint whose colour, stroke and style are set again before each shape in onDraw.
     */
    private Paint mPaint;

    public ProgressLevelView(Context context) {
        this(context, null);
    }

    public ProgressLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute values take priority; each fallback converts the field's initial value from sp
        // or dp to px, and the (int) cast drops the fraction.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressLevelView, defStyleAttr, 0);
        mReachColor = a.getColor(R.styleable.ProgressLevelView_verticalProgressLevelView_reach_color, default_color_reach);
        mUnReachColor = a.getColor(R.styleable.ProgressLevelView_verticalProgressLevelView_unreach_color, default_color_unreach);
        mReachTextColor = a.getColor(R.styleable.ProgressLevelView_verticalProgressLevelView_reach_textColor, default_textcolor_reach);
        mUnReachTextColor = a.getColor(R.styleable.ProgressLevelView_verticalProgressLevelView_unreach_textColor, default_textcolor_unreach);
        mReachTextSize = a.getDimension(R.styleable.ProgressLevelView_verticalProgressLevelView_reach_textSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mReachTextSize, getResources().getDisplayMetrics()));
        mUnReachTextSize = a.getDimension(7,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mUnReachTextSize, getResources().getDisplayMetrics()));
        mSubReachTextSize = a.getDimension(7,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mSubReachTextSize, getResources().getDisplayMetrics()));
        mRadius = a.getDimension(R.styleable.ProgressLevelView_verticalProgressLevelView_radius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mRadius, getResources().getDisplayMetrics()));
        mTextLeftMargin = a.getDimension(R.styleable.ProgressLevelView_verticalProgressLevelView_text_left_margin,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTextLeftMargin, getResources().getDisplayMetrics()));

        // Released only after every attribute has been read.
        a.recycle();
        // 初始化画笔Paint
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 获取文字高度
        Paint mi = new Paint();
        // Measured with the reached text size only, so unreached titles of another size do not
        // change the padding.
        mi.setTextSize(mReachTextSize);
        Paint.FontMetrics fontMetrics = mi.getFontMetrics();
        mTopBottomPadding = (fontMetrics.bottom - fontMetrics.top) / 2;
    }

    /**
     * 根据文字说明个数设置等级数
     *
     * @param textArrays 文字描述集合
     */
    public void setLevels(int currentLevel, List<String> textArrays, List<String> textArraysTime) {
        this.mCurrentLevel = currentLevel;
        this.mTextArrays = textArrays;
        this.mTextArraysTime = textArraysTime;
        // The title list alone decides the level count; the time list is not checked against it.
        mAllLevel = textArrays.size();
        // 确定自定义view的宽度

        //得到文字的最大长度设置为View的宽度
        TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Each row is the circle diameter plus the left margin plus the title width, e.g. radius
        // 10, margin 13 and a 50 px title give 83 px; the current level's title is measured at the
        // reached size.
        List<Integer> listWidth = new ArrayList<>();
        for (int i = 0; i < mTextArrays.size(); i++) {
            mTextPaint.setTextSize(i + 1 == mCurrentLevel ? mReachTextSize : mUnReachTextSize);//设置文字大小
            int width = (int) (mRadius * 2 + mTextLeftMargin + mTextPaint.measureText(textArrays.get(i)));
            listWidth.add(width);
        }
        // Layout params must already exist, so call this after the view is in a layout; an empty
        // title list makes Collections.max throw.
        getLayoutParams().width = Collections.max(listWidth);

        // The layout pass picks up the new width, and invalidate redraws with the new texts and
        // level.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Does no measuring of its own; the width comes from the layout params set in setLevels.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before setLevels, for level 0, or for fewer than two levels; the last
        // check also keeps the spacing formula from dividing by zero.
        if (null == mTextArrays || mCurrentLevel < 1 || mAllLevel < 2) {
            return;
        }
        // 线的宽度
        mLineWidth = mRadius / 10f;
        // 等级之间的间距 = (视图高度 - 上下内边距 - 所有圆的直径) / (等级数 - 1)
        float level_y = (float) (getHeight() - mTopBottomPadding * 2 - mRadius * 2 * mAllLevel) * 1 / (mAllLevel - 1);// 等级之间间距
        // 画布中心位置 x 值
        float center_x = mRadius;
        // 画底线
        mPaint.setColor(mUnReachColor);
        // Example of the spacing: with height 300, padding 10, radius 10 and 3 levels, it is (300
        // - 20 - 60) / 2 = 110, so the circle centres fall at 20, 150 and 280.
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawLine(center_x, mTopBottomPadding, center_x, getHeight() - mTopBottomPadding * 2, mPaint);

        // 画已达到线
        mPaint.setColor(mReachColor);
        // The reached line stops at the current circle's centre: for level 2 in the example above,
        // that is 10 + 110 + 10 * 3 = 150.
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setStyle(Paint.Style.FILL);
        // 线的终点为当前等级点的圆心
        canvas.drawLine(center_x, mTopBottomPadding, center_x, mTopBottomPadding + (mCurrentLevel - 1) * level_y + mRadius * (2 * mCurrentLevel - 1), mPaint);

        // 画未点亮的等级点的flag
        for (int i = 0; i < mAllLevel; i++) {
            // 圆的中心y位置
            float flag_y = mTopBottomPadding + i * level_y + mRadius * (2 * i + 1);
            // Saved so the rotation applies only to this circle and its mark; restore undoes it
            // before the next row.
            canvas.save();
            //逆时针旋转
            canvas.rotate(-40, mRadius, flag_y);

            // 画圆点
            mPaint.setColor(mUnReachColor);
            mPaint.setStrokeWidth(mLineWidth);
            mPaint.setStyle(Paint.Style.FILL);
            // This pass paints every circle in the unreached colour; the next loop repaints the
            // first mCurrentLevel circles on top.
            canvas.drawCircle(mRadius, flag_y, mRadius, mPaint);

            // An L-shaped stroke near the circle centre, scaled by the radius, which the -40
            // degree turn tilts; it is white here and black on reached circles.
            Path path = new Path();
            path.moveTo(mRadius * 0.7F, flag_y - mRadius * 0.5F);
            path.lineTo(mRadius * 0.7F, flag_y + mRadius * 0.2F);
            path.lineTo(mRadius * 1.7F, flag_y + mRadius * 0.2F);

            mPaint.setColor(Color.WHITE);
            // Half the line width, so the mark is thinner than the track.
            mPaint.setStrokeWidth(mLineWidth / 2);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, mPaint);
            canvas.restore();
        }

        // 画点亮的等级点的flag
        for (int i = 0; i < mCurrentLevel; i++) {
            // 圆的中心y位置
            float flag_y = mTopBottomPadding + i * level_y + mRadius * (2 * i + 1);
            canvas.save();
            //逆时针旋转
            canvas.rotate(-40, mRadius, flag_y);

            // 画圆点
            mPaint.setColor(mReachColor);
            mPaint.setStrokeWidth(mLineWidth);
            mPaint.setStyle(Paint.Style.FILL);
            // Covers the unreached circle drawn at the same centre by the first loop.
            canvas.drawCircle(mRadius, flag_y, mRadius, mPaint);

            Path path = new Path();
            path.moveTo(mRadius * 0.7F, flag_y - mRadius * 0.5F);
            path.lineTo(mRadius * 0.7F, flag_y + mRadius * 0.2F);
            path.lineTo(mRadius * 1.7F, flag_y + mRadius * 0.2F);

            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(mLineWidth / 2);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, mPaint);
            canvas.restore();
        }

        // 画文字
        for (int i = 0; i < mAllLevel; i++) {
            // 圆的中心
            float flag_y = mTopBottomPadding + i * level_y + mRadius * (2 * i + 1);

            // Colour and size are set again for every row, so only the current level's title uses
            // the reached colour and size.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mUnReachTextColor);
            mPaint.setTextSize(mUnReachTextSize);
            if (i == mCurrentLevel - 1) {
                mPaint.setColor(mReachTextColor);
                mPaint.setTextSize(mReachTextSize);
            }

            // The metrics follow the text size just chosen, so each row is centred using its own
            // text height.
            Paint.FontMetrics mFm = mPaint.getFontMetrics();
            // The baseline centres the text on the circle: with radius 10, top -15 and bottom 4,
            // the height is 19 and the baseline sits 0.5 + 15 = 15.5 below the circle's top edge.
            float fontHeight = mFm.bottom - mFm.top;
            // 文字的基线位置 = （圆的直径 - 文字高度） * 1/2 - 文字的top
            float text_y = (mRadius * 2 - fontHeight) * 1f / 2 - mFm.top;
            // 相对圆点所在行的文字基线
            float y = text_y + flag_y - mRadius;
            // Titles start to the right of the circle, after the left margin.
            canvas.drawText(mTextArrays.get(i), mRadius * 2 + mTextLeftMargin, y, mPaint);

            // A new paint without anti-aliasing, for the time line in the textWeak colour at the
            // sub text size.
            Paint subTextPaint = new Paint();
            subTextPaint.setTextSize(mSubReachTextSize);
            subTextPaint.setColor(getContext().getColor(R.color.textWeak));
            // Drawn 50 px below the title baseline whatever the text sizes are; there must be a
            // time entry for every title index.
            canvas.drawText(mTextArraysTime.get(i), mRadius * 2 + mTextLeftMargin, y + 50, subTextPaint);

        }
    }
}
