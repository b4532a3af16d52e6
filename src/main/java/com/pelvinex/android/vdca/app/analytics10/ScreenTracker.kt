/*
 * Builds the analytics parameter map for a screen event. ScreenTrackerBuilder collects the screen,
 * flow, event label and string label, and build() hands the builder itself to the private
 * constructor. toParameterMap() then adds one label entry on top of the superclass's parameters.
 * The key for that entry is made at run time by decodeString, which shifts each character, passes
 * it through two helper methods resolved by reflection and cached in ReflectionCache, and can
 * rotate and reverse the result. The companion object holds state shared by every instance: a
 * decode key and name table, set in its init block before any decode runs, and counters kept
 * modulo 128.
 */
package com.pelvinex.android.vdca.app.analytics10

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.logging.MapUtil as MapUtils
import com.pelvinex.pushprovisioning.model.AnalyticsConfig
import java.lang.reflect.Method
import java.util.LinkedHashMap

/**
 * Only reachable through ScreenTrackerBuilder.build(). The screen and flow names go to
 * AnalyticsParamBuilder at construction, while the builder reference stays readable through the
 * builder field.
 */
class ScreenTracker private constructor(@JvmField val builder: ScreenTracker.ScreenTrackerBuilder) : AnalyticsParamBuilder(builder.getScreenName(), builder.getFlowName()) {

    /**
     * Captured once at construction, so later builder changes do not alter it. When non-null it
     * takes precedence over eventLabel in toParameterMap.
     */
    private var label: String? = builder.getStringLabel()

    init {
        // The inherited eventLabel is filled from the builder here, so toParameterMap can fall
        // back to its value when no string label was given.
        eventLabel = builder.getEventLabel()
    }

    /**
     * Returns a new map each call. It holds the superclass entries plus at most one label entry,
     * under a key computed by decodeString.
     */
    override fun toParameterMap(): Map<String, Any?> {
        val parameterMap: MutableMap<String, Any?> = LinkedHashMap()
        val shift = SystemClock.uptimeMillis().compareTo(0L) + 283
        val length = 11 - KeyEvent.keyCodeFromString("")
        val rotation = SystemClock.currentThreadTimeMillis().compareTo(-1L) + 7
        val decoded = arrayOfNulls<Any>(1)
        decodeString(shift, length, rotation, false, "", decoded)
        // decodeString returns through the one-slot out array rather than a return value. The key
        // is interned so repeated calls share one String instance.
        val labelKey: String = (decoded[0] as String).intern()
        // Label choice: the string label first, else eventLabel.value, else null.
        var cachedLabelValue: String? = label
        if (cachedLabelValue == null) {
            val currentEventLabel = eventLabel
            if (currentEventLabel == null) {
                cachedLabelValue = null
            } else {
                val next = flowSeed + 57
                // flowCounter and flowSeed live in the companion and are shared by all instances.
                // Each update is taken modulo 128, which keeps both in 0..127.
                flowCounter = next % 128
                if (next % 2 != 0) {
                    currentEventLabel.value
                    throw NullPointerException()
                }
                cachedLabelValue = currentEventLabel.value
                val after = flowSeed + 95
                flowCounter = after % 128
            }
        }
        MapUtils.putIfNotNull(parameterMap, labelKey, cachedLabelValue)
        // With Kotlin's map plus, right-hand entries win on duplicate keys. A label key that the
        // superclass also emits therefore ends up with this class's value.
        val result = super.toParameterMap() + parameterMap
        val next = flowCounter + 91
        flowSeed = next % 128
        return result
    }

    /**
     * Each setter uses apply, so it returns the same builder and calls can chain. As a data class
     * it also gets equals, hashCode and copy over all five properties.
     */
    data class ScreenTrackerBuilder(private var screenName: ScreenName? = null,
                                    private var flowName: FlowName? = null,
                                    private var eventLabel: EventLabel? = null,
                                    private var stringLabel: String? = null,
                                    @JvmField var analyticsConfig: AnalyticsConfig? = null) {
        fun getScreenName(): ScreenName? = screenName
        fun getFlowName(): FlowName? = flowName
        fun getEventLabel(): EventLabel? = eventLabel
        fun getStringLabel(): String? = stringLabel

        fun setScreenName(screenName: ScreenName?) = apply { this.screenName = screenName }
        fun setFlowName(flowName: FlowName?) = apply { this.flowName = flowName }
        fun setEventLabel(eventLabel: EventLabel?) = apply { this.eventLabel = eventLabel }
        fun setAnalyticsConfig(analyticsConfig: AnalyticsConfig?) = apply { this.analyticsConfig = analyticsConfig }

        /**
         * Passes this builder, not a copy, so ScreenTracker.builder keeps pointing at the live
         * object.
         */
        fun build() = ScreenTracker(this)

        override fun toString(): String =
                "Builder(screenName=$screenName, flowName=$flowName, eventLabel=$eventLabel, stringLabel=$stringLabel, analyticsConfig=$analyticsConfig)"
    }

