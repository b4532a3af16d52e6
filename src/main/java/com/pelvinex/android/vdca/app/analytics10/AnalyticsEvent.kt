/*
 * Builds the parameter map for one analytics event by adding an API URL and the fixed value 200 to
 * the parent's map, under keys produced at run time by the companion's string decoder. The decoder
 * maps encoded input through a character table and an offset, and each helper it needs is a static
 * method found through ReflectionCache and invoked by callCached, which keeps each Method under an
 * integer key. The companion init must run initNameBytes and initDecoder before any key is
 * decoded, since decodeString reads the character table, offsetKey and the mode flags they set.
 * The counters branchState, branchSeed, mapState and mapSeed are shared, unsynchronized companion
 * state updated modulo 128.
 */
package com.pelvinex.android.vdca.app.analytics10

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.extensions.putIfNotNull
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.pushprovisioning.model.AnalyticsConfig
import java.lang.reflect.Method

class AnalyticsEvent private constructor(builder: Builder) : AnalyticsParamBuilder(null, builder.flowName) {

    /**
     * Set only from the builder's constructor argument, because Builder has no setter function for
     * apiUrl.
     */
    private val apiUrl: String?

    data class Builder(
        var flowName: FlowName? = null,
        var eventLabel: EventLabel? = null,
        val apiUrl: String? = null,
        @JvmField var analyticsConfig: AnalyticsConfig? = null
    ) {
        fun flow(flowName: FlowName?) = apply { this.flowName = flowName }
        fun event(eventLabel: EventLabel?) = apply { this.eventLabel = eventLabel }
        fun analyticsConfig(analyticsConfig: AnalyticsConfig?) = apply { this.analyticsConfig = analyticsConfig }
        // Hands the builder itself to the private constructor, so later changes to this builder do
        // not reach an event that is already built.
        fun build() = AnalyticsEvent(this)
    }

    override fun toParameterMap(): Map<String, Any> {
        // A LinkedHashMap keeps the two entries in insertion order.
        val map = LinkedHashMap<String, Any>()
        // The largest key code is far below 65536, so shifting it right by 16 gives 0 and the
        // shift passed on is 127.
        val apiUrlShift = (KeyEvent.getMaxKeyCode() shr 16) + 127
        val apiUrlKey = arrayOfNulls<Any>(1)
        decodeString("", null, null, apiUrlShift, apiUrlKey)
        // apiUrl may be null here, since Builder gives it no default value.
        map.putIfNotNull((apiUrlKey[0] as String).intern(), apiUrl)
        val codeShift = 126 - TextUtils.indexOf("", '0', 0)
        val codeKey = arrayOfNulls<Any>(1)
        decodeString("", null, null, codeShift, codeKey)
        map.putIfNotNull((codeKey[0] as String).intern(), 200)
        // With Map plus, the right-hand map wins, so these two entries replace any parent entry
        // with the same key.
        val result = super.toParameterMap() + map
        // Advances the shared counter modulo 128; mapSeed is read again only by the companion
        // init.
        val step = mapState + 1
        mapSeed = step % 128
        return result
    }

    init {
        // deviceValue is a parent property and receives the event label, which may be null.
        deviceValue = builder.eventLabel
        this.apiUrl = builder.apiUrl
    }

