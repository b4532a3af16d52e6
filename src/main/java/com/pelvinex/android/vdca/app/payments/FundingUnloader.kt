/*
 * Sends the request that unloads funds from one payment instrument of a user, and turns the
 * encrypted response body into a FundingAccountsToUnload result. postUnload builds the path from
 * the environment configuration and the two ids, gets the HTTP method name at runtime from
 * decodeString, and passes the endpoint and a request from RequestFactory to the inherited
 * dataProvider. On success the body's encryptedData is parsed through the registered crypto
 * client; error and failure results are rewrapped with the new type. The companion holds counters
 * kept modulo 128, plus the table and key read by decodeName and decodeString.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.Color
import android.text.TextUtils
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.unloadfunds.FundingAccountsToUnload
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Class responsible for calling the unload endpoint
 */
internal class FundingUnloader
constructor(configuration: EnvironmentConfiguration, dataProvider: HttpConfiguration) : RequestHeaders(configuration, dataProvider) {

    // Success keeps the status code and request type and adds the parsed body, Error keeps only
    // status code and request type, and Failure passes the original result through; no exception
    // is caught here.
    suspend fun postUnload(userId: String, accountId: String): ApiResponse<FundingAccountsToUnload> {
        val entryCount = callCounterBase + 13
        // Taking the value modulo 128 keeps callCounter in 0..127; with callCounterBase at its
        // initial 0, entryCount is 13 and callCounter becomes 13.
        callCounter = entryCount % 128
        // callCounterBase is never changed, so this branch is not taken
        if (entryCount % 2 == 0) {
            42 / 0
        }
        // The same path string goes into both the full URL and the request. For userId "u1" and
        // accountId "a9" it ends in /users/u1/paymentInstruments/a9/unload/v2.
        val path = "/${environmentConfig.apiProductPath}" +
                "/apps/${environmentConfig.externalAppId}" +
                "/users/$userId" +
                "/paymentInstruments/$accountId" +
                "/unload/v2"
        val endpoint = Endpoint("${environmentConfig.baseUrl}$path")
        val methodOut = arrayOfNulls<Any>(1)
        decodeString("", 1 - (ViewConfiguration.getTouchSlop() shr 8), methodOut)
        // decodeString writes its result into slot 0 of the one-element array, and intern returns
        // the canonical instance of that string.
        val method = (methodOut[0] as String).intern()
        // The body is read as EncryptedDataModel rather than the final model, because decryption
        // into FundingAccountsToUnload happens only in the Success branch.
        val response = dataProvider.execute<EncryptedDataModel>(endpoint,
                RequestFactory.createHttpRequest(this, method, path = path),
                object : TypeToken<EncryptedDataModel>(){}.type)

        return when (response) {
            is ApiResponse.Success -> ApiResponse.Success(
                response.statusCode,
                response.requestType,
                CryptoClientRegistry.getClient().fromJson(response.body.encryptedData, object : TypeToken<FundingAccountsToUnload>(){}.type))
            is ApiResponse.Error -> {
                val error = ApiResponse.Error<FundingAccountsToUnload>(response.statusCode, response.requestType)
                // With callCounterBase at 0, callCounter becomes 51.
                callCounter = (callCounterBase + 51) % 128
                error
            }
            is ApiResponse.Failure -> ApiResponse.Failure(response.result)
        }
    }

    internal companion object {
        @JvmField
        val decodeTable: ByteArray? = byteArrayOf()
        @JvmField
        val decodeTableMarker = 172
        private var decoderCounter = 0
        private var decoderCounterNext = 1
        private var callCounterBase = 0
        private var callCounter = 1
        /**
         * The key is xored with a fixed constant before StringDecoder.prepare, and the raw key is
         * also the third argument of each per-character reflective call.
         */
        private var decodeKey = -8287841324030108L

        @kotlin.jvm.JvmStatic
        private fun decodeString(encoded: String?, seed: Int, out: Array<Any?>) {
            val chars: CharArray?
            if (encoded != null) {
                // The counters change only when encoded is non-null; a null input passes null
                // chars to prepare.
                var step = decoderCounterNext + 5
                decoderCounter = step % 128
                chars = encoded.toCharArray()
                step = decoderCounter + 29
                decoderCounterNext = step % 128
            } else {
                chars = null
            }
            val stringDecoder = StringDecoder()
            val buffer = StringDecoder.prepare(decodeKey xor 0xa4845e707fd12647uL.toLong(), chars, seed)
            // The first four buffer slots act as a header: decoding starts at position 4, the
            // output index is position minus 4, and the final string skips them.
            stringDecoder.position = 4
            // Nothing else in this loop changes position, so the loop depends on the second
            // reflective call to move it forward.
            while (stringDecoder.position < buffer.size) {
                val step = decoderCounterNext + 115
                decoderCounter = step % 128
                stringDecoder.outputIndex = stringDecoder.position - 4
                val index = stringDecoder.position
                // Each character is xored with one of the four header characters; position 6, for
                // example, is mixed with position 2.
                val mixed = (buffer[stringDecoder.position].code xor buffer[stringDecoder.position % 4].code).toLong()
                val outputIndex = stringDecoder.outputIndex.toLong()
                val key = decodeKey
                val decoded: Char
                try {
                    val args = arrayOf<Any?>(mixed, outputIndex, key)
                    // Methods are cached under integer keys, so the class is loaded and the method
                    // name decoded only when the cache misses.
                    var cached = ReflectionCache.methodCache.get(95825501)
                    if (cached == null) {
                        // Color.alpha(0) is 0, and -16777216 minus Color.rgb(0, 0, 0) is also 0,
                        // so the third argument is the character with code 0.
                        val decoderClass = ReflectionCache.loadClass(Color.alpha(0) + 36,
                                1534 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                (-16777216 - Color.rgb(0, 0, 0)).toChar()) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val nameOut = arrayOfNulls<Any>(1)
                        // With a seed of 0, decodeName's length is 1, so it writes one byte and
                        // returns before reading the table.
                        decodeName(first, second.toShort(), second.toShort(), nameOut)
                        cached = decoderClass.getMethod(nameOut[0] as String,
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(95825501, cached)
                    }
                    decoded = (cached as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the target method, so the cause is
                    // rethrown to surface the original error.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                buffer[index] = decoded
                try {
                    val args = arrayOf<Any?>(stringDecoder, stringDecoder)
                    var cached = ReflectionCache.methodCache.get(184394216)
                    if (cached == null) {
                        val decoderClass = ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay() shr 16) + 35,
                                TextUtils.getTrimmedLength("") + 540,
                                TextUtils.getOffsetAfter("", 0).toChar()) as Class<*>
                        val first: Byte = 0
                        val second = (first + 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(first, second.toShort(), (second - 1).toShort(), nameOut)
                        cached = decoderClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, cached)
                    }
                    (cached as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // The result covers only the decoded characters after the four-slot header.
            out[0] = String(buffer, 4, buffer.size - 4)
        }

        @kotlin.jvm.JvmStatic
        private fun decodeName(seed: Byte, base: Short, offset: Short, out: Array<Any?>) {
            // The first byte is 119 minus base; each later byte adds the table entry at the next
            // index. The index starts at 3 - offset * 2 and is incremented before each read, so
            // the first read is at 4 - offset * 2.
            var value = 119 - base
            val table: ByteArray? = decodeTable
            // A seed of 0 gives length 1; each step of seed below 0 adds two bytes.
            val length = 1 - seed * 2
            var tableIndex = 3 - offset * 2
            val bytes = ByteArray(length)
            val last = length - 1
            var index = 0
            if (table == null) {
                value = last + tableIndex
            }
            while (true) {
                tableIndex++
                bytes[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte to the character with the same code, from 0 to
                    // 255.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                index++
                value += table!![tableIndex]
            }
        }
    }
}
