/*
 * Turns SDK failures (VICError) and network call results (CallResult) into VTLError values, each
 * stamped with the current userId from VisaSdkManager. fromFailure lets an Idle network result win
 * as NetworkFailure, then maps the AlertErrorType, sending DeviceAuthorizationFailed through
 * toVtlError. toVtlError handles a CallResult: a 401 ends the SDK session before reporting
 * SessionExpired, and other errors have their message parsed as JSON by parseApiError.
 * parseApiError compares the parsed reason against strings rebuilt at call time by decodeString,
 * which calls two methods looked up by reflection, cached in ReflectionCache, and named by
 * methodName.
 */
package com.pelvinex.android.vdca.app.errors8

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.AlertErrorType
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.mobileEnablement.displayCardService.model.APIErrorDetail2 as APIErrorDetail
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType
import java.lang.reflect.Method

/**
 * Converts SDK failures and API errors into a `VTLError` value the UI can display.
 */
object VtlErrorMapper {

    /**
     * Used in two ways by decodeString: XOR-ed with a second constant to seed
     * StringDecoder.decode, and passed unchanged as the third argument of the per-character
     * method.
     */
    private const val DECODE_KEY = -1883821565309019315L

    /**
     * Read only by methodName, which walks it from index start * 2 + 4 onward.
     */
    private val METHOD_NAME_TABLE = byteArrayOf()

    /**
     * Maps a [CallResult] error or cancellation into a typed error.
     */
    fun toVtlError(
        fallback: VTLErrorType,
        networkError: CallResult? = null
    ): VTLError {
        // Read before any branch runs, so on a 401 the returned error still carries the id that
        // was current before clearSession.
        val userId = VisaSdkManager.getInstance().userId

        // Any CallResult subtype not listed below, and a null networkError, fall to the else
        // branch and take their code, description and type from fallback.
        return when (networkError) {
            is CallResult.Idle -> VTLError(
                code = VTLErrorType.NetworkFailure.code,
                description = VTLErrorType.NetworkFailure.description,
                errorType = VTLErrorType.NetworkFailure,
                userId = userId
            )

            is CallResult.Error -> {
                // Only status 401 ends the session; every other Error status goes to JSON parsing
                // of its message.
                if (networkError.statusCode == 401) {
                    val visaSdkManager = VisaSdkManager.getInstance()
                    // disconnect runs before clearSession; both happen as a side effect of
                    // building the error, so calling this mapper twice on the same 401 repeats
                    // them.
                    visaSdkManager.disconnect()
                    visaSdkManager.clearSession()

                    VTLError(
                        code = VTLErrorType.SessionExpired.code,
                        description = VTLErrorType.SessionExpired.description,
                        errorType = VTLErrorType.SessionExpired,
                        userId = userId
                    )
                } else {
                    // The error body is expected in message; a null, malformed or unmatched body
                    // yields the generic ApiError.
                    parseApiError(networkError.message)
                }
            }

            is CallResult.Loading,
            is CallResult.Cancelled -> VTLError(
                code = VTLErrorType.ApiError.code,
                description = VTLErrorType.ApiError.description,
                errorType = VTLErrorType.ApiError,
                userId = userId
            )

            else -> VTLError(
                code = fallback.code,
                description = fallback.description,
                errorType = fallback,
                userId = userId
            )
        }
    }


