/*
 * An immutable pair of an item's name and its content, both non-null strings.
 */
package com.cytetro.cytetro.home.bean

data class InfoItemBean (
    val item_content:String,
    val item_name:String
)
