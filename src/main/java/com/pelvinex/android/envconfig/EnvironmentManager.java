/*
 * Keeps one process-wide environment configuration. getConfig loads it lazily, either from a JSON
 * string in shared preferences parsed with Gson or from a ConfigLoader entry, and then caches it.
 * applyConfig saves a choice back, calls the stored listener's refresh and schedules restartApp.
 * decodeString produces the preference file name and key, running per-character steps through
 * methods that are looked up by reflection and cached in ReflectionCache. Nearly every method
 * updates the static flowCounter and flowParity with mod-128 sums, and their parity decides
 * whether some throwing branches run, so the order of calls changes which path is taken;
 * AppContextHolder must hold a context before loading or saving.
 */
package com.pelvinex.android.envconfig;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public final class EnvironmentManager {
    /**
     * Created once in the static block; getInstance only returns it.
     */
    private static EnvironmentManager instance;

    private EnvironmentManager() { }

    /**
     * Never returns null after class initialisation. It also moves flowParity: with flowCounter 0
     * it becomes 55, then 93, so the final value is (flowCounter + 93) % 128.
     */
    public static EnvironmentManager getInstance() {
        int current = flowCounter;
        int step = current + 55;
        flowParity = step % 128;
        EnvironmentManager manager = instance;
        int next = current + 93;
        flowParity = next % 128;
        return manager;
    }

    /**
     * Decodes an obfuscated string. The per-character work is done by methods
     * that are resolved through reflection and cached.
     */
    private static void decodeString(String str, int ivShift, Object[] outObj) {
        if ("".equals(str)) { outObj[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // decodeFlowCounter is only ever set to 0, so i is 107 and odd, and the throw below is
            // not reached; a throw there would land in the catch at the end of the method.
            int i = decodeFlowCounter + 107;
            decodeFlowParity = i % 128;
            if (i % 2 == 0) {
                throw null;
            }
            char[] data = str != null ? str.toCharArray() : null;
            DecodeState decodeState8 = new DecodeState();
            decodeState8.seed = ivShift;
            int length = data.length;
            long[] result = new long[length];
            decodeState8.index = 0;
            // Nothing in this loop body writes decodeState8.index, so each pass relies on the
            // second reflective call to move it on.
            while (decodeState8.index < data.length) {
                int i1 = decodeFlowCounter + 89;
                decodeFlowParity = i1 % 128;
                int position = decodeState8.index;
                char c = data[decodeState8.index];
                long value;
                try {
                    Object[] args = new Object[3];
                    args[2] = decodeState8;
                    args[1] = decodeState8;
                    args[0] = (int) c;
                    // On a cache miss the class comes from lookupMethodClass, with arguments built
                    // from platform calls on constant inputs, and the name comes from decodeBytes;
                    // the Method is stored under this fixed key so later characters skip the
                    // lookup.
                    Object obj1 = ReflectionCache.methodCache.get(459106349);
                    if (obj1 == null) {
                        Class cls = (Class) ReflectionCache.lookupMethodClass(35 - Color.blue(0),
                                1288 - MotionEvent.axisFromString(""),
                                (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 61008));
                        byte byte0 = (byte) 0;
                        byte byte1 = (byte) (byte0 - 1);
                        Object[] nameOut = new Object[1];
                        // With b1 0, b2 -1 and length 0, decodeBytes produces a single byte and
                        // reads nothing from encodedBytes.
                        decodeBytes(byte0, byte1, (byte) (byte1 + 1), nameOut);
                        obj1 = cls.getMethod((String) nameOut[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, obj1);
                    }
                    // Invoked as a static method with the character code and the state twice; the
                    // Long result is unboxed.
                    value = (Long) ((Method) obj1).invoke(null, args);
                } catch (Throwable th) {
                    // Method.invoke wraps exceptions thrown by the target in
                    // InvocationTargetException, so rethrowing the cause lets the original escape;
                    // lookup errors that have no cause go out unchanged.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // Both xorKey and the constant are fixed, so every character is masked with the
                // same value.
                result[position] = value ^ (xorKey ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] objArray = {decodeState8, decodeState8};
                    Object obj = ReflectionCache.methodCache.get(1192222371);
                    if (obj == null) {
                        int i3 = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 35;
                        int i4 = 1886 - TextUtils.lastIndexOf("", '0', 0, 0);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        obj = ((Class) ReflectionCache.lookupMethodClass(i3, i4,
                                (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, obj);
                    }
                    ((Method) obj).invoke(null, objArray);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            // Second pass: after index is reset, each long is narrowed to a char, keeping its low
            // 16 bits.
            char[] chars = new char[length];
            decodeState8.index = 0;
            while (decodeState8.index < data.length) {
                int i1 = decodeFlowCounter + 71;
                decodeFlowParity = i1 % 128;
                // i1 is always 71 here because decodeFlowCounter stays 0, so this branch, which
                // ends in throw null, is skipped and the code below does the work.
                if (i1 % 2 == 0) {
                    chars[decodeState8.index] = (char) (int) result[decodeState8.index];
                    try {
                        Object[] objArray = {decodeState8, decodeState8};
                        Object obj = ReflectionCache.methodCache.get(1192222371);
                        if (obj == null) {
                            obj = ((Class) ReflectionCache.lookupMethodClass(TextUtils.getOffsetAfter("", 0) + 35,
                                    (ViewConfiguration.getPressedStateDuration() >> 16) + 1887,
                                    (char) View.resolveSizeAndState(0, 0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(1192222371, obj);
                        }
                        ((Method) obj).invoke(null, objArray);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    throw null;
                }

                chars[decodeState8.index] = (char) (int) result[decodeState8.index];
                try {
                    Object[] objArray = {decodeState8, decodeState8};
                    // Same cache key as in the first pass, so that resolved method is reused; the
                    // lookup arguments only matter on a miss.
                    Object obj = ReflectionCache.methodCache.get(1192222371);
                    if (obj == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int i2 = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 34;
                        int i3 = 1886 - ExpandableListView.getPackedPositionChild(0L);
                        float scrollFriction1 = ViewConfiguration.getScrollFriction();
                        obj = ((Class) ReflectionCache.lookupMethodClass(i2, i3,
                                (char) ((scrollFriction1 > 0.0F ? 1 : scrollFriction1 == 0.0F ? 0 : -1) - 1)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, obj);
                    }
                    ((Method) obj).invoke(null, objArray);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            outObj[0] = new String(chars);
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves through rethrow without wrapping.
            throw rethrow(throwable);
        }
    }

    /**
     * The steps run in order: save, then refresh, then restart last, so a failure in any earlier
     * step leaves the app running.
     */
    void applyConfig(final Context context, final EnvironmentConfig config) {
        int step = flowParity + 7;
        flowCounter = step % 128;
        try {
            saveConfig(config);
            ConfigListener current = listener;
            if (current != null) {
                int next = flowCounter + 71;
                flowParity = next % 128;
                current.refresh();
                // next is flowCounter + 71, where flowCounter was just set to (flowParity + 7) %
                // 128. For example, flowParity 93 gives flowCounter 100 and next 171, which is
                // odd, so the restart runs.
                if (next % 2 == 0) {
                    // Deliberately throws, so the restart below is skipped
                    int unused = 39 / 0;
                }
            }
            restartApp(context);
        } catch (Exception e) {
            // Catches exceptions from saveConfig (its parity throw, or a null stored context),
            // from refresh and from the division; the result of the call is discarded, so the
            // failure is silent and nothing restarts.
            PointF.length(0.0F, 0.0F);
        }
    }

    /**
     * Runs first in the static block, so encodedBytes is set before decodeBytes can read it.
     */
    static void initFields() {
        encodedBytes = new byte[] {};
        initMarker = 65;
    }

    /**
     * With no context, or with an empty stored value and no matching ConfigLoader entry, the
     * string stays empty and Gson returns null.
     */
    private static EnvironmentConfig loadConfig() {
        View.resolveSizeAndState(0, 0, 0);
        Context context = AppContextHolder.getContext();
        String string = "";
        if (context != null) {
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            int nameSeed = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 63242;
            Object[] nameOut = new Object[1];
            decodeString("", nameSeed, nameOut);
            // Mode 0 equals Context.MODE_PRIVATE, which saveConfig also uses; both methods must
            // resolve the same file name and key, or a saved choice is not found.
            SharedPreferences preferences = context.getSharedPreferences(
                    ((String) nameOut[0]).intern(),
                    0
            );
            int keySeed = (KeyEvent.getMaxKeyCode() >> 16) + 59743;
            Object[] keyOut = new Object[1];
            decodeString("", keySeed, keyOut);
            string = preferences.getString(((String) keyOut[0]).intern(), "");
            if (string != null) {
                int step = flowParity + 115;
                flowCounter = step % 128;
                // An empty stored value falls back to ConfigLoader. indexOfName returns -1 when
                // the name is absent; otherwise the entry at that index is returned directly and
                // Gson is skipped.
                if (string.equals("")) {
                    int next = flowCounter + 79;
                    flowParity = next % 128;
                    // If next is even, throw null raises a NullPointerException out of loadConfig
                    // and getConfig.
                    if (next % 2 == 0) {
                        ConfigLoader.getInstance().indexOfName("");
                        throw null;
                    }
                    int index = ConfigLoader.getInstance().indexOfName("");
                    if (index != -1) {
                        int found = flowParity + 43;
                        flowCounter = found % 128;
                        EnvironmentConfig environmentConfig =
                                (EnvironmentConfig) ConfigLoader.getInstance().getEntries().get(index);
                        int after = flowParity + 57;
                        flowCounter = after % 128;
                        return environmentConfig;
                    }
                    TextUtils.indexOf("", '0', 0, 0);
                }
            }
        }
        // A non-empty stored string is parsed as EnvironmentConfig; malformed JSON makes Gson
        // throw.
        return new Gson().fromJson(string, EnvironmentConfig.class);
    }

    /**
     * The listener goes into a static field, so each call replaces the one before; applyConfig
     * later calls its refresh.
     */
    public void openChooser(final Context context, final ConfigListener listener) {
        this.listener = listener;
        context.startActivity(new Intent(context, EnvironmentChooserActivity.class));
        int step = flowParity + 117;
        flowCounter = step % 128;
        // Checked only after startActivity, so the chooser is launched even when this throws. An
        // even flowParity makes step odd, and a NullPointerException follows.
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Saves the config as JSON in shared preferences.
     *
     * @param config to be saved in shared preferences
     */
    private void saveConfig(final EnvironmentConfig config) throws IOException {
        // A null context from AppContextHolder makes the getSharedPreferences call below throw a
        // NullPointerException.
        final String string = new Gson().toJson(config);
        final Context context = AppContextHolder.getContext();

        Object[] nameOut = new Object[1];
        decodeString("", 63240 - TextUtils.lastIndexOf("", '0', 0), nameOut);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                ((String) nameOut[0]).intern(), Context.MODE_PRIVATE).edit();
        Object[] keyOut = new Object[1];
        decodeString("", 59742 - TextUtils.indexOf("", '0', 0), keyOut);
        // commit writes synchronously, and its boolean result is ignored, so a failed write is not
        // reported.
        editor.putString(((String) keyOut[0]).intern(), string).commit();
        int step = flowCounter + 9;
        flowParity = step % 128;
        // An odd flowCounter makes step even, and the division then throws ArithmeticException
        // after the write has already been committed.
        if (step % 2 == 0) {
            // Deliberately throws ArithmeticException
            int unused = 36 / 0;
        }
    }

    /**
     * @return the selected EnvironmentConfig.
     */
    public static EnvironmentConfig getConfig() {
        // Lazy initialization
        if (cachedConfig == null) {
            // If loadConfig returns null, cachedConfig stays null and the next call loads again.
            // Once it is set, nothing shown resets it, so a saved choice takes effect only in the
            // new process that restartApp starts.
            cachedConfig = loadConfig();
            int step = flowParity + 99;
            flowCounter = step % 128;
        }
        EnvironmentConfig config = cachedConfig;
        int next = flowParity + 19;
        flowCounter = next % 128;
        // With flowParity 21 after class initialisation, next is 40 and the config is returned; an
        // even flowParity makes next odd, and throw null raises a NullPointerException.
        if (next % 2 != 0) {
            throw null;
        }
        return config;
    }

    /**
     * The restart waits 300 ms on a Timer thread, so the caller returns first.
     */
    private static void restartApp(final Context context) {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Intent intent = context.getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName());
                // makeRestartActivityTask clears the existing task and starts the launcher
                // activity as its root; exit(0) then ends the current process.
                ComponentName cn = intent.getComponent();
                intent = Intent.makeRestartActivityTask(cn);
                context.startActivity(intent);
                Runtime.getRuntime().exit(0);
            }
        };
        timer.schedule(task, 300L);
        int step = flowCounter + 107;
        flowParity = step % 128;
    }

    /**
     * Set only by initXorKey in the static block, and read in decodeString.
     */
    private static long xorKey;
    // Control-flow state used by the obfuscator's opaque predicates
    private static int decodeFlowCounter;
    private static int decodeFlowParity;
    /**
     * Their parity decides whether the throwing branches in applyConfig, loadConfig, openChooser,
     * saveConfig, getConfig and the static block run.
     */
    private static int flowCounter;
    private static int flowParity;

    static {
        // The fields declared after this block have no initializers, so these assignments survive;
        // adding one would run after the block and overwrite the value.
        initFields();
        decodeFlowCounter = 0;
        decodeFlowParity = 1;
        flowCounter = 0;
        flowParity = 1;
        initXorKey();
        ViewConfiguration.getMaximumFlingVelocity();
        ExpandableListView.getPackedPositionForGroup(0);
        instance = new EnvironmentManager();
        // flowCounter is 0, so i is 21 and odd, the throw is skipped, and flowParity ends at 21.
        int i = flowCounter + 21;
        flowParity = i % 128;
        if (i % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Written by openChooser and read by applyConfig.
     */
    private static ConfigListener listener;
    public static byte[] encodedBytes;
    public static int initMarker;
    private static EnvironmentConfig cachedConfig;

    /**
     * Builds a method name from {@link #encodedBytes}.
     */
    private static void decodeBytes(byte b1, byte b2, int length, Object[] objArray) {
        // Produces 4 * length + 1 bytes. It starts from 114 - 3 * b1, plus the last index when
        // encodedBytes is null, and adds one encodedBytes entry per further byte, starting at
        // index b2 + 5.
        int index = b2 + 4;
        int index2 = length * 4 + 1;
        int index3 = 114 - b1 * 3;
        byte[] bytes = encodedBytes;
        byte[] tmp = new byte[index2];
        int last = index2 - 1;
        if (bytes == null) {
            index3 += last;
        }
        int j = 0;
        while (true) {
            tmp[j] = (byte) index3;
            int k = j + 1;
            if (j == last) {
                // The String(byte[], int) constructor uses 0 as the high byte of each char.
                objArray[0] = new String(tmp, 0);
                return;
            }
            index++;
            index3 += bytes[index];
            j = k;
        }
    }

    private static void initXorKey() {
        xorKey = 6059939021223922446L;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the throwable is thrown as it is; T is inferred as
        // RuntimeException at the call site, and the return type lets callers write throw
        // rethrow(...) so the compiler sees the method end.
        throw (T) thrown;
    }
}
