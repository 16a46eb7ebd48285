/*
 * Lets the user pick several works from four tabs (own, owned, liked, wish list) and returns them
 * to the caller. The selection lives in selectedWorks, which starts as the "intent_to_quote" list.
 * Fragments change it through addSelectWork and removeSelectWorks, and redraw the bottom bar with
 * setBottomText or setBottomTipShow. A click in any tab forwards that tab's list to the other
 * three through setListSelected, keeping all four in step. The done button sends selectedWorks
 * back under "key_publish_dynamic" with RESULT_OK.
 */
package com.cytetro.cytetro.publish.page

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.CommonViewpagerAdapter
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.fragment.BaseQuoteFragment
import com.cytetro.cytetro.library.base.BaseTitleActivity
import com.cytetro.cytetro.util.IndicatorUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.widget.FollowButton
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import org.greenrobot.eventbus.EventBus

/**
 * 引用作品页面
 */

class QuoteWorksActivity : BaseTitleActivity() {

    lateinit var mFragment1:BaseQuoteFragment
    lateinit var mFragment2:BaseQuoteFragment
    lateinit var mFragment3:BaseQuoteFragment
    lateinit var mFragment4:BaseQuoteFragment


    /**
     * 引用作品  默认10个作品  漫画作品---1个
     */
    @JvmField var selectMax1 :Int = 10
    /**
     * Exposes the limit to callers as a method; setBottomText shows it as the denominator of the
     * count.
     */
    fun getSelectMax1() = selectMax1
    /**
     * Tab order here matches the order of tabTitles in initView, so index 0 is "我的作品".
     */
    var mFragments: ArrayList<BaseQuoteFragment> = ArrayList(4)

    /**
     * Read from "QUOTE_FILTER_TYPE" and handed to every fragment; 1 and 2 also choose the title
     * text, and any other value leaves the title unchanged.
     */
    var workFilterType = 1
    var selectedWorks: MutableList<WorkItemBean> = mutableListOf()

    fun getSelectWorks(): List<WorkItemBean> {
        return selectedWorks
    }
    fun getSelectWorksSize():Int{
        return selectedWorks.size
    }
    /**
     * A null work is ignored; any added work turns the done button on.
     */
    fun addSelectWork(work: WorkItemBean?) {
        if(work!=null){
            selectedWorks.add(work)
            findViewById<FollowButton>(R.id.btn_done).isEnabled = true
        }

    }
    /**
     * removeAt throws IndexOutOfBoundsException for an index outside the list; once the list is
     * empty the done button turns off.
     */
    fun removeSelectWorks(index: Int) {
        selectedWorks.removeAt(index)
        if(selectedWorks.size<=0){
            findViewById<FollowButton>(R.id.btn_done).isEnabled = false
        }
    }

