/*
 * Holds two optional IpWorks groups, each null unless given.
 */
package com.cytetro.cytetro.home.bean

data class OtherWorkBean(
    val ip_works: IpWorks? = null,
    val other_works: IpWorks? = null,
)
