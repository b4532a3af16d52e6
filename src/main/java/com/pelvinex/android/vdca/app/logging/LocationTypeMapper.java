/*
 * Turns locator REST data into lists of LocationType and LocationMarker for the map, and picks
 * display names for markers. buildLocationTypes and buildFilteredLocations both take descriptions
 * from localizeFilterName, and markers are matched against the feature-flag location types held by
 * AppContainer. Fixed strings such as categories, type names and a key suffix are produced at
 * runtime by decode. decode maps each char through static methods that are resolved reflectively
 * via ReflectionCache and cached there, and decodeMethodName supplies one of their names. The
 * static initializer must set methodNameData and decodeKey before decode runs.
 */
package com.pelvinex.android.vdca.app.logging;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.collection.ArrayMap;

import com.google.android.gms.maps.model.LatLng;
import com.pelvinex.android.common.rest.model.locator.LocationDetails;
import com.pelvinex.android.common.rest.model.locator.LocationMarker;
import com.pelvinex.android.common.rest.model.locator.LocationType;
import com.pelvinex.android.common.rest.model.locator.LocationTypeDetail;
import com.pelvinex.android.common.rest.model.locator.LocationTypeGroups;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds location types and map markers from locator data.
 */
public final class LocationTypeMapper {

    /**
     * Byte table that decodeMethodName reads as successive differences; set once by
     * initMethodNameData.
     */
    public static byte[] methodNameData;
    /**
     * Assigned together with methodNameData in initMethodNameData.
     */
    public static int methodNameSeed;
    /**
     * Second int argument passed with each char to the reflected cipher method in decode; set by
     * initDecodeKey.
     */
    private static int decodeKey;

    static {
        // Both initializers run when the class loads, so the table and key are in place before any
        // public method can reach decode.
        initMethodNameData();
        initDecodeKey();
    }

    /**
     * Returns non-issuer types first, then issuer types, each tagged with a category decoded for
     * its group; a null groups object yields an empty list. Null details in either group are added
     * as null entries, because toLocationType returns null for them.
     */
    public static ArrayList<LocationType> buildLocationTypes(LocationTypeGroups locationTypeGroups) {
        ArrayList<LocationType> locationTypes = new ArrayList<LocationType>();

        if (locationTypeGroups != null) {
            String type;
            for (LocationTypeDetail locationTypeDetail : locationTypeGroups.getNonIssuerLocations()) {
                // intern returns the pooled instance of the decoded text, so equal categories
                // share one String object; equals comparisons are unaffected.
                type = decode(188 - TextUtils.getOffsetBefore("", 0),
                        29 - ExpandableListView.getPackedPositionChild(0L),
                        74 - AndroidCharacter.getMirror('0'), false,
                        "").intern();
                locationTypes.add(toLocationType(locationTypeDetail, type));
            }

            for (LocationTypeDetail locationTypeDetail : locationTypeGroups.getIssuerLocations()) {
                type = decode(Color.red(0) + 188,
                        27 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                        15 - MotionEvent.axisFromString(""), true,
                        "").intern();
                locationTypes.add(toLocationType(locationTypeDetail, type));
            }
        }

        return locationTypes;
    }

    /**
     * Each non-null detail becomes a checked type carrying the given category, its type, its
     * marker URL and a description localized by localizeFilterName; null input returns null.
     */
    private static LocationType toLocationType(LocationTypeDetail locationTypeDetail, String type) {
        LocationType locationType = null;
        if (locationTypeDetail != null) {
            locationType = new LocationType();
            locationType.setCategory(type);
            locationType.setType(locationTypeDetail.getType());
            locationType.setDesc(localizeFilterName(locationTypeDetail.getType(), locationTypeDetail.getDesc()));
            locationType.setMarkerUrl(locationTypeDetail.getMarkerUrl());
            locationType.setChecked(true);
        }

        return locationType;
    }

