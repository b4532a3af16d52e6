/*
 * Requests account tokens for an account id, optionally scoped to a group id. It builds a
 * RefreshTokenRequest, serializes it to JSON and sends it through the inherited dataProvider's
 * executeDelete, which parses the response as UserAuthenticatedDetails via AccountTokenType.
 * fetchAuthorizedToken uses environmentConfig.apiAuthPath, while fetchTokenForGroup gets its path
 * from decodeString; both delegate to requestToken, which also draws two request fields and one
 * createHttpRequest argument from decodeString. The decoder uses the same round loop and the same
 * ReflectionCache keys as OAuthTokenFetcher. All counters live in the companion, so every instance
 * shares them and branch choices depend on earlier calls.
 */
package com.pelvinex.android.vdca.app.account2

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.auth3.RefreshTokenRequest
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.callback.StringDecoder
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2 as Content
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * environmentConfig and dataProvider used below are not declared here and come from
 * RequestHeaders, which receives both constructor arguments.
 */
class TokenFetcher(config: EnvironmentConfiguration, httpConfig: HttpConfiguration) :
        RequestHeaders(config, httpConfig) {

    companion object {
        /**
         * Delta table read by decodeBytes; initKeys replaces it when the companion is initialized.
         */
        @JvmStatic
        var keyBytes: ByteArray? = null
        @JvmStatic
        var keyOffset: Int = 0

        /**
         * Companion members initialize in textual order, so this runs after the keyBytes and
         * keyOffset initializers and the values from initKeys are kept.
         */
        init {
            initKeys()
        }

        // Counters mixed into the control flow of the decoders.
        private var decodeIndexA = 0

        /**
         * decodeString adds constants to one counter and stores the sum mod 128 in the other, so
         * both stay within 0..127.
         */
        private var decodeIndexB = 1

        // Counters mixed into the control flow of the request methods.
        private var tokenIndexA = 0

        /**
         * The request methods update tokenIndexA and tokenIndexB alternately; the parity of these
         * sums picks branches, so each call depends on every earlier call on any instance.
         */
        private var tokenIndexB = 1

        /**
         * keyCharB and keyCharD are folded into the round mix, while keyCharC and keyCharA go to
         * the cipher method as its fourth argument.
         */
        private var keyCharA = 0x340e.toChar()

        private var keyCharB = 0x3219.toChar()

        private var keyCharC = 0xf74f.toChar()

        private var keyCharD = 0x9bac.toChar()

        private fun initKeys() {
            keyBytes = byteArrayOf()
            keyOffset = 196
        }

        /**
         * Decodes [encoded] two chars at a time through the cached cipher method and stores the
         * first [len] decoded chars in out[0].
         */
        private fun decodeString(encoded: String?, len: Int, out: Array<Any?>) {
            // A null encoded fails the non-null CharArray cast, so callers must pass a string, and
            // its length must be even because each step reads a pair.
            val str: CharArray = (if (encoded != null) encoded.toCharArray() else encoded) as CharArray
            val decodeState = DecodeState()
            val cArr = CharArray(str.size)
            decodeState.position = 0
            val cArr2 = CharArray(2)
            while (decodeState.position < str.size) {
                // From a fresh decodeIndexA of 0 the sum is 121, which is odd, so the pair is
                // loaded in order and the rounds start at 0.
                val counter = decodeIndexA + 121
                decodeIndexB = counter % 128
                // The round key restarts at 58224 for every pair and falls by 40503 per round in
                // Int arithmetic: 58224, 17721, -22782 and so on.
                var roundKey = 58224
                var round: Int
                if (counter % 2 != 0) {
                    cArr2[0] = str[decodeState.position]
                    cArr2[1] = str[decodeState.position + 1]
                    round = 0
                } else {
                    cArr2[1] = str[decodeState.position]
                    cArr2[1] = str[decodeState.position shl 1]
                    round = 1
                }
                // Each round updates the right char from the left, then the left from the new
                // right, through the same cached four-int method.
                while (round < 16) {
                    val roundCounter = decodeIndexB + 59
                    decodeIndexA = roundCounter % 128
                    val charC3 = cArr2[1]
                    val charC4 = cArr2[0]
                    // Computes (left + roundKey) xor ((left shl 4) + k), where k is keyCharB xor
                    // the Long constant truncated to 16 bits by toInt followed by toChar.
                    val int1 = (charC4.code + roundKey) xor
                            ((charC4.code shl 4) + (keyCharB.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val intC3 = charC4.code ushr 5
                    val objArrC3 = keyCharC
                    val charValue: Char
                    try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = objArrC3.code
                        args[2] = intC3
                        args[1] = int1
                        args[0] = charC3.code
                        // OAuthTokenFetcher uses key 430886635 in the same ReflectionCache, so
                        // whichever class resolves it first supplies the Method both use.
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            // getTapTimeout() is 100, so shifting it right by 16 gives 0, and
                            // Color.argb(0, 0, 0, 0) is 0, so the arguments are 35, 1499 and char
                            // 17037, as in the other lookups for this key.
                            val cipherClass = ReflectionCache.loadClass(
                                    (ViewConfiguration.getTapTimeout() shr 16) + 35,
                                    1499 - Color.argb(0, 0, 0, 0),
                                    (17037 - Color.argb(0, 0, 0, 0)).toChar()
                            ) as Class<*>
                            val nameIndex: Byte = 0
                            val nameShift: Byte = nameIndex
                            val nameOut = arrayOfNulls<Any>(1)
                            // decodeBytes receives count 0, start 0 and seed 1, so it writes one
                            // char from the seed and reads no table byte.
                            decodeBytes(nameIndex.toInt(), nameShift.toShort(), (nameShift + 1).toByte(), nameOut)
                            method = cipherClass.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        // The cipher method must be static, since it is invoked with a null
                        // receiver, and must return a Char.
                        charValue = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // invoke wraps the target's exceptions in InvocationTargetException;
                        // rethrowing the cause surfaces the original, and a Throwable without a
                        // cause is rethrown as is.
                        throw e.cause ?: e
                    }
                    cArr2[1] = charValue
                    val charC5 = cArr2[0]
                    val int3 = (charValue.code + roundKey) xor
                            ((charValue.code shl 4) + (keyCharD.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val intC6 = charValue.code ushr 5
                    val objArrC6 = keyCharA
                    val charValue1: Char
                    try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = objArrC6.code
                        args[2] = intC6
                        args[1] = int3
                        args[0] = charC5.code
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            // lastIndexOf on an empty string is -1, Color.red(0) is 0, and
                            // complexToFraction(0, 0, 0) is 0.0, which makes the sign term 0, so
                            // the arguments again come out as 35, 1499 and char 17037.
                            val classIndex = 34 - TextUtils.lastIndexOf("", '0', 0)
                            val classOffset = 1499 - Color.red(0)
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val cipherClass = ReflectionCache.loadClass(
                                    classIndex,
                                    classOffset,
                                    ((if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 17037).toChar()
                            ) as Class<*>
                            val nameIndex: Byte = 0
                            val nameShift: Byte = nameIndex
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(nameIndex.toInt(), nameShift.toShort(), (nameShift + 1).toByte(), nameOut)
                            method = cipherClass.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        charValue1 = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    cArr2[0] = charValue1
                    roundKey -= 40503
                    round++
                }
                // The finished pair is written back at its own positions, then the cached state
                // method runs; it is the only step that can advance decodeState.position, so the
                // outer loop ends only through it.
                cArr[decodeState.position] = cArr2[0]
                cArr[decodeState.position + 1] = cArr2[1]
                try {
                    val args = arrayOf<Any?>(decodeState, decodeState)
                    var method = ReflectionCache.methodCache.get(665901706)
                    if (method == null) {
                        // AudioTrack.getMaxVolume() returns 1.0, so the sign term is 1 and the
                        // first argument is 35; Color.green(0) is 0, and getScrollDefaultDelay()
                        // is 100, which shifted right by 16 is 0.
                        val maxVolume = AudioTrack.getMaxVolume()
                        val stateClass = ReflectionCache.loadClass(
                                36 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                1499 - Color.green(0),
                                (17037 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar()
                        ) as Class<*>
                        val nameIndex: Byte = 0
                        val nameShift: Byte = nameIndex
                        val nameOut = arrayOfNulls<Any>(1)
                        // The seed here is nameShift itself, 0, while the cipher lookups pass 1,
                        // so this name starts from a different value.
                        decodeBytes(nameIndex.toInt(), nameShift.toShort(), nameShift, nameOut)
                        method = stateClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(665901706, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // This counter step comes after each pair and does not feed the output.
                val next = decodeIndexA + 105
                decodeIndexB = next % 128
            }
            // len must not exceed the input length, or String construction throws; decoded chars
            // beyond len are dropped.
            out[0] = String(cArr, 0, len)
        }

        /** Builds a string from [keyBytes], one byte per char, starting at [seed]. */
        private fun decodeBytes(count: Int, start: Short, seed: Byte, out: Array<Any?>) {
            // length is count*2 + 1, so at least one byte is written, and count 0 gives a one-char
            // string without reading keyBytes.
            val length = count * 2 + 1
            val source = keyBytes
            // Output starts at seed + 103, and each further byte subtracts the next table byte,
            // with toByte keeping the low 8 bits.
            var value = seed + 103
            // index starts at 4 - start*3 and is read before being incremented, so start 0 reads
            // keyBytes[4] first.
            var index = 4 - start * 3
            val bytes = ByteArray(length)
            var written: Int
            // With null keyBytes the starting value is lowered by index, and index advances by one
            // before the first write.
            if (source == null) {
                var nextIndex = index
                nextIndex++
                written = 0
                value = -index + value
                index = nextIndex
            } else {
                written = 0
            }
            while (true) {
                val next = written + 1
                bytes[written] = value.toByte()
                if (next == length) {
                    // Masking with 0xff maps negative bytes to chars 128..255 instead of
                    // sign-extending them.
                    out[0] = String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                val delta = source!![index]
                index++
                written = next
                value = -delta + value
            }
        }
    }

    /**
     * Requests an authorized token for an account using the API auth path.
     *
     * @param accountId User's unique identifier
     * @return ApiResponse containing the token details
     */
    suspend fun fetchAuthorizedToken(
            accountId: String
    ): ApiResponse<UserAuthenticatedDetails> {
        // From fresh counters the sum is 75, which is odd, so the branch is skipped; requestToken
        // then sees tokenIndexB 75, gets 134 (even) and sets tokenIndexA to 6, and the last step
        // stores 105 in tokenIndexB.
        val counter = tokenIndexA + 75
        tokenIndexB = counter % 128
        if (counter % 2 == 0) {
            requestToken(accountId, environmentConfig.apiAuthPath, null)
            throw NullPointerException()
        }
        // Passes null as groupId, which requestToken forwards to buildApiRequest.
        val result = requestToken(accountId, environmentConfig.apiAuthPath, null)
        val next = tokenIndexA + 99
        tokenIndexB = next % 128
        return result
    }

    /**
     * Requests an authorized token for an account within a given group.
     *
     * @param accountId User's unique identifier
     * @param groupId   Group's unique identifier
     * @return ApiResponse containing the token details
     */
    suspend fun fetchTokenForGroup(
            accountId: String,
            groupId: String
    ): ApiResponse<UserAuthenticatedDetails> {
        // From a fresh tokenIndexB of 1 the sum is 68, which is even, so the first branch runs;
        // the two branches differ only in the length given to decodeString.
        val counter = tokenIndexB + 67
        tokenIndexA = counter % 128
        val authPath: Any?
        if (counter % 2 == 0) {
            val length = android.os.Process.getGidForName("") + 16
            val pathOut = arrayOfNulls<Any>(1)
            decodeString("", length, pathOut)
            authPath = pathOut[0]
        } else {
            val length = android.os.Process.getGidForName("") + 54
            val pathOut = arrayOfNulls<Any>(1)
            decodeString("", length, pathOut)
            authPath = pathOut[0]
        }
        // The decoded path is interned and used in place of environmentConfig.apiAuthPath.
        val result = requestToken(accountId, (authPath as String).intern(), groupId)
        val next = tokenIndexA + 101
        tokenIndexB = next % 128
        return result
    }

    private suspend fun requestToken(
            accountId: String,
            apiAuthPath: String,
            groupId: String?
    ): ApiResponse<UserAuthenticatedDetails> {
        val url = "" + apiAuthPath + ""
        // getPackedPositionType(0L) is 0 for a group position, so this decoded field has length
        // 24; Color.alpha(0) is 0, so the next one has length 11, and the two become the first and
        // third RefreshTokenRequest arguments with accountId between them.
        val secretLength = ExpandableListView.getPackedPositionType(0L) + 24
        val secretOut = arrayOfNulls<Any>(1)
        decodeString("", secretLength, secretOut)
        val base64Secret = (secretOut[0] as String).intern()
        val keyLength = Color.alpha(0) + 11
        val keyOut = arrayOfNulls<Any>(1)
        decodeString("", keyLength, keyOut)
        val base64Key = (keyOut[0] as String).intern()

        val config = this

        // groupId, which may be null, is passed unchanged to buildApiRequest as part of the
        // request.
        val accountTokenRequest = RefreshTokenRequest(
                base64Secret,
                accountId,
                base64Key,
                requestHeaders = RequestFactory.buildApiRequest(config = config, groupId = groupId)
        )

        // The URL goes both to StringDecoder.decodeStrings, with baseUrl and contextPath, and to
        // createHttpRequest.
        val urls = StringDecoder.decodeStrings(
                config.environmentConfig.baseUrl,
                config.environmentConfig.contextPath,
                url
        )

        // The serialized JSON is held in Content; its body goes to createHttpRequest and Content
        // itself to executeDelete.
        val content = Content(JsonHelper.toJson(RequestFactory.toRequestPayload(config, accountTokenRequest)))

        val provider = config.dataProvider
        // TextUtils.indexOf("", '0') is -1, so this decoded argument has length 4, the same as in
        // OAuthTokenFetcher.
        val methodLength = TextUtils.indexOf("", '0') + 5
        val methodOut = arrayOfNulls<Any>(1)
        decodeString("", methodLength, methodOut)
        val request = RequestFactory.createHttpRequest(
                config,
                (methodOut[0] as String).intern(),
                url,
                body = content.body
        )
        // AccountTokenType().type supplies the Type used to parse the response into
        // UserAuthenticatedDetails.
        val result = provider.executeDelete<UserAuthenticatedDetails>(
                urls,
                request,
                content,
                AccountTokenType().type
        )
        // With tokenIndexB at 75 after fetchAuthorizedToken's first step the sum is 134, which is
        // even, so the result is returned; an odd sum takes the branch below.
        val counter = tokenIndexB + 59
        tokenIndexA = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }
}
