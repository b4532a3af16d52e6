/*
 * Declares the one-time-password operations: fetch the available methods, resend a code and verify
 * one, each keyed by a consumer identifier. Results arrive asynchronously as LiveData wrapping a
 * Resource.
 */
package com.pelvinex.android.network.services.oneTimePassword;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.otp.OtpMethodsResponse;
import com.pelvinex.android.vdca.app.otp.GenerateOtpRequestBody;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;

import kotlin.Unit;

public interface OtpService {
  LiveData<Resource<OtpMethodsResponse>> requestOtp(String consumerIdentifier,
      String dataOnly);

  /**
   * Resend and verify return Unit, so observers learn only success or failure and receive no body.
   */
  LiveData<Resource<Unit>> resendOtp(String consumerIdentifier,
      GenerateOtpRequestBody generateOtpRequest);

  LiveData<Resource<Unit>> verifyOtp(String consumerIdentifier, BaseEncDataModel oneTimeCodeRequest);
}
