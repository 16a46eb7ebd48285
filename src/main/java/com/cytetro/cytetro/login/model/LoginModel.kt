/*
 * Wraps the login service's account endpoints as Observables for a presenter. Each method forwards
 * its arguments to RetrofitManager's login service and applies the SchedulerUtils.ioToMain()
 * transformer before returning, so callers subscribe and handle the BaseResponse themselves. The
 * class keeps no fields, so one instance can serve any number of calls.
 */
package com.cytetro.cytetro.login.model

import com.cytetro.cytetro.login.bean.LoginResponseBean
import com.cytetro.cytetro.login.bean.NewPhoneBean
import com.cytetro.cytetro.login.bean.PhoneBean
import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.rx.scheduler.SchedulerUtils
import com.cytetro.cytetro.util.MMKVUtil

import io.reactivex.Observable

class LoginModel {
    fun registryLogin(account_type:String, plattype:String, token:String, password:String, openid:String, phone:String, head_photo:String,third_nickname:String, channel_src:String, city:String, union_id:String, email:String):
            Observable<BaseResponse<LoginResponseBean>> {
        // Passes a fixed 3600L as the last argument after the twelve caller-supplied values, so
        // callers cannot change it.
        return RetrofitManager.getLoginService()
                .registryLogin(account_type, plattype, token,password,openid,phone,head_photo,third_nickname, channel_src,city, union_id, email,3600L)
                .compose(SchedulerUtils.ioToMain())
    }
    fun getVerifyCode(phone:String,check_type:Int): Observable<BaseResponse<PhoneBean>> {
        return RetrofitManager.getLoginService()
                .getVerifyCode(phone,check_type)
                .compose(SchedulerUtils.ioToMain())
    }
    fun checkVerifyCode(phone:String,verif_code:String,check_type:String): Observable<BaseResponse<PhoneBean>> {
        return RetrofitManager.getLoginService()
                .checkVerifyCode(phone,verif_code,check_type)
                .compose(SchedulerUtils.ioToMain())
    }
    fun closeAccount(phone:String,verif_code:String): Observable<BaseResponse<PhoneBean>> {
        // Only closeAccount adds a user id, and it reads it from MMKVUtil when the method is
        // called rather than taking it as a parameter, so the request uses whatever id is stored
        // at that moment.
        return RetrofitManager.getLoginService()
                .closeAccount(MMKVUtil.getUserId(),phone,verif_code)
                .compose(SchedulerUtils.ioToMain())
    }
    fun modifyPhone(phone:String,new_phone:String,verif_code:String): Observable<BaseResponse<NewPhoneBean>> {
        return RetrofitManager.getLoginService()
                .modifyPhone(phone,new_phone,verif_code)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * The method is named modifyPwd here but forwards to the service's modifyPassWord, the same
     * name the presenter uses.
     */
    fun modifyPwd(phone:String,pwd:String,verif_code:String): Observable<BaseResponse<PhoneBean>> {
        return RetrofitManager.getLoginService()
                .modifyPassWord(phone,pwd,verif_code)
                .compose(SchedulerUtils.ioToMain())
    }
}
