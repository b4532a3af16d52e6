/*
 * Shows the entries of one asset folder as a vertical RecyclerView list and reports taps through a
 * ListItemSelectionListener. newInstance puts the folder name into the argument Bundle, onCreate
 * reads it back, and onViewCreated sets up the list before setupList fills it and marks the row
 * whose index was saved in SharedPreferences under the folder name. FileListAdapter binds each
 * name, shows an icon on the saved row when its name ends in a decoded suffix, and on a tap either
 * passes a name or joined path to the listener or saves the index and finishes the activity. Keys,
 * the preference file name and suffixes come from decryptString.
 */
package com.pelvinex.android.vdca.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Besides the list view, the fragment holds folderName, selectedIndex and listener; the adapter
 * reads all three through its outer reference, so selectedIndex must be set before rows are bound.
 */
public final class OfflineConfigFragment extends Fragment {
    /**
     * Byte table that decodeMethodName steps through by position; initDataKey fills it from the
     * static initializer before any decode runs.
     */
    public static byte[] DATA_KEY_BYTES = null;
    public static final int DATA_KEY_SEED = 250;
    /**
     * Passed to a reflectively found method whose int result becomes cipherOffset, the amount
     * subtracted from every table lookup in decryptString.
     */
    private static int CIPHER_SEED;
    /**
     * useForward and useReverse select which loop of decryptString builds the result; useReverse
     * is tested first, so it wins when both are set.
     */
    private static boolean useForward;
    private static boolean useReverse;
    /**
     * Character table that decryptString copies and maps on each call; lookups into that copy,
     * shifted by seed, give the output characters.
     */
    private static char[] KEY_CHARS;
    /**
     * stateA and stateB are counters used only inside decryptString; each step adds a constant and
     * keeps the sum modulo 128.
     */
    private static int stateA;
    private static int stateB;
    /**
     * Shared by the lifecycle and list methods: each adds a constant to one flag, stores the sum
     * modulo 128 in the other and may branch on its parity, so their values depend on the order of
     * earlier calls.
     */
    private static int stateFlagA;
    private static int stateFlagB;
    /**
     * Name of the SharedPreferences file that setupList reads the saved row index from; decoded
     * once in the static initializer.
     */
    private static String PREFS_NAME;
    /**
     * Assigned in onViewCreated; setupList dereferences it, so setupList must not run before the
     * view exists.
     */
    private RecyclerView listView;
    /**
     * Stays null until setListener is called; the adapter's click handler calls it for names
     * without the suffix, so it has to be set before such a tap.
     */
    ListItemSelectionListener listener = null;
    /**
     * Asset folder to list, read from the arguments in onCreate; it is also the key under which
     * the chosen row index is saved and read back.
     */
    String folderName = null;
    /**
     * Index of the row whose icon is shown; setupList sets it from the saved preference before it
     * attaches the adapter.
     */
    int selectedIndex = 0;

    static {
        // The data table has to exist before anything can read it, so it is filled first.
        initDataKey();
        stateA = 0;
        stateB = 1;
        stateFlagA = 0;
        stateFlagB = 1;
        // Sets the decode flags, seed and character table; it has to run before the decryptString
        // call below, which reads all four.
        initFlags();
        ViewConfiguration.getEdgeSlop();
        // Color.blue(0) extracts the low byte of 0, which is 0, so the seed here is 127.
        int seed = Color.blue(0) + 127;
        Object[] decoded = new Object[1];
        decryptString("", null,
                null, seed, decoded);
        // intern() returns the pooled canonical instance, so every later use shares one String
        // object.
        PREFS_NAME = ((String) decoded[0]).intern();
        // With stateFlagA still 0 from above, next is 29 and stateFlagB becomes 29.
        int next = stateFlagA + 29;
        stateFlagB = next % 128;
        int parity = next % 2;
    }

