/*
 * Base activity for publishing screens: it lets the user pick labels in a full-screen dialog,
 * shows the chosen labels in a horizontal list, and sends edited works to the server.
 * showLabelDialog builds the dialog view around tagLabelSelectedResult, connects its search,
 * create and close callbacks to the presenter, and asks for recommended labels soon after the
 * dialog opens. Presenter results come back through the contract callbacks recommendLabelList,
 * searchLabelList and createLabelSuccess, which pass data to the dialog view and the horizontal
 * adapter. tagLabelSelectedResult is shared state: closing the dialog replaces it with the
 * dialog's list, and creating a label either adds to it or starts it again. uploadModifyWork turns
 * picked media into picture entries and passes the entity to MinePresenter.
 */
package com.cytetro.cytetro.publish.page

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.dialog.LabelDialogBindView
import com.cytetro.cytetro.home.entity.ModifyWorkEditInfoEntity
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.library.mvp.BasePresenter
import com.cytetro.cytetro.publish.adapter.LabelTagAdapter
import com.cytetro.cytetro.publish.bean.IPTagBean
import com.cytetro.cytetro.publish.bean.LabelTagBean
import com.cytetro.cytetro.publish.bean.LabelTagListBean
import com.cytetro.cytetro.publish.bean.PicsEntity
import com.cytetro.cytetro.publish.contract.PublishWorksInfoContract
import com.cytetro.cytetro.publish.presenter.PublishWorkInfoPresenter
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.LogUtils
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 发布作品基类
 */
abstract class PublishBaseActivity : BaseActivity(), PublishWorksInfoContract.View {

    /**
     * A new instance is made on each showLabelDialog call and it stays null before the first call,
     * so every use goes through a safe call.
     */
    var mLabelDialogBindView: LabelDialogBindView? = null
    /**
     * Only initLabelHorizontalRecyclerview assigns this, so createLabelSuccess checks
     * isInitialized before using it.
     */
    lateinit var labelTagAdapter: LabelTagAdapter
    val mPresenter by lazy { PublishWorkInfoPresenter() }
    val mMinePresenter by lazy { MinePresenter() }
    var labelDialog: FullScreenDialog?=null

    /**
     * Subclasses can return false here so that onStart does not register with EventBus.
     */
    open fun isRegisterEventBus(): Boolean = true


    /**
     * 选中的结果集
     */
    var tagSelectedResult: MutableList<IPTagBean> = mutableListOf()
    /**
     * The labels chosen so far; they are given to the dialog as its starting selection and kept in
     * step with the horizontal list.
     */
    var tagLabelSelectedResult: MutableList<LabelTagBean> = mutableListOf()

    @JvmField var label_ids: MutableList<String> = mutableListOf()
    fun getLabel_ids() = label_ids

    override fun onStart() {
        super.onStart()
        // onStart runs every time the activity becomes visible again, and EventBus throws if the
        // same subscriber registers twice, so the isRegistered check is needed.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun showError(msg: String, errorCode: Int) {

    }

    /**
     * 展示标签弹窗
     */
    fun showLabelDialog() {
        mLabelDialogBindView = LabelDialogBindView(tagLabelSelectedResult)
        // On close, the dialog's list is drawn in the horizontal list and then becomes the current
        // selection.
        mLabelDialogBindView?.setUpCloseListener {
            initLabelHorizontalRecyclerview(it)
            tagLabelSelectedResult=it as MutableList<LabelTagBean>
        }
        // Page 1 starts a new search and later pages load more results; both requests use
        // PAGE_SIZE.
        mLabelDialogBindView?.setSearchListener { searchText, pageIndex ->
           if (pageIndex==1){
               mPresenter.searchLabelList(searchText, pageIndex, BasePresenter.PAGE_SIZE)
           }else{
               mPresenter.loadMoreSearchLabelList(searchText, pageIndex, BasePresenter.PAGE_SIZE)
           }
        }
        mLabelDialogBindView?.setCreateNewTagListener {
            // No request is sent once the selection has reached the dialog's maxCount; for
            // example, with maxCount 5 and 5 labels chosen, only a toast is shown.
            if (tagLabelSelectedResult.size>= mLabelDialogBindView?.maxCount!!) {
                ToastUtils.showToast(this, getString(R.string.string_most_label))
            } else {
                mPresenter.createLabel(it)
            }
            LogUtils.e("aaaaaaa searchText", it)

        }
        labelDialog =   FullScreenDialog.build(mLabelDialogBindView)
            .setHideZoomBackground(true)
            .setDialogLifecycleCallback(object : DialogLifecycleCallback<FullScreenDialog>() {
                override fun onShow(dialog: FullScreenDialog) {
                    super.onShow(dialog)
                    // The request waits 200 ms after the dialog shows and runs on the IO
                    // dispatcher; recommendLabelList ignores the result if the dialog is no longer
                    // showing by then.
                    lifecycleScope.launch(Dispatchers.IO) {
                        delay(200)
                        mPresenter.recommendLabelList()
                    }
                }
            }) .show()
        labelDialog?.setAllowInterceptTouch(false)
    }


