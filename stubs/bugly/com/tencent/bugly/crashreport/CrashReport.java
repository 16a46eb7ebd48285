// Stand-in for Tencent Bugly crash reporting: no crash handler is installed and nothing is reported here.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static class UserStrategy {
        public UserStrategy(Context context) {
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static void setUserId(String userId) {
    }

    public static void setDeviceModel(Context context, String model) {
    }

    public static void setAppChannel(Context context, String channel) {
    }
}
