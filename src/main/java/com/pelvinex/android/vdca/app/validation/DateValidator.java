/*
 * Validates a date string against the pattern held in SessionData and builds the message shown
 * when validation fails. validate casts the value to String and hands it to isValidDate.
 * isValidDate parses the string strictly, accepts any later year and compares months within the
 * current year. formatMessage prefers the session's note and otherwise joins a string resource
 * with the session's code. decryptString and buildMethodName produce the log tag used when parsing
 * fails, resolving helper methods by reflection and caching them in ReflectionCache.methodCache.
 * The counter fields are shared static state updated on calls.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateValidator
        implements Validator {

    /**
     * Amounts subtracted in turn by buildMethodName to form each next character; assigned by
     * initKeys.
     */
    public static byte[] keyBytes = null;

    public static int keyOffset;

    /**
     * Counters advanced only inside decryptString, each update a sum modulo 128, so they stay
     * within 0..127.
     */
    private static int slotA;

    private static int slotB;

    /**
     * Counters advanced by validate, isValidDate and formatMessage, also kept within 0..127 by the
     * modulo.
     */
    private static int counterA;

    private static int counterB;

    private static boolean useFirstPath;

    private static boolean useSecondPath;

    /**
     * Argument to the reflected int method whose result is the shift taken off each decoded char.
     */
    private static int keyMask;

    /**
     * Source of decryptString's lookup table, converted char by char through a reflected method
     * before use; the static initializer sets it to an empty array.
     */
    private static char[] charTable;

    static {
        // Runs first, so keyBytes and keyOffset are set before any static method reads them.
        initKeys();
        slotA = 0;
        slotB = 1;
        counterA = 0;
        counterB = 1;
        useFirstPath = true;
        useSecondPath = true;
        keyMask = 904479292;
        charTable = new char[]{};
    }

    @Override
    public boolean validate(Object value, SessionData sessionData) {
        int step = counterA + 101;
        counterB = step % 128;
        // The cast makes a non-String value fail with ClassCastException before any parsing; a
        // null passes the cast and goes on to isValidDate.
        boolean valid = isValidDate((String) value, sessionData);
        int next = counterA + 49;
        counterB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return valid;
    }

    public boolean isValidDate(String dateString, SessionData sessionData) {
        // The pattern comes from sessionData.getMemo(); a null or malformed pattern throws from
        // this constructor, which sits outside the try, so that exception is not caught. Locale.US
        // keeps month and day names English whatever the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(sessionData.getMemo(), Locale.US);
        boolean valid = false;
        // Strict parsing rejects out-of-range fields, so a month of 13 raises ParseException
        // instead of rolling into the next year.
        simpleDateFormat.setLenient(false);
        try {
            // DateFormat.parse(String) needs only a leading match, so text after the parsed date
            // does not cause a failure.
            Date date = simpleDateFormat.parse(dateString);

            /**
             * Checks if the provided date is in the current month or later.
             */
            Calendar cardDate = Calendar.getInstance();
            cardDate.setTime(date);

            // Both calendars use the default time zone, so years and months are compared in local
            // time.
            Calendar today = Calendar.getInstance();
            today.setTime(new Date());

            // An earlier year leaves valid false; any later year is accepted without looking at
            // the month.
            if (cardDate.get(Calendar.YEAR) < today.get(Calendar.YEAR)) {
                int step = counterA + 95;
                counterB = step % 128;
            } else if (cardDate.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
                valid = true;
            } else {
                int step = counterA + 19;
                counterB = step % 128;
                /**
                 * Present year, but past month
                 */
                boolean pastMonth;
                if (step % 2 == 0) {
                    pastMonth = cardDate.get(Calendar.WEEK_OF_YEAR) < today.get(Calendar.DATE);
                } else {
                    // MONTH is zero-based on both sides, so the comparison is unaffected; the day
                    // is ignored, so any date in the current month counts as not past and is
                    // accepted.
                    pastMonth = cardDate.get(Calendar.MONTH) < today.get(Calendar.MONTH);
                }
                if (!pastMonth) {
                    int next = counterA + 49;
                    counterB = next % 128;
                    valid = true;
                }
                int last = counterA + 77;
                counterB = last % 128;
            }
        } catch (ParseException e) {
            Object[] tag = new Object[1];
            decryptString("", null, null, 127 - View.combineMeasuredStates(0, 0), tag);
            DebugLog.printDebug(((String) tag[0]).intern(), e.getMessage());
        }
        // All paths reach this single return, so valid is true only when an acceptance branch set
        // it.
        int step = counterA + 15;
        counterB = step % 128;
        return valid;
    }

    @Override
    public String formatMessage(Context context, SessionData sessionData) {
        int step = counterB + 13;
        counterA = step % 128;
        // TextUtils.isEmpty treats null and the empty string alike, so either falls back to the
        // resource text; any other note is returned as it is.
        if (TextUtils.isEmpty(sessionData.getNote())) {
            // The code is appended directly after the resource text with no separator.
            String message = context.getString(R.string.enter_valid_text) + sessionData.getCode();
            int next = counterA + 63;
            counterB = next % 128;
            if (next % 2 == 0) {
                int quotient = 57 / 0;
            }
            return message;
        }
        return sessionData.getNote();
    }

    // Decodes an obfuscated string and stores it in result[0]
    private static void decryptString(String encoded, int[] codes, String encodedChars, int offset, Object[] result) {
        if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // chars feeds the chars path and bytes, read as ISO-8859-1 with one byte per
            // character, feeds the bytes path; each stays null when its argument is null.
            char[] chars = null;
            if (encodedChars != null) {
                int step = slotB + 5;
                slotA = step % 128;
                chars = encodedChars.toCharArray();
            }
            byte[] bytes = null;
            if (encoded != null) {
                int step = slotA + 9;
                slotB = step % 128;
                if (step % 2 == 0) {
                    encoded.getBytes("ISO-8859-1");
                    throw null;
                }
                bytes = encoded.getBytes("ISO-8859-1");
            }

            // One DecodeState carries index and length through the decode loop and is handed to
            // the reflected step method.
            DecodeState decodeState = new DecodeState();

            // Replaces the lookup table with a copy whose chars went through the reflected
            // converter; later steps index the copy.
            char[] table = charTable;
            if (table != null) {
                int length = table.length;
                char[] mapped = new char[length];
                for (int index = 0; index < length; index++) {
                    char original = table[index];
                    char converted;
                    try {
                        Object[] args = {(int) original};
                        // On a cache miss the converter is resolved through resolveClass and a
                        // name from buildMethodName, then stored under the same key so later calls
                        // skip the lookup.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.resolveClass(36
                                    - (ViewConfiguration.getTouchSlop() >> 8), AndroidCharacter.getMirror('0') + 1522,
                                    (char) (ImageFormat.getBitsPerPixel(0) + 1));
                            byte valueSeed = (byte) 0;
                            byte lengthSeed = valueSeed;
                            Object[] name = new Object[1];
                            buildMethodName(valueSeed, lengthSeed, lengthSeed, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        converted = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps a target's failure in InvocationTargetException;
                        // throwing the cause surfaces the original exception, and the wrapper is
                        // thrown only when it has none.
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mapped[index] = converted;
                }
                table = mapped;
            }

            // shift comes from a reflected static int method applied to keyMask and is subtracted
            // from each decoded char.
            int mask = keyMask;
            int shift;
            try {
                Object[] args = {mask};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    int classArg = KeyEvent.getDeadChar(0, 0) + 34;
                    int nameArg = 1783 - (ViewConfiguration.getScrollBarSize() >> 8);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    method = ((Class) ReflectionCache.resolveClass(classArg, nameArg,
                            (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1)))
                            .getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                shift = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // Bytes path: the parity of slotB + 35 picks the starting index, and the loop ends
            // only when the reflected call on decodeState moves the index up to length.
            if (useFirstPath) {
                int step = slotB + 35;
                slotA = step % 128;
                char[] decoded;
                if (step % 2 != 0) {
                    decodeState.length = bytes.length;
                    decoded = new char[decodeState.length];
                    decodeState.index = 1;
                } else {
                    decodeState.length = bytes.length;
                    decoded = new char[decodeState.length];
                    decodeState.index = 0;
                }
                while (decodeState.index < decodeState.length) {
                    int loopStep = slotB + 117;
                    slotA = loopStep % 128;
                    if (loopStep % 2 != 0) {
                        decoded[decodeState.index] = (char) (table[bytes[decodeState.length / 1 << decodeState.index] >> offset] >>> shift);
                        try {
                            Object[] args = {decodeState, decodeState};
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                int classArg = 35 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                int nameArg = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1852;
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                method = ((Class) ReflectionCache.resolveClass(classArg, nameArg,
                                        (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1))))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            final Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    // Output position i reads input position length-1-i, so the text comes out
                    // reversed; byte plus offset selects a table char, and shift is subtracted
                    // from it.
                    decoded[decodeState.index] = (char) (table[bytes[decodeState.length - 1 - decodeState.index] + offset] - shift);
                    try {
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass((ViewConfiguration.getWindowTouchSlop() >> 8)
                                    + 35, 1852 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                    (char) View.MeasureSpec.getSize(0))).getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                result[0] = new String(decoded);
                return;
            }

            // Codes path: each step's parity picks the formula; the even branch reverses the
            // codes, indexes the table with code - offset and moves to the next index.
            if (!useSecondPath) {
                decodeState.length = codes.length;
                char[] decoded = new char[decodeState.length];
                decodeState.index = 0;
                while (decodeState.index < decodeState.length) {
                    int step = slotB + 83;
                    slotA = step % 128;
                    int nextIndex;
                    if (step % 2 == 0) {
                        decoded[decodeState.index] = (char) (table[codes[decodeState.length - 1 - decodeState.index] - offset] - shift);
                        nextIndex = decodeState.index + 1;
                    } else {
                        decoded[decodeState.index] = (char) (table[codes[decodeState.length % 0 >>> decodeState.index] / offset] >> shift);
                        nextIndex = decodeState.index % 1;
                    }
                    decodeState.index = nextIndex;
                }
                result[0] = new String(decoded);
                return;
            }

            // Chars path: reversed like the others with table index char - offset, and progress
            // depends on the reflected call on decodeState.
            decodeState.length = chars.length;
            char[] decoded = new char[decodeState.length];
            decodeState.index = 0;
            while (decodeState.index < decodeState.length) {
                decoded[decodeState.index] = (char) (table[chars[decodeState.length - 1 - decodeState.index] - offset] - shift);
                try {
                    Object[] args = {decodeState, decodeState};
                    Object method = ReflectionCache.methodCache.get(864139522);
                    if (method == null) {
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        method = ((Class) ReflectionCache.resolveClass((degrees > 0.0 ? 1
                                : degrees == 0.0 ? 0 : -1) + 35,
                                (ViewConfiguration.getJumpTapTimeout() >> 16) + 1852,
                                (char) (ViewConfiguration.getDoubleTapTimeout() >> 16)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(864139522, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int step = slotA + 103;
                slotB = step % 128;
            }
            result[0] = new String(decoded);
        } catch (Throwable undeclared) {
            // Any throwable, checked ones included, goes through rethrow so it reaches the caller
            // unchanged without a throws clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds lengthSeed * 3 + 1 chars: the first is 71 - valueSeed * 4, and each later one
     * subtracts keyBytes at the next index, starting from 4 - indexSeed * 2. With lengthSeed 0 one
     * char is written and the method returns before reading keyBytes.
     */
    private static void buildMethodName(byte valueSeed, short lengthSeed, byte indexSeed, Object[] result) {
        byte[] xorKeys = keyBytes;
        int strLen = lengthSeed * 3 + 1;
        int keyIndex = 3 - indexSeed * 2;
        int value = 71 - valueSeed * 4;
        byte[] strBytes = new byte[strLen];
        int position = 0;
        // With no key array, the first value is lowered by the starting key index instead.
        if (xorKeys == null) {
            value += -keyIndex;
        }
        while (true) {
            int nextPosition = position + 1;
            strBytes[position] = (byte) value;
            if (nextPosition == strLen) {
                // new String(bytes, 0) puts 0 in each char's high byte, so each byte b becomes the
                // char (b & 0xff).
                result[0] = new String(strBytes, 0);
                return;
            }
            keyIndex++;
            value += -xorKeys[keyIndex];
            position = nextPosition;
        }
    }

    /**
     * Sets both public key fields; called from the static initializer, and a later call resets
     * them.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 32;
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as it is; the RuntimeException
        // return type lets callers write throw rethrow(x).
        throw (T) thrown;
    }
}
