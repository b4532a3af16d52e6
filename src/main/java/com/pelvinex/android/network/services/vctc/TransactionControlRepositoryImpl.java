/*
 * Adapts the service interface to the repository contract. Each method reads the token and two ids
 * from AppConfig at call time, enqueues the Retrofit call asynchronously, and immediately returns
 * a LiveData that a LiveDataCallback is given to fill later.
 */
package com.pelvinex.android.network.services.vctc;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonElement;
import com.pelvinex.android.common.rest.model.addcard.CardStatus2;
import com.pelvinex.android.common.rest.model.vctc.controls.TransactionControlDetails;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.LiveDataCallback;

import javax.inject.Inject;

public final class TransactionControlRepositoryImpl implements TransactionControlRepository {

  /**
   * Values are read through AppConfig on each request and are not stored in this class.
   */
  private IVctcServiceAPI api;
  private AppConfig credentials;

  @Inject
  public TransactionControlRepositoryImpl(IVctcServiceAPI api, AppConfig credentials) {
    this.api = api;
    this.credentials = credentials;
  }

  @Override
  public LiveData<Resource<TransactionControlDetails>> getTransactionControls(String panId) {
    MutableLiveData<Resource<TransactionControlDetails>> liveData = new MutableLiveData<>();
    // Arguments bind to the interface's parameters by position, so getExternalAppId fills the
    // appId segment and resolveAppId fills userId. Reordering them changes the URL.
    api.getGranularCardTransactionControls(credentials.getAccessToken(),
                                           credentials.getExternalAppId(),
                                           credentials.resolveAppId(),
                                           panId).enqueue(new LiveDataCallback<>(liveData));
    // Returned before the request finishes. It holds no value until the callback sets one, and
    // each call starts a new request with its own LiveData.
    return liveData;
  }

  @Override
  public LiveData<Resource<TransactionControlDetails>> updateTransactionControls(
      String panId,
      TransactionControlDetails transactionControlDetails) {
    MutableLiveData<Resource<TransactionControlDetails>> liveData = new MutableLiveData<>();
    api.updateGranularCardTransactionControls(credentials.getAccessToken(),
                                           credentials.getExternalAppId(),
                                           credentials.resolveAppId(),
                                           panId,
                                            transactionControlDetails).enqueue(
        new LiveDataCallback<>(
        liveData));
    return liveData;
  }

  @Override
  public LiveData<Resource<JsonElement>> updateCardStatus(
      String panId,
      CardStatus2 cardStatus) {
    MutableLiveData<Resource<JsonElement>> liveData = new MutableLiveData<>();
    // Follows the same pattern for the status PATCH, passing the JsonElement reply through
    // untyped.
    api.updateCardStatus(credentials.getAccessToken(),
        credentials.getExternalAppId(),
        credentials.resolveAppId(),
        panId,
        cardStatus).enqueue(
        new LiveDataCallback<>(
            liveData));
    return liveData;
  }

}
