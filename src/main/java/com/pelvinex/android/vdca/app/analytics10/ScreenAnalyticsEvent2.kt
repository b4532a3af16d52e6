/*
 * Builds a screen-level analytics event whose parameter map adds one screen-name entry to the
 * parameters produced by AnalyticsParamBuilder. Callers fill a Builder and call build, which
 * passes the screen and flow names to the superclass and keeps the event label and string label on
 * the event. toParameterMap picks the screen-name value from the string label, then the event
 * label, then primaryValue, and gets the map key at runtime from decryptParam. decryptParam and
 * decodeMethodName depend on the key fields and byte table set by the companion initializer, and
 * they share the counters tempIndex, stepIndex, recentIndex and lastIndex.
 */
package com.pelvinex.android.vdca.app.analytics10

import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.logging.MapUtil as MapUtils
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.pushprovisioning.model.AnalyticsConfig
import java.lang.reflect.Method

class ScreenAnalyticsEvent2 private constructor(builder: ScreenAnalyticsEvent2.Builder): AnalyticsParamBuilder(builder.screenName, builder.flowName) {
    /**
     * Holds the whole builder, including analyticsConfig, which no code in this class reads.
     */
    @JvmField var builder = builder
    private var screenName: String?
    init {
        // deviceValue is inherited; storing the event label there lets toParameterMap fall back to
        // it.
        deviceValue = builder.eventLabel
        screenName = builder.stringLabel
    }
    override fun toParameterMap(): Map<String, Any> {
        val newMap: MutableMap<String, Any> = mutableMapOf()
        var screenNameValue = this.screenName
        // Fallback order is the explicit string label, then the event label's value, then
        // primaryValue's value; if all three are null, the value passed on stays null.
        if(screenNameValue == null) {
            // The shared counters are advanced modulo 128, so recentIndex and lastIndex stay
            // within 0 to 127.
            val branch = lastIndex + 121
            recentIndex = branch % 128
            val label = deviceValue
            if (branch % 2 != 0) {
                72 / 0
            }
            screenNameValue = label?.value
            if (screenNameValue == null) {
                val screen = primaryValue
                if (screen != null) {
                    screenNameValue = screen.value
                } else {
                    val next = recentIndex + 99
                    lastIndex = next % 128
                }
            }
        }
        // complexToFraction on a zero complex value returns 0, so mask is the char with code 0;
        // TextUtils.indexOf on an empty string returns -1, so offset becomes 1149404841.
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val mask = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
        val offset = TextUtils.indexOf("", '0', 0) + 1149404842
        // The key is built at call time and interned; MapUtils.putIfNotNull receives a value that
        // may still be null.
        decryptParam("", mask, offset, "\u0000\u0000\u0000\u0000", "").intern().let { name ->
            MapUtils.putIfNotNull(newMap, name, screenNameValue)
        }
        // With Kotlin's map plus, entries from newMap replace any superclass entry with the same
        // key.
        return (super.toParameterMap() + newMap)

    }

    /**
     * Mutable builder; screenName and flowName go to the superclass constructor, and eventLabel
     * and stringLabel go to the event's own fields.
     */
    data class Builder(
            var screenName: ScreenName? = null,
            var flowName: FlowName? = null,
            var eventLabel: EventLabel? = null,
            var stringLabel: String? = null,
            @JvmField var analyticsConfig: AnalyticsConfig? = null
    ) {
        /**
         * Each setter returns the same builder through apply, so calls can be chained; stringLabel
         * has no setter and is set only through the constructor or the property.
         */
        fun setScreenName(screenName: ScreenName?): Builder = apply { this.screenName = screenName }
        fun setFlowName(flow: FlowName?) : Builder = apply {this.flowName = flow}
        fun setAnalyticsConfig(config: AnalyticsConfig?) : Builder = apply {this.analyticsConfig  = config}
        fun setEventLabel(label: EventLabel?) : Builder = apply {this.eventLabel = label}
        fun build() = ScreenAnalyticsEvent2(this)
    }

