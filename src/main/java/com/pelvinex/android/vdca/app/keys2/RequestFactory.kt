/*
 * Builds signed header sets, encrypted request and response bodies, and software-statement
 * claimsets from a RequestHeaders' environmentConfig, with each crypto step going to the client
 * that CryptoClientRegistry returns for the config's cryptoClientId. The top-level extension
 * functions hold the logic, and the RequestFactory object exposes them as @JvmStatic entry points
 * under several alias names. buildHttpRequest and buildHttpRequestWithHeaders start from a copy of
 * defaultHeaders and add one signature header, whose name comes from decryptString at call time.
 * decryptString runs a 16-round block loop over int pairs, and its per-word and per-round helpers
 * are looked up by reflection, named through decodeName from encodedBytes, and cached in
 * ReflectionCache.methodCache.
 */
@file:JvmName("RequestFactoryKt")

package com.pelvinex.android.vdca.app.keys2

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel as ByteSource
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.crypto3.ProviderType
import com.pelvinex.android.vdca.app.crypto3.SoftwareStatementClaimset
import com.pelvinex.android.vdca.app.crypto3.TenancyContext
import com.pelvinex.android.vdca.app.crypto3.Ueba
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/** Convert a response carrying encrypted data into one carrying the expected model class. */
fun <T> castResult(response: ApiResponse<EncryptedDataModel>, type: Class<T>): ApiResponse<T> {
    // Only the Success branch touches the body: encryptedData is parsed by the registry's default
    // client into type. Error keeps just statusCode and requestType, and Failure keeps just
    // result.
    return when (response) {
        is ApiResponse.Success -> {
            val clientInfo: ApiResponse.Success<EncryptedDataModel> = response
            ApiResponse.Success(
                clientInfo.statusCode,
                clientInfo.requestType,
                CryptoClientRegistry.getClient().fromJson<T>(clientInfo.body.encryptedData, type)
            )
        }
        is ApiResponse.Error -> {
            val error = response
            ApiResponse.Error(error.statusCode, error.requestType)
        }
        is ApiResponse.Failure -> {
            ApiResponse.Failure(response.result)
        }
    }
}

/** Build the software statement claimset from the environment config. */
fun RequestHeaders.buildApiRequest(tenantId: String? = null): SoftwareStatementClaimset {
    val config = environmentConfig
    // The tenant slot is null when the caller passes no tenantId, as createClientInfo does, and
    // the external app id may also be null.
    val aCompanyName = TenancyContext(config.productCode, tenantId, config.getExternalAppIdOrNull())

    // The ueba list is null rather than empty when the DFP session is the default, otherwise it
    // has exactly one THREAT_METRIX entry carrying dfpSessionId.
    val thirdPartyData: List<Ueba>? =
        if (config.isDfpSessionDefault()) null
        else listOf(Ueba(ProviderType.THREAT_METRIX, config.dfpSessionId))

    return SoftwareStatementClaimset(config.softwareId, config.softwareVersion, tenancyContext = aCompanyName, ueba = thirdPartyData)
}

/** Encrypt a request body with the configured crypto client, wrapped for serialising. */
fun encryptRequest(headers: RequestHeaders, payload: Any): ByteSource {
    // describe turns the payload into the string that becomes the EncryptedDataModel, imported
    // here under the alias ByteSource.
    val json = CryptoClientRegistry.getClient(headers.environmentConfig.cryptoClientId).describe(payload)
    return ByteSource(json)
}

/** Sign the given values with the configured crypto client. */
fun RequestHeaders.signPayload(
    url: String,
    method: String,
    accessToken: String? = null,
    body: String? = null,
    appInstanceId: String? = null
): String {
    // txnId holds the cryptoClientId, and it picks which registered client signs.
    val txnId = environmentConfig.cryptoClientId
    return CryptoClientRegistry.getClient(txnId).buildMessage(url, method, accessToken, body, appInstanceId)
}

