/*
 * Holds a card's masked number and GUID, which Gson can fill from the JSON keys named in the
 * SerializedName annotations, and renders them as text. toString builds its three labels by
 * calling decode with offsets computed from Android system values, then joins them with the two
 * fields. decode reads the static decodeTable, decodeKey and the two mode flags set in the static
 * block, and resolves helper methods by reflection through ReflectionCache, caching each under a
 * fixed integer key. The accessors and toString also advance the shared static counters modulo
 * 128.
 */
package com.pelvinex.android.common.rest.model.travel;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.cipher.CharDecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import java.lang.reflect.Method;

public final class CardIdentifier
{
    /**
     * Counter pair stepped only inside decode; every update takes the value modulo 128, so it
     * stays in 0..127.
     */
    private static int writeIndex;
    private static int readIndex;
    private static boolean useForwardDecode;
    /**
     * Counter pair stepped by setPanGuid, getPanGuid and toString, each through an addition and a
     * modulo 128.
     */
    private static int stateCounter;
    /**
     * Each entry is replaced by a reflected int-to-char call before use, and the result is indexed
     * by input codes shifted by the offset argument.
     */
    private static char[] decodeTable;
    private static int stateIndex;
    /**
     * Passed to a reflected int method in decode; that method's result is subtracted from every
     * decoded character.
     */
    private static int decodeKey;
    /**
     * When true, decode reads the source bytes and returns before the forward or codes branches
     * are reached.
     */
    private static boolean useReverseDecode;
    public static byte[] encodedBytes;
    public static int encodedOffset;
    @SerializedName("maskedCardNumber")
    private String maskedCardNumber;
    @SerializedName("panGuid")
    private String panGuid;

    public CardIdentifier() {
        super();
    }

    static {
        // Runs before the other assignments, so encodedBytes is set before any decodeKey call can
        // read it.
        CardIdentifier.initialize();
        CardIdentifier.readIndex = 0;
        CardIdentifier.writeIndex = 1;
        CardIdentifier.stateCounter = 0;
        CardIdentifier.stateIndex = 1;
        CardIdentifier.useReverseDecode = true;
        CardIdentifier.useForwardDecode = true;
        CardIdentifier.decodeKey = 904479300;
        CardIdentifier.decodeTable = new char[]{};
    }

    /**
     * With stateIndex at 1, next is 126 and stateCounter becomes 126; check is 153, so stateIndex
     * becomes 25.
     */
    public void setPanGuid(final String panGuid) {
        final int next = CardIdentifier.stateIndex + 125;
        final int counter = CardIdentifier.stateCounter = next % 128;
        this.panGuid = panGuid;
        final int check = counter + 27;
        CardIdentifier.stateIndex = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
    }

    /**
     * Returns the same field as getPanGuid but leaves the static counters untouched.
     */
    public String getId() {
        return panGuid;
    }

    /**
     * Writes panGuid, so the card id and the pan GUID are one value.
     */
    public void setCardId(final String cardId) {
        this.panGuid = cardId;
    }

    /**
     * With stateIndex at 1, next is 124 and stateCounter becomes 124; the later step sets it to
     * 16.
     */
    public String getPanGuid() {
        int index = CardIdentifier.stateIndex;
        final int next = index + 123;
        CardIdentifier.stateCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        final String panGuid = this.panGuid;
        index += 15;
        CardIdentifier.stateCounter = index % 128;
        return panGuid;
    }

    @Override
    public String toString() {
        // Any key-repeat timeout below 65536 ms shifts to 0, which gives an offset of 127.
        final int prefixOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127;
        final Object[] prefixResult = new Object[1];
        decode("", null, null, prefixOffset, prefixResult);
        final String intern = ((String) prefixResult[0]).intern();
        final String panGuid = this.panGuid;
        // getGidForName returns -1 when no group has that name, which gives an offset of 127.
        final int separatorOffset = android.os.Process.getGidForName("") + 128;
        final Object[] separatorResult = new Object[1];
        decode("", null, null, separatorOffset, separatorResult);
        final String intern2 = ((String) separatorResult[0]).intern();
        final String maskedCardNumber = this.maskedCardNumber;
        // Any maximum drawing-cache size below 16 MiB shifts to 0, which gives an offset of 127.
        final int suffixOffset = 127 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        final Object[] suffixResult = new Object[1];
        decode("", null, null, suffixOffset, suffixResult);
        // String concatenation writes a null field as the text "null" rather than failing.
        final String text = intern + panGuid + "" + intern2 + maskedCardNumber + "" + ((String) suffixResult[0]).intern();
        final int next = CardIdentifier.stateCounter + 69;
        CardIdentifier.stateIndex = next % 128;
        return text;
    }

