/*
 * Runs one screen that shows which quick alerts a card profile offers and lets the user set a
 * whole-number purchase threshold before moving on to the contacts step. The host activity
 * supplies the QuickAlertListener callbacks; onViewCreated binds the views and calls loadAlert,
 * whose callback either calls showAlertDetails or sends the user away through onMayBeLaterClick.
 * showAlertDetails picks the threshold and calls updateAmountDisplay, and after that every edit
 * runs through formatAmountInput, parseAmount and the left or right symbol formatter, with
 * suppressTextWatcher keeping the formatter's own setText from being formatted again. The static
 * tables, keys and counters at the bottom are filled by the static initializer, and the three
 * decode methods read them to produce the bundle key, log texts and accessibility text used above.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.card2.CardProfile;
import com.pelvinex.android.vdca.app.card2.ServiceOffering;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.service.LegalLinks;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.AmountFormatter;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.unloadfunds.EventCallback;
import com.pelvinex.android.vmcp.activities.BaseActivity;
import com.pelvinex.android.vmcp.views.SimpleTextWatcher;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Locale;

/**
 * This class corresponds to the page to set up the Quick Alerts.
 * In this page user can change his/her threshold and continue to the Quick Alerts contacts page.
 */

public class QuickAlertDetailFragment extends BaseFragment {

    /**
     * Callbacks the host activity must implement; onAttach casts the context to this type and
     * fails at once if it doesn't match. Of these, the fragment itself calls setPageTitle,
     * showQuickAlertContacts and onMayBeLaterClick.
     */
    public interface QuickAlertListener {
        void saveQuickAlertSuccess();
        void saveQuickAlertFailure();
        void setPageTitle();
        void onLinkClickedAlertsDialog(LegalLinks.LegalDocType type);
        /**
         * Receives the threshold the user confirmed; onContinueClicked passes 0 here when the
         * profile has no transaction threshold alert.
         */
        void showQuickAlertContacts(int threshold);
        /**
         * Used both for the user's "maybe later" tap and as the way out when loading fails or the
         * profile is not valid, so the host should treat it as "leave this page".
         */
        void onMayBeLaterClick();
    }

    private TextView descriptionText;

    private TextView laterButton;

    private ProgressButton primaryActionButton2;

    private LinearLayout crossBorderContainer;

    private TextView crossBorderText;

    private LinearLayout cardNotPresentContainer;

    private TextView cardNotPresentText;

    private LinearLayout generalPurchaseContainer;

    private TextView generalPurchaseText;

    private TextView generalPurchaseSuffixText;

    private LinearLayout alertActionContainer;

    private EditText transactionLimitInput;

    private ProgressBar loader;

    private View quickAlertInfoSeparator;

    private LinearLayout quickAlertsContainer;

    private View alertsListSeparator;

    /**
     * The host activity, set in onAttach; every listener call assumes onAttach has already run.
     */
    QuickAlertListener listener;


     /**
      * Threshold confirmed by Continue, or -1 while none has been confirmed; showAlertDetails
      * prefers it over the service value, so a reload keeps the user's choice.
      */
     int pendingAmount = -1;
    /**
     * Formatter result for the displayed threshold, set in updateAmountDisplay; its symbol
     * position and symbol drive formatAmountInput, parseAmount and reorderDigits, so those need
     * updateAmountDisplay to have run first.
     */
    private AmountFormatter.FormattedAmount amountFormatter;
    static final String logTag;

    /**
     * Id passed to newInstance; it selects the profile to load and the account that
     * showAlertDetails reads.
     */
    private String alertId;
    /**
     * Currency code from the feature flags, read in onCreate and used for every amount formatting
     * call.
     */
    private String currencyCode;

    // Threshold shown in the transaction limit field
    private int threshold;

    // Whether the profile has a transaction threshold alert

    private boolean hasThreshold;
    /**
     * The three strings are read in onViewCreated, so the validation and accessibility code must
     * not run before the view exists.
     */
    private String amountErrorMessage;
    private String transactionInfoPrefix;
    private String transactionInfoSuffix;
    // Used when the backend returns no threshold
    private int defaultThreshold = 25;
    /**
     * When false, the next text change is skipped and the flag is set back to true; every
     * programmatic setText clears it first so the watcher doesn't reformat text the formatter just
     * wrote.
     */
    private boolean suppressTextWatcher;

    /**
     * Stores alertId in the argument bundle under a key produced by decryptString; onCreate reads
     * it back under a key decoded by a second call, so both calls must yield the same string or
     * alertId arrives as null.
     */
    public static QuickAlertDetailFragment newInstance(String alertId) {
        QuickAlertDetailFragment alerts = new QuickAlertDetailFragment();

        Bundle args = new Bundle();
        Object[] keyOut = new Object[1];
        decryptString(-27 - (android.os.Process.myTid() >> 22), (short) (ViewConfiguration.getTapTimeout() >> 16),
                (byte) (ViewConfiguration.getFadingEdgeLength() >> 16),
                -1559551972 - TextUtils.getOffsetBefore("", 0), -941480233 - Color.rgb(0, 0, 0), keyOut);
        args.putString(((String) keyOut[0]).intern(), alertId);
        alerts.setArguments(args);

        return alerts;
    }

    /**
     * Makes sure the host activity implements QuickAlertListener.
     * @param context the host activity.
     */

    @Override
    public void onAttach(Context context) {
        // The superclass must attach first; the cast below then fixes the listener for the
        // fragment's lifetime.
        super.onAttach(context);
        try {
            listener = (QuickAlertListener) context;
        } catch (ClassCastException e) {
            // On a failed cast the error is rethrown with the context's text, a decoded middle
            // part and the interface's simple name, so the log names both the activity and the
            // required interface.
            String contextName = context.toString();
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            Object[] messageOut = new Object[1];
            decryptString((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) - 26,
                    (short) (AndroidCharacter.getMirror('0') - 48), (byte) Gravity.getAbsoluteGravity(0, 0),
                    (android.os.Process.myTid() >> 22) - 1559552015,
                    -924703006 - ExpandableListView.getPackedPositionChild(0L), messageOut);
            throw new ClassCastException(contextName + ((String) messageOut[0]).intern() + QuickAlertListener.class.getSimpleName());
        }
    }

