/*
 * Abstract source of tab items that gives a count and, for each index, an item and its view.
 */
package com.cytetro.cytetro.home.adapter;

import android.view.View;

public abstract class TabAdapter {
    public abstract int getCount();

    public abstract Object getItem(int index);

    public abstract View getView(int index);
}
