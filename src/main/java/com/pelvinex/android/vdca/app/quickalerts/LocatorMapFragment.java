package com.pelvinex.android.vdca.app.quickalerts;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.pelvinex.android.common.rest.model.locator.LocationMarker;
import com.pelvinex.android.vdca.app.cipher.CharCursor;
import com.pelvinex.android.vdca.app.country.MarkerIconTarget;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.LocationTracker;
import com.pelvinex.android.vdca.app.logging.LocationUtils;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that contains map.
 */
public class LocatorMapFragment extends SupportMapFragment implements GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    private static int encodeCounterA = 0;
    private static int encodeCounterB = 1;
    private static int tickA = 0;
    private static int tickB = 1;
    private static int seedKey = 324602453;
    public static byte[] encodedBytes = null;
    public static int keyOffset = 0;

    static {
        initEncodedBytes();
    }

    static void initEncodedBytes(){
        encodedBytes =  new byte[]{

        };

        keyOffset = 80;
    } 

    private static void buildKeyName(short s, byte b, int i, Object[] result_buffer) {
        int num = 4 - s * 2;
        byte[] key = encodedBytes;
        byte[] key_buffer = new byte[1 - b * 3];
        int buf_index = 0;
        int key_index = 0;
        byte nextVal = 0;
        if (key == null) {
            nextVal = (byte) (key_buffer.length - 1 + num);
            key_index = num + 1;
        } else {
            nextVal = (byte) (i * 4 + 121);
            key_index = num;
        }
        while (true) {
            key_buffer[buf_index] = nextVal;
            if (buf_index == key_buffer.length - 1) {
                result_buffer[0] = new String(key_buffer, 0);
                return;
            }
            nextVal = (byte) (nextVal + key[key_index]);
            buf_index++;
            key_index++;
        }
    }

    /**
     * Decodes an encoded string, shifting every character, optionally rotating and reversing the result.
     */
    private static void decodeString(int offset, int length, int rotation, boolean reverse, String encoded,
                                     Object[] result) {
        if (encoded.isEmpty()) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] source = encoded != null ? encoded.toCharArray() : null;
            CharCursor cursor = new CharCursor();
            char[] decoded = new char[length];
            cursor.index = 0;
            while (cursor.index < length) {
                int step = encodeCounterB + 57;
                encodeCounterA = step % 128;
                int parity = step % 2;
                cursor.current = source[cursor.index];
                decoded[cursor.index] = (char) (offset + cursor.current);
                int position = cursor.index;
                char ch = decoded[position];
                int key = seedKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) ch;
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolve((ViewConfiguration.getPressedStateDuration() >> 16)
                                + 35, View.getDefaultSize(0, 0) + 1748,
                                (char) (40781 - android.os.Process.getGidForName(""))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                decoded[position] = charValue;
                try {
                    Object[] args = {cursor, cursor};
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        int classArg = TextUtils.indexOf("", "", 0, 0) + 42;
                        int indexArg = 293 - (ViewConfiguration.getTapTimeout() >> 16);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class resolved = (Class) ReflectionCache.resolve(classArg, indexArg,
                                (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                        byte zero = (byte) 0;
                        Object[] nameBuffer = new Object[1];
                        buildKeyName(zero, zero, zero, nameBuffer);
                        method = resolved.getMethod((String) nameBuffer[0], Object.class, Object.class);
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
            if (rotation > 0) {
                cursor.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - cursor.shift, cursor.shift);
                System.arraycopy(copy, cursor.shift, decoded, 0, length - cursor.shift);
            }
            if (reverse) {
                int step = encodeCounterB + 77;
                encodeCounterA = step % 128;
                int parity = step % 2;
                char[] reversed = new char[length];
                cursor.index = 0;
                while (cursor.index < length) {
                    int loopStep = encodeCounterA + 113;
                    encodeCounterB = loopStep % 128;
                    int loopParity = loopStep % 2;
                    reversed[cursor.index] = decoded[length - cursor.index - 1];
                    try {
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            Class resolved = (Class) ReflectionCache.resolve(41 - TextUtils.indexOf("", '0', 0, 0),
                                    292 - TextUtils.indexOf("", '0', 0, 0),
                                    (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1));
                            byte zero = (byte) 0;
                            Object[] nameBuffer = new Object[1];
                            buildKeyName(zero, zero, zero, nameBuffer);
                            method = resolved.getMethod((String) nameBuffer[0], Object.class, Object.class);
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
                int endStep = encodeCounterA + 63;
                encodeCounterB = endStep % 128;
                int endParity = endStep % 2;
                decoded = reversed;
            }
            result[0] = new String(decoded);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface MapCallback {
        void onPinSelected(List<LocationMarker> locationMarkers);

        void onMapReady();
    }

    // Padding in pixels between the marker bounds and the map edges.
    private static final float KEY_BOUNDS_CAMERA_PADDING = 250;
    // Zoom level used when centring the map on a single location.
    private final float DEFAULT_ZOOM = 15;
    private final int mPermissionMode;

    private ArrayList<MarkerIconTarget> markerViews;
    // Location markers grouped by their address key.
    ArrayMap<String, List<LocationMarker>> pinsByGroup;
    // Map of marker ids as keys that point to their respective key in pinsByGroup.
    private ArrayMap<String, String> markerIdToKey = new ArrayMap<>();
    // Google map that we are showing for the locator.
    GoogleMap map;
    // URL image rendering class.
    private Picasso picasso;

    public LocatorMapFragment() {
        mPermissionMode = 0;
        markerViews = new ArrayList<>();
    }

    /**
     * Create a new instance of the locator fragment
     *
     * @return new LocatorMapFragment
     */
    public static LocatorMapFragment newInstance() {
        LocatorMapFragment fragment = new LocatorMapFragment();
        int n = tickA + 79;
        tickB = n % 128;
        if (n % 2 == 0) {
            throw null;
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int n = tickB + 7;
        tickA = n % 128;
        int parity = n % 2;
        super.onCreate(savedInstanceState);
        picasso = VMCPApplication.getPicasso();
        getMapAsync(this);
        int m = tickA + 43;
        tickB = m % 128;
        int endParity = m % 2;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setZoomControlsEnabled(false);
        map.setOnMarkerClickListener(this);
        map.setOnInfoWindowClickListener(this);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        enableMyLocation();
        if (getActivity() != null) {
            int n = tickB + 59;
            tickA = n % 128;
            boolean odd = n % 2 != 0;
            ((MapCallback) getActivity()).onMapReady();
            if (odd) {
                throw null;
            }
        }
        int m = tickB + 75;
        tickA = m % 128;
        int parity = m % 2;
    }

    /**
     * Check whether the fragment has an Activity and has been added to it
     *
     * @return boolean
     */
    private boolean isFragmentReady() {
        if (getActivity() == null) {
            return false;
        }
        int n = tickA + 99;
        tickB = n % 128;
        int parity = n % 2;
        if (isAdded()) {
            int m = tickA + 39;
            tickB = m % 128;
            int addedParity = m % 2;
            return true;
        }
        return false;
    }

    /**
     * Refresh the users current location on map
     */
    public void refreshLocation() {
        int n = tickA + 125;
        tickB = n % 128;
        boolean even = n % 2 == 0;
        enableMyLocation();
        if (even) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Redraws the map your current location and places the map markers on screen
     *
     * @param pins          markers to show
     * @param currentLatLng location to centre on when there are no markers
     */
    public void showPins(List<LocationMarker> pins, LatLng currentLatLng) {
        if (isFragmentReady()) {
            int n = tickB + 11;
            tickA = n % 128;
            if (n % 2 != 0) {
                pinsByGroup = LocationUtils.groupByAddress(pins);
                GoogleMap googleMap = map;
                int zero = 11 / 0;
                if (googleMap == null) {
                    return;
                }
            } else {
                pinsByGroup = LocationUtils.groupByAddress(pins);
                if (map == null) {
                    return;
                }
            }
            map.clear();
            ArrayMap<String, List<LocationMarker>> groups = pinsByGroup;
            if (groups != null) {
                int m = tickB + 123;
                tickA = m % 128;
                if (m % 2 != 0) {
                    groups.size();
                    throw null;
                }
                if (groups.size() > 0) {
                    addMarkers();
                    fitBounds();
                    return;
                }
            }
            moveCamera(currentLatLng);
        }
    }

    /**
     * Move the map to the users current location
     *
     * @param currentLatLng location to centre on, or null for the tracked location
     */
    private void moveCamera(LatLng currentLatLng) {
        int counter = tickA;
        int b1 = counter + 115;
        tickB = b1 % 128;
        int parity = b1 % 2;
        CameraPosition cameraPosition;
        if (currentLatLng == null) {
            counter += 13;
            tickB = counter % 128;
            if (counter % 2 == 0) {
                LocationTracker.getInstance().getCurrentLatLng();
                throw null;
            }
            currentLatLng = LocationTracker.getInstance().getCurrentLatLng();
            if (currentLatLng != null) {
                // Construct a CameraPosition focusing on the location.
                cameraPosition = new CameraPosition.Builder()
                        .target(currentLatLng)      // Sets the center of the map to current location
                        .zoom(this.DEFAULT_ZOOM)    // Set the zoom out to the default of 15
                        .build();                   // Creates a CameraPosition from the builder
            } else {
                cameraPosition = null;
            }
        } else {
            // Construct a CameraPosition focusing on the location.
            cameraPosition = new CameraPosition.Builder()
                    .target(currentLatLng)      // Sets the center of the map to current location
                    .zoom(DEFAULT_ZOOM)    // Set the zoom out to the default of 15
                    .build();                   // Creates a CameraPosition from the builder
        }
        if (map != null && cameraPosition != null) {
            int c = tickA + 47;
            tickB = c % 128;
            if ((c % 2 == 0)) {
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                ((Object) null).hashCode();
                throw null;
            }
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
        int d = tickB + 27;
        tickA = d % 128;
        if ((d % 2) != 0) {
            throw null;
        }
    }

    /**
     * Determine bounds of key locations and move the map to see all the keys
     */
    private void fitBounds() {
        int e = tickB + 79;
        tickA = e % 128;
        if ((e % 2 != 0)) {
            getView();
            ((Object) null).hashCode();
            throw null;
        }
        final View view = getView();
        if (view != null) {
            int g = tickB + 125;
            tickA = g % 128;
            if ((g % 2) != 0) {
                view.getViewTreeObserver().isAlive();
                ((Object) null).hashCode();
                throw null;
            }
            // Check to see if the graphical view is alive
            if (view.getViewTreeObserver().isAlive()) {
                final LocatorMapFragment fragment = this;
                // Listen for a change in the map graphical layout
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Estimate the google map bounds
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        // If there are pins in the map
                        if (fragment.pinsByGroup.values() != null && fragment.pinsByGroup.size() > 0) {
                            // Loop through each marker and draw a point onto the map in the grouped marker
                            for (List<LocationMarker> pins : fragment.pinsByGroup.values()) {
                                // Use the first marker entry to place the pin on the map
                                LatLng pinCoordinate = new LatLng(pins.get(0)
                                        .getLocationMetaData()
                                        .getCoordinates()
                                        .getLatitude(), pins.get(0)
                                        .getLocationMetaData()
                                        .getCoordinates()
                                        .getLongitude());
                                // Note: This will also update the boundary to include multiple markers
                                builder.include(pinCoordinate);
                            }
                        }
                        // Determine the distance between the markers on the map
                        LatLngBounds bounds = builder.build();
                        // Remove the listener
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Animate a camera move towards the LatLng boundary
                        fragment.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) KEY_BOUNDS_CAMERA_PADDING));
                    }
                });
            }
        }
    }

    /**
     * Place the location markers on the map
     */
    private void addMarkers() {
        if (markerViews != null) {
            markerViews.clear();
        }
        // Draw location pins on map
        for (List<LocationMarker> pins : pinsByGroup.values()) {
            int i = tickA + 103;
            tickB = i % 128;
            // If there are no markers then continue
            if ((i % 2 != 0)) {
                if (pins.get(0) == null) {
                    continue;
                }
            } else {
                if (pins.get(1) == null) {
                    continue;
                }
            }
            // Determine the type of marker to be dropped on the map
            MarkerOptions options = new MarkerOptions()
                    // Latitude and Longitude coordinates
                    .position(new LatLng(pins.get(0)
                            .getLocationMetaData()
                            .getCoordinates()
                            .getLatitude(), pins.get(0).getLocationMetaData().getCoordinates().getLongitude()))
                    // Alias of KEY
                    .title(pins.get(0).getLocationMetaData().getDetails().getAlias())
                     // Street address
                    .snippet(pins.get(0).getLocationMetaData().getDetails().getStreetAddress());
            // Add the marker to the map
            Marker marker = map.addMarker(options);
            marker.hideInfoWindow();
            // Store the group address to create a group
            markerIdToKey.put(marker.getId(), LocationUtils.getCityKey(pins.get(0)));
            // If only one of the pin then display a non-collapsible pin
            if (pins.size() == 1) {
                // Custom GoogleMaps target to get a URL based image and render it to the marker
                MarkerIconTarget markerIconTarget = new MarkerIconTarget(marker, getActivity());
                // Save the target for later purging on fragment destroy
                markerViews.add(markerIconTarget);

                if (pins.get(0) != null && pins.get(0).getMarkerUrl() != null) {
                    int k = tickB + 5;
                    tickA = k % 128;
                    int parity = k % 2;
                    // Append the screen resolution type to fetch the correct image
                    String url = pins.get(0).getMarkerUrl().concat(SessionHelper.getDensityKey(getActivity()));
                    if (url != null) {
                        int a = tickA + 35;
                        tickB = a % 128;
                        int urlParity = a % 2;
                        // Fetch the marker based on the URL, falling back to the default drawable on error
                        picasso.load(url).error(ViewUtils.getVectorDrawable(R.drawable.ic_default_pin, getContext())).into(markerIconTarget);
                    }
                }
            } else {
                // If there are multiple pins on the map
                marker.setIcon(loadIcon(R.drawable.ic_default_multi_pin));
            }
        }
        int w = tickA + 103;
        tickB = w % 128;
        if ((w % 2) == 0) {
            throw null;
        }
    }

    /**
     * Get a BitmapDescriptor for rendering the Marker on the map
     * @param pinImageResourceId drawable resource of the pin
     * @return descriptor of the pin bitmap
     */
    private BitmapDescriptor loadIcon(int pinImageResourceId) {
        int b11 = tickB + 113;
        tickA = b11 % 128;
        int n = b11 % 2;
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(ViewUtils.toBitmap(SessionHelper.getDrawableById(getActivity(), pinImageResourceId)));
        int a3 = tickB + 111;
        tickA = a3 % 128;
        if ((a3 % 2) != 0) {
            throw null;
        }
        return descriptor;
    }

    /**
     * Enables the current user's location on the map if they have given permission
     */
    private void enableMyLocation() {
        FragmentActivity activity = getActivity();
        if (activity != null && map != null) {
            try {
                Object[] permissionKeyBuffer = new Object[1];
                decodeString((ViewConfiguration.getTapTimeout() >> 16) + 243, View.getDefaultSize(0, 0) + 39,
                        37 - (android.os.Process.myTid() >> 22), false, "", permissionKeyBuffer);
                String perm_a = ((String) permissionKeyBuffer[0]).intern();
                // Without the first permission, the second one has to be granted
                if (ActivityCompat.checkSelfPermission(activity, perm_a) != PackageManager.PERMISSION_GRANTED) {
                    int c = tickA + 91;
                    tickB = c % 128;
                    permissionKeyBuffer = new Object[1];
                    if (c % 2 == 0) {
                        int offset = TextUtils.lastIndexOf("", 'N') + 23224;
                        int length = 66 >> KeyEvent.keyCodeFromString("");
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        int rotation = 73 % (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                        decodeString(offset, length, rotation, false, "", permissionKeyBuffer);
                        String perm_f = ((String) permissionKeyBuffer[0]).intern();
                        // Stop if the user has not given this permission
                        if (ActivityCompat.checkSelfPermission(activity, perm_f) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    } else {
                        int offset = 241 - TextUtils.lastIndexOf("", '0');
                        int length = KeyEvent.keyCodeFromString("") + 41;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        int rotation = 20 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                        decodeString(offset, length, rotation, true, "", permissionKeyBuffer);
                        String perm_f = ((String) permissionKeyBuffer[0]).intern();
                        if (ActivityCompat.checkSelfPermission(activity, perm_f) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                }
                // Else show the user their current location on the map
                map.setMyLocationEnabled(true);
                int d = tickA + 107;
                tickB = d % 128;
                int parity = d % 2;
            } catch (SecurityException e) {
                Object[] tagBuffer = new Object[1];
                decodeString(TextUtils.getOffsetBefore("", 0) + 260, 17 - Color.blue(0),
                        MotionEvent.axisFromString("") + 6, true, "", tagBuffer);
                String tag = ((String) tagBuffer[0]).intern();
                int offset = TextUtils.indexOf("", '0', 0) + 250;
                float complexToFloat = TypedValue.complexToFloat(0);
                int length = 34 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                int rotation = 2 - TextUtils.lastIndexOf("", '0', 0, 0);
                Object[] messageBuffer = new Object[1];
                decodeString(offset, length, rotation, false, "", messageBuffer);
                DebugLog.printDebug(tag, ((String) messageBuffer[0]).intern() + DebugLog.stackTraceOf(e));
            }
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        int d = tickA + 119;
        tickB = d % 128;
        if ((d % 2 == 0)) {
            throw null;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int u = tickA + 67;
        tickB = u % 128;
        if ((u % 2 == 0)) {
            getActivity();
            ((Object) null).hashCode();
            throw null;
        }
        // If there is no valid Activity then do nothing
        if (getActivity() == null) {
            int h = tickB + 31;
            tickA = h % 128;
            h = h % 2;
            int s = tickA + 99;
            tickB = s % 128;
            s = s % 2;
            return false;
        } else {
            // Obtain the marker id to the name key
            String key = markerIdToKey.get(marker.getId());
            // Use key to return a group of LocationMarkers
            List<LocationMarker> locationMarkers = pinsByGroup.get(key);
            // Show the clicked pins user details
            ((MapCallback) getActivity()).onPinSelected(locationMarkers);
            // Show that this marker has been clicked
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRemoving()) {
            int j = tickA + 125;
            tickB = j % 128;
            if ((j % 2) == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            if (markerViews != null) {
                for (MarkerIconTarget imageTarget : markerViews) {
                    // Cancel the image rendering request
                    picasso.cancelRequest(imageTarget);

                }
                markerViews.clear();
                int d = tickA + 119;
                tickB = d % 128;
                d = d % 2;
            }
        }
    }
}
