/*
 * Handles the verify-mobile screen's actions. onVerifyMobile logs a warning and asks the owning
 * VerifyMobileFragment to verify its phone number, passing a MobileVerifyCallback that holds this
 * listener so the result reaches the same fragment. onError resets the fragment's buttons and
 * shows the failure through ErrorHandler with a ValidationErrorHandler. The warning text comes
 * from decodeString, which slices a character table, transforms it through reflective methods
 * cached in ReflectionCache, then rotates, reverses and shifts it as its int parameters direct.
 * decodeMethodName builds the method names, and the static counters and tables are shared by every
 * instance.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.errors.validation.ValidationErrorHandler;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel.ActionListener;

import java.lang.reflect.Method;

final class VerifyMobileListener implements ActionListener {
    /**
     * Sets keyBytes to an empty array and keyOffset to 149. The static block calls this after
     * setting keyOffset to 0, so 149 is the value decodeString sees.
     */
    static void initStatics() {
        keyBytes = new byte[]{};
        keyOffset = 149;
    }

    static {
        keyOffset = 0;
        initStatics();
        // decodeString advances FORMAT_ID and FORMAT_DECIMAL modulo 128; DEFAULT_SRP_INDEX and
        // SRP_TYPE_1234 play the same role for onVerifyMobile and onError.
        FORMAT_ID = 0;
        FORMAT_DECIMAL = 1;
        DEFAULT_SRP_INDEX = 0;
        SRP_TYPE_1234 = 1;
        // charKey is the character table that decodeString maps and slices; it starts empty here.
        charKey = new char[]{};
    }

    VerifyMobileListener(VerifyMobileFragment verifyMobileFragment) {
        this.fragment = verifyMobileFragment;
    }

    @Override
    public void onVerifyMobile() {
        // Uses the same log tag as MobileVerifyCallback.onError.
        String tag = VerifyMobileFragment.emptyArg;
        int[] params = {};
        Object[] result = new Object[1];
        // result[0] receives the decoded text, and passing false for reverse skips the reversal
        // pass.
        decodeString("",
                false, params, result);
        DebugLog.printWarning(tag, ((String) result[0]).intern());
        VerifyMobileFragment owner = this.fragment;
        // Starts verification of the fragment's phone number. The new MobileVerifyCallback keeps
        // this listener, so its success and error paths act on the same fragment.
        owner.requestVerification(owner.phoneNumber, new MobileVerifyCallback(this));
        // DEFAULT_SRP_INDEX is assigned only in the static block, to 0, so step is always 93.
        // SRP_TYPE_1234 becomes 93, and because the step is odd the throwing branch is not
        // reached.
        int step = DEFAULT_SRP_INDEX + 93;
        SRP_TYPE_1234 = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public void onError(CallResult callResult) {
        // Resets the buttons before the error is shown through ErrorHandler with a
        // ValidationErrorHandler.
        this.fragment.setButtonsLoading(true, false);
        ErrorHandler.show(this.fragment.getActivity(), callResult, ErrorType.DEFAULT, false,
                new ValidationErrorHandler(), null);
        // As in onVerifyMobile, DEFAULT_SRP_INDEX is 0, so step is always 41: SRP_TYPE_1234
        // becomes 41 and the branch below is not taken.
        int step = DEFAULT_SRP_INDEX + 41;
        SRP_TYPE_1234 = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    // Decodes an obfuscated string from charKey using offset, length, shift and rotation in params.
    private static void decodeString(String flagsText, boolean reverse, int[] params, Object[] out) {
        // An empty input returns an empty result before params, charKey or any reflective lookup
        // is touched.
        if ("".equals(flagsText)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // Each byte of the input, read as ISO-8859-1, is a flag for one character: 1 selects
            // one transform in the pass below and any other value selects the other. A null input
            // leaves flags null and skips that pass.
            byte[] flags = flagsText != null ? flagsText.getBytes("ISO-8859-1") : null;
            DecodeState state = new DecodeState();
            // params holds offset, length, shift and rotation in slots 0 to 3, so a non-empty
            // input needs at least four entries.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = charKey;
            // When charKey is set, each table character is first mapped through a cached
            // one-argument method into a new array. The slice below comes from that copy, and
            // charKey itself is left unchanged.
            if (table != null) {
                int tableLength = table.length;
                char[] mapped = new char[tableLength];
                int step = FORMAT_ID + 111;
                FORMAT_DECIMAL = step % 128;
                int parity = step % 2;
                for (int i = 0; i < tableLength; i++) {
                    char current = table[i];
                    char mappedChar;
                    try {
                        Object[] args = {(int) current};
                        Object method = ReflectionCache.methodCache.get(423229220);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.loadClass(35 - Color.blue(0),
                                    View.MeasureSpec.getSize(0) + 575,
                                    (char) (-1 - android.os.Process.getGidForName("")));
                            byte count = (byte) 0;
                            Object[] name = new Object[1];
                            // A seed of 6 and a count of 0 give decodeMethodName a one-byte name,
                            // 116 - 6 = 110, without reading keyBytes.
                            decodeMethodName((byte) 6, count, (byte) count, name);
                            method = target.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(423229220, method);
                        }
                        mappedChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    mapped[i] = mappedChar;
                }
                table = mapped;
            }
            char[] chars = new char[length];
            // Copies length characters starting at offset. If offset + length goes past the table,
            // this throws ArrayIndexOutOfBoundsException, which the outer catch rethrows.
            System.arraycopy(table, offset, chars, 0, length);
            // In the flag pass each character is transformed together with the previously decoded
            // character, starting from the null char, so each output depends on the one before it.
            if (flags != null) {
                char[] decoded = new char[length];
                state.index = 0;
                char previous = '\0';
                while (state.index < length) {
                    if (flags[state.index] == 1) {
                        int position = state.index;
                        char current = chars[state.index];
                        char decodedChar;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            // The cached method under key -1905454141 serves flag 1, and the one
                            // under -1406121603 serves every other flag value; both take (current,
                            // previous) as ints.
                            Object method = ReflectionCache.methodCache.get(-1905454141);
                            if (method == null) {
                                int classIndex = (ViewConfiguration.getTapTimeout() >> 16) + 42;
                                int classSize = TextUtils.lastIndexOf("", '0', 0, 0) + 464;
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class target = (Class) ReflectionCache.loadClass(classIndex, classSize,
                                        (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                                byte start = (byte) 0;
                                byte count = (byte) start;
                                Object[] name = new Object[1];
                                decodeMethodName(start, count, (byte) count, name);
                                method = target.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1905454141, method);
                            }
                            decodedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        decoded[position] = decodedChar;
                    } else {
                        int position = state.index;
                        char current = chars[state.index];
                        char decodedChar;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1406121603);
                            if (method == null) {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class target = (Class) ReflectionCache.loadClass(36
                                        - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 138,
                                        (char) (-1 - android.os.Process.getGidForName("")));
                                // keyOffset is 149, so start is 149 & 3 = 1 and count is 0.
                                // decodeMethodName then builds a one-byte name from 116 - 1 = 115
                                // without reading keyBytes.
                                byte start = (byte) (keyOffset & 3);
                                byte count = (byte) (start - 1);
                                Object[] name = new Object[1];
                                decodeMethodName(start, count, (byte) count, name);
                                method = target.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1406121603, method);
                            }
                            decodedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        decoded[position] = decodedChar;
                    }
                    // previous takes the char just written, whichever branch wrote it.
                    previous = decoded[state.index];
                    // Nothing in this loop increments state.index, so the loop moves to the next
                    // character only through this reflective call on the shared state.
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1119696765);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.loadClass(35
                                    - (ViewConfiguration.getPressedStateDuration() >> 16),
                                    505 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                    (char) (TextUtils.getOffsetBefore("", 0) + 63367));
                            byte start = (byte) keyBytes.length;
                            byte count = (byte) (start - 4);
                            Object[] name = new Object[1];
                            decodeMethodName(start, count, (byte) count, name);
                            method = target.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1119696765, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                }
                chars = decoded;
            }
            // The rotation step is FORMAT_DECIMAL + 101, so the parity of FORMAT_DECIMAL picks the
            // branch. The even branch moves the chars left by rotation places: with length 5 and
            // rotation 2, "abcde" becomes "cdeab".
            if (rotation > 0) {
                int step = FORMAT_DECIMAL + 101;
                FORMAT_ID = step % 128;
                if (step % 2 != 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 1, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length + rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 0, length / rotation);
                } else {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    // split marks where the first rotation chars land: with length 5 and rotation
                    // 2, split is 3.
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
            }
            // The reverse pass writes chars back to front into a new array, so index i receives
            // chars[length - 1 - i].
            if (reverse) {
                int step = FORMAT_ID + 99;
                FORMAT_DECIMAL = step % 128;
                int parity = step % 2;
                char[] reversed = new char[length];
                int next = 0;
                while (true) {
                    state.index = next;
                    if (state.index >= length) {
                        break;
                    }
                    int innerStep = FORMAT_DECIMAL + 109;
                    FORMAT_ID = innerStep % 128;
                    int innerParity = innerStep % 2;
                    reversed[state.index] = chars[length - state.index - 1];
                    next = state.index + 1;
                }
                chars = reversed;
            }
            // On even inner steps the shift pass subtracts params[2], the shift, from each char
            // code; for example, a shift of 3 turns 'd' into 'a'. FORMAT_DECIMAL is not updated
            // inside this loop, so every index takes the same branch, and an odd FORMAT_DECIMAL
            // makes the step even.
            if (shift > 0) {
                int step = FORMAT_DECIMAL + 117;
                FORMAT_ID = step % 128;
                int parity = step % 2;
                int next = 0;
                while (true) {
                    state.index = next;
                    if (state.index >= length) {
                        break;
                    }
                    int innerStep = FORMAT_DECIMAL + 95;
                    FORMAT_ID = innerStep % 128;
                    if (innerStep % 2 != 0) {
                        chars[state.index] = (char) (chars[state.index] / params[5]);
                        next = state.index * 0;
                        continue;
                    }
                    chars[state.index] = (char) (chars[state.index] - params[2]);
                    next = state.index + 1;
                }
            }
            // The result goes out through out[0], so callers must pass an array with at least one
            // slot.
            out[0] = new String(chars);
        } catch (Throwable t) {
            // sneakyThrow lets any Throwable, including a checked one, leave this method
            // unwrapped.
            throw sneakyThrow(t);
        }
    }

    // Builds a reflective method name from the bytes in keyBytes.
    private static void decodeMethodName(int seed, byte count, int size, Object[] out) {
        // Builds size * 2 + 1 bytes. The first byte is 116 - seed, and each later byte adds the
        // next keyBytes entry, starting at keyBytes[4 - 3 * count]. Each call in decodeString
        // passes size 0, so it writes only the starting byte and returns before any read; a seed
        // of 6, for example, gives 110.
        int index = 4 - count * 3;
        int length = size * 2 + 1;
        byte[] source = keyBytes;
        int value = 116 - seed;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position;
        // A null table adds last to the start value and moves the read position by one; with size
        // 0, last is 0 and nothing is read.
        if (source == null) {
            index++;
            value += last;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            int nextPosition = position + 1;
            if (position == last) {
                // new String(bytes, 0) puts 0 in each char's high byte, so every char takes its
                // byte's unsigned value.
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = source[index];
            index++;
            value += delta;
            position = nextPosition;
        }
    }

    /**
     * The cast to T is unchecked and erased, so the Throwable is rethrown as it is, with no
     * checked exception declared; the RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The fragment whose phone number, buttons, activity and request method both callbacks use;
     * MobileVerifyCallback reaches it through this field.
     */
    final VerifyMobileFragment fragment;

    /**
     * A public, mutable table of byte deltas for decodeMethodName; initStatics sets it to an empty
     * array, and one lookup in decodeString takes its length as the start.
     */
    public static byte[] keyBytes;

    public static int keyOffset;

    private static int FORMAT_ID;
    private static int FORMAT_DECIMAL;
    private static int DEFAULT_SRP_INDEX;
    private static int SRP_TYPE_1234;
    private static char[] charKey;
}
