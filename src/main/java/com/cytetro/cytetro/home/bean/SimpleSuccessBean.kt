/*
 * Holds a single success flag; unlike SuccessBean, it is not Parcelable.
 */
package com.cytetro.cytetro.home.bean

data class SimpleSuccessBean(val success: Boolean)
