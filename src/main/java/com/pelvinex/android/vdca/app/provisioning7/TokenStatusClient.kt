/*
 * Fetches a token's status over HTTP: fetchTokenStatus recovers several request strings at runtime
 * through decodeString, builds a request with createHttpRequest, and hands it to
 * dataProvider.execute with a Gson type token so the reply is parsed as
 * TokenStatusCheckPipsResponse. decodeString shifts each character by a base and passes it through
 * a static method found by reflection and cached in ReflectionCache. It can then rotate and mirror
 * the result, and buildMethodName supplies the name of the reflected step method. The companion's
 * parity counters are shared mutable state that decodeString and fetchTokenStatus write on every
 * call.
 */
package com.pelvinex.android.vdca.app.provisioning7

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.codec.KeyStringData
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.keys2.createHttpRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.payinstorerepo.model.TokenStatusCheckPipsResponse
import java.lang.reflect.Method
import java.util.LinkedHashMap

/**
 * Client that fetches the status of a token.
 */
class TokenStatusClient(config: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) :
    RequestHeaders(config, httpConfiguration) {
    /**
     * The counters below are plain vars shared by every decodeString and fetchTokenStatus call, so
     * concurrent calls can interleave their updates.
     */
    companion object {
        @JvmField
        val methodNameBytes: ByteArray? = byteArrayOf()
        @JvmField
        val methodNameSeed: Int = 194
        /**
         * reverseParity starts even, and decodeString only ever stores an even number in it (an
         * odd decodeParity plus 123, mod 128), which in turn keeps decodeParity odd.
         */
        private var reverseParity = 0
        private var decodeParity = 1
        private var requestParitySeed = 0
        private var requestParity = 1
        /**
         * Passed as the second argument to the per-character reflective transform in decodeString.
         */
        private var charKey = 324602489

        /**
         * Decodes an obfuscated string and stores the result in out[0].
         */
        private fun decodeString(base: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?, out: Array<Any?>) {
            val source = encoded?.toCharArray()
            val state = KeyStringData()
            var decoded = CharArray(length)
            state.index = 0
            // Each pass shifts one source char up by base, sends it with charKey through a
            // reflected static (Int, Int) -> Char method, and writes the result back in place. The
            // loop can only end if the second reflected call moves state.index, since no other
            // statement in the body changes it.
            while (state.index < length) {
                state.current = source!![state.index]
                decoded[state.index] = (base + state.current.code).toChar()
                val position = state.index
                val shifted = decoded[position]
                val key = charKey
                val transformed = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = shifted.code
                    // Lookups are cached under an integer key, so loadClass and getMethod run once
                    // per key and later calls reuse the cached Method.
                    var method = ReflectionCache.methodCache.get(1538736514)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - Color.red(0),
                            1748 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            (40782 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (th: Throwable) {
                    // Reflective invoke wraps the target's exception in InvocationTargetException;
                    // rethrowing the cause lets callers see the original exception type.
                    val cause = th.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw th
                }
                decoded[position] = transformed
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(1430869367)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            42 - View.resolveSizeAndState(0, 0, 0),
                            292 - KeyEvent.getModifierMetaStateMask().toByte(),
                            View.MeasureSpec.getMode(0).toChar()
                        ) as Class<*>
                        val seed: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        // With all-zero arguments buildMethodName produces a name of size 1.
                        buildMethodName(seed, seed.toShort(), seed, name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (th: Throwable) {
                    val cause = th.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw th
                }
            }
            // Left-rotates by rotation: with length 5 and rotation 2, "abcde" becomes "cdeab". The
            // copy is needed because both arraycopy calls must read the pre-rotation order, and
            // rotation must not exceed length.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation)
            }
            if (reverse) {
                // Parity trace: reverseParity starts at 0, so outer is 51 and decodeParity 51, and
                // inner is then 174, even, so the mirror assignment further down runs. Because
                // reverseParity stays even, decodeParity stays odd and inner stays even on every
                // call.
                val outer = reverseParity + 51
                decodeParity = outer % 128
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val inner = decodeParity + 123
                    reverseParity = inner % 128
                    if (inner % 2 != 0) {
                        reversed[state.index] = decoded[state.index + length - 1]
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method = ReflectionCache.methodCache.get(1430869367)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    42 - Color.blue(0),
                                    293 - ExpandableListView.getPackedPositionGroup(0L),
                                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                                ) as Class<*>
                                val seed: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                buildMethodName(seed, seed.toShort(), seed, name)
                                method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(1430869367, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (th: Throwable) {
                            val cause = th.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw th
                        }
                        continue
                    }
                    // Mirrors the array: for length 4, index 0 takes decoded[3] and index 3 takes
                    // decoded[0].
                    reversed[state.index] = decoded[length - state.index - 1]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(1430869367)
                        if (method == null) {
                            val classSeed = View.MeasureSpec.makeMeasureSpec(0, 0) + 42
                            val classOffset = 293 - (ViewConfiguration.getLongPressTimeout() shr 16)
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val cls = ReflectionCache.loadClass(
                                classSeed,
                                classOffset,
                                (elapsedRealtime.compareTo(0L) - 1).toChar()
                            ) as Class<*>
                            val seed: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            buildMethodName(seed, seed.toShort(), seed, name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (th: Throwable) {
                        val cause = th.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw th
                    }
                }
                // Rotation happens before mirroring, so with length 5 and rotation 2, "abcde" ends
                // as "baedc".
                decoded = reversed
            }
            out[0] = String(decoded)
        }

        /**
         * Builds a reflective method name from methodNameBytes and stores it in out[0].
         */
        private fun buildMethodName(seed: Byte, offset: Short, lengthSeed: Byte, out: Array<Any?>) {
            val bytes = methodNameBytes
            // Number of bytes in the produced name; lengthSeed 0 gives 1.
            val size = 1 - lengthSeed * 4
            var value = seed * 2 + 121
            var position = 4 - offset * 3
            val result = ByteArray(size)
            var index = 0
            if (bytes == null) {
                value = -value + position
                position++
            }
            // Each pass writes value as the next byte and stops once size bytes are written;
            // otherwise it subtracts the byte at position in methodNameBytes from value. With size
            // 1 it returns after the first byte without reading methodNameBytes.
            while (true) {
                val next = index + 1
                result[index] = value.toByte()
                if (next == size) {
                    // ISO_8859_1 maps each byte to one char with the same code, so the name has
                    // exactly size chars.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                value = -bytes!![position] + value
                position++
                index = next
            }
        }
    }

    /**
     * Builds and sends the status request for one token reference, suspending until
     * dataProvider.execute returns; every decoded string is interned before it is used as a key or
     * argument.
     */
    suspend fun fetchTokenStatus(tokenPanUniqueReference: String, appId: String): ApiResponse<TokenStatusCheckPipsResponse> {
        // The same path goes into createHttpRequest and, appended to baseUrl, into the Endpoint.
        val path = "" + environmentConfig.externalAppId + ""
        // Insertion-ordered map holding appId under a decoded key; it is passed to execute as the
        // third argument.
        val hashMap = LinkedHashMap<String, String>()
        val maxVolume = AudioTrack.getMaxVolume()
        // Each decodeString call below takes its base, length and rotation from arithmetic on
        // platform call results, and all four pass reverse = true.
        val appIdKeyBase = 286 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
        val complexToFloat = TypedValue.complexToFloat(0)
        val appIdKeyLength = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 11
        val appIdKeyRotation = 5 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
        val appIdKey = arrayOfNulls<Any>(1)
        decodeString(appIdKeyBase, appIdKeyLength, appIdKeyRotation, true, "", appIdKey)
        hashMap[(appIdKey[0] as String).intern()] = appId
        // clientId from CryptoClientRegistry is passed to createHttpRequest as the named clientId
        // argument.
        val clientId: String = CryptoClientRegistry.clientId
        val methodBase = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 257
        val methodLength = (ViewConfiguration.getTouchSlop() shr 8) + 3
        val methodRotation = TextUtils.getTrimmedLength("") + 3
        val methodName = arrayOfNulls<Any>(1)
        decodeString(methodBase, methodLength, methodRotation, true, "", methodName)
        val requestBuilder = createHttpRequest((methodName[0] as String).intern(), path, clientId = clientId).newBuilder()
        val headerBase = View.resolveSizeAndState(0, 0, 0) + 285
        val headerLength = TextUtils.getOffsetBefore("", 0) + 9
        val headerRotation = Color.alpha(0) + 2
        val headerKey = arrayOfNulls<Any>(1)
        decodeString(headerBase, headerLength, headerRotation, true, "", headerKey)
        // tokenPanUniqueReference is sent twice: as a header value here and through add below.
        requestBuilder.addHeader((headerKey[0] as String).intern(), tokenPanUniqueReference)
        val queryBase = 284 - Process.getGidForName("")
        val queryLength = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 9
        val queryVolume = AudioTrack.getMaxVolume()
        val queryRotation = (if (queryVolume > 0.0f) 1 else if (queryVolume == 0.0f) 0 else -1) + 1
        val queryKey = arrayOfNulls<Any>(1)
        decodeString(queryBase, queryLength, queryRotation, true, "", queryKey)
        requestBuilder.add((queryKey[0] as String).intern(), tokenPanUniqueReference)
        // PipsResponseType().type carries the full generic type, so the parser can build
        // TokenStatusCheckPipsResponse from the reply.
        val result = dataProvider.execute<TokenStatusCheckPipsResponse>(Endpoint(environmentConfig.baseUrl + path), requestBuilder.build(), hashMap, PipsResponseType().type)
        // requestParitySeed is only read in this class and stays 0, so parity is 97, which is odd:
        // requestParity becomes 97, the throw is skipped and result is returned. The request has
        // already run by this point.
        val parity = requestParitySeed + 97
        requestParity = parity % 128
        if (parity % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /* Gson type token for TokenStatusCheckPipsResponse. */
    class PipsResponseType : TypeToken<TokenStatusCheckPipsResponse>()
}
