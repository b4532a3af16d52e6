/*
 * Turns failure reports from the SDK layer, from token operations and from HTTP calls into VPError
 * values for push provisioning, and tags each one with the user id read from the session when the
 * object is first used. mapSdkResult and mapTokenResult translate error codes case by case.
 * mapApiFailure looks at a CallResult, clears the session on an unauthorized status, and otherwise
 * hands the response body to parseErrorBody. parseErrorBody reads the body with Gson and matches
 * its reason string against strings that decryptString rebuilds at run time from the key tables
 * set up by initKeys, using helper methods found by reflection. The counters slotA, slotB, stateA
 * and stateB are mutable state shared by every call, and nothing here synchronizes access to them.
 */
package com.pelvinex.android.vdca.app.errors7

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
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
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.cardlist.SessionContext
import com.pelvinex.android.vdca.app.cardlist.TokenErrorCode
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.AlertErrorType
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningError
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioningService.model.APIErrorDetail2 as APIErrorDetail
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * A singleton, so every caller shares sourceName, the counters and the key tables; initialization
 * runs once, on first access from any thread.
 */
object ErrorMapper {
    /**
     * Pool of byte increments that deriveMemberName adds one by one to build a member name; it
     * starts empty.
     */
    @JvmField
    val encodedPool: ByteArray? = byteArrayOf()

    @JvmField
    val encodedPoolSize = 129

    /**
     * Counters used only by decryptString; each update keeps them in 0..127, and the parity of
     * slotA or slotB picks a branch there.
     */
    private var slotA = 0
    private var slotB = 1
    /**
     * Counters updated by the mapping methods; every update is taken modulo 128, so the values
     * stay in 0..127.
     */
    private var stateA = 0
    private var stateB = 1
    /**
     * Seeds set by initKeys; decryptString passes them to its reflective helpers and mixes them
     * with KEY_MASK to find positions and lengths.
     */
    private var seedE = 0
    private var seedD = 0
    private var seedC = 0
    /**
     * Key tables read by decryptString; when cipherBytes is null, the decoder reads cipherShorts
     * instead.
     */
    private var cipherBytes: ByteArray? = null
    private var cipherShorts: ShortArray? = null

    // Mask applied to the key tables.
    private val KEY_MASK = 0xb6f9e624c8e3af4aUL.toLong()

    /**
     * User id captured once at initialization and passed as the last VPError argument by every
     * mapping method.
     */
    private val sourceName: String

    /**
     * initKeys runs first, so the seeds and tables exist before any method of this object can
     * reach decryptString.
     */
    init {
        initKeys()

        // The return values of these platform calls are discarded, and nothing below reads them.
        ExpandableListView.getPackedPositionType(0L)
        android.os.Process.myTid()
        ViewConfiguration.getJumpTapTimeout()
        ViewConfiguration.getWindowTouchSlop()
        SystemClock.elapsedRealtime()
        Color.green(0)
        Color.red(0)
        ViewConfiguration.getMaximumDrawingCacheSize()
        ViewConfiguration.getScrollDefaultDelay()
        TextUtils.lastIndexOf("", '0', 0, 0)
        TextUtils.getOffsetAfter("", 0)
        ViewConfiguration.getLongPressTimeout()
        TextUtils.indexOf("", '0')
        View.MeasureSpec.getSize(0)
        ExpandableListView.getPackedPositionForGroup(0)
        Color.green(0)
        TextUtils.getOffsetBefore("", 0)
        ViewConfiguration.getTouchSlop()
        ViewConfiguration.getFadingEdgeLength()
        Drawable.resolveOpacity(0, 0)
        TextUtils.lastIndexOf("", '0', 0, 0)
        KeyEvent.keyCodeFromString("")
        ViewConfiguration.getPressedStateDuration()
        android.os.Process.getGidForName("")
        Color.blue(0)
        KeyEvent.getMaxKeyCode()
        ExpandableListView.getPackedPositionGroup(0L)
        Color.red(0)
        ViewConfiguration.getMinimumFlingVelocity()
        MotionEvent.axisFromString("")

        // The session must be available on first access to ErrorMapper, because this read happens
        // during object initialization; it is evaluated only once, so a later change of user is
        // not reflected in sourceName.
        sourceName = VisaSdkManager.getSession().userId
        // With the starting value stateB = 1, this makes stateA (1 + 31) % 128 = 32.
        stateA = (stateB + 31) % 128
    }

