/*
 * Shows the screen where the user types a verification code for a card and reports the result to
 * the host activity through OtpVerificationListener. The host must implement that interface by
 * onAttach, and onCreate injects the view model. onViewCreated then reads the argument bundle and
 * calls observeViewModel. That method registers observers and sends the first code request. User
 * taps go to onContinue and onResend, which forward to CardVerifyViewModel. View-model events come
 * back through the observers into handleNavigation, showError and notifyVerified. Bundle keys and
 * some message text are rebuilt at run time by decodeString from static tables and seeds, with
 * help from reflectively resolved methods cached in ReflectionCache. Most methods also update the
 * shared static counters stateT and stateR.
 */
package com.pelvinex.android.vdca.codeVerification.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.cards.NavigationEvent;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.summary.AccountSummary;
import com.pelvinex.android.vdca.app.summary.CardInfo;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.validation.Validator;
import com.pelvinex.android.vdca.app.verify.CardVerifyViewModel;
import com.pelvinex.android.vmcp.views.FloatLabelLayout;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.cbp.external.common.StepUpRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

/**
 * Fragment for verifying card.
 */

public final class VerifyCodeFragment extends BaseFragment {
    /**
     * Byte table read by buildName: each byte after the first is subtracted from a running value
     * to form the next output byte. It is filled by initKeys during class initialisation.
     */
    public static byte[] keyBytes;
    public static int keyOffset;
    /**
     * Seed that decodeString XORs with a long constant and truncates to int, giving the base index
     * into the encoded tables. Because the int is widened before the XOR and cast back afterwards,
     * only the low 32 bits of the constant affect the result.
     */
    private static int seedN;
    /**
     * Seed passed as the second argument of the reflective length lookup in decodeString. The same
     * seed, XOR-ed with the long constant, is also added to a table entry when the length is
     * recomputed.
     */
    private static int seedO;
    /**
     * Seed passed as the third argument of the reflective method that starts the output in
     * decodeString.
     */
    private static int seedP;
    /**
     * Table of 16-bit entries that decodeString reads instead of encodedBytes whenever
     * encodedBytes is null, using the same formula but with short arithmetic.
     */
    private static short[] encodedShorts;
    /**
     * Byte table that decodeString reads from a computed start index toward lower indices, one
     * entry per output character after the first.
     */
    private static byte[] encodedBytes;
    // Counters driving the opaque branches inserted into the control flow.
    private static int stateIndexA;
    private static int stateIndexB;
    /**
     * Every update takes a non-negative sum modulo 128, so stateT and stateR always stay within
     * 0..127. The parity of the sum chooses between branches.
     */
    private static int stateT;
    private static int stateR;
    /**
     * Injected in onCreate, so it is null before then. observeViewModel and the click handlers
     * depend on it being set.
     */
    @Inject CardVerifyViewModel viewModel;
    private TextView messageView;
    private FloatLabelLayout inputLayout;
    /**
     * Input view for the verification code (etVerificationCode). It receives validation errors, is
     * cleared when a new code is sent, and supplies the values used in buildAccountSummary.
     */
    private ValidatableEditText nicknameField;
    private ProgressButton resendButton;
    /**
     * Host activity cast in onAttach. Every verification outcome, whether true or false, is
     * reported through it.
     */
    private OtpVerificationListener listener;
    /**
     * Read from the arguments with default "". It is inserted between the decoded prefix and
     * suffix of the description message.
     */
    private String addressLine1Field;
    /**
     * Read from the arguments with default "". It is sent with every code request and becomes the
     * label of the built AccountSummary.
     */
    private String addressLine2Field;
    /**
     * Chooses in resolveAccountSummary whether onContinue passes a summary. It stays null when the
     * arguments lack the key or there are no arguments.
     */
    private CardInfo cardInfo;
    /**
     * Passed as the first argument of the automatic code request made at the end of
     * observeViewModel. It defaults to false.
     */
    private boolean autoSend;
    /**
     * Read without a default, so it is null when the key is absent. It goes to prepareVerification
     * and into the summary's reference.
     */
    private String cvvField;
    /**
     * Passed to prepareVerification before any observer is registered. It defaults to false.
     */
    private boolean isCardLinked;

    static {
        // initKeys runs first so keyBytes exists before anything can call buildName.
        // initStaticState runs after the counters are reset, so the seeds and encodedBytes are in
        // place before the class can call decodeString.
        initKeys();
        stateIndexA = 0;
        stateIndexB = 1;
        stateT = 0;
        stateR = 1;
        initStaticState();
        // With stateT just set to 0, step is 27 and stateR becomes 27. Since 27 is odd, the
        // conditional picks 81 and the throw below is not reached.
        int step = stateT + 27;
        stateR = step % 128;
        if ((step % 2 == 0 ? 49 : 81) == 49) {
            throw null;
        }
    }

