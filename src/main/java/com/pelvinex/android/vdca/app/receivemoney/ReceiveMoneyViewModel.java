/*
 * Drives the receive-money setup screen. It holds one alias record (AliasResponse2), sorts it into
 * a CardStatus, and publishes display text, card icon or art, loading, error and success values
 * through LiveData for the screen to observe. updateCardInfo, reached through initialize, must run
 * before buildUiModel, linkCard or openSelectCard, because those read linkedCardInfo and
 * cardStatus. Repository calls return LiveData sources, which are attached to a MediatorLiveData
 * and detached again when the first value arrives. Several display strings and the names of
 * methods called by reflection are produced at run time by decodeString, which runs block rounds
 * over packed int data with round keys taken from static fields.
 */
package com.pelvinex.android.vdca.app.receivemoney;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.vdca.app.payment.AliasRequest;
import com.pelvinex.android.vdca.app.payment.AliasResponse2;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.logging.EnvConfig;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.receivemoneydata.CardRepository;
import com.pelvinex.android.vdca.app.receivemoneymodel.CardStatus;
import com.pelvinex.android.vdca.app.receivemoneymodel.ReceiveMoneyUiModel;
import com.pelvinex.android.vdca.app.receivemoneymodel.SelectCardRequest;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.selectcard.CardItemType;
import com.pelvinex.android.vdca.app.viewdata.ReceiveMoneySelectCardScreenViewData;
import com.pelvinex.android.vdca.app.viewdata.ReceiveMoneyViewData;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.base.PaymentErrorViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * gsmErrorLiveData, showPrimaryButtonLoadingLiveData and handleErrorInResponse come from
 * PaymentErrorViewModel. Every value here is published with setValue, so these methods must be
 * called on the main thread.
 */
public class ReceiveMoneyViewModel extends PaymentErrorViewModel {

    /**
     * Supplies every localized string the screen shows, through getStringResource.
     */
    private ResourceProvider digitalIssuanceHelper;

    /**
     * Holds the latest display model. updateUiModel and onActivityResult replace it whole, and
     * observeViewData maps it to ReceiveMoneyViewData.
     */
    private MutableLiveData<ReceiveMoneyUiModel> uiModelLiveData = new MutableLiveData<>();
    /**
     * Drawable id of the default card art, used when the card's own art is not loaded.
     */
    private MutableLiveData<Integer> cardArtLiveData = new MutableLiveData<>();
    /**
     * Drawable id shown in place of card art for the UNKNOWN and NONE statuses.
     */
    private MutableLiveData<Integer> cardIconLiveData = new MutableLiveData<>();
    /**
     * Card whose own art the screen should load; set only when hasCardArt is true.
     */
    private MutableLiveData<PaymentInstrument> selectedCardLiveData = new MutableLiveData<>();

    /**
     * Set by updateCardInfo and null before then. Most builders below read it without a null
     * check.
     */
    private AliasResponse2 linkedCardInfo;
    private CardStatus cardStatus;

    /**
     * Keeps the source attached in linkCard, so that onLinkResult can detach that same object.
     */
    private LiveData<Resource<Void>> linkCardResultSource = new MutableLiveData<>();
    /**
     * Carries success text from onLinkResult (link succeeded) and from onActivityResult (unlink
     * succeeded).
     */
    private MediatorLiveData<String> successMessageLiveData = new MediatorLiveData<>();
    /**
     * Emits a fresh SelectCardRequest each time openSelectCard runs; observeSelectCard turns it
     * into screen data.
     */
    private MutableLiveData<SelectCardRequest> setupRequestLiveData = new MutableLiveData<>();

    /**
     * True from lookupCard until onLookupResult receives its first value.
     */
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    private LiveData<Resource<AliasResponse2>> lookupResultSource = new MutableLiveData<>();
    private MutableLiveData<String> errorMessageLiveData = new MutableLiveData<>();
    /**
     * Receives the alias record from a successful lookup. A MediatorLiveData only listens to its
     * sources while it has an active observer, so the lookup result is handled only while
     * something observes this.
     */
    private MediatorLiveData<AliasResponse2> linkedCardLiveData = new MediatorLiveData<>();

    /**
     * Set to true when the card-selection screen returns a chosen card.
     */
    private MutableLiveData<Boolean> linkedCardSuccessLiveData = new MutableLiveData<>();

