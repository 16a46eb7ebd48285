/*
 * Shows the user's group-buy earnings: on start it asks the presenter for wallet data, and the
 * presenter calls back getMyWalletSuccess, which fills two collapsible money sections and wires
 * the withdrawal controls. Pressing withdraw checks the cashback balance locally, then asks the
 * presenter for a withdrawal check, whose result arrives in getPayWithDrawCheckSuccess and opens
 * the withdrawal screen, asks for identity verification, or shows the server's reason. The
 * presenter is attached in initView and detached in onDestroy, so callbacks only reach this screen
 * while it is alive. All amounts arrive as integers and are divided by 100 for display.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.SimpleAdapter

import com.cytetro.cytetro.R
import com.cytetro.cytetro.setPriceViewDouble
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseTitleWithoutStatusActivity
import com.cytetro.cytetro.home.bean.WithDrawCheckBean
import com.cytetro.cytetro.publish.bean.EarnManageBean
import com.cytetro.cytetro.util.BigDecimalUtils
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.FastClickUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ToastUtils

import kotlinx.android.synthetic.main.activity_my_wallet.*

/**
 * 主页拼团收益
 */
class EarnManageActivity : BaseTitleWithoutStatusActivity(), MineContract.View {

    // Built on first access, which is the attachView call in initView; the same instance serves
    // every request and is detached in onDestroy.
    val mPresenter by lazy {
        MinePresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_wallet
    }

    override fun initData() {

    }

    // Attaches the presenter before getMyWallet is called, so the wallet response has a view to
    // return to.
    override fun initView() {
        super.initView()
        mPresenter.attachView(this)
        include_title_bar_without_status_bar.findViewById<ImageView>(R.id.img_right_top).visibility =
            View.GONE
        setListData1()

        mPresenter.getMyWallet()

        initClickExpand()
        initClickExpand2()
    }

    // Each flag flips on every tap, so it records whether that section's panel has been opened an
    // odd number of times.
    var isExpand1 = false
    var isExpand2 = false
    // First tap (flag false) shows ll_money_gray_1 and turns the arrow down; the next tap hides it
    // and restores the right arrow.
    fun initClickExpand() {
        ll_group_buy_earn.setOnClickListener {
            val isShow1 = isExpand1
            ll_money_gray_1.visibility = if (isShow1) View.GONE else View.VISIBLE
            if (isShow1) {
                arrow_1.setImageResource(R.drawable.group_icon_arrow_right)
            } else {
                arrow_1.setImageResource(R.drawable.arrow_down)
            }

            isExpand1 = !isExpand1
        }
    }

    // Same toggle as initClickExpand, applied to the second section and its own flag.
    fun initClickExpand2() {
        rl_title_group_buy_earn_2.setOnClickListener {
            val isShow1 = isExpand2
            ll_money_gray_2.visibility = if (isShow1) View.GONE else View.VISIBLE
            if (isShow1) {
                arrow_2.setImageResource(R.drawable.group_icon_arrow_right)
            } else {
                arrow_2.setImageResource(R.drawable.arrow_down)
            }

            isExpand2 = !isExpand2
        }
    }

    override fun getTitleText(): String {
        return "收益管理"
    }

    override fun start() {

    }

    private var listData1: MutableList<MutableMap<String, String>>? = null
    // Each map holds one "text" entry, which SimpleAdapter binds to setting_list_item_text; list
    // order fixes the positions used by the click handler below.
    private fun setListData1() {
        listData1 = ArrayList()
        var map: MutableMap<String, String> = HashMap()
        map["text"] = "交易明细"
        listData1?.add(map)
        map = HashMap()
        map["text"] = "提现方式管理"
        listData1?.add(map)
        map = HashMap()
        map["text"] = "常见问题"
        listData1?.add(map)

        list_round_1.adapter = SimpleAdapter(
            applicationContext, listData1, R.layout.main_tab_setting_list_item, arrayOf(
                "text"
            ), intArrayOf(R.id.setting_list_item_text)
        )

        // Positions 0 and 1 open native screens, and 2 opens the FAQ web page whose address comes
        // from the cached config; any other position does nothing.
        list_round_1.setOnItemClickListener { _, _, position, _ ->
            when (position) {
                0 -> {
                    val intent = Intent(this@EarnManageActivity, DealDetailListActivity::class.java)
                    this@EarnManageActivity.startActivity(intent)
                }
                1 -> {
                    val intent = Intent(this@EarnManageActivity, DrawChannelActivity::class.java)
                    this@EarnManageActivity.startActivity(intent)
                }
                2 -> {
                    IntentUtils.intentToWebViewActivity(
                        this@EarnManageActivity,
                        MMKVUtil.getConfigAgreeBean()?.common_problem.toString(),
                        "常见问题"
                    )
                }
            }
        }
    }

