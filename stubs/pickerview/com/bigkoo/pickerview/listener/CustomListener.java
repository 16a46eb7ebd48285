// Replacement of Android-PickerView's custom layout callback for this build: gets the picker's inflated layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
