package com.pelvinex.android.vdca.app.di4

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
import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder
import com.pelvinex.android.vdca.app.combine.Transformer
import com.pelvinex.android.vdca.app.enrollment3.FlowProvider
import com.pelvinex.android.vdca.app.enrollment3.ViewStateController
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.session.SessionStore
import com.pelvinex.android.vdca.app.transform.TextTransformer
import com.pelvinex.loginUi.LoginConfig
import com.pelvinex.loginUi.LoginEvent
import com.pelvinex.loginUi.LoginFeatureOutput
import com.pelvinex.loginUi.LoginUiReason
import com.pelvinex.loginUi.ServerConfig
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Builds the Koin module of one sign-in flow: what the hosting app handed over in the [LoginEvent],
 * the channel the flow's result is sent to, and the login definitions of this package. The activity
 * definitions are not in it: the activity that shows the sign-in screens adds
 * [createActivityModule] for itself.
 */
object AppModule {

    @JvmStatic
    fun createAppModule(
        input: LoginEvent,
        result: ConflatedChannelHolder<LoginFeatureOutput>,
    ): Module {
        val inputModule = module {
            // ActivityLoginResultHandler sends the sign-in result here; LoginFeature awaits it.
            single<ConflatedChannelHolder<LoginFeatureOutput>> { result }
            single<LoginConfig> { input.loginConfig }
            single<ServerConfig> { input.loginConfig.serverConfig }
            single<LoginUiReason> { input.loginConfig.loginUiReason }
            single<Credentials> { input.credentials }
            single<CryptoProvider> { input.cryptoProvider }
            single<Session> { input.session }
            single<Connectable> { input.connectable }
            single<Syncable> { input.syncable }
            single<Enableable> { input.enableable }
            single<Flushable> { input.flushable }
            single<MessagePresenter> { input.messagePresenter }
            single<ContextPresenter> { input.contextPresenter }
            single<ItemSource> { input.itemSource }
            single<StateHolder> { input.stateHolder }
            single<LifecycleCallbacks> { input.lifecycleCallbacks }
            single<Lifecycle2> { input.lifecycle }
            single<AppInfoData> { input.appInfoData }
            single<Transformer<FragmentActivity, FlowProvider>> { input.biometricFlowFactory }
            single<ViewStateController> { input.viewStateController }
            single<TextTransformer> { input.textTransformer }
            single<ResultCallback> { input.resultCallback }
            single<EnvironmentConfiguration> { input.environmentConfiguration }
            single<HttpConfiguration> { input.httpConfiguration }
            single<Gateway> { input.gateway }
            single<SessionStore> { input.sessionStore }
        }

        // A simulation server opens its pages in the sign-in web view; a real one uses the app's
        // own routes. Only one of the two is loaded, so RouteProvider has a single definition.
        val routeModule = if (input.loginConfig.serverConfig is ServerConfig.SimServerConfig) {
            profileModule()
        } else {
            dataModule()
        }

        return module {
            includes(
                inputModule,
                createCoreModule(),
                featureModule(),
                createFeatureModule(),
                userModule(),
                routeModule,
            )
        }
    }
}
