// Replacement of PictureSelector's BottomNavBarStyle for this build (colours and sizes of 0 keep the layout's own).
package com.luck.picture.lib.style;

public class BottomNavBarStyle {
    private int bottomNarBarHeight;
    private boolean isCompleteCountTips = true;
    private int bottomPreviewNormalTextColor;
    private int bottomPreviewSelectTextColor;
    private int bottomSelectNumTextColor;
    private int bottomSelectNumResources;

    public int getBottomNarBarHeight() { return bottomNarBarHeight; }
    public void setBottomNarBarHeight(int bottomNarBarHeight) { this.bottomNarBarHeight = bottomNarBarHeight; }
    public boolean isCompleteCountTips() { return isCompleteCountTips; }
    public void setCompleteCountTips(boolean completeCountTips) { isCompleteCountTips = completeCountTips; }
    public int getBottomPreviewNormalTextColor() { return bottomPreviewNormalTextColor; }
    public void setBottomPreviewNormalTextColor(int color) { bottomPreviewNormalTextColor = color; }
    public int getBottomPreviewSelectTextColor() { return bottomPreviewSelectTextColor; }
    public void setBottomPreviewSelectTextColor(int color) { bottomPreviewSelectTextColor = color; }
    public int getBottomSelectNumTextColor() { return bottomSelectNumTextColor; }
    public void setBottomSelectNumTextColor(int color) { bottomSelectNumTextColor = color; }
    public int getBottomSelectNumResources() { return bottomSelectNumResources; }
    public void setBottomSelectNumResources(int resource) { bottomSelectNumResources = resource; }
}
