/*
 * Shows a user profile page in one of two layouts: the logged-in user's own page, with four
 * content tabs and earnings and group-buy entries, or another user's page, with three tabs plus
 * follow and chat buttons. The layout is chosen by comparing the mode argument and the shown user
 * id with the logged-in id from MMKVUtil. Loading starts in lazyLoad, which asks MinePresenter for
 * profile info and personal config; the results arrive through the view callbacks below, which
 * fill the header, counters, status banners and follow buttons. The fields userId, relation and
 * userStatus are shared across these callbacks and are rewritten by server replies, follow actions
 * and login events, so later checks always read their latest values.
 */
package com.cytetro.cytetro.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.calrodex.drawer.SwipeDrawer

import com.cytetro.cytetro.R
import com.cytetro.cytetro.removeImageTab
import com.cytetro.cytetro.setPriceViewDouble
import com.cytetro.cytetro.event.FollowUserEvent
import com.cytetro.cytetro.event.MsgLoginEvent
import com.cytetro.cytetro.home.adapter.CommonViewpagerAdapter
import com.cytetro.cytetro.publish.bean.UserTargetBean
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.fragment.IPWorksListFragment
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.home.view.EarnManageActivity
import com.cytetro.cytetro.home.view.EditUserInfoActivity
import com.cytetro.cytetro.home.view.FanFollowActivity
import com.cytetro.cytetro.home.view.FollowIPActivity
import com.cytetro.cytetro.home.view.MineRightsListActivity
import com.cytetro.cytetro.home.view.MyCreateGroupBuyListActivity
import com.cytetro.cytetro.home.view.MyJoinedGroupByActivity
import com.cytetro.cytetro.home.view.OtherGroupListActivity
import com.cytetro.cytetro.library.base.BaseFragment
import com.cytetro.cytetro.library.view.MultipleStatusView
import com.cytetro.cytetro.login.bean.UserConfigWalletBean
import com.cytetro.cytetro.login.bean.UserInfoBean
import com.cytetro.cytetro.mine.MineDynamicListFragment
import com.cytetro.cytetro.page.MainActivity
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.ImagePreviewUtils
import com.cytetro.cytetro.util.IndicatorUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.NumberUtils
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.abs

/**
 * Every view lookup here goes through requireView, so each method must run only while the
 * fragment's view exists, or the call throws IllegalStateException.
 */
class MineFragment : BaseFragment(), MineContract.View, MainActivity.IRefreshAction {

    /**
     * mFragment1 here and mFragment2 to mFragment4 below are the own-profile tabs at pager
     * positions 0 to 3; only initViewpager creates them, so refreshViewPager checks isInitialized
     * before use.
     */
    lateinit var mFragment1: MineDynamicListFragment
    /**
     * mFragment11 to mFragment13 are another user's tabs at pager positions 0 to 2, created by
     * initViewpageForUser and read by refreshViewPagerUserInfo.
     */
    lateinit var mFragment11: MineDynamicListFragment
    lateinit var mFragment12: IPWorksListFragment
    lateinit var mFragment13: IPWorksListFragment
    lateinit var mFragment2: IPWorksListFragment
    lateinit var mFragment3: IPWorksListFragment
    lateinit var mFragment4: IPWorksListFragment

    /**
     * Page mode from the arguments; "4" and TYPE_OTHER are the values the code branches on, and
     * any other value with a userId that is not the logged-in one makes lazyLoad build no pager.
     */
    private var param2: String? = null
    /**
     * Tab index to open after lazyLoad; null only when the fragment has no arguments, because
     * getInt falls back to 0 for a missing key.
     */
    private var param3: Int? = null
    /**
     * Id of the shown user: starts from the "param1" argument, then is replaced by the id in each
     * profile reply and, outside TYPE_OTHER pages, by the logged-in id after a login event.
     */
    var userId: String? = null
    /**
     * Account status from the last profile reply; 2, 3 and 4 change the page, as handled in
     * getMineInfoSuccess.
     */
    var userStatus = 0

    /**
     * Created on first use; attached to this view in initView and again in setMineStyle, and
     * detached in onDestroy.
     */
    val mPresenter: MinePresenter by lazy { MinePresenter() }
    /**
     * Follow relation with the shown user; stays -1 until a personal-config reply arrives, and 1
     * or 3 are treated as followed.
     */
    var relation: Int = -1
    /**
     * Holds the indicator-background listener added by dealTitleGrayCorner, so the next call can
     * remove it before adding a new one.
     */
    private var titleGrayListener: AppBarLayout.OnOffsetChangedListener? = null

