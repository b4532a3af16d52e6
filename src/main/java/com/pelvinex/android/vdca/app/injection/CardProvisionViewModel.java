/*
 * Runs the steps that turn a stored payment instrument into a provisioned token and report the
 * outcome through LiveData fields that a screen observes. setupCard records the card id, the auto
 * flag, the instrument and the session flow; startProvisioning or submitCvv then calls
 * requestProvision. Each LiveData the repository returns is attached as a source of
 * navigationEvents. Each handler detaches its own source before acting, so the chain runs as token
 * request, record submission, card data update, then local storage and publishResult. On a
 * user-started request, a certificate-obsoleted error fetches fresh encryption info and retries
 * with manual false. Other failures hide progress, show the technical error or pass the error to
 * handleErrorInResponse, and write log and crash-reporter entries whose texts come from the two
 * static string decoders.
 */
package com.pelvinex.android.vdca.app.injection;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.network.services.cbp.vtsmodels.DeviceEncryptionInfo;
import com.pelvinex.android.network.services.cbp.vtsmodels.ProvisionResponse2;
import com.pelvinex.android.network.services.cbp.vtsmodels.ProvisioningResult;
import com.pelvinex.android.network.services.cbp.vtsmodels.TokenProvisionResponse;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.LabeledEvent2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.app.cardrules.CrashReporter;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.eventtype.EventType2;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.errors2.ErrorCode;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.CodedDataEvent;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.stepup6.VerificationSteps;
import com.pelvinex.android.vdca.base.PaymentErrorViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps per-card state in instance fields that setupCard fills and the asynchronous handlers read
 * later, so setupCard has to run before startProvisioning or submitCvv. The counter and key fields
 * are static, so all instances share them.
 */
public final class CardProvisionViewModel extends PaymentErrorViewModel {

    // Bytes and seed used to rebuild reflective method names.
    public static byte[] methodNameBytes = null;
    /**
     * Set to 0 and then overwritten with 178 by initMethodNameBytes in the static block.
     * decodeTeaString uses only its low four bits, 178 & 0xf = 2, as the first argument when it
     * rebuilds a helper name.
     */
    public static int methodNameSeed;

    // Key material for the string decoders.
    private static char keyPartC;
    /**
     * Read by decodeBlockString, which passes every entry through a reflected int-to-int helper
     * before use. The block rounds index the result up to position 17, so a block decode needs at
     * least 18 entries.
     */
    private static int[] cipherKeys;
    /**
     * In the first half-round of decodeTeaString this is XORed with a fixed 64-bit constant, and
     * the (char) cast keeps only the low 16 bits of that result before it is added into the mix.
     * keyPartC plays the same role in the second half-round.
     */
    private static char keyPartA;
    /**
     * Passed unchanged as the fourth int argument to the reflected mixing helper in the first
     * half-round of decodeTeaString. keyPartD does the same in the second half-round.
     */
    private static char keyPartB;
    private static char keyPartD;

    // Parity counters that steer the decoder branches.
    private static int decodePredicateA;
    private static int decodePredicateB;

    // Parity counters that steer the view model branches.
    private static int predicateA;
    private static int predicateB;

    /**
     * Assigned once in the static block and used as the tag for every LogUtil call in this class.
     */
    private static final String TAG;

    /**
     * Injected dependency through which provisioning runs here: provisionCard, submitVtsRecord,
     * getCardData, updateCard, fetchEligibleCards, isDigitalCardValid, and the record writes after
     * a successful update.
     */
    @Inject
    @Singleton
    CardManager2 provisionRepository;

    /**
     * Used only by showTechnicalError, to load the technical error message resource.
     */
    @Inject
    ResourceProvider stringProvider;

    /**
     * Set by handleTokenResult when a successful response arrives. handleDeleteResult reads it
     * later to build the stored record, so that step depends on this earlier assignment.
     */
    private ProvisionResponse2 token;
    /**
     * Kept in a field so that handleDeleteResult can remove exactly this source from
     * navigationEvents before it acts.
     */
    private LiveData<Resource<Void>> cleanupResult;
    /**
     * Replaced on each requestProvision call, so after a retry handleTokenResult detaches the
     * newest token request.
     */
    private LiveData<Resource<ProvisionResponse2>> tokenResult;

    /**
     * Set by setupCard. It is sent with the provisioning request, used as the key for the storage
     * calls, and becomes the cardTitle value when publishResult signals success.
     */
    private String cardId;
    /**
     * May be null when the repository has no instrument for the id; startProvisioning then uses an
     * empty label.
     */
    private PaymentInstrument paymentInstrument;

    /**
     * Set true when requestProvision starts a request. Set false by hideLoading on failure paths,
     * or by publishResult on success.
     */
    private MutableLiveData<Boolean> progressVisible = new MutableLiveData<>();
    private MutableLiveData<Boolean> submitting = new MutableLiveData<>();
    /**
     * Receives the instrument display name only when it is non-empty, so observers keep their
     * previous value otherwise.
     */
    private MutableLiveData<String> instrumentLabel = new MutableLiveData<>();
    private MutableLiveData<Boolean> cvvPromptVisible = new MutableLiveData<>();
    /**
     * Set true when startProvisioning sends the request at once, without waiting for a CVV.
     */
    private MutableLiveData<Boolean> navigateAway = new MutableLiveData<>();
    /**
     * Never given a value of its own. It is the mediator to which each repository result is
     * attached, and MediatorLiveData forwards source changes only while it has an active observer,
     * so the chain advances only while a screen observes it.
     */
    private MediatorLiveData<Void> navigationEvents = new MediatorLiveData<>();
    /**
     * Set to cardId by publishResult, which makes it the success signal of the whole chain.
     */
    private MediatorLiveData<String> cardTitle = new MediatorLiveData<>();

    /**
     * Flow read from the session in setupCard and used as the flow name of the CVV continue tap
     * event.
     */
    private FlowName provisionType;
    /**
     * Cleared in setupCard and set by setCvvCode. It travels with the next provisionCard request,
     * so an auto request sends an empty code unless setCvvCode ran first.
     */
    private String cvvCode;
    /**
     * Chooses in startProvisioning between sending the request at once and waiting for the CVV
     * screen.
     */
    private boolean autoProvision;