    /**
     * Maps an SDK failure into a VTLError; an Idle network result overrides the failure's own
     * errorType, while any other network result is ignored here unless the type is
     * DeviceAuthorizationFailed.
     */
    fun fromFailure(failure: VICError): VTLError {
        val userId = VisaSdkManager.getInstance().userId

        // Network failure takes precedence
        failure.networkError?.let { networkError ->
            when (networkError) {
                is CallResult.Idle -> return VTLError(
                    code = VTLErrorType.NetworkFailure.code,
                    description = VTLErrorType.NetworkFailure.description,
                    errorType = VTLErrorType.NetworkFailure,
                    userId = userId
                )

                else -> Unit
            }
        }

        // Local failure mapping
        return when (failure.errorType) {
            // This when has no else branch, so adding a value to AlertErrorType requires a new
            // branch here before the code compiles.
            AlertErrorType.EmptyAppId -> VTLError(
                code = VTLErrorType.EmptyAppId.code,
                description = VTLErrorType.EmptyAppId.description,
                errorType = VTLErrorType.EmptyAppId,
                userId = userId
            )

            // Registration and authentication failures share one user-facing error type.
            AlertErrorType.DeviceRegistrationFailed,
            AlertErrorType.DeviceAuthenticationFailed -> VTLError(
                code = VTLErrorType.DeviceAuthenticationFailed.code,
                description = VTLErrorType.DeviceAuthenticationFailed.description,
                errorType = VTLErrorType.DeviceAuthenticationFailed,
                userId = userId
            )

            AlertErrorType.DeviceRootDetection -> VTLError(
                code = VTLErrorType.DeviceRootDetection.code,
                description = VTLErrorType.DeviceRootDetection.description,
                errorType = VTLErrorType.DeviceRootDetection,
                userId = userId
            )

            AlertErrorType.HookDetection -> VTLError(
                code = VTLErrorType.HookDetection.code,
                description = VTLErrorType.HookDetection.description,
                errorType = VTLErrorType.HookDetection,
                userId = userId
            )

            // Only this branch looks at the network result beyond Idle, so a 401 here also
            // disconnects and clears the session; with no network result it returns ApiError via
            // the fallback.
            AlertErrorType.DeviceAuthorizationFailed -> {
                toVtlError(
                    fallback = VTLErrorType.ApiError,
                    networkError = failure.networkError
                )
            }
            AlertErrorType.PlayIntegrityCheckFailed -> VTLError(
                code = VTLErrorType.PlayIntegrityCheckFailed.code,
                description = VTLErrorType.PlayIntegrityCheckFailed.description,
                errorType = VTLErrorType.PlayIntegrityCheckFailed,
                userId = userId
            )
        }
    }

    private fun parseApiError(errorMessage: String?): VTLError {

        val userId = VisaSdkManager.getInstance().userId

        val defaultError = VTLError(
            code = VTLErrorType.ApiError.code,
            description = VTLErrorType.ApiError.description,
            errorType = VTLErrorType.ApiError,
            userId = userId
        )

        // Each early return hands back the same prebuilt defaultError.
        if (errorMessage == null) return defaultError

        // Only JsonSyntaxException is caught; any other exception from Gson propagates to the
        // caller of toVtlError.
        val errorDetail = try {
            Gson().fromJson(errorMessage, APIErrorDetail::class.java)
        } catch (e: JsonSyntaxException) {
            HttpLogger.log("${e.stackTrace}")
            return defaultError
        }

        // fromJson can return null (for example on empty input), and a detail without reason is
        // treated the same way.
        val reason = errorDetail?.reason ?: return defaultError

        // Branches are tried top to bottom and each condition calls decodeString afresh, so an
        // unmatched reason runs every decode before reaching else.
        return when (reason) {
            decodeString("", TextUtils.lastIndexOf("", '0', 0) + 1) -> VTLError(
                code = VTLErrorType.TokenStatusExists.code,
                description = VTLErrorType.TokenStatusExists.description,
                errorType = VTLErrorType.TokenStatusExists,
                userId = userId
            )

            decodeString("", ViewConfiguration.getEdgeSlop() shr 16) -> VTLError(
                code = VTLErrorType.InvalidRequest.code,
                description = VTLErrorType.InvalidRequest.description,
                errorType = VTLErrorType.InvalidRequest,
                userId = userId
            )

            decodeString("", View.resolveSize(0, 0)) -> VTLError(
                code = VTLErrorType.SDKLockout.code,
                description = VTLErrorType.SDKLockout.description,
                errorType = VTLErrorType.SDKLockout,
                userId = userId
            )

            decodeString("", View.MeasureSpec.makeMeasureSpec(0, 0)) -> VTLError(
                code = VTLErrorType.InvalidCardId.code,
                description = VTLErrorType.InvalidCardId.description,
                errorType = VTLErrorType.InvalidCardId,
                userId = userId
            )

            // Two separately decoded strings lead to the same FeatureNotSupported error; a match
            // on either one is enough.
            decodeString("", ViewConfiguration.getPressedStateDuration() shr 16),
            decodeString("", SystemClock.currentThreadTimeMillis().let {
                // The seed for this decode is derived from the sign of the current thread's CPU
                // time rather than a fixed literal.
                1 - (if (it < -1L) -1 else if (it == -1L) 0 else 1)
            }) -> VTLError(
                code = VTLErrorType.FeatureNotSupported.code,
                description = VTLErrorType.FeatureNotSupported.description,
                errorType = VTLErrorType.FeatureNotSupported,
                userId = userId
            )

            decodeString("", View.resolveSizeAndState(0, 0, 0)) -> VTLError(
                code = VTLErrorType.TokenNotFound.code,
                description = VTLErrorType.TokenNotFound.description,
                errorType = VTLErrorType.TokenNotFound,
                userId = userId
            )

            decodeString("", Gravity.getAbsoluteGravity(0, 0)) -> VTLError(
                code = VTLErrorType.InvalidNonce.code,
                description = VTLErrorType.InvalidNonce.description,
                errorType = VTLErrorType.InvalidNonce,
                userId = userId
            )

            decodeString("", Color.argb(0, 0, 0, 0)) -> VTLError(
                code = VTLErrorType.PayloadDecryptionFailed.code,
                description = VTLErrorType.PayloadDecryptionFailed.description,
                errorType = VTLErrorType.PayloadDecryptionFailed,
                userId = userId
            )

            else -> defaultError
        }
    }