/** Build signed HTTP request with signature header. */
fun RequestHeaders.buildHttpRequest(
    method: String,
    path: String,
    accessToken: String? = null,
    body: String? = null,
    appInstanceId: String? = null
): ApiRequest {
    // The builder starts from defaultHeaders, so every default header is kept and the signature
    // header is added on top.
    val logLevel = defaultHeaders.newBuilder()
    val args2 = arrayOfNulls<Any>(1)
    // The header name is written into args2[0]. compareTo against -1 returns 1 for any
    // non-negative thread time, so the requested length is 13.
    decryptString(intArrayOf(), SystemClock.currentThreadTimeMillis().compareTo(-1L) + 12, args2)
    val sigHeader = args2[0] as String

    val sigValue = signPayload(path, method, accessToken, body, appInstanceId)
    // The signature covers path, method, accessToken, body and appInstanceId in that order, as
    // signPayload passes them to buildMessage.
    return logLevel.add(sigHeader.intern(), sigValue).build()
}

/** Build HTTP request with custom headers from environment config. */
fun RequestHeaders.buildHttpRequestWithHeaders(
    resource: String,
    query: String,
    body: String = "",
    extra: String? = null,
    tag: String? = null
): ApiRequest {
    val logLevel = defaultHeaders.newBuilder()
    val argsKeyId = arrayOfNulls<Any>(1)
    decryptString(intArrayOf(), TextUtils.getCapsMode("", 0, 0) + 13, argsKeyId)
    val sigKeyHeader = argsKeyId[0] as String
    // By position, resource is signed as the url, query as the method, body as the access token,
    // extra as the body, and tag as the app instance id.
    val sigValue = signPayload(resource, query, body, extra, tag)

    val client = logLevel.add(sigKeyHeader.intern(), sigValue)

    // testHeaderInterceptor is an optional provider. When it is null no extra headers are added,
    // and when it is set its map is added after the signature header.
    val vTag = environmentConfig.testHeaderInterceptor
    val extraHeaders = (vTag?.invoke() ?: emptyMap())
    for (entry in extraHeaders) {
        client.add(entry.key, entry.value)
    }

    return client.build()
}

/** Decrypt a response body with the configured crypto client. */
fun RequestHeaders.decryptResponse(payload: Any): Content2 {
    // decryptResponse uses unwrapValue, while encryptResponse below uses wrapValue on the same
    // per-config client.
    val txnId = environmentConfig.cryptoClientId
    return CryptoClientRegistry.getClient(txnId).unwrapValue(payload)
}

/** Encrypt a body with the configured crypto client into request content. */
fun RequestHeaders.encryptResponse(data: Any): Content2 {
    val txnId = environmentConfig.cryptoClientId
    return CryptoClientRegistry.getClient(txnId).wrapValue(data)
}

/**
 * The extension encryptResponse also compiles to a static encryptResponse(RequestHeaders, Object)
 * in RequestFactoryKt, so this overload needs a distinct JVM name to avoid a signature clash.
 */
@JvmName("encryptResponseFor")
fun encryptResponse(headers: RequestHeaders, data: Any): Content2 = headers.encryptResponse(data)

/**
 * This has the same JVM signature as the top-level castResult, hence the separate JVM name.
 */
@JvmName("castResultTo")
fun <T> ApiResponse<EncryptedDataModel>.castResult(type: Class<T>): ApiResponse<T> = castResult(this, type)

/**
 * Calls buildApiRequest with no tenant, so TenancyContext gets a null tenantId.
 */
fun RequestHeaders.createClientInfo(): SoftwareStatementClaimset = buildApiRequest()

/** Signature header value for a request of [method] to [path]. */
fun RequestHeaders.buildSignedHeader(method: String, path: String): String = signPayload(path, method)

/** Signed header set for a request of [method] to [path]; [clientId] or [deviceId] names the app instance. */
fun RequestHeaders.createHttpRequest(
    method: String,
    path: String,
    accessToken: String? = null,
    body: String? = null,
    clientId: String? = null,
    deviceId: String? = null,
    contentType: String? = null
): ApiRequest {
    // clientId wins over deviceId as the app instance id, and deviceId is used only when clientId
    // is null.
    val request = buildHttpRequest(method, path, accessToken, body, clientId ?: deviceId)
    // Without a content type the signed request is returned as built. Otherwise a new builder sets
    // Content-Type with put.
    if (contentType == null) {
        return request
    }
    return request.newBuilder().put("Content-Type", contentType).build()
}

