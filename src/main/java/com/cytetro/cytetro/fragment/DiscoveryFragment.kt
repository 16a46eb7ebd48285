/*
 * Builds the discovery tab from a single DiscoveryBean loaded by DiscoveryPresenter: a banner,
 * authenticated and hot IP lists, hot labels and hot creators, each hidden when its list is empty.
 * The first load comes from lazyLoad. Pull-to-refresh and a repeated tab click both call
 * getDiscovery again. The presenter answers through getDiscoverySuccess or showError, and both end
 * the refresh animation. The presenter is attached in initView and detached in onDestroyView, so
 * loads and follow calls work only between those two points.
 */
package com.cytetro.cytetro.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.cytetro.cytetro.R
import com.cytetro.cytetro.contract.DiscoveryContract
import com.cytetro.cytetro.dealHotCreatorHorList
import com.cytetro.cytetro.home.adapter.AuthIPListAdapter
import com.cytetro.cytetro.home.bean.ActivityBannerBean
import com.cytetro.cytetro.home.bean.DiscoveryBean
import com.cytetro.cytetro.home.bean.IpHotBean
import com.cytetro.cytetro.home.bean.LabelHotBean
import com.cytetro.cytetro.home.presenter.DiscoveryPresenter
import com.cytetro.cytetro.home.view.AuthIPListActivity
import com.cytetro.cytetro.home.view.SearchActivity
import com.cytetro.cytetro.library.base.BaseFragment
import com.cytetro.cytetro.page.MainActivity
import com.cytetro.cytetro.router.RouterUtils
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.widget.tagLayout.FlowLayout
import com.cytetro.cytetro.widget.tagLayout.TagAdapter
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import kotlinx.android.synthetic.main.fragment_discovery.*

/**
 * 发现：活动 banner、认证 IP、热门 IP、热门标签和推荐创作者
 */
class DiscoveryFragment : BaseFragment(), DiscoveryContract.View, MainActivity.IRefreshAction {

    private val mPresenter by lazy { DiscoveryPresenter() }

    // Holds the last search hint from the server and stays empty until the first success. It is
    // passed to SearchActivity as its STRING_SEARCH extra.
    private var searchText = ""

    companion object {
        @JvmStatic
        fun newInstance(): DiscoveryFragment {
            return DiscoveryFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_discovery

    override fun initView() {
        // Attaches before any listener below can start a request.
        mPresenter.attachView(this)
        mLayoutStatusView = multipleStatusView
        rv_auth_ip.layoutManager = LinearLayoutManager(context)
        // Nested scrolling is turned off on both IP lists, so they do not handle nested scroll
        // themselves.
        rv_auth_ip.isNestedScrollingEnabled = false
        rv_hot_ip.layoutManager = LinearLayoutManager(context)
        rv_hot_ip.isNestedScrollingEnabled = false
        // The page only refreshes as a whole and has no paging.
        swipe_refresh_layout.setEnableLoadMore(false)
        swipe_refresh_layout.setOnRefreshListener { mPresenter.getDiscovery() }
        tv_discovery_search.setOnClickListener {
            val intent = Intent(requireContext(), SearchActivity::class.java)
            intent.putExtra(SearchActivity.STRING_SEARCH, searchText)
            startActivity(intent)
        }
        tv_auth_ip_more.setOnClickListener {
            startActivity(Intent(requireContext(), AuthIPListActivity::class.java))
        }
    }

    override fun lazyLoad() {
        mPresenter.getDiscovery()
    }

    override fun tabClickToRefresh() {
        // autoRefresh fires the refresh listener, which calls getDiscovery.
        swipe_refresh_layout.autoRefresh()
    }

    override fun getDiscoverySuccess(discoveryBean: DiscoveryBean) {
        swipe_refresh_layout.finishRefresh()
        mLayoutStatusView?.showContent()
        searchText = discoveryBean.search_text
        // When the server sends an empty hint, the layout's own hint text stays.
        if (searchText.isNotEmpty()) tv_discovery_search.text = searchText
        setBanner(discoveryBean.activity_banner_list)
        setIpList(discoveryBean.ip_auth_list, rl_auth_ip, rv_auth_ip)
        setIpList(discoveryBean.ip_hot_list, tv_hot_ip_title, rv_hot_ip)
        setLabels(discoveryBean.label_hot_list)
        // The title and the list share one visibility, so an empty creator list hides both.
        val visibility = if (discoveryBean.user_hot_list.isEmpty()) View.GONE else View.VISIBLE
        tv_hot_user_title.visibility = visibility
        rv_hot_user.visibility = visibility
        // A follow tap in a creator row is sent to the presenter with that creator's user id.
        dealHotCreatorHorList(rv_hot_user, requireContext(), discoveryBean.user_hot_list) {
            mPresenter.follow(it.user_info.user_id)
        }
    }

    private fun setBanner(list: List<ActivityBannerBean>) {
        banner_discovery.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        // Each success sets a new adapter built on the fresh list, replacing the earlier banner
        // content.
        banner_discovery.addBannerLifecycleObserver(this)
            .setAdapter(object : BannerImageAdapter<ActivityBannerBean>(list) {
                override fun onBindView(holder: BannerImageHolder, data: ActivityBannerBean, position: Int, size: Int) {
                    ImageLoadUtils.loadImage(holder.itemView.context, data.pic, holder.imageView)
                }
            })
            .setOnBannerListener { data, _ ->
                RouterUtils.intentToUrlActivity(context, (data as ActivityBannerBean).url)
            }
    }

    // title is the whole rl_auth_ip block for authenticated IPs and only the title text for hot
    // IPs. Either way it hides together with its list.
    private fun setIpList(list: MutableList<IpHotBean>, title: View, recyclerView: androidx.recyclerview.widget.RecyclerView) {
        val visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        title.visibility = visibility
        recyclerView.visibility = visibility
        // The adapter gets its own ArrayList copy of the bean's list.
        recyclerView.adapter = AuthIPListAdapter(requireContext(), ArrayList(list))
    }

    private fun setLabels(list: List<LabelHotBean>) {
        val visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        tv_hot_label_title.visibility = visibility
        tag_hot_label.visibility = visibility
        tag_hot_label.adapter = object : TagAdapter<LabelHotBean>(list) {
            override fun getView(parent: FlowLayout?, position: Int, t: LabelHotBean?): View {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.btn_label_item_flow, parent, false)
                view.findViewById<TextView>(R.id.tv_label).text = t?.label_name
                ImageLoadUtils.loadImage(view.context, t?.pic_url, view.findViewById<ImageView>(R.id.img_ip_label))
                return view
            }
        }
        // Indexes the same list the TagAdapter was built on, so click positions match the labels.
        // Returning true consumes the click.
        tag_hot_label.setOnTagClickListener { _, position, _ ->
            IntentUtils.intentSearchResult(requireContext(), list[position].label_name)
            true
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        swipe_refresh_layout.finishRefresh()
        // Shows the error code as text. mRetryClickListener comes from BaseFragment.
        mLayoutStatusView?.showDetailError(errorCode.toString(), msg, mRetryClickListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches so presenter callbacks no longer reach this view after it is destroyed.
        mPresenter.detachView()
    }
}
