/*
 * Base class for analytics events. It gathers a timestamp, the SDK session id, the screen and flow
 * names, the sign-in type, the user flow and the event label into a parameter map, which
 * subclasses may extend. Parameter keys, the time zone id and the date pattern are not held as
 * plain strings. Each one is produced when needed by decodeString, which reads the companion's
 * tables and resolves its helper methods by reflection, caching them in
 * ReflectionCache.methodCache. The companion's init fills those tables at class load, before any
 * instance property initializer decodes a string. userFlow and signInType are taken once from the
 * optional AnalyticsConfig.
 */
package com.pelvinex.android.vdca.app.tracking

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.vdca.analyticsShared.AnalyticsConfig
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * screenName and flowName are only sent when they are non-null. analyticsConfig is read once in
 * init, so reassigning it later does not change userFlow or signInType.
 */
abstract class AnalyticsEvent2 constructor(val screenName: String? = null, @JvmField var flowName: String? = null, @JvmField var analyticsConfig: AnalyticsConfig? = null) {

    companion object {

        @JvmField
        var encodedLength: Int = 0

        @JvmField
        var encodedBytes: ByteArray? = null

        /**
         * Lookup table; each entry is passed through a reflected transform before use
         */
        private var charTable: CharArray? = null

        /**
         * Passed through a reflected transform, then subtracted from each looked-up char
         */
        private var seedValue: Int = 0

        /**
         * When set, strings are decoded from bytes; otherwise from chars or ints
         */
        private var primaryMode: Boolean = false

        /**
         * When primaryMode is off, chooses the char source over the int source
         */
        private var altMode: Boolean = false

        /**
         * With primaryMode set, decodeString takes the byte branch, and altMode is not consulted.
         */
        private fun initFlags() {
            primaryMode = true
            altMode = true
            seedValue = 904479627
            charTable = charArrayOf()
        }

        private fun initEncodedData() {
            encodedBytes = byteArrayOf()

            encodedLength = 102
        }

        /**
         * Runs once when the class loads, so the tables and flags are in place before any instance
         * calls decodeString.
         */
        init {
            initEncodedData()

            initFlags()

        }

        /**
         * Decodes an obfuscated string into resultArray[0]
         */
        private fun decodeString(encodedString: String?, encodedNumbers: IntArray?, suppliedSecondaryChars: String?, ALPHABET_SHIFT_DELTA: Int, resultArray: Array<Any?>) {
            // All three input forms are converted up front, but only the one chosen by the mode
            // flags is read later, so the others may be null.
            val encodedStringBytes = encodedString?.toByteArray(charset(""))
            val secondaryCharsCache = suppliedSecondaryChars?.toCharArray()

            // state holds the loop length and index so that a reflected helper can advance the
            // index by mutating the shared object.
            val state = DecodeState6()

            var charTable2 = charTable
            // Each table char goes through a reflected Int-to-Char method. Lookups use the
            // transformed copy, and the stored charTable is left unchanged.
            if (charTable2 != null) {
                val transformed = CharArray(charTable2.size)
                var position = 0
                while (position < charTable2.size) {
                    transformed[position] = try {
                        // The method is resolved once and cached under a fixed key. Its class
                        // comes from ReflectionCache.loadClass, and its name is rebuilt by
                        // decodeMethodName from the first encodedBytes entry.
                        var method = ReflectionCache.methodCache[759987564]
                        if (method == null) {
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val holder = ReflectionCache.loadClass(
                                36 - TextUtils.getOffsetBefore("", 0),
                                1570 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                                (ViewConfiguration.getTapTimeout() shr 16).toChar()
                            ) as Class<*>
                            val nameSeed = encodedBytes!![0]
                            val methodName = arrayOfNulls<Any>(1)
                            decodeMethodName(nameSeed.toShort(), nameSeed.toShort(), nameSeed, methodName)
                            method = holder.getMethod(methodName[0] as String, Int::class.java)
                            ReflectionCache.methodCache[759987564] = method
                        }
                        (method as Method).invoke(null, charTable2[position].code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps the callee's exception in InvocationTargetException,
                        // so rethrowing the cause surfaces the original error.
                        throw e.cause ?: e
                    }
                    position++
                }
                charTable2 = transformed
            }

            // seedValue goes through another cached reflected method, and the result is subtracted
            // from every looked-up char in all three branches.
            val newObfuscationShift = try {
                var method = ReflectionCache.methodCache[-395127224]
                if (method == null) {
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    method = (ReflectionCache.loadClass(
                        (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 33,
                        1783 - View.resolveSizeAndState(0, 0, 0),
                        Color.blue(0).toChar()
                    ) as Class<*>).getMethod("", Int::class.java)
                    ReflectionCache.methodCache[-395127224] = method
                }
                (method as Method).invoke(null, seedValue) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Branch order: primaryMode reads bytes; otherwise altMode reads chars; otherwise the
            // int array is read.
            if (!primaryMode) {
                if (altMode) {
                    state.length = secondaryCharsCache!!.size
                    val encodedChars = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // Input is read back to front: output slot i takes source element
                        // length-1-i, shifted down by ALPHABET_SHIFT_DELTA to index the table. For
                        // example, with length 3, slot 0 reads element 2 and slot 2 reads element
                        // 0.
                        encodedChars[state.index] = (charTable2!![secondaryCharsCache[state.length - 1 - state.index].code - ALPHABET_SHIFT_DELTA].code - newObfuscationShift).toChar()
                        // the reflected helper advances state.index
                        try {
                            // The loop body never increments state.index itself, so the loop ends
                            // only because the helper, invoked with state twice, advances it.
                            var method = ReflectionCache.methodCache[864139522]
                            if (method == null) {
                                val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                method = (ReflectionCache.loadClass(
                                    34 - TextUtils.lastIndexOf("", '0'),
                                    (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 1852,
                                    TextUtils.indexOf("", "", 0, 0).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methodCache[864139522] = method
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    resultArray[0] = String(encodedChars)
                    return
                }
                // Int branch: the same reversed lookup as the char branch, but the index is
                // advanced directly instead of through reflection.
                state.length = encodedNumbers!!.size
                val encodedChars = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    encodedChars[state.index] = (charTable2!![encodedNumbers[state.length - 1 - state.index] - ALPHABET_SHIFT_DELTA].code - newObfuscationShift).toChar()
                    state.index += 1
                }
                resultArray[0] = String(encodedChars)
                return
            }

            state.length = encodedStringBytes!!.size
            val encodedChars = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // In this branch the delta is added to each byte rather than subtracted. For
                // example, byte -5 with delta 127 indexes table slot 122.
                encodedChars[state.index] = (charTable2!![encodedStringBytes[state.length - 1 - state.index] + ALPHABET_SHIFT_DELTA].code - newObfuscationShift).toChar()
                // the reflected helper advances state.index
                try {
                    // Shares its cache key with the char branch, so whichever branch resolves the
                    // helper first supplies it to both.
                    var method = ReflectionCache.methodCache[864139522]
                    if (method == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        method = (ReflectionCache.loadClass(
                            35 - ((Process.getThreadPriority(0) + 20) shr 6),
                            1852 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                            ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) - 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[864139522] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            resultArray[0] = String(encodedChars)
        }

        /**
         * Builds a reflected method name from encodedBytes into result[0]
         */
        private fun decodeMethodName(start: Short, count: Short, seed: Byte, result: Array<Any?>) {
            // value starts at seed*2+71 and becomes the first output byte. Each later byte adds
            // the next encodedBytes entry to the running total. For example, seed 1 gives a first
            // byte of 73, size 5 and a read start at position 2; a following data byte of 2 makes
            // the second byte 75.
            var value = seed * 2 + 71
            val data = encodedBytes
            var position = 4 - start * 2
            val size = count * 4 + 1
            val decoded = ByteArray(size)
            val last = size - 1
            var index = 0
            if (data == null) {
                position++
                value += last
            }
            while (true) {
                // Each value is truncated to 8 bits and the buffer is decoded as ISO-8859-1, so
                // every byte yields exactly one char.
                decoded[index] = value.toByte()
                if (index == last) {
                    result[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                val next = data!![position]
                index++
                position++
                value += next
            }
        }
    }

    /**
     * Label of the event
     */
    var eventLabel: String? = null

    /**
     * Extra value of the event
     */
    var extraValue: String? = null

    /**
     * Error code reported with the event, if any
     */
    var errorCode: String? = null

    /**
     * Lets callers apply putParam to a map they supply. A null value leaves the map untouched and
     * returns null.
     */
    fun addParam(params: MutableMap<String, Any?>, name: String, value: Any?): Any? = params.putParam(name, value)

    /** The event's parameters, without the ones that have no value. */
    fun toMap(): Map<String, Any> {
        // LinkedHashMap keeps the insertion order of collectParams, so the base keys come first.
        val values = LinkedHashMap<String, Any>()
        for ((name, value) in collectParams()) {
            if (value != null) {
                values[name] = value
            }
        }
        return values
    }

    /**
     * Decoded once per instance during construction. intern makes equal decoded strings share one
     * instance.
     */
    private val timeZoneId: String = arrayOfNulls<Any>(1).let { result ->
        decodeString("", null, null, View.resolveSizeAndState(0, 0, 0) + 127, result)
        (result[0] as String).intern()
    }

    private val datePattern: String = arrayOfNulls<Any>(1).let { result ->
        decodeString("", null, null, 127 - TextUtils.indexOf("", "", 0, 0), result)
        (result[0] as String).intern()
    }

    /**
     * Formatted once when the object is constructed, in the decoded time zone, so it records when
     * the event was created, not when its map is read.
     */
    private val timestamp: String =
        SimpleDateFormat(datePattern, Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone(timeZoneId) }
            .format(Date())

    /**
     * Read from the SDK singleton at construction, so a later session change does not reach this
     * event.
     */
    private val sessionId = VisaSdkManager.getInstance().getSessionId()

    /**
     * Collects the event's parameters; optional values that are null are left out
     */
    open fun collectParams(): Map<String, Any?> {
        // Keys are decoded again on every call. Timestamp and session id are inserted
        // unconditionally, while every later entry goes through putParam and is skipped when its
        // value is null.
        val timestampKey = arrayOfNulls<Any>(1)
        decodeString("", null, null, 127 - KeyEvent.normalizeMetaState(0), timestampKey)
        val sessionIdKey = arrayOfNulls<Any>(1)
        decodeString("", null, null, 127 - View.MeasureSpec.getSize(0), sessionIdKey)
        val params: MutableMap<String, Any?> = mutableMapOf(
            (timestampKey[0] as String).intern() to timestamp,
            (sessionIdKey[0] as String).intern() to sessionId,
        )
        val screenNameKey = arrayOfNulls<Any>(1)
        decodeString("", null, null, (KeyEvent.getMaxKeyCode() shr 16) + 127, screenNameKey)
        params.putParam((screenNameKey[0] as String).intern(), screenName)
        val flowNameKey = arrayOfNulls<Any>(1)
        decodeString("", null, null, 127 - (ViewConfiguration.getJumpTapTimeout() shr 16), flowNameKey)
        params.putParam((flowNameKey[0] as String).intern(), flowName)
        val signInTypeKey = arrayOfNulls<Any>(1)
        decodeString("", null, null, 127 - ExpandableListView.getPackedPositionGroup(0L), signInTypeKey)
        params.putParam((signInTypeKey[0] as String).intern(), signInType)
        val userFlowKey = arrayOfNulls<Any>(1)
        decodeString("", null, null, 127 - (ViewConfiguration.getDoubleTapTimeout() shr 16), userFlowKey)
        params.putParam((userFlowKey[0] as String).intern(), userFlow)
        val eventLabelKey = arrayOfNulls<Any>(1)
        decodeString("", null, null, 127 - (KeyEvent.getMaxKeyCode() shr 16), eventLabelKey)
        // eventLabel is read here at collection time rather than at construction, so a subclass
        // init, such as the one in TrackedAnalyticsEvent, can still set it.
        params.putParam((eventLabelKey[0] as String).intern(), eventLabel)
        return params
    }

    /**
     * Set only in the init block below, from analyticsConfig, and never reassigned elsewhere in
     * the class.
     */
    private var userFlow: String? = null

    private var signInType: String? = null

    /**
     * A member extension, so subclasses can use it on their own maps. A null value neither inserts
     * nor removes an entry; otherwise the previous value from put is returned.
     */
    fun MutableMap<String, Any?>.putParam(name: String, value: Any?): Any? {
        if (value == null) {
            return null
        }
        return put(name, value)
    }

    /**
     * Kotlin runs initializers in declaration order. This block sits after userFlow and signInType
     * so their null initializers run first; above them, its values would be overwritten.
     */
    init {
        analyticsConfig?.let {
            userFlow = it.userFlow
            signInType = it.signInType
        }
    }
}
