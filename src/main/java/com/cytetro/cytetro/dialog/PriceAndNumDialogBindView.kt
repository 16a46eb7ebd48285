/*
 * Binds a bottom sheet where the user picks a unit price from configured tags and a sale quantity,
 * then writes both back into the work entity. Prices are integers in hundredths of a yuan, and the
 * platform cap on unit price times quantity limits both choices: picking a price lowers the
 * largest allowed quantity, and picking a quantity dims prices above the cap divided by that
 * quantity. The quantity is held in num_curr and shown three ways: on the seek bar, in a typed
 * field and as three preset tags. Each input writes the shared fields and then refreshes the
 * others and the total. Confirm requires a selected price and passes the entity to the listener
 * set through setConfirmListener.
 */
package com.cytetro.cytetro.dialog

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity
import com.cytetro.cytetro.publish.bean.TradeConfigBean
import com.cytetro.cytetro.publish.bean.TradeConfigListBean
import com.cytetro.cytetro.publish.bean.TradeNumBean
import com.cytetro.cytetro.removeImageTab
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.KeyboardUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.PriceTextView
import com.cytetro.cytetro.widget.PrimaryButton
import com.cytetro.cytetro.widget.tagLayout.FlowLayout
import com.cytetro.cytetro.widget.tagLayout.TagAdapter
import com.cytetro.cytetro.widget.tagLayout.TagFlowLayout
import com.angcyo.dsladapter.getChildOrNull
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

import androidx.core.content.ContextCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the user's choice across the price tags, quantity tags, seek bar and typed field. The
 * entity passed in is changed in place on confirm.
 */
