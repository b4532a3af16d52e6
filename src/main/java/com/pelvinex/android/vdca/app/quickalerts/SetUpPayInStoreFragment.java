/*
 * A dialog that offers to set up in-store payment for one card and, on a button tap, decides which
 * feature code to hand back to its host. newInstance packs the card identifier, token reference
 * and step-up requests into the arguments bundle, onCreate reads them back, and onAttach binds the
 * host context as the listener that the click handlers report to. The set-up handler checks for a
 * usable token and for pending step-up requests, then calls the listener with code 107, 106 or
 * 118. Bundle keys and log messages come from decodeString, which needs decoderKey to have been
 * set by the static initializer.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.mep.card.PayInStoreHolder;
import com.pelvinex.android.network.services.cbp.vtsmodels.StepUpRequest;
import com.pelvinex.android.vdca.app.address.HcePaymentHelper;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cache.VisaSdkManager;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Dialog offering to set up pay in store for a card.
 */
public class SetUpPayInStoreFragment extends DialogFragment {

    /**
     * Byte deltas read by buildMethodName after its first byte; with the seeds passed in this
     * class the name is one byte long and the array is never indexed.
     */
    public static final byte[] methodNameData;
    public static final int methodNameBase;
    /**
     * decodeString XORs this with a constant to seed StringDecoder.prepare, and also passes it
     * unchanged to each per-character decoder call.
     */
    private static long decoderKey;

    // The constant string for logging
    public static final String logTag = "";

    static {
        methodNameData = new byte[]{};
        methodNameBase = 163;
        // Kept in the static block so that class initialization sets the key before newInstance or
        // any other static method can reach decodeString.
        initDecoderKey();
    }

    /**
     * Filled in onCreate from the arguments bundle, so the values survive the fragment being
     * recreated; onSetUpNowClicked may overwrite tokenReference before passing it on.
     */
    private String cardIdentifier = null;
    private ArrayList<StepUpRequest> stepUpRequests = null;
	private SetUpPayInStoreListener listener;
	private String tokenReference = null;

	private ProgressButton setUpNowButton;
	private TextView payInStoreLabel;
	private Button dontAskAgainButton;
	private ImageView closeIconView;


    /**
     * Creates the dialog with the card identifier, token reference and step-up requests as arguments.
	 */
	public static SetUpPayInStoreFragment newInstance(String cardIdentifier, String tokenReference,
			ArrayList<StepUpRequest> stepUpRequests) {

		SetUpPayInStoreFragment fragment = new SetUpPayInStoreFragment();
		// Theme 0 lets DialogFragment choose its default theme for the no-title style.
		fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		Bundle args = new Bundle();
		Object[] cardKey = new Object[1];
		decodeString("", 1, cardKey);
		// onCreate decodes each key with the same call, so the key used to write a value matches
		// the key used to read it.
		args.putString(((String) cardKey[0]).intern(), cardIdentifier);
		Object[] tokenKey = new Object[1];
		decodeString("", 1, tokenKey);
		args.putString(((String) tokenKey[0]).intern(), tokenReference);
		Object[] stepUpKey = new Object[1];
		decodeString("", 1, stepUpKey);
		args.putParcelableArrayList(((String) stepUpKey[0]).intern(), stepUpRequests);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the fields stay null, and onSetUpNowClicked then only logs the tap and
		// dismisses.
		if (getArguments() == null)
			return;
		Bundle args = getArguments();
		Object[] cardKey = new Object[1];
		decodeString("", 1, cardKey);
		cardIdentifier = args.getString(((String) cardKey[0]).intern());
		Object[] tokenKey = new Object[1];
		decodeString("", 1, tokenKey);
		tokenReference = args.getString(((String) tokenKey[0]).intern());
		Object[] stepUpKey = new Object[1];
		decodeString("", 1, stepUpKey);
		stepUpRequests = args.getParcelableArrayList(((String) stepUpKey[0]).intern());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setup_pay_in_store_popup, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setUpNowButton = view.findViewById(R.id.btSetupNow);
		payInStoreLabel = view.findViewById(R.id.tvPayInSoreLabel);
		dontAskAgainButton = view.findViewById(R.id.tvdontAskAgain);
		closeIconView = view.findViewById(R.id.closeIcon);

		setUpNowButton.setOnClickListener(view1 -> onSetUpNowClicked());
		dontAskAgainButton.setOnClickListener(view1 -> onMaybeLaterClicked());
		closeIconView.setOnClickListener(view1 -> onCloseClicked());

		AccessibilityHelper.sendAccessibilityEventDelayed(payInStoreLabel, 1500);
	}


