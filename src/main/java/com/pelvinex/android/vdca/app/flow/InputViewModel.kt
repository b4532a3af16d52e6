package com.pelvinex.android.vdca.app.flow

import android.graphics.PointF
import android.view.ViewConfiguration
import androidx.lifecycle.ViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.pelvinex.android.vdca.app.analytics5.AnalyticsTracker
import com.pelvinex.android.vdca.app.auth.Connectable
import com.pelvinex.android.vdca.app.auth.Credentials
import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.auth.Enableable
import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.auth.Session
import com.pelvinex.android.vdca.app.auth.Syncable
import com.pelvinex.android.vdca.app.platform.LoginResultCallback
import com.pelvinex.android.vdca.app.combine.ErrorMessage2
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.StateSource2
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.combine.TypedSource
import com.pelvinex.android.vdca.app.combine.ValidatedInputBinder
import com.pelvinex.android.vdca.app.enrollment2.ActionCallback
import com.pelvinex.android.vdca.app.enrollment2.ActionStateHolder
import com.pelvinex.android.vdca.app.enrollment2.AuthFlowHandler
import com.pelvinex.android.vdca.app.enrollment2.CardSource
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.LoginAuthenticator
import com.pelvinex.android.vdca.app.enrollment2.LoginCredentials
import com.pelvinex.android.vdca.app.enrollment2.LoginLauncher
import com.pelvinex.android.vdca.app.enrollment2.ModelMapper
import com.pelvinex.android.vdca.app.enrollment2.PrefillUsername
import com.pelvinex.android.vdca.app.enrollment2.Refreshable
import com.pelvinex.android.vdca.app.enrollment2.Scheduler
import com.pelvinex.android.vdca.app.enrollment2.StateObserver
import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.android.vdca.app.login2.SessionGuard
import com.pelvinex.android.vdca.app.navigation5.RouteProvider
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.scenes.LoginSceneConfig
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.bottomSheet.component.BottomSheetState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * ViewModel of the login scene: holds the text inputs with their UI state, the scene
 * configuration and the commands for navigation, messages and sheets.
 */
class InputViewModel(
    private val analyticsTracker: AnalyticsTracker,
    private val loginResultCallback: LoginResultCallback,
    private val scheduler: Scheduler,
    private val cardSource: CardSource,
    private val actionStateHolder: ActionStateHolder,
    private val loginLauncher: LoginLauncher,
    private val refreshable: Refreshable,
    private val modelMapper: ModelMapper,
    private val prefillUsername: PrefillUsername,
    private val actionCallback: ActionCallback,
    private val errorMessages: ErrorMessages,
    private val cryptoProvider: CryptoProvider,
    private val credentials: Credentials,
    private val enableable: Enableable,
    private val flushable: Flushable,
    private val syncable: Syncable,
    private val loginAuthenticator: LoginAuthenticator,
    private val connectable: Connectable,
    private val session: Session,
    private val routeProvider: RouteProvider,
    private val authFlowHandler: AuthFlowHandler,
    private val sessionGuard: SessionGuard,
    private val stateObserver: StateObserver
) : ViewModel(), LoginScene.LoginSceneState, ValidatedInputBinder {

    // ---- Core UI and flow state ----
    override val snackbarActions = MutableStateFlow<(StatusMessageSink.() -> Unit)?>(null)

    /**
     * Each command is a lambda run against a StatusMessageSink; null means nothing is pending. A
     * StateFlow holds only its latest value, so a command set before the previous one is collected
     * replaces it.
     */
    override val uiActions = MutableStateFlow<(StatusMessageSink.() -> Unit)?>(null)

    /**
     * Navigation is sent as a lambda on DestinationsNavigator, so the receiver runs it where a
     * navigator exists. A new lambda instance is never equal to the old one, so each assignment
     * emits.
     */
    override val navigationActions = MutableStateFlow<(DestinationsNavigator.() -> Unit)?>(null)

    /**
     * Carries a String result back through ResultBackNavigator, with the same null-means-none rule
     * as the other command flows.
     */
    override val resultActions = MutableStateFlow<(ResultBackNavigator<String>.() -> Unit)?>(null)

    val loading: MutableStateFlow<Boolean>
    private val alertDialog: MutableStateFlow<AlertDialogValues>
    private val authRequests: TypedSource<AuthRequest>
    private val clearEvents: TypedSource<Unit>
    private val backEvents: TypedSource<Unit>
    private val loadingState: LoadingState
    private val errorMessageFlow: Flow<ErrorMessage2>
    private val stateSourceFlow: Flow<StateSource2>
    private val submitEnabled: MutableStateFlow<Boolean>
    /**
     * Declared var: collectors of the current flow object keep that object if the property is
     * reassigned.
     */
    private var credentialsState: MutableStateFlow<LoginCredentials>
    private val userIdInput: ValidatedInputOutput<String>
    private val userIdUiState: Flow<InputUiState>
    private val passwordInput: ValidatedInputOutput<String>
    private val passwordUiState: Flow<InputUiState>
    /**
     * The star projection lets inputs with different value types share one list.
     */
    private val validatedInputs: List<ValidatedInputOutput<*>>
    private val sceneConfig: Flow<LoginSceneConfig>
    private val bottomSheetState: Flow<BottomSheetState>

    companion object {
        @JvmField
        var keyBytes: ByteArray? = null

        const val fallbackCode = 0
        private var charTable: CharArray? = null
        private var lastTimestamp = 0L
        private var counterA = 0
        private var counterB = 0
        private var cycleIndex = 0
        private var opIndexB = 0

        // Prepares the static tables and counters when the class is loaded.
        init {
            // initStatics runs first, so any values it gives the four counters below are
            // overwritten by these assignments.
            initStatics()
            // Start values: counterA 0, counterB 1, cycleIndex 0, opIndexB 1.
            counterA = 0
            counterB = 1
            cycleIndex = 0
            opIndexB = 1
            initCharTable()
            ViewConfiguration.getTouchSlop()
            PointF.length(0f, 0f)
            android.os.Process.getThreadPriority(0)
            // cycleIndex is still 0 here, so opIndexB becomes (0 + 27) % 128 = 27. The modulo
            // keeps it in 0..127.
            opIndexB = ((cycleIndex + 27) % 128)
        }
    }
}
