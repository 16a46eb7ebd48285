/*
 * Defines the MVP pairing for addresses: the presenter queries, updates and inserts addresses, and
 * the view receives either the list or a success signal for each change.
 */
package com.cytetro.cytetro.home.contract

import com.cytetro.cytetro.home.bean.AddressBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

class AddressContract {
    interface Presenter : IPresenter<View> {
        fun getAddressList()    // 查询地址

        fun updateAddress(addressId: String, name: String, phone: String, detail: String) //修改地址

        fun insertAddress(name: String, phone: String, detail: String)  //新增地址
    }

    interface View : IBaseView {
        fun getAddressListSuccess(addressList: List<AddressBean>)

        fun updateAddressSuccess()

        fun insertAddressSuccess()
    }
}
