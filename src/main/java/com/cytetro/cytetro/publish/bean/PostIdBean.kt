/*
 * Holds one post identifier string as an immutable data class.
 */
package com.cytetro.cytetro.publish.bean

data class PostIdBean(val post_id: String)
