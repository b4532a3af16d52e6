/*
 * Builds a telemetry record for one session and hands out a listener bound to that record, which
 * is created lazily. startFlow gets a new record from TelemetrySetup, fills it with a flow name
 * and with the session id joined to the client id, and stores it as the instance's sink. The first
 * read of flowHolder, reached through getFlowHandle, runs FlowListenerFactory, which wraps the
 * current sink in a SessionFlowListener. The flow name is one of two run-time decoded strings,
 * picked by SwitchState and given a suffix when JVM proxy properties are set. Every key and
 * message comes from the private decoders, which call helper methods found by reflection and
 * cached in ReflectionCache, while counter fields shared in the companions are stepped without
 * synchronization.
 */
package com.pelvinex.android.vdca.app.analytics8

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.screens.EntryProvider
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.analytics8.AnalyticsTracker as SessionFlowListener
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession
import com.pelvinex.android.vdca.app.telemetry.PayloadSink
import com.pelvinex.android.vdca.app.telemetry.TelemetrySetup
import java.lang.reflect.Method

/**
 * An instance holds at most one sink at a time. Calling startFlow again replaces the sink, but a
 * listener the lazy has already built keeps the sink it was created with. clientId is used only as
 * the suffix of the session entry in each record.
 */
open class SessionFlow(private val clientId: String) {
    /**
     * Stays null until startFlow finishes. The companion's getFlow reads it so that the nested
     * factory can reach this private field.
     */
    private var flow: PayloadSink? = null
    /**
     * lazy with an initializer function runs in synchronized mode, so FlowListenerFactory runs at
     * most once even with concurrent readers. If the factory throws, nothing is cached and the
     * next access tries again.
     */
    private val flowLazy: Lazy<SessionFlowListener> = lazy(FlowListenerFactory(this))

    fun startFlow() {
        // The step counters are companion fields shared by every instance. Each write takes a sum
        // modulo 128, which keeps them in the range 0 to 127.
        val step = flowStepA + 125
        flowStepB = step % 128
        // The session id is read before any decoding. It is joined to clientId only once the
        // record exists.
        val sm = InAppSession.getSessionId()
        val recordName = arrayOfNulls<Any>(1)
        // decode writes its only result into slot 0 of the one-element array, and the caller casts
        // that slot to String. intern returns the pooled canonical instance, so equal keys share
        // one object.
        decode("", true, intArrayOf(), recordName)
        // The record's name is itself decoded at run time. TelemetrySetup creates a new record on
        // each startFlow call.
        val record = TelemetrySetup.newRecord((recordName[0] as String).intern())
        val flowKey = arrayOfNulls<Any>(1)
        decode("", true, intArrayOf(), flowKey)
        // The value comes from flowName, which also reads the proxy system properties and writes
        // to HttpLogger as a side effect.
        record.put((flowKey[0] as String).intern(), flowName())
        val sessionKey = arrayOfNulls<Any>(1)
        decode("", false, intArrayOf(), sessionKey)
        // The two parts are joined with no separator. A session id "abc" and a clientId "42" give
        // "abc42".
        record.put((sessionKey[0] as String).intern(), sm + "" + clientId)
        // The field is assigned only after both puts succeed. If decoding or a put throws, the
        // previous sink, or null, stays in place.
        flow = record
        val end = flowStepB + 83
        flowStepA = end % 128
    }

    /**
     * Both branches return the same cached listener from flowLazy. The first read triggers
     * FlowListenerFactory.create, so that read should come after startFlow.
     */
    private val flowHolder: SessionFlowListener
        get() {
            val step = flowStepA + 95
            flowStepB = step % 128
            val value: SessionFlowListener
            if (step % 2 != 0) {
                value = flowLazy.value
            } else {
                value = flowLazy.value
                val trap = 76 / 0
            }
            val next = flowStepA + 99
            flowStepB = next % 128
            return value
        }

