/*
 * Turns failures from several sources into VCVError values, each tagged with an ErrorCode and the
 * current user id: SDK alert errors, network call results, step-up errors, payment errors and JSON
 * error bodies from the server. Auth results go through mapAuthResult, which may hand off to
 * buildError. buildError sends non-401 HTTP errors to parseErrorResponse, and that can call
 * joinErrorMessages. parseErrorResponse gets the strings it compares against at run time from
 * decodeLookupA and decodeLookupB, which call helper methods found by reflection and cached in
 * ReflectionCache. All methods share the unsynchronized parity counters and the cipher fields, and
 * the init block sets those fields before any decode runs.
 */
package com.pelvinex.android.vdca.app.errormap2

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvinex.android.vdca.app.mw.APIErrorDetail as APIErrorDetail2
import com.pelvinex.android.vdca.app.mw.ErrorMessage as ErrorMessage2
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.sdk.AlertErrorType
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.stepup5.ErrorCode
import com.pelvinex.android.vdca.app.stepup5.VCVError
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.events5.ErrorType
import com.pelvinex.android.vdca.app.events5.PaymentError
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpError as StepUpError2
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpErrorType as StepUpErrorType2
import java.lang.reflect.Method

object ErrorMapper {
    /**
     * Exposed as a plain static field so Java callers and buildLookupName read the same array
     * without a getter.
     */
    @JvmField
    val scrambleTable: ByteArray = byteArrayOf()
    const val scrambleSeed = 111
    /**
     * The cipher fields start as zero placeholders; initConstants gives them their working values
     * from the init block, and decodeLookupA and decodeLookupB read them.
     */
    private var cipherKeyA = '\u0000'
    private var cipherKeyB = '\u0000'
    private var cipherKeyC = '\u0000'
    /**
     * cipherMaskLong, cipherMaskInt and cipherMaskChar are used only in decodeLookupB's final
     * output XOR, each first XORed with the same 64-bit constant.
     */
    private var cipherMaskLong = 0L
    private var cipherMaskInt = 0
    private var cipherMaskChar = '\u0000'
    /**
     * Passed as the fourth argument to the reflected round function when the second half of each
     * block is updated; cipherKeyC plays the same part for the first half.
     */
    private var cipherKeyI = '\u0000'

    // Call counters; stateIndexA and counterJ stay even, stateIndexB and counterN stay odd
    private var stateIndexA = 0
    /**
     * Each guard adds an odd constant to one of these counters and throws on one parity only. With
     * counterN at 1, the init block computes 1 + 113 = 114, which is even, so `step % 2 != 0` is
     * false and nothing is thrown.
     */
    private var stateIndexB = 1
    private var counterJ = 0
    private var counterN = 1

    /**
     * Read from VisaSdkManager on every access with no caching, so each VCVError carries whatever
     * user id is current when it is built.
     */
    private val sessionId: String
        get() = VisaSdkManager.getInstance().userId