    override fun onStart() {
        super.onStart()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun layoutId(): Int = R.layout.activity_quote_works

    override fun initData() {
        val workList = intent.getParcelableArrayListExtra<WorkItemBean>("intent_to_quote")
        // The received list replaces selectedWorks as is, so later adds and removes change that
        // same list object.
        workList?.let { selectedWorks = it }
        workFilterType = intent.getIntExtra("QUOTE_FILTER_TYPE", 1)
        // findViewById here assumes the layout is already set when initData runs.
        findViewById<FollowButton>(R.id.btn_done).isEnabled = selectedWorks.size>0
        when (workFilterType) {
            1 -> {
                val titleBar: View = findViewById(R.id.include_title_bar)
                titleBar.findViewById<TextView>(R.id.tv_title).text="引用图片作品"
            }

            2 -> {
                val titleBar: View = findViewById(R.id.include_title_bar)
                titleBar.findViewById<TextView>(R.id.tv_title).text="引用拼团作品"
            }
        }

    }

    override fun initView() {
        super.initView()
        val titleBar: View = findViewById(R.id.include_title_bar)
        titleBar.findViewById<ImageView>(R.id.img_close).setImageResource(R.drawable.nav_top_off)
        val tabTitles = arrayOf(
            "我的作品", "我拥有的"
            , "我喜欢的"
            , "心愿单"
        )
        // The indicator is set up before the pager gets its adapter in initViewpager.
        initIndicator(tabTitles)
        initViewpager()
        findViewById<FollowButton>(R.id.btn_done).setOnClickListener {
            val resultIntent = Intent()
            resultIntent.putParcelableArrayListExtra("key_publish_dynamic",selectedWorks as ArrayList<WorkItemBean>)
            setResult(RESULT_OK, resultIntent)
            finish()
        }
        // With the default limit this reads "最多可引用10个作品".
        findViewById<TextView>(R.id.some_id).text = "最多可引用"+selectMax1+"个作品"
    }

    override fun getTitleText() = "引用作品"

    override fun start() {
    }


    private fun initIndicator(list: Array<String>) {
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        val headerNavIndicator:MagicIndicator = findViewById(R.id.magic_indicator)
        IndicatorUtils.initIndicator(list,this,viewPager,headerNavIndicator)

    }
    private fun initViewpager() {
        // All four fragments load lists for the stored user id, each with its own source key and
        // the same filter type.
        mFragment1 = BaseQuoteFragment.newInstance("my_work",MMKVUtil.getUserId(),workFilterType)
        mFragment2 = BaseQuoteFragment.newInstance("my_purchase",MMKVUtil.getUserId(),workFilterType)
        mFragment3 = BaseQuoteFragment.newInstance("my_like",MMKVUtil.getUserId(),workFilterType)
        mFragment4 = BaseQuoteFragment.newInstance("my_wish",MMKVUtil.getUserId(),workFilterType)
        // After a click in the first tab, its list goes to the other three tabs; the listeners
        // below do the same for each other tab.
        mFragment1.setAfterClickListener{
            //将点击之后mFragment1的列表集合传给其他的fragment
            mFragment2.setListSelected(it)
            mFragment3.setListSelected(it)
            mFragment4.setListSelected(it)
            LogUtils.e("aaa1","aaaa1")
        }
        mFragments.add(mFragment1)
        mFragment2.setAfterClickListener {
            LogUtils.e("aaa2","aaaa2")
            mFragment1.setListSelected(it)
            mFragment3.setListSelected(it)
            mFragment4.setListSelected(it)
        }
        mFragments.add(mFragment2)
        mFragment3.setAfterClickListener {
            LogUtils.e("aaa3","aaaa3")
            mFragment1.setListSelected(it)
            mFragment2.setListSelected(it)
            mFragment4.setListSelected(it)
        }
        mFragments.add(mFragment3)
        mFragment4.setAfterClickListener {
            LogUtils.e("aaa4","aaaa4")
            mFragment1.setListSelected(it)
            mFragment2.setListSelected(it)
            mFragment3.setListSelected(it)
        }
        mFragments.add(mFragment4)
        findViewById<ViewPager>(R.id.view_pager).adapter = CommonViewpagerAdapter(supportFragmentManager,mFragments)
        ViewPagerHelper.bind(findViewById(R.id.magic_indicator),findViewById<ViewPager>(R.id.view_pager))
        // A limit of 4 keeps all four tab pages alive, so each can take setListSelected updates
        // while off screen.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 4
    }

    /**
     * Shows the count over the limit, for example 3 selected of 10 gives "已选择作品: 3/10", and hides
     * the hint bar.
     */
    fun setBottomText(num:Int) {
            findViewById<TextView>(R.id.tv_already_choose).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_already_choose).text = "已选择作品: ${num}/${selectMax1}"
            findViewById<RelativeLayout>(R.id.rl_bottom_nar_bar).visibility = View.GONE

    }
    /**
     * Reverses setBottomText: hides the count and shows the limit hint again.
     */
    fun setBottomTipShow() {
        findViewById<TextView>(R.id.tv_already_choose).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_bottom_nar_bar).visibility = View.VISIBLE
    }



}
