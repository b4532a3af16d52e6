/*
 * Shows a list of travel itineraries in a RecyclerView whose data comes from an injected
 * TripsViewModel. onCreate injects dependencies, reads an itinerary list and an itinerary id from
 * the fragment arguments, selects that destination in the model and subscribes to the model's
 * itinerary and message LiveData. onViewCreated builds the adapter and hands the argument list to
 * the model, and list updates come back to the adapter through updateItineraries. The add-trip
 * menu item and item taps each log a link-tap event and start another activity with the id in a
 * Bundle. A model message shows a critical alert and closes the host activity. Bundle keys and log
 * text are rebuilt at run time by decodeString from static tables that the static initializer
 * fills first.
 */
package com.pelvinex.android.vdca.app.itinerary;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.rest.model.travel.Itinerary;
import com.pelvinex.android.common.views.ListDividerDecoration;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.trips.TripsViewModel;
import com.pelvinex.android.vdca.vtns.add.view.AddItineraryActivity;
import com.pelvinex.android.vdca.vtns.tripdetails.TripDetailsActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A fragment representing Travel Itinerary list.
 */
public class ItineraryListFragment extends BaseFragment implements ItineraryAdapter.ItineraryClickListener {

    /**
     * Both are assigned in initMethodNameData; decodeMethodName reads methodNameData as a series
     * of increments added to a running byte value.
     */
    public static byte[] methodNameData;
    public static int methodNameSeed;
    /**
     * These keys are assigned once in initDecodeTables. decodeString passes them to reflectively
     * resolved helpers and also XORs them with a fixed long constant to get table offsets and
     * length adjustments.
     */
    private static int indexKey;
    private static int charKey;
    private static int lengthKey;
    /**
     * decodeString reads from byteTable when it is non-null and falls back to shortTable
     * otherwise.
     */
    private static short[] shortTable;
    private static byte[] byteTable;
    /**
     * Each pair is only ever set to (the other value plus a positive constant) % 128, starting
     * from 0 and 1, so every value stays within 0 to 127.
     */
    private static int decodeCounter;
    private static int decodeState;
    private static int opaqueCounter;
    private static int opaqueState;

    /**
     * This field is package-private so that ItineraryListFragmentMembersInjector.injectViewModel
     * can assign it. It must be set before onCreate uses it, which the component injection call
     * there does.
     */
    @Inject TripsViewModel viewModel9;

    private RecyclerView recyclerView;
    private ItineraryAdapter adapter;
    /**
     * Holds the list passed in the arguments, or null when there are no arguments or no entry
     * under the decoded key. onViewCreated forwards it to the model.
     */
    private ArrayList<Itinerary> itineraries;
    /**
     * Comes from the arguments and is copied into the Bundles sent to the add-trip and
     * trip-details screens. It stays null when no arguments were supplied.
     */
    private String itineraryId;
    /**
     * Used as the DebugLog tag in finishWithError.
     */
    private final String logTag;

    static {
        // Both table initializers run here, before any decodeString or decodeMethodName call,
        // because those methods read the static arrays and keys filled by these calls.
        initMethodNameData();
        decodeCounter = 0;
        decodeState = 1;
        opaqueCounter = 0;
        opaqueState = 1;
        initDecodeTables();
        SystemClock.elapsedRealtimeNanos();
        TextUtils.indexOf("", '0', 0, 0);
        ExpandableListView.getPackedPositionType(0L);
        ViewConfiguration.getScrollDefaultDelay();
        TextUtils.indexOf("", "");
        int next = opaqueCounter + 21;
        opaqueState = next % 128;
        int parity = next % 2;
    }

    /**
     * The framework re-creates fragments through this public no-argument constructor, so all setup
     * data has to travel through the arguments Bundle and not through constructor parameters.
     */
    public ItineraryListFragment() {
        logTag = "";
    }

