/*
 * Lets the user pick which channels (text message, email, push) receive quick alerts for one
 * account profile, then saves that choice. newInstance packs the contact id and account index into
 * arguments, and onCreate reads them back and loads the profile from sessionConfig. onViewCreated
 * binds the rows, and onResume either draws them or resumes a pending add-contact, verification or
 * notifications flow, depending on which flag it finds set. The Continue button drives
 * submitSettings, which routes to AddContactActivity, a terms dialog or saveAlerts; these paths
 * fill and prune the shared selectedContacts map before buildSettingsModel turns it into the
 * CardProfile sent by sendCard. Results reach the host through the QuickAlertListener captured in
 * onAttach, and private static helpers produce bundle keys, separators and link texts at run time.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.common.rest.model.common.ContactType;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics.EventParams;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.activityerror.ActivityErrorMapper;
import com.pelvinex.android.vdca.app.card2.AlertThresholdType;
import com.pelvinex.android.vdca.app.card2.CardProfile;
import com.pelvinex.android.vdca.app.card2.ContactProfile;
import com.pelvinex.android.vdca.app.card2.OfferingProperty;
import com.pelvinex.android.vdca.app.card2.ServiceOffering;
import com.pelvinex.android.vdca.app.contact2.Contact;
import com.pelvinex.android.vdca.app.contact2.ContactPreference;
import com.pelvinex.android.vdca.app.contact2.TermsGuid;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decoding.LongDecodeState;
import com.pelvinex.android.vdca.app.decoding.PairDecodeState;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent;
import com.pelvinex.android.vdca.app.jose.CryptoRegistry;
import com.pelvinex.android.vdca.app.landing.TermsAndConditionsInfo;
import com.pelvinex.android.vdca.app.landing.UserTermsHolder;
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.HyperlinkText;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.StringDecoder;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.network2.GsonUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.service.LegalLinks;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.unloadfunds.Callback2;
import com.pelvinex.android.vdca.app.unloadfunds.EventCallback;
import com.pelvinex.android.vdca.app.unloadfunds.Notifier;
import com.pelvinex.android.vdca.app.status.ContactStatus;
import com.pelvinex.android.vmcp.activities.AddContactActivity;
import com.pelvinex.android.vmcp.activities.BaseActivity;
import com.pelvinex.android.vmcp.activities.VerifyContactActivity;
import com.pelvinex.android.vmcp.views.DialogFactory;
import com.pelvinex.android.vmcp.views.FrameLayoutViewGroup;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on its host: onAttach requires the Context to implement
 * QuickAlertDetailFragment.QuickAlertListener, and getScreenName2 casts the Activity to
 * BaseActivity whenever the view is attached.
 */
public final class QuickAlertsSettingsFragment extends BaseFragment {

	/**
	 * Passed as the tag argument of DebugLog.printWarning when fetching the card profile fails in
	 * saveContactAlerts.
	 */
	static final String EMPTY_TEXT = "";

	/**
	 * Holds at most one chosen contact per ContactType, so a later put for the same type replaces
	 * the earlier one. updateEmailSection, updateContactSections, bindPushNotify and the reload
	 * paths add entries, and submitSettings removes the types whose boxes are unchecked. When the
	 * map ends up empty, saveAlerts skips the request and calls onMayBeLaterClick.
	 */
	private Map<ContactType, Contact> selectedContacts = new HashMap<>();

	/**
	 * Decoded value of the phone contact shown in the text row. notifyMatchedContact and
	 * showTermsDialog compare decoded contact values against it, and it fills the first
	 * placeholder of the terms text.
	 */
	private String selectedContactName = "";

	/**
	 * Assigned in onAttach, so it is set before onCreate, which may call it straight away when
	 * arguments are missing.
	 */
	QuickAlertDetailFragment.QuickAlertListener listener;

	/**
	 * Each channel row has a FrameLayoutViewGroup container, a RelativeLayout, a separator and a
	 * CheckBox. The phone and push show/hide code changes container, layout and separator
	 * together, while hiding email changes only its layout and separator.
	 */
	private FrameLayoutViewGroup noPhoneNumberContainer;
	private RelativeLayout noPhoneNumberLayout;
	private CheckBox noPhoneNumberCheckBox;
	private View noPhoneSeparator;
	private FrameLayoutViewGroup textAlertContainer;
	private RelativeLayout textAlertLayout;
	private TextView textAlertContactView;
	CheckBox textAlertCheckBox;
	private View textAlertSeparator;
	private FrameLayoutViewGroup emailAlertContainer;
	private RelativeLayout emailAlertLayout;
	private TextView emailContactView;
	private View emailSeparator;
	private CheckBox emailAlertCheckBox;
	private FrameLayoutViewGroup pushNotifyContainer;
	private RelativeLayout pushNotifyLayout;
	private View pushNotifySeparator;
	CheckBox pushNotifyCheckBox;
	private TextView maybeLaterView;

	/**
	 * Strings read once in onViewCreated. The labels are joined with a decoded separator and the
	 * contact value to form row content descriptions, and the accept text is a format pattern
	 * filled in showTermsDialog.
	 */
	private String emailDeliveryLabel;
	private String textDeliveryLabel;
	private String pushDeliveryLabel;
	private String pushInfoText;
	private String atDeliveryLabel;
	private String unverifiedContactText;
	private String quickAlertTitle;
	private String acceptTermsText;
	private String issuerAgreementText;
	private String customerSupportText;
	private String andText;
	/**
	 * Pixel padding put on each side of the terms TextView; getDimension returns a float that the
	 * cast truncates, for example 63.0 becomes 63.
	 */
	private int buttonPadding;

	/**
	 * Read from arguments with default 0 and written as a decimal string into the property added
	 * for TRANSACTION_THRESHOLD recipients in buildThresholdRecipients.
	 */
	private int accountIndex;

	/**
	 * Profile of the account named by contactId. It comes first from sessionConfig in onCreate and
	 * is later replaced by onSettingsLoaded, which can store null here. It decides which channel
	 * rows appear and supplies the nickname, last digits, currency and offerings copied by
	 * buildSettingsModel.
	 */
	private CardProfile alertSettings;
	/**
	 * Set when any link in the terms dialog is tapped, so the next onResume only clears it and
	 * leaves the checkboxes and the open dialog as they were instead of refreshing.
	 */
	private boolean awaitingTermsLink;
	/**
	 * Set when the shown phone contact is not verified. submitSettings then shows the terms dialog
	 * for pendingContact, and the next onResume re-checks verification through
	 * updateAwaitingTerms.
	 */
	private boolean awaitingVerification;
	/**
	 * Set as soon as the no-phone row is shown, not only after AddContactActivity starts, so the
	 * next onResume of any kind goes through processPhoneNumberContact.
	 */
	private boolean awaitingAddContact;
	/**
	 * Becomes true once onActivityResult sees request code 1 and is not reset afterwards;
	 * continueWithContacts then calls updateAlertContact instead of showing the terms dialog
	 * again.
	 */
	private boolean verifyResultReceived = false;
	/**
	 * Unverified phone contact parked by updateContactSections; its value and identifier feed
	 * VerifyContactActivity, updateAwaitingTerms and updateAlertContact.
	 */
	Contact pendingContact;
	/**
	 * Set by the positive button of the notifications dialog just before leaving; the next
	 * onResume clears it and only syncs the push box with the current notification setting.
	 */
	boolean returningFromNotificationSettings;
	/**
	 * Refreshed on every onResume from NotificationManagerCompat and used as the push box's state
	 * when rows are bound.
	 */
	private boolean notificationsEnabled;

	/**
	 * Key of the account. It is used to look up and fetch its CardProfile, to send the saved
	 * settings and to start AddContactActivity, and it is stored as the last contact id on
	 * success.
	 */
	String contactId;

