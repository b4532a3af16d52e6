/*
 * Passes get-token-details callbacks straight to a wrapped listener and, through its companion
 * factory, picks which test scenario wraps that listener. create maps each h option to a scenario
 * class and falls back to a plain pass-through for null or unlisted options. Subclasses override
 * the two c overloads to replace outcomes. For the suspend-status option, create first calls
 * decodeString, which turns an encoded string into text by calling two reflectively resolved
 * helpers per character; buildMethodName supplies one helper's name.
 */
package com.pelvinex.android.vdca.app.scenario

import android.os.Process
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.util2.StringDecoder
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.f
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.l
import com.pelvinex.mobileEnablement.pushProvisioning.p
import java.lang.reflect.Method

/** Base for test scenarios; forwards every callback unchanged to [delegate]. */
open class ScenarioBase(val delegate: f) : f {

    companion object Factory {
        @JvmField
        val methodNameTable: ByteArray? = byteArrayOf()

        @JvmField
        val methodNameSeed: Int = 192

        /**
         * Companion-level state that create and decodeString update on each call; it is shared by
         * all instances for the life of the class.
         */
        private var decodeCounter = 0
        private var decodeCursor = 1
        private var createCounter = 0
        private var createCursor = 1
        private val decoderKey = -753880313844068569L

        /**
         * Returns the listener that will receive callbacks: a scenario wrapping delegate when
         * options names one, otherwise delegate behind a plain ScenarioBase. Only the scenario
         * classes receive callback; ScenarioBase itself does not keep it.
         */
        fun create(options: h?, delegate: f, callback: c): f {
            // A null option skips the log line and yields a plain forwarder.
            if (options == null) {
                val scenario = ScenarioBase(delegate)
                createCounter = (createCursor + 113) % 128
                return scenario
            }
            // Logged for every non-null option, including those that fall to the else branch.
            StringDecoder.logLine("[TestScenario: $options] is initialized")
            return when (options) {
                h.GetTokenDetailsFailedWithFeatureNotFound -> FeatureNotFoundScenario(delegate, callback)
                h.GetTokenDetailsFailedWithUnsupportedWallet -> {
                    val scenario = UnsupportedWalletScenario(delegate, callback)
                    val step = createCounter + 45
                    createCursor = step % 128
                    if (step % 2 == 0) {
                        throw NullPointerException()
                    }
                    scenario
                }
                h.GetTokenDetailsFailedWithTLCMTokenNotFound -> TlcmTokenNotFoundScenario(delegate, callback)
                h.GetTokenDetailsFailedWithTLCMDetailsNotFoundInPaySdk -> {
                    val scenario = TlcmDetailsNotFoundScenario(delegate, callback)
                    createCounter = (createCursor + 19) % 128
                    scenario
                }

                // Only this branch needs decoded text; its status string becomes
                // TokenReplaceCallback's third argument.
                h.GetTokenDetailsSuccessfulWithSuspendStatus -> {
                    val out = arrayOfNulls<Any>(1)
                    // decodeString reports its result by writing out[0] instead of returning it.
                    decodeString("", 19661 - ExpandableListView.getPackedPositionType(0L), out)
                    // intern() returns the canonical String instance for this text, so equal
                    // results from repeated calls share one object.
                    val status = (out[0] as String).intern()
                    TokenReplaceCallback(delegate, callback, status)
                }
                // These four options share one TokenReplaceCallback construction without a status
                // argument.
                h.GetTokenDetailsSuccessful,
                h.UpdateTokenStatusSuccessful,
                h.UpdateTokenStatusFailedWithInvalidOperationReason,
                h.UpdateTokenStatusFailedWithTokenAlreadyExists -> {
                    TokenReplaceCallback(delegate, callback)
                }

                else -> ScenarioBase(delegate)
            }
        }

        /** Decodes [encoded] with [key] through reflectively resolved helpers and stores the result in out[0]. */
        private fun decodeString(encoded: String?, key: Int, out: Array<Any?>) {
            var cursor = decodeCursor
            val entry = cursor + 73
            decodeCounter = entry % 128
            if (entry % 2 != 0) {
                throw NullPointerException()
            }
            // A null encoded leaves chars null, and the chars!! below then throws
            // NullPointerException.
            val chars: CharArray?
            if (encoded != null) {
                cursor += 51
                decodeCounter = cursor % 128
                chars = encoded.toCharArray()
                decodeCursor = (decodeCounter + 99) % 128
            } else {
                chars = null
            }
            // One DecodeState carries the key and the current index through both passes and is
            // handed to every helper call.
            val state = DecodeState8()
            state.key = key
            val length = chars!!.size
            // The first pass stores one Long per character; the second pass narrows them to chars.
            val decoded = LongArray(length)
            state.index = 0
            // Nothing in this loop sets state.index directly; it moves only if the second helper
            // advances it, so the loop relies on that call to end.
            while (state.index < chars.size) {
                val position = state.index
                val ch = chars[state.index]
                val value: Long
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = ch.code
                    // Resolved methods are cached in ReflectionCache.methodCache under a fixed id,
                    // so class lookup and getMethod run only the first time.
                    var method = ReflectionCache.methodCache[459106349]
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            35 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                            1289 - KeyEvent.getDeadChar(0, 0),
                            ((Process.myPid() shr 22) + 61007).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        buildMethodName(0, 0, 0, nameOut)
                        // The target is a public method taking a primitive int and two Objects;
                        // the int is the character code and both objects are the same state.
                        method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[459106349] = method
                    }
                    // Invoked with a null receiver, so the target must be static; the cast unboxes
                    // its Long result.
                    value = (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The same mask, decoderKey xor the constant, is applied to every character's
                // value.
                decoded[position] = value xor (decoderKey xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val classIndex = 35 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                        val classOffset = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1887
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.resolveClass(
                            classIndex,
                            classOffset,
                            (-1 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decodeCounter = (decodeCursor + 59) % 128
            }
            // toInt().toChar() keeps the low 16 bits of each Long: 0x10041L gives 65601 as an Int
            // and then char 0x0041.
            val result = CharArray(length)
            // The index is reset so the same state drives the second pass; again only the helper
            // call advances it.
            state.index = 0
            while (state.index < chars.size) {
                result[state.index] = decoded[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    // Shares its cache slot with the first pass's second helper, so the lookup
                    // below normally does not run.
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                            1887 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            val text = String(result)
            val exit = decodeCursor + 111
            decodeCounter = exit % 128
            if (exit % 2 != 0) {
                throw NullPointerException()
            }
            // out[0] is written only after the whole string is built; if anything throws, it stays
            // unset.
            out[0] = text
        }

        /** Builds a reflective method name from [methodNameTable] and stores it in out[0]. */
        private fun buildMethodName(start: Short, base: Short, count: Short, out: Array<Any?>) {
            val table = methodNameTable
            // With all-zero arguments, as create's path passes them, index starts at 3, value at
            // 114 and size is 1, so last is 0. The loop then writes one byte and returns before
            // reading table.
            var index = 3 - start * 4
            var value = 114 - base * 2
            val size = count * 2 + 1
            val bytes = ByteArray(size)
            val last = size - 1
            var pos: Int
            // When table is null, value is raised by last up front; the other branch leaves it
            // unchanged.
            if (table == null) {
                value += last
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                bytes[pos] = value.toByte()
                // Each later byte is the previous value plus table[index]; index is incremented
                // first, so the first read is at 3 - start * 4 + 1.
                index++
                if (pos == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has size
                    // characters.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                pos++
                value = table!![index] + value
            }
        }
    }

    /**
     * Pass-through: a subclass that overrides only one overload keeps this behaviour for the
     * other.
     */
    override fun c(pushProvisioning: p, result: l) {
        delegate.c(pushProvisioning, result)
    }

    override fun c(pushProvisioning: p, error: VPError) {
        delegate.c(pushProvisioning, error)
    }

}
