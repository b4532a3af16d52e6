/*
 * Holds one analytics flow's telemetry record and hands out a reporter built on it. configure()
 * fetches the in-app session id, builds a record through TelemetrySetup whose group name and keys
 * come from decode3, and stores it in session6; buildFlowName() and amIProxied() supply the
 * flow-name value, adding a suffix when a proxy system property is set. getState() reads the lazy
 * reporter, whose initializer LazySessionInit reads session6 through sessionOf(), so configure()
 * must run before the first getState() for the reporter to see the record. Most methods also
 * advance shared static counters, and several throw when a counter sum comes out odd or even.
 */
package com.pelvinex.android.vdca.app.analytics6

import android.graphics.Color
import com.pelvinex.android.vdca.app.analytics6.EventStore as DynamicRegistrationRequest
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.decode.CardListSource
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.telemetry.AnalyticsSession
import com.pelvinex.android.vdca.app.telemetry.TelemetrySetup
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession
import java.lang.reflect.Method

/**
 * Per-flow analytics session holder.
 *
 * [configure] builds the telemetry session for the given [flowName]; an [AnalyticsReporter]
 * wrapping that session is created lazily on first access.
 *
 * @param flowName Identifier of the flow this tracker covers.
 */
open class FlowTracker(private val flowName: String) {

