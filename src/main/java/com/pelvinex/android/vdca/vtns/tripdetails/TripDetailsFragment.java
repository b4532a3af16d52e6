/*
 * Shows one itinerary as a travel-period line and a RecyclerView of destinations. onCreate injects
 * tripDataSource, reads an Itinerary from the fragment arguments, and has buildGroups fill the
 * items list. onViewCreated then sets the period text and hands that same list to a
 * DestinationAdapter. updateItinerary rebuilds the list and refreshes both views. The argument key
 * and the date text pieces come from decodeString, a 16-round block decoder whose helper methods
 * are looked up by reflection and kept in ReflectionCache.
 */
package com.pelvinex.android.vdca.vtns.tripdetails;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.rest.model.travel.Itinerary;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.destinations.ItineraryViewModel;
import com.pelvinex.android.vdca.app.logging.DateFormatter;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.inject.Inject;

public class TripDetailsFragment extends BaseFragment {

    /**
     * Filled by tripDataSource.buildGroups and passed to the adapter in onViewCreated;
     * updateItinerary refills it and then calls notifyDataSetChanged.
     */
    private ArrayList<TripDestination> items = new ArrayList<>();
    /**
     * Stays null when there are no arguments or no parcelable under the key, and showTravelPeriod
     * reads its dates.
     */
    private Itinerary itinerary;
    /**
     * Assigned only in onViewCreated, so showTravelPeriod, and updateItinerary through it, need
     * the view to exist first.
     */
    private TextView travelPeriodView;
    /**
     * Null until onViewCreated; updateItinerary tests for this before notifying.
     */
    private DestinationAdapter adapter;
    private DateFormatter formatter;
    /**
     * These four counters are static, so every instance shares them; each update takes a sum
     * modulo 128, which keeps them between 0 and 127.
     */
    private static int nextCursor;
    private static int cursor;
    private static int counterMod;
    private static int counter;
    /**
     * Each entry is passed through a reflective int-to-int method before it is used as key
     * material; when it is null or empty, decodeString returns at once.
     */
    private static int[] cipherKey;
    /**
     * Read by decodeBytes, where each next character code is the previous one minus the following
     * entry of this table.
     */
    public static byte[] encodedBytes;
    public static int keyOffset;

    /**
     * Set by the injection call in onCreate, so it is null in any code that runs before that.
     */
    @Inject
    ItineraryViewModel tripDataSource;

    static {
        // initEncodedBytes runs after this line and sets keyOffset again, so its value is the one
        // that remains.
        keyOffset = 0;
        initEncodedBytes();
        nextCursor = 0;
        cursor = 1;
        counterMod = 0;
        counter = 1;
        cipherKey = new int[]{};
    }

    /**
     * A null bundle gives a fragment with no arguments, so onCreate leaves itinerary null and
     * builds no groups.
     */
    public static TripDetailsFragment newInstance(Bundle bundle) {
        TripDetailsFragment fragment = new TripDetailsFragment();
        if (bundle != null) {
            int i = counterMod + 109;
            counter = i % 128;
            boolean z = i % 2 == 0;
            fragment.setArguments(bundle);
            if (z) {
                int i2 = 7 / 0;
            }
            counter = (counterMod + 47) % 128;
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Injection must come before the buildGroups call below, which uses tripDataSource.
        getComponent(ExtendedActivityComponent.class).injectTripDetailsFragment(this);
        this.formatter = new DateFormatter(2);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            Object[] keyHolder = new Object[1];
            // The parcelable key is not a plain literal: decodeString writes it into keyHolder[0].
            decodeString(new int[]{}, android.os.Process.getGidForName("") + 14, keyHolder);
            // getParcelable returns null when the key is missing, and the null check below then
            // skips group building.
            this.itinerary = (Itinerary) arguments.getParcelable(((String) keyHolder[0]).intern());
            if (this.itinerary != null) {
                counter = (counterMod + 85) % 128;
                this.tripDataSource.buildGroups(this.items, this.itinerary);
            }
        }
        counter = (counterMod + 79) % 128;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        counterMod = (counter + 79) % 128;
        View inflate = layoutInflater.inflate(R.layout.fragment_vtns_trip_details, viewGroup, false);
        counter = (counterMod + 47) % 128;
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Both lookups rely on the ids in fragment_vtns_trip_details, which onCreateView inflated.
        RecyclerView destinationsList = (RecyclerView) view.findViewById(R.id.rvTripDestinationsList);
        this.travelPeriodView = (TextView) view.findViewById(R.id.tv_trip_details_travel_period);
        // Runs before the adapter is created; it needs travelPeriodView, set just above, and a
        // non-null itinerary from onCreate.
        showTravelPeriod(this.itinerary);
        // The adapter gets the items list that onCreate already filled, together with the view
        // model.
        this.adapter = new DestinationAdapter(this.items, this.tripDataSource);
        destinationsList.setAdapter(this.adapter);
        destinationsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        counterMod = (counter + 57) % 128;
    }

