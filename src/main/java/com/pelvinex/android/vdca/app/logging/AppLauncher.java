/*
 * Starts installed apps by package name and opens URIs through view-style intents, logging each
 * ActivityNotFoundException with its stack trace through DebugLog. Intent actions, URI prefixes
 * and log messages are built at run time by decodeChars from charTable and seed. decodeChars maps
 * and mixes each character through static methods found by reflection, and those Method objects
 * are kept in ReflectionCache.methodCache. The static initializer fills keyBytes, then resets the
 * counters, then fills charTable and seed, and every launch method depends on that state being
 * ready. openAppOrUri first tries a prefixed URI and, if no activity handles it, falls back to
 * openUri with a second prefix.
 */
package com.pelvinex.android.vdca.app.logging;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.CheckoutViewModel;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class AppLauncher {

    /**
     * Read by decodeName as the per-step increments for each byte after the first; filled by
     * initKeyTables during static initialization.
     */
    public static byte[] keyBytes = null;
    public static int keyMask = 0;
    /**
     * Passed unchanged as the third argument of the reflective mix step for every character
     * decodeChars produces.
     */
    private static long seed;
    private static char[] charTable;
    private static int counterA;
    private static int counterB;
    private static int indexA;
    private static int indexB;
    private static final String logTag;

    /**
     * Builds a byte string of length 1 - lengthKey * 4 whose first byte is 122 - valueKey * 5.
     * Each later byte adds keyBytes[index] to the running value, with index starting at 3 -
     * indexKey * 4 plus one. For example, lengthKey 0 gives length 1, so the loop stores one byte
     * and returns before reading keyBytes. Values wrap to a byte, and String(byte[], int) with
     * hibyte 0 turns each byte into the char of its unsigned value.
     */
    private static void decodeName(byte indexKey, short lengthKey, int valueKey, Object[] dst) {
        byte[] keyLocal = keyBytes;
        int length = 1 - lengthKey * 4;
        int value = 122 - valueKey * 5;
        int index = 3 - indexKey * 4;
        byte[] buf = new byte[length];
        int limit = length - 1;
        int offset;
        if (keyLocal == null) {
            offset = 0;
            value = index + value;
        } else {
            offset = 0;
        }

        while (true) {
            buf[offset] = (byte) value;
            index++;
            int next = offset + 1;
            if (offset == limit) {
                dst[0] = new String(buf, 0);
                return;
            }

            byte step = keyLocal[index];
            offset = next;
            value = step + value;
        }
    }

    static {
        // Key tables are set before the counters and char tables, so decodeName's input exists
        // before anything else in this class runs.
        initKeyTables();
        counterA = 0;
        counterB = 1;
        indexA = 0;
        indexB = 1;
        initTables();
        Color.rgb(0, 0, 0);
        SystemClock.uptimeMillis();
        TextUtils.lastIndexOf("", '0', 0, 0);
        TextUtils.indexOf("", '0', 0);
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        TextUtils.indexOf("", '0');
        logTag = "";
        indexB = (indexA + 19) % 128;
        if (indexB % 2 == 0) {
            int unused = 97 / 0;
        }
    }

    /**
     * The argument is used as a package name, and the result is true only when PackageManager
     * returns a launch intent for it.
     */
    public static boolean isInstalled(Context c, String scheme) {
        Intent intent = c.getPackageManager().getLaunchIntentForPackage(scheme);
        if (intent != null) {
            indexA = (indexB + 59) % 128;
            indexB = (indexA + 37) % 128;
            if (indexB % 2 == 0) {
                int unused = 67 / 0;
            }
            return true;
        }

        return false;
    }

    /**
     * The parity of indexB + 57 selects one of two branches. Both build and start the same launch
     * intent but return different values after a successful start; for example, indexB 1 gives 58,
     * which is even and takes the second branch.
     */
    public static boolean launchApp(final Context c, String url) {
        int i = indexB + 57;
        indexA = i % 128;
        ActivityNotFoundException failure;
        if (i % 2 != 0) {
            Intent localIntent = c.getPackageManager().getLaunchIntentForPackage(url);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when c is not an Activity, which
            // Android otherwise rejects.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                c.startActivity(localIntent);
                return false;
            } catch (ActivityNotFoundException ex) {
                failure = ex;
            }
        } else {
            Intent localIntent = c.getPackageManager().getLaunchIntentForPackage(url);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                c.startActivity(localIntent);
                return true;
            } catch (ActivityNotFoundException ex) {
                failure = ex;
            }
        }
        // makeMeasureSpec(0, 0) and getSize(0) are both 0, so the logged message starts at key 0
        // and is 61 characters long.
        Object[] message = new Object[1];
        decodeChars((char) View.MeasureSpec.makeMeasureSpec(0, 0), 61 - View.MeasureSpec.getSize(0),
                TextUtils.getCapsMode("", 0, 0), message);
        DebugLog.printDebug(logTag, ((String) message[0]).intern() + DebugLog.stackTraceOf(failure));
        return false;
    }

    public static boolean openAppOrUri(final Context c, final String uri) {
        // uptimeMillis is positive on a running device, so its sign adds 1, giving a 26-character
        // action.
        char actionKey = (char) (android.os.Process.getGidForName("") + 1);
        long uptime = SystemClock.uptimeMillis();
        int actionLength = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 25;
        long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int actionOffset = (keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1) + 60;
        Object[] action = new Object[1];
        decodeChars(actionKey, actionLength, actionOffset, action);
        Intent intent = new Intent(((String) action[0]).intern());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // getMaxVolume is positive, so the prefix key is 0. The prefix is put in front of uri
            // before parsing, so the intent's data is prefix plus caller text.
            float maxVolume = AudioTrack.getMaxVolume();
            char prefixKey = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
            int prefixLength = KeyEvent.keyCodeFromString("") + 20;
            int prefixOffset = 87 - (ViewConfiguration.getTouchSlop() >> 8);
            Object[] prefix = new Object[1];
            decodeChars(prefixKey, prefixLength, prefixOffset, prefix);
            intent.setData(Uri.parse(((String) prefix[0]).intern() + uri));
            c.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            float maxVolume = AudioTrack.getMaxVolume();
            char messageKey = (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
            int messageLength = View.MeasureSpec.getSize(0) + 61;
            long uptimeNow = SystemClock.uptimeMillis();
            int messageOffset = 1 - (uptimeNow < 0L ? -1 : uptimeNow == 0L ? 0 : 1);
            Object[] message = new Object[1];
            decodeChars(messageKey, messageLength, messageOffset, message);
            DebugLog.printDebug(logTag, ((String) message[0]).intern() + DebugLog.stackTraceOf(ex));
            // For fading-edge lengths below 65536 and pids below 4194304, both shifts give 0, so
            // the key is 24162 and the fallback prefix is 46 characters.
            char fallbackKey = (char) (24162 - (ViewConfiguration.getFadingEdgeLength() >> 16));
            int fallbackLength = (android.os.Process.myPid() >> 22) + 46;
            int fallbackOffset = MotionEvent.axisFromString("") + 108;
            Object[] fallbackPrefix = new Object[1];
            decodeChars(fallbackKey, fallbackLength, fallbackOffset, fallbackPrefix);
            // The fallback's outcome becomes this method's result, so false means neither URI form
            // found a handler.
            return openUri(c, ((String) fallbackPrefix[0]).intern() + uri);
        }
        int i = indexA + 63;
        indexB = i % 128;
        if (i % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return true;
    }

    /**
     * Returns true once startActivity accepts the intent and false after logging an
     * ActivityNotFoundException; Uri.parse does not validate uri, so a malformed string fails only
     * when no activity matches it.
     */
    public static boolean openUri(final Context context, final String uri) {
        char actionKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
        int actionLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 26;
        // Thread priorities range from -20 to 19, so adding 20 gives 0 to 39, the shift by 6
        // yields 0, and the action text is 26 characters read from offset 61.
        int actionOffset = 61 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        Object[] action = new Object[1];
        decodeChars(actionKey, actionLength, actionOffset, action);
        Intent localIntent = new Intent(((String) action[0]).intern());
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            localIntent.setData(Uri.parse(uri));
            context.startActivity(localIntent);

            int i = indexA + 123;
            indexB = i % 128;

            return true;

        } catch (ActivityNotFoundException ex) {
            char messageKey = (char) (20386 - (KeyEvent.getMaxKeyCode() >> 16));
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            int messageLength = 61 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
            int messageOffset = 152 - android.os.Process.getGidForName("");
            Object[] message = new Object[1];
            decodeChars(messageKey, messageLength, messageOffset, message);
            DebugLog.printDebug(logTag, ((String) message[0]).intern() + DebugLog.stackTraceOf(ex));
        }
        return false;
    }

    /**
     * Decodes {@code limit} characters of {@code charTable} starting at {@code length}
     * through reflectively resolved helpers and stores the text in {@code result[0]}.
     */
    private static void decodeChars(char first, int limit, int length, Object[] result) {
        try {
            // decodeState.index is advanced only by the reflective advance call, so both loops
            // below rely on that method to move forward and end.
            CheckoutViewModel.DecodeState decodeState = new CheckoutViewModel.DecodeState();
            long[] values = new long[limit];
            decodeState.index = 0;
            while (decodeState.index < limit) {
                counterB = (counterA + 1) % 128;
                int position = decodeState.index;
                char encoded = charTable[length + decodeState.index];
                long mapped;
                try {
                    Object[] mapArgs = {(int) encoded};
                    int mapCode = 999228525;
                    // Looked up by a fixed int key; the first call resolves the owner class and a
                    // name built by decodeName, and later calls reuse the stored Method.
                    Object mapMethod = ReflectionCache.methodCache.get(mapCode);
                    if (mapMethod == null) {
                        Class owner = (Class) ReflectionCache.resolveClass(35 - Color.red(0),
                                (ViewConfiguration.getTouchSlop() >> 8) + 1499,
                                (char) (View.getDefaultSize(0, 0) + 17037));
                        Object[] name = new Object[1];
                        decodeName((byte) 0, (byte) 0, (byte) 1, name);
                        mapMethod = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(mapCode, mapMethod);
                    }
                    // invoke is called with a null receiver, so the resolved method must be
                    // static, and its boxed result is unboxed as a Long.
                    mapped = (Long) ((Method) mapMethod).invoke(null, mapArgs);
                } catch (Throwable mapFailure) {
                    // Reflection wraps the callee's exception in InvocationTargetException, so the
                    // cause is rethrown to surface the original failure, and other errors are
                    // rethrown unchanged.
                    Throwable mapCause = mapFailure.getCause();
                    if (mapCause != null) {
                        throw mapCause;
                    } else {
                        throw mapFailure;
                    }

                }
                long step = decodeState.index;
                long seedLocal = seed;
                long decoded;
                try {
                    // The arguments are filled last to first but match the parameter order long,
                    // long, long, int: mapped value, position, seed, then first as an int.
                    Object[] mixArgs = new Object[4];
                    mixArgs[3] = (int) first;
                    mixArgs[2] = seedLocal;
                    mixArgs[1] = step;
                    mixArgs[0] = mapped;
                    int mixCode = -527659451;
                    Object mixMethod = ReflectionCache.methodCache.get(mixCode);
                    if (mixMethod == null) {
                        Class owner = (Class) ReflectionCache.resolveClass(TextUtils.indexOf("", "") + 35,
                                TextUtils.indexOf("", "") + 138,
                                (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()));
                        Object[] name = new Object[1];
                        decodeName((byte) 0, (byte) 0, (byte) 0, name);
                        mixMethod = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(mixCode, mixMethod);
                    }
                    decoded = (Long) ((Method) mixMethod).invoke(null, mixArgs);
                } catch (Throwable mixFailure) {
                    Throwable mixCause = mixFailure.getCause();
                    if (mixCause != null) {
                        throw mixCause;
                    } else {
                        throw mixFailure;
                    }

                }
                // position was captured before the advance call, so each mixed value lands at its
                // own index even though decodeState.index moves afterward.
                values[position] = decoded;
                try {
                    Object[] advanceArgs = {decodeState, decodeState};
                    int advanceCode = -1155208053;
                    Object advanceMethod = ReflectionCache.methodCache.get(advanceCode);
                    if (advanceMethod == null) {
                        int ownerKey = KeyEvent.normalizeMetaState(0) + 35;
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        advanceMethod = ((Class) ReflectionCache.resolveClass(ownerKey,
                                (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 1817,
                                (char) (53294 - (android.os.Process.myPid() >> 22))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(advanceCode, advanceMethod);
                    }

                    ((Method) advanceMethod).invoke(null, advanceArgs);
                } catch (Throwable advanceFailure) {
                    Throwable advanceCause = advanceFailure.getCause();
                    if (advanceCause != null) {
                        throw advanceCause;
                    } else {
                        throw advanceFailure;
                    }

                }
            }

            // The second pass narrows each long to a char, keeping its low 16 bits, and again
            // steps through the reflective advance method.
            char[] chars = new char[limit];
            decodeState.index = 0;
            while (decodeState.index < limit) {
                chars[decodeState.index] = (char) values[decodeState.index];
                try {
                    Object[] advanceArgs = {decodeState, decodeState};
                    int advanceCode = -1155208053;
                    Object advanceMethod = ReflectionCache.methodCache.get(advanceCode);
                    if (advanceMethod == null) {
                        int ownerKey = 34 - ImageFormat.getBitsPerPixel(0);
                        int ownerOffset = TextUtils.indexOf("", '0', 0) + 1818;
                        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                        advanceMethod = ((Class) ReflectionCache.resolveClass(ownerKey, ownerOffset,
                                (char) (53295 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(advanceCode, advanceMethod);
                    }

                    ((Method) advanceMethod).invoke(null, advanceArgs);
                } catch (Throwable advanceFailure) {
                    Throwable advanceCause = advanceFailure.getCause();
                    if (advanceCause != null) {
                        throw advanceCause;
                    } else {
                        throw advanceFailure;
                    }

                }
            }

            String text = new String(chars);
            counterA = (counterB + 65) % 128;
            result[0] = text;
        } catch (Throwable thrown) {
            // sneakyThrow rethrows checked exceptions from reflection unchanged, so decodeChars
            // can declare none.
            throw sneakyThrow(thrown);
        }
    }

    public AppLauncher() {
    }

    /**
     * Runs after the counters are reset in the static initializer and supplies the table and seed
     * that decodeChars reads.
     */
    static void initTables() {
        charTable = new char[]{};

        seed = 8480944389775595091L;

    }

    static void initKeyTables() {
        keyBytes = new byte[]{};

        keyMask = 0x83;

    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable is thrown unchecked, and the RuntimeException
        // return type lets callers write throw sneakyThrow(t) to end a path.
        throw (T) thrown;
    }
}
