/*
 * Opens the app's screens from a Context by building explicit Intents, putting each screen's
 * arguments under string keys, and calling startActivity. Several entry points first check login
 * through isLoginNotToLoginActivity and open nothing when it returns false. Some screens get their
 * data by other paths: forwarding uses a sticky EventBus event, chat uses ARouter routes, and
 * group-buy progress and face recognition build H5 URLs that WebUtil.parseUrlJump handles. Before
 * opening a chat or a comic reader, a close event is posted on EventBus. The object holds no state
 * of its own; it reads the current user id from MMKVUtil when it needs it.
 */
package com.cytetro.cytetro.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.cytetro.cytetro.BuildConfig
import com.cytetro.cytetro.R
import com.cytetro.cytetro.comic.event.CloseReadComicEvent
import com.cytetro.cytetro.comic.view.ComicDetailActivity
import com.cytetro.cytetro.comic.view.ReadComicActivity
import com.cytetro.cytetro.event.MessageForwardEvent
import com.cytetro.cytetro.home.bean.ForwardListBean
import com.cytetro.cytetro.home.bean.GroupBuyInfo
import com.cytetro.cytetro.home.bean.PicThumbBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.bean.WorksDetailBean
import com.cytetro.cytetro.home.view.AICreateInfoActivity
import com.cytetro.cytetro.home.view.ComplainActivity
import com.cytetro.cytetro.home.view.DepositCardActivity
import com.cytetro.cytetro.home.view.DynamicDetailActivity
import com.cytetro.cytetro.home.view.EditAddressActivity
import com.cytetro.cytetro.home.view.ForwardDynamicActivity
import com.cytetro.cytetro.home.view.GroupBuyDetailActivity
import com.cytetro.cytetro.home.view.IPDetailActivity
import com.cytetro.cytetro.home.view.LoadBigPicActivity
import com.cytetro.cytetro.home.view.ModifyWorkActivity
import com.cytetro.cytetro.home.view.OrderDetailActivity
import com.cytetro.cytetro.home.view.RealNameAuthActivity
import com.cytetro.cytetro.home.view.ReportActivity
import com.cytetro.cytetro.home.view.SearchResultActivity
import com.cytetro.cytetro.home.view.UserInfoActivity
import com.cytetro.cytetro.home.view.WishListActivity
import com.cytetro.cytetro.home.view.WorkChainInfoActivity
import com.cytetro.cytetro.home.view.WorkShareActivity
import com.cytetro.cytetro.home.view.WorksDetailActivity
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.login.view.AccountPasswordLoginActivity
import com.cytetro.cytetro.login.view.ForgetPasswordActivity
import com.cytetro.cytetro.login.view.PhoneNumberLoginActivity
import com.cytetro.cytetro.message.event.CloseChatEvent
import com.cytetro.cytetro.message.view.MessageListActivity
import com.cytetro.cytetro.page.MainActivity
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity
import com.cytetro.cytetro.publish.page.ModifyGroupBuyActivity
import com.cytetro.cytetro.publish.page.PublishGroupBuyActivity
import com.cytetro.cytetro.publish.page.PublishPostActivity
import com.cytetro.cytetro.publish.page.PublishWorksActivity
import com.cytetro.cytetro.web.WebUtil
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.PermissionChecker

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.EasyPermissions

object IntentUtils {
    fun startActivity(context: Context, activity: Class<Activity>) {
        // Makes an explicit Intent from the class object itself. No flags are added, so a Context
        // that is not an Activity gets no FLAG_ACTIVITY_NEW_TASK here.
        val intent = Intent(context, activity)
        context.startActivity(intent)
    }

    fun startActivity(context: Context, activity: Activity, b: Bundle) {
        // The target class is the runtime class of the given Activity instance, not a Class
        // argument. The whole bundle is copied in as extras.
        val intent = Intent(context, activity.javaClass)
        intent.putExtras(b)
        context.startActivity(intent)
    }