    /**
     * Property initializers run first, so the counters already hold 0 and 1 here. initConstants
     * must come before any decode call, because decodeLookupA and decodeLookupB read the cipher
     * fields it sets.
     */
    init {
        initConstants()
        // Framework calls made at class load; their results are unused
        CdmaCellLocation.convertQuartSecToDecDegrees(0)
        KeyEvent.getModifierMetaStateMask()
        ExpandableListView.getPackedPositionChild(0L)
        Process.getThreadPriority(0)
        TypedValue.complexToFloat(0)
        ExpandableListView.getPackedPositionChild(0L)
        Color.argb(0, 0, 0, 0)
        ViewConfiguration.getKeyRepeatDelay()
        TextUtils.getTrimmedLength("")
        View.getDefaultSize(0, 0)
        ViewConfiguration.getDoubleTapTimeout()
        ViewConfiguration.getTouchSlop()
        ViewConfiguration.getScrollBarFadeDuration()
        KeyEvent.normalizeMetaState(0)
        Color.alpha(0)
        ViewConfiguration.getZoomControlsTimeout()
        TypedValue.complexToFraction(0, 0.0f, 0.0f)
        Color.rgb(0, 0, 0)
        ViewConfiguration.getTapTimeout()
        ViewConfiguration.getScrollFriction()
        ViewConfiguration.getDoubleTapTimeout()
        // 1 + 113 = 114, so counterJ becomes 114. That is even, so the throw below is skipped.
        val step = counterN + 113
        counterJ = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * When the network result is Idle, the result is NetworkFailure whatever the alert type is.
     * Otherwise the when is exhaustive over AlertErrorType, so adding an enum value will not
     * compile until a branch is added.
     */
    fun mapAuthResult(result: VICError): VCVError {
        // counterN is odd, so the sum is even and the ArithmeticException check passes. For
        // example, 1 + 113 = 114.
        val step = counterN + 113
        counterJ = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException()
        }
        if (result.networkError is CallResult.Idle) {
            return VCVError(ErrorCode.NetworkFailure, sessionId)
        }
        return when (result.errorType) {
            AlertErrorType.EmptyAppId -> VCVError(ErrorCode.EmptyAppId, sessionId)
            // Registration and authentication failures both map to DeviceAuthenticationFailed.
            AlertErrorType.DeviceRegistrationFailed,
            AlertErrorType.DeviceAuthenticationFailed -> {
                val mapped = VCVError(ErrorCode.DeviceAuthenticationFailed, sessionId)
                counterN = (counterJ + 121) % 128
                mapped
            }
            AlertErrorType.HookDetection -> VCVError(ErrorCode.HookDetection, sessionId)
            AlertErrorType.DeviceRootDetection -> VCVError(ErrorCode.DeviceRootDetection, sessionId)
            // Only this branch looks at the HTTP outcome. buildError gets APIError as the fallback
            // code, so a 401, an Error body or an Idle result can still override it.
            AlertErrorType.DeviceAuthorizationFailed -> buildError(ErrorCode.APIError, result.networkError)
            AlertErrorType.PlayIntegrityCheckFailed -> {
                val mapped = VCVError(ErrorCode.PlayIntegrityCheckFailed, sessionId)
                counterJ = (counterN + 67) % 128
                mapped
            }
        }
    }

