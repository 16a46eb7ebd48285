// Replacement of the MagicIndicator fork's BottomImagePagerIndicator for this build: an image drawn where a LinePagerIndicator draws its line.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class BottomImagePagerIndicator extends LinePagerIndicator {
    private int mImageRes;
    private Drawable mImage;

    public BottomImagePagerIndicator(Context context) {
        super(context);
    }

    public int getImageRes() {
        return mImageRes;
    }

    public void setImageRes(int imageRes) {
        mImageRes = imageRes;
        mImage = ContextCompat.getDrawable(getContext(), imageRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mImage == null) {
            return;
        }
        Rect bounds = new Rect();
        getLineRect().round(bounds);
        mImage.setBounds(bounds);
        mImage.draw(canvas);
    }
}
