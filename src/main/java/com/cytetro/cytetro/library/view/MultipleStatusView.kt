/*
 * Keeps at most one status layer, mStatusView, inflated and added on top as a full-size child.
 * showStatus removes the old layer, hides every other child and adds the new one. showContent
 * removes the layer and makes every remaining child visible again. Each show method only picks the
 * layout, icon, text, button text and click action it passes to showStatus.
 */
package com.cytetro.cytetro.library.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.cytetro.cytetro.R

/**
 * 多种状态的 View: switches between its own children (the content) and one status layer (loading,
 * empty, error, no network, or an empty state with a button). hide() takes the status layer away.
 */
class MultipleStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The status layer now added, or null. removeStatusView clears it so that it is never treated
     * as a content child.
     */
    private var mStatusView: View? = null

    /**
     * Set through setOnClickListener; the retry button of showError uses it.
     */
    private var mRetryClickListener: OnClickListener? = null

    /**
     * super is not called, so the view itself does not become clickable. The listener only serves
     * as showError's retry action.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        mRetryClickListener = l
    }

    fun showContent() {
        visibility = View.VISIBLE
        removeStatusView()
        // Runs after the layer is removed, so only content children are shown again.
        for (i in 0 until childCount) {
            getChildAt(i).visibility = View.VISIBLE
        }
    }

    fun showLoading() {
        // Icon 0 and empty text hide the image and the text, and a null buttonText hides the
        // button, so only the progress is visible.
        showStatus(R.layout.layout_multiple_status, 0, "", null, null, true)
    }

    fun showEmpty(emptyText: String = "暂时还没有内容哦～") {
        showStatus(R.layout.layout_multiple_status, R.drawable.empty_state_06, emptyText, null, null)
    }

    fun showError() {
        // Reads the stored listener at call time. If none was set, the button still shows but has
        // no action.
        showStatus(R.layout.layout_multiple_status, R.drawable.empty_state_06, "加载失败", "重新加载", mRetryClickListener)
    }

    fun showNoNetwork(retry: OnClickListener?) {
        showStatus(R.layout.layout_multiple_status, R.drawable.empty_state_06, "网络连接异常，请检查网络", "重新加载", retry)
    }

    fun showDetailError(errorCode: String, msg: String, retry: OnClickListener?) {
        // Example: msg "Not found" and errorCode "404" display "Not found(404)".
        showStatus(R.layout.layout_multiple_status, R.drawable.empty_state_06, "$msg($errorCode)", "重新加载", retry)
    }

    fun showCustomError(@DrawableRes icon: Int, text: String, buttonText: String, onClick: () -> Unit) {
        showStatus(R.layout.layout_multiple_status, icon, text, buttonText, OnClickListener { onClick() })
    }

    /**
     * Same as showCustomError inside a scroll container, for pages that scroll as a whole. No
     * button is shown when buttonText is null.
     */
    fun showScrollCustomGotoError(@DrawableRes icon: Int, text: String, buttonText: String?, onClick: (() -> Unit)?) {
        // A null onClick leaves the button without a listener. Otherwise it is wrapped in an
        // OnClickListener that ignores the clicked view.
        showStatus(R.layout.layout_multiple_status_scroll, icon, text, buttonText, onClick?.let { OnClickListener { _ -> it() } })
    }

    fun hide() {
        showContent()
    }

    private fun showStatus(
        @LayoutRes layoutId: Int,
        @DrawableRes icon: Int,
        text: String,
        buttonText: String?,
        onClick: OnClickListener?,
        loading: Boolean = false
    ) {
        visibility = View.VISIBLE
        // The old layer is removed before the loop, so it is not hidden as content and a new layer
        // replaces it rather than stacking.
        removeStatusView()
        // GONE rather than INVISIBLE, so the content takes no space while a status shows.
        for (i in 0 until childCount) {
            getChildAt(i).visibility = View.GONE
        }
        // Inflated without attaching, so addView below can add it with explicit MATCH_PARENT
        // params.
        val statusView = LayoutInflater.from(context).inflate(layoutId, this, false)
        statusView.findViewById<View>(R.id.status_progress).visibility = if (loading) View.VISIBLE else View.GONE
        val image = statusView.findViewById<ImageView>(R.id.status_image)
        // An icon of 0 means none: the image is hidden and no resource is set.
        image.visibility = if (icon != 0) View.VISIBLE else View.GONE
        if (icon != 0) {
            image.setImageResource(icon)
        }
        val textView = statusView.findViewById<TextView>(R.id.status_text)
        // Empty text hides the text view, as showLoading relies on.
        textView.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        textView.text = text
        val button = statusView.findViewById<TextView>(R.id.status_button)
        button.visibility = if (buttonText != null) View.VISIBLE else View.GONE
        button.text = buttonText
        button.setOnClickListener(onClick)
        addView(statusView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Stored so removeStatusView can find it at the next switch.
        mStatusView = statusView
    }

    private fun removeStatusView() {
        mStatusView?.let { removeView(it) }
        mStatusView = null
    }
}
