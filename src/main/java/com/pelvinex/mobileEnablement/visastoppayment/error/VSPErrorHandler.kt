/*
 * Turns SDK failures into VSPError values that carry one correlation id. The VICError overload
 * checks the network result first, then maps each AlertErrorType to a VSPErrorType, and sends
 * authorization failures to the CallResult overload. That overload handles each CallResult in
 * turn. Idle becomes a network failure, and a 401 error clears and disconnects the shared
 * VisaSdkManager. Other errors have their body parsed so the reason can be matched against strings
 * decoded at run time, and anything else falls back to the requested type. The companion holds the
 * keys, tables and cached reflected methods that the decoding helpers use.
 */
package com.pelvinex.mobileEnablement.visastoppayment.error

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvinex.android.vdca.app.codec.DecodeCursor
import com.pelvinex.android.vdca.app.cipher.ShiftCursor
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.AlertErrorType
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.visastoppayment.model.APIErrorDetail
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPError
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPErrorType
import java.lang.reflect.Method

/**
 * Each handler is bound to one correlation id, which is copied into every VSPError it returns.
 */
internal class VSPErrorHandler(private val correlationId: String) {

    /**
     * An Idle network result takes priority over the alert type, so even a root-detection alert
     * comes back as NetworkFailure when the call was idle.
     */
    fun createVisaStopPaymentError(vicError: VICError): VSPError {
        return when (vicError.networkError){
            is CallResult.Idle -> {
                VSPError(
                    VSPErrorType.NetworkFailure,
                    VSPErrorType.NetworkFailure.getCode(),
                    VSPErrorType.NetworkFailure.getDescription(),
                    correlationId
                )
            }
            else -> {
                // This when is an expression without else, so it must cover every AlertErrorType;
                // a new value without a branch here stops compilation.
                when (vicError.errorType) {
                    AlertErrorType.EmptyAppId -> {
                        VSPError(
                            VSPErrorType.EmptyAppId,
                            VSPErrorType.EmptyAppId.getCode(),
                            VSPErrorType.EmptyAppId.getDescription(),
                            correlationId
                        )
                    }
                    // Registration and authentication failures share the single
                    // DeviceAuthenticationFailed result.
                    AlertErrorType.DeviceRegistrationFailed,
                    AlertErrorType.DeviceAuthenticationFailed -> {
                        VSPError(
                            VSPErrorType.DeviceAuthenticationFailed,
                            VSPErrorType.DeviceAuthenticationFailed.getCode(),
                            VSPErrorType.DeviceAuthenticationFailed.getDescription(),
                            correlationId
                        )
                    }
                    AlertErrorType.DeviceRootDetection -> {
                        VSPError(
                            VSPErrorType.DeviceRootDetection,
                            VSPErrorType.DeviceRootDetection.getCode(),
                            VSPErrorType.DeviceRootDetection.getDescription(),
                            correlationId
                        )
                    }
                    AlertErrorType.HookDetection -> {
                        VSPError(
                            VSPErrorType.HookDetection,
                            VSPErrorType.HookDetection.getCode(),
                            VSPErrorType.HookDetection.getDescription(),
                            correlationId
                        )
                    }
                    // The network result here is known not to be Idle. A 401 Error gives
                    // SessionExpired, any other Error is resolved from its body, and everything
                    // else ends as ApiError.
                    AlertErrorType.DeviceAuthorizationFailed -> {
                        createVisaStopPaymentError(
                            VSPErrorType.ApiError,
                            vicError.networkError
                        )
                    }
                    AlertErrorType.PlayIntegrityCheckFailed -> {
                        VSPError(
                            VSPErrorType.PlayIntegrityCheckFailed,
                            VSPErrorType.PlayIntegrityCheckFailed.getCode(),
                            VSPErrorType.PlayIntegrityCheckFailed.getDescription(),
                            correlationId
                        )
                    }
                }
            }
        }
    }

