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

	override val featureGateway = gatewayContext
	override val activity = hostActivity
	override val hasFeatureFlag = RuntimeHolder.isDebugEnabled(gatewayContext)
	override val config = sheetConfig
	override val settings = gatewayContext.environmentConfiguration
	override val resourceProvider: ResultCallback = AnalyticsTracker as ResultCallback
	override val appearance = RuntimeHolder.readCardService(gatewayContext)
	override val imageLoader = gatewayContext.httpConfig
	override val termsUrl = appLinks.termsConditions
	override val privacyUrl = appLinks.privacyPolicy
	override val supportEmail = appLinks.disclosures
	override val locale = RuntimeHolder.getLocale(gatewayContext)
	override val logo = RuntimeHolder.readIcon(gatewayContext)
}