    /**
     * 设置EditText是否可编辑
     */
    private fun setEditTextEditable(editText: EditText, `val`: Boolean) {
        // true makes the field focusable on touch, focuses it and left-aligns its text. false
        // removes focus and centres the text, so a read-only field is shown centred.
        if (`val`) {
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            editText.gravity = Gravity.LEFT
        } else {
            editText.isFocusableInTouchMode = false
            editText.clearFocus()
            editText.gravity = Gravity.CENTER
        }
    }

    // userInfoActivityIntent
    fun intentToUserActivity(context: Context, user_id: String, currentItem: Int? = 0) {
        val intent = Intent(context, UserInfoActivity::class.java)
        intent.putExtra(
            "user_id",
            user_id
        )
        // Every receiver must read back the exact key strings used in this object. The casing
        // differs between methods, for example "work_id", "WORK_ID" and "key_work_id", so each key
        // must match the screen it is sent to.
        intent.putExtra("current_item", currentItem)
        context.startActivity(intent)
    }

    fun intentToIPDetail(context: Context, ip: String) {
        val intent = Intent(context, IPDetailActivity::class.java)
        intent.putExtra(
            "ip_id",
            ip
        )
        context.startActivity(intent)
    }


    /**
     * 跳转团购详情或 常规作品详情
     */
    fun intentToWorkDetailActivity(context: Context, work_id: String, workType: Int = 0) {
        // workType 1 sends the call to the group-buy detail screen with the default from of 0.
        // Every other value, including the default 0, opens the regular works detail screen.
        if (workType == 1) { //团购
            intentToGroupBuyDetailActivity(context, work_id)
        } else { //普通
            val intent = Intent(context, WorksDetailActivity::class.java)
            intent.putExtra(
                "work_id",
                work_id
            )
            context.startActivity(intent)
        }
    }

    /**
     * 团购详情
     */
    fun intentToGroupBuyDetailActivity(context: Context, work_id: String, from: Int? = 0) {
        val intent = Intent(context, GroupBuyDetailActivity::class.java)
        // from defaults to 0, so callers that pass nothing still send a "from" extra.
        intent.putExtra("from", from)
        intent.putExtra(
            "work_id",
            work_id
        )
        context.startActivity(intent)

    }

    /**
     * 圈子详情
     */
    fun intentToPostDynamicDetailActivity(context: Context, dynamicID: String) {
        val intent = Intent(context, DynamicDetailActivity::class.java)
        intent.putExtra("post_id", dynamicID)
        context.startActivity(intent)
    }


    /**
     *
     * 创作动态
     */
    fun intentToPublishDynamic(context: Context, workItemBean: WorkItemBean? = null) {
        // Checks the stored user id directly instead of using LoginUtils. An empty id opens the
        // phone-number login screen, and the publish screen is not started.
        if (MMKVUtil.userId.isEmpty()) {
            intentToLoginActivity(context)
        } else {
            val intent = Intent(context, PublishPostActivity::class.java)
            intent.putExtra("from", "publish_dynamic")
            if (workItemBean != null) {
                // The quoted work is attached only when one is given, so the publish screen sees
                // no "AFTER_BUY_QUOTE" extra for a plain post.
                intent.putExtra("AFTER_BUY_QUOTE", workItemBean)
            }
            context.startActivity(intent)
        }
    }

