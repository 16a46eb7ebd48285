package com.cytetro.cytetro.dialog

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Two-column grid of work rights that never scrolls itself, so the rights lay out at full height
 * inside the sheet or page around them.
 */
class RightGridLayoutManager(context: Context?) : GridLayoutManager(context, 2) {

    override fun canScrollVertically(): Boolean = false
}
