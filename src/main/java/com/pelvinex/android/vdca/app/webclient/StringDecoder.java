/*
 * Provides static helpers for URLs and for rebuilding strings from stored tables. extractHost and
 * contains are thin wrappers over URI and Set, while buildEncodedUrl joins several pieces produced
 * by decodeString with both of its arguments URL-encoded. decodeString reads a source back to
 * front, maps each value through a translated copy of alphabet and subtracts a scale, using Method
 * objects found by reflection and cached in ReflectionCache.methodCache. decodeBytes rebuilds a
 * string from keyBytes as running sums, and all methods update the shared static counters below.
 */
package com.pelvinex.android.vdca.app.webclient;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Set;

/**
 * Decodes strings
 */
public final class StringDecoder {
    /**
     * Shared counters, each kept in 0..127 by the modulo 128 applied on every update; their parity
     * chooses between branches in several methods, so the order of calls across methods changes
     * which branch runs.
     */
    private static int decodeCounter = 0;
    private static int decodeParity = 1;
    private static int callCounter = 0;
    private static int callParity = 1;
    /**
     * Choose decodeString's source: the bytes of encoded while useByteInput is set, else keyStr's
     * characters while useCharInput is set, else the indices array; both flags start true.
     */
    private static boolean useByteInput = true;
    private static boolean useCharInput = true;
    /**
     * Table that decodeString indexes into after first copying it through a reflective
     * int-to-Character method; the static initializer sets it to an empty array.
     */
    private static char[] alphabet;

    /**
     * Table of byte deltas that decodeBytes adds up, reading from index offset + 1 onward; set by
     * initKeys.
     */
    public static byte[] keyBytes;
    public static int keyOffset;
    private static int key = 904479334;

    static {
        initKeys();
        alphabet = new char[]{};
    }

    /**
     * Returns the host of url as parsed by java.net.URI, or an empty string for null or empty
     * input; a malformed url throws URISyntaxException, and a URI without an authority, such as a
     * relative path, gives null from getHost.
     */
    public static String extractHost(String url) throws URISyntaxException {
        callParity = (callCounter + 113) % 128;
        if ((callParity % 2 != 0 ? (char) 27 : '3') == '3') {
            throw null;
        } else if ((url != null) && (!url.isEmpty())) {
            return new URI(url).getHost();
        } else {
            callParity = (callCounter + 69) % 128;
            return "";
        }
    }

    /**
     * Plain Set.contains; the counter updates around it do not change the result.
     */
    public static boolean contains(Set<String> set, String s) {
        callCounter = (callParity + 73) % 128;
        boolean result = set.contains(s);
        callCounter = (callParity + 57) % 128;
        if ((callCounter % 2 != 0 ? (char) 30 : '1') != '1') {
            throw null;
        }
        return result;
    }

