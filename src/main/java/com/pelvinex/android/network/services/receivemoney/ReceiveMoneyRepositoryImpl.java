/*
 * Implements the alias operations by reading the access token and both ids from AppConfig, passing
 * them with the panId to IReceiveMoneyServiceAPI, and enqueuing the call. Each method returns a
 * fresh MutableLiveData immediately, exposed as read-only LiveData. It holds no value at that
 * point, and only LiveDataCallback, which receives it, acts on the result when the call finishes.
 */
package com.pelvinex.android.network.services.receivemoney;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.vdca.app.payment.AliasRequest;
import com.pelvinex.android.vdca.app.payment.AliasResponse2;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.LiveDataCallback;

import javax.inject.Inject;

public final class ReceiveMoneyRepositoryImpl implements ReceiveMoneyRepository {
    private IReceiveMoneyServiceAPI api;
    /**
     * Read on every request rather than copied at construction, so a refreshed token or changed id
     * applies to the next call.
     */
    private AppConfig session;

    @Inject
    public ReceiveMoneyRepositoryImpl(IReceiveMoneyServiceAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }

    @Override
    public LiveData<Resource<AliasResponse2>> resolveAlias(String panId) {
        MutableLiveData<Resource<AliasResponse2>> data = new MutableLiveData<>();
        // getExternalAppId fills the {appId} path segment and resolveAppId fills {userId}.
        // Swapping the two would address a different URL.
        api.resolveAlias(session.getAccessToken(),
                session.getExternalAppId(), session.resolveAppId(), panId).enqueue(new LiveDataCallback<>(data));

        return data;
    }

    @Override
    public LiveData<Resource<Void>> createAlias(AliasRequest aliasRequest, String panId) {
        MutableLiveData<Resource<Void>> data = new MutableLiveData<>();
        api.createAlias(session.getAccessToken(),
                aliasRequest, session.getExternalAppId(), session.resolveAppId(), panId).enqueue(new LiveDataCallback<>(data));

        return data;
    }

    @Override
    public LiveData<Resource<Void>> deleteAlias(String panId) {
        MutableLiveData<Resource<Void>> data = new MutableLiveData<>();
        api.deleteAlias(session.getAccessToken(),
                session.getExternalAppId(), session.resolveAppId(), panId).enqueue(new LiveDataCallback<>(data));

        return data;
    }
}
