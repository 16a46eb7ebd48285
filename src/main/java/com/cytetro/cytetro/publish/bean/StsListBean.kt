/*
 * Wraps a list of StsBean records so they travel as a single object.
 */
package com.cytetro.cytetro.publish.bean

data class StsListBean(val list: List<StsBean>)
