// Replacement of PictureSelector's PictureSelectorStyle for this build: the styles of the picker's parts.
package com.luck.picture.lib.style;

public class PictureSelectorStyle {
    private TitleBarStyle titleBarStyle = new TitleBarStyle();
    private SelectMainStyle selectMainStyle = new SelectMainStyle();
    private BottomNavBarStyle bottomBarStyle = new BottomNavBarStyle();
    private AlbumWindowStyle albumWindowStyle = new AlbumWindowStyle();
    private PictureWindowAnimationStyle windowAnimationStyle = new PictureWindowAnimationStyle();

    public TitleBarStyle getTitleBarStyle() { return titleBarStyle; }
    public void setTitleBarStyle(TitleBarStyle titleBarStyle) { this.titleBarStyle = titleBarStyle; }
    public SelectMainStyle getSelectMainStyle() { return selectMainStyle; }
    public void setSelectMainStyle(SelectMainStyle selectMainStyle) { this.selectMainStyle = selectMainStyle; }
    public BottomNavBarStyle getBottomBarStyle() { return bottomBarStyle; }
    public void setBottomBarStyle(BottomNavBarStyle bottomBarStyle) { this.bottomBarStyle = bottomBarStyle; }
    public AlbumWindowStyle getAlbumWindowStyle() { return albumWindowStyle; }
    public void setAlbumWindowStyle(AlbumWindowStyle albumWindowStyle) { this.albumWindowStyle = albumWindowStyle; }
    public PictureWindowAnimationStyle getWindowAnimationStyle() { return windowAnimationStyle; }
    public void setWindowAnimationStyle(PictureWindowAnimationStyle windowAnimationStyle) { this.windowAnimationStyle = windowAnimationStyle; }
}
