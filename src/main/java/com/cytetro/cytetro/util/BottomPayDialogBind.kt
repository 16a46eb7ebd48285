/*
 * Fills the bottom payment sheet from a payment-channel list. Up to three channel rows each get a
 * name, an icon and a click handler from DialogUtil.setClick, and every handler receives the same
 * dialog, work, presenter, buy_way and address. For works with work_type 1, the sheet also parses
 * the work's content as GroupBuyInfo and uses gb_status to pick the title and whether the address
 * block appears. DialogX calls onBind once the layout is inflated, so every lookup runs against v.
 */
package com.cytetro.cytetro.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.AddressBean
import com.cytetro.cytetro.home.bean.GroupBuyInfo
import com.cytetro.cytetro.home.bean.WorksDetailBean
import com.cytetro.cytetro.home.presenter.WorkDetailPresenter
import com.cytetro.cytetro.publish.bean.PayChannelListBean
import com.cytetro.cytetro.removeImageTab
import com.google.gson.Gson
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * address may be null. It is displayed only when gb_status is 3, but it is passed to every channel
 * handler either way.
 */
class BottomPayDialogBind(
    private val payChannelListBean: PayChannelListBean,
    private val activity: Activity,
    private val worksDetailBean: WorksDetailBean,
    private val mPresenter: WorkDetailPresenter,
    private val buy_way: Int,
    private val address: AddressBean?
) : OnBindView<BottomDialog>(
    R.layout.dialog_bottom_pay
) {
    override fun onBind(dialog: BottomDialog?, v: View?) {
        removeImageTab(dialog)

        // Rows are filled by position: list[0] goes to rl_cb_1, list[1] to rl_cb_2 and list[2] to
        // rl_cb_3. With a list of two, rows 1 and 2 and line_1 are shown, while row 3 and line_2
        // stay as the layout sets them. Channels past index 2 get no row.
        if (payChannelListBean.list.size > 0) {
            v?.findViewById<RelativeLayout>(R.id.rl_cb_1)?.visibility = View.VISIBLE
            v?.findViewById<TextView>(R.id.tv_copy_text)?.text =
                payChannelListBean.list[0].name
            // The !! makes a null v or a missing image view throw here, unlike the safe calls
            // around it.
            ImageLoadUtils.loadImage(
                activity,
                payChannelListBean.list[0].icon,
                v?.findViewById(R.id.img_wx)!!
            )
            DialogUtil.setClick(
                activity,
                v?.findViewById(R.id.rl_cb_1),
                payChannelListBean.list[0].name,
                dialog,
                worksDetailBean,
                mPresenter,
                buy_way,
                address
            )
        }
        if (payChannelListBean.list.size > 1) {
            // line_1 is made visible together with row 2, and line_2 together with row 3.
            v?.findViewById<View>(R.id.line_1)?.visibility = View.VISIBLE
            v?.findViewById<RelativeLayout>(R.id.rl_cb_2)?.visibility = View.VISIBLE
            v?.findViewById<TextView>(R.id.tv_zfb)?.text =
                payChannelListBean.list[1].name

            ImageLoadUtils.loadImage(
                activity,
                payChannelListBean.list[1].icon,
                v?.findViewById(R.id.img_zfb)!!
            )

            DialogUtil.setClick(
                activity,
                v?.findViewById(R.id.rl_cb_2),
                payChannelListBean.list[1].name,
                dialog,
                worksDetailBean,
                mPresenter,
                buy_way,
                address

            )

        }
        if (payChannelListBean.list.size > 2) {
            v?.findViewById<View>(R.id.line_2)?.visibility = View.VISIBLE
            v?.findViewById<RelativeLayout>(R.id.rl_cb_3)?.visibility = View.VISIBLE
            v?.findViewById<TextView>(R.id.tv_balance)?.text =
                payChannelListBean.list[2].name

            ImageLoadUtils.loadImage(
                activity,
                payChannelListBean.list[2].icon,
                v?.findViewById(R.id.img_balance)!!
            )

            DialogUtil.setClick(
                activity,
                v?.findViewById(R.id.rl_cb_3),
                payChannelListBean.list[2].name,
                dialog,
                worksDetailBean,
                mPresenter,
                buy_way,
                address

            )
        }
        // The close icon only dismisses; no channel handler or presenter call runs.
        v?.findViewById<ImageView>(R.id.img_copy_close)?.setOnClickListener {
            dialog?.dismiss()
        }
        //团购的需要支持
        if (worksDetailBean.work_info.work_type == 1) {
            v?.findViewById<TextView>(R.id.tv_pay_way)?.visibility =View.VISIBLE
            val tvTitle = v?.findViewById<TextView>(R.id.tv_activity_pay_status)
            //获取文字部分
            val workItem = worksDetailBean.work_info
            // content is parsed as JSON into GroupBuyInfo on every bind. Malformed JSON makes Gson
            // throw, and a null result makes the gb_status read below fail.
            val jsonData = Gson().fromJson(
                workItem.content,
                GroupBuyInfo::class.java
            )
            // gb_status 3 selects the final-payment title plus the address block. Every other
            // value, 0 included, only sets the deposit title.
            when (jsonData.gb_status) {
                3 -> {
                    v?.findViewById<TextView>(R.id.tv_address_title)?.visibility =
                        View.VISIBLE
                    val parentAddress = v?.findViewById<LinearLayout>(R.id.parent_address)
                    val tvAddressEmpty = v?.findViewById<TextView>(R.id.tv_address_empty)
                    parentAddress?.visibility = View.VISIBLE
                    // Tapping the address opens the address screen and closes this sheet. Because
                    // address is fixed at construction, a new choice appears only when a new
                    // binder is built with it.
                    parentAddress?.setOnClickListener {
                        IntentUtils.intentToAddress(activity)
                        dialog?.dismiss()
                    }
                    tvTitle?.text = "支付尾款"
                    // With an address, the empty hint is hidden and the name, phone and detail are
                    // filled. With null, only the empty hint is shown and parent_address_content
                    // stays as the layout sets it.
                    if (address != null) {
                        tvAddressEmpty?.visibility = View.GONE
                        v?.findViewById<ViewGroup>(R.id.parent_address_content)?.visibility =
                            View.VISIBLE
                        v?.findViewById<TextView>(R.id.tv_address_name)?.text =
                            "${address.consignee_name} ${address.consignee_phone}"
                        v?.findViewById<TextView>(R.id.tv_address_content)?.text =
                            address.address_detail
                    } else {
                        tvAddressEmpty?.visibility = View.VISIBLE
                    }
                }
                else -> {
                    tvTitle?.text = "支付定金"
                }
            }
        }
    }
}
