/*
 * Card operations on top of CardDataCache: fetchStatus and loadCards hand a CardRequest to the
 * OTVC information repository taken from getStore() and return its LiveData of Resource<Void>,
 * with fetchStatus first passing the request through createRequest and verifyOtvc, while setFlag
 * and getInstrument look up instruments by id.
 */
package com.pelvinex.android.vdca.app.cards;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.verification.CardRequest;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.base.CardDataCache;

import javax.inject.Inject;

public final class CardViewModel extends CardDataCache {

    @Inject
    public CardViewModel(DataSource dataSource, AppConfig appConfig) {
        super(dataSource, appConfig);
    }

    public LiveData<Resource<Void>> fetchStatus(CardRequest tokenId) {
        return getStore().getOtvcInformationRepository().verifyOtvc(createRequest(tokenId));
    }

    /**
     * Stores the opposite of order, so passing true sets the instrument's flag to false and
     * passing false sets it to true.
     */
    public void setFlag(String tokenId, boolean order) {
        instruments.findInstrumentFor(tokenId).setFlag(!order);
    }

    public PaymentInstrument getInstrument(String id) {
        return findCard(id);
    }

    public LiveData<Resource<Void>> loadCards(CardRequest bundle) {
        return getStore().getOtvcInformationRepository().requestOtvc(bundle);
    }
}
