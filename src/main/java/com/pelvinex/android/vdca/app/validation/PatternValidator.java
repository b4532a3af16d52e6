/*
 * Checks input against a regular expression taken from the session memo, and builds an error text
 * from the session note or code. validate delegates to matchesPattern, while formatMessage runs on
 * its own; the two are linked only through the static counters stateA and stateB, which are
 * stepped modulo 128 and whose parity picks branches. Logged text and message prefixes come from
 * decodeString, which runs a 16-round block transform keyed by keyTable. Key unwrapping and part
 * of each round are done by methods found through reflection and cached in
 * ReflectionCache.methodCache under int keys. decodeChars builds those method names, and rethrow
 * lets checked throwables escape without a throws clause.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.regex.PatternSyntaxException;

public class PatternValidator implements Validator {
    /**
     * Byte table that decodeChars reads name bytes from. initEncodedBytes fills it in the static
     * initializer, and it is public and non-final, so any code can reassign it.
     */
    public static byte[] encodedBytes = null;
    public static int encodedSeed = 0;
    /**
     * Key words for decodeString. When there is data to decode, at least 18 entries are needed,
     * because the last step of each block reads indexes 16 and 17.
     */
    private static int[] keyTable;
    /**
     * Written only in the static initializer, so it stays 0; counterB is recomputed from it at
     * each block and each round.
     */
    private static int counterA;
    private static int counterB;
    /**
     * Counters shared by every instance and kept in 0..127 by the modulo. validate and
     * matchesPattern write only stateB; formatMessage writes only stateA.
     */
    private static int stateA;
    private static int stateB;
    /**
     * Tag passed to DebugLog when a memo pattern fails to compile.
     */
    private static final String emptyString;

    static {
        initEncodedBytes();
        counterA = 0;
        counterB = 1;
        stateA = 0;
        stateB = 1;
        initKeyTable();
        emptyString = "";
        // With stateB at 1 this sets stateA to (1 + 47) % 128 = 48, so the first matchesPattern
        // call computes 48 + 89 = 137, which is odd.
        stateA = (stateB + 47) % 128;
    }

    /**
     * The cast throws ClassCastException for a non-String value; the match result is returned
     * unchanged, with stateB stepped before and after.
     */
    @Override
    public boolean validate(Object obj, SessionData sessionData) {
        stateB = (stateA + 57) % 128;
        boolean result = matchesPattern((String) obj, sessionData);
        stateB = (stateA + 23) % 128;
        return result;
    }

    /**
     * The memo is used as a regular expression that must match the whole input, as String.matches
     * requires.
     */
    public boolean matchesPattern(String input, SessionData sessionData) {
        int step = stateA + 89;
        stateB = step % 128;
        try {
            // With stateA at 48 the step is 137, which is odd, so the match result is returned
            // directly.
            if (step % 2 != 0) {
                return input.matches(sessionData.getMemo());
            }
            input.matches(sessionData.getMemo());
            ((Object) null).hashCode();
            throw null;
        } catch (PatternSyntaxException objError) {
            Object[] decoded = new Object[1];
            // The length argument is 18, because makeMeasureSpec(0, 0) yields 0.
            decodeString(new int[]{}, 18 - View.MeasureSpec.makeMeasureSpec(0, 0), decoded);
            DebugLog.printErrorWithThrowable(emptyString, ((String) decoded[0]).intern() + sessionData.getMemo(), objError);
            return true;
        }
    }

    @Override
    public String formatMessage(Context context, SessionData sessionData) {
        stateA = (stateB + 69) % 128;
        // TextUtils.isEmpty covers both null and "", so a note with any text is returned unchanged
        // and only a missing note falls back to text built from the code.
        if (TextUtils.isEmpty(sessionData.getNote())) {
            Object[] decoded = new Object[1];
            decodeString(new int[]{}, ImageFormat.getBitsPerPixel(0) + 13, decoded);
            // The message is the decoded prefix followed by the session code.
            String message = ((String) decoded[0]).intern() + sessionData.getCode();
            int step = stateB + 65;
            stateA = step % 128;
            if (step % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return message;
        }
        return sessionData.getNote();
    }

    // Decodes an obfuscated string block by block with the key table and stores it in out[0].
    private static void decodeString(int[] encoded, int length, Object[] out) {
        if (encoded.length == 0 || keyTable == null || keyTable.length == 0) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // chars holds two output characters per encoded int, and block holds one 64-bit block
            // as four 16-bit chars.
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            char[] chars = new char[encoded.length * 2];
            // Each key passes through a static int-to-int method found by reflection before it is
            // used. The Method is looked up once and cached under -880962513, so later keys and
            // calls skip the class load and the name decode.
            int[] keys = keyTable;
            if (keys != null) {
                int keyCount = keys.length;
                int[] unwrapped = new int[keyCount];
                for (int k = 0; k < keyCount; k++) {
                    int key = keys[k];
                    int intValue;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            // The loadClass arguments fold runtime values into small offsets; with
                            // positive uptime and non-negative thread time they come to 36, 1534
                            // and char 0.
                            Class<?> holder = (Class<?>) ReflectionCache.loadClass((elapsedRealtime < 0L ? -1
                                    : elapsedRealtime == 0L ? 0 : 1) + 35,
                                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 1533,
                                    (char) TextUtils.getTrimmedLength(""));
                            byte start = (byte) 0;
                            byte span = start;
                            Object[] name = new Object[1];
                            decodeChars(start, span, (byte) (span | 9), name);
                            method = holder.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    unwrapped[k] = intValue;
                }
                keys = unwrapped;
            }
            // Both passes start from keyTable, so the lengths match and the arraycopy below fills
            // roundKeys completely from the second unwrapping.
            int keyLength = keys.length;
            int[] roundKeys = new int[keyLength];
            int[] freshKeys = keyTable;
            if (freshKeys != null) {
                int freshCount = freshKeys.length;
                int[] unwrapped = new int[freshCount];
                for (int k = 0; k < freshCount; k++) {
                    int key = freshKeys[k];
                    int intValue;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            float scrollFriction1 = ViewConfiguration.getScrollFriction();
                            // With positive uptime and positive scroll friction these arguments
                            // also come to 36, 1534 and char 0, and this pass shares its cache key
                            // with the first.
                            Class<?> holder = (Class<?>) ReflectionCache.loadClass(37
                                    - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1533,
                                    (char) ((scrollFriction1 > 0.0F ? 1 : scrollFriction1 == 0.0F ? 0 : -1) - 1));
                            byte start = (byte) 0;
                            byte span = start;
                            Object[] name = new Object[1];
                            decodeChars(start, span, (byte) (span | 9), name);
                            method = holder.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    unwrapped[k] = intValue;
                }
                freshKeys = unwrapped;
            }
            System.arraycopy(freshKeys, 0, roundKeys, 0, keyLength);
            // Within this method cipher.position is only set here; the loop depends on the
            // reflective call made at the end of each block to move it forward.
            cipher.position = 0;
            while (cipher.position < encoded.length) {
                counterB = (counterA + 1) % 128;
                // Each block is two ints split into four 16-bit chars, high half first, then
                // rejoined as the 32-bit halves left and right; for example, 0x00010002 becomes
                // chars 0x0001 and 0x0002 and then left 0x00010002.
                block[0] = (char) (encoded[cipher.position] >> 16);
                block[1] = (char) encoded[cipher.position];
                block[2] = (char) (encoded[cipher.position + 1] >> 16);
                block[3] = (char) encoded[cipher.position + 1];
                cipher.left = (block[0] << 16) + block[1];
                cipher.right = (block[2] << 16) + block[3];
                // For each block, roundKeys goes through toggleKeys once before the rounds and
                // once after them.
                BlockCipher.toggleKeys(roundKeys);
                int round = 0;
                while (true) {
                    // After 16 rounds the halves are swapped back and mixed with roundKeys[16] and
                    // roundKeys[17], then split into four chars and stored starting at index
                    // position * 2.
                    if (round >= 16) {
                        int swap = cipher.left;
                        cipher.left = cipher.right;
                        cipher.right = swap;
                        cipher.right ^= roundKeys[16];
                        cipher.left ^= roundKeys[17];
                        block[0] = (char) (cipher.left >>> 16);
                        block[1] = (char) cipher.left;
                        block[2] = (char) (cipher.right >>> 16);
                        block[3] = (char) cipher.right;
                        BlockCipher.toggleKeys(roundKeys);
                        chars[cipher.position * 2] = block[0];
                        chars[cipher.position * 2 + 1] = block[1];
                        chars[cipher.position * 2 + 2] = block[2];
                        chars[cipher.position * 2 + 3] = block[3];
                        try {
                            Object[] args = {cipher, cipher};
                            // Each block ends with a reflective two-argument call on the cipher,
                            // cached under -2086988084; the break leaves the round loop so the
                            // outer loop can take the next block.
                            Object method = ReflectionCache.methodCache.get(-2086988084);
                            if (method == null) {
                                Class<?> holder = (Class<?>) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 35,
                                        (byte) KeyEvent.getModifierMetaStateMask() + 1220,
                                        (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 17292));
                                byte start = (byte) 0;
                                byte span = start;
                                Object[] name = new Object[1];
                                decodeChars(start, span, (byte) span, name);
                                method = holder.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-2086988084, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    }
                    // With counterA at 0 the step is 37, which is odd, so each round takes the XOR
                    // path below.
                    int step = counterA + 37;
                    counterB = step % 128;
                    if (step % 2 == 0) {
                        cipher.left |= roundKeys[round];
                        int mixed = BlockCipher.roundFunction(cipher.left);
                        int intValue;
                        try {
                            Object[] args = new Object[4];
                            args[3] = cipher;
                            args[2] = cipher;
                            args[1] = mixed;
                            args[0] = cipher;
                            Object method = ReflectionCache.methodCache.get(1896977270);
                            if (method == null) {
                                Class<?> holder = (Class<?>) ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout()
                                        >> 16) + 35, (KeyEvent.getMaxKeyCode() >> 16) + 1009,
                                        (char) View.getDefaultSize(0, 0));
                                byte start = (byte) 0;
                                byte span = start;
                                Object[] name = new Object[1];
                                decodeChars(start, span, (byte) (span + 5), name);
                                method = holder.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(1896977270, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        cipher.left = cipher.right;
                        cipher.right = intValue;
                        round += 9;
                        continue;
                    }
                    // One round: the round key is XORed into left and the result goes through
                    // roundFunction. A method cached under 1896977270 then turns that value into
                    // the new right half, and the old right half becomes left.
                    cipher.left ^= roundKeys[round];
                    int mixed = BlockCipher.roundFunction(cipher.left);
                    int intValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = cipher;
                        args[2] = cipher;
                        args[1] = mixed;
                        args[0] = cipher;
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            // These arguments come to 35, 1009 and char 0, because lastIndexOf on
                            // an empty string returns -1 and the other two calls return 0; the
                            // lookup at the even path gives the same values.
                            Class<?> holder = (Class<?>) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 36,
                                    TextUtils.getOffsetBefore("", 0) + 1009, (char) View.MeasureSpec.getMode(0));
                            byte start = (byte) 0;
                            byte span = start;
                            Object[] name = new Object[1];
                            decodeChars(start, span, (byte) (span + 5), name);
                            method = holder.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    cipher.left = cipher.right;
                    cipher.right = intValue;
                    round++;
                }
            }
            // Only the first length characters are kept, so length must not exceed twice the
            // number of encoded ints.
            out[0] = new String(chars, 0, length);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * An empty key table makes decodeString return at its first check.
     */
    static void initKeyTable() {
        keyTable = new int[]{};
    }

    // Builds a method name for reflective lookup from the encoded byte table.
    private static void decodeChars(short offset, int count, short base, Object[] out) {
        // index starts at 3 - 2 * offset and is incremented before each read, so the first table
        // byte read is encodedBytes[4 - 2 * offset]; the output has 2 * count + 1 bytes.
        int index = 3 - offset * 2;
        int size = count * 2 + 1;
        // The first output byte is 111 - base, and each later byte is the previous one minus the
        // next table byte. Every call here passes count 0, so the name is a single byte and the
        // loop returns before reading the table.
        int value = 111 - base;
        byte[] source = encodedBytes;
        byte[] result = new byte[size];
        int written;
        if (source == null) {
            written = 0;
            value = -index + value;
        } else {
            written = 0;
        }
        while (true) {
            index++;
            int next = written + 1;
            result[written] = (byte) value;
            if (next == size) {
                // String(byte[], int) uses 0 as the high byte, so each byte becomes one char in
                // the range 0..255.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = source[index];
            written = next;
            value = -delta + value;
        }
    }

    /**
     * Sets encodedBytes to an empty table and encodedSeed to 133; it runs first in the static
     * initializer.
     */
    static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        encodedSeed = 133;
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is erased, so checked
     * throwables pass through without being wrapped; the return type lets callers write throw
     * rethrow(x).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
