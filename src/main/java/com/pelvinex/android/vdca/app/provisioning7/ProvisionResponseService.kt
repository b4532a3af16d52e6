/*
 * Fetches a ProvisionResponse for one relationship reference over HTTP and returns the parsed
 * ApiResponse. requestProvisionResponse builds the path, decodes a request method, a header name
 * and a parameter name, attaches the access token under both names, and hands the request to
 * dataProvider. The decode routine runs 16 rounds over char pairs. Its round function and its
 * index step are methods looked up reflectively, with names built by methodName, and stored in
 * ReflectionCache.methodCache under fixed integer keys, so each key is resolved once and then
 * reused.
 */
package com.pelvinex.android.vdca.app.provisioning7

import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.cipher.CharPairState
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionResponse
import java.lang.reflect.Method

/**
 * Both dependencies default to the shared SdkConfig instances. environmentConfig and dataProvider,
 * used below, are not declared here, so they come from RequestHeaders.
 */
internal class ProvisionResponseService internal constructor(env: EnvironmentConfiguration = SdkConfig.client, http: HttpConfiguration = SdkConfig.session) : RequestHeaders(env, http) {

    suspend fun requestProvisionResponse(accessToken: String, relationshipsReference: String): ApiResponse<ProvisionResponse> {
        // This is only the relative path. The full URL at the execute call prefixes
        // environmentConfig.baseUrl to it.
        val endPointUrl = "" + environmentConfig.externalAppId + "" + relationshipsReference
        val clientId = CryptoClientRegistry.clientId
        // The length argument is 3 minus MeasureSpec.getMode(0). Masking 0 yields mode 0, so three
        // decoded chars are returned.
        val requestMethod = decode("", 3 - View.MeasureSpec.getMode(0))
        // createHttpRequest receives this service, the method, the relative path, two nulls and
        // the registry's clientId. newBuilder turns the result into a builder so the token can be
        // attached below.
        val okHttpClientRequestBuilder = RequestFactory.createHttpRequest(this, requestMethod.intern(), endPointUrl, null, null, clientId).newBuilder()
        val headerName = decode("", (ViewConfiguration.getWindowTouchSlop() shr 8) + 9)
        // The same access token goes in both as a header here and via add on the next lines, each
        // under its own decoded name.
        okHttpClientRequestBuilder.addHeader(headerName.intern(), accessToken)
        val parameterName = decode("", 8 - TextUtils.lastIndexOf("", '0', 0, 0))
        okHttpClientRequestBuilder.add(parameterName.intern(), accessToken)
        // The type token supplies the reified generic type, so the body is parsed into
        // ProvisionResponse rather than an erased type.
        return dataProvider.execute(Endpoint(environmentConfig.baseUrl + endPointUrl), okHttpClientRequestBuilder.build(), ProvisionResponseTypeToken().getType())
    }

