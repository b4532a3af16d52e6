/*
 * Reads and updates card alerts through the Retrofit API and gives each outcome back as LiveData.
 * Both methods read the access token, external app id and resolved app id from AppConfig, create a
 * fresh MutableLiveData and queue the call with a LiveDataCallback bound to it. The caller gets
 * the LiveData at once, and it holds no value until the callback runs.
 */
package com.pelvinex.android.network.services.alerts;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonElement;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.LiveDataCallback;
import com.pelvinex.android.vdca.app.resource.Resource;

import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;

public final class AlertRepositoryImpl implements AlertRepository {

    private IAlertServiceAPI api;

    private AppConfig session;

    /**
     * Package-private, so code outside this package gets instances through Dagger or the factory.
     */
    @Inject
    AlertRepositoryImpl(IAlertServiceAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }

    @Override
    public LiveData<Resource<BaseEncDataModel>> getAlerts(String panId, Map<String, String> paramsMap) {
        // A new LiveData for each request keeps separate calls from sharing results.
        MutableLiveData<Resource<BaseEncDataModel>> result = new MutableLiveData<>();

        // resolveAppId() goes into the userId path slot and the external app id into appId, with
        // the token as the Authorization header.
        Call<BaseEncDataModel> getAlertsCall =
                api.getAlerts(session.getAccessToken(), panId, session.getExternalAppId(),
                        session.resolveAppId(), paramsMap);

        LiveDataCallback<BaseEncDataModel> liveDataCallback = new LiveDataCallback<>(result);
        // enqueue is asynchronous, so the return below happens before any response.
        getAlertsCall.enqueue(liveDataCallback);

        return result;
    }

    @Override
    public LiveData<Resource<JsonElement>> updateAlerts(String panId,
            BaseEncDataModel baseEncDataModel) {
        MutableLiveData<Resource<JsonElement>> result = new MutableLiveData<>();

        // Uses the same token and path values as getAlerts, so both requests point at the same
        // alerts resource.
        Call<JsonElement> updateAlertsCall =
                api.updateAlerts(session.getAccessToken(), panId, session.getExternalAppId(),
                        session.resolveAppId(), baseEncDataModel);

        LiveDataCallback<JsonElement> liveDataCallback = new LiveDataCallback<>(result);
        // Each call sends its own PUT; calling twice sends the update twice.
        updateAlertsCall.enqueue(liveDataCallback);

        return result;
    }
}
