/*
 * Hosts the travel-notices screen: onCreate reads a card GUID from the intent extras, hands it to
 * the injected TripSummaryViewModel, observes its message, loading and trips LiveData, then asks
 * it to load trips. Each SearchResult decides what fills fragment_container: an empty-state
 * TravelNoticesFragment, a new ItineraryListFragment built from the itineraries, or a refresh of
 * the list already shown, with currentFragment recording which one is up. Results from the add and
 * edit screens send the view model back to updating or refreshing its trips. Bundle keys and the
 * names of reflected helpers are produced at run time by decodeString and decodeName, and most
 * methods step the static counters flowSeed and flowCounter modulo 128.
 */
package com.pelvinex.android.vdca.vtns.travelnotices;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.pelvinex.android.common.rest.model.travel.Itinerary;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.itinerary.ItineraryListFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.trips.TripSummaryViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.android.vdca.vtns.model.SearchResult;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.inject.Inject;

public class TravelNoticesActivity extends VdcaActivity {
    // Lookup table used by decodeName
    public static byte[] decodeBytes;
    public static int decodeSeed;
    /**
     * Request codes that onActivityResult matches: a successful add (111) switches the view model
     * to updating trips, and a successful edit (112) refreshes them.
     */
    public static final int REQUEST_CODE_ADD_ITINERARY = 111;
    public static final int REQUEST_CODE_EDIT_ITINERARY = 112;

    // Counters mixed into the control flow by the string obfuscation
    private static int decodeStep;
    private static int decodeTick;
    private static int flowCounter;
    private static int flowSeed;

    // Masks applied while decoding strings
    private static long decodeKeyMask;
    private static int decodeIntMask;
    private static char decodeCharMask;

    /**
     * Set by getActivityComponent().inject(this) in onCreate, so it must not be used before that
     * call.
     */
    @Inject
    TripSummaryViewModel retrieveItineraryViewModel;

    ProgressBar pbLocatorLoader;

    /**
     * Card GUID from the launching extras; it stays null when the intent has no extras, and it is
     * copied into every fragment bundle this activity builds.
     */
    private String panGuid;
    /**
     * Fragment last placed in fragment_container; updateTripsView checks its type to choose
     * between refreshing it and replacing it.
     */
    private Fragment currentFragment;

    static {
        // initDecodeTable runs first so decodeBytes is set before any decodeName call; the
        // counters then start at 0, 1, 0 and 1.
        initDecodeTable();
        decodeStep = 0;
        decodeTick = 1;
        flowCounter = 0;
        flowSeed = 1;
        // Inside decodeString each mask is XORed with the same 64-bit constant before it touches a
        // character, so these stored values are never applied directly.
        decodeKeyMask = -2423987990086671367L;
        decodeIntMask = -583313992;
        decodeCharMask = '\u55b8';
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With flowSeed at its initial 1, step is 122 and flowCounter becomes 122 % 128 = 122.
        int step = flowSeed + 121;
        flowCounter = step % 128;
        int parity = step % 2;
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViewById, and injection has to happen before any use
        // of retrieveItineraryViewModel.
        setContentView(R.layout.activity_travel_notices);
        getActivityComponent().inject(this);
        pbLocatorLoader = (ProgressBar) findViewById(R.id.pbLocatorLoader);
        configureToolbarWithBackButton(getString(R.string.vtns_travel_notices));
        Bundle extras = getIntent().getExtras();
        // Evaluates to 0 only when extras exist; without extras panGuid stays null and no
        // destination is submitted.
        if ((extras != null ? 0 : 1) == 0) {
            int extrasStep = flowCounter + 73;
            flowSeed = extrasStep % 128;
            int extrasParity = extrasStep % 2;
            long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            // Packed child positions carry their type in the sign bit, so the sign term is -1 and
            // keyXor is 0; createArguments derives the same value, which keeps the writer and the
            // reader of this extra on one key.
            char keyXor = (char) (-1 - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1));
            float minVolume = AudioTrack.getMinVolume();
            // getMinVolume reports 0.0, so tableShift is 0.
            int tableShift = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
            Object[] guidKey = new Object[1];
            decodeString("", keyXor, tableShift, "", "", guidKey);
            this.panGuid = extras.getString(((String) guidKey[0]).intern());
            // Runs before loadTrips at the end of onCreate.
            this.retrieveItineraryViewModel.submitDestination(this.panGuid);
            int doneStep = flowSeed + 49;
            flowCounter = doneStep % 128;
            int doneParity = doneStep % 2;
        }

