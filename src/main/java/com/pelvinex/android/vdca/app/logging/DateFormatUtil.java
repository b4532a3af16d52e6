/*
 * Formats dates as strings in the US locale and converts text to title case. formatDate builds its
 * pattern with decodeString and hands it to formatDateWithPattern. formatDateWithPattern decodes
 * two more strings the same way, uses them as the AM and PM markers of a non-lenient
 * SimpleDateFormat, and returns "" on a null date or a format failure. decodeString reads
 * characters from charTable and passes each through static methods found by reflection and cached
 * in ReflectionCache.methodCache. The static initializer has to run initDecodeTable and
 * initStatics before any decoding, because decodeString and decodeBytes read decodeTable,
 * decodeOffset, charTable and seed, and most methods also update the shared counters modulo 128.
 */
package com.pelvinex.android.vdca.app.logging;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *
 * This utility class is used for formatting date to String using different format,
 * converting date to String type
 *
 */
public final class DateFormatUtil {

    /**
     * Byte table read by decodeBytes to build the names of reflectively resolved methods. It is
     * filled by initDecodeTable, and a null value makes decodeBytes adjust its starting values.
     */
    public static byte[] decodeTable = null;

    /**
     * decodeString subtracts 5 and 4 from this to get the byte arguments it passes to decodeBytes,
     * so its value decides which method names are built.
     */
    public static int decodeOffset;

    /**
     * Source characters for decodeString, read from the index given by its decrement argument
     * onward; set by initStatics.
     */
    private static char[] charTable;

    /**
     * Passed as the third argument to the second reflective method in decodeString for every
     * character.
     */
    private static long seed;

    /**
     * The next four counters are rewritten modulo 128 by most methods, so they always hold values
     * from 0 to 127.
     */
    private static int cursorA;

    private static int cursorB;

    private static int stepIndex;

    private static int stepPhase;

    static {
        // initDecodeTable runs next and replaces this 0 with 5, so the final value is 5.
        decodeOffset = 0;
        initDecodeTable();
        cursorA = 0;
        cursorB = 1;
        stepIndex = 0;
        stepPhase = 1;
        // Has to run before any call to formatDate or formatDateWithPattern, since decodeString
        // indexes charTable and reads seed.
        initStatics();
        // The framework calls below all take constant arguments, and their return values are
        // discarded.
        ViewConfiguration.getFadingEdgeLength();
        View.MeasureSpec.makeMeasureSpec(0, 0);
        TextUtils.indexOf("", '0', 0);
        ViewConfiguration.getJumpTapTimeout();
        PointF.length(0.0F, 0.0F);
        ViewConfiguration.getDoubleTapTimeout();
        ViewConfiguration.getGlobalActionKeyTimeout();
        android.os.Process.getGidForName("");
        ExpandableListView.getPackedPositionChild(0L);
        ViewConfiguration.getKeyRepeatTimeout();
        SystemClock.currentThreadTimeMillis();
        View.getDefaultSize(0, 0);
        ViewConfiguration.getScrollBarFadeDuration();
        SystemClock.elapsedRealtimeNanos();
        TextUtils.lastIndexOf("", '0');
        ViewConfiguration.getTapTimeout();
        TypedValue.complexToFloat(0);
        View.resolveSizeAndState(0, 0, 0);
        ViewConfiguration.getFadingEdgeLength();
        android.os.Process.getElapsedCpuTime();
        android.os.Process.myTid();
        int step = stepIndex + 69;
        stepPhase = step % 128;
    }

    /**
     * Returns true for null or zero-length input and false otherwise, so a whitespace-only string
     * counts as non-empty. It also advances stepIndex and stepPhase.
     */
    private static boolean isNullOrEmpty(String str) {
        int step = stepPhase + 43;
        stepIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        if (str != null && str.length() != 0) {
            return false;
        }
        step = stepIndex + 115;
        stepPhase = step % 128;
        return true;
    }

