/*
 * Frame layout that inflates layout_group_pile_avert into itself and fills its PileView with one
 * circular avatar for each image URL. Each call to setAvertImages looks up the PileView and
 * converts pileWidth from dp to pixels for it. It then clears the old children and adds the
 * avatars in list order, loading each through ImageLoadUtils. Null entries in the list are handed
 * to the loader as they are.
 */
package com.cytetro.cytetro.widget.avater

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.cytetro.cytetro.R
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import de.hdodenhof.circleimageview.CircleImageView

class PileAvertView : FrameLayout {
    private var pileView: PileView? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.layout_group_pile_avert, this)
    }

    /**
     * Delegates with VISIBLE_COUNT, which is 3.
     */
    fun setAvertImages(imageList: List<String?>, pileWidth: Float = 10f) {
        setAvertImages(imageList, VISIBLE_COUNT, pileWidth)
    }

    fun setAvertImages(imageList: List<String?>, visibleCount: Int, pileWidth: Float = 10f) {
        pileView = findViewById(R.id.pile_view)
        // pileWidth is given in dp, so the default of 10 becomes 10 dp converted to pixels.
        pileView?.pileWidth = DisplayManagerUtil.dip2px(pileWidth)
        // Clearing first stops repeated calls from stacking a second set of avatars.
        pileView?.removeAllViews()
        for (i in imageList.indices) {
            // Inflated against pileView without attaching, so it gets that parent's layout params;
            // it is added explicitly below.
            val circleImageView = LayoutInflater.from(context).inflate(R.layout.item_group_round_avert,
                    pileView,
                    false) as CircleImageView
            ImageLoadUtils.loadHeadImage(context, imageList[i], circleImageView)
            pileView?.addView(circleImageView)
        }
    }

    companion object {
        const val VISIBLE_COUNT = 3
    }
}
