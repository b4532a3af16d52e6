/*
 * Holds one issuer's launch configuration as a serializable object: a feature map, locator places
 * and types, supported locales, linked apps, feature flags and display strings. Many accessors
 * also advance a shared pair of static counters modulo 128, and some branches use them. Linked
 * apps enter through putLinkedApps into two insertion-ordered maps, and getAllLinkedApps sorts and
 * merges them. Supported locales are filled lazily from a stored preference or the device locale.
 * Some log messages are built by two static string decoders, which call helper methods they look
 * up by reflection and cache in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.session2;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.collection.SimpleArrayMap;

import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.common.rest.model.applicationlaunch.SupportedLocale;
import com.pelvinex.android.common.rest.model.applinking.LinkedAppDetail;
import com.pelvinex.android.common.rest.model.applinking.LinkedAppDetailComparator;
import com.pelvinex.android.common.rest.model.configurations.AppLinks;
import com.pelvinex.android.common.rest.model.locator.LocationMarker;
import com.pelvinex.android.common.rest.model.locator.LocationType;
import com.pelvinex.android.common.rest.model.locator.MatchedLocation;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.cipher.BlockCipherState;
import com.pelvinex.android.vdca.app.cipher.StreamCipherState;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.app.vbaagent.R;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Instance fields make up the serialized form; the static keys, counters and name bytes are not
 * part of it and are rebuilt by the static initializer in each process.
 */
public class AppLaunchConfig implements Serializable {

    /**
     * Byte source that decodeName reads when it builds a reflective method name longer than one
     * character; initNameBytes assigns it.
     */
    public static byte[] nameBytes;
    public static int nameSeed;

    // Keys of the string decoders.
    private static char firstShiftKey;
    /**
     * Passed as the fourth int argument of the first reflective call in each round of decodeBlock.
     */
    private static char firstMixKey;
    /**
     * In decodeBlock's second mix, XORed with a long constant, cut to its low 16 bits by the char
     * cast, and then added.
     */
    private static char secondShiftKey;
    /**
     * decodeStream XORs this with a constant to seed StreamCipherState.prepare, and passes the raw
     * value as the third argument of its per-character call.
     */
    private static long streamKey;
    /**
     * Passed as the fourth int argument of the second reflective call in each round of
     * decodeBlock.
     */
    private static char secondMixKey;

    // Counters driving the decoders' branch checks.
    private static int decodeCounter;
    /**
     * Only decodeStream and decodeBlock touch this pair; every write stores a sum modulo 128, so
     * both stay in 0..127.
     */
    private static int decodeToggle;

    // Counters driving the branch checks of the accessors.
    private static int branchCounter;
    /**
     * The instance accessors and the two static background helpers update this pair. Each write is
     * a sum modulo 128, and the branches test the parity of that sum.
     */
    private static int branchToggle;

    /**
     * Set to the empty string in the static initializer and used as the tag of every DebugLog call
     * in this class.
     */
    private static final String logTag;

    /**
     * Null until it is set. getLocatorItems replaces null with a stored empty list, while
     * getLocatorConfig reports both null and empty as null.
     */
    private List<LocationMarker> locatorItems;
    /**
     * getLocators creates and stores an empty list the first time it finds this null.
     */
    private List<MatchedLocation> locators;
    /**
     * refresh sets this to the wall-clock time in milliseconds; it is not otherwise kept in step
     * with anything.
     */
    private long timestamp;
    /**
     * Kept apart from supportedLocales. getSelectedLocale never reads this field; it looks for the
     * entry flagged by isDefaultLocale instead.
     */
    private SupportedLocale defaultLocale;
    private String language;

    /**
     * May stay null. getLocationTypes then hands out a fresh empty list without storing it, so
     * items a caller adds to that list are lost.
     */
    private List<LocationType> locationTypes;
    /**
     * Maps string keys to LaunchFeature values. The feature checks search the values, not the
     * keys, so a feature counts as offered under any key.
     */
    private SimpleArrayMap<String, LaunchFeature> appDetails = new SimpleArrayMap<>();
    /**
     * Filled lazily by getSupportedLocales. getSelectedLocale and getLocaleNames read the field
     * directly and do not trigger that fill.
     */
    private List<SupportedLocale> supportedLocales;
    /**
     * Replaced with a new list on every getLocaleNames call, so a list returned earlier keeps its
     * old contents.
     */
    private List<String> localeNames;
    private SimpleArrayMap<String, List<String>> localeNamesByKey = new SimpleArrayMap<>();

    /**
     * Both linked-app maps are keyed by app id and keep insertion order. Putting an app whose id
     * is already present replaces the value but keeps the first position.
     */
    private LinkedHashMap<String, LinkedAppDetail> linkedAppsById = new LinkedHashMap<>();
    private LinkedHashMap<String, LinkedAppDetail> linkedAppsByName = new LinkedHashMap<>();

    private boolean initialized;
    private boolean enabled;
    private boolean active;
    private boolean phoneDeliveryDisabled;
    private boolean reviewPromptDisabled;
    private boolean smsFree;
    private boolean localizedUrlEnabled;

    private String displayName;
    private String token;
    private String countryCode;
    private String title;
    private String currencyCode;
    private long searchRadius;
    /**
     * The getter returns this live set, so changes a caller makes to it change the configuration.
     */
    private Set<String> enabledCustomFeatureCodes = new HashSet<>();

