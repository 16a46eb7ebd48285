/*
 * Confirms a withdrawal by phone verification code. The channel and amount arrive as intent
 * extras, and the base verify-code flow checks the code. Only after that check succeeds is the
 * withdrawal request sent through the presenter. A successful request opens the transaction detail
 * screen and closes this one. The presenter is attached in initData and detached in onDestroy, so
 * its callbacks reach this view only in between.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.DrawMoneyApplyBean
import com.cytetro.cytetro.home.contract.DrawMoneyContract
import com.cytetro.cytetro.home.presenter.DrawMoneyPresenter
import com.cytetro.cytetro.login.bean.PhoneBean
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.TextUtil
import com.cytetro.cytetro.widget.PrimaryButton

class DrawMoneyVerifyActivity : BaseVerifyCodeActivity(), DrawMoneyContract.View {


    companion object {
        const val KEY_DRAW_CHANNEL = "KEY_DRAW_CHANNEL"
        const val KEY_DRAW_AMOUNT = "KEY_DRAW_AMOUNT"
    }

    /**
     * Created lazily on first use, which is the attachView call in initData, so that same instance
     * later sends the apply request and is detached.
     */
    private val mDrawPresenter: DrawMoneyPresenter by lazy { DrawMoneyPresenter() }

    private var drawChannel: String = ""

    /**
     * Stays 0 when the extra is missing, because getIntExtra returns its default then.
     */
    private var drawAmount: Int = 0

    override fun initData() {
        super.initData()
        mDrawPresenter.attachView(this)
        drawChannel = intent.getStringExtra(KEY_DRAW_CHANNEL) ?: ""
        drawAmount = intent.getIntExtra(KEY_DRAW_AMOUNT, 0)
    }

    override fun initView() {
        super.initView()
        check_type = 0

        findViewById<View>(R.id.include_title).findViewById<ImageView>(R.id.img_close).setOnClickListener {

            finish()

        }


        findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_title).text = "验证手机号"

        findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_subtitle).text = "通过手机号验证，以完成提现"


        // The field shows the stored phone number masked by TextUtil. Hiding the clear icon and
        // clearing the key listener below keep the user from editing it.
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content)
            .setText(TextUtil.addPhoneSecret(MMKVUtil.getPhoneNumber()))
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<ImageView>(R.id.img_clear).visibility = View.GONE
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content).keyListener = null

        findViewById<PrimaryButton>(R.id.btn_done).text = "确认提现"

        setBtnDoneClick("1")


    }



    /**
     * Runs the base handling first, then submits the withdrawal with the values read in initData.
     * Nothing is submitted unless the code check reports success.
     */
    override fun checkVerifyCodeSuccess(bean: PhoneBean) {
        super.checkVerifyCodeSuccess(bean)

        mDrawPresenter.drawMoneyApply(drawChannel, drawAmount)

    }

    override fun drawMoneyApplySuccess(bean: DrawMoneyApplyBean) {

        startActivity(Intent(this, DealDetailActivity::class.java).apply {
            // The detail screen receives the id under the key trans_id, taken from the bean's
            // tans_id field.
            putExtra("trans_id", bean.tans_id)
        })

        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mDrawPresenter.detachView()
    }


}
