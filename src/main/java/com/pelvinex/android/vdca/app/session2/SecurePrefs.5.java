package com.pelvinex.android.vdca.app.session2;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.vdca.app.storage.PreferenceStore;

import java.io.Serializable;

// Static accessors for stored settings; each key is produced at runtime by decodeKey.
public class SecurePrefs implements Serializable {
    private static long seed;
    private static char[] charTable;
    /**
     * Every accessor advances stateIndex and stateCounter. Each one is only ever given a
     * non-negative sum taken % 128, so both stay in 0..127. Because they are static and shared,
     * which branch an accessor takes depends on which accessors ran before it.
     */
    private static int stateIndex;
    private static int stateCounter;

    /**
     * Writes value as an int to the secondary store. For example, with stateIndex 0 the step is 51
     * and stateCounter becomes 51; 51 is odd, so the first branch runs.
     */
    public static void setIntValue(int value) {
        int step = stateIndex + 51;
        stateCounter = step % 128;
        PreferenceStore store;
        Object key;
        // Both branches use the secondary store and differ only in the arguments passed to
        // decodeKey. Odd steps take the first branch.
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) KeyEvent.getDeadChar(0, 0);
            int keyCount = TextUtils.getOffsetBefore("", 0) + 21;
            int keyStart = 828 - (KeyEvent.getMaxKeyCode() >> 16);
            // The one-element array is decodeKey's out-parameter. Index 0 is later cast to String,
            // so any other type there throws ClassCastException, and null throws
            // NullPointerException at intern().
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) KeyEvent.getDeadChar(1, 1);
            int keyCount = 95 << TextUtils.getOffsetBefore("", 0);
            // Java uses only the low five bits of an int shift count, so >>> 118 shifts by 118 &
            // 31 = 22.
            int keyStart = (KeyEvent.getMaxKeyCode() >>> 118) + 24301;
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        // intern() returns the canonical instance of the decoded key. A getter and setter reach
        // the same entry only if they use the same store and decode the same key text.
        store.putInt2(((String) key).intern(), value);
        int nextStep = stateCounter + 105;
        stateIndex = nextStep % 128;
        int parity = nextStep % 2;
    }

    /**
     * Reads a boolean from the secondary store. The result goes through ValueDefaults with
     * Boolean.FALSE as the fallback.
     */
    public static boolean getBooleanValue() {
        int step = stateCounter + 75;
        stateIndex = step % 128;
        PreferenceStore store;
        Object key;
        // Odd steps map to 17 and take the first branch. For example, stateCounter 0 gives step
        // 75, which is odd.
        if ((step % 2 != 0 ? 17 : 87) != 87) {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) View.MeasureSpec.getMode(0);
            int keyCount = 12 >>> View.getDefaultSize(0, 1);
            int keyStart = 17990 << Color.argb(0, 0, 0, 0);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) View.MeasureSpec.getMode(0);
            int keyCount = View.getDefaultSize(0, 0) + 13;
            int keyStart = 849 - Color.argb(0, 0, 0, 0);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        boolean booleanValue = ValueDefaults.booleanOrDefault(store.getBoolean(((String) key).intern()), Boolean.FALSE);
        int nextStep = stateIndex + 107;
        stateCounter = nextStep % 128;
        int parity = nextStep % 2;
        return booleanValue;
    }

    /**
     * There is no branch here, so the key arguments are computed once.
     */
    public static void setFlagValue(boolean value) {
        int step = stateCounter + 105;
        stateIndex = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keyChar = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The nested ternary is the signum of elapsedRealtime (-1, 0 or 1), subtracted from 14.
        int keyCount = 14 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        int keyStart = AndroidCharacter.getMirror('0') + 801;
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        store.putBoolean2(((String) result[0]).intern(), value);
        int nextStep = stateCounter + 117;
        stateIndex = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Reads from the primary store, as setStringValue2 writes. Moving this setting to another
     * store means changing both methods.
     */
    public static String getStringValue() {
        int step = stateCounter + 61;
        stateIndex = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 != 0 ? 27 : 40) != 40) {
            store = AppInitializer.getPrimaryStore();
            char keyChar = (char) Color.alpha(0);
            int keyCount = 37 << TextUtils.indexOf("", ';', 0);
            int keyStart = 19721 % View.MeasureSpec.getSize(1);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char keyChar = (char) Color.alpha(0);
            int keyCount = 29 - TextUtils.indexOf("", '0', 0);
            int keyStart = 862 - View.MeasureSpec.getSize(0);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        String stringOrDefault = ValueDefaults.stringOrDefault(store.getString(((String) key).intern()), "");
        int nextStep = stateCounter + 91;
        stateIndex = nextStep % 128;
        int parity = nextStep % 2;
        return stringOrDefault;
    }

    /**
     * Writes to the primary store, matching getStringValue.
     */
    public static void setStringValue2(String value) {
        int step = stateIndex + 19;
        stateCounter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getPrimaryStore();
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        // This is the signum of the packed position, narrowed to char.
        char keyChar = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        int keyCount = 30 - View.getDefaultSize(0, 0);
        long packedPositionForGroup2 = ExpandableListView.getPackedPositionForGroup(0);
        int keyStart = 862 - (packedPositionForGroup2 < 0L ? -1 : packedPositionForGroup2 == 0L ? 0 : 1);
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        store.putString2(((String) result[0]).intern(), value);
        int nextStep = stateCounter + 121;
        stateIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Reads a boolean from the secondary store with Boolean.FALSE as the fallback.
     */
    public static boolean getBooleanSetting() {
        int step = stateIndex + 53;
        stateCounter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keyChar = (char) (ExpandableListView.getPackedPositionChild(0L) + 34155);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // The comparison is against -1 rather than 0. It gives -1 below -1, 0 at exactly -1, and 1
        // for every other thread time.
        int keyCount = 32 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        int keyStart = (ViewConfiguration.getPressedStateDuration() >> 16) + 892;
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        boolean booleanValue = ValueDefaults.booleanOrDefault(store.getBoolean(((String) result[0]).intern()), Boolean.FALSE);
        int nextStep = stateCounter + 51;
        stateIndex = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            throw null;
        }
        return booleanValue;
    }

    /**
     * Writes a boolean to the secondary store. Odd steps map to 41 and take the first branch.
     */
    public static void setFlagSetting(boolean setting) {
        int step = stateCounter + 101;
        stateIndex = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 != 0 ? 41 : 1) != 1) {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) (KeyEvent.getDeadChar(0, 1) + 34154);
            int keyCount = 104 % (ViewConfiguration.getWindowTouchSlop() % 78);
            int keyStart = 29117 / ImageFormat.getBitsPerPixel(1);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) (34154 - KeyEvent.getDeadChar(0, 0));
            int keyCount = 31 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            int keyStart = ImageFormat.getBitsPerPixel(0) + 893;
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        store.putBoolean2(((String) key).intern(), setting);
        int nextStep = stateIndex + 123;
        stateCounter = nextStep % 128;
        int parity = nextStep % 2;
    }

    /**
     * Reads from the secondary store. Only stateIndex is updated here; there is no trailing step.
     */
    public static String getStringSetting() {
        int step = stateCounter + 125;
        stateIndex = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 39 : 2) != 39) {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) (61211 >> TextUtils.getTrimmedLength(""));
            int keyCount = 50 >>> TextUtils.getCapsMode("", 0, 1);
            int keyStart = 15131 >> TextUtils.getTrimmedLength("");
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) (TextUtils.getTrimmedLength("") + 61211);
            int keyCount = 29 - TextUtils.getCapsMode("", 0, 0);
            int keyStart = 923 - TextUtils.getTrimmedLength("");
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        return ValueDefaults.stringOrDefault(store.getString(((String) key).intern()), "");
    }

    /**
     * Writes to the secondary store. Like getStringSetting, there is no trailing state update
     * after the write.
     */
    public static void setStringSetting(String setting) {
        int step = stateCounter + 45;
        stateIndex = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 61211);
            int keyCount = TextUtils.getOffsetAfter("", 0) + 29;
            // The (byte) cast keeps only the low eight bits of the meta-state mask, sign-extended,
            // before 924 is added.
            int keyStart = (byte) KeyEvent.getModifierMetaStateMask() + 924;
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            // Addition binds tighter than a shift, so the shift count is the scroll bar size plus
            // 124, masked to its low five bits.
            char keyChar = (char) (61211 >>> ViewConfiguration.getScrollBarSize() + 124);
            int keyCount = 106 % TextUtils.getOffsetAfter("", 0);
            int keyStart = 21654 / (byte) KeyEvent.getModifierMetaStateMask();
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        store.putString2(((String) key).intern(), setting);
    }

    /**
     * Reads from the secondary store with "" as the fallback.
     */
    public static String getStringOption() {
        int step = stateIndex + 11;
        stateCounter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keyChar = (char) (KeyEvent.normalizeMetaState(0) + 56502);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // Positive friction gives 1, zero gives 0 and negative gives -1. That result is subtracted
        // from 26.
        int keyCount = 26 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        int keyStart = (android.os.Process.myTid() >> 22) + 952;
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        String stringOrDefault = ValueDefaults.stringOrDefault(store.getString(((String) result[0]).intern()), "");
        int nextStep = stateCounter + 13;
        stateIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 21 : 41) == 21) {
            throw null;
        }
        return stringOrDefault;
    }

    /**
     * Writes to the secondary store under the key read back by getStringOption.
     */
    public static void setStringOption(String option) {
        int step = stateIndex + 5;
        stateCounter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keyChar = (char) (Drawable.resolveOpacity(0, 0) + 56502);
        int keyCount = (android.os.Process.myPid() >> 22) + 25;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int keyStart = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 952;
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        store.putString2(((String) result[0]).intern(), option);
        int nextStep = stateCounter + 77;
        stateIndex = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Reads from the secondary store. Even steps map to 31 and take the second branch.
     */
    public static String getStringPreference() {
        int step = stateIndex + 85;
        stateCounter = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 31 : 87) != 31) {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            int keyCount = View.MeasureSpec.getMode(0) + 34;
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int keyStart = 977 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            // An int shift count of 58 is masked to 58 & 31 = 26.
            char keyChar = (char) (ViewConfiguration.getMinimumFlingVelocity() << 58);
            int keyCount = 37 % View.MeasureSpec.getMode(1);
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(1);
            // This compares against 1.0 rather than 0, so it is the sign of (degrees - 1.0).
            int keyStart = 28958 >>> (convertQuartSecToDecDegrees > 1.0 ? 1 : convertQuartSecToDecDegrees == 1.0 ? 0 : -1);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        String stringOrDefault = ValueDefaults.stringOrDefault(store.getString(((String) key).intern()), "");
        int nextStep = stateCounter + 111;
        stateIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 1) {
            return stringOrDefault;
        }
        int trap = 95 / 0;
        return stringOrDefault;
    }

    /**
     * Writes to the secondary store. Even steps take the first branch.
     */
    public static void setStringPreference(String value) {
        int step = stateIndex + 21;
        stateCounter = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            store = AppInitializer.getSecondaryStore();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            char keyChar = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1);
            int keyCount = 42 - ExpandableListView.getPackedPositionChild(1L);
            int keyStart = 4761 << View.resolveSizeAndState(1, 1, 0);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            char keyChar = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1);
            int keyCount = 33 - ExpandableListView.getPackedPositionChild(0L);
            int keyStart = View.resolveSizeAndState(0, 0, 0) + 977;
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        store.putString2(((String) key).intern(), value);
        int nextStep = stateCounter + 31;
        stateIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 36 : 2) != 2) {
            int trap = 47 / 0;
        }
    }

    /**
     * Reads from the secondary store with "" as the fallback.
     */
    public static String getStringConfig() {
        int step = stateIndex + 5;
        stateCounter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keyChar = (char) (20862 - (ViewConfiguration.getTouchSlop() >> 8));
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int keyCount = 31 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int keyStart = 1012 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        String stringOrDefault = ValueDefaults.stringOrDefault(store.getString(((String) result[0]).intern()), "");
        int nextStep = stateIndex + 81;
        stateCounter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 72 : 82) != 82) {
            throw null;
        }
        return stringOrDefault;
    }

    /**
     * Writes to the secondary store. The parity of step selects the branch; 0 takes the first one.
     */
    public static void setStringConfig(String settings) {
        int step = stateCounter + 117;
        stateIndex = step % 128;
        int parity = step % 2;
        int zero = 0;
        PreferenceStore store;
        Object key;
        if ((parity != 0 ? 1 : 0) != 1) {
            store = AppInitializer.getSecondaryStore();
            char keyChar = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 20862);
            int keyCount = View.MeasureSpec.makeMeasureSpec(0, 0) + 30;
            int keyStart = 1011 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            // % binds tighter than >>>, so the shift count is the fade duration % 21.
            char keyChar = (char) (4983 >>> ViewConfiguration.getScrollBarFadeDuration() % 21);
            int keyCount = 87 / View.MeasureSpec.makeMeasureSpec(1, 0);
            // The shift count is the touch slop % 45. A count of 32 or more is then masked to its
            // low five bits.
            int keyStart = 15782 << ViewConfiguration.getWindowTouchSlop() % 45;
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        store.putString2(((String) key).intern(), settings);
        int nextStep = stateCounter + 27;
        stateIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : zero) == 1) {
            throw null;
        }
    }

    /**
     * Reads from the primary store, as setStringLabel writes.
     */
    public static String getStringLabel() {
        int step = stateCounter + 121;
        stateIndex = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getPrimaryStore();
        // The + 20 is applied before >> 6, because addition binds tighter than a shift.
        char keyChar = (char) (45118 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
        int keyCount = 25 - KeyEvent.normalizeMetaState(0);
        int keyStart = 1040 - (byte) KeyEvent.getModifierMetaStateMask();
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        String stringOrDefault = ValueDefaults.stringOrDefault(store.getString(((String) result[0]).intern()), "");
        int nextStep = stateCounter + 119;
        stateIndex = nextStep % 128;
        int nextParity = nextStep % 2;
        return stringOrDefault;
    }

    /**
     * Writes to the primary store. Even steps map to 77 and take the first branch.
     */
    public static void setStringLabel(String value) {
        int step = stateIndex + 31;
        stateCounter = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 77 : 96) != 96) {
            store = AppInitializer.getPrimaryStore();
            char keyChar = (char) (45118 >> ExpandableListView.getPackedPositionType(0L));
            int keyCount = 74 >> ViewConfiguration.getEdgeSlop() % 14;
            // This groups as 20808 << ((priority >> 55) / 28). The >> 55 on an int shifts by 55 &
            // 31 = 23.
            int keyStart = 20808 << (android.os.Process.getThreadPriority(1) >> 55) / 28;
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char keyChar = (char) (ExpandableListView.getPackedPositionType(0L) + 45118);
            int keyCount = 25 - (ViewConfiguration.getEdgeSlop() >> 16);
            int keyStart = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1041;
            Object[] result = new Object[1];
            decodeKey(keyChar, keyCount, keyStart, result);
            key = result[0];
        }
        store.putString2(((String) key).intern(), value);
        int nextStep = stateCounter + 109;
        stateIndex = nextStep % 128;
        int parity = nextStep % 2;
    }

    /**
     * Reads from the primary store, as setStringName writes.
     */
    public static String getStringName() {
        int step = stateCounter + 87;
        stateIndex = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getPrimaryStore();
        char keyChar = (char) (android.os.Process.myTid() >> 22);
        int keyCount = (ViewConfiguration.getTapTimeout() >> 16) + 26;
        int keyStart = 1066 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        String stringOrDefault = ValueDefaults.stringOrDefault(store.getString(((String) result[0]).intern()), "");
        int nextStep = stateCounter + 111;
        stateIndex = nextStep % 128;
        int nextParity = nextStep % 2;
        return stringOrDefault;
    }

    /**
     * Writes to the primary store under the key read back by getStringName.
     */
    public static void setStringName(String value) {
        int step = stateIndex + 65;
        stateCounter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getPrimaryStore();
        char keyChar = (char) KeyEvent.keyCodeFromString("");
        int keyCount = View.resolveSizeAndState(0, 0, 0) + 26;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int keyStart = 1066 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] result = new Object[1];
        decodeKey(keyChar, keyCount, keyStart, result);
        store.putString2(((String) result[0]).intern(), value);
        int nextStep = stateCounter + 69;
        stateIndex = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
            throw null;
        }
    }
}
