/*
 * One user search hit: profile, fan and work counts, and a mutable relation.
 */
package com.cytetro.cytetro.home.bean

data class UserSearchResultBean(
        val fans_num: Int = 0,
        var relation: Int = 0,
        val user_info: Creator?,
        val works_num: Int = 0
)
