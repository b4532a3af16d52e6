package com.pelvinex.pushprovisioning.util.shimmerEffect

import android.animation.ValueAnimator
import android.graphics.Color
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** How a [ShimmerDrawable] draws its sweeping highlight: direction, gradient, colours and timing. */
internal class DynamicRegistrationRequest {

    object AppInfoContract {
        object Direction {
            fun leftToRight(): Int = 0
            fun topToBottom(): Int = 1
            fun rightToLeft(): Int = 2
            fun bottomToTop(): Int = 3
        }
    }

    object GradientType {
        object Kind {
            fun linear(): Int = 0
            fun radial(): Int = 1
        }
    }

    private val positions = FloatArray(4)
    private val colors = IntArray(4)

    private var direction = AppInfoContract.Direction.leftToRight()
    private var gradientType = GradientType.Kind.linear()
    private var highlightColor = Color.WHITE
    private var baseColor = 0x4cffffff
    private var fixedWidth = 0
    private var fixedHeight = 0
    private var widthRatio = 1f
    private var heightRatio = 1f
    private var intensity = 0f
    private var dropoff = 0.5f
    private var angle = 20f
    private var autoStart = true
    private var mask = true
    private var repeatCount = ValueAnimator.INFINITE
    private var repeatMode = ValueAnimator.RESTART
    private var duration = 1000L
    private var repeatDelay = 0L
    private var startDelay = 0L

    init {
        updateColors()
        updatePositions()
    }

    fun getDirection(): Int = direction

    fun getGradientType(): Int = gradientType

    fun getColors(): IntArray = colors

    fun getPositions(): FloatArray = positions

    fun getAngle(): Float = angle

    fun isMask(): Boolean = mask

    fun isOpaque(): Boolean = Color.alpha(baseColor) == 255

    fun isAutoStart(): Boolean = autoStart

    fun getRepeatCount(): Int = repeatCount

    fun getRepeatMode(): Int = repeatMode

    fun getDuration(): Long = duration

    fun getRepeatDelay(): Long = repeatDelay

    fun getStartDelay(): Long = startDelay

    fun resolveWidth(width: Int): Int = if (fixedWidth > 0) fixedWidth else (widthRatio * width).roundToInt()

    fun resolveHeight(height: Int): Int = if (fixedHeight > 0) fixedHeight else (heightRatio * height).roundToInt()

    private fun updateColors() {
        if (gradientType == GradientType.Kind.radial()) {
            colors[0] = highlightColor
            colors[1] = highlightColor
            colors[2] = baseColor
            colors[3] = baseColor
        } else {
            colors[0] = baseColor
            colors[1] = highlightColor
            colors[2] = highlightColor
            colors[3] = baseColor
        }
    }

    private fun updatePositions() {
        if (gradientType == GradientType.Kind.radial()) {
            positions[0] = 0f
            positions[1] = min(intensity, 1f)
            positions[2] = min(intensity + dropoff, 1f)
            positions[3] = 1f
        } else {
            positions[0] = max((1f - intensity - dropoff) / 2f, 0f)
            positions[1] = max((1f - intensity - 0.001f) / 2f, 0f)
            positions[2] = min((1f + intensity + 0.001f) / 2f, 1f)
            positions[3] = min((1f + intensity + dropoff) / 2f, 1f)
        }
    }
}
