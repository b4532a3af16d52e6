/*
 * Decodes text with shared, unsynchronized state. unscrambleChars reverses a 16-round mix over
 * pairs of chars. The per-half mixing step and the index advance come from methods that are found
 * by reflection and cached under fixed ids in ReflectionCache. unscrambleBytes builds the names
 * those lookups ask for, reading from scrambleKey. The mask chars and the two step counters belong
 * to the object and are read or rewritten on every call.
 */
package com.pelvinex.android.mep.enrollment

import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * GatewayLaunchCoroutine — string decoders of the coroutine that builds the gateway pipeline.
 * The mixing steps are looked up reflectively and cached in [ReflectionCache].
 */
object GatewayLaunchCoroutine {
    /**
     * Four round-key chars: maskI and maskH are XORed with a 64-bit constant and cut to a char
     * before use, while maskJ and maskF are passed as their raw codes.
     */
    private var maskF = '\u6103'
    private var maskI = '\udab4'
    private var maskJ = '\uda08'
    private var maskH = '\uedfa'

    /**
     * Key bytes read by unscrambleBytes; with the empty default array, any read of a key byte
     * throws ArrayIndexOutOfBoundsException, so only one-byte names can be built from it.
     */
    var scrambleKey: ByteArray? = byteArrayOf()
    var scrambleSeed: Int = 17
    /**
     * Step counters kept in 0..127 by the "% 128" updates; the parity of counterA + 55 picks how
     * each pair is loaded.
     */
    private var counterA: Int = 0
    private var counterB: Int = 1

    /**
     * Decodes [cipher] two chars at a time, running each pair through 16 mixing rounds,
     * and stores the first [length] chars of the result in `output[0]`.
     */
    private fun unscrambleChars(
        cipher: String?,
        length: Int,
        output: Array<Any?>
    ) {
        // A null cipher throws NullPointerException here, before any state changes.
        val chars = cipher!!.toCharArray()
        val state = DecodeState5()
        // Sized to the whole cipher; the output is cut to length at the end, so length must not
        // exceed chars.size.
        val result = CharArray(chars.size)
        state.index = 0
        val pair = CharArray(2)
        val entryStep = counterA + 23
        counterB = entryStep % 128
        // The loop itself never moves state.index; only the reflectively invoked step after each
        // finished pair does, so the loop ends only if that step advances it.
        while (state.index < chars.size) {
            val step = counterA + 55
            counterB = step % 128
            // delta starts at 58224 and drops by 40503 per round, ending at 58224 - 16 * 40503 =
            // -589824 after all 16 rounds; it is reset for each pair.
            var delta = 58224
            if (step % 2 == 0) {
                pair[1] = chars[state.index]
                pair[1] = chars[state.index shl 0]
            } else {
                // This branch reads index + 1, so the cipher must have a char there when step is
                // odd.
                pair[0] = chars[state.index]
                pair[1] = chars[state.index + 1]
            }
            var round = 0
            while (true) {
                // After the 16th round the decoded pair is written back in place, then the cached
                // step method is called with the state.
                if (round >= 16) {
                    result[state.index] = pair[0]
                    result[state.index + 1] = pair[1]
                    try {
                        // The first use resolves the class and method name and caches the Method
                        // under this id; later calls reuse it without resolving again.
                        var method = ReflectionCache.methodCache.get(665901706)
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(
                                35 - Drawable.resolveOpacity(0, 0),
                                ExpandableListView.getPackedPositionType(0L) + 1499,
                                (Gravity.getAbsoluteGravity(0, 0) + 17037).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            unscrambleBytes(0, 0, 0, name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(665901706, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        // Unwraps the reflection wrapper so callers see the exception thrown by
                        // the invoked method itself.
                        throw e.cause ?: e
                    }
                    break
                }
                val roundStep = counterB + 17
                counterA = roundStep % 128
                val right = pair[1]
                val left = pair[0]
                // Mix of the first char, combined with the second char and maskJ by the reflective
                // step to give the new second char.
                val leftMix = (left.code + delta) xor
                    ((left.code shl 4) + (maskI.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val leftShift = left.code ushr 5
                val keyJ = maskJ
                val newRight = try {
                    var method = ReflectionCache.methodCache.get(430886635)
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            34 - TextUtils.lastIndexOf("", '0', 0),
                            1499 - (Process.myPid() shr 22),
                            (KeyEvent.normalizeMetaState(0) + 17037).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        unscrambleBytes(0, 0, 1, name)
                        method = cls.getMethod(
                            name[0] as String,
                            Int::class.java, Int::class.java, Int::class.java, Int::class.java
                        )
                        ReflectionCache.methodCache.put(430886635, method)
                    }
                    (method as Method).invoke(null, right.code, leftMix, leftShift, keyJ.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                pair[1] = newRight
                val currentLeft = pair[0]
                // Same mix taken from the new second char, which together with maskF yields the
                // new first char, so each round updates both halves in turn.
                val rightMix = (newRight.code + delta) xor
                    ((newRight.code shl 4) + (maskH.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val rightShift = newRight.code ushr 5
                val keyF = maskF
                val newLeft = try {
                    var method = ReflectionCache.methodCache.get(430886635)
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            SystemClock.elapsedRealtime().compareTo(0L) + 34,
                            TextUtils.getCapsMode("", 0, 0) + 1499,
                            (TextUtils.getOffsetAfter("", 0) + 17037).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        unscrambleBytes(0, 0, 1, name)
                        method = cls.getMethod(
                            name[0] as String,
                            Int::class.java, Int::class.java, Int::class.java, Int::class.java
                        )
                        ReflectionCache.methodCache.put(430886635, method)
                    }
                    (method as Method).invoke(null, currentLeft.code, rightMix, rightShift, keyF.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                pair[0] = newLeft
                delta -= 40503
                round++
            }
        }
        // Only the first length chars are kept; e.g. a 4-char cipher with length 3 drops the last
        // decoded char.
        output[0] = String(result, 0, length)
    }

    /**
     * Builds a short name from [scrambleKey], starting at [base] and subtracting key bytes.
     */
    private fun unscrambleBytes(
        offset: Int,
        sizeFactor: Int,
        base: Byte,
        output: Array<Any?>
    ) {
        // With offset 0 and sizeFactor 0, keyIndex is 3 and size is 1, so one byte is written and
        // the method returns before any key byte is read.
        var keyIndex = 3 - offset * 4
        val size = 1 - sizeFactor * 3
        var value = base + 103
        val key = scrambleKey
        val bytes = ByteArray(size)
        val last = size - 1
        var position = 0
        // A null key only shifts the start value; if size is above 1, the key!! read that follows
        // throws.
        if (key == null) {
            value = -keyIndex + value
        }
        while (true) {
            bytes[position] = value.toByte()
            val next = position + 1
            if (position == last) {
                output[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            keyIndex++
            val keyByte = key!![keyIndex]
            position = next
            // Each later byte is the previous value minus the next key byte, truncated to a byte
            // when stored.
            value = -keyByte + value
        }
    }
}
