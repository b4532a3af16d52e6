/*
 * Lets the user create, edit or delete a travel itinerary for one card and returns the outcome to
 * the hosting activity. Lifecycle methods read the card id, launch flags and any existing
 * itinerary from the arguments. They then fill the date fields and destination list and subscribe
 * to view-model LiveData, so validation events, progress, errors and save or delete results drive
 * the UI. Taps route to saveTrip, the date pickers and the delete dialog, which hand work to the
 * injected view model; results return through the observers and end in finishWithResult or
 * closeScreen. Strings such as Bundle keys and format arguments come at run time from the private
 * static decoders below, which share static counters and tables.
 */
package com.pelvinex.android.vdca.vtns.add.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.rest.model.travel.CardIdentifier;
import com.pelvinex.android.common.rest.model.travel.Destination;
import com.pelvinex.android.common.rest.model.travel.Itinerary;
import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.destination.DestinationAdapter;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.itinerary2.ItineraryAddViewModel;
import com.pelvinex.android.vdca.app.logging.AccessibilityHelper;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.DateFormatter;
import com.pelvinex.android.vdca.app.logging3.HttpLogger;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.vtns.model.ItineraryStatus;
import com.pelvinex.android.vdca.vtns.model.ProgressState;
import com.pelvinex.android.vdca.vtns.model.ValidationEvent;
import com.pelvinex.android.vdca.vtns.travelnotices.TravelNoticesActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Fragment to capture itinerary details to create a VTN
 */
public class AddItineraryFragment extends BaseFragment {

    //Tables used by the string decoders
    public static final byte[] NAME_BYTES;
    /**
     * Cast to a byte and passed as the offset when decodeShift builds the name of its per-step
     * helper method through decodeName.
     */
    public static final int NAME_OFFSET;
    /**
     * Running counters that every decoder call reads and rewrites modulo 128, so both stay within
     * 0..127; their parity picks the starting position in decodeGrid's pair loop and decodeShift's
     * reverse loop, so results depend on this shared static state.
     */
    private static int cipherCounterA;
    private static int cipherCounterB;
    /**
     * Grid table for decodeGrid; each entry is mapped through a reflectively resolved char
     * function into a fresh array before use, and cells are addressed as row * width + column.
     */
    private static char[] gridChars;
    /**
     * Mapped through the same char function as the grid entries to give the grid width used as row
     * stride and column modulus.
     */
    private static char gridWidthKey;
    /**
     * Passed with each shifted character to the two-int method that decodeShift resolves and
     * caches.
     */
    private static int shiftKey;

    static {
        // All decoder inputs are assigned here at class initialisation, before any fragment method
        // can run a decoder.
        NAME_BYTES = new byte[]{};
        NAME_OFFSET = 55;
        cipherCounterA = 0;
        cipherCounterB = 1;
        gridChars = new char[]{};
        gridWidthKey = '\uf196';
        shiftKey = 324602588;
    }

    /**
     * Filled by the component injection in onCreate; every observer, action and date calculation
     * below goes through it, so nothing may use it before that call.
     */
    @Inject
    ItineraryAddViewModel viewModel;

    /**
     * Backing list shared by reference with the destination adapter: new entries go to index 0 and
     * the last slot holds the placeholder appended in onViewCreated, so its size is the real
     * destination count plus one.
     */
    private ArrayList<Destination> destinations = new ArrayList<>();
    /**
     * Created once in onViewCreated over the destinations list; addDestination notifies it and
     * handleDateEvent toggles its empty-error flag.
     */
    private DestinationAdapter destinationAdapter;

    /**
     * The hosting activity, cast in onAttach; handed to the adapter so destination rows can call
     * back into it.
     */
    private AddDestinationListener listener;
    private TextView departureErrorText;
    private TextView returnErrorText;
    TextView departureDateText;
    TextView returnDateText;
    /**
     * Created in onCreate; converts between the displayed date text, Date values and the
     * itinerary's stored date strings.
     */
    DateFormatter dateFormatter;

    /**
     * Covers the screen while any save, update or delete is in progress; showProgress toggles it
     * for every progress state.
     */
    private View overlayView;
    private ProgressBar loadingBar;
    private ProgressButton primaryActionButton;
    private RelativeLayout departureLayout;
    private RelativeLayout returnLayout;

    /**
     * These four labels are read in onViewCreated and combined into the content descriptions of
     * the two date rows, both in the normal state and when an error is shown.
     */
    private String departureDateLabel;
    private String addDepartureDateLabel;
    private String returnDateLabel;
    private String addReturnDateLabel;

    /**
     * Read from the arguments; used for the details request, the single card identifier of every
     * built itinerary, and the value handed to the travel notices screen.
     */
    private String cardId;
    /**
     * Set only in edit mode when the arguments carry one; compared with a rebuilt itinerary to
     * detect changes, and supplies the id for updates and the object passed to delete.
     */
    private Itinerary originalItinerary;
    /**
     * When true, a newly added trip and a plain close both start the travel notices screen in
     * addition to finishing this one.
     */
    private boolean isDirectLaunch = false;
    /**
     * Chooses update instead of add in saveTrip, shows the delete button, and switches
     * hasUnsavedChanges to comparing against originalItinerary.
     */
    private boolean isEditMode;