class PriceAndNumDialogBindView
    (
    private val activity: Activity,
    var entity: PublishWorksResultEntity,
    var tradeConfigListBean: TradeConfigListBean,
) : OnBindView<BottomDialog>(R.layout.dialog_bottom_price_number) {
    // Tag margin, horizontal padding and screen width in pixels. Zero means not yet measured; the
    // price tag builder fills them on first use.
    var margin = 0
    var padding = 0
    var screenWidth = 0

    // Example: 50000 here is a 500 yuan cap on unit price times quantity.
    internal var num_limit_total_price = 0  //限制总价100 为单位 1元 单价*数量

    // Last value the seek bar settled on after snapping; it is compared with the preset quantity
    // tags.
    var num_progress = 0   //滑块数
    // Quantity cap with no price selected, restored when a price tag is deselected.
    var num_max_progress = 0  //滑块最大数
    var num_curr = 0 //当前数量 份
    // Largest allowed quantity for the current price; the seek bar max and the typed-field clamp
    // both use it.
    var num_curr_max = 0 //当前可选数量
    // Selected unit price in hundredths, or -1 when none is selected.
    var price_curr_tag = 0 //当前选中的tag

    var v1: TradeNumBean = TradeNumBean(100, "100份")
    var v2: TradeNumBean = TradeNumBean(300, "300份")
    var v3: TradeNumBean = TradeNumBean(500, "500份")
    // Preset quantity tags; the tag at index i in the quantity layout belongs to numberBeans[i].
    var numberBeans: MutableList<TradeNumBean> = mutableListOf(v1, v2, v3)

    private var tvNumerHandInput: String = ""


    init {
        num_limit_total_price = tradeConfigListBean.limit_total_price
        num_progress = 1
        // With no selection the cap uses the first configured price, or 100 when there is no
        // config. Example: cap 50000 and first price 200 give 250.
        num_max_progress = num_limit_total_price / (tradeConfigListBean.trade_config?.getOrNull(0)?.price ?: 100)
        num_curr = 1
        num_curr_max =
            num_limit_total_price / (tradeConfigListBean.trade_config?.getOrNull(0)?.price ?: 100)
        price_curr_tag = -1  // 默认不选中，设置为-1
    }


    override fun onBind(dialog: BottomDialog?, v: View?) {
        // Strips the dialog's image tab and clears padding on an outer container, so the custom
        // layout fills the sheet width.
        dialog.removeImageTab()
        (dialog?.dialogImpl?.boxCustom?.parent?.parent?.parent as? ViewGroup)?.setPadding(
            0,
            0,
            0,
            0
        )
        val tvTips = v?.findViewById<TextView>(R.id.tv_tips)
        // The cap is in hundredths, so 50000 is shown as 500 yuan.
        tvTips?.text =
            " 根据平台规则，单价*售卖份数不能超过${num_limit_total_price. div (100)}元"

        v?.findViewById<ImageView>(R.id.img_dialog_close)?.setOnClickListener { dialog?.dismiss() }

        //初始化参数
        if (entity.sale_num != 0 && entity.price != 0) {
            num_curr = entity.sale_num
            price_curr_tag = entity.price * 100
            num_curr_max = num_limit_total_price / price_curr_tag
        }
        val btnConfirm = v?.findViewById<PrimaryButton>(R.id.btn_confirm)
        // Confirm starts disabled; selecting a price tag enables it.
        btnConfirm?.setBtnUnEnableStyle()




        // Price tags come first because they may restore price_curr_tag and enable Confirm. The
        // number tags, typed field and seek bar then start from that state.
        initPriceList(v)
        initNumList(v)
        setTvHandInput(v!!)   //手动输入数字
        setNumTagLimit(v, num_curr_max)
        setNumHundredTagLimitChecked(v)
        // The seek bar listener is attached before its first progress is set, so a change to that
        // value runs the same sync as a user change.
        setProgress(v)
        v.findViewById<TextView>(R.id.tv_max_num)?.text = "$num_curr_max"+"份"

        //确认
        v.findViewById<Button>(R.id.btn_confirm)?.setOnClickListener {
            // A null enabled flag counts as enabled; only an explicit false or no price blocks
            // confirming.
            if (price_curr_tag > 0 && v.findViewById<PrimaryButton>(R.id.btn_confirm)?.isTheEnable != false) {
                entity.sale_num = num_curr
                // Integer division back to whole yuan, so 1550 hundredths becomes 15.
                entity.price =
                    price_curr_tag.div(100)  //价格
                LogUtils.e("aaaaaaa", entity.sale_num.toString())
                LogUtils.e("aaaaaaa price ", entity.price.toString())
                //返回
                mListener.invoke(entity)


                dialog?.dismiss()
            } else {
                ToastUtils.showToast(v.context, "请选择价格")
            }
        }
        val rlCalculate = v.findViewById<RelativeLayout>(R.id.rl_calculate)
        rlCalculate?.setOnClickListener {
            // When the config or its money_make value is null, the click returns without showing
            // the web dialog.
            DialogUtil.showWebDialog(MMKVUtil.getConfigAgreeBean()?.money_make ?: return@setOnClickListener)
        }


    }


    internal fun setTotal(v: View?) {
        // Example: 25 items at 2000 hundredths gives 25 * 2000 / 100 = 500 yuan. With no price the
        // -1 tag gives a negative value, so the text shows "暂无" instead.
        val total = num_curr * price_curr_tag / 100
        val tvTotal: TextView? = v?.findViewById(R.id.tv_total)
        if (price_curr_tag == -1) {
            tvTotal?.text = "暂无"
        } else {
            tvTotal?.text =
                num_curr.toString() + "份可售出" + (if (total > 0) total else 0).toString() + "元"
        }

    }

    // Sets up the typed quantity field: a label toggles input mode, a watcher clamps the digits
    // and a keyboard observer commits the value.
    private fun setTvHandInput(v: View) {
        val tvHandInput = v?.findViewById<TextView?>(R.id.tv_hand_input)
        val inputNumberEdt = v?.findViewById<EditText>(R.id.edt_number)
        val imm: InputMethodManager =
            v?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputNumberEdt?.inputType = InputType.TYPE_CLASS_NUMBER
        // The label text doubles as the mode. "手动输入" opens the keyboard and switches the label to
        // "完成"; "完成" only hides the keyboard, and the label resets after the keyboard-hidden
        // callback.
        tvHandInput?.setOnClickListener {
            when {
                tvHandInput?.text == "手动输入" -> {

                    inputNumberEdt?.requestFocus()
                    inputNumberEdt?.inputType = InputType.TYPE_CLASS_NUMBER
                    imm.showSoftInput(inputNumberEdt, InputMethodManager.SHOW_IMPLICIT)
                    inputNumberEdt?.setSelection(inputNumberEdt.text.length)
                    tvHandInput?.text = "完成"
                }

                tvHandInput?.text == "完成" -> {
                    imm.hideSoftInputFromWindow((v.findViewById<EditText?>(R.id.edt_number))?.windowToken,
                        0)
                }

            }


        }

        // 初始化赋值
        inputNumberEdt?.setText(num_curr.toString())
        inputNumberEdt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Clamps while typing: 0 or less becomes 1 and anything above num_curr_max becomes the
            // max. Empty or non-numeric text fails toInt and is ignored, so the field can be
            // cleared mid-edit. The setText calls run this watcher again with a value already in
            // range.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    val amount: Int = s.toString().toInt()
                    if (amount <= 0) {
                        inputNumberEdt.setText("1")
                        inputNumberEdt.setSelection(inputNumberEdt.text.length)
                    } else if (amount > num_curr_max) {
                        inputNumberEdt.setText(num_curr_max.toString())
                        inputNumberEdt.setSelection(inputNumberEdt.text.length)
                    }
                } catch (e: java.lang.Exception) {

                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        //弹出键盘，监听键盘消失，执行 onChangeSaleCount
        KeyboardUtils.observerKeyboardChange(
            activity
        ) { height, isVisible ->
            //键盘消失
            if (!isVisible) {
                onChangeSaleCount(inputNumberEdt, tvHandInput, v)
            }
        }
    }

    private fun onChangeSaleCount(inputNumberEdt: EditText?, tvHandInput: TextView?, v: View) {
        //键盘消失，去掉焦点
        inputNumberEdt?.clearFocus()
        // The label reset waits 200 ms on a background scope and then switches to the main thread
        // to change the view.
        CoroutineScope(Dispatchers.IO).launch {
            //延迟执行
            delay(200)
            withContext(Dispatchers.Main) {
                tvHandInput?.text = "手动输入"
            }
        }
        tvNumerHandInput = inputNumberEdt?.text.toString()

        // An empty field falls back to 1. Text that is not a number falls back to num_curr_max.
        if (tvNumerHandInput.length == 0) {
            // 回到1
            inputNumberEdt?.setText("1")
            num_curr = 1
        } else {
            val typedNum = tvNumerHandInput.toIntOrNull() ?: num_curr_max
            if (typedNum >= num_curr_max) {
                // 如果大于最高数，回到最高
                inputNumberEdt?.setText(num_curr_max.toString())
                num_curr = num_curr_max
            }
            num_curr = typedNum
        }
        val seekbar = v.findViewById<SeekBar>(R.id.seekbar_num)
        // Setting progress fires the seek bar listener, which clamps to num_curr_max, rewrites the
        // field and refreshes the tags and the total.
        seekbar.progress = num_curr
    }


    private fun initPriceList(v: View?) {
        val tradeConfig = tradeConfigListBean.trade_config
        if (v == null) return
        val id_flowlayout = v.findViewById<TagFlowLayout>(R.id.flowlayout_price)
        // One price tag per trade_config entry. Positions match list indexes, which
        // setPriceTagLimit relies on.
        id_flowlayout?.adapter = object : TagAdapter<TradeConfigBean?>(tradeConfig) {

            override fun getView(
                parent: FlowLayout?,
                position: Int,
                t: TradeConfigBean?,
            ): View {
                //tag样式
                val lp = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.height = DisplayManagerUtil.dip2px(v.context, 48f)
                if (screenWidth == 0) {
                    DisplayManagerUtil.getScreenWidth(v.context)?.let {
                        screenWidth = it
                    }
                }
                if (padding == 0) {
                    padding = DisplayManagerUtil.dip2px(v.context, 62f)
                }
                if (margin == 0) {
                    margin = DisplayManagerUtil.dip2px(v.context, 10f)
                }
                // Four tags per row. Example: a 1080 px screen with 62 dp = 186 px of padding
                // gives (1080 - 186) / 4 = 223 px per tag.
                lp.width = (screenWidth - padding) / 4
                val smallParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                val tagBg = RelativeLayout(v.context)
                lp.setMargins(0, 0, margin, margin)
                tagBg.layoutParams = lp
                val tv = PriceTextView(v.context)
                tv.layoutParams = smallParams
                tv.setTextWeight(600)

                //数据源添加
                tv.text = tradeConfig[position].price_show

                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
                tagBg.setBackgroundResource(R.drawable.bg_work_price_sale_price)
                tv.gravity = Gravity.CENTER
                if (v.context != null) {
                    tv.setTextColor(
                        ContextCompat.getColorStateList(
                            v.context,
                            R.color.color_cbx_text_color
                        )
                    )
                }
                tagBg.addView(tv)

                return tagBg
            }

            override fun onSelected(position: Int, view: View?) {
                super.onSelected(position, view)
                // Example: a 50000 cap and a 2000 price allow at most 25 items.
                price_curr_tag = tradeConfig[position].price
                val max_number = num_limit_total_price / price_curr_tag
                val seekbar = v.findViewById<SeekBar>(R.id.seekbar_num)
                num_curr_max = max_number
                seekbar.max = num_curr_max
                v.findViewById<TextView>(R.id.tv_max_num)?.text = "$num_curr_max"+"份"

                //手动输入重置
                if (seekbar.progress >= max_number) {
                    seekbar.progress = max_number
                }
                // The chosen config's goods_id is stored on the entity right away, before Confirm.
                entity.goods_id = tradeConfig[position].goods_id

                // Dims preset quantities above the new cap, e.g. a cap of 25 disables 100, 300 and
                // 500.
                setNumTagLimit(v, num_curr_max)
                setTotal(v)

                v.findViewById<PrimaryButton>(R.id.btn_confirm)?.setBtnEnableStyle()

                val tvPrice = view?.getChildOrNull(0) as? TextView
                tvPrice?.setTextColor(v.context.getColor(R.color.textPrimary))


            }

            override fun unSelected(position: Int, view: View?) {
                super.unSelected(position, view)
                // Deselecting returns the cap to the no-price value from init, clears goods_id and
                // disables Confirm.
                num_curr_max = num_max_progress

                price_curr_tag = -1
                entity.goods_id = ""

                val seekbar = v.findViewById<SeekBar>(R.id.seekbar_num)
                seekbar.max = num_curr_max
                v.findViewById<TextView>(R.id.tv_max_num)?.text = "$num_curr_max"+"份"


                setNumTagLimit(v, num_curr_max)
                setTotal(v)
                v.findViewById<PrimaryButton>(R.id.btn_confirm)?.setBtnUnEnableStyle()
                val tvPrice = view?.getChildOrNull(0) as? TextView
                tvPrice?.setTextColor(v.context.getColor(R.color.textSecondary))

            }


        }

        // Preselects the first config whose price equals the entity's whole-yuan price times 100,
        // and enables Confirm for it.
        for (t in tradeConfig) {
            if (entity.price * 100 == t.price) {
                price_curr_tag = entity.price * 100
                v.findViewById<TagFlowLayout>(R.id.flowlayout_price)
                    ?.setChildChecked(tradeConfig.indexOf(t))
                v.findViewById<PrimaryButton>(R.id.btn_confirm)?.setBtnEnableStyle()
                break
            }
        }
        v.findViewById<TagFlowLayout>(R.id.id_flowlayout)?.adapter?.notifyDataChanged()
    }

    // The seek bar is the place where num_curr is finally set from slider moves, typed values and
    // preset tags.
    private fun setProgress(v: View) {

        val seekbar = v.findViewById<SeekBar>(R.id.seekbar_num)
        seekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean,
            ) {
                // The clamp writes progress again, which triggers this callback once more with the
                // clamped value.
                if (progress >= num_curr_max) {
                    seekbar.progress = num_curr_max
                }
                val inputNumberEdt = v.findViewById<EditText>(R.id.edt_number)
                //底部显示
                num_progress = if (fromUser && seekbar.progress != num_curr_max) {
                    //滑动另算
                    (seekbar.progress / 10) * 10
                } else {
                    seekbar.progress
                }
                //0 则为1   适合手动输0的情况
                if (num_progress == 0) {
                    // A snap from 1 to 9 gives 0, which is raised to 1 so the quantity is never
                    // zero.
                    num_progress = 1
                }
                num_curr = num_progress
                seekbar.progress = num_progress
                inputNumberEdt?.setText(num_progress.toString())

                // Highest unit price allowed for this quantity. Example: 50000 / 30 = 1666, so
                // tags priced above 1666 are disabled.
                val price_limit = num_limit_total_price / num_curr  // 价格限制
                setPriceTagLimit(v, price_limit)
                setNumHundredTagLimitChecked(v)
                setTotal(v)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        // A saved quantity overrides the default of 1 before the bar is positioned. The minimum is
        // 1, and the maximum is the current cap.
        if (entity.sale_num != 0) {
            num_curr = entity.sale_num
        }
        seekbar.progress = num_curr
        seekbar.min = 1
        seekbar.max = num_curr_max

    }


    // Enables price tags whose price is at most price_limit and dims the rest to half opacity.
    // Children are matched to configs by list index.
    internal fun setPriceTagLimit(v: View, price_limit: Int) {

        val tagFlowLayout = v.findViewById<TagFlowLayout>(R.id.flowlayout_price)

        for (t in tradeConfigListBean.trade_config) {
            val tagView =
                tagFlowLayout?.getChildOrNull(tradeConfigListBean.trade_config.indexOf(t))
            if (price_limit >= t.price) {
                tagView?.alpha = 1F
                tagView?.isEnabled = true
            } else {
                tagView?.alpha = 0.5F
                tagView?.isEnabled = false
            }
        }

    }

    // Same rule for the preset quantity tags. Example: a limit of 250 keeps 100 enabled and dims
    // 300 and 500.
    internal fun setNumTagLimit(v: View?, num_limit: Int) {


        for (t in numberBeans) {
            val tagView =
                v?.findViewById<TagFlowLayout>(R.id.fl_number)
                    ?.getChildOrNull(numberBeans.indexOf(t))
            if (num_limit >= t.num) {
                tagView?.alpha = 1F
                tagView?.isEnabled = true
            } else {
                tagView?.alpha = 0.5F
                tagView?.isEnabled = false
            }
        }

    }

    // Checks the preset tag whose quantity equals num_progress and unchecks the others, so sliding
    // to exactly 300 highlights the 300 tag.
    private fun setNumHundredTagLimitChecked(v: View) {
        for (i in numberBeans) {
            if (num_progress == i.num) {
                v?.findViewById<TagFlowLayout>(R.id.fl_number)?.setChildChecked(numberBeans.indexOf(i))
            } else {
                v?.findViewById<TagFlowLayout>(R.id.fl_number)?.setChildUnChecked(numberBeans.indexOf(i))
            }
            v?.findViewById<TagFlowLayout>(R.id.id_flowlayout)?.adapter?.notifyDataChanged()
        }
    }

    private fun initNumList(v: View?) {
        val id_flowlayout = v?.findViewById<TagFlowLayout>(R.id.fl_number)
        // Preset quantity tags are inflated from an item layout. The text color changes on select
        // and deselect to mark the choice.
        id_flowlayout?.adapter = object : TagAdapter<TradeNumBean>(numberBeans) {

            override fun getView(
                parent: FlowLayout?,
                position: Int,
                t: TradeNumBean?,
            ): View {

                //用布局文件设置tag 打通另一个布局文件
                val view = LayoutInflater.from(v?.context)
                    .inflate(R.layout.item_bottom_dialog_radio_num, parent, false)
                val tv = view.findViewById<TextView>(R.id.tv_num_item)

                //数据源添加
                tv.text = numberBeans[position].numUnit

                return view
            }


            override fun onSelected(position: Int, view: View?) {


                super.onSelected(position, view)

                view?.findViewById<TextView?>(R.id.tv_num_item)?.setTextColor(
                    view.context.resources.getColor(R.color.textPrimary)
                )
                val num = numberBeans[position].num
                val seekbar = v?.findViewById<SeekBar>(R.id.seekbar_num)
                // Moving the seek bar here runs its listener, so the typed field and the checked
                // preset tag follow the choice.
                seekbar?.progress = num
                // Example: 500 items under a 50000 cap allow at most 100 hundredths, or 1 yuan,
                // per item.
                val max_price = num_limit_total_price / num
                setPriceTagLimit(v!!, max_price)
                num_curr = numberBeans[position].num
                setTotal(v)


            }

            override fun unSelected(position: Int, view: View?) {
                super.unSelected(position, view)
                view?.findViewById<TextView?>(R.id.tv_num_item)?.setTextColor(
                    view.context.resources.getColor(R.color.textSecondary)
                )
            }

        }

        // Checks the preset tag matching the entity's saved quantity, if any, and syncs the
        // checked state through setNumHundredTagLimitChecked.
        for (tag in numberBeans) {
            if (entity.sale_num == tag.num) {
                num_curr = entity.sale_num
                v?.findViewById<TagFlowLayout?>(R.id.fl_number)
                    ?.setChildChecked(numberBeans.indexOf(tag))
                setNumHundredTagLimitChecked(v!!)
                LogUtils.e("aaaaaasdaa数量", numberBeans.indexOf(tag).toString())
            }
        }
    }


    // No-op until setConfirmListener replaces it; it is called once per successful confirm.
    var mListener: (PublishWorksResultEntity) -> Unit = {}
    fun setConfirmListener(listener: (PublishWorksResultEntity) -> Unit) {
        mListener = listener
    }

}
