/*
 * Builds the value of an HTTP Authorization header that carries an HS256-signed JWS describing one
 * API request. SignedRequestBuilder collects the request fields through chained with-methods.
 * buildAuthorizationHeader then makes the JWS header and assembles RequestClaims: audience,
 * confirmation claim, authorization info, optional query parameters and body hash, method, path,
 * issuer and time claims. It signs them with the authenticityKey through MACSigner and puts the
 * scheme in front. The string constants in both companions come from decodeString and decodeText,
 * which step through their input with static methods resolved by reflection and kept in
 * ReflectionCache under numeric ids.
 */
package com.pelvinex.android.vdca.app.crypto3

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.nimbusds.jose.JOSEObjectType
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.MACSigner
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.jose2.DigestHelper
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.util.Calendar

/**
 * Resolves a method once through the shared reflection cache and invokes it statically,
 * rethrowing the cause of any failure.
 */
private fun invokeCached(id: Int, vararg args: Any?, lookup: () -> Method): Any? {
    // The method is looked up only when ReflectionCache has no entry for this id, and the result
    // is stored so later calls with the same id skip the lookup. Ids must therefore be unique per
    // target method across both decoders.
    try {
        var method = ReflectionCache.cache[id]
        if (method == null) {
            method = lookup()
            ReflectionCache.cache[id] = method
        }
        // The null receiver means the resolved method must be static. Callers cast the returned
        // Any? to the type they expect, such as Long, Char or Int.
        return (method as Method).invoke(null, *args)
    } catch (e: Throwable) {
        // Method.invoke wraps an exception thrown by the target in an exception whose cause is the
        // real error, so the cause is rethrown to surface it. A failure without a cause, such as
        // one raised by the lookup itself, is rethrown unchanged.
        throw e.cause ?: e
    }
}

/** Sign of [value] as -1, 0 or 1; NaN counts as -1. */
private fun signOf(value: Float): Int = if (value > 0f) 1 else if (value == 0f) 0 else -1

/**
 * Holds the same request fields as SignedRequestBuilder as nullable mutable properties. Its
 * companion supplies the decoded constants that the builder reads for the audience, JOSE type,
 * auth parameters and auth scheme.
 */
class SignedRequestHelper {

    /**
     * scheme - The scheme value
     */
    var scheme: String? = null

    /**
     * deviceSubjectId - Device subject identifier
     */
    var deviceSubjectId: String? = null

    /**
     * appInstanceId - A unique identifier of the application instance that is requested.
     */
    var appInstanceId: String? = null

    /**
     * requestMethod - The method used in API call (POST, GET, etc.)
     */
    var requestMethod: String? = null

    /**
     * requestUrl - The API call URL
     */
    var requestUrl: String? = null

    /**
     * requestQueryUrl - Query parameters used in the API call
     */
    var requestQueryUrl: String? = null

    /**
     * requestBody - API call request body
     */
    var requestBody: String? = null

    /**
     * accessToken - Access token passed to SDK.
     */
    var accessToken: String? = null

    /**
     * refreshToken - Refresh token passed to SDK.
     */
    var refreshToken: String? = null

    /**
     * authenticityKey - Value of the authenticity Token.
     */
    var authenticityKey: ByteArray? = null

