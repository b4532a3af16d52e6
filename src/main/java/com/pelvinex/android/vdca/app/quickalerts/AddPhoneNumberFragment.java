/*
 * Collects a mobile number for alerts and submits it, either as a plain add or linked to an
 * existing account. newInstance stores an account phone number and a source string as arguments;
 * onCreate reads them back and turns the source into the isNewUser, skipPhoneEntry and
 * continueFlow flags, which onViewCreated and onContinueClicked read later, so the arguments must
 * be set before the fragment is created. onViewCreated loads strings, builds the terms text and
 * wires the continue button and the links. A continue tap validates the input, then either opens a
 * confirmation dialog or checks the terms box before calling submitNumber or
 * submitNumberWithAccount. Argument keys and comparison strings come from three static decoders
 * that read tables filled by the static initializer, with helper methods found by reflection and
 * kept in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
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
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;

import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.cipher.ReverseCipherState;
import com.pelvinex.android.vdca.app.country.CountrySpinnerAdapter;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.service.LegalLinks;
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.EnvUrls;
import com.pelvinex.android.vdca.app.logging.HyperlinkText;
import com.pelvinex.android.vdca.app.logging.PhoneNumberFormatter;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vmcp.activities.LegalActivity;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Instance state moves one way: onCreate fills phoneNumber and the boolean flags, onViewCreated
 * fills the view and string fields, and the click handlers read both, so the handlers assume
 * onViewCreated has already run.
 */
public class AddPhoneNumberFragment extends BaseFragment {
    static final String TAG = AddPhoneNumberFragment.class.getSimpleName();
    /**
     * Byte stream that decodeBytes reads as a series of deltas; initEncodedBytes assigns it from
     * the static initializer before any decoder can run.
     */
    public static byte[] ENCODED_BYTES2 = null;
    /**
     * Masked by the decoders to pick the start byte of reflective method names. After
     * initEncodedBytes sets it to 171, keySeed & 5 is 1 and keySeed & 6 is 2, and both derived
     * name offsets come out as 0.
     */
    public static int keySeed;
    /**
     * Passed through the same cached int-to-char helper as the table entries; the resulting char
     * is the row width that decodePairCipher uses to turn a row and column into a table index.
     */
    private static char pairTableKey;
    /**
     * Selects the char-array path of decodeReversed, but that path is reached only when
     * decodeFromBytes is false, because the byte path is tested first and returns.
     */
    private static boolean decodeFromChars;
    /**
     * Lookup table for decodeReversed; each call maps every entry through a reflective int-to-char
     * helper into a fresh array and leaves this array unchanged.
     */
    private static char[] reverseTable;
    /**
     * Argument to a reflective int helper whose result decodeReversed subtracts from every
     * looked-up char.
     */
    private static int reverseOffsetSeed;
    /**
     * Checked before decodeFromChars in decodeReversed; initTables sets both flags to true, so the
     * byte path is the one taken.
     */
    private static boolean decodeFromBytes;
    /**
     * Substitution table for decodePairCipher, read in row-major order with the width derived from
     * pairTableKey; like reverseTable it is copied and remapped on each call rather than changed.
     */
    private static char[] pairTable;
    // Counters stepped by the string decoders.
    private static int decodeCounterA;
    private static int decodeCounterB;
    // Counters stepped by the control-flow branches.
    private static int flowCounterA;
    private static int flowCounterB;
    static final String placeholder;
    /**
     * Number that identifies the existing account, taken from the arguments. It drives the prepaid
     * check and the account lookup in submitNumberWithAccount, and it is separate from the number
     * typed into phoneNumberInput.
     */
    String phoneNumber;
    /**
     * Host callback assigned in onAttach; the confirmation dialog's link handler calls it, so it
     * must be set before that dialog opens.
     */
    Listener listener;
    /**
     * Its validate result gates every submission, and its text, passed through stripPattern, is
     * the number that gets sent.
     */
    ValidatableEditText phoneNumberInput;
    private TextView acceptTcLink;
    /**
     * Format template for the confirmation dialog; its single argument is the number formatted for
     * display.
     */
    private String phoneDialogMessage;
    private TextView carriersLink;
    /**
     * Message that isTermsAccepted shows as a critical alert when the agreement box is unchecked.
     */
    private String tcAcceptMessage;
    private CheckBox acceptCheckBox;
    /**
     * HTML shown in acceptTcLink; its link callback opens the terms screen.
     */
    private String privacyText;
    /**
     * Title and message for the dialog opened from carriersLink.
     */
    private String carriersDialogTitle;
    private String carriersDialogMessage;
    /**
     * HTML shown in carriersLink.
     */
    private String supportedCarriersText;
    /**
     * Twenty-four dp converted to pixels by getDimension and truncated by the int cast; it is
     * applied to all four sides of the confirmation dialog's text view.
     */
    private int padding;
    /**
     * True only when the source argument matches a decoded value. Otherwise, including when there
     * are no arguments, the continue tap is reported with the SAVE label instead of CONTINUE.
     */
    private boolean continueFlow;
    /**
     * Set from AccountUtils.isPrepaid on the argument number. Prepaid users get a country-based
     * agreement text and are submitted through submitNumberWithAccount.
     */
    private boolean isPrepaidUser = false;
    /**
     * True only when the source argument equals a decoded value; new users, like prepaid users, go
     * through submitNumberWithAccount.
     */
    private boolean isNewUser = false;
    /**
     * True when the source matches one of two decoded values; it hides the agreement group and
     * replaces the checkbox step with a confirmation dialog.
     */
    private boolean skipPhoneEntry = false;

