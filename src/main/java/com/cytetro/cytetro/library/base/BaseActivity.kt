/*
 * Base for the app's activities. It reports each visible period to StatisticManager under a pageId
 * shared by onResume and onPause, and unregisters from EventBus on destroy. On each finger-down it
 * hides the keyboard when the touch lands outside the focused EditText. EasyPermissions results
 * are routed back to the activity, and both outcomes dismiss one lazily created PermissionDialog.
 * Subclasses supply the layout, the setup steps and the status view used for retries.
 */
package com.cytetro.cytetro.library.base

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.cytetro.cytetro.library.view.MultipleStatusView
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.luck.picture.lib.permissions.PermissionDialog
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Base Activity: onCreate sets layoutId() as the content view, then runs initData, initView and start.
 */
abstract class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Created on first use, which may be a dismiss in a permission callback rather than a show.
     */
    private val mPermissionDialog by lazy { PermissionDialog() }

    /**
     * JvmName fixes the accessor names to mLayoutStatusView. Otherwise they would have the same
     * JVM signatures as the explicit getMLayoutStatusView and setMLayoutStatusView below.
     */
    @get:JvmName("mLayoutStatusView")
    @set:JvmName("mLayoutStatusView")
    var mLayoutStatusView: MultipleStatusView? = null //多种状态的 View 的切换
    fun getMLayoutStatusView() = mLayoutStatusView
    fun setMLayoutStatusView(view: MultipleStatusView?) {
        mLayoutStatusView = view
    }

    /**
     * 页面 id(用于统计页面停留时长)
     */
    private var pageId: Long = 0

    /**
     * Open so a subclass can supply another retry action. onCreate hands it to the status view.
     */
    open val mRetryClickListener: View.OnClickListener = View.OnClickListener {
        // 重新加载 当发生错误的时候重新加载时调用
        start()
    }

    /**
     * 加载布局
     */
    abstract fun layoutId(): Int

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化 View
     */
    abstract fun initView()

    /**
     * 开始请求
     */
    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initData()
        initView()
        start()
        // Runs after initView, so a subclass must assign mLayoutStatusView by then for retry to be
        // wired. MultipleStatusView keeps this listener as the action of its showError retry
        // button.
        mLayoutStatusView?.setOnClickListener(mRetryClickListener)
    }

    override fun onResume() {
        super.onResume()
        // A new pageId is taken on each resume. onPause ends the page with the same id, so every
        // beginPage has a matching endPage.
        pageId = System.currentTimeMillis()
        val pageName = getPageName()
        // A null page name is stored as an empty string, while beginPage still receives the raw
        // value.
        StatisticManager.currentPageName = pageName ?: ""
        StatisticManager.beginPage(pageName, pageId)
    }

    override fun onPause() {
        super.onPause()
        StatisticManager.endPage(getPageName(), pageId)
    }

    /**
     * Subclasses override this to give the page a name in the statistics.
     */
    open fun getPageName(): String? = ""

    override fun onDestroy() {
        super.onDestroy()
        // Only subscribers that registered are unregistered, so activities that never use EventBus
        // pass straight through.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Whether a touch outside the focused input closes the keyboard.
     */
    open fun enableTouchCloseKeyboard(): Boolean = true

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Acts only on the first finger down, and only while enableTouchCloseKeyboard is true. The
        // event is still passed to super afterwards, so the touch reaches its target.
        if (ev.action == MotionEvent.ACTION_DOWN && enableTouchCloseKeyboard()) {
            val v = currentFocus
            // currentFocus is read before super dispatches the event, so it is the view that had
            // focus before this touch.
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v?.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * True when the touch falls outside the focused EditText.
     */
    fun isShouldHideInput(v: View?, ev: MotionEvent): Boolean {
        if (v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            // The edges are exclusive. Example: an EditText at x 100 with width 200 gives ev.x 150
            // inside (false) and ev.x 350 outside (true). A touch exactly at x 100 also counts as
            // outside.
            return !(ev.x > left && ev.x < left + v.width && ev.y > top && ev.y < top + v.height)
        }
        // A null focus or a focused view that is not an EditText returns false, so those touches
        // never hide the keyboard.
        return false
    }

    fun hideSoftInput(token: IBinder?) {
        // Without a token nothing is hidden, as when no view has focus.
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 打开软键盘
     */
    fun openKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * 关闭软键盘
     */
    fun closeKeyBord(mEditText: EditText) {
        hideSoftInput(mEditText.windowToken)
    }

    fun closeKeyBoard() {
        // Uses whatever view has focus and does nothing when none does.
        hideSoftInput(currentFocus?.windowToken)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        mPermissionDialog.dismiss()
        Log.i("EasyPermissions", "获取成功的权限$perms")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        mPermissionDialog.dismiss()
        // Joins the denied names one per line and then drops the final newline. Example: [CAMERA,
        // STORAGE] becomes "CAMERA\nSTORAGE".
        val sb = StringBuffer()
        for (str in perms) {
            sb.append(str)
            sb.append("\n")
        }
        // The isNotEmpty check keeps an empty list from calling replace at index -1.
        if (sb.isNotEmpty()) sb.replace(sb.length - 1, sb.length, "")
        // The toast and the settings dialog appear only when some permission was permanently
        // denied. An ordinary denial just closes the permission dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(this, "已拒绝权限${sb}并不再询问", Toast.LENGTH_SHORT).show()
            AppSettingsDialog.Builder(this)
                .setRationale("此功能需要${sb}权限，否则无法正常使用，是否打开设置")
                .setPositiveButton("好")
                .setNegativeButton("不行")
                .build()
                .show()
        }
    }

    fun showPermissionDialog(title: String) {
        // The grant and deny callbacks dismiss this same dialog.
        mPermissionDialog.show(this, title)
    }
}
