/*
 * Turns failures reported by the SDK layer into FraudAlertError values, each carrying a
 * FraudErrorCode, its code, a description and a correlation id read once when the object
 * initialises. The VICError overload checks for an idle network result first and then maps the
 * error type; the FraudErrorCode overload inspects a CallResult, clears the session on status 401
 * and otherwise parses the error message as a JSON body in getApiError. getApiError compares the
 * body's errorCode with string constants built during object initialisation by decodeChars and
 * decodeShorts. Those decoders share the object's mutable key fields and a reflective method
 * cache. Bodies that are missing, malformed or unmatched fall back to ApiError.
 */
package com.pelvinex.mobileEnablement.visaFraudAlertsService.error

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvinex.android.vdca.app.cipher.CharDecodeState
import com.pelvinex.android.vdca.app.decode.StringDecodeState
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.AlertErrorType
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.ErrorDetail
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.ErrorResponse
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudErrorCode
import java.lang.reflect.Method

/**
 * Kotlin runs property initialisers and init blocks in textual order, so the key fields are set
 * before the decoded constants that read them, and correlationId is assigned after all constants
 * have been decoded.
 */
internal object VFAErrorHandler {
    /**
     * An idle network result overrides errorType: whenever networkError is CallResult.Idle the
     * result is NetworkFailure, whatever the type. Other networkError values matter only in the
     * DeviceAuthorizationFailed branch.
     */
    fun createVisaFraudAlertsError(vicError: VICError): FraudAlertError {
        vicError.networkError?.let { callResult ->
            if (callResult is CallResult.Idle) {
                return FraudAlertError(
                    FraudErrorCode.NetworkFailure,
                    FraudErrorCode.NetworkFailure.code,
                    FraudErrorCode.NetworkFailure.description,
                    correlationId
                )
            }
        }

        // This when is an expression with no else, so the compiler requires a branch for every
        // AlertErrorType value; adding a type means adding a mapping here.
        return when (vicError.errorType) {
            AlertErrorType.EmptyAppId ->
                FraudAlertError(
                    FraudErrorCode.EmptyAppId,
                    FraudErrorCode.EmptyAppId.code,
                    FraudErrorCode.EmptyAppId.description,
                    correlationId
                )

            // Registration and authentication failures are both reported to callers as
            // DeviceAuthenticationFailed.
            AlertErrorType.DeviceAuthenticationFailed, AlertErrorType.DeviceRegistrationFailed -> {
                FraudAlertError(
                    FraudErrorCode.DeviceAuthenticationFailed,
                    FraudErrorCode.DeviceAuthenticationFailed.code,
                    FraudErrorCode.DeviceAuthenticationFailed.description,
                    correlationId
                )
            }
            // ApiError is only the fallback here; the other overload refines it from networkError.
            // For example, an Error result with status 401 yields SessionExpired, and a null
            // networkError reaches its else branch and yields ApiError.
            AlertErrorType.DeviceAuthorizationFailed -> createVisaFraudAlertsError(FraudErrorCode.ApiError, vicError.networkError)
            AlertErrorType.DeviceRootDetection ->
                FraudAlertError(
                    FraudErrorCode.DeviceRootDetection,
                    FraudErrorCode.DeviceRootDetection.code,
                    FraudErrorCode.DeviceRootDetection.description,
                    correlationId
                )

            AlertErrorType.HookDetection ->
                FraudAlertError(
                    FraudErrorCode.HookDetection,
                    FraudErrorCode.HookDetection.code,
                    FraudErrorCode.HookDetection.description,
                    correlationId
                )
            AlertErrorType.PlayIntegrityCheckFailed ->
                FraudAlertError(
                    FraudErrorCode.PlayIntegrityCheckFailed,
                    FraudErrorCode.PlayIntegrityCheckFailed.code,
                    FraudErrorCode.PlayIntegrityCheckFailed.description,
                    correlationId
                )
        }
    }

