/*
 * Builds a screen-tracking analytics event that adds one parameter to those produced by its parent
 * event class. The parameter's value is the flow name, or the event label when no flow name is
 * set. A chainable Builder gathers screen name, flow name, event label and config, and build()
 * passes itself to the private constructor. The companion object sets up static key material once,
 * then rebuilds the parameter key at runtime by sending each character through helper methods
 * looked up by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.tracking

import android.graphics.Color
import android.graphics.PointF
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.vdca.analyticsShared.AnalyticsConfig
import java.lang.reflect.Method

/**
 * Analytics event configured through [Builder].
 */
class ScreenTracker : AnalyticsEvent2 {

    /**
     * Returns the parent's parameters followed by this event's single entry; the same key may
     * already exist in the parent map.
     */
    override fun collectParams(): Map<String, Any?> {
        val params = LinkedHashMap<String, Any?>()

        // intern() returns the canonical instance of the rebuilt key, so repeated calls share one
        // String object.
        val paramKey = decode("", 37746 - TextUtils.lastIndexOf("", '0', 0)).intern()
        var paramValue = flowName
        // Falls back to the event label when no flow name is set
        if (paramValue == null) {
            val i = stateA + 57
            stateB = i % 128
            if (i % 2 == 0) {
                eventLabel
                throw NullPointerException()
            }
            paramValue = eventLabel
        }
        // putParam is defined outside this class, so how it handles a null value is not shown
        // here.
        params.putParam(paramKey, paramValue)
        // Map plus copies the left map and then puts the right map's entries. On a key clash this
        // event's value replaces the parent's, and iteration order keeps the parent's keys first.
        return super.collectParams() + params
    }

    /**
     * Holds the Builder that created this event; it is stored as given, not copied.
     */
    @JvmField
    var builder: Builder

    /**
     * Mutable holder for the event's fields. Each setter returns the same Builder through apply,
     * so calls can be chained before build().
     */
    class Builder {
        private var screenName: String? = null
        private var flowName: String? = null
        private var eventLabel: String? = null
        private var analyticsConfig: AnalyticsConfig? = null

        /**
         * Every argument defaults to null, so a Builder created with no arguments yields an event
         * with all four fields unset.
         */
        constructor(screenName: String? = null, flowName: String? = null, eventLabel: String? = null, analyticsConfig: AnalyticsConfig? = null) {
            this.screenName = screenName
            this.flowName = flowName
            this.eventLabel = eventLabel
            this.analyticsConfig = analyticsConfig
        }

        fun getScreenName(): String? {
            return screenName
        }

        fun getFlowName(): String? {
            return flowName
        }

        fun getEventLabel(): String? {
            return eventLabel
        }

        fun getAnalyticsConfig(): AnalyticsConfig? {
            return analyticsConfig
        }

        fun setScreenName(screenName: String?) = apply {
            this.screenName = screenName
        }

        fun setFlowName(flowName: String?) = apply {
            this.flowName = flowName
        }

        fun setAnalyticsConfig(analyticsConfig: AnalyticsConfig?) = apply {
            this.analyticsConfig = analyticsConfig
        }

        fun setEventLabel(eventLabel: String?) = apply {
            this.eventLabel = eventLabel
        }

        /**
         * Each call creates a new ScreenTracker from the Builder's current values.
         */
        fun build() = ScreenTracker(this)

        /**
         * Compares all four fields with structural equality, in step with hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true

            if (other !is Builder)
                return false

            if (screenName != other.screenName) {
                return false
            }

            if (flowName != other.flowName) {
                return false
            }

            if (eventLabel != other.eventLabel) {
                return false
            }

            if (analyticsConfig != other.analyticsConfig) {
                return false
            }

            return true
        }

        /**
         * Combines the fields in a fixed order with multiplier 31; null fields count as 0, so a
         * Builder with all fields null hashes to 0.
         */
        override fun hashCode(): Int {
            var result = screenName?.hashCode() ?: 0
            result = 31 * result + (flowName?.hashCode() ?: 0)
            result = 31 * result + (eventLabel?.hashCode() ?: 0)
            result = 31 * result + (analyticsConfig?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Builder(screenName=$screenName, flowName=$flowName, eventLabel=$eventLabel, analyticsConfig=$analyticsConfig)"
        }
    }

    /**
     * The parent constructor receives screen name, flow name and config; the event label is set
     * only after it returns.
     */
    private constructor(builder: Builder) : super(builder.getScreenName(), builder.getFlowName(), builder.getAnalyticsConfig()) {
        this.builder = builder
        eventLabel = builder.getEventLabel()
    }

