/*
 * Wraps the payment SDK held in SdkHolder.visaSdk for pay-in-store use: it stores provisioned
 * tokens, builds acknowledgements, replenishes and re-personalises tokens, reads and sets token
 * status, selects a card for NFC payment, forwards APDUs and manages the always-on default card.
 * Most token methods first turn a provisioned token id string into a TokenKey through getTokenKey,
 * post a PROVISION, REPLENISH or RE_PERSO event through CardUtils, and then call the SDK with
 * SdkConfig.context. Methods that catch exceptions report the stack trace through
 * CardUtils.reportError, usually pass the exception to SdkConfig.paymentConfig's onError, and
 * return false or null instead of throwing. The default-card methods share state kept in
 * SecureStore, CardStore and CardUtils.config. Some log and report texts are rebuilt at run time
 * by decodeString from a char table filled when the object initializes.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.sdk

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.cache3.CardStore
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.codec.CodecState
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.eventtype.EventType2
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.markers.ProvisionDataStore
import com.pelvinex.android.vdca.app.markers.SecureStore
import com.pelvinex.android.vdca.app.provisioning8.TokenMigrationHelper
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.util3.CardUtils
import com.pelvinex.android.vdca.app.util3.ModelTransformer
import com.pelvinex.cbp.external.enp.InitiateRepersoResponse
import com.pelvinex.cbp.external.enp.ProvisionAckRequest
import com.pelvinex.cbp.external.enp.RepersoTokenResponse
import com.pelvinex.cbp.sdk.facade.TokenRepersoStatus
import com.pelvinex.cbp.sdk.facade.data.ApduResponse
import com.pelvinex.cbp.sdk.facade.data.CvmMode
import com.pelvinex.cbp.sdk.facade.data.TokenData
import com.pelvinex.cbp.sdk.facade.data.TokenKey
import com.pelvinex.cbp.sdk.facade.data.TokenStatus
import com.pelvinex.cbp.sdk.facade.error.ReasonCode
import com.pelvinex.cbp.sdk.facade.exception.InvalidTokenStateException
import com.pelvinex.cbp.sdk.facade.exception.TokenInvalidException
import com.pelvinex.cbp.sdk.facade.exception.TokenKeyInvalidException
import com.pelvinex.cbp.sdk.facade.exception.VisaPaymentSDKException
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionCardPipsResponse
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionData
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionResponse
import com.pelvinex.mobileEnablement.payinstorerepo.model.ReplenishAckRequest
import com.pelvinex.mobileEnablement.payinstorerepo.model.ReplenishRequest
import com.pelvinex.mobileEnablement.payinstorerepo.model.ReplenishResponse
import com.pelvinex.mobileEnablement.payinstorerepo.model.TokenInfo
import com.pelvinex.payinstoreservice.model.CardDetail
import java.lang.reflect.Method
import java.nio.ByteBuffer

/**
 * A single process-wide instance, so the char table, charKey and the primaryUpdated flag are
 * shared by every caller, and each SDK call needs SdkHolder.visaSdk.sdk to be set first, or the !!
 * on it throws NullPointerException.
 */
object TokenRepository {
    @JvmField
    var nameTable: ByteArray? = null

    @JvmField
    var nameSeed: Int = 0

    /**
     * Passed unchanged to the second reflected step of decodeString for every character. It is 0
     * until loadCharTable assigns it during init.
     */
    private var charKey: Long = 0L
    /**
     * lateinit, so reading it before loadCharTable runs would throw
     * UninitializedPropertyAccessException. It holds 1247 chars, and every slice that decodeString
     * reads (offset plus length) must fit inside that size.
     */
    private lateinit var charTable: CharArray

    /**
     * Kotlin runs property initializers and init blocks in source order. This block must stay
     * below the declarations of nameTable, nameSeed, charKey and charTable, or their initializers
     * (null, 0, 0L) would run afterwards and overwrite what it sets. It also runs before TAG is
     * assigned, so nothing called from here may log with TAG.
     */
    init {
        initNameTable()
        loadCharTable()
    }

    /**
     * Log tag used by most methods. It is still unassigned while the init block above runs,
     * because initializers run in textual order.
     */
    private val TAG = "VTSTEST: e"

    /**
     * Reads the stored session flag from the provision data store.
     */
    val isSdkSessionReady: Boolean
        get() {
            // Reads only local storage and does not ask the SDK or the server, unlike
            // isServerSessionAvailable below.
            val repositoryActiveStatus = ProvisionDataStore.readFlag()

            return repositoryActiveStatus
        }

    /**
     * Reads the stored repository status from the provision data store.
     */
    fun getActiveRepoStatus(): String {
        val repoStatus = ProvisionDataStore.storedString

        return repoStatus
    }

