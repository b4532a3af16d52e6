/*
 * Runs as a coroutine body that, depending on a flag fixed at construction, either passes a
 * received token on to the provisioning configuration or reports a user cancellation to the
 * session. On the pass-on path it logs a decoded message, wraps a new current-device token built
 * from three getters of the incoming token in a one-element list, passes that list to d, and hands
 * the result with provisioningService to config.c. On the cancel path it logs another decoded
 * message, maps a cancellation failure to an error and gives it to the session's onFailure. The
 * companion builds the log text, resolving its per-character helpers by reflection and caching
 * them in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.provisioning

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope

// Coroutine body that either reports a user cancellation to the session or passes the token on as a
// current-device token.
internal class CancelLambda(private val cancelled: Boolean, private val `$inputOutput`: TokenProvisioner, private val `$tokenIn`: VPToken) : suspend (CoroutineScope) -> Unit? {

    /**
     * The pass-on path returns Unit, and the cancel path returns whatever onFailure returns. The
     * cancel path returns null when session is null, which is why the return type is Unit?.
     */
    override suspend fun invoke(p1: CoroutineScope): Unit? {
        if (!cancelled) {
            // The numeric decode arguments come from platform calls made at each invocation, so
            // the logged text depends on what those calls return.
            HttpLogger.log(Companion.decodeText(
                183 - MotionEvent.axisFromString(""),
                119 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                SystemClock.elapsedRealtimeNanos().compareTo(0L) + 5,
                true,
                ""
            ).intern())
            // The new token always gets the CurrentDevice type and a fresh VPDeviceDetail, and
            // takes only the values of e(), b() and d() from the incoming token.
            val response = com.pelvinex.mobileEnablement.pushProvisioning.d(
                listOf(VPToken(VPDeviceType.CurrentDevice, VPDeviceDetail(), `$tokenIn`.e(), `$tokenIn`.b(), `$tokenIn`.d()))
            )
            // The result of d is not returned. It goes to config.c together with
            // provisioningService.
            `$inputOutput`.config.c(`$inputOutput`.provisioningService, response)
            return Unit
        } else {
            // The sign of this fraction is mapped to -1, 0 or 1 and added to 111 to form the
            // length argument.
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            HttpLogger.log(Companion.decodeText(
                183 - ExpandableListView.getPackedPositionGroup(0L),
                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 111,
                78 - SystemClock.elapsedRealtime().compareTo(0L),
                false,
                ""
            ).intern())
            // The session receives the error produced by ErrorMapper, not the raw CancelledByUser
            // value.
            val error = ErrorMapper.mapApiFailure(com.pelvinex.mobileEnablement.pushProvisioning.b.CancelledByUser)
            // With a null session nothing is reported and the method returns null.
            return `$inputOutput`.session?.onFailure(error)
        }
    }

    companion object {
        /**
         * Passed unchanged as the second argument of every per-character helper call in
         * decodeText, and no code in this class reassigns it.
         */
        private var mask: Int = 324602519
        private var encodedBytes: ByteArray? = ByteArray(0)

        // Decodes an obfuscated string: shift and reflective transform per char, then optional rotation and reversal.
        private fun decodeText(offset: Int, length: Int, rotation: Int, reverse: Boolean, s: String): String {
            val chars = s.toCharArray()
            val state = DecodeState3()
            // The output has exactly length chars whatever the size of s, and each step reads
            // chars[state.index], so s needs at least length chars.
            val out = CharArray(length)
            state.index = 0
            // state.index only moves through invokeAdvance, so this loop ends only if that
            // reflected method advances the index.
            while (state.index < length) {
                state.current = chars[state.index]
                // Each char is first shifted by offset (offset 3 turns 'a', code 97, into 'd',
                // code 100) and then replaced by the helper's result for that code and mask.
                out[state.index] = (offset + state.current.code).toChar()
                val index = state.index
                out[index] = invokeDecodeHelper(out[index].code, mask)
                invokeAdvance(state, state)
            }
            // Rotation moves the first rotation chars to the end, so with length 5 and rotation 2,
            // abcde becomes cdeab. Rotation must not exceed length, or the copies go out of range.
            if (rotation > 0) {
                state.shift = rotation
                val res = CharArray(length)
                // The copy is needed because both slices must be read from the pre-rotation chars
                // while out is being overwritten.
                System.arraycopy(out, 0, res, 0, length)
                System.arraycopy(res, 0, out, length - state.shift, state.shift)
                System.arraycopy(res, state.shift, out, 0, length - state.shift)
            }
            var finalOut = out
            // Reversal runs after rotation, so with reverse set, cdeab becomes baedc.
            if (reverse) {
                val tmp = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    tmp[state.index] = out[length - state.index - 1]
                    invokeAdvance(state, state)
                }
                finalOut = tmp
            }
            return String(finalOut)
        }

        /**
         * Builds 1 - 2*size bytes: size 0 gives one byte and size -2 gives five, while a positive
         * size makes the array length negative and ByteArray throws. The running value starts at
         * base*2 + 121. Each later byte subtracts the next encodedBytes entry, read from index
         * start*4 + 4 onward. A null table shifts that index by one and subtracts len from the
         * start value.
         */
        private fun decodeBytes(size: Short, base: Byte, start: Int): String {
            val len = 1 - size * 2
            var pos = start * 4 + 4
            var cipher = base * 2 + 121
            val data = encodedBytes
            val out = ByteArray(len)
            if (data == null) {
                pos++
                cipher = -len + cipher
            }
            var idx = 0
            while (true) {
                out[idx] = cipher.toByte()
                // The length check comes before the read, so a one-byte result never reads
                // encodedBytes.
                if (++idx == len) break
                val next = data!![pos]
                pos++
                cipher = -next + cipher
            }
            // Each byte becomes the char with the same low eight bits and a zero high byte.
            return String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
        }

        /**
         * The target method, static and taking two ints, is resolved on first use and then reused
         * through methodCache under a fixed id. Its class comes from classFor with
         * platform-derived arguments, and the result must be a boxed Char for the cast.
         */
        @JvmStatic
        private fun invokeDecodeHelper(arg0: Int, arg1: Int): Char {
            return try {
                val method = ReflectionCache.methodCache.getOrPut(1538736514) {
                    (ReflectionCache.classFor(
                        Color.red(0) + 35,
                        1748 - Gravity.getAbsoluteGravity(0, 0),
                        ((ViewConfiguration.getScrollBarSize() shr 8) + 40782).toChar()
                    ) as Class<*>).getMethod(
                        "", Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                }
                (method as Method).invoke(null, arg0, arg1) as Char
            } catch (e: Throwable) {
                // Rethrows the cause when there is one, so a failure inside the target method
                // surfaces as its own exception rather than the reflection wrapper.
                throw e.cause ?: e
            }
        }

        /**
         * Uses the same caching and unwrapping as invokeDecodeHelper, for a static method taking
         * two Object arguments. decodeText passes its state object as both arguments and relies on
         * this call to advance state.index.
         */
        @JvmStatic
        private fun invokeAdvance(arg0: Any, arg1: Any) {
            try {
                val method = ReflectionCache.methodCache.getOrPut(1430869367) {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val cls = ReflectionCache.classFor(
                        42 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                        View.MeasureSpec.getSize(0) + 293,
                        TextUtils.getTrimmedLength("").toChar()
                    ) as Class<*>
                    // The name comes from decodeBytes(0, 0, 0), which yields one byte and so never
                    // reads encodedBytes.
                    cls.getMethod(
                        Companion.decodeBytes(0, 0, 0), Any::class.java,
                        Any::class.java
                    )
                }
                (method as Method).invoke(null, arg0, arg1)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }
}
