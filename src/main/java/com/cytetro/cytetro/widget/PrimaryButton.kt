/*
 * Button with three looks: primary enabled, translucent disabled and gray disabled. Each look sets
 * a background drawable and a text colour, and records in isTheEnable whether the enabled look is
 * showing. setBtnEnable and setBtnUnable also switch isEnabled, while the style methods only
 * change appearance. A button can therefore look disabled and still be clickable.
 */
package com.cytetro.cytetro.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.cytetro.cytetro.R

class PrimaryButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Tracks the look, not View.isEnabled, and starts false even though the button itself starts
     * enabled.
     */
    var isTheEnable: Boolean = false

    fun setBtnEnableStyle() {
        isTheEnable = true
        setBackgroundResource(R.drawable.bg_btn_primary_12)
        setTextColor(context.getColor(R.color.textPrimary))
    }

    fun setBtnEnable(){
        setBtnEnableStyle()
        isEnabled = true
    }

    fun setBtnUnable(){
        setBtnUnEnableStyle()
        isEnabled = false
    }

    fun setBtnUnEnableStyle() {
        isTheEnable = false
        setBackgroundResource(R.drawable.bg_btn_primary_trans_12radius)
        setTextColor(context.getColor(R.color.textSecondary))
    }

    fun setBtnUnEnableGrayStyle() {
        isTheEnable = false
        setBackgroundResource(R.drawable.bg_secondary_gray_btn)
        setTextColor(context.getColor(R.color.textSecondary))
    }
}
