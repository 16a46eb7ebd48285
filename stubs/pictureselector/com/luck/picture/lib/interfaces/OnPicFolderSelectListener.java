// Replacement of the picker's album choice callback for this build: told the name of the album the user switched to.
package com.luck.picture.lib.interfaces;

public interface OnPicFolderSelectListener {
    void onFolderSelect(String folderName);
}
