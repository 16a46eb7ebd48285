/*
 * Tracks login state by whether a non-empty user id is stored in MMKVUtil, and handles login and
 * logout around that key. A successful login response is saved field by field into MMKVUtil. The
 * code then opens MainActivity, posts MsgLoginEvent, starts push and the user list database, and
 * signs the user into analytics. The logout paths wipe the default MMKV store and post
 * MsgLoginOutEvent.
 */
package com.cytetro.cytetro.util

import android.content.Context
import android.content.Intent
import com.cytetro.cytetro.db.database.UserListDataBase
import com.cytetro.cytetro.event.MsgLoginEvent
import com.cytetro.cytetro.event.MsgLoginOutEvent
import com.cytetro.cytetro.login.bean.LoginResponseBean
import com.cytetro.cytetro.page.MainActivity
import com.cytetro.cytetro.util.oneclick.OneClickLoginUtils
import com.igexin.sdk.PushManager
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

object LoginUtils {
    /**
     * 是否登录成功
     */
    val isLogining: Boolean
        get() = MMKVUtil.decodeString(MMKVUtil.user_id).isNotEmpty()


    /**
     * 是否登录成功 -- 否则跳转登录
     */
    fun isLoginingOrIntentLogin(context: Context): Boolean {
        // When no user id is stored, this also starts the one-click login flow before returning
        // false, so callers should only continue on true.
        return if (MMKVUtil.decodeString(MMKVUtil.user_id).isNotEmpty()) {
            true
        } else {
            loginWithOneClick(context)
            false
        }
    }

    /**
     * 登录成功 -- 接口返回都在这里处理
     */
    fun isLoginSuccess(context: Context, bean: LoginResponseBean) {
        // A null user_id counts as a failed login: nothing is stored, and no navigation or event
        // happens.
        if (bean.user_id == null) {
            ToastUtils.showToast(context, "登录失败")
            return
        }
        // is_reg only changes the toast text, telling a new registration from a returning user.
        if (!bean.is_reg) {
            ToastUtils.showToast(context, "欢迎回来")
        } else {
            ToastUtils.showToast(context, "注册成功")
        }
        LogUtils.e("login " + bean.user_id)
        // This is the key isLogining reads, so from here on the app counts as logged in.
        MMKVUtil.encode(MMKVUtil.user_id, bean.user_id) //保存用户id
        MMKVUtil.encode(MMKVUtil.token, bean.token)
        // The bean is not one of encode's primitive types, so it is stored as its toString() text,
        // not as a parsed object.
        MMKVUtil.encode(MMKVUtil.user_bean, bean) //保存用户信息
        MMKVUtil.encode(MMKVUtil.is_password, bean.is_password)
        MMKVUtil.encode(MMKVUtil.nickname, bean.nickname) //保存用户昵称
        MMKVUtil.encode(MMKVUtil.head_photo, bean.head_photo) //保存用户头像
        MMKVUtil.encode(MMKVUtil.phone_number, bean.phone) //手机号
        MMKVUtil.encode(MMKVUtil.city,bean.city)
        MMKVUtil.encode(MMKVUtil.refresh_token, bean.refresh_token)
        MMKVUtil.encode(MMKVUtil.access_token, bean.access_token) //token
        MMKVUtil.encode(MMKVUtil.expires_at, bean.expires_at)
        MMKVUtil.encode(MMKVUtil.real_type, bean.real_type) //实名认证状态
        MMKVUtil.encode(MMKVUtil.age, bean.age) //用于获取当前年龄
        LogUtils.e("aaage", "age：" + MMKVUtil.decodeInt(MMKVUtil.age))
        // MainActivity and MsgLoginEvent listeners run after all fields above are written, so they
        // can read them.
        val intent = Intent(context, MainActivity::class.java)
        context.startActivity(intent)
        EventBus.getDefault().post(MsgLoginEvent())

        //SDK拉起推送
        PushManager.getInstance().initialize(context)

        //初始化用户列表数据库
        UserListDataBase.initDataBase()

        MobclickAgent.onProfileSignIn(MMKVUtil.getUserId())
    }




    /**
     * 登出
     */
    fun loginOut(context: Context){
        // Logout only runs in the confirm callback; cancelling leaves all stored data untouched.
        DialogUtil.showDialog(context, "退出登录", "确认退出当前账号?", "确定", "取消", true) {
            logOutJumpMain(context)
            ToastUtils.showToast(context, "已退出当前账号")
        }
    }

    fun logOutJumpMain(context: Context){
        // Wipes every key in the default instance, not only login fields; data kept in
        // MMKVUtil.mmkv2 survives.
        MMKVUtil.clearAll()
        IntentUtils.intentToMain(context)
        EventBus.getDefault().post(MsgLoginOutEvent())
        MobclickAgent.onProfileSignOff()
    }

    /**
     * Same cleanup as logOutJumpMain, but with no navigation.
     */
    fun loginOutDealData(context: Context){
        MMKVUtil.clearAll()
        EventBus.getDefault().post(MsgLoginOutEvent())
        MobclickAgent.onProfileSignOff()
    }

    /**
     * 快速登录
     */
    fun loginWithOneClick(context: Context) {
        LogUtils.e("loginWithOneClick", "登录")
        OneClickLoginUtils.goAliLogin(context)
    }



}
