/*
 * Shows the original pictures of one work in a swipeable pager with a synced thumbnail strip, and
 * saves the current picture to the device with a progress bar. initData reads the intent extras,
 * start asks the presenter for the picture list by work_id, and getOriDownloadSuccess builds the
 * pager, the strip and the download button from that one list. Because both adapters get the same
 * pics_list, a pager position and a thumbnail position point to the same picture. isDownloading
 * and currentDownloadIndex are shared by the page-change callback and the download listener, so a
 * finished download only updates the button if the user is still on the page it started from.
 */
package com.cytetro.cytetro.home.view

import android.Manifest
import android.graphics.Rect
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.DownloadPicAdapter
import com.cytetro.cytetro.home.adapter.DownloadPicTabAdapter
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseTitleActivity
import com.cytetro.cytetro.publish.bean.OriPicDownload
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.ZzHorizontalProgressBar
import com.luck.picture.lib.basic.PictureMediaScannerConnection
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.utils.DownloadFileUtils
import pub.devrel.easypermissions.EasyPermissions

class LoadBigPicActivity : BaseTitleActivity(), MineContract.View {
    /**
     * Created on first access; attached to this view in initView and detached in onDestroy.
     */
    val mPresenter: MinePresenter by lazy {
        MinePresenter()
    }

    var poster:String=""
    var work_id:String=""
    var size:String=""
    var viewPagerAdapter=DownloadPicAdapter()
    var tabAdapter=DownloadPicTabAdapter()
    
    // 下载状态标记
    private var isDownloading = false
    /**
     * Pager index captured when download is clicked; -1 until the first click, and compared with
     * the current page in onSuccess.
     */
    private var currentDownloadIndex = -1
    
    override fun getTitleText(): String {
        return ""
    }

    override fun layoutId(): Int {
       return R.layout.activity_load_big_pic
    }

    /**
     * Each extra is copied only when present, so a missing extra leaves the field as an empty
     * string.
     */
    override fun initData() {
        if(intent.getStringExtra(POSTER)!=null){
            poster="${intent.getStringExtra(POSTER)}"
        }
        if(intent.getStringExtra(WORK_ID)!=null){
            work_id="${intent.getStringExtra(WORK_ID)}"
        }
        if(intent.getStringExtra(SIZE)!=null){
            size="${intent.getStringExtra(SIZE)}"
        }

    }

    override fun initView() {
        super.initView()

        mPresenter.attachView(this)
    }