    /**
     * Filled by field injection after the constructor runs, so the constructor must not use it.
     */
    @Inject
    public CardRepository cardRepository;

    @Inject
    public ReceiveMoneyViewModel(ResourceProvider digitalIssuanceHelper) {
        this.digitalIssuanceHelper = digitalIssuanceHelper;
    }

    /**
     * The status comes from two fields. A card number with a card id gives PRESENT, a card number
     * without an id gives UNKNOWN, and no card number gives NONE whatever the id is. cardStatus
     * must be set before updateUiModel and updateCardIcon run, because both branch on it.
     */
    public void updateCardInfo(AliasResponse2 card) {
        this.linkedCardInfo = card;
        this.cardStatus = card.getCardNumber() != null ?
                ((card.getCardId() != null) ? CardStatus.PRESENT : CardStatus.UNKNOWN) :
                CardStatus.NONE;
        updateUiModel();
        updateCardIcon();
    }

    /**
     * Turns loading on and attaches the repository's result source for this alias. The result is
     * delivered later to onLookupResult.
     */
    public void lookupCard(String aliasValue) {
        loadingLiveData.setValue(true);
        lookupResultSource = cardRepository.lookupAlias(aliasValue);
        linkedCardLiveData.addSource(lookupResultSource, this::onLookupResult);
    }

    /**
     * Detaches the source on its first value, whatever the status, so only one emission per lookup
     * is handled. SUCCESS forwards the data, ERROR publishes the error's localized message, and
     * any other status only turns loading off.
     */
    private void onLookupResult(Resource<AliasResponse2> receiveMoneySetupCardInfoResource) {


        linkedCardLiveData.removeSource(lookupResultSource);
        loadingLiveData.setValue(false);

        if (receiveMoneySetupCardInfoResource.status == Resource.Status.SUCCESS) {
            linkedCardLiveData.setValue(receiveMoneySetupCardInfoResource.data);
        } else if (receiveMoneySetupCardInfoResource.status == Resource.Status.ERROR) {
            // handle error
            errorMessageLiveData.setValue(receiveMoneySetupCardInfoResource.error.getLocalizedMessage());
        }
    }

    private void updateUiModel() {
        uiModelLiveData.setValue(buildUiModel());
    }

    /**
     * Every field reads linkedCardInfo or cardStatus, so updateCardInfo must have run first. Hint,
     * description and id all follow cardStatus.
     */
    private ReceiveMoneyUiModel buildUiModel() {
        ReceiveMoneyUiModel uiModel = new ReceiveMoneyUiModel();
        uiModel.setAlias(formatAlias(linkedCardInfo.getAliasName()));
        uiModel.setInitials(getInitials(linkedCardInfo.getAliasName()));
        uiModel.setAliasPrefix(buildAliasPrefix(linkedCardInfo.getAliasType()));
        uiModel.setCardName(buildAliasText(linkedCardInfo.getCardNumber(), linkedCardInfo.getCardId()));
        uiModel.setCardHint(getCardHint());
        uiModel.setCardDescription(getCardDescription());
        uiModel.setCardId(getCardId());
        return uiModel;
    }

    /**
     * Returns "" for a null alias or one matching the decoded pattern. Otherwise it trims the
     * alias and splits it on a decoded separator regex. With one part it returns that part. With
     * two or more it returns the first part, a decoded piece, the first char of the second part
     * and a decoded suffix; for example, parts Ann and Lee give Ann plus the piece, L and the
     * suffix.
     */
    private String formatAlias(String aliasNumber) {
        if (aliasNumber != null && !aliasNumber.matches(decodeString(new int[]{}, Drawable.resolveOpacity(0, 0) + 7))) {
            String trimmed = aliasNumber.trim();
            String[] splitted = trimmed.split(decodeString(new int[]{1768808469, -2118827569},
                    1 - ExpandableListView.getPackedPositionType(0L)));
            // A blank alias trims to "" and splits to one empty part, so it falls through to "".
            // Two parts with an empty second part also end in "".
            if (splitted[0] != null && !splitted[0].equalsIgnoreCase("")){
                if (splitted.length > 1 && !"".equalsIgnoreCase(splitted[1])) {
                    return splitted[0]
                            + decodeString(new int[]{1768808469, -2118827569}, TextUtils.getTrimmedLength("") + 1)
                            + splitted[1].charAt(0)
                            + decodeString(new int[]{1876212979, -917040699}, TextUtils.getTrimmedLength("") + 3);
                } else if (splitted.length == 1) {
                    return splitted[0];
                }
            }
        }
        return "";
    }

