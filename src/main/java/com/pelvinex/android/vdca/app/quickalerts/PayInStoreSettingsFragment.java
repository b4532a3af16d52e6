/*
 * Shows the pay-in-store settings screen, with a sounds switch and a default-card row, and keeps
 * both in step with whether any card is provisioned. onViewCreated binds the widgets and wires
 * their handlers, and onAttach stores the host as a DefaultCardListener. Each onResume with an
 * attached view runs refreshCardState, then updateViews, then updateDefaultCardHelper. That chain
 * reads cards from PayInStoreHolder when FeatureFlags allows, and otherwise from sessionConfig.
 * Log text comes from decodeAlphabet and decodeBlocks, which use methods found by reflection and
 * kept in ReflectionCache.methodCache across calls.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.mep.card.PayInStoreHolder;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ScreenParams;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.ButtonToggleEvent;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.Collection;

/**
 * The host context must implement DefaultCardListener, or onAttach throws, so the default-card row
 * always has a target to notify.
 */
public class PayInStoreSettingsFragment extends BaseFragment {
	
	/**
	 * An interface for objects which 'listen' for the user tapping the Default
	 * Card layout.
	 */
	public interface DefaultCardListener {
		
		/**
		 * Called from the default-card row's click handler, after the tap event is dispatched and
		 * the log line written; the hosting activity decides what happens next.
		 */
		void defaultCardClicked();
	}
	
	// Byte table from which reflected method names are rebuilt.
	public static byte[] nameTable;
	public static int nameTableOffset;
	
	/**
	 * Set once by initDecoderKeys. decodeAlphabet tests decodeFromBytes first, then
	 * decodeFromChars, and falls back to the int-array input only when both are false.
	 */
	private static boolean decodeFromChars;
	private static int alphabetShift;
	private static boolean decodeFromBytes;
	/**
	 * decodeBlocks reads the four keys on every round: firstKey and thirdKey are XORed with a long
	 * constant and cut to a char, while secondKey and fourthKey go in as the last reflected
	 * argument.
	 */
	private static char thirdKey;
	private static char[] alphabet;
	private static char fourthKey;
	private static char firstKey;
	private static char secondKey;
	
	/**
	 * Each update stores a sum modulo 128, so these counters stay between 0 and 127; the decoders
	 * update the first pair and the fragment methods update the second.
	 */
	private static int decoderCounter;
	private static int decoderToggle;
	private static int stateCounter;
	private static int stateToggle;
	
	/**
	 * Passed as the first argument of every DebugLog.printWarning call in this class.
	 */
	private static final String EMPTY;
	
	/**
	 * These widgets are null until onViewCreated binds them, so updateViews and
	 * updateDefaultCardHelper check isViewAttached before touching them.
	 */
	private TextView soundLabel;
	private TextView soundHelper;
	private TextView defaultCardLabel;
	private TextView defaultCardHelper;
	private SwitchCompat soundsSwitch;
	private LinearLayout defaultCardLayout;
	
	/**
	 * Set by onAttach and cleared by onDetach; the row's click handler relies on it being
	 * non-null.
	 */
	private DefaultCardListener listener;
	
	/**
	 * Read once in onViewCreated; refreshCardState shows it as an INFO alert when no card is
	 * found.
	 */
	private String unavailableMessage;
	
	static {
		// The name table and decoder keys are filled here, before any instance exists, so every
		// decoder call sees them set.
		initNameTable();
		decoderCounter = 0;
		decoderToggle = 1;
		stateCounter = 0;
		stateToggle = 1;
		initDecoderKeys();
		EMPTY = "";
		int i = stateCounter + 113;
		stateToggle = i % 128;
		if (i % 2 == 0) {
			throw null;
		}
	}
	
