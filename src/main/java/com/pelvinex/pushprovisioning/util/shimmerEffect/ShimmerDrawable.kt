/*
 * Paints a moving gradient band over its bounds, moved either by a ValueAnimator or by a progress
 * value set from outside. setConfig stores the settings, picks the Porter-Duff mode, rebuilds the
 * shader for the current bounds and recreates the animator. onBoundsChange rebuilds the shader
 * again and may auto-start the animator. Each animator frame only invalidates; draw then reads the
 * progress, rotates the shader's local matrix by the configured angle, shifts it along the
 * configured direction and fills the bounds. The animator only starts while a Drawable callback is
 * attached.
 */
package com.pelvinex.pushprovisioning.util.shimmerEffect

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

internal class ShimmerDrawable : Drawable() {
    private val paint: Paint = Paint()
    /**
     * Copy of the bounds made in onBoundsChange and used by draw, while updateShader reads
     * getBounds() directly.
     */
    private val bounds: Rect = Rect()
    private val matrix: Matrix = Matrix()
    /**
     * Keeping a single listener instance lets createAnimator attach it to every new animator after
     * clearing the old one.
     */
    private val updateListener = ValueAnimator.AnimatorUpdateListener(::onAnimationUpdate)
    private var animator: ValueAnimator? = null
    private var config: DynamicRegistrationRequest? = null

