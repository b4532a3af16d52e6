package com.pelvinex.pushprovisioning.util.shimmerEffect

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

/** A layout that sweeps a shimmer highlight over its children while content loads. */
class ShimmerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val contentPaint = Paint()
    private val shimmerDrawable = ShimmerDrawable()
    private var showShimmer = true

    init {
        setWillNotDraw(false)
        shimmerDrawable.callback = this
        setLayerType(LAYER_TYPE_HARDWARE, contentPaint)
        shimmerDrawable.setConfig(DynamicRegistrationRequest())
    }

    fun startShimmer() {
        shimmerDrawable.startAnimation()
    }

    fun stopShimmer() {
        shimmerDrawable.stopAnimation()
    }

    fun isShimmerStarted(): Boolean = shimmerDrawable.isAnimating()

    fun showShimmer(startShimmer: Boolean) {
        showShimmer = true
        if (startShimmer) {
            startShimmer()
        }
        invalidate()
    }

    fun hideShimmer() {
        stopShimmer()
        showShimmer = false
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        shimmerDrawable.setBounds(0, 0, width, height)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        shimmerDrawable.startIfAutoStart()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopShimmer()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (showShimmer) {
            shimmerDrawable.draw(canvas)
        }
    }

    override fun verifyDrawable(who: Drawable): Boolean = super.verifyDrawable(who) || who === shimmerDrawable
}
