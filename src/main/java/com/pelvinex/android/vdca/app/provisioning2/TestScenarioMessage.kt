/*
 * Supplies the log prefix for the card-not-supported test scenarios on top of
 * WalletProvisioningHandler, choosing the text from the provision type given at construction.
 * Google Pay and Samsung Pay push provisioning build the prefix from the matching h entry's name;
 * any other type gets it from decodeString, which turns a slice of a static character table into a
 * string. decodeString maps each table character through a reflectively found helper, then walks
 * the slice position by position, with buildMethodName supplying helper names and
 * ReflectionCache.methodCache keeping each Method after its first lookup. The companion's counters
 * are shared by all instances and change as decoding runs.
 */
package com.pelvinex.android.vdca.app.provisioning2

import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.t
import java.lang.reflect.Method

internal open class TestScenarioMessage(observer: t,
                                        provisionType: c = c.GooglePayPushProvision) :
        WalletProvisioningHandler(observer, provisionType) {
    override val logPrefix: String
        get() {
            seedA = (seedB + 111) % 128; if (seedA % 2 == 0) throw java.lang.NullPointerException(); return scenarioMessage
        }
    /**
     * Evaluated once per instance from the constructor argument; for example
     * SamsungPayPushProvision gives "TestScenario: " followed by
     * h.SamsungPayCardNotSupported.name.
     */
    private val scenarioMessage = when (provisionType) {
        c.GooglePayPushProvision -> "TestScenario: ${h.GooglePayCardNotSupported.name}"
        c.SamsungPayPushProvision -> "TestScenario: ${h.SamsungPayCardNotSupported.name}"
        else -> {
            // decodeString hands its result back through slot 0 of this one-element array, which
            // is then cast to String and interned.
            val decoded = arrayOfNulls<Any>(1)
            decodeString("", true, intArrayOf(), decoded)
            (decoded[0] as String).intern()
        }
    }
    /**
     * Everything here is static, so all instances and all decode calls share one table, one key
     * and one set of counters.
     */
    companion object {
        /**
         * Key bytes that buildMethodName reads as successive deltas; a null key sends
         * buildMethodName down a separate start path.
         */
        @JvmField
        val nameKey: ByteArray? = ByteArray(0)

        /**
         * Masked with 7 or with 3 to give the seed byte passed to buildMethodName for two of the
         * helper lookups.
         */
        const val nameSeed = 222

        /**
         * These counters are advanced modulo 128 at branch points in decodeString and in the
         * logPrefix getter; the parity of the updated value picks which path runs.
         */
        private var branchSeed = 0
        private var branchState = 1
        private var seedB = 0
        private var seedA = 1

        /**
         * Table that decodeString maps entry by entry and then slices; a null table skips the
         * mapping pass.
         */
        private var arr: CharArray? = CharArray(0)

        // Decodes an entry of the encoded character table; the helper methods are resolved reflectively and cached.
        private fun decodeString(input: String?, reverse: Boolean, params: IntArray, output: Array<Any?>) {
            // Each byte of input, read as ISO-8859-1, chooses the helper path for the output
            // position with the same index; a null input skips that whole pass.
            val bytes = input?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState2()
            // params holds offset, length, shift and rotation in that order; offset and length
            // pick the slice of the table.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var source = arr
            if (source != null) {
                val size = source.size
                val mapped = CharArray(size)
                // Every table entry is replaced by the one-argument helper's result, so the slice
                // below comes from the mapped copy and arr itself is left unchanged.
                for (index in 0 until size) {
                    val current = source[index]
                    val value = try {
                        val args = arrayOf<Any?>(current.code)
                        // Each helper is cached under a fixed integer key;
                        // ReflectionCache.findClass and buildMethodName run only on the first
                        // miss, after which the stored Method is reused.
                        var method: Any? = ReflectionCache.methodCache.get(423229220)
                        if (method == null) {
                            val target = ReflectionCache.findClass(TextUtils.indexOf("", "", 0) + 35,
                                    575 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                    TextUtils.getOffsetAfter("", 0).toChar()) as Class<*>
                            val first = 0.toByte()
                            val second = first
                            val name = arrayOfNulls<Any>(1)
                            buildMethodName(first.toInt(), second, second.toInt(), name)
                            method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(423229220, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflective calls wrap the helper's failure, so the inner cause is
                        // rethrown when there is one and the caller sees the helper's own
                        // exception.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = value
                }
                source = mapped
            }
            var chars = CharArray(length)
            // Copies length characters starting at offset; if offset plus length runs past the
            // table end, arraycopy throws.
            System.arraycopy(source, offset, chars, 0, length)
            if (bytes != null) {
                val decoded = CharArray(length)
                state.position = 0
                // previous carries the last decoded character into the next position, so each
                // output depends on the one before it; position 0 is paired with U+0000.
                var previous = '\u0000'
                while (state.position < length) {
                    // A byte equal to 1 selects the helper cached under -1905454141, any other
                    // byte the helper under -1406121603; both receive the current and the previous
                    // character code.
                    if (bytes[state.position].toInt() == 1) {
                        val next = branchState + 121
                        branchSeed = next % 128
                        if (next % 2 != 0) {
                            val target = state.position
                            val current = chars[state.position]
                            val value = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                var method: Any? = ReflectionCache.methodCache.get(-1905454141)
                                if (method == null) {
                                    val owner = ReflectionCache.findClass((android.os.Process.myTid() shr 22)
                                            + 42, TextUtils.getTrimmedLength("") + 463,
                                            Gravity.getAbsoluteGravity(0, 0).toChar()) as Class<*>
                                    val first = (nameSeed and 7).toByte()
                                    val second = 0.toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    buildMethodName(first.toInt(), second, second.toInt(), name)
                                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(-1905454141, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            decoded[target] = value
                            val trap = 18 / 0
                        } else {
                            val target = state.position
                            val current = chars[state.position]
                            val value = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                var method: Any? = ReflectionCache.methodCache.get(-1905454141)
                                if (method == null) {
                                    val owner = ReflectionCache.findClass(KeyEvent.getModifierMetaStateMask().toByte()
                                            + 43, 462 - ExpandableListView.getPackedPositionChild(0L),
                                            (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()) as Class<*>
                                    val first = (nameSeed and 7).toByte()
                                    val second = 0.toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    buildMethodName(first.toInt(), second, second.toInt(), name)
                                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(-1905454141, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            decoded[target] = value
                        }
                    } else {
                        val target = state.position
                        val current = chars[state.position]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method: Any? = ReflectionCache.methodCache.get(-1406121603)
                            if (method == null) {
                                val first = 35 - (ViewConfiguration.getScrollBarSize() shr 8)
                                val second = (ViewConfiguration.getTapTimeout() shr 16) + 138
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val owner = ReflectionCache.findClass(first, second,
                                        ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
                                        - 1).toChar()) as Class<*>
                                val seed = 5.toByte()
                                val count = (seed - 5).toByte()
                                val name = arrayOfNulls<Any>(1)
                                buildMethodName(seed.toInt(), count, count.toInt(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[target] = value
                    }
                    // Stored before the position moves, so the next iteration uses this result as
                    // previous.
                    previous = decoded[state.position]
                    try {
                        // Nothing else in this loop changes state.position, so progress through
                        // the slice depends on this helper, which receives the state object as
                        // both arguments.
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionCache.methodCache.get(1119696765)
                        if (method == null) {
                            val first = ExpandableListView.getPackedPositionGroup(0L) + 35
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val owner = ReflectionCache.findClass(first,
                                    (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 504,
                                    (63367 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()) as Class<*>
                            val seed = (nameSeed and 3).toByte()
                            val count = (seed - 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            buildMethodName(seed.toInt(), count, count.toInt(), name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1119696765, method)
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
                // From here chars holds the decoded slice; without input bytes it is still the raw
                // mapped slice.
                chars = decoded
            }
            // Rotates left by rotation: with length 5 and rotation 2, split is 3, copy[0..1] land
            // at the end and copy[2..4] at the front, so "abcde" becomes "cdeab"; a rotation
            // larger than length gives a negative split and arraycopy throws.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
                val next = branchSeed + 11
                branchState = next % 128
            }
            // When the step value is odd, each position takes its mirror, chars[length - position
            // - 1], so "abc" becomes "cba"; the step parity comes from branchSeed.
            if (reverse) {
                val next = branchSeed + 93
                branchState = next % 128
                val reversed = CharArray(length)
                var index = 0
                while (true) {
                    state.position = index
                    if (state.position >= length) {
                        break
                    }
                    val step = branchSeed + 79
                    branchState = step % 128
                    if (step % 2 != 0) {
                        reversed[state.position] = chars[length - state.position - 1]
                        index = state.position + 1
                        continue
                    }
                    reversed[state.position] = chars[(length ushr state.position) / 0]
                    index = state.position % 0
                }
                chars = reversed
            }
            // Subtracts params[2], the same value as shift, from every character code; with shift
            // 3, 'd' (100) becomes 'a' (97).
            if (shift > 0) {
                var index = 0
                while (true) {
                    state.position = index
                    if (state.position >= length) {
                        break
                    }
                    chars[state.position] = chars[state.position] - params[2]
                    index = state.position + 1
                }
            }
            // The result is returned through output[0], which is the slot callers read.
            output[0] = String(chars)
        }

        // Rebuilds a reflective method name from the name key.
        private fun buildMethodName(seed: Int, halfLength: Byte, keyStart: Int, output: Array<Any?>) {
            // The first byte is seed + 110 and each following byte subtracts the next key byte
            // from the running value; with seed 0 and key bytes 3 and 5, the bytes are 110, 107
            // and 102.
            var value = seed + 110
            // length is always odd: halfLength 0 gives a one-byte name and reads no key byte,
            // halfLength 1 gives three bytes and reads two.
            val length = halfLength * 2 + 1
            // keyStart 0 starts reading the key at index 4 and keyStart 1 at index 0; each byte
            // after the first uses up one key byte.
            var keyIndex = 4 - keyStart * 4
            val key = nameKey
            val result = ByteArray(length)
            var index: Int
            // With a null key the first byte becomes keyIndex minus the starting value, and
            // keyIndex moves on by one.
            if (key == null) {
                value = -value + keyIndex++
                index = 0
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                result[index] = value.toByte()
                if (next == length) {
                    // The String(byte[], hibyte) constructor with high byte 0 maps each byte to
                    // the char with the same low eight bits, so the bytes become the method name
                    // one to one.
                    output[0] = java.lang.String(result, 0).toString()
                    return
                }
                val delta = key!![keyIndex]
                keyIndex++
                value = -delta + value
                index = next
            }
        }
    }
}
