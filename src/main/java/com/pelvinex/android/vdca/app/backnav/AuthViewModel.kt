package com.pelvinex.android.vdca.app.backnav

import android.webkit.WebView
import androidx.lifecycle.ViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.tasks.AggregateDataSource
import com.pelvinex.android.vdca.app.auth.Credentials
import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.combine.LoadingState
import com.pelvinex.android.vdca.app.combine.SingleStateFlow
import com.pelvinex.android.vdca.app.combine.StateSource
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.combine.UiStateHolder
import com.pelvinex.android.vdca.app.enrollment2.ActionStateHolder
import com.pelvinex.android.vdca.app.enrollment2.AdPayloadEncoder
import com.pelvinex.android.vdca.app.enrollment2.AuthFlowHandler
import com.pelvinex.android.vdca.app.enrollment2.ByteSource
import com.pelvinex.android.vdca.app.enrollment2.ErrorMessages
import com.pelvinex.android.vdca.app.enrollment2.LoginAuthenticator
import com.pelvinex.android.vdca.app.enrollment2.Refreshable
import com.pelvinex.android.vdca.app.enrollment2.ResultAwaiter
import com.pelvinex.android.vdca.app.enrollment2.TokenExchange
import com.pelvinex.android.vdca.app.enrollment2.WebMessageHandler
import com.pelvinex.android.vdca.app.platform.LoginResultCallback
import com.pelvinex.android.vdca.app.session.SessionStore
import com.pelvinex.android.vdca.app.webcontent.WebContentHost
import com.pelvinex.loginUi.SimWebViewType
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A ViewModel, so this state outlives configuration changes; view objects are passed in to
 * actions, never stored here.
 */
class AuthViewModel(
    private val simWebViewType: SimWebViewType,
    private val errorMessages: ErrorMessages,
    private val actionStateHolder: ActionStateHolder,
    private val authFlowHandler: AuthFlowHandler,
    private val loginAuthenticator: LoginAuthenticator,
    private val flushable: Flushable,
    private val loginResultCallback: LoginResultCallback,
    private val refreshable: Refreshable,
    private val resultAwaiter: ResultAwaiter,
    private val tokenExchange: TokenExchange,
    private val aggregateDataSource: AggregateDataSource,
    private val cryptoProvider: CryptoProvider,
    private val webMessageHandler: WebMessageHandler,
    private val credentials: Credentials,
    private val adPayloadEncoder: AdPayloadEncoder,
    private val byteSource: ByteSource,
    private val sessionStore: SessionStore
) : ViewModel(), NavigationContract {
    private val screenKey: String
    /**
     * Navigation is queued as a function of the navigator, so this class holds no
     * DestinationsNavigator.
     */
    private val navigationActions: MutableStateFlow<Function1<DestinationsNavigator, Unit>>
    private val webContentEvents: SingleStateFlow<WebContentHost>
    private val completionEvents: SingleStateFlow<Unit>
    private val statusActions: MutableStateFlow<Function1<StatusMessageSink, Unit>>
    private val alertDialog: MutableStateFlow<AlertDialogValues>
    private val payloadBytes: ByteArray
    private val textState: UiStateHolder<String>
    private val stateSource: StateSource
    private val events: Flow<AuthEvents.Event>
    private val loadingStates: Flow<LoadingState>
    private val screenState: MutableStateFlow<ScreenState>
    private val pageState: MutableStateFlow<PageState>
    /**
     * WebView work is queued as a function taking the WebView, so no WebView reference is kept
     * here.
     */
    private val webViewActions: MutableStateFlow<Function1<WebView, Unit>>

    companion object {
        // Exposed as a plain static field; it starts null, and initKeyBytes runs after this
        // initializer.
        @JvmField
        var keyBytes: ByteArray? = null
        const val KEY_OFFSET = 0
        private var charTableSeed: Long = 0
        private var charTable: CharArray? = null
        private var decodeCounter = 0
        private var decodeParity = 0
        private var branchCounter = 0
        private var branchParity = 0

        // Sets up the lookup tables used to decode the class's strings.
        init {
            initKeyBytes()
            // These resets run after initKeyBytes, so any values it set are overwritten, and
            // before initCharTable, which sees counters at 0 and parities at 1.
            decodeCounter = 0
            decodeParity = 1
            branchCounter = 0
            branchParity = 1
            initCharTable()
            // If branchCounter is still 0 after initCharTable, this gives 29 % 128 = 29, replacing
            // the 1 set above.
            val next = branchCounter + 29
            branchParity = next % 128
        }
    }
}
