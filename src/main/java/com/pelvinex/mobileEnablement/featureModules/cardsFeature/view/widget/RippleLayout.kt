/*
 * Draws a looping ripple: a centred circle whose radius and a second float property animate
 * together until stopped. Construction reads the RippleLayout styled attributes, configures one
 * shared Paint, adds a RippleCircle child sized for the largest radius, then builds an AnimatorSet
 * aimed at that child, in that order. startRipple and stopRipple toggle the set and the child's
 * visibility, guarded by the running flag. The string that chooses the paint style and the
 * animated property names come from the companion's decrypt, which finds its per-round helpers by
 * reflection through ReflectionCache.
 */
package com.pelvinex.mobileEnablement.featureModules.cardsFeature.view.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ExpandableListView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.pelvinex.android.vdca.app.core.CheckoutViewModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R

import java.lang.reflect.Method

class RippleLayout(
    context: Context?,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    /**
     * The child draws with this same instance, so whatever configurePaint sets is what the circle
     * uses.
     */
    private val paint: Paint = Paint()
    private val animatorSet: AnimatorSet = AnimatorSet()
    private lateinit var circleView: RippleCircle
    private var running = false

    /**
     * The three setup calls must keep their order: the circle needs the configured paint, and the
     * animators target circleView, which addCircleView assigns. If context, theme or the typed
     * array is null, nothing is built and circleView stays unassigned, so startRipple would then
     * throw.
     */
    init {
        if (context != null) {
            val theme = context.theme
            if (theme != null) {
                val ta = theme.obtainStyledAttributes(
                    attrs,
                    R.styleable.RippleLayout,
                    0, 0
                )
                if (ta != null) {
                    try {
                        val rippleColor = ta.getColor(
                            R.styleable.RippleLayout_rippleColor,
                            ContextCompat.getColor(context, android.R.color.holo_blue_bright)
                        )
                        // measuredWidth is still 0 during construction, so without the startRadius
                        // and endRadius attributes both radii default to 0 (0 shl 1 is 0).
                        val startRadius =
                            ta.getDimension(R.styleable.RippleLayout_startRadius, measuredWidth.toFloat())
                        val endRadius = ta.getDimension(
                            R.styleable.RippleLayout_endRadius,
                            (measuredWidth shl 1).toFloat()
                        )
                        val strokeWidth =
                            ta.getDimension(
                                R.styleable.RippleLayout_borderStrokeWidth,
                                4.0f
                            )
                        val duration =
                            ta.getInteger(R.styleable.RippleLayout_animDuration, 1000)
                        // A missing rippleType falls back to a decoded string; configurePaint
                        // compares type to decide between fill and stroke.
                        val type = ta.getString(R.styleable.RippleLayout_rippleType)
                            ?: decrypt("", 1 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).intern()
                        configurePaint(rippleColor, type, strokeWidth)
                        addCircleView(endRadius, startRadius, strokeWidth)
                        buildAnimations(startRadius, endRadius, duration)
                    } finally {
                        // Recycling in finally frees the typed array even when a read or setup
                        // step throws.
                        ta.recycle()
                    }
                }
            }
        }
    }

    private fun configurePaint(
        rippleColor: Int,
        type: String,
        strokeWidth: Float
    ) {
        paint.apply {
            color = rippleColor
            isAntiAlias = true
            // Only a type equal to the decoded string gives a stroked ring of the given width; any
            // other value gives a filled disc with zero stroke.
            if (type != decrypt("", 1 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).intern()) {
                style = Paint.Style.FILL
                this.strokeWidth = 0f
                return@apply
            }
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
        }
    }

    private fun addCircleView(
        endRadius: Float,
        startRadius: Float,
        strokeWidth: Float
    ) {
        // The child is a square of twice the truncated (endRadius + strokeWidth): endRadius 40.5f
        // with stroke 4f gives 44 shl 1 = 88 px, so the largest circle and its stroke fit around
        // the centre.
        val circleParams = LayoutParams(
            (endRadius + strokeWidth).toInt() shl 1,
            (endRadius + strokeWidth).toInt() shl 1
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        }
        circleView = RippleCircle(context, paint, startRadius)
        addView(circleView, circleParams)
        circleView.apply {
            visibility = View.INVISIBLE
        }
    }

    private fun buildAnimations(
        startRadius: Float,
        endRadius: Float,
        duration: Int
    ) {
        // ObjectAnimator.ofFloat finds a setter on RippleCircle from the property name, so each
        // decoded name must match a float setter, its own setRadius or one inherited from View.
        val radiusAnimator = getObjectAnimator(
            decrypt("", SystemClock.currentThreadTimeMillis().compareTo(-1L) + 5).intern(),
            startRadius, endRadius
        ).apply {
            // Both children repeat forever, so the set never finishes by itself; only stopRipple
            // ends it.
            repeatCount = ObjectAnimator.INFINITE
        }

        val alphaAnimator = getObjectAnimator(
            decrypt("", SystemClock.currentThreadTimeMillis().compareTo(-1L) + 4).intern(),
            1f,
            0f
        ).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        // The set's duration overrides each child's, so both run one cycle per duration
        // milliseconds (1000 by default) under the shared interpolator.
        animatorSet.run {
            this.duration = duration.toLong()
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(radiusAnimator, alphaAnimator)
        }
    }

    /**
     * Needs circleView assigned, which holds because buildAnimations runs after addCircleView.
     */
    private fun getObjectAnimator(propertyName: String, vararg values: Float): ObjectAnimator {
        return ObjectAnimator.ofFloat(
            circleView,
            propertyName,
            *values
        )
    }

    fun startRipple() {
        if (!running) {
            circleView.visibility = View.VISIBLE
            animatorSet.start()
            running = true
        }
    }

    fun stopRipple() {
        if (running) {
            // end() jumps the animators to their end values before the child is hidden; a later
            // startRipple replays from the start values.
            animatorSet.end()
            circleView.visibility = View.INVISIBLE
            running = false
        }
    }

    internal class RippleCircle(context: Context, private val paint: Paint, initialRadius: Float) :
        View(context) {
        private var radius: Float = initialRadius

        /**
         * Called by the radius animator on each frame; invalidate schedules onDraw with the new
         * value.
         */
        fun setRadius(radius: Float) {
            this.radius = radius
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            // The centre uses integer halves, so an odd width or height puts it half a pixel left
            // or up.
            canvas.drawCircle(
                (width / 2).toFloat(),
                (height / 2).toFloat(),
                radius,
                paint
            )
        }
    }

    companion object {
        @JvmField
        var lookupBytes: ByteArray? = ByteArray(0)

        @JvmField
        val lookupSeed: Int = 130

        /**
         * The shift keys enter each round as toInt().toChar() of their code xor a 64-bit constant,
         * keeping only the low 16 bits; the mix keys reach the helper as plain ints.
         */
        private val secondMixKey = '\ufa95'
        private val firstShiftKey = '\u9da7'
        private val firstMixKey = '\uacd5'
        private val secondShiftKey = '\u9484'

        init {
            ExpandableListView.getPackedPositionType(0L)
            AndroidCharacter.getMirror('0')
        }

        /** Restores a string protected by the build's string encryption. */
        private fun decrypt(source: String, length: Int): String {
            // Input is read two chars at a time, so its length must be even; each pair runs 16
            // rounds and is written back at the same positions, and length must not exceed input
            // size.
            val input = source.toCharArray()
            val cursor = CheckoutViewModel()
            val output = CharArray(input.size)
            cursor.position = 0
            val block = CharArray(2)
            while (cursor.position < input.size) {
                block[0] = input[cursor.position]
                block[1] = input[cursor.position + 1]
                // sum starts at 58224 and drops by 40503 per round, reaching 58224 - 16 * 40503 =
                // -589824 after the last one.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val right = block[1]
                    val left = block[0]
                    // The left char's code plus sum, xored with its code shifted left 4 plus a
                    // key, and its code shifted right 5, go with the right char to the helper,
                    // which returns the new right char.
                    val leftMix = (left.code + sum) xor ((left.code shl 4) +
                            (firstShiftKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val leftShifted = left.code ushr 5
                    val newRight: Char
                    try {
                        val roundArgs = arrayOf<Any?>(right.code, leftMix, leftShifted, firstMixKey.code)
                        // The helper Method is looked up once and stored under this key; the
                        // left-half step reads the same key, so both steps reuse it afterwards.
                        var roundMethod = ReflectionCache.methodCache[430886635]
                        if (roundMethod == null) {
                            val helperClass = ReflectionCache.loadClass(
                                35 - TextUtils.indexOf("", ""),
                                1499 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                (17037 - Gravity.getAbsoluteGravity(0, 0)).toChar()
                            ) as Class<*>
                            roundMethod = helperClass.getMethod(
                                methodName(0, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[430886635] = roundMethod
                        }
                        newRight = (roundMethod as Method).invoke(null, *roundArgs) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps a helper's exception in InvocationTargetException,
                        // so rethrowing the cause gives callers the helper's own exception.
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val currentLeft = block[0]
                    // Mirrors the step above: the new right char is mixed with secondShiftKey, and
                    // the helper, given the current left char and secondMixKey, returns the new
                    // left char.
                    val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) +
                            (secondShiftKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val rightShifted = newRight.code ushr 5
                    val newLeft: Char
                    try {
                        val roundArgs = arrayOf<Any?>(currentLeft.code, rightMix, rightShifted, secondMixKey.code)
                        var roundMethod = ReflectionCache.methodCache[430886635]
                        if (roundMethod == null) {
                            val helperClass = ReflectionCache.loadClass(
                                35 - View.MeasureSpec.getMode(0),
                                -16775717 - Color.rgb(0, 0, 0),
                                ((ViewConfiguration.getEdgeSlop() shr 16) + 17037).toChar()
                            ) as Class<*>
                            roundMethod = helperClass.getMethod(
                                methodName(0, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[430886635] = roundMethod
                        }
                        newLeft = (roundMethod as Method).invoke(null, *roundArgs) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                    round++
                }
                output[cursor.position] = block[0]
                output[cursor.position + 1] = block[1]
                // Apart from the reset to 0, cursor.position changes here only through this
                // reflected call, which gets cursor as both arguments, so the loop ends only once
                // that call has moved it to the input size.
                try {
                    val cursorArgs = arrayOf<Any?>(cursor, cursor)
                    var cursorMethod = ReflectionCache.methodCache[665901706]
                    if (cursorMethod == null) {
                        val helperClass = ReflectionCache.loadClass(
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                            (ViewConfiguration.getScrollBarSize() shr 8) + 1499,
                            ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 17037).toChar()
                        ) as Class<*>
                        cursorMethod = helperClass.getMethod(
                            methodName(0, 0, 1),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[665901706] = cursorMethod
                    }
                    (cursorMethod as Method).invoke(null, *cursorArgs)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(output, 0, length)
        }

        /**
         * Builds b * 3 + 1 chars, each the previous value minus lookupBytes[index], starting at
         * 104 - b2 and index b1 * 4 + 4. With b = 0, as in every call here, size is 1, so one char
         * is stored and lookupBytes is never read: b2 of 0 and 1 give codes 104 and 103.
         */
        private fun methodName(b: Int, b1: Int, b2: Int): String {
            var index = (b1 * 4) + 4
            val bytes = lookupBytes
            var value = 104 - b2
            val size = (b * 3) + 1
            val result = ByteArray(size)
            val last = size - 1
            var position = 0
            // With a null array, the start value is reduced by index and index moves up one before
            // the first byte is stored.
            if (bytes == null) {
                val next = index + 1
                value = -index + value
                index = next
            }
            while (true) {
                result[position] = value.toByte()
                if (position == last) {
                    // Each byte becomes one char with a zero high byte
                    return String(result, Charsets.ISO_8859_1)
                }
                value = -bytes!![index] + value
                index++
                position++
            }
        }
    }
}