    /**
     * Converts the string to Title case i.e. the first letter of each word (a word starts
     * after whitespace, a period or an apostrophe) is converted to Upper case and the rest
     * to lower case
     *
     * @param str String to get converted
     * @return resulting string with the first letter of each word uppercase, or an empty
     * string for a null or empty input
     */
    public static String toTitleCase(String str) {
        int step = stepIndex + 3;
        stepPhase = step % 128;
        if (step % 2 == 0) {
            isNullOrEmpty(str);
            ((Object) null).hashCode();
            throw null;
        }

        // Null or empty input returns an empty string instead of throwing.
        if (isNullOrEmpty(str)) {
            step = stepPhase + 113;
            stepIndex = step % 128;
            return "";
        }

        // Everything is lowercased first so that only the first letter of each word ends up
        // uppercase, for example "hELLO o'neil" becomes "Hello O'Neil". Lowercasing uses the
        // default locale, while Character.toUpperCase does not depend on locale.
        char[] charArray = str.toLowerCase().toCharArray();
        // Starts true so the first letter of the string is capitalized. The flag stays set across
        // non-letters until a letter appears, so "1st" becomes "1St".
        boolean foundSpace = true;
        for (int i = 0; i < charArray.length; i++) {
            capitalize:
            {
                // When a new word has begun, only a letter is uppercased and clears the flag. Any
                // other character leaves the flag as it is and is checked as a separator below.
                if (foundSpace) {
                    int letterStep = stepPhase + 101;
                    stepIndex = letterStep % 128;
                    if (letterStep % 2 != 0) {
                        boolean letter = Character.isLetter(charArray[i]);
                        int divided = 14 / 0;
                        if (letter) {
                            charArray[i] = Character.toUpperCase(charArray[i]);
                            foundSpace = false;
                            break capitalize;
                        }
                    } else if (Character.isLetter(charArray[i])) {
                        charArray[i] = Character.toUpperCase(charArray[i]);
                        foundSpace = false;
                        break capitalize;
                    }
                }

                // whitespace, a period or an apostrophe starts a new word
                if (Character.isWhitespace(charArray[i])
                        || charArray[i] == '.' || charArray[i] == '\'') {
                    foundSpace = true;
                }
            }
            // Runs once per character and keeps stepPhase in the 0 to 127 range.
            int loopStep = stepIndex + 47;
            stepPhase = loopStep % 128;
        }

        return String.valueOf(charArray);
    }

    /**
     * This method formats the date passed in parameter.
     *
     * @param date - date object
     * @return String object
     */
    public static String formatDate(Date date) {
        int step = stepPhase + 49;
        stepIndex = step % 128;
        // The character, length and start index passed to decodeString come from framework values,
        // and the decoded text becomes the pattern for formatDateWithPattern.
        char decl = (char) View.MeasureSpec.getSize(0);
        int length = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 5;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int offset = 1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        Object[] out = new Object[1];
        decodeString(decl, length, offset, out);
        // intern returns the canonical pooled instance of the decoded pattern.
        String formattedDate = formatDateWithPattern(date, ((String) out[0]).intern());
        step = stepIndex + 27;
        stepPhase = step % 128;
        return formattedDate;
    }

