// Replacement of PictureSelector's TitleBarStyle for this build (colours of 0 keep the layout's own).
package com.luck.picture.lib.style;

public class TitleBarStyle {
    private boolean isHideTitleBar;
    private boolean titleVisible = true;
    private boolean isHideCancelButton;
    private int titleTextColor;
    private int titleCancelTextColor;
    private boolean isDisplayTitleBarLine;
    private int titleBarLineColor;

    public boolean isHideTitleBar() { return isHideTitleBar; }
    public void setHideTitleBar(boolean hideTitleBar) { isHideTitleBar = hideTitleBar; }
    public boolean getTitleVisible() { return titleVisible; }
    public void setTitleVisible(boolean titleVisible) { this.titleVisible = titleVisible; }
    public boolean isHideCancelButton() { return isHideCancelButton; }
    public void setHideCancelButton(boolean hideCancelButton) { isHideCancelButton = hideCancelButton; }
    public int getTitleTextColor() { return titleTextColor; }
    public void setTitleTextColor(int titleTextColor) { this.titleTextColor = titleTextColor; }
    public int getTitleCancelTextColor() { return titleCancelTextColor; }
    public void setTitleCancelTextColor(int titleCancelTextColor) { this.titleCancelTextColor = titleCancelTextColor; }
    public boolean isDisplayTitleBarLine() { return isDisplayTitleBarLine; }
    public void setDisplayTitleBarLine(boolean displayTitleBarLine) { isDisplayTitleBarLine = displayTitleBarLine; }
    public int getTitleBarLineColor() { return titleBarLineColor; }
    public void setTitleBarLineColor(int titleBarLineColor) { this.titleBarLineColor = titleBarLineColor; }
}