    /**
     * Resets the byte table and sets keyOffset; the static block runs it once, when the class
     * loads.
     */
    static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        keyOffset = 4;
    }

    // Builds a string from the encoded byte table; used for reflective method names.
    private static void decodeBytes(short base, int offset, int lengthKey, Object[] out) {
        // Three values are fixed up front: index, the read position in the table; value, the first
        // character code; and length, the output size. For example, lengthKey of -2 gives length 1
        // + 6 = 7.
        int index = 3 - offset * 2;
        byte[] source = encodedBytes;
        int value = 111 - base;
        int length = 1 - lengthKey * 3;
        byte[] bytes = new byte[length];
        int position = -1;
        int last = length - 1;
        if (source == null) {
            value += -index;
            position = -1;
        }
        // Each pass writes the current value as one byte and returns once the last slot is filled;
        // otherwise it subtracts the next table entry. A length of 1 therefore returns on the
        // first pass without reading the table.
        while (true) {
            index++;
            position++;
            bytes[position] = (byte) value;
            if (position == last) {
                // The two-argument String constructor with high byte 0 turns each byte into a
                // character from 0 to 255.
                out[0] = new String(bytes, 0);
                return;
            }
            value += -source[index];
        }
    }

    /**
     * Rebuilds items from a new itinerary and rewrites the period text; because of
     * showTravelPeriod it must run after onViewCreated.
     */
    void updateItinerary(Itinerary itinerary2) {
        int i = counterMod + 109;
        counter = i % 128;
        if (i % 2 != 0) {
            this.tripDataSource.buildGroups(this.items, itinerary2);
            showTravelPeriod(itinerary2);
            // Before onViewCreated there is no adapter, so the list and text are updated but no
            // notify is made.
            if (this.adapter == null) {
                return;
            }
        } else {
            this.tripDataSource.buildGroups(this.items, itinerary2);
            showTravelPeriod(itinerary2);
            int i2 = 86 / 0;
            if (this.adapter == null) {
                return;
            }
        }
        // Tells the RecyclerView that the shared items list was rebuilt.
        this.adapter.notifyDataSetChanged();
        counter = (counterMod + 19) % 128;
    }

    /**
     * The text is the formatted start date, then a separator string, then the formatted end date;
     * the two date patterns and the separator all come from decodeString.
     */
    private void showTravelPeriod(Itinerary itinerary2) {
        TextView textView = this.travelPeriodView;
        DateFormatter dateFormatter = this.formatter;
        Object[] firstPattern = new Object[1];
        decodeString(new int[]{}, 10 - TextUtils.getOffsetBefore("", 0), firstPattern);
        // reformatDate receives the decoded pattern together with the itinerary's raw start date.
        String startPart = dateFormatter.reformatDate(((String) firstPattern[0]).intern(), itinerary2.getStartDate());
        Object[] middleHolder = new Object[1];
        decodeString(new int[]{-927630146, -561356442}, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 3, middleHolder);
        String middlePart = ((String) middleHolder[0]).intern();
        DateFormatter endFormatter = this.formatter;
        Object[] secondPattern = new Object[1];
        decodeString(new int[]{}, View.MeasureSpec.makeMeasureSpec(0, 0) + 10, secondPattern);
        // The end date is formatted with the second pattern and joined after the start text and
        // the separator.
        textView.setText(startPart + middlePart + endFormatter.reformatDate(((String) secondPattern[0]).intern(), itinerary2.getEndDate()));
        int i = counterMod + 7;
        counter = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    // Decrypts an obfuscated string of the given length from pairs of encoded ints.
    private static void decodeString(int[] data, int length, Object[] out) {
        if (data.length == 0 || cipherKey == null || cipherKey.length == 0) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // block holds the four 16-bit characters of one 64-bit block; chars holds the output,
            // two characters per input int.
            BlockCipher blockCipher = new BlockCipher();
            char[] block = new char[4];
            char[] chars = new char[data.length * 2];
            int[] key = cipherKey;
            // First pass: each key entry is mapped through the cached reflective method. Only the
            // length of the result is used below, to size roundKeys.
            if (key != null) {
                int keyLength = key.length;
                int[] decodedKey = new int[keyLength];
                cursor = (nextCursor + 77) % 128;
                for (int k = 0; k < keyLength; k++) {
                    int keyValue = key[k];
                    int result;
                    try {
                        Object[] args = {keyValue};
                        // The Method is looked up once and stored under a fixed id, so later calls
                        // skip resolveClass and getMethod.
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            int first = Color.rgb(0, 0, 0) + 16777252;
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            // The ternary turns the friction value into -1, 0 or 1 by its sign
                            // before it is added to the second argument.
                            Class cls = (Class) ReflectionCache.resolveClass(first,
                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1533,
                                    (char) Gravity.getAbsoluteGravity(0, 0));
                            int offset = keyOffset;
                            byte b = (byte) (offset - 4);
                            Object[] nameHolder = new Object[1];
                            decodeBytes((byte) (offset + 5), b, (byte) b, nameHolder);
                            method = cls.getMethod((String) nameHolder[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        result = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        // Reflective calls wrap the thrown exception, so the cause is rethrown
                        // when present to surface the original error.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    decodedKey[k] = result;
                }
                key = decodedKey;
            }
            int keyLength = key.length;
            int[] roundKeys = new int[keyLength];
            int[] sourceKey = cipherKey;
            // Second pass: the same mapping runs again, and these results become the round key
            // values.
            if (sourceKey != null) {
                cursor = (nextCursor + 113) % 128;
                int sourceLength = sourceKey.length;
                int[] decodedKey = new int[sourceLength];
                for (int k = 0; k < sourceLength; k++) {
                    int keyValue = sourceKey[k];
                    int result;
                    try {
                        Object[] args = {keyValue};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class cls = (Class) ReflectionCache.resolveClass(35
                                    - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                                    1534 - TextUtils.indexOf("", "", 0),
                                    (char) (ViewConfiguration.getPressedStateDuration() >> 16));
                            int offset = keyOffset;
                            byte b = (byte) (offset - 4);
                            Object[] nameHolder = new Object[1];
                            decodeBytes((byte) (offset + 5), b, (byte) b, nameHolder);
                            method = cls.getMethod((String) nameHolder[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        result = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    decodedKey[k] = result;
                }
                sourceKey = decodedKey;
            }
            // Copies keyLength values; the rounds below read indexes 0 to 17, so the key must have
            // at least 18 entries.
            System.arraycopy(sourceKey, 0, roundKeys, 0, keyLength);
            blockCipher.index = 0;
            // Every block reads data[index] and data[index + 1], so data should have an even
            // length.
            while (blockCipher.index < data.length) {
                // Each int supplies its high and low 16 bits; for example 0x00410042 splits into
                // 0x0041 and 0x0042.
                block[0] = (char) (data[blockCipher.index] >> 16);
                block[1] = (char) data[blockCipher.index];
                block[2] = (char) (data[blockCipher.index + 1] >> 16);
                block[3] = (char) data[blockCipher.index + 1];
                // The four characters are put back together into two 32-bit halves for the rounds.
                blockCipher.left = (block[0] << 16) + block[1];
                blockCipher.right = (block[2] << 16) + block[3];
                BlockCipher.expandKey(roundKeys);
                int round = 0;
                while (true) {
                    // After 16 rounds the halves are swapped back and mixed with key entries 16
                    // and 17, then split into four characters again.
                    if (round >= 16) {
                        int swap = blockCipher.left;
                        blockCipher.left = blockCipher.right;
                        blockCipher.right = swap;
                        blockCipher.right ^= roundKeys[16];
                        blockCipher.left ^= roundKeys[17];
                        block[0] = (char) (blockCipher.left >>> 16);
                        block[1] = (char) blockCipher.left;
                        block[2] = (char) (blockCipher.right >>> 16);
                        block[3] = (char) blockCipher.right;
                        BlockCipher.expandKey(roundKeys);
                        // The block for index i fills chars[2i] through chars[2i+3], so two ints
                        // give four characters.
                        chars[blockCipher.index * 2] = block[0];
                        chars[blockCipher.index * 2 + 1] = block[1];
                        chars[blockCipher.index * 2 + 2] = block[2];
                        chars[blockCipher.index * 2 + 3] = block[3];
                        try {
                            // Nothing else in this loop changes blockCipher.index, so this call,
                            // which is passed the cipher state, governs how the outer loop
                            // advances and ends.
                            Object[] args = {blockCipher, blockCipher};
                            Object method = ReflectionCache.methodCache.get(-2086988084);
                            if (method == null) {
                                int first = TextUtils.getCapsMode("", 0, 0) + 35;
                                int second = TextUtils.indexOf("", "", 0) + 1219;
                                float minVolume = AudioTrack.getMinVolume();
                                Class cls = (Class) ReflectionCache.resolveClass(first, second,
                                        (char) (17292 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)));
                                byte b = (byte) (keyOffset - 4);
                                byte b1 = (byte) b;
                                Object[] nameHolder = new Object[1];
                                decodeBytes(b, b1, (byte) b1, nameHolder);
                                method = cls.getMethod((String) nameHolder[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-2086988084, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    }
                    // Each round mixes the left half with one round key, transforms it, and
                    // combines it through a reflective call that also receives the cipher state.
                    blockCipher.left ^= roundKeys[round];
                    int transformed = BlockCipher.transform(blockCipher.left);
                    int result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = blockCipher;
                        args[2] = blockCipher;
                        args[1] = transformed;
                        args[0] = blockCipher;
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass((ViewConfiguration.getPressedStateDuration() >> 16) + 35,
                                    1009 - KeyEvent.keyCodeFromString(""), (char) KeyEvent.normalizeMetaState(0));
                            byte b = (byte) (keyOffset + 1);
                            byte b1 = (byte) (b - 5);
                            Object[] nameHolder = new Object[1];
                            decodeBytes(b, b1, (byte) b1, nameHolder);
                            method = cls.getMethod((String) nameHolder[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        result = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    // The halves rotate: the old right becomes the new left and the round result
                    // becomes the new right.
                    blockCipher.left = blockCipher.right;
                    blockCipher.right = result;
                    round++;
                }
            }
            // Only the first length characters are kept; for example two ints give four
            // characters, and length 3 keeps three of them.
            out[0] = new String(chars, 0, length);
        } catch (Throwable th) {
            // Any failure, including an unwrapped reflection cause, leaves this method unchecked
            // through rethrow.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable pass through without a throws clause;
        // the return type allows callers to write throw rethrow(...).
        throw (T) thrown;
    }
}
