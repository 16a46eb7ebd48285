/*
 * Text view that applies one of TypeFaceUtil's bold typefaces according to a numeric weight. The
 * weight is read from the PriceTextView styleable during construction and can be changed later
 * through setTextWeight. Both paths store the value in mTextWeight and then call setTypeFace. That
 * method maps the six weights 400 to 900, in steps of 100, to their typefaces.
 */
package com.cytetro.cytetro.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.util.TypeFaceUtil

class PriceTextView : AppCompatTextView {
    /**
     * Assigning this field directly leaves the typeface unchanged; setTextWeight stores the value
     * and reapplies it.
     */
    var mTextWeight = 400
    private fun init(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PriceTextView)
        // Reads the styleable's first attribute by index, falling back to 400 when it is not set.
        val textWeight = ta.getInteger(0, 400)
        // Recycled before the value is used, since the TypedArray is not needed past this point.
        ta.recycle()
        mTextWeight = textWeight
        setTypeFace()
    }

    fun setTextWeight(textWeight: Int) {
        mTextWeight = textWeight
        setTypeFace()
    }

    private fun setTypeFace() {
        val typeface: Typeface = when (mTextWeight) {
            400 -> {
                TypeFaceUtil.getBold400TypeFace()
            }

            500 -> {
                TypeFaceUtil.getBold500TypeFace()
            }

            600 -> {
                TypeFaceUtil.getBold600TypeFace()
            }

            700 -> {
                TypeFaceUtil.getBold700TypeFace()
            }

            800 -> {
                TypeFaceUtil.getBold800TypeFace()
            }

            900 -> {
                TypeFaceUtil.getBold900TypeFace()
            }

            else -> {
                TypeFaceUtil.getBold400TypeFace()
            }
        }
        setTypeface(typeface)
    }


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }
}
