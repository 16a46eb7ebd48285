/*
 * Fills gaps in the local cache of user and group profiles referenced by chat messages. Both
 * public checks use the DAO counts from hasUser and hasGroup to collect ids that have no stored
 * row, then pass those lists to requestChatInfo. requestChatInfo fetches each list in one batch
 * request through RetrofitManager.service and writes the results back through DBHelper. Failures
 * are swallowed, so ids that were not saved are simply found missing again on a later check.
 */
package com.cytetro.cytetro.message.util

import com.cytetro.cytetro.db.DBHelper
import com.cytetro.cytetro.home.bean.MsgListBean
import com.cytetro.cytetro.login.bean.UserListMsgListBean
import com.cytetro.cytetro.message.bean.GroupIdsEntity
import com.cytetro.cytetro.message.bean.GroupInfoResponse
import com.cytetro.cytetro.message.bean.TableGroupInfo
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.publish.bean.UserIdsEntity

object ChatInfoHandler {

    //檢查是否有新的用戶信息或者群聊信息
    suspend fun checkChatInfo(list: List<MsgListBean>) {
        val userIdList: MutableList<String> = mutableListOf()
        val groupIdList: MutableList<String> = mutableListOf()

        list.map {
            val sender = it.sender_id.toString()
            val target = it.target_id.toString()

            //获取群聊信息 (type 2 = 群聊)
            if (it.type == 2) {
                val hasGroup = DBHelper.groupInfoDao.hasGroup(target)

                // A count of zero or less means the group has no cached row, so its id is queued
                // for fetching.
                if (hasGroup <= 0) groupIdList.add(it.target_id.toString())
            }

            //获取用户信息
            val hasUser = DBHelper.userListDao.hasUser(sender)
            // The sender is checked for every message, including group messages, while the target
            // is checked only as a group.
            if (hasUser <= 0) userIdList.add(sender)
        }

        requestChatInfo(userIdList, groupIdList)
    }

    //检查单独的聊天信息 (chatType 2 = 群聊, 1 = 单聊)
    suspend fun checkSingleChatInfo(senderId: String, targetId: String, chatType: Int) {
        val userIdList: MutableList<String> = mutableListOf()
        val groupIdList: MutableList<String> = mutableListOf()

        when (chatType) {
            2 -> {
                val hasGroup = DBHelper.groupInfoDao.hasGroup(targetId)
                if (hasGroup <= 0) groupIdList.add(targetId)
            }

            // A one-to-one chat needs both participants cached; any other chatType queues nothing,
            // so no request is made.
            1 -> {
                val hasSender = DBHelper.userListDao.hasUser(senderId)
                if (hasSender <= 0) userIdList.add(senderId)

                val hasUser = DBHelper.userListDao.hasUser(targetId)
                if (hasUser <= 0) userIdList.add(targetId)
            }

            else -> {}
        }

        requestChatInfo(userIdList, groupIdList)
    }

    //批量请求并保存用户信息和群聊信息
    private suspend fun requestChatInfo(
        userIdList: MutableList<String>,
        groupIdList: MutableList<String>
    ) {

        // An empty list skips the network call entirely.
        if (userIdList.isNotEmpty()) {
            // runCatching drops any exception from the request, the cast or putUsers, so one
            // failing batch never stops the group batch below.
            runCatching {
                val res = RetrofitManager.service.getMultiUsers(UserIdsEntity(user_ids = userIdList))
                // A null response or body yields a null list, and nothing is stored.
                val responseUser = (res?.body as UserListMsgListBean?)?.list
                if (responseUser != null) {
                    DBHelper.userListDao.putUsers(responseUser)
                }
            }
        }

        if (groupIdList.isNotEmpty()) {
            runCatching {
                val res = RetrofitManager.service.getMultiGroupInfo(
                    GroupIdsEntity(groupIdList = groupIdList)
                )
                val responseGroup = (res?.body as GroupInfoResponse?)?.list

                if (responseGroup != null) {
                    val groupInfoList = responseGroup.map {
                        // Each returned group becomes one row stamped with the current time in
                        // milliseconds, with an empty string in the last field.
                        TableGroupInfo(
                            it.group_id,
                            it.group_type,
                            it.group_name,
                            it.avatar,
                            it.biz_id,
                            it.master_id,
                            System.currentTimeMillis(),
                            it.status,
                            it.user_count,
                            ""
                        )
                    }
                    DBHelper.groupInfoDao.insertGroupInfo(groupInfoList)
                }
            }
        }
    }
}
