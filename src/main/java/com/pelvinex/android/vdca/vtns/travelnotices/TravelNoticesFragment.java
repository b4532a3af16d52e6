/*
 * The fragment shows the no-trips layout and adds a menu with an add-trip action. On that action
 * it posts a link-tap analytics event and starts AddItineraryActivity for result with request code
 * 111. It passes along a string that onCreate read from its own arguments. The bundle keys for
 * that string come from decodeString at runtime. decodeString transforms a static char table
 * through reflectively resolved and cached static methods, then can rotate, reverse and shift the
 * chars. decodeMethodName builds the names of those methods from a byte table.
 */
package com.pelvinex.android.vdca.vtns.travelnotices;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.AndroidCharacter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.vtns.add.view.AddItineraryActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class TravelNoticesFragment extends BaseFragment {

    /**
     * decodeMethodName reads this byte table as successive deltas; initNameTable fills it from the
     * static initializer.
     */
    public static byte[] nameBytes = null;
    public static int nameSeed = 0;
    /**
     * These four counters are static, so every instance and every decodeString call advances the
     * same values; starting non-negative and growing by positive steps taken % 128, they stay in
     * 0..127.
     */
    private static int loopSeed;
    private static int loopState;
    private static int flowState;
    private static int flowSeed;
    /**
     * Source table for decodeString; when it is non-null, each char is first passed through a
     * cached reflective method before slicing.
     */
    private static char[] encodedChars;
    /**
     * Copied from the arguments in onCreate and forwarded unchanged to AddItineraryActivity; it
     * stays null when the fragment has no arguments.
     */
    private String noticeArgument;

    static {
        // Runs first so that nameBytes is set before any later call to decodeMethodName reads it.
        initNameTable();
        loopSeed = 0;
        loopState = 1;
        flowState = 0;
        flowSeed = 1;
        encodedChars = new char[]{};
    }

    public static TravelNoticesFragment newInstance(Bundle args) {
        TravelNoticesFragment travelNoticesFragment = new TravelNoticesFragment();
        // Arguments must be attached before the fragment is added, so that onCreate can read them.
        travelNoticesFragment.setArguments(args);
        // Worked example: with flowSeed 1, i is 74 and flowState becomes 74; i is even, so the new
        // fragment is returned.
        int i = flowSeed + 73;
        flowState = i % 128;
        if ((i % 2 != 0 ? 1 : 0) == 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return travelNoticesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int i = flowSeed + 1;
        flowState = i % 128;
        int i2 = i % 2;
        super.onCreate(savedInstanceState);
        // Without this call the framework would not invoke onCreateOptionsMenu or
        // onOptionsItemSelected below.
        setHasOptionsMenu(true);
        // Without arguments, noticeArgument stays null, and the add-trip action later stores null
        // under the key.
        if ((getArguments() != null ? 0 : 1) == 0) {
            int i3 = flowState + 117;
            flowSeed = i3 % 128;
            int i4 = i3 % 2;
            Bundle arguments = getArguments();
            int[] params = {};
            Object[] out = new Object[1];
            // The key is produced by decodeString in out[0] rather than written as a literal;
            // intern() returns the canonical instance of that String.
            decodeString("", false, params, out);
            this.noticeArgument = arguments.getString(((String) out[0]).intern());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int i = flowState + 119;
        flowSeed = i % 128;
        if ((i % 2 == 0 ? 1 : 0) == 1) {
            inflater.inflate(R.layout.fragment_vtns_no_trips, (ViewGroup) null);
            throw null;
        }
        // With a null parent, the root's layout params are not resolved against container and
        // nothing is attached; the framework attaches the returned view itself.
        View inflate = inflater.inflate(R.layout.fragment_vtns_no_trips, (ViewGroup) null);
        int i2 = flowSeed + 35;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return inflate;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int i = flowState + 15;
        flowSeed = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 0) {
            inflater.inflate(R.menu.menu_add_travel_notices, menu);
            ((Object) null).hashCode();
            throw null;
        }
        // Adds the menu containing action_add_trip, which onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_add_travel_notices, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = flowState + 9;
        flowSeed = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 1) {
            int itemId = item.getItemId();
            int actionAddTrip = R.id.action_add_trip;
            int i2 = 63 / 0;
            if (itemId != actionAddTrip) {
                return super.onOptionsItemSelected(item);
            }
        } else if (item.getItemId() != R.id.action_add_trip) {
            return super.onOptionsItemSelected(item);
        }
        // The snapshot records the VTNS_ADD_NEW_TRIP action and this fragment's screen name;
        // SessionManager posts it wrapped in a LinkTapEvent.
        ConfigSnapshot snapshot = new ConfigSnapshot.Builder().setAction(EventAction.VTNS_ADD_NEW_TRIP).setScreen(getScreenName()).build();
        SessionManager.post(new LinkTapEvent(snapshot));
        Bundle args = new Bundle();
        int[] params = {};
        Object[] out = new Object[1];
        // Same call with the same arguments as in onCreate, so the value is stored under the key
        // built the same way as the one it was read from.
        decodeString("", false, params, out);
        args.putString(((String) out[0]).intern(), this.noticeArgument);
        // Started through the host activity, so the result for request code 111 goes to the
        // activity's onActivityResult, not to this fragment's.
        getActivity().startActivityForResult(AddItineraryActivity.createIntent(getActivity(), args), 111);
        int i3 = flowSeed + 87;
        flowState = i3 % 128;
        int i4 = i3 % 2;
        return super.onOptionsItemSelected(item);
    }

    // Decodes an obfuscated string constant into out[0].
    private static void decodeString(String input, boolean reverse, int[] params, Object[] out) {
        if ("".equals(input)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // flags depends on input; its byte at each position picks one of two transforms below,
            // so it needs at least length entries.
            byte[] flags = (byte[]) (input != null ? input.getBytes("") : input);
            DecodeState state = new DecodeState();
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] source = encodedChars;
            // The 9/91 comparison is only a non-null test on source.
            if ((source != null ? 9 : 91) != 91) {
                int sourceLength = source.length;
                char[] decoded = new char[sourceLength];
                for (int k = 0; k < sourceLength; k++) {
                    int step = loopSeed + 5;
                    loopState = step % 128;
                    int parity = step % 2;
                    char raw = source[k];
                    char charValue;
                    try {
                        Object[] args = {(int) raw};
                        // Methods are cached in ReflectionCache.methodCache under fixed integer
                        // keys, so class resolution and name building run only on the first use of
                        // each key.
                        Object method = ReflectionCache.methodCache.get(423229220);
                        if (method == null) {
                            // Color.alpha(0) is 0 and getMinVolume() returns 0.0, so classId is 35
                            // and the middle argument is 575; resolveOpacity(0, 0) returns 0 for
                            // the char.
                            int classId = 35 - Color.alpha(0);
                            float minVolume = AudioTrack.getMinVolume();
                            Class decoderClass = (Class) ReflectionCache.resolveClass(classId,
                                    (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 575,
                                    (char) Drawable.resolveOpacity(0, 0));
                            byte zero = (byte) 0;
                            byte nameKey = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeMethodName(zero, nameKey, (byte) nameKey, nameOut);
                            method = decoderClass.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(423229220, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Unwraps InvocationTargetException so callers see the invoked method's
                        // own exception; a throwable without a cause is rethrown as is.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    decoded[k] = charValue;
                }
                int step = loopState + 59;
                loopSeed = step % 128;
                int parity = step % 2;
                // source is replaced only after the whole table is converted, so a failure
                // part-way leaves encodedChars untouched.
                source = decoded;
            }
            char[] chars = new char[length];
            // Takes length chars from offset; arraycopy throws IndexOutOfBoundsException when
            // offset plus length exceeds the table.
            System.arraycopy(source, offset, chars, 0, length);
            if ((flags != null ? 1 : 0) != 0) {
                int step = loopState + 39;
                loopSeed = step % 128;
                int parity = step % 2;
                char[] result = new char[length];
                state.index = 0;
                // previous feeds each output char into the next step, so position k depends on the
                // result at k-1; position 0 sees '\0'.
                char previous = '\0';
                while (state.index < length) {
                    int loopStep = loopState + 121;
                    loopSeed = loopStep % 128;
                    int loopParity = loopStep % 2;
                    // A flag byte of 1 selects the method cached under -1905454141; any other
                    // value selects the one under -1406121603.
                    if ((flags[state.index] == 1 ? 88 : 48) != 48) {
                        int index = state.index;
                        char current = chars[state.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1905454141);
                            if (method == null) {
                                // For any pressed-state duration below 65536 the shift yields 0,
                                // giving classId 42; complexToFloat(0) is 0.0, giving 463; '0'
                                // mirrors to itself, giving char 0.
                                int classId = 42 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class decoderClass = (Class) ReflectionCache.resolveClass(classId,
                                        463 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                        (char) (48 - AndroidCharacter.getMirror('0')));
                                byte zero = (byte) 0;
                                byte nameKey = (byte) zero;
                                Object[] nameOut = new Object[1];
                                decodeMethodName(zero, nameKey, (byte) (nameKey | 6), nameOut);
                                method = decoderClass.getMethod((String) nameOut[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1905454141, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        result[index] = charValue;
                    } else {
                        int index = state.index;
                        char current = chars[state.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1406121603);
                            if (method == null) {
                                Class decoderClass = (Class) ReflectionCache.resolveClass((ViewConfiguration.getPressedStateDuration()
                                        >> 16) + 35, 138 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                        (char) KeyEvent.keyCodeFromString(""));
                                byte zero = (byte) 0;
                                byte nameKey = (byte) zero;
                                Object[] nameOut = new Object[1];
                                decodeMethodName(zero, nameKey, (byte) (nameKey + 5), nameOut);
                                method = decoderClass.getMethod((String) nameOut[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1406121603, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        result[index] = charValue;
                    }
                    // The char just written becomes previous for the next position.
                    previous = result[state.index];
                    try {
                        // This call gets the same DecodeState twice; the loop body has no other
                        // increment of state.index, so only this call can end the loop.
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1119696765);
                        if (method == null) {
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            // getPackedPositionForChild(0, 0) sets the child-type high bit, so the
                            // long is negative and classId is 35; touch slops below 256 give 505.
                            int classId = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 36;
                            int classOffset = (ViewConfiguration.getTouchSlop() >> 8) + 505;
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class decoderClass = (Class) ReflectionCache.resolveClass(classId, classOffset,
                                    (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 63367));
                            byte zero = (byte) 0;
                            byte nameKey = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeMethodName(zero, nameKey, (byte) (nameKey + 2), nameOut);
                            method = decoderClass.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1119696765, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                }
                chars = result;
            }
            // Rotates left by rotation, which must not exceed length; example: length 5, rotation
            // 2, split 3, "abcde" becomes "cdeab".
            if ((rotation > 0 ? 10 : 78) != 78) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            if ((reverse ? 34 : 12) != 12) {
                int step = loopSeed + 69;
                loopState = step % 128;
                char[] reversed;
                int next;
                // Both parity branches build the same empty array; only the order of the two
                // assignments differs.
                if (step % 2 == 0) {
                    reversed = new char[length];
                    next = 0;
                } else {
                    next = 0;
                    reversed = new char[length];
                }
                while (true) {
                    state.index = next;
                    if ((state.index < length ? 1 : 0) != 1) {
                        chars = reversed;
                        break;
                    }
                    int loopStep = loopSeed + 81;
                    loopState = loopStep % 128;
                    int loopParity = loopStep % 2;
                    // Mirrors the index; with length 4, position 0 takes chars[3] and position 3
                    // takes chars[0].
                    reversed[state.index] = chars[length - state.index - 1];
                    next = state.index + 1;
                }
            }
            if (shift > 0) {
                int next = 0;
                while (true) {
                    state.index = next;
                    if (state.index >= length) {
                        break;
                    }
                    // Subtracts params[2], which equals shift; a result below zero wraps modulo
                    // 65536 through the char cast.
                    chars[state.index] = (char) (chars[state.index] - params[2]);
                    next = state.index + 1;
                }
            }
            out[0] = new String(chars);
        } catch (Throwable thrown) {
            // Passes checked exceptions through without wrapping them in a RuntimeException.
            throw rethrow(thrown);
        }
    }

    static void initNameTable() {
        // Run from the static initializer, before any decodeMethodName call.
        nameBytes = new byte[]{};
        nameSeed = 231;
    }

    // Builds a reflectively used method name from the name table into out[0].
    private static void decodeMethodName(short lengthKey, int offsetKey, int valueKey, Object[] out) {
        int length = 1 - lengthKey * 3;
        byte[] table = nameBytes;
        int value = valueKey + 110;
        int position = 4 - offsetKey * 2;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index;
        if (table == null) {
            index = 0;
            int nextPosition = position;
            nextPosition++;
            value = position + -value;
            position = nextPosition;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            // When only one byte is needed, the method returns here before the table is read at
            // all.
            if (index == last) {
                // String(byte[], int hibyte) gives every char the high byte 0 and takes its low
                // byte from the array.
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[position];
            index++;
            position++;
            value += -delta;
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked throwable escapes
     * undeclared; the return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