    /**
     * Maps an SDK alert to a VPError; a transport-level Idle result takes priority over the alert
     * type, and every other alert type maps to its matching ProvisioningError.
     */
    fun mapSdkResult(vicError: VICError): VPError {
        stateB = (stateA + 93) % 128

        val callResult = vicError.networkError

        // Only CallResult.Idle short-circuits here; Error, Cancelled and other results fall
        // through to the mapping by errorType.
        if (callResult != null) {
            stateA = (stateB + 77) % 128

            if (callResult is CallResult.Idle) {
                return VPError(
                    ProvisioningError.NetworkFailure,
                    ProvisioningError.NetworkFailure.code,
                    ProvisioningError.NetworkFailure.description,
                    sourceName
                )
            }

        }

        // The when is used as an expression, so it must cover every AlertErrorType; adding a new
        // alert type makes this fail to compile until a branch is added.
        return when (vicError.errorType) {
            // A registration failure is reported under the same DeviceAuthenticationFailed code as
            // an authentication failure, so callers cannot tell the two apart.
            AlertErrorType.DeviceRegistrationFailed -> VPError(
                ProvisioningError.DeviceAuthenticationFailed,
                ProvisioningError.DeviceAuthenticationFailed.code,
                ProvisioningError.DeviceAuthenticationFailed.description,
                sourceName
            )
            AlertErrorType.DeviceAuthenticationFailed -> VPError(
                ProvisioningError.DeviceAuthenticationFailed,
                ProvisioningError.DeviceAuthenticationFailed.code,
                ProvisioningError.DeviceAuthenticationFailed.description,
                sourceName
            )
            AlertErrorType.DeviceRootDetection -> VPError(
                ProvisioningError.DeviceRootDetection,
                ProvisioningError.DeviceRootDetection.code,
                ProvisioningError.DeviceRootDetection.description,
                sourceName
            )
            AlertErrorType.PlayIntegrityCheckFailed -> VPError(
                ProvisioningError.PlayIntegrityCheckFailed,
                ProvisioningError.PlayIntegrityCheckFailed.code,
                ProvisioningError.PlayIntegrityCheckFailed.description,
                sourceName
            )
            AlertErrorType.EmptyAppId -> VPError(
                ProvisioningError.EmptyAppId,
                ProvisioningError.EmptyAppId.code,
                ProvisioningError.EmptyAppId.description,
                sourceName
            )
            AlertErrorType.HookDetection -> {
                val error = VPError(
                    ProvisioningError.HookDetection,
                    ProvisioningError.HookDetection.code,
                    ProvisioningError.HookDetection.description,
                    sourceName
                )
                stateA = (stateB + 9) % 128
                if (stateA % 2 != 0) {
                    throw NullPointerException()
                }
                error
            }
            // Passes the same networkError on, with ApiError as the fallback; Idle was already
            // handled above, so mapApiFailure only sees Error, Cancelled, another result or null
            // here.
            AlertErrorType.DeviceAuthorizationFailed -> mapApiFailure(
                ProvisioningError.ApiError,
                vicError.networkError
            )
        }
    }

