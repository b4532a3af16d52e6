package com.pelvinex.android.vdca.app.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.pelvinex.android.common.rest.model.cardbalance.CardBalance;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.base.CardDataCache;

import javax.inject.Inject;

import kotlin.jvm.functions.Function1;

/**
 * A card's balance: the cached one unless a refresh is asked for, else fetched and cached.
 */
public class CardBalanceRepository extends CardDataCache {

    @Inject
    public CardBalanceRepository(DataSource store, AppConfig config) {
        super(store, config);
    }

    public LiveData<Resource<CardBalance>> fetchCardBalance(boolean forceRefresh, String cardId) {
        if (!forceRefresh) {
            CardBalance cached = instruments.getBalance(cardId);
            if (cached != null) {
                MutableLiveData<Resource<CardBalance>> data = new MutableLiveData<>();
                data.setValue(Resource.success(cached));
                return data;
            }
        }
        return Transformations.map(getStore().getBalanceRepository().fetchCardBalance(cardId),
                (Function1<Resource<BaseEncDataModel>, Resource<CardBalance>>) encoded -> toCardBalance(cardId, encoded));
    }

    private Resource<CardBalance> toCardBalance(String cardId, Resource<BaseEncDataModel> encoded) {
        if (!encoded.isSuccess() || encoded.data == null) {
            return encoded.error != null ? Resource.apiError(encoded.error) : Resource.error(encoded.message);
        }
        try {
            CardBalance balance = loadObject(encoded.data, CardBalance.class);
            instruments.putBalance(cardId, balance);
            return Resource.success(balance, encoded.headers);
        } catch (RuntimeException e) {
            return Resource.error(e);
        }
    }
}
