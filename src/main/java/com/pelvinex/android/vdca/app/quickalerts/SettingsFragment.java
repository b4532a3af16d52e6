/*
 * Runs a settings screen with links for the user profile, profile deletion, language choice and
 * receiving money, plus a fingerprint-login switch. onViewCreated binds the views and shows or
 * hides each row based on session lock state, locale count, the last payment instrument and
 * biometric availability. It then builds a BiometricAuthController whose results come back through
 * AuthResultCallback into updateFingerprintSwitch. Turning the switch on starts a biometric prompt
 * only while the per-user flag is false, and turning it off clears that flag at once. onAttach
 * requires the host to implement ReceiveMoneyListener, and onPause cancels any prompt in progress.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricManager;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.vdca.app.CheckoutViewModel;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics.ScreenParams;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.biometric.BiometricAuthController;
import com.pelvinex.android.vdca.app.biometric.BiometricsRepository;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.events.ButtonToggleEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.session.UserSessionManager;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.logging.CardChecks;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.app.session2.SessionState;
import com.pelvinex.android.vmcp.activities.DeleteProfileActivity;
import com.pelvinex.android.vmcp.activities.LanguageChooserActivity;
import com.pelvinex.android.vmcp.activities.UserProfileActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SettingsFragment extends BaseFragment {
	/**
	 * Injected in onCreate and passed to BiometricAuthController as its last repository argument.
	 */
	@Inject
	UserSessionManager biometricRepository;

	/**
	 * Injected in onCreate and passed to BiometricAuthController just before biometricRepository.
	 */
	@Inject
	BiometricsRepository paymentRepository;

    /**
     * Tag handed to DebugLog.printWarning when the fingerprint switch changes.
     */
    private static final String logTag = "";

	/**
	 * Set in onAttach, which throws unless the host context implements the interface, so
	 * openReceiveMoney can call it directly after attach.
	 */
	private ReceiveMoneyListener receiveMoneyListener;
	private TextView languageText;
	/**
	 * Bound in onViewCreated; updateFingerprintSwitch writes to it, so it must run only after the
	 * view exists.
	 */
	private SwitchCompat fingerprintSwitch;
	/**
	 * Format string read once per view creation and filled with the new switch state for the
	 * analytics action.
	 */
	private String fingerprintChangedMessage;
	/**
	 * Built at the end of onViewCreated, only when the activity is present and not finishing.
	 */
	private BiometricAuthController presenter;

	/**
	 * The host activity implements this so the fragment can hand off receive-money navigation
	 * instead of starting an activity itself.
	 */
	public interface ReceiveMoneyListener {
		void receiveMoneyClicked();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must happen here, before onViewCreated hands both repositories to the
		// controller.
		ExtendedActivityComponent extendedActivityComponent = getComponent2(ExtendedActivityComponent.class);
		extendedActivityComponent.injectSettingsFragment(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_settings, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TextView userProfileText = view.findViewById(R.id.tvUserProfile);
		TextView deleteProfileText = view.findViewById(R.id.tvDeleteProfile);
		RelativeLayout fingerprintAuthSetting = view.findViewById(R.id.rlFingerprintAuthSetting);
		fingerprintSwitch = view.findViewById(R.id.swFingerprintAuthSetting);
		View fingerprintAuthSettingSeparator = view.findViewById(R.id.vFingerprintAuthSettingSeparator);
		languageText = view.findViewById(R.id.tvLanguage);
		RelativeLayout communicationLanguage = view.findViewById(R.id.rlCommunicationLanguage);
		View communicationLanguageSeparator = view.findViewById(R.id.vCommunicationLanguageSeparator);
		View deleteProfileSettingSeparator = view.findViewById(R.id.vDeleteProfileSettingSeparator);
		TextView receiveMoneyTVSettings = view.findViewById(R.id.tvReceiveMoneySettings);
		View receiveMoneyVSettings = view.findViewById(R.id.vReceiveMoneySeparator);

		fingerprintChangedMessage = getString(R.string.analytics_settings_use_fingerprint_changed);

		userProfileText.setOnClickListener(v -> openUserProfile());

		deleteProfileText.setOnClickListener(v -> openDeleteProfile());

		communicationLanguage.setOnClickListener(v -> openLanguageChooser());

		receiveMoneyTVSettings.setOnClickListener(v -> openReceiveMoney());

		// CompoundButton also fires this listener when setChecked changes the state, so
		// updateFingerprintSwitch can reach onFingerprintToggled too.
		fingerprintSwitch.setOnCheckedChangeListener(
				(buttonView, isChecked) -> onFingerprintToggled(isChecked));

		// The language row appears only when there is more than one supported locale and the
		// session is not locked.
		boolean languageSelectable = isLanguageSelectable();
		communicationLanguage.setVisibility(languageSelectable ? View.VISIBLE : View.GONE);
		communicationLanguageSeparator.setVisibility(languageSelectable ? View.VISIBLE : View.GONE);

		// isLocked holds the negation of isBiometricLocked(), so the delete row and its separator
		// are visible only for an unlocked session.
		Boolean isLocked = !isBiometricLocked();
		deleteProfileText.setVisibility(isLocked ? View.VISIBLE : View.GONE);
		deleteProfileSettingSeparator.setVisibility(isLocked ? View.VISIBLE : View.GONE);

		boolean isReceiveMoneySupported = false;
		// Only the last instrument in the copied list is checked; an empty list makes get(size -
		// 1) throw IndexOutOfBoundsException.
		List<PaymentInstrument> paymentInstruments = new ArrayList<>(sessionConfig.getPaymentInstruments());
		// The receive-money row needs both a pending verification on that instrument and
		// RECEIVE_PAYMENT support; otherwise it stays hidden.
		if (CardChecks.isVerificationPending(paymentInstruments.get(paymentInstruments.size() - 1))) {
			isReceiveMoneySupported = SheetSection.isFeatureSupported(LaunchFeature.RECEIVE_PAYMENT);
		}
		receiveMoneyTVSettings.setVisibility(isReceiveMoneySupported ? View.VISIBLE : View.GONE);
		receiveMoneyVSettings.setVisibility(isReceiveMoneySupported ? View.VISIBLE : View.GONE);
		boolean isFingerPrintLoginEnabled = SecurePrefs.getEnabled();
		int canAuthenticate = BiometricManager.from(getAppContext()).canAuthenticate();

		// The fingerprint setting is shown when biometrics are usable or not yet enrolled.
		boolean isFingerprintSupported = isFingerPrintLoginEnabled ? canAuthenticate ==
				BiometricManager.BIOMETRIC_SUCCESS : false;
		// Both checks also require SecurePrefs.getEnabled(). For example, enabled with
		// BIOMETRIC_ERROR_NONE_ENROLLED shows the row, while enabled with
		// BIOMETRIC_ERROR_NO_HARDWARE, or any result while disabled, hides it.
		if(!isFingerprintSupported) {
			isFingerprintSupported = isFingerPrintLoginEnabled ?
					canAuthenticate == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED : false;
		}
		fingerprintAuthSetting.setVisibility(isFingerprintSupported ? View.VISIBLE : View.GONE);
		fingerprintAuthSettingSeparator.setVisibility(isFingerprintSupported ? View.VISIBLE : View.GONE);
		// Without a live activity the controller is not built, since the activity is its first
		// constructor argument.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// The last argument runs each coroutine through SessionHelper's background collector and
		// routes its result to a new AuthResultCallback bound to this fragment.
		presenter = new BiometricAuthController(
				getActivity(),
				getScreenName2(),
				getResourceProvider2(),
				paymentRepository,
				biometricRepository,
				coroutine -> SessionHelper.INSTANCE.collectInBackground(
						coroutine,
						new AuthResultCallback(this)));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshed on every start so a locale picked in LanguageChooserActivity shows when the
		// user comes back.
		updateLanguageText();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-synced on every resume so changes to enrolled biometrics or the stored flag made
		// elsewhere are reflected.
		updateFingerprintSwitch();
	}

    @Override
    public void onPause() {
        // Cancels any prompt in progress before the fragment pauses, so no authentication keeps
        // running while the screen is hidden.
        presenter.cancelAuthentication();
        super.onPause();
    }

	/**
	 * The switch is checked only if the device can authenticate now and the per-user flag is true;
	 * a true flag with no enrolled fingerprint gives unchecked. Through the change listener,
	 * moving to unchecked writes false for the user key. Moving to checked starts no prompt,
	 * because the flag is already true. The method does nothing while detached.
	 */
	void updateFingerprintSwitch() {
		if (getActivity() != null) {
			boolean biometricSupported = BiometricManager.from(getActivity())
					.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
			fingerprintSwitch.setChecked(
					biometricSupported && isFingerprintEnabled());
		}
	}

	private void updateLanguageText() {
		String localizedLabel = sessionHolder.getLaunchConfig().getSelectedLocale().getDisplayLanguage();
		// Compares first so an unchanged label is not set again.
		if (!languageText.getText().toString().equals(localizedLabel)) {
			languageText.setText(localizedLabel);
		}
	}

	private Boolean isLanguageSelectable() {
		// The count comes from the launch config's supported locales; a single locale hides the
		// language row.
		int languageCount = sessionHolder.getLaunchConfig().getSupportedLocales().size();
		Boolean locked = isBiometricLocked();
		return languageCount > 1 && !locked;
	}

	private Boolean isBiometricLocked() {
		return sessionHolder.getSession().isLocked();
	}

	private void openUserProfile() {
		// Each navigation link raises the launch-allowed flag and tracks a LinkTapEvent for the
		// SETTINGS screen and current flow before startActivity.
		SessionState.getInstance().setLaunchAllowed(true);
		ConfigSnapshot configSnapshot = new ConfigSnapshot.Builder()
				.setPolicy(EventAction.USER_PROFILE)
				.setProvider(ScreenName.SETTINGS)
				.setEnvironment(getFlowName2())
				.build();
		SessionManager.dispatchEvent(new LinkTapEvent(configSnapshot));
		Intent intent = new Intent(baseContext, UserProfileActivity.class);
		startActivity(intent);
	}

	private void openDeleteProfile() {
		// Same sequence as the profile link, with DELETE_PROFILE as the tracked policy.
		SessionState.getInstance().setLaunchAllowed(true);
		ConfigSnapshot configSnapshot = new ConfigSnapshot.Builder()
				.setPolicy(EventAction.DELETE_PROFILE)
				.setProvider(ScreenName.SETTINGS)
				.setEnvironment(getFlowName2())
				.build();
		SessionManager.dispatchEvent(new LinkTapEvent(configSnapshot));
		Intent intent = new Intent(baseContext, DeleteProfileActivity.class);
		startActivity(intent);
	}

	private void openLanguageChooser() {
		// Same sequence again, tracked as SET_MESSAGE_LANGUAGE; onStart later refreshes the label
		// shown here.
		SessionState.getInstance().setLaunchAllowed(true);
		ConfigSnapshot configSnapshot = new ConfigSnapshot.Builder()
				.setPolicy(EventAction.SET_MESSAGE_LANGUAGE)
				.setProvider(ScreenName.SETTINGS)
				.setEnvironment(getFlowName2())
				.build();
		SessionManager.dispatchEvent(new LinkTapEvent(configSnapshot));
		Intent intent = new Intent(baseContext, LanguageChooserActivity.class);
		startActivity(intent);
	}

	/**
	 * Unlike the other links, this one sets no launch flag and tracks FlowName.SETTINGS rather
	 * than the current flow. It leaves navigation to the host through receiveMoneyListener.
	 */
	private void openReceiveMoney() {
		ConfigSnapshot shapshot = new ConfigSnapshot.Builder()
				.setPolicy(EventAction.SET_CARD)
				.setProvider(ScreenName.SETTINGS)
				.setEnvironment(FlowName.SETTINGS)
				.build();
		SessionManager.dispatchEvent(new LinkTapEvent(shapshot));
		receiveMoneyListener.receiveMoneyClicked();
	}

	/**
	 * Logs and tracks the toggle, then acts on it: enabling starts a prompt only while the stored
	 * flag is false, so a programmatic re-check does not prompt again; disabling writes false with
	 * no prompt.
	 */
	private void onFingerprintToggled(boolean enabled) {
		// The warning message is assembled from two decodeString results placed around the
		// boolean; the computed lengths and shifts are just its arguments.
		int prefixLength = TextUtils.getOffsetBefore("", 0) + 52;
		byte prefixShift = (byte) (11 - Color.red(0));
		Object[] prefixOut = new Object[1];
		decodeString(prefixLength, prefixShift, "", prefixOut);
		String prefix = ((String) prefixOut[0]).intern();
		long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
		// suffixLength is -1, 0 or 1 depending on how the thread CPU time compares with -1.
		int suffixLength = currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1;
		byte suffixShift = (byte) (TextUtils.lastIndexOf("", '0', 0) + 122);
		Object[] suffixOut = new Object[1];
		decodeString(suffixLength, suffixShift, "", suffixOut);
		DebugLog.printWarning(logTag, prefix + enabled + ((String) suffixOut[0]).intern());
		// String.format places the new state into the resource string before it is tracked.
		AnalyticsTracker.trackAction(
				ScreenName.SETTINGS.getValue(),
				String.format(fingerprintChangedMessage, enabled));

		ScreenParams.Builder screenParamsBuilder = new ScreenParams.Builder()
				.withScreenName(ScreenName.SETTINGS)
				.withFlowName(getFlowName2());

		// The toggle event's action type records the direction of the change, on or off.
		if (enabled) {
			screenParamsBuilder.withActionType(ActionType.BIOMETRICS_ON);
		} else {
			screenParamsBuilder.withActionType(ActionType.BIOMETRICS_OFF);
		}
		// tracking enable fingerprint toggle
		SessionManager.dispatchEvent(new ButtonToggleEvent(screenParamsBuilder.build()));

		if (enabled) {
			if (!isFingerprintEnabled()) {
				// The prompt's outcome arrives later through AuthResultCallback, which stores it
				// and calls updateFingerprintSwitch.
				presenter.startBiometric(true);
			}
		} else {
			// Disabling writes false under the same user key that isFingerprintEnabled reads.
			SecurePrefs.putFlag2(sessionConfig.getUserKey(), false);
		}
	}

	/**
	 * Per-user fingerprint flag, keyed by sessionConfig.getUserKey().
	 */
	private boolean isFingerprintEnabled() {
		return SecurePrefs.readFlag(sessionConfig.getUserKey());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// Failure is rethrown as a new ClassCastException whose message joins the context's
			// toString, text from decodeString and the interface's simple name.
			this.receiveMoneyListener = (ReceiveMoneyListener) context;
		} catch (ClassCastException exception) {
			String contextDescription = context.toString();
			int messageLength = Drawable.resolveOpacity(0, 0) + 16;
			byte messageShift = (byte) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 23);
			Object[] messageOut = new Object[1];
			decodeString(messageLength, messageShift, "", messageOut);
			throw new ClassCastException(contextDescription +
					((String) messageOut[0]).intern() +
					ReceiveMoneyListener.class.getSimpleName());
		}
	}

	   /**
	    * Used by decodeString and buildMethodName: keyOffset's low three bits give a method-name
	    * start value, and keyBytes supplies the per-byte steps.
	    */
	   public static int keyOffset;
    public static byte[] keyBytes;
    /**
     * Optional character table that decodeString maps entry by entry before use; seedChar is
     * mapped the same way to give the row width.
     */
    private static char charTable3[];
    private static char seedChar;

    // Decodes an obfuscated string constant of the given length into out[0].
    private static void decodeString(int length, byte shift, String text, Object[] out) {
        if ("".equals(text)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // constants is read only for length > 0; a text shorter than length makes the indexing
            // below throw, which the outer catch rethrows.
            char[] constants = text != null ? text.toCharArray() : null;
            CheckoutViewModel.CipherState cipherState = new CheckoutViewModel.CipherState();
            // Each table entry goes through a reflectively resolved char mapping; the Method is
            // looked up once and kept in ReflectionCache.methodCache under a fixed key.
            char[] table = charTable3;
            if (table != null) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                for (int idx = 0; idx < tableLength; ++idx) {
                    try {
                        Object[] args = new Object[]{(int) table[idx]};
                        Object method = ReflectionCache.methodCache.get(724723540);
                        if (method == null) {
                            Class<?> clazz = (Class<?>) ReflectionCache.resolveClass(
                                    42 + TextUtils.indexOf((CharSequence) "", (CharSequence) "", (int) 0),
                                    (int) 932 - TextUtils.getTrimmedLength(""),
                                    (char) (19691 - AndroidCharacter.getMirror('0')));
                            byte methodStart = (byte) ((byte) keyOffset & 7);
                            byte slotIdx = (byte) -methodStart;
                            Object[] nameArgs = new Object[1];
                            buildMethodName(methodStart, slotIdx, (byte) (slotIdx + 1), nameArgs);
                            method = clazz.getMethod((String) nameArgs[0], Integer.TYPE);
                            ReflectionCache.methodCache.put(724723540, method);
                        }
                        decodedTable[idx] = (char) ((Character) ((Method) method).invoke(null, args));
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) throw cause;
                        throw throwable;
                    }
                }
                table = decodedTable;
            }
            // modBase is the table's row width: the cell at (row, col) sits at index col + modBase
            // * row.
            char modBase;
            try {
                Object[] args = new Object[]{(int) seedChar};
                Object method = ReflectionCache.methodCache.get(724723540);
                if (method == null) {
                    Class<?> clazz = (Class<?>) ReflectionCache.resolveClass(
                            42 + (ViewConfiguration.getEdgeSlop() >> 16),
                            932 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                            (char) ((KeyEvent.getMaxKeyCode() >> 16) + 19643));
                    byte methodStart = (byte) ((byte) keyOffset & 7);
                    byte slotIdx = (byte) -methodStart;
                    Object[] nameArgs = new Object[1];
                    buildMethodName(methodStart, slotIdx, (byte) (slotIdx + 1), nameArgs);
                    method = clazz.getMethod((String) nameArgs[0], Integer.TYPE);
                    ReflectionCache.methodCache.put(724723540, method);
                }
                modBase = (char) ((Character) ((Method) method).invoke(null, args)).charValue();
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) throw cause;
                throw throwable;
            }
            // An odd length leaves the last char unpaired, and it is only shifted down by shift.
            // For example, length 5 pairs indices 0-1 and 2-3 and handles index 4 alone.
            char[] outChars = new char[length];
            int limit;
            if (length % 2 != 0) {
                limit = length - 1;
                outChars[limit] = (char) (constants[limit] - shift);
            } else {
                limit = length;
            }
            // Walks the input two chars at a time; when both chars of a pair are equal, each is
            // simply shifted down by shift.
            if (limit > 1) {
                cipherState.position = 0;
                while (cipherState.position < limit) {
                    cipherState.firstChar = constants[cipherState.position];
                    cipherState.secondChar = constants[cipherState.position + 1];
                    if (cipherState.firstChar == cipherState.secondChar) {
                        outChars[cipherState.position] = (char) (cipherState.firstChar - shift);
                        outChars[cipherState.position + 1] = (char) (cipherState.secondChar - shift);
                    } else {
                        // pairIndex comes from a second reflective call on cipherState and
                        // modBase; the branches below compare it with cipherState's row and column
                        // fields.
                        int pairIndex;
                        try {
                            Object[] indexArgs = new Object[]{cipherState, cipherState, Integer.valueOf(modBase), cipherState, cipherState, Integer.valueOf(modBase), cipherState, cipherState, Integer.valueOf(modBase), cipherState, cipherState, Integer.valueOf(modBase), cipherState};
                            Object method2 = ReflectionCache.methodCache.get(1623842502);
                            if (method2 == null) {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class<?> clazz = (Class<?>) ReflectionCache.resolveClass(
                                        36 - (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1)),
                                        Color.blue(0) + 653,
                                        (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 4392));
                                byte methodStart = (byte) 0;
                                byte slotIdx = (byte) (methodStart - 1);
                                Object[] nameArgs = new Object[1];
                                buildMethodName(methodStart, slotIdx, (byte) (slotIdx + 1), nameArgs);
                                method2 = clazz.getMethod((String) nameArgs[0], Object.class, Object.class, Integer.TYPE, Object.class, Object.class, Integer.TYPE, Object.class, Object.class, Integer.TYPE, Object.class, Object.class, Integer.TYPE, Object.class);
                                ReflectionCache.methodCache.put(1623842502, method2);
                            }
                            pairIndex = ((Integer) ((Method) method2).invoke(null, indexArgs)).intValue();
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) throw cause;
                            throw throwable;
                        }
                        // When pairIndex equals secondCol, the first output comes from a third
                        // reflective index and the second from secondCol + modBase * secondRow.
                        if (pairIndex == cipherState.secondCol) {
                            int outerIdx;
                            try {
                                Object[] pairArgs = new Object[]{cipherState, cipherState, Integer.valueOf(modBase), Integer.valueOf(modBase), cipherState, cipherState, Integer.valueOf(modBase), Integer.valueOf(modBase), cipherState, Integer.valueOf(modBase), cipherState};
                                Object method3 = ReflectionCache.methodCache.get(582223352);
                                if (method3 == null) {
                                    Class<?> clazz = (Class<?>) ReflectionCache.resolveClass(-16777173 - Color.rgb(0, 0, 0),
                                            (ViewConfiguration.getScrollBarSize() >> 8) + 420,
                                            (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 8634));
                                    byte methodStart = (byte) ((byte) -keyBytes[1]);
                                    byte slotIdx = (byte) (methodStart - 3);
                                    Object[] nameArgs = new Object[1];
                                    buildMethodName(methodStart, slotIdx, (byte) (slotIdx + 1), nameArgs);
                                    method3 = clazz.getMethod((String) nameArgs[0], Object.class, Object.class, Integer.TYPE, Integer.TYPE, Object.class, Object.class, Integer.TYPE, Integer.TYPE, Object.class, Integer.TYPE, Object.class);
                                    ReflectionCache.methodCache.put(582223352, method3);
                                }
                                outerIdx = ((Integer) ((Method) method3).invoke(null, pairArgs)).intValue();
                            } catch (Throwable throwable) {
                                Throwable cause = throwable.getCause();
                                if (cause != null) throw cause;
                                throw throwable;
                            }
                            int innerIdx = cipherState.secondCol + modBase * cipherState.secondRow;
                            outChars[cipherState.position] = table[outerIdx];
                            outChars[cipherState.position + 1] = table[innerIdx];
                        } else if (cipherState.firstRow == cipherState.secondRow) {
                            cipherState.firstCol = (cipherState.firstCol + modBase - 1) % modBase;
                            cipherState.secondCol = (cipherState.secondCol + modBase - 1) % modBase;
                            int rowIdx = cipherState.firstCol + modBase * cipherState.firstRow;
                            int colIdx = cipherState.secondCol + modBase * cipherState.secondRow;
                            outChars[cipherState.position] = table[rowIdx];
                            outChars[cipherState.position + 1] = table[colIdx];
                        } else {
                            int rowIdx = cipherState.secondCol + modBase * cipherState.firstRow;
                            int colIdx = cipherState.firstCol + modBase * cipherState.secondRow;
                            outChars[cipherState.position] = table[rowIdx];
                            outChars[cipherState.position + 1] = table[colIdx];
                        }
                    }
                    cipherState.position += 2;
                }
            }
            // Every output char, including an unpaired last one, is XORed with the same constant
            // as the final step.
            for (int idx = 0; idx < length; ++idx) {
                outChars[idx] = (char) (outChars[idx] ^ 13722);
            }
            out[0] = new String(outChars);
        } catch (Throwable throwable) {
            // rethrowUnchecked lets checked exceptions from reflection escape without a throws
            // clause.
            throw rethrowUnchecked(throwable);
        }
    }

    static {
        // Runs at class load, filling keyBytes and keyOffset before the tables, so both helpers
        // see initialized fields.
        keyBytes = null;
        keyOffset = 0;
        SettingsFragment.initKeyBytes();
        SettingsFragment.initTables();
    }

    
    static void initTables() {
        charTable3 = new char[]{};
        seedChar = '\uf196';
    }

    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 89;
    }

    // Builds a reflective method name from keyBytes into out[0].
    private static void buildMethodName(int base, byte offset, short length, Object[] out) {
        byte[] keys = SettingsFragment.keyBytes;
        int total = length * 3 + 1;
        int keyIdx = offset + 4;
        int prev = base + 66;
        byte[] buf = new byte[total];
        int pos = 0;
        if (keys == null) {
            prev = -prev + keyIdx;
        }
        while (true) {
            int cur = prev;
            int curPos = pos + 1;
            buf[pos] = (byte) cur;
            if (curPos == total) break;
            prev = -keys[++keyIdx] + cur;
            pos = curPos;
        }
        // The (byte[], int) constructor turns each byte into a char whose high byte is the given
        // 0.
        out[0] = new String(buf, 0);
    }

    /**
     * The cast to T is erased, so the original throwable is thrown unchanged and no value is ever
     * returned.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