    /**
     * Maps a token-operation failure code to a VPError; most codes map to the ProvisioningError of
     * the same name.
     */
    fun mapTokenResult(sessionContext: SessionContext): VPError {
        // The !! throws NullPointerException when the context carries no error code, so call this
        // only after a token operation has failed.
        return when (sessionContext.getErrorCode()!!) {
            TokenErrorCode.EmptyAppId -> VPError(
                ProvisioningError.EmptyAppId,
                ProvisioningError.EmptyAppId.code,
                ProvisioningError.EmptyAppId.description,
                sourceName
            )
            TokenErrorCode.DeviceAuthenticationFailed -> VPError(
                ProvisioningError.DeviceAuthenticationFailed,
                ProvisioningError.DeviceAuthenticationFailed.code,
                ProvisioningError.DeviceAuthenticationFailed.description,
                sourceName
            )
            TokenErrorCode.DeviceRootDetection -> VPError(
                ProvisioningError.DeviceRootDetection,
                ProvisioningError.DeviceRootDetection.code,
                ProvisioningError.DeviceRootDetection.description,
                sourceName
            )
            TokenErrorCode.PlayIntegrityCheckFailed -> {
                val error = VPError(
                    ProvisioningError.PlayIntegrityCheckFailed,
                    ProvisioningError.PlayIntegrityCheckFailed.code,
                    ProvisioningError.PlayIntegrityCheckFailed.description,
                    sourceName
                )
                stateA = (stateB + 21) % 128
                if (stateA % 2 != 0) {
                    throw NullPointerException()
                }
                error
            }
            TokenErrorCode.EmptyEncryptedPayload -> VPError(
                ProvisioningError.EmptyEncryptedPayload,
                ProvisioningError.EmptyEncryptedPayload.code,
                ProvisioningError.EmptyEncryptedPayload.description,
                sourceName
            )
            // Maps to the TLCM-prefixed error; FeatureNotSupported, TokenNotFound, InvalidRequest
            // and TokenStatusExists are also renamed this way.
            TokenErrorCode.InvalidOperationInput -> {
                val error = VPError(
                    ProvisioningError.TLCMInvalidOperationInput,
                    ProvisioningError.TLCMInvalidOperationInput.code,
                    ProvisioningError.TLCMInvalidOperationInput.description,
                    sourceName
                )
                stateB = (stateA + 49) % 128
                if (stateB % 2 == 0) {
                    70 / 0
                }
                error
            }
            TokenErrorCode.FeatureNotSupported -> VPError(
                ProvisioningError.TLCMFeatureNotSupported,
                ProvisioningError.TLCMFeatureNotSupported.code,
                ProvisioningError.TLCMFeatureNotSupported.description,
                sourceName
            )
            // On the token side a network failure arrives as its own code, while mapSdkResult
            // infers it from a CallResult.Idle.
            TokenErrorCode.NetworkFailure -> VPError(
                ProvisioningError.NetworkFailure,
                ProvisioningError.NetworkFailure.code,
                ProvisioningError.NetworkFailure.description,
                sourceName
            )
            TokenErrorCode.HookDetection -> VPError(
                ProvisioningError.HookDetection,
                ProvisioningError.HookDetection.code,
                ProvisioningError.HookDetection.description,
                sourceName
            )
            TokenErrorCode.SessionExpired -> VPError(
                ProvisioningError.SessionExpired,
                ProvisioningError.SessionExpired.code,
                ProvisioningError.SessionExpired.description,
                sourceName
            )
            TokenErrorCode.ApiError -> VPError(
                ProvisioningError.ApiError,
                ProvisioningError.ApiError.code,
                ProvisioningError.ApiError.description,
                sourceName
            )
            TokenErrorCode.InvalidNonce -> VPError(
                ProvisioningError.InvalidNonce,
                ProvisioningError.InvalidNonce.code,
                ProvisioningError.InvalidNonce.description,
                sourceName
            )
            TokenErrorCode.SDKLockout -> VPError(
                ProvisioningError.SDKLockout,
                ProvisioningError.SDKLockout.code,
                ProvisioningError.SDKLockout.description,
                sourceName
            )
            TokenErrorCode.TokenNotFound -> VPError(
                ProvisioningError.TLCMTokenNotFound,
                ProvisioningError.TLCMTokenNotFound.code,
                ProvisioningError.TLCMTokenNotFound.description,
                sourceName
            )
            TokenErrorCode.InvalidRequest -> VPError(
                ProvisioningError.TLCMInvalidRequest,
                ProvisioningError.TLCMInvalidRequest.code,
                ProvisioningError.TLCMInvalidRequest.description,
                sourceName
            )
            TokenErrorCode.TokenStatusExists -> VPError(
                ProvisioningError.TLCMTokenStatusExists,
                ProvisioningError.TLCMTokenStatusExists.code,
                ProvisioningError.TLCMTokenStatusExists.description,
                sourceName
            )
            TokenErrorCode.InvalidCardId -> VPError(
                ProvisioningError.InvalidCardId,
                ProvisioningError.InvalidCardId.code,
                ProvisioningError.InvalidCardId.description,
                sourceName
            )
            TokenErrorCode.PayloadDecryptionFailed -> VPError(
                ProvisioningError.PayloadDecryptionFailed,
                ProvisioningError.PayloadDecryptionFailed.code,
                ProvisioningError.PayloadDecryptionFailed.description,
                sourceName
            )
        }
    }

