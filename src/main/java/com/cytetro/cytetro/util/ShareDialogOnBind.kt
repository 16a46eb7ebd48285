/*
 * Fills a bottom share dialog: when DialogX binds the dialog_bottom_share layout, onBind builds a
 * horizontal RecyclerView with one icon item per entry of sns and wires the close button. Each
 * item shows a remote image when its url is non-empty, or the local drawable in img otherwise, and
 * uses id as its label. A tap creates a ShareItemClickListener with the tapped position, all the
 * constructor state and the live dialog, so the click handling can act on the work and close the
 * dialog.
 */
package com.cytetro.cytetro.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.removeImageTab
import com.cytetro.cytetro.home.bean.ReportReasonListBean
import com.cytetro.cytetro.home.bean.ShareItemBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.home.bean.WorksDetailBean
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslItemDecoration
import com.angcyo.dsladapter.dpi
import com.angcyo.dsladapter.dslItem
import com.angcyo.dsladapter.isLastPosition
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class ShareDialogOnBind(
    private val sns: List<ShareItemBean>,
    private val context: Context,
    private val onItemClick: (item: ShareItemBean) -> Unit,
    private val shareListInfoBean: ShareListInfoBean,
    private val type: Int?,
    private val work_title: String,
    private val worksDetailBean: WorksDetailBean,
    private val edit_last_status: Int?,
    private val status: Int?,
    private val workType: Int,
    private val work_id: String,
    private val clickDelete: () -> Unit,
    private val reportReasonListBean: ReportReasonListBean,
    private val user_id: String,
    private val is_sale: Int?,
) :  OnBindView<BottomDialog>(R.layout.dialog_bottom_share) {
    /**
     * Runs each time DialogX binds the layout, so the adapter, decoration and listeners are built
     * fresh for that dialog instance.
     */
    override fun onBind(dialog: BottomDialog, v: View?) {
        dialog.removeImageTab()
        // The !! throws if DialogX passes a null view or the layout has no recyclerview id.
        val recyclerView: RecyclerView = v?.findViewById<RecyclerView>(R.id.recyclerview)!!
        val dslAdapter = DslAdapter()
        recyclerView.layoutManager = LinearLayoutManager(v?.context, RecyclerView.HORIZONTAL, false)
        recyclerView.addItemDecoration(DslItemDecoration())
        recyclerView.setNestedScrollingEnabled(false)

       dslAdapter.render {
           // Items are added in sns order, so each adapter position equals its sns index, which
           // the bind block below relies on.
           for (i in sns.indices) {
               dslItem(R.layout.item_share_icon_more_view) {
                   setOnSetItemOffset { outRect ->
                       val groupParams = itemGroupParams
                       // Every item gets 10dp on its left, and only the last also gets 10dp on its
                       // right; with three icons the row reads 10dp, icon, 10dp, icon, 10dp, icon,
                       // 10dp.
                       if (groupParams.isLastPosition()) {
                           outRect.right = 10.dpi
                           outRect.left = 10.dpi
                       } else {
                           outRect.left = 10.dpi
                       }
                   }

                   // Indexes sns by itemPosition, which is only correct while this adapter holds
                   // nothing but the items rendered above.
                   setItemBindOverride { itemHolder, itemPosition, adapterItem, payloads ->


                       if(sns[itemPosition].url.isNotEmpty()) {
                           ImageLoadUtils.loadImage(
                               context,
                               sns[itemPosition].url,
                               itemHolder.img(R.id.img_share_icon)!!
                           )
                       } else {
                           itemHolder.img(R.id.img_share_icon)!!.setImageResource(sns[itemPosition].img)
                       }
                       itemHolder.tv(R.id.tv_share_icon)!!.text = sns[itemPosition].id

                       // 点击事件
                       itemHolder.clickItem(
                           ShareItemClickListener(
                               onItemClick,
                               sns,
                               itemPosition,
                               context,
                               shareListInfoBean,
                               type,
                               work_title,
                               worksDetailBean,
                               edit_last_status,
                               status,
                               workType,
                               work_id,
                               dialog,
                               clickDelete,
                               reportReasonListBean,
                               user_id,
                               is_sale,
                           )
                       )
                   }
               }
            }
        }

        // The adapter is attached after render has queued all items.
        recyclerView.adapter = dslAdapter
        // The safe calls mean a missing iv_close view just leaves no close button.
        v?.findViewById<ImageView>(R.id.iv_close)
            ?.setOnClickListener { dialog?.dismiss() }
    }


}
