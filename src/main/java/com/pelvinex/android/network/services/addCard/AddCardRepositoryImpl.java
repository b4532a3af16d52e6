/*
 * Sends card-prefix validation and add-card requests through the Retrofit API and gives each
 * result back as LiveData. Each method creates an empty MutableLiveData, builds the call with the
 * ids and token it reads from AppConfig, and queues that call with a LiveDataCallback bound to the
 * LiveData. The LiveData is returned at once and gets its value only after the callback runs.
 */
package com.pelvinex.android.network.services.addCard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.common.rest.model.addcard.CardArtInfo;
import com.pelvinex.android.common.rest.model.addcard.ResourceDescriptor;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.LiveDataCallback;
import com.pelvinex.android.vdca.app.resource.Resource;

import javax.inject.Inject;

import retrofit2.Call;

public final class AddCardRepositoryImpl implements AddCardRepository {
    private IAddCardServiceAPI api;
    private AppConfig session;

    @Inject
    public AddCardRepositoryImpl(IAddCardServiceAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }

    @Override
    public LiveData<Resource<Void>> validateCardPrefix(String prefix) {
        // A new LiveData is made per call, so observers of an earlier call never see this result.
        MutableLiveData<Resource<Void>> result = new MutableLiveData<>();

        // Wraps the raw prefix in the request body the validation endpoint takes.
        ResourceDescriptor resourceDescriptor = new ResourceDescriptor(prefix);
        // Sends only the external app id; this request carries no access token.
        Call<Void> validateCardPrefixCall = api.validateCardPrefix(
                session.getExternalAppId(), resourceDescriptor);

        LiveDataCallback<Void> liveDataCallback = new LiveDataCallback<>(result);
        // enqueue runs asynchronously, so the method returns before any response comes back.
        validateCardPrefixCall.enqueue(liveDataCallback);

        // The LiveData holds no value until the callback sets one.
        return result;
    }

    @Override
    public LiveData<Resource<CardArtInfo>> addCard(BaseEncDataModel baseEncDataModel) {
        MutableLiveData<Resource<CardArtInfo>> result = new MutableLiveData<>();

        // The external app id fills the appId path segment and resolveAppId() fills the userId
        // segment, with the access token sent as the Authorization header.
        Call<CardArtInfo> addCardCall =
                api.addCard(session.getAccessToken(), baseEncDataModel, session.getExternalAppId(),
                        session.resolveAppId());

        LiveDataCallback<CardArtInfo> liveDataCallback = new LiveDataCallback<>(result);
        // Each call sends a new request; calling twice sends two add-card requests.
        addCardCall.enqueue(liveDataCallback);

        return result;
    }
}
