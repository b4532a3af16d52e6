/*
 * A MaterialButton with a gradient background and a loading mode in which its icon, compound
 * drawables and text are hidden while a loading drawable is drawn in the centre. The XML
 * constructors read styled attributes that choose primary or secondary colors, corner radius, link
 * accessibility and a suspended background. setLoadingState(true) saves and clears the content,
 * and then onDraw keeps posting frames to animate the drawable until setLoadingState(false)
 * restores the content. Drawables that implement Animatable are started directly. Other drawables
 * get their level driven by a repeating fade animation.
 */
package com.pelvinex.mobileEnablement.ui.button

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.core.view.ViewCompat
import com.google.android.material.button.MaterialButton
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.ui.dpToPx
import com.pelvinex.mobileEnablement.ui.dpToPxDouble
import kotlin.math.ceil

/**
 * A MaterialButton that can show a loading drawable in place of its icon and text.
 */
class MepProgressButton : MaterialButton {
    private var isSecondary = false
    /**
     * True only when the loading drawable is not Animatable and loadingAnimation drives its level
     * instead.
     */
    private var animating = false
    private var isLink = false
    private var isLoading = false
    /**
     * Set from the isMepSuspended attribute; when true it replaces the background after all other
     * styling.
     */
    private var isSuspended = false
    /**
     * Reused on every frame to receive the fade animation's current alpha.
     */
    private var transformation = Transformation()
    private var loadingAnimation: Animation? = null
    private var savedIcon: Drawable? = null
    /**
     * Holds the text to put back when loading ends; also refreshed each time loading starts.
     */
    private var savedText: String? = null
    private var savedCompoundDrawables: Array<Drawable?>? = null
    private var loadingDrawable: Drawable? = null
    /**
     * In pixels; 12dp is 36px at 480 dpi.
     */
    private var cornerRadius = 0f

    constructor(context: Context) : super(context) {
        // The corner radius is set before applyBackground, because the gradient drawables copy it
        // when they are built.
        cornerRadius = context.dpToPx(12).toFloat()
        applyBackground()
        loadingDrawable = context.getDrawable(R.drawable.mep_primary_loading_indicator)?.also {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            if (it !is Animatable) {
                loadingAnimation = AlphaAnimation(0f, 1f).apply {
                    repeatMode = Animation.RESTART
                    repeatCount = Animation.INFINITE
                    duration = 1200
                    interpolator = AccelerateInterpolator(0.8f)
                    // A start time of -1 makes the animation start at the first getTransformation
                    // call.
                    startTime = -1 // start now
                }
                animating = true
            }
        }
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(context, attrs)
    }

