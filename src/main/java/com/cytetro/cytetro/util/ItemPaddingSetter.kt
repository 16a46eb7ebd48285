/*
 * Offset setter for one DSL adapter item: every item gets a left inset of 10 × getDpi(), and the
 * last item also gets an equal right inset.
 */
package com.cytetro.cytetro.util

import android.graphics.Rect
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.getDpi
import com.angcyo.dsladapter.isLastPosition

class ItemPaddingSetter(private val dslItem: DslAdapterItem) : (Rect) -> Unit {
    override fun invoke(it: Rect) {
        val params = dslItem.itemGroupParams
        if (params.isLastPosition()) {
            it.right = params.getDpi() * 10
            it.left = params.getDpi() * 10
        } else {
            it.left = params.getDpi() * 10
        }
    }
}
