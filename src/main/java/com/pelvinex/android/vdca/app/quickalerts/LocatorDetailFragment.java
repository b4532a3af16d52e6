/*
 * Shows the details of one map location marker: title, address lines, type, distance from the
 * device, wheelchair access and per-day opening hours, plus buttons for directions and for the
 * system location settings. A caller builds the fragment with newInstance, which stores the marker
 * in the argument bundle. onCreateView inflates the layout, and onViewCreated finds the views,
 * wires both buttons, reads the marker back and runs bindLocator to fill each section. Bundle
 * keys, labels and separators come from decodeString, a static routine that builds a String from
 * its numeric arguments and an encoded string through per-character reflective calls, an optional
 * rotation and an optional reversal. The static counters flowCounter and flowParity are rewritten
 * by many methods and shared by every instance.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.pelvinex.android.common.rest.model.locator.LocationMarker;
import com.pelvinex.android.common.rest.model.locator.LocationProperty;
import com.pelvinex.android.vdca.app.address.SheetParams;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.logging.LocationTracker;
import com.pelvinex.android.vdca.app.logging.LocationTypeMapper;
import com.pelvinex.android.vdca.app.logging.LocationUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Must be hosted by an activity that implements LocationSettingsNavigator, because
 * openLocationSettings casts getActivity() to that interface.
 */
public class LocatorDetailFragment extends BaseFragment {
    /**
     * The marker being shown; it is set only in onViewCreated, from the arguments, and every
     * binding method reads it from here.
     */
    private LocationMarker locator;
    private TextView titleText;
    private TextView addressLine1View;
    private TextView addressLine2View;
    private TextView distanceView;
    private TextView locationDisabledView;
    private TextView typeView;
    private LinearLayout wheelChairLayout;
    private TextView wheelChairAccessView;
    private LinearLayout workTimingsLayout;
    private LinearLayout workTimingsContainer;
    private TextView goToSettingsButton;
    private TextView directionsButton;
    /**
     * Localized yes and no texts, loaded in onViewCreated and used by bindLocator for the
     * wheelchair access value.
     */
    private String yesLabel;

    private String noLabel;

    /**
     * The inflater passed to onCreateView, kept so setWorkTimings can inflate one row per day
     * after the view exists.
     */
    private LayoutInflater layoutInflater;

    /**
     * Both address parts are saved by bindLocator so openDirections can join them into one maps
     * query later.
     */
    private String addressLine2Text;
    private String currentAddress;

    /**
     * Decoded once per instance in the constructor; this class only stores the value and does not
     * read it.
     */
    private final String key;

