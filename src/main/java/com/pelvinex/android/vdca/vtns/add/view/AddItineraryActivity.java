/*
 * Hosts the add or edit trip screen. onCreate picks edit or new mode from a boolean launch extra,
 * sets the toolbar title and loads one AddItineraryFragment, which receives every later callback.
 * Tapping add destination starts SearchCountryActivity with the fragment's current destination
 * names, and a RESULT_OK reply becomes a Destination that is handed back to the fragment. Bundle
 * keys come from decryptString, which offsets, transforms, rotates and optionally reverses
 * characters through reflected helpers, and deriveKeyString builds the name of one of those
 * helpers. The static counters stateB, stateE, sequenceA and sequenceB are stepped modulo 128
 * across calls and are shared by all instances.
 */
package com.pelvinex.android.vdca.vtns.add.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.rest.model.travel.Destination;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.android.vdca.vtns.search.view.SearchCountryActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Implements AddDestinationListener so the fragment can call onAddDestinationClicked on this
 * activity.
 */
public class AddItineraryActivity extends VdcaActivity implements AddItineraryFragment.AddDestinationListener {
    /**
     * Set once in onCreate; when true it switches both the toolbar title and the screen name that
     * getScreenName reports.
     */
    private boolean isEditItinerary;
    /**
     * Created in onCreate. onBackPressed and onAddDestinationClicked use it without a null check,
     * so they rely on onCreate having run, while onActivityResult checks it first.
     */
    private AddItineraryFragment addItineraryFragment;
    /**
     * stateB and stateE are static, so every instance and every method steps the same pair, and
     * each update is taken modulo 128, which keeps them in 0 to 127.
     */
    private static int stateB = 0;
    private static int stateE = 1;
    /**
     * Passed as the second int argument to the reflected per-character helper in decryptString.
     */
    private static int secretSeed = 324602605;
    /**
     * Read by deriveKeyString; initStringTable sets it to an empty array, so only reads that stop
     * before indexing it succeed.
     */
    public static byte[] stringTable;
    public static int keyLength;
    static {
        // Runs once when the class loads, so stringTable is set before any static method here
        // reads it.
        initStringTable();
    }
    /**
     * A second counter pair, stepped only inside decryptString.
     */
    private static int sequenceA = 0;
    private static int sequenceB = 1;
    /**
     * Sent with startActivityForResult and matched in onActivityResult to pick out the country
     * search reply.
     */
    private static final int REQUEST_CODE_SEARCH_ACTIVITY = 0;
    /**
     * Extras are copied in only when non-null. With stateB at 0, the two updates set stateE to 43
     * and then stateB to 46.
     */
    public static Intent createIntent(Context context, Bundle extras) {
        Intent intent = new Intent(context, AddItineraryActivity.class);
        if (extras != null) {
            stateE = (stateB + 43) % 128;
            intent.putExtras(extras);
            stateB = (stateE + 3) % 128;
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        stateB = (stateE + 117) % 128;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        // Without extras the edit branch is skipped and the screen opens in new-trip mode.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Color.green(0) and Gravity.getAbsoluteGravity(0, 0) are both 0 here, so the
            // arguments come to 112, 8 and 2.
            int firstCharCode = 112 - Color.green(0);
            int secondCharCode = Gravity.getAbsoluteGravity(0, 0) + 8;
            int thirdCharCode = 2 + Color.green(0);
            Object[] objArray = new Object[1];
            decryptString(firstCharCode, secondCharCode, thirdCharCode, true, "", objArray);
            String string = ((String) objArray[0]).intern();
            // A missing key reads as false, so only an explicit true opens edit mode.
            if (bundle.getBoolean(string, false)) {
                configureToolbarWithCloseButton(getString(R.string.vtns_edit_trip));
                isEditItinerary = true;
                addItineraryFragment = AddItineraryFragment.newInstance(getIntent().getExtras());
                loadFragment(addItineraryFragment, true, R.id.fragment_container);
                // Returning here keeps the new-trip code below from loading a second fragment.
                return;
            }
        }
        configureToolbarWithCloseButton(getString(R.string.vtns_new_trip));
        isEditItinerary = false;
        stateE = (stateB + 79) % 128;
        // getExtras may be null on this path, and it is passed unchanged to newInstance.
        addItineraryFragment = AddItineraryFragment.newInstance(getIntent().getExtras());
        loadFragment(addItineraryFragment, true, R.id.fragment_container);
    }