    // Registers the click listeners here rather than in initView, so they act only after wallet
    // data exists; a second success replaces them with closures over the newer bean.
    override fun getMyWalletSuccess(earnManageBean: EarnManageBean) {
        tv_price.text = earnManageBean.total_income.toString()
        val price = BigDecimalUtils.div(earnManageBean.total_income, 100.0)
        setPriceViewDouble(this, tv_price, price, 24, 48)

        if (earnManageBean.is_set_pwd == 0) {
            card_set_pwd.visibility = View.GONE

            card_set_pwd.setOnClickListener {
            }
        } else {
            card_set_pwd.visibility = View.GONE
        }
        // Only account types 2 and 1 are shown; other types are ignored, and a repeated type
        // overwrites the earlier values.
        for (account in earnManageBean.account) {
            if (account.a_type == 2) {  //拼团收益

                // Pending amount is total minus withdrawn, e.g. total_amount 5000 and withdraw
                // 2000 give 30.0.
                val pendingYuan = BigDecimalUtils.div(account.total_amount - account.withdraw, 100.0)
                setPriceViewDouble(this, tv_price_1, pendingYuan, 16, 16)
                val withdrawnYuan = BigDecimalUtils.div(account.withdraw, 100.0)
                setPriceViewDouble(this, tv_price_2, withdrawnYuan, 16, 16)
                ll_group_buy_earn.visibility = View.VISIBLE
                val earn: Double = account.total_in / 100.0
                setPriceViewDouble(this, tv_group_earn, earn, 16, 24)
            } else if (account.a_type == 1) {  //建团返现
                // Amount still to be credited is total minus raw_balance, e.g. 1500 and 1000 give
                // 5.0, while the withdrawable figure comes straight from balance.
                val toBeCreditedYuan = BigDecimalUtils.div(account.total_amount - account.raw_balance, 100.0)
                setPriceViewDouble(this, tv_price_3, toBeCreditedYuan, 16, 16)
                val withdrawableYuan = BigDecimalUtils.div(account.balance, 100.0)
                setPriceViewDouble(this, tv_price_4, withdrawableYuan, 16, 16)
                ll_create_group_by_2.visibility = View.VISIBLE
                val earn: Double = account.total_in / 100.0
                setPriceViewDouble(this, tv_group_earn_2, earn, 16, 24)
            }
        }

        // The explanation text comes from the cached config, so the dialog receives null if no
        // config is stored.
        rl_tv_money_3.setOnClickListener {
            DialogUtil.showProtocolTextDialog(MMKVUtil.getConfigAgreeBean()?.incoming_money)
        }

        tv_price_3.setOnClickListener {
            // Forwards the tap to the row, so both show the same dialog.
            rl_tv_money_3.performClick()
        }
        //判断是否可以提现
        if (earnManageBean.can_withdraw == 1) {
            btn_done.isClickable = true
        }
        // 累计返现提现
        btn_done.setOnClickListener {
            // Drops taps that FastClickUtils treats as a double click, so one press does not send
            // two withdrawal checks.
            if (FastClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Compares raw amounts before any division by 100, and reads the cashback account
            // (a_type 1); with no such account the withdrawal is refused.
            val cashbackAccount = earnManageBean.account.firstOrNull { it.a_type == 1 }
            if (cashbackAccount == null || cashbackAccount.balance < earnManageBean.minimum) {
                ToastUtils.showToast(this, "小于 10 元时无法提现，继续加油呀~")
            } else {
                // The local check only filters low balances; the server's reply still decides
                // whether withdrawal is allowed.
                mPresenter.getPayWithDrawCheck()
            }
        }
        rl_money_4.setOnClickListener {
            // Routing through btn_done keeps the fast-click guard and the minimum check on this
            // path too.
            btn_done.performClick()
        }
        rl_money_1.setOnClickListener {
            DialogUtil.showProtocolTextDialog(MMKVUtil.getConfigAgreeBean()?.waiting_confirm_money_intro)
        }
    }

    // Withdrawal proceeds only if can_withdraw is 1, and then only directly when verified is 1;
    // any other can_withdraw value shows the server-supplied reason.
    override fun getPayWithDrawCheckSuccess(withDrawCheckBean: WithDrawCheckBean) {
        if (withDrawCheckBean.can_withdraw == 1) {
            if (withDrawCheckBean.verified == 1) {
                startActivity(Intent(this, DrawMoneyActivity::class.java))
            } else {
                DialogUtil.showDialog(this,
                    "完成身份认证",
                    "亲爱的小主，为确保提现正常到账，请先完成必要的身份认证。",
                    "去认证",
                    "取消",
                    cancelable = true) {
                    val intent = Intent(this@EarnManageActivity, IdentityAuthActivity::class.java)
                    // Passes the check's proto value on, so the verification screen can show the
                    // matching agreement.
                    intent.putExtra(IdentityAuthActivity.TYPE_PROTOCOL, withDrawCheckBean.proto)
                    startActivity(intent)
                }
            }
        } else {
            ToastUtils.showToast(this, withDrawCheckBean.reason)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy stops late presenter callbacks from touching views of a
        // destroyed screen.
        mPresenter.detachView()
    }

}