    /**
     * Runs when the presenter delivers the picture list; the click handler closes over this list,
     * so downloads always use the latest delivered data.
     */
    override fun getOriDownloadSuccess(oriPicDownload: OriPicDownload) {
        super.getOriDownloadSuccess(oriPicDownload)
        initViewPager(oriPicDownload)
        initBottomTab(oriPicDownload)
        findViewById<RelativeLayout>(R.id.rl_download).setOnClickListener {
            if(PermissionChecker.isCheckWriteExternalStorage(this)){
                currentDownloadIndex = findViewById<ViewPager2>(R.id.big_pic_viewpager).currentItem
                // getOrNull gives null for an index past the list, and the handler then returns
                // before the button is disabled. With 3 pictures on page 2, pics_list[2].org_url
                // is saved.
                downloadPic(oriPicDownload.pics_list.getOrNull(currentDownloadIndex)?.org_url ?: return@setOnClickListener)
                // 点击下载后禁用按钮，防止重复点击
                findViewById<RelativeLayout>(R.id.rl_download).isEnabled = false
            }else{
                // Without write permission, shows the explanation dialog and also requests
                // WRITE_EXTERNAL_STORAGE with request code 0.
                val explainMessage = getString(R.string.permission_save_file)
                showPermissionDialog(explainMessage)
                val needPermission = "此功能需要申请写入内存权限，否则无法正常使用，是否打开设置"
                EasyPermissions.requestPermissions(
                    this,  //上下文，传 this
                    needPermission,  //提示文字
                    0,  //申请的code，回调有用
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
    }

    private fun initViewPager(oriPicDownload: OriPicDownload) {
        findViewById<View>(R.id.include_title_bar).findViewById<TextView>(R.id.tv_title).setText(oriPicDownload.work_title)
        findViewById<ViewPager2>(R.id.big_pic_viewpager).setAdapter(viewPagerAdapter)
        viewPagerAdapter.setNewInstance(oriPicDownload.pics_list)
        // Keeps the strip's highlight on the shown page; notifyDataSetChanged redraws every
        // thumbnail so the old highlight clears.
        findViewById<ViewPager2>(R.id.big_pic_viewpager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tabAdapter.selectIndex = position
                tabAdapter.notifyDataSetChanged()
                
                // 切换页面时重置下载状态，但避免在下载过程中重置
                if (!isDownloading) {
                    resetDownloadState()
                }
            }
        })
    }

    private fun initBottomTab(oriPicDownload: OriPicDownload) {
        // The count check stops repeated success callbacks from stacking spacing decorations; the
        // one added keeps the first call's list for its size check.
        if (findViewById<RecyclerView>(R.id.big_pic_tab).getItemDecorationCount()==0) {
            findViewById<RecyclerView>(R.id.big_pic_tab).addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // 缩略图之间留出间距，最后一项除外
                    if (parent.getChildAdapterPosition(view) < oriPicDownload.pics_list.size - 1) {
                        // 8dp gap in pixels, e.g. density 2.75 gives 22px.
                        outRect.right = (8 * parent.resources.displayMetrics.density).toInt()
                    }
                }
            })
        }
        findViewById<RecyclerView>(R.id.big_pic_tab).setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        findViewById<RecyclerView>(R.id.big_pic_tab).setAdapter(tabAdapter)
        tabAdapter.setNewInstance(oriPicDownload.pics_list)
        // Setting the pager item fires onPageSelected, which moves the highlight, so the strip
        // need not update itself here.
        tabAdapter.setOnItemClickListener { adapter, view, position ->
            findViewById<ViewPager2>(R.id.big_pic_viewpager).setCurrentItem(position)
        }
        // With one picture (or none) the strip and its divider line are hidden.
        if(tabAdapter.data.size<=1){
            findViewById<RecyclerView>(R.id.big_pic_tab).setVisibility(View.GONE)
            findViewById<View>(R.id.line).setVisibility(View.GONE)
        }
    }

    override fun start() {
        mPresenter.getOriDownload(work_id)
    }

    private fun downloadPic(path: String) {
        // The query string is dropped before checking the extension, e.g. "a/b.PNG?x=1" becomes
        // "a/b.PNG", which lowercases to ".png" and gives image/png; any other extension falls
        // back to image/jpeg.
        val mimeTypeUrl = if (path.contains("?")) path.split("?")[0] else path
        // 根据文件扩展名确定MIME类型
        val mimeType = when {
            mimeTypeUrl.lowercase().endsWith(".heic") -> "image/heic"
            mimeTypeUrl.lowercase().endsWith(".png") -> "image/png"
            mimeTypeUrl.lowercase().endsWith(".jpg") -> "image/jpeg"
            mimeTypeUrl.lowercase().endsWith(".jpeg") -> "image/jpeg"
            else -> "image/jpeg"
        }

        // Set before the save starts, so page switches during it do not reset the button.
        isDownloading = true
        DownloadFileUtils.saveLocalFileForProgress(this, path, mimeType, object : DownloadFileUtils.OnSaveFileListener {
            override fun onSuccess(realPath: String?) {
                // 检查是否是当前页面的下载完成
                if (currentDownloadIndex == findViewById<ViewPager2>(R.id.big_pic_viewpager).currentItem) {
                    isDownloading = false
                    // 下载成功，状态设为"下载完成"
                    findViewById<TextView>(R.id.tv_download_text).setText("下载完成")
                    // Progress 0 after success, while the idle state uses 100, so a finished
                    // download looks different from idle.
                    findViewById<ZzHorizontalProgressBar>(R.id.progress_two_level).setProgress(0)
                } else {
                    // 如果切换了页面，重置状态
                    resetDownloadState()
                }
                ToastUtils.showToast(this@LoadBigPicActivity, "下载完成")
                PictureMediaScannerConnection(this@LoadBigPicActivity, realPath.toString())
            }

            override fun onProgress(progress: Int) {
                // The max is reapplied on every callback, so progress is read as a percentage from
                // 0 to 100.
                findViewById<ZzHorizontalProgressBar>(R.id.progress_two_level).setMax(100)
                findViewById<ZzHorizontalProgressBar>(R.id.progress_two_level).setProgress(progress)
                // 下载中，状态设为"下载中"
                findViewById<TextView>(R.id.tv_download_text).setText("下载中 $progress%")
            }

            override fun onFailed(errorMsg: String?) {
                // 下载失败，重置状态
                resetDownloadState()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    companion object {
        const val POSTER = "poster"
        const val WORK_ID = "WORK_ID"
        const val SIZE = "SIZE"
    }
    
    /**
     * Restores the idle label, a full bar and an enabled button; called on page change when idle,
     * on success from another page, and on failure.
     */
    private fun resetDownloadState() {
        // 重置下载状态
        isDownloading = false
        findViewById<TextView>(R.id.tv_download_text).setText("下载并保存")
        findViewById<ZzHorizontalProgressBar>(R.id.progress_two_level).setMax(100)
        findViewById<ZzHorizontalProgressBar>(R.id.progress_two_level).setProgress(100) // 满进度表示空闲状态
        findViewById<RelativeLayout>(R.id.rl_download).isEnabled = true
    }
}