    /**
     * Method called as a QuickAlert internal page (fragment) starts to be created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are optional here; without them alertId stays null and loadAlert is called
        // with null.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            Object[] keyOut = new Object[1];
            decryptString(Color.rgb(0, 0, 0) + 16777189, (short) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                    (byte) (ViewConfiguration.getTapTimeout() >> 16),
                    (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) - 1559551971,
                    TextUtils.indexOf("", '0', 0, 0) - 924703016, keyOut);
            // Reads the id under the decoded bundle key; see newInstance for the matching write.
            alertId = arguments.getString(((String) keyOut[0]).intern());
        }
        // Read once per creation, so later changes to the feature flags don't reach this screen
        // until it is recreated.
        currencyCode = AppContainer.getInstance().getFeatureFlags().getCurrencyCode();

    }

    /**
     * Method called as a QuickAlert internal page (fragment) is being created.
     * @param inflater instance used to render the fragment xml layout on the screen.
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, as Fragment requires; the views are looked up in
        // onViewCreated.
        return inflater.inflate(R.layout.fragment_quick_alerts_detail, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loader = (ProgressBar) view.findViewById(R.id.pbLoader);
        descriptionText = (TextView) view.findViewById(R.id.tvQuickAlertsDescription);
        quickAlertInfoSeparator = view.findViewById(R.id.tvQuickAlertInfoSeparator);
        alertsListSeparator = view.findViewById(R.id.tvAlertsListSeparator);
        laterButton = (TextView) view.findViewById(R.id.tvQuickAlertLater);
        quickAlertsContainer = (LinearLayout) view.findViewById(R.id.llQuickAlertsContainer);
        crossBorderContainer = (LinearLayout) view.findViewById(R.id.llQuickAlertCrossBorder);
        cardNotPresentContainer = (LinearLayout) view.findViewById(R.id.llQuickAlertCardNotPresent);
        generalPurchaseContainer = (LinearLayout) view.findViewById(R.id.llGeneralPurchase);
        alertActionContainer = (LinearLayout) view.findViewById(R.id.llAlertActionContainer);
        transactionLimitInput = (EditText) view.findViewById(R.id.etTransactionLimit);
        primaryActionButton2 = (ProgressButton) view.findViewById(R.id.btPrimaryAction);
        crossBorderText = (TextView) view.findViewById(R.id.tvQuickAlertCrossBorder);
        cardNotPresentText = (TextView) view.findViewById(R.id.tvQuickAlertCardNotPresent);
        generalPurchaseText = (TextView) view.findViewById(R.id.tvGeneralPurchase);
        generalPurchaseSuffixText = (TextView) view.findViewById(R.id.tvGeneralPurchaseSuffix);
        // Kept local, as only its click listener is needed; the other lookups go into fields that
        // later methods read.
        TextView maybeLaterButton = view.findViewById(R.id.tvMaybeLater);

        amountErrorMessage = getString(R.string.ctc_threshold_amount_error_message);
        transactionInfoPrefix = getString(R.string.quick_alert_transaction_info_prefix);
        transactionInfoSuffix = getString(R.string.quick_alert_transaction_info_suffix);
        // Leaves the page through the listener after logging; see onMaybeLater.
        maybeLaterButton.setOnClickListener(v -> QuickAlertDetailFragment.this.onMaybeLater());
        // Every edit, including text set by code, calls onAmountChanged; the suppressTextWatcher
        // flag decides which of these calls actually reformat.
        transactionLimitInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onAmountChanged();
            }
        });
        // Validation runs on any editor action, and because validateAmount returns false the
        // default handling for that action still happens.
        transactionLimitInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return validateAmount();
            }
        });
        primaryActionButton2.setOnClickListener(v -> QuickAlertDetailFragment.this.onContinueClicked());

        // The loader stays visible until showAlertDetails hides it; on the two exit paths in
        // loadAlert it isn't hidden here because the page is left instead.
        loader.setVisibility(View.VISIBLE);
        loadAlert(alertId);
    }

    /**
     * Called on clicking "May be Later" button.
     * Tracks the screen, logs the link tap event and notifies the listener.
     */

    public void onMaybeLater() {
        // Screen tracking comes first, then the link tap event, then the listener, so analytics
        // are sent even if the host removes the page at once.
        AnalyticsTracker.trackIndexedScreen(R.string.alert_maybe_later, getScreenName().getValue());

        // The event records the "maybe later" action against the quick alerts setup screen.
        ConfigSnapshot app=new ConfigSnapshot.Builder().setPolicy(EventAction.MAYBE_LATER).setProvider(ScreenName.SET_QUICK_ALERTS).build();
        SessionManager.dispatchEvent(new LinkTapEvent(app));
        listener.onMayBeLaterClick();
    }

    /**
     * Callback for everytime the Amount in the Transaction Limit field of the QuickAlert page is changed.
     */

    public void onAmountChanged() {
        // Delegates to formatAmountInput with the single amount field.
        formatAmountInput(transactionLimitInput);
    }

    /**
     * Validates the amount entered in the Transaction Limit field by user.
     * If it is below 1, the amountErrorMessage is shown. Always returns false.
     * @return false
     */

    public boolean validateAmount() {
        // parseAmount returns -1 both for no digits and for an all-zero entry, so both fail this
        // check; for example "$0" gives -1 and shows the error.
        if (parseAmount(transactionLimitInput.getText().toString()).longValue() < 1) {
            AlertManager.showAlert(getActivity(), amountErrorMessage, AlertManager.ErrorSeverity.CRITICAL, false);
            ViewUtils.focusView(transactionLimitInput);
        }
        // Never consumes the editor action, valid amount or not.
        return false;
    }

    /**
     * Called when Continue button is clicked.
     * If the alert has a threshold, the parsed value of the transaction Amount field is validated.
     * After a short delay pendingAmount is set to the new threshold and
     * showQuickAlertContacts() is called.
     */

