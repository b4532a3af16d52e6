package com.pelvinex.android.network.services.cardnumber;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.vdca.app.cvv.EncryptedCvv2;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.LiveDataCallback;
import com.pelvinex.android.vdca.app.resource.Resource;

import javax.inject.Inject;

public final class CardNumberServiceImpl implements CardNumberRepository {

    private final ICardNumberServiceAPI api;

    private final AppConfig session;

    @Inject
    CardNumberServiceImpl(ICardNumberServiceAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }

    @Override
    public LiveData<Resource<EncryptedCvv2>> loadCvv2(String panId) {
        MutableLiveData<Resource<EncryptedCvv2>> liveData = new MutableLiveData<>();
        api.getCvv2(session.getAccessToken(), session.getExternalAppId(), session.resolveAppId(), panId)
                .enqueue(new LiveDataCallback<>(liveData));
        return liveData;
    }
}
