/*
 * Sends a replenish request for one provisioned token and returns the parsed ReplenishResponse.
 * replenish delegates to sendReplenish, which builds the path and full URL, recovers the
 * request-method text through decodeString, serialises the body to JSON and passes everything to
 * dataProvider.executeDelete. decodeString runs each pair of ints through the block cipher,
 * calling methods that are looked up by reflection and cached in ReflectionCache. The counters,
 * key tables and cache in the companion object are shared by every instance and every call.
 */
package com.pelvinex.android.vdca.app.provisioning7

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.payinstorerepo.model.ReplenishRequest
import com.pelvinex.mobileEnablement.payinstorerepo.model.ReplenishResponse
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * Passes SdkConfig's client and session to RequestHeaders each time an instance is constructed.
 */
class ReplenishClient : RequestHeaders(SdkConfig.client, SdkConfig.session) {
    suspend fun replenish(tokenId: String, replenishRequest: ReplenishRequest): ApiResponse<ReplenishResponse> {
        // callParity is derived from the shared callCounter before sendReplenish runs, and
        // sendReplenish reads it again.
        callParity = (callCounter + 61) % 128
        val response = sendReplenish(tokenId, replenishRequest)
        val step = callParity + 75
        callCounter = step % 128
        // Every assignment shown leaves callCounter even, so callParity is odd and step is even;
        // for example, callCounter 0 gives callParity 61 and step 136, so no exception is thrown
        // and callCounter becomes 8.
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return response
    }

    private suspend fun sendReplenish(tokenId: String, replenishRequest: ReplenishRequest): ApiResponse<ReplenishResponse> {
        // The relative path is kept separately because both the Endpoint and createHttpRequest
        // need it; tokenId is inserted as given, with no encoding or empty check.
        val endpointString = "" + environmentConfig.basePath() + "/provisionedTokens/" + tokenId + "/replenish"
        val dataProvider = dataProvider
        val endpoint = Endpoint(environmentConfig.baseUrl + endpointString)
        // decodeString writes its result into slot 0 of this one-element holder instead of
        // returning it.
        val methodHolder = arrayOfNulls<Any>(1)
        // Two encoded ints decode to four chars, and the length argument sets how many of them are
        // kept.
        decodeString(intArrayOf(-450117172, 1785839086), Drawable.resolveOpacity(0, 0) + 4, methodHolder)
        // The decoded text is interned and passed as the first argument of the request, next to
        // the relative path and the client id from CryptoClientRegistry.
        val apiRequest = RequestFactory.createHttpRequest(this, (methodHolder[0] as String).intern(), endpointString, null, null, CryptoClientRegistry.clientId)
        val content = Content2(JsonHelper.toJson(replenishRequest))
        // The TypeToken subclass keeps the generic ReplenishResponse type at runtime, so the JSON
        // reply can be parsed into that class.
        val responseType: Type = ReplenishResponseType().type
        val response: ApiResponse<ReplenishResponse> = dataProvider.executeDelete(endpoint, apiRequest, content, responseType)
        // callParity is still the odd value set in replenish, so step is even here as well, and
        // callCounter stays even for the next call.
        val step = callParity + 119
        callCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return response
    }

    /**
     * Gson reads the type argument from this class's superclass, which is why a named subclass is
     * needed rather than a plain TypeToken instance.
     */
    class ReplenishResponseType : TypeToken<ReplenishResponse>()

    companion object {
        /**
         * Byte table read by buildString, whose size also sets the length of the name built for
         * the round-combination method.
         */
        @JvmField
        val cipherKey: ByteArray? = byteArrayOf()
        @JvmField
        val seed: Int = 234
        private var decodeCounter: Int = 0
        private var decodeParity: Int = 1
        /**
         * Shared by all instances; replenish and sendReplenish keep these counters in the parity
         * described above.
         */
        private var callCounter: Int = 0
        private var callParity: Int = 1
        /**
         * Source of the round keys; each entry is passed through a method found by reflection
         * before use, and the cipher reads indices 0 to 17.
         */
        private var subkeys: IntArray? = intArrayOf()

        // Builds a short method name from the cipherKey byte table.
        private fun buildString(start: Int, base: Byte, lengthFactor: Int, output: Array<Any?>) {
            // Bytes are built by subtraction: each later byte is the previous one minus the next
            // table entry, starting from base plus 102.
            var index = start + 4
            val table = cipherKey
            var current = base + 102
            // lengthFactor must be zero or negative; 0 gives a one-byte name without reading the
            // table, and each step below zero adds three bytes.
            val size = 1 - lengthFactor * 3
            val result = ByteArray(size)
            val last = size - 1
            var position = 0
            // With no table, the first byte comes from index and last instead of from base.
            if (table == null) {
                current = -index + last
            }

            while (true) {
                result[position] = current.toByte()
                val next = position + 1
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the string has exactly
                    // size characters.
                    output[0] = String(result, Charsets.ISO_8859_1)
                    return
                }

                index++
                val value = table!![index].toInt()
                position = next
                current = -value + current
            }
        }

