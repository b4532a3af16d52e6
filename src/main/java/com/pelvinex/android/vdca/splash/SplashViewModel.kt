/*
 * Runs the splash screen's launch sequence and reports each result to the view as LiveData.
 * handleIntent installs the security provider, reads the launch intent and either signals loading
 * for a logged-in user or asks AppLaunchController for a startup outcome. resolveAuthState maps
 * that outcome to a SplashEvent on viewState or to an error string, and restoreSession picks
 * between navigation and an auth request. The isFromIntent and pending fields are set before
 * resolveAuthState runs and change what the later steps do.
 */
package com.pelvinex.android.vdca.splash

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.vdca.app.analytics2.AnalyticsBootstrap
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker2
import com.pelvinex.android.vdca.app.analytics3.AnalyticsSource
import com.pelvinex.android.vdca.app.landing.ErrorCode
import com.pelvinex.android.vdca.app.cache.VisaSdkManager
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.dispatchers.DispatcherProvider
import com.pelvinex.android.vdca.app.crypto.Lockable
import com.pelvinex.android.vdca.app.feature.AppLaunchController
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.storage.LocalStore
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.android.vmcp.VMCPApplication
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Every collaborator is injected, and only the ones passed here are held as instance state.
 */
class SplashViewModel @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val deviceLock: Lockable,
    private val appLaunchController: AppLaunchController,
    private val userSessionManager: UserSessionManager,
    private val resourceProvider: ResourceProvider,
) : ViewModel() {

    /**
     * Holds the log tag and the events that are sent to the view.
     */
    companion object UiStateHolder {
        private val TAG = ""

        /**
         * One-shot states sent on viewState; AuthRequiredEvent carries the ErrorCode that
         * restoreSession chooses.
         */
        sealed class SplashEvent {
            object LoadingEvent: SplashEvent()
            object SuccessEvent: SplashEvent()
            object NavigateEvent: SplashEvent()
            class AuthRequiredEvent(val authType: ErrorCode) : SplashEvent()
            object ErrorEvent: SplashEvent()
        }
    }

    // observe new state in the view
    val viewState = SingleLiveEvent<UiStateHolder.SplashEvent>()
    val errorMessage = SingleLiveEvent<String>()
    /**
     * Filled both by checkNetworkAvailable and by the NetworkError startup outcome.
     */
    val networkError = SingleLiveEvent<String>()
    val playServicesError = SingleLiveEvent<String>()
    val navigationEvent = SingleLiveEvent<Unit>()
    /**
     * Set only by onLaunchComplete, and only to true.
     */
    val launchReady = androidx.lifecycle.MutableLiveData<Boolean>()
    /**
     * Only read by continueLaunch, which forwards a true value to userSessionManager.
     */
    private var pending = false
    /**
     * Read from the launch intent in handleIntent and used later by restoreSession to choose the
     * auth code.
     */
    private var isFromIntent = false
    private val uncertifiedWarning = SingleLiveEvent<String>()
    private val debugLaunch = SingleLiveEvent<Unit>()
    private val rootDetected = SingleLiveEvent<Unit>()
    /**
     * Merges the two error sources, so the value seen is whichever source emitted last.
     */
    private val errorDialogMessage = MediatorLiveData<String>().apply {
        addSource(errorMessage) { value = it }
        addSource(playServicesError) { value = it }
    }
    private var doNotShowUncertifiedWarning = false

    /**
     * Exposes viewState, not the navigationEvent field of the same name.
     */
    fun navigationEvent(): LiveData<UiStateHolder.SplashEvent> = viewState

    fun gsmError(): LiveData<String> = networkError

    fun errorDialogMessage(): LiveData<String> = errorDialogMessage

    fun uncertifiedWarning(): LiveData<String> = uncertifiedWarning

    fun debugLaunch(): LiveData<Unit> = debugLaunch

    fun rootDetected(): LiveData<Unit> = rootDetected

    fun setDoNotShowAgain(doNotShowAgain: Boolean) {
        doNotShowUncertifiedWarning = doNotShowAgain
    }

    fun onUncertifiedWarningAccepted() {
        continueLaunch()
    }

    fun onBootstrapFinished() {
        startInitialization()
    }

    fun onScreenResumed() {
        runOneTimeSetup()
    }

    /**
     * Completes the controller's readyDeferred on the IO dispatcher instead of the caller's
     * thread.
     */
    fun startInitialization() {
        DebugLog.debug(TAG, "")
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            appLaunchController.readyDeferred.complete(true)
        }
    }

    /**
     * When there is no network this posts the retry message and returns false, so the caller can
     * stop before starting work.
     */
    fun checkNetworkAvailable(): Boolean {
        val context = AppInitializer.getContext()
        if (!SessionHelper.isNetworkAvailable(context)) {
            networkError.value = resourceProvider.getStringResource(R.string.error_network_unavailable_try_again)
            return false
        }
        return true
    }

    /**
     * When VMCPApplication is already initialized this only expires the session and returns, so
     * the provider install and auth resolution are skipped.
     */
    fun handleIntent(intent: Intent) {
        AnalyticsBootstrap.start()
        if (VMCPApplication.isInitialized()) {
            DebugLog.debug(TAG, "")
            SessionHelper.onSessionExpired()
            return
        }

        val context = AppInitializer.getContext()
        installSecurityProvider(context)

        // The SDK instance is obtained only on devices where DeviceInfo2 reports no support.
        if (!DeviceInfo2.isSupported()) {
            VisaSdkManager.getInstanceFor(AppInitializer.getContext())
        }

        // If the extra is absent this falls back to false, which later yields ErrorCode.NONE.
        isFromIntent = intent.getBooleanExtra("", false)

        DebugLog.debug(TAG, "$isFromIntent")

        // A logged-in user gets LoadingEvent and no startup flow; anyone else goes through
        // resolveAuthState.
        if (userSessionManager.isLoggedIn()) {
            DebugLog.debug(TAG, "")
            viewState.value = UiStateHolder.SplashEvent.LoadingEvent
        } else {
            resolveAuthState()
        }
    }

    /**
     * A true pending flag is pushed to the session manager before resolving; a false flag leaves
     * it unchanged.
     */
    fun continueLaunch() {
        if (pending) {
            userSessionManager.setPending(true)
        }
        resolveAuthState()
    }

    fun setPending(value: Boolean) {
        pending = value
    }

    /**
     * Before initialization this refreshes OAuth for APP_LAUNCH and logs the launch; after
     * initialization it only flags launchReady.
     */
    fun onLaunchComplete() {
        if (!VMCPApplication.isInitialized()) {
            userSessionManager.getOauthDetails().refresh(FlowName.APP_LAUNCH)
            AnalyticsTracker2.getInstance().onAppLaunch()
        } else {
            launchReady.value = true
        }
    }

    private fun postTechnicalError() {
        errorMessage.postValue(resourceProvider.getStringResource(R.string.technical_error_message))
    }

    /**
     * Runs the launch flow and routes its outcome to the view.
     */
    private fun resolveAuthState() {
        DebugLog.debug("", "")
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            // Completed goes on to restoreSession, Blocked and Failed both show the generic
            // technical error, and UpdateRequired is sent as SuccessEvent.
            when(val result = appLaunchController.startAppFlow()) {
                is AppLaunchController.StartupResult.Outcome.Completed -> restoreSession()
                is AppLaunchController.StartupResult.Outcome.Blocked -> postTechnicalError()
                is AppLaunchController.StartupResult.Outcome.Maintenance -> errorMessage.value = resourceProvider.getStringResource(R.string.error_connecting_play_services)
                is AppLaunchController.StartupResult.Outcome.NetworkError -> {
                    networkError.value = resourceProvider.getStringResource(R.string.error_network_unavailable_try_again)
                    // The network error is always emitted; offline navigation follows only when
                    // both offline flags are true.
                    if (DeviceInfo2.isOfflineModeEnabled() && DeviceInfo2.hasOfflineAccess()) {
                        navigationEvent.dispatch()
                    }
                }
                is AppLaunchController.StartupResult.Outcome.Failed -> postTechnicalError()
                is AppLaunchController.StartupResult.Outcome.UpdateRequired -> viewState.value = UiStateHolder.SplashEvent.SuccessEvent
                is AppLaunchController.StartupResult.Outcome.DeviceNotTrusted -> errorMessage.value = resourceProvider.getStringResource(R.string.error_play_integrity_check_failed)
            }
        }
    }

    /**
     * Example: isFromIntent true with the device locked gives
     * AuthRequiredEvent(PAYMENT_ADDITIONAL_AUTH_REQUIRED), while an unlocked device with an active
     * session gives NavigateEvent whatever isFromIntent is.
     */
    fun restoreSession() {
        DebugLog.debug(TAG, "")
        val authType = if (isFromIntent) ErrorCode.PAYMENT_ADDITIONAL_AUTH_REQUIRED else ErrorCode.NONE
        // Runs before the branch, so every call logs a launch even when auth is then required.
        reportAppLaunch()
        if(!deviceLock.isLocked()) {
            if (userSessionManager.hasActiveSession()) {
                DebugLog.debug(TAG, "")
                viewState.value = UiStateHolder.SplashEvent.NavigateEvent
                return
            }
        }
        DebugLog.debug(TAG, "")
        viewState.value = UiStateHolder.SplashEvent.AuthRequiredEvent(authType)
    }

    /**
     * Neither Play Services exception is passed on, so handleIntent carries on after a failed
     * install. Only the repairable case also shows the system error notification, using the
     * exception's status code.
     */
    private fun installSecurityProvider(context: Context) {
        try {
            DebugLog.debug(TAG, "")

            ProviderInstaller.installIfNeeded(context)
        } catch (e: GooglePlayServicesRepairableException) {
            GoogleApiAvailability.getInstance()
                .showErrorNotification(context, e.connectionStatusCode)

            DebugLog.error(TAG, "${e.message}")
            return
        } catch (e: GooglePlayServicesNotAvailableException) {
            DebugLog.error(TAG, "${e.message}")
            return
        }
    }

    private fun reportAppLaunch() {
        // Sends the APP_LAUNCH event to the analytics tracker.
        AnalyticsTracker2.getInstance().launch(AnalyticsSource.APP_LAUNCH, "")
    }

    // Skipped while the device is locked; any failure is ignored.
    fun runOneTimeSetup() {
        if (deviceLock.isLocked()) {
            return
        }
        // The completion flag is checked first, so the work below happens once unless a step
        // throws.
        if (!LocalStore.isSetupComplete()) {
            try {
                val userId = userSessionManager.getSessionInfo().getUserId()
                val storedValue = LocalStore.getStoredValue()
                LocalStore.processValue(userId)
                LocalStore.processValue(storedValue)
                // Marked complete only after both values are processed; if anything above throws,
                // this is skipped and setup runs again on the next resume.
                LocalStore.markSetupComplete()
                LocalStore.reset()
            } catch (e: Exception) {
                // ignored
            }
        }
    }
}
