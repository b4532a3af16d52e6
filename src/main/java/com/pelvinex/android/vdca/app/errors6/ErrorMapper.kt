/*
 * Turns SDK alert errors and HTTP call results into OidError values, each holding an ErrorCode,
 * its numeric code, a description and the current user id from VisaSdkManager as correlation id.
 * toResult handles SDK alerts and passes authorization failures to resultFor, which inspects the
 * CallResult. In resultFor, a 401 tears down the SDK session, while 422, cancelled and
 * still-loading calls give ApiError, and other error bodies go to parseResponse. parseResponse
 * reads the JSON reason with Gson and matches it against strings built at runtime by keys or
 * charKeys, falling back to ApiError on any mismatch or parse failure. The decoders share the
 * private constant fields and cache reflected methods by numeric id in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.errors6

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.oid.APIErrorDetail as ApiErrorDetail
import com.pelvinex.android.vdca.app.oid.ErrorCode
import com.pelvinex.android.vdca.app.oid.ErrorMessage as ErrorMessage2
import com.pelvinex.android.vdca.app.oid.VisaOIDError as OidError
import com.pelvinex.android.vdca.app.sdk.AlertErrorType
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

@Suppress("AnnotateVersionCheck", "RedundantSuppression", "RedundantIf", "NonAsciiCharacters",
   "LargeClass", "LongMethod", "CyclomaticComplexMethod", "NestedBlockDepth", "ReturnCount", "LocalVariableName", "UnnecessaryApply")
/**
 * Holds no mutable state of its own; the only shared state it touches is
 * ReflectionCache.methodCache and the SDK session.
 */
object ErrorMapper {
    // State used by the string decoders below
    private val useByteInput = true
    /**
     * These flags pick the decodeString branch: byte input is tried first, char input second, and
     * the int-array path runs only when both are false.
     */
    private val useCharInput = true
    /**
     * Passed through a reflected call to obtain the shift that decodeString subtracts from every
     * decoded character.
     */
    private val seed = 904479287
    /**
     * Each entry is mapped through a reflected call to fill decodeString's lookup table, which has
     * the same size as this array.
     */
    private val tableChars = charArrayOf()
    /**
     * teaKey0 and teaKey2 are XORed with a 64-bit constant and masked to 16 bits in every
     * decodeChars round; teaKey1 and teaKey3 are passed unchanged to the reflected per-round call.
     */
    private val teaKey0 = '\u29c3'
    private val teaKey1 = '\ud9d1'
    private val teaKey2 = '\u2ac9'
    private val teaKey3 = '\ue97e'
    /**
     * Supplies the increments that buildName adds to its running byte value after the first byte.
     */
    private val keyBytes = byteArrayOf()

    /**
     * Read on every access, so each OidError carries the user id current when it is built.
     */
    private val defaultSource: String
        get() = VisaSdkManager.getInstance().userId

    /**
     * A 401 from the server is treated as an expired session.
     */
    private const val HTTP_STATUS_UNAUTHORIZED = 401

    /**
     * A 422 maps to plain ApiError without reading the response body.
     */
    private const val HTTP_STATUS_UNPROCESSABLE_ENTITY = 422

    fun toResult(error: VICError): OidError {
        // The Idle check comes first, so a connectivity failure wins over whatever alert type was
        // reported.
        if (error.networkError is CallResult.Idle) return errorResult(ErrorCode.NetworkFailure)
        // The when is used as an expression and so must cover every AlertErrorType; a new alert
        // type needs a branch here.
        return when (error.errorType) {
            AlertErrorType.EmptyAppId -> errorResult(ErrorCode.EmptyAppId)
            AlertErrorType.DeviceRegistrationFailed,
            AlertErrorType.DeviceAuthenticationFailed -> errorResult(ErrorCode.DeviceAuthenticationFailed)
            // Only authorization failures consult the network result, letting the HTTP status and
            // body refine the code.
            AlertErrorType.DeviceAuthorizationFailed -> resultFor(ErrorCode.ApiError, error.networkError)
            AlertErrorType.DeviceRootDetection -> errorResult(ErrorCode.DeviceRootDetection)
            AlertErrorType.HookDetection -> errorResult(ErrorCode.HookDetection)
            AlertErrorType.PlayIntegrityCheckFailed -> errorResult(ErrorCode.PlayIntegrityCheckFailed)
        }
    }

