/*
 * Drives a screen that moves money from a card to one of its linked funding accounts. The fragment
 * attaches to a host that must implement FundingListener and reads an account id and card title
 * from its arguments. It then loads the accounts through listenerLoad, and the answer decides
 * whether the screen shows only the amount range, the fee and terms section, or a dialog for cards
 * with no accounts. Choosing a destination, whether by default, from the picker or on Continue,
 * starts a fee request through reportEvent, and the fee that comes back enables the primary
 * button. Submitting sends an UnloadFundRequest built from the destination, the fee and the amount
 * to submitUnloadRequest, and the host is told of completion while the view is attached. Bundle
 * keys, map keys and messages are produced at run time by static decoders that read class tables
 * and call helpers found reflectively and cached in ReflectionCache.methods.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.Uri;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.cardbalance.AccountBalance;
import com.pelvinex.android.common.rest.model.cardbalance.BalanceItem;
import com.pelvinex.android.common.rest.model.cardbalance.CardBalance;
import com.pelvinex.android.common.rest.model.loadtransferfunds.Amount;
import com.pelvinex.android.common.rest.model.unloadfunds.FundingAccountsToUnload;
import com.pelvinex.android.common.rest.model.unloadfunds.UnloadFundFee;
import com.pelvinex.android.common.rest.model.unloadfunds.UnloadFundRequest;
import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.unloadfunds.FeeCallback;
import com.pelvinex.android.vdca.app.unloadfunds.ResultCallback;
import com.pelvinex.android.vdca.app.unloadfunds.UnloadFundingListener;
import com.pelvinex.android.vdca.app.address.CardArtBindings;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.decoding.BlockDecodeState;
import com.pelvinex.android.vdca.app.cipher.CharDecodeState;
import com.pelvinex.android.vdca.app.cipher.ShiftDecodeState;
import com.pelvinex.android.vdca.app.decoding.StreamDecodeState;
import com.pelvinex.android.vdca.app.url.AlertCategory;
import com.pelvinex.android.vdca.app.url.UrlBuilder;
import com.pelvinex.android.vdca.app.errors.fallback.FallbackErrorHandler;
import com.pelvinex.android.vdca.app.activityerror.ActivityErrorMapper;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.EventParams;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent;
import com.pelvinex.android.vdca.app.service.LegalLinks;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import androidx.core.content.ContextCompat;
import com.pelvinex.android.vdca.app.logging.EnvUrls;
import com.pelvinex.android.vdca.app.logging.HyperlinkText;
import com.pelvinex.android.vdca.app.validation.CardDetail2;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.android.vmcp.activities.LegalActivity;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.android.vmcp.views.FrameLayoutViewGroup;
import com.pelvinex.android.vmcp.views.RoundedCardArtView;
import com.pelvinex.android.vmcp.views.TextViewLink;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment managing the Unload Funds flow.
 */
public class UnloadFundsFragment extends AddFundsBaseFragment {

	/**
	 * Request code passed to listener.onFundTransaction after a completed unload, so the host can
	 * tell this result apart from other fund transactions.
	 */
	private static final int UNLOAD_FUNDS_REQUEST_ID = 209;

	// Key material of the encoded strings of this class.
	private static short[] shortTable;
	/**
	 * Passed as the second argument of the length helper in decodeString. In the table branch, its
	 * value XOR-ed with the long constant is added to the stored length, and the int cast after
	 * the XOR keeps only the low 32 bits of that constant.
	 */
	private static int lengthKey = -924602579;
	/**
	 * Offsets table positions in decodeString. It goes to the index helper with the start index,
	 * is added to the short-table lookup and is added to the starting read position.
	 */
	private static int indexKey = 1702730758;
	/**
	 * Handed to the reflective helper that produces the first character of a decodeString result.
	 */
	private static int charKey = -1241410567;
	/**
	 * Checked before shortTable: whenever this reference is non-null, decodeString reads stored
	 * lengths and characters from it instead of from shortTable.
	 */
	private static byte[] byteTable = new byte[]{};
	/**
	 * Round key of the second half-round in decodeBlock, where pair[0] is recomputed from the new
	 * pair[1].
	 */
	private static char secondRoundKey = '\u399a';
	/**
	 * XOR-ed with a long constant, cast to char and added to the shifted first half in every round
	 * of decodeBlock. The char cast keeps only the low 16 bits of the result.
	 */
	private static char firstAddend = '\u93f0';
	/**
	 * Round key of the first half-round in decodeBlock, where pair[1] is recomputed from pair[0].
	 */
	private static char firstRoundKey = '\u3a71';
	/**
	 * Counterpart of firstAddend for the second half-round of decodeBlock.
	 */
	private static char secondAddend = '\u2d52';
	/**
	 * Step bytes for decodeName: each byte after the first is the previous byte minus the next
	 * entry here, so the array is read only when more than one byte is built.
	 */
	private static byte[] nameKey = new byte[]{};

	/**
	 * Container of the fee line. showFeeSection makes it visible, and showFeeAmount fills its text
	 * once a fee quote arrives.
	 */
	private LinearLayout feeView;
	/**
	 * Terms block, hidden until setupTerms shows it. Its checkbox gates submit through
	 * isTermsAccepted.
	 */
	private LinearLayout termsView;
	private TextView feesAmountView;
	/**
	 * Package-private because the accessibility listener in setupTerms toggles it through the
	 * fragment reference. isTermsAccepted and updateTermsDescription read its checked state.
	 */
	CheckBox acceptCheckBox;
	private FrameLayoutViewGroup termsViewGroup;
	private TextViewLink termsLink;
	private View termsContainer;

	/**
	 * Destination account of the unload. It stays null until selectAccount or the picker sets it,
	 * and onContinueClicked uses that null to choose between requesting a fresh fee and opening
	 * the fee section.
	 */
	FundingAccountsToUnload.FundingAccount selectedAccount;
	/**
	 * Fee quote from the last successful reportEvent answer. performUnload passes it to
	 * buildUnloadRequest, which reads its fee number and amount, so it must be set before submit
	 * reaches performUnload.
	 */
	UnloadFundFee fee;
	/**
	 * Format string that takes the currency-formatted minimum and maximum in that order.
	 * showAccountSummary fills it for partial unloads.
	 */
	private String addFundRange;
	/**
	 * Fixed range text shown in place of the formatted range when the whole balance is unloaded.
	 */
	private String unloadAmountRange;
	/**
	 * Title of the destination row. It is also the spoken replacement for the separator between
	 * minimum and maximum in the range content description.
	 */
	private String addFundTo;
	/**
	 * Format string with one placeholder, which showFeeAmount fills with the currency-formatted
	 * fee.
	 */
	private String feesAmountFormat;
	/**
	 * Start of the picker title; showAccountPicker appends a decoded separator and the card
	 * display name.
	 */
	private String linkedAccountsLabel;
	private String unloadTitle;
	private String privacyLabel;
	/**
	 * Alert text that isTermsAccepted shows when submit is tapped with the box unchecked.
	 */
	private String acceptMessage;
	/**
	 * Host activity, cast in onAttach. It receives the screen-name update after loading and the
	 * completed transaction result.
	 */
	FundingListener listener;

    /**
     * Card being unloaded, cached by bindCardView from sessionConfig. showAccountPicker reads its
     * display name for the dialog title, so the selected row must be bound before the picker
     * opens.
     */
    private PaymentInstrument paymentInstrument;

	/**
	 * Field rules handed to amountEditText; onViewCreated appends one entry each time it runs.
	 */
	private List<CardDetail2> validations = new ArrayList<>();
	/**
	 * Server answer stored by the load callback. Most methods below dereference it, so they must
	 * run after a successful load; showAccountState is the one that tests it for null.
	 */
	FundingAccountsToUnload fundingAccounts;
	/**
	 * Fallback address opened from the picker footer and from the positive button of the prepaid
	 * dialog.
	 */
	String clientConsumerUrlValue;
	/**
	 * Tag for each DebugLog call in the callbacks; it is final and set once in the constructor.
	 */
	final String logTag;

	/**
	 * Public no-argument constructor, which the platform needs to re-create fragments. Data
	 * reaches the fragment through newInstance arguments instead.
	 */
	public UnloadFundsFragment() {
	    logTag = "";
	}

    /**
     * Stores the account id and card title in the argument bundle under two keys produced by
     * decodeString. onCreate reads them back through its own decodeString calls, so both pairs of
     * calls must yield matching keys, or the fragment starts without its values.
     */
    public static UnloadFundsFragment newInstance(String accountID, String cardTitle) {
		UnloadFundsFragment fragment = new UnloadFundsFragment();
		Bundle args = new Bundle();
		// The sign of this timeout, folded to -1, 0 or 1, shifts the first decoder argument.
		long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
		Object[] accountKey = new Object[1];
		decodeString((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 92,
				(short) (-9 - TextUtils.indexOf("", "", 0)), (byte) ((android.os.Process.myTid() >> 22) - 105),
				-2128755816 - TextUtils.getOffsetBefore("", 0), 1382141108 - ExpandableListView.getPackedPositionType(0L),
				accountKey);
		// intern returns the canonical instance of the decoded key. Bundle compares keys by
		// equality, so only the key text matters.
		args.putString(((String) accountKey[0]).intern(), accountID);
		Object[] cardKey = new Object[1];
		decodeString(KeyEvent.normalizeMetaState(0) - 86, (short) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 100),
				(byte) (AndroidCharacter.getMirror('0') - 168), -2128755817 - ExpandableListView.getPackedPositionChild(0L),
				(android.os.Process.myPid() >> 22) + 1382141119, cardKey);
		args.putString(((String) cardKey[0]).intern(), cardTitle);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Left empty, so a layout refresh requested by the base class changes nothing on this screen.
	 */
	@Override
	protected void refreshLayout() {

	}

	/**
	 * Captures the host as FundingListener. A host that does not implement it fails here, at
	 * attach time, with a ClassCastException whose message is the host's toString followed by a
	 * decoded suffix. Without this it would fail later, when a callback first uses listener.
	 */
	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);