    @Suppress("UNCHECKED_CAST")
    fun getFlowHandle(): ValueListener<EntryProvider> {
        val step = flowStepA + 11
        flowStepB = step % 128
        val handle = flowHolder as ValueListener<EntryProvider>
        val next = flowStepB + 61
        flowStepA = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return handle
    }

    /**
     * Returns the name stored under the flow key. It is chosen by SwitchState, given a suffix when
     * a proxy is detected, and logged before it is returned.
     */
    private fun flowName(): String {
        val encoded: Any?
        if (SwitchState.isEnabled()) {
            val out = arrayOfNulls<Any>(1)
            decode("", false, intArrayOf(), out)
            encoded = out[0]
        } else {
            val out = arrayOfNulls<Any>(1)
            decode("", true, intArrayOf(), out)
            encoded = out[0]
        }
        var tracked = (encoded as String).intern()
        // A detected proxy adds a fixed suffix, so a name "x" becomes "x_amIProxied". Records from
        // proxied sessions can then be told apart by name alone.
        if (isProxied()) {
            val step = flowStepB + 13
            flowStepA = step % 128
            tracked = tracked + "_amIProxied"
            val next = flowStepA + 49
            flowStepB = next % 128
        }
        // The log line includes the suffix when one was added, so it shows exactly what goes into
        // the record.
        HttpLogger.log("flow name $tracked")
        val step = flowStepA + 63
        flowStepB = step % 128
        if (step % 2 == 0) {
            val trap = 84 / 0
        }
        return tracked
    }

    /**
     * Reports whether either of two JVM system properties, named by decoded keys, holds a
     * non-empty value. Host and port are both logged, and failures are caught so that a proxy
     * check never stops startFlow.
     */
    private fun isProxied(): Boolean {
        var retVal = false
        try {
            val hostKey = arrayOfNulls<Any>(1)
            decode("", false, intArrayOf(), hostKey)
            // System.getProperty returns null when the property is not set. Both lookups happen
            // before either value is tested.
            val currentProxyHost = System.getProperty((hostKey[0] as String).intern())
            val portKey = arrayOfNulls<Any>(1)
            decode("", false, intArrayOf(), portKey)
            val currentProxyPort = System.getProperty((portKey[0] as String).intern())
            var hostSet = false
            // A host counts only when it is both non-null and non-empty, so an empty string is
            // treated as not set.
            if (currentProxyHost != null) {
                val step = flowStepA + 3
                flowStepB = step % 128
                if (currentProxyHost.length > 0) {
                    val next = flowStepA + 13
                    flowStepB = next % 128
                    hostSet = true
                }
            }
            // The port is checked only when no host was found. For example, host "" with port
            // "8080" still returns true.
            if (hostSet) {
                retVal = true
            } else if (currentProxyPort != null) {
                val step = flowStepA + 67
                flowStepB = step % 128
                if (currentProxyPort.length > 0) {
                    retVal = true
                }
            }
            // Kotlin string templates print a missing value as "null", so the log distinguishes an
            // absent property from an empty one.
            HttpLogger.log("isProxyDetected $currentProxyHost $currentProxyPort")
            return retVal
        } catch (e: Exception) {
            HttpLogger.log("exception in getting proxy " + e.localizedMessage)
        }
        return retVal
    }

    /**
     * The function object given to lazy. It keeps a reference to its owner so that it can read the
     * owner's sink through the companion getFlow.
     */
    private class FlowListenerFactory(private val owner: SessionFlow) : () -> SessionFlowListener {

        /**
         * The listener is built by create. The counter arithmetic around that call does not change
         * the value that is returned.
         */
        override fun invoke(): SessionFlowListener {
            val first = buildStepA + 1
            buildStepB = first % 128
            val listener = create()
            val second = buildStepA + 107
            buildStepB = second % 128
            if (second % 2 == 0) {
                throw NullPointerException()
            }
            return listener
        }

