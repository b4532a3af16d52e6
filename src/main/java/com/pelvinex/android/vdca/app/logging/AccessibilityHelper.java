/*
 * Provides static accessibility helpers for Android views: sending a focus event, checking whether
 * accessibility and touch exploration are on, describing and announcing check box states, setting
 * traversal order and click labels, splitting text and spelling it out. Several helpers get their
 * strings, such as the system service name and the check box texts, from decodeString.
 * decodeString builds text from the shared static table through reflectively found, cached
 * methods, then rotates, reverses and shifts it. Most public methods also step the shared static
 * state and counter fields, each kept within 0 to 127. The static initializer fills keyBytes and
 * table before any method runs, and decodeString and unscramble depend on that. Thin wrappers near
 * the end forward to the main helpers.
 */
package com.pelvinex.android.vdca.app.logging;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Utility class for accessibility-related functionality
 */
public final class AccessibilityHelper {

    /**
     * Method for dispatching Accessibility Event on the UI element itself
     *
     * @param source source of the event
     */
    public static void sendAccessibilityEvent(View source) {
        // Most methods step state and counter this way; the modulo keeps each within 0..127, and
        // the parity of the sum picks a branch in some methods. For example, state 0 gives next
        // 27, so counter becomes 27.
        int next = state + 27;
        counter = next % 128;
        if (next % 2 == 0) {}
        // With a delay of 0 the event is still sent from the scheduler's thread, not from the
        // caller's thread.
        sendAccessibilityEventDelayed(source, 0);
    }

    /**
     * Method for dispatching Accessibility Event on the UI element itself - this is for delayed
     * request
     *
     * @param view source of the event
     * @param delayInMillisec delay before the event is sent
     */
    public static void sendAccessibilityEventDelayed(final View view, int delayInMillisec) {
        // The null check runs only when the task executes, so a null view still schedules a task,
        // which then does nothing.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(view != null)
                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        };

