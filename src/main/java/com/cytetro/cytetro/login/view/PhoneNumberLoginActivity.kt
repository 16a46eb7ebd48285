/*
 * Phone-number login screen built on BasePhoneLoginActivity. It sets the titles and offers a
 * top-right switch to account-password login. The login button is enabled only when the number is
 * valid and the protocol box is checked. Two listeners, one on the text and one on the checkbox,
 * share this rule and call the inherited setBtnEnable or setBtnUnable. Either event can complete
 * the pair first, so both listeners are needed.
 */
package com.cytetro.cytetro.login.view

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.setProtocolView
import com.cytetro.cytetro.util.TextUtil

class PhoneNumberLoginActivity : BasePhoneLoginActivity() {

    override fun initData() {
    }

    override fun start() {
    }

    override fun initView() {
        // The base initView runs before the listeners and texts here are added.
        super.initView()
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.phone_number_login)
        findViewById<TextView>(R.id.tv_subtitle).text = getString(R.string.string_register_auto)
        findViewById<TextView>(R.id.tv_right_top).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right_top).text = getString(R.string.string_account_password_login)

        findViewById<TextView>(R.id.tv_right_top).setOnClickListener {
            val intent = Intent(this@PhoneNumberLoginActivity, AccountPasswordLoginActivity::class.java)
            // The flag is added to the intent, so the account-password screen is started as if
            // from outside an activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this@PhoneNumberLoginActivity.startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_edt_title).text = getString(R.string.string_phone_number)
        editTextAddTextChangedListener()
        addCheckBoxListner()
        setProtocolView(this@PhoneNumberLoginActivity, findViewById<View>(R.id.include_protocol_2))

        findViewById<View>(R.id.include_edt).findViewById<ImageView>(R.id.img_clear).setOnClickListener {
            findViewById<View>(R.id.include_edt).findViewById<EditText>(R.id.edt_content).setText("")
        }
    }


    private fun addCheckBoxListner() {
        // Ticking the box enables the button only if the current text already passes
        // isPhoneNumber. Unticking always disables it, whatever the text.
        findViewById<CheckBox>(R.id.cbx_protocol).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (TextUtil.isPhoneNumber(findViewById<EditText>(R.id.edt_content).text.toString())) {
                    setBtnEnable(findViewById<EditText>(R.id.edt_content).text.toString(), "login")
                }
            } else {
                setBtnUnable()
            }
        }
    }


    private fun editTextAddTextChangedListener() {
        findViewById<EditText>(R.id.edt_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0 != null) {
                    // Only an 11-character input is checked further. For example, 10 or 12
                    // characters disable the button before isPhoneNumber is called.
                    if (p0.length == 11) {
                        if (TextUtil.isPhoneNumber(p0.toString()) && findViewById<CheckBox>(R.id.cbx_protocol).isChecked) {
                            setBtnEnable(p0, "login")
                        } else {
                            setBtnUnable()
                        }
                    } else {
                        setBtnUnable()
                    }
                } else {
                    setBtnUnable()
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
    }

}