    static {
        // Runs once when the class loads. initEncodedBytes goes first because it sets keySeed,
        // which the reflective name lookups read; initTables then fills the cipher tables and path
        // flags. The decode counters start at 0 and 1 before any decoder can step them.
        keySeed = 0;
        initEncodedBytes();
        decodeCounterA = 0;
        decodeCounterB = 1;
        flowCounterA = 0;
        flowCounterB = 1;
        // Fills pairTable, pairTableKey, reverseTable, reverseOffsetSeed and the two path flags
        // that decodePairCipher and decodeReversed read on each call.
        initTables();
        TextUtils.indexOf("", '0', 0, 0);
        TextUtils.indexOf("", "");
        placeholder = "";
        int flow = flowCounterB + 41;
        flowCounterA = flow % 128;
        if ((flow % 2 == 0 ? 1 : 0) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Bundles the two strings under keys produced by decodePairCipher; onCreate must call the
     * decoder with the same length and shift for each key, or the lookup finds nothing. The first
     * key uses length 13 minus the sign of the process CPU time, which is 12 once the process has
     * used CPU time, and shift 113 while the key repeat timeout is below 65536 ms. The second key
     * uses length 15 and shift 120.
     */
    public static AddPhoneNumberFragment newInstance(String phoneNumber, String source) {
        AddPhoneNumberFragment fragment = new AddPhoneNumberFragment();
        Bundle bundle = new Bundle();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int keyLength = 13 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        byte keyShift = (byte) (113 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
        Object[] key = new Object[1];
        decodePairCipher(keyLength, keyShift, "", key);
        bundle.putString(((String) key[0]).intern(), phoneNumber);
        int sourceKeyLength = 15 - TextUtils.getOffsetAfter("", 0);
        byte sourceKeyShift = (byte) (Gravity.getAbsoluteGravity(0, 0) + 120);
        Object[] sourceKey = new Object[1];
        decodePairCipher(sourceKeyLength, sourceKeyShift, "", sourceKey);
        bundle.putString(((String) sourceKey[0]).intern(), source);
        fragment.setArguments(bundle);
        int flow = flowCounterB + 103;
        flowCounterA = flow % 128;
        int parity = flow % 2;
        return fragment;
    }

    /**
     * Reads the two arguments back and derives the per-instance flags; with no arguments every
     * flag keeps its default false and phoneNumber stays null.
     */
    @Override
    public void onCreate(Bundle bundle) {
        int flow = flowCounterA + 63;
        flowCounterB = flow % 128;
        int parity = flow % 2;
        super.onCreate(bundle);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // Rebuilds the argument key with the same length and shift as newInstance: '0' has no
            // mirror, so getMirror returns '0' (48) and the length is 12, and the shift is 113
            // while the key repeat delay stays under 65536 ms.
            int keyLength = AndroidCharacter.getMirror('0') - 36;
            byte keyShift = (byte) (113 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
            // Starts true and is cleared below unless the source matches the continue value, so a
            // null source also ends up false.
            boolean continues = true;
            Object[] key = new Object[1];
            decodePairCipher(keyLength, keyShift, "", key);
            // Bundle.getString returns null for a missing key, so phoneNumber is null if
            // newInstance was not used.
            phoneNumber = arguments.getString(((String) key[0]).intern());
            Bundle sourceArguments = getArguments();
            // Same length 15 and shift 120 as the source key in newInstance, as long as the
            // double-tap timeout is below 65536 ms.
            int sourceKeyLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 15;
            byte sourceKeyShift = (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 120);
            Object[] sourceKey = new Object[1];
            decodePairCipher(sourceKeyLength, sourceKeyShift, "", sourceKey);
            String source = sourceArguments.getString(((String) sourceKey[0]).intern());
            isPrepaidUser = AccountUtils.isPrepaid(phoneNumber);
            boolean newUser;
            // A null source skips the comparison and leaves isNewUser false; otherwise it is true
            // only on an exact match with the value decoded from offset 127.
            if ((source != null ? 1 : 0) == 1) {
                int offset = 127 - View.getDefaultSize(0, 0);
                Object[] newUserValue = new Object[1];
                decodeReversed("",
                        null, null, offset, newUserValue);
                if (source.equals(((String) newUserValue[0]).intern())) {
                    int step = flowCounterA + 63;
                    flowCounterB = step % 128;
                    int stepParity = step % 2;
                    newUser = true;
                } else {
                    newUser = false;
                }
            } else {
                newUser = false;
            }
            isNewUser = newUser;
            boolean skip;
            // The labelled block lets either match jump past the default. skip becomes true if the
            // source equals the first decoded value (length 7, shift 22) or the second (length 14,
            // shift 99), and false for a null source or no match.
            skipCheck: {
                if ((source != null ? 0 : 1) != 1) {
                    int step = flowCounterB + 79;
                    flowCounterA = step % 128;
                    int stepParity = step % 2;
                    int firstLength = 7 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                    byte firstShift = (byte) (TextUtils.getTrimmedLength("") + 22);
                    Object[] firstValue = new Object[1];
                    decodePairCipher(firstLength, firstShift, "", firstValue);
                    if (source.equals(((String) firstValue[0]).intern())) {
                        skip = true;
                        break skipCheck;
                    }
                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int secondLength = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 14;
                    byte secondShift = (byte) (ExpandableListView.getPackedPositionType(0L) + 99);
                    Object[] secondValue = new Object[1];
                    decodePairCipher(secondLength, secondShift, "", secondValue);
                    if ((source.equals(((String) secondValue[0]).intern()) ? 21 : 72) == 21) {
                        skip = true;
                        break skipCheck;
                    }
                }
                int step = flowCounterB + 51;
                flowCounterA = step % 128;
                int stepParity = step % 2;
                skip = false;
            }
            skipPhoneEntry = skip;
            // Compares against a value decoded with offset 127, the same offset the isNewUser
            // check uses above.
            if (source != null) {
                int offset = TextUtils.indexOf("", "", 0) + 127;
                Object[] continueValue = new Object[1];
                decodeReversed("", null, null, offset, continueValue);
                if ((source.equals(((String) continueValue[0]).intern()) ? 0 : 1) == 1) {
                    continues = false;
                }
            } else {
                continues = false;
            }
            continueFlow = continues;
            int step = flowCounterB + 39;
            flowCounterA = step % 128;
            int stepParity = step % 2;
        }
    }

    /**
     * Inflates the layout with attachToRoot false and returns it; the fragment framework attaches
     * the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        int flow = flowCounterB + 87;
        flowCounterA = flow % 128;
        int parity = flow % 2;
        View view = inflater.inflate(R.layout.fragment_add_new_phone_number, group, false);
        int step = flowCounterA + 59;
        flowCounterB = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return view;
    }

    /**
     * Wires the screen in a fixed order: view lookups, then string and dimension fields, then the
     * continue button, then either the short skip layout or the terms text and link listeners. The
     * string fields must be loaded first because setLinkClickListeners passes privacyText and
     * supportedCarriersText on.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        phoneNumberInput = (ValidatableEditText) view.findViewById(R.id.etNewPhoneNumber);
        Group group = (Group) view.findViewById(R.id.ltCAgreementGroup);
        acceptCheckBox = (CheckBox) view.findViewById(R.id.cbAccept);
        TextView countryCodeView = (TextView) view.findViewById(R.id.tvCountryCode);
        TextView acceptTcView = (TextView) view.findViewById(R.id.tvAcceptTC);
        acceptTcLink = (TextView) view.findViewById(R.id.tvAcceptTcLink);
        carriersLink = (TextView) view.findViewById(R.id.tvCarriersLink);
        TextView msgDataRateView = (TextView) view.findViewById(R.id.tvMsgDataRate);
        Spinner spinner = (Spinner) view.findViewById(R.id.spinnerCountryCode);
        String serviceInfo = getString(R.string.unusual_activity_short_service_info);
        String tcTemplate = getString(R.string.tc_prepaid_add_mobile_without_anchor);
        String agreementText = getString(R.string.issuer_agreement_text);
        String nonPrepaidAgreementText = getString(R.string.non_prepaid_issuer_agreement_text);
        String customerSupport = getString(R.string.customer_support);
        tcAcceptMessage = getString(R.string.tc_accept_message);
        phoneDialogMessage = getString(R.string.mup_alert_phone_number_dialog_message);
        carriersDialogTitle = getString(R.string.tc_prepaid_supported_carriers_dialog_title);
        carriersDialogMessage = getString(R.string.tc_prepaid_supported_carriers_dialog_message);
        privacyText = getString(R.string.tc_prepaid_unusual_activity_privacy);
        supportedCarriersText = getString(R.string.tc_prepaid_unusual_activity_supported_carriers);
        padding = (int) getResources().getDimension(R.dimen.twenty_four_dp);
        // Every continue tap goes to onContinueClicked, which does the validation and routing.
        getPrimaryActionButton().setOnClickListener(clicked -> {
            int flow = flowCounterA + 43;
            flowCounterB = flow % 128;
            int parity = flow % 2;
            onContinueClicked();
            int step = flowCounterA + 53;
            flowCounterB = step % 128;
            if ((step % 2 != 0 ? 93 : 2) != 93) {
                throw null;
            }
        });
        // The country picker is filled by CountrySpinnerAdapter for the host activity.
        spinner.setAdapter(new CountrySpinnerAdapter(getActivity()));
        // In skip mode the agreement group is set to GONE (8) and the message and data rate note
        // to VISIBLE (0). The method then returns before the terms text, link listeners and label
        // setup; the checkbox is not needed, because onContinueClicked sends this mode to
        // showConfirmationDialog.
        if (skipPhoneEntry) {
            int step = flowCounterB + 99;
            flowCounterA = step % 128;
            int stepParity = step % 2;
            group.setVisibility(8);
            msgDataRateView.setVisibility(0);
            return;
        }
        // Agreement text choice: non-prepaid users get the non-prepaid text, prepaid users who are
        // not new keep the issuer text, and prepaid new users get the service info picked by
        // country below.
        if ((isPrepaidUser ? 84 : 47) != 84) {
            agreementText = nonPrepaidAgreementText;
        } else if ((isNewUser ? 14 : 80) == 14) {
            int step = flowCounterA + 27;
            flowCounterB = step % 128;
            // A branch chosen by counter parity compares the feature-flag country code with a
            // decoded value and, on a match, takes the United States service info and leaves the
            // block. Otherwise a third decoded value (length 2, shift 67) selects the Canada text,
            // and with no match the short service info stays.
            countryCheck: {
                if ((step % 2 == 0 ? 93 : 38) != 38) {
                    int codeLength = 121 % AndroidCharacter.getMirror('E');
                    byte codeShift = (byte) (83 / TextUtils.getCapsMode("", 0, 1));
                    Object[] expectedCountry = new Object[1];
                    decodePairCipher(codeLength, codeShift, "", expectedCountry);
                    if (((String) expectedCountry[0]).intern().equals(AppContainer.getInstance().getFeatureFlags().getCountryCode())) {
                        serviceInfo = getString(R.string.unusual_activity_short_service_info_united_states);
                        break countryCheck;
                    }
                } else {
                    // 50 minus the code of '0' (48) gives length 2; getCapsMode with no requested
                    // modes returns 0, so the shift is 28.
                    int codeLength = 50 - AndroidCharacter.getMirror('0');
                    byte codeShift = (byte) (TextUtils.getCapsMode("", 0, 0) + 28);
                    Object[] expectedCountry = new Object[1];
                    decodePairCipher(codeLength, codeShift, "", expectedCountry);
                    if (((String) expectedCountry[0]).intern().equals(AppContainer.getInstance().getFeatureFlags().getCountryCode())) {
                        serviceInfo = getString(R.string.unusual_activity_short_service_info_united_states);
                        break countryCheck;
                    }
                }
                int codeLength = (ViewConfiguration.getEdgeSlop() >> 16) + 2;
                byte codeShift = (byte) (ExpandableListView.getPackedPositionGroup(0L) + 67);
                Object[] expectedCountry = new Object[1];
                decodePairCipher(codeLength, codeShift, "", expectedCountry);
                if (((String) expectedCountry[0]).intern().equals(AppContainer.getInstance().getFeatureFlags().getCountryCode())) {
                    serviceInfo = getString(R.string.unusual_activity_short_service_info_canada);
                }
            }
            agreementText = serviceInfo;
        }
        // The template's two arguments are the customer support text and the agreement text placed
        // between a decoded prefix (offset 127) and a decoded suffix; the formatted string is then
        // parsed as HTML.
        Object[] formatArgs = new Object[2];
        formatArgs[0] = customerSupport;
        int prefixOffset = (ViewConfiguration.getEdgeSlop() >> 16) + 127;
        Object[] prefix = new Object[1];
        decodeReversed("", null, null, prefixOffset, prefix);
        String prefixText = ((String) prefix[0]).intern();
        // The suffix length is 4 while the thread id is below 2^22, and the shift is 33 once
        // elapsedRealtime is positive.
        int suffixLength = 4 - (android.os.Process.myTid() >> 22);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        byte suffixShift = (byte) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 32);
        Object[] suffix = new Object[1];
        decodePairCipher(suffixLength, suffixShift, "", suffix);
        formatArgs[1] = prefixText + agreementText + ((String) suffix[0]).intern();
        acceptTcView.setText(Html.fromHtml(String.format(tcTemplate, formatArgs)));
        // Must come after privacyText and supportedCarriersText are assigned above, since those
        // fields would still be null before that.
        setLinkClickListeners();
        // Reached only on the non-skip path, because the skip branch returns earlier.
        makeLabelsNonClickable(countryCodeView);
    }

    /**
     * Gives each of the two link views two handlers: a view click listener that first dispatches a
     * LinkTapEvent for the unusual card activity screen, and an HTML link callback through
     * HyperlinkText. For acceptTcLink both handlers open the terms screen, but only the view click
     * reports analytics. For carriersLink only the view click opens the supported carriers dialog.
     */
    private void setLinkClickListeners() {
        int flow = flowCounterA + 117;
        flowCounterB = flow % 128;
        int parity = flow % 2;
        acceptTcLink.setOnClickListener(clicked -> {
            ConfigSnapshot data = new ConfigSnapshot.Builder()
                    .setPolicy(EventAction.PRIVACY).setProvider(ScreenName.UNUSUAL_CARD_ACTIVITY).build();
            // The event carries the PRIVACY policy with the unusual card activity screen as
            // provider and is sent before the terms screen opens.
            SessionManager.dispatchEvent(new LinkTapEvent(data));
            openTermsAndConditions();
            int step = flowCounterA + 55;
            flowCounterB = step % 128;
            int stepParity = step % 2;
        });
        HyperlinkText.setHtmlText(acceptTcLink, privacyText, link -> {
            int step = flowCounterB + 95;
            flowCounterA = step % 128;
            int marker = step % 2 != 0 ? 36 : 89;
            openTermsAndConditions();
            if (marker != 89) {
                ((Object) null).hashCode();
                throw null;
            }
            int next = flowCounterA + 7;
            flowCounterB = next % 128;
            int nextParity = next % 2;
        });
        carriersLink.setOnClickListener(clicked -> {
            ConfigSnapshot data = new ConfigSnapshot.Builder()
                    .setPolicy(EventAction.VIEW_SUPPORTED_CARRIERS).setProvider(ScreenName.UNUSUAL_CARD_ACTIVITY).build();
            // Reports VIEW_SUPPORTED_CARRIERS before showing the carriers dialog.
            SessionManager.dispatchEvent(new LinkTapEvent(data));
            showSupportedCarriersDialog();
            int step = flowCounterA + 67;
            flowCounterB = step % 128;
            int stepParity = step % 2;
        });
        HyperlinkText.setHtmlText(carriersLink, supportedCarriersText, link -> {
            int step = flowCounterA + 115;
            flowCounterB = step % 128;
            if ((step % 2 == 0 ? 13 : 97) != 97) {
                int trap = 87 / 0;
            }
        });
        int exit = flowCounterB + 25;
        flowCounterA = exit % 128;
        int exitParity = exit % 2;
    }

    /**
     * Starts LegalActivity with the terms, privacy and legal notices URLs from EnvUrls and passes
     * the tab position of TERMS_CONDITIONS.
     */
    private void openTermsAndConditions() {
        int flow = flowCounterA + 115;
        flowCounterB = flow % 128;
        if ((flow % 2 == 0 ? 91 : 97) == 91) {
            startActivity(LegalActivity.createIntent(getActivity(), EnvUrls.getTermsUrl(),
                    EnvUrls.getPrivacyUrl(), EnvUrls.getLegalNoticesUrl(),
                    LegalLinks.LegalDocType.TERMS_CONDITIONS.getTabPosition()));
            ((Object) null).hashCode();
            throw null;
        }
        startActivity(LegalActivity.createIntent(getActivity(), EnvUrls.getTermsUrl(),
                EnvUrls.getPrivacyUrl(), EnvUrls.getLegalNoticesUrl(),
                LegalLinks.LegalDocType.TERMS_CONDITIONS.getTabPosition()));
        int step = flowCounterB + 119;
        flowCounterA = step % 128;
        if ((step % 2 != 0 ? 39 : 66) == 39) {
            throw null;
        }
    }

    /**
     * The analytics tap is dispatched before validation, so failed attempts are counted too; its
     * label is CONTINUE when continueFlow is set and SAVE otherwise.
     */
    private void onContinueClicked() {
        if (this.continueFlow) {
            CardDetails2 data = new CardDetails2.Builder()
                    .setButtonLabel(ActionType.CONTINUE).setScreenName(getScreenName()).setFlowName(getFlowName()).build();
            SessionManager.dispatchEvent(new ButtonTapEvent(data));
            int flow = flowCounterB + 23;
            flowCounterA = flow % 128;
            int parity = flow % 2;
        } else {
            CardDetails2 data = new CardDetails2.Builder()
                    .setButtonLabel(ActionType.SAVE).setScreenName(getScreenName()).setFlowName(getFlowName()).build();
            SessionManager.dispatchEvent(new ButtonTapEvent(data));
        }
        // When validate returns false, focus moves back to the input and nothing is submitted.
        if ((phoneNumberInput.validate(EventLabel.CONTINUE_BUTTON_TAP) ? 29 : 28) != 29) {
            requestFocusDelayed(phoneNumberInput);
        } else {
            // Skip mode bypasses the terms checkbox and asks for confirmation in a dialog, which
            // submits on agree.
            if (skipPhoneEntry) {
                showConfirmationDialog();
                return;
            }
            // In the normal path an unchecked agreement box shows an alert instead of submitting.
            if (isTermsAccepted()) {
                // Both submit paths here and the dialog's agree path send the stripPattern form of
                // the input text.
                String number = PhoneNumberFormatter.stripPattern(phoneNumberInput.getText().toString());
                // New users and prepaid users are linked to the existing account through
                // submitNumberWithAccount; all others go through submitNumber.
                if ((!isNewUser ? 0 : 1) != 0 || isPrepaidUser) {
                    submitNumberWithAccount(number);
                    int flow = flowCounterA + 57;
                    flowCounterB = flow % 128;
                    int parity = flow % 2;
                    return;
                }
                submitNumber(number);
            }
        }
    }

    /**
     * The number is stripped once and kept for submission; a further cleanPattern and
     * formatForDisplay copy appears only in the message. The dialog body is a TextView with HTML
     * links, padded by padding, and a page view plus a ModalLoadEvent are recorded before it is
     * shown.
     */
    private void showConfirmationDialog() {
        Object[] formatArgs = new Object[1];
        String number = PhoneNumberFormatter.stripPattern(phoneNumberInput.getText().toString());
        String cleanNumber = PhoneNumberFormatter.cleanPattern(number);
        AnalyticsTracker.trackPageView(EventLabel.ADD_NUMBER_PROMPT.getValue());
        String template = phoneDialogMessage;
        formatArgs[0] = PhoneNumberFormatter.formatForDisplay(cleanNumber);
        String message = String.format(template, formatArgs);
        TextView view = new TextView(getActivity());
        // Link taps are routed by exact text match against two decoded targets (lengths 5 and 7,
        // shifts 28 and 96). The first opens the terms through listener, the second opens the
        // privacy policy, and any other link does nothing; TextUtils.equals also handles a null
        // link.
        HyperlinkText.setHtmlText(view, message, link -> {
            int flow = flowCounterA + 81;
            flowCounterB = flow % 128;
            int parity = flow % 2;
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int firstLength = 5 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
            byte firstShift = (byte) (Drawable.resolveOpacity(0, 0) + 28);
            Object[] firstTarget = new Object[1];
            decodePairCipher(firstLength, firstShift, "", firstTarget);
            if ((TextUtils.equals(((String) firstTarget[0]).intern(), link) ? 67 : 87) != 67) {
                int secondLength = Gravity.getAbsoluteGravity(0, 0) + 7;
                byte secondShift = (byte) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 96);
                Object[] secondTarget = new Object[1];
                decodePairCipher(secondLength, secondShift, "", secondTarget);
                if ((TextUtils.equals(((String) secondTarget[0]).intern(), link) ? 59 : 49) == 59) {
                    listener.onLinkClickedOnAddPhoneNumberScreen(LegalLinks.LegalDocType.PRIVACY_POLICY);
                    int step = flowCounterB + 121;
                    flowCounterA = step % 128;
                    int stepParity = step % 2;
                }
                return;
            }
            listener.onLinkClickedOnAddPhoneNumberScreen(LegalLinks.LegalDocType.TERMS_CONDITIONS);
        });
        int inset = padding;
        view.setPadding(inset, inset, inset, inset);
        ScreenEvent2 screenEvent = new ScreenEvent2.Builder()
                .setScreenName(ScreenName.ADD_MOBILE).setFlowName(getFlowName()).setEventLabel(EventLabel.MOBILE_NUMBER_TC)
                .build();
        SessionManager.dispatchEvent(new ModalLoadEvent(screenEvent));
        // Captured because inside the anonymous listeners below, this would refer to the listener
        // object.
        AddPhoneNumberFragment fragment = this;
        new AlertDialog.Builder(getActivity()).setTitle(R.string.select_contact_mode_dialog_title)
                .setPositiveButton(R.string.common_bt_i_agree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On agree the button tap is recorded, the stripped number is submitted and then
                // the I_AGREE link event is dispatched with the current flow name.
                AnalyticsTracker.trackButtonTap(R.string.common_bt_agree,
                        EventLabel.ADD_NUMBER_PROMPT.getValue());
                fragment.submitNumber(number);
                ConfigSnapshot data = new ConfigSnapshot.Builder()
                        .setPolicy(EventAction.I_AGREE).setProvider(ScreenName.ADD_MOBILE).setEnvironment(fragment.getFlowName())
                        .build();
                SessionManager.dispatchEvent(new LinkTapEvent(data));
            }
        }).setNegativeButton(R.string.common_bt_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only dispatches a CANCEL event; AlertDialog's default button handling
                // dismisses the dialog.
                ConfigSnapshot data = new ConfigSnapshot.Builder()
                        .setPolicy(EventAction.CANCEL).setProvider(ScreenName.ADD_MOBILE).setEnvironment(fragment.getFlowName())
                        .build();
                SessionManager.dispatchEvent(new LinkTapEvent(data));
            }
        }).setView(view).create().show();
        int exit = flowCounterB + 5;
        flowCounterA = exit % 128;
        int exitParity = exit % 2;
    }

    /**
     * Hides the input from accessibility services (2 is IMPORTANT_FOR_ACCESSIBILITY_NO), puts both
     * buttons into their loading state and starts the add request; AddPhoneCallback receives the
     * fragment and the number for the response.
     */
    void submitNumber(String number) {
        phoneNumberInput.setImportantForAccessibility(2);
        setButtonsLoading(true, true);
        addPhoneNumber(number, new AddPhoneCallback(this, number));
        int flow = flowCounterA + 47;
        flowCounterB = flow % 128;
        if ((flow % 2 == 0 ? 33 : 70) != 70) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Links the new number to the account of the argument number phoneNumber and passes that
     * account's type. The buttons go into the loading state first, and ItemCallback gets the
     * fragment and the new number.
     */
    private void submitNumberWithAccount(String number) {
        setButtonsLoading(true, true);
        addPhoneNumberToAccount(phoneNumber, number, AccountUtils.getAccount(phoneNumber).getAccountType(),
                new ItemCallback(this, number));
        int flow = flowCounterB + 49;
        flowCounterA = flow % 128;
        int parity = flow % 2;
    }

    /**
     * Uses DialogFactory's generic information dialog with the title and message loaded in
     * onViewCreated, so it depends on that method having run.
     */
    private void showSupportedCarriersDialog() {
        int flow = flowCounterB + 39;
        flowCounterA = flow % 128;
        int parity = flow % 2;
        AlertDialog dialog = DialogFactory.createDialog(DialogFactory.DialogType.GENERIC_INFORMATION_DIALOG,
                getActivity());
        dialog.setTitle(carriersDialogTitle);
        dialog.setMessage(carriersDialogMessage);
        dialog.show();
        int step = flowCounterA + 65;
        flowCounterB = step % 128;
        if ((step % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
    }

    /**
     * Casts the host context to Listener, and super.onAttach runs first on both branches. When the
     * cast fails, a new ClassCastException is thrown whose message joins the context's toString, a
     * decoded separator and Listener's simple name.
     */
    @Override
    public void onAttach(Context context) {
        int flow = flowCounterA + 55;
        flowCounterB = flow % 128;
        attach: {
            ClassCastException failure;
            if ((flow % 2 == 0 ? 26 : 35) != 35) {
                super.onAttach(context);
                try {
                    listener = (Listener) context;
                } catch (ClassCastException caught) {
                    failure = caught;
                    break attach;
                }
                try {
                    try {
                        int trap = 52 / 0;
                        return;
                    } catch (ClassCastException caught) {
                        failure = caught;
                    }
                } catch (Throwable caught) {
                    throw caught;
                }
            } else {
                super.onAttach(context);
                try {
                    listener = (Listener) context;
                    return;
                } catch (ClassCastException caught) {
                    failure = caught;
                }
            }
        }
        String contextName = context.toString();
        int offset = (byte) KeyEvent.getModifierMetaStateMask() + 128;
        Object[] separator = new Object[1];
        decodeReversed("", null,
                null, offset, separator);
        String message = contextName + ((String) separator[0]).intern() + Listener.class.getSimpleName();
        throw new ClassCastException(message);
    }

    /**
     * Moves focus to the phone input on each resume, but only when no accessibility service is
     * enabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!AccessibilityHelper.hasEnabledAccessibilityServices(requireContext())) {
            requestFocusDelayed(phoneNumberInput);
            int step = flowCounterA + 117;
            flowCounterB = step % 128;
            int stepParity = step % 2;
        }
        int flow = flowCounterA + 43;
        flowCounterB = flow % 128;
        if ((flow % 2 == 0 ? 1 : 0) != 0) {
            int trap = 26 / 0;
        }
    }

    /**
     * Returns true when the agreement box is checked. An unchecked box shows tcAcceptMessage as a
     * critical alert through AlertManager and requests focus on the checkbox.
     */
    private boolean isTermsAccepted() {
        int flow = flowCounterB + 61;
        flowCounterA = flow % 128;
        int parity = flow % 2;
        int marker = !acceptCheckBox.isChecked() ? 38 : 16;
        boolean accepted = true;
        if (marker != 16) {
            int step = flowCounterA + 57;
            flowCounterB = step % 128;
            if ((step % 2 == 0 ? 1 : 0) != 1) {
                AlertManager.showAlert(getActivity(), tcAcceptMessage, AlertManager.ErrorSeverity.CRITICAL, false);
                requestFocusDelayed(acceptCheckBox);
                accepted = false;
            } else {
                AlertManager.showAlert(getActivity(), tcAcceptMessage, AlertManager.ErrorSeverity.CRITICAL, true);
                requestFocusDelayed(acceptCheckBox);
            }
        }
        return accepted;
    }

    // Decodes a string pair by pair through a substitution table, then removes the XOR mask.
    private static void decodePairCipher(int length, byte shift, String encoded, Object[] result) {
        if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object source;
            if (encoded != null) {
                int flow = decodeCounterA + 49;
                decodeCounterB = flow % 128;
                int parity = flow % 2;
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] input = (char[]) source;
            // Holds the pair index, the two chars, and the row and column fields filled by the
            // reflective helpers that receive state; this method only reads the rows and columns,
            // apart from the column shift in the same-row case.
            CipherState state = new CipherState();
            char[] table = pairTable;
            // The table is remapped entry by entry into a new array through the int-to-char helper
            // cached under 724723540; pairTable itself is left unchanged by this method.
            if ((table != null ? 0 : 1) == 0) {
                int tableLength = table.length;
                char[] resolved = new char[tableLength];
                for (int index = 0; index < tableLength; index++) {
                    char entry = table[index];
                    char charValue;
                    try {
                        Object[] args = {(int) entry};
                        // On a cache miss the class comes from ReflectionCache.loadClass and the
                        // method name from decodeBytes, and the Method is stored under the same id
                        // so later calls skip the lookup.
                        Object method = ReflectionCache.methodCache.get(724723540);
                        if (method == null) {
                            int nameLength = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 42;
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class type = (Class) ReflectionCache.loadClass(nameLength,
                                    933 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                    (char) (19642 - ExpandableListView.getPackedPositionChild(0L)));
                            byte nameStart = (byte) (keySeed & 5);
                            byte nameOffset = (byte) (nameStart - 1);
                            Object[] name = new Object[1];
                            decodeBytes(nameStart, nameOffset, (byte) nameOffset, name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(724723540, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    resolved[index] = charValue;
                }
                table = resolved;
            }
            // The table width comes from pairTableKey through the same cached helper; each row and
            // column below becomes an index as row * width + column.
            char key = pairTableKey;
            char width;
            try {
                Object[] args = {(int) key};
                Object method = ReflectionCache.methodCache.get(724723540);
                if (method == null) {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    Class type = (Class) ReflectionCache.loadClass((packedPositionForChild < 0L ? -1
                            : packedPositionForChild == 0L ? 0 : 1) + 43,
                            932 - (ViewConfiguration.getPressedStateDuration() >> 16),
                            (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 19643));
                    byte nameStart = (byte) (keySeed & 5);
                    byte nameOffset = (byte) (nameStart - 1);
                    Object[] name = new Object[1];
                    decodeBytes(nameStart, nameOffset, (byte) nameOffset, name);
                    method = type.getMethod((String) name[0], int.class);
                    ReflectionCache.methodCache.put(724723540, method);
                }
                width = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            // input must hold at least length chars. With an odd length the last char has no
            // partner and is only lowered by shift: length 5 gives pairs 0-1 and 2-3, and
            // output[4] = input[4] - shift.
            char[] output = new char[length];
            int evenLength;
            if (length % 2 != 0) {
                evenLength = length - 1;
                output[evenLength] = (char) (input[evenLength] - shift);
            } else {
                evenLength = length;
            }
            // Pairs are decoded only when there are at least two chars, and state.index advances
            // by two after each pair.
            if (evenLength > 1) {
                int flow = decodeCounterB + 85;
                decodeCounterA = flow % 128;
                int parity = flow % 2;
                state.index = 0;
                while (state.index < evenLength) {
                    int step = decodeCounterA + 1;
                    decodeCounterB = step % 128;
                    pair: {
                        if (step % 2 == 0) {
                            state.first = input[state.index];
                            state.second = input[state.index % 1];
                            if ((state.first == state.second ? 1 : 0) != 0) {
                                output[state.index] = (char) (state.first - shift);
                                output[state.index + 1] = (char) (state.second - shift);
                                break pair;
                            }
                        } else {
                            // A pair of identical chars is not looked up; each char is only
                            // lowered by shift.
                            state.first = input[state.index];
                            state.second = input[state.index + 1];
                            if ((state.first == state.second ? 1 : 0) == 1) {
                                output[state.index] = (char) (state.first - shift);
                                output[state.index + 1] = (char) (state.second - shift);
                                break pair;
                            }
                        }
                        // A 13-argument helper cached under 1623842502 receives state and width;
                        // when its result equals state.firstColumn, the pair is handled as sharing
                        // a column.
                        int probe;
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
                                Class type = (Class) ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0) + 35,
                                        653 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                        (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 4392));
                                byte nameStart = (byte) 0;
                                byte nameOffset = (byte) nameStart;
                                Object[] name = new Object[1];
                                decodeBytes(nameStart, nameOffset, (byte) nameOffset, name);
                                method = type.getMethod((String) name[0], Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, method);
                            }
                            probe = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        if (probe == state.firstColumn) {
                            int next = decodeCounterB + 19;
                            decodeCounterA = next % 128;
                            int nextParity = next % 2;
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
                                    int nameLength = KeyEvent.normalizeMetaState(0) + 43;
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    Class type = (Class) ReflectionCache.loadClass(nameLength,
                                            (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 420,
                                            (char) (8634 - TextUtils.indexOf("", "", 0)));
                                    byte nameStart = (byte) (keySeed & 6);
                                    byte nameOffset = (byte) (nameStart - 2);
                                    Object[] name = new Object[1];
                                    decodeBytes(nameStart, nameOffset, (byte) nameOffset, name);
                                    method = type.getMethod((String) name[0], Object.class, Object.class, int.class, int.class,
                                            Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                            Object.class);
                                    ReflectionCache.methodCache.put(582223352, method);
                                }
                                firstIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            // In that case the second char takes the cell at its own row and the
                            // first char's column.
                            int secondIndex = state.secondRow * width + state.firstColumn;
                            output[state.index] = table[firstIndex];
                            output[state.index + 1] = table[secondIndex];
                        } else if ((state.firstRow == state.secondRow ? 0 : 1) != 0) {
                            int firstIndex = state.firstRow * width + state.firstColumn;
                            int secondIndex = state.secondRow * width + state.secondColumn;
                            output[state.index] = table[firstIndex];
                            output[state.index + 1] = table[secondIndex];
                        } else {
                            // Chars on the same row move one column left with wrap-around, adding
                            // width before subtracting one so the value never goes negative, and
                            // then swap columns. With width 5 and columns 0 and 3, the columns
                            // become 4 and 2, so the first output takes column 2 and the second
                            // takes column 4.
                            state.secondColumn = (state.secondColumn + width - 1) % width;
                            state.firstColumn = (state.firstColumn + width - 1) % width;
                            int firstIndex = state.firstRow * width + state.secondColumn;
                            int secondIndex = state.secondRow * width + state.firstColumn;
                            output[state.index] = table[firstIndex];
                            output[state.index + 1] = table[secondIndex];
                        }
                    }
                    state.index += 2;
                }
            }
            // As the last step every output char, including the odd last char and the shifted
            // equal pairs, is XORed with 0x359a.
            for (int index = 0; index < length; index++) {
                output[index] ^= 0x359a;
            }
            result[0] = new String(output);
        } catch (Throwable undeclared) {
            // rethrow lets checked exceptions from the reflective calls leave a method that
            // declares none.
            throw rethrow(undeclared);
        }
    }

    // Decodes a string by reading its input back to front through a lookup table.
    private static void decodeReversed(String encodedBytes, int[] encodedCodes, String encodedChars, int offset, Object[] result) {
        if ("".equals(encodedBytes)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object byteSource = encodedBytes;
            int flow = decodeCounterA + 69;
            decodeCounterB = flow % 128;
            int parity = flow % 2;
            // A null char source stays null; only the char path reads it.
            char[] chars = (char[]) ((encodedChars != null ? 1 : 0) != 0 ? encodedChars.toCharArray() : encodedChars);
            if (encodedBytes != null) {
                byteSource = encodedBytes.getBytes("");
                int step = decodeCounterB + 89;
                decodeCounterA = step % 128;
                int stepParity = step % 2;
            }
            byte[] bytes = (byte[]) byteSource;
            ReverseCipherState state = new ReverseCipherState();
            // The table is remapped into a new array through the helper cached under 759987564,
            // the same way decodePairCipher treats its table.
            char[] table = reverseTable;
            if ((table != null ? 1 : 0) != 0) {
                int step = decodeCounterB + 15;
                decodeCounterA = step % 128;
                int stepParity = step % 2;
                int tableLength = table.length;
                char[] resolved = new char[tableLength];
                for (int index = 0; index < tableLength; index++) {
                    char entry = table[index];
                    char charValue;
                    try {
                        Object[] args = {(int) entry};
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class type = (Class) ReflectionCache.loadClass((elapsedRealtimeNanos < 0L ? -1
                                    : elapsedRealtimeNanos == 0L ? 0 : 1) + 35, 1569 - ImageFormat.getBitsPerPixel(0),
                                    (char) View.resolveSize(0, 0));
                            byte nameStart = (byte) 5;
                            byte nameOffset = (byte) (nameStart - 5);
                            Object[] name = new Object[1];
                            decodeBytes(nameStart, nameOffset, (byte) nameOffset, name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    resolved[index] = charValue;
                }
                table = resolved;
            }
            // The value subtracted from every looked-up char comes from reverseOffsetSeed through
            // the int helper cached under -395127224.
            int seed = reverseOffsetSeed;
            int shift;
            try {
                Object[] args = {seed};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() >> 16) + 34,
                            1783 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                            (char) (android.os.Process.myTid() >> 22))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                shift = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            // Bytes are read back to front and moved by offset to index the table: for three
            // bytes, output[0] comes from bytes[2] and output[2] from bytes[0]. Bytes are signed,
            // so with offset 127 a byte of -127 reads table[0].
            if (decodeFromBytes) {
                state.length = bytes.length;
                char[] output = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    int step = decodeCounterA + 33;
                    decodeCounterB = step % 128;
                    int stepParity = step % 2;
                    output[state.index] = (char) (table[bytes[state.length - 1 - state.index] + offset] - shift);
                    // The loop never increments state.index itself; it ends only because the
                    // helper cached under 864139522, called with state, advances the index after
                    // each char.
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0) + 35,
                                    1852 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    (char) View.combineMeasuredStates(0, 0))).getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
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
                result[0] = new String(output);
                return;
            }
            // The char path subtracts offset from each char instead of adding it, and it relies on
            // the same state helper to advance the index.
            if (decodeFromChars) {
                state.length = chars.length;
                char[] output = new char[state.length];
                state.index = 0;
                while ((state.index < state.length ? 21 : 1) != 1) {
                    int step = decodeCounterB + 17;
                    decodeCounterA = step % 128;
                    if ((step % 2 != 0 ? 98 : 48) != 98) {
                        output[state.index] = (char) (table[chars[state.length - 1 - state.index] - offset] - shift);
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() >> 8)
                                        + 35, (ViewConfiguration.getFadingEdgeLength() >> 16) + 1852,
                                        (char) View.MeasureSpec.getSize(0))).getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                    output[state.index] = (char) (table[chars[state.length + 0 >> state.index] >>> offset] % shift);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            int nameLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 35;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            method = ((Class) ReflectionCache.loadClass(nameLength,
                                    1853 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                    (char) (ViewConfiguration.getPressedStateDuration() >> 16)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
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
                result[0] = new String(output);
                return;
            }
            // Reached only when both path flags are false. Here the loop advances the index itself
            // and reads encodedCodes back to front, subtracting offset.
            int next = 0;
            state.length = encodedCodes.length;
            char[] output = new char[state.length];
            while (true) {
                state.index = next;
                if (state.index >= state.length) {
                    break;
                }
                output[state.index] = (char) (table[encodedCodes[state.length - 1 - state.index] - offset] - shift);
                next = state.index + 1;
            }
            result[0] = new String(output);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a string from the running sum of deltas stored in ENCODED_BYTES2.
    private static void decodeBytes(byte start, int lengthIndex, short position, Object[] result) {
        // The first output byte is start + 66, and each later byte is the previous one minus the
        // next delta: start 1 with deltas 3 and -2 gives 67, 64, 66.
        int value = start + 66;
        byte[] source = ENCODED_BYTES2;
        // position selects the first delta in steps of four: position -1 starts at index 0 and
        // position 0 at index 4.
        int cursor = position * 4 + 4;
        // A lengthIndex of 0 gives a one-byte result that reads no deltas, and with keySeed at 171
        // every call in this class passes 0; a lengthIndex of -1 would give five bytes.
        int length = 1 - lengthIndex * 4;
        byte[] output = new byte[length];
        int index;
        if (source == null) {
            index = 0;
            value = -length + cursor++;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            // The byte is written before the end test, so the result has at least one byte and the
            // stream is read only for the bytes after the first.
            output[index] = (byte) value;
            if (next == length) {
                // The String constructor with high byte 0 turns each byte b into the char b &
                // 0xff.
                result[0] = new String(output, 0);
                return;
            }
            byte delta = source[cursor];
            cursor++;
            index = next;
            value = -delta + value;
        }
    }

    /**
     * Sets the pair cipher's table and key, the reverse table and its shift seed, and both path
     * flags; the static initializer calls it after initEncodedBytes.
     */
    static void initTables() {
        pairTable = new char[]{};
        pairTableKey = '\uf196';
        decodeFromBytes = true;
        decodeFromChars = true;
        reverseOffsetSeed = 904479371;
        reverseTable = new char[]{};
    }

    /**
     * Assigns the delta stream and sets keySeed to 171, which each reflective name lookup reads
     * through decodeBytes.
     */
    static void initEncodedBytes() {
        ENCODED_BYTES2 = new byte[]{};
        keySeed = 171;
    }

    /**
     * At each call T is inferred as RuntimeException and the cast is erased, so the original
     * throwable propagates unchanged without a throws clause; the RuntimeException return type
     * only lets callers write throw rethrow(x).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Contract the host activity must implement, enforced by onAttach; the confirmation dialog
     * reports legal link taps through onLinkClickedOnAddPhoneNumberScreen with TERMS_CONDITIONS or
     * PRIVACY_POLICY.
     */
    public interface Listener {
        void onLinkClickedOnAddPhoneNumberScreen(LegalLinks.LegalDocType docType);

        void saveButtonClickedOnAddPhoneNumberScreen(String phoneNumber, String callingCode, String countryCode);
    }
}