    /**
     * Arguments must be attached before the fragment is added. onCreate expects them to hold the
     * itinerary list and the itinerary id under the keys it decodes.
     */
    public static ItineraryListFragment newInstance(final Bundle args) {
        ItineraryListFragment fragment = new ItineraryListFragment();
        fragment.setArguments(args);
        int next = opaqueState + 123;
        opaqueCounter = next % 128;
        int parity = next % 2;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework never calls onCreateOptionsMenu, so the add-trip action
        // would not appear.
        setHasOptionsMenu(true);

        // Injection must come before the viewModel9 calls below; otherwise those calls run on a
        // null field.
        getComponent(ExtendedActivityComponent.class).injectItineraryListFragment(this);

        // With no arguments, itineraries and itineraryId stay null, and no destination is selected
        // in the model.
        if (getArguments() != null) {
            int next = opaqueCounter + 113;
            opaqueState = next % 128;
            int parity = next % 2;

            Bundle arguments = getArguments();
            float complexValue = TypedValue.complexToFloat(0);
            Object[] listKey = new Object[1];
            // Each numeric argument combines a framework call with a constant. decodeString writes
            // the resulting Bundle key into listKey[0], and intern() returns the canonical
            // instance of that String.
            decodeString(MotionEvent.axisFromString("") - 90,
                         (short) View.MeasureSpec.getMode(0),
                         (byte) ((complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 85),
                         -733347545 + (ViewConfiguration.getJumpTapTimeout() >> 16),
                         2021824730 - (byte) KeyEvent.getModifierMetaStateMask(),
                         listKey);
            // Bundle.getParcelableArrayList returns null when the key is absent, which leaves
            // itineraries null.
            itineraries = arguments.getParcelableArrayList(((String) listKey[0]).intern());

            Bundle idArguments = getArguments();
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            Object[] idKey = new Object[1];
            decodeString((ViewConfiguration.getMinimumFlingVelocity() >> 16) - 91,
                         (short) Drawable.resolveOpacity(0, 0),
                         (byte) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 84),
                         -733347543 + (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                         2021824745 - Color.alpha(0),
                         idKey);
            itineraryId = idArguments.getString(((String) idKey[0]).intern());
            // The model receives the id before the observers are attached below. The id may be
            // null if the key was missing from the arguments.
            viewModel9.selectDestination(itineraryId);

            int after = opaqueCounter + 45;
            opaqueState = after % 128;
            int afterParity = after % 2;
        }

        // LiveData delivers values only while the fragment is at least started, which happens
        // after onViewCreated. The adapter used by updateItineraries therefore already exists, and
        // the observers are removed when the fragment is destroyed.
        viewModel9.getItinerariesData().observe(this, this::updateItineraries);
        // Any message the model publishes ends this screen through finishWithError.
        viewModel9.getMessageData().observe(this, this::finishWithError);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             Bundle savedInstanceState) {
        int next = opaqueState + 93;
        opaqueCounter = next % 128;
        int parity = next % 2;
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_list_itinerary, container, false);
        int after = opaqueState + 109;
        opaqueCounter = after % 128;
        if (after % 2 != 0) {
            int crash = 26 / 0;
        }
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.rvItinerary);
        // Fixed size tells RecyclerView that content changes do not resize the list itself, so it
        // can skip a full layout pass when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(),
                                                                 null,
                                                                 false,
                                                                 true));

        // The adapter receives this fragment as its ItineraryClickListener, so item taps arrive in
        // onItineraryClick. It also receives the same model instance.
        adapter = new ItineraryAdapter(getActivity(), this, viewModel9);
        recyclerView.setAdapter(adapter);
        // The argument list goes to the model only after the adapter is attached, so any itinerary
        // update this triggers reaches a ready adapter through updateItineraries.
        viewModel9.handleItineraries(itineraries);

        int next = opaqueCounter + 1;
        opaqueState = next % 128;
        int parity = next % 2;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        int next = opaqueState + 81;
        opaqueCounter = next % 128;
        int parity = next % 2;
        // The inflated menu provides the action_add_trip item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_add_travel_notices, menu);
        int after = opaqueState + 1;
        opaqueCounter = after % 128;
        int afterParity = after % 2;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int next = opaqueState + 47;
        opaqueCounter = next % 128;
        if (next % 2 != 0) {
            item.getItemId();
            int addTripId = R.id.action_add_trip;
            throw null;
        }
        // The request goes through the host activity's startActivityForResult with request code
        // 111, so the result is delivered to the activity, not to this fragment.
        if (item.getItemId() == R.id.action_add_trip) {
            ConfigSnapshot configSnapshot = new ConfigSnapshot.Builder()
                    .setPolicy(EventAction.VTNS_ADD_NEW_TRIP)
                    .setMerchantId(getScreenName2()).build();
            // The event snapshot carries the add-trip action and the screen name from
            // getScreenName2.
            SessionManager.dispatchEvent(new LinkTapEvent(configSnapshot));

            Bundle bundle = new Bundle();
            Object[] idKey = new Object[1];
            // This decodes a separate key, which is then used to pass itineraryId to
            // AddItineraryActivity.
            decodeString(-91 - View.getDefaultSize(0, 0),
                         (short) (ViewConfiguration.getEdgeSlop() >> 16),
                         (byte) (Color.red(0) + 84),
                         -733347543 - (KeyEvent.getMaxKeyCode() >> 16),
                         2021824746 + TextUtils.indexOf("", '0'),
                         idKey);
            bundle.putString(((String) idKey[0]).intern(), itineraryId);
            getActivity().startActivityForResult(AddItineraryActivity.createIntent(getActivity(), bundle), 111);

            int after = opaqueCounter + 33;
            opaqueState = after % 128;
            int afterParity = after % 2;
        }
        // Every item, including add-trip, ends up here, and the superclass result is returned
        // unchanged.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the adapter's contents with the list the model published. An update replaces the
     * list and does not merge with it.
     */
    private void updateItineraries(final List<Itinerary> itineraries) {
        int next = opaqueState + 31;
        opaqueCounter = next % 128;
        int parity = next % 2;
        adapter.setItineraries(itineraries);
        int after = opaqueState + 45;
        opaqueCounter = after % 128;
        if (after % 2 == 0) {
            return;
        }
        int crash = 89 / 0;
    }

    /**
     * Public so that a host can ask for a reload. Any resulting data reaches the adapter through
     * the itinerary observer attached in onCreate.
     */
    public void refresh() {
        int next = opaqueCounter + 35;
        opaqueState = next % 128;
        int parity = next % 2;
        viewModel9.loadItineraries();
        int after = opaqueCounter + 67;
        opaqueState = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
    }

    /**
     * The adapter calls this for a tapped row. The method logs a trip-details event and then
     * starts TripDetailsActivity with request code 1 through the host activity.
     */
    @Override
    public void onItineraryClick(final Itinerary itinerary) {
        ConfigSnapshot configSnapshot = new ConfigSnapshot.Builder()
                .setPolicy(EventAction.VTNS_TRIP_DETAILS)
                .setMerchantId(getScreenName2()).build();
        SessionManager.dispatchEvent(new LinkTapEvent(configSnapshot));

        Bundle bundle = new Bundle();
        float friction = ViewConfiguration.getScrollFriction();
        long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        Object[] itineraryKey = new Object[1];
        // The tapped Itinerary is stored as a Parcelable under one decoded key, and the current
        // itineraryId under a second decoded key.
        decodeString((friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) - 92,
                     (short) KeyEvent.keyCodeFromString(""),
                     (byte) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 42),
                     -733347544 - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1),
                     2021824757 - View.resolveSize(0, 0),
                     itineraryKey);
        bundle.putParcelable(((String) itineraryKey[0]).intern(), itinerary);

        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        Object[] idKey = new Object[1];
        decodeString(ExpandableListView.getPackedPositionType(0L) - 91,
                     (short) (-1 - ImageFormat.getBitsPerPixel(0)),
                     (byte) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 84),
                     -733347543 - TextUtils.getTrimmedLength(""),
                     2021824744 - ImageFormat.getBitsPerPixel(0),
                     idKey);
        bundle.putString(((String) idKey[0]).intern(), itineraryId);
        getActivity().startActivityForResult(TripDetailsActivity.createIntent(getActivity(), bundle), 1);

        int next = opaqueCounter + 59;
        opaqueState = next % 128;
        int parity = next % 2;
    }

    /**
     * Logs a decoded debug line under logTag, shows the model's text as a CRITICAL alert and
     * finishes the host activity, so any model message closes the screen.
     */
    private void finishWithError(String errorMessage) {
        long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
        Object[] debugMessage = new Object[1];
        decodeString(View.getDefaultSize(0, 0) - 91,
                     (short) (-16777216 - Color.rgb(0, 0, 0)),
                     (byte) (-20 - Drawable.resolveOpacity(0, 0)),
                     Color.blue(0) - 733347551,
                     2021824770 + (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1),
                     debugMessage);
        DebugLog.printDebug(logTag, ((String) debugMessage[0]).intern());

        AlertManager.showAlert(new AlertManager.Alert(errorMessage,
                                                      AlertManager.ErrorSeverity.CRITICAL,
                                                      false));
        getActivity().finish();

        int next = opaqueState + 115;
        opaqueCounter = next % 128;
        int parity = next % 2;
    }

    // Decodes an encoded string constant from the static tables into result[0].
    private static void decodeString(int encodedLength, short shift, byte mask, int firstCharSeed,
                                     int startIndex, Object[] result) {
        // Any throwable, including causes unwrapped from reflective calls, is rethrown unchecked
        // by sneakyThrow, so callers do not need to declare it.
        try {
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            // Step one computes the output length by invoking a reflectively loaded static (int,
            // int) method with encodedLength and lengthKey. The Method is cached in
            // ReflectionCache.methodCache under a fixed integer, so the class lookup runs once for
            // that key.
            int lengthOffset = lengthKey;
            int length;
            try {
                Object[] args = new Object[2];
                args[1] = lengthOffset;
                args[0] = encodedLength;
                Object cached = ReflectionCache.methodCache.get(-1761808452);
                if (cached == null) {
                    cached = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration() >> 16)
                            + 35, TextUtils.getOffsetAfter("", 0) + 1713,
                            (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 12249)))
                            .getMethod("", int.class, int.class);
                    ReflectionCache.methodCache.put(-1761808452, cached);
                }
                length = (Integer) ((Method) cached).invoke(null, args);
            } catch (Throwable thrown) {
                // Method.invoke wraps a thrown exception in InvocationTargetException. Rethrowing
                // the cause passes the original exception to the outer handler.
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }

            int fromBytes;
            // A length of -1 selects the table path, where the length is recomputed from byteTable
            // or shortTable instead of being used directly.
            if (length == -1) {
                int next = decodeCounter + 21;
                decodeState = next % 128;
                int parity = next % 2;
                fromBytes = 1;
            } else {
                fromBytes = 0;
            }

            if (fromBytes != 0) {
                // Each entry of byteTable is passed through a reflectively resolved static
                // int-to-byte method. That method's name is built by decodeMethodName, and it is
                // cached under its own key.
                byte[] table = byteTable;
                if (table != null) {
                    int tableLength = table.length;
                    byte[] decoded = new byte[tableLength];
                    for (int index = 0; index < tableLength; index++) {
                        byte value = table[index];
                        byte decodedValue;
                        try {
                            Object[] args = {(int) value};
                            Object cached = ReflectionCache.methodCache.get(-682599614);
                            if (cached == null) {
                                Class owner = (Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 35,
                                        173 - Gravity.getAbsoluteGravity(0, 0), (char) TextUtils.getOffsetAfter("", 0));
                                byte first = (byte) 0;
                                byte second = (byte) (first + 1);
                                Object[] name = new Object[1];
                                decodeMethodName(first, second, (byte) (second - 1), name);
                                cached = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-682599614, cached);
                            }
                            decodedValue = (Byte) ((Method) cached).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        decoded[index] = decodedValue;
                    }
                    table = decoded;
                }
                if (table != null) {
                    // On the byte path, the length is read from byteTable at an index computed
                    // reflectively from startIndex and indexKey, XORed with the long constant and
                    // offset by lengthKey. The final cast to byte limits it to -128..127.
                    int next = decodeCounter + 39;
                    decodeState = next % 128;
                    int parity = next % 2;
                    byte[] source = byteTable;
                    int indexOffset = indexKey;
                    int sourceIndex;
                    try {
                        Object[] args = new Object[2];
                        args[1] = indexOffset;
                        args[0] = startIndex;
                        Object cached = ReflectionCache.methodCache.get(-1761808452);
                        if (cached == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            cached = ((Class) ReflectionCache.loadClass(36
                                    - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                    KeyEvent.keyCodeFromString("") + 1713,
                                    (char) (12249 - ExpandableListView.getPackedPositionGroup(0L))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1761808452, cached);
                        }
                        sourceIndex = (Integer) ((Method) cached).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    length = (byte) ((byte) (int) (source[sourceIndex] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (lengthKey ^ 0xb6f9e624c8e3af4aL));
                } else {
                    // Without byteTable, the length comes from shortTable at startIndex plus an
                    // indexKey-derived offset, so it is limited to the short range.
                    length = (short) ((short) (int) (shortTable[startIndex + (int) (indexKey ^ 0xb6f9e624c8e3af4aL)]
                            ^ 0xb6f9e624c8e3af4aL) + (int) (lengthKey ^ 0xb6f9e624c8e3af4aL));
                }
            }

            // A length of zero or less skips every append, so result[0] becomes the empty string.
            if (length > 0) {
                int next = decodeCounter + 3;
                int nextState = next % 128;
                decodeState = nextState;
                int position;
                int adjustment;
                computePosition:
                {
                    // The parity of decodeCounter + 3 picks the start formula. For example, a
                    // counter of 0 gives 3, which is odd, so the second formula runs. In the first
                    // formula, + binds tighter than the shifts, so (startIndex + length) is
                    // shifted.
                    if (next % 2 == 0) {
                        position = startIndex + length >> 4 >>> (int) (indexKey % -5261921643942138038L);
                        if (fromBytes == 0) {
                            adjustment = 0;
                            break computePosition;
                        }
                    } else {
                        position = startIndex + length - 2 + (int) (indexKey ^ 0xb6f9e624c8e3af4aL);
                        if (fromBytes == 0) {
                            adjustment = 0;
                            break computePosition;
                        }
                    }
                    // Only the byte path can add 1 to the start position, and only when the
                    // updated counter is even.
                    nextState += 9;
                    decodeCounter = nextState % 128;
                    if (nextState % 2 == 0) {
                        adjustment = 1;
                    } else {
                        adjustment = 0;
                    }
                }
                // state.position is the table index where reading starts; the loop below walks it
                // downward.
                state.position = position + adjustment;

                // The first character comes from a reflective four-argument method given state,
                // firstCharSeed, charKey and the builder. Its return value is treated as the
                // StringBuilder, and state.current is appended to it.
                int seed = charKey;
                Object appended;
                try {
                    Object[] args = new Object[4];
                    args[3] = builder;
                    args[2] = seed;
                    args[1] = firstCharSeed;
                    args[0] = state;
                    Object cached = ReflectionCache.methodCache.get(-2088176149);
                    if (cached == null) {
                        Class owner = (Class) ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16777251,
                                TextUtils.indexOf("", "", 0, 0) + 1114,
                                (char) (ViewConfiguration.getPressedStateDuration() >> 16));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeMethodName(first, second, (byte) second, name);
                        cached = owner.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
                        ReflectionCache.methodCache.put(-2088176149, cached);
                    }
                    appended = ((Method) cached).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                ((StringBuilder) appended).append(state.current);
                state.previous = state.current;

                // useBytes is 1 exactly when byteTable is non-null, and it decides which table the
                // loop below reads.
                byte[] table = byteTable;
                if (table != null) {
                    int tableLength = table.length;
                    byte[] decoded = new byte[tableLength];
                    int index = 0;
                    while (index < tableLength) {
                        int step = decodeCounter + 85;
                        decodeState = step % 128;
                        if (step % 2 != 0) {
                            decoded[index] = (byte) (int) (table[index] ^ 0xb6f9e624c8e3af4aL);
                            index++;
                            continue;
                        }
                        decoded[index] = (byte) (int) (table[index] % -5261921643942138038L);
                        index <<= 0;
                    }
                    table = decoded;
                }
                int useBytes = table != null ? 1 : 0;
                // The count starts at 1 because the first character is already appended. For a
                // length of 3, the loop adds two more characters, giving three in total.
                state.count = 1;
                while (state.count < length) {
                    if (useBytes != 0) {
                        int step = decodeState + 117;
                        decodeCounter = step % 128;
                        int parity = step % 2;
                        byte value = (byte) (int) (byteTable[state.position--] ^ 0xb6f9e624c8e3af4aL);
                        // Each character is the previous character plus ((entry XOR the long
                        // constant) + shift) XOR mask. The table index decreases by one per
                        // character.
                        state.current = (char) (state.previous + ((byte) (value + shift) ^ mask));
                    } else {
                        short value = (short) (int) (shortTable[state.position--] ^ 0xb6f9e624c8e3af4aL);
                        state.current = (char) (state.previous + ((short) (value + shift) ^ mask));
                    }
                    builder.append(state.current);
                    state.previous = state.current;
                    state.count++;
                }
            }
            // The result goes back through the one-element array because the method returns void.
            result[0] = builder.toString();
        } catch (Throwable thrown) {
            // The generic cast is erased at run time, so a checked throwable passes through
            // without a throws clause. The RuntimeException return type lets call sites write
            // throw.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the three keys and byteTable used by decodeString; shortTable is not assigned here.
     */
    static void initDecodeTables() {
        lengthKey = -924602608;
        indexKey = 1335806063;
        charKey = -480882584;
        byteTable = new byte[]{};
    }

    static void initMethodNameData() {
        methodNameData = new byte[]{};
        methodNameSeed = 173;
    }

    // Builds a reflective method name from methodNameData into result[0].
    private static void decodeMethodName(byte lengthSeed, int valueSeed, byte offsetSeed, Object[] result) {
        // The seeds fix the start offset (3 - 2 × offsetSeed), the name length (1 - 3 ×
        // lengthSeed) and the first byte (109 - valueSeed). With lengthSeed 0, as in both calls in
        // decodeString, the length is 1, so the loop returns after writing one byte without
        // reading methodNameData.
        int offset = 3 - offsetSeed * 2;
        byte[] data = methodNameData;
        int nameLength = 1 - lengthSeed * 3;
        int current = 109 - valueSeed;
        byte[] name = new byte[nameLength];
        int written;
        // When methodNameData is null, the first byte is additionally raised by nameLength.
        if (data == null) {
            written = 0;
            current = nameLength + current;
        } else {
            written = 0;
        }
        while (true) {
            offset++;
            name[written] = (byte) current;
            if (++written == nameLength) {
                // The String(byte[], int) constructor makes each char from the high byte 0 and the
                // unsigned byte, so every byte maps to a code point from 0 to 255.
                result[0] = new String(name, 0);
                return;
            }
            // offset is incremented before this read, so the first byte taken from data is at the
            // start offset plus one. Each later name byte is the previous byte plus that entry.
            current = data[offset] + current;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
