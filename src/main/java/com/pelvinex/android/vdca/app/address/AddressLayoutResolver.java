package com.pelvinex.android.vdca.app.address;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.MaskDecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Resolves the correct address views layout file for a given locale.
 */
public final class AddressLayoutResolver {

    public static byte[] nameTable = null;
    public static int nameSeed = 0;
    private static int decodeCounter;
    private static int decodeToggle;
    private static int lookupCounter;
    private static int lookupToggle;
    private static int charKey;
    private static char[] charTable;

    static {
        initTables();
        decodeCounter = 0;
        decodeToggle = 1;
        lookupCounter = 0;
        lookupToggle = 1;
        charKey = 324602496;
        charTable = new char[]{};
    }

    /**
     * Returns the address layout resource id for the given country code.
     *
     * @param countryCode country code to look up
     * @return the layout resource id for the given country code
     */
    public int getLayoutForCountry(String countryCode) {
        int six = 6;
        int one = 1;
        int zero = 0;
        int layoutIndex;
        switch (countryCode.hashCode()) {
            case 2091:
                {
                    int base = 148 - (android.os.Process.myTid() >> 22);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int length = 2 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                    int rotation = -TextUtils.lastIndexOf("", '0');
                    Object[] out = new Object[1];
                    decodeShifted(base, length, rotation, false, "", out);
                    if (countryCode.equals(((String) out[0]).intern())) {
                        layoutIndex = 22;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2099:
                {
                    int[] key = {};
                    Object[] out = new Object[1];
                    decodeMasked("", true, key, out);
                    if (countryCode.equals(((String) out[0]).intern())) {
                        int step = lookupToggle + 123;
                        lookupCounter = step % 128;
                        layoutIndex = step % 2 != 0 ? 53 : 16;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2111:
                {
                    int base = 142 - TextUtils.lastIndexOf("", '0', 0);
                    int length = Color.alpha(0) + 2;
                    float maxVolume = AudioTrack.getMaxVolume();
                    int rotation = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1;
                    Object[] out;
                    Object[] result = out = new Object[1];
                    decodeShifted(base, length, rotation, true, "", out);
                    if (countryCode.equals(((String) result[0]).intern())) {
                        int step = lookupToggle + 75;
                        lookupCounter = step % 128;
                        int parity = step % 2;
                        layoutIndex = 23;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2115:
                {
                    int[] key = {};
                    Object[] out = new Object[1];
                    decodeMasked("", false, key, out);
                    if (countryCode.equals(((String) out[0]).intern())) {
                        layoutIndex = 7;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2124:
                {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int base = 151 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                    int touchSlop = ViewConfiguration.getTouchSlop();
                    layoutIndex = 8;
                    int rotation = 1 - ExpandableListView.getPackedPositionGroup(0L);
                    Object[] out;
                    Object[] result = out = new Object[1];
                    decodeShifted(base, 2 - (touchSlop >> 8), rotation, true, "", out);
                    if (countryCode.equals(((String) result[0]).intern())) {
                        int step = lookupCounter + 123;
                        lookupToggle = step % 128;
                        if ((step % 2 == 0 ? 29 : 31) != 31) {
                            layoutIndex = 104;
                        }
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2128:
                {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    int base = 153 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                    int length = 2 - (ViewConfiguration.getLongPressTimeout() >> 16);
                    int rotation = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 2;
                    Object[] out;
                    Object[] result = out = new Object[1];
                    decodeShifted(base, length, rotation, false, "", out);
                    if (countryCode.equals(((String) result[0]).intern())) {
                        layoutIndex = 31;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2142:
                {
                    int[] key = {};
                    Object[] out = new Object[1];
                    decodeMasked("", true, key, out);
                    if (countryCode.equals(((String) out[0]).intern())) {
                        layoutIndex = 5;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2149:
                {
                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int base = 147 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                    int length = 2 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                    int rotation = Color.green(0) + 2;
                    Object[] out;
                    Object[] result = out = new Object[1];
                    decodeShifted(base, length, rotation, true, "", out);
                    if ((countryCode.equals(((String) result[0]).intern()) ? 66 : 13) != 13) {
                        layoutIndex = 3;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2153:
                {
                    float pointLength = PointF.length(0.0F, 0.0F);
                    int base = 149 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                    int length = 2 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    int rotation = 1 - TextUtils.lastIndexOf("", '0');
                    Object[] out = new Object[1];
                    decodeShifted(base, length, rotation, false, "", out);
                    if (countryCode.equals(((String) out[0]).intern())) {
                        int step = lookupToggle + 111;
                        lookupCounter = step % 128;
                        layoutIndex = (step % 2 != 0 ? 54 : 13) != 54 ? 9 : 107;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2166:
                {
                    int[] key = {};
                    Object[] out = new Object[1];
                    decodeMasked("", false, key, out);
                    if (countryCode.equals(((String) out[0]).intern())) {
                        layoutIndex = 29;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2177:
                {
                    int[] key = {};
                    Object[] out = new Object[1];
                    decodeMasked("", false, key, out);
                    if (countryCode.equals(((String) out[0]).intern())) {
                        int step = lookupCounter + 3;
                        lookupToggle = step % 128;
                        layoutIndex = step % 2 == 0 ? 57 : 15;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2252:
                {
                    int base = 153 - TextUtils.indexOf("", '0', 0, 0);
                    int length = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 2;
                    int rotation = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1;
                    Object[] out;
                    Object[] result = out = new Object[1];
                    decodeShifted(base, length, rotation, true, "", out);
                    if ((countryCode.equals(((String) result[0]).intern()) ? 67 : 96) != 67) {
                        layoutIndex = -1;
                        break;
                    }
                    layoutIndex = 17;
                    break;
                }
            case 2267:
                {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int base = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 145;
                    int length = KeyEvent.getDeadChar(0, 0) + 2;
                    int rotation = KeyEvent.keyCodeFromString("") + 2;
                    Object[] out;
                    Object[] result = out = new Object[1];
                    decodeShifted(base, length, rotation, false, "", out);
                    if (countryCode.equals(((String) result[0]).intern())) {
                        layoutIndex = 11;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2274:
                {
                    int base = View.resolveSizeAndState(0, 0, 0) + 150;
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int length = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1;
                    int rotation = 2 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    Object[] out;
                    Object[] result = out = new Object[1];
                    decodeShifted(base, length, rotation, true, "", out);
                    if (countryCode.equals(((String) result[0]).intern())) {
                        layoutIndex = 13;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2283:
                {
                    int[] key = {};
                    Object[] out = new Object[1];
                    decodeMasked("", true, key, out);
                    if (countryCode.equals(((String) out[0]).intern())) {
                        layoutIndex = 26;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2332:
                {
                    int[] key = {};
                    Object[] out = new Object[1];
                    decodeMasked("", false, key, out);
                    if ((countryCode.equals(((String) out[0]).intern()) ? 86 : 55) != 86) {
                        layoutIndex = -1;
                        break;
                    }
                    layoutIndex = 28;
                    break;
                }
            case 2346:
                {
                    int[] key = {};
                    Object[] out = new Object[1];
                    decodeMasked("", true, key, out);
                    if (countryCode.equals(((String) out[0]).intern())) {
                        layoutIndex = 6;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2347:
                {
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int base = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 156;
                    int length = 2 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    int rotation = 3 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                    Object[] out;
                    Object[] result = out = new Object[1];
                    decodeShifted(base, length, rotation, false, "", out);
                    if (countryCode.equals(((String) result[0]).intern())) {
                        layoutIndex = 20;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2374:
                {
                    int[] key = {};
                    Object[] out = new Object[1];
                    decodeMasked("\0\0", true, key, out);
                    if (countryCode.equals(((String) out[0]).intern())) {
                        layoutIndex = 2;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2422:
                {
                    int base = 149 - (ViewConfiguration.getTouchSlop() >> 8);
                    int length = 2 - ExpandableListView.getPackedPositionType(0L);
                    int rotation = 2 - (ViewConfiguration.getEdgeSlop() >> 16);
                    Object[] out;
                    Object[] result = out = new Object[1];
                    decodeShifted(base, length, rotation, false, "", out);
                    if ((countryCode.equals(((String) result[0]).intern()) ? 39 : 36) != 39) {
                        layoutIndex = -1;
                        break;
                    }
                    int step = lookupToggle + 109;
                    lookupCounter = step % 128;
                    layoutIndex = step % 2 != 0 ? 78 : 30;
                    break;
                }
            case 2429:
                {
                    int base = TextUtils.indexOf("", "") + 152;
                    int length = 1 - (byte) KeyEvent.getModifierMetaStateMask();
                    int rotation = (android.os.Process.myTid() >> 22) + 1;
                    Object[] out;
                    Object[] result = out = new Object[1];
                    decodeShifted(base, length, rotation, false, "", out);
                    if (countryCode.equals(((String) result[0]).intern())) {
                        layoutIndex = 4;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2441:
                {
                    int[] key = {};
                    Object[] out = new Object[1];
                    decodeMasked("\u0001\u0001", false, key, out);
                    if (countryCode.equals(((String) out[0]).intern())) {
                        layoutIndex = 10;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2455:
                {
                    int base = 150 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    int length = 1 - (byte) KeyEvent.getModifierMetaStateMask();
                    int rotation = -TextUtils.lastIndexOf("", '0');
                    Object[] out = new Object[1];
                    decodeShifted(base, length, rotation, true, "", out);
                    if (countryCode.equals(((String) out[0]).intern())) {
                        int step = lookupCounter + 67;
                        lookupToggle = step % 128;
                        layoutIndex = step % 2 == 0 ? 112 : 14;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2456:
                {
                    int base = 150 - TextUtils.indexOf("", '0', 0);
                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int length = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 2;
                    int rotation = 1 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                    Object[] out;
                    Object[] result = out = new Object[1];
                    decodeShifted(base, length, rotation, true, "", out);
                    if (countryCode.equals(((String) result[0]).intern())) {
                        layoutIndex = 24;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2462:
                {
                    int[] key = {};
                    Object[] out = new Object[1];
                    decodeMasked("", true, key, out);
                    if (countryCode.equals(((String) out[0]).intern())) {
                        int step = lookupToggle + 37;
                        lookupCounter = step % 128;
                        int parity = step % 2;
                        layoutIndex = 25;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2471:
                {
                    int[] key = {};
                    Object[] out = new Object[1];
                    decodeMasked("\u0001\u0001", false, key, out);
                    if (countryCode.equals(((String) out[0]).intern())) {
                        int step = lookupCounter + 21;
                        lookupToggle = step % 128;
                        int parity = step % 2;
                        layoutIndex = 19;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2552:
                {
                    int base = (ViewConfiguration.getTapTimeout() >> 16) + 154;
                    int length = Color.red(0) + 2;
                    int rotation = 2 - TextUtils.getOffsetAfter("", 0);
                    Object[] out;
                    Object[] result = out = new Object[1];
                    decodeShifted(base, length, rotation, false, "", out);
                    if ((countryCode.equals(((String) result[0]).intern()) ? 0 : one) != 0) {
                        layoutIndex = -1;
                        break;
                    }
                    layoutIndex = 18;
                    break;
                }
            case 2556:
                {
                    int base = 156 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                    int length = ImageFormat.getBitsPerPixel(0) + 3;
                    int rotation = Color.alpha(0) + 1;
                    Object[] out;
                    Object[] result = out = new Object[1];
                    decodeShifted(base, length, rotation, false, "", out);
                    if ((!countryCode.equals(((String) result[0]).intern()) ? 1 : zero) != 0) {
                        layoutIndex = -1;
                        break;
                    }
                    int step = lookupCounter + 49;
                    lookupToggle = step % 128;
                    int parity = step % 2;
                    layoutIndex = 1;
                    break;
                }
            case 2621:
                {
                    int[] key = {};
                    Object[] out = new Object[1];
                    decodeMasked("\u0001\u0001", false, key, out);
                    if ((!countryCode.equals(((String) out[0]).intern()) ? 20 : six) != 20) {
                        layoutIndex = 12;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2625:
                {
                    int[] key = {};
                    Object[] out = new Object[1];
                    decodeMasked("", false, key, out);
                    if (countryCode.equals(((String) out[0]).intern())) {
                        layoutIndex = 27;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2718:
                {
                    float maxVolume = AudioTrack.getMaxVolume();
                    int base = 163 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                    int length = 2 - KeyEvent.keyCodeFromString("");
                    int rotation = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 2;
                    Object[] out;
                    Object[] result = out = new Object[1];
                    decodeShifted(base, length, rotation, true, "", out);
                    if (countryCode.equals(((String) result[0]).intern())) {
                        layoutIndex = 0;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            case 2731:
                {
                    int[] key = {};
                    Object[] out = new Object[1];
                    decodeMasked(null, true, key, out);
                    if (countryCode.equals(((String) out[0]).intern())) {
                        layoutIndex = 21;
                        break;
                    }
                    layoutIndex = -1;
                    break;
                }
            default:
                layoutIndex = -1;
                break;
        }
        switch (layoutIndex) {
            case 0:
                return R.layout.layout_address_us;
            case 1:
                return R.layout.layout_address_pl;
            case 2:
                return R.layout.layout_address_jp;
            case 3:
            case 4:
                return R.layout.layout_address_ch;
            case 5:
                return R.layout.layout_address_ca;
            case 6:
                return R.layout.layout_address_is;
            case 7:
                return R.layout.layout_address_be;
            case 8:
                return R.layout.layout_address_bn;
            case 9:
                return R.layout.layout_address_cl;
            case 10:
                return R.layout.layout_address_lu;
            case 11:
                return R.layout.layout_address_uk;
            case 12:
                return R.layout.layout_address_ro;
            case 13:
                return R.layout.layout_address_gi;
            case 14:
                return R.layout.layout_address_md;
            case 15:
            case 16:
            case 17:
            case 18:
                return R.layout.layout_address_de;
            case 19:
                return R.layout.layout_address_mt;
            case 20:
                return R.layout.layout_address_it;
            case 21:
                return R.layout.layout_address_va;
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                return R.layout.layout_address_al;
            case 27:
                return R.layout.layout_address_rs;
            case 28:
                return R.layout.layout_address_ie;
            case 29:
                return R.layout.layout_address_cy;
            case 30:
                return R.layout.layout_address_lb;
            case 31:
                return R.layout.layout_address_br;
            default:
                return R.layout.layout_address_default;
        }
    }

    /**
     * Decodes an obfuscated string by offsetting, rotating and optionally reversing its characters.
     */
    private static void decodeShifted(int offset, int length, int rotation, boolean reverse, String input, Object[] out) {
        if (input.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int step = decodeCounter + 33;
            decodeToggle = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            char[] source = (char[]) ((input != null ? 0 : 1) != 1 ? input.toCharArray() : input);
            DecodeState state = new DecodeState();
            char[] decoded = new char[length];
            state.index = 0;
            int step2 = decodeToggle + 121;
            decodeCounter = step2 % 128;
            int parity = step2 % 2;
            while ((state.index < length ? 96 : 12) != 12) {
                state.current = source[state.index];
                decoded[state.index] = (char) (offset + state.current);
                int position = state.index;
                char ch = decoded[position];
                int key = charKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) ch;
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass(MotionEvent.axisFromString("") + 36,
                                1748 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                (char) (40782 - ExpandableListView.getPackedPositionType(0L))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                decoded[position] = charValue;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class cls = (Class) ReflectionCache.resolveClass((convertQuartSecToDecDegrees > 0.0 ? 1
                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 42,
                                293 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                (char) (ViewConfiguration.getFadingEdgeLength() >> 16));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeName(first, second, (byte) (second | 0xb), name);
                        method = cls.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, method);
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
            if (rotation > 0) {
                state.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - state.shift, state.shift);
                System.arraycopy(copy, state.shift, decoded, 0, length - state.shift);
            }
            if (reverse) {
                int step3 = decodeCounter + 13;
                decodeToggle = step3 % 128;
                int parity3 = step3 % 2;
                char[] reversed = new char[length];
                state.index = 0;
                int step4 = decodeCounter + 103;
                decodeToggle = step4 % 128;
                int parity4 = step4 % 2;
                while (true) {
                    if ((state.index < length ? 0 : 1) != 0) {
                        decoded = reversed;
                        break;
                    }
                    int step5 = decodeCounter + 71;
                    decodeToggle = step5 % 128;
                    if ((step5 % 2 == 0 ? 5 : 84) != 5) {
                        reversed[state.index] = decoded[length - state.index - 1];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(1430869367);
                            if (method == null) {
                                int classId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 42;
                                int nameOffset = View.getDefaultSize(0, 0) + 293;
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                Class cls = (Class) ReflectionCache.resolveClass(classId, nameOffset,
                                        (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeName(first, second, (byte) (second | 0xb), name);
                                method = cls.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1430869367, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                    reversed[state.index] = decoded[length / state.index >> 1];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass((ViewConfiguration.getScrollDefaultDelay()
                                    >> 16) + 42, 293 - TextUtils.getOffsetBefore("", 0),
                                    (char) (ViewConfiguration.getFadingEdgeLength() >> 16));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeName(first, second, (byte) (second | 0xb), name);
                            method = cls.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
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
            }
            out[0] = new String(decoded);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Decodes an obfuscated string from the character table using the given key and mask.
     */
    private static void decodeMasked(String input, boolean reverse, int[] key, Object[] out) {
        if ("".equals(input)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object bytes = input;
            int step = decodeCounter + 77;
            decodeToggle = step % 128;
            if (step % 2 == 0) {
                int trap = 86 / 0;
                if (input != null) {
                    bytes = input.getBytes("ISO-8859-1");
                }
            } else if (input != null) {
                bytes = input.getBytes("ISO-8859-1");
            }
            byte[] flags = (byte[]) bytes;
            MaskDecodeState state = new MaskDecodeState();
            int start = key[0];
            int length = key[1];
            int subtrahend = key[2];
            int rotation = key[3];
            char[] table = charTable;
            if ((table != null ? 50 : 28) == 50) {
                int tableLength = table.length;
                char[] mapped = new char[tableLength];
                for (int index = 0; index < tableLength; index++) {
                    char ch = table[index];
                    char charValue;
                    try {
                        Object[] args = {(int) ch};
                        Object method = ReflectionCache.methodCache.get(423229220);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass(TextUtils.indexOf("", '0', 0, 0) + 36,
                                    575 - TextUtils.getOffsetAfter("", 0),
                                    (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeName(first, second, (byte) second, name);
                            method = cls.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(423229220, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    mapped[index] = charValue;
                }
                table = mapped;
            }
            char[] chars = new char[length];
            System.arraycopy(table, start, chars, 0, length);
            if ((flags != null ? 73 : 78) != 78) {
                int step2 = decodeToggle + 121;
                decodeCounter = step2 % 128;
                char[] decoded;
                char previous;
                if (step2 % 2 != 0) {
                    decoded = new char[length];
                    state.index = 0;
                    previous = '\u0001';
                } else {
                    decoded = new char[length];
                    state.index = 0;
                    previous = '\0';
                }
                while ((state.index < length ? 38 : 1) != 1) {
                    if ((flags[state.index] == 1 ? 0 : 1) != 0) {
                        int position = state.index;
                        char ch = chars[state.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) ch;
                            Object method = ReflectionCache.methodCache.get(-1406121603);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(35
                                        - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                        TextUtils.indexOf("", '0') + 139,
                                        (char) (ViewConfiguration.getEdgeSlop() >> 16));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeName(first, second, (byte) (second + 5), name);
                                method = cls.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1406121603, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        decoded[position] = charValue;
                        int step3 = decodeToggle + 109;
                        decodeCounter = step3 % 128;
                        int parity3 = step3 % 2;
                    } else {
                        int position = state.index;
                        char ch = chars[state.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) ch;
                            Object method = ReflectionCache.methodCache.get(-1905454141);
                            if (method == null) {
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                int classId = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                        + 41;
                                int nameOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 463;
                                float minVolume = AudioTrack.getMinVolume();
                                Class cls = (Class) ReflectionCache.resolveClass(classId, nameOffset,
                                        (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeName(first, second, (byte) (second | 6), name);
                                method = cls.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1905454141, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        decoded[position] = charValue;
                    }
                    previous = decoded[state.index];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1119696765);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class cls = (Class) ReflectionCache.resolveClass(36
                                    - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    Color.rgb(0, 0, 0) + 16777721, (char) (63367 - Color.blue(0)));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] name = new Object[1];
                            decodeName(first, second, (byte) (second + 2), name);
                            method = cls.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1119696765, method);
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
                chars = decoded;
            }
            if (rotation > 0) {
                int step3 = decodeCounter + 75;
                decodeToggle = step3 % 128;
                if (step3 % 2 == 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length % rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 1, length >> rotation);
                } else {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
            }
            if (reverse) {
                int step4 = decodeCounter + 51;
                decodeToggle = step4 % 128;
                int parity4 = step4 % 2;
                char[] reversed = new char[length];
                int next = 0;
                while (true) {
                    state.index = next;
                    if ((state.index < length ? 7 : 40) == 40) {
                        break;
                    }
                    reversed[state.index] = chars[length - state.index - 1];
                    next = state.index + 1;
                }
                chars = reversed;
            }
            if (subtrahend > 0) {
                int next = 0;
                while (true) {
                    state.index = next;
                    if ((state.index < length ? 1 : 0) == 0) {
                        break;
                    }
                    chars[state.index] = (char) (chars[state.index] - key[2]);
                    next = state.index + 1;
                }
            }
            out[0] = new String(chars);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Decodes a reflective member name from the name table.
     */
    private static void decodeName(byte first, byte second, short seed, Object[] out) {
        int tableIndex = 4 - second * 2;
        int value = seed + 110;
        byte[] table = nameTable;
        int size = 1 - first * 2;
        byte[] result = new byte[size];
        int position = -1;
        int last = size - 1;
        if (table == null) {
            tableIndex++;
            position = -1;
            value = -last + value;
        }
        while (true) {
            position++;
            result[position] = (byte) value;
            if (position == last) {
                out[0] = new String(result, 0);
                return;
            }
            byte delta = table[tableIndex];
            tableIndex++;
            value = -delta + value;
        }
    }

    static void initTables() {
        nameTable = new byte[]{};
        nameSeed = 125;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