        // Each call creates its own single-thread scheduler, and the focused event is sent on that
        // scheduler's thread once the delay has passed.
        ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
        exec.schedule(runnable, delayInMillisec, TimeUnit.MILLISECONDS);
        int next = counter + 71;
        state = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /*
     * Returns true when accessibility and touch exploration are both enabled.
     */
    public static boolean  isAccessibilityActive(Context context) {
        int next = counter + 41;
        state = next % 128;
        int parity = next % 2;
        int[] key = {};
        Object[] serviceName = new Object[1];
        decodeString("", true, key, serviceName);
        // The service name comes from decodeString with reverse on, and the returned Object is
        // cast straight to AccessibilityManager.
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(((String) serviceName[0]).intern());


        // Both conditions must hold: an enabled manager with touch exploration off still gives
        // false.
        if (accessibilityManager.isEnabled()) {
            int branch = counter + 69;
            state = branch % 128;
            int branchParity = branch % 2;
            if (accessibilityManager.isTouchExplorationEnabled()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasEnabledAccessibilityServices(Context context) {
        int next = state + 101;
        counter = next % 128;
        int parity = next % 2;
        int[] key = {};
        Object[] serviceName = new Object[1];
        decodeString("", true, key, serviceName);
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(((String) serviceName[0]).intern());

        if (accessibilityManager.isEnabled()) {
            int branch = counter + 13;
            state = branch % 128;
            // The feedback-type mask passed here follows the parity of branch: odd gives 0 and
            // even gives 1. For example, counter 1 gives branch 14, which is even, so 1 is passed.
            List<AccessibilityServiceInfo> serviceList = accessibilityManager.getEnabledAccessibilityServiceList(branch % 2 != 0 ? 0 : 1);
            // Any one enabled service is enough for true; a disabled manager skips the query and
            // falls through to the false path.
            if (!serviceList.isEmpty()) {
                return true;
            }
        }
        int after = state + 31;
        counter = after % 128;
        if (after % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return false;
    }

    public static String getCheckedStateText(CheckBox checkBox) {
        int next = counter + 85;
        state = next % 128;
        int parity = next % 2;
        // An unchecked box takes decodeString with reverse off. A checked box picks reverse on or
        // off from the parity of branch, so for a checked box the text order depends on the
        // current counter value.
        if (!checkBox.isChecked()) {
            int[] key = {};
            Object[] text = new Object[1];
            decodeString("", false, key, text);
            return ((String) text[0]).intern();
        }
        int branch = counter + 71;
        state = branch % 128;
        Object result;
        if (branch % 2 != 0) {
            int[] key = {};
            Object[] text = new Object[1];
            decodeString("", true, key, text);
            result = text[0];
        } else {
            int[] key = {};
            Object[] text = new Object[1];
            decodeString("", false, key, text);
            result = text[0];
        }
        return ((String) result).intern();
    }

    public static void announceCheckedState(CheckBox checkBox) {
        int next = counter + 93;
        state = next % 128;
        if (next % 2 != 0) {
            checkBox.isChecked();
            throw null;
        }
        String filler;
        // The unchecked and checked branches make the same decodeString call; only the unchecked
        // branch also steps counter.
        if (!checkBox.isChecked()) {
            int[] key = {};
            Object[] text = new Object[1];
            decodeString("", false, key, text);
            filler = ((String) text[0]).intern();
            int branch = state + 13;
            counter = branch % 128;
            int branchParity = branch % 2;
        } else {
            int[] key = {};
            Object[] text = new Object[1];
            decodeString("", false, key, text);
            filler = ((String) text[0]).intern();
        }
        // The chosen text is sent as an announcement from the check box itself, so it is spoken in
        // that view's context.
        checkBox.announceForAccessibility(filler);
    }

    public static void setTraversalOrder(View fromView, final View previousView) {
        // Setting a compat delegate replaces any delegate already on fromView. previousView is
        // captured by the anonymous class and read each time node info is built.
        ViewCompat.setAccessibilityDelegate(fromView, new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                // The traversal hint is set before super, and super then fills the rest of the
                // node. Screen readers then visit fromView after previousView.
                info.setTraversalAfter(previousView);
                super.onInitializeAccessibilityNodeInfo(host, info);
            }
        });
        int next = state + 95;
        counter = next % 128;
        int parity = next % 2;
    }

    public static void suppressClickableState(View view) {
        // The flags are cleared on the host view itself, not only on the event. After the first
        // populated accessibility event the view no longer takes clicks or long clicks from any
        // input until other code sets them again.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {

            @Override
            public void onPopulateAccessibilityEvent(View host, android.view.accessibility.AccessibilityEvent event) {
                host.setClickable(false);
                host.setLongClickable(false);
                super.onPopulateAccessibilityEvent(host, event);
            }
        });
        int next = state + 43;
        counter = next % 128;
        int parity = next % 2;
    }

