/*
 * Response that says whether card-owner verification is enabled and lists its contact methods;
 * toString labels it RequestOtpMethodsResponse.
 */
package com.pelvinex.android.vdca.app.otp

data class OtpMethodsResponse(
  @JvmField var cardOwnerVerificationEnabled: Boolean,
  val cardOwnerVerificationMethods: List<CardOwnerVerificationMethod>,
) {

  override fun toString(): String {
    return "RequestOtpMethodsResponse(cardOwnerVerificationEnabled=$cardOwnerVerificationEnabled, " +
      "cardOwnerVerificationMethods=$cardOwnerVerificationMethods)"
  }
}