    // A negative value means the animator's current value drives the shimmer.
    private var progress: Float = -1f
    /**
     * Only invalidates; draw reads animatedValue itself, so each frame shows the latest value.
     */
    private fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        invalidateSelf()
    }

    init {
        paint.isAntiAlias = true
    }

    /**
     * A null config leaves the previous xfermode, shader and animator in place, because
     * updateShader and createAnimator both return early on null. DST_IN keeps the existing content
     * only where the gradient is opaque, which is used when the config is a mask. SRC_IN draws the
     * gradient only where content already exists.
     */
    fun setConfig(config: DynamicRegistrationRequest?) {
        this.config = config
        if (config != null) {
            val porterDuffMode =
                if (config.isMask()) PorterDuff.Mode.DST_IN else PorterDuff.Mode.SRC_IN
            paint.xfermode = PorterDuffXfermode(porterDuffMode)
        }
        updateShader()
        createAnimator()
        invalidateSelf()
    }

    fun startAnimation() {
        val valueAnimator = animator
        // Without a callback, invalidateSelf has no one to notify, so frames would never be
        // redrawn.
        if (valueAnimator != null && !isAnimating() && callback != null) {
            valueAnimator.start()
        }
    }

    fun stopAnimation() {
        val valueAnimator = animator
        if (valueAnimator != null && isAnimating()) {
            valueAnimator.cancel()
        }
    }

    /**
     * isStarted is also true during the start delay, before any value has changed.
     */
    fun isAnimating(): Boolean {
        val valueAnimator = animator
        return valueAnimator != null && valueAnimator.isStarted
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        this.bounds.set(bounds)
        updateShader()
        startIfAutoStart()
    }

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}

    /**
     * The value is capped at 1. A negative value is stored only when the current progress is
     * non-negative, which hands control back to the animator. For example, 0.3 followed by -1
     * stores -1, but -1 followed by -0.5 is ignored.
     */
    fun setProgress(progress: Float) {
        if (progress.compareTo(this.progress) != 0) {
            if (progress >= 0f || this.progress >= 0f) {
                this.progress = min(progress, 1f)
                invalidateSelf()
            }
        }
    }

    override fun draw(canvas: Canvas) {
        if (config == null || paint.shader == null) {
            return
        }

        // With 20° (tan ≈ 0.364) and 100x50 bounds, translateWidth = 100 + 0.364·50 ≈ 118.2. The
        // band therefore travels from about -118.2 to +118.2, starting fully off one side and
        // ending fully off the other.
        val tiltTan = kotlin.math.tan(Math.toRadians(config!!.getAngle().toDouble())).toFloat()
        val translateHeight = bounds.height() + tiltTan * bounds.width()
        val translateWidth = bounds.width() + tiltTan * bounds.height()

        var prog = progress
        if (prog < 0) {
            // The animated value can go above 1, because createAnimator extends its range by
            // repeatDelay/duration. During that extra part the band moves past the far edge, which
            // produces the pause between sweeps.
            prog = animator?.let { it.animatedValue as Float } ?: 0f
        }

        var dx = 0f
        var dy = 0f
        // Any unrecognised direction sweeps left to right.
        when (config!!.getDirection()) {
            DynamicRegistrationRequest.AppInfoContract.Direction.leftToRight() -> {
                dx = lerp(-translateWidth, +translateWidth, prog)
            }

            DynamicRegistrationRequest.AppInfoContract.Direction.rightToLeft() -> {
                dx = lerp(+translateWidth, -translateWidth, prog)
            }

            DynamicRegistrationRequest.AppInfoContract.Direction.topToBottom() -> {
                dy = lerp(-translateHeight, +translateHeight, prog)
            }

            DynamicRegistrationRequest.AppInfoContract.Direction.bottomToTop() -> {
                dy = lerp(+translateHeight, -translateHeight, prog)
            }

            else -> {
                dx = lerp(-translateWidth, +translateWidth, prog)
            }
        }
        // The rotation is set first and the translation is applied after it, so dx and dy move the
        // band along the canvas axes rather than the rotated ones.
        matrix.reset()
        matrix.setRotate(
            config!!.getAngle(), bounds.width() / 2f, bounds.height() / 2f
        )
        matrix.postTranslate(dx, dy)

        paint.shader.setLocalMatrix(matrix)
        canvas.drawRect(bounds, paint)
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        val config = this.config
        return if (config != null && (config.isOpaque() || config.isMask())) {
            PixelFormat.TRANSLUCENT
        } else {
            PixelFormat.OPAQUE
        }
    }

    private fun createAnimator() {
        // Whether the old animator was running is recorded before it is cancelled, so the new one
        // resumes in the same state.
        val config = this.config ?: return
        var started = false
        animator?.let {
            started = it.isStarted
            it.cancel()
            it.removeAllUpdateListeners()
        }

        // With duration 1000 and repeatDelay 500, the value runs from 0 to 1.5 over 1500 ms. At
        // the linear rate that is 1 per 1000 ms, so the visible sweep lasts exactly the configured
        // duration and the last 500 ms form the delay.
        val animator =
            ValueAnimator.ofFloat(0f, 1f + config.getRepeatDelay().toFloat() / config.getDuration())
        this.animator = animator
        animator.interpolator = LinearInterpolator()
        animator.repeatMode = config.getRepeatMode()
        animator.startDelay = config.getStartDelay()
        animator.repeatCount = config.getRepeatCount()
        animator.duration = config.getDuration() + config.getRepeatDelay()
        animator.addUpdateListener(updateListener)
        if (started) {
            animator.start()
        }
    }

    /**
     * Called from onBoundsChange; does nothing if the animator is missing or already started, if
     * autoStart is off, or if there is no callback.
     */
    fun startIfAutoStart() {
        val animator = this.animator
        if (animator == null || animator.isStarted) {
            return
        }

        val config = this.config
        if (config != null && config.isAutoStart() && callback != null) {
            animator.start()
        }
    }

    /**
     * With zero width or height the method returns and keeps the previous shader. The linear
     * gradient runs from the origin along x, or along y for vertical directions. For radial,
     * 200x100 gives a radius of 200/√2 ≈ 141.4 centred at (100, 50).
     */
    private fun updateShader() {
        val bounds = getBounds()
        val boundsWidth = bounds.width()
        val boundsHeight = bounds.height()
        if (boundsWidth == 0 || boundsHeight == 0) {
            return
        }
        val config = this.config ?: return
        val width: Int = config.resolveWidth(boundsWidth)
        val height: Int = config.resolveHeight(boundsHeight)
        val shader: Shader = when (config.getGradientType()) {
            DynamicRegistrationRequest.GradientType.Kind.linear() -> {
                val vertical = config.getDirection() == DynamicRegistrationRequest.AppInfoContract.Direction.topToBottom() || config.getDirection() == DynamicRegistrationRequest.AppInfoContract.Direction.bottomToTop()
                val endX = if (vertical) 0 else width
                val endY = if (vertical) height else 0
                LinearGradient(
                    0f, 0f, endX.toFloat(), endY.toFloat(),
                    config.getColors(), config.getPositions(), Shader.TileMode.CLAMP
                )
            }

            DynamicRegistrationRequest.GradientType.Kind.radial() -> {
                val radius = (max(width, height) / sqrt(2.0)).toFloat()
                RadialGradient(
                    width / 2f, height / 2f, radius,
                    config.getColors(), config.getPositions(), Shader.TileMode.CLAMP
                )
            }

            else -> {
                val vertical = config.getDirection() == DynamicRegistrationRequest.AppInfoContract.Direction.topToBottom() || config.getDirection() == DynamicRegistrationRequest.AppInfoContract.Direction.bottomToTop()
                val endX = if (vertical) 0 else width
                val endY = if (vertical) height else 0
                LinearGradient(
                    0f, 0f, endX.toFloat(), endY.toFloat(),
                    config.getColors(), config.getPositions(), Shader.TileMode.CLAMP
                )
            }
        }
        paint.shader = shader
    }

    /**
     * For example, lerp(-118, 118, 0.25) = -118 + 0.25·236 = -59.
     */
    private fun lerp(start: Float, stop: Float, fraction: Float): Float {
        return start + fraction * (stop - start)
    }
}
