package com.pelvinex.android.network.services.di;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.vdca.app.model5.QuestionList;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.LiveDataCallback;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.wallet3.WalletCardDetails;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.RequestBody;

public final class DigitalIssuanceService implements IDigitalIssuanceService {

    private final IDigitalIssuanceServiceAPI api;

    private final AppConfig session;

    @Inject
    DigitalIssuanceService(IDigitalIssuanceServiceAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }

    private static Map<String, String> activationRequest(String activationCode, String countryCode) {
        Map<String, String> request = new HashMap<>();
        request.put("activationCode", activationCode);
        request.put("countryCode", countryCode);
        return request;
    }

    public LiveData<Resource<QuestionList>> validateNewUserActivationCode(String activationCode, String countryCode) {
        MutableLiveData<Resource<QuestionList>> liveData = new MutableLiveData<>();
        api.validateNewUserActivationCode(activationRequest(activationCode, countryCode), session.getExternalAppId())
                .enqueue(new LiveDataCallback<>(liveData));
        return liveData;
    }

    public LiveData<Resource<QuestionList>> validateExistingUserActivationCode(String activationCode, String countryCode) {
        MutableLiveData<Resource<QuestionList>> liveData = new MutableLiveData<>();
        api.validateExistingUserActivationCode(session.getAccessToken(), activationRequest(activationCode, countryCode),
                session.getExternalAppId(), session.resolveAppId()).enqueue(new LiveDataCallback<>(liveData));
        return liveData;
    }

    public LiveData<Resource<WalletCardDetails>> addDICardForAuthenticatedUser(RequestBody data, String accessToken) {
        MutableLiveData<Resource<WalletCardDetails>> liveData = new MutableLiveData<>();
        api.addDICardForAuthenticatedUser(accessToken, data, session.getExternalAppId(), session.resolveAppId())
                .enqueue(new LiveDataCallback<>(liveData));
        return liveData;
    }
}
