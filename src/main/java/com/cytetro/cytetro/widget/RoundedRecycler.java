/*
 * Subclasses RecyclerView without changing its behaviour: each of the three constructors hands its
 * arguments unchanged to the matching RecyclerView constructor, so it can stand in for a plain
 * RecyclerView in layouts.
 */
package com.cytetro.cytetro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RoundedRecycler extends RecyclerView {
    public RoundedRecycler(@NonNull Context context) {
        super(context);
    }

    public RoundedRecycler(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedRecycler(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
