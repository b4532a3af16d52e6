/*
 * Sends a push-provisioning request for one app to an endpoint built from the environment
 * configuration and returns the parsed response wrapped in ApiResponse. provision assembles the
 * path and URL, adds one header whose name and signing input are strings rebuilt at run time by
 * decodeString, encrypts the request body through RequestFactory and passes everything to the data
 * provider. decodeString runs a fixed pipeline over the companion's key characters: per-character
 * mapping, slicing, seed-driven chaining, rotation, reversal and shifting. Its character
 * transforms are resolved by reflection and cached by integer id. The companion counters are
 * shared by every instance and every call, with no locking.
 */
package com.pelvinex.android.vdca.app.provisioning10

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method

/**
 * environmentConfig, defaultHeaders and dataProvider are inherited from RequestHeaders; the only
 * other state used is the companion's.
 */
class VcehProvisionClient2(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    /**
     * The path is computed once and used both in the URL and as input to the signed header, so the
     * two cannot diverge.
     */
    suspend fun provision(provisionRequest: PushProvisioningModels.ProvisionRequest): ApiResponse<PushProvisioningModels.ProvisionResponse> {
        // For example, apiProductPath "p" and externalAppId "42" give "/p/apps/42/vcehProvision",
        // which is then appended to baseUrl.
        val path = "/" + environmentConfig.apiProductPath + "/apps/" + environmentConfig.externalAppId + "/vcehProvision"
        val dataProvider = this.dataProvider
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        val headerBuilder = defaultHeaders.requestBuilder()

        // decodeString returns through a one-slot array rather than a return value; the slot must
        // hold a String after the call, or the cast below throws.
        val headerNameOut = arrayOfNulls<Any>(1)
        decodeString(null, true, intArrayOf(), headerNameOut)
        val headerName = (headerNameOut[0] as String).intern()

        val signatureInputOut = arrayOfNulls<Any>(1)
        decodeString(null, true, intArrayOf(), signatureInputOut)
        // RequestFactory builds the header value from the decoded input and the same path, and
        // build() then fixes the header set for the request.
        val requestBuilder = headerBuilder
                .header(headerName, RequestFactory.buildSignedHeader(this, (signatureInputOut[0] as String).intern(), path))
                .build()

        // The response type is captured through an anonymous TypeToken subclass because the
        // generic argument would otherwise be erased before deserialization.
        val encrypt = RequestFactory.encryptResponse(this, provisionRequest)
        val type = object : TypeToken<PushProvisioningModels.ProvisionResponse>() {}.type

        // The call goes through executeDelete with the endpoint, headers, encrypted body and
        // response type. The also block only updates the shared lastIndex counter and returns the
        // response unchanged; with step 1 the counter is 104, so lastIndex becomes 104.
        return dataProvider.executeDelete<PushProvisioningModels.ProvisionResponse>(endpoint, requestBuilder, encrypt, type).also {
            val counter = step + 103
            lastIndex = counter % 128
            val parity = counter % 2
        }
    }

    companion object {
        val encodedBytes: ByteArray? = byteArrayOf()
        val lookupSeed: Int = 184
        /**
         * toggleA and toggleB stay in 0..127 because each write takes a value modulo 128.
         * decodeString sets one from the other, and their parity picks the starting index of the
         * seed and reverse loops.
         */
        private var toggleA: Int = 0
        private var toggleB: Int = 1
        private var lastIndex: Int = 0
        private var step = 1
        /**
         * Table that decodeString maps and then slices; when it is null, the mapping step is
         * skipped.
         */
        private var keyChars: CharArray? = charArrayOf()

        /**
         * Writes the rebuilt string to out[0]. params must hold at least four values: offset and
         * length pick a window of the mapped table, rotate moves the first rotate characters to
         * the end, and shift is subtracted from every character. str, when given, is read as
         * ISO-8859-1 bytes and must be at least length long, and each byte picks the transform
         * used at that position.
         */
        private fun decodeString(str: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            val seed = str?.toByteArray(Charsets.ISO_8859_1)
            val ctx = DecodeState2()
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotate = params[3]
            var tbl: CharArray? = keyChars
            // Every key character is mapped into a fresh array, so keyChars itself is never
            // modified.
            if (tbl != null) {
                val counter = toggleA + 41
                toggleB = counter % 128
                val temp =
                        if (counter % 2 != 0) {
                            CharArray(tbl.size)
                        } else {
                            CharArray(tbl.size)
                        }
                for (j in tbl.indices) {
                    val keyChar = tbl[j]
                    val charValue = try {
                        val args = arrayOf<Any?>(keyChar.code)
                        // Methods are cached under fixed integer ids in ReflectionCache, so class
                        // loading and name decoding run only on the first miss for each id.
                        var method = ReflectionCache.cache.get(423229220)
                        if (method == null) {
                            val classId = 34 - KeyEvent.getModifierMetaStateMask().toByte()
                            val uptimeMillis = SystemClock.uptimeMillis()
                            // The loadClass arguments are computed from platform calls at run
                            // time, and the method name comes from decodeName.
                            val decoderClass = ReflectionCache.loadClass(
                                    classId,
                                    (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 574,
                                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                            ) as Class<*>
                            val nameIndex: Byte = 0
                            val nameOffset: Byte = nameIndex
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(nameIndex.toShort(), nameOffset, (nameOffset - 1).toByte().toShort(), nameOut)
                            method = decoderClass.getMethod(nameOut[0] as String, Int::class.java)
                            ReflectionCache.cache.put(423229220, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions thrown by the target in
                        // InvocationTargetException. Rethrowing the cause lets callers see the
                        // original exception, and a throwable without a cause is rethrown as is.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    temp[j] = charValue
                }
                tbl = temp
            }
            // Copies length characters starting at offset; System.arraycopy throws if that window
            // runs past the table.
            val sliced = CharArray(length)
            System.arraycopy(tbl, offset, sliced, 0, length)
            var working: CharArray = sliced
            // Each output character depends on the current input character and the previous output
            // character, so positions must be processed in order.
            if (seed != null) {
                val counter = toggleB + 41
                toggleA = counter % 128
                val arr: CharArray
                var prev: Char
                if (counter % 2 != 0) {
                    arr = CharArray(length)
                    ctx.index = 1
                    prev = '\u0001'
                } else {
                    arr = CharArray(length)
                    ctx.index = 0
                    prev = '\u0000'
                }
                while (ctx.index < length) {
                    // A seed byte of exactly 1 selects the method cached under -1905454141, and
                    // any other byte selects the one under -1406121603; both take the current and
                    // previous character codes.
                    if (seed[ctx.index] == 1.toByte()) {
                        val position = ctx.index
                        val current = sliced[ctx.index]
                        val charValue = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = prev.code
                            args[0] = current.code
                            var method = ReflectionCache.cache.get(-1905454141)
                            if (method == null) {
                                val decoderClass = ReflectionCache.loadClass(
                                        (ViewConfiguration.getScrollBarSize() shr 8) + 42,
                                        Color.green(0) + 463,
                                        Color.blue(0).toChar()
                                ) as Class<*>
                                val nameOffset: Byte = 0
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(6.toShort(), nameOffset, (nameOffset - 1).toByte().toShort(), nameOut)
                                method = decoderClass.getMethod(nameOut[0] as String, Int::class.java, Int::class.java)
                                ReflectionCache.cache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        arr[position] = charValue
                        val loopCounter = toggleB + 21
                        toggleA = loopCounter % 128
                        val parity = loopCounter % 2
                    } else {
                        val position = ctx.index
                        val current = sliced[ctx.index]
                        val charValue = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = prev.code
                            args[0] = current.code
                            var method = ReflectionCache.cache.get(-1406121603)
                            if (method == null) {
                                val decoderClass = ReflectionCache.loadClass(
                                        35 - (ViewConfiguration.getTapTimeout() shr 16),
                                        137 - TextUtils.lastIndexOf("", '0', 0),
                                        Color.argb(0, 0, 0, 0).toChar()
                                ) as Class<*>
                                val nameIndex: Byte = 5
                                val nameOffset = (nameIndex - 5).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(nameIndex.toShort(), nameOffset, (nameOffset - 1).toByte().toShort(), nameOut)
                                method = decoderClass.getMethod(nameOut[0] as String, Int::class.java, Int::class.java)
                                ReflectionCache.cache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        arr[position] = charValue
                    }
                    // The previous output, not the previous input, feeds the next step, which is
                    // what chains the transform.
                    prev = arr[ctx.index]
                    // The resolved helper advances ctx.index.
                    try {
                        // ctx is passed as both arguments. Nothing else in the loop body changes
                        // ctx.index, so the loop only ends if this call advances it.
                        val args = arrayOf<Any?>(ctx, ctx)
                        var method = ReflectionCache.cache.get(1119696765)
                        if (method == null) {
                            val classId = TextUtils.indexOf("", "") + 35
                            val methodId = TextUtils.indexOf("", "", 0, 0) + 505
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val stepClass = ReflectionCache.loadClass(
                                    classId,
                                    methodId,
                                    ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 63366).toChar()
                            ) as Class<*>
                            val nameIndex: Byte = 2
                            val nameOffset = (nameIndex - 2).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(nameIndex.toShort(), nameOffset, (nameOffset - 1).toByte().toShort(), nameOut)
                            method = stepClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                working = arr
            }
            // Rotates left through a copy. With length 5 and rotate 2, abcde becomes cdeab; rotate
            // must not exceed length.
            if (rotate > 0) {
                val tmp = CharArray(length)
                System.arraycopy(working, 0, tmp, 0, length)
                System.arraycopy(tmp, 0, working, length - rotate, rotate)
                System.arraycopy(tmp, rotate, working, 0, length - rotate)
            }
            // Writes working[length - 1 - i] into a new array at index i, so abc becomes cba; the
            // parity of counter sets the first index written.
            if (reverse) {
                val counter = toggleA + 25
                toggleB = counter % 128
                val tmp: CharArray
                var next: Int
                if (counter % 2 == 0) {
                    tmp = CharArray(length)
                    next = 1
                } else {
                    tmp = CharArray(length)
                    next = 0
                }
                while (true) {
                    ctx.index = next
                    if (ctx.index >= length) {
                        working = tmp
                        break
                    }
                    val loopCounter = toggleB + 9
                    toggleA = loopCounter % 128
                    val parity = loopCounter % 2
                    tmp[ctx.index] = working[length - ctx.index - 1]
                    next = ctx.index + 1
                }
            }
            // Subtracts shift from each character code; for example, code 101 with shift 4 becomes
            // 97. Zero or negative shifts leave the characters as they are.
            if (shift > 0) {
                var next = 0
                while (true) {
                    ctx.index = next
                    if (ctx.index >= length) {
                        break
                    }
                    working[ctx.index] = (working[ctx.index].code - shift).toChar()
                    next = ctx.index + 1
                }
            }
            // The final array, after all enabled steps, becomes the single result in out[0].
            out[0] = String(working)
        }

        /**
         * Builds a byte string of size 1 - offset * 3. The first byte is shift + 110, and each
         * later byte adds encodedBytes[buffer + 5 + k] to the running value. Every call in this
         * class passes offset 0, so size is 1 and the loop returns after one byte without reading
         * encodedBytes.
         */
        private fun decodeName(shift: Short, offset: Byte, buffer: Short, out: Array<Any?>) {
            var position = buffer + 4
            var localIndex = shift + 110
            val source = encodedBytes
            val size = 1 - offset * 3
            val arr = ByteArray(size)
            val last = size - 1
            var pos: Int
            // When encodedBytes is null, the last index is added to the starting value; with size
            // 1 that adds zero.
            if (source == null) {
                localIndex += last
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                arr[pos] = localIndex.toByte()
                val next = pos + 1
                if (pos == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the string has exactly
                    // size characters.
                    out[0] = String(arr, Charsets.ISO_8859_1)
                    return
                }
                position++
                localIndex = source!![position] + localIndex
                pos = next
            }
        }

    }
}
