package com.pelvinex.android.vdca.app.cards;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.google.gson.JsonElement;
import com.pelvinex.android.common.rest.model.cardbalance.CardStatus;
import com.pelvinex.android.vdca.app.cardcontrols.CardControlViewModel;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.resource.Resource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import kotlin.jvm.functions.Function1;

/**
 * Suspension and status of the account's cards for the manage-card screen; a card may be managed
 * according to the status last read for it.
 */
public class CardDetailsStore extends CardControlViewModel {

    private final Map<String, CardStatus> lastStatus = new ConcurrentHashMap<>();

    @Inject
    public CardDetailsStore(DataSource dataSource, AppConfig appConfig) {
        super(dataSource, appConfig);
    }

    public LiveData<Resource<JsonElement>> updateSuspendState(String cardId, boolean suspend) {
        return updateCardSuspension(cardId, suspend);
    }

    @Override
    public LiveData<Resource<CardStatus>> getCardStatus(final String cardId) {
        return Transformations.map(super.getCardStatus(cardId),
                (Function1<Resource<CardStatus>, Resource<CardStatus>>) resource -> {
                    if (cardId != null && resource != null && resource.data != null) {
                        lastStatus.put(cardId, resource.data);
                    }
                    return resource;
                });
    }

    public boolean canManageCard(String cardId) {
        return canAdjustCard(cardId == null ? null : lastStatus.get(cardId), cardId);
    }
}
