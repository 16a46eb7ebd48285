// Replacement of PictureSelector's PictureSelectionPreviewModel for this build: the preview's settings; startActivityPreview shows it over the activity.
package com.luck.picture.lib.basic;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelectorPreviewFragment;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.util.ArrayList;

/**
 * startActivityPreview adds the preview fragment over the given context, which must be a
 * FragmentActivity, and goes on the back stack, whereas PictureSelector starts a separate
 * transparent activity for this preview.
 */
public class PictureSelectionPreviewModel {
    private final Context context;
    private final SelectorConfig config = new SelectorConfig();

    PictureSelectionPreviewModel(Context context) {
        this.context = context;
    }

    public PictureSelectionPreviewModel setImageEngine(ImageEngine engine) {
        config.imageEngine = engine;
        return this;
    }

    public PictureSelectionPreviewModel setSelectorUIStyle(PictureSelectorStyle style) {
        config.selectorStyle = style;
        return this;
    }

    public PictureSelectionPreviewModel setExternalPreviewEventListener(OnExternalPreviewEventListener listener) {
        config.previewEventListener = listener;
        return this;
    }

    public PictureSelectionPreviewModel setInjectLayoutResourceListener(OnInjectLayoutResourceListener listener) {
        config.injectLayoutListener = listener;
        return this;
    }

    /** A vertical fling closes the preview. */
    public PictureSelectionPreviewModel setScrollClosePreview(boolean scrollClose) {
        config.isScrollClosePreview = scrollClose;
        return this;
    }

    public PictureSelectionPreviewModel isHidePreviewDownload(boolean hide) {
        config.isHidePreviewDownload = hide;
        return this;
    }

    public void startActivityPreview(int currentPosition, boolean isDisplayDelete, ArrayList<LocalMedia> list) {
        PictureSelectorPreviewFragment fragment = new PictureSelectorPreviewFragment();
        fragment.config = config;
        fragment.setExternalPreviewData(currentPosition, isDisplayDelete, list);
        FragmentInjectManager.inject((FragmentActivity) context, "PictureSelectorPreviewFragment", fragment,
                config.selectorStyle.getWindowAnimationStyle());
    }
}