    /**
     * Classifies a CallResult; errorType is used only when networkError is null or of a kind not
     * matched below. For example, passing MissingData with no network error returns MissingData
     * with its own code and description.
     */
    fun createVisaStopPaymentError(
        errorType: VSPErrorType,
        networkError: CallResult? = null
    ): VSPError {
        return when {
            networkError is CallResult.Idle -> VSPError(
                VSPErrorType.NetworkFailure,
                VSPErrorType.NetworkFailure.getCode(),
                VSPErrorType.NetworkFailure.getDescription(),
                correlationId
            )
            networkError is CallResult.Error -> {
                // This side effect happens for every 401 routed through here, including from the
                // VICError overload. The shared session is cleared and then disconnected before
                // SessionExpired is returned.
                if (networkError.statusCode == 401) {
                    VisaSdkManager.getInstance().run {
                        clearSession()
                        disconnect()
                    }
                    VSPError(
                        VSPErrorType.SessionExpired,
                        VSPErrorType.SessionExpired.getCode(),
                        VSPErrorType.SessionExpired.getDescription(),
                        correlationId
                    )
                } else {
                    // A non-401 status such as 500 is resolved from the response body text, not
                    // from the status code.
                    getApiError(networkError.message)
                }
            }
            // Loading and Cancelled both become a generic ApiError, ignoring the requested
            // errorType.
            networkError is CallResult.Loading || networkError is CallResult.Cancelled -> VSPError(
                VSPErrorType.ApiError,
                VSPErrorType.ApiError.getCode(),
                VSPErrorType.ApiError.getDescription(),
                correlationId
            )
            else -> {
                // Reached for a null networkError or a CallResult kind not listed above.
                VSPError(
                    errorType,
                    errorType.getCode(),
                    errorType.getDescription(),
                    correlationId
                )
            }
        }
    }