    /**
     * Companion properties initialize in declaration order. methodNameBytes and decodeKey sit
     * above the constants so they are already set when decodeString runs during that
     * initialization.
     */
    companion object {

        /** Bytes from which a reflectively resolved method name is rebuilt. */
        private val methodNameBytes = byteArrayOf()

        /**
         * This key is combined with a second literal in decodeString, and the pair masks every
         * decoded value.
         */
        private val decodeKey: Long = -8647825022261063434L

        /**
         * Each constant is decoded once, when the companion initializes. Its key is a literal
         * shifted by a platform value, and intern() returns the canonical shared instance of the
         * result.
         */
        val SERVICE_PROVIDER_AUD: String =
                decodeString("", (ViewConfiguration.getScrollBarSize() shr 8) + 2467).intern()
        val CREDENTIAL_TYPE: String =
                decodeString("", 16183 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).intern()
        val AUTHENTICATED_MESSAGE: String =
                decodeString("", (ViewConfiguration.getEdgeSlop() shr 16) + 18947).intern()
        val SCHEME_POP: String =
                decodeString("", 12211 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).intern()
        /**
         * Color.blue(0) is 0, so this constant is decoded with key 39901.
         */
        val JOSE_AUTHENTICATED_MESSAGE: String =
                decodeString("", Color.blue(0) + 39901).intern()

        /** Decodes an encoded constant with the given key. */
        private fun decodeString(cipher: String, key: Int): String {
            // Decoding runs in two passes over the same DecodeState. The first pass turns each
            // input char into a masked Long, and the second narrows those Longs to chars. An empty
            // cipher skips both loops and yields an empty string.
            val chars = cipher.toCharArray()
            val state = DecodeState8()
            state.key = key
            val length = chars.size
            val decoded = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // The slot is captured before the call because state is passed to the invoked
                // method. This way the store goes to the char that was read, even if state.index
                // changes during the call.
                val position = state.index
                // The char code and the state go to the cached method, which returns a Long. The
                // lookup lambda runs only on the first miss for this id.
                val value = invokeCached(459106349, chars[state.index].code, state, state) {
                    val type = ReflectionCache.findClass(
                            35 - View.resolveSizeAndState(0, 0, 0),
                            1289 - Color.red(0),
                            (61007 - ExpandableListView.getPackedPositionType(0L)).toChar()) as Class<*>
                    type.getMethod(decodeMethodName(0, 0, 0),
                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                } as Long
                // The result is XOR-ed with decodeKey XOR-ed with a fixed literal. Both are
                // constants, so every character is masked by the same value.
                decoded[position] = value xor (decodeKey xor 0x8cdfb8acae1b65aL)
                // The loop never increments state.index itself, so this invoked method must
                // advance it or the loop would not end.
                invokeCached(1192222371, state, state) {
                    (ReflectionCache.findClass(
                            TextUtils.indexOf("", '0', 0, 0) + 36,
                            1887 - (ViewConfiguration.getScrollBarSize() shr 8),
                            TextUtils.indexOf("", "", 0).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                }
            }
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // toInt().toChar() keeps only the low 16 bits of each decoded Long as the UTF-16
                // code unit.
                result[state.index] = decoded[state.index].toInt().toChar()
                // This pass uses the same advancing method id as the first pass, so both loops
                // step through the indices the same way.
                invokeCached(1192222371, state, state) {
                    (ReflectionCache.findClass(
                            35 - (KeyEvent.getMaxKeyCode() shr 16),
                            1887 - KeyEvent.normalizeMetaState(0),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                }
            }
            return String(result)
        }

        /**
         * Each output byte after the first is the previous value minus the next byte of
         * methodNameBytes, read from offset*4+4, with length size*4+1. With the shown call (0, 0,
         * 0) the length is 1, so it returns a single character of code 114 and never reads
         * methodNameBytes.
         */
        private fun decodeMethodName(offset: Int, size: Int, seed: Int): String {
            var value = seed * 3 + 114
            val source = methodNameBytes
            val length = size * 4 + 1
            var position = offset * 4 + 4
            val out = ByteArray(length)
            var index = -1
            val last = length - 1
            while (true) {
                index++
                out[index] = value.toByte()
                if (index == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                value -= source[position]
                position++
            }
        }
    }

    /**
     * buildAuthorizationHeader reads scheme, appInstanceId, requestMethod and requestUrl. Those
     * lateinit properties must be set first, or Kotlin throws
     * UninitializedPropertyAccessException. refreshToken has no with-method here and can only be
     * set through its property.
     */
    class SignedRequestBuilder {

        /**
        [scheme] : The scheme supported in the environment.
         */
        lateinit var scheme: String

        /**
        [deviceSubjectId] : Device subject identifier.
         */
        lateinit var deviceSubjectId: String

        /**
        [appInstanceId] : A unique identifier of the application instance that is requested.
         */
        lateinit var appInstanceId: String

        /**
        [requestMethod] : The HTTP request method (GET,POST, etc.)supported in the API call.
         */
        lateinit var requestMethod: String

        /**
        [requestUrl] The API call URL
         */
        lateinit var requestUrl: String

        /**
        [requestQueryUrl] : This is applicable for the direct query parameters passing in HTTP request.
         */
        var requestQueryUrl: String? = null

        /**
        [requestBody] : This holds the API call request body.
         */
        var requestBody: String? = null

        /**
        [accessToken] : The access token is what is authorized to perform the requested actions on behalf of that user.
         */
        var accessToken: String? = null

        /**
        [refreshToken] : The refresh token is a credential used to obtain an access token.
         */
        var refreshToken: String? = null

        /**
        [authenticityKey] : Authenticity Token ByteArray.
         */
        var authenticityKey: ByteArray? = null

        /**
         * Each with-method returns this same builder through apply so calls can be chained.
         * Setting the same field twice keeps the last value.
         */
        fun withScheme(scheme: String) = apply {
            this.scheme = scheme
        }

        fun withDeviceSubjectId(deviceSubjectId: String) = apply {
            this.deviceSubjectId = deviceSubjectId
        }

        fun withAppInstanceId(appInstanceId: String) = apply {
            this.appInstanceId = appInstanceId
        }

        fun withRequestMethod(requestMethod: String) = apply {
            this.requestMethod = requestMethod
        }

        fun withRequestUrl(requestUrl: String) = apply {
            this.requestUrl = requestUrl
        }

        /**
         * A null or empty query adds no query-string parameters to the claims.
         */
        fun withRequestQueryUrl(requestQueryUrl: String?) = apply {
            this.requestQueryUrl = requestQueryUrl
        }

        /**
         * A null or empty body adds neither a body claim nor a body hash.
         */
        fun withRequestBody(requestBody: String?) = apply {
            this.requestBody = requestBody
        }

        fun withAccessToken(accessToken: String?) = apply {
            this.accessToken = accessToken
        }

        /**
         * This key becomes the HMAC secret. MACSigner rejects keys shorter than 256 bits for
         * HS256, so a shorter array fails when the signer is created.
         */
        fun withAuthenticityKey(authenticityKey: ByteArray) = apply {
            this.authenticityKey = authenticityKey
        }

        @Suppress("IllegalIdentifier")
        fun buildAuthorizationHeader(): String {
            // The steps run in this order: JWS header, claims, JWS object, key check, sign,
            // serialize. A missing authenticityKey is therefore detected only after the claims are
            // built and logged.
            val header = buildJwsHeader()
            HttpLogger.log("Header Set ::" + header)

            // The arguments map by position. appInstanceId fills the parameter named scheme, which
            // becomes iss, issKnd, sub and the confirmation scheme, and refreshToken fills
            // clientAuthId, which picks the token kind.
            val claim = buildClaims(
                    appInstanceId,
                    requestMethod,
                    requestUrl,
                    requestQueryUrl, requestBody, accessToken, refreshToken)

            HttpLogger.log("Claim Set built")

            // The payload is the string form of RequestClaims, so the signed content is whatever
            // its toString produces.
            val jwsObject = JWSObject(header, Payload(claim.toString()))
            val key = authenticityKey
                    ?: throw Exception(decodeText("", null, null, 127 - TextUtils.getTrimmedLength("")).intern())

            val signer = MACSigner(key)
            jwsObject.sign(signer)
            // serialize gives the compact form of three base64url parts joined by dots: header,
            // payload and HMAC.
            val serializedObject = jwsObject.serialize()
            HttpLogger.log("Serialized Object built")
            // For example, scheme "X" and serialized "h.p.s" give X
            // h.p.s;ct="AUTHENTICATED_MESSAGE". The ct text is this literal, not the decoded
            // constant of a similar name.
            val authorizationHeader = (scheme
                    + " " + serializedObject
                    + ";ct=\"AUTHENTICATED_MESSAGE\"")
            HttpLogger.log("Authorization header built")
            return authorizationHeader
        }

        private fun buildJwsHeader(): JWSHeader {

            // The header fixes the algorithm to HS256, takes its typ from the decoded
            // JOSE_AUTHENTICATED_MESSAGE and its kid from decodeText.
            // Gravity.getAbsoluteGravity(0, 0) is 0, so the offset is 127.
            return JWSHeader.Builder(JWSAlgorithm.HS256)
                    .type(JOSEObjectType(SignedRequestHelper.JOSE_AUTHENTICATED_MESSAGE))
                    .keyID(decodeText("", null, null, Gravity.getAbsoluteGravity(0, 0) + 127).intern())
                    .build()
        }

        private fun buildClaims(scheme: String?,
                                method: String?,
                                uri: String?,
                                queryString: String?,
                                body: String?,
                                token: String?, clientAuthId: String?): RequestClaims {
            // All time claims come from one Calendar reading, so they share a second. For 1000999
            // ms, iat is 1000, exp is 1059 and nbf is the string "1000". jti comes from a separate
            // millisecond clock read.
            val calendar = Calendar.getInstance()
            val builder = RequestClaims.Builder()
            builder.setAud(arrayOf(SignedRequestHelper.SERVICE_PROVIDER_AUD))
            builder.setConfirmationClaim(buildTokenType(scheme, token, clientAuthId))
            builder.setAuthorization(buildAuthInfo())
            val queryParams = parseQueryParams(queryString)
            if (queryParams != null) {
                builder.setQueryParams(queryParams)
            }
            if (body != null && !body.isEmpty()) {
                // Both the raw body and its digest from DigestHelper are placed in the claims.
                builder.setBody(body).setBodyHash(DigestHelper.digest(body))
            }
            builder.setMethod(method)
                .setPath(uri)
                .setIss(scheme)
                .setIssKnd(scheme)
                .setSub(scheme)
                .setIat(calendar.timeInMillis / 1000)
                .setExp(calendar.timeInMillis / 1000 + 59)
                .setNbf((calendar.timeInMillis / 1000).toString())
                .setJti(System.currentTimeMillis().toString())
            return builder.build()
        }


        private fun buildTokenType(scheme: String?, token: String?, clientAuthId: String?): ConfirmationClaim {
            val type:String
            // A non-null clientAuthId, which is the refreshToken, selects the lowercased string of
            // TokenKind.R. Otherwise the lowercased string of TokenKind.A is used, together with
            // the access token.
            if(clientAuthId != null){
                type = ConfirmationClaim.TokenKind.R.toString().lowercase()
            }
            else {
                type = ConfirmationClaim.TokenKind.A.toString().lowercase()
            }

            return ConfirmationClaim.Builder(scheme, type, token).build()

        }

        /**
         * The authorization info always holds the SCHEME_POP scheme and one name-value parameter
         * in the AUTH section that maps CREDENTIAL_TYPE to AUTHENTICATED_MESSAGE. It is logged
         * before being returned.
         */
        private fun buildAuthInfo(): AuthorizationInfo {
            val builder = AuthorizationInfo.Builder()
            builder.scheme = SignedRequestHelper.SCHEME_POP
            val authBuilder = AuthParams.Builder(AuthParams.Section.AUTH, AuthParams.Format.NAME_VALUE)
            authBuilder.addParam(SignedRequestHelper.CREDENTIAL_TYPE,
                    SignedRequestHelper.AUTHENTICATED_MESSAGE)
            builder.setAuthParams(authBuilder.build())
            val info = builder.build()
            HttpLogger.log("Auth info :" + info)
            return info
        }

        private fun parseQueryParams(query: String?): AuthParams? {
            if (query != null && !query.isEmpty()) {
                val builder = AuthParams.Builder(AuthParams.Section.QUERY_STRING, AuthParams.Format.NAME_VALUE)
                val pairDelimiter = decodeText("", null, null, TextUtils.indexOf("", "", 0) + 127).intern()
                // The decoded pair delimiter is compiled as a regular expression, so any regex
                // metacharacters in it take effect. Dropping trailing empty pieces matches the
                // behavior of Java's String.split.
                val split = query.split(Regex(pairDelimiter)).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (nameValue in split) {
                    // Each piece is split only at the first occurrence of the decoded name-value
                    // delimiter. A piece without that delimiter becomes a name with value "", and
                    // an empty middle piece becomes an empty name with an empty value.
                    val delimiterIndex = nameValue.indexOf(
                            decodeText("", null, null, 127 - (ViewConfiguration.getEdgeSlop() shr 16)).intern())
                    val name = if (delimiterIndex < 0) nameValue else nameValue.substring(0, delimiterIndex)
                    val value = if (delimiterIndex < 0) "" else nameValue.substring(delimiterIndex + 1)
                    builder.addParam(name, value)
                }
                val params = builder.build()
                HttpLogger.log("query Params :" + params)
                return params
            }
            return null
        }

        companion object {

            /** Bytes from which a reflectively resolved method name is rebuilt. */
            private val methodNameBytes = byteArrayOf()

            /**
             * This flag chooses the byte path in decodeText. When it is set, decodeText returns
             * from that path before the chars path is reached.
             */
            private val decodeFromBytes = true

            private val decodeFromChars = true

            /**
             * tableKey is passed to the cached method that produces the shift used by decodeText.
             */
            private val tableKey = 904479422

            /**
             * Every decodeText call translates each entry of this table through a cached method
             * into a new table; the translated table is not kept between calls.
             */
            private val charTable = charArrayOf()

            /**
             * Decodes an encoded text from [text] bytes, [chars] or [codes], in that order of preference,
             * through the shifted character table.
             */
            private fun decodeText(text: String?, codes: IntArray?, chars: String?, offset: Int): String {
                // Every path reads its input backwards, so the last input element becomes the
                // first output char. Each output char is the translated table entry at an index
                // built from the input and offset, minus shift. An empty input still builds the
                // table and the shift, then returns an empty string.
                val charValues = chars?.toCharArray()
                val bytes = text?.toByteArray(Charsets.ISO_8859_1)
                val state = DecodeState6()
                val table = CharArray(charTable.size)
                for (i in charTable.indices) {
                    table[i] = invokeCached(759987564, charTable[i].code) {
                        val type = ReflectionCache.findClass(
                                36 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                1570 - (KeyEvent.getMaxKeyCode() shr 16),
                                signOf(TypedValue.complexToFloat(0)).toChar()) as Class<*>
                        type.getMethod(decodeTableMethodName(0, -1, 0), Int::class.javaPrimitiveType)
                    } as Char
                }
                val shift = invokeCached(-395127224, tableKey) {
                    (ReflectionCache.findClass(
                            signOf(AudioTrack.getMinVolume()) + 34,
                            1783 - (KeyEvent.getMaxKeyCode() shr 16),
                            signOf(PointF.length(0f, 0f)).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType)
                } as Int
                // On this path text must be non-null, or !! throws NullPointerException. Every
                // shown caller passes a non-null string.
                if (decodeFromBytes) {
                    state.length = bytes!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // The table index is the signed byte value plus offset. The chars and
                        // codes paths subtract offset instead.
                        result[state.index] = (table[bytes[state.length - 1 - state.index] + offset].code - shift).toChar()
                        // As in decodeString, the loop relies on this invoked method to advance
                        // state.index.
                        invokeCached(864139522, state, state) {
                            (ReflectionCache.findClass(
                                    35 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                    Color.argb(0, 0, 0, 0) + 1852,
                                    (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                        }
                    }
                    return String(result)
                }
                if (decodeFromChars) {
                    state.length = charValues!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        result[state.index] =
                                (table[charValues[state.length - 1 - state.index].code - offset].code - shift).toChar()
                        invokeCached(864139522, state, state) {
                            (ReflectionCache.findClass(
                                    35 - KeyEvent.keyCodeFromString(""),
                                    1852 - Gravity.getAbsoluteGravity(0, 0),
                                    (signOf(AudioTrack.getMaxVolume()) - 1).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                        }
                    }
                    return String(result)
                }
                // This path is the only one that increments state.index directly instead of
                // calling a cached method.
                state.length = codes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = (table[codes[state.length - 1 - state.index] - offset].code - shift).toChar()
                    state.index++
                }
                return String(result)
            }

            /**
             * Each output byte after the first is the previous value plus the next byte of
             * methodNameBytes, read from start+5, with length 1 - size*2. With the shown call (0,
             * -1, 0) the length is 1, so it returns one character of code 71 and never reads
             * methodNameBytes.
             */
            private fun decodeTableMethodName(offset: Int, start: Int, size: Int): String {
                var value = offset * 4 + 71
                val source = methodNameBytes
                var position = start + 4
                val length = 1 - size * 2
                val out = ByteArray(length)
                val last = length - 1
                var index = 0
                while (true) {
                    out[index] = value.toByte()
                    position++
                    if (index == last) {
                        return String(out, Charsets.ISO_8859_1)
                    }
                    val next = source[position]
                    index++
                    value = next + value
                }
            }
        }

    }


}
