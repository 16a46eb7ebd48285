/*
 * Base screen for setting a login password: it supplies the layout, a lazily built LoginPresenter,
 * and the clear-button behaviour for the two included input rows, while subclasses supply the rest
 * of the screen. Each included row (include_edt_1 and include_edt_2) holds its own edt_content
 * field and img_clear icon, so every lookup first finds the include and then searches inside it.
 * This keeps the two rows' identical child ids apart.
 */
package com.cytetro.cytetro.login.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.login.contract.LoginContract
import com.cytetro.cytetro.login.presenter.LoginPresenter

abstract class BaseSetPassWordActivity : BaseActivity(), LoginContract.LoginView {

    override fun initData() {
    }

    /**
     * Built on first access only, so a subclass that never touches mPresenter never creates one.
     * The same instance is reused for the life of the activity.
     */
    val mPresenter by lazy {
        LoginPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_set_login_pass_word
    }

    /**
     * Both rows are wired the same way. Tapping the icon empties its own field, and the watcher on
     * that field shows the icon only while the field holds text.
     */
    override fun initView() {
        findViewById<View>(R.id.include_edt_1).findViewById<ImageView>(R.id.img_clear).setOnClickListener {
            findViewById<View>(R.id.include_edt_1).findViewById<EditText>(R.id.edt_content).setText("")
        }

        findViewById<View>(R.id.include_edt_2).findViewById<ImageView>(R.id.img_clear).setOnClickListener {
            findViewById<View>(R.id.include_edt_2).findViewById<EditText>(R.id.edt_content).setText("")
        }

        findViewById<View>(R.id.include_edt_1).findViewById<EditText>(R.id.edt_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // A null sequence counts as empty, so the icon is hidden rather than shown.
                val length = s?.length ?: 0
                // GONE rather than INVISIBLE, so the icon also gives up its layout space while the
                // field is empty.
                findViewById<View>(R.id.include_edt_1).findViewById<ImageView>(R.id.img_clear).visibility =
                    if (length > 0) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        findViewById<View>(R.id.include_edt_2).findViewById<EditText>(R.id.edt_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                val length = s?.length ?: 0
                findViewById<View>(R.id.include_edt_2).findViewById<ImageView>(R.id.img_clear).visibility =
                    if (length > 0) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

}
