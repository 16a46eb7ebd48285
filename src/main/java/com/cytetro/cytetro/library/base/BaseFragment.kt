/*
 * Provides a fragment base that inflates the subclass layout, runs the subclass view setup, and
 * defers data loading to the first resume after each view creation. Resume and pause bracket
 * page-stay statistics, using a timestamp as the page id. Permission results are routed to the
 * EasyPermissions callbacks, which close the permission dialog. When a permission is permanently
 * denied, the callbacks also offer the app settings screen. Any EventBus registration is undone
 * when the fragment is destroyed.
 */
package com.cytetro.cytetro.library.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.cytetro.cytetro.library.view.MultipleStatusView
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.luck.picture.lib.permissions.PermissionDialog
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Base Fragment for AndroidX
 */
abstract class BaseFragment : Fragment(), EasyPermissions.PermissionCallbacks {

    /**
     * Created on first access, so a grant or deny callback that dismisses it also creates it if it
     * was never shown.
     */
    private val mPermissionDialog by lazy { PermissionDialog() }

    private var rootView: View? = null
    /**
     * The JVM getter is renamed so it does not clash with the explicit getMLayoutStatusView below.
     * Only a value assigned by the time initView returns gets the retry listener in onViewCreated.
     */
    @get:JvmName("mLayoutStatusView")
    var mLayoutStatusView: MultipleStatusView? = null //多种状态的 View 的切换
        protected set
    fun getMLayoutStatusView() = mLayoutStatusView
    private var isLoadData: Boolean = false
    /**
     * Exposed as a raw field so that the isFragmentVisible() function below has no accessor clash.
     * It is true only between onResume and onPause.
     */
    @JvmField var isFragmentVisible: Boolean = false
    fun isFragmentVisible() = isFragmentVisible

    /**
     * 页面 id(用于统计页面停留时长)
     */
    private var pageId: Long = 0

    private val mHeldCallbacks = ArrayList<Any>()

    /**
     * Open so subclasses can replace the retry action; by default, clicking the status view reruns
     * lazyLoad.
     */
    open val mRetryClickListener: View.OnClickListener = View.OnClickListener {
        // 重新加载 当发生错误的时候重新加载时调用
        lazyLoad()
    }

    /**
     * 获取布局文件
     */
    abstract fun getLayoutId(): Int

    /**
     * 绑定控件
     */
    abstract fun initView()

    /**
     * 懒加载，仅当用户可见切view初始化结束后才会执行
     */
    abstract fun lazyLoad()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates without a parent, so the root view's layout_ attributes have no parent to be
        // applied against.
        return inflater.inflate(getLayoutId(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //关联布局
        rootView = view
        // Cleared for every new view so that the next onResume loads data into it.
        isLoadData = false
        initView()
        mLayoutStatusView?.setOnClickListener(mRetryClickListener)
    }

    /**
     * 在 Fragment 执行 onViewCreated() 之后调用，这是因为 lazyLoad 中可能会使用 View，
     * 如果在 onCreateView() 中调用，就有可能导致在 View 还没有初始化之前就调用了 lazyLoad()，这样就会发生错误。
     */
    override fun onResume() {
        super.onResume()
        isFragmentVisible = true
        // lazyLoad runs only on the first resume after the view is created. onViewCreated and onDetach
        // clear isLoadData, so a new view or re-attached fragment loads again, while a plain pause/resume does not.
        if (!isLoadData) {
            isLoadData = true
            lazyLoad()
        }
        // The same timestamp is passed to endPage in onPause, which pairs each begin with its end.
        pageId = System.currentTimeMillis()
        val pageName = getPageName()
        StatisticManager.currentPageName = pageName
        StatisticManager.beginPage(pageName, pageId)
    }

    override fun onPause() {
        super.onPause()
        isFragmentVisible = false
        StatisticManager.endPage(getPageName(), pageId)
    }

    /**
     * Subclasses override this to report a real page name; the default is an empty name.
     */
    open fun getPageName(): String = ""

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if something registered this fragment, so fragments that never use
        // EventBus skip the call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun clearHeldCallbacks() {
        synchronized(mHeldCallbacks) { mHeldCallbacks.clear() }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding here makes EasyPermissions invoke onPermissionsGranted or onPermissionsDenied
        // on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // 一些权限被授予。做你的工作
        mPermissionDialog.dismiss()
        Log.i("EasyPermissions", "获取成功的权限$perms")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // 一些权限被拒绝了。
        // (可选)检查是否有权限被拒绝，或者“总是拒绝”。
        // 如果是的，显示一个对话框告诉用户没有在设置中授予这些权限。
        mPermissionDialog.dismiss()
        // Joins the denied permissions with newlines and drops the trailing one. For example,
        // ["A","B"] becomes "A\nB", and an empty list stays empty.
        val sb = StringBuffer()
        for (str in perms) {
            sb.append(str)
            sb.append("\n")
        }
        if (sb.isNotEmpty()) sb.replace(sb.length - 1, sb.length, "")
        // The toast and settings dialog appear only for permanently denied permissions; an
        // ordinary denial just closes the permission dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(activity, "已拒绝权限${sb}并不再询问", Toast.LENGTH_SHORT).show()
            AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要${sb}权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("好")
                    .setNegativeButton("不行")
                    .build()
                    .show()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach as well, so a re-attached fragment loads again on its next resume.
        isLoadData = false
    }
    fun showPermissionDialog(title:String) {
        mPermissionDialog.show(this,title)
    }
}
