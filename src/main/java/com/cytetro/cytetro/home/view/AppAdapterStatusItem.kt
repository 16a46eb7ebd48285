/*
 * After the base class binds the state layout, sets text_view to a fixed message when the state is
 * 2.
 */
package com.cytetro.cytetro.home.view

import android.widget.TextView

import com.cytetro.cytetro.R
import com.angcyo.dsladapter.DslAdapterStatusItem
import com.angcyo.dsladapter.DslViewHolder

/**
 * 精彩即将呈现...
 */
class AppAdapterStatusItem : DslAdapterStatusItem() {

    override fun _onBindStateLayout(itemHolder: DslViewHolder, state: Int) {
        // Runs first so the fixed message replaces the default text.
        super._onBindStateLayout(itemHolder, state)

        if (state == 2) {
            val textv = itemHolder.v<TextView>(R.id.text_view)
            if (textv != null) {
                textv.setText("精彩即将呈现...")
            }
        }
    }

}