    /*
     * Creates a delegate that adds a click action labeled with the given text.
     */
    public  static View.AccessibilityDelegate createCustomActionDelegate(final String label) {
        // This is the platform View.AccessibilityDelegate, not the compat class the other delegate
        // helpers use, so it is attached with View.setAccessibilityDelegate.
        View.AccessibilityDelegate delegate = new View.AccessibilityDelegate() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // super runs first so the default node content is in place before the labeled
                // action is added.
                super.onInitializeAccessibilityNodeInfo(host, info);

                int action = AccessibilityNodeInfo.ACTION_CLICK;

                // The action keeps the standard ACTION_CLICK id and only adds the given label,
                // which screen readers can use when they describe the click.
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(action, label));
            }
        };
        int next = state + 67;
        counter = next % 128;
        int parity = next % 2;
        return delegate;
    }

    public static String splitAndReplace(String value) {
        int next = state + 79;
        counter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        // Null or empty input returns an empty string without calling decodeString.
        if (value != null && !value.isEmpty()) {
            int[] key = {};
            Object[] separator = new Object[1];
            decodeString("", false, key, separator);
            // String.split treats the separator as a regular expression, and the limit of 2 splits
            // only at the first match. For example, a value shaped a SEP b SEP c splits into a and
            // b SEP c, so later separators stay in the remainder.
            String[] split = value.split(((String) separator[0]).intern(), 2);

            String processed = split[0];
            // With no match, split returns one element and the value is returned unchanged.
            if (split.length == 2) {
                int[] joinerKey = {};
                Object[] joiner = new Object[1];
                decodeString("", true, joinerKey, joiner);
                String joinText = ((String) joiner[0]).intern();
                String rest = split[1];
                int[] patternKey = {};
                Object[] pattern = new Object[1];
                decodeString("", true, patternKey, pattern);
                String patternText = ((String) pattern[0]).intern();
                int[] replacementKey = {};
                Object[] replacement = new Object[1];
                decodeString(null, true, replacementKey, replacement);
                // replaceAll also takes a regular expression and applies only to the remainder.
                // The result is the first part, then the joiner text, then the rewritten
                // remainder.
                processed = processed + joinText + rest.replaceAll(patternText, ((String) replacement[0]).intern());
            }
            return processed;
        }
        int after = state + 91;
        counter = after % 128;
        int afterParity = after % 2;
        return "";
    }

    public static AccessibilityManager getAccessibilityManager(Context context) {
        int next = counter + 21;
        state = next % 128;
        Object serviceName;
        // Both branches make the same decodeString call, so the parity only changes which field
        // updates happen.
        if (next % 2 == 0) {
            int[] key = {};
            Object[] text = new Object[1];
            decodeString("", true, key, text);
            serviceName = text[0];
        } else {
            int[] key = {};
            Object[] text = new Object[1];
            decodeString("", true, key, text);
            serviceName = text[0];
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(((String) serviceName).intern());
        int after = counter + 9;
        state = after % 128;
        int afterParity = after % 2;
        return accessibilityManager;
    }

    /**
     * Character source that decodeString slices; initTable assigns it.
     */
    private static char[] table;
    /**
     * unscramble reads these bytes when it builds reflected method names, and one decodeString
     * lookup also uses their count as a seed.
     */
    public static byte[] keyBytes;
    public static int keyOffset;
    /**
     * stateIndex and stateStep change only inside decodeString's per-position loop; state and
     * counter change in most public methods.
     */
    private static int stateIndex, stateStep, state, counter;

    static {
        // keyBytes is filled before table, and both are set during class initialization, before
        // any static method can reach decodeString or unscramble.
        initKeyBytes();
        stateIndex = 0;
        stateStep = 1;
        state = 0;
        counter = 1;
        initTable();
        int i = counter + 47;
        state = i % 128;
        if (i % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /*
     * Decodes a slice of the shared character table into out[0], using reflective helpers
     * for the per-character transforms.
     */
    private static void decodeString(String mask, boolean reverse, int[] params, Object[] out) {
        // Any other mask, including null, goes through the full pipeline below.
        if ("".equals(mask)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // A non-null mask becomes one byte per output position; a null mask skips the
            // per-position pass below.
            byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("") : mask);
            DecodeState decodeState2 = new DecodeState();
            // params needs at least four ints: slice offset, slice length, per-character shift and
            // rotation count.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] source = table;
            if (source != null) {
                int tableLength = source.length;
                char[] converted = new char[tableLength];
                // Each table character is first mapped through a one-argument reflected method
                // into a new array, so table itself is left unchanged.
                for (int index = 0; index < tableLength; index++) {
                    char original = source[index];
                    char convertedChar;
                    try {
                        Object[] args = new Object[]{(int) original};
                        // Each reflected method is looked up once and stored in ReflectionCache
                        // under a fixed int key; later calls reuse the cached Method.
                        Method method = (Method) ReflectionCache.methodCache.get(423229220);
                        if (method == null) {
                            Class<?> target = (Class<?>) ReflectionCache.resolveClass(35 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), Color.red(0) + 575, (char) View.MeasureSpec.getSize(0));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            unscramble(zero, (byte) (zero | 6), zero, name);
                            method = target.getMethod((String) name[0], new Class[]{Integer.TYPE});
                            ReflectionCache.methodCache.put(423229220, method);
                        }
                        convertedChar = (Character) method.invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    converted[index] = convertedChar;
                }
                source = converted;
            }
            char[] chunk = new char[length];
            // offset plus length must fit within the converted table, or arraycopy throws.
            System.arraycopy(source, offset, chunk, 0, length);
            if (maskBytes != null) {
                char[] decoded = new char[length];
                decodeState2.pos = 0;
                char previous = '\0';
                while (decodeState2.pos < length) {
                    int step = stateStep + 59;
                    stateIndex = step % 128;
                    int stepParity = step % 2;
                    // A mask byte of 1 picks one two-argument method and any other value picks the
                    // second. Both get the current character and the one produced just before, so
                    // each output depends on the previous one.
                    if (maskBytes[decodeState2.pos] == 1) {
                        int position = decodeState2.pos;
                        char current = chunk[decodeState2.pos];
                        char decodedChar;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Method method = (Method) ReflectionCache.methodCache.get(-1905454141);
                            if (method == null) {
                                Class<?> target = (Class<?>) ReflectionCache.resolveClass(42 - (ViewConfiguration.getJumpTapTimeout() >> 16), 463 - (ViewConfiguration.getTouchSlop() >> 8), (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                byte zero = (byte) 0;
                                byte second = zero;
                                Object[] name = new Object[1];
                                unscramble(zero, second, second, name);
                                method = target.getMethod((String) name[0], new Class[]{Integer.TYPE, Integer.TYPE});
                                ReflectionCache.methodCache.put(-1905454141, method);
                            }
                            decodedChar = (Character) method.invoke(null, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        decoded[position] = decodedChar;
                        int nextStep = stateStep + 11;
                        stateIndex = nextStep % 128;
                        int nextParity = nextStep % 2;
                    } else {
                        int position = decodeState2.pos;
                        char current = chunk[decodeState2.pos];
                        char decodedChar;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Method method = (Method) ReflectionCache.methodCache.get(-1406121603);
                            if (method == null) {
                                int typeArg = 34 - ImageFormat.getBitsPerPixel(0);
                                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                Class<?> target = (Class<?>) ReflectionCache.resolveClass(typeArg, 138 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1), (char) Color.green(0));
                                byte zero = (byte) 0;
                                byte one = (byte) (zero + 1);
                                Object[] name = new Object[1];
                                unscramble(zero, one, (byte) (one - 1), name);
                                method = target.getMethod((String) name[0], new Class[]{Integer.TYPE, Integer.TYPE});
                                ReflectionCache.methodCache.put(-1406121603, method);
                            }
                            decodedChar = (Character) method.invoke(null, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        decoded[position] = decodedChar;
                    }
                    // The character just produced becomes previous for the next position.
                    previous = decoded[decodeState2.pos];
                    try {
                        // Nothing else in this loop changes decodeState2.pos, so the loop moves
                        // forward only through this reflected call, which gets the state object as
                        // both arguments.
                        Object[] args = new Object[]{decodeState2, decodeState2};
                        Method method = (Method) ReflectionCache.methodCache.get(1119696765);
                        if (method == null) {
                            Class<?> target = (Class<?>) ReflectionCache.resolveClass(TextUtils.indexOf("", '0', 0) + 36, 504 - MotionEvent.axisFromString(""), (char) (63367 - TextUtils.getOffsetBefore("", 0)));
                            byte keyLength = (byte) keyBytes.length;
                            Object[] name = new Object[1];
                            // The name for this lookup is seeded from the number of entries in
                            // keyBytes.
                            unscramble((byte) 0, keyLength, (byte) (keyLength - 4), name);
                            method = target.getMethod((String) name[0], new Class[]{Object.class, Object.class});
                            ReflectionCache.methodCache.put(1119696765, method);
                        }
                        method.invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
                chunk = decoded;
            }
            // Rotates left by rotation places, which must not exceed length. For length 5,
            // rotation 2 and abcde, copy[0..1] goes to positions 3..4 and copy[2..4] to 0..2,
            // giving cdeab.
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chunk, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, chunk, split, rotation);
                System.arraycopy(copy, rotation, chunk, 0, split);
            }
            // Reversal runs after rotation, so the order of steps matters: reversing cdeab gives
            // baedc.
            if (reverse) {
                char[] reversed = new char[length];
                decodeState2.pos = 0;
                while (decodeState2.pos < length) {
                    reversed[decodeState2.pos] = chunk[(length - decodeState2.pos) - 1];
                    decodeState2.pos++;
                }
                chunk = reversed;
            }
            // Each character is lowered by the shift, so shift 3 turns f into c. This runs last,
            // after rotation and reversal.
            if (shift > 0) {
                decodeState2.pos = 0;
                while (decodeState2.pos < length) {
                    chunk[decodeState2.pos] = (char) (chunk[decodeState2.pos] - params[2]);
                    decodeState2.pos++;
                }
            }
            out[0] = new String(chunk);
        } catch (Throwable undeclared) {
            // rethrow passes checked exceptions from reflection through without a throws clause.
            throw rethrow(undeclared);
        }
    }

    static void initTable() {
        table = new char[]{};
    }

    /*
     * Builds a method name from keyBytes, starting at a seed value and adding key bytes.
     */
    private static void unscramble(int lengthSeed, int startSeed, short indexSeed, Object[] out) {
        // The seeds set the starting key index, the first byte value and the result size. A
        // lengthSeed of 0 gives size 1, so the loop writes one byte and returns before reading
        // keyBytes.
        int keyIndex = 3 - indexSeed * 4;
        int value = 116 - startSeed;
        int size = 1 - lengthSeed * 2;
        byte[] key = keyBytes;
        byte[] result = new byte[size];
        int last = size - 1;
        int position;
        // With no key array, the first value is raised by last instead.
        if (key == null) {
            position = 0;
            value = last + value;
        } else {
            position = 0;
        }
        // Each pass stores the current value, then moves to the next position and adds the next
        // key byte, so every byte after the first is a running sum of key bytes.
        while (true) {
            keyIndex++;
            result[position] = (byte) value;
            if (position == last) {
                // The String(byte[], int) constructor uses 0 as the high byte, so each stored byte
                // becomes one char.
                out[0] = new String(result, 0);
                return;
            }
            position++;
            value += key[keyIndex];
        }
    }

    static void initKeyBytes() {
        // Runs first from the static initializer, before initTable.
        keyBytes = new byte[]{};
        keyOffset = 106;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T makes the compiler treat the throw as unchecked. The
        // RuntimeException return type lets callers write throw rethrow(...), though the method
        // never returns normally.
        throw (T) thrown;
    }

    public static void focusForAccessibility(View view) {
        // Sends a focus event at once through sendAccessibilityEvent.
        sendAccessibilityEvent(view);
    }

    public static boolean isEnabled(Context context) {
        // A null context gives false rather than reaching getSystemService.
        return context != null && isAccessibilityActive(context);
    }

    public static View.AccessibilityDelegate createDelegate(String label) {
        return createCustomActionDelegate(label);
    }

    public static void announceState(CheckBox checkBox) {
        announceCheckedState(checkBox);
    }

    /** Describes the check box by its checked state. */
    public static void setCheckboxDescription(CheckBox checkBox) {
        // The description is taken from the state at call time and does not follow later toggles
        // unless this runs again.
        checkBox.setContentDescription(getCheckedStateText(checkBox));
    }

    public static void configure(CheckBox checkBox) {
        setCheckboxDescription(checkBox);
    }

    /** Separates the characters of a value so that a screen reader reads them one by one. */
    public static String spellOut(String value) {
        // Null returns empty, and empty input also returns empty because the loop does not run.
        if (value == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            // A space goes between characters but not before the first or after the last, so 123
            // becomes 1 2 3.
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(value.charAt(i));
        }
        return builder.toString();
    }
}
