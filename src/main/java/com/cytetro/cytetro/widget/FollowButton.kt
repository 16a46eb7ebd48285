/*
 * Styles a text view as a follow button whose background, colors, text, padding and icon depend on
 * an integer relation code from the companion constants. setButtonType first clears the padding,
 * icon and minimum width, then applies one style per relation. Because of that reset, a button can
 * be restyled repeatedly without earlier settings lingering. A styled attribute can additionally
 * make the disabled state show at half alpha.
 */
package com.cytetro.cytetro.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.util.DisplayManagerUtil.dip2px

class FollowButton : AppCompatTextView {
    private var useEnableStyle = false

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Reads the optional useEnableStyle flag, which defaults to false, including for the
        // code-only constructor.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FollowButton)
       this.useEnableStyle = typedArray.getBoolean(R.styleable.FollowButton_useEnableStyle, false)
        typedArray.recycle()
    }

    fun setButtonType(relation: Int, usePlus: Boolean = true, isOtherProfile: Boolean = false) {
        // Reset step: a 64 dp minimum width, no padding and no drawables, overwritten below only
        // where a relation needs it.
        minWidth = dip2px(64f)
        setPadding(0, 0, 0, 0)
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        when (relation) {
            // On another user's profile, a one-way or mutual follow both switch to the compact
            // "followed" style with a dropdown arrow.
            RELATION_U1_FOLLOW_U2 -> if (isOtherProfile) {
                setProfileStyle()
            } else {
                setBackgroundResource(R.drawable.bg_secondary_gray_btn)
                setTextColor(context.getColor(R.color.textSecondary))
                text = "已关注"
            }
            RELATION_U2_FOLLOW_U1 -> {
                setBackgroundResource(R.drawable.bg_btn_primary_12)
                setTextColor(context.getColor(R.color.textPrimary))
                text = "回关"
            }
            RELATION_FOLLOW_EACH_OTHER -> if (isOtherProfile) {
                setProfileStyle()
            } else {
                setBackgroundResource(R.drawable.bg_secondary_gray_btn)
                text = "互相关注"
                setTextColor(context.getColor(R.color.textSecondary))
            }
            // Same as the fallback branch below except that it also centers the text; any unknown
            // code gets the plain follow style.
            RELATION_NO -> {
                setBackgroundResource(R.drawable.bg_btn_primary_12)
                gravity = Gravity.CENTER
                setTextColor(context.getColor(R.color.textPrimary))
                text = "关注"
                // The plus icon brings 12 dp side padding with it so the icon is not flush with
                // the edge.
                if (usePlus) {
                    setPadding(dip2px(12f), 0, dip2px(12f), 0)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_follow_plus, 0, 0, 0)
                }
            }
            else -> {
                setBackgroundResource(R.drawable.bg_btn_primary_12)
                setTextColor(context.getColor(R.color.textPrimary))
                text = "关注"
                if (usePlus) {
                    setPadding(dip2px(12f), 0, dip2px(12f), 0)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_follow_plus, 0, 0, 0)
                }
            }
        }
        invalidate()
    }

    private fun setProfileStyle() {
        text = "已关注"
        // Replaces the 64 dp minimum set in setButtonType.
        minWidth = ViewGroup.LayoutParams.WRAP_CONTENT
        setPadding(dip2px(10f), 0, dip2px(6f), 0)
        setBackgroundResource(R.drawable.bg_other_profile_follow)
        setTextColor(context.getColor(R.color.textWeak))
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_bottom, 0)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (useEnableStyle) {
            // The dimming only happens when the XML flag was set; otherwise alpha is left as it
            // is.
            alpha = if (enabled) 1.0f else 0.5f
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * Relation codes accepted by setButtonType; the names read as U1 following U2 and the reverse.
     */
    companion object {
        const val RELATION_NO = 0
        const val RELATION_U1_FOLLOW_U2 = 1
        const val RELATION_U2_FOLLOW_U1 = 2
        const val RELATION_FOLLOW_EACH_OTHER = 3
    }
}
