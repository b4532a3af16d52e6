/*
 * Contract for requesting and verifying a one-time verification code; both results arrive through
 * LiveData as a Resource with no payload.
 */
package com.pelvinex.android.network.services.otvc;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.verification.CardRequest;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;

public interface OtvcService {
  LiveData<Resource<Void>> requestOtvc(CardRequest cardRequest);

  LiveData<Resource<Void>> verifyOtvc(BaseEncDataModel encDataModel);
}
