/*
 * Builds a telemetry record for one flow and hands it to a lazily created reporter. start() asks
 * TelemetrySetup for a new record, stores a flow name (suffixed when a proxy system property is
 * set) and the session id joined with flowIndex, and keeps the record as tracker. getFlowResult()
 * triggers the lazy ModelLoader, which wraps the tracker in an EventReporter, so start() must run
 * first or the reporter is built around a null tracker and a message is logged. Record keys and
 * that message come from decoder routines that read key tables and resolve helper methods
 * reflectively, caching each Method in ReflectionCache. Most methods also step pairs of static
 * counters kept modulo 128 and shared by all instances.
 */
package com.pelvinex.android.vdca.app.reporting4

import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.DecodeCursor
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.events3.MessageSink
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.session5.EntryProvider
import com.pelvinex.android.vdca.app.telemetry.PayloadSink
import com.pelvinex.android.vdca.app.telemetry.TelemetrySetup
import java.lang.reflect.Method

/**
 * Each instance owns one record and one reporter; flowIndex is only used as the suffix of the
 * session value written in start().
 */
open class ProxyFlow(
    private val flowIndex: String
) {
    /**
     * Null until start() runs; read through getTracker when the model is first built, so a later
     * start() does not reach a reporter that already exists.
     */
    private var tracker: PayloadSink? = null

    /**
     * Kotlin's lazy in its default synchronized mode runs ModelLoader once, on the first read of
     * model.value, and caches the EventReporter for every later call.
     */
    private val model: Lazy<EventReporter> = lazy(ModelLoader(this))

    /**
     * Start the flow
     */
    fun start() {
        val next = flowSeqB + 105
        flowSeqA = next % 128
        // The session id is read fresh on each call, so calling start() again writes a new record
        // with the current id and replaces tracker.
        val sessionId = InAppSession.getSessionId()
        val recordName = arrayOfNulls<Any>(1)
        // decodeString writes its result into slot 0 of the one-element array, which is why each
        // key goes through a holder array and a cast.
        decodeString("", null, null, 127 - KeyEvent.keyCodeFromString(""), recordName)
        // Each decoded key is interned, so equal keys share one String instance across calls.
        val s = TelemetrySetup.newRecord((recordName[0] as String).intern())
        val flowKey = arrayOfNulls<Any>(1)
        decodeString("", null, null, ImageFormat.getBitsPerPixel(0) + 128, flowKey)
        // The flow name is built here, so the proxy check in buildFlowName runs every time start()
        // is called.
        s.put((flowKey[0] as String).intern(), buildFlowName())
        // complexToFloat(0) is 0.0f, so the sign test below selects 0 and the offset becomes 127 -
        // 0 = 127.
        val complexValue = TypedValue.complexToFloat(0)
        val sessionKey = arrayOfNulls<Any>(1)
        decodeString(
            "", null, null,
            127 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1),
            sessionKey
        )
        // Concatenates session id and flowIndex with no separator, e.g. session "s1" and index "7"
        // give "s17".
        s.put((sessionKey[0] as String).intern(), sessionId + "" + flowIndex)
        // The record is published to tracker only after both entries are written.
        tracker = s
        val check = flowSeqA + 109
        flowSeqB = check % 128
        if (check % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Get the model as a result source
     * @return the appropriate Model
     */
    fun getFlowResult(): MessageSink<EntryProvider> {
        val next = flowSeqA + 41
        flowSeqB = next % 128
        // The cast is checked at runtime against MessageSink only; the EntryProvider type argument
        // is erased and not verified.
        val result = getModel() as MessageSink<EntryProvider>
        val check = flowSeqA + 101
        flowSeqB = check % 128
        if (check % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return result
    }

    /**
     * Get the lazily created model
     * @return the appropriate Model
     */
    private fun getModel(): EventReporter {
        val next = flowSeqA + 125
        flowSeqB = next % 128
        // The first read here runs ModelLoader; if start() has not been called yet, the reporter
        // keeps a null tracker for the life of this instance.
        val value = model.value
        val check = flowSeqA + 45
        flowSeqB = check % 128
        if (check % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * Detect if a proxy is configured in the system properties.
     */
    private fun detectProxy(): Boolean {
        // Stays false unless a property check succeeds, and also when any step throws, since the
        // catch only logs.
        var proxyDetected = false
        try {
            val friction = ViewConfiguration.getScrollFriction()
            val firstName = arrayOfNulls<Any>(1)
            // With a positive scroll friction the sign term is 1, giving an offset of 1 + 126 =
            // 127.
            decodeString(
                "", null, null,
                (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 126,
                firstName
            )
            val primaryProxy = System.getProperty((firstName[0] as String).intern())
            val secondName = arrayOfNulls<Any>(1)
            // The fade duration shifted right by 16 is 0 for any duration below 65536 ms, which
            // leaves an offset of 127.
            decodeString("", null, null, (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 127, secondName)
            val secondaryProxy = System.getProperty((secondName[0] as String).intern())
            // The first property decides alone when it is non-empty; the second is then read but
            // not consulted.
            if (primaryProxy != null && primaryProxy.isNotEmpty()) {
                val step = flowSeqA + 117
                flowSeqB = step % 128
                proxyDetected = true
            } else {
                if (primaryProxy != null) {
                    val step = flowSeqA + 85
                    flowSeqB = step % 128
                }
                // Reached only when the first property is null or empty; a non-empty second
                // property on its own also marks a proxy.
                if (secondaryProxy != null && secondaryProxy.isNotEmpty()) {
                    val base = flowSeqB
                    flowSeqA = (base + 11) % 128
                    flowSeqA = (base + 59) % 128
                    proxyDetected = true
                }
            }
            // Logs both raw values, including null, on every pass that does not throw.
            HttpLogger.log("isProxyDetected $primaryProxy $secondaryProxy")
        } catch (e: Exception) {
            // Any failure while decoding names or reading properties, such as a SecurityException
            // from System.getProperty, is swallowed and the method reports no proxy.
            HttpLogger.log("exception in getting proxy ${e.localizedMessage}")
        }
        return proxyDetected
    }

    /**
     * Build the flow name
     */
    private fun buildFlowName(): String {
        val step = flowSeqA + 53
        flowSeqB = step % 128
        val name = arrayOfNulls<Any>(1)
        // The long-press timeout is far below 65536, so the shift gives 0 and the offset is 127.
        decodeString("", null, null, 127 - (ViewConfiguration.getLongPressTimeout() shr 16), name)
        var flowName: String = (name[0] as String).intern()
        // Only the suffix depends on the check; the base name is the same decoded value either
        // way, and a property set between two start() calls changes the next record's name.
        if (detectProxy()) {
            flowName += "_amIProxied"
            val next = flowSeqB + 51
            flowSeqA = next % 128
        }

        HttpLogger.log("flow name $flowName")
        return flowName
    }

    /**
     * Creates the model from the flow's tracker, logging when no tracker was started.
     */
    private class ModelLoader(private val flow: ProxyFlow) : () -> EventReporter {

        override fun invoke(): EventReporter {
            val next = loaderSeqB + 45
            loaderSeqA = next % 128
            // Delegates to load(); the counters around it live in this nested class's companion,
            // separate from the outer flowSeqA and flowSeqB.
            val result = load()
            val check = loaderSeqA + 111
            loaderSeqB = check % 128
            if (check % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }

        fun load(): EventReporter {
            val next = loaderSeqB + 33
            loaderSeqA = next % 128
            // A missing tracker is logged but not treated as an error; construction continues with
            // null.
            if (getTracker(flow) == null) {
                val step = loaderSeqA + 115
                loaderSeqB = step % 128
                val message = arrayOfNulls<Any>(1)
                // getOffsetAfter on empty text at offset 0 returns 0, so decodeMessage is called
                // with offset 0.
                decodeMessage("", TextUtils.getOffsetAfter("", 0), message)
                HttpLogger.log((message[0] as String).intern())
            }
            // getTracker is read again rather than reusing the first read, so the reporter gets
            // whatever tracker holds at this moment.
            return EventReporter(getTracker(flow))
        }

        companion object {
            /**
             * Set by initLoaderKeys during class init, so decodeName reads this table rather than
             * taking its null branch.
             */
            private var loaderKeyBytes: ByteArray? = null
            private var loaderKeyOffset: Int = 0
            private var loaderDecodeSeqA: Int = 0
            private var loaderDecodeSeqB: Int = 0
            private var loaderSeqA: Int = 0
            private var loaderSeqB: Int = 0
            /**
             * Mixed with a fixed constant by xor in decodeMessage and passed on to the
             * per-character transform.
             */
            private var loaderSeed: Long = 0L

            /**
             * Runs once at class init; initLoaderKeys is called after the offset is zeroed, so its
             * 111 is the value that stays.
             */
            init {
                loaderKeyOffset = 0
                initLoaderKeys()
                loaderDecodeSeqA = 0
                loaderDecodeSeqB = 1
                loaderSeqA = 0
                loaderSeqB = 1
                loaderSeed = -5930055287552787009L
            }

            fun initLoaderKeys() {
                loaderKeyBytes = byteArrayOf()
                loaderKeyOffset = 111
            }

            /**
             * Decodes an encoded message into out[0], resolving the char transforms reflectively.
             */
            private fun decodeMessage(source: String?, offset: Int, out: Array<Any?>) {
                val next = loaderDecodeSeqA + 79
                loaderDecodeSeqB = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                // A null source gives a null char array, which is passed unchanged to
                // StringDecoder.prepare.
                val chars = source?.toCharArray()
                val state = StringDecoder()
                // prepare returns the working char array; its first four chars act as a repeating
                // xor mask for the rest and are dropped from the output.
                val decoded = StringDecoder.prepare(loaderSeed xor 0xa4845e707fd12647uL.toLong(), chars, offset)
                // Starting at 4 skips the mask chars, so position p pairs with mask char p % 4 and
                // offset p - 4; e.g. p = 6 xors with index 2 and passes delta 2.
                state.position = 4
                val step = loaderDecodeSeqA + 49
                loaderDecodeSeqB = step % 128
                while (state.position < decoded.size) {
                    state.offset = state.position - 4
                    val index = state.position
                    val mixed = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
                    val delta = state.offset.toLong()
                    val seedValue = loaderSeed
                    val value = try {
                        // Resolved once through ReflectionCache under a fixed id; later characters
                        // reuse the cached Method instead of loading the class again.
                        var method = ReflectionCache.methods[95825501]
                        if (method == null) {
                            val timeout = ViewConfiguration.getZoomControlsTimeout()
                            val type = ReflectionCache.loadClass(
                                35 - TextUtils.lastIndexOf("", '0', 0, 0),
                                (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 1533,
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 0, name)
                            // The lookup expects a static method taking three primitive longs and
                            // returning a Char, so it is invoked with null as receiver.
                            method = type.getMethod(
                                name[0] as String,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType
                            )
                            ReflectionCache.methods[95825501] = method
                        }
                        (method as Method).invoke(null, mixed, delta, seedValue) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps thrown exceptions in InvocationTargetException;
                        // rethrowing the cause gives the caller the original exception, while
                        // errors with no cause are rethrown as they are.
                        throw e.cause ?: e
                    }
                    // The transformed char replaces the source char in place, so the final String
                    // is built from the same array.
                    decoded[index] = value
                    try {
                        var method = ReflectionCache.methods[184394216]
                        if (method == null) {
                            val uptime = SystemClock.uptimeMillis()
                            val type = ReflectionCache.loadClass(
                                34 - ExpandableListView.getPackedPositionChild(0L),
                                (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 539,
                                (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                            ) as Class<*>
                            // loaderKeyOffset is 111 after init, so first is 1 and second is 0,
                            // giving decodeName a start value of 119 - 1 = 118 and a length of 1.
                            val first = (loaderKeyOffset and 1).toByte()
                            val second = (first - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first.toInt(), second, second.toInt(), name)
                            // This method receives the state object twice; the while loop has no
                            // increment of its own, so it ends only when this call moves
                            // state.position forward.
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[184394216] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Skips the four mask chars, so the output is four characters shorter than the
                // working array.
                out[0] = String(decoded, 4, decoded.size - 4)
            }

            /**
             * Builds a method name from the key bytes into out[0].
             */
            private fun decodeName(first: Int, second: Byte, third: Int, out: Array<Any?>) {
                // Produces length bytes where each byte after the first is the previous value
                // minus the next key byte, read from index second * 2 + 4 onward.
                var value = 119 - first
                // third = 0 gives length 1, so the loop writes only the start value and returns
                // before touching the key table.
                val length = third * 3 + 1
                val source = loaderKeyBytes
                var index = second * 2 + 4
                val result = ByteArray(length)
                val last = length - 1
                var position = 0
                if (source == null) {
                    value = -index + last
                    index++
                }
                while (true) {
                    result[position] = value.toByte()
                    if (position == last) {
                        // ISO-8859-1 maps each byte one-to-one to the char with the same code.
                        out[0] = String(result, Charsets.ISO_8859_1)
                        return
                    }
                    position++
                    val b = source!![index]
                    index++
                    value = -b + value
                }
            }
        }
    }

    companion object {
        @JvmField
        var keyBytes: ByteArray? = null

        @JvmField
        var keyOffset: Int = 0

        /**
         * Passed through a reflectively resolved method in decodeString to obtain the key
         * subtracted from every output char.
         */
        private var seed: Int = 0
        private var alphabet: CharArray? = null
        /**
         * decodeBytes is checked first in decodeString, then decodeChars; with both false the int
         * codes array is used.
         */
        private var decodeChars: Boolean = false
        private var decodeBytes: Boolean = false
        private var decodeSeqA: Int = 0
        private var decodeSeqB: Int = 0
        /**
         * Shared by all ProxyFlow instances and by getTracker; they are plain static vars with no
         * synchronisation.
         */
        private var flowSeqA: Int = 0
        private var flowSeqB: Int = 0

        /**
         * Runs at class load in a fixed order: key table, counters, then decode flags, seed and
         * alphabet, all before any instance can call decodeString.
         */
        init {
            initKeys()
            decodeSeqA = 0
            decodeSeqB = 1
            flowSeqA = 0
            flowSeqB = 1
            initStatics()
            val next = flowSeqA + 27
            flowSeqB = next % 128
        }

        @JvmStatic
        fun getTracker(msg: ProxyFlow): PayloadSink? {
            val base = flowSeqB
            val next = base + 33
            flowSeqA = next % 128
            val check = if (next % 2 != 0) 41 else 90
            val result = msg.tracker
            if (check != 90) {
                throw ArithmeticException("/ by zero")
            }
            val after = base + 9
            flowSeqA = after % 128
            if (after % 2 != 0) {
                throw NullPointerException()
            }
            return result
        }

        /**
         * decodeBytes is set true here and not changed anywhere else in this class, so
         * decodeString takes its byte path.
         */
        fun initStatics() {
            decodeBytes = true
            decodeChars = true
            seed = 904479383
            alphabet = charArrayOf()
        }

        fun initKeys() {
            keyBytes = byteArrayOf()
            keyOffset = 225
        }

        /**
         * Decodes an encoded string into out[0] from bytes, char codes or chars,
         * depending on the configured input mode.
         */
        private fun decodeString(source: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
            val next = decodeSeqA + 113
            decodeSeqB = next % 128
            val charInput = chars?.toCharArray()
            val byteInput = source?.toByteArray(Charsets.ISO_8859_1)
            val cursor = DecodeCursor()
            // When an alphabet is set, each char is mapped through a reflective Int-to-Char method
            // into a fresh local array, so the static alphabet itself is left unchanged.
            var table = alphabet
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                val step = decodeSeqB + 107
                decodeSeqA = step % 128
                for (i in 0 until length) {
                    val value = try {
                        var method = ReflectionCache.methods[759987564]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 36,
                                1570 - View.getDefaultSize(0, 0),
                                (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[759987564] = method
                        }
                        (method as Method).invoke(null, table[i].code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[i] = value
                }
                table = mapped
            }
            // The key is derived from the seed once per call and subtracted from every output
            // char.
            val currentSeed = seed
            val key = try {
                var method = ReflectionCache.methods[-395127224]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 34,
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1783,
                        (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-395127224] = method
                }
                (method as Method).invoke(null, currentSeed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (!decodeBytes) {
                if (decodeChars) {
                    // Char path: reads input from the end, subtracts offset to index the table,
                    // then subtracts the key; e.g. with offset 127 an input char with code 130
                    // selects table[3].
                    cursor.length = charInput!!.size
                    val result = CharArray(cursor.length)
                    cursor.index = 0
                    while (cursor.index < cursor.length) {
                        result[cursor.index] =
                            (table!![charInput[cursor.length - 1 - cursor.index].code - offset].code - key).toChar()
                        try {
                            var method = ReflectionCache.methods[864139522]
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    TextUtils.getCapsMode("", 0, 0) + 35,
                                    KeyEvent.normalizeMetaState(0) + 1852,
                                    TextUtils.getOffsetBefore("", 0).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methods[864139522] = method
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    out[0] = String(result)
                    return
                }
                cursor.length = codes!!.size
                val result = CharArray(cursor.length)
                var i = 0
                while (true) {
                    cursor.index = i
                    if (cursor.index >= cursor.length) {
                        break
                    }
                    val step = decodeSeqA + 11
                    decodeSeqB = step % 128
                    // Same reversed lookup as the char path, but advanced by a local counter
                    // instead of the reflective cursor step.
                    result[cursor.index] = (table!![codes[cursor.length - 1 - cursor.index] - offset].code - key).toChar()
                    i = cursor.index + 1
                }
                out[0] = String(result)
                return
            }
            // Byte path: the bytes are signed, so offset is added; with offset 128 the range
            // -128..127 maps to table indices 0..255.
            cursor.length = byteInput!!.size
            val result = CharArray(cursor.length)
            cursor.index = 0
            // The loop relies on the reflective call below to advance cursor.index, as in the char
            // path.
            while (cursor.index < cursor.length) {
                result[cursor.index] = (table!![byteInput[cursor.length - 1 - cursor.index] + offset].code - key).toChar()
                try {
                    // Shares cache id 864139522 with the char path, so whichever path runs first
                    // stores the Method for both.
                    var method = ReflectionCache.methods[864139522]
                    if (method == null) {
                        val elapsed = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.loadClass(
                            TextUtils.getOffsetAfter("", 0) + 35,
                            TextUtils.lastIndexOf("", '0', 0, 0) + 1853,
                            ((if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) - 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[864139522] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
        }

        /**
         * Builds a method name from the key bytes into out[0].
         */
        private fun decodeMethodName(first: Byte, second: Byte, third: Int, out: Array<Any?>) {
            // Produces length bytes, each the running sum of the start value and key bytes read
            // from index first * 4 + 4; the call above passes zeros, so length is 1 and only the
            // start value 71 is written.
            val length = second * 4 + 1
            var index = first * 4 + 4
            var value = third * 2 + 71
            val source = keyBytes
            val result = ByteArray(length)
            var position = 0
            if (source == null) {
                index++
                value = length + value
            }
            while (true) {
                val nextPosition = position + 1
                result[position] = value.toByte()
                if (nextPosition == length) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val b = source!![index]
                index++
                position = nextPosition
                value = b + value
            }
        }
    }
}
