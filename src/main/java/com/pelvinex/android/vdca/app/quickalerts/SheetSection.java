/*
 * Shows a location-disabled screen whose goToSettings text starts an activity for result, using an
 * Intent action string built at runtime by decodeString. decodeString runs each char of a
 * readCharSequence slice through two static methods found by reflection, then through a third that
 * advances a shared DecodeState. It caches those Method objects in ReflectionCache.methodCache
 * under fixed integer keys, so each lookup happens once per process. The names of the first two
 * methods come from decodeMethodName, which reads readBytes. Most methods also update the static
 * flowCounter/flowRemainder or decodeCounter/decodeRemainder pairs, always reduced mod 128 and
 * shared by every instance.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public final class SheetSection extends BaseFragment {
    /**
     * Byte source for decodeMethodName, assigned by read() during class initialisation.
     */
    public static byte[] readBytes = null;
    /**
     * Set to 90 by read(), with no other reads or writes in this class.
     */
    public static int getSectionsCount = 0;
    private static int decodeCounter;
    private static int decodeRemainder;
    private static int flowCounter;
    private static int flowRemainder;
    /**
     * Encoded chars that decodeString reads from index offset onward, one per output char.
     */
    private static char[] readCharSequence;
    /**
     * Seed passed as the third argument to the per-character mixing method for every character.
     */
    private static long readLong;

    static {
        // read() runs before the remaining assignments, so readBytes is set before any decode can
        // run.
        read();
        decodeCounter = 0;
        decodeRemainder = 1;
        flowCounter = 0;
        flowRemainder = 1;
        readCharSequence = new char[]{};
        readLong = 5481982676911764364L;
    }

    public static SheetSection newInstance() {
        SheetSection section = new SheetSection();
        // Example: with flowCounter at 0, step is 47 and flowRemainder becomes 47; the parity is
        // computed but not used.
        int step = flowCounter + 47;
        flowRemainder = step % 128;
        int parity = step % 2;
        return section;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int step = flowCounter + 37;
        flowRemainder = step % 128;
        // An odd step picks 48 and inflates without attaching to container; an even step picks 44
        // and attaches. Example: flowCounter 0 gives step 37, which is odd, so the view is not
        // attached.
        View v = (step % 2 == 0 ? 44 : 48) != 44 ? inflater.inflate(R.layout.fragment_location_disabled, container, false)
                : inflater.inflate(R.layout.fragment_location_disabled, container, true);
        int nextStep = flowRemainder + 1;
        flowCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 3 : 18) == 3) {
            throw null;
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parity of flowRemainder + 85 picks the branch: an even step takes the first one.
        // Both branches call super first and register the same click listener.
        int step = flowRemainder + 85;
        flowCounter = step % 128;
        if ((step % 2 != 0 ? 37 : 41) != 37) {
            super.onViewCreated(view, savedInstanceState);
            ((TextView) view.findViewById(R.id.goToSettings)).setOnClickListener(clicked -> {
                // Packed position 0 is a group position, so getPackedPositionChild returns -1 and
                // key becomes 26192. The small framework constants in the next two lines shift or
                // reduce to zero, which gives a length of 41 and an offset of 0.
                char key = (char) (26191 - ExpandableListView.getPackedPositionChild(0L));
                int length = 41 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                int offset = Color.alpha(0);
                Object[] result = new Object[1];
                decodeString(key, length, offset, result);
                // The decoded string becomes the Intent action; intern() returns the canonical
                // pooled instance.
                String action = ((String) result[0]).intern();
                Intent intent = new Intent(action);
                // When the fragment is not attached, getActivity() is null and no activity starts,
                // but the counter update below still runs.
                if ((getActivity() != null ? 0 : 1) != 1) {
                    int innerStep = flowCounter + 57;
                    flowRemainder = innerStep % 128;
                    int innerParity = innerStep % 2;
                    getActivity().startActivityForResult(intent, 0);
                }
                int innerStep = flowCounter + 51;
                flowRemainder = innerStep % 128;
                int innerParity = innerStep % 2;
            });
        } else {
            super.onViewCreated(view, savedInstanceState);
            ((TextView) view.findViewById(R.id.goToSettings)).setOnClickListener(clicked -> {
                char key = (char) (26191 - ExpandableListView.getPackedPositionChild(0L));
                int length = 41 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                int offset = Color.alpha(0);
                Object[] result = new Object[1];
                decodeString(key, length, offset, result);
                String action = ((String) result[0]).intern();
                Intent intent = new Intent(action);
                if ((getActivity() != null ? 0 : 1) != 1) {
                    int innerStep = flowCounter + 57;
                    flowRemainder = innerStep % 128;
                    int innerParity = innerStep % 2;
                    getActivity().startActivityForResult(intent, 0);
                }
                int innerStep = flowCounter + 51;
                flowRemainder = innerStep % 128;
                int innerParity = innerStep % 2;
            });
            int trap = 55 / 0;
        }
    }

    // Decodes an obfuscated string from readCharSequence through reflectively resolved helpers.
    private static void decodeString(char key, int length, int offset, Object[] result) {
        try {
            DecodeState state = new DecodeState();
            // Holds one mixed long per output character until the second loop narrows them to
            // chars.
            long[] values = new long[length];
            state.read = 0;
            // state.read changes in this loop only through the reflective call under key
            // -1155208053, so the loop ends only if that call advances it.
            while ((state.read < length ? 87 : 53) != 53) {
                int index = state.read;
                char encoded = readCharSequence[offset + state.read];
                long transformed;
                try {
                    Object[] args = {(int) encoded};
                    // Resolved once, then cached: later characters and later calls skip the class
                    // load and the name decode.
                    Object cached = ReflectionCache.methodCache.get(999228525);
                    if (cached == null) {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class target = (Class) ReflectionCache.loadClass((elapsedCpuTime < 0L ? -1
                                : elapsedCpuTime == 0L ? 0 : 1) + 34,
                                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1499,
                                (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 17037));
                        byte zero = (byte) 0;
                        byte one = (byte) (zero + 1);
                        Object[] nameHolder = new Object[1];
                        // Called with (0, 1, 0), so decodeMethodName produces a one-byte name with
                        // value 117 and never indexes readBytes.
                        decodeMethodName(zero, one, (byte) (one - 1), nameHolder);
                        cached = target.getMethod((String) nameHolder[0], int.class);
                        ReflectionCache.methodCache.put(999228525, cached);
                    }
                    transformed = (Long) ((Method) cached).invoke(null, args);
                } catch (Throwable thrown) {
                    // Method.invoke wraps the target's own exception in InvocationTargetException;
                    // unwrapping it lets the target's exception propagate to the outer catch.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                long position = state.read;
                long seed = SheetSection.readLong;
                long mixed;
                try {
                    // Argument order must match the lookup below: the transformed char, its index,
                    // the seed, then key widened to int.
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seed;
                    args[1] = position;
                    args[0] = transformed;
                    Object cached = ReflectionCache.methodCache.get(-527659451);
                    if (cached == null) {
                        Class target = (Class) ReflectionCache.loadClass(View.resolveSize(0, 0) + 35,
                                View.getDefaultSize(0, 0) + 138, (char) View.MeasureSpec.makeMeasureSpec(0, 0));
                        byte zero = (byte) 0;
                        byte same = (byte) zero;
                        Object[] nameHolder = new Object[1];
                        // All-zero seeds give a one-byte name with value 122 and offset 4, so
                        // readBytes is again never read.
                        decodeMethodName(zero, same, (byte) same, nameHolder);
                        cached = target.getMethod((String) nameHolder[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, cached);
                    }
                    mixed = (Long) ((Method) cached).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                values[index] = mixed;
                try {
                    // The same DecodeState goes in both slots; the call is the only thing that
                    // moves state.read forward.
                    Object[] args = {state, state};
                    Object cached = ReflectionCache.methodCache.get(-1155208053);
                    if (cached == null) {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        cached = ((Class) ReflectionCache.loadClass(36
                                - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                1818 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                (char) (View.getDefaultSize(0, 0) + 53294))).getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            char[] chars = new char[length];
            // Resets the shared cursor so the second pass walks values from index 0.
            state.read = 0;
            int step = decodeCounter + 43;
            decodeRemainder = step % 128;
            int parity = step % 2;
            while ((state.read < length ? 51 : 20) != 20) {
                int loopStep = decodeRemainder + 37;
                decodeCounter = loopStep % 128;
                // An even loopStep copies the char, advances through the cached method, and
                // continues.
                if ((loopStep % 2 != 0 ? 0 : 1) != 0) {
                    // The narrowing cast keeps only the low 16 bits; for example, 65601 (0x10041)
                    // becomes 0x0041.
                    chars[state.read] = (char) (int) values[state.read];
                    try {
                        Object[] args = {state, state};
                        Object cached = ReflectionCache.methodCache.get(-1155208053);
                        if (cached == null) {
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            cached = ((Class) ReflectionCache.loadClass(36
                                    - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                    1816 - android.os.Process.getGidForName(""),
                                    (char) (53294 - (ViewConfiguration.getTapTimeout() >> 16))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1155208053, cached);
                        }
                        ((Method) cached).invoke(null, args);
                        continue;
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
                chars[state.read] = (char) (int) values[state.read];
                try {
                    Object[] args = {state, state};
                    Object cached = ReflectionCache.methodCache.get(-1155208053);
                    if (cached == null) {
                        int first = 35 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        float length2d = PointF.length(0.0F, 0.0F);
                        cached = ((Class) ReflectionCache.loadClass(first,
                                (length2d > 0.0F ? 1 : length2d == 0.0F ? 0 : -1) + 1817,
                                (char) (View.combineMeasuredStates(0, 0) + 53294)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                int trap = 23 / 0;
            }
            // Builds the result from every slot of chars, including slots the loop never set,
            // which stay as char 0.
            result[0] = new String(chars);
        } catch (Throwable undeclared) {
            // Checked throwables from reflection are passed through rethrow, so this method needs
            // no throws clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * Only the static initializer calls this; it must finish before decodeMethodName reads
     * readBytes.
     */
    static void read() {
        readBytes = new byte[]{};
        getSectionsCount = 90;
    }

    // Builds a method name from readBytes, starting at a seed-derived offset and value.
    private static void decodeMethodName(short lengthSeed, int valueSeed, byte offsetSeed, Object[] result) {
        // Example: with all seeds 0, offset = 4, length = 1 and value = 122; with valueSeed 1,
        // value = 117.
        int offset = offsetSeed * 4 + 4;
        int length = lengthSeed * 2 + 1;
        int value = 122 - valueSeed * 5;
        byte[] source = readBytes;
        byte[] output = new byte[length];
        // The loop writes output[0..last] and returns after writing the byte at last, so a length
        // of 1 reads nothing from source.
        int last = length - 1;
        int position;
        if (source == null) {
            value = offset + -last;
            position = 0;
            offset++;
        } else {
            position = 0;
        }
        while (true) {
            output[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                // The String(byte[], int hibyte) constructor builds each char as (hibyte << 8) |
                // (b & 0xff); with hibyte 0, each byte maps to one char in the range 0 to 255.
                result[0] = new String(output, 0);
                return;
            }
            // Each following byte equals the previous value minus the next source byte, read from
            // offset onward.
            value += -source[offset];
            position = next;
            offset++;
        }
    }

    /**
     * The unchecked cast lets the compiler infer T as an unchecked type at the call site, so any
     * Throwable is thrown unchanged. The return type lets callers write throw rethrow(x) to
     * satisfy flow analysis.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
