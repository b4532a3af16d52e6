package com.pelvinex.android.vdca.app.session2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.common.rest.model.locator.LocationType;
import com.pelvinex.android.vdca.app.storage.PreferenceStore;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

// Static helpers that save, load and remove values in the preference stores, using key names
// that are decoded at run time.
public class SecurePrefs implements Serializable {

    private static char[] keyChars;
    /**
     * Every update stores a sum mod 128, so from their default of 0 both counters stay in 0..127.
     * Their parity selects the branch in several methods.
     */
    private static int stateCounter;
    private static int stateIndex;
    private static long anchor;

    @Deprecated
    public static void saveValue(String value) {
        int a = stateCounter + 105;
        stateIndex = a % 128;
        int i = a % 2;
        {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // Both shifts yield 0 for any value below 65536, so k is 0 and sh is 37.
            char k = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
            int sh = 37 - (ViewConfiguration.getEdgeSlop() >> 16);
            int ec = 582 - KeyEvent.getDeadChar(0, 0);

            // decode fills this one-element array, and its element is read back as the key name.
            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putString2(keyName.intern(), value);

            int b = stateIndex + 55;
            stateCounter = b % 128;
            int i2 = b % 2;
        }
    }

    public static boolean isEnabled() {
        int a = stateIndex + 51;
        stateCounter = a % 128;
        int i = a % 2;

        PreferenceStore store = AppInitializer.getPrimaryStore();

        // Max volume is 1.0, so k is 0. Group 0 packs to 0, so sh is 25. Positive uptime makes ec
        // 702.
        char k = (char) (1 - (AudioTrack.getMaxVolume() > 0.0f ? 1 : (AudioTrack.getMaxVolume() == 0.0f ? 0 : -1)));
        int sh = 25 - (ExpandableListView.getPackedPositionForGroup(0) < 0 ? -1 : (ExpandableListView.getPackedPositionForGroup(0) == 0 ? 0 : 1));
        int ec = 701 + (SystemClock.uptimeMillis() < 0 ? -1 : (SystemClock.uptimeMillis() == 0 ? 0 : 1));

        Object[] decoded = new Object[1];
        decode(k, sh, ec, decoded);
        String keyName = (String) decoded[0];

        Boolean val = store.getBoolean(keyName.intern());

        Boolean enabled = Defaults.booleanOrDefault(val, false);

        int b = stateIndex + 21;
        stateCounter = b % 128;
        int i2 = b % 2;

        return enabled;
    }

    @Deprecated
    public static String getString(String key) {
        int a = stateIndex + 109;
        stateCounter = a % 128;
        if (a % 2 == 0) {
            Defaults.stringOrDefault(AppInitializer.getPrimaryStore().getString(key), "");
            throw null;
        }
        String val = Defaults.stringOrDefault(AppInitializer.getPrimaryStore().getString(key), "");

        int b = stateCounter + 33;
        stateIndex = b % 128;
        int i = b % 2;
        return val;
    }

    public static boolean readFlag(String key) {
        PreferenceStore store = AppInitializer.getPrimaryStore();

        // No requested caps modes, mode of spec 0 and green of 0 are all 0, giving 0, 29 and 645.
        char k = (char) TextUtils.getCapsMode("", 0, 0);
        int sh = View.MeasureSpec.getMode(0) + 29;
        int ec = Color.green(0) + 645;

        Object[] decoded = new Object[1];
        decode(k, sh, ec, decoded);
        String keyName = (String) decoded[0];

        // The decoded text is only a prefix and the caller's key is appended, so each key has its
        // own entry. A null key becomes the text "null" in the name.
        Boolean val = store.getBoolean(keyName.intern() + key);

        Boolean flag = Defaults.booleanOrDefault(val, false);

        int a = stateCounter + 115;
        stateIndex = a % 128;
        int i = a % 2;

        return flag;
    }

    public static boolean readSecondaryFlag(String key) {
        PreferenceStore store = AppInitializer.getPrimaryStore();

        // lastIndexOf on "" is -1, which gives 43692. Thread priority plus 20 lies in 0..39, so
        // the shift by 6 adds 0 and sh is 28. The key-repeat shift also adds 0, so ec is 674.
        char k = (char) (43691 - TextUtils.lastIndexOf("", '0'));
        int sh = (Process.getThreadPriority(0) + 20 >> 6) + 28;
        int ec = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 674;

        Object[] decoded = new Object[1];
        decode(k, sh, ec, decoded);
        String keyName = (String) decoded[0];

        Boolean val = store.getBoolean(keyName.intern() + key);

        Boolean flag = Defaults.booleanOrDefault(val, false);

        int a = stateCounter + 51;
        stateIndex = a % 128;
        if (a % 2 != 0) {
            int d = 0 / 0;
        }

        return flag;
    }

