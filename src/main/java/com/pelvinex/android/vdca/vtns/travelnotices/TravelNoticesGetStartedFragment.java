/*
 * Injects a trip view model, reads a travel itinerary id from the fragment arguments and copies it
 * into a navigation bundle before any trip result can arrive. Tapping the primary button records
 * an analytics tap and asks the view model to load trips. The trip result then reaches
 * handleTripStatus, which opens either the travel notices screen or the add itinerary screen with
 * navigationBundle and finishes the host activity. Bundle keys are produced at run time by
 * decodeString, which resolves its per-character steps through reflectively looked-up methods
 * cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.vtns.travelnotices;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.strings.StringDecoder;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.trips.TripSummaryViewModel;
import com.pelvinex.android.vdca.vtns.add.view.AddItineraryActivity;
import com.pelvinex.android.vdca.vtns.model.SearchResult;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * Get-started screen for travel notices. Once the trips are loaded it opens either the
 * add itinerary screen or the travel notices screen.
 */
public class TravelNoticesGetStartedFragment extends BaseFragment {
    /**
     * Byte table read by decodeName, starting at an index derived from its arguments; initNameData
     * assigns it and nameSeed during class initialization.
     */
    public static byte[] nameData = null;
    public static int nameSeed;
    private static int decodeTick;
    private static int decodeTock;
    private static int flowTick;
    private static int flowTock;
    /**
     * XORed with a constant before it goes to StringDecoder.prepare, and passed unchanged to the
     * per-character method for each decoded character.
     */
    private static long decodeKey;

    /**
     * Filled by the injection in onCreate, so no method may touch it before onCreate has run.
     */
    @Inject
    TripSummaryViewModel viewModel;

    /**
     * Created in onCreate and handed to whichever activity handleTripStatus starts; only the
     * no-trips path adds a boolean entry to it.
     */
    private Bundle navigationBundle;

    static {
        nameSeed = 0;
        // initNameData sets nameSeed again, so the zero assigned just above never reaches
        // decodeName.
        initNameData();
        decodeTick = 0;
        decodeTock = 1;
        flowTick = 0;
        flowTock = 1;
        decodeKey = 6866345927941729570L;
    }

