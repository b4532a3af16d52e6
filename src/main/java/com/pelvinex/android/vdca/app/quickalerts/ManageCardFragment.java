/*
 * Shows a single switch that suspends or reactivates the card whose token is passed to
 * newInstance, together with a terms text that contains a link. On view creation the switch is
 * first set from sessionConfig and then refreshed by a status request. Both paths go through
 * updateSwitchState, which sets the switch without running its toggle handling. Turning the switch
 * on opens a confirmation dialog whose positive button calls suspendCard; turning it off calls
 * reactivateCard at once. Both send the change through setFlag, hand a success message to the
 * host, or show an error and flip the switch back on failure. While a request runs, showProgress
 * swaps the switch for a progress bar and asks the host, which must implement ManageCardListener,
 * to block back presses.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.pelvinex.android.common.rest.model.cardbalance.CardStatus;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsDispatcher;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.cardrules.CardEligibility;
import com.pelvinex.android.vdca.app.card.CardState;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.errors.mapping.ErrorMappingHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.service.LegalLinks;
import com.pelvinex.android.vdca.app.logging.EnvUrls;
import com.pelvinex.android.vdca.app.logging.HyperlinkText;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.unloadfunds.CardStatusListener;
import com.pelvinex.android.vdca.app.unloadfunds.ViewCallback;
import com.pelvinex.android.vmcp.activities.LegalActivity;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Must be attached to a context that implements ManageCardListener, because onAttach casts it and
 * showProgress and the success callbacks call it; create it through newInstance so onCreate finds
 * the card token argument.
 */
public class ManageCardFragment extends BaseFragment {

    /**
     * Byte source for buildName: after the first character, each character is the previous one
     * plus the next byte read from this array. Filled by initNameData in the static initializer.
     */
    public static byte[] nameBytes = null;
    /**
     * Its low two bits (nameSeed & 3) give the starting byte passed to buildName when decode
     * resolves its character-mapping method.
     */
    public static int nameSeed;
    /**
     * Updated together with decodeCursor inside decode, each one set from the other plus a
     * constant, taken modulo 128, so both stay in 0..127.
     */
    private static int decodeCounter;
    private static int decodeCursor;
    // Counters driving the parity checks spread through this class
    private static int flowCounter;
    /**
     * Paired with flowCounter: the lifecycle, toggle and helper methods set one from the other
     * plus a small constant modulo 128, so both stay in 0..127 and are shared by every instance.
     */
    private static int flowCursor;
    /**
     * Table that decode reads output characters from, indexed as row * width + column. Before use,
     * each entry is passed through a reflectively resolved char-to-char method.
     */
    private static char[] cipherTable;
    /**
     * Seed that goes through the same mapping method as cipherTable entries; the result is the row
     * width that decode uses for indexing and for its column wrap-around.
     */
    private static char cipherWidth;

    /**
     * Host set in onAttach; it is dereferenced without a null check by showProgress and by the
     * success callbacks, so those must only run while the fragment is attached.
     */
    protected ManageCardListener listener;
    private ProgressBar progressBar;
    private SwitchCompat suspendSwitch;
    private TextView suspendLabel;
    private TextView termsView;
    private TextView toggleInfoView;

    private String termsInfo;
    private String screenTitle;
    private String cardToken;
    /**
     * Handed to listener.onSuspendResumeSuccess after setFlag(cardToken, true, ...) succeeds;
     * reactivateSuccessMessage plays the same role for the reactivation request.
     */
    String suspendSuccessMessage;
    String reactivateSuccessMessage;
    /**
     * Appended to statusText in onResume to build the switch's on label; toggleOffText builds the
     * off label.
     */
    private String toggleOnText;
    private String toggleOffText;
    private String statusText;
    private String statusPrefix = "";
    /**
     * False until the first onResume. The toggle listener from setupSwitchListener sends analytics
     * only once this is true, so a toggle before resume skips the tap event but still runs
     * onToggleChanged.
     */
    private boolean ready;

    static {
        nameSeed = 0;
        // Runs before the other statics are assigned, so nameBytes and nameSeed are ready before
        // any decode call can reach buildName.
        initNameData();
        decodeCounter = 0;
        decodeCursor = 1;
        flowCounter = 0;
        flowCursor = 1;
        cipherTable = new char[]{};
        cipherWidth = '\uf195';
    }

    public ManageCardFragment() {
        // Required empty public constructor
    }

