/*
 * Sends a request built from a single decoded query pair to the endpoint formed from the
 * environment's baseUrl, contextPath and apiAuthPath, and returns the ApiResponse of
 * UserAuthenticatedDetails. execute hands off to requestData, which decodes a query key, a value,
 * a content tag and a request name. It passes a one-entry map to urlEncode, wraps the result in
 * Content2, builds the request with createHttpRequest and calls dataProvider.executeDelete with
 * the FetchResponseType type. decodeString writes its result into slot 0 of a one-element array,
 * which each caller reads back and interns. The tick counters and xorKey sit in the companion and
 * are shared by every instance.
 */
package com.pelvinex.android.vdca.app.account2

import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.callback.StringDecoder as EndpointBuilder
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class RemoteFetchRequest(config: EnvironmentConfiguration, httpConfig: HttpConfiguration) :
    RequestHeaders(config, httpConfig) {

    /**
     * Returns requestData's response unchanged; around that call, tickC and tickD are rewritten
     * from each other modulo 128.
     */
    suspend fun execute(): ApiResponse<UserAuthenticatedDetails> {
        val entryCounter = tickD + 15
        tickC = entryCounter % 128
        val response = requestData()
        val exitCounter = tickC + 37
        tickD = exitCounter % 128
        return response
    }

    private suspend fun requestData(): ApiResponse<UserAuthenticatedDetails> {
        // The bare apiAuthPath is used both for the endpoint and as the url given to
        // createHttpRequest.
        val url = "" + environmentConfig.apiAuthPath + ""
        val keyOut = arrayOfNulls<Any>(1)
        decodeString("", android.os.Process.myTid() shr 22, keyOut)
        val queryKey = (keyOut[0] as String).intern()
        val valueOut = arrayOfNulls<Any>(1)
        decodeString("", View.MeasureSpec.getMode(0), valueOut)
        // The map holds one decoded key mapped to one decoded value, so urlEncode gets a single
        // pair.
        val encodedQuery = urlEncode(mapOf(queryKey to (valueOut[0] as String).intern()))
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val tagOut = arrayOfNulls<Any>(1)
        decodeString("", if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1, tagOut)
        val contentTag = (tagOut[0] as String).intern()
        // Content2 pairs the encoded query with the decoded tag; its body goes to
        // createHttpRequest, and the whole object goes to executeDelete.
        val content = Content2(encodedQuery, contentTag)

        val endpoint = EndpointBuilder.decodeStrings(environmentConfig.baseUrl, environmentConfig.contextPath, url)
        val provider = dataProvider
        val nameOut = arrayOfNulls<Any>(1)
        decodeString("", ViewConfiguration.getTouchSlop() shr 8, nameOut)
        // createHttpRequest is called on this request object with a decoded string, the url and
        // the content body.
        val request = this@RemoteFetchRequest.createHttpRequest(
            (nameOut[0] as String).intern(),
            url,
            body = content.body
        )
        // Keeps UserAuthenticatedDetails as a runtime Type for the response parser.
        val type = FetchResponseType().type
        val response: ApiResponse<UserAuthenticatedDetails> =
            provider.executeDelete(endpoint, request, content, type)
        val exitCounter = tickD + 117
        tickC = exitCounter % 128
        return response
    }

    companion object {
        @JvmField
        var encodedBytes: ByteArray? = null
        @JvmField
        var encodedSeed: Int = 207
        private var tickA: Int = 0
        private var tickB: Int = 1
        private var tickC: Int = 0
        private var tickD: Int = 1
        /**
         * xorKey is XORed with a fixed constant before it goes to decodeChars, and it is passed as
         * is as the third argument of the per-character helper.
         */
        private var xorKey: Long = 6837701484588094369

        /**
         * Runs initStatics, then sets the counters and xorKey to their declared values.
         */
        init {
            initStatics()
            tickA = 0
            tickB = 1
            tickC = 0
            tickD = 1
            xorKey = 6837701484588094369
        }

        private fun initStatics() {
            encodedBytes = ByteArray(0)
            encodedSeed = 207
        }

        // Builds a method name from the encoded byte table.
        private fun unpackBytes(start: Byte, lengthFactor: Int, base: Short, out: Array<Any?>) {
            // Table bytes are read from start * 4 + 4 onward; the first byte is base + 118 and
            // each later byte adds the next table byte. The length is 1 - 3 * lengthFactor, and
            // callers pass 0, so one byte is stored and the table is not read. The two call sites
            // pass different bases, so they get different names.
            var index = start * 4 + 4
            var value = base + 118
            val length = 1 - lengthFactor * 3
            val source = encodedBytes
            val result = ByteArray(length)
            var written: Int
            if (source == null) {
                var next = index
                next++
                written = 0
                value = index + value
                index = next
            } else {
                written = 0
            }
            while (true) {
                val nextWritten = written + 1
                result[written] = value.toByte()
                if (nextWritten == length) {
                    // hibyte 0 maps each byte to the char with the same low eight bits.
                    out[0] = java.lang.String(result, 0)
                    return
                }
                val delta = source!![index]
                index++
                written = nextWritten
                value = delta + value
            }
        }

        // Decodes an obfuscated string; each character is transformed through reflectively resolved helpers.
        private fun decodeString(encoded: String?, seed: Int, out: Array<Any?>) {
            // A null encoded string passes null chars on to decodeChars.
            val chars: CharArray?
            if (encoded != null) {
                val entryCounter = tickB + 95
                tickA = entryCounter % 128
                if (entryCounter % 2 != 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            val state = StringDecoder()
            // decodeChars builds the working array from the chars and the seed; its first four
            // entries act as a repeating key, since the loop below only writes positions 4 and up.
            val decoded = StringDecoder.decodeChars(xorKey xor (-0x5b7ba18f802ed9b9), chars, seed)
            // state.position is not incremented in this method, so the loop relies on the helper
            // invoked with (state, state) to advance it.
            state.position = 4
            val loopCounter = tickB + 111
            tickA = loopCounter % 128
            while (state.position < decoded.size) {
                // base is the output offset, position minus 4; for example, position 6 gives base
                // 2.
                state.base = state.position - 4
                val target = state.position
                // Each char is XORed with the key char at position % 4, for example position 6
                // with decoded[2]. The helper then gets that value together with the offset and
                // xorKey as three longs.
                val mixed: Long = (decoded[state.position].code xor decoded[state.position % 4].code).toLong()
                val offset = state.base.toLong()
                val key = xorKey
                val charValue: Char = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = key
                    args[1] = offset
                    args[0] = mixed
                    var method: Any? = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val decoderClass = ReflectionCache.findClass(
                            TextUtils.indexOf("", "", 0, 0) + 36,
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1534,
                            View.combineMeasuredStates(0, 0).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val sameZero: Byte = zero
                        val nameOut = arrayOfNulls<Any>(1)
                        unpackBytes(zero, sameZero.toInt(), (sameZero + 1).toShort(), nameOut)
                        method = decoderClass.getMethod(
                            nameOut[0] as String, java.lang.Long.TYPE, java.lang.Long.TYPE,
                            java.lang.Long.TYPE
                        )
                        ReflectionCache.methodCache.put(
                            95825501,
                            method
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (error: Throwable) {
                    // Reflection failures rethrow the wrapped cause when there is one, so callers
                    // see the helper's own exception.
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
                decoded[target] = charValue
                try {
                    val args = arrayOf<Any>(state, state)
                    // The advance helper is looked up once and cached under its own key.
                    var method: Any? = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val classIndex = 35 - TextUtils.indexOf("", "", 0)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val advanceClass = ReflectionCache.findClass(
                            classIndex,
                            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 539,
                            (ViewConfiguration.getTapTimeout() shr 16).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val sameZero: Byte = zero
                        val nameOut = arrayOfNulls<Any>(1)
                        unpackBytes(zero, sameZero.toInt(), sameZero.toShort(), nameOut)
                        method = advanceClass.getMethod(
                            nameOut[0] as String, Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(
                            184394216,
                            method
                        )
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
            // Drops the four key positions, so decoded must hold at least four chars; for example,
            // ten chars give a six-char result.
            out[0] = String(decoded, 4, decoded.size - 4)
        }
    }
}
