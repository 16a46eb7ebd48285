// Replacement of uCrop's FileUtils for this build (uCrop isn't served): the one member the app calls.
package com.yalantis.ucrop.util;

import java.io.File;

public class FileUtils {
    public static long getFileSize(File file) {
        return file.length();
    }
}
