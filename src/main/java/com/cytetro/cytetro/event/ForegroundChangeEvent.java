/*
 * Holds one boolean telling whether the app is in the foreground. It is set at construction, read
 * through the getter, and can be changed later through the setter.
 */
package com.cytetro.cytetro.event;

 /**
 * 应用从前台进入后台， 从后台回到前台的事件
 */
public class ForegroundChangeEvent {

    private boolean isAppOnForeground;

    public ForegroundChangeEvent(boolean isAppOnForeground) {
        this.isAppOnForeground = isAppOnForeground;
    }

    public boolean isAppOnForeground() {
        return isAppOnForeground;
    }

    public void setAppOnForeground(boolean appOnForeground) {
        isAppOnForeground = appOnForeground;
    }
}
