/*
 * Backs a one-time-code verification screen: it checks the typed code, submits it, and requests a
 * new code when asked, posting every result to the observable event fields. startVerification must
 * run first, because it stores the token id and the attempt count and loads the provision data and
 * step-up option that the later network calls read. submitCode and requestNewCode run their
 * requests on IO coroutines and report back with postValue. The attempt count is shared: rejected
 * submissions lower it, and each new code resets it from the server response.
 */
package com.pelvinex.android.vdca.app.otpverify

import android.app.Application
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.biometric3.DateFormatter
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.logging.DateFormatUtil
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.payinstore.SdkHolder
import com.pelvinex.android.vdca.app.provisioning8.IdvRequestHandler
import com.pelvinex.android.vdca.app.provisioning8.OtpRequester
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.decode2.DigitCountRule
import com.pelvinex.android.vdca.app.decode2.RequiredRule
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.payinstorerepo.model.IDVRequest
import com.pelvinex.mobileEnablement.payinstorerepo.model.OTPRequest
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionData
import com.pelvinex.mobileEnablement.payinstorerepo.model.StepUpOption
import com.pelvinex.mobileEnablement.uiBase.BaseViewModel
import com.pelvinex.mobileEnablement.uiBase.ContextUtils
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

class OtpVerifyViewModel(app: Application) : BaseViewModel(app) {
    private var provisionData: ProvisionData? = null
    private var stepUpOption: StepUpOption? = null
    val descriptionText = SingleLiveEvent<String>()
    val verified = SingleLiveEvent<Boolean>()
    val loading = SingleLiveEvent<Boolean>()
    val resending = SingleLiveEvent<Boolean>()
    val resendCountdown = SingleLiveEvent<String>()
    val submitEnabled = SingleLiveEvent<Boolean>()
    val errorTitle = SingleLiveEvent<String>()
    val errorMessage = SingleLiveEvent<String>()
    val successMessage = SingleLiveEvent<String>()
    /**
     * Sentinel values: -1 is shown as "no attempts left" and 0 as "one attempt left" by
     * updateAttemptError. startVerification overwrites the initial value.
     */
    private var attemptsLeft = -2
    private var expiresAt: Long = 0
    private var tokenId: String = ""
    private var expiryText: CharSequence? = null
    private val logTag = ""
    // codeExpiration from the IDV response is given in minutes
    private val minuteMillis: Long = 60000

    /**
     * Lazy because the messages need the application context. Each rule's convert returns a
     * non-blank message when the input fails, which is how updateSubmitEnabled reads it. The digit
     * rule is given 6 and 6, so the code must have exactly six digits.
     */
    private val validationRules: List<StringConverter> by lazy {
        listOf(
            RequiredRule(ContextUtils.localized(appContext()).getString(R.string.enter_code_hint)),
            DigitCountRule(true, 6, 6, ContextUtils.localized(appContext()).getString(R.string.mep_enroll_verify_card_code_length_error_message))
        )
    }

    /**
     * A null token leaves tokenId empty and provisionData unset. Without provisionData, submitCode
     * and requestNewCode make no network call.
     */
    fun startVerification(token: String?, remaining: Int)  {
        tokenId = token.orEmpty()
        attemptsLeft = remaining
        token?.let { provisionData = SdkHolder.getSdk().getProvisionData(it) }
        stepUpOption = SdkHolder.getSdk().getStepUpOption()
        descriptionText.setValue(appContext().getString(R.string.cbp_verify_code_desc, stepUpOption?.value))
    }

    fun updateSubmitEnabled(code: String?)  {
        // The button is enabled only when every rule returns blank. "123456" passes both rules, so
        // the first non-blank result is null and the button is enabled. "12" gets the length
        // message and stays disabled. A null code is always disabled.
        submitEnabled.setValue(code != null && validationRules.map { it.convert(code) }.firstOrNull { !it.isNullOrBlank() }.isNullOrBlank())
    }

