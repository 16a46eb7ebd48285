// Replacement of the SwipeDrawer library for this build: a layout (app:mainLayout, app:leftLayout name its two children) whose left drawer slides in over a mask.
package cn.calrodex.drawer

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.cytetro.cytetro.R

class SwipeDrawer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val mainLayoutId: Int
    private val leftLayoutId: Int
    private lateinit var mainView: View
    private lateinit var leftView: View
    private val maskView = View(context)
    private var maskType = MASK_GENERAL
    private var fraction = 0f
    private var animator: ValueAnimator? = null
    private var downX = -1f
    private var onDrawerSwitch: OnDrawerSwitch? = null

    /** true while the drawer is open */
    var show = false
        private set

    /** 0 drawer: the main view moves with the drawer; 1 cover: the drawer slides over it; 2 fixed: the drawer stays and the main view moves */
    var leftMode = 0

    /** a drag from the left edge opens the drawer */
    var isLeftDragOpen = true

    /** a click on the mask closes the drawer */
    var isMaskClose = true

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SwipeDrawer)
        mainLayoutId = a.getResourceId(R.styleable.SwipeDrawer_mainLayout, View.NO_ID)
        leftLayoutId = a.getResourceId(R.styleable.SwipeDrawer_leftLayout, View.NO_ID)
        a.recycle()
        maskView.setBackgroundColor(0x80000000.toInt())
        maskView.setOnClickListener { if (isMaskClose) closeDrawer() }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mainView = findViewById(mainLayoutId)
        leftView = findViewById(leftLayoutId)
        leftView.isClickable = true
        addView(maskView, indexOfChild(mainView) + 1, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        leftView.bringToFront()
        setFraction(0f)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setFraction(fraction)
    }

    /** 0 none, 1 general (a fixed shade while open), 2 gradual (the shade follows the drawer) */
    fun setMask(mask: Int) {
        maskType = mask
        setFraction(fraction)
    }

    fun setOnDrawerSwitch(onDrawerSwitch: OnDrawerSwitch) {
        this.onDrawerSwitch = onDrawerSwitch
    }

    /** [open] is the side to open: 1 = left, the only side this drawer has */
    fun openDrawer(open: Int) {
        if (open != OPEN_LEFT || show) return
        show = true
        animateTo(1f)
        onDrawerSwitch?.onOpen(this)
    }

    fun closeDrawer() {
        if (!show) return
        show = false
        animateTo(0f)
        onDrawerSwitch?.onClose(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!show && isLeftDragOpen) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> downX = if (ev.x < EDGE_DP * resources.displayMetrics.density) ev.x else -1f
                MotionEvent.ACTION_MOVE -> if (downX >= 0 && ev.x - downX > ViewConfiguration.get(context).scaledTouchSlop) {
                    downX = -1f
                    openDrawer(OPEN_LEFT)
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    private fun animateTo(target: Float) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(fraction, target).apply {
            duration = DURATION
            addUpdateListener { setFraction(it.animatedValue as Float) }
            start()
        }
    }

    private fun setFraction(f: Float) {
        fraction = f
        if (!::leftView.isInitialized) return
        val width = leftView.width.toFloat()
        leftView.translationX = if (leftMode == 2) 0f else -width * (1 - f)
        mainView.translationX = if (leftMode == 1) 0f else width * f
        maskView.translationX = mainView.translationX
        maskView.alpha = when (maskType) {
            0 -> 0f
            1 -> 1f
            else -> f
        }
        maskView.visibility = if (f > 0) View.VISIBLE else View.GONE
        leftView.visibility = if (f > 0) View.VISIBLE else View.INVISIBLE
    }

    private companion object {
        const val OPEN_LEFT = 1
        const val MASK_GENERAL = 1
        const val DURATION = 250L
        const val EDGE_DP = 20
    }
}
