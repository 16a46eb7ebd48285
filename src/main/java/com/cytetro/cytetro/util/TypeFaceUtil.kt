/*
 * Loads the D-DIN-PRO font files from the app's assets, one getter per weight from 400 to 900,
 * each reading through BaseApplication.context.
 */
package com.cytetro.cytetro.util

import android.graphics.Typeface

import com.cytetro.cytetro.app.BaseApplication

object TypeFaceUtil {

    /**
     * Builds a new Typeface on every call with no caching, so callers should keep the result to
     * reuse it; a missing asset file makes createFromAsset throw.
     */
    fun getBold400TypeFace(): Typeface = Typeface.createFromAsset(
        BaseApplication.context.assets,
        "fonts/D-DIN-PRO-400-Regular.ttf"
    )

    fun getBold500TypeFace(): Typeface = Typeface.createFromAsset(
        BaseApplication.context.assets,
        "fonts/D-DIN-PRO-500-Medium.ttf"
    )

    fun getBold600TypeFace(): Typeface = Typeface.createFromAsset(
        BaseApplication.context.assets,
        "fonts/D-DIN-PRO-600-SemiBold.ttf"
    )

    fun getBold700TypeFace(): Typeface = Typeface.createFromAsset(
        BaseApplication.context.assets,
        "fonts/D-DIN-PRO-700-Bold.ttf"
    )

    fun getBold800TypeFace(): Typeface = Typeface.createFromAsset(
        BaseApplication.context.assets,
        "fonts/D-DIN-PRO-800-ExtraBold.ttf"
    )

    fun getBold900TypeFace(): Typeface = Typeface.createFromAsset(
        BaseApplication.context.assets,
        "fonts/D-DIN-PRO-900-Heavy.ttf"
    )
}
