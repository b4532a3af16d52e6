/*
 * Holds login helpers: a shared client and a gateway built from app info at file load, the mapping
 * of error codes to login UI reasons, the conversion of authenticated user details into the REST
 * token response, and the assembly of device credentials from secure preferences. The REST
 * conversion works from the inside out. It builds each probe's data items, then each probe
 * request, then each subject visit, and finally the response's subject array.
 */
package com.pelvinex.android.mep.login

import com.pelvinex.android.common.rest.model.common.AuthItem
import com.pelvinex.android.common.rest.model.common.AuthStatus
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.common.rest.model.common.ProbeRequest
import com.pelvinex.android.common.rest.model.common.SubjectVisit
import com.pelvinex.android.common.rest.model.common.ProbeDataType
import com.pelvinex.android.common.rest.model.common.ProbeType
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.auth4.Gateway
import com.pelvinex.android.vdca.app.auth4.TargetResolver
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.android.vdca.app.keys3.KeyManager
import com.pelvinex.android.vdca.app.keys3.PaymentGateway
import com.pelvinex.android.vdca.app.landing.ErrorCode
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.loginUi.LoginUiReason

/** Shared client created from the app info. */
val keyStore: PaymentGateway =
    KeyManager.createClient(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState())

/** Shared gateway built on [keyStore]. */
val tokenStore: Gateway =
    TargetResolver.resolve(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState(), keyStore)

/** Maps an [ErrorCode] to the matching [LoginUiReason]. */
fun toLoginUiReason(errorCode: ErrorCode): LoginUiReason = errorCodeToReason(errorCode)

/** Converts [UserAuthenticatedDetails] into the REST [AuthTokenResponse] model. */
fun toRestModel(userDetails: UserAuthenticatedDetails): AuthTokenResponse = mapToRestModel(userDetails)

/**
 * Create DmsDeviceInfo from SecurePrefs. Returns null if any field is empty.
 */
fun createCredentials(): DmsDeviceInfo? {
    // The four values are read in the same order they are passed to the DmsDeviceInfo constructor.
    val digit = SecurePrefs.getStringOption()
    val otp = SecurePrefs.getStringSetting()
    val v4 = SecurePrefs.getStringLabel()
    val program = SecurePrefs.getStringName()

    // True only if every value is non-empty: a present digit with an empty program gives null, so
    // callers must handle a missing result.
    val allPresent = listOf(digit, otp, v4, program).none { it.isEmpty() }
    return if (allPresent) DmsDeviceInfo(digit, otp, v4, program) else null
}

/**
 * Copies the token fields into a fresh AuthTokenResponse; the user GUID is filled from the
 * details' subject status getter.
 */
private fun mapToRestModel(authUserDetails: UserAuthenticatedDetails): com.pelvinex.android.common.rest.model.common.AuthTokenResponse {
    return AuthTokenResponse().apply {
        refreshToken = authUserDetails.getRefreshToken()
        setTokenType(authUserDetails.getTokenType())
        accessToken = authUserDetails.getAccessToken()
        setUserGuid(authUserDetails.getSubjectStatus())
        authStatus = AuthStatus.valueOf(authUserDetails.getAuthStatus())
        expiresIn = authUserDetails.getExpiresIn()
        // A null subject list leaves subjects null. Otherwise each entry becomes one SubjectVisit,
        // so two entries give an array of two. A null entry still yields a visit, with a null id,
        // no probes and a null visit date.
        subjects = authUserDetails.getSubjects()?.map { userSubject ->
            SubjectVisit.Builder().apply {
                setSubjectId(userSubject?.subjectId)
                userSubject?.probes?.forEach { probe ->
                    val probeBuilder = ProbeRequest.ProbeRequestBuilder()
                    // All data items of a probe go into the same builder, so a probe with three
                    // items yields one ProbeRequest holding three items.
                    probe.probeData.forEach { probeDataItem ->
                        probeBuilder.addProbeData(AuthItem.Builder().apply {
                            // A missing id or value falls back to an empty string, while ref is
                            // copied as is, including null.
                            id = probeDataItem.id ?: ""
                            ref = probeDataItem.ref
                            type = ProbeDataType.valueOf(probeDataItem.type ?: "")
                            value = probeDataItem.value ?: ""
                        }.build())
                        // The probe type is set once per probe data item.
                        probeBuilder.withProbeType(ProbeType.valueOf(probe.type))
                    }
                    // Result is not used.
                    probe.joinedTypes
                    // The request is built only after the loop, so one request is added per probe,
                    // even when the probe has no data items.
                    addProbe(ProbeRequest(probeBuilder))
                }
            }.build().apply {
                // The visit date is set on the built SubjectVisit rather than through the builder.
                visitedOn = userSubject?.visitedOn
            }
        }?.toTypedArray()
    }
}

/**
 * Each listed ErrorCode maps to the LoginUiReason of the same name. Any code not listed falls to
 * the else branch and becomes NONE.
 */
private fun errorCodeToReason(errorCode: ErrorCode): LoginUiReason {
    return when (errorCode) {
        ErrorCode.NONE -> LoginUiReason.NONE
        ErrorCode.SESSION_TIME_OUT_FOREGROUND -> LoginUiReason.SESSION_TIME_OUT_FOREGROUND
        ErrorCode.SESSION_TIME_OUT_BACKGROUND -> LoginUiReason.SESSION_TIME_OUT_BACKGROUND
        ErrorCode.USER_LOGOUT -> LoginUiReason.USER_LOGOUT
        ErrorCode.USER_LOCKOUT -> LoginUiReason.USER_LOCKOUT
        ErrorCode.PROFILE_DELETED -> LoginUiReason.PROFILE_DELETED
        ErrorCode.FORGOT_PASSWORD_FLOW -> LoginUiReason.FORGOT_PASSWORD_FLOW
        ErrorCode.PASSWORD_RESET -> LoginUiReason.PASSWORD_RESET
        ErrorCode.PAYMENT_ADDITIONAL_AUTH_REQUIRED -> LoginUiReason.PAYMENT_ADDITIONAL_AUTH_REQUIRED
        ErrorCode.SIGN_IN_OAUTH_FAILED -> LoginUiReason.SIGN_IN_OAUTH_FAILED
        ErrorCode.TOKEN_RENEWAL_OAUTH_FAILED -> LoginUiReason.TOKEN_RENEWAL_OAUTH_FAILED
        ErrorCode.SIGN_IN_WITH_PASSWORD -> LoginUiReason.SIGN_IN_WITH_PASSWORD
        ErrorCode.USER_ACCOUNT_HOLD_DENY -> LoginUiReason.USER_ACCOUNT_HOLD_DENY
        ErrorCode.DMS_DEVICE_AUTH_FAILED -> LoginUiReason.DMS_DEVICE_AUTH_FAILED
        ErrorCode.CHANGE_PASSWORD_OLD_PWD_INVALID -> LoginUiReason.CHANGE_PASSWORD_OLD_PWD_INVALID
        else -> LoginUiReason.NONE
    }
}
