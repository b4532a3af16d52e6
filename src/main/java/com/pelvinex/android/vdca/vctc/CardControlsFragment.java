package com.pelvinex.android.vdca.vctc;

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
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.ButtonToggleEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.service.LegalLinks;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.AmountFormatter;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.EnvUrls;
import com.pelvinex.android.vdca.app.logging.HyperlinkText;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.network.ApiException2;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.cardcontrols.CardControlViewModel;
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
import java.util.Locale;

import javax.inject.Inject;

/**
 * This fragment allows user to view/configure their card controls.
 */
public final class CardControlsFragment extends BaseFragment {

    /**
     * Byte source for decodeMethodName: each byte of a generated method name is the previous one
     * plus the next entry read from here.
     */
    public static final byte[] NAME_BYTES = {};
    /**
     * Only its lowest two bits are used, by mapChar, to form the name offset and index passed to
     * invokeDecoder.
     */
    public static final int NAME_KEY = 237;
    /**
     * Lookup table for decryptString; each entry is passed through mapChar before use, and the
     * table is indexed as rows of `columns` entries.
     */
    private static final char[] CHAR_TABLE = {};
    /**
     * Passed through mapChar to give the column count used for all row and column arithmetic in
     * decryptString.
     */
    private static final char CHAR_KEY = '\uf196';

    /**
     * the callback interface, implemented by the host activity.
     */
    public interface TransactionControlsCallback {

        /**
         * Called after a save that either suspends the card or only updates controls, with the
         * success message for that case.
         */
        void onSaveTransactionControls(String message);

        /**
         * Called after a save that lifts a suspension, once the success alert has been shown and a
         * reload has been started.
         */
        void onSuccessfulCardReactivation();

        /**
         * Called from onLoadFailed for both load and save errors.
         */
        void onFailure(ApiException2 exception);
    }

    /**
     * Injected in onCreate; it must be set before onViewCreated asks it for the controls.
     */
    @Inject
    CardControlViewModel controlsViewModel;

    /**
     * Divider views that are shown and hidden together with the matching block rows in
     * updateRestrictionVisibility.
     */
    private View vBlockAtmWithdrawal;
    private View vBlockInternationalTxn;
    private View vBlockECommerceTxn;

    private TextView tvBlockAtmWithdrawal;
    private TextView tvBlockInternationalTxn;
    private TextView tvBlockECommerceTxn;

    private TextView tvSuspendCardToggle;
    private TextView tvSuspendCardToggleInfo;
    private TextView tvTransactionThreshold;
    private TextView tvTransactionThresholdInfo;
    private TextView tvTransactionControlTerms;
    private TextView tvRestrictTransactions;

    private CheckBox cbTransactionThreshold;
    private CheckBox cbBlockAtmWithdrawal;
    private CheckBox cbBlockInternationalTxn;
    private CheckBox cbBlockECommerceTxn;

    private RelativeLayout rlTransactionThreshold;
    private RelativeLayout rlBlockAtmWithdrawal;
    private RelativeLayout rlBlockInternationalTxn;
    private RelativeLayout rlBlockECommerceTxn;
    private LinearLayout rlSuspendCard;
    private FloatLabelLayout flTransactionThreshold;
    private ValidatableEditText etTransactionThreshold;

    private ImageView ivLock;
    /**
     * The Save button; it is disabled and dimmed while the suspend switch is on.
     */
    ProgressButton btPrimaryAction;
    private ProgressBar pbLoader;
    private LinearLayout llCardControls;

    private String cardControlsTermsInfo;
    /**
     * Set by updateThresholdText on every load; parseAmount, formatThresholdInput and the caret
     * helpers read its symbol and symbol position, so the field must be filled before any of them
     * handle text that contains digits.
     */
    private AmountFormatter.FormattedAmount cardAmountFormat;

    private TransactionControlsCallback callback;
    private String reactivationSuccessMessage;
    private String suspendSuccessMessage;
    private String updateSuccessMessage;
    private String thresholdErrorMessage;

    LinearLayout llGranularControlsContainer;
    /**
     * Read from the fragment arguments in onCreate and passed to every load and save.
     */
    String cardId;

    SwitchCompat swVctcSuspendCard;

    /**
     * Threshold from the last load, truncated to a whole number; user edits do not change it, and
     * buildGlobalControl reads the text field instead except when the card is suspended.
     */
    long thresholdAmount = 0L;

    /**
     * Suspended state as last loaded: true only when the global control is enabled and declines
     * all. Only a reload changes it; handleSaveSuccess compares it with the switch to tell
     * suspension, reactivation and plain updates apart.
     */
    private boolean isSuspended;
    /**
     * Lets applySuspendState ignore the one switch change caused by restoring a suspended state
     * after the first load; it is cleared only on that path.
     */
    private boolean firstLoad = true;
    /**
     * These four flags record which controls the server returned; they drive row visibility and
     * which controls buildControlDetails sends back.
     */
    private boolean hasGlobalControl;
    private boolean hasAtmControl;
    private boolean hasInternationalControl;
    private boolean hasECommerceControl;
    private boolean blockAtmWithdrawal;
    private boolean blockInternationalTxn;
    private boolean blockECommerceTxn;
    private boolean thresholdEnabled;
    private String currencyCode;
    /**
     * Toggle used by formatThresholdInput to skip the text change caused by its own setText; false
     * means the next change is programmatic and should be ignored.
     */
    private boolean amountFormatPending;
    /**
     * Default threshold from the global control, read only when the threshold feature is enabled;
     * it is shown when no threshold amount is set and is sent back unchanged on save.
     */
    private long thresholdAmountCents;

    /**
     * Set in onResume and never cleared here, so the suspend toggle analytics event is sent only
     * once the fragment has been resumed at least once.
     */
    private boolean resumed;

