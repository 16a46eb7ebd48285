/*
 * Hosts a CustomPreviewFragment for previewing media. initView reads the extras written by
 * MeOnPreviewInterceptListener in PicSelect3TitleActivity, passes them to the fragment and injects
 * it into this activity, and the back key closes the activity.
 */
package com.cytetro.cytetro.home.view

import android.os.Bundle
import android.view.KeyEvent

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.fragment.CustomPreviewFragment
import com.cytetro.cytetro.library.base.BaseActivity
import com.luck.picture.lib.basic.FragmentInjectManager
import com.luck.picture.lib.entity.LocalMedia

class PreviewActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_preview
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
    }

    override fun initData() {
    }

    override fun initView() {
        // Extras, the album name and the data list are asserted non-null, so starting this
        // activity without the bundle built by the preview listener throws.
        val bundle: Bundle = intent.extras!!
        val isBottomPreview: Boolean = bundle.getBoolean("isBottomPreview")
        val currentAlbumName: String = bundle.getString("currentAlbumName")!!
        val isShowCamera: Boolean = bundle.getBoolean("isShowCamera")
        val position: Int = bundle.getInt("position")
        val totalNum: Int = bundle.getInt("totalNum")
        val page: Int = bundle.getInt("page")
        val currentBucketId: Long = bundle.getLong("currentBucketId")
        val data: ArrayList<LocalMedia> = bundle.getParcelableArrayList<LocalMedia>("data")!!
        val fragment: CustomPreviewFragment = CustomPreviewFragment.newInstance()
        fragment.setInternalPreviewData(
            isBottomPreview, currentAlbumName, isShowCamera, position, totalNum,
            page, currentBucketId, data
        )
        // Injected under CustomPreviewFragment.TAG.
        FragmentInjectManager.injectFragment(
            this,
            CustomPreviewFragment.TAG, fragment
        )
    }

    override fun start() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes the activity directly and reports the key as unhandled instead of passing it
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
