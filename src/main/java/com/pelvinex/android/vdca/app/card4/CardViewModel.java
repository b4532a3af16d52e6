/*
 * A view model over the inherited card cache that starts card provisioning through the add-card
 * repository, reads and writes values held by the AppContainer singleton's app settings, and
 * answers questions about the cached payment instruments. The repository is taken from the
 * DataSource once in the constructor, so both network calls share it. Instrument queries go to the
 * inherited instruments holder, the user id to the inherited settings, and the current flow to
 * cacheStore. Two checks branch on FeatureFlags.isSupported() between the pay-in-store holder and
 * either the HCE helper or the local instruments.
 */
package com.pelvinex.android.vdca.app.card4;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.common.rest.model.addcard.AddCardRequest;
import com.pelvinex.android.common.rest.model.addcard.CardArtInfo;
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.mep.card.PayInStoreHolder;
import com.pelvinex.android.network.services.addCard.AddCardRepository;
import com.pelvinex.android.vdca.app.address.HcePaymentHelper;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.livedata2.LiveDataUtils;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.base.CardDataCache;

import java.util.Collection;

import javax.inject.Inject;

public final class CardViewModel extends CardDataCache {

    /**
     * Assigned once in the constructor from repository.getAddCardRepository(); both provisionCard
     * and deleteCard go through it.
     */
    private AddCardRepository addCardService;

    @Inject
    public CardViewModel(DataSource repository, AppConfig appConfig) {
        super(repository, appConfig);
        this.addCardService = repository.getAddCardRepository();
    }

    public LiveData<Resource<CardArtInfo>> provisionCard(AddCardRequest acRequest) {
        // Builds the request body with the inherited createRequest, sends it through addCard, and
        // hands discardResult to LiveDataUtils.peek as the callback for each result.
        return LiveDataUtils.peek(addCardService.addCard(createRequest(acRequest)), this::discardResult);
    }

    public LiveData<Resource<Void>> deleteCard(String paymentInstrument) {
        // Only forwards the string to validateCardPrefix and returns that call's LiveData.
        return addCardService.validateCardPrefix(paymentInstrument);
    }

    public void saveCredentials(String token, String cryptogramToken) {
        // Writes both values into process-wide settings reached through the AppContainer
        // singleton, not into this view model.
        AppContainer.getInstance().getAppSettings().setCredentials(token, cryptogramToken);
    }

    public PaymentInstrument getDefaultInstrument() {
        return AppContainer.getInstance().getAppSettings().getDefaultInstrument();
    }

    public PaymentInstrument getSelectedInstrument() {
        return instruments.getSelected();
    }

    public void clearInstruments() {
        instruments.clear();
    }


    public String getUserId() {
        Long userId = settings.getSession().getUserId();
        // The ternary keeps a missing id as null rather than passing a null Long to
        // String.valueOf.
        return userId == null ? null : String.valueOf(userId);
    }

    public Collection<PaymentInstrument> loadRules() {
        return instruments.getAll();
    }

    /**
     * Linear scan over loadRules() that compares each instrument's getId() with the argument using
     * equals; returns the first match, or null when none matches or the collection is empty.
     */
    public PaymentInstrument findInstrument(String last4) {
        final Collection<PaymentInstrument> paymentInstruments = loadRules();

        for (PaymentInstrument paymentInstrument : paymentInstruments) {
            if (paymentInstrument.getId().equals(last4)) {
                return paymentInstrument;
            }
        }
        return null;
    }

    public String getSessionToken() {
        return SecurePrefs.getLegacyString();
    }

    /**
     * Callback for peek in provisionCard; it ignores the result and returns null, the only value
     * of Void.
     */
    private Void discardResult(Resource<CardArtInfo> result) {
        return null;
    }


    public boolean isDigitalCardEnabled() {
        // With the flag on, the answer is whether the pay-in-store default always-on card is
        // non-empty; otherwise it is whether HcePaymentHelper reports a stored user.
        if (FeatureFlags.isSupported()) {
            return !PayInStoreHolder.resolvePayInStore().getDefaultAlwaysOnCard().isEmpty();
        } else {
            return HcePaymentHelper.hasStoredUser();
        }
    }

    public String getLastFourDigits() {
        PaymentInstrument paymentInstrument = instruments.getPrimary(); // Get primary instrument
        return paymentInstrument.getLastFourDigits();
    }

    public void navigateToManageCard() {
        FlowName currentFlow = cacheStore.getCurrentFlow();
        // Calling equals on the constant keeps a null current flow from throwing; only HOME_PAGE
        // moves to MANAGE_CARD, and any other flow is left as it is.
        if (FlowName.HOME_PAGE.equals(currentFlow)) {
            cacheStore.setCurrentFlow(FlowName.MANAGE_CARD);
        }
    }

    public boolean hasPaymentInstrument() {
        return instruments.hasInstruments();
    }


    public String getProvisionedToken2(String defaultInstrument) {
        // The pay-in-store holder answers only when the flag is on and resolvePayInStore() is
        // non-null; otherwise the local instruments holder answers for the same argument.
        if (FeatureFlags.isSupported() && PayInStoreHolder.resolvePayInStore() != null) {
            return PayInStoreHolder.resolvePayInStore().getProvisionedToken(defaultInstrument);
        } else {
            return instruments.getProvisionedToken(defaultInstrument);
        }
    }
}
