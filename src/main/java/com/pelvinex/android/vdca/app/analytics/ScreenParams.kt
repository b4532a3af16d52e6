/*
 * ScreenParams builds an analytics parameter map by adding one entry to the map that the
 * DeviceInfoCollector superclass builds from the screen and flow names. The entry's key is a
 * string assembled at runtime by decodeString, and its value is the action type's value or null.
 * Instances come only from Builder.build(). decodeString passes each character through reflected
 * methods that it looks up once and caches in ReflectionCache, and decodeMethodName supplies one
 * of those method names from methodNameBytes. The companion counters are shared mutable state that
 * every call to collectDeviceInfo or decodeString advances.
 */
package com.pelvinex.android.vdca.app.analytics

import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging.MapUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import java.lang.reflect.Method
import java.util.LinkedHashMap

/**
 * The constructor is private, so Builder.build() is the only entry point. Screen and flow names go
 * to the superclass, and the action type is kept here.
 */
class ScreenParams private constructor(val builder: Builder) : DeviceInfoCollector(
    builder.screenName,
    builder.flowName
) {
    /**
     * Copied from the builder once at construction, so later changes to the builder's actionType
     * do not reach this instance.
     */
    private var label: ActionType? = builder.actionType

    /**
     * Kotlin's Map plus returns a new map in which this class's entry replaces any superclass
     * entry with the same key.
     */
    override fun collectDeviceInfo(): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        // shift and length come from the high bits of platform configuration values and set the
        // per-character offset and the output length for decodeString.
        val shift = 170 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
        val length = 11 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
        val threadTime = SystemClock.currentThreadTimeMillis()
        // Maps the sign of the thread CPU time to 1, 2 or 3. For example, a time of 5 gives 1 + 2
        // = 3, and a time of -1 gives 0 + 2 = 2.
        val rotation = (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 2
        // decodeString returns its string through this one-element array, and the result is
        // interned before it is used as the key.
        val decoded = arrayOfNulls<Any>(1)
        decodeString(shift, length, rotation, true, "", decoded)
        val key = (decoded[0] as String).intern()
        val current = label
        // Both branches advance collectStep from collectSeed, and the parity computed in each is
        // discarded. Only the returned value differs.
        val value = if (current != null) {
            val step = collectSeed + 27
            collectStep = step % 128
            step % 2
            current.value
        } else {
            val step = collectSeed + 33
            collectStep = step % 128
            step % 2
            null
        }
        // The key is paired with the action type's value, or with null when no label was set.
        MapUtil.putIfNotNull(map, key, value)
        return super.collectDeviceInfo() + map
    }

    class Builder(
        screenName: ScreenName? = null,
        flowName: FlowName? = null,
        actionType: ActionType? = null
    ) {
        /**
         * Gives the generated setter the JVM name assignScreenName instead of setScreenName, the
         * name that the explicit method below uses.
         */
        @set:JvmName("assignScreenName")
        var screenName: ScreenName? = screenName
            private set

        @set:JvmName("assignFlowName")
        var flowName: FlowName? = flowName
            private set

        var actionType: ActionType? = actionType
            private set

        /**
         * The set* methods delegate to the matching with* methods. setButtonLabel writes
         * actionType.
         */
        fun setScreenName(screenName: ScreenName?) = withScreenName(screenName)

        fun setFlowName(flowName: FlowName?) = withFlowName(flowName)

        fun setButtonLabel(buttonLabel: ActionType?) = withActionType(buttonLabel)

        fun withScreenName(screenName: ScreenName?) = apply { this.screenName = screenName }

        fun withFlowName(_flowName: FlowName?) = apply { this.flowName = _flowName }

        fun withActionType(_buttonLabel: ActionType?) = apply { actionType = _buttonLabel }

        fun build() = ScreenParams(this)

        /**
         * Compares each field by reference identity (!==), not by equals, so two builders holding
         * equal but distinct objects are unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false

            if (screenName !== other.screenName) return false
            if (flowName !== other.flowName) return false
            if (actionType !== other.actionType) return false

            return true
        }

        /**
         * Kotlin's nullable hashCode yields 0 for null, so a builder with all three fields null
         * hashes to 0.
         */
        override fun hashCode() = (screenName.hashCode() * 31 + flowName.hashCode()) * 31 + actionType.hashCode()

        /**
         * Prints actionType under the label buttonLabel.
         */
        override fun toString() = "Builder(screenName=$screenName, flowName=$flowName, buttonLabel=$actionType)"

    }

    companion object {
        /**
         * decodeMethodName reads this as its table of byte deltas. It starts empty.
         */
        @JvmField
        var methodNameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val nameTableSize: Int = 247

        /**
         * The step and seed pairs are each reduced modulo 128 whenever they are advanced, and
         * their parity results are discarded.
         */
        private var decodeStep = 0
        private var decodeSeed = 1
        private var collectStep = 0
        private var collectSeed = 1
        /**
         * Passed as the second argument to the reflected per-character method in decodeString.
         */
        private var decodeKey = 324602508

        // Decodes an obfuscated string: shifts each char, transforms it reflectively, then rotates and optionally reverses.
        private fun decodeString(
            shift: Int,
            length: Int,
            rotation: Int,
            reverse: Boolean,
            source: String?,
            out: Array<Any?>
        ) {
            // decodeStep is advanced before the source is read.
            var step = decodeSeed
            val first = step + 41
            decodeStep = first % 128
            first % 2
            val chars: CharArray?
            if (source != null) {
                step += 71
                decodeStep = step % 128
                // An odd value of decodeSeed + 71 throws NullPointerException, and an even one
                // keeps the characters. For example, a seed of 1 gives 72, which is even.
                if (step % 2 != 0) {
                    source.toCharArray()
                    throw NullPointerException()
                }
                chars = source.toCharArray()
            } else {
                chars = null
            }
            // One CipherState carries the index, the current character and the rotation, and it is
            // passed as both arguments of the reflected state call.
            val state = CipherState()
            var result = CharArray(length)
            state.index = 0
            var counter = decodeStep + 81
            // This method never increments state.index itself, so the loop's progress depends on
            // the reflected call that receives state.
            while (true) {
                decodeSeed = counter % 128
                counter % 2
                if (state.index >= length) {
                    // Rotates left by state.rotation. For example, "abcd" rotated by 1 copies 'a'
                    // to the end and shifts "bcd" to the front, giving "bcda". arraycopy throws
                    // IndexOutOfBoundsException if the rotation exceeds length.
                    if (rotation > 0) {
                        val next = decodeSeed + 85
                        decodeStep = next % 128
                        next % 2
                        state.rotation = rotation
                        val copy = CharArray(length)
                        System.arraycopy(result, 0, copy, 0, length)
                        System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                        System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
                    }
                    // Writes the characters in reverse order, so "bcda" becomes "adcb". The
                    // reflected state call still runs once per position.
                    if (reverse) {
                        val next = decodeStep + 101
                        decodeSeed = next % 128
                        next % 2
                        val reversed = CharArray(length)
                        state.index = 0
                        while (state.index < length) {
                            reversed[state.index] = result[length - state.index - 1]
                            try {
                                val args = arrayOf<Any?>(state, state)
                                // The method is resolved once under a fixed cache key and reused
                                // afterwards. The same key is shared with the lookup in the main
                                // loop, so whichever path runs first fills the cache.
                                var method: Any? = ReflectionCache.methodCache.get(1430869367)
                                if (method == null) {
                                    val uptime = SystemClock.uptimeMillis()
                                    val type = ReflectionCache.loadClass(
                                        43 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1),
                                        ExpandableListView.getPackedPositionChild(0L) + 294,
                                        (TextUtils.indexOf("", '0') + 1).toChar()
                                    ) as Class<*>
                                    val zero: Byte = 0
                                    val name = arrayOfNulls<Any>(1)
                                    // With all-zero arguments, decodeMethodName produces a
                                    // one-character name and returns before reading the table.
                                    decodeMethodName(zero.toInt(), zero, zero.toShort(), name)
                                    method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                    ReflectionCache.methodCache.put(1430869367, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                // Rethrows the wrapped cause, such as the target of an
                                // InvocationTargetException, so callers see the original
                                // exception, and otherwise rethrows the exception itself.
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                        }
                        result = reversed
                    }
                    out[0] = String(result)
                    return
                }
                val next = decodeStep + 41
                decodeSeed = next % 128
                next % 2
                state.current = chars!![state.index]
                // Adds shift to the source character's code. For example, a shift of 3 turns 'a'
                // (97) into 'd' (100).
                result[state.index] = (shift + state.current.code).toChar()
                val position = state.index
                val currentChar = result[position]
                val key = decodeKey
                val charValue: Char
                try {
                    // The arguments are the shifted character code followed by decodeKey. The Char
                    // result replaces the shifted character.
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = currentChar.code
                    var method: Any? = ReflectionCache.methodCache.get(1538736514)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - KeyEvent.keyCodeFromString(""),
                            (android.os.Process.myTid() shr 22) + 1748,
                            (40782 - TextUtils.getOffsetAfter("", 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(1538736514, method)
                    }
                    charValue = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                result[position] = charValue
                // After each character is transformed, the shared state goes to the reflected
                // state method.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache.get(1430869367)
                    if (method == null) {
                        val first = View.MeasureSpec.makeMeasureSpec(0, 0) + 42
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val type = ReflectionCache.loadClass(
                            first,
                            (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 292,
                            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(zero.toInt(), zero, zero.toShort(), name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Sets up the next iteration's decodeSeed from decodeStep.
                counter = decodeStep + 95
            }
        }

        // Builds a method name from the byte table, each byte applied as a negative delta.
        private fun decodeMethodName(base: Int, count: Byte, offset: Short, out: Array<Any?>) {
            // The starting byte is 121 minus four times base, the output size is 3 × count + 1,
            // and the table cursor starts at 4 − 3 × offset.
            var value = 121 - base * 4
            val table = methodNameBytes
            val size = count * 3 + 1
            var index = 4 - offset * 3
            val bytes = ByteArray(size)
            val last = size - 1
            var position: Int
            // With no table, the first value comes from the cursor minus last, and the cursor
            // moves forward by one.
            if (table == null) {
                position = 0
                value = -last + index++
            } else {
                position = 0
            }
            // Each byte written is the previous value minus the next table byte. For example, 100
            // with a delta of 3 gives 97.
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to one character, so the name has exactly size
                    // characters.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                val delta = table!![index]
                index++
                value = -delta + value
            }
        }
    }
}
