/*
 * Builds the launch intent for the manual payment screen and, when the activity is created, hosts
 * a ManualPaymentFragment built from the two string extras that intent carries. The extra keys and
 * the title are computed at run time by decodeString. decodeString walks a static char table and
 * turns each entry into a character through static helpers found by reflection and cached in
 * ReflectionCache.methodCache. decodeBytes supplies the method names for those lookups. The
 * activity methods and decodeString also rewrite the shared static counters flowIndex, flowCounter
 * and decodeIndex, each kept in 0..127 by a modulo 128.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.quickalerts.ManualPaymentFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ScreenName;

import java.lang.reflect.Method;

/**
 * Activity hosting the manual payment screen.
 */
public class ManualPaymentActivity extends BaseActivity {

    /**
     * Key bytes read by decodeBytes, assigned by initStringKeys when the class loads.
     */
    public static byte[] stringKeyBytes = null;
    public static int stringKeyOffset = 0;
    private static int decodeCounter;
    private static int decodeIndex;
    /**
     * flowIndex and flowCounter feed each other: each activity method derives one from the other
     * plus a fixed step, modulo 128.
     */
    private static int flowIndex;
    private static int flowCounter;
    /**
     * Character table that decodeString reads from its key argument onward.
     */
    private static char[] encodedChars;
    /**
     * Passed unchanged to the per-character reflected helper in decodeString.
     */
    private static long decodeKey;

    static {
        initStringKeys();
        decodeCounter = 0;
        decodeIndex = 1;
        flowIndex = 0;
        flowCounter = 1;
        encodedChars = new char[]{};
        decodeKey = -8856344752494033636L;
    }

    public ManualPaymentActivity() {
    }

