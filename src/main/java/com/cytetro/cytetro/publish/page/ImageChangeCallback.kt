package com.cytetro.cytetro.publish.page

/**
 * Switch in the work image preview: picks one image to replace the one at position.
 */
class ImageChangeCallback(private val activity: PublishWorksActivity) : (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.jumpWorkPicSelect(1, position)
    }
}
