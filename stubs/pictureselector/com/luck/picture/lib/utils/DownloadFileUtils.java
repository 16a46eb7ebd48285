// Replacement of PictureSelector's DownloadFileUtils for this build: saves a picture (URL or local path) into the app's external pictures folder, reporting progress in percent on the main thread.
package com.luck.picture.lib.utils;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.thread.PictureThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadFileUtils {
    public interface OnSaveFileListener {
        void onSuccess(String realPath);

        void onProgress(int progress);

        void onFailed(String errorMsg);
    }

    public static void saveLocalFileForProgress(Context context, String path, String mimeType, OnSaveFileListener listener) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        // Unlike PictureSelector's save, which goes through MediaStore so the file shows in the
        // device gallery, this stub only writes into the app-specific pictures folder, which
        // LocalMediaLoader here also walks.
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File target = new File(folder, "IMG_" + System.currentTimeMillis() + "." + (extension != null ? extension : "jpg"));
        new Thread(() -> {
            try {
                if (path.startsWith("http")) {
                    try (Response response = new OkHttpClient().newCall(new Request.Builder().url(path).build()).execute()) {
                        ResponseBody body = response.body();
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("HTTP " + response.code());
                        }
                        copy(body.byteStream(), body.contentLength(), target, listener);
                    }
                } else {
                    File source = new File(path);
                    copy(new FileInputStream(source), source.length(), target, listener);
                }
                PictureThreadUtils.runOnUiThread(() -> listener.onSuccess(target.getAbsolutePath()));
            } catch (IOException | RuntimeException e) {
                target.delete();
                PictureThreadUtils.runOnUiThread(() -> listener.onFailed(e.getMessage()));
            }
        }).start();
    }

    private static void copy(InputStream input, long total, File target, OnSaveFileListener listener) throws IOException {
        target.getParentFile().mkdirs();
        try (InputStream in = input; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int shown = -1;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != shown) {
                    shown = progress;
                    PictureThreadUtils.runOnUiThread(() -> listener.onProgress(progress));
                }
            }
        }
    }
}