	/**
	 * No arguments bundle is set; the fragment rebuilds its state from preferences and session
	 * data on each resume.
	 */
	public static PayInStoreSettingsFragment newInstance() {
		PayInStoreSettingsFragment newFragment = new PayInStoreSettingsFragment();
		int i = stateToggle + 95;
		stateCounter = i % 128;
		int i2 = i % 2;
		return newFragment;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		int i = stateCounter + 21;
		stateToggle = i % 128;
		int i2 = i % 2;
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View inflate = inflater.inflate(R.layout.fragment_settings_payinstore,
				container, false);
		int i3 = stateToggle + 53;
		stateCounter = i3 % 128;
		int i4 = i3 % 2;
		return inflate;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		int i = stateToggle + 107;
		stateCounter = i % 128;
		int i1 = i % 2;
		super.onViewCreated(view, savedInstanceState);
		// The casts assume the layout gives these ids these widget types; changing a widget type
		// in the layout makes the cast throw ClassCastException here.
		soundsSwitch = (SwitchCompat) view
				.findViewById(R.id.swSounds);
		soundLabel = (TextView) view.findViewById(R.id.tvSound);
		soundHelper = (TextView) view.findViewById(R.id.tvSoundHelper);
		defaultCardLayout = (LinearLayout) view
				.findViewById(R.id.llDefaultCard);
		defaultCardLabel = (TextView) view
				.findViewById(R.id.tvDefaultCard);
		defaultCardHelper = (TextView) view
				.findViewById(R.id.tvDefaultCardHelper);
		unavailableMessage = getString(R.string.cbp_gsm_settings_unavailable);
		// The handler dispatches the analytics event, writes the log line, then stores the value.
		// setChecked in updateViews also fires it whenever it changes the switch state, so a
		// refresh can send a toggle event and write the flag.
		soundsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView,
					final boolean isChecked) {
				ScreenParams.Builder builder = new ScreenParams.Builder()
					.withScreenName(ScreenName.CBP_SETTINGS);
				// The action type follows the new state: unchecked sends SOUNDS_TOGGLE_OFF and
				// checked sends SOUNDS_TOGGLE_ON, both tagged with the CBP_SETTINGS screen.
				if (!isChecked) {
					builder.withActionType(ActionType.SOUNDS_TOGGLE_OFF);
				} else {
					builder.withActionType(ActionType.SOUNDS_TOGGLE_ON);
				}
				SessionManager.dispatchEvent(new ButtonToggleEvent(builder.build()));
				StringBuilder message = new StringBuilder();
				long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
				int i4 = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 127;
				Object[] os = new Object[1];
				decodeAlphabet("", null, null, i4, os);
				message.append(((String) os[0]).intern());
				String state;
				// The second decoded word is picked by isChecked and appended to the first, so a
				// single log line records the new state.
				if (isChecked) {
					int i5 = stateCounter + 119;
					stateToggle = i5 % 128;
					if (i5 % 2 == 0) {
						long uptimeMillis = SystemClock.uptimeMillis();
						int i6 = 0 % (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
						Object[] os1 = new Object[1];
						decodeBlocks("", i6, os1);
						state = ((String) os1[0]).intern();
					} else {
						long uptimeMillis = SystemClock.uptimeMillis();
						int i6 = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1;
						Object[] os1 = new Object[1];
						decodeBlocks("", i6, os1);
						state = ((String) os1[0]).intern();
					}
				} else {
					// An all-zero measure spec is 0, so the offset here works out to 127.
					int i5 = 127 - View.MeasureSpec.makeMeasureSpec(0, 0);
					Object[] os1 = new Object[1];
					decodeAlphabet("", null, null, i5, os1);
					state = ((String) os1[0]).intern();
				}
				DebugLog.printWarning(EMPTY, message.append(state).toString());
				// This is the only preference write the fragment makes; it runs after logging, on
				// every state change.
				SecurePrefs.setTertiaryFlag(isChecked);
				int i = stateCounter + 115;
				stateToggle = i % 128;
				int i3 = i % 2;
			}
		});
		defaultCardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap is reported before the listener runs, so it is counted even if the
				// host's handler throws.
				SessionManager.dispatchEvent(
						new ButtonTapEvent(new CardDetails2.Builder()
								.setScreenName(ScreenName.CBP_SETTINGS)
								.setAction(ActionType.DEFAULT_CARD).build()));
				int i4 = (KeyEvent.getMaxKeyCode() >> 16) + 127;
				Object[] os = new Object[1];
				decodeAlphabet("", null, null, i4, os);
				DebugLog.printWarning(EMPTY, ((String) os[0]).intern());
				// Needs listener to be set; clicks arrive only while the view exists, which lies
				// between onAttach and onDetach.
				listener.defaultCardClicked();
				int i = stateToggle + 19;
				stateCounter = i % 128;
				if (i % 2 != 0) {
					int i6 = 89 / 0;
				}
			}
		});
		int i2 = stateToggle + 65;
		stateCounter = i2 % 128;
		if (i2 % 2 != 0) {
			int i3 = 76 / 0;
		}
	}
	
	@Override
	public void onResume() {
		int i = stateToggle + 95;
		stateCounter = i % 128;
		if (i % 2 != 0) {
			super.onResume();
			isViewAttached();
			throw null;
		}
		super.onResume();
		// Runs on every resume, so the controls follow cards added or removed while the screen was
		// away; with no attached view nothing is refreshed.
		if (isViewAttached()) {
			refreshCardState();
			int i3 = stateToggle + 103;
			stateCounter = i3 % 128;
			int i4 = i3 % 2;
		}
	}
	
	/**
	 * The labeled block lets each branch set hasCards once and jump to updateViews. If the feature
	 * is supported and the holder has an empty list, the result is false. If the feature is
	 * unsupported or the holder is null, the session list decides instead.
	 */
	private void refreshCardState() {
		boolean supported = FeatureFlags.isSupported();
		boolean hasCards;
		check: {
			if (supported) {
				int i = stateCounter + 95;
				stateToggle = i % 128;
				int i2 = i % 2;
				if (PayInStoreHolder.resolvePayInStore() != null) {
					if (PayInStoreHolder.resolvePayInStore().getAllProvisionedCards().isEmpty()) {
						hasCards = false;
						break check;
					}
					int i3 = stateToggle + 93;
					stateCounter = i3 % 128;
					int i4 = i3 % 2;
					hasCards = true;
					break check;
				}
			}
			// Falls back to the session's card list when the SDK is unavailable.
			Collection<String> cardIds = sessionConfig
					.getProvisionedCardIds();
			// A null list counts the same as an empty one: no cards.
			if (cardIds == null || cardIds.isEmpty()) {
				hasCards = false;
			} else {
				int i5 = stateToggle + 97;
				stateCounter = i5 % 128;
				int i6 = i5 % 2;
				hasCards = true;
			}
		}
		// The views are updated before the alert, so the controls are already disabled when the
		// message appears.
		updateViews(hasCards);
		if (!hasCards) {
			int i7 = stateCounter + 39;
			stateToggle = i7 % 128;
			int i8 = i7 % 2;
			AlertManager.showAlert(getActivity(), unavailableMessage,
					AlertManager.ErrorSeverity.INFO, false);
		}
	}
	
	/**
	 * Restores the switch from SecurePrefs.getFlagDefaultTrue and sets the enabled state of the
	 * switch, both labels and the row from cardsExist. The helper text is refreshed only when
	 * cards exist; otherwise it keeps its earlier text.
	 */
	private void updateViews(final boolean cardsExist) {
		int i = stateToggle + 87;
		stateCounter = i % 128;
		if (i % 2 != 0) {
			isViewAttached();
			((Object) null).hashCode();
			throw null;
		}
		if (isViewAttached()) {
			soundsSwitch.setChecked(SecurePrefs.getFlagDefaultTrue());
			soundsSwitch.setEnabled(cardsExist);
			soundLabel.setEnabled(cardsExist);
			soundHelper.setEnabled(cardsExist);
			defaultCardLabel.setEnabled(cardsExist);
			defaultCardLayout.setEnabled(cardsExist);
			if (cardsExist) {
				updateDefaultCardHelper();
				int i4 = stateToggle + 57;
				stateCounter = i4 % 128;
				int i5 = i4 % 2;
			}
		}
	}
	
	/**
	 * Resolves the default card id, then looks up its PaymentInstrument in sessionConfig; if none
	 * is found, the helper text is left unchanged. The token id is used only to check that one
	 * exists: its own value is never shown.
	 */
	private void updateDefaultCardHelper() {
		String str = resolveDefaultCardToken();
		int i = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 127;
		Object[] os = new Object[1];
		decodeAlphabet("", null, null, i, os);
		DebugLog.printWarning(EMPTY, ((String) os[0]).intern() + str);
		PaymentInstrument paymentInstrument = sessionConfig
				.findInstrument(str);
		if (paymentInstrument != null) {
			String tokenId;
			// The token comes from the pay-in-store holder when the feature is supported and the
			// holder resolves; otherwise it is the session alias for the same id.
			if (FeatureFlags.isSupported() && PayInStoreHolder.resolvePayInStore() != null) {
				int i1 = stateToggle + 109;
				stateCounter = i1 % 128;
				if (i1 % 2 != 0) {
					PayInStoreHolder.resolvePayInStore().getProvisionedToken(str);
					throw null;
				}
				tokenId = PayInStoreHolder.resolvePayInStore().getProvisionedToken(str);
			} else {
				tokenId = sessionConfig.getAlias(str);
			}
			float complexToFloat = TypedValue.complexToFloat(0);
			// complexToFloat(0) gives 0.0, so this length is 31 - 0 = 31.
			int i1 = 31 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
			Object[] os1 = new Object[1];
			decodeBlocks("", i1, os1);
			String tokenLabel = ((String) os1[0]).intern();
			int i2 = 127 - TextUtils.getCapsMode("", 0, 0);
			Object[] os2 = new Object[1];
			decodeAlphabet("", null, null, i2, os2);
			DebugLog.printWarning(EMPTY, tokenLabel + ((String) os2[0]).intern()
					+ paymentInstrument.getDisplayName());
			// TextUtils.isEmpty treats null and "" alike, so a missing token leaves the helper
			// text unchanged.
			if (!TextUtils.isEmpty(tokenId)) {
				int i3 = stateToggle + 69;
				stateCounter = i3 % 128;
				if (i3 % 2 != 0) {
					defaultCardHelper.setText(
							paymentInstrument.getDisplayName());
					((Object) null).hashCode();
					throw null;
				}
				defaultCardHelper.setText(
						paymentInstrument.getDisplayName());
			}
		}
	}
	
	/**
	 * With the feature supported, the default always-on card is used, falling back to
	 * getProvisionedToken(null) when that id is empty. Otherwise the legacy preference string is
	 * used, falling back to the session alias of the default instrument when it is null or empty.
	 * The chosen id is logged and returned.
	 */
	@SuppressWarnings("boxing")
	private String resolveDefaultCardToken() {
		int i = stateCounter + 125;
		stateToggle = i % 128;
		if (i % 2 == 0) {
			FeatureFlags.isSupported();
			((Object) null).hashCode();
			throw null;
		}
		if (FeatureFlags.isSupported()) {
			// This path needs resolvePayInStore to return a holder and getDefaultAlwaysOnCard to
			// return a non-null string, since neither is checked before use.
			String defaultAlwaysOnCard = PayInStoreHolder.resolvePayInStore().getDefaultAlwaysOnCard();
			return defaultAlwaysOnCard.isEmpty()
					? PayInStoreHolder.resolvePayInStore().getProvisionedToken(null)
					: defaultAlwaysOnCard;
		}
		String str = SecurePrefs
				.getLegacyString();
		if (TextUtils.isEmpty(str)) {
			int i1 = stateCounter + 47;
			stateToggle = i1 % 128;
			Object decoded;
			if (i1 % 2 == 0) {
				int i2 = 90 / View.resolveSizeAndState(1, 1, 1);
				Object[] os = new Object[1];
				decodeBlocks("", i2, os);
				decoded = os[0];
			} else {
				// resolveSizeAndState(0, 0, 0) returns 0, so the length here is 24.
				int i2 = View.resolveSizeAndState(0, 0, 0) + 24;
				Object[] os = new Object[1];
				decodeBlocks("", i2, os);
				decoded = os[0];
			}
			DebugLog.printWarning(EMPTY, ((String) decoded).intern());
			// The fallback chains two session lookups: the default instrument id is turned into
			// its alias.
			str = sessionConfig.getAlias(sessionConfig.getDefaultInstrumentId());
		}
		int i1 = 41 - android.os.Process.getGidForName("");
		Object[] os = new Object[1];
		decodeBlocks("", i1, os);
		DebugLog.printWarning(EMPTY, ((String) os[0]).intern() + str);
		return str;
	}

	/**
	 * The host context is cast to DefaultCardListener. On failure, a new ClassCastException is
	 * thrown whose message holds the context's toString and the interface's simple name, so the
	 * crash names both the host and what it lacks.
	 */
	@Override
	public void onAttach(final Context context) {
		int i = stateCounter + 67;
		stateToggle = i % 128;
		if (i % 2 != 0) {
			super.onAttach(context);
			try {
				listener = (DefaultCardListener) context;
			} catch (ClassCastException unused) {
				int i1 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127;
				Object[] os = new Object[1];
				decodeAlphabet("", null, null, i1, os);
				throw new ClassCastException(context.toString() + ((String) os[0]).intern()
						+ DefaultCardListener.class.getSimpleName());
			}
		} else {
			super.onAttach(context);
			try {
				listener = (DefaultCardListener) context;
			} catch (ClassCastException unused2) {
				int i1 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127;
				Object[] os = new Object[1];
				decodeAlphabet("", null, null, i1, os);
				throw new ClassCastException(context.toString() + ((String) os[0]).intern()
						+ DefaultCardListener.class.getSimpleName());
			}
			int i1 = 75 / 0;
		}
		int i5 = stateCounter + 97;
		stateToggle = i5 % 128;
		int i6 = i5 % 2;
	}
	
	/**
	 * The listener is dropped on detach so the fragment no longer holds a reference to the
	 * activity.
	 */
	@Override
	public void onDetach() {
		int i = stateCounter + 17;
		stateToggle = i % 128;
		int i1 = i % 2;
		if (i1 != 0) {
			super.onDetach();
			if (listener != null) {
				listener = null;
			}
		} else {
			super.onDetach();
			DefaultCardListener defaultCardListener = listener;
			int i6 = 28 / 0;
			if (defaultCardListener != null) {
				listener = null;
			}
		}
		int i7 = stateCounter + 23;
		stateToggle = i7 % 128;
		int i8 = i7 % 2;
	}
	
	// Decodes an obfuscated string through the remapped alphabet table.
	private static void decodeAlphabet(String byteInput, int[] intInput, String charInput,
			int offset, Object[] result) {
	    if ("".equals(byteInput)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		// Every throwable inside, checked ones included, reaches sneakyThrow and is rethrown
		// unchanged, so this method declares no exceptions.
		try {
			int i1 = decoderCounter + 51;
			decoderToggle = i1 % 128;
			if (i1 % 2 == 0) {
				((Object) null).hashCode();
				throw null;
			}
			char[] chars = charInput != null ? charInput.toCharArray() : null;
			byte[] bytes = null;
			if (byteInput != null) {
				bytes = byteInput.getBytes("");
				int i2 = decoderCounter + 81;
				decoderToggle = i2 % 128;
				int i3 = i2 % 2;
			}
			DecodeState cursor = new DecodeState();
			// When alphabet is non-null, each entry is first remapped through a one-int reflected
			// method (cache key 759987564) into a new array, so the static alphabet itself is
			// never changed.
			char[] table = alphabet;
			if (table != null) {
				int length = table.length;
				char[] mapped = new char[length];
				for (int index = 0; index < length; index++) {
					char entry = table[index];
					char charValue;
					try {
						Object[] args = {(int) entry};
						Object method = ReflectionCache.methodCache.get(759987564);
						if (method == null) {
							int i3 = 36 - View.resolveSize(0, 0);
							float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
							long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
							Class<?> owner = (Class<?>) ReflectionCache.resolveClass(i3,
									1570 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
									(char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
									- 1));
							byte start = (byte) -1;
							byte base = (byte) (start + 1);
							Object[] nameHolder = new Object[1];
							decodeName(start, base, (byte) base, nameHolder);
							method = owner.getMethod((String) nameHolder[0], int.class);
							ReflectionCache.methodCache.put(759987564, method);
						}
						charValue = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable e1) {
						Throwable cause = e1.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e1;
					}
					mapped[index] = charValue;
				}
				table = mapped;
			}
			// The shift is computed from alphabetShift by a second reflected method (cache key
			// -395127224) and is subtracted from every looked-up character.
			int shiftSeed = alphabetShift;
			int shift;
			try {
				Object[] args = {shiftSeed};
				Object method = ReflectionCache.methodCache.get(-395127224);
				if (method == null) {
					method = ((Class<?>) ReflectionCache.resolveClass(34 - (KeyEvent.getMaxKeyCode() >> 16),
							1783 - View.getDefaultSize(0, 0), (char) (android.os.Process.myTid() >> 22)))
							.getMethod("", int.class);
					ReflectionCache.methodCache.put(-395127224, method);
				}
				shift = (Integer) ((Method) method).invoke(null, args);
			} catch (Throwable e1) {
				Throwable cause = e1.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e1;
			}
			if (decodeFromBytes) {
				int i2 = decoderToggle + 103;
				decoderCounter = i2 % 128;
				char[] out;
				if (i2 % 2 == 0) {
					cursor.length = bytes.length;
					out = new char[cursor.length];
					cursor.position = 0;
				} else {
					cursor.length = bytes.length;
					out = new char[cursor.length];
					cursor.position = 1;
				}
				while (cursor.position < cursor.length) {
					// Input is read from its end: output slot i takes input index length-1-i. The
					// byte path adds offset to the table index, while the char and int paths
					// subtract it.
					out[cursor.position] = (char) (table[bytes[cursor.length - 1 - cursor.position] + offset] - shift);
					try {
						Object[] args = {cursor, cursor};
						Object method = ReflectionCache.methodCache.get(864139522);
						if (method == null) {
							float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
							int i3 = 35 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
							int i4 = 1852 - Color.red(0);
							float complexToFraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
							method = ((Class<?>) ReflectionCache.resolveClass(i3, i4,
									(char) (complexToFraction1 > 0.0F ? 1 : complexToFraction1 == 0.0F ? 0 : -1)))
									.getMethod("", Object.class, Object.class);
							ReflectionCache.methodCache.put(864139522, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable e1) {
						Throwable cause = e1.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e1;
					}
				}
				result[0] = new String(out);
				return;
			}
			if (decodeFromChars) {
				int i2 = decoderToggle + 71;
				decoderCounter = i2 % 128;
				int i3 = i2 % 2;
				cursor.length = chars.length;
				char[] out = new char[cursor.length];
				cursor.position = 0;
				while (cursor.position < cursor.length) {
					out[cursor.position] = (char) (table[chars[cursor.length - 1 - cursor.position] - offset] - shift);
					try {
						Object[] args = {cursor, cursor};
						Object method = ReflectionCache.methodCache.get(864139522);
						if (method == null) {
							method = ((Class<?>) ReflectionCache.resolveClass(35 - Color.blue(0),
									1852 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
									(char) (-1 - TextUtils.indexOf("", '0', 0, 0))))
									.getMethod("", Object.class, Object.class);
							ReflectionCache.methodCache.put(864139522, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable e1) {
						Throwable cause = e1.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e1;
					}
				}
				result[0] = new String(out);
				return;
			}
			// Only the int-array path advances the cursor by itself; it runs when both mode flags
			// are false.
			cursor.length = intInput.length;
			char[] out = new char[cursor.length];
			cursor.position = 0;
			while (cursor.position < cursor.length) {
				out[cursor.position] = (char) (table[intInput[cursor.length - 1 - cursor.position] - offset] - shift);
				cursor.position++;
			}
			result[0] = new String(out);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	// Decodes an obfuscated string two characters at a time over sixteen rounds.
	private static void decodeBlocks(String input, int length, Object[] result) {
	    if ("".equals(input)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		try {
			char[] chars;
			if (input != null) {
				chars = input.toCharArray();
				int i1 = decoderCounter + 27;
				decoderToggle = i1 % 128;
				int i2 = i1 % 2;
			} else {
				chars = null;
			}
			DecodeState cursor = new DecodeState();
			char[] out = new char[chars.length];
			cursor.position = 0;
			char[] block = new char[2];
			int i1 = decoderCounter + 81;
			decoderToggle = i1 % 128;
			int i2 = i1 % 2;
			while (cursor.position < chars.length) {
				int i3 = decoderCounter + 119;
				decoderToggle = i3 % 128;
				if (i3 % 2 == 0) {
					block[1] = chars[cursor.position];
					block[1] = chars[cursor.position >>> 0];
				} else {
					block[0] = chars[cursor.position];
					block[1] = chars[cursor.position + 1];
				}
				// sum is a plain int: it starts at 58224 and drops by 40503 per round, reaching
				// 58224 - 16*40503 = -589824 after the last round.
				int sum = 58224;
				for (int round = 0; round < 16; round++) {
					char high = block[1];
					char low = block[0];
					// + binds tighter than ^, so this is (low + sum) XOR ((low << 4) + key), with
					// the key truncated to a char first.
					int mixed = low + sum ^ (low << 4) + (char) (int) (firstKey ^ 0x658bb0bbad39556eL);
					int shifted = low >>> 5;
					char key = secondKey;
					char charValue;
					try {
						Object[] args = new Object[4];
						args[3] = (int) key;
						args[2] = shifted;
						args[1] = mixed;
						args[0] = (int) high;
						Object method = ReflectionCache.methodCache.get(430886635);
						if (method == null) {
							long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
							long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
							long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
							Class<?> owner = (Class<?>) ReflectionCache.resolveClass((elapsedRealtimeNanos < 0L ? -1
									: elapsedRealtimeNanos == 0L ? 0 : 1) + 34,
									(globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1498,
									(char) (17038
									- (globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1)));
							byte start = (byte) -1;
							Object[] nameHolder = new Object[1];
							decodeName(start, (byte) (start & 0x21), (byte) 0, nameHolder);
							method = owner.getMethod((String) nameHolder[0], int.class, int.class, int.class, int.class);
							ReflectionCache.methodCache.put(430886635, method);
						}
						charValue = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable e1) {
						Throwable cause = e1.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e1;
					}
					// The updated high half feeds straight into the low-half update in the same
					// round, so the two calls must stay in this order.
					block[1] = charValue;
					char current = block[0];
					int mixed1 = charValue + sum ^ (charValue << 4) + (char) (int) (thirdKey ^ 0x658bb0bbad39556eL);
					int shifted1 = charValue >>> 5;
					char key1 = fourthKey;
					char charValue1;
					try {
						Object[] args = new Object[4];
						args[3] = (int) key1;
						args[2] = shifted1;
						args[1] = mixed1;
						args[0] = (int) current;
						Object method = ReflectionCache.methodCache.get(430886635);
						if (method == null) {
							Class<?> owner = (Class<?>) ReflectionCache.resolveClass(Drawable.resolveOpacity(0, 0) + 35,
									1499 - Color.green(0), (char) (View.resolveSizeAndState(0, 0, 0) + 17037));
							byte start = (byte) -1;
							Object[] nameHolder = new Object[1];
							decodeName(start, (byte) (start & 0x21), (byte) 0, nameHolder);
							method = owner.getMethod((String) nameHolder[0], int.class, int.class, int.class, int.class);
							ReflectionCache.methodCache.put(430886635, method);
						}
						charValue1 = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable e1) {
						Throwable cause = e1.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e1;
					}
					block[0] = charValue1;
					sum -= 40503;
				}
				out[cursor.position] = block[0];
				out[cursor.position + 1] = block[1];
				try {
					Object[] args = {cursor, cursor};
					Object method = ReflectionCache.methodCache.get(665901706);
					if (method == null) {
						Class<?> owner = (Class<?>) ReflectionCache.resolveClass(ExpandableListView.getPackedPositionChild(0L)
								+ 36, TextUtils.lastIndexOf("", '0', 0, 0) + 1500,
								(char) ((ViewConfiguration.getTouchSlop() >> 8) + 17037));
						byte start = (byte) -1;
						Object[] nameHolder = new Object[1];
						decodeName(start, (byte) (start & 0x20), (byte) 0, nameHolder);
						method = owner.getMethod((String) nameHolder[0], Object.class, Object.class);
						ReflectionCache.methodCache.put(665901706, method);
					}
					((Method) method).invoke(null, args);
				} catch (Throwable e1) {
					Throwable cause = e1.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e1;
				}
			}
			// new String(out, 0, length) throws if length exceeds out.length; a shorter length
			// drops the trailing characters.
			result[0] = new String(out, 0, length);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	// Rebuilds a reflected method name from the name table.
	private static void decodeName(byte start, int base, int sizeSeed, Object[] result) {
		byte[] table = nameTable;
		int index = start + 4;
		int size = 1 - sizeSeed * 2;
		int value = base + 71;
		byte[] out = new byte[size];
		int last = size - 1;
		int position;
		if (table == null) {
			// With no table, the first value is lowered by the last index; for a size of 1 that
			// index is 0, so the value is unchanged.
			value += -last;
			position = 0;
		} else {
			position = 0;
		}
		while (true) {
			index++;
			out[position] = (byte) value;
			int next = position + 1;
			if (position == last) {
				// The String(byte[], int hibyte) constructor with hibyte 0 maps each byte to the
				// char with its unsigned value.
				result[0] = new String(out, 0);
				return;
			}
			value += -table[index];
			position = next;
		}
	}
	
	/**
	 * Called once from the static initializer. Since decodeFromBytes is tested first,
	 * decodeAlphabet takes its byte path while both flags are true, and an empty alphabet leaves
	 * its remapping loop with no entries to process.
	 */
	static void initDecoderKeys() {
		decodeFromBytes = true;
		decodeFromChars = true;
		alphabetShift = 904479285;
		alphabet = new char[]{};
		fourthKey = '\u5736';
		firstKey = '\u3559';
		secondKey = '\ue7f8';
		thirdKey = '\u3f33';
	}
	
	/**
	 * With an empty table, decodeName can only build one-byte names, since any longer size would
	 * read past the end.
	 */
	static void initNameTable() {
		nameTable = new byte[]{};
		nameTableOffset = 91;
	}
	
	/**
	 * The cast to T is erased at runtime, so any throwable, checked or not, leaves undeclared. The
	 * return type lets callers write throw sneakyThrow(t) so the compiler sees the path end.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
