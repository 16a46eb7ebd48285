// Replacement of PictureSelector's entry point for this build: opens the gallery picker or a preview over the given activity.
package com.luck.picture.lib.basic;

import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public final class PictureSelector {
    static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    private final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    /** The context must be the FragmentActivity the picker or preview is shown over. */
    public static PictureSelector create(Context context) {
        PictureAppMaster.getInstance().setAppContext(context);
        return new PictureSelector(context);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(context, chooseMode);
    }

    public PictureSelectionPreviewModel openPreview() {
        return new PictureSelectionPreviewModel(context);
    }

    /** The selection a built picker handed to its activity (see IBridgePictureBehavior). */
    public static ArrayList<LocalMedia> obtainSelectorList(Intent data) {
        ArrayList<LocalMedia> list = data != null ? data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION) : null;
        return list != null ? list : new ArrayList<>();
    }
}
