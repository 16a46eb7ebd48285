/*
 * Shows the details of one order. initData reads the order and work ids from the launching intent,
 * and start passes them to the presenter, so initData must run before start. The presenter answers
 * through getMyOrderDetailSuccess. It fills the included order card, the paid amount and the
 * sale-type row, wires the rights button, and hands show_list to the adapter. The presenter is
 * attached in initView and detached in onDestroy.
 */
package com.cytetro.cytetro.home.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.cytetro.cytetro.R
import com.cytetro.cytetro.getRightsTextView
import com.cytetro.cytetro.home.adapter.OrderDetailListAdapter
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseTitleActivity
import com.cytetro.cytetro.publish.bean.OrderBean
import com.cytetro.cytetro.publish.bean.WorkShowBean
import com.cytetro.cytetro.setLimitNumImageTextView
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.util.CopyUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.ToastUtils
import kotlinx.android.synthetic.main.activity_order_detail.*

class OrderDetailActivity : BaseTitleActivity(),MineContract.View {
    lateinit var mAdapter: OrderDetailListAdapter

    companion object{
        const val ORDER_ID = "order_id"
    }

    // The presenter is created lazily on first access, which happens in initView when attachView
    // is called.
    val mPresenter: MinePresenter by lazy {
        MinePresenter()
    }

    var order_id = ""
    var work_id = ""

    override fun getTitleText(): String =  "订单详情"

    override fun layoutId(): Int = R.layout.activity_order_detail

    override fun initData() {
        // A missing extra is turned into the text "null" by the string template, not into
        // an empty string.
        order_id = "${intent.getStringExtra(ORDER_ID)}"
        work_id = "${intent.getStringExtra("work_id")}"
    }

    override fun initView() {
        super.initView()
        mPresenter.attachView(this)
        // The card's own actual-price field is hidden here; the paid amount goes to tv_real_pay
        // instead.
        item_my_order.findViewById<TextView>(R.id.tv_actual_price).visibility = View.GONE
        setVerticalRecycler()
        mAdapter = OrderDetailListAdapter()
        recycler_recommend.adapter = mAdapter
    }

    override fun start() {
        mPresenter.getMyOrderDetail(order_id,work_id)
    }

    override fun getMyOrderDetailSuccess(data: OrderBean) {
        // With no author, the method returns before filling any view or setting any listener, so
        // the screen keeps its initial state.
        if(data.author == null) return
        ImageLoadUtils.loadHeadImage(this,data.author.head_photo,item_my_order.findViewById(R.id.img_head))
        ImageLoadUtils.loadImage12Corners(this,data.work_info.pic_thumb,item_my_order.findViewById(R.id.img_work))
        item_my_order.findViewById<TextView>(R.id.tv_name).text = data.author.nickname
        item_my_order.findViewById<TextView>(R.id.tv_work_title).text = data.work_info.work_title.toString()
        item_my_order.findViewById<TextView>(R.id.tv_rights).text = getRightsTextView(data.rights)
        setPriceView(this,item_my_order.findViewById(R.id.tv_price),data.work_info.price_show.toString(),12,16)
        // real_payment is divided by 100 before it is shown as the paid amount.
        setPriceView(this,tv_real_pay,(data.real_payment/100).toString(),12,20)
        // Work type 0 shows the limited-number view built from sale_num and 10. Any other type
        // shows the group-buy row instead; for example, a sale_num of 5 reads "5人团".
        if(data.work_info.work_type == 0){
            setLimitNumImageTextView(this, item_my_order.findViewById(R.id.tv_limit_num), data.work_info.sale_num, 10)
            rl_group_buy_count.visibility = View.GONE
            tv_limit_num.visibility = View.VISIBLE
        }else{
            rl_group_buy_count.visibility = View.VISIBLE
            tv_limit_num.visibility = View.GONE
            tv_group_buy_count.text = data.work_info.sale_num.toString()  + "人团"
        }

        item_my_order.findViewById<TextView>(R.id.btn_look_right).setOnClickListener{
            // Type 0 opens the chain info screen with the record id, and type 1 opens the deposit
            // card screen. For any other type, the tap does nothing.
            if ( data.work_info.work_type == 0){
                IntentUtils.intentToChainInfoActivityWithRecordId(this, data.work_info.work_id.toString(),data.record_id)
            }else if (data.work_info.work_type == 1){
                IntentUtils.intentToDespositeCardActivity(this,data.work_info.work_id.toString(),"","",data.record_id.toString(),"")
            }

        }

        initAdapter(data)

        tv_feedback.setOnClickListener{
            IntentUtils.intentToActivity(this,FeedBackActivity::class.java)
        }
    }

    fun initAdapter(data: OrderBean) {
        // A null or empty show_list leaves the adapter empty and skips showContent.
        if(data.show_list.isNullOrEmpty()) return
        mLayoutStatusView?.showContent()
        // The cast succeeds only if show_list is an ArrayList at runtime; otherwise it throws a
        // ClassCastException.
        mAdapter.setNewInstance(data.show_list as ArrayList<WorkShowBean>)
        // Tapping or long-pressing an entry copies its value to the clipboard
        mAdapter.setOnItemClickListener { adapter, view, position ->
            CopyUtil.copyToBoard(this, data.show_list.get(position).show_val.toString())
            ToastUtils.showToast(this, "已复制到剪贴板")
        }
        mAdapter.setOnItemLongClickListener { adapter, view, position ->
            CopyUtil.copyToBoard(this, data.show_list.get(position).show_val.toString())
            ToastUtils.showToast(this, "已复制到剪贴板")
            // Returning true marks the long press as consumed, so the click listener does not also
            // copy the value.
            true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This detach is paired with attachView in initView.
        mPresenter.detachView()
    }

    fun setVerticalRecycler(){
        recycler_recommend.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
            false)
        // With nested scrolling off, the list does not start nested scrolls of its own.
        recycler_recommend.isNestedScrollingEnabled = false
    }
}
