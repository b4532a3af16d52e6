package com.pelvinex.android.network.services.cardlessatm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.LiveDataCallback;
import com.pelvinex.android.vdca.app.resource.Resource;

import javax.inject.Inject;

public final class CardlessAtmServiceImpl implements CardlessAtmRepository {

    private final ICardlessAtmServiceAPI api;

    private final AppConfig session;

    @Inject
    CardlessAtmServiceImpl(ICardlessAtmServiceAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }

    @Override
    public LiveData<Resource<BaseEncDataModel>> fetchAtmData(String panId) {
        MutableLiveData<Resource<BaseEncDataModel>> liveData = new MutableLiveData<>();
        api.fetchAtmData(session.getAccessToken(), session.getExternalAppId(), session.resolveAppId(), panId)
                .enqueue(new LiveDataCallback<BaseEncDataModel>(liveData));
        return liveData;
    }

    @Override
    public LiveData<Resource<BaseEncDataModel>> fetchAtmConfig(String panId) {
        MutableLiveData<Resource<BaseEncDataModel>> liveData = new MutableLiveData<>();
        api.fetchAtmConfig(session.getAccessToken(), session.getExternalAppId(), session.resolveAppId(), panId)
                .enqueue(new LiveDataCallback<BaseEncDataModel>(liveData));
        return liveData;
    }

    @Override
    public LiveData<Resource<Void>> deleteAtmData(String id) {
        MutableLiveData<Resource<Void>> liveData = new MutableLiveData<>();
        api.deleteAtmData(session.getAccessToken(), session.getExternalAppId(), session.resolveAppId(), id)
                .enqueue(new LiveDataCallback<Void>(liveData));
        return liveData;
    }
}
