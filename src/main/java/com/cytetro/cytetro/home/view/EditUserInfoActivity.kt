/*
 * Lets the user edit their avatar, nickname and intro. initData takes a UserInfoBean from the
 * launching intent, and initView fills the fields from it, wires the rows and asks the presenter
 * for pending change reviews. Fields under review get their click listeners replaced with toasts.
 * The avatar goes through the picker, then STS credentials, an OSS upload, changeUserInfo and
 * finally a local preview. Nickname and intro are edited in EditPageActivity and come back through
 * onActivityResult.
 */
package com.cytetro.cytetro.home.view

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.login.bean.UserChangeProcessListBean
import com.cytetro.cytetro.login.bean.UserIdBean
import com.cytetro.cytetro.login.bean.UserInfoBean
import com.cytetro.cytetro.publish.bean.PublishFileEntity
import com.cytetro.cytetro.publish.bean.StsListBean
import com.cytetro.cytetro.setSelectorStyle
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.OssUploadUtils
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.GlideEngine
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.cytetro.cytetro.util.ImageCropEngine

class EditUserInfoActivity : BaseActivity(), MineContract.View {

    /**
     * Created on first use, attached in initView and detached in onDestroy; the overridden
     * callbacks below are its View responses.
     */
    val mPresenter by lazy { MinePresenter() }

    val selectorStyle = PictureSelectorStyle()

    val STATUS_FAILING = 2

    /**
     * Each change-process entry's status is compared with this value to decide whether its field
     * is locked.
     */
    val STATUS_CHECKING = 3 //待审核

    /**
     * Set only when the picker returns a non-empty list; getStsSuccess and changeUserInfoSuccess
     * read it, so reaching them without a selection throws UninitializedPropertyAccessException.
     */
    lateinit var resultMedia: ArrayList<LocalMedia>

    /**
     * Overwritten on each selection with what OssUploadUtils.dealFilesEntity returns;
     * publishFileEntities1 is passed as that call's second argument.
     */
    var publishFileEntities: MutableList<PublishFileEntity> = ArrayList()
    var publishFileEntities1: MutableList<PublishFileEntity> = ArrayList()


    /**
     * Stays uninitialized when the intent carries no extra, which initView checks with
     * isInitialized.
     */
    lateinit var userInfoBean: UserInfoBean

    override fun layoutId(): Int {
        return R.layout.activity_edit_user_info
    }

    override fun initData() {
        // initView's isInitialized check only sees this value if initData has already run.
        val userInfo = intent.getParcelableExtra<UserInfoBean>(USER_INFO_BEAN)
        if (userInfo != null) {
            userInfoBean = userInfo
        }

    }

    override fun initView() {
        mPresenter.attachView(this)

        // The response handler replaces the row listeners set below, so it must land after them
        // for the review locks to hold.
        mPresenter.getUserChangeProcess()

        // 关闭按钮
        val include_title_bar = findViewById<View>(R.id.include_title_bar)
        include_title_bar.findViewById<ImageView>(R.id.img_close).setOnClickListener {
            finish()
        }

        // Without the extra, the text views and avatar keep their layout defaults.
        if (::userInfoBean.isInitialized) {
            findViewById<TextView>(R.id.tv_name_content).text = userInfoBean.user_info.nickname
            findViewById<TextView>(R.id.tv_intro_content).text = userInfoBean.user_info.intro
            var headPhotoUrl = userInfoBean.user_info.head_photo
            val imgHead: ImageView = findViewById(R.id.img_head)
            ImageLoadUtils.loadHeadImage(this, headPhotoUrl, imgHead)
        }

        findViewById<RelativeLayout>(R.id.rl_camera).setOnClickListener {
            openSelector()
        }

        // The "page" extra tells EditPageActivity which field is being edited, and "content" seeds
        // it with the current text. The reply arrives under REQUEST_NICKNAME.
        findViewById<RelativeLayout>(R.id.rl_edit_name).setOnClickListener {
            val intent = Intent(this, EditPageActivity::class.java)
            intent.putExtra("page", "content_nickname")
            intent.putExtra("content", findViewById<TextView>(R.id.tv_name_content).text)
            startActivityForResult(intent, REQUEST_NICKNAME)
        }

        findViewById<RelativeLayout>(R.id.rl_edit_intro).setOnClickListener {
            val intent = Intent(this, EditPageActivity::class.java)
            intent.putExtra("page", "content_intro")
            intent.putExtra("content", findViewById<TextView>(R.id.tv_intro_content).text)
            startActivityForResult(intent, REQUEST_INTRO)
        }
    }