    /**
     * Branches are checked in order. Idle gives NetworkFailure, Error gives SessionExpired or a
     * parsed body, and Loading or Cancelled give ApiError, ignoring fraudErrorCode. Anything else,
     * including the default null, returns fraudErrorCode itself, so
     * createVisaFraudAlertsError(FraudErrorCode.EmptyAppId) returns EmptyAppId.
     */
    fun createVisaFraudAlertsError(fraudErrorCode: FraudErrorCode, callResult: CallResult? = null): FraudAlertError {
        return when (callResult) {
            is CallResult.Idle -> FraudAlertError(
                FraudErrorCode.NetworkFailure,
                FraudErrorCode.NetworkFailure.code,
                FraudErrorCode.NetworkFailure.description,
                correlationId
            )
            is CallResult.Error -> {
                // A 401 has a side effect: the session on the SDK manager singleton is cleared
                // before SessionExpired is returned, so any caller that maps such a result also
                // ends the session.
                if (callResult.statusCode == 401) {
                    VisaSdkManager.getInstance().clearSession()
                    FraudAlertError(
                        FraudErrorCode.SessionExpired,
                        FraudErrorCode.SessionExpired.code,
                        FraudErrorCode.SessionExpired.description,
                        correlationId
                    )
                } else {
                    // Every other status code treats the result message as a JSON error body; a
                    // null message goes straight to the ApiError fallback.
                    getApiError(callResult.message)
                }
            }

            is CallResult.Loading, is CallResult.Cancelled ->
                FraudAlertError(
                    FraudErrorCode.ApiError,
                    FraudErrorCode.ApiError.code,
                    FraudErrorCode.ApiError.description,
                    correlationId
                )

            else ->
                FraudAlertError(
                    fraudErrorCode,
                    fraudErrorCode.code,
                    fraudErrorCode.description,
                    correlationId
                )
        }
    }

