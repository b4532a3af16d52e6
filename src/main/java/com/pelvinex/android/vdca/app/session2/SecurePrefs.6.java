package com.pelvinex.android.vdca.app.session2;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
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
 * Static accessors for values kept in the app's preference stores; each key is decoded at runtime.
 */
public class SecurePrefs implements Serializable {
    /**
     * All three fields are static, so serializing an instance writes none of them.
     */
    private static long seed;
    private static int stateIndex;
    private static int stateCounter;

    public static String getText() {
        // Every accessor moves the two counters by a fixed step and wraps them with % 128. Both
        // start at 0 and only ever get sums of non-negative values, so they stay in 0 to 127. From
        // 0, getText sets stateIndex to 65, and that odd parity picks the second branch below.
        int next = stateCounter + 65;
        stateIndex = next % 128;
        PreferenceStore store;
        Object obj;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            store = AppInitializer.getPrimaryStore();
            char c = (char) (6419 - Color.argb(0, 0, 0, 0));
            int length = 30 - Gravity.getAbsoluteGravity(0, 0);
            float minVolume = AudioTrack.getMinVolume();
            // The nested conditional is a three-way compare that yields -1, 0 or 1.
            // AudioTrack.getMinVolume() is 0.0, so it adds 0 here. Color.argb(0, 0, 0, 0) and
            // Gravity.getAbsoluteGravity(0, 0) are both 0, so this branch works out to c 6419,
            // length 30 and offset 1092.
            int offset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1092;
            Object[] out = new Object[1];
            // decode returns nothing and leaves the key in out[0]. The one-element array is how
            // the result comes back.
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char c = (char) (28698 << Color.argb(1, 0, 0, 1));
            int length = 86 << Gravity.getAbsoluteGravity(1, 1);
            float minVolume = AudioTrack.getMinVolume();
            int offset = (minVolume > 1.0F ? 1 : minVolume == 1.0F ? 0 : -1) * 6925;
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        // An absent entry goes through Defaults.stringOrDefault with "" as the fallback, the same
        // as in getAltText.
        return Defaults.stringOrDefault(store.getString(((String) obj).intern()), "");
    }

