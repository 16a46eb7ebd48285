/*
 * Shows the details of one transaction. initData takes the transaction id from the launching
 * intent, and initView attaches the presenter and requests the detail for that id.
 * getDealDetailSuccess then fills in the header, a list of name/value rows and a vertical progress
 * timeline built from inflated step rows. The presenter is attached in initView and detached in
 * onDestroy. The request sends whatever trans_id holds when initView runs.
 */
package com.cytetro.cytetro.home.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.DealDetailContentAdapter
import com.cytetro.cytetro.home.bean.TransactionDetailBean
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseTitleActivity
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.widget.PriceTextView
import com.cytetro.cytetro.widget.RoundeItemListView
import com.alibaba.android.arouter.launcher.ARouter

class DealDetailActivity : BaseTitleActivity(), MineContract.View {

    @JvmField
    var trans_id: String = ""

    companion object {
        /**
         * Intent extra key that initData reads the transaction id from.
         */
        const val TRANS_ID = "trans_id"
    }

    /**
     * Created lazily, on first access in initView, which attaches it to this view.
     */
    val mPresenter: MinePresenter by lazy {
        MinePresenter()
    }


    override fun initData() {
        ARouter.getInstance().inject(this)
        val transid = intent.getStringExtra(TRANS_ID)
        // A missing or empty extra keeps the current value, so trans_id stays "" unless ARouter
        // injection already set it.
        if (!transid.isNullOrEmpty()) {
            trans_id = transid
        }
    }

    override fun initView() {
        super.initView()
        mPresenter.attachView(this)
        mPresenter.getDealDetail(trans_id)
    }

    override fun getTitleText(): String {
        return "交易详情"
    }

    override fun layoutId(): Int {
        return R.layout.activity_deal_detail
    }

    override fun start() {
    }


    override fun getDealDetailSuccess(it: TransactionDetailBean) {
        super.getDealDetailSuccess(it)
        ImageLoadUtils.loadImage12Corners(this, it.pic_thumb, findViewById(R.id.img_work))
        // Puts show_msg and content_title on two separate lines.
        findViewById<TextView>(R.id.tv_work_title).text =
            it.show_msg + "\n" + it.content_title
        setPriceView(
            findViewById<PriceTextView>(R.id.tv_price),
            it.price_show,
            20,
            36
        )
        initContentList(it)
        initProgressView(it)
    }

    @SuppressLint("InflateParams")
    private fun initProgressView(it: TransactionDetailBean) {
        val title = it.progress?.progress_title
        // A null or empty title leaves the text from the layout unchanged.
        if (title.isNullOrEmpty().not()) {
            findViewById<TextView>(R.id.progress_title).text = title
        }

        // With no steps, the whole progress block and its divider line are hidden. After this
        // check, progress and list are used without null checks.
        if (it.progress?.list == null || it.progress.list.isEmpty()) {
            findViewById<RelativeLayout>(R.id.rl_progress).visibility = View.GONE
            findViewById<View>(R.id.line_2).visibility = View.GONE
            return
        }

        val stepList = it.progress.list
        stepList.forEachIndexed { index, progressBean ->
            val stepView = layoutInflater.inflate(R.layout.layout_deal_detail_step, null, false)
            val stepLine = stepView.findViewById<View>(R.id.step_bottom_line)
            val circleNormal = stepView.findViewById<ImageView>(R.id.circle_normal)
            val circleSelect = stepView.findViewById<ImageView>(R.id.circle_select)
            val tvProgress = stepView.findViewById<TextView>(R.id.tv_progress)
            val tvTime = stepView.findViewById<TextView>(R.id.tv_time)
            val imgHelp = stepView.findViewById<ImageView>(R.id.img_help)

            // Picks the icon for the current step. When list_show_type is 2, the error icon is
            // used at any position. Otherwise, the first and last steps keep the default icon and
            // middle steps get the center icon. For example, with 4 steps and current_stage 2,
            // step 2 is a middle step and gets the center icon.
            var idSelect = R.drawable.fbpage_gallery_choose_icon02
            if (it.progress.list_show_type == 2) {
                idSelect = R.drawable.icon_deal_detail_step_error
            } else if ((index != 0) and (index != stepList.size - 1)) {
                idSelect = R.drawable.icon_deal_detail_step_center
            }

            tvProgress.text = progressBean.progress_name
            if (progressBean.alert_msg.isNullOrEmpty().not()) {
                imgHelp.visibility = View.VISIBLE
                imgHelp.setOnClickListener {
                    DialogUtil.showBottomTextDialog(
                        progressBean.alert_msg.toString(),
                        progressBean.progress_name
                    )
                }
                // When an alert exists, tapping anywhere on the row opens the same help dialog as
                // the help icon.
                stepView.setOnClickListener {
                    imgHelp.performClick()
                }
            } else {
                imgHelp.visibility = View.GONE
            }

            // An occur_time of zero or below means the step has no time, so the time view is
            // hidden.
            if (progressBean.occur_time > 0) {
                tvTime.visibility = View.VISIBLE
                tvTime.text = TimeStampUtil.transToStringWithSecond(progressBean.occur_time)
            } else {
                tvTime.visibility = View.GONE
            }
            // Only the step whose index equals current_stage shows the selected marker. If
            // current_stage is outside the list, no step shows it.
            if (it.progress.current_stage == index) {
                circleSelect.visibility = View.VISIBLE
                circleSelect.setImageResource(idSelect)
            } else {
                circleSelect.visibility = View.GONE
            }

            // The last step has no connector line below it.
            if (index == stepList.size - 1) {
                stepLine.visibility = View.GONE
            }
            // Steps before current_stage are drawn as passed, using the stress color when
            // list_show_type is 2 and the primary color otherwise. The current step and later
            // steps are gray. For example, with current_stage 2, steps 0 and 1 are colored and
            // steps 2 onward are gray.
            if (index < it.progress.current_stage) {
                if (it.progress.list_show_type == 2) {
                    stepLine.setBackgroundColor(getColor(R.color.stress))
                    circleNormal.setImageResource(R.drawable.bg_circle_ffa63d)
                } else {
                    stepLine.setBackgroundColor(getColor(R.color.primary))
                    circleNormal.setImageResource(R.drawable.circle_primary)
                }
            } else {
                stepLine.setBackgroundColor(getColor(R.color.textWeak))
                circleNormal.setImageResource(R.drawable.circle_gray_weak)
            }
            // Each row is appended to step_parent, which is never cleared here. A second success
            // callback would therefore add a duplicate set of rows.
            findViewById<LinearLayout>(R.id.step_parent).addView(stepView)
        }
    }


    /**
     * Replaced with a new list on every initContentList call.
     */
    private var listData1: MutableList<Map<String, String>>? = null
    fun initContentList(it: TransactionDetailBean) {
        listData1 = ArrayList()
        val map: MutableMap<String, String> = HashMap()
        // Each show_list entry becomes a map with "text" and "content" keys, in the same order,
        // for DealDetailContentAdapter.
        for (data in it.show_list) {
            val m: MutableMap<String, String> = HashMap()
            m["text"] = data.show_name
            m["content"] = data.show_val
            listData1?.add(m)
        }
        val countAdapter = DealDetailContentAdapter(
            this,
            0,
            listData1!!
        )
        findViewById<RoundeItemListView>(R.id.list_round_1).adapter = countAdapter
        findViewById<RoundeItemListView>(R.id.list_round_1)
            .setOnItemClickListener { parent, view, position, id -> }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Matches the attachView call in initView.
        mPresenter.detachView()
    }
}
