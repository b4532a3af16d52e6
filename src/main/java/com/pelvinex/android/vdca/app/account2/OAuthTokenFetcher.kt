/*
 * Obtains OAuth tokens for a user, either from an authorization code or from username, password
 * and device id. It builds a request object, serializes it to JSON and sends it through the
 * inherited dataProvider's executeDelete, which parses the response as UserAuthenticatedDetails
 * via AuthTokenType. Both public entry points go through postTokenRequest, which gets one request
 * argument from decodeString. decodeString transforms text in pairs over 16 rounds, and its core
 * steps run through methods looked up by reflection and cached in ReflectionCache.methodCache. All
 * counters and key fields live in the companion, so every instance shares them and each call's
 * branches depend on the calls made before it.
 */
package com.pelvinex.android.vdca.app.account2

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.auth3.AuthorizationCodeRequest
import com.pelvinex.android.vdca.app.auth3.CredentialsRequest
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
 * Open, so subclasses can override fetchTokenByPassword; environmentConfig and dataProvider used
 * below are not declared here and come from RequestHeaders, which receives both constructor
 * arguments.
 */
open class OAuthTokenFetcher(config: EnvironmentConfiguration, httpConfig: HttpConfiguration) :
        RequestHeaders(config, httpConfig) {

    companion object {
        /**
         * Delta table read by decodeBytes; initKeys replaces it while the companion is
         * initialized.
         */
        @JvmStatic
        var keyBytes: ByteArray? = null
        /**
         * Its two low bits feed the name arguments of the cipher lookup in decodeString: with 61
         * from initKeys, 61 and 3 is 1, so nameStart is 1 and nameShift is 0.
         */
        @JvmStatic
        var keyOffset: Int = 0

        /**
         * Companion members initialize in textual order, so this runs after the keyBytes and
         * keyOffset initializers and the values set by initKeys are the ones kept; the counters
         * and keyChar fields below are set afterwards and are not touched here.
         */
        init {
            keyOffset = 0
            initKeys()
        }

        // Counters mixed into the control flow of the decoders.
        private var decodeIndexA = 0

        /**
         * Each decoder step adds a fixed constant to one counter and stores the sum mod 128 in the
         * other, so both stay within 0..127; decodeString tests the parity of one such sum.
         */
        private var decodeIndexB = 1

        // Counters mixed into the control flow of the request methods.
        private var tokenIndexA = 0

        /**
         * The request methods update tokenIndexA and tokenIndexB the same way, and because they
         * are companion state their values at any call depend on all earlier calls on any
         * instance.
         */
        private var tokenIndexB = 1

        /**
         * keyCharC and keyCharA are folded into the round mix in decodeString, while keyCharD and
         * keyCharB are passed as the fourth argument of the cached cipher method.
         */
        private var keyCharB = 0x251a.toChar()

        private var keyCharC = 0xde5f.toChar()

        private var keyCharD = 0xf9a4.toChar()

        private var keyCharA = 0xddc1.toChar()

        private fun initKeys() {
            keyBytes = byteArrayOf()
            keyOffset = 61
        }

        /**
         * Decodes [encoded] two chars at a time through the cached cipher method and stores the
         * first [len] decoded chars in out[0].
         */
        private fun decodeString(encoded: String?, len: Int, out: Array<Any?>) {
            // A null encoded flows through as null and then fails the non-null CharArray cast
            // below, so callers must pass a string.
            val source: Any?
            if (encoded == null) {
                source = encoded
            } else {
                // With decodeIndexA at its initial 0 the sum is 63, which is odd, so the branch
                // below is skipped and the char array becomes the source.
                val counter = decodeIndexA + 63
                decodeIndexB = counter % 128
                if (counter % 2 == 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                source = encoded.toCharArray()
                val next = decodeIndexB + 11
                decodeIndexA = next % 128
            }
            val str = source as CharArray
            val decodeState = DecodeState()
            // Output buffer the same size as the input; each pair is written back at its own two
            // positions, so the input length must be even or reading position + 1 runs past the
            // end.
            val cArr = CharArray(str.size)
            decodeState.position = 0
            val cArr2 = CharArray(2)
            // The loop body never moves position itself; it relies on the reflective call that
            // receives decodeState after the rounds.
            while (decodeState.position < str.size) {
                val counter = decodeIndexA + 87
                decodeIndexB = counter % 128
                cArr2[0] = str[decodeState.position]
                cArr2[1] = str[decodeState.position + 1]
                // The round key restarts at 58224 for every pair and drops by 40503 per round in
                // Int arithmetic, so it runs 58224, 17721, -22782 and so on.
                var roundKey = 58224
                var round = 0
                while (true) {
                    // After 16 rounds the transformed pair is stored and the cached state method
                    // is invoked; that call is the only step here that can change
                    // decodeState.position, so the outer loop ends only through it.
                    if (round >= 16) {
                        cArr[decodeState.position] = cArr2[0]
                        cArr[decodeState.position + 1] = cArr2[1]
                        try {
                            val args = arrayOf<Any?>(decodeState, decodeState)
                            // The method is resolved once per integer key and then reused from the
                            // cache; TokenFetcher uses the same key in the same cache, so both
                            // classes must resolve it to the same method.
                            var method = ReflectionCache.methodCache.get(665901706)
                            if (method == null) {
                                // resolveOpacity(0, 0) and getDefaultSize(0, 0) both return 0, so
                                // the first and third arguments are 35 and char 17037, as in the
                                // other lookups under this key.
                                val stateClass = ReflectionCache.loadClass(
                                        35 - Drawable.resolveOpacity(0, 0),
                                        1499 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                        (17037 - View.getDefaultSize(0, 0)).toChar()
                                ) as Class<*>
                                val nameStart: Byte = 0
                                val nameShift: Byte = nameStart
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeBytes(nameStart.toShort(), nameShift.toShort(), nameShift.toInt(), nameOut)
                                // The decoded name must match a public static method taking two
                                // Object parameters, since it is invoked with a null receiver.
                                method = stateClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(665901706, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            // invoke wraps exceptions thrown by the target in
                            // InvocationTargetException; rethrowing the cause surfaces the
                            // original exception, and a Throwable without a cause is rethrown as
                            // is.
                            throw e.cause ?: e
                        }
                        break
                    }
                    val charC3 = cArr2[1]
                    val charC4 = cArr2[0]
                    // Computes (left + roundKey) xor ((left shl 4) + k), where k is keyCharC xor
                    // the Long constant with toInt followed by toChar keeping only its low 16
                    // bits.
                    val int1 = (charC4.code + roundKey) xor
                            ((charC4.code shl 4) + (keyCharC.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val intC3 = charC4.code ushr 5
                    val objArrC3 = keyCharD
                    val charValue: Char
                    try {
                        // Argument order matters: the right char, the mixed value, the left char
                        // shifted right by 5, and keyCharD; the result replaces the right char.
                        val args = arrayOfNulls<Any>(4)
                        args[3] = objArrC3.code
                        args[2] = intC3
                        args[1] = int1
                        args[0] = charC3.code
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            // TextUtils.indexOf on an empty string returns -1 and
                            // getOffsetAfter("", 0) returns 0, so the first and third arguments
                            // come out as 35 and char 17037.
                            val cipherClass = ReflectionCache.loadClass(
                                    TextUtils.indexOf("", '0') + 36,
                                    1499 - (android.os.Process.myTid() shr 22),
                                    (TextUtils.getOffsetAfter("", 0) + 17037).toChar()
                            ) as Class<*>
                            // With keyOffset 61 the two low bits give 1, so decodeBytes receives
                            // start 1, shift 0 and count 0.
                            val nameStart = (keyOffset and 3).toByte()
                            val nameShift = (nameStart - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(nameStart.toShort(), nameShift.toShort(), nameShift.toInt(), nameOut)
                            method = cipherClass.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        // The cipher method must return a Char; any other boxed type fails this
                        // cast.
                        charValue = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    cArr2[1] = charValue
                    val charC5 = cArr2[0]
                    // Second half of the round: the new right char is mixed the same way with
                    // keyCharA, and the method result, fed the old left char and keyCharB,
                    // replaces the left char, so each round updates both halves in turn.
                    val int3 = (charValue.code + roundKey) xor
                            ((charValue.code shl 4) + (keyCharA.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val intC6 = charValue.code ushr 5
                    val objArrC5 = keyCharB
                    val charValue1: Char
                    try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = objArrC5.code
                        args[2] = intC6
                        args[1] = int3
                        args[0] = charC5.code
                        var method = ReflectionCache.methodCache.get(430886635)
                        if (method == null) {
                            // getDoubleTapTimeout() is 300, so shifting it right by 16 gives 0,
                            // and getPackedPositionChild(0L) returns -1 for a group position, so
                            // this lookup also uses 35, 1499 and char 17037.
                            val cipherClass = ReflectionCache.loadClass(
                                    35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                    1498 - ExpandableListView.getPackedPositionChild(0L),
                                    (Drawable.resolveOpacity(0, 0) + 17037).toChar()
                            ) as Class<*>
                            val nameStart = (keyOffset and 3).toByte()
                            val nameShift = (nameStart - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(nameStart.toShort(), nameShift.toShort(), nameShift.toInt(), nameOut)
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
                    // Only the round key changes between rounds.
                    roundKey -= 40503
                    round++
                }
            }
            // len must not exceed the input length, or String construction throws; decoded chars
            // past len are dropped.
            out[0] = String(cArr, 0, len)
        }

        /** Builds a string from [keyBytes], one byte per char, starting at [start]. */
        private fun decodeBytes(start: Short, shift: Short, count: Int, out: Array<Any?>) {
            // index starts at 3 - shift*4 and is incremented before each read, so with shift 0 the
            // first table byte read is keyBytes[4].
            var index = 3 - shift * 4
            // length is count*3 + 1, so at least one byte is always written, and count 0 yields a
            // one-char string without reading keyBytes.
            val length = count * 3 + 1
            // The first output byte is start + 103, and each later byte is the previous value
            // minus the next table byte, with toByte keeping the low 8 bits.
            var value = start + 103
            val source = keyBytes
            val bytes = ByteArray(length)
            var written: Int
            // With null keyBytes the starting value is lowered by index before the first byte is
            // written.
            if (source == null) {
                value += -index
                written = 0
            } else {
                written = 0
            }
            while (true) {
                index++
                val next = written + 1
                bytes[written] = value.toByte()
                if (next == length) {
                    // Masking with 0xff maps negative bytes to chars 128..255 instead of
                    // sign-extending them.
                    out[0] = String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                value += -source!![index]
                written = next
            }
        }
    }

    /**
     * Requests an OAuth token with a service provided authorization code.
     *
     * @param authenticationPasscode Service provided code
     */
    suspend fun fetchTokenByCode(
            authenticationPasscode: String
    ): ApiResponse<UserAuthenticatedDetails> {
        // Trace from fresh counters: tokenIndexA becomes 70, buildCodeRequest sees tokenIndexB 1
        // and sets tokenIndexA to 42, postTokenRequest sets tokenIndexB to 89, and the final step
        // stores 168 mod 128, which is 40.
        val counter = tokenIndexB + 69
        tokenIndexA = counter % 128
        // The code request is built as an argument before postTokenRequest's body runs, so its
        // counter update happens first.
        val result = postTokenRequest(
                authUrl = "" + environmentConfig.apiAuthPath + "/oauth2/token/authorized/code",
                authRequest = buildCodeRequest(authenticationPasscode)
        )
        val next = tokenIndexB + 79
        tokenIndexA = next % 128
        return result
    }

    /**
     * Requests an OAuth token with an e-mail user name and a password.
     */
    open suspend fun fetchTokenByPassword(
            username: String,
            password: String,
            deviceId: String
    ): ApiResponse<UserAuthenticatedDetails> {
        // From fresh counters tokenIndexB becomes 121 and passwordCounter is 130, which is even,
        // so the branch below is skipped and tokenIndexA is 2.
        val counter = tokenIndexA + 121
        tokenIndexB = counter % 128
        val passwordCounter = tokenIndexB + 9
        tokenIndexA = passwordCounter % 128
        if (passwordCounter % 2 != 0) {
            postTokenRequest(
                    "" + environmentConfig.apiAuthPath + "/oauth2/token/authorized/password",
                    buildCredentialsRequest(username, password, deviceId)
            )
            throw NullPointerException()
        }
        // buildCredentialsRequest then sees tokenIndexA 2 and gets 51, which is odd, so it returns
        // its request.
        val result = postTokenRequest(
                "" + environmentConfig.apiAuthPath + "/oauth2/token/authorized/password",
                buildCredentialsRequest(username, password, deviceId)
        )
        // Both updates below write tokenIndexA, so only the value from tokenIndexB + 41 remains.
        val passwordNext = tokenIndexB + 23
        tokenIndexA = passwordNext % 128
        val next = tokenIndexB + 41
        tokenIndexA = next % 128
        return result
    }

    private suspend fun postTokenRequest(
            authUrl: String,
            authRequest: Any
    ): ApiResponse<UserAuthenticatedDetails> {
        // baseUrl, contextPath and the auth URL go to StringDecoder.decodeStrings, and its result
        // becomes executeDelete's first argument; authUrl itself also goes to createHttpRequest.
        val urls = StringDecoder.decodeStrings(environmentConfig.baseUrl, environmentConfig.contextPath, authUrl)

        // The request object is wrapped by RequestFactory.toRequestPayload with this fetcher,
        // serialized by JsonHelper and held in Content, whose body goes to createHttpRequest while
        // Content itself goes to executeDelete.
        val content = Content(JsonHelper.toJson(RequestFactory.toRequestPayload(this, authRequest)))
        val provider = dataProvider
        // normalizeMetaState(0) is 0, so the decoded argument has length 4; interning lets
        // repeated calls share one instance.
        val methodLength = KeyEvent.normalizeMetaState(0) + 4
        val methodOut = arrayOfNulls<Any>(1)
        decodeString("", methodLength, methodOut)
        val request = RequestFactory.createHttpRequest(
                this,
                (methodOut[0] as String).intern(),
                authUrl,
                body = content.body
        )
        // AuthTokenType().type supplies the Type used to parse the response into
        // UserAuthenticatedDetails.
        val result = provider.executeDelete<UserAuthenticatedDetails>(
                urls,
                request,
                content,
                AuthTokenType().type
        )
        // This runs only after executeDelete returns, so the counter changes after the network
        // step.
        val counter = tokenIndexA + 47
        tokenIndexB = counter % 128
        return result
    }

    private fun buildCodeRequest(
            authenticationPasscode: String
    ): AuthorizationCodeRequest {
        // RequestFactory.createClientInfo is called before the parity check, so it runs on every
        // path.
        val request = AuthorizationCodeRequest(
                code = authenticationPasscode,
                softwareStatementClaimset = RequestFactory.createClientInfo(this)
        )
        // The outcome depends on tokenIndexB as left by earlier calls; for example, 1 gives 42,
        // which is even, so the request is returned.
        val counter = tokenIndexB + 41
        tokenIndexA = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return request
    }

    private fun buildCredentialsRequest(
            username: String,
            password: String,
            deviceId: String
    ): CredentialsRequest {
        // The login type is fixed to EMAIL, and deviceId reaches buildApiRequest as groupId, with
        // this fetcher passed as RequestHeaders.
        val request = CredentialsRequest(
                userAccountId = username,
                password = password,
                emailIndex = CredentialsRequest.LoginType.EMAIL,
                requestHeaders = RequestFactory.buildApiRequest(
                        config = this as RequestHeaders,
                        groupId = deviceId
                )
        )
        // Here an odd sum returns the request, the opposite parity from buildCodeRequest;
        // tokenIndexA 2 gives 51.
        val counter = tokenIndexA + 49
        tokenIndexB = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        return request
    }
}
