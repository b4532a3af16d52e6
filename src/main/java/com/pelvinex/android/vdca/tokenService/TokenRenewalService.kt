/*
 * Renews an OAuth token in the background and reports success through an optional callback.
 * renewToken launches a coroutine on the main dispatcher and creates a fresh RenewalHelper, whose
 * init block has Dagger inject the UserSessionManager. attemptRenewal decides from the token and
 * the session email whether to request a token at all, and renewDeviceToken runs the fetch on the
 * IO dispatcher. On success the response is parsed and stored in the session manager. On failure
 * handleFailure posts an abandonment event and logs the user out.
 */
package com.pelvinex.android.vdca.tokenService

import android.content.Context
import com.google.gson.JsonElement
import com.pelvinex.android.common.rest.model.common.TokenResponse
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.analytics.AnalyticsEvent
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.landing.ErrorCode
import com.pelvinex.android.vdca.app.component.DaggerServiceComponent
import com.pelvinex.android.vdca.app.events.AbandonmentEvent
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vmcp.VMCPApplication
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Renews the device or user OAuth token.
 **/
object TokenRenewalService {
    /**
     * Starts the renewal on the main scope and invokes [callback] when it succeeds.
     */
    fun renewToken(context: Context, token: String, callback: (() -> Unit)?){
        // The callback runs on the main thread because the coroutine is launched there, while the
        // network work moves to IO inside attemptRenewal; the callback is skipped whenever renewal
        // returns false.
        CoroutineScope(Dispatchers.Main).launch {
            if(RenewalHelper().attemptRenewal(context, token)) callback?.invoke()
        }

    }

    /**
     * A new helper is built for every renewToken call, so the Dagger injection in init runs once
     * per renewal.
     */
    class RenewalHelper {

        private val tokenRequest = TokenFetcher(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState())
        private val logTag = RenewalHelper::class.java.simpleName

        init {
            // Fills renewalCoroutine; reading that lateinit property before this injection
            // completes throws UninitializedPropertyAccessException.
            DaggerServiceComponent.builder()
                    .dependencies(VMCPApplication.getInstance().component)
                    .build()
                    .injectTokenService(this)
        }

        @Inject
        lateinit var renewalCoroutine: UserSessionManager


        /**
         * @return whether the renewal was successful
         */
        suspend fun attemptRenewal(context: Context?, token: String?): Boolean {
            // Stays false when the token is non-empty and the session email is empty, so no
            // request is sent; for example token "abc" with email "" returns false.
            var status = false
            withContext(Dispatchers.IO){
            if (token == "") {
                status = renewDeviceToken(context, null)
            } else if (renewalCoroutine.email.isNotEmpty()) {
                // The caller's non-empty token value is not forwarded; the session email is passed
                // as the token argument instead.
                status = renewDeviceToken(context, renewalCoroutine.email)
            }
            }
            return status
        }

        private suspend fun renewDeviceToken(context: Context?, token: String?): Boolean {
            val authParamMap = mapOf(
                    "" to "")
           var status = false
withContext(Dispatchers.IO){
          // orEmpty turns the null of the empty-token path into an empty string before it reaches
          // the fetcher, along with the session phone number.
          val oauthDetails = tokenRequest.fetchToken(authParamMap, renewalCoroutine.phoneNumber, token.orEmpty())
           if(oauthDetails is ApiResponse.Success){

            val renewedJsonOauthDetails = (oauthDetails.body as JsonElement).asJsonObject.toString()
            LogUtil.printInfo(logTag, "renewedJsonOauthDetails received")
            // The timestamp is saved on every successful response, before the body is parsed.
            renewalCoroutine.tokenStorage.renewalInfo.setAccessTokenTime(System.currentTimeMillis()) //on success save the last hit time
            // Null here only comes from the empty-token branch of attemptRenewal, so that path
            // stores a user token and the email path stores a device access token.
            if (token != null) {
                val tokenResponse = JsonHelper.fromJson(renewedJsonOauthDetails, TokenResponse::class.java)
                LogUtil.printDebug(logTag, "renewToken ::  Successfully renewed Device authentication")
                renewalCoroutine.setAccessToken(tokenResponse.accessToken)
            } else {
                // Without a token the response carries the user access token
                val authTokenResponse = JsonHelper.fromJson(renewedJsonOauthDetails, AuthTokenResponse::class.java)
                LogUtil.printDebug(logTag, "renewToken :: Successfully renewed User access token")
                renewalCoroutine.userTokenStore.saveToken(authTokenResponse)
                renewalCoroutine.userTokenStore
                authTokenResponse.accessToken
            }
            status = true
           }
            else {
                HttpLogger.log("")
                // Any non-Success response ends the session through handleFailure and makes
                // renewal report false.
                handleFailure(context)
              status = false
            }
            }
            return status
        }

        /**
         * Only RuntimeException is caught and logged, so a failing event post or logout does not
         * escape the IO block; logout is skipped when context is null.
         */
        private fun handleFailure(context: Context?) {
            try {
                val responseError = AnalyticsEvent.AnalyticsEventBuilder().build()
                //Publish an abandonment event to any subscribed listeners
                SessionManager.eventBus.post(AbandonmentEvent(responseError))
                context?.let { SessionHelper.logoutDefault(it, ErrorCode.TOKEN_RENEWAL_OAUTH_FAILED.name) }
            } catch (ex: RuntimeException) {
                //Log the error
                LogUtil.printError(logTag, "Unable to handle failure response: " + LogUtil.stackTraceOf(ex))
            }
        }

    }

}