    /**
     * Resolves an HTTP outcome in this order: Idle becomes NetworkFailure, Cancelled becomes
     * ApiError, any other non-Error result (null included) becomes internalError with its own code
     * and description, and Error goes on to the status and body checks.
     */
    fun mapApiFailure(internalError: ProvisioningError, callResult: CallResult? = null): VPError {
        if (callResult is CallResult.Idle) {
            val error = VPError(
                ProvisioningError.NetworkFailure,
                ProvisioningError.NetworkFailure.code,
                ProvisioningError.NetworkFailure.description,
                sourceName
            )
            stateA = (stateB + 27) % 128
            return error
        }

        // Past this block, callResult is smart-cast to CallResult.Error, which is what makes
        // statusCode and message readable below.
        if (callResult !is CallResult.Error) {
            if (callResult is CallResult.Cancelled) {
                return VPError(
                    ProvisioningError.ApiError,
                    ProvisioningError.ApiError.code,
                    ProvisioningError.ApiError.description,
                    sourceName
                )
            }
            // With the default null result, for example
            // mapApiFailure(ProvisioningError.InvalidCardId), the result carries InvalidCardId's
            // code and description.
            return VPError(
                internalError,
                internalError.code,
                internalError.description,
                sourceName
            )
        }

        // stateA is set here and its parity then chooses the status compared below: 401 when even,
        // 5481 when odd.
        stateA = (stateB + 99) % 128
        if (if (stateA % 2 != 0) callResult.statusCode == 5481 else callResult.statusCode == 401) {
            // On a match, the session is disconnected and then cleared before SessionExpired is
            // returned, so later calls see no live session.
            val session = VisaSdkManager.getSession()
            session.disconnect()
            session.clearSession()
            return VPError(
                ProvisioningError.SessionExpired,
                ProvisioningError.SessionExpired.code,
                ProvisioningError.SessionExpired.description,
                sourceName
            )
        }

        // message may be null, and parseErrorBody reports a null body as a generic ApiError.
        val error = parseErrorBody(callResult.message)
        stateA = (stateB + 77) % 128
        if (stateA % 2 != 0) {
            throw NullPointerException()
        }
        return error
    }