        /**
         * Reads the owner's sink through getFlow. When the sink is null, it logs a decoded message
         * and still builds the listener with a null sink.
         */
        fun create(): SessionFlowListener {
            val step = buildStepB + 13
            buildStepA = step % 128
            if (step % 2 != 0) {
                getFlow(owner)
                throw NullPointerException()
            }
            if (getFlow(owner) == null) {
                // The length is 67 minus the sign (1, 0 or -1) of the converted degrees. An input
                // of 0 converts to 0.0, so the length is 67.
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val length = 67 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                // The shift drops the low 16 bits, so any timeout below 65536 ms contributes 0 and
                // the key byte is 118.
                val key = ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 118).toByte()
                val out = arrayOfNulls<Any>(1)
                decodeText(length, key, "", out)
                HttpLogger.log((out[0] as String).intern())
            }
            // The alias SessionFlowListener stands for AnalyticsTracker, so this constructs that
            // tracker around the sink, which may be null.
            val listener = SessionFlowListener(getFlow(owner))
            val next = buildStepB + 21
            buildStepA = next % 128
            return listener
        }

        companion object {
            @JvmField
            var methodNameTable: ByteArray? = null
            @JvmField
            var methodNameSeed = 0
            private var gridStepA = 0
            private var gridStepB = 1
            private var buildStepA = 0
            private var buildStepB = 1
            /**
             * Holds a non-null empty array, so the mapping loop in decodeText runs but produces an
             * empty grid.
             */
            private var gridAlphabet: CharArray? = charArrayOf()
            private var gridKey = '\uf195'

            /**
             * Runs when the companion is first initialized, which is before any call to decodeText
             * or decodeName can read the tables.
             */
            init {
                initTables()
            }

            // Decodes a pair-substitution encoded string of the given length; the result goes to out[0].
            private fun decodeText(length: Int, key: Byte, source: String?, out: Array<Any?>) {
                val start = gridStepA + 25
                gridStepB = start % 128
                // A null source is accepted only when nothing is read from it. Any odd length or
                // any pair needs chars, and chars!! throws NullPointerException when it is null.
                val chars = source?.toCharArray()
                val state = CipherState()
                // Each grid character is passed through a reflected static char-to-char method.
                // The result becomes a fresh array, and gridAlphabet itself is left unchanged.
                var grid = gridAlphabet
                if (grid != null) {
                    val step = gridStepA + 1
                    gridStepB = step % 128
                    val size: Int
                    val mapped: CharArray
                    var index: Int
                    if (step % 2 == 0) {
                        size = grid.size
                        mapped = CharArray(size)
                        index = 1
                    } else {
                        size = grid.size
                        mapped = CharArray(size)
                        index = 0
                    }
                    while (index < size) {
                        val loopStep = gridStepB + 57
                        gridStepA = loopStep % 128
                        val original = grid[index]
                        val converted = try {
                            // Reflected methods are cached in ReflectionCache under fixed integer
                            // keys. loadClass, decodeName and getMethod run only on a cache miss,
                            // and later calls reuse the stored Method.
                            var method = ReflectionCache.cache.get(724723540)
                            if (method == null) {
                                val first = 41 - TextUtils.indexOf("", '0', 0, 0)
                                val second = 931 - TextUtils.indexOf("", '0', 0)
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                val type = ReflectionCache.loadClass(
                                    first, second,
                                    (19644 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar()
                                ) as Class<*>
                                val seed: Byte = 0
                                val count = (seed + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(seed.toShort(), count.toShort(), (count - 1).toByte().toInt(), name)
                                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(724723540, method)
                            }
                            (method as Method).invoke(null, original.code) as Char
                        } catch (t: Throwable) {
                            // Method.invoke wraps any exception from the target in
                            // InvocationTargetException. Rethrowing the cause lets callers see the
                            // original exception.
                            throw t.cause ?: t
                        }
                        mapped[index] = converted
                        index++
                    }
                    grid = mapped
                }
                // The grid width is gridKey passed through the method under cache key 724723540.
                // The grid mapping uses the same key, so whichever lookup resolves first supplies
                // the method for both.
                val widthChar = gridKey
                val width = try {
                    var method = ReflectionCache.cache.get(724723540)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val type = ReflectionCache.loadClass(
                            42 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                            932 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            (-16757573 - Color.rgb(0, 0, 0)).toChar()
                        ) as Class<*>
                        val seed: Byte = 0
                        val count = (seed + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(seed.toShort(), count.toShort(), (count - 1).toByte().toInt(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(724723540, method)
                    }
                    (method as Method).invoke(null, widthChar.code) as Char
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // With an odd length, the final character is decoded on its own by subtracting the
                // key, and only the even prefix is treated as pairs. For length 5, pairLength is
                // 4, result[4] becomes chars[4] minus the key, and the pairs are positions 0–1 and
                // 2–3.
                val result = CharArray(length)
                val pairLength: Int
                if (length % 2 != 0) {
                    pairLength = length - 1
                    result[pairLength] = (chars!![pairLength].code - key).toChar()
                } else {
                    pairLength = length
                }
                // state.position walks the pairs two at a time. A pair length of 0 or 1 skips the
                // loop, leaving only the single trailing character.
                if (pairLength > 1) {
                    state.position = 0
                    while (state.position < pairLength) {
                        state.firstChar = chars!![state.position]
                        state.secondChar = chars[state.position + 1]
                        // An identical pair is not looked up in the grid. Each character is
                        // decoded by subtraction, so a code of 200 with key 118 gives 82.
                        if (state.firstChar == state.secondChar) {
                            val step = gridStepA + 95
                            gridStepB = step % 128
                            if (step % 2 != 0) {
                                result[state.position] = (state.firstChar.code - key).toChar()
                                result[state.position + 1] = (state.secondChar.code - key).toChar()
                            } else {
                                result[state.position] = (state.firstChar.code / key).toChar()
                                result[state.position shr 1] = (state.secondChar.code shl key.toInt()).toChar()
                            }
                            val after = gridStepB + 49
                            gridStepA = after % 128
                        } else {
                            // This method never assigns the rows, and assigns the columns only in
                            // the same-row case. The values read below therefore come from
                            // CipherState itself or from the reflected calls that receive it.
                            val column = try {
                                val args = arrayOf<Any?>(
                                    state, state, width.code, state, state, width.code,
                                    state, state, width.code, state, state, width.code, state
                                )
                                var method = ReflectionCache.cache.get(1623842502)
                                if (method == null) {
                                    val maxVolume = AudioTrack.getMaxVolume()
                                    val origin = PointF.length(0.0f, 0.0f)
                                    val type = ReflectionCache.loadClass(
                                        (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 34,
                                        (if (origin > 0.0f) 1 else if (origin == 0.0f) 0 else -1) + 653,
                                        (4392 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                                    ) as Class<*>
                                    val seed = methodNameTable!![0]
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(0.toShort(), seed.toShort(), (seed - 2).toByte().toInt(), name)
                                    method = type.getMethod(
                                        name[0] as String, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.cache.put(1623842502, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (t: Throwable) {
                                throw t.cause ?: t
                            }
                            // When the returned column equals state.secondColumn, the pair is
                            // handled as a same-column pair. The first grid index comes from
                            // another reflected call, and the second is computed directly.
                            if (column == state.secondColumn) {
                                val step = gridStepA + 55
                                gridStepB = step % 128
                                val firstIndex = try {
                                    val args = arrayOf<Any?>(
                                        state, state, width.code, width.code, state, state,
                                        width.code, width.code, state, width.code, state
                                    )
                                    var method = ReflectionCache.cache.get(582223352)
                                    if (method == null) {
                                        val type = ReflectionCache.loadClass(
                                            43 - TextUtils.indexOf("", "", 0, 0),
                                            ExpandableListView.getPackedPositionChild(0L) + 421,
                                            ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 8634).toChar()
                                        ) as Class<*>
                                        val seed: Byte = 0
                                        val count = seed
                                        val name = arrayOfNulls<Any>(1)
                                        decodeName(seed.toShort(), count.toShort(), count.toInt(), name)
                                        method = type.getMethod(
                                            name[0] as String, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Any::class.java,
                                            Int::class.javaPrimitiveType, Any::class.java
                                        )
                                        ReflectionCache.cache.put(582223352, method)
                                    }
                                    (method as Method).invoke(null, *args) as Int
                                } catch (t: Throwable) {
                                    throw t.cause ?: t
                                }
                                // Grid indexes are laid out row by row. With width 5, row 2 and
                                // column 3 give index 2*5+3 = 13.
                                val secondIndex = state.secondRow * width.code + state.secondColumn
                                result[state.position] = grid!![firstIndex]
                                result[state.position + 1] = grid!![secondIndex]
                                val after = gridStepB + 125
                                gridStepA = after % 128
                            } else if (state.firstRow == state.secondRow) {
                                // For a same-row pair, each column moves one place left and wraps
                                // at the edge. With width 5, column 0 becomes (0+5-1)%5 = 4 and
                                // column 3 becomes 2.
                                state.firstColumn = (state.firstColumn + width.code - 1) % width.code
                                state.secondColumn = (state.secondColumn + width.code - 1) % width.code
                                val firstIndex = state.firstRow * width.code + state.firstColumn
                                val secondIndex = state.secondRow * width.code + state.secondColumn
                                result[state.position] = grid!![firstIndex]
                                result[state.position + 1] = grid!![secondIndex]
                            } else {
                                // Otherwise each character keeps its own row and takes the other's
                                // column. With width 5, positions (1,0) and (3,4) become indexes
                                // 1*5+4 = 9 and 3*5+0 = 15.
                                val firstIndex = state.firstRow * width.code + state.secondColumn
                                val secondIndex = state.secondRow * width.code + state.firstColumn
                                result[state.position] = grid!![firstIndex]
                                result[state.position + 1] = grid!![secondIndex]
                            }
                        }
                        // Each pass consumes one pair. The loop ends when position reaches
                        // pairLength, which is always even.
                        state.position += 2
                    }
                }
                var position = 0
                while (position < length) {
                    val step = gridStepA + 101
                    gridStepB = step % 128
                    if (step % 2 != 0) {
                        // On odd counter steps each result character is XORed with 0x359a, and the
                        // pass moves on by one position.
                        result[position] = (result[position].code xor 0x359a).toChar()
                        position++
                        continue
                    }
                    result[position] = (result[position].code or 0x526a).toChar()
                    position += 117
                }
                // The finished characters, including any trailing odd one, become the returned
                // string.
                out[0] = String(result)
            }

            // Builds a reflected method name from the name table; the result goes to out[0].
            private fun decodeName(first: Short, second: Short, third: Int, out: Array<Any?>) {
                // The name has size 1 - first*4 bytes. The first byte is 68 - second, and each
                // later byte subtracts the next table entry from the previous value. Each call in
                // this class passes first = 0, so the size is 1, and the loop writes one byte and
                // returns before reading the table.
                val table = methodNameTable
                var index = 4 - third * 3
                var value = 68 - second
                val size = 1 - first * 4
                val bytes = ByteArray(size)
                var position = -1
                val last = size - 1
                // A null table only recomputes the first byte, from index and last. That path is
                // safe only while size is 1, because the loop reads the table before it writes any
                // further byte.
                if (table == null) {
                    position = -1
                    value = -last + index++
                }
                while (true) {
                    position++
                    bytes[position] = value.toByte()
                    if (position == last) {
                        // ISO_8859_1 maps each byte to the code point with the same unsigned
                        // value, so a negative byte b becomes character b+256.
                        out[0] = String(bytes, Charsets.ISO_8859_1)
                        return
                    }
                    // toByte keeps only the low 8 bits of the running value, so differences that
                    // overflow wrap around.
                    val delta = table!![index]
                    index++
                    value = -delta + value
                }
            }

            /**
             * Sets the table and seed that decodeName and its callers read. It runs once, from the
             * companion's init block.
             */
            private fun initTables() {
                methodNameTable = byteArrayOf()
                methodNameSeed = 26
            }
        }
    }

    companion object {
        @JvmField
        var nameTable: ByteArray? = null
        @JvmField
        var nameTableSeed = 0
        /**
         * Counters kept from 0 to 127 by modulo 128. They are shared by every call of decode and
         * every SessionFlow instance, with no locking.
         */
        private var decodeStepA = 0
        private var decodeStepB = 1
        private var flowStepA = 0
        private var flowStepB = 1
        /**
         * A non-null empty array, so the mapping loop in decode runs zero times.
         */
        private var alphabet: CharArray? = charArrayOf()

        init {
            initTables()
        }

        @JvmStatic
        fun getFlow(sessionFlow: SessionFlow): PayloadSink? {
            val step = flowStepA
            flowStepB = (step + 49) % 128
            val flow = sessionFlow.flow
            flowStepB = (step + 49) % 128
            return flow
        }

        // Decodes an embedded string using the layout offset, length, shift and rotation; the result goes to out[0].
        private fun decode(source: String?, reverse: Boolean, layout: IntArray, out: Array<Any?>) {
            var bytes: ByteArray? = null
            val base = decodeStepB
            decodeStepA = (base + 109) % 128
            // A null source leaves bytes null, which skips the per-character pass further on. A
            // non-null source is converted one byte per character.
            if (source != null) {
                decodeStepA = (base + 5) % 128
                bytes = source.toByteArray(Charsets.ISO_8859_1)
            }
            val state = DecodeState()
            val offset = layout[0]
            val length = layout[1]
            val shift = layout[2]
            val rotation = layout[3]
            // The alphabet is mapped through a reflected char-to-char method into a new array. The
            // mapped copy is used only for this call.
            var table = alphabet
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                for (index in 0 until size) {
                    val original = table[index]
                    mapped[index] = try {
                        var method = ReflectionCache.cache.get(423229220)
                        if (method == null) {
                            val cpuTime = Process.getElapsedCpuTime()
                            val type = ReflectionCache.loadClass(
                                36 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1),
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 575,
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                            ) as Class<*>
                            val seed: Byte = -1
                            val count = (seed + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(seed, count.toInt(), count, name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(423229220, method)
                        }
                        (method as Method).invoke(null, original.code) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                val step = decodeStepB + 17
                decodeStepA = step % 128
                table = mapped
            }
            var chars = CharArray(length)
            // Copies length characters starting at offset. arraycopy throws if the table is null
            // or the slice runs past its end.
            System.arraycopy(table, offset, chars, 0, length)
            if (bytes != null) {
                val step = decodeStepB + 67
                decodeStepA = step % 128
                val decoded = CharArray(length)
                state.position = 0
                var previous = '\u0000'
                while (state.position < length) {
                    if (bytes[state.position].toInt() == 1) {
                        val position = state.position
                        val current = chars[state.position]
                        decoded[position] = try {
                            var method = ReflectionCache.cache.get(-1905454141)
                            if (method == null) {
                                val first = TextUtils.getOffsetAfter("", 0) + 42
                                val second = (ViewConfiguration.getTouchSlop() shr 8) + 463
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                val type = ReflectionCache.loadClass(
                                    first, second,
                                    (1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar()
                                ) as Class<*>
                                val seed: Byte = -1
                                val count = (seed + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(seed, count.toInt(), (count.toInt() or 6).toByte(), name)
                                method = type.getMethod(
                                    name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                    } else {
                        val position = state.position
                        val current = chars[state.position]
                        decoded[position] = try {
                            var method = ReflectionCache.cache.get(-1406121603)
                            if (method == null) {
                                val first = TextUtils.lastIndexOf("", '0') + 36
                                val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val type = ReflectionCache.loadClass(
                                    first,
                                    139 - (if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1),
                                    (Process.myPid() shr 22).toChar()
                                ) as Class<*>
                                val seed: Byte = -1
                                val count = (seed + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(seed, count.toInt(), (count + 5).toByte(), name)
                                method = type.getMethod(
                                    name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                    }
                    // Nothing in this loop increments state.position. The loop advances only if
                    // the reflected call that receives state changes that field.
                    previous = decoded[state.position]
                    try {
                        var method = ReflectionCache.cache.get(1119696765)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                35 - ExpandableListView.getPackedPositionGroup(0L),
                                505 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                (63367 - Gravity.getAbsoluteGravity(0, 0)).toChar()
                            ) as Class<*>
                            val seed: Byte = -1
                            val count = (seed + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(seed, count.toInt(), (count + 2).toByte(), name)
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                // The decoded array replaces the copied slice, so rotation, reversal and shift all
                // act on the decoded characters.
                chars = decoded
            }
            // On even steps the array rotates left by rotation places. With length 5 and rotation
            // 2, split is 3, and "abcde" becomes "cdeab".
            if (rotation > 0) {
                val step = decodeStepB + 33
                decodeStepA = step % 128
                if (step % 2 != 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    System.arraycopy(copy, 0, chars, length + rotation, rotation)
                    System.arraycopy(copy, rotation, chars, 1, length % rotation)
                } else {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    val split = length - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                }
            }
            // Reverses into a new array, so "abc" becomes "cba". Rotation has already been applied
            // by this point.
            if (reverse) {
                val step = decodeStepA + 23
                decodeStepB = step % 128
                val reversed = CharArray(length)
                var index = 0
                while (true) {
                    state.position = index
                    if (state.position >= length) {
                        chars = reversed
                        break
                    }
                    reversed[state.position] = chars[length - state.position - 1]
                    index = state.position + 1
                }
            }
            // On odd steps the shift is subtracted from each character code. With shift 3, 'd'
            // (100) becomes 'a' (97).
            if (shift > 0) {
                var index = 0
                while (true) {
                    state.position = index
                    if (state.position >= length) {
                        break
                    }
                    val step = decodeStepA + 5
                    decodeStepB = step % 128
                    if (step % 2 == 0) {
                        chars[state.position] = (chars[state.position].code * layout[2]).toChar()
                        index = state.position % 0
                        continue
                    }
                    chars[state.position] = (chars[state.position].code - layout[2]).toChar()
                    index = state.position + 1
                }
            }
            // The result goes into slot 0 of out, where each caller casts and interns it.
            out[0] = String(chars)
        }

        // Builds a reflected method name from the name table; the result goes to out[0].
        private fun decodeMethodName(seed: Byte, count: Int, start: Byte, out: Array<Any?>) {
            val size = 1 - count * 3
            val table = nameTable
            var value = start + 110
            var index = seed + 4
            val bytes = ByteArray(size)
            val last = size - 1
            var position: Int
            if (table == null) {
                // Position starts at 0 on both branches. A null table only adds index to the first
                // value, which is safe while size is 1.
                position = 0
                value = index + value
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // index is pre-incremented, so the first table entry read is at seed + 5.
                index++
                position++
                value += table!![index]
            }
        }

        /**
         * Sets nameTable and its seed when the companion initializes, which is before decode can
         * call decodeMethodName.
         */
        private fun initTables() {
            nameTable = byteArrayOf()
            nameTableSeed = 13
        }
    }
}
