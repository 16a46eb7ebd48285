// Stand-in for the QQ open SDK: the app only tells it that the user allowed its permissions; QQ itself is not reachable here.
package com.tencent.tauth;

public class Tencent {
    public static void setIsPermissionGranted(boolean granted) {
    }
}
