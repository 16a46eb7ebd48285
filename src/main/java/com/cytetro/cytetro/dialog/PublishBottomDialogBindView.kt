/*
 * Binds the bottom publish menu. onBind first removes the dialog's image tab and applies the
 * shared picture-selector style to the dialog context, then wires four entries. Two entries open
 * the picture selection screen after a login check, and one sends extras that the other does not.
 * The third entry logs an event and opens dynamic publishing, and the close icon only dismisses.
 * As the picture-selector bridge, onSelectFinish opens the works publishing screen.
 */
package com.cytetro.cytetro.dialog

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.view.PicSelect3TitleActivity
import com.cytetro.cytetro.publish.page.PublishWorksActivity
import com.cytetro.cytetro.removeImageTab
import com.cytetro.cytetro.setSelectorStyle
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.style.PictureSelectorStyle

/**
 * Describe: 发布作品类型的弹窗
 */
class PublishBottomDialogBindView:
        OnBindView<BottomDialog>(R.layout.dialog_bottom_publish_button),
        IBridgePictureBehavior {

    /**
     * The single style instance handed to the dialog context in onBind.
     */
    val selectorStyle = PictureSelectorStyle()

    override fun onBind(dialog: BottomDialog?, v: View?) {
        dialog.removeImageTab()
        BaseDialog.getContext().setSelectorStyle(selectorStyle)

        //创作分组
        v?.findViewById<View>(R.id.rl_publish_group)?.apply {
            setOnClickListener {
                // When the login check fails, the click returns without starting a screen or
                // dismissing, so the menu stays open.
                if(!IntentUtils.isLoginNotToLoginActivity(v?.context!!)){
                    return@setOnClickListener
                }

                val intent = Intent(v?.context, PicSelect3TitleActivity::class.java)
                // These extras set this entry apart from the publish-works entry, which starts the
                // same screen without them.
                intent.putExtra("key_from", 1)
                intent.putExtra("key_is_hide_draft_box", true)
                v?.context?.startActivity(intent)
                dialog?.dismiss()
            }
        }

        //发布 作品
        v?.findViewById<View>(R.id.rl_publish)?.apply {
            setOnClickListener {
                // The event is logged before the login check, so a tap counts even when the check
                // then stops the action.
                StatisticManager.onEvent("create_works", elementText = "发布作品")
                if(!IntentUtils.isLoginNotToLoginActivity(v?.context!!)){
                    return@setOnClickListener
                }
                val intent = Intent(v?.context, PicSelect3TitleActivity::class.java)
                v?.context?.startActivity(intent)
                dialog?.dismiss()
            }

        }

        //发布 动态
        v?.findViewById<View>(R.id.rl_dynamic)?.apply {
            setOnClickListener {
                StatisticManager.onEvent("create_post", elementText = "发布动态", otherText = "加号发布")
                // This entry has no login check before launching.
                IntentUtils.intentToPublishDynamic(BaseDialog.getContext())
                dialog?.dismiss()
            }
        }

        // 取消
        v?.findViewById<View>(R.id.iv_publish_close)?.apply {
            setOnClickListener {
                dialog?.dismiss()
            }
        }
    }

    /**
     * Opens the publishing screen whatever the result holds, including null.
     */
    override fun onSelectFinish(result: PictureCommonFragment.SelectorResult?) {
        val intent = Intent(BaseDialog.getContext(), PublishWorksActivity::class.java)
        ContextCompat.startActivity(BaseDialog.getContext(), intent, null)
    }
}
