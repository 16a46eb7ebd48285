/*
 * Binds each feed entry, either an original post or a repost of another post, into one card row:
 * author header, an optional author-say hint, body text, pictures, attached works, and like,
 * repost and comment actions. convert registers an exposure callback and then calls
 * setDynamicList. setDynamicList picks between the plain-post path and the repost path, and both
 * paths pass the post whose media is shown to setMyDynamicInfo. setMyDynamicInfo then builds the
 * picture grid and calls initWorksRecycler. The constructor's type string, compared against the
 * companion constants, changes the text line limits, the header subtitle, which post statuses
 * still show media, and whether the action bar appears. Row views are recycled, so each branch
 * sets visibility itself, and blocks near the end of setDynamicList override earlier ones, which
 * makes their order matter. The like handler changes the bound item directly, so a later rebind of
 * that row shows the toggled state and count.
 */
package com.cytetro.cytetro.home.adapter

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.FullyGridLayoutManager
import com.cytetro.cytetro.adapter.GridDynamicImageAdapter
import com.cytetro.cytetro.adapter.OnFollowClickListener
import com.cytetro.cytetro.adapter.OnItemClickListener
import com.cytetro.cytetro.adapter.base.BaseLoadMoreListAdapter
import com.cytetro.cytetro.home.bean.Creator
import com.cytetro.cytetro.home.bean.ForwardListBean
import com.cytetro.cytetro.home.bean.PostInfo
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.ImagePreviewUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.NumberUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.util.statistic.ExposureLayout
import com.cytetro.cytetro.util.statistic.IExposureCallback
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.cytetro.cytetro.widget.FollowButton
import com.cytetro.cytetro.widget.LikeAnimateView
import com.cytetro.cytetro.widget.hoverdecoration.GridSpacItemDecorationNoOutTopBottom
import com.cytetro.cytetro.widget.hoverdecoration.HorizontalItemDecorationNoTopBottom
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drake.spannable.replaceSpan
import com.drake.spannable.movement.ClickableMovementMethod
import com.drake.spannable.span.HighlightSpan
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil

/**
 * Each row is one ForwardListBean inflated from item_follow_list. type is expected to be one of
 * the companion constants and stays fixed for the adapter's lifetime.
 */
class DynamicListAdapter(val type: String) : BaseLoadMoreListAdapter<ForwardListBean>(R.layout.item_follow_list) {
    /** 屏幕宽度 */
    var screenWidth = 0

    /** 图片宽度 */
    var imageWidth = 0

    /** 外边距 */
    var padding = 0


    /** 活动项目行数  */
    var mRows = 0

    /** 活动项目列  */
    var mColumns = 0
    /**
     * Optional: the follow tap calls onItemFollowClick only when a listener has been set through
     * setOnItemFollowClickListener.
     */
    private var mItemFollowClickListener: OnFollowClickListener? = null
    /**
     * Assigned by setOnForwardListener. As a lateinit property, reading it before that assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mItemForwardClickListener: ((String, Int) -> Unit)
    /**
     * Called from the like tap with the post id and the like state as it was before the tap.
     * setOnLikeListener must have run before a logged-in user taps like, otherwise the lateinit
     * access throws.
     */
    lateinit var mOnLikeListener: ((String,Int) -> Unit)

    /**
     * Runs on every bind, including rebinds of recycled rows, so all per-row listeners are set up
     * again here.
     */
    override fun convert(holder: BaseViewHolder, item: ForwardListBean) {
        val exposureLayout = holder.getView<ExposureLayout>(R.id.exposure_layout)
        // Setting a new callback on each bind replaces the one left by the row's previous item, so
        // a card-show event always reports the post id of the item now bound.
        exposureLayout.setExposureCallback(object : IExposureCallback{
            override fun show() {
                // Reports an empty post id when the item has no post_info, instead of skipping the
                // event.
                val postId = item.post_info?.post_id ?: ""
                StatisticManager.onEvent("post_cardshow","CardShow",null,null,"Post",postId)
            }
        })
        // layoutPosition is captured at bind time. It is what the follow callback receives and
        // what the picture code logs.
        setDynamicList(holder, item, holder.layoutPosition)
    }

