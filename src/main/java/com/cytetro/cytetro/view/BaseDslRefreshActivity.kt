/*
 * Builds a titled list screen. initView fills the title bar, finds the refresh layout and the
 * list, attaches the shared DslAdapter, and routes refresh and load-more gestures to the
 * overridable hooks. It calls onInitBaseLayoutAfter only after all of that is done.
 */
package com.cytetro.cytetro.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslItemDecoration
import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout

/**
 * 标题栏 + 下拉刷新/加载更多 + DslAdapter 列表的 activity。loadPage 为要请求的页码：
 * onRefresh 置 1，onLoadMore 加 1，子类先调 super 再按 loadPage 请求
 */
abstract class BaseDslRefreshActivity : BaseActivity() {

    /**
     * Created with the activity, so it exists before initView attaches it and can be filled by
     * subclasses at any time.
     */
    val dslAdapter = DslAdapter()
    /**
     * Assigned in initView; reading refreshLayout or recyclerView before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var refreshLayout: AhARefreshLayout
    lateinit var recyclerView: RecyclerView

    /**
     * Renames the generated getter so it does not clash on the JVM with the explicit getLoadPage
     * below.
     */
    @get:JvmName("currentLoadPage")
    var loadPage = 1

    /**
     * Java callers see this function as getLoadPage and the property's getter as currentLoadPage.
     */
    fun getLoadPage() = loadPage

    abstract fun getTitleString(): String

    /**
     * Runs at the end of initView, once the list and refresh layout are set up.
     */
    open fun onInitBaseLayoutAfter() {
    }

    open fun onRefresh() {
        loadPage = 1
    }

    open fun onLoadMore() {
        // Example: after a refresh loadPage is 1, and two load-more gestures then make it 3.
        loadPage++
    }

    override fun layoutId(): Int {
        return R.layout.activity_refresh
    }

    override fun initView() {
        val titleBar = findViewById<View>(R.id.include_title_bar)
        titleBar.findViewById<TextView>(R.id.tv_title).text = getTitleString()
        // The close icon finishes the activity.
        titleBar.findViewById<ImageView>(R.id.img_close).setOnClickListener { finish() }

        refreshLayout = findViewById(R.id.swipe_refresh_layout)
        recyclerView = findViewById(R.id.recycler_recommend)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Draws the items' itemDecorationColor / itemBottomInsert
        recyclerView.addItemDecoration(DslItemDecoration())
        recyclerView.adapter = dslAdapter

        refreshLayout.setOnRefreshListener { onRefresh() }
        refreshLayout.setOnLoadMoreListener { onLoadMore() }
        // Runs last so overrides can rely on refreshLayout, recyclerView and the adapter being in
        // place.
        onInitBaseLayoutAfter()
    }
}
