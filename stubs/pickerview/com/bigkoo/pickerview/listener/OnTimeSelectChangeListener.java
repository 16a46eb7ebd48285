// Replacement of the Android-PickerView fork's two-argument time-change listener for this build: gets the date on show and which wheel (WheelTime.TYPE_*) changed.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date, int type);
}
