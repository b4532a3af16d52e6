package com.pelvinex.android.mep.card

import android.content.Intent
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.mep.login.LoginMapper
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.callback3.ResultCallback
import com.pelvinex.android.vdca.app.framework.NotificationHelper
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.FeatureFlags
import com.pelvinex.android.vdca.app.platform.DeviceInfoProvider
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vdca.app.um.SessionCallbacks
import com.pelvinex.android.vdca.app.security.DeviceProfiler
import com.pelvinex.android.vdca.app.uk.PayInStoreFactoryLoader
import com.pelvinex.android.vmcp.activities.AlwaysOnConfirmationActivity
import com.pelvinex.android.vmcp.activities.AlwaysOnSuggestionActivity
import com.pelvinex.app.vbaagent.R
import com.pelvinex.payinstoreservice.interfaces.IPayInStoreEventListener
import com.pelvinex.payinstoreservice.model.BuildFlavorType
import com.pelvinex.payinstoreservice.model.PayInStoreContext

/** Card services the app starts once at launch. */
object CardManager : IPayInStoreEventListener, ResultCallback {

    /** On a device with NFC, creates and registers the pay-in-store instance; then starts its SDK. */
    @JvmStatic
    fun init() {
        if (PayInStoreHolder.getPayInStore() == null && FeatureFlags.isNfcSupported()) {
            createPayInStore()
        }
        PayInStoreHolder.prepare()
    }

    /** Configures the pay-in-store SDK and creates its instance through the factory the app declares; the factory registers it. */
    @JvmStatic
    fun createPayInStore() {
        val context = AppInitializer.getContext()
        val profiler = DeviceProfiler()
        val sessionProvider = { SessionCallbacks.createCallbacks({ DeviceInfoProvider(context).token },
            { LoginMapper.createCredentials() }, LoginMapper.getKeyStore(), { SecurePrefs.getUserId() }, {}) }
        SdkConfig.initialize(AppInfoFactory.createAppInfo(), AppInfoFactory.createEligibilityState(), context,
            context.getString(R.string.app_name),
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "",
            System.getProperty("http.agent") ?: "",
            if (FeatureFlags.isNonProdEnvironment()) BuildFlavorType.STAGING else BuildFlavorType.PRODUCTION,
            sessionProvider, profiler, this)
        PayInStoreFactoryLoader.findFactory()?.createPayInStoreInstance(
            PayInStoreContext(), this, sessionProvider, profiler, this)
    }

    override fun notifyGeneratePushNotification(title: String?, message: String?) {
        if (message != null) {
            NotificationHelper.showNotification(AppInitializer.getContext(), 0, message, title)
        }
    }

    /** An always-on payment went through without the app open: confirm it. */
    override fun onPaymentSuccess(status: Boolean) {
        if (status) {
            val context = AppInitializer.getContext()
            context.startActivity(Intent(context, AlwaysOnConfirmationActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onUserInteraction() {
    }

    /** Pay in store is ready: with cards set up but none paying always on, suggest always on. */
    override fun vtsInitiateSuccess(defaultToken: String) {
        val store = PayInStoreHolder.getPayInStore() ?: return
        if (defaultToken.isEmpty() && store.getAllProvisionedCards().isNotEmpty()) {
            val context = AppInitializer.getContext()
            context.startActivity(AlwaysOnSuggestionActivity.createIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun vtsInitiateFailed() {
    }

    override fun onResult(id: String, result: String) {
        DebugLog.d(id, result)
    }

    override fun onError(error: Throwable) {
        DebugLog.e(CardManager::class.java.simpleName, error.message, error)
    }

    override fun onDone() {
    }
}
