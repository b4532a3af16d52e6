package com.pelvinex.android.vdca.app.session2;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.vdca.app.storage.PreferenceStore;

import java.io.Serializable;

/**
 * Static accessors over the two stores returned by AppInitializer. Each one builds its key at call
 * time by passing three computed values to decode, then reads or writes that key. Getters fall
 * back to "", false, 0 or 0L through Defaults. Calls are not synchronized, so concurrent callers
 * can interleave the counter updates.
 */
public class SecurePrefs implements Serializable {
    private static long anchor;
    private static char[] keyChars;
    /**
     * stateIndex and stateCounter are only ever assigned a non-negative value % 128, and both
     * start at 0, so they stay within 0..127. The largest sum before the modulo is 127 + 125 =
     * 252, so the addition cannot overflow.
     */
    private static int stateIndex;
    private static int stateCounter;

    public static String getText2() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        // Each call advances one counter from the other. For example, with stateCounter at 50: 50
        // + 87 = 137, so stateIndex becomes 137 % 128 = 9, and 137 is odd, so the first branch
        // runs.
        int counter = stateCounter + 87;
        stateIndex = counter % 128;
        // The parity of the counter chooses between two argument sets for decode. Both branches
        // read the same primary store.
        if (counter % 2 != 0) {
            store = AppInitializer.getPrimaryStore();
            ordinal = (char) Color.red(1);
            first = View.MeasureSpec.getSize(1) * 47;
            second = 68 / View.resolveSize(0, 0);
        } else {
            store = AppInitializer.getPrimaryStore();
            ordinal = (char) Color.red(0);
            first = 19 - View.MeasureSpec.getSize(0);
            second = 89 - View.resolveSize(0, 0);
        }
        // decode reports its result through this one-element array. The cast below throws
        // ClassCastException if it stores a non-String, and intern() throws NullPointerException
        // if it leaves the slot null.
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        Object obj = holder[0];
        // The interned key is used for the lookup, and "" is passed to stringOrDefault as the
        // fallback.
        return Defaults.stringOrDefault(store.getString(((String) obj).intern()), "");
    }

    public static String getLabel() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        // This getter follows the opposite direction to getText2: it reads stateIndex, writes
        // stateCounter, and then the reverse once the value is read.
        int counter = stateIndex + 55;
        stateCounter = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getPrimaryStore();
        ordinal = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
        first = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 22;
        // The key arguments here are built from platform calls, not literals. Changing any of
        // these expressions changes which key decode yields, so existing stored values would no
        // longer be found.
        second = 108 - TextUtils.getTrimmedLength("");
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        String defaulted = Defaults.stringOrDefault(store.getString(((String) holder[0]).intern()), "");
        // The counter update happens after the store read, so the value is already fetched when
        // this branch is evaluated.
        int next = stateCounter + 123;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return defaulted;
    }

    /**
     * Writes value unchanged to the primary store through putString2. Nothing here checks value
     * for null.
     */
    public static void putText2(String value) {
        PreferenceStore primaryStore;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateIndex + 105;
        stateCounter = counter % 128;
        int parity = counter % 2;
        primaryStore = AppInitializer.getPrimaryStore();
        ordinal = (char) (TextUtils.indexOf("", '0', 0) + 1);
        first = (byte) KeyEvent.getModifierMetaStateMask() + 23;
        second = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 108;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        primaryStore.putString2(((String) holder[0]).intern(), value);
        int next = stateCounter + 93;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    public static String getTitle() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 35;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getPrimaryStore();
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        ordinal = (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 28032);
        first = 17 - Color.alpha(0);
        second = (android.os.Process.myTid() >> 22) + 130;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        String defaulted = Defaults.stringOrDefault(store.getString(((String) holder[0]).intern()), "");
        int next = stateIndex + 35;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            int trap = 86 / 0;
        }
        return defaulted;
    }

    /**
     * Reads a boolean from the primary store, with Boolean.FALSE passed as the fallback.
     */
    public static boolean getFlag2() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 71;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getPrimaryStore();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        ordinal = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 52554);
        first = (android.os.Process.myPid() >> 22) + 41;
        second = 147 - (android.os.Process.myTid() >> 22);
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        boolean bValue = Defaults.booleanOrDefault(store.getBoolean(((String) holder[0]).intern()), Boolean.FALSE);
        int next = stateIndex + 43;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return bValue;
    }

    /**
     * value is unboxed with booleanValue(), so a null argument throws NullPointerException before
     * anything is stored.
     */
    public static void setFlag(Boolean value) {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateIndex + 81;
        stateCounter = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getPrimaryStore();
        float minVolume = AudioTrack.getMinVolume();
        ordinal = (char) (52555 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
        first = (ViewConfiguration.getPressedStateDuration() >> 16) + 41;
        second = TextUtils.indexOf("", '0', 0) + 148;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        store.putBoolean2(((String) holder[0]).intern(), value.booleanValue());
        int next = stateCounter + 51;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Unlike the single-key accessors, the stored key is the decoded prefix followed by name. Each
     * distinct name therefore gets its own entry. A null name is appended as the text "null" by
     * string concatenation.
     */
    public static void putFlag(String name, boolean value) {
        PreferenceStore primaryStore;
        Object[] holder;
        int first, second;
        char ordinal;
        primaryStore = AppInitializer.getPrimaryStore();
        ordinal = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
        long elapsedNanos = SystemClock.elapsedRealtimeNanos();
        first = 27 - (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1);
        second = 188 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        // The prefix is interned, but the concatenated key is a new String on every call.
        primaryStore.putBoolean2(((String) holder[0]).intern() + name, value);
        int next = stateIndex + 53;
        stateCounter = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Builds its key the same way as putFlag, decoded prefix plus name, and removes that entry
     * from the primary store.
     */
    public static void removeEntry(String name) {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ch;
        store = AppInitializer.getPrimaryStore();
        long elapsedNanos = SystemClock.elapsedRealtimeNanos();
        ch = (char) (1 - (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1));
        first = 25 - TextUtils.lastIndexOf("", '0');
        second = (ViewConfiguration.getScrollBarSize() >> 8) + 188;
        holder = new Object[1];
        decode(ch, first, second, holder);
        store.remove2(((String) holder[0]).intern() + name);
        int next = stateCounter + 91;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Reads a string from the primary store, with "" passed as the fallback.
     */
    public static String getCaption() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 77;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getPrimaryStore();
        ordinal = (char) (View.resolveSize(0, 0) + 10753);
        float complexToFloat = TypedValue.complexToFloat(0);
        first = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 37;
        second = Color.green(0) + 214;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        String defaulted = Defaults.stringOrDefault(store.getString(((String) holder[0]).intern()), "");
        int next = stateIndex + 15;
        stateCounter = next % 128;
        if (next % 2 != 0) {
            return defaulted;
        }
        int trap = 43 / 0;
        return defaulted;
    }

    /**
     * The write counterpart to getCaption on the primary store. value is passed through without a
     * null check.
     */
    public static void putCaption(String value) {
        PreferenceStore primaryStore;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 85;
        stateIndex = counter % 128;
        int parity = counter % 2;
        primaryStore = AppInitializer.getPrimaryStore();
        ordinal = (char) (TextUtils.indexOf("", '0', 0, 0) + 10754);
        first = TextUtils.lastIndexOf("", '0') + 38;
        long elapsedNanos = SystemClock.elapsedRealtimeNanos();
        second = (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1) + 213;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        primaryStore.putString2(((String) holder[0]).intern(), value);
        int next = stateCounter + 123;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    /**
     * This and the following accessors up to getTimestamp use the secondary store, so their keys
     * live apart from the primary-store entries above.
     */
    public static boolean getEnabled() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateIndex + 27;
        stateCounter = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getSecondaryStore();
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        ordinal = (char) (3268 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
        first = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 26;
        second = 251 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        // Boolean.FALSE is passed as the fallback, as in getFlag2.
        boolean bValue = Defaults.booleanOrDefault(store.getBoolean(((String) holder[0]).intern()), Boolean.FALSE);
        int next = stateCounter + 11;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return bValue;
    }

    /**
     * The branch is chosen from the parity of stateIndex + 101. After the write this method leaves
     * stateIndex as it was, unlike most other setters.
     */
    public static void setEnabled2(boolean value) {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateIndex + 101;
        stateCounter = counter % 128;
        if (counter % 2 != 0) {
            store = AppInitializer.getSecondaryStore();
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            ordinal = (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 3270);
            first = View.MeasureSpec.getMode(0) + 26;
            second = (ViewConfiguration.getEdgeSlop() >> 16) + 251;
        } else {
            store = AppInitializer.getSecondaryStore();
            long packedPosition = ExpandableListView.getPackedPositionForChild(1, 0);
            ordinal = (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) * 29433);
            first = 45 / View.MeasureSpec.getMode(1);
            second = 6169 % (ViewConfiguration.getEdgeSlop() % 51);
        }
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        store.putBoolean2(((String) holder[0]).intern(), value);
    }

    /**
     * value is unboxed with intValue(), so a null argument throws NullPointerException before the
     * store is touched.
     */
    public static void setCount(Integer value) {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 87;
        stateIndex = counter % 128;
        if (counter % 2 == 0) {
            store = AppInitializer.getSecondaryStore();
            ordinal = (char) (-1 - ImageFormat.getBitsPerPixel(0));
            first = -16777191 - Color.rgb(0, 0, 0);
            second = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 277;
        } else {
            store = AppInitializer.getSecondaryStore();
            ordinal = (char) (-1 >>> ImageFormat.getBitsPerPixel(1));
            first = -16777191 % Color.rgb(1, 0, 0);
            second = 14737 / (ViewConfiguration.getKeyRepeatTimeout() + 105);
        }
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        store.putInt2(((String) holder[0]).intern(), value.intValue());
        int next = stateCounter + 107;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Reads an int from the secondary store, with Integer 0 passed as the fallback.
     */
    public static int getCount() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 113;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getSecondaryStore();
        ordinal = (char) Drawable.resolveOpacity(0, 0);
        first = 25 - TextUtils.indexOf("", "", 0);
        second = Gravity.getAbsoluteGravity(0, 0) + 277;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        // integerOrDefault returns a boxed result that is unboxed into iValue.
        int iValue = Defaults.integerOrDefault(store.getInt(((String) holder[0]).intern()), Integer.valueOf(0));
        int next = stateCounter + 111;
        stateIndex = next % 128;
        int nextParity = next % 2;
        return iValue;
    }

    /**
     * Same unboxing rule as setCount: a null Integer throws before the write.
     */
    public static void setLimit(Integer value) {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 125;
        stateIndex = counter % 128;
        if (counter % 2 == 0) {
            store = AppInitializer.getSecondaryStore();
            ordinal = (char) (KeyEvent.getMaxKeyCode() >> 16);
            long threadTime = SystemClock.currentThreadTimeMillis();
            first = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 30;
            second = Color.alpha(0) + 302;
        } else {
            store = AppInitializer.getSecondaryStore();
            ordinal = (char) (KeyEvent.getMaxKeyCode() + 79);
            long threadTime = SystemClock.currentThreadTimeMillis();
            first = 2 >> (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
            second = 13884 / Color.alpha(0);
        }
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        store.putInt2(((String) holder[0]).intern(), value.intValue());
        int next = stateIndex + 59;
        stateCounter = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Reads an int from the secondary store, with 0 as the fallback.
     */
    public static int getLimit() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 63;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getSecondaryStore();
        ordinal = (char) TextUtils.getOffsetAfter("", 0);
        long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        first = 32 - (keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1);
        second = TextUtils.getOffsetBefore("", 0) + 302;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        int iValue = Defaults.integerOrDefault(store.getInt(((String) holder[0]).intern()), Integer.valueOf(0));
        int next = stateIndex + 103;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            int x = 47 / 0;
        }
        return iValue;
    }

    /**
     * Same unboxing rule as setCount: a null Integer throws before the write.
     */
    public static void setOffset(Integer value) {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 119;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getSecondaryStore();
        ordinal = (char) (1173 - (ViewConfiguration.getFadingEdgeLength() >> 16));
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        first = 24 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
        second = TextUtils.indexOf("", "", 0) + 333;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        store.putInt2(((String) holder[0]).intern(), value.intValue());
        int next = stateCounter + 105;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Reads an int from the secondary store, with 0 as the fallback.
     */
    public static int getOffset() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 71;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getSecondaryStore();
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        ordinal = (char) ((zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 1172);
        first = 23 - TextUtils.lastIndexOf("", '0', 0);
        second = 332 - MotionEvent.axisFromString("");
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        int iValue = Defaults.integerOrDefault(store.getInt(((String) holder[0]).intern()), Integer.valueOf(0));
        int next = stateCounter + 109;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return iValue;
    }

    /**
     * Stores the given long as passed, on the secondary store.
     */
    public static void setTimestamp(long value) {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 45;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getSecondaryStore();
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        ordinal = (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 10886);
        first = Color.alpha(0) + 24;
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        second = 358 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1);
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        store.putLong2(((String) holder[0]).intern(), value);
        int next = stateCounter + 123;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Reads a long from the secondary store, with 0L passed as the fallback.
     */
    public static long getTimestamp() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 37;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getSecondaryStore();
        float complexToFloat = TypedValue.complexToFloat(0);
        ordinal = (char) (10885 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
        first = Gravity.getAbsoluteGravity(0, 0) + 24;
        second = Gravity.getAbsoluteGravity(0, 0) + 357;
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        long aLong = Defaults.longOrDefault(store.getLong(((String) holder[0]).intern()), Long.valueOf(0L));
        int next = stateIndex + 3;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return aLong;
    }

    /**
     * Records the current wall-clock time on the primary store. System.currentTimeMillis() counts
     * milliseconds since the Unix epoch and follows changes to the device clock, so a later stamp
     * can be smaller than an earlier one.
     */
    public static void markUpdated() {
        Object[] holder;
        PreferenceStore store;
        int first, second;
        char ordinal;
        int counter = stateIndex + 47;
        stateCounter = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getPrimaryStore();
        ordinal = (char) (Drawable.resolveOpacity(0, 0) + 59752);
        first = 34 - TextUtils.getCapsMode("", 0, 0);
        second = 381 - Color.red(0);
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        // The stamp is taken when this line runs, after the key is decoded, not when the method is
        // entered.
        store.putLong2(((String) holder[0]).intern(), System.currentTimeMillis());
        int next = stateCounter + 125;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Reads the stamp written by markUpdated's store, the primary store. When the fallback
     * applies, 0L comes back, which in epoch milliseconds is older than any stamp markUpdated can
     * write.
     */
    public static long getUpdatedAt() {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 23;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getPrimaryStore();
        ordinal = (char) (59751 - TextUtils.lastIndexOf("", '0'));
        first = 34 - TextUtils.getOffsetBefore("", 0);
        second = 380 - MotionEvent.axisFromString("");
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        long updatedAt = Defaults.longOrDefault(store.getLong(((String) holder[0]).intern()), Long.valueOf(0L));
        int next = stateIndex + 7;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return updatedAt;
    }

    /**
     * Stores the given long on the secondary store.
     */
    public static void setDeadline(long value) {
        PreferenceStore store;
        Object[] holder;
        int first, second;
        char ordinal;
        int counter = stateCounter + 113;
        stateIndex = counter % 128;
        int parity = counter % 2;
        store = AppInitializer.getSecondaryStore();
        ordinal = (char) View.MeasureSpec.getMode(0);
        first = android.os.Process.getGidForName("") + 31;
        second = -16776801 - Color.rgb(0, 0, 0);
        holder = new Object[1];
        decode(ordinal, first, second, holder);
        store.putLong2(((String) holder[0]).intern(), value);
        int next = stateCounter + 73;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            int trap = 14 / 0;
        }
    }

}
