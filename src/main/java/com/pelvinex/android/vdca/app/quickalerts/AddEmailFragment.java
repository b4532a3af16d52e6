/*
 * Runs a form where the user enters an email address for an account, ticks a terms checkbox and
 * confirms in a dialog before the address is submitted. newInstance stores the account ID in the
 * fragment arguments. onCreate reads it back and asks sessionConfig whether the account is new,
 * and that flag later chooses between two request paths. The plain path runs SubmitEmailCallback
 * and then SaveUserCallback. The new-account path runs EmailChangeCallback and then
 * ContactsCallback, which reloads contacts and finishes the activity. The host activity must
 * implement EmailScreenListener, which onAttach enforces, and it receives link taps and the final
 * save. Bundle keys, log text and reflected method names are built at run time by private static
 * routines in each class, each driven by that class's own static counters and tables.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.contact2.VisaUser;
import com.pelvinex.android.vdca.app.contacts.ContactList;
import com.pelvinex.android.vdca.app.codec.DecodeCursor;
import com.pelvinex.android.vdca.app.decoding.LongDecodeCursor;
import com.pelvinex.android.vdca.app.cipher.PairCipherState;
import com.pelvinex.android.vdca.app.decoding.PairDecodeCursor;
import com.pelvinex.android.vdca.app.decoding.TableDecodeCursor;
import com.pelvinex.android.vdca.app.activityerror.ActivityErrorMapper;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.errors.status.ConflictErrorHandler;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.service.LegalLinks;
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.HyperlinkText;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Form fragment for adding an email. It relies on inherited members (sessionConfig,
 * getPrimaryActionButton, setButtonsLoading, requestFocusDelayed, submitRequest,
 * submitEmailChange, loadContacts, handleActionEvent) that the nested callbacks also reach through
 * their fragment reference.
 */
public class AddEmailFragment extends BaseFragment {

    /**
     * Byte deltas that buildName adds after the first byte of a name. It is set by initNameTable
     * in the static block, and because it is public and static any code can replace it.
     */
    public static byte[] nameTable = null;
    /**
     * Set to 27 by initNameTable during class initialisation; the outer class's buildName takes
     * its inputs from arguments rather than from this field.
     */
    public static int nameSeed = 0;
    /**
     * maskLong, maskChar and maskInt are assigned by initMasks. In decode each is XORed with the
     * same 64-bit constant and folded into every output char, so they must be set before decode
     * first runs; the static block guarantees this.
     */
    private static long maskLong;
    private static char maskChar;
    private static int maskInt;
    /**
     * decodeState and decodeStep are counters stepped only inside decode. Every update takes a
     * value modulo 128, so both stay in 0..127 and never mix with the flow counters.
     */
    private static int decodeState;
    private static int decodeStep;
    // Parity counters that drive the guarded branches below
    private static int flowState;
    private static int flowStep;

    /**
     * Declared static final, so it has to be assigned exactly once in the static block. The nested
     * callbacks pass it to DebugLog as the log tag.
     */
    static final String TAG;

    /**
     * Assigned in onAttach from the host context and null before that. Link taps in setupTermsLink
     * and SaveUserCallback.onSuccess both call through it, so those paths need the fragment to be
     * attached.
     */
    EmailScreenListener listener;

    /**
     * The email field.
     */
    ValidatableEditText emailField;
    /**
     * Must be checked before onContinueClicked builds the confirmation dialog; otherwise
     * acceptMessage is shown and focus moves here.
     */
    private CheckBox acceptCheckBox;
    /**
     * Account whose email is being added, read from the arguments in onCreate. It keys the
     * sessionConfig lookups and is passed to submitEmailChange and loadContacts; ContactsCallback
     * also uses it to update the stored account.
     */
    String accountId;
    /**
     * Loaded in onViewCreated and shown by ContactsCallback.onSuccess; it is package-private so
     * that nested class can read it.
     */
    String successMessage;
    /**
     * False unless onCreate finds arguments and sessionConfig reports the account as new. When
     * true, the confirm button calls submitEmailWithAccount instead of submitEmail.
     */
    boolean isNewUser = false;
    /**
     * TextView that setupTermsLink turns into tappable links; tcTitle is the text placed in it.
     */
    private TextView acceptTcLink;
    private String tcTitle;
    /**
     * First part of the confirmation dialog message; the typed email and two decoded pieces are
     * appended to it.
     */
    private String confirmPrompt;
    /**
     * Alert text shown when the user continues without ticking acceptCheckBox.
     */
    private String acceptMessage;

    static {
        // Order matters here: the name table and masks are filled before any decode or buildName
        // call can happen, and TAG receives its single assignment.
        initNameTable();
        decodeState = 0;
        decodeStep = 1;
        flowState = 0;
        flowStep = 1;
        initMasks();
        TAG = "";
        // With flowStep at its initial 1, step is 40, so flowState becomes 40 and the parity is 0;
        // the % 128 keeps the counter in 0..127.
        int step = flowStep + 39;
        flowState = step % 128;
        int parity = step % 2;
    }

    /**
     * Create a new instance of AddEmailFragment with the given accountId
     *
     * @param accountId the account ID to add the corresponding email for
     */
    public static AddEmailFragment newInstance(String accountId) {
        // Builds the fragment and passes the account ID through arguments, so the ID survives the
        // fragment being recreated.
        AddEmailFragment f = new AddEmailFragment();

        Bundle args = new Bundle();
        // The packed position only matters for its sign: the ternary maps it to -1, 0 or 1, and
        // that value, narrowed to a char, becomes the key mask for decode.
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        char keyMask = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        // Shifting the fade duration right by 16 leaves 0 for any duration below 65536; the result
        // is passed to decode as stateOffset.
        int stateOffset = ViewConfiguration.getScrollBarFadeDuration() >> 16;
        Object[] objects = new Object[1];
        // decode returns its result through the one-element array, so the key is read from
        // objects[0] afterwards.
        decode("", keyMask, stateOffset, "\0\0\0\0", "",
                objects);
        String intern = ((String) objects[0]).intern();
        // onCreate reads accountId back under a key it decodes with its own inputs, so the ID only
        // comes back if both decoded keys are equal.
        args.putString(intern, accountId);
        f.setArguments(args);

        // Advances the shared flow counter: from the initial flowStep of 1, step is 108 and
        // flowState becomes 108.
        int step = flowStep + 107;
        flowState = step % 128;
        int parity = step % 2;
        return f;
    }

