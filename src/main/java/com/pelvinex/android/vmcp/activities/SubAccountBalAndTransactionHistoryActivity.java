/*
 * Shows one sub-account's balance. onCreate reads an AccountBalance extra from the launching
 * intent, titles the toolbar with the account type description and number, and loads
 * SubAccountBalanceFragment into fragment_container. The extra key and the title separators come
 * from decodeString. It runs pairs of characters through 16 rounds whose round function and
 * finishing step are Method objects resolved reflectively and cached in
 * ReflectionCache.methodCache, with names built by decodeMethodName from methodNameBytes. Static
 * counters are stepped modulo 128 on each call, and their parity picks between branches, so the
 * branch taken depends on earlier calls.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.rest.model.cardbalance.AccountBalance;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.quickalerts.SubAccountBalanceFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Relies on BaseActivity for mContext, configureToolbarWithBackButton, getToolbar and
 * loadFragment, and reports ACCOUNT_TRANSACTIONS as its screen name.
 */
public class SubAccountBalAndTransactionHistoryActivity extends BaseActivity {
    /**
     * Delta table read by decodeMethodName and set by initMethodNameBytes.
     */
    public static byte[] methodNameBytes;
    public static int methodNameSeed;
    // Opaque-predicate state used by the string decoder
    private static int decodeLoopState;
    private static int decodeEntryState;
    // Opaque-predicate state used by the activity methods
    private static int flowState;
    /**
     * Each method reads one of flowState and flowMirror and writes the other, so the value one
     * call leaves decides the parity the next call sees.
     */
    private static int flowMirror;
    /**
     * Used only by decodeString: the firstRound pair feeds the update of block[1] and the
     * secondRound pair feeds the update of block[0].
     */
    private static char secondRoundKey;
    private static char firstRoundOffset;
    private static char firstRoundKey;
    private static char secondRoundOffset;

