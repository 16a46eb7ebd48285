/*
 * Shows a media picker with a tab strip over a ViewPager. The tabs are the picture selector, an
 * optional draft box and local file browsing, kept in the same order in mTitleDataList and the
 * fragment list so that a tab index matches its page. Intent extras read in initData decide which
 * tabs exist, the selection limit and where results go. When the selector finishes, onSelectFinish
 * fingerprints each chosen item and then either returns the items to the caller for single-image
 * replacement or opens a publish screen. initIndicator must run before initViewpager, because the
 * folder listener installed there updates the navigator that initIndicator sets.
 */
package com.cytetro.cytetro.home.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.CommonViewpagerAdapter
import com.cytetro.cytetro.home.fragment.BrowseLocalFileFragment
import com.cytetro.cytetro.home.fragment.DraftBoxFragment
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.OssUploadUtils
import com.cytetro.cytetro.widget.GlideEngine
import com.kongzue.dialogx.interfaces.BaseDialog
import com.luck.picture.lib.PictureSelectorFragment
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.immersive.ImmersiveManager
import com.luck.picture.lib.interfaces.OnPreviewInterceptListener
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle

import java.util.ArrayList

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Implements IBridgePictureBehavior so the selector fragment built in createPicSelectorFragment
 * reports its outcome through onSelectFinish.
 */
class PicSelect3TitleActivity : BaseActivity(), IBridgePictureBehavior {

    private var isHideDraftBox: Boolean = false
    private var maxSelectNum: Int = 0

    private var isChangeImage: Boolean = false
    private var keyFrom: Int = 0
    /**
     * Stays -1 unless the caller passes KEY_CHANGE_IMG_POSITION, and is sent back unchanged
     * alongside the replacement media.
     */
    private var changePosition: Int = -1

    /**
     * Assigned only in createPicSelectorFragment, which initViewpager calls; reading it earlier,
     * for example from a tab click, throws UninitializedPropertyAccessException.
     */
    lateinit var selectorFragment: com.luck.picture.lib.PictureSelectorFragment

    companion object {
        /**
         *是否隐藏草稿箱
         */
        const val KEY_IS_HIDE_DRAFT_BOX = "key_is_hide_draft_box"
        /**
         * 需要选择图片的类别
         */
        const val KEY_FROM = "key_from"
        /**
         * 选择完成后进入群组发布
         */
        const val KEY_FROM_GROUP: Int = 1
        /**
         *最大选择的图片数
         */
        const val KEY_MAX_SELECT_NUM = "key_max_select_num"
        /**
         *需要修改单张图片
         */
        const val KEY_CHANGE_IMG = "key_change_img"

        /**
         *需要修改的图片的位置
         */
        const val KEY_CHANGE_IMG_POSITION = "key_change_img_position"
    }

    /**
     * Element 0 is the selector tab's title and is overwritten with the chosen album folder name
     * by the listener set in createPicSelectorFragment.
     */
    private var mTitleDataList: Array<String> = arrayOf("最近项目", "草稿箱", "浏览本地文件")

    override fun layoutId(): Int {
        return R.layout.activity_pic_select3_title
    }

    override fun initData() {
        isHideDraftBox = intent.getBooleanExtra(KEY_IS_HIDE_DRAFT_BOX, false)
        // A caller that omits the extra gets a limit of 15 items, which createPicSelectorFragment
        // passes to setMaxSelectNum.
        maxSelectNum = intent.getIntExtra(KEY_MAX_SELECT_NUM, 15)
        isChangeImage = intent.getBooleanExtra(KEY_CHANGE_IMG, false)
        changePosition = intent.getIntExtra(KEY_CHANGE_IMG_POSITION, -1)
        // Any value other than KEY_FROM_GROUP, including the default 0, routes a finished
        // selection to the work publish screen.
        keyFrom = intent.getIntExtra(KEY_FROM, 0)
    }

