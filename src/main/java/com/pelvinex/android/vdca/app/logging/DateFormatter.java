/*
 * Wraps a SimpleDateFormat built with the locale from LocaleManager and converts date strings
 * between patterns, time zones and this formatter's own pattern. The reformat methods parse with
 * one format and format with another; on an exception they log the message through HttpLogger and
 * return the input unchanged. reformatStripped and reformatInZone compare the caller's pattern
 * with a string from decodeChars and, on a match, first remove text matched by another decoded
 * pattern. decodeChars builds strings from the static char table and seed through helper methods
 * found reflectively and cached in ReflectionCache, so the static initializer must fill those
 * tables before any decoding runs.
 */
package com.pelvinex.android.vdca.app.logging;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging3.HttpLogger;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatter {

    /** encoded byte data */
    public static byte[] encodedData;
    /** base byte data values */
    public static int baseOffset;
    /** seed */
    private static long seed;
    /** encoded char data */
    private static char[] chars;

    static {
        // The byte table and baseOffset are set first because decodeBytes, called from
        // decodeChars, reads them; both run before any instance can call a decoding method.
        DateFormatter.initEncodedData();
        DateFormatter.initData();
    }

    /** Log tag */
    private static final String logTag = "";

    /**
     * Shared by every method of an instance; reformatInTimeZone changes its time zone, which then
     * also applies to later formatDate and parseDate calls.
     */
    private final SimpleDateFormat format;

    public DateFormatter(String fmt) {
        format = new SimpleDateFormat(fmt, LocaleManager.applyDefaultLocale());
    }

    public DateFormatter(int dateStyle) {
        // The cast requires getDateInstance to return a SimpleDateFormat for the chosen locale,
        // otherwise construction fails with ClassCastException.
        format = (SimpleDateFormat) SimpleDateFormat.getDateInstance(dateStyle, LocaleManager.applyDefaultLocale());
    }

    public String formatDate(final Date date) {
        return format.format(date);
    }

    public Date parseDate(String date) throws ParseException {
        // Throws ParseException when no date can be read from the start of the string; text after
        // a parsed date is ignored.
        return format.parse(date);
    }

    /** Input in the decoded format is stripped of unwanted characters before reformatting. */
    public String reformatStripped(String format, String strippedDate) {
        Object[] decoded = new Object[1];
        // Writes the decoded comparison pattern into decoded[0].
        DateFormatter.decodeChars((char) (TextUtils.lastIndexOf("", '0', 0, 0) + 57489), ImageFormat.getBitsPerPixel(0) + 19, TextUtils.indexOf("", ""), decoded);
        // Both branches end in reformatDate; only a matching pattern gets its input stripped
        // first.
        if (!((String) decoded[0]).intern().equals(format)) {
            return reformatDate(format, strippedDate);
        }
        strippedDate = stripUnwanted(strippedDate);
        return reformatDate(format, strippedDate);
    }

    /** Input in the decoded format is stripped of unwanted characters before reformatting. */
    public String reformatInZone(String format, String strippedDate, String zoneId) {
        float scrollFriction = ViewConfiguration.getScrollFriction();
        Object[] decoded = new Object[1];
        DateFormatter.decodeChars((char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 57487), KeyEvent.getDeadChar(0, 0) + 18, ExpandableListView.getPackedPositionChild(0L) + 1, decoded);
        // On a match the input is stripped before the zone conversion, otherwise it is passed
        // through as given.
        if (((String) decoded[0]).intern().equals(format)) {
            strippedDate = stripUnwanted(strippedDate);
        }
        return reformatInTimeZone(format, strippedDate, zoneId);
    }

    /**
     * Reads inDate with inFormat and writes it in this formatter's pattern; for example, with
     * inFormat yyyy-MM-dd and this pattern dd.MM.yyyy, the year, month and day fields come out in
     * day, month, year order.
     */
    public String reformatDate(String inFormat, String inDate) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(inFormat, LocaleManager.applyDefaultLocale());
            return format.format(in.parse(inDate));
        } catch (Exception e) {
            HttpLogger.INSTANCE.log(logTag + e.getMessage());
            return inDate;
        }
    }

    public String reformatInTimeZone(String in, String inDate, String inTimeZoneName) {
        try {
            SimpleDateFormat inFormat = new SimpleDateFormat(in, LocaleManager.applyDefaultLocale());
            // TimeZone.getTimeZone falls back to GMT for an unknown ID, so a mistyped zone name
            // shifts the result instead of failing.
            inFormat.setTimeZone(TimeZone.getTimeZone(inTimeZoneName));
            // Output is always rendered in the device's current default zone, and this setting
            // stays on the shared format after the call.
            format.setTimeZone(Calendar.getInstance().getTimeZone());
            return format.format(inFormat.parse(inDate));
        } catch (Exception e) {
            HttpLogger.INSTANCE.log(logTag + e.getMessage());
            return inDate;
        }
    }

    /** Converts a date shown in this formatter's format into the given pattern. */
    public String convertDate(String out, String in) {
        // Unlike reformatDate, the input is parsed with this formatter's pattern and written in
        // the given one.
        return reformatParsed(out, in);
    }

    public String reformatParsed(String out, String in) {
        try {
            SimpleDateFormat outFormat = new SimpleDateFormat(out, LocaleManager.applyDefaultLocale());
            return outFormat.format(format.parse(in));
        } catch (Exception e) {
            HttpLogger.INSTANCE.log(logTag + e.getMessage());
            return in;
        }
    }

    /**
     * Any time on the current day counts as not before today, because the comparison is against
     * local midnight; a parse failure logs a decoded message and returns false.
     */
    public boolean isBeforeToday(final String date) {
        try {
            return format.parse(date).before(startOfDay());
        } catch (ParseException e) {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            Object[] message = new Object[1];
            DateFormatter.decodeChars((char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)), 21 - KeyEvent.normalizeMetaState(0), View.resolveSizeAndState(0, 0, 0) + 18, message);
            LogUtil.printDebug(DateFormatter.logTag, ((String) message[0]).intern());
            return false;
        }
    }

    private Date startOfDay() {
        // Uses the default time zone and locale, so midnight is the device's local midnight.
        final Calendar dateHandle = Calendar.getInstance();
        dateHandle.set(Calendar.HOUR_OF_DAY, 0);
        dateHandle.set(Calendar.MINUTE, 0);
        dateHandle.set(Calendar.SECOND, 0);
        dateHandle.set(Calendar.MILLISECOND, 0);
        final Date todayAtMidnight = dateHandle.getTime();
        return todayAtMidnight;
    }

    private String stripUnwanted(String value) {
        // Null and empty input both give an empty string before any decoding work.
        if (TextUtils.isEmpty(value)) return "";
        Object[] decoded = new Object[1];
        DateFormatter.decodeChars((char) (25851 - (ViewConfiguration.getFadingEdgeLength() >> 16)), Color.red(0) + 6, (ViewConfiguration.getLongPressTimeout() >> 16) + 39, decoded);
        // replaceAll treats the decoded string as a regular expression, and every match is
        // removed.
        return value.replaceAll(((String) decoded[0]).intern(), "");
    }

    /**
     * Decodes a string from the char table through reflectively resolved helpers;
     * the helper invoked with the state object advances its index.
     */
    private static void decodeChars(char key, int length, int offset, Object[] result) {
        // For each of the length chars starting at offset, one helper maps the char to a long, a
        // second mixes it with the position, seed and key, and a third advances state.index; a
        // second pass then narrows the results to chars.
        try {
            DecodeState state = new DecodeState();
            long[] decoded = new long[length];
            state.index = 0;
            while (state.index < length) {
                // Captured before the advancing helper runs, because that helper changes
                // state.index and the result must land in the slot of the char just read.
                int position = state.index;
                char encoded = chars[offset + state.index];
                long mapped = 0;
                try {
                    Object[] args = { (int) encoded };
                    // Each helper is resolved once per cache key and reused by every later call.
                    Object method = ReflectionCache.methodCache.get(Integer.valueOf(999228525));
                    if (method == null) {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class target = (Class) ReflectionCache.lookupMethodClass(
                                34 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                Gravity.getAbsoluteGravity(0, 0) + 1499,
                                (char) (17037 - TextUtils.indexOf("", "", 0, 0)));
                        byte nameSeed = (byte) DateFormatter.baseOffset;
                        method = target.getMethod(DateFormatter.decodeBytes(nameSeed, nameSeed, nameSeed), int.class);
                        ReflectionCache.methodCache.put(Integer.valueOf(999228525), method);
                    }
                    mapped = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw e;
                    }
                }
                long step = state.index;
                long seedValue = seed;
                long mixed = 0;
                try {
                    Object[] args = { Long.valueOf(mapped), Long.valueOf(step), Long.valueOf(seedValue), (int) key };
                    Object method = ReflectionCache.methodCache.get(Integer.valueOf(-527659451));
                    if (method == null) {
                        Class target = (Class) ReflectionCache.lookupMethodClass(
                                View.combineMeasuredStates(0, 0) + 35,
                                TextUtils.indexOf("", '0', 0, 0) + 139,
                                (char) View.MeasureSpec.makeMeasureSpec(0, 0));
                        int baseValue = DateFormatter.baseOffset;
                        byte nameSeed = (byte) baseValue;
                        method = target.getMethod(DateFormatter.decodeBytes(nameSeed, (byte) (nameSeed + 1), (byte) baseValue),
                                long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(Integer.valueOf(-527659451), method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw e;
                    }
                }
                // Stored at the captured position, not the current index, which the next helper
                // moves.
                decoded[position] = mixed;
                try {
                    Object[] args = { state, state };
                    Object method = ReflectionCache.methodCache.get(Integer.valueOf(-1155208053));
                    if (method == null) {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        method =
                                ((Class) ReflectionCache.lookupMethodClass(
                                        (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 35,
                                        Color.green(0) + 1817,
                                        (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 53293)))
                                        .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(Integer.valueOf(-1155208053), method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw e;
                    }
                }
            }
            // The second pass walks the indexes again with the same advancing helper; each long
            // keeps only its low 16 bits when cast to char.
            char[] out = new char[length];
            state.index = 0;
            while (state.index < length) {
                out[state.index] = (char) (int) decoded[state.index];
                try {
                    Object[] args = { state, state };
                    Object method = ReflectionCache.methodCache.get(Integer.valueOf(-1155208053));
                    if (method == null) {
                        method =
                                ((Class) ReflectionCache.lookupMethodClass(
                                        34 - MotionEvent.axisFromString(""),
                                        1817 - Color.green(0),
                                        (char) (TextUtils.lastIndexOf("", '0', 0) + 53295)))
                                        .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(Integer.valueOf(-1155208053), method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw e;
                    }
                }
            }
            result[0] = new String(out);
        } catch (Throwable undeclared) {
            // Rethrows any throwable unchanged without a checked declaration; the RuntimeException
            // return type only lets the call stand in a throw statement.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Fills the char table and seed that decodeChars reads through its offset and length
     * arguments.
     */
    static void initData() {
        chars = new char[]{};
        seed = 2962371043678645130L;
    }

    /** Builds a reflective method name from the byte table. */
    private static String decodeBytes(byte lengthSeed, short valueSeed, byte indexSeed) {
        // Writes 2*lengthSeed+1 bytes, starting at valueSeed*5+117 and subtracting the next table
        // byte each step; for instance lengthSeed 1, valueSeed 1 and indexSeed 1 give three bytes
        // starting at 122, with deltas read from index 0.
        int index = 4 - indexSeed * 4;
        byte[] data = encodedData;
        int length = lengthSeed * 2 + 1;
        int value = valueSeed * 5 + 117;
        byte[] out = new byte[length];
        int written = 0;
        // Without a table, the start value is taken from the index and the length instead.
        if (data == null) {
            value = -length + index++;
        }
        while (true) {
            out[written] = (byte) value;
            if (++written == length) {
                // The high-byte constructor with 0 turns each byte into the char with the same
                // unsigned value.
                return new String(out, 0);
            }
            byte delta = data[index];
            index++;
            value = -delta + value;
        }
    }

    static void initEncodedData() {
        // Sets the byte table and base value that decodeBytes and the method-name lookups in
        // decodeChars depend on.
        encodedData = new byte[]{};
        baseOffset = 0;
    }

    /** Rethrows a checked throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave through a method that declares none.
        throw (T) thrown;
    }
}
