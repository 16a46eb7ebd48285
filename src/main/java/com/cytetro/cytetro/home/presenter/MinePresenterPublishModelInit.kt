package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.publish.model.PublishWorksModel

/**
 * A singleton factory whose invoke builds a new PublishWorksModel on each call.
 */
internal object MinePresenterPublishModelInit : () -> PublishWorksModel {
  override fun invoke(): PublishWorksModel = PublishWorksModel()
}
