/*
 * Carries the OTP request id sent when generating an OTP.
 */
package com.pelvinex.android.vdca.app.otp

data class GenerateOtpRequestBody(
  @JvmField val otpRequestId: String
) {
  override fun toString(): String {
    return "GenerateOtpRequestBody(otpRequestId=$otpRequestId)"
  }
}
