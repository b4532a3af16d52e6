/*
 * Turns SDK and HTTP failures into VCFError values that carry a type, code, description and the
 * handler's correlation id. A VICError is first checked for an idle network result, then mapped by
 * its alert type, and authorization failures go through the CallResult overload. That overload
 * ends the SDK session on a 401 status, and for other statuses it parses the error body as JSON
 * and matches its reason against the companion's string constants. Those constants are built once,
 * when the companion is initialised, by decoders that call static methods found by reflection and
 * kept in ReflectionCache.
 */
package com.pelvinex.mobileEnablement.cardonfile.error

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvinex.android.vdca.app.decoding.BlockDecodeState
import com.pelvinex.android.vdca.app.cipher.CharDecodeState
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.AlertErrorType
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.cardonfile.model.APIErrorDetail
import com.pelvinex.mobileEnablement.cardonfile.model.ErrorMessage
import com.pelvinex.mobileEnablement.cardonfile.model.VCFError
import com.pelvinex.mobileEnablement.cardonfile.model.VCFErrorType
import java.lang.reflect.Method

/**
 * Holds one correlation id per instance, and every VCFError it builds carries that id.
 */
internal class VCFErrorHandler(private val correlationId: String) {

    fun createCardOnFileError(vicError: VICError): VCFError {
        val networkError = vicError.networkError
        // An idle network result wins over any alert type, so such an error is always reported as
        // NetworkFailure.
        if (networkError != null && networkError is CallResult.Idle) {
            return VCFError(
                VCFErrorType.NetworkFailure,
                VCFErrorType.NetworkFailure.code,
                VCFErrorType.NetworkFailure.description,
                correlationId
            )
        }

        // This when is used as an expression with no else branch, so every AlertErrorType constant
        // needs its own branch here.
        return when (vicError.errorType) {
            AlertErrorType.EmptyAppId -> {
                VCFError(
                    VCFErrorType.EmptyAppId,
                    VCFErrorType.EmptyAppId.code,
                    VCFErrorType.EmptyAppId.description,
                    correlationId
                )
            }
            // Registration and authentication failures both map to DeviceAuthenticationFailed.
            AlertErrorType.DeviceRegistrationFailed, AlertErrorType.DeviceAuthenticationFailed  -> {
                VCFError(
                    VCFErrorType.DeviceAuthenticationFailed,
                    VCFErrorType.DeviceAuthenticationFailed.code,
                    VCFErrorType.DeviceAuthenticationFailed.description,
                    correlationId
                )
            }
            // Goes through the CallResult overload, so a 401 network error here also ends the SDK
            // session, and a missing result falls back to ApiError.
            AlertErrorType.DeviceAuthorizationFailed -> {
                createCardOnFileError(VCFErrorType.ApiError, vicError.networkError)
            }
            AlertErrorType.DeviceRootDetection -> {
                VCFError(
                    VCFErrorType.DeviceRootDetection,
                    VCFErrorType.DeviceRootDetection.code,
                    VCFErrorType.DeviceRootDetection.description,
                    correlationId
                )
            }
            AlertErrorType.HookDetection -> {
                VCFError(
                    VCFErrorType.HookDetection,
                    VCFErrorType.HookDetection.code,
                    VCFErrorType.HookDetection.description,
                    correlationId
                )
            }
            AlertErrorType.PlayIntegrityCheckFailed -> {
                VCFError(
                    VCFErrorType.PlayIntegrityCheckFailed,
                    VCFErrorType.PlayIntegrityCheckFailed.code,
                    VCFErrorType.PlayIntegrityCheckFailed.description,
                    correlationId
                )
            }
        }
    }

