package com.pelvinex.android.vdca.app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.contact2.VisaUser
import com.pelvinex.android.vdca.app.enrollment3.BiometricResult
import com.pelvinex.android.vdca.app.events.LinkTapEvent
import com.pelvinex.android.vdca.app.landing.ErrorCode
import com.pelvinex.android.vdca.app.logging.SheetSection
import com.pelvinex.android.vdca.app.probes.DefaultProbeManager
import com.pelvinex.android.vdca.app.probes.ProbeResult
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.base.AddCardEvent
import com.pelvinex.android.vdca.base.Destination2
import com.pelvinex.android.vdca.base.MainMenuEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Signs the user in once the server issued the OAuth tokens: stores them, loads the user's aggregate and
 * tells the screen where to go next.
 */
class LoginViewModel @Inject constructor(
    private val probeManager: DefaultProbeManager,
    private val userSessionManager: UserSessionManager
) : ViewModel() {

    enum class IssuerLogoTap {
        SINGLE_TAP,
        DOUBLE_TAP
    }

    private var landingEventType: ErrorCode = ErrorCode.NONE
    private var screenName: ScreenName? = null

    private val issuerLogoTap = MutableLiveData<IssuerLogoTap>()
    private val vUserLiveData = MutableLiveData<VisaUser>()
    private val navigationDestination = MutableLiveData<Destination2>()
    private val gsmError = MutableLiveData<String>()
    private val dialogError = MutableLiveData<String>()
    private val mediator = MediatorLiveData<Any>()

    val observeVUserLiveData: LiveData<VisaUser>
        @JvmName("observeVUserLiveDataValue") get() = vUserLiveData

    val observeNavigationDestination: LiveData<Destination2>
        @JvmName("observeNavigationDestinationValue") get() = navigationDestination

    fun getObserveVUserLiveData(): LiveData<VisaUser> = vUserLiveData

    fun getObserveNavigationDestination(): LiveData<Destination2> = navigationDestination

    fun observeIssuerLogoTap(): LiveData<IssuerLogoTap> = issuerLogoTap

    fun observeGsmError(): LiveData<String> = gsmError

    fun observeDialogError(): LiveData<String> = dialogError

    fun observeMediator(): LiveData<Any> = mediator

    fun initData(landingEventType: ErrorCode, screenName: ScreenName) {
        this.landingEventType = landingEventType
        this.screenName = screenName
    }

    fun onBaseLoginCreated(authToken: AuthTokenResponse?) {
        if (authToken != null) {
            cacheOauthDetails(authToken)
        }
    }

    fun isLocationsAvailable(): Boolean = SheetSection.isFeatureSupported(LaunchFeature.LOCATOR_SERVICE)

    fun handleBiometricResult(flow: Flow<BiometricResult>) {
        viewModelScope.launch {
            flow.collect { result ->
                if (result == BiometricResult.SUCCESS) {
                    userSessionManager.loadAuthToken()?.let { processOauthDetailsForAccessToken(it, "") }
                }
            }
        }
    }

    fun cacheOauthDetails(oauthDetails: AuthTokenResponse) {
        userSessionManager.storeOauthDetails(oauthDetails)
    }

    fun processOauthDetailsForAccessToken(oauthDetails: AuthTokenResponse, anchorPoint: String) {
        cacheOauthDetails(oauthDetails)
        userSessionManager.storeAuthTokens(oauthDetails)
        probeManager.applyProbes(oauthDetails)
        viewModelScope.launch {
            when (val result = probeManager.fetchProbeResult(anchorPoint)) {
                is ProbeResult.Success -> vUserLiveData.postValue(result.data.vUser)
                is ProbeResult.Failure -> gsmError.postValue(result.exception.message ?: "")
            }
        }
    }

    fun executePostLoginProcessForLoginUser() {
        probeManager.fetchEligibleCards()
        navigationDestination.postValue(MainMenuEvent())
    }

    fun executePostLoginProcessForEnrollUser() {
        probeManager.fetchEligibleCards()
        navigationDestination.postValue(AddCardEvent())
    }

    fun onContactUsClicked() = trackLinkTap(EventAction.CONTACT_US)

    fun onLearnMoreClicked() = trackLinkTap(EventAction.LEARN_MORE)

    fun onAboutUsClicked() = trackLinkTap(EventAction.ABOUT_US)

    fun onLocatorClicked() = trackLinkTap(EventAction.LOCATOR)

    private fun trackLinkTap(action: EventAction) {
        val params = ConfigSnapshot.Builder()
            .setProvider(screenName)
            .setPolicy(action)
            .build()
        SessionManager.instance.trackEvent(LinkTapEvent(params))
    }
}
