/*
 * Validates text input as a decimal within a range and supplies the error text for a failed check.
 * validate builds two strings with decode, removes matches of the first as a regular expression
 * and literal occurrences of the second, then passes the remainder with the SessionData to
 * InputValidator.isDecimalInRange. formatMessage returns the enter_valid_range_string resource.
 * decode and decodeName share the static tables and keys set in the static block, and each method
 * they look up by reflection is stored in ReflectionCache under a fixed integer key so the lookup
 * happens once.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.InputValidator;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

public final class StringDecryptor implements Validator {

    /**
     * Byte table that decodeName reads as successive increments; initTables sets it to an empty
     * array.
     */
    public static byte[] nameTable = null;
    public static int nameTableTag = 0;
    private static short[] shortTable;
    private static int decodeTick;
    private static int decodeTock;
    private static int callTick;
    private static int callTock;
    /**
     * lengthKey, offsetKey and charKey are passed as second arguments to the reflective helpers in
     * decode, and lengthKey and offsetKey also enter its table-index arithmetic.
     */
    private static int lengthKey;
    private static int offsetKey;
    private static int charKey;
    private static byte[] byteTable;

    static {
        // initTables runs before the other assignments, so nameTable is in place before any decode
        // or decodeName call.
        initTables();
        decodeTick = 0;
        decodeTock = 1;
        callTick = 0;
        callTock = 1;
        lengthKey = -924602604;
        offsetKey = 1540125278;
        charKey = -1393971084;
        byteTable = new byte[]{};
    }

    /**
     * Casts the argument to String and delegates to the String overload; a non-String argument
     * fails with ClassCastException.
     */
    @Override
    public boolean validate(Object obj, SessionData sessionData) {
        int step = callTick + 15;
        callTock = step % 128;
        int branch = step % 2 == 0 ? 12 : 96;
        String str = (String) obj;
        if (branch == 12) {
            validate(str, sessionData);
            throw null;
        }
        return validate(str, sessionData);
    }

    /**
     * A null str fails with NullPointerException at the replaceAll call, because no null check
     * precedes it.
     */
    public boolean validate(String str, SessionData sessionData) {
        int step = callTick + 19;
        callTock = step % 128;
        int parity = step % 2;
        int zero = 0;
        // Each decode argument is a fixed constant adjusted by a platform call on constant inputs
        // or by the sign of a clock reading, so the same arguments are produced on every normal
        // run.
        int patternLengthSeed = TextUtils.lastIndexOf("", '0', 0, 0) - 94;
        long threadMillis = SystemClock.currentThreadTimeMillis();
        short patternAddend = (short) (1 - (threadMillis < -1L ? -1 : threadMillis == -1L ? 0 : 1));
        long realtime = SystemClock.elapsedRealtime();
        byte patternMask = (byte) ((realtime < 0L ? -1 : realtime == 0L ? 0 : 1) - 1);
        int patternCharSeed = -1678384867 - ExpandableListView.getPackedPositionType(0L);
        int patternOffset = 1825579756 - ExpandableListView.getPackedPositionGroup(0L);
        Object[] pattern = new Object[1];
        decode(patternLengthSeed, patternAddend, patternMask, patternCharSeed, patternOffset, pattern);
        // replaceAll treats the first decoded string as a regular expression, so every match of it
        // is removed rather than a literal substring.
        String stripped = str.replaceAll(((String) pattern[0]).intern(), "");
        int symbolLengthSeed = -96 - (byte) KeyEvent.getModifierMetaStateMask();
        short symbolAddend = (short) (android.os.Process.getThreadPriority(0) + 20 >> 6);
        byte symbolMask = (byte) TextUtils.getCapsMode("", 0, 0);
        int symbolCharSeed = TextUtils.lastIndexOf("", '0', 0) - 1678384913;
        int symbolOffset = 1825579762 - Color.green(0);
        Object[] symbol = new Object[1];
        decode(symbolLengthSeed, symbolAddend, symbolMask, symbolCharSeed, symbolOffset, symbol);
        // The second removal uses replace, which matches literally; only the text left after both
        // removals is range-checked together with sessionData.
        boolean isDecimalInRange = InputValidator.isDecimalInRange(
                stripped.replace(((String) symbol[0]).intern(), ""), sessionData);
        int nextStep = callTick + 105;
        callTock = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : zero) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return isDecimalInRange;
    }

    @Override
    public String formatMessage(Context context, SessionData sessionData) {
        ViewConfiguration.getFadingEdgeLength();
        int zero = 0;
        TextUtils.indexOf("", '0', 0, 0);
        ViewConfiguration.getScrollFriction();
        TextUtils.indexOf("", "", 0, 0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        int lengthSeed = -95 - Gravity.getAbsoluteGravity(0, 0);
        short addend = (short) (ViewConfiguration.getPressedStateDuration() >> 16);
        byte mask = (byte) TextUtils.indexOf("", "");
        int charSeed = (ViewConfiguration.getFadingEdgeLength() >> 16) - 1678384922;
        float maxVolume = AudioTrack.getMaxVolume();
        int offset = 1825579764 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        Object[] decoded = new Object[1];
        decode(lengthSeed, addend, mask, charSeed, offset, decoded);
        String intern = ((String) decoded[0]).intern();
        new DecimalFormat(intern).setMaximumFractionDigits(2);
        String string = context.getResources().getString(R.string.enter_valid_range_string);
        int step = callTick + 91;
        callTock = step % 128;
        if ((step % 2 == 0 ? 1 : zero) == 1) {
            throw null;
        }
        return string;
    }

    /**
     * Decodes an obfuscated string from the lookup tables and stores it in out[0].
     */
    private static void decode(int lengthSeed, short addend, byte mask, int charSeed, int offset, Object[] out) {
        // Builds a string in two stages: first a length, then that many characters, each formed as
        // the previous character plus a table value adjusted by addend and mask.
        try {
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            int lengthKeyValue = lengthKey;
            int length;
            try {
                Object[] args = new Object[2];
                args[1] = lengthKeyValue;
                args[0] = lengthSeed;
                // Reflective helpers are cached under fixed keys, so only the first call pays for
                // resolveClass and getMethod.
                Object method = ReflectionCache.cache.get(-1761808452);
                if (method == null) {
                    method = ((Class) ReflectionCache.resolveClass(35 - Gravity.getAbsoluteGravity(0, 0),
                            Gravity.getAbsoluteGravity(0, 0) + 1713,
                            (char) (12249 - (ViewConfiguration.getMaximumFlingVelocity() >> 16))))
                            .getMethod("", int.class, int.class);
                    ReflectionCache.cache.put(-1761808452, method);
                }
                // The helper's int result becomes the character count; the reflective call boxes
                // the arguments and unboxes the result.
                length = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
                // Reflection wraps failures in InvocationTargetException, so the cause is rethrown
                // when present to surface the underlying exception.
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            int lengthFromTable;
            // A result of -1 makes decode take the length from byteTable or shortTable instead,
            // and lengthFromTable records that choice for the start index below.
            if (length == -1) {
                lengthFromTable = 1;
            } else {
                lengthFromTable = 0;
            }
            if ((lengthFromTable != 0 ? 82 : 57) != 57) {
                int step = decodeTock + 69;
                int stepMod = step % 128;
                decodeTick = stepMod;
                if (step % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                byte[] table = byteTable;
                if (table != null) {
                    stepMod += 77;
                    decodeTock = stepMod % 128;
                    int tableLength;
                    byte[] copy;
                    int index;
                    if (stepMod % 2 == 0) {
                        tableLength = table.length;
                        copy = new byte[tableLength];
                        index = 1;
                    } else {
                        tableLength = table.length;
                        copy = new byte[tableLength];
                        index = 0;
                    }
                    for (; (index < tableLength ? 20 : 29) != 29; index++) {
                        byte raw = table[index];
                        byte byteValue;
                        try {
                            Object[] args = {(int) raw};
                            Object method = ReflectionCache.cache.get(-682599614);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass((ViewConfiguration.getScrollBarSize()
                                        >> 8) + 35, KeyEvent.getDeadChar(0, 0) + 173,
                                        (char) (-16777216 - Color.rgb(0, 0, 0)));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeName(first, second, (byte) second, name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.cache.put(-682599614, method);
                            }
                            byteValue = (Byte) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        copy[index] = byteValue;
                    }
                    table = copy;
                }
                // When byteTable is non-null, the length comes from byteTable at a position the
                // reflective helper computes from offset; otherwise it is read from shortTable.
                if ((table != null ? 89 : 23) != 23) {
                    int lengthStep = decodeTock + 35;
                    decodeTick = lengthStep % 128;
                    int computed;
                    if (lengthStep % 2 != 0) {
                        byte[] source = byteTable;
                        int offsetKeyValue = offsetKey;
                        int position;
                        try {
                            Object[] args = new Object[2];
                            args[1] = offsetKeyValue;
                            args[0] = offset;
                            Object method = ReflectionCache.cache.get(-1761808452);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass(ExpandableListView.getPackedPositionChild(0L)
                                        + 36, View.getDefaultSize(0, 0) + 1713, (char) (Color.rgb(0, 0, 0) + 16789465)))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.cache.put(-1761808452, method);
                            }
                            position = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        computed = (byte) (int) (source[position] % -5261921643942138038L)
                                * (int) (lengthKey ^ 0xb6f9e624c8e3af4aL);
                    } else {
                        byte[] source = byteTable;
                        int offsetKeyValue = offsetKey;
                        int position;
                        try {
                            Object[] args = new Object[2];
                            args[1] = offsetKeyValue;
                            args[0] = offset;
                            Object method = ReflectionCache.cache.get(-1761808452);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass(35
                                        - ExpandableListView.getPackedPositionGroup(0L), 1713 - Color.blue(0),
                                        (char) (12248 - ExpandableListView.getPackedPositionChild(0L))))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.cache.put(-1761808452, method);
                            }
                            position = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        computed = (byte) (int) (source[position] ^ 0xb6f9e624c8e3af4aL)
                                + (int) (lengthKey ^ 0xb6f9e624c8e3af4aL);
                    }
                    length = (byte) computed;
                } else {
                    length = (short) ((short) (int) (shortTable[offset + (int) (offsetKey ^ 0xb6f9e624c8e3af4aL)]
                            ^ 0xb6f9e624c8e3af4aL) + (int) (lengthKey ^ 0xb6f9e624c8e3af4aL));
                }
            }
            // A length of zero or less skips character building, so out[0] receives an empty
            // string.
            if (length > 0) {
                int step = decodeTick + 47;
                decodeTock = step % 128;
                int stepParity = step % 2;
                // The start index is offset plus length minus two plus a keyed term, plus one more
                // when the length came from the tables; characters are then read from there
                // downward.
                state.index = offset + length - 2 + (int) (offsetKey ^ 0xb6f9e624c8e3af4aL)
                        + ((lengthFromTable != 0 ? 0 : 1) ^ 1);
                int charKeyValue = charKey;
                Object appended;
                try {
                    Object[] args = new Object[4];
                    args[3] = builder;
                    args[2] = charKeyValue;
                    args[1] = charSeed;
                    args[0] = state;
                    Object method = ReflectionCache.cache.get(-2088176149);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.resolveClass(35 - (ViewConfiguration.getEdgeSlop() >> 16),
                                1114 - (android.os.Process.myPid() >> 22), (char) (Color.rgb(0, 0, 0) + 16777216));
                        byte first = (byte) 0;
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        decodeName(first, second, (byte) (second - 1), name);
                        method = owner.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
                        ReflectionCache.cache.put(-2088176149, method);
                    }
                    // The helper receives state, charSeed, charKey and builder, and the returned
                    // builder gets state.current appended, so the first character is whatever that
                    // call left in state.
                    appended = ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                ((StringBuilder) appended).append(state.current);
                state.previous = state.current;
                byte[] table = byteTable;
                if (table != null) {
                    int tableLength = table.length;
                    byte[] copy = new byte[tableLength];
                    for (int index = 0; index < tableLength; index++) {
                        copy[index] = (byte) (int) (table[index] ^ 0xb6f9e624c8e3af4aL);
                    }
                    int copyStep = decodeTock + 115;
                    decodeTick = copyStep % 128;
                    int copyParity = copyStep % 2;
                    table = copy;
                }
                int useBytes;
                // useBytes is 1 exactly when byteTable is non-null, which makes the loop read
                // byteTable; otherwise it reads shortTable.
                if ((table != null ? 0 : 1) != 1) {
                    int flagStep = decodeTick + 3;
                    decodeTock = flagStep % 128;
                    int flagParity = flagStep % 2;
                    useBytes = 1;
                } else {
                    useBytes = 0;
                }
                state.count = 1;
                // count starts at 1 because the first character is already appended, so the loop
                // adds length minus 1 more, giving length characters in all.
                while ((state.count < length ? 84 : 99) != 99) {
                    int loopStep = decodeTock + 45;
                    decodeTick = loopStep % 128;
                    int loopParity = loopStep % 2;
                    if (useBytes != 0) {
                        byte value = (byte) (int) (byteTable[state.index--] ^ 0xb6f9e624c8e3af4aL);
                        // Each character is the previous one plus the table value after adding
                        // addend and XOR with mask; for example, previous 'A' (65) with an
                        // adjusted value of 3 gives 'D' (68).
                        state.current = (char) (state.previous + ((byte) (value + addend) ^ mask));
                    } else {
                        short value = (short) (int) (shortTable[state.index--] ^ 0xb6f9e624c8e3af4aL);
                        state.current = (char) (state.previous + ((short) (value + addend) ^ mask));
                    }
                    builder.append(state.current);
                    state.previous = state.current;
                    state.count++;
                }
            }
            // out is a one-slot array so the decoded string can be returned through the argument
            // from a void method.
            out[0] = builder.toString();
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, is rethrown unchanged through rethrowUnchecked
            // without being wrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Builds a method name from the name table and stores it in out[0].
     */
    private static void decodeName(short count, int base, int shift, Object[] out) {
        // Builds size bytes starting at base plus 108, adding nameTable[position] for each further
        // byte, with the start position set to 4 minus twice shift.
        int value = base + 108;
        int position = 4 - shift * 2;
        byte[] table = nameTable;
        // size is count times 3 plus 1; with count 0 there is one slot, so the loop stores the
        // starting value and returns without reading the table.
        int size = count * 3 + 1;
        byte[] chars = new byte[size];
        int last = size - 1;
        int index;
        if (table == null) {
            value += position;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            chars[index] = (byte) value;
            int nextIndex = index + 1;
            if (index == last) {
                // The String(byte[], int) constructor uses its int as the high byte of each char,
                // so 0 maps every byte straight to a char from 0 to 255.
                out[0] = new String(chars, 0);
                return;
            }
            value += table[position];
            position++;
            index = nextIndex;
        }
    }

    /**
     * Called first from the static initializer to set nameTable and nameTableTag before the rest
     * of the static state.
     */
    static void initTables() {
        nameTable = new byte[]{};
        nameTableTag = 67;
    }

    /**
     * Because generics are erased, the cast to T is unchecked and lets a checked Throwable escape
     * without a throws clause; the RuntimeException return type lets callers write throw
     * rethrowUnchecked(t) so the compiler treats the path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