    /**
     * Both Boolean flags are unboxed, so they must be non-null. Null or empty input returns an
     * empty list without reading AppContainer.
     */
    public static List<LocationMarker> buildFilteredLocations(List<ArrayMap<String, LocationDetails>> locationDetailsList, Boolean calcDistanceValue,
                                                              Boolean filter) {
        List<LocationMarker> locationMarkers = new ArrayList<>();

        if (locationDetailsList != null && locationDetailsList.isEmpty() == false) {

            List<LocationType> locationTypes = new ArrayList<>();

            // With filter set, only feature-flag types whose type equals one decoded name are
            // kept; otherwise the feature-flag list itself is used, and it is only read.
            if (filter) {
                for (LocationType locationType : AppContainer.getInstance().getFeatureFlags().getLocationTypes()) {
                    float minVolume = AudioTrack.getMinVolume();
                    if (locationType.getType().equals(decode(185 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                            (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 19,
                            TextUtils.indexOf("", '0', 0, 0) + 11, false,
                            "").intern())) {
                        locationTypes.add(locationType);
                    }
                }
            } else {
                locationTypes = AppContainer.getInstance().getFeatureFlags().getLocationTypes();
            }
            // Keys are each type name with a decoded suffix appended, so keys in the incoming maps
            // must already carry that suffix to match; a later type with the same name replaces an
            // earlier one.
            ArrayMap<String, LocationType> typeNames = new ArrayMap<>();
            for (LocationType locType : locationTypes) {
                String typeName = locType.getType();
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                typeNames.put(typeName + decode(188 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                        9 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                        5 - (ViewConfiguration.getKeyRepeatDelay() >> 16), true, "").intern(), locType);
            }

            // Each non-null map yields at most one marker. Entries are scanned in ArrayMap order,
            // and the marker takes each entry's details as metadata. The first key found in
            // typeNames adds the marker and stops the scan, so a map with no matching key adds
            // nothing.
            for (ArrayMap<String, LocationDetails> locDetailMap : locationDetailsList) {
                if (locDetailMap != null) {
                    LocationMarker locationMarker = new LocationMarker();
                    for (Map.Entry<String, LocationDetails> entry : locDetailMap.entrySet()) {
                        locationMarker.setLocationMetaData(entry.getValue());
                        if (typeNames.containsKey(entry.getKey())) {
                            LocationType t = typeNames.get(entry.getKey());
                            // A key mapped to null still adds the marker, only without a type
                            // description, marker URL or distance.
                            if (t != null) {
                                LatLng mLatLng = new LatLng(locationMarker.getLocationMetaData().getCoordinates().getLatitude(),
                                        locationMarker
                                                .getLocationMetaData().getCoordinates().getLongitude());
                                Double distance;
                                // The distance runs from the tracker's current position to the
                                // location's coordinates and is computed only when requested;
                                // otherwise null is stored.
                                distance = (calcDistanceValue) ?
                                        LocationUtils
                                                .distanceBetween(LocationTracker.getInstance().getCurrentLatLng(), mLatLng) : null;
                                locationMarker.setLocationTypeDesc(localizeFilterName(t.getType(), t.getDesc()));
                                locationMarker.setMarkerUrl(t.getMarkerUrl());
                                locationMarker.setDistance(distance);
                            }
                            locationMarkers.add(locationMarker);
                            break;
                        }
                    }
                }
            }

            // Ordering comes from LocationMarker's own compareTo.
            Collections.sort(locationMarkers);
        }

        return locationMarkers;
    }

    /**
     * Falls back from location name to place name to merchant name to the marker's type
     * description, skipping null or empty values. Missing metadata goes straight to the type
     * description, and a null marker gives null.
     */
    public static String getLocationName(LocationMarker locationMarker) {
        String name = null;
        if (locationMarker != null) {
            name = (locationMarker.getLocationMetaData() != null) ?
                    !TextUtils.isEmpty(locationMarker.getLocationMetaData().getLocationName()) ?
                            locationMarker.getLocationMetaData().getLocationName() :
                            !TextUtils.isEmpty(locationMarker.getLocationMetaData().getPlaceName()) ?
                                    locationMarker.getLocationMetaData().getPlaceName() :
                                    !TextUtils.isEmpty(locationMarker.getLocationMetaData().getMerchantName()) ?
                                            locationMarker.getLocationMetaData().getMerchantName() :
                                            locationMarker.getLocationTypeDesc() :
                    locationMarker.getLocationTypeDesc();
        }

        // fromHtml with flag 0 parses the text as HTML, and toString keeps only the text, so
        // "A&amp;B" becomes "A&B".
        return name == null ? null : Html.fromHtml(name, 0).toString();
    }

    /**
     * Returns defaultName for the US locale or for any type name not matched below. In every other
     * locale typeName must be non-null, since its hashCode is taken.
     */
    public static String localizeFilterName(String typeName, String defaultName) {
        String description = defaultName;
        Locale locale = LocaleManager.loadLocale();
        if (!Locale.US.equals(locale)) {
            // Only the decoded name whose hash matches is compared
            switch (typeName.hashCode()) {
                // The equals check after a hash match is still needed because different strings
                // can share a hash code.
                case -1940990533: {
                    long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                    float minVolume = AudioTrack.getMinVolume();
                    if (typeName.equals(decode((packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1) + 189,
                            (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1) + 12,
                            (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 3, true, "").intern())) {
                        description = LocaleManager.getStringRes(R.string.loc_map_filter_issuer_branch);
                    }
                    break;
                }
                case -1466657422: {
                    int offset = 184 - TextUtils.indexOf("", '0', 0);
                    int length = ExpandableListView.getPackedPositionType(0L) + 19;
                    float minVolume = AudioTrack.getMinVolume();
                    if (typeName.equals(decode(offset, length,
                            (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 10, false,
                            "").intern())) {
                        description = LocaleManager.getStringRes(R.string.loc_map_filter_issuer_atm_access_code);
                    }
                    break;
                }
                case 96922: {
                    if (typeName.equals(decode((ViewConfiguration.getJumpTapTimeout() >> 16) + 191,
                            3 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                            1 - TextUtils.lastIndexOf("", '0', 0, 0), true, "").intern())) {
                        description = LocaleManager.getStringRes(R.string.loc_map_filter_visa_atm);
                    }
                    break;
                }
                case 185624865: {
                    int offset = 190 - KeyEvent.getDeadChar(0, 0);
                    int length = View.getDefaultSize(0, 0) + 9;
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    if (typeName.equals(decode(offset, length,
                            9 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1), true, "").intern())) {
                        description = LocaleManager.getStringRes(R.string.loc_map_filter_issuer_atm);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return description;
    }

    /**
     * Decodes an encoded string: shifts each char, maps it through a reflectively loaded cipher,
     * then optionally rotates and reverses the result.
     */
    private static String decode(int offset, int length, int rotation, boolean reverse, String encoded) {
        // Each output char is built in three steps. The source char plus offset, truncated to 16
        // bits, is passed with decodeKey to a reflected static method that returns a Character.
        // That Character replaces the shifted char, and a second reflected method then advances
        // state.
        try {
            // Only the first length chars of encoded are read.
            char[] source = encoded != null ? encoded.toCharArray() : null;
            CipherState state = new CipherState();
            char[] chars = new char[length];
            state.index = 0;
            // The loop relies on the advancing call below to move state.index forward; nothing
            // else in the loop changes it.
            while (state.index < length) {
                state.current = source[state.index];
                chars[state.index] = (char) (offset + state.current);
                int position = state.index;
                char shifted = chars[position];
                int key = decodeKey;
                char decoded;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) shifted;
                    // The method is resolved through ReflectionCache once and stored under a fixed
                    // key, so later chars and later decode calls skip the class lookup.
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        int classId = (android.os.Process.myTid() >> 22) + 35;
                        float pointLength = PointF.length(0.0F, 0.0F);
                        method = ((Class<?>) ReflectionCache.resolveClass(classId,
                                1748 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1), (char) (Color.red(0) + 40782)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    decoded = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                chars[position] = decoded;
                // Advances the state to the next char
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        Class<?> cipherClass = (Class<?>) ReflectionCache.resolveClass(42 - (ViewConfiguration.getTouchSlop() >> 8),
                                TextUtils.indexOf("", '0') + 294, (char) Color.red(0));
                        // The advance method's name is built at runtime by decodeMethodName rather
                        // than written as a literal.
                        String methodName = decodeMethodName((byte) 0, (byte) 0, (byte) 0);
                        method = cipherClass.getMethod(methodName, Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, method);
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
            // Rotates left by rotation places, which must not exceed length. With length 5 and
            // rotation 2, "abcde" is copied, "ab" lands in the last two slots and "cde" in the
            // first three, giving "cdeab".
            if (rotation > 0) {
                state.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation);
                System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation);
            }
            // Reversal fills a new array from the end of chars, so "cdeab" becomes "baedc"; the
            // same cached advance method steps state.index.
            if (reverse) {
                char[] reversed = new char[length];
                state.index = 0;
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        // If this lookup runs before the forward loop's, it resolves and caches
                        // the method under the same key, so either loop can fill the cache.
                        if (method == null) {
                            int classId = TextUtils.getCapsMode("", 0, 0) + 42;
                            int classOffset = 293 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                            float minVolume = AudioTrack.getMinVolume();
                            Class<?> cipherClass = (Class<?>) ReflectionCache.resolveClass(classId, classOffset,
                                    (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                            String methodName = decodeMethodName((byte) 0, (byte) 0, (byte) 0);
                            method = cipherClass.getMethod(methodName, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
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
                chars = reversed;
            }
            return new String(chars);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Sets the key that decode passes with every char to the cipher method.
     */
    static void initDecodeKey() {
        decodeKey = 324602522;
    }

    /**
     * Builds a string of size bytes, where size is 1 minus 4 times count. The first byte is seed*3
     * + 121, and each later byte is the previous one minus data[index], with index starting at
     * start*3 + 4 and rising by one. For count -1, size is 5, so four differences are read after
     * the first byte.
     */
    private static String decodeMethodName(short start, int seed, int count) {
        int index = start * 3 + 4;
        int value = seed * 3 + 121;
        int size = 1 - count * 4;
        byte[] data = methodNameData;
        byte[] result = new byte[size];
        int position = 0;
        // When the table is null, index rises by one and the first byte becomes the original index
        // minus size.
        if (data == null) {
            int previous = index;
            index++;
            value = previous + -size;
        }
        while (true) {
            int next = position + 1;
            result[position] = (byte) value;
            if (next == size) {
                // The hibyte String constructor with 0 turns each byte into a char from 0 to 255
                // without using a charset.
                return new String(result, 0);
            }
            byte step = data[index];
            index++;
            value += -step;
            position = next;
        }
    }

    /**
     * Runs first in the static initializer, so the table exists before decodeMethodName reads it.
     */
    static void initMethodNameData() {
        methodNameData = new byte[]{};
        methodNameSeed = 9;
    }

    /**
     * Throws the given throwable unchanged, checked or not. The cast to T is erased, so the
     * compiler asks for no throws clause for checked types. The RuntimeException return type lets
     * callers write throw rethrow(t), although the method always throws.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
