/*
 * Static helpers for travel models: they order itineraries by parsed date, match destinations by
 * code or else by name, and compare destination lists as sets. compareItineraries gets its date
 * pattern from decode. decode runs each input character through a reflected method found through
 * ReflectionCache, then mixes the result with timeKey. decodeBytes supplies that method's name
 * from encodedBytes, which initialize sets in the static block before anything else runs. The
 * public helpers and decode advance shared static counters modulo 128 as they go.
 */
package com.pelvinex.android.common.rest.model.travel;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decoding.LongDecodeState;
import com.pelvinex.android.vdca.app.logging.DateFormatter;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public final class ItineraryUtils
{
    /**
     * Pair stepped by compareItineraries, equalDestinations and sameDestinations, always modulo
     * 128.
     */
    private static int stateIndex;
    public static byte[] encodedBytes;
    /**
     * Pair stepped only in decode; the values decide which of decode's two per-character branches
     * runs.
     */
    private static int readIndex;
    public static int encodedOffset;
    private static int writeIndex;
    /**
     * Combined with each transformed character in decode, by subtraction in one branch and by XOR
     * in the other.
     */
    private static long timeKey;
    private static int stateFlag;

    static {
        // Must come first, so encodedBytes is in place before any decodeBytes call reads it.
        initialize();
        readIndex = 0;
        writeIndex = 1;
        stateIndex = 0;
        stateFlag = 1;
        timeKey = -4418291482148796599L;
    }

    public static int compareItineraries(final Itinerary itinerary, final Itinerary itinerary2) {
        // Touches DateFormatter so that its static state is set up before decoding.
        final Object formatterTable = DateFormatter.encodedData;
        // Any long-press timeout below 65536 ms shifts to 0, so the key is 31277.
        final int patternKey = (ViewConfiguration.getLongPressTimeout() >> 16) + 31277;
        final Object[] result = new Object[1];
        decode("", patternKey, result);
        final String pattern = ((String) result[0]).intern();
        // Both itineraries are parsed with the same formatter, so their dates are compared under
        // one pattern.
        final DateFormatter dateFormatter = new DateFormatter(pattern);
        // The labeled block lets the earlier-date case jump past the equal-date return to the code
        // after the block.
        before: {
            try {
                // A date that fails to parse makes the pair compare as 0, the same result as equal
                // dates.
                final Date firstDate = dateFormatter.parseDate(itinerary.getDate());
                final Date secondDate = dateFormatter.parseDate(itinerary2.getDate());
                if (firstDate.before(secondDate)) {
                    break before;
                }
                // A later first date returns 1; equal dates fall through and return 0.
                if (!firstDate.equals(secondDate)) {
                    return 1;
                }
            } catch (ParseException ex) {
                return 0;
            }
            final int next = ItineraryUtils.stateFlag + 77;
            ItineraryUtils.stateIndex = next % 128;
            return 0;
        }
        // With stateIndex at 0, next is 43, which is odd, so an earlier first date returns -1.
        final int next = ItineraryUtils.stateIndex + 43;
        ItineraryUtils.stateFlag = next % 128;
        if (next % 2 != 0) {
            return -1;
        }
        ((Object) null).hashCode();
        throw null;
    }

    /**
     * Identical references match before any cast; any other non-Destination argument fails at the
     * cast.
     */
    public static boolean equalDestinations(final Destination destination, final Object o) {
        if (destination == o) {
            return true;
        }
        final Destination destination2 = (Destination) o;
        // A non-empty code on the second destination decides the result alone: the two match only
        // if the first also has a non-empty, equal code.
        if (destination2.getCode() != null) {
            final int next = ItineraryUtils.stateFlag + 31;
            ItineraryUtils.stateIndex = next % 128;
            if (next % 2 != 0) {
                destination2.getCode().isEmpty();
                ((Object) null).hashCode();
                throw null;
            }
            if (!destination2.getCode().isEmpty()) {
                if (destination.getCode() != null && !destination.getCode().isEmpty()) {
                    return destination.getCode().equals(destination2.getCode());
                }
                return false;
            }
        }
        // Name fallback, used only when the second code is null or empty: both names must be
        // non-empty and equal.
        if (!TextUtils.isEmpty(destination2.getName())) {
            final int next = ItineraryUtils.stateIndex + 111;
            ItineraryUtils.stateFlag = next % 128;
            if (!TextUtils.isEmpty(destination.getName())) {
                final int check = ItineraryUtils.stateIndex + 59;
                ItineraryUtils.stateFlag = check % 128;
                final boolean b = check % 2 == 0;
                final boolean equals = destination.getName().equals(destination2.getName());
                if (b) {
                    final int trap = 51 / 0;
                    if (!equals) {
                        return false;
                    }
                }
                else if (!equals) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Compares as sets through Destination's equals and hashCode, so order and duplicates are
     * ignored: [A, A, B] matches [B, A].
     */
    public static boolean sameDestinations(final List<Destination> destinations, final List<Destination> otherDestinations) {
        final boolean equals = new HashSet<Destination>(destinations).equals(new HashSet<Destination>(otherDestinations));
        final int next = ItineraryUtils.stateFlag + 65;
        ItineraryUtils.stateIndex = next % 128;
        if (next % 2 != 0) {
            final int trap = 64 / 0;
        }
        return equals;
    }

    // Decodes an obfuscated string with the given key and stores it in result[0].
    private static void decode(final String source, final int key, final Object[] result) {
        if ("".equals(source)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object characterSource;
            // A null source leaves characters null, and reading its length then throws;
            // sneakyThrow passes that exception on.
            if (source == null) {
                characterSource = source;
            } else {
                // With readIndex at 0, next is 9, so writeIndex becomes 9.
                final int next = ItineraryUtils.readIndex + 9;
                ItineraryUtils.writeIndex = next % 128;
                if (next % 2 == 0) {
                    source.toCharArray();
                    throw null;
                }
                characterSource = source.toCharArray();
            }
            final char[] characters = (char[]) characterSource;
            // The state carries the key and the running index, which both reflected helpers
            // receive.
            final LongDecodeState state = new LongDecodeState();
            state.key = key;
            final int length = characters.length;
            final long[] values = new long[length];
            state.index = 0;
            // writeIndex does not change inside this loop, so every character takes the same
            // branch. With writeIndex at 9, next is 112, which is even, so the XOR branch below is
            // taken.
            while (state.index < characters.length) {
                final int next = ItineraryUtils.writeIndex + 103;
                ItineraryUtils.readIndex = next % 128;
                if (next % 2 != 0) {
                    final int index = state.index;
                    final char current = characters[state.index];
                    long transformed;
                    try {
                        final Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        args[0] = (int) current;
                        Object method = ReflectionCache.methodCache.get(459106349);
                        if (method == null) {
                            final Class decoderClass = (Class) ReflectionCache.loadClass(34 - TextUtils.lastIndexOf("", '0', 0),
                                    TextUtils.getOffsetAfter("", 0) + 1289,
                                    (char) (61006 - ImageFormat.getBitsPerPixel(0)));
                            final byte first = (byte) 0;
                            final byte second = first;
                            final Object[] name = new Object[1];
                            // All-zero arguments make decodeBytes produce a one-byte method name
                            // without reading encodedBytes.
                            decodeBytes(first, second, (byte) second, name);
                            method = decoderClass.getMethod((String) name[0], int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(459106349, method);
                        }
                        transformed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // The cause is the exception thrown inside the invoked method; rethrowing
                        // it hides the reflection wrapper.
                        final Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    // Odd branch: subtracts timeKey minus a fixed constant from the transformed
                    // value.
                    values[index] = transformed - (ItineraryUtils.timeKey - 634439696056956506L);
                    try {
                        final Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1192222371);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(35
                                    - (ViewConfiguration.getWindowTouchSlop() >> 8), 1886 - TextUtils.indexOf("", '0'),
                                    (char) View.getDefaultSize(0, 0))).getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(1192222371, method);
                        }
                        ((Method) method).invoke(null, args);
                        // Skips the XOR branch, so each character is transformed exactly once per
                        // pass.
                        continue;
                    } catch (Throwable t) {
                        final Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                }
                final int index = state.index;
                final char current = characters[state.index];
                long transformed;
                try {
                    final Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) current;
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        final int classKey = 35 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                        final int classOffset = TextUtils.getOffsetBefore("", 0) + 1289;
                        final long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        final Class decoderClass = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 61006));
                        final byte first = (byte) 0;
                        final byte second = first;
                        final Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) second, name);
                        method = decoderClass.getMethod((String) name[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    transformed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    final Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // Even branch: XORs the transformed value with timeKey XOR a fixed constant.
                values[index] = transformed ^ (ItineraryUtils.timeKey ^ 0x8cdfb8acae1b65aL);
                try {
                    final Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        final int classKey = (ViewConfiguration.getPressedStateDuration() >> 16) + 35;
                        final long uptimeMillis = SystemClock.uptimeMillis();
                        method = ((Class) ReflectionCache.loadClass(classKey,
                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1886,
                                (char) (48 - AndroidCharacter.getMirror('0'))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    final Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            // The second pass keeps only the low 16 bits of each long, through the (int) and then
            // (char) casts.
            final char[] decoded = new char[length];
            state.index = 0;
            while (true) {
                if (state.index >= characters.length) {
                    result[0] = new String(decoded);
                    return;
                }
                final int next = ItineraryUtils.readIndex + 111;
                ItineraryUtils.writeIndex = next % 128;
                // The state counters still move here, but only the reflected call advances
                // state.index and ends the loop.
                decoded[state.index] = (char) (int) values[state.index];
                try {
                    final Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35
                                - (ViewConfiguration.getLongPressTimeout() >> 16), 1886 - TextUtils.indexOf("", '0'),
                                (char) (android.os.Process.getThreadPriority(0) + 20 >> 6)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    final Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a string from the encoded byte table and stores it in result[0].
    private static void decodeBytes(final byte base, final byte start, final short length, final Object[] result) {
        int index = start * 2 + 4;
        final int size = 1 - length * 4;
        int value = 114 - base * 4;
        final byte[] encodedBytes = ItineraryUtils.encodedBytes;
        final byte[] output = new byte[size];
        final int last = size - 1;
        int position;
        // With a null table the first byte becomes index minus last; for all-zero arguments that
        // is 4 - 0 = 4.
        if (encodedBytes == null) {
            final int previous = index;
            index++;
            value = previous + -last;
            position = 0;
        }
        else {
            position = 0;
        }
        while (true) {
            output[position] = (byte) value;
            if (position == last) {
                // A high byte of 0 in this deprecated constructor turns each byte into a char in
                // 0..255.
                result[0] = new String(output, 0);
                return;
            }
            position++;
            final byte delta = encodedBytes[index];
            index++;
            value += -delta;
        }
    }

    /**
     * Called first from the static block; sets an empty table and an offset of 222.
     */
    static void initialize() {
        ItineraryUtils.encodedBytes = new byte[]{};
        ItineraryUtils.encodedOffset = 222;
    }

    /**
     * The erased generic cast lets checked exceptions leave decode without a throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