    fun intentToMain(context: Context) {
        val activityIntent = Intent(context, MainActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK allows this call to start from a Context that is not an Activity,
        // such as an application or service context.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(activityIntent)
    }

    fun intentToForwardDynamic(context: Context, forwardListBean: ForwardListBean) {
        val intent = Intent(context, ForwardDynamicActivity::class.java)
        //用eventbus传递实体
        EventBus.getDefault().postSticky(MessageForwardEvent(forwardListBean))
        context.startActivity(intent)
    }


    /**
     * 心愿单
     */
    fun intentToWishList(context: Context) {
        // The wish list opens only when the login check returns true; otherwise this method does
        // nothing more.
        if (isLoginNotToLoginActivity(context)) {
            val intent = Intent(context, WishListActivity::class.java)
            context.startActivity(intent)
        }
    }

    fun isLoginNotToLoginActivity(context: Context): Boolean {
        // Every login-gated method in this object goes through this single call. Its Boolean
        // result decides whether the target screen is started.
        return LoginUtils.isLoginingOrIntentLogin(context)
    }

    /**
     * 跳转电话号登录
     */
    fun intentToLoginActivity(context: Context) {
        val activityIntent = Intent(context, PhoneNumberLoginActivity::class.java)
        // Uses the same new-task flag as intentToMain, so this can be started from any Context.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(activityIntent)
    }

    /**
     * 跳转账号密码登录
     */
    fun intentToAccountPasswordLoginActivity(context: Context) {
        val activityIntent = Intent(context, AccountPasswordLoginActivity::class.java)
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(activityIntent)
    }

    fun intentToActivity(context: Context, clazz: Class<*>) {
        val activityIntent = Intent(context, clazz)
        context.startActivity(activityIntent)
    }

    /**
     * 消息列表
     */
    fun intentToMsgListActivity(context: Context) {
        if (isLoginNotToLoginActivity(context)) {
            val intent = Intent(context, MessageListActivity::class.java)
            context.startActivity(intent)
        }
    }


    /**
     * 跳转web
     */
    fun intentToWebViewActivity(context: Context, url: String, title: String? = "") {
        // Passes the URL and title on to WebUtil.parseUrlJump, which decides how the URL is
        // opened. title defaults to an empty string.
        WebUtil.parseUrlJump(context, url, title)
    }

    /**
     * 跳转作品区块链信息（按 item_no）
     */
    fun intentToChainInfoActivityWithItemNO(
        context: Context,
        work_id: String,
        item_id: String,
        item_no: String,
    ) {
        // This overload sends item_id and item_no. The record_id overload below opens the same
        // screen with record_id instead, so WorkChainInfoActivity sees one of the two sets of
        // extras.
        val intent = Intent(context, WorkChainInfoActivity::class.java)
        intent.putExtra(
            "work_id",
            work_id
        )
        intent.putExtra(
            "item_id",
            item_id
        )
        intent.putExtra(
            "item_no",
            item_no
        )
        context.startActivity(intent)

    }

    fun intentToDespositeCardActivity(
        context: Context,
        work_id: String,
        item_id: String,
        item_no: String,
        record_id: String,
        target_id: String,
    ) {
        val intent = Intent(context, DepositCardActivity::class.java)
        intent.putExtra(
            "work_id",
            work_id
        )
        intent.putExtra(
            "item_id",
            item_id
        )
        intent.putExtra(
            "item_no",
            item_no
        )
        intent.putExtra("record_id", record_id)
        // This key is uppercase while the other keys here are lowercase; DepositCardActivity must
        // read it as "TARGET_ID".
        intent.putExtra("TARGET_ID", target_id)
        context.startActivity(intent)
    }

    /**
     *  跳转作品区块链信息（按 record_id）
     */
    fun intentToChainInfoActivityWithRecordId(
        context: Context,
        work_id: String,
        record_id: String,
    ) {
        // Chain-info lookup by record id: only work_id and record_id are sent, with no item_id or
        // item_no.
        val intent = Intent(context, WorkChainInfoActivity::class.java)
        intent.putExtra(
            "work_id",
            work_id
        )
        intent.putExtra("record_id", record_id)
        context.startActivity(intent)
    }

    /**
     * 订单详情
     */
    fun intentToOrderDetail(context: Context, work_id: String, order_id: String) {
        val intent = Intent(context, OrderDetailActivity::class.java)
        intent.putExtra(
            "work_id",
            work_id
        )
        intent.putExtra("order_id", order_id)
        context.startActivity(intent)
    }

    fun intentToModifyWorkActivity(context: Context, work_id: String, from: Int) {
        // This overload opens the screen for an existing work by id and does not check login. The
        // media overload below checks login before sending the picked media.
        val intent = Intent(context, ModifyWorkActivity::class.java)
        intent.putExtra("from", from)
        intent.putExtra(
            "work_id",
            work_id
        )
        context.startActivity(intent)
    }

    fun intentToModifyWorkActivity(context: Context, selectorResult: ArrayList<LocalMedia>) {
        if (isLoginNotToLoginActivity(context)) {
            val intent = Intent(context, ModifyWorkActivity::class.java)
            // The picked LocalMedia list travels as a parcelable list under "media".
            intent.putParcelableArrayListExtra("media", selectorResult)
            context.startActivity(intent)
        }
    }


    /**
     * 投诉
     */
    fun intentToComplainActivity(context: Context, content_id: String) {
        val intent = Intent(context, ComplainActivity::class.java)
        intent.putExtra("content_id", content_id)
        context.startActivity(intent)
    }

    /**
     * 忘记密码（修改密码）
     */
    fun intentToForgetActivity(context: Context) {
        val intent = Intent(context, ForgetPasswordActivity::class.java)
        // The fixed type "modify_password" sends the forgot-password screen into its
        // change-password mode.
        intent.putExtra("type", "modify_password")
        context.startActivity(intent)
    }


    /**
     * 举报
     */
    fun intentToReport(
        context: Context,
        report_page_type: String,
        obj_type: Int,
        obj_id: String,
        obj_title: String,
        hint: String? = "",
        complain_report_type: String? = "",
        notifyExtendData: String = ""
    ) {
        val intent = Intent(context, ReportActivity::class.java)
        // Each argument goes under its own key. hint and complain_report_type may be null and are
        // still put. notifyExtendData goes under "original_notify".
        intent.putExtra("page_type", report_page_type)
        intent.putExtra("COMPLAIN_TYPE_REPORT", complain_report_type) //投诉
        intent.putExtra("report_type", obj_type)
        intent.putExtra("OBJ_ID", obj_id)
        intent.putExtra("hint", hint)
        intent.putExtra("OBJ_TITLE", obj_title)
        intent.putExtra("original_notify", notifyExtendData)
        context.startActivity(intent)
    }

    /**
     * 作品草稿箱作品详情
     */
    fun intentToPublishWork(
        context: Context,
        publishWorksResultEntity: PublishWorksResultEntity,
        isFromDraftBox: Boolean
    ) {
        val intent = Intent(context, PublishWorksActivity::class.java)
        // Used to reopen a stored draft or result: the entity travels whole, and isFromDraftBox
        // tells the screen where it came from.
        intent.putExtra("publishWorksResultEntity", publishWorksResultEntity)
        intent.putExtra("isFromDraftBox", isFromDraftBox)
        context.startActivity(intent)
    }

    /**
     * 普通发布作品 创作
     */
    fun intentToPublishWork(context: Context, selectorResult: ArrayList<LocalMedia>) {
        // A new work from freshly picked media checks login first. The draft overload above does
        // not check login.
        if (isLoginNotToLoginActivity(context)) {
            val intent = Intent(context, PublishWorksActivity::class.java)
            intent.putParcelableArrayListExtra("media", selectorResult)
            context.startActivity(intent)
        }
    }

    /**
     *  团购或 团购编辑
     */
    fun intentToPublishGroupOrEdit(
        context: Context,
        selectorResult: ArrayList<LocalMedia>? = null,
        work_id: String? = "",
        from: Int? = 0
    ) {
        if (isLoginNotToLoginActivity(context)) {
            // The intent is a var because it can be replaced. It starts out targeting the publish
            // screen and carries media if any was given.
            var intent = Intent(context, PublishGroupBuyActivity::class.java)
            if (selectorResult != null) {
                intent.putParcelableArrayListExtra("media", selectorResult)
            }

            if (work_id != null && work_id.isNotEmpty()) {
                // A non-empty work_id replaces the intent with a new one for the modify screen, so
                // any media put above is dropped. For example, work_id "" with media opens the
                // publish screen with media, while a non-empty work_id opens the modify screen
                // with only work_id and from.
                intent = Intent(context, ModifyGroupBuyActivity::class.java)
                intent.putExtra("work_id", work_id)
            }
            // The "from" extra is skipped only when from is exactly 0. A null from passes this
            // check and is put.
            if (from != 0) {
                intent.putExtra("from", from)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 加载作品大图
     */
    fun intentToLoadBigPicActivity(context: Context, work_id: String) {
        val intent = Intent(context, LoadBigPicActivity::class.java)
        // Uppercase key "WORK_ID", unlike the lowercase "work_id" used by most other screens here.
        intent.putExtra("WORK_ID", work_id)
        context.startActivity(intent)
    }

    /**
     * 搜索结果页
     *
     * @param searchText  搜索title
     */
    fun intentSearchResult(context: Context, searchText: String) {
        val intent = Intent(context, SearchResultActivity::class.java)
        intent.putExtra("search_content", searchText)
        context.startActivity(intent)
    }

    /**
     *  AI创作信息
     */
    fun intentToAICreateInfo(context: Context, work_id: String) {
        val intent = Intent(context, AICreateInfoActivity::class.java)
        intent.putExtra(
            "work_id",
            work_id
        )
        context.startActivity(intent)
    }

    /**
     * 作品分享
     */
    fun intentToWorkShareActivity(
        context: Context,
        worksDetailBean: WorksDetailBean?,
        shareListInfoBean: ShareListInfoBean?
    ) {
        val intent = Intent(context, WorkShareActivity::class.java)
        // The cover is the first thumbnail, or null when the bean, its work_info or its list is
        // missing or empty.
        val coverBean: PicThumbBean? = worksDetailBean?.work_info?.pic_thumb_list?.firstOrNull()
        // Parses work_info.content as JSON into GroupBuyInfo. It is null when work_info is null;
        // Gson also returns null for null content and throws on malformed JSON, in which case the
        // screen is not started.
        val groupInfo = worksDetailBean?.work_info?.let {
            Gson().fromJson(
                it.content, GroupBuyInfo::class.java
            )
        }
        intent.putExtra("key_group_info", groupInfo)
        intent.putExtra(
            "key_work_title",
            worksDetailBean?.work_info?.work_title
        )
        intent.putExtra(
            "key_work_user_name",
            worksDetailBean?.author?.nickname
        )
        intent.putExtra("key_work_cover_bean", coverBean)
        // The share channel is added only when one is given; the title, user name and cover extras
        // are put even when they are null.
        if (shareListInfoBean != null) {
            intent.putExtra("key_share_channel", shareListInfoBean)
        }
        context.startActivity(intent)
    }

    /**
     * 聊天
     */
    fun intentToChat(
        context: Context?,
        chatType: Int,
        chatId: String?,
        chatTitle: String? = "",
    ) {
        // A null context returns at once without checking login or posting any event.
        if (context == null) return
        if (isLoginNotToLoginActivity(context)) {
            // CloseChatEvent is posted before the new route is built and navigated, so receivers
            // of the event get it before the next chat screen is opened.
            EventBus.getDefault().post(CloseChatEvent())
            //跳转聊天 chatType  1：单聊 其余：群聊
            var build: Postcard = if (chatType == 1) {
                ARouter.getInstance().build("/message/single_chat")
            } else {
                ARouter.getInstance().build("/message/group_chat")
            }
            build.withString("conversation_id", chatId)
            build.withString("title", chatTitle)
            // ARouter's navigation() is called with no Context, so this Context is used only for
            // the login check.
            build.navigation()
        }

    }

    /**
     * 前往H5 团购进展
     * @param masterId 团长id
     * @param workId   作品id
     */
    fun intentToWebGroupBuyProgress(context: Context, masterId: String?, workId: String?) {
        // Debug builds send app_mode "testing" and release builds send "stable", so the H5 page
        // can tell the two builds apart.
        val appMode = if (BuildConfig.DEBUG) "testing" else "stable"
        var url = ""
        // The current user id is compared with the group leader's id. A match loads the manager
        // page and anything else loads the buyer page; a null masterId never matches a non-null
        // user id. A null workId appears in the URL as the text "null".
        if (masterId == MMKVUtil.userId) {//当前用户是团长
            url = String.format(
                "https://h5.appsite.example/app/h5v2/dist/index.html#/manager_grouping?work_id=%s&user_id=%s&app_mode=%s",
                workId, MMKVUtil.userId, appMode
            )
        } else {
            url = String.format(
                "https://h5.appsite.example/app/h5v2/dist/index.html#/buyer_grouping?work_id=%s&user_id=%s&app_mode=%s",
                workId, MMKVUtil.userId, appMode
            )
        }
        intentToWebViewActivity(context, url)
    }

    /**
     * 人脸识别
     */
    fun intentToFacialRecog(context: Context) {
        // The H5 face page opens only when the camera check passes. Otherwise permission is asked
        // for and no page opens in this call.
        if (PermissionChecker.isCheckCamera(context)) {
            val appMode = if (BuildConfig.DEBUG) "testing" else "stable"
            val url = String.format(
                "https://h5.appsite.example/app/h5v2/dist/index.html#/face?app_mode=%s&user_id=%s",
                appMode,
                MMKVUtil.userId
            )
            LogUtils.e("aurl", url)
            intentToWebViewActivity(context, url)
        } else {
            if (context is Activity) {
                if (context is BaseActivity) {
                    // A BaseActivity first shows its own permission dialog with the face-safety
                    // text, then EasyPermissions asks for CAMERA using request code 0.
                    context.showPermissionDialog(context.getString(R.string.permission_face_safe))
                }
                EasyPermissions.requestPermissions(
                    context,
                    "此功能需要申请相机权限，否则无法正常使用，是否打开设置",
                    0,
                    Manifest.permission.CAMERA
                )
            } else if ((context as Any) is Fragment) {
                EasyPermissions.requestPermissions(
                    context as Any as Fragment,
                    "此功能需要申请相机权限，否则无法正常使用，是否打开设置",
                    0,
                    Manifest.permission.CAMERA
                )
            }
        }

    }

    //收货人地址
    fun intentToAddress(context: Activity) {
        val intent = Intent(context, EditAddressActivity::class.java)
        // Uses request code 10000, so the result comes back to this Activity's onActivityResult
        // under that code. That is why this method takes an Activity instead of a Context.
        context.startActivityForResult(intent, 10000)
    }


    //实名认证
    fun intentToRealNameAuthActivity(context: Context) {
        val intent = Intent(context, RealNameAuthActivity::class.java)
        // Both the key and its value are constants on RealNameAuthActivity, so the screen is
        // opened in its face-verification mode.
        intent.putExtra(RealNameAuthActivity.FROM_TYPE, RealNameAuthActivity.FROM_FACE)
        context.startActivity(intent)
    }

    //漫画目录
    fun intentToComicDetailActivity(context: Context, work_id: String) {
        val intent = Intent(context, ComicDetailActivity::class.java)
        intent.putExtra("work_id", work_id)
        context.startActivity(intent)
    }

    //阅读漫画
    fun intentToReadComicActivity(context: Context, work_id: String, chapter_id: String = "") {
        // CloseReadComicEvent is posted before the new reader starts, so receivers of the event
        // get it before the next chapter opens. chapter_id defaults to "", which is sent as is.
        EventBus.getDefault().post(CloseReadComicEvent())
        val intent = Intent(context, ReadComicActivity::class.java)
        intent.putExtra("key_work_id", work_id)
        intent.putExtra("key_chapter_id", chapter_id)
        context.startActivity(intent)
    }
}
