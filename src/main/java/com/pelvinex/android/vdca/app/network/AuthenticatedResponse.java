/*
 * Wraps a Retrofit response together with its parsed body and, during construction, pulls one
 * authentication header value out of it. The header name comes from decodeString, which takes a
 * slice of a static character table after mapping each character through helpers found by
 * reflection, then may rotate, reverse and shift it. Each reflected Method is resolved once and
 * kept in ReflectionCache under a fixed integer key, and its name is built by decodeBytes. The
 * static initializer fills both tables before any decode runs, and failures inside decodeString
 * leave through rethrow without a wrapper.
 */
package com.pelvinex.android.vdca.app.network;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

import okhttp3.Headers;

import retrofit2.Response;

public final class AuthenticatedResponse<T> {

    /**
     * Body the caller already parsed; stored as given, with no null check.
     */
    public final T data;
    /**
     * Raw response, kept for its headers; may be null, which loadAuthInfo handles.
     */
    public final Response response;
    /**
     * Set by loadAuthInfo: empty when the response is null, the header value when the header is
     * found, otherwise left at its default null.
     */
    private String authInfoHeader;
    /**
     * The four guard counters are updated in pairs and every write is reduced with % 128 from a
     * non-negative sum, so each always holds 0 to 127.
     */
    private static int decodeGuard;
    private static int decodeGuardNext;
    private static int headerGuard;
    private static int headerGuardNext;
    /**
     * Assigned exactly once, in the static initializer, from decodeString's output.
     */
    private static final String AUTHENTICATION_INFO;
    /**
     * Byte table that decodeBytes adds up as a running value; it is public and mutable and must be
     * filled before any method name is built.
     */
    public static byte[] nameBytes;
    public static int nameSeed;
    /**
     * Source characters for decodeString; when non-null, every entry is mapped through a reflected
     * helper before the slice is taken.
     */
    private static char[] charTable;

    /**
     * Stores the body and response, then decodes the header name and looks it up at once, so
     * authInfoHeader is settled before the constructor returns.
     */
    public AuthenticatedResponse(T data, Response response) {
        this.data = data;
        this.response = response;
        int[] iArr = {};
        Object[] objArr = new Object[1];
        decodeString("", false, iArr, objArr);
        // intern() yields the canonical instance of the decoded name; OkHttp's Headers.get
        // compares names case-insensitively, so only the characters matter for the lookup.
        loadAuthInfo(((String) objArr[0]).intern());
    }

