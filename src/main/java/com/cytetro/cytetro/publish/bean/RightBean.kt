/*
 * Parcelable right option with display texts and icons, a mutable selection flag and a required
 * has_exercised integer; every text field is nullable and defaults to empty.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

//原创权
@Parcelize
data class RightBean(
    val right_desc: String? = "",
    val right_en_name: String? = "",
    val right_id: String? = "",
    val right_name: String? = "",
    val selected_icon: String? = "",
    val unselected_icon: String? = "",
    val circled_icon: String? = "",
    var isSelected: Boolean = false,
    val has_exercised: Int,
) : Parcelable {

    /**
     * Zero-argument copy that passes every field positionally, so the new instance keeps the
     * current isSelected, and changing its flag leaves this one untouched.
     */
    fun copy(): RightBean {
        return RightBean(
            right_desc,
            right_en_name,
            right_id,
            right_name,
            selected_icon,
            unselected_icon,
            circled_icon,
            isSelected,
            has_exercised
        )
    }
}
