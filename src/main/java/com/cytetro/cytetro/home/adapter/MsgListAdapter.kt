/*
 * Binds one message row from a MsgListBean whose content field holds JSON, which Gson parses into
 * a MsgContentBean on every bind. The row is filled in two passes. The first, by msg_type, fills
 * the avatar, title and subtitle. The second, by the content's type, sets the title again along
 * with the follow button, the picture and the row click, so it has the last word on the views it
 * touches. Sender profiles are read from a local user table in coroutines on the hosting
 * activity's lifecycle scope, and follow taps go to a listener the host sets.
 */
package com.cytetro.cytetro.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.OnFollowClickListener
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.db.DBHelper
import com.cytetro.cytetro.home.bean.MsgContentBean
import com.cytetro.cytetro.home.bean.MsgListBean
import com.cytetro.cytetro.home.bean.MsgRelationBean
import com.cytetro.cytetro.home.bean.MsgTypeStationServiceContent
import com.cytetro.cytetro.login.bean.UserMsgListBean
import com.cytetro.cytetro.message.view.MessageListActivity
import com.cytetro.cytetro.router.RouterUtils
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.widget.FollowButton
import com.google.gson.Gson

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every row uses one layout, so each bind must set or hide every view it relies on; a recycled
 * holder otherwise keeps the previous item's image, visibility and listeners.
 */
