/*
 * Drives the shipping-address screen: each public method checks that the view is attached,
 * subscribes to a model call and reports the outcome to the attached view. Listing goes through
 * DynamicDetailModel, while inserting and updating go through AddressModel; both models are
 * created lazily on first use. Failures go to doOnError, and every subscription is registered
 * through addSubscription.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.home.contract.AddressContract
import com.cytetro.cytetro.home.model.AddressModel
import com.cytetro.cytetro.home.model.DynamicDetailModel
import com.cytetro.cytetro.library.mvp.BasePresenter

/**
 * 收货地址 P 层实现类
 */
class AddressPresenter : BasePresenter<AddressContract.View>(), AddressContract.Presenter {

    /**
     * Built only when insertAddress or updateAddress first runs.
     */
    private val addressModel by lazy {
        AddressModel()
    }

    private val dynamicModel: DynamicDetailModel by lazy {
        DynamicDetailModel()
    }


    override fun getAddressList() {

        checkViewAttached()

        val disposable = dynamicModel.getAddressList(1, 1)
             .subscribe({
                 model ->
                 mRootView?.run {
                     // Only code "000000" triggers the success callback; any other code still
                     // dismisses the dialog but gives the view no list.
                     if(model.code == "000000") {
                         getAddressListSuccess(model.body.list)
                     }
                     dismissProgressDialog()
                 }
             }){
                 doOnError(it)
             }

        addSubscription(disposable)
    }



    /**
     * 新增收货地址
     *
     */
    override fun insertAddress(name: String, phone: String, detail: String) {

        checkViewAttached()


        val disposable = addressModel.insertAddress(name, phone, detail)
                .subscribe({
                    model ->
                    mRootView?.run {
                        // As with listing, a non-"000000" code dismisses the dialog without
                        // signalling success.
                        if (model.code == "000000") {
                            insertAddressSuccess()
                        }

                        dismissProgressDialog()
                    }
                }) {
                    doOnError(it)
                }

        addSubscription(disposable)
    }


    /**
     * 编辑收货地址
     *
     */
    override fun updateAddress(addressId: String, name: String, phone: String, detail: String) {

        checkViewAttached()

        val disposable = addressModel.updateAddress(addressId, name, phone, detail)
                .subscribe({
                    model ->
                    mRootView?.run {
                        if (model.code == "000000") {
                            updateAddressSuccess()
                        }

                        dismissProgressDialog()
                    }
                }) {
                    doOnError(it)
                }

        addSubscription(disposable)
    }
}