/** Entry points used as `RequestFactory.x(headers, ...)`. */
object RequestFactory {
    @JvmStatic
    fun createHttpRequest(
        requestHeaders: RequestHeaders,
        method: String,
        path: String,
        accessToken: String? = null,
        body: String? = null,
        clientId: String? = null,
        deviceId: String? = null,
        contentType: String? = null
    ): ApiRequest = requestHeaders.createHttpRequest(method, path, accessToken, body, clientId, deviceId, contentType)

    /**
     * Same as createHttpRequest with deviceId and contentType left null, so no Content-Type header
     * is set.
     */
    @JvmStatic
    fun createSignedRequest(
        requestHeaders: RequestHeaders,
        method: String,
        path: String,
        accessToken: String? = null,
        body: String? = null,
        clientId: String? = null
    ): ApiRequest = requestHeaders.createHttpRequest(method, path, accessToken, body, clientId)

    /**
     * buildSignedHeader, buildHeaderValue and signedHeader all produce the same signature for
     * (path, method) with no token, body or instance id.
     */
    @JvmStatic
    fun buildSignedHeader(requestHeaders: RequestHeaders, method: String, path: String): String =
        requestHeaders.buildSignedHeader(method, path)

    @JvmStatic
    fun buildHeaderValue(requestHeaders: RequestHeaders, method: String, path: String): String =
        requestHeaders.buildSignedHeader(method, path)

    @JvmStatic
    fun signedHeader(requestHeaders: RequestHeaders, method: String, path: String): String =
        requestHeaders.buildSignedHeader(method, path)

    /**
     * encryptResponse, encryptPayload and toRequestBody are aliases that all call wrapValue
     * through the extension.
     */
    @JvmStatic
    fun encryptResponse(requestHeaders: RequestHeaders, request: Any): Content2 = requestHeaders.encryptResponse(request)

    @JvmStatic
    fun encryptPayload(requestHeaders: RequestHeaders, request: Any): Content2 = requestHeaders.encryptResponse(request)

    @JvmStatic
    fun toRequestBody(requestHeaders: RequestHeaders, request: Any): Content2 = requestHeaders.encryptResponse(request)

    /**
     * The fully qualified name is needed, because an unqualified encryptRequest(requestHeaders,
     * request) here would resolve to this member and call itself.
     */
    @JvmStatic
    fun encryptRequest(requestHeaders: RequestHeaders, request: Any): ByteSource =
        com.pelvinex.android.vdca.app.keys2.encryptRequest(requestHeaders, request)

    @JvmStatic
    fun toRequestPayload(requestHeaders: RequestHeaders, request: Any): ByteSource =
        com.pelvinex.android.vdca.app.keys2.encryptRequest(requestHeaders, request)

    /**
     * Forwards to the extension, which picks the client by the headers' cryptoClientId and returns
     * unwrapValue's Content2.
     */
    @JvmStatic
    fun decryptResponse(requestHeaders: RequestHeaders, request: Any): Content2 = requestHeaders.decryptResponse(request)

    /**
     * Qualified for the same reason as encryptRequest: unqualified, castResult would resolve to
     * this member and recurse.
     */
    @JvmStatic
    fun <T> castResult(response: ApiResponse<EncryptedDataModel>, type: Class<T>): ApiResponse<T> =
        com.pelvinex.android.vdca.app.keys2.castResult(response, type)

    @JvmStatic
    fun <T> mapResponse(response: ApiResponse<EncryptedDataModel>, type: Class<T>): ApiResponse<T> =
        com.pelvinex.android.vdca.app.keys2.castResult(response, type)

    /**
     * groupId is passed on as the tenantId of the TenancyContext.
     */
    @JvmStatic
    fun buildApiRequest(config: RequestHeaders, groupId: String? = null): SoftwareStatementClaimset =
        config.buildApiRequest(groupId)

    /**
     * Same result as buildApiRequest(config) with no group id.
     */
    @JvmStatic
    fun createClientInfo(config: RequestHeaders): SoftwareStatementClaimset = config.buildApiRequest()
}

/** Byte table read by [decodeName]. */
@JvmField
var encodedBytes: ByteArray? = byteArrayOf()

@JvmField
var VERSION: Int = 67

/** Key words used by [decryptString]. */
private var keyWords: IntArray? = intArrayOf()