    /**
     * A null json skips parsing and reaches the final ApiError return. A null result from Gson is
     * mapped to ApiError by the elvis return.
     */
    private fun getApiError(json: String?): FraudAlertError {
        json?.let {
            try {
                val errorResponse =
                    Gson().fromJson(json, ErrorResponse::class.java)
                        ?: return FraudAlertError(
                            FraudErrorCode.ApiError,
                            FraudErrorCode.ApiError.code,
                            FraudErrorCode.ApiError.description,
                            correlationId
                        )
                // A null errorCode, or one that matches no constant, leaves the let block without
                // returning and ends at the ApiError fallback. String equality decides the match,
                // and the first matching branch wins, so if two constants decode to the same text
                // the earlier branch is taken.
                errorResponse.errorCode?.let { message ->
                    when (message) {
                        VIVA_API_ERROR -> {
                            return FraudAlertError(
                                FraudErrorCode.BadRequest,
                                FraudErrorCode.BadRequest.code,
                                FraudErrorCode.BadRequest.description,
                                correlationId
                            )
                        }
                        INTERNAL_SERVER_ERROR -> {
                            return FraudAlertError(
                                FraudErrorCode.ApiError,
                                FraudErrorCode.ApiError.code,
                                FraudErrorCode.ApiError.description,
                                correlationId
                            )
                        }
                        VIVA_PLATFORM_HEADER_ERROR -> {
                            return FraudAlertError(
                                FraudErrorCode.FraudPlatformHeaderNotPresent,
                                FraudErrorCode.FraudPlatformHeaderNotPresent.code,
                                FraudErrorCode.FraudPlatformHeaderNotPresent.description,
                                correlationId
                            )
                        }
                        VIVA_CASE_NOT_FOUND -> {
                            return FraudAlertError(
                                FraudErrorCode.FraudCaseDoNotExist,
                                FraudErrorCode.FraudCaseDoNotExist.code,
                                FraudErrorCode.FraudCaseDoNotExist.description,
                                correlationId
                            )
                        }
                        VIVA_CASE_CHANGED -> {
                            return FraudAlertError(
                                FraudErrorCode.FraudCaseAlreadyChanged,
                                FraudErrorCode.FraudCaseAlreadyChanged.code,
                                FraudErrorCode.FraudCaseAlreadyChanged.description,
                                correlationId
                            )
                        }
                        VIVA_CASE_CLOSED -> {
                            return FraudAlertError(
                                FraudErrorCode.FraudCaseAlreadyClosed,
                                FraudErrorCode.FraudCaseAlreadyClosed.code,
                                FraudErrorCode.FraudCaseAlreadyClosed.description,
                                correlationId
                            )
                        }
                        VMCP_BAD_REQUEST -> {
                            return FraudAlertError(
                                FraudErrorCode.FraudApiError,
                                FraudErrorCode.FraudApiError.code,
                                FraudErrorCode.FraudApiError.description,
                                correlationId
                            )
                        }
                        INVALID_CARDID_ERROR -> {
                            return FraudAlertError(
                                FraudErrorCode.InvalidCardId,
                                FraudErrorCode.InvalidCardId.code,
                                FraudErrorCode.InvalidCardId.description,
                                correlationId
                            )
                        }
                        INVALID_NONCE_ERROR -> {
                            return FraudAlertError(
                                FraudErrorCode.InvalidNonce,
                                FraudErrorCode.InvalidNonce.code,
                                FraudErrorCode.InvalidNonce.description,
                                correlationId
                            )
                        }
                        APP_NOT_FOUND -> {
                            return FraudAlertError(
                                FraudErrorCode.AppNotFound,
                                FraudErrorCode.AppNotFound.code,
                                FraudErrorCode.AppNotFound.description,
                                correlationId
                            )
                        }
                        SDK_INVALID_JWS -> {
                            return FraudAlertError(
                                FraudErrorCode.PayloadDecryptionFailed,
                                FraudErrorCode.PayloadDecryptionFailed.code,
                                FraudErrorCode.PayloadDecryptionFailed.description,
                                correlationId
                            )
                        }
                        SDK_DFM_FAILED -> {
                            return FraudAlertError(
                                FraudErrorCode.SDKLockout,
                                FraudErrorCode.SDKLockout.code,
                                FraudErrorCode.SDKLockout.description,
                                correlationId
                            )
                        }
                        FEATURE_NOT_SUPPORTED -> {
                            return FraudAlertError(
                                FraudErrorCode.InvalidFeatureCode,
                                FraudErrorCode.InvalidFeatureCode.code,
                                FraudErrorCode.InvalidFeatureCode.description,
                                correlationId
                            )
                        }
                        // This is the only branch that reads details; its description is built
                        // from the server's messages rather than taken from the code.
                        BAD_REQUEST -> {
                            val details: List<ErrorDetail>? = errorResponse.details
                            // Null or empty details keep the standard InvalidInfo description; any
                            // other list goes through getDescriptionForBadRequestError, which can
                            // still fall back to that description if no message is usable.
                            if (details == null || details.isEmpty()) {
                                return FraudAlertError(
                                    FraudErrorCode.InvalidInfo,
                                    FraudErrorCode.InvalidInfo.code,
                                    FraudErrorCode.InvalidInfo.description,
                                    correlationId
                                )
                            } else {
                                return FraudAlertError(
                                    FraudErrorCode.InvalidInfo,
                                    FraudErrorCode.InvalidInfo.code,
                                    getDescriptionForBadRequestError(details),
                                    correlationId
                                )
                            }
                        }
                        else -> Unit
                    }
                }
            } catch (e: JsonSyntaxException) {
                // Malformed JSON is logged and then mapped to ApiError by the return below; other
                // exception types thrown during parsing are not caught here and propagate to the
                // caller.
                HttpLogger.log("" + e.stackTrace)
            }
        }
        // This shared fallback covers a null json, a null errorCode, an unmatched errorCode and a
        // caught parse failure.
        return FraudAlertError(
            FraudErrorCode.ApiError,
            FraudErrorCode.ApiError.code,
            FraudErrorCode.ApiError.description,
            correlationId
        )
    }

