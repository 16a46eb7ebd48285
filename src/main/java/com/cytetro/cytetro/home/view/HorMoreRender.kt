/*
 * Adds a single "look more" item to the adapter held in the Ref, not to the dslAdapter argument.
 * Tapping it opens a page chosen by type.
 */
package com.cytetro.cytetro.home.view

import com.cytetro.cytetro.R
import com.cytetro.cytetro.util.IntentUtils
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.dslItem
import kotlin.jvm.internal.Ref

internal class HorMoreRender(
    private val adapter: Ref.ObjectRef<DslAdapter>,
    private val type: Int,
    private val activity: WorksDetailActivity
) : Function1<DslAdapter, Unit> {
    override fun invoke(dslAdapter: DslAdapter) {
        adapter.element.dslItem(R.layout.item_big_work_pic_img_look_more) {
            itemBindOverride = { itemHolder, itemPosition, adapterItem, payloads ->
                //查看更多
                itemHolder.clickItem {
                    // type 1 opens the IP detail for ips_info[0].ip_id; any other value opens the
                    // author's user page, passing 1 as the third argument.
                    if (type == 1) {
                        IntentUtils.intentToIPDetail(activity, activity.mWorksDetailBean.ips_info[0].ip_id)
                    } else {
                        IntentUtils.intentToUserActivity(activity, activity.mWorksDetailBean.author.user_id, 1)
                    }
                }
            }
        }
    }
}
