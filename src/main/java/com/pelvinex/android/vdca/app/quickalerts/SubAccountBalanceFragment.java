/*
 * Shows one sub-account's balances and its transaction list. newInstance stores an AccountBalance
 * in the arguments, and onViewCreated reads it back, binds the views and looks up the payment
 * instrument. It then draws up to two balance rows and calls showBalance(0, ...). showBalance
 * either shows a message or starts a request through reportEvent with a listener. The results
 * reach onBalanceLoaded, which fills the RecyclerView or shows a message in its place.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.app.vbaagent.R;

import java.util.ArrayList;

/**
 * Subaccount balance fragment.
 */
public final class SubAccountBalanceFragment extends CardBalanceFragment {

    /**
     * Set only from the fragment arguments in onViewCreated, and it supplies accountId.
     */
    private com.pelvinex.android.common.rest.model.cardbalance.AccountBalance accountBalance;
    private RecyclerView transactionList;
    private ProgressBar progressBar;
    
    /**
     * Assigned only when the account balance has a non-empty id. It keys the feature check, both
     * instrument lookups and the reportEvent request.
     */
    private String accountId;
    /**
     * Holds the list most recently passed to showTransactions, which is the same list the adapter
     * displays.
     */
    private ArrayList<com.pelvinex.android.vdca.app.actions.Transaction> transactions;
    
    private String notConfiguredMessage;
    private LinearLayout emptyMessageLayout;
    private TextView emptyMessageView;
    private String emptyListMessage;
    private String balanceUnavailableMessage;
    /**
     * Package-private so the anonymous listener in showBalance can read it through self.
     */
    String transactionsErrorMessage;

    private com.pelvinex.android.vdca.app.country.TransactionListAdapter transactionAdapter;
    /**
     * Looked up in onViewCreated. showBalance dereferences it, so showBalance relies on that
     * lookup having run first.
     */
    private PaymentInstrument paymentInstrument2;
    private LinearLayout balancesLayout;

    public static SubAccountBalanceFragment newInstance(com.pelvinex.android.common.rest.model.cardbalance.AccountBalance accountBalance) {
        SubAccountBalanceFragment fragment = new SubAccountBalanceFragment();
        Bundle arguments = new Bundle();
        // onViewCreated reads the balance back with the same key expression, so both places must
        // change together.
        arguments.putSerializable(("").intern(), accountBalance);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_sub_account_bal_and_transaction_history, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        transactionList = (RecyclerView) view.findViewById(R.id.rvTransactionList);
        progressBar = (ProgressBar) view.findViewById(R.id.pbTransactionsLoad);
        emptyMessageLayout = (LinearLayout) view.findViewById(R.id.llNoTxnMsg);
        emptyMessageView = (TextView) view.findViewById(R.id.tvNoTransactionMsg);
        balancesLayout = (LinearLayout) view.findViewById(R.id.llSubAccountBalances);
        // The messages are resolved here, so showListMessage and the listener paths only have text
        // once onViewCreated has run.
        balanceUnavailableMessage = getString(R.string.balance_not_available);
        notConfiguredMessage = getString(R.string.th_not_configured);
        transactionsErrorMessage = getString(R.string.th_transactions_unavailable_error);
        emptyListMessage = getString(R.string.th_no_transactions_empty_list);
        Bundle arguments = getArguments();
        accountBalance = (com.pelvinex.android.common.rest.model.cardbalance.AccountBalance) arguments.getSerializable(("").intern());
        // If the balance or its id is missing, no rows are drawn and no request is made, so the
        // layout stays as inflated.
        if(accountBalance != null && !TextUtils.isEmpty(accountBalance.getAccountId())){
            accountId = accountBalance.getAccountId();
            paymentInstrument2 = sessionConfig.getPaymentInstrument(accountId);
            showBalances(accountBalance);
            // Index 0 is passed straight through to buildRequestParams.
            showBalance(0, accountBalance);
        }
    }
    
