/*
 * Runs a screen where the user types a new email address, must tick an acceptance checkbox,
 * confirms in a dialog, and then submits the change. The host context must implement
 * ChangeEmailListener, which onAttach enforces; it receives the token and address on success, and
 * the legal document type when a terms link is tapped. newInstance stores the current address in
 * the arguments and onCreate reads it back, so instances must come from newInstance. Taps, dialog
 * loads and link taps each dispatch an event through SessionManager. Bundle keys, HTML fragments,
 * anchor names and messages come from decodeString or decodeCallbackString at runtime, which run
 * round functions found by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.service.LegalLinks;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.errors.status.ConflictErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.HyperlinkText;
import com.pelvinex.android.vdca.app.logging.LocaleManager;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.android.vmcp.views.DialogFactory.DialogType;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Inherits getPrimaryActionButton, setButtonsLoading, submitEmailChange, requestFocusDelayed and
 * the screen and flow names used in every event from BaseFragment, since none of them is declared
 * here.
 */
public class ChangeEmailFragment extends BaseFragment {

    /**
     * Byte table that decodeMethodName reads, filled by initNameTable during static
     * initialisation.
     */
    public static byte[] nameBytes;
    public static int nameSeed;
    /**
     * Set once by initKeys. In decodeString, keyA and keyC are XORed with the same 64-bit constant
     * and cut to a char inside the mixing term, while keyB and keyD go unchanged to the round
     * method as its last argument.
     */
    private static char keyA; private static char keyB; private static char keyC; private static char keyD;
    /**
     * Static, so every instance shares them. cursorA is never assigned after this line, so it
     * stays 0. frameIndex and frameCounter are always written as a value mod 128, which keeps them
     * in 0..127, and their parity picks a branch in several methods.
     */
    private static int cursorA = 0; private static int cursorB = 1; private static int frameCounter = 0; private static int frameIndex = 1;