    /**
     * Joins the non-null messages in list order with nothing inserted between them. For messages
     * "a", null and "b" the result is "ab". A null first message does no harm: for [null, "x"]
     * description is still empty when "x" is appended, giving "x".
     */
    private fun getDescriptionForBadRequestError(details: List<ErrorDetail>): String {
        var description = ""
        val count = details.size
        for (i in 0 until count) {
            details[i].message?.let { message ->
                description = if (i == 0) {
                    message
                } else {
                    description + "" + message
                }
            }
        }
        // Reached when every message is null or empty, so callers never receive an empty
        // description.
        if (description.isEmpty()) {
            description = FraudErrorCode.InvalidInfo.description
        }
        return description
    }

    /**
     * Mask XORed with lengthKey, offsetKey and every keyBytes or keyShorts entry in decodeShorts
     * before the value is used.
     */
    private const val KEY_MASK = -0x490619db371c50b6L

    /**
     * Mask XORed with charKey before it is handed to CharDecodeState.prepare.
     */
    private const val CHAR_KEY_MASK = -0x5b7ba18f802ed9b9L

    /**
     * Table read by methodName. Every call in this object passes lengthSeed 0, which makes the
     * name length 1, so the loop returns before reading the table.
     */
    private var methodNameBytes: ByteArray? = byteArrayOf()

    private var nameSeed = 60

    /**
     * Starts as a non-null empty array, so decodeShorts takes its byte-table paths rather than the
     * keyShorts paths.
     */
    private var keyBytes: ByteArray? = byteArrayOf()

    /**
     * Unmasked with KEY_MASK and added to offsets into the key tables; it is also passed to the
     * reflective length call as the second argument.
     */
    private var offsetKey = -1700719857

    /**
     * Used twice in decodeChars: masked when preparing the char array, and raw as the third
     * argument of each per-char reflective call.
     */
    private var charKey = 7650483071855234800L

    /**
     * Second argument of the reflective length call; once unmasked, it is also added to a length
     * read from a key table.
     */
    private var lengthKey = -924602591

    /**
     * Passed unchanged to the reflective call that produces the first char in decodeShorts.
     */
    private var builderKey = -1368767327

    /**
     * Read only on the paths where keyBytes is null.
     */
    private var keyShorts: ShortArray? = null

    /**
     * Each constant is decoded once during object initialisation and interned. The when in
     * getApiError compares with equals, so interning does not change which branch matches.
     */
    private val VIVA_API_ERROR: String = decodeChars("", 1).intern()

    /**
     * The decodeShorts constants share mask 0 and builderSeed, and differ only in start, shift and
     * offset.
     */
    private val VIVA_CASE_CLOSED: String = decodeShorts(-97, 62, 0, -1720314791, -1380105243).intern()

    private val VIVA_PLATFORM_HEADER_ERROR: String = decodeShorts(-97, -117, 0, -1720314791, -1380105276).intern()

    private val VIVA_CASE_NOT_FOUND: String = decodeShorts(-97, -23, 0, -1720314791, -1380105259).intern()

    private val VIVA_CASE_CHANGED: String = decodeShorts(-97, -100, 0, -1720314791, -1380105285).intern()

    private val VMCP_BAD_REQUEST: String = decodeChars("", 1).intern()

    private val SDK_INVALID_JWS: String = decodeChars("", 1).intern()
    private val APP_NOT_FOUND: String = decodeChars("", 1).intern()

    private val FEATURE_NOT_SUPPORTED: String = decodeChars("", 1).intern()

    private val SDK_DFM_FAILED: String = decodeShorts(-98, -93, 0, -1720314791, -1380105267).intern()

