// Replacement of PictureSelector's SelectMainStyle for this build: the grid, its check marks, the complete button and the preview (colours and resources of 0 keep the layout's own).
package com.luck.picture.lib.style;

public class SelectMainStyle {
    private int mainListBackgroundColor;
    private int statusBarColor;
    private int previewBackgroundColor;
    private String selectNormalText;
    private String selectText;
    private int selectNormalTextColor;
    private int selectTextColor;
    private int selectNormalBackgroundResources;
    private int selectBackgroundResources;
    private boolean isSelectNumberStyle;
    private boolean isPreviewSelectNumberStyle;
    private int selectBackground;
    private int adapterItemSpacingSize;
    private int adapterPreviewGalleryBackgroundResource;
    private boolean isShowSwitchImageBtn;

    public int getMainListBackgroundColor() { return mainListBackgroundColor; }
    public void setMainListBackgroundColor(int color) { mainListBackgroundColor = color; }
    public int getStatusBarColor() { return statusBarColor; }
    public void setStatusBarColor(int color) { statusBarColor = color; }
    public int getPreviewBackgroundColor() { return previewBackgroundColor; }
    public void setPreviewBackgroundColor(int color) { previewBackgroundColor = color; }
    public String getSelectNormalText() { return selectNormalText; }
    public void setSelectNormalText(String text) { selectNormalText = text; }
    public String getSelectText() { return selectText; }
    public void setSelectText(String text) { selectText = text; }
    public int getSelectNormalTextColor() { return selectNormalTextColor; }
    public void setSelectNormalTextColor(int color) { selectNormalTextColor = color; }
    public int getSelectTextColor() { return selectTextColor; }
    public void setSelectTextColor(int color) { selectTextColor = color; }
    public int getSelectNormalBackgroundResources() { return selectNormalBackgroundResources; }
    public void setSelectNormalBackgroundResources(int resource) { selectNormalBackgroundResources = resource; }
    public int getSelectBackgroundResources() { return selectBackgroundResources; }
    public void setSelectBackgroundResources(int resource) { selectBackgroundResources = resource; }
    public boolean isSelectNumberStyle() { return isSelectNumberStyle; }
    public void setSelectNumberStyle(boolean selectNumberStyle) { isSelectNumberStyle = selectNumberStyle; }
    public boolean isPreviewSelectNumberStyle() { return isPreviewSelectNumberStyle; }
    public void setPreviewSelectNumberStyle(boolean previewSelectNumberStyle) { isPreviewSelectNumberStyle = previewSelectNumberStyle; }
    public int getSelectBackground() { return selectBackground; }
    public void setSelectBackground(int resource) { selectBackground = resource; }
    public int getAdapterItemSpacingSize() { return adapterItemSpacingSize; }
    public void setAdapterItemSpacingSize(int size) { adapterItemSpacingSize = size; }
    public int getAdapterPreviewGalleryBackgroundResource() { return adapterPreviewGalleryBackgroundResource; }
    public void setAdapterPreviewGalleryBackgroundResource(int resource) { adapterPreviewGalleryBackgroundResource = resource; }
    public boolean isShowSwitchImageBtn() { return isShowSwitchImageBtn; }
    public void setShowSwitchImageBtn(boolean showSwitchImageBtn) { isShowSwitchImageBtn = showSwitchImageBtn; }
}