    @Deprecated
    public static void saveName(String value) {
        int a = stateIndex + 7;
        stateCounter = a % 128;
        int i = a % 2;
        {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // resolveOpacity(0, 0) is 0 and getGidForName("") is -1, which gives 20653, 26 and
            // 619. That is the triple loadValue uses; saveValue builds a different one.
            char k = (char) (20653 - Drawable.resolveOpacity(0, 0));
            int sh = 25 - TextUtils.lastIndexOf("", '0', 0, 0);
            int ec = Process.getGidForName("") + 620;

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putString2(keyName.intern(), value);

            int b = stateCounter + 27;
            stateIndex = b % 128;
            int i2 = b % 2;
        }
    }

    @Deprecated
    public static void putNonEmpty(String key, String value) {
        int a = stateCounter + 53;
        stateIndex = a % 128;
        if (a % 2 != 0) {
            TextUtils.isEmpty(key);
            throw null;
        }
        // A null or empty key writes nothing.
        if (!TextUtils.isEmpty(key)) {
            AppInitializer.getPrimaryStore().putString2(key, value);
        }

        int b = stateCounter + 99;
        stateIndex = b % 128;
        if (b % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public static void putFlag2(String key, boolean value) {
        int a = stateCounter + 9;
        stateIndex = a % 128;
        int i = a % 2;
        {
            // An empty key would address the bare prefix entry, so nothing is written.
            // TextUtils.isEmpty treats null as empty too.
            if (!TextUtils.isEmpty(key)) {
                PreferenceStore store = AppInitializer.getPrimaryStore();

                // These evaluate to 0, 29 and 645. The child position packs to a negative long,
                // and the size and offset terms are 0. readFlag and removeKey build the same
                // triple, so all three methods address one prefix-plus-key entry.
                char k = (char) ((ExpandableListView.getPackedPositionForChild(0, 0) < 0 ? -1 : (ExpandableListView.getPackedPositionForChild(0, 0) == 0 ? 0 : 1)) + 1);
                int sh = 29 - View.getDefaultSize(0, 0);
                int ec = 645 - TextUtils.getOffsetBefore("", 0);

                Object[] decoded = new Object[1];
                decode(k, sh, ec, decoded);
                String keyName = (String) decoded[0];

                store.putBoolean2(keyName.intern() + key, value);

                if (value) {
                    int b = stateCounter + 57;
                    stateIndex = b % 128;
                    int i2 = b % 2;

                    // Turning this flag on also writes false to the entry readSecondaryFlag reads
                    // for the same key.
                    putFlagUnlessEmpty(key, false);
                    int c = stateCounter + 75;
                    stateIndex = c % 128;
                    int i3 = c % 2;
                }
            }
        }
    }

    public static void saveEnabled(boolean enabled) {
        int a = stateCounter + 5;
        stateIndex = a % 128;
        if (a % 2 != 0) {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            char k = (char) (CdmaCellLocation.convertQuartSecToDecDegrees(1) > 1.0 ? 1 : (CdmaCellLocation.convertQuartSecToDecDegrees(1) == 1.0 ? 0 : -1));
            int sh = 43 % (ViewConfiguration.getJumpTapTimeout() << 100);
            int ec = TextUtils.indexOf("", "", 0) * 19165;

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putBoolean2(keyName.intern(), enabled);
        } else {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // This evaluates to 0, 25 and 702, the triple isEnabled builds. This branch therefore
            // writes the entry isEnabled reads.
            char k = (char) (CdmaCellLocation.convertQuartSecToDecDegrees(0) > 0.0 ? 1 : (CdmaCellLocation.convertQuartSecToDecDegrees(0) == 0.0 ? 0 : -1));
            int sh = 25 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            int ec = TextUtils.indexOf("", "", 0) + 702;

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putBoolean2(keyName.intern(), enabled);
        }
    }

    public static void removeKey(String key) {
        PreferenceStore store = AppInitializer.getPrimaryStore();

        char k = (char) (CdmaCellLocation.convertQuartSecToDecDegrees(0) > 0.0 ? 1 : (CdmaCellLocation.convertQuartSecToDecDegrees(0) == 0.0 ? 0 : -1));
        // Color.rgb(0, 0, 0) is 0xFF000000, i.e. -16777216, so sh is 16777245 - 16777216 = 29.
        // indexOf on "" is -1, so ec is 645.
        int sh = 16777245 + Color.rgb(0, 0, 0);
        int ec = 646 + TextUtils.indexOf("", '0', 0);

        Object[] decoded = new Object[1];
        decode(k, sh, ec, decoded);
        String keyName = (String) decoded[0];

        store.remove2(keyName.intern() + key);
        int a = stateCounter + 23;
        stateIndex = a % 128;
        int i = a % 2;
    }

    public static void putInt(String key, int value) {
        // Negative values are never stored. Values 0 to 3 pass on both parity paths; 4 and 5 are
        // stored only on the odd path.
        if (value >= 0) {
            int a = stateCounter + 77;
            stateIndex = a % 128;
            if (a % 2 != 0) {
                if (value <= 5) {
                    {
                        PreferenceStore store = AppInitializer.getPrimaryStore();

                        // axisFromString("") is -1, so k is 0. With gravity 0 and a positive
                        // timeout the triple is 0, 28 and 727.
                        char k = (char) (-1 - MotionEvent.axisFromString(""));
                        int sh = Gravity.getAbsoluteGravity(0, 0) + 28;
                        int ec = 728 - (ViewConfiguration.getGlobalActionKeyTimeout() < 0 ? -1 : (ViewConfiguration.getGlobalActionKeyTimeout() == 0 ? 0 : 1));

                        Object[] decoded = new Object[1];
                        decode(k, sh, ec, decoded);
                        String keyName = (String) decoded[0];

                        store.putInt2(keyName.intern() + key, value);
                    }
                }
            } else {
                if (value <= 3) {
                    {
                        PreferenceStore store = AppInitializer.getPrimaryStore();

                        char k = (char) (-1 - MotionEvent.axisFromString(""));
                        int sh = Gravity.getAbsoluteGravity(0, 0) + 28;
                        int ec = 728 - (ViewConfiguration.getGlobalActionKeyTimeout() < 0 ? -1 : (ViewConfiguration.getGlobalActionKeyTimeout() == 0 ? 0 : 1));

                        Object[] decoded = new Object[1];
                        decode(k, sh, ec, decoded);
                        String keyName = (String) decoded[0];

                        store.putInt2(keyName.intern() + key, value);
                    }
                }
            }
        }
        int c = stateIndex + 99;
        stateCounter = c % 128;
        if (c % 2 == 0) {
            throw null;
        }
    }

    public static void putDefaultInt(String key) {
        int a = stateIndex + 85;
        stateCounter = a % 128;
        if (a % 2 != 0) {
            // Both 3 and 2 lie within 0..3, so putInt stores either value whichever branch it
            // takes.
            putInt(key, 3);
        } else {
            putInt(key, 2);
        }
    }

    public static ArrayList<LocationType> loadLocationTypes(Context context) {
        PreferenceStore store = AppInitializer.getPrimaryStore();

        char k = (char) (41452 - ExpandableListView.getPackedPositionChild(0L));
        int sh = 13 - TextUtils.getOffsetBefore("", 0);
        int ec = 755 - View.combineMeasuredStates(0, 0);

        Object[] decoded = new Object[1];
        decode(k, sh, ec, decoded);
        String keyName = (String) decoded[0];

        String json = Defaults.stringOrDefault(store.getString(keyName.intern()), "");

        // The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
        // builds LocationType objects rather than maps.
        Type listType = new TypeToken<ArrayList<LocationType>>() {}.getType();
        // Gson returns null for an empty string, so with nothing stored this method returns null,
        // not an empty list.
        ArrayList<LocationType> list = new Gson().fromJson(json, listType);

        int a = stateCounter + 3;
        stateIndex = a % 128;
        int i = a % 2;

        return list;
    }

    public static int loadInt() {
        int a = stateIndex + 31;
        stateCounter = a % 128;
        int i = a % 2;

        PreferenceStore store = AppInitializer.getSecondaryStore();

        char k = (char) (1 - (SystemClock.elapsedRealtimeNanos() < 0 ? -1 : (SystemClock.elapsedRealtimeNanos() == 0 ? 0 : 1)));
        // axisFromString("") is -1, so sh is 21. Positive elapsed time makes k 0 and ec 828.
        int sh = 22 + MotionEvent.axisFromString("");
        int ec = 827 + (SystemClock.elapsedRealtimeNanos() < 0 ? -1 : (SystemClock.elapsedRealtimeNanos() == 0 ? 0 : 1));

        Object[] decoded = new Object[1];
        decode(k, sh, ec, decoded);
        String keyName = (String) decoded[0];

        // This is the only method here that reads from the secondary store.
        Integer val = store.getInt(keyName.intern());

        int count = Defaults.integerOrDefault(val, 0);

        int b = stateIndex + 69;
        stateCounter = b % 128;
        int i2 = b % 2;

        return count;
    }

    public static void putFlagUnlessEmpty(String key, boolean value) {
        int a = stateIndex + 71;
        stateCounter = a % 128;
        if (a % 2 == 0) {
            boolean empty = TextUtils.isEmpty(key);
            int d = 59 / 0;
            if (empty) {
                return;
            }
        } else if (TextUtils.isEmpty(key)) {
            return;
        }
        {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // The fling velocity is far below 65536, so the shift adds 0.
            // getPackedPositionChild(0L) is -1, which gives 43692, 28 and 674. That is
            // readSecondaryFlag's triple, so this method writes what that one reads.
            char k = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 43692);
            int sh = 28 - (ViewConfiguration.getEdgeSlop() >> 16);
            int ec = 673 - ExpandableListView.getPackedPositionChild(0L);

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putBoolean2(keyName.intern() + key, value);

            int b = stateIndex + 13;
            stateCounter = b % 128;
            int i2 = b % 2;
        }
    }

    @Deprecated
    public static String loadValue() {
        int b = stateCounter + 47;
        stateIndex = b % 128;
        int i2 = b % 2;
        {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // Thread CPU time is at least 0, so the comparison adds 1 and k is 20653. Both other
            // terms are 0, giving 26 and 619.
            char k = (char) (20652 + (SystemClock.currentThreadTimeMillis() < -1 ? -1 : (SystemClock.currentThreadTimeMillis() == -1 ? 0 : 1)));
            int sh = 26 - View.MeasureSpec.getSize(0);
            int ec = 619 + (KeyEvent.getMaxKeyCode() >> 16);

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            String value = Defaults.stringOrDefault(store.getString(keyName.intern()), "");

            int c = stateCounter + 25;
            stateIndex = c % 128;
            if (c % 2 != 0) {
                throw null;
            }

            return value;
        }
    }

    public static String loadOptionalValue() {
        int a = stateIndex + 13;
        stateCounter = a % 128;
        int i = a % 2;

        // The result is null both when there is no primary store and when decoding or reading
        // throws.
        if (AppInitializer.getPrimaryStore() == null ? true : false) {
            int c = stateIndex + 85;
            stateCounter = c % 128;
            if (c % 2 != 0) {
                return null;
            } else {
                int d = 18 / 0;
                return null;
            }
        }

        try {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            char k = (char) (62139 - (Process.getThreadPriority(0) + 20 >> 6));
            int sh = 24 - (ViewConfiguration.getEdgeSlop() >> 16);
            int ec = 768 + View.resolveSizeAndState(0, 0, 0);

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            return store.getString(keyName.intern());
        } catch (Exception ignore) {
        }
        return null;
    }

    public static void saveText(String value) {
        int a = stateIndex + 81;
        stateCounter = a % 128;
        if (a % 2 == 0) {
            AppInitializer.getPrimaryStore();
            ((Object) null).hashCode();
            throw null;
        }

        // Without a primary store the value is dropped and nothing is reported.
        if (AppInitializer.getPrimaryStore() != null) {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // Offsets and indexes on "" give 0, 0 and -1, so the triple is 62139, 24 and 768.
            // loadOptionalValue builds the same one.
            char k = (char) (62139 - TextUtils.getOffsetAfter("", 0));
            int sh = 24 - TextUtils.indexOf("", "");
            int ec = 767 - TextUtils.indexOf("", '0');

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putString2(keyName.intern(), value);
        }
        int b = stateIndex + 101;
        stateCounter = b % 128;
        int i = b % 2;
    }

    public static void saveHost(String value) {
        int b = stateCounter + 37;
        stateIndex = b % 128;
        if (!(b % 2 != 0)) {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // Positive CPU time makes k 0. indexOf on "" is -1, so sh is 16, and ec is 810.
            // loadDecoded builds the same triple.
            char k = (char) ((Process.getElapsedCpuTime() < 0 ? -1 : (Process.getElapsedCpuTime() == 0 ? 0 : 1)) - 1);
            int sh = 15 - TextUtils.indexOf("", '0', 0, 0);
            int ec = 810 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putString2(keyName.intern(), value);
        } else {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            char k = (char) (-1 % (Process.getElapsedCpuTime() < 1 ? -1 : (Process.getElapsedCpuTime() == 1 ? 0 : 1)));
            int sh = 41 + TextUtils.indexOf("", '\u001e', 0, 1);
            int ec = 28036 + (ViewConfiguration.getMinimumFlingVelocity() / 109);

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putString2(keyName.intern(), value);
        }
        int c = stateIndex + 33;
        stateCounter = c % 128;
        if (c % 2 == 0) {
            int d = 10 / 0;
        }
    }

    public static void saveLabel(String value) {
        int b = stateCounter + 11;
        stateIndex = b % 128;
        int i = b % 2;
        {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // Positive CPU time makes sh 18, and both offsets on "" are 0, giving 47348, 18 and
            // 792.
            char k = (char) (47348 - TextUtils.getOffsetBefore("", 0));
            int sh = 19 - (Process.getElapsedCpuTime() < 0 ? -1 : (Process.getElapsedCpuTime() == 0 ? 0 : 1));
            int ec = 792 - TextUtils.getOffsetAfter("", 0);

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putString2(keyName.intern(), value);

            int c = stateCounter + 25;
            stateIndex = c % 128;
            if (c % 2 != 0) {
                int d = 20 / 0;
            }
        }
    }

    public static String loadDecoded() {
        int a = stateCounter + 25;
        stateIndex = a % 128;
        int i = a % 2;
        {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            char k = (char) View.getDefaultSize(0, 0);
            // This uses the same rgb offset: 16777232 - 16777216 = 16.
            int sh = 16777232 + Color.rgb(0, 0, 0);
            int ec = 809 + (ViewConfiguration.getGlobalActionKeyTimeout() < 0 ? -1 : (ViewConfiguration.getGlobalActionKeyTimeout() == 0 ? 0 : 1));

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            String value = store.getString(keyName.intern());

            char k2 = (char) (41203 - (AudioTrack.getMaxVolume() > 0.0f ? 1 : (AudioTrack.getMaxVolume() == 0.0f ? 0 : -1)));
            int sh2 = 2 - Color.red(0);
            int ec2 = 826 - (ViewConfiguration.getPressedStateDuration() >> 16);

            Object[] decoded2 = new Object[1];
            decode(k2, sh2, ec2, decoded2);
            String defaultValue = (String) decoded2[0];

            // When no entry is stored, the second decoded string is passed as the fallback instead
            // of "".
            String result = Defaults.stringOrDefault(value, defaultValue.intern());

            int b = stateIndex + 93;
            stateCounter = b % 128;
            int i2 = b % 2;

            return result;
        }
    }

    public static void saveKey(String value, Context context) {
        int c = stateCounter + 117;
        stateIndex = c % 128;
        if (!(c % 2 == 0)) {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            char k = (char) (41453 << ViewConfiguration.getPressedStateDuration() + 112);
            int sh = 60 / (ViewConfiguration.getDoubleTapTimeout() >>> 24);
            int ec = 18979 >> (ViewConfiguration.getGlobalActionKeyTimeout() < 1 ? -1 : (ViewConfiguration.getGlobalActionKeyTimeout() == 1 ? 0 : 1));

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putString2(keyName.intern(), value);
        } else {
            PreferenceStore store = AppInitializer.getPrimaryStore();

            // Both shifts add 0 and the timeout is positive, giving 41453, 13 and 755. That
            // matches loadLocationTypes, so this branch stores the JSON that method parses.
            char k = (char) (41453 + (ViewConfiguration.getPressedStateDuration() >> 16));
            int sh = 13 + (ViewConfiguration.getDoubleTapTimeout() >> 16);
            int ec = 754 + (ViewConfiguration.getGlobalActionKeyTimeout() < 0 ? -1 : (ViewConfiguration.getGlobalActionKeyTimeout() == 0 ? 0 : 1));

            Object[] decoded = new Object[1];
            decode(k, sh, ec, decoded);
            String keyName = (String) decoded[0];

            store.putString2(keyName.intern(), value);
        }
    }

}
