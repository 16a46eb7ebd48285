/*
 * Presenter that turns the view's login and account requests into calls on a LoginModel and routes
 * each server reply back to the attached view. Each public method checks that a view is attached,
 * subscribes to an observable from the model and passes the returned subscription to
 * addSubscription. A reply whose code equals "000000" hands its body to the matching view
 * callback. Any other code sends its msg to showError with 0, and a stream error goes to
 * doOnError. Apart from the model, the only shared state is the view reference mRootView, read at
 * the moment each reply arrives.
 */
package com.cytetro.cytetro.login.presenter

import com.cytetro.cytetro.library.mvp.BasePresenter
import com.cytetro.cytetro.login.contract.LoginContract
import com.cytetro.cytetro.login.model.LoginModel
import io.reactivex.functions.Consumer

class LoginPresenter : BasePresenter<LoginContract.LoginView>(), LoginContract.Presenter {

    /**
     * Built on first use, then reused by every request this presenter makes.
     */
    private val loginModel : LoginModel by lazy {
        LoginModel()
    }


    /**
     * The twelve strings are forwarded to registryLogin in the same order, so the argument order
     * must match the model's signature.
     */
    override fun login(account_type: String, plattype: String, token: String, password: String, openid: String, phone: String, head_photo: String, third_nickname: String, channel_src: String, city: String, union_id: String, email: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable = loginModel.registryLogin(account_type, plattype, token, password,
                openid, phone, head_photo, third_nickname, channel_src, city, union_id, email)

        // The first Consumer handles replies and the second handles stream errors. mRootView is
        // read through ?. so a reply arriving with no view attached does nothing.
        observable.subscribe(
                Consumer { loginBean ->
                  if(loginBean.code=="000000"){
                      mRootView?.loginSuccess(loginBean.body)
                  }else{
                      mRootView?.showError(loginBean.msg,0)
                  }
                },
                Consumer {
                    throwable ->
                    doOnError(throwable)
                }).apply {
            // apply returns the subscription from subscribe, so the whole chain yields the value
            // that was registered.
            addSubscription(this)
        }

    }

    /**
     * Unlike the other methods, this one shows no loading indicator before the request.
     */
    override fun getVerifyCode(phone: String, check_type:Int) {
        checkViewAttached()
        var observable = loginModel.getVerifyCode(phone,check_type)
        observable.subscribe(
                 Consumer {
                    loginBean->
                     if(loginBean.code=="000000"){
                         mRootView?.getVerifyCode(loginBean.body)
                     }else{
                         mRootView?.showError(loginBean.msg,0)
                     }
                 },
                 Consumer {
                     throwable ->
                     doOnError(throwable)
                 }).apply {
            addSubscription(this)
        }

    }

    override fun chechVerifyCode(phone: String, verif_code: String, check_type: String) {
        // Runs the inherited implementation before this method's own request flow.
        super.chechVerifyCode(phone,verif_code,check_type)
        checkViewAttached()
        mRootView?.showLoading()
        val observable = loginModel.checkVerifyCode(phone,verif_code, check_type)
        observable.subscribe(Consumer {
            // Inside apply, this is the view, so checkVerifyCodeSuccess and dismissProgressDialog
            // are called on mRootView. The block is skipped if the view is null.
            model->mRootView?.apply {
            if(model.code=="000000"){
                checkVerifyCodeSuccess(model.body)
            }else{
                mRootView?.showError(model.msg,0)
            }
            // Sits after the if/else, so the progress dialog is dismissed for both success and
            // error codes.
            dismissProgressDialog()
        }
        },Consumer {
            throwable ->
            doOnError(throwable)
        }).apply {
            addSubscription(this)
        }
    }

    override fun closeAccount(phone: String, verif_code: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable = loginModel.closeAccount(phone,verif_code)
        observable.subscribe(
                Consumer {
                    model->mRootView?.apply {
                    // Dismissed before the code check, so the dialog closes whichever branch
                    // follows.
                    dismissProgressDialog()
                    if(model.code=="000000"){
                        closeAccountSuccess(model.body)
                    }else{
                        mRootView?.showError(model.msg,0)
                    }

                }
                },
                Consumer {
                    throwable ->
                    doOnError(throwable)
                }).apply {
            addSubscription(this)
        }
    }

    override fun modifyPhone(phone: String, new_phone: String, verif_code: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable = loginModel.modifyPhone(phone,new_phone,verif_code)
        observable.subscribe(
                Consumer {
                    model->mRootView?.apply {
                    if(model.code=="000000"){
                        dismissProgressDialog()
                        modifyPhoneSuccess(model.body)
                    }else{
                        // Inside apply, showError is called on the view, the same target as
                        // mRootView?.showError elsewhere.
                        showError(model.msg,0)
                    }
                }
                },
                Consumer {
                    throwable ->
                    doOnError(throwable)
                }).apply {
            addSubscription(this)
        }
    }

    override fun modifyPassWord(phone: String, pwd: String, verif_code: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable = loginModel.modifyPwd(phone,pwd,verif_code)
        observable.subscribe(
                Consumer {
                    model->mRootView?.apply {
                    // As in closeAccount, the dialog is dismissed before the code is examined.
                    dismissProgressDialog()
                    if(model.code=="000000"){
                        // For example, a reply with code "000000" passes its body here, and any
                        // other code goes to showError with its msg.
                        modifyPassWordSuccess(model.body)
                    }else{
                        mRootView?.showError(model.msg,0)
                    }

                }
                },
                Consumer {
                    throwable ->
                    doOnError(throwable)
                }).apply {
            addSubscription(this)
            }

    }


}