        // Observers are bound to this activity's lifecycle and are registered before loadTrips is
        // called.
        this.retrieveItineraryViewModel.getMessageData().observe(this, this::showErrorMessage);
        this.retrieveItineraryViewModel.getLoadingData().observe(this, this::showProgressLoader);
        this.retrieveItineraryViewModel.getTripsData().observe(this, this::showItinerariesData);
        this.retrieveItineraryViewModel.loadTrips();
    }

    /**
     * Routes a SearchResult by its criteria: NO_TRIPS shows the empty-state fragment, WITH_TRIPS
     * builds a fresh list, UPDATE_TRIPS goes through updateTripsView, and any other value is
     * ignored.
     */
    private void showItinerariesData(SearchResult result) {
        int step = flowSeed + 25;
        flowCounter = step % 128;
        if ((step % 2 != 0 ? 18 : 97) == 18) {
            result.getCriteria().ordinal();
            ((Object) null).hashCode();
            throw null;
        }
        switch (result.getCriteria()) {
            case NO_TRIPS: {
                this.loadNoTripsFragment();
                return;
            }
            case WITH_TRIPS: {
                this.loadWithTripFragment(result.getItineraries());
                return;
            }
            case UPDATE_TRIPS: {
                this.updateTripsView(result.getItineraries());
                int updateStep = flowSeed + 23;
                flowCounter = updateStep % 128;
                int updateParity = updateStep % 2;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Any message from the view model ends the screen: a CRITICAL alert is raised first, then the
     * activity finishes.
     */
    private void showErrorMessage(String message) {
        AlertManager.showAlert(new AlertManager.Alert(message, AlertManager.Severity.CRITICAL, false));
        this.finish();
        int step = flowSeed + 5;
        flowCounter = step % 128;
        if ((step % 2 != 0 ? 1 : 0) == 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Maps the loading flag to a visibility: true keeps 0 (View.VISIBLE) and false sets 8
     * (View.GONE), so a hidden loader takes no layout space.
     */
    private void showProgressLoader(boolean loading) {
        ProgressBar loader = this.pbLocatorLoader;
        int visibility = 0;
        // (loading ? 0 : 1) != 1 is true exactly when loading is true.
        if ((loading ? 0 : 1) != 1) {
            int step = flowSeed + 91;
            flowCounter = step % 128;
            int parity = step % 2;
        } else {
            int step = flowSeed + 63;
            flowCounter = step % 128;
            int parity = step % 2;
            visibility = 8;
        }

        loader.setVisibility(visibility);
    }

    /**
     * Reports VTNS_TRAVEL_NOTICES for screen tracking and steps flowSeed from flowCounter on the
     * way out.
     */
    @Override
    public ScreenName getScreenName() {
        int step = flowSeed + 105;
        flowCounter = step % 128;
        if ((step % 2 != 0 ? 77 : 96) != 96) {
            ScreenName screenName = ScreenName.VTNS_TRAVEL_NOTICES;
            ((Object) null).hashCode();
            throw null;
        }
        ScreenName screenName = ScreenName.VTNS_TRAVEL_NOTICES;
        int nextStep = flowCounter + 25;
        flowSeed = nextStep % 128;
        int parity = nextStep % 2;
        return screenName;
    }

    /** The extras onCreate reads: the card's pan GUID, under the key it decodes. */
    public static Bundle createArguments(String panGuid) {
        Bundle extras = new Bundle();
        // Same expressions as onCreate: the child-position sign is -1 and getMinVolume is 0.0,
        // giving keyXor 0 and tableShift 0.
        long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        char keyXor = (char) (-1 - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1));
        float minVolume = AudioTrack.getMinVolume();
        int tableShift = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
        Object[] guidKey = new Object[1];
        decodeString("", keyXor, tableShift, "", "", guidKey);
        extras.putString(((String) guidKey[0]).intern(), panGuid);
        return extras;
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an instance already in the task, clearing the
     * activities above it and delivering the intent to onNewIntent instead of recreating the
     * activity.
     */
    public static Intent createIntent(Context context, Bundle extras){
        Intent intent = new Intent(context, TravelNoticesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Null extras give an intent without extras, so onCreate skips the GUID step.
        if (extras != null) {
            int step = flowSeed + 71;
            flowCounter = step % 128;
            int parity = step % 2;
            intent.putExtras(extras);
            int nextStep = flowCounter + 43;
            flowSeed = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        return intent;
    }

    /**
     * Handles returns from itinerary screens; a result code other than RESULT_OK, or any other
     * request code, leaves the trips untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADD_ITINERARY: {
                if (resultCode == RESULT_OK) {
                    int step = flowSeed + 31;
                    flowCounter = step % 128;
                    int parity = step % 2;
                    retrieveItineraryViewModel.showUpdatingTrips();
                }
                break;
            }
            case REQUEST_CODE_EDIT_ITINERARY:
            // Request code 1 is handled the same way as an edit.
            case 1: {
                if (resultCode == RESULT_OK) {
                    int step = flowSeed + 85;
                    flowCounter = step % 128;
                    if (step % 2 != 0) {
                        retrieveItineraryViewModel.refreshTrips();
                        int divisionCheck = 8 / 0;
                    } else {
                        retrieveItineraryViewModel.refreshTrips();
                    }
                }
                break;
            }
        }
    }

    /**
     * Builds the list fragment's arguments under two decoded keys, one for panGuid and one for the
     * itineraries, then places the fragment in fragment_container.
     */
    private void loadWithTripFragment(ArrayList<Itinerary> itineraries) {
        Bundle bundle = new Bundle();
        int zero = 0;
        // getDefaultSize(0, 0) is 0 and indexOf on an empty string is -1, so the GUID key is
        // decoded with keyXor 0 and tableShift 0, the same arguments onCreate uses.
        char guidKeyXor = (char) View.getDefaultSize(0, 0);
        int guidShift = TextUtils.indexOf("", '0', 0) + 1;
        Object[] guidKey = new Object[1];
        decodeString("", guidKeyXor, guidShift, "", "", guidKey);
        bundle.putString(((String) guidKey[0]).intern(), this.panGuid);
        long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
        // A packed position for group 0 is 0, so listKeyXor is 16681 and listShift is 0.
        char listKeyXor = (char) (16681 - (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1));
        long nextGroupPosition = ExpandableListView.getPackedPositionForGroup(0);
        int listShift = nextGroupPosition < 0L ? -1 : nextGroupPosition == 0L ? 0 : 1;
        Object[] listKey = new Object[1];
        decodeString("", listKeyXor, listShift, "", "", listKey);
        bundle.putParcelableArrayList(((String) listKey[0]).intern(), itineraries);

        // Kept so that a later UPDATE_TRIPS can refresh this instance in place.
        currentFragment = ItineraryListFragment.newInstance(bundle);
        loadFragment(currentFragment, false, R.id.fragment_container);
        int step = flowCounter + 99;
        flowSeed = step % 128;
        if ((step % 2 == 0 ? 1 : zero) == 1) {
            throw null;
        }
    }

    /**
     * Places the empty-state TravelNoticesFragment, passing only the GUID.
     */
    private void loadNoTripsFragment() {
        Bundle bundle = new Bundle();
        // getSize(0) is 0 and uptimeMillis is positive, giving a sign of 1 and a shift of 0, so
        // these are again the same key arguments onCreate uses.
        char guidKeyXor = (char) View.MeasureSpec.getSize(0);
        long uptimeMillis = SystemClock.uptimeMillis();
        int guidShift = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1;
        Object[] guidKey = new Object[1];
        decodeString("", guidKeyXor, guidShift, "", "", guidKey);
        bundle.putString(((String) guidKey[0]).intern(), this.panGuid);
        currentFragment = TravelNoticesFragment.newInstance(bundle);
        loadFragment(currentFragment, false, R.id.fragment_container);
        int step = flowCounter + 21;
        flowSeed = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            int divisionCheck = 51 / 0;
        }
    }

    /**
     * When a list fragment is already showing it is refreshed in place without receiving the
     * itineraries; otherwise a new list fragment is built from them.
     */
    private void updateTripsView(ArrayList<Itinerary> itineraries) {
        int step = flowCounter + 117;
        flowSeed = step % 128;
        if (step % 2 == 0) {
            boolean isListFragment = this.currentFragment instanceof ItineraryListFragment;
            ((Object) null).hashCode();
            throw null;
        }
        if(currentFragment instanceof ItineraryListFragment) {
            ItineraryListFragment fragment = (ItineraryListFragment) currentFragment;
            fragment.refresh();
        } else {
            loadWithTripFragment(itineraries);
            int nextStep = flowSeed + 99;
            flowCounter = nextStep % 128;
            int parity = nextStep % 2;
        }
    }

    // Decodes an obfuscated string and stores the result in out[0].
    private static void decodeString(String key, char keyXor, int tableShift, String table, String encoded, Object[] out) {
        if ("".equals(key)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // A null encoded or table gives a null array, which fails later at .length and leaves
            // through the catch at the end.
            char[] encodedChars = (char[]) ((encoded != null ? 0 : 1) != 1 ? encoded.toCharArray() : encoded);
            char[] tableChars = (char[]) (table != null ? table.toCharArray() : table);
            Object keySource;
            if ((key != null ? 0 : 1) != 1) {
                int step = decodeStep + 73;
                decodeTick = step % 128;
                if (step % 2 == 0) {
                    keySource = key.toCharArray();
                    int divisionCheck = 46 / 0;
                } else {
                    keySource = key.toCharArray();
                }
            } else {
                keySource = key;
            }
            char[] keyChars = (char[]) keySource;
            DecodeState state = new DecodeState();
            // The loop rewrites these copies, never the arrays taken from the arguments.
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            int tableLength = tableChars.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
            // Needs at least one key char and three table chars; keyXor and tableShift change them
            // before decoding starts.
            keyCopy[0] ^= keyXor;
            tableCopy[2] += (char) tableShift;
            int length = encodedChars.length;
            char[] decoded = new char[length];
            // state.position walks the encoded text one char per pass and is also passed to the
            // reflected helpers.
            state.position = 0;
            while (state.position < length) {
                int step = decodeStep + 61;
                decodeTick = step % 128;
                int parity = step % 2;
                int tableIndex;
                try {
                    Object[] args = {state};
                    // Each helper is resolved once by reflection and cached in
                    // ReflectionCache.methods under a fixed id, and later passes and calls reuse
                    // the cached Method.
                    Object method = ReflectionCache.methods.get(604072804);
                    if (method == null) {
                        int classId = ExpandableListView.getPackedPositionChild(0L) + 36;
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class owner = (Class) ReflectionCache.loadClass(classId,
                                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 539,
                                (char) Drawable.resolveOpacity(0, 0));
                        byte first = (byte) -1;
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        decodeName(first, second, (byte) second, name);
                        // decodeName(-1, 0, 0) yields a one-byte name without reading decodeBytes;
                        // this helper takes the state and returns the table index.
                        method = owner.getMethod((String) name[0], Object.class);
                        ReflectionCache.methods.put(604072804, method);
                    }
                    tableIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int keyIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methods.get(-848850641);
                    if (method == null) {
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectionCache.loadClass(36
                                - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                                1852 - ExpandableListView.getPackedPositionGroup(0L),
                                (char) (AndroidCharacter.getMirror('0') - 48))).getMethod("", Object.class);
                        ReflectionCache.methods.put(-848850641, method);
                    }
                    // The second helper returns the key index from the same state.
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // position % 4 cycles through key chars 0 to 3, so a key of at least four chars is
                // needed once the text reaches four chars.
                int keyProduct = keyCopy[state.position % 4] * 32718;
                char tableChar = tableCopy[tableIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) tableChar;
                    args[1] = keyProduct;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(615826438);
                    if (method == null) {
                        int classId = (ViewConfiguration.getFadingEdgeLength() >> 16) + 35;
                        float complexValue = TypedValue.complexToFloat(0);
                        Class owner = (Class) ReflectionCache.loadClass(classId,
                                (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 1009,
                                (char) TextUtils.getOffsetBefore("", 0));
                        byte first = (byte) -1;
                        byte second = (byte) -first;
                        Object[] name = new Object[1];
                        decodeName(first, second, (byte) (second - 1), name);
                        // decodeName(-1, 1, 0) again gives a one-byte name; this helper takes the
                        // state, a key product and a table char, and its return value is ignored.
                        method = owner.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methods.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int mixedKey = keyCopy[keyIndex] * 32718;
                char mixedTable = tableCopy[tableIndex];
                char mixedChar;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) mixedTable;
                    args[0] = mixedKey;
                    Object method = ReflectionCache.methods.get(-180882360);
                    if (method == null) {
                        int classId = 34 - TextUtils.indexOf("", "");
                        float complexValue = TypedValue.complexToFloat(0);
                        method = ((Class) ReflectionCache.loadClass(classId,
                                (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 69,
                                (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 54458)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(-180882360, method);
                    }
                    // The fourth helper folds a key product and a table char into a single char.
                    mixedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The table and key slots at keyIndex are overwritten, so each output char depends
                // on all earlier passes; state.current is read after the third helper has run.
                tableCopy[keyIndex] = mixedChar;
                keyCopy[keyIndex] = state.current;
                int position = state.position;
                // The output char is the encoded char XORed with the updated key char and the
                // three masks, and the char mask is cut to 16 bits first.
                long mixed = encodedChars[state.position] ^ keyCopy[keyIndex] ^ (decodeKeyMask ^ 0x4be1c877dd3b55b8L);
                decoded[position] = (char) (int) ((int) (decodeIntMask ^ 0x4be1c877dd3b55b8L) ^ mixed
                        ^ (char) (int) (decodeCharMask ^ 0x4be1c877dd3b55b8L));
                state.position++;
            }
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            // sneakyThrow rethrows any Throwable, checked ones included, without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Builds a method name from the decode table and stores it in out[0].
    private static void decodeName(int start, int offset, byte lengthSeed, Object[] out) {
        byte[] table = decodeBytes;
        // For both calls in decodeString lengthSeed is 0, so length is 1 and the loop writes one
        // byte (98 - offset), then returns before table is read.
        int value = 98 - offset;
        int length = 1 - lengthSeed * 3;
        int index = start + 4;
        byte[] bytes = new byte[length];
        int position = -1;
        int last = length - 1;
        // When there is no table, the first byte is taken from index minus last instead.
        if (table == null) {
            value = index + -last;
            position = -1;
        }
        while (true) {
            position++;
            bytes[position] = (byte) value;
            index++;
            if (position == last) {
                // new String(bytes, 0) uses a high byte of 0, so each char is its byte's low 8
                // bits.
                out[0] = new String(bytes, 0);
                return;
            }
            // Longer names subtract table bytes from index start + 5 onward, one for each further
            // char.
            value += -table[index];
        }
    }

    /**
     * Called from the static initializer before any decodeName call, so decodeBytes is non-null
     * there.
     */
    static void initDecodeTable() {
        decodeBytes = new byte[]{};
        decodeSeed = 248;
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable is thrown as it is; the
     * RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
