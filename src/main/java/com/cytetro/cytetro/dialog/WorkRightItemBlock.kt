package com.cytetro.cytetro.dialog

import android.view.View
import com.cytetro.cytetro.R
import com.cytetro.cytetro.publish.bean.RightBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.angcyo.dsladapter.DslAdapterItem

/**
 * One right of the rights sheet: icon, name and a check box kept in step with
 * rightBean.isSelected. Rights of the first group are always included. Ticking "AI生成信息" first
 * asks for the platform in InputAIContentDialog; RightSendListener ticks the box once it is given.
 */
class WorkRightItemBlock(
    private val groupPosition: Int,
    private val index: Int,
    private val owner: PowerRightDialogBindView,
    private val rightList: List<RightBean>,
    private val v: View?
) : (DslAdapterItem) -> Unit {

    override fun invoke(item: DslAdapterItem) {
        val rightBean = rightList[index]
        item.itemGroups = mutableListOf(owner.workRightAllListBean.list[groupPosition].right_type_name)
        item.onSetItemOffset = RightItemSpacing(item)
        item.itemBindOverride = { itemHolder, _, _, _ ->
            itemHolder.tv(R.id.tv_right)?.text = rightBean.right_name
            itemHolder.img(R.id.iv_img)?.let { ImageLoadUtils.loadImage(it.context, rightBean.selected_icon, it) }
            itemHolder.cb(R.id.cbx_right)?.apply {
                setOnCheckedChangeListener(null)
                isChecked = rightBean.isSelected
                isEnabled = groupPosition != 0
                setOnCheckedChangeListener { _, isChecked -> rightBean.isSelected = isChecked }
                setOnClickListener {
                    if (isChecked && rightBean.right_name == "AI生成信息" && owner.aiContentEntity.platform.isEmpty()) {
                        isChecked = false
                        val dialog = InputAIContentDialog(context, R.style.dialog_center)
                        dialog.setmOnTextSendListener(RightSendListener(owner, itemHolder, v))
                        dialog.show()
                    }
                }
            }
        }
    }
}
