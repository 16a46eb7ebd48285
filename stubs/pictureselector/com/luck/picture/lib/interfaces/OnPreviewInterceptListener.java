// Replacement of PictureSelector's preview interception for this build: the app opens its own preview of a grid item.
package com.luck.picture.lib.interfaces;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public interface OnPreviewInterceptListener {
    void onPreview(Context context, int position, int totalNum, int page, long currentBucketId, String currentAlbumName,
                   boolean isShowCamera, ArrayList<LocalMedia> data, boolean isBottomPreview);
}
