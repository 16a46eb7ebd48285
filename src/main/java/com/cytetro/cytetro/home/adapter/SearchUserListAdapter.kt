/*
 * Lists users either as search results or, when type is "my_follow" or "my_fan", as a follow or
 * fan list headed by a count row. getItemViewType picks the row kind, onCreateViewHolder inflates
 * the matching layout, and bindData fills it and wires the follow button. For a logged-in user, a
 * tap on that button changes its look from relation 0 to 1 or from 2 to 3. It then notifies the
 * listener set by setOnItemFollowClickListener with the item and its position.
 */
package com.cytetro.cytetro.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.OnFollowClickListener
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.home.bean.UserSearchResultBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.NumberUtils
import com.cytetro.cytetro.widget.FollowButton
import java.util.ArrayList

class SearchUserListAdapter(
    val context: Context,
    var mUserData: ArrayList<UserSearchResultBean>,
    val type: String = "",
    val total: Int = 0
) : CommonAdapter<UserSearchResultBean>(context, mUserData, R.layout.item_search_user_list) {

    /**
     * Optional; while it is null, follow taps still update the button but notify nobody.
     */
    private var mItemFollowClickListener: OnFollowClickListener? = null

    /**
     * In the follow and fan lists, position 0 is the header (type 1) and every later position is a
     * user row (type 3), so positions 0, 1, 2 give 1, 3, 3. Any other type yields 3 everywhere.
     */
    override fun getItemViewType(position: Int): Int {
        // 如果是关注、粉丝列表，则固定顶部为个数的通栏 title
        if (type == "my_follow" || type == "my_fan") {
            return if (position == 0) 1 else 3
        }
        return 3
    }

    /**
     * Outside the two list types, viewType is ignored and every row uses item_search_user_list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (type != "my_follow" && type != "my_fan") {
            val view: View = inflaterView(R.layout.item_search_user_list, parent)
            return ViewHolder(view)
        } else {
            // 加载通栏的 title 的 layout
            return if (viewType == 1) {
                val viewTitle: View = inflaterView(R.layout.item_my_fan_user_title, parent)
                ViewHolder(viewTitle)
            } else {
                val view: View = inflaterView(R.layout.item_my_fan_list, parent)
                ViewHolder(view)
            }
        }
    }

    /**
     * The list-type branch re-reads getItemViewType(position), so header and user rows bind
     * against the layouts onCreateViewHolder chose for them.
     */
    override fun bindData(holder: ViewHolder, data: UserSearchResultBean, position: Int) {
        // 如果是关注、粉丝列表，则固定顶部为个数的通栏 title
        if (type == "my_follow" || type == "my_fan") {
            when (getItemViewType(position)) {
                1 -> {
                    // The header shows total, formatted by NumberUtils.transToString, not the size
                    // of mUserData.
                    if (type == "my_follow") {
                        holder.setText(R.id.tv_my_fan_user_title, "我关注的(${NumberUtils.transToString(total)}人)")
                    } else {
                        holder.setText(R.id.tv_my_fan_user_title, "我的粉丝(${NumberUtils.transToString(total)}人)")
                    }
                }
                3 -> {
                    // 用户头像
                    ImageLoadUtils.loadHeadImage(
                        context,
                        data.user_info?.head_photo.toString(),
                        holder.getView(R.id.img_user_head_photo)
                    )
                    // 用户名
                    holder.setText(R.id.tv_nick_name, mUserData.get(position).user_info?.nickname.toString())
                    // 用户介绍
                    holder.setText(R.id.tv_intro, data.user_info?.intro.toString())
                    // 关注按钮状态
                    holder.getView<FollowButton>(R.id.follow_btn).setButtonType(data!!.relation)

                    // Taps do nothing unless isLoginNotToLoginActivity returns true. Relations
                    // other than 0 and 2 keep the button as it is but still reach the listener,
                    // and data.relation is not changed here.
                    holder.getView<FollowButton>(R.id.follow_btn).setOnClickListener {
                        if (IntentUtils.isLoginNotToLoginActivity(context)) {
                            if (data!!.relation == 0) {
                                holder.getView<FollowButton>(R.id.follow_btn).setButtonType(1)
                            } else if (data!!.relation == 2) {
                                holder.getView<FollowButton>(R.id.follow_btn).setButtonType(3)
                            }
                            mItemFollowClickListener?.onItemFollowClick(data, position)
                        }
                    }
                }
            }
        } else if (type == "my_fan") {
            if (getItemViewType(position) == 1) {
                holder.setText(R.id.tv_my_fan_user_title, "我的粉丝(${NumberUtils.transToString(total)}人)")
            }
        } else {
            // 用户头像
            ImageLoadUtils.loadHeadImage(
                context,
                data.user_info?.head_photo.toString(),
                holder.getView(R.id.img_user_head_photo)
            )
            // 用户名
            holder.setText(R.id.tv_nick_name, data.user_info?.nickname.toString())
            // 用户介绍
            holder.setText(R.id.tv_intro, data.user_info?.intro.toString())
            // 关注按钮状态
            holder.getView<FollowButton>(R.id.follow_btn).setButtonType(data!!.relation)
            // 已关注时不显示关注按钮
            if (data!!.relation == 1 || data!!.relation == 3) {
                // Relation 1 or 3 hides the button; 0, 2 and any other value show it.
                holder.getView<FollowButton>(R.id.follow_btn).visibility = View.GONE
            } else {
                holder.getView<FollowButton>(R.id.follow_btn).visibility = View.VISIBLE
            }
            // Tap handling matches the list rows above: relation 2, for example, switches the
            // button to type 3 before onItemFollowClick is called.
            holder.getView<FollowButton>(R.id.follow_btn).setOnClickListener {
                if (IntentUtils.isLoginNotToLoginActivity(context)) {
                    if (data!!.relation == 0) {
                        holder.getView<FollowButton>(R.id.follow_btn).setButtonType(1)
                    } else if (data!!.relation == 2) {
                        holder.getView<FollowButton>(R.id.follow_btn).setButtonType(3)
                    }
                    mItemFollowClickListener?.onItemFollowClick(data, position)
                }
            }
            // 作品数量
            holder.setText(R.id.tv_work_num, "作品 " + data!!.works_num)
            // 粉丝数量
            holder.setText(R.id.tv_fan_num, "粉丝 " + data!!.fans_num)
        }
    }

    /**
     * 设置监听
     */
    fun setOnItemFollowClickListener(itemClickListener: OnFollowClickListener) {
        // Replaces any earlier listener. It is read at tap time, so setting it after binding still
        // takes effect.
        this.mItemFollowClickListener = itemClickListener
    }
}