    fun submitCode(code: String)  {
        val cd = CardDetails2.Builder()
            .action(ActionType.CONTINUE)
            .screen(ScreenName.CBP_VERIFY_CODE)
            .setFlowName(FlowName.SET_UP_PAY_IN_STORE)
            .build()
        SessionManager.instance.dispatchEvent(ButtonTapEvent(cd))
        // The tap event has already been sent when this returns early for a missing provisioned
        // token id, so the loading state never starts. The timestamp is in seconds.
        val request = provisionData?.provisionedTokenID?.let {
            OTPRequest(code, (System.currentTimeMillis() / 1000).toString(), it)
        } ?: return
        loading.postValue(true)
        // The scope is not tied to the ViewModel, so values are posted rather than set from the IO
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            val response = OtpRequester().sendOtp(request.vProvisionedTokenID, request)
            loading.postValue(false)
            // A null response means the code was accepted. The SDK records the code as verified
            // for this tokenId.
            if (response == null) {
                verified.postValue(true)
                SdkHolder.getSdk().markCodeVerified(tokenId)
            } else {
                LogUtil.printError(logTag, "" + StringDecoder.extractCode(response))
                val code = StringDecoder.extractCode(response)
                // A 400 uses up one attempt. Going from 2 to 1 shows the "more attempts" text, 1
                // to 0 shows "one attempt", and 0 to -1 shows "no attempts". A 409 jumps straight
                // to -1.
                if (code != null && code == 400) {
                    attemptsLeft = attemptsLeft - 1
                    updateAttemptError()
                } else if (code != null && code == 409) {
                    attemptsLeft = -1
                    updateAttemptError()
                } else {
                    errorMessage.postValue(appContext().getString(R.string.technical_error_message))
                }
            }
        }
    }

    fun resendCode()  {
        val cd = CardDetails2.Builder()
            .action(ActionType.RESEND_CODE)
            .screen(ScreenName.CBP_VERIFY_CODE)
            .setFlowName(FlowName.SET_UP_PAY_IN_STORE)
            .build()
        SessionManager.instance.dispatchEvent(ButtonTapEvent(cd))
        // If the stored expiry is still in the future, the formatted expiry time is shown instead
        // of requesting a new code. Setting .value directly means this must run on the main
        // thread.
        val expiry = SdkHolder.getSdk().getCodeExpiry(tokenId)
        if (expiry > System.currentTimeMillis()) resendCountdown.value = DateFormatter.formatDate(Date(expiry))
        else requestNewCode()
    }

    fun requestNewCode()  {
        resending.postValue(true)
        val request = IDVRequest()
        request.date = (System.currentTimeMillis() / 1000).toString()
        request.stepUpRequestID = stepUpOption?.stepUpRequestId
        provisionData?.provisionedTokenID?.let { token ->
            CoroutineScope(Dispatchers.IO).launch {
                val response = IdvRequestHandler().submitIdvRequest(token, request)
                resending.postValue(false)
                if (response != null) {
                    try {
                        stepUpOption?.let { SdkHolder.getSdk().setStepUpOption(it) }
                        val minVal = response.codeExpiration?.toInt()
                        // A codeExpiration of "5" gives now + 5 × 60000 = 300000 ms. If the field
                        // is missing, now - 1 is stored, so the next resendCode requests a new
                        // code. A non-numeric value throws and is caught, which leaves the earlier
                        // expiry in place.
                        expiresAt = System.currentTimeMillis() + if (minVal != null) minVal * minuteMillis else -1L
                        SdkHolder.getSdk().setCodeExpiry(tokenId, expiresAt)
                        expiryText = DateFormatUtil.formatDate(Date(expiresAt))
                    } catch (e: Exception) {
                        LogUtil.printError(logTag, LogUtil.stackTraceOf(e))
                    }
                    LogUtil.printDebug(logTag, "Code expires timestamp - " + expiryText)
                    try {
                        // A missing limit becomes -1, which updateAttemptError treats as no
                        // attempts left.
                        attemptsLeft = response.maxOTPRequestsAllowed?.toInt() ?: -1
                    } catch (e: Exception) {
                        LogUtil.printError(logTag, LogUtil.stackTraceOf(e))
                    }
                    successMessage.postValue(appContext().getString(R.string.otp_enter_successful_code_sent))
                } else {
                    errorMessage.postValue(appContext().getString(R.string.technical_error_message))
                }
            }
        }
    }

    /**
     * Uses postValue throughout so it can be called from the IO coroutine. The -1 case also clears
     * the expiry state and disables submit.
     */
    private fun updateAttemptError() {
        val message: String
        when (attemptsLeft) {
            -1 -> {
                message = appContext().getString(R.string.cbp_error_invalid_code_no_attempt)
                expiresAt = -1
                expiryText = ""
                submitEnabled.postValue(false)
            }

            0 -> message = appContext().getString(R.string.cbp_error_invalid_code_one_attempt)
            else -> message = appContext().getString(R.string.cbp_error_invalid_code_more_attempts)
        }
        errorTitle.postValue(appContext().getString(R.string.cbp_enter_code_error))
        errorMessage.postValue(message)
    }
}
