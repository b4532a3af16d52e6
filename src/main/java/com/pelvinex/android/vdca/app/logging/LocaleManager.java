package com.pelvinex.android.vdca.app.logging;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ImageFormat;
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
import com.pelvinex.android.common.rest.model.applicationlaunch.SupportedLocale;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * A custom {@link LocaleManager} that facilitates changing of the apps localization settings
 * in the event that the system language is not in the supported list of locales.
 */
public final class LocaleManager {
    /** Byte table used to decode reflected method names. */
    public static byte[] cipherBytes;

    /** Seed used to decode reflected method names. */
    public static int keyOffset;

    private static int seed;
    private static boolean flag;
    private static char[] table;
    private static int cursorKey;
    private static boolean initialized;
    private static int firstCharKey;
    private static byte[] cipherData;
    private static int countKey;
    private static short[] shortTable;

    /** Empty String, used as log tag. */
    private static final String EMPTY = "";

    /** The currently applied locale. */
    private static Locale currentLocale = Locale.getDefault();

    static {
        keyOffset = 0;
        initCipherBytes();
        initKeys();
    }

    /**
     * Determine whether the provided value should be considered "empty" or not.
     *
     * @param value the value to check
     * @return true if empty, false if not
     */
    private static boolean isEmpty(final String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Compare the two strings to see whether they have the same value.
     *
     * @param value0 the first string value
     * @param value1 the other string value
     * @return true if the values are the same
     */
    private static boolean stringEquals(final String value0, final String value1) {
        if (value0 == null) {
            return false;
        }
        if (value1 == null) {
            return false;
        }
        return value0.equals(value1);
    }

    /**
     * Given a fallback locale constructed from device settings, choose one of the supported
     * {@link java.util.Locale} values if available. First, we attempt to derive an exact match
     * with country and language matching.
     *
     * Second, we go through the supported locales sorted in reverse order of region, then
     * language, and take the last one whose language is a prefix of the fallback language,
     * stopping early when the fallback language equals the locale's region.
     *
     * If there is no match, the default locale from the feature flags is used, if any;
     * otherwise the fallback is returned.
     *
     * @param fallback fallback locale
     * @param supportedLocales available locales
     * @return locale to apply
     */
    public static Locale pickLocale(Locale fallback,
                                    final List<SupportedLocale> supportedLocales) {
        final List<SupportedLocale> localeList = new ArrayList<>(supportedLocales);
        final int startOffset = View.MeasureSpec.getSize(0) + 127;
        final Object[] startMessage = new Object[1];
        Locale result = null;
        decryptString("", null, null, startOffset, startMessage);

        // Log
        LogUtil.info(EMPTY, ((String) startMessage[0]).intern() + fallback);

        // Check whether the environment override is active
        if (FeatureFlags.isEnvironmentOverrideActive()) {
            if (fallback == Locale.getDefault()) {
                fallback = currentLocale;
            }
            currentLocale = fallback;
        }

        // Check if there are any exact matches
        for (final SupportedLocale sl : localeList) {
            // Make a safe comparison that avoids null pointer exceptions
            if (stringEquals(sl.toString().toLowerCase(), fallback.toString().toLowerCase())) {
                result = sl.toJavaLocale();
            }
        }

        // Sort available locales in reverse order of region, then language
        final List<SupportedLocale> localeListSort = Collections.synchronizedList(localeList);
        localeListSort.sort(reverseComparator());

        // Determine if there is a locale that at least matches language
        if (result == null) {
            for (final SupportedLocale sl : localeListSort) {
                if (fallback.getLanguage().startsWith(sl.getLanguage())) {
                    result = sl.toJavaLocale();
                    if (fallback.getLanguage().equalsIgnoreCase(sl.getRegion())) {
                        break;
                    }
                }

            }
        }

        if (result == null) {
            // Fall back to the default locale from the feature flags, if any
            final SupportedLocale defaultLocale = AppContainer.getInstance().getFeatureFlags().getDefaultLocale();
            if (defaultLocale != null) {
                fallback = defaultLocale.toJavaLocale();
            }
        } else {
            fallback = result;
        }

        final double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        final Object[] pickedMessage = new Object[1];
        decryptSegment(Color.blue(0) - 27,
                (short) (Drawable.resolveOpacity(0, 0) - 47),
                (byte) (Color.argb(0, 0, 0, 0) - 11),
                (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) - 181938947,
                -1075138090 - AndroidCharacter.getMirror('0'),
                pickedMessage);

        // Log
        LogUtil.info(EMPTY, ((String) pickedMessage[0]).intern() + fallback);

        return fallback;
    }

    /**
     * Load current locale from secure preferences.
     *
     * @return the locale loaded
     */
    public static Locale loadLocale() {
        final String savedLocale = SecurePrefs.loadOptionalValue();
        final float minVolume = AudioTrack.getMinVolume();
        final Object[] message = new Object[1];
        decryptSegment(-21 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                (short) (80 - View.MeasureSpec.getSize(0)),
                (byte) (-15 - (android.os.Process.getThreadPriority(0) + 20 >> 6)),
                -181938964 - View.resolveSize(0, 0),
                -1075138120 - TextUtils.indexOf("", '0', 0, 0),
                message);

        // Log
        LogUtil.info(EMPTY, ((String) message[0]).intern() + savedLocale);

        return parseLocale(savedLocale);
    }

    /**
     * Return the current system locale based on {@link Resources} configuration.
     *
     * @return system locale
     */
    public static Locale getSystemLocale() {
        final Locale result = Resources.getSystem().getConfiguration().getLocales().get(0);
        final float scrollFriction = ViewConfiguration.getScrollFriction();
        final Object[] message = new Object[1];
        decryptString("", null, null, 128 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), message);

        // Log
        LogUtil.warning(EMPTY, ((String) message[0]).intern() + result);

        return result;
    }

