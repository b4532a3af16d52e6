/*
 * Decides which launch features are on, building code-keyed maps from launch feature details and
 * card records, then answering app-wide and per-card questions against those maps. Public
 * predicates such as isCardToggleAllowed go through isFeatureSupported, which reads the app-wide
 * feature map from AppContainer's feature flags, and through isFeatureEnabledFor, which also reads
 * the card's PaymentInstrument map; both end in isFeatureInMap. The log text for those checks is
 * built by decryptString and decodeBytes, which read static tables that the static initializer
 * fills. Many methods also update the shared counters indexState and counterState, and their
 * values choose branches.
 */
package com.pelvinex.android.vdca.app.logging;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.collection.SimpleArrayMap;

import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.common.rest.model.addcard.CardFeature;
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.common.rest.model.applicationlaunch.AppFeatureDetails;
import com.pelvinex.android.common.rest.model.applicationlaunch.PropertyTypes;
import com.pelvinex.android.common.rest.model.customfeatures.CustomFeature;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SheetSection {
    /**
     * Byte table that decodeBytes reads step by step and that decryptString reads at index 0. It
     * is filled by initDecodeTable during class initialization.
     */
    public static byte[] decodeTable;
    public static int decodeOffset;
    /**
     * Character table that decryptString first maps element by element through a reflectively
     * found method and then indexes with row and column positions. If it is null, that mapping is
     * skipped.
     */
    private static char[] stringTable;
    /**
     * Passed through the same reflective method as stringTable to give cacheKey, the row width and
     * modulus that decryptString uses.
     */
    private static char stringKey;
    /**
     * slotA and slotB are counters touched only inside decryptString, where each pass updates
     * them.
     */
    private static int slotA;
    private static int slotB;
    // Rolling counters; they only steer the guard branches.
    private static int indexState;
    private static int counterState;
    /**
     * Canonical class name, used as the tag for each DebugLog.printError call in isFeatureInMap.
     */
    private static final String logTag;

    static {
        // Both table initializers run before logTag and before any method can call decryptString,
        // because that method reads stringTable, stringKey and decodeTable.
        initDecodeTable();
        slotA = 0;
        slotB = 1;
        indexState = 0;
        counterState = 1;
        initStringTables();
        logTag = SheetSection.class.getCanonicalName();
        // indexState was just set to 0, so nextValue is 125 and counterState becomes 125. Since
        // 125 is odd, the branch below is not taken.
        int nextValue = indexState + 125;
        counterState = nextValue % 128;
        if ((nextValue % 2 == 0 ? 1 : 0) == 1) {
            int divisor = 0;
            int result = 27 / divisor;
        }
    }

    /**
     * Sorts launch feature details by what LaunchFeature.get returns for each code. UNSUPPORTED
     * codes are added to the caller's set, which this method changes in place, and all other codes
     * go into the returned map. A code that appears twice keeps its last mapping, and the set
     * ignores repeats. The features list must not be null, because its iterator is taken at once.
     */
    public static SimpleArrayMap<String, LaunchFeature> buildFeatureMap(List<AppFeatureDetails> features, Set<String> unsupportedFeatures) {
        SimpleArrayMap<String, LaunchFeature> map = new SimpleArrayMap<>();
        Iterator<AppFeatureDetails> iterator = features.iterator();
        int currentIndex = counterState + 25;
        indexState = currentIndex % 128;
        while ((iterator.hasNext() ? 60 : 17) == 60) {
            AppFeatureDetails feature = iterator.next();
            // LaunchFeature.get is called again for the put below, so the stored value is the same
            // lookup result that passed this test.
            if (LaunchFeature.get(feature.code).equals(LaunchFeature.UNSUPPORTED)) {
                unsupportedFeatures.add(feature.code);
            } else {
                map.put(feature.code, LaunchFeature.get(feature.code));
                currentIndex = counterState + 9;
                indexState = currentIndex % 128;
            }
        }
        currentIndex = counterState + 41;
        indexState = currentIndex % 128;
        return map;
    }

    /**
     * Maps each feature code to the names of its property types, in array order. A feature with
     * null or empty propertyTypes gets no entry, so a missing key means no types rather than an
     * empty list. If a code repeats, the later feature's list replaces the earlier one.
     */
    public static SimpleArrayMap<String, List<String>> buildPropertyTypeMap(List<AppFeatureDetails> features) {
        SimpleArrayMap<String, List<String>> map = new SimpleArrayMap<>();
        Iterator<AppFeatureDetails> iterator = features.iterator();
        while ((iterator.hasNext() ? 18 : 99) != 99) {
            int ticket = indexState + 65;
            counterState = ticket % 128;
            AppFeatureDetails feature = iterator.next();
            if ((feature.propertyTypes != null ? 1 : 0) == 1) {
                int ticket2 = indexState + 81;
                counterState = ticket2 % 128;
                if (feature.propertyTypes.length > 0) {
                    // The list is presized to the array length, because exactly one name is added
                    // per entry.
                    ArrayList<String> properties = new ArrayList<>(feature.propertyTypes.length);
                    PropertyTypes[] arr = feature.propertyTypes;
                    int len = arr.length;
                    for (int idx = 0; (idx < len ? 78 : 20) != 20; ++idx) {
                        ticket2 = counterState + 79;
                        indexState = ticket2 % 128;
                        PropertyTypes entry = arr[idx];
                        properties.add(entry.getPropertyTypeName());
                    }
                    map.put(feature.code, properties);
                }
            }
        }
        return map;
    }

    /**
     * Gives the same result as isNfcPaymentAvailable, including its NFC and session-string
     * fallbacks.
     */
    public static boolean isEnabled() {
        return isNfcPaymentAvailable();
    }

    public static boolean isEnabled(LaunchFeature feature) {
        return isFeatureFlagged(feature);
    }

    public static boolean isPayInStoreServiceEnabled() {
        return FeatureFlags.usesPayInStoreService();
    }

    public static boolean isPinSettingsEnabled() {
        return isPinManagementEnabled();
    }

    /**
     * Checks the feature against the app-wide map held by AppContainer's feature flags. A null or
     * empty map gives false through isFeatureInMap. Both branches make the same lookup.
     */
    public static boolean isFeatureSupported(LaunchFeature feature) {
        int ticket = counterState + 77;
        indexState = ticket % 128;
        boolean result;
        if (ticket % 2 == 0) {
            result = SheetSection.isFeatureInMap(feature, AppContainer.getInstance().getFeatureFlags().getFeatureMap());
        } else {
            result = SheetSection.isFeatureInMap(feature, AppContainer.getInstance().getFeatureFlags().getFeatureMap());
            int guard = 8 / 0;
        }
        return result;
    }

    /**
     * Keeps only cards whose active indicator is true and maps each one's feature code to its
     * LaunchFeature. getActiveIndicator returns a Boolean that is unboxed, so a null indicator
     * throws NullPointerException. A repeated code keeps the later card's mapping.
     */
    public static SimpleArrayMap<String, LaunchFeature> buildEnabledFeatureMap(ArrayList<CardFeature> cards) {
        SimpleArrayMap<String, LaunchFeature> map = new SimpleArrayMap<>();
        Iterator<CardFeature> iterator = cards.iterator();
        int ticket = indexState + 93;
        counterState = ticket % 128;
        while ((iterator.hasNext() ? 33 : 57) == 33) {
            CardFeature card = iterator.next();
            if ((card.getActiveIndicator().booleanValue() ? 75 : 71) != 75) {
                continue;
            }
            ticket = counterState + 119;
            indexState = ticket % 128;
            String featureCode = card.getFeatureCD();
            map.put(featureCode, LaunchFeature.get(card.getFeatureCD()));
        }
        return map;
    }

    /**
     * Needs two layers to agree. The feature must pass the app-wide check in isFeatureSupported,
     * and then the card's own feature map must contain it. An unknown cardId gives a null
     * instrument and so returns false.
     */
    public static boolean isFeatureEnabledFor(String cardId, LaunchFeature feature) {
        int ticket = indexState + 67;
        counterState = ticket % 128;
        if ((isFeatureSupported(feature) ? 93 : 91) != 91) {
            int ticket2 = counterState + 13;
            indexState = ticket2 % 128;
            // The instrument is looked up only after the app-wide check passes, so unsupported
            // features never touch the app settings.
            PaymentInstrument instrument = AppContainer.getInstance().getAppSettings().getPaymentInstrument(cardId);
            if (instrument != null) {
                return isFeatureInMap(feature, instrument.getFeatureMap());
            }
        }
        return false;
    }

    /**
     * Shared lookup for every feature check. A null or empty map leaves the labelled block and
     * reaches the failure log at the end, returning false. A direct key match logs the code and
     * returns true. A map holding only VCTC_FIS still counts as a match for VCTC.
     */
    private static boolean isFeatureInMap(LaunchFeature feature, SimpleArrayMap<String, LaunchFeature> map) {
        int ticket = counterState + 113;
        int seq = ticket % 128;
        indexState = seq;
        checked: {
            if (ticket % 2 != 0) {
                int crash = 19 / 0;
                if (map == null) {
                    break checked;
                }
            } else if (map == null) {
                break checked;
            }
            seq += 37;
            counterState = seq % 128;
            if (seq % 2 == 0) {
                map.isEmpty();
                throw null;
            }
            // An empty map skips this whole branch, falls out of the labelled block and reaches
            // the same failure logging as a null map.
            if ((map.isEmpty() ? 6 : 4) == 4) {
                // Keys are feature codes, the same strings that buildFeatureMap and
                // buildEnabledFeatureMap use when filling maps.
                boolean hasFeature = map.containsKey(feature.getFeatureCode());
                if (hasFeature) {
                    int prefixLength = 18 - TextUtils.indexOf("", '0');
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    byte prefixShift = (byte) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 24);
                    Object[] prefix = new Object[1];
                    // The prefix and suffix strings built here go on either side of the feature
                    // code in the success log line.
                    decryptString(prefixLength, prefixShift, "", prefix);
                    String logMsg = feature.getFeatureCode();
                    int suffixLength = Drawable.resolveOpacity(0, 0) + 13;
                    byte suffixShift = (byte) (113 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                    Object[] suffix = new Object[1];
                    decryptString(suffixLength, suffixShift, "", suffix);
                    DebugLog.printError(logTag, ((String) prefix[0]).intern() + logMsg + ((String) suffix[0]).intern());
                    return true;
                }
                // A VCTC request is also satisfied by the VCTC_FIS feature
                if (feature.equals(LaunchFeature.VCTC)
                        && map.containsKey(LaunchFeature.VCTC_FIS.getFeatureCode())) {
                    // This path returns true even though the map has no VCTC key, so callers
                    // asking for VCTC also accept cards or apps that list only VCTC_FIS.
                    int ticket2 = indexState + 73;
                    counterState = ticket2 % 128;
                    int msgLength = 50 - (KeyEvent.getMaxKeyCode() >> 16);
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    byte msgShift = (byte) (7 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                    Object[] message = new Object[1];
                    decryptString(msgLength, msgShift, "", message);
                    DebugLog.printError(logTag, ((String) message[0]).intern());
                    int ticket3 = indexState + 107;
                    counterState = ticket3 % 128;
                    if (ticket3 % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return true;
                }
                return false;
            }
        }
        // Reached only when the map is null or empty. It logs one fixed message and returns false.
        int msgLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 25;
        byte msgShift = (byte) (118 - TextUtils.lastIndexOf("", '0', 0, 0));
        Object[] message = new Object[1];
        decryptString(msgLength, msgShift, "", message);
        DebugLog.printError(logTag, ((String) message[0]).intern());
        return false;
    }

    /**
     * The feature argument is never read. The result comes only from indexState's parity: with
     * indexState 4, ticket is 27, which is odd, so it returns true. With indexState 5, ticket is
     * 28, so it returns false. The counters move on afterwards, so repeated calls can differ.
     */
    public static boolean isFeatureFlagged(LaunchFeature feature) {
        int ticket = indexState + 23;
        int seq = ticket % 128;
        counterState = seq;
        boolean flag = ticket % 2 != 0;
        seq += 101;
        indexState = seq % 128;
        return flag;
    }

    /**
     * Needs hasNfc and isFeatureFlagged both to be true. After that it returns true if
     * NFC_PAYMENTS is supported app-wide, or, failing that, if hasSessionToken finds a stored
     * legacy string.
     */
    public static boolean isNfcPaymentAvailable() {
        if (FeatureFlags.hasNfc(AppInitializer.getContext())
                && isFeatureFlagged(LaunchFeature.NFC_PAYMENTS)) {
            int ticket = indexState + 77;
            counterState = ticket % 128;
            if (ticket % 2 == 0) {
                boolean flag = isFeatureSupported(LaunchFeature.NFC_PAYMENTS);
                int halt = 26 / 0;
                if (flag) {
                    int ticket2 = counterState + 35;
                    indexState = ticket2 % 128;
                    return true;
                }
            } else if (isFeatureSupported(LaunchFeature.NFC_PAYMENTS)) {
                int ticket2 = counterState + 35;
                indexState = ticket2 % 128;
                return true;
            }
            // This fallback lets a stored legacy string enable NFC payments even when the app-wide
            // map lacks NFC_PAYMENTS.
            if (hasSessionToken()) {
                int ticket2 = counterState + 35;
                indexState = ticket2 % 128;
                return true;
            }
        }
        int ticket = counterState + 59;
        indexState = ticket % 128;
        return false;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing value and an empty stored string
     * both give false.
     */
    public static boolean hasSessionToken() {
        if (TextUtils.isEmpty(SecurePrefs.getLegacyString())) {
            return false;
        }
        int ticket = indexState + 107;
        int seq = ticket % 128;
        counterState = seq;
        seq += 67;
        indexState = seq % 128;
        return true;
    }

    /**
     * True when CARD_RESUME or CARD_SUSPEND is supported app-wide and at least one of them is on
     * the card. For example, if the app supports only CARD_SUSPEND and the card lists only
     * CARD_RESUME, the first test passes, but isFeatureEnabledFor repeats the app-wide check for
     * CARD_RESUME and fails, and CARD_SUSPEND is not on the card, so the result is false.
     */
    public static boolean isCardToggleAllowed(String cardId) {
        int ticket = counterState + 107;
        indexState = ticket % 128;
        if (ticket % 2 != 0) {
            SheetSection.isFeatureSupported(LaunchFeature.CARD_RESUME);
            throw null;
        }
        // The app-wide check here is repeated inside isFeatureEnabledFor, so each feature needs
        // both app and card support.
        if (isFeatureSupported(LaunchFeature.CARD_RESUME) || isFeatureSupported(LaunchFeature.CARD_SUSPEND)) {
            if (!SheetSection.isFeatureEnabledFor(cardId, LaunchFeature.CARD_RESUME)) {
                int ticket2 = counterState + 27;
                indexState = ticket2 % 128;
                if (!isFeatureEnabledFor(cardId, LaunchFeature.CARD_SUSPEND)) {
                    return false;
                }
            }
            int ticket2 = counterState + 93;
            indexState = ticket2 % 128;
            return true;
        }
        return false;
    }

    /**
     * Needs VCTC both app-wide and on the card. Because isFeatureInMap also accepts VCTC_FIS for a
     * VCTC request, a card that lists only VCTC_FIS passes the card check.
     */
    public static boolean isVctcAllowed(String cardId) {
        int ticket = counterState + 103;
        indexState = ticket % 128;
        if (ticket % 2 != 0) {
            SheetSection.isFeatureSupported(LaunchFeature.VCTC);
            throw null;
        }
        if (SheetSection.isFeatureSupported(LaunchFeature.VCTC)
                && SheetSection.isFeatureEnabledFor(cardId, LaunchFeature.VCTC)) {
            int counter = indexState + 85;
            counterState = counter % 128;
            if (counter % 2 == 0) {
                throw null;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the card's custom features whose codes are among the app-wide enabled custom codes,
     * in the card's order. The list is always new and never null. It is empty when there is no
     * instrument, when the card's custom list is null or empty, or when nothing matches.
     */
    public static ArrayList<CustomFeature> getCustomFeatures(String cardId) {
        ArrayList<CustomFeature> features = new ArrayList<>();
        AppContainer dataManager = AppContainer.getInstance();
        PaymentInstrument instrument = dataManager.getAppSettings().getPaymentInstrument(cardId);
        // The enabled codes are fetched before the instrument null check, so the feature flags are
        // read even for an unknown card.
        Set<String> flags = AppContainer.getInstance().getFeatureFlags().getEnabledCustomFeatureCodes();
        if (instrument != null) {
            ArrayList<CustomFeature> customList = instrument.getCustomFeatures();
            if (customList == null) {
                return features;
            } else {
                int count = indexState + 27;
                counterState = count % 128;
                if (count % 2 == 0) {
                    int size = customList.size();
                    int halt = 78 / 0;
                    if (size <= 0) {
                        return features;
                    }
                } else if (customList.size() <= 0) {
                    return features;
                }
                Iterator<CustomFeature> iterator = customList.iterator();
                int counterPlus = counterState + 33;
                indexState = counterPlus % 128;
                while ((iterator.hasNext() ? 95 : 15) != 15) {
                    CustomFeature customFeature = iterator.next();
                    String featureCode = customFeature.getFeatureCode();
                    // Matching uses set membership on the code string. A card listing the same
                    // code twice adds both entries.
                    if (flags.contains(featureCode)) {
                        features.add(customFeature);
                        counterPlus = counterState + 37;
                        indexState = counterPlus % 128;
                    }
                }
            }
            return features;
        } else {
            return features;
        }
    }

    /**
     * Wraps the MEP_ENROLLMENT app-wide support check in a Boolean. The value is autoboxed from a
     * primitive, so it is never null.
     */
    public static Boolean isMepEnrolled() {
        int ticketA = counterState + 19;
        indexState = ticketA % 128;
        Boolean enrolled;
        if (ticketA % 2 != 0) {
            enrolled = SheetSection.isFeatureSupported(LaunchFeature.MEP_ENROLLMENT);
            int trap = 68 / 0;
        } else {
            enrolled = SheetSection.isFeatureSupported(LaunchFeature.MEP_ENROLLMENT);
        }
        int ticketB = indexState + 25;
        counterState = ticketB % 128;
        return enrolled;
    }

    /**
     * Reports app-wide support for PIN_MANAGEMENT as decided by isFeatureSupported.
     */
    public static boolean isPinManagementEnabled() {
        int seedA = indexState + 57;
        counterState = seedA % 128;
        boolean flag = SheetSection.isFeatureSupported(LaunchFeature.PIN_MANAGEMENT);
        int seedB = counterState + 37;
        indexState = seedB % 128;
        if ((seedB % 2 != 0 ? 18 : 9) != 18) {
            return flag;
        }
        int divisor = 84 / 0;
        return flag;
    }

    /**
     * Reports app-wide support for CARD_ACTIVATION, with the lookup made on the branch that
     * returns.
     */
    public static boolean isCardActivationEnabled() {
        int result = indexState + 89;
        counterState = result % 128;
        if ((result % 2 == 0 ? 1 : 53) == 1) {
            isFeatureSupported(LaunchFeature.CARD_ACTIVATION);
            throw null;
        } else {
            boolean enabled = isFeatureSupported(LaunchFeature.CARD_ACTIVATION);
            result = indexState + 81;
            counterState = result % 128;
            if ((result % 2 == 0 ? 17 : 88) == 17) {
                throw null;
            }
            return enabled;
        }
    }

    /**
     * Builds a string of len*3+1 bytes. The first byte is 68 - stage, and each later byte is the
     * previous value minus the next table byte, read forward from index 4 - off*4. new
     * String(bytes, 0) turns each byte into a char with high byte 0. For stage 1, off 0 and len 0,
     * total is 1, so one byte of value 67 is written and the method returns before reading the
     * table.
     */
    private static void decodeBytes(short stage, int off, short len, Object[] out) {
        int value = 68 - stage;
        byte[] table = SheetSection.decodeTable;
        int idx = 3 - off * 4;
        int total = len * 3 + 1;
        byte[] decoded = new byte[total];
        int cursor = 0;
        // With no table, the starting value is replaced by total - idx instead of 68 - stage.
        if (table == null) {
            value = -idx + total;
        }
        while (true) {
            idx++;
            int next = cursor + 1;
            decoded[cursor] = (byte) value;
            if (next == total) {
                out[0] = new String(decoded, 0);
                return;
            }
            // idx has already been incremented, so the first table read is at 3 - off*4 + 1.
            byte step = table[idx];
            cursor = next;
            value = -step + value;
        }
    }

    // Decodes an obfuscated string; the cipher helpers are looked up reflectively and cached.
    private static void decryptString(int count, byte shift, String src, Object[] out) {
        if ("".equals(src)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] inChars;
            // With a null src, inChars stays null, and only the paths that never index it can
            // finish.
            if (src != null) {
                int ticket = slotB + 43;
                slotA = ticket % 128;
                inChars = src.toCharArray();
            } else {
                inChars = null;
            }
            CipherState state = new CipherState();
            char[] outer = SheetSection.stringTable;
            // Each table char goes through a static method found once by reflection and taking an
            // int and returning a Character. It is cached in ReflectionCache.methodCache under a
            // fixed key, so later elements and later calls skip the lookup. The mapped copy
            // replaces outer only for this call, and the static table is left unchanged.
            if (outer != null) {
                int outLen = outer.length;
                char[] work = new char[outLen];
                int idx = 0;
                while (idx < outLen) {
                    char cachedVal;
                    try {
                        Method m = (Method) ReflectionCache.methodCache.get(724723540);
                        if (m == null) {
                            int classArg = 42 - TextUtils.getCapsMode("", 0, 0);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class<?> clz = (Class<?>) ReflectionCache.resolveClass(classArg,
                                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 931,
                                    (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 19643));
                            byte namePos = (byte) 1;
                            byte len = (byte) (namePos - 1);
                            Object[] mname = new Object[1];
                            // With len 0, decodeBytes produces a single byte, so the method name
                            // has one character and decodeTable is not read.
                            decodeBytes(namePos, len, (byte) len, mname);
                            m = clz.getMethod((String) mname[0], int.class);
                            ReflectionCache.methodCache.put(724723540, m);
                        }
                        cachedVal = (Character) m.invoke(null, (int) outer[idx]);
                    } catch (Throwable failure) {
                        // An InvocationTargetException from invoke is unwrapped, so the caller
                        // sees the invoked method's own exception. Errors raised directly by the
                        // lookup are rethrown as they are.
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    work[idx] = cachedVal;
                    idx++;
                }
                outer = work;
            }

            // derive cacheKey char
            char cacheKey;
            try {
                Method m = (Method) ReflectionCache.methodCache.get(724723540);
                if (m == null) {
                    Class<?> clz = (Class<?>) ReflectionCache.resolveClass(42 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                            Color.green(0) + 932, (char) (19643 - TextUtils.getTrimmedLength("")));
                    byte namePos = (byte) 1;
                    byte len = (byte) (namePos - 1);
                    Object[] mname = new Object[1];
                    decodeBytes(namePos, len, (byte) len, mname);
                    m = clz.getMethod((String) mname[0], int.class);
                    ReflectionCache.methodCache.put(724723540, m);
                }
                // The stored key goes through the same cached method, and the resulting char is
                // used below both as an int argument and as the row width of the outer table.
                cacheKey = (Character) m.invoke(null, (int) SheetSection.stringKey);
            } catch (Throwable failure) {
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }

            // Odd counts handle the last char alone by subtracting shift, and pairs cover the even
            // prefix. For count 5, workLen is 4, position 4 comes from inChars[4] - shift, and the
            // pairs are (0,1) and (2,3).
            char[] workBuf = new char[count];
            int workLen;
            if (count % 2 != 0) {
                workLen = count - 1;
                workBuf[workLen] = (char) (inChars[workLen] - shift);
            } else {
                workLen = count;
            }

            // Input is handled two chars at a time. Equal pairs are just shifted, and unequal
            // pairs are looked up in outer using row and column values held in state.
            if (workLen > 1) {
                state.position = 0;
                while ((state.position < workLen ? 10 : 56) == 10) {
                    int ticket = slotB + 101;
                    slotA = ticket % 128;
                    if (ticket % 2 != 0) {
                        state.first = inChars[state.position];
                        state.second = inChars[state.position / 1];
                    } else {
                        state.first = inChars[state.position];
                        state.second = inChars[state.position + 1];
                    }
                    if (state.first == state.second) {
                        int ticket2 = slotB + 117;
                        slotA = ticket2 % 128;
                        workBuf[state.position] = (char) (state.first - shift);
                        workBuf[state.position + 1] = (char) (state.second - shift);
                    } else {
                        int res;
                        try {
                            Method mi = (Method) ReflectionCache.methodCache.get(1623842502);
                            if (mi == null) {
                                int classArg = 35 - ExpandableListView.getPackedPositionType(0L);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class<?> clz = (Class<?>) ReflectionCache.resolveClass(classArg,
                                        654 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                        (char) (4393
                                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)));
                                byte namePos = (byte) (SheetSection.decodeTable[0] - 1);
                                byte len = (byte) (namePos - 2);
                                Object[] mname = new Object[1];
                                decodeBytes(namePos, len, (byte) len, mname);
                                mi = clz.getMethod((String) mname[0], Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, mi);
                            }
                            // state is passed by reference in every object position, so the row
                            // and column fields read below reflect whatever this call leaves in
                            // it. The Integer result is compared with colB.
                            res = (Integer) mi.invoke(null, state, state, (int) cacheKey, state, state, (int) cacheKey, state, state, (int) cacheKey, state, state, (int) cacheKey, state);
                        } catch (Throwable failure) {
                            Throwable cause = failure.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw failure;
                        }

                        if (res == state.colB) {
                            int ticket2 = slotB + 59;
                            slotA = ticket2 % 128;
                            int pick;
                            try {
                                Method mi = (Method) ReflectionCache.methodCache.get(582223352);
                                if (mi == null) {
                                    float length = PointF.length(0.0F, 0.0F);
                                    float minVolume = AudioTrack.getMinVolume();
                                    Class<?> clz = (Class<?>) ReflectionCache.resolveClass(43
                                            - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                            420 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                            (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 8634));
                                    byte namePos = 0;
                                    byte len = (byte) namePos;
                                    Object[] mname = new Object[1];
                                    decodeBytes(namePos, len, (byte) len, mname);
                                    mi = clz.getMethod((String) mname[0], Object.class, Object.class, int.class, int.class, Object.class, Object.class, int.class, int.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(582223352, mi);
                                }
                                pick = (Integer) mi.invoke(null, state, state, (int) cacheKey, (int) cacheKey, state, state, (int) cacheKey, (int) cacheKey, state, (int) cacheKey, state);
                            } catch (Throwable failure) {
                                Throwable cause = failure.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw failure;
                            }
                            // The second char's index is rowB times the row width plus colB, the
                            // usual flattening of a row and column into the one-dimensional outer
                            // array.
                            int clipped = state.rowB * cacheKey + state.colB;
                            workBuf[state.position] = outer[pick];
                            workBuf[state.position + 1] = outer[clipped];
                        } else if (state.rowA == state.rowB) {
                            // Same row: both columns move one place left with wraparound. Adding
                            // cacheKey before subtracting 1 keeps the value non-negative before
                            // the modulus, so with width 5 a column of 0 becomes (0+5-1)%5 = 4.
                            state.colA = ((state.colA + cacheKey) - 1) % cacheKey;
                            state.colB = ((state.colB + cacheKey) - 1) % cacheKey;
                            int index1 = state.rowA * cacheKey + state.colA;
                            int index2 = state.rowB * cacheKey + state.colB;
                            workBuf[state.position] = outer[index1];
                            workBuf[state.position + 1] = outer[index2];
                        } else {
                            // Different rows: each char takes its own row and the other char's
                            // column. With width 5, rowA 1, colA 2, rowB 3 and colB 0 give indices
                            // 5 and 17.
                            int index1 = state.rowA * cacheKey + state.colB;
                            int index2 = state.rowB * cacheKey + state.colA;
                            workBuf[state.position] = outer[index1];
                            workBuf[state.position + 1] = outer[index2];
                        }
                    }
                    // position moves by two, so with an even workLen the loop ends exactly at
                    // workLen, and an odd trailing char was already filled above.
                    state.position += 2;
                }
            }

            int ticket = slotA + 79;
            slotB = ticket % 128;
            for (int i = 0; i < count; i++) {
                // Every output char, including an odd trailing one, is XORed with the same
                // constant before the String is built.
                workBuf[i] = (char) (workBuf[i] ^ 13722);
            }

            out[0] = new String(workBuf);
        } catch (Throwable thrown) {
            // Any failure, including checked reflection exceptions and causes rethrown above,
            // leaves the method unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the table and key that decryptString reads. The static initializer calls it before
     * logTag is assigned.
     */
    static void initStringTables() {
        stringTable = new char[]{};
        stringKey = (char) 61846;
    }

    /**
     * Sets the byte table that decodeBytes and decryptString read, together with decodeOffset.
     */
    static void initDecodeTable() {
        decodeTable = new byte[]{};
        decodeOffset = 100;
    }

    /**
     * The unchecked cast to T lets a checked Throwable propagate without a throws clause. It never
     * returns normally, so writing throw sneakyThrow(x) only satisfies the compiler's flow checks.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