    @Override
    public ScreenName getScreenName() {
        int counter = stateE;
        stateB = (counter + 33) % 128;
        if (isEditItinerary) {
            counter += 89;
            stateB = counter % 128;
            if (counter % 2 != 0) {
                // Deliberately fails when the counter is odd.
                int trap = 46 / 0;
            }
            return ScreenName.VTNS_EDIT_TRIP;
        }
        return ScreenName.VTNS_NEW_TRIP;
    }

    @Override
    public void onBackPressed() {
        // The close tap is logged with the current screen name before the fragment handles
        // closing.
        CardDetails2 details = new CardDetails2.Builder().setAction(ActionType.CLOSE).setScreenName(getScreenName()).build();
        SessionManager.dispatchEvent(new ButtonTapEvent(details));
        // super.onBackPressed is not called, so the default back behaviour does not run and
        // closing is left to handleClose.
        addItineraryFragment.handleClose();
        stateB = (stateE + 35) % 128;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        stateB = (stateE + 1) % 128;
        super.onActivityResult(requestCode, resultCode, data);
        if (stateB % 2 != 0) {
            // Deliberately fails when the counter is odd.
            int trap = 95 / 0;
        }
        // A cancelled or failed search returns before any destination is built.
        if (resultCode != RESULT_OK) {
            return;
        }
        stateE = (stateB + 1) % 128;
        if (stateE % 2 == 0) {
            throw null;
        }

        // The null check covers a reply that arrives before onCreate has assigned the fragment.
        if (requestCode == REQUEST_CODE_SEARCH_ACTIVITY && addItineraryFragment != null) {
            Destination destination = new Destination();
            // TextUtils.indexOf on an empty string returns -1, so the first argument is 112.
            int firstCharCode = 111 - TextUtils.indexOf("", '0');
            int secondCharCode = 35 + ExpandableListView.getPackedPositionGroup(0L);
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            // This takes the sign of the elapsed time, which is positive while the device is up,
            // so the third argument is 34.
            int thirdCharCode = 35 - (elapsedRealtimeNanos < 0L ? -1 : (elapsedRealtimeNanos == 0L ? 0 : 1));
            Object[] objArray = new Object[1];
            decryptString(firstCharCode, secondCharCode, thirdCharCode, true, "", objArray);
            String string = ((String) objArray[0]).intern();
            // Two extras from the search reply fill in the name and code of the new Destination.
            destination.setCountryName(data.getStringExtra(string));
            // lastIndexOf on an empty string returns -1, which gives 112, and
            // normalizeMetaState(0) is 0, which gives 19 below.
            firstCharCode = TextUtils.lastIndexOf("", '0', 0, 0) + 113;
            secondCharCode = 23 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            thirdCharCode = KeyEvent.normalizeMetaState(0) + 19;
            objArray = new Object[1];
            decryptString(firstCharCode, secondCharCode, thirdCharCode, false, "", objArray);
            string = ((String) objArray[0]).intern();
            destination.setCountryCode(data.getStringExtra(string));
            addItineraryFragment.addDestination(destination);
            stateE = (stateB + 39) % 128;
        }
    }

