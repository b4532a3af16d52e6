/*
 * Declares a callback that takes CallResult items and message text, with a nested static helper
 * that forwards items and builds exception text. dispatch passes baseItem, or null when bit 0 of
 * dispatchId is set, to handleItem while retVal is null, and otherwise throws
 * UnsupportedOperationException with text from decryptString. decryptString shifts each input char
 * by an offset and maps it with charKey through a reflectively found method cached in
 * ReflectionCache. It then rotates the result left and can also reverse it. buildName builds the
 * reflective method names from seeds and encodedData deltas.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public interface SheetSection {

    void handleItem(CallResult item);

    void showMessage(final String message);

    public final class ReflectiveStringLoader {

        public static byte[] encodedData;
        public static int keyStart;

        private static int decodeCounter = 0;

        private static int decodeMarker = 1;

        private static int dispatchCounter = 0;

        private static int dispatchMarker = 1;

        /**
         * Int key sent with each shifted char to the per-char method in decryptString; it is set
         * after initData runs.
         */
        private static int charKey = 0;

        static {
            initData();
            decodeCounter = 0;
            decodeMarker = 1;
            dispatchCounter = 0;
            dispatchMarker = 1;
            charKey = 324602598;
        }

        /**
         * Calls handleItem, passing null when bit 0 of the mask is set.
         * A non-null marker is not supported.
         */
        public static void dispatch(final SheetSection obj, CallResult baseItem, int dispatchId, Object retVal) {
            // dispatchCounter and dispatchMarker are each stepped from the other modulo 128; the
            // results only feed parity values.
            int next = dispatchMarker + 21;
            int state = next % 128;
            dispatchCounter = state;
            int parity = next % 2;
            if (retVal == null) {
                // Odd dispatchId values send null; even ones send baseItem.
                if ((dispatchId & 1) != 0) {
                    state += 23;
                    dispatchMarker = state % 128;
                    int stateParity = state % 2;
                    baseItem = null;
                }
                obj.handleItem(baseItem);
                return;
            }
            // The arguments come to offset 136, length 84 (the byte cast of the modifier mask is
            // -1), and rotation 47 when the maximum volume is positive.
            int offset = 136 - TextUtils.getOffsetAfter("", 0);
            int length = 83 - (byte) KeyEvent.getModifierMetaStateMask();
            float maxVolume = AudioTrack.getMaxVolume();
            int rotation = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 46;
            Object[] objArr = new Object[1];
            // reverse is false, so only the rotation step applies to this text.
            decryptString(offset, length, rotation, false,
                    "",
                    objArr);
            throw new UnsupportedOperationException(((String) objArr[0]).intern());
        }

        /**
         * Decodes an obfuscated string and stores it in out[0].
         */
        private static void decryptString(int offset, int length, int rotation, boolean reverse, String str, Object[] out) {
            if ("".equals(str)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                // A null str leaves charArray null; with length above 0 the read below then
                // throws, and sneakyThrow passes that on.
                char[] charArray = str != null ? str.toCharArray() : null;
                StringDecoder baseStringDecoder = new StringDecoder();
                // The output size comes from length, not from str; str must hold at least length
                // chars.
                char[] converted = new char[length];
                baseStringDecoder.position = 0;
                while (baseStringDecoder.position < length) {
                    int next = decodeCounter + 55;
                    decodeMarker = next % 128;
                    int parity = next % 2;
                    baseStringDecoder.current = charArray[baseStringDecoder.position];
                    // Each char is shifted by offset first, for example 10 + 136 = 146, and then
                    // mapped with charKey by the reflective call.
                    converted[baseStringDecoder.position] = (char) (offset + baseStringDecoder.current);
                    int index = baseStringDecoder.position;
                    char value = converted[index];
                    int key = ReflectiveStringLoader.charKey;
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = key;
                        args[0] = (int) value;
                        Object method = ReflectionCache.methodCache.get(1538736514);
                        if (method == null) {
                            // For a double-tap timeout below 65536 the class arguments are 35,
                            // 1748 (since Color.rgb(0, 0, 0) is -16777216) and 40782.
                            method = ((Class) ReflectionCache.loadClass(34 - (byte) KeyEvent.getModifierMetaStateMask(),
                                    -16775468 - Color.rgb(0, 0, 0),
                                    (char) (40782 - (ViewConfiguration.getDoubleTapTimeout() >> 16))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(1538736514, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    converted[index] = charValue;
                    try {
                        // This call must advance position, because nothing else in the loop
                        // changes it.
                        Object[] args = {baseStringDecoder, baseStringDecoder};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            // For non-negative thread time, with '0' mirroring to itself and a key
                            // repeat timeout below 65536, the arguments are 42, 293 and 0.
                            Class classR = (Class) ReflectionCache.loadClass((currentThreadTimeMillis < -1L ? -1
                                    : currentThreadTimeMillis == -1L ? 0 : 1) + 41,
                                    AndroidCharacter.getMirror('0') + 245,
                                    (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                            byte b = (byte) 0;
                            byte b2 = (byte) b;
                            Object[] name = new Object[1];
                            // All seeds are 0, so buildName has length 1, stores only its start
                            // value 121, and reads no encodedData.
                            buildName(b, b2, (byte) b2, name);
                            method = classR.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // Rotates left by rotation: with length 5 and rotation 2, abcde becomes cdeab;
                // arraycopy throws if rotation exceeds length.
                if (rotation > 0) {
                    baseStringDecoder.rotation = rotation;
                    char[] copy = new char[length];
                    System.arraycopy(converted, 0, copy, 0, length);
                    System.arraycopy(copy, 0, converted, length - baseStringDecoder.rotation, baseStringDecoder.rotation);
                    System.arraycopy(copy, baseStringDecoder.rotation, converted, 0, length - baseStringDecoder.rotation);
                }
                // Reversal runs after rotation; each char goes to the mirrored slot of a new
                // array, which then replaces converted.
                if (reverse) {
                    char[] temp = new char[length];
                    baseStringDecoder.position = 0;
                    while (baseStringDecoder.position < length) {
                        int next = decodeMarker + 111;
                        decodeCounter = next % 128;
                        int parity = next % 2;
                        temp[baseStringDecoder.position] = converted[length - baseStringDecoder.position - 1];
                        try {
                            Object[] args = {baseStringDecoder, baseStringDecoder};
                            Object method = ReflectionCache.methodCache.get(1430869367);
                            if (method == null) {
                                // Uses the same cache key as the first loop; for thread and
                                // process ids below 4194304 the arguments are again 42, 293 and 0.
                                Class classR2 = (Class) ReflectionCache.loadClass((android.os.Process.myTid() >> 22)
                                        + 42, 293 - (android.os.Process.myPid() >> 22),
                                        (char) ExpandableListView.getPackedPositionGroup(0L));
                                byte b3 = (byte) 0;
                                byte b4 = (byte) b3;
                                Object[] name = new Object[1];
                                buildName(b3, b4, (byte) b4, name);
                                method = classR2.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1430869367, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e2) {
                            Throwable cause2 = e2.getCause();
                            if (cause2 != null) {
                                throw cause2;
                            }
                            throw e2;
                        }
                    }
                    converted = temp;
                }
                // The whole array becomes the result, with no header dropped, unlike the
                // KeyedDecoder loaders.
                out[0] = new String(converted);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Builds a method name from the encoded byte table.
         */
        private static void buildName(int indexSeed, byte valueSeed, byte lengthSeed, Object[] out) {
            // Length grows by three per lengthSeed, the start value falls by two per valueSeed,
            // and the first delta is read at 4 - 3 * indexSeed.
            int length = lengthSeed * 3 + 1;
            byte[] data = encodedData;
            int value = 121 - valueSeed * 2;
            int index = 4 - indexSeed * 3;
            byte[] bytes = new byte[length];
            int position = -1;
            int last = length - 1;
            // A null table bumps index and adds last to the start value; position starts at -1, so
            // the first store lands at 0.
            if (data == null) {
                index++;
                value += last;
                position = -1;
            }
            while (true) {
                position++;
                bytes[position] = (byte) value;
                if (position == last) {
                    out[0] = new String(bytes, 0);
                    return;
                }
                // The running value is an int; each store keeps only its low byte.
                byte delta = data[index];
                index++;
                value += delta;
            }
        }

        /**
         * Runs from the static initializer before charKey is set; it sets keyStart to 151.
         */
        static void initData() {
            encodedData = new byte[]{};
            keyStart = 151;
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