    /**
     * Saves the current email text so onViewCreated can put it back after recreation. It reads
     * emailField, so it depends on onViewCreated having already run.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        int step = flowStep + 111;
        flowState = step % 128;
        int parity = step % 2;
        super.onSaveInstanceState(outState);
        // TextUtils.getOffsetBefore returns 0 for offset 0, so keyMask works out to 2641.
        char keyMask = (char) (2641 - TextUtils.getOffsetBefore("", 0));
        long uptimeMillis = SystemClock.uptimeMillis();
        // The sign of the uptime minus 1 is 0 for any positive uptime, which gives the state
        // offset passed to decode.
        int stateOffset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1;
        Object[] objects = new Object[1];
        decode("", keyMask, stateOffset, "\0\0\0\0", "",
                objects);
        String intern = ((String) objects[0]).intern();
        // Stores the text under the decoded key; the restore in onViewCreated decodes its key
        // separately and finds the text only if the two keys match.
        outState.putString(intern, emailField.getText().toString());
        int nextStep = flowStep + 31;
        flowState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Reads the account ID and the new-user flag. Without arguments, accountId stays null and
     * isNewUser stays false.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int step = flowStep + 71;
            flowState = step % 128;
            int parity = step % 2;
            // Shifting the double-tap timeout right by 16 leaves 0 for timeouts below 65536; that
            // value becomes the key mask.
            char keyMask = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
            // TextUtils.indexOf on empty text with a zero-length range yields the state offset
            // passed to decode.
            int stateOffset = TextUtils.indexOf("", "", 0, 0);
            Object[] objects = new Object[1];
            decode("", keyMask, stateOffset, "\0\0\0\0", "",
                    objects);
            String intern = ((String) objects[0]).intern();
            accountId = getArguments().getString(intern);
            // Fixes for the rest of the fragment's life which request path the confirm button
            // uses; it is not re-read later.
            isNewUser = sessionConfig.isNewUser(accountId);
        }
        int step = flowStep + 101;
        flowState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Inflates fragment_add_email; the parity of the flow counter selects the attachToRoot
     * argument passed to the inflater.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        int step = flowState + 123;
        flowStep = step % 128;
        return step % 2 != 0 ? inflater.inflate(R.layout.fragment_add_email, container, false)
                : inflater.inflate(R.layout.fragment_add_email, container, true);
    }

    /**
     * Binds the views, loads the strings the later steps read, restores any saved text and wires
     * the primary button and the terms link.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every lookup and string load here must come before setupTermsLink and any button click,
        // because those read these fields without null checks.
        emailField = (ValidatableEditText) view.findViewById(R.id.etNewEmail);
        acceptCheckBox = view.findViewById(R.id.cbAccept);
        acceptTcLink = view.findViewById(R.id.tvAcceptTC);
        tcTitle = getString(R.string.tc_add_email);
        confirmPrompt = getString(R.string.mup_confirmation_prompt);
        acceptMessage = getString(R.string.tc_accept_message);
        // Loaded here but shown only by ContactsCallback after the new-account path succeeds.
        successMessage = getString(R.string.mup_msg_email_added);

        // Only a recreated fragment has saved text to restore. The parity of the counter picks
        // which expression produces keyMask, and both results go to decode with the same state
        // offset.
        if (savedInstanceState != null) {
            int step = flowStep + 125;
            flowState = step % 128;
            char keyMask;
            if (step % 2 != 0) {
                keyMask = (char) (22384 >> View.MeasureSpec.makeMeasureSpec(0, 1));
            } else {
                keyMask = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 2641);
            }
            // KeyEvent.getDeadChar with two zero arguments supplies the state offset for decode.
            int stateOffset = KeyEvent.getDeadChar(0, 0);
            Object[] objects = new Object[1];
            decode("", keyMask, stateOffset, "\0\0\0\0", "", objects);
            // Puts back the text saved by onSaveInstanceState; if no value is stored under the
            // decoded key, getString returns null.
            emailField.setText(savedInstanceState.getString(((String) objects[0]).intern()));
        }

        // The inherited primary action button is the only trigger for onContinueClicked shown
        // here; the lambda steps the flow counters around the call.
        getPrimaryActionButton().setOnClickListener(v -> {
            int step = flowState + 55;
            flowStep = step % 128;
            int parity = step % 2;
            onContinueClicked();
            int nextStep = flowStep + 53;
            flowState = nextStep % 128;
            if (nextStep % 2 != 0) {
                throw null;
            }
        });

        // Must run after acceptTcLink and tcTitle are assigned above, because it reads both.
        setupTermsLink();
        int step = flowState + 109;
        flowStep = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Makes the terms text tappable. The callback compares the tapped link's data with two decoded
     * strings and tells the listener which legal document was chosen.
     */
    private void setupTermsLink() {
        int step = flowState + 91;
        flowStep = step % 128;
        int parity = step % 2;
        // HyperlinkText calls this lambda with the data of the tapped link. The first match opens
        // the terms and conditions, the second the privacy policy, and any other value is ignored.
        HyperlinkText.linkifyText(acceptTcLink, tcTitle, data -> {
            // Each tap recomputes this key and decodes again, and intern makes repeated results
            // share one String instance.
            char keyMask = (char) (TextUtils.indexOf("", '0', 0, 0) + 49971);
            int stateOffset = -796874670 + Color.green(0);
            Object[] objects = new Object[1];
            decode("", keyMask, stateOffset, "\0\0\0\0", "",
                    objects);
            String intern = ((String) objects[0]).intern();
            // TextUtils.equals accepts nulls, so a link with null data simply fails to match.
            if (TextUtils.equals(intern, data)) {
                int linkStep = flowState + 43;
                flowStep = linkStep % 128;
                int linkParity = linkStep % 2;
                listener.onLinkClickedOnAddEmailScreen(LegalLinks.LegalDocType.TERMS_CONDITIONS);
            } else {

                // Shifting the scroll bar size right by 8 gives 0 for sizes below 256; the same
                // shift is subtracted from the large constant to form the state offset.
                char keyMask1 = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                int stateOffset1 = -1680808819 - (ViewConfiguration.getScrollBarSize() >> 8);
                Object[] objects1 = new Object[1];
                decode("", keyMask1, stateOffset1, "\0\0\0\0", "", objects1);
                String intern1 = ((String) objects1[0]).intern();
                if (TextUtils.equals(intern1, data)) {
                    listener.onLinkClickedOnAddEmailScreen(LegalLinks.LegalDocType.PRIVACY_POLICY);
                    int linkStep = flowState + 105;
                    flowStep = linkStep % 128;
                    int linkParity = linkStep % 2;
                }
            }
        }, true);
        int nextStep = flowState + 101;
        flowStep = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Focuses the email field after resume, but only when no accessibility service is enabled;
     * with one enabled, focus is left where it is.
     */
    @Override public void onResume() {
        int step = flowState + 101;
        flowStep = step % 128;
        if (step % 2 == 0) {
            super.onResume();
            AccessibilityHelper.hasEnabledAccessibilityServices(requireContext());
            throw null;
        }
        super.onResume();
        if (!AccessibilityHelper.hasEnabledAccessibilityServices(requireContext())) {
            // requestFocusDelayed is inherited; it receives the field to focus once the view is
            // ready.
            requestFocusDelayed(emailField);
        }
        int nextStep = flowStep + 73;
        flowState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Captures the host as EmailScreenListener, so the hosting activity must implement that
     * interface or attaching fails.
     */
    @Override public void onAttach(Context context) {
        int step = flowState + 105;
        flowStep = step % 128;
        int parity = step % 2;
        super.onAttach(context);
        try {
            // Try to set the listener from the context
            listener = (EmailScreenListener) context;
        } catch (ClassCastException e) {
            // otherwise throw
            char keyMask = (char) (25243 - View.resolveSize(0, 0));
            int stateOffset = TextUtils.indexOf("", "");
            Object[] objects = new Object[1];
            decode("", keyMask, stateOffset, "\0\0\0\0", "", objects);
            String message = context.toString().concat(((String) objects[0]).intern());
            // This exception stops the attach, and listener keeps whatever value it had before.
            throw new ClassCastException(message.concat(EmailScreenListener.class.getSimpleName()));
        }
        int nextStep = flowState + 65;
        flowStep = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Performed when the continue button is clicked.
     * When this happens we should first validate fields and inform the user of any errors
     * If everything is completed properly display a confirmation popup and then submit data.
     */
    public void onContinueClicked() {
        // The tap is reported before validation, so invalid attempts are counted too.
        CardDetails2 analyticsCardDetails =
                new CardDetails2.Builder().setActionType(ActionType.CONTINUE)
                        .setScreenName(ScreenName.ADD_EMAIL)
                        .setFlowName(getFlowName2())
                        .build();
        SessionManager.dispatchEvent(new ButtonTapEvent(analyticsCardDetails));

        // On invalid input, validateWithDetails is given the tap label, focus moves to the field
        // and nothing is submitted.
        if (!emailField.validateWithDetails(EventLabel.CONTINUE_BUTTON_TAP)) {
            ViewUtils.focusView(emailField);
            return;
        }
        int step = flowStep + 125;
        flowState = step % 128;
        int parity = step % 2;
        // The confirmation dialog only opens when the terms box is ticked; the else branch shows
        // acceptMessage instead.
        if (acceptCheckBox.isChecked()) {
            // Captured as final so the dialog's button lambdas submit the exact text that was
            // shown in the prompt, even if the field changes while the dialog is open.
            final String typedEmail = emailField.getText().toString();

            // DialogFactory supplies the prompt dialog for the current activity; its message and
            // button behaviour are set below.
            final AlertDialog dialog =
                    DialogFactory.create(DialogFactory.DialogType.ADD_CONTACT_PROMPT, getActivity());
            AnalyticsTracker.trackPageView(EventLabel.ADD_EMAIL_PROMPT.getValue());
            String confirmPromptLast = confirmPrompt;
            // The touch slop shifted right by 8 is 0 for slops below 256, so this key mask is
            // usually 25457 plus that shift.
            char keyMask = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 25457);
            int stateOffset = (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            Object[] objects = new Object[1];
            decode("", keyMask, stateOffset, "\0\0\0\0", "",
                    objects);
            String promptMiddle = ((String) objects[0]).intern();
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            // The sign of the converted degrees for an input of 0 is folded into this second key
            // mask.
            char keyMask1 = (char) ((degrees > 0.0 ? 1 : (degrees == 0.0 ? 0 : -1)) + 8574);
            int stateOffset1 = View.MeasureSpec.makeMeasureSpec(0, 0);
            Object[] objects1 = new Object[1];
            decode("", keyMask1, stateOffset1, "\0\0\0\0", "",
                    objects1);
            String promptEnd = ((String) objects1[0]).intern();
            // The message is assembled in this order: confirmPrompt, the first decoded piece, the
            // typed email, the second decoded piece.
            String contactPrompt = confirmPromptLast.concat(promptMiddle).concat(typedEmail).concat(promptEnd);
            // The message is parsed as HTML in legacy mode, so tags inside the assembled prompt
            // are rendered as formatting.
            dialog.setMessage(Html.fromHtml(contactPrompt, Html.FROM_HTML_MODE_LEGACY));
            // Button handlers are attached in onShow because AlertDialog.getButton only returns
            // buttons once the dialog has been created. Setting them directly replaces the default
            // click handling, so each handler must dismiss the dialog itself.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override public void onShow(DialogInterface dialogInterface) {
                    // A modal-load analytics event is sent each time the dialog is shown.
                    ScreenEvent2 analyticsScreenEvent =
                            new ScreenEvent2.Builder().setEventLabel(EventLabel.CONFIRM_EMAIL)
                                    .setScreenName(ScreenName.ADD_EMAIL)
                                    .setFlowName(getFlowName2())
                                    .build();
                    SessionManager.dispatchEvent(new ModalLoadEvent(analyticsScreenEvent));
                    Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    // Both buttons are null-checked because the dialog type may not define a
                    // positive or a negative button.
                    if (positiveButton != null) {
                        // Confirm handler: logs the tap and an indexed screen, dismisses the
                        // dialog, then starts one of the two submissions.
                        positiveButton.setOnClickListener(v -> {
                            CardDetails2 analyticsCardDetails =
                                    new CardDetails2.Builder().setActionType(ActionType.CONFIRM)
                                            .setScreenName(ScreenName.ADD_EMAIL)
                                            .setFlowName(getFlowName2())
                                            .build();
                            SessionManager.dispatchEvent(new ButtonTapEvent(analyticsCardDetails));
                            AnalyticsTracker.trackIndexedScreen(R.string.common_bt_confirm,
                                    EventLabel.ADD_EMAIL_PROMPT.getValue());

                            dialog.dismiss();
                            // isNewUser was fixed in onCreate. True sends the account-based change
                            // and the contact reload; false sends the plain request.
                            if (isNewUser) {
                                submitEmailWithAccount(typedEmail);
                            } else {
                                submitEmail(typedEmail);
                            }
                        });
                    }
                    if (negativeButton != null) {
                        // Cancel handler: logs the tap and closes the dialog without submitting,
                        // so the user can edit and continue again.
                        negativeButton.setOnClickListener(v -> {
                            CardDetails2 analyticsCardDetails =
                                    new CardDetails2.Builder().setActionType(ActionType.CANCEL)
                                            .setScreenName(ScreenName.ADD_EMAIL)
                                            .setFlowName(getFlowName2())
                                            .build();
                            SessionManager.dispatchEvent(new ButtonTapEvent(analyticsCardDetails));
                            dialog.dismiss();
                        });
                    }
                }
            });

            // Showing the dialog triggers the onShow listener above, which is what wires the
            // buttons.
            dialog.show();
            int nextStep = flowStep + 117;
            flowState = nextStep % 128;
            if (nextStep % 2 == 0) {
                int crash = 76 / 0;
            }
        } else {
            // Unticked terms show a critical, non-dismissable-flag-false alert and move focus to
            // the checkbox.
            AlertManager.show(getActivity(), acceptMessage, AlertManager.ErrorSeverity.CRITICAL,
                    false);
            requestFocusDelayed(acceptCheckBox);
        }
    }

