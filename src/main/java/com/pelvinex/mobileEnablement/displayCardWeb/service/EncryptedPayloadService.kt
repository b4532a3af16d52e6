/*
 * Sends an encrypted EncryptPayloadRequest to a per-instrument sdkPayload path and returns the
 * decrypted EncryptPayloadResponse. The invoke operator builds the URL and the signed headers,
 * encrypts the body with encryptResponse and sends it through dataProvider. It then parses the
 * returned encryptedData with the registry's crypto client, or passes Error and Failure results
 * through. Header names come from decryptString rather than literals. decryptString and
 * decodeMethodName share the companion's key and byte table, and resolve their helper methods
 * reflectively through ReflectionCache.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.service

import android.graphics.Color
import android.os.SystemClock
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.buildSignedHeader
import com.pelvinex.android.vdca.app.keys2.encryptResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

class EncryptedPayloadService internal constructor(
    config: EnvironmentConfiguration,
    httpConfig: HttpConfiguration
) : RequestHeaders(config, httpConfig) {

    suspend operator fun invoke(
        customerPrefix: String,
        customerId: String,
        instrumentId: String,
        encryptPayloadRequest: EncryptPayloadRequest
    ): ApiResponse<EncryptPayloadResponse> {
        // Segments are joined with no escaping, so prefix "p", customer "c" and instrument "i"
        // give "p/users/c/paymentInstruments/i/sdkPayload"; this same path is signed below.
        val path = customerPrefix + "/users/" + customerId + "/paymentInstruments/" + instrumentId + "/sdkPayload"
        val url = environmentConfig.baseUrl + path
        val endpoint = Endpoint(url)
        val headersBuilder = defaultHeaders.newBuilder()
        // The header name is derived at run time by decryptString from an empty input and a
        // computed salt; element 0 of the returned array is the text.
        val signedHeaderName = (decryptString("", 1 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24))[0] as String).intern()
        // The signature covers path, so the signed value matches only the path actually requested.
        val signedHeaders = headersBuilder.add(signedHeaderName, buildSignedHeader((decryptString("", Color.rgb(0, 0, 0) + 16777217)[0] as String).intern(), path))
        val headers = signedHeaders.add((decryptString("", 1 - (android.os.Process.myPid() shr 22))[0] as String).intern(), environmentConfig.getDfpSessionProvider()).build()
        val body = encryptResponse(encryptPayloadRequest)
        // The anonymous TypeToken subclass captures the generic type for reflection-based parsing.
        val responseType = object : TypeToken<EncryptedDataModel>(){}.type
        // The provider's result is typed to EncryptedDataModel, so each handled variant is rebuilt
        // as ApiResponse<EncryptPayloadResponse>; only Success carries a body.
        return when (val response = dataProvider.executeDelete<EncryptedDataModel>(endpoint, headers, body, responseType)) {
            is ApiResponse.Success -> {
                val decrypted = CryptoClientRegistry.getClient().fromJson<EncryptPayloadResponse>(
                    response.body.encryptedData, object : TypeToken<EncryptPayloadResponse>() {}.type
                )
                // Status code and request type are kept from the raw response.
                ApiResponse.Success(response.statusCode, response.requestType, decrypted)
            }
            is ApiResponse.Error -> ApiResponse.Error(response.statusCode, response.requestType)
            is ApiResponse.Failure -> ApiResponse.Failure(response.result)
        }
    }

    /**
     * State here is shared by every instance; encodedBytes is initialized before decodeKey, and
     * decodeMethodName reads it.
     */
    companion object {
        private var encodedBytes: ByteArray? = "".toByteArray()

        private var encodedLength = 24

        private var decodeKey = initDecodeKey()

        // Decodes an obfuscated string literal; each character is transformed by a reflectively resolved routine.
        private fun decryptString(encrypted: String?, salt: Int): Array<Any> {
            val charArrayOfEncrypted = encrypted?.toCharArray()
            val decoder = StringDecoder()
            // Characters 0 to 3 of the prepared array act as a rolling key; each later character
            // is xored with the key character at index % 4.
            val decrypted = StringDecoder.prepareChars(decodeKey xor -0x5b7ba18f802ed9b9L, charArrayOfEncrypted, salt)
            decoder.index = 4
            while (decoder.index < decrypted.size) {
                // Position handed to the per-character routine counts from the first real
                // character, so index 6 gives position 2 and is xored with key character 2.
                decoder.outputIndex = decoder.index - 4
                // The loop has no increment of its own; it ends only if the routine invoked with
                // decoder moves decoder.index forward.
                val c = decoder.index
                val calculatedValue = (decrypted[decoder.index].code xor decrypted[decoder.index % 4].code).toLong()
                val position = decoder.outputIndex.toLong()
                val key = decodeKey
                val decodedChar = try {
                    // The routine is resolved once, cached under a fixed key, and then reused for
                    // every character and call.
                    var method = ReflectionCache.cache[95825501]
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val decoderClass = ReflectionCache.loadClass(
                            35 - ExpandableListView.getPackedPositionChild(0L),
                            android.os.Process.getGidForName("") + 1535,
                            (-1 - packedPosition.sign).toChar()
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        method = decoderClass.getMethod(
                            decodeMethodName(first, second, second.toShort())[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.cache[95825501] = method
                    }
                    (method as Method).invoke(null, calculatedValue, position, key) as Char
                } catch (e: Throwable) {
                    // Reflection wraps the target's exception, so its cause is rethrown to surface
                    // the real error.
                    throw e.cause ?: e
                }
                // Decoded characters overwrite the array in place, leaving plain text from index 4
                // on.
                decrypted[c] = decodedChar
                try {
                    // This second routine takes two Object parameters and gets decoder twice; its
                    // return value is ignored and only its effect on decoder matters.
                    var method = ReflectionCache.cache[184394216]
                    if (method == null) {
                        val decoderClass = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getScrollBarSize() shr 8),
                            541 - SystemClock.elapsedRealtime().sign,
                            (ViewConfiguration.getTapTimeout() shr 16).toChar()
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (-first).toByte()
                        method = decoderClass.getMethod(
                            decodeMethodName(first, second, (second - 1).toByte().toShort())[0] as String,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache[184394216] = method
                    }
                    (method as Method).invoke(null, decoder, decoder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The key characters are dropped; prepareChars must return at least four characters or
            // this constructor throws.
            return arrayOf(String(decrypted, 4, decrypted.size - 4))
        }

        // Builds a method name for the reflective lookups from encodedBytes.
        private fun decodeMethodName(offset: Byte, start: Byte, halfLength: Short): Array<Any> {
            // Odd lengths only: halfLength 0 yields one byte and halfLength 3 yields seven.
            val decodedLength = halfLength * 2 + 1
            val source = encodedBytes
            // sourceIndex is incremented before each read, so the first byte read is at offset +
            // 5.
            var sourceIndex = offset + 4
            var sum = 119 - start
            val decodedBytes = ByteArray(decodedLength)
            if (source == null) sum = sourceIndex + decodedLength
            var processedBytesCount = 0
            while (true) {
                sourceIndex++
                decodedBytes[processedBytesCount++] = sum.toByte()
                if (processedBytesCount == decodedLength) {
                    // ISO_8859_1 maps each byte to exactly one character.
                    return arrayOf(String(decodedBytes, Charsets.ISO_8859_1))
                }
                // Each output byte is the running sum so far, truncated to its low 8 bits by
                // toByte.
                sum += source!![sourceIndex]
            }
        }

        /**
         * decryptString xors this value with a second constant before prepareChars and also passes
         * it unchanged to the per-character routine.
         */
        private fun initDecodeKey() = -6288039833261113202L
    }
}
