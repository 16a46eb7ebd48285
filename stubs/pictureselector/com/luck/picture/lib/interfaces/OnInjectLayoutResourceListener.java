// Replacement of PictureSelector's layout injection for this build: the app's layout for a source (1 picker, 2 preview, 3 grid item, 6 album item), or 0 for the default.
package com.luck.picture.lib.interfaces;

import android.content.Context;

public interface OnInjectLayoutResourceListener {
    int getLayoutResourceId(Context context, int resourceSource);
}
