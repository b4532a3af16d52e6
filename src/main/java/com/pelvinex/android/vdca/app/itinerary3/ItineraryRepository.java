/*
 * Keeps a per-card cache of travel itineraries, and a timed cache of country details, in front of
 * the travel service store reached through getStore(). fetchItineraries, addItinerary,
 * refreshItinerary and deleteItinerary call the service and then update card entries in
 * AppContainer's app settings through storeGrouped, addToCache, replaceInCache and
 * removeFromCache. currentId chooses which card's list is read and changed, so setCurrentId has to
 * run before the cache methods can return a card's list. loadRules keeps country details as JSON
 * in the secondary preference store with a fetch timestamp, and it fetches again once that
 * timestamp is older than cacheTtl. Preference keys and destination prefixes come from
 * decodeString, which relies on static keys set while the class loads.
 */
package com.pelvinex.android.vdca.app.itinerary3;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.common.rest.model.travel.CardIdentifier;
import com.pelvinex.android.common.rest.model.travel.CountryDetail;
import com.pelvinex.android.common.rest.model.travel.CountryDetailList;
import com.pelvinex.android.common.rest.model.travel.Destination;
import com.pelvinex.android.common.rest.model.travel.Itinerary;
import com.pelvinex.android.common.rest.model.travel.ItineraryHolder;
import com.pelvinex.android.common.rest.model.travel.ItineraryListResponse;
import com.pelvinex.android.common.rest.model.travel.ItineraryReference;
import com.pelvinex.android.vdca.app.livedata2.LiveDataUtils;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.Defaults;
import com.pelvinex.android.vdca.app.storage.PreferenceStore;
import com.pelvinex.android.vdca.base.CardDataCache;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Repository for travel itineraries and country details, backed by a per-card cache.
 */
public final class ItineraryRepository extends CardDataCache {

    /**
     * Mixed into every character produced by the outer decodeString; initKeys sets it while the
     * class loads.
     */
    private static long xorKey;
    /**
     * Byte table read by the outer decodeBytes; initState assigns it during class loading, before
     * any decode can run.
     */
    private static byte[] byteKeys;
    private static int indexKey;

    static {
        // initState runs before initKeys, and both finish before any instance exists, so the
        // decodeString call in the constructor already sees xorKey and byteKeys set.
        initState();
        initKeys();
    }

    /**
     * Id of the card whose cached itineraries are read and changed. While it is null,
     * getCachedList returns null and needsFetch reports true.
     */
    private String currentId;
    /**
     * Preference key under which the time of the last country-detail fetch is stored, as a decimal
     * count of milliseconds.
     */
    String cacheKey;
    /**
     * Maximum age in milliseconds of cached country details; loadRules fetches again once the
     * stored fetch time is older than this.
     */
    private long cacheTtl;
    /**
     * Shared by loadRules and its observer to turn the country-detail list into JSON and back.
     */
    final Gson gson;

    @Inject
    public ItineraryRepository(DataSource dataSource, AppConfig appConfig) {
        super(dataSource, appConfig);

        String keyStr = "";
        {
            Object[] args = new Object[1];
            // The seed is a platform call on a fixed input plus a constant; decodeString hands its
            // result back through args[0].
            decodeString("", KeyEvent.keyCodeFromString("") + 24359, args);
            keyStr = ((String) args[0]);
        }
        // Interned so the key is the canonical String instance for its contents.
        keyStr = keyStr.intern();
        cacheKey = keyStr;
        // Seven days: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
        cacheTtl = TimeUnit.DAYS.toMillis(7);
        gson = new Gson();
    }

    public void setCurrentId(String currentId) {
        // Only stores the id and loads or clears nothing; the next fetchItineraries call decides
        // from this card's entry whether the network is needed.
        this.currentId = currentId;
    }