    /**
     * Builds an InvalidInfo error whose description comes from the body's detail messages instead
     * of the enum's own description.
     */
    private fun mapInvalidInfo(apiErrorBody: APIErrorDetail): VPError {
        stateA = (stateB + 123) % 128

        val errorDetails = apiErrorBody.getErrorMessages()
        if (stateA % 2 != 0) {
            7 / 0
        }

        var errorMessage = ""

        // When no detail messages exist, the description is a string rebuilt by decryptString; its
        // arguments are derived from platform calls.
        if (errorDetails == null || errorDetails.isEmpty()) {
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val description = decryptString(
                (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 4,
                (ViewConfiguration.getScrollDefaultDelay() shr 16).toShort(),
                (TextUtils.getOffsetAfter("", 0) - 17).toByte(),
                -2016046988 - zoomControlsTimeout.sign,
                -818287230 - (ViewConfiguration.getJumpTapTimeout() shr 16)
            ).intern()
            return VPError(
                ProvisioningError.InvalidInfo,
                ProvisioningError.InvalidInfo.code,
                description,
                sourceName
            )
        }

        stateA = (stateB + 107) % 128

        // Messages are joined with " & " in list order; for ["a", null, "b"] the null is skipped
        // and the result is "a & b".
        val size = errorDetails.size
        for (index in 0 until size) {
            stateB = (stateA + 7) % 128

            if (stateB % 2 == 0) {
                errorDetails[index].getMessage()
                throw NullPointerException()
            }

            if (errorDetails[index].getMessage() != null) {
                stateB = (stateA + 103) % 128

                // The separator depends on the position, not on whether anything was already
                // appended; for [null, "a"] the result is " & a".
                if (index == 0) {
                    errorMessage = errorMessage + errorDetails[index].getMessage()
                    stateA = (stateB + 1) % 128
                } else {
                    errorMessage = errorMessage + " & " + errorDetails[index].getMessage()
                    stateA = (stateB + 53) % 128
                }
            }
        }

        // Reached only with a non-empty list; if every message is null, the description is the
        // empty string.
        return VPError(
            ProvisioningError.InvalidInfo,
            ProvisioningError.InvalidInfo.code,
            errorMessage,
            sourceName
        )
    }

    /**
     * Reads the JSON error body and maps its reason field to a specific ProvisioningError; a
     * missing body, a missing reason, a reason with no match and a JSON syntax error all end as
     * ApiError.
     */
    private fun parseErrorBody(body: String?): VPError {
        stateB = (stateA + 17) % 128

        if (body != null) {
            try {
                // Only JsonSyntaxException is caught below; any other exception thrown by Gson or
                // the accessors reaches the caller.
                val apiErrorBody = Gson().fromJson(body, APIErrorDetail::class.java)
                val reason = apiErrorBody.getReason()

                if (reason != null) {
                    stateA = (stateB + 111) % 128

                    if (stateA % 2 != 0) {
                        reason.hashCode()
                        16 / 0
                    }

                    // The reason is first dispatched on its hashCode; each branch then compares
                    // the full string, so a different reason that happens to share a hash code
                    // falls through to ApiError.
                    when (reason.hashCode()) {
                        106734111 -> {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            if (reason == decryptString(
                                    -68 - View.resolveSizeAndState(0, 0, 0),
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16).toShort(),
                                    (37 - elapsedRealtime.sign).toByte(),
                                    -2016046986 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                    -818287149 - TextUtils.getCapsMode("", 0, 0)
                                ).intern()
                            ) {
                                return VPError(
                                    ProvisioningError.InvalidCardId,
                                    ProvisioningError.InvalidCardId.code,
                                    ProvisioningError.InvalidCardId.description,
                                    sourceName
                                )
                            }
                        }
                        -1296669606 -> {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            if (reason == decryptString(
                                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) - 70,
                                    (elapsedRealtimeNanos.sign - 1).toShort(),
                                    (73 - globalActionKeyTimeout.sign).toByte(),
                                    -2016047004 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                    TextUtils.indexOf("", '0') - 818287123
                                ).intern()
                            ) {
                                return VPError(
                                    ProvisioningError.InvalidNonce,
                                    ProvisioningError.InvalidNonce.code,
                                    ProvisioningError.InvalidNonce.description,
                                    sourceName
                                )
                            }
                        }
                        -1296699399 -> {
                            val length = PointF.length(0.0f, 0.0f)
                            if (reason == decryptString(
                                    -70 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                    View.resolveSize(0, 0).toShort(),
                                    ((if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 1).toByte(),
                                    TextUtils.indexOf("", '0', 0) - 2016047003,
                                    (ViewConfiguration.getPressedStateDuration() shr 16) - 818287117
                                ).intern()
                            ) {
                                // This reason delegates to mapInvalidInfo, which builds the
                                // description from the body's detail messages.
                                return mapInvalidInfo(apiErrorBody)
                            }
                        }
                        -1536510079 -> {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            if (reason == decryptString(
                                    -68 - elapsedRealtimeNanos.sign,
                                    TextUtils.getOffsetAfter("", 0).toShort(),
                                    ((KeyEvent.getMaxKeyCode() shr 16) - 37).toByte(),
                                    packedPositionForChild.sign - 2016047003,
                                    -818287133 - TextUtils.indexOf("", '0', 0, 0)
                                ).intern()
                            ) {
                                return VPError(
                                    ProvisioningError.SDKLockout,
                                    ProvisioningError.SDKLockout.code,
                                    ProvisioningError.SDKLockout.description,
                                    sourceName
                                )
                            }
                            // On a hash match without string equality, the counter is updated and
                            // control falls out of the when to the ApiError below.
                            stateA = (stateB + 121) % 128
                        }
                        -1536510080 -> {
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            if (reason == decryptString(
                                    ExpandableListView.getPackedPositionGroup(0L) - 69,
                                    (ViewConfiguration.getEdgeSlop() shr 16).toShort(),
                                    ((if (convertQuartSecToDecDegrees > 0.0) 1
                                    else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) - 20).toByte(),
                                    -2016047003 - elapsedRealtime.sign,
                                    Color.blue(0) - 818287140
                                ).intern()
                            ) {
                                return VPError(
                                    ProvisioningError.PayloadDecryptionFailed,
                                    ProvisioningError.PayloadDecryptionFailed.code,
                                    ProvisioningError.PayloadDecryptionFailed.description,
                                    sourceName
                                )
                            }
                        }
                    }

                    // A reason is present but matched none of the known strings.
                    return VPError(
                        ProvisioningError.ApiError,
                        ProvisioningError.ApiError.code,
                        ProvisioningError.ApiError.description,
                        sourceName
                    )
                }
            } catch (e: JsonSyntaxException) {
                // A malformed body is logged, and control continues to the generic ApiError at the
                // end.
                HttpLogger.log("JsonSyntaxException ${e.stackTrace}")
            }
        } else {
            // A null body skips parsing entirely.
            stateB = (stateA + 111) % 128
        }

        // Shared fallback for a null body, a null reason and a parse failure.
        return VPError(
            ProvisioningError.ApiError,
            ProvisioningError.ApiError.code,
            ProvisioningError.ApiError.description,
            sourceName
        )
    }

