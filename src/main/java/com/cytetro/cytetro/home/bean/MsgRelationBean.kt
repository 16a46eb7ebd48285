/*
 * Wraps a single mutable integer relation value.
 */
package com.cytetro.cytetro.home.bean

data class MsgRelationBean(
        var   relation:Int
)
