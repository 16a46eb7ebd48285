/*
 * Groups a pass-through to DialogUtil.showBottomPayDialog with string constants for payment types
 * and their keys.
 */
package com.cytetro.cytetro.util

import android.app.Activity
import com.cytetro.cytetro.home.bean.AddressBean
import com.cytetro.cytetro.home.bean.WorksDetailBean
import com.cytetro.cytetro.home.presenter.WorkDetailPresenter
import com.cytetro.cytetro.publish.bean.PayChannelListBean

object PayUtils {
    //展示支付方式dialog
    fun showBottomPayDialog(
        context: Activity,
        mPresenter: WorkDetailPresenter,
        worksDetailBean: WorksDetailBean,
        payChannelListBean: PayChannelListBean,
        buy_way: Int,
        address: AddressBean? = null,
    ) {
        // Every argument is forwarded unchanged. address defaults to null when the caller has
        // none.
        DialogUtil.showBottomPayDialog(
            context,
            mPresenter,
            worksDetailBean,
            payChannelListBean,
            buy_way,
            address
        )
    }

    /**
     * These are const vals, so their strings are inlined at compile time into each place that uses
     * them.
     */
    const val PAY_TYPE_WX = "wx"
    const val PAY_TYPE_ZFB = "zfb"
    const val TYPE_PAY = "pay_type"
    const val TYPE_OUT_TRADE_NO = "out_trade_no"
}