    /**
     * Attaching the bundle here, before the fragment is added, is what lets onViewCreated read the
     * address, card, flag and CVV values from getArguments.
     */
    public static VerifyCodeFragment newInstance(Bundle args) {
        VerifyCodeFragment fragment = new VerifyCodeFragment();
        fragment.setArguments(args);
        int step = stateT + 33;
        stateR = step % 128;
        int parity = step % 2;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        int step = stateT + 95;
        stateR = step % 128;
        int parity = step % 2;
        // super.onAttach runs before the cast so the base fragment is attached even if the cast
        // below fails.
        super.onAttach(context);
        try {
            // The host Context itself must implement OtpVerificationListener. A plain Context
            // wrapper that does not implement it fails here.
            this.listener = (OtpVerificationListener) context;
        } catch (ClassCastException e) {
            // Converts the failure into a new ClassCastException whose message names the context
            // and the required interface. Attaching therefore stops instead of leaving listener
            // null.
            String contextName = context.toString();
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            Object[] decoded = new Object[1];
            decodeString(15 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                    (short) (Drawable.resolveOpacity(0, 0) + 64),
                    (byte) Color.red(0),
                    632772859 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                    -1112156479 + ExpandableListView.getPackedPositionChild(0L),
                    decoded);
            // The decoded middle text is interned, so repeated failures reuse one String instance
            // for it.
            String message = contextName + ((String) decoded[0]).intern() + OtpVerificationListener.class.getSimpleName();
            throw new ClassCastException(message);
        }
        int exitStep = stateR + 95;
        stateT = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int step = stateR + 41;
        stateT = step % 128;
        if ((step % 2 != 0 ? 33 : 10) != 33) {
            // Injection must follow super.onCreate and must finish before onViewCreated, because
            // observeViewModel dereferences viewModel. Both branches perform these two calls in
            // the same order.
            super.onCreate(savedInstanceState);
            getComponent2(ExtendedActivityComponent.class).inject(this);
        } else {
            super.onCreate(savedInstanceState);
            getComponent2(ExtendedActivityComponent.class).inject(this);
            int trap = 69 / 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int step = stateR + 21;
        stateT = step % 128;
        int parity = step % 2;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_verify_code, container, false);
        int exitStep = stateT + 111;
        stateR = exitStep % 128;
        int exitParity = exitStep % 2;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int step = stateT + 13;
        stateR = step % 128;
        int parity = step % 2;
        super.onViewCreated(view, savedInstanceState);
        // Registers the Continue button with BaseFragment. Its loading state is later driven
        // through setActionButtonLoading with the primary flag.
        setPrimaryActionButton((ProgressButton) view.findViewById(R.id.btPrimaryAction));
        this.resendButton = (ProgressButton) view.findViewById(R.id.tvSendAnotherOtp);
        this.inputLayout = (FloatLabelLayout) view.findViewById(R.id.verificationCodeInputLayout);
        this.nicknameField = (ValidatableEditText) view.findViewById(R.id.etVerificationCode);
        this.messageView = (TextView) view.findViewById(R.id.tvEnterVerificationCodeMessage);
        // Pressing Continue runs onContinue, which hides the keyboard and starts verification with
        // the current card state.
        getPrimaryActionButton().setOnClickListener(v -> {
            int clickStep = stateR + 7;
            stateT = clickStep % 128;
            int branch = clickStep % 2 != 0 ? 96 : 61;
            onContinue();
            if (branch != 61) {
                int trap = 73 / 0;
            }
            int exitStep = stateT + 119;
            stateR = exitStep % 128;
            if ((exitStep % 2 == 0 ? 17 : 94) != 17) {
                return;
            }
            int trap = 51 / 0;
        });
        // Pressing the resend button runs onResend, which asks for a new code with both flags
        // true.
        this.resendButton.setOnClickListener(v -> {
            int clickStep = stateT + 113;
            stateR = clickStep % 128;
            int clickParity = clickStep % 2;
            onResend();
            int exitStep = stateT + 9;
            stateR = exitStep % 128;
            if ((exitStep % 2 == 0 ? 0 : 1) != 1) {
                int trap = 39 / 0;
            }
        });
        // All six fields are read only when arguments exist. Otherwise they keep their defaults:
        // null strings, null cardInfo and false flags. observeViewModel still runs below in either
        // case.
        if ((getArguments() != null ? 0 : 1) == 0) {
            int argsStep = stateT + 19;
            stateR = argsStep % 128;
            int argsParity = argsStep % 2;
            Bundle arguments = getArguments();
            float scrollFriction = ViewConfiguration.getScrollFriction();
            float maxVolume = AudioTrack.getMaxVolume();
            Object[] decoded = new Object[1];
            decodeString(12 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                    (short) (TextUtils.getOffsetBefore("", 0) + 14),
                    (byte) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                    632772937 - TextUtils.lastIndexOf("", '0', 0, 0),
                    (ViewConfiguration.getScrollBarSize() >> 8) - 1112156465,
                    decoded);
            // Each key comes from decodeString and is interned before lookup. The empty-string
            // default keeps the message text from showing null when the key is missing.
            this.addressLine1Field = arguments.getString(((String) decoded[0]).intern(), "");
            arguments = getArguments();
            decoded = new Object[1];
            decodeString(9 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                    (short) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 83),
                    (byte) (ViewConfiguration.getWindowTouchSlop() >> 8),
                    632772938 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                    TextUtils.lastIndexOf("", '0', 0, 0) - 1112156453,
                    decoded);
            // An empty default here means the code request and summary label receive "" rather
            // than null.
            this.addressLine2Field = arguments.getString(((String) decoded[0]).intern(), "");
            arguments = getArguments();
            decoded = new Object[1];
            decodeString(Color.alpha(0) + 7,
                    (short) (MotionEvent.axisFromString("") - 104),
                    (byte) (ExpandableListView.getPackedPositionChild(0L) + 1),
                    (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 632772941,
                    -1112156445 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                    decoded);
            // A missing key yields false, so no automatic first request flag is set.
            this.autoSend = arguments.getBoolean(((String) decoded[0]).intern(), false);
            arguments = getArguments();
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            decoded = new Object[1];
            decodeString(6 - KeyEvent.normalizeMetaState(0),
                    (short) (TextUtils.indexOf("", "") + 15),
                    (byte) View.MeasureSpec.getMode(0),
                    (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 632772939,
                    -1112156438 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                    decoded);
            // getString without a default returns null when the key is absent. That null then
            // reaches prepareVerification and the summary.
            this.cvvField = arguments.getString(((String) decoded[0]).intern());
            arguments = getArguments();
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            float minVolume = AudioTrack.getMinVolume();
            double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            decoded = new Object[1];
            decodeString((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 29,
                    (short) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 75),
                    (byte) (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1),
                    632772936 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                    -1112156432 - TextUtils.indexOf("", ""),
                    decoded);
            // Bundle.get returns an untyped value. A value of another type fails this cast with
            // ClassCastException, and an absent key leaves cardInfo null.
            this.cardInfo = (CardInfo) arguments.get(((String) decoded[0]).intern());
            arguments = getArguments();
            decoded = new Object[1];
            decodeString(22 - (android.os.Process.myPid() >> 22),
                    (short) (View.combineMeasuredStates(0, 0) - 74),
                    (byte) (ViewConfiguration.getLongPressTimeout() >> 16),
                    632772931 - (ViewConfiguration.getPressedStateDuration() >> 16),
                    View.resolveSize(0, 0) - 1112156402,
                    decoded);
            // Read last, so the full set of values is available when observeViewModel calls
            // prepareVerification.
            this.isCardLinked = arguments.getBoolean(((String) decoded[0]).intern(), false);
            int argsExitStep = stateT + 121;
            stateR = argsExitStep % 128;
            int argsExitParity = argsExitStep % 2;
        }
        // Must run after the fields above are filled, because it hands isCardLinked, cvvField,
        // autoSend and addressLine2Field to the view model.
        observeViewModel();
        // The resource is a format string with one placeholder. The placeholder gets a decoded
        // prefix, the address text and a decoded suffix joined into one string.
        String description = getString(R.string.verify_card_description);
        Object[] formatArgs = new Object[1];
        Object[] prefix = new Object[1];
        decodeString(1 - ExpandableListView.getPackedPositionChild(0L),
                (short) (Gravity.getAbsoluteGravity(0, 0) - 81),
                (byte) View.MeasureSpec.makeMeasureSpec(0, 0),
                632772886 - (android.os.Process.myTid() >> 22),
                -1112156380 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                prefix);
        String prefixText = ((String) prefix[0]).intern();
        String displayedValue = this.addressLine1Field;
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        double suffixDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        Object[] suffix = new Object[1];
        decodeString(3 - (ViewConfiguration.getTouchSlop() >> 8),
                (short) (10 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                (byte) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                632772886 - (suffixDegrees > 0.0 ? 1 : suffixDegrees == 0.0 ? 0 : -1),
                Color.argb(0, 0, 0, 0) - 1112156378,
                suffix);
        formatArgs[0] = prefixText + displayedValue + ((String) suffix[0]).intern();
        String formatted = String.format(description, formatArgs);
        // Html.fromHtml interprets any markup in the formatted text, so the message can carry
        // styling instead of plain characters.
        this.messageView.setText(Html.fromHtml(formatted));
    }

    private void observeViewModel() {
        int step = stateR + 59;
        stateT = step % 128;
        int parity = step % 2;
        // Sets up the view model with the link flag and CVV before any observer is attached.
        // Observers therefore see state that reflects these values.
        this.viewModel.prepareVerification(this.isCardLinked, this.cvvField);
        // Every observer uses the view lifecycle owner, so it is removed when the view is
        // destroyed and re-registered by the next onViewCreated without duplicates.
        // getViewLifecycleOwner is only valid once the view exists.
        this.viewModel.getUiState().observe(getViewLifecycleOwner(), this::handleNavigation);
        // Loading changes for the primary action mark the primary button as loading or idle.
        this.viewModel.observePrimaryButtonLoadingState().observe(getViewLifecycleOwner(), isLoading -> {
            int loadStep = stateT + 77;
            stateR = loadStep % 128;
            if (loadStep % 2 == 0) {}
            setButtonsLoading(isLoading, true);
            int exitStep = stateT + 29;
            stateR = exitStep % 128;
            int exitParity = exitStep % 2;
        });
        this.viewModel.observeSecondaryButtonLoadingState().observe(getViewLifecycleOwner(), isLoading -> {
            int loadStep = stateT + 9;
            stateR = loadStep % 128;
            // The primary flag depends on counter parity: loadStep even yields 18, which differs
            // from 60, so the flag is true. For example, stateT 4 gives 13, which is odd, so the
            // flag is false.
            setButtonsLoading(isLoading, (loadStep % 2 == 0 ? 18 : 60) != 60);
            int exitStep = stateR + 65;
            stateT = exitStep % 128;
            int exitParity = exitStep % 2;
        });
        // Validation results go to showError; a null result clears the field error.
        this.viewModel.getSelectedResult().observe(getViewLifecycleOwner(), this::showError);
        // Step-up requests are forwarded to handleStepUpRequests, which reports only the first map
        // entry to the host.
        this.viewModel.getStepUpRequests().observe(getViewLifecycleOwner(), requests -> {
            int requestStep = stateR + 83;
            stateT = requestStep % 128;
            int requestParity = requestStep % 2;
            handleStepUpRequests(requests);
            int exitStep = stateR + 1;
            stateT = exitStep % 128;
            if ((exitStep % 2 != 0 ? 0 : 1) != 1) {
                ((Object) null).hashCode();
                throw null;
            }
        });
        // A title emission is reported to the host as a verification outcome with that title as
        // the issuer identifier and no step-up list.
        this.viewModel.getTitle().observe(getViewLifecycleOwner(), title -> {
            int titleStep = stateR + 53;
            stateT = titleStep % 128;
            int branch = titleStep % 2 != 0 ? 65 : 89;
            int zero = 0;
            notifyVerified(title);
            if (branch == 65) {
                int trap = 92 / 0;
            }
            int exitStep = stateT + 67;
            stateR = exitStep % 128;
            if ((exitStep % 2 != 0 ? 1 : zero) != 1) {
                throw null;
            }
        });
        // Alias for this, captured by the message observers below.
        VerifyCodeFragment fragment = this;
        // Error text, success text and dialog errors are passed to the BaseFragment display
        // helpers showError2, showSuccess and showInfo.
        this.viewModel.observeGsmError().observe(getViewLifecycleOwner(), errorMessage -> {
            int errorStep = stateT + 111;
            stateR = errorStep % 128;
            int errorParity = errorStep % 2;
            fragment.showError2(errorMessage);
            int exitStep = stateT + 71;
            stateR = exitStep % 128;
            if ((exitStep % 2 == 0 ? 1 : 0) != 0) {
                ((Object) null).hashCode();
                throw null;
            }
        });
        this.viewModel.observeGsmSuccess().observe(getViewLifecycleOwner(), message -> {
            int successStep = stateR + 121;
            stateT = successStep % 128;
            int successParity = successStep % 2;
            fragment.showSuccess(message);
            int exitStep = stateT + 7;
            stateR = exitStep % 128;
            int exitParity = exitStep % 2;
        });
        this.viewModel.observeDialogError().observe(getViewLifecycleOwner(), error -> {
            int dialogStep = stateT + 107;
            stateR = dialogStep % 128;
            int branch = dialogStep % 2 == 0 ? 1 : 0;
            fragment.showInfo(error);
            if (branch != 0) {
                throw null;
            }
        });
        // Sends the first code request as soon as observers are in place, with autoSend as the
        // first flag. The false second flag marks it as not a resend.
        sendOtvc(this.autoSend, false);
        int exitStep = stateR + 95;
        stateT = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * isLoading is unboxed, so a null emission throws NullPointerException here.
     */
    private void setButtonsLoading(Boolean isLoading, boolean isPrimary) {
        int step = stateR + 35;
        stateT = step % 128;
        int parity = step % 2;
        // Arguments are passed in the order primary flag, then loading state.
        setActionButtonLoading(isPrimary, isLoading.booleanValue());
        int exitStep = stateT + 85;
        stateR = exitStep % 128;
        if ((exitStep % 2 == 0 ? 36 : 96) != 96) {
            throw null;
        }
    }

    /**
     * A null error means the input is valid, so the field's error is cleared and focus is left
     * unchanged.
     */
    private void showError(Validator error) {
        int step = stateR + 35;
        stateT = step % 128;
        if ((step % 2 != 0 ? 86 : 29) != 29) {
            int trap = 35 / 0;
            if ((error == null ? 1 : 0) == 1) {
                this.nicknameField.clearError();
                return;
            }
        } else if (error == null) {
            this.nicknameField.clearError();
            return;
        }
        // A non-null error is shown on the code field with the invalid-code error id. Focus is
        // then requested with a delay so the user lands on the field.
        this.nicknameField.setErrorOnTextField(error, R.id.id_invalid_verification_code_error);
        requestFocusDelayed(this.nicknameField);
        int exitStep = stateT + 37;
        stateR = exitStep % 128;
        if (exitStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    private void sendOtvc(boolean newNotificationPreference, boolean isResendingCode) {
        // The analytics event uses the RESEND_CODE action for every call, including the automatic
        // first request from observeViewModel.
        CardDetails2 eventData = new CardDetails2.Builder().action(ActionType.RESEND_CODE).screen(ScreenName.VERIFY_CARD).build();
        SessionManager.dispatchEvent(new ButtonTapEvent(eventData));
        // The second argument is always addressLine2Field. The two flags pass through in order:
        // notification preference, then whether this is a resend.
        this.viewModel.requestOtvc(newNotificationPreference, this.addressLine2Field, isResendingCode);
        int step = stateR + 7;
        stateT = step % 128;
        int parity = step % 2;
    }

    /**
     * A null event throws NullPointerException at the switch. Events other than the two listed
     * cases are ignored.
     */
    private void handleNavigation(NavigationEvent navigationEvent) {
        int step = stateT + 13;
        stateR = step % 128;
        int parity = step % 2;
        switch (navigationEvent) {
            case VERIFY_OTVC_SUCCESS:
                {
                    // Successful code verification reports true with null issuer and null step-up
                    // list, then returns without touching the field.
                    this.listener.onOTPVerified(true, null, null);
                    int exitStep = stateT + 45;
                    stateR = exitStep % 128;
                    int exitParity = exitStep % 2;
                    return;
                }
            case SEND_OTVC_SUCCESS:
                {
                    // After a new code is sent, the old error and text are cleared and focus moves
                    // back so the user can type the fresh code.
                    this.nicknameField.clearError();
                    this.nicknameField.setText("");
                    this.nicknameField.requestFocus();
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Logs the CONTINUE tap and hides the keyboard before verification, so any error shown next is
     * not covered by the keyboard.
     */
    public void onContinue() {
        CardDetails2 eventData = new CardDetails2.Builder().action(ActionType.CONTINUE).screen(ScreenName.VERIFY_CARD).build();
        SessionManager.dispatchEvent(new ButtonTapEvent(eventData));
        ViewUtils.toggleKeyboard(this.nicknameField, false);
        // The summary is null unless cardInfo is CARD_LINKED_WITH_MOBILE_VERIFICATION, so
        // startVerification must accept a null summary.
        this.viewModel.startVerification(resolveAccountSummary(this.cardInfo));
        int step = stateT + 101;
        stateR = step % 128;
        if ((step % 2 == 0 ? 61 : 51) != 51) {
            int trap = 11 / 0;
        }
    }

    private AccountSummary resolveAccountSummary(CardInfo cardInfo) {
        int step = stateT + 87;
        stateR = step % 128;
        int parity = step % 2;
        // A null cardInfo throws NullPointerException at the switch. Every other enum value falls
        // to the default case.
        switch (cardInfo) {
            case CARD_LINKED_WITH_MOBILE_VERIFICATION:
                {
                    AccountSummary accountSummary = buildAccountSummary();
                    int exitStep = stateR + 57;
                    stateT = exitStep % 128;
                    int exitParity = exitStep % 2;
                    return accountSummary;
                }
            default:
                return null;
        }
    }

    /**
     * Builds a fresh summary from the current field values each time, so later edits are not lost
     * between attempts.
     */
    private AccountSummary buildAccountSummary() {
        AccountSummary accountSummary = new AccountSummary();
        accountSummary.setCode(this.nicknameField.getText().toString());
        accountSummary.setCode(this.nicknameField.getCodeValue());
        accountSummary.setReference(this.nicknameField.getReferenceValue());
        accountSummary.setReference(this.cvvField);
        // addressLine2Field becomes the label, and the summary is always marked enabled.
        accountSummary.setLabel(this.addressLine2Field);
        accountSummary.setEnabled(true);
        int step = stateT + 47;
        stateR = step % 128;
        int parity = step % 2;
        return accountSummary;
    }

    public void onResend() {
        int step = stateT + 41;
        stateR = step % 128;
        int parity = step % 2;
        // A resend passes true for both the notification preference and the resend flag.
        sendOtvc(true, true);
        int exitStep = stateR + 107;
        stateT = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * Only the first entry in the map's iteration order is forwarded; further entries are ignored.
     * An empty map throws NoSuchElementException from next().
     */
    private void handleStepUpRequests(Map<String, ArrayList<StepUpRequest>> stepUpRequests) {
        int step = stateT + 105;
        stateR = step % 128;
        if ((step % 2 == 0 ? 16 : 59) != 59) {
            Map.Entry<String, ArrayList<StepUpRequest>> entry = stepUpRequests.entrySet().iterator().next();
            notifyVerified(entry.getKey(), entry.getValue());
            ((Object) null).hashCode();
            throw null;
        }
        // The entry key becomes the issuer identifier, and its list is passed as the step-up
        // requests.
        Map.Entry<String, ArrayList<StepUpRequest>> entry = stepUpRequests.entrySet().iterator().next();
        notifyVerified(entry.getKey(), entry.getValue());
    }

    private void notifyVerified(String issuerIdentifier) {
        int step = stateR + 75;
        stateT = step % 128;
        int parity = step % 2;
        // Delegates to the two-argument overload with a null list, so hosts must accept a missing
        // step-up list.
        notifyVerified(issuerIdentifier, null);
        int exitStep = stateT + 91;
        stateR = exitStep % 128;
        if ((exitStep % 2 == 0 ? 96 : 46) == 96) {
            throw null;
        }
    }

    private void notifyVerified(String issuerIdentifier, ArrayList<StepUpRequest> stepUpRequests) {
        int step = stateR + 37;
        stateT = step % 128;
        OtpVerificationListener otpVerificationListener;
        boolean verified;
        // The flag depends on the parity of stateR + 37. An even sum picks 30 and reports true,
        // and an odd sum reports false. For example, stateR 1 gives 38, so true is sent.
        if ((step % 2 != 0 ? 40 : 30) != 30) {
            otpVerificationListener = this.listener;
            verified = false;
        } else {
            otpVerificationListener = this.listener;
            verified = true;
        }
        // Every path through this overload ends in exactly one listener call.
        otpVerificationListener.onOTPVerified(verified, issuerIdentifier, stepUpRequests);
    }

    /**
     * Decodes an obfuscated string constant and stores it in {@code out[0]}.
     */
    private static void decodeString(int length, short shift, byte mask, int key, int offset, Object[] out) {
        // The whole body is wrapped so checked exceptions thrown by the reflective calls escape
        // through rethrowUnchecked without a throws clause.
        try {
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            // The first reflective call takes the requested length and seedO. A result of -1
            // switches to the branch that recomputes the length from a table entry.
            int lengthSeed = VerifyCodeFragment.seedO;
            int decodedLength;
            int lengthMarker;
            try {
                Object[] args = new Object[2];
                args[1] = lengthSeed;
                args[0] = length;
                // Resolved methods are cached under fixed integer keys in
                // ReflectionCache.methodCache, so class resolution and getMethod run only on the
                // first call.
                Object method = ReflectionCache.methodCache.get(-1761808452);
                if (method == null) {
                    method = ((Class) ReflectionCache.resolveClass(ExpandableListView.getPackedPositionGroup(0L) + 35,
                            android.os.Process.getGidForName("") + 1714,
                            (char) (ImageFormat.getBitsPerPixel(0) + 12250))).getMethod("", int.class, int.class);
                    ReflectionCache.methodCache.put(-1761808452, method);
                }
                decodedLength = (Integer) ((Method) method).invoke(null, args);
                lengthMarker = decodedLength == -1 ? 3 : 62;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int hasMarker;
            // hasMarker records the -1 result. It later adds one to the start index and selects
            // the table-based length computation.
            if (lengthMarker != 62) {
                int markerStep = stateIndexB + 95;
                stateIndexA = markerStep % 128;
                int markerParity = markerStep % 2;
                hasMarker = 1;
            } else {
                hasMarker = 0;
            }
            if ((hasMarker != 0 ? 1 : 0) == 1) {
                int markerStep = stateIndexB + 31;
                stateIndexA = markerStep % 128;
                if (markerStep % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                // When encodedBytes exists, each byte is passed through a reflectively resolved
                // single-argument method and the results are collected into a new array.
                byte[] source = VerifyCodeFragment.encodedBytes;
                if (source != null) {
                    int sourceLength = source.length;
                    byte[] converted = new byte[sourceLength];
                    int index = 0;
                    while (index < sourceLength) {
                        int loopStep = stateIndexA + 33;
                        stateIndexB = loopStep % 128;
                        if (loopStep % 2 == 0) {
                            byte current = source[index];
                            byte byteValue;
                            try {
                                Object[] args = {(int) current};
                                Object method = ReflectionCache.methodCache.get(-682599614);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.resolveClass(34
                                            - TextUtils.lastIndexOf("", '0'),
                                            173 - (ViewConfiguration.getTouchSlop() >> 8),
                                            (char) TextUtils.getOffsetAfter("", 0));
                                    byte first = (byte) 0;
                                    byte second = (byte) (first + 1);
                                    Object[] name = new Object[1];
                                    buildName(first, second, (byte) (second - 1), name);
                                    method = owner.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(-682599614, method);
                                }
                                byteValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            converted[index] = byteValue;
                            index--;
                            continue;
                        }
                        byte current = source[index];
                        byte byteValue;
                        try {
                            Object[] args = {(int) current};
                            Object method = ReflectionCache.methodCache.get(-682599614);
                            if (method == null) {
                                double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class owner = (Class) ReflectionCache.resolveClass((ViewConfiguration.getTouchSlop() >> 8) + 35,
                                        TextUtils.lastIndexOf("", '0', 0, 0) + 174,
                                        (char) (quartSecDegrees > 0.0 ? 1
                                        : quartSecDegrees == 0.0 ? 0 : -1));
                                byte first = (byte) 0;
                                byte second = (byte) (first + 1);
                                Object[] name = new Object[1];
                                buildName(first, second, (byte) (second - 1), name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-682599614, method);
                            }
                            byteValue = (Byte) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        converted[index] = byteValue;
                        index++;
                    }
                    source = converted;
                }
                // The length is recomputed from one table entry at a reflectively computed index.
                // The entry and seedO are each XOR-ed with the long constant, then added, and the
                // sum is truncated to a byte.
                if (source != null) {
                    byte[] table = VerifyCodeFragment.encodedBytes;
                    int indexSeed = VerifyCodeFragment.seedN;
                    int tableIndex;
                    try {
                        Object[] args = new Object[2];
                        args[1] = indexSeed;
                        args[0] = offset;
                        Object method = ReflectionCache.methodCache.get(-1761808452);
                        if (method == null) {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            method = ((Class) ReflectionCache.resolveClass(TextUtils.indexOf("", "", 0) + 35,
                                    View.MeasureSpec.getMode(0) + 1713,
                                    (char) (12250 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1761808452, method);
                        }
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The byte cast means the recomputed length lies in -128..127. Non-positive
                    // results skip all output below.
                    decodedLength = (byte) ((byte) (int) (table[tableIndex] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (VerifyCodeFragment.seedO ^ 0xb6f9e624c8e3af4aL));
                } else {
                    decodedLength = (short) ((short) (int) (encodedShorts[offset + (int) (VerifyCodeFragment.seedN ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (VerifyCodeFragment.seedO ^ 0xb6f9e624c8e3af4aL));
                }
            }
            // When the length is not positive, nothing is appended and out receives whatever the
            // builder holds.
            if (decodedLength > 0) {
                int outputStep = stateIndexA + 117;
                stateIndexB = outputStep % 128;
                int outputParity = outputStep % 2;
                // The start index is offset plus length minus two, plus the decoded seedN base and
                // one more when hasMarker is set. Entries are then read downward from there.
                state.index = offset + decodedLength - 2 + (int) (VerifyCodeFragment.seedN ^ 0xb6f9e624c8e3af4aL) + (hasMarker != 0 ? 1 : 0);
                int builderSeed = VerifyCodeFragment.seedP;
                Object result;
                try {
                    Object[] args = new Object[4];
                    args[3] = builder;
                    args[2] = builderSeed;
                    args[1] = key;
                    args[0] = state;
                    // The four-argument method receives the state, key, seedP and builder. It
                    // returns the builder, to which state.current is appended as the first
                    // character.
                    Object method = ReflectionCache.methodCache.get(-2088176149);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class owner = (Class) ReflectionCache.resolveClass((android.os.Process.myTid() >> 22) + 35,
                                1114 - Color.blue(0),
                                (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        buildName(first, second, (byte) second, name);
                        method = owner.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
                        ReflectionCache.methodCache.put(-2088176149, method);
                    }
                    result = ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                ((StringBuilder) result).append(state.current);
                // Each later character is computed from the previous one, so previous must hold
                // the first character before the loop starts.
                state.previous = state.current;
                byte[] source = VerifyCodeFragment.encodedBytes;
                if ((source != null ? 1 : 0) != 0) {
                    int sourceLength = source.length;
                    byte[] converted = new byte[sourceLength];
                    int index = 0;
                    while (index < sourceLength) {
                        converted[index] = (byte) (int) (source[index] ^ 0xb6f9e624c8e3af4aL);
                        index++;
                        int loopStep = stateIndexB + 21;
                        stateIndexA = loopStep % 128;
                        int loopParity = loopStep % 2;
                    }
                    source = converted;
                }
                // Only whether encodedBytes exists matters here: it decides whether the loop reads
                // bytes or shorts.
                int useBytes = source != null ? 1 : 0;
                state.count = 1;
                // count starts at 1 because the first character is already appended, so the loop
                // adds length minus one more characters.
                while ((state.count < decodedLength ? 26 : 81) == 26) {
                    if (useBytes != 0) {
                        byte encoded = (byte) (int) (VerifyCodeFragment.encodedBytes[state.index--] ^ 0xb6f9e624c8e3af4aL);
                        // Each character is the previous one plus ((entry + shift) ^ mask). For
                        // example, previous 100 with an adjusted entry of 5 and shift and mask 0
                        // gives 105.
                        state.current = (char) (state.previous + ((byte) (encoded + shift) ^ mask));
                    } else {
                        short encoded = (short) (int) (encodedShorts[state.index--] ^ 0xb6f9e624c8e3af4aL);
                        state.current = (char) (state.previous + ((short) (encoded + shift) ^ mask));
                    }
                    builder.append(state.current);
                    state.previous = state.current;
                    state.count++;
                }
            }
            // The result is returned through out[0] because the method itself returns nothing.
            out[0] = builder.toString();
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Builds a reflective method name from {@link #keyBytes} and stores it in {@code out[0]}.
     */
    private static void buildName(int length, byte start, short offset, Object[] out) {
        // The position starts at 3 - 2 * offset and is incremented before each key read, so the
        // first key byte used is at 4 - 2 * offset.
        int position = 3 - offset * 2;
        int value = 109 - start;
        // The output always has an odd number of bytes, 2 * length + 1. For example, length 2
        // gives 5 bytes.
        int size = length * 2 + 1;
        byte[] key = keyBytes;
        byte[] result = new byte[size];
        int index;
        // With a null key the first value becomes size minus value. Only a size of 1 completes
        // without reading the key.
        if (key == null) {
            index = 0;
            value = size + -value;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            // The current running value is stored before the end check, so the last slot is filled
            // before returning.
            result[index] = (byte) value;
            position++;
            if (next == size) {
                // The hibyte constructor sets each char's high byte to 0, so each output byte maps
                // to one char in 0..255.
                out[0] = new String(result, 0);
                return;
            }
            // Each key byte is subtracted from the running value to give the next output byte.
            byte current = key[position];
            index = next;
            value += -current;
        }
    }

    /**
     * Called once from the static initialiser after the counters are reset, so decodeString sees
     * these seeds on every call.
     */
    static void initStaticState() {
        seedO = -924602549;
        seedN = -1968601590;
        seedP = 313198700;
        encodedBytes = new byte[]{};
    }

    /**
     * Called first in the static initialiser, before any other static state is set.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 221;
    }

    /**
     * The type parameter is erased, so the cast is unchecked and lets any Throwable, including
     * checked ones, propagate. The RuntimeException return type lets callers write throw
     * rethrowUnchecked(e) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Implemented by the host activity, which onAttach enforces. verified is true for successful
     * code verification; issuer identifier and step-up list are null on that path, and the list is
     * null for title-based notifications.
     */
    public interface OtpVerificationListener {
        void onOTPVerified(boolean verified, String issuerIdentifier, ArrayList<StepUpRequest> stepUpRequests);
    }
}
