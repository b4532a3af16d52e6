package com.pelvinex.android.vdca.app.logging;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.google.android.gms.maps.model.LatLng;
import com.pelvinex.android.common.rest.model.locator.LocationMarker;
import com.pelvinex.android.common.rest.model.locator.LocationType;
import com.pelvinex.android.vdca.app.cipher.PairCipherState;
import com.pelvinex.android.vdca.app.cipher.ShiftCipherState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.SessionStore;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for location lookups, request parameters and address formatting.
 */
public final class LocationUtils {

    public static byte[] keyBytes;
    public static int keyOffset;
    private static char[] keyChars = new char[]{};
    private static char pairKey = '\uf196';
    private static int shiftKey = 324602442;

    static {
        initKeyBytes();
    }

    public static boolean isLocationEnabled(Context context) {
        int locationMode = 3;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            locationMode = Settings.Secure.getInt(contentResolver,
                    decryptPairs(13 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), (byte) (60 - KeyEvent.normalizeMetaState(0)), "").intern());
        } catch (Settings.SettingNotFoundException settingNotFoundException) {
            // keep the default mode
        }
        // mode 2 is battery saving
        if (locationMode == 2) {
            LocationManager locationManager = (LocationManager) context.getSystemService(
                    decryptShifted(TextUtils.getOffsetAfter("", 0) + 239, (ViewConfiguration.getKeyRepeatDelay() >> 16) + 8, 3 - ExpandableListView.getPackedPositionGroup(0L), true, "").intern());
            return locationManager.isProviderEnabled(
                    decryptPairs((android.os.Process.getThreadPriority(0) + 20 >> 6) + 7, (byte) (53 - TextUtils.indexOf("", "", 0)), "").intern());
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(
                decryptShifted((ViewConfiguration.getKeyRepeatDelay() >> 16) + 239, 8 - Color.argb(0, 0, 0, 0), 3 - (ViewConfiguration.getWindowTouchSlop() >> 8), true, "").intern());
        return locationManager.isProviderEnabled(
                decryptPairs(3 - (ViewConfiguration.getWindowTouchSlop() >> 8), (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) + 32), "").intern());
    }

    private static String joinTypeNames(List<LocationType> types, boolean orZero) {
        Iterator<LocationType> iterator;
        String names;
        LocationType locType;
        String params;
        names = "";
        iterator = types.iterator();
        while (iterator.hasNext()) {
            locType = iterator.next();
            String param = locType.getCategory();
            if (orZero) {
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                if (param.equalsIgnoreCase(decryptPairs((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 27, (byte) (16 - TextUtils.getOffsetAfter("", 0)), "").intern())) {
                    if (locType.isChecked())
                        names = names + locType.getType() + decryptPairs(View.MeasureSpec.makeMeasureSpec(0, 0) + 1, (byte) (TextUtils.lastIndexOf("", '0', 0) + 9), "").intern();
                }
            } else {
                if (param.equalsIgnoreCase(decryptPairs((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 30, (byte) (91 - Color.alpha(0)), "").intern())) {
                    if (locType.isChecked())
                        names = names + locType.getType() + decryptPairs(TextUtils.getOffsetAfter("", 0) + 1, (byte) (7 - (byte) KeyEvent.getModifierMetaStateMask()), "").intern();
                }
            }
        }
        if (names.length() > 0)
            params = names.substring(0, names.length() - 1);
        else params = "";
        return params;
    }

    public static Map<String, String> buildLocationParams(LatLng center) {
        String val;
        Map<String, String> params = new HashMap<>();
        params.put(decryptPairs(8 - TextUtils.indexOf("", ""), (byte) (MotionEvent.axisFromString("") + 8), "").intern(), Double.toString(center.latitude));
        long elapsedRealtime = SystemClock.elapsedRealtime();
        params.put(decryptShifted(239 - TextUtils.indexOf("", ""), AndroidCharacter.getMirror('0') - 39, (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 4, false, "").intern(), Double.toString(center.longitude));
        val = joinTypeNames(AppContainer.getInstance().getFeatureFlags().getLocationTypes(), true);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        params.put(decryptPairs((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 26, (byte) (16 - KeyEvent.normalizeMetaState(0)), "").intern(), val);
        val = joinTypeNames(AppContainer.getInstance().getFeatureFlags().getLocationTypes(), false);
        params.put(decryptPairs((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 30, (byte) (91 - TextUtils.getOffsetAfter("", 0)), "").intern(), val);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        long uptimeMillis = SystemClock.uptimeMillis();
        String key = decryptShifted(243 - (android.os.Process.getThreadPriority(0) + 20 >> 6), (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 4, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 2, true, "").intern();
        params.put(key, decryptPairs(1 - TextUtils.getTrimmedLength(""), (byte) (ExpandableListView.getPackedPositionGroup(0L) + 73), "").intern());
        long elapsedRealtimeAgain = SystemClock.elapsedRealtime();
        key = decryptShifted((elapsedRealtimeAgain < 0L ? -1 : elapsedRealtimeAgain == 0L ? 0 : 1) + 241, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 5, 1 - ExpandableListView.getPackedPositionType(0L), false, "").intern();
        params.put(key, decryptShifted(TextUtils.lastIndexOf("", '0', 0, 0) + 184, TextUtils.indexOf("", '0', 0) + 3, -TextUtils.indexOf("", '0'), true, "").intern());
        params.put(decryptShifted((ViewConfiguration.getTouchSlop() >> 8) + 229, 9 - TextUtils.indexOf("", ""), 1 - Drawable.resolveOpacity(0, 0), false, "").intern(), Long.toString(AppContainer.getInstance().getFeatureFlags().getSearchRadius()));
        return params;
    }

    public static Map<String, String> buildSearchParams(String query) {
        String val;
        Map<String, String> params = new HashMap<>();
        params.put(decryptPairs(17 - TextUtils.indexOf("", "", 0), (byte) (ExpandableListView.getPackedPositionChild(0L) + 110), "").intern(), query);
        val = decryptShifted(242 - TextUtils.indexOf("", '0', 0, 0), 5 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), 2 - ImageFormat.getBitsPerPixel(0), true, "").intern();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        params.put(val, decryptPairs(-TextUtils.indexOf("", '0', 0), (byte) (74 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)), "").intern());
        float pointLength = PointF.length(0.0F, 0.0F);
        val = decryptShifted(TextUtils.indexOf("", "") + 242, 5 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1), 1 - (ViewConfiguration.getPressedStateDuration() >> 16), false, "").intern();
        params.put(val, decryptShifted((android.os.Process.getThreadPriority(0) + 20 >> 6) + 183, 2 - KeyEvent.normalizeMetaState(0), Color.green(0) + 1, true, "").intern());
        params.put(decryptShifted(229 - Color.red(0), 9 - TextUtils.indexOf("", "", 0, 0), (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1, false, "").intern(), Long.toString(AppContainer.getInstance().getFeatureFlags().getSearchRadius()));
        return params;
    }

    public static String getCityKey(LocationMarker location) {
        String city = null;

        if (location != null && location.getLocationMetaData() != null && location.getLocationMetaData().getCoordinates() != null) {
            double lat = location.getLocationMetaData().getCoordinates().getLatitude();
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            city = lat + decryptPairs(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1, (byte) (36 - Color.red(0)), "").intern() + location.getLocationMetaData().getCoordinates().getLongitude();

        }

        return city;
    }

    public static ArrayMap<String, List<LocationMarker>> groupByAddress(List<LocationMarker> locations) {

        ArrayMap<String, List<LocationMarker>> groups = new ArrayMap<>();
        List<LocationMarker> matches;
        for (LocationMarker location : locations) {

            matches = new ArrayList<>();
            String city = getCityKey(location);

            if (city != null) {

                if (!groups.containsKey(city)) {

                    matches.add(location);
                    groups.put(city, matches);
                } else {
                    groups.get(city).add(location);
                }
            }

        }

        return groups;
    }

    public static double distanceBetween(LatLng pointA, LatLng pointB) {

        double result = 0;

        if (pointA != null && !(pointB == null)) {

            double theta = pointA.longitude - pointB.longitude;

            // convert to decimal degrees
            double distance = Math.acos((Math.sin(toRadians(pointA.latitude)) * Math.sin(toRadians(pointB.latitude))) + (Math.cos(toRadians(pointA.latitude)) * Math.cos(toRadians(pointB.latitude)) * Math.cos(toRadians(theta))));
            distance = Math.round(toDegrees(distance) * 60 * 1.1515 * 10) / 10d;

            result = distance;
        }

        return result;
    }

    private static double toRadians(double degrees) {
        return (degrees * Math.PI) / 180d;
    }

    private static double toDegrees(double radians) {
        return (radians * 180d) / Math.PI;
    }

    public static void openMapsUrl(Context context, String url) {

        if (!TextUtils.isEmpty(url)) {
            Uri location = Uri.parse(decryptPairs((KeyEvent.getMaxKeyCode() >> 16) + 10, (byte) (10 - TextUtils.indexOf("", '0')), "").intern() + url);
            Intent mapIntent = new Intent(decryptPairs(26 - (ViewConfiguration.getTouchSlop() >> 8), (byte) (14 - View.MeasureSpec.makeMeasureSpec(0, 0)), "").intern(), location);
            mapIntent.setPackage(decryptShifted(230 - (android.os.Process.myTid() >> 22), KeyEvent.keyCodeFromString("") + 28, Color.rgb(0, 0, 0) + 16777225, false, "").intern());
            context.startActivity(mapIntent);
        }

    }

    public static boolean isSessionMissing(Context context) {
        return SessionStore.get(context) == null;
    }

    public static List<LocationType> copyLocationTypes(List<LocationType> types) {
        List<LocationType> copies = new ArrayList<>();
        for (LocationType type : types) {
            LocationType copy = new LocationType();
            copy.setCategory(type.getCategory());
            copy.setChecked(type.isChecked());
            copy.setDesc(type.getDesc());
            copy.setMarkerUrl(type.getMarkerUrl());
            copy.setType(type.getType());
            copies.add(copy);
        }
        return copies;
    }

    public static boolean allTypesEmpty(List<LocationType> types) {
        return isNoneChecked(types);
    }

    public static boolean isNoneChecked(List<LocationType> types) {
        Iterator<LocationType> iterator = types.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isChecked()) {
                return false;
            }
        }
        return true;
    }

    public static void setTextOrHide(TextView textView, String value) {

        if (TextUtils.isEmpty(value) || value.equalsIgnoreCase(decryptShifted((KeyEvent.getMaxKeyCode() >> 16) + 242, MotionEvent.axisFromString("") + 5, AndroidCharacter.getMirror('0') - 45, false, "").intern())) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setText(value);
        }
    }

    /**
     * Joins the street, city and state, skipping empty values and values equal to a fixed marker.
     */
    public static String getAddressLine(LocationMarker location) {

        String addressLine = "";
        if (location != null && location.getLocationMetaData() != null && location.getLocationMetaData().getAddress() != null) {

            String streetStr = location.getLocationMetaData().getAddress().getStreet();
            if (!TextUtils.isEmpty(streetStr) && !streetStr.equalsIgnoreCase(decryptShifted(241 - ImageFormat.getBitsPerPixel(0), 4 - TextUtils.getCapsMode("", 0, 0), View.resolveSizeAndState(0, 0, 0) + 3, false, "").intern())) {
                addressLine += streetStr;
            }
            String city = location.getLocationMetaData().getAddress().getCity();
            if (!TextUtils.isEmpty(city)) {
                if (!city.equalsIgnoreCase(decryptShifted((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 242, 4 - (ViewConfiguration.getTouchSlop() >> 8), TextUtils.indexOf("", '0', 0, 0) + 4, false, "").intern())) {
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    addressLine += decryptPairs((ViewConfiguration.getTapTimeout() >> 16) + 2, (byte) (83 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)), "").intern() + city;
                }
            }
            String state = location.getLocationMetaData().getAddress().getState();
            if (!TextUtils.isEmpty(state)) {
                float maxVolume = AudioTrack.getMaxVolume();
                if (!state.equalsIgnoreCase(decryptShifted(View.MeasureSpec.getSize(0) + 242, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 3, (android.os.Process.myPid() >> 22) + 3, false, "").intern())) {
                    addressLine += decryptShifted((ViewConfiguration.getKeyRepeatDelay() >> 16) + 164, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1, 49 - AndroidCharacter.getMirror('0'), false, "").intern() + state;
                }
            }
        }

        return addressLine;
    }

    public static boolean isPointInsideView(float x, float y, View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        //point is inside view bounds
        return ((x > viewX && x < viewX + view.getWidth()) &&
                (y > viewY && y < viewY + view.getHeight()));
    }

    private static String decryptPairs(int length, byte offset, String encoded) {
        try {
            char[] input = encoded != null ? encoded.toCharArray() : null;
            PairCipherState state = new PairCipherState();
            char[] table = keyChars;
            if (table != null) {
                char[] decodedTable = new char[table.length];
                for (int i = 0; i < table.length; i++) {
                    char tableChar = table[i];
                    char decoded;
                    try {
                        Object[] args = {(int) tableChar};
                        Object method = ReflectionCache.methods.get(724723540);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass(42 - ExpandableListView.getPackedPositionGroup(0L),
                                    932 - TextUtils.indexOf("", "", 0, 0),
                                    (char) (19642 - TextUtils.lastIndexOf("", '0', 0)));
                            method = cls.getMethod(getTagName(0, (byte) 0, 0x36), int.class);
                            ReflectionCache.methods.put(724723540, method);
                        }
                        decoded = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decodedTable[i] = decoded;
                }
                table = decodedTable;
            }
            char gridSize;
            try {
                Object[] args = {(int) pairKey};
                Object method = ReflectionCache.methods.get(724723540);
                if (method == null) {
                    float pointLength = PointF.length(0.0F, 0.0F);
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    Class cls = (Class) ReflectionCache.loadClass(42 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                            (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 933,
                            (char) (View.getDefaultSize(0, 0) + 19643));
                    method = cls.getMethod(getTagName(0, (byte) 0, 0x36), int.class);
                    ReflectionCache.methods.put(724723540, method);
                }
                gridSize = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            char[] output = new char[length];
            int pairEnd;
            // an odd trailing character is only shifted
            if (length % 2 != 0) {
                pairEnd = length - 1;
                output[pairEnd] = (char) (input[pairEnd] - offset);
            } else {
                pairEnd = length;
            }
            if (pairEnd > 1) {
                state.index = 0;
                while (state.index < pairEnd) {
                    state.first = input[state.index];
                    state.second = input[state.index + 1];
                    if (state.first == state.second) {
                        output[state.index] = (char) (state.first - offset);
                        output[state.index + 1] = (char) (state.second - offset);
                    } else {
                        int column;
                        try {
                            Object[] args = {state, state, (int) gridSize, state, state, (int) gridSize, state, state,
                                    (int) gridSize, state, state, (int) gridSize, state};
                            Object method = ReflectionCache.methods.get(1623842502);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.loadClass(35 - Color.blue(0),
                                        TextUtils.getOffsetBefore("", 0) + 653,
                                        (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 4393));
                                method = cls.getMethod(getTagName(0, (byte) 0, 0x37), Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class);
                                ReflectionCache.methods.put(1623842502, method);
                            }
                            column = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        if (column == state.secondColumn) {
                            int firstIndex;
                            try {
                                Object[] args = {state, state, (int) gridSize, (int) gridSize, state, state, (int) gridSize,
                                        (int) gridSize, state, (int) gridSize, state};
                                Object method = ReflectionCache.methods.get(582223352);
                                if (method == null) {
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    Class cls = (Class) ReflectionCache.loadClass(43 - Color.red(0),
                                            TextUtils.getOffsetAfter("", 0) + 420,
                                            (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 8633));
                                    method = cls.getMethod(getTagName(0, (byte) 0, 0x35), Object.class, Object.class, int.class, int.class,
                                            Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                            Object.class);
                                    ReflectionCache.methods.put(582223352, method);
                                }
                                firstIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            int secondIndex = state.secondRow * gridSize + state.secondColumn;
                            output[state.index] = table[firstIndex];
                            output[state.index + 1] = table[secondIndex];
                        } else if (state.firstRow != state.secondRow) {
                            int firstIndex = state.firstRow * gridSize + state.secondColumn;
                            int secondIndex = state.secondRow * gridSize + state.firstColumn;
                            output[state.index] = table[firstIndex];
                            output[state.index + 1] = table[secondIndex];
                        } else {
                            state.firstColumn = (state.firstColumn + gridSize - 1) % gridSize;
                            state.secondColumn = (state.secondColumn + gridSize - 1) % gridSize;
                            int firstIndex = state.firstRow * gridSize + state.firstColumn;
                            int secondIndex = state.secondRow * gridSize + state.secondColumn;
                            output[state.index] = table[firstIndex];
                            output[state.index + 1] = table[secondIndex];
                        }
                    }
                    state.index += 2;
                }
            }
            for (int i = 0; i < length; i++) {
                output[i] ^= 0x359a;
            }
            return new String(output);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static String decryptShifted(int offset, int length, int rotation, boolean reverse, String encoded) {
        try {
            char[] input = encoded != null ? encoded.toCharArray() : null;
            ShiftCipherState state = new ShiftCipherState();
            char[] output = new char[length];
            state.index = 0;
            while (state.index < length) {
                state.current = input[state.index];
                output[state.index] = (char) (offset + state.current);
                int position = state.index;
                char shifted = output[position];
                int key = shiftKey;
                char decoded;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) shifted;
                    Object method = ReflectionCache.methods.get(1538736514);
                    if (method == null) {
                        int classSeed = 35 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectionCache.loadClass(classSeed,
                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 1747,
                                (char) (40783
                                        - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(1538736514, method);
                    }
                    decoded = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                output[position] = decoded;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methods.get(1430869367);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getJumpTapTimeout() >> 16) + 42,
                                292 - TextUtils.indexOf("", '0'), (char) (TextUtils.indexOf("", '0', 0, 0) + 1));
                        method = cls.getMethod(getTagName(0, (byte) 0, 0), Object.class, Object.class);
                        ReflectionCache.methods.put(1430869367, method);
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
            if (rotation > 0) {
                state.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(output, 0, copy, 0, length);
                System.arraycopy(copy, 0, output, length - state.rotation, state.rotation);
                System.arraycopy(copy, state.rotation, output, 0, length - state.rotation);
            }
            if (reverse) {
                char[] reversed = new char[length];
                state.index = 0;
                while (state.index < length) {
                    reversed[state.index] = output[length - state.index - 1];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methods.get(1430869367);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop() >> 8) + 42,
                                    TextUtils.indexOf("", '0', 0) + 294,
                                    (char) (MotionEvent.axisFromString("") + 1));
                            method = cls.getMethod(getTagName(0, (byte) 0, 0), Object.class, Object.class);
                            ReflectionCache.methods.put(1430869367, method);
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
                output = reversed;
            }
            return new String(output);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static String getTagName(int lengthSeed, byte startSeed, int valueSeed) {
        int value = 121 - valueSeed;
        int index = 3 - startSeed * 4;
        int size = 1 - lengthSeed * 4;
        byte[] source = keyBytes;
        byte[] result = new byte[size];
        int last = size - 1;
        int position = 0;
        if (source == null) {
            value = index + -value;
        }
        while (true) {
            result[position] = (byte) value;
            index++;
            if (position == last) {
                return new String(result, 0);
            }
            position++;
            value += -source[index];
        }
    }

    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 105;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