    override fun initView() {
        // Applied here and again after a cancelled selection, so the status bar stays translucent
        // after the selector returns.
        setTranslucentStatusBar()

        findViewById<ImageView>(R.id.img_page_close).setOnClickListener {
            finish()
        }
        ImmersiveManager.immersiveAboveAPI23(
            this,
            ContextCompat.getColor(this, R.color.white),
            ContextCompat.getColor(this, R.color.white), false
        )
        // initIndicator must come first: initViewpager builds the selector whose folder listener
        // calls notifyDataSetChanged on the navigator that initIndicator installs.
        initIndicator()
        initViewpager()
    }

    override fun start() {}

    private fun initIndicator() {
        // Rebuilt on each call so the title list drops the draft box entry exactly when
        // initViewpager leaves out DraftBoxFragment, keeping two or three tabs aligned with their
        // pages.
        mTitleDataList = arrayOf("最近项目", "草稿箱", "浏览本地文件")
        if (isHideDraftBox) {
            mTitleDataList = arrayOf("最近项目", "浏览本地文件")
        }
        val commonNavigator = CommonNavigator(this)
        // Places the selected tab at 65 percent of the strip's width when the navigator scrolls.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return if (mTitleDataList != null) mTitleDataList.size else 0
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = SimplePagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = resources.getColor(R.color.textNormal, null)
                colorTransitionPagerTitleView.selectedColor = resources.getColor(R.color.textPrimary, null)
                colorTransitionPagerTitleView.isSelectBold = true
                // Only the selector tab gets a trailing icon, marking that tapping it again opens
                // the album folder list.
                if (index == 0) {
                    var drawableRight =
                        ContextCompat.getDrawable(this@PicSelect3TitleActivity, R.drawable.list_icon03)
                    // Bounds are a third of the drawable's intrinsic size; for example, a 48 by 48
                    // px icon is drawn at 16 by 16 px.
                    drawableRight?.setBounds(
                        0,
                        0,
                        drawableRight.intrinsicWidth / 3,
                        drawableRight.intrinsicHeight / 3
                    );
                    colorTransitionPagerTitleView.setCompoundDrawables(null, null, drawableRight, null)
                    colorTransitionPagerTitleView.compoundDrawablePadding = DisplayManagerUtil.dip2px(2f)
                }
                var title: String
                // Titles longer than six characters are cut to six plus "...", so a folder named
                // "Screenshots" shows as "Screen...". The fixed tab titles are six characters or
                // fewer and stay whole.
                if(mTitleDataList[index].length > 6){
                    title=mTitleDataList[index].subSequence(0,6).toString()+"..."
                }else{
                    title=mTitleDataList[index]
                }
                colorTransitionPagerTitleView.text = title
                
                colorTransitionPagerTitleView.setOnClickListener {
                    // Tapping the selector tab while its page is already showing opens the album
                    // folder popup under the selector's title bar instead of switching pages; any
                    // other tap moves the ViewPager to that tab.
                    if (findViewById<ViewPager>(R.id.view_pager).currentItem == 0 && index == 0) {
                        selectorFragment?.apply {
                            albumListPopWindow?.showAsDropDown(titleBar)
                        }
                    } else {
                        findViewById<ViewPager>(R.id.view_pager).currentItem = index
                    }
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // Draws a fixed 8 dp by 4 dp bar with 3 dp rounded corners, offset 6 dp from the
                // bottom.
                indicator.setYOffset(UIUtil.dip2px(context, 6.0).toFloat())
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 8.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                // The line's leading edge accelerates and its trailing edge decelerates, giving a
                // stretch effect while the pages slide.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(resources.getColor(R.color.primary, null))
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(commonNavigator)
    }

    private fun initViewpager() {
        val fragmentLocalFile = BrowseLocalFileFragment.newInstance("浏览本地文件")
        val mFragments = ArrayList<Fragment>()
        // The selector page must be at index 0, because both the tab click handler and the folder
        // listener treat tab 0 as the selector.
        mFragments.add(createPicSelectorFragment())
        if (!isHideDraftBox) {
            // Inserted between the selector and the local file page, matching the title order set
            // in initIndicator.
            DraftBoxFragment.newInstance("DRAFT_SOURCE_TYPE_PUBLISH")?.let { mFragments.add(it) }
        }
        fragmentLocalFile?.let { mFragments.add(it) }
        findViewById<ViewPager>(R.id.view_pager).adapter =
            supportFragmentManager?.let {
                CommonViewpagerAdapter(
                    it, mFragments
                )
            }
        // With at most three pages, a limit of 3 keeps every page in memory, so the selector keeps
        // its state while other tabs are shown.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 3
        // Links page swipes and tab selection in both directions.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magic_indicator),
            findViewById<ViewPager>(R.id.view_pager)
        )
    }

