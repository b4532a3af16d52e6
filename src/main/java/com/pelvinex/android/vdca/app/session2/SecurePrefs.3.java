package com.pelvinex.android.vdca.app.session2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.vdca.app.storage.PreferenceStore;

import java.io.Serializable;

/**
 * Reads and writes single settings in the app's preference stores.
 * Every key is decoded at runtime before it is used.
 */
public class SecurePrefs implements Serializable {

    private static long anchor;
    private static int counter;
    private static int counterAlt;

    public static long getLongValue() {
        int step = counterAlt + 73;
        counter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keySeed = (char) ExpandableListView.getPackedPositionType(0L);
        int keyLength = Color.rgb(0, 0, 0) + 16777246;
        int keyStart = View.getDefaultSize(0, 0) + 415;
        Object[] result = new Object[1];
        decodeKey(keySeed, keyLength, keyStart, result);
        long value = Defaults.longOrDefault(store.getLong(((String) result[0]).intern()), Long.valueOf(0L));
        int nextStep = counter + 57;
        counterAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 43 : 19) == 43) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    public static boolean getBooleanValue2() {
        int step = counter + 29;
        counterAlt = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        char keySeed = (char) (1080 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
        int keyLength = 22 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        int keyStart = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 445;
        Object[] result = new Object[1];
        decodeKey(keySeed, keyLength, keyStart, result);
        boolean value = Defaults.booleanOrDefault(store.getBoolean(((String) result[0]).intern()), Boolean.FALSE);
        int nextStep = counter + 35;
        counterAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 9 : 18) != 9) {
            return value;
        }
        int unreachable = 46 / 0;
        return value;
    }

    public static void setPrimaryFlag(boolean flag) {
        int step = counter + 83;
        counterAlt = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 84 : 25) != 25) {
            store = AppInitializer.getSecondaryStore();
            float maxVolume = AudioTrack.getMaxVolume();
            char keySeed = (char) ((maxVolume > 2.0F ? 1 : maxVolume == 2.0F ? 0 : -1) * 7585);
            int keyLength = 92 % TextUtils.lastIndexOf("", '\u0007');
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int keyStart = 20366 >> (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            float maxVolume = AudioTrack.getMaxVolume();
            char keySeed = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1078);
            int keyLength = 21 - TextUtils.lastIndexOf("", '0');
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int keyStart = 446 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        store.putBoolean(((String) key).intern(), flag);
    }

    public static void setSecondaryFlag(boolean flag) {
        int step = counter + 71;
        counterAlt = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keySeed = (char) (53657 - (ViewConfiguration.getScrollBarSize() >> 8));
        int keyLength = View.resolveSize(0, 0) + 27;
        int keyStart = 467 - TextUtils.indexOf("", "", 0);
        Object[] result = new Object[1];
        decodeKey(keySeed, keyLength, keyStart, result);
        store.putBoolean(((String) result[0]).intern(), flag);
        int nextStep = counterAlt + 11;
        counter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public static boolean getFlag3() {
        int step = counterAlt + 89;
        counter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keySeed = (char) (53657 - (ViewConfiguration.getTapTimeout() >> 16));
        int keyLength = 27 - (KeyEvent.getMaxKeyCode() >> 16);
        int keyStart = 467 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] result = new Object[1];
        decodeKey(keySeed, keyLength, keyStart, result);
        boolean value = Defaults.booleanOrDefault(store.getBoolean(((String) result[0]).intern()), Boolean.FALSE);
        int nextStep = counter + 81;
        counterAlt = nextStep % 128;
        int nextParity = nextStep % 2;
        return value;
    }

    public static void clearPrimary() {
        int step = counter + 73;
        counterAlt = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 33 : 73) != 33) {
            store = AppInitializer.getSecondaryStore();
            char keySeed = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 53657);
            int keyLength = 26 - TextUtils.lastIndexOf("", '0');
            float maxVolume = AudioTrack.getMaxVolume();
            int keyStart = 468 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char keySeed = (char) (53657 % (ViewConfiguration.getTouchSlop() * 9));
            int keyLength = 71 / TextUtils.lastIndexOf("", '\u001b');
            float maxVolume = AudioTrack.getMaxVolume();
            int keyStart = (maxVolume > 1.0F ? 1 : maxVolume == 1.0F ? 0 : -1) * 30719;
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        store.remove(((String) key).intern());
    }

    public static void clearSecondary() {
        int step = counterAlt + 61;
        counter = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            store = AppInitializer.getSecondaryStore();
            char keySeed = (char) (27611 % KeyEvent.getDeadChar(1, 0));
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int keyLength = 56 >>> (scrollFriction > 2.0F ? 1 : scrollFriction == 2.0F ? 0 : -1);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int keyStart = 7497 << (zoomControlsTimeout < 1L ? -1 : zoomControlsTimeout == 1L ? 0 : 1);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char keySeed = (char) (1079 - KeyEvent.getDeadChar(0, 0));
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int keyLength = 23 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int keyStart = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 444;
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        store.remove(((String) key).intern());
        int nextStep = counterAlt + 19;
        counter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 29 : 88) != 88) {
            int unreachable = 96 / 0;
        }
    }

    public static void clearTertiary() {
        int step = counter + 37;
        counterAlt = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        int gidForName = android.os.Process.getGidForName("");
        int keyLength = Color.argb(0, 0, 0, 0) + 30;
        int keyStart = Drawable.resolveOpacity(0, 0) + 415;
        Object[] result = new Object[1];
        decodeKey((char) (gidForName + 1), keyLength, keyStart, result);
        store.remove(((String) result[0]).intern());
        int nextStep = counter + 119;
        counterAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
    }

    public static void setStringValue(String value) {
        int step = counter + 53;
        counterAlt = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 57 : 3) != 3) {
            store = AppInitializer.getSecondaryStore();
            char keySeed = (char) (29355 % ExpandableListView.getPackedPositionChild(1L));
            int keyLength = 118 / KeyEvent.getDeadChar(1, 0);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int keyStart = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 6891;
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getSecondaryStore();
            char keySeed = (char) (ExpandableListView.getPackedPositionChild(0L) + 8531);
            int keyLength = KeyEvent.getDeadChar(0, 0) + 15;
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int keyStart = 495 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        store.putString(((String) key).intern(), value);
    }

    public static String getStringValue2() {
        int step = counterAlt + 79;
        counter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getSecondaryStore();
        char keySeed = (char) (TextUtils.indexOf("", '0', 0) + 8531);
        int keyLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 15;
        float maxVolume = AudioTrack.getMaxVolume();
        int keyStart = 495 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        Object[] result = new Object[1];
        decodeKey(keySeed, keyLength, keyStart, result);
        String value = Defaults.stringOrDefault(store.getString(((String) result[0]).intern()), "");
        int nextStep = counter + 89;
        counterAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 45 : 65) != 65) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    public static void clearAll() {
        int step = counterAlt + 9;
        counter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getPrimaryStore();
        char keySeed = (char) (10753 - (ViewConfiguration.getLongPressTimeout() >> 16));
        int keyLength = 37 - View.combineMeasuredStates(0, 0);
        int keyStart = 214 - (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] result = new Object[1];
        decodeKey(keySeed, keyLength, keyStart, result);
        store.remove(((String) result[0]).intern());
        int nextStep = counterAlt + 25;
        counter = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public static String getSecondaryString() {
        int step = counterAlt + 5;
        counter = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 != 0 ? 86 : 12) != 12) {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) (45536 - (ViewConfiguration.getKeyRepeatDelay() << 90));
            int keyLength = KeyEvent.keyCodeFromString("") * 119;
            int keyStart = 12020 - (ViewConfiguration.getJumpTapTimeout() + 15);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 45536);
            int keyLength = 23 - KeyEvent.keyCodeFromString("");
            int keyStart = 509 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        String value = Defaults.stringOrDefault(store.getString(((String) key).intern()), "");
        int nextStep = counter + 103;
        counterAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 17 : 61) != 61) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    public static void setSecondaryString(String value) {
        int step = counter + 87;
        counterAlt = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getPrimaryStore();
        char keySeed = (char) (Color.green(0) + 45536);
        int keyLength = 23 - Color.argb(0, 0, 0, 0);
        int keyStart = (ViewConfiguration.getWindowTouchSlop() >> 8) + 509;
        Object[] result = new Object[1];
        decodeKey(keySeed, keyLength, keyStart, result);
        store.putString(((String) result[0]).intern(), value);
        int nextStep = counter + 17;
        counterAlt = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public static void clearQuaternary() {
        int step = counterAlt + 99;
        counter = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) (45536 % (KeyEvent.getMaxKeyCode() << 108));
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int keyLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) * 40;
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int keyStart = 27005 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 45536);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int keyLength = 24 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int keyStart = 509 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        store.remove(((String) key).intern());
    }

    /*
     * Return true unless it is explicitly false
     */
    public static boolean getFlagDefaultTrue() {
        int step = counter + 93;
        counterAlt = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 32 : 38) != 32) {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) View.getDefaultSize(0, 0);
            int keyLength = Color.argb(0, 0, 0, 0) + 24;
            int keyStart = 580 - AndroidCharacter.getMirror('0');
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) View.getDefaultSize(1, 1);
            int keyLength = 98 >>> Color.argb(1, 1, 1, 1);
            int keyStart = 13189 % AndroidCharacter.getMirror('@');
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        boolean value = Defaults.booleanOrDefault(store.getBoolean(((String) key).intern()), Boolean.TRUE);
        int nextStep = counterAlt + 27;
        counter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 19 : 6) != 6) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    public static void setTertiaryFlag(boolean flag) {
        int step = counterAlt + 77;
        counter = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
            int keyLength = Color.green(0) + 24;
            int keyStart = 531 - TextUtils.lastIndexOf("", '0', 0);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) (TextUtils.indexOf("", 'X', 1, 1) + 0);
            int keyLength = 108 % Color.green(1);
            int keyStart = TextUtils.lastIndexOf("", '\n', 0) * 2352;
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        store.putBoolean(((String) key).intern(), flag);
    }

    @Deprecated
    public static String getLegacyString() {
        int step = counterAlt + 81;
        counter = step % 128;
        int parity = step % 2;
        PreferenceStore store = AppInitializer.getPrimaryStore();
        char keySeed = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        int keyLength = TextUtils.indexOf("", "", 0) + 26;
        int keyStart = 556 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] result = new Object[1];
        decodeKey(keySeed, keyLength, keyStart, result);
        String value = Defaults.stringOrDefault(store.getString(((String) result[0]).intern()), "");
        int nextStep = counterAlt + 91;
        counter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
            throw null;
        }
        return value;
    }

    @Deprecated
    public static void setLegacyString(String value) {
        int step = counter + 107;
        counterAlt = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 == 0 ? 7 : 97) != 97) {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) (ViewConfiguration.getScrollBarSize() % 33);
            int keyLength = 17 << TextUtils.getTrimmedLength("");
            int keyStart = 28370 - (ViewConfiguration.getMaximumDrawingCacheSize() - 7);
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) (ViewConfiguration.getScrollBarSize() >> 8);
            int keyLength = 26 - TextUtils.getTrimmedLength("");
            int keyStart = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 556;
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        store.putString(((String) key).intern(), value);
        int nextStep = counter + 71;
        counterAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 58 : 29) == 58) {
            throw null;
        }
    }

    @Deprecated
    public static String getLegacyText() {
        int step = counterAlt + 35;
        counter = step % 128;
        PreferenceStore store;
        Object key;
        if ((step % 2 != 0 ? 13 : 54) != 13) {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) (-16777216 - Color.rgb(0, 0, 0));
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int keyLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 38;
            int keyStart = View.combineMeasuredStates(0, 0) + 582;
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        } else {
            store = AppInitializer.getPrimaryStore();
            char keySeed = (char) (-16777216 / Color.rgb(1, 1, 0));
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int keyLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) * 20;
            int keyStart = View.combineMeasuredStates(0, 0) * 2251;
            Object[] result = new Object[1];
            decodeKey(keySeed, keyLength, keyStart, result);
            key = result[0];
        }
        String value = Defaults.stringOrDefault(store.getString(((String) key).intern()), "");
        int nextStep = counterAlt + 1;
        counter = nextStep % 128;
        int nextParity = nextStep % 2;
        return value;
    }
}
