/*
 * Carries a keyword together with a platform string as one immutable value.
 */
package com.cytetro.cytetro.publish.bean

data class UserAICreateBean(val keyword: String, val platform: String)
