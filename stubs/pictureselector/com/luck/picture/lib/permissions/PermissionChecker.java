// Replacement of PictureSelector's PermissionChecker for this build: whether the app holds the camera and storage permissions.
package com.luck.picture.lib.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionChecker {
    public static boolean isCheckCamera(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static boolean isCheckReadExternalStorage(Context context) {
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean isCheckWriteExternalStorage(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
