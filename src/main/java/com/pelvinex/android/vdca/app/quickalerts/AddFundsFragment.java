/*
 * Runs an add-funds screen. The fragment reads an account id and a currency code from its
 * arguments, then fetches the funding options for that account. It shows the allowed amount range
 * and lets the user pick a funding account from a dialog. Picking an account either requests a
 * transfer quote or shows that account's own fee, and then turns the account row into a
 * security-code entry; submitting the code builds a LoadTransferFundsRequest and sends it through
 * submitLoadRequest. Results arrive in anonymous callbacks that check isViewAttached before
 * touching views. Literal keys and log messages are produced at run time by static decoders that
 * find their helper methods by reflection and cache them in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.cardbalance.AccountBalance;
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance;
import com.pelvinex.android.common.rest.model.loadtransferfunds.Amount;
import com.pelvinex.android.common.rest.model.loadtransferfunds.LoadTransferFundsRequest;
import com.pelvinex.android.common.rest.model.loadtransferfunds.LoadTransferFundsResponse;
import com.pelvinex.android.common.rest.model.loadtransferfunds.TransferFundsResponse;
import com.pelvinex.android.vdca.app.address.CardArtBindings;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cipher.LongKeyCipherState;
import com.pelvinex.android.vdca.app.cipher.PairCipherState;
import com.pelvinex.android.vdca.app.cipher.ShiftCipherState;
import com.pelvinex.android.vdca.app.cipher.StreamCipherState;
import com.pelvinex.android.vdca.app.jose.CryptoRegistry;
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry;
import com.pelvinex.android.vdca.app.activityerror.ActivityErrorMapper;
import com.pelvinex.android.vdca.app.errors2.ErrorCode;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.errors2.RemoteErrorHelper;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import androidx.core.content.ContextCompat;
import com.pelvinex.android.vdca.app.model.ErrorResponse;
import com.pelvinex.android.vdca.app.network2.GsonUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.unloadfunds.ItemResultCallback;
import com.pelvinex.android.vdca.app.unloadfunds.ResultCallback2;
import com.pelvinex.android.vdca.app.unloadfunds.UnloadStatusListener;
import com.pelvinex.android.vdca.app.url.AlertCategory;
import com.pelvinex.android.vdca.app.url.UrlBuilder;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.android.vmcp.views.FloatLabelLayout;
import com.pelvinex.android.vmcp.views.RoundedCardArtView;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses inherited views and helpers (amountEditText, amountRangeView, accountDetailsLayout,
 * fetchFundingOptions, requestTransferQuote, submitLoadRequest). It keeps its own screen state in
 * selectedAccount, transferQuote and fundingOptions, which must be filled in that order before a
 * transfer request can be built.
 */
public class AddFundsFragment extends AddFundsBaseFragment {
    // Byte table and seed used to build reflected method names
    public static byte[] nameBytes = null;
    /**
     * Masked with small constants (for example nameSeed & 1) to form the start argument passed to
     * decodeName.
     */
    public static int nameSeed;
    // Key parts mixed into every decoded string
    private static char cipherChar;
    private static int cipherInt;
    private static long cipherLong;
    // Counters driving the decoders' branch parity
    private static int decodeCounterA;
    private static int decodeCounterB;
    // Counters driving the branch parity of the fragment's own methods
    private static int flowCounterA;
    private static int flowCounterB;
    /**
     * Tag passed to DebugLog by all the callbacks; assigned once in the static block.
     */
    static final String logTag;