    override fun start() {
    }

    /**
     * Only entries whose status equals STATUS_CHECKING change anything. For a nickname entry with
     * status 3 and content "X", the name shows "X" in textSecondary and tapping the row shows a
     * toast instead of opening the editor. An intro entry only greys the text and keeps the old
     * content; other statuses leave the defaults in place.
     */
    override fun getUserChangeProcessSuccess(userChangeProcessListBean: UserChangeProcessListBean) {
        super.getUserChangeProcessSuccess(userChangeProcessListBean)
        for (u in userChangeProcessListBean.list) {
            if (u.field == "head_photo" && u.status == STATUS_CHECKING) {
                findViewById<RelativeLayout>(R.id.rl_camera).setOnClickListener {
                    ToastUtils.showToast(this, "头像正在审核中，请稍后修改~")
                }
            }

            if (u.field == "nickname" && u.status == STATUS_CHECKING) {
                findViewById<TextView>(R.id.tv_name_content).text = u.content
                findViewById<TextView>(R.id.tv_name_content).setTextColor(getColor(R.color.textSecondary))
                LogUtils.e("aaaa","asdasd昵称正在审核中")
                findViewById<RelativeLayout>(R.id.rl_edit_name).setOnClickListener {
                    ToastUtils.showToast(this, "昵称正在审核中，请稍后修改~")
                }
            }

            if (u.field == "intro" && u.status == STATUS_CHECKING) {
                findViewById<TextView>(R.id.tv_intro_content).setTextColor(getColor(R.color.textSecondary))
                findViewById<RelativeLayout>(R.id.rl_edit_intro).setOnClickListener {
                    ToastUtils.showToast(this, "简介正在审核中，请稍后修改~")
                }
            }
        }
    }


    /**
     * Applies the shared selector style first and the local tweaks second, so the local tweaks
     * win. It then opens an image-only gallery with three columns, one selection and cropping. The
     * result goes to MeOnResultCallbackListener.
     */
    private fun openSelector() {
        setSelectorStyle(this, selectorStyle)
        setCustomerStyle(selectorStyle)

        val selectionModel: PictureSelectionModel = PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(selectorStyle)
            .setImageSpanCount(3)
            .setMaxSelectNum(1)
            .setImageEngine(GlideEngine.createGlideEngine())
            .isMaxSelectEnabledMask(true)
            .setCropEngine(object : ImageCropEngine() {

            })
            .setInjectLayoutResourceListener(object : OnInjectLayoutResourceListener {
                // Maps the picker's resource codes 1, 2 and 3 to custom layouts and returns 0 for
                // any other code.
                override fun getLayoutResourceId(context: Context, resourceSource: Int): Int {
                    return when (resourceSource) {
                        2 -> R.layout.ps_custom_fragment_preview
                        1 -> R.layout.ps_head_fragment_selector
                        3 -> R.layout.ps_custom_item_grid_image
                        else -> 0
                    }
                }

            })
        forSelectResult(selectionModel)
    }

