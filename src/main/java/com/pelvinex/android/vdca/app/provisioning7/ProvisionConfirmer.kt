/*
 * Sends a re-personalization confirmation for a digitized card to the provisioned-token endpoint,
 * and rebuilds at runtime a string that is passed to RequestFactory.createHttpRequest.
 * confirmReperso delegates to buildConfirmRequest, which builds the URL path and asks
 * TokenRepository for an acknowledgement body. When a body exists, it hands the endpoint, request,
 * JSON content and a Unit response type to dataProvider. The companion's decodeString maps
 * charTable through one reflected method, gets a key from another, then reads its input in reverse
 * while subtracting that key. Reflected methods are cached in ReflectionCache.methods under fixed
 * integer keys, so each one is looked up once per process.
 */
package com.pelvinex.android.vdca.app.provisioning7

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import java.lang.reflect.Method

/**
 * Sends the re-personalization confirmation for a provisioned token.
 */
class ProvisionConfirmer : RequestHeaders(SdkConfig.client, SdkConfig.session) {

    /**
     * Returns exactly what buildConfirmRequest yields, so a missing acknowledgement reaches the
     * caller as a cancelled Failure rather than an exception.
     */
    suspend fun confirmReperso(digitizedCardId: String, repersoConfirmNonce: String): ApiResponse<Unit> {
        return buildConfirmRequest(digitizedCardId, repersoConfirmNonce)
    }

    private suspend fun buildConfirmRequest(digitizedCardId: String, repersoNonce: String): ApiResponse<Unit> {
        // The path is used twice: appended to baseUrl for the Endpoint, and passed separately to
        // the request factory.
        val urlPath = "${environmentConfig.basePath()}/provisionedTokens/$digitizedCardId/confirmReperso"
        val ack = TokenRepository.constructRepersoAckRequest(digitizedCardId, repersoNonce)

        // A null acknowledgement means no request is sent; the caller gets Failure(Cancelled) with
        // no network call.
        return if (ack != null) {
            // The TypeToken passes the Unit type, so the provider has no response payload to map
            // into a result.
            dataProvider.execute(
                    Endpoint(environmentConfig.baseUrl() + urlPath),
                    RequestFactory.createHttpRequest(this, decodeString("", null, null, 127).intern(), urlPath, clientId = CryptoClientRegistry.clientId),
                    Content2(JsonHelper.toJson(ack)),
                    object : TypeToken<Unit>() {}.type
            )
        } else {
            ApiResponse.Failure(CallResult.Cancelled())
        }
    }

    companion object {
        /**
         * JvmField exposes this as a plain static field; decodeName reads its step values from it.
         */
        @JvmField
        val nameBytes: ByteArray = byteArrayOf()

        /**
         * These flags choose decodeString's input: bytesText when useBytes is set, otherwise
         * charsText when useChars is set, otherwise codes.
         */
        private var useBytes: Boolean = true
        private var useChars: Boolean = true
        /**
         * Passed to a reflected method whose Int result becomes the key subtracted from every
         * output char.
         */
        private var seedKey: Int = 904479654
        /**
         * The length of this table sets how many reflective calls each decodeString makes before
         * decoding starts.
         */
        private var charTable: CharArray = charArrayOf()

        /** Decodes an obfuscated string through the character table and the reflectively loaded helpers. */
        private fun decodeString(bytesText: String?, codes: IntArray?, charsText: String?, offset: Int): String {
            val chars = charsText?.toCharArray()
            val bytes = bytesText?.toByteArray(charset("ISO-8859-1"))
            val state = DecodeState6()
            var table = charTable
            val decoded = CharArray(table.size)
            var position = 0
            while (position < table.size) {
                val decodedChar = try {
                    // On the first call the class and method are loaded and stored, so later calls
                    // skip the reflection lookup.
                    var method = ReflectionCache.methods[759987564]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(36, 1570, 0.toChar()) as Class<*>
                        method = owner.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.methods[759987564] = method
                    }
                    (method as Method).invoke(null, table[position].code) as Char
                } catch (e: Throwable) {
                    // Unwraps InvocationTargetException so the reflected method's own exception
                    // propagates.
                    throw e.cause ?: e
                }
                decoded[position] = decodedChar
                position++
            }
            // All later indexing uses the transformed table, not the raw charTable.
            table = decoded

            val key = try {
                var method = ReflectionCache.methods[-395127224]
                if (method == null) {
                    method = (ReflectionCache.loadClass(34, 1783, 0.toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-395127224] = method
                }
                (method as Method).invoke(null, seedKey) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            if (!useBytes) {
                if (useChars) {
                    state.length = chars!!.size
                    val out = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // Reads chars from last to first, so the output is reversed; with offset
                        // 127, a char code of 130 selects table[3].
                        out[state.index] = (table[chars[state.length - 1 - state.index].code - offset].code - key).toChar()
                        advance(state)
                    }
                    return String(out)
                }
                state.length = codes!!.size
                val out = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // This branch increments the index directly instead of calling advance.
                    out[state.index] = (table[codes[state.length - 1 - state.index] - offset].code - key).toChar()
                    state.index = state.index + 1
                }
                return String(out)
            }

            state.length = bytes!!.size
            val out = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // Bytes are signed and the offset is added here, so a byte of -100 with offset 127
                // selects table[27].
                out[state.index] = (table[bytes[state.length - 1 - state.index] + offset].code - key).toChar()
                advance(state)
            }
            return String(out)
        }

        /** Moves the decode state to the next position through the reflectively loaded helper. */
        private fun advance(state: DecodeState6) {
            // The reflected helper takes two Any arguments and receives the same state object for
            // both; the loops depend on it moving state.index forward.
            try {
                var method = ReflectionCache.methods[864139522]
                if (method == null) {
                    method = (ReflectionCache.loadClass(35, 1852, 0.toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods[864139522] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /** Builds a method name from the byte table. */
        private fun decodeName(count: Short, offset: Byte, base: Int): String {
            // The first output byte is 71 minus base times 4; each later byte adds the next
            // nameBytes entry, starting at index 4 minus offset times 3.
            var value = 71 - base * 4
            // Count 1 gives 4 output bytes, built from three steps read at source indices 4, 5 and
            // 6.
            val size = count * 3 + 1
            var position = 4 - offset * 3
            val source = nameBytes
            val out = ByteArray(size)
            val last = size - 1
            var index = 0
            while (true) {
                out[index] = value.toByte()
                // The loop returns right after writing the last byte, so with count 0 it reads no
                // source bytes at all.
                if (index == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val step = source[position]
                index++
                position++
                value += step
            }
        }
    }
}
