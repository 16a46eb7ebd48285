/*
 * Wraps a read-only list of TextBean entries as a single object.
 */
package com.cytetro.cytetro.home.bean

data class TextListBean(
    val list: List<TextBean>)