    /**
     * Maps the reason field of a JSON error body to a specific VSPError. A null message, a null
     * parse result, a null reason, an unmatched reason or malformed JSON all end as ApiError.
     */
    private fun getApiError(networkErrorMessage: String?) = networkErrorMessage?.run {
        // Only JsonSyntaxException is caught here, so other exceptions thrown while parsing or
        // decoding reach the caller.
        try {
            val apiErrorDetail: APIErrorDetail?
            apiErrorDetail = Gson().fromJson(networkErrorMessage, APIErrorDetail::class.java)
            apiErrorDetail?.reason?.run {
                // Branches are compared with equals from top to bottom, and the first equal one
                // picks the type. Each branch decodes its string again on every call until a match
                // is found.
                when (this) {
                    decodeIndexed("", null, null, 127).intern() -> {
                        VSPError(
                            VSPErrorType.PayloadDecryptionFailed,
                            VSPErrorType.PayloadDecryptionFailed.getCode(),
                            VSPErrorType.PayloadDecryptionFailed.getDescription(),
                            correlationId
                        )
                    }
                    decodeIndexed("", null, null, 127).intern() -> {
                        VSPError(
                            VSPErrorType.SDKLockout,
                            VSPErrorType.SDKLockout.getCode(),
                            VSPErrorType.SDKLockout.getDescription(),
                            correlationId
                        )
                    }
                    // Uses the same decoding arguments as MISSING_DATA.
                    decodeShifted(209, 9, 9, true, "").intern() -> {
                        VSPError(
                            VSPErrorType.MissingData,
                            VSPErrorType.MissingData.getCode(),
                            VSPErrorType.MissingData.getDescription(),
                            correlationId
                        )
                    }
                    // Uses the same decoding arguments as BAD_REQUEST and maps that reason to
                    // InvalidInfo.
                    decodeShifted(209, 8, 1, false, "").intern() -> {
                        VSPError(
                            VSPErrorType.InvalidInfo,
                            VSPErrorType.InvalidInfo.getCode(),
                            VSPErrorType.InvalidInfo.getDescription(),
                            correlationId
                        )
                    }
                    // Uses the same decoding arguments as INTERNAL_SERVER_ERROR.
                    decodeShifted(210, 8, 1, false, "").intern() -> {
                        VSPError(
                            VSPErrorType.ApiError,
                            VSPErrorType.ApiError.getCode(),
                            VSPErrorType.ApiError.getDescription(),
                            correlationId
                        )
                    }
                    decodeIndexed("", null, null, 127).intern() -> {
                        VSPError(
                            VSPErrorType.AppNotFound,
                            VSPErrorType.AppNotFound.getCode(),
                            VSPErrorType.AppNotFound.getDescription(),
                            correlationId
                        )
                    }
                    // Uses the same decoding arguments as INVALID_NONCE_ERROR.
                    decodeShifted(210, 8, 6, false, "").intern() -> {
                    VSPError(
                            VSPErrorType.InvalidNonce,
                            VSPErrorType.InvalidNonce.getCode(),
                            VSPErrorType.InvalidNonce.getDescription(),
                            correlationId
                        )
                    }
                    decodeIndexed("", null, null, 127).intern() -> {
                    VSPError(
                            VSPErrorType.InvalidFeatureCode,
                            VSPErrorType.InvalidFeatureCode.getCode(),
                            VSPErrorType.InvalidFeatureCode.getDescription(),
                            correlationId
                        )
                    }
                    // Uses the same decoding arguments as CARD_PREFIX_DETAILS_NOT_FOUND.
                    decodeShifted(211, 8, 7, false, "").intern() -> {
                        VSPError(
                            VSPErrorType.CardPrefixDetailNotFound,
                            VSPErrorType.CardPrefixDetailNotFound.getCode(),
                            VSPErrorType.CardPrefixDetailNotFound.getDescription(),
                            correlationId
                        )
                    }
                    decodeIndexed("", null, null, 127).intern() -> {
                        VSPError(
                            VSPErrorType.PropertyTypeNotSupported,
                            VSPErrorType.PropertyTypeNotSupported.getCode(),
                            VSPErrorType.PropertyTypeNotSupported.getDescription(),
                            correlationId
                        )
                    }
                    // Uses the same decoding arguments as INVALID_CARD_ID.
                    decodeShifted(210, 10, 2, true, "").intern() -> {
                    VSPError(
                            VSPErrorType.InvalidCardId,
                            VSPErrorType.InvalidCardId.getCode(),
                            VSPErrorType.InvalidCardId.getDescription(),
                            correlationId
                        )
                    }
                    // Uses the same decoding arguments as VBR_CARD_ID_NOT_FOUND.
                    decodeShifted(210, 10, 9, true, "").intern() -> {
                    VSPError(
                            VSPErrorType.VBRCardIDNotFound,
                            VSPErrorType.VBRCardIDNotFound.getCode(),
                            VSPErrorType.VBRCardIDNotFound.getDescription(),
                            correlationId
                        )
                    }
                    decodeIndexed("", null, null, 127).intern() -> {
                    VSPError(
                            VSPErrorType.BadRequest,
                            VSPErrorType.BadRequest.getCode(),
                            VSPErrorType.BadRequest.getDescription(),
                            correlationId
                        )
                    }
                    else -> {
                        // Any reason not matched above is reported as a generic ApiError.
                        VSPError(
                            VSPErrorType.ApiError,
                            VSPErrorType.ApiError.getCode(),
                            VSPErrorType.ApiError.getDescription(),
                            correlationId
                        )
                    }
                }
            } ?: VSPError(
                VSPErrorType.ApiError,
                VSPErrorType.ApiError.getCode(),
                VSPErrorType.ApiError.getDescription(),
                correlationId
            )
        } catch (ex: JsonSyntaxException) {
            // The parse failure is logged through HttpLogger before the generic ApiError is
            // returned.
            HttpLogger.log("" + ex.stackTrace)
            VSPError(
                VSPErrorType.ApiError,
                VSPErrorType.ApiError.getCode(),
                VSPErrorType.ApiError.getDescription(),
                correlationId
            )
        }
    }?: VSPError(
        VSPErrorType.ApiError,
        VSPErrorType.ApiError.getCode(),
        VSPErrorType.ApiError.getDescription(),
        correlationId
    )