    /**
     * The order is significant. isSecondary must be known before the default loading drawable,
     * text color and stroke are picked, and cornerRadius must be read before applyBackground runs.
     * The suspended background is set last so it overrides the gradient.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet) {
        var a: TypedArray? = null
        try {
            a = context.obtainStyledAttributes(
                attrs,
                R.styleable.MepProgressButton,
            )
            isSecondary = a.getBoolean(R.styleable.MepProgressButton_isMepSecondary, false)
            isSuspended = a.getBoolean(R.styleable.MepProgressButton_isMepSuspended, false)
            if (a.hasValue(R.styleable.MepProgressButton_mepLoadingDrawable)) {
                loadingDrawable = a.getDrawable(R.styleable.MepProgressButton_mepLoadingDrawable)
            }
            // A drawable given in XML wins; otherwise the default depends on primary or secondary
            // style.
            if (loadingDrawable == null) {
                loadingDrawable = context.getDrawable(
                    if (!isSecondary) {
                        R.drawable.mep_primary_loading_indicator
                    } else {
                        R.drawable.mep_secondary_loading_indicator
                    },
                )
            }
            // The attribute is an integer in dp and is converted to pixels; a missing value means
            // 12dp.
            cornerRadius =
                context.dpToPx(a.getInteger(R.styleable.MepProgressButton_mepButtonCornerRadius, 12)).toFloat()
            isLink = a.getBoolean(R.styleable.MepProgressButton_isMepButtonLink, false)
        } catch (e: UnsupportedOperationException) {
            // attributes that cannot be read are ignored
            e.message
        } finally {
            a?.recycle()
        }

        var overrideBackgroundAttrs: TypedArray? = null
        try {
            overrideBackgroundAttrs = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.background))
            // A resource id of -1 means XML set no android:background, so the built-in gradient is
            // applied; an explicit background is left alone.
            if (overrideBackgroundAttrs.getResourceId(0, -1) == -1) {
                applyBackground()
            }
        } catch (e: UnsupportedOperationException) {
            e.message
        } finally {
            overrideBackgroundAttrs?.recycle()
        }

        var overrideTextColorAttrs: TypedArray? = null
        try {
            overrideTextColorAttrs = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textColor))
            // As with the background, the default text color is applied only when the layout gives
            // no textColor.
            if (overrideTextColorAttrs.getResourceId(0, -1) == -1) {
                setTextColor(
                    context.getColor(
                        if (isSecondary) {
                            R.color.secondary_button_text_color
                        } else {
                            R.color.primary_button_text_color
                        },
                    ),
                )
            }
        } catch (e: UnsupportedOperationException) {
            e.message
        } finally {
            overrideTextColorAttrs?.recycle()
        }
        if (isSuspended) {
            setBackgroundResource(R.drawable.mep_bg_reactivate_button_onpress)
        }

        savedText = text.toString()
        loadingDrawable?.let {
            // Bounds start at the origin with intrinsic size; onDraw translates the canvas to
            // place the drawable.
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            if (it !is Animatable) {
                loadingAnimation = AlphaAnimation(0f, 1f).apply {
                    repeatMode = Animation.RESTART
                    repeatCount = Animation.INFINITE
                    duration = 1200
                    interpolator = AccelerateInterpolator(0.8f)
                    startTime = -1 // start now
                }
                animating = true
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Outside loading only the normal button content is drawn.
        if (!isLoading) return
        val dl: Drawable? = loadingDrawable
        if (dl != null) {
            canvas.save()
            // Centers the drawable; for example width 300 and a 48px minimum width give an x
            // offset of 150 - 24 = 126.
            canvas.translate(
                (width / 2 - dl.minimumWidth / 2).toFloat(),
                (height / 2 - dl.minimumHeight / 2).toFloat(),
            )
            dl.draw(canvas)
            canvas.restore()
            if (dl is Animatable) {
                if (!dl.isRunning) dl.start()
                // Requests another frame each draw so the animatable drawable keeps running while
                // loading lasts.
                ViewCompat.postInvalidateOnAnimation(this@MepProgressButton)
            }
            if (animating) {
                loadingAnimation?.getTransformation(drawingTime, transformation)
                // the fade animation's alpha drives the drawable's level
                try {
                    // Alpha runs 0..1 and level runs 0..10000, so alpha 0.5 sets level 5000.
                    dl.level = (transformation.alpha * 10000).toInt()
                } catch (e: Exception) {}
                ViewCompat.postInvalidateOnAnimation(this@MepProgressButton)
            }
        }
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Link buttons get a content description of their text plus ", link".
        if (isLink) {
            info.className = ""
            val linkDescription = getText().toString() + ", link"
            info.setContentDescription(linkDescription)
        }
    }

    private fun restoreOriginalContent() {
        setIcon(savedIcon)
        if (savedCompoundDrawables != null) {
            val d = savedCompoundDrawables
            // The four saved drawables are start, top, end and bottom, in the order
            // compoundDrawables returned them.
            setCompoundDrawablesWithIntrinsicBounds(d!![0], d[1], d[2], d[3])
        }
        setText(savedText)
    }

    private fun saveAndClearContent() {
        savedIcon = icon
        setIcon(null)
        // A copy is kept, so clearing the view's compound drawables does not empty the saved
        // array.
        savedCompoundDrawables = compoundDrawables.copyOf(4)
        setCompoundDrawables(null, null, null, null)
        savedText = text.toString()
        text = ""
    }

    fun setLoadingState(state: Boolean) {
        // Repeated calls with the same state return early, so saved content is not overwritten by
        // the cleared state.
        if (isLoading == state) {
            return
        }
        if (state) {
            saveAndClearContent()
        } else {
            (loadingDrawable as? Animatable)?.stop()
            restoreOriginalContent()
        }
        isLoading = state
        // While loading, the button shows its pressed background and cannot be clicked; ending
        // loading reverses both.
        isPressed = state
        isEnabled = !state
        isClickable = !state
    }

    private fun applyBackground() {
        // Only secondary buttons get a stroke, rounded up to whole pixels: 0.3dp at 480 dpi is
        // 0.9, which becomes 1px.
        val strokeWidth = if (isSecondary) {
            ceil(context.dpToPxDouble(0.3f)).toInt()
        } else {
            0
        }
        val primaryStart = if (isSecondary) R.color.mep_white else R.color.mep_blue_00
        val primaryEnd = if (isSecondary) R.color.mep_white else R.color.mep_medium_blue
        val pressedGradientColor = if (isSecondary) R.color.mep_white else R.color.mep_blue_5a
        val disabledColor = R.color.mep_grey_c2
        val enabledBackground = createGradientDrawable(
            primaryStart,
            primaryEnd,
            cornerRadius,
            strokeWidth,
            disabledColor,
        )
        val disabledBackground = createGradientDrawable(
            pressedGradientColor,
            pressedGradientColor,
            cornerRadius,
            strokeWidth,
            disabledColor,
        )
        val selector = StateListDrawable()
        // The pressed, focused and selected states all use the flat pressed-color drawable. The
        // stateless entry is added last because a StateListDrawable picks the first match, and an
        // empty state set matches any state.
        selector.addState(intArrayOf(android.R.attr.state_pressed), disabledBackground)
        selector.addState(intArrayOf(android.R.attr.state_focused), disabledBackground)
        selector.addState(intArrayOf(android.R.attr.state_selected), disabledBackground)
        selector.addState(intArrayOf(), enabledBackground)
        background = selector
    }

    private fun createGradientDrawable(
        gradientStartColor: Int,
        gradientEndColor: Int,
        cornerRadius: Float,
        strokeWidth: Int,
        strokeColor: Int,
    ): GradientDrawable {
        val colors = intArrayOf(context.getColor(gradientStartColor), context.getColor(gradientEndColor))
        // Colors run from bottom-left to top-right; the stroke uses the grey color.
        return GradientDrawable(GradientDrawable.Orientation.BL_TR, colors).apply {
            this.cornerRadius = cornerRadius
            setStroke(strokeWidth, context.getColor(strokeColor))
        }
    }
}