    /**
     * The card id is stored under a decoded key; onCreate reads it back with the same
     * decryptString arguments, so both calls must stay identical.
     */
    public static CardControlsFragment newInstance(String cardId) {
        CardControlsFragment fragment = new CardControlsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(decryptString(12, (byte) 25, ""), cardId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host activity must implement TransactionControlsCallback; any other context fails fast
     * with a ClassCastException naming the context and the interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callback = (TransactionControlsCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + decryptString(16, (byte) 12, "")
                    + TransactionControlsCallback.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            cardId = getArguments().getString(decryptString(12, (byte) 25, ""));
        }

        // Injection happens after cardId is read and before any view work, so controlsViewModel is
        // ready for onViewCreated.
        getComponent(ExtendedActivityComponent.class).inject(this);

        // Currency used for every threshold format in this fragment.
        currencyCode = AppContainer.getInstance().getFeatureFlags().getCurrencyCode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaction_controls, container, false);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All views come from fragment_transaction_controls; the fields are used from here on, so
        // these lookups must run before any listener is attached.
        pbLoader = view.findViewById(R.id.pbLoader);
        llCardControls = view.findViewById(R.id.llCardControls);
        llGranularControlsContainer = view.findViewById(R.id.llGranularControlsContainer);
        ivLock = view.findViewById(R.id.ivLock);

        swVctcSuspendCard = view.findViewById(R.id.swVctcSuspendCard);
        rlSuspendCard = view.findViewById(R.id.rlSuspendCard);
        rlTransactionThreshold = view.findViewById(R.id.rlTransactionThreshold);
        rlBlockInternationalTxn = view.findViewById(R.id.rlBlockInternationalTxn);
        rlBlockAtmWithdrawal = view.findViewById(R.id.rlBlockAtmWithdrawal);
        rlBlockECommerceTxn = view.findViewById(R.id.rlBlockECommerceTxn);
        tvSuspendCardToggle = view.findViewById(R.id.tvSuspendCardToggle);
        tvSuspendCardToggleInfo = view.findViewById(R.id.tvSuspendCardToggleInfo);
        tvTransactionThreshold = view.findViewById(R.id.tvTransactionThreshold);
        tvTransactionThresholdInfo = view.findViewById(R.id.tvTransactionThresholdInfo);
        cbTransactionThreshold = view.findViewById(R.id.cbTransactionThreshold);
        tvBlockAtmWithdrawal = view.findViewById(R.id.tvBlockAtmWithdrawal);
        cbBlockInternationalTxn = view.findViewById(R.id.cbBlockInternationalTxn);
        tvBlockInternationalTxn = view.findViewById(R.id.tvBlockInternationalTxn);
        cbBlockAtmWithdrawal = view.findViewById(R.id.cbBlockAtmWithdrawal);
        tvBlockECommerceTxn = view.findViewById(R.id.tvBlockECommerceTxn);
        cbBlockECommerceTxn = view.findViewById(R.id.cbBlockECommerceTxn);
        tvTransactionControlTerms = view.findViewById(R.id.tvTransactionControlTerms);
        flTransactionThreshold = view.findViewById(R.id.flTransactionThreshold);
        etTransactionThreshold = view.findViewById(R.id.etTransactionThreshold);
        btPrimaryAction = view.findViewById(R.id.btPrimaryAction);

        vBlockAtmWithdrawal = view.findViewById(R.id.vBlockAtmWithdrawal);
        vBlockInternationalTxn = view.findViewById(R.id.vBlockInternationalTxn);
        vBlockECommerceTxn = view.findViewById(R.id.vBlockECommerceTxn);
        tvRestrictTransactions = view.findViewById(R.id.tvRestrictTransactions);

        // Messages are resolved once here and reused by the save handlers.
        cardControlsTermsInfo = getString(R.string.card_controls_terms_info);
        reactivationSuccessMessage = getString(R.string.ctc_card_reactivation_success);
        suspendSuccessMessage = getString(R.string.ctc_card_suspend_success);
        updateSuccessMessage = getString(R.string.ctc_update_controls_success);
        thresholdErrorMessage = getString(R.string.ctc_threshold_amount_error_message);

        // CompoundButton listeners also fire on programmatic setChecked when the state changes, so
        // refreshSuspendUi, the network revert and the dialog's Cancel all run applySuspendState
        // as well.
        swVctcSuspendCard.setOnCheckedChangeListener(((buttonView, isChecked) -> applySuspendState(isChecked)));
        cbTransactionThreshold.setOnCheckedChangeListener(((buttonView, isChecked) -> onThresholdToggled(buttonView, isChecked)));
        // Also fires for programmatic setText calls; formatThresholdInput uses amountFormatPending
        // to ignore those.
        etTransactionThreshold.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onThresholdTextChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etTransactionThreshold.setOnFocusChangeListener(((v, hasFocus) -> onThresholdFocusChanged(v, hasFocus)));
        btPrimaryAction.setOnClickListener((v -> saveTransactionControls()));

        //starting loading indicator
        pbLoader.setVisibility(View.VISIBLE);
        llCardControls.setVisibility(View.GONE);

        makeLabelsNonClickable(tvSuspendCardToggle, tvSuspendCardToggleInfo, tvTransactionThreshold, tvTransactionThresholdInfo,
                tvBlockAtmWithdrawal, tvBlockECommerceTxn, tvTransactionControlTerms, tvRestrictTransactions);

        // Puts the buttons into the loading state; the matching setButtonsLoading(true, false)
        // comes in onControlsLoaded, onLoadFailed or a save success path.
        setButtonsLoading(true, true);

        // Observed with the view lifecycle owner, so results stop arriving once the view is
        // destroyed; each result goes to onControlsResult.
        controlsViewModel.getTransactionControls(cardId).observe(getViewLifecycleOwner(), this::onControlsResult);

        etTransactionThreshold.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Sends an analytics event for button toggle.
     *
     * @param isChecked - boolean if toggled on/off
     */
    private void sendSuspendToggleEvent(boolean isChecked) {
        ScreenParams screenParams = new ScreenParams.Builder().setButtonLabel(ActionType.SUSPEND_CARD_TOGGLE)
                .setScreenName(getScreenName()).setFlowName(getFlowName()).build();
        SessionManager.dispatchEvent(new ButtonToggleEvent(screenParams));
    }

    /**
     * Handles every suspend switch change, user or programmatic. Without a network it shows an
     * error and puts the switch back. Otherwise it sets the Save button state, then: switching on
     * from a loaded unsuspended state asks for confirmation before saving, switching off from a
     * loaded suspended state saves at once (reactivation), and any other combination, such as the
     * revert after Cancel, changes nothing more.
     */
    public void applySuspendState(boolean isChecked) {
        if (!SessionHelper.isNetworkAvailable(VMCPApplication.getAppContext())) {
            showError2(getString(R.string.error_network_unavailable_try_again));
            // Putting the switch back runs this method again through the listener with the
            // opposite value.
            swVctcSuspendCard.setChecked(!isChecked);
            return;
        }

        if (resumed) {
            sendSuspendToggleEvent(isChecked);
        }

        // Disable the Save button when SuspendCard is toggled ON and enable it when it is toggled OFF.
        btPrimaryAction.setAlpha(isChecked ? 0.6f : 1.0f);
        btPrimaryAction.setClickable(!isChecked);
        btPrimaryAction.setEnabled(!isChecked);

        // the first check comes from restoring the loaded suspended state
        if (firstLoad && isSuspended) {
            // When the loaded state is not suspended, firstLoad stays true, but the guard has no
            // effect because isSuspended is false.
            firstLoad = false;
            return;
        }

        if (!isSuspended && isChecked) {
            showSuspendConfirmDialog();
        } else if (!isChecked && isSuspended) {

            setButtonsLoading(true, true);
            // The request is built while the switch is off, so buildGlobalControl takes its
            // not-suspended branches.
            controlsViewModel.saveTransactionControls(cardId, buildControlDetails()).observe(this, this::onControlsFetched);
        }
    }

    /**
     * The threshold field is enabled only while the threshold box is checked and the card is not
     * suspended. Unchecking it with a field holding no digits or only zeros restores the loaded or
     * default amount and clears any error; for example "$" gives the -1 sentinel from parseAmount
     * and is replaced.
     */
    public void onThresholdToggled(CompoundButton buttonView, boolean isChecked) {
        setThresholdEnabled(isChecked && !swVctcSuspendCard.isChecked());

        if (!swVctcSuspendCard.isChecked()) {
            ViewUtils.toggleKeyboard(etTransactionThreshold, isChecked);
        }

        if (!isChecked) {
            final BigInteger amount = parseAmount(etTransactionThreshold.getText().toString());
            // -1 is the parseAmount result for text with no digits.
            if (amount.intValue() == -1 || amount.equals(BigInteger.ZERO)) {
                updateThresholdText();
                if (etTransactionThreshold.getError() != null) {
                    etTransactionThreshold.clearError();
                }
            }
        }
    }

    public void onThresholdTextChanged() {
        formatThresholdInput(etTransactionThreshold);
    }

    /**
     * The keyboard follows focus only while the threshold box is checked and the card is not
     * suspended.
     */
    public void onThresholdFocusChanged(View v, boolean hasFocus) {
        if (cbTransactionThreshold.isChecked() && !swVctcSuspendCard.isChecked()) {
            ViewUtils.toggleKeyboard(v, hasFocus);
        }
    }

    /**
     * Validates, reports and saves the current controls. A threshold is required only when the
     * card is not suspended and the threshold box is checked, and it must parse to at least 1:
     * "$0" gives 0 and "$" gives -1, so both show the error and stop the save.
     */
    public void saveTransactionControls() {
        ViewUtils.toggleKeyboard(btPrimaryAction, false);

        final boolean thresholdPresent = !swVctcSuspendCard.isChecked() && cbTransactionThreshold.isChecked();
        final String thresholdText = etTransactionThreshold.getText().toString();

        // verify limit amount
        if (thresholdPresent && parseAmount(thresholdText).longValue() < 1) {
            etTransactionThreshold.showErrorMessage(thresholdErrorMessage, R.id.id_invalid_txnThreshold_error);
            ViewUtils.focusView(etTransactionThreshold);
            return;
        }

        // The analytics flags come from the loaded fields, while the threshold amount is the raw
        // field text.
        final CardDetails2 cardDetails = new CardDetails2.Builder()
                .setButtonLabel(ActionType.SAVE)
                .setScreenName(getScreenName())
                .setFlowName(getFlowName())
                .setThresholdEnabled(Boolean.toString(thresholdAmount > 0))
                .setBlockInternational(Boolean.toString(blockInternationalTxn))
                .setBlockAtm(Boolean.toString(blockAtmWithdrawal))
                .setBlockECommerce(Boolean.toString(blockECommerceTxn))
                .setThresholdAmount(thresholdText)
                .build();
        SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails));