    /**
     * Get ManageCard fragment instance
     *
     * @param cardToken the token of the card to manage
     * @return A new instance of fragment ManageCardFragment.
     */
    public static ManageCardFragment newInstance(String cardToken) {
        // The token is stored in the argument Bundle under a key produced by decode. onCreate must
        // derive the same key to read it back.
        ManageCardFragment fragment = new ManageCardFragment();
        Bundle args = new Bundle();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // SystemClock.elapsedRealtime() counts time since boot and is positive on a running
        // device, so its sign is 1 and the key length is 12. This matches the length computed in
        // onCreate.
        int keyLength = 13 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216 as an int, so the offset is
        // -16777130 + 16777216 = 86. This is the same offset onCreate uses.
        byte keyOffset = (byte) (-16777130 - Color.rgb(0, 0, 0));
        Object[] key = new Object[1];
        decode(keyLength, keyOffset, "", key);
        // Interned so the Bundle key is the canonical String instance; setArguments must happen
        // before the fragment is added, as the fragment framework requires.
        args.putString(((String) key[0]).intern(), cardToken);
        fragment.setArguments(args);
        int exit = flowCounter + 105;
        flowCursor = exit % 128;
        int exitParity = exit % 2;
        return fragment;
    }

    /**
     * Reads the card token back into cardToken. If the fragment has no arguments, cardToken keeps
     * its default; if the key is missing, getString returns the fallback "".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int entry = flowCursor + 41;
        flowCounter = entry % 128;
        if ((entry % 2 != 0 ? 0 : 1) == 0) {
            super.onCreate(savedInstanceState);
            getArguments();
            throw null;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // ExpandableListView.getPackedPositionChild(0L) returns -1, because packed position 0
            // is a group position, so the length is 11 - (-1) = 12.
            int keyLength = 11 - ExpandableListView.getPackedPositionChild(0L);
            // Drawable.resolveOpacity(0, 0) returns 0 when both opacities are equal, so the offset
            // is 86. With length 12 as well, decode receives the same arguments as in newInstance
            // and yields the same key.
            byte keyOffset = (byte) (86 - Drawable.resolveOpacity(0, 0));
            Object[] key = new Object[1];
            decode(keyLength, keyOffset, "", key);
            cardToken = arguments.getString(((String) key[0]).intern(), "");
        }
        int exit = flowCursor + 101;
        flowCounter = exit % 128;
        int exitParity = exit % 2;
    }

    /**
     * Inflates fragment_manage_card without attaching it to the container, since the fragment
     * framework adds the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int entry = flowCursor + 39;
        flowCounter = entry % 128;
        int entryParity = entry % 2;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manage_card, container, false);
        int exit = flowCursor + 93;
        flowCounter = exit % 128;
        if ((exit % 2 != 0 ? 1 : 0) != 1) {
            return view;
        }
        int crash = 55 / 0;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int entry = flowCounter + 9;
        flowCursor = entry % 128;
        int entryParity = entry % 2;
        super.onViewCreated(view, savedInstanceState);

        // These views are looked up before any state is applied; configureSuspendState,
        // showProgress and onResume dereference them without null checks.
        progressBar = view.findViewById(R.id.pbSuspendCard);
        suspendSwitch = view.findViewById(R.id.swSuspendCard);
        suspendLabel = view.findViewById(R.id.tvSuspendCard);
        termsView = view.findViewById(R.id.tvTransactionControlTerms);
        toggleInfoView = view.findViewById(R.id.tvSuspendCardToggleInfo);

        suspendSuccessMessage = getString(R.string.mpi_suspend_success);
        screenTitle = getString(R.string.mpi_title_edit_card);
        reactivateSuccessMessage = getString(R.string.mpi_reactivate_success);
        termsInfo = getString(R.string.card_controls_terms_info);
        toggleOffText = getString(R.string.settings_quick_access_off);
        toggleOnText = getString(R.string.settings_quick_access_on);
        // Sets the switch from the card status that sessionConfig already holds, so the screen
        // shows a state before the network answer arrives.
        configureSuspendState();
        // Must come after configureSuspendState. updateSwitchState installs setSwitchChecked's
        // listener, and this call replaces it with the ready-gated listener.
        setupSwitchListener();
        // Starts the status request. When it returns, updateSwitchState runs again and installs
        // setSwitchChecked's listener in place of the ready-gated one.
        fetchCardStatus();
        int exit = flowCursor + 65;
        flowCounter = exit % 128;
        if ((exit % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
    }

    /**
     * Hides the progress bar, applies the status held by sessionConfig for cardToken (null is
     * treated as not suspended), and links the terms text. showProgress inside needs listener set,
     * which holds after onAttach.
     */
    private void configureSuspendState() {
        int entry = flowCursor + 87;
        flowCounter = entry % 128;
        showProgress(false);
        updateSwitchState(sessionConfig.getCardStatus(cardToken));
        setupTerms();
    }

