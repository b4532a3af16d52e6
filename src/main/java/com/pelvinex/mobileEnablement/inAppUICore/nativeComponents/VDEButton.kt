/*
 * Builds a card-shaped button around an inflated layout holding one text view, set up from the
 * VDEButtonStyle attributes read in the constructor. Text, color, size, style, line limit and
 * tinted start and end drawables come from those attributes, with white and a shared dimension
 * resource as defaults. Subclasses restyle the exposed text view in their own init blocks.
 */
package com.pelvinex.mobileEnablement.inAppUICore.nativeComponents

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.pelvinex.app.vbaagent.R

internal open class VDEButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.cardview.R.attr.cardViewStyle
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Assigned in init after inflation; subclass init blocks run after this class's init, so it is
     * always set when they use it.
     */
    val textView: AppCompatTextView

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.VDEButtonStyle)

        val scale = resources.displayMetrics.density
        val textStyle = typedArray.getInt(R.styleable.VDEButtonStyle_vdeButtonTextStyle, Typeface.NORMAL)
        val buttonText = typedArray.getString(R.styleable.VDEButtonStyle_vdeButtonText)
        val textColor = typedArray.getColor(
            R.styleable.VDEButtonStyle_vdeButtonTextColor, context.getColor(android.R.color.white)
        )
        val textSize = typedArray.getDimension(
            R.styleable.VDEButtonStyle_vdeButtonTextSize,
            context.resources.getDimension(R.dimen.vdeTextSize)
        )
        val drawableStart = typedArray.getDrawable(R.styleable.VDEButtonStyle_vdeDrawableStart)
        val drawableEnd = typedArray.getDrawable(R.styleable.VDEButtonStyle_vdeDrawableEnd)
        val drawableTint = typedArray.getColor(
            R.styleable.VDEButtonStyle_vdeDrawableTint, context.getColor(android.R.color.white)
        )
        val maxLines = typedArray.getInt(R.styleable.VDEButtonStyle_vdeMaxLines, Int.MAX_VALUE)

        typedArray.recycle()

        val view = LayoutInflater.from(context)
            .inflate(R.layout.vde_primary_button, this)

        textView = view.findViewById(R.id.tvButtonContent)

        textView.setTypeface(null, textStyle)
        textView.text = buttonText
        textView.setTextColor(textColor)
        // getDimension returns pixels while the textSize setter takes scaled units, so dividing by
        // density converts back: 16dp at density 2.0 reads as 32px and is set as 16.
        textView.textSize = textSize / scale

        // Int.MAX_VALUE means the attribute was absent, so the layout's own line limit stays.
        if (maxLines != Int.MAX_VALUE) {
            textView.maxLines = maxLines
        }

        textView.ellipsize = TextUtils.TruncateAt.END
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER

        drawableStart?.setTint(drawableTint)
        drawableEnd?.setTint(drawableTint)

        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawableStart, null, drawableEnd, null
        )
    }

    /**
     * Keeps the text view's enabled state matching the card's.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        textView.isEnabled = enabled
    }
}
