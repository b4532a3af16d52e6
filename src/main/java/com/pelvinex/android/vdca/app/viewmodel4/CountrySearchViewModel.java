/*
 * Turns the country rules loaded by ItineraryRepository into Country and StateSearchModel objects,
 * and then into SearchCriteria rows for a search screen. getCountries observes the repository
 * LiveData for one emission, hands that list to buildCountries, and publishes the result through
 * its own MutableLiveData; toSearchItems flattens the countries afterwards. buildCountries calls
 * addCountrySuffixes for countries without states and filters entries against the caller's set.
 * Every separator, suffix and candidate name comes from decodeBlocks or decodeText, which read the
 * static key, seed and byte fields, so the static initializer must set those before any string is
 * built.
 */
package com.pelvinex.android.vdca.app.viewmodel4;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvinex.android.common.rest.model.travel.CountryDetail;
import com.pelvinex.android.common.rest.model.travel.StateInfo;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.itinerary3.ItineraryRepository;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.vtns.model.Country;
import com.pelvinex.android.vdca.vtns.model.StateSearchModel;
import com.pelvinex.android.vdca.vtns.search.view.SearchCriteria;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

public final class CountrySearchViewModel extends ViewModel {

    /**
     * Byte source that decodeName reads after its first byte; set by initEncodedBytes, and its
     * length also feeds the decodeName arguments used when decodeBlocks resolves its round method.
     */
    public static byte[] nameBytes;
    public static int nameBytesSeed;
    /**
     * Key words that decodeBlocks transforms and reads by index; because indexes 16 and 17 are
     * read after the rounds, a non-empty key needs at least 18 words.
     */
    private static int[] cipherKey;
    /**
     * Seed for decodeText: XORed with a constant before StringDecoder.prepare, and passed
     * unchanged as the third argument of the per-character method.
     */
    private static long decoderSeed;
    /**
     * decodeCounter and decodeToken are updated inside the two decode loops; each update stores a
     * sum modulo 128, so both stay within 0..127.
     */
    private static int decodeCounter;
    private static int decodeToken;
    /**
     * flowCounter and flowToken are rewritten throughout the class as sums modulo 128; their
     * parity selects branches in the static block, getCountries and buildCountries.
     */
    private static int flowCounter;
    private static int flowToken;

    /**
     * Seven entries, filled in the static block; appended to a country's currency code when its
     * name matches the first candidate in addCountrySuffixes.
     */
    private static final String[] defaultSuffixes;

    /**
     * Two entries, appended when the country name matches the second candidate in
     * addCountrySuffixes.
     */
    private static final String[] stateSuffixes;

    /**
     * One entry, appended when the country name matches the third candidate in addCountrySuffixes.
     */
    private static final String[] regionSuffixes;

    /**
     * Filled by field injection after the constructor returns; getCountries calls loadRules on it,
     * so it must be set before getCountries is used.
     */
    @Inject
    public ItineraryRepository countryRepository;

