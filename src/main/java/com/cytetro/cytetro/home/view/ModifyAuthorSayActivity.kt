/*
 * Lets a user rework content that review sent back, reusing the publish screen from
 * PublishWorks2Activity in one of two modes chosen in start. With a post_id in the intent
 * (type_submit 1), it asks the presenter for the post and fills the form in getPostEditSuccess.
 * Without one (type_submit 0), it fills the form from the WorkDetailEditBean,
 * ModifyWorkEditInfoEntity and media list passed in the intent. On submit, clickSubmitWorkInfo
 * sorts pictures into already hosted URLs and local files. clickDoneAndRequest then either sends
 * the edit at once or fetches STS credentials, uploads in getStsSuccess, and sends afterwards. The
 * success callbacks hide the loading dialog and leave the page.
 */
package com.cytetro.cytetro.home.view

import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.event.MsgModifyWorkEvent
import com.cytetro.cytetro.home.bean.PostAuthorSayBean
import com.cytetro.cytetro.home.bean.PostEditWorkInfo
import com.cytetro.cytetro.home.bean.WorkDetailEditBean
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.entity.ModifyWorkEditInfoEntity
import com.cytetro.cytetro.home.entity.PostAuthorSayEditInfoEntity
import com.cytetro.cytetro.home.entity.WorkAuthorSayEntity
import com.cytetro.cytetro.publish.bean.LabelTagBean
import com.cytetro.cytetro.publish.bean.PicsEntity
import com.cytetro.cytetro.publish.bean.PostIdBean
import com.cytetro.cytetro.publish.bean.StsListBean
import com.cytetro.cytetro.publish.bean.WorkIdBean
import com.cytetro.cytetro.publish.page.PublishWorks2Activity
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.OssUploadUtils
import com.cytetro.cytetro.util.TextUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.PriceTextView
import com.cytetro.cytetro.widget.PrimaryButton
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus

/**
 * 接收审核反馈的画廊｜接收审核反馈，修改信息页面
 */
