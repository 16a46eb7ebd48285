/*
 * Runs the launch screen and keeps the user out of MainActivity until the notice dialog has been
 * accepted once. initView checks the stored flag: if it is unset, it shows the protocol dialog,
 * and the confirm callback saves the flag, calls SDKUtil.init and then intentToMain. Declining
 * opens showIKnowDialog, which uses isFirstClickIKnow to decide between closing the notice and
 * finishing the activity.
 */
package com.cytetro.cytetro.page

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import com.cytetro.cytetro.R
import com.cytetro.cytetro.app.SDKUtil
import com.cytetro.cytetro.dialog.MessageDialogBindView
import com.cytetro.cytetro.dialog.MsgProtocolDialogBindView
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.Utils
import com.kongzue.dialogx.dialogs.CustomDialog

/**
 *discription  启动页，初始化SDK，处理首次启动的隐私政策弹窗
 */
@Suppress("DEPRECATION")
class SplashActivity : BaseActivity() {

    /**
     * Stays true until the first decline notice is dismissed, so the notice button on any later
     * decline finishes this activity.
     */
    var isFirstClickIKnow: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setStatusBarTransparent(this)
        Utils.MIUISetStatusBarLightMode(window, true)
        Utils.setStatusBarColorBlack(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initData() {

    }


    override fun initView() {
        // MMKV returns false for a missing key, so a first launch takes the dialog path.
        val isAgree = MMKVUtil.mmkv2.decodeBool("isAgreeFirstProtocol")
        if (!isAgree) {
            showProtocolDialog(this,
                "用户须知", "",
                "同意",
                "不同意",
                isPrimaryColor = true, false
            ) {
                MMKVUtil.mmkv2.encode("isAgreeFirstProtocol", true)
                SDKUtil.init()

                // The callback ignores the string the dialog passes in.
                intentToMain()
            }
        } else {
            intentToMain()
        }
    }

    private fun intentToMain() {
        val handler = Handler()
        val activity = this
        // MainActivity starts 500 ms after this call, whichever branch of initView made it.
        handler.postDelayed(Runnable {
            val jumpIntent = Intent(activity, MainActivity::class.java)
            val schemeString = activity.intent.scheme
            // Only a launch through the galee scheme forwards its data URI as a string, and other
            // launches start MainActivity without the extra.
            if (!schemeString.isNullOrEmpty() && schemeString == "galee") {
                val uri: Uri? = activity.intent.data
                jumpIntent.putExtra("key_scheme_aha", uri.toString())
            }
            activity.startActivity(jumpIntent)
            activity.finish()
            // Called right after finish so the switch between the two screens uses a fade.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }, 500)
    }

    override fun start() {
    }

    /**
     * Back starts the home screen instead of closing this activity, so the app is left in the
     * background with the dialog still open.
     */
    override fun onBackPressed() {
        val home = Intent(Intent.ACTION_MAIN)
        home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        home.addCategory(Intent.CATEGORY_HOME)
        startActivity(home)
    }

    fun showProtocolDialog(
        context: Context,
        title: String,
        content: String,
        confirmString: String = "",
        cancelString: String = "",
        isPrimaryColor: Boolean = false,
        cancelable: Boolean = false,
        clickConfirm: (String) -> Unit
    ) {
        // Declared before the dialog exists because the confirm listener has to dismiss a dialog
        // that is only created further down.
        lateinit var d: CustomDialog
        val dialogBV = MsgProtocolDialogBindView(
            title,
            content,
            confirmString,
            cancelString,
            isPrimaryColor
        )
        // This dialog is not dismissed on decline, and the notice opens over it.
        dialogBV.setCancelListener {
            showIKnowDialog()
        }
        dialogBV.setConfirmListener {
            clickConfirm(
                "a"
            )
            d.dismiss()
        }
        d = CustomDialog.show(dialogBV).setMaskColor(context.getColor(R.color.black30))
        d.setCancelable(cancelable)
        d.show()
    }

    /**
     * Example: on the first decline, pressing the button sets the flag to false and closes only
     * the notice. On the second decline, pressing it finishes the activity.
     */
    fun showIKnowDialog() {
        val dialogBV = MessageDialogBindView(title = "用户须知", content = "text", confirmString = "我知道了")
        val d = CustomDialog.show(dialogBV).setMaskColor(getColor(R.color.black30))
        d.setCancelable(false)
        dialogBV.setConfirmListener {
            if (isFirstClickIKnow) {
                isFirstClickIKnow = false
                d.dismiss()
            } else {
                finish()
            }

        }
    }
}