    /**
     * The order of the checks matters: idle, then error, then loading or cancelled, and only after
     * those the requested type. For example, a null result with EmptyAppId gives EmptyAppId, but
     * an Error result with status 500 gives whatever its body parses to.
     */
    fun createCardOnFileError(errorType: VCFErrorType, result: CallResult? = null): VCFError {
        if (result is CallResult.Idle) {
            return VCFError(
                VCFErrorType.NetworkFailure,
                VCFErrorType.NetworkFailure.code,
                VCFErrorType.NetworkFailure.description,
                correlationId
            )
        }
        if (result is CallResult.Error) {
            // A 401 status is treated as an expired session whatever errorType was asked for.
            if (result.statusCode == 401) {
                val sdkManager = VisaSdkManager.getInstance()
                // The session is disconnected and cleared before the error is returned, so callers
                // must reconnect before making further SDK calls.
                sdkManager.disconnect()
                sdkManager.clearSession()

                return VCFError(
                    VCFErrorType.SessionExpired,
                    VCFErrorType.SessionExpired.code,
                    VCFErrorType.SessionExpired.description,
                    correlationId
                )
            } else {
                // Any other status is classified from the error body that comes in the message.
                return getApiError(result.message)
            }
        }
        // Loading and cancelled results are not yet failures from the server, so they are reported
        // as a generic ApiError.
        if (result is CallResult.Loading || result is CallResult.Cancelled) {
            return VCFError(
                VCFErrorType.ApiError,
                VCFErrorType.ApiError.code,
                VCFErrorType.ApiError.description,
                correlationId
            )
        }
        return VCFError(
            errorType,
            errorType.code,
            errorType.description,
            correlationId
        )
    }

    /**
     * Returns the generic ApiError whenever data is null, is not valid JSON, parses to null, has
     * no reason or has an unmatched reason.
     */
    private fun getApiError(data: String?): VCFError {
        val defaultError = VCFError(
            VCFErrorType.ApiError,
            VCFErrorType.ApiError.code,
            VCFErrorType.ApiError.description,
            correlationId
        )

        if (data != null) {
            try {
                // Only JsonSyntaxException is caught below, so other exceptions thrown by Gson
                // reach the caller.
                val apiErrorDetail = Gson().fromJson<APIErrorDetail>(data, APIErrorDetail::class.java)
                if (apiErrorDetail != null) {
                    val reason = apiErrorDetail.reason
                    if (reason != null) {
                        // Branches are matched with equals against the constants in the companion
                        // object, so the reason must match exactly, including case.
                        return when (reason) {
                            INVALID_CARDID_ERROR -> VCFError(VCFErrorType.InvalidCardId, VCFErrorType.InvalidCardId.code, VCFErrorType.InvalidCardId.description, correlationId)
                            INVALID_NONCE_ERROR -> VCFError(VCFErrorType.InvalidNonce, VCFErrorType.InvalidNonce.code, VCFErrorType.InvalidNonce.description, correlationId)
                            CARD_PREFIX_DETAIL_NOT_FOUND -> VCFError(VCFErrorType.CardPrefixDetailNotFound, VCFErrorType.CardPrefixDetailNotFound.code, VCFErrorType.CardPrefixDetailNotFound.description, correlationId)
                            PROPERTY_TYPE_NOT_SUPPORTED -> VCFError(VCFErrorType.PropertyTypeNotSupported, VCFErrorType.PropertyTypeNotSupported.code, VCFErrorType.PropertyTypeNotSupported.description, correlationId)
                            VMCP_BAD_REQUEST -> VCFError(VCFErrorType.BadRequest, VCFErrorType.BadRequest.code, VCFErrorType.BadRequest.description, correlationId)
                            APP_NOT_FOUND -> VCFError(VCFErrorType.AppNotFound, VCFErrorType.AppNotFound.code, VCFErrorType.AppNotFound.description, correlationId)
                            COF_WALLET_API_ERROR -> VCFError(VCFErrorType.COFWalletApiFailure, VCFErrorType.COFWalletApiFailure.code, VCFErrorType.COFWalletApiFailure.description, correlationId)
                            FEATURE_NOT_SUPPORTED -> VCFError(VCFErrorType.InvalidFeatureCode, VCFErrorType.InvalidFeatureCode.code, VCFErrorType.InvalidFeatureCode.description, correlationId)
                            COF_WALLET_NOT_SUPPORTED -> VCFError(VCFErrorType.MissingData, VCFErrorType.MissingData.code, VCFErrorType.MissingData.description, correlationId)
                            VBR_EMPTY_CARD_ID -> VCFError(VCFErrorType.VBRCardIDNotFound, VCFErrorType.VBRCardIDNotFound.code, VCFErrorType.VBRCardIDNotFound.description, correlationId)
                            // This reason gives the same result as the default branch, but it is
                            // listed on its own.
                            INTERNAL_SERVER_ERROR -> VCFError(VCFErrorType.ApiError, VCFErrorType.ApiError.code, VCFErrorType.ApiError.description, correlationId)
                            SDK_DFM_FAILED -> VCFError(VCFErrorType.SDKLockout, VCFErrorType.SDKLockout.code, VCFErrorType.SDKLockout.description, correlationId)
                            SDK_INVALID_JWS -> VCFError(VCFErrorType.PayloadDecryptionFailed, VCFErrorType.PayloadDecryptionFailed.code, VCFErrorType.PayloadDecryptionFailed.description, correlationId)
                            // Bad-request errors keep the InvalidInfo type but can carry the
                            // server's own messages as the description.
                            BAD_REQUEST -> {
                                val errorMessages = apiErrorDetail.errorMessages
                                // An empty or missing message list keeps the stock InvalidInfo
                                // description.
                                if (errorMessages != null && !errorMessages.isEmpty()) {
                                    VCFError(
                                        VCFErrorType.InvalidInfo,
                                        VCFErrorType.InvalidInfo.code,
                                        getDescriptionForBadRequestError(errorMessages),
                                        correlationId
                                    )
                                } else {
                                    VCFError(
                                        VCFErrorType.InvalidInfo,
                                        VCFErrorType.InvalidInfo.code,
                                        VCFErrorType.InvalidInfo.description,
                                        correlationId
                                    )
                                }
                            }
                            else -> defaultError
                        }
                    }
                }
            } catch (e: JsonSyntaxException) {
                // A parse failure is logged and then treated like an unknown reason.
                HttpLogger.log("" + e.stackTrace)
                return defaultError
            }
        }

        return defaultError
    }