    public LocatorDetailFragment() {
        Object[] result = new Object[1];
        // The numeric arguments are computed from platform values, so the string produced depends
        // on what those calls return on the device.
        decodeString(194 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), 10 - Color.green(0), 5 - Color.green(0), false, "", result);
        // intern() gives back the canonical pooled instance of the decoded text.
        key = ((String) result[0]).intern();
    }

    /**
     * The marker must be Serializable-compatible, since it travels in the Bundle through
     * putSerializable and is read back with getSerializable in onViewCreated.
     */
    public static LocatorDetailFragment newInstance(LocationMarker locator) {
        LocatorDetailFragment fragment = new LocatorDetailFragment();
        Bundle args = new Bundle();
        Object[] result = new Object[1];
        // Decodes the bundle key under which the marker is stored.
        decodeString((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 228, TextUtils.getTrimmedLength("") + 8, (android.os.Process.myPid() >> 22) + 8, false, "", result);
        args.putSerializable(((String) result[0]).intern(), locator);
        fragment.setArguments(args);
        int step = flowCounter + 67;
        flowParity = step % 128;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int step = flowCounter + 119;
        flowParity = step % 128;
        layoutInflater = inflater;
        // attachToRoot is false, so the container only supplies layout parameters and the
        // framework adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_locator_detail, container, false);
        step = flowCounter + 101;
        flowParity = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int step = flowParity + 37;
        flowCounter = step % 128;
        // The view lookups below need the inflated hierarchy, so this runs after onCreateView has
        // returned it.
        super.onViewCreated(view, savedInstanceState);
        titleText = (TextView) view.findViewById(R.id.tvTitle);
        addressLine1View = (TextView) view.findViewById(R.id.tvAddressLine1);
        addressLine2View = (TextView) view.findViewById(R.id.tvAddressLine2);
        distanceView = (TextView) view.findViewById(R.id.tvDistanceValue);
        locationDisabledView = (TextView) view.findViewById(R.id.tvLocationDisabled);
        typeView = (TextView) view.findViewById(R.id.tvTypeValue);
        wheelChairLayout = (LinearLayout) view.findViewById(R.id.llWheelChair);
        wheelChairAccessView = (TextView) view.findViewById(R.id.tvWheelChairAccessValue);
        workTimingsLayout = (LinearLayout) view.findViewById(R.id.llWorkTimings);
        workTimingsContainer = (LinearLayout) view.findViewById(R.id.llWorkTimingsContainer);
        goToSettingsButton = (TextView) view.findViewById(R.id.tvGoToSettings);
        directionsButton = (TextView) view.findViewById(R.id.tvDirections);
        // The labels are read now, while the fragment is attached and getString can reach its
        // resources.
        yesLabel = getString(R.string.common_bt_yes);
        noLabel = getString(R.string.common_bt_no);

        // Directions opens a maps query built from the address saved by bindLocator.
        directionsButton.setOnClickListener(v -> {
            int clickStep = flowParity + 57;
            flowCounter = clickStep % 128;
            boolean odd = clickStep % 2 != 0;
            openDirections();
            if (odd) {
                int crash = 42 / 0;
            }
        });

        // This button is made visible only by updateLocationViews, when location is off or the
        // locator permission is missing.
        goToSettingsButton.setOnClickListener(v -> {
            int clickStep = flowParity + 21;
            flowCounter = clickStep % 128;
            boolean odd = clickStep % 2 != 0;
            openLocationSettings();
            if (odd) {
                throw null;
            }
        });

        // Without arguments nothing is bound, and the views keep whatever the layout defines.
        if (getArguments() != null) {
            int argStep = flowCounter + 77;
            flowParity = argStep % 128;
            Object[] result = new Object[1];
            decodeString((android.os.Process.myTid() >> 22) + 228, Color.green(0) + 8, Long.signum(android.os.Process.getElapsedCpuTime()) + 7, false, "", result);
            // Reads the marker back with a key decoded here; binding below depends on it being the
            // same value that newInstance stored.
            locator = (LocationMarker) getArguments().getSerializable(((String) result[0]).intern());

            bindLocator();
        }

    }

    /**
     * Fills every section from locator. Order matters: the address fields are saved before
     * anything else, which openDirections later needs, and the distance views are set before the
     * optional wheelchair and hours sections.
     */
    private void bindLocator(){
        // Kept in a field as well as shown, because openDirections uses it as the first part of
        // the maps query.
        currentAddress = locator.getLocationMetaData().getAddress().getAddressLine1();
        LocationUtils.setTextOrHide(addressLine1View, currentAddress);
        addressLine2Text = LocationUtils.getAddressLine(locator);
        LocationUtils.setTextOrHide(addressLine2View, addressLine2Text);
        LocationUtils.setTextOrHide(typeView, locator.getLocationTypeDesc());
        LocationUtils.setTextOrHide(titleText, LocationTypeMapper.getLocationName(locator));
        // Chooses between the distance line and the location-disabled message.
        updateLocationViews();

        // The wheelchair row is changed only when a matching property has a non-empty value;
        // otherwise it stays in its layout state.
        String locationIfWcFlag = findMatchingValue();
        if (locationIfWcFlag != null && !TextUtils.isEmpty(locationIfWcFlag)) {
            int step = flowParity + 115;
            flowCounter = step % 128;
            Object[] result = new Object[1];
            if (step % 2 != 0) {
                wheelChairLayout.setVisibility(1);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                decodeString((scrollFriction > 2.0F ? 1 : scrollFriction == 2.0F ? 0 : -1) + 9914, 0 << Color.blue(0), Long.compare(SystemClock.uptimeMillis(), 1L), false, "", result);
            } else {
                wheelChairLayout.setVisibility(View.VISIBLE);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                decodeString((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 209, Color.blue(0) + 1, Long.signum(SystemClock.uptimeMillis()), true, "", result);
            }
            // A value that begins with the decoded prefix shows the yes label, and any other value
            // shows the no label.
            if (locationIfWcFlag.startsWith(((String) result[0]).intern())) {
                wheelChairAccessView.setText(yesLabel);
                step = flowParity + 117;
                flowCounter = step % 128;
            } else {
                wheelChairAccessView.setText(noLabel);
            }
        }

        // When working hours are hidden, the whole hours container is hidden instead of filling
        // the rows.
        if (!locator.getLocationMetaData().isWorkingHoursHidden()) {
            setWorkTimings();
        } else {
            int step = flowParity + 29;
            flowCounter = step % 128;
            workTimingsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the value of the first property, in list order, whose name equals a decoded name
     * ignoring case, or null when the marker, its metadata, its property list or any match is
     * missing.
     */
    private String findMatchingValue() {
        int step = flowParity + 69;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        if (locator != null &&
                locator.getLocationMetaData() != null &&
                locator.getLocationMetaData().getProperties() != null) {
            List<LocationProperty> locationPropertyList = locator.getLocationMetaData().getProperties();
            if (locationPropertyList != null) {
                step = flowParity + 85;
                flowCounter = step % 128;
                for (LocationProperty locationProperty
                        : locationPropertyList) {
                    // Null entries and entries without a name are skipped, so equalsIgnoreCase is
                    // never called on a null name.
                    if (locationProperty == null || TextUtils.isEmpty(locationProperty.getName()))
                        continue;
                    Object[] result = new Object[1];
                    decodeString(194 - TextUtils.indexOf("", ""), 10 - TextUtils.indexOf("", "", 0), ImageFormat.getBitsPerPixel(0) + 6, false, "", result);
                    if (locationProperty.getName().equalsIgnoreCase(((String) result[0]).intern())) {
                        int matchStep = flowParity + 67;
                        flowCounter = matchStep % 128;
                        if (matchStep % 2 != 0) {
                            locationProperty.getValue();
                            throw null;
                        }
                        // The first match wins, so a later property with the same name is ignored.
                        return locationProperty.getValue();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds the hours list: one row per entry of R.array.working_days, each paired with the
     * working-hours entry at the same index.
     */
    private void setWorkTimings() {
        if (workTimingsLayout != null) {
            int step = flowCounter + 9;
            flowParity = step % 128;
            // Clearing first keeps rows from piling up if this runs more than once.
            workTimingsLayout.removeAllViews();
            String[] days = getResources().getStringArray(R.array.working_days);
            List<String> working = locator.getLocationMetaData().getWorkingHours();
            int loopStep = flowParity + 119;
            // Precondition: getWorkingHours() must hold at least as many entries as there are day
            // names, since get(i) is called for every day index.
            for (int i = 0; i < days.length; i++) {
                flowCounter = loopStep % 128;
                workTimingsLayout.addView(createTimingItem(days[i], working.get(i), layoutInflater));
                loopStep = flowParity + 43;
            }
            flowCounter = loopStep % 128;
        }
    }

    /**
     * Inflates one hours row with a null parent, so the row gets default layout parameters when
     * addView attaches it.
     */
    private View createTimingItem(String day, String worktime, LayoutInflater infater) {
        View view = infater.inflate(R.layout.locator_detail_timing_item, null);
        TextView dayText = (TextView) view.findViewById(R.id.tvDay);
        TextView worktimeText = (TextView) view.findViewById(R.id.tvWorktime);
        Object[] result = new Object[1];
        // The day name is followed by a decoded suffix before it is shown.
        decodeString(161 - (ViewConfiguration.getLongPressTimeout() >> 16), 3 - View.resolveSizeAndState(0, 0, 0), TextUtils.getTrimmedLength("") + 1, true, "", result);
        dayText.setText(day + ((String) result[0]).intern());
        // The stored entry is reduced to its time part by extractTimeValue.
        worktimeText.setText(extractTimeValue(worktime));
        int step = flowCounter + 41;
        flowParity = step % 128;
        return view;
    }

    private void openDirections() {
        AnalyticsTracker.trackPageView(EventLabel.DIRECTIONS_CLICKED_IN_DETAIL_VIEW.getValue());
        Object[] result = new Object[1];
        decodeString(153 - (ViewConfiguration.getDoubleTapTimeout() >> 16), 49 - AndroidCharacter.getMirror('0'), View.getDefaultSize(0, 0) + 1, false, "", result);
        LocationUtils.openMapsUrl(baseContext, currentAddress + ((String) result[0]).intern() + addressLine2Text);
        int step = flowParity + 103;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Public so it can be run again whenever location state may have changed; it shows the
     * distance only when device location is enabled and the locator permission is granted.
     */
    public void updateLocationViews() {
        if (LocationUtils.isLocationEnabled(baseContext)) {
            int step = flowParity + 43;
            flowCounter = step % 128;
            if (step % 2 != 0) {
                SheetParams.hasPermission(getActivity(), SheetParams.PermissionType.LOCATOR);
                throw null;
            }
            // Both checks must pass; failing either one falls through to the disabled state below.
            if (SheetParams.hasPermission(getActivity(), SheetParams.PermissionType.LOCATOR)) {
                distanceView.setVisibility(View.VISIBLE);
                locationDisabledView.setVisibility(View.GONE);
                goToSettingsButton.setVisibility(View.GONE);

                showDistance();
                int shownStep = flowParity + 53;
                flowCounter = shownStep % 128;
                if (shownStep % 2 != 0) {
                    throw null;
                }
                return;
            }
        }
        // Location is off or permission is missing: the distance is hidden and the message and
        // settings button take its place.
        distanceView.setVisibility(View.GONE);
        locationDisabledView.setVisibility(View.VISIBLE);
        goToSettingsButton.setVisibility(View.VISIBLE);
    }

    /**
     * Needs a current fix from LocationTracker; with none the distance view is left as it was.
     */
    public void showDistance() {
            LatLng current = LocationTracker.getInstance().getCurrentLatLng();
            // The marker's coordinates are read without null checks, so metadata and coordinates
            // must be present.
            LatLng other = new LatLng(locator.getLocationMetaData().getCoordinates().getLatitude(), locator.getLocationMetaData().getCoordinates().getLongitude());
            if (current != null) {
                // The distance is the raw double from LocationUtils.distanceBetween, with no
                // rounding.
                double distance = LocationUtils.distanceBetween(current, other);
                long threadTime = SystemClock.currentThreadTimeMillis();
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                Object[] unitResult = new Object[1];
                decodeString(Long.compare(threadTime, -1L) + 152, 1 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1), 1 - (ViewConfiguration.getScrollDefaultDelay() >> 16), false, "", unitResult);
                String unit = ((String) unitResult[0]).intern();
                Object[] suffixResult = new Object[1];
                decodeString((ViewConfiguration.getScrollDefaultDelay() >> 16) + 222, 6 - Long.signum(SystemClock.elapsedRealtime()), (ViewConfiguration.getDoubleTapTimeout() >> 16) + 5, true, "", suffixResult);
                // Double.toString is used as is, so 1234.5678 shows as 1234.5678 followed by the
                // decoded unit and suffix.
                String distanceText = distance + unit + ((String) suffixResult[0]).intern();
                LocationUtils.setTextOrHide(distanceView, distanceText);
            }
            int step = flowParity + 3;
            flowCounter = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
    }

    /**
     * Returns the time part of one working-hours entry, falling back to the marker's default hours
     * and then to a decoded text.
     */
    private String extractTimeValue(String str) {
        int step = flowParity + 15;
        flowCounter = step % 128;
        if (!TextUtils.isEmpty(str)) {
            // Only the first colon splits the entry: "Mon:9-17" gives "9-17", while "Mon:
            // 09:00-17:00" gives " 09:00-17:00", with the leading space kept.
            int index = str.indexOf(':');
            if (index != -1) {
                return str.substring(index + 1);
            }
        }
        // Reached for a null or empty entry, or one with no colon.
        if (locator != null) {
            step = flowParity + 5;
            flowCounter = step % 128;
            if (step % 2 != 0) {
                locator.getLocationMetaData();
                throw null;
            }
            if (locator.getLocationMetaData() != null) {
                step = flowParity + 15;
                flowCounter = step % 128;
                if (locator.getLocationMetaData().getDefaultWorkingHours() != null) {
                    step = flowCounter + 13;
                    flowParity = step % 128;
                    if (!TextUtils.isEmpty(locator.getLocationMetaData().getDefaultWorkingHours())) {
                        step = flowCounter + 1;
                        flowParity = step % 128;
                        if (step % 2 == 0) {
                            locator.getLocationMetaData().getDefaultWorkingHours();
                            throw null;
                        }
                        // Non-empty default hours replace the entry.
                        return locator.getLocationMetaData().getDefaultWorkingHours();
                    }
                }
            }
        }
        // Last fallback, used when no entry and no default hours are available.
        long threadTime = SystemClock.currentThreadTimeMillis();
        Object[] result = new Object[1];
        decodeString(ExpandableListView.getPackedPositionGroup(0L) + 166, 4 - Long.compare(threadTime, -1L), 2 - (android.os.Process.myPid() >> 22), true, "", result);
        String fallback = ((String) result[0]).intern();
        step = flowParity + 113;
        flowCounter = step % 128;
        return fallback;
    }

    /**
     * Hands the request to the host activity; a host that does not implement
     * LocationSettingsNavigator makes the cast throw ClassCastException.
     */
    private void openLocationSettings() {
        int step = flowCounter + 3;
        flowParity = step % 128;
        ((LocationSettingsNavigator) getActivity()).gotoLocationSettings();
        if (step % 2 == 0) {
            int crash = 66 / 0;
        }
        step = flowParity + 53;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            int crash = 19 / 0;
        }
    }

    /**
     * Implemented by the host activity to open the device location settings.
     */
    public interface LocationSettingsNavigator {
        void gotoLocationSettings();
    }

    /**
     * Byte source read by decodeName; it is filled by initStatics.
     */
    public static byte[] nameBytes;
    public static int nameSeed;
    /**
     * Counters written by decodeString on each call and loop pass, and shared across all threads
     * without synchronization.
     */
    private static int decodeCounter;
    private static int decodeParity;
    /**
     * Counters shared by every instance; each write takes a value mod 128, so they stay in the
     * range 0 to 127.
     */
    private static int flowCounter;
    private static int flowParity;
    /**
     * Passed as the second int argument to the first reflective call in decodeString.
     */
    private static int keySeed;

    static {
        // initStatics runs first in the static initializer, so nameBytes is set before any
        // decodeString call can read it.
        initStatics();
        decodeCounter = 0;
        decodeParity = 1;
        flowCounter = 0;
        flowParity = 1;
        keySeed = 324602551;
    }

    // Decodes an obfuscated string and stores the result in out[0].
    private static void decodeString(int offset, int length, int rotation, boolean reverse, String encoded, Object[] out) {
        if (encoded.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Any Throwable from the steps below, checked or not, is thrown on through rethrow without
        // being wrapped.
        try {
            int step = decodeCounter + 41;
            decodeParity = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            // Works on a char copy of the input; the output length comes from the length argument,
            // so the input must have at least that many chars.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            CipherState state = new CipherState();
            char[] decoded = new char[length];
            state.index = 0;
            // Per character: add offset, transform through a reflective static call with keySeed,
            // then hand the shared state object to a second reflective call.
            while (state.index < length) {
                int loopStep = decodeParity + 75;
                decodeCounter = loopStep % 128;
                // state.index drives the loop, so the second reflective call receives the state
                // while it holds the current position.
                state.current = chars[state.index];
                // The sum is cast to char, so it wraps into 0 to 65535.
                decoded[state.index] = (char) (offset + state.current);
                int position = state.index;
                char shifted = decoded[position];
                char transformed;
                try {
                    Object[] args = new Object[2];
                    args[1] = keySeed;
                    args[0] = (int) shifted;
                    // Methods are looked up once and cached under fixed integer keys in
                    // ReflectionCache.methodCache; later calls reuse the cached Method.
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        int classIndex = 35 - View.MeasureSpec.makeMeasureSpec(0, 0);
                        int classOffset = Color.red(0) + 1748;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        method = ((Class) ReflectionCache.resolveClass(classIndex, classOffset,
                                (char) (40783 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    // The resolved method must be static and return a boxed Character, because it
                    // is invoked with a null receiver and the result is cast.
                    transformed = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    // Method.invoke wraps errors in InvocationTargetException; the cause is thrown
                    // instead, so callers see the original error.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                decoded[position] = transformed;
                // reflective step on the decoder state
                try {
                    Object[] args = {state, state};
                    // Uses the same cache key as the reversal loop below, so whichever path
                    // resolves this method first serves both.
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class target = (Class) ReflectionCache.resolveClass(42
                                - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                294 - Long.signum(elapsedCpuTime),
                                (char) (-1 - ImageFormat.getBitsPerPixel(0)));
                        byte first = (byte) (nameBytes[0] - 1);
                        Object[] name = new Object[1];
                        decodeName(first, first, first, name);
                        method = target.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            // Rotates left by rotation places: with length 5 and rotation 2, "abcde" becomes
            // "cdeab". The rotation must not exceed length, or arraycopy throws.
            if (rotation > 0) {
                state.offset = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - state.offset, state.offset);
                System.arraycopy(copy, state.offset, decoded, 0, length - state.offset);
            }
            // Reversal runs after rotation, so "cdeab" from the example above ends as "baedc".
            if (reverse) {
                char[] reversed = new char[length];
                state.index = 0;
                while (state.index < length) {
                    // Fills from the back: index 0 takes the last char, index 1 the one before it.
                    reversed[state.index] = decoded[length - state.index - 1];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            int classIndex = TextUtils.indexOf("", "", 0) + 42;
                            float pointLength = PointF.length(0.0F, 0.0F);
                            Class target = (Class) ReflectionCache.resolveClass(classIndex,
                                    293 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                    (char) (ViewConfiguration.getTapTimeout() >> 16));
                            byte first = (byte) (nameBytes[0] - 1);
                            Object[] name = new Object[1];
                            decodeName(first, first, first, name);
                            method = target.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    int loopStep = decodeParity + 89;
                    decodeCounter = loopStep % 128;
                }
                decoded = reversed;
            }
            // The result is handed back through out[0], so callers pass a one-element array and
            // cast it.
            out[0] = new String(decoded);
        } catch (Throwable undeclared) {
            // rethrow always throws, so this throw statement only lets the compiler see that the
            // method ends here.
            throw rethrow(undeclared);
        }
    }

    // Builds a method name from nameBytes and stores it in out[0].
    private static void decodeName(byte seed, int start, int size, Object[] out) {
        // All three inputs are scaled: the source index starts at 4 - start*4, the output holds 1
        // - size*4 bytes, and the first byte is 121 - seed*3. For example, seed, start and size of
        // -1 give index 8, length 5 and first byte 124.
        int index = 4 - start * 4;
        int length = 1 - size * 4;
        int value = 121 - seed * 3;
        byte[] source = nameBytes;
        // A negative length here throws NegativeArraySizeException, so size must be 0 or less.
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        // With no source array, the start index is folded into the first byte value and advanced
        // by one.
        if (source == null) {
            value = index + value;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        // Writes the running value, stops after the last slot, and otherwise adds the next source
        // byte, so each output byte is the sum of the ones before it.
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                // This String constructor sets each char's high byte to 0, so every byte becomes
                // one char from 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            position++;
            // The running value is an int, but each write keeps only its low 8 bits through the
            // cast to byte.
            value += source[index];
            index++;
        }
    }

    /**
     * Called only from the static initializer, before the counters are set.
     */
    static void initStatics() {
        nameBytes = new byte[]{};
        nameSeed = 99;
    }

    /**
     * Sneaky throw: the unchecked cast to T is erased at run time, so any Throwable leaves through
     * a method that declares none, and callers can write throw rethrow(t) to end a path.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