		try {
			listener = (FundingListener) context;
		} catch (ClassCastException cce) {
			String contextName = context.toString();
			Object[] message = new Object[1];
			decodeString(View.getDefaultSize(0, 0) - 69, (short) ((android.os.Process.myTid() >> 22) - 14),
					(byte) (46 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
					-2128755859 + (ViewConfiguration.getWindowTouchSlop() >> 8),
					1382141135 - (ViewConfiguration.getTouchSlop() >> 8), message);
			throw new ClassCastException(contextName + ((String) message[0]).intern());
		}
	}

	/**
	 * Restores accountId and cardRepository from the arguments written by newInstance. With no
	 * arguments, both stay unset and setCurrencyCode is not called. The value under the second
	 * key, the card title, becomes the currency code here and in buildUnloadRequest.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
			Object[] accountKey = new Object[1];
			decodeString((android.os.Process.myPid() >> 22) - 91, (short) ((android.os.Process.myPid() >> 22) - 9),
					(byte) (-106 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
					-2128755816 + (ViewConfiguration.getKeyRepeatDelay() >> 16),
					1382141108 - TextUtils.getOffsetAfter("", 0), accountKey);
			accountId = bundle.getString(((String) accountKey[0]).intern());
			float scrollFriction = ViewConfiguration.getScrollFriction();
			Object[] cardKey = new Object[1];
			decodeString(-86 - TextUtils.getTrimmedLength(""), (short) (ImageFormat.getBitsPerPixel(0) + 101),
					(byte) (-120 - (ViewConfiguration.getTouchSlop() >> 8)),
					-2128755817 + (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
					TextUtils.getTrimmedLength("") + 1382141119, cardKey);
			cardRepository = bundle.getString(((String) cardKey[0]).intern());
			// cardRepository is also copied into the currency code of the unload amount when the
			// request is built.
			setCurrencyCode(cardRepository);
		}
	}

	/**
	 * Binds views and strings, registers listeners and then starts the account load. loadAccounts
	 * runs last so that every view and string its callbacks touch is already in place.
	 */
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setPrimaryActionButton((ProgressButton) view.findViewById(R.id.btContinue));
		feeView = (LinearLayout) view.findViewById(R.id.llFeeView);
		termsView = (LinearLayout) view.findViewById(R.id.llTermsView);
		feesAmountView = (TextView) view.findViewById(R.id.tvFeesAmount);
		acceptCheckBox = (CheckBox) view.findViewById(R.id.cbAccept);
		termsViewGroup = (FrameLayoutViewGroup) view.findViewById(R.id.termsAndPrivacyViewGroup);
		termsLink = (TextViewLink) view.findViewById(R.id.tvAcceptTcLink);
		termsContainer = view.findViewById(R.id.termsAndPrivacyContainer);

		// Strings are read once here and kept in fields for showAccountSummary, showFeeAmount,
		// showAccountPicker and the terms code.
		addFundRange = getString(R.string.add_fund_range);
		unloadAmountRange = getString(R.string.unload_amount_range);
		addFundTo = getString(R.string.add_fund_to);
		feesAmountFormat = getString(R.string.unload_fund_Fees_amount);
		linkedAccountsLabel = getString(R.string.accounts_linked);
		clientConsumerUrlValue = getString(R.string.client_consumer_url);
		unloadTitle = getString(R.string.unload_fund_title);
		privacyLabel = getString(R.string.unload_fund_privacy);
		acceptMessage = getString(R.string.tc_accept_message);

		// Adds field format rule 19 from CardDetail2 and hands the list to the amount field, whose
		// validate call on Continue checks the entry against it.
		validations.add(CardDetail2.getValidation(19));
		amountEditText.setValidationsFromFieldFormat(validations);

		getPrimaryActionButton().setOnClickListener(v -> submit());

		getPrimaryActionButton().setOnClickListener(v -> onContinueClicked());

		// Any change, by touch or by the accessibility toggle in setupTerms, refreshes the spoken
		// description and announces the new state.
		acceptCheckBox.setOnCheckedChangeListener((ignored, isChecked) -> onAcceptChanged(acceptCheckBox, isChecked));

