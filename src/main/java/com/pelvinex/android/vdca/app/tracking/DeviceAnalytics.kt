/*
 * Builds an analytics event whose parameters are those of AnalyticsEvent2 plus three extra
 * key/value pairs. AnalyticsBuilder collects the screen name, flow name, label and config, and
 * build() passes the builder to the private constructor. That constructor forwards three of the
 * values to the superclass and then sets eventLabel. collectParams makes each extra key and value
 * by calling the companion's decode with an offset computed from a platform call. decode finds
 * helper methods by reflection through ReflectionCache, and decodeName supplies one method name;
 * the counters in the companion are shared by all instances and stepped modulo 128.
 */
package com.pelvinex.android.vdca.app.tracking

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.vdca.analyticsShared.AnalyticsConfig
import java.lang.reflect.Method

/**
 * The constructor is private, so instances come only from AnalyticsBuilder.build(); the three
 * builder values go to the superclass constructor unchanged.
 */
class DeviceAnalytics private constructor(builder: AnalyticsBuilder) : AnalyticsEvent2(
    screenName = builder.getScreenName(),
    flowName = builder.getFlowName(),
    analyticsConfig = builder.getAnalyticsConfig()
) {

    init {
        // This runs after the superclass constructor, so the eventLabel set here replaces any
        // value the superclass gave it.
        eventLabel = builder.getEventLabel()
    }

    /**
     * Returns the superclass parameters plus three entries whose keys and values come from decode;
     * each result is interned, so equal strings share one String instance.
     */
    override fun collectParams(): Map<String, Any?> {

        val analytics = mutableMapOf<String, Any?>()
        // The offset passed to decode is 127 minus the platform scroll bar size shifted right by
        // 8.
        val labelKeyOffset = 127 - (ViewConfiguration.getScrollBarSize() shr 8)
        val labelKeyOut = arrayOfNulls<Any>(1)
        // decode writes its result into the one-element array instead of returning it; the cast on
        // the next line throws if out[0] is still null.
        decode("", null, null, labelKeyOffset, labelKeyOut)
        val labelKey = (labelKeyOut[0] as String).intern()
        var label = eventLabel
        // With no event label, the path that reaches the assignment below uses screenName instead,
        // so the label can still be null when screenName is null.
        if (label == null) {
            val step = collectSeed + 35
            // collectStep and collectSeed live in the companion, so every instance and every call
            // shares and advances them; the modulo keeps each in 0..127.
            collectStep = step % 128
            if (step % 2 == 0) {
                screenName
                throw NullPointerException()
            }
            label = screenName
        }
        addParam(analytics, labelKey, label)
        val secondKeyOffset = ImageFormat.getBitsPerPixel(0) + 128
        val secondKeyOut = arrayOfNulls<Any>(1)
        decode("", null, null, secondKeyOffset, secondKeyOut)
        val secondKey = (secondKeyOut[0] as String).intern()
        val minVolume = AudioTrack.getMinVolume()
        // The sign of the minimum volume (1, 0 or -1) plus 127 gives a value offset of 128, 127 or
        // 126.
        val secondValueOffset = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 127
        val secondValueOut = arrayOfNulls<Any>(1)
        decode("", null, null, secondValueOffset, secondValueOut)
        addParam(analytics, secondKey, (secondValueOut[0] as String).intern())
        val thirdKeyOffset = 127 - Drawable.resolveOpacity(0, 0)
        val thirdKeyOut = arrayOfNulls<Any>(1)
        decode("", null, null, thirdKeyOffset, thirdKeyOut)
        val thirdKey = (thirdKeyOut[0] as String).intern()
        // Thread priority plus 20, shifted right by 6, plus 127 gives the value offset.
        val thirdValueOffset = (Process.getThreadPriority(0) + 20 shr 6) + 127
        val thirdValueOut = arrayOfNulls<Any>(1)
        decode("", null, null, thirdValueOffset, thirdValueOut)
        addParam(analytics, thirdKey, (thirdValueOut[0] as String).intern())
        // Map plus keeps the right-hand entry when keys clash, so these three entries override any
        // same key from the superclass.
        val result = super.collectParams() + analytics
        val step = collectStep + 37
        collectSeed = step % 128
        return result
    }

    companion object {
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameBase = 0

        /**
         * Placed after nameBytes and nameBase and before the other properties; initNameTable
         * writes only those two, so no later initializer overwrites them.
         */
        init {
            initNameTable()
        }

        private var decodeSeed = 0
        private var decodeStep = 1
        private var collectSeed = 0
        private var collectStep = 1
        /**
         * These flags pick which input decode reads: bytes first, then chars, else the int array.
         * Both are private, start true, and nothing here changes them.
         */
        private var useByteInput = true
        private var useCharInput = true
        /**
         * offsetSeed is passed to a reflected method, and that method's Int result is subtracted
         * from every output char.
         */
        private var offsetSeed = 904479332
        /**
         * Lookup table indexed by each input value; when non-null, every entry is remapped before
         * use.
         */
        private var alphabet: CharArray? = charArrayOf()

        private fun initNameTable() {
            nameBytes = byteArrayOf()
            nameBase = 162
        }

        // Decodes an obfuscated string into out[0].
        private fun decode(encoded: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
            // The counter updates here and below change only decodeSeed and decodeStep and do not
            // affect the output string.
            var seed = decodeSeed
            val step = seed + 29
            decodeStep = step % 128
            val charInput: CharArray?
            if (chars == null) {
                charInput = null
            } else {
                seed += 19
                decodeStep = seed % 128
                charInput = chars.toCharArray()
            }
            // Input is encoded as ISO-8859-1, so each char below 256 becomes one byte of the same
            // value; a null input stays null.
            val byteInput = encoded?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState()
            var table = alphabet
            // When alphabet is set, this builds a copy with every char passed through a reflected
            // static (Int) -> Char method; alphabet itself is not modified.
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (index in 0 until length) {
                    val current = table[index]
                    val mappedChar = try {
                        val args = arrayOf<Any?>(current.code)
                        // Method lookups are cached in ReflectionCache.methodCache under a fixed
                        // key, so class loading and getMethod run only when the cache has no
                        // entry.
                        var method = ReflectionCache.methodCache[759987564]
                        if (method == null) {
                            val first = 36 - TextUtils.getOffsetAfter("", 0)
                            val second = TextUtils.lastIndexOf("", '0') + 1571
                            val elapsed = SystemClock.elapsedRealtimeNanos()
                            val owner = ReflectionCache.loadClass(
                                first, second,
                                ((if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) - 1).toChar()
                            ) as Class<*>
                            val zero = 0.toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(zero.toInt(), zero.toInt(), zero, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.java)
                            ReflectionCache.methodCache[759987564] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions thrown by the invoked method, so the cause
                        // is rethrown when present; otherwise the caught Throwable itself is
                        // rethrown.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = mappedChar
                }
                val after = decodeStep + 21
                decodeSeed = after % 128
                table = mapped
            }
            val seedValue = offsetSeed
            // shift is computed once per call and subtracted from every output char.
            val shift = try {
                val args = arrayOf<Any?>(seedValue)
                var method = ReflectionCache.methodCache[-395127224]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        34 - ExpandableListView.getPackedPositionGroup(0L),
                        Drawable.resolveOpacity(0, 0) + 1783,
                        Color.green(0).toChar()
                    ) as Class<*>).getMethod("", Int::class.java)
                    ReflectionCache.methodCache[-395127224] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Byte path: the input is read from its last byte to its first, so output position i
            // takes input byte length-1-i. That byte plus offset indexes the table, and shift is
            // subtracted from the char found.
            if (useByteInput) {
                val next = decodeSeed + 75
                decodeStep = next % 128
                state.length = byteInput!!.size
                val result = CharArray(state.length)
                state.index = 0
                // The loop body never increments state.index; the loop ends only because the
                // reflected call below, given state twice, changes it.
                while (state.index < state.length) {
                    result[state.index] =
                        (table!![byteInput[state.length - 1 - state.index] + offset].code - shift).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            val first = 35 - Color.red(0)
                            val second = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1852
                            val length = PointF.length(0.0f, 0.0f)
                            method = (ReflectionCache.loadClass(
                                first, second,
                                (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[864139522] = method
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
                out[0] = String(result)
                return
            }
            // Char path: the same reversed walk, but the table index is the char code minus offset
            // instead of plus.
            if (useCharInput) {
                state.length = charInput!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] =
                        (table!![charInput[state.length - 1 - state.index].code - offset].code - shift).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - TextUtils.indexOf("", "", 0, 0),
                                1852 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                Gravity.getAbsoluteGravity(0, 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[864139522] = method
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
                out[0] = String(result)
                return
            }
            // Int path: a reversed walk over codes with offset subtracted; unlike the other paths,
            // position advances the index here directly.
            var position = 0
            state.length = codes!!.size
            val result = CharArray(state.length)
            while (true) {
                state.index = position
                if (state.index >= state.length) {
                    break
                }
                val next = decodeStep + 105
                decodeSeed = next % 128
                result[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - shift).toChar()
                position = state.index + 1
            }
            out[0] = String(result)
        }

        // Decodes a reflected method name into out[0].
        private fun decodeName(count: Int, start: Int, index: Byte, out: Array<Any?>) {
            // Produces count*3+1 bytes. The first is 71 - start*4, and each later byte is the
            // previous value minus the next delta from nameBytes, read from position 4 - index*4
            // onward; for count 2 that gives 7 bytes from 6 deltas.
            val size = count * 3 + 1
            var current = 71 - start * 4
            val source = nameBytes
            var position = 4 - index * 4
            val result = ByteArray(size)
            val last = size - 1
            var written: Int
            if (source == null) {
                written = 0
                current = -last + position++
            } else {
                written = 0
            }
            while (true) {
                result[written] = current.toByte()
                val next = written + 1
                if (written == last) {
                    // ISO-8859-1 maps each byte to the char with the same code, so the string has
                    // exactly one char per byte.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val delta = source!![position]
                position++
                written = next
                // The arithmetic is on Int and truncated to a byte when stored, so the values wrap
                // modulo 256.
                current = -delta + current
            }
        }
    }

    /**
     * Mutable builder: each setter returns this so calls chain, and build() can be called again to
     * make a separate instance from the current values.
     */
    class AnalyticsBuilder(
        private var screenName: String? = null,
        private var flowName: String? = null,
        private var eventLabel: String? = null,
        private var analyticsConfig: AnalyticsConfig? = null
    ) {
        fun getScreenName(): String? = screenName
        fun getFlowName(): String? = flowName
        fun getEventLabel(): String? = eventLabel
        fun getAnalyticsConfig(): AnalyticsConfig? = analyticsConfig

        fun setScreenName(screenName: String?): AnalyticsBuilder {
            this.screenName = screenName
            return this
        }

        fun setFlowName(flowName: String?): AnalyticsBuilder {
            this.flowName = flowName
            return this
        }

        fun setEventLabel(eventLabel: String?): AnalyticsBuilder {
            this.eventLabel = eventLabel
            return this
        }

        fun setAnalyticsConfig(analyticsConfig: AnalyticsConfig?): AnalyticsBuilder {
            this.analyticsConfig = analyticsConfig
            return this
        }

        fun build() = DeviceAnalytics(this)

        /**
         * Two builders are equal when all four fields are equal, with null matching null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AnalyticsBuilder) return false
            if (screenName != other.screenName) return false
            if (flowName != other.flowName) return false
            if (eventLabel != other.eventLabel) return false
            if (analyticsConfig != other.analyticsConfig) return false
            return true
        }

        override fun hashCode(): Int {
            // Combines the four field hashes with multiplier 31, hashing null as 0, consistent
            // with equals.
            var result = screenName?.hashCode() ?: 0
            result = 31 * result + (flowName?.hashCode() ?: 0)
            result = 31 * result + (eventLabel?.hashCode() ?: 0)
            result = 31 * result + (analyticsConfig?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Builder(screenName=$screenName, flowName=$flowName, eventLabel=$eventLabel, analyticsConfig=$analyticsConfig"
        }
    }
}