    public void onContinueClicked() {
        // Tracking and the button tap event are sent before validation, so a rejected tap is still
        // counted.
        AnalyticsTracker.trackIndexedScreen(R.string.common_bt_continue, getScreenName().getValue());
        CardDetails2 quickAlert = new CardDetails2.Builder().setAction(ActionType.CONTINUE).setScreenName(ScreenName.SET_QUICK_ALERTS).build();
        SessionManager.dispatchEvent(new ButtonTapEvent(quickAlert));

        // Hides the keyboard before any validation result or delay.
        ViewUtils.toggleKeyboard(primaryActionButton2, false);
        BigInteger amount = BigInteger.ZERO;

        // Without a threshold alert the amount is never parsed and stays 0, so the page proceeds;
        // with one, it proceeds only when the parsed value is at least 1, and an empty or zero
        // field goes to the error below.
        if (!hasThreshold || !((amount = parseAmount(transactionLimitInput.getText().toString())).longValue() < 1)) {
            // BigInteger.intValue keeps only the low 32 bits, so a very large entry does not
            // arrive as the same number.
            final int newThreshold = amount.intValue();
            // Puts the buttons into their loading state for the one-second wait below.
            setButtonsLoading(true, true);

            // The Handler binds to the current thread's looper; this runs from a click, so the
            // delayed block runs on the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The confirmed amount is stored before the listener call, so a later reload
                    // of this page shows it rather than the service value.
                    pendingAmount = newThreshold;
                    setButtonsLoading(true, false);
                    // Passes the stored amount, 0 when there was no threshold alert.
                    listener.showQuickAlertContacts(pendingAmount);
                }
            }, 1000);

            return;
        }
        // Reached only for a threshold alert whose field parses below 1.
        AlertManager.showAlert(getActivity(), amountErrorMessage, AlertManager.ErrorSeverity.CRITICAL, false);

        ViewUtils.focusView(transactionLimitInput);
        // Moves the cursor to the end of the field so the user can correct the amount right away.
        transactionLimitInput.setSelection(transactionLimitInput.length());
    }

    /**
     * Called once the alert profile is loaded.
     * Shows the alert details and, for a transaction threshold alert, the threshold amount.
     */

    void showAlertDetails() {

        // Hides the loader and shows the shared labels and separators before the profile lookup,
        // so they appear even when no profile is found.
        loader.setVisibility(View.GONE);
        makeLabelsNonClickable(descriptionText, laterButton);
        makeLabelsNonClickable(crossBorderText, cardNotPresentText, generalPurchaseText, generalPurchaseSuffixText);

        showViews(descriptionText, laterButton);
        showViews(quickAlertInfoSeparator, quickAlertsContainer, alertsListSeparator, alertActionContainer);

        // Reads the profile for alertId from sessionConfig; when it is null the method returns
        // with the general text shown but no alert rows.
        final CardProfile cardProfile = sessionConfig.getAccount(alertId);
        if (cardProfile == null) {
            return;
        }
        // method calls for different cases of QA service types
        for (ServiceOffering transaction : cardProfile.getServiceOfferings()) {
            // Offerings that are null or have no threshold type are skipped; each type only turns
            // on its own row, and types not listed are ignored.
            if (transaction != null && transaction.getThresholdType() != null) {
                switch (transaction.getThresholdType()) {
                    case INTERNATIONAL_TRANSACTION:
                        crossBorderContainer.setVisibility(LinearLayout.VISIBLE);
                        break;
                    case CARD_NOT_PRESENT:
                        cardNotPresentContainer.setVisibility(LinearLayout.VISIBLE);
                        break;
                    case TRANSACTION_THRESHOLD:
                        // Only this case sets hasThreshold, and nothing in this class sets it back
                        // to false, so Continue validates the amount from then on.
                        hasThreshold = true;

                        // Uses the amount chosen before when reloading, else the service's value

                        int amount = (pendingAmount != -1) ? pendingAmount : Integer.getInteger(transaction.findContactValue(transaction.getOfferingCode()), 0);
                        // A result of 0 means no usable value yet and starts the fallback below:
                        // the profile's threshold for this offering code, then defaultThreshold.
                        threshold = amount;
                        if (threshold == 0) {
                            if (cardProfile == null) {
                                threshold = defaultThreshold;
                            } else {
                                // Looks up the threshold stored in the profile under the offering
                                // code.
                                String thresholdString = cardProfile.getThresholds().getThreshold(transaction.getOfferingCode());
                                try {
                                    // An empty string gives defaultThreshold. A non-numeric value,
                                    // or a null string (isEmpty throws NullPointerException),
                                    // falls into the catch below, which also ends at
                                    // defaultThreshold.
                                    threshold = thresholdString.isEmpty() ? defaultThreshold : Integer.parseInt(thresholdString);
                                } catch (Exception e) {
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    long uptimeMillis2 = SystemClock.uptimeMillis();
                                    Object[] firstOut = new Object[1];
                                    decryptString(-27 - Gravity.getAbsoluteGravity(0, 0),
                                            (short) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                                            (byte) (TextUtils.lastIndexOf("", '0', 0) + 1),
                                            -1559551941 - (uptimeMillis2 < 0L ? -1 : uptimeMillis2 == 0L ? 0 : 1),
                                            (android.os.Process.myTid() >> 22) - 924702989, firstOut);
                                    String first = ((String) firstOut[0]).intern();
                                    String error = String.valueOf(e);
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    Object[] secondOut = new Object[1];
                                    decryptString(Color.argb(0, 0, 0, 0) - 27,
                                            (short) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                            (byte) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                            -1559552037 + (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                            -924702981 - TextUtils.getCapsMode("", 0, 0), secondOut);
                                    String second = ((String) secondOut[0]).intern();
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    Object[] thirdOut = new Object[1];
                                    decryptString(-27 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                            (short) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                            (byte) (-1 - ImageFormat.getBitsPerPixel(0)),
                                            -1559552008 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                            (ViewConfiguration.getLongPressTimeout() >> 16) - 924702958, thirdOut);
                                    // Logs the exception text and the raw threshold string between
                                    // decoded pieces before falling back.
                                    DebugLog.printError(logTag, first + error + second + thresholdString + ((String) thirdOut[0]).intern());
                                    threshold = defaultThreshold;
                                }
                            }
                        }
                        // The threshold row is shown only after threshold has a value, and
                        // updateAmountDisplay then fills the field from it.
                        generalPurchaseContainer.setVisibility(View.VISIBLE);
                        // This also sets amountFormatter, which the text watcher path needs before
                        // it can format user edits.
                        updateAmountDisplay();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Makes every given view visible; the varargs form lets showAlertDetails reveal groups of
     * labels in one call.
     */
    private void showViews(View... views) {
        for (View v : views) {
            v.setVisibility(TextView.VISIBLE);
        }
    }

    /**
     * Shows the formatted threshold to the user in the Transaction Amount field
     * and opens the keyboard.
     */

    private void updateAmountDisplay() {
        // Converts the int threshold into the BigInteger the formatter takes; for example 25
        // becomes BigInteger 25 and is then formatted with the currency symbol.
        BigInteger amount = BigDecimal.valueOf(threshold).toBigInteger();
        // Uses the first locale of the resource configuration, while formatAmountInput formats
        // with sessionData's locale.
        Locale locale = baseContext.getResources().getConfiguration().getLocales().get(0);
        amountFormatter = AmountFormatter.format(locale, currencyCode, amount, false);

        // Cleared right before setText, so the change that setText fires is skipped by
        // formatAmountInput instead of reformatted.
        suppressTextWatcher = false;

        transactionLimitInput.setText(amountFormatter.getFormattedText());
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        Object[] beforeOut = new Object[1];
        decryptString((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 27,
                (short) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1),
                (byte) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                TextUtils.indexOf("", '0') - 1559552014, -924702940 - TextUtils.indexOf("", "", 0, 0), beforeOut);
        String beforeAmount = ((String) beforeOut[0]).intern();
        String formattedText = amountFormatter.getFormattedText();
        Object[] afterOut = new Object[1];
        decryptString(-28 - TextUtils.indexOf("", '0'), (short) (ViewConfiguration.getTouchSlop() >> 8),
                (byte) (AndroidCharacter.getMirror('0') - 48), View.MeasureSpec.getSize(0) - 1559552015,
                -924702940 - (ViewConfiguration.getKeyRepeatDelay() >> 16), afterOut);
        // Builds the accessibility description as prefix, decoded text, formatted amount, decoded
        // text, suffix, so screen readers hear the threshold as one phrase.
        generalPurchaseContainer.setContentDescription(transactionInfoPrefix + beforeAmount + formattedText + ((String) afterOut[0]).intern() + transactionInfoSuffix);
        // Opens the keyboard on the amount field as soon as the threshold is shown.
        ViewUtils.toggleKeyboard(transactionLimitInput, true);

    }

    /**
     * Method handles how the amount inside the amount input field of the Transaction limit threshold
     * is formatted, depending on whether the currency symbol is placed left or right of the amount.
     */

    private void formatAmountInput(EditText editText) {
        // The change caused by setting the text here only re-enables formatting
        if (!suppressTextWatcher) {
            // Re-arms formatting for the next real edit and leaves the text as it is.
            suppressTextWatcher = true;
            return;
        }
        // Parses the whole field, so formatting removes any characters that aren't digits and
        // rebuilds the text from the digits.
        String originalStr = editText.getText().toString();
        BigInteger parsedAmount = parseAmount(originalStr);
        // Formats with the session locale; see updateAmountDisplay for the locale used there.
        Locale userLocale= sessionData.getLocale();
        String currencyCode=this.currencyCode;
        BigInteger formatAmount = parsedAmount;
        // The -1 sentinel from parseAmount is formatted as zero, but the original -1 is still
        // passed on so the symbol formatters can show only the symbol.
        if (parsedAmount.intValue() == -1) {
            formatAmount = BigInteger.ZERO;
        }
        // formattedAmount is the new text to show; amountFormatter still describes the displayed
        // threshold and decides which symbol side is used.
        AmountFormatter.FormattedAmount formattedAmount = AmountFormatter.format(userLocale, currencyCode, formatAmount, false);
        // Cleared before the setText calls in the helpers below, so their own change events don't
        // run the formatter again.
        suppressTextWatcher = false;
        if (amountFormatter.getSymbolPosition() == AmountFormatter.SymbolPosition.LEFT) {
            applyLeftFormat(editText, originalStr, parsedAmount, formattedAmount);
        } else {
            applyRightFormat(editText, originalStr, parsedAmount, formattedAmount);
        }
    }

    // Formats the amount field's input when the currency symbol is on the left
    private void applyLeftFormat(EditText editText, String originalStr, BigInteger parsedAmount, AmountFormatter.FormattedAmount formattedAmount) {
        // Records whether the user's text still begins with the symbol before it is replaced; when
        // it doesn't, the cursor goes to the end below.
        boolean startsWith = originalStr.startsWith(amountFormatter.getCurrencySymbol());
        int cursorPos;
        // With no digits or only zeros, the field becomes just the symbol and the cursor goes
        // right after it.
        if (parsedAmount.intValue() == -1) {
            editText.setText(formattedAmount.getCurrencySymbol());
            cursorPos = formattedAmount.getCurrencySymbol().length();
        } else {
            // The cursor position is read before setText replaces the text.
            int selectionStart = editText.getSelectionStart();
            int newLength = formattedAmount.getFormattedText().length();
            editText.setText(formattedAmount.getFormattedText());
            // Shifts the cursor by how much the text grew or shrank; for example, if "$1234" with
            // the cursor at 5 is reformatted to "$1,234", the cursor moves to 5 + (6 - 5) = 6,
            // still after the last digit.
            cursorPos = selectionStart + (newLength - originalStr.length());
            // A shorter result can push the position below zero, so it is clamped to 0.
            cursorPos = (cursorPos < 0) ? 0 : cursorPos;
            // If a digit was typed in front of the symbol, the cursor goes to the end of the new
            // text.
            cursorPos = (!startsWith) ? newLength : cursorPos;
        }

        // The positions above are computed so they fall within the new text, since setSelection
        // requires that.
        editText.setSelection(cursorPos);
    }

    // Formats the amount field's input when the currency symbol is on the right
    private void applyRightFormat(EditText editText, String originalStr, BigInteger parsedAmount, AmountFormatter.FormattedAmount formattedAmount) {
        // Right-aligns the field and sets right-to-left direction whenever the symbol follows the
        // amount.
        editText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        editText.setTextDirection(View.TEXT_DIRECTION_RTL);
        int cursorPos = 0;
        // Records whether the user's text still ends with the symbol; otherwise the cursor is
        // placed before the symbol below.
        boolean endsWith = originalStr.endsWith(amountFormatter.getCurrencySymbol());

        // With no digits or only zeros, the field becomes a decoded prefix plus the symbol, and
        // the cursor stays at 0.
        if (parsedAmount.intValue() == -1) {
            float maxVolume = AudioTrack.getMaxVolume();
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            Object[] prefixOut = new Object[1];
            decryptString(-26 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                    (short) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1),
                    (byte) TextUtils.getTrimmedLength(""), Gravity.getAbsoluteGravity(0, 0) - 1559552015,
                    -924702941 - TextUtils.lastIndexOf("", '0', 0), prefixOut);
            // The cursor remains at its starting value of 0 for this case.
            editText.setText(((String) prefixOut[0]).intern() + formattedAmount.getCurrencySymbol());
        } else {
            int selectionStart = editText.getSelectionStart();
            // The symbol length plus one, so the fallback cursor below lands just before the
            // symbol and the character in front of it.
            int currencySymbolLength = formattedAmount.getCurrencySymbol().length() + 1;
            int oldLength = originalStr.length();
            int newLength = formattedAmount.getFormattedText().length();
            editText.setText(formattedAmount.getFormattedText());
            // Same length-difference shift as the left-symbol case, clamped at 0 on the next line.
            cursorPos = selectionStart + (newLength - oldLength);
            cursorPos = (cursorPos < 0) ? 0 : cursorPos;
            // When the text no longer ends with the symbol, the cursor goes to newLength minus the
            // symbol length minus one; for a formatted "1,234 €" of length 7 that is 7 - 2 = 5,
            // right after the last digit.
            cursorPos = (!endsWith) ? (newLength - currencySymbolLength) : cursorPos;
        }
        // Applies the computed cursor after the text has been replaced.
        editText.setSelection(cursorPos);
    }

    // Returns the digits entered by the user as a number, or -1 if there are none or they are zero.

    private BigInteger parseAmount(String input) {
        // Keeps only digit characters, so group separators, spaces and the currency symbol are all
        // dropped.
        StringBuilder digitBuilder = new StringBuilder();
        for (char c : input.toCharArray()) {
            if (!(!Character.isDigit(c))) {
                digitBuilder.append(c);
            }
        }
        String digitString = digitBuilder.toString();
        // Empty or all-zero digits return -1 so callers can treat "nothing entered" apart from
        // real amounts. Long.valueOf throws NumberFormatException for more than 19 digits, and
        // that exception is not caught here.
        if (TextUtils.isEmpty(digitString) || Long.valueOf(digitString) == 0) {
            return BigInteger.valueOf(-1);
        }
        // The digits are parsed again after reorderDigits may have moved one of them.
        return BigInteger.valueOf(Long.valueOf(reorderDigits(input, digitBuilder)));
    }

    /**
     * Fixes the digit order when the user typed in front of a left-side symbol.
     */
    private String reorderDigits(String input, StringBuilder digitBuilder) {
        // Applies only when the symbol belongs on the left, is present, and is not the first
        // character, which happens when a digit is typed before it.
        if (amountFormatter.getSymbolPosition() == AmountFormatter.SymbolPosition.LEFT && input.contains(amountFormatter.getCurrencySymbol()) && !input.startsWith(amountFormatter.getCurrencySymbol())) {
            // Moves the first digit to the end; for example, typing 5 in front of "$12" gives
            // "5$12", digits "512", and the result "125", as if the digit had been appended.
            return digitBuilder.substring(1) + digitBuilder.charAt(0);
        }
        return digitBuilder.toString();
    }

    /**
     * Loads the alert profile and shows its details, or leaves the page when it can't be shown.
     * @param id of the alert to load
     */


    private void loadAlert(final String id) {

        // Both callbacks return early, or do nothing, unless the activity exists and is at least
        // CREATED, so a result that arrives after the page was torn down doesn't touch views or
        // the listener.
        final EventCallback callback = new EventCallback() {
            @Override
            public void onResult(CallResult callResult) {
                // After logging, this path resets the buttons and leaves the page through
                // onMayBeLaterClick without showing any details.
                if (getActivity() != null && getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Object[] messageOut = new Object[1];
                    decryptMessage(31 - View.MeasureSpec.getSize(0),
                            (byte) (89 - ExpandableListView.getPackedPositionGroup(0L)), "", messageOut);
                    DebugLog.printWarning(logTag, ((String) messageOut[0]).intern());
                    // Clears the loading state on the buttons before the page is left.
                    setButtonsLoading(true, false);
                    listener.onMayBeLaterClick();
                }
            }

            @Override
            public void onEvent(CardProfile profile) {

                // Same lifecycle guard as onResult, written as an early return.
                if (getActivity() == null || !getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    return;
                }

                // The buttons leave their loading state whether or not the profile is valid.
                setButtonsLoading(true, false);
                // The profile is stored under the id before validation, so it is stored even when
                // the page is then left.
                sessionConfig.putCardProfile(id, profile);

                // Only a profile that SessionHelper accepts gets the page title and the details;
                // any other profile leaves the page.
                if (SessionHelper.isValidProfile(profile)) {
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    Object[] messageOut = new Object[1];
                    decryptMessage(83 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                            (byte) (48 - TextUtils.getOffsetAfter("", 0)), "", messageOut);
                    DebugLog.printWarning(logTag, ((String) messageOut[0]).intern());
                    // The title is set before showAlertDetails fills the views.
                    listener.setPageTitle();
                    showAlertDetails();
                } else {
                    Object[] messageOut = new Object[1];
                    decryptMessage(ImageFormat.getBitsPerPixel(0) + 129, (byte) (38 - Color.red(0)), "", messageOut);
                    DebugLog.printWarning(logTag, ((String) messageOut[0]).intern());

                    listener.onMayBeLaterClick();
                }
            }
        };

        // Hands the id and callback to showDialog, which is what leads to onResult or onEvent.
        showDialog(id, callback);
    }

    // method to return the screen name associated with the current page. It is used for logging capability.
    @Override
    public ScreenName getScreenName() {
        // Falls back to UNDEFINED when the host is not a BaseActivity, so the tracking calls
        // always get a screen name.
        return hasBaseActivity() ? ((BaseActivity) getActivity()).getScreenName() : ScreenName.UNDEFINED;
    }

    /**
     * Sets the key values that decryptString reads; the static initializer calls it before any
     * string is decoded.
     */
    static void initCipherKeys() {
         keyL = -924602544;
         keyK = -100765;
         keyJ = -1810411675;
         encodedBytes = new byte[]{};
    }

    /**
     * Sets the byte table that decodeChunk reads; the static initializer calls it first.
     */
    static void initStringTable() {
         stringTable = new byte[]{};
         stringTableLength = 246;
    }

    // Builds a reflective method name from the string table.
    private static void decodeChunk(short offset, short size, short start, Object[] out) {
        // Builds a byte string as a running difference over stringTable: the first byte comes from
        // offset, and each later byte is the previous byte minus the next table entry.
        byte[] table = stringTable;
        int index = start + 4;
        // The output length comes only from size: 1 - 2 * size, so size 0 gives one byte and size
        // -1 gives three.
        int length = 1 - size * 2;
        int value = offset + 108;
        byte[] result = new byte[length];
        int position;
        if (table == null) {
            position = 0;
            value = -length + index;
        } else {
            position = 0;
        }
        // Writes the current byte and stops once next reaches length, so the table is read only
        // for bytes after the first.
        while (true) {
            int next = position + 1;
            result[position] = (byte) value;
            index++;
            if (next == length) {
                // The String(byte[], int hibyte) constructor turns each byte into one character
                // with a zero high byte.
                out[0] = new String(result, 0);
                return;
            }
            // Reads the next difference; index starts at start + 4 and moves up one entry per
            // byte.
            byte delta = table[index];
            position = next;
            value = -delta + value;
        }
    }

    static {
        // Tables and keys are set before any string is decoded, and logTag is set in the same
        // block, so every decode method can run as soon as the class is loaded.
        initStringTable();
        stateIndexA = 0;
        stateIndexB = 1;
        initCipherKeys();
        logTag = "";
        initKeyBytes();
        messageStateA = 0;
        messageStateB = 1;
        initCharTable();
    }

    // Decodes a pair-substitution encoded message into out[0].
    private static void decryptMessage(int length, byte shift, String source, Object[] out) {
        if ("".equals(source)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object sourceChars;
            if (source != null) {
                int counter = messageStateB + 31;
                messageStateA = counter % 128;
                if (counter % 2 != 0) {
                    sourceChars = source.toCharArray();
                    int trap = 44 / 0;
                } else {
                    sourceChars = source.toCharArray();
                }
            } else {
                sourceChars = source;
            }
            // chars holds the message characters that the pair loop below reads.
            char[] chars = (char[]) sourceChars;
            CipherState state = new CipherState();
            // When charTable is set, each entry is first mapped through a reflected single-int
            // method, and the rest of the method uses this mapped copy.
            char[] table = charTable;
            if (table != null) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                for (int i = 0; i < tableLength; i++) {
                    char tableChar = table[i];
                    char decodedChar;
                    try {
                        Object[] args = {(int) tableChar};
                        // The Method is resolved once, cached under its key, and reused on every
                        // later call; the charTableWidth lookup below uses the same key, so
                        // whichever runs first fills the cache.
                        Object method = ReflectionCache.cache.get(724723540);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class type = (Class) ReflectionCache.resolveClass(43
                                    - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                    932 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                                    (char) (19644
                                    - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)));
                            byte nameOffset = (byte) -1;
                            byte nameSize = (byte) (nameOffset + 1);
                            Object[] nameOut = new Object[1];
                            buildKeyName(nameOffset, nameSize, (byte) (nameSize + 1), nameOut);
                            method = type.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.cache.put(724723540, method);
                        }
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException; the catch below rethrows the cause so the
                        // caller sees the original exception.
                        decodedChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decodedTable[i] = decodedChar;
                }
                table = decodedTable;
            }
            char width;
            try {
                // The table width, used to turn row and column pairs into table indexes, goes
                // through the same reflected mapping as the table entries.
                Object[] args = {(int) charTableWidth};
                Object method = ReflectionCache.cache.get(724723540);
                if (method == null) {
                    int classKey = 42 - (ViewConfiguration.getLongPressTimeout() >> 16);
                    int classOffset = 932 - (android.os.Process.myTid() >> 22);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    Class type = (Class) ReflectionCache.resolveClass(classKey, classOffset,
                            (char) (19644 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)));
                    byte nameOffset = (byte) -1;
                    byte nameSize = (byte) (nameOffset + 1);
                    Object[] nameOut = new Object[1];
                    buildKeyName(nameOffset, nameSize, (byte) (nameSize + 1), nameOut);
                    method = type.getMethod((String) nameOut[0], int.class);
                    ReflectionCache.cache.put(724723540, method);
                }
                width = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The output always has the requested length, whatever the source length; the source
            // must have at least that many characters.
            char[] result = new char[length];
            int pairedLength;
            // With an odd length the last character has no partner, so it is only shifted down and
            // the pair loop works on length - 1 characters.
            if (length % 2 != 0) {
                int counter = messageStateA + 101;
                int next = messageStateB = counter % 128;
                pairedLength = length - 1;
                result[pairedLength] = (char) (chars[pairedLength] - shift);
                int nextCounter = next + 69;
                messageStateA = nextCounter % 128;
            } else {
                pairedLength = length;
            }
            // Each pair is either two equal characters, both shifted down by shift, or is mapped
            // through the table by column, row or rectangle rules.
            if (pairedLength > 1) {
                state.position = 0;
                while (state.position < pairedLength) {
                    int counter = messageStateB + 53;
                    messageStateA = counter % 128;
                    pair: {
                        if (counter % 2 != 0) {
                            state.first = chars[state.position];
                            state.second = chars[state.position % 0];
                            if (state.first == state.second) {
                                result[state.position] = (char) (state.first - shift);
                                result[state.position + 1] = (char) (state.second - shift);
                                break pair;
                            }
                        } else {
                            state.first = chars[state.position];
                            state.second = chars[state.position + 1];
                            if (state.first == state.second) {
                                result[state.position] = (char) (state.first - shift);
                                result[state.position + 1] = (char) (state.second - shift);
                                break pair;
                            }
                        }
                        int columnCheck;
                        try {
                            // The reflected call receives state along with the width, and the
                            // branches below read the row and column fields that state holds.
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
                            Object method = ReflectionCache.cache.get(1623842502);
                            if (method == null) {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class type = (Class) ReflectionCache.resolveClass((complexToFloat > 0.0F ? 1
                                        : complexToFloat == 0.0F ? 0 : -1) + 35, 653 - Color.blue(0),
                                        (char) (MotionEvent.axisFromString("") + 4393));
                                byte nameOffset = (byte) -1;
                                byte nameSize = (byte) (nameOffset + 1);
                                Object[] nameOut = new Object[1];
                                buildKeyName(nameOffset, nameSize, (byte) nameSize, nameOut);
                                method = type.getMethod((String) nameOut[0], Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class, Object.class,
                                        int.class, Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.cache.put(1623842502, method);
                            }
                            columnCheck = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // A match with secondColumn takes the column case: the first character's
                        // index comes from another reflected call, and the second's is row * width
                        // + column.
                        if (columnCheck == state.secondColumn) {
                            int columnCounter = messageStateB + 29;
                            messageStateA = columnCounter % 128;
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
                                Object method = ReflectionCache.cache.get(582223352);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.resolveClass(43
                                            - View.MeasureSpec.makeMeasureSpec(0, 0), Color.blue(0) + 420,
                                            (char) (Color.red(0) + 8634));
                                    byte nameOffset = (byte) -1;
                                    byte nameSize = (byte) (nameOffset + 1);
                                    Object[] nameOut = new Object[1];
                                    buildKeyName(nameOffset, nameSize, (byte) (nameSize + 2), nameOut);
                                    method = type.getMethod((String) nameOut[0], Object.class, Object.class, int.class,
                                            int.class, Object.class, Object.class, int.class, int.class,
                                            Object.class, int.class, Object.class);
                                    ReflectionCache.cache.put(582223352, method);
                                }
                                firstIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // For example, with width 5, row 2 and column 3 give index 2 * 5 + 3 =
                            // 13.
                            int secondIndex = state.secondRow * width + state.secondColumn;
                            result[state.position] = table[firstIndex];
                            result[state.position + 1] = table[secondIndex];
                        } else if (state.firstRow == state.secondRow) {
                            // Adding width before the modulo keeps the result non-negative; with
                            // width 5, column 0 becomes (0 + 4) % 5 = 4, the last column.
                            state.firstColumn = (state.firstColumn + width - 1) % width;
                            state.secondColumn = (state.secondColumn + width - 1) % width;
                            int firstIndex = state.firstRow * width + state.firstColumn;
                            int secondIndex = state.secondRow * width + state.secondColumn;
                            result[state.position] = table[firstIndex];
                            result[state.position + 1] = table[secondIndex];
                        } else {
                            // Otherwise the two characters swap columns and keep their rows, the
                            // corners of the rectangle they span.
                            int firstIndex = state.firstRow * width + state.secondColumn;
                            int secondIndex = state.secondRow * width + state.firstColumn;
                            result[state.position] = table[firstIndex];
                            result[state.position + 1] = table[secondIndex];
                            int rectangleCounter = messageStateB + 3;
                            messageStateA = rectangleCounter % 128;
                        }
                    }
                    // Moves on to the next pair; the while condition stops at pairedLength, so an
                    // odd last character is never read as the start of a pair.
                    state.position += 2;
                }
            }
            // Every output character, including the odd last one, is XORed with the same constant
            // as a final step.
            for (int i = 0; i < length; i++) {
                result[i] ^= 0x359a;
            }
            out[0] = new String(result);
        } catch (Throwable undeclared) {
            // Rethrows any Throwable, checked ones included, without wrapping or declaring it; see
            // rethrowUnchecked.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Builds a reflective method name from the key bytes.
    private static void buildKeyName(int offset, byte size, byte start, Object[] out) {
        // Same running-difference scheme as decodeChunk but over keyBytes; the length is 1 - 3 *
        // size, so size 0 gives one character.
        int length = 1 - size * 3;
        int index = offset + 4;
        int value = start + 66;
        byte[] key = keyBytes;
        byte[] result = new byte[length];
        // last is the final index written; the loop stops right after writing it.
        int last = length - 1;
        int position;
        // When keyBytes is null the first value comes from last and index rather than start.
        if (key == null) {
            value = last + -index;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            index++;
            // Stops after writing position last, so with a length of one the key table is never
            // read.
            if (position == last) {
                out[0] = new String(result, 0);
                return;
            }
            position++;
            // Each later byte is the previous one minus the next key byte, with index starting at
            // offset + 4 and moving up one per byte.
            value += -key[index];
        }
    }

    /**
     * Sets the key bytes that buildKeyName reads; keyOffset is assigned here as well.
     */
    static void initKeyBytes() {
         keyBytes = new byte[]{};
         keyOffset = 51;

    }

    /**
     * Sets the substitution table and its width for decryptMessage.
     */
    static void initCharTable() {
         charTable = new char[]{};
         charTableWidth = '\uf196';

    }

    // Decodes an obfuscated string into out[0].
    private static void decryptString(int lengthKey, short delta, byte mask, int seed, int index, Object[] out) {
        // Produces out[0] in two steps: it finds the length, then builds each character from the
        // previous one and the next encoded entry.
        try {
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            // The length comes from a reflected two-int call on lengthKey and keyL; -1 means the
            // length has to be read from the encoded tables.
            int lengthMask = keyL;
            int length;
            try {
                Object[] args = new Object[2];
                args[1] = lengthMask;
                args[0] = lengthKey;
                // The Method is resolved once, cached, and shared with the index lookup further
                // down, which uses the same cache key.
                Object method = ReflectionCache.cache.get(-1761808452);
                if (method == null) {
                    method = ((Class) ReflectionCache.resolveClass(35 - Drawable.resolveOpacity(0, 0),
                            (ViewConfiguration.getScrollBarSize() >> 8) + 1713, (char) (-16764967 - Color.rgb(0, 0, 0))))
                            .getMethod("", int.class, int.class);
                    ReflectionCache.cache.put(-1761808452, method);
                }
                length = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // fromTable records that the length came from the tables, which adds one extra step to
            // the start index below.
            int fromTable = length == -1 ? 1 : 0;
            if (fromTable == 1) {
                // When encodedBytes is set, each byte is first mapped through a reflected
                // single-int method; the result only decides which table the length is read from.
                byte[] bytes = encodedBytes;
                if (bytes != null) {
                    int counter = stateIndexA + 81;
                    stateIndexB = counter % 128;
                    int bytesLength = bytes.length;
                    byte[] decoded = new byte[bytesLength];
                    for (int i = 0; i < bytesLength; i++) {
                        int loopCounter = stateIndexB + 17;
                        stateIndexA = loopCounter % 128;
                        byte encoded = bytes[i];
                        byte decodedByte;
                        try {
                            Object[] args = {(int) encoded};
                            Object method = ReflectionCache.cache.get(-682599614);
                            if (method == null) {
                                int classKey = Color.green(0) + 35;
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                Class type = (Class) ReflectionCache.resolveClass(classKey,
                                        173 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                        (char) ((currentThreadTimeMillis < -1L ? -1
                                        : currentThreadTimeMillis == -1L ? 0 : 1) - 1));
                                byte chunkOffset = (byte) 0;
                                byte chunkSize = (byte) chunkOffset;
                                Object[] nameOut = new Object[1];
                                decodeChunk(chunkOffset, chunkSize, (byte) (chunkSize - 1), nameOut);
                                method = type.getMethod((String) nameOut[0], int.class);
                                ReflectionCache.cache.put(-682599614, method);
                            }
                            decodedByte = (Byte) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[i] = decodedByte;
                    }
                    bytes = decoded;
                }
                // Without a byte table the length is read from encodedShorts; otherwise it is read
                // from encodedBytes at an index returned by a reflected call. Either entry is
                // unmasked with the long constant and narrowed to its element type.
                if (bytes == null) {
                    length = (short) ((short) (int) (encodedShorts[index + (int) (keyK ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (keyL ^ 0xb6f9e624c8e3af4aL));
                } else {
                    int counter = stateIndexB + 43;
                    stateIndexA = counter % 128;
                    byte[] table = encodedBytes;
                    int indexMask = keyK;
                    int tableIndex;
                    try {
                        Object[] args = new Object[2];
                        args[1] = indexMask;
                        args[0] = index;
                        Object method = ReflectionCache.cache.get(-1761808452);
                        if (method == null) {
                            int classKey = 35 - TextUtils.indexOf("", "", 0, 0);
                            int classOffset = Color.argb(0, 0, 0, 0) + 1713;
                            float complexToFloat = TypedValue.complexToFloat(0);
                            method = ((Class) ReflectionCache.resolveClass(classKey, classOffset,
                                    (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 12249)))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.cache.put(-1761808452, method);
                        }
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The byte entry is unmasked, narrowed to byte, and has the unmasked keyL
                    // added to give the length.
                    length = (byte) ((byte) (int) (table[tableIndex] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (keyL ^ 0xb6f9e624c8e3af4aL));
                }
            }
            // A length of zero or less skips the whole build, so out[0] is whatever the builder
            // holds, which is empty.
            if (length > 0) {
                int counter = stateIndexB + 9;
                int next = counter % 128;
                stateIndexA = next;
                int start;
                int extra;
                startIndex: {
                    if (counter % 2 == 0) {
                        start = index + length - 2 + (int) (keyK ^ 0xb6f9e624c8e3af4aL);
                        if (fromTable == 0) {
                            extra = 0;
                            break startIndex;
                        }
                    } else {
                        start = (index + length) % 2 << (int) (keyK % -5261921643942138038L);
                        if (fromTable == 0) {
                            extra = 0;
                            break startIndex;
                        }
                    }
                    next += 85;
                    stateIndexB = next % 128;
                    extra = 1;
                }
                // The read position starts from index and length, plus one when the length came
                // from the tables; the loop below then reads backward from it.
                state.index = start + extra;
                int seedMask = keyJ;
                Object seeded;
                try {
                    Object[] args = new Object[4];
                    args[3] = builder;
                    args[2] = seedMask;
                    args[1] = seed;
                    args[0] = state;
                    Object method = ReflectionCache.cache.get(-2088176149);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.resolveClass(35 - (ViewConfiguration.getEdgeSlop() >> 16),
                                View.getDefaultSize(0, 0) + 1114, (char) (48 - AndroidCharacter.getMirror('0')));
                        byte chunkOffset = (byte) 1;
                        byte chunkSize = (byte) (chunkOffset - 1);
                        Object[] nameOut = new Object[1];
                        decodeChunk(chunkOffset, chunkSize, (byte) (chunkSize - 1), nameOut);
                        method = type.getMethod((String) nameOut[0], Object.class, int.class, int.class, Object.class);
                        ReflectionCache.cache.put(-2088176149, method);
                    }
                    // The reflected call takes state, seed, keyJ and the builder and returns a
                    // builder; state.current is then appended to it as the first character.
                    seeded = ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                ((StringBuilder) seeded).append(state.current);
                // Each character is built from the one before it, so previous has to be set before
                // the loop starts.
                state.previous = state.current;
                byte[] bytes = encodedBytes;
                if (bytes != null) {
                    int bytesLength = bytes.length;
                    byte[] decoded = new byte[bytesLength];
                    for (int i = 0; i < bytesLength; i++) {
                        decoded[i] = (byte) (int) (bytes[i] ^ 0xb6f9e624c8e3af4aL);
                    }
                    bytes = decoded;
                }
                // Chooses the byte table when one exists, otherwise the short table, for every
                // remaining character.
                int useBytes = bytes != null ? 1 : 0;
                state.count = 1;
                // Builds characters 1 to length - 1; the first was added before the loop, so the
                // string has exactly length characters.
                while (state.count < length) {
                    if (useBytes != 0) {
                        // Reads entries backward, because state.index is decremented after each
                        // read.
                        byte encoded = (byte) (int) (encodedBytes[state.index--] ^ 0xb6f9e624c8e3af4aL);
                        // The next character is the previous one plus the unmasked entry, offset
                        // by delta and XORed with mask.
                        state.current = (char) (state.previous + ((byte) (encoded + delta) ^ mask));
                    } else {
                        short encoded = (short) (int) (encodedShorts[state.index--] ^ 0xb6f9e624c8e3af4aL);
                        state.current = (char) (state.previous + ((short) (encoded + delta) ^ mask));
                    }
                    builder.append(state.current);
                    state.previous = state.current;
                    state.count++;
                }
            }
            // out[0] is set even when the length check skipped the build.
            out[0] = builder.toString();
        } catch (Throwable undeclared) {
            // Rethrows checked throwables as they are, like decryptMessage.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Generic erasure removes the cast to T, so any Throwable, checked or not, leaves without
     * being declared. The RuntimeException return type lets callers write "throw
     * rethrowUnchecked(e)" so the compiler sees the method end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // String decryption state
    private static int stateIndexA;
    /**
     * Counter pairs kept modulo 128 that decryptString updates as it runs; each call leaves them
     * changed for the next call.
     */
    private static int stateIndexB;
    /**
     * Counters kept modulo 128 that decryptMessage uses to choose branches and that it updates as
     * it runs.
     */
    private static int messageStateA;
    private static int messageStateB;
    private static int keyJ;
    private static int keyK;
    private static int keyL;
    /**
     * Encoded tables read by decryptString; encodedShorts is used only when encodedBytes is null.
     */
    private static byte[] encodedBytes;
    private static short[] encodedShorts;
    private static int keyOffset;
    private static char[] charTable;
    private static char charTableWidth;
    private static byte[] keyBytes;
    /**
     * Public table and length read by decodeChunk and set in initStringTable.
     */
    public static byte[] stringTable;
    public static int stringTableLength;
}