		// The screen shows its loading state until listenerLoad answers.
		loadAccounts();
	}

	/**
	 * Chooses the screen state from the loaded accounts. A null result changes nothing. A null or
	 * empty account list shows the prepaid dialog, whose buttons finish the activity. A partial
	 * unload shows only the amount range and limits. A full unload opens the fee and terms section
	 * at once, because createAccountView fixes the amount to the balance.
	 */
	void showAccountState() {
		if (fundingAccounts != null) {
			if ((fundingAccounts.getFundingAccounts() != null) && (!fundingAccounts.getFundingAccounts().isEmpty())) {

				if ((!fundingAccounts.isFullUnload())) {

					showAccountSummary(fundingAccounts);

				} else {
					showFeeSection();
				}
			} else {
				showPrepaidDialog();
			}
		}
	}

	/**
	 * Shows the accounts area, picks a destination, redraws the range and then reveals fee and
	 * terms. Through refreshSelectedAccount, selectAccount starts the fee request whose answer
	 * later fills feesAmountView.
	 */
	private void showFeeSection() {
		showAccountsView(true);
		selectAccount();
		showAccountSummary(fundingAccounts);
		feeView.setVisibility(View.VISIBLE);
		setupTerms();
	}

	/**
	 * Shows the terms block and sets its first description. The accessibility wrapper toggles the
	 * box, and both the link view and the linked part of privacyLabel open the terms document.
	 */
	private void setupTerms() {
		UnloadFundsFragment fragment = this;

		termsView.setVisibility(View.VISIBLE);
		updateTermsDescription();
		termsViewGroup.setAccessibilityViewTouchListener(new FrameLayoutViewGroup.AccessibilityViewClickListener() {
			@Override
			public void onAccessibilityViewClicked(final FrameLayoutViewGroup v) {
				// Toggles only while AccessibilityHelper reports an active accessibility service;
				// otherwise a tap on the wrapper does nothing here.
				if (AccessibilityHelper.isAccessibilityActive(fragment.baseContext)) {
					fragment.acceptCheckBox.setChecked(!fragment.acceptCheckBox.isChecked());
				}
			}
		});

		termsLink.setOnClickListener(v -> openTermsLegal());

		HyperlinkText.linkify(termsLink, privacyLabel, link -> openTermsLegal());
	}

	/**
	 * Opens LegalActivity with the endpoints and key from EnvUrls, positioned on the terms and
	 * conditions tab.
	 */
	private void openTermsLegal() {
		startActivity(LegalActivity.createIntent(getActivity(), EnvUrls.getBaseUrl(),
				EnvUrls.getApiKey(), EnvUrls.getTokenUrl(), LegalLinks.LegalDocType.TERMS_CONDITIONS.getTabPosition()));
	}

	/**
	 * Picks the destination. A single account is taken directly. Otherwise the first account
	 * marked default wins, or the first in the list when none is. For [A, B default, C default]
	 * the result is B; for [A] it is A whatever its flag. The list must not be empty, which
	 * showAccountState checks before it calls showFeeSection.
	 */
	private void selectAccount() {
		List<FundingAccountsToUnload.FundingAccount> accounts = fundingAccounts.getFundingAccounts();
		FundingAccountsToUnload.FundingAccount defaultAccount = null;

		if (accounts.size() != 1) {
			for (FundingAccountsToUnload.FundingAccount account : accounts) {
				if (account.isDefault()) {
					defaultAccount = account;
					break;
				}
			}
		}

		// Falls back to the first account when none is marked as default.
		selectedAccount = defaultAccount != null ? defaultAccount : accounts.get(0);

		// Refreshing the destination row also requests a fee quote for this account.
		if (selectedAccount != null) {
			refreshSelectedAccount();
		}
	}

	/**
	 * Shows the amount range. A partial unload gets a formatted min-max text, a spoken version and
	 * limits on the amount field; a full unload gets the fixed range text. It tests the field
	 * fundingAccounts, and every caller passes that same field as the argument.
	 */
	private void showAccountSummary(FundingAccountsToUnload fundingAccounts) {

		amountRangeView.setVisibility(View.VISIBLE);
		if ((!this.fundingAccounts.isFullUnload())) {
			// Both limits arrive as strings, so a non-numeric value throws NumberFormatException.
			// With min "10" and max "500", each is formatted by currencyFormat and inserted into
			// addFundRange in that order.
			final String rangeText = String.format(addFundRange, currencyFormat.format(Double.valueOf(fundingAccounts.getMinAmount().getValue())), currencyFormat.format(Double.valueOf(fundingAccounts.getMaxAmount().getValue())));
			amountRangeView.setText(rangeText);
			Object[] rangeSeparator = new Object[1];
			decodeBlock("", 1 - (ViewConfiguration.getDoubleTapTimeout() >> 16), rangeSeparator);
			// replace swaps every occurrence of the decoded separator for addFundTo in the spoken
			// text only; the visible text keeps the separator.
			amountRangeView.setContentDescription(rangeText.replace(((String) rangeSeparator[0]).intern(), addFundTo));
			// The same strings are parsed again with parseDouble to set the field's minimum and
			// maximum.
			amountEditText.setMinRange(Double.parseDouble(fundingAccounts.getMinAmount().getValue()));
			amountEditText.setMaxRange(Double.parseDouble(fundingAccounts.getMaxAmount().getValue()));
		} else {
			amountRangeView.setText(unloadAmountRange);
		}
	}

	/**
	 * Builds one account row. With true it shows the card being unloaded, with its art, name and
	 * available balance; for a full unload the balance also becomes amount and is written into the
	 * field. With false it shows the destination row titled addFundTo; before any selection, its
	 * card details are hidden and a tap opens the picker.
	 */
	@Override
	public View createAccountView(boolean selected) {

		// With a null parent, the attach flag has no effect: nothing is attached and no parent
		// layout params apply.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_addfund_account, null, true);

		ViewGroup cardContainer = (ViewGroup) view.findViewById(R.id.llCardDetails);

		TextView tvAccountTitle = (TextView) view.findViewById(R.id.accountTitle);
		TextView availableBalance = (TextView) view.findViewById(R.id.tvAvailableBalance);

		if (selected) {
			bindCardView(this.accountId, view);

			// The balance comes from the session cache. With nothing cached, the balance text and
			// the amount stay untouched.
			CardBalance cardBalances = sessionConfig.getCardBalance(this.accountId);
			if (cardBalances != null) {
				// Reads the first account and its first balance, so the cached data must hold at
				// least one of each.
				AccountBalance cardBalance = cardBalances.getAccounts().get(0);
				BalanceItem balance = cardBalance.getBalances().get(0);
				availableBalance.setText(Html.fromHtml(cardBalance.getFormattedBalance(baseContext, 0)));
				if (this.fundingAccounts.isFullUnload()) {
					// A full unload fixes the amount to the first balance; for example, 125.4 is
					// formatted into the field and later sent as "125.4".
					this.amount = balance.getAmount().doubleValue();
					amountEditText.setText(currencyFormat.format(amount));
				}
			}
		} else {

			tvAccountTitle.setText(addFundTo);

			if (selectedAccount == null) {

				cardContainer.setVisibility(View.GONE);

				// The picker opens only from this listener, which is registered while no
				// destination is chosen.
				view.setOnClickListener(v -> showAccountPicker());
			}
		}

		return view;
	}

	/**
	 * Caches the payment instrument for id and fills name, spoken description and card art. With
	 * no instrument, the row keeps its layout defaults.
	 */
	private void bindCardView(String id, View view) {
		TextView cardDetails = (TextView) view.findViewById(R.id.tvCardDetails);
		RoundedCardArtView cardArt = (RoundedCardArtView) view.findViewById(R.id.ivCardArt);

		paymentInstrument = sessionConfig.getPaymentInstrument(id);

		if ((paymentInstrument != null)) {
			cardDetails.setText(paymentInstrument.getDisplayName());
			cardDetails.setContentDescription(paymentInstrument.getAccessibilityDescription());

			if (paymentInstrument.hasCardArt()) {
				String imageUrl = paymentInstrument.getCardArtUrl(SessionHelper.getDensityKey(getActivity()));
				final Drawable cardImageDrawable = ContextCompat.getDrawable(baseContext, R.drawable.img_default_card_art);

				// The default art serves both as the placeholder during the load and as the image
				// on a load error.
				VMCPApplication.getImageLoader().load(imageUrl).error(cardImageDrawable).placeholder(cardImageDrawable).into(cardArt);
			} else {
				// Cards without art get the default drawable through CardArtBindings.
				CardArtBindings.applyDefaultCardArtId(cardArt, R.drawable.img_default_card_art);
			}
		}
	}

	/**
	 * Parses the fee value string as a double, formats it through currencyFormat and inserts it
	 * into feesAmountFormat. A value such as "2.5" therefore shows as currencyFormat renders 2.5.
	 */
	void showFeeAmount(Amount value) {
		feesAmountView.setText(String.format(feesAmountFormat, currencyFormat.format(Double.valueOf(value.getValue()))));
	}

	/**
	 * Returns the second child of accountDetailsLayout when the layout has children. getChildAt
	 * yields null for an index past the end, so with a single child the result is null and
	 * refreshSelectedAccount does nothing.
	 */
	private View findAccountView() {
		View result = null;

		if (accountDetailsLayout.getChildCount() > 0) {
			result = accountDetailsLayout.getChildAt(1);
		}

		return result;
	}

	/**
	 * For a full unload, the base fee-visibility logic is skipped, because showFeeSection already
	 * shows the fee view.
	 */
	@Override
	protected void updateFeeVisibility() {
		if ((!fundingAccounts.isFullUnload())) {
			super.updateFeeVisibility();
		}
	}

	/**
	 * Opens a list dialog of the funding accounts. Its footer view is inflated through the system
	 * service named by a decoded key. The title joins linkedAccountsLabel, a decoded separator and
	 * the card name from paymentInstrument, so bindCardView must have run first. A modal-load
	 * event is dispatched before the dialog shows.
	 */
	private void showAccountPicker() {
		float complexToFloat = TypedValue.complexToFloat(0);
		Object[] serviceKey = new Object[1];
		decodeBlock("", (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 15, serviceKey);
		View view = ((LayoutInflater) baseContext.getSystemService(((String) serviceKey[0]).intern()))
				.inflate(R.layout.layout_unload_dialog_text, null);
		int middleLengthSeed = (android.os.Process.myTid() >> 22) - 102;
		float scrollFriction = ViewConfiguration.getScrollFriction();
		Object[] middlePart = new Object[1];
		decodeString(middleLengthSeed, (short) (48 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
				(byte) (View.MeasureSpec.makeMeasureSpec(0, 0) + 114),
				(ViewConfiguration.getScrollBarFadeDuration() >> 16) - 2128755859,
				1382141167 - (byte) KeyEvent.getModifierMetaStateMask(), middlePart);
		String title = linkedAccountsLabel + ((String) middlePart[0]).intern() + paymentInstrument.getDisplayName();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setView(view);

		// Labels are built in list order, so the which index of the dialog maps straight back into
		// accounts.
		final List<FundingAccountsToUnload.FundingAccount> accounts = fundingAccounts.getFundingAccounts();
		String[] accountLabels = new String[accounts.size()];
		for (int ii = 0; ii < accountLabels.length; ii++) {
			accountLabels[ii] = accounts.get(ii).getDisplayName();
		}

		UnloadFundsFragment fragment = this;
		builder.setItems(accountLabels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Setting the selection and refreshing the row starts a new fee request for the
				// chosen account.
				fragment.selectedAccount = accounts.get(which);
				fragment.refreshSelectedAccount();
			}
		});

		// A tap on the footer opens clientConsumerUrlValue through an intent whose action is a
		// decoded string.
		view.setOnClickListener(v -> {
			Object[] action = new Object[1];
			decodeBlock("", 26 - (ViewConfiguration.getPressedStateDuration() >> 16), action);
			Uri dest = Uri.parse(clientConsumerUrlValue);
			startActivity(new Intent(((String) action[0]).intern(), dest));
		});

		ScreenEvent2.Builder builder2 = new ScreenEvent2.Builder().setScreenName(ScreenName.ACCOUNTS)
				.setEventLabel(EventLabel.LINKED_ACCOUNTS_MODAL_LABEL);
		SessionManager.dispatchEvent(new ModalLoadEvent(builder2.build()));

		builder.show();
	}

	/**
	 * Shown when there is no account to unload to. Both buttons end the host activity; the
	 * positive one first opens the consumer URL.
	 */
	private void showPrepaidDialog() {

		AlertDialog dialog = DialogFactory.create(DialogFactory.DialogType.UNLOAD_FUNDING_CARD_FOR_PREPAID_DIALOG, baseContext);
		UnloadFundsFragment fragment = this;
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			// Key material of this listener, read by decodeDialogString and decodeDialogName in
			// place of the outer class fields.
			private static short[] shortTable;
			private static int lengthKey = -924602585;
			private static int indexKey = -1714817992;
			private static int charKey = -286253649;
			private static byte[] byteTable = new byte[]{};
			private static byte[] nameKey = new byte[]{};

			@Override
			public void onShow(DialogInterface dialogInterface) {
				// Buttons are looked up in onShow because an AlertDialog creates them only when it
				// is shown; before that, getButton returns null.
				Button callUs = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				Button ok = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				callUs.setOnClickListener(v -> {
					String clientUrlValue = fragment.clientConsumerUrlValue;
					// The localized URL replaces the client URL only when the configuration
					// enables it and UrlBuilder returned a value; otherwise clientConsumerUrlValue
					// is opened.
					String requestUrl = UrlBuilder.buildConsumerUrl(fragment.sessionConfig.getPaymentInstrument(fragment.accountId), AlertCategory.TRANSFER_FUNDING);

					if (fragment.sessionHolder.getConfiguration().isLocalizedUrlEnabled()) {
						if (requestUrl != null) {
							clientUrlValue = requestUrl;
						}
					}

					// Each decoder argument is a constant shifted by the sign or the high bits of
					// a platform call result.
					int actionLengthSeed = -111 - (byte) KeyEvent.getModifierMetaStateMask();
					float complexToFloat = TypedValue.complexToFloat(0);
					short actionAddend = (short) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
					byte actionMask = (byte) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
					float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
					int actionCharSeed = -638825092 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
					float pointLength = PointF.length(0.0F, 0.0F);
					int actionStart = -1361730418 + (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
					Object[] action = new Object[1];
					decodeDialogString(actionLengthSeed, actionAddend, actionMask, actionCharSeed, actionStart, action);

					Uri dest = Uri.parse(clientUrlValue);

					Intent intent = new Intent(((String) action[0]).intern(), dest);
					fragment.startActivity(intent);

					// The host finishes right after the outside activity starts, so going back
					// does not return to this screen.
					fragment.getActivity().finish();
				});

				ok.setOnClickListener(v -> fragment.getActivity().finish());
			}

			// Rebuilds an encoded string of this listener through the cached reflective helpers.
			private static void decodeDialogString(int lengthSeed, short addend, byte mask, int charSeed, int startIndex, Object[] out) {
				// Uses the same steps as decodeString, but on this listener's own tables. A
				// reflective helper yields the length, and -1 means it must be read from a table.
				// A second helper produces the first character, and each later one is the previous
				// character plus the next table entry transformed by addend and mask, read
				// backwards from state.index. Helpers are cached in ReflectionCache.methods under
				// fixed ids, and any failure is rethrown unchecked.
				try {
					CharDecodeState state = new CharDecodeState();
					StringBuilder builder = new StringBuilder();
					int currentLengthKey = lengthKey;
					int length;
					try {
						Object[] args = new Object[2];
						args[1] = currentLengthKey;
						args[0] = lengthSeed;
						// This id is used for every length and index lookup in the class and its
						// listeners, so whichever lookup runs first stores the helper for all of
						// them.
						Object method = ReflectionCache.methods.get(-1761808452);
						if (method == null) {
							int classSeed = ExpandableListView.getPackedPositionChild(0L) + 36;
							int classOffset = 1713 - View.resolveSize(0, 0);
							long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
							method = ((Class) ReflectionCache.loadClass(classSeed, classOffset,
									(char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
									+ 12248))).getMethod("", int.class, int.class);
							ReflectionCache.methods.put(-1761808452, method);
						}
						length = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					// A result of -1 means the length is not carried by the seed and must be read
					// from a table.
					int fromTable = length == -1 ? 1 : 0;
					if (fromTable != 0) {
						byte[] bytes = byteTable;
						if (bytes != null) {
							int count = bytes.length;
							byte[] converted = new byte[count];
							for (int index = 0; index < count; index++) {
								byte value = bytes[index];
								byte convertedValue;
								try {
									Object[] args = {(int) value};
									Object method = ReflectionCache.methods.get(-682599614);
									if (method == null) {
										int classSeed = 35 - (ViewConfiguration.getTouchSlop() >> 8);
										long uptimeMillis = SystemClock.uptimeMillis();
										float pointLength = PointF.length(0.0F, 0.0F);
										Class helperClass = (Class) ReflectionCache.loadClass(classSeed,
												(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 172,
												(char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
										byte nameLengthSeed = (byte) 0;
										byte nameOffsetSeed = (byte) nameLengthSeed;
										Object[] name = new Object[1];
										decodeDialogName(nameLengthSeed, nameOffsetSeed, (byte) nameOffsetSeed, name);
										method = helperClass.getMethod((String) name[0], int.class);
										ReflectionCache.methods.put(-682599614, method);
									}
									convertedValue = (Byte) ((Method) method).invoke(null, args);
								} catch (Throwable e) {
									Throwable cause = e.getCause();
									if (cause != null) {
										throw cause;
									}
									throw e;
								}
								converted[index] = convertedValue;
							}
							bytes = converted;
						}
						if (bytes != null) {
							byte[] table = byteTable;
							int currentIndexKey = indexKey;
							int tableIndex;
							try {
								Object[] args = new Object[2];
								args[1] = currentIndexKey;
								args[0] = startIndex;
								Object method = ReflectionCache.methods.get(-1761808452);
								if (method == null) {
									method = ((Class) ReflectionCache.loadClass(35 - Color.blue(0),
											1713 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
											(char) (12248 - android.os.Process.getGidForName(""))))
											.getMethod("", int.class, int.class);
									ReflectionCache.methods.put(-1761808452, method);
								}
								tableIndex = (Integer) ((Method) method).invoke(null, args);
							} catch (Throwable e) {
								Throwable cause = e.getCause();
								if (cause != null) {
									throw cause;
								}
								throw e;
							}
							// Only the low byte of the entry and the low 32 bits of the key
							// survive the casts. The final byte cast keeps the length within
							// -128..127.
							length = (byte) ((byte) (int) (table[tableIndex] ^ 0xb6f9e624c8e3af4aL)
									+ (int) (lengthKey ^ 0xb6f9e624c8e3af4aL));
						} else {
							length = (short) ((short) (int) (shortTable[startIndex + (int) (indexKey ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
									+ (int) (lengthKey ^ 0xb6f9e624c8e3af4aL));
						}
					}
					// A length of zero or less leaves builder empty, so the output is an empty
					// string.
					if (length > 0) {
						// Starting read position; later characters come from state.index
						// downwards, one entry per decrement.
						state.index = startIndex + length - 2 + (int) (indexKey ^ 0xb6f9e624c8e3af4aL) + (fromTable != 0 ? 1 : 0);
						int currentCharKey = charKey;
						Object appended;
						try {
							Object[] args = new Object[4];
							args[3] = builder;
							args[2] = currentCharKey;
							args[1] = charSeed;
							args[0] = state;
							Object method = ReflectionCache.methods.get(-2088176149);
							if (method == null) {
								Class helperClass = (Class) ReflectionCache.loadClass(35
										- (ViewConfiguration.getFadingEdgeLength() >> 16),
										1114 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
										(char) View.MeasureSpec.makeMeasureSpec(0, 0));
								byte nameLengthSeed = (byte) 0;
								byte nameOffsetSeed = (byte) nameLengthSeed;
								Object[] name = new Object[1];
								decodeDialogName(nameLengthSeed, nameOffsetSeed, (byte) (nameOffsetSeed + 1), name);
								method = helperClass.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
								ReflectionCache.methods.put(-2088176149, method);
							}
							appended = ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						((StringBuilder) appended).append(state.current);
						// Each character is stored as a difference from the one before, so
						// previous must track the last appended char. For example, with previous
						// 97, entry 3, addend 1 and mask 0, the next char is 97 + (4 ^ 0) = 101.
						state.previous = state.current;
						byte[] bytes = byteTable;
						if (bytes != null) {
							int count = bytes.length;
							byte[] converted = new byte[count];
							for (int index = 0; index < count; index++) {
								converted[index] = (byte) (int) (bytes[index] ^ 0xb6f9e624c8e3af4aL);
							}
							bytes = converted;
						}
						// The loop reads from byteTable when its reference is non-null, and from
						// shortTable otherwise.
						int useBytes = bytes != null ? 1 : 0;
						state.count = 1;
						// After the first character the loop runs length - 1 times, so a string of
						// n chars consumes n - 1 table entries.
						while (state.count < length) {
							if (useBytes != 0) {
								byte value = (byte) (int) (byteTable[state.index--] ^ 0xb6f9e624c8e3af4aL);
								state.current = (char) (state.previous + ((byte) (value + addend) ^ mask));
							} else {
								short value = (short) (int) (shortTable[state.index--] ^ 0xb6f9e624c8e3af4aL);
								state.current = (char) (state.previous + ((short) (value + addend) ^ mask));
							}
							builder.append(state.current);
							state.previous = state.current;
							state.count++;
						}
					}
					out[0] = builder.toString();
				} catch (Throwable t) {
					throw sneakyThrow(t);
				}
			}

			// Rebuilds the name of a reflective helper method.
			private static void decodeDialogName(short lengthSeed, byte offsetSeed, short valueSeed, Object[] out) {
				// Builds a short name byte by byte. The first byte is valueSeed + 108, each later
				// one is the previous byte minus the next nameKey entry, and with a null key the
				// start value is mirrored against the last index. Both callers pass lengthSeed 0,
				// so length is 1 and nameKey is never indexed.
				int value = valueSeed + 108;
				int length = 1 - lengthSeed * 3;
				int index = 4 - offsetSeed * 2;
				byte[] key = nameKey;
				byte[] bytes = new byte[length];
				int position = -1;
				int last = length - 1;
				if (key == null) {
					index++;
					value = last + -value;
				}
				while (true) {
					position++;
					bytes[position] = (byte) value;
					if (position == last) {
						// String(byte[], int) makes each char from the given high byte, here 0,
						// and the low 8 bits of a byte, so byte values map to chars 0-255.
						out[0] = new String(bytes, 0);
						return;
					}
					byte step = key[index];
					index++;
					value += -step;
				}
			}
		});

		dialog.show();
	}

	/**
	 * Fills the destination row with the selected account's display name, hides its art and
	 * balance, and requests the fee for that account. When no row is found, nothing happens,
	 * including the fee request.
	 */
	void refreshSelectedAccount() {
		View accountView = findAccountView();
		if (accountView != null) {
			ViewGroup cardContainer = (ViewGroup) accountView.findViewById(R.id.llCardDetails);
			TextView accountView1 = (TextView) accountView.findViewById(R.id.accountTitle);
			RoundedCardArtView cardArtView = (RoundedCardArtView) accountView.findViewById(R.id.ivCardArt);
			TextView availBalance = (TextView) accountView.findViewById(R.id.tvAvailableBalance);
			TextView cardDetails = (TextView) accountView.findViewById(R.id.tvCardDetails);

			accountView1.setText(addFundTo);
			cardContainer.setVisibility(View.VISIBLE);
			cardArtView.setVisibility(View.GONE);

			cardDetails.setText(selectedAccount.getDisplayName());
			availBalance.setVisibility(View.GONE);

			// The second argument is the card id from fundingAccounts, received under the
			// parameter name cardTitle.
			trackAccountSelection(selectedAccount, fundingAccounts.getCardId());
		}
	}

	/**
	 * Dispatches a submit tap event and an indexed screen event, then unloads only when the terms
	 * box is checked. Unchecked, isTermsAccepted shows its alert and nothing is sent.
	 */
	private void submit() {
        CardDetails2.Builder builder = new CardDetails2.Builder().setActionType(ActionType.SUBMIT)
				.setScreenName(ScreenName.TRANSACTIONS);
		SessionManager.dispatchEvent(new ButtonTapEvent(builder.build()));

		AnalyticsTracker.trackIndexedScreen(R.string.common_bt_submit, unloadTitle);

		if (isTermsAccepted()) {
			performUnload(fundingAccounts, fee);
		}

	}

	/**
	 * Validates the amount first. A valid amount with a destination re-requests the fee and calls
	 * showAccountsView(false). A valid amount with no destination opens the fee section, which
	 * picks a default one. An invalid amount, when the range is visible, zooms the range, moves
	 * accessibility focus to it and clears the field error, leaving the range as the feedback.
	 */
	private void onContinueClicked() {

        CardDetails2.Builder builder = new CardDetails2.Builder().setActionType(ActionType.CONTINUE)
				.setScreenName(ScreenName.UNLOAD_FUNDS);
		SessionManager.dispatchEvent(new ButtonTapEvent(builder.build()));

		if (amountEditText.validate(EventLabel.CONTINUE_BUTTON_TAP)) {
			if (selectedAccount != null) {
				// The fee request carries the entered amount, so each valid Continue fetches a
				// quote for the current value.
				trackAccountSelection(selectedAccount, fundingAccounts.getCardId());
				showAccountsView(false);
			} else {

				showFeeSection();
			}
		} else {
			if (amountRangeView.getVisibility() == View.VISIBLE) {
				Animation zoomAnimation = AnimationUtils.loadAnimation(baseContext, R.anim.zoom_in);
				amountRangeView.startAnimation(zoomAnimation);

				amountRangeView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
				amountEditText.setError(null);
			}
		}
	}


	/**
	 * Turns loading on and asks listenerLoad for the accounts of accountId. Success is applied
	 * only while the view is attached; failure turns loading off and shows its error without that
	 * check.
	 */
	private void loadAccounts() {

		setLoadingState(true);

		UnloadFundsFragment fragment = this;
		listenerLoad(accountId, new UnloadFundingListener() {
			// Key material of this listener, read by decodeLogString and decodeLogName.
			private static int charKey = 324602560;
			private static byte[] nameKey = new byte[]{};

			@Override
			public void onSuccess(FundingAccountsToUnload accounts) {
				// A result that arrives after the view is detached is ignored entirely, including
				// the loading-state reset.
				if (fragment.isViewAttached()) {
					String tag = fragment.logTag;
					int messageOffset = 104 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
					int messageLength = 33 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
					int messageShift = -android.os.Process.getGidForName("");
					Object[] message = new Object[1];
					decodeLogString(messageOffset, messageLength, messageShift, false, "", message);
					DebugLog.printWarning(tag, ((String) message[0]).intern());
					setLoadingState(false);
					fundingAccounts = accounts;
					// A partial unload reports the UNLOAD_FUNDS screen name and dispatches a
					// screen-load event. A full unload reports TRANSACTIONS and dispatches none.
					if ((!fundingAccounts.isFullUnload())) {

						listener.updateUnloadFundsScreenNameForGTM(ScreenName.UNLOAD_FUNDS);
						EventParams.Builder builder = new EventParams.Builder()
								.setScreenName(ScreenName.UNLOAD_FUNDS);
						SessionManager.dispatchEvent(new ScreenLoadEvent(builder.build()));
					} else {
						listener.updateUnloadFundsScreenNameForGTM(ScreenName.TRANSACTIONS);
					}
					// Runs after fundingAccounts is stored, because showAccountState reads the
					// field rather than the callback argument.
					showAccountState();

				}
			}

			@Override
			public void onFailure(CallResult result) {
				String tag = fragment.logTag;
				long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
				int messageOffset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 101;
				float minVolume = AudioTrack.getMinVolume();
				int messageLength = 32 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
				int messageShift = 29 - android.os.Process.getGidForName("");
				Object[] message = new Object[1];
				decodeLogString(messageOffset, messageLength, messageShift, false, "", message);
				DebugLog.printDebug(tag, ((String) message[0]).intern());
				setLoadingState(false);

				// Uses the DEFAULT error type with an ActivityErrorMapper; the error shows even
				// when the view is detached.
				ErrorHandler.show(getActivity(), result, ErrorType.DEFAULT, true, new ActivityErrorMapper(true), null);
			}

			// Rebuilds an encoded log message through the cached reflective helpers.
			private static void decodeLogString(int offset, int length, int shift, boolean reverse, String data, Object[] out) {
			    // For each character, adds offset to the input char and runs the sum through a
			    // helper with charKey. A second helper then updates state; it is the only code in
			    // the loop that changes state.index. Afterwards a positive shift rotates the
			    // result left, and reverse flips it. data must hold at least length chars.
			    if (data.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
				try {
					char[] chars = data != null ? data.toCharArray() : null;
					ShiftDecodeState state = new ShiftDecodeState();
					char[] decoded = new char[length];
					state.index = 0;
					while (state.index < length) {
						state.current = chars[state.index];
						decoded[state.index] = (char) (offset + state.current);
						int index = state.index;
						char value = decoded[index];
						int currentCharKey = charKey;
						char converted;
						try {
							Object[] args = new Object[2];
							args[1] = currentCharKey;
							args[0] = (int) value;
							Object method = ReflectionCache.methods.get(1538736514);
							if (method == null) {
								method = ((Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 35,
										MotionEvent.axisFromString("") + 1749,
										(char) (40781 - TextUtils.lastIndexOf("", '0', 0))))
										.getMethod("", int.class, int.class);
								ReflectionCache.methods.put(1538736514, method);
							}
							converted = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						decoded[index] = converted;
						try {
							Object[] args = {state, state};
							Object method = ReflectionCache.methods.get(1430869367);
							if (method == null) {
								Class helperClass = (Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L)
										+ 42, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 293,
										(char) TextUtils.indexOf("", ""));
								byte nameValueSeed = (byte) 0;
								byte nameLengthSeed = (byte) nameValueSeed;
								Object[] name = new Object[1];
								decodeLogName(nameValueSeed, nameLengthSeed, (byte) nameLengthSeed, name);
								method = helperClass.getMethod((String) name[0], Object.class, Object.class);
								ReflectionCache.methods.put(1430869367, method);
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
					// Rotates left by shift: for "abcde" with shift 2, the first two chars of the
					// copy move to the end, giving "cdeab". shift must not exceed length.
					if (shift > 0) {
						state.shift = shift;
						char[] copy = new char[length];
						System.arraycopy(decoded, 0, copy, 0, length);
						System.arraycopy(copy, 0, decoded, length - state.shift, state.shift);
						System.arraycopy(copy, state.shift, decoded, 0, length - state.shift);
					}
					// The reversed array is built from the rotated one; here too, state.index
					// changes only through the helper call in the loop.
					if (reverse) {
						char[] reversed = new char[length];
						state.index = 0;
						while (state.index < length) {
							reversed[state.index] = decoded[length - state.index - 1];
							try {
								Object[] args = {state, state};
								Object method = ReflectionCache.methods.get(1430869367);
								if (method == null) {
									int classSeed = 42 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
									long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
									Class helperClass = (Class) ReflectionCache.loadClass(classSeed,
											(elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 292,
											(char) (ViewConfiguration.getKeyRepeatTimeout() >> 16));
									byte nameValueSeed = (byte) 0;
									byte nameLengthSeed = (byte) nameValueSeed;
									Object[] name = new Object[1];
									decodeLogName(nameValueSeed, nameLengthSeed, (byte) nameLengthSeed, name);
									method = helperClass.getMethod((String) name[0], Object.class, Object.class);
									ReflectionCache.methods.put(1430869367, method);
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
						decoded = reversed;
					}
					out[0] = new String(decoded);
				} catch (Throwable t) {
					throw sneakyThrow(t);
				}
			}

			// Rebuilds the name of a reflective helper method.
			private static void decodeLogName(int valueSeed, int lengthSeed, byte offsetSeed, Object[] out) {
				// Uses the single-byte scheme of decodeName. The value starts at valueSeed * 3 +
				// 121, and with a null key it becomes length minus itself while index moves one
				// step. Both callers pass lengthSeed 0, so length is 1 and nameKey is never read.
				int index = 4 - offsetSeed * 4;
				byte[] key = nameKey;
				int value = valueSeed * 3 + 121;
				int length = lengthSeed * 2 + 1;
				byte[] bytes = new byte[length];
				int position = 0;
				if (key == null) {
					value = -value + length;
					index++;
				}
				while (true) {
					int next = position + 1;
					bytes[position] = (byte) value;
					if (next == length) {
						out[0] = new String(bytes, 0);
						return;
					}
					value = -key[index] + value;
					position = next;
					index++;
				}
			}
		});
	}

	/**
	 * Requests the fee for an account, whatever its name says. It puts the account alias id, the
	 * passed card value and the amount into a map under decoded keys, turns loading on and calls
	 * reportEvent. A loaded fee is stored, shown and enables the primary button; a failure shows
	 * an error that finishes the activity. Both answers are ignored once the view is detached.
	 */
	private void trackAccountSelection(FundingAccountsToUnload.FundingAccount account, String cardTitle) {
        Map<String, String> trackingData = new HashMap<>();
		Object[] aliasKey = new Object[1];
		decodeBlock("", Drawable.resolveOpacity(0, 0) + 21, aliasKey);
		trackingData.put(((String) aliasKey[0]).intern(), account.getAliasId());
		Object[] cardKey = new Object[1];
		decodeBlock("", (byte) KeyEvent.getModifierMetaStateMask() + 7, cardKey);
		trackingData.put(((String) cardKey[0]).intern(), cardTitle);
		int amountLengthSeed = -91 - TextUtils.getOffsetAfter("", 0);
		short amountAddend = (short) ((ViewConfiguration.getPressedStateDuration() >> 16) + 120);
		long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
		byte amountMask = (byte) (-97 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
		long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
		int amountCharSeed = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 2128755775;
		int amountStart = 1382141168 - TextUtils.indexOf("", "", 0);
		Object[] amountKey = new Object[1];
		decodeString(amountLengthSeed, amountAddend, amountMask, amountCharSeed, amountStart, amountKey);
		// Double.toString gives "25.5" for 25.5 and "100.0" for 100, and switches to scientific
		// form, such as "1.0E7", from ten million upward.
		trackingData.put(((String) amountKey[0]).intern(), Double.toString(amount));

		setLoadingState(true);

		UnloadFundsFragment fragment = this;
		reportEvent(accountId, trackingData, new FeeCallback() {
			@Override
			public void onFeeLoaded(UnloadFundFee unloadFundFee) {
				if (fragment.isViewAttached()) {
					setLoadingState(false);
					fragment.fee = unloadFundFee;
					showFeeAmount(unloadFundFee.getFeeAmount());
					// The primary button is enabled only once a fee is stored, which
					// buildUnloadRequest needs.
					setButtonEnabled(primaryButton, true);
				}
			}

			@Override
			public void onFeeResult(CallResult result) {
				if (fragment.isViewAttached()) {
					setLoadingState(false);
					ErrorHandler.show(getActivity(), result, ErrorType.FINISH_ACTIVITY_ON_ERROR, false, new FallbackErrorHandler(), null);
				}
			}
		});
	}

	/**
	 * Builds the request from the selected account, the fee quote and the card id and hands it to
	 * submitUnloadRequest. On completion while attached, it logs, turns loading off and, when
	 * listener is set, reports the entered text and account name to the host with
	 * UNLOAD_FUNDS_REQUEST_ID.
	 */
	private void performUnload(FundingAccountsToUnload accounts, UnloadFundFee fee) {

		setLoadingState(true);

		UnloadFundRequest request = buildUnloadRequest(selectedAccount, fee, accounts.getCardId());

		UnloadFundsFragment fragment = this;
		submitUnloadRequest(accountId, request, new ResultCallback() {
			// Key material of decodeResultString; each value is XOR-ed with a shared long constant
			// before use.
			private static long longKey = -6104927067022544829L;
			private static int intKey = -583313992;
			private static char charKey = '\u55b8';
			private static byte[] nameKey = new byte[]{};

			@Override
			public void onComplete() {
				if (fragment.isViewAttached()) {
					String tag = fragment.logTag;
					Object[] message = new Object[1];
					decodeResultString("", (char) View.MeasureSpec.getSize(0),
							android.os.Process.getThreadPriority(0) + 20 >> 6, "", "", message);
					DebugLog.printError(tag, ((String) message[0]).intern());
					setLoadingState(false);
					if (fragment.listener != null) {
						Bundle args = new Bundle();
						Object[] amountKey = new Object[1];
						decodeResultString("", (char) (View.MeasureSpec.getMode(0) + 7463),
								ViewConfiguration.getLongPressTimeout() >> 16, "", "", amountKey);
						// Sends the raw text of the field rather than the parsed amount, so the
						// host gets the value as displayed.
						args.putString(((String) amountKey[0]).intern(), fragment.amountEditText.getText().toString());
						char accountMask = (char) (ViewConfiguration.getScrollBarSize() >> 8);
						double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
						int accountOffset = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)
								- 1264756771;
						Object[] accountKey = new Object[1];
						decodeResultString("", accountMask, accountOffset, "", "", accountKey);
						args.putString(((String) accountKey[0]).intern(), fragment.selectedAccount.getDisplayName());
						fragment.listener.onFundTransaction(UNLOAD_FUNDS_REQUEST_ID, args);
					}
				}
                // This call sits outside the attach check, so the session refreshes the account
                // after every completion, even when the view is gone.
                fragment.sessionConfig.refreshAccount(fragment.accountId);
            }

			@Override
			public void onItem(CallResult result) {
				if (fragment.isViewAttached()) {
					setLoadingState(false);
					// Failure of the unload shows a DEFAULT error through FallbackErrorHandler
					// while the view is attached.
					ErrorHandler.show(getActivity(), result, ErrorType.DEFAULT, false, new FallbackErrorHandler(), null);
				}
			}

			// Rebuilds an encoded string of this callback through the cached reflective helpers.
			private static void decodeResultString(String seedText, char seedMask, int keyOffset, String keyText, String data, Object[] out) {
			    // Decodes a stream of chars. The seed and key texts are copied, seedMask is XOR-ed
			    // into the first seed and keyOffset is added to the third key char, so seedText
			    // needs at least four chars and keyText at least three. For each data char,
			    // helpers pick a key index and a seed index from state and update it. The output
			    // char is the updated seed XOR the data char XOR three constants.
			    if ("".equals(seedText)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
				try {
					char[] chars = data != null ? data.toCharArray() : null;
					char[] keyChars = keyText != null ? keyText.toCharArray() : null;
					char[] seedChars = seedText != null ? seedText.toCharArray() : null;
					StreamDecodeState state = new StreamDecodeState();
					int seedLength = seedChars.length;
					char[] seeds = new char[seedLength];
					int keyLength = keyChars.length;
					char[] keys = new char[keyLength];
					System.arraycopy(seedChars, 0, seeds, 0, seedLength);
					System.arraycopy(keyChars, 0, keys, 0, keyLength);
					seeds[0] ^= seedMask;
					keys[2] += (char) keyOffset;
					int length = chars.length;
					char[] decoded = new char[length];
					state.index = 0;
					while (state.index < length) {
						int keyIndex;
						try {
							Object[] args = {state};
							Object method = ReflectionCache.methods.get(604072804);
							if (method == null) {
								int classSeed = ImageFormat.getBitsPerPixel(0) + 36;
								long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
								Class helperClass = (Class) ReflectionCache.loadClass(classSeed,
										(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 539,
										(char) (-1 - MotionEvent.axisFromString("")));
								byte nameOffsetSeed = (byte) 0;
								byte nameValueSeed = (byte) (nameOffsetSeed + 1);
								Object[] name = new Object[1];
								decodeResultName(nameOffsetSeed, nameValueSeed, (byte) (nameValueSeed - 1), name);
								method = helperClass.getMethod((String) name[0], Object.class);
								ReflectionCache.methods.put(604072804, method);
							}
							keyIndex = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						int seedIndex;
						try {
							Object[] args = {state};
							Object method = ReflectionCache.methods.get(-848850641);
							if (method == null) {
								method = ((Class) ReflectionCache.loadClass(Color.blue(0) + 35,
										KeyEvent.getDeadChar(0, 0) + 1852, (char) (ViewConfiguration.getEdgeSlop() >> 16)))
										.getMethod("", Object.class);
								ReflectionCache.methods.put(-848850641, method);
							}
							seedIndex = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						// Takes the seed chosen by position modulo 4; for example, index 6 uses
						// seeds[2].
						int mixedSeed = seeds[state.index % 4] * 32718;
						char keyChar = keys[keyIndex];
						try {
							Object[] args = new Object[3];
							args[2] = (int) keyChar;
							args[1] = mixedSeed;
							args[0] = state;
							Object method = ReflectionCache.methods.get(615826438);
							if (method == null) {
								Class helperClass = (Class) ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0, 0)
										+ 35, TextUtils.getOffsetBefore("", 0) + 1009, (char) TextUtils.indexOf("", "", 0));
								byte nameOffsetSeed = (byte) 0;
								byte nameValueSeed = (byte) nameOffsetSeed;
								Object[] name = new Object[1];
								decodeResultName(nameOffsetSeed, nameValueSeed, (byte) nameValueSeed, name);
								method = helperClass.getMethod((String) name[0], Object.class, int.class, int.class);
								ReflectionCache.methods.put(615826438, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						int mixedKey = seeds[seedIndex] * 32718;
						char nextKeyChar = keys[keyIndex];
						char converted;
						try {
							Object[] args = new Object[2];
							args[1] = (int) nextKeyChar;
							args[0] = mixedKey;
							Object method = ReflectionCache.methods.get(-180882360);
							if (method == null) {
								int classSeed = 33 - MotionEvent.axisFromString("");
								int classOffset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 69;
								long elapsedRealtime = SystemClock.elapsedRealtime();
								method = ((Class) ReflectionCache.loadClass(classSeed, classOffset,
										(char) (54459 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1))))
										.getMethod("", int.class, int.class);
								ReflectionCache.methods.put(-180882360, method);
							}
							converted = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						// Writes the helper output back into keys and seeds, so later chars depend
						// on earlier ones and the data must be processed front to back.
						keys[seedIndex] = converted;
						seeds[seedIndex] = state.next;
						int index = state.index;
						char dataChar = chars[state.index];
						// The long XOR makes the whole expression a long, and the char cast keeps
						// its low 16 bits.
						decoded[index] = (char) (int) (seeds[seedIndex] ^ dataChar ^ (longKey ^ 0x4be1c877dd3b55b8L)
								^ (int) (intKey ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (charKey ^ 0x4be1c877dd3b55b8L));
						state.index++;
					}
					out[0] = new String(decoded);
				} catch (Throwable t) {
					throw sneakyThrow(t);
				}
			}

			// Rebuilds the name of a reflective helper method.
			private static void decodeResultName(byte offsetSeed, int valueSeed, short lengthSeed, Object[] out) {
				// Builds a name of length 1 - 3 * lengthSeed. Both callers pass 0, which gives one
				// byte, valueSeed + 97, when nameKey is non-null. The decoding label lets that
				// branch stop after the first byte without entering the loop.
				int length = 1 - lengthSeed * 3;
				byte[] key = nameKey;
				int value = valueSeed + 97;
				int index = offsetSeed * 2 + 4;
				byte[] bytes = new byte[length];
				int accumulator = length - 1;
				decoding: {
					int step;
					int end;
					int position;
					if (key == null) {
						step = index;
						end = accumulator;
						position = 0;
					} else {
						int current = 0;
						bytes[current] = (byte) value;
						position = current + 1;
						if (current == accumulator) {
							break decoding;
						}
						step = key[index];
						end = accumulator;
						accumulator = value;
					}
					while (true) {
						index++;
						int current = position;
						accumulator += -step;
						bytes[current] = (byte) accumulator;
						position = current + 1;
						if (current == end) {
							break;
						}
						step = key[index];
					}
				}
				out[0] = new String(bytes, 0);
			}
		});
	}

	/**
	 * Fills an UnloadFundRequest with the card id, the destination alias id and the fee number.
	 * The unload amount is Double.toString(amount) in the currency held by cardRepository. The fee
	 * amount copies the quote's value string with a decoded currency code. account and fee must be
	 * non-null.
	 */
	private UnloadFundRequest buildUnloadRequest(FundingAccountsToUnload.FundingAccount account, UnloadFundFee fee, String submitCardId) {
        UnloadFundRequest result = new UnloadFundRequest();

		result.setCardID(submitCardId);
		result.setFundingAccountAliasId(account.getAliasId());
		result.setFeeNumber(fee.getFeeNumber());

        Amount fundAmount = new Amount();
		fundAmount.setValue(Double.toString(amount));
		fundAmount.setCurrencyCode(cardRepository);
		result.setUnloadAmount(fundAmount);

        Amount feeAmount = new Amount();
		feeAmount.setValue(fee.getFeeAmount().getValue());
		Object[] feeCurrency = new Object[1];
		decodeBlock("", TextUtils.getOffsetBefore("", 0) + 3, feeCurrency);
		feeAmount.setCurrencyCode(((String) feeCurrency[0]).intern());
		result.setFeeAmount(feeAmount);

		return result;
	}

	/**
	 * Returning false leaves every key event unconsumed, so normal handling continues.
	 */
	@Override
	public boolean onKey(View view, int key, KeyEvent event) {
		return false;
	}

	/**
	 * Refreshes the spoken description of the terms container, then announces the checkbox's new
	 * state.
	 */
	private void onAcceptChanged(CheckBox accept, boolean isEnabled) {
		updateTermsDescription();
		AccessibilityHelper.announceCheckedState(accept);
	}

	/**
	 * Builds the spoken text of the terms container from the checked-state text, a decoded
	 * separator and the terms string. concat binds first, but the result equals joining the three
	 * from left to right.
	 */
	private void updateTermsDescription() {
		String firstString = AccessibilityHelper.getCheckedStateText(acceptCheckBox);
		long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
		int middleLengthSeed = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) - 102;
		short middleAddend = (short) (ImageFormat.getBitsPerPixel(0) + 48);
		byte middleMask = (byte) (114 - (ViewConfiguration.getTouchSlop() >> 8));
		float maxVolume = AudioTrack.getMaxVolume();
		int middleCharSeed = -2128755860 + (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
		int middleStart = Color.rgb(0, 0, 0) + 1398918384;
		Object[] middlePart = new Object[1];
		decodeString(middleLengthSeed, middleAddend, middleMask, middleCharSeed, middleStart, middlePart);
		String lastText = getString(R.string.unload_fund_terms);
		String result = firstString + ((String) middlePart[0]).intern().concat(lastText);
		termsContainer.setContentDescription(result);
	}

	/**
	 * Returns the checkbox state. When the box is unchecked, it also shows a critical alert with
	 * acceptMessage and moves focus to the box after a delay.
	 */
	private boolean isTermsAccepted() {
		boolean accepted = acceptCheckBox.isChecked();

		if ((!accepted)) {
			AlertManager.show(getActivity(), acceptMessage, AlertManager.ErrorSeverity.CRITICAL, false);
			requestFocusDelayed(acceptCheckBox);
		}

		return accepted;
	}

	// Rebuilds an encoded string from the class tables through the cached reflective helpers.
	private static void decodeString(int lengthSeed, short addend, byte mask, int charSeed, int startIndex, Object[] out) {
		// Decodes a string from shortTable or byteTable. The length comes from a helper called
		// with lengthSeed and lengthKey, or from a table when the helper returns -1. The first
		// char comes from a helper given state, charSeed, charKey and builder. Each later char is
		// previous + ((entry + addend) ^ mask), read backwards from the start position. Helpers
		// come from ReflectionCache.loadClass, are cached under fixed ids and are invoked as
		// static methods.
		try {
			CharDecodeState state = new CharDecodeState();
			StringBuilder builder = new StringBuilder();
			int currentLengthKey = lengthKey;
			int length;
			int direct;
			try {
				Object[] args = new Object[2];
				args[1] = currentLengthKey;
				args[0] = lengthSeed;
				Object method = ReflectionCache.methods.get(-1761808452);
				if (method == null) {
					method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getSize(0) + 35,
							KeyEvent.keyCodeFromString("") + 1713, (char) (View.getDefaultSize(0, 0) + 12249)))
							.getMethod("", int.class, int.class);
					ReflectionCache.methods.put(-1761808452, method);
				}
				length = (Integer) ((Method) method).invoke(null, args);
				// direct is 0 exactly when the helper returned -1, and fromTable below is its
				// inverse.
				direct = length == -1 ? 0 : 1;
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			int fromTable = direct ^ 1;
			if (fromTable != 0) {
				byte[] bytes = byteTable;
				if (bytes != null) {
					int count = bytes.length;
					byte[] converted = new byte[count];
					for (int index = 0; index < count; index++) {
						byte value = bytes[index];
						byte convertedValue;
						try {
							Object[] args = {(int) value};
							Object method = ReflectionCache.methods.get(-682599614);
							if (method == null) {
								float pointLength = PointF.length(0.0F, 0.0F);
								Class helperClass = (Class) ReflectionCache.loadClass(35
										- (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
										172 - (byte) KeyEvent.getModifierMetaStateMask(), (char) Color.alpha(0));
								byte nameLengthSeed = (byte) 0;
								byte nameOffsetSeed = (byte) (nameLengthSeed - 1);
								Object[] name = new Object[1];
								decodeName(nameLengthSeed, nameOffsetSeed, (byte) (nameOffsetSeed & 5), name);
								method = helperClass.getMethod((String) name[0], int.class);
								ReflectionCache.methods.put(-682599614, method);
							}
							convertedValue = (Byte) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}
						converted[index] = convertedValue;
					}
					bytes = converted;
				}
				// Without byteTable, the length entry comes from shortTable at startIndex plus the
				// decoded indexKey. Otherwise a helper maps startIndex to a byteTable position.
				if (bytes == null) {
					length = (short) ((short) (int) (shortTable[startIndex + (int) (indexKey ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
							+ (int) (lengthKey ^ 0xb6f9e624c8e3af4aL));
				} else {
					byte[] table = byteTable;
					int currentIndexKey = indexKey;
					int tableIndex;
					try {
						Object[] args = new Object[2];
						args[1] = currentIndexKey;
						args[0] = startIndex;
						Object method = ReflectionCache.methods.get(-1761808452);
						if (method == null) {
							method = ((Class) ReflectionCache.loadClass(35 - View.getDefaultSize(0, 0),
									1713 - (ViewConfiguration.getTouchSlop() >> 8),
									(char) (12249 - (ViewConfiguration.getMaximumFlingVelocity() >> 16))))
									.getMethod("", int.class, int.class);
							ReflectionCache.methods.put(-1761808452, method);
						}
						tableIndex = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					// Uses the same arithmetic as the short-table branch, but with a byte entry,
					// so the stored length wraps within -128..127.
					length = (byte) ((byte) (int) (table[tableIndex] ^ 0xb6f9e624c8e3af4aL)
							+ (int) (lengthKey ^ 0xb6f9e624c8e3af4aL));
				}
			}
			if (length > 0) {
				int start = startIndex + length - 2 + (int) (indexKey ^ 0xb6f9e624c8e3af4aL);
				// Adds one when the length came from a table, which shifts the whole backward read
				// up by one entry.
				state.index = start + (fromTable != 0 ? 1 : 0);
				int currentCharKey = charKey;
				Object appended;
				try {
					Object[] args = new Object[4];
					args[3] = builder;
					args[2] = currentCharKey;
					args[1] = charSeed;
					args[0] = state;
					Object method = ReflectionCache.methods.get(-2088176149);
					if (method == null) {
						int classSeed = 35 - Color.red(0);
						float minVolume = AudioTrack.getMinVolume();
						Class helperClass = (Class) ReflectionCache.loadClass(classSeed,
								1114 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
								(char) ((byte) KeyEvent.getModifierMetaStateMask() + 1));
						byte nameLengthSeed = (byte) 0;
						byte nameOffsetSeed = (byte) (nameLengthSeed - 1);
						Object[] name = new Object[1];
						decodeName(nameLengthSeed, nameOffsetSeed, (byte) (nameOffsetSeed & 6), name);
						method = helperClass.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
						ReflectionCache.methods.put(-2088176149, method);
					}
					appended = ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				((StringBuilder) appended).append(state.current);
				state.previous = state.current;
				byte[] bytes = byteTable;
				if (bytes != null) {
					int count = bytes.length;
					byte[] converted = new byte[count];
					for (int index = 0; index < count; index++) {
						converted[index] = (byte) (int) (bytes[index] ^ 0xb6f9e624c8e3af4aL);
					}
					bytes = converted;
				}
				int useBytes = bytes != null ? 1 : 0;
				state.count = 1;
				// For length 5, the loop appends four chars after the first one, reading
				// state.index and then the three positions below it.
				while (state.count < length) {
					if (useBytes != 0) {
						byte value = (byte) (int) (byteTable[state.index--] ^ 0xb6f9e624c8e3af4aL);
						state.current = (char) (state.previous + ((byte) (value + addend) ^ mask));
					} else {
						short value = (short) (int) (shortTable[state.index--] ^ 0xb6f9e624c8e3af4aL);
						state.current = (char) (state.previous + ((short) (value + addend) ^ mask));
					}
					builder.append(state.current);
					state.previous = state.current;
					state.count++;
				}
			}
			out[0] = builder.toString();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Decodes an encoded string in blocks of two chars, sixteen rounds per block.
	private static void decodeBlock(String data, int length, Object[] out) {
	    // Each pair of chars goes through 16 rounds. pair[1] is recomputed from pair[0] with
	    // firstAddend and firstRoundKey, then pair[0] from the new pair[1] with secondAddend and
	    // secondRoundKey. Pairs are read two chars at a time, so data must have even length, and
	    // the result is cut to length chars.
	    if ("".equals(data)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		try {
			char[] chars = data != null ? data.toCharArray() : null;
			BlockDecodeState state = new BlockDecodeState();
			char[] decoded = new char[chars.length];
			state.offset = 0;
			char[] pair = new char[2];
			while (state.offset < chars.length) {
				pair[0] = chars[state.offset];
				pair[1] = chars[state.offset + 1];
				int sum = 58224;
				// sum restarts at 58224 for each pair and falls by 40503 per round, reaching 58224
				// - 16 * 40503 = -589824 after the last one.
				for (int round = 0; round < 16; round++) {
					char second = pair[1];
					char first = pair[0];
					// + binds tighter than ^, so this is (first + sum) ^ ((first << 4) + addend).
					int mixed = first + sum ^ (first << 4) + (char) (int) (firstAddend ^ 0x658bb0bbad39556eL);
					int shifted = first >>> 5;
					char roundKey = firstRoundKey;
					char converted;
					try {
						Object[] args = new Object[4];
						args[3] = (int) roundKey;
						args[2] = shifted;
						args[1] = mixed;
						args[0] = (int) second;
						Object method = ReflectionCache.methods.get(430886635);
						if (method == null) {
							Class helperClass = (Class) ReflectionCache.loadClass(35
									- (ViewConfiguration.getScrollBarFadeDuration() >> 16),
									1499 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
									(char) (17037 - Color.argb(0, 0, 0, 0)));
							byte nameLengthSeed = (byte) 0;
							byte nameOffsetSeed = (byte) (nameLengthSeed - 1);
							Object[] name = new Object[1];
							decodeName(nameLengthSeed, nameOffsetSeed, (byte) -nameOffsetSeed, name);
							method = helperClass.getMethod((String) name[0], int.class, int.class, int.class, int.class);
							ReflectionCache.methods.put(430886635, method);
						}
						converted = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					pair[1] = converted;
					char firstAgain = pair[0];
					int mixedAgain = converted + sum ^ (converted << 4) + (char) (int) (secondAddend ^ 0x658bb0bbad39556eL);
					int shiftedAgain = converted >>> 5;
					char nextRoundKey = secondRoundKey;
					char convertedAgain;
					try {
						Object[] args = new Object[4];
						args[3] = (int) nextRoundKey;
						args[2] = shiftedAgain;
						args[1] = mixedAgain;
						args[0] = (int) firstAgain;
						Object method = ReflectionCache.methods.get(430886635);
						if (method == null) {
							long elapsedRealtime = SystemClock.elapsedRealtime();
							Class helperClass = (Class) ReflectionCache.loadClass(36
									- (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
									(android.os.Process.myPid() >> 22) + 1499,
									(char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 17037));
							byte nameLengthSeed = (byte) 0;
							byte nameOffsetSeed = (byte) (nameLengthSeed - 1);
							Object[] name = new Object[1];
							decodeName(nameLengthSeed, nameOffsetSeed, (byte) -nameOffsetSeed, name);
							method = helperClass.getMethod((String) name[0], int.class, int.class, int.class, int.class);
							ReflectionCache.methods.put(430886635, method);
						}
						convertedAgain = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					pair[0] = convertedAgain;
					sum -= 40503;
				}
				decoded[state.offset] = pair[0];
				decoded[state.offset + 1] = pair[1];
				// state.offset changes only through this helper call; nothing else in the loop
				// advances it.
				try {
					Object[] args = {state, state};
					Object method = ReflectionCache.methods.get(665901706);
					if (method == null) {
						Class helperClass = (Class) ReflectionCache.loadClass((android.os.Process.myTid() >> 22) + 35,
								View.MeasureSpec.getSize(0) + 1499, (char) (Gravity.getAbsoluteGravity(0, 0) + 17037));
						byte nameLengthSeed = (byte) 0;
						byte nameOffsetSeed = (byte) (nameLengthSeed - 1);
						Object[] name = new Object[1];
						decodeName(nameLengthSeed, nameOffsetSeed, (byte) (nameOffsetSeed + 1), name);
						method = helperClass.getMethod((String) name[0], Object.class, Object.class);
						ReflectionCache.methods.put(665901706, method);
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
			// length may drop trailing chars of the last pair, and it must not exceed the length
			// of data.
			out[0] = new String(decoded, 0, length);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rebuilds the name of a reflective helper method.
	private static void decodeName(byte lengthSeed, short offsetSeed, short valueSeed, Object[] out) {
		// Builds a short name. The first byte is valueSeed + 103, reduced by length when nameKey
		// is null, and each later byte is the previous one minus the next key byte. Every caller
		// passes lengthSeed 0, so length is 1 and nameKey is never indexed.
		int value = valueSeed + 103;
		byte[] key = nameKey;
		int length = lengthSeed * 2 + 1;
		int index = offsetSeed + 4;
		byte[] bytes = new byte[length];
		int position = 0;
		if (key == null) {
			value = -length + value;
		}
		while (true) {
			index++;
			int next = position + 1;
			bytes[position] = (byte) value;
			if (next == length) {
				out[0] = new String(bytes, 0);
				return;
			}
			byte step = key[index];
			position = next;
			value = -step + value;
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		// Generic erasure makes this cast a no-op, so a checked throwable escapes without a throws
		// clause. The RuntimeException return type lets callers write throw sneakyThrow(t),
		// although the method never returns.
		throw (E) thrown;
	}

}
