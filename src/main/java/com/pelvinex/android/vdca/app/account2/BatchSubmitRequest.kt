/*
 * Sends a ProbeRequest built from a Probe to the endpoint formed from the environment's baseUrl,
 * contextPath and apiAuthPath, and returns the ApiResponse of UserAuthenticatedDetails. submit
 * hands off to submitInternal, which builds the request from the probe's data and logs it as JSON.
 * A CryptoClientRegistry client then wraps the body and produces one extra header value, and
 * dataProvider.executeDelete is called with the SubmitResponseType type. Fixed strings such as the
 * grant type and the header name come from the companion's decodeString, which looks up helper
 * methods through ReflectionCache and keeps them in its method cache. The tick counters live in
 * the companion, so every instance shares them.
 */
package com.pelvinex.android.vdca.app.account2

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.auth3.Probe
import com.pelvinex.android.vdca.app.auth3.ProbeData
import com.pelvinex.android.vdca.app.auth3.ProbeRef
import com.pelvinex.android.vdca.app.auth3.ProbeRequest
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.callback.StringDecoder
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * The constructor arguments only go to RequestHeaders; environmentConfig, defaultHeaders and
 * dataProvider used below are inherited.
 */
class BatchSubmitRequest(config: EnvironmentConfiguration, httpConfig: HttpConfiguration) :
    RequestHeaders(config, httpConfig) {

    /**
     * Returns the response submitInternal produces, unchanged; tickC is rewritten from tickD on
     * the way in and out, and % 128 keeps it in 0..127.
     */
    suspend fun submit(probeId: String?, probe: Probe, extra: String?): ApiResponse<UserAuthenticatedDetails> {
        val entryCounter = tickD + 93
        tickC = entryCounter % 128
        if (entryCounter % 2 != 0) {
            submitInternal(probeId, probe, extra)
            throw NullPointerException()
        }
        val response = submitInternal(probeId, probe, extra)
        val exitCounter = tickD + 111
        tickC = exitCounter % 128
        if (exitCounter % 2 == 0) {
            return response
        }
        val trap = 57 / 0
        return response
    }

    private suspend fun submitInternal(probeId: String?, probe: Probe, extra: String?):
            ApiResponse<UserAuthenticatedDetails> {
        // Precondition: a probe with no probeData entries is rejected with a plain Exception
        // before any client is looked up, anything is logged or a request is sent.
        if (probe.probeData.isEmpty()) throw Exception(
            decodeString(
                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 231,
                25 - Color.green(0),
                11 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                true, ""
            ).intern()
        )
        // The same client both wraps the request body and builds the header value, so the header
        // value is built from the body that client produced.
        val client = CryptoClientRegistry.getClient(environmentConfig.cryptoClientId)
        // The bare apiAuthPath is used twice: joined with baseUrl and contextPath for the
        // endpoint, and passed as is to buildMessage.
        val url = "" + environmentConfig.apiAuthPath + ""
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        // Each decodeString argument is a fixed base adjusted by a system call result; here the
        // sign of the packed position (-1, 0 or 1) is added to 243.
        val metaShift = (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 243
        val metaLength = 19 - View.resolveSize(0, 0)
        val metaRotation = 8 - Color.blue(0)
        val meta = decodeString(metaShift, metaLength, metaRotation, true, "").intern()
        // With a probeId, each probeData entry maps in order to one ProbeRef that keeps its ref
        // and type but takes probeId as its id; with a null probeId the request carries an empty
        // list even though the probe had entries. Example: two entries and probeId "p" give two
        // ProbeRefs, both with id "p".
        val encryptedProbeId = if (probeId != null) {
            val refs = probe.probeData.map { probeData ->
                ProbeRef(
                    ProbeData(
                        ref = probeData.ref,
                        id = probeId,
                        type = probeData.type
                    )
                )
            }
            val counter = tickD + 19
            tickC = counter % 128
            refs
        } else {
            emptyList()
        }
        val request = ProbeRequest(
            grantType = meta,
            probesRefs = encryptedProbeId
        )
        // Logs the request before the crypto client wraps it, serialized through
        // JsonHelper.toSortedJson.
        HttpLogger.log("" + JsonHelper.toSortedJson(request))
        val endpoint = StringDecoder.decodeStrings(environmentConfig.baseUrl, environmentConfig.contextPath, url)
        // content carries the wrapped request; its body feeds the header value, and content itself
        // goes to executeDelete.
        val content = client.wrapValue(request)
        // Starts from defaultHeaders.newBuilder(), so the result holds the default headers plus
        // the one added below.
        val headersBuilder = defaultHeaders.newBuilder()
        val headerShift = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 242
        val headerLength = 13 - (ViewConfiguration.getPressedStateDuration() shr 16)
        val headerRotation = AndroidCharacter.getMirror('0').code - 44
        val headerName = decodeString(headerShift, headerLength, headerRotation, true, "").intern()
        val messageShift = (ViewConfiguration.getJumpTapTimeout() shr 16) + 216
        val messageLength = 4 - Color.red(0)
        val messageRotation = 4 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
        // The header value comes from buildMessage, given a decoded string, the url, null, the
        // caller's extra and the wrapped body; extra may be null and is passed on as is.
        val headers = headersBuilder.header(
            headerName, client.buildMessage(
                decodeString(messageShift, messageLength, messageRotation, false, "").intern(),
                url, null, extra, content.body
            )
        ).build()
        val provider = dataProvider
        // An anonymous TypeToken subclass keeps UserAuthenticatedDetails as a runtime Type for the
        // response parser.
        val type = SubmitResponseType().type
        // The request goes through the provider's executeDelete with the endpoint, the built
        // headers, the wrapped content and that type.
        val response: ApiResponse<UserAuthenticatedDetails> = provider.executeDelete(endpoint, headers, content, type)
        val exitCounter = tickC + 61
        tickD = exitCounter % 128
        if (exitCounter % 2 == 0) {
            throw NullPointerException()
        }
        return response
    }

    companion object {
        /**
         * Byte table that unpackBytes reads for method-name bytes; initStatics sets it to an empty
         * array.
         */
        @JvmField
        var encodedBytes: ByteArray? = null
        @JvmField
        var encodedSeed: Int = 71
        /**
         * Counters shared by every instance and call; each update takes % 128 of a non-negative
         * sum, so the values stay in 0..127.
         */
        private var tickA: Int = 0
        private var tickB: Int = 1
        private var tickC: Int = 0
        private var tickD: Int = 1
        /**
         * Passed as the second argument to the per-character helper in decodeString.
         */
        private var mask: Int = 324602441

        /**
         * Runs initStatics, then sets the counters and mask to the same values as their
         * declarations.
         */
        init {
            initStatics()
            tickA = 0
            tickB = 1
            tickC = 0
            tickD = 1
            mask = 324602441
        }

        private fun initStatics() {
            encodedBytes = ByteArray(0)
            encodedSeed = 71
        }

        // Builds a method name from the encoded byte table.
        private fun unpackBytes(lengthFactor: Byte, start: Short, base: Short, out: Array<Any?>) {
            // The result length is 1 - 2 * lengthFactor and the first byte is 121 - 4 * base. Each
            // later byte adds the next table byte, starting at start + 5 because index is bumped
            // before each read. Every caller here passes lengthFactor 0, so the loop stores one
            // byte and returns before reading the table.
            var value = 121 - base * 4
            var index = start + 4
            val source = encodedBytes
            val length = 1 - lengthFactor * 2
            val result = ByteArray(length)
            var written: Int
            if (source == null) {
                written = 0
                value = length + value
            } else {
                written = 0
            }
            while (true) {
                val nextWritten = written + 1
                result[written] = value.toByte()
                index++
                if (nextWritten == length) {
                    // The String(bytes, hibyte) constructor with hibyte 0 maps each byte to the
                    // char with the same low eight bits.
                    out[0] = java.lang.String(result, 0)
                    return
                }
                val delta = source!![index]
                written = nextWritten
                value += delta
            }
        }

        // Decodes an obfuscated string: shifts each character, transforms it reflectively,
        // then optionally rotates and reverses the result.
        private fun decodeString(shift: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?): String {
            // chars is read at indices 0 to length - 1, so encoded needs at least length
            // characters; with length 0 the loop never runs and encoded is not read.
            val chars = encoded?.toCharArray()
            val state = DecodeState3()
            var decoded = CharArray(length)
            state.index = 0
            // state.index is not incremented in this method, so the loop relies on the helper
            // invoked with (state, state) below to advance it.
            while (state.index < length) {
                val counter = tickB + 79
                tickA = counter % 128
                state.current = chars!![state.index]
                // First step for each character: add shift to the source code unit; for example,
                // shift 2 turns 'a' (97) into 'c' (99).
                decoded[state.index] = (shift + state.current.code).toChar()
                val position = state.index
                val current = decoded[position]
                val maskValue = mask
                // Second step: the char code and mask go to a static method with two int
                // parameters, looked up once and cached under a fixed key; its Char result
                // overwrites the shifted value.
                val charValue: Char = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = maskValue
                    args[0] = current.code
                    var method: Any? = ReflectionCache.methodCache.get(1538736514)
                    if (method == null) {
                        method = (ReflectionCache.findClass(
                            35 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            View.MeasureSpec.getSize(0) + 1748,
                            (View.resolveSizeAndState(0, 0, 0) + 40782).toChar()
                        ) as Class<*>).getMethod(
                            "", Integer.TYPE,
                            Integer.TYPE
                        )
                        ReflectionCache.methodCache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (error: Throwable) {
                    // Invocation failures rethrow the wrapped cause when there is one, so callers
                    // see the helper's own exception instead of the reflection wrapper.
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
                decoded[position] = charValue
                try {
                    val args = arrayOf<Any>(state, state)
                    // The advance helper is cached under one key shared by all three call sites,
                    // so whichever site resolves it first supplies the Method for the rest.
                    var method: Any? = ReflectionCache.methodCache.get(1430869367)
                    if (method == null) {
                        val advanceClass = ReflectionCache.findClass(
                            42 - Drawable.resolveOpacity(0, 0),
                            293 - View.resolveSizeAndState(0, 0, 0),
                            TextUtils.indexOf("", "").toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val minusOne: Byte = (zero - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        // The helper's name comes from unpackBytes with lengthFactor 0, start -1
                        // and base 0.
                        unpackBytes(zero, minusOne.toShort(), (minusOne + 1).toShort(), nameOut)
                        method = advanceClass.getMethod(
                            nameOut[0] as String,
                            Any::class.java, Any::class.java
                        )
                        ReflectionCache.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
            }
            // Rotates left by rotation places; for length 5 and rotation 2, "abcde" becomes
            // "cdeab". rotation must not exceed length, or the array copies throw.
            if (rotation > 0) {
                val counter = tickB + 75
                tickA = counter % 128
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, decoded, 0, length - state.shift)
            }
            // Reversal runs after rotation; for example, "cdeab" reversed gives "baedc".
            if (reverse) {
                val entryCounter = tickA + 1
                tickB = entryCounter % 128
                val reversed = CharArray(length)
                state.index = 0
                val loopCounter = tickB + 23
                tickA = loopCounter % 128
                while (state.index < length) {
                    val counter = tickA + 73
                    tickB = counter % 128
                    if (counter % 2 == 0) {
                        reversed[state.index] = decoded[state.index * length / 0]
                        try {
                            val args = arrayOf<Any>(state, state)
                            var method: Any? = ReflectionCache.methodCache.get(1430869367)
                            if (method == null) {
                                val advanceClass = ReflectionCache.findClass(
                                    AndroidCharacter.getMirror('0').code - 6,
                                    Gravity.getAbsoluteGravity(0, 0) + 293,
                                    Color.argb(0, 0, 0, 0).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val minusOne: Byte = (zero - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                unpackBytes(zero, minusOne.toShort(), (minusOne + 1).toShort(), nameOut)
                                method = advanceClass.getMethod(
                                    nameOut[0] as String, Any::class.java,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache.put(1430869367, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                        continue
                    }
                    // Fills reversed from the back of decoded: index i takes decoded[length - 1 -
                    // i].
                    reversed[state.index] = decoded[length - state.index - 1]
                    try {
                        val args = arrayOf<Any>(state, state)
                        var method: Any? = ReflectionCache.methodCache.get(1430869367)
                        if (method == null) {
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val advanceClass = ReflectionCache.findClass(
                                42 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                                (android.os.Process.myTid() shr 22) + 293,
                                (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val minusOne: Byte = (zero - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            unpackBytes(zero, minusOne.toShort(), (minusOne + 1).toShort(), nameOut)
                            method = advanceClass.getMethod(
                                nameOut[0] as String, Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                }
                decoded = reversed
            }
            // The returned string has length characters, whatever the length of encoded.
            return String(decoded)
        }
    }
}