    static {
        // Runs before any field use, so methodNameBytes is set before decodeString first resolves
        // a method.
        initMethodNameBytes();
        decodeLoopState = 0;
        decodeEntryState = 1;
        flowState = 0;
        flowMirror = 1;
        secondRoundKey = '\u27fc';
        firstRoundOffset = '\uc548';
        firstRoundKey = '\u4540';
        secondRoundOffset = '\u0ad9';
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With flowState at its initial 0, state is 33, which is odd, so the else branch runs and
        // flowMirror becomes 33.
        int state = flowState + 33;
        flowMirror = state % 128;
        if ((state % 2 == 0 ? 1 : 0) != 0) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_general);
            Intent intent = getIntent();
            int divisionTrap = 12 / 0;
            if ((intent != null ? 0 : 1) != 0) {
                return;
            }
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_general);
            // With no launching intent the screen keeps only the base layout.
            if ((getIntent() != null ? 1 : 0) != 1) {
                return;
            }
        }
        Intent intent = getIntent();
        // This is 17 whenever the pid is below 2^22, because the shift then gives 0; it is the
        // number of decoded characters kept as the extra key.
        int keyLength = 17 - (android.os.Process.myPid() >> 22);
        Object[] decodedKey = new Object[1];
        decodeString("",
                keyLength, decodedKey);
        AccountBalance accountBalance = (AccountBalance) intent.getSerializableExtra(((String) decodedKey[0]).intern());
        // 11 != 18 holds only for a non-null balance, so a missing or mistyped extra leaves the
        // screen without a title or fragment.
        if ((accountBalance != null ? 11 : 18) != 18) {
            // With flowMirror 33 this gives 154, so flowState becomes 26 for the next call's
            // parity check.
            int nextState = flowMirror + 121;
            flowState = nextState % 128;
            int parity = nextState % 2;
            // TextUtils.isEmpty is true for null as well as for an empty string, so either case
            // skips both the toolbar title and the fragment.
            if (!TextUtils.isEmpty(accountBalance.getAccountNumber())) {
                // getAccountType() must be non-null here, or this line throws.
                String string = mContext.getString(accountBalance.getAccountType().getAccountTypeDescriptionResource());
                // This is 4 while getMaxKeyCode() stays below 65536.
                int separatorLength = (KeyEvent.getMaxKeyCode() >> 16) + 4;
                Object[] decodedSeparator = new Object[1];
                decodeString("", separatorLength, decodedSeparator);
                // The title is the type description, then the decoded separator, then the raw
                // account number.
                configureToolbarWithBackButton(string + ((String) decodedSeparator[0]).intern() + accountBalance.getAccountNumber(),
                        R.color.default_primary_background_text_color);
                // The toolbar's first child gets a separate spoken label. No label is set when the
                // toolbar has no children.
                View childAt = getToolbar().getChildAt(0);
                if (childAt != null) {
                    // makeMeasureSpec(0, 0) packs size 0 and mode UNSPECIFIED into 0, so the
                    // length is 13.
                    int descriptionSeparatorLength = 13 - View.MeasureSpec.makeMeasureSpec(0, 0);
                    Object[] decodedDescriptionSeparator = new Object[1];
                    decodeString("", descriptionSeparatorLength, decodedDescriptionSeparator);
                    // The label uses the account number passed through FeatureFlags.insertSpaces
                    // rather than the raw number shown in the title.
                    childAt.setContentDescription(string + ((String) decodedDescriptionSeparator[0]).intern()
                            + FeatureFlags.insertSpaces(accountBalance.getAccountNumber()));
                }
                // Reached only with a non-null balance and a non-empty account number.
                loadFragment(SubAccountBalanceFragment.newInstance(accountBalance), true, R.id.fragment_container);
            }
        }
    }

    @Override
    public ScreenName getScreenName() {
        // With flowState 0, state is 87, which is odd, so the first throw is skipped. nextState is
        // then 87 + 61 = 148, flowState becomes 20, and 148 is even, so ACCOUNT_TRANSACTIONS is
        // returned.
        int state = flowState + 87;
        flowMirror = state % 128;
        int parity = state % 2;
        int zero = 0;
        if ((parity == 0 ? 1 : 0) != 0) {
            ScreenName screenName = ScreenName.ACCOUNT_TRANSACTIONS;
            throw null;
        }
        ScreenName screenName = ScreenName.ACCOUNT_TRANSACTIONS;
        int nextState = flowMirror + 61;
        flowState = nextState % 128;
        if ((nextState % 2 == 0 ? 1 : zero) != 1) {
            throw null;
        }
        return screenName;
    }

    /**
     * Decodes an obfuscated string into out[0], keeping the given number of characters.
     * Each character pair goes through 16 cipher rounds whose round function is resolved reflectively.
     */
    private static void decodeString(String encoded, int length, Object[] out) {
        // Empty input returns before any reflective lookup, and length is ignored in that case.
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] source = (char[]) ((encoded != null ? 0 : 1) != 0 ? encoded : encoded.toCharArray());
            DecodeState decodeState = new DecodeState();
            char[] output = new char[source.length];
            decodeState.index = 0;
            char[] block = new char[2];
            int entryState = decodeLoopState + 21;
            decodeEntryState = entryState % 128;
            int entryParity = entryState % 2;
            // Only decodeState.index bounds this loop, and nothing in this method changes it. The
            // reflected finishing call made after each block's 16 rounds must therefore advance
            // it, or the loop never ends.
            while ((decodeState.index < source.length ? 34 : 7) != 7) {
                int loopState = decodeEntryState + 47;
                decodeLoopState = loopState % 128;
                int loopParity = loopState % 2 != 0 ? 1 : 0;
                // Each block restarts at 58224 and loses 40503 per round, for example 17721 after
                // the first round.
                int sum = 58224;
                // The branch depends on loopState's parity. The even case loads the pair at index
                // and index + 1, which needs an even-length source.
                if (loopParity != 1) {
                    block[0] = source[decodeState.index];
                    block[1] = source[decodeState.index + 1];
                } else {
                    block[0] = source[decodeState.index];
                    block[0] = source[decodeState.index - 1];
                }
                int round = 0;
                while (true) {
                    // After 16 rounds the pair is stored and the finishing method receives
                    // decodeState twice. The break leaves only the round loop.
                    if ((round < 16 ? 0 : 1) != 0) {
                        output[decodeState.index] = block[0];
                        output[decodeState.index + 1] = block[1];
                        try {
                            Object[] args = {decodeState, decodeState};
                            // Each cache key is resolved once and then reused, so later blocks
                            // skip loadClass and method-name building.
                            Object method = ReflectionCache.methodCache.get(665901706);
                            if (method == null) {
                                Class cipherClass = (Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask()
                                        + 36, 1499 - TextUtils.getOffsetBefore("", 0),
                                        (char) (17037 - (ViewConfiguration.getTouchSlop() >> 8)));
                                byte offset = (byte) 0;
                                byte count = (byte) offset;
                                Object[] methodName = new Object[1];
                                decodeMethodName(offset, count, (byte) (count + 1), methodName);
                                method = cipherClass.getMethod((String) methodName[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(665901706, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable error) {
                            // Method.invoke wraps the callee's exception in
                            // InvocationTargetException, so rethrowing the cause surfaces the
                            // callee's own exception.
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                    char right = block[1];
                    char left = block[0];
                    // Because + binds tighter than ^, this is (left + sum) XOR ((left << 4) +
                    // offset), where offset is the low 16 bits of the XOR.
                    int mixed = left + sum ^ (left << 4)
                            + (char) (int) (firstRoundOffset ^ 0x658bb0bbad39556eL);
                    int shifted = left >>> 5;
                    char roundKey = firstRoundKey;
                    char newRight;
                    try {
                        // The argument order right, mixed, shifted, key must match the reflected
                        // four-int signature. The char result becomes the new right half.
                        Object[] args = new Object[4];
                        args[3] = (int) roundKey;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) right;
                        // This cache key is shared with the second half-round, so whichever half
                        // runs first fills it.
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            // getPackedPositionGroup(0L) is 0, so classNameLength is 35.
                            int classNameLength = 35 - ExpandableListView.getPackedPositionGroup(0L);
                            float minVolume = AudioTrack.getMinVolume();
                            Class cipherClass = (Class) ReflectionCache.loadClass(classNameLength,
                                    (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1499,
                                    (char) (17037 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)));
                            byte offset = (byte) 0;
                            byte count = (byte) offset;
                            Object[] methodName = new Object[1];
                            decodeMethodName(offset, count, (byte) count, methodName);
                            method = cipherClass.getMethod((String) methodName[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        newRight = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    block[1] = newRight;
                    // The second half-round mirrors the first, using the right half just updated
                    // to change the left half.
                    char oldLeft = block[0];
                    int mixedRight = newRight + sum ^ (newRight << 4) + (char) (int) (secondRoundOffset ^ 0x658bb0bbad39556eL);
                    int shiftedRight = newRight >>> 5;
                    char secondKey = secondRoundKey;
                    char newLeft;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) secondKey;
                        args[2] = shiftedRight;
                        args[1] = mixedRight;
                        args[0] = (int) oldLeft;
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            Class cipherClass = (Class) ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0) + 35,
                                    (ViewConfiguration.getTouchSlop() >> 8) + 1499,
                                    (char) (17037 - (ViewConfiguration.getScrollDefaultDelay() >> 16)));
                            byte offset = (byte) 0;
                            byte count = (byte) offset;
                            Object[] methodName = new Object[1];
                            decodeMethodName(offset, count, (byte) count, methodName);
                            method = cipherClass.getMethod((String) methodName[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        newLeft = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    block[0] = newLeft;
                    sum -= 40503;
                    round++;
                    int roundState = decodeEntryState + 53;
                    decodeLoopState = roundState % 128;
                    int roundParity = roundState % 2;
                }
            }
            // Keeps the first length characters. A length greater than the source length throws
            // IndexOutOfBoundsException, which the catch passes on.
            out[0] = new String(output, 0, length);
        } catch (Throwable thrown) {
            // rethrow lets checked throwables from the reflective calls escape without a throws
            // clause.
            throw rethrow(thrown);
        }
    }

    static void initMethodNameBytes() {
        methodNameBytes = new byte[]{};
        methodNameSeed = 77;
    }

    /** Builds a reflected method name from methodNameBytes into out[0]. */
    private static void decodeMethodName(byte offset, int count, int base, Object[] out) {
        byte[] source = methodNameBytes;
        // A count of 0 gives length 1, so the loop writes one byte and returns before reading
        // source.
        int length = count * 3 + 1;
        int position = 4 - offset * 2;
        // The first byte is 104 - base. Each later byte adds the next signed delta from source,
        // starting at position 4 - 2 * offset.
        int value = 104 - base;
        byte[] result = new byte[length];
        int written;
        // With a null table the start moves by one and value is reseeded as position + length.
        // Only length 1 then avoids reading source.
        if (source == null) {
            int next = position;
            next++;
            written = 0;
            value = position + length;
            position = next;
        } else {
            written = 0;
        }
        while (true) {
            int nextWritten = written + 1;
            result[written] = (byte) value;
            if (nextWritten == length) {
                // This String constructor takes the given value (0 here) as each char's high byte,
                // so each byte becomes one char.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = source[position];
            position++;
            written = nextWritten;
            value = delta + value;
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(x).
        throw (T) thrown;
    }
}
