package com.pelvinex.android.network.services.directdepositinformation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.vdca.app.directdeposit.DirectDepositNetworkModel;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.LiveDataCallback;
import com.pelvinex.android.vdca.app.resource.Resource;

import javax.inject.Inject;

public final class DirectDepositInformationServiceImpl implements DirectDepositInformationRepository {

    private final IDirectDepositInformationServiceAPI api;

    private final AppConfig session;

    @Inject
    DirectDepositInformationServiceImpl(IDirectDepositInformationServiceAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }

    @Override
    public LiveData<Resource<DirectDepositNetworkModel>> fetchDirectDepositInformation(String panId) {
        MutableLiveData<Resource<DirectDepositNetworkModel>> result = new MutableLiveData<>();
        api.fetchDirectDepositInformation(session.getAccessToken(), panId,
                session.getExternalAppId(), session.resolveAppId())
                .enqueue(new LiveDataCallback<>(result));
        return result;
    }
}
