// Replacement of PictureSelector's ImageEngine for this build: how the picker and the preview load a picture (path or URL) into a view.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
