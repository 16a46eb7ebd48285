/*
 * Shows the signed-in user's real-name verification record. initData attaches this activity to a
 * MinePresenter as its view, and initView sets up the title bar and asks that presenter for the
 * record of the user id held in MMKVUtil. The presenter answers through
 * getUserRealNameRegInfoSuccess, which fills the name and certificate fields. onDestroy detaches
 * the view again.
 */
package com.cytetro.cytetro.home.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.publish.bean.UserRealNameInfoBean
import com.cytetro.cytetro.util.MMKVUtil

class RealAuthedActivity : BaseActivity(), MineContract.View {

    /**
     * Built on first access, so attachView, the request and detachView all act on one presenter
     * instance.
     */
    val mPresenter: MinePresenter by lazy {
        MinePresenter()
    }

    override fun layoutId(): Int = R.layout.activity_real_authed

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun initView() {
        findViewById<View>(R.id.include_title_bar).findViewById<ImageView>(R.id.img_close).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.include_title_bar).findViewById<TextView>(R.id.tv_title).text = "实名认证"
        // The reply comes back through getUserRealNameRegInfoSuccess, which needs this activity
        // attached as the presenter's view in initData.
        mPresenter.getUserRealNameRegInfo(MMKVUtil.getUserId())
    }

    override fun start() {

    }

    override fun getUserRealNameRegInfoSuccess(userRealNameInfoBean: UserRealNameInfoBean) {
        findViewById<TextView>(R.id.tv_name).text = userRealNameInfoBean.real_name
        findViewById<TextView>(R.id.tv_auth_id).text = userRealNameInfoBean.cert_no
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here drops the presenter's reference to the finished activity.
        mPresenter.detachView()
    }


}