    companion object {
        const val TYPE_OTHER = "other"

        /**
         * Packs the arguments read back in onCreate, where param1 becomes userId. A null param3 is
         * left out of the bundle, and onCreate's getInt then yields 0, so the first tab opens.
         */
        @JvmStatic
        fun newInstance(param1: String = "", param2: String = "", param3: Int? = 0): MineFragment {
            val fragment = MineFragment()
            val bundle = Bundle()
            bundle.putString("param1", param1)
            bundle.putString("param2", param2)
            if (param3 != null) {
                bundle.putInt("param3", param3)
            }
            fragment.arguments = bundle
            return fragment

        }
    }

    /**
     * Arguments are read before the view exists; with no arguments userId, param2 and param3 all
     * stay null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userId = it.getString("param1")
            param2 = it.getString("param2")
            param3 = it.getInt("param3")
        }
    }

    /**
     * The isRegistered check avoids the exception EventBus throws when the same subscriber
     * registers twice; the status view found here is the one reused for the deactivated-account
     * state.
     */
    override fun initView() {
        mPresenter.attachView(this)
        mLayoutStatusView = requireView().findViewById<MultipleStatusView>(R.id.mine_multipleStatusView)
        requireView().findViewById<ViewPager>(R.id.view_pager).clearDisappearingChildren()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        setTitleBar()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Builds the page once the fragment is shown. Trace: param2 "other" with a foreign userId
     * takes the first branch (back arrow, three tabs); param2 "4", or any mode whose userId equals
     * the logged-in id, takes the own-profile branch; a foreign userId with any other mode sets up
     * nothing here beyond the tab selection.
     */
    override fun lazyLoad() {
        if (param2 != "4" && userId != MMKVUtil.getUserId()) {
            if (param2 == TYPE_OTHER) {
                // On another user's page the left button becomes a back arrow that finishes the
                // host activity, and the own-only group and IP entries are hidden.
                requireView().findViewById<ImageView>(R.id.iv_left_btn_white)
                    .setImageResource(R.drawable.nav_top_return)
                requireView().findViewById<ImageView>(R.id.iv_left_btn_white)
                    .setOnClickListener { activity?.finish() }
                requireView().findViewById<LinearLayout>(R.id.ll_mine_group_right).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_ip_auth).visibility = View.GONE
                setUserInfoActivity()
                // Pull-to-refresh here reloads header data for userId and only the visible tab.
                requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout)
                    .setOnRefreshListener {
                        justSetUserInfo()
                        refreshViewPagerUserInfo()
                    }
            }
        } else {
            setMineStyle()
            // Precondition: the host must be a MainActivity, or the casts throw ClassCastException
            // when the button is tapped.
            requireView().findViewById<ImageView>(R.id.iv_left_btn_white).setOnClickListener {
                (activity as MainActivity).setDrawerData()
                (activity as MainActivity).findViewById<SwipeDrawer>(R.id.drawer).openDrawer(1)
            }
            requireView().findViewById<RelativeLayout>(R.id.rl_btn_chat_follow).visibility = View.GONE
            // In this branch either param2 is "4" or userId equals the logged-in id, so
            // setBtnFollow takes its else branch and only hides the chat-and-follow group; the 0
            // is not read there.
            setBtnFollow(0)

            // Opens the edit screen only when the shown user is the logged-in one;
            // getMineInfoSuccess later replaces this listener with one that also passes the
            // profile bean.
            requireView().findViewById<RelativeLayout>(R.id.rl_head_info).setOnClickListener {
                if (userId == MMKVUtil.getUserId()) {
                    val intent = Intent(activity, EditUserInfoActivity::class.java)
                    startActivity(intent)
                }
            }
            requireView().findViewById<RelativeLayout>(R.id.rl_right).setOnClickListener {
                val intent = Intent(activity, MineRightsListActivity::class.java)
                startActivity(intent)
            }
            requireView().findViewById<RelativeLayout>(R.id.rl_my_group)
                .setOnClickListener {
                    val intent = Intent(activity, MyCreateGroupBuyListActivity::class.java)
                    startActivity(intent)
                }
            requireView().findViewById<RelativeLayout>(R.id.rl_attend_group)
                .setOnClickListener {
                    val intent = Intent(activity, MyJoinedGroupByActivity::class.java)
                    startActivity(intent)
                }
            requireView().findViewById<RelativeLayout>(R.id.rl_follow_ip)
                .setOnClickListener {
                    val intent = Intent(activity, FollowIPActivity::class.java)
                    startActivity(intent)
                }
            requireView().findViewById<ImageView>(R.id.iv_ip_auth).setOnClickListener {
                activity?.let { IntentUtils.intentToWishList(it) }
            }

            // Titles are matched to pager pages by position, so their order must stay in step with
            // the fragments added in initViewpager.
            initIndicator(arrayOf("动态", "我拥有的", "我的作品", "我喜欢的"))
            initViewpager()
        }
        // Selects the requested tab; ViewPager clamps an index past the last page to the last
        // page, and with no adapter set the call has no effect.
        if (param3 != null) {
            val mViewPager = requireView().findViewById<ViewPager>(R.id.view_pager)
            mViewPager?.currentItem = param3!!
        }
    }

    /**
     * Refresh path for another user's page: reloads the profile, and reloads the config only for a
     * non-logged-in id, because that reply drives the follow buttons in that case.
     */
    private fun justSetUserInfo() {
        userId?.let { mPresenter.getMineInfo(it) }
        if (userId != MMKVUtil.getUserId()) userId?.let { mPresenter.getPersonalConfig(it) }
    }

    /**
     * Builds the page from userId; used on first load of another user's page and after each login
     * event, and requests profile info before choosing tabs.
     */
    private fun setUserInfoActivity() {
        LogUtils.e("aaaasetUserInfoActivity","setUserInfoActivity")
        userId?.let { mPresenter.getMineInfo(it) }
        // Picks the layout by comparing the current id with the logged-in id. After a login event
        // outside another user's page userId is the logged-in id, so this takes the own-profile branch.
        if (userId != MMKVUtil.getUserId()){
            userId?.let { mPresenter.getPersonalConfig(it) }
            initIndicator(arrayOf("动态", "TA的作品", "TA拥有的"))
            initViewpageForUser()
        }else{
            setMineStyle()
        }
    }

    /**
     * Sets up the own-profile page entirely from the logged-in id rather than userId, so it shows
     * the logged-in user whatever userId holds. Its refresh listener reloads info, config and the
     * visible tab, and each call adds another title-bar scroll listener through setTitleBar.
     */
    private fun setMineStyle(){
        mPresenter.attachView(this)
        mPresenter.getMineInfo(MMKVUtil.getUserId())
        mPresenter.getPersonalConfig(MMKVUtil.getUserId())
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            mPresenter.getMineInfo(MMKVUtil.getUserId())
            mPresenter.getPersonalConfig(MMKVUtil.getUserId())
            refreshViewPager()
        }
        setTitleBar()
        requireView().findViewById<RelativeLayout>(R.id.rl_head_info).setOnClickListener {
            if (userId == MMKVUtil.getUserId()) {
                val intent = Intent(activity, EditUserInfoActivity::class.java)
                startActivity(intent)
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_right).setOnClickListener {
            val intent = Intent(activity, MineRightsListActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<ImageView>(R.id.iv_ip_auth).setOnClickListener {
            activity?.let { IntentUtils.intentToWishList(it) }
        }

        initIndicator(arrayOf("动态", "我拥有的", "我的作品", "我喜欢的"))
        initViewpager()
    }

    /**
     * Fills the header from a profile reply and returns at once, changing nothing, when user_info
     * is null. The click listeners set here capture this bean and userInfo, so later taps use the
     * values from the most recent reply.
     */
    override fun getMineInfoSuccess(bean: UserInfoBean) {
        val userInfo = bean.user_info ?: return
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        //多人拼团
        requireView().findViewById<TextView>(R.id.tv_TA_group_buy_content).text =
            "共 ${bean.group_buy_num} 件实物拼团"
        // From here on userId is the server's id for the shown user, and every later own-or-other
        // comparison, including the one in setBtnFollow, uses it.
        userId = userInfo.user_id

        // Replaces the earlier head-area listener so the edit screen receives this reply's bean as
        // a Parcelable extra.
        requireView().findViewById<RelativeLayout>(R.id.rl_head_info).setOnClickListener {
            if (userId == MMKVUtil.getUserId()) {
                val intent = Intent(activity, EditUserInfoActivity::class.java)
                intent.putExtra("USER_INFO_BEAN", bean as Parcelable?)
                startActivity(intent)
            }
        }

        // The other user's group-buy row shows only with at least one group buy, on a TYPE_OTHER
        // page, for a user other than the logged-in one; for example group_buy_num 0 hides it even
        // on another user's page.
        if (bean.group_buy_num > 0 && param2 == TYPE_OTHER && userId != MMKVUtil.getUserId()) {
            requireView().findViewById<RelativeLayout>(R.id.rl_ta_group_buy).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_ta_group_buy).setOnClickListener {
                val intent = Intent(activity, OtherGroupListActivity::class.java)
                intent.putExtra("USER_INFO_BEAN", bean as Parcelable?)
                startActivity(intent)
            }
        } else requireView().findViewById<RelativeLayout>(R.id.rl_ta_group_buy).visibility = View.GONE

        LogUtils.e("head_photo " + userInfo.head_photo)
        // The large avatar and the small title-bar avatar load the same photo; on the main-tab
        // page (param2 "4") the photo is also stored through MMKVUtil.
        if (userInfo.head_photo != null) {
            ImageLoadUtils.loadHeadImage(requireContext(), userInfo.head_photo, requireView().findViewById(R.id.img_head))
            ImageLoadUtils.loadHeadImage(requireContext(), userInfo.head_photo, requireView().findViewById(R.id.img_head_title_bar))
            if (param2 == "4") {
                MMKVUtil.setHeadPhoto(userInfo.head_photo)
            }
        }

        requireView().findViewById<TextView>(R.id.tv_title).text = userInfo.nickname
        requireView().findViewById<TextView>(R.id.tv_author_name).text = userInfo.nickname
        requireView().findViewById<TextView>(R.id.tv_intro).text = userInfo.intro
        // The four included counter views share one layout: the first keeps its default label and
        // shows follow_num, while the other three get their labels set below.
        requireView().findViewById<View>(R.id.include_mine_four_fan_1)
            .findViewById<TextView>(R.id.tv_follow_number)
            .text = NumberUtils.transToString(bean.follow_num)
        requireView().findViewById<View>(R.id.include_mine_four_fan_1).setOnClickListener {
            // The follow list opens for the logged-in id on the main-tab page, and for userId
            // otherwise.
            if (param2 == "4") {
                val intent = Intent(activity, FanFollowActivity::class.java)
                intent.putExtra("user_id", MMKVUtil.getUserId())
                activity?.startActivity(intent)
            } else {
                val intent = Intent(activity, FanFollowActivity::class.java)
                intent.putExtra("user_id", userId)
                activity?.startActivity(intent)
            }
        }
        requireView().findViewById<View>(R.id.include_mine_four_fan_2)
            .findViewById<TextView>(R.id.tv_follow).text = "粉丝"
        requireView().findViewById<View>(R.id.include_mine_four_fan_2)
            .findViewById<TextView>(R.id.tv_follow_number)
            .text = NumberUtils.transToString(bean.fans_num)

        requireView().findViewById<View>(R.id.include_mine_four_fan_2).setOnClickListener {
            if (param2 == "4") {
                val intent = Intent(activity, FanFollowActivity::class.java)
                intent.putExtra("user_id", MMKVUtil.getUserId())
                // Only the fans counter passes the "index_1" extra; the follow counter sends none.
                intent.putExtra("index", "index_1")
                activity?.startActivity(intent)
            } else {
                val intent = Intent(activity, FanFollowActivity::class.java)
                intent.putExtra("index", "index_1")
                intent.putExtra("user_id", userId)
                activity?.startActivity(intent)
            }
        }

        requireView().findViewById<View>(R.id.include_mine_four_fan_3)
            .findViewById<TextView>(R.id.tv_follow).text = "被喜欢"
        requireView().findViewById<View>(R.id.include_mine_four_fan_3)
            .findViewById<TextView>(R.id.tv_follow_number)
            .text = NumberUtils.transToString(bean.likes_num)
        // The liked and works counters hide their arrows and get no click listener, unlike the
        // first two.
        requireView().findViewById<View>(R.id.include_mine_four_fan_3)
            .findViewById<ImageView>(R.id.img_right_arrow).visibility = View.GONE

        requireView().findViewById<View>(R.id.include_mine_four_fan_4)
            .findViewById<TextView>(R.id.tv_follow).text = "作品数"
        requireView().findViewById<View>(R.id.include_mine_four_fan_4)
            .findViewById<TextView>(R.id.tv_follow_number)
            .text = NumberUtils.transToString(bean.works_num)
        requireView().findViewById<View>(R.id.include_mine_four_fan_4)
            .findViewById<ImageView>(R.id.img_right_arrow).visibility = View.GONE

        // Previews the avatar full screen; with a null head_photo the list holds the text "null",
        // since toString on a null String? returns that.
        requireView().findViewById<ImageView>(R.id.img_head).setOnClickListener {
            val str = ArrayList<String>()
            str.add(userInfo.head_photo.toString())
            context?.let { it1 -> ImagePreviewUtils.previewWebPicNoChange(it1, str, 0) }
        }

        // Status is stored before initLogOffRelation runs, because that method reads it together
        // with relation.
        userStatus = userInfo.status
        initLogOffRelation()
        // Status 2 swaps the pager and tabs for the status view's empty state and makes the
        // relationship row INVISIBLE, so it keeps its space; 3 only shows the warning banner; 4
        // shows the banner and hides the relationship and group-buy rows; other values hide the
        // banner.
        when (userStatus) {
            2 -> {
                //已注销
                requireView().findViewById<ViewPager>(R.id.view_pager).visibility = View.GONE
                requireView().findViewById<MagicIndicator>(R.id.magic_indicator).visibility = View.GONE
                mLayoutStatusView?.visibility = View.VISIBLE
                mLayoutStatusView?.showScrollCustomGotoError(
                    R.drawable.empty_state_13, "内容已清空", null, null
                )
                requireView().findViewById<LinearLayout>(R.id.layout_relationship).visibility = View.INVISIBLE
            }

            3 -> {
                //被禁言
                requireView().findViewById<RelativeLayout>(R.id.rl_user_status_warning).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_warning).text = "因违反社区管理规则,该用户暂时处于禁言状态。"
            }

            4 -> {
                //被封禁
                requireView().findViewById<RelativeLayout>(R.id.rl_user_status_warning).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_warning).text = "因违反社区管理规则,该用户暂时处于封禁状态。"
                requireView().findViewById<LinearLayout>(R.id.layout_relationship).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_ta_group_buy).visibility = View.GONE
            }

            else -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_user_status_warning).visibility = View.GONE
            }
        }
        //私聊
        requireView().findViewById<RelativeLayout>(R.id.rl_btn_chat).setOnClickListener {
            // Opens a chat with the shown user, using the nickname captured from this reply.
            IntentUtils.intentToChat(context, 1, userId, userInfo.nickname)
        }
        // The followed-state chat button forwards to rl_btn_chat; performClick runs that listener
        // even while rl_btn_chat is GONE.
        requireView().findViewById<RelativeLayout>(R.id.rl_btn_chat_followed).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_btn_chat).performClick()
        }
    }

    /**
     * On another user's page the reply drives the follow buttons and relation; on the own page it
     * drives the earnings row. setBtnFollow gets bean.relation directly, and the field is stored
     * right after, before initLogOffRelation reads it.
     */
    override fun getPersonalConfigSuccess(bean: UserConfigWalletBean) {
        if (param2 != "4" && userId != MMKVUtil.getUserId()) {
            setBtnFollow(bean.relation)
            relation = bean.relation
            initLogOffRelation()
        } else {
            //显示赚钱
            val wallet = bean.wallet
            // The earnings row shows only for a non-null wallet with a positive total_in, which is
            // divided by 100 before formatting; a null wallet or a total_in of 0 hides it.
            if (wallet != null && wallet.total_in > 0) {
                requireView().findViewById<RelativeLayout>(R.id.rl_my_earn).visibility = View.VISIBLE
                activity?.let {
                    setPriceViewDouble(
                        it, requireView().findViewById(R.id.tv_earn_content),
                        wallet.total_in / 100, 12, 20
                    )
                }
                requireView().findViewById<RelativeLayout>(R.id.rl_my_earn)
                    .setOnClickListener {
                        val intent = Intent(activity, EarnManageActivity::class.java)
                        startActivity(intent)
                    }
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_my_earn).visibility = View.GONE
            }
            //自己不显示关注按钮
            requireView().findViewById<RelativeLayout>(R.id.rl_btn_chat_follow).visibility = View.GONE
        }
        // Runs after rl_my_earn's visibility is set above, because dealTitleGrayCorner picks its
        // behaviour from that visibility.
        dealTitleGrayCorner()
    }

    /**
     * Acts only for status 2 or 4 and returns while relation is still -1. Both reply handlers call
     * it because it needs both userStatus and relation, so whichever runs last finds both set.
     * Example: status 4 with relation 3 shows only the followed button, whose tap leads to
     * unfollow; relation 2 hides both follow buttons.
     */
    private fun initLogOffRelation() {//注销后处理关注关系
        if (userStatus == 2 || userStatus == 4) {
            val originRelation = relation
            if (originRelation == -1) return
            if (originRelation == 1 || originRelation == 3) {
                requireView().findViewById<RelativeLayout>(R.id.rl_btn_follow_followed).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_btn_follow).visibility = View.GONE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_btn_follow_followed).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_btn_follow).visibility = View.GONE
            }
        }
    }

    /**
     * Sets relation to 1 without a server value and rebinds the buttons with it, then posts
     * FollowUserEvent so other EventBus subscribers receive the new relation.
     */
    override fun followSuccess(userTargetBean: UserTargetBean) {
        super.followSuccess(userTargetBean)
        relation = 1
        setBtnFollow(1)
        requireView().findViewById<RelativeLayout>(R.id.rl_btn_follow_followed).isEnabled = true
        ToastUtils.showToast(activity, "关注成功")
        EventBus.getDefault().post(FollowUserEvent(relation))
    }

    /**
     * Takes the relation from the reply. Example: a status-4 user unfollowed to relation 2:
     * setBtnFollow shows rl_btn_follow, then initLogOffRelation hides both follow buttons again.
     */
    override fun deleteFollowSuccess(userTargetBean: UserTargetBean) {
        super.deleteFollowSuccess(userTargetBean)
        relation = userTargetBean.relation
        setBtnFollow(relation)
        requireView().findViewById<RelativeLayout>(R.id.rl_btn_follow_followed).isEnabled = true
        ToastUtils.showToast(activity, "取消关注成功")
        initLogOffRelation()
        EventBus.getDefault().post(FollowUserEvent(relation))
    }

    /**
     * Fades the title bar from transparent to opaque white as the app bar collapses, and shows the
     * search row only when fully collapsed. Example: offset -150 with totalScrollRange 300 gives
     * 150 / 300 * 255 = 127.5, truncated to alpha 127.
     */
    private fun setTitleBar() {
        requireView().findViewById<AppBarLayout>(R.id.app_barlayout)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    if (verticalOffset >= 0) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_title).setBackgroundColor(Color.argb(0, 255, 255, 255))
                        requireView().findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
                    } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_title).setBackgroundColor(Color.argb(255, 255, 255, 255))
                        requireView().findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE
                    } else {
                        // toFloat comes first so the ratio is not integer division, which would
                        // yield 0 for every partial offset.
                        val op = (abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange * 255).toInt()
                        requireView().findViewById<RelativeLayout>(R.id.rl_title).setBackgroundColor(Color.argb(op, 255, 255, 255))
                        requireView().findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Skips setup when the fragment has no activity; titles are bound to pager pages by position.
     */
    private fun initIndicator(list: Array<String>) {
        activity?.let {
            IndicatorUtils.initIndicator(list, it,
                requireView().findViewById(R.id.view_pager), requireView().findViewById(R.id.magic_indicator))
        }
    }

    /**
     * Reloads only the visible own-profile tab, with position n mapping to the n-th own fragment.
     * The isInitialized checks avoid UninitializedPropertyAccessException before the pager is
     * built, and positions past 3 do nothing.
     */
    fun refreshViewPager() {
        val fragment =
            requireView().findViewById<ViewPager>(R.id.view_pager).currentItem
        when (fragment) {
            0 -> if (::mFragment1.isInitialized) mFragment1.lazyLoad()
            1 -> if (::mFragment2.isInitialized) mFragment2.lazyLoad()
            2 -> if (::mFragment3.isInitialized) mFragment3.lazyLoad()
            3 -> if (::mFragment4.isInitialized) mFragment4.lazyLoad()
            else -> {}
        }
    }

    /**
     * Same as refreshViewPager, for another user's three tabs at positions 0 to 2.
     */
    fun refreshViewPagerUserInfo() {
        val fragment =
            requireView().findViewById<ViewPager>(R.id.view_pager).currentItem
        when (fragment) {
            0 -> if (::mFragment11.isInitialized) mFragment11.lazyLoad()
            1 -> if (::mFragment12.isInitialized) mFragment12.lazyLoad()
            2 -> if (::mFragment13.isInitialized) mFragment13.lazyLoad()
            else -> {}
        }
    }

    /**
     * Builds the four own-profile tabs from the logged-in id; the order they are added in must
     * match the titles passed to initIndicator.
     */
    private fun initViewpager() {
        mFragment1 =
            MineDynamicListFragment.newInstance("4", MMKVUtil.getUserId(), false)
        mFragment2 = IPWorksListFragment.newInstance("我拥有的", MMKVUtil.getUserId(), param2 == TYPE_OTHER)
        mFragment3 = IPWorksListFragment.newInstance("1", MMKVUtil.getUserId(), param2 == TYPE_OTHER)
        mFragment4 = IPWorksListFragment.newInstance("2", MMKVUtil.getUserId(), param2 == TYPE_OTHER)
        LogUtils.e("userId ", userId.toString())

        val mFragments = ArrayList<Fragment>(4)
        if (mFragment1 != null) {
            mFragments.add(mFragment1)
        }
        if (mFragment2 != null) {
            mFragments.add(mFragment2)
        }
        if (mFragment3 != null) {
            mFragments.add(mFragment3)
        }
        if (mFragment4 != null) {
            mFragments.add(mFragment4)
        }
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = CommonViewpagerAdapter(childFragmentManager, mFragments)

        // Links indicator and pager so page scrolling and tab taps stay in step.
        ViewPagerHelper.bind(
            requireView().findViewById(R.id.magic_indicator),
            requireView().findViewById(R.id.view_pager)
        )

        // A limit of 4 keeps all four pages alive, so switching tabs does not recreate them.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 4
    }

    /**
     * Builds another user's three tabs for userId, where a null userId becomes the text "null"
     * through toString; the order must match the titles set in setUserInfoActivity.
     */
    private fun initViewpageForUser() {
        mFragment11 = MineDynamicListFragment.newInstance(
            "4", userId.toString(), false, param2 == TYPE_OTHER
        )
        mFragment12 = IPWorksListFragment.newInstance(
            "1", userId.toString(),  param2 == TYPE_OTHER
        )

        mFragment13 =
            IPWorksListFragment.newInstance("我拥有的", userId.toString(), param2 == TYPE_OTHER)
        val mFragments = ArrayList<Fragment>(3)
        if (mFragment11 != null) {
            mFragments.add(mFragment11)
        }
        if (mFragment12 != null) {
            mFragments.add(mFragment12)
        }
        if (mFragment13 != null) {
            mFragments.add(mFragment13)
        }
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = CommonViewpagerAdapter(childFragmentManager, mFragments)

        ViewPagerHelper.bind(
            requireView().findViewById(R.id.magic_indicator),
            requireView().findViewById(R.id.view_pager)
        )

        // Keeps all three pages alive.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 3
    }

    /**
     * Any failed request ends the pull-to-refresh, redraws the follow buttons from the stored
     * relation and re-enables both follow buttons.
     */
    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        setBtnFollow(relation)
        requireView().findViewById<RelativeLayout>(R.id.rl_btn_follow).isEnabled = true
        requireView().findViewById<RelativeLayout>(R.id.rl_btn_follow_followed).isEnabled = true
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Runs on the main thread because it touches views; the pager's child views are cleared before
     * setUserInfoActivity sets a new adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgLoginEvent?) {
        LogUtils.e("aaparam2", param2)
        // After a login the page is rebuilt; only pages other than another user's switch to the
        // logged-in user's own profile.
        if (param2 != TYPE_OTHER) userId = MMKVUtil.getUserId()
        requireView().findViewById<ViewPager>(R.id.view_pager).removeAllViews()
        setUserInfoActivity()


    }

    override fun tabClickToRefresh() {
        if (requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout) != null) {
            requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).autoRefresh()
        }
    }

    override fun getPageName() = "my_profile"

    /**
     * Acts only on another user's page: shows the chat-and-follow group and picks the followed or
     * unfollowed button pair; otherwise it hides the group. The click listeners capture the
     * parameter relation, which shadows the field, so a tap acts on the value from the last call,
     * and each follow change calls this again to rebind them.
     */
    fun setBtnFollow(relation: Int) {
        if (param2 != "4" && userId != MMKVUtil.getUserId()) {
            requireView().findViewById<RelativeLayout>(R.id.rl_btn_chat_follow).visibility = View.VISIBLE
            when (relation) {
                1, 3 -> {//1表示已关注   2表示关注 3表示互相关注
                    requireView().findViewById<RelativeLayout>(R.id.rl_btn_chat).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rl_btn_follow).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rl_btn_chat_followed).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_btn_follow_followed).visibility = View.VISIBLE
                }

                else -> {
                    requireView().findViewById<RelativeLayout>(R.id.rl_btn_chat).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_btn_follow).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_btn_chat_followed).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rl_btn_follow_followed).visibility = View.GONE
                }
            }
            // Taps stop when the fragment has no activity or the login check returns false.
            // Example: relation 3 opens the cancel-follow dialog, while relation 2 or 0 sends a
            // follow at once.
            requireView().findViewById<RelativeLayout>(R.id.rl_btn_follow)
                .setOnClickListener {
                    val activity = activity ?: return@setOnClickListener
                    if (!LoginUtils.isLoginingOrIntentLogin(activity)) return@setOnClickListener
                    when (relation) {
                        1, 3 -> {//取消关注
                            // The dialog's text view confirms the unfollow: it sends deleteFollow,
                            // redraws the same button state until a reply arrives, and closes the
                            // dialog.
                            BottomDialog.show(object : OnBindView<BottomDialog>(R.layout.dialog_bottom_cancel_follow) {
                                override fun onBind(dialog: BottomDialog?, v: View?) {
                                    removeImageTab(dialog)
                                    if (v != null) {
                                        val tv = v.findViewById<View?>(R.id.tv_copy_text) as TextView?
                                        if (tv != null) {
                                            tv.setOnClickListener {
                                                userId?.let { mPresenter.deleteFollow(it) }
                                                setBtnFollow(relation)
                                                if (dialog != null) dialog.dismiss()
                                            }
                                        }
                                    }
                                }
                            }).setBackgroundColor(requireContext().getColor(R.color.background))
                                .setRadius(DisplayManagerUtil.dip2px(requireContext(), 24F).toFloat())
                        }

                        else -> {
                            userId?.let { mPresenter.follow(it) }
                            // Redraws with the unchanged relation; the followed state appears only
                            // once followSuccess runs.
                            setBtnFollow(relation)
                        }
                    }
                }
            // Through performClick the followed button shares rl_btn_follow's handler and its
            // captured relation.
            requireView().findViewById<RelativeLayout>(R.id.rl_btn_follow_followed)
                .setOnClickListener {
                    requireView().findViewById<RelativeLayout>(R.id.rl_btn_follow).performClick()
                }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_btn_chat_follow).visibility = View.GONE
        }
    }

    /**
     * Removes the listener from the previous call first, so repeated config replies keep at most
     * one on the app bar. Only on the main-tab page with the earnings row hidden does the tab
     * strip stay transparent until the app bar fully collapses and then turn white; otherwise it
     * is set white once.
     */
    fun dealTitleGrayCorner() {
        LogUtils.e("OnOffsetChangedListener", "全部展开")
        titleGrayListener?.let { requireView().findViewById<AppBarLayout>(R.id.app_barlayout).removeOnOffsetChangedListener(it) }
        titleGrayListener = null
        if (param2 == "4" && requireView().findViewById<RelativeLayout>(R.id.rl_my_earn).visibility == View.GONE) {
            LogUtils.e("OnOffsetChangedListener", "全部展开visibility")
            val onOffsetChangeListener =
                AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    if (verticalOffset >= 0) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_magic_indicator).setBackgroundColor(Color.argb(0, 245, 247, 247))
                    } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_magic_indicator).background = context?.getDrawable(R.color.white)
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.rl_magic_indicator).setBackgroundColor(Color.argb(0, 245, 247, 247))
                    }
                }
            requireView().findViewById<AppBarLayout>(R.id.app_barlayout).addOnOffsetChangedListener(onOffsetChangeListener)
            titleGrayListener = onOffsetChangeListener
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_magic_indicator).background = context?.getDrawable(R.color.white)
        }
    }
}
