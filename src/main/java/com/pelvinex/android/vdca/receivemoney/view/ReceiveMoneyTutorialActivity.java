/*
 * Shows the tutorial screen for the receive-money flow and hands the user on to
 * ReceiveMoneyActivity or back to the caller. Tapping the primary button logs a tap event, reads
 * the card number extra from the launching intent and asks the injected view model to look the
 * card up. The view model's live data then drives the button's loading state, shows errors as
 * critical alerts and, once a linked card arrives, starts ReceiveMoneyActivity for a result.
 * Tapping "maybe later" finishes with RESULT_CANCELED. The extra's key is not a literal:
 * createIntent and onContinueClicked both build it at runtime through decodeString, so both must
 * pass the same arguments to get the same key.
 */
package com.pelvinex.android.vdca.receivemoney.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.payment.AliasResponse2;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.receivemoney.ReceiveMoneyViewModel;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * The class display tutorial screen for Receive money feature.
 * From here user can navigate to ReceiveMoneyActivity to initiate money transfer request or
 * to close the activity.
 */
public class ReceiveMoneyTutorialActivity extends VdcaActivity {

	public static byte[] scrambledBytes = null;
	public static int scrambleOffset = 0;
	private static int stepMarkerA = 0x0, stepMarkerB = 0x1;
	private static int phaseA = 0, phaseB = 1;

	private static char[] scrambledChars = new char[]{

	}

	;
	/**
	 * Passed unchanged as the key argument to the second reflective helper for every character
	 * that decodeString processes.
	 */
	private static long cipherKey = 6776836090791732117L;

	static {
		// Runs when the class loads, so scrambledBytes is assigned before any static method such
		// as decodeLookupName reads it.
		initStaticValues();
	}


	/**
	 * Stores pan under the decoded extra key; onContinueClicked reads it back with the same key,
	 * so the two decodeString calls must agree.
	 */
	public static Intent createIntent(final Context context, final String pan) {
		Intent intent = new Intent(context, ReceiveMoneyTutorialActivity.class);
		// resolveSizeAndState with size 0, an UNSPECIFIED spec and no child state returns 0, so
		// the key character is 0.
		char keyChar = (char) View.resolveSizeAndState(0, 0, 0);
		// Color.alpha(0) is 0, so 12 characters are decoded; getMirror('0') returns '0' itself, so
		// offset is 48 - 48 = 0.
		int length = 12 - Color.alpha(0);
		int offset = AndroidCharacter.getMirror('0') - 48;
		Object[] result = new Object[1];
		decodeString(keyChar, length, offset, result);
		// intern() returns the canonical instance of the decoded key; lookups by extra name
		// compare by equals either way.
		intent.putExtra(((String) result[0]).intern(), pan);
		int next = phaseA + 51;
		phaseB = next % 128;
		if (next % 2 == 0) {
			((Object) null).hashCode();
			throw null;
		}
		return intent;

	}

	/**
	 * Both views are bound in onCreate right after setContentView and are null before that.
	 */
	ProgressButton btPrimaryAction;
	AppCompatTextView tvMaybeLater;

	/**
	 * Filled by getActivityComponent().inject(this) in onCreate; initializeObserver dereferences
	 * it, so injection has to run first.
	 */
	@Inject
	ReceiveMoneyViewModel receiveMoneyViewModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		int next = phaseA + 53;
		phaseB = next % 128;
		int parity = next % 2;
		super.onCreate(savedInstanceState);
		// Injection must come before initializeObserver below, which reads receiveMoneyViewModel.
		getActivityComponent().inject(this);

		setContentView(R.layout.activity_receive_money_tutorial);

		tvMaybeLater = findViewById(R.id.tvMaybeLater);
		btPrimaryAction = findViewById(R.id.btPrimaryAction);

		btPrimaryAction.setOnClickListener(view -> {
			int clickStep = phaseB + 15;
			phaseA = clickStep % 128;
			boolean clickOdd = clickStep % 2 != 0;
			onContinueClicked();
			if (clickOdd) {
				((Object) null).hashCode();
				throw null;
			}
			int afterStep = phaseA + 61;
			phaseB = afterStep % 128;
			int afterParity = afterStep % 2;
		});

