/*
 * Shows one location marker handed over in the launching Intent and keeps its location-dependent
 * views current. onCreate reads the marker, wraps it in a LocatorDetailFragment, and starts the
 * shared LocationTracker with this activity as a participant. Tracker callbacks and the result of
 * gotoLocationSettings are forwarded to that fragment, which does the actual redrawing. Intent
 * keys and actions are produced at run time by decodeString, which relies on StringDecoder plus
 * two static methods found by reflection and cached in ReflectionCache. The static counters are
 * shared by every instance and are reassigned on almost every call.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.LatLng;
import com.pelvinex.android.common.rest.model.locator.LocationMarker;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.logging.LocationTracker;
import com.pelvinex.android.vdca.app.logging.LocationUtils;
import com.pelvinex.android.vdca.app.quickalerts.LocatorDetailFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class LocatorDetailViewActivity extends BaseActivity implements LocationTracker.LocationCallback, LocatorDetailFragment.LocationSettingsNavigator {
    /**
     * Byte table that decodeName walks to build reflected method names; initTables assigns it, and
     * as a public static field it is shared by the whole class.
     */
    public static byte[] nameBytes = null;
    public static int nameSeed = 0;
    // Counters that only drive the control-flow obfuscation branches.
    private static int decodeCount;
    private static int decodeParity;
    private static int stepCount;
    private static int stepParity;
    /**
     * Used twice per decode: XORed with a fixed constant to seed StringDecoder.decode, and passed
     * unchanged as the third argument of the per-character method, so changing it alters every
     * decoded key and action.
     */
    private static long cipherKey;
    /**
     * Remains null when no marker arrives, which is why the location callbacks test it before use.
     */
    private LocatorDetailFragment detailFragment;
    /**
     * Holds the title text that is also passed to the toolbar in onCreate.
     */
    String strLocLocatorDetailTitle;

    static {
        // Runs after the field initializers above, so the values set by initTables are the ones
        // that remain.
        initTables();
        decodeCount = 0;
        decodeParity = 1;
        stepCount = 0;
        stepParity = 1;
        cipherKey = -5590339771061837298L;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        configureToolbarWithBackButton(strLocLocatorDetailTitle = getString(R.string.loc_locator_detail_title));
        // Breaking out of this label skips fragment creation and tracker start, leaving
        // detailFragment null, and continues with the counter update below.
        readMarker: {
            if ((getIntent() != null ? 1 : 0) == 1) {
                // Worked example: with stepCount at 0, step is 117, stepParity becomes 117, and
                // the odd result takes the first branch; both branches read the same extra and
                // differ only in the offset handed to decodeString.
                int step = stepCount + 117;
                stepParity = step % 128;
                LocationMarker locationMarker;
                if ((step % 2 == 0 ? 0 : 1) != 0) {
                    Intent intent = getIntent();
                    int keyOffset = 1 - TextUtils.getTrimmedLength("");
                    Object[] result = new Object[1];
                    decodeString("", keyOffset, result);
                    // getSerializableExtra yields null when the extra is absent, and that null
                    // takes the break below.
                    locationMarker = (LocationMarker) intent.getSerializableExtra(((String) result[0]).intern());
                    if ((locationMarker != null ? 1 : 0) != 1) {
                        break readMarker;
                    }
                } else {
                    Intent intent = getIntent();
                    int keyOffset = 0 >>> TextUtils.getTrimmedLength("");
                    Object[] result = new Object[1];
                    decodeString("", keyOffset, result);
                    locationMarker = (LocationMarker) intent.getSerializableExtra(((String) result[0]).intern());
                    if (locationMarker == null) {
                        break readMarker;
                    }
                }
                // Whichever branch runs, the fragment is built and the tracker started; the two
                // paths differ only in the boolean passed to loadFragment.
                int nextStep = stepParity + 49;
                stepCount = nextStep % 128;
                if (nextStep % 2 != 0) {
                    detailFragment = LocatorDetailFragment.newInstance(locationMarker);
                    // The field is assigned before the tracker starts, so any callback the tracker
                    // delivers can already find the fragment.
                    LocationTracker.getInstance().start(this, this);
                    loadFragment(detailFragment, true, R.id.fragment_container);
                } else {
                    detailFragment = LocatorDetailFragment.newInstance(locationMarker);
                    LocationTracker.getInstance().start(this, this);
                    loadFragment(detailFragment, false, R.id.fragment_container);
                }
            }
        }
        int step = stepParity + 89;
        stepCount = step % 128;
        if ((step % 2 != 0 ? 17 : 33) == 17) {
            throw null;
        }
    }

    @Override
    public ScreenName getScreenName() {
        int step = stepCount + 95;
        stepParity = step % 128;
        if ((step % 2 == 0 ? 82 : 69) != 69) {
            ScreenName screenName = ScreenName.LOCATOR_DETAILS;
            throw null;
        }
        // Tags this screen as LOCATOR_DETAILS for the tracking layer.
        return ScreenName.LOCATOR_DETAILS;
    }

    @Override
    public void onDestroy() {
        int step = stepParity + 23;
        stepCount = step % 128;
        int parity = step % 2;
        super.onDestroy();
        // Undoes the tracker's settings receiver for this activity once it is destroyed.
        LocationTracker.getInstance().unregisterSettingsReceiver(this);
        int nextStep = stepCount + 45;
        stepParity = nextStep % 128;
        if ((nextStep % 2 == 0 ? 49 : 6) != 6) {
            throw null;
        }
    }

    /**
     * Request code 0 is the value onActivityResult checks to refresh the location views when the
     * started activity returns.
     */
    @Override
    public void gotoLocationSettings() {
        int keyOffset = 1 - (ViewConfiguration.getTapTimeout() >> 16);
        Object[] result = new Object[1];
        decodeString("",
                keyOffset, result);
        String action = ((String) result[0]).intern();
        startActivityForResult(new Intent(action), 0);
        int step = stepCount + 5;
        stepParity = step % 128;
        int parity = step % 2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only responds to the request started by gotoLocationSettings; other request codes are
        // ignored.
        if (requestCode == 0) {
            int step = LocatorDetailViewActivity.stepCount + 29;
            stepParity = step % 128;
            if ((step % 2 == 0 ? 1 : 0) != 1) {
                // Returns early while location services are still off, so the views are refreshed
                // only after the user has turned them on.
                if ((LocationUtils.isLocationEnabled(this) ? 24 : 81) == 81) {
                    return;
                }
            } else {
                boolean locationEnabled = LocationUtils.isLocationEnabled(this);
                int divided = 50 / 0;
                if ((locationEnabled ? 91 : 42) != 91) {
                    return;
                }
            }
            int nextStep = stepParity + 99;
            LocatorDetailViewActivity.stepCount = nextStep % 128;
            int parity = nextStep % 2;
            // Lets the fragment re-read the location state after the user comes back.
            detailFragment.updateLocationViews();
            int lastStep = stepParity + 45;
            LocatorDetailViewActivity.stepCount = lastStep % 128;
            int lastParity = lastStep % 2;
        }
    }

    @Override
    public void onLocationAvailable(LatLng location) {
        // Reads the field once into a local so the null check and the call act on the same
        // reference.
        LocatorDetailFragment detailFragment = this.detailFragment;
        if ((detailFragment != null ? 23 : 90) == 23) {
            int step = stepCount + 73;
            stepParity = step % 128;
            int branch = step % 2 == 0 ? 93 : 11;
            // The LatLng is not passed along; the fragment is only told to redraw its distance.
            detailFragment.showDistance();
            if (branch == 93) {
                ((Object) null).hashCode();
                throw null;
            }
        }
        int step = stepParity + 103;
        stepCount = step % 128;
        int parity = step % 2;
    }

    @Override
    public void onLocationSettingsChanged() {
        LocatorDetailFragment detailFragment = this.detailFragment;
        if ((detailFragment != null ? 27 : 2) != 2) {
            int step = stepParity + 71;
            stepCount = step % 128;
            int branch = step % 2 != 0 ? 87 : 7;
            // Asks the fragment to re-read the location state after the tracker reports a settings
            // change.
            detailFragment.updateLocationViews();
            if (branch == 87) {
                int divided = 92 / 0;
            }
        }
        int step = stepParity + 87;
        stepCount = step % 128;
        int parity = step % 2;
    }

    // Decodes an obfuscated string; the result is stored in out[0].
    private static void decodeString(String encoded, int offset, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // StringDecoder.decode expands the input into a char array whose first four chars act as a
        // mask; each later char is XORed with one of them, turned into a char by a reflected
        // static method, and written back in place.
        try {
            Object source;
            if ((encoded != null ? 96 : 95) != 95) {
                int step = decodeParity + 55;
                decodeCount = step % 128;
                int parity = step % 2;
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            StringDecoder decoder = new StringDecoder();
            char[] decoded = StringDecoder.decode(LocatorDetailViewActivity.cipherKey ^ 0xa4845e707fd12647L, chars, offset);
            // Starting at 4 skips the mask chars, which are also left out of the final string.
            decoder.position = 4;
            while (true) {
                if ((decoder.position < decoded.length ? 2 : 29) != 2) {
                    // Example: a decoded array of length 10 yields a 6-char string taken from
                    // indexes 4 to 9.
                    String text = new String(decoded, 4, decoded.length - 4);
                    int step = decodeCount + 7;
                    decodeParity = step % 128;
                    int parity = step % 2;
                    out[0] = text;
                    return;
                }
                decoder.offset = decoder.position - 4;
                int position = decoder.position;
                // Example: position 6 is masked with decoded[2]; indexes 0 to 3 are never
                // rewritten, so the mask stays fixed for the whole loop.
                long value = decoded[decoder.position] ^ decoded[decoder.position % 4];
                long index = decoder.offset;
                long key = LocatorDetailViewActivity.cipherKey;
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = index;
                    args[0] = value;
                    // The Method is looked up once per process and then reused from
                    // ReflectionCache.methods under this integer key.
                    Object method = ReflectionCache.methods.get(95825501);
                    if (method == null) {
                        Class decoderClass = (Class) ReflectionCache.loadClass(36 - TextUtils.getTrimmedLength(""),
                                KeyEvent.normalizeMetaState(0) + 1534,
                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeName(first, second, (byte) second, name);
                        // The three long parameters match args[0..2] above, and the returned value
                        // is unboxed to a char.
                        method = decoderClass.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methods.put(95825501, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps anything the target throws, so the cause is rethrown to
                    // surface the target's own exception.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decoded[position] = charValue;
                try {
                    // This second call gets the decoder object twice; nothing else in the loop
                    // changes decoder.position, so the loop ends only once this call has moved it
                    // to the array length.
                    Object[] args = {decoder, decoder};
                    Object method = ReflectionCache.methods.get(184394216);
                    if (method == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        Class decoderClass = (Class) ReflectionCache.loadClass(35 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                539 - TextUtils.lastIndexOf("", '0'), (char) (android.os.Process.myTid() >> 22));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        // Differs from the lookup above only in base, so this name starts at 118
                        // instead of 119.
                        decodeName(first, second, (byte) (second + 1), name);
                        method = decoderClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methods.put(184394216, method);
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
        } catch (Throwable thrown) {
            // Passes any Throwable, checked or not, to the caller without wrapping it.
            throw rethrow(thrown);
        }
    }

    // Builds a reflected method name from nameBytes; the result is stored in out[0].
    private static void decodeName(int start, short step, int base, Object[] out) {
        // Example: both callers pass start 0 and step 0, so length is 1 and index 3; base 0 gives
        // a first value of 119 and base 1 gives 118.
        int value = 119 - base;
        int index = 3 - step * 2;
        int length = 1 - start * 2;
        byte[] source = nameBytes;
        byte[] bytes = new byte[length];
        int pos;
        if (source == null) {
            pos = 0;
            // Without a table the start value is lowered by the name length.
            value = -length + value;
        } else {
            pos = 0;
        }
        while (true) {
            bytes[pos] = (byte) value;
            index++;
            // With length 1 the loop returns after one byte, before nameBytes is ever indexed;
            // longer names subtract each table byte from the previous value.
            if (++pos == length) {
                // The hibyte constructor maps each byte to a char in the range 0 to 255, because
                // hibyte 0 fills the upper eight bits with zeros.
                out[0] = new String(bytes, 0);
                return;
            }
            value = -source[index] + value;
        }
    }

    static void initTables() {
        nameBytes = new byte[]{};
        nameSeed = 157;
    }

    @Override
    public void onLocationPermissionDenied() {
        // Only the shared counters change; the screen has no visible reaction to a denied
        // permission.
        int step = stepParity + 5;
        stepCount = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so a checked Throwable can escape
        // without a throws clause; the RuntimeException return type lets callers write throw
        // rethrow(...) to end their flow.
        throw (T) thrown;
    }
}
