// Replacement of PictureSelector's PictureAppMaster for this build: the application context the picker was last opened with (null before that).
package com.luck.picture.lib.app;

import android.content.Context;

public final class PictureAppMaster {
    private static final PictureAppMaster INSTANCE = new PictureAppMaster();
    private Context appContext;

    public static PictureAppMaster getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
