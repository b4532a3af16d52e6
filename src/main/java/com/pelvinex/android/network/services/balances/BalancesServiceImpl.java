package com.pelvinex.android.network.services.balances;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.LiveDataCallback;
import com.pelvinex.android.vdca.app.resource.Resource;

import javax.inject.Inject;

public final class BalancesServiceImpl implements BalanceRepository {

    private final IBalancesServiceAPI api;

    private final AppConfig session;

    @Inject
    BalancesServiceImpl(IBalancesServiceAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }

    @Override
    public LiveData<Resource<BaseEncDataModel>> fetchCardBalance(String panId) {
        MutableLiveData<Resource<BaseEncDataModel>> liveData = new MutableLiveData<>();
        api.fetchCardBalance(session.getAccessToken(), session.getExternalAppId(), session.resolveAppId(), panId)
                .enqueue(new LiveDataCallback<BaseEncDataModel>(liveData));
        return liveData;
    }
}
