package com.cytetro.cytetro.publish.bean

/**
 * Wraps a mutable list of payment channels in one object.
 */
data class PayChannelListBean(val list: MutableList<PayChannelBean>)
