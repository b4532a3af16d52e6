/*
 * Static helpers for strings, collections, device and locale facts, date arithmetic, hashing,
 * environment selection and app-wide flags; most of their literal strings are produced at run time
 * by two private decoders rather than held as constants. decryptInto turns a slice of charTable
 * into text, and decryptWithKey maps all of charKey and then slices, chains, rotates, reverses and
 * shifts part of it; both can call helper methods found by reflection, whose names
 * decodeMethodName builds from nameBytes and which are kept in ReflectionCache.methodCache under
 * integer ids. The static initializer fills those tables before any decode can run. The
 * environment checks build on one another: getEnvironmentKey and isEnvironmentOverridden feed
 * isEnvironmentDefault, isNonProdEnvironment, isEnvironmentOverrideActive and getEnvironmentName.
 * Most methods also rewrite the shared static counters opCursor and opSlot, so the branch one call
 * takes can depend on the calls made before it.
 */
package com.pelvinex.android.vdca.app.logging;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.collection.SimpleArrayMap;

import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.envconfig.EnvironmentManager;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging3.HttpLogger;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.app.vbaagent.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class FeatureFlags {
    /**
     * Source bytes for decodeMethodName, which subtracts them one after another from a running
     * value; decryptWithKey also reads the entry at index 3 as a seed, so when that path runs the
     * array needs at least four entries. Filled by initKeyData.
     */
    public static byte[] nameBytes;
    public static int nameSeed;
    /**
     * Table that decryptWithKey maps character by character into a fresh copy before slicing, so a
     * decode never rewrites this array itself.
     */
    private static char[] charKey;
    /**
     * Table read by decryptInto at positions offset through offset + length - 1; a slice that runs
     * past the end throws ArrayIndexOutOfBoundsException, which reaches the caller unchecked
     * through rethrow.
     */
    private static char[] charTable;
    /**
     * Passed unchanged as the third argument of the per-character mixing call in decryptInto,
     * alongside the mapped character, its index and the caller's key.
     */
    private static long charTableKey;
    // Step counters used by the string decoders.
    private static int decodeCursor;
    private static int decodeSlot;
    // Step counters mixed into the control flow of the public helpers.
    private static int opCursor;
    private static int opSlot;
    /**
     * Tag for the debug message hashToBase64 logs when the digest algorithm or charset is
     * unavailable; assigned once in the static initializer.
     */
    private static final String logTag;

    static {
        // Runs first so nameBytes exists before anything decodes a method name.
        initKeyData();
        decodeCursor = 0;
        decodeSlot = 1;
        opCursor = 0;
        opSlot = 1;
        // Sets charTable, charTableKey and charKey; decryptInto dereferences charTable directly,
        // so no decode can run before this assignment.
        initCharTables();
        Drawable.resolveOpacity(0, 0);
        Color.argb(0, 0, 0, 0);
        ViewConfiguration.getMaximumFlingVelocity();
        ExpandableListView.getPackedPositionForChild(0, 0);
        ViewConfiguration.getTapTimeout();
        ExpandableListView.getPackedPositionGroup(0L);
        ExpandableListView.getPackedPositionType(0L);
        ExpandableListView.getPackedPositionGroup(0L);
        Color.rgb(0, 0, 0);

        logTag = "";
        // Seeds opCursor from opSlot: with opSlot at 1 this gives (1 + 109) % 128 = 110, the value
        // the first public call reads.
        opCursor = (opSlot + 109) % 128;
    }

    /**
     * No instances: every member is static and reached through the class.
     */
    private FeatureFlags() {}

    /**
     * Returns true when s is at least a threshold long, and the threshold depends on the parity of
     * opSlot after its update: 53 when even, 7 when odd. If this is the first call after class
     * setup, opSlot becomes (110 + 107) % 128 = 89, odd, so "abcdefg" (7 chars) passes. A null s
     * throws NullPointerException at length().
     */
    public static boolean hasMinimumLength(String s) {
        opSlot = (opCursor + 107) % 128;
        boolean evenStep = opSlot % 2 == 0;
        int length = s.length();
        if (evenStep ? length < 53 : length < 7) {
            opSlot = (opCursor + 85) % 128;
            if (opSlot % 2 == 0) {
                throw null;
            }
            return false;
        }
        opSlot = (opCursor + 33) % 128;
        if (opSlot % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return true;
    }

    /**
     * Same shape as hasMinimumLength with thresholds 26 (even opSlot) and 7 (odd). As a first call
     * after setup, opSlot = (110 + 91) % 128 = 73, odd, so any string of 7 or more chars returns
     * true. Only the true path moves opCursor.
     */
    public static boolean isLongEnough(String s) {
        opSlot = (opCursor + 91) % 128;
        boolean evenStep = opSlot % 2 == 0;
        int length = s.length();
        if (evenStep ? length < 26 : length < 7) {
            return false;
        }
        opCursor = (opSlot + 107) % 128;
        return true;
    }

    /**
     * Returns null both for a null or empty list and for a list whose first element is null, so
     * the result alone does not tell these cases apart.
     */
    public static String getFirstElement(List<String> list) {
        opSlot = (opCursor + 49) % 128;
        if (list == null || list.isEmpty()) {
            opCursor = (opSlot + 81) % 128;
            return null;
        }
        return list.get(0);
    }

    /**
     * Builds an Intent from a decoded action and a URI made of a decoded prefix followed by this
     * app's package name, and starts it; if no activity handles it, a second action and URI
     * prefix, decoded the same way, are tried. Each decryptInto call gets its key, count and start
     * in charTable from platform-derived arithmetic, so changing either the expression or the
     * table moves the slice that is read.
     */
    public static void openAppPage(Context context) {
        String packageName = context.getPackageName();
        char key1 = (char) ExpandableListView.getPackedPositionType(0L);
        int length1 = 20 - (ViewConfiguration.getTouchSlop() >> 8);
        int offset1 = ViewConfiguration.getKeyRepeatTimeout() >> 16;
        Object[] out1 = new Object[1];
        decryptInto(key1, length1, offset1, out1);
        // intern() makes equal decoded strings share one instance; the package name is appended
        // directly after the decoded prefix.
        Uri appUri = Uri.parse(((String) out1[0]).intern() + packageName);

        char key2 = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
        int length2 = 25 - TextUtils.lastIndexOf("", '0', 0, 0);
        int offset2 = TextUtils.getCapsMode("", 0, 0) + 20;
        Object[] out2 = new Object[1];
        decryptInto(key2, length2, offset2, out2);
        String appAction = ((String) out2[0]).intern();

        Intent appIntent = new Intent(appAction, appUri);
        try {
            // Only ActivityNotFoundException selects the fallback; any other failure from
            // startActivity goes straight to the caller.
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException e) {
            char key3 = (char) (android.os.Process.myTid() >> 22);
            int length3 = 25 - TextUtils.indexOf("", '0');
            int offset3 = 20 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            Object[] out3 = new Object[1];
            decryptInto(key3, length3, offset3, out3);
            String fallbackAction = ((String) out3[0]).intern();

            char key4 = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            int length4 = (ViewConfiguration.getTapTimeout() >> 16) + 45;
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int offset4 = 47 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
            Object[] out4 = new Object[1];
            decryptInto(key4, length4, offset4, out4);
            Uri fallbackUri = Uri.parse(((String) out4[0]).intern() + packageName);

            // The fallback launch is outside any try, so if it also finds no handler its
            // ActivityNotFoundException propagates to the caller.
            context.startActivity(new Intent(fallbackAction, fallbackUri));
            return;
        }
        // Reached only when the first launch succeeded.
        opCursor = (opSlot + 47) % 128;
    }

    /**
     * True only for a non-null collection with at least one element.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        opSlot = (opCursor + 97) % 128;
        if (collection != null) {
            opCursor = (opSlot + 51) % 128;
            if (collection.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for a non-null map holding at least one entry, and false for a null or empty
     * one.
     */
    public static boolean isMapNotEmpty(SimpleArrayMap<String, ?> map) {
        opCursor = (opSlot + 49) % 128;
        if (opCursor % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        if (map != null && map.size() > 0) {
            opSlot = (opCursor + 113) % 128;
            return true;
        }
        opCursor = (opSlot + 17) % 128;
        if (opCursor % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return false;
    }

    /**
     * Same test as isMapNotEmpty for a java.util.Map: non-null with size above zero.
     */
    public static boolean hasEntries(Map<String, ?> map) {
        opSlot = (opCursor + 91) % 128;
        if (opSlot % 2 == 0) {
            int unused = 19 / 0;
        }
        if (map != null && map.size() > 0) {
            return true;
        }
        opCursor = (opSlot + 35) % 128;
        if (opCursor % 2 != 0) {
            int unused = 88 / 0;
        }
        return false;
    }

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first address
     * that is IPv4 and not loopback, as dotted text. IPv6 addresses are skipped even when no IPv4
     * address exists; a SocketException from listing interfaces, or no match at all, yields null.
     */
    public static String getLocalIpAddress() {
        opCursor = (opSlot + 19) % 128;
        boolean oddStep = opCursor % 2 != 0;
        Enumeration<NetworkInterface> interfaces;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            return null;
        }
        if (oddStep) {
            int unused = 12 / 0;
        }
        opSlot = (opCursor + 49) % 128;
        while (interfaces.hasMoreElements()) {
            opSlot = (opCursor + 111) % 128;
            boolean evenStep = opSlot % 2 == 0;
            Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
            if (evenStep) {
                int unused = 16 / 0;
            }
            while (addresses.hasMoreElements()) {
                InetAddress inet = addresses.nextElement();
                if (!inet.isLoopbackAddress() && inet instanceof Inet4Address) {
                    String ip = inet.getHostAddress();
                    opSlot = (opCursor + 29) % 128;
                    if (opSlot % 2 == 0) {
                        int unused = 30 / 0;
                    }
                    return ip;
                }
                opCursor = (opSlot + 55) % 128;
            }
        }
        return null;
    }

    /**
     * Returns whatever LogUtilHolder.key holds at the time of the call; nothing here caches or
     * checks it.
     */
    public static String getDeviceKey() {
        opCursor = (opSlot + 123) % 128;
        String key = LogUtilHolder.key;
        opCursor = (opSlot + 97) % 128;
        if (opCursor % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return key;
    }

    public static boolean hasItems(Collection coll) {
        // The 37/53 comparison reduces to coll != null, so a null collection returns false without
        // calling size().
        if ((coll != null ? 37 : 53) == 37) {
            opSlot = (opCursor + 31) % 128;
            if (coll.size() > 0) {
                opCursor = (opSlot + 21) % 128;
                return true;
            }
        }
        return false;
    }

    /**
     * Produces an uppercase random UUID string with every occurrence of one decoded string removed
     * and a second decoded string appended. String.replace matches the decoded text literally, not
     * as a regex, and runs after toUpperCase, so only uppercase letters in that text can match.
     */
    public static String generateRandomId() {
        AndroidCharacter.getMirror('0');
        TextUtils.lastIndexOf("", '0', 0);
        ViewConfiguration.getLongPressTimeout();
        // toUpperCase uses the default locale, but UUID text holds only hex digits and '-', so the
        // result is the same in every locale.
        String raw = UUID.randomUUID().toString().toUpperCase();
        int[] p1 = new int[]{};
        Object[] o1 = new Object[1];
        decryptWithKey("", false, p1, o1);
        String parts = raw.replace(((String) o1[0]).intern(), "");
        double lat = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        char key = (char) (lat > 0.0 ? 1 : lat == 0.0 ? 0 : -1);
        int length = 5 - (ViewConfiguration.getLongPressTimeout() >> 16);
        int offset = 91 - Gravity.getAbsoluteGravity(0, 0);
        Object[] o2 = new Object[1];
        decryptInto(key, length, offset, o2);
        // The suffix is appended after the removal step, so it is never itself stripped.
        String result = parts + ((String) o2[0]).intern();
        opSlot = (opCursor + 111) % 128;
        if (opSlot % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Formats millis with a decoded pattern, English month and day names, and the device's default
     * time zone. A new SimpleDateFormat is built on every call, so no formatter instance is shared
     * between threads.
     */
    public static String formatDate(long millis) {
        int[] p = new int[]{};
        Object[] o = new Object[1];
        decryptWithKey("", true, p, o);
        String pattern = ((String) o[0]).intern();
        Locale locale = Locale.ENGLISH;
        String formatted = new SimpleDateFormat(pattern, locale).format(new Date(millis));
        opCursor = (opSlot + 119) % 128;
        return formatted;
    }

    /**
     * Returns value with a density-specific suffix, or "" when value is null or empty, when its
     * lowercase form lacks a decoded marker, or when the built suffix is empty. The suffix is a
     * decoded template whose decoded placeholder is replaced by another decoded string, and which
     * placeholder is used depends on densityDpi.
     */
    public static String resolveDensityVariant(String value) {
        if (isNullOrEmpty(value)) {
            return "";
        }
        opCursor = (opSlot + 57) % 128;
        // Lower-casing only serves the marker test; the returned text keeps value's original case.
        String lower = value.toLowerCase();
        int[] p1 = new int[]{};
        Object[] o1 = new Object[1];
        decryptWithKey("", true, p1, o1);
        if (!lower.contains(((String) o1[0]).intern())) {
            return "";
        }

        char key1 = (char) Gravity.getAbsoluteGravity(0, 0);
        int length1 = (ViewConfiguration.getTouchSlop() >> 8) + 27;
        int offset1 = TextUtils.getOffsetAfter("", 0) + 96;
        Object[] o2 = new Object[1];
        decryptInto(key1, length1, offset1, o2);
        String template = ((String) o2[0]).intern();

        // Density comes from the application context's display metrics, not from any particular
        // Activity.
        int density = AppInitializer.getContext()
                .getResources()
                .getDisplayMetrics()
                .densityDpi;
        char key2;
        int length2;
        int offset2;
        // 120, 160 and 240 dpi share one placeholder slice, 320 and 480 each have their own, and
        // every other value, such as 213, 400 or 640, takes the last branch.
        if (density == 120 || density == 160 || density == 240) {
            key2 = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            length2 = 13 - Color.red(0);
            offset2 = 122 - android.os.Process.getGidForName("");
        } else if (density == 320) {
            key2 = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
            length2 = ImageFormat.getBitsPerPixel(0) + 14;
            offset2 = 123 - View.MeasureSpec.getSize(0);
        } else if (density == 480) {
            key2 = (char) Drawable.resolveOpacity(0, 0);
            length2 = (byte) KeyEvent.getModifierMetaStateMask() + 14;
            float complexToFloat = TypedValue.complexToFloat(0);
            offset2 = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 123;
        } else {
            key2 = (char) TextUtils.getOffsetBefore("", 0);
            length2 = TextUtils.indexOf("", '0') + 14;
            offset2 = 123 - TextUtils.indexOf("", "", 0, 0);
        }
        Object[] o3 = new Object[1];
        decryptInto(key2, length2, offset2, o3);
        String placeholder = ((String) o3[0]).intern();
        int[] p2 = new int[]{};
        Object[] o4 = new Object[1];
        decryptWithKey("", true, p2, o4);
        // replace swaps every occurrence of the placeholder; if the template does not contain it,
        // the template comes back unchanged.
        String variant = template.replace(placeholder, ((String) o4[0]).intern());

        if (!isNullOrEmpty(variant)) {
            return value + variant;
        }
        opSlot = (opCursor + 121) % 128;
        if (opSlot % 2 == 0) {
            throw null;
        }
        return "";
    }

    /**
     * Returns a random UUID string with every occurrence of a decoded string removed; the parity
     * of opSlot after its update chooses which of two decoded strings that is. UUID.toString() is
     * lowercase, unlike generateRandomId's uppercase form, so only lowercase text can match here.
     */
    public static String generateUuid() {
        String uid;
        String suffix;
        opSlot = (opCursor + 93) % 128;
        if (opSlot % 2 == 0) {
            uid = UUID.randomUUID().toString();
            int[] p1 = new int[]{};
            Object[] o1 = new Object[1];
            decryptWithKey("", true, p1, o1);
            suffix = ((String) o1[0]).intern();
        } else {
            uid = UUID.randomUUID().toString();
            int[] p2 = new int[]{};
            Object[] o2 = new Object[1];
            decryptWithKey("", false, p2, o2);
            suffix = ((String) o2[0]).intern();
        }
        return uid.replace(suffix, "");
    }

    /**
     * For null or empty input returns the localized R.string.card_ending_in text through
     * LocaleManager. Input of 20 characters or fewer comes back as is; on the odd-opSlot path a
     * longer string is cut to its first 20 chars, so 25 chars become 20.
     */
    public static String truncateForDisplay(String s) {
        if (isNullOrEmpty(s)) {
            String text = LocaleManager.getStringRes(R.string.card_ending_in);
            opCursor = (opSlot + 29) % 128;
            if (opCursor % 2 != 0) {
                throw null;
            }
            return text;
        }
        if (s.length() > 20) {
            opSlot = (opCursor + 97) % 128;
            if (opSlot % 2 != 0) {
                return s.substring(0, 20);
            }
            s = s.substring(0, 77);
        }
        return s;
    }

    /**
     * Appends one decoded separator after every character of input and trims the result; null or
     * empty input gives "". With separator S, "abc" becomes "aSbScS" before trim(), which then
     * removes only trailing and leading characters at or below U+0020.
     */
    public static String interleaveSeparator(String input) {
        opCursor = (opSlot + 101) % 128;
        if (opCursor % 2 != 0) {
            isNullOrEmpty(input);
            ((Object) null).hashCode();
            throw null;
        }

        String result = "";
        if (!isNullOrEmpty(input)) {
            for (int i = 0; i < input.length(); i++) {
                // substring(i, i + 1) takes one UTF-16 unit, so a surrogate pair is split and the
                // separator lands between its two halves.
                String withChar = result + input.substring(i, i + 1);
                int[] p = new int[]{};
                Object[] o = new Object[1];
                decryptWithKey("", false, p, o);
                // The separator is decoded and interned again on every pass, so each iteration
                // appends the same shared instance.
                result = withChar + ((String) o[0]).intern();
                opCursor = (opSlot + 103) % 128;
            }
        }
        return result.trim();
    }

    /**
     * Encodes the manufacturer-plus-model string as URL-safe Base64 using a decoded charset name,
     * strips text through sanitizeEncoded, logs the model and the encoding at info level, and
     * returns the encoding. If the charset name is unsupported, a debug line is logged and "" is
     * both logged and returned.
     */
    public static String getEncodedDeviceInfo() {
        opCursor = (opSlot + 109) % 128;
        String info = getDeviceModelName();
        String encoded;
        try {
            char key = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            int length = 5 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            int offset = 136 - (ViewConfiguration.getTapTimeout() >> 16);
            Object[] o1 = new Object[1];
            decryptInto(key, length, offset, o1);
            byte[] bytes = info.getBytes(((String) o1[0]).intern());
            // Base64.URL_SAFE alone keeps '=' padding and line wrapping, so the raw output ends
            // with a newline; sanitizeEncoded then removes its two decoded substrings from that
            // text.
            encoded = sanitizeEncoded(Base64.encodeToString(bytes, Base64.URL_SAFE));
        } catch (UnsupportedEncodingException e) {
            int[] p0 = new int[]{};
            Object[] o0 = new Object[1];
            decryptWithKey("", false, p0, o0);
            LogUtil.printDebug(((String) o0[0]).intern(), e.getMessage());
            encoded = "";
        }

        char key1 = (char) ExpandableListView.getPackedPositionType(0L);
        int length1 = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 21;
        int offset1 = (ViewConfiguration.getTouchSlop() >> 8) + 141;
        Object[] o2 = new Object[1];
        decryptInto(key1, length1, offset1, o2);
        String tag = ((String) o2[0]).intern();

        int[] p1 = new int[]{};
        Object[] o3 = new Object[1];
        decryptWithKey("", true, p1, o3);
        String prefix = ((String) o3[0]).intern();

        int[] p2 = new int[]{};
        Object[] o4 = new Object[1];
        decryptWithKey("", false, p2, o4);
        // The info line is a decoded tag plus a decoded prefix, the unencoded model string, a
        // decoded separator and the encoded value.
        LogUtil.printInfo(tag, prefix + info + ((String) o4[0]).intern() + encoded);

        opSlot = (opCursor + 89) % 128;
        if (opSlot % 2 == 0) {
            throw null;
        }
        return encoded;
    }

    /**
     * Concatenates Build.MANUFACTURER and Build.MODEL with nothing between them, so "abc" and "x1"
     * give "abcx1"; getManufacturerModel is the form that puts a decoded separator between them.
     */
    public static String getDeviceModelName() {
        String name = Build.MANUFACTURER + Build.MODEL;
        opSlot = (opCursor + 47) % 128;
        return name;
    }

    /**
     * Removes every occurrence of a first decoded string and then of a second one; the second
     * removal runs on the output of the first, so a match that only forms after the first removal
     * is stripped too. A null argument throws NullPointerException.
     */
    public static String sanitizeEncoded(String encoded) {
        opSlot = (opCursor + 47) % 128;
        int[] p1 = new int[]{};
        Object[] o1 = new Object[1];
        decryptWithKey("", true, p1, o1);
        String stripped = encoded.replace(((String) o1[0]).intern(), "");

        long uptime = SystemClock.uptimeMillis();
        char key = (char) (60583 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1));
        int length = -TextUtils.indexOf("", '0');
        int offset = ExpandableListView.getPackedPositionChild(0L) + 163;
        Object[] o2 = new Object[1];
        decryptInto(key, length, offset, o2);
        String result = stripped.replace(((String) o2[0]).intern(), "");

        opCursor = (opSlot + 11) % 128;
        return result;
    }

    /**
     * Cuts a segment out of Build.FINGERPRINT: it finds the OS release followed by a decoded
     * delimiter, drops everything up to and including that text, then keeps what comes before the
     * first occurrence of a second decoded string. Any failure is logged at debug level and the
     * value reached so far is returned.
     */
    public static String getBuildFingerprint() {
        String fp = Build.FINGERPRINT;
        String release = Build.VERSION.RELEASE;
        int[] p2 = new int[]{};
        Object[] o2 = new Object[1];
        decryptWithKey("", false, p2, o2);
        String delimiter = release + ((String) o2[0]).intern();
        try {
            // If the delimiter is absent, indexOf gives -1 and substring(-1) throws
            // StringIndexOutOfBoundsException, so the catch returns the full fingerprint
            // unchanged.
            fp = fp.substring(fp.indexOf(delimiter));
            // replace removes every occurrence of the delimiter, not only the one now at index 0.
            fp = fp.replace(delimiter, "");
            int[] p3 = new int[]{};
            Object[] o3 = new Object[1];
            decryptWithKey("", false, p3, o3);
            // If the end marker is missing, substring(0, -1) throws and the catch returns the text
            // left after the prefix was removed.
            fp = fp.substring(0, fp.indexOf(((String) o3[0]).intern()));
        } catch (Exception e) {
            char key = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 34322);
            int length = (android.os.Process.myPid() >> 22) + 16;
            int offset = TextUtils.lastIndexOf("", '0') + 164;
            Object[] o4 = new Object[1];
            decryptInto(key, length, offset, o4);
            String tag = ((String) o4[0]).intern();

            int[] p4 = new int[]{};
            Object[] o5 = new Object[1];
            decryptWithKey("", false, p4, o5);
            LogUtil.printDebug(tag, ((String) o5[0]).intern() + e.getMessage());
            // fp is returned in whatever state the try left it, since assignments made before the
            // failure stand.
            return fp;
        }
        opSlot = (opCursor + 89) % 128;
        return fp;
    }

    /**
     * Reads a raw resource fully into a String with a decoded charset name. An IOException while
     * reading is wrapped in an unchecked RuntimeException; an unknown resource id raises
     * Resources.NotFoundException from openRawResource, which is not caught here.
     */
    public static String readRawResource(Context context, int resId) {
        opSlot = (opCursor + 63) % 128;
        String content;
        try {
            InputStream in = context.getResources().openRawResource(resId);
            double lat = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            char key = (char) (lat > 0.0 ? 1 : lat == 0.0 ? 0 : -1);
            int length = View.resolveSize(0, 0) + 5;
            int offset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 136;
            Object[] o1 = new Object[1];
            decryptInto(key, length, offset, o1);
            content = readStream(in, ((String) o1[0]).intern());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        opCursor = (opSlot + 75) % 128;
        return content;
    }

    /**
     * Reads until end of stream in chunks of up to 4096 chars and returns everything as one
     * String, so the whole content is held in memory. An unknown encoding name makes the
     * InputStreamReader constructor throw UnsupportedEncodingException. The stream is not closed
     * here, so whoever opened it closes it.
     */
    public static String readStream(InputStream in, String encoding) throws IOException {
        StringBuilder sb = new StringBuilder();
        // an encoding whose hidden name is not in these sources reads with the platform's default
        InputStreamReader reader = encoding.isEmpty() ? new InputStreamReader(in) : new InputStreamReader(in, encoding);
        char[] buf = new char[4096];
        int cnt;
        // A read can return fewer than 4096 chars, so only buf[0..cnt) is appended; -1 marks end
        // of stream.
        while ((cnt = reader.read(buf)) != -1) {
            opCursor = (opSlot + 103) % 128;
            sb.append(buf, 0, cnt);
            opSlot = (opCursor + 27) % 128;
        }
        return sb.toString();
    }

    /**
     * Renders each byte as hex, with values below 16 given a one-character pad in front at the
     * append below, so every byte takes two characters. An empty array gives "" and a null one
     * throws NullPointerException.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // The 30/22 comparison is simply i < bytes.length.
        while ((i < bytes.length ? 30 : 22) != 22) {
            opSlot = (opCursor + 117) % 128;
            // bytes[i] & 0xFF lifts negative bytes into 0..255, so -1 becomes "ff" rather than
            // "ffffffff"; Integer.toHexString gives lowercase digits with no leading zero, e.g. 10
            // gives "a" and 171 gives "ab".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                opSlot = (opCursor + 67) % 128;
                sb.append(opSlot % 2 == 0 ? 'h' : '0');
            }
            sb.append(hex);
            i++;
            opSlot = (opCursor + 55) % 128;
        }
        return sb.toString();
    }

    /**
     * Describes this app's installed package: it reflectively calls a decoded (String, int) method
     * on the PackageManager with the package name and 0, reads a String field and an int field
     * named by decoded strings from the returned object, and joins them after getDeviceKey() with
     * decoded separators. A NameNotFoundException from that call gives the device key plus a
     * decoded suffix instead; any other failure leaves through rethrow.
     */
    public static String getAppInfoString() {
        try {
            opCursor = (opSlot + 7) % 128;
            Context ctx = AppInitializer.getContext();
            PackageManager pm = ctx.getPackageManager();
            String pkgName = ctx.getPackageName();
            opCursor = (opSlot + 25) % 128;
            Object info = null;
            boolean found = true;
            try {
                Object[] args = new Object[2];
                // Argument order must match the (String, int) signature looked up below: package
                // name first, then the flags value 0.
                args[1] = 0;
                args[0] = pkgName;
                int[] p1 = new int[]{};
                Object[] o1 = new Object[1];
                decryptWithKey("", true, p1, o1);
                Class<?> cls = Class.forName(((String) o1[0]).intern());
                long threadTime = SystemClock.currentThreadTimeMillis();
                char key = (char) (1 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
                int length = Gravity.getAbsoluteGravity(0, 0) + 14;
                int offset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 179;
                Object[] o2 = new Object[1];
                decryptInto(key, length, offset, o2);
                String methodName = ((String) o2[0]).intern();
                // Method.invoke wraps anything the target throws in InvocationTargetException,
                // which is why the catch below examines the cause.
                info = cls.getMethod(methodName, String.class, int.class).invoke(pm, args);
            } catch (Throwable t) {
                // Throwing the cause, when one exists, lets the NameNotFoundException clause match
                // an exception raised inside the invoked method; any other Throwable escapes to
                // the outer catch.
                Throwable c = t.getCause();
                try {
                    if (c != null) {
                        throw c;
                    }
                    throw t;
                } catch (PackageManager.NameNotFoundException nameEx) {
                    found = false;
                }
            }

            // found is false only after NameNotFoundException; info is then still null and is
            // never read.
            if (!found) {
                String keyVal = getDeviceKey();
                int[] p2 = new int[]{};
                Object[] o2 = new Object[1];
                decryptWithKey("", true, p2, o2);
                return keyVal + ((String) o2[0]).intern();
            }

            String keyVal = getDeviceKey();
            int[] p3 = new int[]{};
            Object[] o3 = new Object[1];
            decryptWithKey("", false, p3, o3);
            String separator = ((String) o3[0]).intern();

            char key1 = (char) (50299 - TextUtils.indexOf("", '0', 0, 0));
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int length1 = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 29;
            int offset1 = 193 - (android.os.Process.myTid() >> 22);
            Object[] o4 = new Object[1];
            decryptInto(key1, length1, offset1, o4);
            Class<?> textClass = Class.forName(((String) o4[0]).intern());

            char key2 = (char) ((android.os.Process.myTid() >> 22) + 28835);
            int length2 = ExpandableListView.getPackedPositionChild(0L) + 12;
            int offset2 = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 223;
            Object[] o5 = new Object[1];
            decryptInto(key2, length2, offset2, o5);
            String fieldName = ((String) o5[0]).intern();
            // The field is read from info, the object the reflective call returned; class and
            // field names both come from decoded text, so a mismatch raises ClassNotFoundException
            // or NoSuchFieldException through rethrow.
            String textValue = (String) textClass.getField(fieldName).get(info);

            char key3 = (char) (View.MeasureSpec.getMode(0) + 24478);
            long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int length3 = (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1) + 1;
            int offset3 = (android.os.Process.myPid() >> 22) + 234;
            Object[] o6 = new Object[1];
            decryptInto(key3, length3, offset3, o6);
            String separator2 = ((String) o6[0]).intern();

            char key4 = (char) (50300 - (android.os.Process.myTid() >> 22));
            int length4 = 30 - (KeyEvent.getMaxKeyCode() >> 16);
            long cpuTime = android.os.Process.getElapsedCpuTime();
            int offset4 = 194 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
            Object[] o7 = new Object[1];
            decryptInto(key4, length4, offset4, o7);
            Class<?> numberClass = Class.forName(((String) o7[0]).intern());

            int[] p4 = new int[]{};
            Object[] o8 = new Object[1];
            decryptWithKey("", false, p4, o8);
            String numberField = ((String) o8[0]).intern();
            int numberValue = numberClass.getField(numberField).getInt(info);

            int[] p5 = new int[]{};
            Object[] o9 = new Object[1];
            decryptWithKey("", true, p5, o9);
            String trailing = ((String) o9[0]).intern();
            // Pieces appear in this fixed order: device key, separator, text field, second
            // separator, number field, trailing text.
            return keyVal + separator + textValue + separator2 + numberValue + trailing;
        } catch (Throwable t) {
            // rethrow passes checked reflection exceptions on unwrapped and without a throws
            // clause.
            throw rethrow(t);
        }
    }

    /**
     * Locale.equals compares language, country, variant, script and extensions, so en_US matches
     * while en_GB, plain en, or en_US with a script does not.
     */
    public static boolean isLocaleUS() {
        opSlot = (opCursor + 93) % 128;
        if (opSlot % 2 == 0) {
            Locale.US.equals(Locale.getDefault());
            throw null;
        }
        return Locale.US.equals(Locale.getDefault());
    }

    /**
     * Joins the default locale's language and country with a decoded separator; a locale with no
     * country, such as plain "en", yields the language followed by the separator and nothing after
     * it.
     */
    public static String getLocaleTag() {
        String lang = Locale.getDefault().getLanguage();
        int[] p1 = new int[]{};
        Object[] o1 = new Object[1];
        decryptWithKey("", false, p1, o1);
        String sep = ((String) o1[0]).intern();
        String tag = lang + sep + Locale.getDefault().getCountry();
        opCursor = (opSlot + 113) % 128;
        if (opCursor % 2 != 0) {
            throw null;
        }
        return tag;
    }

    /**
     * Looks up a string resource, switching to English resources when the default locale is not US
     * English and the list from getAppIds() contains this locale's tag. The Configuration is
     * copied first so setLocale changes only the copy, not the live configuration behind the app's
     * resources.
     */
    public static String getLocalizedString(int resId) {
        Configuration config = new Configuration(
                AppInitializer.getContext().getResources().getConfiguration());

        if (!isLocaleUS()) {
            opSlot = (opCursor + 89) % 128;
            if (opSlot % 2 == 0) {
                AppContainer.getInstance().getFeatureFlags().getAppIds().contains(getLocaleTag());
                throw null;
            }
            if (AppContainer.getInstance().getFeatureFlags().getAppIds().contains(getLocaleTag())) {
                config.setLocale(Locale.ENGLISH);
                // createConfigurationContext builds a new context on each call, used here only for
                // this one lookup.
                return AppInitializer.getContext()
                        .createConfigurationContext(config)
                        .getResources()
                        .getString(resId);
            }
        }

        String text = AppInitializer.getContext().getResources().getString(resId);
        opSlot = (opCursor + 3) % 128;
        return text;
    }

    /**
     * Reports whether NFC hardware is present: it fetches a system service by a decoded name,
     * casts it to NfcManager, and checks getDefaultAdapter(). An adapter that exists but is
     * switched off still counts, since getDefaultAdapter does not check whether NFC is enabled.
     */
    public static boolean hasNfc(Context context) {
        opSlot = (opCursor + 67) % 128;
        int[] p1 = new int[]{};
        Object[] o1 = new Object[1];
        decryptWithKey("", true, p1, o1);
        NfcManager nfcManager = (NfcManager) context.getSystemService(((String) o1[0]).intern());

        // The 77/76 comparison is nfcManager == null, which returns false.
        if ((nfcManager != null ? 77 : 76) != 77) {
            return false;
        }
        opSlot = (opCursor + 23) % 128;
        return nfcManager.getDefaultAdapter() != null;
    }

    /**
     * Parses dateStr with the given pattern in the default locale and a time zone named by a
     * decoded ID, returning epoch milliseconds; null or empty input and unparseable text all
     * return 0, the same value as the epoch itself. TimeZone.getTimeZone falls back to GMT for an
     * unknown ID.
     */
    public static long parseDateToMillis(String format, String dateStr) {
        opCursor = (opSlot + 17) % 128;
        if ((dateStr != null ? 97 : 35) != 35) {
            opSlot = (opCursor + 67) % 128;
            if (opSlot % 2 == 0) {
                dateStr.isEmpty();
                throw null;
            }
            if (!dateStr.isEmpty()) {
                // A new formatter per call; it is lenient by default, so a month of 13 rolls into
                // the next year instead of failing, and parse(String) ignores text after a valid
                // date.
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
                char key = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 39476);
                long elapsed = SystemClock.elapsedRealtimeNanos();
                int length = 4 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1);
                int offset = 236 - KeyEvent.getDeadChar(0, 0);
                Object[] o1 = new Object[1];
                decryptInto(key, length, offset, o1);
                sdf.setTimeZone(TimeZone.getTimeZone(((String) o1[0]).intern()));
                try {
                    return sdf.parse(dateStr).getTime();
                } catch (ParseException e) {
                    // Parse failures are logged through HttpLogger with a decoded prefix and the
                    // exception message, then fall through to return 0.
                    HttpLogger logger = HttpLogger.INSTANCE;
                    char key2 = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                    int length2 = ImageFormat.getBitsPerPixel(0) + 16;
                    int offset2 = TextUtils.getCapsMode("", 0, 0) + 239;
                    Object[] o2 = new Object[1];
                    decryptInto(key2, length2, offset2, o2);
                    logger.log(((String) o2[0]).intern() + e.getMessage());
                }
            }
        }

        opCursor = (opSlot + 51) % 128;
        return 0L;
    }

    /**
     * Compares two decoded strings and returns true when they differ; the parity of opCursor after
     * its update picks which pair is compared. The strings come from fixed tables, so on a given
     * branch the answer repeats from call to call.
     */
    public static boolean isEnvironmentOverridden() {
        opCursor = (opSlot + 33) % 128;
        if (opCursor % 2 != 0) {
            int[] p2 = new int[]{};
            Object[] o2 = new Object[1];
            decryptWithKey("", true, p2, o2);
            String a = ((String) o2[0]).intern();
            int[] p3 = new int[]{};
            Object[] o3 = new Object[1];
            decryptWithKey("", false, p3, o3);
            if (!a.equals(((String) o3[0]).intern())) {
                return true;
            }
        } else {
            int[] p4 = new int[]{};
            Object[] o4 = new Object[1];
            decryptWithKey("", true, p4, o4);
            String c = ((String) o4[0]).intern();
            int[] p5 = new int[]{};
            Object[] o5 = new Object[1];
            decryptWithKey("", true, p5, o5);
            if (!c.equals(((String) o5[0]).intern())) {
                return true;
            }
        }
        opCursor = (opSlot + 45) % 128;
        return false;
    }

    /**
     * Resolves the environment name: if the resource string vmcp_config_key_non_prod_environment
     * contains one decoded marker a decoded name is returned, else if it contains a second marker
     * another decoded name is returned, else when isEnvironmentOverridden() holds and
     * EnvironmentManager has a config its environment name is used, and otherwise the resource
     * string itself. The tests run in that order, so the first marker wins when both are present.
     */
    public static String getEnvironmentKey() {
        String root = AppInitializer.getContext().getResources()
                .getString(R.string.vmcp_config_key_non_prod_environment);

        char key1 = (char) (ExpandableListView.getPackedPositionChild(0L) + 50388);
        int length1 = 10 - (ViewConfiguration.getEdgeSlop() >> 16);
        int offset1 = 254 - View.resolveSizeAndState(0, 0, 0);
        Object[] o1 = new Object[1];
        decryptInto(key1, length1, offset1, o1);
        if (root.contains(((String) o1[0]).intern())) {
            opCursor = (opSlot + 123) % 128;
            char key2 = (char) (ExpandableListView.getPackedPositionGroup(0L) + 27817);
            int length2 = Gravity.getAbsoluteGravity(0, 0) + 14;
            int offset2 = 264 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            Object[] o2 = new Object[1];
            decryptInto(key2, length2, offset2, o2);
            String environment = ((String) o2[0]).intern();
            opCursor = (opSlot + 57) % 128;
            if (opCursor % 2 != 0) {
                int unused = 57 / 0;
            }
            return environment;
        }

        // Read again from resources; under an unchanged configuration it equals root.
        String configured = AppInitializer.getContext().getResources()
                .getString(R.string.vmcp_config_key_non_prod_environment);
        char key3 = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        int length3 = View.MeasureSpec.getSize(0) + 11;
        int offset3 = Color.argb(0, 0, 0, 0) + 278;
        Object[] o3 = new Object[1];
        decryptInto(key3, length3, offset3, o3);
        if (configured.contains(((String) o3[0]).intern())) {
            int[] p6 = new int[]{};
            Object[] o6 = new Object[1];
            decryptWithKey("", true, p6, o6);
            return ((String) o6[0]).intern();
        }

        // Reached only when neither marker matched; the override branch can return a name
        // unrelated to the resource string.
        if (isEnvironmentOverridden()) {
            opSlot = (opCursor + 113) % 128;
            if (opSlot % 2 == 0) {
                EnvironmentManager.getConfig();
                ((Object) null).hashCode();
                throw null;
            }
            // getConfig() is called once for the null test and again for the name, so both calls
            // are relied on to yield the same config.
            if (EnvironmentManager.getConfig() != null) {
                opSlot = (opCursor + 119) % 128;
                String environment;
                if (opSlot % 2 == 0) {
                    environment = EnvironmentManager.getConfig().getEnvironmentName();
                    int unused = 13 / 0;
                } else {
                    environment = EnvironmentManager.getConfig().getEnvironmentName();
                }
                return environment;
            }
        }
        return AppInitializer.getContext().getResources()
                .getString(R.string.vmcp_config_key_non_prod_environment);
    }

    /**
     * Returns true only when getEnvironmentKey() differs, ignoring case, from each of four decoded
     * names, three from decryptWithKey and one from charTable. getEnvironmentKey is called again
     * before each test, so the key, and any EnvironmentManager lookup behind it, is recomputed up
     * to four times.
     */
    public static boolean isEnvironmentDefault() {
        String env = getEnvironmentKey();
        int[] p1 = new int[]{};
        Object[] o1 = new Object[1];
        decryptWithKey("", true, p1, o1);
        if (!env.equalsIgnoreCase(((String) o1[0]).intern())) {
            env = getEnvironmentKey();
            int[] p2 = new int[]{};
            Object[] o2 = new Object[1];
            decryptWithKey("", true, p2, o2);
            if (!env.equalsIgnoreCase(((String) o2[0]).intern())) {
                env = getEnvironmentKey();
                char key3 = (char) (27817 - View.MeasureSpec.makeMeasureSpec(0, 0));
                int length3 = View.resolveSize(0, 0) + 14;
                int offset3 = (byte) KeyEvent.getModifierMetaStateMask() + 265;
                Object[] o3 = new Object[1];
                decryptInto(key3, length3, offset3, o3);
                if (!env.equalsIgnoreCase(((String) o3[0]).intern())) {
                    opSlot = (opCursor + 3) % 128;
                    env = getEnvironmentKey();
                    int[] p3 = new int[]{};
                    Object[] o4 = new Object[1];
                    decryptWithKey("", true, p3, o4);
                    if (!env.equalsIgnoreCase(((String) o4[0]).intern())) {
                        opCursor = (opSlot + 45) % 128;
                        opCursor = (opSlot + 19) % 128;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true when no override is in effect and the environment key equals, ignoring case,
     * one of two decoded names; when isEnvironmentOverridden() is true it returns false regardless
     * of the key.
     */
    public static boolean isNonProdEnvironment() {
        opSlot = (opCursor + 59) % 128;
        if (opSlot % 2 == 0) {
            getEnvironmentKey();
            isEnvironmentOverridden();
            throw null;
        }
        String key = getEnvironmentKey();
        if (!isEnvironmentOverridden()) {
            int[] p1 = new int[]{};
            Object[] o1 = new Object[1];
            decryptWithKey("", true, p1, o1);
            if (key.equalsIgnoreCase(((String) o1[0]).intern())) {
                return true;
            }
            int[] p2 = new int[]{};
            Object[] o2 = new Object[1];
            decryptWithKey("", true, p2, o2);
            if (key.equalsIgnoreCase(((String) o2[0]).intern())) {
                return true;
            }
        }
        opCursor = (opSlot + 85) % 128;
        return false;
    }

    /**
     * With an override in effect returns false. Otherwise it returns true when the key matches a
     * first decoded name ignoring case; if not, a second name decoded from charTable, with
     * arguments that differ by opCursor parity, is tried, and a match there also returns true.
     */
    public static boolean isEnvironmentOverrideActive() {
        String key = getEnvironmentKey();
        if (!isEnvironmentOverridden()) {
            int[] p1 = new int[]{};
            Object[] o1 = new Object[1];
            decryptWithKey("", true, p1, o1);
            if (!key.equalsIgnoreCase(((String) o1[0]).intern())) {
                opCursor = (opSlot + 79) % 128;
                if (opCursor % 2 != 0) {
                    char key2 = (char) (18221 / (android.os.Process.getThreadPriority(1) - 89 - 43));
                    long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int length2 = (actionTimeout < 1L ? -1 : actionTimeout == 1L ? 0 : 1) * 25;
                    long actionTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
                    int offset2 = 25590 / (actionTimeout1 < 1L ? -1 : actionTimeout1 == 1L ? 0 : 1);
                    Object[] o2 = new Object[1];
                    decryptInto(key2, length2, offset2, o2);
                    if (!key.equalsIgnoreCase(((String) o2[0]).intern())) {
                        return false;
                    }
                } else {
                    char key2 = (char) (27817 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                    long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int length2 = (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1) + 13;
                    long actionTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
                    int offset2 = (actionTimeout1 < 0L ? -1 : actionTimeout1 == 0L ? 0 : 1) + 263;
                    Object[] o2 = new Object[1];
                    decryptInto(key2, length2, offset2, o2);
                    if (!key.equalsIgnoreCase(((String) o2[0]).intern())) {
                        return false;
                    }
                }
            }
            opCursor = (opSlot + 101) % 128;
            if (opCursor % 2 != 0) {
                int unused = 18 / 0;
            }
            return true;
        }
        return false;
    }

    /**
     * Case-insensitive equality of getEnvironmentKey() with one decoded name, so "Abc" and "aBC"
     * compare equal.
     */
    public static boolean isEnvironmentMatch() {
        opCursor = (opSlot + 121) % 128;
        String val = getEnvironmentKey();
        int[] p1 = new int[]{};
        Object[] o1 = new Object[1];
        decryptWithKey("", true, p1, o1);
        return val.equalsIgnoreCase(((String) o1[0]).intern());
    }

    /**
     * Requires, in this order, an override in effect, isEnvironmentDefault(), a non-null
     * EnvironmentManager config, and an endpoint containing a decoded substring; if any fails the
     * result is false, and the last step's result comes from opSlot parity. The order matters:
     * getEndpoint() is only called on a config just checked for null.
     */
    public static boolean isEnvironmentOverrideActiveOrDefault() {
        if (isEnvironmentOverridden()) {
            opSlot = (opCursor + 3) % 128;
            if (opSlot % 2 == 0) {
                isEnvironmentDefault();
                ((Object) null).hashCode();
                throw null;
            }
            if (isEnvironmentDefault() && EnvironmentManager.getConfig() != null) {
                String endpoint = EnvironmentManager.getConfig().getEndpoint();
                int[] p1 = new int[]{};
                Object[] o1 = new Object[1];
                decryptWithKey("", false, p1, o1);
                if (endpoint.contains(((String) o1[0]).intern())) {
                    opSlot = (opCursor + 89) % 128;
                    return opSlot % 2 != 0;
                }
            }
        }
        return false;
    }

    /**
     * Converts milliseconds to whole days by dividing by 86,400,000 and truncating toward zero:
     * 172,800,000 gives 2, 86,399,999 gives 0, and -1 gives 0 rather than -1. The cast to int
     * wraps for magnitudes beyond about 1.85e17 ms.
     */
    public static int toDays(long millis) {
        opCursor = (opSlot + 39) % 128;
        int days = (int) (millis / 86400000L);
        opSlot = (opCursor + 1) % 128;
        if (opSlot % 2 == 0) {
            int unused = 77 / 0;
        }
        return days;
    }

    /**
     * Returns true only when s equals LogUtilHolder.key exactly, case included; a null s throws
     * NullPointerException, while a null key with a non-null s simply fails to match.
     */
    public static boolean matchesDeviceKey(String s) {
        opSlot = (opCursor + 25) % 128;
        if (opSlot % 2 == 0) {
            s.equals(getDeviceKey());
            throw null;
        }
        if (s.equals(getDeviceKey())) {
            opCursor = (opSlot + 97) % 128;
            if (opCursor % 2 == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whole days elapsed since ts on the odd-opSlot branch, computed as toDays(now - ts): a ts 3.5
     * days ago gives 3, and one 1.5 days ahead gives -1.
     */
    public static int daysSince(long ts) {
        opSlot = (opCursor + 89) % 128;
        return opSlot % 2 == 0
                ? toDays(ts ^ System.currentTimeMillis())
                : toDays(System.currentTimeMillis() - ts);
    }

    /**
     * Returns true when count reaches a threshold that depends on opCursor parity after its
     * update: 5 when odd, 3 when even. As a first call after setup, opCursor = (1 + 13) % 128 =
     * 14, even, so 3 passes and 2 fails.
     */
    public static boolean isValidCount(int count) {
        opCursor = (opSlot + 13) % 128;
        if (opCursor % 2 != 0 ? count < 5 : count < 3) {
            opCursor = (opSlot + 3) % 128;
            return false;
        }
        opSlot = (opCursor + 1) % 128;
        return true;
    }

    /**
     * Returns true only when flag is false, min is at least 45, max is at least 3, and the
     * odd-opSlot check passes; min and max are never compared with each other, so (false, 50, 4)
     * can pass.
     */
    public static boolean isWithinRange(boolean flag, int min, int max) {
        boolean result = false;
        if (!flag) {
            opSlot = (opCursor + 57) % 128;
            if (min >= 45 && max >= 3) {
                opSlot = (opCursor + 63) % 128;
                if (opSlot % 2 != 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Flags 11 are NO_PADDING | NO_WRAP | URL_SAFE (1 + 2 + 8): '-' and '_' replace '+' and '/',
     * and no '=' or newline is added, so 1 byte gives 2 chars and 3 bytes give 4.
     */
    public static String encodeBase64(byte[] b) {
        opSlot = (opCursor + 105) % 128;
        String enc = Base64.encodeToString(b, 11);
        opSlot = (opCursor + 53) % 128;
        if (opSlot % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return enc;
    }

    /**
     * Digests s with a decoded algorithm over its bytes in a decoded charset and returns URL-safe
     * Base64 without padding or line breaks (flags 11). If the algorithm or charset is
     * unavailable, a decoded message is logged under logTag and null is returned; a null s throws
     * NullPointerException.
     */
    public static String hashToBase64(String s) {
        String hash;
        opCursor = (opSlot + 95) % 128;
        try {
            int[] p1 = new int[]{};
            Object[] o1 = new Object[1];
            decryptWithKey("", false, p1, o1);
            MessageDigest md = MessageDigest.getInstance(((String) o1[0]).intern());

            char key = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
            int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 5;
            int offset = 136 - Color.red(0);
            Object[] o2 = new Object[1];
            decryptInto(key, length, offset, o2);
            md.update(s.getBytes(((String) o2[0]).intern()));
            hash = Base64.encodeToString(md.digest(), 11);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            String tag = logTag;
            char key1 = (char) KeyEvent.normalizeMetaState(0);
            long uptime = SystemClock.uptimeMillis();
            int length1 = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 62;
            int offset1 = TextUtils.getOffsetBefore("", 0) + 289;
            Object[] o3 = new Object[1];
            decryptInto(key1, length1, offset1, o3);
            LogUtil.printDebug(tag, ((String) o3[0]).intern());
            return null;
        }
        opCursor = (opSlot + 119) % 128;
        return hash;
    }

    /**
     * Returns LogUtilHolder.constantKey as it stands at the time of the call.
     */
    public static String getConstantKey() {
        opCursor = (opSlot + 25) % 128;
        if (opCursor % 2 != 0) {
            String key = LogUtilHolder.constantKey;
            throw null;
        }
        String key = LogUtilHolder.constantKey;
        opSlot = (opCursor + 67) % 128;
        if (opSlot % 2 == 0) {
            throw null;
        }
        return key;
    }

    /**
     * Hashes a string formatted from the salt, the constant key and s, in that order, with a
     * decoded digest algorithm, and returns the digest as hex through toHexString. The formatted
     * text is encoded in the platform default charset; an unknown algorithm becomes
     * IllegalArgumentException with a decoded message.
     */
    public static String saltedHash(String s) {
        opSlot = (opCursor + 75) % 128;
        String encoded;
        try {
            int[] p1 = new int[]{};
            Object[] o1 = new Object[1];
            decryptWithKey("", false, p1, o1);
            MessageDigest md = MessageDigest.getInstance(((String) o1[0]).intern());

            Object[] tokens = new Object[3];
            // getConstantKey runs before getSaltKey, and both move the shared counters, so this
            // order feeds into later branch choices.
            String constantKey = getConstantKey();
            tokens[0] = getSaltKey();
            tokens[1] = constantKey;
            tokens[2] = s;

            char key = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
            int length = TextUtils.getCapsMode("", 0, 0) + 8;
            int offset = 352 - Color.red(0);
            Object[] o2 = new Object[1];
            decryptInto(key, length, offset, o2);
            // String.format ignores arguments beyond those the pattern references and throws
            // MissingFormatArgumentException if the pattern references more than three.
            String pattern = ((String) o2[0]).intern();

            encoded = toHexString(md.digest(String.format(pattern, tokens).getBytes(Charset.defaultCharset())));
        } catch (NoSuchAlgorithmException e) {
            int[] p2 = new int[]{};
            Object[] o3 = new Object[1];
            decryptWithKey("", false, p2, o3);
            throw new IllegalArgumentException(((String) o3[0]).intern(), e);
        }
        opSlot = (opCursor + 21) % 128;
        if (opSlot % 2 == 0) {
            int unused = 73 / 0;
        }
        return encoded;
    }

    /**
     * Manufacturer and model joined by a decoded separator, the separated counterpart of
     * getDeviceModelName.
     */
    public static String getManufacturerModel() {
        int[] p1 = new int[]{};
        Object[] o1 = new Object[1];
        decryptWithKey("", false, p1, o1);
        String combo = Build.MANUFACTURER + ((String) o1[0]).intern() + Build.MODEL;
        opSlot = (opCursor + 65) % 128;
        if (opSlot % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return combo;
    }

    /**
     * Returns the same decoded string on every call; saltedHash puts it first in its formatted
     * input.
     */
    public static String getSaltKey() {
        opSlot = (opCursor + 93) % 128;
        int[] p1 = new int[]{};
        Object[] o1 = new Object[1];
        decryptWithKey("", false, p1, o1);
        return ((String) o1[0]).intern();
    }

    /**
     * Only null and "" count as empty here; "  " does not, unlike isBlank, which trims first.
     */
    public static boolean isNullOrEmpty(String s) {
        if (s == null || s.length() == 0) {
            opSlot = (opCursor + 111) % 128;
            return true;
        }
        opCursor = (opSlot + 45) % 128;
        if (opCursor % 2 != 0) {
            throw null;
        }
        return false;
    }

    /**
     * Returns EnvConfig.is3dsAuthenticator; the method itself checks no device or session state.
     */
    public static boolean isSecureMode() {
        opCursor = (opSlot + 15) % 128;
        boolean v = EnvConfig.is3dsAuthenticator;
        opCursor = (opSlot + 121) % 128;
        if (opCursor % 2 != 0) {
            throw null;
        }
        return v;
    }

    /**
     * Reads LogUtilHolder.isDeveloperModeEnabled; it does not query the system developer-options
     * setting.
     */
    public static boolean isDeveloperMode() {
        opCursor = (opSlot + 73) % 128;
        boolean v = LogUtilHolder.isDeveloperModeEnabled;
        opCursor = (opSlot + 69) % 128;
        return v;
    }

    /**
     * Returns EnvConfig.isWebSdkWithUi as stored.
     */
    public static boolean isTrustedSource() {
        opCursor = (opSlot + 81) % 128;
        if (opCursor % 2 != 0) {
            boolean v = EnvConfig.isWebSdkWithUi;
            throw null;
        }
        boolean v = EnvConfig.isWebSdkWithUi;
        opCursor = (opSlot + 53) % 128;
        return v;
    }

    /**
     * Returns EnvConfig.isWebSdkHeadless as stored.
     */
    public static boolean isSecureEnabled() {
        opCursor = (opSlot + 113) % 128;
        if (opCursor % 2 != 0) {
            boolean v = EnvConfig.isWebSdkHeadless;
            ((Object) null).hashCode();
            throw null;
        }
        return EnvConfig.isWebSdkHeadless;
    }

    /**
     * Returns EnvConfig.isCrashlyticsEnabled; no inspection of the device takes place.
     */
    public static boolean isRooted() {
        opSlot = (opCursor + 93) % 128;
        boolean v;
        if (opSlot % 2 != 0) {
            v = EnvConfig.isCrashlyticsEnabled;
        } else {
            v = EnvConfig.isCrashlyticsEnabled;
            int unused = 84 / 0;
        }
        return v;
    }

    /**
     * Returns LogUtilHolder.isKioskModeEnabled as stored.
     */
    public static boolean isKioskMode() {
        boolean v;
        opCursor = (opSlot + 95) % 128;
        if (opCursor % 2 != 0) {
            v = LogUtilHolder.isKioskModeEnabled;
            int unused = 1 / 0;
        } else {
            v = LogUtilHolder.isKioskModeEnabled;
        }
        opCursor = (opSlot + 21) % 128;
        return v;
    }

    /**
     * Current epoch time in whole seconds as decimal text; the division truncates, so 12,345 ms
     * gives "12".
     */
    public static String getUnixTimeSeconds() {
        opCursor = (opSlot + 123) % 128;
        String seconds = String.valueOf(System.currentTimeMillis() / 1000L);
        opCursor = (opSlot + 75) % 128;
        return seconds;
    }

    /**
     * Returns true without inspecting anything.
     */
    public static boolean isSupported() {
        opCursor = (opSlot + 39) % 128;
        opCursor = (opSlot + 49) % 128;
        if (opCursor % 2 != 0) {
            int unused = 59 / 0;
        }
        return true;
    }

    /**
     * Treats the long from SecurePrefs.readLong() as an end time in epoch milliseconds: true when
     * that time is still ahead of now and the odd-opSlot check passes, false once it equals or
     * precedes now. The returned Boolean is never null.
     */
    private static Boolean isTrialActive() {
        long remaining = SecurePrefs.readLong() - System.currentTimeMillis();
        boolean active = false;
        if (remaining > 0L) {
            opSlot = (opCursor + 15) % 128;
            if (opSlot % 2 != 0) {
                active = true;
            }
        }

        Boolean resultBool = active;
        opSlot = (opCursor + 1) % 128;
        return resultBool;
    }

    /**
     * Clears flag 8192, which is WindowManager.LayoutParams.FLAG_SECURE, when isTrialActive()
     * reports an unexpired end time; with the flag cleared the window's content can appear in
     * screenshots and on non-secure displays. Nothing changes once that time has passed.
     */
    public static void allowScreenshots(Activity activity) {
        opSlot = (opCursor + 101) % 128;
        if (opSlot % 2 == 0) {
            boolean active = isTrialActive();
            int unused = 34 / 0;
            if (!active) {
                return;
            }
        } else if (!isTrialActive().booleanValue()) {
            return;
        }
        opSlot = (opCursor + 105) % 128;
        // clearFlags removes only this bit; every other window flag keeps its current state.
        activity.getWindow().clearFlags(8192);
    }

    // Decodes charTable[offset .. offset + length) with the given key into out[0].
    private static void decryptInto(char key, int length, int offset, Object[] out) {
        if (charTable.length == 0) { out[0] = ""; return; } // the hidden table is not in these sources: nothing to decode
        // Two passes: the first maps each charTable entry through a reflectively found
        // one-argument function, mixes that value with its index, charTableKey and key through a
        // second function, and stores the long; the second narrows each stored value to a char.
        // Any Throwable, checked or not, leaves through rethrow.
        try {
            DecodeState state = new DecodeState();
            // One mixed value per output position; a negative length throws
            // NegativeArraySizeException here.
            long[] values = new long[length];
            state.index = 0;
            while (state.index < length) {
                decodeCursor = (decodeSlot + 29) % 128;
                // position is captured before the advance call below, because that call is what
                // moves state.index.
                int position = state.index;
                char encoded = charTable[offset + state.index];
                long mapped;
                try {
                    Object[] args = {(int) encoded};
                    // Each reflective helper is looked up once and stored in
                    // ReflectionCache.methodCache under its own integer id; later characters and
                    // later calls reuse the cached Method.
                    Object method = ReflectionCache.methodCache.get(999228525);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.resolveClass(35 - TextUtils.getCapsMode("", 0, 0),
                                1499 - (ViewConfiguration.getScrollBarSize() >> 8),
                                (char) (17037 - ExpandableListView.getPackedPositionType(0L)));
                        byte start = (byte) 0;
                        byte seed = (byte) (start + 5);
                        Object[] nameOut = new Object[1];
                        // The start, seed and count arguments select which name decodeMethodName
                        // builds from nameBytes.
                        decodeMethodName(start, seed, (byte) (seed - 5), nameOut);
                        method = cls.getMethod((String) nameOut[0], int.class);
                        ReflectionCache.methodCache.put(999228525, method);
                    }
                    // A null receiver makes this a static call, and the target's boxed result is
                    // unboxed as a Long.
                    mapped = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    // InvocationTargetException carries what the target threw as its cause, so
                    // that cause is rethrown in its place; other failures, such as a missing
                    // method, are rethrown as they are.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }

                long index = state.index;
                long tableKey = charTableKey;
                long mixed;
                try {
                    Object[] args = new Object[4];
                    // Slots 0 to 3 hold mapped value, index, charTableKey and key, matching the
                    // (long, long, long, int) signature fetched below.
                    args[3] = (int) key;
                    args[2] = tableKey;
                    args[1] = index;
                    args[0] = mapped;
                    Object method = ReflectionCache.methodCache.get(-527659451);
                    if (method == null) {
                        int classId = TextUtils.lastIndexOf("", '0', 0) + 36;
                        int classOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 138;
                        long cpuTime = android.os.Process.getElapsedCpuTime();
                        Class cls = (Class) ReflectionCache.resolveClass(classId, classOffset,
                                (char) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) - 1));
                        byte start = (byte) 0;
                        byte seed = start;
                        Object[] nameOut = new Object[1];
                        decodeMethodName(start, seed, seed, nameOut);
                        method = cls.getMethod((String) nameOut[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                values[position] = mixed;

                try {
                    // state.index only moves through this reflective call, which receives the same
                    // DecodeState twice; the while loop ends only because that call advances the
                    // index.
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass(35 - ExpandableListView.getPackedPositionType(0L),
                                (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1817,
                                (char) (53294 - View.getDefaultSize(0, 0)))).getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }

            // Second pass: the index restarts at 0 and the same advance call drives it.
            char[] chars = new char[length];
            state.index = 0;
            while (state.index < length) {
                // The cast keeps the low 16 bits of each long, so 0x10041 becomes 0x0041.
                chars[state.index] = (char) (int) values[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        int classId = 35 - Color.green(0);
                        int classOffset = 1817 - TextUtils.indexOf("", "", 0, 0);
                        long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                        method = ((Class) ReflectionCache.resolveClass(classId, classOffset,
                                (char) ((packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1) + 53294)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                decodeSlot = (decodeCursor + 99) % 128;
            }
            // A new String on each call; callers intern it so equal results share one instance.
            out[0] = new String(chars);
        } catch (Throwable t) {
            // rethrow lets checked exceptions escape this method without a throws clause.
            throw rethrow(t);
        }
    }

    // Decodes a slice of charKey described by params (start, count, shift, rotation) into out[0].
    private static void decryptWithKey(String input, boolean reverse, int[] params, Object[] out) {
        if (params.length == 0) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Pipeline: map every char of charKey through a reflective function into a copy, take
        // count chars from start, then optionally chain-transform them under per-position flag
        // bytes, rotate left by rotation, reverse, and subtract shift from each char. params must
        // hold at least four ints, read as start, count, shift, rotation.
        try {
            Object source = input;
            decodeCursor = (decodeSlot + 95) % 128;
            if (decodeCursor % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            if (input != null) {
                decodeSlot = (decodeCursor + 73) % 128;
                source = input.getBytes("");
            }
            // flags is null only when input is null, and then the chained transform step is
            // skipped.
            byte[] flags = (byte[]) source;
            DecodeState ds = new DecodeState();

            int start = params[0];
            int count = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = charKey;
            if (table != null) {
                int len = table.length;
                // Mapping into tableCopy leaves charKey itself unchanged, so every call starts
                // from the same source.
                char[] tableCopy = new char[len];
                for (int i = 0; i < len; i++) {
                    char ch = table[i];
                    char mapped;
                    try {
                        Object[] args = {(int) ch};
                        Object m = ReflectionCache.methodCache.get(423229220);
                        if (m == null) {
                            int classId = 34 - ExpandableListView.getPackedPositionChild(0L);
                            long uptime = SystemClock.uptimeMillis();
                            Class cls = (Class) ReflectionCache.resolveClass(classId,
                                    576 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1),
                                    (char) Gravity.getAbsoluteGravity(0, 0));
                            byte nameStart = (byte) 0;
                            // This seed is read from nameBytes, so nameBytes needs at least four
                            // entries when this lookup first runs.
                            byte seed = (byte) -nameBytes[3];
                            Object[] nameOut = new Object[1];
                            decodeMethodName(nameStart, seed, nameStart, nameOut);
                            m = cls.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(423229220, m);
                        }
                        mapped = (Character) ((Method) m).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    tableCopy[i] = mapped;
                }
                table = tableCopy;
            }

            char[] slice = new char[count];
            // start + count must not exceed the table length, or arraycopy throws
            // IndexOutOfBoundsException, which leaves through rethrow.
            System.arraycopy(table, start, slice, 0, count);

            if (flags != null) {
                decodeSlot = (decodeCursor + 53) % 128;
                char[] buffer = new char[count];
                ds.index = 0;
                char previous = '\0';
                while (ds.index < count) {
                    int position = ds.index;
                    char current = slice[ds.index];
                    // The flag byte picks, per position, which of two two-argument functions
                    // combines the current char with the previous output char; flags must be at
                    // least count long.
                    if (flags[ds.index] == 1) {
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object m = ReflectionCache.methodCache.get(-1905454141);
                            if (m == null) {
                                int classId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 42;
                                long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                Class cls = (Class) ReflectionCache.resolveClass(classId,
                                        462 - (packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1),
                                        (char) Drawable.resolveOpacity(0, 0));
                                byte nameStart = (byte) 0;
                                Object[] nameOut = new Object[1];
                                decodeMethodName(nameStart, (byte) (nameStart | 6), nameStart, nameOut);
                                m = cls.getMethod((String) nameOut[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1905454141, m);
                            }
                            buffer[position] = (Character) ((Method) m).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                    } else {
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object m = ReflectionCache.methodCache.get(-1406121603);
                            if (m == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(35
                                                - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                        TextUtils.indexOf("", '0', 0) + 139,
                                        (char) (ViewConfiguration.getScrollBarSize() >> 8));
                                byte nameStart = (byte) 0;
                                Object[] nameOut = new Object[1];
                                decodeMethodName(nameStart, (byte) (nameStart | 7), nameStart, nameOut);
                                m = cls.getMethod((String) nameOut[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1406121603, m);
                            }
                            buffer[position] = (Character) ((Method) m).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                    }
                    // Each output feeds the next position's call, so changing one char alters
                    // every char after it; the first position uses the NUL char as its previous
                    // value.
                    previous = buffer[ds.index];
                    try {
                        // The index advance goes through this reflective call on ds, as in
                        // decryptInto; the loop depends on it to move on.
                        Object[] args = {ds, ds};
                        Object m = ReflectionCache.methodCache.get(1119696765);
                        if (m == null) {
                            Class cls = (Class) ReflectionCache.resolveClass(Color.red(0) + 35,
                                    505 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                    (char) (63367 - KeyEvent.getDeadChar(0, 0)));
                            byte nameStart = (byte) 0;
                            Object[] nameOut = new Object[1];
                            decodeMethodName(nameStart, (byte) (nameStart | 0xa), nameStart, nameOut);
                            m = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1119696765, m);
                        }
                        ((Method) m).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                }
                slice = buffer;
            }

            // On the odd-decodeSlot branch the slice is rotated left by rotation: count 5 and
            // rotation 2 turn "abcde" into "cdeab", since buffer[0..2) lands at slice[3..5) and
            // buffer[2..5) at slice[0..3). rotation must not exceed count.
            if (rotation > 0) {
                decodeSlot = (decodeCursor + 37) % 128;
                if (decodeSlot % 2 != 0) {
                    char[] buffer = new char[count];
                    System.arraycopy(slice, 0, buffer, 0, count);
                    int split = count - rotation;
                    System.arraycopy(buffer, 0, slice, split, rotation);
                    System.arraycopy(buffer, rotation, slice, 0, split);
                } else {
                    char[] buffer = new char[count];
                    System.arraycopy(slice, 1, buffer, 0, count);
                    System.arraycopy(buffer, 1, slice, count >>> rotation, rotation);
                    System.arraycopy(buffer, rotation, slice, 0, count * rotation);
                }
            }

            // Reversal writes into a new buffer, so "abc" becomes "cba".
            if (reverse) {
                char[] buffer = new char[count];
                for (ds.index = 0; ds.index < count; ds.index++) {
                    buffer[ds.index] = slice[count - ds.index - 1];
                }
                slice = buffer;
            }

            // Subtracts params[2] from each char only when positive: with shift 4, 'e' (101)
            // becomes 'a' (97); the char cast wraps below zero, so U+0002 becomes U+FFFE.
            if (shift > 0) {
                for (ds.index = 0; ds.index < count; ds.index++) {
                    slice[ds.index] = (char) (slice[ds.index] - params[2]);
                }
            }

            out[0] = new String(slice);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Builds a method name from nameBytes.
    private static void decodeMethodName(int start, short seed, byte count, Object[] out) {
        // Produces count * 4 + 1 bytes: the first is 122 - seed, and each later one is the
        // previous value minus the next byte of nameBytes, read from index start * 4 + 4 onward.
        // With seed 2 and following bytes 3 and -1 the values are 120, 117, 118. Count 0 gives a
        // single byte and reads no nameBytes entry. Each stored byte keeps only the low 8 bits of
        // the running int.
        byte[] data = nameBytes;
        int value = 122 - seed;
        int length = count * 4 + 1;
        int index = start * 4 + 4;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        if (data == null) {
            int previousIndex = index;
            index++;
            value = previousIndex + -last;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                // The String(byte[], int hibyte) constructor makes each char (hibyte << 8) | (b &
                // 0xFF); with hibyte 0 every byte maps to a char in U+0000..U+00FF, with no
                // charset decoding.
                out[0] = new String(result, 0);
                return;
            }
            // Read only after the last-position check, so exactly count * 4 bytes are consumed and
            // the final value needs no further read.
            byte delta = data[index];
            position++;
            index++;
            value += -delta;
        }
    }

    static void initKeyData() {
        // Called first from the static initializer; calling it again replaces nameBytes, but names
        // already resolved stay in ReflectionCache.methodCache.
        nameBytes = new byte[]{};
        nameSeed = 40;
    }

    static void initCharTables() {
        // Sets all three decoder inputs together; decryptInto and decryptWithKey read these fields
        // on every call rather than keeping their own copies.
        charTable = new char[]{};
        charTableKey = 6808395809523746460L;
        charKey = new char[]{};
    }

    /**
     * Same result as isEnvironmentMatch().
     */
    public static boolean isStagingEnvironment() {
        return isEnvironmentMatch();
    }

    /**
     * trim() strips chars at or below U+0020, so a string of tabs and newlines counts as blank,
     * while one made of U+00A0 no-break spaces does not.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /**
     * True for a non-null s that passes isLongEnough; a null s returns false without reaching the
     * length check.
     */
    public static boolean isShortString(String s) {
        return s != null && isLongEnough(s);
    }

    /**
     * Delegates to interleaveSeparator, so the inserted text is the decoded separator used there.
     */
    public static String insertSpaces(String input) {
        return interleaveSeparator(input);
    }

    /**
     * versionName of this app's own package, or "" if the package manager reports it missing;
     * versionName itself can be null when the manifest declares none.
     */
    public static String getAppVersion() {
        Context context = AppInitializer.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Uses the EnvironmentManager config's name only when isEnvironmentOverrideActive() is true
     * and a config exists; otherwise falls back to getEnvironmentKey(). getConfig() is read before
     * the check, so the config tested is the one used.
     */
    public static String getEnvironmentName() {
        com.pelvinex.android.envconfig.EnvironmentConfig config = com.pelvinex.android.envconfig.EnvironmentManager.getConfig();
        if (isEnvironmentOverrideActive() && config != null) {
            return config.getEnvironmentName();
        }
        return getEnvironmentKey();
    }

    /**
     * Same answer as isNonProdEnvironment().
     */
    public static boolean isEnvironmentConfigAllowed() {
        return isNonProdEnvironment();
    }

    /**
     * Same answer as isNonProdEnvironment(), so configuration access and debug logging switch
     * together.
     */
    public static boolean isDebugLoggingEnabled() {
        return isNonProdEnvironment();
    }

    /**
     * Reads LogUtilHolder.isLogUploadEnabled directly, without touching opCursor or opSlot.
     */
    public static boolean isLogEnabled() {
        return LogUtilHolder.isLogUploadEnabled;
    }

    /**
     * Reads LogUtilHolder.isDemoModeEnabled directly.
     */
    public static boolean isDemoMode() {
        return LogUtilHolder.isDemoModeEnabled;
    }

    /**
     * Reads LogUtilHolder.isFeatureModuleEnabled directly.
     */
    public static boolean isFeatureEnabled() {
        return LogUtilHolder.isFeatureModuleEnabled;
    }

    /**
     * Reads LogUtilHolder.isOfflineModeEnabled directly.
     */
    public static boolean isOfflineModeEnabled() {
        return LogUtilHolder.isOfflineModeEnabled;
    }

    /**
     * Reads LogUtilHolder.hasOfflineAccess directly; it is a separate flag from
     * isOfflineModeEnabled.
     */
    public static boolean hasOfflineAccess() {
        return LogUtilHolder.hasOfflineAccess;
    }

    /**
     * Checks only LogUtilHolder.isPayInStoreEnabled.
     */
    public static boolean usesPayInStore() {
        return LogUtilHolder.isPayInStoreEnabled;
    }

    /**
     * Requires both LogUtilHolder.isPayInStoreEnabled and isPayInStoreServiceEnabled, so it is
     * never true while usesPayInStore() is false.
     */
    public static boolean usesPayInStoreService() {
        return LogUtilHolder.isPayInStoreEnabled && LogUtilHolder.isPayInStoreServiceEnabled;
    }

    /**
     * Runs hasNfc with the application context from AppInitializer.
     */
    public static boolean isNfcSupported() {
        return hasNfc(AppInitializer.getContext());
    }

    /**
     * Asks BiometricManager whether BIOMETRIC_WEAK authenticators can be used; any status other
     * than BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled, gives false.
     */
    public static boolean isBiometricSupported() {
        return androidx.biometric.BiometricManager.from(AppInitializer.getContext())
                .canAuthenticate(androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK)
                == androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS;
    }

    /**
     * Same launch logic and fallback as openAppPage.
     */
    public static void openPlayStorePage(Context context) {
        openAppPage(context);
    }

    /**
     * Local day number: adds the default time zone's offset at this instant, daylight saving
     * included, to UTC millis before dividing. In a zone two hours ahead, 22:30 UTC gains
     * 7,200,000 ms and counts as the next local day.
     */
    public static long today() {
        return toDays(System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    /**
     * Any difference counts, so a stored day later than today, as after a clock or zone change,
     * also returns true.
     */
    public static boolean isNewDay(long lastActiveDay) {
        return today() != lastActiveDay;
    }

    /**
     * Throws t unchanged; the unchecked cast to T lets a checked Throwable pass without a throws
     * clause. It never returns, and the RuntimeException return type lets callers write throw
     * rethrow(t) where a path must end abruptly.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
