package com.pelvinex.mobileEnablement.payinstorerepo.model

/** Encapsulates fields for an OTP request */
data class OTPRequest(val otpValue: String, val date: String, val vProvisionedTokenID: String)
