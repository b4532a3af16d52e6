package com.pelvinex.android.vdca.app.carddetail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.pelvinex.android.common.rest.model.addcard.AddCardRequest;
import com.pelvinex.android.common.rest.model.addcard.AddressDetails;
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrumentHolder;
import com.pelvinex.android.vdca.app.card4.CardViewModel;
import com.pelvinex.android.vdca.app.card4.PaymentInstrumentViewModel;
import com.pelvinex.android.vdca.app.card4.ProvisionTokenViewModel;
import com.pelvinex.android.vdca.app.cardfields.CardField;
import com.pelvinex.android.vdca.app.resource.Resource;

import java.util.Calendar;
import java.util.EnumMap;
import java.util.Map;

import javax.inject.Inject;

/** Shared state of the add card, edit card and review card screens. */
public class CardDetailViewModel extends ViewModel {

    private final PaymentInstrumentViewModel paymentInstrumentViewModel;
    private final CardViewModel cardViewModel;
    private final ProvisionTokenViewModel provisionTokenViewModel;

    private final MutableLiveData<String> countryCode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hidePrimaryAddress = new MutableLiveData<>();
    private final MutableLiveData<PaymentInstrument> cardResult = new MutableLiveData<>();
    private final MutableLiveData<String> cardError = new MutableLiveData<>();
    private final MutableLiveData<Uri> openUri = new MutableLiveData<>();
    private final MutableLiveData<Uri> shareUri = new MutableLiveData<>();
    private final MutableLiveData<Boolean> primaryButtonLoading = new MutableLiveData<>();
    private final MutableLiveData<String> dialogError = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hideKeyboard = new MutableLiveData<>();
    private final MutableLiveData<String> error = new MutableLiveData<>();
    private final MutableLiveData<String> gsmError = new MutableLiveData<>();
    private final MutableLiveData<String> gsmSuccess = new MutableLiveData<>();
    private final MutableLiveData<String> linkUrl = new MutableLiveData<>();
    private final MediatorLiveData<CardEvent> events = new MediatorLiveData<>();

    private final Map<CardField, String> enteredValues = new EnumMap<>(CardField.class);
    private final Map<CardField, Boolean> fieldValidity = new EnumMap<>(CardField.class);
    private final Map<CardField, Boolean> editedFields = new EnumMap<>(CardField.class);

    private boolean addNewCard;
    private boolean startVerifyCard;
    private boolean primaryAddress;
    private boolean saved;
    private PaymentInstrument pendingInstrument;
    private LiveData<Resource<PaymentInstrumentHolder>> cardSource;

    @Inject
    public CardDetailViewModel(PaymentInstrumentViewModel paymentInstrumentViewModel, CardViewModel cardViewModel,
            ProvisionTokenViewModel provisionTokenViewModel) {
        this.paymentInstrumentViewModel = paymentInstrumentViewModel;
        this.cardViewModel = cardViewModel;
        this.provisionTokenViewModel = provisionTokenViewModel;
    }

