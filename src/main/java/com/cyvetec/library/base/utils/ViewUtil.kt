/*
 * Keeps a weak registry from views to UIContext objects and answers lookups by walking up a view's
 * ViewGroup parents. attachViewContext and detachViewContext maintain the registry. getUIContext,
 * getUIContextList and findUIContextRootView search it from a view toward the root. Entries must
 * be attached before lookups can find them; otherwise getUIContext falls back to the view's
 * Context.
 */
package com.cyvetec.library.base.utils

import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.cytetro.cytetro.library.mvp.UIContext
import com.cytetro.cytetro.util.ReflectUtils
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlin.jvm.JvmStatic

object ViewUtil {
    /**
     * Keys are weak through WeakHashMap and values are WeakReferences, so the map holds neither
     * views nor contexts alive; a collected context leaves an entry whose get() returns null.
     */
    private val sViewContextMap = WeakHashMap<View, WeakReference<UIContext<*>>>()

    /**
     * 绑定 view 和 uiContext
     *
     * @param view    view
     * @param context data
     */
    @JvmStatic
    fun attachViewContext(view: View, context: UIContext<*>) {
        sViewContextMap[view] = WeakReference(context)
    }

    /**
     * 移除缓存的 view
     *
     * @param view
     */
    @JvmStatic
    fun detachViewContext(view: View) {
        sViewContextMap.remove(view)
    }

    /**
     * 获取 view 所属的 UIContext
     *
     * @param view view
     * @return UIContext<*>
     */
    @JvmStatic
    fun getUIContext(view: View?): UIContext<*>? {
        if (view == null) {
            return null
        }
        var currentView: View? = view
        var uiContextWeakReference = sViewContextMap[currentView]
        var parent = findParent(currentView)
        // Stops at the first view or ancestor with an entry; if none has one, currentView ends at
        // the topmost ViewGroup reached.
        while (uiContextWeakReference == null && parent != null) {
            currentView = parent
            uiContextWeakReference = sViewContextMap[currentView]
            parent = findParent(currentView)
        }
        var uiContext = uiContextWeakReference?.get()
        // Fallback covers a missing entry or a cleared reference: the matched view's Context, or
        // the root's when nothing matched, is used if it is a UIContext; otherwise null is
        // returned.
        if (uiContext == null && currentView!!.context is UIContext<*>) {
            uiContext = currentView.context as UIContext<*>
        }
        return uiContext
    }

    /**
     * 获取 view 所有父布局所属的 UIContext 集合
     *
     * @param view view
     * @return List<UIContext < *>>
     */
    @JvmStatic
    fun getUIContextList(view: View?): List<UIContext<*>> {
        val list = ArrayList<UIContext<*>>()
        if (view == null) {
            return list
        }
        var currentView: View? = view

        while (currentView != null) {
            val uiContextWeakReference = sViewContextMap[currentView]
            if (uiContextWeakReference != null) {
                val uiContext = uiContextWeakReference.get()
                if (uiContext != null) {
                    // Inserting at index 0 orders the result outermost ancestor first, so for root
                    // A → B → view, with both A and view registered, the list is [A's context,
                    // view's context].
                    list.add(0, uiContext)
                }
            }

            // The walk ends at the first parent that is not a ViewGroup, such as the view root.
            val parent = currentView.parent
            currentView = if (parent is ViewGroup) {
                parent
            } else {
                null
            }
        }

        return list
    }

    /**
     * 查找ViewGroup
     *
     * @param view
     * @return
     */
    @JvmStatic
    fun findParent(view: View?): ViewGroup? {
        return if (view == null) {
            null
        } else {
            if (view.parent is ViewGroup) view.parent as ViewGroup else null
        }
    }

    /**
     * is visible
     *
     * @param view
     * @return
     */
    @JvmStatic
    fun isVisible(view: View?): Boolean {
        return view != null && view.visibility == View.VISIBLE
    }

    /**
     * 查询页面根布局 view
     *
     * @param view target
     * @return View
     */
    @JvmStatic
    fun findUIContextRootView(view: View?): View? {
        if (view == null) {
            return null
        }
        // Returns the nearest registered view, starting with the view itself, or null when no
        // ancestor is registered, regardless of whether its context reference is still alive.
        if (sViewContextMap.containsKey(view)) {
            return view
        }
        var parent = if (view.parent is ViewGroup) view.parent as ViewGroup else null
        while (parent != null && !sViewContextMap.containsKey(parent)) {
            parent = if (parent.parent is ViewGroup) parent.parent as ViewGroup else null
        }
        return parent
    }


    /**
     * 返回一个View对象是否已连接到一个window窗口
     *
     * @param view
     * @return
     */
    @JvmStatic
    fun isAttachedToWindow(view: View?): Boolean {
        if (view == null) {
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow
        }
        // Before KitKat there is no public API, so the hidden mAttachInfo field is read by
        // reflection; a non-null value is taken to mean attached.
        val attachInfo = ReflectUtils.getFieldValue(view.javaClass, view, "mAttachInfo")
        return attachInfo != null
    }
}