    companion object {
        @JvmField
        var methodNameBytes: ByteArray? = null

        @JvmField
        var methodNameKey: Int = 0

        private var charTable: CharArray? = null
        private var offsetKey: Int = 0
        private var useBytes: Boolean = false
        private var useChars: Boolean = false
        private var branchState: Int = 0
        private var branchSeed: Int = 0
        private var mapState: Int = 0
        private var mapSeed: Int = 0

        /**
         * initNameBytes runs before initDecoder, so the method-name bytes and the decoder fields
         * are both set before decodeString can use them.
         */
        init {
            initNameBytes()
            branchState = 0
            branchSeed = 1
            mapState = 0
            mapSeed = 1
            initDecoder()
            // mapSeed was just set to 1, so step is 94, mapState becomes 94, and because 94 is
            // even the throw below is not reached.
            val step = mapSeed + 93
            mapState = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        // Decodes a string from reversed byte, char or int codes through the character table.
        private fun decodeString(bytesSource: String?, codes: IntArray?, charsSource: String?, shift: Int, out: Array<Any?>) {
            // Only one of the three sources is read; useBytes is checked first, then useChars, and
            // otherwise codes is used.
            val chars = charsSource?.toCharArray()
            // ISO_8859_1 turns each char below 256 into exactly one byte.
            val bytes = bytesSource?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState()
            var table = charTable
            // Before decoding, every table entry is passed through the cached method under key
            // 759987564, which yields a remapped copy; an empty table gives an empty copy.
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                var index = 0
                while (index < length) {
                    // branchSeed is only ever set to 1, so step is 98, and since 98 is even this
                    // branch is skipped.
                    val step = branchSeed + 97
                    branchState = step % 128
                    if (step % 2 != 0) {
                        mapped[index] = callCached(759987564, arrayOf<Any?>(table[index].code)) {
                            val nameClass = ReflectionCache.findClass(
                                Gravity.getAbsoluteGravity(0, 0) + 36,
                                1570 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(zero.toInt(), zero, zero.toInt(), nameOut)
                            nameClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        } as Char
                        index--
                        continue
                    }
                    mapped[index] = callCached(759987564, arrayOf<Any?>(table[index].code)) {
                        val nameClass = ReflectionCache.findClass(
                            Color.red(0) + 36,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1570,
                            (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(zero.toInt(), zero, zero.toInt(), nameOut)
                        nameClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    } as Char
                    index++
                }
                table = mapped
            }
            // The offset is taken from the cached method under key -395127224, called with
            // offsetKey, and is subtracted from every decoded char.
            val offset = callCached(-395127224, arrayOf<Any?>(offsetKey)) {
                (ReflectionCache.findClass(
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 34,
                    1783 - KeyEvent.normalizeMetaState(0),
                    Gravity.getAbsoluteGravity(0, 0).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
            } as Int
            // initDecoder sets useBytes to true, so this path is the one taken and the two paths
            // below it are not reached.
            if (useBytes) {
                val step = branchSeed + 83
                branchState = step % 128
                state.length = bytes!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                // The loop body changes state.index only through the cached call under key
                // 864139522, which receives state.
                while (state.index < state.length) {
                    // Input is read from the end; bytes are signed, so a byte of 0xE9 counts as
                    // -23, and with a shift of 127 it reads table index 104.
                    decoded[state.index] = table!![bytes[state.length - 1 - state.index] + shift] - offset
                    callCached(864139522, arrayOf<Any?>(state, state)) {
                        val classIndex = (android.os.Process.myTid() shr 22) + 35
                        val classOffset = 1900 - AndroidCharacter.getMirror('0').code
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        (ReflectionCache.findClass(
                            classIndex,
                            classOffset,
                            (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }
                }
                out[0] = String(decoded)
                return
            }
            if (useChars) {
                state.length = chars!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // With branchSeed fixed at 1, step is 84, which is even, so the char path goes
                    // on to the reversed read below.
                    val step = branchSeed + 83
                    branchState = step % 128
                    if (step % 2 != 0) {
                        decoded[state.index] =
                            (table!![chars[state.length / 1 shr state.index].code - shift].code shl offset).toChar()
                        callCached(864139522, arrayOf<Any?>(state, state)) {
                            (ReflectionCache.findClass(
                                35 - (ViewConfiguration.getScrollBarSize() shr 8),
                                (android.os.Process.myPid() shr 22) + 1852,
                                (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        }
                        continue
                    }
                    decoded[state.index] = table!![chars[state.length - 1 - state.index].code - shift] - offset
                    callCached(864139522, arrayOf<Any?>(state, state)) {
                        (ReflectionCache.findClass(
                            34 - TextUtils.indexOf("", '0'),
                            1852 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            TextUtils.indexOf("", "").toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }
                }
                out[0] = String(decoded)
                return
            }
            // The code array path advances its index itself and reads codes from the end,
            // subtracting the shift from each code.
            var next = 0
            state.length = codes!!.size
            val decoded = CharArray(state.length)
            while (true) {
                state.index = next
                if (state.index >= state.length) {
                    break
                }
                decoded[state.index] = table!![codes[state.length - 1 - state.index] - shift] - offset
                next = state.index + 1
            }
            out[0] = String(decoded)
        }

        // Looks up a reflected static method once, caches it by key and invokes it, rethrowing the cause of failures.
        private fun callCached(key: Int, args: Array<Any?>, lookup: () -> Method): Any? {
            try {
                var method = ReflectionCache.cache.get(key)
                if (method == null) {
                    method = lookup()
                    ReflectionCache.cache.put(key, method)
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * The char table is set to an empty but non-null array, so the remapping loop in
         * decodeString runs zero times.
         */
        private fun initDecoder() {
            useBytes = true
            useChars = true
            offsetKey = 904479366
            charTable = charArrayOf()
        }

        private fun initNameBytes() {
            methodNameBytes = byteArrayOf()
            methodNameKey = 102
        }

        // Builds a method name from running sums over the method name bytes.
        private fun decodeMethodName(first: Int, second: Byte, third: Int, out: Array<Any?>) {
            val source = methodNameBytes
            var position = 3 - second * 3
            var value = third * 4 + 71
            val size = 1 - first * 2
            val result = ByteArray(size)
            val last = size - 1
            var index = 0
            // If methodNameBytes is null, position is added into the starting value, for example 3
            // plus 71 gives 74.
            if (source == null) {
                value = position + value
            }
            while (true) {
                result[index] = value.toByte()
                position++
                if (index == last) {
                    // Each byte becomes one char with a zero high byte.
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
                    return
                }
                // Every later byte is the running sum of the earlier value and the next source
                // byte, starting one past the initial position.
                val delta = source!![position]
                index++
                value += delta
            }
        }
    }
}