    /**
     * Submit email on the service, providing different callbacks for successful submission or error responses.
     * If successful, the listener is notified.
     * If error, show the appropriate message and allow the user to continue.
     *
     * @param typedEmail the email to submit
     */
    void submitEmail(final String typedEmail) {
        // Hides the field from accessibility while the request runs; SubmitEmailCallback.onError
        // sets it back to important.
        emailField.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Starts the loading state with the second flag true; every callback that ends this
        // request calls setButtonsLoading with false.
        setButtonsLoading(true, true);

        // The callback keeps both the fragment and the typed email, so later steps can report the
        // email to the listener and the log.
        submitRequest(typedEmail, new SubmitEmailCallback(this, typedEmail));
        int step = flowStep + 109;
        flowState = step % 128;
        int parity = step % 2;
    }

    /**
     * Submits the email change for the current account and reloads its contacts on success.
     *
     * @param email the email to add
     */
    void submitEmailWithAccount(final String email) {
        // Same accessibility and loading setup as submitEmail; ContactsCallback restores the
        // accessibility flag when the chain finishes.
        emailField.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        setButtonsLoading(true, true);

        // Sends the change for accountId along with the value sessionConfig holds for that
        // account; lookup is expected to return a non-null entry, since value() is called on it
        // directly.
        submitEmailChange(accountId, email, sessionConfig.lookup(accountId).value(),
                new EmailChangeCallback(this));
        int step = flowState + 33;
        flowStep = step % 128;
        int parity = step % 2;
    }

