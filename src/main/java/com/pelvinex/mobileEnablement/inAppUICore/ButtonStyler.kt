/*
 * Styles text views, input layouts and cards from a ShapedStyle or a FontConfig. Text color comes
 * from ColorUtil, which picks white or black against the style's overrideValue; typefaces come
 * from assets and fall back to Typeface.DEFAULT. Card backgrounds are GradientDrawables with a dp
 * corner radius and an enabled/disabled color state list; pill shapes get their radius only after
 * layout, through post. scaleResources caps font scaling, and the @JvmName wrappers give Java
 * callers plain static entry points.
 */
package com.pelvinex.mobileEnablement.inAppUICore

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.material.textfield.TextInputLayout
import com.pelvinex.mobileEnablement.model.FontConfig
import com.pelvinex.mobileEnablement.model.Shape
import com.pelvinex.mobileEnablement.model.ShapedStyle

object ButtonStyler {

    // Upper bound for the scaled density: twice the stable device density.
    private val densityScale: Float = 2 * DisplayMetrics.DENSITY_DEVICE_STABLE / 160f

    /**
     * Gives white or black for contrast against overrideValue, not overrideValue itself.
     */
    fun ShapedStyle.colorOf(): Int {
        return resolveColor(overrideValue)
    }

    fun resolveColor(primaryColor: Int): Int {
        return ColorUtil.contrastingColor(primaryColor)
    }

    /**
     * An empty fontPath, or any exception while loading the asset, yields Typeface.DEFAULT.
     */
    private fun loadTypeface(view: View, fontConfig: FontConfig): Typeface {
        return if (TextUtils.isEmpty(fontConfig.fontPath)) {
            Typeface.DEFAULT
        } else {
            try {
                Typeface.createFromAsset(view.context.assets, fontConfig.fontPath)
            } catch (e: Exception) {
                val path = TextUtils.lastIndexOf("", '0')
                Typeface.DEFAULT
            }
        }
    }

    /**
     * Wide views get a radius of half their height, which makes round ends: for 300x100 px the
     * radius is 50; views at least as tall as they are wide get a fixed 36 px.
     */
    private fun applyRoundedCorners(view: View, shape: GradientDrawable) {
        if (view.height >= view.width) {
            shape.cornerRadius = 0.5f * 72
            view.background = shape
        } else {
            shape.cornerRadius = 1f * minOf(view.height, view.width) * 0.5f
            view.background = shape
        }
    }

    private fun View.applyBackground(buttonConfig: ShapedStyle, shape: GradientDrawable) {
        if (buttonConfig.shape is Shape.PillShape) {
            // Before layout, height and width are 0, so the radius is worked out in a posted
            // runnable after measuring.
            post {
                applyRoundedCorners(this@applyBackground, shape)
            }
        } else {
            background = shape
        }
    }


    /*
     * Set the text color and the drawable tint color per enabled state.
     */
    fun TextView.applyButtonTheme(buttonConfig: ShapedStyle) {
        "TextView.setButtonCustomizationText::buttonConfig: $buttonConfig"

        // Enabled text uses the contrasting color of overrideValue, and disabled text uses white.
        val stateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            ), intArrayOf(
                resolveColor(buttonConfig.overrideValue),
                resources.getColor(android.R.color.white)
            )
        )
        setTextColor(stateList)
        // Each of the four relative drawable slots that is not null gets the same tint list as the
        // text.
        compoundDrawablesRelative.forEach { drawable ->
            drawable?.setTintList(stateList)
        }
    }

    fun TextView.applyTypeface(fontConfig: FontConfig) {
        typeface = loadTypeface(this, fontConfig)
    }

    fun TextInputLayout.applyInputTypeface(fontConfig: FontConfig) {
        typeface = loadTypeface(this, fontConfig)
    }

    fun CardView.applyCardTheme(buttonConfig: ShapedStyle) {

        "CardView.setCornerAndBackground::buttonConfig: $buttonConfig"

        val xmlDrawable = GradientDrawable()
        // The shape radius is in dp and is turned into pixels for the current display.
        xmlDrawable.cornerRadius = buttonConfig.shape.radius.dpToPixels(context)
        // The enabled state uses overrideValue as the fill, and the disabled state uses color.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            ), intArrayOf(buttonConfig.overrideValue, buttonConfig.color)
        )
        xmlDrawable.color = colorStateList
        applyBackground(buttonConfig, xmlDrawable)

    }

    /**
     * Each extension compiles to a static method with the receiver as its first parameter, so
     * without a distinct JVM name it would clash with its wrapper.
     */
    @JvmName("applyButtonThemeTo")
    fun applyButtonTheme(textView: TextView, buttonConfig: ShapedStyle) = textView.applyButtonTheme(buttonConfig)

    @JvmName("applyTypefaceTo")
    fun applyTypeface(textView: TextView, fontConfig: FontConfig) = textView.applyTypeface(fontConfig)

    @JvmName("applyInputTypefaceTo")
    fun applyInputTypeface(layout: TextInputLayout, fontConfig: FontConfig) = layout.applyInputTypeface(fontConfig)

    @JvmName("wrapResources")
    fun scaleResources(resources: Resources, context: Context): Resources = resources.scaleResources(context)

    @JvmName("applyCardThemeTo")
    fun applyCardTheme(cardView: CardView, buttonConfig: ShapedStyle) = cardView.applyCardTheme(buttonConfig)

    /**
     * This converts dp to pixels with the display density: 8 dp at density 2.0 gives 16 px.
     */
    fun Float.dpToPixels(context: Context): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this,
            context.resources.displayMetrics
        )
    }

    /**
     * When scaledDensity exceeds the cap, it returns new Resources from a configuration context
     * with the cap applied; otherwise it returns the receiver unchanged.
     */
    fun Resources.scaleResources(context: Context): Resources {
        val metrics = displayMetrics
        // For a stable density of 440 the cap is 2 * 440 / 160 = 5.5; at density 2.75, a
        // scaledDensity of 6.0 is cut to 5.5, so fontScale becomes 5.5 / 2.75 = 2.0.
        return if (metrics.scaledDensity > densityScale) {
            // Scale font size
            val config = context.createConfigurationContext(configuration).resources.apply {
                displayMetrics.scaledDensity = densityScale
                configuration.fontScale = densityScale / displayMetrics.density
            }
            config
        } else {
            this
        }
    }
}
