// Replacement of PictureSelector's preview callbacks for this build, with the buttons of the app's preview (download, switch image, set first).
package com.luck.picture.lib.interfaces;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

public interface OnExternalPreviewEventListener {
    void onPreviewDelete(int position);

    boolean onLongPressDownload(Context context, LocalMedia media);

    void onDownLoadClick();

    void onSwitchImageClick(int position);

    void onSetFirstClick(int position);
}
