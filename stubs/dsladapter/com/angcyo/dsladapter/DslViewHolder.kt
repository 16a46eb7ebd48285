// Replacement of DslAdapter's view holder for this build: finds the item view's children by id.
package com.angcyo.dsladapter

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class DslViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun <T : View> v(id: Int): T? = itemView.findViewById(id)

    fun tv(id: Int): TextView? = v(id)

    fun img(id: Int): ImageView? = v(id)

    fun group(id: Int): ViewGroup? = v(id)

    fun cb(id: Int): CompoundButton? = v(id)

    fun clickItem(listener: (View) -> Unit) {
        itemView.setOnClickListener { listener(it) }
    }
}