    static {
        // nameBytes has to exist before any decodeName call, and those calls happen while the
        // suffix arrays are decoded below.
        initEncodedBytes();
        // Value the parity check at the end of this block falls back to when the step sum is even.
        int parityDefault = 0;
        decodeCounter = 0;
        decodeToken = 1;
        flowCounter = 0;
        flowToken = 1;
        // Sets cipherKey and decoderSeed; this must run before the first decodeBlocks or
        // decodeText call below, since both read those fields.
        initKeys();

        // PointF.length(0, 0) is 0, so the sign term is 0 and the requested output length is 7.
        int[] defaultBlocks0 = {-186573667, 459802858, 1379288537, 1671889758};
        float pointLength = PointF.length(0.0F, 0.0F);
        int defaultLength0 = 7 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
        String[] defaults = new String[7];
        Object[] defaultEntry0 = new Object[1];
        decodeBlocks(defaultBlocks0, defaultLength0, defaultEntry0);
        defaults[0] = ((String) defaultEntry0[0]).intern();
        int[] defaultBlocks1 = {};
        // Shifting the timeout right by 16 gives 0 for any timeout under 65536, which leaves a
        // length of 8.
        int defaultLength1 = 8 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] defaultEntry1 = new Object[1];
        decodeBlocks(defaultBlocks1, defaultLength1, defaultEntry1);
        defaults[1] = ((String) defaultEntry1[0]).intern();
        int[] defaultBlocks2 = {};
        // An empty search range has no match, so indexOf returns -1 and the length becomes 11.
        int defaultLength2 = TextUtils.indexOf("", '0', 0, 0) + 12;
        Object[] defaultEntry2 = new Object[1];
        decodeBlocks(defaultBlocks2, defaultLength2, defaultEntry2);
        defaults[2] = ((String) defaultEntry2[0]).intern();
        // The scroll bar size shifted right by 8 is 0 for any size below 256, so the shift is
        // usually 0.
        int defaultShift3 = ViewConfiguration.getScrollBarSize() >> 8;
        Object[] defaultEntry3 = new Object[1];
        decodeText("", defaultShift3, defaultEntry3);
        defaults[3] = ((String) defaultEntry3[0]).intern();
        int defaultShift4 = ViewConfiguration.getWindowTouchSlop() >> 8;
        Object[] defaultEntry4 = new Object[1];
        decodeText("", defaultShift4, defaultEntry4);
        defaults[4] = ((String) defaultEntry4[0]).intern();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // On a running device the uptime is positive, so the sign is 1 and the shift is 0.
        int defaultShift5 = 1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        Object[] defaultEntry5 = new Object[1];
        decodeText("", defaultShift5, defaultEntry5);
        defaults[5] = ((String) defaultEntry5[0]).intern();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int defaultShift6 = 1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        Object[] defaultEntry6 = new Object[1];
        decodeText("", defaultShift6, defaultEntry6);
        defaults[6] = ((String) defaultEntry6[0]).intern();
        defaultSuffixes = defaults;

        int[] stateBlocks0 = {};
        int stateLength0 = 11 - android.os.Process.getGidForName("");
        String[] states = new String[2];
        Object[] stateEntry0 = new Object[1];
        decodeBlocks(stateBlocks0, stateLength0, stateEntry0);
        states[0] = ((String) stateEntry0[0]).intern();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // The zoom-controls timeout is positive in practice, so the sign term is 1 and the shift
        // is 0.
        int stateShift1 = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1;
        Object[] stateEntry1 = new Object[1];
        decodeText("", stateShift1, stateEntry1);
        states[1] = ((String) stateEntry1[0]).intern();
        stateSuffixes = states;

        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int regionShift0 = packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1;
        String[] regions = new String[1];
        Object[] regionEntry0 = new Object[1];
        decodeText("", regionShift0, regionEntry0);
        regions[0] = ((String) regionEntry0[0]).intern();
        regionSuffixes = regions;