    private void showBalances(com.pelvinex.android.common.rest.model.cardbalance.AccountBalance accountBalance){
    	ArrayList<com.pelvinex.android.common.rest.model.cardbalance.BalanceItem> balanceList = accountBalance.getBalances();
    	if(balancesLayout != null){
    		// Clearing first keeps repeated calls from stacking duplicate rows.
    		balancesLayout.removeAllViews();
    		// When BALANCE_INQUIRY is not enabled for the account, the balance area stays empty.
    		if(com.pelvinex.android.vdca.app.logging.SheetSection.isFeatureEnabledFor(accountId, com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature.BALANCE_INQUIRY)){
        		// With no items, two placeholders are shown, AVAILABLE then LEDGER, and each
        		// carries only its balance type.
        		if(!com.pelvinex.android.vdca.app.logging.FeatureFlags.hasItems(balanceList)){
        			balanceList = new ArrayList<com.pelvinex.android.common.rest.model.cardbalance.BalanceItem>();
        			balanceList.add(createBalanceItem(com.pelvinex.android.common.rest.model.cardbalance.BalanceItem.BalanceType.AVAILABLE));
        			balanceList.add(createBalanceItem(com.pelvinex.android.common.rest.model.cardbalance.BalanceItem.BalanceType.LEDGER));
        		}
                // At most the first two entries are shown
                for (int index = 0, numAdded = 0; index < balanceList.size() && numAdded < 2; ++index, ++numAdded) {
                    com.pelvinex.android.common.rest.model.cardbalance.BalanceItem balanceItem = balanceList.get(index);
                    if (balanceItem != null) {
                        // The position is passed on so that createBalanceView can tell which row
                        // it is drawing.
                        balancesLayout.addView(createBalanceView(balanceItem, index));
                    }
                }
    		}
    	}
	}

	private com.pelvinex.android.common.rest.model.cardbalance.BalanceItem createBalanceItem(com.pelvinex.android.common.rest.model.cardbalance.BalanceItem.BalanceType balType){
    	com.pelvinex.android.common.rest.model.cardbalance.BalanceItem balanceItem = new com.pelvinex.android.common.rest.model.cardbalance.BalanceItem();
    	// The type is stored by its enum constant name.
    	balanceItem.setBalanceType(balType.name());
    	return balanceItem;
    }
    
	private View createBalanceView(com.pelvinex.android.common.rest.model.cardbalance.BalanceItem balanceItem, int index){
    	LayoutInflater inflater = LayoutInflater.from(baseContext);
        // With no parent, the row gets default LinearLayout parameters when it is added to
        // balancesLayout.
        View view = inflater.inflate(R.layout.layout_debit_accounts_balance_item, null);
        TextView balanceValue = (TextView)view.findViewById(R.id.tvBalanceValue);
        TextView balanceLabel = (TextView)view.findViewById(R.id.tvBalanceLabel);
        View separator = view.findViewById(R.id.separator);
        // An empty string fills the amount argument of the type's label resource, and the result
        // is rendered as HTML below.
        String label = baseContext.getString(balanceItem.getBalanceType().getResourceDescriptionWithAmnt(), "");
        String balValue = balanceItem.getBalanceValue();
        // An empty value falls back to the balance-unavailable text.
        if(balValue.isEmpty()){
            balValue = balanceUnavailableMessage;
        }
        // The row at index 1 is the last of at most two, so it drops its separator.
        if(index == 1){
        	separator.setVisibility(View.GONE);
        }
        balanceValue.setText(balValue);
        balanceLabel.setText(Html.fromHtml(label));
        return view;
    }
    
    /**
     * Show a message in place of transactions.
     *
     * @param message The message to be shown.
     */
    void showListMessage(String message) {
        // The list and the message layout are toggled as a pair, so only one of them is visible.
        transactionList.setVisibility(View.GONE);
        emptyMessageLayout.setVisibility(View.VISIBLE);
        emptyMessageView.setText(message);
    }

