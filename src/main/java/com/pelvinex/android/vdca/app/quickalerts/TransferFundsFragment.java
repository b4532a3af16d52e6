/*
 * Runs the screen where a user moves money between two accounts held under one card, then submits
 * the transfer. newInstance puts the account id and funding source into the arguments, and
 * onCreate reads them back. onViewCreated loads the account list, either from the session cache or
 * through updateState, and wires the Continue and primary buttons. Continue validates the amount
 * and shows the two account rows; each row opens a picker that sets selectedFromAccount or
 * selectedToAccount through selectAccount. Submit checks the balance, sends a TransferRequest and
 * reports success to the FundingListener. Text keys are produced at runtime by two static decoders
 * whose inputs are set by the static initializer.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.cardbalance.AccountBalance;
import com.pelvinex.android.common.rest.model.cardbalance.BalanceItem;
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance;
import com.pelvinex.android.common.rest.model.loadtransferfunds.Amount;
import com.pelvinex.android.common.rest.model.loadtransferfunds.TransferRequest;
import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.EventParams;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.cipher.StreamCipherState;
import com.pelvinex.android.vdca.app.activityerror.ActivityErrorMapper;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.unloadfunds.BalanceCallback;
import com.pelvinex.android.vdca.app.unloadfunds.Listener;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.android.vmcp.views.RoundedCardArtView;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Transfer funds UI
 */
public class TransferFundsFragment extends AddFundsBaseFragment {

    /**
     * Byte deltas that decodeMethodName adds up, one per output byte after the first, to build the
     * name of a helper method looked up by reflection.
     */
    public static byte[] methodNameBytes;

    /**
     * decodeString masks this value with 1 and with 2 to get the seed and offset it passes to
     * decodeMethodName, so changing its low two bits changes which method names are built.
     */
    public static int methodNameSeed;

    /**
     * Before use, this is passed through a reflectively resolved helper; the resulting char is the
     * row width of the character grid in decodeString, so every row and column index depends on
     * it.
     */
    private static char cipherKeyChar;

    /**
     * Character grid for decodeString, stored row by row; each entry is passed through the same
     * helper as the key char before any lookup.
     */
    private static char[] cipherTable;

    /**
     * Byte deltas read by decodeLogMethodName, like methodNameBytes but for the helpers used by
     * decodeLogText.
     */
    private static byte[] logMethodNameBytes;

    /**
     * This field and the next two are each XORed with the same 64-bit mask in decodeLogText, and
     * the results are folded into every output char; only their low 16 bits survive the final char
     * cast.
     */
    private static long logCipherKey;

    private static int logCipherSeed;

    private static char logCipherChar;

    /**
     * Tag passed to DebugLog for the transfer result messages. It is assigned in the static block,
     * after the cipher inputs are set.
     */
    static final String logTag;

    static {
        // The cipher fields must be filled before any decode call; the static block runs before
        // newInstance or any instance method can call decodeString or decodeLogText. The three
        // init calls set disjoint fields, so their order among themselves does not matter.
        initMethodNameBytes();
        initCipherTable();
        initLogCipher();
        logTag = "";
    }

    /**
     * Set in onAttach and cleared in onDetach. Every use checks for null, because network
     * callbacks can arrive after the fragment has left its activity.
     */
    FundingListener listener;

    // selectedFromAccount, the value of which could be null on initialization
    AccountBalance selectedFromAccount = null;

    // selectedToAccount, the value of which could be null on initialization
    AccountBalance selectedToAccount = null;

    // The list is empty on initialization
    List<AccountBalance> accountList = new ArrayList<>();

    // Balance info sent with the transfer request
    String balanceInfo = null;

    // Funding source of the transfer, from the arguments
    String fundingSource;

    /**
     * Lower bound handed to amountEditText in onViewCreated, so an entry of 0.00 fails validation
     * when Continue is tapped.
     */
    private static final Double minAmount = 0.01d;

    /**
     * This field and the other label and error strings below are resolved in onViewCreated; the
     * picker, the row titles and the submit check read them, so none of those may run before the
     * view exists.
     */
    private String dialogTitle;

    private String toHint;

    private String fromHint;

    private String fromLabel;

    private String toLabel;

    private String errorAmountNotPermitted;

