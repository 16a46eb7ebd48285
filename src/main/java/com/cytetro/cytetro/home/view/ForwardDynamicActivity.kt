/*
 * Shows a screen for reposting an existing post with an optional comment. The post arrives as a
 * sticky MessageForwardEvent, delivered on the main thread after onStart registers with EventBus.
 * The handler stores it in bean, removes the sticky event, then fills the original-post preview
 * and the chain of earlier forwards. The submit button builds a PublishPostResultEntity from the
 * typed text, the stored user id and the post id, and passes it to the presenter. The presenter is
 * attached in initView and detached in onDestroy; a successful publish shows a toast and closes
 * the screen.
 */
package com.cytetro.cytetro.home.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.event.MessageForwardEvent
import com.cytetro.cytetro.home.bean.Creator
import com.cytetro.cytetro.home.bean.ForwardListBean
import com.cytetro.cytetro.library.base.BaseTitleActivity
import com.cytetro.cytetro.publish.bean.PostIdBean
import com.cytetro.cytetro.publish.bean.PublishPostResultEntity
import com.cytetro.cytetro.publish.contract.PublishWorksInfoContract
import com.cytetro.cytetro.publish.presenter.PublishWorkInfoPresenter
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.cytetro.cytetro.widget.PrimaryButton
import com.drake.spannable.movement.ClickableMovementMethod
import com.drake.spannable.replaceSpan
import com.drake.spannable.span.HighlightSpan

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ForwardDynamicActivity : BaseTitleActivity(), PublishWorksInfoContract.View {

    /**
     * Assigned only in onMessageEvent. oninitViewAfter checks isInitialized before reading it, but
     * the submit click reads it directly.
     */
    lateinit var bean: ForwardListBean

    override fun getTitleText(): String {
        return "转发动态"
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again each time the activity returns to the foreground, and EventBus throws
        // if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_forward_dynamic
    }

    override fun initData() {

    }

    /**
     * Created lazily on first access, which is the attachView call in initView.
     */
    private val mPresenter: PublishWorkInfoPresenter by lazy {
        PublishWorkInfoPresenter()
    }

    override fun initView() {
        super.initView()
        mPresenter.attachView(this)
        findViewById<PrimaryButton>(R.id.btn_done).setOnClickListener {
            StatisticManager.onEvent(
                "transpost_submit_click",
                null,
                "Submit",
                "转发动态",
                null,
                null,
                null,
                null,
                null,
                null
            )
            // This local bean shadows the field, which is why the next lines reach the forwarded
            // post through this.bean.
            val bean = PublishPostResultEntity()
            bean.text = findViewById<EditText>(R.id.edt_content).text.toString()
            bean.user_id = MMKVUtil.getUserId()
            // If post_info or post_id is null, Kotlin's toString on null yields the literal text
            // "null", which is what gets sent.
            bean.forward_id = this.bean.post_info?.post_id.toString()
            mPresenter.publishPosts(bean)
        }
    }

    /**
     * Preview text prefers the forwarded original's text over this post's own text. Only one image
     * is shown, picked in this order: this post's pic_thumb, the original's pic_thumb, the
     * original's works, then this post's works; with none of them the image view is hidden.
     */
    fun oninitViewAfter() {
        if (::bean.isInitialized) {
            val stringBuffer = StringBuffer()
            if (bean?.forward_ori_info?.post_info?.text != null) {
                stringBuffer.append(bean?.forward_ori_info?.post_info?.text)
            } else if (bean?.post_info?.text != null) {
                stringBuffer.append(bean?.post_info?.text)
            }

            findViewById<TextView>(R.id.tv_origin_text).text = stringBuffer.toString()
            if (bean?.post_info?.pic_thumb != null && (bean?.post_info?.pic_thumb?.size ?: 0) > 0) {
                var url = bean?.post_info?.pic_thumb?.get(0)?.pic_url
                var imgae = findViewById<ImageView>(R.id.img_forward_pic)
                ImageLoadUtils.loadImageCorners(this, url, imgae, 8f)
                // The count badge appears only in the first branch; for example, three thumbnails
                // show "3", while a single one leaves the badge unchanged.
                if ((bean?.post_info?.pic_thumb?.size ?: 0) > 1) {
                    findViewById<RelativeLayout>(R.id.rl_img_number).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_img_number).text =
                        bean?.post_info?.pic_thumb?.size.toString()
                }
            } else if (bean?.forward_ori_info?.post_info?.pic_thumb != null && bean?.forward_ori_info?.post_info?.pic_thumb?.size ?: 0 > 0) {
                var url = bean?.forward_ori_info?.post_info?.pic_thumb?.get(0)?.pic_url
                var imgae = findViewById<ImageView>(R.id.img_forward_pic)
                ImageLoadUtils.loadImageCorners(this, url, imgae, 8f)

            } else if (bean?.forward_ori_info?.post_info?.works != null && bean?.forward_ori_info?.post_info?.works?.size ?: 0 > 0) {
                // Another local shadow of bean, holding the works list, with an empty list as
                // fallback.
                val bean = bean?.forward_ori_info?.post_info?.works ?: arrayListOf()
                var url = bean?.get(0)?.pic_thumb.toString()
                var imgae = findViewById<ImageView>(R.id.img_forward_pic)
                ImageLoadUtils.loadImageCorners(this, url, imgae, 8f)

            } else if (bean?.post_info?.works != null && bean?.post_info?.works?.size ?: 0 > 0) {
                var url = bean?.post_info?.works?.get(0)?.pic_thumb
                var imgae = findViewById<ImageView>(R.id.img_forward_pic)
                ImageLoadUtils.loadImageCorners(this, url, imgae, 8f)

            } else {
                findViewById<ImageView>(R.id.img_forward_pic).visibility = View.GONE
            }
        }
    }

    /**
     * Sticky delivery lets an event posted before this activity registered still reach it on
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageForwardEvent?) {
        LogUtils.e("aaaaaforwardListBean", event?.forwardListBean?.is_like.toString())
        if (event != null) {
            event.forwardListBean?.let {
                bean = it
                // Removing the sticky event stops a later registration, such as the next forward
                // screen, from receiving this same post again.
                EventBus.getDefault().removeStickyEvent(MessageForwardEvent::class.java)
                oninitViewAfter()
                setForwardList()
            }
        }
    }

    /**
     * 设置转发列表
     */
    private fun setForwardList() {
        var spanListS = StringBuilder()
        var nickNameList = arrayListOf<Creator>()
        spanListS.append("//")
        spanListS.append("@${bean?.author?.nickname}")
        spanListS.append(" :")
        spanListS.append(bean?.post_info?.text ?: "")
        // A null author is left out of nickNameList, although its segment still reads "@null".
        bean?.author?.let { nickNameList.add(it) }
        bean?.forward_list?.forEach {
            spanListS.append("//")
            spanListS.append("@${it.author.nickname}")
            spanListS.append(" :")
            spanListS.append(it.text ?: "")
            nickNameList.add(it.author)
        }
        findViewById<TextView>(R.id.tv_forward_list).movementMethod =
            ClickableMovementMethod.getInstance()
        // The regex takes "@" plus the shortest run of non-@ characters that ends before
        // whitespace or the end of text. "@A" matches, but a nickname containing a space is
        // highlighted only up to that space.
        findViewById<TextView>(R.id.tv_forward_list).text = Regex("//").replaceFirst(spanListS, "")
            .replaceSpan(regex = Regex("@[^@]+?(?=\\s|$)")) { matchResult ->
                HighlightSpan(color = "#56C2F0", onClick = {
                    for (j in nickNameList.indices) {
                        LogUtils.e("nickname " + nickNameList[j].nickname)
                        // A click matches the highlighted text against the post author and forward_list authors.
                        // Every author with an equal nickname opens a user page.
                        if (("@" + nickNameList[j].nickname) == matchResult.value) {
                            IntentUtils.intentToUserActivity(this, nickNameList[j].user_id)
                        }
                    }
                })
            }

    }

    override fun start() {
    }

    override fun publishPostsSuccess(postIdBean: PostIdBean) {
        super.publishPostsSuccess(postIdBean)
        ToastUtils.showToast(this, "发布成功")
        finish()
    }

    /**
     * Calls the PublishWorksInfoContract.View implementation explicitly through the qualified
     * super.
     */
    override fun showError(msg: String, errorCode: Int) {
        super<PublishWorksInfoContract.View>.showError(msg, errorCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getPageName(): String {
        return "trans_post"
    }

    override fun onResume() {
        super.onResume()
        // Focus is requested in a posted runnable so it runs after the view is attached, while the
        // keyboard call right after it runs immediately.
        findViewById<EditText>(R.id.edt_content).post {
            findViewById<EditText>(R.id.edt_content).requestFocus()
        }
        openKeyBord(findViewById<EditText>(R.id.edt_content), this)
    }

    companion object {

        const val BEAN = "bean"

    }

}