    /**
     * The checks run in a fixed order: Idle, then Loading or Cancelled, then Error. Only a null
     * networkError, or a CallResult of some other kind, reaches the final line and returns the
     * given code.
     */
    fun buildError(code: ErrorCode, networkError: CallResult? = null): VCVError {
        // counterJ is even, so counterJ + 27 is odd and the even-parity throw is skipped. For
        // example, 0 + 27 = 27.
        val step = counterJ + 27
        counterN = step % 128
        if (step % 2 == 0) {
            throw ArithmeticException()
        }
        if (networkError is CallResult.Idle) {
            return VCVError(ErrorCode.NetworkFailure, sessionId)
        }
        // Only the second assignment to counterJ survives. Both sums use the odd counterN, so
        // counterJ stays even either way.
        if (networkError is CallResult.Loading) {
            val base = counterN
            counterJ = (base + 17) % 128
            counterJ = (base + 85) % 128
        }
        if (networkError is CallResult.Loading || networkError is CallResult.Cancelled) {
            return VCVError(ErrorCode.APIError, sessionId)
        }
        if (networkError is CallResult.Error) {
            // A 401 ends the session. The SDK is disconnected and its session cleared before
            // SessionExpired is returned, and the response body is never parsed.
            if (networkError.statusCode == 401) {
                val visaSdkManager = VisaSdkManager.getInstance()
                visaSdkManager.disconnect()
                visaSdkManager.clearSession()
                return VCVError(ErrorCode.SessionExpired, sessionId)
            }
            // Every other HTTP error is classified by the reason field in its JSON body. A null
            // message gives APIError.
            val parsed = parseErrorResponse(networkError.message)
            // counterJ + 107 is odd while counterJ is even, so the returned value is not replaced
            // by an exception.
            val next = counterJ + 107
            counterN = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException()
            }
            return parsed
        }
        return VCVError(code, sessionId)
    }

    /**
     * The user id is fetched once and reused in every branch. The when covers every
     * StepUpErrorType, with no else branch, so a new type will not compile until it is mapped
     * here.
     */
    fun mapStepUpError(error: StepUpError2): VCVError {
        counterJ = (counterN + 35) % 128
        val id = VisaSdkManager.getInstance().userId
        return when (error.type) {
            StepUpErrorType2.EmptyEncryptPayload -> VCVError(ErrorCode.EmptyEncryptedPayload, id)
            StepUpErrorType2.EmptyEventType -> VCVError(ErrorCode.EmptyEventType, id)
            StepUpErrorType2.OTPContactsFailed -> VCVError(ErrorCode.OTPContactsFailed, id)
            StepUpErrorType2.SessionExpired -> VCVError(ErrorCode.SessionExpired, id)
            // Only this branch carries the step-up error's own messages into the VCVError.
            StepUpErrorType2.InvalidCardInfo -> VCVError(ErrorCode.InvalidInfo, id, error.errorMessages)
            StepUpErrorType2.PayloadDecryptionFailed -> {
                val mapped = VCVError(ErrorCode.PayloadDecryptionFailed, id)
                // counterN is odd, so counterN + 115 is even and the NullPointerException check
                // passes.
                val step = counterN + 115
                counterJ = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                mapped
            }
            StepUpErrorType2.InvalidFeatureCode -> VCVError(ErrorCode.InvalidFeatureCode, id)
            StepUpErrorType2.ProfileInformationNotSupported -> VCVError(ErrorCode.ProfileInformationNotSupported, id)
            StepUpErrorType2.InvalidCardId -> VCVError(ErrorCode.InvalidCardId, id)
            StepUpErrorType2.InvalidNonce -> VCVError(ErrorCode.InvalidNonce, id)
            // These two types carry APIError's stock description. ContactGUIDNotFound, just below,
            // maps to the same code with no description.
            StepUpErrorType2.ApiError,
            StepUpErrorType2.OTPVerificationFailed -> VCVError(ErrorCode.APIError, id, ErrorCode.APIError.errorDescription)
            StepUpErrorType2.ContactGUIDNotFound -> VCVError(ErrorCode.APIError, id)
            StepUpErrorType2.NetworkFailure -> VCVError(ErrorCode.NetworkFailure, id)
            StepUpErrorType2.SDKLockout -> VCVError(ErrorCode.SDKLockout, id)
            StepUpErrorType2.UserCancelled -> VCVError(ErrorCode.UserCancelled, id)
        }
    }

    /**
     * Same pattern as mapStepUpError, but over ErrorType: one user id lookup, then an exhaustive
     * when with no else.
     */
    fun mapPaymentError(error: PaymentError): VCVError {
        counterN = (counterJ + 107) % 128
        val id = VisaSdkManager.getInstance().userId
        return when (error.type) {
            ErrorType.EmptyEncryptPayload -> VCVError(ErrorCode.EmptyEncryptedPayload, id)
            // A timeout is reported to callers the same way as an expired session.
            ErrorType.SessionExpired,
            ErrorType.SDKTimeout -> VCVError(ErrorCode.SessionExpired, id)
            ErrorType.InvalidInfo -> VCVError(ErrorCode.InvalidInfo, id, error.errorMessage)
            ErrorType.PayloadDecryptionFailed -> {
                val mapped = VCVError(ErrorCode.PayloadDecryptionFailed, id)
                counterN = (counterJ + 91) % 128
                mapped
            }
            ErrorType.InvalidFeatureCode -> VCVError(ErrorCode.InvalidFeatureCode, id)
            ErrorType.InvalidCardId -> VCVError(ErrorCode.InvalidCardId, id)
            ErrorType.InvalidNonce -> VCVError(ErrorCode.InvalidNonce, id)
            ErrorType.APIError -> VCVError(ErrorCode.APIError, id, ErrorCode.APIError.errorDescription)
            ErrorType.NetworkFailure -> VCVError(ErrorCode.NetworkFailure, id)
            ErrorType.SDKLockout -> VCVError(ErrorCode.SDKLockout, id)
            ErrorType.UserCancelled -> VCVError(ErrorCode.UserCancelled, id)
            // EmptyEventType becomes SDKError here, while the step-up path maps its EmptyEventType
            // to ErrorCode.EmptyEventType.
            ErrorType.SDKError,
            ErrorType.EmptyEventType -> VCVError(ErrorCode.SDKError, id)
        }
    }

    /**
     * Returns APIError when the message is null, when Gson yields no object, when the reason is
     * null, when no known reason matches, or after logging a JsonSyntaxException. Any other
     * exception from Gson is not caught and reaches the caller.
     */
    private fun parseErrorResponse(message: String?): VCVError {
        // counterJ is even, so counterJ + 75 is odd and the even-parity throw is skipped.
        val step = counterJ + 75
        counterN = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        if (message != null) {
            try {
                val detail = Gson().fromJson(message, APIErrorDetail2::class.java)
                if (detail != null) {
                    val reason = detail.getReason()
                    if (reason != null) {
                        // One slot that each decode helper fills with the string to compare
                        // against reason.
                        val lookupArgs = arrayOfNulls<Any>(1)
                        // Reason codes are compared against decoded strings, selected by hash
                        when (reason.hashCode()) {
                            -1536510080 -> {
                                // The hash only picks the branch. The equals check below still has
                                // to pass, so a string with a colliding hash falls through to
                                // APIError.
                                decodeLookupB(
                                    "", (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                                    94799177 - View.getDefaultSize(0, 0), "", "", lookupArgs
                                )
                                if (reason == (lookupArgs[0] as String).intern()) {
                                    return VCVError(ErrorCode.PayloadDecryptionFailed, sessionId)
                                }
                            }
                            -1536510079 -> {
                                // The second argument is the number of characters decodeLookupA
                                // keeps from its decoded buffer.
                                decodeLookupA("", TextUtils.getOffsetAfter("", 0) + 9, lookupArgs)
                                if (reason == (lookupArgs[0] as String).intern()) {
                                    return VCVError(ErrorCode.SDKLockout, sessionId)
                                }
                            }
                            -1536510072 -> {
                                decodeLookupB(
                                    "", (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                                    1083263544 - TextUtils.lastIndexOf("", '0', 0), "", "", lookupArgs
                                )
                                if (reason == (lookupArgs[0] as String).intern()) {
                                    return VCVError(ErrorCode.InvalidCardRequest, sessionId)
                                }
                            }
                            -1296699399 -> {
                                // This reason is the only one that also uses the body's
                                // errorMessages list.
                                decodeLookupB(
                                    "", (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                                    TextUtils.indexOf("", "", 0, 0), "", "", lookupArgs
                                )
                                if (reason == (lookupArgs[0] as String).intern()) {
                                    val errors = detail.getErrorMessages()
                                    // A missing or empty list still gives InvalidInfo, only
                                    // without a message.
                                    if (errors != null && !errors.isEmpty()) {
                                        return VCVError(ErrorCode.InvalidInfo, sessionId, joinErrorMessages(errors))
                                    }
                                    // counterN is odd, so adding 89 leaves counterJ even.
                                    counterJ = (counterN + 89) % 128
                                    return VCVError(ErrorCode.InvalidInfo, sessionId)
                                }
                            }
                            -1296669606 -> {
                                decodeLookupB(
                                    "", (Process.myPid() shr 22).toChar(),
                                    ViewConfiguration.getMaximumDrawingCacheSize() shr 24, "", "", lookupArgs
                                )
                                if (reason == (lookupArgs[0] as String).intern()) {
                                    return VCVError(ErrorCode.InvalidNonce, sessionId)
                                }
                            }
                            -1296669578 -> {
                                decodeLookupA("", KeyEvent.normalizeMetaState(0) + 8, lookupArgs)
                                if (reason == (lookupArgs[0] as String).intern()) {
                                    return VCVError(ErrorCode.InvalidFeatureCode, sessionId)
                                }
                            }
                            106734111 -> {
                                decodeLookupB(
                                    "", TextUtils.indexOf("", "", 0).toChar(),
                                    (Process.getThreadPriority(0) + 20) shr 6, "", "", lookupArgs
                                )
                                if (reason == (lookupArgs[0] as String).intern()) {
                                    return VCVError(ErrorCode.InvalidCardId, sessionId)
                                }
                            }
                            -1534663998 -> {
                                decodeLookupA("", (ViewConfiguration.getScrollDefaultDelay() shr 16) + 9, lookupArgs)
                                if (reason == (lookupArgs[0] as String).intern()) {
                                    return VCVError(ErrorCode.ProfileInformationNotSupported, sessionId)
                                }
                            }
                            -1534663997 -> {
                                // Five hash branches, here and below, plus the -1536510072 branch,
                                // all lead to InvalidCardRequest when their decoded string
                                // matches.
                                decodeLookupB(
                                    "", (TextUtils.lastIndexOf("", '0') + 1).toChar(),
                                    391333321 - TextUtils.indexOf("", ""), "", "", lookupArgs
                                )
                                if (reason == (lookupArgs[0] as String).intern()) {
                                    return VCVError(ErrorCode.InvalidCardRequest, sessionId)
                                }
                            }
                            -1534663996 -> {
                                decodeLookupB(
                                    "", View.resolveSizeAndState(0, 0, 0).toChar(),
                                    (ViewConfiguration.getJumpTapTimeout() shr 16) - 560728675, "", "", lookupArgs
                                )
                                if (reason == (lookupArgs[0] as String).intern()) {
                                    return VCVError(ErrorCode.InvalidCardRequest, sessionId)
                                }
                            }
                            -1534663995 -> {
                                decodeLookupB(
                                    "", (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                                    -330444377 - (ViewConfiguration.getScrollDefaultDelay() shr 16), "", "", lookupArgs
                                )
                                if (reason == (lookupArgs[0] as String).intern()) {
                                    return VCVError(ErrorCode.InvalidCardRequest, sessionId)
                                }
                            }
                            -1534663994 -> {
                                decodeLookupA("", TextUtils.indexOf("", "", 0, 0) + 9, lookupArgs)
                                if (reason == (lookupArgs[0] as String).intern()) {
                                    return VCVError(ErrorCode.InvalidCardRequest, sessionId)
                                }
                            }
                            -1534663993 -> {
                                decodeLookupA("", 9 - View.MeasureSpec.getSize(0), lookupArgs)
                                if (reason == (lookupArgs[0] as String).intern()) {
                                    return VCVError(ErrorCode.InvalidCardRequest, sessionId)
                                }
                            }
                        }
                        // A reason that is present but not recognised ends here, not at the final
                        // return.
                        return VCVError(ErrorCode.APIError, sessionId)
                    }
                }
            } catch (e: JsonSyntaxException) {
                // After logging, control falls through to the generic APIError below.
                HttpLogger.error("" + e.stackTrace)
            }
        }
        return VCVError(ErrorCode.APIError, sessionId)
    }

    /**
     * Joins the non-null messages in list order with an empty separator, so "a", null, "b" gives
     * "ab". If every message is null, or every one is empty, InvalidInfo's stock description is
     * returned instead.
     */
    private fun joinErrorMessages(errors: List<ErrorMessage2>): String {
        var result = ""
        for (i in errors.indices) {
            // counterJ is even on each pass because the loop ends by setting counterN from it and
            // re-deriving it. So counterJ + 5 is odd and the check passes.
            val step = counterJ + 5
            counterN = step % 128
            if (step % 2 == 0) {
                throw ArithmeticException()
            }
            if (errors[i].getMessage() != null) {
                val base = counterN
                counterJ = (base + 55) % 128
                // Both branches append the message with nothing in between. They differ only in
                // how the counters move.
                if (i != 0) {
                    result = result + "" + errors[i].getMessage()
                    counterJ = (counterN + 107) % 128
                } else {
                    // counterN is odd, so base + 51 is even and the NullPointerException is not
                    // thrown.
                    val next = base + 51
                    counterJ = next % 128
                    if (next % 2 != 0) {
                        throw NullPointerException()
                    }
                    result = result + errors[i].getMessage()
                }
            }
            counterN = (counterJ + 23) % 128
        }
        if (result.isEmpty()) {
            counterN = (counterJ + 101) % 128
            // counterN is odd after adding 101 to an even counterJ, so counterN + 9 is even and
            // the fallback text is returned without a throw.
            val step = counterN + 9
            counterJ = step % 128
            result = ErrorCode.InvalidInfo.errorDescription
            if (step % 2 != 0) {
                throw ArithmeticException()
            }
        }
        return result
    }

    // Decodes a string with a block cipher over pairs of characters
    private fun decodeLookupA(key: String?, length: Int, out: Array<Any?>) {
        // A null key fails at `src!!` with a NullPointerException. Because each block reads two
        // characters, the key length must be even, and `length` must not be larger than it, or
        // String(dst, 0, length) throws.
        val src: CharArray?
        if (key != null) {
            // stateIndexB is odd, so stateIndexB + 97 is even and the check passes.
            val step = stateIndexB + 97
            stateIndexA = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            src = key.toCharArray()
        } else {
            src = null
        }
        val state = DecodeState5()
        val dst = CharArray(src!!.size)
        state.index = 0
        val block = CharArray(2)
        stateIndexB = (stateIndexA + 111) % 128

        // This loop does not advance state.index itself. It relies on the reflected two-argument
        // method called at the end of each block to move the index past the pair.
        while (state.index < src.size) {
            val step = stateIndexA + 69
            stateIndexB = step % 128
            if (step % 2 == 0) {
                throw ArithmeticException()
            }
            block[0] = src[state.index]
            block[1] = src[state.index + 1]
            var round = 0
            // d starts at 58224 and drops by 40503 every round: 58224, then 17721, then -22782,
            // and so on for 16 rounds. Each round folds a different value into the mix.
            var d = 58224

            while (round < 16) {
                stateIndexA = (stateIndexB + 111) % 128
                val v1 = block[1]
                val v0 = block[0]
                // One half is mixed as (other + d) XOR ((other shl 4) plus a key char), and other
                // ushr 5 is passed along. The reflected four-int method combines these with the
                // half being replaced.
                val mixedRight = (v0.code + d) xor
                        ((v0.code shl 4) + (cipherKeyA.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val shiftedRight = v0.code ushr 5
                val newRight = try {
                    // The method is looked up once under this cache key, with its owner class and
                    // its name built at first use, then reused on later rounds and calls.
                    var method = ReflectionCache.methodCache[430886635]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            View.getDefaultSize(0, 0) + 35,
                            TextUtils.indexOf("", '0', 0, 0) + 1500,
                            (MotionEvent.axisFromString("") + 17038).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        buildLookupName(0, 7, 0, nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[430886635] = method
                    }
                    (method as Method).invoke(null, v1.code, mixedRight, shiftedRight, cipherKeyI.code) as Char
                } catch (e: Throwable) {
                    // Reflection wraps failures in InvocationTargetException. Rethrowing the cause
                    // hands the caller the real exception.
                    throw e.cause ?: e
                }
                // The new second half feeds the mix for the first half straight away, so these two
                // updates cannot be reordered.
                block[1] = newRight
                val left = block[0]
                val mixedLeft = (newRight.code + d) xor
                        ((newRight.code shl 4) + (cipherKeyB.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val shiftedLeft = newRight.code ushr 5
                val newLeft = try {
                    // Same cache key and lookup as above. Whichever half runs first fills the
                    // cache, and the other half reuses it.
                    var method = ReflectionCache.methodCache[430886635]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getTapTimeout() shr 16) + 35,
                            1499 - View.resolveSize(0, 0),
                            (17037 - View.resolveSizeAndState(0, 0, 0)).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        buildLookupName(0, 7, 0, nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[430886635] = method
                    }
                    (method as Method).invoke(null, left.code, mixedLeft, shiftedLeft, cipherKeyC.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                block[0] = newLeft
                d -= 40503
                round++
                stateIndexA = (stateIndexB + 75) % 128
            }

            // The encoded pair is written back at the same position before the index-advancing
            // call moves state.index on.
            dst[state.index] = block[0]
            dst[state.index + 1] = block[1]
            try {
                var method = ReflectionCache.methodCache[665901706]
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val complexValue = TypedValue.complexToFloat(0)
                    val minVolume = AudioTrack.getMinVolume()
                    // Each sign expression maps a float to -1, 0 or 1, and that result is used in
                    // the owner-class lookup arguments.
                    val owner = ReflectionCache.loadClass(
                        (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 34,
                        1499 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1),
                        (17037 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    buildLookupName(0, 6, 0, nameOut)
                    method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[665901706] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Only the first `length` decoded characters are kept, which drops trailing padding from
        // the last pair.
        out[0] = String(dst, 0, length)
    }

    // Decodes a string from a key and a character table
    private fun decodeLookupB(
        key: String?,
        keyChar: Char,
        tableOffset: Int,
        table: String?,
        input: String?,
        out: Array<Any?>
    ) {
        // stateIndexA is even, so stateIndexA + 35 is odd and the NullPointerException is skipped.
        val step = stateIndexA + 35
        stateIndexB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val data = input?.toCharArray()
        val tableChars = table?.toCharArray()
        val keyChars: CharArray?
        if (key != null) {
            stateIndexA = (stateIndexB + 107) % 128
            keyChars = key.toCharArray()
        } else {
            keyChars = null
        }
        val state = DecodeState7()
        // A null key, table or input fails at the `!!` checks. The key needs at least one
        // character for stream[0], and the table needs at least three for keyBuf[2].
        val keyLength = keyChars!!.size
        val stream = CharArray(keyLength)
        val tableLength = tableChars!!.size
        val keyBuf = CharArray(tableLength)
        // Both arrays are copies, so the keystream updates below never change the caller's key or
        // table strings.
        System.arraycopy(keyChars, 0, stream, 0, keyLength)
        System.arraycopy(tableChars, 0, keyBuf, 0, tableLength)

        // keyChar and tableOffset tweak the copied key and table before decoding, so one key and
        // table pair can give different output for each call site.
        stream[0] = (stream[0].code xor keyChar.code).toChar()
        keyBuf[2] = keyBuf[2] + tableOffset

        val dataLength = data!!.size
        val result = CharArray(dataLength)
        state.index = 0
        // Unlike decodeLookupA, this loop advances state.index itself at the bottom, one character
        // per pass.
        while (state.index < dataLength) {
            stateIndexB = (stateIndexA + 9) % 128
            // The two reflected calls here and below read the shared DecodeState to pick a table
            // index and a stream index for this character.
            val tableIndex = try {
                var method = ReflectionCache.methodCache[604072804]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        View.getDefaultSize(0, 0) + 35,
                        TextUtils.lastIndexOf("", '0', 0) + 541,
                        (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    buildLookupName(0, 1, 0, nameOut)
                    method = owner.getMethod(nameOut[0] as String, Any::class.java)
                    ReflectionCache.methodCache[604072804] = method
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val streamIndex = try {
                var method = ReflectionCache.methodCache[-848850641]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        TextUtils.indexOf("", "") + 35,
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1852,
                        (-1 - Process.getGidForName("")).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.methodCache[-848850641] = method
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // state.index % 4 cycles through stream positions 0 to 3, so the key must have at
            // least four characters once the input is longer than its length.
            val scaled = stream[state.index % 4].code * 32718
            val tableChar = keyBuf[tableIndex]
            // This call's return value is ignored, so only its effect on state matters.
            // stream[streamIndex] is later set from state.value.
            try {
                var method = ReflectionCache.methodCache[615826438]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        View.MeasureSpec.getMode(0) + 35,
                        Color.rgb(0, 0, 0) + 16778225,
                        View.MeasureSpec.getSize(0).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    buildLookupName(0, 0, 0, nameOut)
                    method = owner.getMethod(
                        nameOut[0] as String, Any::class.java,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache[615826438] = method
                }
                (method as Method).invoke(null, state, scaled, tableChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val scaledNext = stream[streamIndex].code * 32718
            val tableCharNext = keyBuf[tableIndex]
            val mixed = try {
                var method = ReflectionCache.methodCache[-180882360]
                if (method == null) {
                    val classId = 34 - TextUtils.indexOf("", "", 0)
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    method = (ReflectionCache.loadClass(
                        classId,
                        (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 68,
                        (KeyEvent.getDeadChar(0, 0) + 54458).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-180882360] = method
                }
                (method as Method).invoke(null, scaledNext, tableCharNext.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The table slot and stream slot are both rewritten on every character, so each output
            // character depends on every one before it.
            keyBuf[streamIndex] = mixed
            stream[streamIndex] = state.value
            val position = state.index
            val inputChar = data[state.index]
            // The output character is the updated stream character XOR the input character XOR
            // three masks, each first XORed with the same 64-bit constant. The result is then cut
            // down to a Char.
            result[position] = (stream[streamIndex].code.toLong() xor
                    inputChar.code.toLong() xor
                    (cipherMaskLong xor 0x4be1c877dd3b55b8L) xor
                    (cipherMaskInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                    (cipherMaskChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
            state.index++
        }

        out[0] = String(result)
    }

    // Builds a short name from the byte table, one char per byte
    private fun buildLookupName(lengthSeed: Byte, valueSeed: Int, indexSeed: Int, out: Array<Any?>) {
        // With lengthSeed 0, segmentLength is 1 and endIdx is 0. The loop stores the byte
        // valueSeed + 97 and returns on its first pass, before it reads scrambleTable.
        val segmentLength = 1 - lengthSeed * 2
        val temp: ByteArray? = scrambleTable
        var idx = 3 - indexSeed * 4
        var key = valueSeed + 97
        val buffer = ByteArray(segmentLength)
        val endIdx = segmentLength - 1
        var pos = 0

        if (temp == null) {
            key = endIdx + key
        }

        while (true) {
            // Each byte after the first is the previous value plus the next table byte, so longer
            // names need scrambleTable to hold at least idx + segmentLength entries.
            buffer[pos] = key.toByte()
            idx++
            if (pos == endIdx) {
                // Each byte is masked with 0xff so that values above 127 become characters from
                // 128 to 255 rather than negative codes.
                out[0] = String(CharArray(buffer.size) { (buffer[it].toInt() and 0xff).toChar() })
                return
            }
            val next = temp!![idx]
            pos++
            key = next + key
        }
    }

    /**
     * Runs once from the init block. The values are XORed with fixed constants where they are
     * used, not here.
     */
    private fun initConstants() {
        cipherKeyC = 27363.toC()
        cipherKeyA = 48999.toC()
        cipherKeyI = 43436.toC()
        cipherKeyB = 31095.toC()
        cipherMaskLong = 5467871839742809528L
        cipherMaskInt = -583313992
        cipherMaskChar = 12811.toC()
    }
}

/**
 * Keeps only the low 16 bits of the Int, as Int.toChar does, so the values in initConstants become
 * Char keys.
 */
private fun Int.toC(): Char {
    return this.toChar()
}
