/*
 * Holds one mutable text string, which is empty when no value is given.
 */
package com.cytetro.cytetro.home.bean

data class TextBean(var text: String = "")
