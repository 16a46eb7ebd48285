// Replacement of PictureSelector's CropFileEngine for this build: crops the picked picture at srcUri and writes the result to destinationUri before the picker returns it (as cutPath).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.net.Uri;

public interface CropFileEngine {
    void onStartCrop(Context context, Uri srcUri, Uri destinationUri);
}
