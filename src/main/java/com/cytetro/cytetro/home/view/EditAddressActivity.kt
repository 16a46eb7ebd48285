/*
 * Edits a single shipping address. On start it fetches the address list; if an address exists, it
 * fills the form from the first entry and switches to update mode, otherwise it stays in insert
 * mode. Edits to any field re-validate silently to restyle the save button, and a save tap
 * validates with toasts before calling the presenter's update or insert. Either success returns
 * RESULT_OK to the caller and closes the screen. The presenter is attached in initData and
 * detached in onDestroy.
 */
package com.cytetro.cytetro.home.view

import android.app.Activity
import android.text.InputFilter
import androidx.core.widget.doOnTextChanged
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.AddressBean
import com.cytetro.cytetro.home.contract.AddressContract
import com.cytetro.cytetro.home.presenter.AddressPresenter
import com.cytetro.cytetro.library.base.BaseTitleActivity
import com.cytetro.cytetro.util.ToastUtils
import kotlinx.android.synthetic.main.activity_edit_address.*

class EditAddressActivity : BaseTitleActivity(), AddressContract.View {

    companion object {
        const val REQUEST_ID = 10000
    }

    // True only after a non-empty list has arrived. It decides whether saving updates the address
    // in editAddressBean or inserts a new one.
    private var isEdit: Boolean = false
    private var editAddressBean: AddressBean? = null
    val mPresenter: AddressPresenter by lazy { AddressPresenter() }

    override fun getTitleText(): String {
        return "收货地址"
    }

    override fun layoutId(): Int {
        return R.layout.activity_edit_address

    }


    override fun initData() {

        mPresenter.attachView(this)

        mPresenter.getAddressList()

    }

    override fun getAddressListSuccess(addressList: List<AddressBean>) {

        if (addressList.isEmpty()) {
            isEdit = false
            btn_save.text = "保存"
            btn_save.setBtnUnEnableStyle()
        } else {
            // Only the first address is used; any further entries are ignored.
            this.editAddressBean = addressList.getOrNull(0)

            isEdit = true

            btn_save.text = "确定修改"
            btn_save.setBtnEnableStyle()

            edit_name.setText(editAddressBean?.consignee_name ?: "")
            edit_phone.setText(editAddressBean?.consignee_phone ?: "")
            edit_address.setText(editAddressBean?.address_detail ?: "")


        }

        //限制长度
        edit_name.filters = arrayOf(InputFilter.LengthFilter(20))
        // These caps (20 for the name, 11 here, 100 for the address) are set after the fields are
        // filled, so they limit later typing but do not trim text already placed in the fields.
        edit_phone.filters = arrayOf(InputFilter.LengthFilter(11))
        edit_address.filters = arrayOf(InputFilter.LengthFilter(100))


        // The listeners are added after the fields are filled, so the setText calls above do not
        // trigger them, and the button style for a filled form is set directly instead. Each
        // change re-runs checkContent without toasts.
        edit_name.doOnTextChanged { _, _, _, _ ->
            checkContent(false)
        }
        edit_phone.doOnTextChanged { _, _, _, _ ->
            checkContent(false)
        }
        edit_address.doOnTextChanged { _, _, _, _ ->
            checkContent(false)
        }

        btn_save.setOnClickListener {


            if (checkContent(true)) {

                if (isEdit) {

                    // Falls back to an empty id if no bean is held, though isEdit is only set
                    // together with a bean.
                    val address_id = editAddressBean?.address_id ?: ""

                    mPresenter.updateAddress(address_id, edit_name.text.toString(), edit_phone.text.toString(), edit_address.text.toString())

                } else {

                    mPresenter.insertAddress(edit_name.text.toString(), edit_phone.text.toString(), edit_address.text.toString())

                }

            }

        }

    }


    // Checks name, phone and address in that order and stops at the first empty one, so at most
    // one toast appears. With showToast false it only updates the button style. It returns true
    // only when all three fields are non-empty; for example, a filled name with an empty phone
    // gives the phone toast and false.
    private fun checkContent(showToast: Boolean): Boolean {

        if (edit_name.text.isNullOrEmpty()) {
            if (showToast) {
                ToastUtils.showToast(this, "请输入收货人姓名")
            }
            btn_save.setBtnUnEnableStyle()
            return false
        }

        if (edit_phone.text.isNullOrEmpty()) {
            if (showToast) {
                ToastUtils.showToast(this, "请输入收货手机号")
            }
            btn_save.setBtnUnEnableStyle()
            return false
        }

        if (edit_address.text.isNullOrEmpty()) {
            if (showToast) {
                ToastUtils.showToast(this, "请输入收货详细地址")
            }
            btn_save.setBtnUnEnableStyle()
            return false
        }

        btn_save.setBtnEnableStyle()

        return true

    }


    override fun start() {

    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


    override fun insertAddressSuccess() {
        onSuccess()

    }

    override fun updateAddressSuccess() {
        onSuccess()
    }

    // Shared by both save paths: RESULT_OK tells the launching screen that the address was saved
    // before this activity closes.
    private fun onSuccess() {
        ToastUtils.showToast(this, "保存成功")

        setResult(Activity.RESULT_OK)
        finish()
    }
}
