/*
 * Shows messages to the user as a platform Toast, a long PopTip, or a PopTip with a custom layout.
 * The two plain variants share static state: the same text repeated within one second by either
 * method is dropped. Calls from a background thread are posted to the UI thread. The
 * PictureAppMaster application context is preferred over the caller's. The big variants skip the
 * repeat check.
 */
package com.cytetro.cytetro.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetro.cytetro.R;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.thread.PictureThreadUtils;

public class ToastUtils {
    private static final long TIME=1000;//重复toast的间隔
    /**
     * Updated only when isFastDoubleClick returns false, so a burst of calls does not push the
     * window forward.
     */
    private static long lastClickTime;
    /**
     * Set only after a message is shown; on the background path it is set later, inside the posted
     * Runnable.
     */
    private static String mLastText;

    public static void showToast(Context context, String str){
        // isFastDoubleClick runs first on every call, so it also stamps the time for different
        // texts; only a same-text repeat inside the window returns early.
        if (isFastDoubleClick() && TextUtils.equals(str,mLastText)){
            return;
        }
        Context app = PictureAppMaster.getInstance().getAppContext();
        if (app == null) {
            app = context.getApplicationContext();
        }
        if (PictureThreadUtils.isInUiThread() ) {
            Toast.makeText(app, str, Toast.LENGTH_SHORT).show();
            mLastText = str;
        }else{
            PictureThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Re-read when the Runnable runs on the UI thread, with the captured caller
                    // context as fallback.
                    Context app = PictureAppMaster.getInstance().getAppContext();
                    if (app == null) {
                        app = context.getApplicationContext();
                    }
                    Toast.makeText(app, str, Toast.LENGTH_SHORT).show();
                    mLastText = str;
                }
            });
        }

    }

    public static void showToastLong(Context context, String str) {
        if (isFastDoubleClick() && TextUtils.equals(str,mLastText)){
            return;
        }
        Context app = PictureAppMaster.getInstance().getAppContext();
        if (app == null) {
            app = context.getApplicationContext();
        }
        if (PictureThreadUtils.isInUiThread() ) {
            PopTip.show(str).showLong();
            mLastText = str;
        }else{
            PictureThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context app = PictureAppMaster.getInstance().getAppContext();
                    if (app == null) {
                        app = context.getApplicationContext();
                    }
                    PopTip.show(str).showLong();
                    mLastText = str;
                }
            });
        }
    }

    public static void showToastBig(Context context, String str) {
        // Gives 10dp left and right and 66dp from the bottom, with a 12dp corner radius, converted
        // to pixels for this display.
        int margin16 = DisplayManagerUtil.INSTANCE.dip2px(context, 10.0f);
        int margin60 = DisplayManagerUtil.INSTANCE.dip2px(context, 66.0f);
        PopTip.build().setCustomView(new OnBindView<PopTip>(R.layout.toast_big) {
            @Override
            public void onBind(PopTip dialog, View v) {
                // The layout needs a TextView with id ErrorTips, or findViewById returns null and
                // setText throws.
                TextView tv = v.findViewById(R.id.ErrorTips);
                tv.setText(str);
            }
        }).setMargin(margin16, 0, margin16, margin60)
                .setRadius(DisplayManagerUtil.INSTANCE.dip2px(context, 12.0f))
                .setBackgroundColor(context.getColor(R.color.color_translucent))
                .showLong();
    }

    public static void showToastBigBtn(Context context, String str) {
        int margin16 = DisplayManagerUtil.INSTANCE.dip2px(context, 10.0f);
        int margin60 = DisplayManagerUtil.INSTANCE.dip2px(context, 66.0f);
        PopTip.build().setCustomView(new OnBindView<PopTip>(R.layout.toast_big_btn) {
            @Override
            public void onBind(PopTip dialog, View v) {
                TextView tv = v.findViewById(R.id.ErrorTips);
                tv.setText(str);
                // Tapping this view calls IntentUtils.intentToWishList with the context passed in.
                View rl = v.findViewById(R.id.rl_go_look);
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.INSTANCE.intentToWishList(context);
                    }
                });
            }
        }).setMargin(margin16, 0, margin16, margin60)
                .setRadius(DisplayManagerUtil.INSTANCE.dip2px(context, 12.0f))
                .setBackgroundColor(context.getColor(R.color.color_translucent))
                .showLong();
    }

    /**
     * Returns true when under TIME ms have passed since the last accepted call. Example: calls at
     * 5000, 5600 and 6100 ms give false (stamp 5000), true (stamp kept), then false (1100 ms
     * elapsed, stamp 6100).
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
