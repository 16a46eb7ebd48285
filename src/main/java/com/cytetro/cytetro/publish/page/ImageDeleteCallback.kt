package com.cytetro.cytetro.publish.page

/**
 * Delete in the work image preview: drops the image from the list and rechecks the form.
 */
class ImageDeleteCallback(private val activity: PublishWorksActivity) : (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.mAdapter?.delete(position)
        activity.checkFillContent(0)
        activity.showIfRlAddImage()
    }
}