	/**
	 * Creates the fragment with its two arguments stored under keys built by decode. onCreate
	 * rebuilds the same keys from its own decode calls, so the matching calls here and there must
	 * yield the same string, or getString returns null and getInt falls back to 0.
	 */
	public static QuickAlertsSettingsFragment newInstance(String contactId, int accountIndex) {
		QuickAlertsSettingsFragment fragment = new QuickAlertsSettingsFragment();

		Bundle args = new Bundle();
		float complexToFloat = TypedValue.complexToFloat(0);
		args.putString(decode(172 - TextUtils.indexOf("", '0', 0, 0),
				ExpandableListView.getPackedPositionChild(0L) + 13,
				8 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), true, ""), contactId);
		long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
		args.putInt(decode(Color.green(0) + 205,
				5 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
				View.MeasureSpec.getSize(0) + 4, true, ""), accountIndex);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Public no-argument constructor the fragment framework needs to recreate the fragment; state
	 * travels in the arguments bundle rather than in constructor parameters.
	 */
	public QuickAlertsSettingsFragment() {
	}

	/**
	 * Fails fast when the host does not implement the listener. The ClassCastException is rethrown
	 * with the context's text, a decoded phrase and the listener's simple name, so the error names
	 * the missing interface.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			listener = (QuickAlertDetailFragment.QuickAlertListener) context;
		} catch (final ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ decode(190 - (ViewConfiguration.getTouchSlop() >> 8), 16 - View.resolveSize(0, 0),
							AndroidCharacter.getMirror('0') - 32, false, "")
					+ QuickAlertDetailFragment.QuickAlertListener.class.getSimpleName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments there is no contact id to load, so the host is told to move on via
		// onMayBeLaterClick and alertSettings is left null.
		if (getArguments() == null) {
			listener.onMayBeLaterClick();
			return;
		}

		long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
		// This key must match the one newInstance used for putString.
		contactId = getArguments().getString(decode(
				174 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
				(ViewConfiguration.getMaximumFlingVelocity() >> 16) + 12,
				(ViewConfiguration.getJumpTapTimeout() >> 16) + 8, true, ""));
		long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
		long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
		// This key must match newInstance's putInt key; a missing entry gives index 0.
		accountIndex = getArguments().getInt(decode(
				(elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 204,
				(ViewConfiguration.getScrollBarSize() >> 8) + 6,
				(currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 3, true, ""), 0);

		// Loads the account's profile from the shared session cache; later steps read this field
		// without reloading unless saveContactAlerts fetches a fresh profile.
		alertSettings = sessionConfig.getAccount(contactId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_quick_alerts_settings, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		noPhoneNumberContainer = view.findViewById(R.id.flNoPhoneNumberContainer);
		noPhoneNumberLayout = view.findViewById(R.id.rlNoPhoneNumberContainer);
		noPhoneNumberCheckBox = view.findViewById(R.id.cbNoPhoneNumber);
		noPhoneSeparator = view.findViewById(R.id.vNoPhoneNumberInfoSeparator);
		textAlertContainer = view.findViewById(R.id.flTextAlertContainer);
		textAlertLayout = view.findViewById(R.id.rlTextAlertContainer);
		textAlertContactView = view.findViewById(R.id.tvTextAlertContact);
		textAlertCheckBox = view.findViewById(R.id.cbTextAlert);
		textAlertSeparator = view.findViewById(R.id.vTextAlertInfoSeparator);
		emailAlertContainer = view.findViewById(R.id.flEmailAlertContainer);
		emailAlertLayout = view.findViewById(R.id.rlEmailAlertContainer);
		emailContactView = view.findViewById(R.id.tvEmailAlertContact);
		emailAlertCheckBox = view.findViewById(R.id.cbEmailAlert);
		emailSeparator = view.findViewById(R.id.vQuickAlertEmailInfoSeparator);
		pushNotifyContainer = view.findViewById(R.id.flPushNotifyContainer);
		pushNotifyLayout = view.findViewById(R.id.rlPushNotifyContainer);
		pushNotifySeparator = view.findViewById(R.id.vPushNotifySeparator);
		pushNotifyCheckBox = view.findViewById(R.id.cbPushNotify);
		maybeLaterView = view.findViewById(R.id.tvMaybeLater);

        emailDeliveryLabel = getString(R.string.alert_delivery_method_email);
        textDeliveryLabel = getString(R.string.alert_delivery_method_txt);
        pushDeliveryLabel = getString(R.string.alert_delivery_method_push_notification);
        pushInfoText = getString(R.string.alert_push_notification_info);
        atDeliveryLabel = getString(R.string.alert_delivery_method_at);
        unverifiedContactText = getString(R.string.common_contact_unverified);
        quickAlertTitle = getString(R.string.quick_alert_setting_title);
        acceptTermsText = getString(R.string.tc_nonprepaid_accept);
        issuerAgreementText = getString(R.string.non_prepaid_issuer_agreement_text);
        customerSupportText = getString(R.string.customer_support);
        andText = getString(R.string.and);

		buttonPadding = (int) (getResources().getDimension(R.dimen.twenty_four_dp));

		// Maybe Later records analytics with the current box states before telling the host to
		// leave.
		maybeLaterView.setOnClickListener(v -> {
			trackMaybeLater();
		});

		// Continue goes through onContinueClicked, which logs the tap and hides the keyboard
		// before submitSettings.
		getPrimaryActionButton().setOnClickListener(v -> {
			onContinueClicked();
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-read on each resume because the user may have changed the app's notification
		// permission while away.
		notificationsEnabled = NotificationManagerCompat.from(baseContext).areNotificationsEnabled();

		//Analytics
		EventParams params = new EventParams.Builder()
				.setScreenName(ScreenName.DELIVERY_METHOD)
				.build();

		// A screen-load event is sent on every resume, including returns from the add-contact,
		// verification and link screens.
		SessionManager.dispatchEvent(new ScreenLoadEvent(params));

		// Checked first so that a return from the notifications activity is not mistaken for one
		// of the other pending flows; only one branch runs per resume.
		if (returningFromNotificationSettings) {
			returningFromNotificationSettings = false;

			// The push box mirrors whether notifications are enabled now. Its change listener
			// opens no dialog here, because it only does so when the box becomes checked while
			// notifications are off.
			pushNotifyCheckBox.setChecked(notificationsEnabled);

			//Accessibility
			getView().announceForAccessibility(quickAlertTitle);

		} else {

			if (awaitingAddContact) {

				awaitingAddContact = false;
				// Reached on return from AddContactActivity, or on any resume while the no-phone
				// row is shown; it looks for a verified phone contact and continues the save if
				// one now exists.
				processPhoneNumberContact();

			} else if (awaitingVerification) {

				awaitingVerification = false;
				// Reached on return from verification; it checks whether pendingContact is
				// verified now and, if so, reloads the profile and continues.
				updateAwaitingTerms();

			} else if (awaitingTermsLink){

				// Reached on return from a terms link; the terms dialog is still open, so nothing
				// is redrawn.
				awaitingTermsLink = false;

			} else {

				// First display or a plain return: rebinds all rows from sessionConfig.
				refreshView();

				//Accessibility
				getView().announceForAccessibility(quickAlertTitle);
			}
		}
	}

	/**
	 * Reports the Maybe Later tap with each box's state as the string true or false, then hands
	 * control to the host; no settings are saved.
	 */
	private void trackMaybeLater() {
		AnalyticsTracker.trackIndexedScreen(R.string.alert_maybe_later, getScreenName2().getValue());

		ConfigSnapshot trackEvent = new ConfigSnapshot.Builder().setPolicy(EventAction.MAYBE_LATER)
				.setProvider(ScreenName.DELIVERY_METHOD)
				.setTextAlert(Boolean.toString(textAlertCheckBox.isChecked()))
				.setEmailAlert(Boolean.toString(emailAlertCheckBox.isChecked()))
				.setPushAlert(Boolean.toString(pushNotifyCheckBox.isChecked())).build();

		SessionManager.dispatchEvent(new LinkTapEvent(trackEvent));

		listener.onMayBeLaterClick();
	}