        // Traced from the reset above: flowCounter is 0, so step is 65 and flowToken becomes 65;
        // 65 is odd, the test yields 1, and the block ends without throwing.
        int step = flowCounter + 65;
        flowToken = step % 128;
        if ((step % 2 != 0 ? 1 : parityDefault) == 0) {
            throw null;
        }
    }

    /**
     * Lets an injector create the model; countryRepository is assigned only afterwards, so the
     * constructor must not use it.
     */
    @Inject
    public CountrySearchViewModel() {
    }

    /**
     * Returns at once with an empty MutableLiveData that gets its value when the repository first
     * emits. The three strings pass through to addCountrySuffixes as descriptions, and the set
     * excludes regions and state country codes in buildCountries.
     */
    public LiveData<List<Country>> getCountries(final HashSet<String> possiblePurposesOfVisit, final String defaultRuleDescription, final String defaultRuleAbbr, final String roamCountryRuleAbbr) {
        final MutableLiveData<List<Country>> result = new MutableLiveData<>();

        final LiveData<List<CountryDetail>> source = countryRepository.loadRules();

        // observeForever is not tied to a lifecycle, so the observer stays registered until it
        // removes itself after the first emission; if the source never emits, it stays attached.
        source.observeForever(new androidx.lifecycle.Observer() {
            private CountrySearchViewModel modelView;
            private MutableLiveData resultData;
            private HashSet PurposeSet;
            private String cachedDescription;
            private String cachedDefaultAbbr;
            private String cachedRoamAbbr;
            // Holds the observed source so the observer can detach itself once it has handled a
            // value.
            private LiveData onChanged;

            {
                this.modelView = CountrySearchViewModel.this;
                this.resultData = result;
                this.PurposeSet = possiblePurposesOfVisit;
                this.cachedDescription = defaultRuleDescription;
                this.cachedDefaultAbbr = defaultRuleAbbr;
                this.cachedRoamAbbr = roamCountryRuleAbbr;
                this.onChanged = source;
            }

            @Override
            public void onChanged(Object countries) {
                // The observer is raw-typed, so the emitted value arrives as Object and is cast
                // back to the repository's list type.
                onCountries((List<CountryDetail>) countries);
            }

            public void onCountries(List<CountryDetail> countryDetails) {
                // LiveData delivers observer callbacks on the main thread, which is why setValue,
                // rather than postValue, can be used here.
                resultData.setValue(modelView.buildCountries(PurposeSet, countryDetails, cachedDescription, cachedDefaultAbbr, cachedRoamAbbr));
                // Detaching after the first delivery means later repository updates do not reach
                // this result; a new getCountries call is needed to refresh it.
                onChanged.removeObserver(this);
            }
        });

        // The parity of flowCounter plus 119 decides the path; with an odd sum the method returns
        // the pending result.
        int step = flowCounter + 119;
        flowToken = step % 128;
        if ((step % 2 == 0 ? 1 : 0) == 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Builds the list in the repository's order, so an empty input yields an empty list. Countries
     * without states are dropped when their region is in the set. Countries with states are kept
     * whatever their region, with only the states whose country code is not in the set.
     */
    List<Country> buildCountries(HashSet<String> possiblePurposesOfVisit, List<CountryDetail> countryDetails, String defaultRuleDescription, String defaultRuleAbbr, String roamCountryRuleAbbr) {
        List<Country> countries = new ArrayList<>();
        for (int currentCountryIndex = 0, totalCountries = countryDetails.size(); currentCountryIndex < totalCountries; currentCountryIndex++) {
            Country country = new Country();
            country.setCountryName(countryDetails.get(currentCountryIndex).getCountryName());
            country.setCountryCode(countryDetails.get(currentCountryIndex).getCountryCode());
            country.setRegion(countryDetails.get(currentCountryIndex).getRegion());
            country.setIsoCode(countryDetails.get(currentCountryIndex).getIsoCode());
            // Starts with an empty description; addCountrySuffixes replaces it only for the three
            // matched names, and countries with states keep it empty.
            country.setDescription("");
            Object[] separator = new Object[1];
            // getPackedPositionChild(0L) returns -1 because a packed value of 0 denotes a group,
            // so this separator is requested with length 1.
            decodeBlocks(new int[]{-1580006542, -2104896851}, -ExpandableListView.getPackedPositionChild(0L), separator);
            // The currency code field holds a composite search key of name, separator and code;
            // toSearchItems lowercases it for countries without states, and addCountrySuffixes may
            // extend it.
            country.setCurrencyCode(country.getCountryName() + ((String) separator[0]).intern() + country.getCountryCode());

            List<StateInfo> states = countryDetails.get(currentCountryIndex).getStates();
            if (states != null) {
                int step = flowToken + 51;
                flowCounter = step % 128;
            }
            // A null or empty state list makes the country a single searchable entry, marked
            // unavailable and given no states.
            if (states == null || states.isEmpty()) {
                country.setAvailable(false);
                country.setStates(null);
                // Matching is done on the lowercased name, so the candidates are compared against
                // lowercase text.
                addCountrySuffixes(country.getCountryName().toLowerCase(), country, defaultRuleDescription, defaultRuleAbbr, roamCountryRuleAbbr);
                // Region membership in the set removes the country; this check applies only to
                // countries without states.
                if (!possiblePurposesOfVisit.contains(country.getRegion())) {
                    int step = flowToken + 83;
                    flowCounter = step % 128;
                    // An even step adds the country normally; the odd branch is the other outcome
                    // of the same parity test.
                    if (step % 2 != 0) {
                        countries.add(country);
                        throw null;
                    }
                    countries.add(country);
                }
            } else {
                final int count = states.size();
                List<StateSearchModel> stateItems = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    int step = flowCounter + 83;
                    flowToken = step % 128;
                    // An even step takes the throwing branch; an odd step continues to the
                    // membership test for this state.
                    if (step % 2 == 0) {
                        possiblePurposesOfVisit.contains(states.get(i).getCountryCode());
                        ((Object) null).hashCode();
                        throw null;
                    }
                    // States are filtered by their own country code, not by the parent country's
                    // region.
                    if (!possiblePurposesOfVisit.contains(states.get(i).getCountryCode())) {
                        StateSearchModel stateItem = new StateSearchModel();
                        stateItem.setStateCode(states.get(i).getStateCode());
                        stateItem.setCountryCode(states.get(i).getCountryCode());

                        String stateCode = stateItem.getStateCode();
                        Object[] nameSeparator = new Object[1];
                        // makeMeasureSpec(0, 0) is 0, so this separator is requested with length 2
                        // from its own block pair.
                        decodeBlocks(new int[]{-2123872955, 558293042}, View.MeasureSpec.makeMeasureSpec(0, 0) + 2, nameSeparator);
                        // The display name joins the state code and the parent country's name.
                        stateItem.setStateName(stateCode + ((String) nameSeparator[0]).intern() + country.getCountryName());

                        String countryCode = stateItem.getCountryCode();
                        Object[] firstIdSeparator = new Object[1];
                        // getCapsMode with no requested modes returns 0, so the length is 1;
                        // ImageFormat.getBitsPerPixel(0) below is -1, so that length is also 1,
                        // from the same blocks.
                        decodeBlocks(new int[]{-1580006542, -2104896851}, TextUtils.getCapsMode("", 0, 0) + 1, firstIdSeparator);
                        String firstSeparator = ((String) firstIdSeparator[0]).intern();
                        String stateCodeForId = stateItem.getStateCode();
                        Object[] secondIdSeparator = new Object[1];
                        decodeBlocks(new int[]{-1580006542, -2104896851}, -ImageFormat.getBitsPerPixel(0), secondIdSeparator);
                        // The state id joins country code, state code and country name;
                        // toSearchItems uses it, lowercased, as the state's search key.
                        stateItem.setStateId(countryCode + firstSeparator + stateCodeForId + ((String) secondIdSeparator[0]).intern() + country.getCountryName());

                        stateItems.add(stateItem);
                    }
                }
                // The country is marked available even when every state was filtered out; it is
                // then added with an empty list, and toSearchItems produces no row for it.
                country.setAvailable(true);
                country.setStates(stateItems);
                countries.add(country);
            }
        }
        return countries;
    }

    /**
     * Picks at most one of three rule sets by comparing the name with three candidate strings, and
     * otherwise leaves the country unchanged. A matched country receives the chosen description,
     * and each suffix of that set is appended to its currency code after a separator.
     */
    private void addCountrySuffixes(String countryName, Country country, String defaultRuleDescription, String defaultRuleAbbr, String roamCountryRuleAbbr) {
        int step = flowCounter + 49;
        flowToken = step % 128;
        int hashCode = countryName.hashCode();
        int match = -1;
        // Each candidate is decoded only when the name's hashCode equals that branch's constant;
        // the equals check that follows stops a hash collision from counting as a match.
        if (hashCode == 1940417614) {
            Object[] candidate = new Object[1];
            decodeText("", Gravity.getAbsoluteGravity(0, 0), candidate);
            if (countryName.equals(((String) candidate[0]).intern())) {
                int matchStep = flowToken + 35;
                flowCounter = matchStep % 128;
                match = 0;
            }
        } else if (hashCode == -1266513893) {
            Object[] candidate = new Object[1];
            // getPackedPositionChild(0L) is -1, so this candidate is requested with length 6.
            decodeBlocks(new int[]{}, ExpandableListView.getPackedPositionChild(0L) + 7, candidate);
            if (countryName.equals(((String) candidate[0]).intern())) {
                int matchStep = flowToken + 73;
                flowCounter = matchStep % 128;
                match = 1;
            }
        } else if (hashCode == -852942730) {
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int shift = packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1;
            Object[] candidate = new Object[1];
            decodeText("", shift, candidate);
            if (countryName.equals(((String) candidate[0]).intern())) {
                match = 2;
            }
        }

        if (match == 0) {
            country.setDescription(defaultRuleDescription);
            // Appends all seven default suffixes in order, so the key gains seven separator-suffix
            // pairs; the separator is rebuilt on each pass with length 1.
            for (int suffixIndex = 0; suffixIndex < defaultSuffixes.length; suffixIndex++) {
                String current = country.getCurrencyCode();
                Object[] separator = new Object[1];
                decodeBlocks(new int[]{-1580006542, -2104896851}, TextUtils.indexOf("", "", 0) + 1, separator);
                country.setCurrencyCode(current + ((String) separator[0]).intern() + defaultSuffixes[suffixIndex]);
            }
        } else if (match == 1) {
            country.setDescription(defaultRuleAbbr);
            // The global-action timeout is positive, so its sign gives a separator length of 1 for
            // each of the two suffixes.
            for (int suffixIndex = 0; suffixIndex < stateSuffixes.length; suffixIndex++) {
                String current = country.getCurrencyCode();
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int separatorLength = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
                Object[] separator = new Object[1];
                decodeBlocks(new int[]{-1580006542, -2104896851}, separatorLength, separator);
                country.setCurrencyCode(current + ((String) separator[0]).intern() + stateSuffixes[suffixIndex]);
            }
            int endStep = flowCounter + 37;
            flowToken = endStep % 128;
        } else if (match == 2) {
            country.setDescription(roamCountryRuleAbbr);
            for (int suffixIndex = 0; suffixIndex < regionSuffixes.length; suffixIndex++) {
                String current = country.getCurrencyCode();
                Object[] separator = new Object[1];
                // lastIndexOf over an empty range returns -1, so negating it gives a separator
                // length of 1.
                decodeBlocks(new int[]{-1580006542, -2104896851}, -TextUtils.lastIndexOf("", '0', 0, 0), separator);
                country.setCurrencyCode(current + ((String) separator[0]).intern() + regionSuffixes[suffixIndex]);
            }
        }
    }

    /**
     * Produces one row for each kept state of an available country and one row for each
     * unavailable country. A state row carries the state's name, its lowercased id and its own
     * country code. A country row carries the lowercased currency-code key and null in that last
     * position. An available country with an empty state list contributes nothing.
     */
    public List<SearchCriteria> toSearchItems(List<Country> countries) {
        List<SearchCriteria> searchItems = new ArrayList<>();
        int step = flowToken + 19;
        flowCounter = step % 128;
        for (Country country : countries) {
            if (country.isAvailable()) {
                for (StateSearchModel stateSearchModel : country.getStates()) {
                    int stateStep = flowCounter + 101;
                    flowToken = stateStep % 128;
                    searchItems.add(SearchCriteria.createDefault(stateSearchModel.getStateName(), stateSearchModel.getStateId().toLowerCase(), country.getDescription(), country.getRegion(), country.getCountryCode(), stateSearchModel.getCountryCode()));
                }
            } else {
                searchItems.add(SearchCriteria.createDefault(country.getCountryName(), country.getCurrencyCode().toLowerCase(), country.getDescription(), country.getRegion(), country.getCountryCode(), null));
            }
        }
        return searchItems;
    }

    /**
     * Reads the blocks as pairs of ints; each pair becomes four chars, so the output holds
     * blocks.length * 2 chars and length must not exceed that, or the final String constructor
     * throws.
     */
    private static void decodeBlocks(int[] blocks, int length, Object[] result) {
        if (blocks.length == 0 || cipherKey == null || cipherKey.length == 0) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            char[] output = new char[blocks.length * 2];

            // Every key word goes through a static int-to-int method found by reflection. Both
            // this loop and the next one transform cipherKey, and the second result is what is
            // copied into initialKey.
            int[] key = cipherKey;
            if (key != null) {
                int keyLength = key.length;
                int[] transformedKey = new int[keyLength];
                for (int keyIndex = 0; keyIndex < keyLength; keyIndex++) {
                    int keyValue = key[keyIndex];
                    int intValue;
                    try {
                        Object[] args = {keyValue};
                        // ReflectionCache.methodCache is keyed by int; on the first miss the owner
                        // class is loaded and the method name is built by decodeName, and later
                        // calls reuse the stored Method.
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class owner = (Class) ReflectionCache.loadClass((elapsedCpuTime < 0L ? -1
                                    : elapsedCpuTime == 0L ? 0 : 1) + 35,
                                    1534 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    (char) (-1 - MotionEvent.axisFromString("")));
                            byte nameStart = (byte) 0;
                            byte nameOffset = (byte) nameStart;
                            Object[] name = new Object[1];
                            decodeName(nameStart, nameOffset, (byte) nameOffset, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflection wraps the invoked method's exception, so its cause is
                        // rethrown so that callers see the original failure; the outer catch then
                        // passes it on unchecked.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    transformedKey[keyIndex] = intValue;
                }
                key = transformedKey;
            }
            int keyLength = key.length;
            int[] initialKey = new int[keyLength];
            int[] sourceKey = cipherKey;
            if (sourceKey != null) {
                int sourceLength = sourceKey.length;
                int[] transformedSource = new int[sourceLength];
                for (int keyIndex = 0; keyIndex < sourceLength; keyIndex++) {
                    int keyValue = sourceKey[keyIndex];
                    int intValue;
                    try {
                        Object[] args = {keyValue};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(36 - TextUtils.getTrimmedLength(""),
                                    1534 - TextUtils.indexOf("", "", 0),
                                    (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                            byte nameStart = (byte) 0;
                            byte nameOffset = (byte) nameStart;
                            Object[] name = new Object[1];
                            decodeName(nameStart, nameOffset, (byte) nameOffset, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    transformedSource[keyIndex] = intValue;
                }
                sourceKey = transformedSource;
            }
            // Copies keyLength words from the second transformed key, so both transformed arrays
            // must be at least as long as the first.
            System.arraycopy(sourceKey, 0, initialKey, 0, keyLength);

            cipher.index = 0;

            while (cipher.index < blocks.length) {
                int step = decodeToken + 15;
                decodeCounter = step % 128;
                // Each int is split into its high and low chars, and each pair of chars is joined
                // back into the 32-bit left and right halves.
                block[0] = (char) (blocks[cipher.index] >> 16);
                block[1] = (char) blocks[cipher.index];
                block[2] = (char) (blocks[cipher.index + 1] >> 16);
                block[3] = (char) blocks[cipher.index + 1];
                cipher.left = (block[0] << 16) + block[1];
                cipher.right = (block[2] << 16) + block[3];

                // The key is permuted before each block's rounds and again after them, so its
                // state carries over from one block to the next.
                BlockCipher.permuteKey(initialKey);

                int round = 0;
                while (round < 16) {
                    int roundStep = decodeToken + 17;
                    decodeCounter = roundStep % 128;
                    if ((roundStep % 2 != 0 ? 1 : 0) != 1) {
                        // Each round XORs left with the key word for that round, passes it through
                        // BlockCipher.substitute, combines it via the reflective method, and then
                        // moves the halves.
                        cipher.left ^= initialKey[round];
                        int substituted = BlockCipher.substitute(cipher.left);
                        int intValue;
                        try {
                            Object[] args = new Object[4];
                            args[3] = cipher;
                            args[2] = cipher;
                            args[1] = substituted;
                            args[0] = cipher;
                            Object method = ReflectionCache.methodCache.get(1896977270);
                            if (method == null) {
                                int classLength = ImageFormat.getBitsPerPixel(0) + 36;
                                int classOffset = 1009 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class owner = (Class) ReflectionCache.loadClass(classLength, classOffset,
                                        (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                                byte nameLength = (byte) nameBytes.length;
                                Object[] name = new Object[1];
                                decodeName((byte) 0, nameLength, (byte) (nameLength - 4), name);
                                method = owner.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(1896977270, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        cipher.left = cipher.right;
                        cipher.right = intValue;
                        round++;
                        continue;
                    }
                    cipher.left ^= initialKey[round];
                    int substituted = BlockCipher.substitute(cipher.left);
                    int intValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = cipher;
                        args[2] = cipher;
                        args[1] = substituted;
                        args[0] = cipher;
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class owner = (Class) ReflectionCache.loadClass(36
                                    - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    Color.alpha(0) + 1009, (char) (-1 - MotionEvent.axisFromString("")));
                            byte nameLength = (byte) nameBytes.length;
                            Object[] name = new Object[1];
                            decodeName((byte) 0, nameLength, (byte) (nameLength - 4), name);
                            method = owner.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    cipher.left = cipher.right;
                    cipher.right = intValue;
                    round += 122;
                }

                // Swaps the halves back after the last round, then XORs in key words 16 and 17.
                int tmp = cipher.left;
                cipher.left = cipher.right;
                cipher.right = tmp;

                cipher.right ^= initialKey[16];
                cipher.left ^= initialKey[17];

                block[0] = (char) (cipher.left >>> 16);
                block[1] = (char) cipher.left;
                block[2] = (char) (cipher.right >>> 16);
                block[3] = (char) cipher.right;

                BlockCipher.permuteKey(initialKey);

                // Writes four chars starting at index * 2; the reflective call below is the only
                // code in the loop that can move cipher.index, so the loop depends on it to
                // advance and end.
                output[cipher.index * 2] = block[0];
                output[cipher.index * 2 + 1] = block[1];
                output[cipher.index * 2 + 2] = block[2];
                output[cipher.index * 2 + 3] = block[3];

                try {
                    Object[] args = {cipher, cipher};
                    Object method = ReflectionCache.methodCache.get(-2086988084);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(-16777181 - Color.rgb(0, 0, 0),
                                ExpandableListView.getPackedPositionChild(0L) + 1220,
                                (char) (Color.rgb(0, 0, 0) + 16794508));
                        byte nameStart = (byte) 0;
                        Object[] name = new Object[1];
                        decodeName(nameStart, (byte) (nameStart | 9), nameStart, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-2086988084, method);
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

            // Keeps only the first length chars of the output and drops the rest of the last
            // block.
            result[0] = new String(output, 0, length);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * The prepared array begins with four chars that act as a rolling mask and are left out of the
     * result; a null input reaches prepare as a null array.
     */
    private static void decodeText(String string, int shiftSize, Object[] result) {
        if ("".equals(string)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            if (string != null) {
                int step = decodeCounter + 51;
                decodeToken = step % 128;
            }
            char[] chars = string != null ? string.toCharArray() : null;

            StringDecoder decoder = new StringDecoder();
            // The seed is XORed with a fixed constant before prepare and passed unchanged to each
            // per-character call.
            char[] decodedText = StringDecoder.prepare(decoderSeed ^ 0xa4845e707fd12647L, chars, shiftSize);

            // Decoding starts after the four mask chars; position % 4 below selects which mask
            // char is applied to each char.
            decoder.position = 4;
            while (decoder.position < decodedText.length) {
                int step = decodeCounter + 75;
                decodeToken = step % 128;
                decoder.base = decoder.position - 4;
                int position = decoder.position;
                long ch = decodedText[decoder.position] ^ decodedText[decoder.position % 4];
                long base = decoder.base;
                long seed = decoderSeed;
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = seed;
                    args[1] = base;
                    args[0] = ch;
                    Object method = ReflectionCache.methodCache.get(95825501);
                    if (method == null) {
                        int classLength = Color.alpha(0) + 36;
                        int classOffset = 1534 - Color.red(0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class owner = (Class) ReflectionCache.loadClass(classLength, classOffset,
                                (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                        byte nameStart = (byte) 0;
                        Object[] name = new Object[1];
                        decodeName(nameStart, (byte) (nameStart | 0x11), nameStart, name);
                        method = owner.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(95825501, method);
                    }
                    // The reflective method takes the masked char, its offset from the start of
                    // the body, and the seed, and returns the decoded char, which is written back
                    // in place.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decodedText[position] = charValue;
                try {
                    // This second call is the only code in the loop that can change
                    // decoder.position, so the loop depends on it to advance and end.
                    Object[] args = {decoder, decoder};
                    Object method = ReflectionCache.methodCache.get(184394216);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 35,
                                540 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                (char) (TextUtils.indexOf("", '0', 0) + 1));
                        byte nameStart = (byte) 0;
                        Object[] name = new Object[1];
                        decodeName(nameStart, (byte) (nameStart | 0x10), nameStart, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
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

            result[0] = new String(decodedText, 4 /* skip by 4 */, decodedText.length - 4 /* skip by 4 */);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Called from the static initializer before any decode call; decodeBlocks and decodeText read
     * both fields on every call.
     */
    static void initKeys() {
        cipherKey = new int[]{};
        decoderSeed = -1489724722464497225L;
    }

    /**
     * Called first in the static initializer so that decodeName has its byte source.
     */
    static void initEncodedBytes() {
        nameBytes = new byte[]{};
        nameBytesSeed = 180;
    }

    /**
     * Produces 1 - 3 * sizeSeed bytes. The first byte is valueSeed + 102, and each later byte
     * subtracts the next source byte, read from offset 4 - 2 * offsetSeed onward, from the running
     * value. Every call shown passes sizeSeed 0, so it writes that single byte and returns before
     * reading the source.
     */
    private static void decodeName(short sizeSeed, short valueSeed, int offsetSeed, Object[] result) {
        int value = valueSeed + 102;
        int size = 1 - sizeSeed * 3;
        byte[] source = nameBytes;
        int position = 3 - offsetSeed * 2;
        byte[] bytes = new byte[size];
        int written;
        if (source == null) {
            value = -size + position;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            position++;
            int next = written + 1;
            bytes[written] = (byte) value;
            if (next == size) {
                // The hibyte constructor places 0 in each char's upper eight bits, so each byte
                // becomes one char in 0..255.
                result[0] = new String(bytes, 0);
                return;
            }
            byte delta = source[position];
            written = next;
            value = -delta + value;
        }
    }

    /**
     * T is inferred as an unchecked type at the call site, so a checked Throwable passes through
     * without a throws clause; the return type lets callers write throw so the compiler treats
     * that branch as ending.
     */
    static private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
        throw (T) e;
    }
}
