/*
 * Runs a card verification screen: it validates the entered account, sends the verification
 * request, optionally sends a one-time code and, when the card supports NFC payments, goes on to
 * provision a payment token through walletRepository. Results reach the view through LiveData.
 * These are uiState, a MediatorLiveData that also hosts every repository LiveData as a source, so
 * the requests are observed only while uiState has active observers; selectedResult,
 * stepUpRequests and titleLiveData; and the loading and error LiveData inherited from
 * PaymentErrorViewModel. Provisioning state passes between callbacks in fields: pendingCardId and
 * referenceId feed loadInstrument, and vtsResponse is read by later steps. An error whose code
 * marks the device certificate obsolete triggers one fetchEligibleCards call and at most one retry
 * with enroll set to false. Log and crash-report texts are built at run time by the static decode
 * helpers, whose keys the static initializer sets.
 */
package com.pelvinex.android.vdca.app.verify;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.network.services.cbp.vtsmodels.DeviceEncryptionInfo;
import com.pelvinex.android.network.services.cbp.vtsmodels.ProvisionResponse2;
import com.pelvinex.android.network.services.cbp.vtsmodels.ProvisioningResult;
import com.pelvinex.android.network.services.cbp.vtsmodels.TokenProvisionResponse;
import com.pelvinex.android.vdca.app.analytics.LabeledEvent2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.app.cache.GsonConverter;
import com.pelvinex.android.vdca.app.cards.CardViewModel;
import com.pelvinex.android.vdca.app.cards.NavigationEvent;
import com.pelvinex.android.vdca.app.cardrules.CrashReporter;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.errors2.ErrorCode;
import com.pelvinex.android.vdca.app.events.CodedDataEvent;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.verification.CardRequest;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.stepup6.VerificationSteps;
import com.pelvinex.android.vdca.app.summary.AccountSummary;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.eventtype.EventType2;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.validation.CardDetail2;
import com.pelvinex.android.vdca.app.validation.SessionData;
import com.pelvinex.android.vdca.app.validation.Validator;
import com.pelvinex.android.vdca.app.rules.ValidationHelper;
import com.pelvinex.android.vdca.base.PaymentErrorViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.cbp.external.common.StepUpRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CardVerifyViewModel extends PaymentErrorViewModel
{
    /**
     * Byte table read by decodeMethodName; initStaticFields assigns it, and it is read only when a
     * requested name is longer than one character.
     */
    public static byte[] nameBytes;
    public static int nameSeed;
    /**
     * Combined with a fixed constant and added to table offsets in decodeTableString, and passed
     * raw to the position helper there.
     */
    private static int tableOffset;
    /**
     * Source of the length and characters in decodeTableString when byteTable is null.
     */
    private static short[] shortTable;
    /**
     * Filled by initCipherState with a 540-byte array; decodeTableString reads both the string
     * length and the characters from it when it is present.
     */
    private static byte[] byteTable;
    /**
     * Passed unchanged to the helper that produces the first character in decodeTableString.
     */
    private static int stateSeed;
    /**
     * Passed to the length helper and added, after masking, to a length read from a table in
     * decodeTableString.
     */
    private static int lengthKey;
    /**
     * cipherKey, cipherChar and cipherMask are each XORed with the same fixed constant at every
     * step of decodeCipherString, so their stored values are never used raw.
     */
    private static long cipherKey;
    private static char cipherChar;
    private static int cipherMask;
    /**
     * Log tag used by every DebugLog call in this class; it is assigned in the static block after
     * both init calls.
     */
    private static final String TAG;
    /**
     * Provisioning response kept by onInstrumentLoaded on success; onTokenReady receives it and
     * onDeleteResult reads its token response again, so it must be set before updateCard's result
     * arrives, which the call order guarantees.
     */
    private ProvisionResponse2 vtsResponse;
    /**
     * Set by prepareVerification, then replaced in onVerifyResult by the verified account's
     * reference before provisioning; it is the key for every walletRepository write in
     * onDeleteResult.
     */
    private String pendingCardId;
    /**
     * Held so onInstrumentLoaded can remove exactly this source from uiState; each loadInstrument
     * call replaces it, which also lets a retry register a fresh source.
     */
    private LiveData<Resource<ProvisionResponse2>> verifyLiveData;
    /**
     * Held so onDeleteResult can remove the updateCard source from uiState on its first emission.
     */
    private LiveData<Resource<Void>> deleteLiveData;

    /**
     * When true, onVerifyResult skips the verified-success alert; only prepareVerification sets
     * it.
     */
    private boolean suppressSuccess;

    /**
     * The instrument's own reference id from paymentRepository and the second argument to
     * provisionCard; it is distinct from the method parameters that share the name.
     */
    private String referenceId;
    /**
     * Constructor-injected, and used for the success alert and the code-sent message, while the
     * field-injected stringResolver supplies the technical error text.
     */
    private ResourceProvider resourceProvider;

    /**
     * Carries navigation events and, as a MediatorLiveData, forwards every repository LiveData
     * added with addSource to the callbacks below.
     */
    private MediatorLiveData<NavigationEvent> uiState = new MediatorLiveData<>();
    /**
     * Holds null after the account passes validation, or the Validator describing why it failed.
     */
    private MutableLiveData<Validator> selectedResult = new MutableLiveData<>();
    /**
     * Map from the provisioned token id to its converted step-up requests, posted when
     * provisioning returns at least one request.
     */
    private MutableLiveData<Map<String, ArrayList<StepUpRequest>>> stepUpRequests = new MutableLiveData<>();
    /**
     * Receives the provisioned token id when provisioning finishes without any step-up requests.
     */
    private MutableLiveData<String> titleLiveData = new MutableLiveData<>();

    /**
     * Serves the verification request, code sending, the enabled flag and the instrument lookup.
     */
    @Inject
    public CardViewModel paymentRepository;

    /**
     * Serves provisioning, token record storage and device eligibility checks.
     */
    @Inject
    public CardManager2 walletRepository;

    /**
     * Supplies the technical error message shown on every provisioning failure path.
     */
    @Inject
    public ResourceProvider stringResolver;

    @Inject
    public CardVerifyViewModel(ResourceProvider resourceProvider)
    {
        this.resourceProvider = resourceProvider;
    }


    static {
        // Both init calls fill the statics that the decode helpers read, and a static block runs
        // before any instance or decode call exists.
        CardVerifyViewModel.initStaticFields();
        CardVerifyViewModel.initCipherState();

        TAG = "";
    }

    /**
     * Exposed as the mutable mediator; the view must stay subscribed, or the repository sources
     * added to it are not observed and their callbacks never run.
     */
    public MediatorLiveData<NavigationEvent> getUiState() {
        return uiState;
    }

    /**
     * Read-only view of the step-up map posted by onDeleteResult.
     */
    public LiveData<Map<String, ArrayList<StepUpRequest>>> getStepUpRequests() {
        return stepUpRequests;
    }

    /**
     * Read-only view of the token id posted when no step-up is required.
     */
    public LiveData<String> getTitle() {
        return titleLiveData;
    }

    /**
     * Must be called before startVerification so suppressSuccess applies to the result;
     * pendingCardId is overwritten in onVerifyResult if the card goes on to provisioning.
     */
    public void prepareVerification(boolean suppressSuccess, String cardId) {
        this.suppressSuccess = suppressSuccess;
        this.pendingCardId = cardId;
    }

    /**
     * When validation fails, only selectedResult changes: no request is sent and the loading flag
     * is left alone.
     */
    public void startVerification(final AccountSummary account) {
        // Validation uses the account's code, item list and account info; a non-null Validator
        // from ValidationHelper means failure.
        if (this.validateInstrument(account.getCode(), account.getItems(), account.getAccountInfo())) {
            // Shows the primary button spinner; onVerifyResult clears it on the first emission it
            // receives.
            super.showPrimaryButtonLoadingLiveData.setValue(Boolean.TRUE);
            CardRequest request = CardRequest.verifyRequest(account.getCode(), account.getLabel());


            // Each emission of the fetchStatus LiveData runs onVerifyResult with the reference and
            // enabled flag captured from this account at call time.
            this.uiState.addSource(this.paymentRepository.fetchStatus(request), resource -> this.onVerifyResult(resource, account.getReference(), account.isEnabled()));
        }
    }

    /**
     * Maps the ValidationHelper result to a boolean and publishes it, so the view shows either no
     * error (null) or the returned Validator.
     */
    private boolean validateInstrument(String reference, List<CardDetail2> items, SessionData data) {
        Validator validator=ValidationHelper.validate(reference, items, data);
        if (validator==null) {
            this.selectedResult.setValue(null);
            return true;
        }
        this.selectedResult.setValue(validator);
        return false;
    }

    /**
     * hasOtvc carries account.isEnabled() from startVerification and decides whether the card is
     * flagged and the success alert is shown.
     */
    private void onVerifyResult(Resource<Void> resource, String referenceId, boolean hasOtvc) {
        // Runs for every emission, including ones that are neither SUCCESS nor ERROR, so the
        // spinner is cleared even when nothing else happens.
        super.showPrimaryButtonLoadingLiveData.setValue(Boolean.FALSE);
        if (resource.status == Resource.Status.SUCCESS) {
            // Success here means SUCCESS with no payload; SUCCESS with data falls through and,
            // because its status is not ERROR, does nothing.
            if (resource.data == null) {
                if (hasOtvc) {
                    // The flag is written before the instrument lookup, so it is set whether or
                    // not the NFC path follows.
                    paymentRepository.setFlag(referenceId, true);

                    // notify user the card was verified successfully
                    if (!suppressSuccess) {
                        AlertManager.show(new AlertManager.Alert(resourceProvider.getStringResource(R.string.verify_card_verified_success), AlertManager.ErrorSeverity.SUCCESS, true));
                    }
                }

                // check if card has NFC payments enabled
                PaymentInstrument instrument = paymentRepository.getInstrument(referenceId);
                // hasNfcPayments returns false for a null instrument, so a card unknown to
                // paymentRepository ends with VERIFY_OTVC_SUCCESS.
                if (this.hasNfcPayments(instrument)) {
                    // Both fields are read by loadInstrument: pendingCardId becomes the verified
                    // account's reference and referenceId the instrument's own id.
                    this.pendingCardId = referenceId;
                    this.referenceId = instrument.getReferenceId();

                    // enroll true permits one certificate-refresh retry; the retry itself passes
                    // false.
                    this.loadInstrument(true);
                    return;
                }

                // Cards without NFC payments finish the flow here with a navigation event.
                this.uiState.setValue(NavigationEvent.VERIFY_OTVC_SUCCESS);
                return;
            }
        }
        // LOADING or other statuses reach neither branch and are ignored apart from the spinner
        // reset.
        if (resource.status == Resource.Status.ERROR) {
            this.handleErrorInResponse(resource.error);
        }
    }

    /**
     * shouldSend false makes this a no-op, with no spinner change and no request.
     */
    public void requestOtvc(boolean shouldSend, String referenceId, boolean showNotification) {
        if (shouldSend) {
            super.showSecondaryButtonLoadingLiveData.setValue(Boolean.TRUE);
            CardRequest request = CardRequest.sendCodeRequest(referenceId);
            // The code-send result is routed through uiState, like every other request, so it is
            // only observed while the view observes uiState.
            uiState.addSource(this.paymentRepository.loadCards(request), resource -> onOtvcSent(resource, showNotification));
        }
    }

    /**
     * Mirrors onVerifyResult for the secondary button: it clears the spinner, then navigates on
     * SUCCESS with no data or hands an error to handleErrorInResponse.
     */
    private void onOtvcSent(Resource<Void> resource, boolean showNotification) {
        super.showSecondaryButtonLoadingLiveData.setValue(Boolean.FALSE);
        if (resource.status == Resource.Status.SUCCESS && resource.data == null) {
            this.uiState.setValue(NavigationEvent.SEND_OTVC_SUCCESS);
            if (showNotification) {
                // The code-sent text is posted only when the caller asked for a notification; the
                // navigation event is sent either way.
                super.gsmSuccessLiveData.setValue(resourceProvider.getStringResource(R.string.cbp_verify_otp_code_sent));
            }
            return;
        }
        if (resource.status == Resource.Status.ERROR) {
            this.handleErrorInResponse(resource.error);
        }
    }


    /**
     * Chooses between a logout prompt and a direct return to the main screen; both go out through
     * uiState.
     */
    public void promptLogout(boolean shouldPrompt) {
        if (shouldPrompt) {
            this.uiState.setValue(NavigationEvent.PROMPT_LOGOUT);
        } else {
            this.uiState.setValue(NavigationEvent.GO_BACK_TO_MAIN_SCREEN);
        }
    }

    /**
     * Needs both the global NFC payments flag and the card's own feature; for example, flag on
     * with card feature off gives false.
     */
    private boolean hasNfcPayments(PaymentInstrument card) {
        if (card != null) {
            // the NFC payments feature flag must be enabled
            if (SheetSection.isFeatureFlagged(LaunchFeature.NFC_PAYMENTS)) {
                // the card itself must support NFC payments
                if (card.hasFeature(LaunchFeature.NFC_PAYMENTS)) {
                    return true;
                }
            }
        }
        return false;
    }

    public LiveData<Validator> getSelectedResult() {
        return this.selectedResult;
    }

    /**
     * enroll is true on the first attempt and false on the retry after a device eligibility
     * refresh, which limits the flow to one retry.
     */
    private void loadInstrument(boolean enroll) {
        super.showPrimaryButtonLoadingLiveData.setValue(Boolean.TRUE);
        // Reads pendingCardId and referenceId, so onVerifyResult must have set them before this
        // call.
        this.verifyLiveData = walletRepository.provisionCard(this.pendingCardId, this.referenceId);


        // The stored verifyLiveData lets onInstrumentLoaded remove exactly this source.
        this.uiState.addSource(this.verifyLiveData, resource -> onInstrumentLoaded(resource, enroll));
    }

    /**
     * Handles a provisioning result. With data and SUCCESS it checks the token and stores the
     * record, then continues in onTokenReady. On ERROR it either retries after an obsolete
     * certificate or reports the error. Any other outcome ends with the technical error dialog.
     */
    private void onInstrumentLoaded(Resource<ProvisionResponse2> resource, boolean enroll) {
        // The source is removed before anything else, so only the first emission is handled; later
        // emissions from the same LiveData never arrive.
        uiState.removeSource(verifyLiveData);
        if (!(resource.data == null)) {
            if ((resource.status == Resource.Status.SUCCESS)) {
                // Stored for onTokenReady and onDeleteResult, which read the token response from
                // it.
                this.vtsResponse = resource.data;

                final String token = this.vtsResponse.getProvisionedTokenResponse().getVProvisionedTokenID();
                Object[] logPrefix = new Object[1];
                // The decoded prefix and separator frame the token id and the enrollment id in one
                // warning log line.
                decodeTableString(TextUtils.getTrimmedLength("") - 61, (short) (48 - AndroidCharacter.getMirror('0')),
                        (byte) ((ViewConfiguration.getScrollBarSize() >> 8) - 83),
                        Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) + 749036590,
                        ImageFormat.getBitsPerPixel(0) - 189509050, logPrefix);
                String prefix = ((String) logPrefix[0]).intern();
                Object[] logSeparator = new Object[1];
                decodeCipherString("", (char) Color.blue(0), -655429343 - TextUtils.indexOf("", ""), "", "", logSeparator);
                DebugLog.printWarning(CardVerifyViewModel.TAG, prefix + token + ((String) logSeparator[0]).intern() + this.vtsResponse.getVPanEnrollmentID());
                // TextUtils.isEmpty is true for both null and zero length, and either case ends
                // the attempt.
                if(TextUtils.isEmpty(token)){
                    Object[] titleText = new Object[1];
                    double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    decodeTableString(TextUtils.lastIndexOf("", '0', 0, 0) - 54,
                            (short) (ViewConfiguration.getPressedStateDuration() >> 16),
                            (byte) (TextUtils.getTrimmedLength("") - 10), 749036542 - Color.argb(0, 0, 0, 0),
                            -189509025 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)), titleText);
                    String title = ((String) titleText[0]).intern();
                    Object[] messageText = new Object[1];
                    decodeCipherString("", (char) (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1),
                            ImageFormat.getBitsPerPixel(0) + 133852160, "", "", messageText);
                    String message = ((String) messageText[0]).intern();
                    // Reports the failure with decoded title and message texts before the error
                    // reaches the user.
                    CrashReporter.INSTANCE.onResult(title,message);
                    // These paths use postValue, so the values reach observers on a later
                    // main-thread pass, unlike the setValue calls in onVerifyResult.
                    super.showPrimaryButtonLoadingLiveData.postValue(Boolean.FALSE);
                    super.dialogErrorLiveData.postValue(this.stringResolver.getStringResource(R.string.technical_error_message));
                    Object[] logText = new Object[1];
                    float pointLength = PointF.length(0.0F, 0.0F);
                    decodeTableString((ViewConfiguration.getKeyRepeatTimeout() >> 16) - 34,
                            (short) (ViewConfiguration.getWindowTouchSlop() >> 8),
                            (byte) (Long.signum(SystemClock.uptimeMillis()) - 90),
                            749036573 - (android.os.Process.myPid() >> 22),
                            -189508991 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1), logText);
                    DebugLog.printDebug(CardVerifyViewModel.TAG, ((String) logText[0]).intern());
                    return;
                }
                // Only a true return from submitVtsRecord lets the flow go on to look up and
                // update the card data.
                if (walletRepository.submitVtsRecord(resource.data)) {
                    CardVerifyViewModel.this.onTokenReady(vtsResponse, enroll);
                }
                else{
                    // submitVtsRecord returned false, so the failure is reported, the spinner
                    // cleared and the technical error shown.
                    Object[] titleText = new Object[1];
                    decodeCipherString("", (char) ((KeyEvent.getMaxKeyCode() >> 16) + 50136),
                            TextUtils.indexOf("", "", 0, 0), "", "", titleText);
                    String title = ((String) titleText[0]).intern();
                    Object[] messageText = new Object[1];
                    decodeCipherString("", (char) TextUtils.getTrimmedLength(""),
                            133852160 - Long.signum(SystemClock.uptimeMillis()), "", "", messageText);
                    String message = ((String) messageText[0]).intern();
                    CrashReporter.INSTANCE.onResult(title, message);
                    super.showPrimaryButtonLoadingLiveData.postValue(Boolean.FALSE);
                    Object[] logText = new Object[1];
                    double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    decodeCipherString("", (char) ((byte) KeyEvent.getModifierMetaStateMask() + 64132),
                            (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1) - 877603911, "", "", logText);
                    DebugLog.printDebug(CardVerifyViewModel.TAG, ((String) logText[0]).intern());
                    super.dialogErrorLiveData.postValue(this.stringResolver.getStringResource(R.string.technical_error_message));
                }
                // Every SUCCESS-with-data path returns here, so the ERROR and fallback branches
                // below run only without data or without SUCCESS.
                return;
            }
        }
        // Errors are sent to handleErrorInResponse unless this is the first attempt and the
        // certificate is obsolete.
        if (resource.status == Resource.Status.ERROR) {
            // Short-circuit order means isCertificateObsolete, and its analytics event, run only
            // when enroll is true.
            if (!enroll || !this.isCertificateObsolete(resource)) {
                this.handleErrorInResponse(resource.error);
                return;
            }
            Object[] logText = new Object[1];
            float pointLength = PointF.length(0.0F, 0.0F);
            decodeTableString(-16 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                    (short) (-1 - TextUtils.indexOf("", '0')), (byte) (TextUtils.lastIndexOf("", '0') - 122),
                    Color.green(0) + 749036541,
                    -189508937 - (android.os.Process.getThreadPriority(0) + 20 >> 6), logText);
            DebugLog.printError(CardVerifyViewModel.TAG, ((String) logText[0]).intern());
            // The spinner stays on while device eligibility is fetched; handleCardResult later
            // clears it or starts the retry.
            final LiveData<Resource<DeviceEncryptionInfo>> walletResources = CardVerifyViewModel.this.walletRepository.fetchEligibleCards();

            uiState.addSource(walletResources, CardVerifyViewModel.this::onStepUpResult);
        } else {
            // Reached for SUCCESS with no data and for statuses that are neither SUCCESS nor
            // ERROR, all shown as the technical error.
            super.showPrimaryButtonLoadingLiveData.postValue(Boolean.FALSE);
            Object[] logText = new Object[1];
            decodeTableString(Long.signum(SystemClock.uptimeMillis()) - 63,
                    (short) (ViewConfiguration.getScrollBarSize() >> 8),
                    (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 111),
                    TextUtils.indexOf("", "", 0) + 749036573, TextUtils.lastIndexOf("", '0') - 189508864, logText);
            DebugLog.printDebug(CardVerifyViewModel.TAG, ((String) logText[0]).intern());
            super.dialogErrorLiveData.postValue(this.stringResolver.getStringResource(R.string.technical_error_message));
        }

    }
    /**
     * Looks up the card data for the provisioned token and, if found, logs it and asks
     * walletRepository to update the card, passing enroll on as canRetry; otherwise it ends with
     * the technical error.
     */
    private void onTokenReady(ProvisionResponse2 data, boolean enroll) {
        final String nativeCard = data.getProvisionedTokenResponse().getVProvisionedTokenID();
        // A null ProvisioningResult means no card data exists for this token, which ends the flow
        // below.
        ProvisioningResult instrument = walletRepository.getCardData(nativeCard);
        if (instrument != null) {
            Object[] logPrefix = new Object[1];
            double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            decodeTableString(TextUtils.indexOf("", "", 0, 0) - 67,
                    (short) (-1 - (byte) KeyEvent.getModifierMetaStateMask()), (byte) MotionEvent.axisFromString(""),
                    749036536 - (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1),
                    TextUtils.getTrimmedLength("") - 189508839, logPrefix);
            String prefix = ((String) logPrefix[0]).intern();
            String api = instrument.getApi();
            Object[] logSeparator = new Object[1];
            decodeCipherString("", (char) (Long.signum(ViewConfiguration.getZoomControlsTimeout()) - 1),
                    1 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L), "", "", logSeparator);
            DebugLog.printWarning(CardVerifyViewModel.TAG, prefix + api + ((String) logSeparator[0]).intern() + instrument.getProvisioningStatus());
            // The stored deleteLiveData lets onDeleteResult remove exactly this source on its
            // first emission.
            deleteLiveData = walletRepository.updateCard(nativeCard, instrument);
            uiState.addSource(deleteLiveData, resource -> onDeleteResult(resource, enroll));
            return;
        }

        // No card data: the spinner is cleared and the technical error shown.
        super.showPrimaryButtonLoadingLiveData.postValue(Boolean.FALSE);
        super.dialogErrorLiveData.postValue(this.stringResolver.getStringResource(R.string.technical_error_message));
        Object[] logText = new Object[1];
        decodeTableString(-25 - TextUtils.getOffsetBefore("", 0), (short) KeyEvent.normalizeMetaState(0),
                (byte) (-64 - TextUtils.getOffsetBefore("", 0)), TextUtils.indexOf("", '0', 0) + 749036574,
                -189508818 - ExpandableListView.getPackedPositionGroup(0L), logText);
        DebugLog.printDebug(CardVerifyViewModel.TAG, ((String) logText[0]).intern());
    }

    /**
     * canRetry is the enroll flag from loadInstrument, so a second obsolete-certificate error on
     * the retry goes to handleErrorInResponse.
     */
    private void onDeleteResult(Resource<Void> resource, boolean canRetry) {
        // Removed first so only one emission is handled.
        uiState.removeSource(deleteLiveData);

        if (resource.status == Resource.Status.SUCCESS) {
            Object[] logPrefix = new Object[1];
            decodeCipherString("", (char) Color.argb(0, 0, 0, 0), 182791425 - TextUtils.indexOf("", '0', 0), "", "",
                    logPrefix);
            DebugLog.printWarning(CardVerifyViewModel.TAG, ((String) logPrefix[0]).intern() + resource.status);

            // Reads vtsResponse, which onInstrumentLoaded set before calling onTokenReady.
            final TokenProvisionResponse enrollmentEntity = this.vtsResponse.getProvisionedTokenResponse();
            // The three writes are keyed by pendingCardId and run in this order: remove, then save
            // the VerificationSteps record, then store the token id.
            walletRepository.removeCardData(pendingCardId);
            this.walletRepository.saveCardRecord(this.pendingCardId, new VerificationSteps(enrollmentEntity));
            this.walletRepository.storeCardValue(this.pendingCardId,enrollmentEntity.getVProvisionedTokenID());

            // loadRules and ensureServiceEnabled run after the record is stored and before the
            // step-up result is published.
            this.walletRepository.loadRules();
            this.walletRepository.ensureServiceEnabled();
            final List<com.pelvinex.android.network.services.cbp.vtsmodels.StepUpRequest> stepUpRequestList = enrollmentEntity.getStepUpRequest();
            // A null or empty list takes the else branch, which publishes only the token id.
            if (stepUpRequestList != null && stepUpRequestList.size() > 0) {
                HashMap<String, ArrayList<StepUpRequest>> stepUpRequestHashMap = new HashMap<>();
                // convert the network models into the external step-up request type
                final ArrayList<StepUpRequest> stepUpArrayList = new ArrayList<>();
                for (final com.pelvinex.android.network.services.cbp.vtsmodels.StepUpRequest request : stepUpRequestList) {
                    // Elements are converted one by one and added in list order, so the published
                    // list keeps the server's order.
                    StepUpRequest converted = GsonConverter.convert(request, StepUpRequest.class);
                    stepUpArrayList.add(converted);
                }
                // The map always has exactly one key, the provisioned token id.
                stepUpRequestHashMap.put(enrollmentEntity.getVProvisionedTokenID(), stepUpArrayList);
                this.stepUpRequests.postValue(stepUpRequestHashMap);
                return;
            }else{
                // Posting the token id here signals completion without step-up to whatever
                // observes getTitle.
                this.titleLiveData.postValue(enrollmentEntity.getVProvisionedTokenID());
                return;
            }

        }

        // Statuses other than SUCCESS and ERROR are ignored here apart from the source removal.
        if (resource.status == Resource.Status.ERROR) {

            // On the retry, or for any other error code, the spinner is cleared, a crash report
            // filed and the error handed on.
            if (!canRetry || !this.isCertificateObsolete(resource)) {

                super.showPrimaryButtonLoadingLiveData.postValue(Boolean.FALSE);
                Object[] titleText = new Object[1];
                decodeCipherString("", (char) TextUtils.indexOf("", "", 0, 0),
                        ViewConfiguration.getMaximumFlingVelocity() >> 16, "", "", titleText);
                String title = ((String) titleText[0]).intern();
                Object[] messageText = new Object[1];
                decodeCipherString("", (char) (ExpandableListView.getPackedPositionChild(0L) + 36831),
                        -1 - android.os.Process.getGidForName(""), "", "", messageText);
                CrashReporter.INSTANCE.onResult(title, ((String) messageText[0]).intern());
                this.handleErrorInResponse(resource.error);
                return;
            }
            // First-attempt obsolete certificate: log, then fetch device eligibility and retry
            // through onEnrollResult.
            Object[] logText = new Object[1];
            decodeTableString(-16 - TextUtils.indexOf("", ""), (short) Drawable.resolveOpacity(0, 0),
                    (byte) (-123 - TextUtils.getOffsetAfter("", 0)),
                    (ViewConfiguration.getKeyRepeatDelay() >> 16) + 749036541,
                    Long.signum(SystemClock.elapsedRealtimeNanos()) - 189508938, logText);
            DebugLog.printError(CardVerifyViewModel.TAG, ((String) logText[0]).intern());
            final LiveData<Resource<DeviceEncryptionInfo>> walletResources = this.walletRepository.fetchEligibleCards();
            uiState.addSource(walletResources, this::onEnrollResult);
        }
    }

    /**
     * Returns true only for an ERROR whose error, its VMCP error and its error code are all
     * non-null and whose code equals CERTIFICATE_OBSOLETED; each true result also dispatches a
     * DEVICE_PERSO analytics event.
     */
    private boolean isCertificateObsolete(Resource resource) {
        boolean obsolete = false;
        if (resource.status == Resource.Status.ERROR) {
            if (resource.error != null && resource.error.getVmcpError() != null
                    && resource.error.getVmcpError().getErrorCode() != null) {
                if ((resource.error.getVmcpError().getErrorCode().equals(ErrorCode.CERTIFICATE_OBSOLETED.value()))) {
                    obsolete = true;
                }
            }
        }
        // The event is sent on every call that finds the code, so the two callers each add one
        // event per obsolete error they see.
        if (obsolete) {
            final LabeledEvent2 event = new LabeledEvent2.Builder().withScreenName(ScreenName.DEFAULT_VALUE)
                    .withFlowName(FlowName.PAYMENTS)
                    .withEventLabel(EventLabel.ENC_DEVICE_PERSO_CERTIFICATE_OBSOLETE)
                    .build();
            SessionManager.dispatchEvent(new CodedDataEvent(EventType2.DEVICE_PERSO, event));
        }
        return obsolete;
    }

    /**
     * Callback for the eligibility fetch started from onInstrumentLoaded; it handles results
     * exactly as onEnrollResult does.
     */
    private void onStepUpResult(Resource<DeviceEncryptionInfo> resource) {
        handleCardResult(resource);

    }

    /**
     * Callback for the eligibility fetch started from onDeleteResult.
     */
    private void onEnrollResult(Resource<DeviceEncryptionInfo> resource) {
        handleCardResult(resource);
    }
    /**
     * SUCCESS with valid device data restarts provisioning with enroll false. SUCCESS with invalid
     * data, or any other status including LOADING, clears the spinner, shows the technical error
     * and files a crash report.
     */
    private void handleCardResult(Resource<DeviceEncryptionInfo> resource) {
        if (resource.status == Resource.Status.SUCCESS) {
            Object[] logText = new Object[1];
            decodeCipherString("", (char) (46800 - TextUtils.indexOf("", '0')),
                    -1045252593 - MotionEvent.axisFromString(""), "", "", logText);
            DebugLog.printError(TAG, ((String) logText[0]).intern());
            // isDigitalCardValid decides, from the fetched DeviceEncryptionInfo, whether the
            // single retry is attempted.
            boolean digitalCardValid = walletRepository.isDigitalCardValid(resource.data);
            if (digitalCardValid) {
                Object[] retryText = new Object[1];
                decodeTableString((ViewConfiguration.getJumpTapTimeout() >> 16) - 27,
                        (short) (android.os.Process.myTid() >> 22),
                        (byte) (90 - Long.signum(ExpandableListView.getPackedPositionForGroup(0))),
                        749036557 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                        -189508754 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L), retryText);
                DebugLog.printError(TAG, ((String) retryText[0]).intern());
                // enroll false here means a further obsolete-certificate error ends the flow
                // instead of looping.
                this.loadInstrument(false);
            } else {
                // Invalid device data ends the flow.
                super.showPrimaryButtonLoadingLiveData.postValue(Boolean.FALSE);
                super.dialogErrorLiveData.postValue(this.stringResolver.getStringResource(R.string.technical_error_message));
                Object[] messageText = new Object[1];
                decodeCipherString("", (char) (android.os.Process.myTid() >> 22),
                        -1729896956 - TextUtils.getOffsetBefore("", 0), "", "", messageText);
                DebugLog.printDebug(TAG, ((String) messageText[0]).intern());
                Object[] titleText = new Object[1];
                decodeTableString((ViewConfiguration.getScrollBarSize() >> 8) - 58,
                        (short) TextUtils.indexOf("", "", 0, 0), (byte) (-65 - (ViewConfiguration.getEdgeSlop() >> 16)),
                        749036544 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                        (ViewConfiguration.getWindowTouchSlop() >> 8) - 189508694, titleText);
                String title = ((String) titleText[0]).intern();
                Object[] reportText = new Object[1];
                decodeTableString((ViewConfiguration.getFadingEdgeLength() >> 16) - 48,
                        (short) (1 - Long.signum(android.os.Process.getElapsedCpuTime())),
                        (byte) (KeyEvent.getDeadChar(0, 0) + 107), 749036521 - (ViewConfiguration.getTapTimeout() >> 16),
                        -189508665 - TextUtils.lastIndexOf("", '0', 0), reportText);
                CrashReporter.INSTANCE.onResult(title, ((String) reportText[0]).intern());
            }
        } else {
            // Non-SUCCESS result: the decoded message text is extended with the error message when
            // one exists.
            Object[] messageText = new Object[1];
            decodeCipherString("", (char) (Long.signum(SystemClock.elapsedRealtime()) - 1),
                    TextUtils.indexOf("", "", 0) - 433287866, "", "", messageText);
            String eMsg = ((String) messageText[0]).intern();

            if (resource.error != null) {
                // Concatenation only happens for a non-null error, so a null error leaves the
                // decoded message unchanged.
                eMsg += resource.error.getMessage();
            }
            super.showPrimaryButtonLoadingLiveData.postValue(Boolean.FALSE);
            super.dialogErrorLiveData.postValue(this.stringResolver.getStringResource(R.string.technical_error_message));
            DebugLog.printDebug(TAG, eMsg);
            Object[] titleText = new Object[1];
            float scrollFriction = ViewConfiguration.getScrollFriction();
            decodeTableString(-24 - View.MeasureSpec.getMode(0),
                    (short) (-1 - (byte) KeyEvent.getModifierMetaStateMask()),
                    (byte) (android.os.Process.getGidForName("") + 44), android.os.Process.getGidForName("") + 749036542,
                    -189508623 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), titleText);
            String title = ((String) titleText[0]).intern();
            Object[] reportText = new Object[1];
            decodeTableString((ViewConfiguration.getMinimumFlingVelocity() >> 16) - 51,
                    (short) TextUtils.getTrimmedLength(""), (byte) (-27 - Long.signum(SystemClock.uptimeMillis())),
                    (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 749036521,
                    (ViewConfiguration.getScrollDefaultDelay() >> 16) - 189508560, reportText);
            CrashReporter.INSTANCE.onResult(title, ((String) reportText[0]).intern());
        }
    }

    /**
     * Called from the static block before initCipherState; decodeMethodName reads nameBytes.
     */
    static void initStaticFields() {
        CardVerifyViewModel.nameBytes = new byte[]{};
        CardVerifyViewModel.nameSeed = 43;
    }

    /**
     * Sets the keys and table that decodeTableString and decodeCipherString read.
     */
    static void initCipherState() {
        try {
            CardVerifyViewModel.lengthKey = -924602605;
            CardVerifyViewModel.tableOffset = -1012399375;
            CardVerifyViewModel.stateSeed = 465122060;
            final byte[] bytes = new byte[540];
            System.arraycopy("".getBytes(""), 0, bytes, 0, bytes.length);
            CardVerifyViewModel.byteTable = bytes;
            // These stored values are XORed with fixed constants wherever they are used.
            CardVerifyViewModel.cipherKey = -3299930544623237326L;
            CardVerifyViewModel.cipherMask = -583313992;
            CardVerifyViewModel.cipherChar = '\u55b8';
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unchecked generic cast: T is erased, so the throwable is thrown unchanged without a throws
     * clause; the method never returns, and callers write "throw sneakyThrow(...)" only to satisfy
     * flow analysis.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes a string from the static short/byte tables, using reflectively resolved helper methods.
    private static void decodeTableString(int lengthSeed, short addend, byte mask, int startSeed, int offset,
            Object[] out) {
        // Writes its result to out[0]. A helper first supplies the length, or a table does when it
        // returns -1. A second helper then produces the first character. Each later character is
        // the previous one plus a masked table value, read backward from a start position.
        try {
            // The state object is shared with the first-character helper and then drives the loop
            // that follows.
            final DecodeState state = new DecodeState();
            final StringBuilder builder = new StringBuilder();
            int length;
            int lengthFound;
            try {
                Object[] args = new Object[2];
                args[1] = CardVerifyViewModel.lengthKey;
                args[0] = lengthSeed;
                // Each reflective helper is looked up once, cached under a fixed int key in
                // ReflectionCache.methodCache, and invoked statically with boxed arguments.
                Object method = ReflectionCache.methodCache.get(-1761808452);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask() + 36,
                            TextUtils.indexOf("", '0', 0, 0) + 1714, (char) (12249 - TextUtils.getOffsetAfter("", 0))))
                            .getMethod("", int.class, int.class);
                    ReflectionCache.methodCache.put(-1761808452, method);
                }
                // The Integer result is unboxed, so a null return would throw and be rethrown by
                // the outer catch.
                length = (Integer) ((Method) method).invoke(null, args);
                // -1 is the only value that switches to reading the length from a table.
                lengthFound = length == -1 ? 0 : 1;
            } catch (Throwable thrown) {
                // Method.invoke wraps a helper's own exception in InvocationTargetException;
                // rethrowing the cause surfaces the original, while lookup failures with no cause
                // propagate as they are.
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            int fromTable;
            // fromTable is 1 exactly when the helper reported -1.
            if (lengthFound != 1) {
                fromTable = 1;
            } else {
                fromTable = 0;
            }
            if (fromTable != 0) {
                // Each byte of byteTable is passed through another reflective helper into a new
                // array of the same length.
                byte[] table = CardVerifyViewModel.byteTable;
                if (table != null) {
                    int tableLength = table.length;
                    byte[] converted = new byte[tableLength];
                    int index = 0;
                    while (index < tableLength) {
                        byte raw = table[index];
                        byte value;
                        try {
                            Object[] args = {(int) raw};
                            Object method = ReflectionCache.methodCache.get(-682599614);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration()
                                        >> 16) + 35, 173 - (ViewConfiguration.getTapTimeout() >> 16),
                                        (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                Object[] name = new Object[1];
                                decodeMethodName((byte) 0, (byte) 0, (byte) 1, name);
                                method = type.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-682599614, method);
                            }
                            value = (Byte) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        converted[index] = value;
                        index++;
                    }
                    table = converted;
                }
                // With no byte table, the length comes from shortTable at the masked offset plus
                // the masked lengthKey.
                if (table == null) {
                    length = (short) ((short) (int) (shortTable[offset + (int) (CardVerifyViewModel.tableOffset ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (CardVerifyViewModel.lengthKey ^ 0xb6f9e624c8e3af4aL));
                } else {
                    byte[] original = CardVerifyViewModel.byteTable;
                    int position;
                    try {
                        Object[] args = new Object[2];
                        args[1] = CardVerifyViewModel.tableOffset;
                        args[0] = offset;
                        Object method = ReflectionCache.methodCache.get(-1761808452);
                        if (method == null) {
                            int classLength = Drawable.resolveOpacity(0, 0) + 35;
                            int classOffset = TextUtils.indexOf("", "", 0) + 1713;
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            method = ((Class) ReflectionCache.loadClass(classLength, classOffset,
                                    (char) (12250 - Long.signum(elapsedRealtimeNanos))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1761808452, method);
                        }
                        // The helper maps offset and tableOffset to the index of the length byte
                        // in byteTable.
                        position = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    length = (byte) ((byte) (int) (original[position] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (CardVerifyViewModel.lengthKey ^ 0xb6f9e624c8e3af4aL));
                }
            }
            // A length of zero or less appends nothing, and out[0] receives the empty builder.
            if (length > 0) {
                // Start index for the backward read; the extra 1 when the length came from a table
                // skips that entry.
                state.position = offset + length - 2 + (int) (CardVerifyViewModel.tableOffset ^ 0xb6f9e624c8e3af4aL) + (fromTable != 0 ? 1 : 0);
                Object result;
                try {
                    Object[] args = new Object[4];
                    args[3] = builder;
                    args[2] = CardVerifyViewModel.stateSeed;
                    args[1] = startSeed;
                    args[0] = state;
                    Object method = ReflectionCache.methodCache.get(-2088176149);
                    if (method == null) {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class type = (Class) ReflectionCache.loadClass(Long.signum(elapsedCpuTime) + 34,
                                1114 - TextUtils.getOffsetBefore("", 0), (char) TextUtils.indexOf("", "", 0, 0));
                        Object[] name = new Object[1];
                        decodeMethodName((byte) 0, (byte) 0, (byte) 0, name);
                        method = type.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
                        ReflectionCache.methodCache.put(-2088176149, method);
                    }
                    // The helper receives the state and builder and returns the builder; the
                    // character it leaves in state.current is appended as the first character.
                    result = ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                ((StringBuilder) result).append(state.current);
                state.prev = state.current;
                byte[] table = CardVerifyViewModel.byteTable;
                if (table != null) {
                    int tableLength = table.length;
                    byte[] converted = new byte[tableLength];
                    for (int index = 0; index < tableLength; index++) {
                        converted[index] = (byte) (int) (table[index] ^ 0xb6f9e624c8e3af4aL);
                    }
                    table = converted;
                }
                // Characters are read from byteTable when it exists, otherwise from shortTable.
                int useBytes = table != null ? 1 : 0;
                // Counting starts at 1 because the first character is already appended; for length
                // 3 the loop runs for counts 1 and 2, giving three characters in all.
                state.count = 1;
                while (state.count < length) {
                    if (useBytes == 0) {
                        short value = (short) (int) (shortTable[state.position--] ^ 0xb6f9e624c8e3af4aL);
                        // Running sum: with prev 100 and a masked value of 5, the new character is
                        // 105, so one wrong table entry shifts every later character.
                        state.current = (char) (state.prev + ((short) (value + addend) ^ mask));
                    } else {
                        byte value = (byte) (int) (CardVerifyViewModel.byteTable[state.position--] ^ 0xb6f9e624c8e3af4aL);
                        state.current = (char) (state.prev + ((byte) (value + addend) ^ mask));
                    }
                    builder.append(state.current);
                    state.prev = state.current;
                    state.count++;
                }
            }
            out[0] = builder.toString();
        } catch (Throwable thrown) {
            // Checked exceptions from the reflective calls leave unchecked through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a string with a rolling character cipher driven by reflectively resolved helper methods.
    private static void decodeCipherString(String prefix, char prefixMask, int keyShift, String key, String data,
            Object[] out) {
        // After the guard, the method needs non-null prefix, key and data: a null reaches .length
        // and is rethrown unchanged. It also needs at least three key characters and, for data of
        // four or more characters, four prefix characters. Each output character depends on arrays
        // the previous steps changed, and the output has the same length as data.
        if ("".equals(prefix)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] dataChars = data != null ? data.toCharArray() : null;
            char[] keyChars = key != null ? key.toCharArray() : null;
            char[] prefixChars = prefix != null ? prefix.toCharArray() : null;
            DecodeState state = new DecodeState();
            int prefixLength = prefixChars.length;
            char[] prefixCopy = new char[prefixLength];
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            // Working copies are changed in place below, so each call starts from the caller's
            // text.
            System.arraycopy(prefixChars, 0, prefixCopy, 0, prefixLength);
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            // Only the first prefix character and the third key character are adjusted before the
            // loop.
            prefixCopy[0] ^= prefixMask;
            keyCopy[2] += (char) keyShift;
            int dataLength = dataChars.length;
            char[] decoded = new char[dataLength];
            state.index = 0;
            while (state.index < dataLength) {
                int keyIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methodCache.get(604072804);
                    if (method == null) {
                        int classLength = Color.blue(0) + 35;
                        int classOffset = 540 - View.MeasureSpec.getMode(0);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class type = (Class) ReflectionCache.loadClass(classLength, classOffset,
                                (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                        Object[] name = new Object[1];
                        decodeMethodName((byte) 0, (byte) 0, (byte) 11, name);
                        method = type.getMethod((String) name[0], Object.class);
                        ReflectionCache.methodCache.put(604072804, method);
                    }
                    // A helper picks, from the state, which key character this step uses.
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                int prefixIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methodCache.get(-848850641);
                    if (method == null) {
                        int classLength = 34 - (byte) KeyEvent.getModifierMetaStateMask();
                        long uptimeMillis = SystemClock.uptimeMillis();
                        method = ((Class) ReflectionCache.loadClass(classLength, Long.signum(uptimeMillis) + 1851,
                                (char) (ImageFormat.getBitsPerPixel(0) + 1))).getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, method);
                    }
                    // A second helper picks the prefix slot that this step rewrites.
                    prefixIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // index % 4 cycles the first four prefix characters; at index 5 it uses
                // prefixCopy[1].
                int mixed = prefixCopy[state.index % 4] * 32718;
                char keyChar = keyCopy[keyIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) keyChar;
                    args[1] = mixed;
                    args[0] = state;
                    Object method = ReflectionCache.methodCache.get(615826438);
                    if (method == null) {
                        int classLength = 35 - View.combineMeasuredStates(0, 0);
                        float minVolume = AudioTrack.getMinVolume();
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class type = (Class) ReflectionCache.loadClass(classLength,
                                1009 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                        Object[] name = new Object[1];
                        decodeMethodName((byte) 0, (byte) 0, (byte) 12, name);
                        method = type.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                int mixedPrefix = prefixCopy[prefixIndex] * 32718;
                char keyValue = keyCopy[keyIndex];
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) keyValue;
                    args[0] = mixedPrefix;
                    Object method = ReflectionCache.methodCache.get(-180882360);
                    if (method == null) {
                        int classLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 34;
                        int classOffset = Color.red(0) + 69;
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        method = ((Class) ReflectionCache.loadClass(classLength, classOffset,
                                (char) (54459 - Long.signum(zoomControlsTimeout))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // Writing back into the key and prefix arrays makes later steps depend on earlier
                // ones, so characters cannot be produced out of order.
                keyCopy[prefixIndex] = charValue;
                prefixCopy[prefixIndex] = state.current;
                int position = state.index;
                char dataChar = dataChars[state.index];
                // The output character is the updated prefix character XORed with the data
                // character and the three masked static keys.
                long mixedBits = prefixCopy[prefixIndex] ^ dataChar ^ (cipherKey ^ 0x4be1c877dd3b55b8L);
                decoded[position] = (char) (int) ((int) (cipherMask ^ 0x4be1c877dd3b55b8L) ^ mixedBits
                        ^ (char) (int) (cipherChar ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }
            // Every position from 0 to dataLength - 1 is written exactly once.
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds a reflective method name from the name byte table.
    private static void decodeMethodName(short start, byte lengthSeed, short valueSeed, Object[] out) {
        // Builds length 1 - 2*lengthSeed bytes. The first byte is 109 - valueSeed, and each later
        // byte adds the next nameBytes entry from index 4 onward. With start 0 and lengthSeed 0,
        // as in every call here, the name is one byte and the table is never read. A positive
        // lengthSeed gives a negative array size and throws.
        byte[] table = nameBytes;
        int value = 109 - valueSeed;
        int length = 1 - lengthSeed * 2;
        int position = 3 - start * 3;
        byte[] chars = new byte[length];
        int index = -1;
        int last = length - 1;
        if (table == null) {
            value = position + value;
        }
        while (true) {
            index++;
            chars[index] = (byte) value;
            position++;
            // The exit check comes right after a byte is written, so exactly length bytes are
            // written and the table is read only between bytes.
            if (index == last) {
                // The String(byte[], int hibyte) constructor with hibyte 0 makes each character's
                // code equal to the byte value masked to 0..255.
                out[0] = new String(chars, 0);
                return;
            }
            value += table[position];
        }
    }
}