    /**
     * Handle onSetUpNow button click
     */
	void onSetUpNowClicked() {
		// The tap is logged before any checks, so it is recorded even when the card identifier is
		// empty and the dialog just closes.
		CardDetails2 cardDetails = new CardDetails2.Builder().setActionType(ActionType.SET_UP_NOW).setScreenName(ScreenName.CBP_SETUP_PAY_IN_STORE).build();
		SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails));
        if (!TextUtils.isEmpty(cardIdentifier)) {
            // The labelled block is left either by break on an active provisioned token or by
            // reaching its end when the stored alias passes checkTokenStatus; every other path
            // reports 107, dismisses and returns.
            tokenCheck:
            {
                if(FeatureFlags.isSupported()){
                    if (PayInStoreHolder.resolvePayInStore() != null) {
                        // This replaces the token reference from the arguments with the
                        // provisioned token, which may be empty, before it reaches the listener.
                        tokenReference =  PayInStoreHolder.resolvePayInStore().getProvisionedToken(cardIdentifier);
                        // An active token skips provisioning
                        if (!TextUtils.isEmpty(tokenReference)
                                && PayInStoreHolder.resolvePayInStore().isTokenActive(tokenReference)) {
                            break tokenCheck;
                        }
                        Object[] message = new Object[1];
                        decodeString("", 1, message);
                        DebugLog.printWarning(logTag, ((String) message[0]).intern());
                        // Code 107 carries the card, the step-up requests and whatever token was
                        // found, even an empty one.
                        listener.initiateRequestedFeature(107, cardIdentifier, stepUpRequests, tokenReference);
                        dismiss();
                        return;
                    }
                }
                // Reached when the flag is off or no holder resolves; an empty alias
                // short-circuits the condition, so checkTokenStatus is never called with it.
                if (TextUtils.isEmpty(tokenReference = AppContainer.getInstance().getAppSettings().getAlias(cardIdentifier))
                        || !VisaSdkManager.getInstanceFor(getActivity()).checkTokenStatus(tokenReference)) {
                    Object[] message = new Object[1];
                    decodeString("", 1, message);
                    DebugLog.printWarning(logTag, ((String) message[0]).intern());
                    listener.initiateRequestedFeature(107, cardIdentifier, stepUpRequests, tokenReference);
                    dismiss();
                    return;
                }
            }
			// No step-up requests and HCE is ready
			if (!FeatureFlags.isNotEmpty(stepUpRequests) && HcePaymentHelper.isHceReady(getActivity())) {
                Object[] message = new Object[1];
                decodeString("", 1, message);
                DebugLog.printWarning(logTag, ((String) message[0]).intern());
                listener.initiateRequestedFeature(106);
                dismiss();
                return;
            }
            // Falls through to the dismiss below, which also closes the dialog when the card
            // identifier is empty.
            requestFeatureFromListener();
        }
        dismiss();
    }

    private void requestFeatureFromListener() {

        if (listener != null) {
			listener.initiateRequestedFeature(118, cardIdentifier, stepUpRequests, tokenReference);
        }
    }

	/**
	 * Handle onMaybeLater button click
	 */
	void onMaybeLaterClicked() {
		ConfigSnapshot configSnapshot = new ConfigSnapshot.Builder().setPolicy(EventAction.MAYBE_LATER).setProvider(ScreenName.CBP_SETUP_PAY_IN_STORE).build();
		SessionManager.dispatchEvent(new LinkTapEvent(configSnapshot));
		SecurePrefs.setFlagSetting(true);
		dismiss();
		// In this handler and in onCloseClicked the host is told of the dismissal only after
		// dismiss() has been called.
		listener.didDismissSetUpPayInStorePopUpFragment();
	}


	/**
	 * Handle close icon click
	 */
	void onCloseClicked() {
		dismiss();
		AppContainer.getInstance().getSession().setFlagSetting(true);
		listener.didDismissSetUpPayInStorePopUpFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		ScreenEvent2 screenEvent = new ScreenEvent2.Builder().setEventLabel(EventLabel.PAY_IN_STORE)
				.setScreenName(ScreenName.CBP_SETUP_PAY_IN_STORE).build();
		// Sent on every attach, so a recreated dialog logs another modal load.
		SessionManager.dispatchEvent(new ModalLoadEvent(screenEvent));
		try {
			// Fails fast when the host does not implement the listener; the new exception's
			// message names the context and the interface it lacks.
			listener = (SetUpPayInStoreListener) context;
		} catch (ClassCastException e) {
			Object[] message = new Object[1];
			decodeString("", 1, message);
			throw new ClassCastException(context.toString() + ((String) message[0]).intern() + SetUpPayInStoreListener.class.getSimpleName());
		}
	}

	/**
	 * Decodes an obfuscated string; the result is stored in out[0].
	 */
	private static void decodeString(String encoded, int mode, Object[] out) {
	    if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		try {
			char[] input = encoded != null ? encoded.toCharArray() : null;
			StringDecoder state = new StringDecoder();
			// The first four characters of the prepared buffer serve as a mask and are not copied
			// into the result, which is why decoding starts at position 4.
			char[] chars = StringDecoder.prepare(decoderKey ^ 0xa4845e707fd12647L, input, mode);
			state.position = 4;
			while (state.position < chars.length) {
				state.offset = state.position - 4;
				int index = state.position;
				// Each character is XORed with one of the four mask characters, picked by position
				// modulo 4, then passed to the decoder method with its zero-based offset in the
				// result and the key.
				long mixed = chars[state.position] ^ chars[state.position % 4];
				long offset = state.offset;
				long key = decoderKey;
				char decodedChar;
				try {
					Object[] callArgs = {mixed, offset, key};
					// Each method is looked up by reflection once and kept in ReflectionCache
					// under a fixed integer key, so later characters and later calls reuse the
					// cached Method.
					Object method = ReflectionCache.cache.get(95825501);
					if (method == null) {
						Class<?> target = (Class<?>) ReflectionCache.loadClass(36, 1534, (char) 0);
						Object[] name = new Object[1];
						buildMethodName((byte) 0, (byte) 0, (byte) 0, name);
						method = target.getMethod((String) name[0], long.class, long.class, long.class);
						ReflectionCache.cache.put(95825501, method);
					}
					decodedChar = (Character) ((Method) method).invoke(null, callArgs);
				} catch (Throwable e) {
					// Method.invoke wraps exceptions in InvocationTargetException, so the cause is
					// rethrown to surface the decoder's own exception.
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				chars[index] = decodedChar;
				try {
					// Nothing else in the loop changes state.position, so this call on the shared
					// StringDecoder is what moves decoding on to the next character.
					Object[] callArgs = {state, state};
					Object method = ReflectionCache.cache.get(184394216);
					if (method == null) {
						Class<?> target = (Class<?>) ReflectionCache.loadClass(35, 540, (char) 0);
						Object[] name = new Object[1];
						buildMethodName((byte) 0, (byte) 1, (byte) 0, name);
						method = target.getMethod((String) name[0], Object.class, Object.class);
						ReflectionCache.cache.put(184394216, method);
					}
					((Method) method).invoke(null, callArgs);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
			}
			// Drops the four mask characters; for example a nine-character buffer yields a
			// five-character string.
			out[0] = new String(chars, 4, chars.length - 4);
		} catch (Throwable undeclared) {
			// rethrow lets any checked Throwable leave this method without a throws clause.
			throw rethrow(undeclared);
		}
	}

	static void initDecoderKey() {
		decoderKey = 6246580387722257400L;
	}

	/**
	 * Builds the name of a reflectively called decoder method; the result is stored in out[0].
	 */
	private static void buildMethodName(byte indexSeed, short valueSeed, byte lengthSeed, Object[] out) {
		// In both calls shown, indexSeed 0 starts at data index 4 and lengthSeed 0 gives a
		// one-byte name, so the loop returns after writing the first byte; valueSeed 0 or 1 makes
		// the two names differ.
		int dataIndex = 4 - indexSeed * 3;
		int value = 119 - valueSeed;
		int length = lengthSeed * 2 + 1;
		byte[] data = methodNameData;
		byte[] result = new byte[length];
		int last = length - 1;
		int position;
		if (data == null) {
			int previousIndex = dataIndex;
			position = 0;
			dataIndex++;
			value += -previousIndex;
		} else {
			position = 0;
		}
		while (true) {
			result[position] = (byte) value;
			if (position == last) {
				out[0] = new String(result, 0);
				return;
			}
			position++;
			byte delta = data[dataIndex];
			dataIndex++;
			value += -delta;
		}
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original Throwable is thrown unchanged; the
		// RuntimeException return type lets callers write throw rethrow(...).
		throw (T) thrown;
	}

	/**
	 * Callbacks of the set up pay in store dialog; the host context must implement them.
	 */
	public interface SetUpPayInStoreListener {
		/**
		 * The dialog sends 107 when no usable token is found and 118 when a token is usable but
		 * step-up requests remain or HCE is not ready.
		 */
		void initiateRequestedFeature(int code, String cardIdentifier, ArrayList<StepUpRequest>
				stepUpRequests, String tokenReference);

		/**
		 * Called with 106 when a token is usable, there are no step-up requests and HCE is ready.
		 */
		void initiateRequestedFeature(int code);

		void didDismissSetUpPayInStorePopUpFragment();
	}
}