    @Override
    public void onAddDestinationClicked() {
        // The current destination names are sent so the search screen receives the trip's existing
        // list.
        Bundle extras = new Bundle();
        int firstCharCode = 113 + (ViewConfiguration.getWindowTouchSlop() >> 8);
        int secondCharCode = 20 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        int thirdCharCode = 16 - TextUtils.lastIndexOf("", '0');
        Object[] objArray = new Object[1];
        decryptString(firstCharCode, secondCharCode, thirdCharCode, true, "", objArray);
        String string = ((String) objArray[0]).intern();
        extras.putSerializable(string, addItineraryFragment.getDestinationNames());
        // The reply comes back through onActivityResult with REQUEST_CODE_SEARCH_ACTIVITY.
        startActivityForResult(SearchCountryActivity.createIntent(this, extras), REQUEST_CODE_SEARCH_ACTIVITY);
        stateB = (stateE + 95) % 128;
        if (stateB % 2 != 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string and stores it in result[0].
    private static void decryptString(int firstCharCode, int secondCharCode, int thirdCharCode, boolean fourthParam, String encryptedValue, Object[] result) {
        if (encryptedValue.isEmpty()) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // The code below needs encryptedValue to hold at least secondCharCode characters, and
        // thirdCharCode to be at most secondCharCode; otherwise the array indexing and the copies
        // throw.
        try {
            char[] chars = null;
            if (encryptedValue != null) {
                sequenceB = (sequenceA + 33) % 128;
                if (sequenceB % 2 == 0) {
                    encryptedValue.toCharArray();
                    throw null;
                }
                chars = encryptedValue.toCharArray();
            }
            char[] charList = chars;
            DecodeState state = new DecodeState();
            // The output length is secondCharCode rather than the input length, so any extra input
            // characters are ignored.
            char[] charList0 = new char[secondCharCode];
            state.index = 0;
            // The reflected helper invoked at the end of each pass advances state.index.
            while (state.index < secondCharCode) {
                sequenceA = (sequenceB + 51) % 128;
                state.current = charList[state.index];
                // Each character is first offset by firstCharCode, then replaced by the reflected
                // helper's result for that value and secretSeed.
                charList0[state.index] = (char) (firstCharCode + state.current);
                int index = state.index;
                char original = charList0[index];
                int seed = secretSeed;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = seed;
                    args[0] = (int) original;
                    // The helper Method is resolved once and cached under this int key, so later
                    // characters and later calls skip resolveClass.
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        int classSeed = 35 - ExpandableListView.getPackedPositionType(0L);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        method = ((Class) ReflectionCache.resolveClass(classSeed,
                                1747 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                (char) (AndroidCharacter.getMirror('0') + 40734))).getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Reflection wraps the helper's own exception, so its cause is rethrown and
                    // callers see the underlying failure.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                charList0[index] = charValue;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class stateClass = (Class) ReflectionCache.resolveClass(43 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                KeyEvent.getDeadChar(0, 0) + 293, (char) (ViewConfiguration.getJumpTapTimeout() >> 16));
                        byte first = (byte) 0;
                        byte second = first;
                        Object[] nameResult = new Object[1];
                        // With all three arguments zero, deriveKeyString builds a one-byte name
                        // and never indexes stringTable.
                        deriveKeyString(first, second, second, nameResult);
                        method = stateClass.getMethod((String) nameResult[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, method);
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
            // Rotates left by thirdCharCode: with length 5 and shift 2, abcde becomes cdeab.
            if (thirdCharCode > 0) {
                state.shift = thirdCharCode;
                char[] charList2=new char[secondCharCode];
                // The snapshot is needed because both halves are written back into charList0 in
                // their old order.
                System.arraycopy(charList0,0,charList2,0,secondCharCode);
                System.arraycopy(charList2,0,charList0,secondCharCode-state.shift,state.shift);
                System.arraycopy(charList2,state.shift,charList0,0,secondCharCode-state.shift);
            }
            // When set, the rotated characters are also reversed, so cdeab would become baedc.
            if (fourthParam == true) {
                char[] charList3 = new char[secondCharCode];
                state.index = 0;
                // As in the first loop, state.index advances only through the reflected call.
                while (state.index < secondCharCode) {
                    charList3[state.index] = charList0[secondCharCode-state.index-1];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            Class stateClass = (Class) ReflectionCache.resolveClass(42 - ExpandableListView.getPackedPositionGroup(0L),
                                    KeyEvent.getDeadChar(0, 0) + 293,
                                    (char) (ViewConfiguration.getPressedStateDuration() >> 16));
                            byte first = (byte) 0;
                            byte second = first;
                            Object[] nameResult = new Object[1];
                            deriveKeyString(first, second, second, nameResult);
                            method = stateClass.getMethod((String) nameResult[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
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
                charList0=charList3;
            }
            result[0] = new String(charList0);
        } catch (Throwable thrown) {
            // Lets any Throwable, checked ones included, leave a method that declares none.
            throw rethrowUnchecked(thrown);
        }
    }


    private static void deriveKeyString(short qualifier, short tempIndex, short destIndex, Object[] result) {

        byte[] byteArray0 = stringTable;
        // With destIndex 0, the table is read starting at offset 4.
        int offset = 4 - destIndex * (2);
        int tempCode = 121 - (qualifier * 2);
        // The output length is always odd, 2 * tempIndex + 1, so 0 gives one byte.
        int length = tempIndex * 2 + 1;
        byte[] byteArray0a = new byte[length];
        // With a null table, tempCode gains the starting offset and offset moves one ahead.
        if (byteArray0 == null) {
            tempCode += offset++;
        }
        for (int j0 = 0; j0 < length; j0++) {
            byteArray0a[j0] = (byte) (tempCode);
            // Breaking before the last read means only length - 1 table bytes are read, so with
            // length 1 the table is never touched.
            if (j0 == length - 1)
                break;
        // Each later byte is the previous code plus the next table byte, kept as a running sum.
        tempCode =byteArray0[offset++]+tempCode;
        }
        // This constructor puts a zero high byte above each byte, so every char falls between 0
        // and 255.
        result[0] = new String(byteArray0a, 0);
    }
    static void initStringTable() {
        stringTable = new byte[]{};
        keyLength = 25;
    }

    /**
     * The generic throws T lets a checked Throwable escape unchecked. The RuntimeException return
     * type only lets callers write throw, and the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
