/*
 * Orders group chat records by their time, ascending, using that value's natural ordering.
 */
package com.cytetro.cytetro.message.presenter

import com.cytetro.cytetro.message.bean.TableGroupChat

object TableGroupChatTimeComparator : Comparator<TableGroupChat> {
    override fun compare(first: TableGroupChat, second: TableGroupChat): Int {
        // compareValues returns 0 for equal times and ranks a null before any non-null value.
        return compareValues(first.time, second.time)
    }
}