    /**
     * The result comes only from the SDK's overall isTokenRepersoComplete for the context. No
     * individual token status is read, and the decoded text is only logged before the check.
     */
    val isAnyTokenValid: Boolean
        get() {
            val out = arrayOfNulls<Any>(1)
            // decodeString takes a key char, a length and an offset into charTable, each computed
            // here from platform calls on constant arguments. It writes the rebuilt text into
            // out[0].
            decodeString(
                (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                30 - TextUtils.indexOf("", '0'),
                -1 - KeyEvent.getModifierMetaStateMask().toByte(),
                out
            )
            LogUtil.printDebug(TAG, (out[0] as String).intern())
            // This getter catches nothing, so a missing SDK (the !! throws) or an SDK failure
            // reaches the caller.
            val repersoCompleted =
                SdkHolder.visaSdk.sdk!!.isTokenRepersoComplete(SdkConfig.context)
            return repersoCompleted
        }

    /**
     * Checks whether the token needs no re-personalisation or has completed it.
     *
     * @return true for NO_MIGRATION or COMPLETED_REPERSO, false otherwise or for a null id
     */
    fun isTokenRepersoCompleteFor(panGuid: String?): Boolean {
        if (panGuid == null) {
            return false
        }
        // The per-token overload returns an enum rather than a boolean. Any status other than the
        // two values tested below makes this method return false.
        val tokenMigrationStatus = SdkHolder.visaSdk.sdk!!
            .isTokenRepersoComplete(SdkConfig.context, panGuid)
        val isTokenPresent = (tokenMigrationStatus == TokenRepersoStatus.NO_MIGRATION || tokenMigrationStatus ==
                TokenRepersoStatus.COMPLETED_REPERSO)
        return isTokenPresent
    }

    /**
     * A null wrapper returns false without touching the SDK. A non-null wrapper whose
     * provisionedTokenResponse is null is still converted and passed on, so any failure there ends
     * in the catch blocks below.
     */
    fun storeProvisionedToken2(provisionCardPipsResponse: ProvisionCardPipsResponse?) : Boolean {
        return if (provisionCardPipsResponse != null) {
            val provisionResponse: ProvisionResponse? =
                provisionCardPipsResponse.provisionedTokenResponse
            LogUtil.printInfo(TAG, "provisionResponse :: is $provisionResponse")
                try {
                    // The event is posted before conversion and storing, so it appears in the
                    // event log even when storing fails.
                    CardUtils.postMessageWithDetail(EventType2.PROVISION, EventLabel.PROVISION_STORE_PROVISION_RESPONSE)
                    // storeProvisionedToken takes the SDK's own ProvisionResponse type, so the
                    // pay-in-store model is mapped to it through ModelTransformer before the call.
                    val cbpProvisionResponse = ModelTransformer.convert(
                        provisionResponse,
                        com.pelvinex.cbp.external.enp.ProvisionResponse::class.java
                    )
                    // The returned TokenKey is the handle that later calls use for this token. The
                    // log line reads getTokenId() before the null test at the end, so a null key
                    // throws here and the generic catch returns false; the result is false either
                    // way.
                    val tokenKey = SdkHolder.visaSdk.sdk!!.storeProvisionedToken(
                        SdkConfig.context,
                        cbpProvisionResponse, provisionCardPipsResponse.vPanEnrollmentID
                    )
                    LogUtil.printInfo(
                        TAG,
                        "storeProvisionedToken :: Successfully stored provisioned data in VTS SDK and generated tokenID " + tokenKey.getTokenId()
                    )
                    tokenKey != null
                } catch (e: TokenInvalidException) {
                    LogUtil.printError(TAG, "TokenInvalidException :: is " + LogUtil.stackTraceOf(e))
                    CardUtils.reportError("storeProvisionedToken :: TokenInvalidException [\n" + LogUtil.stackTraceOf(e) + "]")
                    SdkConfig.paymentConfig?.onError(e)
                    false

                } catch (e: Exception) {
                    LogUtil.printError(TAG, "Exception :: is " + LogUtil.stackTraceOf(e))
                    CardUtils.reportError("storeProvisionedToken :: Exception [\n" + LogUtil.stackTraceOf(e) + "]")
                    SdkConfig.paymentConfig?.onError(e)
                    false
                }
        } else false
    }

    /**
     * This is the central lookup from a provisioned token id to a TokenKey, used by most methods
     * here. It returns null both when the SDK has no key and when the lookup throws, so callers
     * cannot tell the two cases apart. On an exception, the event post and the debug log are
     * skipped.
     */
    fun getTokenKey(vProvisionTokenId: String): TokenKey? {
        var tokenKey: TokenKey? = null
        try {
            tokenKey = SdkHolder.visaSdk.sdk!!.getTokenKeyForProvisionedToken(
                SdkConfig.context,
                vProvisionTokenId
            )
            // The event text carries -1 when no key came back. hasValidTokenId likewise treats an
            // id of -1 as no token.
            val tokenKeyID = if (tokenKey != null) tokenKey.getTokenId() else -1L
            CardUtils.postMessage(EventType2.PROVISION, EventLabel.PROVISION_GET_TOKEN_KEY.formatString(vProvisionTokenId, "" + tokenKeyID))
            LogUtil.printDebug(
                TAG,
                "getTokenKey :: for vProvisionTokenId: $vProvisionTokenId$tokenKeyID"
            )
        } catch (e: Exception) {
            SdkConfig.paymentConfig?.onError(e)
            CardUtils.reportError("getTokenKey :: Exception [\n" + LogUtil.stackTraceOf(e) + "]")
        }
        return tokenKey
    }

    /**
     * The parameter is a provisioned token id string, not a TokenKey, and it is resolved through
     * getTokenKey, which may yield null. That key, possibly null, goes straight to
     * constructProvisionAck.
     */
    fun constructProvisionAck2(tokenKey: String): ProvisionAckRequest? {
        var provisionAckRequest: ProvisionAckRequest? = null
        provisionAckRequest = try {
            CardUtils.postMessage(EventType2.PROVISION, EventLabel.PROVISION_ACK_REQUEST.formatString(tokenKey))
            SdkHolder.visaSdk.sdk!!.constructProvisionAck(
                SdkConfig.context,
                getTokenKey(tokenKey)
            )
        } catch (e: TokenKeyInvalidException) {
            CardUtils.reportError("generateProvisionAcknowledgementRequest :: TokenKeyInvalid Exception  [\n" + LogUtil.stackTraceOf(e) + "]")
            // On TokenKeyInvalidException the caller still receives a ProvisionAckRequest,
            // carrying only a failure reason built from decoded text. Other exceptions give null.
            val provAckRequest: ProvisionAckRequest = ProvisionAckRequest()
            val out = arrayOfNulls<Any>(1)
            decodeString(
                TextUtils.getOffsetBefore("", 0).toChar(),
                (Process.myTid() shr 22) + 76,
                31 - View.MeasureSpec.getMode(0),
                out
            )
            provAckRequest.setFailureReason(
                (out[0] as String).intern()
            )
            provAckRequest
        } catch (e: Exception) {
            // This branch reports the error but, unlike the branch above and most catches in this
            // object, does not call paymentConfig.onError.
            CardUtils.reportError("generateProvisionAcknowledgementRequest :: TokenKeyInvalid Exception  [\n" + LogUtil.stackTraceOf(e) + "]")
            null
        }
        return provisionAckRequest
    }

    /**
     * This function will pass processReplenishmentResponse() ensuing messagePayload to VTS SDK
     *
     * @param aTokenKey        VTS SDK generated TokenKey to associate with the token
     * @param replenishResponse associated with the coupled Replenish Request
     * @return true/false based upon processReplenishmentResponse()
     */
    fun processReplenishmentResponse2(aTokenKey: TokenKey, replenishResponse: ReplenishResponse?): Boolean {
        // A null replenishResponse is not rejected. tokenInfo stays null, ModelTransformer.convert
        // receives null, and whatever the SDK then does decides the result. The SDK's boolean is
        // returned unchanged; any exception gives false.
        return try {
            var tokenInfo: TokenInfo? = null
            if (null != replenishResponse) {
                tokenInfo = replenishResponse.tokenInfo
            }
            // aTokenKey is non-null by its Kotlin type, so getTokenId() here cannot fail on null.
            // The event is posted before the SDK call.
            CardUtils.postMessage(EventType2.REPLENISH, EventLabel.REPLENISH_STORE_RESPONSE.formatString("" + aTokenKey.getTokenId()))
            SdkHolder.visaSdk.sdk!!.processReplenishmentResponse(
                SdkConfig.context,
                aTokenKey, ModelTransformer.convert(
                    tokenInfo,
                    com.pelvinex.cbp.external.common.TokenInfo::class.java
                )
            )
        } catch (e: TokenKeyInvalidException) {
            CardUtils.reportError("processReplenishmentResponse ::Token Key Invalid Exception [\n" + LogUtil.stackTraceOf(e) + "]")
            SdkConfig.paymentConfig?.onError(e)
            false
        } catch (e: Exception) {
            CardUtils.reportError("processReplenishmentResponse :: Exception [\n" + LogUtil.stackTraceOf(e) + "]")
            SdkConfig.paymentConfig?.onError(e)
            false
        }
    }

    /**
     * Despite the name, this tests the currently selected card. It returns true only when the SDK
     * reports that tokens exist, a card is selected, and that card's status maps to ACTIVE. The
     * two SDK calls below sit outside any try, so their exceptions reach the caller.
     */
    fun isOfflinePaymentSupportedCheck() : Boolean {
        val isTokensExist = SdkHolder.visaSdk.sdk!!.tokensExist(SdkConfig.context)
        val selectCardTokenKey = SdkHolder.visaSdk.sdk!!.getSelectedCard(SdkConfig.context)
        var tokenStatus: TokenStatus? = null

        if (selectCardTokenKey != null) {
            val tokenId = selectCardTokenKey.getTokenId()
            LogUtil.printDebug(TAG, "isTokenExistingAndValid :: Token Selected :  $selectCardTokenKey$tokenId")
            try {
                // An unknown status string maps to null and is replaced with NOT_FOUND, so the
                // event and log below always have a value. NOT_FOUND later fails
                // isTokenStatusActive.
                tokenStatus = TokenStatus.getTokenStatus(SdkHolder.visaSdk.sdk!!.getTokenStatus(SdkConfig.context, selectCardTokenKey))
                if (tokenStatus == null) {
                    tokenStatus = TokenStatus.NOT_FOUND
                }
                CardUtils.postMessage(EventType2.PROVISION, EventLabel.PROVISION_SELECTED_TOKEN_STATUS.formatString(tokenStatus.getValue()))
                LogUtil.printDebug(TAG,
                        "isTokenExistingAndValid :: Token status - " + tokenStatus.getValue()
                )
            } catch (e: Exception) {
                // If the status lookup throws, tokenStatus stays null, so the check below yields
                // false.
                CardUtils.reportError("Token exception - " + LogUtil.stackTraceOf(e))
            }
        }
        var existingTokenValidFlag = false
        if (isTokensExist) {
            // isTokenStatusActive parses the string form again, and for any non-ACTIVE status it
            // also sends an error report as a side effect.
            if (selectCardTokenKey != null && tokenStatus != null && isTokenStatusActive(
                    tokenStatus.getValue()
                )
            ) {
                existingTokenValidFlag = true
            }
        }
        return existingTokenValidFlag
    }

    /**
     * Only a string that TokenStatus.getTokenStatus maps to ACTIVE gives true; unknown strings map
     * to null and give false. Every false result also sends a decoded error report, so callers
     * that only probe a status, such as isOfflinePaymentSupportedCheck and
     * isTokenActiveForVProvisionedId, produce a report too.
     */
    fun isTokenStatusActive(strTokenStatus: String): Boolean {
        val isTokenValid: Boolean
        val tokenStatus = TokenStatus.getTokenStatus(strTokenStatus)
        isTokenValid = tokenStatus != null && tokenStatus == TokenStatus.ACTIVE
        if (!isTokenValid) {
            val out = arrayOfNulls<Any>(1)
            decodeString(
                (14631 - View.MeasureSpec.getMode(0)).toChar(),
                SystemClock.elapsedRealtimeNanos().compareTo(0L) + 36,
                ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 108,
                out
            )
            CardUtils.reportError((out[0] as String).intern())
        }
        return isTokenValid
    }

    /**
     * Resolves the key through getTokenKey and asks the SDK for the status string. A null key is
     * still passed to getTokenStatus. Any exception calls onError, sends a report and returns
     * false.
     */
    fun isTokenActiveForVProvisionedId(vProvisionedId: String) : Boolean {
        var isActive = false
        try {
            val currToken = getTokenKey(vProvisionedId)
            val tokenStatus = SdkHolder.visaSdk.sdk!!.getTokenStatus(SdkConfig.context, currToken)
            CardUtils.postMessage(EventType2.PROVISION, EventLabel.PROVISION_GET_TOKEN_STATUS.formatString(vProvisionedId, tokenStatus))
            isActive = isTokenStatusActive(tokenStatus)
            // The decoded text built here becomes the log tag for the next line, not its message.
            val out = arrayOfNulls<Any>(1)
            decodeString(
                ((ViewConfiguration.getPressedStateDuration() shr 16) + 24186).toChar(),
                9 - (ViewConfiguration.getTapTimeout() shr 16),
                144 - TextUtils.getCapsMode("", 0, 0),
                out
            )
            LogUtil.printDebug(
                (out[0] as String).intern(),
                "isTokenActiveForVProvisionedTokenId for token $vProvisionedId$isActive"
            )
        } catch (e: Exception) {
            SdkConfig.paymentConfig?.onError(e)
            CardUtils.reportError("Exception when checking for Token Status \n" + LogUtil.stackTraceOf(e))
            return false
        }
        return isActive
    }

    /* NFC payment-related APIs*/
    fun selectCardForPayment(vProvisionTokenId: String) : Boolean {
        // isAlive becomes true once selectCard returns without throwing. An empty id skips the SDK
        // and only logs decoded text, so the result stays false.
        var isAlive = false
        if (!TextUtils.isEmpty(vProvisionTokenId)) {
            try {
                CardUtils.postMessage(EventType2.PROVISION, EventLabel.PROVISION_SELECT_CARD.formatString(vProvisionTokenId))
                // The key from getTokenKey may be null and is passed on unchanged. What the SDK
                // does with it decides which catch, if any, runs.
                SdkHolder.visaSdk.sdk!!.selectCard(SdkConfig.context, getTokenKey(vProvisionTokenId))
                LogUtil.printDebug(
                    TAG,
                    "selectCardForPayment vProvisionedTokenId - $vProvisionTokenId"
                )
                isAlive = true
            } catch (e: TokenInvalidException) {
                CardUtils.reportError("Token Invalid Exception when selecting card for Payment \n" + LogUtil.stackTraceOf(e))
                SdkConfig.paymentConfig?.onError(e)
            } catch (e: InvalidTokenStateException) {
                CardUtils.reportError("InvalidTokenStateException when selecting card for Payment \n" + LogUtil.stackTraceOf(e))
            } catch (e: Exception) {
                CardUtils.reportError("Exception when selecting card for Payment \n" + LogUtil.stackTraceOf(e))
                SdkConfig.paymentConfig?.onError(e)
            }
        } else {
            val out = arrayOfNulls<Any>(1)
            decodeString(
                KeyEvent.keyCodeFromString("").toChar(),
                35 - ImageFormat.getBitsPerPixel(0),
                Color.blue(0) + 153,
                out
            )
            LogUtil.printDebug(TAG, (out[0] as String).intern())
        }
        return isAlive
    }

    /**
     * Deletion is a status change to DELETED through updateTokenStatus, and the SDK's boolean is
     * returned. The key lookup and its null case behave as in the other methods; any exception
     * gives false after onError.
     */
    fun deleteToken(tokenId: String) : Boolean {
        try {
            val currToken = getTokenKey(tokenId)
            CardUtils.postMessage(EventType2.PROVISION, EventLabel.PROVISION_UPDATE_TOKEN_STATUS.formatString(tokenId, TokenStatus.DELETED.getValue()))
            return SdkHolder.visaSdk.sdk!!.updateTokenStatus(
                SdkConfig.context,
                currToken,
                TokenStatus.DELETED
            )
        } catch (e: TokenKeyInvalidException) {
            CardUtils.reportError("deleteToken - TokenKeyInvalidException when deleting the token\n" + LogUtil.stackTraceOf(e))
            SdkConfig.paymentConfig?.onError(e)
        } catch (e: TokenInvalidException) {
            CardUtils.reportError("deleteToken - TokenInvalidException when deleting the token\n" + LogUtil.stackTraceOf(e))
            SdkConfig.paymentConfig?.onError(e)
        } catch (e: Exception) {
            CardUtils.reportError("Exception when deleting the token\n" + LogUtil.stackTraceOf(e))
            SdkConfig.paymentConfig?.onError(e)
        }
        return false
    }

    /**
     * Returns true once the SDK call finishes without throwing. No server request is made here.
     */
    fun deleteAllTokensLocally2() : Boolean {
        try {
            SdkHolder.visaSdk.sdk!!.deleteAllTokensLocally(
              SdkConfig.context
            )
            return true
        } catch (e: TokenKeyInvalidException) {
            CardUtils.reportError("deleteAllTokens - TokenKeyInvalidException when deleting the token\n" + LogUtil.stackTraceOf(e))
            SdkConfig.paymentConfig?.onError(e)
        } catch (e: TokenInvalidException) {
            CardUtils.reportError("deleteAllTokens - TokenInvalidException when deleting the token\n" + LogUtil.stackTraceOf(e))
            SdkConfig.paymentConfig?.onError(e)
        } catch (e: Exception) {
            CardUtils.reportError("Exception when deleting all tokens\n" + LogUtil.stackTraceOf(e))
            SdkConfig.paymentConfig?.onError(e)
        }
        return false
    }

    /**
     * Copies the status string from a server ProvisionResponse into the local token. The SDK's
     * update result is returned only when the key exists, the response is non-null and its status
     * string parses. Every other path returns false after a log or a report.
     */
    fun updateTokenStatusFromServer(provisionResponse: ProvisionResponse?, vProvisionedTokenId: String): Boolean {
        val tokenKey = getTokenKey(vProvisionedTokenId)
        if (tokenKey != null) {
            if (provisionResponse != null) {
                val strTokenStatus = provisionResponse.tokenInfo.tokenStatus
                LogUtil.printDebug(TAG, "Token status from server $strTokenStatus")
                // A status string the enum doesn't know maps to null, which leads to the decoded
                // debug log in the else branch instead of an update.
                val tokenStatus = TokenStatus.getTokenStatus(strTokenStatus)
                if (tokenStatus != null) {
                    try {
                        LogUtil.printDebug(TAG, "Updating SDK Token Status " + tokenStatus.getValue())
                        CardUtils.postMessage(EventType2.PROVISION, EventLabel.PROVISION_UPDATE_TOKEN_STATUS.formatString(vProvisionedTokenId, tokenStatus.getValue()))
                        return SdkHolder.visaSdk.sdk!!.updateTokenStatus(
                            SdkConfig.context,
                            tokenKey, tokenStatus
                        )
                    } catch (e: TokenKeyInvalidException) {
                        CardUtils.reportError("updateTokenStatus - TokenKeyInvalidException \n " + LogUtil.stackTraceOf(e))
                        SdkConfig.paymentConfig?.onError(e)
                    } catch (e: TokenInvalidException) {
                        CardUtils.reportError("updateTokenStatus - TokenInvalidException \n " + LogUtil.stackTraceOf(e))
                        SdkConfig.paymentConfig?.onError(e)
                    } catch (e: Exception) {
                        CardUtils.reportError("updateTokenStatus - Unknown Exception \n " + LogUtil.stackTraceOf(e))
                        SdkConfig.paymentConfig?.onError(e)
                    }
                } else {
                    val out = arrayOfNulls<Any>(1)
                    decodeString(
                        (-16730003 - Color.rgb(0, 0, 0)).toChar(),
                        81 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 189,
                        out
                    )
                    LogUtil.printDebug(TAG, (out[0] as String).intern())
                }
            } else {
                // This and the branch for a missing key pass the same arguments to decodeString,
                // so the report text alone doesn't tell which check failed.
                val out = arrayOfNulls<Any>(1)
                decodeString(
                    (TextUtils.lastIndexOf("", '0', 0, 0) + 3915).toChar(),
                    (Process.myPid() shr 22) + 41,
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 270,
                    out
                )
                CardUtils.reportError((out[0] as String).intern())
            }
        } else {
            val out = arrayOfNulls<Any>(1)
            decodeString(
                (TextUtils.lastIndexOf("", '0', 0, 0) + 3915).toChar(),
                (Process.myPid() shr 22) + 41,
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 270,
                out
            )
            CardUtils.reportError((out[0] as String).intern())
        }
        return false
    }

    /**
     * Sets the local status to ACTIVE directly, without reading any server response, unlike
     * updateTokenStatusFromServer. It returns the SDK's result, or false when the key is missing
     * or the update throws.
     */
    fun activateTokenAfterStepUp(tokenId: String): Boolean {
        val tokenKey = getTokenKey(tokenId)
        if (tokenKey != null) {
            try {
                val out = arrayOfNulls<Any>(1)
                decodeString(
                    (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                    63 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                    ((Process.getThreadPriority(0) + 20) shr 6) + 311,
                    out
                )
                LogUtil.printDebug(TAG, (out[0] as String).intern())
                CardUtils.postMessage(EventType2.PROVISION, EventLabel.PROVISION_ACTIVATE_TOKEN_STATUS.formatString(tokenId))
                return SdkHolder.visaSdk.sdk!!.updateTokenStatus(SdkConfig.context, tokenKey, TokenStatus.ACTIVE)
            } catch (e: TokenKeyInvalidException) {
                CardUtils.reportError("activateTokenAfterStepUp - TokenKeyInvalidException \n " + LogUtil.stackTraceOf(e))
                SdkConfig.paymentConfig?.onError(e)
            } catch (e: TokenInvalidException) {
                CardUtils.reportError("activateTokenAfterStepUp - TokenInvalidException \n " + LogUtil.stackTraceOf(e))
                SdkConfig.paymentConfig?.onError(e)
            } catch (e: Exception) {
                CardUtils.reportError("activateTokenAfterStepUp - Unknown Exception \n " + LogUtil.stackTraceOf(e))
                SdkConfig.paymentConfig?.onError(e)
            }
        } else {
            // complexToFraction on zero inputs only feeds the sign that is used in the key char
            // below.
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val out = arrayOfNulls<Any>(1)
            decodeString(
                (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar(),
                69 - KeyEvent.getDeadChar(0, 0),
                374 - ExpandableListView.getPackedPositionType(0L),
                out
            )
            CardUtils.reportError((out[0] as String).intern())
        }
        return false
    }

    /**
     * The SDK's acknowledgement object is mapped into the REST model ReplenishAckRequest. Any of
     * the three exception kinds gives null after a report and onError.
     */
    fun getReplenishAckRequest(tokenKey: TokenKey): ReplenishAckRequest? {
        return try {
            CardUtils.postMessage(EventType2.REPLENISH, EventLabel.REPLENISH_CONSTRUCT_ACK_REQUEST.formatString("" + tokenKey.getTokenId()))
            ModelTransformer.convert(
                SdkHolder.visaSdk.sdk!!
                    .constructReplenishAcknowledgementRequest(SdkConfig.context, tokenKey),
                ReplenishAckRequest::class.java
            )
        } catch (e: TokenKeyInvalidException) {
            CardUtils.reportError("constructReplenishAcknowledgementRequest - TokenKeyInvalidException \n " + LogUtil.stackTraceOf(e))
            SdkConfig.paymentConfig?.onError(e)
            null
        } catch (e: TokenInvalidException) {
            CardUtils.reportError("constructReplenishAcknowledgementRequest - TokenInvalidException \n " + LogUtil.stackTraceOf(e))
            SdkConfig.paymentConfig?.onError(e)
            null
        } catch (e: Exception) {
            CardUtils.reportError("constructReplenishAcknowledgementRequest - Unknown Exception \n " + LogUtil.stackTraceOf(e))
            SdkConfig.paymentConfig?.onError(e)
            null
        }
    }

    /**
     * Resolves the key directly from the SDK rather than through getTokenKey, so no event is
     * posted and nothing is caught. A missing SDK or an SDK failure reaches the caller.
     */
    fun initiateRepersoResponse(vProvisionTokenId: String, vToken: String) {
        val tokenKey = SdkHolder.visaSdk.sdk!!.getTokenKeyForProvisionedToken(
            SdkConfig.context,
            vProvisionTokenId
        )
        val out = arrayOfNulls<Any>(1)
        decodeString(
            (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
            6 - MotionEvent.axisFromString(""),
            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 443,
            out
        )
        // The decoded text serves as the log tag for the device id message.
        LogUtil.printDebug((out[0] as String).intern(), "vtsClientDeviceId IS " + TokenMigrationHelper.getDeviceId())
        // The InitiateRepersoResponse is built locally: apply sets the device id from
        // TokenMigrationHelper and uses vToken as the notification id before the object is handed
        // to the SDK.
        SdkHolder.visaSdk.sdk!!.processInitiateRepersoResponse(
          SdkConfig.context,
            tokenKey, InitiateRepersoResponse().apply {
                setDeviceID(TokenMigrationHelper.getDeviceId())
                setVNotificationID(vToken)
            }
        )
    }

    /**
     * Returns true once the SDK call finishes normally; the SDK's own return value isn't read.
     * repersoTokenResponse may be null and is passed through unchanged.
     */
    fun processRepersoTokenResponse2(tokenKey: TokenKey, repersoTokenResponse: RepersoTokenResponse?): Boolean {
        return try {
            CardUtils.postMessageWithDetail(EventType2.RE_PERSO, EventLabel.REPERSO_STORE_RESPONSE)
            // Catches run in order: TokenKeyInvalidException, then VisaPaymentSDKException, then
            // anything else. All three report, call onError and return false.
            SdkHolder.visaSdk.sdk!!.processRepersoTokenResponse(
                SdkConfig.context,
                tokenKey,
                repersoTokenResponse
            )
            true
        } catch (tkie: TokenKeyInvalidException) {
            CardUtils.reportError("processRepersoTokenResponse - TokenKeyInvalidException \n " + LogUtil.stackTraceOf(tkie))
            SdkConfig.paymentConfig?.onError(tkie)
            false
        } catch (sdke: VisaPaymentSDKException) {
            CardUtils.reportError("processRepersoTokenResponse - VisaPaymentSDKException \n " + LogUtil.stackTraceOf(sdke))
            SdkConfig.paymentConfig?.onError(sdke)
            false
        } catch (ex: Exception) {
            CardUtils.reportError("processRepersoTokenResponse - Unknown Exception \n " + LogUtil.stackTraceOf(ex))
            SdkConfig.paymentConfig?.onError(ex)
            false
        }
    }

    /**
     * Reuses the provisioning acknowledgement builder for re-personalisation and then stamps
     * vToken as the notification id. A null key rejected by the SDK, or a null result whose setter
     * then throws, ends in a catch and gives null.
     */
    fun constructRepersoAckRequest(vProvisionedTokenId: String, vToken: String): ProvisionAckRequest? {
        return try {
            val tokenKey = getTokenKey(vProvisionedTokenId)
            CardUtils.postMessageWithDetail(EventType2.RE_PERSO, EventLabel.REPERSO_ACK_REQUEST)
            val provisionAckRequest =
                SdkHolder.visaSdk.sdk!!.constructProvisionAck(SdkConfig.context, tokenKey)
            provisionAckRequest.setVNotificationID(vToken)
            provisionAckRequest
        } catch (tkie: TokenKeyInvalidException) {
            CardUtils.reportError("processRepersoTokenResponse - TokenKeyInvalidException \n " + LogUtil.stackTraceOf(tkie))
            SdkConfig.paymentConfig?.onError(tkie)
            null
        } catch (sdke: VisaPaymentSDKException) {
            CardUtils.reportError("processRepersoTokenResponse - VisaPaymentSDKException \n " + LogUtil.stackTraceOf(sdke))
            SdkConfig.paymentConfig?.onError(sdke)
            null
        } catch (ex: Exception) {
            CardUtils.reportError("processRepersoTokenResponse - Unknown Exception \n " + LogUtil.stackTraceOf(ex))
            SdkConfig.paymentConfig?.onError(ex)
            null
        }
    }

    /**
     * Delegates unchanged to getReplenishAckRequest, with the same events, catches and null
     * results.
     */
    fun constructReplenishAckRequest(tokenKey: TokenKey): ReplenishAckRequest? {
        return getReplenishAckRequest(tokenKey)
    }

    /* Get Necessary Details For Token*/
    fun getTokenStatusString(tokenKey: TokenKey): String {
        // Despite its name, this returns the token's vProvisionedTokenID from getTokenData, not a
        // status. getVProvisionedTokenId delegates here. Exceptions are not caught.
        val tokenStatus = SdkHolder.visaSdk.sdk!!.getTokenData(SdkConfig.context, tokenKey).getVProvisionedTokenID()

        return tokenStatus
    }

    fun getVProvisionedTokenId(tokenKey: TokenKey): String = getTokenStatusString(tokenKey)

    fun getTokenData2(tokenKey: TokenKey): TokenData {
        val tokenData = SdkHolder.visaSdk.sdk!!.getTokenData(SdkConfig.context, tokenKey)

        return tokenData
    }

    /**
     * The parameter named tokenStatus is the provisioned token id. Unlike getTokenKey, nothing is
     * caught and no event is posted. Because the local has an explicit non-null type, a null from
     * the SDK throws NullPointerException at this assignment.
     */
    fun getTokenKeyForProvisionedToken2(tokenStatus: String): TokenKey {
        val tokenKey: TokenKey = SdkHolder.visaSdk.sdk!!.getTokenKeyForProvisionedToken(
            SdkConfig.context,
            tokenStatus
        )
        return tokenKey
    }

    /**
     * The event is posted before the SDK call, so it appears even when building the request fails.
     */
    fun getReplenishRequest(iTokenKey: TokenKey): ReplenishRequest? {
        CardUtils.postMessage(EventType2.REPLENISH, EventLabel.REPLENISH_CONSTRUCT_REQUEST.formatString("" + iTokenKey.getTokenId()))
        /*Fetch and transform to REST model*/

        val vtsReplenishRequest = try {
            // Only VisaPaymentSDKException is caught here, and it yields null. Any other exception
            // reaches the caller.
            SdkHolder.visaSdk.sdk!!
                .constructReplenishRequest(SdkConfig.context, iTokenKey)
        } catch (vpse: VisaPaymentSDKException) {
            LogUtil.printDebug(
                TAG,
                "vts sdk constructReplenishRequest() has an exception: " + vpse.message
            )
            null
        }
        if (vtsReplenishRequest == null) {
            return null
        }
        // The decoded text becomes the log tag for the JSON dump below.
        val out = arrayOfNulls<Any>(1)
        decodeString(
            (TextUtils.getTrimmedLength("") + 54841).toChar(),
            (ViewConfiguration.getTapTimeout() shr 16) + 9,
            TextUtils.lastIndexOf("", '0') + 451,
            out
        )
        val tag = (out[0] as String).intern()
        // The JSON form is used only for the debug log. A serialisation failure becomes an error
        // text in that log and doesn't stop the conversion that follows.
        val requestJson = try {
            JsonHelper.toJson(vtsReplenishRequest)
        } catch (e: Exception) {
            "Error: couldn't convert vtsReplenishRequest to JSON as e:" + e.message
        }
        LogUtil.printDebug(tag, "getReplenishmentRequest vtsReplenishRequest is $requestJson")
        // Maps the SDK's request into the REST ReplenishRequest model.
        return ModelTransformer.convert(vtsReplenishRequest, ReplenishRequest::class.java)
    }

    fun getTokensDueForReplenish(): List<TokenKey> {
        // A fresh mutable list is always returned. A null or empty SDK list gives an empty list,
        // so callers need no null check.
        val listRequest: MutableList<TokenKey> = ArrayList()
        CardUtils.postMessageWithDetail(EventType2.REPLENISH, EventLabel.REPLENISH_GET_ALL_REPLENISH_TOKENS)
        val tokenKeyList = SdkHolder.visaSdk.sdk!!.getListOfTokensForReplenishment(SdkConfig.context)
        if (null != tokenKeyList && tokenKeyList.size > 0) {
            listRequest.addAll(tokenKeyList)
        }
        LogUtil.printInfo(TAG, "Token due for replenish ::" + listRequest.size)
        return listRequest
    }

    /**
     * This pass-through and the ones below it add no catching and no events. Exceptions, and the
     * !! failure when no SDK is set, reach the caller.
     */
    fun getAllTokenData2(): List<TokenData> {
        return SdkHolder.visaSdk.sdk!!.getAllTokenData(SdkConfig.context)
    }

    fun setCvmVerified2(cvmVerified: Boolean) {
        SdkHolder.visaSdk.sdk!!.setCvmVerified(SdkConfig.context, cvmVerified)
    }

    fun isCvmVerified2(): Boolean {
        return SdkHolder.visaSdk.sdk!!.isCvmVerified(SdkConfig.context)
    }

    fun setCvmVerificationMode2(mode: CvmMode) {
        SdkHolder.visaSdk.sdk!!.setCvmVerificationMode(SdkConfig.context, mode)
    }

    fun selectedCard2(): TokenKey? {
        return SdkHolder.visaSdk.sdk!!.getSelectedCard(SdkConfig.context)
    }

    fun tokensExist2(): Boolean {
        return SdkHolder.visaSdk.sdk!!.tokensExist(SdkConfig.context)
    }

    /**
     * The raw command APDU bytes, the AID bundle and the kill flag go to the SDK unchanged, even
     * when null. Its ApduResponse is returned as is.
     */
    fun processCommandApdu2(commandApdu: ByteArray?, aidMap: Bundle?, isNfcKill: Boolean): ApduResponse {
        return SdkHolder.visaSdk.sdk!!.processCommandApdu(SdkConfig.context, commandApdu, aidMap, isNfcKill)
    }

    /**
     * A null key returns false without calling the SDK.
     */
    fun processTransactionComplete2(tokenKey: TokenKey?): Boolean {
        return tokenKey?.let {
            SdkHolder.visaSdk.sdk!!.processTransactionComplete(SdkConfig.context, it)
        } ?: false
    }

    /**
     * Runs two steps in order. updateTokenStatusFromServer writes the server's status into the
     * SDK, and its result is ignored. isTokenActiveForVProvisionedId then reads the status back.
     * So true means the token reads ACTIVE after the update; for example, a server status of
     * SUSPENDED is written, fails the check, and gives false plus an error log. A null response
     * returns false at once.
     */
    fun parseProvisionResponse(provisionResponseObj: ProvisionResponse?, vProvisionTokenId: String): Boolean {
        if (provisionResponseObj != null) {
            val tokenInfo = provisionResponseObj.tokenInfo
            var tokenStatus: String? = null
            if (null != tokenInfo) {
                tokenStatus = tokenInfo.tokenStatus
            }
            LogUtil.printDebug(
                TAG,
                "parseProvisionResponse :: VprovisionTokenID $vProvisionTokenId tokenStatus - $tokenStatus"
            )

            updateTokenStatusFromServer(provisionResponseObj, vProvisionTokenId)
            if (isTokenActiveForVProvisionedId(vProvisionTokenId)) {
                val out = arrayOfNulls<Any>(1)
                decodeString(
                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                    View.MeasureSpec.getSize(0) + 93,
                    458 - TextUtils.lastIndexOf("", '0'),
                    out
                )
                LogUtil.printInfo(TAG, (out[0] as String).intern())
                return true
            } else {
                LogUtil.printError(
                    TAG,
                    "Failed to Update the Token status in VTS SDK for $vProvisionTokenId"
                )
            }
        }
        return false
    }

    /** The token id when the payment SDK holds that token, else null. */
    fun findActiveTokenIdByPanId(panId: String): String? = panId.takeIf { hasValidTokenId(it) }

    /** A token the issuer suspended exists but may not pay. */
    fun isTokenUsable(vProvisionTokenId: String): Boolean {
        // A missing key gives false. Only SUSPENDED is rejected otherwise: an unknown status
        // string maps to null, and null is not SUSPENDED, so it counts as usable, as do other
        // non-ACTIVE statuses. An exception gives false after onError.
        val tokenKey = getTokenKey(vProvisionTokenId) ?: return false
        return try {
            TokenStatus.getTokenStatus(SdkHolder.visaSdk.sdk!!.getTokenStatus(SdkConfig.context, tokenKey)) != TokenStatus.SUSPENDED
        } catch (e: Exception) {
            SdkConfig.paymentConfig?.onError(e)
            false
        }
    }

    /** The merchant (business) id pay in store was set up with, or "" before setup. */
    fun getPayInStoreBusinessId(): String = try {
        // Only UninitializedPropertyAccessException is turned into an empty string. Any other
        // exception from reading merchantId reaches the caller.
        SdkConfig.merchantId
    } catch (e: UninitializedPropertyAccessException) {
        ""
    }

    /**
     * An empty id skips the lookup and gives false. Otherwise a key counts only if it is non-null
     * and its id isn't -1. Since getTokenKey returns null when it throws, a failing lookup also
     * reads as false.
     */
    fun hasValidTokenId(vProvisionTokenId: String): Boolean {
        var hasTokenId = false
        if (!TextUtils.isEmpty(vProvisionTokenId)) {
            val tokenKey = getTokenKey(vProvisionTokenId)
            hasTokenId = tokenKey != null && tokenKey.getTokenId() != -1L
        }
        return hasTokenId
    }


    /**
     * Deletes by provisioned token id. The id is first mapped back to a panGuid through CardStore.
     * With no panGuid found, only the SDK token is deleted. With one, the token, the stored card
     * and its config key are all removed, and the always-on card is cleared if it was that card.
     */
    fun handleCbpCardDeletionWithProvisionTokenId(vProvisionTokenId: String) {
        LogUtil.printDebug(TAG, "handleCbpCardDeletionWithProvisionTokenId$vProvisionTokenId")
        if (TextUtils.isEmpty(vProvisionTokenId)) {
            return
        }

        val panGuid = CardStore.findKeyByProvisionedTokenId(vProvisionTokenId)
        LogUtil.printDebug(TAG, "handleCbpCardDeletionWithProvisionTokenId - PanGuid $panGuid")
        if (panGuid == null || panGuid.length == 0) {
            TokenRepository.deleteToken(vProvisionTokenId)
            return
        }
        // deleteToken's result is ignored, so the local card and key are removed even when the SDK
        // deletion returned false or failed.
        TokenRepository.deleteToken(vProvisionTokenId)
        CardStore.removeCard(panGuid)

        CardUtils.config.removeKey(panGuid)
        // SecureStore's label holds the panGuid of the always-on card, so clearing happens only
        // when the deleted card is that card.
        if (panGuid == SecureStore.getLabel()) {
            clearAlwaysOnCard()
        }
    }

    /**
     * Does nothing when the label is empty. Otherwise it logs decoded text and empties the stored
     * item, the label and the card-art value.
     */
    fun clearAlwaysOnCard() {
        if (SecureStore.getLabel().length > 0) {
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val out = arrayOfNulls<Any>(1)
            decodeString(
                (8172 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)).toChar(),
                45 - (ViewConfiguration.getPressedStateDuration() shr 16),
                (Process.myTid() shr 22) + 552,
                out
            )
            LogUtil.printDebug(TAG, (out[0] as String).intern())
            // always-on card selection is keyed by panGuid
            val sAlwaysOnPanGuidToClear: String = SecureStore.getLabel()
            // This empties the encrypted value that setDefaultCard saved under the panGuid.
            // setValue("") empties what setDefaultCard stored as the card-art URL.
            SecureStore.saveItem(sAlwaysOnPanGuidToClear, "")
            SecureStore.storeItem("")
            SecureStore.setValue("")
        }
    }

    /**
     * Makes panGuid the always-on card. An empty panGuid only logs an error.
     */
    fun setDefaultCard(panGuid: String) {
        LogUtil.printDebug(TAG, "the set default card panGuid is $panGuid")
        if (panGuid.length == 0) {
            val out = arrayOfNulls<Any>(1)
            decodeString(
                (Drawable.resolveOpacity(0, 0) + 53396).toChar(),
                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 46,
                596 - MotionEvent.axisFromString(""),
                out
            )
            LogUtil.printError(TAG, (out[0] as String).intern())
            return
        }
        var vProvisionTokenId: String? = null
        // A card entry without a token id, or with no entry at all, falls back to
        // ProvisionDataStore for the id. Otherwise CardStore is read a second time to get the id.
        if (CardStore.cardDetails[panGuid]?.getVProvisionedTokenID() == null) {
            val provisionData: ProvisionData? = ProvisionDataStore.getProvisionData(panGuid)
            if (provisionData != null) {
                vProvisionTokenId = provisionData.provisionedTokenID
            }
        } else {
            val card: CardDetail? = CardStore.cardDetails[panGuid]
            if (card != null) {
                vProvisionTokenId = card.getVProvisionedTokenID()
            }
        }
        // isNullOrEmpty lets the compiler treat vProvisionTokenId as a non-null String after this
        // check. A missing id only logs an error.
        if (vProvisionTokenId.isNullOrEmpty()) {
            val out = arrayOfNulls<Any>(1)
            decodeString(
                (SystemClock.elapsedRealtimeNanos().compareTo(0L) - 1).toChar(),
                Color.red(0) + 74,
                (ViewConfiguration.getWindowTouchSlop() shr 8) + 643,
                out
            )
            LogUtil.printError(TAG, (out[0] as String).intern())
            return
        }
        // Reads an encrypted form of the token id from CardUtils.config. If the result is empty,
        // the method ends with no log and no change.
        val encryptedKey: String = CardUtils.config.readString(SdkConfig.context, panGuid, vProvisionTokenId)
        if (encryptedKey.length > 0) {
            // The encrypted value is saved before selection is tried, so a failed selection leaves
            // it stored while the label and card art stay unchanged.
            SecureStore.saveItem(panGuid, encryptedKey)
            // Card art and the panGuid are recorded only after selectCardForPayment succeeds.
            // getAlwaysOnPanGuid later reads the panGuid and the saved value back.
            if (selectCardForPayment(vProvisionTokenId)) {
                val card = CardStore.getCard(panGuid)
                if (card != null) {
                    val cardArtUrl = card.getCardArtUrl()
                    if (cardArtUrl != null) {
                        SecureStore.setValue(cardArtUrl)
                    }
                }
                SecureStore.storeItem(panGuid)
                LogUtil.printDebug(TAG, "Generated Encrypted Key - [$encryptedKey] for alwaysOnPanGuid - $panGuid")
                return
            }
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val out = arrayOfNulls<Any>(1)
            decodeString(
                (35950 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 40,
                Drawable.resolveOpacity(0, 0) + 717,
                out
            )
            LogUtil.printError(TAG, (out[0] as String).intern())
        }
    }

    /**
     * Deletes by panGuid; an empty panGuid does nothing.
     */
    fun handleCbpCardDeletion(panGuid: String) {
        LogUtil.printDebug(TAG, "handleCbpCardDeletion $panGuid")

        if (panGuid.length > 0) {
            val card = CardStore.getCard(panGuid)
            var vProvisionedTokenId: String? = null
            if (card != null) {
                vProvisionedTokenId = card.getVProvisionedTokenID()
            }
            LogUtil.printDebug(
                TAG,
                "handleCbpCardDeletion - vProvisionedTokenId is  $vProvisionedTokenId"
            )
            // The SDK token and the CardStore entry are removed only when the card exists and has
            // a token id. The config key and the always-on state below are handled whenever
            // panGuid is non-empty.
            if (card != null) {
                val cardTokenId = card.getVProvisionedTokenID()
                if (cardTokenId != null) {
                    deleteToken(cardTokenId)
                    CardStore.removeCard(panGuid)
                }
            }
            // This runs even when no card was found, so a stale config key for the panGuid is
            // still removed.
            CardUtils.config.removeKey(panGuid)
            if (panGuid == SecureStore.getLabel()) {
                clearAlwaysOnCard()
            }
        }
    }

    @Volatile
    private var primaryUpdated = false

    /** Whether the default (always-on) card is still to be selected again after a token migration. */
    fun shouldUpdatePrimary(): Boolean = !primaryUpdated && getAlwaysOnPanGuid().isNotEmpty()

    /**
     * Setting true makes shouldUpdatePrimary return false until the flag is set back to false.
     * Nothing else resets it.
     */
    fun setPrimaryUpdated(updated: Boolean) {
        primaryUpdated = updated
    }

    /**
     * Despite the name, this returns the provisioned token id of the always-on card, not its
     * panGuid. The label gives the panGuid, findItem gives the value setDefaultCard saved under
     * it, and config.writeString turns that into the id. It returns an empty string when there is
     * no label, no stored value, or the conversion throws.
     */
    fun getAlwaysOnPanGuid() : String {
        var vProvisionTokenId = ""
        if (SecureStore.getLabel().length > 0) {
            val tempPanGuid: String = SecureStore.getLabel()
            // The label is read twice, here and in the check above, so both reads must return the
            // same panGuid.
            val encryptedKey: String = SecureStore.findItem(tempPanGuid)

            LogUtil.printDebug(
                TAG, "Retrieved Encrypted Key - [" + encryptedKey +
                        "] for alwaysOnPanGuid - " + tempPanGuid
            )
            if (tempPanGuid.length > 0 && encryptedKey.length > 0) {
                try {
                    // writeString receives the panGuid and the stored value and returns the id
                    // that this method logs and returns. Its exceptions are caught and logged, and
                    // the id stays empty.
                    val result: String = CardUtils.config
                        .writeString(
                      tempPanGuid,
                      encryptedKey
                    )
                    vProvisionTokenId = result
                    LogUtil.printDebug(
                        TAG,
                        "Securely retrieved vProvisionTokenId - [$result]"
                    )
                } catch (ex: Exception) {
                    LogUtil.printError(
                        TAG,
                        "Error while decrypting encKey - " + LogUtil.stackTraceOf(ex)
                    )
                }
            }
        }
        return vProvisionTokenId
    }

    /**
     * Any exception, including the NullPointerException from !! when no SDK is set, is logged and
     * gives false.
     */
    val isServerSessionAvailable: Boolean
        get() {
            var serverSessionAvailable = false
            try {
                serverSessionAvailable = SdkHolder.visaSdk.sdk!!.isSessionAvailable()
            } catch (e: Exception) {
                LogUtil.printDebug(
                    TAG,
                    "isServerSessionAvailable: met the exception: " + e.message
                )
            }
            return serverSessionAvailable
        }

    /**
     * Uses the caller's context, not SdkConfig.context. Only VisaPaymentSDKException becomes
     * false; other exceptions reach the caller.
     */
    fun isOfflinePaymentSupported2(context: Context): Boolean {
        return try {
            SdkHolder.visaSdk.sdk!!.isOfflinePaymentSupported(context)
        } catch (ignore: VisaPaymentSDKException) {
            false
        }
    }

    /**
     * The first debug line queries the SDK outside the try below, so an exception there reaches
     * the caller before any setup is done.
     */
    fun setupOfflinePayment(isSupported: Boolean) {
        LogUtil.printDebug(
            TAG,
            "visaPaymentSDK.isOfflinePaymentSupported(applicationContext) = " + SdkHolder.visaSdk.sdk!!
                .isOfflinePaymentSupported(SdkConfig.context)
        )
        // Offline payment is changed only on API 30 (R) and above. Below that nothing changes, and
        // a decoded error is logged in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // isSupported false disables offline payment. True enables it only when the SDK
                // doesn't already report support.
                if (!isSupported) {
                    SdkHolder.visaSdk.sdk!!.disableOfflinePayment(SdkConfig.context)
                } else {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val out = arrayOfNulls<Any>(1)
                    decodeString(
                        (2108 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar(),
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 42,
                        758 - zoomControlsTimeout.compareTo(0L),
                        out
                    )
                    LogUtil.printDebug(TAG, (out[0] as String).intern())
                    // Checking first means enableOfflinePayment runs only when needed. The status
                    // is queried again after enabling, only to log it.
                    if (!SdkHolder.visaSdk.sdk!!.isOfflinePaymentSupported(SdkConfig.context)) {
                        val invokedOut = arrayOfNulls<Any>(1)
                        decodeString(
                            (KeyEvent.getDeadChar(0, 0) + 700).toChar(),
                            65 - KeyEvent.getModifierMetaStateMask().toByte(),
                            Color.rgb(0, 0, 0) + 16778015,
                            invokedOut
                        )
                        LogUtil.printDebug(TAG, (invokedOut[0] as String).intern())
                        SdkHolder.visaSdk.sdk!!.enableOfflinePayment(SdkConfig.context)
                        val enabledOut = arrayOfNulls<Any>(1)
                        decodeString(
                            (60363 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 64,
                            864 - MotionEvent.axisFromString(""),
                            enabledOut
                        )
                        LogUtil.printDebug(TAG, (enabledOut[0] as String).intern())
                        LogUtil.printDebug(
                            TAG,
                            "setupOfflinePayment the OfflinePayment status is " + SdkHolder.visaSdk.sdk!!
                                .isOfflinePaymentSupported(SdkConfig.context)
                        )
                    } else {
                        val enabledOut = arrayOfNulls<Any>(1)
                        decodeString(
                            (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                            (ViewConfiguration.getTouchSlop() shr 8) + 39,
                            929 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            enabledOut
                        )
                        LogUtil.printDebug(TAG, (enabledOut[0] as String).intern())
                    }
                }
            } catch (visaPaymentSDKException: VisaPaymentSDKException) {
                // SDK errors are logged, including their cbpError message and reason code, and are
                // not rethrown, so the caller gets no sign that setup failed.
                LogUtil.printDebug(TAG, visaPaymentSDKException.toString())
                LogUtil.printDebug(
                    TAG,
                    "visaPaymentSDKException.cbpError.errorMessage" + visaPaymentSDKException.cbpError
                        .errorMessage
                )
                LogUtil.printDebug(
                    TAG,
                    "visaPaymentSDKException.cbpError.reasonCode = " + visaPaymentSDKException.cbpError
                        .reasonCode
                )
                // KEY_AUTHENTICATION_ERROR gets its own decoded message. Every other reason code
                // gets the message in the else branch.
                if (visaPaymentSDKException.cbpError.reasonCode
                    == ReasonCode.KEY_AUTHENTICATION_ERROR
                ) {
                    // The inner try guards only the building and logging of the message, and its
                    // catch logs a different decoded text.
                    try {
                        val out = arrayOfNulls<Any>(1)
                        decodeString(
                            (27744 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                            77 - AndroidCharacter.getMirror('0').code,
                            968 - View.MeasureSpec.getSize(0),
                            out
                        )
                        LogUtil.printDebug(TAG, (out[0] as String).intern())
                    } catch (exception: Exception) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val out = arrayOfNulls<Any>(1)
                        decodeString(
                            (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                            Gravity.getAbsoluteGravity(0, 0) + 72,
                            elapsedCpuTime.compareTo(0L) + 996,
                            out
                        )
                        LogUtil.printDebug(TAG, (out[0] as String).intern())
                    }
                } else {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val length = PointF.length(0.0f, 0.0f)
                    val out = arrayOfNulls<Any>(1)
                    decodeString(
                        (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 39,
                        1069 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                        out
                    )
                    LogUtil.printDebug(TAG, (out[0] as String).intern())
                }
            } catch (exception: Exception) {
                // Any other exception logs one decoded text and the exception's toString, and is
                // not rethrown.
                val minVolume = AudioTrack.getMinVolume()
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val out = arrayOfNulls<Any>(1)
                decodeString(
                    (52664 - Drawable.resolveOpacity(0, 0)).toChar(),
                    52 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                    1108 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                    out
                )
                LogUtil.printDebug(TAG, (out[0] as String).intern())
                LogUtil.printDebug(TAG, exception.toString())
            }
        } else {
            val out = arrayOfNulls<Any>(1)
            // Color.red(0) is 0, so this slice starts at 1160. With 87 as the length when the
            // shift gives 0, it ends at 1247, exactly the size of charTable.
            decodeString(
                (ExpandableListView.getPackedPositionGroup(0L) + 58077).toChar(),
                87 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                Color.red(0) + 1160,
                out
            )
            LogUtil.printError(TAG, (out[0] as String).intern())
        }
    }

    // Rebuilds a string of the given length from the char table, starting at offset;
    // each character is transformed and the position advanced through reflected helpers.
    private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
        // state.position drives both loops. Only the third reflected call, which receives state
        // twice, can change it inside the first loop, so that loop ends only if that call moves
        // the position forward.
        val state = CodecState()
        // One Long per output char. A length of 0 skips both loops and produces an empty string
        // without any reflection.
        val values = LongArray(length)
        state.position = 0
        while (state.position < length) {
            val index = state.position
            // Reads charTable[offset + position]. If offset plus length exceeds 1247, this throws
            // ArrayIndexOutOfBoundsException.
            val encoded = charTable[offset + state.position]
            val mixed = try {
                // Each helper Method is looked up once and then cached in ReflectionCache.cache
                // under a fixed int key. Later calls skip resolve and decodeName.
                var method = ReflectionCache.cache.get(999228525)
                if (method == null) {
                    val type = ReflectionCache.resolve(
                        34 - TextUtils.indexOf("", '0', 0),
                        1498 - MotionEvent.axisFromString(""),
                        (Color.blue(0) + 17037).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, name)
                    // decodeName with count 0 builds a one-character name. The lookup is for a
                    // method taking one int, and it is invoked with a null receiver, so it must be
                    // static.
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(999228525, method)
                }
                (method as Method).invoke(null, encoded.code) as Long
            } catch (e: Throwable) {
                // InvocationTargetException is unwrapped, so the helper's own exception reaches
                // the caller. A throwable with no cause is rethrown as it is.
                throw e.cause ?: e
            }
            // The position is captured as a Long for the second helper before the third call can
            // change state.position.
            val position = state.position.toLong()
            val result = try {
                var method = ReflectionCache.cache.get(-527659451)
                if (method == null) {
                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val type = ReflectionCache.resolve(
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35,
                        (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 138,
                        TextUtils.getOffsetAfter("", 0).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 1, name)
                    // The second helper takes the mixed value, the position, charKey and the key
                    // char's code, in that order, and returns the Long stored for this character.
                    method = type.getMethod(
                        name[0] as String,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(-527659451, method)
                }
                (method as Method).invoke(null, mixed, position, charKey, key.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The index was captured before the advance call below, so each result lands in the
            // slot for the char it came from.
            values[index] = result
            try {
                var method = ReflectionCache.cache.get(-1155208053)
                if (method == null) {
                    // This looks up a method with an empty name taking two Objects. The second
                    // loop uses the same cache key, so after a first loop with length above 0, it
                    // finds the Method already cached.
                    method = (ReflectionCache.resolve(
                        35 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1818,
                        (ExpandableListView.getPackedPositionChild(0L) + 53295).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.cache.put(-1155208053, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The second pass narrows each Long to Int and then to Char, keeping only the low 16 bits;
        // for example, 0x10041 becomes 0x0041.
        val chars = CharArray(length)
        // The position is reset to 0 because the first loop left it at length or beyond. The same
        // helper then steps through the second pass.
        state.position = 0
        while (state.position < length) {
            chars[state.position] = values[state.position].toInt().toChar()
            try {
                var method = ReflectionCache.cache.get(-1155208053)
                if (method == null) {
                    val pointLength = PointF.length(0.0f, 0.0f)
                    method = (ReflectionCache.resolve(
                        35 - TextUtils.indexOf("", "", 0),
                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 1817,
                        (Color.rgb(0, 0, 0) + 16830510).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.cache.put(-1155208053, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Callers cast out[0] to String and intern it before use.
        out[0] = String(chars)
    }

    /**
     * decodeName reads the table only when count is above 0, and both calls in this object pass
     * count 0, so an empty table is enough for them.
     */
    private fun initNameTable() {
        nameTable = byteArrayOf()
        nameSeed = 166
    }

    private fun loadCharTable() {
        // asCharBuffer reads the bytes as big-endian UTF-16 pairs. At most 1247 chars are copied,
        // and any slot the bytes don't reach keeps the default zero char.
        val chars = CharArray(1247)
        ByteBuffer.wrap(""
            .toByteArray(Charsets.ISO_8859_1)).asCharBuffer().let { it.get(chars, 0, minOf(1247, it.remaining())) } // the hidden payload is not in these sources
        charTable = chars
        // charKey is assigned after the table. Both values are fixed for the life of the process.
        charKey = -5902794452162716852L
    }

    // Builds a reflected method name from the name table.
    private fun decodeName(tableOffset: Byte, count: Int, start: Short, out: Array<Any?>) {
        // value starts at start * 5 + 117 and the length is count * 2 + 1. With count 0, last is
        // 0, so the loop writes one byte and returns before the table is read. With count above 0,
        // each later byte adds the next table byte to value.
        var value = start * 5 + 117
        val length = count * 2 + 1
        val table = nameTable
        // With tableOffset 0, reading starts at index 4 of the table.
        var tableIndex = 4 - tableOffset * 3
        val bytes = ByteArray(length)
        val last = length - 1
        var position = 0
        // A null table moves the start index up by one and adds last to the first value before the
        // loop runs.
        if (table == null) {
            tableIndex++
            value = last + value
        }
        while (true) {
            // toByte keeps the low 8 bits of value, and ISO_8859_1 maps each byte to exactly one
            // char, so the name has length chars.
            bytes[position] = value.toByte()
            if (position == last) {
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            // The step is a signed byte, so a table entry above 127 lowers value instead of
            // raising it.
            val step = table!![tableIndex]
            position++
            tableIndex++
            value += step
        }
    }
}

/** The label followed by the values it reports (for the payment event log). */
private fun EventLabel.formatString(vararg values: Any?): String = name + " " + values.joinToString(" ")