    /**
     * Creates a new instance of the get started fragment.
     *
     * @return A new instance of the get started fragment.
     */
    public static TravelNoticesGetStartedFragment newInstance(final Bundle passengerDetailsBundle) {
        TravelNoticesGetStartedFragment fragment = new TravelNoticesGetStartedFragment();
        // A null bundle leaves the arguments unset, yet onCreate reads them with no null check, so
        // callers must pass a non-null bundle.
        if ((passengerDetailsBundle != null ? 1 : 0) == 1) {
            int i = flowTock + 93;
            flowTick = i % 128;
            int i1 = i % 2 != 0 ? 0 : 1;
            fragment.setArguments(passengerDetailsBundle);
            if (i1 != 1) {
                int i2 = 54 / 0;
            }
        }
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to come before submitDestination and the observer calls, which all go through the
        // injected viewModel.
        getComponent(ExtendedActivityComponent.class).inject(this);

        Bundle args = getArguments();
        int i = -(byte) KeyEvent.getModifierMetaStateMask();
        Object[] objArr = new Object[1];
        decodeString("", i, objArr);
        // Bundle.getString returns null when the key is absent, so a missing id is passed on as
        // null to the navigation bundle and to submitDestination.
        String travelItineraryId = args.getString(((String) objArr[0]).intern());

        navigationBundle = new Bundle();
        int i2 = 1 - ExpandableListView.getPackedPositionType(0L);
        Object[] objArr2 = new Object[1];
        decodeString("", i2, objArr2);
        // Copying the id here lets both target activities receive it, whichever path
        // handleTripStatus takes.
        navigationBundle.putString(((String) objArr2[0]).intern(), travelItineraryId);

        // The id is submitted before the observers are registered, and the trips observer is the
        // one that later drives navigation.
        viewModel.submitDestination(travelItineraryId);

        // Each observer uses the fragment as its owner, so its callbacks are bound to this
        // fragment's lifecycle.
        viewModel.getLoadingData().observe(this,
                loading -> {
            int i3 = flowTick + 87;
            flowTock = i3 % 128;
            int i4 = i3 % 2;
            // The emitted loading flag is unboxed and forwarded together with a fixed true
            // argument.
            setButtonsLoading(true, loading.booleanValue());
            int i5 = flowTick + 35;
            flowTock = i5 % 128;
            int i6 = i5 % 2;
        });

        viewModel.getMessageData().observe(this,
                message -> {
            int i3 = flowTock + 57;
            flowTick = i3 % 128;
            int i4 = i3 % 2 != 0 ? 73 : 11;
            // Each emitted message goes straight to showError, with no filtering or deduplication.
            TravelNoticesGetStartedFragment.this.showError(message);
            if (i4 != 11) {
                ((Object) null).hashCode();
                throw null;
            }
        });

        viewModel.getTripsData().observe(this,
                (SearchResult searchResult) -> handleTripStatus(searchResult));
        int i7 = flowTock + 39;
        flowTick = i7 % 128;
        int i8 = i7 % 2;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        int i = flowTick + 91;
        flowTock = i % 128;
        if ((i % 2 == 0 ? 1 : 0) == 1) {
            inflater.inflate(R.layout.fragment_vtns_get_started, null);
            ((Object) null).hashCode();
            throw null;
        }
        // Inflating with a null parent means the layout root gets no layout params from the
        // container, and the view is not attached here.
        View rootView = inflater.inflate(R.layout.fragment_vtns_get_started, null);
        int i1 = flowTock + 85;
        flowTick = i1 % 128;
        int i2 = i1 % 2;
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        int i = flowTock + 115;
        flowTick = i % 128;
        int i1 = i % 2;
        super.onViewCreated(view, savedInstanceState);

        // The button has to be registered before getPrimaryActionButton can return it for the
        // listener on the next line.
        setPrimaryActionButton((ProgressButton) view.findViewById(R.id.btPrimaryAction));
        getPrimaryActionButton().setOnClickListener(v -> {
            int i3 = flowTick + 47;
            flowTock = i3 % 128;
            int i4 = i3 % 2;
            // A tap only tracks the event and triggers loading, and navigation waits for the trips
            // observer.
            TravelNoticesGetStartedFragment.this.onGetStartedClicked();
            int i5 = flowTock + 57;
            flowTick = i5 % 128;
            if ((i5 % 2 != 0 ? 0 : 1) != 0) {
                return;
            }
            int i6 = 66 / 0;
        });
        int i2 = flowTick + 23;
        flowTock = i2 % 128;
        if ((i2 % 2 == 0 ? 0 : 1) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Chooses the next screen from the result criteria, and starts it only after onCreate has
     * filled navigationBundle.
     */
    private void handleTripStatus(final SearchResult searchResult) {
        int i = flowTock + 27;
        flowTick = i % 128;
        int i1 = i % 2 != 0 ? 17 : 39;
        int i2 = 1;
        noTrips: {
            if (i1 != 17) {
                // NO_TRIPS leaves the labelled block and goes to the add itinerary path,
                // WITH_TRIPS falls through to the travel notices path, and any other criteria
                // returns without navigating.
                switch (searchResult.getCriteria()) {
                    case NO_TRIPS:
                        break noTrips;
                    case WITH_TRIPS:
                        break;
                    default:
                        return;
                }
            } else {
                int i3 = searchResult.getCriteria().ordinal();
                int i4 = 78 / 0;
                switch (i3) {
                    case 0:
                        break noTrips;
                    case 1:
                        break;
                    default:
                        return;
                }
            }
            startActivity(TravelNoticesActivity.createIntent(getActivity(), navigationBundle));
            // Finishing the host activity takes this screen off the back stack, so going back does
            // not return to it.
            getActivity().finish();
            int i3 = flowTick + 3;
            flowTock = i3 % 128;
            int i4 = i3 % 2;
            return;
        }
        Bundle bundle = navigationBundle;
        int i3 = -TextUtils.indexOf("", '0', 0);
        Object[] objArr = new Object[1];
        decodeString("", i3, objArr);
        // Only the no-trips path sets this flag before the add itinerary activity reads the
        // bundle.
        bundle.putBoolean(((String) objArr[0]).intern(), true);
        startActivity(AddItineraryActivity.createIntent(getActivity(), navigationBundle));
        getActivity().finish();
        int i4 = flowTick + 49;
        flowTock = i4 % 128;
        if ((i4 % 2 != 0 ? 0 : i2) != 0) {
            int i5 = 32 / 0;
        }
    }

    /**
     * Tracks the tap on the get started button and loads the user's trips.
     */
    public void onGetStartedClicked() {
        // The page name comes from getScreenName, which tags the tap event with this screen.
        CardDetails2 clickEventData = new CardDetails2.Builder()
                .setActionType(ActionType.VTNS_GET_STARTED)
                .setPageName(getScreenName()).build();
        SessionManager.track(new ButtonTapEvent(clickEventData));

        // The result arrives later through the trips observer, not as a return value.
        viewModel.loadTrips();

        int i = flowTock + 111;
        flowTick = i % 128;
        int i1 = i % 2;
    }

    /**
     * Decodes an encoded string; each character is resolved through a reflectively looked up method.
     */
    private static void decodeString(String encoded, int seed, Object[] result) {
        if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object chars;
            if (encoded != null) {
                int i1 = decodeTock + 89;
                decodeTick = i1 % 128;
                if ((i1 % 2 != 0 ? 78 : 55) != 55) {
                    chars = encoded.toCharArray();
                    int i2 = 18 / 0;
                } else {
                    chars = encoded.toCharArray();
                }
            } else {
                chars = encoded;
            }
            // A null input is passed through as a null array, so prepare receives null.
            char[] input = (char[]) chars;
            StringDecoder decoder = new StringDecoder();
            // The prepared buffer holds a four-character header at indices 0 to 3, followed by the
            // characters to decode.
            char[] output = StringDecoder.prepare(decodeKey ^ 0xa4845e707fd12647L, input, seed);
            decoder.position = 4;
            int i1 = decodeTick + 103;
            decodeTock = i1 % 128;
            int i2 = i1 % 2;
            while (true) {
                // Loops while position is inside the buffer, and only the second reflective call
                // below can move position, so the loop relies on it to end.
                if ((decoder.position < output.length ? 3 : 45) != 3) {
                    // The four header characters are dropped, so a buffer of length 10 yields a
                    // string of 6 characters.
                    result[0] = new String(output, 4, output.length - 4);
                    return;
                }
                decoder.offset = decoder.position - 4;
                int index = decoder.position;
                // Each character is XORed with a header character chosen by position modulo 4, so
                // positions 4 to 8 use header indices 0, 1, 2, 3 and 0, while the offset runs from
                // 0.
                long value = output[decoder.position] ^ output[decoder.position % 4];
                long offset = decoder.offset;
                long key = decodeKey;
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = offset;
                    args[0] = value;
                    // The method is looked up once under a fixed integer key and then reused from
                    // the cache for every character and every later call.
                    Object method = ReflectionCache.methodCache.get(95825501);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class clazz = (Class) ReflectionCache.resolveClass((maxVolume > 0.0F ? 1
                                : maxVolume == 0.0F ? 0 : -1) + 35, 1534 - TextUtils.getCapsMode("", 0, 0),
                                (char) (android.os.Process.getThreadPriority(0) + 20 >> 6));
                        byte b1 = (byte) 0;
                        byte b2 = (byte) b1;
                        Object[] nameResult = new Object[1];
                        decodeName(b1, b2, (byte) b2, nameResult);
                        method = clazz.getMethod((String) nameResult[0], long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(95825501, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
                // The result overwrites the same slot in place, and the final string is built from
                // these slots.
                output[index] = charValue;
                try {
                    // The decoder is passed twice, and its position field is what the loop
                    // condition reads next.
                    Object[] args = {decoder, decoder};
                    Object method = ReflectionCache.methodCache.get(184394216);
                    if (method == null) {
                        Class clazz = (Class) ReflectionCache.resolveClass(MotionEvent.axisFromString("") + 36,
                                View.MeasureSpec.getMode(0) + 540, (char) Color.alpha(0));
                        byte b1 = (byte) (nameSeed & 7);
                        byte b2 = (byte) (b1 - 1);
                        Object[] nameResult = new Object[1];
                        decodeName(b1, b2, (byte) b2, nameResult);
                        method = clazz.getMethod((String) nameResult[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(184394216, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
            }
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables leave this method even though it declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Runs from the static initializer, before any decodeName call can read nameData.
     */
    static void initNameData() {
        nameData = new byte[]{};
        nameSeed = 177;
    }

    /**
     * Builds a method name from the bytes in {@link #nameData}.
     */
    private static void decodeName(byte valueOffset, short dataOffset, byte lengthHalf, Object[] result) {
        // The read index begins at 4 minus twice dataOffset and moves forward one byte per output
        // byte.
        int i = 4 - dataOffset * 2;
        int i1 = 119 - valueOffset;
        // The output length is always odd, so lengthHalf 0 gives one byte and the loop returns
        // before nameData is read.
        int i2 = lengthHalf * 2 + 1;
        byte[] bs = nameData;
        byte[] bs1 = new byte[i2];
        int i3 = -1;
        int i4 = i2 - 1;
        if (bs == null) {
            int i5 = i;
            i++;
            i1 = i4 + -i5;
        }
        while (true) {
            i3++;
            // The first byte is 119 minus valueOffset, and each later byte is the previous one
            // minus the next table byte.
            bs1[i3] = (byte) i1;
            if (i3 == i4) {
                // This deprecated constructor uses each byte as the low half of a char with a high
                // byte of zero.
                result[0] = new String(bs1, 0);
                return;
            }
            byte b3 = bs[i];
            i++;
            i1 += -b3;
        }
    }

    public TravelNoticesGetStartedFragment() {
    }

    /**
     * The cast is unchecked and erased, so the original throwable propagates unchanged, and the
     * return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
