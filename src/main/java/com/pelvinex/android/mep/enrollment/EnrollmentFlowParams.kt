/*
 * Gathers what the new enrollment flow needs from the gateway context, host activity, device info
 * and app links, reading each value once during construction. The NewEnrollmentFlowView getters
 * then return those stored references, and several pairs of getters share one field.
 */
package com.pelvinex.android.mep.enrollment

import androidx.appcompat.app.AppCompatActivity
import com.pelvinex.android.common.rest.model.configurations.AppLinks
import com.pelvinex.android.mep.enrollment.newflow.NewEnrollmentFlowView
import com.pelvinex.android.vdca.app.callback2.AnalyticsTracker
import com.pelvinex.android.vdca.app.callback2.ResultCallback
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayContext
import com.pelvinex.mobileEnablement.mepRuntime.RuntimeHolder

/** Dependencies handed to the new enrollment flow. */
class EnrollmentFlowParams internal constructor(
	gatewayContext: FeatureGatewayContext,
	hostActivity: AppCompatActivity,
	sheetConfig: DmsDeviceInfo?,
	appLinks: AppLinks,
) : NewEnrollmentFlowView {

	private val featureGateway = gatewayContext
	private val activity = hostActivity
	/**
	 * The RuntimeHolder lookups run once here, so the getters never query the gateway context
	 * again.
	 */
	private val hasFeatureFlag = RuntimeHolder.isDebugEnabled(gatewayContext)
	private val config = sheetConfig
	private val settings = gatewayContext.environmentConfiguration
	/**
	 * If AnalyticsTracker is not a ResultCallback, the cast throws ClassCastException while the
	 * object is being built.
	 */
	private val resourceProvider: ResultCallback = AnalyticsTracker as ResultCallback
	private val appearance = RuntimeHolder.readCardService(gatewayContext)
	private val imageLoader = gatewayContext.httpConfig
	/**
	 * These three app-link values are public and are also returned by primaryValue, secondaryValue
	 * and tertiaryValue.
	 */
	val termsUrl = appLinks.termsConditions
	val privacyUrl = appLinks.privacyPolicy
	val supportEmail = appLinks.disclosures
	private val locale = RuntimeHolder.getLocale(gatewayContext)
	private val logo = RuntimeHolder.readIcon(gatewayContext)

	override fun getFeatureGateway() = featureGateway
	override fun getActivity() = activity
	override fun alertsAllowed() = hasFeatureFlag
	/**
	 * A null sheetConfig is accepted at construction, but this call then throws
	 * IllegalStateException.
	 */
	override fun deviceInfo() = checkNotNull(config)
	override fun environmentConfiguration() = settings
	/**
	 * Returns the same environment configuration object as environmentConfiguration.
	 */
	override fun getEligibilityService() = settings
	override fun resultCallback() = resourceProvider
	/**
	 * Returns the same object as resultCallback.
	 */
	override fun getNavigator() = resourceProvider
	override fun textTransformer() = appearance
	/**
	 * Returns the same object as textTransformer.
	 */
	override fun getResourceProvider() = appearance
	override fun httpConfiguration() = imageLoader
	/**
	 * Returns the same HTTP config object as httpConfiguration.
	 */
	override fun getCardDataSource() = imageLoader
	override fun locale() = locale
	override fun getDrawable() = logo
	override fun activity() = activity
	override fun primaryValue() = termsUrl
	override fun secondaryValue() = privacyUrl
	override fun tertiaryValue() = supportEmail
}
