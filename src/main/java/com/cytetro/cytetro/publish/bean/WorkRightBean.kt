/*
 * Holds the display data for one work right (description, names, per-state icons, button style and
 * colour) plus a mutable has_exercised value.
 */
package com.cytetro.cytetro.publish.bean

data class WorkRightBean(
    val button_show_style: String,
    val icon: String,
    val right_desc: String,
    val selected_icon: String,
    val unselected_icon: String,
    val circled_icon: String? = "",
    val right_en_name: String,
    val right_id: String,
    val right_name: String,
    var has_exercised: Int,
    val button_show_color : String
)
