/*
 * Plays a card-reveal sequence: it strokes paths built from an SVG resource across the view, and
 * it animates a card, a glow and an overlay image view that callers hand in. Callers pass those
 * views with setImageResources or setSvgResource. onSizeChanged then builds paths for the content
 * box on a background thread and publishes them under pathLock; setPhase cuts each path to a
 * fraction of its length, and onDraw strokes what is left. startSequence starts a 1.5 s animator,
 * posts animateReveal for 1.5 s later, and when the animator ends it chains a 200 ms animation
 * whose listener hides the view. Property names and the thread name are rebuilt at runtime by
 * helpers looked up by reflection and cached in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.success.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.AudioTrack
import android.os.Handler
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ExpandableListView
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vmcp.views.RoundedCardArtView
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import kotlin.math.sign

class CardAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr)
{
    /**
     * Static helpers used by posted Runnables and by the reflective string routines; each receives
     * the view explicitly.
     */
    companion object {
        @JvmField
        val nameTable: ByteArray? = ByteArray(0)
        const val NAME_TABLE_TAG = 81

        private val decodeKey: Int = -924602584
        private val decodeSeed: Int = -1988073146
        private val encodedShorts: ShortArray? = null
        private val decodeMask: Int = 105033693
        private val encodedBytes: ByteArray? = ByteArray(0)
        /**
         * Encoded values are widened to Long, XORed with this key and cut back to Int, Short or
         * Byte, so only the low 8 or 16 bits of the key affect a byte or short entry.
         */
        private val XOR_KEY: Long = 0xb6f9e624c8e3af4auL.toLong()

        private val TAG: String = CardAnimationView::class.java.name

        /**
         * Runs from the Runnable posted by scheduleReveal. It makes the card visible and on top,
         * starts the glow with dimCard, and starts the card entry, all over the same duration; a
         * null glow or card is skipped.
         */
        @JvmStatic
        private fun revealCards(view: CardAnimationView, duration: Long) {
            view.cardView?.apply {
                visibility = View.VISIBLE
                bringToFront()
            }

            view.glowView?.apply {
                visibility = View.VISIBLE
                view.dimCard(this, duration)
            }

            // animateCardIn returns early on null, so it sits outside the null-safe block.
            view.animateCardIn(view.cardView, duration)
        }

        /**
         * Card entry runs a fixed 2000 ms while the glow runs 1000 ms; the overlay shake is queued
         * only when a card view exists.
         */
        @JvmStatic
        private fun animateReveal(view: CardAnimationView) {
            view.cardView?.also {
                it.bringToFront()
                it.visibility = View.VISIBLE
                view.animateCardIn(it, 2000)
                // Handler() binds to the calling thread's Looper; this runs inside the Runnable
                // posted by startSequence, so the shake lands on that same thread 1000 ms into the
                // card entry.
                Handler().postDelayed({ startOverlayShake(view) }, 1000L)
            }
            view.glowView?.also { view.dimCard(it, 1000) }
        }

        private fun startOverlayShake(view: CardAnimationView) {
            view.playOverlayShake()
        }

        /**
         * Runs on revealThread. The size handed to the renderer is the content box, e.g. w 1080
         * with 20 px padding each side gives 1040.
         */
        @JvmStatic
        private fun computePaths(view: CardAnimationView, width: Int, height: Int) {
            view.pathBuilder.loadSvg(view.context, view.resourceId)
            // Only the swap of the list is locked, so onDraw and setPhase see either the old list
            // or the new one, never a half-assigned field, while the SVG loading above stays
            // outside the lock.
            synchronized(view.pathLock) {
                view.wavePaths = view.pathBuilder.renderToPaths(width - view.paddingLeft - view.paddingRight, height - view.paddingTop - view.paddingBottom)
            }
        }

        // Builds a short helper method name from the name table.
        @JvmStatic
        private fun decodeLiteral(shift: Byte, keyOffset: Short, xorMask: Short, out: Array<Any?>) {
            val bytes = nameTable
            // Output length is 1 - 3*shift; every call in this class passes 0, so the result is
            // one character and the loop returns on its first pass without reading the table.
            val size = 1 - shift * 3
            var pos = xorMask + 108
            // key is incremented before each table read, so the first byte read is at index 4 -
            // 2*keyOffset.
            var key = 3 - keyOffset * 2
            val arr = ByteArray(size)
            val last = size - 1
            var idx = 0
            // Without a table the start value becomes last - key instead of xorMask + 108.
            if (bytes == null) {
                pos = last + -key
            }
            while (true) {
                key++
                arr[idx] = pos.toByte()
                if (idx == last) {
                    // Each byte is read as unsigned 0–255 and used directly as a char code.
                    out[0] = String(CharArray(size) { (arr[it].toInt() and 0xff).toChar() })
                    return
                }
                // Each next character is the previous value minus the next table byte.
                val b = bytes!![key]
                idx++
                pos += -b
            }
        }

        // Decodes an obfuscated string; the helper methods are resolved reflectively and cached.
        @JvmStatic
        private fun decodeString(start: Int, offset: Short, mask: Byte, seed: Int, position: Int, out: Array<Any?>) {
            // state carries index, current, previous and counter; the helper called further down
            // receives it, and its current char is appended right after that call.
            val state = DecodeState4()
            val sb = StringBuilder()
            // count is the result of a static (int, int) helper applied to start and decodeKey; -1
            // means the length must be read from the encoded tables instead.
            var count: Int = try {
                // The Method is looked up once per cache key and reused afterwards; the lookup
                // further down stores the same signature under the same key.
                var method = ReflectionCache.methodCache.get(-1761808452)
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    method = (ReflectionCache.loadClass(MotionEvent.axisFromString("") + 36,
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1713,
                        (12250 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, start, decodeKey) as Int
            } catch (t: Throwable) {
                // Reflective calls wrap thrown errors, so the cause is rethrown when there is one,
                // otherwise the original throwable.
                throw t.cause ?: t
            }
            // fromTable also adds 1 to the start index computed below.
            val fromTable = count == -1
            if (fromTable) {
                // When encodedBytes exists, every byte is passed through a one-argument helper
                // whose method name comes from decodeLiteral.
                var bytes = encodedBytes
                if (bytes != null) {
                    val length = bytes.size
                    val decoded = ByteArray(length)
                    for (i in 0 until length) {
                        val b = bytes[i]
                        val value = try {
                            var method = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0) + 35,
                                    173 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                    (48 - AndroidCharacter.getMirror('0').code).toChar()) as Class<*>
                                val names = arrayOfNulls<Any>(1)
                                decodeLiteral(0, 0, 0, names)
                                method = cls.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, b.toInt()) as Byte
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        decoded[i] = value
                    }
                    // The mapped copy lives only in the local bytes, which then decides which
                    // table supplies the length.
                    bytes = decoded
                }
                // With no byte table the length comes from encodedShorts at position plus the
                // transformed seed.
                if (bytes == null) {
                    // The sum is cut to Short, so the length is in -32768..32767; the byte branch
                    // below cuts to Byte, giving -128..127.
                    count = ((encodedShorts!![position + (decodeSeed.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort()
                            + (decodeKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                } else {
                    val table = encodedBytes
                    val tableIndex = try {
                        var method = ReflectionCache.methodCache.get(-1761808452)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 36,
                                1712 - TextUtils.lastIndexOf("", '0', 0),
                                (12249 - TextUtils.getCapsMode("", 0, 0)).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, position, decodeSeed) as Int
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    count = ((table!![tableIndex].toLong() xor XOR_KEY).toInt().toByte()
                            + (decodeKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                }
            }
            // A count of zero or less skips decoding, and an empty string is returned.
            if (count > 0) {
                // Characters are read backwards from this index through state.index--, starting at
                // position + count - 2 plus the transformed seed.
                state.index = position + count - 2 + (decodeSeed.toLong() xor XOR_KEY).toInt() + (if (fromTable) 1 else 0)
                val appended = try {
                    var method = ReflectionCache.methodCache.get(-2088176149)
                    if (method == null) {
                        val cpuTime = android.os.Process.getElapsedCpuTime()
                        val cls = ReflectionCache.loadClass(cpuTime.sign + 34,
                            TextUtils.getCapsMode("", 0, 0) + 1114,
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()) as Class<*>
                        val names = arrayOfNulls<Any>(1)
                        decodeLiteral(0, 0, 1, names)
                        // The helper takes (Object, int, int, Object) and returns the
                        // StringBuilder that the first character is appended to.
                        method = cls.getMethod(names[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Any::class.java)
                        ReflectionCache.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, state, seed, decodeMask, sb)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                (appended as StringBuilder).append(state.current)
                // previous seeds the running sum that each later character adds to.
                state.previous = state.current
                var bytes = encodedBytes
                if (bytes != null) {
                    val length = bytes.size
                    val decoded = ByteArray(length)
                    for (i in 0 until length) {
                        // Here bytes are XORed with XOR_KEY directly rather than passed through
                        // the reflective helper.
                        decoded[i] = (bytes[i].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    bytes = decoded
                }
                // The choice is made once, and all remaining characters come from the same table.
                val useBytes = bytes != null
                state.counter = 1
                // counter starts at 1 because one character is already appended, so count 3 gives
                // one character from the helper plus two loop passes.
                while (state.counter < count) {
                    if (!useBytes) {
                        val value = (encodedShorts!![state.index--].toLong() xor XOR_KEY).toInt().toShort()
                        // Each character is the previous code plus ((encoded + offset) cut to
                        // Short, XOR mask); e.g. previous 'A' (65), value+offset 2 and mask 0 give
                        // 'C'.
                        state.current = (state.previous.code + ((value + offset).toShort().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedBytes!![state.index--].toLong() xor XOR_KEY).toInt().toByte()
                        // Same delta rule, but the sum is cut to Byte, so each step is in
                        // -128..127 before the XOR.
                        state.current = (state.previous.code + ((value + offset).toByte().toInt() xor mask.toInt())).toChar()
                    }
                    sb.append(state.current)
                    state.previous = state.current
                    state.counter++
                }
            }
            // Callers read the result from out[0] and cast it to String.
            out[0] = sb.toString()
        }
    }

    /**
     * Passed to SvgPathRenderer at construction; the init block sets its width and colour only
     * afterwards, because initializers run in declaration order.
     */
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    /**
     * Replaced as a whole by computePaths on the background thread; every iteration of it happens
     * while pathLock is held.
     */
    private var wavePaths: List<SvgPathRenderer.PathEntry> = ArrayList(0)
    private val pathBuilder: SvgPathRenderer = SvgPathRenderer(strokePaint)

    /**
     * Guards wavePaths and each entry's scratchPath across the builder thread, setPhase and
     * onDraw.
     */
    private val pathLock = Any()
    /**
     * Multiplies phase for the stroke alpha; with the default 10, alpha is full once phase reaches
     * 0.1.
     */
    private var fadeFactor = 0f
    private var durationMs = 0
    /**
     * Added to paddingTop when onDraw translates the canvas.
     */
    private var offsetY = 0f
    private var glowView: ImageView? = null
    private var cardView: RoundedCardArtView? = null
    private var overlayView: ImageView? = null
    /**
     * Selects the scale and offset values returned by getCardScale, getEndScale and
     * getCardOffsetY.
     */
    private var screenHeight = 0
    /**
     * onSizeChanged joins the previous builder before starting a new one, so normally only one
     * builder runs at a time.
     */
    private var revealThread: Thread? = null
    private var resourceId = 0
    private var pulseAnimator: ObjectAnimator? = null
    /**
     * Fraction of each path's length that is drawn; it also drives the alpha in onDraw.
     */
    private var phase: Float = 0f
    /**
     * Multiplies the final alpha; init sets it to 1, so paths draw at the alpha that phase alone
     * gives.
     */
    private var parallax: Float = 0f

    init {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.CardAnimationView, 0, 0)
        try {
            strokePaint.strokeWidth = array.getFloat(R.styleable.StateView_strokeWidth, 5f)
            strokePaint.color = ContextCompat.getColor(context, R.color.white)
            durationMs = array.getInt(R.styleable.CardAnimationView_duration, 1_200)
            fadeFactor = array.getFloat(R.styleable.StateView_fadeFactor, 10.0f)
        } finally {
            // recycle sits in finally so the TypedArray is released even if a read throws.
            array.recycle()
        }
        parallax = 1f
    }

    /**
     * Sets neither overlayView nor resourceId, so after this call alone onSizeChanged builds no
     * paths and the overlay shake does nothing.
     */
    fun setImageResources(cardView: RoundedCardArtView, glowImageView: ImageView) {
        this.cardView = cardView
        this.glowView = glowImageView
        screenHeight = resources.displayMetrics.heightPixels
        DebugLog.printWarning(TAG, "heightPixels $screenHeight")
    }

    /**
     * resId must be above 0 for onSizeChanged to build paths; if it is set after the last size
     * change, no paths exist until the size changes again.
     */
    fun setSvgResource(resId: Int, imageView: RoundedCardArtView, glowImageView: ImageView, overlayImageView: ImageView, screenHeight: Int) {
        resourceId = resId
        cardView = imageView
        glowView = glowImageView
        overlayView = overlayImageView
        this.screenHeight = screenHeight
        DebugLog.printWarning(TAG, "heightPixels $screenHeight")

    }

    /**
     * Handler() needs a Looper on the calling thread, and revealCards runs on that thread after
     * animateAfterMs.
     */
    fun scheduleReveal(revealDurationMs: Long, animateAfterMs: Long) {
        Handler().postDelayed({ revealCards(this, revealDurationMs) }, animateAfterMs)
    }

    /**
     * The view starts invisible, tilted 45° on X and rotated 41°, at getCardScale. It fades in,
     * grows to getEndScale, slides by getCardOffsetY and moves -75 in Z; the tilt and rotation are
     * not animated, so they stay.
     */
    private fun animateCardIn(imageView: View?, durationMs: Long) {
        if (imageView == null) return

        // Camera distance scales with density, e.g. density 2 gives 2 × 1280 × 11 = 28160.
        val _scale = resources.displayMetrics.density * 1280.0f * 11.0f
        imageView.apply {
            cameraDistance = _scale
            alpha = 0.0f
            scaleX = getCardScale()
            scaleY = getCardScale()

            rotationX = 45.0f
            translationX = -5.0f
            rotation = 41.0f

            animate().alpha(1.0f).apply {
                interpolator = DecelerateInterpolator()
                scaleY(getEndScale())
                scaleX(getEndScale())

                // translationYBy is relative, so each call shifts the card further from wherever
                // it already is.
                translationYBy(getCardOffsetY())
                translationZBy(-75.0f)
                duration = durationMs
            }
        }
    }

    /**
     * Same tilted start as the card, but it only fades to 0.9 alpha and grows from 0.8 to 0.9
     * scale, with no vertical move.
     */
    private fun dimCard(overlayImageView: View?, durationMs: Long) {
        if (overlayImageView == null) return

        overlayImageView.apply {
            alpha = 0.0f
            scaleX = 0.8f
            scaleY = 0.8f
            rotationX = 45.0f
            rotation = 41.0f
            cameraDistance = this@CardAnimationView.resources.displayMetrics.density * 1280.0f * 11.0f

            animate().alpha(0.9f).apply {
                interpolator = DecelerateInterpolator()
                scaleY(0.9f)
                scaleX(0.9f)

                translationZBy(-75.0f)
                duration = durationMs
            }
        }
    }

    /**
     * Shows the overlay at half alpha, then slides it in from two parent-widths to the right. It
     * waits 500 ms, runs 500 ms, plays twice because repeatCount is 1, and ends GONE.
     */
    private fun playOverlayShake() {
        overlayView?.visibility = View.VISIBLE
        overlayView?.alpha = 0.5f
        TranslateAnimation(Animation.RELATIVE_TO_PARENT, 2.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f).apply {
            interpolator = AccelerateInterpolator()
            startOffset = 500
            duration = 500
            repeatCount = 1
            // fillAfter false drops the transform when the animation ends; the end listener hides
            // the view anyway.
            fillAfter = false
            setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {

                }

                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    overlayView?.visibility = View.GONE
                }
            })
            // With no overlay view nothing starts, so the end listener never sets GONE.
            overlayView?.startAnimation(this)
            }

    }

    /**
     * The property name for ObjectAnimator comes from decodeString; the animator resolves the
     * matching setter by that name on this view.
     */
    fun startSequence() {
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val out = arrayOfNulls<Any>(1)
        decodeString((android.os.Process.myPid() shr 22) - 93, View.combineMeasuredStates(0, 0).toShort(),
            (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toByte(),
            828309465 - Color.alpha(0), MotionEvent.axisFromString("") - 1097057803, out)
        // The listener is added after start(), which does not matter here because onAnimationStart
        // is empty.
        pulseAnimator = ObjectAnimator.ofFloat(this, (out[0] as String).intern(), 0.0f, 1.0f)

        pulseAnimator?.also {
            it.interpolator = AccelerateInterpolator()
            it.duration = 1500L
            it.start()
            it.addListener(object: Animator.AnimatorListener {
                private val nameTable: ByteArray? = ByteArray(0)
                val nameTableTag = 18
                private val charKey = 324602603

                override fun onAnimationRepeat(animation: Animator) {
                    visibility = View.GONE
                }

                // Builds a second property name with decodeLiteralText and runs a 200 ms 1→0
                // animation whose end listener sets the view GONE.
                override fun onAnimationEnd(animation: Animator) {
                    val offset = 140 - TextUtils.getOffsetBefore("", 0)
                    val length = ExpandableListView.getPackedPositionForGroup(0).sign + 5
                    val shift = 3 - TextUtils.indexOf("", "")
                    val textOut = arrayOfNulls<Any>(1)
                    decodeLiteralText(offset, length, shift, false, "", textOut)
                    val fadeOut = ObjectAnimator.ofFloat(this, (textOut[0] as String).intern(), 1.0f, 0.0f)
                    fadeOut.duration = 200
                    fadeOut.start()
                    fadeOut.addListener(FullRevealAnimatorListener(this@CardAnimationView))
                }

                override fun onAnimationCancel (animation: Animator) {
                }

                override fun onAnimationStart (animation: Animator) {
                }

                // Builds a short helper method name from the name table.
                private fun decodeMethodName(start: Int, lengthSeed: Byte, valueSeed: Byte, out: Array<Any?>) {
                    // Works like decodeLiteral: size is 1 - 3*lengthSeed, the first value is 121 -
                    // 4*valueSeed, and each later value subtracts the next table byte.
                    var index = 3 - start * 3
                    val table = nameTable
                    var value = 121 - valueSeed * 4
                    val size = 1 - lengthSeed * 3
                    val bytes = ByteArray(size)
                    var pos = 0
                    if (table == null) {
                        value = size + -value
                    }
                    while (true) {
                        val next = pos + 1
                        bytes[pos] = value.toByte()
                        index++
                        if (next == size) {
                            out[0] = String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                            return
                        }
                        val b = table!![index]
                        pos = next
                        value += -b
                    }
                }

                // Decodes an obfuscated literal, optionally rotated and reversed.
                private fun decodeLiteralText(i1: Int, i2: Int, i3: Int, z: Boolean, str: String?, out: Array<Any?>) {
                    // str must be non-null and hold at least i2 characters, or the !! read below
                    // throws.
                    val charArray = str?.toCharArray()
                    val state = DecodeState3()
                    var charArray2 = CharArray(i2)
                    state.index = 0
                    while (state.index < i2) {
                        state.current = charArray!![state.index]
                        // Each char is shifted up by i1, then replaced by a two-int helper applied
                        // to its code and charKey.
                        charArray2[state.index] = (i1 + state.current.code).toChar()
                        val index = state.index
                        val ch = charArray2[index]
                        val mapped = try {
                            var method = ReflectionCache.methodCache.get(1538736514)
                            if (method == null) {
                                val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                                method = (ReflectionCache.loadClass(36 - zoomTimeout.sign,
                                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1748,
                                    (Color.green(0) + 40782).toChar()) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(1538736514, method)
                            }
                            (method as Method).invoke(null, ch.code, charKey) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        charArray2[index] = mapped
                        // The loop never increments state.index itself, so it moves on only
                        // through this helper, which receives state.
                        try {
                            var method = ReflectionCache.methodCache.get(1430869367)
                            if (method == null) {
                                val mode = 42 - View.MeasureSpec.getMode(0)
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val cls = ReflectionCache.loadClass(mode,
                                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 293,
                                    (TextUtils.indexOf("", '0', 0) + 1).toChar()) as Class<*>
                                val names = arrayOfNulls<Any>(1)
                                decodeMethodName(0, 0, 0, names)
                                method = cls.getMethod(names[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(1430869367, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                    }
                    // Rotates left by i3 places, e.g. i2 5 and i3 2 turn "abcde" into "cdeab"; i3
                    // larger than i2 makes arraycopy throw.
                    if (i3 > 0) {
                        state.shift = i3
                        val charArray3 = CharArray(i2)
                        System.arraycopy(charArray2, 0, charArray3, 0, i2)
                        System.arraycopy(charArray3, 0, charArray2, i2 - state.shift, state.shift)
                        System.arraycopy(charArray3, state.shift, charArray2, 0, i2 - state.shift)
                    }
                    // Reverses the result: position i takes char i2 - i - 1.
                    if (z) {
                        val charArray4 = CharArray(i2)
                        state.index = 0
                        while (state.index < i2) {
                            charArray4[state.index] = charArray2[i2 - state.index - 1]
                            // As in the first loop, only this helper call advances state.index.
                            try {
                                var method = ReflectionCache.methodCache.get(1430869367)
                                if (method == null) {
                                    val cls = ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 42,
                                        293 - Color.argb(0, 0, 0, 0),
                                        (ViewConfiguration.getTapTimeout() shr 16).toChar()) as Class<*>
                                    val names = arrayOfNulls<Any>(1)
                                    decodeMethodName(0, 0, 0, names)
                                    method = cls.getMethod(names[0] as String, Any::class.java, Any::class.java)
                                    ReflectionCache.methodCache.put(1430869367, method)
                                }
                                (method as Method).invoke(null, state, state)
                            } catch (t: Throwable) {
                                throw t.cause ?: t
                            }
                        }
                        charArray2 = charArray4
                    }
                    out[0] = String(charArray2)
                }
            })
        }

        // Queued to match the 1500 ms duration of the animator started above.
        Handler().postDelayed({ animateReveal(this) }, 1500L)
        val previousOffsetY = offsetY
        // minOf(0, 100) is 0, so offsetY is reset to 0, and the view is invalidated only if it
        // changed.
        offsetY = minOf(0, 100).toFloat()
        if (previousOffsetY != offsetY) {
            invalidate()
        }
    }

    /**
     * Callers must hold pathLock; setPhase does.
     */
    private fun updatePaths() {
        wavePaths.forEach {
            it.scratchPath.reset()
            // getSegment copies from 0 to length × phase with moveTo true, e.g. length 300 and
            // phase 0.5 give the first 150 px.
            it.measure.getSegment(0.0f, it.length * phase, it.scratchPath, true)
            it.scratchPath.rLineTo(0.0f, 0.0f)
        }
    }

    /**
     * Path building happens only once a resource id above 0 is set, and each size change rebuilds
     * for the new w and h.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (resourceId > 0) {
            // join blocks the calling thread until the previous builder finishes; if interrupted,
            // it logs a decoded message and still starts a new builder.
            revealThread?.also {
                try {
                    it.join()
                } catch (e: InterruptedException) {
                    val out = arrayOfNulls<Any>(1)
                    decodeString(-82 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                        View.MeasureSpec.getSize(0).toShort(),
                        (ViewConfiguration.getLongPressTimeout() shr 16).toByte(),
                        Color.rgb(0, 0, 0) + 845086654,
                        View.resolveSize(0, 0) - 1097057800, out)
                    DebugLog.printErrorWithThrowable(TAG, (out[0] as String).intern(), e)
                }


            }
            val complexToFloat = TypedValue.complexToFloat(0)
            val nameOut = arrayOfNulls<Any>(1)
            decodeString(-88 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                TextUtils.indexOf("", "", 0).toShort(),
                (ViewConfiguration.getLongPressTimeout() shr 16).toByte(),
                828309435 - ExpandableListView.getPackedPositionForChild(0, 0).sign,
                -1097057785 - View.resolveSize(0, 0), nameOut)
            // The thread name comes from decodeString; the new dimensions are captured in the
            // lambda.
            revealThread = Thread({ computePaths(this@CardAnimationView, w, h) }, (nameOut[0] as String).intern())
            revealThread?.start()
        }
    }

    /**
     * Drawing inside pathLock means the list cannot be swapped or trimmed mid-frame.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(pathLock) {
            canvas.save()
            // Paths are built for the content box, so the canvas is shifted by the padding plus
            // offsetY.
            canvas.translate(paddingLeft.toFloat(), paddingTop + offsetY)
            wavePaths.forEach {
                // Alpha is min(phase × fadeFactor, 1) × 255 × parallax; e.g. phase 0.05 with
                // fadeFactor 10 gives 0.5, then 127.
                it.paint.alpha = (((minOf(phase * fadeFactor, 1.0f) * 255.0f).toInt()) * parallax).toInt()
                canvas.drawPath(it.scratchPath, it.paint)

            }
            canvas.restore()
        }
    }

    /**
     * Public setter that a property animator can drive; the lock matters because computePaths may
     * be replacing the list on its thread.
     */
    fun setPhase(phase: Float) {
        this.phase = phase
        synchronized(pathLock) {
            updatePaths()
        }
        invalidate()
    }

    /**
     * Only changes alpha in onDraw; the paths are not recomputed.
     */
    fun setParallax(parallax: Float) {
        this.parallax = parallax
        invalidate()
    }

    /**
     * Start scale of the card entry: 0.65, or 0.8 when screenHeight is above 800.
     */
    private fun getCardScale(): Float {
        var this_getCardScale_return = 0.65f
        if (screenHeight > 800) {
            this_getCardScale_return = 0.8f
        }
        return this_getCardScale_return
    }

    /**
     * End scale uses the same 800 threshold, so the card grows by 0.2 on tall screens and 0.15
     * otherwise.
     */
    private fun getEndScale(): Float {
        var this_getEndScale_return = 0.85f
        if (screenHeight > 800) {
            this_getEndScale_return = 1.0f
        }
        return this_getEndScale_return
    }

    /**
     * Branches are checked in order: above 2000 gives -240, above 1200 gives -220, anything else
     * -90; e.g. 1600 gives -220 and 700 gives -90.
     */
    private fun getCardOffsetY(): Float {
        var this_getCardOffsetY_return = -90.0f
        if (screenHeight > 2000) {
            this_getCardOffsetY_return = -240.0f
        } else if (screenHeight > 1200) {
            this_getCardOffsetY_return = -220.0f
        } else if (screenHeight > 1700) {
            this_getCardOffsetY_return = -200.0f
        }
        return this_getCardOffsetY_return
    }

    /**
     * Holds a reference to the view until the chained 200 ms animation ends; every callback except
     * the end is a no-op.
     */
    private class FullRevealAnimatorListener(private val view: CardAnimationView) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        /**
         * Hides the whole CardAnimationView, not just the animated target.
         */
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
        }
    }
}