    companion object {
        @JvmField
        val nameData: ByteArray = byteArrayOf()

        @JvmField
        val nameDataTag: Int = 108

        /**
         * The two MIX keys are combined with a 64-bit constant at the mix steps. The two ROUND
         * keys go straight to the reflective transform.
         */
        private const val SECOND_ROUND_KEY = '\u5ef0'
        private const val FIRST_MIX_KEY = '\u55b3'
        private const val FIRST_ROUND_KEY = '\u60c4'
        private const val SECOND_MIX_KEY = '\u923a'

        // Decodes char pairs over 16 rounds, each half passed through a reflectively loaded transform.
        private fun decode(encoded: String, length: Int): String {
            // Pairs are read at index and index + 1, so the encoded text must have an even length.
            // Otherwise the second read runs past the array.
            val source = encoded.toCharArray()
            // The index lives in the CharPairState, not a local, because only the reflective
            // advance method moves it. Without that call the outer loop would never end.
            val state = CharPairState()
            val decoded = CharArray(source.size)
            state.index = 0
            val pair = CharArray(2)
            while (state.index < source.size) {
                pair[0] = source[state.index]
                pair[1] = source[state.index + 1]
                // sum starts at 58224 and drops by 40503 per round in Int arithmetic. For example,
                // it is 17721 after round 0 and -22782 after round 1.
                var sum = 58224
                var round = 0
                while (true) {
                    // After the 16th round the finished pair is written back at the same
                    // positions. The state is then advanced before leaving the round loop.
                    if (round >= 16) {
                        decoded[state.index] = pair[0]
                        decoded[state.index + 1] = pair[1]
                        // Advances the state's index
                        try {
                            // The cache is keyed by a fixed int, so the class lookup and getMethod
                            // run only when the entry is missing.
                            var advance = ReflectionCache.methodCache[665901706]
                            if (advance == null) {
                                val minVolume = AudioTrack.getMinVolume()
                                val owner = ReflectionCache.resolveClass(
                                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                                    1499 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                    (((android.os.Process.getThreadPriority(0) + 20) shr 6) + 17037).toChar()
                                ) as Class<*>
                                // This finds a public method taking two Object parameters. It is
                                // invoked with a null receiver, so it must be static, and it
                                // receives the state as both arguments.
                                advance = owner.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                                ReflectionCache.methodCache[665901706] = advance
                            }
                            (advance as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            // Reflection wraps failures from the target in
                            // InvocationTargetException. Rethrowing its cause surfaces the
                            // original exception, and e itself is rethrown when there is no cause.
                            throw e.cause ?: e
                        }
                        break
                    }
                    val right = pair[1]
                    val left = pair[0]
                    // The XOR with a Long is truncated to Int, then to Char, so only its low 16
                    // bits enter the mix.
                    val leftMix = (left.code + sum) xor ((left.code shl 4) + (FIRST_MIX_KEY.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    // The right half is replaced first, using the old left half.
                    val newRight = try {
                        var transform = ReflectionCache.methodCache[430886635]
                        if (transform == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val owner = ReflectionCache.resolveClass(
                                KeyEvent.keyCodeFromString("") + 35,
                                1498 - TextUtils.lastIndexOf("", '0', 0),
                                ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 17036).toChar()
                            ) as Class<*>
                            transform = owner.getMethod(methodName(0, 0, 1), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[430886635] = transform
                        }
                        (transform as Method).invoke(null, right.code, leftMix, leftShift, FIRST_ROUND_KEY.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The new right is stored before rightMix is computed, because the left half's
                    // update must see it.
                    pair[1] = newRight
                    val currentLeft = pair[0]
                    val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) + (SECOND_MIX_KEY.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val newLeft = try {
                        // This uses the same cache key as the first half, so a method stored there
                        // earlier in the round is reused here.
                        var transform = ReflectionCache.methodCache[430886635]
                        if (transform == null) {
                            val owner = ReflectionCache.resolveClass(
                                34 - TextUtils.indexOf("", '0'),
                                KeyEvent.getModifierMetaStateMask().toByte() + 1500,
                                (17037 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                            ) as Class<*>
                            transform = owner.getMethod(methodName(0, 0, 1), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[430886635] = transform
                        }
                        (transform as Method).invoke(null, currentLeft.code, rightMix, rightShift, SECOND_ROUND_KEY.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = newLeft
                    sum -= 40503
                    round++
                }
            }
            // Only the first length chars are kept. length must not exceed the encoded size, or
            // the String constructor throws.
            return String(decoded, 0, length)
        }

        // Builds a method name from nameData as running byte sums.
        private fun methodName(indexSeed: Short, lengthSeed: Int, valueSeed: Int): String {
            // The start index is 4 minus 3 × indexSeed, and the length is 1 minus 2 × lengthSeed.
            // Each later byte is the previous value plus the next nameData byte, kept to its low 8
            // bits by toByte.
            var index = 4 - indexSeed * 3
            val data = nameData
            var value = valueSeed + 103
            val length = 1 - lengthSeed * 2
            val name = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                name[position] = value.toByte()
                // With all seeds 0, the length is 1. The name is the single byte 103 (or 104 when
                // valueSeed is 1), returned before nameData is read.
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name length equals the
                    // byte count.
                    return String(name, Charsets.ISO_8859_1)
                }
                value += data[index]
                index++
                position++
            }
        }
    }

}
