package com.cytetro.cytetro.home.fragment

import com.luck.picture.lib.PictureSelectorPreviewFragment

/**
 * The selector's preview page hosted by PreviewActivity, which injects it under TAG.
 */
class CustomPreviewFragment : PictureSelectorPreviewFragment() {

    companion object {
        val TAG: String = CustomPreviewFragment::class.java.simpleName

        fun newInstance(): CustomPreviewFragment = CustomPreviewFragment()
    }
}
