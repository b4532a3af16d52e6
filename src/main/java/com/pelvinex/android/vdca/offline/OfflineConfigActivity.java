/*
 * Shows offline configuration screens as OfflineConfigFragment instances in one container, each
 * built from a string key. On start it produces a key with decodeString and shows the first
 * fragment without a back-stack entry; each selection reported through ListItemSelectionListener
 * replaces it with a new fragment pushed on the back stack, and a menu item opens
 * OfflineSettingsActivity. decodeString builds a string by per-character arithmetic plus
 * reflective calls whose Method objects are cached in ReflectionCache.methodCache, then optional
 * rotation and reversal. Static flow counters are stepped in most methods and kept in 0..127 by
 * modulo 128.
 */
package com.pelvinex.android.vdca.offline;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Hosts the offline configuration fragments.
 */
public class OfflineConfigActivity extends AppCompatActivity implements ListItemSelectionListener {
    public static int keyByte;

    private static final String BASE_PATH;
    /**
     * Source table read by decodeName; initByteArray sets it to an empty array during class
     * initialisation.
     */
    public static byte[] encodedBytes = null;
    /**
     * Second argument to the reflective per-character method in decodeString, so it has to be set
     * by initSessionSeed before the first decode.
     */
    private static int sessionSeed;
    /**
     * flowIndex, flowStep, flowMarker and flowCounter are each updated as (another flow field + k)
     * % 128, so they stay in 0..127, and the parity of that sum chooses branches.
     */
    private static int flowIndex;
    private static int flowStep;
    private static int flowMarker;
    private static int flowCounter;
    private static void initByteArray() {
        encodedBytes = new byte[]{};
    }
    static void initSessionSeed() {
        sessionSeed = (int) 324602507;
    }
    static void initStatics() {
        initByteArray();
        keyByte = (byte) 118;
    }
    static {
        // Order matters: the byte table, key byte, flow fields and seed are all set before
        // decodeString runs below, because it reads sessionSeed and the flow fields.
        OfflineConfigActivity.initStatics();
        OfflineConfigActivity.flowIndex = 0;
        OfflineConfigActivity.flowStep = 1;
        OfflineConfigActivity.flowMarker = 0;
        OfflineConfigActivity.flowCounter = 1;
        OfflineConfigActivity.initSessionSeed();
        Object[] result = new Object[1];
        // With an empty source decodeString returns at once, so the offset, length and rotation
        // arguments computed from platform values are not used on this call.
        OfflineConfigActivity.decodeString((ViewConfiguration.getJumpTapTimeout() >> 16) + 174, 7 + View.getDefaultSize(0, 0), 8 + TextUtils.indexOf("", '0', 0), true, "", result);
        // intern makes this key share one String instance with equal interned strings.
        BASE_PATH = ((String) result[0]).intern();
        OfflineConfigActivity.flowCounter = (OfflineConfigActivity.flowMarker + 13) % 128;
        if ((OfflineConfigActivity.flowMarker + 13) % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }
    // Builds a method name from the encoded byte table.
    private static void decodeName(short start, int seed, int size, Object[] out) {
        byte[] source = OfflineConfigActivity.encodedBytes;
        // value starts at 121 - 2*seed, and every later output byte is the previous one minus the
        // next source byte, reading source from index start+5 onward.
        int value = 121 - seed * 2;
        int position = start + 4;
        // Output length is 2*size+1 bytes. With the arguments used in this class (start -1, seed
        // 0, size 0), length is 1, so the loop stores one byte and returns before it reads source
        // at all.
        int length = size * 2 + 1;
        byte[] decoded = new byte[length];
        int count;
        // When source is null, value is reset to position - length; with length 1 the method still
        // returns before dereferencing source.
        if (source == null) {
            value = position + -length;
            count = 0;
        } else {
            count = 0;
        }
        while (true) {
            int nextCount = count + 1;
            decoded[count] = (byte) value;
            position++;
            if (nextCount == length) {
                // The String(byte[], int) constructor uses 0 as the high byte of every char, so
                // each byte becomes one char in 0..255.
                out[0] = new String(decoded, 0);
                return;
            }
            byte delta = source[position];
            count = nextCount;
            value += -delta;
        }
    }

    // Shifts, transforms, rotates and optionally reverses the given characters into out[0].
    private static void decodeString(int offset, int length, int rotation, boolean reverse, String source, Object[] out) {
        if (source.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            OfflineConfigActivity.flowIndex = (OfflineConfigActivity.flowStep + 47) % 128;
            if ((OfflineConfigActivity.flowStep + 47) % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            char[] chars;
            if (source == null) {
                chars = null;
            } else {
                OfflineConfigActivity.flowStep = (OfflineConfigActivity.flowIndex + 37) % 128;
                chars = source.toCharArray();
                if ((OfflineConfigActivity.flowIndex + 37) % 2 == 0) {
                    int trap = 73 / 0;
                }
            }
            // DecodeState carries the loop position, the current char and the rotation shift, and
            // the same object is passed to the reflective helper below.
            DecodeState state = new DecodeState();
            char[] decoded = new char[length];
            state.index = 0;
            // The loop body never increments state.index itself; the loop advances only because
            // the helper invoked with (state, state) changes it.
            while (state.index < length) {
                OfflineConfigActivity.flowStep = (OfflineConfigActivity.flowIndex + 49) % 128;
                int parity = (OfflineConfigActivity.flowIndex + 49) % 2;
                state.current = chars[state.index];
                // Each char is first shifted by offset; the (char) cast wraps the sum modulo
                // 65536.
                decoded[state.index] = (char) (offset + state.current);
                int position = state.index;
                char encoded = decoded[position];
                int seed = OfflineConfigActivity.sessionSeed;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = seed;
                    args[0] = (int) encoded;
                    // The (int, int) method is resolved once and cached under a fixed integer key,
                    // so later characters and later calls skip class resolution and getMethod.
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        int classIndex = 35 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                        int classOffset = 1747 - Process.getGidForName("");
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectionCache.resolveClass(classIndex, classOffset,
                                (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 40781)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    // The shifted char and sessionSeed go in, and the returned Character is
                    // unboxed as the final char for this position; a null result would throw
                    // NullPointerException on unboxing.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    // Reflection wraps exceptions thrown by the target in
                    // InvocationTargetException, so the cause is rethrown when present to surface
                    // the helper's own exception.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                decoded[position] = charValue;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        Class targetClass = (Class) ReflectionCache.resolveClass(42 - Color.alpha(0),
                                (ViewConfiguration.getTouchSlop() >> 8) + 293,
                                (char) (Process.myTid() >> 22));
                        byte nameStart = (byte) -1;
                        byte nameSeed = (byte) (nameStart + 1);
                        Object[] name = new Object[1];
                        // The method name comes from decodeName, and the resolved Method is stored
                        // under a second key that the reversal loop below shares, so whichever
                        // loop runs first does the lookup.
                        OfflineConfigActivity.decodeName(nameStart, nameSeed, (byte) nameSeed, name);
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
            // Rotates left by rotation: chars from index rotation onward move to the front and the
            // first rotation chars move to the end, e.g. abcdefg with rotation 2 becomes cdefgab.
            // A rotation equal to length leaves the order unchanged, and one larger than length
            // makes arraycopy throw.
            if (rotation > 0) {
                state.shift = rotation;
                // Both arraycopy calls read the pre-rotation order from this copy while writing
                // into decoded, so neither overwrites chars the other still needs.
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - state.shift, state.shift);
                System.arraycopy(copy, state.shift, decoded, 0, length - state.shift);
            }
            if (reverse) {
                char[] reversed = new char[length];
                // The index is reset because the first loop left state.index at length or beyond.
                state.index = 0;
                OfflineConfigActivity.flowIndex = (OfflineConfigActivity.flowStep + 91) % 128;
                int parity = (OfflineConfigActivity.flowStep + 91) % 2;
                while (state.index < length) {
                    // Position i takes the char at length-1-i, so abc becomes cba; again the
                    // helper call has to advance state.index for the loop to end.
                    reversed[state.index] = decoded[length - state.index - 1];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            Class targetClass = (Class) ReflectionCache.resolveClass(ImageFormat.getBitsPerPixel(0) + 43,
                                    TextUtils.lastIndexOf("", '0', 0) + 294,
                                    (char) (ViewConfiguration.getDoubleTapTimeout() >> 16));
                            byte nameStart = (byte) -1;
                            byte nameSeed = (byte) (nameStart + 1);
                            Object[] name = new Object[1];
                            OfflineConfigActivity.decodeName(nameStart, nameSeed, (byte) nameSeed, name);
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
                decoded = reversed;
            }
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            // sneakyThrow rethrows any Throwable, checked ones included, without this method
            // declaring them, because the cast to the generic T is not checked at run time.
            throw sneakyThrow(thrown);
        }
    }
    @Override protected void onCreate(Bundle bundle) {
        OfflineConfigActivity.flowMarker = (OfflineConfigActivity.flowCounter + 93) % 128;
        int parity = (OfflineConfigActivity.flowCounter + 93) % 2;
        super.onCreate(bundle);
        this.setContentView(((int) R.layout.activity_offline_config));
        // The layout is set first so findViewById can find the toolbar used as the action bar.
        this.setSupportActionBar((Toolbar) this.findViewById(((int) R.id.toolbar)));
        OfflineConfigActivity.flowCounter = (OfflineConfigActivity.flowMarker + 19) % 128;
        if ((OfflineConfigActivity.flowMarker + 19) % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }
    @Override protected void onStart() {
        OfflineConfigActivity.flowMarker = (OfflineConfigActivity.flowCounter + 37) % 128;
        int parity = (OfflineConfigActivity.flowCounter + 37) % 2;
        super.onStart();
        Object[] result = new Object[1];
        // onStart runs on every return to the foreground, so the first fragment is rebuilt and
        // replaces whatever the container held; false keeps this first screen off the back stack,
        // so Back does not pop it.
        OfflineConfigActivity.decodeString(174 - (ViewConfiguration.getScrollDefaultDelay() >> 16), 7 + (ViewConfiguration.getMaximumFlingVelocity() >> 16), 7 - TextUtils.indexOf("", "", 0, 0), true, "", result);
        String s = ((String) result[0]).intern();
        this.launchFragment(s, false);
        OfflineConfigActivity.flowMarker = (OfflineConfigActivity.flowCounter + 59) % 128;
        parity = (OfflineConfigActivity.flowCounter + 59) % 2;
    }
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        OfflineConfigActivity.flowCounter = (OfflineConfigActivity.flowMarker + 7) % 128;
        int parity = (OfflineConfigActivity.flowMarker + 7) % 2;
        // Returning true below makes the inflated options menu visible.
        this.getMenuInflater().inflate(R.menu.menu_offline_options, menu);
        OfflineConfigActivity.flowCounter = (OfflineConfigActivity.flowMarker + 67) % 128;
        if ((OfflineConfigActivity.flowMarker + 67) % 2 == 0) {
            throw null;
        }
        return true;
    }
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        OfflineConfigActivity.flowCounter = (OfflineConfigActivity.flowMarker + 23) % 128;
        int parity = (OfflineConfigActivity.flowMarker + 23) % 2;
        // Only the settings item is handled here; every item, this one included, is still passed
        // to super, whose result is returned.
        if (item.getItemId() == R.id.action_open_offline_settings) {
            this.startActivity(new Intent(this, OfflineSettingsActivity.class));
            OfflineConfigActivity.flowCounter = (OfflineConfigActivity.flowMarker + 111) % 128;
            parity = (OfflineConfigActivity.flowMarker + 111) % 2;
        }
        OfflineConfigActivity.flowCounter = (OfflineConfigActivity.flowMarker + 1) % 128;
        parity = (OfflineConfigActivity.flowMarker + 1) % 2;
        return super.onOptionsItemSelected(item);
    }
    @Override public void onListItemSelected(String s) {
        OfflineConfigActivity.flowMarker = (OfflineConfigActivity.flowCounter + 103) % 128;
        int parity = (OfflineConfigActivity.flowCounter + 103) % 2;
        // Selections are pushed on the back stack so Back returns to the fragment the value was
        // picked from.
        this.launchFragment(s, true);
    }
    private void launchFragment(String s, boolean addToBackStack) {
        OfflineConfigActivity.flowMarker = (OfflineConfigActivity.flowCounter + 85) % 128;
        int parity = (OfflineConfigActivity.flowCounter + 85) % 2;
        OfflineConfigFragment fragment = OfflineConfigFragment.newInstance(s);
        // The activity registers itself on each new fragment, so selections made in it come back
        // to onListItemSelected.
        fragment.setListener(this);
        this.loadFragment(fragment, addToBackStack, ((int) R.id.fragment_container));
        OfflineConfigActivity.flowMarker = (OfflineConfigActivity.flowCounter + 7) % 128;
        parity = (OfflineConfigActivity.flowCounter + 7) % 2;
    }
    public void loadFragment(Fragment fragment, boolean addToBackStack, int containerId) {
        OfflineConfigActivity.flowMarker = (OfflineConfigActivity.flowCounter + 113) % 128;
        int parity = (OfflineConfigActivity.flowCounter + 113) % 2;
        // Nothing is committed while the activity is finishing.
        if (!this.isFinishing()) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            // replace removes the fragment currently in containerId before adding the new one.
            transaction.replace(containerId, fragment);
            FragmentTransaction finalTransaction;
            if (addToBackStack) {
                OfflineConfigActivity.flowMarker = (OfflineConfigActivity.flowCounter + 53) % 128;
                parity = (OfflineConfigActivity.flowCounter + 53) % 2;
                // Entries are named by the fragment's simple class name, so several
                // OfflineConfigFragment screens on the stack share one name.
                finalTransaction = transaction.addToBackStack(fragment.getClass().getSimpleName());
            } else {
                // After disallowAddToBackStack, any later addToBackStack call on this transaction
                // throws IllegalStateException.
                finalTransaction = transaction.disallowAddToBackStack();
            }
            // commit is asynchronous: the fragment appears when the manager runs its pending
            // transactions, not when this call returns.
            finalTransaction.commit();
        }
    }
    /**
     * Declared to return RuntimeException so callers can write throw sneakyThrow(...), which
     * satisfies the compiler's flow analysis; the method itself never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
