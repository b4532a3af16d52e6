package com.pelvinex.android.vdca.app.wallet;

import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.cardmodel.CardItem2;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.payment.AccountQuery;
import com.pelvinex.android.vdca.app.payment.AliasDetails;
import com.pelvinex.android.vdca.app.payment.AliasLookupState;
import com.pelvinex.android.vdca.app.payment.FilterType;
import com.pelvinex.android.vdca.app.payment.PayMerchantDetails;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.base.CardDataCache;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.functions.Function1;

/**
 * The push-payment card store: the user's cards from the session, and recipient lookups, money transfers and
 * merchant payments through the push payments service, with the encrypted bodies sealed and opened here.
 */
public class CardRepositoryImpl extends CardDataCache implements CardRepository {

    private boolean cardsVisible = true;

    @Inject
    public CardRepositoryImpl(DataSource dataSource, AppConfig appConfig) {
        super(dataSource, appConfig);
    }

    @Override
    public boolean hasCards() {
        return !AppContainer.getInstance().getAppSettings().getInstruments().isEmpty();
    }

    @Override
    public String getCardDisplayName(String cardId) {
        PaymentInstrument card = findCard(cardId);
        return card == null || card.getDisplayName() == null ? "" : card.getDisplayName();
    }

    @Override
    public LiveData<Resource<AliasDetails>> loadCardList(AccountQuery query) {
        return Transformations.map(getStore().getPushPaymentsRepository().getRecipientDetails(query),
                (Function1<Resource<BaseEncDataModel>, Resource<AliasDetails>>) this::openRecipientDetails);
    }

    private Resource<AliasDetails> openRecipientDetails(Resource<BaseEncDataModel> response) {
        if (response.status != Resource.Status.SUCCESS || response.data == null) {
            return response.error != null ? Resource.apiError(response.error) : Resource.error(response.message);
        }
        try {
            AliasDetails details = loadObject(response.data, AliasDetails.class);
            return Resource.success(details, response.headers);
        } catch (RuntimeException e) {
            return Resource.error(e);
        }
    }

    @Override
    public LiveData<Resource<AliasLookupState>> addCard(String id, PayMerchantDetails request) {
        return getStore().getPushPaymentsRepository().scanToPay(request, id);
    }

    @Override
    public MutableLiveData<List<CardItem2>> parseCards(Cursor card) {
        List<CardItem2> items = new ArrayList<>();
        if (card != null && card.moveToFirst()) {
            int idColumn = card.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
            int nameColumn = card.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numberColumn = card.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            do {
                items.add(new CardItem2(
                        idColumn < 0 ? null : card.getString(idColumn),
                        nameColumn < 0 ? null : card.getString(nameColumn),
                        numberColumn < 0 ? null : card.getString(numberColumn)));
            } while (card.moveToNext());
        }
        MutableLiveData<List<CardItem2>> result = new MutableLiveData<>();
        result.setValue(cardsVisible ? items : new ArrayList<>());
        return result;
    }

    @Override
    public LiveData<Resource<AliasLookupState>> updateCard(String cardId, FilterType filterType) {
        try {
            return getStore().getPushPaymentsRepository().sendMoney(createRequest(filterType), cardId);
        } catch (RuntimeException e) {
            MutableLiveData<Resource<AliasLookupState>> failed = new MutableLiveData<>();
            failed.setValue(Resource.error(e));
            return failed;
        }
    }

    @Override
    public void setCardsVisible(boolean cardChecked) {
        cardsVisible = cardChecked;
    }
}
