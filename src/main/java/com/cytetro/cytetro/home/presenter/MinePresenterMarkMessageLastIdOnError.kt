package com.cytetro.cytetro.home.presenter

/**
 * A singleton (Throwable) -> Unit callback whose invoke discards the error.
 */
internal object MinePresenterMarkMessageLastIdOnError : (Throwable) -> Unit {
  override fun invoke(it: Throwable) {
  }
}
