/*
 * Shows a work's AI generation details: the intent supplies work_id, and initView sets up the
 * close button and title, attaches the presenter and requests the info for that id. The success
 * callback fills two text fields with the bean's keyword and platform and wires one copy button to
 * each field. The presenter is detached in onDestroy.
 */
package com.cytetro.cytetro.home.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.publish.bean.UserAICreateBean
import com.cytetro.cytetro.util.CopyUtil

class AICreateInfoActivity : BaseActivity(), MineContract.View {

    /**
     * Created on first access, so the first use in initView builds the presenter.
     */
    val mPresenter: MinePresenter by lazy { MinePresenter() }

    var work_id: String = ""

    override fun layoutId(): Int {
        return R.layout.activity_aicreate_info
    }

    override fun initData() {
        // getStringExtra can return null, and the template of null gives the text "null", so a
        // missing extra becomes "null" rather than an empty string.
        work_id = "${intent.getStringExtra("work_id")}"
    }

    override fun initView() {
        findViewById<View>(R.id.include_title_bar).findViewById<ImageView>(R.id.img_close)
            .setOnClickListener {
                finish()
            }
        findViewById<TextView>(R.id.tv_title).setText("AI生成信息")
        // Attached before the request so the presenter has this view to deliver
        // getUserAICreateInfoSuccess to.
        mPresenter.attachView(this)
        // Sends whatever work_id holds at this point, which is "null" when the extra was absent.
        mPresenter.getUserAICreateInfo(work_id)
    }


    override fun start() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching drops the presenter's link to this view once the screen is destroyed.
        mPresenter.detachView()
    }

    override fun getUserAICreateInfoSuccess(aiCreateBean: UserAICreateBean) {
        super.getUserAICreateInfoSuccess(aiCreateBean)
        findViewById<TextView>(R.id.edt_content).setText(aiCreateBean.keyword)
        findViewById<TextView>(R.id.edt_content_2).setText(aiCreateBean.platform)

        // Copies the field's current text when tapped, not the bean value. These listeners are
        // only set once a success result has arrived.
        findViewById<Button>(R.id.btn_copy_1).setOnClickListener {
            CopyUtil.copyToBoard(this, findViewById<TextView>(R.id.edt_content).text.toString())
        }
        findViewById<Button>(R.id.btn_copy_2).setOnClickListener {
            CopyUtil.copyToBoard(this, findViewById<TextView>(R.id.edt_content_2).text.toString())
        }

    }
}
