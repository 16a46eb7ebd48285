// Replacement of Android-PickerView's options-change listener for this build: gets the option indexes on show as the wheel turns.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
