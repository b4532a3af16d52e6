/*
 * Builds the FeatureGatewayContext for a host activity and loads into RuntimeHolder the decoder,
 * callback handler, event listener, names, card art icon, support number, app version, start-time
 * callback and alert flag. createFeatureGateway also sets a global error message and initializes
 * AnalyticsTracker, so it needs a live activity before the features read those values. The
 * StringDecoder is created lazily once and shared across calls.
 */
package com.pelvinex.android.vdca.app.gateway

import androidx.appcompat.app.AppCompatActivity
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.vdca.app.callback2.AnalyticsTracker
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.expiry.ExpiryResult
import com.pelvinex.android.vdca.app.feature2.RouteRegistry
import com.pelvinex.android.vdca.app.logging.CardArtBindings
import com.pelvinex.android.vdca.app.logging.EnvConfig
import com.pelvinex.android.vdca.app.logging.SheetSection as FeatureGate
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vmcp.VMCPApplication
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayContext
import com.pelvinex.mobileEnablement.mepRuntime.RuntimeHolder

/**
 * Each call goes through AppInfoFactory, and createFeatureGateway calls this twice: once for the
 * correlation id and once for the context.
 */
fun getAppConfig(): EnvironmentConfiguration = AppInfoFactory.createAppInfo()

fun getSessionHolder(): HttpConfiguration = AppInfoFactory.createEligibilityState()

/**
 * Returns the same StringDecoder on every call; Kotlin's default lazy mode synchronizes the first
 * creation.
 */
private fun getDecoder(): StringDecoder = lazyDecoder.value

fun doNothing() { /* intentionally empty */
}

fun createFeatureGateway(hostActivity: AppCompatActivity): FeatureGatewayContext {
    val genericErrorMessage =
        hostActivity.getString(R.string.mep_error_network_unavailable_try_again)

    // ExpiryResult.key is global, so the message from the most recent host activity is the one
    // every reader sees.
    ExpiryResult.key = genericErrorMessage

    // The application context is passed, not the activity, so the tracker does not keep the
    // activity alive after it finishes.
    AnalyticsTracker.init(
        hostActivity.applicationContext,
        getAppConfig().correlationId,
        EnvConfig.nonProdEnvironment
    )

    val mepGwContext =
        FeatureGatewayContext(getAppConfig(), getSessionHolder(), hostActivity)

    val textTransformer = getDecoder()
    RuntimeHolder.writeCardService(mepGwContext, textTransformer)

    val callbackHandler = VMCPApplication.getCallbackHandler()
    RuntimeHolder.writeService(mepGwContext, callbackHandler)

    val eventListener = VMCPApplication.getEventListener()
    RuntimeHolder.writeConfig(mepGwContext, eventListener)

    // The value written as the host name is the appSettings userId.
    val environmentName = AppContainer.getInstance().appSettings.userId
    RuntimeHolder.writeHostName(mepGwContext, environmentName)

    val cardArtDrawable =
        CardArtBindings.getCardArtDrawable(hostActivity, R.drawable.img_default_card_art)
    RuntimeHolder.writeIcon(mepGwContext, cardArtDrawable)

    val customerSupportNumber = hostActivity.getString(R.string.customer_support)
    RuntimeHolder.verifySessionId(mepGwContext, customerSupportNumber)

    val appVersionCode = AppContainer.getInstance().session.appVersion
    RuntimeHolder.writeSessionId(mepGwContext, appVersionCode)

    // The lambda reads AppContainer when RuntimeHolder invokes it, not at registration, and resets
    // localStore's start time each time.
    RuntimeHolder.writeCallback(mepGwContext) {
        AppContainer.getInstance().localStore.resetStartTime()
    }

    val alertsDisabled = AppContainer.getInstance().featureFlags.isAlertsDisabled
    // This is true only when the feature flags do not disable alerts and ALERT_NOTIFICATIONS is
    // supported. For example, isAlertsDisabled=false with support gives true, and every other
    // combination gives false. The && skips the support check when alerts are disabled.
    val alertsEnabled =
        !alertsDisabled && FeatureGate.isFeatureSupported(LaunchFeature.ALERT_NOTIFICATIONS)
    RuntimeHolder.setDebugEnabled(mepGwContext, alertsEnabled)

    return mepGwContext
}

private val lazyDecoder = lazy { StringDecoder() }

object MepGateway {

    /** Drops the features created for the signed-in session, so the next session starts them anew. */
    @JvmStatic
    fun reset() {
        // The keys are copied to a list first, so removing routes does not change the map while it
        // is being iterated.
        RouteRegistry.getRoutes().keys.toList().forEach { RouteRegistry.removeRoute(it) }
    }
}
