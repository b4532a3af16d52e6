/*
 * Shows a switch that suspends or reactivates one card, identified by a key passed in through the
 * fragment arguments. onViewCreated binds the views and strings, applies the cached status from
 * sessionConfig at once, then observes cardRepository.getCardStatus to refresh the switch. When
 * the user turns the switch on, a confirmation dialog is shown before observeSuspend runs; turning
 * it off calls observeReactivate directly. setToggleChecked detaches the listener while it changes
 * the switch, so changes made by code do not restart that flow. The hosting activity must
 * implement SuspendCardListener, which receives success messages and is told to block back presses
 * while progress is shown.
 */
package com.pelvinex.android.vdca.vctc;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.pelvinex.android.common.rest.model.cardbalance.CardStatus;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.cards.CardDetailsStore;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.service.LegalLinks;
import com.pelvinex.android.vdca.app.logging.EnvUrls;
import com.pelvinex.android.vdca.app.logging.HyperlinkText;
import com.pelvinex.android.vdca.app.card.CardState;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.errors2.ErrorDialogs;
import com.pelvinex.android.vmcp.activities.LegalActivity;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * Uses inherited members (sessionConfig, getComponent, getScreenName2, getFlowName2,
 * isViewAttached) for injection, cached state, analytics names and view-state checks.
 */
public class ManageCardFragment extends BaseFragment {
    private SwitchCompat suspendSwitch;
    private TextView statusText;
    private ProgressBar progressBar;
    /**
     * Every repository call uses this key; it stays null when the fragment has no arguments and is
     * empty when the argument key is absent.
     */
    private String cardKey;
    /**
     * Built in onResume from the two label texts and two strings produced at runtime; the on and
     * off texts of the switch are derived from it.
     */
    private String toggleLabel;

    @Inject
    CardDetailsStore cardRepository;
    /**
     * Assigned in onAttach; showProgress calls it unconditionally, so any progress change before
     * attach would fail.
     */
    private SuspendCardListener listener;
    private String suspendSuccessMessage;
    private String editTitle;
    private String reactivateSuccessMessage;
    private TextView termsText;
    private String termsInfo;
    private TextView toggleInfoText;
    private String inactiveToggleText;
    private String activeToggleText;
    /**
     * Set in onResume and never cleared here; only the listener installed by setupToggle checks
     * it, so taps are reported to analytics only after the first resume.
     */
    private boolean resumed;

    /**
     * The argument key is not a literal: decryptString produces it at runtime from arguments
     * computed by platform calls on constant inputs.
     */
    public static ManageCardFragment newInstance(String cardKey) {
        ManageCardFragment fragment = new ManageCardFragment();
        Bundle args = new Bundle();
        float minVolume = AudioTrack.getMinVolume();
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        Object[] keyHolder = new Object[1];
        decryptString(TextUtils.lastIndexOf("", '0', 0) - 22,
                (short) ((byte) KeyEvent.getModifierMetaStateMask() + 42),
                (byte) TextUtils.getCapsMode("", 0, 0),
                -1272892613 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) - 178603560,
                keyHolder);
        // The produced key is interned, and cardKey is stored under it for onCreate to read back.
        args.putString(((String) keyHolder[0]).intern(), cardKey);
        fragment.setArguments(args);