/** Decodes the given words into a string of [length] chars and stores it in args[0]. */
private fun decryptString(values: IntArray, length: Int, args: Array<Any?>) {
    // state carries the loop position in index and the two 32-bit halves of the current block in
    // left and right.
    val state = BlockCipher()
    val charOutArray = CharArray(4)
    // Each input int yields two chars, so the buffer holds values.size * 2 chars before it is cut
    // to length.
    val charOutArray2 = CharArray(values.size * 2)
    // Each key word is passed through a reflected one-int static method. This pass sets intKeys,
    // which is later used only for its size.
    var intKeys = keyWords
    if (intKeys != null) {
        val transformed = IntArray(intKeys.size)
        for (index in intKeys.indices) {
            val reflectArgs1 = arrayOf<Any?>(intKeys[index])
            val word: Int
            try {
                // The Method is resolved once and stored under a fixed cache key, so later words
                // and later calls skip loadClass and decodeName.
                var wordMethod = ReflectionCache.methodCache[-880962513]
                if (wordMethod == null) {
                    val clazz = ReflectionCache.loadClass(
                        36 - Color.blue(0),
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 1534,
                        (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                    ) as Class<*>
                    val nameArgs = arrayOfNulls<Any>(1)
                    // decodeName(0, 0, 0, …) has count 0, so it produces a one-byte name without
                    // reading the table.
                    decodeName(0, 0, 0, nameArgs)
                    wordMethod = clazz.getMethod(nameArgs[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-880962513] = wordMethod
                }
                // The null receiver means a static method, and its Int result becomes the
                // transformed word.
                word = (wordMethod as Method).invoke(null, *reflectArgs1) as Int
            } catch (e: Throwable) {
                // Rethrowing the cause unwraps InvocationTargetException, so callers see the
                // helper's own exception.
                throw e.cause ?: e
            }
            transformed[index] = word
        }
        intKeys = transformed
    }
    // The !! needs keyWords to be non-null. The round loop reads roundKeys[0..17], so at least 18
    // key words are needed.
    val keyCount = intKeys!!.size
    val roundKeys = IntArray(keyCount)
    // keyWords goes through the same reflected per-word transform a second time, and this result
    // is what fills roundKeys.
    var sourceKeys = keyWords
    if (sourceKeys != null) {
        val transformed = IntArray(sourceKeys.size)
        for (index in sourceKeys.indices) {
            val reflectArgs1 = arrayOf<Any?>(sourceKeys[index])
            val word: Int
            try {
                var wordMethod = ReflectionCache.methodCache[-880962513]
                if (wordMethod == null) {
                    val clazz = ReflectionCache.loadClass(
                        ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 37,
                        1534 - TextUtils.getTrimmedLength(""),
                        Color.alpha(0).toChar()
                    ) as Class<*>
                    val nameArgs = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, nameArgs)
                    wordMethod = clazz.getMethod(nameArgs[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-880962513] = wordMethod
                }
                word = (wordMethod as Method).invoke(null, *reflectArgs1) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            transformed[index] = word
        }
        sourceKeys = transformed
    }
    System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount)
    state.index = 0
    // Each step reads values[index] and values[index + 1] as one block, so values must have an
    // even size. The loop ends only if the reflected advance call moves state.index forward.
    while (state.index < values.size) {
        charOutArray[0] = (values[state.index] shr 16).toChar()
        charOutArray[1] = values[state.index].toChar()
        charOutArray[2] = (values[state.index + 1] shr 16).toChar()
        charOutArray[3] = values[state.index + 1].toChar()
        // Putting the high and low 16-bit chars back together gives the original int bits, since
        // the two parts do not overlap.
        state.left = (charOutArray[0].code shl 16) + charOutArray[1].code
        state.right = (charOutArray[2].code shl 16) + charOutArray[3].code
        // swapKeys is called here and again after the block is written, so the key order is reset
        // around every block.
        BlockCipher.swapKeys(roundKeys)
        var round = 0
        // Each of the 16 rounds XORs left with that round's key, mixes it through roundValue and
        // the reflected round method, then moves right into left and the result into right.
        while (round < 16) {
            state.left = state.left xor roundKeys[round]
            val mixed = BlockCipher.roundValue(state.left)
            val reflectArgs2 = arrayOf<Any?>(state, mixed, state, state)
            val roundResult: Int
            try {
                var roundMethod = ReflectionCache.methodCache[1896977270]
                if (roundMethod == null) {
                    val clazz = ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getEdgeSlop() shr 16),
                        View.getDefaultSize(0, 0) + 1009,
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                    ) as Class<*>
                    // The name arguments come from the byte length of encodedBytes, narrowed to
                    // Byte, with an offset four below it.
                    val tableSize = encodedBytes!!.size.toByte()
                    val nameOffset = (tableSize - 4).toByte()
                    val nameArgs = arrayOfNulls<Any>(1)
                    decodeName(tableSize.toShort(), nameOffset, nameOffset.toShort(), nameArgs)
                    roundMethod = clazz.getMethod(
                        nameArgs[0] as String,
                        Any::class.java, Int::class.javaPrimitiveType,
                        Any::class.java, Any::class.java
                    )
                    ReflectionCache.methodCache[1896977270] = roundMethod
                }
                roundResult = (roundMethod as Method).invoke(null, *reflectArgs2) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            state.left = state.right
            state.right = roundResult
            round++
        }
        // Undoes the final swap of the last round before the closing XORs with keys 16 and 17.
        val swap = state.left
        state.left = state.right
        state.right = swap

        state.right = state.right xor roundKeys[16]
        state.left = state.left xor roundKeys[17]
        // ushr keeps the high half unsigned, so the chars written match the 16-bit halves of the
        // result.
        charOutArray[0] = (state.left ushr 16).toChar()
        charOutArray[1] = state.left.toChar()
        charOutArray[2] = (state.right ushr 16).toChar()
        charOutArray[3] = state.right.toChar()
        BlockCipher.swapKeys(roundKeys)
        // The four chars of the block fill out[index * 2] to out[index * 2 + 3], so the index must
        // advance by 2 per block for blocks to sit side by side.
        charOutArray2[state.index * 2] = charOutArray[0]
        charOutArray2[(state.index * 2) + 1] = charOutArray[1]
        charOutArray2[(state.index * 2) + 2] = charOutArray[2]
        charOutArray2[(state.index * 2) + 3] = charOutArray[3]

        val reflectArgs3 = arrayOf<Any?>(state, state)
        try {
            var advanceMethod = ReflectionCache.methodCache[-2086988084]
            if (advanceMethod == null) {
                val clazz = ReflectionCache.loadClass(
                    (ViewConfiguration.getLongPressTimeout() shr 16) + 35,
                    1219 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                    (17291 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                ) as Class<*>
                val nameArgs = arrayOfNulls<Any>(1)
                // start 9 with count 0 again gives a one-byte method name, read straight from the
                // starting value.
                decodeName(9, 0, 0, nameArgs)
                advanceMethod = clazz.getMethod(nameArgs[0] as String, Any::class.java, Any::class.java)
                ReflectionCache.methodCache[-2086988084] = advanceMethod
            }
            (advanceMethod as Method).invoke(null, *reflectArgs3)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    // The output is cut to length chars, so length must not exceed values.size * 2.
    args[0] = String(charOutArray2, 0, length)
}

/** Builds a name from [encodedBytes] and stores it in result[0]. */
private fun decodeName(start: Short, count: Byte, offset: Short, result: Array<Any?>) {
    // The first output byte is start + 102 truncated to 8 bits. Each later byte subtracts the next
    // table byte from the running value.
    var value = start + 102
    val table = encodedBytes
    // Names are read from offset * 3 + 4 onward, and the output is count * 3 + 1 bytes long, so
    // count 0 reads no table entry.
    var position = (offset * 3) + 4
    val size = (count * 3) + 1
    val out = ByteArray(size)
    // With no table, the starting value and position are set from size and offset instead of
    // start.
    if (table == null) {
        value = -size + position
        position++
    }
    var written = 0
    while (true) {
        out[written] = value.toByte()
        written++
        if (written == size) {
            break
        }
        val current = position
        position++
        value += (table!![current] * -1)
    }
    // ISO_8859_1 maps each byte to exactly one char, so the name has size characters.
    result[0] = String(out, Charsets.ISO_8859_1)
}