    // Decodes an obfuscated string through the decode table and stores it in result[0].
    private static void decode(final String source, final int[] codes, final String text, final int offset, final Object[] result) {
        if ("".equals(source)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            final Object fallback = source;
            Object characterSource;
            // The forward branch reads characters from text; when text is null, characters stays
            // null.
            if (text != null) {
                final int next = CardIdentifier.writeIndex + 53;
                CardIdentifier.readIndex = next % 128;
                if (next % 2 != 0) {
                    text.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                characterSource = text.toCharArray();
            } else {
                characterSource = text;
            }
            final char[] characters = (char[]) characterSource;
            // getBytes takes a charset name, and an unsupported name throws here, ahead of the
            // table work.
            final byte[] bytes = (byte[]) (source != null ? source.getBytes("") : fallback);
            final CharDecodeState state = new CharDecodeState();
            char[] table = CardIdentifier.decodeTable;
            if (table != null) {
                final int length = table.length;
                final char[] converted = new char[length];
                // Each table entry is run through the reflected decoder; the Method is looked up
                // once and then taken from the cache.
                for (int i = 0; i < length; i++) {
                    final char entry = table[i];
                    char charValue;
                    try {
                        final Object[] args = {(int) entry};
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            final float pointLength = PointF.length(0.0F, 0.0F);
                            final Class decoderClass = (Class) ReflectionCache.loadClass(36
                                    - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                    1570 - TextUtils.getOffsetAfter("", 0),
                                    (char) (ViewConfiguration.getPressedStateDuration() >> 16));
                            final byte first = (byte) 0;
                            final byte second = first;
                            final Object[] name = new Object[1];
                            // All-zero arguments make decodeKey produce a one-byte name without
                            // reading encodedBytes.
                            decodeKey(first, second, (byte) second, name);
                            method = decoderClass.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Reflection wraps the callee's exception; rethrowing the cause surfaces
                        // the original exception rather than the wrapper.
                        final Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    converted[i] = charValue;
                }
                table = converted;
            }
            // The key goes through a reflected int method; its result is subtracted from every
            // table value below.
            final int key = CardIdentifier.decodeKey;
            int keyValue;
            try {
                final Object[] args = {key};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(33 - android.os.Process.getGidForName(""),
                            (ViewConfiguration.getLongPressTimeout() >> 16) + 1783, (char) KeyEvent.getDeadChar(0, 0)))
                            .getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                keyValue = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable t) {
                final Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            // Bytes are read from last to first and shifted up by the offset; with offset 127, a
            // byte of 3 reads table[130].
            if (CardIdentifier.useReverseDecode) {
                state.length = bytes.length;
                final char[] decoded = new char[state.length];
                state.index = 0;
                // Nothing in this loop changes state.index except the reflected call with state
                // passed twice, so that call must advance it for the loop to end.
                while (state.index < state.length) {
                    decoded[state.index] = (char) (table[bytes[state.length - 1 - state.index] + offset] - keyValue);
                    try {
                        final Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(View.getDefaultSize(0, 0) + 35,
                                    1852 - View.MeasureSpec.getSize(0),
                                    (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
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
                result[0] = new String(decoded);
                return;
            }
            // Reads characters from text, which is null when no text was passed, and shifts each
            // down by the offset.
            if (CardIdentifier.useForwardDecode) {
                state.length = characters.length;
                final char[] decoded = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    decoded[state.index] = (char) (table[characters[state.length - 1 - state.index] - offset] - keyValue);
                    try {
                        final Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getSize(0) + 35,
                                    1852 - View.getDefaultSize(0, 0), (char) (-1 - MotionEvent.axisFromString(""))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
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
                result[0] = new String(decoded);
                return;
            }
            // Reached only when both flags are false; reads the int codes array from the end and
            // moves the readIndex/writeIndex pair on each step.
            state.length = codes.length;
            final char[] decoded = new char[state.length];
            state.index = 0;
            final int start = CardIdentifier.readIndex + 1;
            CardIdentifier.writeIndex = start % 128;
            while (state.index < state.length) {
                final int next = CardIdentifier.writeIndex + 79;
                CardIdentifier.readIndex = next % 128;
                int step;
                if (next % 2 != 0) {
                    decoded[state.index] = (char) (table[codes[state.length - 0 + state.index] << offset] - keyValue);
                    step = state.index / 1;
                } else {
                    // Mirrors the forward branch, but takes codes and advances state.index
                    // directly rather than through reflection.
                    decoded[state.index] = (char) (table[codes[state.length - 1 - state.index] - offset] - keyValue);
                    step = state.index + 1;
                }
                state.index = step;
            }
            result[0] = new String(decoded);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a string from the encoded byte table and stores it in result[0].
    private static void decodeKey(final int start, final byte length, final byte base, final Object[] result) {
        final int size = length * 2 + 1;
        int value = base * 2 + 71;
        final byte[] encodedBytes = CardIdentifier.encodedBytes;
        int index = 3 - start * 4;
        final byte[] output = new byte[size];
        int position = -1;
        final int last = size - 1;
        // A null table lowers the start value by index; with size 1 the loop still ends before the
        // table is read.
        if (encodedBytes == null) {
            position = -1;
            value = -index + value;
        }
        while (true) {
            position++;
            output[position] = (byte) value;
            if (position == last) {
                // The deprecated String(byte[], int) constructor uses the int as the high byte of
                // every char, so 0 maps each byte straight to chars 0..255.
                result[0] = new String(output, 0);
                return;
            }
            index++;
            value = -encodedBytes[index] + value;
        }
    }

    /**
     * Called first from the static block; sets an empty table and an offset of 168.
     */
    static void initialize() {
        CardIdentifier.encodedBytes = new byte[]{};
        CardIdentifier.encodedOffset = 168;
    }

    /**
     * The unchecked cast to the erased T lets a checked throwable escape without a throws clause;
     * the RuntimeException return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
