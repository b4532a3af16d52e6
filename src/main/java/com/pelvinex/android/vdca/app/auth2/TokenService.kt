/*
 * Requests a device authentication token by posting a URL-encoded form, built from a
 * DeviceAuthenticationRequest, to the oauth2/token path under the auth API path, and returns the
 * ApiResponse that dataProvider.execute produces. fetchToken copies the default headers,
 * optionally adds a client-auth header, and gets that header's name and a second string for
 * Content2 from decodeString at run time. decodeString reads encoded tables and keys held in the
 * companion, calls helper methods found by reflection and cached in ReflectionCache.methodCache,
 * and writes its result into a one-element output array. methodName supplies helper method names
 * from nameBytes. The companion's counters are plain mutable vars shared by every call.
 */
package com.pelvinex.android.vdca.app.auth2

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.callback.StringDecoder
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.crypto3.DeviceAuthenticationDetails
import com.pelvinex.android.vdca.app.crypto3.DeviceAuthenticationRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * The constructor parameters are not properties, so environmentConfig, defaultHeaders,
 * dataProvider and urlEncode used below must come from RequestHeaders or elsewhere, not from this
 * class.
 */
class TokenService(
    environmentConfig: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfiguration) {

    /**
     * A null clientAuth sends only the default headers; a non-null value is sent under a header
     * whose name is produced by decodeString.
     */
    suspend fun fetchToken(
        deviceAuthenticationRequest: DeviceAuthenticationRequest,
        clientAuth: String? = null
    ): ApiResponse<DeviceAuthenticationDetails> {
        // Only updates the shared counter; the value never reaches the request.
        val tick = requestTick + 47
        requestTock = tick % 128

        // Works on a builder, so the added header affects only this request's headers and not
        // defaultHeaders.
        val requestBuilder = defaultHeaders.newBuilder()

        if (clientAuth != null) {
            val maxVolume = AudioTrack.getMaxVolume()
            // Each seed is a constant shifted by a -1/0/1 comparison of a platform call's result;
            // for example, a positive maximum volume gives 1 - 118 = -117.
            val lengthSeed = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 118
            val offset = (TextUtils.indexOf("", '0', 0, 0) - 108).toShort()
            val childPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val xorKey = (75 - (if (childPosition < 0L) -1 else if (childPosition == 0L) 0 else 1)).toByte()
            val cpuTime = android.os.Process.getElapsedCpuTime()
            val charSeed = 1869096560 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)
            val indexSeed = 202283474 + (android.os.Process.myPid() shr 22)
            val decoded = arrayOfNulls<Any>(1)
            decodeString(lengthSeed, offset, xorKey, charSeed, indexSeed, decoded)
            // decodeString always stores a String, so the cast holds; intern returns the canonical
            // instance of that text.
            requestBuilder.addHeader((decoded[0] as String).intern(), clientAuth)
            val step = requestTick + 39
            requestTock = step % 128
        }

        val url = "${environmentConfig.apiAuthPath}/oauth2/token"
        // baseUrl, contextPath and the endpoint path are handed to StringDecoder.decodeStrings,
        // and its result is the target passed to execute.
        val request = StringDecoder.decodeStrings(environmentConfig.baseUrl, environmentConfig.contextPath, url)
        val service = dataProvider
        val headers = requestBuilder.build()
        // The request is first flattened to a string map, then URL-encoded as the form body.
        val body = urlEncode(JsonHelper.toStringMap(deviceAuthenticationRequest))

        val threadTime = SystemClock.currentThreadTimeMillis()
        // The same seed pattern as the header name, with different constants, yields the second
        // argument of Content2.
        val lengthSeed = (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 118
        val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
        val offset = (-111 - (if (groupPosition < 0L) -1 else if (groupPosition == 0L) 0 else 1)).toShort()
        val xorKey = (-3 - Color.blue(0)).toByte()
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val charSeed = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1869096568
        val indexSeed = Color.alpha(0) + 202283484
        val decoded = arrayOfNulls<Any>(1)
        decodeString(lengthSeed, offset, xorKey, charSeed, indexSeed, decoded)
        val decodedText = (decoded[0] as String).intern()
        val content = Content2(body, decodedText)

        // The TypeToken subclass keeps DeviceAuthenticationDetails after erasure, so execute
        // receives a Type it can deserialize into.
        val type: Type = TokenTypeToken().type
        return service.execute(request, headers, content, type)
    }

    class TokenTypeToken : TypeToken<DeviceAuthenticationDetails>()

    companion object {
        /**
         * Every use XORs a widened value and then truncates to Int, Byte or Short, so only the low
         * 8 bits of this mask affect byte results and the low 16 bits affect short results.
         */
        private const val MASK = -0x49061ddb371c50b6L

        /**
         * Holds the byte steps that methodName adds up into a name; it is a non-null val, so
         * methodName's null branch is not taken.
         */
        @JvmField
        val nameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed: Int = 244

        /**
         * Read only when arrayBASE is null, as the short-valued alternative table.
         */
        private var arrayOfChars: ShortArray? = null

        // Rolling counters updated alongside the decoding steps
        private var decodeTick: Int = 0
        private var decodeTock: Int = 1
        /**
         * fetchToken is the only code here that updates requestTock.
         */
        private var requestTick: Int = 0
        private var requestTock: Int = 1

        /**
         * These keys are stored in masked form; decodeString either XORs them with MASK or passes
         * them as they are to the reflective helpers.
         */
        private var lengthKey: Int = -924602562
        private var indexKey: Int = 991086948
        private var charKey: Int = 1484027555
        /**
         * The byte table that decodeString reads first; arrayOfChars is used when this is null.
         */
        private var arrayBASE: ByteArray? = byteArrayOf()

        // Builds a string from the encoded tables through reflectively resolved helpers
        private fun decodeString(
            lengthSeed: Int,
            offset: Short,
            xorKey: Byte,
            charSeed: Int,
            indexSeed: Int,
            out: Array<Any?>
        ) {
            // state carries index, count, previous and current between the reflective helper and
            // the loop below; builder collects the characters.
            val state = DecodeState4()
            val builder = StringBuilder()
            val lengthKeyValue = lengthKey
            var length: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = lengthKeyValue
                args[0] = lengthSeed
                // The index lookup below uses the same cache key, so whichever lookup runs first
                // supplies the Method for both.
                var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        35 - ExpandableListView.getPackedPositionGroup(0L),
                        1713 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        (12248 - TextUtils.lastIndexOf("", '0')).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // missing becomes 1 only when the helper returns -1 (0 xor 1), meaning the length must
            // be read from a table.
            val missing = (if (length == -1) 0 else 1) xor 1
            if (missing != 0) {
                val tick = decodeTock + 63
                decodeTick = tick % 128
                // The throw happens only when the sum is odd; with decodeTock at its initial 1,
                // the sum is 64 and execution continues.
                if (tick % 2 != 0) {
                    throw NullPointerException()
                }
                var table = arrayBASE
                if (table != null) {
                    val size = table.size
                    // Each byte is mapped into a new array through the helper, and arrayBASE
                    // itself is left unchanged.
                    val mapped = ByteArray(size)
                    for (index in 0 until size) {
                        val value = table[index]
                        val mappedValue: Byte = try {
                            val args = arrayOf<Any?>(value.toInt())
                            var method: Any? = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35,
                                    221 - AndroidCharacter.getMirror('0').code,
                                    View.getDefaultSize(0, 0).toChar()
                                ) as Class<*>
                                val first: Byte = 1
                                val second = (-first).toByte()
                                val name = arrayOfNulls<Any>(1)
                                // methodName sizes its result as 1 - 3 × its last argument, and
                                // (-1 + 1) is 0 here, which gives a one-character name.
                                methodName(first.toShort(), second.toShort(), (second + 1).toByte().toShort(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        mapped[index] = mappedValue
                    }
                    table = mapped
                }
                if (table != null) {
                    val source = arrayBASE
                    val indexKeyValue = indexKey
                    // The helper turns indexSeed and indexKey into the position of the length
                    // entry in arrayBASE.
                    val position: Int = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = indexKeyValue
                        args[0] = indexSeed
                        var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                -16777181 - Color.rgb(0, 0, 0),
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 1713,
                                (12249 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The decoded table byte plus the decoded lengthKey is truncated to a byte, so
                    // the length read here lies between -128 and 127.
                    length = ((source!![position].toLong() xor MASK).toInt().toByte() +
                            (lengthKey.toLong() xor MASK).toInt()).toByte().toInt()
                    val step = decodeTock + 77
                    decodeTick = step % 128
                } else {
                    // The short table is indexed by indexSeed plus the decoded indexKey, and the
                    // length is truncated to the Short range.
                    length = ((arrayOfChars!![indexSeed + (indexKey.toLong() xor MASK).toInt()].toLong() xor MASK)
                        .toInt().toShort() + (lengthKey.toLong() xor MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips decoding, so an empty string is written out.
            if (length > 0) {
                val tock = decodeTick + 95
                decodeTock = tock % 128
                // This is the starting read position, which the loop then moves downward; for
                // example, indexSeed 10, length 4, decoded indexKey 0 and missing 1 give 10 + 4 -
                // 2 + 0 + 1 = 13.
                state.index = indexSeed + length - 2 + (indexKey.toLong() xor MASK).toInt() + (if (missing != 0) 1 else 0)
                val charKeyValue = charKey
                // The helper receives state, charSeed, charKey and builder; its return value is
                // treated as the StringBuilder, and the state.current it leaves becomes the first
                // character.
                val appended: Any? = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = charKeyValue
                    args[1] = charSeed
                    args[0] = state
                    var method: Any? = ReflectionCache.methodCache.get(-2088176149)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            35 - View.getDefaultSize(0, 0),
                            Color.green(0) + 1114,
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        methodName(first.toShort(), second.toShort(), (second + 1).toByte().toShort(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                (appended as StringBuilder).append(state.current)
                state.previous = state.current
                var table = arrayBASE
                if (table != null) {
                    val parity = decodeTick + 51
                    decodeTock = parity % 128
                    val size: Int
                    val decodedTable: ByteArray
                    var index: Int
                    if (parity % 2 == 0) {
                        size = table.size
                        decodedTable = ByteArray(size)
                        index = 1
                    } else {
                        size = table.size
                        decodedTable = ByteArray(size)
                        index = 0
                    }
                    while (index < size) {
                        decodedTable[index] = (table[index].toLong() xor MASK).toInt().toByte()
                        index++
                    }
                    table = decodedTable
                }
                val useBytes: Int
                // useBytes picks arrayBASE when it is non-null and arrayOfChars otherwise, and the
                // choice holds for the whole loop.
                if (table != null) {
                    val step = decodeTock + 33
                    decodeTick = step % 128
                    useBytes = 1
                } else {
                    useBytes = 0
                }
                // The loop appends length - 1 further characters, so there are length characters
                // in total, counting the one from the helper.
                state.count = 1
                while (state.count < length) {
                    if (useBytes != 0) {
                        // The post-decrement reads the table backwards. Each character is the
                        // previous code plus ((value + offset) xor xorKey); for example, previous
                        // 100, value 5, offset -3 and xorKey 1 give (2 xor 1) = 3, which yields
                        // 103.
                        val value = (arrayBASE!![state.index--].toLong() xor MASK).toInt().toByte()
                        state.current = (state.previous.code + ((value + offset).toByte().toInt() xor xorKey.toInt())).toChar()
                    } else {
                        val value = (arrayOfChars!![state.index--].toLong() xor MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + offset).toShort().toInt() xor xorKey.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // The caller reads its result from out[0], which is set on every path that returns
            // normally.
            out[0] = builder.toString()
        }

        // Rebuilds a short method name from nameBytes
        private fun methodName(base: Short, offset: Short, lengthSeed: Short, out: Array<Any?>) {
            // position is incremented before each read, so the first byte read from source is at
            // offset + 5.
            var position = offset + 4
            // A lengthSeed of 0 gives size 1, and each step down adds 3; a positive lengthSeed
            // makes the size negative, and ByteArray then throws.
            val size = 1 - lengthSeed * 3
            // The first character's code is 109 - base; each later one adds the next source byte
            // to the running value.
            var value = 109 - base
            val source = nameBytes
            val chars = ByteArray(size)
            var index = 0
            if (source == null) {
                value += size
            }
            while (true) {
                position++
                chars[index] = value.toByte()
                if (++index == size) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has exactly size
                    // characters.
                    out[0] = String(chars, Charsets.ISO_8859_1)
                    return
                }
                value = source!![position] + value
            }
        }
    }
}
