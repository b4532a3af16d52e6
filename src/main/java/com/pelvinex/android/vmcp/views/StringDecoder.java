package com.pelvinex.android.vmcp.views;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class StringDecoder {
    public static byte[] keyBytes;
    public static int keyOffset;
    private static int counterA = 0;
    private static int counterB = 1;
    private static int stateA = 0;
    private static int stateG = 1;
    private static boolean flagE = true;
    private static boolean flagC = true;
    private static int seedB = 904479482;
    private static char[] charTable = {};

    static {
        initKeys();
    }

    public static String spliceFiller(String str, boolean makeClean) {
        int length = str.length();
        String result = "";
        if (makeClean) {
            int step = stateG + 83;
            stateA = step % 128;
            int parity = step % 2;
            for (int i = 0; i < length; i++) {
                result = result + str.charAt(i);
                if (i != 3) {
                    int next = stateA + 95;
                    stateG = next % 128;
                    if (next % 2 == 0 ? i != 107 : i != 9) {
                        continue;
                    }
                }
                if (i != length - 1) {
                    int key = Drawable.resolveOpacity(0, 0) + 127;
                    Object[] decoded = new Object[1];
                    decryptInto("", null, null, key, decoded);
                    result = result + ((String) decoded[0]).intern();
                }
            }
        } else {
            int next;
            for (int i = 0; i < length; i = next) {
                result = result + str.charAt(i);
                next = i + 1;
                // a filler goes after every fourth character
                if (next % 4 == 0) {
                    int step = stateG + 41;
                    stateA = step % 128;
                    if (step % 2 == 0 ? i != length - 1 : i != length) {
                        int key = 126 - MotionEvent.axisFromString("");
                        Object[] decoded = new Object[1];
                        decryptInto("", null, null, key, decoded);
                        result = result + ((String) decoded[0]).intern();
                    }
                }
            }
        }
        return result;
    }

    public static int countHits(int value, int mode, int span, boolean flag) {
        if (mode == 1 && span == 0) {
            int step = stateG + 35;
            int state = step % 128;
            stateA = state;
            int parity = step % 2;
            if (value == 5) {
                return -1;
            }
            if (flag) {
                int next = state + 45;
                stateG = next % 128;
                int nextParity = next % 2;
                if (value == 12) {
                    state += 53;
                    stateG = state % 128;
                    int stateParity = state % 2;
                    return -1;
                }
            }
            if (value != 10) {
                state += 91;
                int current = stateG = state % 128;
                int stateParity = state % 2;
                if (value != 15) {
                    int last = current + 15;
                    stateA = last % 128;
                    int lastParity = last % 2;
                    return 0;
                }
            }
            return -1;
        }

        Iterator<Integer> iterator = (flag ? new ArrayList<>(Arrays.asList(4, 10))
                : new ArrayList<>(Arrays.asList(4, 8, 12))).iterator();
        int hits = 0;
        int misses = 0;
        while (iterator.hasNext()) {
            int step = stateA + 13;
            stateG = step % 128;
            int limit = step % 2 == 0 ? iterator.next() >> misses : iterator.next() + misses;
            if (value <= limit && value + span > limit) {
                hits++;
            } else {
                misses++;
            }
        }
        return hits;
    }

    public static int matchLength(CharSequence focusList, int index, int length, int prefixesType) {
        int count = 0;
        if (index == 2) {
            int step = stateG + 99;
            stateA = step % 128;
            int parity = step % 2;
            if (focusList.length() > 2 && length == 0) {
                int next = stateA + 75;
                stateG = next % 128;
                int nextParity = next % 2;
                if (prefixesType == 1) {
                    return 1;
                }
            }
        }

        if (index == 3 && focusList.length() > 3 && length == 1 && prefixesType == 0) {
            return -1;
        }

        if (index == 3) {
            int step = stateA + 103;
            stateG = step % 128;
            int parity = step % 2;
            if (focusList.length() > 3 && length == 0 && prefixesType == 1) {
                return 1;
            }
        }
        if (index == 5) {
            int step = stateG + 19;
            stateA = step % 128;
            int parity = step % 2;
            if (focusList.length() > 5 && length == 1) {
                int next = stateG + 31;
                stateA = next % 128;
                if (next % 2 == 0) {
                    if (prefixesType == 0) {
                        return -1;
                    }
                } else {
                    int trap = 78 / 0;
                    if (prefixesType == 0) {
                        return -1;
                    }
                }
            }
        }
        if (index != 5 || focusList.length() <= 5) {
            return count;
        }
        int step = stateG + 115;
        stateA = step % 128;
        int parity = step % 2;
        if (length == 0 && prefixesType == 1) {
            return 1;
        }
        return count;
    }

    public static int checkPrefix(CharSequence focusList, int index, int length, int prefixesType) {
        int step = stateA + 87;
        stateG = step % 128;
        if (index != 0 || length != 0 || prefixesType != 1) {
            if (index == 1 && focusList.length() > 1 && length == 1) {
                int next = stateA + 13;
                stateG = next % 128;
                if (next % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                if (prefixesType == 0) {
                    return -1;
                }
            }
            if (index == 4) {
                int next = stateA + 13;
                stateG = next % 128;
                int nextParity = next % 2;
                if (focusList.length() > 4) {
                    int last = stateA + 75;
                    stateG = last % 128;
                    int lastParity = last % 2;
                    if (length == 0 && prefixesType == 1) {
                        return 2;
                    }
                }
            }
            if (index == 9) {
                int next = stateG + 45;
                stateA = next % 128;
                if ((next % 2 == 0 ? focusList.length() > 9 : focusList.length() > 84)
                        && length == 0 && prefixesType == 1) {
                    int last = stateG + 49;
                    stateA = last % 128;
                    if (last % 2 == 0) {
                        return 1;
                    }
                }
            }
            return 0;
        }
        return 1;
    }

    public static String spliceOddFiller(String str) {
        int step = stateG + 93;
        stateA = step % 128;
        int parity = step % 2;
        String oddFiller = "";
        int next;
        for (int i = 0; i < str.length(); i = next) {
            oddFiller = oddFiller + str.charAt(i);
            next = i + 1;
            // a filler goes after every second character
            if (next % 2 == 0) {
                int inner = stateA + 105;
                stateG = inner % 128;
                if (inner % 2 == 0 ? i != str.length() : i != str.length() - 1) {
                    int key = TextUtils.getOffsetBefore("", 0) + 127;
                    Object[] decoded = new Object[1];
                    decryptInto("", null, null, key, decoded);
                    oddFiller = oddFiller + ((String) decoded[0]).intern();
                }
            }
        }
        int last = stateA + 107;
        stateG = last % 128;
        int lastParity = last % 2;
        return oddFiller;
    }

    public static String keepDigits(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            int step = stateG + 1;
            stateA = step % 128;
            int parity = step % 2;
            if (str.charAt(i) >= '0') {
                int next = stateA + 47;
                stateG = next % 128;
                if (next % 2 == 0 ? str.charAt(i) <= '\u0001' : str.charAt(i) <= '9') {
                    result = result + str.charAt(i);
                    if ((i == 1 || i == 3) && i < str.length()) {
                        int key = Color.blue(0) + 127;
                        Object[] decoded = new Object[1];
                        decryptInto("", null, null, key, decoded);
                        result = result + ((String) decoded[0]).intern();
                    }
                }
            }
        }
        return result;
    }

    public static String decorateEdges(String str) {
        int step = stateG + 35;
        int state = stateA = step % 128;
        int parity = step % 2;
        int next = state + 69;
        stateG = next % 128;
        int nextParity = next % 2;
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            result = result + str.charAt(i);
            if (i == 0 && i < str.length()) {
                // Color.rgb(0, 0, 0) is -16777216, so the key is 127
                int key = -16777089 - Color.rgb(0, 0, 0);
                Object[] decoded = new Object[1];
                decryptInto("", null, null, key, decoded);
                result = ((String) decoded[0]).intern() + result;
            } else {
                if (i == 2) {
                    int inner = stateG + 35;
                    stateA = inner % 128;
                    if (inner % 2 != 0) {
                        str.length();
                        throw null;
                    }
                    if (i < str.length()) {
                        int key = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 127;
                        Object[] decoded = new Object[1];
                        decryptInto("", null, null, key, decoded);
                        result = result + ((String) decoded[0]).intern();
                        continue;
                    }
                }
                if (i == 5 && i < str.length()) {
                    int key = 127 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    Object[] decoded = new Object[1];
                    decryptInto("", null, null, key, decoded);
                    result = result + ((String) decoded[0]).intern();
                }
            }
        }
        return result;
    }

    public static String removeNoise(String str) {
        int step = stateA + 101;
        stateG = step % 128;
        int parity = step % 2;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int key = Long.signum(elapsedCpuTime) + 126;
        Object[] decoded = new Object[1];
        decryptInto("", null, null, key, decoded);
        String result = str.replaceAll(((String) decoded[0]).intern(), "");
        int last = stateA + 35;
        stateG = last % 128;
        int lastParity = last % 2;
        return result;
    }

    public static String removeMarker(String str) {
        int step = stateA + 65;
        stateG = step % 128;
        Object pattern;
        if (step % 2 != 0) {
            int key = TextUtils.indexOf("", "", 0, 0) + 127;
            Object[] decoded = new Object[1];
            decryptInto("", null, null, key, decoded);
            pattern = decoded[0];
        } else {
            int key = 45 % TextUtils.indexOf("", "", 1, 0);
            Object[] decoded = new Object[1];
            decryptInto("", null, null, key, decoded);
            pattern = decoded[0];
        }
        return str.replaceAll(((String) pattern).intern(), "");
    }

    // Decodes an encoded string through the character table and stores it in out[0].
    private static void decryptInto(String s, int[] codes, String chars, int offset, Object[] out) {
        if ("".equals(s)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] charData = null;
            if (chars != null) {
                int step = counterA + 67;
                counterB = step % 128;
                if (step % 2 == 0) {
                    chars.toCharArray();
                    throw null;
                }
                charData = chars.toCharArray();
            }
            byte[] byteData = s != null ? s.getBytes("") : null;
            DecodeState decodestate6 = new DecodeState();
            char[] table = charTable;
            if (table != null) {
                int length = table.length;
                char[] mappedTable = new char[length];
                int step = counterB + 73;
                counterA = step % 128;
                int parity = step % 2;
                for (int i = 0; i < length; i++) {
                    char original = table[i];
                    char mapped;
                    try {
                        Object[] args = {(int) original};
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.resolveClass(36 - View.getDefaultSize(0, 0),
                                    View.MeasureSpec.getMode(0) + 1570, (char) (ViewConfiguration.getEdgeSlop() >> 16));
                            Object[] methodName = new Object[1];
                            decodeKey((byte) 0, 0, (byte) 0, methodName);
                            method = owner.getMethod((String) methodName[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    mappedTable[i] = mapped;
                }
                table = mappedTable;
            }

            int seed = seedB;
            int shift;
            try {
                Object[] args = {seed};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    method = ((Class) ReflectionCache.resolveClass(Color.argb(0, 0, 0, 0) + 34,
                            TextUtils.indexOf("", '0', 0, 0) + 1784,
                            (char) (ViewConfiguration.getFadingEdgeLength() >> 16))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                shift = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }

            if (flagE) {
                int step = counterB + 21;
                counterA = step % 128;
                int parity = step % 2;
                decodestate6.length = byteData.length;
                char[] decoded = new char[decodestate6.length];
                decodestate6.index = 0;
                while (decodestate6.index < decodestate6.length) {
                    decoded[decodestate6.index] = (char) (table[byteData[decodestate6.length - 1 - decodestate6.index]
                            + offset] - shift);
                    try {
                        Object[] args = {decodestate6, decodestate6};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(KeyEvent.keyCodeFromString("") + 35,
                                    1852 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                    (char) TextUtils.indexOf("", "", 0, 0))).getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
                out[0] = new String(decoded);
                return;
            }

            if (flagC) {
                decodestate6.length = charData.length;
                char[] decoded = new char[decodestate6.length];
                decodestate6.index = 0;
                while (decodestate6.index < decodestate6.length) {
                    int step = counterB + 93;
                    counterA = step % 128;
                    int parity = step % 2;
                    decoded[decodestate6.index] = (char) (table[charData[decodestate6.length - 1 - decodestate6.index]
                            - offset] - shift);
                    try {
                        Object[] args = {decodestate6, decodestate6};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            float maxVolume = AudioTrack.getMaxVolume();
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            method = ((Class) ReflectionCache.resolveClass((globalActionKeyTimeout < 0L ? -1
                                    : globalActionKeyTimeout == 0L ? 0 : 1) + 34,
                                    1853 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                    (char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
                out[0] = new String(decoded);
                return;
            }

            decodestate6.length = codes.length;
            char[] decoded = new char[decodestate6.length];
            decodestate6.index = 0;
            while (decodestate6.index < decodestate6.length) {
                decoded[decodestate6.index] = (char) (table[codes[decodestate6.length - 1 - decodestate6.index]
                        - offset] - shift);
                decodestate6.index++;
            }
            String result = new String(decoded);
            int step = counterA + 27;
            counterB = step % 128;
            if (step % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            out[0] = result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void decodeKey(byte base, int size, byte start, Object[] out) {
        int value = 71 - base * 2;
        int count = 1 - size * 3;
        byte[] key = keyBytes;
        int position = 4 - start * 2;
        byte[] decoded = new byte[count];
        int last = count - 1;
        int index = 0;
        if (key == null) {
            value = last + position++;
        }
        while (true) {
            decoded[index] = (byte) value;
            if (index == last) {
                out[0] = new String(decoded, 0);
                return;
            }
            index++;
            byte delta = key[position];
            position++;
            value = delta + value;
        }
    }

    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 82 - 3;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