    /**
     * Arguments are attached only when a bundle is given; with null the fragment has none, so
     * onViewCreated skips all argument handling and the screen stays in add mode with no card id.
     */
    public static AddItineraryFragment newInstance(Bundle bundle) {
        AddItineraryFragment fragment = new AddItineraryFragment();
        if (!(bundle == null)) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Requires the host activity to implement AddDestinationListener; otherwise a new
        // ClassCastException is thrown whose message is the activity's toString followed by a
        // decoded suffix.
        super.onAttach(context);
        try {
            listener = (AddDestinationListener) getActivity();
        } catch (final ClassCastException e) {
            // requireNonNull turns a missing activity into a NullPointerException before the
            // message is built.
            String activityName = Objects.requireNonNull(getActivity()).toString();
            Object[] decoded = new Object[1];
            decodeGrid(Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) + 39,
                    (byte) ((android.os.Process.myTid() >> 22) + 109), "", decoded);
            throw new ClassCastException(activityName + ((String) decoded[0]).intern());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The component injection fills viewModel, so it must precede the observer registrations,
        // which would otherwise dereference a null field.
        super.onCreate(savedInstanceState);

        getComponent(ExtendedActivityComponent.class).inject(this);
        dateFormatter = new DateFormatter(2);

        //Setup observers
        viewModel.getValidationError().observe(this, this::handleDateEvent);
        // Observers are bound to the fragment's own lifecycle with this as owner, so they are
        // registered once per fragment instance in onCreate, not per view.
        viewModel.getProgress().observe(this, this::handleProgress);
        viewModel.getError().observe(this, this::showErrorMessage);
        viewModel.getItineraryResult().observe(this, this::handleSaveResult);
        // Only the arrival of a delete result matters; the emitted value itself is ignored.
        viewModel.getDeleteResult().observe(this, onDelete -> onTripDeleted());

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_add_itinerary, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds views and labels, wires the four click handlers, then applies arguments before the
        // placeholder and adapter are set up. The order matters: edit-mode destinations must be in
        // the list before the placeholder is appended, and the adapter receives that same list
        // instance.
        super.onViewCreated(view, savedInstanceState);

        //Get views
        departureErrorText = view.findViewById(R.id.error_departure_tv);
        returnErrorText = view.findViewById(R.id.error_return_tv);
        departureDateText = view.findViewById(R.id.add_departure_tv);
        returnDateText = view.findViewById(R.id.add_return_tv);
        RecyclerView destinationRcv = view.findViewById(R.id.destination_rcv);
        Button deleteButton = view.findViewById(R.id.btDeleteTrip);
        overlayView = view.findViewById(R.id.overlay);
        departureLayout = view.findViewById(R.id.departure_rl);
        returnLayout = view.findViewById(R.id.return_rl);
        loadingBar = view.findViewById(R.id.pbLoader);
        primaryActionButton = view.findViewById(R.id.btPrimaryAction);

        //Assign labels for content building
        departureDateLabel = getString(R.string.vtns_departure_date);
        returnDateLabel = getString(R.string.vtns_return_date);
        addDepartureDateLabel = getString(R.string.vtns_add_departure_date);
        addReturnDateLabel = getString(R.string.vtns_add_return_date);

        //Set click listeners
        primaryActionButton.setOnClickListener(v -> saveTrip());
        deleteButton.setOnClickListener(v -> showDeleteConfirmation());
        // Both whole date rows open the pickers, not just the text views inside them.
        departureLayout.setOnClickListener(v -> pickDepartureDate());
        returnLayout.setOnClickListener(v -> pickReturnDate());

        //Handle direct launch and edit mode
        Bundle args = getArguments();
        // Without arguments the fragment stays in add mode with no card id, no details request and
        // the delete button left as the layout defines it.
        if (args != null) {
            Object[] decoded = new Object[1];
            decodeShift(96 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                    Long.signum(android.os.Process.getElapsedCpuTime()) + 11,
                    4 - (ViewConfiguration.getScrollBarSize() >> 8), false, "", decoded);
            // The decoded string is the key under which the card id is read; the details request
            // starts as soon as the id is known.
            cardId = args.getString(((String) decoded[0]).intern());
            viewModel.requestDetails(cardId);

            decoded = new Object[1];
            decodeShift(96 - KeyEvent.keyCodeFromString(""), 25 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                    TextUtils.indexOf("", '0', 0) + 20, false, "", decoded);
            // A missing flag defaults to false, the ordinary flow in which closing only finishes
            // this activity.
            isDirectLaunch = args.getBoolean(((String) decoded[0]).intern(), false);

            decoded = new Object[1];
            decodeGrid((byte) KeyEvent.getModifierMetaStateMask() + 9,
                    (byte) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 119), "", decoded);
            isEditMode = args.getBoolean(((String) decoded[0]).intern(), false);
            // The delete button starts hidden and is made visible only for edit mode.
            deleteButton.setVisibility(View.GONE);

            //Populate screen if editing
            if (isEditMode) {
                deleteButton.setVisibility(View.VISIBLE);
                float complexToFloat = TypedValue.complexToFloat(0);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                decoded = new Object[1];
                decodeShift(96 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                        13 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                        5 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), false, "", decoded);
                // The existing itinerary is read as a Parcelable; when it is absent the date
                // fields and destinations start empty and originalItinerary stays null.
                originalItinerary = args.getParcelable(((String) decoded[0]).intern());
                if (originalItinerary != null) {
                    // Existing destinations are copied in before the placeholder is appended
                    // below, so the placeholder still ends up last.
                    this.destinations.addAll(originalItinerary.getDestinations());
                    decoded = new Object[1];
                    decodeGrid(9 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)),
                            (byte) (TextUtils.lastIndexOf("", '0', 0) + 26), "", decoded);
                    // The stored departure date is reformatted for display with a decoded format
                    // argument; buildItinerary converts the shown text back with another decoded
                    // argument.
                    departureDateText.setText(dateFormatter.reformatDate(
                            ((String) decoded[0]).intern(), originalItinerary.getDepartureDate()));
                    decoded = new Object[1];
                    decodeGrid(Long.compare(SystemClock.currentThreadTimeMillis(), -1L) + 9,
                            (byte) (View.resolveSizeAndState(0, 0, 0) + 25), "", decoded);
                    returnDateText.setText(dateFormatter.reformatDate(
                            ((String) decoded[0]).intern(), originalItinerary.getReturnDate()));
                }
            }
        }

        //Set content descriptions for accessibility
        updateDepartureDescription();
        // Runs after any edit-mode text is set, so the descriptions reflect prefilled dates rather
        // than the add prompts.
        updateReturnDescription();

        //Empty placeholder entry at the end of the list
        this.destinations.add(viewModel.createEmptyDestination());

        //Set up adapter
        destinationAdapter = new DestinationAdapter(getActivity(), this.destinations, listener);

        //Set up recycler view
        destinationRcv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off so the list does not scroll by itself, and fixed size is off
        // because rows are added at run time.
        destinationRcv.setNestedScrollingEnabled(false);
        destinationRcv.setHasFixedSize(false);
        destinationRcv.setAdapter(destinationAdapter);
    }

    /**
     * Logs the tap first, so the event is sent even when validation stops the save. A true result
     * from validateInputs returns early; the destination count passed in includes the placeholder,
     * and both dates are passed as displayed text.
     */
    void saveTrip() {
        //Log button tap
        CardDetails2 details = new CardDetails2.Builder()
                .setAction(ActionType.VTNS_SAVE_TRIP)
                .setScreenName(getScreenName2())
                .build();
        SessionManager.dispatchEvent(new ButtonTapEvent(details));

        if (viewModel.validateInputs(destinations.size(), departureDateText.getText().toString(), returnDateText.getText().toString())) {
            return;
        }

        // The itinerary is rebuilt from the current UI state, never taken from originalItinerary,
        // so edits in the fields are what gets saved.
        Itinerary itinerary = buildItinerary();
        boolean isUpdate = isEditMode;

        if (isUpdate) {
            submitUpdate(itinerary);
        } else {
            addTrip(itinerary);
        }
    }

    private void submitUpdate(Itinerary itinerary) {
        // An itinerary equal to the original by Itinerary.equals just closes the activity, with no
        // request and no result set.
        if (originalItinerary.equals(itinerary)) {
            getActivity().finish();
            return;
        }
        // buildItinerary never sets an id, so the original's id is copied in to tell the update
        // which trip to change.
        itinerary.setId(originalItinerary.getId());
        viewModel.updateItinerary(itinerary);
    }

    private void addTrip(Itinerary itinerary) {
        viewModel.addItinerary(itinerary);
    }

    private void removeTrip(Itinerary itinerary) {
        viewModel.deleteItinerary(itinerary);
    }

    //Handle save success
    private void handleSaveResult(ItineraryStatus status) {
        // Updates only queue the update message. For a new trip, a direct launch also starts the
        // travel notices screen before the same add message is queued. Every branch then returns
        // the saved itinerary with RESULT_OK and finishes.
        if (status.isUpdate()){
            showSuccessMessage(getString(R.string.vtns_update_trip_success));
        } else if (!isDirectLaunch) {
            showSuccessMessage(getString(R.string.vtns_add_trip_success));
        } else {
            openTravelNotices();
            showSuccessMessage(getString(R.string.vtns_add_trip_success));
        }
        finishWithResult(status.getItinerary());
    }

    //Handle delete success
    private void onTripDeleted() {
        // A fresh itinerary carrying only a decoded id is returned as the delete result, so the
        // caller receives no dates, destinations or card identifiers.
        Itinerary itinerary = new Itinerary();
        Object[] decoded = new Object[1];
        decodeGrid(17 - (android.os.Process.myPid() >> 22), (byte) (KeyEvent.keyCodeFromString("") + 12), "", decoded);
        itinerary.setId(((String) decoded[0]).intern());
        // The result is set and the activity finishing before the success alert is queued.
        finishWithResult(itinerary);
        showSuccessMessage(getString(R.string.vtns_delete_trip_success));
    }

    //Return the itinerary to the calling activity and close
    private void finishWithResult(Itinerary itinerary) {
        // The itinerary goes into an extras Bundle under a decoded key and is returned with
        // RESULT_OK; the same key must be used by whichever activity reads the result.
        Bundle bundle = new Bundle();
        Object[] decoded = new Object[1];
        decodeShift(96 - View.MeasureSpec.makeMeasureSpec(0, 0),
                13 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                3 - ImageFormat.getBitsPerPixel(0), false, "", decoded);
        bundle.putParcelable(((String) decoded[0]).intern(), itinerary);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void handleProgress(ProgressState value) {
        // Maps each progress state to showProgress: add and edit use the button's loading state,
        // delete uses the separate progress bar, and none hides the overlay. A state not listed
        // leaves the UI unchanged.
        switch (value) {
            case PROGRESS_NONE:
                showProgress(false, false);
                break;
            case PROGRESS_ADD_EDIT:
                showProgress(true, false);
                break;
            case PROGRESS_DELETE:
                showProgress(true, true);
                break;
        }
    }

    //Display progress indicator for adding, updating or deleting itineraries
    private void showProgress(boolean loading, boolean deleteOperation) {
        // The overlay follows loading for both kinds of operation; handleProgress passes
        // deleteOperation true only together with loading true.
        overlayView.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (deleteOperation) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            // For add, edit and none the bar is hidden and the button carries the loading state,
            // so PROGRESS_NONE also clears the button's loading state after a save.
            loadingBar.setVisibility(View.GONE);
            primaryActionButton.setLoadingState(loading);
        }
    }

    public void showErrorMessage(String message) {
        // Errors are shown at once on the current activity with critical severity, unlike success
        // messages, which go through queueAlert.
        AlertManager.showAlert(getActivity(), message, AlertManager.ErrorSeverity.CRITICAL, false);
    }

    public void showSuccessMessage(String message) {
        // Success alerts are queued with success severity instead of being shown against an
        // activity, which lets callers queue them after finish has been called.
        AlertManager.queueAlert(new AlertManager.Alert(message, AlertManager.ErrorSeverity.SUCCESS, false));
    }

    private void handleDateEvent(ValidationEvent event) {
        // Each _SET event hides its date error and each NOT_SET event shows it; the destination
        // events toggle the adapter's empty-error flag, true only for DESTINATION_ITINERARY_EMPTY.
        switch (event) {
            case DEPARTURE_DATE_SET:
                setDepartureDateVisible(false);
                break;
            case DEPARTURE_DATE_NOT_SET:
                setDepartureDateVisible(true);
                break;
            case RETURN_DATE_SET:
                setReturnDateVisible(false);
                break;
            case RETURN_DATE_NOT_SET:
                setReturnDateVisible(true);
                break;
            case DESTINATION_ITINERARY_SET:
                setAdapterEnabled(false);
                break;
            case DESTINATION_ITINERARY_EMPTY:
                setAdapterEnabled(true);
                break;
        }
    }

    private void setDepartureDateVisible(boolean visible) {
        // When the error shows, the row's description joins label, prompt and error text through a
        // decoded format string, then an accessibility event is sent for the row; hiding the error
        // leaves the description to updateDepartureDescription.
        departureErrorText.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            Object[] decoded = new Object[1];
            decodeGrid(View.combineMeasuredStates(0, 0) + 10,
                    (byte) (65 - (byte) KeyEvent.getModifierMetaStateMask()), "", decoded);
            departureLayout.setContentDescription(String.format(((String) decoded[0]).intern(),
                    departureDateLabel, addDepartureDateLabel, departureErrorText.getText()));
            AccessibilityHelper.sendAccessibilityEvent(departureLayout);
        }
    }

    private void setReturnDateVisible(boolean visible) {
        // Mirrors setDepartureDateVisible for the return row, with the return labels and error
        // text.
        returnErrorText.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            Object[] decoded = new Object[1];
            decodeGrid(10 - (android.os.Process.myPid() >> 22),
                    (byte) (TextUtils.indexOf("", '0', 0) + 67), "", decoded);
            returnLayout.setContentDescription(String.format(((String) decoded[0]).intern(),
                    returnDateLabel, addReturnDateLabel, returnErrorText.getText()));
            AccessibilityHelper.sendAccessibilityEvent(returnLayout);
        }
    }

    private void setAdapterEnabled(boolean enabled) {
        // The enabled flag is forwarded unchanged as the adapter's empty-error state.
        destinationAdapter.setEmptyError(enabled);
    }

    //Snapshot UI state and build itinerary
    private Itinerary buildItinerary() {
        // Copies every entry except the last, which is the placeholder; with only the placeholder
        // the copy is empty. Example: three entries give two destinations.
        ArrayList<Destination> destinationTemp = new ArrayList<>();
        for (int i = 0; i < destinations.size() - 1; i++){
            destinationTemp.add(destinations.get(i));
        }
        Itinerary itinerary = new Itinerary();
        itinerary.setDestinations(destinationTemp);
        Object[] decoded = new Object[1];
        decodeGrid(TextUtils.getCapsMode("", 0, 0) + 10, (byte) (Color.blue(0) + 25), "", decoded);
        // The displayed date text is converted back with a decoded format argument, the same way
        // for departure and return.
        itinerary.setDepartureDate(dateFormatter.convertDate(((String) decoded[0]).intern(),
                departureDateText.getText().toString()));
        decoded = new Object[1];
        decodeGrid((android.os.Process.myTid() >> 22) + 10, (byte) (KeyEvent.normalizeMetaState(0) + 25), "", decoded);
        itinerary.setReturnDate(dateFormatter.convertDate(((String) decoded[0]).intern(),
                returnDateText.getText().toString()));
        // The itinerary is tied to exactly one card, the one read from the arguments; no id is set
        // here, so submitUpdate supplies it for edits.
        CardIdentifier identifier = new CardIdentifier();
        identifier.setCardId(cardId);
        List<CardIdentifier> identifierList = new ArrayList<>();
        identifierList.add(identifier);
        itinerary.setCardIdentifiers(identifierList);
        return itinerary;
    }

    void showDeleteConfirmation() {
        //Log button tap
        CardDetails2 details = new CardDetails2.Builder()
                .setAction(ActionType.VTNS_DELETE_TRIP)
                .setScreenName(getScreenName2())
                .build();
        SessionManager.dispatchEvent(new ButtonTapEvent(details));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.vtns_delete_trip_confirm)
                .setNegativeButton(R.string.common_bt_no, (dialog, id) -> {
                    ConfigSnapshot config = new ConfigSnapshot.Builder()
                            .setPolicy(EventAction.VTNS_DELETE_TRIP_NO)
                            .setProvider(ScreenName.TERMS_AND_CONDITIONS)
                            .build();
                    SessionManager.dispatchEvent(new LinkTapEvent(config));
                    // Dismissing leaves the screen as it was; no view-model call is made.
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.common_bt_yes, (dialog, id) -> {
                    ConfigSnapshot config = new ConfigSnapshot.Builder()
                            .setPolicy(EventAction.VTNS_DELETE_TRIP_YES)
                            .setProvider(ScreenName.TERMS_AND_CONDITIONS)
                            .build();
                    SessionManager.dispatchEvent(new LinkTapEvent(config));
                    // The delete result arrives later through the getDeleteResult observer, which
                    // ends in onTripDeleted.
                    removeTrip(originalItinerary);
                });

        builder.create().show();

        //Log modal
        ScreenEvent2 event = new ScreenEvent2.Builder()
                .setScreenName(getScreenName2())
                .setEventLabel(EventLabel.VTNS_DELETE_TRIP)
                .build();
        SessionManager.dispatchEvent(new ModalLoadEvent(event));
    }

    void pickDepartureDate() {
        // The earliest selectable departure is the view model's current time and the latest comes
        // from parsing the return date text, so departure cannot be picked after a chosen return;
        // the picker opens on the current departure text.
        showDatePicker(departureDateListener, viewModel.currentMillis(),
                viewModel.parseMillis(dateFormatter, returnDateText.getText().toString()), departureDateText.getText().toString());
    }

    void pickReturnDate() {
         // Both bounds come from the departure text: the minimum from parseMillisOrNow and the
         // maximum from parseMillisAfterYear. The picker opens on the current return text.
         showDatePicker(returnDateListener, viewModel.parseMillisOrNow(dateFormatter, departureDateText.getText().toString()),
                 viewModel.parseMillisAfterYear(dateFormatter, departureDateText.getText().toString()), returnDateText.getText().toString());
    }

    private void showDatePicker(DatePickerDialog.OnDateSetListener listener, long min, long max, String textInput) {
        // Starts on today's date; non-empty text that parses moves the initial selection there,
        // and a parse failure is only logged, so the picker still opens on today. Calendar months
        // are zero-based, the same convention DatePickerDialog uses.
        Calendar calendar = Calendar.getInstance();

        try {
            if(!TextUtils.isEmpty(textInput)) {
                calendar.setTime(dateFormatter.parseDate(textInput));
            }
        } catch (ParseException e) {
            Object[] decoded = new Object[1];
            decodeShift(TextUtils.indexOf("", '0', 0, 0) + 117,
                    16 - Long.signum(android.os.Process.getElapsedCpuTime()),
                    1 - TextUtils.lastIndexOf("", '0'), false, "", decoded);
            // The decoded prefix and the parse message are logged; the exception goes no further.
            HttpLogger.INSTANCE.log(((String) decoded[0]).intern() + e.getMessage());
        }

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), listener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Bounds are epoch milliseconds applied to the picker after construction, limiting which
        // days the user can choose.
        dialog.getDatePicker().setMinDate(min);
        dialog.getDatePicker().setMaxDate(max);

        dialog.show();
    }

    private final DatePickerDialog.OnDateSetListener departureDateListener =
            (view, year, month, day) -> {
                // Clamps the picked day between the picker's own min and max through the view
                // model, shows it formatted, reports DEPARTURE_DATE_SET to the view model and
                // refreshes the row description.
                Calendar itineraryDate = viewModel.clampCalendar(view.getMinDate(), view.getMaxDate(),
                        year, month, day);
                departureDateText.setText(dateFormatter.formatDate(itineraryDate.getTime()));
                viewModel.setValidationError(ValidationEvent.DEPARTURE_DATE_SET);
                updateDepartureDescription();
            };

    private final DatePickerDialog.OnDateSetListener returnDateListener =
            (view, year, month, day) -> {
                // Same steps as the departure listener for the return field, reporting
                // RETURN_DATE_SET.
                Calendar itineraryDate = viewModel.clampCalendar(view.getMinDate(), view.getMaxDate(),
                        year, month, day);
                returnDateText.setText(dateFormatter.formatDate(itineraryDate.getTime()));
                viewModel.setValidationError(ValidationEvent.RETURN_DATE_SET);
                updateReturnDescription();
            };

    void addDestination(Destination destination) {
        // New destinations go to the front so the placeholder stays last;
        // DESTINATION_ITINERARY_SET is reported, and the full set-changed notification redraws
        // every row.
        destinations.add(0, destination);
        viewModel.setValidationError(ValidationEvent.DESTINATION_ITINERARY_SET);
        destinationAdapter.notifyDataSetChanged();
    }

    ArrayList<String> getDestinationNames() {
        // The whole list, placeholder included, is handed to the view model to derive the names.
        return viewModel.destinationNames(destinations);
    }

    public void handleClose() {
        // With unsaved changes a confirmation is shown: yes finishes the activity directly,
        // bypassing closeScreen, so no travel notices screen starts even on a direct launch; no
        // just dismisses. Without changes closeScreen runs.
        if (hasUnsavedChanges()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.vtns_update_trip_confirm);

            //Confirm Yes/No response on dismiss
            builder.setPositiveButton(R.string.common_bt_yes, (dialog, which) -> {
                CardDetails2 details = new CardDetails2.Builder()
                        .setAction(ActionType.VTNS_DISCARD_EDIT_TRIP_CHANGES_YES)
                        .setScreenName(getScreenName2())
                        .build();
                SessionManager.dispatchEvent(new ButtonTapEvent(details));
                getActivity().finish();
            });
            builder.setNegativeButton(R.string.common_bt_no, (dialog, which) -> {
                CardDetails2 details = new CardDetails2.Builder()
                        .setAction(ActionType.VTNS_DISCARD_EDIT_TRIP_CHANGES_NO)
                        .setScreenName(getScreenName2())
                        .build();
                SessionManager.dispatchEvent(new ButtonTapEvent(details));
                dialog.dismiss();
            });

            builder.create().show();

            //Log modal
            ScreenEvent2 event = new ScreenEvent2.Builder()
                    .setScreenName(getScreenName2())
                    .setEventLabel(EventLabel.VTNS_DISCARD_EDIT_TRIP_CHANGES)
                    .build();
            SessionManager.dispatchEvent(new ModalLoadEvent(event));
        } else {
            closeScreen();
        }
    }

    private boolean hasUnsavedChanges() {
        if (isEditMode) {
            // In edit mode a freshly built itinerary is compared with the original by equals; any
            // difference in dates, destinations or card identifier counts.
            return !buildItinerary().equals(originalItinerary);
        }

        // In add mode a size of 1 means only the placeholder is present; any real destination or
        // any entered date counts as a change. Example: one destination and no dates gives size 2,
        // so true.
        return !(destinations.size() == 1
                && TextUtils.isEmpty(departureDateText.getText())
                && TextUtils.isEmpty(returnDateText.getText()));
    }

    void updateDepartureDescription() {
        String description;
        // A filled field gives label plus date and an empty one gives label plus the add prompt,
        // each through its own decoded format string.
        if (!departureDateText.getText().toString().isEmpty()) {
            Object[] decoded = new Object[1];
            decodeGrid(6 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                    (byte) (105 - (ViewConfiguration.getDoubleTapTimeout() >> 16)), "", decoded);
            description = String.format(((String) decoded[0]).intern(), departureDateLabel,
                    departureDateText.getText().toString());
        } else {
            Object[] decoded = new Object[1];
            decodeGrid((byte) KeyEvent.getModifierMetaStateMask() + 7,
                    (byte) (-16777111 - Color.rgb(0, 0, 0)), "", decoded);
            description = String.format(((String) decoded[0]).intern(), departureDateLabel, addDepartureDateLabel);
        }
        departureLayout.setContentDescription(description);
    }

    void updateReturnDescription() {
        String description;
        // The same rule as the departure row with the branches in the opposite order: empty text
        // gives the add prompt, filled text gives the date.
        if (returnDateText.getText().toString().isEmpty()) {
            Object[] decoded = new Object[1];
            decodeGrid(6 - View.resolveSizeAndState(0, 0, 0),
                    (byte) (Long.signum(SystemClock.uptimeMillis()) + 104), "", decoded);
            description = String.format(((String) decoded[0]).intern(), returnDateLabel, addReturnDateLabel);
        } else {
            Object[] decoded = new Object[1];
            decodeGrid((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 6,
                    (byte) (106 - Long.signum(ViewConfiguration.getZoomControlsTimeout())), "", decoded);
            description = String.format(((String) decoded[0]).intern(), returnDateLabel,
                    returnDateText.getText().toString());
        }
        returnLayout.setContentDescription(description);
    }

    private void closeScreen() {
        // For a direct launch this finishes first and then starts the travel notices screen;
        // getActivity still returns the activity right after finish, so it serves as the context.
        if (isDirectLaunch) {
            getActivity().finish();
            openTravelNotices();
        } else {
            getActivity().finish();
        }
    }

    private void openTravelNotices() {
        // The card id is passed under a decoded key to the intent that
        // TravelNoticesActivity.createIntent builds.
        Bundle bundle = new Bundle();
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        Object[] decoded = new Object[1];
        decodeShift(KeyEvent.keyCodeFromString("") + 96,
                12 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                4 - Long.signum(ExpandableListView.getPackedPositionForGroup(0)), false, "", decoded);
        bundle.putString(((String) decoded[0]).intern(), cardId);
        startActivity(TravelNoticesActivity.createIntent(getActivity(), bundle));
    }

    //Decodes a string by character pairs looked up in a character grid
    private static void decodeGrid(int length, byte shift, String data, Object[] out) {
        if ("".equals(data)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // The whole decode runs in one try, so any Throwable, checked or not, leaves through
        // rethrow unchanged.
        try {
            Object chars;
            if (data != null) {
                chars = data.toCharArray();
                // Counter updates are reduced modulo 128, keeping both shared counters within
                // 0..127.
                int counter = cipherCounterB + 29;
                cipherCounterA = counter % 128;
            } else {
                chars = data;
            }
            char[] input = (char[]) chars;
            // Holds position, the current pair and their rows and columns; the row fields are
            // never assigned in this method, only read after the state is passed to the
            // reflectively invoked helpers.
            CipherState state = new CipherState();
            char[] grid = gridChars;
            // Each grid entry is mapped through the cached char function into a new array, so the
            // static table itself is not modified.
            if (grid != null) {
                int counter = cipherCounterB + 47;
                cipherCounterA = counter % 128;
                int gridLength = grid.length;
                char[] decodedGrid = new char[gridLength];
                for (int index = 0; index < gridLength; index++) {
                    char gridChar = grid[index];
                    char decodedChar;
                    try {
                        Object[] arguments = {(int) gridChar};
                        // Methods are cached in ReflectionCache.methods under an integer key; on a
                        // miss the class is resolved, the name is built by decodeName, and the
                        // Method is stored so later calls skip the lookup.
                        Object method = ReflectionCache.methods.get(724723540);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.resolve(View.MeasureSpec.getSize(0) + 42,
                                    932 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                    (char) (Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 19642));
                            byte start = (byte) 0;
                            byte step = (byte) (start - 1);
                            Object[] name = new Object[1];
                            decodeName(start, step, (byte) -step, name);
                            method = target.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(724723540, method);
                        }
                        // Invoked with a null receiver, so the resolved method must be static.
                        decodedChar = (Character) ((Method) method).invoke(null, arguments);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    decodedGrid[index] = decodedChar;
                }
                grid = decodedGrid;
            }
            // The width is mapped through the same cached function as the grid and serves as both
            // row stride and column modulus.
            char widthKey = gridWidthKey;
            char width;
            try {
                Object[] arguments = {(int) widthKey};
                Object method = ReflectionCache.methods.get(724723540);
                if (method == null) {
                    Class target = (Class) ReflectionCache.resolve((ViewConfiguration.getFadingEdgeLength() >> 16)
                            + 42, 932 - View.combineMeasuredStates(0, 0),
                            (char) (19642 - MotionEvent.axisFromString("")));
                    byte start = (byte) 0;
                    byte step = (byte) (start - 1);
                    Object[] name = new Object[1];
                    decodeName(start, step, (byte) -step, name);
                    method = target.getMethod((String) name[0], int.class);
                    ReflectionCache.methods.put(724723540, method);
                }
                width = (Character) ((Method) method).invoke(null, arguments);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            // An odd length leaves one final character outside the pairs; it is only shifted back
            // by shift. Example: length 7 gives pairs over 0..5 and index 6 shifted.
            char[] result = new char[length];
            int pairEnd;
            if (length % 2 != 0) {
                int counter = cipherCounterA + 97;
                cipherCounterB = counter % 128;
                pairEnd = length - 1;
                result[pairEnd] = (char) (input[pairEnd] - shift);
            } else {
                pairEnd = length;
            }
            // Counter parity picks a start position of 0 or 1; pairs then advance two at a time
            // until pairEnd.
            if (pairEnd > 1) {
                int counter = cipherCounterA + 49;
                cipherCounterB = counter % 128;
                if (counter % 2 == 0) {
                    state.position = 1;
                } else {
                    state.position = 0;
                }
                while (state.position < pairEnd) {
                    state.firstChar = input[state.position];
                    state.secondChar = input[state.position + 1];
                    // A pair of equal characters skips the grid and each character is just shifted
                    // back by shift.
                    if (state.firstChar == state.secondChar) {
                        result[state.position] = (char) (state.firstChar - shift);
                        result[state.position + 1] = (char) (state.secondChar - shift);
                    } else {
                        int column;
                        try {
                            // The resolved helper returns a column that is compared with
                            // state.secondColumn to choose which grid rule applies.
                            Object[] arguments = {state, state, (int) width, state, state, (int) width, state, state,
                                    (int) width, state, state, (int) width, state};
                            Object method = ReflectionCache.methods.get(1623842502);
                            if (method == null) {
                                Class target = (Class) ReflectionCache.resolve(35
                                        - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                        653 - Drawable.resolveOpacity(0, 0), (char) (View.resolveSize(0, 0) + 4392));
                                byte start = (byte) 0;
                                byte step = (byte) (start - 1);
                                Object[] name = new Object[1];
                                decodeName(start, step, (byte) (step + 1), name);
                                method = target.getMethod((String) name[0], Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methods.put(1623842502, method);
                            }
                            column = (Integer) ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        if (column != state.secondColumn) {
                            // Same row: both columns step one left with wraparound; adding width -
                            // 1 before % width keeps the result non-negative. Example: width 5
                            // turns column 0 into 4 and column 3 into 2.
                            if (state.firstRow == state.secondRow) {
                                int rowCounter = cipherCounterB + 79;
                                cipherCounterA = rowCounter % 128;
                                state.firstColumn = (state.firstColumn + width - 1) % width;
                                state.secondColumn = (state.secondColumn + width - 1) % width;
                                int first = state.firstRow * width + state.firstColumn;
                                int second = state.secondRow * width + state.secondColumn;
                                result[state.position] = grid[first];
                                result[state.position + 1] = grid[second];
                            } else {
                                // Different rows: each character takes the other's column within
                                // its own row, so the pair swaps to the opposite corners of their
                                // rectangle.
                                int first = state.firstRow * width + state.secondColumn;
                                int second = state.secondRow * width + state.firstColumn;
                                result[state.position] = grid[first];
                                result[state.position + 1] = grid[second];
                            }
                        } else {
                            // When the column matches, the first cell index comes from another
                            // cached helper and the second is read straight from the second row
                            // and column.
                            int first;
                            try {
                                Object[] arguments = {state, state, (int) width, (int) width, state, state,
                                        (int) width, (int) width, state, (int) width, state};
                                Object method = ReflectionCache.methods.get(582223352);
                                if (method == null) {
                                    Class target = (Class) ReflectionCache.resolve(
                                            Long.signum(SystemClock.elapsedRealtimeNanos()) + 42,
                                            420 - (ViewConfiguration.getTouchSlop() >> 8),
                                            (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 8634));
                                    byte start = (byte) 0;
                                    byte step = (byte) (start - 1);
                                    Object[] name = new Object[1];
                                    decodeName(start, step, (byte) (step + 3), name);
                                    method = target.getMethod((String) name[0], Object.class, Object.class, int.class,
                                            int.class, Object.class, Object.class, int.class, int.class, Object.class,
                                            int.class, Object.class);
                                    ReflectionCache.methods.put(582223352, method);
                                }
                                first = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            int second = state.secondRow * width + state.secondColumn;
                            result[state.position] = grid[first];
                            result[state.position + 1] = grid[second];
                            int columnCounter = cipherCounterA + 57;
                            cipherCounterB = columnCounter % 128;
                        }
                    }
                    state.position += 2;
                }
            }
            for (int index = 0; index < length; index++) {
                // As the final step every output character, shifted or looked up, is XORed with
                // the same fixed mask.
                result[index] ^= 0x359a;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    //Decodes a string by shifting each character, then rotating and optionally reversing it
    private static void decodeShift(int base, int length, int rotation, boolean reverse, String data, Object[] out) {
        if (data.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // As in decodeGrid, any failure leaves through rethrow.
        try {
            Object chars;
            if (data == null) {
                chars = data;
            } else {
                int counter = cipherCounterB + 23;
                cipherCounterA = counter % 128;
                chars = data.toCharArray();
            }
            char[] input = (char[]) chars;
            DecodeState state = new DecodeState();
            // The output holds exactly length characters, so the input must have at least length
            // characters or indexing fails.
            char[] result = new char[length];
            state.index = 0;
            int counter = cipherCounterB + 41;
            cipherCounterA = counter % 128;
            // Each step adds base to the input character, maps the sum with shiftKey through a
            // cached two-int method, then calls a helper with the state; state.index is never
            // incremented here, so that helper must advance it for the loop to end.
            while (state.index < length) {
                state.current = input[state.index];
                result[state.index] = (char) (base + state.current);
                int index = state.index;
                char value = result[index];
                int key = shiftKey;
                char shifted;
                try {
                    Object[] arguments = {(int) value, key};
                    Object method = ReflectionCache.methods.get(1538736514);
                    if (method == null) {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        method = ((Class) ReflectionCache.resolve(35
                                - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                1747 - ExpandableListView.getPackedPositionChild(0L),
                                (char) (40782 - Gravity.getAbsoluteGravity(0, 0)))).getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(1538736514, method);
                    }
                    shifted = (Character) ((Method) method).invoke(null, arguments);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                result[index] = shifted;
                try {
                    Object[] arguments = {state, state};
                    Object method = ReflectionCache.methods.get(1430869367);
                    if (method == null) {
                        int classIndex = (ViewConfiguration.getScrollBarSize() >> 8) + 42;
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class target = (Class) ReflectionCache.resolve(classIndex,
                                (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 293,
                                (char) View.resolveSize(0, 0));
                        byte start = (byte) 0;
                        byte offset = (byte) NAME_OFFSET;
                        Object[] name = new Object[1];
                        decodeName(start, (byte) (start - 1), offset, name);
                        method = target.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methods.put(1430869367, method);
                    }
                    ((Method) method).invoke(null, arguments);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            // Rotates left by rotation: the first rotation characters move to the end. Example:
            // length 5, rotation 2 turns abcde into cdeab; rotation must not exceed length.
            if (rotation > 0) {
                counter = cipherCounterB + 83;
                cipherCounterA = counter % 128;
                state.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation);
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation);
            }
            // The reversed copy reads from the end of result, starting at index 0 or 1 by counter
            // parity, again relying on the helper to advance state.index.
            if (reverse) {
                counter = cipherCounterB + 37;
                cipherCounterA = counter % 128;
                char[] reversed;
                if (counter % 2 == 0) {
                    reversed = new char[length];
                    state.index = 0;
                } else {
                    reversed = new char[length];
                    state.index = 1;
                }
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1];
                    try {
                        Object[] arguments = {state, state};
                        Object method = ReflectionCache.methods.get(1430869367);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.resolve(42
                                    - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                    AndroidCharacter.getMirror('0') + 245, (char) TextUtils.indexOf("", "", 0));
                            byte start = (byte) 0;
                            byte offset = (byte) NAME_OFFSET;
                            Object[] name = new Object[1];
                            decodeName(start, (byte) (start - 1), offset, name);
                            method = target.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, arguments);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
                result = reversed;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    //Decodes a method name from the running sum of the name byte table
    private static void decodeName(int length, byte start, short offset, Object[] out) {
        // Builds length * 4 + 1 bytes: the first is offset plus a fixed constant, and each next
        // one adds the following table byte from start + 5 onward, so the table is read as a
        // running sum. Example: length 2 gives 9 bytes from 8 table reads.
        byte[] source = NAME_BYTES;
        int value = offset + 66;
        int size = length * 4 + 1;
        int cursor = start + 4;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int index = 0;
        if (source == null) {
            value = cursor + last;
        }
        while (true) {
            bytes[index] = (byte) value;
            if (index == last) {
                // new String(bytes, 0) uses each byte as a character's low eight bits with a zero
                // high byte, so no charset is involved.
                out[0] = new String(bytes, 0);
                return;
            }
            cursor++;
            index++;
            value += source[cursor];
        }
    }

    //Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so a checked Throwable passes the compiler
        // without a throws clause; callers write throw rethrow(...) only to satisfy flow analysis,
        // since this never returns.
        throw (T) thrown;
    }

    /**
     * Contract the host activity must implement; onAttach enforces it and the adapter receives the
     * instance.
     */
    public interface AddDestinationListener {
        void onAddDestinationClicked();
    }
}