    /**
     * Returns an explicit intent for this activity with cardAlias and cardArt as string extras.
     * The two keys come from decodeString calls whose arguments are derived from platform calls
     * with fixed inputs. onCreate reads the extras back through its own decodeString calls, so
     * both argument sets must keep producing the same keys, or getStringExtra there returns null.
     */
    public static Intent createIntent(Context context, String cardAlias, String cardArt) {
        Intent intent = new Intent(context, ManualPaymentActivity.class);
        char firstStart = (char) (-1 - MotionEvent.axisFromString(""));
        int firstLength = 11 - (byte) KeyEvent.getModifierMetaStateMask();
        int firstOffset = TextUtils.indexOf("", "", 0);
        Object[] firstKey = new Object[1];
        decodeString(firstStart, firstLength, firstOffset, firstKey);
        intent.putExtra(((String) firstKey[0]).intern(), cardAlias);
        long uptimeMillis = SystemClock.uptimeMillis();
        // This is the signum of uptimeMillis minus one, and uptime is positive on a running
        // device, so this start value is zero in practice.
        char secondStart = (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1);
        int secondLength = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 7;
        int secondOffset = TextUtils.indexOf("", '0', 0, 0) + 13;
        Object[] secondKey = new Object[1];
        decodeString(secondStart, secondLength, secondOffset, secondKey);
        intent.putExtra(((String) secondKey[0]).intern(), cardArt);
        // Advances flowIndex from flowCounter; while flowCounter still holds its initial 1, this
        // gives 62.
        int exitFlow = flowCounter + 61;
        flowIndex = exitFlow % 128;
        int exitParity = exitFlow % 2;
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same counter step as createIntent with a different increment: a flowCounter of 1 gives a
        // flowIndex of 48.
        int flow = flowCounter + 47;
        flowIndex = flow % 128;
        int flowParity = flow % 2;
        super.onCreate(savedInstanceState);
        // The layout must contain fragment_container, which is the target id passed to
        // loadFragment below.
        setContentView(com.pelvinex.app.vbaagent.R.layout.activity_general_plain);
        char titleStart = (char) ExpandableListView.getPackedPositionType(0L);
        int trimmedLength = TextUtils.getTrimmedLength("");
        int parityFallback = 1;
        int titleOffset = TextUtils.indexOf("", '0') + 20;
        Object[] title = new Object[1];
        // Decodes the activity title from the table, starting at titleOffset.
        decodeString(titleStart, trimmedLength + 1, titleOffset, title);
        setTitle(((String) title[0]).intern());
        Intent launchIntent = getIntent();
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        char firstStart = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        int firstLength = 11 - android.os.Process.getGidForName("");
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int firstOffset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1;
        Object[] firstKey = new Object[1];
        decodeString(firstStart, firstLength, firstOffset, firstKey);
        // Reads the extra that becomes the fragment's first argument, under a key decoded here
        // independently of createIntent.
        String string = launchIntent.getStringExtra(((String) firstKey[0]).intern());
        Intent intent = getIntent();
        char secondStart = (char) KeyEvent.getDeadChar(0, 0);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int secondLength = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 7;
        int secondOffset = TextUtils.indexOf("", "", 0, 0) + 12;
        Object[] secondKey = new Object[1];
        decodeString(secondStart, secondLength, secondOffset, secondKey);
        // The fragment receives the two extras in this order, and a missing extra arrives as null.
        // loadFragment places the fragment in fragment_container with its boolean flag set to
        // true.
        loadFragment(ManualPaymentFragment.newInstance(string, intent.getStringExtra(((String) secondKey[0]).intern())), true,
                com.pelvinex.app.vbaagent.R.id.fragment_container);
        int exitFlow = flowCounter + 63;
        flowIndex = exitFlow % 128;
        if ((exitFlow % 2 == 0 ? 33 : parityFallback) != 33) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public ScreenName getScreenName() {
        // Here flowCounter is derived from flowIndex, which is the reverse direction of
        // createIntent and onCreate.
        int flow = flowIndex + 61;
        flowCounter = flow % 128;
        if ((flow % 2 == 0 ? 1 : 0) != 0) {
            ScreenName screenName = ScreenName.CBP_MANUAL_PAYMENT;
            throw null;
        }
        // Tracking name reported for this screen.
        ScreenName screenName = ScreenName.CBP_MANUAL_PAYMENT;
        int exitFlow = flowCounter + 69;
        flowIndex = exitFlow % 128;
        int exitParity = exitFlow % 2;
        return screenName;
    }

    // Decodes a string from the encoded character table through reflectively resolved helpers.
    private static void decodeString(char startIndex, int totalStrings, int key, Object[] decodedString) {
        // Fills decodedString[0] with a string of totalStrings characters. The first pass turns
        // encodedChars[key + i] into a long for each position i through two reflected helpers. The
        // second pass narrows each long to a char. Any failure inside, checked or not, reaches the
        // caller unchecked through sneakyThrow.
        try {
            DecodeState decodeState = new DecodeState();
            long[] values = new long[totalStrings];
            // decodeState.index is the position for both passes. This method resets and reads it
            // but never increments it.
            decodeState.index = 0;
            int flow = decodeCounter + 43;
            decodeIndex = flow % 128;
            int flowParity = flow % 2;
            while (decodeState.index < totalStrings) {
                int idx = decodeState.index;
                // key is the starting offset, so the table must hold at least key + totalStrings
                // entries.
                char encoded = encodedChars[key + decodeState.index];
                long charVal;
                try {
                    Object[] arguments = {(int) encoded};
                    // Each reflected helper is looked up in methodCache by a fixed integer id.
                    // Only a miss loads the class and resolves the method; later calls reuse the
                    // cached Method.
                    Object method = ReflectionCache.methodCache.get(999228525);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout()
                                >> 16) + 35, 1498 - TextUtils.indexOf("", '0', 0),
                                (char) (17037 - View.resolveSize(0, 0)));
                        byte zero = (byte) 0;
                        byte same = (byte) zero;
                        Object[] methodName = new Object[1];
                        // All three seeds are zero, so decodeBytes returns a one-character name.
                        decodeBytes(zero, same, (byte) same, methodName);
                        method = type.getMethod((String) methodName[0], int.class);
                        ReflectionCache.methodCache.put(999228525, method);
                    }
                    // The helper is static, so the receiver is null; its boxed result is unboxed
                    // as a long.
                    charVal = (Long) ((Method) method).invoke(null, arguments);
                } catch (Throwable error) {
                    // Reflection wraps the helper's own exception in InvocationTargetException;
                    // throwing the cause surfaces that exception instead of the wrapper.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                long position = decodeState.index;
                long keyValue = decodeKey;
                long expandedKey;
                try {
                    Object[] arguments = new Object[4];
                    // The array order is charVal, position, decodeKey, startIndex, which matches
                    // the long, long, long, int parameter types resolved below.
                    arguments[3] = (int) startIndex;
                    arguments[2] = keyValue;
                    arguments[1] = position;
                    arguments[0] = charVal;
                    Object method = ReflectionCache.methodCache.get(-527659451);
                    if (method == null) {
                        int nameLength = TextUtils.lastIndexOf("", '0', 0, 0) + 36;
                        int nameOffset = ExpandableListView.getPackedPositionType(0L) + 138;
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class type = (Class) ReflectionCache.loadClass(nameLength, nameOffset,
                                (char) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)));
                        byte zero = (byte) 0;
                        byte one = (byte) (zero + 1);
                        Object[] methodName = new Object[1];
                        decodeBytes(zero, one, (byte) (one - 1), methodName);
                        method = type.getMethod((String) methodName[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, method);
                    }
                    expandedKey = (Long) ((Method) method).invoke(null, arguments);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // idx was captured before the calls, so the value lands at the position it was
                // computed for even if decodeState.index changes during them.
                values[idx] = expandedKey;
                try {
                    // decodeState is passed as both arguments so the helper can update it. Nothing
                    // else here changes decodeState.index, so this call is what moves the loop
                    // forward.
                    Object[] arguments = {decodeState, decodeState};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        method = ((Class) ReflectionCache.loadClass(36
                                - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                1817 - Color.green(0), (char) (Drawable.resolveOpacity(0, 0) + 53294)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, arguments);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                int loopFlow = decodeCounter + 13;
                decodeIndex = loopFlow % 128;
                int loopParity = loopFlow % 2;
            }
            // The second pass restarts at position zero and keeps the low 16 bits of each long as
            // a char.
            char[] chars = new char[totalStrings];
            decodeState.index = 0;
            // The ternary only compares the index with totalStrings; 96 marks the end of the loop.
            while ((decodeState.index < totalStrings ? 51 : 96) != 96) {
                chars[decodeState.index] = (char) (int) values[decodeState.index];
                try {
                    Object[] arguments = {decodeState, decodeState};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        // This uses the same cache id as the first pass, so the lookup hits
                        // whenever that pass ran at least once.
                        method = ((Class) ReflectionCache.loadClass(35
                                - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                1817 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 53294)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, arguments);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            decodedString[0] = new String(chars);
        } catch (Throwable undeclared) {
            // The outer catch also takes the causes rethrown above and passes them on without a
            // throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a method name from the key bytes.
    private static void decodeBytes(short startIndex, short totalStrings, byte key, Object[] decodedString) {
        // Builds decodedString[0] from a running value. The first byte is keyIndex, and each
        // following byte subtracts the next stringKeyBytes entry, read from index count + 1
        // onward. The length is key * 4 + 1, so the key of 0 used by both callers gives one byte.
        // That byte is written and the loop returns before stringKeyBytes is read.
        byte[] decodeKeyBytes = stringKeyBytes;
        int count = 3 - startIndex * 2;
        int keyIndex = totalStrings * 5 + 117;
        int size = key * 4 + 1;
        byte[] decodedChars = new byte[size];
        int position;
        // With no key bytes, the first value becomes size minus count. With size 1 the loop still
        // returns before any key byte is needed.
        if (decodeKeyBytes == null) {
            keyIndex = -count + size;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            decodedChars[position] = (byte) keyIndex;
            count++;
            if (++position == size) {
                // The hibyte constructor turns each byte into one char with a zero high byte.
                decodedString[0] = new String(decodedChars, 0);
                return;
            }
            keyIndex = -decodeKeyBytes[count] + keyIndex;
        }
    }

    static void initStringKeys() {
        stringKeyBytes = new byte[]{};
        stringKeyOffset = 175;
    }

    /**
     * The generic cast is erased, so any Throwable, checked or not, leaves without a throws
     * clause. The RuntimeException return type lets callers write throw sneakyThrow(...) so the
     * compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
