// Replacement of PictureSelector's PictureMediaScannerConnection for this build: has the media scanner index a saved file.
package com.luck.picture.lib.basic;

import android.content.Context;
import android.media.MediaScannerConnection;

public class PictureMediaScannerConnection {
    public PictureMediaScannerConnection(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