    companion object {
        /**
         * Byte table that decodeName reads when it builds reflective method names.
         */
        @JvmField
        var encodedBytes: ByteArray? = null
        @JvmField
        var keyOffset: Int = 0
        /**
         * Static key set by initKey and XORed into every value produced in the first pass of
         * decode.
         */
        private var key: Long = 0L
        private var sequenceA: Int = 0
        private var sequenceB: Int = 0
        private var stateA: Int = 0
        private var stateB: Int = 0

        /**
         * Runs once, before any decode call, so the key bytes and key are in place first.
         */
        init {
            initKeyBytes()
            sequenceA = 0
            sequenceB = 1
            stateA = 0
            stateB = 1
            initKey()
            val i = stateA + 63
            stateB = i % 128
            if (i % 2 == 0) {
                throw ArithmeticException()
            }
        }

        @JvmStatic
        internal fun initKey() {
            key = 3800395734766271036L
        }

        @JvmStatic
        internal fun initKeyBytes() {
            encodedBytes = byteArrayOf()
            keyOffset = 67
        }

        /**
         * Decodes an obfuscated string; each character is mixed through
         * reflectively loaded helpers and the static key.
         */
        private fun decode(encoded: String, seed: Int): String {
            val i0 = sequenceB + 45
            sequenceA = i0 % 128
            // The output always has exactly as many chars as the input string.
            val chars = encoded.toCharArray()
            val state = DecodeState()
            state.key = seed
            val length = chars.size
            val values = LongArray(length)
            state.position = 0
            // The loop relies on the reflective advance call moving state.position forward;
            // without that it would not end.
            while (state.position < chars.size) {
                // The position is saved before the helper call, because that call receives the
                // state and may change it.
                val index = state.position
                val ch = chars[state.position]
                val mixed = invokeUnwrapped {
                    var method = ReflectionCache.methods[459106349]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            34 - TextUtils.lastIndexOf("", '0'),
                            signOf(TypedValue.complexToFloat(0).toDouble()) + 1289,
                            (61007 - View.resolveSize(0, 0)).toChar()
                        ) as Class<*>
                        // The lookup runs only on a cache miss; later calls reuse the cached
                        // Method.
                        method = owner.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methods[459106349] = method
                    }
                    (method as Method).invoke(null, ch.code, state, state) as Long
                }
                // Each mixed Long is XORed with the static key combined with a fixed constant.
                values[index] = mixed xor (key xor 0x8cdfb8acae1b65aL)
                // The class-loading lambda is inlined and runs only if the advance method is not
                // yet cached.
                advance(state) {
                    ReflectionCache.loadClass(
                        signOf(ViewConfiguration.getScrollFriction().toDouble()) + 34,
                        signOf(PointF.length(0f, 0f).toDouble()) + 1887,
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                    )
                }
            }
            // The second pass turns each Long into a char by taking its low 16 bits through
            // toInt().toChar().
            val result = CharArray(length)
            state.position = 0
            while (state.position < chars.size) {
                val i = sequenceB + 49
                sequenceA = i % 128
                if (i % 2 != 0) {
                    result[state.position] = values[state.position].toInt().toChar()
                    advance(state) {
                        ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            1887 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            TextUtils.getTrimmedLength("").toChar()
                        )
                    }
                    throw NullPointerException()
                }
                result[state.position] = values[state.position].toInt().toChar()
                advance(state) {
                    ReflectionCache.loadClass(
                        signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 35,
                        TextUtils.lastIndexOf("", '0', 0) + 1888,
                        Color.blue(0).toChar()
                    )
                }
            }
            val decoded = String(result)
            val i = sequenceA + 19
            sequenceB = i % 128
            if (i % 2 == 0) {
                throw ArithmeticException()
            }
            return decoded
        }

        // Moves the decode state to the next character
        private inline fun advance(state: DecodeState, ownerClass: () -> Any) {
            invokeUnwrapped {
                var method = ReflectionCache.methods[1192222371]
                if (method == null) {
                    // The owner class comes from the caller's lambda, so the first call site to
                    // miss the cache decides which class supplies the method for every later call.
                    method = (ownerClass() as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods[1192222371] = method
                }
                (method as Method).invoke(null, state, state)
            }
        }

        // Rethrows the cause of a failed reflective call, if there is one
        private inline fun <T> invokeUnwrapped(call: () -> T): T {
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException.
            try {
                return call()
            } catch (e: Throwable) {
                // Rethrows the wrapped cause so callers see the target's own exception; any
                // throwable without a cause is rethrown as it is.
                throw e.cause ?: e
            }
        }

        /**
         * Maps a value to its sign, for example signOf(0.0) is 0 and signOf(2.5) is 1. NaN fails
         * both comparisons and gives -1.
         */
        private fun signOf(value: Double): Int {
            return if (value > 0.0) 1 else if (value == 0.0) 0 else -1
        }

        /**
         * Builds a Latin-1 string whose bytes are running sums. Each output byte is the previous
         * value plus the next byte of encodedBytes.
         */
        private fun decodeName(offset: Short, step: Short, lengthSeed: Byte): String {
            // The output length is 1 - 3 * lengthSeed, so any positive lengthSeed gives a negative
            // size and ByteArray throws.
            val length = 1 - lengthSeed * 3
            var index = 3 - step * 2
            val source = encodedBytes
            var value = 114 - offset * 3
            val out = ByteArray(length)
            val last = length - 1
            var position = 0
            if (source == null) {
                value += index
            }
            // The loop stops only when the last position is filled, so it needs length to be at
            // least 1.
            while (true) {
                index++
                out[position] = value.toByte()
                if (position == last) {
                    // Each byte becomes one char with a zero high byte
                    return String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
                }
                // After the first byte, encodedBytes must be non-null and long enough for each
                // index, or the read throws.
                position++
                value = source!![index] + value
            }
        }
    }
}
