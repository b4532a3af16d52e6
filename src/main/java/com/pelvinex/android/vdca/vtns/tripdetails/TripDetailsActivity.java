/*
 * Runs the trip details screen. onCreate reads the launch extras, takes an Itinerary from them,
 * and loads a TripDetailsFragment built from the same bundle. The edit action logs a tap, puts the
 * current itinerary and a boolean flag into that bundle, and starts AddItineraryActivity with
 * request code 1. An OK result replaces the itinerary, then either finishes with the editor's data
 * or passes the itinerary to the fragment. Back press returns the current itinerary as an OK
 * result. Every bundle key is built at run time by decode, which resolves helper methods through
 * ReflectionCache.
 */
package com.pelvinex.android.vdca.vtns.tripdetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.rest.model.travel.Itinerary;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.android.vdca.vtns.add.view.AddItineraryActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class TripDetailsActivity extends VdcaActivity {
    /**
     * Byte table read by decodeName; initNameBytes sets it during class initialization, before any
     * decode call can reach decodeName.
     */
    public static byte[] nameBytes = null;
    public static int nameSeed = 0;
    /**
     * Matches the literal request code 1 passed to startActivityForResult and checked in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_TRIP_DETAILS = 1;
    /**
     * Read by decode for its branch choices; nothing in this class reassigns it after the static
     * initializer, so every decode call sees 0.
     */
    private static int decodeSeed;
    /**
     * Written by decode on each pass and not read in this class.
     */
    private static int decodeCounter;
    // Counters updated on each call; the branches they guard are never taken.
    private static int flowState;
    private static int flowStep;
    /**
     * Characters that decode maps one by one through a reflected int-to-char method before
     * indexing them with computed positions.
     */
    private static char[] cipherAlphabet;
    /**
     * Mapped by decode through the same reflected method; the result serves as the row width in
     * positions computed as row * width + column.
     */
    private static char cipherWidth;
    /**
     * The launch extras, which are mutated before launching the editor; null when the launching
     * intent carried no extras.
     */
    private Bundle bundle;
    /**
     * The latest itinerary: first from the launch extras, then replaced by each OK result from the
     * editor, and returned on back press.
     */
    private Itinerary editedItinerary;
    private TripDetailsFragment tripDetailsFragment;

    static {
        initNameBytes();
        decodeSeed = 0;
        decodeCounter = 1;
        flowState = 0;
        flowStep = 1;
        cipherAlphabet = new char[]{};
        cipherWidth = '\uf194';
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With flowStep at its initial 1, step is 14, so flowState becomes 14 and the even case
        // runs the normal setup.
        int step = flowStep + 13;
        flowState = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 1) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_general);
            configureToolbarWithBackButton(getString(R.string.vtns_trip_details));
            // getExtras returns null when the intent has no extras; then no itinerary is read and
            // the fragment is built from a null bundle.
            this.bundle = getIntent().getExtras();
            if (this.bundle != null) {
                // MeasureSpec.getMode(0) is 0 and complexToFloat(0) is 0.0, so the key length is
                // 13 and the shift is 77; the other methods build the itinerary key from these
                // same two numbers.
                int keyLength = 13 - View.MeasureSpec.getMode(0);
                float complexToFloat = TypedValue.complexToFloat(0);
                byte keyShift = (byte) (77 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                Object[] itineraryKey = new Object[1];
                decode(keyLength, keyShift, "", itineraryKey);
                // getParcelable yields null when the key is absent, leaving editedItinerary null.
                this.editedItinerary = (Itinerary) this.bundle.getParcelable(((String) itineraryKey[0]).intern());
            }
            // The fragment gets the same bundle object that the edit action later mutates.
            this.tripDetailsFragment = TripDetailsFragment.newInstance(this.bundle);
            loadFragment(this.tripDetailsFragment, true, R.id.fragment_container);
            int nextStep = flowState + 67;
            flowStep = nextStep % 128;
            int parity = nextStep % 2;
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        configureToolbarWithBackButton(getString(R.string.vtns_trip_details));
        this.bundle = getIntent().getExtras();
        ((Object) null).hashCode();
        throw null;
    }

    @Override
    public ScreenName getScreenName() {
        int step = flowState + 67;
        flowStep = step % 128;
        int parity = step % 2;
        // This value also serves as the provider of the edit-tap analytics event.
        ScreenName screenName = ScreenName.TRIP_DETAILS;
        int nextStep = flowState + 77;
        flowStep = nextStep % 128;
        int nextParity = nextStep % 2;
        return screenName;
    }

    public static Intent createIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, TripDetailsActivity.class);
        // 536870912 is Intent.FLAG_ACTIVITY_SINGLE_TOP, so an instance already at the top of the
        // task is reused rather than stacked.
        intent.addFlags(536870912);
        intent.putExtras(bundle);
        int step = flowState + 7;
        flowStep = step % 128;
        if ((step % 2 == 0 ? 20 : 89) != 89) {
            ((Object) null).hashCode();
            throw null;
        }
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int step = flowState + 65;
        flowStep = step % 128;
        int parity = step % 2;
        // Returning true below makes the inflated edit menu show.
        getMenuInflater().inflate(R.menu.menu_edit_trip_details, menu);
        int nextStep = flowStep + 85;
        flowState = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
            int unreachable = 25 / 0;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int step = flowStep + 45;
        flowState = step % 128;
        if ((step % 2 != 0 ? 52 : 29) != 29) {
            item.getItemId();
            int actionEditTrip = R.id.action_edit_trip;
            ((Object) null).hashCode();
            throw null;
        }
        if (item.getItemId() == R.id.action_edit_trip) {
            // The tap is logged before the editor starts, tagged with this screen's name.
            SessionManager.dispatchEvent(new LinkTapEvent(new ConfigSnapshot.Builder().setPolicy(EventAction.VTNS_EDIT_TRIP).setProvider(getScreenName()).build()));
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // elapsedRealtime is positive once the device has booted, so the length is 14 - 1 =
            // 13; getDefaultSize(0, 0) is 0, so the shift is 77, the same itinerary key used in
            // onCreate.
            int itineraryKeyLength = 14 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            byte itineraryKeyShift = (byte) (View.getDefaultSize(0, 0) + 77);
            Object[] itineraryKey = new Object[1];
            decode(itineraryKeyLength, itineraryKeyShift, "", itineraryKey);
            // The editor receives the current itinerary, including one updated by an earlier edit,
            // under the same key it was launched with.
            this.bundle.putParcelable(((String) itineraryKey[0]).intern(), this.editedItinerary);
            // Color.blue(0) is 0, so the length is 8; the global action key timeout is positive,
            // so the shift is 1 + 64 = 65.
            int editKeyLength = Color.blue(0) + 8;
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            byte editKeyShift = (byte) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 64);
            Object[] editKey = new Object[1];
            decode(editKeyLength, editKeyShift, "", editKey);
            this.bundle.putBoolean(((String) editKey[0]).intern(), true);
            // Request code 1 is what onActivityResult checks before it accepts the editor's
            // result.
            startActivityForResult(AddItineraryActivity.createIntent(this, this.bundle), 1);
        }

        // The base class still sees every item, including ones this method does not handle.
        boolean handled = super.onOptionsItemSelected(item);
        int nextStep = flowStep + 19;
        flowState = nextStep % 128;
        int parity = nextStep % 2;
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; a cancelled editor leaves the itinerary and fragment unchanged.
        if ((resultCode == -1 ? 77 : 28) == 77) {
            int step = flowStep;
            int guard = step + 23;
            flowState = guard % 128;
            // Both arms of this condition reduce to requestCode == 1, whatever the parity of
            // guard.
            if (guard % 2 != 0 ? requestCode == 1 : (requestCode == 1 ? 71 : 92) != 92) {
                step += 39;
                flowState = step % 128;
                int parity = step % 2;
                Bundle extras = data.getExtras();
                float minVolume = AudioTrack.getMinVolume();
                // getMinVolume is 0.0 and combineMeasuredStates(0, 0) is 0, so the length is 13
                // and the shift is 77, which again gives the itinerary key.
                int itineraryKeyLength = 13 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                byte itineraryKeyShift = (byte) (View.combineMeasuredStates(0, 0) + 77);
                Object[] itineraryKey = new Object[1];
                decode(itineraryKeyLength, itineraryKeyShift, "", itineraryKey);
                this.editedItinerary = (Itinerary) extras.getParcelable(((String) itineraryKey[0]).intern());
                float maxVolume = AudioTrack.getMaxVolume();
                // getMaxVolume is 1.0, so the length is 17; resolveOpacity(0, 0) returns 0 because
                // both arguments match, so the shift is 123.
                int statusKeyLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 16;
                byte statusKeyShift = (byte) (123 - Drawable.resolveOpacity(0, 0));
                Object[] statusKey = new Object[1];
                decode(statusKeyLength, statusKeyShift, "", statusKey);
                // When the returned itinerary's status equals the decoded string, the editor's
                // intent is passed back unchanged as an OK result and this screen closes instead
                // of refreshing.
                if (((String) statusKey[0]).intern().equals(this.editedItinerary.getStatus())) {
                    int nextStep = flowStep + 69;
                    flowState = nextStep % 128;
                    int nextParity = nextStep % 2;
                    setResult(-1, data);
                    finish();
                    return;
                }
                TripDetailsFragment tripDetailsFragment = this.tripDetailsFragment;
                // The fragment reference is checked before the edited itinerary is pushed into it.
                if (tripDetailsFragment != null) {
                    tripDetailsFragment.updateItinerary(this.editedItinerary);
                    int nextStep = flowState + 97;
                    flowStep = nextStep % 128;
                    int nextParity = nextStep % 2;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        // keyCodeFromString("") yields KEYCODE_UNKNOWN, 0, and complexToFraction(0, 0, 0) is 0.0,
        // so this is once more length 13 and shift 77.
        int keyLength = KeyEvent.keyCodeFromString("") + 13;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        byte keyShift = (byte) (77 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
        Object[] itineraryKey = new Object[1];
        decode(keyLength, keyShift, "", itineraryKey);
        // The result carries the current itinerary, edited or not, and may be null if none was
        // ever set.
        bundle.putParcelable(((String) itineraryKey[0]).intern(), this.editedItinerary);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // Back press always reports RESULT_OK and finishes directly rather than calling
        // super.onBackPressed.
        setResult(-1, intent);
        finish();
        int step = flowStep + 117;
        flowState = step % 128;
        int parity = step % 2;
    }

    // Decodes an obfuscated string of the given length into out[0].
    private static void decode(int length, byte shift, String data, Object[] out) {
        if ("".equals(data)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // Characters read from input must cover every index below length, because the passes
            // below read up to length - 1.
            char[] input = (char[]) (data != null ? data.toCharArray() : data);
            CipherState state = new CipherState();
            // Each alphabet character is passed through a reflected static method found once,
            // cached in ReflectionCache.methodCache under a fixed id, and reused afterwards.
            char[] alphabet = TripDetailsActivity.cipherAlphabet;
            if (alphabet != null) {
                int alphabetLength = alphabet.length;
                char[] mappedAlphabet = new char[alphabetLength];
                for (int index = 0; (index < alphabetLength ? 1 : 0) != 0; index++) {
                    char original = alphabet[index];
                    char mapped;
                    try {
                        Object[] args = {(int) original};
                        Object method = ReflectionCache.methodCache.get(724723540);
                        if (method == null) {
                            int classKey = 42 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class owner = (Class) ReflectionCache.loadClass(classKey,
                                    932 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 19643));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeName(zero, zeroCopy, (byte) (zeroCopy + 1), name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(724723540, method);
                        }
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mappedAlphabet[index] = mapped;
                }
                alphabet = mappedAlphabet;
            }
            // The width goes through the same cached method and cache id as the alphabet
            // characters.
            char width = TripDetailsActivity.cipherWidth;
            char mappedWidth;
            try {
                Object[] args = {(int) width};
                Object method = ReflectionCache.methodCache.get(724723540);
                if (method == null) {
                    Class owner = (Class) ReflectionCache.loadClass(41 - TextUtils.lastIndexOf("", '0', 0, 0),
                            932 - ExpandableListView.getPackedPositionType(0L),
                            (char) (TextUtils.getTrimmedLength("") + 19643));
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    Object[] name = new Object[1];
                    decodeName(zero, zeroCopy, (byte) (zeroCopy + 1), name);
                    method = owner.getMethod((String) name[0], int.class);
                    ReflectionCache.methodCache.put(724723540, method);
                }
                mappedWidth = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            char[] output = new char[length];
            int pairEnd;
            // An odd length decodes its last character alone by subtracting shift, so pairs cover
            // only the even prefix; for length 13, output[12] is set here and pairEnd is 12,
            // giving six pairs.
            if ((length % 2 != 0 ? 12 : 37) != 37) {
                int counterStep = decodeSeed + 5;
                decodeCounter = counterStep % 128;
                int counterParity = counterStep % 2;
                pairEnd = length - 1;
                output[pairEnd] = (char) (input[pairEnd] - shift);
            } else {
                pairEnd = length;
            }
            // Pair decoding runs only when at least two characters remain.
            if ((pairEnd > 1 ? 53 : 98) != 98) {
                int counterStep = decodeSeed + 33;
                decodeCounter = counterStep % 128;
                // decodeSeed is 0, so counterStep is 33, which is odd, and pairs start at index 0.
                if ((counterStep % 2 == 0 ? 59 : 8) != 8) {
                    state.first = 1;
                } else {
                    state.first = 0;
                }
                while (state.first < pairEnd) {
                    state.third = input[state.first];
                    state.fourth = input[state.first + 1];
                    // Two equal characters are each moved down by shift instead of through the
                    // table.
                    if (state.third == state.fourth) {
                        output[state.first] = (char) (state.third - shift);
                        output[state.first + 1] = (char) (state.fourth - shift);
                    } else {
                        int column;
                        try {
                            // The reflected call receives state and the width, and its return
                            // value is compared with state.shiftI; the branches below read rowA,
                            // rowB, shiftF and shiftI from state.
                            Object[] args = new Object[13];
                            args[12] = state;
                            args[11] = (int) mappedWidth;
                            args[10] = state;
                            args[9] = state;
                            args[8] = (int) mappedWidth;
                            args[7] = state;
                            args[6] = state;
                            args[5] = (int) mappedWidth;
                            args[4] = state;
                            args[3] = state;
                            args[2] = (int) mappedWidth;
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.methodCache.get(1623842502);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(View.resolveSize(0, 0) + 35, MotionEvent.axisFromString("") + 654,
                                        (char) (AndroidCharacter.getMirror('0') + 4344));
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] name = new Object[1];
                                decodeName(zero, zeroCopy, (byte) zeroCopy, name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, method);
                            }
                            column = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // In this case the first position comes from a second reflected call and
                        // the second from rowB * width + shiftI.
                        if (column == state.shiftI) {
                            int firstPosition;
                            try {
                                Object[] args = new Object[11];
                                args[10] = state;
                                args[9] = (int) mappedWidth;
                                args[8] = state;
                                args[7] = (int) mappedWidth;
                                args[6] = (int) mappedWidth;
                                args[5] = state;
                                args[4] = state;
                                args[3] = (int) mappedWidth;
                                args[2] = (int) mappedWidth;
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methodCache.get(582223352);
                                if (method == null) {
                                    int classKey = Color.alpha(0) + 43;
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    Class owner = (Class) ReflectionCache.loadClass(classKey, 421 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                            (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 8634));
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    Object[] name = new Object[1];
                                    decodeName(zero, zeroCopy, (byte) (zeroCopy + 2), name);
                                    method = owner.getMethod((String) name[0], Object.class, Object.class, int.class, int.class,
                                            Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                            Object.class);
                                    ReflectionCache.methodCache.put(582223352, method);
                                }
                                firstPosition = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            int secondPosition = state.rowB * mappedWidth + state.shiftI;
                            output[state.first] = alphabet[firstPosition];
                            output[state.first + 1] = alphabet[secondPosition];
                        } else if ((state.rowA == state.rowB ? 84 : 92) != 92) {
                            // Adding width - 1 before the modulo moves each column one step left,
                            // wrapping without going negative: with width 5, column 0 becomes (0 +
                            // 4) % 5 = 4.
                            state.shiftF = (state.shiftF + mappedWidth - 1) % mappedWidth;
                            state.shiftI = (state.shiftI + mappedWidth - 1) % mappedWidth;
                            int firstPosition = state.rowA * mappedWidth + state.shiftF;
                            int secondPosition = state.rowB * mappedWidth + state.shiftI;
                            output[state.first] = alphabet[firstPosition];
                            output[state.first + 1] = alphabet[secondPosition];
                            int innerStep = decodeSeed + 121;
                            decodeCounter = innerStep % 128;
                            int innerParity = innerStep % 2;
                        } else {
                            // Otherwise each character of the pair takes its row with the other
                            // character's column.
                            int firstPosition = state.rowA * mappedWidth + state.shiftI;
                            int secondPosition = state.rowB * mappedWidth + state.shiftF;
                            output[state.first] = alphabet[firstPosition];
                            output[state.first + 1] = alphabet[secondPosition];
                        }
                    }
                    state.first += 2;
                }
            }
            // decodeSeed is 0, so counterStep is always 41, which is odd; every character is XORed
            // with 0x359a and the index advances by one.
            int outIndex = 0;
            while (outIndex < length) {
                int counterStep = decodeSeed + 41;
                decodeCounter = counterStep % 128;
                if (counterStep % 2 == 0) {
                    output[outIndex] |= 0x589b;
                    outIndex += 45;
                    continue;
                }
                output[outIndex] ^= 0x359a;
                outIndex++;
            }
            out[0] = new String(output);
        } catch (Throwable thrown) {
            // rethrow lets checked throwables from reflection leave this method without being
            // declared.
            throw rethrow(thrown);
        }
    }

    // Builds a reflected method name from nameBytes into out[0].
    private static void decodeName(int lengthSeed, int offsetSeed, int valueSeed, Object[] out) {
        // Every call site passes 0 for lengthSeed and offsetSeed, so nameLength is 1 and the loop
        // returns after writing one byte, before source is read; the name's single byte is
        // valueSeed + 66.
        int nameLength = 1 - lengthSeed * 3;
        byte[] source = nameBytes;
        int sourceIndex = 3 - offsetSeed * 4;
        int value = valueSeed + 66;
        byte[] name = new byte[nameLength];
        int nameIndex;
        // With a null table the starting value is reduced by nameLength; for a one-byte name the
        // table is then never dereferenced.
        if (source == null) {
            nameIndex = 0;
            value = -nameLength + value;
        } else {
            nameIndex = 0;
        }
        while (true) {
            name[nameIndex] = (byte) value;
            nameIndex++;
            sourceIndex++;
            if (nameIndex == nameLength) {
                // The deprecated String(byte[], int) constructor makes each char from a byte, with
                // 0 as its high byte.
                out[0] = new String(name, 0);
                return;
            }
            value = -source[sourceIndex] + value;
        }
    }

    /**
     * Runs from the static initializer, so nameBytes is set before any decodeName call.
     */
    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 81;
    }

    /**
     * T is inferred as RuntimeException at the call site, so any Throwable passes through
     * unchecked; the RuntimeException return type lets callers write throw rethrow(e) so the
     * compiler treats that path as ended.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
