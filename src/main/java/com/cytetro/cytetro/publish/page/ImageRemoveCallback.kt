package com.cytetro.cytetro.publish.page

import com.luck.picture.lib.entity.LocalMedia

/**
 * "Set as first" in the work image preview: moves the image at position to the front.
 */
class ImageRemoveCallback(
    private val imgs: ArrayList<LocalMedia>,
    private val activity: PublishWorksActivity
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        imgs.add(0, imgs.removeAt(position))
        activity.mAdapter?.notifyDataSetChanged()
        activity.checkFillContent(0)
    }
}
