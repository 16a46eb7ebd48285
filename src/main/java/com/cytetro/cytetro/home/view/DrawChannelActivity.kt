/*
 * Shows the withdrawal-channel screen and lets the user bind or unbind a WeChat account for
 * withdrawals. Once the presenter is attached, getDrawChannel loads the channel list, and
 * getDrawChannelSuccess passes the WECHAT entry to initWechat. initWechat styles the bind button
 * according to whether account_info is present. Binding runs a WeChat authorization through
 * UMShareAPI and sends the returned uid, name and avatar to the presenter, while unbinding first
 * asks for confirmation in a dialog. Each successful bind or unbind reloads the channel list so
 * the row shows the new state, and the presenter is detached in onDestroy.
 */
package com.cytetro.cytetro.home.view

import android.graphics.Color
import android.view.View
import com.cytetro.cytetro.R
import com.cytetro.cytetro.dialog.MessageDialogBindView
import com.cytetro.cytetro.home.bean.DrawAccountBean
import com.cytetro.cytetro.home.bean.DrawChannelBean
import com.cytetro.cytetro.home.bean.DrawChannelListBean
import com.cytetro.cytetro.home.contract.DrawMoneyContract
import com.cytetro.cytetro.home.presenter.DrawMoneyPresenter
import com.cytetro.cytetro.library.base.BaseTitleWithoutStatusActivity
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ToastUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_draw_channel.*

/**
 *@Description: 提现方式详情
 */
class DrawChannelActivity : BaseTitleWithoutStatusActivity(), DrawMoneyContract.View {

    override fun layoutId(): Int {
        return R.layout.activity_draw_channel
    }

    override fun initData() {
        // attachView has to run before getDrawChannel so the presenter has a view to deliver the
        // result to.
        mPresenter.attachView(this)
        mPresenter.getDrawChannel()
    }

    override fun initView() {
    }

    override fun getTitleText(): String {
        return "提现方式管理"
    }

    override fun start() {
    }


    // Created lazily on first access, which is the attachView call in initData.
    val mPresenter by lazy { DrawMoneyPresenter() }

    override fun getDrawChannelSuccess(bean: DrawChannelListBean?) {
        super.getDrawChannelSuccess(bean)
        // Only the entry whose channel_name equals "WECHAT" is drawn, and other channels are
        // ignored. If the bean or its channel list is null, the WeChat row stays as the layout
        // defines it.
        bean?.channels?.forEach {
            if (it.channel_name == "WECHAT") {
                initWechat(it)
            }
        }
    }

    override fun bindDrawChannelSuccess(bean: DrawAccountBean) {
        super.bindDrawChannelSuccess(bean)
        // The list is reloaded instead of using the returned account, so the bound state and
        // nickname come from a fresh channel list.
        mPresenter.getDrawChannel()
    }

    override fun unBindDrawChannelSuccess(success: Boolean) {
        if (success) {
            ToastUtils.showToast(this, "解绑成功")
            // After the unbind succeeds, this also removes the share SDK's WeChat authorization.
            // The callbacks ignore the outcome of that removal.
            UMShareAPI.get(this)
                .deleteOauth(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onStart(platform: SHARE_MEDIA?) {

                    }

                    override fun onComplete(
                        platform: SHARE_MEDIA?,
                        p1: Int,
                        datas: MutableMap<String, String>?,
                    ) {
                    }

                    override fun onError(platform: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                    }

                    override fun onCancel(
                        platform: SHARE_MEDIA?,
                        p1: Int
                    ) {
                    }
                })
            // The refresh makes initWechat redraw the row as unbound. A false result shows no
            // message and triggers no refresh.
            mPresenter.getDrawChannel()
        }
    }

    private fun initWechat(bean: DrawChannelBean) {
        layout_channel_wx.visibility = View.VISIBLE
        // A null account_info means nothing is bound, so the button reads "绑定" with a leading plus
        // icon and the nickname is hidden. Otherwise the button reads "已绑定" with a trailing arrow
        // and account_name is shown.
        if (bean.account_info == null) {
            channel_bind.text = "绑定"
            channel_bind.setTextColor(Color.parseColor("#272929"))
            channel_bind.setBackgroundResource(R.drawable.bg_btn_primary_19)
            channel_bind.setPadding(DisplayManagerUtil.dip2px(12f), 0, DisplayManagerUtil.dip2px(12f), 0)
            channel_bind.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_add_plus, 0, 0, 0)
            channel_user_name.visibility = View.GONE
        } else {
            channel_bind.text = "已绑定"
            channel_bind.setTextColor(Color.parseColor("#D2D6D6"))
            channel_bind.setBackgroundResource(R.drawable.bg_draw_channel_bind)
            channel_bind.setPadding(DisplayManagerUtil.dip2px(10f), 0, DisplayManagerUtil.dip2px(6f), 0)
            channel_bind.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0)
            channel_user_name.visibility = View.VISIBLE
            channel_user_name.text = "昵称：${bean.account_info!!.account_name}"
        }
        // The action is chosen by the button's current text, so the labels set above must match
        // these branches exactly, and any other text does nothing. Each refresh sets a new
        // listener, which replaces the previous one and its captured bean.
        channel_bind.setOnClickListener {
            when (channel_bind.text) {
                "绑定" -> {
                    bindWechat()
                }
                "已绑定" -> {
                    showUnBindDialog(bean.channel_name, bean.account_info?.account_id)
                }
                else -> {
                }
            }
        }

    }

    /**
     * 绑定微信
     */
    private fun bindWechat() {
        UMShareAPI.get(this)
            .getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onStart(platform: SHARE_MEDIA?) {

                }

                override fun onComplete(
                    platform: SHARE_MEDIA?,
                    p1: Int,
                    datas: MutableMap<String, String>?,
                ) {
                    // A null map or a missing key gives an empty string, and that empty string is
                    // still sent to the presenter.
                    val name = datas?.get("name") ?: ""
                    val icon = datas?.get("iconurl") ?: ""
                    val openId = datas?.get("uid") ?: ""
                    // The result arrives in bindDrawChannelSuccess.
                    mPresenter.bindDrawChannel("WECHAT",openId,name,icon)
                }

                override fun onError(platform: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                    ToastUtils.showToast(
                        this@DrawChannelActivity,
                        "微信绑定失败，请重试~"
                    )
                }

                // If the user cancels the authorization, the row stays unchanged and no message is
                // shown.
                override fun onCancel(
                    platform: SHARE_MEDIA?,
                    p1: Int
                ) {
                }
            })
    }

    /**
     * 解除微信绑定
     */
    private fun showUnBindDialog(channelName: String?, accountId: String?) {
        val dialogBV = MessageDialogBindView("解除微信绑定", "解除绑定后将无法使用微信进行提现", "解除绑定")
        dialogBV.setConfirmTextColor(Color.parseColor("#FF5660"))
        val customDialog = CustomDialog.show(dialogBV)
            .setMaskColor(resources.getColor(R.color.black30))
        dialogBV.setCancelListener {
            customDialog.dismiss()
        }
        // Confirming dismisses the dialog before sending the unbind request, and its result
        // arrives in unBindDrawChannelSuccess.
        dialogBV.setConfirmListener {
            customDialog.dismiss()
            mPresenter.unBindDrawChannel(channelName.toString(), accountId.toString())
        }
        customDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the share SDK's resources held for this activity before the presenter is
        // detached.
        UMShareAPI.get(this).release()
        mPresenter.detachView()
    }

}
