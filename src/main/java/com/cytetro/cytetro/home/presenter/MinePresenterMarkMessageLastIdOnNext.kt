package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.net.BaseResponse

/**
 * A singleton callback taking BaseResponse<Any> whose invoke discards the response.
 */
internal object MinePresenterMarkMessageLastIdOnNext : (BaseResponse<Any>) -> Unit {
  override fun invoke(it: BaseResponse<Any>) {
  }
}
