/*
 * Lists several location markers taken from the launching Intent and opens the single-marker
 * detail screen for whichever one is tapped. onCreate starts the shared LocationTracker, reads the
 * marker list from the extras, and hands it to a LocatorListFragment, keeping the same list in
 * pin. onResume and onLocationAvailable pass that list back to the fragment, but only while
 * location services are enabled. Extra keys are resolved at run time by decodeString, which uses
 * StringDecoder and two reflected static methods cached in ReflectionCache, with method names
 * built by decodeName from nameBytes.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.telephony.cdma.CdmaCellLocation;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.LatLng;
import com.pelvinex.android.common.rest.model.locator.LocationMarker;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.logging.LocationTracker;
import com.pelvinex.android.vdca.app.logging.LocationUtils;
import com.pelvinex.android.vdca.app.quickalerts.LocatorListFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.List;

public class LocatorMultiPinDetailsActivity extends BaseActivity implements LocationTracker.LocationCallback, LocatorListFragment.OnLocatorClickListener {
    /**
     * Byte table walked by decodeName; it is public static, so every user of the class sees the
     * value set in initTables.
     */
    public static byte[] nameBytes = null;
    public static int nameSeed = 0;
    // Counters that only drive the control-flow obfuscation branches.
    private static int decodeCount;
    private static int decodeParity;
    private static int stepCount;
    private static int stepParity;
    private static long cipherKey;
    private LocatorListFragment listFragment;
    /**
     * The list received in onCreate; it is kept so the fragment can be handed the same markers
     * again on resume and on each location fix.
     */
    private List<LocationMarker> pin;
    String strLocMultipinDetailTitle;

    static {
        initTables();
        decodeCount = 0;
        decodeParity = 1;
        stepCount = 0;
        stepParity = 1;
        // XORed with a fixed constant to seed StringDecoder.decode and also passed as the third
        // argument of the per-character method.
        cipherKey = -868454140512237731L;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int step = stepParity + 73;
        stepCount = step % 128;
        int parity = step % 2;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        configureToolbarWithBackButton(strLocMultipinDetailTitle = getString(R.string.loc_multipin_detail_title));
        // Starts the tracker with this activity in both argument positions, before the list
        // fragment exists.
        LocationTracker.getInstance().start(this, this);
        Bundle extras = getIntent().getExtras();
        int keyOffset = android.os.Process.myPid() >> 22;
        Object[] result = new Object[1];
        decodeString("", keyOffset, result);
        // One expression assigns both pin and listFragment; the unchecked cast to a raw List is
        // not verified until items are used.
        loadFragment(listFragment = LocatorListFragment.newInstance(pin = (List) extras.getSerializable(((String) result[0]).intern())), false,
                R.id.fragment_container);
        int nextStep = stepParity + 9;
        stepCount = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 0) {
            int divided = 96 / 0;
        }
    }

    @Override
    public ScreenName getScreenName() {
        int step = stepCount + 109;
        stepParity = step % 128;
        if ((step % 2 == 0 ? 74 : 85) == 74) {
            ScreenName screenName = ScreenName.LOCATOR_MULTI_PIN;
            throw null;
        }
        // Tags this screen as LOCATOR_MULTI_PIN for the tracking layer.
        return ScreenName.LOCATOR_MULTI_PIN;
    }

    @Override
    public void onListItemClicked(LocationMarker item) {
        // LocatorDetailViewActivity reads this extra back with getSerializableExtra and casts it
        // to LocationMarker, so the two screens must produce the same decoded key.
        Intent intent = new Intent(this, LocatorDetailViewActivity.class);
        int resolveSize = View.resolveSize(0, 0);
        Object[] result = new Object[1];
        decodeString("", resolveSize, result);
        intent.putExtra(((String) result[0]).intern(), item);
        startActivity(intent);
        int step = stepCount + 29;
        stepParity = step % 128;
        int parity = step % 2;
    }

    @Override
    public void onDestroy() {
        int step = stepParity + 57;
        stepCount = step % 128;
        int parity = step % 2;
        super.onDestroy();
        // Undoes the tracker's settings receiver for this activity.
        LocationTracker.getInstance().unregisterSettingsReceiver(this);
        int nextStep = stepCount + 19;
        stepParity = nextStep % 128;
        if ((nextStep % 2 == 0 ? 7 : 70) != 70) {
            throw null;
        }
    }

    @Override
    public void onLocationAvailable(LatLng location) {
        int step = stepCount + 117;
        stepParity = step % 128;
        if (step % 2 == 0) {
            LocationUtils.isLocationEnabled(this);
            ((Object) null).hashCode();
            throw null;
        }
        // A fix is acted on only while location services are enabled; otherwise the list is left
        // as it was.
        if ((LocationUtils.isLocationEnabled(this) ? 0 : 1) != 1) {
            int nextStep = stepParity + 5;
            stepCount = nextStep % 128;
            int parity = nextStep % 2;
            // Hands the stored list back so the fragment can redraw it against the new location.
            listFragment.updateLocators(pin);
            int lastStep = stepCount + 123;
            stepParity = lastStep % 128;
            int lastParity = lastStep % 2;
        }
    }

    @Override
    public void onResume() {
        int step = stepCount + 1;
        stepParity = step % 128;
        int parity = step % 2;
        super.onResume();
        // Refreshing on every resume also covers a return from another screen where location may
        // have been turned on.
        if ((LocationUtils.isLocationEnabled(this) ? 1 : 0) != 0) {
            int nextStep = stepCount + 31;
            stepParity = nextStep % 128;
            if ((nextStep % 2 == 0 ? 0 : 1) != 1) {
                listFragment.updateLocators(pin);
                int divided = 9 / 0;
            } else {
                listFragment.updateLocators(pin);
            }
        }
        int lastStep = stepParity + 125;
        stepCount = lastStep % 128;
        int lastParity = lastStep % 2;
    }

    // Decodes an obfuscated string; the result is stored in out[0].
    private static void decodeString(String encoded, int offset, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // Example: with decodeParity at 1, step is 38, decodeCount becomes 38, and the even
            // value skips the block below.
            int step = decodeParity + 37;
            decodeCount = step % 128;
            if ((step % 2 != 0 ? 42 : 10) == 42) {
                ((Object) null).hashCode();
                throw null;
            }
            // A null input is passed through as null instead of being converted to a char array.
            char[] chars = (char[]) ((encoded != null ? 19 : 20) != 20 ? encoded.toCharArray() : encoded);
            StringDecoder decoder = new StringDecoder();
            char[] decoded = StringDecoder.decode(LocatorMultiPinDetailsActivity.cipherKey ^ 0xa4845e707fd12647L, chars, offset);
            // The first four decoded chars are a mask: they are skipped here and left out of the
            // final string.
            decoder.position = 4;
            int nextStep = decodeCount + 49;
            decodeParity = nextStep % 128;
            int parity = nextStep % 2;
            // Nothing in this loop body moves decoder.position; it advances only through the
            // second reflected call.
            while (decoder.position < decoded.length) {
                decoder.offset = decoder.position - 4;
                int position = decoder.position;
                // Example: position 5 is XORed with decoded[1]; indexes 0 to 3 are never
                // overwritten, so the mask stays constant.
                long value = decoded[decoder.position] ^ decoded[decoder.position % 4];
                long index = decoder.offset;
                long key = LocatorMultiPinDetailsActivity.cipherKey;
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = index;
                    args[0] = value;
                    Object method = ReflectionCache.methods.get(95825501);
                    if (method == null) {
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class decoderClass = (Class) ReflectionCache.loadClass((convertQuartSecToDecDegrees > 0.0 ? 1
                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 36,
                                1534 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                (char) (android.os.Process.getGidForName("") + 1));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        // Base 0 and start -1 give a one-byte name starting at 119, with the table
                        // index beginning at 3.
                        decodeName(first, second, (byte) (second - 1), name);
                        method = decoderClass.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methods.put(95825501, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        // Unwraps what Method.invoke wrapped, so the target's own exception
                        // reaches the caller.
                        throw cause;
                    }
                    throw e;
                }
                decoded[position] = charValue;
                try {
                    Object[] args = {decoder, decoder};
                    Object method = ReflectionCache.methods.get(184394216);
                    if (method == null) {
                        int nameLength = 35 - (ViewConfiguration.getPressedStateDuration() >> 16);
                        int classId = View.resolveSizeAndState(0, 0, 0) + 540;
                        float length = PointF.length(0.0F, 0.0F);
                        Class decoderClass = (Class) ReflectionCache.loadClass(nameLength, classId, (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                        byte first = (byte) 1;
                        byte second = (byte) (first - 1);
                        Object[] name = new Object[1];
                        // Base 1 makes this name start at 118; it is otherwise built like the
                        // lookup above.
                        decodeName(first, second, (byte) (second - 1), name);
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
            // Example: a decoded length of 9 gives a 5-char string from indexes 4 to 8.
            out[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable thrown) {
            // Passes the Throwable on unchanged, checked or not.
            throw rethrow(thrown);
        }
    }

    // Builds a reflected method name from nameBytes; the result is stored in out[0].
    private static void decodeName(int base, short step, byte start, Object[] out) {
        byte[] source = nameBytes;
        // Both callers pass step 0, so length is 1 and last is 0.
        int length = 1 - step * 3;
        int index = start + 4;
        int value = 119 - base;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int pos;
        if (source == null) {
            // Without a table the start value is raised by the index of the last byte.
            value += last;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            bytes[pos] = (byte) value;
            // With last 0 this returns after the first byte, before source is ever indexed; longer
            // names add each table byte to the previous value.
            if (pos == last) {
                // Hibyte 0 maps each byte to a char in the range 0 to 255.
                out[0] = new String(bytes, 0);
                return;
            }
            index++;
            pos++;
            value += source[index];
        }
    }

    static void initTables() {
        nameBytes = new byte[]{};
        nameSeed = 60;
    }

    @Override
    public void onLocationPermissionDenied() {
        // Only the shared counters change; a denied permission has no visible effect on this
        // screen.
        int step = stepCount + 63;
        stepParity = step % 128;
        int parity = step % 2;
    }

    @Override
    public void onLocationSettingsChanged() {
        // Unlike the detail screen, a settings change does not refresh the list here; the refresh
        // waits for onResume or a location fix.
        int step = stepParity + 51;
        stepCount = step % 128;
        int parity = step % 2;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast lets a checked Throwable escape without a throws clause, and the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