    /**
     * Fetch all itineraries for the current card if nothing is cached, and cache the result.
     *
     * @return LiveData with the list of all Itineraries for a card
     */
    public LiveData<Resource<List<Itinerary>>> fetchItineraries() {
        MutableLiveData<Resource<List<Itinerary>>> res = new MutableLiveData<>();

        // A fetch happens only when no card is selected or the selected card has no itinerary list
        // yet. An empty but non-null list counts as cached and is returned without a network call.
        if (needsFetch()) {
            final LiveData<Resource<ItineraryListResponse>> call = getStore().getTravelItineraryRepository().getItineraries();
            // Local observer that handles one response and then detaches. It holds the call and
            // the result LiveData in its own fields.
            class cls implements Observer<Resource<ItineraryListResponse>> {
                @Override
                public void onChanged(Resource<ItineraryListResponse> obj) {
                    handleItineraries(obj);
                }

                public void handleItineraries(Resource<ItineraryListResponse> itineraryResource) {
                    // The first value the call emits settles the result whatever its status. Any
                    // status other than SUCCESS, and a SUCCESS without data, ends in the error
                    // branch, which passes on only the message.
                    if (itineraryResource.status == Resource.Status.SUCCESS && itineraryResource.data != null) {
                        List<Itinerary> data = itineraryResource.data.getItineraries();
                        // A body without a list counts as zero itineraries, so grouping runs on an
                        // empty list and leaves every card's cache as it was.
                        if (data == null) {
                            data = new ArrayList<>();
                        }

                        /**
                         * normalize the destination before caching.
                         */
                        normalizeDestinations(data);

                        /**
                         * cache the data by grouping
                         */
                        storeGrouped(data);

                        // Reads back the current card's list after grouping, so only itineraries
                        // tagged with that card's identifier appear, already sorted.
                        res.setValue(Resource.success(getCachedList()));
                    } else {
                        res.setValue(Resource.error(itineraryResource.message));
                    }
                    // observeForever has no lifecycle owner. Without this removal the observer,
                    // and the result LiveData it holds, would stay registered and handle later
                    // emissions too.
                    call.removeObserver(this);
                }

                final LiveData call;
                final MutableLiveData res;


                public cls(LiveData call, MutableLiveData res) {
                    this.call = call;
                    this.res = res;
                }

            }

            // Registered without a lifecycle owner; the subscription ends only when the observer
            // removes itself after its first value.
            call.observeForever(new cls(call, res));
        } else {
            // MutableLiveData.setValue must run on the main thread, so fetchItineraries has to be
            // called there. The cached value is set before the LiveData is returned.
            res.setValue(Resource.success(getCachedList()));
        }
        return res;
    }

    /**
     * Call the API to create an itinerary and cache it if successful.
     *
     * @return LiveData with the reference of the itinerary that was created
     */
    public LiveData<Resource<ItineraryReference>> addItinerary(final Itinerary itinerary) {
        // The service result passes through LiveDataUtils.peek with addToCache as the side step.
        // The lambda keeps the caller's itinerary so its server id can be filled in once a
        // reference arrives.
        return LiveDataUtils.peek(getStore().getTravelItineraryRepository().addItinerary(itinerary),
                resource -> addToCache(itinerary, resource));
    }

    /**
     * Call an API to refresh an itinerary.
     *
     * @return The {@link ItineraryHolder} object as LiveData.
     */
    public LiveData<Resource<ItineraryHolder>> refreshItinerary(Itinerary itinerary) {
        // replaceInCache works only on the itinerary the server sends back in the holder; the
        // argument object itself is never written to the cache.
        return LiveDataUtils.peek(getStore().getTravelItineraryRepository().updateItinerary(itinerary), this::replaceInCache);
    }

    /**
     * Delete an itinerary by id.
     *
     * @param entityId The id of the itinerary.
     * @return LiveData with the result of the deletion.
     */
    public LiveData<Resource<Void>> deleteItinerary(final String entityId) {
        // entityId is captured so that removeFromCache can find the cached entry once the service
        // reports success.
        return LiveDataUtils.peek(getStore().getTravelItineraryRepository().deleteItinerary(entityId),
                resource -> removeFromCache(entityId, resource));
    }

