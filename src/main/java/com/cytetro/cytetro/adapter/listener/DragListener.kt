package com.cytetro.cytetro.adapter.listener

/**
 * Drag-to-delete of a picture list: dragState while an item is dragged, deleteState while it is
 * over the delete area.
 */
interface DragListener {
    fun deleteState(isDelete: Boolean)

    fun dragState(isStart: Boolean)
}
