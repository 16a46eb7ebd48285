/*
 * Passes the selector's result list straight to clickConfirm. Cancelling ends the selection with
 * no call, so the caller hears only about confirmed picks.
 */
package com.cytetro.cytetro.util

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.util.ArrayList

class PictureSelectorUtilsOpenSelectorSelectionModel2(
    private val clickConfirm: (ArrayList<LocalMedia>) -> Unit
) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>) {
        clickConfirm.invoke(result)
    }
    override fun onCancel() {}
}
