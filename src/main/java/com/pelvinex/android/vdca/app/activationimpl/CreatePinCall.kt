/*
 * Sends a card PIN creation request. It builds the versioned card/pin path from the environment
 * configuration, encrypts the PIN body through RequestFactory, and hands the request to the
 * inherited dataProvider with a Unit response type. The header strings it needs are recovered at
 * run time by decode, a 16-round Feistel-style block cipher over pairs of ints. The key transform,
 * round step and block advance that decode uses are methods looked up by reflection and kept in
 * ReflectionCache under fixed ids, and methodName builds their names from NAME_DATA. Apart from
 * those cache entries, decode keeps no state between calls, because each call works on its own
 * BlockCipher.
 */
package com.pelvinex.android.vdca.app.activationimpl

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.mapper2.SuspendMapper
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.CreatePinRequest
import java.lang.reflect.Method

/**
 * Maps a CreatePinRequest to a Unit result, with environmentConfig and dataProvider coming from
 * RequestHeaders.
 */
internal class CreatePinCall constructor(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration), SuspendMapper<CreatePinRequest, Unit> {

    override suspend fun execute(request: CreatePinRequest): ApiResponse<Unit> {
        return postPinCreate(request)
    }

    /**
     * The body is encrypted before the request is built, and an extra decoded key with a null
     * value is put through newBuilder before build, so the request sent is not exactly the one
     * createHttpRequest returns.
     */
    private suspend fun postPinCreate(request: CreatePinRequest): ApiResponse<Unit> {
        HttpLogger.log("pin request")
        // For example, apiProductPath "p" and externalAppId "a" give "/p/apps/a/card/pin/v2"; the
        // same path is appended to baseUrl and also passed to createHttpRequest.
        val apiPath = "/" + environmentConfig.apiProductPath + "/apps/" + environmentConfig.externalAppId + "/card/pin/v2"
        val endpoint = Endpoint(environmentConfig.baseUrl + apiPath)
        val requestContent = RequestFactory.encryptResponse(this, request.pinBody)
        // uptimeMillis counts from boot and is never negative, so the sign expression below is 0
        // or 1 and the length handed to decode is 3 or 4.
        val uptimeMillis = SystemClock.uptimeMillis()
        // The anonymous TypeToken subclass captures Unit as the type the response is read as.
        return dataProvider.executeDelete<Unit>(endpoint,
                RequestFactory.createHttpRequest(this,
                        decode(intArrayOf(-1351128507, 1144251523),
                                (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 3).intern(),
                        apiPath,
                        accessToken = request.accessToken).newBuilder()
                        .put(decode(intArrayOf(), (ViewConfiguration.getTouchSlop() shr 8) + 16).intern(), null)
                        .build(),
                requestContent,
                object : TypeToken<Unit>() {}.getType())
    }

    /**
     * NAME_MASK, NAME_DATA and KEYS are the only inputs that decode and methodName share.
     */
    companion object {
        /**
         * Masking gives the base bytes for methodName: 111 and 0x19 is 9, and 111 and 0x15 is 5,
         * so nameStart in decode works out to 0.
         */
        private const val NAME_MASK = 111
        /**
         * methodName reads this table as successive differences from a starting byte.
         */
        private val NAME_DATA: ByteArray? = byteArrayOf()
        /**
         * Each entry goes through the reflective transform twice, once into keys and once into
         * source, and only the second copy is copied into roundKeys.
         */
        private val KEYS: IntArray? = intArrayOf()

        // Decodes a protected string with a 16-round block cipher whose helpers are resolved by reflection.
        private fun decode(data: IntArray, length: Int): String {
            // A fresh BlockCipher holds left, right and blockIndex for this call alone, and it is
            // the object the reflective helpers receive as their state.
            val cipher = BlockCipher()
            val block = CharArray(4)
            // Each int yields two chars, so output holds twice data.size chars, and length must
            // not exceed that.
            val output = CharArray(data.size * 2)
            var keys = KEYS
            // If KEYS is null, keys stays null and keys!! below throws, so decode depends on KEYS
            // being set.
            if (keys != null) {
                val count = keys.size
                val transformed = IntArray(count)
                for (i in 0 until count) {
                    val key = keys[i]
                    transformed[i] = try {
                        // The transform method is resolved once and cached under -880962513, so
                        // later keys and later calls reuse it.
                        var method: Any? = ReflectionCache.cache.get(-880962513)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(View.combineMeasuredStates(0, 0) + 36,
                                    1534 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                    (ViewConfiguration.getScrollBarSize() shr 8).toChar()) as Class<*>
                            method = type.getMethod(methodName((NAME_MASK and 0x19).toByte(), 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps a helper's exception in InvocationTargetException;
                        // rethrowing its cause hands the original exception to the caller.
                        throw e.cause ?: e
                    }
                }
                keys = transformed
            }
            // Only the count is taken from the first transformed copy; the key values themselves
            // come from the second pass below.
            val keyCount = keys!!.size
            val roundKeys = IntArray(keyCount)
            var source = KEYS
            if (source != null) {
                val count = source.size
                val transformed = IntArray(count)
                for (i in 0 until count) {
                    val key = source[i]
                    transformed[i] = try {
                        var method: Any? = ReflectionCache.cache.get(-880962513)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(36 - (ViewConfiguration.getTouchSlop() shr 8),
                                    (ViewConfiguration.getTouchSlop() shr 8) + 1534,
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()) as Class<*>
                            method = type.getMethod(methodName((NAME_MASK and 0x19).toByte(), 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-880962513, method)
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                source = transformed
            }
            // roundKeys needs at least 18 entries, because rounds 0 to 15 use the first sixteen
            // and the final whitening uses indexes 16 and 17.
            System.arraycopy(source, 0, roundKeys, 0, keyCount)
            cipher.blockIndex = 0
            // Each pass consumes two ints as one 64-bit block, so data.size is expected to be
            // even; blockIndex moves only through the reflective helper at the end of the loop.
            while (cipher.blockIndex < data.size) {
                // Each int is split into its high and low 16 bits; for example, 0x00410042 gives
                // chars 'A' and 'B', which are rejoined into left and right below.
                block[0] = (data[cipher.blockIndex] shr 16).toChar()
                block[1] = data[cipher.blockIndex].toChar()
                block[2] = (data[cipher.blockIndex + 1] shr 16).toChar()
                block[3] = data[cipher.blockIndex + 1].toChar()
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                // roundKeys is reshuffled before and after every block, so the keys a block sees
                // depend on how many blocks came before it.
                BlockCipher.shuffleKeys(roundKeys)
                // Each round xors the left half with its round key, mixes it, combines it through
                // the reflective helper, and then swaps the halves.
                for (round in 0 until 16) {
                    cipher.left = cipher.left xor roundKeys[round]
                    val mixed = BlockCipher.round(cipher.left)
                    val result = try {
                        var method: Any? = ReflectionCache.cache.get(1896977270)
                        if (method == null) {
                            val classId = (ViewConfiguration.getTapTimeout() shr 16) + 35
                            val classOffset = Color.alpha(0) + 1009
                            val minVolume = AudioTrack.getMinVolume()
                            val type = ReflectionCache.loadClass(classId, classOffset,
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()) as Class<*>
                            val nameBase = (NAME_MASK and 0x15).toByte()
                            val nameStart = (nameBase - 5).toByte()
                            method = type.getMethod(methodName(nameBase, nameStart.toInt(), nameStart.toInt()),
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(1896977270, method)
                        }
                        (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    cipher.left = cipher.right
                    cipher.right = result
                }
                // Undoes the swap from the last round, then xors keys 16 and 17 into the two
                // halves.
                val swap = cipher.left
                cipher.left = cipher.right
                cipher.right = swap
                cipher.right = cipher.right xor roundKeys[16]
                cipher.left = cipher.left xor roundKeys[17]
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.shuffleKeys(roundKeys)
                // blockIndex counts ints, so the block starting at int n fills output from index
                // 2n to 2n+3.
                output[cipher.blockIndex * 2] = block[0]
                output[cipher.blockIndex * 2 + 1] = block[1]
                output[cipher.blockIndex * 2 + 2] = block[2]
                output[cipher.blockIndex * 2 + 3] = block[3]
                // This helper, cached under -2086988084, receives the cipher twice and is the only
                // code that moves blockIndex, so the loop can end only through it.
                try {
                    var method: Any? = ReflectionCache.cache.get(-2086988084)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val classId = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 34
                        val classOffset = 1219 - View.combineMeasuredStates(0, 0)
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val type = ReflectionCache.loadClass(classId, classOffset,
                                (17293 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar()) as Class<*>
                        method = type.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-2086988084, method)
                    }
                    (method as Method).invoke(null, cipher, cipher)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Trims the decoded chars to length, which may be shorter than the full output array.
            return String(output, 0, length)
        }

        // Builds the name of a reflectively resolved method from the embedded byte table.
        private fun methodName(base: Byte, start: Int, count: Int): String {
            // With count 0, length is 1, so the loop writes the single byte 111 minus base and
            // returns without reading data.
            var index = start * 2 + 4
            val data = NAME_DATA
            val length = 1 - count * 2
            var value = 111 - base
            val result = ByteArray(length)
            val last = length - 1
            var position: Int
            if (data == null) {
                // When the table is null, the start value is shifted by index instead; the table
                // is read only when more than one byte is needed.
                value += index++
                position = 0
            } else {
                position = 0
            }
            while (true) {
                // Each later byte is the previous byte plus the next table entry, read from index
                // start*2+4 onward.
                result[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has exactly
                    // length chars.
                    return String(result, Charsets.ISO_8859_1)
                }
                val step = data!![index]
                index++
                value = step + value
                position = next
            }
        }
    }
}
