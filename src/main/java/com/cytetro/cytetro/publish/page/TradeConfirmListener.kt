package com.cytetro.cytetro.publish.page

import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity

/**
 * Confirm of the price-and-number sheet: keeps the chosen goods, price and number, shows them on
 * the sale row and rechecks the form.
 */
class TradeConfirmListener(private val activity: PublishWorksActivity) : (PublishWorksResultEntity) -> Unit {
    override fun invoke(entity: PublishWorksResultEntity) {
        activity.goods_id = entity.goods_id
        activity.price = entity.price
        activity.sale_num = entity.sale_num
        activity.setSaleInfoOri()
        activity.checkFillContent(0)
    }
}