    companion object {
        @JvmField var encodedBytes: ByteArray? = null
        @JvmField var stringSeed: Int = 0
        private var keyLong: Long = 0
        private var keyInt: Int = 0
        private var keyChar: Char = '\u0000'
        private var tempIndex: Int = 0
        private var stepIndex: Int = 1
        private var recentIndex: Int = 0
        private var lastIndex: Int = 1
        /**
         * encodedBytes, stringSeed and the key fields must be set here before decryptParam or
         * decodeMethodName runs, because both read them.
         */
        init {
            stringSeed = 0
            initEncodedBytes()
            tempIndex = 0
            stepIndex = 1
            recentIndex = 0
            lastIndex = 1
            initKeys10()
            // Just after the reset, recentIndex is 0, so seed is 91, which is odd, and the throw
            // is skipped.
            val seed = recentIndex + 91
            lastIndex = seed % 128
            if (seed % 2 == 0) {
                throw NullPointerException()
            }
        }

        // Decodes a parameter name, using helper methods looked up reflectively and cached by id.
        private fun decryptParam(str: String, mask: Char, offset: Int, table: String, data: String): String {
            // Each pass over data asks four reflectively resolved methods for two indexes and a
            // replacement char, updates the key and table copies, and XORs one data char into the
            // result.
            val dataChars = data.toCharArray()
            val tableChars = table.toCharArray()
            tempIndex = (stepIndex + 109) % 128
            val keyChars = str.toCharArray()
            val state = DecodeState7()
            val keyCopy = CharArray(keyChars.size)
            val tableCopy = CharArray(tableChars.size)
            // The loop mutates both arrays, so it works on copies.
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
            keyCopy[0] = (keyCopy[0].code xor mask.code).toChar()
            tableCopy[2] = tableCopy[2] + offset
            val result = CharArray(dataChars.size)
            state.index = 0
            tempIndex = (stepIndex + 95) % 128
            while (state.index < dataChars.size) {
                val first: Int = try {
                    // Each helper is resolved once, on a cache miss, and then stored under its
                    // numeric id, so later iterations and calls reuse the Method.
                    var method = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                                540 - KeyEvent.normalizeMetaState(0),
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()) as Class<*>
                        // With stringSeed at 125, nameSeed is 1 and lengthSeed is 0.
                        val nameSeed = (stringSeed and 3).toByte()
                        val lengthSeed = (nameSeed - 1).toByte()
                        method = owner.getMethod(decodeMethodName(nameSeed.toInt(), lengthSeed.toShort(), lengthSeed), Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (exception: Throwable) {
                    // Method.invoke wraps a failure in InvocationTargetException; rethrowing the
                    // cause surfaces the helper's own exception.
                    throw exception.cause ?: exception
                }
                val second: Int = try {
                    var method = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(35 - (Process.myTid() shr 22),
                                TextUtils.indexOf("", "", 0) + 1852,
                                (ViewConfiguration.getScrollBarSize() shr 8).toChar()) as Class<*>)
                                .getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (exception: Throwable) {
                    throw exception.cause ?: exception
                }
                // The multiplier 32718 applies to the key char at index modulo 4, so the key is
                // read cyclically over its first four slots.
                val mixed = keyCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[first]
                try {
                    var method = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val classSeed = 35 - View.MeasureSpec.makeMeasureSpec(0, 0)
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val owner = ReflectionCache.loadClass(classSeed,
                                1009 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                                View.MeasureSpec.getMode(0).toChar()) as Class<*>
                        val nameSeed: Byte = 0
                        method = owner.getMethod(decodeMethodName(nameSeed.toInt(), nameSeed.toShort(), nameSeed),
                                Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, mixed, tableChar.code)
                } catch (exception: Throwable) {
                    throw exception.cause ?: exception
                }
                val scaled = keyCopy[second].code * 32718
                val nextTableChar = tableCopy[first]
                val replacement: Char = try {
                    var method = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        val classSeed = 34 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                        val offsetSeed = 69 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                        val minVolume = AudioTrack.getMinVolume()
                        method = (ReflectionCache.loadClass(classSeed, offsetSeed,
                                ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 54458).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, scaled, nextTableChar.code) as Char
                } catch (exception: Throwable) {
                    throw exception.cause ?: exception
                }
                // Writing back the replacement char and state.value means each iteration sees the
                // table and key changed by the previous ones.
                tableCopy[second] = replacement
                keyCopy[second] = state.value
                // The output char is the data char XORed with the updated key char and with the
                // three key fields, each XORed with the same constant; truncation through toInt
                // and toChar keeps the low 16 bits.
                result[state.index] = (dataChars[state.index].code.toLong() xor keyCopy[second].code.toLong()
                        xor (keyLong xor 0x4be1c877dd3b55b8L)
                        xor (keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                        xor (keyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }

            val decoded = String(result)
            tempIndex = (stepIndex + 113) % 128
            return decoded
        }

        // Builds a method name from the encoded byte table.
        private fun decodeMethodName(offset: Int, lengthSeed: Short, start: Byte): String {
            val source = encodedBytes
            // index starts at 3 - 3*start, the first byte is offset + 97, and the length is 1 -
            // 4*lengthSeed; so lengthSeed 0 gives a one-character name.
            var index = 3 - start * 3
            var current = offset + 97
            val size = 1 - lengthSeed * 4
            val bytes = ByteArray(size)
            val last = size - 1
            if (source == null) {
                current = last + index
            }
            var position = 0
            // Each later byte adds the next encodedBytes entry to the running value, so the table
            // stores differences; the loop returns once position reaches last.
            while (true) {
                bytes[position] = current.toByte()
                if (position == last) {
                    // Masking with 0xff maps each byte to a char in the range 0 to 255.
                    return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                position++
                current += source!![index]
            }
        }

        /**
         * Sets the byte table that decodeMethodName reads and the seed that decryptParam uses to
         * pick its first method name.
         */
        @JvmStatic private fun initEncodedBytes()  {
            encodedBytes = byteArrayOf()
            stringSeed = 125
        }

        /**
         * Sets the three values that decryptParam XORs into every output char.
         */
        @JvmStatic private fun initKeys10() {
            keyLong = 5467871839742809528L
            keyInt = -615247293
            keyChar = '\u55b8'
        }
    }

}
