/*
 * Carries the OTP request id together with the OTP entered for validation.
 */
package com.pelvinex.android.vdca.app.otp

data class ValidateOtpRequestBody(
  @JvmField val otpRequestId: String,
  @JvmField val otp: String
) {
  override fun toString(): String {
    return "ValidateOtpRequestBody(otpRequestId=$otpRequestId$otp)"
  }
}
