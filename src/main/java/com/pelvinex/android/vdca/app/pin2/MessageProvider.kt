/*
 * Supplies the fallback error text for CreatePinViewModel: CardActivationHelper.resource resolves
 * a display name for a key that decode rebuilds, and the result is null when no resource is set.
 * decode runs a 16-round pair cipher over two characters at a time, in which each half-round is a
 * method resolved through ReflectionCache and cached under a fixed key, and a second reflected
 * call advances the shared PairDecodeState index. decodeName builds the names of those reflected
 * methods.
 */
package com.pelvinex.android.vdca.app.pin2

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.decoding.PairDecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import java.lang.reflect.Method

/**
 * Implementing a no-argument function type lets this object serve directly as a lazy initializer.
 */
internal object MessageProvider : () -> String? {

    /**
     * Each add key is XORed with KEY_MASK and narrowed to a Char before use; the round keys are
     * passed to the reflected step unchanged.
     */
    private const val RIGHT_ADD_KEY = '\u231a'
    private const val RIGHT_ROUND_KEY = '\uc986'
    private const val LEFT_ADD_KEY = '\uab0a'
    private const val LEFT_ROUND_KEY = '\u6380'
    private const val KEY_MASK = 0x658bb0bbad39556eL
    private val NAME_TABLE: ByteArray? = byteArrayOf()

    override fun invoke(): String? {
        return getMessage()
    }

    fun getMessage(): String? {
        // The requested length depends on the calling thread id shifted right by 22; the safe call
        // yields null when resource is null.
        return CardActivationHelper.resource?.resolveDisplayName(decode("", 21 - (Process.myTid() shr 22)).intern())
    }

    // Block cipher over character pairs, 16 rounds each; the round step is looked up by reflection and cached.
    private fun decode(encoded: String, length: Int): String {
        // Characters are read in pairs, so the input length must be even or reading index + 1
        // throws.
        val input = encoded.toCharArray()
        val state = PairDecodeState()
        val output = CharArray(input.size)
        state.index = 0
        val pair = CharArray(2)
        while (state.index < input.size) {
            pair[0] = input[state.index]
            pair[1] = input[state.index + 1]
            // The round constant falls by 40503 each round, for example from 58224 to 17721 after
            // the first; sixteen rounds end at -589824, well within Int range.
            var sum = 58224
            for (round in 0 until 16) {
                val right = pair[1]
                val left = pair[0]
                // Mixing is done in Int arithmetic; the value is cut back to a character only when
                // the reflected step returns a Char.
                val leftMix = (left.code + sum) xor
                    ((left.code shl 4) + (RIGHT_ADD_KEY.code.toLong() xor KEY_MASK).toInt().toChar().code)
                val leftShift = left.code ushr 5
                // The step receives the other half, both mixes and a round key, and its Char
                // result replaces that half.
                val newRight = try {
                    var method = ClassResolver.methodCache.get(430886635)
                    if (method == null) {
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val type = ClassResolver.resolve(
                            Color.red(0) + 35,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1499,
                            ((if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 17036).toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            decodeName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ClassResolver.methodCache.put(430886635, method)
                    }
                    (method as Method).invoke(null, right.code, leftMix, leftShift, RIGHT_ROUND_KEY.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                pair[1] = newRight
                val currentLeft = pair[0]
                // The second half-round uses the right half just updated, so within a round the
                // halves change one after the other.
                val rightMix = (newRight.code + sum) xor
                    ((newRight.code shl 4) + (LEFT_ADD_KEY.code.toLong() xor KEY_MASK).toInt().toChar().code)
                val rightShift = newRight.code ushr 5
                val newLeft = try {
                    // The same cache key as the first half-round, so both half-rounds share one
                    // resolved Method.
                    var method = ClassResolver.methodCache.get(430886635)
                    if (method == null) {
                        val type = ClassResolver.resolve(
                            View.resolveSizeAndState(0, 0, 0) + 35,
                            1499 - View.resolveSizeAndState(0, 0, 0),
                            (TextUtils.indexOf("", "") + 17037).toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            decodeName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ClassResolver.methodCache.put(430886635, method)
                    }
                    (method as Method).invoke(null, currentLeft.code, rightMix, rightShift, LEFT_ROUND_KEY.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                pair[0] = newLeft
                sum -= 40503
            }
            // After 16 rounds the pair is written back to the positions it was read from.
            output[state.index] = pair[0]
            output[state.index + 1] = pair[1]
            // Nothing else in the loop changes state.index; this call must advance it or the loop
            // never ends.
            try {
                var method = ClassResolver.methodCache.get(665901706)
                if (method == null) {
                    val type = ClassResolver.resolve(
                        Color.rgb(0, 0, 0) + 16777251,
                        ExpandableListView.getPackedPositionChild(0L) + 1500,
                        ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 17037).toChar()
                    ) as Class<*>
                    method = type.getMethod(decodeName(0, 0, 1), Any::class.java, Any::class.java)
                    ClassResolver.methodCache.put(665901706, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Only the first length characters are returned, so length must not exceed the input size.
        return String(output, 0, length)
    }

    // Builds the name of a reflectively called cipher method from the byte table.
    private fun decodeName(lengthSeed: Int, offsetSeed: Int, valueSeed: Int): String {
        val table = NAME_TABLE
        // With all seeds at 0, as every call here passes, one byte is produced and the table is
        // never read; a valueSeed of 1 lowers the start value by one.
        val length = 1 - lengthSeed * 3
        var position = offsetSeed * 4 + 4
        var value = 104 - valueSeed
        val out = ByteArray(length)
        val last = length - 1
        var i = 0
        if (table == null) {
            value = position + value
            position++
        }
        while (true) {
            out[i] = value.toByte()
            if (i == last) {
                return String(out, Charsets.ISO_8859_1)
            }
            i++
            value += table!![position]
            position++
        }
    }
}
