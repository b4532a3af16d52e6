/*
 * Maps a JSON error body for Gson: a list of detail maps under "error_details" and a private
 * ErrorStatus whose message, status and code back the ErrorBase accessors. getFirstDetail reads
 * one entry of the first detail map, building its lookup key at run time with decodeString, and
 * falls back to the status code when there are no details. decodeString and decodeMethodName share
 * static tables set once by the static initializer and call helper methods found by reflection,
 * caching each Method in ReflectionCache.methodCache under an integer key so the lookup happens
 * only on first use. Each accessor also steps the static counters callCounter and callCarry.
 */
package com.pelvinex.android.vdca.app.error;

import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class ErrorResponse2 extends ErrorBase {

    /**
     * May be null when the JSON omits the member; getFirstDetail checks for both null and empty
     * before indexing into it.
     */
    @SerializedName(value = "error_details")
    public List<Map<String, String>> errorDetails;

    /**
     * Read by decodeMethodName as the source of its running sum; set by initKeyBytes during class
     * loading, and since it is public and static, a later reassignment changes every name built
     * afterwards.
     */
    public static byte[] keyBytes;

    public static int keyOffset;

    /**
     * Together with useByteInput this picks the input decodeString walks: bytes when useByteInput
     * is true, else chars when this is true, else the int array; nothing in this class reassigns
     * either flag.
     */
    private static boolean useCharInput = true;

    /**
     * Every update takes the result modulo 128 of a non-negative sum, so this counter and
     * decodeCarry always stay in 0..127; their parity chooses branches inside decodeString.
     */
    private static int decodeCounter = 0;

    private static int decodeCarry = 1;

	/**
	 * decodeString maps each entry into a fresh local array on every call, so this array itself is
	 * never written.
	 */
	private static char[] charTable = new char[]{};

	private static boolean useByteInput = true;

	private static int callCounter = 0;

	private static int callCarry = 1;

	/**
	 * Passed once per decodeString call through a reflected int method; the returned keyValue is
	 * subtracted from each table character picked.
	 */
	private static int tableKey = 904479442;

    /**
     * Has no SerializedName, so Gson fills it by its field name under the default naming policy;
     * when the JSON lacks it, every accessor that reads it throws NullPointerException.
     */
    private ErrorStatus responseStatus;

    static {
        // Runs once when the class loads, before any static method here can run, so
        // decodeMethodName always sees keyBytes already assigned.
        initKeyBytes();
    }

    @Override
    public String getErrorDescription() {
        // With callCarry at its initial 1, callCounter becomes 58, which is even, so the branch
        // that returns the message is taken.
        callCounter = (callCarry + 57) % 128;
        if ((callCounter % 2 != 0 ? (char) 1 : (char) 29) == 1) {
            responseStatus.getMessage();
            throw null;
        } else {
            String message = responseStatus.getMessage();
            // Advancing callCounter after the read means consecutive calls start from different
            // counter values.
            callCounter = (callCarry + 45) % 128;
            return message;
        }
    }

    /**
     * Returns the status string of responseStatus; no detail map is read, whatever the name
     * suggests.
     */
    @Override
    public String getDetailKey() {
        callCarry = (callCounter + 41) % 128;
        String status = responseStatus.getStatus();
        callCounter = (callCarry + 19) % 128;
        return status;
    }

    @Override
    public String getError() {
        // With callCounter at its initial 0, callCarry becomes 29, which is odd, so the block is
        // skipped and the code is returned.
        callCarry = (callCounter + 29) % 128;
        if ((callCarry % 2 != 0 ? (char) 91 : (char) 3) != 91) {
            responseStatus.getCode();
            ((Object) null).hashCode();
            throw null;
        }
        String code = responseStatus.getCode();
        callCarry = (callCounter + 115) % 128;
        return code;
    }

    @Override
    public String getFirstDetail() {
        // Details are read only when the list is non-null and non-empty; otherwise control drops
        // to the status-code fallback.
        List<Map<String, String>> details = this.errorDetails;
        if ((details != null ? 2 : 91) != 91) {
            callCounter = (callCarry + 121) % 128;
            if (callCounter % 2 != 0) {
                details.isEmpty();
                throw null;
            }
            if ((details.isEmpty() ? 'K' : 25) != 'K') {
                // Only the first map is consulted; any later detail maps are ignored.
                Map<String, String> map = this.errorDetails.get(0);
                // For any key repeat timeout below 65536 ms the right shift gives 0, so the offset
                // handed to decodeString is 127.
                int timeout = 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                Object[] decodedKey = new Object[1];
                decodeString("", null, null, timeout, decodedKey);
                // The decoded key is interned before lookup; Map.get yields null when the first
                // map lacks that key, so the result can be null even when details exist.
                return map.get(((String) decodedKey[0]).intern());
            }
        }
        // Fallback when errorDetails is null or empty: the ErrorStatus code is returned in place
        // of a detail value.
        String code = responseStatus.getCode();
        callCarry = (callCounter + 35) % 128;
        if (callCarry % 2 == 0) {
            throw null;
        }
        return code;
    }

    // Decodes an obfuscated string through the substitution table; helper methods are resolved reflectively and cached.
    private static void decodeString(String byteSource, int[] indexSource, String charSource, int offset, Object[] result) {
        if ("".equals(byteSource)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object source = byteSource;
            // chars stays null when charSource is null; only the char loop reads it.
            char[] chars = charSource != null ? charSource.toCharArray() : null;
            if (byteSource != null) {
                // ISO-8859-1 encodes each char as one byte, so bytes.length equals the string
                // length and each input char yields one output char.
                source = byteSource.getBytes("ISO-8859-1");
                decodeCounter = (decodeCarry + 93) % 128;
            }
            byte[] bytes = (byte[]) source;
            DecodeState state = new DecodeState();
            // Each table entry is passed through a reflected int-to-char method into decodedTable,
            // leaving charTable untouched.
            char[] table = charTable;
            if (table != null) {
                decodeCounter = (decodeCarry + 55) % 128;
                int length = table.length;
                char[] decodedTable = new char[length];
                int position;
                if ((decodeCounter % 2 != 0 ? ';' : 'G') != 'G') {
                    position = 1;
                } else {
                    position = 0;
                }
                while (!(position >= length)) {
                    char entry = table[position];
                    char mapped;
                    try {
                        Object[] args = new Object[1];
                        args[0] = (int) entry;
                        // The Method is resolved on the first miss and stored under this fixed
                        // key, so later entries and later calls skip the class and name lookup.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.resolveClass(36 - TextUtils.getTrimmedLength(""), 1570 - View.combineMeasuredStates(0, 0), (char) View.MeasureSpec.getMode(0));
                            byte zero = (byte) 0;
                            byte nameLength = (byte) zero;
                            Object[] name = new Object[1];
                            decodeMethodName(zero, nameLength, (byte) (nameLength - 1), name);
                            method = target.getMethod((String) name[0], Integer.TYPE);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        mapped = ((Character) ((Method) method).invoke(null, args)).charValue();
                    } catch (Throwable th) {
                        // Method.invoke wraps the target's exceptions in
                        // InvocationTargetException; rethrowing getCause hands callers the
                        // target's own exception, while reflective failures without a cause are
                        // rethrown as they are.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    decodedTable[position] = mapped;
                    position++;
                }
                // Only the local reference changes; the substituted table lasts for this call
                // alone.
                table = decodedTable;
            }
            // keyValue is computed once per call and then subtracted from every character this
            // call produces.
            int key = tableKey;
            int keyValue;
            try {
                Object[] args = new Object[1];
                args[0] = key;
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    method = ((Class) ReflectionCache.resolveClass(35 - (zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1)), 1782 - ((byte) KeyEvent.getModifierMetaStateMask()), (char) (ViewConfiguration.getTapTimeout() >> 16))).getMethod("", Integer.TYPE);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                keyValue = ((Integer) ((Method) method).invoke(null, args)).intValue();
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // The byte loop runs when useByteInput is true; it returns on completion, so the char
            // and int loops never run after it.
            if ((useByteInput ? (char) 7 : ',') == 7) {
                state.length = bytes.length;
                char[] decoded = new char[state.length];
                state.index = 0;
                while (true) {
                    if ((state.index < state.length ? 7 : 63) != 7) {
                        result[0] = new String(decoded);
                        return;
                    }
                    decodeCarry = (decodeCounter + 63) % 128;
                    if (decodeCarry % 2 == 0) {
                        decoded[state.index] = (char) (table[bytes[(state.length / 1) >> state.index] >>> offset] - keyValue);
                        try {
                            Object[] args = new Object[2];
                            args[0] = state;
                            args[1] = state;
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                method = ((Class) ReflectionCache.resolveClass(35 - (packedPositionForGroup < 0L ? -1 : (packedPositionForGroup == 0L ? 0 : 1)), 1852 - Color.blue(0), (char) View.resolveSizeAndState(0, 0, 0))).getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    }
                    // Input is read from last to first: for length 3, index 0 reads bytes[2] and
                    // index 2 reads bytes[0], so the output is the input reversed, each byte plus
                    // offset selecting a table entry.
                    decoded[state.index] = (char) (table[bytes[(state.length - 1) - state.index] + offset] - keyValue);
                    // The loop body never changes state.index, so progress depends on the
                    // reflected call, which receives the same state object as both arguments.
                    try {
                        Object[] args = new Object[2];
                        args[0] = state;
                        args[1] = state;
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            int classIndex = 36 + TextUtils.lastIndexOf("", '0', 0, 0);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            method = ((Class) ReflectionCache.resolveClass(classIndex, (packedPositionForChild < 0L ? -1 : (packedPositionForChild == 0L ? 0 : 1)) + 1853, (char) (48 - AndroidCharacter.getMirror('0')))).getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
            }
            // Reached only when useByteInput is false; the same reversed lookup is applied to the
            // chars of charSource.
            if (useCharInput) {
                state.length = chars.length;
                char[] decoded = new char[state.length];
                state.index = 0;
                while (true) {
                    if ((state.index < state.length ? 'D' : '(') != 'D') {
                        result[0] = new String(decoded);
                        return;
                    }
                    decodeCarry = (decodeCounter + 79) % 128;
                    if (decodeCarry % 2 == 0) {
                        decoded[state.index] = (char) (table[chars[(state.length % 0) - state.index] % offset] / keyValue);
                        try {
                            Object[] args = new Object[2];
                            args[0] = state;
                            args[1] = state;
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass(KeyEvent.getDeadChar(0, 0) + 35, 1900 - AndroidCharacter.getMirror('0'), (char) (-1 - android.os.Process.getGidForName("")))).getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    }
                    // Subtracting offset from each char picks the table entry, then keyValue is
                    // subtracted as in the byte loop.
                    decoded[state.index] = (char) (table[chars[(state.length - 1) - state.index] - offset] - keyValue);
                    try {
                        Object[] args = new Object[2];
                        args[0] = state;
                        args[1] = state;
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass((ViewConfiguration.getFadingEdgeLength() >> 16) + 35, Color.blue(0) + 1852, (char) Color.red(0))).getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
            }
            // Reached only when both flags are false; reads indexSource, which must then be
            // non-null.
            state.length = indexSource.length;
            char[] decoded = new char[state.length];
            state.index = 0;
            // Unlike the two loops above, this one advances state.index itself instead of through
            // a reflected call.
            while (state.index < state.length) {
                decoded[state.index] = (char) (table[indexSource[(state.length - 1) - state.index] - offset] - keyValue);
                state.index++;
                decodeCounter = (decodeCarry + 71) % 128;
            }
            result[0] = new String(decoded);
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, leaves through sneakyThrow unchanged; writing
            // throw lets the compiler see that the method ends here.
            throw sneakyThrow(thrown);
        }
    }

    // Builds a method name from the running sum over keyBytes.
    private static void decodeMethodName(byte seed, short length, byte start, Object[] result) {
        byte[] source = keyBytes;
        // The name has length * 2 + 1 bytes, so a length of 0 produces a single byte built from
        // seed alone.
        int size = (length * 2) + 1;
        // position is incremented before each read, so the first byte read from source is at start
        // + 5.
        int position = start + 4;
        int value = 71 - (seed * 2);
        byte[] nameBytes = new byte[size];
        int last = size - 1;
        int index;
        if (source == null) {
            // With no source array the starting value is shifted by the last index; the loop still
            // returns right away when the name has only one byte.
            value += last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            nameBytes[index] = (byte) value;
            position++;
            if (index == last) {
                // The hibyte constructor turns each byte b into the char (b & 0xff), so every name
                // character lies in 0..255.
                result[0] = new String(nameBytes, 0);
                return;
            }
            index++;
            // Each byte is the previous value plus the next source byte, and the cast to byte
            // makes the sum wrap modulo 256.
            value = source[position] + value;
        }
    }

    /**
     * Calling this again resets keyBytes and keyOffset to these starting values for every later
     * decode.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 189;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
