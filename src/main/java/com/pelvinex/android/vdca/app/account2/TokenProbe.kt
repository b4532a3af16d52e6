/*
 * Builds and sends a token probe request for an authentication step and returns the typed reply.
 * fetchToken takes the ref of each probeData entry, adds a value string built by the companion's
 * decoder, logs the payload, encrypts it with decryptResponse and sends it with the access token
 * through dataProvider.executeDelete; probeToken only delegates to it. The companion builds
 * strings at run time. decryptString maps source codes through a char table and subtracts a key,
 * and decryptBytes derives a method name from keyBytes. Reflective Method lookups are stored in
 * ReflectionCache.methodCache under fixed int keys, so later calls skip getMethod once an entry
 * exists.
 */
package com.pelvinex.android.vdca.app.account2

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.auth3.Probe as AuthStep
import com.pelvinex.android.vdca.app.auth3.ProbeData
import com.pelvinex.android.vdca.app.auth3.ProbeRef
import com.pelvinex.android.vdca.app.auth3.ProbeRequest
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.callback.StringDecoder
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.keys2.decryptResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class TokenProbe(
    config: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
) : RequestHeaders(config, httpConfig) {

    /**
     * The ApiResponse from executeDelete is returned unchanged, and any exception thrown by
     * decoding, encryption or the call reaches the caller.
     */
    suspend fun fetchToken(
        dto: AuthStep,
        token: String,
    ): ApiResponse<UserAuthenticatedDetails> {
        // The same path is used twice: joined with baseUrl and contextPath to form the endpoint,
        // and passed on its own to createHttpRequest.
        val probePath = "" + environmentConfig.apiAuthPath + "/oauth2/token/probe"
        // Only each entry's ref is kept, in probeData order, and ProbeData gets null as its second
        // argument, so no other probe data field is sent.
        val refIds = dto.probeData.map { it.ref }
        val refs = refIds.map { ProbeRef(ProbeData(it, null)) }
        // A pressed-state duration below 65536 shifts right by 16 to 0, which makes the offset
        // 127.
        val valueOffset = (ViewConfiguration.getPressedStateDuration() shr 16) + 127
        val valueOut = arrayOfNulls<Any>(1)
        // The result comes back in valueOut[0], and the cast on the next line assumes that slot
        // now holds a String.
        decryptString("", null, null, valueOffset, valueOut)
        val requestValue = (valueOut[0] as String).intern()
        val payload = ProbeRequest(
            requestValue,
            refs
        )
        // The payload is logged as sorted JSON before it is encrypted.
        HttpLogger.logReq("probeRequest = ${JsonHelper.toSortedJson(payload)}")
        val endpoint = StringDecoder.decodeStrings(environmentConfig.baseUrl, environmentConfig.contextPath, probePath)
        // enc supplies the request body below and is also passed whole to executeDelete.
        val enc = decryptResponse(payload)
        // toByte keeps only the low 8 bits of the meta-state mask before it is subtracted from
        // 126.
        val nameOffset = 126 - KeyEvent.getModifierMetaStateMask().toByte()
        val nameOut = arrayOfNulls<Any>(1)
        decryptString("", null, null, nameOffset, nameOut)
        val req = createHttpRequest(
            (nameOut[0] as String).intern(),
            probePath,
            body = enc.body,
            accessToken = token,
        )
        // The anonymous TypeToken subclass captures the full generic type, so the reply is parsed
        // as UserAuthenticatedDetails.
        val httpResponse = dataProvider.executeDelete<UserAuthenticatedDetails>(
            endpoint, req, enc, object :
                TypeToken<UserAuthenticatedDetails>() {}.type
        )
        return httpResponse
    }

    suspend fun probeToken(
        dto: AuthStep,
        token: String,
    ): ApiResponse<UserAuthenticatedDetails> {
        val r = fetchToken(dto, token)
        return r
    }

    companion object {
        @JvmField
        val keyBytes: ByteArray? = byteArrayOf()

        /**
         * 82 + 164 gives 246.
         */
        @JvmField
        val keyOffset14: Int = (82 + 164)

        /**
         * The flags select the source in decryptString: literalFlag true uses scrambled bytes, and
         * when it is false, reverseFlag true uses literal chars and false uses the int array.
         */
        private var literalFlag = true
        private var reverseFlag = true
        private var seedValue = 904479437
        private var encodedChars: CharArray? = charArrayOf()

        // Decodes an obfuscated string constant into out[0].
        private fun decryptString(
            scrambled: String?,
            scrambledReversed: IntArray?,
            literal: String?,
            n: Int,
            out: Array<Any?>,
        ) {
            // Each call reads only the source chosen by the flags, and the !! on that source
            // throws if it is null.
            val chars: CharArray? = literal?.toCharArray()
            // ISO-8859-1 gives one byte per char, but bytes are signed, so chars above 127 become
            // negative values.
            val bytes: ByteArray? = scrambled?.toByteArray(charset("ISO-8859-1"))
            val state = DecodeState6()
            // Each table char is mapped through a reflectively found static method taking an int,
            // which yields a new table, and encodedChars itself is left unchanged.
            var cipher: CharArray? = encodedChars
            if (cipher != null) {
                val length = cipher.size
                val decoded = CharArray(length)
                var pos = 0
                while (pos < length) {
                    val c = cipher[pos]
                    val charValue: Char = try {
                        val args = arrayOf<Any?>(c.code)
                        var method: Any? = ReflectionCache.methodCache.get(759987564)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                TextUtils.getOffsetAfter("", 0) + 36,
                                1570 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                Color.argb(0, 0, 0, 0).toChar(),
                            ) as Class<*>
                            // decryptBytes is called here with all three arguments zero, so the
                            // method name it produces is the same on every call.
                            val first: Byte = 0
                            val second: Byte = first
                            val methodName = arrayOfNulls<Any>(1)
                            decryptBytes(first, second.toShort(), second, methodName)
                            method = owner.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps errors thrown by the target, so the cause is
                        // rethrown to expose the original exception, and other errors are rethrown
                        // as they are.
                        throw e.cause ?: e
                    }
                    decoded[pos] = charValue
                    pos++
                }
                cipher = decoded
            }
            // The key comes from a reflective static call on seedValue, and the same key is
            // subtracted from every output char.
            val seed = seedValue
            val key: Int = try {
                val args = arrayOf<Any?>(seed)
                var method: Any? = ReflectionCache.methodCache.get(-395127224)
                if (method == null) {
                    // The sign of the minimum volume is reduced to -1, 0 or 1 and added to 34.
                    val minVolume = AudioTrack.getMinVolume()
                    method = (ReflectionCache.loadClass(
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 34,
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 1783,
                        (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-395127224, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (!literalFlag) {
                if (reverseFlag) {
                    // Output runs in reverse source order: with length 3, result[0] comes from
                    // chars[2]. The source code minus n indexes the table, and that table char
                    // minus key becomes the output char.
                    state.length = chars!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        result[state.index] =
                            (cipher!![chars[state.length - 1 - state.index].code - n].code - key).toChar()
                        // advances state.index
                        try {
                            // The same state object is passed as both arguments.
                            val args = arrayOf<Any?>(state, state)
                            var method: Any? = ReflectionCache.methodCache.get(864139522)
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    TextUtils.indexOf("", "", 0, 0) + 35,
                                    KeyEvent.normalizeMetaState(0) + 1852,
                                    Gravity.getAbsoluteGravity(0, 0).toChar(),
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(864139522, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    out[0] = String(result)
                    return
                }
                // This branch advances the index itself through next and does not use a reflective
                // call.
                var next = 0
                state.length = scrambledReversed!!.size
                val result = CharArray(state.length)
                while (true) {
                    state.index = next
                    if (state.index >= state.length) {
                        break
                    }
                    result[state.index] =
                        (cipher!![scrambledReversed[state.length - 1 - state.index] - n].code - key).toChar()
                    // next is the following index, and the loop stops when it reaches length.
                    next = state.index + 1
                }
                out[0] = String(result)
                return
            }
            // This branch runs when literalFlag is true, and here the offset n is added to the
            // byte rather than subtracted.
            state.length = bytes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // For length 4, result[0] reads bytes[3], and a negative byte lowers the table
                // index.
                result[state.index] = (cipher!![bytes[state.length - 1 - state.index] + n].code - key).toChar()
                // advances state.index
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache.get(864139522)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0, 0) + 35,
                            TextUtils.indexOf("", "", 0) + 1852,
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(864139522, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
        }

        /**
         * The output length is offset*4+1, so offset 0 gives 1 byte and offset 2 gives 9. keyIndex
         * is incremented before each read, so with keyStartNibble 0 the reads start at
         * keyBytes[4]. Each later byte is the previous value minus the next key byte.
         */
        private fun decryptBytes(offset: Byte, keyStartNibble: Short, keyStartRow: Byte, out: Array<Any?>) {
            var keyIndex = 3 - keyStartNibble * 4
            val outLen = offset * 4 + 1
            var value = keyStartRow * 4 + 71
            val bytes = keyBytes
            val result = ByteArray(outLen)
            val last = outLen - 1
            var pos = 0
            // When keyBytes is null the start value drops by last, and a single-byte result
            // returns before keyBytes is read.
            if (bytes == null) {
                value = -last + value
            }
            while (true) {
                result[pos] = value.toByte()
                if (pos == last) {
                    // same as the String(byte[], hibyte = 0) constructor
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                keyIndex++
                pos++
                value = -bytes!![keyIndex] + value
            }
        }
    }
}
