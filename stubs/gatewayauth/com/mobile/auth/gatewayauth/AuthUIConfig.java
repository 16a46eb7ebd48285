// Stand-in for the one-click login SDK's auth page look: the page never shows here, so the settings are taken and dropped.
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class AuthUIConfig {
    public static class Builder {
        /**
         * Every setter in this stub ignores its argument and returns the same builder, so none of
         * these choices reaches anything, whereas the SDK's builder keeps each value to style its
         * auth page and privacy dialog.
         */
        public Builder setAppPrivacyOne(String v0, String v1) { return this; }
        public Builder setAppPrivacyTwo(String v0, String v1) { return this; }
        public Builder setAppPrivacyColor(int v0, int v1) { return this; }
        public Builder setPrivacyState(boolean v0) { return this; }
        public Builder setCheckboxHidden(boolean v0) { return this; }
        public Builder setCheckedImgDrawable(Drawable v0) { return this; }
        public Builder setUncheckedImgDrawable(Drawable v0) { return this; }
        public Builder setStatusBarColor(int v0) { return this; }
        public Builder setStatusBarUIFlag(int v0) { return this; }
        public Builder setAuthPageActIn(String v0, String v1) { return this; }
        public Builder setNavColor(int v0) { return this; }
        public Builder setAuthPageActOut(String v0, String v1) { return this; }
        public Builder setProtocolShakePath(String v0) { return this; }
        public Builder setVendorPrivacyPrefix(String v0) { return this; }
        public Builder setLogBtnBackgroundPath(String v0) { return this; }
        public Builder setVendorPrivacySuffix(String v0) { return this; }
        public Builder setScreenOrientation(int v0) { return this; }
        public Builder setLightColor(boolean v0) { return this; }
        public Builder setWebViewStatusBarColor(int v0) { return this; }
        public Builder setLogBtnToastHidden(boolean v0) { return this; }
        public Builder setWebNavColor(int v0) { return this; }
        public Builder setBottomNavColor(int v0) { return this; }
        public Builder setWebNavTextColor(int v0) { return this; }
        public Builder setNavReturnImgPath(String v0) { return this; }
        public Builder setNavReturnImgHeight(int v0) { return this; }
        public Builder setNavReturnImgWidth(int v0) { return this; }
        public Builder setNavReturnScaleType(ImageView.ScaleType v0) { return this; }
        public Builder setNavTypeface(Typeface v0) { return this; }
        public Builder setNavTextSizeDp(int v0) { return this; }
        public Builder setLogoImgPath(String v0) { return this; }
        public Builder setLogoWidth(int v0) { return this; }
        public Builder setLogoHeight(int v0) { return this; }
        public Builder setLogoOffsetY(int v0) { return this; }
        public Builder setSloganHidden(boolean v0) { return this; }
        public Builder setNumberColor(int v0) { return this; }
        public Builder setNumberSizeDp(int v0) { return this; }
        public Builder setNumberTypeface(Typeface v0) { return this; }
        public Builder setNumFieldOffsetY(int v0) { return this; }
        public Builder setLogBtnText(String v0) { return this; }
        public Builder setLogBtnOffsetY(int v0) { return this; }
        public Builder setLogBtnTextSizeDp(int v0) { return this; }
        public Builder setLogBtnHeight(int v0) { return this; }
        public Builder setLogBtnTextColor(int v0) { return this; }
        public Builder setLogBtnTypeface(Typeface v0) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int v0) { return this; }
        public Builder setSwitchAccHidden(boolean v0) { return this; }
        public Builder setProtocolGravity(int v0) { return this; }
        public Builder setPrivacyMargin(int v0) { return this; }
        public Builder setPrivacyBefore(String v0) { return this; }
        public Builder setPrivacyTextSizeDp(int v0) { return this; }
        public Builder setPrivacyOffsetY_B(int v0) { return this; }
        public Builder setPrivacyAlertIsNeedShow(boolean v0) { return this; }
        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v0) { return this; }
        public Builder setPrivacyAlertMaskIsNeedShow(boolean v0) { return this; }
        public Builder setPrivacyAlertMaskColor(int v0) { return this; }
        public Builder setPrivacyAlertMaskAlpha(float v0) { return this; }
        public Builder setPrivacyAlertAlignment(int v0) { return this; }
        public Builder setPrivacyAlertBackgroundColor(int v0) { return this; }
        public Builder setPrivacyAlertOneColor(int v0) { return this; }
        public Builder setPrivacyAlertTwoColor(int v0) { return this; }
        public Builder setPrivacyAlertThreeColor(int v0) { return this; }
        public Builder setPrivacyAlertOperatorColor(int v0) { return this; }
        public Builder setPrivacyAlertWidth(int v0) { return this; }
        public Builder setPrivacyAlertHeight(int v0) { return this; }
        public Builder setPrivacyAlertCornerRadiusArray(int[] v0) { return this; }
        public Builder setPrivacyAlertTitleTextSize(int v0) { return this; }
        public Builder setPrivacyAlertTitleColor(int v0) { return this; }
        public Builder setPrivacyAlertContentTextSize(int v0) { return this; }
        public Builder setPrivacyAlertContentBaseColor(int v0) { return this; }
        public Builder setPrivacyAlertTitleOffsetY(int v0) { return this; }
        public Builder setPrivacyAlertContentHorizontalMargin(int v0) { return this; }
        public Builder setPrivacyAlertContentVerticalMargin(int v0) { return this; }
        public Builder setPrivacyAlertTitleTypeface(Typeface v0) { return this; }
        public Builder setPrivacyAlertContentAlignment(int v0) { return this; }
        public Builder setPrivacyAlertBefore(String v0) { return this; }
        public Builder setPrivacyAlertBtnTextColor(int v0) { return this; }
        public Builder setPrivacyAlertBtnBackgroundImgPath(String v0) { return this; }
        public Builder setPrivacyAlertBtnTextSize(int v0) { return this; }
        public Builder setPrivacyAlertBtnTypeface(Typeface v0) { return this; }
        public Builder setPrivacyAlertBtnWidth(int v0) { return this; }
        public Builder setPrivacyAlertBtnHeigth(int v0) { return this; }
        public Builder setPrivacyAlertEntryAnimation(String v0) { return this; }
        public Builder setPrivacyAlertExitAnimation(String v0) { return this; }
        public Builder setPrivacyAlertCloseImagPath(String v0) { return this; }
        public Builder setPrivacyAlertBtnHorizontalMargin(int v0) { return this; }
        public Builder setPrivacyAlertBtnVerticalMargin(int v0) { return this; }
        public Builder setPrivacyAlertCloseImgWidth(int v0) { return this; }
        public Builder setPrivacyAlertCloseImgHeight(int v0) { return this; }
        public Builder setPrivacyAlertCloseScaleType(ImageView.ScaleType v0) { return this; }

        /**
         * This stub gives a config with no settings whatever was set, unlike the SDK, whose config
         * carries the builder's values.
         */
        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
