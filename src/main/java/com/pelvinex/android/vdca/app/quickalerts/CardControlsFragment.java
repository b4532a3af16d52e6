/*
 * Shows and edits the transaction controls of one card: a suspend switch, a spending threshold
 * amount, and blocks for ATM, international and e-commerce use. onViewCreated wires the views and
 * starts a load. When the load succeeds, onControlsLoaded copies the response into the boolean and
 * amount fields and binds the views from them. Later edits go through applySuspendState or
 * saveControls into fetchControls, which sends buildControlDetails() and reports the outcome
 * through onSaveSuccess or onLoadFailed. The host must implement CardControlsListener, and it is
 * told about every load, save and failure. The argument key and the control type names come from
 * decryptString at run time.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.common.base.Strings;
import com.pelvinex.android.common.rest.model.vctc.controls.GlobalControl;
import com.pelvinex.android.common.rest.model.vctc.controls.TransactionControl;
import com.pelvinex.android.common.rest.model.vctc.controls.TransactionControlDetails;
import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.analytics.ScreenParams;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cipher.BlockCipherState;
import com.pelvinex.android.vdca.app.cipher.CharCipherState;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.ButtonToggleEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.service.LegalLinks;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.AmountFormatter;
import com.pelvinex.android.vdca.app.logging.AmountFormatter.Alignment;
import com.pelvinex.android.vdca.app.logging.AmountFormatter.FormattedAmount;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.EnvUrls;
import com.pelvinex.android.vdca.app.logging.HyperlinkText;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.requests.RequestViewModel;
import com.pelvinex.android.vdca.app.requests.TransactionControlsListener;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.unloadfunds.TransactionControlCallback;
import com.pelvinex.android.vdca.app.unloadfunds.TransactionListener;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.android.vmcp.activities.LegalActivity;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.android.vmcp.views.FloatLabelLayout;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardControlsFragment extends BaseFragment {
    // Encoded bytes for the method names resolved by the string decoder
    public static final byte[] METHOD_NAME_DATA = {};
    // Key schedule for the string decoder
    private static int[] cipherKeys = {};
    /**
     * Tag passed to DebugLog when controls are reloaded after a reactivation.
     */
    static final String logTag = "";

    // Properties
    String cardId;
    /**
     * Suspend state as last loaded from the server. applySuspendState and onSaveSuccess compare it
     * with the switch to decide whether an action suspends the card, reactivates it, or only
     * updates controls.
     */
    private boolean cardSuspended;
    /**
     * Read from the feature flags in onCreate and passed to every AmountFormatter.format call.
     */
    private String currencyCode;
    /**
     * Saved threshold from the last load, truncated to whole units. A value above 0 checks the
     * threshold box and makes the field editable in postDeferredUiUpdate. An empty server amount
     * leaves the previous value in place, which is 0 on the first load.
     */
    long amountLimit = 0L;
    /**
     * Default threshold, set only when the threshold feature is enabled. It is shown in the field
     * when amountLimit is 0 and is sent back unchanged as the default in buildGlobalControl.
     */
    private long fallbackAmount;

    // View references
    private LinearLayout cardControlsLayout;
    /**
     * Holds the per-type controls. It is dimmed and disabled as a whole while the suspend switch
     * is on, and re-enabled before a save.
     */
    LinearLayout granularContainer;
    private ImageView lockIcon;
    /**
     * The switch state, not cardSuspended, decides what buildGlobalControl sends.
     */
    SwitchCompat suspendSwitch;
    private ProgressBar loader;
    /**
     * Save button. updateRowVisibility makes it visible when there is something to save, and it is
     * disabled while the switch is on.
     */
    ProgressButton primaryButton;

    private RelativeLayout thresholdRow;
    private RelativeLayout blockInternationalRow;
    private RelativeLayout blockECommerceRow;
    private LinearLayout suspendRow;
    private RelativeLayout blockAtmRow;
    private View blockECommerceDivider;
    private View blockInternationalDivider;
    private View blockAtmDivider;

    private TextView suspendToggleLabel;
    private TextView suspendInfoLabel;
    private TextView thresholdLabel;
    private TextView thresholdInfoLabel;
    private TextView blockAtmLabel;
    private TextView blockECommerceLabel;
    private TextView blockInternationalLabel;
    private TextView termsLabel;
    private TextView restrictLabel;

    private CheckBox thresholdCheck;
    private CheckBox blockAtmCheck;
    private CheckBox blockInternationalCheck;
    private CheckBox blockECommerceCheck;

    private FloatLabelLayout thresholdLayout;
    /**
     * Threshold amount input. Its text is reformatted with the currency symbol on every change and
     * parsed back to digits by parseAmountDigits.
     */
    private ValidatableEditText thresholdEdit;

    // Strings shown to the user
    private String suspendSuccessMessage;
    private String reactivationSuccessMessage;
    private String thresholdErrorMessage;
    private String termsInfoText;
    private String updateSuccessMessage;

    // Booleans this fragment needs to properly update the UI
    private boolean thresholdEnabled;  // Threshold enabled or disabled
    private boolean atmBlocked;        // ATM disabled or enabled
    private boolean internationalBlocked;   // International disabled or enabled
    private boolean ecommerceBlocked;  // Ecommerce disabled or enabled
    private boolean hasGlobalControl;  // VCTC GlobalControl present in the payload
    private boolean hasAtmControl;     // VCTC transation control for ATM Withdrawal present
    private boolean hasInternationalControl; // VCTC transation control for International present
    private boolean hasEcommerceControl;     // VCTC transation control for Ecommerce present
    /**
     * Stays true until a suspended card is first bound. For example, a card loads suspended,
     * bindSuspendSwitch checks the switch, and the listener clears this flag instead of opening
     * the suspend dialog.
     */
    private boolean firstLoadFlag = true;  // Load flag (one time load)
    private boolean resumed; // Set once resumed; enables toggle tracking.
    /**
     * Makes formatAmountInput skip exactly one text change after each programmatic setText. That
     * change sets the flag back to true, so the next user keystroke gets formatted.
     */
    private boolean amountEditing;

    /**
     * Host activity, captured in onAttach; it receives load, save and failure callbacks.
     */
    private CardControlsListener listener;
    /**
     * Result of the last refreshAmountText. Its alignment and symbol choose left or right
     * formatting and control the digit reordering. Every later formatting call reads it, so it
     * must be set by a load first.
     */
    private FormattedAmount amountFormatter;

    /**
     * Stores cardId in the arguments under a key built by decryptString. onCreate rebuilds the key
     * with the same call and arguments, so the stored value can be read back.
     */
    public static CardControlsFragment newInstance(String cardId) {
        CardControlsFragment fragment = new CardControlsFragment();
        Bundle args = new Bundle();
        Object[] key = new Object[1];
        decryptString(new int[]{}, 12, key);
        args.putString(((String) key[0]).intern(), cardId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires the host context to be a CardControlsListener. Otherwise it throws a
     * ClassCastException whose message joins the context's text, a decoded separator and the
     * interface name.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (CardControlsListener) context;
        } catch (ClassCastException e) {
            String contextName = context.toString();
            Object[] separator = new Object[1];
            decryptString(new int[]{}, 16, separator);
            throw new ClassCastException(contextName
                    + ((String) separator[0]).intern() + CardControlsListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            Object[] key = new Object[1];
            decryptString(new int[]{}, 12, key);
            cardId = arguments.getString(((String) key[0]).intern());
        }
        // Currency is fixed for the fragment's lifetime once it is read here.
        currencyCode = AppContainer.getInstance().getFeatureFlags().getCurrencyCode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        return inflater.inflate(R.layout.fragment_transaction_controls, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get references
        final CardControlsFragment fragment = this;
        // Fragment reference captured for the anonymous load callback below.
        loader = (ProgressBar) view.findViewById(R.id.pbLoader);

        cardControlsLayout = (LinearLayout) view.findViewById(R.id.llCardControls);
        granularContainer = (LinearLayout) view.findViewById(R.id.llGranularControlsContainer);
        lockIcon = (ImageView) view.findViewById(R.id.ivLock);

        // Suspend switch
        suspendSwitch = (SwitchCompat) view.findViewById(R.id.swVctcSuspendCard);

        // Row references
        suspendRow = (LinearLayout) view.findViewById(R.id.rlSuspendCard);
        thresholdRow = (RelativeLayout) view.findViewById(R.id.rlTransactionThreshold);
        blockInternationalRow = (RelativeLayout) view.findViewById(R.id.rlBlockInternationalTxn);
        blockAtmRow = (RelativeLayout) view.findViewById(R.id.rlBlockAtmWithdrawal);
        blockECommerceRow = (RelativeLayout) view.findViewById(R.id.rlBlockECommerceTxn);

        // Labels
        // TextViews used to display header and description copy
        // CheckBoxes and TextViews for granular controls
        suspendToggleLabel = (TextView) view.findViewById(R.id.tvSuspendCardToggle);
        suspendInfoLabel = (TextView) view.findViewById(R.id.tvSuspendCardToggleInfo);
        thresholdLabel = (TextView) view.findViewById(R.id.tvTransactionThreshold);
        thresholdInfoLabel = (TextView) view.findViewById(R.id.tvTransactionThresholdInfo);
        thresholdCheck = (CheckBox) view.findViewById(R.id.cbTransactionThreshold);
        blockAtmLabel = (TextView) view.findViewById(R.id.tvBlockAtmWithdrawal);
        blockInternationalCheck = (CheckBox) view.findViewById(R.id.cbBlockInternationalTxn);
        blockInternationalLabel = (TextView) view.findViewById(R.id.tvBlockInternationalTxn);
        blockAtmCheck = (CheckBox) view.findViewById(R.id.cbBlockAtmWithdrawal);
        blockECommerceLabel = (TextView) view.findViewById(R.id.tvBlockECommerceTxn);
        blockECommerceCheck = (CheckBox) view.findViewById(R.id.cbBlockECommerceTxn);
        termsLabel = (TextView) view.findViewById(R.id.tvTransactionControlTerms);

        // Views and interaction
        // EditText for transaction threshold, button for saving the controls
        thresholdLayout = (FloatLabelLayout) view.findViewById(R.id.flTransactionThreshold);
        thresholdEdit = (ValidatableEditText) view.findViewById(R.id.etTransactionThreshold);
        primaryButton = (ProgressButton) view.findViewById(R.id.btPrimaryAction);

        // Row divider lines
        blockAtmDivider = view.findViewById(R.id.vBlockAtmWithdrawal);
        blockInternationalDivider = view.findViewById(R.id.vBlockInternationalTxn);
        blockECommerceDivider = view.findViewById(R.id.vBlockECommerceTxn);
        restrictLabel = (TextView) view.findViewById(R.id.tvRestrictTransactions);
        termsInfoText = getString(R.string.card_controls_terms_info);
        reactivationSuccessMessage = getString(R.string.ctc_card_reactivation_success);
        suspendSuccessMessage = getString(R.string.ctc_card_suspend_success);
        updateSuccessMessage = getString(R.string.ctc_update_controls_success);
        thresholdErrorMessage = getString(R.string.ctc_threshold_amount_error_message);

        // Listeners for the suspend switch and the threshold check box
        suspendSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> applySuspendState(isChecked));
        // Both check listeners also fire when code calls setChecked and the state changes, as in
        // bindSuspendSwitch and refreshCheckboxes. Binding loaded data therefore runs
        // applySuspendState and onThresholdToggled.
        thresholdCheck.setOnCheckedChangeListener(this::onThresholdToggled);

        // Only onTextChanged acts: each edit, typed or programmatic, goes to formatAmountInput.
        thresholdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onThresholdTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Focus listener for the transaction threshold input
        thresholdEdit.setOnFocusChangeListener(this::onThresholdFocusChanged);

        primaryButton.setOnClickListener(v -> saveControls());
        // Setup the UI for initial view, then load.
        loader.setVisibility(View.VISIBLE);
        // Content stays hidden behind the loader until onControlsLoaded shows it. onLoadFailed
        // hides the loader without showing the content.
        cardControlsLayout.setVisibility(View.GONE);

        makeLabelsNonClickable(suspendToggleLabel, suspendInfoLabel, thresholdLabel, thresholdInfoLabel, blockAtmLabel, blockECommerceLabel, termsLabel, restrictLabel);

        // The button's progress is turned on here and turned off with showButtonProgress(true,
        // false) when the load succeeds or fails.
        showButtonProgress(true, true);
        // Success binds the returned details and failure passes the CallResult to the host.
        loadStatus(cardId, new TransactionControlCallback() {
            @Override
            public void onDetailsUpdated(TransactionControlDetails details) {
                fragment.onControlsLoaded(details);
            }

            @Override
            public void onRequest(CallResult result) {
                fragment.onLoadFailed(result);
            }
        });

        // Set the default focus on the amount field
        thresholdEdit.requestFocus();
    }

    /**
     * Adapts the request listener to the fragment's callback. A success result is cast to
     * TransactionControlDetails, and a failure Throwable becomes a CallResult through
     * RequestViewModel.callResultOf, so callers handle only the two callback shapes.
     */
    private void loadStatus(String cardId, final TransactionControlCallback callback) {
        fetchTransactionControls(cardId, new TransactionControlsListener() {
            @Override
            public void onRequestSucceeded(Object result) {
                callback.onDetailsUpdated((TransactionControlDetails) result);
            }

            @Override
            public void onRequestFailed(Throwable error) {
                callback.onRequest(RequestViewModel.callResultOf(error));
            }
        });
    }

    /**
     * Reloads controls after a reactivation. Unlike the first load, a success is logged, stored in
     * the app settings under cardId, and only then rebound, which refreshes cardSuspended and the
     * flags for the next action.
     */
    private void initTransactionCallbacks() {
        final CardControlsFragment fragment = this;
        loadStatus(cardId, new TransactionControlCallback() {
            // Encoded bytes for the method name resolved by the message decoder
            public static final byte[] MESSAGE_METHOD_NAME_DATA = {};
            // Mask constant, combined with a second constant and XORed into every value that
            // decodeMessage produces.
            private static final long MESSAGE_KEY = 5304456445226875416L;

            @Override
            public void onDetailsUpdated(TransactionControlDetails details) {
                Object[] message = new Object[1];
                decodeMessage("", 65407, message);
                DebugLog.printError(logTag, ((String) message[0]).intern() + fragment.cardId);
                AppContainer.getInstance().getAppSettings().putTransactionControls(fragment.cardId, details);
                fragment.onControlsLoaded(details);
            }

            @Override
            public void onRequest(CallResult result) {
                fragment.onLoadFailed(result);
            }

            // Decodes an obfuscated message; the per-character step is resolved reflectively.
            private static void decodeMessage(String encoded, int key, Object[] out) {
                // Decodes a message in two passes. First, a reflectively found helper turns each
                // character plus the shared CharCipherState into a long, and that long is masked
                // with the XOR constant. Second, each stored value is narrowed back to a char.
                // Found Method objects are cached in ReflectionCache.methodCache under fixed ids,
                // so lookup happens once per process.
                if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                try {
                    char[] chars = encoded != null ? encoded.toCharArray() : null;
                    CharCipherState state = new CharCipherState();
                    state.key = key;
                    // Both loops move forward only through the reflective step call that receives
                    // the state. Nothing else advances state.index, so that call must advance it
                    // or the loop never ends.
                    int length = chars.length;
                    long[] values = new long[length];
                    state.index = 0;
                    while (state.index < chars.length) {
                        int position = state.index;
                        char character = chars[state.index];
                        long value;
                        try {
                            Object[] args = {(int) character, state, state};
                            // On a cache miss, the helper class is loaded and its method name is
                            // built by decodeMessageMethodName before the method is cached.
                            Object method = ReflectionCache.methodCache.get(459106349);
                            if (method == null) {
                                Class helper = (Class) ReflectionCache.loadClass(35, 1289, (char) 61007);
                                Object[] name = new Object[1];
                                decodeMessageMethodName((byte) 0, (byte) 0, (byte) 0, name);
                                method = helper.getMethod((String) name[0], int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(459106349, method);
                            }
                            value = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            // Reflection wraps the helper's own exception. The cause is rethrown
                            // so that the outer catch sees the original error.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The value is stored by the position read before the step call, so the
                        // step may advance the index without affecting where this result lands.
                        values[position] = value ^ (MESSAGE_KEY ^ 0x8cdfb8acae1b65aL);
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(1192222371);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(35, 1887, (char) 0))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(1192222371, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    // Second pass: each masked long is cut to its low 16 bits to form a char of
                    // the result.
                    char[] decoded = new char[length];
                    state.index = 0;
                    while (state.index < chars.length) {
                        decoded[state.index] = (char) (int) values[state.index];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(1192222371);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(35, 1887, (char) 0))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(1192222371, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    out[0] = new String(decoded);
                } catch (Throwable thrown) {
                    // Rethrows any failure, checked or not, without wrapping it.
                    throw sneakyThrow(thrown);
                }
            }

            // Builds a method name of 1 - count * 3 bytes. The first byte is 114 - base * 4, and
            // each later byte is the previous one minus the next byte of MESSAGE_METHOD_NAME_DATA.
            // With the zero arguments used here the length is 1, so the loop returns after the
            // first byte and never reads the data array.
            private static void decodeMessageMethodName(byte offset, byte base, short count, Object[] out) {
                int position = 4 - offset * 4;
                int length = 1 - count * 3;
                int value = 114 - base * 4;
                byte[] data = MESSAGE_METHOD_NAME_DATA;
                byte[] name = new byte[length];
                int index = -1;
                int last = length - 1;
                if (data == null) {
                    value += -position++;
                }
                // index starts at -1, so the first pass writes slot 0 before the end check.
                while (true) {
                    index++;
                    name[index] = (byte) value;
                    if (index == last) {
                        out[0] = new String(name, 0);
                        return;
                    }
                    byte next = data[position];
                    position++;
                    value += -next;
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;  // Set resumed flag so toggle tracking events are sent.
    }

    private void trackSuspendToggle(boolean isChecked) {
        ScreenParams params = new ScreenParams.Builder().withActionType(ActionType.SUSPEND_CARD_TOGGLE)
                .withScreenName(getScreenName2()).build();
        SessionManager.dispatchEvent(new ButtonToggleEvent(params));
    }

    private void applySuspendState(boolean isChecked) {
        if (!SessionHelper.isNetworkAvailable(VMCPApplication.getAppContext())) {
            showActionMessage(getString(R.string.error_network_unavailable_try_again), null);
            // Without a network, the switch is put back, so it never shows a state that was not
            // sent.
            suspendSwitch.setChecked(!isChecked);
            return;
        }
        // Tracking waits for onResume, so toggles made while binding loaded data before then are
        // not reported.
        if (resumed) {
            trackSuspendToggle(isChecked);
        }
        // The save button is dimmed and disabled while the switch is on, because the switch itself
        // drives the suspend request. Suspending goes through the confirmation dialog,
        // reactivating saves at once, and a switch that matches cardSuspended sends nothing.
        primaryButton.setAlpha(isChecked ? 0.6f : 1.0f);
        primaryButton.setClickable(!isChecked);
        primaryButton.setEnabled(!isChecked);
        // Change Card Controls if needed

        if (firstLoadFlag && cardSuspended) {
            // The initial bind of a suspended card flips the switch; skip it once.
            firstLoadFlag = false;
        } else if (isChecked && !cardSuspended) {
            // Suspend dialog when switching from false to true.
            onSuspendConfirmRequired();
        } else if (!isChecked && cardSuspended) {
            // Since we're reactivating call fetch controls to save.
            showButtonProgress(true, true);
            // Reactivation: the switch is off but the loaded state is suspended. The current form
            // is sent, and onSaveSuccess then sees the mismatch and takes the reactivation path.
            fetchControls();
        }
    }

    void fetchControls() {
        final CardControlsFragment fragment = this;
        // The details are built from the views at call time. The TransactionListener's onDismiss
        // counts as a successful save, and onAction as a failure.
        loadControlsAsync(cardId, buildControlDetails(), new TransactionListener() {
            @Override
            public void onDismiss() {
                fragment.onSaveSuccess();
            }

            @Override
            public void onAction(CallResult result) {
                fragment.onLoadFailed(result);
            }
        });
    }

    public void onThresholdToggled(CompoundButton buttonView, boolean isChecked) {
        // The amount field is editable only when the threshold box is checked and the card is not
        // being suspended.
        boolean enableThreshold = isChecked && !suspendSwitch.isChecked();
        setAmountEnabled(enableThreshold);
        if (!suspendSwitch.isChecked()) {
            ViewUtils.toggleKeyboard(thresholdEdit, isChecked);
        }
        // Restore the saved amount when the field is empty or zero
        if (!isChecked) {
            // When the box is unchecked and the field has no digits (-1) or holds 0, the saved or
            // default amount is put back and any error is cleared. For example, a field showing
            // only the symbol returns to the last loaded limit.
            BigInteger curVal = parseAmountDigits(thresholdEdit.getText().toString());
            if (curVal.intValue() == -1 || curVal.equals(BigInteger.ZERO)) {
                refreshAmountText();
                if (thresholdEdit.getError() != null) {
                    thresholdEdit.clearError();
                }
            }
        }
    }

    public void onThresholdTextChanged() {
        formatAmountInput(thresholdEdit);
    }

    /**
     * The keyboard follows focus only while the amount field is actually editable.
     */
    public void onThresholdFocusChanged(View v, boolean hasFocus) {
        if (thresholdCheck.isChecked() && !suspendSwitch.isChecked()) {
            ViewUtils.toggleKeyboard(v, hasFocus);
        }
    }

    public void saveControls() {
        ViewUtils.toggleKeyboard(primaryButton, false);
        // If the form has an error, don't attempt to save
        boolean hasPrimaryError = false;
        // The amount is checked only when the switch is off and the threshold box is checked.
        if (!suspendSwitch.isChecked()) {
            hasPrimaryError = thresholdCheck.isChecked();
        }
        String thresholdAmount = thresholdEdit.getText().toString();
        if (hasPrimaryError) {
            // Values below 1 are rejected. A field with no digits parses to -1 and a field of
            // zeros parses to 0, so both show the error, focus the field and stop the save.
            if (parseAmountDigits(thresholdAmount).longValue() < 1L) {
                thresholdEdit.showErrorMessage(thresholdErrorMessage, R.id.id_invalid_txnThreshold_error);
                ViewUtils.focusView(thresholdEdit);
                return;
            }
        }

        // Do track ButtonTap Event
        CardDetails2 cardDetails = new CardDetails2.Builder().setAction(ActionType.SAVE)
                .setScreenName(getScreenName2())
                .setTransactionLimit(Boolean.toString(amountLimit > 0))
                .setDeclineInternationalTransaction(Boolean.toString(internationalBlocked))
                .setDeclineAtmTransaction(Boolean.toString(atmBlocked))
                .setDeclineOnlineTransaction(Boolean.toString(ecommerceBlocked)).setAmount(thresholdAmount)
                .build();
        // The analytics flags come from the last loaded state, not the current check boxes. Only
        // the amount is the field's current text.
        SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails));
        // Restores full opacity and re-enables the buttons inside the container before the request
        // is sent.
        setViewEnabledRecursive(granularContainer, true);
        showButtonProgress(true, true);
        fetchControls();
    }

    /**
     * Only the first GlobalControl is read. The threshold string is parsed as a double and
     * truncated, so "25.75" becomes 25. If there is no global control, the card is treated as not
     * suspended and the suspend and threshold rows are hidden later.
     */
    private void applyGlobalControl(TransactionControlDetails response) {
        if (FeatureFlags.isNotEmpty(response.getGlobalControls())) {
            hasGlobalControl = true;
            GlobalControl globalControl = response.getGlobalControls().get(0);
            thresholdEnabled = globalControl.isThresholdEnabled();
            if (!TextUtils.isEmpty(globalControl.getThresholdAmount())) {
                amountLimit = Double.valueOf(globalControl.getThresholdAmount()).longValue();
            }
            // A card counts as suspended only when the control is enabled and declines all
            // transactions.
            if (globalControl.getIsControlEnabled()) {
                cardSuspended = globalControl.getShouldDeclineAll();
            } else {
                cardSuspended = false;
            }

            if (thresholdEnabled) {
                // A null default becomes 0. A disabled threshold leaves fallbackAmount as it was.
                fallbackAmount = globalControl.getDefaultThresholdAmount() == null ? 0L : globalControl.getDefaultThresholdAmount();
            }
        } else {
            cardSuspended = false;
            hasGlobalControl = false;
        }
    }

    /**
     * Matches each control's type against the decoded type names. A match sets that type's
     * presence flag, and the type counts as blocked only when the control both declines all and is
     * enabled. A null type is treated as empty so that equals does not fail, and types that match
     * no name are ignored.
     */
    private void applyControlList(TransactionControlDetails response) {
        if (FeatureFlags.isNotEmpty(response.getTransactionControls())) {
            for (TransactionControl txnControl : response.getTransactionControls()) {
                String controlType = Strings.nullToEmpty(txnControl.getControlType());
                Object[] atmType = new Object[1];
                decryptString(new int[]{}, 16, atmType);
                if (controlType.equals(((String) atmType[0]).intern())) {
                    hasAtmControl = true;
                    atmBlocked = txnControl.getShouldDeclineAll() && txnControl.getIsControlEnabled();
                    continue;
                }
                Object[] internationalType = new Object[1];
                decryptString(new int[]{}, 16, internationalType);
                if (controlType.equals(((String) internationalType[0]).intern())) {
                    hasInternationalControl = true;
                    internationalBlocked = txnControl.getShouldDeclineAll() && txnControl.getIsControlEnabled();
                    continue;
                }
                Object[] ecommerceType = new Object[1];
                decryptString(new int[]{}, 14, ecommerceType);
                if (controlType.equals(((String) ecommerceType[0]).intern())) {
                    hasEcommerceControl = true;
                    ecommerceBlocked = txnControl.getShouldDeclineAll() && txnControl.getIsControlEnabled();
                }
            }
        }
    }

    private void bindSuspendSwitch() {
        // First Block of Logic: Bind the suspend card state
        suspendSwitch.setChecked(cardSuspended);
        // Setting the switch above runs applySuspendState. This is why firstLoadFlag skips the
        // suspend dialog for a card that loads suspended.
        lockIcon.setImageResource(cardSuspended ? R.drawable.ic_lock_card : R.drawable.ic_unlock_card);
        // The text is set before the check boxes, because checking the threshold box runs
        // onThresholdToggled, which may refresh the text again.
        refreshAmountText();
        refreshCheckboxes();
        updateRowVisibility();
        setupTermsLink();
    }

    private void refreshAmountText() {
        // Example: amountLimit 0 and fallbackAmount 500 show 500 formatted in the session locale
        // and currency; amountLimit 120 shows 120.
        long amount = amountLimit > 0 ? amountLimit : fallbackAmount;
        BigInteger amt = BigDecimal.valueOf(amount).toBigInteger();
        amountFormatter = AmountFormatter.format(sessionData.getLocale(), currencyCode, amt, false);
        // Cleared before setText so that formatAmountInput ignores the resulting text change
        // instead of reformatting it.
        amountEditing = false;
        thresholdEdit.setText(amountFormatter.getFormatted());
        ViewUtils.focusView(thresholdEdit);
    }

    private void refreshCheckboxes() {
        // Bind the per-card control check states
        blockAtmCheck.setChecked(atmBlocked);
        blockInternationalCheck.setChecked(internationalBlocked);
        blockECommerceCheck.setChecked(ecommerceBlocked);
        // The threshold box is checked only when a saved limit above 0 was loaded.
        thresholdCheck.setChecked(amountLimit > 0);
    }

    // Hide rows as needed
    private void updateRowVisibility() {
        // The threshold row needs both a global control and the threshold feature. Each type row
        // and its divider show only when the response contained that type.
        suspendRow.setVisibility(hasGlobalControl ? View.VISIBLE : View.GONE);
        thresholdRow.setVisibility(!hasGlobalControl ? View.GONE : thresholdEnabled ? View.VISIBLE : View.GONE);
        blockAtmRow.setVisibility(hasAtmControl ? View.VISIBLE : View.GONE);
        blockAtmDivider.setVisibility(hasAtmControl ? View.VISIBLE : View.GONE);
        blockInternationalRow.setVisibility(!hasInternationalControl ? View.GONE : View.VISIBLE);
        blockInternationalDivider.setVisibility(!hasInternationalControl ? View.GONE : View.VISIBLE);
        blockECommerceRow.setVisibility(!hasEcommerceControl ? View.GONE : View.VISIBLE);
        blockECommerceDivider.setVisibility(!hasEcommerceControl ? View.GONE : View.VISIBLE);

        // The save button is only ever made visible here. When none of these holds, it keeps
        // whatever visibility it already has.
        boolean primaryButtonVisible = thresholdEnabled || hasAtmControl || hasInternationalControl || hasEcommerceControl;
        if (primaryButtonVisible) {
            primaryButton.setVisibility(View.VISIBLE);
        }
        // The restrict heading is hidden only when none of the three type controls is present.
        if (!hasAtmControl && !hasInternationalControl && !hasEcommerceControl) {
            restrictLabel.setVisibility(View.GONE);
        }
    }

    private void formatAmountInput(EditText amountField) {
        // A programmatic setText, such as the one in refreshAmountText or the ones below, arrives
        // here with the flag false and is skipped once.
        if (!amountEditing) {
            amountEditing = true;
            return;
        }
        String originalText = amountField.getText().toString();
        BigInteger val = parseAmountDigits(originalText);
        FormattedAmount formatted = AmountFormatter.format(sessionData.getLocale(), currencyCode,
                (val.intValue() == -1 ? BigInteger.ZERO : val), false);
        // Cleared before the setText calls below so that their own text change is skipped.
        amountEditing = false;
        // The alignment comes from the formatter saved at load time, not from the new result.
        if (amountFormatter.getAlignment() == Alignment.LEFT) {
            formatLeftCurrency(amountField, originalText, val, formatted);
        } else {
            formatRightCurrency(amountField, originalText, val, formatted);
        }
    }

    private void formatLeftCurrency(EditText amountField, String originalText, BigInteger val,
                                    FormattedAmount formatted) {
        // typedBlank is true when the text no longer starts with the symbol, for example after a
        // digit is typed in front of it. The cursor then goes to the end.
        boolean typedBlank = !originalText.startsWith(amountFormatter.getSymbol());
        int setSelection;
        // With no digits left, the field is cut down to the symbol alone and the cursor goes after
        // it.
        if (val.intValue() == -1) {
            amountField.setText(formatted.getSymbol());
            setSelection = formatted.getSymbol().length();
        } else {
            int currentSelection = amountField.getSelectionStart();
            int oldLength = originalText.length();
            int newLength = formatted.getFormatted().length();
            amountField.setText(formatted.getFormatted());
            if (typedBlank) {
                setSelection = newLength;
            } else {
                // Otherwise the cursor moves by the change in length. For example, typed text of 6
                // characters reformatted to 7 moves a cursor at 6 to 7.
                setSelection = currentSelection + (newLength - oldLength);
            }
        }
        amountField.setSelection(setSelection);
    }

    private void formatRightCurrency(EditText amountField, String originalText, BigInteger val,
                                     FormattedAmount formatted) {
        boolean typedBlank;
        // A symbol placed after the number needs right-to-left direction and end alignment, so
        // that typing stays before the symbol.
        amountField.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        amountField.setTextDirection(View.TEXT_DIRECTION_RTL);
        typedBlank = !originalText.endsWith(amountFormatter.getSymbol());
        int setSelection;
        if (val.intValue() == -1) {
            Object[] prefix = new Object[1];
            // With no digits, the field becomes a one-character decoded prefix followed by the
            // symbol, and the cursor goes to 0.
            decryptString(new int[]{1504597061, -427794713}, 1, prefix);
            amountField.setText(((String) prefix[0]).intern() + formatted.getSymbol());
            setSelection = 0;
        } else {
            int currentSelection = amountField.getSelectionStart();
            int symbolLength = formatted.getSymbol().length() + 1;
            int oldLength = originalText.length();
            int newLength = formatted.getFormatted().length();
            amountField.setText(formatted.getFormatted());
            if (typedBlank) {
                // If the symbol is no longer at the end, the cursor goes before the symbol plus
                // one more character. For example, a formatted length of 8 with a one-character
                // symbol puts it at 6.
                setSelection = newLength - symbolLength;
            } else {
                setSelection = currentSelection + (newLength - oldLength);
            }
        }
        amountField.setSelection(setSelection);
    }

    private BigInteger parseAmountDigits(String amount) {
        StringBuilder sb = new StringBuilder();
        for (char c : amount.toCharArray()) {
            if (Character.isDigit(c)) {
                sb.append(c);
            }
        }
        // Only digits are kept. If there are none, the result is -1, which callers test for.
        // Otherwise the digits, possibly reordered, are parsed as a long, so "$1,250" gives 1250.
        // More digits than a long can hold make Long.valueOf throw.
        long val = TextUtils.isEmpty(sb.toString()) ? -1 : Long.valueOf(reorderDigits(amount, sb));
        return BigInteger.valueOf(val);
    }

    private String reorderDigits(final String messyText, final StringBuilder sb) {
        // With a left-side symbol that is no longer at the start, the first digit belongs at the end.
        if (amountFormatter.getAlignment() == Alignment.LEFT) {
            boolean blanked = messyText.contains(amountFormatter.getSymbol());
            // Example: typing 7 in front of "$12" gives "7$12". The digits "712" become "127", so
            // the new digit is appended to the amount. Text without the symbol at all keeps its
            // digit order.
            if (blanked && !messyText.startsWith(amountFormatter.getSymbol())) {
                // move the first character to the back of the pile!
                String first = sb.substring(1);
                String next = first + sb.charAt(0);
                return next;
            } else {
                return sb.toString();
            }
        }
        return sb.toString();
    }

    /**
     * Turns the terms copy into a link. A tap is tracked as a terms and privacy link event and
     * then opens the legal screen.
     */
    private void setupTermsLink() {
        HyperlinkText.linkifyText(termsLabel, termsInfoText, text -> {
            // Do track link clicks
            ConfigSnapshot snapshot = new ConfigSnapshot.Builder().setPolicy(EventAction.TERMS_AND_PRIVACY)
                    .setProvider(ScreenName.CARD_CONTROLS)
                    .build();
            LinkTapEvent linkTapEvent = new LinkTapEvent(snapshot);
            SessionManager.dispatchEvent(linkTapEvent);
            openTermsScreen();
        }, true);
    }

    private void openTermsScreen() {
        // Opens the legal screen on the terms and conditions tab
        startActivity(LegalActivity.createIntent(getActivity(), EnvUrls.getBaseUrl(),
                EnvUrls.getApiKey(), EnvUrls.getTokenUrl(),
                LegalLinks.LegalDocType.TERMS_CONDITIONS.getTabPosition()));
    }

    void setViewEnabledRecursive(View v, boolean enabled) {
        // Only Buttons follow the flag; every other view is made non-clickable and disabled in
        // both cases. CheckBox and SwitchCompat are Button subclasses, so the check boxes follow
        // the flag while rows and labels stay inert and only change opacity.
        v.setClickable(v instanceof Button && enabled);
        v.setEnabled(v instanceof Button && enabled);
        v.setAlpha(enabled ? 1.0f : 0.6f);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                // TextView children of a FloatLabelLayout are skipped, so the floating label and
                // the amount field are left for setAmountEnabled to manage.
                if (vg instanceof FloatLabelLayout && child instanceof TextView) {
                    continue;
                }
                setViewEnabledRecursive(child, enabled);
            }
        } else {
            // Only leaf views have their accessibility importance set; containers are only
            // recursed into.
            v.setImportantForAccessibility(enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    private TransactionControlDetails buildControlDetails() {
        TransactionControlDetails response = new TransactionControlDetails();
        // Only control kinds that were in the loaded response are sent back. For example, a
        // response with only an ATM control produces one global control, if present, and a
        // one-item transaction list.
        if (hasGlobalControl) {
            response.setGlobalControls(Collections.singletonList(buildGlobalControl()));
        }
        List<TransactionControl> txns = new ArrayList<>();
        if (hasAtmControl) {
            Object[] atmType = new Object[1];
            decryptString(new int[]{}, 16, atmType);
            txns.add(buildTransactionControl(blockAtmCheck, ((String) atmType[0]).intern()));
        }
        if (hasInternationalControl) {
            Object[] internationalType = new Object[1];
            decryptString(new int[]{}, 16, internationalType);
            txns.add(buildTransactionControl(blockInternationalCheck, ((String) internationalType[0]).intern()));
        }
        if (hasEcommerceControl) {
            Object[] ecommerceType = new Object[1];
            decryptString(new int[]{}, 14, ecommerceType);
            txns.add(buildTransactionControl(blockECommerceCheck, ((String) ecommerceType[0]).intern()));
        }
        // An empty list is not set, so the request carries no transaction controls rather than an
        // empty list.
        if (FeatureFlags.isNotEmpty(txns)) {
            response.setTransactionControls(txns);
        }
        return response;
    }

    private void onSuspendConfirmRequired() {
        AlertDialog alertDialog = DialogFactory.createDialog(DialogFactory.DialogType.CONFIRM_SUSPEND_CARD, getActivity());
        View title = getLayoutInflater().inflate(R.layout.layout_alert_dialog_title, null);
        alertDialog.setTitle("");
        alertDialog.setCustomTitle(title);
        // The button listeners are set in onShow because AlertDialog creates its buttons only once
        // it is shown. Replacing them means a tap runs this code, and each handler dismisses the
        // dialog itself.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AnalyticsTracker.trackPageView(EventLabel.CARD_CONTROL_CONFIRMATION.getValue());
                ScreenEvent2 screen = new ScreenEvent2.Builder().setScreenName(getScreenName2())
                        .setEventLabel(EventLabel.CARD_CONTROL_CONFIRMATION)
                        .build();
                SessionManager.dispatchEvent(new ModalLoadEvent(screen));
                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (positiveButton != null) {
                    // Confirm: the switch is already on, so the request built now carries the
                    // suspend and onSaveSuccess takes the suspend path.
                    positiveButton.setOnClickListener(view -> {
                        alertDialog.dismiss();
                        ScreenParams params = new ScreenParams.Builder().withActionType(ActionType.CONTINUE)
                                .withScreenName(getScreenName2())
                                .build();
                        SessionManager.dispatchEvent(new ButtonToggleEvent(params));
                        showButtonProgress(true, true);
                        fetchControls();
                    });
                }

                Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (negativeButton != null) {
                    negativeButton.setOnClickListener(view -> {
                        alertDialog.dismiss();
                        ScreenParams params = new ScreenParams.Builder().withActionType(ActionType.CANCEL)
                                .withScreenName(getScreenName2())
                                .build();
                        SessionManager.dispatchEvent(new ButtonToggleEvent(params));
                        // Unchecking runs applySuspendState with false while cardSuspended is
                        // false. That re-enables the save button and sends nothing.
                        suspendSwitch.setChecked(false);
                    });
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Turns the threshold input fully on or off. The outer layout is handled recursively, and the
     * field itself is set here because setViewEnabledRecursive skips it.
     */
    void setAmountEnabled(boolean enabled) {
        setViewEnabledRecursive(thresholdLayout, enabled);
        thresholdEdit.setEnabled(enabled);
        thresholdEdit.setClickable(enabled);
        thresholdEdit.setLongClickable(enabled);
        thresholdEdit.setFocusable(enabled);
        thresholdEdit.setFocusableInTouchMode(enabled);
        thresholdEdit.setImportantForAccessibility(enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_YES
                : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * The host is told about the load before the fields are filled. The global control is applied
     * before the list, then the views are bound, and the deferred enable step runs last.
     */
    void onControlsLoaded(TransactionControlDetails response) {
        loader.setVisibility(View.GONE);
        cardControlsLayout.setVisibility(View.VISIBLE);
        listener.onSuccessfulCardControlsRetrieval();
        applyGlobalControl(response);
        applyControlList(response);
        bindSuspendSwitch();
        postDeferredUiUpdate();
        // Stops the progress that onViewCreated, applySuspendState or a save started.
        showButtonProgress(true, false);
    }

    void onSaveSuccess() {
        // allowAtm is true when the ATM box is unchecked, meaning ATM use is not blocked.
        boolean confirmedAtm = !blockAtmCheck.isChecked();
        // cardSuspended still holds the state from before the save, so comparing it with the
        // switch tells whether this save suspended the card, reactivated it or only changed
        // controls.
        if (!cardSuspended && suspendSwitch.isChecked()) {
            lockIcon.setImageResource(R.drawable.ic_lock_card);
            AnalyticsTracker.trackIndexedScreen(R.string.ctc_card_suspend_success, ScreenName.CARD_CONTROLS.getValue());
            showButtonProgress(true, false);
            listener.onSaveTransactionControls(true, confirmedAtm, suspendSuccessMessage);
        } else if (cardSuspended && !suspendSwitch.isChecked()) {
            lockIcon.setImageResource(R.drawable.ic_unlock_card);
            AnalyticsTracker.trackIndexedScreen(R.string.ctc_card_reactivation_success, ScreenName.CARD_CONTROLS.getValue());

            AlertManager.showAlert(getActivity(), reactivationSuccessMessage, AlertManager.AlertType.SUCCESS, false);
            // Reactivation reloads the controls, which updates cardSuspended and the view states
            // from the server. This path does not stop the button progress itself; the reload's
            // onControlsLoaded or onLoadFailed does.
            initTransactionCallbacks();
            listener.onSuccessfulCardReactivation(false, confirmedAtm);
        } else {
            // Updates with no change to the suspend state also report success to the host, with
            // the generic update message.
            AnalyticsTracker.trackIndexedScreen(R.string.ctc_update_controls_success, ScreenName.CARD_CONTROLS.getValue());
            showButtonProgress(true, false);
            listener.onSaveTransactionControls(false, confirmedAtm, updateSuccessMessage);
        }
    }

    void onLoadFailed(CallResult result) {
        loader.setVisibility(View.GONE);
        showButtonProgress(true, false);
        listener.onFailure(result);
    }


    private TransactionControl buildTransactionControl(CheckBox control, String name) {
        TransactionControl global = new TransactionControl();
        global.setControlType(name);
        // A checked box sends both enabled and decline-all as true, and an unchecked box sends
        // both as false. This matches applyControlList, where blocked means both are true.
        global.setIsControlEnabled(control.isChecked());
        global.setShouldDeclineAll(control.isChecked());
        return global;
    }

    private GlobalControl buildGlobalControl() {
        GlobalControl global = new GlobalControl();
        if (thresholdEnabled) {
            global.setDefaultThresholdAmount(fallbackAmount);
        }
        global.setThresholdEnabled(thresholdEnabled);
        String actualThresholdValue = thresholdEdit.getText().toString();

        // Example: with the switch off, the threshold feature on, the box checked and "$250" in
        // the field, the control is enabled, does not decline all, and sends amount "250". With
        // the switch on, it declines all and keeps the amount only under the same threshold
        // conditions.
        if (suspendSwitch.isChecked()) {
            global.setIsControlEnabled(true);
            global.setShouldDeclineAll(true);
            // This local string hides the amountLimit field, so building the request never changes
            // the loaded limit.
            String amountLimit = null;
            if (thresholdEnabled && thresholdCheck.isChecked()) {
                // Note: null by default
                amountLimit = parseAmountDigits(actualThresholdValue).toString();
            }
            global.setThresholdAmount(amountLimit);
        } else {
            // With the switch off and no active threshold, the control is sent fully disabled with
            // no amount.
            if (thresholdEnabled && thresholdCheck.isChecked()) {
                global.setIsControlEnabled(true);
                global.setShouldDeclineAll(false);
                global.setThresholdAmount(parseAmountDigits(actualThresholdValue).toString());
            } else {
                global.setIsControlEnabled(false);
                global.setShouldDeclineAll(false);
                global.setThresholdAmount(null);
            }
        }
        return global;
    }

    private void postDeferredUiUpdate() {
        // The work is posted to the current thread's Handler, so it runs after the current binding
        // pass, including the switch listener calls made while binding.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // A suspended card cannot be saved from the button; only turning the switch off
                // reactivates it.
                if (suspendSwitch.isChecked()) {
                    primaryButton.setClickable(false);
                    primaryButton.setEnabled(false);
                    primaryButton.setAlpha(0.6f);
                    primaryButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                // Disables the per-type controls while the switch is on. The amount field opens
                // only when a saved limit above 0 exists and the card is not suspended.
                setViewEnabledRecursive(granularContainer, !suspendSwitch.isChecked());
                setAmountEnabled(amountLimit > 0 && !suspendSwitch.isChecked());
            }
        });
    }

    // Decrypts an obfuscated string block by block; helper steps are resolved reflectively.
    private static void decryptString(int[] data, int length, Object[] out) {
        // Decodes pairs of ints into strings. Each key in cipherKeys first goes through a
        // reflectively found int-to-int helper. Each pair then forms two 32-bit halves that pass
        // through 16 keyed rounds, a final swap and two last key XORs, and produces four chars.
        // The result is cut to length chars.
        if (data.length == 0 || cipherKeys == null || cipherKeys.length == 0) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            BlockCipherState state = new BlockCipherState();
            char[] block = new char[4];
            // Room for two chars per int. data must have an even length, because each block reads
            // data[index + 1].
            char[] decrypted = new char[data.length * 2];
            int[] keys = cipherKeys;
            if (keys != null) {
                // This first transformed copy only supplies the key count. The copy made from the
                // second transform below is the one the rounds use.
                int keyCount = keys.length;
                int[] transformed = new int[keyCount];
                for (int index = 0; index < keyCount; index++) {
                    int key = keys[index];
                    int transformedKey;
                    try {
                        Object[] args = {key};
                        // The helper Method is looked up once and cached under a fixed id; later
                        // keys reuse it.
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class helper = (Class) ReflectionCache.loadClass(36, 1534, (char) 0);
                            Object[] name = new Object[1];
                            decodeCipherMethodName((byte) 0, (byte) 0, (byte) 9, name);
                            method = helper.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        transformedKey = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    transformed[index] = transformedKey;
                }
                keys = transformed;
            }
            int keyCount = keys.length;
            int[] roundKeys = new int[keyCount];
            int[] sourceKeys = cipherKeys;
            if (sourceKeys != null) {
                int sourceCount = sourceKeys.length;
                int[] transformed = new int[sourceCount];
                for (int index = 0; index < sourceCount; index++) {
                    int key = sourceKeys[index];
                    int transformedKey;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class helper = (Class) ReflectionCache.loadClass(36, 1534, (char) 0);
                            Object[] name = new Object[1];
                            decodeCipherMethodName((byte) 0, (byte) 0, (byte) 9, name);
                            method = helper.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        transformedKey = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    transformed[index] = transformedKey;
                }
                sourceKeys = transformed;
            }
            // The rounds use entries 0 to 17, so at least 18 keys are needed.
            System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
            state.index = 0;
            while (state.index < data.length) {
                block[0] = (char) (data[state.index] >> 16);
                block[1] = (char) data[state.index];
                block[2] = (char) (data[state.index + 1] >> 16);
                block[3] = (char) data[state.index + 1];
                // Each half is rebuilt from two 16-bit chars, the high char shifted left 16.
                state.left = (block[0] << 16) + block[1];
                state.right = (block[2] << 16) + block[3];
                // The round keys are reordered before the rounds and again after the block, so the
                // same array serves every block.
                BlockCipherState.reorderKeys(roundKeys);
                // Each round XORs a key into the left half and mixes it with roundFunction. A
                // reflective helper computes the new right half, and the old right half becomes
                // the left.
                for (int round = 0; round < 16; round++) {
                    state.left ^= roundKeys[round];
                    int mixed = BlockCipherState.roundFunction(state.left);
                    int next;
                    try {
                        Object[] args = {state, mixed, state, state};
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            Class helper = (Class) ReflectionCache.loadClass(35, 1009, (char) 0);
                            Object[] name = new Object[1];
                            decodeCipherMethodName((byte) 0, (byte) 0, (byte) 5, name);
                            method = helper.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        next = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    state.left = state.right;
                    state.right = next;
                }
                int swap = state.left;
                state.left = state.right;
                state.right = swap;
                // After the final swap, entries 16 and 17 are XORed into the halves, which are
                // then split back into four chars.
                state.right ^= roundKeys[16];
                state.left ^= roundKeys[17];
                block[0] = (char) (state.left >>> 16);
                block[1] = (char) state.left;
                block[2] = (char) (state.right >>> 16);
                block[3] = (char) state.right;
                BlockCipherState.reorderKeys(roundKeys);
                // Output goes to index * 2. The reflective call that follows advances state.index,
                // and it must move by two, one block of two ints, to cover every block and stay
                // inside the buffer.
                decrypted[state.index * 2] = block[0];
                decrypted[state.index * 2 + 1] = block[1];
                decrypted[state.index * 2 + 2] = block[2];
                decrypted[state.index * 2 + 3] = block[3];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-2086988084);
                    if (method == null) {
                        Class helper = (Class) ReflectionCache.loadClass(35, 1219, (char) 17292);
                        Object[] name = new Object[1];
                        decodeCipherMethodName((byte) 0, (byte) 0, (byte) 0, name);
                        method = helper.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-2086988084, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // length must not exceed data.length * 2, or building the String throws.
            out[0] = new String(decrypted, 0, length);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void decodeCipherMethodName(byte offset, short count, byte base, Object[] out) {
        // Same scheme as decodeMessageMethodName but with addition: the first byte is 111 - base,
        // and each later byte adds the next METHOD_NAME_DATA byte. The calls here pass a count of
        // 0, so the name has length 1 and the data is never read.
        int length = 1 - count * 3;
        byte[] data = METHOD_NAME_DATA;
        int position = offset * 3 + 4;
        int value = 111 - base;
        byte[] name = new byte[length];
        int index;
        // When the data array is null, the start value is raised by the name length and the read
        // position moves one ahead.
        if (data == null) {
            position++;
            index = 0;
            value = length + value;
        } else {
            index = 0;
        }
        while (true) {
            name[index] = (byte) value;
            if (++index == length) {
                out[0] = new String(name, 0);
                return;
            }
            byte next = data[position];
            position++;
            value = next + value;
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original Throwable is thrown unwrapped even if
        // checked. The RuntimeException return type lets callers write throw sneakyThrow(...) so
        // the compiler sees every path end.
        throw (T) thrown;
    }

    /**
     * Must be implemented by the host activity, as onAttach enforces. It is called on the main
     * thread from the load and save callbacks.
     */
    public interface CardControlsListener {
        void onSuccessfulCardControlsRetrieval();

        /**
         * showDialog is false on the only call made here; allowAtm is true when the ATM box was
         * unchecked at save time.
         */
        void onSuccessfulCardReactivation(boolean showDialog, boolean allowAtm);

        /**
         * showDialog is true only after a suspend; updateStatus is the matching success text
         * loaded in onViewCreated.
         */
        void onSaveTransactionControls(boolean showDialog, boolean allowAtm, String updateStatus);

        void onFailure(CallResult result);
    }

}
