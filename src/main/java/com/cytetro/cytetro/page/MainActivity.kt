/*
 * Hosts the app's main screen, which has a five-page ViewPager driven by a custom bottom tab bar
 * and a left swipe drawer of shortcut links. It also does the startup work of routing push and
 * scheme links, pulling chat messages and applying server config. onCreate builds the pager, then
 * the tab bar, then the drawer, and the tab click handlers and badge updates later read the pager,
 * mFragmentList and commonNavigator. initView attaches the presenter and asks for config and
 * messages. Answers return through the MineContract.View callbacks, which page through messages,
 * store config values and may show a protocol or update dialog. EventBus events, registered in
 * onStart, trigger message pulls, badge refreshes, page switches and push binding.
 */
package com.cytetro.cytetro.page

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.calrodex.drawer.OnDrawerSwitch
import cn.calrodex.drawer.SwipeDrawer

import com.cytetro.cytetro.R
import com.cytetro.cytetro.showToast
import com.cytetro.cytetro.adapter.OnItemClickListener
import com.cytetro.cytetro.comic.view.ComicBrowseHistoryActivity
import com.cytetro.cytetro.dialog.PublishBottomDialogBindView
import com.cytetro.cytetro.event.ForegroundChangeEvent
import com.cytetro.cytetro.event.MainActivityActionEvent
import com.cytetro.cytetro.event.MsgLoginOutEvent
import com.cytetro.cytetro.event.MsgPullEvent
import com.cytetro.cytetro.event.MsgPushEvent
import com.cytetro.cytetro.fragment.DiscoveryFragment
import com.cytetro.cytetro.fragment.DynamicFragment
import com.cytetro.cytetro.fragment.HomeFragment
import com.cytetro.cytetro.fragment.MineFragment
import com.cytetro.cytetro.home.adapter.DrawerListAdapter
import com.cytetro.cytetro.home.adapter.MainVPAdapter
import com.cytetro.cytetro.home.bean.AppConfigInfoBean
import com.cytetro.cytetro.home.bean.ConfigAgreeBean
import com.cytetro.cytetro.home.bean.DrawerBean
import com.cytetro.cytetro.home.bean.MessageLastIdBean
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.home.view.DraftBoxActivity
import com.cytetro.cytetro.home.view.EarnManageActivity
import com.cytetro.cytetro.home.view.MyOrdersListActivity
import com.cytetro.cytetro.home.view.SettingActivity
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.message.event.MessageEvent
import com.cytetro.cytetro.message.util.MessageHandler
import com.cytetro.cytetro.db.DBHelper
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.router.RouterUtils
import com.cytetro.cytetro.util.AppUpdateUtils
import com.cytetro.cytetro.util.AppUtils
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.SystemKVUtil
import com.cytetro.cytetro.util.Utils
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.igexin.sdk.PushManager
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.umeng.analytics.MobclickAgent

import java.lang.reflect.Field

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

private const val TAG = "MainActivity"

class MainActivity : BaseActivity(), MineContract.View {
    /**
     * Time in milliseconds of the last back press that did not exit. Because it starts at 0, the
     * first press always gets only the toast.
     */
    private var mExitTime: Long = 0

    //当前Fragment的index
    private var mIndex = 0
    /**
     * One title per tab, with positions matching the INDEX_ constants, the icon arrays and
     * mFragmentList. Position 2 is empty because the center publish tab inflates its own layout
     * with no text.
     */
    private val mTitles = arrayOf("首页", "动态", "", "发现", "我的")
    /**
     * The most recent animated WebP loaded by setAnimation, kept so onResume can mark it running
     * again.
     */
    private var mWebpDrawable: WebpDrawable? = null

    /**
     * Kept as a field so setMsgRedDot can find the title views at positions 0 and 1. It stays null
     * until initMagicIndicator1 runs.
     */
    var commonNavigator: CommonNavigator? = null
    var i = 0
    /**
     * Holds the agree_version_no from the last config response that carried one.
     */
    var agree_version_no = 0
    var open_agree_version_no = 0
    /**
     * Created on first use. attachView in initView must run before any request so that the results
     * reach this view.
     */
    val mMinePresenter: MinePresenter by lazy { MinePresenter() }