    static {
        // Runs before any decodeString call because static initialisation finishes before
        // newInstance or any lifecycle method can run, so the table and keys are always ready.
        initNameTable();
        initKeys();
        // With frameIndex at 1, next is 100 and frameCounter becomes 100. Because 100 is even, the
        // condition below is false and initialisation completes.
        int next = frameIndex + 99;
        frameCounter = next % 128;
        if ((next % 2 == 0 ? 1 : 0) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }
    /**
     * Used as the log tag when a change request fails.
     */
    static final String emptyValue = "";

    /**
     * Assigned in onAttach. It is package-private so the anonymous callback in changeEmail can
     * reach it as fragment.listener.
     */
    ChangeEmailListener listener;

    /**
     * The view fields are bound in onViewCreated and stay null until then.
     */
    private ValidatableEditText emailField;
    private CheckBox acceptCheckBox;
    private TextView termsView;
    private String termsText;
    /**
     * confirmPrompt opens the confirmation dialog's HTML message. acceptMessage is the alert shown
     * when Continue is tapped with the checkbox unticked.
     */
    private String confirmPrompt;
    private String acceptMessage;
    private String sentMessage;
    /**
     * Read from the arguments in onCreate and passed to submitEmailChange as the address being
     * replaced.
     */
    private String currentEmail;
    public ChangeEmailFragment() {
        // Required empty public constructor
    }

    /**
     * Factory that keeps the current address in the argument Bundle, so the fragment gets it back
     * after being recreated from saved state.
     */
    public static ChangeEmailFragment newInstance(String currentAddress) {
        ChangeEmailFragment fragment = new ChangeEmailFragment();
        Bundle args = new Bundle();
        // getThreadPriority returns a nice value from -20 to 19. Adding 20 gives 0..39, and
        // shifting right by 6 gives 0, so keyLength is always 9. That matches the length onCreate
        // uses, so both sides produce the same key.
        int keyLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 9;
        Object[] decoded = new Object[1];
        decodeString("", keyLength, decoded);
        // The key passed here must equal the one onCreate uses to read the address. Otherwise
        // currentEmail would be null.
        args.putString(((String) decoded[0]).intern(), currentAddress);
        fragment.setArguments(args);
        // Advances the shared counter. Starting from frameIndex 1, next is 14 and frameCounter
        // becomes 14. The parity value is not used.
        int next = frameIndex + 13;
        frameCounter = next % 128;
        int parity = next % 2;
        return fragment;
    }

    /**
     * Inflates fragment_change_email with attachToRoot false, because the fragment manager adds
     * the returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Moves frameIndex on from frameCounter. For example, after the static block sets
        // frameCounter to 100, next is 199 and frameIndex becomes 71.
        int next = frameCounter + 99;
        frameIndex = next % 128;
        int parity = next % 2;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_email, container, false);
        int nextAfter = frameIndex + 117;
        frameCounter = nextAfter % 128;
        int parityAfter = nextAfter % 2;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int next = frameIndex + 35;
        frameCounter = next % 128;
        int parity = next % 2;
        super.onViewCreated(view, savedInstanceState);

        // These ids must exist in fragment_change_email. findViewById returns null for a missing
        // id, and the later calls on these fields would then throw.
        emailField = view.findViewById(R.id.etNewEmail);
        acceptCheckBox = view.findViewById(R.id.cbAccept);
        termsView = view.findViewById(R.id.tvAcceptTC);

        // The strings are loaded here and not in the constructor because getString needs the
        // fragment to be attached to a context.
        termsText = getString(R.string.tc_accept_tc_text);
        confirmPrompt = getString(R.string.mup_confirmation_prompt);
        acceptMessage = getString(R.string.tc_accept_message);
        sentMessage = getString(R.string.succesful_code_sent_email);


        // Routes the inherited primary button to onContinueClicked. When step is even the marker
        // is 93, and the listener does nothing beyond that call.
        getPrimaryActionButton().setOnClickListener(clickedView -> {
            int step = frameIndex + 125;
            frameCounter = step % 128;
            int marker = step % 2 != 0 ? 73 : 93;
            onContinueClicked();
            if (marker != 93) {
                int trap = 74 / 0;
            }
        });

        // Must run after termsView is bound above, because setupTermsLink installs its HTML and
        // click handling on that view.
        setupTermsLink();
        int nextAfter = frameIndex + 35;
        frameCounter = nextAfter % 128;
        if ((nextAfter % 2 != 0 ? 1 : 0) != 0) {
            int trap = 10 / 0;
        }
    }

    /**
     * Restores the address that is about to be changed from the arguments that newInstance set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int next = frameIndex + 95;
        frameCounter = next % 128;
        Bundle arguments;
        Object key;
        // An even next chooses the first branch, where the key is decoded with the same length 9
        // as in newInstance.
        if ((next % 2 != 0 ? 18 : 27) != 18) {
            super.onCreate(savedInstanceState);
            arguments = getArguments();
            // getTrimmedLength of an empty string is 0, so keyLength is 9.
            int keyLength = 9 - TextUtils.getTrimmedLength("");
            Object[] decoded = new Object[1];
            decodeString("", keyLength, decoded);
            key = decoded[0];
        } else {
            super.onCreate(savedInstanceState);
            arguments = getArguments();
            int keyLength = 112 % TextUtils.getTrimmedLength("");
            Object[] decoded = new Object[1];
            decodeString("", keyLength, decoded);
            key = decoded[0];
        }
        // getArguments is null when the fragment was built with the bare constructor and no
        // arguments, so this line needs the fragment to come from newInstance.
        currentEmail = arguments.getString(((String) key).intern());
    }

    /**
     * Shows the terms clause as HTML through HyperlinkText and maps each tapped anchor to a legal
     * document type for the listener. It uses LocaleManager.getStringRes rather than the termsText
     * field.
     */
    private void setupTermsLink() {
        // Adding 75 to frameIndex gives next, and an even next installs the first handler. For
        // example, frameIndex 71 gives 146, which is even.
        int next = frameIndex + 75;
        frameCounter = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            HyperlinkText.setHtmlText(termsView, LocaleManager.getStringRes(R.string.tc_accept_tc_text), anchor -> {
                // Every tap dispatches a LinkTapEvent with the policy taken from the anchor before
                // the anchor is matched, so taps on unknown anchors are also reported.
                ConfigSnapshot configSnapshot = new ConfigSnapshot.Builder().setProvider(getScreenName2()).setEnvironment(getFlowName2())
                        .setPolicy(EventAction.fromHtmlAnchor(anchor)).build();
                SessionManager.dispatchEvent(new LinkTapEvent(configSnapshot));
                // getTrimmedLength of an empty string is 0, so the first anchor is decoded at
                // length 5. A match sends TERMS_CONDITIONS and returns. TextUtils.equals also
                // accepts a null anchor.
                int firstLength = 5 - TextUtils.getTrimmedLength("");
                Object[] firstAnchor = new Object[1];
                decodeString("", firstLength, firstAnchor);
                if ((TextUtils.equals(((String) firstAnchor[0]).intern(), anchor) ? 0 : 1) != 1) {
                    int step = frameIndex + 19;
                    frameCounter = step % 128;
                    int parity = step % 2;
                    listener.onLinkClicked(LegalLinks.LegalDocType.TERMS_CONDITIONS);
                    return;
                }
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                // The signum of a positive zoom-controls timeout is 1, which gives a length of 7.
                // A zero timeout would give 8.
                int secondLength = 8 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                Object[] secondAnchor = new Object[1];
                decodeString("", secondLength, secondAnchor);
                // The comparison is inverted. A match on this anchor skips the block and reaches
                // PRIVACY_POLICY below, and no match goes on to test the third anchor.
                if ((TextUtils.equals(((String) secondAnchor[0]).intern(), anchor) ? 12 : 9) != 12) {
                    // indexOf on an empty string finds nothing and returns -1, so thirdLength is
                    // 7.
                    int thirdLength = TextUtils.indexOf("", '0', 0) + 8;
                    Object[] thirdAnchor = new Object[1];
                    decodeString("", thirdLength, thirdAnchor);
                    // Only this anchor leads to DISCLOSURES. An anchor that matches none of the
                    // three anchors gets no listener call, only the counter update and the return.
                    if (TextUtils.equals(((String) thirdAnchor[0]).intern(), anchor)) {
                        int step = frameCounter + 13;
                        frameIndex = step % 128;
                        if ((step % 2 == 0 ? 0 : 1) != 1) {
                            listener.onLinkClicked(LegalLinks.LegalDocType.DISCLOSURES);
                            int trap = 9 / 0;
                        } else {
                            listener.onLinkClicked(LegalLinks.LegalDocType.DISCLOSURES);
                        }
                    }
                    int step = frameCounter + 95;
                    frameIndex = step % 128;
                    if (step % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return;
                }
                // Reached only when the anchor equals the second decoded anchor.
                listener.onLinkClicked(LegalLinks.LegalDocType.PRIVACY_POLICY);
            });
        } else {
            // Installs a tap handler with the same matching logic as the first branch.
            HyperlinkText.setHtmlText(termsView, LocaleManager.getStringRes(R.string.tc_accept_tc_text), anchor -> {
                ConfigSnapshot configSnapshot = new ConfigSnapshot.Builder().setProvider(getScreenName2()).setEnvironment(getFlowName2())
                        .setPolicy(EventAction.fromHtmlAnchor(anchor)).build();
                SessionManager.dispatchEvent(new LinkTapEvent(configSnapshot));
                int firstLength = 5 - TextUtils.getTrimmedLength("");
                Object[] firstAnchor = new Object[1];
                decodeString("", firstLength, firstAnchor);
                if ((TextUtils.equals(((String) firstAnchor[0]).intern(), anchor) ? 0 : 1) != 1) {
                    int step = frameIndex + 19;
                    frameCounter = step % 128;
                    int parity = step % 2;
                    listener.onLinkClicked(LegalLinks.LegalDocType.TERMS_CONDITIONS);
                    return;
                }
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                int secondLength = 8 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                Object[] secondAnchor = new Object[1];
                decodeString("", secondLength, secondAnchor);
                if ((TextUtils.equals(((String) secondAnchor[0]).intern(), anchor) ? 12 : 9) != 12) {
                    int thirdLength = TextUtils.indexOf("", '0', 0) + 8;
                    Object[] thirdAnchor = new Object[1];
                    decodeString("", thirdLength, thirdAnchor);
                    if (TextUtils.equals(((String) thirdAnchor[0]).intern(), anchor)) {
                        int step = frameCounter + 13;
                        frameIndex = step % 128;
                        if ((step % 2 == 0 ? 0 : 1) != 1) {
                            listener.onLinkClicked(LegalLinks.LegalDocType.DISCLOSURES);
                            int trap = 9 / 0;
                        } else {
                            listener.onLinkClicked(LegalLinks.LegalDocType.DISCLOSURES);
                        }
                    }
                    int step = frameCounter + 95;
                    frameIndex = step % 128;
                    if (step % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return;
                }
                listener.onLinkClicked(LegalLinks.LegalDocType.PRIVACY_POLICY);
            });
            int trap = 26 / 0;
        }
        // Advances the shared counter after either branch has run.
        int nextAfter = frameIndex + 53;
        frameCounter = nextAfter % 128;
        int parityAfter = nextAfter % 2;
    }

    /**
     * Makes sure the host implements ChangeEmailListener before any callback can use listener.
     */
    @Override
    public void onAttach(Context context) {
        int next = frameCounter + 55;
        frameIndex = next % 128;
        int parity = next % 2;
        super.onAttach(context);
        try {
            // The cast is the check. If the host does not implement the interface, the catch below
            // throws a new ClassCastException whose message starts with the context's toString.
            listener = (ChangeEmailListener) context;
        } catch (ClassCastException e) {
            String contextName = context.toString();
            int messageLength = 15 - android.os.Process.getGidForName("");
            Object[] decoded = new Object[1];
            decodeString("", messageLength, decoded);
            throw new ClassCastException(contextName + ((String) decoded[0]).intern() + "");
        }
        int nextAfter = frameIndex + 83;
        frameCounter = nextAfter % 128;
        int parityAfter = nextAfter % 2;
    }

    /**
     * Runs on each Continue tap. It validates the address, requires the checkbox, and then asks
     * for confirmation in a dialog. Only the positive button of that dialog starts changeEmail.
     */
    public void onContinueClicked() {
        CardDetails2 cardDetails = new CardDetails2.Builder()
                .setScreenName(getScreenName2())
                .setAction(ActionType.CONTINUE)
                .setFlowName(getFlowName2())
                .build();
        // Dispatched before validation, so every tap is reported, including taps that fail
        // validation.
        SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails));

        // The comparison is inverted. validate returning true yields 0, which enters the block. A
        // failed validation skips to the refocus at the end.
        if ((emailField.validate(EventLabel.CONTINUE_BUTTON_TAP) ? 0 : 1) != 1) {
            // An odd next takes the first branch, which only checks the checkbox. For example,
            // frameCounter 100 gives 103, which is odd, so the marker is 20.
            int next = frameCounter + 3;
            frameIndex = next % 128;
            if ((next % 2 == 0 ? 44 : 20) != 44) {
                // An unticked checkbox shows acceptMessage as a critical alert and stops, so no
                // dialog appears.
                if (!acceptCheckBox.isChecked()) {
                    AlertManager.showAlert(getActivity(), acceptMessage, AlertManager.ErrorSeverity.CRITICAL, false);
                    return;
                }
            } else {
                boolean checked = acceptCheckBox.isChecked();
                int trap = 68 / 0;
                if (!checked) {
                    AlertManager.showAlert(getActivity(), acceptMessage, AlertManager.ErrorSeverity.CRITICAL, false);
                    return;
                }
            }
            // The text is captured once into a final local. The confirm handler then submits
            // exactly the address that passed validation, even if the field changes while the
            // dialog is open.
            final String validatedEmailAddress = emailField.getText().toString();
            final AlertDialog alertDialog = DialogFactory.createDialog(DialogType.ADD_CONTACT_PROMPT, getActivity());
            AnalyticsTracker.trackModal(EventLabel.CHANGE_EMAIL_PROMPT.getValue());
            String prompt = confirmPrompt;
            // getLongPressTimeout returns milliseconds. Any timeout under 65536 shifts to 0, so
            // prefixLength is 18.
            int prefixLength = 18 - (ViewConfiguration.getLongPressTimeout() >> 16);
            Object[] prefix = new Object[1];
            decodeString("", prefixLength, prefix);
            String prefixText = ((String) prefix[0]).intern();
            // getMirror returns a character unchanged when it has no mirrored form, so '0' gives
            // 48 and suffixLength is 14.
            int suffixLength = 62 - AndroidCharacter.getMirror('0');
            Object[] suffix = new Object[1];
            decodeString("", suffixLength, suffix);
            // The prompt, the two decoded fragments and the address are joined and parsed as
            // legacy-mode HTML, so the fragments can carry markup around the address.
            alertDialog.setMessage(Html.fromHtml(prompt + prefixText + validatedEmailAddress + ((String) suffix[0]).intern(), Html.FROM_HTML_MODE_LEGACY));
            // The buttons are wired in onShow because AlertDialog creates its buttons only when it
            // is shown, and getButton returns null before that. Setting a click listener directly
            // on a button replaces the automatic dismiss, which is why each handler calls dismiss
            // itself.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The null checks cover dialog types that do not define a positive or negative
                    // button. A missing button is simply left unwired.
                    Button btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    ScreenEvent2 screenEvent = (new ScreenEvent2.Builder()).setScreenName(getScreenName2()).setFlowName(getFlowName2()).setEventLabel(EventLabel.CHANGE_EMAIL_PROMPT).build();
                    SessionManager.dispatchEvent(new ModalLoadEvent(screenEvent));
                    if (btnPositive != null) {
                        btnPositive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The confirm tap is recorded twice, once through AnalyticsTracker
                                // and once as a CONFIRM ButtonTapEvent whose sub-screen is the
                                // screen name's value.
                                AnalyticsTracker.trackButton(R.string.common_bt_confirm, EventLabel.CHANGE_EMAIL_PROMPT.getValue());
                                CardDetails2 cardDetails = new CardDetails2.Builder()
                                        .setScreenName(getScreenName2())
                                        .setFlowName(getFlowName2())
                                        .setAction(ActionType.CONFIRM)
                                        .setStringSubScreenName(getScreenName2().getValue())
                                        .build();
                                SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails));

                                // The dialog is dismissed before the request starts, so only the
                                // loading state of the fragment's buttons stays visible while the
                                // request runs.
                                alertDialog.dismiss();
                                changeEmail(validatedEmailAddress);
                            }
                        });
                    }

                    Button btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (btnNegative != null) {
                        btnNegative.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel only records a CANCEL tap and closes the dialog. The
                                // address is not submitted, and the field keeps the text.
                                CardDetails2 cardDetails = new CardDetails2.Builder()
                                        .setScreenName(getScreenName2())
                                        .setFlowName(getFlowName2())
                                        .setAction(ActionType.CANCEL)
                                        .setStringSubScreenName(getScreenName2().getValue())
                                        .build();
                                SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails));

                                alertDialog.dismiss();
                            }
                        });
                    }
                }
            });

            // The return skips the refocus below, which is only for failed validation.
            alertDialog.show();
            return;
        }
        // Validation failed, so focus goes back to the email field through the inherited delayed
        // request.
        requestFocusDelayed(emailField);
        int next = frameIndex + 21;
        frameCounter = next % 128;
        int parity = next % 2;
    }

    /**
     * Submits the new address together with currentEmail. The result comes back through the
     * anonymous DetailEvent, which clears the loading state in both outcomes.
     */
    void changeEmail(final String newEmail) {
        // Buttons enter the loading state before the request. onSuccess and onFailure both call
        // setButtonsLoading with false.
        setButtonsLoading(true, true);
        // Inside the anonymous class, this refers to the callback object, so the fragment is
        // captured here for the calls back into it.
        final ChangeEmailFragment fragment = this;

        submitEmailChange(newEmail, currentEmail, new TransferViewModel.DetailEvent() {
            // State that belongs to the callback class alone: a name table and seed for
            // decodeCallbackMethodName, cursor and counter values, and the cipherKeys array that
            // decodeCallbackString starts from.
            public static byte[] callbackNameBytes;
            public static int callbackNameSeed;
            private static int callbackCursorA;
            private static int callbackCursorB;
            private static int callbackCounter;
            private static int callbackIndex;
            private static int[] cipherKeys;

            static {
                // initCallbackNameTable runs after this line and sets the seed to 245, so 245 is
                // the value that stays.
                callbackNameSeed = 0;
                initCallbackNameTable();
                callbackCursorA = 0;
                callbackCursorB = 1;
                callbackCounter = 0;
                callbackIndex = 1;
                // Starts as an empty array, which makes decodeCallbackString take its early
                // return.
                cipherKeys = new int[]{};
            }

            @Override
            public void onSuccess(String oTPToken) {
                // callbackCounter is never written after the static block, so next is always 115.
                // That is odd, so the else branch always runs and setButtonsLoading is called with
                // false.
                int next = callbackCounter + 115;
                callbackIndex = next % 128;
                if ((next % 2 == 0 ? 2 : 74) != 74) {
                    fragment.setButtonsLoading(true, true);
                } else {
                    fragment.setButtonsLoading(true, false);
                }
                // Passes the token from the change request and the submitted address to the host,
                // which decides what happens next.
                fragment.listener.onEmailChanged(oTPToken, newEmail);
                int nextAfter = callbackCounter + 43;
                callbackIndex = nextAfter % 128;
                int parity = nextAfter % 2;
            }

            @Override
            public void onFailure(CallResult result) {
                String tag = emptyValue;
                int[] encoded = {};
                // MeasureSpec.getSize(0) is 0, so the log text is decoded at length 25 and the new
                // address is appended to it.
                int messageLength = 25 - View.MeasureSpec.getSize(0);
                Object[] decoded = new Object[1];
                decodeCallbackString(encoded, messageLength, decoded);
                DebugLog.printDebug(tag, ((String) decoded[0]).intern() + newEmail);

                // The loading state is cleared before the error is shown, so the user can try
                // again.
                fragment.setButtonsLoading(true, false);
                // Shows the failure through ErrorHandler with the default type, using
                // ConflictErrorHandler for conflict responses.
                ErrorHandler.show(fragment.getActivity(), result, ErrorType.DEFAULT, false, new ConflictErrorHandler(), null);
                int next = callbackCounter + 45;
                callbackIndex = next % 128;
                int parity = next % 2;
            }

            // Decodes an obfuscated block-cipher string into result[0].
            private static void decodeCallbackString(int[] encoded, int length, Object[] result) {
                if (encoded.length == 0 || cipherKeys == null || cipherKeys.length == 0) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                // When both inputs are present, the method transforms the keys, then decodes the
                // input two ints at a time with sixteen Feistel rounds per pair, and writes four
                // chars into output for each pair.
                try {
                    BlockCipher cipher = new BlockCipher();
                    char[] block = new char[4];
                    char[] output = new char[encoded.length * 2];
                    int[] keys = cipherKeys;
                    // First key pass: each entry of cipherKeys goes through a static int-to-int
                    // method found by reflection, giving the decoded key array.
                    if ((keys != null ? 1 : 0) != 0) {
                        int step = callbackCursorB + 27;
                        callbackCursorA = step % 128;
                        int parity = step % 2;
                        int keyCount = keys.length;
                        int[] decodedKeys = new int[keyCount];
                        int keyIndex = 0;
                        while ((keyIndex < keyCount ? 21 : 91) != 91) {
                            int loopStep = callbackCursorA + 25;
                            callbackCursorB = loopStep % 128;
                            if ((loopStep % 2 == 0 ? 0 : 1) != 1) {
                                int key = keys[keyIndex];
                                int keyValue;
                                try {
                                    Object[] args = {key};
                                    // The Method is looked up once, stored in
                                    // ReflectionCache.methodCache under this id, and reused by
                                    // every later call, including the calls from the second key
                                    // pass.
                                    Object method = ReflectionCache.methodCache.get(-880962513);
                                    if (method == null) {
                                        int classNameLength = 36 - (android.os.Process.myTid() >> 22);
                                        int classOffset = (ViewConfiguration.getLongPressTimeout() >> 16) + 1534;
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        Class keyClass = (Class) ReflectionCache.resolveClass(classNameLength, classOffset,
                                                (char) ((globalActionKeyTimeout < 0L ? -1
                                                : globalActionKeyTimeout == 0L ? 0 : 1) - 1));
                                        byte zero = (byte) 0;
                                        Object[] methodName = new Object[1];
                                        decodeCallbackMethodName((byte) 9, zero, (byte) zero, methodName);
                                        method = keyClass.getMethod((String) methodName[0], int.class);
                                        ReflectionCache.methodCache.put(-880962513, method);
                                    }
                                    // A null receiver works because the method is static. The
                                    // boxed Integer result is unboxed into keyValue.
                                    keyValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    // Method.invoke wraps exceptions thrown by the target in an
                                    // InvocationTargetException. Throwing the cause lets the
                                    // original exception reach the caller instead of the wrapper.
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                decodedKeys[keyIndex] = keyValue;
                                keyIndex *= 1;
                                continue;
                            }
                            int key = keys[keyIndex];
                            int keyValue;
                            try {
                                Object[] args = {key};
                                Object method = ReflectionCache.methodCache.get(-880962513);
                                if (method == null) {
                                    Class keyClass = (Class) ReflectionCache.resolveClass(TextUtils.lastIndexOf("", '0') + 37,
                                            TextUtils.indexOf("", '0', 0) + 1535,
                                            (char) (ExpandableListView.getPackedPositionChild(0L) + 1));
                                    byte zero = (byte) 0;
                                    Object[] methodName = new Object[1];
                                    decodeCallbackMethodName((byte) 9, zero, (byte) zero, methodName);
                                    method = keyClass.getMethod((String) methodName[0], int.class);
                                    ReflectionCache.methodCache.put(-880962513, method);
                                }
                                keyValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            decodedKeys[keyIndex] = keyValue;
                            keyIndex++;
                        }
                        keys = decodedKeys;
                    }
                    // roundKeys takes its size from the first pass. The second pass transforms
                    // cipherKeys again into freshKeys, which has the same length, so the arraycopy
                    // below fills roundKeys completely.
                    int totalKeys = keys.length;
                    int[] roundKeys = new int[totalKeys];
                    int[] sourceKeys = cipherKeys;
                    if (sourceKeys != null) {
                        int sourceCount = sourceKeys.length;
                        int[] freshKeys = new int[sourceCount];
                        for (int keyIndex = 0; keyIndex < sourceCount; keyIndex++) {
                            int key = sourceKeys[keyIndex];
                            int keyValue;
                            try {
                                Object[] args = {key};
                                Object method = ReflectionCache.methodCache.get(-880962513);
                                if (method == null) {
                                    Class keyClass = (Class) ReflectionCache.resolveClass(ExpandableListView.getPackedPositionType(0L)
                                            + 36, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1534,
                                            (char) (TextUtils.indexOf("", '0', 0) + 1));
                                    byte zero = (byte) 0;
                                    Object[] methodName = new Object[1];
                                    decodeCallbackMethodName((byte) 9, zero, (byte) zero, methodName);
                                    method = keyClass.getMethod((String) methodName[0], int.class);
                                    ReflectionCache.methodCache.put(-880962513, method);
                                }
                                keyValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            freshKeys[keyIndex] = keyValue;
                        }
                        sourceKeys = freshKeys;
                    }
                    System.arraycopy(sourceKeys, 0, roundKeys, 0, totalKeys);
                    // cipher.index is the read position in encoded. Only the reflective advance
                    // call at the end of each pass changes it.
                    cipher.index = 0;
                    while ((cipher.index < encoded.length ? 78 : 14) != 14) {
                        // Each int is split into its high and low 16-bit chars and then rebuilt.
                        // For example, 0x00010002 gives the chars 1 and 2, and left becomes (1 <<
                        // 16) + 2 = 65538.
                        block[0] = (char) (encoded[cipher.index] >> 16);
                        block[1] = (char) encoded[cipher.index];
                        block[2] = (char) (encoded[cipher.index + 1] >> 16);
                        block[3] = (char) encoded[cipher.index + 1];
                        cipher.left = (block[0] << 16) + block[1];
                        cipher.right = (block[2] << 16) + block[3];
                        // The key order is reversed before the rounds and reversed again after
                        // them, so every block starts from the same roundKeys order.
                        BlockCipher.reverseKeys(roundKeys);
                        int round = 0;
                        while (round < 16) {
                            int roundStep = callbackCursorA + 101;
                            callbackCursorB = roundStep % 128;
                            if ((roundStep % 2 == 0 ? 14 : 31) != 14) {
                                // Round step: left is XORed with roundKeys[round] and passed
                                // through scramble, and the reflective round method produces the
                                // new right half, while left takes the old right half.
                                cipher.left ^= roundKeys[round];
                                int mixed = BlockCipher.scramble(cipher.left);
                                int roundValue;
                                try {
                                    Object[] args = new Object[4];
                                    args[3] = cipher;
                                    args[2] = cipher;
                                    args[1] = mixed;
                                    args[0] = cipher;
                                    Object method = ReflectionCache.methodCache.get(1896977270);
                                    if (method == null) {
                                        Class roundClass = (Class) ReflectionCache.resolveClass(35
                                                - TextUtils.getOffsetAfter("", 0),
                                                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1009,
                                                (char) TextUtils.getCapsMode("", 0, 0));
                                        // callbackNameSeed is 245, and 245 & 0xf is 5. offset is
                                        // then 5 - 5 = 0, so decodeCallbackMethodName builds a
                                        // one-byte name.
                                        byte seed = (byte) (callbackNameSeed & 0xf);
                                        byte offset = (byte) (seed - 5);
                                        Object[] methodName = new Object[1];
                                        decodeCallbackMethodName(seed, offset, (byte) offset, methodName);
                                        method = roundClass.getMethod((String) methodName[0], Object.class, int.class, Object.class,
                                                Object.class);
                                        ReflectionCache.methodCache.put(1896977270, method);
                                    }
                                    roundValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                cipher.left = cipher.right;
                                cipher.right = roundValue;
                                round++;
                                continue;
                            }
                            cipher.left &= roundKeys[round];
                            int mixed = BlockCipher.scramble(cipher.left);
                            int roundValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = cipher;
                                args[2] = cipher;
                                args[1] = mixed;
                                args[0] = cipher;
                                Object method = ReflectionCache.methodCache.get(1896977270);
                                if (method == null) {
                                    int classNameLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 35;
                                    int classOffset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1009;
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    Class roundClass = (Class) ReflectionCache.resolveClass(classNameLength, classOffset,
                                            (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                                    byte seed = (byte) (callbackNameSeed & 0xf);
                                    byte offset = (byte) (seed - 5);
                                    Object[] methodName = new Object[1];
                                    decodeCallbackMethodName(seed, offset, (byte) offset, methodName);
                                    method = roundClass.getMethod((String) methodName[0], Object.class, int.class, Object.class, Object.class);
                                    ReflectionCache.methodCache.put(1896977270, method);
                                }
                                roundValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            cipher.left = cipher.right;
                            cipher.right = roundValue;
                            round += 96;
                        }
                        // The swap undoes the exchange from the last round, and then roundKeys[16]
                        // and roundKeys[17] are applied, so roundKeys needs at least 18 entries.
                        int swap = cipher.left;
                        cipher.left = cipher.right;
                        cipher.right = swap;
                        cipher.right ^= roundKeys[16];
                        cipher.left ^= roundKeys[17];
                        int finalLeft = cipher.left;
                        int finalRight = cipher.right;
                        // The unsigned shift keeps the high char free of sign bits before left and
                        // right are split back into four chars.
                        block[0] = (char) (cipher.left >>> 16);
                        block[1] = (char) cipher.left;
                        block[2] = (char) (cipher.right >>> 16);
                        block[3] = (char) cipher.right;
                        BlockCipher.reverseKeys(roundKeys);
                        // Block i fills output positions i*2 to i*2+3. output has encoded.length*2
                        // chars, which is room for one char per 16-bit half.
                        output[cipher.index * 2] = block[0];
                        output[cipher.index * 2 + 1] = block[1];
                        output[cipher.index * 2 + 2] = block[2];
                        output[cipher.index * 2 + 3] = block[3];
                        // Calls the cached two-argument static method that moves cipher.index on
                        // to the next block. Without it the loop would not advance.
                        try {
                            Object[] args = {cipher, cipher};
                            Object method = ReflectionCache.methodCache.get(-2086988084);
                            if (method == null) {
                                Class advanceClass = (Class) ReflectionCache.resolveClass(Color.rgb(0, 0, 0) + 16777251,
                                        1219 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                        (char) (17292 - Color.green(0)));
                                byte zero = (byte) 0;
                                byte offset = (byte) zero;
                                Object[] methodName = new Object[1];
                                decodeCallbackMethodName(zero, offset, (byte) offset, methodName);
                                method = advanceClass.getMethod((String) methodName[0], Object.class, Object.class);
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
                    // length must not exceed output.length, or the String constructor throws
                    // StringIndexOutOfBoundsException.
                    result[0] = new String(output, 0, length);
                } catch (Throwable undeclared) {
                    // rethrow lets checked throwables from the reflective calls pass through
                    // without a throws clause on this method.
                    throw rethrow(undeclared);
                }
            }

            // Builds a reflective method name from the callback name table.
            private static void decodeCallbackMethodName(short seed, int count, short start, Object[] result) {
                // The name has count*4+1 bytes. The first byte is 111 - seed, and each later byte
                // is the previous one minus table[position], where position starts at 3 - start*4
                // and rises by one per byte. For example, count 0 gives one byte, so the method
                // returns before reading the table.
                int nameLength = count * 4 + 1;
                int value = 111 - seed;
                byte[] table = callbackNameBytes;
                int position = 3 - start * 4;
                byte[] name = new byte[nameLength];
                int last = nameLength - 1;
                int index;
                // A null table moves the starting value down by position. Either way the loop
                // starts at index 0.
                if (table == null) {
                    value += -position;
                    index = 0;
                } else {
                    index = 0;
                }
                while (true) {
                    name[index] = (byte) value;
                    if (index == last) {
                        // The deprecated String(byte[], int) constructor sets each char to (0 <<
                        // 8) | (b & 0xff), so each byte becomes a char from 0 to 255.
                        result[0] = new String(name, 0);
                        return;
                    }
                    position++;
                    index++;
                    value += -table[position];
                }
            }

            // Run from the static block of the callback class to set the table and the seed that
            // the round-method lookup uses.
            static void initCallbackNameTable() {
                callbackNameBytes = new byte[]{};
                callbackNameSeed = 245;
            }
        });
        // Runs right after the request is handed off, before either callback method fires.
        int next = frameIndex + 87;
        frameCounter = next % 128;
        int parity = next % 2;
    }

    // Decodes an obfuscated string into result[0], trimmed to the given length.
    private static void decodeString(String encoded, int length, Object[] result) {
        if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // When the input is present, the method decodes it two chars at a time with sixteen rounds
        // per pair, using keyA to keyD and a reflective round method, and then keeps the first
        // length chars.
        try {
            // cursorA is always 0, so step is 47, which is odd, and the throw is never reached.
            int step = cursorA + 47;
            cursorB = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            // For non-null input the test chooses toCharArray, so source is a char copy of
            // encoded.
            char[] source = (char[]) ((encoded != null ? 1 : 0) != 1 ? encoded : encoded.toCharArray());
            DecodeState state = new DecodeState();
            char[] output = new char[source.length];
            state.index = 0;
            char[] pair = new char[2];
            // Each pass reads source[index] and source[index + 1], so the input length must be
            // even.
            while (state.index < source.length) {
                // With cursorA at 0, loopStep is always 89, which is odd. The marker is therefore
                // 44, and the else branch reads the pair forwards from state.index.
                int loopStep = cursorA + 89;
                cursorB = loopStep % 128;
                int marker = loopStep % 2 == 0 ? 48 : 44;
                // sum starts at 58224 and drops by 40503 after each round, so the first rounds use
                // 58224, then 17721, then -22782.
                int sum = 58224;
                if (marker != 44) {
                    pair[1] = source[state.index];
                    pair[0] = source[state.index - 1];
                } else {
                    pair[0] = source[state.index];
                    pair[1] = source[state.index + 1];
                }
                for (int round = 0; round < 16; round++) {
                    int roundStep = cursorA + 7;
                    cursorB = roundStep % 128;
                    int roundParity = roundStep % 2;
                    char high = pair[1];
                    char low = pair[0];
                    // Java binds + tighter than ^, so this computes (low + sum) XOR ((low << 4) +
                    // the key char). low >>> 5 below is the third input to the round method.
                    int mixed = low + sum ^ (low << 4) + (char) (int) (keyA ^ 0x658bb0bbad39556eL);
                    int shifted = low >>> 5;
                    char roundKey = keyB;
                    char charValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) roundKey;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) high;
                        // Both halves of a round use this cache id, so whichever half resolves the
                        // method first stores it for the other.
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int classNameLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 34;
                            int classOffset = TextUtils.getTrimmedLength("") + 1499;
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class roundClass = (Class) ReflectionCache.resolveClass(classNameLength, classOffset,
                                    (char) (17037
                                    - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)));
                            byte zero = (byte) 0;
                            byte offset = (byte) (zero - 1);
                            Object[] methodName = new Object[1];
                            decodeMethodName(zero, offset, (byte) (offset + 1), methodName);
                            method = roundClass.getMethod((String) methodName[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        // The round method returns a boxed Character, which is unboxed into the
                        // updated high half.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The new high half feeds the mixing of the low half in the second step of the
                    // same round, so these two steps must stay in this order.
                    pair[1] = charValue;
                    char other = pair[0];
                    int mixedNext = charValue + sum ^ (charValue << 4) + (char) (int) (keyC ^ 0x658bb0bbad39556eL);
                    int shiftedNext = charValue >>> 5;
                    char nextKey = keyD;
                    char charValueNext;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) nextKey;
                        args[2] = shiftedNext;
                        args[1] = mixedNext;
                        args[0] = (int) other;
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class roundClass = (Class) ReflectionCache.resolveClass(35
                                    - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                    ExpandableListView.getPackedPositionGroup(0L) + 1499,
                                    (char) (Color.argb(0, 0, 0, 0) + 17037));
                            byte zero = (byte) 0;
                            byte offset = (byte) (zero - 1);
                            Object[] methodName = new Object[1];
                            decodeMethodName(zero, offset, (byte) (offset + 1), methodName);
                            method = roundClass.getMethod((String) methodName[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        charValueNext = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    pair[0] = charValueNext;
                    // Lowers sum for the next round, so each of the sixteen rounds mixes in a
                    // different value.
                    sum -= 40503;
                }
                // The decoded pair goes back to the same two positions it was read from.
                output[state.index] = pair[0];
                output[state.index + 1] = pair[1];
                // Calls the cached static method that moves state.index on. It is the only thing
                // that ends the while loop.
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(665901706);
                    if (method == null) {
                        Class advanceClass = (Class) ReflectionCache.resolveClass(34
                                - (byte) KeyEvent.getModifierMetaStateMask(),
                                (byte) KeyEvent.getModifierMetaStateMask() + 1500,
                                (char) (TextUtils.indexOf("", "") + 17037));
                        byte one = (byte) 1;
                        byte offset = (byte) -one;
                        Object[] methodName = new Object[1];
                        decodeMethodName(one, offset, (byte) (offset + 1), methodName);
                        method = advanceClass.getMethod((String) methodName[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(665901706, method);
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
            // length must not exceed the source length, or the String constructor throws.
            result[0] = new String(output, 0, length);
        } catch (Throwable undeclared) {
            // Any failure, including one from the reflective calls, reaches the caller unchanged
            // through rethrow.
            throw rethrow(undeclared);
        }
    }

    static void initKeys() {
        // Runs once from the static block. The four values stay fixed for the life of the class.
        keyD = '\u96ca';
        keyA = '\u99b8';
        keyB = '\u38ae';
        keyC = '\u9ba3';
    }

    static void initNameTable() {
        // Runs once from the static block to set up the table that decodeMethodName reads.
        nameBytes = new byte[]{};
        nameSeed = 42;
    }

    // Builds a reflective method name from the name table.
    private static void decodeMethodName(int seed, int start, byte count, Object[] result) {
        // The name has count*3+1 bytes. The first byte is 104 - seed, and each later byte
        // subtracts table[position] from the previous value, with position starting at start+4 and
        // rising by one per byte. For example, count 0 gives one byte and returns before the table
        // is read.
        int position = start + 4;
        int nameLength = count * 3 + 1;
        int value = 104 - seed;
        byte[] table = nameBytes;
        byte[] name = new byte[nameLength];
        int index = -1;
        int last = nameLength - 1;
        if (table == null) {
            value += -position;
            index = -1;
        }
        while (true) {
            index++;
            position++;
            name[index] = (byte) value;
            if (index == last) {
                result[0] = new String(name, 0);
                return;
            }
            value += -table[position];
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is not checked at runtime, so the original throwable is
        // thrown unchanged. Callers write throw rethrow(x) so the compiler sees the statement end
        // there.
        throw (T) thrown;
    }

    /**
     * The hosting Activity or other context must implement this interface. onAttach casts the
     * context to it and throws ClassCastException otherwise.
     */
    public interface ChangeEmailListener {
        /**
         * Called when the email address change request has succeeded.
         *
         * @param oTPToken  Value returned by the change request.
         * @param emailAddress Email address for which request has been sent.
         */
        void onEmailChanged(String oTPToken, String emailAddress);

        /**
         * Called when User click on the email terms clause.
         *
         * @param legalDocType The legal doc type the was clicked.
         */
        void onLinkClicked(LegalLinks.LegalDocType legalDocType);
    }
}