    /**
     * Formats the date by the pattern specified.
     *
     * @param date    the date to be formatted
     * @param pattern the pattern to which the date should be formatted
     * @return the String representation of the date in the pattern specified
     */
    public static String formatDateWithPattern(Date date, String pattern) {

        // Stays "" if formatting throws, so callers get an empty string instead of an exception.
        String formattedDate = "";
        // A null date returns "" before any decoding or formatter setup.
        if (date == null) {
            int step = stepPhase + 31;
            stepIndex = step % 128;
            return "";
        }

        // Locale.US keeps month and day names in English whatever the device locale. Only the
        // format call below is inside the try, so an invalid pattern throws from here to the
        // caller.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.US);
        char amDecl = (char) View.resolveSize(0, 0);
        int amLength = TextUtils.getOffsetAfter("", 0) + 2;
        int amOffset = 5 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        // Index 0 and index 1 of this array become the AM and PM markers once setAmPmStrings is
        // called below.
        String[] amPmStrings = new String[2];
        Object[] amOut = new Object[1];
        decodeString(amDecl, amLength, amOffset, amOut);
        amPmStrings[0] = ((String) amOut[0]).intern();
        char pmDecl = (char) (Color.alpha(0) + 39414);
        int pmLength = Color.red(0) + 2;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int pmOffset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 7;
        Object[] pmOut = new Object[1];
        decodeString(pmDecl, pmLength, pmOffset, pmOut);
        amPmStrings[1] = ((String) pmOut[0]).intern();
        // The markers are placed in symbols before symbols is given to sdf, so formatting uses the
        // decoded strings in place of the defaults.
        symbols.setAmPmStrings(amPmStrings);
        sdf.setDateFormatSymbols(symbols);

        //Set DateFormat lenient property to false
        sdf.setLenient(false);

        // Only format itself is guarded. On failure, a decoded tag and the exception message go to
        // LogUtil.printDebug and "" is returned.
        try {
            formattedDate = sdf.format(date);
        } catch (Exception e) {
            char tagDecl = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
            int tagLength = 9 - View.combineMeasuredStates(0, 0);
            int tagOffset = TextUtils.indexOf("", "", 0) + 9;
            Object[] tagOut = new Object[1];
            decodeString(tagDecl, tagLength, tagOffset, tagOut);
            LogUtil.printDebug(((String) tagOut[0]).intern(), e.getMessage());
            return formattedDate;
        }

        int step = stepIndex + 119;
        stepPhase = step % 128;
        return formattedDate;

    }

