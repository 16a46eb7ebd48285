/*
 * An item offset callback that sets a bottom offset of 10 times dpi only on the last item of its
 * group.
 */
package com.cytetro.cytetro.home.view

import android.graphics.Rect
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.dpi
import com.angcyo.dsladapter.isLastPosition

internal class LastItemBottomOffset(
    private val item: DslAdapterItem
) : Function1<Rect, Unit> {
    override fun invoke(offsetRect: Rect) {
        //获取当前Item在组内的参数信息
        val groupItemParams = item.itemGroupParams
        //判断当前item 是否是组内的最后一个
        if (groupItemParams.isLastPosition()) {
            // Only bottom is written; for example, a dpi of 3 gives 30, and other items keep the
            // rect as passed.
            offsetRect.bottom = 10 * groupItemParams.dpi
        }
    }
}
