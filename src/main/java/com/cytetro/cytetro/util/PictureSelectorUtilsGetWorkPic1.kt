/*
 * Query filter that ignores the given media item and returns false for every item.
 */
package com.cytetro.cytetro.util

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnQueryFilterListener

class PictureSelectorUtilsGetWorkPic1 : OnQueryFilterListener {
    override fun onFilter(item: LocalMedia): Boolean {
        return false
    }
}
