/*
 * Drives the gateway SDK's one-tap phone login and falls back to the other login screens when it
 * can't be used. sdkInit creates the shared PhoneNumberAuthHelper and checks the environment; a
 * failed check clears sdkAvailable. goAliLogin then either styles the auth page and asks for a
 * token, or opens the phone number login. A token goes to the backend through getResultWithToken,
 * which closes the auth page. init or sdkInit must run first, since the token and page calls
 * dereference the helper with !!.
 */
package com.cytetro.cytetro.util.oneclick

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.cytetro.cytetro.R
import com.cytetro.cytetro.login.bean.LoginResponseBean
import com.cytetro.cytetro.login.view.AccountPasswordLoginActivity
import com.cytetro.cytetro.login.view.PhoneNumberLoginActivity
import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.net.api.LoginService
import com.cytetro.cytetro.util.BigDecimalUtils
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ToastUtils
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.AuthUIControlClickListener
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Singleton, so the helper, listeners, token and availability flag are shared by every caller in
 * the process.
 */
object OneClickLoginUtils {


    /**
     * Listener for the token request; replaced on each getLoginToken call and detached once a
     * token or a failure arrives.
     */
    private var mTokenResultListener: TokenResultListener? = null
    /**
     * Listener for the environment check started in sdkInit; it is also the listener passed to
     * PhoneNumberAuthHelper.getInstance.
     */
    private var mCheckListener: TokenResultListener? = null


    private val mUIConfig: BaseUIConfig? = null
    /**
     * Set only in sdkInit; null until then, so the ?. calls do nothing and the !! calls throw.
     */
    private var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null
    var TAG: String = "OneClickLoginUtils"
    /**
     * Last token received on code 600000, kept after being passed to getResultWithToken.
     */
    private var token: String? = null
    /**
     * Starts true and is only ever set to false, by a failed environment check, so after one
     * failure goAliLogin always takes the fallback branch.
     */
    private var sdkAvailable = true

    fun init(context: Context) {
        // Clears the previous helper's pre-fetched info and detaches its listener before sdkInit
        // builds new listeners, so old callbacks stop arriving.
        mPhoneNumberAuthHelper?.run {
            clearPreInfo()
            setAuthListener(null)
        }
        val SECRET_INFO =
            "YOUR_AUTH_SDK_SECRET_INFO"
        sdkInit(context, SECRET_INFO)
    }

    /**
     * 阿里一键登录
     */
    fun goAliLogin(activity: Context) {
        // The flag reflects only a check that has already reported; if the check is still pending,
        // the one-tap path is tried.
        if (sdkAvailable) {
            // Closes any auth page already showing before the custom views and UI config are set
            // up again.
            mPhoneNumberAuthHelper?.quitLoginPage()
            configLoginTokenPort(activity)
            // Waits up to 3000 ms for the token; the outcome arrives through the listener set
            // inside getLoginToken.
            getLoginToken(activity, 3000)
        } else {
            // 切换登录
            mPhoneNumberAuthHelper?.setAuthListener(null)
            val pIntent = Intent(activity, PhoneNumberLoginActivity::class.java)
            // NEW_TASK is needed because the parameter is a plain Context, and Android requires it
            // when starting an activity from outside an Activity.
            pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(pIntent)
        }
    }

