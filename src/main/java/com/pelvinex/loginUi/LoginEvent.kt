package com.pelvinex.loginUi

import androidx.fragment.app.FragmentActivity
import com.pelvinex.android.vdca.app.auth.AppInfoData
import com.pelvinex.android.vdca.app.auth.Connectable
import com.pelvinex.android.vdca.app.auth.ContextPresenter
import com.pelvinex.android.vdca.app.auth.Credentials
import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.auth.Enableable
import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.auth.ItemSource
import com.pelvinex.android.vdca.app.auth.Lifecycle2
import com.pelvinex.android.vdca.app.auth.LifecycleCallbacks
import com.pelvinex.android.vdca.app.auth.MessagePresenter
import com.pelvinex.android.vdca.app.auth.Session
import com.pelvinex.android.vdca.app.auth.StateHolder
import com.pelvinex.android.vdca.app.auth.Syncable
import com.pelvinex.android.vdca.app.auth4.Gateway
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback2.ResultCallback
import com.pelvinex.android.vdca.app.combine.Transformer
import com.pelvinex.android.vdca.app.enrollment3.FlowProvider
import com.pelvinex.android.vdca.app.enrollment3.ViewStateController
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.session.SessionStore
import com.pelvinex.android.vdca.app.transform.TextTransformer

/**
 * What the hosting app hands to [LoginFeature] to start the sign-in flow: the activity it starts
 * from, the configuration of this sign-in and the app's implementations of the services the login
 * screens use. AppModule.createAppModule binds each of them in the login flow's Koin module.
 */
data class LoginEvent(
    val activity: FragmentActivity,
    val loginConfig: LoginConfig,
    val credentials: Credentials,
    val cryptoProvider: CryptoProvider,
    val session: Session,
    val connectable: Connectable,
    val syncable: Syncable,
    val enableable: Enableable,
    val flushable: Flushable,
    val messagePresenter: MessagePresenter,
    val contextPresenter: ContextPresenter,
    val itemSource: ItemSource,
    val stateHolder: StateHolder,
    val lifecycleCallbacks: LifecycleCallbacks,
    val lifecycle: Lifecycle2,
    val appInfoData: AppInfoData,
    val biometricFlowFactory: Transformer<FragmentActivity, FlowProvider>,
    val viewStateController: ViewStateController,
    val textTransformer: TextTransformer,
    val resultCallback: ResultCallback,
    val environmentConfiguration: EnvironmentConfiguration,
    val httpConfiguration: HttpConfiguration,
    val gateway: Gateway,
    val sessionStore: SessionStore,
)

/**
 * Configuration of one sign-in: the server it signs in against and why the sign-in screen is shown.
 */
data class LoginConfig(
    val serverConfig: ServerConfig,
    val loginUiReason: LoginUiReason = LoginUiReason.NONE,
)
