package com.cytetro.cytetro.home.bean

/**
 * Pairs a name with its list of IPWorksBean items.
 */
data class IpWorks(
    val list: List<IPWorksBean>,
    val name : String,
)