		tvMaybeLater.setOnClickListener(view -> {
			int clickStep = phaseA + 97;
			phaseB = clickStep % 128;
			boolean clickEven = clickStep % 2 == 0;
			onMayBeLaterClicked();
			if (clickEven) {
				int crash = 32 / 0;
			}
		});

		// Observers are registered with this activity as lifecycle owner, so they only get updates
		// while it is at least started.
		initializeObserver();
		int finalStep = phaseB + 43;
		phaseA = finalStep % 128;
		if (finalStep % 2 != 0) {
			int crash = 52 / 0;
		}
	}

	private void initializeObserver() {
		int next = phaseA + 81;
		phaseB = next % 128;
		int parity = next % 2;
		// Each emission of the loading flag is forwarded to the primary button, showing or hiding
		// its progress state during the lookup.
		receiveMoneyViewModel.getLoadingLiveData().observe(this, this::changeLoadingState);
		receiveMoneyViewModel.getErrorMessageLiveData().observe(this, this::handleGetAliasError);
		// A linked-card result moves the flow on by launching ReceiveMoneyActivity; see
		// setupReceiveMoney.
		receiveMoneyViewModel.getLinkedCardLiveData().observe(this, this::setupReceiveMoney);
		int last = phaseB + 109;
		phaseA = last % 128;
		int lastParity = last % 2;
	}


	private void handleGetAliasError(String s) {
		int next = phaseA + 107;
		phaseB = next % 128;
		int parity = next % 2;
		// Every error string from the view model is shown with CRITICAL severity; the screen stays
		// open, so the user can tap again.
		AlertManager.showAlert(this, s, AlertManager.ErrorSeverity.CRITICAL, false);
		int last = phaseA + 19;
		phaseB = last % 128;
		int lastParity = last % 2;
	}

	private void changeLoadingState(Boolean loadingVisibilityState) {
		int next = phaseA + 95;
		phaseB = next % 128;
		if (next % 2 == 0) {
			btPrimaryAction.setLoadingState(loadingVisibilityState);
			((Object) null).hashCode();
			throw null;
		}
		btPrimaryAction.setLoadingState(loadingVisibilityState);
		int last = phaseB + 97;
		phaseA = last % 128;
		int lastParity = last % 2;
	}

	private void setupReceiveMoney(AliasResponse2 aliasResponse) {
		int next = phaseB + 93;
		phaseA = next % 128;
		int parity = next % 2;
		// Request code 2356 marks this launch; the result comes back through onActivityResult.
		// Each linked-card emission starts a new launch.
		startActivityForResult(ReceiveMoneyActivity.createIntent(this, aliasResponse), 2356);
		int last = phaseB + 99;
		phaseA = last % 128;
		if (last % 2 != 0) {
			throw null;
		}
	}

	/**
	 * Intercepts the return from ReceiveMoneyActivity.
	 * Whatever the result, this activity is finished with RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int next = phaseA + 111;
		phaseB = next % 128;
		int parity = next % 2;
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode and resultCode are not checked, so a return from any activity started for
		// result ends this screen with RESULT_OK.
		setResult(RESULT_OK);
		finish();
		int last = phaseB + 43;
		phaseA = last % 128;
		int lastParity = last % 2;
	}

	public void onContinueClicked() {
		// The tap is reported with the CONTINUE action, this screen's name and the ADD_CARD flow
		// before any lookup starts.
		CardDetails2 pageContext = new CardDetails2.Builder()
														  .setAction(ActionType.CONTINUE)
														  .setScreenName(getScreenName())
														  .setFlowName(FlowName.ADD_CARD).build();
		SessionManager.dispatchEvent(new ButtonTapEvent(pageContext));
		Intent intent = getIntent();
		long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
		// On a running device elapsedRealtimeNanos is positive, so the key character is 1 - 1 = 0,
		// the same as in createIntent.
		char keyChar = (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
		// The scroll bar size shifted right by 8 is 0 for any size under 256 pixels, giving a
		// length of 12.
		int length = 12 - (ViewConfiguration.getScrollBarSize() >> 8);
		float minVolume = AudioTrack.getMinVolume();
		// AudioTrack.getMinVolume returns 0.0, so the offset is 0; together this matches the (0,
		// 12, 0) arguments used in createIntent.
		int offset = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
		Object[] result = new Object[1];
		decodeString(keyChar, length, offset, result);
		// getStringExtra returns null if the activity was started without this extra; that null
		// then goes straight to lookupCard.
		String pan = intent.getStringExtra(((String) result[0]).intern());

		receiveMoneyViewModel.lookupCard(pan);
		int last = phaseB + 119;
		phaseA = last % 128;
		if (last % 2 != 0) {
			int crash = 96 / 0;
		}
	}

	public void onMayBeLaterClicked() {
		CardDetails2 pageContext = new CardDetails2.Builder()
														  .setAction(ActionType.MAYBE_LATER)
														  .setScreenName(getScreenName())
														  .setFlowName(FlowName.ADD_CARD).build();
		SessionManager.dispatchEvent(new ButtonTapEvent(pageContext));
		// Cancelling tells the caller that the user chose to skip the flow, as opposed to the
		// RESULT_OK sent after ReceiveMoneyActivity returns.
		setResult(RESULT_CANCELED);
		finish();
		int last = phaseB + 13;
		phaseA = last % 128;
		if (last % 2 != 0) {
			throw null;
		}
	}

	@Override
	public ScreenName getScreenName() {
		int next = phaseB + 65;
		phaseA = next % 128;
		if (next % 2 != 0) {
			ScreenName screenName = ScreenName.RECEIVE_MONEY_TUTORIAL;
			throw null;
		}
		ScreenName screenName = ScreenName.RECEIVE_MONEY_TUTORIAL;
		int last = phaseB + 49;
		phaseA = last % 128;
		int lastParity = last % 2;
		return screenName;
	}


	/**
	 * Decodes {@code length} chars of scrambledChars starting at {@code offset} with the given key
	 * through reflectively loaded helpers; the decoded string is stored in result[0].
	 */
	private static void decodeString(char keyChar, int length, int offset, Object[] result) {
		try {
			// The shared state object carries the loop index; the third reflective helper gets it
			// as both arguments and is what moves state.index forward.
			DecodeState state = new DecodeState();
			long[] decoded = new long[length];

			state.index = 0;
			// First pass: each scrambled character starting at offset is mapped to a long, then
			// combined with its index, cipherKey and keyChar, and the result is kept in decoded.
			while (state.index < length) {
				int step = stepMarkerB + 61;
				stepMarkerA = step % 128;
				int stepParity = step % 2;
				int position = state.index;
				char scrambledChar = scrambledChars[offset + state.index];
				long charValue;
				try {
					Object[] args = {(int) scrambledChar};
					// Resolved methods are cached in ReflectionCache.methodCache under a fixed
					// integer id, so the class load and getMethod lookup happen only on the first
					// call.
					Object method = ReflectionCache.methodCache.get(999228525);
					if (method == null) {
						Class<?> helperClass = (Class<?>) ReflectionCache.loadClass(
								(ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 35,
								TextUtils.indexOf("", '0') + 1500,
								(char) (AndroidCharacter.getMirror('0') + 16989));
						byte zero = (byte) 0;
						Object[] name = new Object[1];
						decodeLookupName(zero, zero, (byte) (zero + 1), name);
						method = helperClass.getMethod((String) name[0], int.class);
						ReflectionCache.methodCache.put(999228525, method);
					}
					charValue = (Long) ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					// Method.invoke wraps an exception from the target in
					// InvocationTargetException, so its cause is rethrown to surface the real
					// error.
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				long index = state.index;
				long key = cipherKey;
				long keyedValue;
				try {
					Object[] args = new Object[4];
					args[3] = (int) keyChar;
					args[2] = key;
					args[1] = index;
					args[0] = charValue;
					Object method = ReflectionCache.methodCache.get(-527659451);
					if (method == null) {
						int classSeed = Color.green(0) + 35;
						long uptimeMillis = SystemClock.uptimeMillis();
						Class<?> helperClass = (Class<?>) ReflectionCache.loadClass(classSeed,
								(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 137,
								(char) TextUtils.getOffsetAfter("", 0));
						byte zero = (byte) 0;
						Object[] name = new Object[1];
						decodeLookupName(zero, zero, zero, name);
						method = helperClass.getMethod((String) name[0], long.class, long.class, long.class, int.class);
						ReflectionCache.methodCache.put(-527659451, method);
					}
					keyedValue = (Long) ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				decoded[position] = keyedValue;
				try {
					Object[] args = {state, state};
					Object method = ReflectionCache.methodCache.get(-1155208053);
					if (method == null) {
						method = ((Class<?>) ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() >> 16) + 35,
								TextUtils.getOffsetBefore("", 0) + 1817,
								(char) (53294 - TextUtils.indexOf("", "", 0, 0))))
								.getMethod("", Object.class, Object.class);
						ReflectionCache.methodCache.put(-1155208053, method);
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


			// Second pass: each long is narrowed to a char, keeping its low 16 bits, and advancing
			// the index again goes through the cached state helper.
			char[] chars = new char[length];
			state.index = 0;

			while (state.index < length) {
				int step = stepMarkerB + 17;
				stepMarkerA = step % 128;
				if (step % 2 != 0) {
					chars[state.index] = (char) decoded[state.index];
					try {
						Object[] args = {state, state};
						Object method = ReflectionCache.methodCache.get(-1155208053);
						if (method == null) {
							method = ((Class<?>) ReflectionCache.loadClass(35
									- ExpandableListView.getPackedPositionType(0L),
									AndroidCharacter.getMirror('0') + 1769, (char) (View.getDefaultSize(0, 0) + 53294)))
									.getMethod("", Object.class, Object.class);
							ReflectionCache.methodCache.put(-1155208053, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					throw null;
				}
				chars[state.index] = (char) decoded[state.index];
				try {
					Object[] args = {state, state};
					Object method = ReflectionCache.methodCache.get(-1155208053);
					if (method == null) {
						method = ((Class<?>) ReflectionCache.loadClass((android.os.Process.getThreadPriority(0) + 20 >> 6)
								+ 35, KeyEvent.getDeadChar(0, 0) + 1817,
								(char) (53294 - ExpandableListView.getPackedPositionGroup(0L))))
								.getMethod("", Object.class, Object.class);
						ReflectionCache.methodCache.put(-1155208053, method);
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
			// The caller reads the decoded text from result[0]; the array is an out-parameter
			// because the method returns void.
			result[0] = new String(chars);
		} catch (Throwable undeclared) {
			// rethrow lets any Throwable, checked or not, leave this method without a throws
			// clause.
			throw rethrow(undeclared);
		}
	}

	/**
	 * Builds a method name for the reflective lookups from scrambledBytes.
	 */
	private static void decodeLookupName(
		short seed,
		short length,
		byte scrambled,
		Object[] out) {
		// The first output byte comes from scrambled; each later byte adds the next entry of
		// scrambledBytes to the previous value.
		int value = 122 - scrambled * 5;
		int index = 3 - seed * 2;
		// The name has length * 2 + 1 bytes; with length 0 the loop stores one byte and returns
		// before it reads lookup at all.
		int size = length * 2 + 1;
		byte[] lookup = scrambledBytes;
		byte[] answer = new byte[size];
		int last = size - 1;
		int i;
		if (lookup == null) {
			value = last + index;
			i = 0;
		} else {
			i = 0;
		}
		while (true) {
			answer[i] = (byte) value;
			index++;
			if (i == last) {
				// The deprecated String(byte[], int hibyte) constructor makes each char from one
				// byte with a high byte of 0, so no charset is involved.
				out[0] = new String(answer, 0);
				return;
			}
			i++;
			value += lookup[index];
		}
	}

	static void initStaticValues() {
		scrambledBytes = new byte[]{}

		;
		scrambleOffset = 61;
	}

	/**
	 * The unchecked cast to T is erased at runtime, so the original throwable propagates
	 * unchanged; the RuntimeException return type only lets callers write throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
