/*
 * Holds a list of WorkRightListBean items together with a rights description.
 */
package com.cytetro.cytetro.publish.bean

data class WorkRightAllListBean(
    val list: MutableList<WorkRightListBean> = mutableListOf(),
    val rights_desc: String = "",

)
 {

     /**
      * Takes no arguments and builds a fresh list from each item's copy(), so adding or removing
      * items in the result's list leaves this one's list unchanged.
      */
     fun copy():WorkRightAllListBean{
         val copyList = mutableListOf<WorkRightListBean>()
         this.list.map {
             copyList.add(it.copy())
         }
         return WorkRightAllListBean(
             list = copyList,
             rights_desc = this.rights_desc
         )
     }
}