    /** The view model kept by the screen's activity, so that the activity and its fragment share one. */
    public static CardDetailViewModel of(ViewModelStoreOwner activity, CardDetailViewModel injected) {
        return new ViewModelProvider(activity, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return modelClass.cast(injected);
            }
        }).get(CardDetailViewModel.class);
    }

    public LiveData<String> observeCountryCode() {
        return countryCode;
    }

    public LiveData<Boolean> observeHidePrimaryAddress() {
        return hidePrimaryAddress;
    }

    public LiveData<PaymentInstrument> observeCardResult() {
        return cardResult;
    }

    public LiveData<String> observeCardError() {
        return cardError;
    }

    public LiveData<Uri> observeOpenUri() {
        return openUri;
    }

    public LiveData<Uri> observeShareUri() {
        return shareUri;
    }

    public LiveData<Boolean> observePrimaryButtonLoadingState() {
        return primaryButtonLoading;
    }

    public LiveData<String> observeDialogError() {
        return dialogError;
    }

    public LiveData<Boolean> observeHideKeyboard() {
        return hideKeyboard;
    }

    public LiveData<String> observeError() {
        return error;
    }

    public LiveData<String> observeGsmError() {
        return gsmError;
    }

    public LiveData<String> observeGsmSuccess() {
        return gsmSuccess;
    }

    public LiveData<CardEvent> getViewState() {
        return events;
    }

    public LiveData<CardEvent> getCombinedEvents() {
        return events;
    }

    public LiveData<CardEvent> getCardEvents() {
        return events;
    }

    public LiveData<String> getLinkUrl() {
        return linkUrl;
    }

    public PaymentInstrumentViewModel getPaymentInstrumentViewModel() {
        return paymentInstrumentViewModel;
    }

    public String getCountryCode() {
        return countryCode.getValue();
    }

    public void setPrimaryAddress(boolean primary) {
        primaryAddress = primary;
    }

    public void setEditingState(boolean isAddNewCard, boolean verifyCard) {
        addNewCard = isAddNewCard;
        startVerifyCard = verifyCard;
    }

    public void updateTitleState() {
        events.setValue(new CardEvent(addNewCard ? CardEvent.Type.TITLE_ADD : CardEvent.Type.TITLE_EDIT, null, null));
        if (startVerifyCard) {
            events.setValue(new CardEvent(CardEvent.Type.VERIFY_CARD, null, null));
        }
    }

    public void updateTitleText() {
        updateTitleState();
    }

    public void onDialogActionClicked() {
        dialogError.setValue(null);
        if (pendingInstrument == null) {
            events.setValue(new CardEvent(CardEvent.Type.NAVIGATE_BACK, null, null));
        }
    }

    public void validateField(CardField field, String value, boolean valid, boolean edited) {
        enteredValues.put(field, value);
        editedFields.put(field, edited);
        boolean ok = valid && isWellFormed(field, value);
        fieldValidity.put(field, ok);
        if (edited && !ok) {
            cardError.setValue(field.name());
        }
    }

    public void validateFieldWithOptions(CardField field, String value, boolean valid, boolean edited, Object options) {
        validateField(field, value, valid, edited);
    }

    public void validateNickname(String nickname, String cardId) {
        CardField field = cardId == null && addNewCard ? CardField.CARD_NICK_NAME_ADD_CARD : CardField.CARD_NICK_NAME_EDIT_CARD;
        validateField(field, nickname, true, true);
    }

    public void trackFieldEdit(CardField field, String value, boolean valid, boolean edited, String cardId) {
        enteredValues.put(field, value);
        fieldValidity.put(field, valid);
        editedFields.put(field, edited);
    }

    private static boolean isWellFormed(CardField field, String value) {
        String text = value == null ? "" : value.trim();
        switch (field) {
            case CREDIT_CARD:
                return passesLuhn(text.replaceAll("[^0-9]", ""));
            case EXPIRATION:
                return isFutureExpiry(text);
            case CVV:
                return text.matches("\\d{3,4}");
            case CARD_NICK_NAME_ADD_CARD:
            case CARD_NICK_NAME_EDIT_CARD:
            case ADDRESS_LINE_2:
                return true;
            default:
                return !text.isEmpty();
        }
    }

    private static boolean passesLuhn(String digits) {
        if (digits.length() < 12 || digits.length() > 19) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    private static boolean isFutureExpiry(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() != 4 && digits.length() != 6) {
            return false;
        }
        int month = Integer.parseInt(digits.substring(0, 2));
        int year = Integer.parseInt(digits.substring(2));
        if (digits.length() == 4) {
            year += 2000;
        }
        if (month < 1 || month > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        return year * 12 + month >= current;
    }

    private boolean allFieldsValid() {
        for (Boolean valid : fieldValidity.values()) {
            if (!Boolean.TRUE.equals(valid)) {
                return false;
            }
        }
        return true;
    }

    public PaymentInstrument findInstrument(String panGuid) {
        return findPaymentInstrument(panGuid);
    }

    public PaymentInstrument findPaymentInstrument(String panGuid) {
        if (TextUtils.isEmpty(panGuid)) {
            return null;
        }
        return paymentInstrumentViewModel.findCard(panGuid);
    }

    public PaymentInstrument getCard(String cardId) {
        return findPaymentInstrument(cardId);
    }

    public void prepare() {
        enteredValues.clear();
        fieldValidity.clear();
        editedFields.clear();
        pendingInstrument = null;
        primaryButtonLoading.setValue(false);
    }

    public void showError(String message) {
        primaryButtonLoading.setValue(false);
        error.setValue(message);
    }

    public void loadCard(String cardId) {
        PaymentInstrument cached = findPaymentInstrument(cardId);
        if (cached != null) {
            displayCard(cached);
            return;
        }
        if (cardSource != null) {
            events.removeSource(cardSource);
        }
        cardSource = paymentInstrumentViewModel.getCard(cardId);
        events.addSource(cardSource, resource -> {
            if (resource == null) {
                return;
            }
            events.removeSource(cardSource);
            if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
                displayCard(resource.data.getPaymentInstrument());
            } else {
                showError(resource.message);
            }
        });
    }

    public void loadCardForCreation(boolean verifyCard, String panGuid) {
        startVerifyCard = verifyCard;
        addNewCard = true;
        PaymentInstrument instrument = findPaymentInstrument(panGuid);
        if (instrument != null) {
            displayCard(instrument);
        }
    }

    public void displayCard(PaymentInstrument card) {
        if (card == null) {
            return;
        }
        AddressDetails address = card.getAddressDetails();
        if (address != null) {
            countryCode.setValue(address.getCountryCode());
        }
        if (card.isPrimary()) {
            hidePrimaryAddress.setValue(true);
        }
        events.setValue(new CardEvent(CardEvent.Type.CARD_LOADED, card, null));
    }

    public void prefillAddress(PaymentInstrument instrument) {
        if (instrument == null || instrument.getAddressDetails() == null) {
            return;
        }
        countryCode.setValue(instrument.getAddressDetails().getCountryCode());
    }

    public void showCvvAndDoNotAddPrompt(PaymentInstrument instrument) {
        if (instrument != null) {
            events.setValue(new CardEvent(CardEvent.Type.SHOW_CVV_PROMPT, instrument, null));
        }
    }

    public void populateUserEnteredDetails() {
        if (pendingInstrument == null) {
            return;
        }
        String nickname = enteredValues.get(CardField.CARD_NICK_NAME_ADD_CARD);
        if (nickname != null) {
            pendingInstrument.setNickName(nickname);
        }
        String expiry = enteredValues.get(CardField.EXPIRATION);
        if (expiry != null) {
            pendingInstrument.setExpirationDate(expiry);
        }
    }

    public PaymentInstrument copyAddressFields(PaymentInstrument target, PaymentInstrument source, boolean onlyWhenMissing) {
        if (target == null || source == null || source.getAddressDetails() == null) {
            return target;
        }
        if (!onlyWhenMissing || target.getAddressDetails() == null) {
            target.setBillingAddress(source.getAddressDetails());
        }
        return target;
    }

    public PaymentInstrument prepareInstrument(PaymentInstrument instrument, PaymentInstrument original, boolean copyAddress) {
        if (instrument == null) {
            return null;
        }
        if (copyAddress) {
            copyAddressFields(instrument, original, false);
        }
        AddressDetails address = instrument.getAddressDetails();
        if (address != null && address.getCountryCode() == null) {
            address.setCountryCode(countryCode.getValue());
        }
        return instrument;
    }

    public void submitAddCard(AddCardRequest addCardRequest, PaymentInstrument instrument) {
        hideKeyboard.setValue(true);
        if (!allFieldsValid()) {
            primaryButtonLoading.setValue(false);
            return;
        }
        pendingInstrument = prepareInstrument(instrument, null, false);
        primaryButtonLoading.setValue(true);
        events.setValue(new CardEvent(CardEvent.Type.SUBMIT_CARD, pendingInstrument, null));
        followSave(cardViewModel.provisionCard(addCardRequest));
    }

    public void updateCard(String cardId, PaymentInstrument instrument) {
        hideKeyboard.setValue(true);
        if (!allFieldsValid()) {
            return;
        }
        pendingInstrument = prepareInstrument(instrument, getCard(cardId), true);
        primaryButtonLoading.setValue(true);
        events.setValue(new CardEvent(CardEvent.Type.CARD_UPDATED, pendingInstrument, cardId));
        followSave(provisionTokenViewModel.provisionToken(cardId, pendingInstrument));
    }

    private <T> void followSave(LiveData<Resource<T>> saveSource) {
        events.addSource(saveSource, resource -> {
            if (resource == null) {
                return;
            }
            events.removeSource(saveSource);
            if (resource.status == Resource.Status.SUCCESS) {
                saved = true;
                handleNavigationAfterUpdate(true);
            } else {
                showError(resource.message);
            }
        });
    }

    public void onDoNotAddCard(PaymentInstrument instrument) {
        pendingInstrument = null;
        events.setValue(new CardEvent(CardEvent.Type.DO_NOT_ADD, instrument, null));
    }

    public void handleNavigationAfterUpdate(boolean reviewed) {
        if (!saved) {
            return;
        }
        primaryButtonLoading.setValue(false);
        if (pendingInstrument != null) {
            cardResult.setValue(pendingInstrument);
        }
        events.setValue(new CardEvent(reviewed ? CardEvent.Type.NAVIGATE_SUCCESS : CardEvent.Type.NAVIGATE_BACK, pendingInstrument, null));
    }

    public void navigateAfterSuccess(String panGuid, String provisionedTokenId) {
        events.setValue(new CardEvent(CardEvent.Type.NAVIGATE_SUCCESS, findPaymentInstrument(panGuid), provisionedTokenId));
    }

    public void onActivityResult(Intent data, int requestCode, int resultCode, String panGuid) {
        if (resultCode == Activity.RESULT_OK) {
            navigateAfterSuccess(panGuid, null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            primaryButtonLoading.setValue(false);
        }
    }

    public void onBackPressed() {
        hideKeyboard.setValue(true);
        events.setValue(new CardEvent(CardEvent.Type.NAVIGATE_BACK, null, null));
    }
}