    /**
     * Creates an instance of TransferFundsFragment.
     *
     * @param paramName account identifier read back in onCreate.
     * @param paramurl funding source read back in onCreate.
     * @return TransferFundsFragment .
     */
    public static TransferFundsFragment newInstance(String paramName, String paramurl) {
        // The two argument keys are produced by decodeString; onCreate decodes its own keys, and
        // those must come out the same for the values to be read back.
        TransferFundsFragment fragment = new TransferFundsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(decodeString(MotionEvent.axisFromString("") + 13, (byte) (Drawable.resolveOpacity(0, 0) + 30), "").intern(), paramName);
        bundle.putString(decodeString((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 17, (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) + 104), "").intern(), paramurl);
        // Arguments survive fragment re-creation, so accountId and fundingSource are recovered in
        // onCreate rather than kept in fields set here.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle instanceState) {
        // When the fragment was not built through newInstance, there are no arguments, and
        // accountId and fundingSource keep their earlier values.
        super.onCreate(instanceState);
        if (getArguments() != null) {
            accountId = getArguments().getString(decodeString((KeyEvent.getMaxKeyCode() >> 16) + 12, (byte) (30 - (android.os.Process.getThreadPriority(0) + 20 >> 6)), "").intern());
            long elapsedRealtime = SystemClock.elapsedRealtime();
            fundingSource = getArguments().getString(decodeString(17 - View.MeasureSpec.makeMeasureSpec(0, 0), (byte) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 103), "").intern());
            // The funding source doubles as the currency code for the amount field in the base
            // class, so it has to be set before the view is built.
            setCurrencyCode(fundingSource);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Resolves strings, wires the buttons, and fills accountList either at once from the cache
        // or later through the updateState callback.
        super.onViewCreated(view, savedInstanceState);
        continueButton = (ProgressButton) view.findViewById(R.id.btContinue);
        fromHint = getString(R.string.transfer_fund_from_hint);
        dialogTitle = getString(R.string.tf_linked_accounts_dialog_title);
        toHint = getString(R.string.transfer_fund_to_hint);
        fromLabel = getString(R.string.add_fund_from);
        toLabel = getString(R.string.add_fund_to);
        errorAmountNotPermitted = getString(R.string.error_entered_amount_not_permitted);
        // The primary action sends the transfer; Continue only validates the amount and reveals
        // the account rows, so a user must pass Continue before any account can be picked.
        getPrimaryActionButton().setOnClickListener(view1 -> submitTransfer());
        continueButton.setOnClickListener(view1 -> onContinue());
        // A cached balance lets the screen skip a network round trip; with no cached balance, the
        // else branch fetches one and shows the loading state until either callback ends it.
        CardBalance balance = sessionConfig.getCachedBalance(accountId);
        if (balance != null) {
            accountList = balance.getAccounts();
            balanceInfo = balance.getBalanceInfo();
            // With a single account, no transfer is possible, because the target picker leaves out
            // whichever account is chosen as the source, so the user is sent to the dialog that
            // ends the activity.
            if (accountList != null) {
                if (accountList.size() == 1) {
                    showSingleAccountError();
                }
            }
        } else {
            // Turned off again in both onBalance and handleError, but only while the view is still
            // attached.
            setLoadingState(true);
            updateState(accountId, false, false, new BalanceCallback() {
                @Override
                public void onBalance(CardBalance cardBalance) {
                    // The callback may run after the view is destroyed; the check keeps it from
                    // touching views or calling getString on a detached fragment.
                    if (isViewAttached()) {
                        setLoadingState(false);
                        if (cardBalance != null) {
                            accountList = cardBalance.getAccounts();
                            balanceInfo = cardBalance.getBalanceInfo();
                            if (accountList != null) {
                                if (accountList.size() == 1) {
                                    showSingleAccountError();
                                }
                            }
                        }
                    }
                }

                @Override
                public void handleError(CallResult result) {
                    if (isViewAttached()) {
                        setLoadingState(false);
                        // An Idle result gets the fixed network-unavailable text; any other result
                        // is mapped by ErrorHandler with the default error type.
                        if (result instanceof CallResult.Idle) {
                            showErrorMessage(getString(R.string.error_network_unavailable_try_again));
                        } else {
                            ErrorHandler.show(getActivity(), result, ErrorType.DEFAULT, true, new ActivityErrorMapper(true), null);
                        }
                    }
                }
            });
        }
        // The upper bound is Double.MAX_VALUE, so the field itself allows any amount from 0.01
        // upward; the check against the real balance happens at submit time in
        // exceedsAvailableBalance.
        amountEditText.setMinRange(minAmount);
        amountEditText.setMaxRange(Double.MAX_VALUE);
    }