    /**
     * Checks run in a fixed order: Idle, then Error by status, then Loading or Cancelled; any
     * other value, including null, yields defaultCode. For example resultFor(X, null) returns X,
     * while an Error with status 500 goes to parseResponse.
     */
    fun resultFor(defaultCode: ErrorCode, networkError: CallResult? = null): OidError {
        if (networkError is CallResult.Idle) return errorResult(ErrorCode.NetworkFailure)
        if (networkError is CallResult.Error) {
            return when (networkError.statusCode) {
                HTTP_STATUS_UNAUTHORIZED -> {
                    val sdk = VisaSdkManager.getInstance()
                    // A 401 has side effects beyond the returned value: the SDK is disconnected
                    // and its session cleared before SessionExpired is returned.
                    sdk.disconnect()
                    sdk.clearSession()
                    errorResult(ErrorCode.SessionExpired)
                }

                HTTP_STATUS_UNPROCESSABLE_ENTITY -> errorResult(ErrorCode.ApiError)
                else -> parseResponse(networkError.message)
            }
        }
        // A call still loading or cancelled is reported as ApiError, not as the caller's
        // defaultCode.
        val isCancelled = networkError is CallResult.Loading ||
           networkError is CallResult.Cancelled
        if (isCancelled) return errorResult(ErrorCode.ApiError)
        return errorResult(defaultCode)
    }

    /**
     * A null body skips parsing and returns ApiError from the final line.
     */
    private fun parseResponse(errJson: String?): OidError {
        if (errJson != null) {
            try {
                val response = Gson().fromJson(errJson, ApiErrorDetail::class.java)
                // If Gson yields null or the reason field is absent, this returns ApiError early
                // from inside the try.
                val reason = response?.reason ?: return errorResult(ErrorCode.ApiError)

                // Matches the reason against the decoded reason strings by hash first
                return when (reason.hashCode()) {
                    -1536510080 ->
                        if (reason == charKeys("", 9)) errorResult(ErrorCode.PayloadDecryptionFailed)
                        else errorResult(ErrorCode.ApiError)
                    -1536510079 ->
                        if (reason == keys("", 127)) errorResult(ErrorCode.SDKLockout)
                        else errorResult(ErrorCode.ApiError)
                    -1296699399 -> {
                        // Unlike the other branches, this one returns early on a mismatch, then
                        // builds an OidError whose description joins the server's error messages
                        // when any exist.
                        if (reason != keys("", 127)) return errorResult(ErrorCode.ApiError)
                        val messages = response.errorMessages
                        if (!messages.isNullOrEmpty()) {
                            OidError(
                                type = ErrorCode.InvalidInfo,
                                code = ErrorCode.InvalidInfo.code,
                                description = joinDetails(messages),
                                correlationId = defaultSource,
                            )
                        } else {
                            // An absent or empty message list keeps InvalidInfo's default
                            // description.
                            errorResult(ErrorCode.InvalidInfo)
                        }
                    }
                    -1296699397 ->
                        if (reason == keys("", 127)) errorResult(ErrorCode.AppNotFound)
                        else errorResult(ErrorCode.ApiError)
                    -1296669606 ->
                        if (reason == keys("", 127)) errorResult(ErrorCode.InvalidNonce)
                        else errorResult(ErrorCode.ApiError)
                    -1296669578 ->
                        if (reason == keys("", 127)) errorResult(ErrorCode.FeatureUnsupported)
                        else errorResult(ErrorCode.ApiError)
                    -1296609987 ->
                        if (reason == keys("", 127)) errorResult(ErrorCode.CardPrefixDetailMissing)
                        else errorResult(ErrorCode.ApiError)
                    -1157061284 ->
                        if (reason == keys("", 127)) errorResult(ErrorCode.ErrorProcessingRequest)
                        else errorResult(ErrorCode.ApiError)
                    -553435746 ->
                        if (reason == keys("", 127)) errorResult(ErrorCode.InvalidPayload)
                        else errorResult(ErrorCode.ApiError)
                    -553435745 ->
                        if (reason == keys("", 127)) errorResult(ErrorCode.InvalidResponseFormat)
                        else errorResult(ErrorCode.ApiError)
                    -553435744 ->
                        if (reason == keys("", 127)) errorResult(ErrorCode.InvalidOrgType)
                        else errorResult(ErrorCode.ApiError)
                    // Every branch still compares the full string because distinct strings can
                    // share a hash; a hash match without equality, or any unlisted hash, falls
                    // back to ApiError.
                    106734111 ->
                        if (reason == keys("", 127)) errorResult(ErrorCode.InvalidCardId)
                        else errorResult(ErrorCode.ApiError)
                    1171052758 ->
                        if (reason == keys("", 127)) errorResult(ErrorCode.BadRequest)
                        else errorResult(ErrorCode.ApiError)
                    else -> errorResult(ErrorCode.ApiError)
                }
            } catch (e: JsonSyntaxException) {
                // Only JsonSyntaxException is caught; any other exception, including one raised by
                // the decoders, propagates to the caller. After logging, control reaches the
                // ApiError fallback below.
                HttpLogger.log("" + e.stackTrace)
            }
        }
        // Reached for a null body or malformed JSON.
        return errorResult(ErrorCode.ApiError)
    }