    /**
     * Inner so it can write resultMedia and reach mPresenter.
     */
    inner class MeOnResultCallbackListener : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>?) {
            // A null or empty result does nothing, so any earlier selection stays in resultMedia.
            if (result != null) {
                if (result.isNotEmpty()) {
                    resultMedia = result

                    publishFileEntities = OssUploadUtils.dealFilesEntity(result, publishFileEntities1, OssUploadUtils.PIC_TYPE_HEAD)

                    //获取STS凭证
                    mPresenter.getSts(publishFileEntities)
                }
            }

        }

        override fun onCancel() {
            Log.i("aaaaaa", "PictureSelector Cancel")
        }

    }

    /**
     * Uses only the first credential entry; a null or empty list skips the upload entirely.
     */
    override fun getStsSuccess(stsBeans: StsListBean) {
        super.getStsSuccess(stsBeans)
        if (stsBeans.list != null && stsBeans.list.size > 0) {
            val oss = OssUploadUtils.initOss(stsBeans.list[0])

            OssUploadUtils.setUploadFailedListener { ToastUtils.showToast(this, it) }
            OssUploadUtils.uploadHead(stsBeans.list[0], oss, resultMedia, publishFileEntities, 3, 0)

            // With a single picture, currentSize 1 and totalSize 1 are equal, so the toast shows
            // once.
            OssUploadUtils.setUploadSuccessListener { currentSize, totalSize ->
                if (currentSize == totalSize) {
                    ToastUtils.showToast(this@EditUserInfoActivity, "上传成功")

                }
            }

            // Passes the callback's value as the second argument of changeUserInfo and leaves the
            // other four empty, so the request concerns only the avatar.
            OssUploadUtils.setUploadedCallbackListener {
                mPresenter.changeUserInfo("", it, "", "", "")
            }
        }

    }

    /**
     * Shows the locally picked file's realPath rather than reloading from the server; resultMedia
     * must still hold the selection.
     */
    override fun changeUserInfoSuccess(userIdBean: UserIdBean) {
        super.changeUserInfoSuccess(userIdBean)
        val img_head = findViewById<ImageView>(R.id.img_head)
        val mediaUrl = resultMedia[0].realPath
        ImageLoadUtils.loadHeadImageWithPath(this, mediaUrl, img_head)
        ToastUtils.showToast(this, "修改头像成功")
    }

    private fun forSelectResult(selectionModel: PictureSelectionModel) {
        selectionModel.forResult(MeOnResultCallbackListener())
    }


    /**
     * Turns off numbered check marks, sets a 59dp bottom bar (converted to px for the screen) and
     * labels the confirm button.
     */
    fun setCustomerStyle(selectorStyle: PictureSelectorStyle) {
        selectorStyle.selectMainStyle.setSelectNumberStyle(false)
        //底部栏高度
        selectorStyle.bottomBarStyle.setBottomNarBarHeight(
            DisplayManagerUtil.dip2px(
                this, 59f
            )
        )

        //勾选右边文字样式
        selectorStyle.selectMainStyle.setSelectNormalText("完成")
        selectorStyle.selectMainStyle.selectText = "完成"
    }

    /**
     * A null intent yields a null result. Only RESULT_OK updates the view: for REQUEST_NICKNAME
     * with result "Tom", the name row shows "Tom". Other request codes are ignored, and nothing
     * here calls the presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = data?.getStringExtra("result")
        when(requestCode) {
            REQUEST_NICKNAME -> {
                if (resultCode == RESULT_OK) {
                    findViewById<TextView>(R.id.tv_name_content).text = result
                }
            }
            REQUEST_INTRO -> {
                if (resultCode == RESULT_OK) {
                    findViewById<TextView>(R.id.tv_intro_content).text = result
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches so that presenter callbacks arriving after destruction no longer reach this
        // view.
        mPresenter.detachView()
    }

    companion object {
        /**
         * USER_INFO_BEAN is the intent key read in initData; the REQUEST codes route
         * onActivityResult.
         */
        const val USER_INFO_BEAN = "USER_INFO_BEAN"
        const val REQUEST_NICKNAME = 101
        const val REQUEST_INTRO = 102
        const val STRING_NICKNAME = "string_nickname"
        const val STRING_INTRO = "string_intro"
        const val STRING_HEAD = "head_photo"
    }
}
