/*
 * Sends address create and update requests for the current user. Each method reads the stored user
 * id, passes it as the first service argument ahead of the form fields, and composes the call with
 * the shared ioToMain scheduler transformer before handing back the Observable.
 */
package com.cytetro.cytetro.home.model

import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.rx.scheduler.SchedulerUtils
import com.cytetro.cytetro.util.MMKVUtil
import io.reactivex.Observable

class AddressModel {

    fun insertAddress(
        name: String,
        phone: String,
        detail: String,
    ): Observable<BaseResponse<Any>> {
        // The user id is read from MMKVUtil at call time, so it must already be stored before
        // either method is called.
        return RetrofitManager.getService()
            .insertAddress(
                MMKVUtil.getUserId(),
                name,
                phone,
                detail,
            )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The argument order matches insertAddress, but addressId comes between the user id and the
     * fields to pick the record to change.
     */
    fun updateAddress(
        addressId: String,
        name: String,
        phone: String,
        detail: String,
    ): Observable<BaseResponse<Any>> {
        return RetrofitManager.getService()
            .updateAddress(
                MMKVUtil.getUserId(),
                addressId,
                name,
                phone,
                detail,
            )
            .compose(SchedulerUtils.ioToMain())
    }
}