    /**
     * Reachable only from the primary button, which selectAccount enables only once both accounts
     * are chosen; buildTransferRequest and exceedsAvailableBalance both dereference the selections
     * without null checks.
     */
    private void submitTransfer() {
        CardDetails2 cardDetails = new CardDetails2.Builder()
                .setAction(ActionType.SUBMIT)
                .setScreenName(getScreenName2())
                .build();
        // The tap is reported to analytics before the balance check, so rejected submits are
        // counted too.
        SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails));
        // If any AVAILABLE balance of the source is below the amount, nothing is sent and a
        // critical alert is shown instead.
        if (!exceedsAvailableBalance()) {
            setLoadingState(true);
            // Calls the inherited three-argument overload; onEvent receives failures and reset
            // receives success.
            submitTransfer(accountId, buildTransferRequest(), new Listener() {
                @Override
                public void onEvent(CallResult result) {
                    if (isViewAttached()) {
                        // Logs the failure result appended to a decoded prefix, then ends the
                        // loading state.
                        DebugLog.printWarning(logTag, decodeLogText("", (char) KeyEvent.keyCodeFromString(""), 2002203700 - ImageFormat.getBitsPerPixel(0), "", "").intern() + result);
                        setLoadingState(false);
                        if (result instanceof CallResult.Idle) {
                            showErrorMessage(networkErrorMessage);
                        } else {
                            ErrorHandler.show(getActivity(), result, ErrorType.DEFAULT, true, new ActivityErrorMapper(true), null);
                        }
                    }
                }

                // Success path: records the success screen and hands the entered text to the host.
                @Override
                public void reset() {
                    if (isViewAttached()) {
                        DebugLog.printWarning(logTag, decodeLogText("", (char) Drawable.resolveOpacity(0, 0), (ViewConfiguration.getMaximumFlingVelocity() >> 16) - 1622178140, "", "").intern());
                        setLoadingState(false);
                        EventParams eventParams = new EventParams.Builder()
                                .setScreenName(ScreenName.TRANSFER_FUNDS_SUCCESS)
                                .build();
                        SessionManager.dispatchEvent(new ScreenLoadEvent(eventParams));
                        // Code 210 with the amount bundle is what the host receives for a
                        // completed transfer; if the host has already detached, nothing is
                        // delivered.
                        if (listener != null) {
                            Bundle bundle = new Bundle();
                            float minVolume = AudioTrack.getMinVolume();
                            // The bundle carries the raw text of the amount field, as typed, not
                            // the parsed amount field of the base class.
                            bundle.putString(decodeLogText("", (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 50135), View.getDefaultSize(0, 0), "", "").intern(), amountEditText.getText().toString());
                            listener.onFundTransaction(210, bundle);
                        }
                    }
                    // These two calls sit outside the attached check, so the cached balance is
                    // dropped and the account refreshed even when the view is gone, and the next
                    // screen fetches new balances.
                    sessionConfig.removeCachedBalance(accountId);
                    sessionConfig.refreshAccount(accountId);
                }

            });
        } else {
            AlertManager.showAlert(getActivity(), errorAmountNotPermitted, AlertManager.ErrorSeverity.CRITICAL, false);
        }
    }

    /**
     * Reports the tap and, if the amount validates, shows the account rows; otherwise it plays the
     * zoom animation on the field.
     */
    private void onContinue() {
        CardDetails2 cardDetails = new CardDetails2.Builder()
                .setAction(ActionType.CONTINUE)
                .setScreenName(getScreenName2())
                .build();
        SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails));
        if (amountEditText.validate(EventLabel.CONTINUE_BUTTON_TAP)) {
            showAccountsView(true);
        } else {
            Animation animation = AnimationUtils.loadAnimation(baseContext, R.anim.zoom_in);
            amountEditText.startAnimation(animation);
            // Clears the field's error text after the animation starts, so only the animation
            // marks the invalid entry.
            amountEditText.setError(null);
        }
    }

    /**
     * Base class hook; forgetting both selections here means the next picker run starts with no
     * source to exclude from the target list.
     */
    @Override
    protected void clearSelection() {
        selectedFromAccount = null;
        selectedToAccount = null;
    }

    /**
     * Builds one account row; the row with isFrom true becomes child 0 of accountDetailsLayout,
     * which getAccountView relies on.
     */
    @Override
    public View createAccountView(final boolean isFrom) {
        // When the root is null, the attach flag has no effect and the inflated view is returned
        // on its own, so the caller adds it to the layout.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_addfund_account, null, true);
        ViewGroup llCardDetails = (ViewGroup) view.findViewById(R.id.llCardDetails);
        TextView tvViewTitle = (TextView) view.findViewById(R.id.accountTitle);
        tvViewTitle.setText(isFrom ? fromHint : toHint);
        // Card details stay hidden until selectAccount binds an account to this row.
        llCardDetails.setVisibility(View.GONE);
        view.setId(isFrom ? R.id.transfer_funds_from : R.id.transfer_funds_to);
        view.setOnClickListener(view1 -> showAccountPicker(isFrom));
        // The target row starts disabled; selectAccount enables it once a source has been chosen.
        if (!isFrom) {
            setButtonEnabled(view, false);
        }
        return view;
    }

    /**
     * Builds a list dialog of the accounts allowed for this role. Tapping an item stores it as
     * source or target and updates the rows through selectAccount.
     */
    private void showAccountPicker(final boolean isFrom) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        PaymentInstrument paymentInstrument = sessionConfig.getPaymentInstrument(accountId);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // Title is the dialog title, a decoded separator, then the display name of the card's
        // payment instrument.
        builder.setTitle(dialogTitle + decodeString(-MotionEvent.axisFromString(""), (byte) (70 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)), "").intern() + paymentInstrument.getDisplayName());
        final List<String> accountNames = new ArrayList<>();
        final List<AccountBalance> finalAccountList = new ArrayList<>();

        // Example: accounts A (current source), B (type LON) and C. The source picker offers A and
        // C, because LON accounts are dropped; the target picker offers B and C, because A is the
        // chosen source.
        for (int count = 0; count < accountList.size(); count++) {
            AccountBalance accountBalance = accountList.get(count);

            /**
             * Target account picker should not list the selected source account;
             * LON accounts are not offered as source
             */

            String accountTypeId = baseContext.getString(accountBalance.getAccountType().getAccountTypeDescriptionResource());
            boolean isAccountSelected = false;
            // isAccountSelected is true only when a source with an id exists and matches this
            // entry; with no source chosen, every account can be a target.
            if (selectedFromAccount != null && selectedFromAccount.getAccountId() != null) {
                isAccountSelected = this.selectedFromAccount.getAccountId().equals(accountBalance.getAccountId());
                if (isAccountSelected) {
                    isAccountSelected = true;
                }
            }

            // The first clause drops the chosen source from the target list; the second drops LON
            // accounts from the source list.
            if ((isFrom || !isAccountSelected)
                && (!isFrom || accountBalance.getAccountType() != AccountBalance.AccountType.LON)) {
                finalAccountList.add(accountBalance);
                // The label has the form type, separator, name, separator, formatted balance; the
                // HTML in the balance is turned into plain text for the list item.
                if (!TextUtils.isEmpty(accountBalance.getDisplayName())) {
                    String string = accountTypeId + decodeString(Color.argb(0, 0, 0, 0) + 4, (byte) (21 - TextUtils.indexOf("", '0', 0)), "").intern() + accountBalance.getDisplayName();
                    accountNames.add(Html.fromHtml(
                            string
                            + decodeString(6 - (KeyEvent.getMaxKeyCode() >> 16), (byte) ((ViewConfiguration.getTouchSlop() >> 8) + 73), "").intern()
                            + accountBalance.getFormattedBalance(getContext(), 0), Html.FROM_HTML_MODE_LEGACY).toString());
                }
            }
        }

        builder.setItems(accountNames.
                toArray(new CharSequence[accountNames.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                selectedFromAccount = (isFrom) ? finalAccountList.get(which) : selectedFromAccount;
                selectedToAccount = (isFrom) ? null : finalAccountList.get(which);
                selectAccount(finalAccountList.get(which), isFrom);

            }
        });

        // The analytics label is the modal's format string filled with the card's product name.
        String lodedscreen = String.format(EventLabel.LINKED_ACCOUNTS_MODAL.getValue(), paymentInstrument.getProductName());
        ScreenEvent2 screenEvent = new ScreenEvent2.Builder()
                .setScreenName(ScreenName.ACCOUNTS)
                .setStringLabel(lodedscreen)
                .build();
        SessionManager.dispatchEvent(new ModalLoadEvent(screenEvent));
        // Screen tracking names a separate modal for the source and for the target picker.
        AnalyticsTracker.trackScreen(!isFrom ? EventLabel.TRANSFER_FUND_TO_ACCOUNT_MODAL.getValue() : EventLabel.TRANSFER_FUND_FROM_ACCOUNT_MODAL.getValue());
        builder.show();
    }

    /**
     * Fills a row with the account's type and name and its formatted balance; the card art view is
     * always hidden.
     */
    private void bindAccountDetails(AccountBalance accountBalance, View viewToBind) {
        RoundedCardArtView cardArtView;
        TextView tvTypeAndDisplayName = null;
        String accountTypeName;
        cardArtView = (RoundedCardArtView) viewToBind.findViewById(R.id.ivCardArt);
        cardArtView.setVisibility(View.GONE);
        tvTypeAndDisplayName = (TextView) viewToBind.findViewById(R.id.tvCardDetails);
        accountTypeName = baseContext.getString(accountBalance.getAccountType().getAccountTypeDescriptionResource());

        // When the display name is empty, the details text is not set, so a row that was bound
        // before keeps its previous text.
        if (!TextUtils.isEmpty(accountBalance.getDisplayName())) {
            tvTypeAndDisplayName.setText(accountTypeName + decodeString(3 - TextUtils.indexOf("", '0', 0, 0), (byte) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 22), "").intern() + accountBalance.getDisplayName());
        }

        TextView tvAvailableBalance = (TextView) viewToBind.findViewById(R.id.tvAvailableBalance);
        tvAvailableBalance.setVisibility(View.VISIBLE);
        tvAvailableBalance.setText(Html.fromHtml(accountBalance.getFormattedBalance(getContext(), 0), Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Shows the picked account in its row, enables the primary button only when both selections
     * are set, and resets the target row after a new source is chosen.
     */
    void selectAccount(AccountBalance fromAccount, boolean isFrom) {
        View accountView = getAccountView(isFrom);
        boolean disableToAccountView = false;
        if (accountView != null) {
            ViewGroup llCardDetails = (ViewGroup) accountView.findViewById(R.id.llCardDetails);
            TextView tvViewTitle = (TextView) accountView.findViewById(R.id.accountTitle);
            tvViewTitle.setText(isFrom ? fromLabel : toLabel);
            llCardDetails.setVisibility(View.VISIBLE);
            bindAccountDetails(fromAccount, accountView);
            // selectedFromAccount and selectedToAccount are already set by the picker before this
            // call, so the enabled state reflects the new choice.
            setButtonEnabled(primaryButton, selectedFromAccount != null && selectedToAccount != null);
        }
        // Picking a source enables the target row; since the picker has just cleared
        // selectedToAccount, the target row also goes back to its hint with its details hidden.
        if (isFrom) {
            View toAccountView = getAccountView(false);
            if (toAccountView != null) {
                disableToAccountView = selectedFromAccount != null;
                setButtonEnabled(toAccountView, disableToAccountView);
                // Guarded by the null check so that a target picked through another route, with
                // the source still set, is not wiped.
                if (selectedToAccount == null) {
                    ViewGroup toViewGroup = (ViewGroup) toAccountView.findViewById(R.id.llCardDetails);
                    TextView toTextView = (TextView) toAccountView.findViewById(R.id.accountTitle);
                    toViewGroup.setVisibility(View.GONE);
                    toTextView.setText(toHint);
                }
            }
        }
    }

    /**
     * Maps the role to a child of accountDetailsLayout: child 0 for the source row, child 1 for
     * the target row.
     */
    private View getAccountView(boolean isFrom) {
        if (accountDetailsLayout.getChildCount() > 0) {
            // Returns null before the rows have been added; with only one child, getChildAt(1)
            // also returns null, and both callers check for that.
            return (isFrom) ? accountDetailsLayout.getChildAt(0) : accountDetailsLayout.getChildAt(1);
        }
        return null;
    }

    /**
     * Shows a fixed dialog whose positive button ends the host activity.
     */
    void showSingleAccountError() {
        AlertDialog alertDialog = DialogFactory.createDialog(DialogFactory.DialogType.TF_SINGLE_ACCOUNT_ERROR, baseContext);
        // AlertDialog buttons exist only once the dialog is showing, so the click handler is
        // attached in onShow; it replaces the default handler, so tapping the button does not
        // dismiss the dialog by itself.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (b != null) {
                    b.setOnClickListener((View view) -> {
                        if (TransferFundsFragment.this.listener != null) {
                            TransferFundsFragment.this.listener.finishActivityOnError();
                        }
                    });
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Copies id, reference and display name of both selections, plus balanceInfo from the balance
     * response, into the request; both selections must be non-null.
     */
    private TransferRequest buildTransferRequest() {
        TransferRequest transferRequest = new TransferRequest();
        transferRequest.setFromAccountId(selectedFromAccount.getAccountId());
        transferRequest.setFromAccountReference(selectedFromAccount.getAccountReference());
        transferRequest.setFromDisplayName(selectedFromAccount.getDisplayName());
        transferRequest.setToAccountId(selectedToAccount.getAccountId());
        transferRequest.setToAccountReference(selectedToAccount.getAccountReference());
        transferRequest.setToDisplayName(selectedToAccount.getDisplayName());
        transferRequest.setBalanceInfo(balanceInfo);
        Amount amount = new Amount();
        // The amount is sent as Double.toString of the base class amount, so 25.5 becomes "25.5"
        // and 100 becomes "100.0"; the funding source travels with it.
        amount.setValue(Double.toString(this.amount));
        amount.setFundingSource(fundingSource);
        transferRequest.setAmount(amount);
        return transferRequest;
    }

    /**
     * Binds the host as the FundingListener, which receives success results and the request to
     * finish after an error.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement FundingListener fails at attach time with a
            // ClassCastException whose message starts with the host's toString.
            listener = (FundingListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + decodeString(TextUtils.lastIndexOf("", '0', 0, 0) + 49, (byte) (40 - TextUtils.lastIndexOf("", '0', 0)), "").intern());
        }
    }

    /**
     * Dropping the host here leaves null checks to stop late callbacks from reaching a finished
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener = null;
        }
    }

    // True when an available balance of the source account is below the entered amount
    private boolean exceedsAvailableBalance() {
        // Each AVAILABLE item is checked on its own, so one short item is enough to return true; a
        // source with no AVAILABLE item returns false and the submit goes ahead. Example:
        // available 50.00 with an entered amount of 60 gives compareTo -1, so this returns true.
        for (BalanceItem item : selectedFromAccount.getBalances()) {
            if (BalanceItem.BalanceType.AVAILABLE == item.getBalanceType()) {
                // The double amount is converted to BigDecimal so it can be compared with the
                // item's BigDecimal amount.
                boolean hasBalance = item.getAmount().compareTo(new BigDecimal(amount)) >= 0;
                if (!hasBalance) {
                    return true;
                }
            }
        }
        return false;
    }

    // Decodes an obfuscated string of the given length with the pair-wise table cipher
    private static String decodeString(int length, byte key, String data) {
        // The table and key char are first transformed through a reflected helper; the key char
        // becomes the grid width. The input is then read in pairs, and each pair is mapped by grid
        // position, with an odd last char handled alone. Finally every output char is XORed with a
        // fixed mask. data must hold at least length chars.
        try {
            char[] dataChars = data != null ? data.toCharArray() : null;
            CipherState state = new CipherState();
            // When the table is null, the grid step is skipped and the raw table reference stays
            // in use.
            char[] table = cipherTable;
            if (table != null) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                for (int index = 0; index < tableLength; index++) {
                    char tableChar = table[index];
                    char decodedChar;
                    try {
                        Object[] args = {(int) tableChar};
                        // Reflected methods are cached in ReflectionCache.methodCache under a
                        // fixed integer key; only the first call loads the class and builds the
                        // method name, and later calls reuse the stored Method.
                        Object method = ReflectionCache.methodCache.get(724723540);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 42,
                                    View.getDefaultSize(0, 0) + 932,
                                    (char) (19643 - (ViewConfiguration.getScrollBarSize() >> 8)));
                            byte seedBits = (byte) (methodNameSeed & 1);
                            byte offset = (byte) (seedBits - 1);
                            method = cls.getMethod(decodeMethodName(seedBits, offset, (byte) offset), int.class);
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
                    decodedTable[index] = decodedChar;
                }
                table = decodedTable;
            }
            // The key char goes through the same cached helper as each table char, under the same
            // cache key.
            char keyChar;
            try {
                Object[] args = {(int) cipherKeyChar};
                Object method = ReflectionCache.methodCache.get(724723540);
                if (method == null) {
                    Class cls = (Class) ReflectionCache.loadClass(42 - (android.os.Process.myTid() >> 22),
                            932 - (ViewConfiguration.getScrollBarSize() >> 8),
                            (char) (KeyEvent.keyCodeFromString("") + 19643));
                    byte seedBits = (byte) (methodNameSeed & 1);
                    byte offset = (byte) (seedBits - 1);
                    method = cls.getMethod(decodeMethodName(seedBits, offset, (byte) offset), int.class);
                    ReflectionCache.methodCache.put(724723540, method);
                }
                keyChar = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The output has exactly length chars, whatever the length of data.
            char[] result = new char[length];
            int pairLength;
            // With an odd length, the last char has no partner, so it is only shifted down by key;
            // the pair loop then stops before it.
            if (length % 2 == 0) {
                pairLength = length;
            } else {
                pairLength = length - 1;
                result[pairLength] = (char) (dataChars[pairLength] - key);
            }
            if (pairLength > 1) {
                state.position = 0;
                while (state.position < pairLength) {
                    state.firstChar = dataChars[state.position];
                    state.secondChar = dataChars[state.position + 1];
                    // Identical chars in a pair cannot be looked up as two grid positions, so both
                    // are only shifted down by key.
                    if (state.firstChar == state.secondChar) {
                        result[state.position] = (char) (state.firstChar - key);
                        result[state.position + 1] = (char) (state.secondChar - key);
                    } else {
                        // The helper fills state with the row and column of each char; the
                        // returned column is compared with state.secondColumn to pick one of three
                        // mappings.
                        int column;
                        try {
                            Object[] args = {state, state, (int) keyChar, state, state, (int) keyChar, state, state,
                                    (int) keyChar, state, state, (int) keyChar, state};
                            Object method = ReflectionCache.methodCache.get(1623842502);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() >> 16) + 35,
                                        Color.rgb(0, 0, 0) + 16777869, (char) (MotionEvent.axisFromString("") + 4393));
                                byte seedBits = (byte) (methodNameSeed & 2);
                                byte offset = (byte) (seedBits - 2);
                                method = cls.getMethod(decodeMethodName(seedBits, offset, (byte) offset), Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, method);
                            }
                            column = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // Same-column case: the first index comes from a helper, and the second is
                        // secondRow times width plus secondColumn.
                        if (column == state.secondColumn) {
                            int firstIndex;
                            try {
                                Object[] args = {state, state, (int) keyChar, (int) keyChar, state, state, (int) keyChar,
                                        (int) keyChar, state, (int) keyChar, state};
                                Object method = ReflectionCache.methodCache.get(582223352);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getTouchSlop()
                                            >> 8) + 43, (ViewConfiguration.getKeyRepeatDelay() >> 16) + 420,
                                            (char) (8634 - TextUtils.indexOf("", "", 0, 0)));
                                    byte seedBits = (byte) 0;
                                    byte offset = (byte) seedBits;
                                    method = cls.getMethod(decodeMethodName(seedBits, offset, (byte) offset),
                                            Object.class, Object.class, int.class, int.class, Object.class,
                                            Object.class, int.class, int.class, Object.class, int.class, Object.class);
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
                            // Row-major index into the grid: with width 5, row 2 and column 3 give
                            // index 13.
                            int secondIndex = state.secondRow * keyChar + state.secondColumn;
                            result[state.position] = table[firstIndex];
                            result[state.position + 1] = table[secondIndex];
                        } else if (state.firstRow == state.secondRow) {
                            // Adding width minus 1 before the modulo keeps the result
                            // non-negative; with width 5, column 0 becomes (0 + 4) % 5 = 4 and
                            // column 3 becomes 2.
                            state.firstColumn = (state.firstColumn + keyChar - 1) % keyChar;
                            state.secondColumn = (state.secondColumn + keyChar - 1) % keyChar;
                            int firstIndex = state.firstRow * keyChar + state.firstColumn;
                            int secondIndex = state.secondRow * keyChar + state.secondColumn;
                            result[state.position] = table[firstIndex];
                            result[state.position + 1] = table[secondIndex];
                        } else {
                            int firstIndex = state.firstRow * keyChar + state.secondColumn;
                            int secondIndex = state.secondRow * keyChar + state.firstColumn;
                            result[state.position] = table[firstIndex];
                            result[state.position + 1] = table[secondIndex];
                        }
                    }
                    // Moves to the next pair; because pairLength is even, position never points at
                    // the unpaired last char.
                    state.position += 2;
                }
            }
            // The XOR mask is applied to every char, including the unpaired last one and the
            // identical pairs.
            for (int index = 0; index < length; index++) {
                result[index] ^= 0x359a;
            }
            return new String(result);
        } catch (Throwable thrown) {
            // Re-throws any failure unchanged but typed as unchecked, so this method needs no
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Builds the name of a reflectively resolved cipher helper
    private static String decodeMethodName(short seed, byte offset, byte lengthFactor) {
        // Builds a byte string one byte at a time: the first byte is 68 minus seed, and each later
        // byte adds the next methodNameBytes entry, starting at index 4 minus twice offset.
        // lengthFactor 1 gives 5 bytes, and lengthFactor 0 gives one byte that reads no entries.
        int value = 68 - seed;
        byte[] source = methodNameBytes;
        int sourceIndex = 3 - offset * 2;
        int length = lengthFactor * 4 + 1;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index = 0;
        // With no byte table, only the first value is shifted; a name longer than one byte would
        // still need the table in the loop.
        if (source == null) {
            value += last;
        }
        while (true) {
            sourceIndex++;
            bytes[index] = (byte) value;
            int next = index + 1;
            if (index == last) {
                // The two-argument String constructor uses 0 as the high byte of each char, so
                // every char of the name lies in 0 to 255.
                return new String(bytes, 0);
            }
            value += source[sourceIndex];
            index = next;
        }
    }

    // Decodes an obfuscated log text with the key stream cipher
    private static String decodeLogText(String key, char keyMask, int tableOffset, String table, String data) {
        // Decodes data one char at a time. Each step asks two reflected helpers for a table index
        // and a key index from the state, updates the state through a third helper, and writes a
        // fourth helper's result back into the working table. The output char is the data char
        // XORed with the updated key char and three masked constants. key and table are copied
        // first, so the caller's strings are never changed.
        try {
            char[] dataChars = data != null ? data.toCharArray() : null;
            char[] tableChars = table != null ? table.toCharArray() : null;
            char[] keyChars = key != null ? key.toCharArray() : null;
            StreamCipherState state = new StreamCipherState();
            // key and table must be non-null; the key needs at least 4 chars once data has 4 or
            // more, because the index wraps modulo 4, and the table needs at least 3 chars.
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            int tableLength = tableChars.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
            // Before the loop, the first key char is XORed with keyMask and the third table char
            // is shifted by tableOffset, so callers tune the result through these two arguments.
            keyCopy[0] ^= keyMask;
            tableCopy[2] += (char) tableOffset;
            int dataLength = dataChars.length;
            char[] result = new char[dataLength];
            state.index = 0;
            // The loop runs once per data char; state.index is both the output position and the
            // input to the helpers.
            while (state.index < dataLength) {
                int tableIndex;
                try {
                    // Each helper call follows the same cache, resolve and unwrap pattern as in
                    // decodeString, under its own cache key.
                    Object[] args = {state};
                    Object method = ReflectionCache.methodCache.get(604072804);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class cls = (Class) ReflectionCache.loadClass(36
                                - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                (android.os.Process.myTid() >> 22) + 540,
                                (char) (ViewConfiguration.getWindowTouchSlop() >> 8));
                        byte start = (byte) -1;
                        byte seed = (byte) (start + 1);
                        method = cls.getMethod(decodeLogMethodName(start, seed, (byte) seed), Object.class);
                        ReflectionCache.methodCache.put(604072804, method);
                    }
                    tableIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int keyIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methodCache.get(-848850641);
                    if (method == null) {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        method = ((Class) ReflectionCache.loadClass(36
                                - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                Color.green(0) + 1852, (char) Color.red(0))).getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, method);
                    }
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The key char at state.index % 4 is scaled by 32718 before being passed to the
                // state-updating helper, along with the table char at tableIndex.
                int mixedKey = keyCopy[state.index % 4] * 32718;
                char tableChar = tableCopy[tableIndex];
                try {
                    Object[] args = {state, mixedKey, (int) tableChar};
                    Object method = ReflectionCache.methodCache.get(615826438);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 35,
                                Color.rgb(0, 0, 0) + 16778225, (char) KeyEvent.normalizeMetaState(0));
                        byte start = (byte) -1;
                        byte seed = (byte) -start;
                        method = cls.getMethod(decodeLogMethodName(start, seed, (byte) (seed - 1)), Object.class,
                                int.class, int.class);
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
                int mixedSelectedKey = keyCopy[keyIndex] * 32718;
                char selectedTableChar = tableCopy[tableIndex];
                char mixedChar;
                try {
                    Object[] args = {mixedSelectedKey, (int) selectedTableChar};
                    Object method = ReflectionCache.methodCache.get(-180882360);
                    if (method == null) {
                        int classIndex = View.MeasureSpec.getMode(0) + 34;
                        int classOffset = 69 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        method = ((Class) ReflectionCache.loadClass(classIndex, classOffset,
                                (char) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)
                                + 54458))).getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, method);
                    }
                    mixedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The working table and key are changed as decoding goes on, so each output char
                // depends on every char decoded before it; decoding must start at index 0.
                tableCopy[keyIndex] = mixedChar;
                keyCopy[keyIndex] = state.value;
                int position = state.index;
                // The three stored constants are unmasked with the same 64-bit XOR, and the char
                // casts keep only their low 16 bits.
                long mixedData = dataChars[state.index] ^ keyCopy[keyIndex] ^ (logCipherKey ^ 0x4be1c877dd3b55b8L);
                result[position] = (char) (int) ((int) (logCipherSeed ^ 0x4be1c877dd3b55b8L) ^ mixedData
                        ^ (char) (int) (logCipherChar ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }
            return new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds the name of a reflectively resolved log cipher helper
    private static String decodeLogMethodName(byte start, short seed, byte lengthFactor) {
        // Same scheme as decodeMethodName with a different start value and table: 98 minus seed
        // first, then running sums of logMethodNameBytes from index start + 5. The length is 1 - 4
        // * lengthFactor, so lengthFactor 0 gives one byte and -1 gives five.
        int value = 98 - seed;
        byte[] source = logMethodNameBytes;
        int sourceIndex = start + 4;
        // A positive lengthFactor would make the length negative, and the array allocation would
        // throw.
        int length = 1 - lengthFactor * 4;
        byte[] bytes = new byte[length];
        int index = 0;
        if (source == null) {
            value += length;
        }
        while (true) {
            bytes[index] = (byte) value;
            index++;
            sourceIndex++;
            if (index == length) {
                return new String(bytes, 0);
            }
            value += source[sourceIndex];
        }
    }

    /**
     * Fills the grid and key char read by decodeString; the static block runs it before any
     * decode.
     */
    static void initCipherTable() {
        cipherTable = new char[]{};
        cipherKeyChar = '\uf197';
    }

    /**
     * Fills the name table and seed read by decodeMethodName and decodeString.
     */
    static void initMethodNameBytes() {
        methodNameBytes = new byte[]{};
        methodNameSeed = 15;
    }

    /**
     * Fills the inputs of decodeLogText and decodeLogMethodName: the name table and the three
     * masked constants.
     */
    static void initLogCipher() {
        logMethodNameBytes = new byte[]{};
        logCipherKey = 5467871839742809528L;
        logCipherSeed = 759204724;
        logCipherChar = '\u55b8';
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites, T is inferred as RuntimeException, so a checked throwable escapes without
        // a throws clause. The RuntimeException return type lets callers write throw
        // sneakyThrow(...), which tells the compiler the method cannot finish normally.
        throw (T) thrown;
    }
}
