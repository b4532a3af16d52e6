/*
 * Hosts the card-controls screen: createIntent packs a card identifier into an Intent, onCreate
 * reads it back and hands it to a ManageCardFragment loaded into the shared container, and the
 * activity reacts to the fragment's callbacks by blocking the back key or showing a success alert.
 * The extra's key is not written out but rebuilt at runtime by decodeString, which both ends call
 * with equal arguments so the writer and the reader agree. decodeString looks up helper methods
 * through reflection, naming them with decodeName and caching them in ReflectionCache; the static
 * initializers fill both key tables before any static method runs.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.quickalerts.ManageCardFragment;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class ManageCardActivity extends BaseActivity implements
		ManageCardFragment.ManageCardListener {
	/**
	 * Both are loaded from resources in onCreate and stay null until then.
	 */
	String strTitleCardControls, strMessageCardDeleted;
	/**
	 * Static, so every instance of this activity shares the flag, and it keeps its last value
	 * after an instance finishes until the fragment reports again through isBackPressDisabled.
	 */
	private static boolean isBackPressDisabled = false;

	/**
	 * Static like the flag above, so each onCreate that has an Intent overwrites it and the value
	 * belongs to the most recently created instance.
	 */
	private static String mPanGuid = null;

	/**
	 * The extra key is computed rather than written out. The first argument works out to 12
	 * because Color.rgb(0, 0, 0) is 0xFF000000, i.e. -16777216. The second is 68 while the scroll
	 * bar fade duration is below 65536. These match the 12 and 68 that onCreate computes.
	 */
	public static Intent createIntent(Context context, String panGuid) {
		Intent intent = new Intent(context, ManageCardActivity.class);
		Object[] extraKey = new Object[1];
		decodeString(-16777204 - Color.rgb(0, 0, 0),
				(byte) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 68), "", extraKey);
		intent.putExtra(((String) extraKey[0]).intern(), panGuid);
		return intent;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.pelvinex.app.vbaagent.R.layout.activity_general);

		strTitleCardControls = getString(com.pelvinex.app.vbaagent.R.string.ctc_card_controls_title);
		strMessageCardDeleted = getString(com.pelvinex.app.vbaagent.R.string.message_card_deleted);

		// Without an Intent nothing below runs, so no toolbar is configured and no fragment is
		// loaded.
		if (getIntent() != null) {
			Object[] extraKey = new Object[1];
			// Color.blue(0) is 0 and TextUtils.indexOf on an empty string returns -1, giving 12
			// and 68, the same arguments createIntent used, so the same key is rebuilt.
			decodeString(Color.blue(0) + 12, (byte) (67 - TextUtils.indexOf("", '0')), "", extraKey);
			// getStringExtra returns null when the extra is absent, and that null goes to the
			// fragment unchanged.
			mPanGuid = getIntent().getStringExtra(((String) extraKey[0]).intern());

			configureToolbarWithBackButton(strTitleCardControls);
			ManageCardFragment manageCardFragment = ManageCardFragment
					.newInstance(mPanGuid);
			loadFragment(manageCardFragment, true,
					com.pelvinex.app.vbaagent.R.id.fragment_container);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Set on every resume rather than once in onCreate, so returning to this screen from
		// another flow marks the session as the manage-card flow again.
		mUserSessionData.setCurrentFlow(FlowName.MANAGE_CARD);
	}

	@Override
	public ScreenName getScreenName() {
		return ScreenName.CARD_CONTROLS;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The help menu is inflated only when the session holds a non-empty value for the help
        // anchor. Returning true still lets the options menu show, possibly with no items.
        if (!TextUtils.isEmpty(SessionHelper.getSessionValue(this, getSmsHelpAnchor()))) {
            getMenuInflater().inflate(com.pelvinex.app.vbaagent.R.menu.menu_help, menu);
        }
		return true;
	}

	@Override
	public void isBackPressDisabled(boolean disableBackPress) {
		// Callback from the fragment; the stored value decides whether onBackPressed below
		// swallows the back key.
		isBackPressDisabled = disableBackPress;

	}

	@Override
	public void onBackPressed() {
		// While disabled, the press is dropped entirely, so neither the fragment back stack nor
		// the activity is popped.
		if (isBackPressDisabled)
			return;

		super.onBackPressed();
	}

	@Override
	public void onSuspendResumeSuccess(String message) {
        AlertManager.showAlert(this, message, AlertManager.ErrorSeverity.SUCCESS, false);
	}

    /**
     * Key table and offset used by decodeName; initStringKeys fills them from the static block
     * below.
     */
    public static int stringKeyOffset;
    public static byte[] stringKeyBytes = null;

    /**
     * An empty array is still non-null, which sends decodeName down its else branch rather than
     * the null branch.
     */
    static void initStringKeys() {
        stringKeyBytes = new byte[]{};
        stringKeyOffset = 61;
    }

    static {
        initStringKeys();
    }

    // Decodes a reflective method name from the string key bytes.
    private static void decodeName(int start, byte base, short count, Object[] result) {
        int value = base + 66;
        int length = 1 - count * 2;
        byte[] keyBytes = stringKeyBytes;
        int keyIndex = start * 4 + 4;
        byte[] nameBytes = new byte[length];
        decode: {
            int step;
            int written;
            if (keyBytes == null) {
                step = value;
                written = 0;
                value = keyIndex;
            } else {
                written = 1;
                nameBytes[0] = (byte) value;
                if (written == length) {
                    break decode;
                }
                step = keyBytes[keyIndex];
            }
            while (true) {
                keyIndex++;
                value += -step;
                nameBytes[written++] = (byte) value;
                if (written == length) {
                    break;
                }
                step = keyBytes[keyIndex];
            }
        }
        // The hibyte constructor puts 0 in each char's high byte, so each char equals its byte
        // taken as unsigned.
        result[0] = new String(nameBytes, 0);
    }

    /**
     * Each entry of keyChars is passed through a reflected method before use, and passing keyChar
     * through the same method gives the row width of the table.
     */
    private static char[] keyChars;

    private static char keyChar;

    static void initKeys() {
        keyChars = new char[]{};
        keyChar = (char)0xf194;
    }

    static {
        initKeys();
    }

    // Decodes an encoded string pairwise against the key table, then applies a fixed XOR mask.
    private static void decodeString(int length, byte shift, String encoded, Object[] result) {
        if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // chars stays null for a null input, and the first read from it below then throws.
            // length must not exceed the input's length, or indexing fails.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            // This object is passed to the reflected helpers, and the row and column fields read
            // further down are never assigned in this method.
            CipherState state = new CipherState();
            char[] keyMap = keyChars;
            if (keyMap != null) {
                int keyLength = keyMap.length;
                char[] mappedKey = new char[keyLength];
                for (int index = 0; index < keyLength; index++) {
                    char keyEntry = keyMap[index];
                    char mappedEntry;
                    try {
                        Object[] args = {(int) keyEntry};
                        // Method lookups are cached by integer id, so resolveClass, decodeName and
                        // getMethod run only on the first miss. The keyChar lookup below uses the
                        // same id and so reuses this method.
                        Object method = ReflectionCache.methodCache.get(724723540);
                        if (method == null) {
                            Class<?> mapperClass = (Class<?>) ReflectionCache.resolveClass(
                                    TextUtils.getCapsMode("", 0, 0) + 42,
                                    TextUtils.indexOf("", '0', 0, 0) + 933,
                                    (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 19643));
                            byte nameStart = (byte) 0;
                            byte nameBase = (byte) (nameStart + 1);
                            Object[] methodName = new Object[1];
                            decodeName(nameStart, nameBase, (byte) (nameBase - 1), methodName);
                            method = mapperClass.getMethod((String) methodName[0], int.class);
                            ReflectionCache.methodCache.put(724723540, method);
                        }
                        mappedEntry = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable throwable) {
                        // Method.invoke wraps the target's exception. Rethrowing the cause
                        // surfaces the original error, and the outer catch passes it on unchecked.
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    mappedKey[index] = mappedEntry;
                }
                keyMap = mappedKey;
            }

            char keySize;
            try {
                Object[] args = {(int) keyChar};
                Object method = ReflectionCache.methodCache.get(724723540);
                if (method == null) {
                    Class<?> mapperClass = (Class<?>) ReflectionCache.resolveClass(
                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 42,
                            TextUtils.indexOf("", '0') + 933,
                            (char) (19643 - KeyEvent.getDeadChar(0, 0)));
                    byte nameStart = (byte) 0;
                    byte nameBase = (byte) (nameStart + 1);
                    Object[] methodName = new Object[1];
                    decodeName(nameStart, nameBase, (byte) (nameBase - 1), methodName);
                    method = mapperClass.getMethod((String) methodName[0], int.class);
                    ReflectionCache.methodCache.put(724723540, method);
                }
                keySize = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }

            // With an odd length the last char has no partner. For length 5, the pairs cover
            // indices 0 to 3, and index 4 is just the input char minus shift.
            char[] decoded = new char[length];
            int pairedLength;
            if (length % 2 == 0) {
                pairedLength = length;
            } else {
                pairedLength = length - 1;
                decoded[pairedLength] = (char) (chars[pairedLength] - shift);
            }

            if (pairedLength > 1) {
                state.position = 0;
                while (state.position < pairedLength) {
                    state.first = chars[state.position];
                    state.second = chars[state.position + 1];
                    // A pair of identical chars skips the table and is shifted down like the odd
                    // tail.
                    if (state.first == state.second) {
                        decoded[state.position] = (char) (state.first - shift);
                        decoded[state.position + 1] = (char) (state.second - shift);
                    } else {
                        int resolvedColumn;
                        try {
                            Object[] args = {state, state, (int) keySize, state, state, (int) keySize,
                                    state, state, (int) keySize, state, state, (int) keySize, state};
                            Object method = ReflectionCache.methodCache.get(1623842502);
                            if (method == null) {
                                int classIndex = 35 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class<?> resolverClass = (Class<?>) ReflectionCache.resolveClass(classIndex,
                                        654 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                        (char) (TextUtils.indexOf("", '0') + 4393));
                                byte nameStart = (byte) 0;
                                byte nameBase = (byte) nameStart;
                                Object[] methodName = new Object[1];
                                decodeName(nameStart, nameBase, (byte) nameBase, methodName);
                                method = resolverClass.getMethod((String) methodName[0], Object.class, Object.class,
                                        int.class, Object.class, Object.class, int.class, Object.class, Object.class,
                                        int.class, Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, method);
                            }
                            resolvedColumn = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }

                        // The column from the reflected call is compared with the second char's
                        // column to choose between the same-column case and the row or rectangle
                        // cases.
                        if (resolvedColumn != state.secondColumn) {
                            if (state.firstRow == state.secondRow) {
                                // Same row: each column moves one to the left with wrap-around.
                                // With keySize 5, column 0 becomes (0 + 5 - 1) % 5 = 4, and column
                                // 3 becomes 2.
                                state.firstColumn = (state.firstColumn + keySize - 1) % keySize;
                                state.secondColumn = (state.secondColumn + keySize - 1) % keySize;
                                int firstIndex = state.firstRow * keySize + state.firstColumn;
                                int secondIndex = state.secondRow * keySize + state.secondColumn;
                                decoded[state.position] = keyMap[firstIndex];
                                decoded[state.position + 1] = keyMap[secondIndex];
                            } else {
                                // Different rows and columns: the two chars trade columns while
                                // each keeps its own row, picking the opposite corners of their
                                // rectangle.
                                int firstIndex = state.firstRow * keySize + state.secondColumn;
                                int secondIndex = state.secondRow * keySize + state.firstColumn;
                                decoded[state.position] = keyMap[firstIndex];
                                decoded[state.position + 1] = keyMap[secondIndex];
                            }
                        } else {
                            int firstIndex;
                            try {
                                // Same column: the first output index comes from another reflected
                                // helper, while the second is computed directly from the second
                                // char's row and column.
                                Object[] args = {state, state, (int) keySize, (int) keySize, state, state,
                                        (int) keySize, (int) keySize, state, (int) keySize, state};
                                Object method = ReflectionCache.methodCache.get(582223352);
                                if (method == null) {
                                    Class<?> resolverClass = (Class<?>) ReflectionCache.resolveClass(
                                            91 - AndroidCharacter.getMirror('0'),
                                            (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 420,
                                            (char) (8634 - (ViewConfiguration.getScrollBarSize() >> 8)));
                                    byte nameStart = (byte) 0;
                                    byte nameBase = (byte) (nameStart + 2);
                                    Object[] methodName = new Object[1];
                                    decodeName(nameStart, nameBase, (byte) (nameBase - 2), methodName);
                                    method = resolverClass.getMethod((String) methodName[0], Object.class,
                                            Object.class, int.class, int.class, Object.class, Object.class, int.class,
                                            int.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(582223352, method);
                                }
                                firstIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable throwable) {
                                Throwable cause = throwable.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw throwable;
                            }
                            int secondIndex = state.secondRow * keySize + state.secondColumn;
                            decoded[state.position] = keyMap[firstIndex];
                            decoded[state.position + 1] = keyMap[secondIndex];
                        }
                    }
                    // Advances by whole pairs; pairedLength is even, so the loop never reaches the
                    // unpaired tail index.
                    state.position += 2;
                }
            }

            for (int index = 0; index < length; index++) {
                // The mask applies to every output char, including the odd tail and equal pairs,
                // after the table step.
                decoded[index] ^= 0x359a;
            }

            result[0] = new String(decoded);
        } catch (Throwable undeclared) {
            // Rethrows checked throwables without declaring them, so callers get the original
            // exception even though the signature has no throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original object is thrown as is. The
     * RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
