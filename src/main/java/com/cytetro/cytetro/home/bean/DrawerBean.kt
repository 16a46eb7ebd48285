/*
 * Pairs a mutable Int img with mutable text; both have defaults.
 */
package com.cytetro.cytetro.home.bean

data class DrawerBean(
    var img: Int = 0,
    var text: String = ""
)