    /**
     * Shows the transaction list.
     *
     * @param transactions The transactions to be shown.
     */
    private void showTransactions(ArrayList<com.pelvinex.android.vdca.app.actions.Transaction> transactions) {
        this.transactions = transactions;
        transactionList.setHasFixedSize(true);
        // Uses a vertical linear layout, and the adapter gets the instrument fetched again for
        // accountId together with the session's SIM-app flag.
        transactionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        transactionList.addItemDecoration(new com.pelvinex.android.common.views.ListDividerDecoration(getActivity(),
                null, false, true));
        transactionAdapter = new com.pelvinex.android.vdca.app.country.TransactionListAdapter(getActivity(),
                this.transactions, transactionList, sessionHolder.getDeviceConfig().isSimApp(),
                sessionConfig.getPaymentInstrument(accountId));
        transactionList.setAdapter(transactionAdapter);
    }

    @Override
    public void setLoading(boolean show) {
        // Called with true when a request starts, and with false from both listener paths.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(com.pelvinex.android.vdca.app.logging3.CallResult callResult) {
        // The CallResult is ignored, and every error shows the same transactions-unavailable text.
        showListMessage(transactionsErrorMessage);
    }

    @Override
    protected void showBalance(int index, com.pelvinex.android.common.rest.model.cardbalance.AccountBalance account) {
        // The checks run in order: transaction-history support, then the network, then the
        // request. With a null context the network check is skipped and the request goes ahead.
        if (!paymentInstrument2.isFeatureSupported(com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature.TRANSACTION_HISTORY)) {
            showListMessage(notConfiguredMessage);
        } else if ((getContext() != null) && !com.pelvinex.android.vdca.app.address.SessionHelper.isNetworkAvailable(getContext())) {
            // Uses the inherited showErrorMessage, so the list and message layout keep whatever
            // they last showed.
            showErrorMessage(getString(R.string.error_network_unavailable_try_again));
        } else {
            setLoading(true);
            // Captured because inside the anonymous listener, this refers to the listener rather
            // than the fragment.
            SubAccountBalanceFragment self = this;
            reportEvent(accountId, buildRequestParams(index, account), new com.pelvinex.android.vdca.app.unloadfunds.StringDecoderListener() {
            	@Override
            	public void handleAction(com.pelvinex.android.vdca.app.actions.TransactionPage transactionPage) {
            		// The success path goes to onBalanceLoaded, which also hides the progress bar.
            		self.onBalanceLoaded(transactionPage);
            	}
            	@Override
            	public void handleSession(com.pelvinex.android.vdca.app.logging3.CallResult balanceOrError, Integer balance) {
            		self.setLoading(false);
                    // Views are only touched when isViewAttached reports true, though the progress
                    // bar is hidden either way.
                    if (self.isViewAttached()) {
                        self.showListMessage(self.transactionsErrorMessage);
                    }
            	}
            });
        }
    }

    @Override
    public void onBalanceLoaded(com.pelvinex.android.vdca.app.actions.TransactionPage transactionPage) {
        // Hidden before the attachment check so the spinner stops even when the result is
        // discarded.
        setLoading(false);
        if (isViewAttached()) {
            if (transactionPage != null) {
                ArrayList<com.pelvinex.android.vdca.app.actions.Transaction> pageTransactions = transactionPage.getTransactions();
                // An empty or missing transaction list shows the empty-list text, while a null
                // page counts as an error.
                if (!com.pelvinex.android.vdca.app.logging.FeatureFlags.hasItems(pageTransactions)) {
                    showListMessage(emptyListMessage);
                    return;
                }
                showTransactions(pageTransactions);
            } else {
                showListMessage(transactionsErrorMessage);
            }
        }
    }

    /**
     * Left empty because transactions arrive through onBalanceLoaded instead.
     */
    @Override
    public void onTransactionsLoaded(ArrayList<com.pelvinex.android.vdca.app.actions.Transaction> transactions) {
    }
}