    // Resolves an obfuscated string constant into out[0]
    private static void decode(String keyText, char keyMask, int stateOffset, String stateText,
            String cipherText, Object[] out) {
        if ("".equals(keyText)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Rebuilds a string char by char: key and state arrays are seeded from the arguments, four
        // cached reflective helpers advance a shared cursor and mix key and state, and each output
        // char is the cipher char XORed with a key char and the three masks.
        try {
            Object cipherSource;
            if (cipherText != null) {
                int step = decodeStep + 113;
                decodeState = step % 128;
                int parity = step % 2;
                // cipherText becomes a char array whose length fixes the length of the output
                // string.
                cipherSource = cipherText.toCharArray();
                int nextStep = decodeStep + 89;
                decodeState = nextStep % 128;
                int nextParity = nextStep % 2;
            } else {
                cipherSource = cipherText;
            }
            char[] cipherChars = (char[]) cipherSource;
            Object stateSource;
            if (stateText == null) {
                stateSource = stateText;
            } else {
                int step = decodeStep + 85;
                decodeState = step % 128;
                int parity = step % 2;
                // stateText becomes a char array; state[2] is adjusted below, so it needs at least
                // three chars.
                stateSource = stateText.toCharArray();
            }
            char[] stateChars = (char[]) stateSource;
            char[] keyChars = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
            // One cursor object is shared by all helper calls in the loop; its index selects the
            // current char and its value field is written into the key after each round.
            DecodeCursor cursor = new DecodeCursor();
            int keyLength = keyChars.length;
            char[] key = new char[keyLength];
            int stateLength = stateChars.length;
            char[] state = new char[stateLength];
            // The working copies are changed in place on every char, which is why decoding runs on
            // these copies and not on the argument arrays.
            System.arraycopy(keyChars, 0, key, 0, keyLength);
            System.arraycopy(stateChars, 0, state, 0, stateLength);
            // Only the first key char and the third state char take the caller's adjustments;
            // every other char starts as given.
            key[0] ^= keyMask;
            state[2] += (char) stateOffset;
            int length = cipherChars.length;
            char[] plain = new char[length];
            cursor.index = 0;
            // One iteration per cipher char; cursor.index is incremented at the bottom of the
            // loop.
            while (cursor.index < length) {
                int step = decodeState + 39;
                decodeStep = step % 128;
                int parity = step % 2;
                int stateIndex;
                try {
                    Object[] args = {cursor};
                    // Each reflected Method is cached in ReflectionCache.methodCache under a fixed
                    // integer key. The class lookup and buildName run only on a cache miss, so
                    // later chars and later calls reuse the same Method.
                    Object method = ReflectionCache.methodCache.get(604072804);
                    if (method == null) {
                        int classIndex = -16777181 - Color.rgb(0, 0, 0);
                        int classOffset = 540 - (android.os.Process.myTid() >> 22);
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class holder = (Class) ReflectionCache.loadClass(classIndex, classOffset,
                                (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
                        byte nameStart = (byte) 0;
                        byte nameLength = (byte) nameStart;
                        Object[] name = new Object[1];
                        buildName(nameStart, nameLength, (byte) nameLength, name);
                        // invoke is called with a null receiver below, so the method found here
                        // must be static; getMethod only finds public methods.
                        method = holder.getMethod((String) name[0], Object.class);
                        ReflectionCache.methodCache.put(604072804, method);
                    }
                    // The first helper's result selects which state char feeds the mixing step
                    // below.
                    stateIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int keyIndex;
                try {
                    Object[] args = {cursor};
                    Object method = ReflectionCache.methodCache.get(-848850641);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        float minVolume = AudioTrack.getMinVolume();
                        method = ((Class) ReflectionCache.loadClass(36
                                - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1852,
                                (char) (-1 - TextUtils.lastIndexOf("", '0')))).getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, method);
                    }
                    // The second helper's result chooses the key slot that this round reads and
                    // then overwrites.
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The key is read at cursor.index % 4, so it needs at least four chars; for
                // example, index 5 uses key[1]. Multiplying by 32718 spreads the key char across
                // the int.
                int keyMix = key[cursor.index % 4] * 32718;
                char stateChar = state[stateIndex];
                try {
                    // Arguments go in order cursor, keyMix, stateChar. The return value is not
                    // used, so whatever this call contributes reaches the loop through the cursor.
                    Object[] args = new Object[3];
                    args[2] = (int) stateChar;
                    args[1] = keyMix;
                    args[0] = cursor;
                    Object method = ReflectionCache.methodCache.get(615826438);
                    if (method == null) {
                        int classIndex = ExpandableListView.getPackedPositionType(0L) + 35;
                        int classOffset = 1009 - (android.os.Process.myTid() >> 22);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class holder = (Class) ReflectionCache.loadClass(classIndex, classOffset,
                                (char) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)));
                        byte nameStart = (byte) 0;
                        byte nameLength = (byte) (nameStart + 1);
                        Object[] name = new Object[1];
                        buildName(nameStart, nameLength, (byte) (nameLength - 1), name);
                        method = holder.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Reads the state char at stateIndex after the previous call, so any change the
                // cursor brings to later steps is already in effect.
                int nextMix = key[keyIndex] * 32718;
                char nextStateChar = state[stateIndex];
                char nextChar;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) nextStateChar;
                    args[0] = nextMix;
                    Object method = ReflectionCache.methodCache.get(-180882360);
                    if (method == null) {
                        int classIndex = 34 - TextUtils.getOffsetAfter("", 0);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        float minVolume = AudioTrack.getMinVolume();
                        method = ((Class) ReflectionCache.loadClass(classIndex,
                                70 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                (char) (54458 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, method);
                    }
                    // The fourth helper returns the next state char, boxed as Character.
                    nextChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Writing back into state and key at keyIndex makes every later char depend on the
                // ones before it, so the chars must be decoded strictly in order.
                state[keyIndex] = nextChar;
                key[keyIndex] = cursor.value;
                // The output char is the cipher char XORed with the updated key char and each mask
                // XORed with the shared constant; the long terms are narrowed back to a char at
                // the end.
                plain[cursor.index] = (char) (int) (cipherChars[cursor.index] ^ key[keyIndex]
                        ^ (maskLong ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (maskInt ^ 0x4be1c877dd3b55b8L)
                        ^ (char) (int) (maskChar ^ 0x4be1c877dd3b55b8L));
                cursor.index++;
            }
            out[0] = new String(plain);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves decode unchecked through sneakyThrow, so callers
            // do not need throws clauses.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Called from the static block before any decode call; decode XORs each of these values with
     * the same constant.
     */
    static void initMasks() {
        maskLong = 5467871839742809528L;
        maskInt = -583313992;
        maskChar = '\ubb40';
    }

    /**
     * Filled once during class initialisation. buildName reads this table only after writing the
     * first byte, so with this empty array only one-byte names can be built without indexing past
     * the end.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        nameSeed = 27;
    }

    // Builds a reflected method name from nameTable into out[0]
    private static void buildName(short start, int length, byte offset, Object[] out) {
        int value = 98 - length;
        int position = 3 - start * 2;
        int size = 1 - offset * 2;
        byte[] table = nameTable;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int index;
        // With no table, the start value is raised by last; either way, writing starts at index 0.
        if (table == null) {
            value += last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            if (index == last) {
                // The String(byte[], int) constructor builds each char from hibyte 0 and the
                // byte's low eight bits, so the name has one char per byte.
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            index++;
            value += table[position];
        }
    }

    /**
     * Type erasure turns the cast to T into a no-op, so any Throwable is thrown without
     * checked-exception checks. Declaring a RuntimeException return lets callers write throw
     * sneakyThrow(e) to end a path.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Contract the host activity fulfils: it receives the final save and the legal-link taps from
     * this screen.
     */
    public interface EmailScreenListener {
        /**
         * Called from SaveUserCallback.onSuccess with the typed email and the text passed to
         * onTextEntered.
         */
        void saveButtonClickedOnAddEmailScreen(String email, String enteredText);

        void onLinkClickedOnAddEmailScreen(LegalLinks.LegalDocType docType);
    }

    /**
     * Result handler for submitEmail. Non-empty text is forwarded as a SaveUserCallback through
     * the fragment, and an error is logged and shown. It also holds the static state for its own
     * decodeTable routine.
     */
    static final class SubmitEmailCallback implements TransferViewModel.DispatchEvent {
        public static byte[] nameTable = null;
        public static int nameSeed = 0;
        private static int decodeState;
        private static int decodeStep;
        private static int flowState;
        private static int flowStep;
        /**
         * useByteInput and useCharInput are both set to true in the static block, so decodeTable
         * takes the byte path and returns from it.
         */
        private static boolean useByteInput;
        private static boolean useCharInput;
        /**
         * Passed to a reflected helper in decodeTable, whose result is the shift subtracted from
         * every looked-up char.
         */
        private static int tableKey;
        /**
         * Lookup table for decodeTable; each entry is first mapped through a reflected helper
         * before it is used.
         */
        private static char[] charTable;
        final AddEmailFragment fragment;
        final String typedEmail;

        static {
            initNameTable();
            decodeState = 0;
            decodeStep = 1;
            flowState = 0;
            flowStep = 1;
            useByteInput = true;
            useCharInput = true;
            tableKey = 904479302;
            charTable = new char[]{};
        }

        /**
         * Keeps the fragment for UI and listener access and the email for the log message and the
         * final save.
         */
        SubmitEmailCallback(AddEmailFragment fragment, String typedEmail) {
            this.fragment = fragment;
            this.typedEmail = typedEmail;
        }

        @Override
        public void onTextEntered(String text) {
            int step = flowStep + 63;
            flowState = step % 128;
            int parity = step % 2;
            if (!TextUtils.isEmpty(text)) {
                fragment.handleActionEvent(new SaveUserCallback(this, text));
            }
            int nextStep = flowState + 67;
            flowStep = nextStep % 128;
            int nextParity = nextStep % 2;
        }

        @Override
        public void onError(CallResult error) {
            String tag = AddEmailFragment.TAG;
            // The fling velocity shifted right by 16 is 0 for velocities below 65536, giving an
            // offset of 127 that decodeTable adds to each byte index.
            int offset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127;
            Object[] objects = new Object[1];
            decodeTable("", null, null, offset, objects);
            DebugLog.printError(tag, ((String) objects[0]).intern() + typedEmail);
            fragment.setButtonsLoading(true, false);
            ErrorHandler.show(fragment.getActivity(), error, ErrorType.DEFAULT, false,
                    new ConflictErrorHandler(), null);
            // Makes the field reachable by accessibility services again, undoing the change made
            // in submitEmail so the user can correct the email.
            fragment.emailField.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            int step = flowState + 89;
            flowStep = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
        }

        // Resolves an obfuscated string constant into out[0]
        private static void decodeTable(String byteText, int[] indices, String charText, int offset,
                Object[] out) {
            if ("".equals(byteText)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                Object byteSource = byteText;
                Object charSource;
                if (charText != null) {
                    charSource = charText.toCharArray();
                    int step = decodeState + 75;
                    decodeStep = step % 128;
                    int parity = step % 2;
                } else {
                    charSource = charText;
                }
                char[] chars = (char[]) charSource;
                // ISO-8859-1 gives one byte per char, but Java bytes are signed, so chars above
                // 127 become negative indices before offset is added.
                byte[] bytes = (byte[]) (byteText != null ? byteText.getBytes("ISO-8859-1") : byteSource);
                TableDecodeCursor cursor = new TableDecodeCursor();
                char[] table = charTable;
                // When a table is present, each entry is replaced by the reflected helper's
                // result, so the lookups below use the mapped copy and charTable itself is left
                // unchanged.
                if (table != null) {
                    int step = decodeStep + 91;
                    decodeState = step % 128;
                    int length = table.length;
                    char[] decoded = new char[length];
                    for (int i = 0; i < length; i++) {
                        char tableChar = table[i];
                        char decodedChar;
                        try {
                            Object[] args = {(int) tableChar};
                            Object method = ReflectionCache.methodCache.get(759987564);
                            if (method == null) {
                                Class holder = (Class) ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 36,
                                        1570 - (ViewConfiguration.getTapTimeout() >> 16),
                                        (char) (KeyEvent.getMaxKeyCode() >> 16));
                                byte nameStart = (byte) 0;
                                byte nameLength = (byte) nameStart;
                                Object[] name = new Object[1];
                                buildName(nameStart, nameLength, (byte) (nameLength - 1), name);
                                method = holder.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(759987564, method);
                            }
                            decodedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[i] = decodedChar;
                    }
                    int nextStep = decodeState + 109;
                    decodeStep = nextStep % 128;
                    int nextParity = nextStep % 2;
                    table = decoded;
                }
                // The shift is computed once per call from tableKey and is the same for every
                // output char.
                int key = tableKey;
                int shift;
                try {
                    Object[] args = {key};
                    Object method = ReflectionCache.methodCache.get(-395127224);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(34 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1783, (char) Color.argb(0, 0, 0, 0)))
                                .getMethod("", int.class);
                        ReflectionCache.methodCache.put(-395127224, method);
                    }
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The byte path fills result from the last byte to the first, so output char 0
                // comes from input byte length - 1.
                if (useByteInput) {
                    int step = decodeStep + 25;
                    decodeState = step % 128;
                    int parity = step % 2;
                    cursor.length = bytes.length;
                    char[] result = new char[cursor.length];
                    cursor.index = 0;
                    // cursor.index is not incremented in this loop body, so the loop relies on the
                    // reflected helper, which receives the cursor, to move it forward.
                    while (cursor.index < cursor.length) {
                        int loopStep = decodeStep + 77;
                        decodeState = loopStep % 128;
                        if (loopStep % 2 == 0) {
                            // Example: with 3 bytes, output index 0 reads bytes[2]; that byte plus
                            // offset picks the table entry, and shift is subtracted from it.
                            result[cursor.index] = (char) (table[bytes[cursor.length - 1 - cursor.index] + offset] - shift);
                            try {
                                Object[] args = {cursor, cursor};
                                Object method = ReflectionCache.methodCache.get(864139522);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(35 - View.combineMeasuredStates(0, 0),
                                            Drawable.resolveOpacity(0, 0) + 1852,
                                            (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(864139522, method);
                                }
                                ((Method) method).invoke(null, args);
                                continue;
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                        }
                        result[cursor.index] = (char) (table[bytes[cursor.length * 1 >> cursor.index] >>> offset] >> shift);
                        try {
                            Object[] args = {cursor, cursor};
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                int classIndex = 35 - (android.os.Process.myTid() >> 22);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                method = ((Class) ReflectionCache.loadClass(classIndex,
                                        1853 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                        (char) (ViewConfiguration.getPressedStateDuration() >> 16)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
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
                    out[0] = new String(result);
                    return;
                }
                // Runs only when useByteInput is false and useCharInput is false; it reads from
                // the int array indices instead of a string.
                if (!useCharInput) {
                    cursor.length = indices.length;
                    char[] result = new char[cursor.length];
                    int next = 0;
                    while (true) {
                        cursor.index = next;
                        if (cursor.index >= cursor.length) {
                            break;
                        }
                        int loopStep = decodeStep + 1;
                        decodeState = loopStep % 128;
                        if (loopStep % 2 != 0) {
                            result[cursor.index] = (char) (table[indices[cursor.length - 0 >>> cursor.index] / offset] % shift);
                            next = cursor.index >> 0;
                            continue;
                        }
                        result[cursor.index] = (char) (table[indices[cursor.length - 1 - cursor.index] - offset] - shift);
                        next = cursor.index + 1;
                    }
                    out[0] = new String(result);
                    return;
                }
                // The char path runs when useByteInput is false and useCharInput is true,
                // reversing the chars the same way but subtracting offset instead of adding it.
                cursor.length = chars.length;
                char[] result = new char[cursor.length];
                cursor.index = 0;
                while (cursor.index < cursor.length) {
                    result[cursor.index] = (char) (table[chars[cursor.length - 1 - cursor.index] - offset] - shift);
                    try {
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            int classIndex = 35 - TextUtils.indexOf("", "", 0, 0);
                            float maxVolume = AudioTrack.getMaxVolume();
                            method = ((Class) ReflectionCache.loadClass(classIndex,
                                    1853 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                    (char) View.combineMeasuredStates(0, 0))).getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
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
                out[0] = new String(result);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Same pattern as the outer buildName, with its own formulas: value is valueSeed * 4 + 71,
         * size is 1 - lengthSeed * 4 and position is positionSeed + 4. decodeTable's arguments (0,
         * 0, -1) give size 1, so the loop stops before reading the table.
         */
        private static void buildName(short lengthSeed, short valueSeed, int positionSeed, Object[] out) {
            byte[] table = nameTable;
            int value = valueSeed * 4 + 71;
            int size = 1 - lengthSeed * 4;
            int position = positionSeed + 4;
            byte[] bytes = new byte[size];
            int index;
            if (table == null) {
                value += position;
                index = 0;
            } else {
                index = 0;
            }
            while (true) {
                // position is advanced before the byte is written, so the first table read is one
                // past the starting position.
                position++;
                int next = index + 1;
                bytes[index] = (byte) value;
                if (next == size) {
                    out[0] = new String(bytes, 0);
                    return;
                }
                value += table[position];
                index = next;
            }
        }

        /**
         * Fills this class's own name table and seed once, separate from the outer class's fields
         * of the same names.
         */
        static void initNameTable() {
            nameTable = new byte[]{};
            nameSeed = 142;
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Final step of the plain path. On success it loads the returned user and reports the save to
     * the host; on error it shows the failure. In both cases it ends the loading state.
     */
    static final class SaveUserCallback implements TransferViewModel.ActionEvent {
        public static byte[] nameTable = null;
        public static int nameSeed = 0;
        private static int decodeState;
        private static int decodeStep;
        private static int flowState;
        private static int flowStep;
        /**
         * Combined with a constant inside decodeLongs and XORed into every intermediate value.
         */
        private static long longKey;
        private SubmitEmailCallback parent;
        private String enteredText;

        static {
            initNameTable();
            decodeState = 0;
            decodeStep = 1;
            flowState = 0;
            flowStep = 1;
            longKey = -6938636171486834322L;
        }

        /**
         * Keeps the parent callback to reach the fragment and the typed email, plus the text
         * received in onTextEntered.
         */
        SaveUserCallback(SubmitEmailCallback parent, String enteredText) {
            this.parent = parent;
            this.enteredText = enteredText;
        }

        /**
         * The profile is loaded into sessionConfig before the listener is told, so the host sees
         * updated session data when saveButtonClickedOnAddEmailScreen runs.
         */
        @Override public void onSuccess(VisaUser user) {
            int step = flowStep + 83;
            flowState = step % 128;
            int parity = step % 2;
            String tag = AddEmailFragment.TAG;
            // KeyEvent.getMaxKeyCode shifted right by 16 is 0 while the highest key code stays
            // below 65536, so the key is 57557.
            int key = 57557 - (KeyEvent.getMaxKeyCode() >> 16);
            Object[] objects = new Object[1];
            decodeLongs("", key, objects);
            DebugLog.printWarning(tag, ((String) objects[0]).intern());
            parent.fragment.sessionConfig.loadProfile(user);
            parent.fragment.listener.saveButtonClickedOnAddEmailScreen(parent.typedEmail, enteredText);
            parent.fragment.setButtonsLoading(true, false);
            int nextStep = flowStep + 117;
            flowState = nextStep % 128;
            int nextParity = nextStep % 2;
        }

        /**
         * Shows the error through ActivityErrorMapper and ends the loading state. Unlike
         * SubmitEmailCallback.onError, it does not reset the field's accessibility flag.
         */
        @Override public void onError(CallResult error) {
            ErrorHandler.show(parent.fragment.getActivity(), error, ErrorType.DEFAULT, false,
                    new ActivityErrorMapper(), null);
            parent.fragment.setButtonsLoading(true, false);
            int step = flowState + 41;
            flowStep = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
        }

        // Resolves an obfuscated string constant into out[0]
        private static void decodeLongs(String text, int key, Object[] out) {
            if ("".equals(text)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                int step = decodeStep + 27;
                decodeState = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
                char[] chars = (char[]) (text != null ? text.toCharArray() : text);
                // The cursor carries the caller's key and the current index into every helper
                // call; helper calls at the end of each pass advance the index.
                LongDecodeCursor cursor = new LongDecodeCursor();
                cursor.key = key;
                int length = chars.length;
                long[] values = new long[length];
                cursor.index = 0;
                while (cursor.index < chars.length) {
                    // The position is captured before the helper calls, so the value is stored at
                    // the char it came from even if a helper moves the index.
                    int position = cursor.index;
                    char sourceChar = chars[cursor.index];
                    long value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = cursor;
                        args[1] = cursor;
                        args[0] = (int) sourceChar;
                        Object method = ReflectionCache.methodCache.get(459106349);
                        if (method == null) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class holder = (Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1
                                    : maxVolume == 0.0F ? 0 : -1) + 34, 1289 - (android.os.Process.myTid() >> 22),
                                    (char) (61007 - View.resolveSizeAndState(0, 0, 0)));
                            byte nameStart = (byte) 0;
                            byte nameLength = (byte) nameStart;
                            Object[] name = new Object[1];
                            buildName(nameStart, nameLength, (byte) nameLength, name);
                            method = holder.getMethod((String) name[0], int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(459106349, method);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Only the low 16 bits of the result reach the output, because the second pass
                    // casts each long to char.
                    values[position] = value ^ (longKey ^ 0x8cdfb8acae1b65aL);
                    try {
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.methodCache.get(1192222371);
                        if (method == null) {
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            method = ((Class) ReflectionCache.loadClass((elapsedRealtimeNanos < 0L ? -1
                                    : elapsedRealtimeNanos == 0L ? 0 : 1) + 34, AndroidCharacter.getMirror('0') + 1839,
                                    (char) View.MeasureSpec.getMode(0))).getMethod("", Object.class, Object.class);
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
                    int loopStep = decodeState + 61;
                    decodeStep = loopStep % 128;
                    int loopParity = loopStep % 2;
                }
                // The second pass resets the index to 0 and again relies on the helper to move the
                // cursor forward.
                char[] decoded = new char[length];
                cursor.index = 0;
                while (cursor.index < chars.length) {
                    decoded[cursor.index] = (char) (int) values[cursor.index];
                    try {
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.methodCache.get(1192222371);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(83 - AndroidCharacter.getMirror('0'),
                                    (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1887,
                                    (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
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
                String result = new String(decoded);
                int nextStep = decodeState + 79;
                decodeStep = nextStep % 128;
                int nextParity = nextStep % 2;
                out[0] = result;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Another copy of the name builder with its own formulas: value is 114 - start * 4, size
         * is 1 - lengthSeed * 4 and position is 4 - positionSeed * 2. decodeLongs passes zeros,
         * giving size 1 and no table read.
         */
        private static void buildName(short start, short positionSeed, byte lengthSeed, Object[] out) {
            int value = 114 - start * 4;
            int size = 1 - lengthSeed * 4;
            int position = 4 - positionSeed * 2;
            byte[] table = nameTable;
            byte[] bytes = new byte[size];
            int last = size - 1;
            int index;
            if (table == null) {
                value += position++;
                index = 0;
            } else {
                index = 0;
            }
            while (true) {
                bytes[index] = (byte) value;
                if (index == last) {
                    out[0] = new String(bytes, 0);
                    return;
                }
                index++;
                byte delta = table[position];
                position++;
                value = delta + value;
            }
        }

        /**
         * Fills this class's own name table and seed during class initialisation.
         */
        static void initNameTable() {
            nameTable = new byte[]{};
            nameSeed = 210;
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Result handler for submitEmailWithAccount. When the change is accepted it starts a contact
     * reload through ContactsCallback; on failure it logs, ends the loading state and shows the
     * error.
     */
    static final class EmailChangeCallback implements TransferViewModel.NotifyEvent2 {
        public static byte[] nameTable = null;
        public static int nameSeed = 0;
        private static int decodeState;
        private static int decodeStep;
        private static int flowState;
        private static int flowStep;
        /**
         * Lookup table for decodePairs. Its entries are mapped through a reflected helper, and the
         * result is read as a grid with width columns.
         */
        private static char[] charTable;
        /**
         * Passed to the same reflected helper to obtain the grid width used in decodePairs.
         */
        private static char tableKey;
        final AddEmailFragment fragment;

        static {
            initNameTable();
            decodeState = 0;
            decodeStep = 1;
            flowState = 0;
            flowStep = 1;
            charTable = new char[]{};
            tableKey = '\uf195';
        }

        /**
         * Holds the fragment so the chained ContactsCallback can reach it through parent.fragment.
         */
        EmailChangeCallback(AddEmailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStarted() {
            String tag = AddEmailFragment.TAG;
            long threadTime = SystemClock.currentThreadTimeMillis();
            // SystemClock.currentThreadTimeMillis is never below 0, so the comparison with -1
            // yields 1 and the length is 47, an odd count that exercises the single-char tail in
            // decodePairs.
            int length = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 46;
            long threadTime1 = SystemClock.currentThreadTimeMillis();
            // The same comparison yields 1 again, so the shift is 80.
            byte shift = (byte) ((threadTime1 < -1L ? -1 : threadTime1 == -1L ? 0 : 1) + 79);
            Object[] objects = new Object[1];
            decodePairs(length, shift, "", objects);
            DebugLog.printWarning(tag, ((String) objects[0]).intern());
            AddEmailFragment fragment = this.fragment;
            // Reloads contacts for the same account, so ContactsCallback can replace what
            // sessionConfig holds for it.
            fragment.loadContacts(fragment.accountId, new ContactsCallback(this));
            int step = flowStep + 1;
            flowState = step % 128;
            int parity = step % 2;
        }

        @Override
        public void onError(CallResult error) {
            String tag = AddEmailFragment.TAG;
            // Color.alpha(0) is 0, so this length is 34, an even count that decodePairs handles
            // entirely in pairs.
            int length = 34 - Color.alpha(0);
            byte shift = (byte) (111 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
            Object[] objects = new Object[1];
            decodePairs(length, shift, "", objects);
            DebugLog.printError(tag, ((String) objects[0]).intern());
            fragment.setButtonsLoading(true, false);
            ErrorHandler.show(fragment.getActivity(), error, ErrorType.DEFAULT, false,
                    new ActivityErrorMapper(), null);
            int step = flowStep + 67;
            flowState = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
        }

        // Resolves an obfuscated string constant into out[0]
        private static void decodePairs(int length, byte shift, String text, Object[] out) {
            if ("".equals(text)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                char[] chars = (char[]) (text != null ? text.toCharArray() : text);
                // One PairCipherState holds the current index, both chars of the pair and their
                // rows and columns for the whole call.
                PairCipherState state = new PairCipherState();
                char[] table = charTable;
                // The table is mapped entry by entry through the cached helper into a new array,
                // and result chars are taken from that mapped copy.
                if (table != null) {
                    int tableLength = table.length;
                    char[] decoded = new char[tableLength];
                    int i = 0;
                    while (i < tableLength) {
                        char tableChar = table[i];
                        char decodedChar;
                        try {
                            Object[] args = {(int) tableChar};
                            Object method = ReflectionCache.methodCache.get(724723540);
                            if (method == null) {
                                int classIndex = Color.red(0) + 42;
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                long elapsedCpuTime1 = android.os.Process.getElapsedCpuTime();
                                Class holder = (Class) ReflectionCache.loadClass(classIndex,
                                        (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 931,
                                        (char) ((elapsedCpuTime1 < 0L ? -1 : elapsedCpuTime1 == 0L ? 0 : 1) + 19642));
                                byte nameStart = nameTable[0];
                                byte nameLength = (byte) nameStart;
                                Object[] name = new Object[1];
                                buildName((byte) (nameStart - 1), nameLength, (byte) (nameLength - 1), name);
                                method = holder.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(724723540, method);
                            }
                            decodedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[i] = decodedChar;
                        i++;
                        int step = decodeState + 119;
                        decodeStep = step % 128;
                        int parity = step % 2;
                    }
                    table = decoded;
                }
                // The width converts a row and column into a table index as row * width + col, so
                // the table must hold at least rows * width entries.
                char key = tableKey;
                char width;
                try {
                    Object[] args = {(int) key};
                    Object method = ReflectionCache.methodCache.get(724723540);
                    if (method == null) {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int classIndex = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 41;
                        int classOffset = TextUtils.getOffsetBefore("", 0) + 932;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class holder = (Class) ReflectionCache.loadClass(classIndex, classOffset,
                                (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 19642));
                        byte nameStart = nameTable[0];
                        byte nameLength = (byte) nameStart;
                        Object[] name = new Object[1];
                        buildName((byte) (nameStart - 1), nameLength, (byte) (nameLength - 1), name);
                        method = holder.getMethod((String) name[0], int.class);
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
                // The output length comes from the caller, not from the text, so the text must
                // have at least length chars.
                char[] result = new char[length];
                int pairLength;
                // For an odd length the last char has no partner: with length 47, pairLength is 46
                // and result[46] is chars[46] minus shift.
                if (length % 2 != 0) {
                    pairLength = length - 1;
                    result[pairLength] = (char) (chars[pairLength] - shift);
                    int step = decodeStep + 3;
                    decodeState = step % 128;
                    int parity = step % 2;
                } else {
                    pairLength = length;
                }
                // Pairs are read at index and index + 1, so pairLength must be even, which the
                // odd-length adjustment above ensures.
                if (pairLength > 1) {
                    state.index = 0;
                    while (state.index < pairLength) {
                        state.first = chars[state.index];
                        state.second = chars[state.index + 1];
                        // Only pairs of two different chars go through the grid; identical pairs
                        // drop to the plain subtraction in the else branch.
                        if (state.first != state.second) {
                            int firstColumn;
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
                                    int classIndex = 35 - (ViewConfiguration.getScrollBarSize() >> 8);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    Class holder = (Class) ReflectionCache.loadClass(classIndex,
                                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 652,
                                            (char) (4392 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)));
                                    byte nameStart = (byte) (nameTable[0] - 1);
                                    byte nameLength = (byte) nameStart;
                                    Object[] name = new Object[1];
                                    buildName(nameStart, nameLength, (byte) nameLength, name);
                                    method = holder.getMethod((String) name[0], Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(1623842502, method);
                                }
                                // The state's row and column fields read below are not assigned
                                // anywhere else in this method before use, so they come from this
                                // call and the next, both of which receive state and width.
                                firstColumn = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // When the helper's result equals col2, the first index comes from a
                            // second helper and the second index is computed directly from row2
                            // and col2.
                            if (firstColumn == state.col2) {
                                int firstIndex;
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
                                        int classIndex = 43 - Color.argb(0, 0, 0, 0);
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        Class holder = (Class) ReflectionCache.loadClass(classIndex,
                                                (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 419,
                                                (char) (8633 - TextUtils.lastIndexOf("", '0')));
                                        byte nameStart = (byte) (nameTable[0] - 1);
                                        byte nameLength = (byte) (nameStart + 2);
                                        Object[] name = new Object[1];
                                        buildName(nameStart, nameLength, (byte) (nameLength - 2), name);
                                        method = holder.getMethod((String) name[0], Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class, Object.class,
                                                int.class, Object.class);
                                        ReflectionCache.methodCache.put(582223352, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                int secondIndex = state.row2 * width + state.col2;
                                result[state.index] = table[firstIndex];
                                result[state.index + 1] = table[secondIndex];
                            } else if (state.row1 == state.row2) {
                                int step = decodeStep + 119;
                                decodeState = step % 128;
                                int parity = step % 2;
                                state.col1 = (state.col1 + width - 1) % width;
                                state.col2 = (state.col2 + width - 1) % width;
                                int firstIndex = state.row1 * width + state.col1;
                                int secondIndex = state.row2 * width + state.col2;
                                result[state.index] = table[firstIndex];
                                result[state.index + 1] = table[secondIndex];
                            } else {
                                int firstIndex = state.row1 * width + state.col2;
                                int secondIndex = state.row2 * width + state.col1;
                                result[state.index] = table[firstIndex];
                                result[state.index + 1] = table[secondIndex];
                            }
                        } else {
                            result[state.index] = (char) (state.first - shift);
                            result[state.index + 1] = (char) (state.second - shift);
                        }
                        // Moves to the next pair; the loop ends once index reaches pairLength.
                        state.index += 2;
                    }
                }
                int step = decodeState + 43;
                decodeStep = step % 128;
                int parity = step % 2;
                // XOR is applied after all pairs and the tail char are placed, so it covers every
                // output position, including the odd final one.
                for (int i = 0; i < length; i++) {
                    int loopStep = decodeState + 23;
                    decodeStep = loopStep % 128;
                    int loopParity = loopStep % 2;
                    result[i] ^= 0x359a;
                }
                out[0] = new String(result);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Variant name builder that subtracts table deltas: value is valueSeed + 66, size is 1 -
         * lengthSeed * 3 and position is 4 - positionSeed * 3. A size greater than 1 needs entries
         * in nameTable from position onward.
         */
        private static void buildName(byte lengthSeed, byte valueSeed, byte positionSeed, Object[] out) {
            int position = 4 - positionSeed * 3;
            byte[] table = nameTable;
            int size = 1 - lengthSeed * 3;
            int value = valueSeed + 66;
            byte[] bytes = new byte[size];
            int last = size - 1;
            int index;
            if (table == null) {
                index = 0;
                position++;
                // With no table, the start value is negated and offset by last.
                value = last + -value;
            } else {
                index = 0;
            }
            while (true) {
                bytes[index] = (byte) value;
                if (index == last) {
                    out[0] = new String(bytes, 0);
                    return;
                }
                index++;
                byte delta = table[position];
                position++;
                value += -delta;
            }
        }

        /**
         * Fills this class's own name table and seed once during class initialisation.
         */
        static void initNameTable() {
            nameTable = new byte[]{};
            nameSeed = 244;
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Final step of the new-account path. It replaces the account's contacts with the reloaded
     * list, confirms success and closes the activity, or shows the error and re-enables the form.
     */
    static final class ContactsCallback implements TransferViewModel.FlowEvent {
        public static byte[] nameTable = null;
        public static int nameSeed;
        private static int decodeState;
        private static int decodeStep;
        private static int flowState;
        private static int flowStep;
        /**
         * The four char keys feed the rounds in decodeBlocks: the shift keys are XORed with a
         * constant and added to the shifted half, and the mix keys go to the reflected round
         * helper.
         */
        private static char secondMixKey;
        private static char firstShiftKey;
        private static char firstMixKey;
        private static char secondShiftKey;
        private EmailChangeCallback parent;

        static {
            // nameSeed is reset before initNameTable runs, and initNameTable then sets it to 61,
            // the value decodeBlocks masks with 3.
            nameSeed = 0;
            initNameTable();
            decodeState = 0;
            decodeStep = 1;
            flowState = 0;
            flowStep = 1;
            secondMixKey = '\u4593';
            firstShiftKey = '\u7ab0';
            firstMixKey = '\uf896';
            secondShiftKey = '\udc27';
        }

        /**
         * Keeps the parent so it can reach the fragment through parent.fragment.
         */
        ContactsCallback(EmailChangeCallback parent) {
            this.parent = parent;
        }

        @Override
        public void onSuccess(ContactList data) {
            // The stored contacts for the account are cleared first, and then the update carrying
            // the freshly loaded list is applied to the same account.
            parent.fragment.sessionConfig.removeContacts(parent.fragment.accountId);
            parent.fragment.sessionConfig.applyAccountUpdate(parent.fragment.accountId, data);

            parent.fragment.setButtonsLoading(true, false);
            // successMessage was loaded in onViewCreated; the alert is raised before the activity
            // is finished below.
            AlertManager.showAlert(new AlertManager.Alert(parent.fragment.successMessage,
                    AlertManager.ErrorSeverity.SUCCESS, false));
            parent.fragment.emailField.setImportantForAccessibility(
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Closes the hosting activity, which ends the screen after a successful add;
            // getActivity must still be non-null at this point.
            parent.fragment.getActivity().finish();
            int step = flowState + 33;
            flowStep = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
        }

        @Override public void onError(CallResult error) {
            // Logs a decoded warning, ends the loading state, shows the error and makes the field
            // reachable by accessibility services again.
            String tag = AddEmailFragment.TAG;
            float length = PointF.length(0.0F, 0.0F);
            // PointF.length(0, 0) is 0, so its sign is 0 and count is 31; decodeBlocks keeps only
            // that many chars.
            int count = 31 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
            Object[] objects = new Object[1];
            decodeBlocks("", count, objects);
            DebugLog.printWarning(tag, ((String) objects[0]).intern());
            parent.fragment.setButtonsLoading(true, false);
            ErrorHandler.show(parent.fragment.getActivity(), error, ErrorType.DEFAULT, false,
                    new ActivityErrorMapper(), null);
            parent.fragment.emailField.setImportantForAccessibility(
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            int step = flowState + 69;
            flowStep = step % 128;
            if (step % 2 != 0) {
                return;
            }
            int crash = 10 / 0;
        }

        // Resolves an obfuscated string constant into out[0]
        private static void decodeBlocks(String text, int count, Object[] out) {
            if ("".equals(text)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                Object source;
                if (text != null) {
                    int step = decodeState + 87;
                    decodeStep = step % 128;
                    int parity = step % 2;
                    source = text.toCharArray();
                } else {
                    source = text;
                }
                char[] chars = (char[]) source;
                PairDecodeCursor cursor = new PairDecodeCursor();
                char[] decoded = new char[chars.length];
                cursor.index = 0;
                // The two-char block is reused for every pair; each round overwrites its halves in
                // place.
                char[] block = new char[2];
                while (cursor.index < chars.length) {
                    block[0] = chars[cursor.index];
                    // Reads index + 1, so the input must have an even length or the last pair
                    // would read past the end.
                    block[1] = chars[cursor.index + 1];
                    // Every pair starts from the same sum, so pairs are decoded independently of
                    // each other.
                    int sum = 58224;
                    int round = 0;
                    while (true) {
                        // After 16 rounds the block is written out and the reflected helper
                        // receives the cursor; cursor.index is not incremented here, so that call
                        // is what moves the loop to the next pair.
                        if (round >= 16) {
                            decoded[cursor.index] = block[0];
                            decoded[cursor.index + 1] = block[1];
                            try {
                                Object[] args = {cursor, cursor};
                                Object method = ReflectionCache.methodCache.get(665901706);
                                if (method == null) {
                                    Class holder = (Class) ReflectionCache.loadClass(35
                                            - (ViewConfiguration.getPressedStateDuration() >> 16),
                                            1499 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                            (char) (17037 - TextUtils.indexOf("", "")));
                                    byte nameStart = (byte) 0;
                                    byte nameLength = (byte) nameStart;
                                    Object[] name = new Object[1];
                                    buildName(nameStart, nameLength, (byte) nameLength, name);
                                    method = holder.getMethod((String) name[0], Object.class, Object.class);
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
                            int step = decodeState + 35;
                            decodeStep = step % 128;
                            int parity = step % 2;
                            break;
                        }
                        int step = decodeStep + 97;
                        decodeState = step % 128;
                        int parity = step % 2;
                        char second = block[1];
                        char first = block[0];
                        // Java precedence groups this as (first + sum) ^ ((first << 4) + key),
                        // where key is firstShiftKey XORed with the constant and cut to a char.
                        int mixed = first + sum ^ (first << 4) + (char) (int) (firstShiftKey ^ 0x658bb0bbad39556eL);
                        int shifted = first >>> 5;
                        char mixKey = firstMixKey;
                        char newSecond;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) mixKey;
                            args[2] = shifted;
                            args[1] = mixed;
                            args[0] = (int) second;
                            Object method = ReflectionCache.methodCache.get(430886635);
                            if (method == null) {
                                Class holder = (Class) ReflectionCache.loadClass(34 - MotionEvent.axisFromString(""),
                                        1499 - (ViewConfiguration.getScrollBarSize() >> 8),
                                        (char) (ExpandableListView.getPackedPositionGroup(0L) + 17037));
                                // nameSeed is 61, so 61 & 3 = 1; nameLength is then 0, which gives
                                // buildName a size of 0 * 2 + 1 = 1.
                                byte nameStart = (byte) (nameSeed & 3);
                                byte nameLength = (byte) (nameStart - 1);
                                Object[] name = new Object[1];
                                buildName(nameStart, nameLength, (byte) nameLength, name);
                                method = holder.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(430886635, method);
                            }
                            newSecond = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The second half is replaced before the first half is recomputed, so the
                        // first half's update uses the new second half.
                        block[1] = newSecond;
                        char currentFirst = block[0];
                        int mixed2 = newSecond + sum ^ (newSecond << 4) + (char) (int) (secondShiftKey ^ 0x658bb0bbad39556eL);
                        int shifted2 = newSecond >>> 5;
                        char mixKey2 = secondMixKey;
                        char newFirst;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) mixKey2;
                            args[2] = shifted2;
                            args[1] = mixed2;
                            args[0] = (int) currentFirst;
                            Object method = ReflectionCache.methodCache.get(430886635);
                            if (method == null) {
                                Class holder = (Class) ReflectionCache.loadClass(34 - TextUtils.lastIndexOf("", '0', 0, 0),
                                        (android.os.Process.myPid() >> 22) + 1499,
                                        (char) (17037 - (ViewConfiguration.getScrollDefaultDelay() >> 16)));
                                byte nameStart = (byte) (nameSeed & 3);
                                byte nameLength = (byte) (nameStart - 1);
                                Object[] name = new Object[1];
                                buildName(nameStart, nameLength, (byte) nameLength, name);
                                method = holder.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(430886635, method);
                            }
                            newFirst = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        block[0] = newFirst;
                        // The sum falls by 40503 each round: from 58224, after the first round it
                        // is 17721, and it goes negative after the second.
                        sum -= 40503;
                        round++;
                    }
                }
                // Only the first count chars of the decoded buffer go into the string, so count
                // must not exceed the input length.
                out[0] = new String(decoded, 0, count);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Name builder that subtracts each table byte from the running value: value starts at
         * valueSeed + 103, size is lengthSeed * 2 + 1 and position is positionSeed * 4 + 4.
         * decodeBlocks passes lengthSeed 0, so size is 1.
         */
        private static void buildName(int valueSeed, int lengthSeed, byte positionSeed, Object[] out) {
            byte[] table = nameTable;
            int value = valueSeed + 103;
            int position = positionSeed * 4 + 4;
            int size = lengthSeed * 2 + 1;
            byte[] bytes = new byte[size];
            int index;
            if (table == null) {
                value = -value + size;
                index = 0;
                position++;
            } else {
                index = 0;
            }
            while (true) {
                bytes[index] = (byte) value;
                // The index is incremented before the size check, so the table is read only when a
                // second byte is needed.
                if (++index == size) {
                    out[0] = new String(bytes, 0);
                    return;
                }
                value = -table[position] + value;
                position++;
            }
        }

        /**
         * Sets this class's name table and the seed of 61 that decodeBlocks masks with 3.
         */
        static void initNameTable() {
            nameTable = new byte[]{};
            nameSeed = 61;
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
