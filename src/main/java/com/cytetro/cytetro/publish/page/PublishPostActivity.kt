/*
 * Builds the post-composing screen on top of PublishWorks2Activity and runs in one of two modes,
 * chosen by workItemBean.work_id. With a work passed in the intent under "AFTER_BUY_QUOTE", that
 * work is preset as both the media item and the quoted work. With no work, a draft is restored
 * from four MMKV keys. The draft is saved again when the user chooses that on back press, and
 * media or quote deletions rewrite their key at once. checkContentFill switches the publish button
 * and reruns after edits, media changes, quote deletions and activity results. Publishing either
 * sends the entity directly or first builds file entities and requests STS credentials.
 */
package com.cytetro.cytetro.publish.page

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.publish.bean.LabelTagBean
import com.cytetro.cytetro.publish.bean.PostIdBean
import com.cytetro.cytetro.publish.bean.PublishPostResultEntity
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.OssUploadUtils
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.cytetro.cytetro.widget.PrimaryButton
import com.luck.picture.lib.entity.LocalMedia

class PublishPostActivity: PublishWorks2Activity() {


    /**
     * An empty or null work_id selects draft mode in initView, publishPostsSuccess and the delete
     * handlers.
     */
    var workItemBean = WorkItemBean()

    override fun initData() {
        super.initData()

        // The extra is read twice: once as a plain Parcelable to test presence, then typed as
        // WorkItemBean.
        if (intent.getParcelableExtra<Parcelable>("AFTER_BUY_QUOTE") != null) {
            val bean: WorkItemBean? = intent.getParcelableExtra("AFTER_BUY_QUOTE")
            if (bean != null) {
                workItemBean = bean
                // Presets the entity with the current user and a work_ids list holding only this
                // work's id, or an empty list when the bean has no work_id.
                publishPostResultEntity.user_id = MMKVUtil.getUserId()
                val work_ids = ArrayList<String>()
                bean.work_id?.let { work_ids?.add(it) }
                publishPostResultEntity.work_ids = work_ids
            }
        }
    }
    override fun initView() {
        super.initView()
        setPublishDynamic()
        // The button starts disabled, and the checkContentFill call after the listener setup
        // re-enables it when restored or preset content exists.
        findViewById<PrimaryButton>(R.id.tv_publish).setBtnUnEnableStyle()
        findViewById<PrimaryButton>(R.id.tv_publish).isEnabled = false
        findViewById<ImageView>(R.id.img_pic_selector).setOnClickListener {
            openSelector()
        }
        if(workItemBean?.work_id.isNullOrEmpty()){
            if(MMKVUtil.decodeParcelable("postEntity",PublishPostResultEntity::class.java)!=null){
                val parcelable = MMKVUtil.decodeParcelable("postEntity",PublishPostResultEntity::class.java)
                // Replaces the entity from the base class with the saved draft entity, decoded a
                // second time after the presence check.
                publishPostResultEntity = parcelable as PublishPostResultEntity
            }
            setPublishDynamicInfo()
            initPostViewLabelOri()
            initPostViewMedia()
            initPostViewQuote()
        } else {
            // Quote mode: the work's poster becomes the single media entry and the work the single
            // quoted entry, so checkContentFill counts both as content.
            val localMedia = LocalMedia()
            localMedia?.realPath = workItemBean?.poster
            mData.add(localMedia)
            returnData.add(workItemBean!!)
            setQuoteWorks(returnData)
        }


        // Every keystroke re-evaluates whether anything is publishable and updates the button.
        findViewById<EditText>(R.id.edt_content)?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               checkContentFill()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        checkContentFill()
        // The focus request is posted to run after the view is laid out, while the keyboard is
        // opened right away.
        findViewById<EditText>(R.id.edt_content)?.post( Runnable{
            findViewById<EditText>(R.id.edt_content)?.requestFocus()
        })
        openKeyBord(findViewById<EditText>(R.id.edt_content)!!, this)

    }
    /**
     * 如果草稿中有内容，则显示上一次的草稿
     */
    fun initPostViewLabelOri(){
        val label = LabelTagBean("", "")
        if (MMKVUtil.getArray(this, "postEntityLabel", label) != null) {
            // The array is read twice, first to test for null, then to assign, so the !! relies on
            // the key not changing between the two calls.
            tagLabelSelectedResult = MMKVUtil.getArray(
                this,
                "postEntityLabel",
                label
            )!!
            initLabelHorizontalRecyclerview(tagLabelSelectedResult)
        }
    }
    fun initPostViewMedia(){
        val local = LocalMedia()
        if (MMKVUtil.getArray(this, "postEntityPic", local) != null) {
            mediaDynamicSelectorFiles = MMKVUtil.getArray(
                this,
                "postEntityPic",
                local
            ) as java.util.ArrayList<LocalMedia>
            // After this, mData and mediaDynamicSelectorFiles are the same list object, so
            // clearing or removing from one also changes the other.
            mData = mediaDynamicSelectorFiles
            setImageRecycler(null)
            initDynamicView(mediaDynamicSelectorFiles)
        }
    }
    fun initPostViewQuote() {
        val quote = MMKVUtil.getArray(
            this,
            "postEntityQuote",
            WorkItemBean()
        )
        // An empty saved list is treated like no draft: the quote title, divider and list are
        // hidden.
        if (quote != null && quote.isNotEmpty()){
            returnData = MMKVUtil.getArray(
                this,
                "postEntityQuote",
                WorkItemBean()
            )!!
            setQuoteWorks(returnData)
        } else {
            findViewById<TextView>(R.id.tv_quote_work)?.visibility = View.GONE
            findViewById<View>(R.id.include_line)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler_quote_works)?.visibility = View.GONE
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        // The save dialog appears only for "publish_dynamic" when checkContentFill reports
        // content. Every other case falls through to finish. The check also refreshes the button
        // state.
        if(from_type=="publish_dynamic" && checkContentFill()){
            if (workItemBean?.work_id?.isEmpty() == true) {
                DialogUtil.showBottomCopyOrDeleteDialog(this, "保存草稿并退出", "", "舍弃")
                DialogUtil.setCopyListener1 {
                    // Saving writes the entity, the labels, a fresh copy of the adapter's media
                    // (so the stored list matches what is shown), and the quoted works.
                    MMKVUtil.encodeParcelable("postEntity",publishPostResultEntity as Parcelable)
                    MMKVUtil.setArray(
                        this,
                        tagLabelSelectedResult,
                        "postEntityLabel"
                    )
                    mediaDynamicSelectorFiles=ArrayList(mAdapter.data)
                    MMKVUtil.setArray(
                        this,
                        mediaDynamicSelectorFiles,
                        "postEntityPic"
                    )
                    MMKVUtil.setArray(
                        this,
                        returnData,
                        "postEntityQuote"
                    )
                    finish()
                }
                DialogUtil.setDeleteListener2 {
                    //丢弃的话清理之前草稿箱的所有内容
                    clearOldData()
                    finish()
                }
                // Returning skips finish, so the screen stays until one of the two dialog options
                // is chosen.
                return
            }
        }
        finish()

    }

