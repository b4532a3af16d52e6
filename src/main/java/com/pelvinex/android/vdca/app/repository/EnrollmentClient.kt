/*
 * Sends an enrollment request to a v2 path built from the environment configuration and returns
 * the parsed Unit response. submit hands off to submitAsync, which logs the request and has
 * RequestFactory build the outgoing body and HTTP request. It then passes both to
 * dataProvider.executeDelete. The HTTP method text comes from decodeString, which pushes each
 * input character through methods found by reflection and cached in ReflectionCache, with one
 * DecodeState shared among them. buildKeyString builds one of those method names from keyBytes,
 * and the companion counters are static state changed by both submitAsync and decodeString.
 */
package com.pelvinex.android.vdca.app.repository

import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.auth3.EnrollmentRequest
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.sign

class EnrollmentClient(environmentConfig: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfig, httpConfiguration), Submitter {
    /**
     * Subclassing TypeToken keeps Unit as a runtime Type, which Gson cannot recover from a bare
     * generic parameter because of erasure.
     */
    private class EnrollmentUnitType : TypeToken<Unit>()

    override suspend fun submit(request: EnrollmentRequest): ApiResponse<Unit> =
        submitAsync(request)

    private suspend fun submitAsync(request: EnrollmentRequest): ApiResponse<Unit> {
        /**
         * The whole request is written to the log, serialized by JsonHelper.toSortedJson, before
         * anything is sent.
         */
        HttpLogger.log("enrollmentRequest = ${JsonHelper.toSortedJson(request)}")
        /**
         * With apiProductPath p and externalAppId 42, this gives /p/apps/42/enrollment/v2, which
         * is reused after baseUrl for the URL and as the path handed to the request builder.
         */
        val requestPath = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/enrollment/v2"
        val endpoint = Endpoint("${environmentConfig.baseUrl}$requestPath")
        /**
         * The body of the returned object goes into the HTTP request built below, and the whole
         * object is also passed as the call's body.
         */
        val requestSource = RequestFactory.encryptResponse(requestHeaders = this, request = request)
        val apiResponse: ApiResponse<Unit> = this.dataProvider.executeDelete(
            endpoint = endpoint,
            request = RequestFactory.createHttpRequest(
                requestHeaders = this,
                method = decodeString("", 42728 - SystemClock.elapsedRealtimeNanos().sign).intern(),
                path = requestPath,
                body = requestSource.body,
            ),
            body = requestSource,
            type = EnrollmentUnitType().type,
        )
        /**
         * callParity becomes (callCounter + 47) mod 128, so a counter of 0 gives 47, and the
         * parity on the next line is computed and discarded.
         */
        val next = callCounter + 47
        callParity = next % 128
        next % 2
        return apiResponse
    }

