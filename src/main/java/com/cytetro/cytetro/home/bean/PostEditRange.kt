/*
 * Bundles a Label, a PicBean and a Text into one value.
 */
package com.cytetro.cytetro.home.bean

data class PostEditRange(
    val label: Label,
    val pic: PicBean,
    val text: Text
)
