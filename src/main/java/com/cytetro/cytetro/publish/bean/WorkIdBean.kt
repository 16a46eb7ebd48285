/*
 * Wraps a single work_id string in an immutable data class.
 */
package com.cytetro.cytetro.publish.bean

data class WorkIdBean(
    val work_id:String
)
