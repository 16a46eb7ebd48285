// Replacement of llollox ToggleSwitch for this build: a row whose child views are the toggles; a click checks (selects) one.
package com.llollox.androidtoggleswitch.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class ToggleSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnChangeListener {
        fun onToggleSwitchChanged(position: Int)
    }

    private var onChangeListener: OnChangeListener? = null

    /** Position of the checked toggle, -1 when none is. */
    var checkedPosition_2 = -1
        private set

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener {
            val position = indexOfChild(child)
            if (position != checkedPosition_2) {
                setCheckedPosition(position)
                onChangeListener?.onToggleSwitchChanged(position)
            }
        }
    }

    fun setCheckedPosition(position: Int) {
        checkedPosition_2 = position
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == position
        }
    }

    fun setOnChangeListener(listener: OnChangeListener) {
        onChangeListener = listener
    }
}
