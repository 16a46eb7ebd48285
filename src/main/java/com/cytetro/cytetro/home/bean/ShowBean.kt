package com.cytetro.cytetro.home.bean

/**
 * The bean class of show
 * @param show_name show name
 * @param url url of the show
 * @param show_val show value
 */
data class ShowBean(val show_name: String, val url: String, val show_val: String)
