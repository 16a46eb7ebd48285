/*
 * Lets the user withdraw account balance to WeChat. Every resume asks the presenter for the
 * withdraw channels, and the success callback shows one of two layouts. If no WeChat account is
 * linked, the bind layout runs a WeChat login through UMShareAPI, sends the result to
 * bindDrawChannel, then fetches the channels again. If one is linked, the withdraw layout checks
 * the typed amount in cents against the balance and the per-withdrawal limit. On a successful
 * check it opens DrawMoneyVerifyActivity with the channel and the cent amount.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.DrawAccountBean
import com.cytetro.cytetro.home.bean.DrawChannelListBean
import com.cytetro.cytetro.home.bean.SimpleSuccessBean
import com.cytetro.cytetro.home.contract.DrawMoneyContract
import com.cytetro.cytetro.home.presenter.DrawMoneyPresenter
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ToastUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_draw_money.*

class DrawMoneyActivity : BaseActivity(), DrawMoneyContract.View {
    private val TAG = "UMShareAPI_WEIXIN"
    val mPresenter by lazy { DrawMoneyPresenter() }
    // Held in cents, like the typed amount from getEditCentMoney, and divided by 100 only for
    // display. It stays 0 until a non-empty channel list arrives, and a null balance also becomes
    // 0.
    private var mBalance: Double = 0.toDouble()    //用户余额
    // Largest single withdrawal in cents. It is set only when the first channel is a linked WeChat
    // account.
    private var wechatLimit: Double = 0.toDouble()    //微信提现限制
    // Kept so a repeat call to showWechatDrawMoney can remove the old watcher before adding a new
    // one. That call happens after every channel refresh, and without this the watchers would pile
    // up on edit_money.
    private var moneyWatcher: TextWatcher? = null

    override fun layoutId(): Int {
        return R.layout.activity_draw_money
    }

    override fun initData() {
        img_close.setOnClickListener {
            this@DrawMoneyActivity.finish()
        }
    }

    override fun initView() {
        // The presenter delivers its results through this view's callbacks, so it is attached here
        // and detached in onDestroy.
        mPresenter.attachView(this)

        tv_title.text = "余额提现"
        tv_action.visibility = View.VISIBLE
        tv_action.text = "提现规则"
        tv_action.setOnClickListener {
            DialogUtil.showWebDialog(
                MMKVUtil.getConfigAgreeBean()?.withdraw_cash_rule.toString())

        }


    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from DrawMoneyVerifyActivity or the WeChat login
        // reloads the balance and the binding state.
        mPresenter.getDrawChannel()
    }

    override fun start() {
    }

    /**
     * 获取提现渠道数据返回成功回调
     */
    override fun getDrawChannelSuccess(bean: DrawChannelListBean?) {
        if(bean == null) return
        // Only the first channel is examined. An empty or null list returns without touching
        // either layout.
        val channels = bean.channels ?: emptyList()
        if (channels.isNotEmpty()) {
            mBalance = bean.balance?.toDouble() ?: .0
            val channelBean = channels[0]
            // The withdraw layout needs a WECHAT channel with a non-null account_id. Any other
            // first channel shows the bind layout.
            if (channelBean.channel_name == "WECHAT" && channelBean.account_info != null && channelBean.account_info.account_id != null) {
                wechatLimit = channelBean.limit?.toDouble() ?: .0
                showWechatDrawMoney(channelBean.account_info)
            } else {
                showWechatBind()
            }
        }
    }

    /**
     * 微信绑定信息返回成功回调
     */
    override fun bindDrawChannelSuccess(bean: DrawAccountBean) {
        // The returned account is not used directly. Refetching the channels makes the now-linked
        // account switch the screen to the withdraw layout.
        mPresenter.getDrawChannel()
    }

    /**
     * 提现校验返回成功回调
     */
    override fun checkDrawMoneySuccess(bean: SimpleSuccessBean) {

        super.checkDrawMoneySuccess(bean)

        if(bean.success){
            val intent=Intent(this,DrawMoneyVerifyActivity::class.java)
            intent.putExtra("KEY_DRAW_CHANNEL", "WECHAT")
            // The amount is read before the input is cleared on the next lines. Clearing it runs
            // the watcher again, which falls into the zero-amount branch and restores the neutral
            // tip.
            intent.putExtra("KEY_DRAW_AMOUNT", getEditCentMoney())
            startActivity(intent)

            edit_money.setText("")
        }




    }


    //显示微信绑定布局
    private fun showWechatBind() {
        layout_bind_wx.visibility = View.VISIBLE
        layout_draw_wx.visibility = View.GONE

        tv_bind_wx.setOnClickListener {
            // The platform info map supplies iconurl, uid and name. Any missing value is sent to
            // the presenter as an empty string.
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                    val avatar = data?.get("iconurl") ?: ""
                    val openId = data?.get("uid") ?: ""
                    val nickName = data?.get("name") ?: ""
                    mPresenter.bindDrawChannel("WECHAT", openId, nickName, avatar)
                }

                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

                }

                override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                    ToastUtils.showToast(this@DrawMoneyActivity, "微信绑定失败，请重试~")
                }

                override fun onStart(platform: SHARE_MEDIA?) {

                }

            })
        }
    }

    //显示微信提现布局
    private fun showWechatDrawMoney(channelBean: DrawAccountBean) {
        layout_draw_wx.visibility = View.VISIBLE
        layout_bind_wx.visibility = View.GONE

        ImageLoadUtils.loadCircleImage(this@DrawMoneyActivity, channelBean.account_icon, iv_avatar)
        tv_name.text = channelBean.account_name

        // For example, an mBalance of 12345 is shown as 123.45.
        tv_tips.text = "当前账户余额${mBalance / 100}元"
        tv_draw_all.setOnClickListener {
            edit_money.setText("${mBalance / 100}")
            edit_money.setSelection(edit_money.text.length)
        }

        moneyWatcher?.let { edit_money.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Each call to setText re-enters this watcher.
                val editMoney = getEditCentMoney()
                if (s.toString().contains(".")) {
                    val digits = 2
                    // 小数点后最多保留两位
                    if (s.toString().length - 1 - s.toString().indexOf(".") > digits) {
                        // For example, with "12.345" the length is 6 and the dot is at index 2, so
                        // 6-1-2 = 3 digits exceed 2 and "12.34" is kept. The return avoids
                        // validating the stale text, because setText has already run the watcher
                        // on the truncated value.
                        val subS = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1)
                        edit_money.setText(subS)
                        edit_money.setSelection(subS.length)
                        return
                    }
                }
                // The limit is checked before the balance. With a limit of 20000, a balance of
                // 50000 and input "300", the input is 30000 cents, so the limit message wins.
                if (editMoney > wechatLimit) {
                    btn_draw.setBtnUnEnableStyle()
                    tv_tips.text = "单次提现金额不能超过 ${wechatLimit / 100} 元"
                    tv_tips.setTextColor(Color.parseColor("#FF5660"))
                    tv_draw_all.visibility = View.GONE
                } else if (editMoney > mBalance) {
                    btn_draw.setBtnUnEnableStyle()
                    tv_tips.text = "当前账户余额 ${mBalance / 100} 元，不能超出余额提现~"
                    tv_tips.setTextColor(Color.parseColor("#FF5660"))
                    tv_draw_all.visibility = View.GONE
                } else if (editMoney <= 0) {
                    btn_draw.setBtnUnEnableStyle()
                    tv_tips.text = "当前账户余额${mBalance / 100}元"
                    tv_tips.setTextColor(Color.parseColor("#A0A3A3"))
                    tv_draw_all.visibility = View.VISIBLE
                } else {
                    btn_draw.setBtnEnableStyle()
                    tv_tips.text = "当前账户余额${mBalance / 100}元"
                    tv_tips.setTextColor(Color.parseColor("#A0A3A3"))
                    tv_draw_all.visibility = View.VISIBLE
                }
            }
        }
        moneyWatcher = watcher
        edit_money.addTextChangedListener(watcher)

        btn_draw.setOnClickListener {
            if (btn_draw.isTheEnable){
                val editMoney = getEditCentMoney()
                mPresenter.checkDrawMoney("WECHAT",editMoney)
            }
        }
    }

    //获取输入框的金额，单位分
    private fun getEditCentMoney(): Int {
        // Rounds to the nearest cent instead of truncating. For example, "0.29" gives
        // 28.999999999999996 after multiplying, and rint turns it into 29 rather than 28.
        return Math.rint((edit_money.text.toString().toDoubleOrNull() ?: 0.toDouble()) * 100).toInt()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        // Releases the UMShareAPI instance that was used for the WeChat login.
        UMShareAPI.get(this).release()
    }
}
