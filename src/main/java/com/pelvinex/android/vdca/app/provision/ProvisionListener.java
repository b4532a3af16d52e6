/*
 * Declares the callbacks a provisioning flow reports to: provisioning start and result, busy
 * state, passed-through activity results and step completion. The nested Reflect class holds
 * static helpers that forward to a listener with default arguments. When the trailing marker
 * object is null, one bit of an int mask decides whether an argument is replaced by its default
 * before the listener method is called. When the marker is non-null, the helper gets a message
 * from decode and throws UnsupportedOperationException instead. decode and decodeName rebuild
 * strings and method names from static key data that initStatics sets up when the class loads.
 */
package com.pelvinex.android.vdca.app.provision;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.wallet2.FinishListener;

import java.lang.reflect.Method;

/**
 * Listener for Provisioning.
 */
public interface ProvisionListener {
    /**
     * Triggered on provisioning result.
     *
     * @param error Error
     * @param data is a response {@link CallResult}
     */
    void onProvisionResult(final com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningError error, final CallResult data);

    /**
     * Reports whether provisioning is busy.
     *
     * @param isBusy : If provisioning is busy state or not
     */
    void setBusy(boolean isBusy);

    /**
     * Activity result pass through
     *
     * @param requestCode pass through
     * @param data        pass for provision
     * @param success     pass through
     * @param busy        pass through
     */
    void onActivityResult(final int requestCode, final Intent data, boolean success, boolean busy);


    /**
     * Passes a listener that is notified when a step finishes.
     *
     * @param callback  : FinishListener
     */
    void onStepFinished(FinishListener callback);

    /**
     * Starts Provisioning.
     *
     * @param error    Error
     * @param response the {@link CallResult}
     */
    void onProvisionStarted(final com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningError error, CallResult response);

    /**
     * Default-argument helpers and string decoding for {@link ProvisionListener}.
     */
    final class Reflect {
        /**
         * Byte deltas that decodeName adds one after another to build each later byte of a name;
         * initStatics sets it to an empty array.
         */
        public static byte[] keyBytes = null;
        public static int offset = 0;
        private static int decodeMix;
        private static int decodeStep;
        private static int callMix;
        private static int callStep;
        /**
         * Passed as the second int argument, together with each shifted character, to the
         * reflectively invoked method inside decode.
         */
        private static int charKey;

        static {
            // Runs first so keyBytes and offset are set before the counters are seeded and before
            // any helper can call decodeName.
            initStatics();
            decodeMix = 0;
            decodeStep = 1;
            callMix = 0;
            callStep = 1;
            charKey = 324602445;
        }

