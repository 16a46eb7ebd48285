/*
 * Both methods read the verification state from MMKVUtil at call time and run block at once when
 * it passes. Otherwise they show a two-button dialog whose confirm opens a verification screen.
 * block is not kept, so it does not run after the user verifies.
 */
package com.cytetro.cytetro.util

import android.app.Activity
import android.content.Intent
import com.cytetro.cytetro.home.view.RealNameAuthActivity

/**
 * Runs an action only for verified users; otherwise asks them to verify first.
 */
object RealNameUtils {

    /**
     * 已实名(real_type 1 或 2)时执行 block，否则弹窗引导去实名认证
     */
    fun dealDialog(activity: Activity, block: () -> Unit) {
        if (MMKVUtil.authStatus) {
            block()
            return
        }
        DialogUtil.showDialog(activity, "实名认证", "该操作需要先进行实名认证~", "去认证", "取消", true, true) {
            activity.startActivity(Intent(activity, RealNameAuthActivity::class.java))
        }
    }

    /**
     * 已人脸认证(real_type 2)时执行 block；未实名先去实名认证，已实名则去人脸认证
     */
    fun dealFaceVerifyDialog(activity: Activity, block: () -> Unit) {
        // Face verification is checked first, so a user who has it passes without the authStatus
        // check.
        if (MMKVUtil.faceVerify) {
            block()
            return
        }
        if (!MMKVUtil.authStatus) {
            DialogUtil.showDialog(activity, "实名认证", "该操作需要先进行实名认证和人脸认证~", "去认证", "取消", true, true) {
                IntentUtils.intentToRealNameAuthActivity(activity)
            }
        } else {
            DialogUtil.showDialog(activity, "人脸认证", "该操作需要先进行人脸认证~", "去认证", "取消", true, true) {
                IntentUtils.intentToFacialRecog(activity)
            }
        }
    }
}
