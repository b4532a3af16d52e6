/*
 * Supplies the device's latitude and longitude from Google Play services' fused location provider
 * through one lazily created shared instance. A caller first calls start to store a
 * LocationCallback and register a broadcast receiver, then calls getCurrentLatLng, which returns
 * the last known fix at once or, when none exists, returns null and requests high-accuracy
 * updates. The GoogleApiClient callbacks and onLocationChanged then pass the awaited fix to
 * notifyLocation, which hands it to the callback and removes the update request. Log messages and
 * the receiver's filter strings are produced at run time by two static decoders that call methods
 * resolved by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.logging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import java.lang.reflect.Method;

/**
 * Obtains the device location through the fused location provider.
 */

public class LocationTracker implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Byte table read by buildMethodName; initBytes sets it during class initialization.
     */
    public static byte[] keyBytes;
    public static int keyOffset;
    /**
     * Holds the single instance built on the first getInstance call; nothing here resets it.
     */
    private static LocationTracker sInstance;
    /**
     * keyA to keyD are fixed values set once by initKeys and mixed into every round of
     * decodeChars; longKey is mixed into every value produced by decodeLongs.
     */
    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static long longKey;
    private static char keyD;
    /**
     * cycleA and cycleB are updated inside the decoders with the same add-then-modulo-128 pattern
     * that cursorA and cursorB follow in the instance methods.
     */
    private static int cycleA;
    private static int cycleB;
    /**
     * cursorA and cursorB are shared static counters: each update adds a positive constant to one
     * and stores the sum modulo 128 in the other, so both stay within 0 to 127.
     */
    private static int cursorA;
    private static int cursorB;
    /**
     * Tag passed to every LogUtil call in this class.
     */
    private static final String TAG;
    /**
     * Built by connect2, called either directly or lazily from fetchLastLocation; stays null until
     * then, which stopLocationUpdates checks for, while startLocationUpdates and
     * onConnectionSuspended use it without a check.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Built by createLocationRequest just before startLocationUpdates passes it to the provider.
     */
    private LocationRequest mLocationRequest;
    /**
     * Set by start; results, permission failures and settings changes are all reported here, so
     * start must run before any path that reaches it.
     */
    LocationCallback mCallback;
    /**
     * Receiver registered by registerSettingsReceiver and kept so unregisterSettingsReceiver can
     * remove it; null when none is stored.
     */
    private BroadcastReceiver mLocationSettingsReceiver;
    /**
     * Most recent fix, taken from getLastLocation or from onLocationChanged; notifyLocation reads
     * it.
     */
    private Location mLastLocation;
    /**
     * True while a caller of getCurrentLatLng waits for a fix; onConnected and onLocationChanged
     * notify the callback only while it is set, and notifyLocation clears it after a successful
     * delivery.
     */
    private boolean isLookingForGPS = false;

    static {
        // Fills the byte table and the key values when the class loads, before any instance
        // exists; the decoders read both, so this order must hold.
        initBytes();
        cycleA = 0;
        cycleB = 1;
        cursorA = 0;
        cursorB = 1;
        initKeys();
        TAG = "";
        int counter = cursorB + 105;
        cursorA = counter % 128;
        int parity = counter % 2;
    }


    /**
     * Lazily creates the single shared tracker; synchronized on the class so two first callers
     * cannot build two instances.
     */
    public static synchronized LocationTracker getInstance() {
        if (sInstance == null) {
            sInstance = new LocationTracker();
        }
        return sInstance;
    }


    /**
     * Private so instances come only from getInstance.
     */
    private LocationTracker() {

    }


    /**
     * Must run before getCurrentLatLng: it stores the callback that later notifications and
     * permission failures use, and registers the settings receiver. It does not build or connect
     * the location client; that happens on the first fetchLastLocation or an explicit connect2.
     */
    public void start(Context context, LocationCallback callback) {
        int counter = cursorA + 89;
        cursorB = counter % 128;
        int parity = counter % 2;
        mCallback = callback;
        registerSettingsReceiver(context);
        int counter2 = cursorA + 101;
        cursorB = counter2 % 128;
        if (counter2 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Builds a GoogleApiClient. Uses the addApi() method to request the LocationServices API.
     */
    public synchronized void connect2(Context context) {
        // Each call builds a new client and replaces the field, with this object receiving
        // connection, failure and location events.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect returns at once; the outcome arrives later through onConnected or
        // onConnectionFailed, so code right after this call cannot assume a connected client.
        mGoogleApiClient.connect();
        int counter = cursorB + 87;
        cursorA = counter % 128;
        if (counter % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Sets up the location request.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Asks for an update every 10 000 ms while accepting them as often as every 5 000 ms, at
        // the provider's most precise priority.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        int counter = cursorA + 37;
        cursorB = counter % 128;
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }


    /**
     * Returns the last known position at once when one exists. Otherwise it returns null, sets
     * isLookingForGPS and starts high-accuracy updates, and the position later reaches
     * LocationCallback.onLocationAvailable through notifyLocation. Each call refreshes
     * mLastLocation, and on the first call fetchLastLocation also builds the client and starts
     * connecting it.
     */
    public LatLng getCurrentLatLng() {
        int counter = cursorB + 51;
        cursorA = counter % 128;
        boolean found;
        if (counter % 2 != 0) {
            Location location = mLastLocation = fetchLastLocation();
            int quotient = 2 / 0;
            found = location != null;
        } else {
            found = (mLastLocation = fetchLastLocation()) != null;
        }
        if (found) {
            return new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        }
        // Set before requesting updates so that a fix arriving through onLocationChanged, or a
        // later onConnected, is forwarded to the callback.
        isLookingForGPS = true;
        createLocationRequest();
        // If the client is not connected yet, startLocationUpdates requests nothing; onConnected
        // then still reports the last known location because the flag remains set.
        startLocationUpdates();
        int counter2 = cursorB + 31;
        cursorA = counter2 % 128;
        if (counter2 % 2 != 0) {
            int quotient = 92 / 0;
        }
        // Null means a fix is pending, or that fetchLastLocation has already told the callback
        // about a missing permission.
        return null;
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    private void startLocationUpdates() {
        // Requests periodic updates with mLocationRequest only while the client is connected;
        // otherwise it returns without doing anything.
        int counter = cursorA + 57;
        cursorB = counter % 128;
        int parity = counter % 2;
        try {
            if (parity != 0) {
                if (!mGoogleApiClient.isConnected()) {
                    return;
                }
            } else {
                boolean connected = mGoogleApiClient.isConnected();
                int quotient = 98 / 0;
                if (!connected) {
                    return;
                }
            }
            int counter2 = cursorB + 37;
            cursorA = counter2 % 128;
            int parity2 = counter2 % 2;
            // Passing this makes onLocationChanged the listener; stopLocationUpdates must pass the
            // same object to remove it.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                    mLocationRequest, this);
        } catch (SecurityException e) {
            // A SecurityException here means location permission is not granted; the message and
            // stack trace are logged at debug level and the callback is told.
            String tag = TAG;
            int firstLength = View.MeasureSpec.getMode(0) + 14;
            Object[] firstOut = new Object[1];
            decodeChars("", firstLength, firstOut);
            String firstPart = ((String) firstOut[0]).intern();
            String localizedMessage = e.getLocalizedMessage();
            int secondLength = 1 - (ViewConfiguration.getLongPressTimeout() >> 16);
            Object[] secondOut = new Object[1];
            decodeChars("", secondLength, secondOut);
            LogUtil.printDebug(tag, firstPart + localizedMessage + ((String) secondOut[0]).intern()
                    + LogUtil.stackTraceOf(e));
            mCallback.onLocationPermissionDenied();
        }
    }

    /**
     * Stores every incoming fix but forwards it only while a getCurrentLatLng request waits;
     * notifyLocation then removes the update request, so a request is answered by the first fix
     * that arrives.
     */
    @Override
    public void onLocationChanged(Location location) {
        int counter = cursorA;
        int next = counter + 67;
        cursorB = next % 128;
        int parity = next % 2;
        mLastLocation = location;
        if (isLookingForGPS) {
            counter += 99;
            cursorB = counter % 128;
            boolean mustThrow = counter % 2 == 0;
            notifyLocation();
            if (mustThrow) {
                ((Object) null).hashCode();
                throw null;
            }
            int counter2 = cursorB + 71;
            cursorA = counter2 % 128;
            int parity2 = counter2 % 2;
        }
    }

    /**
     * Runs once the client connects: it logs, reloads the last known location and, if a caller is
     * waiting, reports it; when no fix is known yet, notifyLocation reports that through
     * onLocationPermissionDenied.
     */
    @Override
    public void onConnected(Bundle bundle) {
        String tag = TAG;
        int key = 4672 - TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] out = new Object[1];
        decodeLongs("", key, out);
        LogUtil.printError(tag, ((String) out[0]).intern());
        mLastLocation = fetchLastLocation();
        if (isLookingForGPS) {
            int counter = cursorA + 97;
            cursorB = counter % 128;
            int parity = counter % 2;
            notifyLocation();
            int counter2 = cursorB + 97;
            cursorA = counter2 % 128;
            int parity2 = counter2 % 2;
        }
    }

    /**
     * Returns the last known location, building the client first if needed.
     */
    private Location fetchLastLocation() {
        // Builds the client and starts connecting it on first use, with the application context
        // from AppInitializer, then asks the fused provider for its cached fix, which may be null
        // when none is known. On a SecurityException it logs, notifies the callback of the missing
        // permission and returns null, so callers cannot tell that case from an absent fix by the
        // return value alone.
        int counter = cursorA + 29;
        int next = counter % 128;
        cursorB = next;
        int parity = counter % 2;
        try {
            if (mGoogleApiClient == null) {
                next += 15;
                cursorA = next % 128;
                int parity2 = next % 2;
                connect2(AppInitializer.getContext());
            }
            return LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        } catch (SecurityException e) {
            String tag = TAG;
            int firstLength = 52 - MotionEvent.axisFromString("");
            Object[] firstOut = new Object[1];
            decodeChars("", firstLength, firstOut);
            String firstPart = ((String) firstOut[0]).intern();
            String localizedMessage = e.getLocalizedMessage();
            int secondLength = TextUtils.getCapsMode("", 0, 0) + 1;
            Object[] secondOut = new Object[1];
            decodeChars("", secondLength, secondOut);
            LogUtil.printDebug(tag, firstPart + localizedMessage + ((String) secondOut[0]).intern()
                    + LogUtil.stackTraceOf(e));
            mCallback.onLocationPermissionDenied();
        }
        return null;
    }

    /**
     * Logs the suspension and asks the same client to connect again; a successful reconnect leads
     * back to onConnected.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        int counter = cursorB + 31;
        cursorA = counter % 128;
        String tag;
        Object decoded;
        // Both branches log a decoded message and differ only in the length argument passed to
        // decodeChars.
        if (counter % 2 == 0) {
            tag = TAG;
            int length = 20 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            Object[] out = new Object[1];
            decodeChars("", length, out);
            decoded = out[0];
        } else {
            tag = TAG;
            int length = 104 >> ViewConfiguration.getDoubleTapTimeout() % 79;
            Object[] out = new Object[1];
            decodeChars("", length, out);
            decoded = out[0];
        }
        LogUtil.printError(tag, ((String) decoded).intern());
        mGoogleApiClient.connect();
    }

    /**
     * Logs the failure together with the numeric ConnectionResult error code; no reconnect is
     * attempted here.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        String tag = TAG;
        int length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 53;
        Object[] out = new Object[1];
        decodeChars("", length, out);
        LogUtil.printError(tag, ((String) out[0]).intern() + result.getErrorCode());
        int counter = cursorB + 69;
        cursorA = counter % 128;
        if (counter % 2 != 0) {
            int quotient = 95 / 0;
        }
    }

    /**
     * Delivers mLastLocation to the callback as a LatLng, then clears isLookingForGPS and removes
     * the update request so later fixes are only stored. When mLastLocation is null the callback
     * gets onLocationPermissionDenied instead, the same signal used for a missing permission, and
     * the flag stays set.
     */
    private void notifyLocation() {
        int counter = cursorA + 81;
        cursorB = counter % 128;
        int parity = counter % 2;
        if (parity == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        if (mLastLocation != null) {
            LatLng currentLatLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            mCallback.onLocationAvailable(currentLatLng);
            isLookingForGPS = false;
            stopLocationUpdates();
            int counter2 = cursorA + 123;
            cursorB = counter2 % 128;
            if (counter2 % 2 == 0) {
                throw null;
            }
            return;
        }
        mCallback.onLocationPermissionDenied();
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    public void stopLocationUpdates() {
        // Public so callers can cancel a pending request. Does nothing when the client was never
        // built or is not connected; otherwise removes this listener, matching the registration
        // made in startLocationUpdates.
        int counter = cursorA;
        int next = counter + 15;
        cursorB = next % 128;
        int parity = next % 2;
        if (parity != 0) {
            if (mGoogleApiClient == null) {
                int counter2 = cursorB + 81;
                cursorA = counter2 % 128;
                int parity2 = counter2 % 2;
                return;
            }
        } else {
            GoogleApiClient client = mGoogleApiClient;
            int quotient = 45 / 0;
            if (client == null) {
                int counter2 = cursorB + 81;
                cursorA = counter2 % 128;
                int parity2 = counter2 % 2;
                return;
            }
        }
        counter += 89;
        cursorB = counter % 128;
        int parity3 = counter % 2;
        if (mGoogleApiClient.isConnected()) {
            int counter3 = cursorB + 13;
            cursorA = counter3 % 128;
            if (counter3 % 2 != 0) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
                throw null;
            }
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        int counter4 = cursorB + 81;
        cursorA = counter4 % 128;
        int parity4 = counter4 % 2;
    }

    /**
     * Registers a receiver whose filter holds one decoded action and one decoded category. The
     * decoded third argument to registerReceiver is a broadcast permission, so only senders
     * holding it reach the receiver, and the null scheduler runs onReceive on the main thread.
     */
    public void registerSettingsReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        int actionKey = (ViewConfiguration.getLongPressTimeout() >> 16) + 46411;
        Object[] actionOut = new Object[1];
        decodeLongs("", actionKey, actionOut);
        filter.addAction(((String) actionOut[0]).intern());
        int categoryLength = View.resolveSizeAndState(0, 0, 0) + 31;
        Object[] categoryOut = new Object[1];
        decodeChars("", categoryLength, categoryOut);
        filter.addCategory(((String) categoryOut[0]).intern());
        // onReceive reads mCallback when a broadcast arrives, not at registration, so a later
        // start with another callback redirects it; storing the receiver lets
        // unregisterSettingsReceiver remove it.
        BroadcastReceiver receiver = mLocationSettingsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                mCallback.onLocationSettingsChanged();
            }
        };
        int permissionKey = Gravity.getAbsoluteGravity(0, 0) + 57557;
        Object[] permissionOut = new Object[1];
        decodeLongs("", permissionKey, permissionOut);
        context.registerReceiver(receiver, filter, ((String) permissionOut[0]).intern(), null);
        int counter = cursorA + 69;
        cursorB = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Unregisters and forgets the stored receiver; with nothing stored it does nothing. A null
     * context skips the unregister call but still clears the field, and an exception from
     * unregisterReceiver, such as for a receiver that is no longer registered, is logged at debug
     * level instead of propagating.
     */
    public void unregisterSettingsReceiver(Context context) {
        BroadcastReceiver receiver = mLocationSettingsReceiver;
        if (receiver != null) {
            int counter = cursorB + 123;
            cursorA = counter % 128;
            if (counter % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            if (context != null) {
                try {
                    context.unregisterReceiver(receiver);
                } catch (Exception e) {
                    String tag = TAG;
                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                    int key = 38011 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                    Object[] out = new Object[1];
                    decodeLongs("", key, out);
                    LogUtil.printDebug(tag, ((String) out[0]).intern());
                }
            }
            // Cleared even when unregistering failed or was skipped, so a second call is a no-op.
            mLocationSettingsReceiver = null;
            int counter2 = cursorA + 25;
            cursorB = counter2 % 128;
            int parity2 = counter2 % 2;
        }
    }

    /**
     * Turns an encoded string into text two characters at a time. Each pair goes through 16
     * rounds; each round recomputes the second character and then the first, from the other
     * character, a round value x and two keys, through a static method found by reflection that
     * takes four ints and returns a Character. The finished pair is stored, a second reflected
     * method advances the shared DecodeState, and the first setter characters of the buffer go
     * into param[0].
     */
    private static void decodeChars(String getter, int setter, Object[] param) {
        if ("".equals(getter)) { param[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object source;
            if (getter != null) {
                int counter = cycleA + 33;
                cycleB = counter % 128;
                int parity = counter % 2;
                source = getter.toCharArray();
            } else {
                source = getter;
            }
            char[] readerObj = (char[]) source;
            DecodeState set5 = new DecodeState();
            char[] subscribeStr = new char[readerObj.length];
            set5.index = 0;
            char[] data = new char[2];
            // Each pass reads index and index + 1, so the input length must be even; nothing in
            // this loop moves index except the reflected step call at the end of the pass.
            while (set5.index < readerObj.length) {
                data[0] = readerObj[set5.index];
                data[1] = readerObj[set5.index + 1];
                // x starts at 58224 and drops by 40503 after each round, so the rounds use 58224,
                // 17721, -22782 and so on, reaching -589824 after the sixteenth subtraction; being
                // an int, it goes negative instead of wrapping as a char would.
                int x = 58224;
                for (int i = 0; i < 16; i++) {
                    int counter = cycleA + 87;
                    cycleB = counter % 128;
                    int parity = counter % 2;
                    char pointA = data[1];
                    char individual = data[0];
                    // Because + binds tighter than ^, this is (individual + x) ^ ((individual <<
                    // 4) + key), paired with individual >>> 5 as the third argument, a
                    // shift-add-xor mix of the other character.
                    int mixed = individual + x ^ (individual << 4) + (char) (int) (keyC ^ 0x658bb0bbad39556eL);
                    int shifted = individual >>> 5;
                    char roundKey = keyD;
                    char keyValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) roundKey;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) pointA;
                        // The method is resolved once under this cache id and then reused; both
                        // halves of a round share the id, so whichever lookup runs first fixes the
                        // method for both.
                        Object accessMethod = ReflectionCache.methodCache.get(430886635);
                        if (accessMethod == null) {
                            Class owner = (Class) ReflectionCache.loadClass(35
                                    - (ViewConfiguration.getMaximumFlingVelocity() >> 16), 1499 - Color.red(0),
                                    (char) ((byte) KeyEvent.getModifierMetaStateMask() + 17038));
                            byte nameLength = (byte) 0;
                            byte nameOffset = (byte) nameLength;
                            Object[] nameOut = new Object[1];
                            buildMethodName(nameLength, nameOffset, (byte) (nameOffset + 1), nameOut);
                            accessMethod = owner.getMethod((String) nameOut[0], int.class, int.class, int.class,
                                    int.class);
                            ReflectionCache.methodCache.put(430886635, accessMethod);
                        }
                        keyValue = (Character) ((Method) accessMethod).invoke(null, args);
                    } catch (Throwable throwable) {
                        // Method.invoke wraps an exception thrown by the called method in
                        // InvocationTargetException; rethrowing the cause surfaces the original
                        // exception.
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    // The second character is replaced before the first is computed, so the first
                    // half of the round already sees the new value.
                    data[1] = keyValue;
                    char first = data[0];
                    int mixed2 = keyValue + x ^ (keyValue << 4) + (char) (int) (keyB ^ 0x658bb0bbad39556eL);
                    int shifted2 = keyValue >>> 5;
                    char roundKey2 = keyA;
                    char newCur;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) roundKey2;
                        args[2] = shifted2;
                        args[1] = mixed2;
                        args[0] = (int) first;
                        Object accessMethod = ReflectionCache.methodCache.get(430886635);
                        if (accessMethod == null) {
                            int classId = TextUtils.lastIndexOf("", '0', 0, 0) + 36;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class owner = (Class) ReflectionCache.loadClass(classId,
                                    1500 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                    (char) (17037 - (ViewConfiguration.getWindowTouchSlop() >> 8)));
                            byte nameLength = (byte) 0;
                            byte nameOffset = (byte) nameLength;
                            Object[] nameOut = new Object[1];
                            buildMethodName(nameLength, nameOffset, (byte) (nameOffset + 1), nameOut);
                            accessMethod = owner.getMethod((String) nameOut[0], int.class, int.class, int.class,
                                    int.class);
                            ReflectionCache.methodCache.put(430886635, accessMethod);
                        }
                        newCur = (Character) ((Method) accessMethod).invoke(null, args);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    data[0] = newCur;
                    x -= 40503;
                }
                subscribeStr[set5.index] = data[0];
                subscribeStr[set5.index + 1] = data[1];
                try {
                    // Passes the DecodeState twice to the reflected step method, the only code in
                    // this loop that can move index forward.
                    Object[] args = {set5, set5};
                    Object accessMethod = ReflectionCache.methodCache.get(665901706);
                    if (accessMethod == null) {
                        int classId = android.os.Process.getGidForName("") + 36;
                        int classOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1499;
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class owner = (Class) ReflectionCache.loadClass(classId, classOffset,
                                (char) (17038
                                - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)));
                        byte nameLength = (byte) 0;
                        byte nameOffset = (byte) nameLength;
                        Object[] nameOut = new Object[1];
                        buildMethodName(nameLength, nameOffset, (byte) nameOffset, nameOut);
                        accessMethod = owner.getMethod((String) nameOut[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(665901706, accessMethod);
                    }
                    ((Method) accessMethod).invoke(null, args);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
            }
            // setter is the output length and must not exceed the input length, or the String
            // constructor throws StringIndexOutOfBoundsException; a smaller value drops trailing
            // buffer characters.
            param[0] = new String(subscribeStr, 0, setter);
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions from the reflected calls leave a method that
            // declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Converts an encoded string in two passes that share one DecodeState whose key is setter: the
     * first maps each character to a long through a reflected method taking the character and the
     * state, then xors it with longKey and a constant; the second narrows each long to a char.
     * Unlike decodeChars, setter seeds the state instead of limiting length, so the output has
     * exactly as many characters as the input.
     */
    private static void decodeLongs(String getter, int setter, Object[] param) {
        if ("".equals(getter)) { param[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int counter = cycleB + 11;
            cycleA = counter % 128;
            Object source;
            if (counter % 2 != 0) {
                int quotient = 79 / 0;
                if (getter == null) {
                    source = getter;
                } else {
                    source = getter.toCharArray();
                }
            } else if (getter == null) {
                source = getter;
            } else {
                source = getter.toCharArray();
            }
            char[] readerObj = (char[]) source;
            DecodeState set8 = new DecodeState();
            set8.key = setter;
            int length = readerObj.length;
            long[] longBuilder = new long[length];
            set8.index = 0;
            int counter2 = cycleB + 53;
            cycleA = counter2 % 128;
            int parity2 = counter2 % 2;
            while (true) {
                if (set8.index >= readerObj.length) {
                    char[] reverseBuilder = new char[length];
                    set8.index = 0;
                    while (set8.index < readerObj.length) {
                        int counter3 = cycleB + 87;
                        cycleA = counter3 % 128;
                        int parity3 = counter3 % 2;
                        // The cast keeps only the low 16 bits of each long.
                        reverseBuilder[set8.index] = (char) (int) longBuilder[set8.index];
                        try {
                            // As in the first pass, only the reflected step call can advance
                            // index; both passes share its cache id, so the step method is
                            // resolved once.
                            Object[] args = {set8, set8};
                            Object accessMethod = ReflectionCache.methodCache.get(1192222371);
                            if (accessMethod == null) {
                                accessMethod = ((Class) ReflectionCache.loadClass(83 - AndroidCharacter.getMirror('0'),
                                        1887 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                        (char) View.MeasureSpec.makeMeasureSpec(0, 0)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(1192222371, accessMethod);
                            }
                            ((Method) accessMethod).invoke(null, args);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                    }
                    param[0] = new String(reverseBuilder);
                    return;
                }
                // position is captured before the reflected calls, which receive the state, so the
                // value lands in the slot of the character just read.
                int position = set8.index;
                char current = readerObj[set8.index];
                long value;
                try {
                    Object[] args = new Object[3];
                    args[2] = set8;
                    args[1] = set8;
                    args[0] = (int) current;
                    Object accessMethod = ReflectionCache.methodCache.get(459106349);
                    if (accessMethod == null) {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class owner = (Class) ReflectionCache.loadClass(36
                                - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1289,
                                (char) (View.MeasureSpec.getMode(0) + 61007));
                        byte nameLength = (byte) 0;
                        byte nameOffset = (byte) nameLength;
                        Object[] nameOut = new Object[1];
                        buildMethodName(nameLength, nameOffset, (byte) (nameOffset | 0xb), nameOut);
                        accessMethod = owner.getMethod((String) nameOut[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, accessMethod);
                    }
                    value = (Long) ((Method) accessMethod).invoke(null, args);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                longBuilder[position] = value ^ (longKey ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] args = {set8, set8};
                    Object accessMethod = ReflectionCache.methodCache.get(1192222371);
                    if (accessMethod == null) {
                        int classId = 35 - KeyEvent.keyCodeFromString("");
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        accessMethod = ((Class) ReflectionCache.loadClass(classId,
                                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1888,
                                (char) (ViewConfiguration.getScrollDefaultDelay() >> 16)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, accessMethod);
                    }
                    ((Method) accessMethod).invoke(null, args);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the constants that decodeChars and decodeLongs mix into each value; the static
     * initializer calls it before any decode can run.
     */
    static void initKeys() {
        LocationTracker.keyA = (char) 58853;
        LocationTracker.keyC = (char) 60011;
        LocationTracker.keyD = (char) 27854;
        LocationTracker.keyB = (char) 10914;
        LocationTracker.longKey = 8401758483184595208L;
    }

    /**
     * Installs the byte table that buildMethodName reads.
     */
    static void initBytes() {
        LocationTracker.keyBytes = new byte[]{};
        LocationTracker.keyOffset = 196;
    }

    /**
     * Builds setLength * 4 + 1 characters: the first is setIndex + 103, and each later one adds
     * the next keyBytes entry, starting at index 4 - setKey * 4. Each call in this class passes
     * zero for the first two arguments, so size is 1 and the loop returns after writing setIndex +
     * 103, before reading keyBytes: 104 for setIndex 1, 103 for 0, 114 for 11. new String(bytes,
     * 0) uses zero as every character's high byte.
     */
    private static void buildMethodName(short setLength, byte setKey,
        short setIndex, Object[] param) {
        int value = setIndex + 103;
        int size = setLength * 4 + 1;
        int position = 3 - setKey * 4;
        byte[] source = LocationTracker.keyBytes;
        byte[] key = new byte[size];
        int last = size - 1;
        int i;
        if (source == null) {
            i = 0;
            value = position + value;
        } else {
            i = 0;
        }
        while (true) {
            position++;
            key[i] = (byte) value;
            int next = i + 1;
            if (i == last) {
                param[0] = new String(key, 0);
                return;
            }
            byte delta = source[position];
            i = next;
            value += delta;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so any Throwable, checked or not, is
        // thrown unchanged; the RuntimeException return type lets callers write throw rethrow(...)
        // so the compiler treats that path as ending.
        throw (T) thrown;
    }

    /**
     * Receives location results, permission failures and settings changes.
     */
    public interface LocationCallback {

        /**
         * Receives the fix found after getCurrentLatLng returned null; a position that
         * getCurrentLatLng returns directly is not also sent here.
         */
        void onLocationAvailable(LatLng latLng);

        /**
         * Called for each broadcast matching the filter built in registerSettingsReceiver; nothing
         * from the intent is passed on.
         */
        void onLocationSettingsChanged();

        /**
         * Called on a SecurityException from the fused provider and also by notifyLocation when a
         * fix is awaited but none is known, so on its own it does not prove that a permission is
         * missing.
         */
        void onLocationPermissionDenied();
    }
}
