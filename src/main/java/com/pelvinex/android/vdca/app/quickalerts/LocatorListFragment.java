/*
 * Shows a vertical list of LocationMarker entries and passes each tapped entry to the hosting
 * context. newInstance stores the list in the argument bundle under a key built by decodeString.
 * onViewCreated reads the list back under a decoded key, and setupRecyclerView wraps it in a
 * LocatorAdapter. onAttach requires the host to implement OnLocatorClickListener so that
 * onItemClick can forward the marker. decodeString turns entries of encodedChars into text through
 * helper methods found by reflection and kept in ReflectionCache, and most methods advance static
 * counters that every instance shares.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.rest.model.locator.LocationMarker;
import com.pelvinex.android.common.views.ListDividerDecoration;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.country.LocatorAdapter;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LocatorListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private RecyclerView recyclerView;

    /**
     * Starts as an empty list so the field is never null before onViewCreated. Later it is
     * replaced by the caller's own list object, not a copy.
     */
    private List<LocationMarker> locators = new ArrayList<>();

    private LocatorAdapter adapter;

    /**
     * Stays null until onAttach runs, so onItemClick depends on the fragment having been attached
     * first.
     */
    private OnLocatorClickListener listener;

    /**
     * The host activity must implement this; onAttach casts the context to it and fails fast
     * otherwise.
     */
    public interface OnLocatorClickListener {

        void onListItemClicked(LocationMarker lm);
    }

    /**
     * New instance of locator list fragment
     */
    public static LocatorListFragment newInstance(List<LocationMarker> locators) {

        LocatorListFragment fragment = new LocatorListFragment();

        Bundle args = new Bundle();
        // The bundle key is produced into this one-slot array, because decodeString returns its
        // result through an out parameter.
        Object[] key = new Object[1];
        decodeString((char) (63271 - (android.os.Process.myPid() >> 22)),
                8 - MotionEvent.axisFromString(""),
                1 - Long.signum(SystemClock.uptimeMillis()), key);
        // The list must be a Serializable implementation such as ArrayList, or this cast throws
        // ClassCastException.
        args.putSerializable(((String) key[0]).intern(), (Serializable) locators);
        fragment.setArguments(args);

        int counter = rotationIndex + 7;
        rotationSlot = counter % 128;

        return fragment;
    }

    /**
     * Requires the adapter built in setupRecyclerView, so calling this before onViewCreated throws
     * NullPointerException.
     */
    public void updateLocators(List<LocationMarker> locators) {
        int counter = rotationIndex + 11;
        rotationSlot = counter % 128;
        this.locators = locators;
        adapter.setLocators(locators);
        // A full data-set change redraws every visible row, since no finer change information is
        // known here.
        adapter.notifyDataSetChanged();
        if (counter % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int counter = rotationSlot + 57;
        rotationIndex = counter % 128;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view two parents.
        return inflater.inflate(R.layout.fragment_locator_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int counter = rotationSlot + 91;
        rotationIndex = counter % 128;

        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.rvLocatorList);

        // Non-null only when the fragment was created through newInstance; otherwise the
        // getSerializable call throws NullPointerException.
        Bundle arguments = getArguments();
        Object[] key = new Object[1];
        decodeString((char) (63271 - (ViewConfiguration.getEdgeSlop() >> 16)),
                10 - Long.signum(SystemClock.uptimeMillis()),
                ViewConfiguration.getWindowTouchSlop() >> 8, key);
        // The list is found only if this decoded key equals the one newInstance stored it under.
        this.locators = (List<LocationMarker>) arguments.getSerializable(((String) key[0]).intern());

        // Must run after locators is assigned, because the adapter is constructed around that
        // list.
        setupRecyclerView();

        counter = rotationSlot + 77;
        rotationIndex = counter % 128;
    }

    private void setupRecyclerView() {

        // The list's own size does not depend on its contents, so adapter changes need not trigger
        // a relayout of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // getActivity is non-null here because views are created only after onAttach.
        adapter = new LocatorAdapter(getActivity(), locators);

        // The adapter reports row taps through AdapterView.OnItemClickListener, which is why the
        // fragment implements that interface.
        adapter.setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(
                new ListDividerDecoration(getActivity(), null, true, true));

        int counter = rotationSlot + 53;
        rotationIndex = counter % 128;
        if (counter % 2 == 0) {
            int trap = 72 / 0;
        }
    }


    @Override
    public void onAttach(Context context) {
        int counter = rotationIndex + 107;
        rotationSlot = counter % 128;
        super.onAttach(context);
        try {
            // Enforces the host contract at attach time rather than at the first click.
            listener = (OnLocatorClickListener) context;
            if (counter % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
        } catch (ClassCastException e) {
            String contextName = context.toString();
            Object[] message = new Object[1];
            decodeString((char) (60379 - Long.signum(SystemClock.elapsedRealtimeNanos())),
                    16 - KeyEvent.keyCodeFromString(""),
                    KeyEvent.getDeadChar(0, 0) + 9, message);
            // The host's toString plus a decoded suffix forms the message, so the error names the
            // context that lacks the interface.
            throw new ClassCastException(contextName + ((String) message[0]).intern());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int counter = rotationSlot + 45;
        rotationIndex = counter % 128;
        // Reads the marker from the adapter now attached to the RecyclerView, so it reflects the
        // latest updateLocators call.
        LocationMarker locator = ((LocatorAdapter) recyclerView.getAdapter()).getLocator(position);
        listener.onListItemClicked(locator);
        counter = rotationIndex + 107;
        rotationSlot = counter % 128;
    }

    /**
     * Set by initEncodedData; decodeMethodName reads its bytes as deltas.
     */
    public static byte[] encodedBytes;

    public static int encodedOffset;

    // Counters updated on each call; their parity selects the branch taken.
    private static int cursorSlot;

    private static int cursorIndex;

    /**
     * Each method adds a constant to one counter and stores the sum modulo 128 in the other, which
     * keeps both in 0 to 127. For example, with rotationIndex at its start value of 1, newInstance
     * sets rotationSlot to (1 + 7) % 128 = 8.
     */
    private static int rotationSlot;

    private static int rotationIndex;

    /**
     * decodeString reads entries offset through offset + length - 1, so those positions must lie
     * inside this array.
     */
    private static char[] encodedChars;

    /**
     * Passed unchanged to the second helper in decodeString for every character.
     */
    private static long decodeKey;

    static {
        // Runs first in the static initializer, so encodedBytes is ready before any decode call
        // can read it.
        initEncodedData();
        cursorSlot = 0;
        cursorIndex = 1;
        rotationSlot = 0;
        rotationIndex = 1;
        encodedChars = new char[]{};
        decodeKey = -6434764722905945221L;
    }

    // Decodes a string from encodedChars through reflectively resolved helper methods.
    private static void decodeString(char key, int length, int offset, Object[] out) {
        try {
            DecodeState state = new DecodeState();
            // Holds one long per output character; a negative length throws
            // NegativeArraySizeException.
            long[] decoded = new long[length];
            state.index = 0;
            // The loop body never changes state.index itself; the loop ends only because the third
            // helper call advances it.
            while (state.index < length) {
                int counter = cursorIndex + 101;
                cursorSlot = counter % 128;
                // The index is captured before any helper runs, so each result lands at the
                // position being processed even after state.index moves.
                int position = state.index;
                char encoded = encodedChars[offset + state.index];
                long mixed;
                try {
                    Object[] args = {(int) encoded};
                    // The method is resolved by reflection only when the cache has no entry for
                    // this id, then stored, so later calls skip the class and name lookup.
                    Object method = ReflectionCache.methodCache.get(999228525);
                    if (method == null) {
                        Class<?> cls = (Class<?>) ReflectionCache.resolveClass(34 - TextUtils.lastIndexOf("", '0', 0, 0),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 1500,
                                (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 17037));
                        byte first = (byte) 0;
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        // The helper's name is built by decodeMethodName rather than written as a
                        // literal.
                        decodeMethodName(first, second, (byte) (second - 1), name);
                        method = cls.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(999228525, method);
                    }
                    // The helper is static, so the receiver is null, and its boxed Long result is
                    // unboxed here.
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Reflection wraps an exception thrown by the helper, so its cause is rethrown
                    // instead, letting the caller see the helper's own exception.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long index = state.index;
                long cipherKey = decodeKey;
                long result;
                try {
                    // The argument order mixed, index, cipherKey, key matches the parameter types
                    // long, long, long, int requested by getMethod below.
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = cipherKey;
                    args[1] = index;
                    args[0] = mixed;
                    Object method = ReflectionCache.methodCache.get(-527659451);
                    if (method == null) {
                        int classId = 35 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        int classOffset = 138 - TextUtils.indexOf("", "", 0);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class<?> cls = (Class<?>) ReflectionCache.resolveClass(classId, classOffset,
                                (char) (Long.signum(elapsedRealtime) - 1));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeMethodName(first, second, (byte) second, name);
                        method = cls.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, method);
                    }
                    result = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decoded[position] = result;
                try {
                    // The same state object is passed as both arguments. This helper uses the same
                    // cache id in all three places, so whichever call resolves it first serves the
                    // others.
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.resolveClass(Color.green(0) + 35,
                                (byte) KeyEvent.getModifierMetaStateMask() + 1818,
                                (char) ((android.os.Process.myPid() >> 22) + 53294)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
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
            // The second pass narrows each long to a char, keeping only its low 16 bits.
            char[] chars = new char[length];
            state.index = 0;
            while (state.index < length) {
                int counter = cursorIndex + 93;
                cursorSlot = counter % 128;
                if (counter % 2 != 0) {
                    chars[state.index] = (char) decoded[state.index];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(-1155208053);
                        if (method == null) {
                            method = ((Class<?>) ReflectionCache.resolveClass(34 - (byte) KeyEvent.getModifierMetaStateMask(),
                                    (KeyEvent.getMaxKeyCode() >> 16) + 1817,
                                    (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 53295)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1155208053, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int trap = 83 / 0;
                    continue;
                }
                // For example, a decoded value of 0x10041 becomes the char 0x0041.
                chars[state.index] = (char) decoded[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.resolveClass(ImageFormat.getBitsPerPixel(0) + 36,
                                TextUtils.indexOf("", '0', 0, 0) + 1818,
                                (char) (KeyEvent.getDeadChar(0, 0) + 53294)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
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
            // Callers cast this slot to String and intern it.
            out[0] = new String(chars);
        } catch (Throwable cause) {
            // Rethrows the same Throwable unwrapped, including checked ones, without declaring it.
            throw sneakyThrow(cause);
        }
    }

    static void initEncodedData() {
        encodedBytes = new byte[]{};
        encodedOffset = 6;
    }

    // Builds a method name from encodedBytes as a running sum of byte deltas.
    private static void decodeMethodName(int start, short base, int count, Object[] out) {
        byte[] source = encodedBytes;
        int length = count * 3 + 1;
        int sourceIndex = 4 - start * 3;
        int value = 122 - base * 5;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        if (source == null) {
            // When there is no source array, the start value is seeded from the index and length
            // instead.
            value = sourceIndex + last;
            sourceIndex++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            // The cast keeps only the low 8 bits of the running sum.
            result[position] = (byte) value;
            if (position == last) {
                // This String constructor treats the 0 as the high byte of each char, so every
                // byte becomes a char from 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            position++;
            byte delta = source[sourceIndex];
            sourceIndex++;
            // Each source byte is a delta added to the previous value; for example, 120 plus a
            // delta of 5 gives 125.
            value = delta + value;
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler accepts the throw. The
     * declared return type lets callers write throw sneakyThrow(cause), which marks that path as
     * ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
            throws T
    {
        throw (T) throwable;
    }
}
