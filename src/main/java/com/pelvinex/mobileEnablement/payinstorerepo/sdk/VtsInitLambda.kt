/*
 * Initializes the payment SDK through a suspend call and logs progress with messages decoded at
 * runtime. runSuspend wraps the login callback in a delegate and passes it to
 * VisaPaymentSDKImpl.initialize. It then waits on the delegate's completion signal. Each log
 * message comes from decodeString, which works in stages: map a shared character table, take a
 * slice, transform each char through helpers found by reflection, rotate, reverse and shift.
 * decodeName builds the method names for those reflective lookups from the shared nameBytes, and
 * resolved methods are kept in ReflectionCache so each lookup runs once per key.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.sdk

import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.cbp.sdk.facade.DASService
import com.pelvinex.cbp.sdk.facade.VisaPaymentSDKImpl
import com.pelvinex.mobileEnablement.payinstorerepo.callback.DASServiceLoginCallBackDelegate
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Holds the callbacks for one initialization run; the login callback may be null, the verify
 * callback may not.
 */
class VtsInitLambda(
    private val loginCallback: DASService.LoginCallback?,
    private val verifyCallback: DASService.VerifyAppsCallback
) {

    /**
     * Logs a start message, runs initialization, suspends until login completes, then logs a
     * closing warning, so a caller that resumes knows the login step has finished.
     */
    suspend fun runSuspend() {
        DebugLog.printError(VisaSdkManager.logTag, (decodeString("", true, intArrayOf(), arrayOfNulls(1))[0] as String).intern())

        // A null callback is only logged here; it is still handed to the delegate below.
        if (loginCallback == null) {
            DebugLog.printError(VisaSdkManager.logTag, (decodeString(null, true, intArrayOf(), arrayOfNulls(1))[0] as String).intern())
        }

        val dasServLoginCallBackDelegate = DASServiceLoginCallBackDelegate(loginCallback)
        VisaPaymentSDKImpl.initialize(SdkConfig.context, verifyCallback, dasServLoginCallBackDelegate)
        // The function does not return until this await resumes, so no caller proceeds while SDK
        // initialization is still pending.
        dasServLoginCallBackDelegate.vtsInitializationDASLoginCompleted.await()

        DebugLog.printWarning(VisaSdkManager.logTag, (decodeString("", false, intArrayOf(), arrayOfNulls(1))[0] as String).intern())
    }

    private companion object {
        /**
         * Shared source table of encoded characters that decodeString maps and slices on every
         * call.
         */
        private var ResultBuffer: CharArray? = CharArray(0)

        /**
         * Shared byte source for decodeName; every reflective method name is derived from it.
         */
        private var nameBytes: ByteArray? = byteArrayOf()

        // Decodes an encoded string from the character table; the result is stored in out[0].
        private fun decodeString(str: String?, reverse: Boolean, params: IntArray, out: Array<Any?>): Array<Any?> {
            // Bytes of str act as per-position flags; a null str skips the per-character pass
            // entirely.
            var flags: ByteArray? = null
            if (str != null) {
                flags = str.toByteArray(charset(""))
            }
            val state = DecodeState2()
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table: CharArray? = ResultBuffer
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                // Each table char is replaced by a single-argument helper's result, producing a
                // new table instead of changing ResultBuffer itself.
                for (k in 0 until size) {
                    mapped[k] = try {
                        // The Method is cached under a fixed key, so the class resolution and name
                        // building below run only on the first use of that key.
                        var method = ReflectionCache.methodCache[423229220]
                        if (method == null) {
                            val elapsed = SystemClock.elapsedRealtimeNanos()
                            val type = ReflectionCache.resolveClass(
                                View.combineMeasuredStates(0, 0) + 35,
                                576 - elapsed.sign,
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                            ) as Class<*>
                            val first: Byte = -1
                            val second = (first + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first.toShort(), second.toShort(), (second.toInt() or 6).toByte().toInt(), name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[423229220] = method
                        }
                        (method as Method).invoke(null, table[k].code) as Char
                    } catch (th: Throwable) {
                        // Rethrowing the cause unwraps the reflective invocation wrapper, so
                        // callers see the helper's own exception.
                        throw (th.cause ?: th)
                    }
                }
                table = mapped
            }
            val initial = CharArray(length)
            // Only the slice from offset for length chars is decoded further; the rest of the
            // table is ignored.
            System.arraycopy(table, offset, initial, 0, length)
            var chars: CharArray = initial
            if (flags != null) {
                val decoded = CharArray(length)
                state.index = 0
                // Starts at the null char so the first position has a defined previous value.
                var previous = '\u0000'
                while (state.index < length) {
                    val position = state.index
                    val current = chars[state.index]
                    decoded[position] = try {
                        // A flag byte equal to 1 selects the second helper; both take the current
                        // and previous chars, so each output depends on the decoded char before
                        // it.
                        if (flags[state.index] != 1.toByte()) {
                            var method = ReflectionCache.methodCache[-1406121603]
                            if (method == null) {
                                val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                                val type = ReflectionCache.resolveClass(
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35,
                                    137 - packed.sign,
                                    (ViewConfiguration.getTapTimeout() shr 16).toChar()
                                ) as Class<*>
                                val first: Byte = -1
                                val second = (first + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(first.toShort(), second.toShort(), (second + 1).toByte().toInt(), name)
                                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-1406121603] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } else {
                            var method = ReflectionCache.methodCache[-1905454141]
                            if (method == null) {
                                val type = ReflectionCache.resolveClass(
                                    TextUtils.getTrimmedLength("") + 42,
                                    463 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                    View.MeasureSpec.getMode(0).toChar()
                                ) as Class<*>
                                val first: Byte = -1
                                val second = (first + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(first.toShort(), second.toShort(), second.toInt(), name)
                                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-1905454141] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        }
                    } catch (th: Throwable) {
                        throw (th.cause ?: th)
                    }
                    // previous takes the decoded value, not the input char, chaining each step to
                    // the output before it.
                    previous = decoded[state.index]
                    // Advances state.index through a reflectively resolved helper.
                    try {
                        // The while loop has no increment of its own, so its progress depends on
                        // this call changing state.index.
                        var method = ReflectionCache.methodCache[1119696765]
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                TextUtils.getCapsMode("", 0, 0) + 35,
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 505,
                                (63367 - (KeyEvent.getMaxKeyCode() shr 16)).toChar()
                            ) as Class<*>
                            val first: Byte = -1
                            // The length of nameBytes is passed as the base for this name.
                            val count = nameBytes!!.size.toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first.toShort(), (first + 1).toByte().toShort(), count.toInt(), name)
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1119696765] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (th: Throwable) {
                        throw (th.cause ?: th)
                    }
                }
                chars = decoded
            }
            // Left rotation: with length 5 and rotation 2, split is 3, copy[0..1] moves to
            // chars[3..4] and copy[2..4] to chars[0..2], so "abcde" becomes "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reverses the whole slice; with length 4, position 0 takes chars[3].
            if (reverse) {
                val reversed = CharArray(length)
                var k = 0
                while (k < length) {
                    reversed[k] = chars[(length - k) - 1]
                    k++
                }
                chars = reversed
            }
            // Subtracts the shift from every char code; a shift of 3 turns code 100 into 97.
            if (shift > 0) {
                for (k in 0 until length) {
                    chars[k] = (chars[k].code - params[2]).toChar()
                }
            }
            val result = String(chars)
            out[0] = result
            return out
        }

        // Builds a reflective method name from nameBytes; the result is stored in out[0].
        private fun decodeName(start: Short, lengthSeed: Short, base: Int, out: Array<Any?>) {
            // size falls as lengthSeed rises: a seed of -1 gives 5 and a seed of 0 gives 1.
            val size = 1 - lengthSeed * 4
            val source = nameBytes
            var index = start + 4
            // The first byte is 116 minus base; a base of 6 gives 110.
            var value = 116 - base
            val bytes = ByteArray(size)
            val last = size - 1
            // Without a source array the first value instead comes from last minus index.
            if (source == null) {
                value = last + -index
            }
            var position = 0
            while (true) {
                bytes[position] = value.toByte()
                index++
                if (position == last) {
                    // Masking with 0xFF keeps negative bytes as codes 128 to 255 instead of
                    // sign-extending them.
                    out[0] = String(CharArray(size) { (bytes[it].toInt() and 0xFF).toChar() })
                    return
                }
                position++
                value += -source!![index]
            }
        }
    }

}