    /**
     * Parse locale string.
     *
     * @param localeStr the string to parse
     * @return {@link Locale} corresponding to the string, or the default locale
     */
    private static Locale parseLocale(final String localeStr) {
        Locale result = Locale.getDefault();

        if (!isEmpty(localeStr)) {
            final Object[] separator = new Object[1];
            decryptString("", null, null, (ViewConfiguration.getWindowTouchSlop() >> 8) + 127, separator);
            if (localeStr.contains(((String) separator[0]).intern())) {
                final Object[] splitPattern = new Object[1];
                decryptString("", null, null, ImageFormat.getBitsPerPixel(0) + 128, splitPattern);
                final String[] localeSet = localeStr.split(((String) splitPattern[0]).intern());
                result = new Locale(
                    localeSet[0],
                    localeSet[1]
                );
            }
        }

        return result;
    }

    /**
     * Apply the locale provided.
     *
     * @param locale the locale to apply
     * @return the locale that has been applied
     */
    private static Locale applyLocale(Locale locale) {
        if (locale == null) {
            locale = getSystemLocale();
            final Object[] message = new Object[1];
            decryptString("", null, null, KeyEvent.normalizeMetaState(0) + 127, message);

            // Log
            LogUtil.warning(EMPTY, ((String) message[0]).intern() + locale);
        }

        // Locale picked may differ from given one if there is a match with the supported locales
        final Locale appliedLocale = pickLocale(
                locale,
                AppContainer.getInstance().getFeatureFlags().getSupportedLocales()
        );

        final Object[] appliedMessage = new Object[1];
        decryptSegment((ViewConfiguration.getPressedStateDuration() >> 16) - 21,
                (short) (KeyEvent.keyCodeFromString("") + 125),
                (byte) ((ViewConfiguration.getScrollDefaultDelay() >> 16) - 120),
                -181938946 + ExpandableListView.getPackedPositionChild(0L),
                Color.blue(0) - 1075138094,
                appliedMessage);

        // Log
        LogUtil.info(EMPTY, ((String) appliedMessage[0]).intern() + appliedLocale.toString());

        // Save
        SecurePrefs.saveText(appliedLocale.toString());

        return appliedLocale;
    }

    /**
     * Apply the default locale for the current system to the app.
     *
     * @return the applied locale
     */
    public static Locale applyDefaultLocale() {
        return applyLocale(getSystemLocale());
    }

    /**
     * Wrap a context with the provided locale object.
     *
     * @param ctx the context to wrap
     * @param localeStr the string from which to construct the locale
     * @return the wrapped context
     */
    public static Context wrapContext(final Context ctx, final String localeStr) {
        if (!isEmpty(localeStr)) {
            // Save the locale that is used for the context
            SecurePrefs.saveText(localeStr);
        }

        return createLocaleContext(ctx, localeStr);
    }

