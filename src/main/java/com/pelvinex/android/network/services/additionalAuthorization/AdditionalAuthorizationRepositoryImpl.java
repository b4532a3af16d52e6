package com.pelvinex.android.network.services.additionalAuthorization;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.common.rest.model.common.AuthTokenResponse;
import com.pelvinex.android.vdca.app.encryption.BaseEncARMDataModel;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.LiveDataCallback;
import com.pelvinex.android.vdca.app.resource.Resource;

import javax.inject.Inject;

public final class AdditionalAuthorizationRepositoryImpl implements AdditionalAuthorizationRepository {

    private final IAdditionalAuthorizationServicesAPI api;

    private final AppConfig session;

    @Inject
    AdditionalAuthorizationRepositoryImpl(IAdditionalAuthorizationServicesAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }

    @Override
    public LiveData<Resource<AuthTokenResponse>> fetchAuthorization(String paymentToken,
            BaseEncARMDataModel baseEncARMDataModel, String authorization) {
        MutableLiveData<Resource<AuthTokenResponse>> result = new MutableLiveData<>();
        api.fetchAuthorization(authorization, paymentToken, session.getExternalAppId(),
                session.resolveAppId(), baseEncARMDataModel).enqueue(new LiveDataCallback<>(result));
        return result;
    }

    @Override
    public LiveData<Resource<AuthTokenResponse>> submitAuthorization(String paymentToken,
            BaseEncARMDataModel baseEncARMDataModel, String authorization) {
        MutableLiveData<Resource<AuthTokenResponse>> result = new MutableLiveData<>();
        api.submitAuthorization(authorization, paymentToken, session.getExternalAppId(),
                session.resolveAppId(), baseEncARMDataModel).enqueue(new LiveDataCallback<>(result));
        return result;
    }
}
