/*
 * Renders a list of works as big-picture cards with a like toggle. Binding loads the thumbnail and
 * shows the like icon that matches the work's is_like. It also sets two handlers: the like button
 * flips is_like in the works list, swaps the icon, sends an add or delete like request through the
 * activity presenter, and plays or hides a Lottie animation. Tapping the card opens
 * WorksDetailActivity for that work. Because is_like is written back into works, a later rebind
 * shows the toggled state without reloading.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.view.View
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.IPWorksBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.util.Constant
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.ItemPaddingSetter
import com.cytetro.cytetro.util.MMKVUtil
import com.airbnb.lottie.LottieAnimationView
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.dslItem
import com.angcyo.dsladapter.visible
import kotlin.jvm.internal.Ref

/**
 * Adds one big-picture item per work to the adapter held in adapterRef; the dslAdapter argument
 * itself is not used.
 */
internal class HorWorkListRender(
    private val works: List<IPWorksBean>,
    private val adapterRef: Ref.ObjectRef<DslAdapter>,
    private val activity: WorksDetailActivity
) : Function1<DslAdapter, Unit> {
    override fun invoke(dslAdapter: DslAdapter) {
        // Only the number of works matters here; each item reads its own data at bind time through
        // itemPosition.
        works.forEachIndexed { _, ipWorksBean ->
            adapterRef.element.dslItem(R.layout.item_work_big_single_pic) {
                onSetItemOffset = ItemPaddingSetter(this@dslItem)
                // itemPosition indexes works, so these items must sit at adapter positions 0 to
                // works.size - 1.
                itemBindOverride = { itemHolder, itemPosition, adapterItem, payloads ->
                    ImageLoadUtils.loadImage12Corners(activity, works[itemPosition].pic_thumb, itemHolder.img(R.id.img_big_single_pic)!!)
                    //点赞
                    itemHolder.img(R.id.img_like).visible(true)


                    if (works[itemPosition].is_like == 1) {
                        // is_like 1 shows nav_bottom_dt_icon03 and any other value shows
                        // card_love_01; the click handler below keeps the same pairing.
                        itemHolder.img(R.id.img_like)!!.setImageResource(R.drawable.nav_bottom_dt_icon03)
                    } else {
                        itemHolder.img(R.id.img_like)!!.setImageResource(R.drawable.card_love_01)
                    }
                    itemHolder.img(R.id.img_like)!!.setOnClickListener {
                        // Looked up on each click; it may be null, so every animation call uses a
                        // safe call.
                        val lottieAnimationView = itemHolder.v<LottieAnimationView>(R.id.like_anim_view)
                        if (works[itemPosition].is_like == 1) {
                            // The stored flag and the icon change before the request is sent, and
                            // nothing in this handler reverts them when the request fails.
                            works[itemPosition].is_like = 2
                            itemHolder.img(R.id.img_like)!!.setImageResource(R.drawable.card_love_01)
                            activity.mPresenter.attachView(activity)
                            // Both branches pass the same arguments after work_id; only the
                            // presenter method differs.
                            activity.mPresenter.deleteDynamicLike(
                                works[itemPosition].work_id,
                                "0",
                                MMKVUtil.getUserId(),
                                false
                            )
                            //动画
                            lottieAnimationView?.visibility = View.GONE


                        } else {
                            works[itemPosition].is_like = 1
                            itemHolder.img(R.id.img_like)!!.setImageResource(R.drawable.nav_bottom_dt_icon03)
                            activity.mPresenter.attachView(activity)
                            activity.mPresenter.addDynamicLike(
                                works[itemPosition].work_id,
                                "0",
                                MMKVUtil.getUserId(),
                                false
                            )
                            //动画
                            lottieAnimationView?.removeAllAnimatorListeners()
                            // Old listeners are cleared first, so repeated taps on the same
                            // recycled view do not stack LikeAnimListener instances.
                            lottieAnimationView?.addAnimatorListener(LikeAnimListener(lottieAnimationView))
                            lottieAnimationView?.visibility = View.VISIBLE
                            // The view is made visible before playing; the unlike branch only
                            // hides it and does not stop the animation.
                            lottieAnimationView?.playAnimation()
                        }

                    }
                    itemHolder.clickItem {
                        // Starts a new WorksDetailActivity for the tapped work on top of the
                        // current one, keyed by Constant.KEY_WORKS_ID.
                        val intent = Intent(activity, WorksDetailActivity::class.java)
                        intent.putExtra(Constant.KEY_WORKS_ID, works[itemPosition].work_id)
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }
}
