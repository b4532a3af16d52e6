package com.pelvinex.mobileEnablement.visaSubscriptionSDK

/**
 * Custom response class for the Visa Subscription SDK.
 * Contains the exit type of a subscription flow.
 * 
 * @property exitType Type of exit that occurred
 */
data class VisaSubscriptionCustomResponse(val exitType: ExitType)