    /**
     * Builds a string of {@code initialLength} characters from {@code charTable}, starting at
     * {@code decrement}, passing each entry through reflectively resolved helper methods.
     */
    private static void decodeString(char decl, int initialLength, int decrement, Object[] out) {
        try {
            // state.counter is the loop index for both passes. This method never increments it
            // directly and relies on the third reflective call to advance it, so each loop ends
            // only if that call moves the counter forward.
            DecodeState state = new DecodeState();
            // Holds one decoded value per output character until the second pass narrows it to a
            // char.
            long[] codes = new long[initialLength];

            state.counter = 0;
            int step = cursorA + 125;
            cursorB = step % 128;
            // First pass: for each position, the char at charTable[decrement + counter] is mapped
            // by one method, then combined with the position, seed and decl by a second method.
            while (state.counter < initialLength) {
                int safeCounter = state.counter;
                char code = charTable[decrement + state.counter];
                long idx;
                try {
                    Object[] args = {(int) code};
                    // The method is looked up by a fixed integer key and cached after the first
                    // resolution. Later calls skip resolveClass and decodeBytes.
                    Object method = ReflectionCache.methodCache.get(999228525);
                    if (method == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class<?> target = (Class<?>) ReflectionCache.resolveClass((uptimeMillis < 0L ? -1
                                : uptimeMillis == 0L ? 0 : 1) + 34, 1499 - Color.argb(0, 0, 0, 0),
                                (char) (17037 - Color.green(0)));
                        // With decodeOffset at 5 this is 0, so decodeBytes receives 0 for all
                        // three arguments and builds a one-character method name.
                        byte first = (byte) (decodeOffset - 5);
                        byte second = first;
                        Object[] name = new Object[1];
                        decodeBytes(first, second, second, name);
                        method = target.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(999228525, method);
                    }
                    // A static method is invoked with a null receiver, and its boxed Long result
                    // is unboxed.
                    idx = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable err) {
                    // When reflection wraps an exception thrown by the target, the cause is
                    // rethrown so callers see the target's own exception. Any other failure is
                    // rethrown as is.
                    Throwable cause = err.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw err;
                }

                long fac = state.counter;
                long currentSeed = seed;
                long decoded;
                try {
                    Object[] args = {idx, fac, currentSeed, (int) decl};
                    Object method = ReflectionCache.methodCache.get(-527659451);
                    if (method == null) {
                        Class<?> target = (Class<?>) ReflectionCache.resolveClass(ExpandableListView.getPackedPositionGroup(0L)
                                + 35, 138 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                (char) KeyEvent.getDeadChar(0, 0));
                        // With decodeOffset at 5, first is 1 and second is 0, so again a
                        // one-character name is built.
                        byte first = (byte) (decodeOffset - 4);
                        byte second = (byte) (first - 1);
                        Object[] name = new Object[1];
                        decodeBytes(first, second, second, name);
                        method = target.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, method);
                    }
                    decoded = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable err) {
                    Throwable cause = err.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw err;
                }
                // safeCounter keeps the index read at the start of this iteration, so the value is
                // stored in the right slot.
                codes[safeCounter] = decoded;

                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        // Resolves the method that receives the shared DecodeState twice and
                        // advances its counter.
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        method = ((Class<?>) ReflectionCache.resolveClass((elapsedRealtimeNanos < 0L ? -1
                                : elapsedRealtimeNanos == 0L ? 0 : 1) + 34, 1817 - Drawable.resolveOpacity(0, 0),
                                (char) ((ViewConfiguration.getTouchSlop() >> 8) + 53294)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable err) {
                    Throwable cause = err.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw err;
                }
            }

            // Second pass: each long is cast to char, which keeps only its low 16 bits. For
            // example, 65601 becomes 65.
            char[] result = new char[initialLength];

            state.counter = 0;
            step = cursorB + 105;
            cursorA = step % 128;
            while (state.counter < initialLength) {
                int loopStep = cursorB + 123;
                cursorA = loopStep % 128;
                result[state.counter] = (char) codes[state.counter];

                try {
                    Object[] args = {state, state};
                    // Uses the same cache key as the first pass, so the method is normally cached
                    // already. The fallback resolves it from differently computed arguments.
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        int first = 35 - View.combineMeasuredStates(0, 0);
                        float maxVolume = AudioTrack.getMaxVolume();
                        method = ((Class<?>) ReflectionCache.resolveClass(first,
                                1818 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                (char) (53294 - TextUtils.getTrimmedLength(""))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable err) {
                    Throwable cause = err.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw err;
                }
            }

            // The result goes back through the one-element array instead of a return value.
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // Every throwable, including checked ones and the causes unwrapped above, reaches the
            // caller unchanged.
            throw rethrow(thrown);
        }
    }

    /**
     * Sets charTable and seed, which decodeString reads. The static initializer calls it after
     * initDecodeTable.
     */
    static void initStatics() {
        charTable = new char[]{};
        seed = -6045012364886595804L;
    }

    /**
     * Builds a string of 1 - bSeed * 4 bytes. The first byte is n * 5 + 117, and each later byte
     * adds decodeTable[bCount] to the previous one, with bCount starting at 4 - bOff * 3. A null
     * table raises the start byte by the length and bCount by one. Each byte becomes a char with a
     * zero high byte. With bSeed 0 the length is 1, so the loop returns after one byte without
     * reading the table.
     */
    private static void decodeBytes(int n, int bOff, byte bSeed, Object[] out) {
        byte[] decodeTmp = decodeTable;
        int b = n * 5 + 117;
        int bCount = 4 - bOff * 3;
        int length = 1 - bSeed * 4;
        byte[] decodeOut = new byte[length];
        int tabPos = 0;
        if (decodeTmp == null) {
            b += length;
            bCount++;
        }
        while (true) {
            decodeOut[tabPos] = (byte) b;
            if (++tabPos == length) {
                out[0] = new String(decodeOut, 0);
                return;
            }
            b = decodeTmp[bCount] + b;
            bCount++;
        }
    }

    /**
     * Sets decodeTable and sets decodeOffset to 5, the value decodeString assumes when it derives
     * the decodeBytes arguments 0 and 1 from it.
     */
    static void initDecodeTable() {
        decodeTable = new byte[]{};
        decodeOffset = 5;
    }

    // Throws the given throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any throwable, checked or not, leaves here
        // unchanged. The RuntimeException return type lets callers write throw rethrow(thrown) to
        // satisfy the compiler.
        throw (T) thrown;
    }
}