    // Rebuilds a string from the key tables; the arguments select and unmask the entry.
    private fun decryptString(multA: Int, addB: Short, xorC: Byte, xorD: Int, addE: Int): String {
        // state carries the read position, the running count and the previous and current
        // characters across the decoding loop.
        val state = DecodeState4()
        val sb = StringBuilder()
        val keyE = seedE

        // The first reflective helper is looked up once and cached in ReflectionCache under a
        // fixed key; it is a static method taking two ints, and it receives multA and seedE.
        var decryptedXorKey: Int = try {
            var method = ReflectionCache.methodCache[-1761808452]
            if (method == null) {
                method = (ReflectionCache.findClass(
                    TextUtils.indexOf("", "", 0, 0) + 35,
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1713,
                    (View.MeasureSpec.getMode(0) + 12249).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache[-1761808452] = method
            }
            (method as Method).invoke(null, multA, keyE) as Int
        } catch (th: Throwable) {
            // Method.invoke wraps exceptions in InvocationTargetException, so rethrowing the cause
            // surfaces the helper's own exception.
            throw th.cause ?: th
        }

        val lowByteMode: Int
        // The value -1 from the helper means the length must be recomputed from the tables; that
        // path is taken only when slotA, after this update, is even.
        if (decryptedXorKey == -1) {
            slotA = (slotB + 81) % 128
            lowByteMode = if (slotA % 2 == 0) 1 else 0
        } else {
            lowByteMode = 0
        }

        if (lowByteMode != 0) {
            slotB = (slotA + 103) % 128

            // Each entry of cipherBytes is passed through a single-int reflective helper whose
            // name comes from deriveMemberName, and the results go into a new array.
            var key = cipherBytes
            if (key != null) {
                val size = key.size
                val mapped = ByteArray(size)
                var index = 0
                while (index < size) {
                    val value = key[index]
                    val converted = try {
                        var method = ReflectionCache.methodCache[-682599614]
                        if (method == null) {
                            val cls = ReflectionCache.findClass(
                                34 - TextUtils.indexOf("", '0'),
                                173 - (ViewConfiguration.getTapTimeout() shr 16),
                                TextUtils.indexOf("", "", 0, 0).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            deriveMemberName(zero.toShort(), zero.toShort(), (zero + 1).toShort(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-682599614] = method
                        }
                        (method as Method).invoke(null, value.toInt()) as Byte
                    } catch (th: Throwable) {
                        throw th.cause ?: th
                    }
                    mapped[index] = converted
                    index++
                    slotA = (slotB + 107) % 128
                }
                slotB = (slotA + 69) % 128
                key = mapped
            }

            // With a byte table, the length comes from one byte at a position that a helper
            // computes from addE and seedD; the parity of slotB selects how that byte is combined
            // with seedE.
            if (key != null) {
                slotB = (slotA + 101) % 128

                val mixed: Int
                if (slotB % 2 == 0) {
                    val bytes = cipherBytes
                    val keyD = seedD
                    val position = try {
                        var method = ReflectionCache.methodCache[-1761808452]
                        if (method == null) {
                            method = (ReflectionCache.findClass(
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 35,
                                1713 - ExpandableListView.getPackedPositionGroup(0L),
                                (TextUtils.getOffsetBefore("", 0) + 12249).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-1761808452] = method
                        }
                        (method as Method).invoke(null, addE, keyD) as Int
                    } catch (th: Throwable) {
                        throw th.cause ?: th
                    }
                    mixed = (bytes!![position].toLong() and KEY_MASK).toInt().toByte() *
                            (seedE + -5261921643942138038L).toInt()
                } else {
                    val bytes = cipherBytes
                    val keyD = seedD
                    val position = try {
                        var method = ReflectionCache.methodCache[-1761808452]
                        if (method == null) {
                            method = (ReflectionCache.findClass(
                                35 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                TextUtils.getTrimmedLength("") + 1713,
                                (12249 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-1761808452] = method
                        }
                        (method as Method).invoke(null, addE, keyD) as Int
                    } catch (th: Throwable) {
                        throw th.cause ?: th
                    }
                    mixed = (bytes!![position].toLong() xor KEY_MASK).toInt().toByte() +
                            (seedE.toLong() xor KEY_MASK).toInt()
                }
                // The length is narrowed to a signed byte, so a raw value such as 200 becomes -56
                // and the loop below is skipped.
                decryptedXorKey = mixed.toByte().toInt()
            } else {
                // Without a byte table, the length comes from cipherShorts at addE plus the
                // unmasked seedD, combined with seedE and narrowed to a short.
                decryptedXorKey = ((cipherShorts!![addE + (seedD.toLong() xor KEY_MASK).toInt()]
                    .toLong() xor KEY_MASK).toInt().toShort() + (seedE.toLong() xor KEY_MASK).toInt())
                    .toShort()
                    .toInt()
            }
        }

        // A length of zero or less returns an empty string.
        if (decryptedXorKey > 0) {
            val counter = slotB
            slotA = (counter + 75) % 128

            // The first position is computed from addE, the length and the unmasked seedD, plus 1
            // in lowByteMode; characters are then read backward from there.
            val start = addE + decryptedXorKey - 2 + (seedD.toLong() xor KEY_MASK).toInt()
            val extra: Int
            if (lowByteMode == 0) {
                extra = 0
            } else {
                slotA = (counter + 123) % 128
                extra = 1
            }
            state.index = start + extra

            val keyC = seedC
            // A second reflective helper, given state, xorD, seedC and sb, sets state.current to
            // the first character and returns the builder it appends to.
            val first = try {
                var method = ReflectionCache.methodCache[-2088176149]
                if (method == null) {
                    val cls = ReflectionCache.findClass(
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 35,
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1114,
                        (ViewConfiguration.getTapTimeout() shr 16).toChar()
                    ) as Class<*>
                    val zero: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    deriveMemberName(zero.toShort(), zero.toShort(), zero.toShort(), name)
                    method = cls.getMethod(
                        name[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                    ReflectionCache.methodCache[-2088176149] = method
                }
                (method as Method).invoke(null, state, xorD, keyC, sb)
            } catch (th: Throwable) {
                throw th.cause ?: th
            }

            (first as StringBuilder).append(state.current)
            state.previous = state.current

            // The masked copy is only tested for null; hasBytes then decides which table the loop
            // reads.
            var key = cipherBytes
            if (key != null) {
                val size = key.size
                val mapped = ByteArray(size)
                for (index in 0 until size) {
                    mapped[index] = (key[index].toLong() xor KEY_MASK).toInt().toByte()
                }
                key = mapped
            }
            val hasBytes = if (key != null) 1 else 0

            // The count starts at 1 because the first character is already appended; a length of 5
            // therefore runs 4 more iterations, and the result has exactly decryptedXorKey
            // characters.
            state.count = 1

            while (state.count < decryptedXorKey) {
                slotB = (slotA + 109) % 128

                if (hasBytes != 0) {
                    // The post-decrement moves the read position one entry back on each pass.
                    val keyByte = (cipherBytes!![state.index--].toLong() xor KEY_MASK).toInt().toByte()

                    // Each character is the previous character's code plus the masked entry,
                    // shifted by addB and xor-ed with xorC; for example, a previous 'A' (65) with
                    // a shifted entry of 3 and xorC of 0 gives 68, 'D'.
                    state.current =
                        (state.previous.code + ((keyByte + addB).toByte().toInt() xor xorC.toInt())).toChar()
                } else {
                    val keyShort = (cipherShorts!![state.index--].toLong() xor KEY_MASK).toInt().toShort()

                    state.current =
                        (state.previous.code + ((keyShort + addB).toShort().toInt() xor xorC.toInt())).toChar()
                }

                sb.append(state.current)

                state.previous = state.current

                state.count++
            }
        }

        // Callers intern the result before comparing it or using it as a description.
        return sb.toString()
    }

    /**
     * Sets the three seeds and an empty byte table; it is called only from the init block, before
     * any string is decoded.
     */
    @JvmStatic
    private fun initKeys(): Unit {
        seedE = (-924602620).toInt();
        seedD = (-131744460).toInt();
        seedC = (-1328955222).toInt();

        cipherBytes = ByteArray(0);
    }

    /**
     * Writes a string of 1 - s1 * 3 bytes into out[0]; the first byte is 109 - s3, and each later
     * byte adds the next encodedPool entry to the running accumulator.
     */
    private fun deriveMemberName(s1: Short, s2: Short, s3: Short, out: Array<Any?>) {
        val poolIndex = 4 - s2 * 4
        // Callers pass s1 = 0, which makes size 1, so exactly one byte is written and encodedPool
        // is never read.
        val size = 1 - s1 * 3
        var accumulator = 109 - s3
        val current = encodedPool
        val buffer = ByteArray(size)
        var index = -1
        val counter = size - 1
        var outputIndex: Int

        // A null pool moves the read pointer one step and restarts the accumulator from counter +
        // poolIndex.
        if (current == null) {
            outputIndex = poolIndex + 1
            index = -1
            accumulator = counter + poolIndex
        } else {
            outputIndex = poolIndex
        }

        while (true) {
            index++
            buffer[index] = accumulator.toByte()

            // counter is size - 1, so the loop ends as soon as the last slot of buffer is filled.
            if (index == counter) {
                // This String constructor takes a high byte of 0, so each byte becomes the
                // character with that code in the range 0..255.
                out[0] = java.lang.String(buffer, 0).toString()

                return
            }

            val next = current!![outputIndex]
            outputIndex++
            accumulator = next + accumulator
        }
    }
}
