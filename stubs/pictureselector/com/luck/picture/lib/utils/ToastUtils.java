// Replacement of PictureSelector's ToastUtils for this build: a short toast, shown from the main thread.
package com.luck.picture.lib.utils;

import android.content.Context;
import android.widget.Toast;

import com.luck.picture.lib.thread.PictureThreadUtils;

public final class ToastUtils {
    public static void showToast(Context context, String text) {
        Context app = context.getApplicationContext();
        PictureThreadUtils.runOnUiThread(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
    }
}