    /**
     * Holds the inputs to the decoding helpers and the reason constants, which are decoded and
     * interned once when the class is initialised. A failure while decoding them therefore
     * surfaces as a class initialisation error.
     */
    companion object {
        // @JvmField exposes these values as plain static fields without getters.
        @JvmField
        val methodNameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val methodNameSeed: Int = 0

        // decodeIndexed checks useByteSource first, so while it is true only bytesText is read.
        private val useByteSource = true
        private val useCharSource = true
        // Passed to a reflected method in decodeIndexed; the int it returns is subtracted from
        // every looked-up char.
        private val tableKey = 904479350
        private val charTable: CharArray? = charArrayOf()
        // Second argument of the reflected per-char shift in decodeShifted.
        private val shiftKey = 324602463

        private val VMCP_BAD_REQUEST = decodeIndexed("", null, null, 127).intern()
        private val SDK_INVALID_JWS = decodeIndexed("", null, null, 127).intern()
        private val APP_NOT_FOUND = decodeIndexed("", null, null, 127).intern()
        private val MISSING_DATA = decodeShifted(209, 9, 9, true, "").intern()
        private val CARD_PREFIX_DETAILS_NOT_FOUND = decodeShifted(211, 8, 7, false, "").intern()
        private val PROPERTY_TYPE_NOT_SUPPORTED = decodeIndexed("", null, null, 127).intern()
        private val FEATURE_NOT_SUPPORTED = decodeIndexed("", null, null, 127).intern()
        private val SDK_DFM_FAILED = decodeIndexed("", null, null, 127).intern()
        private val VBR_CARD_ID_NOT_FOUND = decodeShifted(210, 10, 9, true, "").intern()
        private val INVALID_CARD_ID = decodeShifted(210, 10, 2, true, "").intern()
        private val INVALID_NONCE_ERROR = decodeShifted(210, 8, 6, false, "").intern()
        private val INTERNAL_SERVER_ERROR = decodeShifted(210, 8, 1, false, "").intern()
        private val BAD_REQUEST = decodeShifted(209, 8, 1, false, "").intern()

        // Decodes a string by looking up each source code in the (remapped) character table.
        private fun decodeIndexed(bytesText: String?, codes: IntArray?, charsText: String?, offset: Int): String {
            val chars = charsText?.toCharArray()
            val bytes = bytesText?.toByteArray(charset(""))
            val cursor = DecodeCursor()
            // When charTable is non-null, each entry is mapped through a reflected int-to-char
            // method. The mapped copy replaces the table for this call only, and charTable itself
            // is left unchanged.
            var table = charTable
            if (table != null) {
                val mapped = CharArray(table.size)
                for (position in table.indices) {
                    val mappedChar: Char = try {
                        // The Method is kept in ReflectionCache.methodCache under a fixed int key,
                        // so the class load and lookup are skipped once the cache holds it.
                        var method = ReflectionCache.methodCache[759987564]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(36, 1570, '\u0000') as Class<*>
                            val seed = methodNameSeed.toByte()
                            method = owner.getMethod(
                                decodeMethodName((methodNameSeed + 1).toByte(), seed.toInt(), seed.toInt()),
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[759987564] = method
                        }
                        (method as Method).invoke(null, table[position].code) as Char
                    } catch (e: Throwable) {
                        // Unwraps the reflection wrapper so the caller sees the invoked method's
                        // own exception; a Throwable with no cause is rethrown as is.
                        throw e.cause ?: e
                    }
                    mapped[position] = mappedChar
                }
                table = mapped
            }
            // The key is fetched through reflection on every call and applied to every output
            // char.
            val key: Int = try {
                var method = ReflectionCache.methodCache[-395127224]
                if (method == null) {
                    method = (ReflectionCache.loadClass(34, 1783, '\u0000') as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-395127224] = method
                }
                (method as Method).invoke(null, tableKey) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (useByteSource) {
                // bytesText must be non-null here, or the !! throws.
                cursor.length = bytes!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // Bytes are read back to front, so result[i] comes from bytes[length-1-i].
                    // Each signed byte plus offset indexes the table, and key is subtracted; with
                    // offset 127, a byte of -100 reads table[27].
                    result[cursor.index] = table!![bytes[cursor.length - 1 - cursor.index] + offset] - key
                    // advances the cursor
                    try {
                        var method = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(35, 1852, '\u0000') as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[864139522] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(result)
            }
            if (useCharSource) {
                cursor.length = chars!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // Chars are read back to front too, but offset is subtracted from the char
                    // code here instead of added.
                    result[cursor.index] = table!![chars[cursor.length - 1 - cursor.index].code - offset] - key
                    // advances the cursor
                    try {
                        var method = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(35, 1852, '\u0000') as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[864139522] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(result)
            }
            // Unlike the other two paths, this loop advances the index itself through next.
            var next = 0
            cursor.length = codes!!.size
            val result = CharArray(cursor.length)
            while (true) {
                cursor.index = next
                if (cursor.index >= cursor.length) {
                    break
                }
                // codes is read back to front, with offset subtracted before the table lookup.
                result[cursor.index] = table!![codes[cursor.length - 1 - cursor.index] - offset] - key
                next = cursor.index + 1
            }
            return String(result)
        }

        // Decodes a string by shifting each char, then optionally rotating and reversing the result.
        private fun decodeShifted(base: Int, length: Int, rotation: Int, reverse: Boolean, text: String?): String {
            // text must hold at least length chars, or the !! or the indexing below throws.
            val chars = text?.toCharArray()
            val cursor = ShiftCursor()
            var result = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                cursor.current = chars!![cursor.index]
                // Each char code is first raised by base, so base 209 and code 10 give 219, and
                // the result is then replaced by the reflected shift of that code with shiftKey.
                result[cursor.index] = (base + cursor.current.code).toChar()
                val position = cursor.index
                val current = result[position]
                val shifted: Char = try {
                    var method = ReflectionCache.methodCache[1538736514]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(35, 1748, 40782.toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[1538736514] = method
                    }
                    (method as Method).invoke(null, current.code, shiftKey) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                result[position] = shifted
                // advances the cursor
                try {
                    var method = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(42, 293, '\u0000') as Class<*>
                        val seed = methodNameSeed.toByte()
                        method = owner.getMethod(
                            decodeMethodName(seed, seed.toInt(), seed.toInt()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation, and rotation must not exceed length. With length 8 and
            // rotation 1, result[0..6] takes copy[1..7] and result[7] takes copy[0].
            if (rotation > 0) {
                cursor.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - cursor.rotation, cursor.rotation)
                System.arraycopy(copy, cursor.rotation, result, 0, length - cursor.rotation)
            }
            // Reversal runs after rotation, and swapping the two steps would give a different
            // string.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    // reversed[i] takes result[length-1-i], and the reflected call below advances
                    // i.
                    reversed[cursor.index] = result[length - cursor.index - 1]
                    // advances the cursor
                    try {
                        var method = ReflectionCache.methodCache[1430869367]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(42, 293, '\u0000') as Class<*>
                            val seed = methodNameSeed.toByte()
                            method = owner.getMethod(
                                decodeMethodName(seed, seed.toInt(), seed.toInt()),
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache[1430869367] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }
            return String(result)
        }

        // Builds a reflected method name from the method name bytes.
        private fun decodeMethodName(first: Byte, second: Int, third: Int): String {
            // Produces third*4+1 ISO-8859-1 bytes. The first byte is 121 - first*50, and each
            // later byte subtracts methodNameBytes[position] from the running value, with position
            // starting at 4 - second*3. For example, first=1, second=1 and third=1 give length 5,
            // a first value of 71 and reads starting at position 1.
            var value = 121 - first * 50
            var position = 4 - second * 3
            val length = third * 4 + 1
            val source = methodNameBytes
            val result = ByteArray(length)
            var written = 0
            // A null methodNameBytes makes the start value position - length, and only a length of
            // 1 then returns without reading source.
            if (source == null) {
                value = position + -length
                position++
            }
            while (true) {
                // toByte keeps only the low 8 bits of the running value, so overflow wraps.
                result[written++] = value.toByte()
                if (written == length) {
                    return String(result, Charsets.ISO_8859_1)
                }
                value += -source!![position]
                position++
            }
        }
    }
}