    /**
     * Builds up to two upper-cased initials from the first chars of the first two split parts. For
     * example, parts ann and lee give AL, a lone part ann gives A, and any parts after the second
     * are ignored.
     */
    private String getInitials(String aliasNumber) {
        if (aliasNumber != null
                && !aliasNumber.matches(decodeString(new int[]{}, 6 - android.os.Process.getGidForName("")))) {
            String trimmed = aliasNumber.trim();
            String[] splitted = trimmed.split(decodeString(new int[]{1768808469, -2118827569},
                    (KeyEvent.getMaxKeyCode() >> 16) + 1));
            String initials = "";
            if (splitted[0] != null && !splitted[0].equalsIgnoreCase("")) {
                initials += splitted[0].charAt(0);
                if (splitted.length > 1) {
                    if (!"".equalsIgnoreCase(splitted[1])){
                        initials += splitted[1].charAt(0);
                    }
                }
                return initials.toUpperCase();
            }
        }
        return "";
    }

    /**
     * Prepends a decoded prefix to the alias type. A null type, or one that matches the decoded
     * pattern, gives "".
     */
    private String buildAliasPrefix(String aliasType) {
        String aliasPrefix = "";
        if (aliasType != null && !aliasType.matches(decodeString(new int[]{}, KeyEvent.keyCodeFromString("") + 7))) {
            aliasPrefix = decodeString(new int[]{},
                    10 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout())) + aliasType;
        }
        return aliasPrefix;
    }

    /**
     * Chooses the card label by cardStatus. PRESENT looks up the repository card for targetCardId
     * and joins decoded pieces, the optional nickname (after a decoded separator) and the alias's
     * card number. UNKNOWN puts a decoded prefix before the card number. NONE uses the no-card
     * string resource.
     */
    private String buildAliasText(String aliasNumber, String targetCardId) {
        String aliasText;
        if (cardStatus == CardStatus.PRESENT) {
            // Relies on the repository knowing this card id; the returned card is dereferenced
            // right away.
            PaymentInstrument targetCard = cardRepository.getCard(targetCardId);
            aliasText = decodeString(new int[]{1544910252, -897403766},
                    Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 3) +
                    ((targetCard.getNickname() != null)
                            ? (decodeString(new int[]{1768808469, -2118827569}, -MotionEvent.axisFromString(""))
                                    + targetCard.getNickname())
                            : "")
                    + decodeString(new int[]{404332068, -2098602768}, 3 - TextUtils.lastIndexOf("", '0', 0, 0))
                    + aliasNumber;
        } else if (cardStatus == CardStatus.UNKNOWN) {
            aliasText = decodeString(new int[]{}, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 8)
                    + aliasNumber;
        } else {
            aliasText = digitalIssuanceHelper.getStringResource(R.string.receive_money_no_alias_present_card_name);
        }
        return aliasText;
    }

    /**
     * UNKNOWN gets its own description, while PRESENT and NONE share one.
     */
    private String getCardDescription() {
        return ((cardStatus == CardStatus.UNKNOWN)) ?
                digitalIssuanceHelper.getStringResource(R.string.receive_money_unknown_card_description) :
                digitalIssuanceHelper.getStringResource(R.string.receive_money_card_description);
    }

    private String getCardHint() {
        String hint;
        if (cardStatus == CardStatus.PRESENT) {
            hint = digitalIssuanceHelper.getStringResource(R.string.receive_money_alias_present_card_hint);
        } else if (cardStatus == CardStatus.UNKNOWN) {
            hint = digitalIssuanceHelper.getStringResource(R.string.receive_money_alias_unknown_card_hint);
        } else {
            hint = digitalIssuanceHelper.getStringResource(R.string.receive_money_no_alias_present_card_hint);
        }
        return hint;
    }

    /**
     * Only a PRESENT card exposes its id, so the view data carries null for the other statuses.
     */
    private String getCardId() {
        return (cardStatus == CardStatus.PRESENT) ? linkedCardInfo.getCardId() : null;
    }

    /**
     * UNKNOWN shows the unknown-card icon and NONE shows the warning icon. PRESENT, and any other
     * non-NONE status, skips the icon and goes to updateCardArt.
     */
    private void updateCardIcon() {
        if (cardStatus == CardStatus.UNKNOWN) {
            cardIconLiveData.setValue(R.drawable.ic_unknown_card);
        } else {
            if (cardStatus != CardStatus.NONE) {
                updateCardArt(linkedCardInfo.getCardId());
            } else {
                cardIconLiveData.setValue(R.drawable.ic_warning_dark);
            }
        }
    }

    /**
     * The card is fetched before the environment check, so the repository is queried even when
     * default art is forced. When EnvConfig.environment matches the decoded name, default art is
     * set and the card's own art is never considered. Otherwise a card with art is published for
     * loading, and one without art falls back to the default.
     */
    private void updateCardArt(String cardId) {
        PaymentInstrument targetCard = cardRepository.getCard(cardId);
        if (EnvConfig.environment.equalsIgnoreCase(decodeString(
                new int[]{-1396678281, -169085894, 48747010, 130097320},
                (ViewConfiguration.getEdgeSlop() >> 16) + 7))) {
            cardArtLiveData.setValue(R.drawable.img_default_card_art);
            return;
        }
        if (targetCard.hasCardArt()) {
            selectedCardLiveData.setValue(targetCard);
        } else {
            cardArtLiveData.setValue(R.drawable.img_default_card_art);
        }
    }

    /**
     * Always sends the analytics tap first. Linking goes ahead only when the requested card is not
     * already the PRESENT linked one. For example, with PRESENT id X, asking for X gives the
     * already-linked error and asking for Y proceeds. When status is not PRESENT, the OR
     * short-circuits, so the linked id is not read. Under PRESENT the id is known to be non-null.
     */
    public void linkCard(String cardId) {
        CardDetails2 cardDetails2 = new CardDetails2.Builder()
                .actionType(ActionType.LINK_CARD_TO_MOBILE)
                .flowName(FlowName.RECEIVE_MONEY_SETUP)
                .screenName(ScreenName.RECEIVE_MONEY_SETUP).build();
        SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails2));

        if (cardStatus != CardStatus.PRESENT || !linkedCardInfo.getCardId().equals(cardId)) {

            // Check if the card id is null or card doesn't have receive payment feature, show error
            if (cardId != null && SheetSection.isFeatureSupported(LaunchFeature.RECEIVE_PAYMENT)) {
                // The RECEIVE_PAYMENT feature must be enabled globally and also supported by the
                // chosen card. A null cardId, a globally disabled feature or an unsupported card
                // each give the same link-card error.
                if (!cardRepository.getCard(cardId).supportsFeature(LaunchFeature.RECEIVE_PAYMENT)) {
                    gsmErrorLiveData.setValue(digitalIssuanceHelper.getStringResource(R.string.receive_money_link_card_error));
                    return;
                }
            } else {
                gsmErrorLiveData.setValue(digitalIssuanceHelper.getStringResource(R.string.receive_money_link_card_error));
                return;
            }
            // Button loading stays on until onLinkResult turns it off.
            showPrimaryButtonLoadingLiveData.setValue(true);
            AliasRequest request = new AliasRequest();
            // The request reuses the alias value and type already held; only the target card id
            // changes.
            request.setAliasValue(linkedCardInfo.getAliasValue());
            request.setAliasType(linkedCardInfo.getAliasType());

            linkCardResultSource = cardRepository.linkCard(request, cardId);
            successMessageLiveData.addSource(linkCardResultSource, this::onLinkResult);
        } else {

            // card already linked -> show already linked error message
            gsmErrorLiveData.setValue(digitalIssuanceHelper.getStringResource(R.string.receive_money_already_card_linked_error));
        }
    }

    /**
     * Detaches first, so later emissions from the same source are ignored, then stops the button
     * loading. A Resource<Void> carries null data, so a SUCCESS shows the link-success text. ERROR
     * is passed to the base class's handleErrorInResponse, and any other status does nothing more.
     */
    private void onLinkResult(Resource<Void> resource) {

        successMessageLiveData.removeSource(linkCardResultSource);
        showPrimaryButtonLoadingLiveData.setValue(false);

        if (resource.status == Resource.Status.SUCCESS && resource.data == null) {

            successMessageLiveData.setValue(digitalIssuanceHelper.getStringResource(R.string.receive_money_alias_link_success_settings));
        } else if (resource.status == Resource.Status.ERROR) {

            handleErrorInResponse(resource.error);
        }
    }

    /**
     * Builds the display model for a card picked on the selection screen. The alias fields are the
     * same as in buildUiModel, but the card name uses that card's nickname and last digits instead
     * of the alias card number. The blank hint is what makes observeCardHintVisibility emit false.
     * The description still follows the current cardStatus, which this method leaves unchanged.
     */
    private ReceiveMoneyUiModel buildUiModelFor(String cardId) {
        ReceiveMoneyUiModel uiModel = new ReceiveMoneyUiModel();
        uiModel.setAlias(formatAlias(linkedCardInfo.getAliasName()));
        uiModel.setInitials(getInitials(linkedCardInfo.getAliasName()));
        uiModel.setAliasPrefix(buildAliasPrefix(linkedCardInfo.getAliasType()));

        PaymentInstrument targetCard = cardRepository.getCard(cardId);
        uiModel.setCardName(decodeString(new int[]{1544910252, -897403766}, 4 - (android.os.Process.myPid() >> 22)) +
                ((targetCard.getNickname() != null)
                        ? (decodeString(new int[]{1768808469, -2118827569}, -MotionEvent.axisFromString(""))
                                + targetCard.getNickname())
                        : "")
                + decodeString(new int[]{404332068, -2098602768},
                        4 - Long.signum(ExpandableListView.getPackedPositionForGroup(0)))
                + targetCard.getLastDigits());
        uiModel.setCardDescription(getCardDescription());
        uiModel.setCardHint("");
        uiModel.setCardId(cardId);
        return uiModel;
    }

    /**
     * Sends the analytics tap, then emits the current status and alias record. An observer of
     * observeSelectCard is expected to open the selection screen from this.
     */
    public void openSelectCard() {

        CardDetails2 cardDetails2 = new CardDetails2.Builder().actionType(ActionType.SELECT_CARD)
                .flowName(FlowName.RECEIVE_MONEY_SETUP).
                screenName(ScreenName.RECEIVE_MONEY_SETUP).build();
        SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails2));

        SelectCardRequest request = new SelectCardRequest();
        request.setCardStatus(cardStatus);
        request.setLinkedCardInfo(linkedCardInfo);
        setupRequestLiveData.setValue(request);
    }

    /**
     * Each accessor below returns the live object itself, typed mutable or read-only. Holders of a
     * mutable type can also set values.
     */
    public MutableLiveData<ReceiveMoneyUiModel> getUiLiveData() {
        return uiModelLiveData;
    }

    public MutableLiveData<Integer> getCardArtLiveData() {
        return cardArtLiveData;
    }

    public MutableLiveData<Integer> getCardIconLiveData() {
        return cardIconLiveData;
    }

    public MutableLiveData<PaymentInstrument> getSelectedCardLiveData() {
        return selectedCardLiveData;
    }

    public MediatorLiveData<String> getSuccessMessageLiveData() {
        return successMessageLiveData;
    }

    public MutableLiveData<SelectCardRequest> getSetupRequestLiveData() {
        return setupRequestLiveData;
    }

    /**
     * Handles the selection screen's result. RESULT_OK with an Intent reads the chosen card id
     * from a decoded extra key, rebuilds the display model for it, flags the link as successful
     * and updates its art. RESULT_OK without data falls through, and since RESULT_OK is -1 it then
     * does nothing. A code of 102 shows the unlink-success text.
     */
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                float minVolume = AudioTrack.getMinVolume();
                uiModelLiveData.setValue(buildUiModelFor(data.getStringExtra(decodeString(new int[]{},
                        (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 12))));
                linkedCardSuccessLiveData.setValue(true);
                // Reads the same extra a second time, with its own computed length argument, so
                // the art lookup uses that card id.
                updateCardArt(data.getStringExtra(decodeString(new int[]{}, TextUtils.indexOf("", "") + 12)));
                return;
            }
        }

        if (resultCode == 102) {
            successMessageLiveData.setValue(digitalIssuanceHelper.getStringResource(R.string.receive_money_unlink_card_success));
        }
    }

    /**
     * A null card leaves linkedCardInfo and cardStatus unset, so no display model is emitted.
     */
    public void initialize(AliasResponse2 card) {
        if (card != null) {
            updateCardInfo(card);
        }
    }

    /**
     * Returns a new mapped LiveData on each call; every model becomes a view-data object with the
     * same seven fields.
     */
    public LiveData<ReceiveMoneyViewData> observeViewData() {
        return Transformations.map(uiModelLiveData, ui -> new ReceiveMoneyViewData(ui.getInitials(), ui.getAliasPrefix(),
                ui.getAlias(), ui.getCardName(), ui.getCardHint(), ui.getCardDescription(), ui.getCardId()));
    }

    public LiveData<PaymentInstrument> observeCardArt() {
        return selectedCardLiveData;
    }

    public LiveData<Integer> observeUnknownCardIcon() {
        return cardIconLiveData;
    }

    public LiveData<Integer> observeDefaultCardArt() {
        return cardArtLiveData;
    }

    public LiveData<String> observeLinkedCard() {
        return successMessageLiveData;
    }

    /**
     * Maps CardStatus to CardItemType by enum constant name, with a null status becoming UNKNOWN.
     * Each CardStatus name must exist in CardItemType, or valueOf throws IllegalArgumentException.
     */
    public LiveData<ReceiveMoneySelectCardScreenViewData> observeSelectCard() {
        return Transformations.map(setupRequestLiveData, request -> new ReceiveMoneySelectCardScreenViewData(
                request.getLinkedCardInfo(),
                request.getCardStatus() == null ? CardItemType.UNKNOWN : CardItemType.valueOf(request.getCardStatus().name())));
    }

    /**
     * Emits false whenever a model with an empty hint arrives and emits nothing otherwise, so
     * observers keep their earlier state for models that have a hint. Each call creates a separate
     * mediator.
     */
    public LiveData<Boolean> observeCardHintVisibility() {
        MediatorLiveData<Boolean> hintHidden = new MediatorLiveData<>();
        hintHidden.addSource(uiModelLiveData, ui -> {
            if (ui != null && TextUtils.isEmpty(ui.getCardHint())) {
                hintHidden.setValue(false);
            }
        });
        return hintHidden;
    }

    /**
     * Same behavior as openSelectCard.
     */
    public void selectCard() {
        openSelectCard();
    }

    /**
     * Same behavior as onActivityResult.
     */
    public void handleSelectCardResult(int resultCode, Intent data) {
        onActivityResult(resultCode, data);
    }

    public LiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public LiveData<String> getErrorMessageLiveData() {
        return errorMessageLiveData;
    }

    public MutableLiveData<AliasResponse2> getLinkedCardLiveData() {
        return linkedCardLiveData;
    }

    public MutableLiveData<Boolean> getLinkedCardSuccessLiveData() {
        return linkedCardSuccessLiveData;
    }

    /**
     * Byte table read by getKey to build the names of methods called by reflection;
     * initEncodedStrings fills it when the class loads.
     */
    public static byte[] encodedStrings = null;
    public static int encodedStringsKey = 0;
    /**
     * Source of the round keys. Each element goes through a reflectively resolved int-to-int
     * method before use.
     */
    private static int[] encodedKeys = 
        new int[]{};
    /**
     * Step counters that decryptStrings rewrites modulo 128 as it runs. decodeIndexA also decides
     * where the second key pass starts.
     */
    private static int decodeIndexA = 0;
    private static int decodeIndexB = 0;
    private static int stateCounterA3 = 0;
    private static int stateCounterB3 = 0;
    
    static {
        // Runs when the class loads, so the table exists before any instance method reaches
        // decodeString.
        initEncodedStrings();
        decodeIndexB = 1;
        stateCounterB3 = 1;
    }

    // Decrypts an encoded string and returns its interned value.
    private static String decodeString(int[] keyData, int outLen) {
        // A one-element array serves as the out-parameter for decryptStrings. Interning returns
        // the canonical instance, so equal decoded strings share one object.
        Object[] decoded = new Object[1];
        decryptStrings(keyData, outLen, decoded);
        return ((String) decoded[0]).intern();
    }

    /**
     * Converts the static keys through a reflective method, then handles keyData two ints at a
     * time as a 64-bit block. Each block goes through sixteen Feistel-style rounds, and four chars
     * per block are written to out. The first _outLen chars become the result. Any failure,
     * checked or not, escapes through rethrow.
     */
    private static void decryptStrings(final int[] keyData, final int _outLen, final Object[] __out) {
        try {
            // The BlockCipher object carries left, right and blockIndex. The reflective calls
            // below read and change it, so it is the state shared by each round.
            BlockCipher bCipher = new BlockCipher();
            char[] text = new char[4];
            // Each int yields two 16-bit chars, so out holds two chars per keyData element.
            char[] out = new char[keyData.length * 2];
            int[] keys = encodedKeys;
            if (keys != null) {
                int counter = decodeIndexA + 67;
                decodeIndexB = counter % 128;
                int len = keys.length;
                int[] decodedKeys = new int[len];
                for (int i = 0; i < len; i++) {
                    int value;
                    try {
                        Object[] args = {keys[i]};
                        // The method is cached in ReflectionCache.methods under a fixed key. The
                        // first use resolves the class through ReflectionCache.loadClass and the
                        // method name through getKey, and later uses take it from the cache.
                        Object method = ReflectionCache.methods.get(-880962513);
                        if (method == null) {
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int classIndex = 36 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                            int classOffset = 1534 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class clazz = (Class) ReflectionCache.loadClass(classIndex, classOffset,
                                    (char) (1 - Long.signum(elapsedCpuTime)));
                            byte start = (byte) 0;
                            byte offset = (byte) start;
                            Object[] name = new Object[1];
                            getKey(start, offset, (byte) offset, name);
                            method = clazz.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(-880962513, method);
                        }
                        // Invoked as a static method with a null receiver on one key element; the
                        // boxed result is unboxed into the converted key.
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable throwable) {
                        // Unwraps the cause of an InvocationTargetException, so the exception the
                        // target threw is what propagates.
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    decodedKeys[i] = value;
                }
                // After this point only the length of keys is read. roundKeys is filled from the
                // second pass.
                keys = decodedKeys;
            }

            int length = keys.length;
            int[] roundKeys = new int[length];
            int[] sourceKeys = encodedKeys;
            if (sourceKeys != null) {
                int counter = decodeIndexA + 85;
                decodeIndexB = counter % 128;
                int sourceLength = sourceKeys.length;
                int[] decodedKeys = new int[sourceLength];
                // When decodeIndexA + 85 is even, the pass starts at index 1 and element 0 of
                // decodedKeys stays 0.
                int i = (counter % 2 == 0 ? 1 : 0);
                while (i < sourceLength) {
                    counter = decodeIndexA + 79;
                    decodeIndexB = counter % 128;
                    int value;
                    try {
                        Object[] args = {sourceKeys[i]};
                        Object method = ReflectionCache.methods.get(-880962513);
                        if (method == null) {
                            int classIndex = TextUtils.indexOf("", "") + 36;
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class clazz = (Class) ReflectionCache.loadClass(classIndex,
                                    1535 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                            byte start = (byte) 0;
                            byte offset = (byte) start;
                            Object[] name = new Object[1];
                            getKey(start, offset, (byte) offset, name);
                            method = clazz.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(-880962513, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    decodedKeys[i] = value;
                    i++;
                }
                sourceKeys = decodedKeys;
            }
            // Copies exactly the first-pass length, which matches because both passes read
            // encodedKeys.
            System.arraycopy(sourceKeys, 0, roundKeys, 0, length);

            bCipher.blockIndex = 0;
            while (bCipher.blockIndex < keyData.length) {
                // Splits each int into high and low chars and joins them again. For example,
                // 0x00030004 gives chars 3 and 4, and left becomes 0x00030004 again, since char
                // values are unsigned.
                text[0] = (char) (keyData[bCipher.blockIndex] >> 16);
                text[1] = (char) keyData[bCipher.blockIndex];

                text[2] = (char) (keyData[bCipher.blockIndex + 1] >> 16);
                text[3] = (char) keyData[bCipher.blockIndex + 1];

                bCipher.left = (text[0] << 16) + text[1];
                bCipher.right = (text[2] << 16) + text[3];
                // roundKeys is passed to permuteKeys before and after each block, so any change it
                // makes carries into the next block.
                BlockCipher.permuteKeys(roundKeys);

                // In each round, left is XORed with its round key and passed through
                // roundFunction. The reflective call then combines the result with the cipher
                // state into the new right, and left takes the old right.
                for (int i = 0; i < 16; i++) {
                    int counter = decodeIndexB + 119;
                    decodeIndexA = counter % 128;
                    bCipher.left ^= roundKeys[i];
                    int mixed = BlockCipher.roundFunction(bCipher.left);
                    int value;
                    try {
                        Object[] args = {bCipher, mixed, bCipher, bCipher};
                        // A separately cached method with the signature (Object, int, Object,
                        // Object). Its name lookup starts from a byte derived from the table
                        // length.
                        Object method = ReflectionCache.methods.get(1896977270);
                        if (method == null) {
                            int classIndex = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 35;
                            int classOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 1010;
                            float minVolume = AudioTrack.getMinVolume();
                            Class clazz = (Class) ReflectionCache.loadClass(classIndex, classOffset,
                                    (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                            byte start = (byte) encodedStrings.length;
                            byte offset = (byte) (start - 4);
                            Object[] name = new Object[1];
                            getKey(start, offset, (byte) offset, name);
                            method = clazz.getMethod((String) name[0], Object.class, int.class, Object.class,
                                    Object.class);
                            ReflectionCache.methods.put(1896977270, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    bCipher.left = bCipher.right;
                    bCipher.right = value;
                }

                // Swaps the halves back after the last round. roundKeys entries 16 and 17 are then
                // XORed in, so the key array needs at least 18 entries.
                int temp = bCipher.left;
                bCipher.left = bCipher.right;
                bCipher.right = temp;

                bCipher.right = bCipher.right ^ roundKeys[16];
                bCipher.left = bCipher.left ^ roundKeys[17];

                // The unsigned shift splits each half into two chars without sign extension.
                text[0] = (char) (bCipher.left >>> 16);
                text[1] = (char) bCipher.left;
                text[2] = (char) (bCipher.right >>> 16);
                text[3] = (char) bCipher.right;

                BlockCipher.permuteKeys(roundKeys);

                // Each block's four chars go to out starting at blockIndex * 2, matching the two
                // ints read at blockIndex and blockIndex + 1.
                out[bCipher.blockIndex * 2] = text[0];
                out[bCipher.blockIndex * 2 + 1] = text[1];
                out[bCipher.blockIndex * 2 + 2] = text[2];
                out[bCipher.blockIndex * 2 + 3] = text[3];

                // advances the block index
                try {
                    // Nothing else in the loop changes blockIndex, so the loop ends only through
                    // this reflective call on bCipher.
                    Object[] args = {bCipher, bCipher};
                    Object method = ReflectionCache.methods.get(-2086988084);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class clazz = (Class) ReflectionCache.loadClass(
                                36 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                1218 - MotionEvent.axisFromString(""),
                                (char) (17292 - (ViewConfiguration.getLongPressTimeout() >> 16)));
                        byte offset = (byte) 0;
                        Object[] name = new Object[1];
                        getKey((byte) 9, offset, (byte) offset, name);
                        method = clazz.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methods.put(-2086988084, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
            }
            // Keeps only the first _outLen chars, which must not exceed out.length.
            __out[0] = new String(out, 0, _outLen);
        } catch (Throwable throwable) {
            // rethrow lets any Throwable leave this method unchanged, without wrapping.
            throw rethrow(throwable);
        }
    }

    /**
     * Called only from the static initializer, before any decoding, to fill the table and its key
     * value.
     */
    static void initEncodedStrings() {
        
        encodedStrings = 
            new byte[]{};
        encodedStringsKey = 110;
    }

    /**
     * Builds a byte string of count * 3 + 1 bytes. The first byte is base + 102, and each later
     * byte adds the next table byte to a running sum. Table reading starts at index 4 - 2 *
     * offset. For example, count 0 gives one byte and reads no table entry, while count 1 gives
     * four bytes and reads three.
     */
    private static void getKey(byte base, short offset, int count, Object[] out) {
        int index = 3 - offset * 2;
        int value = base + 102;
        byte[] data = encodedStrings;
        int size = count * 3 + 1;
        byte[] decryptedKeys = new byte[size];
        int pos;
        if (data == null) {
            // A null table only shifts the starting value; the loop then reads data only when more
            // than one byte is needed.
            value += index;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            decryptedKeys[pos] = (byte) value;
            if (next == size) {
                // This String constructor takes a high byte of 0, so each char is the byte's
                // unsigned value, from 0 to 255.
                out[0] = new String(decryptedKeys, 0);
                return;
            }
            index++;
            value += data[index];
            pos = next;
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, be thrown without being
     * declared. The method never returns normally, and its RuntimeException return type lets
     * callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
