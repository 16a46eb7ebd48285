// Replacement of PictureSelector's PictureSelectionModel for this build: the picker's settings; forResult shows it over the activity, build gives it as a fragment to host.
package com.luck.picture.lib.basic;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelectorFragment;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener;
import com.luck.picture.lib.interfaces.OnPreviewInterceptListener;
import com.luck.picture.lib.interfaces.OnQueryFilterListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.util.List;

public class PictureSelectionModel {
    private final Context context;
    private final SelectorConfig config = new SelectorConfig();

    PictureSelectionModel(Context context, int chooseMode) {
        this.context = context;
        config.chooseMode = chooseMode;
    }

    public PictureSelectionModel setSelectorUIStyle(PictureSelectorStyle style) {
        config.selectorStyle = style;
        return this;
    }

    public PictureSelectionModel setImageSpanCount(int spanCount) {
        config.imageSpanCount = spanCount;
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        config.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setCropEngine(CropFileEngine engine) {
        config.cropEngine = engine;
        return this;
    }

    /** Once the maximum is picked, the other items are dimmed and can't be picked. */
    public PictureSelectionModel isMaxSelectEnabledMask(boolean enabled) {
        config.isMaxSelectEnabledMask = enabled;
        return this;
    }

    /** Pictures narrower than this are not listed. */
    public PictureSelectionModel setSelectMinWidth(int minWidth) {
        config.minWidth = minWidth;
        return this;
    }

    /** Pictures lower than this are not listed. */
    public PictureSelectionModel setSelectMinHeight(int minHeight) {
        config.minHeight = minHeight;
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        config.isGif = isGif;
        return this;
    }

    /** This picker lists pictures only, so there are no videos to filter and no empty files (they are no readable pictures). */
    public PictureSelectionModel setFilterVideoMaxSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel isFilterSizeDuration(boolean filter) {
        return this;
    }

    /** This picker has no camera cell. */
    public PictureSelectionModel isDisplayCamera(boolean display) {
        return this;
    }

    /** A built picker closes the activity hosting it once it has handed over a selection. */
    public PictureSelectionModel needFinishActivity(boolean finish) {
        config.needFinishActivity = finish;
        return this;
    }

    public PictureSelectionModel setQueryFilterListener(OnQueryFilterListener listener) {
        config.queryFilterListener = listener;
        return this;
    }

    public PictureSelectionModel setInjectLayoutResourceListener(OnInjectLayoutResourceListener listener) {
        config.injectLayoutListener = listener;
        return this;
    }

    public PictureSelectionModel setPreviewInterceptListener(OnPreviewInterceptListener listener) {
        config.previewInterceptListener = listener;
        return this;
    }

    /** These come back ticked (and in the result unless the user unticks them). */
    public PictureSelectionModel setSelectedData(List<LocalMedia> selected) {
        config.selectedResult.clear();
        config.selectedResult.addAll(selected);
        return this;
    }

    /** A picker whose result goes to its hosting activity, an IBridgePictureBehavior. */
    public PictureSelectorFragment build() {
        PictureSelectorFragment fragment = new PictureSelectorFragment();
        fragment.config = config;
        return fragment;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        config.resultCallbackListener = listener;
        FragmentInjectManager.inject((FragmentActivity) context, "PictureSelectorFragment", build(),
                config.selectorStyle.getWindowAnimationStyle());
    }
}