    /**
     * Instantiate and return a context object populated with the given locale string.
     *
     * @param ctx the root context
     * @param localeStr the string from which to construct the locale
     * @return new context with locale
     */
    private static Context createLocaleContext(final Context ctx, final String localeStr) {
        final Locale parsedLocale = parseLocale(localeStr);
        final Context newCtx;

        Locale.setDefault(parsedLocale);

        final Resources resources = ctx.getResources();
        final Configuration config = resources.getConfiguration();

        resources.getDisplayMetrics();
        config.setLayoutDirection(parsedLocale);
        config.setLocale(parsedLocale);

        newCtx = ctx.createConfigurationContext(config);

        return newCtx;
    }

    /**
     * Attach a resolved locale instance to the provided context.
     *
     * @param ctx the context on which to attach locale
     * @return the context with the attached locale
     */
    public static Context attachLocale(final Context ctx) {
        applyLocale(null);

        final Context newContext;
        final String savedLocale;

        savedLocale = SecurePrefs.loadOptionalValue();
        final Object[] message = new Object[1];
        decryptString("", null, null, 127 - View.resolveSize(0, 0), message);

        // Log
        LogUtil.info(EMPTY, ((String) message[0]).intern() + savedLocale);

        newContext = wrapContext(ctx, savedLocale);

        return newContext;
    }

    /**
     * Create a new context with the given configuration.
     *
     * @param ctx the context to build with the locale
     * @param config the configuration to apply to context
     * @return the context with applied locale
     */
    public static Context wrapContextWithConfig(final Context ctx, final Configuration config) {
        final Context newContext;

        final String lang = config.locale.getLanguage();
        final Object[] separator = new Object[1];
        decryptString("", null, null, 127 - Color.alpha(0), separator);
        final String locale = lang + ((String) separator[0]).intern()
                + config.locale.getCountry().toString().toUpperCase();

        applyLocale(new Locale(locale));

        final String savedLocale;

        savedLocale = SecurePrefs.loadOptionalValue();
        final Object[] message = new Object[1];
        decryptString("", null, null, 126 - (byte) KeyEvent.getModifierMetaStateMask(), message);

        // Log
        LogUtil.info(EMPTY, ((String) message[0]).intern() + savedLocale);

        newContext = wrapContext(ctx, savedLocale);

        return newContext;
    }

    /**
     * Return a locale that represents the provided locale string.
     *
     * This method is public - suitable for consumption by any other class.
     *
     * @param localeStr the string to convert to a locale
     * @return a locale that matches the string
     */
    public static Locale parseLocaleString(final String localeStr) {
        final Locale localeObj;

        if (!TextUtils.isEmpty(localeStr)) {
            final float maxVolume = AudioTrack.getMaxVolume();
            final Object[] separator = new Object[1];
            decryptString("", null, null, 128 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), separator);
            final String[] localeParts = localeStr.split(((String) separator[0]).intern(), 2);

            if (localeParts.length == 2) {
                localeObj = new Locale(localeParts[0], localeParts[1]);
            } else if (localeParts.length == 1) {
                localeObj = new Locale(localeParts[0]);
            } else {
                localeObj = Locale.US;
            }
        } else {
            localeObj = Locale.US;
        }

