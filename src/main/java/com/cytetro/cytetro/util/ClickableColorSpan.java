/*
 * Base for clickable spans drawn without underline; since super is not called, the default link
 * colour is not applied either.
 */
package com.cytetro.cytetro.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ClickableColorSpan extends ClickableSpan {
    private int type;

    public ClickableColorSpan(int type) {
        this.type = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false); //不要显示下划线
    }
}
