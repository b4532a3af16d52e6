/*
 * Handles the outcome of adding a phone number on AddPhoneNumberFragment. On success it marks
 * phoneNumberInput as not important for accessibility and hands the number to savePhoneNumber with
 * an AddPhoneCallbackListener that keeps this callback and the number. On failure it logs a
 * decoded text plus phoneType, shows the error through ErrorHandler with a BadRequestErrorHandler,
 * and calls setButtonsLoading. decodeString builds text at runtime through reflected methods held
 * in ReflectionCache.methodCache, using a DecodeState to track its position. The static counters
 * are shared by all instances and move mod 128 on each call.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.errors.status.BadRequestErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;

import java.lang.reflect.Method;

final class AddPhoneCallback implements TransferViewModel.AlertEvent {
    /**
     * Filled by initNameBytes from the static block and read by decodeName through
     * nameBytes[index].
     */
    public static byte[] nameBytes = null;
    public static int nameSeed = 0;
    /**
     * decodeToggle and decodeCounter are only touched inside decodeString, each kept in 0..127 by
     * a mod 128.
     */
    private static int decodeToggle;
    private static int decodeCounter;
    /**
     * flowToggle and flowCounter are only touched by the two event methods, each kept in 0..127 by
     * a mod 128.
     */
    private static int flowToggle;
    private static int flowCounter;
    /**
     * Passed as the second int argument to the reflected mixing call for every character in
     * decodeString.
     */
    private static int xorKey;
    /**
     * Also read by AddPhoneCallbackListener through callback.fragment, so it must stay set for the
     * listener's lifetime.
     */
    final AddPhoneNumberFragment fragment;
    /**
     * Appended to the failure log here and passed on by the listener to
     * saveButtonClickedOnAddPhoneNumberScreen.
     */
    final String phoneType;

    static {
        // Runs first so nameBytes is non-null before any decodeName call reads it.
        initNameBytes();
        decodeToggle = 0;
        decodeCounter = 1;
        flowToggle = 0;
        flowCounter = 1;
        xorKey = 324602378;
    }

    AddPhoneCallback(AddPhoneNumberFragment fragment, String phoneType) {
        this.fragment = fragment;
        this.phoneType = phoneType;
    }

    @Override
    public void onPhoneNumberAdded(String number) {
        fragment.phoneNumberInput.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The listener keeps this callback, so its onSuccess and onError can reach fragment and
        // phoneType after the save returns.
        fragment.savePhoneNumber(new AddPhoneCallbackListener(this, number));
        // With flowCounter at its starting value of 1, next is 114, so flowToggle becomes 114.
        int next = flowCounter + 113;
        flowToggle = next % 128;
        int parity = next % 2;
    }

    @Override
    public void onAddPhoneFailed(CallResult callResult) {
        fragment.phoneNumberInput.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        String tag = AddPhoneNumberFragment.placeholder;
        // TextUtils.lastIndexOf finds nothing in an empty string and returns -1, so offset is 283;
        // rotation is 21 because Color.argb(0, 0, 0, 0) is 0.
        int offset = 282 - TextUtils.lastIndexOf("", '0', 0);
        int length = ExpandableListView.getPackedPositionChild(0L) + 30;
        int rotation = Color.argb(0, 0, 0, 0) + 21;
        Object[] out = new Object[1];
        decodeString(offset, length, rotation, false,
                "",
                out);
        // The decoded text is interned before being joined with phoneType for the debug log.
        DebugLog.printDebug(tag, ((String) out[0]).intern() + phoneType);
        ErrorHandler.show(fragment.getActivity(), callResult, ErrorType.DEFAULT, false,
                new BadRequestErrorHandler(), null);
        fragment.setButtonsLoading(true, false);
        // flowCounter is set from flowToggle here, while onPhoneNumberAdded sets flowToggle from
        // flowCounter, so the two calls feed each other.
        int next = flowToggle + 109;
        flowCounter = next % 128;
        if ((next % 2 == 0 ? 13 : 94) != 94) {
            int trap = 49 / 0;
        }
    }

    // Decodes a string: shifts each char, mixes it through a looked-up method, then optionally rotates and reverses.
    private static void decodeString(int offset, int length, int rotation, boolean reverse, String encoded, Object[] out) {
        if (encoded.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // The parity of step, not of the stored value, picks which branch below resolves
            // source.
            int step = decodeCounter + 103;
            int next = step % 128;
            decodeToggle = next;
            Object source;
            resolve: {
                if (step % 2 != 0) {
                    int trap = 65 / 0;
                    if (encoded == null) {
                        source = encoded;
                        break resolve;
                    }
                } else if ((encoded != null ? 0 : 1) != 0) {
                    source = encoded;
                    break resolve;
                }
                // Reached only when encoded is non-null; decodeCounter moves forward by 41 from
                // the stored toggle before the char array is taken.
                next += 41;
                decodeCounter = next % 128;
                int parity = next % 2;
                source = encoded.toCharArray();
            }
            // chars must hold at least length elements, or chars[state.index] throws and the error
            // leaves through sneakyThrow.
            char[] chars = (char[]) source;
            DecodeState state = new DecodeState();
            // The output is sized by the length argument, not by the input, so extra input chars
            // are ignored.
            char[] result = new char[length];
            state.index = 0;
            while (state.index < length) {
                state.current = chars[state.index];
                // The char cast wraps modulo 65536, so with offset 283 an input char of 65530
                // becomes 277.
                result[state.index] = (char) (offset + state.current);
                int position = state.index;
                char value = result[position];
                int key = xorKey;
                char mixed;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) value;
                    // A cache miss loads the class through ReflectionCache.loadClass and stores
                    // the method, so later characters skip the lookup.
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35 - View.getDefaultSize(0, 0),
                                (ViewConfiguration.getPressedStateDuration() >> 16) + 1748,
                                (char) (TextUtils.indexOf("", '0', 0) + 40783))).getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    mixed = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                result[position] = mixed;
                // Advances the decode state to the next character.
                try {
                    // The same DecodeState goes in as both arguments; this call is the only place
                    // in the loop where state.index can change, so the loop ends only if it
                    // advances the index.
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        int classIndex = View.resolveSizeAndState(0, 0, 0) + 42;
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        Class advanceClass = (Class) ReflectionCache.loadClass(classIndex,
                                294 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                (char) (AndroidCharacter.getMirror('0') - 48));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] nameOut = new Object[1];
                        // With length 0, decodeName builds a one-character name and returns
                        // without reading nameBytes.
                        decodeName(first, second, (byte) second, nameOut);
                        method = advanceClass.getMethod((String) nameOut[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, method);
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
            // Rotates left by rotation: with length 29 and shift 21, copy[21..28] goes to
            // result[0..7] and copy[0..20] to result[8..28]. A rotation above length gives a
            // negative copy length and throws.
            if (rotation > 0) {
                int rotateStep = decodeToggle + 55;
                decodeCounter = rotateStep % 128;
                int rotateParity = rotateStep % 2;
                state.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                System.arraycopy(copy, 0, result, length - state.shift, state.shift);
                System.arraycopy(copy, state.shift, result, 0, length - state.shift);
            }
            // Runs only when reverse is true.
            if ((reverse ? 0 : 1) != 1) {
                char[] reversed = new char[length];
                state.index = 0;
                while (true) {
                    if ((state.index < length ? 7 : 13) != 7) {
                        result = reversed;
                        break;
                    }
                    // reversed[i] takes result[length - 1 - i]; as above, only the reflected call
                    // moves state.index forward.
                    reversed[state.index] = result[length - state.index - 1];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            Class advanceClass = (Class) ReflectionCache.loadClass(41 - TextUtils.lastIndexOf("", '0', 0),
                                    293 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                    (char) (-16777216 - Color.rgb(0, 0, 0)));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] nameOut = new Object[1];
                            decodeName(first, second, (byte) second, nameOut);
                            method = advanceClass.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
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
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked ones included, without a throws clause on
            // decodeString.
            throw sneakyThrow(thrown);
        }
    }

    // Builds a method name from the nameBytes table.
    private static void decodeName(byte start, short length, int base, Object[] out) {
        // With length 0, size is 1. The loop stores value at position 0, sees nextPosition equal
        // to size, and returns before reading source.
        int size = length * 2 + 1;
        byte[] source = nameBytes;
        int index = 3 - start * 3;
        int value = 121 - base * 2;
        byte[] bytes = new byte[size];
        int position;
        // With a null table, value is lowered by size; any name longer than one byte would then
        // fail at source[index].
        if (source == null) {
            position = 0;
            value = -size + value;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            int nextPosition = position + 1;
            bytes[position] = (byte) value;
            if (nextPosition == size) {
                // The String constructor taking a high byte of 0 maps each byte to a char in the
                // range 0 to 255.
                out[0] = new String(bytes, 0);
                return;
            }
            // The first delta read is source[4] when start is 0, because index starts at 3 and is
            // incremented before use.
            byte delta = source[index];
            position = nextPosition;
            value = -delta + value;
        }
    }

    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 83;
    }

    /**
     * Because of erasure, the cast to T is unchecked, so the original Throwable is thrown
     * unchanged. The RuntimeException return type lets callers write throw sneakyThrow(...) so the
     * compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
