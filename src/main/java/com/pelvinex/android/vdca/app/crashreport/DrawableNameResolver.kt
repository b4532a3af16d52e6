/*
 * Builds a density-specific PNG file name from a base name, using strings produced at run time by
 * decodeChars. buildDensityFileName decodes a marker and continues only when the base name
 * contains it, then decodes a suffix chosen by the density bucket. decodeChars shifts each input
 * char, maps it through a reflected transform with seed, steps a DecoderState through a second
 * reflected call, then rotates and optionally reverses the buffer. Both reflected methods are
 * looked up once and reused from ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.crashreport

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.DecoderState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object DrawableNameResolver {

    /**
     * Returns an empty string when baseName is null, empty, or lacks the marker (compared ignoring
     * case); otherwise it joins baseName and the suffix, e.g. base "logo" and suffix "S" give
     * "logo_android_Sx.png".
     */
    fun buildDensityFileName(context: Context, baseName: String?): String {
        if (baseName != null && baseName.isNotEmpty()) {
            // Only the sign of the packed position is used, picking one of three skew values
            // below.
            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
            // Single-slot array that decodeChars fills, since it returns nothing.
            val markerOut = arrayOfNulls<Any>(1)
            decodeChars(
                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 133,
                TextUtils.indexOf("", '0', 0) + 8,
                5 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                true, "", markerOut
            )
            if (baseName.contains((markerOut[0] as String).intern(), ignoreCase = true)) {
                val suffixOut = arrayOfNulls<Any>(1)
                // Low, medium and high density share one suffix, xhigh, xxhigh and xxxhigh each
                // decode their own, and any other densityDpi value takes the else branch.
                val suffix = when (context.resources.displayMetrics.densityDpi) {
                    DisplayMetrics.DENSITY_LOW, DisplayMetrics.DENSITY_MEDIUM, DisplayMetrics.DENSITY_HIGH -> {
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        decodeChars(
                            Color.blue(0) + 77,
                            if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1,
                            -TextUtils.indexOf("", '0', 0, 0),
                            true, "", suffixOut
                        )
                        (suffixOut[0] as String).intern()
                    }
                    DisplayMetrics.DENSITY_XHIGH -> {
                        val length = PointF.length(0.0f, 0.0f)
                        decodeChars(
                            78 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 1,
                            1 - Color.blue(0),
                            true, "", suffixOut
                        )
                        (suffixOut[0] as String).intern()
                    }
                    DisplayMetrics.DENSITY_XXHIGH -> {
                        decodeChars(
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 79,
                            View.resolveSize(0, 0) + 1,
                            1 - Color.blue(0),
                            true, "", suffixOut
                        )
                        (suffixOut[0] as String).intern()
                    }
                    DisplayMetrics.DENSITY_XXXHIGH -> {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        decodeChars(
                            81 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            Drawable.resolveOpacity(0, 0) + 1,
                            1 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            true, "", suffixOut
                        )
                        (suffixOut[0] as String).intern()
                    }
                    else -> {
                        decodeChars(
                            80 - KeyEvent.keyCodeFromString(""),
                            ((Process.getThreadPriority(0) + 20) shr 6) + 1,
                            KeyEvent.normalizeMetaState(0) + 1,
                            true, "", suffixOut
                        )
                        (suffixOut[0] as String).intern()
                    }
                }
                return "${baseName}_android_${suffix}x.png"
            }
        }
        return ""
    }

    /**
     * Byte source for decodeName's running sum, read from index 4 - start * 2 onward.
     */
    private val encodedBytes: ByteArray = byteArrayOf()

    /**
     * Puts into out[0] a string of exactly length chars: each char of encoded is shifted by offset
     * and mapped through a reflected (Int, Int) method with seed, then the buffer is rotated left
     * by skew when skew is positive and reversed when reverse is true. Rotation runs first, so
     * "abcde" with skew 2 becomes "cdeab", then "baedc".
     */
    private fun decodeChars(offset: Int, length: Int, skew: Int, reverse: Boolean, encoded: String?, out: Array<Any?>) {
        val chars = encoded?.toCharArray()
        val state = DecoderState()
        var decoded = CharArray(length)
        state.index = 0
        while (state.index < length) {
            state.currentChar = chars!![state.index]
            // This shifted value is only an input; the next statement reads it back and overwrites
            // the slot with the transformed char.
            decoded[state.index] = (offset + state.currentChar.code).toChar()
            val position = state.index
            decoded[position] = try {
                // On a cache miss the class is loaded and the method resolved, then stored so
                // later chars and calls skip the lookup.
                var method: Any? = ReflectionCache.methodCache.get(1538736514)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        35 - TextUtils.getTrimmedLength(""),
                        Color.argb(0, 0, 0, 0) + 1748,
                        (40781 - TextUtils.indexOf("", '0')).toChar()
                    ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                    ReflectionCache.methodCache.put(1538736514, method)
                }
                (method as Method).invoke(null, decoded[position].code, seed) as Char
            } catch (error: Throwable) {
                // Method.invoke wraps failures, so the underlying cause is rethrown when present.
                throw error.cause ?: error
            }
            // steps the decoder state to the next position
            try {
                // The loop body never changes state.index itself, so the loop ends only through
                // this call; the reverse loop shares this cache key.
                var method: Any? = ReflectionCache.methodCache.get(1430869367)
                if (method == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val owner = ReflectionCache.loadClass(
                        (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 41,
                        View.resolveSizeAndState(0, 0, 0) + 293,
                        (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    // With all-zero arguments decodeName skips its loop and yields a name built
                    // from its first byte alone.
                    decodeName(0, 0, 0, nameOut)
                    method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1430869367, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
        }
        // The first skew chars move to the end and the rest shift to the front; skew above length
        // makes arraycopy throw.
        if (skew > 0) {
            state.shift = skew
            val temp = CharArray(length)
            // temp keeps the original order, since both copies read it while decoded is
            // overwritten.
            System.arraycopy(decoded, 0, temp, 0, length)
            System.arraycopy(temp, 0, decoded, length - state.shift, state.shift)
            System.arraycopy(temp, state.shift, decoded, 0, length - state.shift)
        }
        if (reverse) {
            val rev = CharArray(length)
            state.index = 0
            while (state.index < length) {
                rev[state.index] = decoded[length - state.index - 1]
                // steps the decoder state to the next position
                try {
                    var method: Any? = ReflectionCache.methodCache.get(1430869367)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            TextUtils.getOffsetAfter("", 0) + 42,
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 293,
                            Color.alpha(0).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
            }
            decoded = rev
        }
        out[0] = String(decoded)
    }

    /**
     * Produces size * 4 + 1 bytes as a running sum: the first is 121 - base * 4, each later one
     * adds the next encodedBytes value.
     */
    private fun decodeName(base: Int, size: Int, start: Int, out: Array<Any?>) {
        val resultArray = ByteArray(size * 4 + 1)
        var decodedByte = (121 - base * 4)
        var idx = 4 - start * 2
        val max = size * 4
        resultArray[0] = decodedByte.toByte()
        var i = 0
        while (i != max) {
            i++
            decodedByte += encodedBytes[idx++]
            resultArray[i] = decodedByte.toByte()
        }
        // This String constructor uses 0 as every char's high byte, so each byte maps to the char
        // with its unsigned value.
        out[0] = java.lang.String(resultArray, 0)
    }

    /**
     * Declared above the init block so this initializer runs first and initSeed then overwrites
     * it; swapping the order would leave seed at 0.
     */
    private var seed: Int = 0

    private fun initSeed() {
        seed = 324602578
    }

    /**
     * Runs once when the object is first used, before any decodeChars call reads seed.
     */
    init {
        initSeed()
    }
}