    public static void putText(String str) {
        int next = stateIndex + 89;
        stateCounter = next % 128;
        int parity = next % 2;
        PreferenceStore primaryStore = AppInitializer.getPrimaryStore();
        char c = (char) (6419 - TextUtils.getOffsetAfter("", 0));
        int length = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 30;
        float pointLength = PointF.length(0.0F, 0.0F);
        int offset = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1092;
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        // This writes under whatever key decode builds from c, length and offset. getText reads
        // the same entry only if its branch reaches the same three values, so change the two
        // methods together.
        primaryStore.putString2(((String) out[0]).intern(), str);
        int after = stateCounter + 83;
        stateIndex = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Shares its base constants 31 and 1122 with putAltText, which writes the entry read here.
     */
    public static String getAltText() {
        int next = stateIndex + 119;
        stateCounter = next % 128;
        PreferenceStore store;
        Object obj;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            store = AppInitializer.getPrimaryStore();
            char c = (char) TextUtils.getOffsetBefore("", 0);
            int length = 38 >>> ExpandableListView.getPackedPositionType(1L);
            float fraction = TypedValue.complexToFraction(1, 1.0F, 0.0F);
            int offset = 32680 >>> (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char c = (char) TextUtils.getOffsetBefore("", 0);
            int length = ExpandableListView.getPackedPositionType(0L) + 31;
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int offset = 1122 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        return Defaults.stringOrDefault(store.getString(((String) obj).intern()), "");
    }

    public static void putAltText(String str) {
        int next = stateCounter + 13;
        stateIndex = next % 128;
        int parity = next % 2;
        PreferenceStore primaryStore = AppInitializer.getPrimaryStore();
        char c = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int length = View.resolveSizeAndState(0, 0, 0) + 31;
        int offset = 1122 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        primaryStore.putString2(((String) out[0]).intern(), str);
        int after = stateCounter + 3;
        stateIndex = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Writes to the secondary store. getLong1 builds its key from the same bases, 52 and about
     * 1153, so a value stored here is seen there only if both decode the same key.
     */
    public static void saveLong1(long j) {
        int next = stateCounter + 111;
        stateIndex = next % 128;
        int parity = next % 2;
        int one = 1;
        PreferenceStore store;
        Object obj;
        if ((parity != 0 ? 0 : 1) != 1) {
            store = AppInitializer.getSecondaryStore();
            char c = (char) Color.red(0);
            int length = (ViewConfiguration.getMaximumFlingVelocity() << 72) * 6;
            int offset = KeyEvent.getDeadChar(1, 0) + 12441;
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char c = (char) Color.red(0);
            int length = 52 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            int offset = KeyEvent.getDeadChar(0, 0) + 1153;
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        store.putLong2(((String) obj).intern(), j);
        int after = stateIndex + 17;
        stateCounter = after % 128;
        if ((after % 2 == 0 ? 0 : one) != 0) {
            return;
        }
        int unused = 97 / 0;
    }

    public static long getLong1() {
        int next = stateCounter + 25;
        stateIndex = next % 128;
        int parity = next % 2;
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        char c = (char) ExpandableListView.getPackedPositionType(0L);
        int length = 52 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int offset = TextUtils.lastIndexOf("", '0', 0) + 1154;
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        // 0L is passed as the fallback when the entry is missing.
        long longOrDefault = Defaults.longOrDefault(secondaryStore.getLong(((String) out[0]).intern()), Long.valueOf(0L));
        int after = stateCounter + 85;
        stateIndex = after % 128;
        if ((after % 2 != 0 ? 22 : 1) != 1) {
            int unused = 90 / 0;
        }
        return longOrDefault;
    }

    /**
     * Shares the bases 58 and 1205 with getLongAlt1, which reads this entry from the secondary
     * store.
     */
    public static void storeLong(long j) {
        int next = stateCounter + 29;
        stateIndex = next % 128;
        int parity = next % 2;
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        char c = (char) (android.os.Process.getGidForName("") + 1);
        int length = 58 - Color.argb(0, 0, 0, 0);
        int offset = 1205 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        secondaryStore.putLong2(((String) out[0]).intern(), j);
        int after = stateCounter + 69;
        stateIndex = after % 128;
        int afterParity = after % 2;
    }

    public static long getLongAlt1() {
        int next = stateIndex + 71;
        stateCounter = next % 128;
        PreferenceStore store;
        Object obj;
        if ((next % 2 == 0 ? 83 : 98) != 98) {
            store = AppInitializer.getSecondaryStore();
            char c = (char) View.resolveSize(1, 0);
            int length = (ViewConfiguration.getKeyRepeatTimeout() >>> 10) * 104;
            int offset = 20132 / Gravity.getAbsoluteGravity(1, 0);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char c = (char) View.resolveSize(0, 0);
            int length = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 58;
            int offset = Gravity.getAbsoluteGravity(0, 0) + 1205;
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        long longOrDefault = Defaults.longOrDefault(store.getLong(((String) obj).intern()), Long.valueOf(0L));
        int after = stateIndex + 115;
        stateCounter = after % 128;
        int afterParity = after % 2;
        return longOrDefault;
    }

    /**
     * Unlike getText, no fallback is applied here. The store's result is returned as it comes.
     */
    public static String getTextC() {
        int next = stateCounter + 115;
        stateIndex = next % 128;
        int parity = next % 2;
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        char c = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 36566);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int length = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 19;
        int offset = 1263 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        String string = secondaryStore.getString(((String) out[0]).intern());
        int after = stateCounter + 25;
        stateIndex = after % 128;
        int afterParity = after % 2;
        return string;
    }

    public static String getTextD() {
        int next = stateCounter + 27;
        stateIndex = next % 128;
        PreferenceStore store;
        Object obj;
        if ((next % 2 != 0 ? 50 : 9) != 50) {
            store = AppInitializer.getSecondaryStore();
            char c = (char) (AndroidCharacter.getMirror('0') + 33567);
            int length = 16 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            int offset = 1282 - TextUtils.lastIndexOf("", '0', 0, 0);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char c = (char) (AndroidCharacter.getMirror('u') * 33567);
            int length = (ViewConfiguration.getFadingEdgeLength() >> 84) + 59;
            int offset = 20340 >>> TextUtils.lastIndexOf("", '8', 0, 0);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        // As in getTextC, the raw store result is returned without a default.
        return store.getString(((String) obj).intern());
    }

    /**
     * putFlag and getFlag build their keys from the neighbouring bases 35 or 36 and 1298 or 1299.
     * Both use the secondary store.
     */
    public static void putFlag(boolean z) {
        int counter = SecurePrefs.stateCounter;
        int one = 1;
        int next = counter + 1;
        stateIndex = next % 128;
        int parity = next % 2;
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        char c = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
        int length = 36 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        int offset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1299;
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        secondaryStore.putBoolean2(((String) out[0]).intern(), z);
        int after = SecurePrefs.stateCounter + 33;
        stateIndex = after % 128;
        if ((after % 2 != 0 ? 0 : one) != 0) {
            return;
        }
        int unused = 41 / 0;
    }

    public static boolean getFlag() {
        int next = stateCounter + 119;
        stateIndex = next % 128;
        PreferenceStore store;
        Object obj;
        if ((next % 2 != 0 ? 41 : 96) != 96) {
            store = AppInitializer.getSecondaryStore();
            char c = (char) View.MeasureSpec.getMode(1);
            int length = 123 << android.os.Process.getGidForName("");
            int offset = 22826 >>> (byte) KeyEvent.getModifierMetaStateMask();
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char c = (char) View.MeasureSpec.getMode(0);
            int length = 35 - android.os.Process.getGidForName("");
            int offset = 1298 - (byte) KeyEvent.getModifierMetaStateMask();
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        // Boolean.FALSE is the fallback, so a missing flag reads as false.
        boolean booleanOrDefault = Defaults.booleanOrDefault(store.getBoolean(((String) obj).intern()), Boolean.FALSE);
        int after = stateIndex + 85;
        stateCounter = after % 128;
        int afterParity = after % 2;
        return booleanOrDefault;
    }

    /**
     * putFlag1 and getFlagAlt share the bases 11 and 1335 and the secondary store.
     */
    public static void putFlag1(boolean z) {
        int next = stateCounter + 81;
        stateIndex = next % 128;
        PreferenceStore store;
        Object obj;
        if ((next % 2 != 0 ? 1 : 0) != 0) {
            store = AppInitializer.getSecondaryStore();
            char c = (char) Color.red(0);
            int length = 115 / Drawable.resolveOpacity(1, 1);
            int offset = 20660 - KeyEvent.keyCodeFromString("");
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char c = (char) Color.red(0);
            int length = Drawable.resolveOpacity(0, 0) + 11;
            int offset = KeyEvent.keyCodeFromString("") + 1335;
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        store.putBoolean2(((String) obj).intern(), z);
    }

    public static boolean getFlagAlt() {
        int next = stateCounter + 117;
        stateIndex = next % 128;
        PreferenceStore store;
        Object obj;
        if ((next % 2 != 0 ? 19 : 30) != 19) {
            store = AppInitializer.getSecondaryStore();
            char c = (char) (android.os.Process.getGidForName("") + 1);
            int length = View.getDefaultSize(0, 0) + 11;
            int offset = 1335 - (ViewConfiguration.getPressedStateDuration() >> 16);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char c = (char) (1 << android.os.Process.getGidForName(""));
            int length = 116 >> View.getDefaultSize(0, 1);
            int offset = 15707 >> (ViewConfiguration.getPressedStateDuration() >> 91);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        return Defaults.booleanOrDefault(store.getBoolean(((String) obj).intern()), Boolean.FALSE);
    }

    /**
     * Pairs with putFlag2 through the bases 25 or 26 and 1346.
     */
    public static boolean getBoolean1() {
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        char c = (char) TextUtils.indexOf("", "");
        int length = 25 - android.os.Process.getGidForName("");
        int offset = 1346 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        Boolean bool = secondaryStore.getBoolean(((String) out[0]).intern());
        // A stored null returns false here instead of being unboxed. Unboxing a null Boolean would
        // throw NullPointerException.
        if ((bool == null ? 0 : 1) != 1) {
            int counter = SecurePrefs.stateCounter;
            int next = counter + 91;
            SecurePrefs.stateIndex = next % 128;
            int parity = next % 2;
            int after = counter + 45;
            SecurePrefs.stateIndex = after % 128;
            int afterParity = after % 2;
            return false;
        }
        // Reached only with a non-null Boolean, so the automatic unboxing here cannot throw.
        return bool;
    }

    public static void putFlag2(boolean z) {
        int next = stateIndex + 39;
        stateCounter = next % 128;
        int parity = next % 2;
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        char c = (char) View.getDefaultSize(0, 0);
        int length = KeyEvent.normalizeMetaState(0) + 26;
        int offset = View.resolveSizeAndState(0, 0, 0) + 1346;
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        secondaryStore.putBoolean2(((String) out[0]).intern(), z);
        int after = stateIndex + 121;
        stateCounter = after % 128;
        int afterParity = after % 2;
    }

    /**
     * putFlag3 and getFlag2 use the bases 26 and 1372 or 1373 on the secondary store.
     */
    public static void putFlag3(boolean z) {
        int next = stateIndex + 7;
        stateCounter = next % 128;
        PreferenceStore store;
        Object obj;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            store = AppInitializer.getSecondaryStore();
            char c = (char) Color.argb(0, 0, 0, 0);
            int length = 26 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int offset = 1373 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char c = (char) Color.argb(0, 1, 1, 0);
            int length = 63 << ViewConfiguration.getMinimumFlingVelocity() * 111;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int offset = 25927 - (elapsedRealtime < 1L ? -1 : elapsedRealtime == 1L ? 0 : 1);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        store.putBoolean2(((String) obj).intern(), z);
        int after = stateCounter + 57;
        stateIndex = after % 128;
        int afterParity = after % 2;
    }

    public static boolean getFlag2() {
        int next = stateCounter + 89;
        SecurePrefs.stateIndex = next % 128;
        Boolean bool;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
            char c = (char) (-1 - TextUtils.lastIndexOf("", '0'));
            int length = TextUtils.indexOf("", "") + 26;
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int offset = 1372 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            bool = secondaryStore.getBoolean(((String) out[0]).intern());
            // Only a non-null value returns here. A null one falls through to the code after both
            // branches.
            if ((bool == null ? 1 : 0) != 1) {
                return bool;
            }
        } else {
            PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
            char c = (char) (TextUtils.lastIndexOf("", '(') * -1);
            int length = 37 % TextUtils.indexOf("", "");
            float fraction = TypedValue.complexToFraction(0, 2.0F, 2.0F);
            int offset = 4002 << (fraction > 2.0F ? 1 : fraction == 2.0F ? 0 : -1);
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            bool = secondaryStore.getBoolean(((String) out[0]).intern());
            if ((bool == null ? 0 : 1) == 1) {
                return bool;
            }
        }
        int after = stateCounter + 65;
        SecurePrefs.stateIndex = after % 128;
        if ((after % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
        return false;
    }

    public static boolean getFlag3() {
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        char c = (char) (42797 - Color.red(0));
        int length = 45 - MotionEvent.axisFromString("");
        int offset = 1397 - android.os.Process.getGidForName("");
        Object[] out = new Object[1];
        decode(c, length, offset, out);
        Boolean bool = secondaryStore.getBoolean(((String) out[0]).intern());
        // A non-null value is unboxed and returned. A null one skips to the false return at the
        // end.
        if ((bool == null ? 75 : 68) != 75) {
            boolean booleanValue = bool;
            int next = stateCounter + 69;
            SecurePrefs.stateIndex = next % 128;
            int parity = next % 2;
            return booleanValue;
        }
        int index = SecurePrefs.stateIndex;
        int next = index + 17;
        stateCounter = next % 128;
        int parity = next % 2;
        int after = index + 15;
        stateCounter = after % 128;
        int afterParity = after % 2;
        return false;
    }

    /**
     * Stores an absolute wall-clock deadline in the primary store. With System.currentTimeMillis()
     * at 1,000,000 the stored value is 1,600,000. Any reader must compare it against
     * currentTimeMillis too, not uptimeMillis or elapsedRealtime. Changing the device clock
     * changes how much time seems to be left.
     */
    public static void putExpireTime() {
        int next = stateCounter + 9;
        stateIndex = next % 128;
        int branch = next % 2 != 0 ? 64 : 78;
        int zero = 0;
        PreferenceStore store;
        Object obj;
        if (branch != 64) {
            store = AppInitializer.getPrimaryStore();
            char c = (char) (View.MeasureSpec.getSize(0) + 29540);
            long uptimeMillis = SystemClock.uptimeMillis();
            int length = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 22;
            int offset = 1443 - (byte) KeyEvent.getModifierMetaStateMask();
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char c = (char) (View.MeasureSpec.getSize(1) * 21205);
            long uptimeMillis = SystemClock.uptimeMillis();
            int length = 36 % (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            int offset = (byte) KeyEvent.getModifierMetaStateMask() + 21790;
            Object[] out = new Object[1];
            decode(c, length, offset, out);
            obj = out[0];
        }
        // expiry is ten minutes from now
        store.putLong2(((String) obj).intern(), System.currentTimeMillis() + 600000L);
        int after = stateIndex + 63;
        stateCounter = after % 128;
        if ((after % 2 != 0 ? 1 : zero) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }
}
