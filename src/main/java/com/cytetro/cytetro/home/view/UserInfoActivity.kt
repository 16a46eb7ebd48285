package com.cytetro.cytetro.home.view

import com.cytetro.cytetro.R
import com.cytetro.cytetro.fragment.MineFragment
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.util.Utils
import com.alibaba.android.arouter.launcher.ARouter

class UserInfoActivity : BaseActivity() {
    companion object {
        const val USER_ID = "user_id"
        const val CURRENT_ITEM = "current_item"
    }

    override fun layoutId(): Int {
        return R.layout.activity_user_info //页面布局
    }

    var user_id = "" //用户 id
    var index = 0 //tablayout 的 item
    override fun initData() {
        // A missing extra becomes the text "null", and that is passed to MineFragment as the user
        // id.
        user_id = "${intent.getStringExtra(USER_ID)}"
        // Without the extra, the first tab is selected.
        index = intent.getIntExtra(CURRENT_ITEM,0)
    }


    override fun initView() {
        Utils.setStatusBarTransparent(this)
        Utils.setStatusBarColorBlack(this)
        Utils.MIUISetStatusBarLightMode(window, true)

        var fragment = MineFragment.newInstance(user_id, "other",index)
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment is added, not replaced, and commit() runs later, not right away. A fragment
        // restored after recreation is already there.
        if (supportFragmentManager.findFragmentById(R.id.frame_layout) == null) transaction.add(R.id.frame_layout, fragment).commit()
        ARouter.getInstance().inject(this)
    }

    override fun start() {
    }


}