class ModifyAuthorSayActivity: PublishWorks2Activity(),
    MineContract.View{

    override fun layoutId(): Int {
        return R.layout.activity_modify_post
    }

    /**
     * Each intent value replaces a field's default only when that extra is present. A missing
     * post_id leaves the empty string, which start reads as work-edit mode.
     */
    override fun initData() {
        super.initData()
        mLayoutStatusView = findViewById(R.id.multipleStatusView)

        if (intent.getStringExtra("post_id")!=null){
            post_id = "${intent.getStringExtra("post_id")}"
        }
        // workDetailEditBean is lateinit, so work-edit mode needs this extra. Without it,
        // initSecondModifyWorkInfo fails on first access.
        if (intent.getParcelableExtra<Parcelable>(BEAN_EDIT)!=null){
            workDetailEditBean = intent.getParcelableExtra<Parcelable>(BEAN_EDIT) as WorkDetailEditBean
        }
        if (intent.getParcelableExtra<Parcelable>(ENTITY_EDIT)!=null){
            modifyWorkEditInfoEntity = intent.getParcelableExtra<Parcelable>(ENTITY_EDIT) as ModifyWorkEditInfoEntity
        }
        // initSecondModifyWorkInfo reads element 0 of this list for the thumbnail, so work-edit
        // mode needs at least one media item.
        if (intent.getParcelableArrayListExtra<LocalMedia>(WORK_MEDIA)!=null){
            localWorkList = intent.getParcelableArrayListExtra<LocalMedia>(WORK_MEDIA) as MutableList<LocalMedia>
        }
        LogUtils.e("localWorkList",localWorkList.toString())
        LogUtils.e("localWorkList",localWorkList.size.toString())
    }

    override fun start() {
        // A non-empty post_id means an existing post's author text is edited. Anything else edits
        // a work.
        if (post_id.length>0){
            type_submit = 1
            initStationNotice()

        }else{
            type_submit = 0
            initSecondModifyWorkInfo()

        }


    }

    /**
     * Both presenters are attached here and detached in onDestroy, so their callbacks reach this
     * activity only in between.
     */
    override fun initView() {
        mPresenter.attachView(this)
        mMinePresenter.attachView(this)

        clickLableDialog()
        findViewById<EditText>(R.id.edt_content).isVerticalScrollBarEnabled = true
        findViewById<EditText>(R.id.edt_content).movementMethod = ScrollingMovementMethod()
        findViewById<ImageView>(R.id.img_pic_selector).setOnClickListener {
            openSelector()
        }
        // The protocol row from the publish layout does not apply when resubmitting, so it is
        // hidden.
        findViewById<LinearLayout>(R.id.ll_protocol).visibility = View.GONE

        initBottomView()

        findViewById<View>(R.id.rl_title).findViewById<ImageView>(R.id.img_close).setOnClickListener {
            finish()
        }
    }

    /**
     * The field is filled only for non-empty text, and a new watcher is added on each call. The
     * watcher writes every change into both request entities, so whichever request is sent carries
     * the latest text.
     */
    fun initEditText(text:String){

        if (text.length > 0){
            findViewById<EditText>(R.id.edt_content).setText(text)
        }

        findViewById<EditText>(R.id.edt_content).addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // The counter shows the current length over 500. For example, 37 typed characters
            // display as 37/500.
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {findViewById<TextView>(R.id.tv_content_limit).setText("${s?.length}/500")
                modifyWorkEditInfoEntity.text = s.toString()
                modifyPostAuthorSayEditInfoEntity.text = s.toString()}

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    //站务通知
    fun initStationNotice() {
        // The post arrives asynchronously in getPostEditSuccess. Until then, the listener set by
        // clickSubmitAuthorSayInfo is active, and checkFillContentHasEdit passes because
        // postAuthorSayBean is still uninitialized.
        mMinePresenter.getPostEdit(post_id)
        findViewById<View>(R.id.rl_title).findViewById<TextView>(R.id.tv_title).setText("修改作者说")
        // user_id and post_id identify the post in the submit request, and are set once here
        // rather than on every submit.
        modifyPostAuthorSayEditInfoEntity.user_id = MMKVUtil.getUserId()
        modifyPostAuthorSayEditInfoEntity.post_id = post_id
        clickSubmitAuthorSayInfo()
    }

    //modify second time
    fun initSecondModifyWorkInfo(){
        findViewById<View>(R.id.rl_title).findViewById<TextView>(R.id.tv_title).setText("修改作品")
        // Any null link in the chain from edit_range to the text gives an empty string, which
        // initEditText leaves out of the field.
        initEditText(workDetailEditBean.edit_range.work_author_say?.content?.text?.toString() ?: "")
        ImageLoadUtils.loadImage12CornersWithPath(this, localWorkList[0].path, findViewById<ImageView>(R.id.img_works))
        LogUtils.e("aaaaaodifyWorkEdit111",modifyWorkEditInfoEntity.work_id)
        LogUtils.e("aaaaaodifyWorkEdit",modifyWorkEditInfoEntity.real_path)
        LogUtils.e("aaaaaodifyWorkEdit",modifyWorkEditInfoEntity.title)
        LogUtils.e("aaaaaodifyWorkEdit",modifyWorkEditInfoEntity.user_id)
        LogUtils.e("aaaaaodifyWorkEdit",modifyWorkEditInfoEntity.is_sale.toString())

        findViewById<TextView>(R.id.tv_works_title).setText(modifyWorkEditInfoEntity.title)

        // Labels that are missing or not a MutableList fall back to an empty list, so the label
        // row still gets a list.
        tagLabelSelectedResult = (workDetailEditBean.edit_range.work_author_say?.content?.labels as? MutableList<LabelTagBean>) ?: mutableListOf()
        initLabelHorizontalRecyclerview(tagLabelSelectedResult)
        // An orange hint shows the reviewer's reason only when that reason is non-empty. Otherwise
        // the hint view is hidden.
        if ((workDetailEditBean.edit_range.work_author_say?.reason?.length ?: 0) > 0){
            findViewById<View>(R.id.include_orange_hint_post_recycler).findViewById<TextView>(R.id.tv_orange_hint).setText(workDetailEditBean.edit_range.work_author_say?.reason)
            findViewById<View>(R.id.include_orange_hint_post_recycler).visibility = View.VISIBLE
        }else{
            findViewById<View>(R.id.include_orange_hint_post_recycler).visibility = View.GONE
        }
        if ((workDetailEditBean.edit_range.text?.reason?.length ?: 0) > 0){
            findViewById<View>(R.id.include_orange_hint_post_desc).findViewById<TextView>(R.id.tv_orange_hint).setText(workDetailEditBean.edit_range.text?.reason)
            findViewById<View>(R.id.include_orange_hint_post_desc).visibility = View.VISIBLE
        }else{
            findViewById<View>(R.id.include_orange_hint_post_desc).visibility = View.GONE
        }

        // Existing author-say pictures are loaded only when the review allows that section to be
        // edited.
        if (workDetailEditBean.edit_range.work_author_say?.can_edit == true){
            val pics = workDetailEditBean.edit_range.work_author_say?.content?.pics
            if (pics != null && pics.isNotEmpty()){
                findViewById<RecyclerView>(R.id.recycler_dynamic).visibility = View.VISIBLE
                var locals:MutableList<LocalMedia> = mutableListOf()
                // Each remote picture is wrapped as a LocalMedia whose three paths all hold the
                // URL. The startsWith("http") test at submit then treats it as already hosted
                // instead of re-uploading it.
                for (p in pics){
                    val l = LocalMedia()
                    l.setChooseModel(SelectMimeType.ofImage())
                    l.originalPath = p.pic_url
                    l.realPath = p.pic_url
                    l.path = p.pic_url
                    locals.add(l)

                }
                LogUtils.e("aaaaaalocals",locals.size.toString())
                mData = locals
                // The image grid is set up again before initDynamicView builds the list from
                // locals.
                setImageRecycler(null)
                initDynamicView(locals)
            }
        }

        // Installs the submit handler with type_submit 0, the value start set for this mode.
        clickSubmitWorkInfo(type_submit)

    }



    /**
     * This handler serves only until the post loads. getPostEditSuccess replaces it by calling
     * clickSubmitWorkInfo, since setOnClickListener keeps one listener.
     */
    fun clickSubmitAuthorSayInfo() {
        findViewById<com.cytetro.cytetro.widget.PrimaryButton>(R.id.tv_publish).setOnClickListener {
            if (checkFillContentHasEdit()){
                mMinePresenter.addPostEditSubmit(modifyPostAuthorSayEditInfoEntity)
            }
        }
    }

    /**
     * Whether this is initialized is also how checkFillContentHasEdit tells post mode with loaded
     * data from every other state.
     */
    lateinit var postAuthorSayBean : PostAuthorSayBean
    override fun getPostEditSuccess(postAuthorSayBean: PostAuthorSayBean) {
        super.getPostEditSuccess(postAuthorSayBean)
        this.postAuthorSayBean = postAuthorSayBean
        mLayoutStatusView?.hide()

        initEditText(postAuthorSayBean.edit_range.text.content)
        ImageLoadUtils.loadImage12Corners(this,postAuthorSayBean.work_info.pic_thumb,findViewById<ImageView>(R.id.img_works))
        // A non-zero work_type switches the work card to the group-purchase style, with a price
        // and the group title field in place of the plain title.
        if (postAuthorSayBean.work_info.work_type != 0){

            findViewById<TextView>(R.id.tv_works).text = "已上传的实物拼团"
            findViewById<View>(R.id.rl_group_purple_tag).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_multi_img_work_tag).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_purple_bg).background = getDrawable(R.drawable.gradient_purple_bg)
            findViewById<com.cytetro.cytetro.widget.PriceTextView>(R.id.tv_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_works_title_group).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_works_title_group).text = postAuthorSayBean.work_info.work_title
            findViewById<TextView>(R.id.tv_works_title).visibility = View.GONE
            // The price is divided by 100 before being formatted by setPriceView.
            setPriceView(this,findViewById<com.cytetro.cytetro.widget.PriceTextView>(R.id.tv_price),(postAuthorSayBean.work_info.price?.div(100)).toString(),12,16)

        }
        findViewById<TextView>(R.id.tv_works_title).setText(postAuthorSayBean.work_info.work_title)
        // Setting the text fires the watcher added at initEditText, which copies it into both
        // entities. The next line sets the post entity again directly.
        findViewById<EditText>(R.id.edt_content).setText(postAuthorSayBean.edit_range.text.content)
        modifyPostAuthorSayEditInfoEntity.text = postAuthorSayBean.edit_range.text.content
        // The server's labels become the selected set, and checkFillContentHasEdit later compares
        // the selection against this same list.
        tagLabelSelectedResult = postAuthorSayBean.edit_range.label.content as MutableList<LabelTagBean>
        initLabelHorizontalRecyclerview(tagLabelSelectedResult)

        // Pictures are rebuilt as URL-backed LocalMedia items, as in work mode, so unchanged ones
        // are not uploaded again.
        if (postAuthorSayBean.edit_range.pic.content != null && postAuthorSayBean.edit_range.pic.content.isNotEmpty()){
            findViewById<RecyclerView>(R.id.recycler_dynamic).visibility = View.VISIBLE
            var locals:MutableList<LocalMedia> = mutableListOf()
            for (p in postAuthorSayBean.edit_range.pic.content){
                val l = LocalMedia()
                l.setChooseModel(SelectMimeType.ofImage())
                l.originalPath = p.pic_url
                l.realPath = p.pic_url
                l.path = p.pic_url
                locals.add(l)

            }
            LogUtils.e("aaaaaalocals",locals.size.toString())
            mData = locals
            setImageRecycler(null)
            initDynamicView(locals)
        }
        if (postAuthorSayBean.edit_range.pic.reason.length > 0){
            findViewById<View>(R.id.include_orange_hint_post_recycler).findViewById<TextView>(R.id.tv_orange_hint).setText(postAuthorSayBean.edit_range.pic.reason)
            findViewById<View>(R.id.include_orange_hint_post_recycler).visibility = View.VISIBLE
        }else{
            findViewById<View>(R.id.include_orange_hint_post_recycler).visibility = View.GONE
        }
        if (postAuthorSayBean.edit_range.text.reason.length > 0){
            findViewById<View>(R.id.include_orange_hint_post_desc).findViewById<TextView>(R.id.tv_orange_hint).setText(postAuthorSayBean.edit_range.text.reason)
            findViewById<View>(R.id.include_orange_hint_post_desc).visibility = View.VISIBLE
        }else{
            findViewById<View>(R.id.include_orange_hint_post_desc).visibility = View.GONE
        }

        // Replaces the interim listener from clickSubmitAuthorSayInfo with the full submit flow,
        // here with type_submit 1.
        clickSubmitWorkInfo(type_submit)



    }
    //发布
    private fun clickSubmitWorkInfo(type_submit:Int) {

        // All buckets and the post picture list are cleared at the start of every tap. Without
        // this, a second tap after a failed request would send each picture twice.
        findViewById<com.cytetro.cytetro.widget.PrimaryButton>(R.id.tv_publish).setOnClickListener {
            if (checkFillContentHasEdit()){
                us.clear()
                ls.clear()
                urlList.clear()
                localList.clear()
                publishFileEntities.clear()
                modifyPostAuthorSayEditInfoEntity.pics.clear()
                // Label ids are rebuilt from the current selection before the request is built.
                dealLabelList()
                DialogUtil.showLoading("发布中")

                // Only work mode handles the work's own media. Hosted items go to us and local
                // ones to ls.
                if (type_submit == 0){
                    LogUtils.e("aaaaaalocalWorkList111",localWorkList.size.toString())
                    if (localWorkList.isNotEmpty()){
                        modifyWorkEditInfoEntity.pics.clear()
                        LogUtils.e("aaaaaalocalWorkList",localWorkList.size.toString())
                        for (p in localWorkList){
                            LogUtils.e("aaaaaalocalWorkList",p.realPath)
                            if (p.realPath.startsWith("http")){
                                LogUtils.e("aaaaaalocalWorkList a",p.realPath)
                                us.add(p)
                            }else{
                                LogUtils.e("aaaaaalocalWorkList b",p.realPath)
                                ls.add(p)
                            }
                        }
                        if (ls.isNotEmpty()){
                            LogUtils.e("aaaaaalocalWorkList ls.isNotE",ls.size.toString())
                            // Local work images are queued for upload with the work picture type.
                            // The list returned replaces publishFileEntities.
                            publishFileEntities = OssUploadUtils.dealFilesEntity(
                                ls,
                                publishFileEntities,
                                OssUploadUtils.PIC_TYPE_WORK
                            )
                        }
                        if (us.isNotEmpty()){
                            LogUtils.e("modify111 3 12")
                            // Hosted work images become PicsEntity with pic_type 1, size 0 by 0,
                            // and the fingerprint already on the media. Each is added to both
                            // request entities.
                            for (u in us){
                                var p = PicsEntity()
                                p.pic_type = 1
                                p.pic_url = TextUtil.getImgUriString(u.realPath)
                                p.width = 0
                                p.height = 0
                                p.finger_print = u.fingerPrint
                                modifyWorkEditInfoEntity.pics.add(p)
                                modifyPostAuthorSayEditInfoEntity.pics.add(p)
                            }
                        }
                    }


                }





                if (postAdapterStatus&&mAdapter.data != null&& mAdapter.data.size>0){
                    modifyWorkEditInfoEntity.work_author_say?.pics?.clear()

                    for (p in mAdapter.data){
                        if (p.realPath.startsWith("http")
                        ){
                            urlList.add(p)
                        }else{
                            localList.add(p)
                        }
                    }
                    if (localList.size>0){
                        publishFileEntities =
                            OssUploadUtils.dealFilesEntity(
                                localList,
                                publishFileEntities,
                                OssUploadUtils.PIC_TYPE_DYNAMIC
                            )
                        LogUtils.e("aaaamData", "图片上传"+publishFileEntities.size)
                    }
                    if (urlList.isNotEmpty()){
                        for (u in urlList){
                            var p = PicsEntity()
                            p.pic_type = 2
                            p.pic_url = TextUtil.getImgUriString(u.realPath)
                            p.width = 0
                            p.height = 0
                            // Unlike work images, the fingerprint for a hosted dynamic image is
                            // computed from its path here.
                            p.finger_print = OssUploadUtils.getFileFingerPrint(this,u.realPath)
                            modifyWorkEditInfoEntity.pics.add(p)
                            // work_author_say is created on first need, so hosted author-say
                            // pictures always have a list to join.
                            if (modifyWorkEditInfoEntity.work_author_say == null){
                                modifyWorkEditInfoEntity.work_author_say = WorkAuthorSayEntity()
                                modifyWorkEditInfoEntity.work_author_say?.pics = mutableListOf<PicsEntity>()
                            }
                            modifyWorkEditInfoEntity.work_author_say?.pics?.add(p)
                            modifyPostAuthorSayEditInfoEntity.pics.add(p)
                        }
                    }



                }

                clickDoneAndRequest()

            }


        }

    }

    private fun clickDoneAndRequest(){
        // The cases are as follows. Work mode with no files sends editWorkInfo directly. Post mode
        // with no files sends addPostEditSubmit directly. For example, post mode with one new
        // local image goes through getSts first.
        if (type_submit == 0 || publishFileEntities.isNotEmpty()){
            LogUtils.e("publishFileEntities.size ",publishFileEntities.size.toString())
            // When there are local files, an STS credential is requested first, and the edit
            // request is deferred to the upload completion in getStsSuccess.
            if (publishFileEntities.isNotEmpty()){

                mPresenter.getSts(publishFileEntities)
            }else{
                mMinePresenter.editWorkInfo(modifyWorkEditInfoEntity)

            }
        }else{
            mMinePresenter.addPostEditSubmit(modifyPostAuthorSayEditInfoEntity)
        }



    }
    /**
     * Nothing is uploaded or sent when the credential list is null or empty.
     */
    override fun getStsSuccess(stsBeans: StsListBean) {
        if (!stsBeans.list.isNullOrEmpty()){
            // Work files (ls) come before author-say files (localList). This is the same order in
            // which clickSubmitWorkInfo added them to publishFileEntities.
            val allImaglist: MutableList<LocalMedia> = mutableListOf()
            allImaglist.addAll(ls)
            allImaglist.addAll(localList)

            // An upload failure goes to showError, which closes the loading dialog.
            OssUploadUtils.setUploadFailedListener { showError(it, 0) }
            OssUploadUtils.externalUploadFiles(stsBeans, allImaglist, publishFileEntities,1,0) {
                if (type_submit == 0){
                    // Uploaded pictures join the work's; those of the author's words also its note.
                    modifyWorkEditInfoEntity.pics.addAll(it)
                    // Only pictures of the dynamic type are copied into the author-say list.
                    modifyWorkEditInfoEntity.work_author_say?.pics?.addAll(it.filter { p -> p.pic_type == OssUploadUtils.PIC_TYPE_DYNAMIC })
                    mMinePresenter.editWorkInfo(modifyWorkEditInfoEntity)
                }else{
                    modifyPostAuthorSayEditInfoEntity.pics.addAll(it)
                    mMinePresenter.addPostEditSubmit(modifyPostAuthorSayEditInfoEntity)
                }
            }
            OssUploadUtils.setUploadSuccessListener{ detailsBean, files ->
                LogUtils.e("aaaaapicPath","$detailsBean$files")
            }
            OssUploadUtils.setUploadedCallbackListener {
            }

        }

    }

    /**
     * After a work edit, the app returns to the main screen and posts MsgModifyWorkEvent for
     * subscribers to refresh. The loading dialog is then closed.
     */
    override fun editWorkInfoSuccess(workIdBean: WorkIdBean) {
        super.editWorkInfoSuccess(workIdBean)
        IntentUtils.intentToMain(this)
        EventBus.getDefault().post(MsgModifyWorkEvent())
        ToastUtils.showToast(this,"修改成功")
        DialogUtil.hideLoading()
    }

    /**
     * After a post edit, only this page closes. The loading dialog shown at submit is then hidden.
     */
    override fun addPostEditSubmitSuccess(postIdBean: PostIdBean) {
        super.addPostEditSubmitSuccess(postIdBean)
        finish()
        ToastUtils.showToast(this,"修改成功")
        DialogUtil.hideLoading()
    }

    /**
     * Intent extra keys that callers use to pass data into initData.
     */
    companion object {
        const val WORK_MEDIA = "WORK_MEDIA"
        const val TYPE_MODIFY_WORK_WITH_DYNAMIC = "TYPE_MODIFY_WORK_WITH_DYNAMIC"
        const val BEAN_EDIT = "workDetailEditBean"
        const val ENTITY_EDIT = "workDetailEditentity"
    }

    /**
     * An empty value selects work-edit mode in start.
     */
    var post_id = ""
    lateinit var workDetailEditBean: WorkDetailEditBean
    /**
     * Two request payloads, one for each mode. Both receive text and pictures, but each submit
     * sends only the one matching type_submit.
     */
    var modifyWorkEditInfoEntity = ModifyWorkEditInfoEntity()
    var modifyPostAuthorSayEditInfoEntity = PostAuthorSayEditInfoEntity()
    var postEditInfoEntity = PostEditWorkInfo()

    /**
     * localList holds local author-say images, and urlList holds the hosted ones. Both are
     * refilled on each submit.
     */
    var localList = mutableListOf<LocalMedia>()
    /**
     * The work's own media from the intent. Work mode reads it for the thumbnail and splits it on
     * submit.
     */
    var localWorkList = mutableListOf<LocalMedia>()
    var urlList = mutableListOf<LocalMedia>()

    /**
     * us holds hosted work media and ls holds local work media. ls is later merged into the upload
     * list in getStsSuccess.
     */
    var us = mutableListOf<LocalMedia>()
    var ls = mutableListOf<LocalMedia>()

    /**
     * 0 means a work edit and 1 means an author-say post edit. start sets it, and the submit and
     * upload callbacks read it.
     */
    var type_submit = 0

    /**
     * The button is enabled from the start, so checkFillContentHasEdit is what blocks an unchanged
     * submit.
     */
    fun initBottomView() {
        findViewById<com.cytetro.cytetro.widget.PrimaryButton>(R.id.tv_publish).setBtnEnable()
        findViewById<PrimaryButton>(R.id.tv_publish).text = "提交修改"
    }


    /**
     * Only closes the loading dialog, so the user can tap submit again.
     */
    override fun showError(msg: String, errorCode: Int) {
        DialogUtil.hideLoading()
    }

    /**
     * Shows the status view's error state with the retry listener, after closing the loading
     * dialog.
     */
    override fun showErrorView(msg: String, errorCode: String) {
        DialogUtil.hideLoading()
        mLayoutStatusView?.showDetailError(errorCode, msg, mRetryClickListener)
    }

    // 处理标签信息
    fun dealLabelList(){
        // Only ids are sent, in selection order. If labels_post is null, no ids are written.
        modifyWorkEditInfoEntity.labels_post?.clear()
        for (d in tagLabelSelectedResult){
            modifyWorkEditInfoEntity.labels_post?.add(d.label_id)
        }
    }

    override fun getPageName(): String {
        return ""
    }

    /**
     * Detaching after super.onDestroy stops late presenter callbacks from touching this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        mMinePresenter.detachView()

    }

    /**
     * The checks run in this order: text, picture count, any local picture, then labels. For
     * example, with unchanged text and three pictures where one was swapped for a newly picked
     * local file, the count matches and the third check returns true.
     */
    fun checkFillContentHasEdit():Boolean{
        // The checks return at the first detected change and switch the button to its enabled
        // style. Otherwise a toast asks the user to change the flagged content, and false blocks
        // submission. A work edit (type_submit 0) loads no post to compare with, so it passes.
        if (!this::postAuthorSayBean.isInitialized) return true
        if (findViewById<EditText>(R.id.edt_content).text.toString() != postAuthorSayBean.edit_range.text.content){
            LogUtils.e("aaaa1","checkFillContentHasEdit")
            findViewById<com.cytetro.cytetro.widget.PrimaryButton>(R.id.tv_publish).setBtnEnableStyle()
            return true
        }

        // A count difference covers both added and removed pictures. A count difference alone is
        // enough to allow the submit.
        if (this::postAuthorSayBean.isInitialized && mAdapter.data.size != postAuthorSayBean.edit_range.pic.content.size ){

            LogUtils.e("aaaa12","checkFillContentHasEdit"+mAdapter.data.size)
            LogUtils.e("aaaa12","checkFillContentHasEdit"+postAuthorSayBean.edit_range.pic.content.size)
            LogUtils.e("aaaa12","checkFillContentHasEdit"+mediaDynamicSelectorFiles.size)
            findViewById<com.cytetro.cytetro.widget.PrimaryButton>(R.id.tv_publish).setBtnEnableStyle()
            return true
        }

        // A path not starting with http is a newly picked image. This case returns true without
        // changing the button style.
        for (d in mAdapter.data){
            if (!d.realPath.startsWith("http")){
                return true
            }
        }

        // The comparison uses list equality, so a reordered selection counts as a change.
        if (this::postAuthorSayBean.isInitialized && tagLabelSelectedResult != postAuthorSayBean.edit_range.label.content){
            LogUtils.e("aaaa2","checkFillContentHasEdit")
            findViewById<com.cytetro.cytetro.widget.PrimaryButton>(R.id.tv_publish).setBtnEnableStyle()
            return true
        }

        // Reached only when nothing differs from the loaded post. The false result stops the
        // submit handler before any request is made.
        ToastUtils.showToast(this,"请修改违规信息")
        return false
    }
}