    static {
        nameSeed = 0;
        // Fills nameBytes and nameSeed, which all later method-name lookups depend on.
        initNameTable();
        decodeCounterA = 0;
        decodeCounterB = 1;
        flowCounterA = 0;
        flowCounterB = 1;
        // Sets cipherChar, cipherInt and cipherLong before any decodeString call can run.
        initCipherKeys();
        logTag = "";
        int flowStep = flowCounterA + 79;
        flowCounterB = flowStep % 128;
        if ((flowStep % 2 == 0 ? 59 : 57) == 59) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Builds the fragment with two string arguments stored under run-time decoded keys. onCreate
     * decodes the same keys from seed and offset expressions that evaluate to the same values, so
     * it reads back what is stored here.
     */
    public static AddFundsFragment newInstance(String accountId, String cardRepositoryJson) {
        AddFundsFragment fragment = new AddFundsFragment();
        Bundle args = new Bundle();
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        // complexToFraction(0, 0, 0) is 0.0, so this sign expression yields a seed of 0. That
        // equals onCreate's lastIndexOf("", '0') + 1, which is -1 + 1.
        char accountKeySeed = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        int accountKeyOffset = TextUtils.indexOf("", "", 0, 0);
        Object[] accountKey = new Object[1];
        decodeString("", accountKeySeed, accountKeyOffset, "", "", accountKey);
        args.putString(((String) accountKey[0]).intern(), accountId);
        // getScrollDefaultDelay() >> 16 is 0 for any delay below 65536 ms, so the seed is 14802.
        // onCreate gets 14802 from -1 + 14803.
        char repositoryKeySeed = (char) (14802 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
        // getKeyRepeatTimeout() >> 16 is likewise 0, giving 429737248. onCreate reaches the same
        // offset as 429737249 plus getBitsPerPixel(0), which is -1 for the unknown image format 0.
        int repositoryKeyOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 429737248;
        Object[] repositoryKey = new Object[1];
        decodeString("", repositoryKeySeed, repositoryKeyOffset, "", "", repositoryKey);
        args.putString(((String) repositoryKey[0]).intern(), cardRepositoryJson);
        // The arguments must be set before the fragment is attached; onCreate reads them through
        // getArguments().
        fragment.setArguments(args);
        int exitStep = flowCounterA + 55;
        flowCounterB = exitStep % 128;
        if ((exitStep % 2 == 0 ? 15 : 86) == 15) {
            throw null;
        }
        return fragment;
    }

    /**
     * Reads the two arguments back and hands the second one to setCurrencyCode.
     * buildTransferRequest later uses that value as the request's currency code.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int entryStep = flowCounterB + 121;
        flowCounterA = entryStep % 128;
        int entryParity = entryStep % 2;
        super.onCreate(savedInstanceState);
        // Without arguments, accountId and cardRepository are left as they were and
        // setCurrencyCode is not called.
        if (getArguments() != null) {
            int argsStep = flowCounterA + 113;
            flowCounterB = argsStep % 128;
            int argsParity = argsStep % 2;
            Bundle arguments = getArguments();
            char accountKeySeed = (char) (TextUtils.lastIndexOf("", '0') + 1);
            int accountKeyOffset = Color.red(0);
            Object[] accountKey = new Object[1];
            decodeString("", accountKeySeed, accountKeyOffset, "", "", accountKey);
            // The key decoded here uses seed 0 and offset 0, the same pair newInstance used when
            // storing accountId.
            accountId = arguments.getString(((String) accountKey[0]).intern());
            Bundle repositoryArguments = getArguments();
            char repositoryKeySeed = (char) (TextUtils.lastIndexOf("", '0', 0) + 14803);
            int repositoryKeyOffset = 429737249 + ImageFormat.getBitsPerPixel(0);
            Object[] repositoryKey = new Object[1];
            decodeString("", repositoryKeySeed, repositoryKeyOffset, "", "", repositoryKey);
            // Stored in cardRepository and also passed to setCurrencyCode; buildTransferRequest
            // puts the same field into the Amount as its currency code.
            cardRepository = repositoryArguments.getString(((String) repositoryKey[0]).intern());
            setCurrencyCode(cardRepository);
        }
        int exitStep = flowCounterB + 89;
        flowCounterA = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * Set by the account picker's click handler and cleared by clearSelection. showCvvEntry and
     * buildTransferRequest dereference it, so it must be non-null before either runs.
     */
    LoadTransferFundsResponse.FundingAccount selectedAccount = null;
    /**
     * Set only by the quote callback in requestAccountTransfer. buildTransferRequest reads its fee
     * when selectedAccount.requiresQuote(), so the quote must have arrived before a submit.
     */
    TransferFundsResponse transferQuote = null;
    /**
     * Filled by the funding-options callback. bindFundingAccounts, showAccountPicker and
     * clearSelection all read it.
     */
    LoadTransferFundsResponse fundingOptions = null;

    /**
     * Loads the display strings, wires the two buttons, then starts the asynchronous fetch of
     * funding options under a loading state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The strings are resolved before the fetch starts because showRange, showFeeHint and
        // showCvvEntry format or measure with them once the callback fires.
        rangeFormat = getString(R.string.add_fund_range);
        fromHint = getString(R.string.add_fund_from_hint);
        toLabel = getString(R.string.add_fund_to);
        dialogTitle = getString(R.string.af_funding_cards_dialog_title);
        fromLabel = getString(R.string.add_fund_from);
        feeFormat = getString(R.string.add_fund_chargable_fee);
        consumerUrl = getString(R.string.client_consumer_url);
        exceedLimitError = getString(R.string.add_fund_exceed_limit_error);
        securityCodeHint = getString(R.string.mpi_hint_security_code);
        // The primary button validates the entered amount (onAddFundsClicked).
        primaryButton.setOnClickListener(clickedView -> {
            int clickStep = flowCounterB + 53;
            flowCounterA = clickStep % 128;
            int clickParity = clickStep % 2;
            onAddFundsClicked();
            int doneStep = flowCounterB + 9;
            flowCounterA = doneStep % 128;
            if ((doneStep % 2 != 0 ? 89 : 58) != 89) {
                return;
            }
            int crash = 4 / 0;
        });
        // The primary action button submits the security code (onSubmitCvv), which leads to
        // submitTransfer.
        getPrimaryActionButton().setOnClickListener(clickedView -> {
            int clickStep = flowCounterB + 61;
            flowCounterA = clickStep % 128;
            int clickParity = clickStep % 2;
            onSubmitCvv();
            int doneStep = flowCounterA + 37;
            flowCounterB = doneStep % 128;
            int doneParity = doneStep % 2;
        });
        // Besides the base behaviour, this hides the range text until the options arrive and
        // showRange makes it visible again.
        setLoadingState(true);
        // The callback below receives either a CallResult error (handleItem) or the
        // LoadTransferFundsResponse (handleResult).
        fetchFundingOptions(accountId, new ItemResultCallback() {
            public static byte[] nameBytes = null;
            public static int nameSeed;
            private static int decodeCounterA;
            private static int decodeCounterB;
            private static int flowCounterA;
            private static int flowCounterB;
            // Substitution table for decodeMessage. Each entry is first mapped through a reflected
            // char-to-char method before it is used.
            private static char[] alphabet;
            // Mapped through the same reflected method to give keyValue, the row width of the
            // table during pair decoding.
            private static char keyChar;

            static {
                nameSeed = 0;
                initNameTable();
                decodeCounterA = 0;
                decodeCounterB = 1;
                flowCounterA = 0;
                flowCounterB = 1;
                alphabet = new char[]{};
                keyChar = '\uf195';
            }

            // Handles a failed fetch: it logs a decoded message, leaves the loading state and
            // routes the result to showError.
            @Override
            public void handleItem(CallResult result) {
                int entryStep = flowCounterB + 67;
                flowCounterA = entryStep % 128;
                int entryParity = entryStep % 2;
                // All work here touches the fragment's views, so it runs only while
                // isViewAttached() is true; otherwise the result is dropped.
                if ((isViewAttached() ? 42 : 13) == 42) {
                    String tag = logTag;
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    // A positive global action key timeout makes the sign term 1, giving a message
                    // length of 30; a zero timeout gives 31.
                    int messageLength = 31 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                    // getAbsoluteGravity(0, 0) is 0, so the shift passed to decodeMessage is 108.
                    byte messageShift = (byte) (Gravity.getAbsoluteGravity(0, 0) + 108);
                    Object[] message = new Object[1];
                    decodeMessage(messageLength, messageShift, "", message);
                    DebugLog.printWarning(tag, ((String) message[0]).intern());
                    setLoadingState(false);
                    showError(result);
                    int exitStep = flowCounterB + 45;
                    flowCounterA = exitStep % 128;
                    int exitParity = exitStep % 2;
                }
            }

            // Handles a successful fetch: it stores the response and lets bindFundingAccounts
            // choose between the range display and the prepaid dialog.
            @Override
            public void handleResult(LoadTransferFundsResponse loadTransferFundsResponse) {
                int entryStep = flowCounterB + 107;
                flowCounterA = entryStep % 128;
                if ((entryStep % 2 != 0 ? 1 : 0) != 0) {
                    isViewAttached();
                    ((Object) null).hashCode();
                    throw null;
                }
                // As in handleItem, nothing happens once the view is detached, and fundingOptions
                // is then not updated either.
                if ((isViewAttached() ? 45 : 8) != 8) {
                    String tag = logTag;
                    int messageLength = 31 - View.resolveSize(0, 0);
                    byte messageShift = (byte) (KeyEvent.getDeadChar(0, 0) + 28);
                    Object[] message = new Object[1];
                    decodeMessage(messageLength, messageShift, "", message);
                    DebugLog.printWarning(tag, ((String) message[0]).intern());
                    setLoadingState(false);
                    // Must be assigned before bindFundingAccounts, which reads the field rather
                    // than this parameter.
                    fundingOptions = loadTransferFundsResponse;
                    bindFundingAccounts();
                }
                int exitStep = flowCounterA + 93;
                flowCounterB = exitStep % 128;
                int exitParity = exitStep % 2;
            }

            // Decodes an embedded string with a pair substitution over the decoded alphabet
            private static void decodeMessage(int length, byte shift, String encoded, Object[] out) {
                if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    // A null encoded string stays null and would fail on the first index access
                    // below.
                    char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                    PairCipherState state = new PairCipherState();
                    char[] table = alphabet;
                    // The alphabet is mapped into a fresh array so the static table itself is
                    // never overwritten.
                    if (table != null) {
                        int tableLength = table.length;
                        char[] decodedTable = new char[tableLength];
                        for (int index = 0; index < tableLength; index++) {
                            char tableChar = table[index];
                            char charValue;
                            try {
                                Object[] args = {(int) tableChar};
                                // Each reflected helper is looked up once per numeric id and
                                // cached in ReflectionCache.methods, so loadClass and decodeName
                                // run only on the first call.
                                Object method = ReflectionCache.methods.get(724723540);
                                if (method == null) {
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    // For a positive thread time this class id is 43 - 1 = 42, and
                                    // 932 + (myTid() >> 22) stays 932 for thread ids below 2^22.
                                    // These match the second lookup site below, so both sites load
                                    // the same class for id 724723540.
                                    Class decoderClass = (Class) ReflectionCache.loadClass(43
                                            - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                            (android.os.Process.myTid() >> 22) + 932,
                                            (char) (19643 - TextUtils.getTrimmedLength("")));
                                    byte nameStart = (byte) (nameSeed & 5);
                                    byte nameLength = (byte) (nameStart - 1);
                                    Object[] name = new Object[1];
                                    decodeName(nameStart, nameLength, (byte) nameLength, name);
                                    method = decoderClass.getMethod((String) name[0], int.class);
                                    ReflectionCache.methods.put(724723540, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            decodedTable[index] = charValue;
                        }
                        table = decodedTable;
                    }
                    // keyValue is the width of each table row. Positions below are computed as row
                    // * keyValue + column.
                    char key = keyChar;
                    char keyValue;
                    try {
                        Object[] args = {(int) key};
                        Object method = ReflectionCache.methods.get(724723540);
                        if (method == null) {
                            int classId = 42 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class decoderClass = (Class) ReflectionCache.loadClass(classId,
                                    (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 931,
                                    (char) (View.MeasureSpec.getMode(0) + 19643));
                            byte nameStart = (byte) (nameSeed & 5);
                            byte nameLength = (byte) (nameStart - 1);
                            Object[] name = new Object[1];
                            decodeName(nameStart, nameLength, (byte) nameLength, name);
                            method = decoderClass.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(724723540, method);
                        }
                        keyValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    char[] decoded = new char[length];
                    int pairEnd;
                    // With an odd length the final character has no partner, so it is only
                    // shifted. Length 7 decodes pairs 0..5 this way and shifts character 6 by
                    // itself.
                    if (length % 2 != 0) {
                        pairEnd = length - 1;
                        decoded[pairEnd] = (char) (input[pairEnd] - shift);
                    } else {
                        pairEnd = length;
                    }
                    // A length of 0 or 1 leaves no pairs, and the loop is skipped.
                    if (pairEnd > 1) {
                        int loopStep = decodeCounterA + 21;
                        decodeCounterB = loopStep % 128;
                        int loopParity = loopStep % 2;
                        state.index = 0;
                        while ((state.index < pairEnd ? 81 : 1) != 1) {
                            int pairStep = decodeCounterA + 95;
                            decodeCounterB = pairStep % 128;
                            pair: {
                                if ((pairStep % 2 == 0 ? 1 : 0) != 0) {
                                    state.first = input[state.index];
                                    state.second = input[state.index % 0];
                                    if ((state.first == state.second ? 0 : 1) == 0) {
                                        decoded[state.index] = (char) (state.first - shift);
                                        decoded[state.index + 1] = (char) (state.second - shift);
                                        break pair;
                                    }
                                } else {
                                    // Reads the next pair from the input; state.index always
                                    // points at the first character of a pair.
                                    state.first = input[state.index];
                                    state.second = input[state.index + 1];
                                    // Two identical characters are not looked up in the table;
                                    // both are only shifted down by shift.
                                    if (state.first == state.second) {
                                        decoded[state.index] = (char) (state.first - shift);
                                        decoded[state.index + 1] = (char) (state.second - shift);
                                        break pair;
                                    }
                                }
                                int pairCode;
                                try {
                                    // The reflected helper gets the shared state and keyValue four
                                    // times each. The rows and columns it leaves in state drive
                                    // the three cases below, and its result is compared with
                                    // state.secondCol.
                                    Object[] args = new Object[13];
                                    args[12] = state;
                                    args[11] = (int) keyValue;
                                    args[10] = state;
                                    args[9] = state;
                                    args[8] = (int) keyValue;
                                    args[7] = state;
                                    args[6] = state;
                                    args[5] = (int) keyValue;
                                    args[4] = state;
                                    args[3] = state;
                                    args[2] = (int) keyValue;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = ReflectionCache.methods.get(1623842502);
                                    if (method == null) {
                                        int classId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 35;
                                        float pointLength = PointF.length(0.0F, 0.0F);
                                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                        Class decoderClass = (Class) ReflectionCache.loadClass(classId,
                                                653 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                                (char) (4391
                                                - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)));
                                        byte nameStart = (byte) 0;
                                        byte nameLength = (byte) nameStart;
                                        Object[] name = new Object[1];
                                        decodeName(nameStart, nameLength, (byte) nameLength, name);
                                        method = decoderClass.getMethod((String) name[0], Object.class, Object.class,
                                                int.class, Object.class, Object.class, int.class, Object.class,
                                                Object.class, int.class, Object.class, Object.class, int.class,
                                                Object.class);
                                        ReflectionCache.methods.put(1623842502, method);
                                    }
                                    pairCode = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                // When the returned code equals secondCol, the first position
                                // comes from a second reflected helper and the second position is
                                // secondRow * keyValue + secondCol.
                                if (pairCode == state.secondCol) {
                                    int sameStep = decodeCounterB + 23;
                                    decodeCounterA = sameStep % 128;
                                    int sameParity = sameStep % 2;
                                    int firstPosition;
                                    try {
                                        Object[] args = new Object[11];
                                        args[10] = state;
                                        args[9] = (int) keyValue;
                                        args[8] = state;
                                        args[7] = (int) keyValue;
                                        args[6] = (int) keyValue;
                                        args[5] = state;
                                        args[4] = state;
                                        args[3] = (int) keyValue;
                                        args[2] = (int) keyValue;
                                        args[1] = state;
                                        args[0] = state;
                                        Object method = ReflectionCache.methods.get(582223352);
                                        if (method == null) {
                                            Class decoderClass = (Class) ReflectionCache.loadClass(
                                                    View.resolveSize(0, 0) + 43,
                                                    Drawable.resolveOpacity(0, 0) + 420,
                                                    (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 8634));
                                            byte nameStart = (byte) (nameSeed & 6);
                                            byte nameLength = (byte) (nameStart - 2);
                                            Object[] name = new Object[1];
                                            decodeName(nameStart, nameLength, (byte) nameLength, name);
                                            method = decoderClass.getMethod((String) name[0], Object.class,
                                                    Object.class, int.class, int.class, Object.class, Object.class,
                                                    int.class, int.class, Object.class, int.class, Object.class);
                                            ReflectionCache.methods.put(582223352, method);
                                        }
                                        firstPosition = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable thrown) {
                                        Throwable cause = thrown.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw thrown;
                                    }
                                    int secondPosition = state.secondRow * keyValue + state.secondCol;
                                    decoded[state.index] = table[firstPosition];
                                    decoded[state.index + 1] = table[secondPosition];
                                } else if (state.firstRow == state.secondRow) {
                                    // Adding keyValue - 1 before the modulo keeps the column
                                    // non-negative. Column 0 becomes (0 + 4) % 5 = 4 rather than
                                    // -1.
                                    state.firstCol = (state.firstCol + keyValue - 1) % keyValue;
                                    state.secondCol = (state.secondCol + keyValue - 1) % keyValue;
                                    int firstPosition = state.firstRow * keyValue + state.firstCol;
                                    int secondPosition = state.secondRow * keyValue + state.secondCol;
                                    decoded[state.index] = table[firstPosition];
                                    decoded[state.index + 1] = table[secondPosition];
                                } else {
                                    int firstPosition = state.firstRow * keyValue + state.secondCol;
                                    int secondPosition = state.secondRow * keyValue + state.firstCol;
                                    decoded[state.index] = table[firstPosition];
                                    decoded[state.index + 1] = table[secondPosition];
                                }
                            }
                            // Moves by two because each pass fills two output characters.
                            state.index += 2;
                        }
                    }
                    // Runs over the whole output, including the odd trailing character and equal
                    // pairs, after all table work is done.
                    for (int index = 0; index < length; index++) {
                        decoded[index] ^= 0x359a;
                    }
                    out[0] = new String(decoded);
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            // Builds a reflected method name from nameBytes
            private static void decodeName(byte start, int offset, byte count, Object[] out) {
                int position = offset * 2 + 4;
                int length = 1 - count * 4;
                byte[] source = nameBytes;
                int value = start + 66;
                byte[] result = new byte[length];
                int last = length - 1;
                int index;
                if (source == null) {
                    position++;
                    value = -value + last;
                    index = 0;
                } else {
                    index = 0;
                }
                while (true) {
                    result[index] = (byte) value;
                    if (index == last) {
                        // The deprecated String(byte[], int hibyte) constructor is used with
                        // hibyte 0, so each byte becomes the char with the same low 8 bits.
                        out[0] = new String(result, 0);
                        return;
                    }
                    index++;
                    byte delta = source[position];
                    position++;
                    value = -delta + value;
                }
            }

            // Called from this class's static block before any decodeName call. The seed masks
            // (nameSeed & 5, nameSeed & 6) become decodeName start arguments.
            static void initNameTable() {
                nameBytes = new byte[]{};
                nameSeed = 59;
            }
        });
        int exitStep = flowCounterB + 45;
        flowCounterA = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * Chooses what to show once the funding options are known. A non-empty account list shows the
     * amount range; a null or empty list opens the prepaid dialog. Nothing happens while
     * fundingOptions is null.
     */
    void bindFundingAccounts() {
        LoadTransferFundsResponse fundingOptions = this.fundingOptions;
        if (fundingOptions != null) {
            int entryStep = flowCounterB + 35;
            flowCounterA = entryStep % 128;
            int entryParity = entryStep % 2;
            int noAccounts = 1;
            accounts: {
                if (entryParity != 0) {
                    List<LoadTransferFundsResponse.FundingAccount> list = fundingOptions.getFundingAccounts();
                    int crash = 9 / 0;
                    if ((list != null ? 1 : 0) == 0) {
                        break accounts;
                    }
                } else if ((fundingOptions.getFundingAccounts() != null ? 1 : 53) == 53) {
                    break accounts;
                }
                // A non-empty list shows the allowed range and returns; an empty list falls
                // through to the dialog.
                if ((!this.fundingOptions.getFundingAccounts().isEmpty() ? 0 : noAccounts) == 0) {
                    showRange(this.fundingOptions);
                    int exitStep = flowCounterA + 37;
                    flowCounterB = exitStep % 128;
                    int exitParity = exitStep % 2;
                    return;
                }
            }
            showPrepaidDialog();
        }
    }

    /**
     * Shows the min/max amounts formatted with currencyFormat and passes the same bounds,
     * truncated to int, to the amount field's validation.
     */
    private void showRange(LoadTransferFundsResponse fundingOptions) {
        int entryStep = flowCounterA + 29;
        flowCounterB = entryStep % 128;
        int entryParity = entryStep % 2;
        amountRangeView.setVisibility(View.VISIBLE);
        // The amounts arrive as strings and are parsed with Double.valueOf. A non-numeric value
        // throws NumberFormatException, and a null getMinAmount() or getMaxAmount() throws
        // NullPointerException.
        amountRangeView.setText(String.format(rangeFormat,
                currencyFormat.format(Double.valueOf(fundingOptions.getMinAmount().getValue())),
                currencyFormat.format(Double.valueOf(fundingOptions.getMaxAmount().getValue()))
        ));
        // Casting to int truncates toward zero: "10.75" becomes a minimum of 10, and "99.99" a
        // maximum of 99. The field's range check is therefore coarser than the text shown.
        amountEditText.setMinRange((int) Double.parseDouble(fundingOptions.getMinAmount().getValue()));
        amountEditText.setMaxRange((int) Double.parseDouble(fundingOptions.getMaxAmount().getValue()));
        int exitStep = flowCounterB + 61;
        flowCounterA = exitStep % 128;
        if ((exitStep % 2 == 0 ? 1 : 0) != 1) {
            throw null;
        }
    }

    /**
     * Posts a CONTINUE tap event on every press, before validation, then checks the entered
     * amount.
     */
    private void onAddFundsClicked() {
        CardDetails2 paramMap2 = new CardDetails2.Builder()
                .setAction(ActionType.CONTINUE)
                .setScreenName(ScreenName.ADD_FUNDS)
                .build();
        SessionManager.post(new ButtonTapEvent(paramMap2));
        // validate(false) is called with false, and a valid amount only changes the loading state
        // here.
        if (amountEditText.validate(false)) {
            int validStep = flowCounterB + 13;
            flowCounterA = validStep % 128;
            if ((validStep % 2 != 0 ? 44 : 40) != 44) {
                setLoadingState(true);
                return;
            }
            setLoadingState(false);
            return;
        }
        // The shake and announcement run only while the range text is visible; with it hidden, an
        // invalid amount produces no feedback in this method.
        if (amountRangeView.getVisibility() == View.VISIBLE) {
            Animation shake = AnimationUtils.loadAnimation(baseContext, R.anim.zoom_in);
            amountRangeView.startAnimation(shake);
            // The inline error is cleared so that the animated range text is the only error
            // indicator.
            amountEditText.setError(null);
            // The content description is built as threshold message + decoded separator + current
            // range text. AccessibilityHelper then announces the combined text for screen readers.
            StringBuilder description = new StringBuilder()
                    .append(getResources().getString(R.string.ctc_threshold_amount_error_message));
            char separatorSeed = (char) (TextUtils.indexOf("", "", 0, 0) + 9524);
            int separatorOffset = (ViewConfiguration.getTapTimeout() >> 16) - 1891510490;
            Object[] separator = new Object[1];
            decodeString("", separatorSeed, separatorOffset, "", "", separator);
            StringBuilder error = description.append(((String) separator[0]).intern()).append(amountRangeView.getText());
            amountRangeView.setContentDescription(error);
            AccessibilityHelper.sendAccessibilityEvent(amountRangeView);
            int shownStep = flowCounterA + 101;
            flowCounterB = shownStep % 128;
            int shownParity = shownStep % 2;
        }
        int exitStep = flowCounterB + 57;
        flowCounterA = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * Posts a SUBMIT tap event, then reads the security code from the current account row and
     * submits it only when it validates.
     */
    private void onSubmitCvv() {
        CardDetails2 paramMap = new CardDetails2.Builder()
                .setAction(ActionType.SUBMIT)
                .setScreenName(ScreenName.ACCOUNTS)
                .build();
        SessionManager.post(new ButtonTapEvent(paramMap));
        View accountView = getAccountView();
        // getAccountView returns null while accountDetailsLayout has no children; then nothing is
        // submitted.
        if (accountView != null) {
            // The row must come from layout_item_addfund_account, which holds the etCvv field; a
            // row without it would make editText null.
            ValidatableEditText editText = accountView.findViewById(R.id.etCvv);
            if (editText.validate(EventLabel.SUBMIT_BUTTON_TAP)) {
                int submitStep = flowCounterB + 103;
                flowCounterA = submitStep % 128;
                int submitParity = submitStep % 2 != 0 ? 1 : 0;
                // The validated code text is passed as the request's cvv.
                submitTransfer(editText.getText().toString());
                if (submitParity == 1) {
                    int crash = 37 / 0;
                }
                int exitStep = flowCounterA + 77;
                flowCounterB = exitStep % 128;
                int exitParity = exitStep % 2;
            }
        }

    }

    /**
     * Delegates to the base loading behaviour and also changes the range text's visibility.
     */
    @Override
    protected void setLoadingState(boolean loadingState) {
        int entryStep = flowCounterB + 75;
        flowCounterA = entryStep % 128;
        TextView range;
        int visibility;
        if ((entryStep % 2 != 0 ? 1 : 0) != 1) {
            super.setLoadingState(loadingState);
            range = amountRangeView;
            // Used by both loading and finished states, so the range text hides on either change.
            // Only showRange or showFeeHint makes it visible again.
            visibility = View.GONE;
        } else {
            super.setLoadingState(loadingState);
            range = amountRangeView;
            visibility = 60;
        }
        range.setVisibility(visibility);
    }

    /**
     * Inflates one account row. With empty true it becomes a "from" placeholder that opens the
     * picker; with empty false it becomes the "to" row for this fragment's own card, with its
     * balance.
     */
    @Override
    public View createAccountView(boolean empty) {
        int entryStep = flowCounterB + 63;
        flowCounterA = entryStep % 128;
        int entryParity = entryStep % 2;
        // With a null root, inflate ignores attachToRoot and returns the inflated row itself,
        // unattached.
        View childView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_item_addfund_account, null, true);
        ViewGroup cardDetailsContainer = childView.findViewById(R.id.llCardDetails);
        TextView toFromLabel = childView.findViewById(R.id.accountTitle);
        TextView balanceLabel = childView.findViewById(R.id.tvAvailableBalance);
        if (empty) {
            // If an account is already selected, the empty row is returned as inflated, with no
            // label or click handler set here.
            if (selectedAccount == null) {
                int pickerStep = flowCounterA + 71;
                flowCounterB = pickerStep % 128;
                int pickerParity = pickerStep % 2;
                toFromLabel.setText(fromHint);
                cardDetailsContainer.setVisibility(View.GONE);
                // Tapping the placeholder opens the funding-account dialog.
                childView.setOnClickListener(view -> {
                    int clickStep = flowCounterB + 89;
                    flowCounterA = clickStep % 128;
                    int clickParity = clickStep % 2;
                    showAccountPicker();
                    int doneStep = flowCounterA + 111;
                    flowCounterB = doneStep % 128;
                    int doneParity = doneStep % 2;
                });
            }
        } else {
            toFromLabel.setText(toLabel);
            // Fills the card name and art for accountId from sessionConfig.
            bindCardDetails(accountId, childView);
            CardBalance cardBalance = sessionConfig.getCardBalance(accountId);
            // Without a CardBalance the balance label keeps its layout text.
            if (cardBalance != null) {
                int balanceStep = flowCounterA + 13;
                flowCounterB = balanceStep % 128;
                balanceLabel.setText((balanceStep % 2 == 0 ? 80 : 60) != 60
                        ? Html.fromHtml(((AccountBalance) cardBalance.getAccounts().get(1)).formatBalance(baseContext, 0), 1)
                        : Html.fromHtml(((AccountBalance) cardBalance.getAccounts().get(0)).formatBalance(baseContext, 0), 0));
            }
        }
        return childView;
    }

    /**
     * Lists each funding account by display name in a dialog. A tap stores the chosen account,
     * logs it, asks for its fee and switches the row to security-code entry. fundingOptions and
     * its account list must be non-null here.
     */
    private void showAccountPicker() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(dialogTitle);
        String[] fundingAccountList = new String[fundingOptions.getFundingAccounts().size()];
        for (int i = 0; i < fundingAccountList.length; i++) {
            int itemStep = flowCounterA + 5;
            flowCounterB = itemStep % 128;
            int itemParity = itemStep % 2;
            // The dialog's item index matches the list index, so the click handler's which
            // argument can index getFundingAccounts() directly.
            fundingAccountList[i] = fundingOptions.getFundingAccounts().get(i).getDisplayName();
        }
        dialogBuilder.setItems(fundingAccountList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sets the selection before requestAccountTransfer, showCvvEntry and
                // buildTransferRequest read it.
                selectedAccount = fundingOptions.getFundingAccounts().get(which);
                // The account type is formatted into the analytics action template with
                // String.format.
                String linkTap = String.format(EventAction.ADD_FUNDS_ACCOUNT.getValue(), selectedAccount.getAccountType());
                ConfigSnapshot paramMap = new ConfigSnapshot.Builder()
                        .setLabel(linkTap)
                        .setProvider(ScreenName.ACCOUNTS)
                        .build();
                SessionManager.post(new LinkTapEvent(paramMap));
                // Accounts that need a quote get their fee asynchronously through
                // requestAccountTransfer; the others show their stored fee at once.
                if (selectedAccount.requiresQuote()) {
                    requestAccountTransfer(selectedAccount);
                } else {
                    showFeeHint(selectedAccount.getFee());
                }
                // Runs right away, without waiting for a pending quote. The security code can be
                // entered while the fee is still loading.
                showCvvEntry();
            }
        });
        // The analytics event is recorded before the dialog is shown.
        AnalyticsTracker.trackEvent(EventLabel.CHOOSE_FUNDING_CARD.getValue());
        dialogBuilder.show();
        int exitStep = flowCounterB + 123;
        flowCounterA = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * Fills the row's card description and art from the PaymentInstrument for accountId; with no
     * instrument the row is left unchanged.
     */
    private void bindCardDetails(String accountId, View childView) {
        TextView cardDescription = childView.findViewById(R.id.tvCardDetails);
        RoundedCardArtView cardArt = childView.findViewById(R.id.ivCardArt);
        PaymentInstrument instrument = sessionConfig.getPaymentInstrument(accountId);
        if (instrument != null) {
            int boundStep = flowCounterA + 91;
            flowCounterB = boundStep % 128;
            int boundParity = boundStep % 2;
            cardDescription.setText(instrument.getDisplayName());
            if (instrument.hasCardArt()) {
                int artStep = flowCounterB + 29;
                flowCounterA = artStep % 128;
                if ((artStep % 2 != 0 ? 9 : 40) == 9) {
                    String imageUrl = instrument.getCardArtUrl(SessionHelper.getDensityBucket(getActivity()));
                    Drawable errorDrawable = ContextCompat.getDrawable(baseContext, R.drawable.img_default_card_art);
                    VMCPApplication.getImageLoader().load(imageUrl).error(errorDrawable).placeholder(errorDrawable)
                            .into(cardArt);
                    throw null;
                }
                // The density bucket of the activity picks the art URL variant. The default card
                // art is used both while loading and on failure.
                String imageUrl = instrument.getCardArtUrl(SessionHelper.getDensityBucket(getActivity()));
                Drawable errorDrawable = ContextCompat.getDrawable(baseContext, R.drawable.img_default_card_art);
                VMCPApplication.getImageLoader().load(imageUrl).error(errorDrawable).placeholder(errorDrawable)
                        .into(cardArt);
                return;
            }
            // Cards without art get the default drawable directly, without an image load.
            CardArtBindings.applyDefaultCardArtId(cardArt, R.drawable.img_default_card_art);
            int defaultStep = flowCounterB + 89;
            flowCounterA = defaultStep % 128;
            int defaultParity = defaultStep % 2;
        }
    }

