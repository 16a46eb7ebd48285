/*
 * Sets the horizontal spacing rect of one right item from its column within its group.
 */
package com.cytetro.cytetro.dialog

import android.graphics.Rect

import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.dpi
import com.angcyo.dsladapter.isGroupFirstColumn

// Spacing between the two columns of a right group
class RightItemSpacing(private val item: DslAdapterItem) : (Rect) -> Unit {
    override fun invoke(it: Rect) {
        val itemGroupParams = item.itemGroupParams
        // The gap is 6 times dpi, so a dpi of 3 gives 18 on one side only; the other sides stay
        // unchanged.
        if (itemGroupParams.isGroupFirstColumn()) {
            it.right = itemGroupParams.dpi * 6
        } else {
            it.left = itemGroupParams.dpi * 6
        }
    }
}