        // Re-enables the granular container before the save; setViewEnabled enables only Button
        // subclasses such as the checkboxes.
        setViewEnabled(llGranularControlsContainer, true);
        setButtonsLoading(true, true);

        // Observed with the fragment as lifecycle owner; the result goes to onControlsFetched.
        controlsViewModel.saveTransactionControls(cardId, buildControlDetails()).observe(this, this::onControlsFetched);

    }

    /**
     * Only the first global control is read. The card counts as suspended only when that control
     * is enabled and declines all. Without a global control the card is treated as not suspended
     * and the suspend row is hidden, while the threshold fields keep their earlier values.
     */
    private void applyControlDetails(TransactionControlDetails details) {
        if (FeatureFlags.isNotEmpty(details.getGlobalControls())) {
            hasGlobalControl = true;

            GlobalControl control = details.getGlobalControls().get(0);

            thresholdEnabled = control.isThresholdEnabled();

            // parse initial threshold amount
            if (!TextUtils.isEmpty(control.getThresholdAmount())) {
                // The amount string is parsed as a double and truncated, so "150.99" becomes 150;
                // an empty string leaves the previous value in place.
                thresholdAmount = Double.valueOf(control.getThresholdAmount()).longValue();
            }
            // parse suspended state
            if (!control.getIsControlEnabled()) {
                isSuspended = false;
            } else {
                isSuspended = control.getShouldDeclineAll();
            }

            if (thresholdEnabled) {
                // A missing default is read as 0.
                thresholdAmountCents = control.getDefaultThresholdAmount() == null ? 0L : control.getDefaultThresholdAmount();
            }
        } else {
            hasGlobalControl = false;
            isSuspended = false;
        }
    }

    /**
     * Parse Control List.
     *
     * @param details - transaction control details
     */
    private void parseControlList(TransactionControlDetails details) {
        // Each known type is matched by comparing its hash first and the full string second, the
        // same test a string switch uses; unknown or null types are ignored. The type strings must
        // equal those that buildControlDetails sends back. The has* flags are only ever set to
        // true here, so a reload never hides a row that was shown before.
        if (FeatureFlags.isNotEmpty(details.getTransactionControls())) {
            for (TransactionControl control : details.getTransactionControls()) {
                String type = Strings.nullToEmpty(control.getControlType());
                int typeHash = type.hashCode();
                if (typeHash == 1827407209 && type.equals(decryptString(16, (byte) 98, ""))) {
                    hasAtmControl = true;
                    blockAtmWithdrawal = control.getIsControlEnabled() && control.getShouldDeclineAll();
                } else if (typeHash == 942145103 && type.equals(decryptString(14, (byte) 94, ""))) {
                    hasECommerceControl = true;
                    blockECommerceTxn = control.getIsControlEnabled() && control.getShouldDeclineAll();
                } else if (typeHash == 366579557 && type.equals(decryptString(16, (byte) 95, ""))) {
                    hasInternationalControl = true;
                    blockInternationalTxn = control.getIsControlEnabled() && control.getShouldDeclineAll();
                }
            }
        }
    }

    /**
     * Order matters: updateThresholdText sets cardAmountFormat before updateCheckboxes changes the
     * threshold box, whose listener may call parseAmount, which needs that format.
     */
    private void refreshSuspendUi() {
        // When the loaded state is suspended, this change runs applySuspendState, and firstLoad
        // makes that call skip saving.
        swVctcSuspendCard.setChecked(isSuspended);
        ivLock.setImageResource(isSuspended ?
                R.drawable.ic_lock_card :
                R.drawable.ic_unlock_card);

        updateThresholdText();
        updateCheckboxes();
        updateRestrictionVisibility();

        setupTermsLink();
    }

    private void updateThresholdText() {
        // Uses the loaded threshold when it is positive and the default otherwise; for example 0
        // with a default of 500 shows 500.
        long amount = thresholdAmount > 0 ? thresholdAmount : thresholdAmountCents;
        BigInteger bigAmount = BigDecimal.valueOf(amount).toBigInteger();
        cardAmountFormat = AmountFormatter.format(sessionData.getLocale(), currencyCode, bigAmount, false);
        // Cleared before setText so that formatThresholdInput skips the change this setText
        // causes.
        amountFormatPending = false;
        etTransactionThreshold.setText(cardAmountFormat.getFormattedText());
        ViewUtils.focusView(etTransactionThreshold);
    }

    /**
     * Changing the threshold box runs onThresholdToggled; the block boxes have no listeners, and
     * buildControl reads their state directly.
     */
    private void updateCheckboxes() {
        cbBlockAtmWithdrawal.setChecked(blockAtmWithdrawal);
        cbBlockInternationalTxn.setChecked(blockInternationalTxn);
        cbBlockECommerceTxn.setChecked(blockECommerceTxn);
        cbTransactionThreshold.setChecked(thresholdAmount > 0);
    }

    /**
     * The Save button is made visible when any control the user can edit exists and is otherwise
     * left as the layout sets it; the "restrict transactions" label is hidden when no per-type
     * control exists and is never shown again from here.
     */
    private void updateRestrictionVisibility() {

        rlSuspendCard.setVisibility(hasGlobalControl ? View.VISIBLE : View.GONE);
        rlTransactionThreshold.setVisibility(hasGlobalControl && thresholdEnabled ? View.VISIBLE : View.GONE);

        rlBlockAtmWithdrawal.setVisibility(hasAtmControl ? View.VISIBLE : View.GONE);
        vBlockAtmWithdrawal.setVisibility(hasAtmControl ? View.VISIBLE : View.GONE);

        rlBlockInternationalTxn.setVisibility(hasInternationalControl ? View.VISIBLE : View.GONE);
        vBlockInternationalTxn.setVisibility(hasInternationalControl ? View.VISIBLE : View.GONE);
        rlBlockECommerceTxn.setVisibility(hasECommerceControl ? View.VISIBLE : View.GONE);
        vBlockECommerceTxn.setVisibility(hasECommerceControl ? View.VISIBLE : View.GONE);


        if (thresholdEnabled || hasAtmControl || hasInternationalControl) {
            btPrimaryAction.setVisibility(View.VISIBLE);
        } else if (hasECommerceControl) {
            btPrimaryAction.setVisibility(View.VISIBLE);
        }

        if (!hasAtmControl && !hasInternationalControl && !hasECommerceControl) {
            tvRestrictTransactions.setVisibility(View.GONE);
        }
    }

    /**
     * Reformats the threshold after each user edit and places the caret. The first call after a
     * programmatic setText only re-arms amountFormatPending and returns. Text with no digits is
     * formatted as zero. The helper is chosen by the symbol position of the loaded format, not the
     * new one.
     */
    private void formatThresholdInput(EditText etThreshold) {
        // skip the change caused by setting the formatted text
        if (!amountFormatPending) {
            amountFormatPending = true;
            return;
        }

        final String amountText = etThreshold.getText().toString();
        final BigInteger rawAmount = parseAmount(amountText);

        final Locale locale = sessionData.getLocale();
        final String currencyCode = this.currencyCode;
        final BigInteger displayAmount = rawAmount.intValue() == -1 ? BigInteger.ZERO : rawAmount;
        final AmountFormatter.FormattedAmount format = AmountFormatter.format(locale, currencyCode, displayAmount, false);
        // Cleared before the helpers call setText, so the change they cause is skipped.
        amountFormatPending = false;

        if (cardAmountFormat.getSymbolPosition() == AmountFormatter.SymbolPosition.LEFT) {
            applyAmountText(etThreshold, amountText, rawAmount, format);
        } else {
            applyAmountTextWithCaret(etThreshold, amountText, rawAmount, format);
        }
    }

    /**
     * For formats with a leading symbol. Text with no digits becomes the symbol alone, with the
     * caret after it. Otherwise, if the old text began with the symbol, the caret moves by the
     * change in length: old length 5, caret at 3 and new length 6 gives a caret at 4. If not, the
     * caret goes to the end.
     */
    private void applyAmountText(EditText etThreshold, String amountText, BigInteger rawAmount, AmountFormatter.FormattedAmount format) {
        final boolean leadingSymbol = amountText.startsWith(cardAmountFormat.getCurrencySymbol());

        int selection;
        if (rawAmount.intValue() == -1) {
            etThreshold.setText(format.getCurrencySymbol());
            selection = format.getCurrencySymbol().length();
        } else {
            final int oldSelection = etThreshold.getSelectionStart();
            final int newLength = format.getFormattedText().length();
            etThreshold.setText(format.getFormattedText());
            selection = leadingSymbol
                    ? oldSelection + (newLength - amountText.length())
                    : newLength;
        }
        etThreshold.setSelection(selection);
    }

    /**
     * For formats with a trailing symbol; the field is set to end alignment and right-to-left
     * direction. Text with no digits becomes a one-character decoded prefix plus the symbol, with
     * the caret at 0. Otherwise the caret moves by the change in length when the old text ended
     * with the symbol, and is placed before the last 1 + symbol length characters when it did not:
     * a one-character symbol and a new length of 7 give a caret at 5.
     */
    private void applyAmountTextWithCaret(EditText etThreshold, String amountText, BigInteger rawAmount, AmountFormatter.FormattedAmount format) {
        etThreshold.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        etThreshold.setTextDirection(View.TEXT_DIRECTION_RTL);

        final boolean trailingSymbol = amountText.endsWith(cardAmountFormat.getCurrencySymbol());

        int selection;
        if (rawAmount.intValue() == -1) {
            etThreshold.setText(decryptString(1, (byte) 2, "") + format.getCurrencySymbol());
            selection = 0;
        } else {
            final int oldSelection = etThreshold.getSelectionStart();
            final int removedSymbolLength = 1 + format.getCurrencySymbol().length();
            final int newLength = format.getFormattedText().length();
            etThreshold.setText(format.getFormattedText());
            selection = trailingSymbol
                    ? oldSelection + (newLength - amountText.length())
                    : newLength - removedSymbolLength;
        }
        etThreshold.setSelection(selection);
    }

    /**
     * Keeps only the digit characters and drops separators, symbols and decimal points, so
     * "$1,234" gives 1234 and "12.50" gives 1250. Text with no digits gives the -1 sentinel. A
     * digit string above Long.MAX_VALUE makes Long.valueOf throw NumberFormatException.
     */
    private BigInteger parseAmount(String s) {
        long parsedAmount = -1;
        StringBuilder stringBuilder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (char c : chars) {
            if (Character.isDigit(c)) {
                stringBuilder.append(c);
            }
        }

        String amount = stringBuilder.toString();
        if (!TextUtils.isEmpty(amount)) {

            amount = normalizeAmountDigits(s, stringBuilder);

            parsedAmount = Long.valueOf(amount);
        }

        return BigInteger.valueOf(parsedAmount);
    }

    /**
     * When the format's symbol belongs on the left but the text holds it somewhere after the
     * start, the first digit is moved to the end: with "$", the text "5$12" gives the digits
     * "512", which become "125".
     */
    private String normalizeAmountDigits(String s, StringBuilder stringBuilder) {
        if (cardAmountFormat.getSymbolPosition() == AmountFormatter.SymbolPosition.LEFT &&
                s.contains(cardAmountFormat.getCurrencySymbol()) &&
                !s.startsWith(cardAmountFormat.getCurrencySymbol())) {
            // symbol is not leading: move the first digit to the end
            final char e = stringBuilder.charAt(0);
            stringBuilder.deleteCharAt(0);
            stringBuilder.append(e);
        }

        return stringBuilder.toString();
    }

    /**
     * Rebuilt on every refresh; tapping the link reports a terms-and-privacy analytics event and
     * then opens the legal screen.
     */
    private void setupTermsLink() {
        HyperlinkText.linkifyText(tvTransactionControlTerms, cardControlsTermsInfo,
                linkName -> {
                    ConfigSnapshot configSnapShot = new ConfigSnapshot.Builder()
                            .setEventAction(EventAction.TERMS_AND_PRIVACY).setScreenName(ScreenName.CARD_CONTROLS)
                            .setFlowName(getFlowName()).build();
                            /* Dispatch Link Tap Event - Terms and Privacy */
                    SessionManager.dispatchEvent(new LinkTapEvent(configSnapShot));
                    openTermsActivity();
                }, true);
    }

    /**
     * Opens the legal screen on the terms-and-conditions tab, passing the environment's base URL,
     * API key and token URL.
     */
    private void openTermsActivity() {
        startActivity(LegalActivity.createIntent(getActivity(), EnvUrls.getBaseUrl(), EnvUrls.getApiKey(),
                EnvUrls.getTokenUrl(), LegalLinks.LegalDocType.TERMS_CONDITIONS.getTabPosition()));
    }

    /**
     * Applies the enabled look to a view tree. Only Button subclasses, CheckBox and SwitchCompat
     * included, become clickable and enabled, and only when enabled is true; every other view is
     * set unclickable and disabled, with alpha 1.0 or 0.6 showing the state. TextView children of
     * a FloatLabelLayout, EditText included, are skipped so the caller sets them itself.
     * Accessibility importance is set only on leaf views.
     */
    void setViewEnabled(View v, boolean enabled) {
        v.setClickable(v instanceof Button && enabled);
        v.setEnabled(v instanceof Button && enabled);
        v.setAlpha(enabled ? 1.0f : 0.6f);

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (!(vg instanceof FloatLabelLayout) || !(child instanceof TextView)) {
                    setViewEnabled(child, enabled);
                }
            }
        } else {
            v.setImportantForAccessibility(enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * build transaction control details.
     */
    TransactionControlDetails buildControlDetails() {
        // A global control is sent only if the last load returned one, and per-type controls only
        // for the types that were loaded, each taken from its current checkbox. An empty per-type
        // list is left unset rather than sent empty.
        TransactionControlDetails controlDetails = new TransactionControlDetails();

        if (hasGlobalControl) {
            GlobalControl globalControl = buildGlobalControl();
            controlDetails.setGlobalControls(Collections.singletonList(globalControl));
        }

        List<TransactionControl> transactionControls = new ArrayList<>();
        if (hasAtmControl) {
            transactionControls.add(buildControl(cbBlockAtmWithdrawal, decryptString(16, (byte) 98, "")));
        }
        if (hasInternationalControl) {
            transactionControls.add(buildControl(cbBlockInternationalTxn, decryptString(16, (byte) 95, "")));
        }
        if (hasECommerceControl) {
            transactionControls.add(buildControl(cbBlockECommerceTxn, decryptString(14, (byte) 94, "")));
        }

        if (FeatureFlags.isNotEmpty(transactionControls)) {
            controlDetails.setTransactionControls(transactionControls);
        }

        return controlDetails;
    }

    /**
     * Show dialog for confirming the Suspend Card process.
     */
    private void showSuspendConfirmDialog() {
        // The buttons are looked up in onShow because an AlertDialog creates them only when it is
        // shown. Replacing their click listeners stops the automatic dismiss, so each handler
        // calls dismiss itself.
        final AlertDialog dialog = DialogFactory.createDialog(DialogFactory.DialogType.CONFIRM_SUSPEND_CARD, getActivity());
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // update page view analytics
                AnalyticsTracker.trackPageView(EventLabel.CARD_CONTROL_CONFIRMATION.getValue());
                // dispatch modal load event
                ScreenEvent2 screenEvent = new ScreenEvent2.Builder().setScreenName(getScreenName()).setFlowName(getFlowName())
                        .setEventLabel(EventLabel.CARD_CONTROL_CONFIRMATION).build();
                SessionManager.dispatchEvent(new ModalLoadEvent(screenEvent));
                // Method to handle task to be done on clicking positive button.
                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (positiveButton != null) {
                    positiveButton.setOnClickListener((position) -> {
                        dialog.dismiss();
                        // dispatch link tap event for positive button- Lock
                        ConfigSnapshot configSnapShot = new ConfigSnapshot.Builder()
                                .setEventAction(EventAction.LOCK).setScreenName(getScreenName())
                                .setEventLabel(EventLabel.CARD_CONTROL_CONFIRMATION).setFlowName(FlowName.CARD_CONTROL).build();
                        SessionManager.dispatchEvent(new LinkTapEvent(configSnapShot));
                        // Dispatch ButtonToggle Event-Continue.
                        ScreenParams screenParams = new ScreenParams.Builder()
                                .setButtonLabel(ActionType.CONTINUE)
                                .setScreenName(getScreenName())
                                .setFlowName(getFlowName())
                                .build();
                        SessionManager.dispatchEvent(new ButtonToggleEvent(screenParams));
                        // The switch is still on at this point, so buildGlobalControl builds a
                        // suspend request.
                        setButtonsLoading(true, true);
                        controlsViewModel.saveTransactionControls(cardId, buildControlDetails())
                                .observe(CardControlsFragment.this, (result) -> onControlsFetched(result));
                    });
                }

                // Method to handle task to be done on clicking Negative button.
                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (negativeButton != null) {
                    negativeButton.setOnClickListener((position) -> {
                        dialog.dismiss();
                        // dispatch link tap event- Cancel
                        ConfigSnapshot configSnapShot = new ConfigSnapshot.Builder()
                                .setEventAction(EventAction.CANCEL).setScreenName(getScreenName())
                                .setEventLabel(EventLabel.CARD_CONTROL_CONFIRMATION).setFlowName(FlowName.CARD_CONTROL).build();
                        SessionManager.dispatchEvent(new LinkTapEvent(configSnapShot));
                        // Dispatch Button toggle Event- Cancel.
                        ScreenParams screenParams = new ScreenParams.Builder()
                                .setButtonLabel(ActionType.CANCEL)
                                .setScreenName(getScreenName())
                                .setFlowName(getFlowName())
                                .build();
                        SessionManager.dispatchEvent(new ButtonToggleEvent(screenParams));
                        // Unchecking the switch runs applySuspendState(false); with isSuspended
                        // false it only re-enables Save and sends no request.
                        swVctcSuspendCard.setChecked(false);
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Both the enabled and decline-all flags mirror the checkbox, so a checked box blocks that
     * type completely and an unchecked box turns its control off.
     */
    private TransactionControl buildControl(CheckBox checkBox, String name) {
        TransactionControl control = new TransactionControl();
        control.setControlType(name);
        control.setIsControlEnabled(checkBox.isChecked());
        control.setShouldDeclineAll(checkBox.isChecked());
        return control;
    }

    /**
     * Three cases. Switch on: enabled, decline all, and the loaded threshold only if the feature
     * is on and the box is checked. Threshold feature off or box unchecked: everything off and no
     * amount. Otherwise the field text is parsed: "$250" gives enabled, no decline-all and
     * threshold "250". The default threshold is sent back only while the feature is enabled.
     */
    private GlobalControl buildGlobalControl() {
        GlobalControl control = new GlobalControl();

        if (thresholdEnabled) {
            control.setDefaultThresholdAmount(thresholdAmountCents);
        }
        control.setThresholdEnabled(thresholdEnabled);

        String thresholdText = etTransactionThreshold.getText().toString();

        if (swVctcSuspendCard.isChecked()) {
            control.setIsControlEnabled(true);
            control.setShouldDeclineAll(true);
            control.setThresholdAmount(thresholdEnabled && cbTransactionThreshold.isChecked() ? String.valueOf(thresholdAmount) : null);
        } else if (!thresholdEnabled || !cbTransactionThreshold.isChecked()) {
            control.setIsControlEnabled(false);
            control.setShouldDeclineAll(false);
            control.setThresholdAmount(null);

        } else {
            control.setIsControlEnabled(true);
            control.setShouldDeclineAll(false);
            control.setThresholdAmount(parseAmount(thresholdText).toString());
        }


        return control;
    }

    /**
     * Handler() binds to the current thread's looper, the main one here because load results
     * arrive through the observer, so the runnable runs after the listener calls started by
     * refreshSuspendUi. A suspended card leaves Save and the granular controls disabled, and the
     * threshold field is enabled only when a positive threshold was loaded and the card is not
     * suspended.
     */
    private void scheduleInitialUpdate() {
        // schedule post to modify UI after render
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (swVctcSuspendCard.isChecked()) {
                    btPrimaryAction.setClickable(false);
                    btPrimaryAction.setEnabled(false);
                    btPrimaryAction.setAlpha(0.6f);
                    btPrimaryAction.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }

                setViewEnabled(llGranularControlsContainer, !swVctcSuspendCard.isChecked());
                setThresholdEnabled(thresholdAmount > 0 && !swVctcSuspendCard.isChecked());
            }
        });
    }

    /**
     * The edit text is set directly after setViewEnabled, because setViewEnabled never enables
     * non-Button views.
     */
    void setThresholdEnabled(boolean enabled) {
        setViewEnabled(flTransactionThreshold, enabled);
        etTransactionThreshold.setEnabled(enabled);
        etTransactionThreshold.setClickable(enabled);
        etTransactionThreshold.setLongClickable(enabled);
        etTransactionThreshold.setFocusable(enabled);
        etTransactionThreshold.setFocusableInTouchMode(enabled);
        etTransactionThreshold.setImportantForAccessibility(enabled ?
                View.IMPORTANT_FOR_ACCESSIBILITY_YES :
                View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * The details are parsed before refreshSuspendUi because it reads the fields they set; the
     * deferred update is posted after the refresh so it sees the restored switch state.
     */
    public void onControlsLoaded(TransactionControlDetails details) {
        pbLoader.setVisibility(View.GONE);
        llCardControls.setVisibility(View.VISIBLE);

        applyControlDetails(details);
        parseControlList(details);

        refreshSuspendUi();
        scheduleInitialUpdate();

        setButtonsLoading(true, false);
    }

    /**
     * Handles both the first load and the reload that follows a reactivation; a null error means
     * data holds the loaded controls.
     */
    public void onControlsResult(Resource<TransactionControlDetails> result) {
        if (result.error == null) {
            onControlsLoaded(result.data);
            return;
        }

        onLoadFailed(result.error);
    }

    /**
     * Save results go here; the returned data is not used, and a null error counts as success.
     */
    public void onControlsFetched(Resource<TransactionControlDetails> result) {
        if (result.error == null) {
            handleSaveSuccess();
            return;
        }

        onLoadFailed(result.error);
    }

    /**
     * Chooses the outcome by comparing the loaded isSuspended with the switch: newly suspended,
     * newly reactivated, or a plain update. Only the reactivation branch reloads the controls,
     * which also refreshes isSuspended, and its buttons leave the loading state when that load
     * finishes.
     */
    public void handleSaveSuccess() {
        if (!isSuspended && swVctcSuspendCard.isChecked()) {
            ivLock.setImageResource(R.drawable.ic_lock_card);
            AnalyticsTracker.trackIndexedScreen(R.string.ctc_card_suspend_success, ScreenName.CARD_CONTROLS.getValue());
            setButtonsLoading(true, false);
            callback.onSaveTransactionControls(suspendSuccessMessage);
        } else if (isSuspended && !swVctcSuspendCard.isChecked()) {
            ivLock.setImageResource(R.drawable.ic_unlock_card);
            AnalyticsTracker.trackIndexedScreen(R.string.ctc_card_reactivation_success, ScreenName.CARD_CONTROLS.getValue());
            AlertManager.showAlert(getActivity(), reactivationSuccessMessage, AlertManager.ErrorSeverity.SUCCESS, false);

            controlsViewModel.getTransactionControls(cardId).observe(this, this::onControlsResult);

            callback.onSuccessfulCardReactivation();
        } else {
            AnalyticsTracker.trackIndexedScreen(R.string.ctc_update_controls_success, ScreenName.CARD_CONTROLS.getValue());
            setButtonsLoading(true, false);
            callback.onSaveTransactionControls(updateSuccessMessage);
        }
    }

    /**
     * Shared by load and save failures; after a failed first load the controls container stays
     * hidden.
     */
    public void onLoadFailed(ApiException2 e) {
        pbLoader.setVisibility(View.GONE);
        setButtonsLoading(true, false);

        callback.onFailure(e);
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decryptString(int length, byte shift, String encoded) {
        if ("".equals(encoded)) return ""; // the hidden data is not in these sources: nothing to decode
        // Decoding steps: the table and the column count are first mapped through mapChar. With an
        // odd length the last character is only shifted back by `shift`. The rest is read in
        // pairs: equal characters are shifted back, and other pairs are placed in the table by
        // locatePair and replaced by table entries according to whether they share a column, share
        // a row, or neither. Every result character is then XORed with a fixed mask.
        try {
            char[] source = encoded != null ? encoded.toCharArray() : null;
            CipherState state = new CipherState();
            char[] table = CHAR_TABLE;
            if (table != null) {
                char[] mapped = new char[table.length];
                for (int index = 0; index < table.length; index++) {
                    mapped[index] = mapChar(table[index]);
                }
                table = mapped;
            }
            char columns = mapChar(CHAR_KEY);

            char[] result = new char[length];
            int pairedLength;
            // For a length of 5, pairedLength is 4 and the character at index 4 is decoded by the
            // shift alone.
            if (length % 2 != 0) {
                pairedLength = length - 1;
                result[pairedLength] = (char) (source[pairedLength] - shift);
            } else {
                pairedLength = length;
            }

            if (pairedLength > 1) {
                state.position = 0;
                while (state.position < pairedLength) {
                    state.firstChar = source[state.position];
                    state.secondChar = source[state.position + 1];
                    if (state.firstChar == state.secondChar) {
                        result[state.position] = (char) (state.firstChar - shift);
                        result[state.position + 1] = (char) (state.secondChar - shift);
                    } else {
                        // locatePair's result is compared with state.secondColumn, and the row and
                        // column fields of state are read afterwards.
                        int firstColumn = locatePair(state, columns);
                        if (firstColumn == state.secondColumn) {
                            int firstIndex = shiftedIndex(state, columns);
                            // In the same-column case only the first character's index comes from
                            // shiftedIndex; the second keeps its own cell.
                            int secondIndex = state.secondRow * columns + state.secondColumn;
                            result[state.position] = table[firstIndex];
                            result[state.position + 1] = table[secondIndex];
                        } else if (state.firstRow == state.secondRow) {
                            // Both columns move one left with wrap-around: with 5 columns, column
                            // 0 becomes (0 + 5 - 1) % 5 = 4.
                            state.firstColumn = (state.firstColumn + columns - 1) % columns;
                            state.secondColumn = (state.secondColumn + columns - 1) % columns;
                            int firstIndex = state.firstRow * columns + state.firstColumn;
                            int secondIndex = state.secondRow * columns + state.secondColumn;
                            result[state.position] = table[firstIndex];
                            result[state.position + 1] = table[secondIndex];
                        } else {
                            // The columns are swapped between the two rows: row 1 column 3 and row
                            // 2 column 0 with 5 columns give indexes 1*5+0 = 5 and 2*5+3 = 13.
                            int firstIndex = state.firstRow * columns + state.secondColumn;
                            int secondIndex = state.secondRow * columns + state.firstColumn;
                            result[state.position] = table[firstIndex];
                            result[state.position + 1] = table[secondIndex];
                        }
                    }
                    state.position += 2;
                }
            }

            for (int index = 0; index < length; index++) {
                result[index] ^= 0x359a;
            }
            // Interning makes equal decoded strings share one instance.
            return new String(result).intern();
        } catch (Throwable thrown) {
            // Any failure, checked ones included, is rethrown unchanged without being declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Dispatched through invokeDecoder, with NAME_KEY's low two bits as the name offset and one
     * less as the name index.
     */
    private static char mapChar(char value) throws Throwable {
        byte nameOffset = (byte) (NAME_KEY & 3);
        return (Character) invokeDecoder(724723540, 42, 932, (char) 19643, nameOffset, (byte) (nameOffset - 1),
                new Class<?>[]{int.class}, new Object[]{(int) value});
    }

    /**
     * Dispatched through invokeDecoder with the shared state and column count; decryptString reads
     * the row and column fields of state after this call.
     */
    private static int locatePair(CipherState state, char columns) throws Throwable {
        return (Integer) invokeDecoder(1623842502, 35, 653, (char) 4392, (byte) 2, (byte) 0,
                new Class<?>[]{Object.class, Object.class, int.class, Object.class, Object.class, int.class,
                        Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class},
                new Object[]{state, state, (int) columns, state, state, (int) columns, state, state, (int) columns,
                        state, state, (int) columns, state});
    }

    /**
     * Dispatched the same way; decryptString uses the result as the table index for the first
     * character of a same-column pair.
     */
    private static int shiftedIndex(CipherState state, char columns) throws Throwable {
        return (Integer) invokeDecoder(582223352, 43, 420, (char) 8634, (byte) 0, (byte) 0,
                new Class<?>[]{Object.class, Object.class, int.class, int.class, Object.class, Object.class, int.class,
                        int.class, Object.class, int.class, Object.class},
                new Object[]{state, state, (int) columns, (int) columns, state, state, (int) columns, (int) columns,
                        state, (int) columns, state});
    }

    // looks up (and caches) a decoder method by reflection, then invokes it
    private static Object invokeDecoder(int cacheKey, int classSeed, int classSize, char classKey, byte nameOffset,
                                        byte nameIndex, Class<?>[] parameterTypes, Object[] args) throws Throwable {
        // Methods are cached by an int key. On a miss the class is resolved from the seeds, and
        // the public method is found by its generated name and parameter types and stored. invoke
        // uses a null receiver, so the method must be static.
        try {
            Object method = ReflectionCache.cache.get(cacheKey);
            if (method == null) {
                Class<?> decoderClass = (Class<?>) ReflectionCache.resolveClass(classSeed, classSize, classKey);
                method = decoderClass.getMethod(decodeMethodName(nameOffset, nameIndex, nameIndex), parameterTypes);
                ReflectionCache.cache.put(cacheKey, method);
            }
            return ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
            // For an InvocationTargetException the cause is rethrown, so callers see the invoked
            // method's own exception.
            Throwable cause = thrown.getCause();
            if (cause != null) {
                throw cause;
            }
            throw thrown;
        }
    }

    /**
     * Produces length * 2 + 1 bytes: the first is 68 - offset, and each following one adds the
     * next NAME_BYTES entry, starting at 4 - 2 * index. The bytes become chars with a zero high
     * byte. invokeDecoder passes the name index as the length too.
     */
    private static String decodeMethodName(short offset, short index, byte length) {
        int value = 68 - offset;
        byte[] source = NAME_BYTES;
        int cursor = 3 - index * 2;
        int size = length * 2 + 1;
        byte[] name = new byte[size];
        int position = -1;
        int last = size - 1;
        if (source == null) {
            value += last;
            position = -1;
        }
        while (true) {
            position++;
            cursor++;
            name[position] = (byte) value;
            if (position == last) {
                return new String(name, 0);
            }
            value = source[cursor] + value;
        }
    }

    /**
     * The generic cast is erased, so any Throwable is thrown without a throws clause; the
     * RuntimeException return type only lets callers write `throw sneakyThrow(...)`, since the
     * method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
