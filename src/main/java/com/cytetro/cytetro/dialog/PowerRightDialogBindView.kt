/*
 * Fills a bottom dialog with a grid of work rights, grouped by right type, and passes the rights
 * bean and AI content back through clickConfirm when the user confirms. onBind adds one full-row
 * header item per group, followed by one item per right. For AI types 0, 2 and 3, or when the edit
 * content cannot be edited, it leaves out the "AI生成信息" right. The AI entity and edit bean are
 * public fields, so RightSendListener can write the platform and keyword into them before confirm
 * hands them on.
 */
package com.cytetro.cytetro.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.removeImageTab
import com.cytetro.cytetro.home.bean.AIContentEditBean
import com.cytetro.cytetro.home.entity.AIContentEntity
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity
import com.cytetro.cytetro.publish.bean.RightBean
import com.cytetro.cytetro.publish.bean.WorkRightAllListBean
import com.cytetro.cytetro.util.LogUtils
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslItemDecoration
import com.angcyo.dsladapter.dslItem
import com.angcyo.dsladapter.dslSpanSizeLookup
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class PowerRightDialogBindView(
    var workRightAllListBean: WorkRightAllListBean,
    var ai_type: Int,
    var publishWorksResultEntity: PublishWorksResultEntity,
    var aiContentEntity: AIContentEntity,
    var aiContentEditBean: AIContentEditBean?=null,
    var isGroup:Boolean? = false,
    var clickConfirm: (WorkRightAllListBean, ai_content: AIContentEntity, editBean: AIContentEditBean?) -> Unit,
) : OnBindView<BottomDialog>(R.layout.dialog_bottom_choose_work_right) {
    override fun onBind(dialog: BottomDialog?, v: View?) {
        // After removeImageTab, padding is cleared on the view three parents above the custom box;
        // if any link is null or that view is not a ViewGroup, the chain does nothing.
        removeImageTab(dialog)
        (dialog?.dialogImpl?.boxCustom?.parent?.parent?.parent as? ViewGroup)
            ?.setPadding(0,0,0,0)
        val adapter = DslAdapter()
        // Group mode changes only the title text; the list below is built the same way in both
        // cases.
        if(isGroup==true){
            v?.findViewById<TextView>(R.id.tv_dialog_title)?.text = "拼团包含权益"
        }else{
            v?.findViewById<TextView>(R.id.tv_dialog_title)?.text = "选择作品权益"
        }
        v?.findViewById<RelativeLayout>(R.id.Layout_XPopup)?.apply {
            this.findViewById<ImageView>(R.id.img_dialog_close)?.setOnClickListener{
                dialog?.dismiss()
            }
        }
        // The span lookup comes from the adapter, so each item's itemSpanCount decides its width;
        // it is set before the adapter is attached.
        val gridLayoutManager = RightGridLayoutManager(v?.context)
        gridLayoutManager.spanSizeLookup = gridLayoutManager.dslSpanSizeLookup(adapter)
        v?.findViewById<RecyclerView>(R.id.rv_right_list)?.layoutManager = gridLayoutManager
        v?.findViewById<RecyclerView>(R.id.rv_right_list)?.addItemDecoration(DslItemDecoration())
        adapter.render {
            setAdapterStatus(0)
            // groups grows by one name per pass and every header shares this list, so at bind time
            // each header finds its own name at index groupPosition.
            val groups = mutableListOf<String>()
            (workRightAllListBean.list?.size)?.let { size ->
                for(groupPosition in 0 until size){
                    // Inserting at groupPosition is the same as appending, because the list size
                    // equals groupPosition at this point.
                    groups.add(groupPosition, workRightAllListBean.list[groupPosition].right_type_name)
                    dslItem(R.layout.item_right_header) {
                        // A span count of -1 makes the header fill the whole row.
                        itemSpanCount = -1
                        itemGroups = groups

                        itemBindOverride = { itemHolder, _, _, _ ->
                            itemHolder.tv(R.id.tv_header_right)?.text = itemGroups[groupPosition]
                        }
                    }

                    var rightList = mutableListOf<RightBean>()
                    // toMutableList copies only the list, so setting isSelected changes the
                    // RightBean objects inside workRightAllListBean, and that change stays after
                    // rightList is replaced below; only group 0 starts fully selected.
                    if(groupPosition==0){
                        rightList = workRightAllListBean.list[groupPosition].rights.toMutableList()
                        rightList.forEach { rightBean ->
                            rightBean.isSelected = true
                        }
                    }

                    // One copy of the source rights for all passes, so a removal stays. Removing
                    // from the copy leaves the source list unchanged.
                    rightList = workRightAllListBean.list[groupPosition].rights.toMutableList()
                    // The test does not depend on i, so either every pass removes matching entries
                    // from the copy or every pass replaces it with a fresh full copy.
                    for (i in workRightAllListBean.list[groupPosition].rights.indices){
                        // Non-editable content and AI types 0, 2 and 3 don't offer the "AI生成信息" right
                        if((aiContentEditBean!=null && aiContentEditBean?.can_edit == false)
                            || this@PowerRightDialogBindView.ai_type==3
                            || this@PowerRightDialogBindView.ai_type==2
                            || this@PowerRightDialogBindView.ai_type==0){
                            if("AI生成信息"== workRightAllListBean.list[groupPosition].rights[i].right_name ){
                                // remove drops the first element equal to that right; for example,
                                // rights [A, AI生成信息, B] with ai_type 2 give [A, B].
                                rightList.remove(workRightAllListBean.list[groupPosition].rights[i])
                                LogUtils.e("aaaaa","移除了AI生成信息")
                            }
                        } else {
                            rightList = workRightAllListBean.list[groupPosition].rights.toMutableList()
                        }
                    }
                    for(j in rightList.indices){
                        // Each item gets the group index, its index j in the filtered list, this
                        // dialog, that list and the root view, so j indexes rightList and not the
                        // unfiltered rights.
                        dslItem(R.layout.item_work_right, WorkRightItemBlock(groupPosition = groupPosition,j, this@PowerRightDialogBindView, rightList, v))
                    }
                }
            }
            // The adapter is attached inside the render block, after all items have been added.
            v?.findViewById<RecyclerView>(R.id.rv_right_list)?.adapter = adapter
            v?.findViewById<Button>(R.id.btn_confirm)?.setOnClickListener {
                // workRightAllListBean goes back as is, carrying the isSelected values set on its
                // rights, together with the AI entity and edit bean that RightSendListener may
                // have changed.
                clickConfirm(workRightAllListBean, aiContentEntity, aiContentEditBean)
                    LogUtils.e("平台结果", aiContentEntity.platform)
                dialog?.dismiss()
            }
            v?.findViewById<TextView?>(R.id.tv_title_dialog_bar_title)?.apply {
                text = workRightAllListBean.rights_desc
            }

            // img_down and img_dialog_close both only dismiss the dialog.
            v?.findViewById<ImageView?>(R.id.img_down)?.setOnClickListener {
                dialog?.dismiss()
            }
        }
    }

    /**
     * Shows the soft keyboard for editText and returns at once on null; focus is requested before
     * InputMethodManager is asked, with flags 0.
     */
    fun showIME(editText: EditText?) {
        if (editText == null) return
        editText.requestFocus()
        editText.isFocusableInTouchMode = true
        val imm = editText.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }
}
