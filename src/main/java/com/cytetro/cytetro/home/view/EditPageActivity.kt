/*
 * Lets the user edit either a nickname or a self-introduction on one screen and send it through
 * the presenter. initData reads from the intent which field is being edited and its starting text.
 * initView sets the title, input filters and length limit for that field, installs the text
 * watcher, and only then puts in the starting text. The watcher keeps `result` in step with the
 * box, and the save button sends `result` to changeUserInfo on a new thread. On success the text
 * is returned to the caller with RESULT_OK, and the presenter is attached in initView and detached
 * in onDestroy.
 */
package com.cytetro.cytetro.home.view

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.login.bean.UserIdBean
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ToastUtils
import kotlinx.android.synthetic.main.activity_edit_page.*

class EditPageActivity : BaseActivity(), MineContract.View {
    //由谁传的参数
    companion object {
        const val TYPE_PAGE = "page"    //1获取上个页面是谁
        const val TYPE_CONTENT_NICKNAME = "content_nickname"
        const val TYPE_CONTENT_INTRO = "content_intro"
        const val TYPE_CONTENT = "content"  //intent文本内容

        const val TYPE_RESULT = "result"

        const val is_IP_not_auth_or_combine = "is_IP_not_auth_or_combine"
    }

    val mPresenter: MinePresenter by lazy { MinePresenter() }

    var type = "" //内容页面是谁
    var NUM_MAX = 10 //最大输入字数
    var result = "" //文本内容

    override fun layoutId() = R.layout.activity_edit_page
    override fun initData() {
        // A missing extra becomes the text "null" through the string template, so type then
        // matches neither branch and the generic layout is kept.
        type = "${intent.getStringExtra(TYPE_PAGE)}"
        result = "${intent.getStringExtra(TYPE_CONTENT)}"
    }

    override fun initView() {
        mPresenter.attachView(this)
        img_clear.setOnClickListener{
            //清空文本内容
            edt_content.setText("")
        }

        tv_save.setVisibility(View.VISIBLE)
        img_close.setOnClickListener{
            closeKeyBoard()
            finish()
        }

        if (type == TYPE_CONTENT_NICKNAME){

            tv_title.text = "编辑昵称"
            // NUM_MAX must be set before setNumLimit runs, because the counter text reads it, and
            // LengthFilter keeps the value it is given here.
            NUM_MAX = 10

            // Filters run in order, so symbols are stripped first and the 10-character cap applies
            // to what remains.
            val filters = arrayOf<InputFilter>(SpecialCharacterFilter(), InputFilter.LengthFilter(NUM_MAX))
            edt_content.filters = filters
        } else if (type == TYPE_CONTENT_INTRO){

            tv_title.text = "编辑简介"
            edt_content.hint = "简单介绍一下自己"

            tv_bottom_tip.visibility = View.GONE

            NUM_MAX = 30
            rl_container.minimumHeight = DisplayManagerUtil.dip2px(80f)

            edt_content.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(NUM_MAX))
        }

        // The watcher is added before setText(result), so the starting text also fires it; for
        // example, a 4-character nickname shows "4/10" and enables save.
        setNumLimit()

        // The starting text passes through the filters, so symbols or text longer than NUM_MAX are
        // cut off here.
        edt_content.setText(result)

        openKeyBord(edt_content, this)

        setSaveBtnClick()
    }

    private fun setNumLimit() {

        edt_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                tv_text_limit.text = "${charSequence?.length}/$NUM_MAX"

                // Save and the success callback read result, not the view.
                result = charSequence.toString()

                // Empty text disables save, so this button never sends an empty field.
                if (result.isNotEmpty()){
                    tv_save.isEnabled = true
                    tv_save.setTextColor(getColor(R.color.textPrimary))
                    img_clear.visibility = View.VISIBLE
                } else{
                    tv_save.isEnabled = false
                    tv_save.setTextColor(getColor(R.color.textWeak))
                    img_clear.visibility = View.GONE
                }

            }

            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    //保存按钮
    private fun setSaveBtnClick() {
        tv_save.setOnClickListener {
            // The request is started off the main thread, and only InterruptedException is caught.
            Thread{
                try {
                    when {
                        // The nickname fills the first argument and the intro the third, with the
                        // other slots sent empty; any other type sends nothing.
                        type == TYPE_CONTENT_NICKNAME -> {
                            mPresenter.changeUserInfo(
                                result,
                                "",
                                "",
                                "",
                                ""
                            )
                        }
                        type == TYPE_CONTENT_INTRO -> {

                            mPresenter.changeUserInfo("", "", result, "", "")
                        }
                    }

                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }.start()
        }

    }

    override fun changeUserInfoSuccess(userIdBean: UserIdBean) {
        super.changeUserInfoSuccess(userIdBean)
        if (type == TYPE_CONTENT_NICKNAME){
            // Only the nickname is cached locally, under the key "nickname".
            MMKVUtil.encode("nickname", result)
        }
        ToastUtils.showToast(this, "修改成功")

        // The edited text goes back under TYPE_RESULT in the same intent that opened this screen.
        intent.putExtra(TYPE_RESULT, result)
        setResult(RESULT_OK, intent)
        finish()
    }

    //昵称不能输入特殊字符
    class SpecialCharacterFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence {
            // Keeps only letters and digits from the inserted range; for example, "ab_1!" becomes
            // "ab1". A deletion has an empty range, returns "", and still deletes.
            val sb = StringBuilder()
            for (i in start until end) {
                val c = source[i]
                if (Character.isLetterOrDigit(c)) // 只允许字母和数字
                    sb.append(c)
            }
            return sb.toString()
        }
    }
    override fun start() {
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