    /**
     * Load the country details.
     * <p>
     * Returns the cached country details if they exist and are younger than the ttl. Otherwise asks the service
     * for them and caches them together with the time they were fetched.
     *
     * @return A list of {@link CountryDetail} objects.
     */
    public LiveData<List<CountryDetail>> loadRules() {
        /**
         * First attempt to load the cached list of country details.
         */
        PreferenceStore secondaryStore = AppInitializer.getSecondaryStore();
        String str = "";
        {
            Object[] args = new Object[1];
            decodeString("", 61751 + KeyEvent.normalizeMetaState(0), args);
            str = ((String) args[0]);
        }
        // The key for the cached JSON comes from decodeString. A null or empty stored value counts
        // as no cache.
        String oldRulesJson = secondaryStore.getString(str.intern());

        /**
         * Check the ttl of the cached list.
         */
        String str2 = "";
        {
            Object[] args2 = new Object[1];
            decodeString("", 9431 - TextUtils.indexOf("", "", 0, 0), args2);
            str2 = ((String) args2[0]);
        }
        String cacheReport = secondaryStore.getString(cacheKey);
        // A missing timestamp falls back to a decoded default string. Long.parseLong throws
        // NumberFormatException if the value it gets is not a decimal long.
        long cacheTime = Long.parseLong(Defaults.stringOrDefault(cacheReport, str2.intern()));
        // The comparison is strictly greater. With a stored time of 1,000,000 and now at
        // 605,800,000, the age equals the ttl of 604,800,000 and the cache is still valid; one
        // millisecond later it has expired.
        boolean isCacheExpired = System.currentTimeMillis() - cacheTime > cacheTtl;

        /**
         * Return the cached list of country details if it exists and is not older than the ttl.
         */
        if (oldRulesJson != null && !oldRulesJson.isEmpty() && !isCacheExpired) {
            // TypeToken keeps the generic element type, so Gson builds CountryDetail objects
            // rather than maps.
            Type listType = new TypeToken<ArrayList<CountryDetail>>() {
            }.getType();
            MutableLiveData<List<CountryDetail>> res = new MutableLiveData<>();
            // A new LiveData is filled at once with the parsed list, so observers get the cached
            // details as soon as they subscribe.
            res.setValue((List<CountryDetail>) gson.fromJson(oldRulesJson, listType));
            return res;
        }

        MutableLiveData<List<CountryDetail>> res = new MutableLiveData<>();

        /**
         * Call the server to check for new rules.
         */
        final LiveData<Resource<CountryDetailList>> rules = getStore().getTravelItineraryRepository().getCountries();
        if (oldRulesJson == null || oldRulesJson.isEmpty() || isCacheExpired) {
            // One-shot observer that handles the first country-detail result and then detaches. It
            // carries its own static key fields and decode helpers, separate from those of the
            // outer class.
            class cls implements Observer<Resource<CountryDetailList>> {
                private static long xorKey;
                private static byte[] byteKeys;
                private static int indexKey;

                static {
                    // Its own initState fills this class's byteKeys and indexKey, and its xorKey
                    // differs from the outer one, so its decodeString mixes in a different key.
                    initState();
                    xorKey = 6800742346364832929L;
                }

                @Override
                public void onChanged(Resource<CountryDetailList> obj) {
                    handleResult(obj);
                }

                /**
                 * On success, replace any old rules and cache the time we fetched.
                 */
                public void handleResult(Resource<CountryDetailList> resource) {
                    CountryDetailList data = resource.data;
                    // Only a non-empty list counts as a result to cache. The status is not
                    // consulted; a null body, a null list or zero entries all fall through to the
                    // empty-list branch.
                    if (data != null && data.getCountryDetailList() != null
                            && data.getCountryDetailList().size() > 0) {
                        List<CountryDetail> list = resource.data.getCountryDetailList();
                        // Observers receive the fresh list before it is written to preferences.
                        res.setValue(list);
                        PreferenceStore store = AppInitializer.getSecondaryStore();
                        String str3 = "";
                        {
                            Object[] args3 = new Object[1];
                            decodeString("", 30671 - Gravity.getAbsoluteGravity(0, 0), args3);
                            str3 = ((String) args3[0]);
                        }
                        // The list and its timestamp are written one after the other, so a
                        // loadRules call within cacheTtl afterwards reads this JSON back.
                        store.putString2(str3.intern(), gson.toJson(list));
                        // Stored as the decimal string of currentTimeMillis, the form loadRules
                        // parses back with Long.parseLong.
                        AppInitializer.getSecondaryStore().putString2(cacheKey, System.currentTimeMillis() + "");
                        rules.removeObserver(this);
                        return;
                    }
                    // Nothing is cached here, so the old JSON and timestamp stay as they were and
                    // the next loadRules call asks the service again.
                    List<CountryDetail> emptyList = new ArrayList<>();
                    res.setValue(emptyList);
                    rules.removeObserver(this);
                }

                final LiveData rules;


                public cls(LiveData rules) {
                    this.rules = rules;
                }

                /**
                 * Decodes an obfuscated string with this observer's key.
                 */
                private static void decodeString(String str, int seed, Object[] arr) {
                    if ("".equals(str)) { arr[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                    // Runs the same two-pass routine as the outer decodeString, but with different
                    // lookup arguments, its own decodeBytes and this class's xorKey.
                    try {
                        char[] data = str != null ? str.toCharArray() : null;
                        DecodeState lockObj = new DecodeState();
                        lockObj.seed = seed;
                        int length = data.length;
                        long[] decoded = new long[length];
                        lockObj.index = 0;
                        while (lockObj.index < data.length) {
                            int position = lockObj.index;
                            char el = data[lockObj.index];
                            long value;
                            try {
                                Object[] args = new Object[3];
                                args[2] = lockObj;
                                args[1] = lockObj;
                                args[0] = (int) el;
                                // The Method sits in the shared static ReflectionCache under the
                                // same id the outer decodeString uses, so whichever method
                                // resolves it first supplies it to both.
                                Object fn = ReflectionCache.methodCache.get(459106349);
                                if (fn == null) {
                                    Class target = (Class) ReflectionCache.resolveClass(Drawable.resolveOpacity(0, 0)
                                                    + 35, 1289 - ExpandableListView.getPackedPositionType(0L),
                                            (char) (61006 - TextUtils.lastIndexOf("", '0', 0, 0)));
                                    byte b1 = (byte) 0;
                                    byte b2 = b1;
                                    Object[] name = new Object[1];
                                    decodeBytes(b1, b2, b2, name);
                                    fn = target.getMethod((String) name[0], int.class, Object.class, Object.class);
                                    ReflectionCache.methodCache.put(459106349, fn);
                                }
                                value = (Long) ((Method) fn).invoke(null, args);
                            } catch (Throwable t) {
                                // Exceptions thrown by the target come wrapped by Method.invoke;
                                // rethrowing the cause surfaces the original exception.
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            // The constant and this class's xorKey are combined first, then
                            // applied to the reflected result.
                            decoded[position] = value ^ (xorKey ^ 0x8cdfb8acae1b65aL);
                            try {
                                Object[] args = {lockObj, lockObj};
                                Object fn = ReflectionCache.methodCache.get(1192222371);
                                if (fn == null) {
                                    fn = ((Class) ReflectionCache.resolveClass(35
                                                    - (ViewConfiguration.getPressedStateDuration() >> 16),
                                            1886 - ExpandableListView.getPackedPositionChild(0L),
                                            (char) View.combineMeasuredStates(0, 0)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(1192222371, fn);
                                }
                                ((Method) fn).invoke(null, args);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                        }
                        // The second pass narrows each long to its low 16 bits as a char.
                        char[] chars = new char[length];
                        lockObj.index = 0;
                        while (lockObj.index < data.length) {
                            chars[lockObj.index] = (char) decoded[lockObj.index];
                            try {
                                Object[] args = {lockObj, lockObj};
                                Object fn = ReflectionCache.methodCache.get(1192222371);
                                if (fn == null) {
                                    int first = TextUtils.getTrimmedLength("") + 35;
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    fn = ((Class) ReflectionCache.resolveClass(first,
                                            (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1886,
                                            (char) Color.alpha(0))).getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(1192222371, fn);
                                }
                                ((Method) fn).invoke(null, args);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                        }
                        arr[0] = new String(chars);
                    } catch (Throwable t) {
                        // rethrow lets any Throwable, checked or not, leave this method without a
                        // throws clause.
                        throw rethrow(t);
                    }
                }

                /**
                 * Its only call passes zero for a, b and c. That gives count 1, so one byte is
                 * written and the loop returns before exKey is indexed.
                 */
                private static void decodeBytes(int a, byte b, int c, Object[] arr) {
                    byte[] exKey = byteKeys;
                    int offset = 3 - a * 4;
                    int count = 1 - c * 3;
                    int delta = 114 - b * 2;
                    byte[] bytes = new byte[count];
                    int index = 0;
                    if (exKey == null) {
                        delta = -offset + count;
                    }
                    while (true) {
                        int next = index + 1;
                        bytes[index] = (byte) delta;
                        if (next == count) {
                            // String(byte[], int) uses its second argument as the high byte of
                            // every char, so each char has a zero high byte above the stored byte.
                            arr[0] = new String(bytes, 0);
                            return;
                        }
                        offset++;
                        byte glyph = exKey[offset];
                        index = next;
                        delta = -glyph + delta;
                    }
                }

                /**
                 * Sets this class's static fields; its own static initializer calls it before any
                 * decode.
                 */
                static void initState() {
                    byteKeys = new byte[]{};
                    indexKey = 190;
                }

            }

            // The observer keeps the call in a field so it can remove itself from the same
            // LiveData it was registered on.
            rules.observeForever(new cls(rules));
        }
        return res;
    }

    /**
     * Check whether we need to fetch the itinerary data.
     *
     * @return Whether no cached itineraries are available for the current card.
     */
    private boolean needsFetch() {
        // Expects app settings to hold card data for currentId; a null entry there would throw
        // NullPointerException instead of reporting that a fetch is needed.
        return currentId == null
                || AppContainer.getInstance().getAppSettings().getCardData(currentId).getItineraries() == null;
    }

    /**
     * Get all cached itineraries of the current card in a flat list.
     *
     * @return A list of all stored itinerary objects for a card.
     */
    public List<Itinerary> getCachedList() {
        // With no card selected there is nothing to read, so callers get null rather than an empty
        // list. replaceInCache and removeFromCache use the result directly.
        if (currentId == null) return null;

        return AppContainer.getInstance().getAppSettings().getCardData(currentId).getItineraries();
    }

    /**
     * Store an itinerary list in a list of groups by card identifier.
     *
     * @param list The itinerary list from the server.
     */
    void storeGrouped(List<Itinerary> list) {
        // Example: itinerary A tagged with cards c1 and c2, and itinerary B tagged with c1, give
        // c1 → [A, B] and c2 → [A], so a shared itinerary sits in both lists.
        HashMap<String, List<Itinerary>> groupedItinerary = new HashMap<>();

        for (Itinerary itinerary: list) {
            // Each itinerary needs a non-null identifier list; an itinerary with no identifiers
            // lands in no group.
            for (CardIdentifier id : itinerary.getCardIdentifiers()) {
                List<Itinerary> itineraryList = groupedItinerary.get(id.getId());

                if (itineraryList == null) {
                    itineraryList = new ArrayList<>();
                }
                itineraryList.add(itinerary);
                groupedItinerary.put(id.getId(), itineraryList);
            }
        }

        for (String key : groupedItinerary.keySet()) {
            List<Itinerary> itineraries = groupedItinerary.get(key);

            // Groups for cards unknown to app settings are dropped, and cards with no itinerary in
            // the list keep whatever they had before.
            if (AppContainer.getInstance().getAppSettings().getCardData(key) != null) {
                AppContainer.getInstance().getAppSettings().getCardData(key).setItineraries(itineraries);
                // Collections.sort uses Itinerary's natural order, so Itinerary must be
                // Comparable; the sorted list is the one now stored on the card.
                Collections.sort(AppContainer.getInstance().getAppSettings().getCardData(key).getItineraries());
            }
        }
    }

    /**
     * Called from within the networking flow.
     *
     * @param itinerary Itinerary to cache
     * @param resource  {@link ItineraryReference} object
     */
    private Void addToCache(Itinerary itinerary, Resource<ItineraryReference> resource) {
        // Only a success that carries a reference changes the cache, and the caller's itinerary
        // object is changed in place with the server id.
        if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
            itinerary.setItineraryId(resource.data.getItineraryId());

            // Creates the card's list the first time, so the add below never runs on a null list.
            if (needsFetch()) {
                AppContainer.getInstance().getAppSettings().getCardData(currentId).setItineraries(new ArrayList<Itinerary>());
            }

            AppContainer.getInstance().getAppSettings().getCardData(currentId).getItineraries().add(itinerary);
            // Sorting again after the append keeps the same order that storeGrouped produces.
            Collections.sort(AppContainer.getInstance().getAppSettings().getCardData(currentId).getItineraries());
        }

        // Returns null because the callback's result type is Void.
        return null;
    }

    /**
     * Called from within the networking flow.
     *
     * @param resource {@link ItineraryHolder} object
     * @return Always null.
     */
    private Void replaceInCache(Resource<ItineraryHolder> resource) {
        // Failures and empty bodies leave the cache untouched.
        if (resource.status != Resource.Status.SUCCESS || resource.data == null) return null;

        Itinerary itinerary = resource.data.getItinerary();
        List<Itinerary> list = new ArrayList<>();
        // Wrapped in a one-element list so the same normalizeDestinations used for full fetches
        // applies to it.
        list.add(itinerary);

        /**
         * First normalize the destination for the API data.
         */
        normalizeDestinations(list);

        /**
         * Get the cached list of itineraries and replace the value that should be replaced.
         */
        List<Itinerary> cachedList = getCachedList();
        int index = -1;
        for (int i = 0; i < cachedList.size(); i++) {
            // Matches by id, and only the first match is replaced. Removing and re-adding moves
            // the itinerary to the end; the sort inside storeGrouped puts it back in order.
            if (itinerary.getId().equals(cachedList.get(i).getId())) {
                cachedList.remove(i);
                cachedList.add(itinerary);
                index = i;
                break;
            }
        }

        // With no match the fresh itinerary is not added. With a match, storeGrouped rebuilds the
        // list of every card named in this list from the current card's itineraries alone.
        if (index >= 0) {
            /**
             * Rebuild the itineraries in the cache if the list changed.
             */
            storeGrouped(cachedList);
        }
        return null;
    }

    /**
     * Called from within the networking flow.
     *
     * @param id       The string id of the itinerary to remove
     * @param resource A resource object
     * @return Always null.
     */
    private Void removeFromCache(final String id, Resource<Void> resource) {
        // Failures leave the cache untouched.
        if (resource.status == Resource.Status.SUCCESS) {
            List<Itinerary> itineraries = getCachedList();
            Itinerary itineraryToRemove = null;
            for (Itinerary itinerary : itineraries) {
                // Only the first itinerary with a matching id is removed. The removal happens
                // after the loop, so the list is not changed while it is being iterated.
                if (id.equals(itinerary.getId())) {
                    itineraryToRemove = itinerary;
                    break;

                }
            }
            if (itineraryToRemove != null) {
                getCachedList().remove(itineraryToRemove);
            }
        }
        return null;
    }

    /**
     * Destination codes of three characters are kept as they are; two-character codes and codes of any
     * other length each get their own decoded prefix.
     *
     * @param itineraries list of itineraries to be normalized
     */
    public void normalizeDestinations(List<Itinerary> itineraries) {
        // Changes each Destination in place. Running it twice on the same itineraries prefixes
        // again any code whose new length is not three.
        for (Itinerary itinerary : itineraries) {
            for (Destination destination : itinerary.getDestinations()) {
                // The itinerary's destinations and each destination's code must be non-null; the
                // length alone picks the branch.
                int length = destination.getCode().length();
                // Example: a three-character code stays as it is, a two-character code gets the
                // first prefix, and a one- or four-character code gets the second.
                if (length != 3) {
                    if (length == 2) {
                        String str = "";
                        {
                            Object[] args = new Object[1];
                            decodeString("", 9431 + (ViewConfiguration.getKeyRepeatTimeout() >> 16), args);
                            str = ((String) args[0]);
                        }
                        String localDest = str.intern() + destination.getCode();
                        destination.setCode(localDest);
                    } else {
                        String str2 = "";
                        {
                            Object[] args2 = new Object[1];
                            decodeString("", 22063 - ExpandableListView.getPackedPositionType(0L), args2);
                            str2 = ((String) args2[0]);
                        }
                        String localDest = str2.intern() + destination.getCode();
                        destination.setCode(localDest);
                    }
                }
            }
        }
    }

    /**
     * Decodes an obfuscated string through cipher methods that are resolved by reflection.
     */
    private static void decodeString(String str, int seed, Object[] arr) {
        if ("".equals(str)) { arr[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Two passes over the input. The first turns each char into a long through a reflected
        // method and a XOR with xorKey; the second narrows each long to a char.
        try {
            char[] data = str != null ? str.toCharArray() : null;
            DecodeState lockObj = new DecodeState();
            // DecodeState carries the seed and the running index, and both reflected methods
            // receive it. Nothing in these loops increments index, so each loop ends only when the
            // second reflected call advances it.
            lockObj.seed = seed;
            int length = data.length;
            long[] decoded = new long[length];
            lockObj.index = 0;
            while (lockObj.index < data.length) {
                int position = lockObj.index;
                char el = data[lockObj.index];
                long value;
                try {
                    Object[] args = new Object[3];
                    args[2] = lockObj;
                    args[1] = lockObj;
                    args[0] = (int) el;
                    // The Method is looked up once and then kept in ReflectionCache.methodCache
                    // under a fixed id, so later characters and later calls skip resolving the
                    // class.
                    Object fn = ReflectionCache.methodCache.get(459106349);
                    if (fn == null) {
                        // Each of the three resolveClass arguments is a platform call on fixed
                        // inputs combined with a constant.
                        Class target = (Class) ReflectionCache.resolveClass(TextUtils.getCapsMode("", 0, 0) + 35,
                                1289 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                (char) (61007 - TextUtils.indexOf("", "")));
                        byte b1 = (byte) 0;
                        byte b2 = b1;
                        Object[] name = new Object[1];
                        // The method name comes from decodeBytes.
                        decodeBytes(b1, b2, b2, name);
                        fn = target.getMethod((String) name[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, fn);
                    }
                    // Static method invoked with a null receiver; its Long result is unboxed.
                    value = (Long) ((Method) fn).invoke(null, args);
                } catch (Throwable t) {
                    // Method.invoke wraps exceptions from the target in InvocationTargetException;
                    // rethrowing the cause surfaces the original exception instead of the wrapper.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // The constant and xorKey are combined first, then applied to the reflected
                // result.
                decoded[position] = value ^ (xorKey ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] args = {lockObj, lockObj};
                    // This id is shared with the second loop and with the observer's decodeString,
                    // so whichever resolves the Method first supplies it to all of them.
                    Object fn = ReflectionCache.methodCache.get(1192222371);
                    if (fn == null) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int first = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 34;
                        int second = TextUtils.getOffsetAfter("", 0) + 1887;
                        float maxVolume = AudioTrack.getMaxVolume();
                        fn = ((Class) ReflectionCache.resolveClass(first, second,
                                (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, fn);
                    }
                    ((Method) fn).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            // The second pass resets the index and narrows each long to its low 16 bits as a char.
            char[] chars = new char[length];
            lockObj.index = 0;
            while (lockObj.index < data.length) {
                chars[lockObj.index] = (char) decoded[lockObj.index];
                try {
                    Object[] args = {lockObj, lockObj};
                    Object fn = ReflectionCache.methodCache.get(1192222371);
                    if (fn == null) {
                        fn = ((Class) ReflectionCache.resolveClass((ViewConfiguration.getEdgeSlop() >> 16) + 35,
                                (android.os.Process.myTid() >> 22) + 1887,
                                (char) (ExpandableListView.getPackedPositionChild(0L) + 1)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, fn);
                    }
                    ((Method) fn).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            // The output has exactly as many chars as the input.
            arr[0] = new String(chars);
        } catch (Throwable t) {
            // rethrow lets any Throwable, checked or not, leave this method without a throws
            // clause.
            throw rethrow(t);
        }
    }

    static void initKeys() {
        // Has to run before any decodeString call; the static initializer calls it right after
        // initState.
        xorKey = -2518563182670333167L;
    }

    static void initState() {
        // decodeBytes reads this table only when it writes more than one byte.
        byteKeys = new byte[] {
        };

        indexKey = 193;
    }

    private static void decodeBytes(byte a, short b, byte c, Object[] arr) {
        // Its only call passes zero for a, b and c, giving count 1 and offset 3. One byte is
        // written and the method returns before reading exKey. The null-table branch would shift
        // delta by offset, but initState always assigns a table.
        int delta = b * 4 + 114;
        byte[] exKey = byteKeys;
        int offset = 3 - a * 3;
        int count = 1 - c * 2;
        byte[] bytes = new byte[count];
        int index = 0;
        if (exKey == null) {
            delta = offset + delta;
        }
        while (true) {
            offset++;
            int next = index + 1;
            bytes[index] = (byte) delta;
            if (next == count) {
                arr[0] = new String(bytes, 0);
                return;
            }
            byte glyph = exKey[offset];
            index = next;
            delta = glyph + delta;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked at run time, so the original Throwable is thrown
        // unchanged. The RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
