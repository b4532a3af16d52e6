/*
 * Builds a borderless image button whose content is an arrow drawable wrapped in a ripple. The
 * default ripple and arrow colors come from color resources and can be replaced by the view's
 * styled attributes. The arrow color is applied as an SRC_IN color filter over the whole image.
 * All setup runs once in init, so changing these colors afterwards needs new calls on the view.
 */
package com.pelvinex.mobileEnablement.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.res.ResourcesCompat
import com.pelvinex.app.vbaagent.R

/**
 * A floating action button showing an arrow drawable inside a ripple, tinted with the button color.
 */
class MepArrowFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageButton(context, attrs) {

    init {
        var rippleColor = ResourcesCompat.getColor(resources, R.color.mep_primary_button_ripple_color, context.theme)
        var arrowColor = ResourcesCompat.getColor(resources, R.color.mep_primary_button_color, context.theme)

        // Attributes are read only when inflated from XML; an attribute that is missing keeps the
        // resource default passed as fallback, and the TypedArray is recycled even if reading
        // fails.
        attrs?.let {
            val a = context.theme.obtainStyledAttributes(it, R.styleable.MepArrowFloatingActionButton, 0, 0)
            try {
                rippleColor = a.getColor(R.styleable.MepArrowFloatingActionButton_mepRippleColor, rippleColor)
                arrowColor = a.getColor(R.styleable.MepArrowFloatingActionButton_mepButtonColor, arrowColor)
            } finally {
                a.recycle()
            }
        }
        val ripple = ColorStateList.valueOf(rippleColor)
        val arrow = resources.getDrawable(R.drawable.mep_arrow_fab, context.theme)
        // The arrow is the ripple's content and the mask is null, so the ripple is not clipped by
        // a mask layer.
        val ripplePlusArrow = RippleDrawable(ripple, arrow, null)
        setImageDrawable(ripplePlusArrow)
        setPadding(0, 0, 0, 0)
        // SRC_IN keeps each pixel's alpha but replaces its color, so opaque parts of the drawable
        // take arrowColor.
        colorFilter = PorterDuffColorFilter(arrowColor, PorterDuff.Mode.SRC_IN)
        setBackgroundColor(Color.TRANSPARENT)
        scaleType = ImageView.ScaleType.FIT_CENTER
        adjustViewBounds = true
    }
}