        // Decrypts pairs of ints with a 16-round Feistel cipher keyed by the subkeys.
        private fun decodeString(encoded: IntArray, length: Int, output: Array<Any?>) {
            // Results are written into decoded by block position, and the requested length is kept
            // at the end.
            val cipher = BlockCipher()
            val block = CharArray(4)
            val decoded = CharArray(encoded.size * 2)
            var keys = subkeys
            if (keys != null) {
                val transformed = IntArray(keys.size)
                decodeParity = (decodeCounter + 73) % 128
                for (i in keys.indices) {
                    val value: Int
                    try {
                        // The method is cached under a fixed key, so the class and name lookup
                        // happens only on the first call, and later calls reuse it.
                        var method = ReflectionCache.methodCache[-880962513]
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val loaderClass = ReflectionCache.resolveClass(
                                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 35,
                                1534 - TextUtils.getOffsetBefore("", 0),
                                ExpandableListView.getPackedPositionGroup(0L).toChar()
                            ) as Class<*>
                            val nameHolder = arrayOfNulls<Any>(1)
                            buildString(-1, 0, 0, nameHolder)
                            method = loaderClass.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        value = (method as Method).invoke(null, keys[i]) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions thrown by the invoked method, so the cause
                        // is rethrown when one exists.
                        throw e.cause ?: e
                    }
                    transformed[i] = value
                }
                keys = transformed
            }

            // Only the size of this first transformed array is used; it sets how many round keys
            // are copied.
            val keyCount = keys!!.size
            val roundKeys = IntArray(keyCount)
            var source = subkeys
            if (source != null) {
                decodeParity = (decodeCounter + 65) % 128
                val transformed = IntArray(source.size)
                for (i in source.indices) {
                    val value: Int
                    try {
                        // Both key loops share this cache key, so this loop reuses the method
                        // found in the first loop.
                        var method = ReflectionCache.methodCache[-880962513]
                        if (method == null) {
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val loaderClass = ReflectionCache.resolveClass(
                                36 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                1533 - ImageFormat.getBitsPerPixel(0),
                                (1 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar()
                            ) as Class<*>
                            val nameHolder = arrayOfNulls<Any>(1)
                            buildString(-1, 0, 0, nameHolder)
                            method = loaderClass.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        value = (method as Method).invoke(null, source[i]) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    transformed[i] = value
                    decodeParity = (decodeCounter + 103) % 128
                }
                source = transformed
            }

            // roundKeys receives the transformed subkeys, so the cipher works on them rather than
            // on the raw table.
            System.arraycopy(source, 0, roundKeys, 0, keyCount)
            cipher.index = 0
            while (cipher.index < encoded.size) {
                // Each int is split into two 16-bit chars, and those chars are then joined back
                // into the 32-bit left and right halves.
                block[0] = (encoded[cipher.index] shr 16).toChar()
                block[1] = encoded[cipher.index].toChar()
                block[2] = (encoded[cipher.index + 1] shr 16).toChar()
                block[3] = encoded[cipher.index + 1].toChar()
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                // The keys are reversed before the rounds and reversed again after them, so every
                // block starts from the same key order.
                BlockCipher.reverseKeys(roundKeys)
                for (round in 0 until 16) {
                    cipher.left = cipher.left xor roundKeys[round]
                    val mixed = BlockCipher.roundFunction(cipher.left)
                    val result: Int
                    try {
                        // The reflected method receives the cipher state and the mixed value, and
                        // its int result becomes the new right half.
                        val args = arrayOf<Any?>(cipher, mixed, cipher, cipher)
                        var method = ReflectionCache.methodCache[1896977270]
                        if (method == null) {
                            val loaderClass = ReflectionCache.resolveClass(
                                35 - Color.alpha(0),
                                (ViewConfiguration.getTapTimeout() shr 16) + 1009,
                                (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                            ) as Class<*>
                            // The name length depends on cipherKey's size: size is 1 minus 3 times
                            // (nameBase minus 4).
                            val nameBase = cipherKey!!.size.toByte()
                            val nameHolder = arrayOfNulls<Any>(1)
                            buildString(-1, nameBase, (nameBase - 4).toByte().toInt(), nameHolder)
                            method = loaderClass.getMethod(nameHolder[0] as String, Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1896977270] = method
                        }
                        result = (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The old right half moves to the left, as in each Feistel round.
                    cipher.left = cipher.right
                    cipher.right = result
                }

                // Swapping once more after the last round cancels the final round's exchange
                // before the last two keys are applied.
                val swap = cipher.left
                cipher.left = cipher.right
                cipher.right = swap
                cipher.right = cipher.right xor roundKeys[16]
                cipher.left = cipher.left xor roundKeys[17]
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.reverseKeys(roundKeys)
                // A block starting at index i fills chars 2i to 2i+3 of decoded.
                decoded[cipher.index * 2] = block[0]
                decoded[cipher.index * 2 + 1] = block[1]
                decoded[cipher.index * 2 + 2] = block[2]
                decoded[cipher.index * 2 + 3] = block[3]
                // Nothing else in this loop changes cipher.index, so the loop depends on this call
                // to advance it and end.
                try {
                    val args = arrayOf<Any?>(cipher, cipher)
                    var method = ReflectionCache.methodCache[-2086988084]
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val loaderClass = ReflectionCache.resolveClass(
                            35 - View.MeasureSpec.getMode(0),
                            (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 1218,
                            (ExpandableListView.getPackedPositionChild(0L) + 17293).toChar()
                        ) as Class<*>
                        val nameHolder = arrayOfNulls<Any>(1)
                        buildString(-1, 9, 0, nameHolder)
                        method = loaderClass.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-2086988084] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Chars past length are dropped, so length must not be more than twice the number of
            // encoded ints.
            output[0] = String(decoded, 0, length)
        }
    }
}