    /**
     * 检查是否填完
     */
    fun checkContentFill():Boolean{
        // Branches are checked in order, and the first non-empty source wins. Example: empty text,
        // no media and one quoted work reaches the last branch, enables the button and returns
        // true. If text and mData are empty and mediaDynamicSelectorFiles is null, the !! throws.
        if (findViewById<EditText>(R.id.edt_content)?.text?.isNotEmpty() == true) {
            findViewById<PrimaryButton>(R.id.tv_publish).setBtnEnable()
            return true
        } else if (mData.size>0){
            findViewById<PrimaryButton>(R.id.tv_publish).setBtnEnable()
            return true
        } else if(mediaDynamicSelectorFiles!!.size>0){
            findViewById<PrimaryButton>(R.id.tv_publish).setBtnEnable()
            return true
        } else if(returnData.size>0){
            findViewById<PrimaryButton>(R.id.tv_publish).setBtnEnable()
            return true
        } else {
            findViewById<PrimaryButton>(R.id.tv_publish).setBtnUnable()
            return false
        }

    }
    /**
     * 清除之前的草稿
     */
    private fun clearOldData() {
        // Removes all four draft keys, then empties the in-memory lists, which may share one list
        // between mData and mediaDynamicSelectorFiles.
        MMKVUtil.removeKey("postEntity")
        MMKVUtil.removeArray("postEntityLabel")
        MMKVUtil.removeArray("postEntityPic")
        MMKVUtil.removeArray("postEntityQuote")
        tagLabelSelectedResult?.clear()
        mediaDynamicSelectorFiles?.clear()
        returnData.clear()
        mData.clear()
    }
    override fun publishPostsSuccess(postIdBean: PostIdBean) {
        super.publishPostsSuccess(postIdBean)
        // Only draft mode clears the stored draft, because the delete handlers write draft keys
        // only in that mode.
        if (workItemBean?.work_id.isNullOrEmpty()) {
            //有草稿数据，发后就清理
            clearOldData()
        }

    }

