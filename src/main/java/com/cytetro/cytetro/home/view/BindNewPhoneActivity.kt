/*
 * Reuses the phone-login screen to collect a new phone number to bind. initView relabels the
 * inherited layout, hides the second protocol block and attaches a watcher to the number field.
 * The watcher enables the button only for input that is 11 characters long and accepted by
 * TextUtil.isPhoneNumber, passing "modify_phone" to setBtnEnable. The close icon and the back key
 * both go through showTipDialog, which finishes the activity only from the dialog's callback.
 */
package com.cytetro.cytetro.home.view

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.login.view.BasePhoneLoginActivity
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.TextUtil

class BindNewPhoneActivity : BasePhoneLoginActivity() {
    override fun initData() {
    }

    override fun initView() {
        // Runs before the texts below are set, so these labels overwrite anything the base setup
        // puts in the same views.
        super.initView()
        findViewById<TextView>(R.id.tv_title).text = "绑定新号码"
        findViewById<TextView>(R.id.tv_subtitle).text = "填写你本人要绑定的新手机号"
        findViewById<TextView>(R.id.tv_edt_title).text = getString(R.string.string_phone_number)

        findViewById<View>(R.id.include_protocol_2).visibility = View.GONE

        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            showTipDialog()
        }

        editTextAddTextChangedListener()
    }

    override fun start() {
    }

    private fun editTextAddTextChangedListener() {
        val editText = findViewById<EditText>(R.id.edt_content)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The length check comes first, so a 10-digit entry disables the button without
                // calling isPhoneNumber; the button is re-evaluated on every edit.
                if (s != null && s.length == 11) {
                    if (TextUtil.isPhoneNumber(s.toString())) {
                        //是手机号
                        setBtnEnable(s!!, "modify_phone")
                    } else {
                        setBtnUnable()
                    }
                } else {
                    setBtnUnable()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    //返回键弹出退出确认对话框
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTipDialog()
            // Returning false without calling super skips the default back handling, so the screen
            // stays open and only the dialog callback can close it.
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    private fun showTipDialog() {
        DialogUtil.showDialog(
            this,
            "退出修改手机号",
            "退出后你可在账户与安全中重新更换",
            "退出修改",
            "继续修改",
            true,
            false
        ) {
            // This lambda is the callback handed to DialogUtil.showDialog and is the only path
            // that finishes this screen from the back key or close icon.
            finish()
        }
    }
}
