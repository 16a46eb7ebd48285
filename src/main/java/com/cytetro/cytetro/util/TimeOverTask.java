/*
 * Timer task whose run does nothing when it fires.
 */
package com.cytetro.cytetro.util;

import java.util.TimerTask;

public class TimeOverTask extends TimerTask {
    @Override
    public void run() {
    }
}