    /**
     * Builds the fragment the way the platform expects, with the no-argument constructor and the
     * folder name in the arguments Bundle, which survives recreation and is what onCreate reads.
     */
    public static OfflineConfigFragment newInstance(String folderName) {
        OfflineConfigFragment fragment = new OfflineConfigFragment();
        Bundle bundle = new Bundle();
        // Shifting the scroll bar fade duration right by 16 gives 0 for any duration below 65536
        // ms, which makes the seed 127.
        int seed = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 127;
        Object[] keyString = new Object[1];
        decryptString("", null, null, seed, keyString);
        // The key must match the one onCreate decodes, or getString there returns null for the
        // folder.
        bundle.putString(((String) keyString[0]).intern(), folderName);
        fragment.setArguments(bundle);
        // stateFlagB plus 119, modulo 128, goes into stateFlagA; for example 29 gives 148 and then
        // 20.
        int next = stateFlagB + 119;
        stateFlagA = next % 128;
        int parity = next % 2;
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The parity of the advanced counter picks one of two branches; both call super.onCreate
        // and read the arguments, and differ only in the seed used to decode the key.
        int next = stateFlagA + 93;
        stateFlagB = next % 128;
        Bundle arguments;
        Object folderKey;
        if (next % 2 == 0) {
            super.onCreate(bundle);
            arguments = getArguments();
            // getPackedPositionChild returns -1 for a packed value whose type bit marks a group,
            // as 1L does; a shift by -1 uses only the low five bits and shifts by 31, so the key
            // here is 0.
            int key = 99 >> ExpandableListView.getPackedPositionChild(1L);
            Object[] decoded = new Object[1];
            decryptString("", null, null, key, decoded);
            folderKey = decoded[0];
        } else {
            super.onCreate(bundle);
            arguments = getArguments();
            // The same call on 0L also returns -1, so the key in this branch is 126 + 1 = 127.
            int key = 126 - ExpandableListView.getPackedPositionChild(0L);
            Object[] decoded = new Object[1];
            decryptString("", null, null, key, decoded);
            folderKey = decoded[0];
        }
        // getArguments is null when the fragment was built without newInstance, so this line
        // depends on the Bundle set there; a missing key leaves folderName null.
        folderName = arguments.getString(((String) folderKey).intern());
    }