class MsgListAdapter(
    val context: Context,
    var dataList: ArrayList<MsgListBean>
) : CommonAdapter<MsgListBean>(context, dataList, R.layout.item_msg_list) {

    /**
     * Stays null until the host sets it, and follow taps are then dropped by the safe call below.
     */
    private var mItemFollowClickListener: OnFollowClickListener? = null

    fun setOnItemFollowClickListener(itemClickListener: OnFollowClickListener) {
        this.mItemFollowClickListener = itemClickListener
    }

    /**
     * The context is cast to MessageListActivity to reach lifecycleScope for behavior rows and for
     * system rows with a sender, so any other context throws ClassCastException there.
     */
    override fun bindData(holder: ViewHolder, data: MsgListBean, position: Int) {
        // Right after parsing, the avatar view is tagged with this exact bean so the coroutines
        // below can compare it by identity with !== and drop results for a holder that has since
        // been bound to another item.
        val messageContentBean: MsgContentBean =
            Gson().fromJson<MsgContentBean>(data.content, MsgContentBean::class.java)
        (holder.getView(R.id.imgHeader) as ImageView).setTag(R.id.imgHeader, data)
        // 系统信息
        if (data.msg_type == "system_msg") {
            // With no sender, the bundled logo is shown and no lookup runs.
            if (data.sender_id.isNullOrEmpty()) {
                ImageLoadUtils.loadHeadImage(
                    context, R.drawable.zpxq_qy_logo02, holder.getView(R.id.imgHeader) as ImageView
                )
            } else {
                // 获取 sender_id 对应的个人信息
                (context as MessageListActivity).lifecycleScope.launch() {
                    // A missing user makes itemValue null, and toString on that null gives the
                    // text "null", which is what reaches the image loader.
                    val itemValue: UserMsgListBean? =
                        DBHelper.userListDao.getUser(data.sender_id.toString()) as UserMsgListBean?
                    val headImg: String = itemValue?.head_photo.toString()
                    // 在UI线程中更新UI部件
                    withContext(Dispatchers.Main) {
                        // Example: the holder scrolls off and is rebound to item B before A's
                        // query ends; the tag now holds B, the check fails, and A's avatar is
                        // never drawn onto B's row.
                        if ((holder.getView(R.id.imgHeader) as ImageView).getTag(R.id.imgHeader) !== data) return@withContext
                        ImageLoadUtils.loadHeadImage(
                            context, headImg, holder.getView(R.id.imgHeader) as ImageView,R.mipmap.icon_launcher_round
                        )

                    }
                }
            }
            // For station_service and follow content, the when block below sets tvTitle again,
            // along with other views.
            holder.setText(R.id.tvTitle, messageContentBean.title.toString())
            holder.setText(R.id.tv_msg_content, messageContentBean.content.toString())

            LogUtils.e("msgContentBean.image", messageContentBean.image)
            if (!messageContentBean.image.isNullOrEmpty()) {
                (holder.getView(R.id.img_msg_content) as ImageView).visibility = View.VISIBLE
                ImageLoadUtils.loadImage12Corners(
                    context,
                    messageContentBean.image,
                    holder.getView(R.id.img_msg_content) as ImageView
                )
            } else {
                (holder.getView(R.id.img_msg_content) as ImageView).visibility = View.GONE
            }
            // System rows hide the subtitle; follow content shows it again in the when block
            // below.
            holder.setViewVisibility(R.id.tv_sub_title, View.GONE)
            holder.setOnItemClickListener(View.OnClickListener {
                RouterUtils.intentToUrlActivity(context, messageContentBean.url.toString())
            })
            (holder.getView(R.id.imgHeader) as ImageView).setOnClickListener { }
        }
        // 个人消息
        else if (data.msg_type == "behavior_msg") {
            // 查找个人信息
            // Looked up off the main thread, so the name lands after this bind's title below even
            // when the query ends at once.
            (context as MessageListActivity).lifecycleScope.launch(Dispatchers.IO) {
                // Nickname, avatar and user id all come from the same record, so a missing record
                // turns all three into the text "null".
                val itemValue: UserMsgListBean? =
                    DBHelper.userListDao.getUser(data.sender_id.toString()) as UserMsgListBean?
                val name: String = itemValue?.nickname.toString()
                val headImg: String = itemValue?.head_photo.toString()
                val userId: String = itemValue?.user_id.toString()
                // 在UI线程中更新UI部件
                withContext(Dispatchers.Main) {
                    // The same stale-row guard also keeps a recycled row from getting a click
                    // listener that opens the previous sender's profile.
                    if ((holder.getView(R.id.imgHeader) as ImageView).getTag(R.id.imgHeader) !== data) return@withContext
                    holder.setText(R.id.tvTitle, name)
                    ImageLoadUtils.loadHeadImage(
                        context, headImg, holder.getView(R.id.imgHeader) as ImageView
                    )
                    (holder.getView(R.id.imgHeader) as ImageView).setOnClickListener {
                        // The id comes from the stored user record, not from data.sender_id.
                        IntentUtils.intentToUserActivity(
                            context,
                            userId
                        )
                    }
                }
            }
            holder.setViewVisibility(R.id.tv_sub_title, View.VISIBLE)
            // Behavior rows put the content title in the subtitle, while the main title waits for
            // the nickname.
            holder.setText(R.id.tv_sub_title, messageContentBean.title.toString())
            holder.setText(R.id.tv_msg_content, messageContentBean.content.toString())
            if (!messageContentBean.image.isNullOrEmpty()) {
                (holder.getView(R.id.img_msg_content) as ImageView).visibility = View.VISIBLE
                // The follow button is hidden here only when there is a picture; the when block
                // below sets its visibility again for every content type.
                ImageLoadUtils.loadImageCorners(
                    context,
                    messageContentBean.image,
                    holder.getView(R.id.img_msg_content) as ImageView,
                    8f
                )
                (holder.getView(R.id.include_follow_button) as FollowButton).visibility = View.GONE
            } else {
                (holder.getView(R.id.img_msg_content) as ImageView).visibility = View.GONE
            }
            holder.setOnItemClickListener(View.OnClickListener {
                RouterUtils.intentToUrlActivity(context, messageContentBean.url.toString())
            })
        }

        // Runs for every msg_type, including values matching neither branch above, in which case
        // only these settings and the time are applied.
        when (messageContentBean.type) {
            "station_service" -> {
                val itemValue: MsgTypeStationServiceContent? = Gson().fromJson(
                    messageContentBean.extend,
                    MsgTypeStationServiceContent::class.java
                )
                // Replaces the title set above; for behavior rows, the coroutine's nickname still
                // lands on top of it later.
                holder.setText(
                    R.id.tvTitle,
                    messageContentBean.title
                        .toString()
                )
                (holder.getView(R.id.tv_sub_title) as TextView).visibility = View.GONE
                holder.setText(R.id.tv_msg_content, messageContentBean.content.toString())
                // Replaces the row listener set by either branch above and passes extend along
                // with the url.
                holder.setOnItemClickListener(View.OnClickListener {
                    RouterUtils.intentToUrlActivity(
                        context,
                        messageContentBean.url.toString(),
                        messageContentBean.extend
                    )
                })
                (holder.getView(R.id.include_follow_button) as FollowButton).visibility = View.GONE
                (holder.getView(R.id.include_follow_button) as FollowButton).visibility = View.GONE
                if (!messageContentBean.image.isNullOrEmpty()) {
                    (holder.getView(R.id.img_msg_content) as ImageView).visibility = View.VISIBLE
                    ImageLoadUtils.loadImageCorners(
                        context,
                        messageContentBean.image,
                        holder.getView(R.id.img_msg_content) as ImageView,
                        8f
                    )
                } else {
                    (holder.getView(R.id.img_msg_content) as ImageView).visibility = View.GONE
                }
            }
            "follow" -> {
                (holder.getView(R.id.tv_sub_title) as TextView).visibility = View.VISIBLE
                // The relation read from extend decides how the follow button is drawn.
                val itemValue: MsgRelationBean = Gson().fromJson(
                    messageContentBean.extend,
                    MsgRelationBean::class.java
                )
                holder.setText(
                    R.id.tvTitle,
                    messageContentBean.title
                        .toString()
                )
                (holder.getView(R.id.include_follow_button) as FollowButton).visibility =
                    View.VISIBLE
                (holder.getView(R.id.img_msg_content) as ImageView).visibility = View.GONE
                (holder.getView(R.id.include_follow_button) as FollowButton).setButtonType(
                    itemValue.relation
                )
                (holder.getView(R.id.include_follow_button) as FollowButton).setOnClickListener() {
                    // Passes the sender id and the position this row had when it was bound.
                    mItemFollowClickListener?.onItemFollowClick(
                        data.sender_id,
                        position
                    )
                }
            }
            else -> {
                (holder.getView(R.id.include_follow_button) as FollowButton).visibility = View.GONE
                // Other content types hide the follow button and load any picture with the same
                // loader the system branch uses, so for those types the picture is loaded twice on
                // one bind.
                if (!messageContentBean.image.isNullOrEmpty()) {
                    (holder.getView(R.id.img_msg_content) as ImageView).visibility = View.VISIBLE
                    ImageLoadUtils.loadImage12Corners(
                        context,
                        messageContentBean.image,
                        holder.getView(R.id.img_msg_content) as ImageView
                    )
                } else {
                    (holder.getView(R.id.img_msg_content) as ImageView).visibility = View.GONE
                }
            }
        }
        // With a null timestamp the time text is cleared.
        data.timestamp?.let {
            val time = TimeStampUtil.transToUserShow(it)
            holder.setText(R.id.tv_sub_time, time)
        } ?: holder.setText(R.id.tv_sub_time, "")
        // Decided last, from content alone, so null or empty content hides the text view whichever
        // branch ran.
        if (!messageContentBean.content.isNullOrEmpty()) {
            (holder.getView(R.id.tv_msg_content) as TextView).visibility = View.VISIBLE
        } else {
            (holder.getView(R.id.tv_msg_content) as TextView).visibility = View.GONE

        }
    }
}
