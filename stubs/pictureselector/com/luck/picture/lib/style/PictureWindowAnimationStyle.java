// Replacement of PictureSelector's PictureWindowAnimationStyle for this build: the animations the picker opens and closes with (0 for none).
package com.luck.picture.lib.style;

public class PictureWindowAnimationStyle {
    private int activityEnterAnimation;
    private int activityExitAnimation;

    public int getActivityEnterAnimation() { return activityEnterAnimation; }
    public void setActivityEnterAnimation(int activityEnterAnimation) { this.activityEnterAnimation = activityEnterAnimation; }
    public int getActivityExitAnimation() { return activityExitAnimation; }
    public void setActivityExitAnimation(int activityExitAnimation) { this.activityExitAnimation = activityExitAnimation; }
}
