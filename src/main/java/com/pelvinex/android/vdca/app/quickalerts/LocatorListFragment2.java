/*
 * Shows a list of matched locations in a RecyclerView and forwards the tapped location to the host
 * activity, which must implement SuggestionListener. newInstance stores the list in the arguments
 * Bundle, and onCreateView reads it back and builds the adapter in setupList. An empty or null
 * list hides the list and shows the message view instead, and the message text is also sent as an
 * accessibility announcement. The Bundle key and the error text are built at run time by
 * decodeString, which runs its mixing steps through helper methods looked up by reflection and
 * cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.rest.model.locator.LocationStrings;
import com.pelvinex.android.common.rest.model.locator.MatchedLocation;
import com.pelvinex.android.common.views.ListDividerDecoration;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.country.SuggestionAdapter;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.app.vbaagent.R;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LocatorListFragment2 extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Byte source read by decodeName when it builds reflective method names; it is filled by
     * initNameBytes from the static initializer before any decode runs.
     */
    public static byte[] NAME_BYTES;
    public static int NAME_SEED;
    /**
     * Each of these three keys is XORed with the same 64-bit constant and folded into every output
     * character of decodeString.
     */
    private static long keyLong;
    private static int keyInt;
    private static char keyChar;

    /**
     * Message shown when there are no locations; its text is also what announceEmptyState sends to
     * accessibility services.
     */
    private TextView noLocationMessageView;

    /**
     * Set in onAttach from the host context; onItemClick checks it for null and skips the callback
     * and analytics when it is null.
     */
    private SuggestionListener suggestionListener;

    private RecyclerView locatorRecycler;
    private SuggestionAdapter locatorAdapter;
    /**
     * Holds an empty list from the constructor until onCreateView replaces it with the list from
     * the arguments Bundle; updateLocators can replace it again later.
     */
    private List<MatchedLocation> locators;

    static {
        // initNameBytes runs first in the static initializer, so NAME_BYTES and NAME_SEED are set
        // before any reflective name is built.
        initNameBytes();
        keyLong = 5467871839742809528L;
        keyInt = 1340787107;
        keyChar = '\u55b8';
    }

    /**
     * Implemented by the host activity; onAttach enforces this by casting the context.
     */
    public interface SuggestionListener {
        void onSuggestionItemClicked(LocationStrings location);
    }

    /**
     * Static method to create an instance of LocatorListFragment2 and set initial data.
     *
     * @param locations list of matched locations.
     * @return Instance of LocatorListFragment2
     */
    public static LocatorListFragment2 newInstance(List<MatchedLocation> locations) {
        LocatorListFragment2 fragment = new LocatorListFragment2();
        Bundle bundle = new Bundle();

        // The key and shift fed to decodeString come from framework values, and onCreateView must
        // derive the same Bundle key for the list to be found again.
        char decodeKey = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int keyShift = 111313814 + KeyEvent.normalizeMetaState(0);
        Object[] decoded = new Object[1];
        decodeString("", decodeKey, keyShift, "\0\0\0\0", "", decoded);
        // The list must be Serializable, and onCreateView casts it back to ArrayList, so passing
        // any other List type fails with ClassCastException when the view is created.
        bundle.putSerializable(((String) decoded[0]).intern(), (Serializable) locations);
        fragment.setArguments(bundle);
        return fragment;
    }

    public LocatorListFragment2() {
        // Starts with a non-null empty list so the field is never null before the arguments are
        // read.
        locators = new ArrayList<>();
    }

    /**
     * Needs onCreateView to have run first, because locatorAdapter and locatorRecycler are only
     * assigned there; calling it earlier throws NullPointerException.
     */
    public void updateLocators(List<MatchedLocation> locations) {
        locators = locations;
        locatorAdapter.setLocations(locations);
        locatorRecycler.setVisibility(View.VISIBLE);
        locatorAdapter.notifyDataSetChanged();
    }

    /**
     * Swaps the list for the message and then announces the message, so the announcement reads
     * text from a view that is already visible.
     */
    public void showEmptyState() {
        locatorRecycler.setVisibility(View.GONE);
        noLocationMessageView.setVisibility(View.VISIBLE);
        announceEmptyState();

    }

    private void announceEmptyState() {
        // The announcement is skipped when no manager is available or accessibility is off, so
        // nothing is sent to services that are not listening.
        AccessibilityManager accessibilityManager = AccessibilityHelper.getAccessibilityManager(baseContext);
        if (accessibilityManager == null) {
            return;
        }
        if (accessibilityManager.isEnabled()) {
            final AccessibilityEvent event = AccessibilityEvent.obtain();
            event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            // The class name and package name identify the sender of the event; the message view's
            // current text is the spoken content.
            event.setClassName(getClass().getName());
            event.setPackageName(baseContext.getPackageName());
            event.getText().add(noLocationMessageView.getText().toString());
            accessibilityManager.sendAccessibilityEvent(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_locator_list, container, false);

        locatorRecycler = rootView.findViewById(R.id.rvLocatorList);
        noLocationMessageView = rootView.findViewById(R.id.tvNoLocationMsg);

        Bundle bundle = getArguments();
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        char decodeKey = (char) (-1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int keyShift = 111313815 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1);
        Object[] decoded = new Object[1];
        decodeString("", decodeKey, keyShift, "\0\0\0\0", "", decoded);
        // getArguments is null if the fragment was created without newInstance, which would throw
        // here; the same decoded key as in newInstance is required to find the list.
        locators = (ArrayList<MatchedLocation>) bundle.getSerializable(((String) decoded[0]).intern());

        // Runs after both views and locators are set, because setupList builds the adapter from
        // locators and may call showEmptyState, which uses both views.
        setupList();
        return rootView;
    }

    private void setupList() {
        // setHasFixedSize tells the RecyclerView that changes in the adapter's content do not
        // change its own size, so it can skip some layout passes.
        locatorRecycler.setHasFixedSize(true);
        locatorRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        locatorAdapter = new com.pelvinex.android.vdca.app.country.SuggestionAdapter(getActivity(), locators);
        locatorRecycler.setAdapter(locatorAdapter);
        locatorAdapter.setOnItemClickListener(this);

        locatorRecycler.addItemDecoration(new ListDividerDecoration(getActivity(), null, true, true));
        // Covers both a missing Bundle entry (null) and an empty list.
        if (null == locators || locators.size() == 0) {
            showEmptyState();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement SuggestionListener fails at attach time rather than
            // later on the first click.
            suggestionListener = (SuggestionListener) context;
        } catch (ClassCastException e) {
            char decodeKey = (char) (49486 - TextUtils.lastIndexOf("", '0', 0, 0));
            int keyShift = View.combineMeasuredStates(0, 0);
            Object[] decoded = new Object[1];
            decodeString("", decodeKey, keyShift, "\0\0\0\0", "", decoded);
            // The new exception's message is the context's string form followed by the decoded
            // text.
            throw new ClassCastException(context.toString() + ((String) decoded[0]).intern() + "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Reads the adapter back from the RecyclerView, so it is null before setupList has set it,
        // and the click is ignored.
        final com.pelvinex.android.vdca.app.country.SuggestionAdapter adapter = (com.pelvinex.android.vdca.app.country.SuggestionAdapter) locatorRecycler.getAdapter();

        if (null == adapter) {
            return;
        }
        MatchedLocation match = adapter.getLocation(position);

        // Rows without a match or without location strings are ignored, so the listener never gets
        // null.
        if (null == match || null == match.getLocation()) {
            return;
        }

        if (null != suggestionListener) {
            suggestionListener.onSuggestionItemClicked(match.getLocation());
            // The page view is only logged after the listener has been told, and is not logged
            // when there is no listener.
            AnalyticsTracker.trackPageView(EventLabel.MATCHED_LOCATION_SELECTED.getValue());
        }
    }

    /**
     * Decodes an obfuscated string into result[0]; the mixing steps are looked up by reflection
     * and cached in {@link ReflectionCache}.
     */
    private static void decodeString(String plain, char key, int keyShift, String processBytes, String encodedString, Object[] result) {
        if ("".equals(plain)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // Works on copies of the seed and key characters, so the caller's strings are left
            // unchanged while the copies are changed on each step.
            char[] cipherChars = encodedString != null ? encodedString.toCharArray() : null;
            char[] keyChars = processBytes != null ? processBytes.toCharArray() : null;
            char[] seedChars = plain != null ? plain.toCharArray() : null;

            DecodeState state = new DecodeState();
            int seedLength = seedChars.length;
            char[] seedCopy = new char[seedLength];
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength);
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            // The seed needs at least four characters, because the loop reads seedCopy[index % 4].
            // processBytes needs at least three, because keyCopy[2] is changed here.
            seedCopy[0] ^= key;
            keyCopy[2] += (char) keyShift;

            int outLength = cipherChars.length;
            char[] out = new char[outLength];
            state.index = 0;
            // Each loop step makes one output character: two helper calls give a key index and a
            // mix index from state, a third updates state, a fourth mixes the values, and the
            // result is XORed with the encoded character.
            while (state.index < outLength) {
                int keyIndex;
                try {
                    Object[] args = {state};
                    // Each helper Method is cached in ReflectionCache under a fixed integer id, so
                    // the class lookup and name building happen only on the first decode.
                    Object method = ReflectionCache.methodCache.get(604072804);
                    if (method == null) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class helperClass = (Class) ReflectionCache.resolveClass((elapsedRealtime < 0L ? -1
                                : elapsedRealtime == 0L ? 0 : 1) + 34,
                                541 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                (char) Color.argb(0, 0, 0, 0));
                        // NAME_SEED is 111, so base is 111 & 1 = 1 and offset is 0. A lengthSeed
                        // of 0 gives decodeName a length of 1 - 0 * 3 = 1.
                        byte base = (byte) (NAME_SEED & 1);
                        byte offset = (byte) (base - 1);
                        Object[] name = new Object[1];
                        decodeName(base, offset, (byte) offset, name);
                        method = helperClass.getMethod((String) name[0], Object.class);
                        ReflectionCache.methodCache.put(604072804, method);
                    }
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps exceptions thrown by the helper in
                    // InvocationTargetException, so its cause is rethrown to surface the helper's
                    // own error; other throwables pass through unchanged.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                int mixIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methodCache.get(-848850641);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass(35 - View.getDefaultSize(0, 0),
                                1852 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                (char) TextUtils.getTrimmedLength(""))).getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, method);
                    }
                    mixIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // The largest char value, 65535, times 32718 is 2,144,174,130, which is still
                // below Integer.MAX_VALUE (2,147,483,647), so this product never overflows an int.
                int scaledSeed = seedCopy[state.index % 4] * 32718;
                char currentKey = keyCopy[keyIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) currentKey;
                    args[1] = scaledSeed;
                    args[0] = state;
                    Object method = ReflectionCache.methodCache.get(615826438);
                    if (method == null) {
                        Class helperClass = (Class) ReflectionCache.resolveClass(35
                                - (android.os.Process.getThreadPriority(0) + 20 >> 6), TextUtils.indexOf("", "") + 1009,
                                (char) (-1 - TextUtils.indexOf("", '0', 0)));
                        byte base = (byte) 0;
                        byte offset = (byte) base;
                        Object[] name = new Object[1];
                        decodeName(base, offset, (byte) offset, name);
                        method = helperClass.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                int scaledMix = seedCopy[mixIndex] * 32718;
                char mixKey = keyCopy[keyIndex];
                char mixed;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) mixKey;
                    args[0] = scaledMix;
                    Object method = ReflectionCache.methodCache.get(-180882360);
                    if (method == null) {
                        int classSeed = 34 - TextUtils.getOffsetBefore("", 0);
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        method = ((Class) ReflectionCache.resolveClass(classSeed,
                                (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 69,
                                (char) (54458 - (android.os.Process.myTid() >> 22))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, method);
                    }
                    mixed = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // Writes the mixed character and the helper-updated state.value back into the
                // copies, so later characters depend on earlier ones and the steps must run in
                // index order.
                keyCopy[mixIndex] = mixed;
                seedCopy[mixIndex] = state.value;
                int outIndex = state.index;
                char cipherChar = cipherChars[state.index];
                // Each char cast keeps only the low 16 bits, so the long and int keys affect only
                // the lower half of the result.
                out[outIndex] = (char) (int) (seedCopy[mixIndex] ^ cipherChar ^ (keyLong ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (keyInt ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (keyChar ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }
            // The output has exactly as many characters as encodedString.
            result[0] = new String(out);
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables from the reflective calls leave this method without
            // a throws clause.
            throw rethrow(undeclared);
        }
    }

    static void initNameBytes() {
        // Called only from the static initializer, so both fields are set once when the class
        // loads.
        NAME_BYTES = new byte[]{};
        NAME_SEED = 111;
    }

    /** Builds a reflective method name from {@link #NAME_BYTES} into result[0]. */
    private static void decodeName(short base, int offset, short lengthSeed, Object[] result) {
        // The length is 1 - 3 * lengthSeed. lengthSeed 0 gives one byte, and the loop returns
        // after writing it, before reading source.
        int length = 1 - lengthSeed * 3;
        byte[] source = NAME_BYTES;
        // Each byte after the first subtracts the next entry of source from the running value,
        // starting just after position 3 - 2 * offset.
        int position = 3 - offset * 2;
        int value = base + 97;
        byte[] bytes = new byte[length];
        int index;
        if (source == null) {
            value += -position;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            if (++index == length) {
                // This String constructor takes a high byte, which is 0 here, so each byte becomes
                // one char with its bits unchanged.
                result[0] = new String(bytes, 0);
                return;
            }
            position++;
            value += -source[position];
        }
    }

    /**
     * The cast to a type parameter is unchecked at run time, and T is inferred as RuntimeException
     * at the call site, so any throwable passes out undeclared. The return type lets callers write
     * throw rethrow(...) so the type checker sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