    override fun recommendLabelList(labelTagListBean: LabelTagListBean) {
        if (labelDialog!=null&&labelDialog!!.isShow){
            mLabelDialogBindView?.initRecommendList(labelTagListBean.list)
        }
    }

    /**
     * Each call builds a new layout manager and adapter from a copy of the list it is given, so
     * later changes to the caller's list do not reach the adapter.
     */
    fun initLabelHorizontalRecyclerview(tagLabelResult: List<LabelTagBean>) {
        //横向的LayoutManager
        val linearManager = LinearLayoutManager(this@PublishBaseActivity)
        linearManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<View>(R.id.include_publish_add_label).findViewById<RecyclerView>(R.id.recycler_label).layoutManager = linearManager
        findViewById<View>(R.id.include_publish_add_label).findViewById<RecyclerView>(R.id.recycler_label).isNestedScrollingEnabled = false

        labelTagAdapter = LabelTagAdapter(
            this,
            ArrayList<LabelTagBean>(tagLabelResult),//需要展示的数据
            R.layout.btn_label_selected
        )

        findViewById<View>(R.id.include_publish_add_label).findViewById<RecyclerView>(R.id.recycler_label).adapter = labelTagAdapter

        // The decoration is added only once; without this check, each call would add another one
        // and the offsets would stack.
        if (findViewById<View>(R.id.include_publish_add_label).findViewById<RecyclerView>(R.id.recycler_label).itemDecorationCount == 0) {
            findViewById<View>(R.id.include_publish_add_label).findViewById<RecyclerView>(R.id.recycler_label).addItemDecoration(object :
                RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Every item gets a 10dp left gap, and only the last one also gets a 16dp
                    // right gap to pad the end; with 3 labels, position 2 gets right 16dp and
                    // positions 0 and 1 get 0.
                    val pos = parent.getChildAdapterPosition(view)
                    if (pos == labelTagAdapter.mData.size - 1) {
                        outRect.left = DisplayManagerUtil.dip2px(10f)
                        outRect.right = DisplayManagerUtil.dip2px(16f)
                    } else {
                        outRect.left = DisplayManagerUtil.dip2px(10f)
                        outRect.right = DisplayManagerUtil.dip2px(0f)
                    }
                }
            })
        }


    }

    override fun createLabelSuccess(labelTagBean: LabelTagBean) {
        ToastUtils.showToast(this,getString(R.string.string_create_success))
        // The new label is added both to the dialog's results and to the horizontal list below.
        mLabelDialogBindView?.addResult(labelTagBean)
        // This local list holds only the new label and hides the field of the same name.
        var tagSelectedResult= mutableListOf<LabelTagBean>()
        tagSelectedResult.add(labelTagBean)
        LogUtils.e("aaaaaIPTagBean",tagSelectedResult.size.toString())
        // If the adapter already exists, the label is added to it and to the selection; if not,
        // the horizontal list is built from this one label, which becomes the whole selection.
        if (::labelTagAdapter.isInitialized){
            LogUtils.e("aaaaaIPTagBean1",tagSelectedResult.size.toString())
            labelTagAdapter.addItemData(tagSelectedResult)
            tagLabelSelectedResult.addAll(tagSelectedResult)
        }else{
            LogUtils.e("aaaaaIPTagBean2",tagSelectedResult.size.toString())
           initLabelHorizontalRecyclerview(tagSelectedResult)
            tagLabelSelectedResult=tagSelectedResult
        }
        LogUtils.e("aaalist",tagLabelSelectedResult.size.toString())
        LogUtils.e("aaaatagSelectedResult",tagLabelSelectedResult.size.toString())

    }


    override fun searchLabelList(labelTagListBean: LabelTagListBean) {
        mLabelDialogBindView?.initSearchTagList(
            labelTagListBean.list as MutableList<LabelTagBean>,2
        )
    }

    fun checkWorksImg() {
    }

    //上传编辑完的作品
    fun uploadModifyWork(
        modifyWorkEditInfoEntity: ModifyWorkEditInfoEntity,
        medias:List<LocalMedia>
    ) {
        // Each media item becomes an entry with pic_type 1 and its path, width and height; the
        // entries are added after the entity's existing pics, and then the edit request is sent.
        var picList: ArrayList<PicsEntity> = arrayListOf()
        for (m in medias) {
            val pics = PicsEntity()
            pics.pic_url = m.path
            pics.pic_type = 1
            pics.width = m.width
            pics.height = m.height
            picList.add(pics)
        }
        modifyWorkEditInfoEntity.pics.addAll(picList)
        mMinePresenter.editWorkInfo(modifyWorkEditInfoEntity)
    }
}
