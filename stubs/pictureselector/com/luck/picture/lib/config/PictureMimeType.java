// Replacement of PictureSelector's PictureMimeType for this build: mime type tests and names.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static boolean isHasImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static String ofPNG() {
        return "image/png";
    }
}
