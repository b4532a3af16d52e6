package com.pelvinex.android.mep.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelvinex.android.vdca.app.probes.DefaultProbeManager
import com.pelvinex.android.vdca.app.session.ProfileSyncTask
import com.pelvinex.android.vdca.login.view.BaseLoginActivity
import androidx.lifecycle.lifecycleScope
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.callback2.AnalyticsTracker
import com.pelvinex.android.vdca.app.gateway.StringDecoder
import com.pelvinex.android.vdca.app.gateway.createFeatureGateway
import com.pelvinex.loginUi.LoginConfig
import com.pelvinex.loginUi.LoginEvent
import com.pelvinex.loginUi.LoginFeature
import javax.inject.Inject
import kotlinx.coroutines.launch

class NewLoginActivity : BaseLoginActivity() {

    @Inject
    lateinit var loginRepository: DefaultProbeManager

    @Inject
    lateinit var deviceRepository: ProfileSyncTask

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        getComponent().injectNewLoginActivity(this)
        loginViewModel.getObserveVUserLiveData().observe(this) { onVuserAvailable(it) }
        loginViewModel.getObserveNavigationDestination().observe(this) { handleNavigationEvent(it) }
        if (bundle == null) {
            startLoginFeature()
        }
    }

    /**
     * Hands the sign-in to the MEP login feature with this screen's implementations of the services
     * its screens use, and carries on with the token it returns.
     */
    private fun startLoginFeature() {
        createFeatureGateway(this)
        val credentials = LoginDataSource(userRepository, loginRepository)
        val cryptoProvider = LoginRepository(userRepository, simRepository, this)
        val event = LoginEvent(
            activity = this,
            loginConfig = LoginConfig(cryptoProvider.profile, toLoginUiReason(landingEventType)),
            credentials = credentials,
            cryptoProvider = cryptoProvider,
            session = AccountInfoProvider(),
            connectable = ScreenCaptureNotifier(this),
            syncable = ActivityLaunchTrigger(this),
            enableable = LocatorAvailability(),
            flushable = DelegatingTrigger(deviceRepository),
            messagePresenter = SessionTimeoutCallback(this),
            contextPresenter = UpdateDialogPresenter(this),
            itemSource = CardListSource(),
            stateHolder = ModuleProvider(),
            lifecycleCallbacks = EnrollmentNavigator(this),
            lifecycle = LegalNavigator(this),
            appInfoData = DeviceInfoProvider(this),
            biometricFlowFactory = BiometricFlowFactory(this),
            viewStateController = biometricsRepository,
            textTransformer = StringDecoder(),
            resultCallback = AnalyticsTracker,
            environmentConfiguration = AppInfoFactory.createAppInfo(),
            httpConfiguration = AppInfoFactory.createEligibilityState(),
            gateway = tokenStore,
            sessionStore = SavedSessionProvider(cryptoProvider, credentials),
        )
        lifecycleScope.launch {
            val output = LoginFeature().createPipeline(event).transform(Unit)
            loginViewModel.processOauthDetailsForAccessToken(toRestModel(output.token), "")
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, extras: Bundle?): Intent {
            val intent = Intent(context, NewLoginActivity::class.java)
            if (extras != null) {
                intent.putExtras(extras)
            }
            return intent
        }

        @JvmStatic
        fun newIntent(context: Context): Intent = createIntent(context, null)
    }
}
