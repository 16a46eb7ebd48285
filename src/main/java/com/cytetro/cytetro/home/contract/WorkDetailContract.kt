/*
 * Declares the request and result interfaces for a work detail screen in an MVP setup, bound
 * together through IPresenter<View>. The Presenter side lists the calls a screen can make: loading
 * a work, comic, group-buy or related works, following, sale reminders, addresses, share channels,
 * wish market and payment steps. The View side lists the callbacks that deliver each result or an
 * error. Every View method has an empty default body, so a screen overrides only the callbacks for
 * the requests it actually issues.
 */
package com.cytetro.cytetro.home.contract

import com.cytetro.cytetro.home.bean.AddressBean
import com.cytetro.cytetro.home.bean.OtherWorkBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.home.bean.WorksDetailBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter
import com.cytetro.cytetro.publish.bean.PayChannelListBean
import com.cytetro.cytetro.publish.bean.PayOrderWxBean
import com.cytetro.cytetro.publish.bean.WxPrePayBean

class WorkDetailContract {
    interface View : IBaseView {
        fun getWorksDetail(worksDetailBean: WorksDetailBean) {}

        //检测是否成功
        fun deleteWorkSuccess() {}

        //ip关注成功回调
        fun ipFollowSuccess(followState: Int) {}

        /**
         * Carries both a message and an error code as strings, so a screen can branch on the code
         * rather than on the text.
         */
        fun showDetailError(msg: String, errorCode: String) {}

        fun getWorksDetailOtherWorks(otherWorkBean: OtherWorkBean) {}

        //设置开售提醒成功
        fun setNoticeUserSaleSuccess() {}

        //查询收货地址
        fun getAddressListSuccess(addressList: List<AddressBean>) {}

        fun getShareChannelSuccess(shareListInfoBean: ShareListInfoBean) {}
        fun getPayOrderWorkInfoSuccess(bean: PayOrderWxBean) {}
        /**
         * The group-buy and comic results use the same WorksDetailBean type as getWorksDetail, so
         * a screen can only tell the three apart by which callback is invoked.
         */
        fun getGroupBuyDetailSuccess(worksDetailBean: WorksDetailBean) {}
        fun getComicDetailSuccess(worksDetailBean: WorksDetailBean) {}

        fun getPrePayWxSuccess(wxPrePayBean: WxPrePayBean) {}

        fun addWishMarketSuccess() {}
        fun getPayChannelSuccess(payChannelListBean: PayChannelListBean) {}
    }

    interface Presenter : IPresenter<View> {
        fun getWorksDetail(work_id: String)

        fun getComicDetail(work_id: String)

        fun getWorksDetailOtherWorks(work_id: String)

        fun deleteWork(work_id: String)

        //关注
        fun follow(target_id: String)

        //取消关注
        fun deleteFollow(target_id: String)

        //IP关注
        fun ipFollow(ipId: String, followState: Int)

        //设置开售提醒
        fun setNoticeUserSale(
            user_id: String,
            remind_type: String,
            work_id: String,
            lead_time: String,
        )

        //查询收货地址
        fun getAddressList()

        fun getShareChannel(obj_id: String, obj_type: String)

        fun getPayOrderWorkInfo(out_trade_no: String)

        fun getGroupBuyDetail(workId: String)


        /**
         * addressId is the only parameter with a default value. Because it comes last, positional
         * callers can leave it out.
         */
        fun getPrePayWx(
            works: List<String>,
            total: Int,
            currency: String,
            attach: String,
            plattype: String,
            subject: String,
            body: String,
            buy_way: Int,
            addressId: String = "",
        )

        fun addWishMarket(work_id: String)

        fun getPayChannel()
    }
}