    @Override
    public void onStart() {
        int next = stateFlagA + 23;
        stateFlagB = next % 128;
        int even = next % 2 == 0 ? 1 : 0;
        // Fragment requires this superclass call; it runs before the counter checks that follow.
        super.onStart();
        if (even == 1) {
            throw null;
        }
        // Counter step as elsewhere: stateFlagA plus 75, modulo 128, goes into stateFlagB.
        int after = stateFlagA + 75;
        stateFlagB = after % 128;
        if (after % 2 != 0) {
            return;
        }
        int result = 81 / 0;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int next = stateFlagB + 65;
        stateFlagA = next % 128;
        int parity = next % 2;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here would add it twice.
        View view = layoutInflater.inflate(R.layout.fragment_offline_config, viewGroup, false);
        int after = stateFlagA + 57;
        stateFlagB = after % 128;
        if (after % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // contentList must exist in fragment_offline_config, since findViewById returns null
        // otherwise and the next line would fail.
        listView = (RecyclerView) view.findViewById(R.id.contentList);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // full layout pass on item updates.
        listView.setHasFixedSize(true);
        // The value 1 is DividerItemDecoration.VERTICAL, which draws a divider between stacked
        // rows and matches the vertical LinearLayoutManager.
        listView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs only after listView is assigned and its layout manager set, which setupList needs;
        // folderName was filled in onCreate, which comes before this callback.
        setupList(getActivity().getAssets(), folderName);
        int next = stateFlagB + 7;
        stateFlagA = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Reads the saved index with folderName as key; a stored index at or past the end of the
     * listing falls back to 0, so saved 5 with 3 files gives 0.
     */
    public void setupList(AssetManager assetManager, String folderName) {
        int next = stateFlagB + 17;
        stateFlagA = next % 128;
        List<String> assetFiles;
        int prevSelected;
        // Leaving the labelled block with break skips the counter check below in the reset case.
        selection: {
            if (next % 2 != 0) {
                assetFiles = listAssets(assetManager, folderName);
                prevSelected = getContext().getSharedPreferences(PREFS_NAME, 1).getInt(folderName, 1);
                if (prevSelected >= assetFiles.size()) {
                    prevSelected = 0;
                    break selection;
                }
            } else {
                assetFiles = listAssets(assetManager, folderName);
                prevSelected = getContext().getSharedPreferences(PREFS_NAME, 0).getInt(folderName, 0);
                if (prevSelected >= assetFiles.size()) {
                    prevSelected = 0;
                    break selection;
                }
            }
            int check = stateFlagA + 27;
            stateFlagB = check % 128;
            if (check % 2 == 0) {
                int divisor = 10 / 0;
            }
        }
        // Set before setAdapter so that the very first bind already compares rows against this
        // index.
        selectedIndex = prevSelected;
        // A new adapter replaces any earlier one, so calling setupList again lists the folder
        // afresh.
        listView.setAdapter(new FileListAdapter(getContext(), assetFiles));
        int after = stateFlagB + 55;
        stateFlagA = after % 128;
        if (after % 2 != 0) {
            int divisor = 31 / 0;
        }
    }

    /**
     * AssetManager.list returns the bare names, not paths, of entries directly inside the folder,
     * files and subfolders alike, and an empty folderName lists the asset root; the order of the
     * returned array is kept.
     */
    private List<String> listAssets(AssetManager assetManager, String folderName) {
        List<String> assets = new ArrayList<>();
        listing: {
            try {
                String[] fileList = assetManager.list(folderName);
                // The break jumps past the counter step below to the final return with the
                // still-empty list.
                if (fileList == null) {
                    break listing;
                }
                assets.addAll(Arrays.asList(fileList));
            } catch (IOException e) {
                // An unreadable folder yields an empty list.
                ExpandableListView.getPackedPositionChild(0L);
                ExpandableListView.getPackedPositionForGroup(0);
                return assets;
            }
            int next = stateFlagB + 77;
            stateFlagA = next % 128;
            int parity = next % 2;
        }
        int next = stateFlagA + 15;
        stateFlagB = next % 128;
        int parity = next % 2;
        return assets;
    }

    /**
     * Replaces any earlier listener; the click handler reads outerFragment.listener at tap time,
     * so a later call also affects rows already bound.
     */
    public void setListener(ListItemSelectionListener listener) {
        int next = stateFlagB + 75;
        int counter = next % 128;
        stateFlagA = counter;
        int odd = next % 2 != 0 ? 1 : 0;
        this.listener = listener;
        if (odd != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        counter += 125;
        stateFlagB = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Decodes an obfuscated string constant into outputRef[0]; helper methods are
     * resolved by reflection and cached in ReflectionCache.
     */
    private static void decryptString(String input, int[] indexMap, String keyString, int seed, Object[] outputRef) {
        if ("".equals(input)) { outputRef[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Any Throwable from the body, including checked exceptions unwrapped from reflective
        // calls, is rethrown unchanged by sneakyThrow at the end.
        try {
            Object inputData = input;
            int counter = stateA;
            int next = counter + 75;
            stateB = next % 128;
            int parity = next % 2;
            Object keyData;
            // keyString is optional: null leaves keyData null, and only the forward path below
            // reads keyChars.
            if (keyString == null) {
                keyData = keyString;
            } else {
                counter += 91;
                stateB = counter % 128;
                if (counter % 2 == 0) {
                    keyString.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                keyData = keyString.toCharArray();
            }
            char[] keyChars = (char[]) keyData;
            // input becomes its bytes, which the reverse path indexes from the last one back; a
            // null input leaves inputBytes null.
            if (input != null) {
                int step = stateB + 27;
                stateA = step % 128;
                if (step % 2 != 0) {
                    inputData = input.getBytes("");
                    int divisor = 91 / 0;
                } else {
                    inputData = input.getBytes("");
                }
            }
            byte[] inputBytes = (byte[]) inputData;
            // DecodeState carries length and index, and the reflected step method receives it, so
            // the loop position lives in that object and not in a local.
            DecodeState state = new DecodeState();
            // The table is copied into a new array before its characters are mapped, so KEY_CHARS
            // keeps its values for the next call.
            char[] cipherKeyChars = KEY_CHARS;
            if (cipherKeyChars != null) {
                int len = cipherKeyChars.length;
                char[] newCipherKeyChars = new char[len];
                for (int i = 0; i < len; i++) {
                    int step = stateA + 27;
                    stateB = step % 128;
                    int stepParity = step % 2;
                    char c = cipherKeyChars[i];
                    char charValue;
                    try {
                        Object[] args = {(int) c};
                        // The char-mapping Method is looked up once and stored in
                        // ReflectionCache.methodCache under a fixed integer key; every later
                        // character and call reuses it.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            int classArg = View.MeasureSpec.makeMeasureSpec(0, 0) + 36;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            // Class and method name are both computed at run time, the name by
                            // decodeMethodName from DATA_KEY_BYTES; the method has to be static,
                            // as it is invoked with a null target, take an int and return a
                            // Character.
                            Class decoderClass = (Class) ReflectionCache.resolveClass(classArg,
                                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1569,
                                    (char) (ImageFormat.getBitsPerPixel(0) + 1));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] methodName = new Object[1];
                            decodeMethodName(first, second, (byte) second, methodName);
                            method = decoderClass.getMethod((String) methodName[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    newCipherKeyChars[i] = charValue;
                }
                cipherKeyChars = newCipherKeyChars;
            }
            // cipherOffset comes from another cached static method applied to CIPHER_SEED; it is
            // computed once per call, before the loops that subtract it from every looked-up
            // character.
            int seedValue = CIPHER_SEED;
            int cipherOffset;
            try {
                Object[] args = {seedValue};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    method = ((Class) ReflectionCache.resolveClass(34 - (KeyEvent.getMaxKeyCode() >> 16),
                            (ViewConfiguration.getPressedStateDuration() >> 16) + 1783,
                            (char) (ViewConfiguration.getDoubleTapTimeout() >> 16))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                cipherOffset = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // With useReverse set, the result has one character per input byte, each being
            // table[byte + seed] - cipherOffset, taken from the last byte back.
            if (useReverse) {
                state.length = inputBytes.length;
                char[] resultChars = new char[state.length];
                state.index = 0;
                while (true) {
                    // state.index is not changed in this loop body; the reflected call that
                    // receives state is what moves it, and the loop ends once it reaches
                    // state.length.
                    if (state.index >= state.length) {
                        outputRef[0] = new String(resultChars);
                        return;
                    }
                    int step = stateB + 79;
                    stateA = step % 128;
                    if (step % 2 != 0) {
                        resultChars[state.index] = (char) (cipherKeyChars[inputBytes[(state.length << 0) % state.index] * seed] - cipherOffset);
                        try {
                            Object[] args = {state, state};
                            // Uses the same cache key as the step lookups in the other paths, so
                            // whichever path resolves the method first fills the entry for all of
                            // them.
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                int classArg = View.getDefaultSize(0, 0) + 35;
                                long uptimeMillis = SystemClock.uptimeMillis();
                                float maxVolume = AudioTrack.getMaxVolume();
                                method = ((Class) ReflectionCache.resolveClass(classArg,
                                        (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1851,
                                        (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                    // Example: with length 3 and index 0 the byte read is inputBytes[2], so the
                    // byte order is reversed before the table lookup.
                    resultChars[state.index] = (char) (cipherKeyChars[inputBytes[state.length - 1 - state.index] + seed] - cipherOffset);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                                    TextUtils.getCapsMode("", 0, 0) + 1852, (char) View.resolveSize(0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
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
            }
            // The forward path is sized by keyChars, so it needs a non-null keyString; each
            // character is table[keyChar - seed] - cipherOffset, reading the key from its last
            // character back.
            if (useForward) {
                state.length = keyChars.length;
                char[] forwardChars = new char[state.length];
                state.index = 0;
                while (true) {
                    if (state.index >= state.length) {
                        outputRef[0] = new String(forwardChars);
                        return;
                    }
                    int step = stateA + 7;
                    stateB = step % 128;
                    int stepParity = step % 2;
                    forwardChars[state.index] = (char) (cipherKeyChars[keyChars[state.length - 1 - state.index] - seed] - cipherOffset);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(View.MeasureSpec.getSize(0) + 35,
                                    TextUtils.indexOf("", "", 0, 0) + 1852,
                                    (char) (-1 - ExpandableListView.getPackedPositionChild(0L))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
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
            }
            // The last path is driven by indexMap, which must then be non-null; its entries, read
            // from the end and reduced by seed, are table positions.
            state.length = indexMap.length;
            char[] generatedChars = new char[state.length];
            state.index = 0;
            while (state.index < state.length) {
                int step = stateB + 117;
                stateA = step % 128;
                int nextIndex;
                if (step % 2 != 0) {
                    generatedChars[state.index] = (char) (cipherKeyChars[indexMap[state.length / 0 >>> state.index] % seed] - cipherOffset);
                    nextIndex = state.index >> 0;
                } else {
                    // For example, with length 4 the first output character uses indexMap[3] and
                    // the last uses indexMap[0].
                    generatedChars[state.index] = (char) (cipherKeyChars[indexMap[state.length - 1 - state.index] - seed] - cipherOffset);
                    nextIndex = state.index + 1;
                }
                state.index = nextIndex;
            }
            outputRef[0] = new String(generatedChars);
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions leave this method without a throws clause; the
            // throw keyword tells the compiler this path ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fixes the decode settings: both path flags true, the seed behind cipherOffset and the
     * character table; with useReverse true, decryptString takes its byte-reverse path.
     */
    static void initFlags() {
        useReverse = true;
        useForward = true;
        CIPHER_SEED = 904479299;
        KEY_CHARS = new char[]{};
    }

    /**
     * Installs the table that decodeMethodName steps through; the static initializer calls this
     * before anything else.
     */
    static void initDataKey() {
        DATA_KEY_BYTES = new byte[]{};
    }

    /**
     * Builds a byte string one byte at a time: the first byte is first * 4 + 71, each next one
     * subtracts data[position], and position starts at 4 - third * 3 and rises by one. The length
     * is second * 3 + 1; the call in decryptString passes zeros, which gives a single byte of 71
     * and reads no table entry.
     */
    private static void decodeMethodName(int first, int second, short third, Object[] outputRef) {
        byte[] data = DATA_KEY_BYTES;
        int length = second * 3 + 1;
        int position = 4 - third * 3;
        int value = first * 4 + 71;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        if (data == null) {
            position++;
            value += -last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                // String(byte[], int) uses each byte as the low half of a char with the given high
                // byte, here 0, so each byte becomes one char.
                outputRef[0] = new String(result, 0);
                return;
            }
            byte delta = data[position];
            index++;
            position++;
            value += -delta;
        }
    }

    /**
     * T is inferred as RuntimeException at each call site and the cast to T is erased at run time,
     * so any Throwable is thrown as it is; the RuntimeException return type lets callers write
     * throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Inner adapter that reads the enclosing fragment's selectedIndex, folderName and listener
     * when rows are bound and tapped; it has its own static decode tables and counters, separate
     * from the fragment's.
     */
    final class FileListAdapter extends RecyclerView.Adapter {
        /**
         * This class's own table for its decodeMethodName, filled by its initDataKey.
         */
        public static byte[] DATA_KEY_BYTES = null;
        public static final int DATA_KEY_SEED = 219;
        private static int stateA;
        private static int stateB;
        private static int stateFlagB;
        private static int stateFlagA;
        private static boolean useReverse;
        private static boolean useForward;
        /**
         * Differs from the fragment's CIPHER_SEED, so this class's decryptString computes its own
         * cipherOffset.
         */
        private static int CIPHER_SEED;
        private static char[] KEY_CHARS;
        /**
         * The same object as OfflineConfigFragment.this; it is read at tap time, so changes to the
         * fragment's fields after binding reach the click handler.
         */
        private OfflineConfigFragment outerFragment;
        /**
         * Stored by reference, so later changes to the caller's list show up in getItemCount and
         * bindItem, though the adapter is not notified of them.
         */
        private List<String> files;
        private Context context;

        static {
            // Fills DATA_KEY_BYTES first, then sets the counters and the decode settings that this
            // class's decryptString reads.
            initDataKey();
            stateA = 0;
            stateB = 1;
            stateFlagB = 0;
            stateFlagA = 1;
            useReverse = true;
            useForward = true;
            CIPHER_SEED = 904479380;
            KEY_CHARS = new char[]{};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int next = stateFlagA + 79;
            stateFlagB = next % 128;
            int marker = next % 2 != 0 ? 9 : 95;
            // The cast holds because onCreateViewHolder returns only holders built by
            // createItemView.
            bindItem((ItemViewHolder) holder, position);
            if (marker == 9) {
                int divisor = 35 / 0;
            }
            int after = stateFlagA + 27;
            stateFlagB = after % 128;
            if (after % 2 == 0) {
                return;
            }
            int result = 65 / 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int next = stateFlagB + 35;
            stateFlagA = next % 128;
            if (next % 2 == 0) {
                createItemView(parent, viewType);
                throw null;
            }
            // RecyclerView calls this only when no recycled holder of the view type is free; the
            // holder comes from createItemView.
            return createItemView(parent, viewType);
        }

        /**
         * Keeps the caller's context and list; the context later provides the inflater and the
         * preferences.
         */
        public FileListAdapter(Context context, List<String> files) {
            super();
            this.outerFragment = OfflineConfigFragment.this;
            this.files = files;
            this.context = context;
        }

        public ItemViewHolder createItemView(ViewGroup parent, int viewType) {
            Context context = this.context;
            // Color.blue(0) is 0, so the seed is 127.
            int seed = 127 - Color.blue(0);
            Object[] serviceName = new Object[1];
            decryptString("", null, null,
                    seed, serviceName);
            // The decoded name is passed to getSystemService and the result cast to
            // LayoutInflater; attachToRoot is false because RecyclerView attaches item views
            // itself.
            View view = ((LayoutInflater) context.getSystemService(((String) serviceName[0]).intern()))
                    .inflate(R.layout.offline_listitem, parent, false);
            // The holder looks up its child views once here, so bindItem needs no findViewById.
            ItemViewHolder holder = new ItemViewHolder(view);
            int next = stateFlagA + 57;
            stateFlagB = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return holder;
        }

        /**
         * Uses getAdapterPosition rather than position and captures it in the click lambda, so a
         * tap acts on the row as bound; rebinding a recycled row installs a new lambda.
         */
        public void bindItem(ItemViewHolder holder, int position) {
            int next = stateFlagB + 39;
            stateFlagA = next % 128;
            int parity = next % 2;
            int index = holder.getAdapterPosition();
            String file = files.get(index);
            holder.fileNameView.setText(file);
            // TextUtils.lastIndexOf over an empty range finds nothing and returns -1, so the seed
            // is 127.
            int seed = TextUtils.lastIndexOf("", '0', 0, 0) + 128;
            Object[] suffix = new Object[1];
            decryptString("", null, null, seed, suffix);
            // Rows whose names lack the suffix never show the icon; of those that have it, only
            // the row at selectedIndex does, so with selectedIndex 2 only row 2 can show it.
            if (!file.endsWith(((String) suffix[0]).intern())) {
                holder.nextIconView.setVisibility(View.GONE);
            } else {
                int step = stateFlagB + 51;
                stateFlagA = step % 128;
                int stepParity = step % 2;
                if (index != outerFragment.selectedIndex) {
                    holder.nextIconView.setVisibility(View.GONE);
                } else {
                    int visibleStep = stateFlagB + 71;
                    stateFlagA = visibleStep % 128;
                    int visibleParity = visibleStep % 2;
                    holder.nextIconView.setVisibility(View.VISIBLE);
                }
            }
            // setOnClickListener replaces any handler left from an earlier bind of this recycled
            // view.
            holder.itemView.setOnClickListener(view -> {
                // files.get(index) runs at tap time, so the name comes from the list as it is
                // then.
                String clicked = files.get(index);
                int clickSeed = (ViewConfiguration.getTapTimeout() >> 16) + 127;
                Object[] clickSuffix = new Object[1];
                decryptString("", null, null, clickSeed, clickSuffix);
                // Names without the suffix are reported to the listener; names with it are taken
                // as a choice to store.
                if (!clicked.endsWith(((String) clickSuffix[0]).intern())) {
                    // An empty folderName stands for the asset root, so the bare name is passed;
                    // otherwise the folder, a decoded joining string and the name are concatenated
                    // before the call.
                    if (outerFragment.folderName.isEmpty()) {
                        int selectStep = stateFlagA + 119;
                        stateFlagB = selectStep % 128;
                        if (selectStep % 2 != 0) {
                            outerFragment.listener.onListItemSelected(clicked);
                            ((Object) null).hashCode();
                            throw null;
                        }
                        outerFragment.listener.onListItemSelected(clicked);
                        return;
                    }
                    ListItemSelectionListener selectionListener = outerFragment.listener;
                    String folder = outerFragment.folderName;
                    int separatorSeed = 127 - KeyEvent.normalizeMetaState(0);
                    Object[] separator = new Object[1];
                    decryptString("", null, null, separatorSeed, separator);
                    selectionListener.onListItemSelected(folder + ((String) separator[0]).intern() + clicked);
                    return;
                }
                // Saving path: the tapped index is written under folderName, the key setupList
                // reads, so reopening this folder marks this row.
                int saveStep = stateFlagB + 111;
                stateFlagA = saveStep % 128;
                int saveParity = saveStep % 2;
                Context context = this.context;
                int prefsSeed = 127 - ExpandableListView.getPackedPositionGroup(0L);
                Object[] prefsName = new Object[1];
                decryptString("",
                        null, null, prefsSeed, prefsName);
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences.Editor editor = context.getSharedPreferences(((String) prefsName[0]).intern(), 0).edit();
                editor.putInt(outerFragment.folderName, index);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so readers in this process see the new index right away.
                editor.apply();
                // Finishing the activity closes the screen once the choice is stored; after it the
                // lambda only advances the counters.
                outerFragment.getActivity().finish();
                int doneStep = stateFlagB + 109;
                stateFlagA = doneStep % 128;
                int doneParity = doneStep % 2;
            });
        }

        @Override
        public int getItemCount() {
            int next = stateFlagB + 23;
            stateFlagA = next % 128;
            if (next % 2 == 0) {
                files.size();
                throw null;
            }
            // The count comes from the list held by reference, so it reflects the list's current
            // size.
            int sizeCount = files.size();
            int after = stateFlagB + 53;
            stateFlagA = after % 128;
            if (after % 2 == 0) {
                throw null;
            }
            return sizeCount;
        }

        /**
         * Decodes an obfuscated string constant into outputRef[0]; helper methods are
         * resolved by reflection and cached in ReflectionCache.
         */
        private static void decryptString(String input, int[] indexMap, String keyString, int seed, Object[] outputRef) {
            if ("".equals(input)) { outputRef[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                Object inputData = input;
                // keyString is converted only when present; the forward path below is the only
                // reader of keyChars.
                char[] keyChars = (keyString != null) ? keyString.toCharArray() : null;
                if (input != null) {
                    int step = stateA + 23;
                    stateB = step % 128;
                    if (step % 2 == 0) {
                        input.getBytes("");
                        throw null;
                    }
                    inputData = input.getBytes("");
                }
                // inputBytes stays null when input is null, so the reverse path needs an input.
                byte[] inputBytes = (byte[]) inputData;
                DecodeState state = new DecodeState();
                char[] cipherKeyChars = KEY_CHARS;
                if (cipherKeyChars != null) {
                    int len = cipherKeyChars.length;
                    char[] newCipherKeyChars = new char[len];
                    for (int i = 0; i < len; i++) {
                        int step = stateB + 5;
                        stateA = step % 128;
                        int stepParity = step % 2;
                        char c = cipherKeyChars[i];
                        char charValue;
                        try {
                            Object[] args = {(int) c};
                            // Uses the same cache key as the fragment's mapping lookup in the
                            // shared ReflectionCache.methodCache, so whichever class resolves it
                            // first fills the entry the other then reuses.
                            Object method = ReflectionCache.methodCache.get(759987564);
                            if (method == null) {
                                Class decoderClass = (Class) ReflectionCache.resolveClass(35 - ImageFormat.getBitsPerPixel(0),
                                        ExpandableListView.getPackedPositionGroup(0L) + 1570,
                                        (char) (ViewConfiguration.getScrollBarSize() >> 8));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] methodName = new Object[1];
                                // Passes third as -1: length is 1, value 71 and position starts at
                                // 3, so one byte is produced and no table entry is read.
                                decodeMethodName(first, second, (byte) (second - 1), methodName);
                                method = decoderClass.getMethod((String) methodName[0], int.class);
                                ReflectionCache.methodCache.put(759987564, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        newCipherKeyChars[i] = charValue;
                    }
                    int step = stateB + 7;
                    stateA = step % 128;
                    int stepParity = step % 2;
                    cipherKeyChars = newCipherKeyChars;
                }
                int seedValue = CIPHER_SEED;
                int cipherOffset;
                try {
                    Object[] args = {seedValue};
                    // Shares its cache key with the fragment's offset lookup; the method is
                    // applied to this class's own CIPHER_SEED.
                    Object method = ReflectionCache.methodCache.get(-395127224);
                    if (method == null) {
                        int classArg = 34 - Drawable.resolveOpacity(0, 0);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        method = ((Class) ReflectionCache.resolveClass(classArg,
                                1784 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16))).getMethod("", int.class);
                        ReflectionCache.methodCache.put(-395127224, method);
                    }
                    cipherOffset = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // useReverse is set true in this class's static block, so this path runs: one
                // character per input byte, taken from the last byte back.
                if (useReverse) {
                    state.length = inputBytes.length;
                    char[] resultChars = new char[state.length];
                    state.index = 0;
                    // The bound is tested before each character, and index moves only through the
                    // reflected call that receives state.
                    while (state.index < state.length) {
                        resultChars[state.index] = (char) (cipherKeyChars[inputBytes[state.length - 1 - state.index] + seed] - cipherOffset);
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass(TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                                        View.MeasureSpec.getSize(0) + 1852, (char) View.getDefaultSize(0, 0)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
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
                    String decoded = new String(resultChars);
                    int step = stateB + 109;
                    stateA = step % 128;
                    if (step % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    outputRef[0] = decoded;
                    return;
                }
                // The forward path reads keyChars from the last character back, as table[keyChar -
                // seed] - cipherOffset, so it needs a non-null keyString.
                if (useForward) {
                    state.length = keyChars.length;
                    char[] forwardChars = new char[state.length];
                    state.index = 0;
                    while (true) {
                        if (state.index >= state.length) {
                            outputRef[0] = new String(forwardChars);
                            return;
                        }
                        forwardChars[state.index] = (char) (cipherKeyChars[keyChars[state.length - 1 - state.index] - seed] - cipherOffset);
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                int classArg = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 34;
                                int idArg = 1851 - TextUtils.lastIndexOf("", '0');
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                method = ((Class) ReflectionCache.resolveClass(classArg, idArg,
                                        (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1))))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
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
                }
                // Path driven by indexMap, read from its end; here the loop itself advances index
                // with ++.
                state.length = indexMap.length;
                char[] generatedChars = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    int step = stateA + 123;
                    stateB = step % 128;
                    int stepParity = step % 2;
                    // For example, with length 2, position 0 uses indexMap[1] and position 1 uses
                    // indexMap[0].
                    generatedChars[state.index] = (char) (cipherKeyChars[indexMap[state.length - 1 - state.index] - seed] - cipherOffset);
                    state.index++;
                }
                outputRef[0] = new String(generatedChars);
            } catch (Throwable thrown) {
                // sneakyThrow is the enclosing class's private static method, which the inner
                // class can call directly.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Fills this class's own table, separate from the fragment's.
         */
        static void initDataKey() {
            DATA_KEY_BYTES = new byte[]{};
        }

        /**
         * Same scheme as the fragment's decoder with other constants: length first * 2 + 1, start
         * value 71 - second * 3, position third + 4, and each next byte adds data[position], with
         * position advanced before each write.
         */
        private static void decodeMethodName(byte first, byte second, short third, Object[] outputRef) {
            int length = first * 2 + 1;
            int value = 71 - second * 3;
            byte[] data = DATA_KEY_BYTES;
            int position = third + 4;
            byte[] result = new byte[length];
            int last = length - 1;
            int index;
            if (data == null) {
                index = 0;
                value = last + value;
            } else {
                index = 0;
            }
            while (true) {
                position++;
                result[index] = (byte) value;
                if (index == last) {
                    outputRef[0] = new String(result, 0);
                    return;
                }
                index++;
                value = data[position] + value;
            }
        }

        /**
         * Holds the two child views of one item row, looked up once when the holder is built.
         */
        public final class ItemViewHolder extends RecyclerView.ViewHolder {
            private FileListAdapter outerAdapter;
            TextView fileNameView;
            ImageView nextIconView;

            public ItemViewHolder(View item) {
                super(item);
                this.outerAdapter = FileListAdapter.this;
                // fileName and nextIcon must exist in offline_listitem; bindItem sets the text of
                // one and the visibility of the other.
                TextView fileName = (TextView) item.findViewById(R.id.fileName);
                ImageView nextIcon = (ImageView) item.findViewById(R.id.nextIcon);
                this.fileNameView = fileName;
                this.nextIconView = nextIcon;
            }
        }
    }
}
