package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.home.model.DynamicDetailModel

/**
 * A singleton factory whose invoke builds a new DynamicDetailModel on each call.
 */
internal object MinePresenterModelInit : () -> DynamicDetailModel {
  override fun invoke(): DynamicDetailModel = DynamicDetailModel()
}
