/*
 * Holds a list of GroupInfoResponseList group records as one response body.
 */
package com.cytetro.cytetro.message.bean

data class  GroupInfoResponse (
    val list:List<GroupInfoResponseList>
)
