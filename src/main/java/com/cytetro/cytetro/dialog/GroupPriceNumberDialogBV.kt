/*
 * Binds the layout of a DialogX full-screen dialog where the user enters a work price, a deposit
 * and a group size, then hands them back in a PublishGroupResultEntity. onBind finds the views,
 * sets their hints, and attaches text watchers and focus listeners that pull each field into range
 * using the limits in pubGroupBuyConfigBean. Every watcher ends by calling checkFillContent, which
 * enables or disables the confirm button and shows the predicted sales total. On confirm, the
 * three values are written into the shared entity, the callback set through setConfirmListener is
 * invoked, and the dialog is dismissed.
 */
package com.cytetro.cytetro.dialog

import android.app.Activity
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.PubGroupBuyConfigBean
import com.cytetro.cytetro.publish.bean.PublishGroupResultEntity
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.PrimaryButton
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * The entity passed in is changed in place on confirm and, if its price is non-zero, is used to
 * pre-fill the fields when the dialog is bound.
 */
class GroupPriceNumberDialogBV (
    private val activity: Activity,
    var mPublishGroupResultEntity: PublishGroupResultEntity,
    var pubGroupBuyConfigBean: PubGroupBuyConfigBean
) :
    OnBindView<FullScreenDialog?>(R.layout.dialog_group_price_number) {

    /**
     * These lateinit views are assigned in onBind before any listener is attached, because
     * checkFillContent reads them and would throw if it ran first.
     */
    lateinit var btn_confirm: PrimaryButton

    lateinit var editText1_price: EditText
    lateinit var editText2_deposit: EditText
    lateinit var editText3_number: EditText

    lateinit var tv_predict_result: TextView

    /**
     * Defaults to a no-op, so confirming still works when setConfirmListener was never called.
     */
    var mListener: (PublishGroupResultEntity) -> Unit = {

    }

    /**
     * All wiring happens here, once per bind; the steps run in the order that the views, then the
     * listeners, then the pre-fill need.
     */
    override fun onBind(dialog: FullScreenDialog?, v: View?) {

        val mToolbarView = v?.findViewById<RelativeLayout>(R.id.mToolbarView)
        val tv_dialog_title = mToolbarView?.findViewById<TextView>(R.id.tv_dialog_title)
        tv_dialog_title?.text = "定价与成团人数"

        val spannableString = SpannableString("请输入¥10～2000之间的数值")
        val spannableString_deposit = SpannableString("输入参团定金，不可大于作品总价")

        //设置字体大小
        val absoluteSizeSpan = AbsoluteSizeSpan(16, true)
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString_deposit.setSpan(absoluteSizeSpan, 0, spannableString_deposit.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        //输入作品价格
        v?.findViewById<EditText>(R.id.edt_edit_1)?.hint = spannableString

        //输入参团定金
        v?.findViewById<EditText>(R.id.edt_edit_content_money_2)?.hint = spannableString_deposit

        v?.findViewById<RelativeLayout>(R.id.mToolbarView)?.findViewById<ImageView>(R.id.img_dialog_close)?.setOnClickListener {
            if (dialog != null) {
                dialog.dismiss()
            }
        }

        // The `!!` makes binding fail at once if the layout lacks any of these views, instead of
        // failing later inside a listener.
        editText1_price = v?.findViewById<EditText>(R.id.edt_edit_1)!!
        editText2_deposit = v?.findViewById<EditText>(R.id.edt_edit_content_money_2)!!
        editText3_number = v?.findViewById<EditText>(R.id.edt_edit_content_number_3)!!
        // The hint shows the configured maximum group size, which is the same bound the group-size
        // watcher enforces.
        editText3_number.hint = "输入拼团人数，最多${pubGroupBuyConfigBean.config.limit.gb_num_max}人"
        tv_predict_result = v?.findViewById<TextView>(R.id.tv_predict_result)!!
        btn_confirm = v?.findViewById<PrimaryButton>(R.id.btn_confirm)!!

        editText1_price.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // Empty or non-numeric text throws NumberFormatException, which the catch
                    // swallows, so the fill check below still runs. When setText clamps the value
                    // it fires this watcher again, and that second pass finds the value in range
                    // and stops.
                    val price = Integer.parseInt(s.toString())
                    if (price <= 0) {
                        editText1_price.setText("1")
                        editText1_price.setSelection(editText1_price.text.length)
                    } else if (price > pubGroupBuyConfigBean.config.limit.price_max / 100) {
                        // The configured maximum is divided by 100 with integer division, so a
                        // price_max of 200000 caps the field at 2000.
                        editText1_price.setText((pubGroupBuyConfigBean.config.limit.price_max / 100).toString())
                        editText1_price.setSelection(editText1_price.text.length)
                    }
                } catch (ignored: Exception) {
                }

                checkFillContent()
            }

            override fun afterTextChanged(s: Editable?) {
                LogUtils.e("afterTextChanged","afterTextChanged")
            }
        })
        editText2_deposit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    val price = Integer.parseInt(s.toString())
                    // The deposit's upper bound is the entered price, or the configured maximum
                    // divided by 100 when no price has been typed yet.
                    val max1 = if (editText1_price.text.isEmpty()) {
                        (pubGroupBuyConfigBean.config.limit.price_max / 100)
                    } else {
                        Integer.parseInt(editText1_price.text.toString())
                    }
                    if (price <= 0) {
                        editText2_deposit.setText("1")
                        editText2_deposit.setSelection(editText2_deposit.text.length)
                    } else if (price > max1) {
                        if (editText1_price.text.isEmpty()) {
                            editText2_deposit.setText(max1.toString())
                            editText2_deposit.setSelection(editText2_deposit.text.length)
                        }
                    }
                } catch (ignored: Exception) {
                }

                checkFillContent()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // This is the minimum price divided by 100 with integer division. Both focus listeners and
        // the confirm step use it as a floor.
        val min2 = pubGroupBuyConfigBean.config.limit.price_min / 100
        // When the price field loses focus, a price below min2 is raised to min2, and then a
        // deposit above the price is lowered to match it.
        editText1_price.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus && editText1_price.text.isNotEmpty()) {
                if (Integer.parseInt(editText1_price.text.toString()) < min2) {
                    editText1_price.setText(min2.toString())
                }
            }
            if (!hasFocus && editText1_price.text.isNotEmpty()) {
                if (editText2_deposit.text.isNotEmpty()) {
                    if (Integer.parseInt(editText1_price.text.toString()) < Integer.parseInt(
                            editText2_deposit.text.toString()
                        )
                    ) {
                        editText2_deposit.setText(editText1_price.text.toString())
                    }
                }
            }
            if (!hasFocus && editText1_price.text.isNotEmpty()) {
                if (editText2_deposit.text.isNotEmpty()) {
                    if (Integer.parseInt(editText1_price.text.toString()) < Integer.parseInt(
                            editText2_deposit.text.toString()
                        )
                    ) {
                        editText2_deposit.setText(editText1_price.getText().toString())
                    }
                }
            }
        }
        // When the deposit field loses focus, it is raised to min2 and then capped at the price.
        // For example, with min2 10 and price 8, a deposit of 5 becomes 10 and then 8.
        editText2_deposit.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus && editText2_deposit.text.isNotEmpty()) {
                if (Integer.parseInt(editText2_deposit.text.toString()) < min2) {
                    editText2_deposit.setText(min2.toString())
                }
            }
            if (!hasFocus && editText2_deposit.text.isNotEmpty()) {
                if (editText1_price.text.isNotEmpty()) {
                    if (Integer.parseInt(editText2_deposit.text.toString()) > Integer.parseInt(
                            editText1_price.text.toString()
                        )
                    ) {
                        editText2_deposit.setText(editText1_price.text.toString())
                    }
                }
            }
        }

        editText3_number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                val str = s?.toString()
                // An empty field skips parsing, which matters because this watcher has no try
                // block around Integer.parseInt.
                if (str != null && str.isNotEmpty()) {
                    val price = Integer.parseInt(str)
                    // A value of 0 becomes 1, and anything above gb_num_max becomes gb_num_max.
                    // The setText call re-enters this watcher once with an in-range value.
                    if (price <= 0) {
                        editText3_number.setText("1")
                        editText3_number.setSelection(editText3_number.text.length)
                    } else if (price > pubGroupBuyConfigBean.config.limit.gb_num_max) {
                        editText3_number.setText(pubGroupBuyConfigBean.config.limit.gb_num_max.toString())
                        editText3_number.setSelection(editText3_number.text.length)
                    }
                }

                checkFillContent()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        v?.findViewById<PrimaryButton>(R.id.btn_confirm)?.setOnClickListener {
            // Passing 1 makes checkFillContent show a toast for the first empty field; otherwise
            // nothing is saved and the dialog stays open.
            if (checkFillContent(1)) {
                mPublishGroupResultEntity.price = Integer.parseInt(editText1_price.text.toString())
                // The deposit is clamped again here so the floor and cap hold even if no focus
                // change ran. For example, deposit 5, min2 10 and price 8 give minOf(maxOf(5, 10),
                // 8) = 8.
                mPublishGroupResultEntity.deposit = minOf(
                    maxOf(Integer.parseInt(editText2_deposit.text.toString()), min2),
                    mPublishGroupResultEntity.price
                )
                mPublishGroupResultEntity.gb_num =
                    Integer.parseInt(editText3_number.text.toString())

                mListener.invoke(mPublishGroupResultEntity)

                if (dialog != null) {
                    dialog.dismiss()
                }
            }
        }

        // The button starts disabled, and this must come before the pre-fill below. Those setText
        // calls fire the watchers, whose checkFillContent calls re-enable the button once all
        // three fields hold values.
        v?.findViewById<PrimaryButton>(R.id.btn_confirm)?.setBtnUnEnableStyle()

        mPublishGroupResultEntity?.let {

            // A price of 0 is treated as "nothing entered yet", so the fields are left empty and
            // keep their hints.
            if(it.price != 0)
            {
                editText1_price.setText("${it.price}")
                editText2_deposit.setText("${it.deposit}")
                editText3_number.setText("${it.gb_num}")
            }

        }
    }

    /**
     * The fields are checked in the order price, deposit, group size, and the method returns at
     * the first empty one. It disables the button and resets the result text before returning.
     * Toasts appear only when isShowToast is 1, so watcher calls stay silent.
     */
    fun checkFillContent(isShowToast: Int? = 0): Boolean {
        if (editText1_price.text.toString().isEmpty()) {

            if (isShowToast == 1) {
                ToastUtils.showToast(activity, "请输入作品价格")
            }
            btn_confirm.setBtnUnEnableStyle()
            tv_predict_result.text = "暂无"
            return false
        }

        if (editText2_deposit.text.toString().isEmpty()) {
            if (isShowToast == 1) {
                ToastUtils.showToast(activity, "请输入定金")
            }
            btn_confirm.setBtnUnEnableStyle()
            tv_predict_result.text = "暂无"
            return false
        }
        if (editText3_number.text.toString().isEmpty()) {
            if (isShowToast == 1) {
                ToastUtils.showToast(activity, "请输入目标成团人数")
            }
            btn_confirm.setBtnUnEnableStyle()
            tv_predict_result.text = "暂无"
            return false
        }

        val price = Integer.parseInt(editText1_price.text.toString())
        val gb_num = Integer.parseInt(editText3_number.text.toString())
        // The predicted total is price times group size in Int arithmetic. For example, 50 and 10
        // give 500, which is shown before the button is enabled.
        var result: Int = price * gb_num

        tv_predict_result.text = "拼团成功可售出：${result}元"

        btn_confirm.setBtnEnable()

        return true
    }

    /**
     * Replaces the no-op default. The listener receives the same entity instance that was passed
     * to the constructor, after its fields have been updated.
     */
    fun setConfirmListener(listener: (PublishGroupResultEntity) -> Unit) {
        this.mListener = listener
    }
}
