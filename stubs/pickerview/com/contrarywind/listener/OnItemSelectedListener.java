// Replacement of WheelView's selection listener for this build: told the index the user settled the wheel on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