    /**
     * Every simple result uses the code's own description and the current user id.
     */
    private fun errorResult(errorCode: ErrorCode): OidError =
        OidError(errorCode, errorCode.code, errorCode.description, defaultSource)

    /**
     * Entries whose message is null are skipped; if every entry is skipped, the result falls back
     * to InvalidInfo's default description.
     */
    private fun joinDetails(details: List<ErrorMessage2>): String {
        var message = ""
        for (index in details.indices) {
            val item = details[index].message ?: continue
            message = if (index == 0) message + item else message + "" + item
        }
        return message.ifEmpty { ErrorCode.InvalidInfo.description }
    }

    /**
     * The decoder reports through a one-element array; the cast throws if slot 0 was left null.
     * The result is interned so repeated decodes share one pooled instance.
     */
    private fun keys(encoded: String, offset: Int): String {
        val o = arrayOfNulls<Any>(1)
        decodeString(encoded, null, null, offset, o)
        return (o[0] as String).intern()
    }

    /**
     * Same output-slot pattern as keys, but the decoded text is cut to the given length.
     */
    private fun charKeys(encoded: String, length: Int): String {
        val o = arrayOfNulls<Any>(1)
        decodeChars(encoded, length, o)
        return (o[0] as String).intern()
    }

    // Looks up a method through the reflection cache and invokes it statically, unwrapping the cause
    private fun invokeCached(id: Int, args: Array<Any?>, lookup: () -> Method): Any? {
        // The lookup lambda runs only on a cache miss; its Method is stored under id so later
        // calls with the same id reuse it. Methods are invoked with a null receiver, so each must
        // be static.
        try {
            var method = ReflectionCache.methodCache[id]
            if (method == null) {
                method = lookup()
                ReflectionCache.methodCache[id] = method
            }
            return (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            // Rethrowing the cause unwraps reflective invocation wrappers, so callers see the
            // target method's own exception; a throwable without a cause is rethrown as is.
            throw e.cause ?: e
        }
    }

    // Table-based decoder; reads the input reversed and writes the decoded string to result[0]
    private fun decodeString(
        encoded: String?,
        encodedInts: IntArray?,
        encodedChars: String?,
        offset: Int,
        result: Array<Any?>,
    ) {
        // Both inputs are prepared up front, though only the branch chosen by the flags uses one
        // of them.
        val chars = encodedChars?.toCharArray()
        val bytes = encoded?.toByteArray(charset(""))
        val state = DecodeState5()
        val table = CharArray(tableChars.size)
        for (index in tableChars.indices) {
            table[index] = invokeCached(759987564, arrayOf<Any?>(tableChars[index].code)) {
                val name = arrayOfNulls<Any>(1)
                buildName(33, 0, 0, name)
                (ReflectionCache.loadClass(36, 1570, '\u0000') as Class<*>)
                    .getMethod(name[0] as String, Int::class.javaPrimitiveType)
            } as Char
        }
        // The shift is computed once per decode and applied to every character.
        val shift = invokeCached(-395127224, arrayOf<Any?>(seed)) {
            (ReflectionCache.loadClass(34, 1783, '\u0000') as Class<*>)
                .getMethod("", Int::class.javaPrimitiveType)
        } as Int

        if (useByteInput) {
            val input = bytes!!
            state.length = input.size
            val charDst = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // Input is read from the end: for a length-3 input, position 0 takes input[2] and
                // position 2 takes input[0]. Bytes are signed, so a byte of -5 with offset 127
                // indexes table[122], and a sum outside the table throws.
                charDst[state.index] = (table[input[state.length - 1 - state.index] + offset].code - shift).toChar()
                // This loop has no increment of its own, unlike the int-array branch; its progress
                // depends on this reflected call, which receives state as both arguments.
                invokeCached(864139522, arrayOf<Any?>(state, state)) {
                    (ReflectionCache.loadClass(35, 1852, '\u0000') as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                }
            }
            result[0] = String(charDst)
            return
        }
        if (useCharInput) {
            val input = chars!!
            state.length = input.size
            val charDst = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // The char branch subtracts offset from the char code instead of adding it.
                charDst[state.index] = (table[input[state.length - 1 - state.index].code - offset].code - shift).toChar()
                invokeCached(864139522, arrayOf<Any?>(state, state)) {
                    (ReflectionCache.loadClass(35, 1852, '\u0000') as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                }
            }
            result[0] = String(charDst)
            return
        }
        val input = encodedInts!!
        state.length = input.size
        val charDst = CharArray(state.length)
        state.index = 0
        while (state.index < state.length) {
            charDst[state.index] = (table[input[state.length - 1 - state.index] - offset].code - shift).toChar()
            // Only this branch advances the index directly.
            state.index++
        }
        result[0] = String(charDst)
    }

    // Block decoder working on character pairs over 16 rounds; writes the first `length` chars to result[0]
    private fun decodeChars(encoded: String, length: Int, result: Array<Any?>) {
        // Input is consumed two chars at a time, so an odd length makes input[index + 1] throw on
        // the last pair.
        val input = encoded.toCharArray()
        val output = CharArray(input.size)
        val st = DecodeState6()
        st.index = 0
        val pair = CharArray(2)
        while (st.index < input.size) {
            pair[0] = input[st.index]
            pair[1] = input[st.index + 1]
            // sum starts at 58224 and drops by 40503 after each of the 16 rounds: 17721 after the
            // first, -22782 after the second.
            var sum = 58224
            var round = 0
            while (round < 16) {
                val high = pair[1]
                val low = pair[0]
                // Mixes the low half with the running sum and a masked key, feeding the reflected
                // call that replaces the high half.
                val mixed = (low.code + sum) xor
                    ((low.code shl 4) + ((teaKey0.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                val shifted = low.code ushr 5
                pair[1] = invokeCached(430886635, arrayOf<Any?>(high.code, mixed, shifted, teaKey1.code)) {
                    val name = arrayOfNulls<Any>(1)
                    buildName(0, 0, 0, name)
                    (ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>).getMethod(
                        name[0] as String,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                    )
                } as Char
                // The second half-round reads the high half just updated, so the two updates
                // cannot be reordered.
                val first = pair[0]
                val second = pair[1]
                val mixed2 = (second.code + sum) xor
                    ((second.code shl 4) + ((teaKey2.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                val shifted2 = second.code ushr 5
                pair[0] = invokeCached(430886635, arrayOf<Any?>(first.code, mixed2, shifted2, teaKey3.code)) {
                    val name = arrayOfNulls<Any>(1)
                    buildName(0, 0, 0, name)
                    (ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>).getMethod(
                        name[0] as String,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                    )
                } as Char
                sum -= 40503
                round++
            }
            // The transformed pair is written back to the same two positions it was read from.
            output[st.index] = pair[0]
            output[st.index + 1] = pair[1]
            // As in decodeString, the outer loop advances only through this reflected call on st.
            invokeCached(665901706, arrayOf<Any?>(st, st)) {
                val name = arrayOfNulls<Any>(1)
                buildName(1, 0, 0, name)
                (ReflectionCache.loadClass(35, 1499, 17037.toChar()) as Class<*>)
                    .getMethod(name[0] as String, Any::class.java, Any::class.java)
            }
        }
        // Only the first length chars are kept; a length larger than the input throws.
        result[0] = String(output, 0, length)
    }

    // Builds a method name from the running sum over keyBytes
    private fun buildName(start: Short, count: Byte, offsetIndex: Int, result: Array<Any?>) {
        // The first byte is 104 minus start; the buffer holds count * 4 + 1 bytes, and reading
        // keyBytes begins at 4 - offsetIndex * 2.
        var value = 104 - start
        var byteIdx = 4 - offsetIndex * 2
        val stateBuffer = ByteArray(count * 4 + 1)
        var i = 0
        while (true) {
            stateBuffer[i++] = value.toByte()
            // With count 0 the buffer has one byte, so the method returns before reading keyBytes
            // at all.
            if (i == stateBuffer.size) {
                // ISO_8859_1 maps each byte to exactly one char, so the name length equals the
                // buffer size.
                result[0] = String(stateBuffer, Charsets.ISO_8859_1)
                return
            }
            // Each later byte adds the next keyBytes entry to the running value, and toByte keeps
            // only its low 8 bits.
            value += keyBytes[byteIdx++]
        }
    }
}
