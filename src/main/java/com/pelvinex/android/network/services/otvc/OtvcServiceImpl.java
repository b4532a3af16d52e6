/*
 * Implements OtvcService by turning each call into an asynchronous Retrofit request on
 * IOtvcServicesAPI. Both methods read the access token and two ids from the shared AppConfig at
 * call time, enqueue the request, and return a new MutableLiveData that LiveDataCallback fills
 * when the response arrives.
 */
package com.pelvinex.android.network.services.otvc;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.vdca.app.verification.CardRequest;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.LiveDataCallback;

import javax.inject.Inject;

import retrofit2.Call;

public final class OtvcServiceImpl implements OtvcService {

  private IOtvcServicesAPI otvcApi;

  private AppConfig session;

  @Inject
  public OtvcServiceImpl(IOtvcServicesAPI otvcApi, AppConfig session) {
    this.otvcApi = otvcApi;
    this.session = session;
  }

  @Override
  public LiveData<Resource<Void>> requestOtvc(CardRequest cardRequest) {
    MutableLiveData<Resource<Void>> liveData = new MutableLiveData<>();
    // Token and ids are read per call, so a token later replaced in AppConfig is used by
    // subsequent requests.
    Call<Void> requestOtvcService = otvcApi.requestOtvc(
        session.getAccessToken(), cardRequest, session.getExternalAppId(), session.resolveAppId());
    requestOtvcService.enqueue(new LiveDataCallback<>(liveData));
    // Returned before the network call completes; observers see no value until the callback posts
    // one.
    return liveData;
  }

  @Override
  public LiveData<Resource<Void>> verifyOtvc(BaseEncDataModel encDataModel) {
    MutableLiveData<Resource<Void>> response = new MutableLiveData<>();
    // Same argument order as requestOtvc, but the encrypted model goes in the PUT body.
    Call<Void> verifyOtvcService = otvcApi.verifyOtvc(session.getAccessToken(), encDataModel,
        session.getExternalAppId(), session.resolveAppId());
    verifyOtvcService.enqueue(new LiveDataCallback<>(response));
    return response;
  }
}
