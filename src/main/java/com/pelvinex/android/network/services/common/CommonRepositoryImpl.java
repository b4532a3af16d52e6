/*
 * Implements CommonRepository by enqueuing the matching ICommonServiceAPI call with credentials
 * read from AppConfig. Each method returns a MutableLiveData that a LiveDataCallback fills when
 * the call completes. Every method call makes a new request and a new LiveData, and nothing is
 * cached. The returned LiveData holds no value until the callback sets one.
 */
package com.pelvinex.android.network.services.common;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonElement;
import com.pelvinex.android.vdca.app.landing.UserTermsHolder;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.LiveDataCallback;
import com.pelvinex.android.vdca.app.resource.Resource;

import javax.inject.Inject;

public final class CommonRepositoryImpl implements CommonRepository {

    private ICommonServiceAPI api;
    private AppConfig session;

    @Inject
    public CommonRepositoryImpl(ICommonServiceAPI api, AppConfig config) {
        this.api = api;
        this.session = config;
    }

    @Override
    public LiveData<Resource<JsonElement>> updatePrepaidContacts(String panId, BaseEncDataModel model) {
        MutableLiveData<Resource<JsonElement>> data = new MutableLiveData<>();
        // Arguments follow the interface order: the access token goes in the Authorization header,
        // the external app id fills appId, and resolveAppId() fills the userId segment. All of
        // them are strings, so reordering them would swap path segments without a compile error.
        api.updatePrepaidContacts(session.getAccessToken(), session.getExternalAppId(),
                session.resolveAppId(), panId, model)
                .enqueue(new LiveDataCallback<>(data));
        return data;
    }

    @Override
    public LiveData<Resource<JsonElement>> acceptAlertsTerms(String phoneGuid, String featureCode,
                                                             UserTermsHolder userTermsHolder) {
        MutableLiveData<Resource<JsonElement>> data = new MutableLiveData<>();
        // The same credential mapping applies here, and phoneGuid and featureCode fill their own
        // path segments.
        api.acceptAlertsTerms(session.getAccessToken(), session.getExternalAppId(),
                session.resolveAppId(), phoneGuid, featureCode, userTermsHolder)
                .enqueue(new LiveDataCallback<>(data));

        return data;
    }
}