    /**
     * Joins the non-null messages in list order with nothing between them, so messages "a", null
     * and "b" give "ab".
     */
    private fun getDescriptionForBadRequestError(errorMessages: List<ErrorMessage>): String {
        var description = ""
        for (index in errorMessages.indices) {
            val errorMessage = errorMessages[index].message
            errorMessage?.let {
                // Index 0 starts the string; later messages are appended to it, and null messages
                // are skipped without leaving a gap.
                description = if (index == 0) description + errorMessage else description + ""  + errorMessage
            }
        }

        // If every message was null, the result would be empty, so it falls back to the stock
        // InvalidInfo description.
        if (description.isEmpty()) description = VCFErrorType.InvalidInfo.description

        return description
    }

    /**
     * Builds a fixed SDKInternalError with the handler's correlation id and needs no input.
     */
    fun getSDKCrashError(): VCFError {
        return VCFError(
            VCFErrorType.SDKInternalError,
            VCFErrorType.SDKInternalError.code,
            VCFErrorType.SDKInternalError.description,
            correlationId
        )
    }

    /**
     * Its vals are initialised in the order they are declared, so NAME_DATA, CHAR_KEY and
     * BLOCK_KEY must come before the reason constants that are decoded from them.
     */
    companion object {
        // Seed data for the reflectively resolved helper method names
        private val NAME_DATA = byteArrayOf()
        private const val CHAR_KEY = 324602583
        private val BLOCK_KEY = intArrayOf()

        /**
         * Each reason constant is decoded once and interned, and the second argument sets how many
         * chars of the result are kept.
         */
        private val COF_WALLET_API_ERROR = decodeBlocks(intArrayOf(), 9).intern()
        private val VMCP_BAD_REQUEST = decodeBlocks(intArrayOf(), 8).intern()
        private val SDK_INVALID_JWS = decodeBlocks(intArrayOf(), 9).intern()
        private val APP_NOT_FOUND = decodeBlocks(intArrayOf(), 8).intern()
        /**
         * The arguments are the shift key, the length, the left-rotation count, whether to
         * reverse, and the source text.
         */
        private val COF_WALLET_NOT_SUPPORTED = decodeShifted(89, 9, 3, true, "").intern()
        private val CARD_PREFIX_DETAIL_NOT_FOUND = decodeShifted(91, 8, 6, true, "").intern()
        private val PROPERTY_TYPE_NOT_SUPPORTED = decodeBlocks(intArrayOf(), 8).intern()
        private val FEATURE_NOT_SUPPORTED = decodeShifted(90, 8, 1, false, "").intern()
        private val SDK_DFM_FAILED = decodeBlocks(intArrayOf(), 9).intern()
        private val VBR_EMPTY_CARD_ID = decodeShifted(90, 10, 5, true, "").intern()
        private val INVALID_CARDID_ERROR = decodeBlocks(intArrayOf(), 10).intern()
        private val INVALID_NONCE_ERROR = decodeBlocks(intArrayOf(), 8).intern()
        private val INTERNAL_SERVER_ERROR = decodeShifted(90, 8, 3, false, "").intern()
        private val BAD_REQUEST = decodeShifted(89, 8, 7, true, "").intern()

        // Rethrows the cause of a failed reflective call instead of the wrapper
        private inline fun <T> unwrapping(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

        /**
         * Fetches a public method by id from ReflectionCache and loads and stores it only on the
         * first request. Later calls with the same id return the stored method even if the other
         * arguments differ.
         */
        private fun cachedMethod(
            id: Int,
            classId: Int,
            classIndex: Int,
            classKey: Char,
            name: String,
            vararg parameterTypes: Class<*>
        ): Method {
            var method = ReflectionCache.methods[id]
            if (method == null) {
                // getMethod only finds public methods, and the calls below invoke them with a null
                // receiver, so each one has to be static.
                method = (ReflectionCache.loadClass(classId, classIndex, classKey) as Class<*>)
                    .getMethod(name, *parameterTypes)
                ReflectionCache.methods[id] = method
            }
            return method as Method
        }

        // Builds a method name from a seed and the running sums of NAME_DATA
        private fun decodeName(start: Int, count: Int, seed: Int): String {
            // Each byte after the first adds the next NAME_DATA entry to a running value, and the
            // name has count * 3 + 1 chars. With count 2 that is 7 chars, read from NAME_DATA
            // starting at index 4 - start * 4.
            var value = 121 - seed
            val length = count * 3 + 1
            var position = 3 - start * 4
            val bytes = ByteArray(length)
            bytes[0] = value.toByte()
            for (index in 1 until length) {
                position++
                value += NAME_DATA[position]
                bytes[index] = value.toByte()
            }
            // Each byte is read as unsigned 0 to 255 and widened to a char, so no charset is
            // involved.
            return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
        }

        /**
         * The loops that call this never change their index themselves, so the reflected call must
         * move state.index forward or those loops never end.
         */
        private fun advanceIndex(state: CharDecodeState) {
            unwrapping {
                cachedMethod(1430869367, 42, 293, '\u0000', decodeName(0, 0, 0), Any::class.java, Any::class.java)
                    .invoke(null, state, state)
            }
        }

        // Shifts each char by the key, transforms it, then rotates and optionally reverses the result
        private fun decodeShifted(key: Int, length: Int, rotation: Int, reverse: Boolean, data: String?): String {
            val source = data?.toCharArray()
            val state = CharDecodeState()
            var chars = CharArray(length)
            state.index = 0
            // Each char is shifted by key, then passed with CHAR_KEY through a reflected
            // int-to-char method, and stored at the same position.
            while (state.index < length) {
                state.current = source!![state.index]
                chars[state.index] = (key + state.current.code).toChar()
                val position = state.index
                chars[position] = unwrapping {
                    cachedMethod(1538736514, 35, 1748, 40782.toChar(), "", Integer.TYPE, Integer.TYPE)
                        .invoke(null, chars[position].code, CHAR_KEY)
                } as Char
                // This moves the loop forward, as explained at advanceIndex.
                advanceIndex(state)
            }
            // Rotates left by rotation places; for example "abcde" with rotation 2 becomes
            // "cdeab", since the first two chars move to the end.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                // The copy is needed because the two moves would otherwise overwrite chars that
                // have not been read yet.
                System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
            }
            // Reversing happens after the rotation, so "cdeab" becomes "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    advanceIndex(state)
                }
                chars = reversed
            }
            return String(chars)
        }

        /**
         * Maps each key entry through a reflected int method into a new array and leaves the input
         * array unchanged.
         */
        private fun transformKey(key: IntArray): IntArray {
            val result = IntArray(key.size)
            for (index in key.indices) {
                result[index] = unwrapping {
                    cachedMethod(-880962513, 36, 1534, '\u0000', decodeName(0, 0, 0x13), Integer.TYPE)
                        .invoke(null, key[index])
                } as Int
            }
            return result
        }

        // Decrypts pairs of ints in 16 rounds with the transformed block key
        private fun decodeBlocks(data: IntArray, length: Int): String {
            val state = BlockDecodeState()
            val block = CharArray(4)
            // Each pair of ints yields four chars, so the output holds twice as many chars as
            // there are ints, and the result is cut to length. For example, 4 ints give 8 chars,
            // and a length of 7 keeps the first 7.
            val output = CharArray(data.size * 2)
            val roundKeys = transformKey(BLOCK_KEY)
            state.offset = 0
            while (state.offset < data.size) {
                // Each int is split into its high and low 16 bits and then put back together, so
                // 0x00010002 gives the chars 1 and 2 and then left = 0x00010002 again.
                block[0] = (data[state.offset] shr 16).toChar()
                block[1] = data[state.offset].toChar()
                block[2] = (data[state.offset + 1] shr 16).toChar()
                block[3] = data[state.offset + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // reverseKey is called before the rounds and again after each block, so every
                // block starts from the same round-key order.
                BlockDecodeState.reverseKey(roundKeys)
                // In each round the left half is mixed with a round key, the reflected call
                // combines the result with the state into a new value, and the two halves then
                // trade places.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = BlockDecodeState.roundFunction(state.left)
                    val next = unwrapping {
                        cachedMethod(
                            1896977270, 35, 1009, '\u0000', decodeName(0, 0, 0xf),
                            Any::class.java, Integer.TYPE, Any::class.java, Any::class.java
                        ).invoke(null, state, mixed, state, state)
                    } as Int
                    state.left = state.right
                    state.right = next
                }
                // This swap undoes the exchange made at the end of the last round.
                val swap = state.left
                state.left = state.right
                state.right = swap
                // Entries 16 and 17 are applied after the 16 rounds, so the transformed key must
                // hold at least 18 entries.
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockDecodeState.reverseKey(roundKeys)
                output[state.offset * 2] = block[0]
                output[state.offset * 2 + 1] = block[1]
                output[state.offset * 2 + 2] = block[2]
                output[state.offset * 2 + 3] = block[3]
                // Nothing else in the loop changes state.offset, so this reflected call must move
                // it forward by two ints for the loop to end.
                unwrapping {
                    cachedMethod(-2086988084, 35, 1219, 17292.toChar(), decodeName(0, 0, 0xa), Any::class.java, Any::class.java)
                        .invoke(null, state, state)
                }
            }
            return String(output, 0, length)
        }
    }
}
