/*
 * Runs the real-name verification screen: two input blocks in the layout, each with its own title,
 * edit box and clear icon, are labelled for name and ID number. Their text watchers copy the text
 * into `name` and `id` and restyle the done button. A click on the button validates locally, then
 * asks `MinePresenter` to register the real name, and `getUserRealNameRegSuccess` receives the
 * result. The `from` extra, read in `initData`, decides whether success leads on to facial
 * recognition or just closes the screen, so `initView` depends on `initData` having run first.
 */
package com.cytetro.cytetro.home.view

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.event.MsgSetPwdEvent
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.publish.bean.UserRealNameBean
import com.cytetro.cytetro.util.DateUtils
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.TextContentUtils
import com.cytetro.cytetro.util.TextUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.PrimaryButton
import com.drake.spannable.movement.ClickableMovementMethod
import com.drake.spannable.replaceSpan
import com.drake.spannable.span.HighlightSpan
import org.greenrobot.eventbus.EventBus

class RealNameAuthActivity : BaseActivity(), MineContract.View {

    /**
     * Created on first access, which is the `attachView` call in `initData`; `onDestroy` detaches
     * it.
     */
    val mPresenter: MinePresenter by lazy { MinePresenter() }

    /**
     * `name` and `id` mirror the two edit boxes and are overwritten on every text change, so the
     * click handler and `checkContent` read them instead of querying the views.
     */
    var name = ""
    var id = ""
    var from = ""

    override fun layoutId() = R.layout.activity_set_login_pass_word

    override fun initData() {
        mPresenter.attachView(this)
        // A missing extra makes getStringExtra return null, and the template turns that into the
        // text "null", so the screen then behaves as the non-face flow.
        from = "${intent.getStringExtra(FROM_TYPE)}"
    }