    static {
        // Set before initMethodNameBytes runs, so the 178 assigned there is the value that
        // remains.
        methodNameSeed = 0;
        initMethodNameBytes();
        decodePredicateA = 0;
        decodePredicateB = 1;
        predicateA = 0;
        predicateB = 1;
        // Loads the key material before TAG is set and before any decoder can run.
        initKeys();
        TAG = "";
        // Worked case: predicateA was just set to 0, so step is 21 and predicateB becomes 21.
        // Since 21 is odd, the branch below is skipped during class initialisation.
        int step = predicateA + 21;
        predicateB = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            throw null;
        }
    }

    /**
     * Dagger field injection fills provisionRepository and stringProvider only after this
     * constructor returns, so nothing here may use them during construction.
     */
    @Inject
    CardProvisionViewModel() {
    }

    /**
     * Setup card provision details.
     */
    public void setupCard(final String id, final boolean autoProvision) {
        // The public methods advance the shared static counters by a fixed odd step taken modulo
        // 128, which keeps both counters within 0..127. Parity tests on those steps choose between
        // the branches that follow.
        int step = predicateB + 17;
        predicateA = step % 128;
        int parity = step % 2;
        this.cardId = id;
        this.autoProvision = autoProvision;
        // The lookup is synchronous and returns the instrument directly, not a LiveData, so it is
        // ready for startProvisioning.
        paymentInstrument = provisionRepository.getPaymentInstrument(id);
        // The flow is captured when setup runs, so the analytics for this card keep that flow even
        // if the session changes later.
        provisionType = AppContainer.getInstance().getSession().getCurrentFlow();
        // Clears any code left from an earlier card, so it cannot be sent with this card's
        // request.
        this.cvvCode = "";
        int nextStep = predicateB + 75;
        predicateA = nextStep % 128;
        if ((nextStep % 2 != 0 ? 48 : 61) == 48) {
            throw null;
        }
    }

    /**
     * Starts the actual provisioning process.
     */
    public void startProvisioning() {
        int step = predicateB + 103;
        predicateA = step % 128;
        if ((step % 2 != 0 ? 86 : 67) == 86) {
            ((Object) null).hashCode();
            throw null;
        }
        boolean auto = autoProvision;
        int zero = 0;
        // When autoProvision is false, the request goes out at once with manual true, which lets a
        // certificate-obsoleted error start a refresh. When it is true, the method only shows the
        // submitting state and the label and leaves the request to submitCvv.
        if ((auto ? 0 : 1) != 0) {
            navigateAway.setValue(Boolean.TRUE);
            requestProvision(true);
            return;
        }
        submitting.setValue(Boolean.TRUE);
        PaymentInstrument instrument = this.paymentInstrument;
        String str;
        // A null instrument gives an empty label, which the isEmpty check below then skips.
        if ((instrument != null ? 55 : 94) != 55) {
            str = "";
        } else {
            int labelStep = predicateA + 91;
            predicateB = labelStep % 128;
            int labelParity = labelStep % 2;
            str = instrument.getDisplayName();
        }
        // zero serves as the false value here, so the label is published only when it is
        // non-empty.
        if ((TextUtils.isEmpty(str) ? 1 : zero) == 0) {
            instrumentLabel.setValue(str);
        }
    }

    /**
     * Observable for progress visiblity.
     */
    public LiveData<Boolean> getProgressVisible() {
        // Returns the same progressVisible instance on every call; the arithmetic around it only
        // moves the static counters.
        int seed = predicateA;
        int step = seed + 7;
        predicateB = step % 128;
        MutableLiveData<Boolean> result;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            result = progressVisible;
            int trap = 41 / 0;
        } else {
            result = progressVisible;
        }
        seed += 59;
        predicateB = seed % 128;
        if ((seed % 2 == 0 ? 79 : 1) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Observable for navigation.
     */
    public MediatorLiveData<Void> getNavigationEvents() {
        // Returned as MediatorLiveData because the screen has to observe it for the repository
        // results to reach the handlers.
        int step = predicateB + 43;
        predicateA = step % 128;
        if ((step % 2 != 0 ? 1 : 0) == 1) {
            throw null;
        }
        return navigationEvents;
    }

    /**
     * Observable for card title.
     */
    public LiveData<String> getCardTitle() {
        int step = predicateA + 21;
        int state = predicateB = step % 128;
        int parity = step % 2;
        // Emits the card id once publishResult runs.
        MediatorLiveData<String> title = this.cardTitle;
        int nextStep = state + 65;
        predicateA = nextStep % 128;
        int nextParity = nextStep % 2;
        return title;
    }

    /**
     * Observable for being submitting or not.
     */
    public LiveData<Boolean> getSubmitting() {
        int seed = predicateA;
        int step = seed + 7;
        predicateB = step % 128;
        int parity = step % 2;
        // Returns the instance that startProvisioning sets true on the path that waits for the
        // CVV.
        MutableLiveData<Boolean> result = this.submitting;
        int nextStep = seed + 19;
        predicateB = nextStep % 128;
        int nextParity = nextStep % 2;
        return result;
    }

    /**
     * Observable for instrument label.
     */
    public LiveData<String> getInstrumentLabel() {
        int seed = predicateA;
        int step = seed + 73;
        predicateB = step % 128;
        int parity = step % 2;
        // Returns the instance that carries the non-empty display name set by startProvisioning.
        MutableLiveData<String> result = instrumentLabel;
        int nextStep = seed + 125;
        predicateB = nextStep % 128;
        int nextParity = nextStep % 2;
        return result;
    }

    /**
     * Observable for cvv prompt.
     */
    public LiveData<Boolean> getCvvPromptVisible() {
        int step = predicateB + 75;
        predicateA = step % 128;
        MutableLiveData<Boolean> result;
        if ((step % 2 != 0 ? 31 : 67) != 67) {
            // Returns the instance that submitCvv sets false before it sends the request.
            result = this.cvvPromptVisible;
            int trap = 32 / 0;
        } else {
            result = this.cvvPromptVisible;
        }
        return result;
    }

    /**
     * Observable for navigateAway.
     */
    public LiveData<Boolean> getNavigateAway() {
        int step = predicateA + 71;
        int state = predicateB = step % 128;
        int parity = step % 2;
        // Returns the instance that startProvisioning sets true when it requests the token without
        // a CVV.
        MutableLiveData<Boolean> result = this.navigateAway;
        int nextStep = state + 33;
        predicateA = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) == 1) {
            throw null;
        }
        return result;
    }

    /**
     * Set the cvv value.
     */
    public void setCvvCode(final String code) {
        int step = predicateB + 17;
        int state = predicateA = step % 128;
        int parity = step % 2;
        // Stored as given, with no checks here; the value is read only when requestProvision next
        // sends the request.
        this.cvvCode = code;
        int nextStep = state + 121;
        predicateB = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Submit the cvv code.
     */
    public void submitCvv() {
        // Tap event with the CONTINUE action on the CVV verification screen, using the flow
        // captured in setupCard. It is dispatched before the request starts.
        CardDetails2 details = new CardDetails2.Builder()
                .setActionType(ActionType.CONTINUE)
                .setScreenName(ScreenName.CBP_VERIFY_CVV)
                .setFlowName(provisionType)
                .build();
        SessionManager.dispatchEvent(new ButtonTapEvent(details));
        // Hides the prompt, then sends the request with manual true, so a certificate-obsoleted
        // response can still start one refresh.
        cvvPromptVisible.setValue(Boolean.FALSE);
        requestProvision(true);
        int step = predicateA + 79;
        predicateB = step % 128;
        int parity = step % 2;
    }

    /**
     * manual is true for requests the user started (startProvisioning and submitCvv) and false for
     * the retry from handleProvisionResult. Only manual requests check for a certificate-obsoleted
     * error and fetch new encryption info, so a retry that fails the same way goes to normal error
     * handling and cannot start another refresh.
     */
    private void requestProvision(final boolean manual) {
        // The request event is dispatched on every call, retries included.
        LabeledEvent2 event = new LabeledEvent2.Builder()
                .withScreenName(ScreenName.DEFAULT_VALUE)
                .withFlowName(FlowName.PAYMENTS)
                .withEventLabel(EventLabel.PROVISION_REQUEST).build();
        SessionManager.dispatchEvent(new CodedDataEvent(EventType2.PROVISION, event));

        // Progress is shown before the repository call, and each failure path later clears it
        // through hideLoading.
        progressVisible.setValue(Boolean.TRUE);
        tokenResult = provisionRepository.provisionCard(cardId, this.cvvCode);
        // The lambda captures manual, so the handler knows whether this request may start a
        // refresh.
        navigationEvents.addSource(tokenResult, r -> {
            int lambdaStep = predicateB + 113;
            predicateA = lambdaStep % 128;
            int lambdaParity = lambdaStep % 2;
            handleTokenResult(r, manual);
            int lambdaNext = predicateB + 85;
            predicateA = lambdaNext % 128;
            int lambdaNextParity = lambdaNext % 2;
        });
        int step = predicateB + 111;
        predicateA = step % 128;
        if ((step % 2 != 0 ? 3 : 93) != 93) {
            throw null;
        }
    }

    /**
     * Handles one emission of the token request. It detaches tokenResult first, so any later
     * emission from the same LiveData does not run the chain a second time.
     */
    private void handleTokenResult(final Resource<ProvisionResponse2> result, boolean manual) {
        int step = predicateB + 25;
        predicateA = step % 128;
        int parity = step % 2;
        navigationEvents.removeSource(this.tokenResult);
        // Success requires both non-null data and SUCCESS status. A SUCCESS with null data falls
        // through to the last branch and ends in the technical error.
        if ((result.data != null ? 0 : 1) != 1 && result.status == Resource.Status.SUCCESS) {
            // Stores the response in token for handleTokenRecord and handleDeleteResult, then
            // reads the provisioned token id.
            String vProvId = (token = result.data).getProvisionedTokenResponse().getVProvisionedTokenID();
            String tag = CardProvisionViewModel.TAG;
            int[] prefixData = {};
            // lastIndexOf on an empty string returns -1, so the length passed to the decoder is
            // 28.
            int prefixLength = TextUtils.lastIndexOf("", '0', 0, 0) + 29;
            Object[] prefixOut = new Object[1];
            decodeBlockString(prefixData, prefixLength, prefixOut);
            String prefix = ((String) prefixOut[0]).intern();
            int separatorLength = 21 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            Object[] separatorOut = new Object[1];
            decodeTeaString("",
                    separatorLength, separatorOut);
            // Warning log made of a decoded prefix, the provisioned token id, a decoded separator
            // and the enrollment id.
            LogUtil.printWarning(tag, prefix + vProvId + ((String) separatorOut[0]).intern() + token.getVPanEnrollmentID());
            // An empty provisioned token id skips the record steps and goes to the crash-report
            // branch further down.
            if (!TextUtils.isEmpty(vProvId)) {
                // submitVtsRecord answers synchronously. Only true moves on to handleTokenRecord;
                // false reports, hides progress and shows the technical error.
                if (provisionRepository.submitVtsRecord(token)) {
                    int recordStep = predicateA + 33;
                    predicateB = recordStep % 128;
                    if (recordStep % 2 == 0) {
                        handleTokenRecord(token, manual);
                        int trap = 50 / 0;
                        return;
                    }
                    handleTokenRecord(token, manual);
                    return;
                }
                CrashReporter crashReporter = CrashReporter.INSTANCE;
                long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                // The sign of the timeout maps to -1, 0 or 1, so the decoded length is 40, 41 or
                // 42.
                int keyLength = (timeout < 0L ? -1 : timeout == 0L ? 0 : 1) + 41;
                Object[] keyOut = new Object[1];
                decodeTeaString("",
                        keyLength, keyOut);
                String key = ((String) keyOut[0]).intern();
                int[] valueData = {};
                int valueLength = 23 - TextUtils.indexOf("", "");
                Object[] valueOut = new Object[1];
                decodeBlockString(valueData, valueLength, valueOut);
                crashReporter.onResult(key, ((String) valueOut[0]).intern());
                hideLoading();
                int messageLength = 57 - TextUtils.getCapsMode("", 0, 0);
                Object[] messageOut = new Object[1];
                decodeTeaString("",
                        messageLength, messageOut);
                LogUtil.printDebug(tag, ((String) messageOut[0]).intern());
                showTechnicalError();
                return;
            }
            // Reached when the provisioned token id is empty: records a crash-reporter entry,
            // hides progress, shows the technical error and logs.
            CrashReporter crashReporter = CrashReporter.INSTANCE;
            int keyLength = (android.os.Process.myPid() >> 22) + 34;
            Object[] keyOut = new Object[1];
            decodeTeaString("",
                    keyLength, keyOut);
            String key = ((String) keyOut[0]).intern();
            int[] valueData = {};
            // getPackedPositionType(0L) gives the group type 0 for a zero packed position, so the
            // length is 23.
            int valueLength = 23 - ExpandableListView.getPackedPositionType(0L);
            Object[] valueOut = new Object[1];
            decodeBlockString(valueData, valueLength, valueOut);
            crashReporter.onResult(key, ((String) valueOut[0]).intern());
            hideLoading();
            showTechnicalError();
            int[] messageData = {};
            int messageLength = TextUtils.lastIndexOf("", '0', 0, 0) + 56;
            Object[] messageOut = new Object[1];
            decodeBlockString(messageData, messageLength, messageOut);
            LogUtil.printDebug(tag, ((String) messageOut[0]).intern());
            int endStep = predicateB + 125;
            predicateA = endStep % 128;
            if (endStep % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return;
        }
        // ERROR responses get their own handling; any other status goes to the generic failure at
        // the end.
        if ((result.status == Resource.Status.ERROR ? 49 : 33) != 33) {
            // With manual false the || short-circuits, so isCertificateObsolete is not called and
            // its analytics event is not sent. Any error that is not certificate-obsoleted also
            // reaches the base class handleErrorInResponse.
            if ((manual ? 25 : 96) != 25 || !isCertificateObsolete(result)) {
                hideLoading();
                handleErrorInResponse(result.error);
                return;
            }
            int errorStep = predicateA + 35;
            predicateB = errorStep % 128;
            int errorParity = errorStep % 2;
            String tag = CardProvisionViewModel.TAG;
            // Color.argb(0, 0, 0, 0) is 0, so the length passed is 73.
            int messageLength = 73 - Color.argb(0, 0, 0, 0);
            Object[] messageOut = new Object[1];
            decodeTeaString("",
                    messageLength, messageOut);
            LogUtil.printError(tag, ((String) messageOut[0]).intern());
            // Progress stays visible while the encryption info is fetched. onProvisionResponse
            // then decides whether to retry the request.
            LiveData<Resource<DeviceEncryptionInfo>> data =
                    provisionRepository.fetchEligibleCards();
            navigationEvents.addSource(data, this::onProvisionResponse);
            return;
        }
        // Covers every status other than SUCCESS and ERROR, plus a SUCCESS with null data.
        hideLoading();
        String tag = CardProvisionViewModel.TAG;
        int messageLength = TextUtils.getCapsMode("", 0, 0) + 27;
        Object[] messageOut = new Object[1];
        decodeTeaString("",
                messageLength, messageOut);
        LogUtil.printDebug(tag, ((String) messageOut[0]).intern());
        showTechnicalError();
    }

    /**
     * Looks up the provisioning result stored for the token id. If it exists, the method starts
     * the card update; a null lookup ends in the technical error.
     */
    private void handleTokenRecord(final ProvisionResponse2 response, final boolean manual) {
        int step = predicateA + 113;
        predicateB = step % 128;
        int parity = step % 2;
        String vProvisionedId =
                response.getProvisionedTokenResponse().getVProvisionedTokenID();
        ProvisioningResult provisioningResult =
                provisionRepository.getCardData(vProvisionedId);
        if (provisioningResult != null) {
            String tag = CardProvisionViewModel.TAG;
            int[] prefixData = {};
            int prefixLength = (ViewConfiguration.getTouchSlop() >> 8) + 22;
            Object[] prefixOut = new Object[1];
            decodeBlockString(prefixData, prefixLength, prefixOut);
            String prefix = ((String) prefixOut[0]).intern();
            String api = provisioningResult.getApi();
            float scrollFriction = ViewConfiguration.getScrollFriction();
            // The sign of the scroll friction maps to -1, 0 or 1, so the separator length is 8, 9
            // or 10.
            int separatorLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 9;
            Object[] separatorOut = new Object[1];
            decodeTeaString("", separatorLength, separatorOut);
            LogUtil.printWarning(tag, prefix + api + ((String) separatorOut[0]).intern()
                    + provisioningResult.getProvisioningStatus());
            // The update is asynchronous. Its LiveData becomes a navigationEvents source, and the
            // lambda carries manual on to handleDeleteResult.
            cleanupResult = provisionRepository.updateCard(vProvisionedId, provisioningResult);
            navigationEvents.addSource(cleanupResult, r -> {
                int lambdaStep = predicateA + 81;
                predicateB = lambdaStep % 128;
                int lambdaParity = lambdaStep % 2;
                handleDeleteResult(r, manual);
                int lambdaNext = predicateA + 71;
                predicateB = lambdaNext % 128;
                int lambdaNextParity = lambdaNext % 2;
            });
            return;
        }
        // No stored data for the token id: progress is hidden and the error shown before the debug
        // log is written.
        hideLoading();
        showTechnicalError();
        String tag = CardProvisionViewModel.TAG;
        int messageLength = 63 - ExpandableListView.getPackedPositionChild(0L);
        Object[] messageOut = new Object[1];
        decodeTeaString("",
                messageLength, messageOut);
        LogUtil.printDebug(tag, ((String) messageOut[0]).intern());
        int endStep = predicateA + 57;
        predicateB = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Handles the card update result. It detaches cleanupResult first, so each update is handled
     * once.
     */
    private void handleDeleteResult(final Resource<Void> result, boolean manual) {
        navigationEvents.removeSource(cleanupResult);
        Resource.Status status = result.status;
        Resource.Status success = Resource.Status.SUCCESS;
        int one = 1;
        if (status == success) {
            String tag = CardProvisionViewModel.TAG;
            int prefixLength = Color.red(0) + 35;
            Object[] prefixOut = new Object[1];
            decodeTeaString("",
                    prefixLength, prefixOut);
            // Logs the decoded prefix followed by the status name.
            LogUtil.printWarning(tag, ((String) prefixOut[0]).intern() + result.status);
            TokenProvisionResponse tokenResponse = token.getProvisionedTokenResponse();
            // Order matters: old data for the card is removed before the new verification record
            // and the token id are saved. Rules are then reloaded and the service enabled, and
            // only then does publishResult report success.
            provisionRepository.removeCardData(cardId);
            provisionRepository.saveCardRecord(cardId, new VerificationSteps(tokenResponse));
            provisionRepository.storeCardValue(cardId, tokenResponse.getVProvisionedTokenID());
            provisionRepository.loadRules();
            provisionRepository.ensureServiceEnabled();
            // MeasureSpec.getSize(0) is 0, so the length is 21.
            int messageLength = 21 - View.MeasureSpec.getSize(0);
            Object[] messageOut = new Object[1];
            decodeTeaString("",
                    messageLength, messageOut);
            publishResult(((String) messageOut[0]).intern());
            return;
        }
        // A status other than SUCCESS or ERROR skips both branches and changes no LiveData, so
        // progress stays as it was.
        if (result.status == Resource.Status.ERROR) {
            int step = predicateB + 7;
            int state = step % 128;
            predicateA = state;
            int parity = step % 2;
            // A certificate refresh is attempted only for user-started requests, as in
            // handleTokenResult.
            if ((manual ? 51 : 18) != 18) {
                state += 123;
                predicateB = state % 128;
                int stateParity = state % 2;
                if (isCertificateObsolete(result)) {
                    int retryStep = predicateB + 69;
                    predicateA = retryStep % 128;
                    LiveData<Resource<DeviceEncryptionInfo>> data;
                    MediatorLiveData<Void> events;
                    Observer<Resource<DeviceEncryptionInfo>> observer;
                    // Both branches fetch the encryption info and attach onRetryResponse; they
                    // differ only in the length of the decoded log text.
                    if ((retryStep % 2 != 0 ? 1 : 0) != 0) {
                        String tag = CardProvisionViewModel.TAG;
                        float complexToFloat = TypedValue.complexToFloat(0);
                        // complexToFloat(0) is 0.0, so the comparison gives -1 and 84 >> -1 uses a
                        // shift distance of 31 (only the low five bits count). This logs at the
                        // decoded length 0.
                        int messageLength = 84 >> (complexToFloat > 2.0F ? 1 : complexToFloat == 2.0F ? 0 : -1);
                        Object[] messageOut = new Object[1];
                        decodeTeaString("",
                                messageLength, messageOut);
                        LogUtil.printError(tag, ((String) messageOut[0]).intern());
                        data = provisionRepository.fetchEligibleCards();
                        events = navigationEvents;
                        observer = this::onRetryResponse;
                    } else {
                        String tag = CardProvisionViewModel.TAG;
                        float complexToFloat = TypedValue.complexToFloat(0);
                        // With complexToFloat(0) equal to 0.0 the length is 73.
                        int messageLength = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 73;
                        Object[] messageOut = new Object[1];
                        decodeTeaString("",
                                messageLength, messageOut);
                        LogUtil.printError(tag, ((String) messageOut[0]).intern());
                        data = provisionRepository.fetchEligibleCards();
                        events = navigationEvents;
                        observer = this::onRetryResponse;
                    }
                    events.addSource(data, observer);
                    return;
                }
            }
            // Errors that are not certificate-obsoleted, and every error on a non-manual request,
            // hide progress, record a crash-reporter entry and go to the base class
            // handleErrorInResponse.
            hideLoading();
            CrashReporter crashReporter = CrashReporter.INSTANCE;
            int[] keyData = {};
            // The byte cast keeps only the low eight bits of the meta-state mask before it is
            // subtracted from 33.
            int keyLength = 33 - (byte) KeyEvent.getModifierMetaStateMask();
            Object[] keyOut = new Object[1];
            decodeBlockString(keyData, keyLength, keyOut);
            String key = ((String) keyOut[0]).intern();
            int valueLength = (ViewConfiguration.getTouchSlop() >> 8) + 28;
            Object[] valueOut = new Object[1];
            decodeTeaString("",
                    valueLength, valueOut);
            crashReporter.onResult(key, ((String) valueOut[0]).intern());
            handleErrorInResponse(result.error);
        }
        int endStep = predicateA + 21;
        predicateB = endStep % 128;
        if ((endStep % 2 == 0 ? 0 : one) != 0) {
            return;
        }
        int trap = 7 / 0;
    }

    /**
     * Returns true only for an ERROR resource whose error, VMCP error and error code are all
     * non-null and whose code equals the certificate-obsoleted value. A true result also
     * dispatches a device-perso analytics event, so each call on the same result sends another
     * event.
     */
    private boolean isCertificateObsolete(final Resource result) {
        int step = predicateA + 59;
        predicateB = step % 128;
        int parity = step % 2;
        boolean obsolete = false;
        check: {
            if ((parity == 0 ? 0 : 1) != 0) {
                if (result.status != Resource.Status.ERROR) {
                    break check;
                }
            } else {
                Resource.Status status = result.status;
                Resource.Status error = Resource.Status.ERROR;
                int trap = 87 / 0;
                if (status != error) {
                    break check;
                }
            }
            // Each level of the error is null-checked before the next is read, so a missing error,
            // VMCP error or code simply gives false.
            if (result.error != null && (result.error.getVmcpError() != null ? 1 : 0) == 1) {
                int detailStep = predicateB + 59;
                predicateA = detailStep % 128;
                int detailParity = detailStep % 2;
                if (result.error.getVmcpError().getErrorCode() != null && (result.error.getVmcpError().getErrorCode()
                        .equals(ErrorCode.CERTIFICATE_OBSOLETED.value()) ? 1 : 0) == 1) {
                    int matchStep = predicateB + 1;
                    predicateA = matchStep % 128;
                    int matchParity = matchStep % 2;
                    obsolete = true;
                }
            }
        }

        if (obsolete) {
            LabeledEvent2 event = new LabeledEvent2.Builder()
                    .withScreenName(ScreenName.DEFAULT_VALUE)
                    .withFlowName(FlowName.PAYMENTS)
                    .withEventLabel(EventLabel.ENC_DEVICE_PERSO_CERTIFICATE_OBSOLETE).build();
            // Sent only when the code matched, just before the result is returned.
            SessionManager.dispatchEvent(new CodedDataEvent(EventType2.DEVICE_PERSO, event));
        }

        return obsolete;
    }

    /**
     * Final success step: logs the given text, publishes the card id through cardTitle and hides
     * progress.
     */
    private void publishResult(final String step) {
        int branchStep = predicateB + 105;
        predicateA = branchStep % 128;
        if ((branchStep % 2 != 0 ? 63 : 51) == 51) {
            LogUtil.printWarning(TAG, step);
            cardTitle.setValue(cardId);
            progressVisible.setValue(Boolean.FALSE);
            int nextStep = predicateA + 105;
            predicateB = nextStep % 128;
            if ((nextStep % 2 == 0 ? 55 : 24) == 55) {
                throw null;
            }
            return;
        }
        LogUtil.printWarning(TAG, step);
        cardTitle.setValue(cardId);
        progressVisible.setValue(Boolean.FALSE);
        ((Object) null).hashCode();
        throw null;
    }

    /**
     * Observer for the encryption info fetched after a certificate-obsoleted token response; it
     * passes the result to handleProvisionResult.
     */
    private void onProvisionResponse(final
                                     Resource<DeviceEncryptionInfo> provisionResponseResource) {
        int step = predicateA + 85;
        predicateB = step % 128;
        int parity = step % 2;
        handleProvisionResult(provisionResponseResource);
        int nextStep = predicateB + 57;
        predicateA = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        int trap = 46 / 0;
    }

    /**
     * Observer for the encryption info fetched after a certificate-obsoleted update error; it
     * shares handleProvisionResult with onProvisionResponse.
     */
    private void onRetryResponse(final
                                 Resource<DeviceEncryptionInfo> provisionResponseResource) {
        int step = predicateA + 21;
        predicateB = step % 128;
        int parity = step % 2 == 0 ? 0 : 1;
        handleProvisionResult(provisionResponseResource);
        if (parity != 1) {
            ((Object) null).hashCode();
            throw null;
        }
        int nextStep = predicateB + 91;
        predicateA = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        int trap = 84 / 0;
    }

    /**
     * Decides what to do after the encryption info refresh. A SUCCESS whose data the repository
     * accepts sends the provisioning request again with manual false; any other outcome hides
     * progress, shows the technical error, logs and records a crash-reporter entry.
     */
    private void handleProvisionResult(final
                                       Resource<DeviceEncryptionInfo> provisionResponseResource) {
        int step = predicateA + 67;
        predicateB = step % 128;
        check: {
            if ((step % 2 == 0 ? 1 : 0) != 1) {
                if ((provisionResponseResource.status == Resource.Status.SUCCESS ? 86 : 78) == 78) {
                    break check;
                }
            } else {
                Resource.Status status = provisionResponseResource.status;
                Resource.Status success = Resource.Status.SUCCESS;
                int trap = 83 / 0;
                if ((status == success ? 0 : 1) == 1) {
                    break check;
                }
            }
            String tag = CardProvisionViewModel.TAG;
            int checkLength = KeyEvent.normalizeMetaState(0) + 45;
            Object[] checkOut = new Object[1];
            decodeTeaString("",
                    checkLength, checkOut);
            LogUtil.printError(tag, ((String) checkOut[0]).intern());
            // Validity is checked synchronously on the fetched data before the retry is sent.
            if (provisionRepository.isDigitalCardValid(provisionResponseResource.data)) {
                int validStep = predicateA + 59;
                predicateB = validStep % 128;
                Object message;
                if (validStep % 2 == 0) {
                    // With MeasureSpec.getSize(0) equal to 0, this branch passes 20 and the other
                    // passes 62. The counter parity picks between them.
                    int messageLength = 20 >>> View.MeasureSpec.getSize(0);
                    Object[] messageOut = new Object[1];
                    decodeTeaString("",
                            messageLength, messageOut);
                    message = messageOut[0];
                } else {
                    int messageLength = 62 - View.MeasureSpec.getSize(0);
                    Object[] messageOut = new Object[1];
                    decodeTeaString("",
                            messageLength, messageOut);
                    message = messageOut[0];
                }
                LogUtil.printError(tag, ((String) message).intern());
                // Sends the request again with manual false, so a second certificate-obsoleted
                // error goes to handleErrorInResponse instead of starting another refresh.
                requestProvision(false);
                return;
            }
            hideLoading();
            showTechnicalError();
            int[] messageData = {};
            int messageLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 59;
            Object[] messageOut = new Object[1];
            decodeBlockString(messageData, messageLength, messageOut);
            LogUtil.printDebug(tag, ((String) messageOut[0]).intern());
            CrashReporter crashReporter = CrashReporter.INSTANCE;
            int[] keyData = {};
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            // convertQuartSecToDecDegrees(0) is 0.0, so the length is 31.
            int keyLength = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 31;
            Object[] keyOut = new Object[1];
            decodeBlockString(keyData, keyLength, keyOut);
            String key = ((String) keyOut[0]).intern();
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            // elapsedRealtimeNanos counts up from boot and is normally positive, which gives 41.
            int valueLength = 42 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
            Object[] valueOut = new Object[1];
            decodeTeaString("",
                    valueLength, valueOut);
            crashReporter.onResult(key, ((String) valueOut[0]).intern());
            int endStep = predicateA + 103;
            predicateB = endStep % 128;
            int endParity = endStep % 2;
            return;
        }
        // Non-SUCCESS refresh: builds the message from a decoded prefix and the error message, if
        // there is one.
        int[] prefixData = {};
        int prefixLength = (ViewConfiguration.getScrollBarSize() >> 8) + 61;
        Object[] prefixOut = new Object[1];
        decodeBlockString(prefixData, prefixLength, prefixOut);
        String prefix = ((String) prefixOut[0]).intern();
        // A null error leaves the prefix alone, so the log line has no error text.
        String msg = provisionResponseResource.error != null
                ? prefix + provisionResponseResource.error.getMessage() : prefix;
        hideLoading();
        showTechnicalError();
        LogUtil.printDebug(CardProvisionViewModel.TAG, msg);
        CrashReporter crashReporter = CrashReporter.INSTANCE;
        // indexOf on an empty string returns -1, so the key length is 65.
        int keyLength = TextUtils.indexOf("", '0', 0) + 66;
        Object[] keyOut = new Object[1];
        decodeTeaString("",
                keyLength, keyOut);
        String key = ((String) keyOut[0]).intern();
        int[] valueData = {};
        int valueLength = TextUtils.getOffsetBefore("", 0) + 38;
        Object[] valueOut = new Object[1];
        decodeBlockString(valueData, valueLength, valueOut);
        crashReporter.onResult(key, ((String) valueOut[0]).intern());
    }

    /**
     * Clears the progress indicator. setValue has to run on the main thread, which holds here
     * because the LiveData handlers that call this are delivered on the main thread.
     */
    private void hideLoading() {
        int step = predicateB + 89;
        predicateA = step % 128;
        if ((step % 2 != 0 ? 14 : 66) == 14) {
            progressVisible.setValue(Boolean.FALSE);
            throw null;
        }
        progressVisible.setValue(Boolean.FALSE);
        int nextStep = predicateA + 107;
        predicateB = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Publishes the technical error message through the base class dialogErrorLiveData. The screen
     * shows it as a dialog whenever this runs.
     */
    private void showTechnicalError() {
        int step = predicateA + 69;
        predicateB = step % 128;
        if ((step % 2 == 0 ? 1 : 0) == 1) {
            dialogErrorLiveData.setValue(stringProvider
                    .getStringResource(R.string.technical_error_message));
            ((Object) null).hashCode();
            throw null;
        }
        dialogErrorLiveData.setValue(stringProvider
                .getStringResource(R.string.technical_error_message));
        int nextStep = predicateA + 21;
        predicateB = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    // Decodes a string packed as int pairs with a 16-round block cipher whose helpers are resolved by reflection.
    private static void decodeBlockString(int[] data, int outputLength, Object[] out) {
        try {
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            char[] chars = new char[data.length * 2];
            int[] keys = CardProvisionViewModel.cipherKeys;
            if (keys != null) {
                int keyCount = keys.length;
                int[] transformed = new int[keyCount];
                int index = 0;
                // First pass: each key goes through the reflected int-to-int helper. The
                // transformed array is used later only for its length.
                while (index < keyCount) {
                    int step = decodePredicateB + 43;
                    decodePredicateA = step % 128;
                    if (step % 2 != 0) {
                        int key = keys[index];
                        int value;
                        try {
                            Object[] args = {key};
                            // Methods resolved by reflection are cached under a fixed int id, so
                            // class loading and name rebuilding happen only on the first lookup
                            // for that id.
                            Object method = ReflectionCache.methodCache.get(-880962513);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(36 - KeyEvent.getDeadChar(0, 0),
                                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1534,
                                        (char) View.MeasureSpec.getSize(0));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] nameOut = new Object[1];
                                decodeMethodName(first, second, (byte) second, nameOut);
                                // The helper is static, found by the rebuilt name with one int
                                // parameter, and invoked with a null target.
                                method = type.getMethod((String) nameOut[0], int.class);
                                ReflectionCache.methodCache.put(-880962513, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        transformed[index] = value;
                        index >>>= 1;
                        continue;
                    }
                    int key = keys[index];
                    int value;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(36
                                    - (ViewConfiguration.getWindowTouchSlop() >> 8), 1534 - Color.green(0),
                                    (char) Gravity.getAbsoluteGravity(0, 0));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] nameOut = new Object[1];
                            decodeMethodName(first, second, (byte) second, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    transformed[index] = value;
                    index++;
                }
                int afterStep = decodePredicateA + 121;
                decodePredicateB = afterStep % 128;
                int afterParity = afterStep % 2;
                keys = transformed;
            }
            // roundKeys is sized from the first pass, then filled from a second transformed copy
            // of cipherKeys.
            int keyCount = keys.length;
            int[] roundKeys = new int[keyCount];
            int[] sourceKeys = CardProvisionViewModel.cipherKeys;
            if (sourceKeys != null) {
                int copyStep = decodePredicateA + 29;
                decodePredicateB = copyStep % 128;
                int sourceCount;
                int[] copied;
                if ((copyStep % 2 == 0 ? 43 : 72) != 72) {
                    sourceCount = sourceKeys.length;
                    copied = new int[sourceCount];
                } else {
                    sourceCount = sourceKeys.length;
                    copied = new int[sourceCount];
                }
                // Second pass: runs every cipherKeys entry through the same cached helper into a
                // fresh array, so the static key array itself is not changed.
                for (int position = 0; (position < sourceCount ? 1 : 0) != 0; position++) {
                    int key = sourceKeys[position];
                    int value;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class type = (Class) ReflectionCache.loadClass((complexToFraction > 0.0F ? 1
                                    : complexToFraction == 0.0F ? 0 : -1) + 36,
                                    (android.os.Process.myPid() >> 22) + 1534, (char) (KeyEvent.getMaxKeyCode() >> 16));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] nameOut = new Object[1];
                            decodeMethodName(first, second, (byte) second, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    copied[position] = value;
                }
                sourceKeys = copied;
            }
            // Copies keyCount entries, which fits because both arrays come from cipherKeys and
            // have its length.
            System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
            cipher.index = 0;
            // Each pass handles data[index] and data[index + 1], so data needs an even length.
            // Nothing here changes cipher.index; the loop relies on the reflected call at the end
            // of the pass to move it on.
            while (cipher.index < data.length) {
                int blockStep = decodePredicateA + 69;
                decodePredicateB = blockStep % 128;
                int blockParity = blockStep % 2;
                // Each int is split into high and low chars. Because char is unsigned, recombining
                // them gives back the original 32 bits as left and right.
                block[0] = (char) (data[cipher.index] >> 16);
                block[1] = (char) data[cipher.index];
                block[2] = (char) (data[cipher.index + 1] >> 16);
                block[3] = (char) data[cipher.index + 1];
                cipher.left = (block[0] << 16) + block[1];
                cipher.right = (block[2] << 16) + block[3];
                // The key schedule helper runs on roundKeys before and after each block's rounds.
                BlockCipher.scheduleKeys(roundKeys);
                int roundStep = decodePredicateA + 21;
                decodePredicateB = roundStep % 128;
                int roundParity = roundStep % 2;
                // Each round XORs left with its round key and feeds the result through feistelF.
                // The reflected helper then gives the new right half while the old right becomes
                // left.
                for (int round = 0; (round < 16 ? 12 : 28) != 28; round++) {
                    cipher.left ^= roundKeys[round];
                    int mixed = BlockCipher.feistelF(cipher.left);
                    int value;
                    try {
                        Object[] args = new Object[4];
                        args[3] = cipher;
                        args[2] = cipher;
                        args[1] = mixed;
                        args[0] = cipher;
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            int classLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 35;
                            int classOffset = 1009 - View.getDefaultSize(0, 0);
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class type = (Class) ReflectionCache.loadClass(classLength, classOffset,
                                    (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1));
                            byte first = (byte) methodNameBytes.length;
                            byte second = (byte) (first - 4);
                            Object[] nameOut = new Object[1];
                            decodeMethodName(first, second, (byte) second, nameOut);
                            method = type.getMethod((String) nameOut[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    cipher.left = cipher.right;
                    cipher.right = value;
                }
                // Undoes the last round's swap, then XORs right with key 16 and left with key 17,
                // so roundKeys needs at least 18 entries.
                int swap = cipher.left;
                cipher.left = cipher.right;
                cipher.right = swap;
                cipher.right ^= roundKeys[16];
                cipher.left ^= roundKeys[17];
                int leftCopy = cipher.left;
                int rightCopy = cipher.right;
                // >>> extracts the high halves without sign extension, so each char takes exactly
                // 16 bits.
                block[0] = (char) (cipher.left >>> 16);
                block[1] = (char) cipher.left;
                block[2] = (char) (cipher.right >>> 16);
                block[3] = (char) cipher.right;
                BlockCipher.scheduleKeys(roundKeys);
                // The block at int position i fills chars 2i to 2i+3, which fits the array of
                // data.length * 2 chars.
                chars[cipher.index * 2] = block[0];
                chars[cipher.index * 2 + 1] = block[1];
                chars[cipher.index * 2 + 2] = block[2];
                chars[cipher.index * 2 + 3] = block[3];
                try {
                    Object[] args = {cipher, cipher};
                    Object method = ReflectionCache.methodCache.get(-2086988084);
                    if (method == null) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class type = (Class) ReflectionCache.loadClass(36
                                - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1220,
                                (char) (17292 - Color.blue(0)));
                        byte zero = (byte) 0;
                        Object[] nameOut = new Object[1];
                        decodeMethodName((byte) 9, zero, (byte) zero, nameOut);
                        method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-2086988084, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            // outputLength trims the result and has to be no larger than the decoded char count,
            // or the String constructor throws.
            out[0] = new String(chars, 0, outputLength);
        } catch (Throwable undeclared) {
            // Passes any exception out unchecked through rethrow, so this method needs no throws
            // clause.
            throw rethrow(undeclared);
        }
    }

    // Decodes a string two chars at a time with a 16-round TEA-like mix whose helpers are resolved by reflection.
    private static void decodeTeaString(String encoded, int outputLength, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object source;
            if ((encoded != null ? 74 : 90) != 90) {
                int step = decodePredicateB + 101;
                decodePredicateA = step % 128;
                int parity = step % 2;
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] input = (char[]) source;
            // DecodeState holds the index shared with the reflected helper that ends each pair.
            DecodeState state = new DecodeState();
            // Output matches the input length and is written in pairs at index and index + 1, so
            // the input needs an even length.
            char[] output = new char[input.length];
            state.index = 0;
            char[] pair = new char[2];
            while ((state.index < input.length ? 70 : 35) != 35) {
                int step = decodePredicateB + 97;
                decodePredicateA = step % 128;
                if (step % 2 != 0) {
                    pair[0] = input[state.index];
                    pair[1] = input[state.index << 0];
                } else {
                    pair[0] = input[state.index];
                    pair[1] = input[state.index + 1];
                }
                int pairStep = decodePredicateA + 91;
                decodePredicateB = pairStep % 128;
                int pairParity = pairStep % 2;
                // The running sum starts at a fixed value and drops by a fixed amount after both
                // halves of a round, so each round mixes in a different value.
                int sum = 58224;
                int round = 0;
                while (true) {
                    // After sixteen rounds the pair is stored, the reflected helper is called with
                    // the shared state, and break ends the round loop for this pair. Nothing else
                    // here changes state.index.
                    if ((round < 16 ? 1 : 0) != 1) {
                        output[state.index] = pair[0];
                        output[state.index + 1] = pair[1];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(665901706);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getMaximumFlingVelocity()
                                        >> 16) + 35, TextUtils.indexOf("", "") + 1499,
                                        (char) (17037 - TextUtils.getTrimmedLength("")));
                                byte first = (byte) 1;
                                byte second = (byte) (first - 1);
                                Object[] nameOut = new Object[1];
                                decodeMethodName(first, second, (byte) second, nameOut);
                                method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(665901706, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                    int roundStep = decodePredicateA + 61;
                    decodePredicateB = roundStep % 128;
                    int roundParity = roundStep % 2;
                    char high = pair[1];
                    char low = pair[0];
                    // + binds tighter than ^, so this is (low + sum) XOR ((low << 4) + key), where
                    // the key is cut to 16 bits by the char cast.
                    int mixed = low + sum ^ (low << 4) + (char) (int) (keyPartA ^ 0x658bb0bbad39556eL);
                    int shifted = low >>> 5;
                    char keyB = keyPartB;
                    char firstResult;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) keyB;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) high;
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            int classLength = 34 - TextUtils.lastIndexOf("", '0', 0);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class type = (Class) ReflectionCache.loadClass(classLength,
                                    (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1498,
                                    (char) (17038 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)));
                            // methodNameSeed is 178, so first is 178 & 0xf = 2 and second is 0. A
                            // lengthSeed of 0 makes decodeMethodName build a one-byte name.
                            byte first = (byte) (methodNameSeed & 0xf);
                            byte second = (byte) (first - 2);
                            Object[] nameOut = new Object[1];
                            decodeMethodName(first, second, (byte) second, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        // The helper returns a boxed Character, which is unboxed into the new high
                        // half.
                        firstResult = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    // The first half-round replaces pair[1]. The second half-round then uses that
                    // new value to update pair[0].
                    pair[1] = firstResult;
                    char current = pair[0];
                    int mixedSecond = firstResult + sum ^ (firstResult << 4) + (char) (int) (keyPartC ^ 0x658bb0bbad39556eL);
                    int shiftedSecond = firstResult >>> 5;
                    char keyD = CardProvisionViewModel.keyPartD;
                    char secondResult;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) keyD;
                        args[2] = shiftedSecond;
                        args[1] = mixedSecond;
                        args[0] = (int) current;
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class type = (Class) ReflectionCache.loadClass((scrollFriction > 0.0F ? 1
                                    : scrollFriction == 0.0F ? 0 : -1) + 34, Drawable.resolveOpacity(0, 0) + 1499,
                                    (char) (TextUtils.getOffsetAfter("", 0) + 17037));
                            byte first = (byte) (methodNameSeed & 0xf);
                            byte second = (byte) (first - 2);
                            Object[] nameOut = new Object[1];
                            decodeMethodName(first, second, (byte) second, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        secondResult = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    pair[0] = secondResult;
                    sum -= 40503;
                    round++;
                }
            }
            out[0] = new String(output, 0, outputLength);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rebuilds a reflective method name from the method name bytes.
    private static void decodeMethodName(short offsetSeed, short indexSeed, short lengthSeed, Object[] out) {
        int length = lengthSeed * 3 + 1;
        byte[] source = methodNameBytes;
        int index = 4 - indexSeed * 3;
        int value = offsetSeed + 102;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position;
        // A null array only shifts the start value and index. Every byte after the first reads the
        // array, so without one only a one-byte name can be built.
        if (source == null) {
            value += -index;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                // The String constructor with high byte 0 turns each byte into a char from 0 to
                // 255 without using a charset.
                out[0] = new String(bytes, 0);
                return;
            }
            value += -source[index];
            index++;
            position = next;
        }
    }

    /**
     * Sets the key array and all four key parts. The static block calls it before anything can
     * decode.
     */
    static void initKeys() {
        cipherKeys = new int[]{};
        keyPartD = '\uff11';
        keyPartA = '\u8638';
        keyPartB = '\u5533';
        keyPartC = '\ua144';
    }

    /**
     * Sets the name bytes and overwrites methodNameSeed with 178.
     */
    static void initMethodNameBytes() {
        methodNameBytes = new byte[]{};
        methodNameSeed = 178;
    }

    /**
     * The cast to T is erased at runtime, so any Throwable, checked or not, leaves without a
     * throws clause. Callers write throw rethrow(e) so the compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
