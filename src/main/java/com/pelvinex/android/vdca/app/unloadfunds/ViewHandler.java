/*
 * Declares three view callbacks and a nested static helper that builds strings from a character
 * table by passing each character through static methods found by reflection. Those methods are
 * looked up once, through class coordinates and one-character names built by readTableString from
 * byteTable, and are then kept in ReflectionCache.methodCache under fixed integer keys. Paired
 * static counters are rewritten modulo 128 on each step, and their parity picks between branches.
 * handleSessionDefault forwards a session to a ViewHandler, and it can first null the session or
 * throw instead.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.Color;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.common.rest.model.locator.LocationSearchResult;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.logging3.CallResult;

import java.lang.reflect.Method;

public interface ViewHandler {
    void handleSession(CallResult session);

    void handleLocator(LocationSearchResult location);

    void onAction();

    /**
     * All state is static, so every caller shares the counters and tables; the static block must
     * run initTables before the counters are set.
     */
    final class ReflectiveHelper {
        /**
         * The field initializer sets null, then initTables replaces it with an empty array before
         * any method here can run.
         */
        public static byte[] byteTable = null;
        public static int tableOffset = 0;
        /**
         * decodeSeed and decodeState are each written from the other, modulo 128, so both stay
         * within 0 to 127.
         */
        private static int decodeSeed;
        private static int decodeState;
        /**
         * sessionState and sessionSeed are used only by handleSessionDefault; sessionSeed stays 1
         * in the shown code.
         */
        private static int sessionState;
        private static int sessionSeed;
        /**
         * Source characters for decodeString; with the empty array set in the static block, the
         * first mapping pass produces an empty table.
         */
        private static char[] charTable;

        static {
            initTables();
            decodeSeed = 0;
            decodeState = 1;
            sessionState = 0;
            sessionSeed = 1;
            charTable = new char[]{};
        }

        // Builds a method name from the byte table.
        private static void readTableString(short modifier, short delta, byte tableIndex, Object[] output)
        {
            // The result has tableIndex * 4 + 1 bytes, so index 0 gives one byte and index 1 gives
            // five.
            int length = tableIndex * 4 + 1;
            // The first byte is delta + 110, and each later byte subtracts the next table entry
            // from the running value; modifier 0 starts reading at offset 4 and modifier 1 at
            // offset 1.
            int value = delta + 110;
            byte[] temp = byteTable;
            int offset = 4 - modifier * 3;
            byte[] bytes = new byte[length];
            int index = -1;
            int bound = length - 1;
            // With tableIndex 0, bound is 0, so this adjustment adds nothing and the loop returns
            // after its first write, never reading temp.
            if (temp == null) {
                value += -bound;
                offset++;
                index = -1;
            }
            while (true) {
                index++;
                bytes[index] = (byte) value;
                if (index == bound) {
                    // The deprecated hibyte constructor with hibyte 0 turns each byte into the
                    // char with its unsigned value.
                    output[0] = new String(bytes, 0);
                    return;
                }
                value += -temp[offset];
                offset++;
            }
        }

        /**
         * Every readTableString call in this file passes tableIndex 0, so the empty table is never
         * indexed.
         */
        static void initTables() {
            byteTable = new byte[]{};
            tableOffset = 21;
        }

        /**
         * A non-null marker makes the call throw UnsupportedOperationException; otherwise bit 0 of
         * mask decides whether the session is dropped before it is passed to
         * instance.handleSession.
         */
        public static void handleSessionDefault(ViewHandler instance,
                                                CallResult session,
                                                int mask,
                                                Object marker) {
            if (marker != null) {
                int[] parameters = {};
                Object[] result = new Object[1];
                // The exception message comes from decodeString and is interned before it is
                // thrown.
                decodeString("", true, parameters, result);
                String value = ((String) result[0]).intern();
                throw new UnsupportedOperationException(value);
            }
            else {
                // With sessionSeed 1, next is 74, which is even, so the branch below is skipped;
                // seed becomes 84, and sessionState ends at 84.
                if ((mask & 1) != 0) {
                    int seed = sessionSeed;
                    int next = seed + 73;
                    sessionState = next % 128;
                    if (next % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    seed += 83;
                    sessionState = seed % 128;
                    int parity = seed % 2;
                    session = null;
                }
            }
            // Reached on every path that doesn't throw, so instance gets the call, with null when
            // bit 0 of mask was set.
            instance.handleSession(session);
        }

        // Builds a string from the character table, remapping, rotating, reversing and shifting
        // its characters as the parameters say.
        private static void decodeString(String content, boolean reverse, int[] parameters, Object[] result) {
            if ("".equals(content)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                // ISO-8859-1 maps each char to one byte; a byte equal to 1 selects the first
                // pairwise mapping method for that position and any other value the second, so
                // content needs at least offset characters.
                byte[] flags = content != null ? content.getBytes("ISO-8859-1") : null;
                // The shared loop index lives in this object, so the reflective call at the end of
                // each step can read and move it.
                DecodeState state = new DecodeState();

                // parameters must hold at least four entries: start index into the table, number
                // of characters taken, amount subtracted from each char at the end, and
                // left-rotation count.
                int lowerBound = parameters[0];
                int offset = parameters[1];
                int slot = parameters[2];
                int rotation = parameters[3];
                char[] table = charTable;
                // The mapped copy replaces the table only in the local variable, so charTable
                // keeps its contents between calls.
                if (table != null) {
                    int next = decodeSeed + 19;
                    decodeState = next % 128;
                    int tableLength;
                    char[] mapped;
                    // Both branches build the same array; the parity only changes decodeState.
                    if (next % 2 != 0) {
                        tableLength = table.length;
                        mapped = new char[tableLength];
                    } else {
                        tableLength = table.length;
                        mapped = new char[tableLength];
                    }
                    for (int i = 0; i < tableLength; i++) {
                        char original = table[i];
                        char charValue;
                        try {
                            Object[] arguments = {(int) original};
                            // A cache hit skips the class load and name lookup, so each key's
                            // method is resolved once per process.
                            Object cached = ReflectionCache.methodCache.get(423229220);
                            if (cached == null) {
                                // Color.argb(0, 0, 0, 0) and View.getDefaultSize(0, 0) both return
                                // 0, so the first two coordinates are 35 and 575.
                                Class type = (Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 35,
                                        View.getDefaultSize(0, 0) + 575,
                                        (char) (ViewConfiguration.getTapTimeout() >> 16));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                // With every argument 0, the name is a single character of value
                                // 110.
                                readTableString(first, second, (byte) second, name);
                                cached = type.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(423229220, cached);
                            }
                            // The null receiver means the method is static; its result is unboxed
                            // as a Character.
                            charValue = (Character) ((Method) cached).invoke(null, arguments);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        mapped[i] = charValue;
                    }
                    table = mapped;
                }
                // Takes offset chars starting at lowerBound; parameters {2, 3, ...} copy table[2]
                // through table[4], and a range past the table end throws from System.arraycopy.
                char[] chars = new char[offset];
                System.arraycopy(table, lowerBound, chars, 0, offset);
                // Null content skips this pass; otherwise each output char comes from the current
                // char and the previous output char, so positions must be processed in order.
                if (flags != null) {
                    int next = decodeSeed + 69;
                    decodeState = next % 128;
                    char[] cs;
                    char previous;
                    if (next % 2 == 0) {
                        cs = new char[offset];
                        previous = '\0';
                        state.index = 0;
                    } else {
                        cs = new char[offset];
                        state.index = 0;
                        previous = '\0';
                    }
                    while (state.index < offset) {
                        if (flags[state.index] == 1) {
                            int position = state.index;
                            char current = chars[state.index];
                            char charValue;
                            try {
                                Object[] arguments = new Object[2];
                                arguments[1] = (int) previous;
                                arguments[0] = (int) current;
                                Object cached = ReflectionCache.methodCache.get(-1905454141);
                                if (cached == null) {
                                    Class type = (Class) ReflectionCache.loadClass(42
                                            - TextUtils.getTrimmedLength(""), 463 - (KeyEvent.getMaxKeyCode() >> 16),
                                            (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                    byte first = (byte) 0;
                                    Object[] name = new Object[1];
                                    // The name has delta 6 and the coordinates 42 and 463, since
                                    // getTrimmedLength("") is 0 and the maximum key code is below
                                    // 65536.
                                    readTableString(first, (byte) (first | 6), first, name);
                                    cached = type.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.methodCache.put(-1905454141, cached);
                                }
                                charValue = (Character) ((Method) cached).invoke(null, arguments);
                            } catch (Throwable throwable) {
                                Throwable cause = throwable.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw throwable;
                            }
                            cs[position] = charValue;
                        }
                        else {
                            int position = state.index;
                            char current = chars[state.index];
                            char charValue;
                            try {
                                Object[] arguments = new Object[2];
                                arguments[1] = (int) previous;
                                arguments[0] = (int) current;
                                Object cached = ReflectionCache.methodCache.get(-1406121603);
                                if (cached == null) {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    // The sign term is 1 for any positive uptime, giving 35, and
                                    // Color.red(0) is 0, giving 138.
                                    Class type = (Class) ReflectionCache.loadClass(36
                                            - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                            Color.red(0) + 138,
                                            (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                    byte first = (byte) 0;
                                    byte second = (byte) (first + 5);
                                    Object[] name = new Object[1];
                                    readTableString(first, second, (byte) (second - 5), name);
                                    cached = type.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.methodCache.put(-1406121603, cached);
                                }
                                charValue = (Character) ((Method) cached).invoke(null, arguments);
                            } catch (Throwable throwable) {
                                Throwable cause = throwable.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw throwable;
                            }
                            cs[position] = charValue;
                        }
                        // Position 0 is paired with '\0', and each later position with the char
                        // just written before it.
                        previous = cs[state.index];
                        try {
                            // The loop body never increments state.index itself; progress depends
                            // on this call, which gets state as both arguments.
                            Object[] arguments = {state, state};
                            Object cached = ReflectionCache.methodCache.get(1119696765);
                            if (cached == null) {
                                int first = (ViewConfiguration.getScrollBarSize() >> 8) + 35;
                                // MeasureSpec.getMode(0) is 0, so the second coordinate is 505,
                                // and a positive CPU time makes the third 63367.
                                int second = 505 - View.MeasureSpec.getMode(0);
                                long elapsedCpuTime = Process.getElapsedCpuTime();
                                Class type = (Class) ReflectionCache.loadClass(first, second,
                                        (char) (63368 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)));
                                byte base = (byte) 0;
                                byte step = (byte) (base + 2);
                                Object[] name = new Object[1];
                                readTableString(base, step, (byte) (step - 2), name);
                                cached = type.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1119696765, cached);
                            }
                            ((Method) cached).invoke(null, arguments);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                    }
                    int after = decodeState + 27;
                    decodeSeed = after % 128;
                    int parity = after % 2;
                    // The paired results replace the copied chars for the rotation, reversal and
                    // shift steps.
                    chars = cs;
                }
                // Rotates left by rotation, so rotation must not exceed offset; with offset 5 and
                // rotation 2, split is 3 and "abcde" becomes "cdeab".
                if (rotation > 0) {
                    char[] shiftAmount = new char[offset];
                    System.arraycopy(chars, 0, shiftAmount, 0, offset);
                    int split = offset - rotation;
                    System.arraycopy(shiftAmount, 0, chars, split, rotation);
                    System.arraycopy(shiftAmount, rotation, chars, 0, split);
                }
                // Runs after rotation, so "cdeab" from the previous example becomes "baedc".
                if (reverse) {
                    char[] reversed = new char[offset];
                    for (state.index = 0; state.index < offset; state.index++) {
                        reversed[state.index] = chars[offset - state.index - 1];
                    }
                    chars = reversed;
                }
                // Subtracts parameters[2] (the same value as slot) from each char; an odd
                // decodeSeed + 55 starts at index 0 and an even one at 1, which leaves the first
                // char unchanged; slot 3 turns 'd' into 'a'.
                if (slot > 0) {
                    int next = decodeSeed + 55;
                    decodeState = next % 128;
                    if (next % 2 != 0) {
                        state.index = 0;
                    } else {
                        state.index = 1;
                    }
                    while (state.index < offset) {
                        int step = decodeSeed + 1;
                        decodeState = step % 128;
                        int parity = step % 2;
                        chars[state.index] = (char) (chars[state.index] - parameters[2]);
                        state.index++;
                    }
                }
                result[0] = new String(chars);
            } catch (Throwable thrown) {
                // Any failure, including the causes rethrown above, leaves with its original type
                // and no throws clause.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows any throwable unchecked.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so the throwable is rethrown as is; the RuntimeException
            // return type lets callers write throw sneakyThrow(...) to end a path.
            throw (T) thrown;
        }
    }

}
