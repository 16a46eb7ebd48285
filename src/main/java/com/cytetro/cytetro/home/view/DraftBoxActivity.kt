/*
 * Hosts a DraftBoxFragment for the "DRAFT_SOURCE_TYPE_MINE" source inside frame_layout.
 */
package com.cytetro.cytetro.home.view

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.fragment.DraftBoxFragment
import com.cytetro.cytetro.library.base.BaseTitleActivity

class DraftBoxActivity : BaseTitleActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_draft_box
    }

    override fun getTitleText(): String {
       return "作品草稿"
    }

    override fun initData() {

    }

    override fun initView() {
        super.initView()
        val mFragment1 = DraftBoxFragment.newInstance(
            "DRAFT_SOURCE_TYPE_MINE"
        )

        // After the activity is recreated, the fragment manager restores the earlier fragment into
        // frame_layout. Adding only when the container is empty avoids stacking a second copy; in
        // that case the newly built instance is simply left unused.
        if (supportFragmentManager.findFragmentById(R.id.frame_layout) == null) {
            supportFragmentManager.beginTransaction().add(R.id.frame_layout, mFragment1).commit()
        }
    }

    override fun start() {

    }
}
