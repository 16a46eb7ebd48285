// Replacement of PictureSelector's IBridgePictureBehavior for this build: an activity hosting a built picker fragment gets its result here.
package com.luck.picture.lib.basic;

public interface IBridgePictureBehavior {
    void onSelectFinish(PictureCommonFragment.SelectorResult result);
}
