package com.pelvinex.android.vdca.app.receivemoneydata;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.network.services.receivemoney.ReceiveMoneyRepository;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.payment.AliasRequest;
import com.pelvinex.android.vdca.app.payment.AliasResponse2;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.session2.AppContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/** Cards of the session and the alias calls of the receive money flow. */
public class CardRepository {

    private final ReceiveMoneyRepository receiveMoneyRepository;

    @Inject
    public CardRepository(DataSource dataSource) {
        this.receiveMoneyRepository = dataSource.getReceiveMoneyRepository();
    }

    public PaymentInstrument getCard(String cardId) {
        return AppContainer.getInstance().getCardRepository().getInstrumentById(cardId);
    }

    public List<PaymentInstrument> getCards() {
        Collection<PaymentInstrument> instruments = AppContainer.getInstance().getCardRepository().getInstruments();
        return instruments == null ? new ArrayList<>() : new ArrayList<>(instruments);
    }

    public LiveData<Resource<AliasResponse2>> lookupAlias(String panId) {
        return receiveMoneyRepository.resolveAlias(panId);
    }

    public LiveData<Resource<Void>> linkCard(AliasRequest request, String panId) {
        return receiveMoneyRepository.createAlias(request, panId);
    }

    public LiveData<Resource<Void>> unlinkCard(String panId) {
        return receiveMoneyRepository.deleteAlias(panId);
    }
}
