// Replacement of Android-PickerView's options listener for this build: gets the picked option indexes when the picker returns them.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