    /**
     * Rebuilds the switch labels from the current suspendLabel and toggleInfoView texts and marks
     * the fragment ready for toggle analytics.
     */
    @Override
    public void onResume() {
        super.onResume();
        ready = true;
        // The switch's own text is cleared; the on and off labels set below carry the full
        // description instead.
        suspendSwitch.setText("");
        String switchText = suspendLabel.getText().toString();
        // Searching "" inside "" gives index 0, so the length is 1. The offset is 120 minus the
        // sign of elapsedRealtime, which is 119 on a running device.
        int separatorLength = 1 - TextUtils.indexOf("", "");
        long elapsedRealtime = SystemClock.elapsedRealtime();
        byte separatorOffset = (byte) (120 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
        Object[] separator = new Object[1];
        decode(separatorLength, separatorOffset, "", separator);
        switchText += ((String) separator[0]).intern();
        switchText += toggleInfoView.getText();
        // getPackedPositionChild(0L) is -1 and View.resolveSizeAndState(0, 0, 0) is 0 for an
        // unspecified measure spec, so this second decode also gets length 1 and offset 119. It
        // produces the same one-character piece as the separator.
        int suffixLength = -ExpandableListView.getPackedPositionChild(0L);
        byte suffixOffset = (byte) (View.resolveSizeAndState(0, 0, 0) + 119);
        Object[] suffix = new Object[1];
        decode(suffixLength, suffixOffset, "", suffix);
        switchText += ((String) suffix[0]).intern();
        // statusText is reassigned rather than appended to, and this method never changes
        // suspendLabel. Repeated resumes therefore rebuild the same labels instead of accumulating
        // text.
        statusText = switchText;
        suspendSwitch.setTextOff(switchText + toggleOffText);
        suspendSwitch.setTextOn(switchText + toggleOnText);
        int exit = flowCursor + 3;
        flowCounter = exit % 128;
        int exitParity = exit % 2;
    }

    /**
     * Both branches install the same handler. It sends a ButtonTapEvent with the on or off action
     * only when ready is true, then passes the new state to onToggleChanged.
     */
    private void setupSwitchListener() {
        int entry = flowCursor + 45;
        flowCounter = entry % 128;
        if ((entry % 2 != 0 ? 72 : 83) != 83) {
            suspendSwitch.setOnCheckedChangeListener((CompoundButton buttonView,
                                                      boolean isChecked) -> {
                int toggle = flowCounter + 93;
                flowCursor = toggle % 128;
                int toggleParity = toggle % 2;
                if ((toggleParity == 0 ? 0 : 1) == 0) {
                    throw null;
                }
                // Suppresses the tap event for toggles that happen before onResume; the suspend or
                // reactivate flow below still runs.
                if (ready) {
                    CardDetails2.Builder builder = new CardDetails2.Builder()
                            .setScreenName(getScreenName2());
                    if (isChecked) {
                        builder.setAction(ActionType.SUSPEND_CARD_TOGGLE_ON);
                    } else {
                        builder.setAction(ActionType.SUSPEND_CARD_TOGGLE_OFF);
                        int offCounter = flowCursor + 33;
                        flowCounter = offCounter % 128;
                        int offParity = offCounter % 2;
                    }
                    AnalyticsDispatcher.dispatchEvent(new ButtonTapEvent(builder.build()));
                }
                onToggleChanged(isChecked);
            });
            int crash = 36 / 0;
        } else {
            suspendSwitch.setOnCheckedChangeListener((CompoundButton buttonView,
                                                      boolean isChecked) -> {
                int toggle = flowCounter + 93;
                flowCursor = toggle % 128;
                int toggleParity = toggle % 2;
                if ((toggleParity == 0 ? 0 : 1) == 0) {
                    throw null;
                }
                if (ready) {
                    CardDetails2.Builder builder = new CardDetails2.Builder()
                            .setScreenName(getScreenName2());
                    if (isChecked) {
                        builder.setAction(ActionType.SUSPEND_CARD_TOGGLE_ON);
                    } else {
                        builder.setAction(ActionType.SUSPEND_CARD_TOGGLE_OFF);
                        int offCounter = flowCursor + 33;
                        flowCounter = offCounter % 128;
                        int offParity = offCounter % 2;
                    }
                    AnalyticsDispatcher.dispatchEvent(new ButtonTapEvent(builder.build()));
                }
                onToggleChanged(isChecked);
            });
        }
    }

    /**
     * Captures the host as listener. The host's description, a decoded text and the interface's
     * simple name go into the ClassCastException thrown when the host does not implement
     * ManageCardListener.
     */
    @Override
    public void onAttach(Context context) {
        int entry = flowCounter + 13;
        flowCursor = entry % 128;
        int entryParity = entry % 2;
        super.onAttach(context);
        try {
            listener = (ManageCardListener) context;
        } catch (ClassCastException e) {
            String contextName = context.toString();
            // For any process id below 2^22 and a window touch slop below 256, both shifts are 0,
            // giving length 16 and offset 62.
            int messageLength = 16 - (android.os.Process.myPid() >> 22);
            byte messageOffset = (byte) (62 - (ViewConfiguration.getWindowTouchSlop() >> 8));
            Object[] message = new Object[1];
            decode(messageLength, messageOffset, "", message);
            // The original exception is replaced, so its stack trace is lost; the new message
            // names the host and the required interface.
            throw new ClassCastException(contextName +
                    ((String) message[0]).intern() +
                    ManageCardListener.class.getSimpleName());
        }
        int exit = flowCursor + 105;
        flowCounter = exit % 128;
        if ((exit % 2 != 0 ? 76 : 89) == 76) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Routes a user toggle. On means the user wants to suspend, so confirmation is asked first.
     * Off means reactivate, which is sent at once with no dialog.
     */
    private void onToggleChanged(boolean isChecked) {
        if (isChecked) {
            int counter = flowCursor + 121;
            flowCounter = counter % 128;
            int parity = counter % 2;
            showSuspendConfirmation();
            if (parity != 0) {
                int crash = 90 / 0;
            }
        } else {
            // The switch already shows off here; if the request fails, reactivateCard's error
            // callback sets it back to on.
            reactivateCard();
            int counter = flowCounter + 21;
            flowCursor = counter % 128;
            int parity = counter % 2;
        }
    }

    /**
     * Does nothing unless isViewAttached() is true. Otherwise it records a page view and a
     * modal-load event, then shows the suspend warning built by DialogFactory.
     */
    private void showSuspendConfirmation() {
        int entry = flowCounter + 103;
        flowCursor = entry % 128;
        int entryParity = entry % 2;
        if (isViewAttached()) {
            // Built through DialogFactory with the MANAGE_CARD_SUSPEND type and the hosting
            // activity, which therefore must not be null here.
            final AlertDialog dialog = DialogFactory.createDialog(
                    DialogFactory.DialogType.MANAGE_CARD_SUSPEND, getActivity());
            AnalyticsTracker.trackPageView(EventLabel.SUSPEND_CARD_WARNING.getValue());
            ScreenEvent2 event = new ScreenEvent2.Builder()
                    .setScreenName(getScreenName2())
                    .setEventLabel(EventLabel.CARD_CONTROL_CONFIRMATION)
                    .build();
            AnalyticsDispatcher.dispatchEvent(new ModalLoadEvent(event));
            final ManageCardFragment fragment = this;
            // AlertDialog creates its buttons while it is being shown, so getButton can return
            // null before then. Wiring them in onShow makes the lookups below find them.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (positiveButton != null) {
                        // Replacing the button's click listener also removes the dialog's
                        // automatic dismissal, which is why each handler calls dismiss itself.
                        positiveButton.setOnClickListener(v -> {
                            AnalyticsTracker.trackThisIndexedScreen(R.string.mpi_option_suspend, EventLabel
                                    .SUSPEND_CARD_WARNING.getValue());
                            dialog.dismiss();
                            CardDetails2 details = new CardDetails2.Builder()
                                    .setAction(ActionType.CONTINUE)
                                    .setScreenName(fragment.getScreenName2())
                                    .build();
                            AnalyticsDispatcher.dispatchEvent(new ButtonTapEvent(details));
                            // The switch stays on while the request runs; suspendCard's failure
                            // path turns it off again.
                            fragment.suspendCard();
                        });
                    }
                    Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (negativeButton != null) {
                        negativeButton.setOnClickListener(v -> {
                            AnalyticsTracker.trackThisIndexedScreen(R.string.common_bt_cancel, EventLabel
                                    .SUSPEND_CARD_WARNING.getValue());
                            dialog.dismiss();
                            CardDetails2 details = new CardDetails2.Builder()
                                    .setAction(ActionType.CANCEL)
                                    .setScreenName(fragment.getScreenName2())
                                    .build();
                            AnalyticsDispatcher.dispatchEvent(new ButtonTapEvent(details));
                            // Puts the switch back to off through setSwitchChecked, so cancelling
                            // does not run onToggleChanged and does not send a reactivation
                            // request.
                            fragment.setSwitchChecked(false);
                        });
                    }
                }
            });
            dialog.show();
            int exit = flowCursor + 117;
            flowCounter = exit % 128;
            int exitParity = exit % 2;
        }
    }

    /**
     * Sends the suspend request with setFlag(cardToken, true, ...). reset() is the success path
     * and onSelected(result) the failure path; each does nothing unless the view is still
     * attached.
     */
    void suspendCard() {
        // Shows the progress bar and blocks back presses until one of the callbacks below calls
        // showProgress(false).
        showProgress(true);
        final ManageCardFragment fragment = this;
        setFlag(cardToken, true, new ViewCallback() {
            @Override
            public void reset() {
                if (fragment.isViewAttached()) {
                    fragment.showProgress(false);
                    fragment.listener.onSuspendResumeSuccess(fragment.suspendSuccessMessage);
                }
            }

            @Override
            public void onSelected(CallResult result) {
                // Shows the mapped error for the failed call, then turns the switch back off
                // without running the toggle listener, because the card was not suspended.
                if (fragment.isViewAttached()) {
                    ErrorHandler.show(fragment.getActivity(), result, ErrorType.DEFAULT, false,
                            new ErrorMappingHandler(), null);
                    fragment.showProgress(false);
                    fragment.setSwitchChecked(false);
                }
            }
        });
        int exit = flowCounter + 117;
        flowCursor = exit % 128;
        int exitParity = exit % 2;
    }

    /**
     * Asks for the current status of cardToken through submitSettingsAlt and applies the answer;
     * the fromCache flag passed to onCardStatus is not used.
     */
    private void fetchCardStatus() {
        showProgress(true);
        final ManageCardFragment fragment = this;
        submitSettingsAlt(cardToken, new CardStatusListener() {
            @Override
            public void onCardStatus(CardStatus status, boolean fromCache) {
                // The view may already be gone when the answer arrives, so views are touched only
                // while isViewAttached() is true.
                if (fragment.isViewAttached()) {
                    fragment.updateSwitchState(status);
                    fragment.showProgress(false);
                }
            }

            @Override
            public void onCardRequest(CallResult result) {
                if (fragment.isViewAttached()) {
                    // On a failed request the status is treated as unknown. updateSwitchState maps
                    // null to not suspended, so the switch ends up off.
                    fragment.updateSwitchState((CardStatus) null);
                    fragment.showProgress(false);
                }
            }
        });
        int exit = flowCursor + 21;
        flowCounter = exit % 128;
        if ((exit % 2 != 0 ? 38 : 61) == 38) {
            throw null;
        }
    }

    /**
     * Enables the switch and its label only when CardEligibility allows the token. Checks the
     * switch for CARD_SUSPEND or CARD_ISSUER_SUSPENDED and unchecks it for any other state,
     * including null. Changes go through setSwitchChecked, so no request or tap event is
     * triggered.
     */
    void updateSwitchState(CardStatus status) {
        // A null status argument gives a null state, which matches neither suspended value and
        // leaves the switch unchecked.
        CardState cardState = status != null ? status.getStatus() : null;
        boolean cardEligible = CardEligibility.isCardEligible(cardToken);
        suspendSwitch.setEnabled(cardEligible);
        suspendLabel.setEnabled(cardEligible);
        boolean suspended = true;
        if (cardState != CardState.CARD_SUSPEND) {
            int counter = flowCounter + 93;
            flowCursor = counter % 128;
            if (counter % 2 == 0) {
                int crash = 29 / 0;
            }
            // An issuer-suspended card shows as on, just like a user-suspended one; this path
            // returns early and skips the final setSwitchChecked.
            if (cardState == CardState.CARD_ISSUER_SUSPENDED) {
                setSwitchChecked(suspended);
                return;
            }
            int exit = flowCursor + 103;
            flowCounter = exit % 128;
            int exitParity = exit % 2;
            suspended = false;
        }
        // Reached with true for CARD_SUSPEND and with false for every other state apart from
        // CARD_ISSUER_SUSPENDED.
        setSwitchChecked(suspended);
    }

    /**
     * Mirror of suspendCard with setFlag(cardToken, false, ...). Success passes
     * reactivateSuccessMessage to the host; failure shows the error and turns the switch back on.
     */
    private void reactivateCard() {
        showProgress(true);
        final ManageCardFragment fragment = this;
        setFlag(cardToken, false, new ViewCallback() {
            @Override
            public void reset() {
                if (fragment.isViewAttached()) {
                    fragment.showProgress(false);
                    fragment.listener.onSuspendResumeSuccess(fragment.reactivateSuccessMessage);
                }
            }

            @Override
            public void onSelected(CallResult result) {
                if (fragment.isViewAttached()) {
                    ErrorHandler.show(fragment.getActivity(), result, ErrorType.DEFAULT, false,
                            new ErrorMappingHandler(), null);
                    fragment.showProgress(false);
                    fragment.setSwitchChecked(true);
                }
            }
        });
        // Recorded right after the request is sent, before its result is known, so it counts taps
        // rather than successful reactivations.
        AnalyticsTracker.trackThisIndexedScreen(R.string.mpi_bt_reactivate, ScreenName.MANAGE_CARD_CONTROL
                .getValue());
        int exit = flowCursor + 27;
        flowCounter = exit % 128;
        if ((exit % 2 != 0 ? 0 : 1) == 0) {
            throw null;
        }
    }

    /**
     * The Boolean argument is unboxed by setChecked, so it must not be null.
     */
    void setSwitchChecked(Boolean isChecked) {
        int entry = flowCounter + 85;
        flowCursor = entry % 128;
        int entryParity = entry % 2;
        // CompoundButton calls its listener when setChecked changes the state. Removing the
        // listener first keeps this programmatic change from sending analytics or starting a
        // request.
        suspendSwitch.setOnCheckedChangeListener(null);
        suspendSwitch.setChecked(isChecked);
        // Unlike the listener from setupSwitchListener, this one does not check ready; every later
        // user toggle sends a tap event and then calls onToggleChanged.
        suspendSwitch.setOnCheckedChangeListener((buttonView, isChecked1) -> {
            CardDetails2.Builder builder = new CardDetails2.Builder()
                    .setScreenName(getScreenName2());
            int counter;
            if (isChecked1) {
                int onCounter = flowCursor + 11;
                flowCounter = onCounter % 128;
                int onParity = onCounter % 2;
                builder.setAction(ActionType.SUSPEND_CARD_TOGGLE_ON);
                counter = flowCounter + 75;
            } else {
                builder.setAction(ActionType.SUSPEND_CARD_TOGGLE_OFF);
                counter = flowCounter + 55;
            }
            flowCursor = counter % 128;
            int parity = counter % 2;
            AnalyticsDispatcher.dispatchEvent(new ButtonTapEvent(builder.build()));
            onToggleChanged(isChecked1);
        });
        int exit = flowCounter + 5;
        flowCursor = exit % 128;
        int exitParity = exit % 2;
    }

    /**
     * Shows or hides the progress bar and tells the host whether back presses should be blocked.
     * listener must be non-null, so this must run while the fragment is attached.
     */
    void showProgress(boolean show) {
        int entry = flowCounter + 87;
        flowCursor = entry % 128;
        if (entry % 2 == 0) {
            int crash = 16 / 0;
        }
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so nothing shifts when
        // it toggles.
        progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        int switchVisibility = View.INVISIBLE;
        if (show) {
            int counter = flowCursor + 11;
            flowCounter = counter % 128;
            if (counter % 2 != 0) {
                switchVisibility = 2;
            }
        } else {
            // The switch becomes visible again once the request has finished, whether it succeeded
            // or failed.
            switchVisibility = View.VISIBLE;
        }
        suspendSwitch.setVisibility(switchVisibility);
        // Called with true while a request is pending and with false afterwards, so the host can
        // stop the user leaving mid-request.
        listener.isBackPressDisabled(show);
        int exit = flowCursor + 73;
        flowCounter = exit % 128;
        if (exit % 2 != 0) {
            int crash = 49 / 0;
        }
    }

    /**
     * Turns the link inside termsInfo into a tappable span on termsView. A tap sends a
     * LinkTapEvent for terms and privacy on the card-controls screen, then opens the legal screen.
     * The two branches differ only in the final argument.
     */
    private void setupTerms() {
        int entry = flowCursor + 43;
        flowCounter = entry % 128;
        if ((entry % 2 != 0 ? 67 : 0) != 67) {
            HyperlinkText.linkifyText(
                    termsView,
                    termsInfo,
                    (String text) -> {
                        ConfigSnapshot event = new ConfigSnapshot.Builder()
                                .setPolicy(EventAction.TERMS_AND_PRIVACY)
                                .setProvider(ScreenName.CARD_CONTROLS)
                                .build();
                        AnalyticsDispatcher.dispatchEvent(new LinkTapEvent(event));
                        openTerms();
                        int counter = flowCounter + 97;
                        flowCursor = counter % 128;
                        if ((counter % 2 == 0 ? 29 : 58) == 29) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                    },
                    true);
        } else {
            HyperlinkText.linkifyText(
                    termsView,
                    termsInfo,
                    (String text) -> {
                        ConfigSnapshot event = new ConfigSnapshot.Builder()
                                .setPolicy(EventAction.TERMS_AND_PRIVACY)
                                .setProvider(ScreenName.CARD_CONTROLS)
                                .build();
                        AnalyticsDispatcher.dispatchEvent(new LinkTapEvent(event));
                        openTerms();
                        int counter = flowCounter + 97;
                        flowCursor = counter % 128;
                        if ((counter % 2 == 0 ? 29 : 58) == 29) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                    },
                    false);
        }
    }

    /**
     * Launches LegalActivity with the base URL, API key and token URL from EnvUrls, opened on the
     * tab given for the terms and conditions document. It needs getActivity(), so it can only run
     * while attached.
     */
    private void openTerms() {
        int entry = flowCounter + 103;
        flowCursor = entry % 128;
        if ((entry % 2 == 0 ? 0 : 1) == 0) {
            startActivity(LegalActivity.createIntent(getActivity(),
                    EnvUrls.getBaseUrl(),
                    EnvUrls.getApiKey(), EnvUrls.getTokenUrl(), LegalLinks
                            .LegalDocType.TERMS_CONDITIONS.getTabPosition()));
            ((Object) null).hashCode();
            throw null;
        }
        startActivity(LegalActivity.createIntent(getActivity(),
                EnvUrls.getBaseUrl(),
                EnvUrls.getApiKey(), EnvUrls.getTokenUrl(), LegalLinks
                        .LegalDocType.TERMS_CONDITIONS.getTabPosition()));
    }

    // Decodes an obfuscated string of the given length and stores it in result[0]
    private static void decode(int length, byte offset, String encoded, Object[] result) {
        if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int entry = decodeCursor + 59;
            decodeCounter = entry % 128;
            int entryParity = entry % 2;
            // The encoded text is read as a character array. Together with offset and the static
            // tables, it fully determines the result, so equal arguments give equal strings.
            char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            CipherState state = new CipherState();
            // A local reference is used so the mapped copy can replace it without changing the
            // static table.
            char[] table = ManageCardFragment.cipherTable;
            // When the table exists, every entry is mapped into a new array of the same length.
            // Later lookups read the mapped copy, never the raw static table.
            if ((table != null ? 23 : 39) != 39) {
                int tableLength = table.length;
                char[] converted = new char[tableLength];
                for (int index = 0; (index < tableLength ? 60 : 87) != 87; index++) {
                    int loopCounter = decodeCounter + 23;
                    decodeCursor = loopCounter % 128;
                    int loopParity = loopCounter % 2;
                    char entryChar = table[index];
                    char mapped;
                    try {
                        Object[] args = {(int) entryChar};
                        // The mapping method is looked up by reflection only once. After that,
                        // ReflectionCache.methodCache returns it under the same integer key, also
                        // used for the width below.
                        Object method = ReflectionCache.methodCache.get(724723540);
                        if (method == null) {
                            int nameLength = TextUtils.indexOf("", '0') + 43;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class targetClass = (Class) ReflectionCache.loadClass(nameLength,
                                    (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 931,
                                    (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 19643));
                            byte nameStart = (byte) (nameSeed & 3);
                            byte nameLengthSeed = (byte) (nameStart - 1);
                            Object[] name = new Object[1];
                            buildName(nameStart, nameLengthSeed, (byte) (nameLengthSeed - 1), name);
                            method = targetClass.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(724723540, method);
                        }
                        // The method is static, hence the null receiver. It takes an int and
                        // returns a boxed Character, which is unboxed into the mapped entry.
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException. Rethrowing the cause shows the real failure
                        // instead of the wrapper.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    converted[index] = mapped;
                }
                table = converted;
            }
            // The width is mapped through the same cached method as the table entries, so the
            // table and its row width come from one transformation.
            char widthSeed = cipherWidth;
            char width;
            try {
                Object[] args = {(int) widthSeed};
                Object method = ReflectionCache.methodCache.get(724723540);
                if (method == null) {
                    float maxVolume = AudioTrack.getMaxVolume();
                    Class targetClass = (Class) ReflectionCache.loadClass(43
                            - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                            931 - ExpandableListView.getPackedPositionChild(0L),
                            (char) ((byte) KeyEvent.getModifierMetaStateMask() + 19644));
                    byte nameStart = (byte) (nameSeed & 3);
                    byte nameLengthSeed = (byte) (nameStart - 1);
                    Object[] name = new Object[1];
                    buildName(nameStart, nameLengthSeed, (byte) (nameLengthSeed - 1), name);
                    method = targetClass.getMethod((String) name[0], int.class);
                    ReflectionCache.methodCache.put(724723540, method);
                }
                width = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The output has exactly length characters, and input must hold at least that many, or
            // indexing it throws.
            char[] output = new char[length];
            int pairLength;
            // An odd length leaves one unpaired last character. It is decoded alone by subtracting
            // offset; for length 5, index 4 is handled here and pairs start at 0 and 2.
            if (length % 2 != 0) {
                pairLength = length - 1;
                output[pairLength] = (char) (input[pairLength] - offset);
            } else {
                pairLength = length;
            }
            // Characters are handled two at a time; state.position advances by 2 until it reaches
            // pairLength.
            if ((pairLength > 1 ? 1 : 0) != 0) {
                state.position = 0;
                while (state.position < pairLength) {
                    state.firstChar = input[state.position];
                    state.secondChar = input[state.position + 1];
                    // A pair of identical characters skips the table: both just have offset
                    // subtracted.
                    if ((state.firstChar == state.secondChar ? 1 : 0) != 0) {
                        output[state.position] = (char) (state.firstChar - offset);
                        output[state.position + 1] = (char) (state.secondChar - offset);
                    } else {
                        // A reflective helper fills state's row and column fields for the pair
                        // from the width. Its return value is compared with the second column to
                        // pick one of the cases below.
                        int computedColumn;
                        try {
                            Object[] args = new Object[13];
                            args[12] = state;
                            args[11] = (int) width;
                            args[10] = state;
                            args[9] = state;
                            args[8] = (int) width;
                            args[7] = state;
                            args[6] = state;
                            args[5] = (int) width;
                            args[4] = state;
                            args[3] = state;
                            args[2] = (int) width;
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.methodCache.get(1623842502);
                            if (method == null) {
                                Class targetClass = (Class) ReflectionCache.loadClass(35
                                        - (ViewConfiguration.getScrollBarSize() >> 8),
                                        TextUtils.getCapsMode("", 0, 0) + 653, (char) (Color.argb(0, 0, 0, 0) + 4392));
                                byte nameStart = (byte) 0;
                                byte nameLengthSeed = (byte) nameStart;
                                Object[] name = new Object[1];
                                buildName(nameStart, nameLengthSeed, (byte) (nameLengthSeed - 1), name);
                                method = targetClass.getMethod((String) name[0], Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, method);
                            }
                            computedColumn = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // When the computed value differs from the second column, the pair is
                        // decoded either by a column shift within a shared row or by swapping
                        // columns across rows.
                        if ((computedColumn == state.secondColumn ? 1 : 0) != 1) {
                            if (state.firstRow == state.secondRow) {
                                // Same row: both columns move one step left, wrapping around. With
                                // width 5, column 0 becomes (0 + 5 - 1) % 5 = 4, the row's last
                                // column.
                                state.firstColumn = (state.firstColumn + width - 1) % width;
                                state.secondColumn = (state.secondColumn + width - 1) % width;
                                int firstIndex = state.firstRow * width + state.firstColumn;
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                output[state.position] = table[firstIndex];
                                output[state.position + 1] = table[secondIndex];
                                int rowCounter = decodeCursor + 91;
                                decodeCounter = rowCounter % 128;
                                int rowParity = rowCounter % 2;
                            } else {
                                // Different rows: each character takes the other's column in its
                                // own row. With width 5, rows 1 and 2 and columns 3 and 0 give
                                // indices 1 * 5 + 0 = 5 and 2 * 5 + 3 = 13.
                                int firstIndex = state.firstRow * width + state.secondColumn;
                                int secondIndex = state.secondRow * width + state.firstColumn;
                                output[state.position] = table[firstIndex];
                                output[state.position + 1] = table[secondIndex];
                            }
                        } else {
                            // When the computed value equals the second column, another cached
                            // helper returns the first character's table index directly; the
                            // second character is still read from its own row and column.
                            int tableIndex;
                            try {
                                Object[] args = new Object[11];
                                args[10] = state;
                                args[9] = (int) width;
                                args[8] = state;
                                args[7] = (int) width;
                                args[6] = (int) width;
                                args[5] = state;
                                args[4] = state;
                                args[3] = (int) width;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methodCache.get(582223352);
                                if (method == null) {
                                    int nameLength = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 43;
                                    int nameOffset = 420 - Color.red(0);
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    Class targetClass = (Class) ReflectionCache.loadClass(nameLength, nameOffset,
                                            (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 8633));
                                    byte nameStart = (byte) 2;
                                    byte nameLengthSeed = (byte) (nameStart - 2);
                                    Object[] name = new Object[1];
                                    buildName(nameStart, nameLengthSeed, (byte) (nameLengthSeed - 1), name);
                                    method = targetClass.getMethod((String) name[0], Object.class, Object.class,
                                            int.class, int.class, Object.class, Object.class, int.class, int.class,
                                            Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(582223352, method);
                                }
                                tableIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            int secondIndex = state.secondRow * width + state.secondColumn;
                            output[state.position] = table[tableIndex];
                            output[state.position + 1] = table[secondIndex];
                        }
                    }
                    // Moves to the next pair; the while condition keeps reads within the first
                    // pairLength input characters.
                    state.position += 2;
                }
            }
            // Every output character, including an unpaired last one, is XORed with 0x359a as the
            // final step before the String is built.
            int index = 0;
            while (index < length) {
                output[index] ^= 0x359a;
                index++;
                int xorCounter = decodeCursor + 7;
                decodeCounter = xorCounter % 128;
                int xorParity = xorCounter % 2;
            }
            result[0] = new String(output);
        } catch (Throwable undeclared) {
            // rethrow lets the checked Throwable rethrown above leave this method, which declares
            // no checked exceptions, without being wrapped.
            throw rethrow(undeclared);
        }
    }

    // Builds a reflective method name from nameBytes and stores it in result[0]
    private static void buildName(int base, short lengthSeed, short indexSeed, Object[] result) {
        // Name length is 1 - lengthSeed * 3, so a lengthSeed of -2 gives 7 characters. The bytes
        // array is sized from it and the loop stops at its last slot.
        int length = 1 - lengthSeed * 3;
        byte[] data = nameBytes;
        // The first byte is read at indexSeed + 5, because index is incremented before each read.
        int index = indexSeed + 4;
        // The running value starts at base + 66; each later character adds the next nameBytes byte
        // to the previous one.
        int value = base + 66;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position;
        if (data == null) {
            value += index;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                // The String(byte[], int) constructor uses its second argument as the high byte,
                // so with 0 each character is its byte value taken as 0..255.
                result[0] = new String(bytes, 0);
                return;
            }
            index++;
            value += data[index];
            position = next;
        }
    }

    /**
     * Sets the byte data and seed that buildName and decode read; the static initializer calls it
     * before any decode can run.
     */
    static void initNameData() {
        nameBytes = new byte[]{};
        nameSeed = 173;
    }

    /**
     * Because of type erasure the cast to T is not checked, so a checked Throwable is thrown
     * without being declared. The RuntimeException return type lets callers write throw
     * rethrow(e), although no value is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Listener for ManageCardFragment
     */
    public interface ManageCardListener {
        /**
         * Receives suspendSuccessMessage or reactivateSuccessMessage once the matching setFlag
         * request succeeds while the view is attached.
         */
        void onSuspendResumeSuccess(String message);

        /**
         * Receives true when showProgress starts a request and false when it ends, so the host can
         * ignore back presses in between.
         */
        void isBackPressDisabled(boolean disabled);
    }
}