    override fun onSelectFinish(result: PictureCommonFragment.SelectorResult?) {
        // A null result matches neither branch and is ignored.
        if (result?.mResultCode == Activity.RESULT_OK) {
            val selectList: ArrayList<LocalMedia> =
                PictureSelector.obtainSelectorList(result.mResultData)
            selectList.forEach {
                // Each item receives a fingerprint computed from its real path before it is handed
                // on, so later screens get media with fingerprints already set.
                it.fingerPrint = OssUploadUtils.getFileFingerPrint(this, it.realPath)
                LogUtils.e("aaarealff", it.realPath)
                LogUtils.e("aaarealff", it.fingerPrint)
            }
            // Replacement mode returns the list under "media" together with the original position,
            // then closes this screen instead of opening a publish flow.
            if (isChangeImage) {
                val intent = Intent()
                intent.putParcelableArrayListExtra("media", selectList)
                intent.putExtra(KEY_CHANGE_IMG_POSITION, changePosition)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                if (keyFrom == KEY_FROM_GROUP) {
                    IntentUtils.intentToPublishGroupOrEdit(
                        this,
                        selectList
                    )
                } else {
                    IntentUtils.intentToPublishWork(this, selectList)
                }
            }
        } else if (result?.mResultCode == Activity.RESULT_CANCELED) {
            Log.i(
                "com.luck.pictureSelector.InjectFragmentActivity",
                "onSelectFinish PictureSelector Cancel"
            )
            // Restores the translucent status bar after the selector cancels.
            setTranslucentStatusBar()
        }
    }

    private fun setTranslucentStatusBar() {
        ImmersiveManager.translucentStatusBar(this, true)
    }

