/*
 * Renders each ReplyBean as one line of text: the creator's nickname, then the reply text, with a
 * "回复 @nickname" part added when the reply targets another user.
 */
package com.cytetro.cytetro.home.adapter

import android.content.Context
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.home.bean.ReplyBean

class CommentReplyListAdapter(val context: Context, dataList: ArrayList<ReplyBean>) :
    CommonAdapter<ReplyBean>(context, dataList, R.layout.item_comment_text_reply) {
    override fun bindData(holder: ViewHolder, data: ReplyBean, position: Int) {
        // A null at_user means a direct reply. Otherwise, creator A, at_user B and text hi give "A
        // 回复 @B:hi".
        if(data.at_user != null){
            holder.setText(R.id.tv_detail, data.creator.nickname + " 回复 @" + data.at_user.nickname + ":" + data.text)
        } else {
            holder.setText(R.id.tv_detail, data.creator.nickname + ":" + data.text)
        }
    }

}