    /**
     * Switches the existing account row to security-code entry for selectedAccount. It shows the
     * account's name and the back-of-card image, hides the balance and focuses the code field.
     * Nothing happens when there is no row.
     */
    void showCvvEntry() {
        int entryStep = flowCounterB + 111;
        flowCounterA = entryStep % 128;
        if ((entryStep % 2 != 0 ? 33 : 2) != 2) {
            getAccountView();
            throw null;
        }
        View accountView = getAccountView();
        if (accountView != null) {
            ViewGroup cardDetailsContainer = accountView.findViewById(R.id.llCardDetails);
            TextView toFromLabel = accountView.findViewById(R.id.accountTitle);
            RoundedCardArtView backOfCardArt = accountView.findViewById(R.id.ivCardArt);
            TextView balanceLabel = accountView.findViewById(R.id.tvAvailableBalance);
            FloatLabelLayout cvvLayout = accountView.findViewById(R.id.etSecurityCode);
            ValidatableEditText cvvEdit = accountView.findViewById(R.id.etCvv);
            TextView cardDetails = accountView.findViewById(R.id.tvCardDetails);
            ViewGroup.LayoutParams layoutParams = cvvEdit.getLayoutParams();
            // Sizes the code field to the pixel width of its hint text as drawn with the field's
            // own paint, so the field is exactly as wide as the hint.
            layoutParams.width = (int) cvvEdit.getPaint().measureText(securityCodeHint);
            cvvEdit.setLayoutParams(layoutParams);
            toFromLabel.setText(fromLabel);
            cardDetailsContainer.setVisibility(View.VISIBLE);
            // Dereferences selectedAccount, so this must run after the picker has set it.
            cardDetails.setText(selectedAccount.getDisplayName());
            balanceLabel.setVisibility(View.GONE);
            setSectionVisible(cvvLayout, true);
            VMCPApplication.getImageLoader()
                    .load(R.drawable.img_back_of_the_card_art)
                    .into(backOfCardArt);
            cvvLayout.setVisibility(View.VISIBLE);
            // Done on the soft keyboard only hides the keyboard. Returning false leaves the event
            // to the default handling.
            cvvEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        SessionHelper.hideKeyboard(baseContext, view);
                    }
                    return false;
                }
            });
            // Focus moves to the code field so typing can start at once.
            cvvEdit.requestFocus();
            int exitStep = flowCounterA + 109;
            flowCounterB = exitStep % 128;
            int exitParity = exitStep % 2;
        }
    }

    /**
     * Shows the fee text when the parsed fee is positive and hides the range view otherwise. The
     * same view shows either the range or the fee.
     */
    void showFeeHint(Amount feeAmount) {
        int entryStep = flowCounterA + 93;
        flowCounterB = entryStep % 128;
        int entryParity = entryStep % 2;
        int positive = 1;
        Double fee;
        hasFee: {
            if ((entryParity == 0 ? 1 : 0) != 1) {
                // The fee value is a string parsed with Double.valueOf, so "0.00" hides the view
                // while "2.50" shows feeFormat filled with the currency-formatted 2.50.
                fee = Double.valueOf(feeAmount.getValue());
                if ((!(fee.doubleValue() > 0.0) ? 0 : positive) != 0) {
                    break hasFee;
                }
            } else {
                fee = Double.valueOf(feeAmount.getValue());
                if ((fee.doubleValue() > 1.0 ? 1 : 0) == 1) {
                    break hasFee;
                }
            }
            // A zero or negative fee hides the view, which removes the range text as well.
            amountRangeView.setVisibility(View.GONE);
            int hiddenStep = flowCounterA + 115;
            flowCounterB = hiddenStep % 128;
            int hiddenParity = hiddenStep % 2;
            return;
        }
        amountRangeView.setVisibility(View.VISIBLE);
        amountRangeView.setText(String.format(feeFormat, currencyFormat.format(fee)));
        int exitStep = flowCounterB + 19;
        flowCounterA = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * Returns the first child of accountDetailsLayout, or null while it has none. onSubmitCvv and
     * showCvvEntry use it to reach the current row.
     */
    private View getAccountView() {
        int entryStep = flowCounterA + 63;
        flowCounterB = entryStep % 128;
        int entryParity = entryStep % 2;
        if (accountDetailsLayout.getChildCount() > 0) {
            return accountDetailsLayout.getChildAt(0);
        }
        int emptyStep = flowCounterB + 83;
        flowCounterA = emptyStep % 128;
        if ((emptyStep % 2 != 0 ? 36 : 93) != 93) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }


    /**
     * Shown when there are no funding accounts. The positive button opens a consumer URL in
     * another activity and the negative button closes the activity; both end this screen.
     */
    private void showPrepaidDialog() {
        final AlertDialog dialog = DialogFactory.createDialog(
                DialogFactory.DialogType.ADD_FUNDING_CARD_FOR_PREPAID_DIALOG, baseContext);
        // The buttons are wired in onShow because AlertDialog.getButton returns null until the
        // dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public static byte[] nameBytes = null;
            public static int nameSeed = 0;
            private static int decodeCounterA;
            private static int decodeCounterB;
            private static int flowCounterA;
            private static int flowCounterB;
            private static char[] alphabet;

            static {
                initNameTable();
                decodeCounterA = 0;
                decodeCounterB = 1;
                flowCounterA = 0;
                flowCounterB = 1;
                alphabet = new char[]{};
            }

            @Override
            public void onShow(DialogInterface dialogInterface) {
                int entryStep = flowCounterA + 39;
                flowCounterB = entryStep % 128;
                Button cancelButton;
                positive: {
                    Button okButton;
                    if ((entryStep % 2 == 0 ? 24 : 67) != 67) {
                        okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        cancelButton = dialog.getButton(24);
                        if ((okButton != null ? 47 : 0) == 0) {
                            break positive;
                        }
                    } else {
                        // Setting a click listener directly on the dialog's Button replaces the
                        // dialog's own handler, so the dialog does not dismiss itself; each
                        // handler finishes the activity instead.
                        okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        // If there is no positive button, only the negative one is wired.
                        if (okButton == null) {
                            break positive;
                        }
                    }
                    // Starts with the fixed consumerUrl string and switches to a localized URL
                    // only when the configuration enables it and the builder returns one.
                    okButton.setOnClickListener(view -> {
                        String uriString = consumerUrl;
                        // Builds the MANAGE_FUNDING consumer URL for this card's
                        // PaymentInstrument.
                        String localizedUrl = UrlBuilder.buildConsumerUrl(sessionConfig.getPaymentInstrument(accountId),
                                AlertCategory.MANAGE_FUNDING);
                        localized: {
                            if ((sessionHolder.getConfiguration().isLocalizedUrlEnabled() ? 74 : 66) == 74) {
                                int urlStep = flowCounterA;
                                int checkStep = urlStep + 121;
                                flowCounterB = checkStep % 128;
                                if ((checkStep % 2 == 0 ? 88 : 29) != 29) {
                                    int crash = 53 / 0;
                                    if ((localizedUrl != null ? 1 : 0) != 1) {
                                        break localized;
                                    }
                                } else if ((localizedUrl != null ? 1 : 0) == 0) {
                                    break localized;
                                }
                                urlStep += 89;
                                flowCounterB = urlStep % 128;
                                int urlParity = urlStep % 2;
                                // Only reached with a non-null localized URL; otherwise the fixed
                                // consumerUrl stays in use.
                                uriString = localizedUrl;
                            }
                        }
                        int[] layout = {};
                        Object[] action = new Object[1];
                        decodeMessage("", false, layout, action);
                        String intentAction = ((String) action[0]).intern();
                        Uri uri = Uri.parse(uriString);
                        // The intent's action comes from decodeMessage, and its data is the chosen
                        // URL parsed with Uri.parse.
                        Intent intent = new Intent(intentAction, uri);
                        startActivity(intent);
                        // The activity finishes right after the intent is started, so returning
                        // from the browser does not show this screen again.
                        getActivity().finish();
                    });
                }
                if (cancelButton != null) {
                    // Cancelling finishes the activity.
                    cancelButton.setOnClickListener(view -> {
                        int cancelStep = flowCounterA + 7;
                        flowCounterB = cancelStep % 128;
                        if ((cancelStep % 2 == 0 ? 36 : 39) != 36) {
                            getActivity().finish();
                        } else {
                            getActivity().finish();
                            int crash = 80 / 0;
                        }
                    });
                    int exitStep = flowCounterA + 55;
                    flowCounterB = exitStep % 128;
                    int exitParity = exitStep % 2;
                }
            }

            // Decodes an embedded string: slice of the alphabet, optional mixing, rotation, reversal and shift
            private static void decodeMessage(String encoded, boolean reverse, int[] layout, Object[] out) {
                if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    Object mask = encoded;
                    int entryStep = decodeCounterA + 89;
                    int entryMod = entryStep % 128;
                    decodeCounterB = entryMod;
                    int entryParity = entryStep % 2;
                    // Only a non-null encoded string yields flag bytes; a null one leaves mask
                    // null and skips the mixing stage.
                    if ((encoded != null ? 73 : 91) == 73) {
                        entryMod += 19;
                        decodeCounterA = entryMod % 128;
                        if (entryMod % 2 != 0) {
                            encoded.getBytes("");
                            ((Object) null).hashCode();
                            throw null;
                        }
                        mask = encoded.getBytes("");
                    }
                    byte[] flags = (byte[]) mask;
                    ShiftCipherState state = new ShiftCipherState();
                    // The slice table[offset .. offset + length) is the starting text, so offset +
                    // length must not exceed the alphabet length.
                    int offset = layout[0];
                    int length = layout[1];
                    int shift = layout[2];
                    int rotation = layout[3];
                    char[] table = alphabet;
                    if ((table != null ? 32 : 0) != 0) {
                        int tableLength = table.length;
                        char[] decodedTable = new char[tableLength];
                        int index = 0;
                        while (index < tableLength) {
                            int tableStep = decodeCounterB + 85;
                            decodeCounterA = tableStep % 128;
                            if (tableStep % 2 != 0) {
                                char tableChar = table[index];
                                char charValue;
                                try {
                                    Object[] args = {(int) tableChar};
                                    Object method = ReflectionCache.methods.get(423229220);
                                    if (method == null) {
                                        Class decoderClass = (Class) ReflectionCache.loadClass(
                                                (android.os.Process.myPid() >> 22) + 35,
                                                TextUtils.lastIndexOf("", '0') + 576,
                                                (char) Gravity.getAbsoluteGravity(0, 0));
                                        byte nameOffset = (byte) 0;
                                        Object[] name = new Object[1];
                                        decodeName((byte) 6, nameOffset, (byte) nameOffset, name);
                                        method = decoderClass.getMethod((String) name[0], int.class);
                                        ReflectionCache.methods.put(423229220, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                decodedTable[index] = charValue;
                                index /= 1;
                            } else {
                                // Maps one alphabet entry through the cached reflected helper and
                                // moves to the next index.
                                char tableChar = table[index];
                                char charValue;
                                try {
                                    Object[] args = {(int) tableChar};
                                    Object method = ReflectionCache.methods.get(423229220);
                                    if (method == null) {
                                        int classId = TextUtils.lastIndexOf("", '0', 0) + 36;
                                        int classOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 575;
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        Class decoderClass = (Class) ReflectionCache.loadClass(classId, classOffset,
                                                (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1));
                                        byte nameOffset = (byte) 0;
                                        Object[] name = new Object[1];
                                        decodeName((byte) 6, nameOffset, (byte) nameOffset, name);
                                        method = decoderClass.getMethod((String) name[0], int.class);
                                        ReflectionCache.methods.put(423229220, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                decodedTable[index] = charValue;
                                index++;
                            }
                        }
                        table = decodedTable;
                    }
                    char[] chars = new char[length];
                    System.arraycopy(table, offset, chars, 0, length);
                    // Mixing runs only when flag bytes exist; flags must then be at least length
                    // bytes long.
                    if ((flags != null ? 66 : 90) != 90) {
                        char[] mixed = new char[length];
                        state.index = 0;
                        char previous = '\0';
                        while (state.index < length) {
                            int mixStep = decodeCounterB + 63;
                            decodeCounterA = mixStep % 128;
                            int mixParity = mixStep % 2;
                            // A flag of 1 selects one reflected two-argument helper and any other
                            // value selects a second one. Both receive the current character and
                            // the previous output character.
                            if (flags[state.index] == 1) {
                                int position = state.index;
                                char current = chars[state.index];
                                char charValue;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) previous;
                                    args[0] = (int) current;
                                    Object method = ReflectionCache.methods.get(-1905454141);
                                    if (method == null) {
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        int classId = 42
                                                - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                                        int classOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 463;
                                        long packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0);
                                        Class decoderClass = (Class) ReflectionCache.loadClass(classId, classOffset,
                                                (char) (packedPositionForGroup1 < 0L ? -1
                                                : packedPositionForGroup1 == 0L ? 0 : 1));
                                        byte nameStart = (byte) 0;
                                        byte nameOffset = (byte) nameStart;
                                        Object[] name = new Object[1];
                                        decodeName(nameStart, nameOffset, (byte) nameOffset, name);
                                        method = decoderClass.getMethod((String) name[0], int.class, int.class);
                                        ReflectionCache.methods.put(-1905454141, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                mixed[position] = charValue;
                            } else {
                                int position = state.index;
                                char current = chars[state.index];
                                char charValue;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) previous;
                                    args[0] = (int) current;
                                    Object method = ReflectionCache.methods.get(-1406121603);
                                    if (method == null) {
                                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        Class decoderClass = (Class) ReflectionCache.loadClass(35
                                                - (convertQuartSecToDecDegrees > 0.0 ? 1
                                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                                (byte) KeyEvent.getModifierMetaStateMask() + 139,
                                                (char) (android.os.Process.myPid() >> 22));
                                        byte nameStart = (byte) 1;
                                        byte nameOffset = (byte) (nameStart - 1);
                                        Object[] name = new Object[1];
                                        decodeName(nameStart, nameOffset, (byte) nameOffset, name);
                                        method = decoderClass.getMethod((String) name[0], int.class, int.class);
                                        ReflectionCache.methods.put(-1406121603, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                mixed[position] = charValue;
                            }
                            // Each output character becomes the "previous" input for the next one,
                            // so a change at one position alters every later position.
                            previous = mixed[state.index];
                            try {
                                // Nothing else in this loop changes state.index, so this reflected
                                // call is what moves to the next character.
                                Object[] args = {state, state};
                                Object method = ReflectionCache.methods.get(1119696765);
                                if (method == null) {
                                    int classId = Color.red(0) + 35;
                                    int classOffset = 505 - Color.argb(0, 0, 0, 0);
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    Class decoderClass = (Class) ReflectionCache.loadClass(classId, classOffset,
                                            (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 63367));
                                    byte nameStart = (byte) nameBytes.length;
                                    byte nameOffset = (byte) (nameStart - 4);
                                    Object[] name = new Object[1];
                                    decodeName(nameStart, nameOffset, (byte) nameOffset, name);
                                    method = decoderClass.getMethod((String) name[0], Object.class, Object.class);
                                    ReflectionCache.methods.put(1119696765, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            int loopStep = decodeCounterB + 101;
                            decodeCounterA = loopStep % 128;
                            int loopParity = loopStep % 2;
                        }
                        chars = mixed;
                    }
                    // Rotates left by rotation places. With length 5 and rotation 2, "abcde"
                    // becomes "cdeab".
                    if (rotation > 0) {
                        int rotateStep = decodeCounterB + 7;
                        decodeCounterA = rotateStep % 128;
                        if (rotateStep % 2 != 0) {
                            char[] copy = new char[length];
                            System.arraycopy(chars, 0, copy, 1, length);
                            System.arraycopy(copy, 0, chars, length + rotation, rotation);
                            System.arraycopy(copy, rotation, chars, 0, length >>> rotation);
                        } else {
                            // Works from a full copy so that the two arraycopy calls never read
                            // positions they have already overwritten.
                            char[] copy = new char[length];
                            System.arraycopy(chars, 0, copy, 0, length);
                            int split = length - rotation;
                            System.arraycopy(copy, 0, chars, split, rotation);
                            System.arraycopy(copy, rotation, chars, 0, split);
                        }
                    }
                    // Reverses the text in place of its order, so "cdeab" becomes "baedc".
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.index = 0;
                        while (state.index < length) {
                            int reverseStep = decodeCounterB + 37;
                            decodeCounterA = reverseStep % 128;
                            int next;
                            if ((reverseStep % 2 != 0 ? 0 : 1) != 1) {
                                reversed[state.index] = chars[length % state.index >> 0];
                                next = state.index / 1;
                            } else {
                                // Position i takes the character at length - i - 1.
                                reversed[state.index] = chars[length - state.index - 1];
                                next = state.index + 1;
                            }
                            state.index = next;
                        }
                        chars = reversed;
                    }
                    // Subtracts layout[2], the shift value, from every character. A shift of 0 or
                    // less skips this stage.
                    if (shift > 0) {
                        int index = 0;
                        while (true) {
                            state.index = index;
                            if (state.index >= length) {
                                break;
                            }
                            chars[state.index] = (char) (chars[state.index] - layout[2]);
                            index = state.index + 1;
                        }
                    }
                    // The text is returned through out[0]; all the decoders in this file hand back
                    // their result this way.
                    out[0] = new String(chars);
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            // Builds a reflected method name from nameBytes
            private static void decodeName(int start, int offset, short count, Object[] out) {
                int position = 4 - offset * 3;
                int value = 116 - start;
                int length = 1 - count * 4;
                byte[] source = nameBytes;
                byte[] result = new byte[length];
                int last = length - 1;
                int index;
                if (source == null) {
                    value = -value + last;
                    position++;
                    index = 0;
                } else {
                    index = 0;
                }
                while (true) {
                    result[index] = (byte) value;
                    int next = index + 1;
                    if (index == last) {
                        out[0] = new String(result, 0);
                        return;
                    }
                    value = -source[position] + value;
                    position++;
                    index = next;
                }
            }

            // Called from this listener's static block before any name is built.
            static void initNameTable() {
                nameBytes = new byte[]{};
                nameSeed = 90;
            }
        });
        dialog.show();
        int exitStep = flowCounterB + 63;
        flowCounterA = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * Enters the loading state, records a JSON copy of the request and submits the real request
     * with the entered code. The listener below handles failures and completion.
     */
    private void submitTransfer(String cvv) {
        setLoadingState(true);
        // The copy recorded here is built with a null cvv, so the JSON passed to the provider's
        // record has no security code. The request built below for submitLoadRequest carries it.
        CryptoRegistry.getProvider().record(GsonUtils.toJson(buildTransferRequest(null)));
        CryptoClientRegistry.getClientId();
        // buildTransferRequest runs twice, so selectedAccount, amount and, for quoted accounts,
        // transferQuote must stay unchanged between the two calls.
        submitLoadRequest(accountId,
                buildTransferRequest(cvv),
                new UnloadStatusListener() {
                    public static byte[] nameBytes = null;
                    public static int nameSeed;
                    private static int decodeCounterA;
                    private static int decodeCounterB;
                    private static int flowCounterA;
                    private static int flowCounterB;
                    // Key for this listener's decodeMessage. It is XORed with a constant for
                    // prepare and passed unchanged to the per-character helper.
                    private static long cipherKey;

                    static {
                        nameSeed = 0;
                        initNameTable();
                        decodeCounterA = 0;
                        decodeCounterB = 1;
                        flowCounterA = 0;
                        flowCounterB = 1;
                        cipherKey = -4453026610134748964L;
                    }

                    // Logs every failure, even after the view is gone, then handles it only while
                    // the view is attached. Three error reasons get their own alert path; all
                    // others go to showError.
                    @Override
                    public void onFailure(CallResult result) {
                        String tag = logTag;
                        int messageOffset = ExpandableListView.getPackedPositionType(0L) + 1;
                        Object[] message = new Object[1];
                        decodeMessage("", messageOffset, message);
                        DebugLog.printDebug(tag, ((String) message[0]).intern() + result);
                        if ((isViewAttached() ? 1 : 0) != 0) {
                            setLoadingState(false);
                            // A null result skips reason parsing and goes straight to showError.
                            if ((result != null ? 40 : 62) != 62) {
                                int errorStep = flowCounterA + 55;
                                flowCounterB = errorStep % 128;
                                int errorParity = errorStep % 2;
                                // The reason string from the parsed error selects one of the three
                                // special cases below.
                                String code = ErrorResponse.parseError(result).getReason();
                                // DPS_31133 shows the exceed-limit text as a queued critical alert
                                // and finishes the activity.
                                if (code.equals(ErrorCode.DPS_31133.value())) {
                                    String errorMessage = exceedLimitError;
                                    AlertManager.ErrorSeverity severity = AlertManager.ErrorSeverity.CRITICAL;
                                    // The alert is queued rather than shown on this activity,
                                    // which is finished on the next line.
                                    AlertManager.enqueue(new AlertManager.Alert(errorMessage, severity, true));
                                    getActivity().finish();
                                    return;
                                }
                                // DPS_29075 shows the remote message on the current activity and
                                // keeps the screen open, so the user can try again.
                                if (code.equals(ErrorCode.DPS_29075.value())) {
                                    FragmentActivity activity = getActivity();
                                    VMCPApplication.getInstance();
                                    AlertManager.show(activity, RemoteErrorHelper.getMessage(code),
                                            AlertManager.ErrorSeverity.CRITICAL, true);
                                    return;
                                }
                                // DPS_28199 queues the remote message as a critical alert and
                                // finishes the activity, like DPS_31133.
                                if (code.equals(ErrorCode.DPS_28199.value())) {
                                    VMCPApplication.getInstance();
                                    String errMsg = RemoteErrorHelper.getMessage(code);
                                    AlertManager.ErrorSeverity severity = AlertManager.ErrorSeverity.CRITICAL;
                                    AlertManager.enqueue(new AlertManager.Alert(errMsg, severity, true));
                                    getActivity().finish();
                                    int finishStep = flowCounterA + 63;
                                    flowCounterB = finishStep % 128;
                                    if ((finishStep % 2 == 0 ? 73 : 95) == 73) {
                                        throw null;
                                    }
                                    return;
                                }
                                // Any other reason falls back to the generic error handling.
                                showError(result);
                                return;
                            }
                            showError(result);
                        }
                    }

                    @Override
                    public void onCheckStatus() {
                        int entryStep = flowCounterA + 1;
                        flowCounterB = entryStep % 128;
                        int entryParity = entryStep % 2;
                        notifyListener: {
                            if ((isViewAttached() ? 1 : 0) != 0) {
                                int attachedStep = flowCounterA + 15;
                                flowCounterB = attachedStep % 128;
                                if ((attachedStep % 2 == 0 ? 0 : 1) != 1) {
                                    String tag = logTag;
                                    int messageOffset = 0 - (ViewConfiguration.getScrollBarSize() + 14);
                                    Object[] message = new Object[1];
                                    decodeMessage("", messageOffset, message);
                                    DebugLog.printWarning(tag, ((String) message[0]).intern());
                                    setLoadingState(true);
                                    // With no host listener, only the logging and loading change
                                    // happen.
                                    if (listener == null) {
                                        break notifyListener;
                                    }
                                } else {
                                    String tag = logTag;
                                    int messageOffset = 1 - (ViewConfiguration.getScrollBarSize() >> 8);
                                    Object[] message = new Object[1];
                                    decodeMessage("", messageOffset, message);
                                    DebugLog.printWarning(tag, ((String) message[0]).intern());
                                    setLoadingState(false);
                                    if (listener == null) {
                                        break notifyListener;
                                    }
                                }
                                // The bundle holds a single entry: the amount field's raw text
                                // under a decoded key.
                                Bundle args = new Bundle();
                                int keyOffset = 1 - TextUtils.getCapsMode("", 0, 0);
                                Object[] key = new Object[1];
                                decodeMessage("", keyOffset, key);
                                args.putString(((String) key[0]).intern(), amountEditText.getText().toString());
                                // onFundTransaction is called with the code 208 and the bundle;
                                // the host decides what follows.
                                listener.onFundTransaction(208, args);
                            }
                        }
                        // Runs whether or not the view is attached, so the session's copy of the
                        // account is refreshed after every completed transfer.
                        sessionConfig.refreshAccount(accountId);
                        int exitStep = flowCounterB + 79;
                        flowCounterA = exitStep % 128;
                        int exitParity = exitStep % 2;
                    }

                    // Decodes an embedded string with the long key cipher
                    private static void decodeMessage(String encoded, int offset, Object[] out) {
                        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                        try {
                            int entryStep = decodeCounterB + 55;
                            decodeCounterA = entryStep % 128;
                            if ((entryStep % 2 != 0 ? 61 : 86) != 86) {
                                ((Object) null).hashCode();
                                throw null;
                            }
                            char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                            LongKeyCipherState state = new LongKeyCipherState();
                            // offset is passed into prepare together with the input characters and
                            // the derived key.
                            char[] chars = LongKeyCipherState.prepare(cipherKey ^ 0xa4845e707fd12647L, input, offset);
                            // Decoding starts after the four header chars; an array of four or
                            // fewer chars produces an empty string.
                            state.index = 4;
                            int loopStep = decodeCounterA + 63;
                            decodeCounterB = loopStep % 128;
                            int loopParity = loopStep % 2;
                            while ((state.index < chars.length ? 28 : 55) != 55) {
                                state.keyIndex = state.index - 4;
                                int position = state.index;
                                // position % 4 cycles through the header: index 4 uses header 0, 5
                                // uses 1, 7 uses 3, and 8 wraps back to 0.
                                long mixed = chars[state.index] ^ chars[state.index % 4];
                                // keyIndex counts from 0 at the first character after the header.
                                long keyIndex = state.keyIndex;
                                long key = cipherKey;
                                char charValue;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = key;
                                    args[1] = keyIndex;
                                    args[0] = mixed;
                                    Object method = ReflectionCache.methods.get(95825501);
                                    if (method == null) {
                                        Class decoderClass = (Class) ReflectionCache.loadClass(36 - View.resolveSize(0, 0),
                                                1534 - View.MeasureSpec.getSize(0),
                                                (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1));
                                        byte nameStart = (byte) (nameSeed & 1);
                                        byte nameOffset = (byte) (nameStart - 1);
                                        Object[] name = new Object[1];
                                        decodeName(nameStart, nameOffset, (byte) nameOffset, name);
                                        method = decoderClass.getMethod((String) name[0], long.class, long.class,
                                                long.class);
                                        ReflectionCache.methods.put(95825501, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                // The decoded character overwrites its own slot, so the output is
                                // built in place.
                                chars[position] = charValue;
                                try {
                                    // The loop increments nothing itself; this reflected call
                                    // receives the state and is what moves state.index on.
                                    Object[] args = {state, state};
                                    Object method = ReflectionCache.methods.get(184394216);
                                    if (method == null) {
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        int classId = 36 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                        int classOffset = 540 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        Class decoderClass = (Class) ReflectionCache.loadClass(classId, classOffset,
                                                (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1));
                                        byte nameStart = (byte) 0;
                                        byte nameOffset = (byte) nameStart;
                                        Object[] name = new Object[1];
                                        decodeName(nameStart, nameOffset, (byte) nameOffset, name);
                                        method = decoderClass.getMethod((String) name[0], Object.class, Object.class);
                                        ReflectionCache.methods.put(184394216, method);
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
                            // Skips the header. A 10-char array gives a 6-char result.
                            out[0] = new String(chars, 4, chars.length - 4);
                        } catch (Throwable undeclared) {
                            throw rethrow(undeclared);
                        }
                    }

                    // Builds a reflected method name from nameBytes
                    private static void decodeName(short start, byte offset, byte count, Object[] out) {
                        int position = offset * 4 + 4;
                        byte[] source = nameBytes;
                        int value = start + 118;
                        int length = 1 - count * 4;
                        byte[] result = new byte[length];
                        int last = length - 1;
                        int index;
                        if (source == null) {
                            value = position + value;
                            position++;
                            index = 0;
                        } else {
                            index = 0;
                        }
                        while (true) {
                            result[index] = (byte) value;
                            int next = index + 1;
                            if (index == last) {
                                out[0] = new String(result, 0);
                                return;
                            }
                            value += source[position];
                            position++;
                            index = next;
                        }
                    }

                    // Called from this listener's static block before any name is built.
                    static void initNameTable() {
                        nameBytes = new byte[]{};
                        nameSeed = 215;
                    }
                });
        int exitStep = flowCounterA + 43;
        flowCounterB = exitStep % 128;
        if ((exitStep % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        int crash = 54 / 0;
    }

    /**
     * Copies the selected account's identifiers into a new request, together with the amount, the
     * currency code, the given cvv and the fee. A null cvv is stored as null.
     */
    private LoadTransferFundsRequest buildTransferRequest(String cvv) {
        LoadTransferFundsRequest request = new LoadTransferFundsRequest();
        // Dereferences selectedAccount, so a funding account must have been picked first.
        request.setInstrumentId(selectedAccount.getInstrumentId());
        request.setAccountReference(selectedAccount.getAccountReference());
        request.setAccountType(selectedAccount.getAccountType());
        request.setAccountName(selectedAccount.getAccountName());
        Amount transactionAmount = new Amount();
        // Double.toString formats the amount, so 25 becomes "25.0" and 0.1 becomes "0.1".
        transactionAmount.setValue(Double.toString(amount));
        // The value read from the arguments in onCreate is sent as the amount's currency code.
        transactionAmount.setCurrencyCode(cardRepository);
        request.setAmount(transactionAmount);
        request.setCvv(cvv);
        Amount feeData;
        // Quoted accounts take the fee from transferQuote, which is non-null only after the quote
        // callback has run. The others use the fee stored on the account.
        if (selectedAccount.requiresQuote()) {
            int quoteStep = flowCounterB + 5;
            flowCounterA = quoteStep % 128;
            int quoteParity = quoteStep % 2;
            // This reads the same fee that showFeeHint displayed, so the request matches the fee
            // the user saw.
            feeData = transferQuote.getFee();
            int quotedStep = flowCounterA + 79;
            flowCounterB = quotedStep % 128;
            int quotedParity = quotedStep % 2;
        } else {
            feeData = selectedAccount.getFee();
        }
        request.setFee(feeData);
        request.setFundingSourceId(selectedAccount.getFundingSourceId());
        int exitStep = flowCounterA + 67;
        flowCounterB = exitStep % 128;
        if ((exitStep % 2 == 0 ? 27 : 85) == 27) {
            throw null;
        }
        return request;
    }

    /**
     * Asks the backend for a transfer quote for the picked account and the current amount. The fee
     * is shown once the quote arrives.
     */
    void requestAccountTransfer(LoadTransferFundsResponse.FundingAccount account) {
        // The query holds two entries: the instrument id and the amount as a Double.toString
        // string, each under a decoded key.
        Map<String, String> params = new HashMap<>();
        char instrumentKeySeed = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
        int instrumentKeyOffset = -270997538 + TextUtils.indexOf("", "", 0, 0);
        Object[] instrumentKey = new Object[1];
        decodeString("", instrumentKeySeed, instrumentKeyOffset, "", "", instrumentKey);
        params.put(((String) instrumentKey[0]).intern(), account.getInstrumentId());
        char amountKeySeed = (char) TextUtils.getTrimmedLength("");
        int amountKeyOffset = TextUtils.getOffsetBefore("", 0);
        Object[] amountKey = new Object[1];
        decodeString("", amountKeySeed, amountKeyOffset, "", "", amountKey);
        params.put(((String) amountKey[0]).intern(), Double.toString(amount));
        setLoadingState(true);
        // Loading stays on until one of the two callbacks below runs while the view is attached.
        requestTransferQuote(accountId, account.getFundingSourceId(), params, new ResultCallback2() {
            @Override
            public void handleItem(CallResult result) {
                // A failed quote leaves transferQuote unchanged and reports the error.
                if (isViewAttached()) {
                    setLoadingState(false);
                    showError(result);
                }
            }

            @Override
            public void handleResult(TransferFundsResponse transferResponse) {
                if (isViewAttached()) {
                    setLoadingState(false);
                    // A null response ends loading but stores nothing and shows no fee.
                    if (transferResponse != null) {
                        // Stored before showFeeHint, so a later submit can read the quoted fee in
                        // buildTransferRequest.
                        transferQuote = transferResponse;
                        showFeeHint(transferResponse.getFee());
                    }
                }
            }
        });
        int exitStep = flowCounterB + 69;
        flowCounterA = exitStep % 128;
        if ((exitStep % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        int crash = 82 / 0;
    }

    /**
     * Routes an error result. An InlineError marks the amount field; anything else, including null
     * (instanceof is false for null), opens the default error UI.
     */
    void showError(CallResult result) {
        int entryStep = flowCounterB + 117;
        int entryMod = entryStep % 128;
        flowCounterA = entryMod;
        int entryParity = entryStep % 2;
        if ((result instanceof CallResult.InlineError ? 33 : 97) != 33) {
            // The default route shows the error through ErrorHandler with ErrorType.DEFAULT and a
            // fresh ActivityErrorMapper(true).
            ErrorHandler.show(getActivity(), result, ErrorType.DEFAULT, true, new ActivityErrorMapper(true), null);
            return;
        }
        entryMod += 13;
        flowCounterB = entryMod % 128;
        if ((entryMod % 2 == 0 ? 1 : 0) == 1) {
            showFieldError(amountEditText);
            throw null;
        }
        showFieldError(amountEditText);
    }

    /**
     * Drops the selected account and its quote, then shows the amount range again. fundingOptions
     * must be non-null here because showRange dereferences it.
     */
    @Override
    protected void clearSelection() {
        int entryStep = flowCounterA + 15;
        flowCounterB = entryStep % 128;
        if ((entryStep % 2 == 0 ? 1 : 0) == 0) {
            selectedAccount = null;
            transferQuote = null;
            showRange(fundingOptions);
            int exitStep = flowCounterA + 69;
            flowCounterB = exitStep % 128;
            int exitParity = exitStep % 2;
            return;
        }
        selectedAccount = null;
        transferQuote = null;
        showRange(fundingOptions);
        ((Object) null).hashCode();
        throw null;
    }

    /**
     * Host callback set in onAttach and cleared in onDetach; onCheckStatus checks it for null
     * before use.
     */
    AddFundsBaseFragment.FundingListener listener;
    /**
     * Loaded in onViewCreated and read by the transfer failure callback for reason DPS_31133.
     */
    String exceedLimitError;
    /**
     * Loaded in onViewCreated; the prepaid dialog falls back to it when no localized URL applies.
     */
    String consumerUrl;

    /**
     * These labels and formats are loaded once in onViewCreated and are null before that.
     */
    private String fromLabel;
    private String dialogTitle;
    private String fromHint;
    private String toLabel;
    private String rangeFormat;
    private String securityCodeHint;
    private String feeFormat;

    /**
     * Requires the host context to implement FundingListener. Otherwise it throws a
     * ClassCastException whose message is the context's toString() plus a decoded suffix.
     */
    @Override
    public void onAttach(Context context) {
        int entryStep = flowCounterB + 71;
        flowCounterA = entryStep % 128;
        castFailed: {
            if ((entryStep % 2 != 0 ? 87 : 72) != 87) {
                super.onAttach(context);
                try {
                    // The cast is the check: a host that does not implement the interface throws
                    // here and control goes to the code after the block.
                    listener = (AddFundsBaseFragment.FundingListener) context;
                    return;
                } catch (ClassCastException e) {
                    break castFailed;
                }
            } else {
                super.onAttach(context);
                try {
                    listener = (AddFundsBaseFragment.FundingListener) context;
                } catch (ClassCastException e) {
                    break castFailed;
                }
                int crash = 25 / 0;
                return;
            }
        }
        // Only reached after a failed cast; the new exception names the offending context.
        String contextName = context.toString();
        char suffixSeed = (char) Color.argb(0, 0, 0, 0);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int suffixOffset = 1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
        Object[] suffix = new Object[1];
        decodeString("", suffixSeed, suffixOffset, "", "", suffix);
        throw new ClassCastException(contextName + ((String) suffix[0]).intern());
    }

    /**
     * Calls the base onDetach and then drops the host listener, so later callbacks find it null.
     */
    @Override
    public void onDetach() {
        int entryStep = flowCounterB + 95;
        flowCounterA = entryStep % 128;
        int entryParity = entryStep % 2;
        int fallback = 0;
        if (entryParity != 0) {
            super.onDetach();
            AddFundsBaseFragment.FundingListener listener = this.listener;
            int crash = 8 / 0;
            if ((listener != null ? 0 : 1) != 0) {
                return;
            }
        } else {
            super.onDetach();
            // If no listener was set, there is nothing to clear.
            if (this.listener == null) {
                return;
            }
        }
        int clearStep = flowCounterB + 23;
        flowCounterA = clearStep % 128;
        if ((clearStep % 2 == 0 ? 1 : fallback) != 1) {
            this.listener = null;
            throw null;
        }
        // Cleared after super.onDetach() so onCheckStatus stops notifying a detached host.
        this.listener = null;
    }

    // Decodes an embedded string: keyText and stateText seed the key stream, cipherText is the payload
    private static void decodeString(String keyText, char keySeed, int stateOffset, String stateText,
            String cipherText, Object[] out) {
        if ("".equals(keyText)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object payload;
            if ((cipherText != null ? 42 : 48) != 42) {
                payload = cipherText;
            } else {
                int payloadStep = decodeCounterB + 17;
                decodeCounterA = payloadStep % 128;
                if (payloadStep % 2 != 0) {
                    payload = cipherText.toCharArray();
                    int crash = 39 / 0;
                } else {
                    payload = cipherText.toCharArray();
                }
                int payloadExitStep = decodeCounterA + 1;
                decodeCounterB = payloadExitStep % 128;
                int payloadParity = payloadExitStep % 2;
            }
            // A null cipherText leaves encoded null, and encoded.length below would throw.
            char[] encoded = (char[]) payload;
            char[] stateChars = (char[]) (stateText != null ? stateText.toCharArray() : stateText);
            Object keySource;
            if ((keyText != null ? 1 : 0) != 1) {
                keySource = keyText;
            } else {
                keySource = keyText.toCharArray();
                int keyStep = decodeCounterB + 51;
                decodeCounterA = keyStep % 128;
                int keyParity = keyStep % 2;
            }
            char[] keyChars = (char[]) keySource;
            StreamCipherState state = new StreamCipherState();
            int keyLength = keyChars.length;
            char[] key = new char[keyLength];
            int stateLength = stateChars.length;
            char[] mixState = new char[stateLength];
            System.arraycopy(keyChars, 0, key, 0, keyLength);
            System.arraycopy(stateChars, 0, mixState, 0, stateLength);
            // Needs at least one key char and, on the next line, at least three state chars.
            key[0] ^= keySeed;
            // The char addition wraps modulo 65536, so a large stateOffset only changes the low 16
            // bits of that state char.
            mixState[2] += (char) stateOffset;
            int length = encoded.length;
            char[] decoded = new char[length];
            state.index = 0;
            while (state.index < length) {
                int stateIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methods.get(604072804);
                    if (method == null) {
                        Class decoderClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatTimeout()
                                >> 16) + 35, TextUtils.indexOf("", "") + 540, (char) (-16777216 - Color.rgb(0, 0, 0)));
                        byte nameStart = (byte) 0;
                        byte nameOffset = (byte) nameStart;
                        Object[] name = new Object[1];
                        decodeName(nameStart, nameOffset, (byte) nameOffset, name);
                        method = decoderClass.getMethod((String) name[0], Object.class);
                        ReflectionCache.methods.put(604072804, method);
                    }
                    // The first reflected helper returns the state slot to use for this position.
                    stateIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                int keyIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methods.get(-848850641);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35
                                - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                1851 - android.os.Process.getGidForName(""), (char) Color.argb(0, 0, 0, 0)))
                                .getMethod("", Object.class);
                        ReflectionCache.methods.put(-848850641, method);
                    }
                    // The second returns which key slot to update and use.
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // Reads key chars 0..3 in a cycle (position 5 uses key[1]), so keyText must have
                // at least four chars.
                int keyProduct = key[state.index % 4] * 32718;
                char stateChar = mixState[stateIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) stateChar;
                    args[1] = keyProduct;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(615826438);
                    if (method == null) {
                        int classId = 83 - AndroidCharacter.getMirror('0');
                        int classOffset = TextUtils.indexOf("", "", 0) + 1009;
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class decoderClass = (Class) ReflectionCache.loadClass(classId, classOffset,
                                (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1));
                        byte nameStart = (byte) (nameSeed & 1);
                        byte nameOffset = (byte) (nameStart - 1);
                        Object[] name = new Object[1];
                        decodeName(nameStart, nameOffset, (byte) nameOffset, name);
                        method = decoderClass.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methods.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                int nextProduct = key[keyIndex] * 32718;
                char nextStateChar = mixState[stateIndex];
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) nextStateChar;
                    args[0] = nextProduct;
                    Object method = ReflectionCache.methods.get(-180882360);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        method = ((Class) ReflectionCache.loadClass(35
                                - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), View.MeasureSpec.getMode(0) + 69,
                                (char) (54458 - TextUtils.getOffsetAfter("", 0)))).getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(-180882360, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // Each step rewrites one state slot and one key slot, so each output char depends
                // on every char decoded before it.
                mixState[keyIndex] = charValue;
                // The key slot takes state.keyChar, the value the helpers left in the shared
                // state.
                key[keyIndex] = state.keyChar;
                // The XOR is done in long arithmetic and then cast through int to char, which
                // keeps only the low 16 bits of the combined value.
                decoded[state.index] = (char) (int) (encoded[state.index] ^ key[keyIndex] ^ (cipherLong ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (cipherInt ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (cipherChar ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }
            String result = new String(decoded);
            int exitStep = decodeCounterB + 75;
            decodeCounterA = exitStep % 128;
            if (exitStep % 2 != 0) {
                int crash = 31 / 0;
                out[0] = result;
                return;
            }
            out[0] = result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a reflected method name from nameBytes
    private static void decodeName(int start, int offset, short count, Object[] out) {
        int position = 4 - offset * 2;
        int length = 1 - count * 4;
        int value = 98 - start;
        byte[] source = nameBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        if (source == null) {
            value += position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                // String(result, 0) sets the high byte of every char to 0, so the name uses only
                // 8-bit characters.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = source[position];
            index++;
            position++;
            value = delta + value;
        }
    }

    /**
     * Called from the static block before any decodeString call; the three fields are only ever
     * read inside decodeString.
     */
    static void initCipherKeys() {
        cipherLong = 9144906028396889177L;
        cipherInt = -583313992;
        cipherChar = '\u55b8';
    }

    /**
     * Called from the static block; nameSeed & 1 becomes a start argument for decodeName.
     */
    static void initNameTable() {
        nameBytes = new byte[]{};
        nameSeed = 175;
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