    /**
     * Reads one header by name from the stored response; when several headers share that name,
     * Headers.get returns the last one.
     */
    private void loadAuthInfo(String authInfoName) {
        int guard = headerGuard + 17;
        headerGuardNext = guard % 128;
        Headers headers = null;
        if (guard % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        Response response = this.response;
        // A null response gives an empty header string instead of the default null.
        if ((response != null) ? false : true) {
            authInfoHeader = "";
        }

        if (response != null) {
            headers = response.headers();
        }

        // Because of the size and null checks, a response without this header leaves
        // authInfoHeader untouched rather than empty.
        if (headers != null && headers.size() > 0 && headers.get(authInfoName) != null) {
            authInfoHeader = headers.get(authInfoName);
            int found = headerGuard + 125;
            headerGuardNext = found % 128;
        }

        int after = headerGuardNext + 31;
        headerGuard = after % 128;
    }

    // Decodes a string from the character table; indexes holds start, length, offset and rotation.
    private static void decodeString(String s, boolean isInvert, int[] indexes, Object[] out) {
        if ("".equals(s)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        char[] result;
        char[] temp;

        try {
            int guard = decodeGuardNext + 37;
            decodeGuard = guard % 128;
            if (guard % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            byte[] src = (s != null) ? s.getBytes("") : null;
            DecodeState state = new DecodeState();

            // indexes must have at least four entries; a shorter array throws
            // ArrayIndexOutOfBoundsException here, inside the try, and rethrow passes it on.
            int start = indexes[0];
            int len = indexes[1];
            int difference = indexes[2];
            int rotate = indexes[3];

            // Mapping writes into a new array, so the static charTable itself is never rewritten.
            char[] table = charTable;
            if (table != null) {
                guard = decodeGuard + 41;
                decodeGuardNext = guard % 128;
                temp = new char[table.length];
                // Every table character is mapped, not just the part that is sliced out later.
                for (int pos = 0; pos < table.length; pos++) {
                    char c = table[pos];
                    char charValue;
                    try {
                        Object[] args = {(int) c};
                        // Each helper has a fixed cache key: the first call resolves the class and
                        // method and puts the result in the cache, and later calls go straight to
                        // invoke.
                        Object method = ReflectionCache.cache.get(423229220);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(
                                    (ViewConfiguration.getDoubleTapTimeout() >> 16) + 35,
                                    574 - TextUtils.lastIndexOf("", '0'),
                                    (char) (TextUtils.lastIndexOf("", '0', 0) + 1));
                            Object[] name = new Object[1];
                            decodeBytes((short) 0, (short) 0, (byte) 0, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(423229220, method);
                        }
                        // Invoking with a null receiver means the helper is a static method that
                        // takes one int and returns a boxed Character.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        // Reflection wraps a helper's failure in InvocationTargetException;
                        // throwing its cause brings out the helper's own exception, which the
                        // outer catch then hands to rethrow.
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    temp[pos] = charValue;
                }
                table = temp;
            }
            result = new char[len];
            // Copies len characters starting at start; if start + len goes past the table length,
            // this throws.
            System.arraycopy(table, start, result, 0, len);
            // Without a source string the per-character pass is skipped and the plain slice goes
            // straight on to rotation.
            if (src != null) {
                temp = new char[len];
                state.index = 0;
                char previous = '\0';
                while (state.index < len) {
                    int index = state.index;
                    char current = result[state.index];
                    char charValue;
                    // The source byte at each position picks the helper: any value other than 1
                    // uses one two-argument helper and 1 uses another. Both receive the current
                    // character and the previous output character, so each result depends on the
                    // one before it.
                    if (src[state.index] != 1) {
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.cache.get(-1406121603);
                            if (method == null) {
                                int first = (ViewConfiguration.getTouchSlop() >> 8) + 35;
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                Class owner = (Class) ReflectionCache.loadClass(first,
                                        Long.signum(elapsedCpuTime) + 137,
                                        (char) (android.os.Process.getThreadPriority(0) + 20 >> 6));
                                Object[] name = new Object[1];
                                decodeBytes((short) 0, (short) 5, (byte) 0, name);
                                method = owner.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.cache.put(-1406121603, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        temp[index] = charValue;
                        guard = decodeGuard + 15;
                        decodeGuardNext = guard % 128;
                    } else {
                        guard = decodeGuardNext + 109;
                        decodeGuard = guard % 128;
                        if (guard % 2 != 0) {
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.cache.get(-1905454141);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.loadClass(
                                            (ViewConfiguration.getFadingEdgeLength() >> 16) + 42,
                                            Color.red(0) + 463,
                                            (char) View.MeasureSpec.getMode(0));
                                    Object[] name = new Object[1];
                                    decodeBytes((short) 0, (short) 6, (byte) 0, name);
                                    method = owner.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.cache.put(-1905454141, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            temp[index] = charValue;
                            throw null;
                        }
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.cache.get(-1905454141);
                            if (method == null) {
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                long zoomControlsTimeout1 = ViewConfiguration.getZoomControlsTimeout();
                                Class owner = (Class) ReflectionCache.loadClass(
                                        42 - Long.signum(packedPositionForGroup),
                                        Long.signum(zoomControlsTimeout) + 462,
                                        (char) (Long.signum(zoomControlsTimeout1) - 1));
                                Object[] name = new Object[1];
                                decodeBytes((short) 0, (short) 6, (byte) 0, name);
                                method = owner.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.cache.put(-1905454141, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        temp[index] = charValue;
                    }
                    // previous is the character just written to the output, not the input, which
                    // chains the transformation; at position 0 it starts as the null character.
                    previous = temp[state.index];
                    // Advances state.index through the reflected helper.
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.cache.get(1119696765);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class owner = (Class) ReflectionCache.loadClass(
                                    36 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    View.resolveSizeAndState(0, 0, 0) + 505,
                                    (char) (TextUtils.indexOf("", "", 0) + 63367));
                            Object[] name = new Object[1];
                            decodeBytes((short) 0, (short) 2, (byte) 0, name);
                            method = owner.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.cache.put(1119696765, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
                result = temp;
            }
            // The path that copies temp[0..rotate) to the end performs a left rotation: for len 5
            // and rotate 2, abcde is copied to temp, temp[0..1] lands in result[3..4] and
            // temp[2..4] in result[0..2], giving cdeab. rotate must not exceed len.
            if (rotate > 0) {
                guard = decodeGuard + 121;
                decodeGuardNext = guard % 128;
                if (guard % 2 != 0) {
                    temp = new char[len];
                    System.arraycopy(result, 0, temp, 0, len);
                    System.arraycopy(temp, 0, result, len - rotate, rotate);
                    System.arraycopy(temp, rotate, result, 0, len - rotate);
                } else {
                    temp = new char[len];
                    System.arraycopy(result, 1, temp, 1, len);
                    System.arraycopy(temp, 1, result, len * rotate, rotate);
                    System.arraycopy(temp, rotate, result, 1, len % rotate);
                }
            }
            // Reverses the character order, so cdeab becomes baedc.
            if (isInvert) {
               temp = new char[len];
               for (state.index = 0; state.index < len; state.index++) {
                   temp[state.index] = result[len - state.index - 1];
               }
                result = temp;
            }

            // A positive difference is subtracted from every code unit; for example 'c' (99) with
            // difference 2 becomes 'a' (97). Zero or a negative value leaves the characters as
            // they are.
            if (!(difference <= 0)) {
                state.index = 0;
                guard = decodeGuardNext + 47;
                decodeGuard = guard % 128;
                while (state.index < len) {
                    result[state.index] = (char) ((int) result[state.index] - indexes[2]);
                    state.index++;
                }
            }
            // The result goes back through out[0] because the method returns void.
            out[0] = new String(result);
        } catch (Throwable e) {
            // rethrow throws e itself, so callers see the original exception type, checked ones
            // included, with no wrapper.
            throw rethrow(e);
        }
    }

    /**
     * Fills the character table; the static initializer calls it before the first decode.
     */
    static void initCharTable() {
        charTable = new char[]{};
    }

    // Builds a method name from the byte table.
    private static void decodeBytes(short offset, short base, byte count, Object[] out) {
        // Builds a string of 1 - count * 3 bytes: the first byte is base + 110 and each later one
        // adds the next table entry to the running value, reading from index 4 - offset * 4. Every
        // call in this class passes count 0, so the length is 1 and the loop returns after writing
        // the first byte without reading the table.
        byte[] table = nameBytes;
        int index = 4 - offset * 4;
        int value = base + 110;
        int length = 1 - count * 3;
        byte[] bytes = new byte[length];
        int pos = 0;
        // With no table, the start value becomes index + length and the read position moves one
        // place on.
        if (table == null) {
            value = index + length;
            index++;
        }
        while (true) {
            int nextPos = pos + 1;
            // The (byte) cast keeps only the low 8 bits of the running value, so sums wrap modulo
            // 256.
            bytes[pos] = (byte) value;
            if (nextPos == length) {
                // The deprecated String(byte[], int hibyte) constructor makes each char from one
                // byte with a zero high byte, so no charset is involved.
                out[0] = new String(bytes, 0);
                return;
            }
            value += table[index];
            index++;
            pos = nextPos;
        }
    }

    /**
     * Sets the byte table and the seed; it runs first in the static initializer because
     * decodeBytes reads nameBytes.
     */
    static void initScrambleTable() {
        nameBytes = new byte[]{};
        nameSeed = 152;
    }

    static {
        // Order matters here: both tables and all guard counters are set before the first
        // decodeString call, which reads charTable and, through decodeBytes, nameBytes.
        initScrambleTable();
        decodeGuard = 0;
        decodeGuardNext = 1;
        headerGuard = 0;
        headerGuardNext = 1;
        initCharTable();
        int[] iArr = {};
        Object[] objArr = new Object[1];
        // Uses the same call shape as the constructor, but runs only once per class load.
        AuthenticatedResponse.decodeString("", false, iArr, objArr);
        AUTHENTICATION_INFO = ((String) objArr[0]).intern();
        int guard = headerGuardNext + 69;
        headerGuard = guard % 128;
    }

    /**
     * Throws thrown unchanged. The cast to T is unchecked and erased, so it causes no
     * ClassCastException, and the compiler lets checked exceptions pass as if unchecked. The
     * RuntimeException return type exists only so that callers can write throw rethrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