    private String appId;
    /**
     * Only a getter exists here, and it returns the live set, so callers fill it in place.
     */
    private Set<String> appIds = new HashSet<>();

    /**
     * Starts as an empty AppLinks, so getAppLinks returns non-null until setAppLinks is given
     * null.
     */
    private AppLinks appLinks = new AppLinks();

    static {
        // The name bytes and decoder keys are statics that the decoders read, so they must be
        // assigned here before any decode runs.
        initNameBytes();
        // Seeds the counters: decodeCounter 0, decodeToggle 1, branchCounter 0, branchToggle 1.
        decodeCounter = 0;
        decodeToggle = 1;
        branchCounter = 0;
        branchToggle = 1;
        initKeys();
        // Each result in this run of platform calls is discarded, so the calls change none of this
        // class's fields.
        ViewConfiguration.getFadingEdgeLength();
        TextUtils.lastIndexOf("", '0', 0, 0);
        KeyEvent.keyCodeFromString("");
        ExpandableListView.getPackedPositionType(0L);
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        ExpandableListView.getPackedPositionChild(0L);
        Gravity.getAbsoluteGravity(0, 0);
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        View.MeasureSpec.getSize(0);
        logTag = "";
        // With branchToggle 1 this gives step 92, so branchCounter leaves class initialization as
        // 92 and branchToggle stays 1.
        int step = branchToggle + 91;
        branchCounter = step % 128;
        int parity = step % 2;
    }

    /** Stamps the configuration with the time it is being fetched again. */
    public void refresh() {
        // Goes through setTimestamp, so the counter update there runs as well. Wall-clock time can
        // jump if the device clock is changed.
        setTimestamp(System.currentTimeMillis());
    }