    companion object
    {
        @JvmField
        val keyBytes: ByteArray = byteArrayOf()
        @JvmField
        val keyBytesIndex: Int = 26
        // Static counters shared by all instances, and each assignment below keeps its value under
        // 128 through mod 128.
        private var decodeCounter: Int = 0
        private var decodeParity: Int = 1
        private var callCounter: Int = 0
        private var callParity: Int = 1
        // Used only to form the XOR mask applied to each mixed value in decodeString.
        private val cipherKey = -7669907267866237181L

        // Decodes an encoded string; the per-character mixing and the index advance run through reflected methods
        private fun decodeString(encoded: String?, seed: Int): String {
            // On null, chars stays null and the !! on the size read below throws
            // NullPointerException, while non-null input also advances the decode counters.
            val chars: CharArray? = if (encoded != null) {
                val next = decodeCounter + 23
                decodeParity = next % 128
                if (next % 2 == 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                encoded.toCharArray()
            } else {
                null
            }
            // One DecodeState carries the seed and the current index through both passes, and it
            // is passed as both object arguments to every reflected call.
            val decodeState = DecodeState8()
            decodeState.seed = seed
            val length = chars!!.size
            val values = LongArray(length)
            decodeState.index = 0
            // First pass: mixes every character with the cipher key
            while (decodeState.index < chars.size) {
                val position = decodeState.index
                val c: Char = chars[decodeState.index]
                val mixed: Long = try {
                    // Each method is resolved once from a class and a name, then cached under a
                    // fixed integer key so later characters and later calls skip the lookup.
                    var method = ReflectionCache.cache.get(459106349)
                    if (method == null) {
                        val target = ReflectionCache.resolveClass(
                            35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            1289 - View.resolveSizeAndState(0, 0, 0),
                            ((KeyEvent.getMaxKeyCode() shr 16) + 61007).toChar()
                        ) as Class<*>
                        val selector: Byte = 0
                        // The name comes from buildKeyString and the signature is (int, Object,
                        // Object), invoked statically with the character code and the state twice.
                        method = target.getMethod(
                            buildKeyString(selector.toShort(), selector, selector.toInt()),
                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                        )
                        ReflectionCache.cache.put(459106349, method)
                    }
                    (method as Method).invoke(null, c.code, decodeState, decodeState) as Long
                } catch (e: Throwable) {
                    // Unwraps the reflection wrapper so the invoked method's own exception
                    // propagates, or rethrows the original when it has no cause.
                    throw e.cause ?: e
                }
                // Each mixed value is stored after an XOR with a fixed mask, and the second pass
                // keeps only its low 16 bits.
                values[position] = mixed xor (cipherKey xor 0x8cdfb8acae1b65aL)
                try {
                    // This key is shared with the second pass, and both lookups compute the same
                    // arguments: getPackedPositionChild(0L) is -1, giving 35, lastIndexOf on an
                    // empty text is -1, giving 1887, and indexOf -1 plus 1 gives char 0.
                    var method = ReflectionCache.cache.get(1192222371)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            ExpandableListView.getPackedPositionChild(0L) + 36,
                            1886 - TextUtils.lastIndexOf("", '0'),
                            (TextUtils.indexOf("", '0') + 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, decodeState, decodeState)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val next = decodeParity + 77
                decodeCounter = next % 128
                next % 2
            }
            // Second pass: turns the mixed values back into characters
            val output = CharArray(length)
            // The index is reset so the second pass walks the input again from the start with the
            // same cached stepping method.
            decodeState.index = 0
            while (decodeState.index < chars.size) {
                // toInt keeps the low 32 bits and toChar the low 16, so each output character is
                // the low 16 bits of its masked value.
                output[decodeState.index] = values[decodeState.index].toInt().toChar()
                try {
                    var method = ReflectionCache.cache.get(1192222371)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        // A zero argument converts to 0.0 degrees, so classIndex is 35, thread
                        // priority plus 20 shifted right by 6 gives 0 and an offset of 1887, and
                        // non-negative thread time gives char 0.
                        val classIndex = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 35
                        val classOffset = 1887 - ((Process.getThreadPriority(0) + 20) shr 6)
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        method = (ReflectionCache.resolveClass(
                            classIndex,
                            classOffset,
                            (1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, decodeState, decodeState)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(output)
        }

        // Builds a name from keyBytes, starting at the given offset
        private fun buildKeyString(length: Short, offset: Byte, start: Int): String {
            // keyIndex is incremented before each read, so with offset 0 the first byte read from
            // keyBytes is at index 4.
            var keyIndex = 3 - offset * 3
            // The output holds length * 4 + 1 bytes, so length 1 gives 5 bytes with last index 4.
            val size = length * 4 + 1
            val source: ByteArray? = keyBytes
            // The first output byte is start * 3 + 114, and each later byte is the previous one
            // minus the next key byte.
            var current = start * 3 + 114
            val workingBytes = ByteArray(size)
            val last = size - 1
            var position: Int
            if (source == null) {
                position = 0
                current = last + -current
            } else {
                position = 0
            }
            while (true) {
                workingBytes[position] = current.toByte()
                keyIndex++
                val nextPosition = position + 1
                // The loop returns after writing the byte at the last position, so key bytes are
                // read only for the positions after the first.
                if (position == last) {
                    // ISO-8859-1 maps each byte to the character with the same unsigned value.
                    return String(workingBytes, Charsets.ISO_8859_1)
                }
                val keyByte: Byte = source!![keyIndex]
                position = nextPosition
                current += -keyByte
            }
        }
    }
}