    /**
     * Fills every view of the card for one item. The header and hint come first, then one of two
     * content paths (plain post or repost), then the action bar. Two final override blocks replace
     * the content with a placeholder when the original of a repost is invalid or deleted.
     */
    private fun setDynamicList(holder: BaseViewHolder, data: ForwardListBean, position: Int) {
        // Line limits are set before the null check, so even an item that returns early gets
        // limits that match the screen type. On the detail screen the text is shown in full; in
        // every other list it is clipped to 4 lines.
        if (type==TYPE_DETAIL){
            holder.getView<TextView>(R.id.tv_post_text_forward).maxLines = Int.MAX_VALUE
            holder.getView<TextView>(R.id.tv_post_text).maxLines = Int.MAX_VALUE
        }else{
            holder.getView<TextView>(R.id.tv_post_text_forward).maxLines = 4
            holder.getView<TextView>(R.id.tv_post_text).maxLines = 4
        }
        // An item missing author or post_info stops here. Apart from the line limits, no view in
        // its row is set.
        if (data.author == null || data.post_info == null) {
            return
        }
        holder.setText(R.id.tv_user_name, data.author.nickname)
        ImageLoadUtils.loadHeadImage(context, data.author.head_photo, holder.getView(R.id.img_user_head))
        // Square and detail screens show the author's intro under the name. Every other type shows
        // the post's creation time, formatted by TimeStampUtil.
        if (type == TYPE_SQUARE || type == TYPE_DETAIL) {//动态详情、广场列表显示该用户描述
            holder.setText(R.id.tv_time_stamp, data.author.intro)
        } else {
            holder.setText(
                R.id.tv_time_stamp, TimeStampUtil.transToUserShow(data.post_info.create_time)
            )//动态列表显示 时间
        }
        // The author-say hint exists only for post_type 2. A null or empty toast_text hides the
        // whole hint container, just as any other post type does.
        if (data.post_info.post_type == 2) {//动态类型为2时显示作者说提示
            if (data.post_info.works_author_say?.toast_text != null && data.post_info.works_author_say?.toast_text!!.isNotEmpty()) {
                holder.getView<TextView>(R.id.tv_time_desc)
                    .setText(data.post_info.works_author_say?.toast_text)
                holder.getView<TextView>(R.id.tv_time_desc).visibility = View.VISIBLE
                // toast_type 1 and 3 both give the orange dot with the stress text color. Any
                // other value, including null, gives the gray dot with the secondary text color.
                val isPointOrange = data.post_info.works_author_say?.toast_type == 1
                val isPointStress = data.post_info.works_author_say?.toast_type == 3
                if (isPointOrange) {
                    holder.getView<ImageView>(R.id.img_point).setImageResource(R.drawable.point_orange)
                    holder.getView<TextView>(R.id.tv_time_desc)
                        .setTextColor(context.getColor(R.color.stress))
                } else if (isPointStress) {
                    holder.getView<ImageView>(R.id.img_point).setImageResource(R.drawable.point_orange)
                    holder.getView<TextView>(R.id.tv_time_desc)
                        .setTextColor(context.getColor(R.color.stress))
                } else {
                    holder.getView<ImageView>(R.id.img_point).setImageResource(R.drawable.point_gray)
                    holder.getView<TextView>(R.id.tv_time_desc)
                        .setTextColor(context.getColor(R.color.textSecondary))
                }
                // The container is made visible only after the text, dot and color have been set
                // for this item.
                holder.getView<View>(R.id.rl_point_author_say).visibility = View.VISIBLE
            } else {
                holder.getView<View>(R.id.rl_point_author_say).visibility = View.GONE
            }
        } else {
            holder.getView<View>(R.id.rl_point_author_say).visibility = View.GONE
        }
        // For a repost, the original's status picks the content state. Any status other than 1
        // shows the deleted placeholder. Because 5 is also not 1, the status-5 branch is reached
        // only when the original has status 1 and the repost itself has status 5.
        if (data.forward_ori_info?.post_info != null) {
            if (data.forward_ori_info?.post_info?.status != 1) {
                //处于删除状态
                holder.getView<View>(R.id.include_delete_dash_view).visibility = View.VISIBLE
                holder.getView<RecyclerView>(R.id.recycler_works).visibility = View.GONE
                holder.getView<RelativeLayout>(R.id.rl_tv_content).visibility = View.GONE
                holder.getView<View>(R.id.tv_line_in).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.ll_dynamic_pic).visibility = View.GONE
                holder.getView<ImageView>(R.id.img_one_dynamic_list).visibility = View.GONE
                holder.getView<ImageView>(R.id.img_single_dynamic_pic_detail).visibility = View.GONE
            } else if (data.forward_ori_info?.post_info?.status == 5 || data.post_info.status == 5) {
                holder.getView<View>(R.id.include_delete_dash_view).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.ll_dynamic_pic).visibility = View.GONE
                holder.getView<RecyclerView>(R.id.recycler_works).visibility = View.GONE
                LogUtils.e("动态被下架", "aaaaastatus5")
            } else {
                holder.getView<View>(R.id.include_delete_dash_view).visibility = View.GONE
                holder.getView<RecyclerView>(R.id.recycler_works).visibility = View.VISIBLE
                holder.getView<RelativeLayout>(R.id.rl_tv_content).visibility = View.VISIBLE
                holder.getView<View>(R.id.tv_line_in).visibility = View.VISIBLE
                holder.getView<LinearLayout>(R.id.ll_dynamic_pic).visibility = View.VISIBLE
                holder.getView<ImageView>(R.id.img_one_dynamic_list).visibility = View.VISIBLE
                holder.getView<ImageView>(R.id.img_single_dynamic_pic_detail).visibility = View.VISIBLE
            }
        } else {
            // A plain post has no original, so the placeholder is always hidden here. A recycled
            // row may have shown it before.
            holder.getView<View>(R.id.include_delete_dash_view).visibility = View.GONE
        }
        // Avatar and nickname both open the author's profile. The name tap just forwards a click
        // to the avatar.
        holder.getView<ImageView>(R.id.img_user_head).setOnClickListener {
            IntentUtils.intentToUserActivity(context, data.author.user_id)
        }
        holder.getView<TextView>(R.id.tv_user_name).setOnClickListener {
            holder.getView<ImageView>(R.id.img_user_head).performClick()
        }
        // The follow button is hidden on the "mine" screen and on the viewer's own posts, compared
        // by the user id stored in MMKV.
        if (type == TYPE_MINE_FRAGMENT || MMKVUtil.getUserId() == data.author.user_id) {
            //我的页面不显示关注按钮
            holder.getView<FollowButton>(R.id.btn_follow).visibility = View.GONE
        } else {
            // relation values 1 and 3 hide the button. Any other value shows it, styled by
            // setButtonType with that same relation.
            if (data.relation == 1 || data.relation == 3)
                holder.getView<FollowButton>(R.id.btn_follow).visibility = View.GONE
            else
                holder.getView<FollowButton>(R.id.btn_follow).visibility = View.VISIBLE
            holder.getView<FollowButton>(R.id.btn_follow).setButtonType(data.relation)
            // After the login check, the button switches to type 1 at once, before the listener is
            // told. If the user is not logged in, the check may redirect to login and the button
            // stays unchanged.
            holder.getView<FollowButton>(R.id.btn_follow).setOnClickListener {
                if (LoginUtils.isLoginingOrIntentLogin(context)) {
                    holder.getView<FollowButton>(R.id.btn_follow).setButtonType(1)
                    mItemFollowClickListener?.onItemFollowClick(data, position)
                }
            }
        }
        // Kotlin's && binds tighter than ||. The plain-post path is taken when the item has
        // neither a forward list nor an original, or when it has an original post whose status is
        // 2. Every other item takes the repost path below.
        if (data.forward_list == null && data.forward_ori_info == null || data.forward_ori_info?.post_info != null && data.forward_ori_info?.post_info?.status == 2) {
            holder.getView<TextView>(R.id.tv_forward_from).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_name_forward_from).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_post_text_forward).visibility = View.GONE
            holder.getView<RelativeLayout>(R.id.rl_tv_content).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_post_text).visibility = View.GONE
            holder.getView<View>(R.id.tv_line_in).visibility = View.GONE
            // These three branches only set a first visibility for the text container. The block
            // that follows overrides it based on post_info.text alone.
            if (data.forward_ori_info?.post_info?.text != null && data.forward_ori_info?.post_info?.text!!.isEmpty()
            ) {
                holder.getView<View>(R.id.rl_tv_content).visibility = View.VISIBLE
            } else if (data.post_info.text == null) {
                holder.getView<View>(R.id.rl_tv_content).visibility = View.GONE
            } else {
                holder.getView<View>(R.id.rl_tv_content).visibility = View.VISIBLE
            }
            // This is the check that counts on this path: non-empty own text shows both the text
            // view and its container, and null or empty text hides both.
            if (data.post_info?.text != null && data.post_info?.text!!.isNotEmpty()
            ) {
                //正文
                holder.getView<TextView>(R.id.tv_post_text).visibility = View.VISIBLE
                holder.getView<RelativeLayout>(R.id.rl_tv_content).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_post_text).text = data.post_info.text
            } else {
                holder.getView<TextView>(R.id.tv_post_text).visibility = View.GONE
                holder.getView<RelativeLayout>(R.id.rl_tv_content).visibility = View.GONE
            }
            // On this path the original is non-null only when its status is 2. In that case the
            // original's media is shown. data is passed as null, so the counters come from the
            // post given to setMyDynamicInfo.
            if (data.forward_ori_info != null) {
                setMyDynamicInfo(holder, data.forward_ori_info?.post_info, position,null, data.forward_ori_info!=null)
                LogUtils.e("aaaa态", "转发")
            } else if (data.post_info != null) {
                setMyDynamicInfo(holder, data.post_info, position,null, data.forward_ori_info!=null)
                LogUtils.e("aaaa态", "非转发")
            } else {
                setMyDynamicInfo(holder, null, position,null, data.forward_ori_info!=null)
                LogUtils.e("aaaa态", "转发其他态")
            }
            // On a plain post, a tap on the text, the picture area, the works list or its wrapper
            // opens this post's detail and records a card click.
            holder.getView<TextView>(R.id.tv_post_text).setOnClickListener {
                intentToPostDetail(data.post_info)
            }
            holder.getView<View>(R.id.ll_dynamic_pic).setOnClickListener {
                intentToPostDetail(data.post_info)
            }
            holder.getView<View>(R.id.recycler_works).setOnClickListener {
                intentToPostDetail(data.post_info)
            }
            holder.getView<RelativeLayout>(R.id.rl_recycler_works).setOnClickListener {
                intentToPostDetail(data.post_info)
            }
        } else {
            //绑定转发其他人的动态
            holder.getView<TextView>(R.id.tv_forward_from).visibility = View.VISIBLE
            // Repost path: the "forwarded from" label and the original author's name are shown
            // above the original's content.
            holder.getView<TextView>(R.id.tv_name_forward_from).visibility = View.VISIBLE
            // A tap on the original's text opens the original post, and the "forwarded from" label
            // forwards its tap to that text. Both listeners are set again further down in this
            // branch.
            if (data.forward_ori_info?.post_info?.text != null && data.forward_ori_info?.post_info?.text!!.isNotEmpty()
            ) {
                holder.getView<TextView>(R.id.tv_post_text).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_post_text).setOnClickListener {
                    intentToPostDetail(data.forward_ori_info?.post_info)
                }
                holder.getView<TextView>(R.id.tv_forward_from).setOnClickListener {
                    holder.getView<TextView>(R.id.tv_post_text).performClick()
                }
            } else {
                holder.getView<TextView>(R.id.tv_post_text).visibility = View.GONE
                holder.getView<RelativeLayout>(R.id.rl_tv_content).visibility = View.GONE
            }
            // This view holds the reposter's own text plus the repost chain, filled by
            // setForwardListContent. A tap on it opens the repost itself, not the original.
            holder.getView<TextView>(R.id.tv_post_text_forward).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_post_text_forward).setOnClickListener {
                intentToPostDetail(data.post_info)
            }
            // A tap on the picture area or the works list opens the original post. Nothing happens
            // if the original has no post_info.
            holder.getView<View>(R.id.ll_dynamic_pic).setOnClickListener {
                data.forward_ori_info?.post_info?.let { it1 -> intentToPostDetail(it1) }
            }

            holder.getView<View>(R.id.recycler_works).setOnClickListener {
                data.forward_ori_info?.post_info?.let { it1 -> intentToPostDetail(it1) }
            }

            holder.getView<View>(R.id.tv_line_in).visibility = View.VISIBLE
            // The original author's name is shown prefixed with "@". A tap on it opens that
            // author's profile.
            holder.getView<TextView>(R.id.tv_name_forward_from).text = "@" + data.forward_ori_info?.author?.nickname
            holder.getView<TextView>(R.id.tv_name_forward_from).setOnClickListener {
                IntentUtils.intentToUserActivity(context, data.forward_ori_info?.author?.user_id.toString())
            }
            setForwardListContent(holder, data)
            // If the original has text it goes in the main text view. It is also registered as a
            // child-click id with the base adapter, so the base class's child-click handling
            // covers this view.
            if (data.forward_ori_info?.post_info?.text!= null && data.forward_ori_info?.post_info?.text!!.isNotEmpty()
            ) {
                holder.setText(R.id.tv_post_text, data.forward_ori_info?.post_info?.text)
                holder.setGone(R.id.tv_post_text, false)
                holder.getView<RelativeLayout>(R.id.rl_tv_content).visibility = View.VISIBLE
                addChildClickViewIds(R.id.tv_post_text)
            } else {
                holder.setGone(R.id.tv_post_text, true)
                holder.getView<RelativeLayout>(R.id.rl_tv_content).visibility = View.GONE
            }
            // Here the whole item is passed as data. setMyDynamicInfo then takes the repost id
            // from it and reads the counters from the repost's own post_info, while the pictures
            // and works come from the original.
            if (data.forward_ori_info != null) {
                setMyDynamicInfo(holder, data.forward_ori_info?.post_info, position, data,  data.forward_ori_info != null)
            } else if (data.post_info != null) {
                setMyDynamicInfo(holder, data.post_info, position, null,  data.forward_ori_info != null)
            } else {
                setMyDynamicInfo(holder, null, position,null, data.forward_ori_info != null)
            }
            // rl_recycler_works is the one click target that opens the original post. The text
            // container, text, picture area and "forwarded from" label all forward their taps to
            // it.
            holder.getView<RelativeLayout>(R.id.rl_recycler_works).setOnClickListener {
                data.forward_ori_info?.post_info?.let { it1 -> intentToPostDetail(it1) }
            }
            holder.getView<RelativeLayout>(R.id.rl_tv_content).setOnClickListener {
                holder.getView<RelativeLayout>(R.id.rl_recycler_works).performClick()
            }
            holder.getView<TextView>(R.id.tv_post_text).setOnClickListener {
                holder.getView<RelativeLayout>(R.id.rl_recycler_works).performClick()
            }
            holder.getView<LinearLayout>(R.id.ll_dynamic_pic).setOnClickListener {
                holder.getView<RelativeLayout>(R.id.rl_recycler_works).performClick()
            }
            holder.getView<TextView>(R.id.tv_forward_from).setOnClickListener {
                holder.getView<RelativeLayout>(R.id.rl_recycler_works).performClick()
            }
            // This runs last in the repost path. The text container ends up visible even when the
            // hide above ran for empty original text.
            holder.getView<RelativeLayout>(R.id.rl_tv_content).visibility = View.VISIBLE
        }
        // Sets the initial heart state without animation. The animated setLike(true) is used only
        // when the user taps.
        if (data.is_like==1) {
            holder.getView<LikeAnimateView>(R.id.img_like).setLike()
        } else {
            holder.getView<LikeAnimateView>(R.id.img_like).setUnLike()
        }
        // The login check does not redirect here. The listener gets the state before the toggle,
        // then the item is flipped locally. Example: liked with likes_num 1 becomes unliked with
        // likes_num 0, and the label shows "喜欢" instead of "0".
        holder.getView<LikeAnimateView>(R.id.img_like).setOnClickListener {
            if (IntentUtils.isLoginNotToLoginActivity(context)) {
                mOnLikeListener(data.post_info.post_id,data.is_like)
                if (data.is_like==1) {
                    holder.getView<LikeAnimateView>(R.id.img_like).setUnLike()
                    data.post_info.likes_num-=1
                    holder.setText(R.id.tv_like,data.post_info.likes_num.toString())
                    if (data.post_info.likes_num==0){
                        holder.setText(R.id.tv_like,"喜欢")
                    }
                    data.is_like=0
                } else {
                    holder.getView<LikeAnimateView>(R.id.img_like).setLike(true)
                    data.post_info.likes_num+=1
                    holder.setText(R.id.tv_like,data.post_info.likes_num.toString())
                    data.is_like=1
                }
                // Logged after the toggle, so "Like" or "Unlike" describes the new state.
                StatisticManager.onEvent("post_like",null,if (data.is_like==0)"Unlike" else "Like","喜欢","Post",data.post_info.post_id)
            }
        }
        holder.getView<TextView>(R.id.tv_like).setOnClickListener {
            holder.getView<LikeAnimateView>(R.id.img_like).performClick()
        }
        // The repost statistic is sent before the login check, so it is recorded even when the
        // user is not logged in and nothing opens.
        holder.getView<ImageView>(R.id.img_forward).setOnClickListener {
            StatisticManager.onEvent("post_repost",null,"Repost","转发","Post",data.post_info.post_id)
            if (IntentUtils.isLoginNotToLoginActivity(context)) {
                IntentUtils.intentToForwardDynamic(context, data)
            }
        }
        holder.getView<TextView>(R.id.tv_forward).setOnClickListener {
            holder.getView<ImageView>(R.id.img_forward).performClick()
        }
        // The comment tap has no login check. It records the event and opens the post's detail
        // screen.
        holder.getView<ImageView>(R.id.img_comment).setOnClickListener {
            StatisticManager.onEvent("post_comment_list",null,null,"去评论","Post",data.post_info.post_id)
            IntentUtils.intentToPostDynamicDetailActivity(context, data.post_info.post_id)
        }
        holder.getView<TextView>(R.id.tv_comment).setOnClickListener {
            holder.getView<ImageView>(R.id.img_comment).performClick()
        }
        // The original author's status 4 replaces all original content with the placeholder
        // reading "原动态已失效". This runs after both content paths, so it overrides whatever they
        // showed.
        if (data.forward_ori_info?.author?.status == 4) {
            holder.getView<View>(R.id.include_delete_dash_view).visibility = View.VISIBLE
            holder.getView<RecyclerView>(R.id.recycler_works).visibility = View.GONE
            holder.setText(R.id.tv_delete_content, "原动态已失效")
            holder.getView<RelativeLayout>(R.id.rl_tv_content).visibility = View.GONE
            holder.getView<View>(R.id.tv_line_in).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.ll_dynamic_pic).visibility = View.GONE
            holder.getView<ImageView>(R.id.img_one_dynamic_list).visibility = View.GONE
            holder.getView<ImageView>(R.id.img_single_dynamic_pic_detail).visibility = View.GONE
        }
        // This runs after the author-status block. When both apply, the deleted text "原动态已被删除"
        // wins. The repost chain text is rebuilt so it stays visible above the placeholder.
        if (data.forward_ori_info != null && data.forward_ori_info?.post_info?.status != 1) {
            //处于删除状态
            holder.getView<View>(R.id.include_delete_dash_view).visibility = View.VISIBLE
            holder.getView<RecyclerView>(R.id.recycler_works).visibility = View.GONE
            holder.setText(R.id.tv_delete_content, "原动态已被删除")
            holder.getView<RelativeLayout>(R.id.rl_tv_content).visibility = View.GONE
            holder.getView<View>(R.id.tv_line_in).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.ll_dynamic_pic).visibility = View.GONE
            holder.getView<ImageView>(R.id.img_one_dynamic_list).visibility = View.GONE
            holder.getView<ImageView>(R.id.img_single_dynamic_pic_detail).visibility = View.GONE
            setForwardListContent(holder, data)
        }
    }


    /**
     * postInfo must be non-null, or the !! throws. Each detail navigation first records a card
     * click, so it is counted like a tap on the whole row.
     */
    private fun intentToPostDetail(postInfo: PostInfo?) {
        onCardClickEvent(postInfo!!.post_id)
        IntentUtils.intentToPostDynamicDetailActivity(context, postInfo.post_id)
    }

    private fun setForwardListContent(holder: BaseViewHolder, data: ForwardListBean) {
        val forwardString = StringBuilder()
        forwardString.append(data.post_info?.text ?: "")
        // The users are collected in the same order as the chain. The span click handler searches
        // this list to resolve a tapped name.
        val users= ArrayList<Creator>()
        if (data.forward_list != null) {
            for (forward in data.forward_list) {
                forwardString.append("//@")
                forwardString.append(forward.author.nickname)
                forwardString.append(" :")
                forwardString.append(forward.text ?: "")
                users.add(forward.author)
            }
        }
        // Without a movement method that handles clickable spans, the highlighted names would not
        // react to taps.
        holder.getView<TextView>(R.id.tv_post_text_forward).movementMethod = ClickableMovementMethod.getInstance()
        // The regex takes "@" plus the shortest run of non-"@" characters that ends at whitespace
        // or at the end of the text. In "hi//@A :x" it matches "@A". A nickname with a space
        // inside matches only up to that space.
        holder.getView<TextView>(R.id.tv_post_text_forward).text =forwardString.replaceSpan("@[^@]+?(?=\\s|$)".toRegex()) {
            HighlightSpan("#56C2F0") {
                // Every user whose "@"+nickname equals the tapped text is opened. An "@word" typed
                // in the post text is highlighted too, but opens nothing unless it equals one of
                // these names.
                for (i in users.indices){
                    LogUtils.e("nicknameforward "+users[i].nickname)
                    if (("@"+users[i].nickname).equals(it.value)){
                        IntentUtils.intentToUserActivity(context,users[i].user_id)
                    }
                }
            }
        }
        holder.getView<TextView>(R.id.tv_post_text_forward).visibility = View.VISIBLE

    }

    /**
     * Sets the picture area, the works area and the counters for postInfo, the post whose media is
     * shown. data is non-null only from the repost path; it supplies the repost author id and the
     * counters. isForward picks the grid builder on the detail screen.
     */
    private fun setMyDynamicInfo(holder: BaseViewHolder,postInfo: PostInfo?, position: Int,data: ForwardListBean? = null,isForward:Boolean) {
        if (postInfo != null) {
            // This overwrites user_id on the passed post info object with the reposter's id, so
            // later readers of that object see the reposter.
            if (data?.author != null) {
                postInfo.user_id = data.author.user_id.toString()
            }
            // Pictures show for status 1 on every screen, and for status 3 or 4 only on the detail
            // and mine screens. With null pic_thumb or any other status, the picture area is
            // hidden in the else branch.
            if (postInfo.pic_thumb != null && (postInfo.status == 1||type==TYPE_DETAIL&&postInfo.status ==3||type==TYPE_MINE_FRAGMENT&&postInfo.status ==3||type==TYPE_DETAIL&&postInfo.status ==4||type == TYPE_MINE_FRAGMENT&&postInfo.status ==4)) {
                holder.getView<LinearLayout>(R.id.ll_dynamic_pic).visibility = View.VISIBLE
                // A single picture on the detail screen is drawn full width at its own ratio. In
                // lists it uses the fixed-size single image view.
                if (postInfo.pic_thumb.size == 1) {
                    if (type==TYPE_DETAIL) {
                        holder.getView<ImageView>(R.id.img_single_dynamic_pic_detail).visibility = View.VISIBLE
                        holder.getView<RecyclerView>(R.id.recycler_dynamic_pic).visibility = View.GONE
                        holder.getView<View>(R.id.img_one_dynamic_list).visibility = View.GONE
                        // A value of 0 means not computed yet. Once set, the width and padding are
                        // cached on the adapter and shared by all later rows. If getScreenWidth
                        // returns null, the width stays 0.
                        if (screenWidth==0){
                            DisplayManagerUtil.getScreenWidth(context)?.let { screenWidth = it }
                        }
                        if (padding==0){
                            padding = DisplayManagerUtil.dip2px(context,16f)
                        }
                        LogUtils.e("screenWidth ",screenWidth.toString())
                        LogUtils.e("padding ",padding.toString())
                        // Example: screen width 1080 px, and padding 16 dp at density 3 gives 48
                        // px, so imageWidth is 1080 - 96 = 984.
                        if (imageWidth == 0) {
                            this.imageWidth = screenWidth - padding * 2
                        }
                        LogUtils.e("imageWidth ",imageWidth.toString())
                        // Height is width divided by pic_scale. Example: 984 / 1.5 gives 656 px
                        // after toInt. When the width is still 0, the view's size is left alone
                        // below.
                        val imageHeight = imageWidth / postInfo.pic_thumb[0].pic_scale
                        if (imageWidth != 0) {
                            val canvasParams = holder.getView<ImageView>(R.id.img_single_dynamic_pic_detail).layoutParams
                            canvasParams.height = imageHeight.toInt()
                            canvasParams.width = imageWidth
                            holder.getView<ImageView>(R.id.img_single_dynamic_pic_detail).layoutParams = canvasParams
                        }
                        ImageLoadUtils.loadImageCorners(
                            context,
                            postInfo.pic_thumb[0].pic_url,
                            holder.getView<ImageView>(R.id.img_single_dynamic_pic_detail),
                            8f)
                        // The card shows the thumbnail, but the preview opens the first entry of
                        // pic_org, so pic_org must have at least one element.
                        val urlMedias= java.util.ArrayList<String>()
                        urlMedias.add(postInfo.pic_org[0].pic_url)
                        holder.getView<ImageView>(R.id.img_single_dynamic_pic_detail).setOnClickListener {
                            intentToPicPreview(urlMedias,0,postInfo.post_id)
                        }
                    } else {
                        holder.getView<ImageView>(R.id.img_one_dynamic_list).visibility = View.VISIBLE
                        holder.getView<RecyclerView>(R.id.recycler_dynamic_pic).visibility = View.GONE
                        ImageLoadUtils.loadImageCorners(
                            context,
                            postInfo.pic_thumb[0].pic_url,
                            holder.getView<ImageView>(R.id.img_one_dynamic_list),
                            8f)
                        val urlMedias= java.util.ArrayList<String>()
                        urlMedias.add(postInfo.pic_org[0].pic_url)
                        holder.getView<ImageView>(R.id.img_one_dynamic_list).setOnClickListener {
                            intentToPicPreview(urlMedias,0,postInfo.post_id)
                        }                    }
                } else {
                    // Several pictures on the detail screen: a repost's original uses the list
                    // grid builder, and the user's own post uses the detail grid with its variable
                    // column count.
                    if (type==TYPE_DETAIL) {
                        holder.getView<ImageView>(R.id.img_one_dynamic_list).visibility = View.GONE
                        holder.getView<RecyclerView>(R.id.recycler_dynamic_pic).visibility = View.VISIBLE
                        if (isForward){
                            initDynamicRecycler(holder.getView<RecyclerView>(R.id.recycler_dynamic_pic), postInfo)
                        }else{
                            initDynamicRecyclerDetail(holder.getView<RecyclerView>(R.id.recycler_dynamic_pic), postInfo)
                        }
                        LogUtils.e("aaaaa动态", " //动态广场进来的列表// 列表布局12$position")
                    } else {
                        holder.getView<ImageView>(R.id.img_one_dynamic_list).visibility = View.GONE
                        holder.getView<RecyclerView>(R.id.recycler_dynamic_pic).visibility = View.VISIBLE
                        LogUtils.e("aaaaa动态", " //动态广场进来的列表// 列表布局13 $position")
                        holder.getView<LinearLayout>(R.id.ll_dynamic_pic).visibility = View.VISIBLE
                        initDynamicRecycler(holder.getView<RecyclerView>(R.id.recycler_dynamic_pic), postInfo)
                        val urlMedias= java.util.ArrayList<String>()
                        for (i in postInfo.pic_org){
                            urlMedias.add(i.pic_url)
                        }
                    }
                    // A new detector is made on each bind and replaces the previous touch
                    // listener. A single tap anywhere on the grid opens the post detail for
                    // postInfo.
                    val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                            override fun onSingleTapUp(e: MotionEvent): Boolean {
                                intentToPostDetail(postInfo)
                                return false
                            }
                    })
                    holder.getView<RecyclerView>(R.id.recycler_dynamic_pic).setOnTouchListener { _: View?, event: MotionEvent ->
                        gestureDetector.onTouchEvent(
                            event
                        )
                    }
                    holder.getView<RecyclerView>(R.id.recycler_dynamic_pic).visibility = View.VISIBLE
                }
            } else {//没有原图片以及status不等于1
                // Reached when there are no thumbnails or the status is not one shown on this
                // screen. The whole picture area collapses.
                holder.getView<ImageView>(R.id.img_one_dynamic_list).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.ll_dynamic_pic).visibility = View.GONE
            }

            // The works wrapper is always made visible. initWorksRecycler then decides whether the
            // list, the comic card or neither appears inside it.
            holder.getView<RelativeLayout>(R.id.rl_recycler_works).visibility = View.VISIBLE
            initWorksRecycler(holder, postInfo,isForward)
            // The detail screen hides the action bar and the outer divider. Other screens show
            // them with counts.
            if (type == TYPE_DETAIL) {
                holder.setGone(R.id.rl_forward_comment, true)
                holder.setGone(R.id.tv_line_out, true)
            } else {
                holder.setGone(R.id.rl_forward_comment, false)
                holder.setGone(R.id.tv_line_out, false)
                // A zero count shows the label text ("转发", "评论" or "喜欢") instead of "0". On the
                // repost path the counts come from the repost's own post_info, not from the
                // original.
                if (data!=null) {
                    holder.getView<TextView>(R.id.tv_forward).text = if (data.post_info?.forwards_num == 0) "转发" else data.post_info?.forwards_num.toString()
                    holder.getView<TextView>(R.id.tv_comment).text = if (data.post_info?.comments_num == 0) "评论" else data.post_info?.comments_num.toString()
                    holder.getView<TextView>(R.id.tv_like).text = if (data.post_info?.likes_num == 0) "喜欢" else data.post_info?.likes_num.toString()
                }else{
                    holder.getView<TextView>(R.id.tv_forward).text = if (postInfo.forwards_num == 0) "转发" else postInfo.forwards_num.toString()
                    holder.getView<TextView>(R.id.tv_comment).text = if (postInfo.comments_num == 0) "评论" else postInfo.comments_num.toString()
                    holder.getView<TextView>(R.id.tv_like).text = if (postInfo.likes_num == 0) "喜欢" else postInfo.likes_num.toString()
                }
            }
        } else {//没有动态信息
            // With no post info, all picture views are hidden. The works and counters are left as
            // they were.
            holder.getView<ImageView>(R.id.img_one_dynamic_list).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.ll_dynamic_pic).visibility = View.GONE
            holder.getView<RecyclerView>(R.id.recycler_dynamic_pic).visibility = View.GONE
        }
    }

    /**
     * Grid with a fixed 3 columns for list cards. The spacing decoration is added only when none
     * exists, because a recycled RecyclerView keeps its decorations between binds.
     */
    fun initDynamicRecycler(recyclerView: RecyclerView,postInfo: PostInfo) {
        val manager = FullyGridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = manager
        // Turning off change animations stops item flicker on rebind. This assumes the
        // RecyclerView has an item animator that is a SimpleItemAnimator, or the !! or the cast
        // throws.
        recyclerView.itemAnimator!!.apply { (this as SimpleItemAnimator).supportsChangeAnimations = false }
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                GridSpacItemDecorationNoOutTopBottom(
                    3, DensityUtil.dip2px(
                        context, 8f),
                    false
                )
            )
        }
        LogUtils.e("aaaaa动态",postInfo.pic_thumb.size.toString())
        val mGridDynamicImgAdapter = GridDynamicImageAdapter(context, postInfo.pic_thumb,GridDynamicImageAdapter.TYPE_LIST)
        mGridDynamicImgAdapter.selectMax = 3
        // A grid click's position indexes this list of original URLs, so pic_org and pic_thumb
        // must be in the same order.
        val urlMedias= java.util.ArrayList<String>()
        for (i in postInfo.pic_org){
            urlMedias.add(i.pic_url)
        }
        mGridDynamicImgAdapter.setOnItemClickListener { view, position ->
            intentToPicPreview(urlMedias, position, postInfo.post_id)
        }
        recyclerView.visibility = View.VISIBLE
        recyclerView.adapter = mGridDynamicImgAdapter
        LogUtils.e("recyclerView1",postInfo.pic_thumb.toString())
    }

    /**
     * Detail grid: exactly 4 pictures use 2 columns, giving a 2x2 layout, and any other count uses
     * 3. Example: 4 gives 2 columns, 5 gives 3.
     */
    fun initDynamicRecyclerDetail(recyclerView: RecyclerView,postInfo: PostInfo) {
        val spanCount = if (postInfo.pic_thumb.size==4) 2 else 3
        val manager = FullyGridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = manager
        recyclerView.itemAnimator!!.apply { (this as SimpleItemAnimator).supportsChangeAnimations = false }
        // All decorations are removed first because the span count can differ from the last item
        // bound to this RecyclerView. Otherwise spacing for the old column count would stack up.
        while (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
        val itemDecoration = GridSpacingItemDecoration(spanCount, DensityUtil.dip2px(context, 8f), false)
        recyclerView.addItemDecoration(itemDecoration)
        val urlMedias= java.util.ArrayList<String>()
        for (i in postInfo.pic_org){
            urlMedias.add(i.pic_url)
        }
        val mGridDynamicImgAdapter = GridDynamicImageAdapter(context, postInfo.pic_thumb,GridDynamicImageAdapter.TYPE_DETAIL)
        mGridDynamicImgAdapter.setOnItemClickListener { view, position ->
            intentToPicPreview(urlMedias, position, postInfo.post_id)
        }
        mGridDynamicImgAdapter.selectMax = 15
        recyclerView.adapter = mGridDynamicImgAdapter
        recyclerView.visibility = View.VISIBLE
        LogUtils.e("recyclerView2",postInfo.pic_thumb.toString())
    }

    /**
     * 计算孩子的行和列
     *
     * @param count 项目数量
     */
    private fun generateChildrenLayout(count: Int) {
        // Example: a count of 2 gives 1 row and 2 columns; 4 gives 2x2; 5 gives 2 rows of 3; 7
        // gives 3 columns and 7/3 = 2 rows plus 1 for the remainder, so 3.
        when {
            count <= 3 -> {
                mRows = 1
                mColumns = count
            }
            count <= 6 -> {
                mRows = 2
                mColumns = 3
                if (count==4){
                    mColumns = 2
                }
            }
            else -> {
                mColumns = 3
                mRows = count / 3
                if (count % 3 > 0) {
                    mRows++
                }
            }
        }
    }

    /**
     * Records the picture-click statistic, then opens the preview of the full-size URLs starting
     * at position.
     */
    private fun intentToPicPreview(urlStringMedias: List<String>, position: Int,postId: String) {
        StatisticManager.onEvent("post_pic_click",null,null,"查看大图","Post",postId)
        ImagePreviewUtils.previewWebPicNoChange(context, urlStringMedias, position, false)
    }

    /**
     * 作品列表的作品，进行适配
     */
    private fun initWorksRecycler(holder: BaseViewHolder,postInfo: PostInfo?,isForward: Boolean) {
        // With no post info, the works views keep what they last showed.
        postInfo ?: return
        val mWorkRecycler = holder.getView<RecyclerView>(R.id.recycler_works)
        val layoutQuoteComic = holder.getView<RelativeLayout>(R.id.layout_quote_comic)
        // A new horizontal layout manager is set on each bind, so the manager is never shared
        // between rows.
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mWorkRecycler.layoutManager = linearLayoutManager
        var mWorkAdapter : FollowListWorksRvAdapter?=null
        // Same status rule as the pictures: non-empty works show for status 1 anywhere, and for
        // status 3 or 4 only on the detail or mine screens.
        if (postInfo.works != null && postInfo.works.isNotEmpty() && postInfo.status==1||postInfo.works != null && postInfo.works.isNotEmpty() && type==TYPE_DETAIL&&postInfo.status ==3||postInfo.works != null && postInfo.works.isNotEmpty() && type==TYPE_MINE_FRAGMENT&&postInfo.status ==3||postInfo.works != null && postInfo.works.isNotEmpty() && type==TYPE_DETAIL&&postInfo.status ==4||postInfo.works != null && postInfo.works.isNotEmpty() && type==TYPE_MINE_FRAGMENT&&postInfo.status ==4) {
            // Only the first work is checked. If it is a comic (work_type 2), the list is hidden
            // and a single quote card shows that work alone.
            if (postInfo.works[0]?.work_type == 2) {//作品为漫画类型，需要特殊处理
                val workBean = postInfo.works[0]
                mWorkRecycler.visibility = View.GONE
                layoutQuoteComic.visibility = View.VISIBLE
                holder.setText(R.id.tv_quote_comic_title, workBean.work_title)
                holder.setText(R.id.tv_quote_comic_intro, workBean.intro)
                holder.setText(R.id.tv_quote_comic_likes, NumberUtils.transToString(workBean.likes_num))
                ImageLoadUtils.loadImageCorners(
                    context, workBean.pic_thumb, holder.getView(R.id.img_quote_comic_pic), 4f
                )
                // A comic card tap opens the comic detail. A null work_id becomes an empty string.
                layoutQuoteComic.setOnClickListener {
                    IntentUtils.intentToComicDetailActivity(context, workBean.work_id ?: "")
                }
            } else {
                mWorkRecycler.visibility = View.VISIBLE
                layoutQuoteComic.visibility = View.GONE
                // The works are copied into a new ArrayList before being handed to the adapter.
                mWorkAdapter = context?.let { FollowListWorksRvAdapter(it, ArrayList(postInfo.works)) }
                mWorkRecycler.adapter = mWorkAdapter
            }
        } else {
            mWorkRecycler.visibility = View.GONE
            layoutQuoteComic.visibility = View.GONE
        }

        // The click listener and the spacing are set up only when the list adapter was created,
        // not for the comic card or the hidden case.
        if (mWorkAdapter != null) {
            mWorkAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(obj: Any?, position: Int) {
                    val workItemBean = obj as WorkItemBean
                    // work_type 0 with status 6 or 2 shows "作品已失效" instead of opening. Type 1
                    // opens the group-buy detail when it has an id. Other types do nothing.
                    when (workItemBean.work_type) {
                        0 -> {
                            if (workItemBean.status == 6 || workItemBean.status == 2) {
                                ToastUtils.showToast(context, "作品已失效")
                            } else {
                                IntentUtils.intentToWorkDetailActivity(
                                    context, workItemBean.work_id ?: "", workItemBean.work_type
                                )
                            }
                        }
                        1 -> {
                            workItemBean.work_id?.let { IntentUtils.intentToGroupBuyDetailActivity(context, it) }
                        }
                    }
                }
            })
            // Spacing is added only once per RecyclerView, because a recycled view keeps its
            // decorations.
            if (mWorkRecycler.itemDecorationCount == 0) {
                mWorkRecycler.addItemDecoration(
                    HorizontalItemDecorationNoTopBottom(
                        Int.MAX_VALUE,
                        DensityUtil.dip2px(context, 10f)
                    )
                )
            }
            // Disabling nested scrolling keeps this horizontal list from taking part in the
            // vertical parent's nested scroll.
            mWorkRecycler.isNestedScrollingEnabled = false
        }
    }

    /**
     * 条目点击时上报卡片点击事件
     */
    override fun setOnItemClick(v: View, position: Int) {
        // The base class's click handling runs first. After it, the card click is recorded when
        // the item at that position has a post id.
        super.setOnItemClick(v, position)

        val item = data[position]
        item?.post_info?.post_id?.let {
            onCardClickEvent(it)
        }
    }

    /**
     * Shared by row clicks and intentToPostDetail, so both whole-row taps and taps on inner views
     * count as a "post_click".
     */
    private fun onCardClickEvent(postId: String){
        StatisticManager.onEvent("post_click",null,null,null,"Post",postId)
    }
    /**
     * 关注按钮的点击事件
     */
    fun setOnItemFollowClickListener(itemClickListener: OnFollowClickListener) {
        // Stores the listener that the follow tap calls after a successful login check.
        mItemFollowClickListener = itemClickListener
    }

    /**
     * 喜欢按钮的点击事件
     */
    fun setOnLikeListener(listener:(String,Int)->Unit) {
        // Must be called before any like tap reaches the row, because the tap handler calls this
        // lateinit field directly.
        mOnLikeListener = listener
    }

    /**
     * 转发按钮的点击事件
     */
    fun setOnForwardListener(listener:(String,Int)->Unit) {
        // Stores the repost callback in the lateinit field.
        mItemForwardClickListener = listener
    }

    companion object {
        /**
         * The type values are compared as strings. Any value other than "1", "2" or "4" takes the
         * default branches: time subtitle, 4-line text, normal follow-button rules and the action
         * bar with counts.
         */
        const val TYPE_FOLLOW = "0"

        /**
         * 动态广场
         */
        const val TYPE_SQUARE = "1"

        /**
         * 动态详情
         */
        const val TYPE_DETAIL = "2"

        /**
         * 动态搜索
         */
        const val TYPE_SEARCH = "3"

        /**
         * 我的主页
         */
        const val TYPE_MINE_FRAGMENT = "4"
    }

}