    private val INVALID_CARDID_ERROR: String = decodeChars("", 1).intern()

    private val INVALID_NONCE_ERROR: String = decodeChars("", 1).intern()

    private val INTERNAL_SERVER_ERROR: String = decodeShorts(-99, -80, 0, -1720314791, -1380105250).intern()

    private val BAD_REQUEST: String = decodeChars("", 1).intern()

    /**
     * Stamped into every FraudAlertError built here. It is read from the manager once, so a later
     * change to the manager's correlation id does not reach these errors.
     */
    private val correlationId: String

    init {
        correlationId = VisaSdkManager.getInstance().correlationId
    }

    // Looks up a reflective method once, then invokes it statically; a failed invocation rethrows its cause.
    private fun invokeCached(key: Int, lookup: () -> Method, vararg args: Any?): Any? {
        // The lookup lambda runs only on a cache miss, and its Method is stored under key in
        // ReflectionCache.methodCache, which is shared with other users of that cache. Catching
        // Throwable and rethrowing its cause unwraps the reflection wrapper, so callers see the
        // invoked method's own exception. A lookup failure with no cause is rethrown unchanged.
        try {
            var method = ReflectionCache.methodCache[key]
            if (method == null) {
                method = lookup()
                ReflectionCache.methodCache[key] = method
            }
            // The receiver is null, so every cached method must be static.
            return (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    // Decodes a string literal whose first four chars seed the per-char key.
    private fun decodeChars(encoded: String, seed: Int): String {
        // prepare returns the chars to decode; the first four act as a rolling key and are dropped
        // from the result.
        val state = CharDecodeState()
        val chars = CharDecodeState.prepare(charKey xor CHAR_KEY_MASK, encoded.toCharArray(), seed)
        state.position = 4
        // The loop body never changes state.position. Termination depends on the second reflective
        // call advancing it through the state it is given.
        while (state.position < chars.size) {
            state.index = state.position - 4
            val position = state.position
            // Each char is XORed with one of the four key chars, chosen by position % 4. At
            // position 6, for example, key char 2 is used and the index passed on is 2.
            val mixed = (chars[state.position].code xor chars[state.position % 4].code).toLong()
            val index = state.index.toLong()
            val key = charKey
            chars[position] = invokeCached(95825501, {
                (ReflectionCache.loadClass(36, 1534, 0.toChar()) as Class<*>).getMethod(
                    methodName(0, 0, 11),
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType
                )
            }, mixed, index, key) as Char
            invokeCached(184394216, {
                (ReflectionCache.loadClass(35, 540, 0.toChar()) as Class<*>).getMethod(
                    methodName(0, 0, 10),
                    Any::class.java,
                    Any::class.java
                )
            }, state, state)
        }
        // Skips the four key chars, so the result has chars.size - 4 characters.
        return String(chars, 4, chars.size - 4)
    }

    // Decodes a string by walking the key table backwards from a computed offset.
    private fun decodeShorts(start: Int, shift: Int, mask: Int, builderSeed: Int, offset: Int): String {
        // state carries offset, current, previous and count across the reflective call and the
        // loop below.
        val state = StringDecodeState()
        val builder = StringBuilder()
        // This length comes from a reflective call on start and lengthKey; -1 is a sentinel
        // meaning the length must be read from a key table.
        var length = invokeCached(-1761808452, {
            (ReflectionCache.loadClass(35, 1713, 12249.toChar()) as Class<*>).getMethod(
                "",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
        }, start, lengthKey) as Int
        // useKeyBytes also adds 1 to the starting offset computed below.
        val useKeyBytes = length == -1
        if (useKeyBytes) {
            val decodedKeys = keyBytes?.let { keys ->
                ByteArray(keys.size) { index ->
                    invokeCached(-682599614, {
                        (ReflectionCache.loadClass(35, 173, 0.toChar()) as Class<*>).getMethod(
                            methodName(0, 0, 0),
                            Int::class.javaPrimitiveType
                        )
                    }, keys[index].toInt()) as Byte
                }
            }
            // Only whether decodedKeys is null matters here. The length is the byte or short
            // stored at the computed index plus the unmasked lengthKey, truncated back to that
            // width.
            length = if (decodedKeys != null) {
                val index = invokeCached(-1761808452, {
                    (ReflectionCache.loadClass(35, 1713, 12249.toChar()) as Class<*>).getMethod(
                        "",
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                }, offset, offsetKey) as Int
                ((keyBytes!![index].toLong() xor KEY_MASK).toInt().toByte() +
                        (lengthKey.toLong() xor KEY_MASK).toInt()).toByte().toInt()
            } else {
                ((keyShorts!![offset + (offsetKey.toLong() xor KEY_MASK).toInt()].toLong() xor KEY_MASK).toInt().toShort() +
                        (lengthKey.toLong() xor KEY_MASK).toInt()).toShort().toInt()
            }
        }
        // A length of zero or less produces an empty string.
        if (length > 0) {
            // Sets the starting table index; the loop below walks backwards from it. For a length
            // of 5 without key bytes it is offset + 3 + the unmasked offsetKey.
            state.offset = offset + length - 2 + (offsetKey.toLong() xor KEY_MASK).toInt() + (if (useKeyBytes) 1 else 0)
            // Fills state.current with the first char, using builderSeed and builderKey, and
            // returns the builder that this char is appended to.
            val target = invokeCached(-2088176149, {
                (ReflectionCache.loadClass(35, 1114, 0.toChar()) as Class<*>).getMethod(
                    methodName(0, 0, 1),
                    Any::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Any::class.java
                )
            }, state, builderSeed, builderKey, builder) as StringBuilder
            target.append(state.current)
            state.previous = state.current
            // Only the non-nullness of keyBytes is used; the unmasked copy is discarded.
            val hasKeyBytes = keyBytes?.let { keys ->
                ByteArray(keys.size) { (keys[it].toLong() xor KEY_MASK).toInt().toByte() }
            } != null
            state.count = 1
            // Each table entry is a delta: next char = previous char code + ((unmasked entry +
            // shift), truncated, XOR mask). With mask 0, as in every call here, a previous char of
            // 65 and a truncated term of 2 gives 67.
            while (state.count < length) {
                state.current = if (hasKeyBytes) {
                    // Truncating to a byte keeps deltas between -128 and 127, so chars can step
                    // down as well as up. The post-decrement moves the walk backwards.
                    val key = (keyBytes!![state.offset--].toLong() xor KEY_MASK).toInt().toByte()
                    (state.previous.code + ((key + shift).toByte().toInt() xor mask)).toChar()
                } else {
                    val key = (keyShorts!![state.offset--].toLong() xor KEY_MASK).toInt().toShort()
                    (state.previous.code + ((key + shift).toShort().toInt() xor mask)).toChar()
                }
                builder.append(state.current)
                state.previous = state.current
                state.count = state.count + 1
            }
        }
        return builder.toString()
    }

    // Builds a reflective method name from the name table.
    private fun methodName(start: Int, lengthSeed: Int, seed: Int): String {
        // With the usual lengthSeed of 0, the loop writes a single byte equal to seed + 108 and
        // returns before reading the table.
        var value = seed + 108
        val length = lengthSeed * 2 + 1
        val table = methodNameBytes
        var index = 3 - start * 4
        val bytes = ByteArray(length)
        // With no table, the starting value becomes length + index instead of seed + 108.
        if (table == null) {
            value = length + index
        }
        var position = 0
        while (true) {
            index++
            bytes[position] = value.toByte()
            if (++position == length) {
                // Each byte becomes the char with the same low byte and a zero high byte
                return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
            }
            // Each later byte adds the next table entry to the running value, so the table stores
            // differences between consecutive name bytes.
            value += table!![index]
        }
    }
}