    public AppLinks getAppLinks() {
        // Reads branchCounter and writes branchToggle twice. For example, with branchCounter 92,
        // step is 181 and branchToggle becomes 53, then nextStep is 203 and the final branchToggle
        // is 75.
        int counter = branchCounter;
        int step = counter + 89;
        branchToggle = step % 128;
        int parity = step % 2;
        AppLinks appLinks = this.appLinks;
        int nextStep = counter + 111;
        branchToggle = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 1) {
            throw null;
        }
        return appLinks;
    }

    public void setAppLinks(AppLinks appLinks) {
        int step = branchCounter + 43;
        branchToggle = step % 128;
        int even = step % 2 == 0 ? 1 : 0;
        this.appLinks = appLinks;
        if (even != 0) {
            int trap = 33 / 0;
        }
    }

    public SupportedLocale getDefaultLocale() {
        int step = branchCounter + 7;
        branchToggle = step % 128;
        SupportedLocale defaultLocale;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            defaultLocale = this.defaultLocale;
        } else {
            defaultLocale = this.defaultLocale;
            int trap = 85 / 0;
        }
        return defaultLocale;
    }

    public void setDefaultLocale(SupportedLocale defaultLocale) {
        // The same pattern as the other setters: the new counter value is a sum modulo 128 of the
        // other counter. After class initialization branchToggle is 1, so step is 2 and
        // branchCounter becomes 2.
        int step = branchToggle + 1;
        branchCounter = step % 128;
        int even = step % 2 != 0 ? 0 : 1;
        this.defaultLocale = defaultLocale;
        if (even == 0) {
            int trap = 95 / 0;
        }
    }

    public List<LocationType> getLocationTypes() {
        int step = branchToggle + 119;
        int counter = step % 128;
        branchCounter = counter;
        int parity = step % 2;
        List<LocationType> locationTypes = this.locationTypes;
        // The empty list returned here is not stored, unlike in getLocatorItems and getLocators.
        if (locationTypes == null) {
            return new ArrayList<>();
        }
        counter += 55;
        branchToggle = counter % 128;
        int nextParity = counter % 2;
        return locationTypes;
    }
    public void setLocationTypes(List<LocationType> locationTypes) {
        int step = branchToggle + 51;
        branchCounter = step % 128;
        int even = step % 2 != 0 ? 0 : 1;
        this.locationTypes = locationTypes;
        if (even == 0) {
            int trap = 83 / 0;
        }
    }

    public SimpleArrayMap<String, LaunchFeature> launchEntries() {
        // Alias for getAppDetails, so it also advances the counters; getFeatures behaves the same
        // way.
        return getAppDetails();
    }

    public AppLinks links() {
        // Alias for getAppLinks, so it also advances the counters; getUrls behaves the same way.
        return getAppLinks();
    }

    public SimpleArrayMap<String, LaunchFeature> getFeatures() {
        return getAppDetails();
    }

    public AppLinks getUrls() {
        return getAppLinks();
    }

    public SimpleArrayMap<String, LaunchFeature> getAppDetails() {
        int step = branchToggle + 93;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 39 : 82) == 39) {
            ((Object) null).hashCode();
            throw null;
        }
        return this.appDetails;
    }
    public SimpleArrayMap<String, LaunchFeature> getFeatureMap() {
        // Returns the same live map as getAppDetails but does not touch the counters.
        return this.appDetails;
    }

    /**
     * Adds the active features of a card to the app's feature map.
     */
    public void applyFeatures(ArrayList<com.pelvinex.android.common.rest.model.addcard.CardFeature> features) {
        // A null list is ignored. Otherwise SheetSection.buildEnabledFeatureMap builds a map that
        // putAll merges in, so an entry with a key already present overwrites the old value and
        // other entries stay.
        if (features != null) {
            this.appDetails.putAll(com.pelvinex.android.vdca.app.logging.SheetSection.buildEnabledFeatureMap(features));
        }
    }

    /** Alerts are off when the launch configuration does not offer alert notifications. */
    public boolean isAlertsDisabled() {
        // SimpleArrayMap.containsValue scans every value, so the cost grows with the map, and the
        // key under which the feature sits does not matter.
        return !this.appDetails.containsValue(LaunchFeature.ALERT_NOTIFICATIONS);
    }

    /** Balance inquiry is off when the launch configuration does not offer it. */
    public boolean isBalanceInquiryDisabled() {
        return !this.appDetails.containsValue(LaunchFeature.BALANCE_INQUIRY);
    }

    public List<LaunchFeature> getEntries() {
        // Values are copied by index, which follows SimpleArrayMap's internal order (by key hash),
        // not the order in which entries were put.
        List<LaunchFeature> entries = new ArrayList<>(this.appDetails.size());
        for (int i = 0; i < this.appDetails.size(); i++) {
            entries.add(this.appDetails.valueAt(i));
        }
        return entries;
    }

    /** Whether the prompt to review an expired card is turned off for this issuer. */
    public boolean isReviewPromptDisabled() {
        return reviewPromptDisabled;
    }

    public void setReviewPromptDisabled(boolean reviewPromptDisabled) {
        this.reviewPromptDisabled = reviewPromptDisabled;
    }

    public boolean isPhoneDeliveryDisabled() {
        return phoneDeliveryDisabled;
    }

    /** Whether the issuer sends its text messages free of charge (the launch response's "smsfree"). */
    public boolean isSmsFree() {
        return smsFree;
    }

    public void setSmsFree(boolean smsFree) {
        this.smsFree = smsFree;
    }

    /** Whether links to the issuer's consumer site go to the card's page in the user's language. */
    public boolean isLocalizedUrlEnabled() {
        return localizedUrlEnabled;
    }

    public void setLocalizedUrlEnabled(boolean localizedUrlEnabled) {
        this.localizedUrlEnabled = localizedUrlEnabled;
    }

    public List<LocationMarker> getLocatorEntries() {
        return getLocatorItems();
    }

    /** The locator's places from the launch response; null while the issuer has set up no locator. */
    public List<LocationMarker> getLocatorConfig() {
        // Unlike getLocatorItems, this neither creates nor stores a list. A non-empty result is
        // the live field, not a copy.
        return locatorItems == null || locatorItems.isEmpty() ? null : locatorItems;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Set<String> getEnabledCustomFeatureCodes() {
        return enabledCustomFeatureCodes;
    }

    public void setEnabledCustomFeatureCodes(Set<String> enabledCustomFeatureCodes) {
        this.enabledCustomFeatureCodes = enabledCustomFeatureCodes;
    }

    public long getSearchRadius() {
        return searchRadius;
    }

    public void setSearchRadius(long searchRadius) {
        this.searchRadius = searchRadius;
    }

    public void setAppDetails(SimpleArrayMap<String, LaunchFeature> appDetails) {
        // Only a non-empty map replaces the current one. An empty map is ignored, so the old
        // features stay, and a null argument fails in isEmpty.
        if ((!appDetails.isEmpty() ? 0 : 1) != 1) {
            int step = branchToggle + 23;
            branchCounter = step % 128;
            int parity = step % 2;
            this.appDetails = appDetails;
        }
        int step = branchCounter + 89;
        branchToggle = step % 128;
        int parity = step % 2;
    }

    public List<LocationMarker> getLocatorItems() {
        int step = branchToggle + 91;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 83 : 47) != 47) {
            ((Object) null).hashCode();
            throw null;
        }
        // Stores the new empty list, so later calls and getLocatorConfig see the same instance.
        if (locatorItems == null) {
            this.locatorItems = new ArrayList<>();
            int nextStep = branchToggle + 25;
            branchCounter = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        return locatorItems;
    }
    public void setLocatorItems(List<LocationMarker> locatorItems) {
        int step = branchToggle + 97;
        branchCounter = step % 128;
        int odd = step % 2 != 0 ? 1 : 0;
        this.locatorItems = locatorItems;
        if (odd == 1) {
            int trap = 53 / 0;
        }
    }

    public List<MatchedLocation> getLocators() {
        int step = branchToggle + 51;
        branchCounter = step % 128;
        int parity = step % 2;
        // Creates and stores the list, so every caller after the first shares one instance.
        if (locators == null)
            this.locators = new ArrayList<>();
        List<MatchedLocation> locators = this.locators;
        int nextStep = branchCounter + 99;
        branchToggle = nextStep % 128;
        int nextParity = nextStep % 2;
        return locators;
    }
    public void setLocators(List<MatchedLocation> locators) {
        int counter = branchToggle;
        int step = counter + 35;
        branchCounter = step % 128;
        int parity = step % 2;
        this.locators = locators;
        int nextStep = counter + 115;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public long getTimestamp() {
        // Both counter writes go to branchCounter, so only the second one survives. For example,
        // with branchToggle 1 the final branchCounter is 22.
        int counter = branchToggle;
        int step = counter + 47;
        branchCounter = step % 128;
        int parity = step % 2;
        long timestamp = this.timestamp;
        int nextStep = counter + 21;
        branchCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
            int trap = 65 / 0;
        }
        return timestamp;
    }
    public void setTimestamp(long timestamp) {
        int step = branchCounter + 19;
        branchToggle = step % 128;
        int marker = step % 2 == 0 ? 4 : 2;
        this.timestamp = timestamp;
        if (marker == 4) {
            int trap = 64 / 0;
        }
    }

    public boolean isActive() {
        // As in getTimestamp, the second write replaces the first: with branchToggle 1,
        // branchCounter ends as 90.
        int counter = branchToggle;
        int step = counter + 39;
        branchCounter = step % 128;
        int parity = step % 2;
        boolean active = this.active;
        int nextStep = counter + 89;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return active;
    }
    public void setActive(boolean active) {
        int counter = branchToggle;
        int step = counter + 35;
        branchCounter = step % 128;
        int parity = step % 2;
        this.active = active;
        int nextStep = counter + 83;
        branchCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
            int trap = 83 / 0;
        }
    }

    public void setSupportedLocales(List<SupportedLocale> supportedLocales) {
        int counter = branchCounter;
        int step = counter + 109;
        branchToggle = step % 128;
        int parity = step % 2;
        this.supportedLocales = supportedLocales;
        int nextStep = counter + 65;
        branchToggle = nextStep % 128;
        if ((nextStep % 2 == 0 ? 23 : 96) == 23) {
            throw null;
        }
    }

    public static boolean hasBackgroundImage(final Context context) {
        int step = branchToggle + 115;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
        // A null context counts as having no background image. Otherwise the boolean resource
        // background_image decides.
        if (context != null && (context.getResources().getBoolean(R.bool.background_image) ? 34 : 39) != 39) {
            int nextStep = branchToggle + 7;
            branchCounter = nextStep % 128;
            int parity = nextStep % 2;
            return true;
        }
        int nextStep = branchCounter + 43;
        branchToggle = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw null;
        }
        return false;
    }

    public static int getBackgroundResource(final Context context) {
        int step = branchToggle + 85;
        branchCounter = step % 128;
        int parity = step % 2;
        // Returns a drawable id when the resource flag is set and a color id otherwise, so callers
        // must accept either kind of resource.
        if ((hasBackgroundImage(context) ? 1 : 0) != 0) {
            int nextStep = branchCounter + 69;
            branchToggle = nextStep % 128;
            if ((nextStep % 2 == 0 ? 15 : 99) == 15) {
                int backgroundResource = R.drawable.img_issuer_background;
                throw null;
            }
            return R.drawable.img_issuer_background;
        }
        return R.color.primary_color;
    }

    public void addLinkedApps(final List<LinkedAppDetail> linkedAppList) {
        int step = branchToggle + 97;
        branchCounter = step % 128;
        int parity = step % 2;
        // Apps from this list go into linkedAppsById; addNamedLinkedApps fills linkedAppsByName
        // through the same filter.
        putLinkedApps(this.linkedAppsById, linkedAppList);
        int nextStep = branchToggle + 85;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }
    public void addNamedLinkedApps(final ArrayList<LinkedAppDetail> linkedAppList) {
        int step = branchCounter + 123;
        branchToggle = step % 128;
        int parity = step % 2;
        putLinkedApps(this.linkedAppsByName, linkedAppList);
        int nextStep = branchToggle + 71;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    // Keeps every app that is not an iOS app, keyed by its id.
    private void putLinkedApps(final LinkedHashMap<String, LinkedAppDetail> lookup, final List<LinkedAppDetail> linkedAppList) {
        // Each non-null app must have a non-null platform, because platform.name() is used for the
        // log line before the iOS check.
        int step = branchToggle + 75;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 0 : 1) == 0) {
            FeatureFlags.isNotEmpty(linkedAppList);
            throw null;
        }
        // An empty or null list, as judged by FeatureFlags.isNotEmpty, and a null map both leave
        // the map unchanged.
        if (!FeatureFlags.isNotEmpty(linkedAppList)) {
            return;
        }
        if (lookup == null) {
            return;
        }
        Iterator<LinkedAppDetail> iterator = linkedAppList.iterator();
        while (iterator.hasNext()) {
            int loopStep = branchCounter + 53;
            branchToggle = loopStep % 128;
            if ((loopStep % 2 == 0 ? 0 : 1) == 0) {
                LinkedAppDetail app = iterator.next();
                ((Object) null).hashCode();
                throw null;
            }
            LinkedAppDetail app = iterator.next();
            if (app != null) {
                LinkedAppDetail.Platform platform = app.getPlatform();
                String tag = logTag;
                float scrollFriction = ViewConfiguration.getScrollFriction();
                // This is 1 minus the sign of the scroll friction, so a positive friction gives
                // length 0.
                int length = 1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                Object[] decoded = new Object[1];
                decodeStream("",
                        length, decoded);
                DebugLog.printWarning(tag, ((String) decoded[0]).intern() + platform.name());
                // Skips iOS apps. Every other platform is put into the map under app.getId(), and
                // an app whose id is already present replaces the older entry.
                if ((platform != LinkedAppDetail.Platform.IOS ? 38 : 45) != 38) {
                    continue;
                }
                lookup.put(app.getId(), app);
                int putStep = branchCounter + 21;
                branchToggle = putStep % 128;
                int putParity = putStep % 2;
            }
        }
    }

    public ArrayList<LinkedAppDetail> getAllLinkedApps()
    {
        final ArrayList<LinkedAppDetail> result = new ArrayList<>();
        // Apps keyed by id are added first, then apps from the name map. Each group is sorted on
        // its own, so the combined list is not sorted as a whole, and an app held in both maps
        // appears twice.
        boolean hasAppsById = FeatureFlags.hasEntries(linkedAppsById);
        int zero = 0;

        if ((hasAppsById ? 0 : 1) != 1)
        {
            result.addAll(sortLinkedApps(linkedAppsById));
            int step = branchCounter + 109;
            branchToggle = step % 128;
            int parity = step % 2;
        }

        // zero is 0, so this test passes exactly when linkedAppsByName has entries.
        if ((!FeatureFlags.hasEntries(linkedAppsByName) ? 27 : zero) == 0)
        {
            int step = branchToggle + 65;
            branchCounter = step % 128;
            int parity = step % 2;
            result.addAll(sortLinkedApps(linkedAppsByName));
        }

        return result;
    }

    private ArrayList<LinkedAppDetail> sortLinkedApps(LinkedHashMap<String, LinkedAppDetail> source)
    {
        // Sorts a copy of the map's values, so the map's own insertion order is not changed.
        final ArrayList<LinkedAppDetail> linkedApps = new ArrayList<>(source.values());

        try
        {
            // LinkedAppDetailComparator orders the copy. If the sort throws ClassCastException,
            // the stack trace is logged and the copy comes back without a completed sort instead
            // of the exception reaching the caller.
            Collections.sort(linkedApps, new LinkedAppDetailComparator());
        }
        catch (ClassCastException cce)
        {
            DebugLog.printDebug(logTag, DebugLog.stackTraceOf(cce));
            int step = branchToggle + 85;
            branchCounter = step % 128;
            int parity = step % 2;
            return linkedApps;
        }

        int step = branchCounter + 61;
        branchToggle = step % 128;
        int parity = step % 2;
        int nextStep = branchToggle + 85;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return linkedApps;
    }

    public String getLanguage() {
        int step = branchToggle + 51;
        // Both the local counter and branchCounter get step modulo 128; branchToggle is then
        // advanced from that value.
        int counter = branchCounter = step % 128;
        int parity = step % 2;
        String language = this.language;
        int nextStep = counter + 57;
        branchToggle = nextStep % 128;
        int nextParity = nextStep % 2;
        return language;
    }
    public void setLanguage(String language) {
        int step = branchCounter + 55;
        branchToggle = step % 128;
        int marker = step % 2 == 0 ? 84 : 7;
        this.language = language;
        if (marker != 7) {
            int trap = 29 / 0;
        }
    }

    public List<SupportedLocale> getSupportedLocales() {
        int step = branchToggle + 33;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 66 : 90) != 90) {
            ((Object) null).hashCode();
            throw null;
        }
        // The first call fills the list once. Later changes to the stored preference have no
        // effect until setSupportedLocales replaces the list.
        if (this.supportedLocales == null) {
            this.supportedLocales = new ArrayList<>();

            String lang = SecurePrefs.loadOptionalValue();
            // A stored value that is non-blank becomes the only supported locale. A null, empty or
            // whitespace-only value falls through to the device locale.
            if ((lang != null ? 28 : 67) != 67 && !lang.trim().isEmpty()) {
                String tag = logTag;
                // For any double-tap timeout under 65536 ms the shift gives 0, so the decoder gets
                // length 121.
                int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 121;
                Object[] decoded = new Object[1];
                decodeBlock("",
                        length, decoded);
                DebugLog.printWarning(tag, ((String) decoded[0]).intern());
                this.supportedLocales.add(new SupportedLocale(lang));
            } else {
                String tag = logTag;
                // '0' has no mirrored form, so getMirror returns it unchanged (48) and the length
                // is 0.
                int length = AndroidCharacter.getMirror('0') - 48;
                Object[] decoded = new Object[1];
                decodeStream("",
                        length, decoded);
                DebugLog.printWarning(tag, ((String) decoded[0]).intern());
                // Locale.toString gives forms such as "en_US", and that string becomes the single
                // supported locale.
                SupportedLocale supportedLocale = new SupportedLocale(Locale.getDefault().toString());
                this.supportedLocales.add(supportedLocale);
                int nextStep = branchToggle + 37;
                branchCounter = nextStep % 128;
                int parity = nextStep % 2;
            }
        }

        return this.supportedLocales;
    }

    public SupportedLocale getSelectedLocale() {
        // Reads the field directly, so this returns null until getSupportedLocales or
        // setSupportedLocales has filled the list.
        List<SupportedLocale> supportedLocales = this.supportedLocales;
        if ((supportedLocales != null ? 87 : 60) == 87) {
            int step = branchCounter + 23;
            branchToggle = step % 128;
            if ((step % 2 == 0 ? 28 : 48) != 48) {
                supportedLocales.iterator();
                ((Object) null).hashCode();
                throw null;
            }
            Iterator<SupportedLocale> iterator = supportedLocales.iterator();
            int iterationStep = branchToggle + 31;
            branchCounter = iterationStep % 128;
            int iterationParity = iterationStep % 2;
            while (iterator.hasNext()) {
                int loopStep = branchCounter + 111;
                branchToggle = loopStep % 128;
                int loopParity = loopStep % 2;
                SupportedLocale sl = iterator.next();
                // The first entry flagged as default wins, even if later entries are flagged too.
                // A null element in the list would fail here.
                if (sl.isDefaultLocale()) {
                    int foundStep = branchToggle + 105;
                    branchCounter = foundStep % 128;
                    int foundParity = foundStep % 2;
                    return sl;
                }
            }
        }

        // returns null if not found.
        return null;
    }

    /**
     * Provides the converted list containing only locale names from SupportedLocal class which is a a separate item
     * with the locale name as a property.
     *
     * @return  List of locale names
     * @see SupportedLocale#getLocale
     */
    public List<String> getLocaleNames() {

        // Builds a new list on every call and stores it in localeNames before filling it.
        // Supported locales are not filled lazily here.
        List<String> names = localeNames = new ArrayList<>();
        List<SupportedLocale> supportedLocales = this.supportedLocales;

        if ((supportedLocales == null ? 84 : 85) != 85) {
            int step = branchToggle + 25;
            branchCounter = step % 128;
            Object decodedName;
            if ((step % 2 != 0 ? 10 : 43) != 43) {
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int length = 4 / (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                Object[] decoded = new Object[1];
                decodeBlock("", length, decoded);
                decodedName = decoded[0];
            } else {
                // Converting 0 quarter-seconds gives 0.0, so the sign term is 0 and the decoder
                // gets length 5.
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int length = 5 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                Object[] decoded = new Object[1];
                decodeBlock("", length, decoded);
                decodedName = decoded[0];
            }
            // When no supported locales are set, the result holds exactly one decoded name.
            names.add(((String) decodedName).intern());
        } else {
            Iterator<SupportedLocale> iterator = supportedLocales.iterator();
            while ((iterator.hasNext() ? 88 : 27) != 27) {
                int loopStep = branchCounter + 19;
                branchToggle = loopStep % 128;
                int loopParity = loopStep % 2;
                // One name per supported locale, in list order. Duplicate locale strings are kept.
                SupportedLocale supportedLocale = iterator.next();
                localeNames.add(supportedLocale.getLocale());
            }
        }

        return localeNames;
    }

    public boolean isEnabled() {
        int counter = branchToggle;
        int step = counter + 93;
        branchCounter = step % 128;
        int parity = step % 2;
        boolean enabled = this.enabled;
        int nextStep = counter + 123;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        int step = branchCounter + 99;
        branchToggle = step % 128;
        int odd = step % 2 == 0 ? 0 : 1;
        this.enabled = enabled;
        if (odd == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public boolean isInitialized() {
        // Both writes go to branchToggle, so only the second remains: with branchCounter 92,
        // branchToggle ends as 119.
        int counter = branchCounter;
        int step = counter + 57;
        branchToggle = step % 128;
        int parity = step % 2;
        boolean initialized = this.initialized;
        int nextStep = counter + 27;
        branchToggle = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        int counter = branchToggle;
        int step = counter + 53;
        branchCounter = step % 128;
        int parity = step % 2;
        this.initialized = initialized;
        int nextStep = counter + 71;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public String getDisplayName() {
        int step = branchToggle + 7;
        // The local counter and branchCounter both receive step modulo 128, and nextStep is built
        // from that value.
        int counter = branchCounter = step % 128;
        int parity = step % 2;
        String displayName = this.displayName;
        int nextStep = counter + 59;
        branchToggle = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            return displayName;
        }
        int trap = 83 / 0;
        return displayName;
    }

    public void setDisplayName(String displayName) {
        int counter = branchCounter;
        int step = counter + 119;
        branchToggle = step % 128;
        int parity = step % 2;
        this.displayName = displayName;
        int nextStep = counter + 93;
        branchToggle = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public String getToken() {
        int counter = branchCounter;
        int step = counter + 37;
        branchToggle = step % 128;
        int parity = step % 2;
        String token = this.token;
        int nextStep = counter + 7;
        branchToggle = nextStep % 128;
        if ((nextStep % 2 == 0 ? 72 : 91) != 91) {
            int trap = 44 / 0;
        }
        return token;
    }

    public void setToken(String token) {
        int step = branchCounter + 69;
        int counter = branchToggle = step % 128;
        int parity = step % 2;
        this.token = token;
        int nextStep = counter + 49;
        branchCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) == 1) {
            throw null;
        }
    }

    public String getCountryCode() {
        int counter = branchToggle;
        int step = counter + 61;
        branchCounter = step % 128;
        int parity = step % 2;
        String countryCode = this.countryCode;
        int nextStep = counter + 109;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return countryCode;
    }
    public void setCountryCode(String countryCode) {
        int step = branchCounter + 85;
        // counter is reused after the field write, so branchCounter becomes branchToggle plus 109,
        // modulo 128.
        int counter = step % 128;
        branchToggle = counter;
        int odd = step % 2 == 0 ? 0 : 1;
        this.countryCode = countryCode;
        if (odd == 0) {
            int trap = 31 / 0;
        }
        counter += 109;
        branchCounter = counter % 128;
        int nextParity = counter % 2;
    }

    public String getTitle() {
        int counter = branchToggle;
        int step = counter + 125;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
        String title = this.title;
        counter += 85;
        branchCounter = counter % 128;
        int parity = counter % 2;
        return title;
    }

    public void setTitle(String title) {
        int counter = branchCounter;
        int step = counter + 65;
        branchToggle = step % 128;
        int parity = step % 2;
        int zero = 0;
        // odd copies the parity of step, where step is branchCounter plus 65.
        int odd = parity == 0 ? 0 : 1;
        this.title = title;
        if (odd == 0) {
            throw null;
        }
        counter += 43;
        branchToggle = counter % 128;
        if ((counter % 2 == 0 ? 45 : zero) != 0) {
            throw null;
        }
    }

    public Set<String> getAppIds() {
        int step = branchCounter + 73;
        // The first write to branchToggle also becomes the base for the later write to
        // branchCounter.
        int counter = branchToggle = step % 128;
        int parity = step % 2;
        Set<String> appIds = this.appIds;
        int nextStep = counter + 87;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return appIds;
    }

    public String getAppId() {
        int counter = branchCounter;
        int step = counter + 59;
        branchToggle = step % 128;
        int parity = step % 2;
        String appId = this.appId;
        int nextStep = counter + 79;
        branchToggle = nextStep % 128;
        int nextParity = nextStep % 2;
        return appId;
    }

    public void setAppId(String appId) {
        int step = branchCounter + 11;
        branchToggle = step % 128;
        int marker = step % 2 == 0 ? 65 : 94;
        this.appId = appId;
        if (marker != 94) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    // Decodes an obfuscated string with a key stream, one reflectively resolved step per character.
    private static void decodeStream(String encoded, int length, Object[] out) {
        // decoded[0] is filled either here or at the end. Callers cast it to String and intern it,
        // so the out slot must always hold a String.
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object source = encoded;
            int step = decodeCounter + 87;
            decodeToggle = step % 128;
            check: {
                if (step % 2 == 0) {
                    int trap = 28 / 0;
                    if ((encoded != null ? 1 : 0) == 0) {
                        break check;
                    }
                } else if ((encoded != null ? 1 : 0) != 1) {
                    break check;
                }
                // chars is null only if encoded is null, and prepare then receives null.
                source = encoded.toCharArray();
                int nextStep = decodeCounter + 59;
                decodeToggle = nextStep % 128;
                int parity = nextStep % 2;
            }
            char[] chars = (char[]) source;
            StreamCipherState state = new StreamCipherState();
            // prepare combines the seed, the characters and length into the working buffer. Its
            // first four cells are a prefix that is used for mixing and never output.
            char[] buffer = StreamCipherState.prepare(streamKey ^ 0xa4845e707fd12647L, chars, length);
            // Starting at 4 skips the prefix; state.index % 4 then cycles through those four
            // cells. For example, index 6 mixes with buffer[2] and has offset 2.
            state.index = 4;
            // Nothing in this loop body changes state.index except the second reflective call, so
            // the loop ends only if that call advances it.
            while (state.index < buffer.length) {
                int loopStep = decodeToggle + 99;
                decodeCounter = loopStep % 128;
                int loopParity = loopStep % 2;
                state.offset = state.index - 4;
                int index = state.index;
                long mixed = buffer[state.index] ^ buffer[state.index % 4];
                long offset = state.offset;
                long key = streamKey;
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = offset;
                    args[0] = mixed;
                    // Methods are cached under fixed integer keys, so the class lookup and name
                    // building run only on a cache miss, normally once per process for each key.
                    Object method = ReflectionCache.methodCache.get(95825501);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(36 - TextUtils.indexOf("", "", 0, 0),
                                1534 - (ViewConfiguration.getKeyRepeatDelay() >> 16), (char) Color.blue(0));
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        decodeName(zero, (byte) (zero | 0x10), zero, name);
                        // The per-character helper must be a public static method taking three
                        // longs and returning a Character; invoke passes null as the receiver.
                        method = type.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(95825501, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // invoke wraps exceptions from the helper in InvocationTargetException, so the
                    // cause is thrown instead. Reflection errors that have no cause are thrown as
                    // they are.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                buffer[index] = charValue;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(184394216);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 36,
                                540 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        decodeName(zero, (byte) (zero | 0xf), zero, name);
                        method = type.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(184394216, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Drops the four-character prefix, so the result has buffer.length minus 4 characters.
            out[0] = new String(buffer, 4, buffer.length - 4);
        } catch (Throwable undeclared) {
            // Any checked throwable leaves as it is, through rethrow, without being wrapped.
            throw rethrow(undeclared);
        }
    }

    // Decodes an obfuscated string two characters at a time in 16 rounds.
    private static void decodeBlock(String encoded, int length, Object[] out) {
        // As in decodeStream, the out slot always receives a String; the result is cut to length
        // characters, so length must not exceed the input length.
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int step = decodeCounter + 5;
            decodeToggle = step % 128;
            if ((step % 2 == 0 ? 9 : 72) == 9) {
                ((Object) null).hashCode();
                throw null;
            }
            Object source;
            // A null encoded stays null, and then chars.length below fails.
            if (encoded != null) {
                source = encoded.toCharArray();
                int nextStep = decodeToggle + 125;
                decodeCounter = nextStep % 128;
                int parity = nextStep % 2;
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            BlockCipherState state = new BlockCipherState();
            char[] result = new char[chars.length];
            state.index = 0;
            char[] pair = new char[2];
            // Input is read two characters at a time, so it must have even length, or
            // chars[state.index + 1] overruns the array. Only the reflective call after the
            // sixteenth round can advance state.index.
            while ((state.index < chars.length ? 1 : 0) != 0) {
                int loopStep = decodeToggle + 61;
                decodeCounter = loopStep % 128;
                int loopParity = loopStep % 2;
                pair[0] = chars[state.index];
                pair[1] = chars[state.index + 1];
                // sum starts at 58224 and drops by 40503 each round, as an int: 17721 after round
                // one, -22782 after round two, and -589824 after all sixteen.
                int sum = 58224;
                int round = 0;
                while (true) {
                    // After sixteen rounds the pair is written to result, the state call runs, and
                    // break leaves the round loop for the next pair.
                    if ((round < 16 ? 78 : 17) != 78) {
                        result[state.index] = pair[0];
                        result[state.index + 1] = pair[1];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(665901706);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 36,
                                        KeyEvent.normalizeMetaState(0) + 1499, (char) (Color.green(0) + 17037));
                                byte zero = (byte) 0;
                                byte same = (byte) zero;
                                Object[] name = new Object[1];
                                decodeName(zero, same, (byte) same, name);
                                method = type.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(665901706, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    char high = pair[1];
                    char low = pair[0];
                    // Java precedence groups this as (low + sum) XOR ((low << 4) + key), where the
                    // key is XORed with a long and cut to 16 bits by the char cast.
                    int firstMix = low + sum ^ (low << 4) + (char) (int) (firstShiftKey ^ 0x658bb0bbad39556eL);
                    int firstShift = low >>> 5;
                    char firstKey = firstMixKey;
                    char charValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) firstKey;
                        args[2] = firstShift;
                        args[1] = firstMix;
                        args[0] = (int) high;
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            int classIndex = 35 - View.combineMeasuredStates(0, 0);
                            int classOffset = Color.rgb(0, 0, 0) + 16778715;
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class type = (Class) ReflectionCache.loadClass(classIndex, classOffset,
                                    (char) (17038 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)));
                            byte zero = (byte) 0;
                            byte one = (byte) (zero + 1);
                            Object[] name = new Object[1];
                            decodeName(zero, one, (byte) (one - 1), name);
                            // The mixing helper takes four ints and returns a Character, and it is
                            // shared under one cache key by both calls in a round.
                            method = type.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    pair[1] = charValue;
                    char first = pair[0];
                    // The second half of the round mixes the newly computed second character and
                    // feeds the result into the first character.
                    int secondMix = charValue + sum ^ (charValue << 4) + (char) (int) (secondShiftKey ^ 0x658bb0bbad39556eL);
                    int secondShift = charValue >>> 5;
                    char secondKey = secondMixKey;
                    char nextValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) secondKey;
                        args[2] = secondShift;
                        args[1] = secondMix;
                        args[0] = (int) first;
                        // Same cache key as the first call, so after the first round both calls
                        // reuse the one cached Method.
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 36,
                                    1499 - ExpandableListView.getPackedPositionType(0L),
                                    (char) (17037 - ExpandableListView.getPackedPositionType(0L)));
                            byte zero = (byte) 0;
                            byte one = (byte) (zero + 1);
                            Object[] name = new Object[1];
                            decodeName(zero, one, (byte) (one - 1), name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        nextValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    pair[0] = nextValue;
                    sum -= 40503;
                    round++;
                }
            }
            // Takes only the first length characters, which drops any trailing characters of the
            // last pair.
            out[0] = new String(result, 0, length);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a method name from the name bytes.
    private static void decodeName(byte start, short value, short count, Object[] out) {
        // size is 1 minus twice count, so count must be 0 or negative: 0 gives a one-character
        // name that never reads nameBytes, and a positive count gives a negative size and an
        // exception.
        int current = value + 103;
        int index = start * 2 + 4;
        byte[] source = nameBytes;
        // Each further character is the previous value minus the next source byte, read from index
        // start*2+4 onward.
        int size = 1 - count * 2;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int position;
        // With no source array the start index and value are shifted once. A name longer than one
        // character would still fail, because the loop reads source.
        if (source == null) {
            int nextIndex = index;
            nextIndex++;
            position = 0;
            current = -index + current;
            index = nextIndex;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) current;
            if (position == last) {
                // This String constructor uses 0 as the high byte of each char, so each byte maps
                // to the char with the same unsigned value.
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            byte next = source[index];
            index++;
            current = -next + current;
        }
    }

    static void initNameBytes() {
        // Run first from the static initializer, before decodeName can read nameBytes.
        nameBytes = new byte[]{};
        nameSeed = 167;
    }

    static void initKeys() {
        // These assignments must happen before the first decoder call, because both decoders read
        // the static keys on every character.
        streamKey = -5064564501788004679L;
        secondMixKey = '\u8b46';
        firstShiftKey = '\u3ad0';
        firstMixKey = '\u19c1';
        secondShiftKey = '\u5c69';
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure removes the cast, and T is inferred as an unchecked type at the call site, so
        // the original throwable propagates unchanged. The RuntimeException return type lets
        // callers write throw rethrow(e) so the compiler sees the path end; the method never
        // returns normally.
        throw (T) thrown;
    }
}