    private fun createPicSelectorFragment(): Fragment {
        // 动态自定义相册主题
        val selectorStyle = PictureSelectorStyle()

        // 相册标题栏样式
        val whiteTitleBarStyle = TitleBarStyle()
        whiteTitleBarStyle.titleBarLineColor =
            ContextCompat.getColor(BaseDialog.getContext(), R.color.white)
        whiteTitleBarStyle.isDisplayTitleBarLine = true
        // The selector's own title bar is hidden; the tab strip above it serves as the title, and
        // tab 0 opens the folder list.
        whiteTitleBarStyle.isHideTitleBar = true
        whiteTitleBarStyle.titleVisible = false

        // 底部导航条样式
        val whiteBottomNavBarStyle = BottomNavBarStyle()
        whiteBottomNavBarStyle.isCompleteCountTips = false
        // 禁用完成按钮提示选中数量文案
        whiteBottomNavBarStyle.bottomNarBarHeight = DisplayManagerUtil.dip2px(this, 59f)

        // 相册主体样式
        val selectMainStyle = SelectMainStyle()
        // Checked items show their selection order as a number, both in the grid and in the
        // preview.
        selectMainStyle.isSelectNumberStyle = true
        selectMainStyle.isPreviewSelectNumberStyle = true
        selectMainStyle.selectBackground = R.drawable.check_style_pic
        selectMainStyle.selectNormalBackgroundResources = R.drawable.bg_btn_primary_trans_12radius
        selectMainStyle.mainListBackgroundColor=getColor(R.color.background)
        selectMainStyle.statusBarColor = getColor(R.color.white)
        selectMainStyle.previewBackgroundColor = getColor(R.color.background)
        // The confirm button reads the same text whether or not anything is selected.
        selectMainStyle.selectNormalText = "下一步"
        selectMainStyle.selectText = "下一步"
        selectMainStyle.selectTextColor = ContextCompat.getColor(
            BaseDialog.getContext(),
            R.color.textPrimary
        )
        selectMainStyle.selectNormalTextColor=getColor(R.color.textPrimary)
        selectMainStyle.adapterItemSpacingSize = 10
        selectMainStyle.adapterPreviewGalleryBackgroundResource=R.color.white

        selectorStyle.apply {
            titleBarStyle = whiteTitleBarStyle
            bottomBarStyle = whiteBottomNavBarStyle
            this.selectMainStyle = selectMainStyle

        }

        // 进入相册
        selectorFragment = PictureSelector.create(this)
            .openGallery(SelectMimeType.ofAll())
            .isMaxSelectEnabledMask(true)// 选择数到了时候，是否开启蒙层
            .setSelectorUIStyle(selectorStyle)
            .setImageSpanCount(3)
            .setMaxSelectNum(maxSelectNum)// 决定选中到最大值，不可以选择，点击无效
            .setPreviewInterceptListener(getPreviewInterceptListener())
            .isDisplayCamera(false)
            .setImageEngine(GlideEngine.createGlideEngine())//自定义描绘图片的方式
            .setFilterVideoMaxSecond(1)
            .isFilterSizeDuration(true)
            .needFinishActivity(true)
            .setSelectMinWidth(800)
            .setSelectMinHeight(800)
            .isGif(false)
            .setInjectLayoutResourceListener { _, resourceSource ->
                // 按资源类型返回自定义布局
                when (resourceSource) {
                    // Only resource types 1, 2, 3 and 6 are swapped for this screen's own layouts.
                    1 -> R.layout.ps_3title_fragment_selector
                    2 -> R.layout.ps_custom_fragment_preview
                    3 -> R.layout.ps_custom_item_grid_image
                    6 -> R.layout.ps_custom_album_folder_item
                    else -> 0//返回0的话使用默认
                }
            }
            .build()
        // When the user picks an album folder, the folder's name replaces the first tab title.
        // notifyDataSetChanged rebuilds the title views, so the new name is truncated and shown.
        selectorFragment.setOnPicFolderSelectListener {
            mTitleDataList[0] = it
            findViewById<MagicIndicator>(R.id.magic_indicator).navigator.notifyDataSetChanged()
        }
        return selectorFragment
    }

    /**
     * 内部预览监听器
     */
    private fun getPreviewInterceptListener(): OnPreviewInterceptListener? {
        return null
    }

    /**
     * 自定义预览监听器
     */
    private class MeOnPreviewInterceptListener : OnPreviewInterceptListener {
        override fun onPreview(
            context: Context,
            position: Int,
            totalNum: Int,
            page: Int,
            currentBucketId: Long,
            currentAlbumName: String,
            isShowCamera: Boolean,
            data: ArrayList<LocalMedia>,
            isBottomPreview: Boolean
        ) {
            // Packs every preview argument into a bundle under the keys that
            // PreviewActivity.initView reads, then starts PreviewActivity from the supplied
            // context.
            val intent = Intent(context, PreviewActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("isBottomPreview", isBottomPreview)
            bundle.putString("currentAlbumName", currentAlbumName)
            bundle.putBoolean("isShowCamera", isShowCamera)
            bundle.putInt("position", position)
            bundle.putInt("totalNum", totalNum)
            bundle.putInt("page", page)
            bundle.putLong("currentBucketId", currentBucketId)
            bundle.putParcelableArrayList("data", data)
            intent.putExtras(bundle)
            // position 当前打开 预览item所在位置
            // totalNum 当前相册总数量
            // page  当前页码
            // currentBucketId 当前bucketId
            // data  预览已加载数据集合
            context.startActivity(intent)
        }
    }

    /**
     * Ignores the requested value and always locks this screen to portrait.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