    /**
     * Decrypts an encoded string literal; each character step is resolved reflectively
     * and the first four characters of the result are dropped.
     */
    private fun decodeString(encoded: String, seed: Int): String {
        // The decoder object carries the loop cursor (position) and a second index
        // (relativePosition) shared with the reflected step method.
        val decoder = StringDecoder()
        val chars = StringDecoder.decode(DECODE_KEY xor -0x5b7ba18f802ed9b9L, encoded.toCharArray(), seed)
        // The first four decoded characters act as a mixing prefix: each later character is XOR-ed
        // with one of them, chosen by position % 4, and they are dropped from the returned string.
        decoder.position = 4
        while (decoder.position < chars.size) {
            // relativePosition counts from zero over the payload, e.g. position 6 gives relative
            // 2.
            decoder.relativePosition = decoder.position - 4
            val target = decoder.position
            val mixed = (chars[decoder.position].code xor chars[decoder.position % 4].code).toLong()
            val relative = decoder.relativePosition.toLong()
            val key = DECODE_KEY
            val decoded = try {
                // The Method is looked up once and cached under this integer id; later calls skip
                // loadClass and getMethod.
                var method = ReflectionCache.methodCache.get(95825501)
                if (method == null) {
                    val length = PointF.length(0.0f, 0.0f)
                    val holder = ReflectionCache.loadClass(
                        (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 36,
                        1582 - AndroidCharacter.getMirror('0').code,
                        View.getDefaultSize(0, 0).toChar()
                    ) as Class<*>
                    // Looked up as a static method taking three primitive longs and returning a
                    // Char, matching the invoke call below.
                    method = holder.getMethod(
                        methodName(0, 0, 0),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(95825501, method)
                }
                (method as Method).invoke(null, mixed, relative, key) as Char
            } catch (e: Throwable) {
                // Reflection wraps exceptions thrown inside the invoked method; rethrowing the
                // cause surfaces the real error instead of InvocationTargetException.
                throw e.cause ?: e
            }
            // Decoding is in place, so chars is also what the final String is built from.
            chars[target] = decoded
            try {
                var method = ReflectionCache.methodCache.get(184394216)
                if (method == null) {
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val holder = ReflectionCache.loadClass(
                        KeyEvent.keyCodeFromString("") + 35,
                        541 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                        (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                    ) as Class<*>
                    // Invoked with the same decoder as both arguments; nothing else in this loop
                    // changes decoder.position, so the loop ends only if this call moves it
                    // forward.
                    method = holder.getMethod(methodName(0, 0, 1), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(184394216, method)
                }
                (method as Method).invoke(null, decoder, decoder)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Skips the four prefix characters; a decoded array shorter than four would make the
        // length negative and throw.
        return String(chars, 4, chars.size - 4)
    }

    /**
     * Rebuilds the name of a reflectively called decoding method from [METHOD_NAME_TABLE].
     */
    private fun methodName(start: Short, lengthFactor: Int, base: Byte): String {
        // Each output byte is the previous one minus the next table entry, starting from 119 -
        // base, and the bytes are read as ISO-8859-1 characters.
        val table = METHOD_NAME_TABLE
        var value = 119 - base
        var position = start * 2 + 4
        // With lengthFactor 0 the size is 1, so the loop writes only the starting byte and returns
        // before reading the table.
        val size = 1 - lengthFactor * 4
        val out = ByteArray(size)
        var count = -1
        val last = size - 1
        while (true) {
            count++
            out[count] = value.toByte()
            // The check comes after the write and before the table read, so exactly size bytes are
            // produced and size - 1 table entries are consumed.
            if (count == last) {
                return String(out, Charsets.ISO_8859_1)
            }
            val next = table[position]
            position++
            value = -next + value
        }
    }

}
