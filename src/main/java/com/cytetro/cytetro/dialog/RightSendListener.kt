/*
 * Receives text from InputAIContentDialog. When a platform is given, it stores the platform and an
 * optional keyword in the owner dialog's AI entity and edit bean, then checks the right's
 * checkbox.
 */
package com.cytetro.cytetro.dialog

import android.view.View
import com.cytetro.cytetro.R
import com.cytetro.cytetro.util.ToastUtils
import com.angcyo.dsladapter.DslViewHolder

class RightSendListener(private val owner: PowerRightDialogBindView, private val itemHolder: DslViewHolder, private val v: View?) :
        InputAIContentDialog.OnTextSendListener {
        override fun onTextSend(
            msg: String?,
            msg2: String?
        ) {
            // A null or empty msg2 shows the toast and changes nothing; a keyword alone is never
            // saved.
            if (msg2 != null && msg2.length>0){
                owner.aiContentEntity.platform = msg2
                owner.aiContentEditBean?.content?.platform = msg2
                if(msg!=null){
                    owner.aiContentEntity.keyword = msg
                    owner.aiContentEditBean?.content?.keyword = msg
                }
                // Without an edit bean, the checkbox is clicked so its click handling runs; with
                // one, it is only set to checked.
                if(owner.aiContentEditBean==null){
                    itemHolder.cb(R.id.cbx_right)?.performClick()
                } else {
                    itemHolder.cb(R.id.cbx_right)?.isChecked = true
                }
                dismiss()
            } else {
                ToastUtils.showToast(v?.context, "请输入生成平台/URL")
            }
        }

        /**
         * Empty here, so the call at the end of onTextSend closes nothing.
         */
        override fun dismiss() {

        }
    }
