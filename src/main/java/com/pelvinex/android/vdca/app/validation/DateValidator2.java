/*
 * Checks that a string is a date in a strict format whose pattern comes from decode, and builds
 * the error message from the session note, or from a resource string plus the session code.
 * validate casts its argument and hands it to isValidDate; formatMessage does not depend on it.
 * The static counters callTick and callTock are rewritten modulo 128 on each public call and are
 * shared by every instance. decode reads cipherTable, the decodeTick/decodeTock counters and
 * helper methods that it looks up by reflection, stores in ReflectionCache and names through
 * decodeName, which reads nameBytes as set by the static initializer.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateValidator2 implements Validator {
    /**
     * Delta bytes that decodeName walks to build helper method names; initNameBytes assigns it
     * during class initialisation.
     */
    public static byte[] nameBytes = null;
    public static int nameSeed = 0;
    /**
     * Decode-side counters, rewritten modulo 128 inside decode's loops; their parity picks a
     * branch in each loop.
     */
    private static int decodeTick;
    private static int decodeTock;
    /**
     * Call-side counters, rewritten modulo 128 by validate, isValidDate and formatMessage; all
     * instances share them.
     */
    private static int callTick;
    private static int callTock;
    /**
     * Source characters for decode, which maps each one through a reflected helper and then copies
     * out layout[1] of them from layout[0].
     */
    private static char[] cipherTable;

    static {
        // Runs before the counters are seeded, so nameBytes is set before any decode or decodeName
        // call can use it.
        initNameBytes();
        decodeTick = 0;
        decodeTock = 1;
        callTick = 0;
        callTock = 1;
        cipherTable = new char[]{};
    }

    /**
     * A non-String argument fails the cast with ClassCastException before any date check.
     */
    @Override
    public boolean validate(Object arg, SessionData data) {
        // Adding a constant and taking the remainder keeps callTick within 0..127 while callTock
        // stays non-negative; for example callTock 1 gives a seed of 30 and callTick 30.
        int seed = callTock + 29;
        callTick = seed % 128;
        int parity = seed % 2 != 0 ? 0 : 1;
        boolean result = isValidDate((String)arg, data);
        if (parity != 1) {
            int fault = 15 / 0;
        }
        return result;
    }

    /**
     * Returns false only when parsing throws ParseException; any other exception from decode or
     * the formatter propagates to the caller.
     */
    public boolean isValidDate(String value, SessionData data) {
        boolean ret = false;
        int[] layout = {};
        Object[] out = new Object[1];
        // decode writes its result into out[0]; the empty layout is never indexed because decode
        // returns before reading layout when the input is empty.
        decode("", false, layout, out);
        // Locale.US fixes month and day names and digits, so the device language does not change
        // what parses.
        SimpleDateFormat sdf = new SimpleDateFormat(((String) out[0]).intern(), Locale.US);
        // Without lenient mode a value such as month 13 or day 32 is rejected rather than rolled
        // into the next month or year.
        sdf.setLenient(false);
        try {
            // DateFormat.parse(String) throws only when nothing at the start matches, so trailing
            // text after a valid date is ignored and still counts as good.
            sdf.parse(value);
            //date is good
        } catch (ParseException e) {
            //invalid date
            return ret;
        }

        // Counter bookkeeping on success; with callTock 1 the seed is 70, callTick becomes 70, and
        // callTock becomes (70 + 55) % 128 = 125.
        int seed = callTock + 69;
        int state = callTick = seed % 128;
        int next = state + 55;
        callTock = next % 128;
        ret = true;
        return ret;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the generic
     * text with the session code appended.
     */
    @Override
    public String formatMessage(Context context, SessionData data) {
        int seed = callTock + 55;
        callTick = seed % 128;
        if ((TextUtils.isEmpty(data.getNote()))) {
            String text = context.getString(R.string.enter_valid_text) + data.getCode();
            return text;
        } else {
            String note = data.getNote();
            int next = callTock + 115;
            callTick = next % 128;
            return note;
        }
    }

    // Decodes an obfuscated string literal; helper methods are resolved reflectively and cached.
    private static void decode(String encoded, boolean reverse, int[] layout, Object[] out) {
        // The early return means neither layout nor cipherTable is touched, and no reflection
        // happens, for an empty input.
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // One mask byte per input character under ISO-8859-1; a null input leaves mask null
            // and skips the unmasking pass below.
            byte[] mask = (byte[]) (encoded != null ? encoded.getBytes("ISO-8859-1") : encoded);
            DecodeState state = new DecodeState();
            // layout must hold at least four entries: the offset and length of the slice, the
            // per-character subtraction, and the rotation count.
            int offset = layout[0];
            int length = layout[1];
            int shift = layout[2];
            int rotation = layout[3];
            char[] table = cipherTable;
            // True exactly when cipherTable is non-null; a null table skips mapping, and the copy
            // below then fails on the null source.
            if ((table != null ? 0 : 1) != 1) {
                int tableLength = table.length;
                char[] decoded = new char[tableLength];
                int position = 0;
                while (position < tableLength) {
                    // The step parity picks between two branches that resolve the same cached
                    // helper and map one character each.
                    int step = decodeTock + 115;
                    decodeTick = step % 128;
                    if (step % 2 != 0) {
                        char current = table[position];
                        char mapped;
                        try {
                            Object[] args = {(int) current};
                            // The Method is cached under a fixed key, so the class load and name
                            // lookup run only the first time that key is missing from the shared
                            // cache.
                            Object method = ReflectionCache.methodCache.get(423229220);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 35,
                                        575 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                        (char) (Color.rgb(0, 0, 0) + 16777216));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] nameOut = new Object[1];
                                decodeName(first, second, (byte) second, nameOut);
                                method = owner.getMethod((String) nameOut[0], int.class);
                                ReflectionCache.methodCache.put(423229220, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[position] = mapped;
                        position--;
                    } else {
                        char current = table[position];
                        char mapped;
                        try {
                            Object[] args = {(int) current};
                            Object method = ReflectionCache.methodCache.get(423229220);
                            if (method == null) {
                                int nameLength = 35 - Color.blue(0);
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                Class owner = (Class) ReflectionCache.loadClass(nameLength,
                                        (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                        + 574, (char) TextUtils.getOffsetAfter("", 0));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] nameOut = new Object[1];
                                decodeName(first, second, (byte) second, nameOut);
                                method = owner.getMethod((String) nameOut[0], int.class);
                                ReflectionCache.methodCache.put(423229220, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[position] = mapped;
                        position++;
                    }
                }
                // Only the local reference changes; the static cipherTable keeps its unmapped
                // characters for later calls.
                table = decoded;
            }
            char[] chars = new char[length];
            // System.arraycopy throws IndexOutOfBoundsException if offset plus length exceeds the
            // table's length.
            System.arraycopy(table, offset, chars, 0, length);
            if (mask != null) {
                char[] unmasked = new char[length];
                state.index = 0;
                char previous = '\0';
                // Loops while state.index < length; nothing in the body except the reflected
                // advance call below changes state.index, so the loop relies on that call to move
                // forward.
                while ((state.index < length ? 78 : 23) != 23) {
                    int step = decodeTick + 125;
                    decodeTock = step % 128;
                    // The step parity decides whether a mask byte of 0 or of 1 selects the first
                    // helper, so the same mask can route characters differently from call to call.
                    if ((step % 2 == 0 ? 0 : 1) != 1 ? mask[state.index] == 0 : mask[state.index] == 1) {
                        int index = state.index;
                        char current = chars[state.index];
                        char mapped;
                        try {
                            Object[] args = new Object[2];
                            // Each helper gets the current character and the previously produced
                            // output character, which chains every output to the one before it;
                            // previous starts at '\0'.
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1905454141);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(42 - Drawable.resolveOpacity(0, 0),
                                        TextUtils.indexOf("", "", 0, 0) + 463, (char) (KeyEvent.getMaxKeyCode() >> 16));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] nameOut = new Object[1];
                                decodeName(first, second, (byte) (second | 6), nameOut);
                                method = owner.getMethod((String) nameOut[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1905454141, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        unmasked[index] = mapped;
                    } else {
                        int index = state.index;
                        char current = chars[state.index];
                        char mapped;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1406121603);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(35
                                        - (ViewConfiguration.getTapTimeout() >> 16),
                                        138 - (KeyEvent.getMaxKeyCode() >> 16),
                                        (char) (TextUtils.indexOf("", '0', 0, 0) + 1));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] nameOut = new Object[1];
                                decodeName(first, second, (byte) (second + 5), nameOut);
                                method = owner.getMethod((String) nameOut[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1406121603, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        unmasked[index] = mapped;
                    }
                    // The output just written becomes the chaining input for the next position.
                    previous = unmasked[state.index];
                    try {
                        // The same DecodeState object is passed in both argument slots; this call
                        // is the only thing in the loop that moves state.index forward.
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1119696765);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 35,
                                    Color.green(0) + 505, (char) (View.MeasureSpec.getMode(0) + 63367));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] nameOut = new Object[1];
                            decodeName(first, second, (byte) (second + 2), nameOut);
                            method = owner.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1119696765, method);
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
                chars = unmasked;
            }
            int index;
            // Rotation of zero or less leaves the characters in place; a positive count moves the
            // first rotation characters to the end.
            if ((rotation > 0 ? 1 : 0) != 1) {
                index = 0;
            } else {
                char[] copy = new char[length];
                index = 0;
                System.arraycopy(chars, 0, copy, 0, length);
                // For length 5 and rotation 2, "abcde" becomes "cdeab": copy[2..5) goes to the
                // front and copy[0..2) goes to positions 3 and 4. A rotation larger than length
                // makes split negative and arraycopy throws.
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            // index is 0 on both rotation paths, so the reversal starts at the first character;
            // "cdeab" reversed gives "baedc".
            if (reverse) {
                char[] reversed = new char[length];
                while (true) {
                    state.index = index;
                    if ((state.index < length ? 22 : 32) != 22) {
                        chars = reversed;
                        break;
                    }
                    reversed[state.index] = chars[length - state.index - 1];
                    index = state.index + 1;
                }
            }
            // Each character loses layout[2], the same value as shift; for example 'e' (101) with
            // shift 3 becomes 'b' (98), and a result below zero wraps within the 16-bit char
            // range.
            if (shift > 0) {
                int step = decodeTock + 103;
                decodeTick = step % 128;
                int position = 0;
                while (true) {
                    state.index = position;
                    if (state.index >= length) {
                        break;
                    }
                    int inner = decodeTick + 113;
                    decodeTock = inner % 128;
                    chars[state.index] = (char) (chars[state.index] - layout[2]);
                    position = state.index + 1;
                }
            }
            out[0] = new String(chars);
        } catch (Throwable thrown) {
            // rethrow lets any Throwable, checked ones included, leave this method without a
            // throws clause; the throw written here is never reached because rethrow always
            // throws.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a string of lengthSeed * 2 + 1 bytes: the first byte is base + 110, and each later
     * byte is the previous one minus the next delta from nameBytes, read from index 4 - start * 3
     * onward. With lengthSeed 0 only one byte is written and nameBytes is never read; lengthSeed 1
     * writes three bytes and reads two deltas.
     */
    private static void decodeName(short lengthSeed, int start, short base, Object[] out) {
        int value = base + 110;
        int length = lengthSeed * 2 + 1;
        int position = 4 - start * 3;
        byte[] source = nameBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        int written;
        // With a null nameBytes the first byte comes from position and last instead of from base.
        if (source == null) {
            written = 0;
            value = -last + position++;
        } else {
            written = 0;
        }
        while (true) {
            result[written] = (byte) value;
            if (written == last) {
                // The String(byte[], int hibyte) constructor makes each char (hibyte << 8) | (b &
                // 0xff); a hibyte of 0 maps each byte to the char with the same unsigned value.
                out[0] = new String(result, 0);
                return;
            }
            written++;
            byte delta = source[position];
            position++;
            value = -delta + value;
        }
    }

    /**
     * Called only from the static initializer, before any decode or decodeName call.
     */
    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 157;
    }

    /**
     * The unchecked cast to T means the compiler sees no checked exception, while at run time the
     * original Throwable is thrown unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
