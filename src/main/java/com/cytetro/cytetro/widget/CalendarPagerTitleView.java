/*
 * Subclasses the library's common pager title view, adding no behaviour beyond passing the context
 * through.
 */
package com.cytetro.cytetro.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class CalendarPagerTitleView extends CommonPagerTitleView {

    public CalendarPagerTitleView(Context context) {
        super(context);
    }

}