    override fun initDynamicView(result: List<LocalMedia>?) {
        super.initDynamicView(result)
        checkContentFill()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        checkContentFill()
    }

    override fun setImageRecycler(savedInstanceState: Bundle?) {
        super.setImageRecycler(savedInstanceState)
        // Deletion removes the entry at the adapter position from mediaDynamicSelectorFiles. In
        // draft mode it saves the shortened list at once, so a later restore does not bring the
        // item back.
        mAdapter.setOnItemDeleteClickListener { v, position ->
            mediaDynamicSelectorFiles?.removeAt(position)
            if (workItemBean?.work_id.isNullOrEmpty()) {
                MMKVUtil.setArray(this, mediaDynamicSelectorFiles, "postEntityPic")
            }
            checkContentFill()
        }
    }

    override fun setQuoteWorks(list: List<WorkItemBean>) {
        super.setQuoteWorks(list)
        mWorkAdapter?.setOnItemDeleteClickListener { v, position ->
            returnData.remove(list[position])
            onDeleteQuoteWork()
        }
        findViewById<ImageView>(R.id.comic_quote_delete)?.setOnClickListener {
            // The single-comic quote view always removes the first quoted entry, which throws when
            // returnData is already empty.
            returnData.removeAt(0)
            onDeleteQuoteWork()
        }
    }

    /**
     * 删除引用作品
     */
    private fun onDeleteQuoteWork() {
        if (workItemBean?.work_id.isNullOrEmpty()) {
            // Draft mode persists the remaining quotes immediately, and the button state is
            // recomputed before the views are hidden.
            MMKVUtil.setArray(this, returnData, "postEntityQuote")
        }
        checkContentFill()
        if(returnData.isEmpty()){
            // With no quotes left, the type is reset to -1 and every quote-related view is hidden.
            mQuoteWorkType = -1
            findViewById<TextView>(R.id.tv_quote_work)?.visibility = View.GONE
            findViewById<View>(R.id.include_line)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler_quote_works)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout_comic_quote)?.visibility = View.GONE
        }
    }

    override fun setClickBottomPublish() {
        findViewById<PrimaryButton>(R.id.tv_publish).setOnClickListener{
            StatisticManager.onEvent("post_submit_click",null,  "Submit", "发布动态")
            if (from_type == "publish_dynamic") {
                DialogUtil.showLoading("发布中")
                // label_ids is rebuilt from the selected labels on each tap, so repeated taps do
                // not accumulate duplicates.
                label_ids?.clear()
                tagLabelSelectedResult?.forEach {
                    label_ids?.add(it.label_id)
                }
                dealWorkList()

                // Without media, the entity is completed with the user id, labels and text and
                // published directly. Otherwise publishFileEntities is cleared and refilled from
                // the adapter data as dynamic pictures before STS credentials are requested.
                if(mediaDynamicSelectorFiles.isNullOrEmpty()){
                    publishPostResultEntity?.user_id = MMKVUtil.getUserId()
                    publishPostResultEntity?.label_ids = label_ids
                    publishPostResultEntity?.text = findViewById<EditText>(R.id.edt_content)?.text.toString()
                    mPresenter.publishPosts(publishPostResultEntity!!)
                } else {
                    LogUtils.e("aaaaa" + "mediaDynamicS", mediaDynamicSelectorFiles?.size.toString())
                    LogUtils.e("aaaaa", publishFileEntities?.size.toString())
                    publishFileEntities?.clear()
                    OssUploadUtils.dealFilesEntity(mAdapter.data, publishFileEntities, OssUploadUtils.PIC_TYPE_DYNAMIC)
                    mPresenter.getSts(publishFileEntities)
                }
            }
        }
    }

    override fun getPageName(): String {
        return "new_post"
    }

}
