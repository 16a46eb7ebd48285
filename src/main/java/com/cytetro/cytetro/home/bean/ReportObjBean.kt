/*
 * Holds one nullable text string that defaults to empty.
 */
package com.cytetro.cytetro.home.bean

data class ReportObjBean(
    val text:  String? = ""
)
