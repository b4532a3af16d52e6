package com.pelvinex.android.vdca.app.flow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.pelvinex.android.vdca.app.auth.Connectable
import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.auth.Enableable
import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.auth.Session
import com.pelvinex.android.vdca.app.auth.Syncable
import com.pelvinex.android.vdca.app.combine.ErrorMessage2
import com.pelvinex.android.vdca.app.combine.FlowSource
import com.pelvinex.android.vdca.app.combine.FlowUtils
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.StateFlowUtils
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.combine.TypedSource
import com.pelvinex.android.vdca.app.combine.ValidatedInputBinder
import com.pelvinex.android.vdca.app.enrollment2.ActionStateHolder
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.LoginAuthenticator
import com.pelvinex.android.vdca.app.events.LoginEvent as LoginEvents
import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.scenes.LoginSceneConfig
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import com.pelvinex.mobileEnablement.uiComponents.bottomSheet.component.BottomSheetState
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

class InputViewModel
    constructor(
        private val authenticator: LoginAuthenticator,
        private val errorMessages: ErrorMessages,
        private val cryptoProvider: CryptoProvider,
        private val enableable: Enableable,
        private val flushable: Flushable,
        private val syncable: Syncable,
        private val connectable: Connectable,
        private val session: Session,
        private val actionStateHolder: ActionStateHolder,
        /**
         * The loading state.
         */
        private val looper: MutableStateFlow<Boolean>,
        /**
         * The pending navigation command.
         */
        private val destinationsNavigatorState: MutableStateFlow<(DestinationsNavigator) -> Unit>,
        /**
         * The pending result navigation command.
         */
        private val pendingResultNavigation: MutableStateFlow<(ResultBackNavigator<String>) -> Unit>,
        /**
         * The popup state.
         */
        private val alertDialog: MutableStateFlow<AlertDialogValues>,
        /**
         * The sheet command.
         */
        private val sheetCommand: MutableStateFlow<(StatusMessageSink) -> Unit>,
        /**
         * The snackbar command.
         */
        private val snackbarCommand: MutableStateFlow<(StatusMessageSink) -> Unit>,
        private val loginRequest: TypedSource<Unit>,
        private val loadingState: Flow<LoadingState>,
        private val errors: Flow<ErrorMessage2>,
        private val inputs: List<ValidatedInputOutput<*>>,
        private val loginSceneConfig: Flow<LoginSceneConfig>,
        private val bottomSheetState: Flow<BottomSheetState>,
    ) : ViewModel(), LoginSceneState, ValidatedInputBinder {
        companion object;

        override fun getLoading(): MutableStateFlow<Boolean> = looper

        fun getNavigationCommand(): MutableStateFlow<(DestinationsNavigator) -> Unit> = destinationsNavigatorState

        fun getResultNavigationCommand(): MutableStateFlow<(ResultBackNavigator<String>) -> Unit> = pendingResultNavigation

        override fun getAlertDialog(): MutableStateFlow<AlertDialogValues> = alertDialog

        fun getSheetCommand(): MutableStateFlow<(StatusMessageSink) -> Unit> = sheetCommand

        fun getSnackbarCommand(): MutableStateFlow<(StatusMessageSink) -> Unit> = snackbarCommand

        override fun getLoadingState(): Flow<LoadingState> = loadingState

        override fun getErrors(): Flow<ErrorMessage2> = errors

        override fun getInputs(): List<ValidatedInputOutput<*>> = inputs

        override fun getLoginSceneConfig(): Flow<LoginSceneConfig> = loginSceneConfig

        override fun getBottomSheetState(): Flow<BottomSheetState> = bottomSheetState

        override fun refreshEnrollment() {
            viewModelScope.launch {
                busyState.value = signalSource.isEnrolled()
            }
        }

        private fun exitScene() {
            dismissThen {
                eventHandler.track(LoginEvents.Click.Close)
                StateFlowUtils.update(getNavigationCommand()) { navigator ->
                    navigator.navigateUp()
                }
            }
        }

        // Dismisses the global status messages, then hands [function] to the dismiss
        // handler in a flow bound to the login request source.
        private fun dismissThen(function: () -> Unit) {
            GlobalStatusMessageManager.dismissGlobalStatusMessages()
            FlowUtils
                .attachTo(
                    FlowUtils.asFlow {
                        dismissHandler.dismiss { function() }
                    },
                    loginRequest as FlowSource,
                ).launchIn(viewModelScope)
        }
    }