	/**
	 * Reports the Continue tap with the same box states, then closes the keyboard before
	 * submitSettings picks the next step.
	 */
	private void onContinueClicked() {

		AnalyticsTracker.trackIndexedScreen(R.string.common_bt_continue, getScreenName2().getValue());

        CardDetails2 cardDetails = new CardDetails2.Builder().setAction(ActionType.CONTINUE)
				.setScreenName(ScreenName.DELIVERY_METHOD)
				.setText(Boolean.toString(textAlertCheckBox.isChecked()))
				.setEmail(Boolean.toString(emailAlertCheckBox.isChecked()))
				.setPushNotifications(Boolean.toString(pushNotifyCheckBox.isChecked())).build();

        SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails));

		ViewUtils.toggleKeyboard(getPrimaryActionButton(), false);
		submitSettings();
	}

	/**
	 * Rebinds the three channel sections in order. updateContactSections gets false so the text
	 * box starts unchecked, the email box is reset, and the push box follows the notification
	 * setting.
	 */
	private void refreshView() {
		updateEmailSection();
		updateContactSections(false);
		bindPushNotify();
	}

	/**
	 * Hides the email row when the profile lacks EMAIL support. Otherwise the first contact from
	 * sessionConfig with PRIMARY preference is shown and stored under its own contact type; when
	 * none has that preference, nothing is bound or stored.
	 */
	private void updateEmailSection() {
		if (!alertSettings.supportsContactType(ContactType.EMAIL)) {
			emailAlertLayout.setVisibility(View.GONE);
			emailSeparator.setVisibility(View.GONE);
			return;
		}

		for (Contact contact : sessionConfig.getAllContacts()) {
			if (ContactPreference.PRIMARY != contact.getContactPreference()) {
				continue;
			}
			bindEmailContact(contact);
			selectedContacts.put(contact.getContactType(), contact);
			break;
		}
	}

	/**
	 * Chooses one of three states for the phone rows. Both rows are hidden when the feature flag
	 * is on or PHONE_NUMBER is not supported; the no-phone row appears when no phone-based contact
	 * exists; otherwise the text row shows the found contact. loadAlerts sets the text box and is
	 * true when called after a contact was just added.
	 */
	private void updateContactSections(boolean loadAlerts) {
		if (AppContainer.getInstance().getFeatureFlags().isEnabled()  ||
				!alertSettings.supportsContactType(ContactType.PHONE_NUMBER)) {
			noPhoneNumberContainer.setVisibility(View.GONE);
			noPhoneNumberLayout.setVisibility(View.GONE);
			noPhoneSeparator.setVisibility(View.GONE);
			textAlertContainer.setVisibility(View.GONE);
			textAlertLayout.setVisibility(View.GONE);
			textAlertSeparator.setVisibility(View.GONE);
			return;
		}

		Contact enabledContact = findEnabledContact();
		if (enabledContact == null) {
			// Marks the add-contact path, so submitSettings can start AddContactActivity and the
			// next onResume re-checks contacts.
			awaitingAddContact = true;

			bindNoPhoneNumber();

			noPhoneNumberContainer.setVisibility(View.VISIBLE);
			noPhoneNumberLayout.setVisibility(View.VISIBLE);
			noPhoneSeparator.setVisibility(View.VISIBLE);
			textAlertContainer.setVisibility(View.GONE);
			textAlertLayout.setVisibility(View.GONE);
			textAlertSeparator.setVisibility(View.GONE);
			return;
		}

		bindTextContact(enabledContact, loadAlerts);
		noPhoneNumberContainer.setVisibility(View.GONE);
		noPhoneNumberLayout.setVisibility(View.GONE);
		noPhoneSeparator.setVisibility(View.GONE);
		textAlertContainer.setVisibility(View.VISIBLE);
		textAlertLayout.setVisibility(View.VISIBLE);
		textAlertSeparator.setVisibility(View.VISIBLE);

		// Only a verified contact joins selectedContacts; an unverified one is parked in
		// pendingContact and must pass terms and verification before it is used.
		if (enabledContact.isVerified()) {
			selectedContacts.put(enabledContact.getContactType(), enabledContact);
		} else {
			awaitingVerification = true;
			pendingContact = enabledContact;
		}
	}

	/**
	 * Fills the email row with the contact's value, unchecked. The content description is the
	 * label, a decoded separator and the value. The custom accessibility delegate is set
	 * unconditionally, but the container's touch listener that toggles the box is added only while
	 * accessibility is active.
	 */
	private void bindEmailContact(Contact contact) {
        emailContactView.setText(contact.getContactValue());
		emailAlertCheckBox.setChecked(false);

		emailAlertLayout.setContentDescription(emailDeliveryLabel
				+ decode(127 - ExpandableListView.getPackedPositionGroup(0L), AndroidCharacter.getMirror('0') - 47,
						1 - (android.os.Process.myPid() >> 22), false, "")
				+ contact.getContactValue());

		emailAlertContainer.setAccessibilityDelegate(AccessibilityHelper.createCustomActionDelegate(getString(R.string.double_tap_to_toggle)));

		if (AccessibilityHelper.isAccessibilityActive(getContext())) {
			emailAlertContainer.setAccessibilityViewTouchListener(createAccessibilityClickListener(emailAlertCheckBox));
		}
	}

	/**
	 * Shows the decoded contact value and keeps it in selectedContactName for later matching,
	 * while the content description uses the raw value. Accessibility wiring matches
	 * bindEmailContact.
	 */
	private void bindTextContact(Contact contact, boolean loadAlerts) {
		selectedContactName = StringDecoder.decodeSafely(contact.getContactValue());
		textAlertContactView.setText(selectedContactName);
		textAlertCheckBox.setChecked(loadAlerts);
		textAlertLayout.setContentDescription(textDeliveryLabel
				+ decode(127 - KeyEvent.normalizeMetaState(0), (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1,
						-TextUtils.indexOf("", '0', 0), false, "")
				+  contact.getContactValue());

		textAlertContainer.setAccessibilityDelegate(AccessibilityHelper.createCustomActionDelegate(getString(R.string.double_tap_to_toggle)));

		if (AccessibilityHelper.isAccessibilityActive(getContext())) {
			textAlertContainer.setAccessibilityViewTouchListener(createAccessibilityClickListener(textAlertCheckBox));
		}
	}

	/**
	 * Resets the no-phone box and gives its row only the text label as description, with the same
	 * accessibility wiring as the other rows.
	 */
	private void bindNoPhoneNumber() {
		noPhoneNumberCheckBox.setChecked(false);

		noPhoneNumberLayout.setContentDescription(textDeliveryLabel);

		noPhoneNumberContainer.setAccessibilityDelegate(AccessibilityHelper.createCustomActionDelegate(getString(R.string.double_tap_to_toggle)));

		if (AccessibilityHelper.isAccessibilityActive(getContext())) {
			noPhoneNumberContainer.setAccessibilityViewTouchListener(createAccessibilityClickListener(noPhoneNumberCheckBox));
		}
	}

	/**
	 * When PUSH is supported, a push contact built from the stored push token goes into
	 * selectedContacts right away, and submitSettings removes it if the box is unchecked. When
	 * push is unsupported, the row is hidden and PUSH stays out of the map.
	 */
	private void bindPushNotify() {
		if (alertSettings.supportsContactType(ContactType.PUSH)) {
			Contact pushContact = Contact.forPush(sessionData.getPushToken());
			selectedContacts.put(ContactType.PUSH, pushContact);

			// The state is set before the listener is attached, so the first binding opens no
			// dialog. Checking the box while notifications are off opens the dialog; unchecking
			// does nothing here.
			pushNotifyCheckBox.setChecked(notificationsEnabled);
			pushNotifyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
				if (isChecked) {
					// Queries the system again instead of the cached notificationsEnabled, since
					// the setting may have changed after onResume.
					if (!NotificationManagerCompat.from(baseContext).areNotificationsEnabled()) {
						showNotificationsDisabledDialog();
					}
				}
			});

			float complexToFloat = TypedValue.complexToFloat(0);
			pushNotifyLayout.setContentDescription(pushDeliveryLabel
					+ decode(ExpandableListView.getPackedPositionType(0L) + 127,
							1 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
							1 - (ViewConfiguration.getScrollDefaultDelay() >> 16), false, "")
					+ pushInfoText);

			pushNotifyContainer.setAccessibilityDelegate(AccessibilityHelper.createCustomActionDelegate(getString(R.string.double_tap_to_toggle)));

			if (AccessibilityHelper.isAccessibilityActive(getContext())) {
				pushNotifyContainer.setAccessibilityViewTouchListener(createAccessibilityClickListener(pushNotifyCheckBox));
			}

		} else {
			pushNotifyContainer.setVisibility(View.GONE);
			pushNotifyLayout.setVisibility(View.GONE);
			pushNotifySeparator.setVisibility(View.GONE);
		}
	}

	/**
	 * Stops with a critical alert unless at least one box is checked. Unchecked email and push
	 * entries are removed first, then one path runs. If the no-phone row was shown and checked,
	 * AddContactActivity starts. If the text box is checked, the terms dialog opens for an
	 * unverified pendingContact, or continueWithContacts runs for a verified one. Otherwise the
	 * phone entry is dropped and saveAlerts runs straight away.
	 */
	private void submitSettings() {
		if (noPhoneNumberCheckBox.isChecked() || emailAlertCheckBox.isChecked() || pushNotifyCheckBox.isChecked() || textAlertCheckBox.isChecked()) {
			if (!pushNotifyCheckBox.isChecked()) {
				selectedContacts.remove(ContactType.PUSH);
			}
			if (!emailAlertCheckBox.isChecked()) {
				selectedContacts.remove(ContactType.EMAIL);
			}
			if (awaitingAddContact && noPhoneNumberCheckBox.isChecked()) {
				long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
				// The add-contact screen reports back only through the next onResume, where
				// awaitingAddContact leads to processPhoneNumberContact.
				startActivity(AddContactActivity.createIntent(baseContext, contactId, true,
						decode((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 171,
								11 - android.os.Process.getGidForName(""),
								(ViewConfiguration.getDoubleTapTimeout() >> 16) + 8, true, "")));
			} else if (textAlertCheckBox.isChecked()) {
				if (awaitingVerification) {
					ArrayList<Contact> matchedContacts = new ArrayList<>();
					matchedContacts.add(pendingContact);
					showTermsDialog(matchedContacts);
				} else {
					continueWithContacts(false);
				}
			} else {
				selectedContacts.remove(ContactType.PHONE_NUMBER);
				saveAlerts(true);
			}
		} else {
			AlertManager.showAlert(getActivity(), getString(R.string.gsm_error_alerts), AlertManager.ErrorSeverity.CRITICAL, false);
		}
	}

	/**
	 * Branches on whether the phone contact was just added and whether the profile's removable
	 * contacts list is non-empty. For a new contact, notifyMatchedContact runs when there are
	 * contacts, else the alerts are saved. For an existing contact with contacts,
	 * updateAlertContact runs once a verification result has arrived, and the terms dialog runs
	 * before that; without contacts, the alerts are saved directly.
	 */
	private void continueWithContacts(boolean isNew) {
		List<Contact> contacts = alertSettings.getRemovableContacts();
		if(isNew) {
			if (FeatureFlags.isNotEmpty(contacts)) {
				notifyMatchedContact(contacts);
			} else {
				saveAlerts(true);
			}
		} else if (FeatureFlags.isNotEmpty(contacts)) {
			if(verifyResultReceived) {
				updateAlertContact();
			} else {
				showTermsDialog(contacts);
			}
		} else {
			saveAlerts(true);
		}
	}

	/**
	 * Finds the removable contact whose raw value equals pendingContact's value and sends its
	 * terms acceptance through trackAction, with createSettingsCallback handling the outcome. With
	 * no match nothing is sent, and the buttons keep whatever loading state they had.
	 */
	private void updateAlertContact() {
		Contact targetContact = null;
		for (Contact contact : alertSettings.getRemovableContacts()) {
			if (pendingContact.getContactValue().equals(contact.getContactValue())) {
				targetContact = contact;
				break;
			}
		}
		if (targetContact != null) {
			trackAction(targetContact.getIdentifier(),
					LaunchFeature.ALERT_NOTIFICATIONS.getFeatureCode(),
					buildContactDetails(targetContact),
					createSettingsCallback());
		}
	}

	/**
	 * Returns the first phone-based contact in sessionConfig, verified or not, or null when there
	 * is none; updateContactSections relies on that null to show the no-phone row.
	 */
	private Contact findEnabledContact() {
		Contact enabledContact = null;

		for (Contact contact : sessionConfig.getAllContacts()) {
			if (contact.isPhoneBased()) {
				enabledContact = contact;
				break;
			}
		}
		return enabledContact;
	}

	/**
	 * Runs after the add-contact screen and takes the first verified phone-based contact, skipping
	 * unverified ones. Without one, the rows are redrawn. With one, the text row is shown checked
	 * and the profile is refetched with newContact true, which leads to notifyMatchedContact.
	 */
	private void processPhoneNumberContact() {
		boolean verified = false;
		for (Contact contact : sessionConfig.getAllContacts()) {

			// Contact is not phone number based, skip this iteration
			if (!contact.isPhoneBased()) {
				continue;
			}

			if (contact.isVerified()) {
				verified = true;
				selectedContacts.put(ContactType.PHONE_NUMBER, contact);
				break;
			}
		}

		if(!verified) {
			refreshView();
			getView().announceForAccessibility(quickAlertTitle);
		} else {
			updateContactSections(true);
			saveContactAlerts(contactId, true);
		}
	}

	/**
	 * Matches pendingContact to a session contact by identifier, ignoring case, and stores that
	 * contact when it is now verified, then refetches the profile with newContact false.
	 * continueWithContacts then takes the verified-result branch if onActivityResult ran. When no
	 * match is verified, the rows are redrawn.
	 */
	private void updateAwaitingTerms() {
		boolean verified = false;
		for(Contact contact : sessionConfig.getAllContacts()) {
			if(pendingContact.getIdentifier().equalsIgnoreCase(contact.getIdentifier())) {
				if(contact.isVerified()) {
					verified = true;
					selectedContacts.put(contact.getContactType(), contact);
					break;
				}
			}
		}

		if (!verified) {
			refreshView();
			getView().announceForAccessibility(quickAlertTitle);
		} else {
			saveContactAlerts(contactId, false);
		}
	}

	/**
	 * Builds a fresh CardProfile for sending, marked active, with nickname, last four digits and
	 * currency taken from alertSettings. Its contact list holds every verified session contact
	 * plus the PUSH entry from selectedContacts. The email and phone choices only affect which
	 * contacts receive the three threshold-type offerings.
	 */
	private CardProfile buildSettingsModel() {

		// Snapshot of the chosen contacts, used only to build recipients for the threshold
		// offerings.
		ArrayList<Contact> contacts = new ArrayList<>(selectedContacts.values());
		CardProfile settings = new CardProfile();
		settings.setAccountNickname(alertSettings.getAccountNickname());
		settings.setLastFourDigits(alertSettings.getLastFourDigits());
		settings.setIsActive(Boolean.TRUE);
		settings.setCurrencyCode(alertSettings.getCurrencyCode());

		// Each contact from getVerifiedContacts is checked with isVerified again, and only those
		// that pass are added through copy().
		for (Contact contact : sessionConfig.getVerifiedContacts()) {

			if (!contact.isVerified()) {
				continue;
			}

			settings.getContacts().add(contact.copy());
		}

		// The push contact is added as the map's own object, not through copy().
		if (selectedContacts.containsKey(ContactType.PUSH)) {
			settings.getContacts().add(selectedContacts.get(ContactType.PUSH));
		}

		// Null offerings and offerings without a type are dropped. The three threshold types are
		// rebuilt with code, description and recipients from the selected contacts and no delivery
		// channels; any other type is added as the same object taken from alertSettings.
		for (ServiceOffering offering : alertSettings.getServiceOfferings()) {
			if (offering == null || offering.getOfferingType() == null) {
				continue;
			}
			switch (offering.getOfferingType()) {
				case TRANSACTION_THRESHOLD:
				case INTERNATIONAL_TRANSACTION:
				case CARD_NOT_PRESENT:
					ServiceOffering serviceOffering = new ServiceOffering();
					serviceOffering.setOfferingCode(offering.getOfferingCode());
					serviceOffering.setOfferingDescription(offering.getOfferingDescription());
					serviceOffering.setContactOfferings(buildThresholdRecipients(offering, contacts));
					serviceOffering.setSupportedDeliveryChannels(null);
					settings.getServiceOfferings().add(serviceOffering);
					break;
				default:
					settings.getServiceOfferings().add(offering);
					break;
			}
		}
		// Delivery channels are cleared on the profile as well as on the rebuilt offerings.
		settings.setSupportedDeliveryChannels(null);

		return settings;
	}

	/**
	 * Turns selected contacts into recipients of one offering, keeping only those whose identifier
	 * the offering accepts through hasContactType. The order follows the HashMap's values, so it
	 * is not the order in which contacts were selected.
	 */
	private ArrayList<ContactProfile> buildThresholdRecipients(ServiceOffering thresholdOffering, List<Contact> contacts) {
		ArrayList<ContactProfile> results = new ArrayList<>();

		for (Contact contact : contacts) {
			if (!thresholdOffering.hasContactType(contact.getIdentifier())) {
				continue;
			}

			ContactProfile thresholdRecipient = new ContactProfile();
			thresholdRecipient.setContactId(contact.getIdentifier());
			// Only TRANSACTION_THRESHOLD recipients carry a property, whose value is accountIndex
			// as text; for example, index 2 gives the string 2. The list from
			// Collections.singletonList cannot be resized.
			if (AlertThresholdType.TRANSACTION_THRESHOLD == thresholdOffering.getOfferingType()) {
				float minVolume = AudioTrack.getMinVolume();
				String propertyName = decode((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 199,
						(ViewConfiguration.getTouchSlop() >> 8) + 15, (KeyEvent.getMaxKeyCode() >> 16) + 13, false, "");
				thresholdRecipient.setOfferingProperties(Collections.singletonList(new OfferingProperty(propertyName, String.valueOf(accountIndex))));
			}

			results.add(thresholdRecipient);
		}
		return results;
	}

	/**
	 * Skips the request and reports Maybe Later when no contact was chosen. Otherwise it records
	 * the JSON form of the profile with the crypto provider, shows the loading state and sends a
	 * second, freshly built profile for contactId. The start handler stores the contact id as the
	 * last one and reports success, onEvent reports failure, and both clear the loading state.
	 */
	void saveAlerts(boolean onBack) {
		if (selectedContacts.isEmpty()) {
			listener.onMayBeLaterClick();
			return;
		}

		String jsonRequest = GsonUtils.toJson2(buildSettingsModel());
		CryptoRegistry.getProvider().record(jsonRequest);
		setButtonsLoading(true, true);
		sendCard(contactId, buildSettingsModel(), new Notifier() {

			@Override
			public void start() {

				AppContainer.getInstance().getAppSettings().setLastContactId(contactId);
				setButtonsLoading(true, false);
				listener.saveQuickAlertSuccess();
			}

			@Override
			public void onEvent(CallResult result) {
				setButtonsLoading(true, false);
				listener.saveQuickAlertFailure();
			}
		});
	}

	/**
	 * Shows the turn-on-notifications dialog from DialogFactory. Button handlers are replaced in
	 * onShow because AlertDialog creates its buttons only when shown, so getButton would return
	 * null earlier; the null checks cover a dialog lacking one of the buttons.
	 */
	private void showNotificationsDisabledDialog() {
		AlertDialog notifyDialog = DialogFactory.createDialog(DialogFactory.DialogType.TURN_ON_APP_NOTIFICATIONS_DIALOG, baseContext);
		notifyDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {

				Button positive = notifyDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				if (positive != null) {
					positive.setOnClickListener(v -> {
						// The flag is set before startActivity so that the following onResume
						// takes the notifications branch. The intent's action and the prefix of
						// its data URI are decoded at run time, and the URI ends with this app's
						// package name.
						returningFromNotificationSettings = true;
						Object[] decodedAction = new Object[1];
						decodeDialogString("", (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 45, decodedAction);
						Intent intent = new Intent(((String) decodedAction[0]).intern());
						float minVolume = AudioTrack.getMinVolume();
						Object[] decodedPrefix = new Object[1];
						decodeDialogString("", 8 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), decodedPrefix);
						Uri uri = Uri.parse(((String) decodedPrefix[0]).intern() + getActivity().getPackageName());
						intent.setData(uri);
						startActivity(intent);
						notifyDialog.dismiss();
					});
				}

				Button negative = notifyDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				if (negative != null) {
					negative.setOnClickListener(v -> {
						// Cancelling unchecks the push box to match the disabled setting;
						// setChecked(false) does not reopen the dialog because the listener reacts
						// only to checking.
						pushNotifyCheckBox.setChecked(false);
						notifyDialog.dismiss();
					});
				}
			}
		});
		notifyDialog.show();
	}

    /**
     * The returned listener flips the given box and announces its new state, so accessibility
     * users can toggle a row by activating its container.
     */
    private FrameLayoutViewGroup.AccessibilityViewClickListener createAccessibilityClickListener(CheckBox checkbox) {
        return new FrameLayoutViewGroup.AccessibilityViewClickListener() {
	        @Override
	        public void onAccessibilityViewClicked(FrameLayoutViewGroup viewGroup) {
		        checkbox.setChecked(!checkbox.isChecked());
		        AccessibilityHelper.announceCheckedState(checkbox);
	        }
        };
    }

	/**
	 * Sends terms acceptance for the first profile contact whose decoded value equals the shown
	 * phone number; when none matches, nothing is sent.
	 */
	private void notifyMatchedContact(List<Contact> contacts) {
		for (Contact contact : contacts) {
			if (StringDecoder.decodeSafely(contact.getContactValue()).equals(selectedContactName)) {
				trackAction(contact.getIdentifier(),
						LaunchFeature.ALERT_NOTIFICATIONS.getFeatureCode(),
						buildContactDetails(contact), createSettingsCallback());
				break;
			}
		}
	}

	/**
	 * Copies only each term's GUID into TermsGuid entries; an empty terms list gives a holder with
	 * an empty list.
	 */
	UserTermsHolder buildContactDetails(Contact contact) {
		List<TermsGuid> userTCList = new ArrayList<>();
		UserTermsHolder userTermsHolder = new UserTermsHolder();
		for (TermsAndConditionsInfo term : contact.getTerms()) {
			TermsGuid terms = new TermsGuid();
			terms.setGuid(term.getGuid());
			userTCList.add(terms);
		}
		userTermsHolder.setUserTermsAndConditionList(userTCList);
		return userTermsHolder;
	}

	/**
	 * Logs a page view, then picks the contact to accept for. That is the first one whose decoded
	 * value equals selectedContactName or, when none matches, the last one in the list; an empty
	 * list leaves it null.
	 */
	private void showTermsDialog(List<Contact> matchedContacts) {

		AnalyticsTracker.trackPageView(EventLabel.NON_PREPAID_ALERT_TNC.getValue());

		int size = matchedContacts.size();
		Contact tempMatchedContact = null;
		for (int i = 0; i < size; i++) {
			tempMatchedContact = matchedContacts.get(i);
			if (StringDecoder.decodeSafely(tempMatchedContact.getContactValue()).equals(selectedContactName)) {
				break;
			}
		}

		final Contact matchedContact = tempMatchedContact;
		// Fills the accept pattern with the phone number, the support text and the issuer
		// agreement text passed through HyperlinkText.decryptString, in that argument order.
		String termsContactTerms = String.format(acceptTermsText, selectedContactName, customerSupportText, HyperlinkText.decryptString(issuerAgreementText));

		TextView hyperlinkText = new TextView(getActivity());
        // Any tapped link sets awaitingTermsLink before the comparisons, so even an unmatched link
        // suppresses the refresh on return. The tapped text is compared with two decoded strings
        // to open terms and conditions or the privacy policy through the host.
        HyperlinkText.linkifyText(hyperlinkText, termsContactTerms, s -> {
            awaitingTermsLink = true;
            long uptimeMillis = SystemClock.uptimeMillis();
            String firstLink = decode((ViewConfiguration.getLongPressTimeout() >> 16) + 206, KeyEvent.getDeadChar(0, 0) + 5,
                    4 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1), false, "");
            if (TextUtils.equals(firstLink, s)) {
				listener.onLinkClickedAlertsDialog(LegalLinks.LegalDocType.TERMS_CONDITIONS);
				return;
            }
            String secondLink = decode(203 - android.os.Process.getGidForName(""), 7 - KeyEvent.normalizeMetaState(0),
                    -TextUtils.lastIndexOf("", '0'), false, "");
            if (TextUtils.equals(secondLink, s)) {
				listener.onLinkClickedAlertsDialog(LegalLinks.LegalDocType.PRIVACY_POLICY);
            }
        }, true);
		hyperlinkText.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);

		// Agree uses button id 0 with the matched contact; Cancel uses 1 and no contact.
		new AlertDialog.Builder(getActivity()).setTitle(R.string.tc_nonprepaid_mobile_title)
				.setPositiveButton(R.string.common_bt_i_agree, createTermsClickListener(0, matchedContact))
				.setNegativeButton(R.string.common_bt_cancel, createTermsClickListener(1, null))
				.setView(hyperlinkText).create().show();
	}

    // buttonID 0 accepts the terms, any other value cancels
    private DialogInterface.OnClickListener createTermsClickListener(final int buttonID, final Contact contact) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On accept, a contact with VERIFIED status has its terms acceptance sent at once
                // with the loading state on. Otherwise VerifyContactActivity starts for result
                // with request code 1, built from pendingContact's value and identifier rather
                // than the dialog's contact.
                if (buttonID == 0) {
                    if (contact.getVerificationStatus() == ContactStatus.VERIFIED) {
                        setButtonsLoading(true, true);
                        trackAction(contact.getIdentifier(),
                                LaunchFeature.ALERT_NOTIFICATIONS.getFeatureCode(),
                                buildContactDetails(contact), createSettingsCallback());
                    } else {
                        startActivityForResult(VerifyContactActivity.createIntent(baseContext, null , pendingContact.getContactValue(),
                                pendingContact.getIdentifier(), true), 1);
                    }

                } else {
                    // Cancel clears the loading state and unchecks the text box, so the next
                    // Continue skips the phone path.
                    dialog.dismiss();
                    setButtonsLoading(true, false);
                    textAlertCheckBox.setChecked(false);
                }
            }
        };
    }

	/**
	 * Any result with request code 1 counts, whatever the result code. onActivityResult runs
	 * before onResume, so the flag is already set when onResume calls updateAwaitingTerms and
	 * continueWithContacts picks updateAlertContact.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			verifyResultReceived = true;
		}
	}

	/**
	 * Outcome handler for trackAction. onSessionReady clears the loading state and shows the
	 * result through ErrorHandler. onCancel saves the alerts before resetting sessionConfig, which
	 * matters because saveAlerts builds its profile from sessionConfig's verified contacts
	 * synchronously.
	 */
	Callback2 createSettingsCallback() {
		return new Callback2() {
			@Override
			public void onSessionReady(CallResult result) {
				setButtonsLoading(true, false);
				ErrorHandler.show(getActivity(), result, ErrorType.DEFAULT, false, new ActivityErrorMapper(), null);
			}

			@Override
			public void onCancel() {
				saveAlerts(true);
				sessionConfig.reset();
			}
		};
	}


	//Returns name of the screen
	@Override
	public ScreenName getScreenName2() {
		// Returns UNDEFINED when the view is not attached, so the cast to BaseActivity is
		// attempted only while attached.
		return isViewAttached() ? ((BaseActivity) getActivity()).getScreenName() : ScreenName.UNDEFINED;
	}

	/**
	 * Stores the fetched profile, even null, then either continues with it or, when the fetch gave
	 * nothing, reports failure to the host.
	 */
	void onSettingsLoaded(CardProfile settings, boolean newContact) {
		alertSettings = settings;
		if (settings != null) {
			continueWithContacts(newContact);
		} else {
			listener.saveQuickAlertFailure();
		}
	}

	/**
	 * Turns on loading and refetches the account's profile. On success the profile is cached in
	 * sessionConfig before onSettingsLoaded continues. On failure a decoded warning is logged,
	 * loading is cleared and onSettingsLoaded receives null, which reports failure.
	 */
	private void saveContactAlerts(String contactId, boolean newContact) {

		setButtonsLoading(true, true);
		fetchCardProfile(contactId, new EventCallback() {
			@Override
			public void onEvent(CardProfile settings) {
				sessionConfig.putCardProfile(contactId, settings);
				onSettingsLoaded(settings, newContact);
			}

			@Override
			public void onResult(CallResult result) {
				Object[] decodedMessage = new Object[1];
				decodeErrorString("", 15787 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), decodedMessage);
				DebugLog.printWarning(EMPTY_TEXT, ((String) decodedMessage[0]).intern());
				setButtonsLoading(true, false);
				onSettingsLoaded(null, newContact);
			}
		});
	}

	/**
	 * Runs decodeString into a one-slot array and returns the result interned, so equal decoded
	 * keys share one String instance.
	 */
	private static String decode(int offset, int length, int rotation, boolean reverse, String encoded) {
		Object[] out = new Object[1];
		decodeString(offset, length, rotation, reverse, encoded, out);
		return ((String) out[0]).intern();
	}

	/**
	 * Produces length chars. Each input char plus offset is transformed by a static method found
	 * through reflection, with decodeSeedValue as the second argument, and another reflected
	 * method then steps state. Afterwards the result may be rotated left and reversed. The loops
	 * contain no increment of their own, so their progress depends on the reflected step method
	 * changing state.index.
	 */
	private static void decodeString(int offset, int length, int rotation, boolean reverse, String encoded, Object[] out) {
	    if (encoded.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		try {
			char[] chars = (encoded != null) ? encoded.toCharArray() : null;
			DecodeState state = new DecodeState();
			// length must not exceed the encoded text's length, or reading chars throws.
			char[] charsOut = new char[length];
			state.index = 0;
			while (state.index < length) {
				state.current = chars[state.index];
				charsOut[state.index] = (char) (offset + state.current);
				int index = state.index;
				char value = charsOut[index];
				char decodedValue;
				try {
					Object[] args = new Object[2];
					args[1] = decodeSeedValue;
					args[0] = (int) value;
					// Reflection results are cached in ReflectionCache.methodCache under a fixed
					// integer key, so the lookup is skipped once a Method is cached.
					Object methodObj = ReflectionCache.methodCache.get(1538736514);
					if (methodObj == null) {
						methodObj = ((Class) ReflectionCache.resolveClass(TextUtils.lastIndexOf("", '0', 0) + 36,
								TextUtils.getOffsetAfter("", 0) + 1748,
								(char) (40781 - TextUtils.lastIndexOf("", '0', 0))))
								.getMethod("", int.class, int.class);
						ReflectionCache.methodCache.put(1538736514, methodObj);
					}
					decodedValue = (Character) ((Method) methodObj).invoke(null, args);
				} catch (Throwable e) {
					// Method.invoke wraps exceptions in InvocationTargetException; the cause is
					// rethrown so callers see the original error.
					Throwable ex = e.getCause();
					if (ex != null) {
						throw ex;
					}
					throw e;
				}
				charsOut[index] = decodedValue;
				try {
					Object[] args = {state, state};
					Object methodObj = ReflectionCache.methodCache.get(1430869367);
					if (methodObj == null) {
						Class stepClass = (Class) ReflectionCache.resolveClass(42 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
								292 - TextUtils.indexOf("", '0', 0), (char) View.getDefaultSize(0, 0));
						Object[] nameOut = new Object[1];
						decodeBytes((byte) 0, (byte) 0, (byte) 0, nameOut);
						methodObj = stepClass.getMethod((String) nameOut[0], Object.class, Object.class);
						ReflectionCache.methodCache.put(1430869367, methodObj);
					}
					((Method) methodObj).invoke(null, args);
				} catch (Throwable e) {
					Throwable ex = e.getCause();
					if (ex != null) {
						throw ex;
					}
					throw e;
				}
			}
			// Rotates left by rotation places; with length 5, ABCDE and rotation 2 become CDEAB. A
			// rotation larger than length makes arraycopy throw.
			if (rotation > 0) {
				state.rotation = rotation;
				char[] buffer0 = new char[length];
				System.arraycopy(charsOut, 0, buffer0, 0, length);
				System.arraycopy(buffer0, 0, charsOut, length - state.rotation, state.rotation);
				System.arraycopy(buffer0, state.rotation, charsOut, 0, length - state.rotation);
			}
			// Reverses into a new buffer, for example CDEAB becomes BAEDC.
			if (reverse) {
				char[] buffer1 = new char[length];
				state.index = 0;
				while (state.index < length) {
					buffer1[state.index] = charsOut[length - state.index - 1];
					try {
						Object[] args = {state, state};
						Object methodObj = ReflectionCache.methodCache.get(1430869367);
						if (methodObj == null) {
							float maxVolume = AudioTrack.getMaxVolume();
							float complexToFloat = TypedValue.complexToFloat(0);
							Class stepClass = (Class) ReflectionCache.resolveClass(
									43 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
									293 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
									(char) Color.alpha(0));
							Object[] nameOut = new Object[1];
							decodeBytes((byte) 0, (byte) 0, (byte) 0, nameOut);
							methodObj = stepClass.getMethod((String) nameOut[0], Object.class, Object.class);
							ReflectionCache.methodCache.put(1430869367, methodObj);
						}
						((Method) methodObj).invoke(null, args);
					} catch (Throwable e) {
						Throwable ex = e.getCause();
						if (ex != null) {
							throw ex;
						}
						throw e;
					}
				}
				charsOut = buffer1;
			}
			out[0] = new String(charsOut);
		} catch (Throwable thrown) {
			// Any Throwable, checked or not, passes out unchanged through rethrowUnchecked.
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Builds a string of lengthSeed*3+1 bytes: the first is value, and each following one adds the
	 * next delta from keyBytes, starting after the index derived from indexSeed. With lengthSeed 0
	 * a single byte results and keyBytes is not read, and a null table only shifts the start value
	 * by last. Bytes become chars one to one through the String constructor with high byte 0.
	 */
	private static void decodeBytes(byte lengthSeed, byte indexSeed, short valueSeed, Object[] out) {
		byte[] bytes = keyBytes;
		int index = 3 - indexSeed * 2;
		int value = 121 - valueSeed * 3;
		int length = lengthSeed * 3 + 1;
		byte[] buffer0 = new byte[length];
		int last = length - 1;
		int position = 0;
		if (bytes == null) {
			value = last + value;
		}
		while (true) {
			index++;
			buffer0[position] = (byte) value;
			if (position == last) {
				out[0] = new String(buffer0, 0);
				return;
			}
			byte delta = bytes[index];
			position++;
			value += delta;
		}
	}

	/**
	 * Handles the input two chars at a time through 16 rounds. Each round updates the second char
	 * from the first, then the first from the new second, through a reflected four-int method,
	 * using round keys from dialogKey0 to dialogKey3 and a running sum lowered by a constant each
	 * round. The input length must be even, and only the first length decoded chars are returned.
	 */
	private static void decodeDialogString(String encoded, int length, Object[] out) {
	    if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		try {
			char[] chars = (encoded != null) ? encoded.toCharArray() : null;
			PairDecodeState state = new PairDecodeState();
			char[] charsOut = new char[chars.length];
			state.index = 0;
			char[] pair = new char[2];
			while (state.index < chars.length) {
				pair[0] = chars[state.index];
				pair[1] = chars[state.index + 1];
				int sum = 58224;
				for (int round = 0; round < 16; round++) {
					char second = pair[1];
					char first = pair[0];
					// Java precedence groups this as (first + sum) ^ ((first << 4) + key), since +
					// binds tighter than ^; the key is the field XORed with a long constant and
					// cut to its low 16 bits.
					int mixed = first + sum ^ (first << 4) + (char) (int) (dialogKey0 ^ 0x658bb0bbad39556eL);
					int shifted = first >>> 5;
					char key1 = dialogKey1;
					char secondValue;
					try {
						Object[] args = new Object[4];
						args[3] = (int) key1;
						args[2] = shifted;
						args[1] = mixed;
						args[0] = (int) second;
						Object methodObj = ReflectionCache.methodCache.get(430886635);
						if (methodObj == null) {
							Class roundClass = (Class) ReflectionCache.resolveClass(34 - ImageFormat.getBitsPerPixel(0),
									1498 - (byte) KeyEvent.getModifierMetaStateMask(),
									(char) (TextUtils.indexOf("", "") + 17037));
							Object[] nameOut = new Object[1];
							decodeDialogMethodName((byte) 0, (byte) 0, (byte) 0, nameOut);
							methodObj = roundClass.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
							ReflectionCache.methodCache.put(430886635, methodObj);
						}
						secondValue = (Character) ((Method) methodObj).invoke(null, args);
					} catch (Throwable e) {
						Throwable ex = e.getCause();
						if (ex != null) {
							throw ex;
						}
						throw e;
					}
					pair[1] = secondValue;
					char firstAgain = pair[0];
					int mixedSecond = secondValue + sum ^ (secondValue << 4) + (char) (int) (dialogKey2 ^ 0x658bb0bbad39556eL);
					int shiftedSecond = secondValue >>> 5;
					char key3 = dialogKey3;
					char firstValue;
					try {
						Object[] args = new Object[4];
						args[3] = (int) key3;
						args[2] = shiftedSecond;
						args[1] = mixedSecond;
						args[0] = (int) firstAgain;
						Object methodObj = ReflectionCache.methodCache.get(430886635);
						if (methodObj == null) {
							long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
							long uptimeMillis = SystemClock.uptimeMillis();
							Class roundClass = (Class) ReflectionCache.resolveClass(
									36 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
									1499 - TextUtils.getOffsetAfter("", 0),
									(char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 17036));
							Object[] nameOut = new Object[1];
							decodeDialogMethodName((byte) 0, (byte) 0, (byte) 0, nameOut);
							methodObj = roundClass.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
							ReflectionCache.methodCache.put(430886635, methodObj);
						}
						firstValue = (Character) ((Method) methodObj).invoke(null, args);
					} catch (Throwable e) {
						Throwable ex = e.getCause();
						if (ex != null) {
							throw ex;
						}
						throw e;
					}
					pair[0] = firstValue;
					sum -= 40503;
				}
				// The loop has no increment; the reflected step method is relied on to move
				// state.index past the pair.
				charsOut[state.index] = pair[0];
				charsOut[state.index + 1] = pair[1];
				try {
					Object[] args = {state, state};
					Object methodObj = ReflectionCache.methodCache.get(665901706);
					if (methodObj == null) {
						Class stepClass = (Class) ReflectionCache.resolveClass(35 - View.getDefaultSize(0, 0),
								MotionEvent.axisFromString("") + 1500,
								(char) ((ViewConfiguration.getTouchSlop() >> 8) + 17037));
						Object[] nameOut = new Object[1];
						decodeDialogMethodName((byte) 0, (byte) 0, (byte) 1, nameOut);
						methodObj = stepClass.getMethod((String) nameOut[0], Object.class, Object.class);
						ReflectionCache.methodCache.put(665901706, methodObj);
					}
					((Method) methodObj).invoke(null, args);
				} catch (Throwable e) {
					Throwable ex = e.getCause();
					if (ex != null) {
						throw ex;
					}
					throw e;
				}
			}
			// Any chars past length are dropped; a length larger than the input throws.
			out[0] = new String(charsOut, 0, length);
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Uses the same delta scheme as decodeBytes but subtracts. The length is lengthSeed*4+1, the
	 * start value is 104 minus valueSeed, and deltas come from dialogKeyBytes starting at index
	 * indexSeed*4+4. With lengthSeed 0 only the start byte is produced.
	 */
	private static void decodeDialogMethodName(byte lengthSeed, byte indexSeed, byte valueSeed, Object[] out) {
		byte[] bytes = dialogKeyBytes;
		int length = lengthSeed * 4 + 1;
		int value = 104 - valueSeed;
		int index = indexSeed * 4 + 4;
		byte[] buffer0 = new byte[length];
		int position = 0;
		if (bytes == null) {
			index++;
			value = -length + value;
		}
		while (true) {
			int next = position + 1;
			buffer0[position] = (byte) value;
			if (next == length) {
				out[0] = new String(buffer0, 0);
				return;
			}
			byte delta = bytes[index];
			index++;
			position = next;
			value = -delta + value;
		}
	}

	/**
	 * Works in two passes. The first maps each input char through a reflected method taking the
	 * char and state, and XORs the returned long with errorKey mixed with a constant. The second
	 * narrows each long to a char, keeping its low 16 bits. seed is stored in state, which both
	 * reflected calls receive.
	 */
	private static void decodeErrorString(String encoded, int seed, Object[] out) {
	    if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		try {
			char[] chars = (encoded != null) ? encoded.toCharArray() : null;
			LongDecodeState state = new LongDecodeState();
			state.seed = seed;
			int length = chars.length;
			long[] values = new long[length];
			state.index = 0;
			while (state.index < chars.length) {
				int index = state.index;
				char current = chars[state.index];
				long decodedValue;
				try {
					Object[] args = new Object[3];
					args[2] = state;
					args[1] = state;
					args[0] = (int) current;
					Object methodObj = ReflectionCache.methodCache.get(459106349);
					if (methodObj == null) {
						Class valueClass = (Class) ReflectionCache.resolveClass((ViewConfiguration.getScrollDefaultDelay() >> 16) + 35,
								1289 - View.MeasureSpec.getSize(0),
								(char) (61007 - ExpandableListView.getPackedPositionType(0L)));
						Object[] nameOut = new Object[1];
						decodeErrorMethodName(0, 0, (byte) 0, nameOut);
						methodObj = valueClass.getMethod((String) nameOut[0], int.class, Object.class, Object.class);
						ReflectionCache.methodCache.put(459106349, methodObj);
					}
					decodedValue = (Long) ((Method) methodObj).invoke(null, args);
				} catch (Throwable e) {
					Throwable ex = e.getCause();
					if (ex != null) {
						throw ex;
					}
					throw e;
				}
				values[index] = decodedValue ^ (errorKey ^ 0x8cdfb8acae1b65aL);
				try {
					Object[] args = {state, state};
					Object methodObj = ReflectionCache.methodCache.get(1192222371);
					if (methodObj == null) {
						methodObj = ((Class) ReflectionCache.resolveClass((ViewConfiguration.getEdgeSlop() >> 16) + 35,
								(ViewConfiguration.getJumpTapTimeout() >> 16) + 1887, (char) Color.green(0)))
								.getMethod("", Object.class, Object.class);
						ReflectionCache.methodCache.put(1192222371, methodObj);
					}
					((Method) methodObj).invoke(null, args);
				} catch (Throwable e) {
					Throwable ex = e.getCause();
					if (ex != null) {
						throw ex;
					}
					throw e;
				}
			}
			char[] charsOut = new char[length];
			state.index = 0;
			while (state.index < chars.length) {
				charsOut[state.index] = (char) (int) values[state.index];
				try {
					Object[] args = {state, state};
					Object methodObj = ReflectionCache.methodCache.get(1192222371);
					if (methodObj == null) {
						float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
						methodObj = ((Class) ReflectionCache.resolveClass(
								(complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 35,
								1887 - Drawable.resolveOpacity(0, 0),
								(char) ExpandableListView.getPackedPositionGroup(0L)))
								.getMethod("", Object.class, Object.class);
						ReflectionCache.methodCache.put(1192222371, methodObj);
					}
					((Method) methodObj).invoke(null, args);
				} catch (Throwable e) {
					Throwable ex = e.getCause();
					if (ex != null) {
						throw ex;
					}
					throw e;
				}
			}
			out[0] = new String(charsOut);
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Builds 1 - 2*lengthSeed bytes, so only a lengthSeed of 0 or less gives a positive size. It
	 * starts at valueSeed*2 + 114 and adds deltas from errorKeyBytes beginning after index 3 -
	 * 4*indexSeed; a null table replaces the start value with index + last.
	 */
	private static void decodeErrorMethodName(int indexSeed, int valueSeed, byte lengthSeed, Object[] out) {
		int value = valueSeed * 2 + 114;
		int index = 3 - indexSeed * 4;
		byte[] bytes = errorKeyBytes;
		int length = 1 - lengthSeed * 2;
		byte[] buffer0 = new byte[length];
		int position = -1;
		int last = length - 1;
		if (bytes == null) {
			value = index + last;
		}
		while (true) {
			position++;
			buffer0[position] = (byte) value;
			index++;
			if (position == last) {
				out[0] = new String(buffer0, 0);
				return;
			}
			value = bytes[index] + value;
		}
	}

	/**
	 * Declared to return RuntimeException so callers can write throw rethrowUnchecked(e) and
	 * satisfy the compiler, yet it never returns. The cast to T is erased, so a checked exception
	 * escapes without being wrapped or declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Fills the delta table read by decodeBytes; called from the static initializer before any
	 * decoding.
	 */
	static void initKeyBytes() {
		keyBytes = new byte[]
				{
				};
	}

	/**
	 * Sets the value passed as second argument with every char in decodeString.
	 */
	static void initDecodeKey() {
		decodeSeedValue = 324602513;
	}

	/**
	 * Assigned only by initKeyBytes; the declaration has no initializer, so the static block's
	 * assignment is not overwritten.
	 */
	private static byte[] keyBytes;
	/**
	 * Like keyBytes, set only from the static block through initDecodeKey.
	 */
	private static int decodeSeedValue;

	/**
	 * Delta table for decodeDialogMethodName.
	 */
	private static byte[] dialogKeyBytes = new byte[]{};
	/**
	 * Round keys for decodeDialogString: keys 0 and 1 feed the update of the second char, and keys
	 * 2 and 3 the update of the first, key 0 and key 2 after being XORed with a long constant.
	 */
	private static char dialogKey0 = '\u7af0';
	private static char dialogKey1 = '\u3413';
	private static char dialogKey2 = '\ub5e0';
	private static char dialogKey3 = '\u939e';

	/**
	 * Delta table for decodeErrorMethodName.
	 */
	private static byte[] errorKeyBytes = new byte[]{};
	/**
	 * XORed with a constant and then with each reflected result in decodeErrorString.
	 */
	private static long errorKey = -5811097081416847589L;

	static {

		// Runs once when the class is first initialized, after the field initializers above in
		// source order, so keyBytes and decodeSeedValue are set before the static newInstance
		// first calls decode.
		initKeyBytes();

		initDecodeKey();
	}
}