        return fragment;
    }

    public ManageCardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the lookup is skipped and cardKey stays null.
        if (getArguments() != null) {
            long uptime = SystemClock.uptimeMillis();
            Object[] keyHolder = new Object[1];
            decryptString(-23 - (ViewConfiguration.getPressedStateDuration() >> 16),
                    (short) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 40),
                    (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 1),
                    -1272892614 - android.os.Process.getGidForName(""),
                    -178603560 - View.getDefaultSize(0, 0),
                    keyHolder);
            // The key is produced the same way as in newInstance, and getString falls back to an
            // empty string when nothing is stored under it.
            cardKey = getArguments().getString(((String) keyHolder[0]).intern(), "");
        }
        // Injection runs before onViewCreated, so cardRepository is set by the time loadCardStatus
        // and observeCardStatus use it.
        getComponent(ExtendedActivityComponent.class).injectVctcFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before loadCardStatus, because applyCardStatus and showProgress use
        // suspendSwitch, statusText and progressBar straight away.
        progressBar = view.findViewById(R.id.pbSuspendCard);
        suspendSwitch = view.findViewById(R.id.swSuspendCard);
        statusText = view.findViewById(R.id.tvSuspendCard);
        suspendSuccessMessage = getString(R.string.mpi_suspend_success);
        editTitle = getString(R.string.mpi_title_edit_card);
        reactivateSuccessMessage = getString(R.string.mpi_reactivate_success);
        termsText = view.findViewById(R.id.tvTransactionControlTerms);
        termsInfo = getString(R.string.card_controls_terms_info);
        toggleInfoText = view.findViewById(R.id.tvSuspendCardToggleInfo);
        inactiveToggleText = getString(R.string.settings_quick_access_off);
        activeToggleText = getString(R.string.settings_quick_access_on);
        // Order matters: loadCardStatus installs the listener from setToggleChecked, setupToggle
        // then replaces it with the resume-gated one, and each later status result from
        // observeCardStatus replaces it again through setToggleChecked.
        loadCardStatus();
        setupToggle();
        observeCardStatus();
    }

    /**
     * Shows the cached status without waiting for the network request; progress is hidden first so
     * the switch is visible.
     */
    private void loadCardStatus() {
        showProgress(false);
        // A null cached status leaves cardState null in applyCardStatus, so the switch starts
        // unchecked.
        applyCardStatus(sessionConfig.getCachedCardStatus(cardKey));
        setupTermsLink();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        /* Set suspend switch label */

        suspendSwitch.setText("");
        // Example: with status text A, infix I, info text B and suffix S, the label is AIBS, and
        // the off text becomes AIBS followed by the off string.
        String cardName = statusText.getText().toString();
        Object[] infixHolder = new Object[1];
        decryptString(-23 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                (short) (-33 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)),
                (byte) (ViewConfiguration.getJumpTapTimeout() >> 16),
                -1272892655 + TextUtils.indexOf("", '0', 0),
                -178603549 - android.os.Process.getGidForName(""),
                infixHolder);
        String infix = ((String) infixHolder[0]).intern();
        String cardStatus = String.valueOf(toggleInfoText.getText());
        float complexValue = TypedValue.complexToFloat(0);
        Object[] suffixHolder = new Object[1];
        decryptString(-23 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                (short) ((byte) KeyEvent.getModifierMetaStateMask() - 32),
                (byte) (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1),
                KeyEvent.normalizeMetaState(0) - 1272892656,
                View.resolveSizeAndState(0, 0, 0) - 178603548,
                suffixHolder);
        String suffix = ((String) suffixHolder[0]).intern();

        toggleLabel = cardName + infix + cardStatus + suffix;
        // Both variants share the same prefix, so only the trailing on or off string differs
        // between the two states.
        suspendSwitch.setTextOff(toggleLabel + inactiveToggleText);
        suspendSwitch.setTextOn(toggleLabel + activeToggleText);
    }

    private void setupToggle() {
        // Replaced by setToggleChecked on the first status update, so this gated version is only
        // active until then.
        suspendSwitch.setOnCheckedChangeListener((toggle, isChecked) -> {
            if (resumed) {
                CardDetails2 actionDetails = new CardDetails2.Builder()
                        .setScreenName(getScreenName2())
                        .setFlowName(getFlowName2())
                        .setActionType(isChecked ? ActionType.SUSPEND_CARD_TOGGLE_ON :
                                ActionType.SUSPEND_CARD_TOGGLE_OFF)
                        .build();
                SessionManager.dispatchEvent(new ButtonTapEvent(actionDetails));

            }
            // The suspend or reactivate flow runs whether or not the fragment has resumed; only
            // the analytics event is gated.
            onToggleChanged(isChecked);
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement SuspendCardListener; otherwise attaching fails
        // immediately with a ClassCastException.
        try {
            listener = (SuspendCardListener) context;
        } catch (ClassCastException e) {
            String contextName = context.toString();
            Object[] messageHolder = new Object[1];
            decryptString(-23 - (ViewConfiguration.getScrollBarSize() >> 8),
                    (short) (-121 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                    (byte) (ViewConfiguration.getScrollBarSize() >> 8),
                    KeyEvent.getDeadChar(0, 0) - 1272892656,
                    -178603547 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                    messageHolder);
            // The new message joins the context's text, a string produced at runtime, and the
            // simple name of the interface.
            throw new ClassCastException(contextName + ((String) messageHolder[0]).intern()
                    + SuspendCardListener.class.getSimpleName());
        }
    }

    /**
     * Checking the switch asks for confirmation before suspending, while unchecking reactivates at
     * once without a dialog.
     */
    private void onToggleChanged(boolean isChecked) {
        if (isChecked) {
            showSuspendWarning();
        } else {
            observeReactivate();
        }
    }

    private void showSuspendWarning() {
        // Nothing is shown when the view is detached, so no dialog can outlive the view it was
        // built for.
        if (isViewAttached()) {
            final AlertDialog dialog = DialogFactory.createDialog(DialogFactory.DialogType.MANAGE_CARD_SUSPEND,
                    getActivity());
            // The page view and modal-load event are recorded before the dialog is shown, whatever
            // button is pressed later.
            AnalyticsTracker.trackPageView(EventLabel.SUSPEND_CARD_WARNING.getValue());
            ScreenEvent2 screenEvent2 = new ScreenEvent2.Builder()
                    .setScreenName(getScreenName2())
                    .setFlowName(getFlowName2())
                    .setEventLabel(EventLabel.CARD_CONTROL_CONFIRMATION)
                    .build();
            SessionManager.dispatchEvent(new ModalLoadEvent(screenEvent2));

            // The dialog buttons can only be fetched after show, so their click handlers are
            // attached here; replacing the button listener removes the automatic dismissal, which
            // is why each handler calls dismiss itself.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface pDialog) {
                    Button dialogSuspendButton = dialog
                            .getButton(AlertDialog.BUTTON_POSITIVE);
                    if (dialogSuspendButton != null) {
                        dialogSuspendButton.setOnClickListener(view -> {
                            AnalyticsTracker.trackIndexedScreen(
                                    R.string.mpi_option_suspend,
                                    EventLabel.SUSPEND_CARD_WARNING.getValue());
                            dialog.dismiss();
                            CardDetails2 builder = new CardDetails2.Builder()
                                    .setActionType(ActionType.CONTINUE)
                                    .setScreenName(getScreenName2())
                                    .setFlowName(getFlowName2())
                                    .build();
                            SessionManager.dispatchEvent(new ButtonTapEvent(builder));
                            // The request starts only after the dialog is dismissed and the
                            // CONTINUE tap has been recorded.
                            observeSuspend();
                        });
                    }


                    Button dialogCancelButton = dialog
                            .getButton(AlertDialog.BUTTON_NEGATIVE);
                    if (dialogCancelButton != null) {
                        dialogCancelButton.setOnClickListener(view -> {
                            AnalyticsTracker.trackIndexedScreen(R.string.common_bt_cancel,
                                    EventLabel.SUSPEND_CARD_WARNING.getValue());
                            dialog.dismiss();
                            CardDetails2 builder = new CardDetails2.Builder()
                                    .setActionType(ActionType.CANCEL)
                                    .setScreenName(getScreenName2())
                                    .setFlowName(getFlowName2())
                                    .build();
                            SessionManager.dispatchEvent(new ButtonTapEvent(builder));
                            // Cancel puts the switch back to unchecked without re-entering
                            // onToggleChanged, because setToggleChecked detaches the listener
                            // first.
                            setToggleChecked(false);
                        });
                    }
                }
            });

            dialog.show();
        }
    }

    /**
     * Observed with the fragment itself as lifecycle owner rather than the view owner, so the
     * result is still delivered while the fragment lives; it is acted on only if the view is
     * attached.
     */
    void observeSuspend() {
        showProgress(true);
        cardRepository.updateSuspendState(cardKey, true).observe(this, resource -> {
            if (isViewAttached()) {
                showProgress(false);
                // On error the message is shown and the switch is reverted to unchecked, because
                // the card stays active.
                if (resource.error != null) {
                    ErrorDialogs.showDialog(getActivity(), resource.error.getLocalizedMessage(),
                            false);
                    setToggleChecked(false);
                    return;
                }
                // Success is reported to the host, which decides what to show with the message.
                listener.onSuspendResumeSuccess(suspendSuccessMessage);
            }
        });
    }


    /**
     * Uses the view lifecycle owner, so updates stop when the view is destroyed and resume with a
     * new view.
     */
    private void observeCardStatus() {
        showProgress(true);
        cardRepository.getCardStatus(cardKey).observe(getViewLifecycleOwner(),
                resource -> {
                    if (isViewAttached()) {
                        // An error is treated like a missing status, which leaves the switch
                        // unchecked.
                        applyCardStatus(resource.error != null ? null : resource.data);
                        showProgress(false);
                    }
                });
    }

    /**
     * Enablement comes only from canManageCard, independent of the status; the checked state
     * reflects the suspended states.
     */
    private void applyCardStatus(CardStatus status) {
        CardState cardState = null;

        if (status != null) {
            cardState = status.getStatus();
        }
        boolean enabled = cardRepository.canManageCard(cardKey);
        suspendSwitch.setEnabled(enabled);
        statusText.setEnabled(enabled);
        // Example: CARD_ISSUER_SUSPENDED checks the switch, while null or any state other than the
        // two suspended ones unchecks it.
        setToggleChecked(
                cardState == CardState.CARD_SUSPEND || cardState == CardState.CARD_ISSUER_SUSPENDED
                        ? true : false);
    }

    /**
     * Mirrors observeSuspend: on error the switch is set back to checked, since the card remains
     * suspended.
     */
    private void observeReactivate() {
        showProgress(true);
        cardRepository.updateSuspendState(cardKey, false).observe(this,
                resource -> {
                    if (isViewAttached()) {
                        if (resource.error != null) {
                            ErrorDialogs.showDialog(getActivity(), resource.error.getLocalizedMessage(),
                                    false);
                            showProgress(false);
                            setToggleChecked(true);
                            return;
                        }
                        showProgress(false);
                        listener.onSuspendResumeSuccess(reactivateSuccessMessage);
                    }
                });

        // The reactivate tap is recorded as soon as the request starts, before any result arrives.
        AnalyticsTracker.trackIndexedScreen(R.string.mpi_bt_reactivate,
                ScreenName.MANAGE_CARD_CONTROL.getValue());
    }

    /**
     * The Boolean is auto-unboxed by setChecked, so null throws a NullPointerException.
     */
    void setToggleChecked(Boolean checked) {
        // Detaching first keeps setChecked from firing the listener and starting a suspend or
        // reactivate request.
        suspendSwitch.setOnCheckedChangeListener(null);
        suspendSwitch.setChecked(checked);
        // The reinstalled listener always sends the tap event, unlike the resume-gated one from
        // setupToggle.
        suspendSwitch.setOnCheckedChangeListener((toggle, isChecked) -> {
            CardDetails2 actionDetails = new CardDetails2.Builder()
                    .setScreenName(getScreenName2())
                    .setFlowName(getFlowName2())
                    .setActionType(isChecked ? ActionType.SUSPEND_CARD_TOGGLE_ON :
                            ActionType.SUSPEND_CARD_TOGGLE_OFF)
                    .build();

            SessionManager.dispatchEvent(new ButtonTapEvent(actionDetails));
            onToggleChanged(isChecked);
        });
    }

    /**
     * INVISIBLE keeps the space of both views in the layout, so the switch and progress bar swap
     * without moving other content.
     */
    private void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        suspendSwitch.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        // The host blocks back presses while a request is in flight and allows them again when
        // progress hides.
        listener.isBackPressDisabled(show);
    }

    /**
     * Turns the links in termsInfo into tappable spans on termsText; each tap records a
     * terms-and-privacy link event before opening the legal screen.
     */
    private void setupTermsLink() {
        HyperlinkText.linkifyText(termsText,
                termsInfo,
                link -> {
                    ConfigSnapshot termsPrivacyParams = new ConfigSnapshot.Builder()
                            .setAction(EventAction.TERMS_AND_PRIVACY)
                            .setScreenName(ScreenName.CARD_CONTROLS)
                            .setFlowName(getFlowName2())
                            .build();
                    SessionManager.dispatchEvent(new LinkTapEvent(termsPrivacyParams));

                    openTerms();
                }
                ,
                true);
    }

    /**
     * Opens LegalActivity with the environment endpoints and key, selecting the tab position of
     * the terms and conditions document.
     */
    private void openTerms() {
        startActivity(LegalActivity.createIntent(getActivity(), EnvUrls.getBaseUrl(),
                EnvUrls.getApiKey(), EnvUrls.getTokenUrl(), LegalLinks.LegalDocType.TERMS_CONDITIONS
                        .getTabPosition()));
    }

    /**
     * The host activity implements this; onAttach enforces it with a cast.
     */
    public interface SuspendCardListener {
        void onSuspendResumeSuccess(String message);

        void isBackPressDisabled(boolean disabled);
    }

    /**
     * Static tables, seed and keys read only by decryptString and buildMethodName; they are set
     * once when the class loads.
     */
    public static byte[] decodeTable;
    public static int decodeSeed;
    private static short[] shortTable;
    private static int keyQ;
    private static int keyR;
    private static int keyB;
    private static byte[] dataBytes;

    static {
        // initDecodeTable runs first, so decodeTable and decodeSeed are set before the keys and
        // dataBytes.
        initDecodeTable();
        // keyQ and keyR are passed to the index helper and also XORed with the same long constant
        // as the table entries; keyB goes to the helper that produces the first character.
        keyQ = -924602532;
        keyR = -1035540126;
        keyB = -2093129126;
        dataBytes = new byte[]{};
    }

    static void initDecodeTable() {
        decodeTable = new byte[]{};
        decodeSeed = 139;
    }

    // Decodes an obfuscated string into result[0], resolving helper methods through ReflectionCache.
    private static void decryptString(int index, short off, byte dataTableKey, int offset, int len, Object[] result) {
        // A single outer try sends every throwable, checked or not, out through rethrowUnchecked;
        // on failure result[0] is left unset.
        try {
            DecodeState decodeState = new DecodeState();
            StringBuilder sb = new StringBuilder();
            int count;
            boolean countFromTable;
            try {
                // The first reflective helper turns index and keyQ into the character count; a
                // result of -1 means the count must be read from the static tables instead.
                Object[] args = {index, keyQ};
                // Resolved Method objects are kept in ReflectionCache.methodCache under fixed int
                // keys, so class resolution and getMethod run only on the first call for each key;
                // the same key is reused below for the same two-int helper.
                Object cached = ReflectionCache.methodCache.get(-1761808452);
                if (cached == null) {
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    cached = ((Class<?>) ReflectionCache.resolveClass(
                            35 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                            1714 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1),
                            (char) (android.os.Process.getGidForName("") + 12250)))
                            .getMethod("", int.class, int.class);
                    ReflectionCache.methodCache.put(-1761808452, cached);
                }
                count = (Integer) ((Method) cached).invoke(null, args);
                countFromTable = count == -1;
            } catch (Throwable e) {
                // Method.invoke wraps exceptions from the target, so the cause is rethrown when
                // present and the wrapper only when there is none.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // In this branch dataBytes is first mapped byte by byte through a second helper.
            // Without a byte table the count comes from shortTable; otherwise it is read from
            // dataBytes at a position the two-int helper computes from len and keyR.
            if (countFromTable) {
                byte[] bytes = dataBytes;
                if (bytes != null) {
                    int length = bytes.length;
                    byte[] decoded = new byte[length];
                    for (int pos = 0; pos < length; pos++) {
                        byte value;
                        try {
                            Object[] args = {(int) bytes[pos]};
                            Object cached = ReflectionCache.methodCache.get(-682599614);
                            if (cached == null) {
                                Class<?> owner = (Class<?>) ReflectionCache.resolveClass(
                                        (ViewConfiguration.getFadingEdgeLength() >> 16) + 35,
                                        Color.alpha(0) + 173, (char) Color.alpha(0));
                                // With decodeSeed 139, 139 & 5 is 1, so nameKey is 1 and
                                // nameOffset 0, and buildMethodName then builds a one-byte name.
                                byte nameKey = (byte) (decodeSeed & 5);
                                byte nameOffset = (byte) (nameKey - 1);
                                Object[] name = new Object[1];
                                buildMethodName(nameKey, nameOffset, nameOffset, name);
                                cached = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-682599614, cached);
                            }
                            value = (Byte) ((Method) cached).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[pos] = value;
                    }
                    bytes = decoded;
                }
                if (bytes == null) {
                    count = (short) ((short) (int) (shortTable[len + (int) (keyR ^ 0xb6f9e624c8e3af4aL)]
                            ^ 0xb6f9e624c8e3af4aL) + (int) (keyQ ^ 0xb6f9e624c8e3af4aL));
                } else {
                    byte[] table = dataBytes;
                    int position;
                    try {
                        Object[] args = {len, keyR};
                        Object cached = ReflectionCache.methodCache.get(-1761808452);
                        if (cached == null) {
                            cached = ((Class<?>) ReflectionCache.resolveClass(TextUtils.indexOf("", "") + 35,
                                    1713 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                    (char) (12249 - (ViewConfiguration.getScrollBarFadeDuration() >> 16))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1761808452, cached);
                        }
                        position = (Integer) ((Method) cached).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    count = (byte) ((byte) (int) (table[position] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (keyQ ^ 0xb6f9e624c8e3af4aL));
                }
            }
            // A count of zero or less skips decoding, so result[0] becomes an empty string.
            if (count > 0) {
                // index points at the last table entry to read; the loop below walks the table
                // backwards from there.
                decodeState.index = len + count - 2 + (int) (keyR ^ 0xb6f9e624c8e3af4aL) + (countFromTable ? 1 : 0);
                Object appended;
                try {
                    // A third helper receives the state, offset, keyB and the builder; its return
                    // value is cast to StringBuilder, and decodeState.current is appended as the
                    // first character.
                    Object[] args = {decodeState, offset, keyB, sb};
                    Object cached = ReflectionCache.methodCache.get(-2088176149);
                    if (cached == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.resolveClass(TextUtils.lastIndexOf("", '0') + 36,
                                1114 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                (char) ExpandableListView.getPackedPositionGroup(0L));
                        byte nameKey = (byte) 0;
                        byte nameOffset = (byte) nameKey;
                        Object[] name = new Object[1];
                        buildMethodName(nameKey, nameOffset, nameOffset, name);
                        cached = owner.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
                        ReflectionCache.methodCache.put(-2088176149, cached);
                    }
                    appended = ((Method) cached).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                ((StringBuilder) appended).append(decodeState.current);
                decodeState.previous = decodeState.current;
                // The XOR-mapped copy only decides whether the byte table or the short table is
                // used; the loop itself reads dataBytes directly.
                byte[] bytes = dataBytes;
                if (bytes != null) {
                    int length = bytes.length;
                    byte[] decoded = new byte[length];
                    for (int pos = 0; pos < length; pos++) {
                        decoded[pos] = (byte) (int) (bytes[pos] ^ 0xb6f9e624c8e3af4aL);
                    }
                    bytes = decoded;
                }
                boolean useBytes = bytes != null;
                decodeState.count = 1;
                // Each following character is the previous one plus ((next + off) ^ dataTableKey),
                // where next is the table entry after the fixed XOR, so every character depends on
                // the one before; the loop stops once count characters, the first included, have
                // been appended.
                while (decodeState.count < count) {
                    if (useBytes) {
                        // Byte-table entries are summed and XORed as bytes and short-table entries
                        // as shorts, so the two paths wrap at different widths before widening to
                        // char.
                        byte next = (byte) (int) (dataBytes[decodeState.index--] ^ 0xb6f9e624c8e3af4aL);
                        decodeState.current = (char) (decodeState.previous + ((byte) (next + off) ^ dataTableKey));
                    } else {
                        short next = (short) (int) (shortTable[decodeState.index--] ^ 0xb6f9e624c8e3af4aL);
                        decodeState.current = (char) (decodeState.previous + ((short) (next + off) ^ dataTableKey));
                    }
                    sb.append(decodeState.current);
                    decodeState.previous = decodeState.current;
                    decodeState.count++;
                }
            }
            // The built text is returned through the one-element array, which is why every caller
            // passes a holder and casts holder[0] to String.
            result[0] = sb.toString();
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // Builds a reflective method name from decodeTable into result[0].
    private static void buildMethodName(int n, int r, byte t, Object[] result) {
        // The length is 1 - 2t, so t = 0 gives one byte and t = -1 gives three; a positive t gives
        // a negative size and the allocation throws.
        int mNameLength = 1 - t * 2;
        byte[] mNameTable = decodeTable;
        int mIndex = r * 3 + 4;
        // The first byte is 109 - n; each later byte adds the next decodeTable entry, starting at
        // index r * 3 + 4.
        int mValue = 109 - n;
        byte[] mNameBytes = new byte[mNameLength];
        int last = mNameLength - 1;
        int j = 0;
        // With a null table, the start index moves by one and the first value is raised by last.
        if (mNameTable == null) {
            mIndex++;
            mValue += last;
        }
        while (true) {
            // The byte is written before the end check, so a one-byte name returns without reading
            // decodeTable.
            mNameBytes[j] = (byte) mValue;
            if (j == last) {
                // The String(byte[], int) constructor puts the given high byte, here 0, above each
                // byte, giving exactly one char per byte.
                result[0] = new String(mNameBytes, 0);
                return;
            }
            j++;
            byte mNameTableItem = mNameTable[mIndex];
            mIndex++;
            mValue += mNameTableItem;
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
        // The generic cast is erased at runtime, so the original throwable is thrown unchanged;
        // the declared return type only lets callers write throw rethrowUnchecked(e), since the
        // method never returns.
        throw (T) e;
    }

}