    companion object {
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameSeed: Int = 0

        private var decodeKey = 0
        private var decodeCounter = 0
        private var decodeSeed = 0
        private var flowCounter = 0
        private var flowSeed = 0

        /**
         * Runs once, on first use of the companion. The name table and decode key are set here,
         * and they must be in place before decodeString or decodeName read them.
         */
        init {
            initNameTable()
            decodeCounter = 0
            decodeSeed = 1
            flowCounter = 0
            flowSeed = 1
            initDecodeKey()
            val next = flowSeed + 73
            flowCounter = next % 128
            if ((if (next % 2 != 0) 39 else 91) == 39) {
                throw NullPointerException()
            }
        }

        // Shifts each character, mixes it through a reflectively resolved helper,
        // then optionally rotates and reverses the result.
        private fun decodeString(shift: Int, length: Int, rotation: Int, reverse: Boolean, source: String?, out: Array<Any?>) {
            // With a null source, chars stays null, so any length above zero throws a
            // NullPointerException at chars!!. A length of zero yields an empty string.
            val chars: CharArray? = if (source == null) {
                null
            } else {
                val next = decodeSeed + 79
                decodeCounter = next % 128
                source.toCharArray()
            }
            val state = DecodeState()
            // Sized by length, not by the source. A source shorter than length fails with an
            // ArrayIndexOutOfBoundsException inside the loop.
            var result = CharArray(length)
            state.index = 0
            // The reflectively invoked helper advances state.index.
            while (state.index < length) {
                val next = decodeCounter + 1
                decodeSeed = next % 128
                state.current = chars!![state.index]
                // Adds shift to the character code, wrapping modulo 65536 through toChar. For
                // example, shift 3 turns 'a' (97) into 'd' (100).
                result[state.index] = (shift + state.current.code).toChar()
                val position = state.index
                val encoded = result[position]
                val key = decodeKey
                val mixed = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = encoded.code
                    // Both helpers are looked up once by a fixed cache key and stored. Later
                    // iterations and calls reuse the cached Method.
                    var method = ReflectionCache.methodCache[1538736514]
                    if (method == null) {
                        val classId = (ViewConfiguration.getTouchSlop() shr 8) + 35
                        val memberId = 1748 - ExpandableListView.getPackedPositionGroup(0L)
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        method = (ReflectionCache.resolveClass(classId, memberId,
                                (40783 - threadTime.compareTo(-1L)).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[1538736514] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Rethrows the cause so callers see the helper's own exception instead of
                    // InvocationTargetException. When there is no cause, the original throwable is
                    // rethrown.
                    throw e.cause ?: e
                }
                result[position] = mixed
                // The loop ends only because this helper moves state.index forward. Without the
                // call, the while condition would never change.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(41 - TextUtils.lastIndexOf("", '0', 0),
                                View.MeasureSpec.getSize(0) + 293, Color.blue(0).toChar()) as Class<*>
                        val nameByte: Byte = 0
                        val lengthByte: Byte = nameByte
                        val name = arrayOfNulls<Any>(1)
                        decodeName(nameByte.toInt(), lengthByte, lengthByte, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation places. With length 5 and rotation 2, "abcde" becomes
            // "cdeab": copy[0..1] lands at result[3..4] and copy[2..4] at result[0..2]. A rotation
            // larger than length gives a negative copy length and throws.
            if (rotation > 0) {
                val next = decodeCounter + 85
                decodeSeed = next % 128
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            // Writes result back to front, so "abc" becomes "cba". The same reflective helper
            // advances state.index here as in the first loop.
            if (reverse) {
                val next = decodeSeed + 19
                decodeCounter = next % 128
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache[1430869367]
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(42 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                    Color.argb(0, 0, 0, 0) + 293,
                                    (ViewConfiguration.getLongPressTimeout() shr 16).toChar()) as Class<*>
                            val nameByte: Byte = 0
                            val lengthByte: Byte = nameByte
                            val name = arrayOfNulls<Any>(1)
                            decodeName(nameByte.toInt(), lengthByte, lengthByte, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1430869367] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }
            out[0] = String(result)
        }

        /**
         * Passed unchanged as the second argument to the mixing helper for every character.
         */
        private fun initDecodeKey() {
            decodeKey = 324602490
        }

        private fun initNameTable() {
            nameBytes = ByteArray(0)
            nameSeed = 37
        }

        // Builds a method name from the byte table.
        private fun decodeName(seed: Int, offsetShift: Byte, lengthShift: Byte, out: Array<Any?>) {
            val table = nameBytes
            var index = 4 - offsetShift * 2
            var value = seed * 2 + 121
            val size = 1 - lengthShift * 4
            val decoded = ByteArray(size)
            val last = size - 1
            var position: Int
            if (table == null) {
                value = -value + last
                index++
                position = 0
            } else {
                position = 0
            }
            while (true) {
                decoded[position] = value.toByte()
                val nextPosition = position + 1
                if (position == last) {
                    // The hibyte constructor maps each byte to a char in 0..255 with no charset,
                    // since the high byte is 0.
                    out[0] = java.lang.String(decoded, 0).toString()
                    return
                }
                value = -table!![index] + value
                index++
                position = nextPosition
            }
        }
    }
}