    /**
     * 未选中的icon
     */
    val mIconUnSelectIds = intArrayOf(
        R.drawable.nav_bottom_home_icon01,
        R.drawable.nav_bottom_home_icon03,
        R.drawable.nav_bottom_home_icon05,
        R.drawable.nav_bottom_home_icon07,
        R.drawable.nav_bottom_home_icon09
    )

    /**
     * 选中的icon
     */
    private val mIconSelectIds = intArrayOf(
        R.drawable.nav_bottom_home_icon02,
        R.drawable.nav_bottom_home_icon04,
        R.drawable.nav_bottom_home_icon05,
        R.drawable.nav_bottom_home_icon08,
        R.drawable.nav_bottom_home_icon10
    )

    // 获取一个Fragment集合
    val mFragmentList =
        listOf<Fragment>(
            HomeFragment.newInstance(), DynamicFragment.newInstance(),
            Fragment(),
            DiscoveryFragment.newInstance(),
            MineFragment.newInstance("", "4")
        )

    /**
     * Animated icons played when a tab is selected. Entry 2 is never loaded, because the center
     * tab gets no change listener.
     */
    private val mIconSelectIdsAnim = intArrayOf(
        R.drawable.nav_bottom_home_icon02_an,
        R.drawable.nav_bottom_home_icon04_an,
        R.drawable.nav_bottom_home_icon05,
        R.drawable.nav_bottom_home_icon08_an,
        R.drawable.nav_bottom_home_icon10_an
    )

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * With nothing saved, a recreated activity builds its pager and fragments from scratch instead
     * of restoring earlier fragment state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // 有意不调用super，不保存实例状态
    }

    /**
     * setIntent must come first, because initScheme and initPushClick read their extras from the
     * activity's current intent. Without it they would act on the old link again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        initScheme()
        initPushClick()

        checkChatMsg()
    }

    /**
     * Kotlin runs property initializers in declaration order, so mFragmentList is already built
     * when this adapter receives it. Moving this line above the list would hand the adapter null.
     */
    private val mainVPAdapter = MainVPAdapter(this, supportFragmentManager, mFragmentList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setStatusBarTransparent(this)
        Utils.MIUISetStatusBarLightMode(getWindow(), true)
        Utils.setStatusBarColorBlack(this)
        // The pager gets its adapter here before initMagicIndicator1 binds the tab bar to it.
        initViewpager()
        initMagicIndicator1()

        setDrawer()
        PushManager.getInstance().initialize(this)

        //未开启消息通知权限时提示
        val notification: NotificationManagerCompat = NotificationManagerCompat.from(this)
        val isEnabled = notification.areNotificationsEnabled()
        if (!isEnabled) {
            toTipDialog()
        }

        // A scheme link and a push link are both routed if both extras are present, scheme first.
        initScheme()
        initPushClick()

    }


    private fun initPushClick() {
        if (intent != null) {
            // 获取跳转链接
            var getPushUrl = getIntent().getStringExtra(PUSH_URL)
            if (getPushUrl != null) {
                if (getPushUrl!!.startsWith("cytetro://") || getPushUrl!!.startsWith("galee://")) {
                    val arrSplit = getPushUrl!!.split("?").toTypedArray() //拆分路径和参数
                    val s = if (getPushUrl!!.startsWith("cytetro://")) {
                        arrSplit[0].replace("cytetro:/", "")
                    } else {
                        arrSplit[0].replace("galee:/", "")
                    }
                    if (s == "/home/index") {
                        //主页不跳转
                        return
                    }
                }
                RouterUtils.intentToUrlActivity(
                    this,
                    getPushUrl!!
                )
            }
        }
    }

    /**
     * The scheme extra goes to the router as-is, with no home-page check.
     */
    private fun initScheme() {
        if (intent != null && intent.getStringExtra(KEY_SCHEME_AHA) != null) {
            RouterUtils.intentToUrlActivity(this, "${intent.getStringExtra(KEY_SCHEME_AHA)}")
        }
    }


    private fun toTipDialog() {
        LogUtils.e("aaa toTipDialog", "aaaatoTipDialog")
    }


    /**
     * onStart runs every time the activity becomes visible. EventBus throws if the same subscriber
     * registers twice, hence the guard.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }


    private fun initViewpager() {//设置ViewPager的适配器
        vp_sale_calendar.adapter = mainVPAdapter //设置ViewPager的可见范围
        // A limit of 5 covers the other four pages, so all five fragments stay alive and switching
        // tabs does not recreate them.
        vp_sale_calendar.offscreenPageLimit = 5
    }

    private fun initMagicIndicator1() {
        bottom_indicator.setBackgroundColor(Color.WHITE)
        commonNavigator = CommonNavigator(this)
        commonNavigator?.adjustMode = true


        // Builds one title view per entry in mTitles. The center tab and the normal tabs differ in
        // layout and behavior.
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mTitles!!.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {

                val commonPagerTitleView = CommonPagerTitleView(context)
                var customLayout: View?

                if (index == 2) {
                    customLayout = LayoutInflater.from(context)
                        .inflate(R.layout.item_bottom_indicator_center_layout, null)

                    commonPagerTitleView.setContentView(customLayout)
                } else {

                    customLayout = LayoutInflater.from(context)
                        .inflate(R.layout.item_bottom_indicator_layout, null)


                    val titleImg = customLayout!!.findViewById<ImageView>(R.id.title_img)
                    val titleText = customLayout!!.findViewById<TextView>(R.id.title_text)

                    // The text comes from mTitles at the same index as the icons in
                    // mIconUnSelectIds and mIconSelectIdsAnim.
                    titleText.text = mTitles[index]


                    commonPagerTitleView.setContentView(customLayout)
                    commonNavigator?.isReselectWhenLayout = false
                    commonPagerTitleView.onPagerTitleChangeListener =
                        object : CommonPagerTitleView.OnPagerTitleChangeListener {
                            // Selection plays the tab's one-shot animated icon, and deselection
                            // puts back the static unselected icon from mIconUnSelectIds.
                            override fun onSelected(index: Int, totalCount: Int) {
                                setAnimation(index, titleImg)
                            }

                            override fun onDeselected(index: Int, totalCount: Int) {
                                titleImg!!.setImageResource(mIconUnSelectIds[index])
                            }

                            override fun onLeave(
                                index: Int,
                                totalCount: Int,
                                leavePercent: Float,
                                leftToRight: Boolean
                            ) {
                            }

                            override fun onEnter(
                                index: Int,
                                totalCount: Int,
                                enterPercent: Float,
                                leftToRight: Boolean
                            ) {
                            }
                        }
                }
                // The label lets the publish and login branches return early without switching
                // pages. For tabs 0, 1, 3 and 4, tapping the tab that is already shown asks its
                // fragment to refresh if it implements IRefreshAction. Otherwise the pager jumps
                // there without smooth scrolling.
                commonPagerTitleView.setOnClickListener label@{
                    when (index) {
                        0 -> {
                            StatisticManager.onEvent("home_bottomnav_click", null, null, mTitles!![index])
                            if (vp_sale_calendar!!.getCurrentItem() == index) {
                                val f = mFragmentList[index]
                                if (f is IRefreshAction) {
                                    f.tabClickToRefresh()
                                }
                            } else {
                                vp_sale_calendar.setCurrentItem(index, false)
                            }
                        }

                        1, 3 -> {
                            StatisticManager.onEvent(
                                "home_bottomnav_click",
                                null,
                                null,
                                mTitles!![index]
                            )
                            if (vp_sale_calendar!!.getCurrentItem() == index) {
                                val f = mFragmentList[index]
                                if (f is IRefreshAction) {
                                    f.tabClickToRefresh()
                                }
                            } else {
                                vp_sale_calendar.setCurrentItem(index, false)
                            }
                        }

                        // The publish tab only opens a bottom dialog and never changes the current
                        // page.
                        2 -> {
                            StatisticManager.onEvent("create_click", null, null, "加号")
                            val bottomDialog: BottomDialog = BottomDialog.show(PublishBottomDialogBindView())
                            bottomDialog.setDialogLifecycleCallback(object : DialogLifecycleCallback<BottomDialog?>() {

                                override fun onShow(dialog: BottomDialog?) {
                                    super.onShow(dialog)
                                    StatisticManager.onEvent("add_sign_show", "PageShow", "")
                                }
                            })
                            // A corner radius of 24 dp, converted to pixels for this screen.
                            bottomDialog.setRadius(DisplayManagerUtil.dip2px(this@MainActivity, 24f).toFloat())

                            return@label
                        }

                        4 -> {
                            StatisticManager.onEvent("home_bottomnav_click", null, null, mTitles!![index])
                            // When this returns false the Mine tab is not opened.
                            if(!LoginUtils.isLoginingOrIntentLogin(this@MainActivity)){
                                return@label
                            }
                            if (vp_sale_calendar!!.getCurrentItem() == index) {
                                val f = mainVPAdapter.getItem(index)
                                if (f is IRefreshAction) {
                                    f.tabClickToRefresh()
                                }
                            } else {
                                vp_sale_calendar.setCurrentItem(index, false)
                            }

                        }
                    }
                }
                return commonPagerTitleView
            }

            // Returning null means no indicator line is drawn under the tabs.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }

        bottom_indicator.navigator = commonNavigator
        // Binding makes pager swipes select the matching tab too, which fires the icon listeners
        // above.
        ViewPagerHelper.bind(bottom_indicator, vp_sale_calendar)
    }

    override fun initData() {

    }


    override fun initView() {
        mMinePresenter.attachView(this)
        mMinePresenter.getConfigInfoAndroid("")
        checkChatMsg()
    }

    /**
     * Messages are pulled only when logged in, starting from the stored last id, 40 per page.
     * getChatMsgsSuccess then keeps paging. This is called from initView, onNewIntent,
     * MsgPullEvent and the return to the foreground.
     */
    private fun checkChatMsg() {
        if (MMKVUtil.isLogin()) {
            mMinePresenter.getChatMsgs(
                MMKVUtil.getMsgLastId(),
                40
            )
        }
    }


    override fun start() {

    }

    /**
     * Activity在最上层按下返回键的回调
     * @param keyCode
     * @param event
     * @return
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 监听侧滑边栏是否显示
        if (drawer.show) {
            // Any key, not only back, closes an open drawer first and stops there.
            drawer.closeDrawer()
            return false
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit. For example, presses at t and t+1500 finish,
            // while presses at t and t+2500 only move the timer to the second press and show the
            // toast again.
            if (System.currentTimeMillis() - mExitTime <= 2000) {
                // Lets the analytics SDK save its session data before the activity finishes.
                MobclickAgent.onKillProcess(this)
                finish()
            } else {
                mExitTime = System.currentTimeMillis()
                showToast("再按一次退出程序")
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {

        /**
         * Intent extra keys that initScheme and initPushClick read.
         */
        const val KEY_SCHEME_AHA = "key_scheme_aha"
        const val PUSH_URL = "push_url"

        /**
         * 底部导航各tab的index
         */
        const val INDEX_HOME = 0
        /**
         * These positions match mTitles, the icon arrays and mFragmentList. The click handler and
         * event handlers use the same numbers as literals, so a change here must be made there
         * too.
         */
        const val INDEX_DYNAMIC = 1
        const val INDEX_PUBLISH = 2
        const val INDEX_DISCOVERY = 3
        const val INDEX_MINE = 4

    }


    /**
     * tab需要刷新接口
     */
    interface IRefreshAction {
        /**
         * Implemented by a tab's fragment to reload when its already selected tab is tapped again.
         */
        fun tabClickToRefresh()
    }


    /**
     * Memory and disk caching are both skipped, so every selection decodes a new drawable that
     * starts from the first frame. When the result is a WebP animation it is limited to one loop
     * and kept in mWebpDrawable. Each listener returns false, so Glide still puts the image or
     * failure into titleImg as usual.
     */
    fun setAnimation(index: Int, titleImg: ImageView?) {
        if (titleImg == null) {
            return
        }
        Glide.with(this)
            .load(mIconSelectIdsAnim.get(index))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    if (resource is WebpDrawable) {
                        mWebpDrawable = resource
                        mWebpDrawable!!.setLoopCount(1)
                    }
                    return false
                }
            }).into(titleImg)
    }

    /**
     * Unread badges are refreshed on every return to this screen while logged in.
     */
    override fun onResume() {
        super.onResume()
        if (LoginUtils.isLogining) {
            setMsgRedDot(false)
        }
        try {
            // 通过反射把webp动画标记为运行状态
            if (mWebpDrawable != null) {
                // Sets the drawable's private isRunning field by reflection. If the field is
                // missing or cannot be set, the exception is swallowed and nothing changes.
                val field: Field = mWebpDrawable!!.javaClass.getDeclaredField("isRunning")
                field.setAccessible(true)
                field.setBoolean(mWebpDrawable, true)
            }
        } catch (e: Exception) {
        }
    }

    private fun setDrawer() {
        drawer.leftMode = 1
        drawer.setMask(2)
        drawer.isLeftDragOpen = false
        drawer.isMaskClose = true

        //数据源
        val a = DrawerBean(R.drawable.wd_cg, "作品草稿")
        val b = DrawerBean(R.drawable.wd_qb, "收益管理")
        val c = DrawerBean(R.drawable.wd_order, "我的订单")
        val d = DrawerBean(R.drawable.wd_address, "地址管理")
        val e = DrawerBean(R.drawable.wd_mh, "漫画浏览记录")
        // The order of this list fixes the positions that the item click handler below switches
        // on.
        val ll: ArrayList<DrawerBean> = ArrayList()
        ll.add(a)
        ll.add(b)
        ll.add(c)
        ll.add(d)
        ll.add(e)

        recycler_drawer.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val adapter = DrawerListAdapter(this, ll)
        // Each position opens the screen for the matching item in the list above and then closes
        // the drawer. Position 3 goes through IntentUtils instead of an explicit Intent.
        adapter.setOnItemClickListener { obj, position ->
            when (position) {
                0 -> {
                    val intent = Intent(this@MainActivity, DraftBoxActivity::class.java)
                    startActivity(intent)
                    drawer.closeDrawer()
                }

                1 -> {
                    val intent = Intent(this@MainActivity, EarnManageActivity::class.java)
                    startActivity(intent)
                    drawer.closeDrawer()
                }

                2 -> {
                    val intent = Intent(this@MainActivity, MyOrdersListActivity::class.java)
                    startActivity(intent)
                    drawer.closeDrawer()
                }

                3 -> {
                    IntentUtils.intentToAddress(this@MainActivity)
                    drawer.closeDrawer()
                }

                4 -> {
                    val intent = Intent(this@MainActivity, ComicBrowseHistoryActivity::class.java)
                    startActivity(intent)
                    drawer.closeDrawer()
                }
            }
        }
        recycler_drawer.adapter = adapter

        rl_setting.setOnClickListener {
            val intent = Intent(this, SettingActivity::class.java)
            startActivity(intent)
            drawer.closeDrawer()
        }

        // Opening the drawer logs a page-show event. Closing it does nothing.
        drawer.setOnDrawerSwitch(object : OnDrawerSwitch {
            override fun onOpen(view: SwipeDrawer) {
                StatisticManager.onEvent(
                    "drawer_show",
                    "PageShow",
                    ""
                )
            }

            override fun onClose(view: SwipeDrawer) {

            }

        })
    }

    /**
     * Fills the drawer header from the stored avatar and nickname. It must be called again for the
     * header to show later changes.
     */
    fun setDrawerData() {
        val headPhoto = MMKVUtil.getHeadPhoto()
        val view: ImageView = img_head
        ImageLoadUtils.loadHeadImage(this, headPhoto, view)
        tv_nickname.text = MMKVUtil.getMyNickName()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view that initView attached.
        mMinePresenter.detachView()
    }

    /**
     * The work runs on the IO dispatcher in a scope tied to this activity's lifecycle. A null or
     * empty list ends paging without saving an id. After a page is parsed, has_more == 1 asks for
     * the next page from its last_id. Otherwise a non-empty last_id is stored and reported to the
     * server. For example, page one ends at "A" with has_more 1, so the next request starts at
     * "A". If that page ends at "B" with has_more 0, "B" is saved and the next checkChatMsg starts
     * there.
     */
    override fun getChatMsgsSuccess(messageLastIdBean: MessageLastIdBean) {
        super.getChatMsgsSuccess(messageLastIdBean)
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            // 还有更多消息时继续拉取，否则记录最后的消息id
            messageLastIdBean.msg_list?.let {
                if (it.isNotEmpty()) {
                    // Parsed before the next page is asked for, so the pages queue in order.
                    MessageHandler.parseData(messageLastIdBean)
                    if(messageLastIdBean.has_more == 1){
                        mMinePresenter.getChatMsgs(
                            messageLastIdBean.last_id,
                            40
                        )
                    }else{
                        if(messageLastIdBean.last_id.isNotEmpty()) {
                            MMKVUtil.encode("msg_last_id", messageLastIdBean.last_id)
                            mMinePresenter.markMessageLastID()
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgPullEvent) {
        checkChatMsg()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ForegroundChangeEvent) {
        // Messages are pulled again only when the app comes back to the foreground, not when it
        // leaves.
        if (event.isAppOnForeground) {
            checkChatMsg()
        }
    }

    /**
     * Handles several independent config sections in turn: agreement version, upgrade, custom
     * header, DoH flag, domain switch and sale delay. For the agreement version, a null stored
     * value or a server value above it requests the agreements. For example, stored 3 and server 4
     * calls getConfigAgrees, while stored 4 and server 4 stores 4 again. On the request path this
     * method leaves the stored value unchanged.
     */
    override fun getConfigInfoAndroidSuccess(appConfigInfoBean: AppConfigInfoBean) {
        super.getConfigInfoAndroidSuccess(appConfigInfoBean)
        val agreeVersionNo = appConfigInfoBean.agree_version_no
        if(agreeVersionNo != null){
            agree_version_no = agreeVersionNo
            // The whole config bean is cached whenever it carries an agreement version, before any
            // comparison.
            MMKVUtil.encodeParcelable("appConfigInfoBean",appConfigInfoBean)


            LogUtils.e("aaaaaaagetAgressVersionNo", MMKVUtil.getAgressVersionNo().toString())
            if(MMKVUtil.getAgressVersionNo() != null){
                if(MMKVUtil.getAgressVersionNo() != null){
                    if(appConfigInfoBean.agree_version_no!! > MMKVUtil.getAgressVersionNo()!!){
                        mMinePresenter.getConfigAgrees()
                        LogUtils.e("aaaaaaagetAgressVersionNo1",MMKVUtil.getAgressVersionNo().toString())
                        LogUtils.e("aaaaaaagetAgressVersionNo2",appConfigInfoBean.agree_version_no.toString())

                    }else{
                        MMKVUtil.encode("agree_version_no",appConfigInfoBean.agree_version_no)
                        LogUtils.e("aaaaaaagetAgressVersionNo3",MMKVUtil.getAgressVersionNo().toString())
                    }
                }else{
                    MMKVUtil.encode("agree_version_no",appConfigInfoBean.agree_version_no)
                    LogUtils.e("aaaaaaagetAgressVersionNo3",MMKVUtil.getAgressVersionNo().toString())

                }

            }else{
                mMinePresenter.getConfigAgrees()
                LogUtils.e("aaaaaaagetAgressVersionNo1",MMKVUtil.getAgressVersionNo().toString())
                LogUtils.e("aaaaaaagetAgressVersionNo2",appConfigInfoBean.agree_version_no.toString())
            }
        }

        appConfigInfoBean.upgrade?.let { upgrade ->
            upgrade.on_off?.let {
                // Update checking runs only when on_off is 1 and the server version_code is above
                // the installed one. For example, installed 120 and server 121 runs updateCheck,
                // while 120 and 120 do nothing.
                if (it == 1) {
                    upgrade.version_code?.let {
                        if (it > AppUtils.getVerCode(this)) {
                            LogUtils.e("aaaaaaacode", AppUtils.getVerCode(this).toString())
                            AppUpdateUtils.updateCheck(this, appConfigInfoBean)
                        }
                    }
                }
            }
        }

        appConfigInfoBean.custom_header.let {
            it.isNullOrEmpty().let { it1 ->
                if (it1) {
                    MMKVUtil.encode(
                        "key_custom_header",
                        ""
                    )
                } else {
                    val json = Gson().toJson(it)
                    MMKVUtil.encode(
                        "key_custom_header",
                        json
                    )
                }
            }

        }
        //动态域名切换
        appConfigInfoBean.open_doh.let {
            // Stored only when open_doh is present, after conversion to Int.
            it?.toInt()?.let {
                MMKVUtil.encode(
                    "key_open_doh",
                    it
                )
            }
        }

        appConfigInfoBean.domain_switch?.let {
            val value = it.length > 0
            val url =  if (value && it.endsWith("app-domain.example")){
                "https://${it}/"
            }else{
                ""
            }
            SystemKVUtil.get()
                .encode(
                    "key_domain_switch",
                    url
                )
            RetrofitManager.initBaseUrl()
        }

        // 开售延迟小时数
        appConfigInfoBean.sale_time_delay_hour.let {
            // Stored only when the server sends a value. Otherwise the previous value stays.
            if(it != null) {
                SystemKVUtil.get()
                    .encode(
                        "key_sale_time_delay_hour",
                        it
                    )
            }
        }
    }

    override fun getConfigAgreesSuccess(configAgreeBean: ConfigAgreeBean) {
        super.getConfigAgreesSuccess(configAgreeBean)
        LogUtils.e("aaaaaaagetAgressVersionNo4",MMKVUtil.getAgressVersionNo().toString())
        LogUtils.e("aaaaaaagetAgressVersionNo5",MMKVUtil.decodeInt("open_agree_version_no").toString())
        LogUtils.e("aaaaaaagetAgressVersionNo6",configAgreeBean.open_screen?.version_no.toString())
        LogUtils.e("aaaaaaagetAgressVersionNo7",open_agree_version_no.toString())
            // The agreement bean is cached before the version check, whether or not the dialog is
            // shown later.
            MMKVUtil.getMmkv2().encode("configAgreeBean", configAgreeBean)
            LogUtils.e("aaaaaaagetAgressVersionNo8", configAgreeBean.open_screen?.version_no.toString())
            // This local shadows the field of the same name, so the comparison uses the value read
            // from storage. The field appears only in the log line.
            val open_agree_version_no = MMKVUtil.decodeInt("open_agree_version_no")
            // The protocol dialog shows when the stored open-screen version differs from the
            // server's and the server's open-screen version is not 1. Agreeing stores the server
            // version; refusing finishes the activity. Until a version is stored, each config
            // response can show the dialog again.
            if ((open_agree_version_no != configAgreeBean.open_screen?.version_no) &&
                configAgreeBean.open_screen?.version_no != 1
            ) {
                LogUtils.e(
                    "aaaaaaagetAgressVersionNo78",
                    this.open_agree_version_no.toString()
                )
                DialogUtil.showProtocolDialog(
                    this,
                    "用户须知",
                    "",
                    "同意",
                    "不同意",
                    true,
                    false,
                    {
                        // Agreeing writes a first-protocol flag to the second store and the
                        // server's open-screen version to the default store. That version then
                        // matches and keeps the dialog from returning.
                        MMKVUtil.getMmkv2().encode(
                            "isAgreeFirstProtocol",
                            true
                        )
                        MMKVUtil.encode(
                            "open_agree_version_no",
                            configAgreeBean.open_screen.version_no
                        )
                    },
                    { finish() }
                )
            }
    }


    /**
     * With isClear true, no counts are read, so the total stays 0 and every badge hides. Otherwise
     * the stored system count and the database unread count are summed, with null counting as 0.
     * For example, 2 and 3 make 5, which shows the badges on tabs 0 and 1 and passes 5 to both
     * fragments. View changes happen back on the Main dispatcher, and missing views or fragments
     * are skipped.
     */
    private fun setMsgRedDot(isClear: Boolean) {
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            var totalUnreadCount: Int = 0
            if (!isClear) {
                val systemMsgCount = MMKVUtil.decodeInt("home_message_tips_count") ?: 0
                val userMsgCount = DBHelper.chatListDao?.getAllUnreadCount() ?: 0
                totalUnreadCount = systemMsgCount + userMsgCount
            }
            withContext(Dispatchers.Main) {
                val homePagerTitleView =
                    (commonNavigator?.getPagerTitleView(0) as? CommonPagerTitleView)
                val homeBadgeView = homePagerTitleView?.findViewById<View>(R.id.title_badge)
                homeBadgeView?.visibility = if (totalUnreadCount > 0) View.VISIBLE else View.GONE

                val dynamicPagerTitleView =
                    (commonNavigator?.getPagerTitleView(1) as? CommonPagerTitleView)
                val dynamicBadgeView = dynamicPagerTitleView?.findViewById<View>(R.id.title_badge)
                dynamicBadgeView?.visibility = if (totalUnreadCount > 0) View.VISIBLE else View.GONE

                val homeFragment = mFragmentList[0] as? HomeFragment
                val dynamicFragment = mFragmentList[1] as? DynamicFragment
                homeFragment?.initRedPoint(totalUnreadCount)
                dynamicFragment?.initRedPoint(totalUnreadCount)
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgLoginOutEvent) {
        // On logout the pager returns to the home tab and the badges are cleared.
        vp_sale_calendar.setCurrentItem(0,false)
        setMsgRedDot(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgPushEvent?) {
            // Sends the push client id from the event to the server for binding.
            mMinePresenter.setIMBind(event?.clientId.toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Updates only while resumed, because onResume refreshes the badges anyway when the user
        // comes back.
        if (this@MainActivity.lifecycle.currentState == Lifecycle.State.RESUMED) {
            setMsgRedDot(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MainActivityActionEvent?) {
        // Sale, recommend and comic all go to the home tab, and discovery goes to tab 3. A null
        // event or any other page is ignored.
        when (event?.page) {
            MainActivityActionEvent.PAGE_ON_SALE -> {
                vp_sale_calendar.setCurrentItem(0,false)
            }
            MainActivityActionEvent.PAGE_ON_RECOMMEND -> {
                vp_sale_calendar.setCurrentItem(0,false)
            }
            MainActivityActionEvent.PAGE_ON_COMIC -> {
                vp_sale_calendar.setCurrentItem(0,false)
            }
            MainActivityActionEvent.PAGE_ON_DISCOVERY -> {
                vp_sale_calendar.setCurrentItem(3,false)
            }
            else -> {}
        }
    }


    override fun setIMBindSuccess(client_id: String) {
        super.setIMBindSuccess(client_id)
        // Only logs the bound client id.
        LogUtils.e("pushService", "推送绑定成功" + client_id)
    }
}
