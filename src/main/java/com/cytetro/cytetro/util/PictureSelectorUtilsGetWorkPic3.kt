/*
 * Result listener that forwards the picked media list unchanged to clickConfirm. A cancel does
 * nothing, as in the inline listeners in PictureSelectorUtils.
 */
package com.cytetro.cytetro.util

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.util.ArrayList

class PictureSelectorUtilsGetWorkPic3(
    private val clickConfirm: (ArrayList<LocalMedia>) -> Unit
) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>) {
        clickConfirm.invoke(result)
    }
    override fun onCancel() {}
}