    override fun initView() {
        findViewById<PrimaryButton>(R.id.btn_done).setBtnUnEnableStyle()
        // In the face flow a successful registration goes on to facial recognition, so the button
        // is labelled as a next step rather than a final action.
        if (from == FROM_FACE) findViewById<PrimaryButton>(R.id.btn_done).text = "下一步"
        findViewById<View>(R.id.include_title).findViewById<ImageView>(R.id.img_close).setOnClickListener { this.finish() }
        findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_title).text = "实名认证"
        findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_subtitle).text = "请填写你本人的真实身份信息"
        findViewById<View>(R.id.include_edt_1).findViewById<TextView>(R.id.tv_edt_title).text = "姓名"
        findViewById<View>(R.id.include_edt_1).findViewById<EditText>(R.id.edt_content).hint = "输入本人姓名"
        findViewById<View>(R.id.include_edt_1).findViewById<ImageView>(R.id.img_clear).setOnClickListener {
            findViewById<View>(R.id.include_edt_1).findViewById<EditText>(R.id.edt_content).setText("")
        }
        findViewById<View>(R.id.include_edt_2).findViewById<ImageView>(R.id.img_clear).setOnClickListener {
            findViewById<View>(R.id.include_edt_2).findViewById<EditText>(R.id.edt_content).setText("")
        }
        findViewById<View>(R.id.include_edt_1).findViewById<EditText>(R.id.edt_content).inputType = InputType.TYPE_CLASS_TEXT
        findViewById<View>(R.id.include_edt_2).findViewById<TextView>(R.id.tv_edt_title).text = "身份证"
        findViewById<View>(R.id.include_edt_2).findViewById<EditText>(R.id.edt_content).hint = "输入身份证号"
        findViewById<View>(R.id.include_edt_2).findViewById<EditText>(R.id.edt_content).inputType = InputType.TYPE_CLASS_TEXT
        findViewById<View>(R.id.include_edt_1).findViewById<EditText>(R.id.edt_content).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // The clear icon shows only while the box has text; a null sequence counts as
                // length 0 and hides it.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    findViewById<View>(R.id.include_edt_1).findViewById<ImageView>(R.id.img_clear).visibility =
                        if ((s?.length ?: 0) > 0) View.VISIBLE else View.GONE
                    name = s.toString()
                    checkContent()
                }

                override fun afterTextChanged(s: Editable?) {}
            }
        )
        findViewById<View>(R.id.include_edt_2).findViewById<EditText>(R.id.edt_content).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    findViewById<View>(R.id.include_edt_2).findViewById<ImageView>(R.id.img_clear).visibility =
                        if ((s?.length ?: 0) > 0) View.VISIBLE else View.GONE
                    id = s.toString()
                    checkContent()
                }

                override fun afterTextChanged(s: Editable?) {}
            }
        )
        // The checks run in order: both fields non-empty, name Chinese and longer than one
        // character, ID format, then age of at least 18. For example, an ID giving age 17 opens a
        // notice dialog and sends no request, while age 18 sends it. If either field is empty, the
        // click does nothing at all.
        findViewById<PrimaryButton>(R.id.btn_done).setOnClickListener {
            if (name.isNotEmpty() && id.isNotEmpty()) {
                if (TextContentUtils.isChinese(name) && name.length > 1) {
                    if (!TextUtil.isIDNumber(id)) {
                        ToastUtils.showToast(this, "身份证格式不正确")
                    } else if (DateUtils.getAge(findViewById<View>(R.id.include_edt_2).findViewById<EditText>(R.id.edt_content).text.toString()) >= 18) {
                        mPresenter.getUserRealNameReg(MMKVUtil.userId, id, name, "")
                    } else {
                        DialogUtil.showDialogWithoutTitle(
                            this,
                            "您好，实名用户未满 18 周岁时不能发布可售卖作品和购买作品，为确保您的权益得到保障，请您通知监护人以其身份注册和管理您的账号。",
                            "确定",
                            "取消",
                            true,
                            false
                        ) { }
                    }
                } else {
                    ToastUtils.showToast(this, "姓名应为2～8个汉字")
                }
            }
        }
        // Users already marked as verified are told so and the screen is closed; `finish` does not
        // return from `initView`, so the remaining lines still run.
        if (MMKVUtil.authStatus) {
            ToastUtils.showToast(this, "您已经完成实名认证")
            this.finish()
        }

        findViewById<TextView>(R.id.tv_protocol).visibility = View.VISIBLE
        // Without `ClickableMovementMethod` the highlight span would not receive taps.
        findViewById<TextView>(R.id.tv_protocol).movementMethod = ClickableMovementMethod.getInstance()
        val protocol = "实名认证服务由第三方提供，具体请见《隐私政策》"
        // `replaceSpan` locates the bracketed policy title inside the sentence and applies the
        // highlight colour to that part only.
        findViewById<TextView>(R.id.tv_protocol).text = protocol.replaceSpan("《隐私政策》") {
            HighlightSpan("#74BDC2") { }
        }
    }

    /**
     * Only the ID format and whether the name is Chinese are checked here. The name-length and age
     * rules are enforced only in the click handler, so the button can look enabled while a click
     * is still rejected.
     */
    private fun checkContent() {
        if (TextUtil.isIDNumber(id) && TextContentUtils.isChinese(name)) {
            findViewById<PrimaryButton>(R.id.btn_done).setBtnEnableStyle()
        } else {
            findViewById<PrimaryButton>(R.id.btn_done).setBtnUnEnableStyle()
        }
    }

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Persists `real_type` = 1 and the returned age, then posts `MsgSetPwdEvent(true)` for
     * subscribers. After that it either opens facial recognition (face flow) or closes.
     */
    override fun getUserRealNameRegSuccess(userRealNameBean: UserRealNameBean) {
        super.getUserRealNameRegSuccess(userRealNameBean)
        ToastUtils.showToast(this, "实名认证成功")
        MMKVUtil.encode("real_type", 1)
        MMKVUtil.encode("age", userRealNameBean.age)
        EventBus.getDefault().post(MsgSetPwdEvent(true))
        if (from == FROM_FACE) {
            IntentUtils.intentToFacialRecog(this)
        } else {
            this.finish()
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)
    }

    companion object {
        /**
         * `FROM_TYPE` is the intent extra key; only an exact `FROM_FACE` value selects the face
         * flow.
         */
        const val FROM_TYPE = "from_type"
        const val FROM_FACE = "from_face"
    }
}
