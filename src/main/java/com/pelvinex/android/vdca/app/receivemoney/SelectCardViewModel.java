package com.pelvinex.android.vdca.app.receivemoney;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.vdca.app.payment.AliasResponse2;
import com.pelvinex.android.vdca.app.receivemoneydata.CardRepository;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.selectcard.CardItemType;
import com.pelvinex.android.vdca.app.selectcard.CardListItem;
import com.pelvinex.android.vdca.app.selectcard.SelectCardDestination;
import com.pelvinex.android.vdca.base.PaymentErrorViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/** Picks the card that receives money for the user's alias, or unlinks the linked one. */
public class SelectCardViewModel extends PaymentErrorViewModel {

    private final CardRepository cardRepository;

    private final MutableLiveData<List<CardListItem>> cardList = new MutableLiveData<>();
    private final MutableLiveData<String> selectedCard = new MutableLiveData<>();
    private final MediatorLiveData<SelectCardDestination> destination = new MediatorLiveData<>();
    private final MutableLiveData<Boolean> unlinkResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> unlinkConfirmation = new MutableLiveData<>();

    private final List<CardListItem> items = new ArrayList<>();
    private AliasResponse2 linkedCardInfo;
    private CardItemType cardItemType = CardItemType.UNKNOWN;
    private LiveData<Resource<Void>> unlinkSource;

    @Inject
    public SelectCardViewModel(CardRepository cardRepository) {
        this.cardRepository = cardRepository;
    }

    public void initialize(AliasResponse2 linkedCard, String itemType) {
        linkedCardInfo = linkedCard;
        if (itemType != null) {
            try {
                cardItemType = CardItemType.valueOf(itemType);
            } catch (IllegalArgumentException ignored) {
                cardItemType = CardItemType.UNKNOWN;
            }
        }
        String linkedCardId = linkedCard == null ? null : linkedCard.getCardId();
        items.clear();
        for (PaymentInstrument card : cardRepository.getCards()) {
            if (card.supportsFeature(LaunchFeature.RECEIVE_PAYMENT)) {
                items.add(new CardListItem(card, linkedCardId != null && linkedCardId.equals(card.getId())));
            }
        }
        cardList.setValue(new ArrayList<>(items));
        destination.setValue(cardItemType == CardItemType.PRESENT
                ? SelectCardDestination.UNLINK_CARD_LAYOUT_VISIBLE
                : SelectCardDestination.UNLINK_CARD_LAYOUT_NOT_VISIBLE);
    }

    public LiveData<List<CardListItem>> getCardList() {
        return cardList;
    }

    public LiveData<String> getSelectedCard() {
        return selectedCard;
    }

    public LiveData<SelectCardDestination> getDestination() {
        return destination;
    }

    public LiveData<Boolean> getUnlinkResult() {
        return unlinkResult;
    }

    public LiveData<Boolean> getUnlinkConfirmation() {
        return unlinkConfirmation;
    }

    public void selectCard(CardListItem card) {
        for (CardListItem item : items) {
            item.setSelected(item == card);
        }
        cardList.setValue(new ArrayList<>(items));
    }

    public void saveSelectedCard() {
        for (CardListItem item : items) {
            if (item.isSelected()) {
                selectedCard.setValue(item.getCard().getId());
                return;
            }
        }
    }

    public void requestUnlinkCard() {
        if (linkedCardInfo != null) {
            unlinkConfirmation.setValue(true);
        }
    }

    public void unlinkCard() {
        if (linkedCardInfo == null) {
            return;
        }
        destination.setValue(SelectCardDestination.SHOW_PROGRESS_DIALOG);
        unlinkSource = cardRepository.unlinkCard(linkedCardInfo.getCardId());
        destination.addSource(unlinkSource, this::onUnlinkResult);
    }

    private void onUnlinkResult(Resource<Void> resource) {
        destination.removeSource(unlinkSource);
        destination.setValue(SelectCardDestination.HIDE_PROGRESS_DIALOG);
        if (resource.status == Resource.Status.SUCCESS) {
            linkedCardInfo = null;
            unlinkResult.setValue(false);
        } else {
            handleErrorInResponse(resource.error);
        }
    }
}
