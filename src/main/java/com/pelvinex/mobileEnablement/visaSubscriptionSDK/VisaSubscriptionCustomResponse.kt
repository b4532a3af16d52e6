package com.pelvinex.mobileEnablement.visaSubscriptionSDK

import com.pelvinex.mobileEnablement.displayCardFeatureui.ExitType

/**
 * Custom response class for the Visa Subscription SDK.
 * Contains the exit type of a subscription flow.
 * 
 * @property exitType Type of exit that occurred
 */
data class VisaSubscriptionCustomResponse(val exitType: ExitType)
