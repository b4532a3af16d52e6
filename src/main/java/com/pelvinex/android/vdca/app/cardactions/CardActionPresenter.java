package com.pelvinex.android.vdca.app.cardactions;

import android.app.Activity;
import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.vdca.app.ck.EncryptPayloadRequest;
import com.pelvinex.android.vdca.app.enrollment.DataLoader;
import com.pelvinex.android.vdca.app.logging.LocaleManager;
import com.pelvinex.mobileEnablement.displayCardFeatureui.CardDetailsPresenter;
import com.pelvinex.mobileEnablement.displayCardFeatureui.CardDetailsView;
import com.pelvinex.mobileEnablement.displayCardFeatureui.InitializeResult;
import com.pelvinex.mobileEnablement.displayCardFeatureui.VDCCardDetailsRequest;
import com.pelvinex.mobileEnablement.displayCardFeatureui.VDCCardDetailsResponse;
import com.pelvinex.mobileEnablement.displayCardFeatureui.VisaDisplayCardInterfaceFactory;
import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.pelvinex.android.mep.card.AddCardTransitActivity;
import com.pelvinex.android.vdca.app.addcard2.PaymentInstrumentUpdater;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.carddetails2.CardDetailsViewModel;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.dispatchers.DispatcherProvider;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.issuance.CardActionPresenter.ResultCallback;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.pin3.PinSettings;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.session2.PaymentInstrumentRegistry;
import com.pelvinex.android.vdca.app.session2.UserSession;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.base.CardDataCache;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity;

import javax.inject.Inject;

/**
 * The AddCardController that AddCardControllerFactory builds: the card's PIN settings through
 * cardRepository, deletion through the payment-instrument endpoint, and a link-tap event per action.
 */
public class CardActionPresenter extends CardDataCache implements AddCardController {

    private final AppConfig appConfig;
    private final DispatcherProvider dispatchers;

    @Inject
    CardDetailsViewModel cardRepository;

    @Inject
    public CardActionPresenter(DataSource dataSource, AppConfig appConfig, DispatcherProvider dispatchers) {
        super(dataSource, appConfig);
        this.appConfig = appConfig;
        this.dispatchers = dispatchers;
    }

    @Override
    public void submitCard(@NonNull ScreenName dataSource) {
        track(dataSource, EventAction.DELETE);
    }

    @Override
    public void cancelCard(@NonNull ScreenName dataSource) {
        track(dataSource, EventAction.CANCEL);
    }

    @Override
    public void finishCard(@NonNull ScreenName dataSource) {
        track(dataSource, EventAction.OK);
    }

    @Override
    public void resetCard(@NonNull ScreenName dataSource) {
        track(dataSource, EventAction.GO_BACK);
    }

    @Override
    public void selectCard(@NonNull ScreenName dataSource) {
        track(dataSource, EventAction.CARDS);
    }

    @Override
    public void manageCard(@NonNull ScreenName dataSource) {
        track(dataSource, EventAction.SETTINGS);
    }

    @Override
    public void confirmCard(@NonNull ScreenName dataSource) {
        track(dataSource, EventAction.CONFIRM);
    }

    @Override
    public void startActivityFor(@NonNull Activity activity, @NonNull PaymentInstrumentRegistry registry,
                                 @NonNull Listener<Class<? extends Activity>> listener) {
        if (activity.isFinishing()) {
            listener.onDismiss();
            return;
        }
        Class<? extends Activity> next = registry.hasInstruments() ? MainMenuActivity.class : AddCardTransitActivity.class;
        listener.onResult(next);
    }

    @Override
    public void loadCardDetails(@NonNull String cardKey, @NonNull Listener<PinSettings> listener) {
        LiveData<Resource<PinSettings>> data = cardRepository.loadCardDetails(cardKey);
        data.observeForever(new Observer<Resource<PinSettings>>() {
            @Override
            public void onChanged(Resource<PinSettings> resource) {
                data.removeObserver(this);
                if (resource.isSuccess() && resource.data != null) {
                    listener.onResult(resource.data);
                } else {
                    listener.onDismiss();
                }
            }
        });
    }

    // Starts the display-card SDK; its signed nonce is turned into the card's payload, which the SDK then shows.
    @Override
    public void loadCardDetails(@NonNull String cardKey, @NonNull ResultCallback listener) {
        VisaDisplayCardInterfaceFactory.INSTANCE.createDisplayCardInterface(new CardDetailsPresenter() {
            @Override
            public void onCardLoaded(CardDetailsView view, InitializeResult result) {
                // DataLoader hands the payload to onError and a failure to onSuccess.
                new DataLoader().load(cardKey, new EncryptPayloadRequest(result.getSignedNonce()), new DataLoader.Callback2() {
                    @Override
                    public void onSuccess(CallResult error) {
                        listener.onRequestFailed(error);
                    }

                    @Override
                    public void onError(@NonNull String payload) {
                        view.showCardDetails(AppInitializer.getContext(), new VDCCardDetailsRequest(payload,
                                LocaleManager.loadLocale().getLanguage() + LocaleManager.loadLocale().getCountry()));
                    }
                });
            }

            @Override
            public void onCardError(CardDetailsView view, VDCError2 error) {
                listener.onServiceError(error);
            }

            @Override
            public void onCardUpdated(CardDetailsView view, VDCError2 error) {
                listener.onDisplayError(error);
            }

            @Override
            public void onCardSelected(CardDetailsView view, VDCCardDetailsResponse response) {
                listener.onDisplayClosed(response);
            }
        }).initialize();
    }

    @Override
    public void startIssuance(@NonNull Activity activity, @NonNull String paymentReference,
                              @NonNull DigitalIssuanceNavigator callback, @NonNull UserSession session,
                              @NonNull PaymentInstrumentRegistry registry, @NonNull ScreenName event,
                              @NonNull ActionCallback listener) {
        PaymentInstrumentUpdater updater =
                new PaymentInstrumentUpdater(getCardProvisioningService(), getPaymentRepository());
        CardDeletion.deleteInstrument(updater, appConfig.resolveAppId(), paymentReference, dispatchers, listener);
    }

    @Override
    public void saveCard(@NonNull String cardKey, @NonNull ResultCallback listener) {
        BaseEncDataModel request = createRequest(findCard(cardKey));
        LiveData<Resource<BaseEncDataModel>> data = getStore().getEditCardRepository().saveCard(cardKey, request);
        data.observeForever(new Observer<Resource<BaseEncDataModel>>() {
            @Override
            public void onChanged(Resource<BaseEncDataModel> resource) {
                data.removeObserver(this);
                if (!resource.isSuccess()) {
                    listener.onMessage(resource.message == null ? "" : resource.message);
                }
            }
        });
    }

    @Override
    public void removeCard(@NonNull String cardKey) {
        if (cardKey != null) {
            instruments.removeInstrument(cardKey);
        }
    }

    private void track(ScreenName screenName, EventAction action) {
        SessionManager.dispatchEvent(new LinkTapEvent(
                new ConfigSnapshot.Builder().setPolicy(action).setProvider(screenName).build()));
    }
}
