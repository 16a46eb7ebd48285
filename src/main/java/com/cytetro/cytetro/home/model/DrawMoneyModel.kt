/*
 * Wraps the withdrawal flow's service calls. It covers listing channels, binding and unbinding an
 * account, checking an amount and applying for a withdrawal, and each call is composed with the
 * ioToMain transformer. The bind, unbind and apply calls send the stored user id first, while the
 * channel list and the amount check send none.
 */
package com.cytetro.cytetro.home.model

import com.cytetro.cytetro.home.bean.DrawAccountBean
import com.cytetro.cytetro.home.bean.DrawChannelListBean
import com.cytetro.cytetro.home.bean.DrawMoneyApplyBean
import com.cytetro.cytetro.home.bean.SimpleSuccessBean
import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.rx.scheduler.SchedulerUtils
import com.cytetro.cytetro.util.MMKVUtil
import io.reactivex.Observable

class DrawMoneyModel {

    /**
     * Takes no arguments and sends no user id, so the channel list does not depend on who is
     * logged in.
     */
    fun getDrawChannel(): Observable<BaseResponse<DrawChannelListBean>> {
        return RetrofitManager.getService()
            .getDrawMoneyChannel()
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The channel, account number, account name and icon are passed through unchanged after the
     * user id.
     */
    fun bindDrawChannel(
        channel: String,
        accountNumber: String,
        accountName: String,
        icon: String,
    ): Observable<BaseResponse<DrawAccountBean>> {
        return RetrofitManager.getService()
            .bindDrawChannel(
                MMKVUtil.getUserId(),
                channel,
                accountNumber,
                accountName,
                icon,
            )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The account is identified by both the channel and the accountId returned from a bind.
     */
    fun unBindDrawChannel(
        channel: String,
        accountId: String,
    ): Observable<BaseResponse<SimpleSuccessBean>> {
        return RetrofitManager.getService()
            .unBindDrawChannel(MMKVUtil.getUserId(), channel, accountId)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The amount is an Int and is passed to the service as is, with no unit conversion here.
     */
    fun drawMoneyApply(
        channel: String,
        amount: Int,
    ): Observable<BaseResponse<DrawMoneyApplyBean>> {
        return RetrofitManager.getService()
            .drawMoneyApply(MMKVUtil.getUserId(), channel, amount)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Unlike drawMoneyApply, this sends only the channel and amount with no user id.
     */
    fun checkDrawMoney(
        channel: String,
        amount: Int,
    ): Observable<BaseResponse<SimpleSuccessBean>> {
        return RetrofitManager.getService()
            .checkDrawMoney(channel, amount)
            .compose(SchedulerUtils.ioToMain())
    }
}