        /**
         * Forwards to listener.onProvisionStarted, replacing response with its default when asked;
         * a non-null marker means the call is not supported.
         */
        public static void onProvisionStartedDefault(ProvisionListener listener,
                com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningError error, CallResult response, int mask, Object marker) {
            int mixed = callStep + 49;
            int state = mixed % 128;
            callMix = state;
            int parity = mixed % 2;
            int zero = 0;
            // With mask 2 the condition below is true and the listener gets a null response; with
            // mask 0 it gets response unchanged.
            if (marker == null) {
                // bit 2 of the mask selects the default (null) response
                if (((mask & 2) == 0 ? 1 : zero) != 1) {
                    int next = state + 117;
                    callStep = next % 128;
                    int nextParity = next % 2;
                    state += 103;
                    callStep = state % 128;
                    int stateParity = state % 2;
                    response = null;
                }
                listener.onProvisionStarted(error, response);
                return;
            }
            // These three values become decode's character offset, output length and rotation;
            // casting the meta-state mask to byte keeps only its low 8 bits as a signed value.
            int charOffset = 228 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            int length = 97 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            int rotation = (byte) KeyEvent.getModifierMetaStateMask() + 55;
            Object[] result = new Object[1];
            decode(charOffset, length, rotation, true,
                    "",
                    result);
            // decode returns early for an empty source, so result[0] holds an empty string and the
            // exception carries an empty message.
            String message = ((String) result[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        /**
         * Forwards to listener.setBusy, forcing false when the flag asks for the default; for
         * example flag 1 sends false whatever originBusy is, flag 0 sends originBusy as given. A
         * non-null obj throws instead.
         */
        public static void setBusyDefault(ProvisionListener listener, boolean originBusy, int flag, Object obj) {
            if (obj == null) {
                // bit 1 of the flag selects the default (false) value
                if (((flag & 1) != 0 ? 64 : 80) == 64) {
                    int mixed = callMix + 109;
                    callStep = mixed % 128;
                    int parity = mixed % 2;
                    originBusy = false;
                }
                listener.setBusy(originBusy);
                int mixed = callMix + 41;
                callStep = mixed % 128;
                int parity = mixed % 2;
                return;
            }
            // Color.red(0), Color.argb(0, 0, 0, 0) and View.getDefaultSize(0, 0) each give 0 here,
            // so the values are 227, 101 and 20.
            int charOffset = Color.red(0) + 227;
            int length = Color.argb(0, 0, 0, 0) + 101;
            int rotation = View.getDefaultSize(0, 0) + 20;
            Object[] result = new Object[1];
            decode(charOffset, length, rotation, true,
                    "",
                    result);
            String message = ((String) result[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        /**
         * Decodes an obfuscated string and stores it in out[0].
         */
        private static void decode(int charOffset, int length, int rotation, boolean reverse, String source, Object[] out) {
            if ("".equals(source)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                // A null source gives a null array; the first read of input then throws, and the
                // outer catch rethrows it.
                char[] input = source != null ? source.toCharArray() : null;
                DecodeState state = new DecodeState();
                // The output is sized by length, not by the source, so the source must hold at
                // least length characters or indexing input throws.
                char[] output = new char[length];
                state.index = 0;
                int mixed = decodeStep + 9;
                decodeMix = mixed % 128;
                int parity = mixed % 2;
                while (state.index < length) {
                    int stepMixed = decodeStep + 119;
                    decodeMix = stepMixed % 128;
                    int stepParity = stepMixed % 2;
                    state.current = input[state.index];
                    // Each source character is first shifted by charOffset; the next step replaces
                    // it with the value the cached method returns for that shifted character and
                    // charKey.
                    output[state.index] = (char) (charOffset + state.current);
                    int position = state.index;
                    char shifted = output[position];
                    int key = charKey;
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = key;
                        args[0] = (int) shifted;
                        // The Method is looked up once and kept in ReflectionCache.methodCache
                        // under a fixed key, so later characters and calls skip the class load and
                        // lookup.
                        Object method = ReflectionCache.methodCache.get(1538736514);
                        if (method == null) {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            method = ((Class) ReflectionCache.loadClass((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)
                                    + 35, (ViewConfiguration.getFadingEdgeLength() >> 16) + 1748,
                                    (char) (40782 - (ViewConfiguration.getScrollDefaultDelay() >> 16))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(1538736514, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        // Method.invoke wraps an exception thrown by the target in
                        // InvocationTargetException, so the cause is rethrown to surface the
                        // original error.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    output[position] = charValue;
                    try {
                        // Nothing else in this loop changes state.index, so the loop only moves
                        // forward and ends if this call advances it.
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            Class targetClass = (Class) ReflectionCache.loadClass(42 - (KeyEvent.getMaxKeyCode() >> 16),
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 293,
                                    (char) (AndroidCharacter.getMirror('0') - 48));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            // All seeds are zero, so decodeName builds a one-byte name from the
                            // value 121 without reading keyBytes.
                            decodeName(zero, zero, zero, name);
                            method = targetClass.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                }
                // Rotates left by rotation places: for length 5 and rotation 2, "abcde" becomes
                // "cdeab". A rotation above length would give arraycopy a negative count and
                // throw.
                if (rotation > 0) {
                    int rotateMixed = decodeMix + 117;
                    decodeStep = rotateMixed % 128;
                    int rotateParity = rotateMixed % 2;
                    state.rotation = rotation;
                    // The copy is needed because both arraycopy calls write into output while
                    // reading positions that the other call overwrites.
                    char[] copy = new char[length];
                    System.arraycopy(output, 0, copy, 0, length);
                    System.arraycopy(copy, 0, output, length - state.rotation, state.rotation);
                    System.arraycopy(copy, state.rotation, output, 0, length - state.rotation);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    state.index = 0;
                    while (state.index < length) {
                        int reverseMixed = decodeMix + 85;
                        decodeStep = reverseMixed % 128;
                        int reverseParity = reverseMixed % 2;
                        // Fills reversed from the end of output backwards; as in the first loop,
                        // state.index moves only through the reflective call that follows.
                        reversed[state.index] = output[length - state.index - 1];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(1430869367);
                            if (method == null) {
                                // This uses the same cache key as the first loop, so the lookup
                                // here runs only if the first loop never stored the method.
                                Class targetClass = (Class) ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 42,
                                        293 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                        (char) (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                byte zero = (byte) 0;
                                Object[] name = new Object[1];
                                decodeName(zero, zero, zero, name);
                                method = targetClass.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1430869367, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                    output = reversed;
                }
                out[0] = new String(output);
            } catch (Throwable thrown) {
                // Any Throwable, checked or not, leaves decode unchanged and undeclared.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Builds a method name from {@link #keyBytes} and stores it in out[0].
         */
        private static void decodeName(short valueSeed, short keySeed, short lengthSeed, Object[] out) {
            // Each later byte is the previous byte plus the next keyBytes entry, read from index 4
            // * keySeed + 4; size is 2 * lengthSeed + 1, so it is always odd.
            int value = valueSeed * 2 + 121;
            byte[] key = keyBytes;
            int keyIndex = keySeed * 4 + 4;
            int size = lengthSeed * 2 + 1;
            byte[] result = new byte[size];
            int last = size - 1;
            int index;
            // When keyBytes is null the start value is raised by the starting key index and the
            // index moves past it.
            if (key == null) {
                value += keyIndex++;
                index = 0;
            } else {
                index = 0;
            }
            while (true) {
                result[index] = (byte) value;
                int next = index + 1;
                // The loop stops after writing the last byte, so for size 1 it returns on the
                // first pass and never reads key.
                if (index == last) {
                    // The String(byte[], int) constructor uses 0 as the high byte of every char,
                    // so each byte becomes one char in the range 0 to 255.
                    out[0] = new String(result, 0);
                    return;
                }
                byte delta = key[keyIndex];
                keyIndex++;
                value = delta + value;
                index = next;
            }
        }

        /**
         * Called from the static initializer before the counters are set, so decodeName sees a
         * non-null keyBytes.
         */
        static void initStatics() {
            keyBytes = new byte[]{};
            offset = 112;
        }

        /**
         * Because of type erasure the cast to T checks nothing, so checked exceptions are rethrown
         * without a throws clause; the RuntimeException return type lets callers write throw
         * sneakyThrow(e).
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
