// Replacement of PictureSelector's selection settings for this build: what one picker or preview was asked for, and its selection.
package com.luck.picture.lib.config;

import android.content.Context;

import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener;
import com.luck.picture.lib.interfaces.OnPreviewInterceptListener;
import com.luck.picture.lib.interfaces.OnQueryFilterListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.util.ArrayList;

public class SelectorConfig {
    public static final int SOURCE_SELECTOR = 1;
    public static final int SOURCE_PREVIEW = 2;
    public static final int SOURCE_GRID_ITEM = 3;
    public static final int SOURCE_ALBUM_ITEM = 6;

    /** The config of the picker being built: the widgets made from its layouts read it. */
    public static SelectorConfig current = new SelectorConfig();

    public int chooseMode = SelectMimeType.TYPE_ALL;
    public PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
    public int imageSpanCount = 4;
    public int maxSelectNum = 9;
    public boolean isMaxSelectEnabledMask;
    public int minWidth;
    public int minHeight;
    public boolean isGif = true;
    public boolean needFinishActivity;
    public ImageEngine imageEngine;
    public CropFileEngine cropEngine;
    public OnQueryFilterListener queryFilterListener;
    public OnInjectLayoutResourceListener injectLayoutListener;
    public OnResultCallbackListener<LocalMedia> resultCallbackListener;
    public OnPreviewInterceptListener previewInterceptListener;
    public final ArrayList<LocalMedia> selectedResult = new ArrayList<>();

    public OnExternalPreviewEventListener previewEventListener;
    public boolean isHidePreviewDownload;
    public boolean isScrollClosePreview;

    /** The layout the app injects for a source, or the given default. */
    public int layout(Context context, int source, int defaultLayout) {
        int layout = injectLayoutListener != null ? injectLayoutListener.getLayoutResourceId(context, source) : 0;
        return layout != 0 ? layout : defaultLayout;
    }
}