    /**
     * Builds prefix + encoded base + three separators + encoded extra, where the prefix, the
     * separators and both charset names come from decodeString, each interned, with offsets
     * computed from platform values that come out near 127.
     */
    public static String buildEncodedUrl(String base, String extra) {
        String url = null;
        encode: {
            try {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                // Signum of the zoom-controls timeout: a positive timeout gives 128 - 1 = 127,
                // zero gives 128.
                int prefixOffset = 128 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                Object[] prefixOut = new Object[1];
                decodeString("", null, null, prefixOffset, prefixOut);
                String prefix = ((String) prefixOut[0]).intern();
                // A double-tap timeout below 65536 ms shifts right by 16 to 0, so the offset is 0
                // + 127 = 127; the other shifted platform values here work the same way.
                int charsetOffset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 127;
                Object[] charsetOut = new Object[1];
                decodeString("", null, null, charsetOffset, charsetOut);
                // The decoded string serves as the charset name for URLEncoder; a name the runtime
                // does not support throws UnsupportedEncodingException, caught below.
                String encodedBase = URLEncoder.encode(base, ((String) charsetOut[0]).intern());
                int firstOffset = 127 - View.MeasureSpec.getSize(0);
                Object[] firstOut = new Object[1];
                decodeString("", null, null, firstOffset, firstOut);
                String firstSeparator = ((String) firstOut[0]).intern();
                int secondOffset = 127 - Color.blue(0);
                Object[] secondOut = new Object[1];
                decodeString("", null, null, secondOffset, secondOut);
                String secondSeparator = ((String) secondOut[0]).intern();
                int thirdOffset = 127 - (ViewConfiguration.getLongPressTimeout() >> 16);
                Object[] thirdOut = new Object[1];
                decodeString("", null, null, thirdOffset, thirdOut);
                String thirdSeparator = ((String) thirdOut[0]).intern();
                int extraCharsetOffset = (ViewConfiguration.getEdgeSlop() >> 16) + 127;
                Object[] extraCharsetOut = new Object[1];
                decodeString("", null, null, extraCharsetOffset, extraCharsetOut);
                // URLEncoder turns spaces into '+' and reserved characters into %XX escapes, so
                // with UTF-8 a base of "a b&c" becomes "a+b%26c".
                url = prefix + encodedBase + firstSeparator + secondSeparator + thirdSeparator
                        + URLEncoder.encode(extra, ((String) extraCharsetOut[0]).intern());
            } catch (UnsupportedEncodingException ex) {
                // On an unsupported charset the message is logged under a decoded tag and the
                // labeled break skips the rest, leaving url null for the return below.
                int tagOffset = 127 - View.resolveSize(0, 0);
                Object[] tagOut = new Object[1];
                decodeString("", null, null, tagOffset, tagOut);
                LogUtil.printDebug(((String) tagOut[0]).intern(), ex.getMessage());
                break encode;
            }
            int next = callCounter + 19;
            callParity = next % 128;
            int parity = next % 2;
        }
        int next = callParity + 39;
        callCounter = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            return url;
        }
        int trap = 40 / 0;
        return url;
    }

    /**
     * Sets keyBytes to an empty table and keyOffset to 93; the static initializer calls it before
     * alphabet is assigned.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 93;
    }

    /**
     * Puts its output in result[0] instead of returning it. Apart from the empty-input exit, the
     * source is chosen by the flags above, alphabet is translated, scale is computed, and output
     * position i takes a char from the translated table indexed by the source value at position
     * length - 1 - i, shifted by keyOffsetValue.
     */
    private static void decodeString(String encoded, int[] indices, String keyStr, int keyOffsetValue, Object[] result) {
        if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object input = encoded;
            // Casting a null keyStr to char[] yields null, so encodedChars is null unless keyStr
            // is given; the char path needs it non-null.
            char[] encodedChars = (char[]) ((keyStr != null ? 12 : 28) != 28 ? keyStr.toCharArray() : keyStr);
            if ((encoded != null ? 0 : 1) == 0) {
                int next = decodeCounter + 101;
                decodeParity = next % 128;
                if ((next % 2 == 0 ? 0 : 1) != 0) {
                    input = encoded.getBytes("");
                } else {
                    input = encoded.getBytes("");
                    int trap = 51 / 0;
                }
            }
            byte[] cipherBytes = (byte[]) input;
            DecodeState x = new DecodeState();
            char[] chars = alphabet;
            // Translates alphabet into a new array so the static table itself is left unchanged;
            // each entry is passed as an int to a static method that returns the mapped Character.
            if (chars != null) {
                int next = decodeCounter + 63;
                decodeParity = next % 128;
                int length;
                char[] newChars;
                int i;
                if (next % 2 == 0) {
                    length = chars.length;
                    newChars = new char[length];
                    i = 1;
                } else {
                    length = chars.length;
                    newChars = new char[length];
                    i = 0;
                }
                for (; i < length; i++) {
                    char current = chars[i];
                    char mapped;
                    try {
                        Object[] args = {(int) current};
                        // Each Method is cached in ReflectionCache.methodCache under a fixed int
                        // key, so the class load and getMethod run only on the first miss and
                        // later calls reuse it.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            int classId = 36 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class target = (Class) ReflectionCache.loadClass(classId,
                                    (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 1569,
                                    (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeBytes(zero, zeroCopy, (byte) zeroCopy, nameOut);
                            method = target.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                    newChars[i] = mapped;
                }
                chars = newChars;
            }
            // scale is the int result of another cached static method applied to key; it is
            // subtracted from each table char taken for the output.
            int keyValue = key;
            int scale;
            try {
                Object[] args = {keyValue};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    int classId = 34 - (ViewConfiguration.getTapTimeout() >> 16);
                    double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    method = ((Class) ReflectionCache.loadClass(classId,
                            1783 - (decDegrees > 0.0 ? 1 : decDegrees == 0.0 ? 0 : -1),
                            (char) Color.green(0))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                scale = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable ex) {
                Throwable cause = ex.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw ex;
            }

            // Byte path: the loop body never advances x.index itself, so progress depends on the
            // reflective method invoked with x moving it forward.
            if (useByteInput) {
                int next = decodeParity + 45;
                decodeCounter = next % 128;
                int parity = next % 2;
                x.length = cipherBytes.length;
                char[] result_chars = new char[x.length];
                x.index = 0;
                while (x.index < x.length) {
                    int step = decodeParity + 123;
                    decodeCounter = step % 128;
                    // The parity of the freshly stored counter picks one of two ways to fill the
                    // position; the first ends with continue, so only one runs per pass.
                    if ((step % 2 != 0 ? 0 : 1) != 0) {
                        result_chars[x.index] = (char) (chars[cipherBytes[x.length - 1 - x.index] + keyOffsetValue] - scale);
                        try {
                            Object[] args = {x, x};
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                method = ((Class) ReflectionCache.loadClass(35 - (decDegrees > 0.0
                                        ? 1 : decDegrees == 0.0 ? 0 : -1),
                                        1853
                                        - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                        (char) KeyEvent.normalizeMetaState(0)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable ex) {
                            Throwable cause = ex.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw ex;
                        }
                    }
                    result_chars[x.index] = (char) (chars[cipherBytes[x.length << 0 << x.index] - keyOffsetValue] / scale);
                    try {
                        Object[] args = {x, x};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(34 - TextUtils.lastIndexOf("", '0', 0),
                                    Drawable.resolveOpacity(0, 0) + 1852,
                                    (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                }
                // The byte path returns here, so the later paths run only when useByteInput has
                // been cleared.
                result[0] = new String(result_chars);
                return;
            }
            // Char path: the same back-to-front scheme over keyStr's characters, with
            // keyOffsetValue subtracted.
            if (useCharInput) {
                int next = decodeCounter + 95;
                decodeParity = next % 128;
                int parity = next % 2;
                x.length = encodedChars.length;
                char[] result_chars = new char[x.length];
                x.index = 0;
                while ((x.index < x.length ? 0 : 1) != 1) {
                    result_chars[x.index] = (char) (chars[encodedChars[x.length - 1 - x.index] - keyOffsetValue] - scale);
                    try {
                        Object[] args = {x, x};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 35,
                                    1852 - KeyEvent.normalizeMetaState(0), (char) TextUtils.getCapsMode("", 0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                    int step = decodeCounter + 17;
                    decodeParity = step % 128;
                    int stepParity = step % 2;
                }
                result[0] = new String(result_chars);
                return;
            }
            // Indices path: the only loop that advances x.index directly, one position per pass.
            x.length = indices.length;
            char[] result_chars = new char[x.length];
            x.index = 0;
            int next = decodeParity + 97;
            decodeCounter = next % 128;
            int parity = next % 2;
            // For example, indices {130, 129} with keyOffsetValue 127 give output[0] = chars[129 -
            // 127] - scale = chars[2] - scale and output[1] = chars[3] - scale.
            while (x.index < x.length) {
                result_chars[x.index] = (char) (chars[indices[x.length - 1 - x.index] - keyOffsetValue] - scale);
                x.index++;
            }
            result[0] = new String(result_chars);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Rebuilds a string as running sums: out[0] is value and each later byte adds the next table
     * entry. With offsetSeed 0, offset starts at 3, so the first entry read is table[4]; with
     * lengthSeed 2, size is 2 * 2 + 1 = 5 and the bytes are value, value + table[4], value +
     * table[4] + table[5], and so on.
     */
    private static void decodeBytes(short offsetSeed, int lengthSeed, byte valueSeed, Object[] result) {
        int offset = 3 - offsetSeed * 3;
        byte[] table = keyBytes;
        int value = 71 - valueSeed * 2;
        int size = lengthSeed * 2 + 1;
        byte[] out = new byte[size];
        int last = size - 1;
        int pos;
        // With no table, value starts from offset + last instead of 71 - 2 * valueSeed.
        if (table == null) {
            int lastCopy;
            last = lastCopy = last;
            pos = 0;
            value = offset + lastCopy;
        } else {
            pos = 0;
        }
        while (true) {
            offset++;
            out[pos] = (byte) value;
            // The end check comes before the table read, so the last byte needs no further entry
            // and a size of 1 reads none.
            if (pos == last) {
                // String(byte[], int hibyte) with hibyte 0 turns each byte b into the char b &
                // 0xff, one char per byte.
                result[0] = new String(out, 0);
                return;
            }
            byte delta = table[offset];
            pos++;
            value += delta;
        }
    }

    // Throws a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(x) to end a path.
        throw (T) thrown;
    }
}
