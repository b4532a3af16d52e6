/*
 * Builds the parameter map for an analytics event by adding one extra entry to the screen and flow
 * parameters of the parent class. The nested Builder collects screen name, flow name, label and
 * config, and build() hands the builder itself to the private constructor. The entry's key and
 * value come from decode. decode rewrites characters through two static helper methods that are
 * looked up by reflection. Each Method found is stored in ReflectionCache.methodCache under a
 * fixed integer key and reused from there on later calls.
 */
package com.pelvinex.android.vdca.app.analytics10

import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.extensions.putIfNotNull
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.EventLabel as GsmLabel
import com.pelvinex.android.vdca.app.analytics10.AnalyticsParamBuilder as ScreenViewAnalyticsParams
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.pushprovisioning.model.AnalyticsConfig
import java.lang.reflect.Method

/**
 * The builder stays reachable through this public field, so later changes to it show through here,
 * while the screen and flow names were handed to the parent at construction.
 */
class AnalyticsParams private constructor(@JvmField var builder: Builder) :
    ScreenViewAnalyticsParams(builder.screenName, builder.flowName) {

    /**
     * Read once at construction, so assigning builder.gsmLabel afterwards does not change this
     * field.
     */
    private val gsmLabel: GsmLabel? = builder.gsmLabel

    /**
     * Map plus lets the right-hand map win, so the extra entry replaces any parent entry with the
     * same key.
     */
    override fun toParameterMap(): Map<String, Any?> {
        val parameterMap = mutableMapOf<String, Any?>()

        // makeMeasureSpec(0, 0) yields 0, so the first key argument is 1; getMirror('0') returns
        // '0' (code 48), so the second is also 1.
        parameterMap.putIfNotNull(
            decode("", View.MeasureSpec.makeMeasureSpec(0, 0) + 1).intern(),
            decode("", AndroidCharacter.getMirror('0').code - 47).intern()
        )

        return super.toParameterMap() + parameterMap
    }

    /**
     * Each setter returns this through apply, so calls chain; the properties are also public vars,
     * and the generated equals compares all four.
     */
    data class Builder(
        var screenName: ScreenName? = null,
        var flowName: FlowName? = null,
        var gsmLabel: GsmLabel? = null,
        var analyticsConfig: AnalyticsConfig? = null
    ) {
        fun setScreenName(screenName: ScreenName) = apply { this.screenName = screenName }
        fun setFlowName(flowName: FlowName) = apply { this.flowName = flowName }
        fun setGsmLabel(gsmLabel: GsmLabel) = apply { this.gsmLabel = gsmLabel }

        fun setAnalyticsConfig(analyticsConfig: AnalyticsConfig) = apply {
            this.analyticsConfig = analyticsConfig
        }

        /**
         * Passes this builder, not a copy.
         */
        fun build() = AnalyticsParams(this)
    }

    companion object {
        /**
         * methodName reads this array and takes a separate path when it is null.
         */
        @JvmField
        var nameBytes: ByteArray? = byteArrayOf()

        const val NAME_CODE = 161

        /**
         * Used twice: XOR-masked as the key for prepare, and unmasked as the seed passed to the
         * first helper.
         */
        private const val DECODE_KEY = 3369896003536260752L

        // Decodes a protected string; the reflective helpers advance the decoder's position.
        private fun decode(text: String, key: Int): String {
            val chars = text.toCharArray()
            val state = StringDecoder()
            // The first four characters of the prepared array act as a header; the loop starts
            // after them, and the result leaves them out.
            val decoded = StringDecoder.prepare(DECODE_KEY xor 0xa4845e707fd12647uL.toLong(), chars, key)
            state.position = 4
            while (state.position < decoded.size) {
                state.index = state.position - 4
                val position = state.position
                // Each character is XORed with a header character chosen by position % 4, so
                // position 6 pairs with header index 2.
                val mixed = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
                val index = state.index.toLong()
                val seed = DECODE_KEY
                val value = try {
                    // On a cache miss, the class is resolved from values computed from platform
                    // calls, the method name comes from methodName, and the Method is stored for
                    // reuse.
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val timeout = ViewConfiguration.getZoomControlsTimeout()
                        val holder = ReflectionCache.loadClass(
                            (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 35,
                            1534 - (ViewConfiguration.getTapTimeout() shr 16),
                            (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        method = holder.getMethod(
                            methodName(first, second, second.toShort()),
                            Long::class.java,
                            Long::class.java,
                            Long::class.java
                        )
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    (method as Method).invoke(null, mixed, index, seed) as Char
                } catch (e: Throwable) {
                    // Reflection wraps a helper's exception in InvocationTargetException, so
                    // rethrowing the cause surfaces the original; other throwables are rethrown
                    // unchanged.
                    throw e.cause ?: e
                }
                // Writes to the position captured before the helper calls, because the second
                // helper moves state.position.
                decoded[position] = value
                try {
                    var method = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            View.MeasureSpec.getMode(0) + 540,
                            TextUtils.indexOf("", "", 0, 0).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        method = holder.getMethod(
                            methodName(first, second, (second + 1).toByte().toShort()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four header characters.
            return String(decoded, 4, decoded.size - 4)
        }

        // Builds the name of a reflectively called helper method from the name bytes.
        private fun methodName(first: Byte, second: Byte, third: Short): String {
            // With all arguments 0, size is 1, so one byte (119 - third) is written and returned
            // before source is ever read.
            val size = 1 - first * 3
            val start = 4 - second * 4
            var current = 119 - third
            val source = nameBytes
            val bytes = ByteArray(size)
            var position = -1
            val last = size - 1
            var cursor: Int
            // For a null array, the single byte becomes last + start, which is 4 when size is 1.
            if (source == null) {
                cursor = start + 1
                position = -1
                current = last + start
            } else {
                cursor = start
            }
            while (true) {
                position++
                bytes[position] = current.toByte()
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val next = source!![cursor]
                cursor++
                current = next + current
            }
        }
    }
}
