/*
 * Chooses each item's layout resource id, which CommonAdapter also uses as the view type.
 */
package com.cytetro.cytetro.adapter

interface MultipleType<T> {
    fun getLayoutId(item: T, position: Int): Int
}