    /**
     * Static state here is shared by every FlowTracker instance, so counter updates from one
     * tracker change which branch another tracker's calls take.
     */
    companion object {
        /**
         * Byte source read by decode(); with a lengthSeed of 0, decode returns before indexing it.
         */
        @JvmField
        val decodeEncodedData: ByteArray? = byteArrayOf()
        @JvmField
        val decodeSeed = 142

        // Branch counters; their parity selects the throwing branches below.
        private var decodeTemp = 0
        private var decodeTemp2 = 1
        private var decodeTempMultiplier = 0
        private var decodeTempMultiplier2 = 1
        /**
         * Keys start as zero chars and are replaced by initKeys() from the init block, which runs
         * after these initializers because it is declared later; decode3 reads keyA to keyD.
         */
        private var keyC: Char = '\u0000'
        private var keyB: Char = '\u0000'
        private var keyD: Char = '\u0000'
        private var keyA: Char = '\u0000'

        /**
         * From the starting decodeTempMultiplier2 of 1, this sets decodeTempMultiplier to (1 + 31)
         * % 128 = 32; the parity in decodeTemp3 is discarded.
         */
        init {
            initKeys()
            val decodeTempMulti = decodeTempMultiplier2 + 31
            decodeTempMultiplier = decodeTempMulti % 128
            val decodeTemp3 = decodeTempMulti % 2
        }

        private fun initKeys() {
            keyC = '\ub3ce'
            keyB = '\u6824'
            keyD = '\u66fd'
            keyA = '\udfa2'
        }

        /**
         * Static accessor for a tracker's private session6, used by LazySessionInit. Traced from
         * class-init state (decodeTempMultiplier 32): temp1 = 135, decodeTempMultiplier2 = 7,
         * temp5 = 86, which is even, so no exception and the session is returned.
         */
        @JvmStatic
        fun sessionOf(tracker: FlowTracker): AnalyticsSession? {
            val temp1 = decodeTempMultiplier + 103
            decodeTempMultiplier2 = temp1 % 128
            val temp2 = decodeTempMultiplier2
            val temp3 = temp1 % 2
            val temp4 = tracker.session6
            val temp5 = temp2 + 79
            decodeTempMultiplier = temp5 % 128
            // The throw comes after both counters have been updated, so a failing call still
            // shifts state for the next caller.
            if (temp5 % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return temp4
        }

        /** Decodes an obfuscated string literal into `out[0]`. */
        private fun decode3(m_bytes: String, length: Int, out: Array<Any?>) {
            val temp0 = decodeTemp2 + 37
            decodeTemp = temp0 % 128
            // Input is processed two chars at a time into chars1, which has the input's size; only
            // the first length chars become the result.
            val chars = m_bytes.toCharArray()
            val state = DecodeState5()
            val chars1 = CharArray(chars.size)
            state.index = 0
            val cs = CharArray(2)
            // The loop never changes state.index itself; it depends on the reflective call after
            // each pair to move the index forward.
            while (state.index < chars.size) {
                val temp1 = decodeTemp + 19
                decodeTemp2 = temp1 % 128
                val temp2 = temp1 % 2
                cs[0] = chars[state.index]
                // Reading index + 1 requires an even-length input; an odd length fails here with
                // an array index exception.
                cs[1] = chars[state.index + 1]
                // n starts at 58224 and drops by 40503 each of the 16 rounds, e.g. 58224, then
                // 17721, then -22782, so each round mixes in a different value.
                var n = 58224
                for (i in 0 until 16) {
                    val cs3 = cs[1]
                    val cs2 = cs[0]
                    // Mixes the left char with n and with its value shifted left by 4 plus a
                    // 16-bit term derived from keyB; that key term is the same in every round.
                    val digit = (cs2.code + n) xor ((cs2.code shl 4) + ((keyB.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                    val cs1 = cs2.code ushr 5
                    val local = try {
                        // The Method is looked up once under id 430886635 and cached in
                        // ReflectionCache, so later rounds skip loadClass and getMethod; the
                        // decoder in LazySessionInit uses the same id and cache entry.
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val loadedClass = ReflectionCache.loadClass(35 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1499,
                                (17036 - ImageFormat.getBitsPerPixel(0)).toChar()) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            // The method name comes from decode(), which with lengthSeed 0 yields
                            // a one-byte name.
                            decode(0, 1, 0, nameOut)
                            method = loadedClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, cs3.code, digit, cs1, keyD.code) as Char
                    } catch (throwable: Throwable) {
                        // Reflection wraps the callee's exception in InvocationTargetException;
                        // rethrowing the cause lets the original exception reach callers, while
                        // failures without a cause are rethrown unchanged.
                        throw throwable.cause ?: throwable
                    }
                    // The right char is replaced first, and its new value feeds the left char's
                    // update, so the two half-steps must stay in this order.
                    cs[1] = local
                    val cs4 = cs[0]
                    // Second half-step: the left char is updated from the new right char, using
                    // keyA in the mixing term and keyC as the reflective argument.
                    val digit2 = (local.code + n) xor ((local.code shl 4) + ((keyA.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                    val cs5 = local.code ushr 5
                    val local2 = try {
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val classId = 35 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                            val classOffset = 1498 - TextUtils.indexOf("", '0')
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val loadedClass = ReflectionCache.loadClass(classId, classOffset,
                                ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
                                        + 17036).toChar()) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decode(0, 1, 0, nameOut)
                            method = loadedClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, cs4.code, digit2, cs5, keyC.code) as Char
                    } catch (throwable: Throwable) {
                        throw throwable.cause ?: throwable
                    }
                    cs[0] = local2
                    val ncVal = n - 40503

                    n = ncVal

                    val temp3 = decodeTemp2 + 15
                    decodeTemp = temp3 % 128
                    val temp4 = temp3 % 2
                }
                // After all 16 rounds the transformed pair is written back at the positions it was
                // read from.
                chars1[state.index] = cs[0]
                chars1[state.index + 1] = cs[1]
                try {
                    // A second cached method, id 665901706, receives the DecodeState twice; it is
                    // the only step that can move state.index between pairs.
                    var method = ReflectionCache.methodCache.get(665901706)
                    if (method == null) {
                        val loadedClass = ReflectionCache.loadClass(83 - AndroidCharacter.getMirror('0').code,
                            -16775717 - Color.rgb(0, 0, 0),
                            (TextUtils.indexOf("", '0', 0, 0) + 17038).toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decode(0, 0, 0, nameOut)
                        method = loadedClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(665901706, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }

            }
            // A length smaller than the input drops trailing chars; a length beyond chars1.size
            // throws.
            out[0] = String(chars1, 0, length)
        }

        /** Decodes a reflective method name from [decodeEncodedData] into `out[0]`. */
        private fun decode(lengthSeed: Int, valueSeed: Byte, indexSeed: Short, out: Array<Any?>) {
            // Builds an ISO-8859-1 string of lengthSeed * 2 + 1 bytes; each byte after the first
            // adds the next source byte to the running accumulator.
            val bytes = decodeEncodedData
            var accumulator = valueSeed + 103
            val arrLen = lengthSeed * 2 + 1
            // Reading starts from 3 - indexSeed * 3, and cur is incremented before any read, so
            // with indexSeed 0 the first byte read is at position 4.
            var cur = 3 - indexSeed * 3
            val resultArr = ByteArray(arrLen)
            // A null source only changes the starting accumulator; with a one-byte result the loop
            // returns before the bytes!! read.
            if (bytes == null) {
                accumulator = arrLen + cur
            }
            var idx = 0
            while (true) {
                cur++
                val next = idx + 1
                resultArr[idx] = accumulator.toByte()
                // The length check sits between the write and the read, so a one-byte result, as
                // with lengthSeed 0 here, never touches decodeEncodedData.
                if (next == arrLen) {
                    out[0] = String(resultArr, 0, resultArr.size, Charsets.ISO_8859_1)
                    return
                }
                val value = bytes!![cur]
                idx = next
                // The source byte is sign-extended before the addition, and the sum is truncated
                // to a byte on the next write.
                accumulator = value + accumulator
            }
        }
    }

    /**
     * Null until configure() runs; read only through sessionOf().
     */
    private var session6: AnalyticsSession? = null

    /**
     * Kotlin's default lazy is synchronized, so the reporter is built once from whatever session6
     * holds at that first access; a later configure() does not reach a reporter that already
     * exists.
     */
    private val lazySession = lazy(LazySessionInit(this))


    /**
     * Builds a telemetry record holding this tracker's flow name and a session-prefixed flow
     * identifier, and stores it in [session6].
     */
    fun configure() {
        val decodeTemp3 = decodeTempMultiplier2 + 57
        decodeTempMultiplier = decodeTemp3 % 128
        // The record id below is this session id followed directly by flowName, with no separator.
        val sessionId = InAppSession.getSessionId()

        val groupOut = arrayOfNulls<Any>(1)
        // decode3 yields the record's group name; each decoded key is interned before use.
        decode3("", -16777196 - Color.rgb(0, 0, 0), groupOut)
        val build = TelemetrySetup.newRecord((groupOut[0] as String).intern())
        val flowNameKeyOut = arrayOfNulls<Any>(1)
        decode3("", 8 - TextUtils.lastIndexOf("", '0', 0, 0), flowNameKeyOut)
        // buildFlowName() logs and runs the proxy checks, so configure() also advances the
        // counters through those calls.
        build.put((flowNameKeyOut[0] as String).intern(), buildFlowName())
        val idKeyOut = arrayOfNulls<Any>(1)
        decode3("", (ViewConfiguration.getScrollBarSize() shr 8) + 13, idKeyOut)
        build.put((idKeyOut[0] as String).intern(), sessionId + "" + flowName)
        // session6 is assigned before the parity check, so when the NullPointerException below is
        // thrown the record is already stored.
        session6 = build
        val decodeTemp4 = decodeTempMultiplier + 99
        decodeTempMultiplier2 = decodeTemp4 % 128
        if (decodeTemp4 % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Returns the lazily-initialised [AnalyticsReporter], triggering its creation on first access.
     *
     * @return the [AnalyticsReporter] wrapping [session6].
     */
    private fun getLazySession(): AnalyticsReporter {
        val decodeTemp4 = decodeTempMultiplier2 + 83
        decodeTempMultiplier = decodeTemp4 % 128
        // Reading value runs LazySessionInit on the first call only; the parity check comes
        // afterwards, so an exception here leaves the reporter already created.
        val value = lazySession.value
        if (decodeTemp4 % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return value
    }

    fun getState(): DynamicRegistrationRequest<CardListSource> {
        val decodeTemp5 = decodeTempMultiplier + 41
        decodeTempMultiplier2 = decodeTemp5 % 128
        // Unchecked generic cast: at run time only the EventStore type is checked, not its
        // CardListSource argument.
        val response = getLazySession() as DynamicRegistrationRequest<CardListSource>
        val decodeTemp6 = decodeTempMultiplier + 111
        decodeTempMultiplier2 = decodeTemp6 % 128
        if (decodeTemp6 % 2 == 0) {
            throw NullPointerException()
        }
        return response
    }

    /**
     * Returns the decoded base name, with "_amIProxied" appended when amIProxied() returns true,
     * and logs the result before returning it.
     */
    private fun buildFlowName(): String {
        val decodeTemp7 = decodeTempMultiplier + 7
        decodeTempMultiplier2 = decodeTemp7 % 128
        val nameOut = arrayOfNulls<Any>(1)
        decode3("", TextUtils.getOffsetAfter("", 0) + 12, nameOut)
        var result = (nameOut[0] as String).intern()
        if (amIProxied()) {
            val decodeTemp8 = decodeTempMultiplier2 + 47
            decodeTempMultiplier = decodeTemp8 % 128
            result += "_amIProxied"
        }
        HttpLogger.log("flow name $result")
        return result
    }

    /**
     * Returns `true` if either of two proxy-related system properties is set to a non-empty value.
     *
     * On an exception the result found so far is returned.
     */
    private fun amIProxied(): Boolean {
        var isProxyDetected = false
        try {
            val proxyOut = arrayOfNulls<Any>(1)
            decode3("", TextUtils.getOffsetAfter("", 0) + 14, proxyOut)
            // System.getProperty returns null for an unset property; both values are read before
            // either is tested.
            val proxyPropDetected: String? = System.getProperty((proxyOut[0] as String).intern())
            val secondProxyOut = arrayOfNulls<Any>(1)
            decode3("", View.MeasureSpec.getSize(0) + 14, secondProxyOut)
            val secondProxyPropDetected: String? = System.getProperty((secondProxyOut[0] as String).intern())
            // A non-empty first property decides the result; an empty string counts as not set for
            // either property.
            if (proxyPropDetected != null && proxyPropDetected.isNotEmpty()) {
                isProxyDetected = true
            } else if (secondProxyPropDetected != null) {
                val temp1 = decodeTempMultiplier2 + 11
                decodeTempMultiplier = temp1 % 128
                if (secondProxyPropDetected.isNotEmpty()) {
                    val temp2 = decodeTempMultiplier2 + 3
                    decodeTempMultiplier = temp2 % 128
                    isProxyDetected = true
                } else {
                    val temp3 = decodeTempMultiplier2 + 61
                    decodeTempMultiplier = temp3 % 128
                }
            } else {
                val temp3 = decodeTempMultiplier2 + 61
                decodeTempMultiplier = temp3 % 128
            }
            // Both raw property values, nulls included, are logged whichever branch ran.
            val proxy1 = "isProxyDetected $proxyPropDetected $secondProxyPropDetected"
            HttpLogger.log(proxy1)
        } catch (e: java.lang.Exception) {
            // Any Exception from decoding, property access or logging lands here, so a failure
            // after isProxyDetected became true still returns true.
            HttpLogger.log("exception in getting proxy " + e.getLocalizedMessage())
            return isProxyDetected
        }
        val temp4 = decodeTempMultiplier + 35
        decodeTempMultiplier2 = temp4 % 128
        return isProxyDetected
    }

    /**
     * Lazy initializer that wraps the tracker's telemetry session in an [AnalyticsReporter],
     * logging when no session has been configured yet.
     */
    private class LazySessionInit(private val flowTracker: FlowTracker) : () -> AnalyticsReporter {
        /**
         * These counters and keys are separate from the outer companion's; the two share only the
         * ReflectionCache entries.
         */
        companion object {
            @JvmField
            var decodeEncodedData: ByteArray? = byteArrayOf()
            @JvmField
            val decodeSeed = 30

            // Branch counters; their parity selects the throwing branches below.
            private var decodeHelper = 0
            private var decodeHelper3 = 1
            private var decodeMultiplier = 0
            private var decodeMultiplier2 = 1
            /**
             * Unlike the outer keys, these are set at declaration; decode reads keyE and keyB in
             * the mixing terms and keyC and keyD as reflective arguments.
             */
            private var keyD: Char = '\ua9f8'
            private var keyE: Char = '\u1156'
            private var keyC: Char = '\u86db'
            private var keyB: Char = '\u5b29'

            /** Decodes an obfuscated string literal into `out[0]`. */
            private fun decode(m_bytes: String, length: Int, out: Array<Any?>) {
                // From the initial decodeHelper3 of 1, temp0 is 60, which is even, so the first
                // call proceeds and sets decodeHelper to 60; an odd sum throws before any input is
                // read.
                val temp0 = decodeHelper3 + 59
                decodeHelper = temp0 % 128
                if (temp0 % 2 != 0) {
                    throw NullPointerException()
                }
                val chars = m_bytes.toCharArray()
                val state = DecodeState5()
                val chars1 = CharArray(chars.size)
                state.index = 0
                val cs = CharArray(2)
                while (state.index < chars.size) {
                    cs[0] = chars[state.index]
                    cs[1] = chars[state.index + 1]
                    var n = 58224
                    // Same 16-round scheme as decode3 in the outer companion, with n starting at
                    // 58224 and falling by 40503 per round, but driven by this companion's keys.
                    for (i in 0 until 16) {
                        val temp1 = decodeHelper + 87
                        decodeHelper3 = temp1 % 128
                        val cs2 = cs[1]
                        val cs1 = cs[0]

                        val digit =
                            (cs1.code + n) xor ((cs1.code shl 4) + ((keyE.code
                                .toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                        val shifted = cs1.code ushr 5
                        val local = try {
                            var method = ReflectionCache.methodCache.get(430886635)
                            if (method == null) {
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                // On a cache miss the class is loaded from platform-derived
                                // arguments; whichever decoder misses first stores the Method that
                                // both then reuse.
                                val loadedClass = ReflectionCache.loadClass(36
                                        - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                                    1499 - View.resolveSize(0, 0),
                                    (TextUtils.getTrimmedLength("") + 17037).toChar()) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decode4(0, 1, 0, nameOut)
                                method = loadedClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(430886635, method)
                            }
                            (method as Method).invoke(null, cs2.code, digit, shifted, keyC.code) as Char
                        } catch (throwable: Throwable) {
                            throw throwable.cause ?: throwable
                        }
                        cs[1] = local

                        val digit1 = cs[0]

                        val digit2 =
                            (local.code + n) xor ((local.code shl 4) + ((keyB.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                        val cs4 = local.code ushr 5
                        val local2 = try {
                            var method = ReflectionCache.methodCache.get(430886635)
                            if (method == null) {
                                val classId = 35 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                                val classOffset = (ViewConfiguration.getLongPressTimeout() shr 16) + 1499
                                val maxVolume = AudioTrack.getMaxVolume()
                                val loadedClass = ReflectionCache.loadClass(classId, classOffset,
                                    (17038 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decode4(0, 1, 0, nameOut)
                                method = loadedClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(430886635, method)
                            }
                            (method as Method).invoke(null, digit1.code, digit2, cs4, keyD.code) as Char
                        } catch (throwable: Throwable) {
                            throw throwable.cause ?: throwable
                        }
                        cs[0] = local2
                        val ncVal = n - 40503

                        n = ncVal

                        val temp3 = decodeHelper3 + 47
                        decodeHelper = temp3 % 128
                        val temp4 = temp3 % 2
                    }
                    chars1[state.index] = cs[0]
                    chars1[state.index + 1] = cs[1]
                    // As in decode3, only this call on state can advance state.index, so the loop
                    // depends on it to finish.
                    try {
                        var method = ReflectionCache.methodCache.get(665901706)
                        if (method == null) {
                            val loadedClass = ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                                1499 - View.MeasureSpec.getMode(0),
                                (TextUtils.indexOf("", '0', 0) + 17038).toChar()) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decode4(0, 0, 0, nameOut)
                            method = loadedClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(665901706, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (throwable: Throwable) {
                        throw throwable.cause ?: throwable
                    }

                }
                out[0] = String(
                    chars1, 0, length
                )
            }

            /** Decodes a reflective method name from [decodeEncodedData] into `out[0]`. */
            private fun decode4(indexSeed: Byte, valueSeed: Int, lengthSeed: Int, out: Array<Any?>) {
                // Mirrors decode with subtraction: the length is 1 - lengthSeed * 2, the start
                // index is 4 - indexSeed * 3, and each source byte is subtracted from the running
                // value. With lengthSeed 0 the result is one byte and no source byte is read.
                val lenByte = 1 - lengthSeed * 2
                val bytes = decodeEncodedData
                var valB = valueSeed + 103

                var idx = 4 - indexSeed * 3
                val resultArr = ByteArray(lenByte)
                if (bytes == null) {
                    val nextIdx = idx + 1
                    valB = -idx + lenByte
                    idx = nextIdx
                }
                var cur = 0
                while (true) {
                    val next = cur + 1
                    resultArr[cur] = valB.toByte()
                    if (next == lenByte) {
                        out[0] = String(
                            resultArr, 0, resultArr.size, Charsets.ISO_8859_1
                        )
                        return
                    }
                    val value = bytes!![idx]
                    idx++
                    cur = next
                    // The running value minus the sign-extended source byte, truncated to a byte
                    // when written.
                    valB = -value + valB

                }
            }


        }

        /**
         * With the initial decodeMultiplier2 of 1, first = 18, which is even, so the reporter is
         * returned; the sum is fixed before createSession runs, so that method's counter updates
         * do not affect this check.
         */
        override fun invoke(): AnalyticsReporter {
            val first = decodeMultiplier2 + 17
            decodeMultiplier = first % 128
            val s2 = createSession()
            if (first % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            val second = decodeMultiplier2 + 81
            decodeMultiplier = second % 128
            return s2
        }

        /**
         * Returns a new [AnalyticsReporter] backed by the tracker's current telemetry session.
         *
         * Logs a message first when that session is still `null`.
         *
         * @return an [AnalyticsReporter] wrapping the current telemetry session.
         */
        fun createSession(): AnalyticsReporter {
            // sessionOf() is called twice, once for the null check and once for the reporter; each
            // call advances the outer counters and may throw on its own.
            val decodeTemp = decodeMultiplier2 + 29
            decodeMultiplier = decodeTemp % 128
            if (sessionOf(flowTracker) == null) {
                val decodeTemp2 = decodeMultiplier + 55
                decodeMultiplier2 = decodeTemp2 % 128
                val messageOut = arrayOfNulls<Any>(1)
                // This only logs; a null session still yields a reporter wrapping null.
                decode("", TextUtils.lastIndexOf("", '0') + 68, messageOut)
                HttpLogger.log((messageOut[0] as String).intern())
                val decodeTemp3 = decodeMultiplier + 83
                decodeMultiplier2 = decodeTemp3 % 128
            }
            val reporter = AnalyticsReporter(
                sessionOf(flowTracker)
            )
            val decodeTemp4 = decodeMultiplier2 + 117
            decodeMultiplier = decodeTemp4 % 128
            return reporter
        }
    }
}
