// Replacement of DslAdapter's group parameters for this build: where an item sits in its group and in its grid row.
package com.angcyo.dsladapter

class ItemGroupParams(
    val indexInGroup: Int = 0,
    val groupItems: List<DslAdapterItem> = emptyList(),
    val spanIndex: Int = 0
)

fun ItemGroupParams.isFirstPosition() = indexInGroup == 0

fun ItemGroupParams.isLastPosition() = indexInGroup == groupItems.size - 1

fun ItemGroupParams.isGroupFirstColumn() = spanIndex == 0
