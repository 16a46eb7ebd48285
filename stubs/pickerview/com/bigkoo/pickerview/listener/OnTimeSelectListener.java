// Replacement of Android-PickerView's time listener for this build: gets the picked date when the picker returns it.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
