/*
 * Lets the user pick at most one comic work to quote and hands it back to the caller. A work
 * chosen earlier arrives in the "intent_to_quote" list. The two QuoteComicFragment tabs (types 1
 * and 2) share one selection through onSelectListener, and setBottomText redraws the bottom bar
 * each time selectWork changes. The done button returns the selection under "key_publish_dynamic"
 * with RESULT_OK and closes the page.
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
import com.cytetro.cytetro.library.base.BaseTitleActivity
import com.cytetro.cytetro.publish.fragment.QuoteComicFragment
import com.cytetro.cytetro.util.IndicatorUtils
import com.cytetro.cytetro.widget.FollowButton
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * 引用漫画作品页面
 */
class QuoteComicActivity : BaseTitleActivity() {


    var mFragments: MutableList<QuoteComicFragment> = ArrayList()
    private var fragmentSee: QuoteComicFragment? = null
    private var fragmentHave: QuoteComicFragment? = null
    /**
     * The single current choice; null means nothing is picked, and then setBottomText keeps the
     * done button disabled.
     */
    private var selectWork :WorkItemBean? = null


    override fun layoutId(): Int = R.layout.activity_quote_comic

    override fun initData() {
        val workList = intent.getParcelableArrayListExtra<WorkItemBean>("intent_to_quote")
        // Only the first element of the incoming list is kept; an empty or missing list leaves
        // selectWork null.
        workList?.let { selectWork = it.getOrNull(0) }
    }

    override fun initView() {
        super.initView()
        val titleBar: View = findViewById(R.id.include_title_bar)
        titleBar.findViewById<ImageView>(R.id.img_close).setImageResource(R.drawable.nav_top_off)
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        val headerNavIndicator: MagicIndicator = findViewById(R.id.magic_indicator)
        IndicatorUtils.initIndicator(arrayOf("我看过的", "我拥有的"), this, viewPager, headerNavIndicator)
        initViewPager()
        // Runs after initViewPager so the bottom bar already reflects a work passed in through the
        // intent.
        setBottomText()
        findViewById<FollowButton>(R.id.btn_done).setOnClickListener {
            val resultIntent = Intent()
            // Wrapped in a one-element list so the result uses the same key and list shape that
            // QuoteWorksActivity returns.
            resultIntent.putParcelableArrayListExtra("key_publish_dynamic" ,arrayListOf(selectWork))
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun getTitleText()="引用漫画作品"

    override fun start() {

    }

    private fun initViewPager() {

        // Both tabs get the current selection's id, so this reads selectWork and depends on
        // initData having filled it first.
        fragmentSee = QuoteComicFragment.newInstance(1,selectWork?.work_id.toString())
        fragmentHave = QuoteComicFragment.newInstance(2,selectWork?.work_id.toString())

        mFragments.add(fragmentSee!!)
        mFragments.add(fragmentHave!!)
        findViewById<ViewPager>(R.id.view_pager).adapter =
            CommonViewpagerAdapter(supportFragmentManager, mFragments)

        // Binds the tab indicator to the pager so tab clicks and page swipes stay in step.
        ViewPagerHelper.bind(findViewById(R.id.magic_indicator), findViewById(R.id.view_pager))
        mFragments.forEach {
            // A pick in either tab replaces selectWork, refreshes the bottom bar and is passed to
            // both fragments through onSelectChange, so both tabs are told of the same current
            // work.
            it.onSelectListener = { work->
                 selectWork = work
                setBottomText()
                mFragments.forEach {fragment->
                   fragment.onSelectChange(work)
                }
            }
        }



    }

    private fun setBottomText() {
        // With no work the done button is off and the limit hint shows; otherwise the hint hides
        // and the count line reads 1/1, since this page holds one work at most.
        if(selectWork==null){
            findViewById<FollowButton>(R.id.btn_done).isEnabled = false
            findViewById<TextView>(R.id.tv_already_choose).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_bottom_nar_bar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.some_id).text ="最多可引用1个作品"
        }else{
            findViewById<FollowButton>(R.id.btn_done).isEnabled = true
            findViewById<TextView>(R.id.tv_already_choose).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_already_choose).text = "已选择作品: ${1}/${1}"
            findViewById<RelativeLayout>(R.id.rl_bottom_nar_bar).visibility = View.GONE
        }

    }
}