        return localeObj;
    }

    /**
     * Not meant to be instantiated.
     */
    private LocaleManager() {
    }

    /**
     * Retrieve String resources from the context attached with current locale.
     *
     * @param strResId resource id
     * @return string from the resource id in app locale
     */
    public static String getStringRes(final int strResId) {
        return attachLocale(AppInitializer.getContext()).getResources().getText(strResId).toString();
    }

    /**
     * Retrieve String resources from the context attached with current locale. The key is not used.
     *
     * @param keyId unused key
     * @param strResId resource id
     * @return string from the resource id in app locale
     */
    public static String getStringResWithKey(final String keyId, final int strResId) {
        return getStringRes(strResId);
    }

    /**
     * Reverse comparator.
     *
     * @return comparator
     */
    private static Comparator<SupportedLocale> reverseComparator() {
        return Collections.reverseOrder(new LocaleComparator());
    }

    /**
     * Compares supported locales by region, then by language.
     */
    static final class LocaleComparator implements Comparator<SupportedLocale> {
        @Override
        public int compare(final SupportedLocale o1, final SupportedLocale o2) {
            return compareLocales(o1, o2);
        }

        /**
         * Compare the regions and, when they are equal, the languages.
         *
         * @param v0      first locale value
         * @param v1      second locale value
         * @return positive difference, negative difference, or zero
         */
        public int compareLocales(final SupportedLocale v0, final SupportedLocale v1) {
            final int countries = v0.getRegion().compareTo(v1.getRegion());
            final int languages = v0.getLanguage().compareTo(v1.getLanguage());

            if (countries != 0) {
                return countries;
            } else {
                return languages;
            }
        }
    }

    /**
     * Build a map of three encoded key/value string pairs.
     *
     * @return the populated map
     */
    public static HashMap<String, String> buildLookupTable() {
        final HashMap<String, String> table = new HashMap<>();

        final long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        final Object[] firstKey = new Object[1];
        decryptSegment(-43 - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1),
                (short) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 99),
                (byte) (117 - KeyEvent.keyCodeFromString("")),
                ImageFormat.getBitsPerPixel(0) - 181938927,
                -1075138069 - Color.argb(0, 0, 0, 0),
                firstKey);
        final String firstKeyStr = ((String) firstKey[0]).intern();
        final Object[] firstValue = new Object[1];
        decryptString("", null, null, 126 - TextUtils.lastIndexOf("", '0', 0, 0), firstValue);
        table.put(firstKeyStr, ((String) firstValue[0]).intern());

        final Object[] secondKey = new Object[1];
        decryptSegment(-42 - TextUtils.getOffsetBefore("", 0),
                (short) (-56 - View.combineMeasuredStates(0, 0)),
                (byte) (80 - (KeyEvent.getMaxKeyCode() >> 16)),
                TextUtils.getCapsMode("", 0, 0) - 181938927,
                Color.blue(0) - 1075138065,
                secondKey);
        final String secondKeyStr = ((String) secondKey[0]).intern();
        final int secondOffset = (android.os.Process.getThreadPriority(0) + 20 >> 6) - 42;
        final double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        final short secondAddend = (short) ((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) - 56);
        final long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
        final byte secondMask = (byte) (80 - (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1));
        final int secondSeed = (ViewConfiguration.getMinimumFlingVelocity() >> 16) - 181938927;
        final long groupPosition1 = ExpandableListView.getPackedPositionForGroup(0);
        final int secondStart = -1075138065 - (groupPosition1 < 0L ? -1 : groupPosition1 == 0L ? 0 : 1);
        final Object[] secondValue = new Object[1];
        decryptSegment(secondOffset, secondAddend, secondMask, secondSeed, secondStart, secondValue);
        table.put(secondKeyStr, ((String) secondValue[0]).intern());

        final Object[] thirdKey = new Object[1];
        decryptString("", null, null, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127, thirdKey);
        final String thirdKeyStr = ((String) thirdKey[0]).intern();
        final Object[] thirdValue = new Object[1];
        decryptString("", null, null, KeyEvent.normalizeMetaState(0) + 127, thirdValue);
        table.put(thirdKeyStr, ((String) thirdValue[0]).intern());

        return table;
    }

    /**
     * Decode an obfuscated string into {@code out[0]}, using the char table and reflected helpers.
     */
    private static void decryptString(String encrypted, int[] intarray, String encoded, int len, Object[] out) {
        if ("".equals(encrypted)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            final char[] encodedValue = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            final byte[] byteData = (byte[]) (encrypted != null ? encrypted.getBytes("") : encrypted);
            final DecodeState dc6 = new DecodeState();

            char[] data = LocaleManager.table;
            if (data != null) {
                final int dataLen = data.length;
                final char[] result = new char[dataLen];
                for (int i = 0; i < dataLen; i++) {
                    final char c = data[i];
                    final char charValue;
                    try {
                        final Object[] args = {(int) c};
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            final Class<?> cls = (Class<?>) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 37,
                                    AndroidCharacter.getMirror('0') + 1522,
                                    (char) ExpandableListView.getPackedPositionType(0L));
                            final byte nameSeed = (byte) keyOffset;
                            final byte nameSeedCopy = (byte) nameSeed;
                            final Object[] name = new Object[1];
                            decryptMethodName(nameSeed, nameSeedCopy, (byte) (nameSeedCopy - 1), name);
                            method = cls.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    result[i] = charValue;
                }

                data = result;
            }

            final int currentSeed = LocaleManager.seed;
            final int secret;
            try {
                final Object[] args = {currentSeed};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    method = ((Class<?>) ReflectionCache.loadClass(34 - TextUtils.indexOf("", "", 0),
                            1783 - View.resolveSize(0, 0), (char) (ViewConfiguration.getTouchSlop() >> 8)))
                            .getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                secret = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            if (!initialized) {
                if (flag) {
                    dc6.length = encodedValue.length;
                    final char[] result = new char[dc6.length];
                    dc6.index = 0;
                    while (dc6.index < dc6.length) {
                        result[dc6.index] = (char) (data[encodedValue[dc6.length - 1 - dc6.index] - len] - secret);
                        // The reflected helper advances the index
                        try {
                            final Object[] args = {dc6, dc6};
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                final long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                method = ((Class<?>) ReflectionCache.loadClass((zoomControlsTimeout < 0L ? -1
                                        : zoomControlsTimeout == 0L ? 0 : 1) + 34,
                                        (ViewConfiguration.getFadingEdgeLength() >> 16) + 1852,
                                        (char) (ViewConfiguration.getScrollDefaultDelay() >> 16)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            final Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    out[0] = new String(result);
                    return;
                }

                dc6.length = intarray.length;
                final char[] result = new char[dc6.length];
                dc6.index = 0;
                while (dc6.index < dc6.length) {
                    result[dc6.index] = (char) (data[intarray[dc6.length - 1 - dc6.index] - len] - secret);
                    dc6.index = dc6.index + 1;
                }
                out[0] = new String(result);
                return;
            }

            dc6.length = byteData.length;
            final char[] result = new char[dc6.length];
            dc6.index = 0;
            while (dc6.index < dc6.length) {
                result[dc6.index] = (char) (data[byteData[dc6.length - 1 - dc6.index] + len] - secret);
                // The reflected helper advances the index
                try {
                    final Object[] args = {dc6, dc6};
                    Object method = ReflectionCache.methodCache.get(864139522);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.loadClass((ViewConfiguration.getJumpTapTimeout() >> 16) + 35,
                                1852 - (android.os.Process.myTid() >> 22),
                                (char) (TextUtils.indexOf("", '0', 0, 0) + 1)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(864139522, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Decode an obfuscated string segment into {@code out[0]}, using the byte or short table.
     */
    private static void decryptSegment(int offset, short addend, byte mask, int seedValue, int start, Object[] out) {
        try {
            final DecodeState ds4 = new DecodeState();
            final StringBuilder sb = new StringBuilder();
            final int currentCountKey = LocaleManager.countKey;
            int length;
            try {
                final Object[] args = new Object[2];
                args[1] = currentCountKey;
                args[0] = offset;
                Object method = ReflectionCache.methodCache.get(-1761808452);
                if (method == null) {
                    method = ((Class<?>) ReflectionCache.loadClass((android.os.Process.getThreadPriority(0) + 20 >> 6)
                            + 35, (android.os.Process.myPid() >> 22) + 1713,
                            (char) (12249 - (ViewConfiguration.getMaximumFlingVelocity() >> 16))))
                            .getMethod("", int.class, int.class);
                    ReflectionCache.methodCache.put(-1761808452, method);
                }
                length = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // A length of -1 means the length is read from the tables
            final boolean fromTable = length == -1;
            if (fromTable) {
                byte[] data = cipherData;
                if (data != null) {
                    final int l = data.length;
                    final byte[] d = new byte[l];
                    for (int i = 0; i < l; i++) {
                        final byte b = data[i];
                        final byte byteValue;
                        try {
                            final Object[] args = {(int) b};
                            Object method = ReflectionCache.methodCache.get(-682599614);
                            if (method == null) {
                                final Class<?> cls = (Class<?>) ReflectionCache.loadClass(83 - AndroidCharacter.getMirror('0'),
                                        173 - KeyEvent.getDeadChar(0, 0), (char) KeyEvent.normalizeMetaState(0));
                                final int nameSeed = keyOffset;
                                final byte nameSeedByte = (byte) nameSeed;
                                final Object[] name = new Object[1];
                                decryptMethodName((byte) (nameSeed | 0x25), nameSeedByte, (byte) (nameSeedByte - 1), name);
                                method = cls.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-682599614, method);
                            }
                            byteValue = (Byte) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            final Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        d[i] = byteValue;
                    }
                    data = d;
                }

                if (data != null) {
                    final byte[] raw = cipherData;
                    final int currentCursorKey = LocaleManager.cursorKey;
                    final int index;
                    try {
                        final Object[] args = new Object[2];
                        args[1] = currentCursorKey;
                        args[0] = start;
                        Object method = ReflectionCache.methodCache.get(-1761808452);
                        if (method == null) {
                            final int classId = 35 - View.combineMeasuredStates(0, 0);
                            final int classOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1713;
                            final long threadTime = SystemClock.currentThreadTimeMillis();
                            method = ((Class<?>) ReflectionCache.loadClass(classId, classOffset,
                                    (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)
                                    + 12248))).getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1761808452, method);
                        }
                        index = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    length = (byte) ((byte) (int) (raw[index] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (LocaleManager.countKey ^ 0xb6f9e624c8e3af4aL));
                } else {
                    length = (short) ((short) (int) (shortTable[start + (int) (LocaleManager.cursorKey ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (LocaleManager.countKey ^ 0xb6f9e624c8e3af4aL));
                }
            }

            if (length > 0) {
                ds4.cursor = start + length - 2 + (int) (LocaleManager.cursorKey ^ 0xb6f9e624c8e3af4aL) + (fromTable ? 1 : 0);
                final int currentFirstCharKey = LocaleManager.firstCharKey;
                final Object first;
                try {
                    final Object[] args = new Object[4];
                    args[3] = sb;
                    args[2] = currentFirstCharKey;
                    args[1] = seedValue;
                    args[0] = ds4;
                    Object method = ReflectionCache.methodCache.get(-2088176149);
                    if (method == null) {
                        final int classId = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 35;
                        final long elapsedRealtime = SystemClock.elapsedRealtime();
                        final Class<?> cls = (Class<?>) ReflectionCache.loadClass(classId,
                                1115 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                (char) (ExpandableListView.getPackedPositionChild(0L) + 1));
                        final int nameSeed = keyOffset;
                        final byte nameSeedByte = (byte) nameSeed;
                        final Object[] name = new Object[1];
                        decryptMethodName((byte) (nameSeed | 0x26), nameSeedByte, (byte) (nameSeedByte - 1), name);
                        method = cls.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
                        ReflectionCache.methodCache.put(-2088176149, method);
                    }
                    first = ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                ((StringBuilder) first).append(ds4.current);
                ds4.previous = ds4.current;

                byte[] data = cipherData;
                if (data != null) {
                    final int l = data.length;
                    final byte[] d = new byte[l];
                    int i = 0;
                    while (i < l) {
                        d[i] = (byte) (int) (data[i] ^ 0xb6f9e624c8e3af4aL);
                        i++;
                    }
                    data = d;
                }

                final boolean diff = data != null;

                ds4.count = 1;
                while (ds4.count < length) {
                    if (diff) {
                        final byte value = (byte) (int) (cipherData[ds4.cursor--] ^ 0xb6f9e624c8e3af4aL);
                        ds4.current = (char) (ds4.previous + ((byte) (value + addend) ^ mask));
                    } else {
                        final short value = (short) (int) (shortTable[ds4.cursor--] ^ 0xb6f9e624c8e3af4aL);
                        ds4.current = (char) (ds4.previous + ((short) (value + addend) ^ mask));
                    }
                    sb.append(ds4.current);
                    ds4.previous = ds4.current;
                    ds4.count++;
                }
            }

            out[0] = sb.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static void initKeys() {
        LocaleManager.initialized = true;
        LocaleManager.flag = true;
        LocaleManager.seed = 904479247;
        LocaleManager.table = new char[]{};
        LocaleManager.countKey = -924602523;
        LocaleManager.cursorKey = -1997086448;
        LocaleManager.firstCharKey = -1036286945;
        LocaleManager.cipherData = new byte[]{};
    }

    static void initCipherBytes() {
        LocaleManager.cipherBytes = new byte[]{};
        LocaleManager.keyOffset = 0;
    }

    /**
     * Decode a reflected method name from {@link #cipherBytes} into {@code out[0]}.
     */
    private static void decryptMethodName(byte key0, int key1, short key2, Object[] out) {
        int a = key0 + 71;
        int b = key2 + 4;

        final int len = 3 * key1 + 1;
        final byte[] src = cipherBytes;
        final byte[] result = new byte[len];
        final int limit = len - 1;
        int i = 0;

        if (src == null) {
            a = limit + b;
        }

        while (true) {
            b++;
            result[i] = (byte) a;
            final int next = i + 1;
            if (i == limit) {
                out[0] = new String(result, 0);
                return;
            }
            final byte value = src[b];
            i = next;
            a = value + a;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