    /**
     * 阿里一键登录初始化
     * @param context ---- 可以非Activity
     * @param secretInfo ---- SDK密钥信息
     */
    fun sdkInit(context: Context, secretInfo: String) {
        // The check result only matters on failure or on code 600024; any other success code is
        // just logged.
        mCheckListener = object : TokenResultListener {
            override fun onTokenSuccess(s: String) {
                try {
                    LogUtils.i(TAG, "checkEnvAvailable：$s")
                    val tokenRet: TokenRet = TokenRet.fromJson(s)
                    val code = tokenRet.code
                    // On 600024 the auth page is preloaded with a 5000 ms timeout, so a later
                    // goAliLogin can show it sooner.
                    if ("600024" == code) {
                        // 执行加速授权页启动
                        accelerateLoginPage(5000);
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTokenFailed(s: String) {
                // Disables one-tap login for the rest of the process, because nothing here sets
                // the flag back to true.
                sdkAvailable = false
                LogUtils.e(TAG, "checkEnvAvailable：$s")
            }
        }

        // Uses the application context so the helper does not hold on to an Activity passed in by
        // the caller.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(
            context.applicationContext, mCheckListener
        )
        mPhoneNumberAuthHelper?.run {
            // SDK logging follows the app's own debug switch.
            getReporter().setLoggerEnable(LogUtils.isDebug())
            setAuthSDKInfo(secretInfo)
            // Starts the async check; its result goes to mCheckListener, not to a return value.
            checkEnvAvailable(2)
        }
    }

    /**
     * 获取校验Token
     * @param timeout ---- 获取Token超时时间
     */
    fun getLoginToken(context: Context, timeout: Int) {
        mUIConfig?.configAuthPage()
        // A success callback can fire more than once: 600001 only logs that the page was shown,
        // and 600000 carries the token.
        mTokenResultListener = object : TokenResultListener {
            override fun onTokenSuccess(s: String) {
                try {
                    val tokenRet = TokenRet.fromJson(s)
                    if ("600001" == tokenRet.code) {
                        LogUtils.i(TAG, "唤起授权页成功：$s")
                    }
                    if ("600000" == tokenRet.code) {
                        LogUtils.i(TAG, "获取token成功")
                        token = tokenRet.token

                        // Hands the token straight to the backend; the auth page stays open until
                        // that request answers.
                        getResultWithToken(context, token)
                        // Detaching after the token arrives means later SDK events don't reach
                        // this listener again.
                        mPhoneNumberAuthHelper!!.setAuthListener(null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTokenFailed(s: String) {
                LogUtils.e(TAG, "获取token失败：$s")
                // Hides the spinner first so the page is not left loading if the parsing below
                // throws.
                mPhoneNumberAuthHelper!!.hideLoginLoading()
                try {
                    val tokenRet = TokenRet.fromJson(s)
                    if (tokenRet != null) {
                        // Any failure code except 700000 shows a toast and opens the phone number
                        // login; 700000 closes the page with no fallback. A null or unparsable
                        // result also gets no fallback.
                        if ("700000" != tokenRet.code) {
                            Toast.makeText(
                                context,
                                "一键登录失败切换到其他登录方式",
                                Toast.LENGTH_SHORT
                            ).show()

                            val pIntent = Intent(context, PhoneNumberLoginActivity::class.java)
                            pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(pIntent)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs after the try/catch, so the page is closed and the listener detached
                // whatever the failure code was or whether it parsed.
                mPhoneNumberAuthHelper!!.quitLoginPage()
                mPhoneNumberAuthHelper!!.setAuthListener(null)

            }
        }
        // The listener must be attached before getLoginToken, or the result of that request would
        // not reach it.
        mPhoneNumberAuthHelper!!.setAuthListener(mTokenResultListener)
        mPhoneNumberAuthHelper!!.getLoginToken(context, timeout)
    }

    /**
     * 加速授权页 优化
     */
    fun accelerateLoginPage(timeout: Int) {
        // Requires sdkInit to have run; both outcomes are only logged, and the second callback
        // argument is what goes into the failure log.
        mPhoneNumberAuthHelper!!.accelerateLoginPage(
            timeout,
            object : PreLoginResultListener {
                override fun onTokenSuccess(s: String) {
                    LogUtils.e(TAG, "预取号成功: $s")
                }

                override fun onTokenFailed(s: String, s1: String) {
                    LogUtils.e(TAG, "预取号失败：, $s1")
                }
            })
    }


    private fun configLoginTokenPort(activity: Context) {
        // Removes earlier custom views first, so repeated calls don't leave extra copies of the
        // two views added below.
        mPhoneNumberAuthHelper?.removeAuthRegisterXmlConfig()
        mPhoneNumberAuthHelper?.removeAuthRegisterViewConfig()
        // 自定义中间Tips 到授权页面底部
        mPhoneNumberAuthHelper?.addAuthRegistViewConfig(
            "account", // 自定义ID标符
            AuthRegisterViewConfig.Builder()
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setView(initDynamicView(activity))
                .setCustomInterface {
                    // Tapping the centered text opens the account and password login.
                    IntentUtils.intentToAccountPasswordLoginActivity(activity)
                }.build()
        )


        // A second body view aligned to the bottom; tapping it opens the general login activity.
        mPhoneNumberAuthHelper?.addAuthRegistViewConfig(
            "switch_acc_tv", // 自定义ID标符
            AuthRegisterViewConfig.Builder()
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setView(initDynamicView1(activity))
                .setCustomInterface {
                    IntentUtils.intentToLoginActivity(activity)
                }.build()
        )
        var authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        // Only API 26 uses SCREEN_ORIENTATION_BEHIND; all other versions lock the page to sensor
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND
        }
        LogUtils.e(
            "display111logo",
            (DisplayManagerUtil.getScreenHeightDp(activity) * BigDecimalUtils.div(96.0, 844.0)).toString()
        )
        LogUtils.e("display111", (DisplayManagerUtil.getScreenHeightDp(activity).toString()))
        LogUtils.e("display111", (DisplayManagerUtil.getScreenWidthDp(activity).toString()))
        // Offsets scale with screen height in dp against a 844 dp reference. For a 700 dp screen
        // the logo offset is about 700 × 96/844 ≈ 79.6, cut to 79 by toInt.
        val logoOffsetY = (DisplayManagerUtil.getScreenHeightDp(activity) * BigDecimalUtils.div(96.0, 844.0)).toInt()
        val numberLogoOffsetY =
            (DisplayManagerUtil.getScreenHeightDp(activity) * BigDecimalUtils.div(272.0, 844.0)).toInt()
        // With the same 700 dp screen the number field lands near 225 (272/844) and the login
        // button near 286 (346/844), so the three stay in order on any height.
        val numberLogoBTNOffsetY =
            (DisplayManagerUtil.getScreenHeightDp(activity) * BigDecimalUtils.div(346.0, 844.0)).toInt()

        val marginBottom = (DisplayManagerUtil.getScreenHeightDp(activity) * BigDecimalUtils.div(706.0, 844.0)).toInt()

        LogUtils.e("display1113", logoOffsetY.toString())
        // Code 700001 from the page's controls opens the account and password login; every other
        // code is ignored.
        mPhoneNumberAuthHelper?.setUIClickListener(AuthUIControlClickListener { code, context, jsonString ->
            if ("700001" == code) {
                val pIntent = Intent(context, AccountPasswordLoginActivity::class.java)
                pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(pIntent)
            }
        })
        if (mPhoneNumberAuthHelper != null) {
            // If getConfigAgreeBean() or its field is null, the null-safe call followed by
            // toString() passes the text "null" as the agreement link. The checkbox starts
            // unchecked, and the privacy alert is set to log in automatically once accepted.
            mPhoneNumberAuthHelper?.setAuthUIConfig(
                AuthUIConfig.Builder()
                    .setAppPrivacyOne("《嘎哩用户协议》", MMKVUtil.getConfigAgreeBean()?.user_agree.toString())
                    .setAppPrivacyTwo("《嘎哩隐私政策》", MMKVUtil.getConfigAgreeBean()?.privacy_policy.toString())
                    .setAppPrivacyColor(activity.getColor(R.color.textNormal)
                        , activity.getColor(R.color.text_protocol))
                    .setPrivacyState(false)
                    .setCheckboxHidden(false)
                    .setCheckedImgDrawable(activity.getDrawable(R.drawable.fbpage_gallery_choose_icon02))
                    .setUncheckedImgDrawable(activity.getDrawable(R.drawable.fbpage_gallery_choose_icon05))
                    .setStatusBarColor(Color.TRANSPARENT)
                    .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LOW_PROFILE)
                    .setAuthPageActIn("ps_anim_up_in", "")
                    .setNavColor(Color.parseColor("#FFFFFF"))
                    .setAuthPageActOut("", "anim_down_out")
                    .setProtocolShakePath("protocol_shake")
                    .setVendorPrivacyPrefix("《")
                    .setLogBtnBackgroundPath("bg_btn_primary_12")
                    .setVendorPrivacySuffix("》")
                    .setScreenOrientation(authPageOrientation)
                    .setLightColor(true)
                    .setWebViewStatusBarColor(activity.getColor(R.color.white))
                    .setLogBtnToastHidden(true)
                    .setWebNavColor(activity.getColor(R.color.white))
                    .setBottomNavColor(activity.getColor(R.color.white))
                    .setWebNavTextColor(activity.getColor(R.color.textPrimary))
                    .setNavReturnImgPath("nav_top_off")
                    .setNavReturnImgHeight(24)
                    .setNavReturnImgWidth(24)
                    .setNavReturnScaleType(ImageView.ScaleType.FIT_XY)
                    .setNavTypeface(Typeface.DEFAULT_BOLD)
                    .setNavTextSizeDp(16)
                    .setLogoImgPath("push_small")
                    .setLogoWidth(112)
                    .setLogoHeight(112)
                    .setLogoOffsetY(logoOffsetY)
                    .setSloganHidden(true)
                    .setNumberColor(activity.getColor(R.color.textPrimary))
                    .setNumberSizeDp(28)
                    .setNumberTypeface(Typeface.DEFAULT_BOLD)
                    .setNumFieldOffsetY(numberLogoOffsetY)
                    .setLogBtnText("一键登录/注册")
                    .setLogBtnOffsetY(numberLogoBTNOffsetY)
                    .setLogBtnTextSizeDp(16)
                    .setLogBtnHeight(56)
                    .setLogBtnTextColor(activity.getColor(R.color.textPrimary))
                    .setLogBtnTypeface(Typeface.DEFAULT_BOLD)
                    .setLogBtnMarginLeftAndRight(20)
                    .setSwitchAccHidden(true)
                    .setProtocolGravity(Gravity.LEFT)
                    .setPrivacyMargin(20)
                    .setPrivacyBefore("我已同意")
                    .setPrivacyTextSizeDp(12)
                    .setPrivacyOffsetY_B(20)

                    //隐私弹窗相关
                    .setPrivacyAlertIsNeedShow(true)
                    .setPrivacyAlertIsNeedAutoLogin(true)
                    .setPrivacyAlertMaskIsNeedShow(true)
                    .setPrivacyAlertMaskColor(Color.parseColor("#000000"))
                    .setPrivacyAlertMaskAlpha(0.6f)
                    .setPrivacyAlertAlignment(Gravity.CENTER)
                    .setPrivacyAlertBackgroundColor(Color.WHITE)
                    .setPrivacyAlertOneColor(activity.getColor(R.color.text_protocol))
                    .setPrivacyAlertTwoColor(activity.getColor(R.color.text_protocol))
                    .setPrivacyAlertThreeColor(activity.getColor(R.color.text_protocol))
                    .setPrivacyAlertOperatorColor(activity.getColor(R.color.text_protocol))
                    .setPrivacyAlertWidth(300)
                    .setPrivacyAlertHeight(202)
                    .setPrivacyAlertCornerRadiusArray(intArrayOf(12, 12, 12, 12))
                    .setPrivacyAlertTitleTextSize(18)
                    .setPrivacyAlertTitleColor(Color.BLACK)
                    .setPrivacyAlertContentTextSize(12)
                    .setPrivacyAlertContentBaseColor(activity.getColor(R.color.textNormal))
                    .setPrivacyAlertTitleOffsetY(20)
                    .setPrivacyAlertContentHorizontalMargin(20)
                    .setPrivacyAlertContentVerticalMargin(16)
                    .setPrivacyAlertTitleTypeface(Typeface.DEFAULT_BOLD)
                    .setPrivacyAlertContentAlignment(Gravity.LEFT)
                    .setPrivacyAlertBefore("我已阅读并同意")
                    .setPrivacyAlertBtnTextColor(activity.getColor(R.color.textPrimary))
                    .setPrivacyAlertBtnBackgroundImgPath("bg_btn_primary_8")
                    .setPrivacyAlertBtnTextSize(14)
                    .setPrivacyAlertBtnTypeface(Typeface.DEFAULT_BOLD)
                    .setPrivacyAlertBtnWidth(260)
                    .setPrivacyAlertBtnHeigth(44)
                    .setPrivacyAlertEntryAnimation("dialog_in_animator")
                    .setPrivacyAlertExitAnimation("dialog_out_animator")
                    .setPrivacyAlertCloseImagPath("list_icon09")
                    .setPrivacyAlertBtnHorizontalMargin(20)
                    .setPrivacyAlertBtnVerticalMargin(50)
                    .setPrivacyAlertCloseImgWidth(20)
                    .setPrivacyAlertCloseImgHeight(20)
                    .setPrivacyAlertCloseScaleType(ImageView.ScaleType.FIT_XY)

                    .create()
            )
        }

    }

    private fun initDynamicView(context: Context): View {
        // The top margin is 426/844 of the value from getScreenHeight(), so the text sits just
        // under half the screen height down.
        val loginMarginTop = (DisplayManagerUtil.getScreenHeight() * BigDecimalUtils.div(426.0, 844.0)).toInt()

        // 一般是以代码方式实现动态View更改化，也可以采用XML的方式实现，这里以代码方式实现
        val mDynamicAddView = TextView(context)
        val mLayoutParams2 = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        // Horizontal centering plus the top margin places the text in the page body that this view
        // is added to.
        mLayoutParams2.setMargins(0, loginMarginTop, 0, 0)
        // Text is given as Unicode escapes and shown at 14 sp in textNormal.
        mDynamicAddView.text = "\u8D26\u53F7\u5BC6\u7801\u767B\u5F55"
        mDynamicAddView.setTextColor(context.getColor(R.color.textNormal))
        mDynamicAddView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        mDynamicAddView.layoutParams = mLayoutParams2
        return mDynamicAddView
    }

    private fun initDynamicView1(context: Context): View {
        // This margin is measured from the bottom: 88/844 of the screen height.
        val loginMarginTop = (DisplayManagerUtil.getScreenHeight() * BigDecimalUtils.div(88.0, 844.0)).toInt()

        // 一般是以代码方式实现动态View更改化，也可以采用XML的方式实现，这里以代码方式实现
        val mDynamicAddView = RelativeLayout(context)
        val mLayoutParams2 = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        mLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        // With ALIGN_PARENT_BOTTOM the margin lifts the view up from the bottom edge, unlike the
        // top margin in initDynamicView.
        mLayoutParams2.setMargins(0, 0, 0, loginMarginTop)
        mDynamicAddView.layoutParams = mLayoutParams2
        // Passing the container as root adds the inflated layout to it, so the returned
        // RelativeLayout carries the button.
        LayoutInflater.from(context).inflate(R.layout.include_verify_code_btn, mDynamicAddView)
        return mDynamicAddView
    }

    /**
     * 获取登录结果
     */
    fun getResultWithToken(activity: Context, token: String?) {
        // The request is built and queued inside ExecutorManager.run; Retrofit's enqueue then
        // delivers the result through the callback.
        ExecutorManager.run {
            LogUtils.e("aaaaaa", "getResultWithToken")
            val service: LoginService = RetrofitManager.getLoginService()
            // token!! throws if no token was received, so this must only follow code 600000.
            val call = service.registryLogin(
                "one_key",
                "aphone",
                token!!,
                "",
                "",
                "",
                "",
                "",
                "",
                "city",
                "",
                ""
            )
            call.enqueue(object : Callback<BaseResponse<LoginResponseBean>> {
                override fun onResponse(
                    call: Call<BaseResponse<LoginResponseBean>>,
                    response: Response<BaseResponse<LoginResponseBean>>
                ) {

                    // On 99100011 only the spinner is hidden; the page stays open and no login is
                    // recorded.
                    if (response.body()?.code == "99100011") {
                        mPhoneNumberAuthHelper?.hideLoginLoading()

                    } else {

                        // A missing body skips LoginUtils.isLoginSuccess, but the page is still
                        // closed below.
                        response.body()?.body?.let {
                            LoginUtils.isLoginSuccess(activity, it)
                        }

                        LogUtils.e("登录成功")

                        // Closing here ends the flow that goAliLogin started, once the backend has
                        // answered.
                        mPhoneNumberAuthHelper!!.quitLoginPage()
                    }

                }

                // Network or parse failures show the error message and close the page, with no
                // fallback to another login screen.
                override fun onFailure(call: Call<BaseResponse<LoginResponseBean>>, t: Throwable) {
                    ToastUtils.showToast(activity, t.message)
                    mPhoneNumberAuthHelper!!.quitLoginPage()
                }
            })
        }


    }
}
