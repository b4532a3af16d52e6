/*
 * Shows the phone's contacts in a RecyclerView so the user can pick a send-money recipient, with a
 * search box that narrows the list. onCreate reads a card identifier from the launching intent,
 * binds the views and injects the view model, then sets up the adapter, the text watcher and the
 * LiveData observers, which drive the loading indicators, the contact rows and the payment outcome
 * screens. Contacts come from a CursorLoader over the phone data provider, and its cursor is
 * handed to the view model; a confirmed query restarts that loader with the filter text in a
 * bundle. Intent keys, column names, selection and sort order are built at run time by
 * decodeString and decodeBlocks, which call helper methods found by reflection and cached in
 * ReflectionCache. Static counters, shared by every instance, are advanced mod 128 by most
 * methods.
 */
package com.pelvinex.android.vdca.pushpayments.sendmoney.view.contactlist;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.AndroidCharacter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.CardArtBindings;
import com.pelvinex.android.vdca.app.model.CardItem;
import com.pelvinex.android.vdca.app.model.ContactLoadingState;
import com.pelvinex.android.vdca.app.paymentresult.SuccessfulPaymentDataModel;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.recipient.ContactSearchViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.android.vdca.pushpayments.paymentstatus.view.SuccessfulPaymentActivity;
import com.pelvinex.android.vdca.pushpayments.paymentstatus.view.UnsuccessfulPaymentActivity;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.mvisa.sdk.MVisaSDKImpl;
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig;

import java.lang.reflect.Method;
import java.util.List;

import javax.inject.Inject;

/**
 * Activity that displays list of contacts
 */
public class ContactListActivity extends VdcaActivity implements LoaderManager.LoaderCallbacks {

	public static final String TAG = "";
	/**
	 * Filled once by the static initialiser from decodeString with offset 187, length 17 and
	 * rotation 14 (length 17 when elapsedRealtimeNanos is positive); initLoader(String) and
	 * onCreateLoader build their bundle key from inputs that come to the same values.
	 */
	private static final String KEY_SEARCH_STRING;
	/**
	 * Set once in the static initialiser from decodeBlocks, keeping the first 20 decoded chars.
	 */
	public static final String KEY_FORMATTED_NUMBER;
	/**
	 * restartLoader always uses this id for filtered queries; initLoader() uses it or 67 depending
	 * on counter parity.
	 */
	private static final int LOADER_ID = 101;

	// Byte table and seed used to rebuild reflected method names
	public static byte[] nameTable;
	/**
	 * Its low five bits feed decodeName when decodeBlocks resolves the method that moves to the
	 * next block.
	 */
	public static int nameSeed;

	// Key material for the string decoders
	private static int charKey;
	/**
	 * decodeBlocks indexes round keys 0 to 17 for every block, so this array needs at least 18
	 * entries; each entry passes through a reflected int-to-int method before use.
	 */
	private static int[] blockKeys;

	// Counters that steer the control flow of the string decoders
	private static int decodeStateA;
	private static int decodeStateB;

	// Counters that steer the control flow of the activity methods
	private static int flowStateA;
	/**
	 * Both pairs start at 0 and 1 in the static initialiser, and each update takes a sum mod 128,
	 * so they stay within 0..127.
	 */
	private static int flowStateB;

	/**
	 * Null until getActivityComponent().inject(this) runs in onCreate, so nothing that reads it
	 * may run earlier.
	 */
	@Inject
    ContactSearchViewModel contactListViewModel;

	private RecyclerView contactListRecyclerView;
	private EditText etSearchContact;
	private View overlayForLoading;
	private ProgressBar apiProgressBarLoader;
	private ProgressBar contactsProgressBarLoader;
	private TextView tvNoContacts;
	/**
	 * Static, so createIntent can set it before the activity exists and the adapter reads it when
	 * built; a later createIntent call replaces it for every instance.
	 */
	private static Drawable cardArtDrawable;

	private ContactListAdapter contactListItemAdapter;
	/**
	 * Read from the launching intent in onCreate and passed to the view model's initialize; null
	 * if the intent lacks the extra.
	 */
	private String selectedPanGuid;

	/**
	 * Only panGuid travels in the intent as an extra; the drawable goes through the static field.
	 */
	public static Intent createIntent(final Context context, final String panGuid, final Drawable drawable) {
		Intent intent = new Intent(context, ContactListActivity.class);
		cardArtDrawable = drawable;
		// TextUtils.lastIndexOf returns -1 for an empty string and Color.blue and Color.alpha of 0
		// are 0, so the key uses offset 159, length 12, rotation 4 with reversal; onCreate derives
		// the same four inputs, which is what lets its getStringExtra find the value.
		int offset = 158 - TextUtils.lastIndexOf("", '0');
		int length = Color.blue(0) + 12;
		int rotation = Color.alpha(0) + 4;
		Object[] panGuidKey = new Object[1];
		decodeString(offset, length, rotation, true, "", panGuidKey);
		intent.putExtra(((String) panGuidKey[0]).intern(), panGuid);
		int counter = flowStateA + 101;
		flowStateB = counter % 128;
		int parity = counter % 2;
		return intent;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		int counter = flowStateA + 73;
		flowStateB = counter % 128;
		int parity = counter % 2;
		// The layout must be set before the findViewById calls below, which return null without
		// it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list);
		configureToolbarWithCloseButton(getString(R.string.send_money_select_contact_screen_title));

		Intent intent = getIntent();
		// The key-repeat timeout shifted right by 16 is 0 for timeouts under 65536 ms, and thread
		// CPU time is positive once running, giving offset 159, length 12, rotation 4 with
		// reversal, the same key createIntent wrote under.
		int offset = 159 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
		long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
		int length = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 11;
		int rotation = Gravity.getAbsoluteGravity(0, 0) + 4;
		Object[] panGuidKey = new Object[1];
		decodeString(offset, length, rotation, true, "", panGuidKey);
		selectedPanGuid = intent.getStringExtra(((String) panGuidKey[0]).intern());

		contactListRecyclerView = findViewById(R.id.recyclerView);
		etSearchContact = findViewById(R.id.etSearchContact);
		tvNoContacts = findViewById(R.id.tvNoContacts);
		overlayForLoading = findViewById(R.id.overlayForLoading);
		apiProgressBarLoader = findViewById(R.id.pbLoader);
		contactsProgressBarLoader = findViewById(R.id.rvContactsLoader);

		// Must precede the adapter and observer setup, both of which read contactListViewModel.
		getActivityComponent().inject(this);

		// The adapter is built first because onContactListFetched and onSearchResult, reached from
		// the observers, call into it.
		initializeContactListRecyclerView();
        setSearchFunctionality();
        setupObservers();
		int after = flowStateB + 51;
		flowStateA = after % 128;
		if (after % 2 != 0) {
			int crash = 93 / 0;
		}
    }

	/**
	 * The view model is initialised before any LiveData is observed, and every observer is bound
	 * to this activity's lifecycle. Five loading-event sources all route to onLoadingStateChanged;
	 * reload is called between the payment-result observers and the contact observers.
	 */
	private void setupObservers() {
		// Receives the card identifier, the SDK instance and a config builder; it runs before
		// reload and before any observer is attached.
		contactListViewModel.initialize(selectedPanGuid, MVisaSDKImpl.getInstance(this), new MVisaConfig.Builder(this));
		contactListViewModel.getDisplayValue().observe(this, this::onRecipientDetailsError);
		contactListViewModel.getLoadingEvents().observe(this, this::onLoadingStateChanged);
		contactListViewModel.getProgressState().observe(this, this::onReceivedDefaultCardIcon);
		contactListViewModel.getPageLiveData().observe(this, this::showSuccessPaymentScreen);
		contactListViewModel.getErrorMessage().observe(this, this::showUnsuccessPaymentScreen);
		contactListViewModel.reload();
		contactListViewModel.getContactsResult().observe(this, this::onContactListFetched);
		contactListViewModel.getAddLoadEvent().observe(this, this::onLoadingStateChanged);
		contactListViewModel.getRemoveLoadEvent().observe(this, this::onLoadingStateChanged);
		contactListViewModel.getFilteredContacts().observe(this, this::onSearchResult);
		// A query change only changes which list the view model uses, through searchForContacts;
		// the filtering itself is left to the view model.
		contactListViewModel.getQueryLiveData().observe(this, s -> {
			int counter = flowStateA + 85;
			flowStateB = counter % 128;
			int parity = counter % 2;
			searchForContacts();
			int after = flowStateB + 53;
			flowStateA = after % 128;
			if (after % 2 == 0) {
				return;
			}
			int crash = 25 / 0;
		});
		contactListViewModel.getNoContactsEvent().observe(this, this::onLoadingStateChanged);
		contactListViewModel.getDataSetChangedEvent().observe(this, this::onLoadingStateChanged);
		// A show-all signal starts the loader with no bundle, so onCreateLoader builds an
		// unfiltered query.
		contactListViewModel.getShowAllFlag().observe(this, show -> {
			int counter = flowStateB + 97;
			flowStateA = counter % 128;
			boolean odd = counter % 2 != 0;
			initLoader();
			if (odd) {
				((Object) null).hashCode();
				throw null;
			}
			int after = flowStateA + 37;
			flowStateB = after % 128;
			if (after % 2 == 0) {
				int crash = 9 / 0;
			}
		});
		// A confirmed query goes to initLoader(String), which replaces any loader already under
		// LOADER_ID.
		contactListViewModel.getConfirmedQuery().observe(this, this::initLoader);
		int counter = flowStateB + 99;
		flowStateA = counter % 128;
		int parity = counter % 2;
	}

	/**
	 * LoaderManager.initLoader reuses a loader that already exists under the id and calls
	 * onCreateLoader, with a null bundle, only when none does. An odd counter picks 101 and an
	 * even one 67.
	 */
	private void initLoader() {
		int counter = flowStateA + 15;
		flowStateB = counter % 128;
		int loaderId = counter % 2 != 0 ? LOADER_ID : 67;
		LoaderManager.getInstance(this).initLoader(loaderId, null, this);
	}

	/**
	 * restartLoader discards any loader under LOADER_ID and creates a new one through
	 * onCreateLoader with this bundle, so each confirmed query runs fresh.
	 */
	private void initLoader(String filterText) {
		Bundle bundle = new Bundle();
		// For empty inputs these give offset 187 and length 17, and rotation 14 when process CPU
		// time is positive; the result must equal the key onCreateLoader reads the text with.
		int offset = TextUtils.lastIndexOf("", '0') + 188;
		int length = TextUtils.getOffsetAfter("", 0) + 17;
		long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
		int rotation = 15 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
		Object[] searchKey = new Object[1];
		decodeString(offset, length, rotation, false, "", searchKey);
		bundle.putString(((String) searchKey[0]).intern(), filterText);
		getSupportLoaderManager().restartLoader(LOADER_ID, bundle, this);
		int counter = flowStateA + 119;
		flowStateB = counter % 128;
		int parity = counter % 2;
	}

	/**
	 * The value passed to setUseSecondaryList comes from the parity of flowStateB plus 115: an
	 * even sum sends true, an odd one false. For example, flowStateB of 1 gives 116, so true.
	 */
	private void searchForContacts() {
		int counter = flowStateB + 115;
		flowStateA = counter % 128;
		if (counter % 2 == 0) {
			contactListViewModel.setUseSecondaryList(true);
		} else {
			contactListViewModel.setUseSecondaryList(false);
		}
		int after = flowStateA + 5;
		flowStateB = after % 128;
		int parity = after % 2;
	}

	/**
	 * The adapter takes the injected view model and the static card drawable, so it can only be
	 * built after injection and after createIntent has set the drawable.
	 */
	private void initializeContactListRecyclerView() {
		final LinearLayoutManager manager = new LinearLayoutManager(this);
		contactListItemAdapter = new ContactListAdapter(contactListViewModel, cardArtDrawable);

		contactListRecyclerView.setLayoutManager(manager);
		contactListRecyclerView.setAdapter(contactListItemAdapter);
		int counter = flowStateB + 17;
		flowStateA = counter % 128;
		int parity = counter % 2;
	}

	/**
	 * Only onTextChanged acts: each edit sends the whole current text to setQuery, so the view
	 * model sees every intermediate value, including what is left after deletions.
	 */
	private void setSearchFunctionality() {
		etSearchContact.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence s, final int start,
										  final int count, final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before,
									  final int count) {
				contactListViewModel.setQuery(s.toString());
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
		int counter = flowStateA + 45;
		flowStateB = counter % 128;
		int parity = counter % 2;
	}

	/**
	 * Each state changes only its own views, so the API loader and the list loader can be shown
	 * and hidden independently. INVISIBLE keeps each view's layout space, unlike GONE.
	 */
	private void onLoadingStateChanged(final ContactLoadingState state) {
		int counter = flowStateB + 61;
		flowStateA = counter % 128;
		int parity = counter % 2;
		switch (state) {
			case LOADING_START:
				overlayForLoading.setVisibility(View.VISIBLE);
				apiProgressBarLoader.setVisibility(View.VISIBLE);
				break;
			case LOADING_STOP:
				overlayForLoading.setVisibility(View.INVISIBLE);
				apiProgressBarLoader.setVisibility(View.INVISIBLE);
				break;
			case NO_CONTACTS:
				contactListRecyclerView.setVisibility(View.INVISIBLE);
				tvNoContacts.setVisibility(View.VISIBLE);
				break;
			case CONTACTS_AVAILABLE:
				contactListRecyclerView.setVisibility(View.VISIBLE);
				tvNoContacts.setVisibility(View.INVISIBLE);
				break;
			case ADD_INITIAL_CONTACT_LOAD:
				contactListRecyclerView.setVisibility(View.INVISIBLE);
				contactsProgressBarLoader.setVisibility(View.VISIBLE);
				tvNoContacts.setVisibility(View.INVISIBLE);
				break;
			case REMOVE_INITIAL_CONTACT_LOAD:
				contactsProgressBarLoader.setVisibility(View.INVISIBLE);
				contactListRecyclerView.setVisibility(View.VISIBLE);
				tvNoContacts.setVisibility(View.INVISIBLE);
				break;
			// Asks the adapter to refresh its rows; no visibility changes for this state.
			case NOTIFY_DATA_SET_CHANGED:
				contactListItemAdapter.refresh();
				int after = flowStateA + 5;
				flowStateB = after % 128;
				if (after % 2 == 0) {
					((Object) null).hashCode();
					throw null;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The full fetched list goes to setContacts, while filtered results come in through
	 * onSearchResult and updateContacts.
	 */
	private void onContactListFetched(List<CardItem> contactList) {
		int counter = flowStateA + 53;
		flowStateB = counter % 128;
		int parity = counter % 2;
		contactListItemAdapter.setContacts(contactList);
		int after = flowStateA + 39;
		flowStateB = after % 128;
		int afterParity = after % 2;
	}

	/**
	 * Filtered results from the view model replace the adapter's rows through updateContacts.
	 */
	private void onSearchResult(List<CardItem> searchResults) {
		int counter = flowStateB + 19;
		flowStateA = counter % 128;
		if (counter % 2 != 0) {
			contactListItemAdapter.updateContacts(searchResults);
			int crash = 18 / 0;
		} else {
			contactListItemAdapter.updateContacts(searchResults);
		}
	}

	/**
	 * Both branches set CONTACT_LIST as the tracked screen name.
	 */
	@Override
	public ScreenName getScreenName() {
		int counter = flowStateB + 71;
		flowStateA = counter % 128;
		ScreenName screenName;
		if (counter % 2 == 0) {
			screenName = ScreenName.CONTACT_LIST;
		} else {
			screenName = ScreenName.CONTACT_LIST;
			int crash = 83 / 0;
		}
		return screenName;
	}

	/**
	 * Ends this screen with result code 1999 and the message in an extra for the caller's
	 * onActivityResult; unlike the payment handlers, it starts no new screen. getWindowTouchSlop
	 * shifted right by 8 is 0 for slops under 256, giving a key length of 20.
	 */
	private void onRecipientDetailsError(final String errorMessage) {
		Intent intent = new Intent();
		int[] encodedKey = {};
		int length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 20;
		Object[] key = new Object[1];
		decodeBlocks(encodedKey, length, key);
		intent.putExtra(((String) key[0]).intern(), errorMessage);

		setResult(1999, intent);
		finish();
		int counter = flowStateB + 91;
		flowStateA = counter % 128;
		if (counter % 2 != 0) {
			int crash = 13 / 0;
		}
	}

	/**
	 * Called when a new Loader needs to be created.
	 * Performs a managed query on {@link android.provider.ContactsContract.CommonDataKinds.Phone#CONTENT_URI},
	 * filtered by the search text from the bundle when one is supplied.
	 *
	 * @param loaderId The loader ID for which we need to create a loader
	 * @param bundle   The optional arguments supplied when the loader was initialised.
	 * @return A new Loader instance that is ready to start loading
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
		int counter = flowStateB + 119;
		flowStateA = counter % 128;
		String searchString = null;
		if (counter % 2 != 0) {
			((Object) null).hashCode();
			throw null;
		}

		// Filter the result by the search text, if any
		if (bundle != null) {
			// AudioTrack.getMinVolume is 0.0 and getMaxVolume is 1.0, giving prefix offset 168,
			// length 19, and rotation 11 when the scrollbar fade duration is under 65536 ms.
			float minVolume = AudioTrack.getMinVolume();
			int prefixOffset = 168 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
			float maxVolume = AudioTrack.getMaxVolume();
			int prefixLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 18;
			int prefixRotation = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 11;
			Object[] prefix = new Object[1];
			decodeString(prefixOffset, prefixLength, prefixRotation, false, "", prefix);
			String selectionPrefix = ((String) prefix[0]).intern();
			// This key must decode to the one initLoader(String) stored the text under; otherwise
			// getString returns null, and Java string concatenation puts the four letters null
			// into the selection.
			int keyOffset = 187 - KeyEvent.keyCodeFromString("");
			int keyLength = 16 - ImageFormat.getBitsPerPixel(0);
			int keyRotation = 14 - (KeyEvent.getMaxKeyCode() >> 16);
			Object[] searchKey = new Object[1];
			decodeString(keyOffset, keyLength, keyRotation, false, "", searchKey);
			String searchText = bundle.getString(((String) searchKey[0]).intern());
			// The two ints form one 64-bit block that decodeBlocks turns into four chars;
			// getBitsPerPixel returns -1 for format 0, so a length of 2 keeps the first two.
			int[] encodedSuffix = {1235314812, 1943395817};
			int suffixLength = ImageFormat.getBitsPerPixel(0) + 3;
			Object[] suffix = new Object[1];
			decodeBlocks(encodedSuffix, suffixLength, suffix);
			// The selection is a single literal string made of prefix, typed text and suffix; no
			// selection arguments are passed to the loader.
			searchString = selectionPrefix + searchText + ((String) suffix[0]).intern();
		} else {
			// Without a bundle the selection stays null, so the query returns every row of the
			// phone data table.
			int skipped = flowStateB + 53;
			flowStateA = skipped % 128;
			int parity = skipped % 2;
		}

		// Phone Number
		final Uri PHONE_CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

		// Column names to return for the results.
		int firstOffset = 185 - KeyEvent.normalizeMetaState(0);
		// Five projection columns are built one by one: the third and fifth through decodeBlocks,
		// the others through decodeString, with only the fourth reversed.
		int firstLength = Color.red(0) + 10;
		int firstRotation = 4 - TextUtils.lastIndexOf("", '0');
		final String[] RESULT_PROJECTION = new String[5];
		Object[] firstColumn = new Object[1];
		decodeString(firstOffset, firstLength, firstRotation, false, "", firstColumn);
		RESULT_PROJECTION[0] = ((String) firstColumn[0]).intern();
		int secondOffset = 186 - Color.alpha(0);
		int secondLength = 12 - View.combineMeasuredStates(0, 0);
		int secondRotation = 2 - TextUtils.indexOf("", '0');
		Object[] secondColumn = new Object[1];
		decodeString(secondOffset, secondLength, secondRotation, false, "", secondColumn);
		RESULT_PROJECTION[1] = ((String) secondColumn[0]).intern();
		int[] encodedThirdColumn = {};
		int thirdLength = 16 - ExpandableListView.getPackedPositionType(0L);
		Object[] thirdColumn = new Object[1];
		decodeBlocks(encodedThirdColumn, thirdLength, thirdColumn);
		RESULT_PROJECTION[2] = ((String) thirdColumn[0]).intern();
		int fourthOffset = 190 - KeyEvent.keyCodeFromString("");
		int fourthLength = Color.blue(0) + 9;
		int fourthRotation = View.MeasureSpec.makeMeasureSpec(0, 0) + 8;
		Object[] fourthColumn = new Object[1];
		decodeString(fourthOffset, fourthLength, fourthRotation, true, "", fourthColumn);
		RESULT_PROJECTION[3] = ((String) fourthColumn[0]).intern();
		int[] encodedFifthColumn = {};
		// Digits have no mirror character, so getMirror('0') returns '0' (48) and the length is 5.
		int fifthLength = AndroidCharacter.getMirror('0') - 43;
		Object[] fifthColumn = new Object[1];
		decodeBlocks(encodedFifthColumn, fifthLength, fifthColumn);
		RESULT_PROJECTION[4] = ((String) fifthColumn[0]).intern();

		// Sort order
		int sortOffset = 186 - (ViewConfiguration.getWindowTouchSlop() >> 8);
		// With a touch slop under 256 the sort key uses offset 186, length 12 and rotation 3.
		int sortLength = View.resolveSize(0, 0) + 12;
		int sortRotation = 3 - Color.red(0);
		Object[] sortColumn = new Object[1];
		decodeString(sortOffset, sortLength, sortRotation, false, "", sortColumn);
		String sortOrder = ((String) sortColumn[0]).intern();

		// CursorLoader runs the query off the main thread and delivers the cursor to
		// onLoadFinished; LoaderManager owns the cursor and closes it.
		return new CursorLoader(this,
				// The content URI of the phone contacts
				PHONE_CONTENT_URI,
				// The columns to return for each row
				RESULT_PROJECTION,
				// Search criteria
				searchString,
				null,
				// Sort order
				sortOrder);
	}

	/**
	 * The activity implements the raw LoaderCallbacks type, so this Object overload is the actual
	 * override; it casts the data to Cursor and hands it to the typed overload.
	 */
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		int counter = flowStateA + 23;
		flowStateB = counter % 128;
		boolean even = counter % 2 == 0;
		onLoadFinished(loader, (Cursor) data);
		if (even) {
			throw null;
		}
		int after = flowStateB + 43;
		flowStateA = after % 128;
		if (after % 2 != 0) {
			int crash = 1 / 0;
		}
	}

	/**
	 * Not an override; in this class it is reached only through the raw overload. A closed cursor
	 * is ignored, which leaves the view model holding its previous cursor.
	 */
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Hand the loaded cursor to the view model unless it was already closed.
		if (!cursor.isClosed()) {
			int counter = flowStateB + 51;
			flowStateA = counter % 128;
			int parity = counter % 2;
			contactListViewModel.setCursor(cursor);
		}
		int counter = flowStateB + 69;
		flowStateA = counter % 128;
		int parity = counter % 2;
	}

	@Override
	public void onLoaderReset(Loader loader) {
		int counter = flowStateB + 119;
		flowStateA = counter % 128;
		int parity = counter % 2;
		contactListViewModel.setCursor(null);
		int after = flowStateA + 89;
		flowStateB = after % 128;
		int afterParity = after % 2;
	}

	/**
	 * Turns the icon id from the progress-state LiveData into a drawable via CardArtBindings and
	 * gives it back to the view model; the local variable shadows the static field, which is left
	 * unchanged.
	 */
	private void onReceivedDefaultCardIcon(Integer id) {
		int counter = flowStateA + 115;
		flowStateB = counter % 128;
		int parity = counter % 2;
		Drawable cardArtDrawable = CardArtBindings.getCardArtDrawable(this, id);
		contactListViewModel.setDefaultCardIcon(cardArtDrawable);
		int after = flowStateB + 15;
		flowStateA = after % 128;
		int afterParity = after % 2;
    }

    /**
     * Opens the success screen, then sets a result and finishes so this screen leaves the back
     * stack. An even counter gives code 1998 and an odd one 22527; flowStateB of 1, for example,
     * gives 54, so 1998.
     */
    private void showSuccessPaymentScreen(SuccessfulPaymentDataModel successfulPaymentDataModel) {
		int counter = flowStateB + 53;
		flowStateA = counter % 128;
		int resultCode;
		if (counter % 2 == 0) {
			startActivity(SuccessfulPaymentActivity.Launcher.createIntent(this, successfulPaymentDataModel));
			resultCode = 1998;
		} else {
			startActivity(SuccessfulPaymentActivity.Launcher.createIntent(this, successfulPaymentDataModel));
			resultCode = 22527;
		}
        setResult(resultCode);
        finish();
    }

    /**
     * Mirrors the success path with the failure screen: an odd counter gives 1998 and an even one
     * 32750; flowStateA of 0 gives 95, so 1998.
     */
    private void showUnsuccessPaymentScreen(String errorMessage) {
		int counter = flowStateA + 95;
		flowStateB = counter % 128;
		int resultCode;
		if (counter % 2 != 0) {
			startActivity(UnsuccessfulPaymentActivity.Companion.createIntent(this, errorMessage));
			resultCode = 1998;
		} else {
			startActivity(UnsuccessfulPaymentActivity.Companion.createIntent(this, errorMessage));
			resultCode = 32750;
		}
        setResult(resultCode);
        finish();
		int after = flowStateA + 75;
		flowStateB = after % 128;
		int afterParity = after % 2;
    }

	static {
		// initNameTable and initBlockKeys must run before the first decode below, because both
		// decoders read nameTable, nameSeed, charKey and blockKeys.
		initNameTable();
		decodeStateA = 0;
		decodeStateB = 1;
		flowStateA = 0;
		flowStateB = 1;
		initBlockKeys();
		// MeasureSpec.getSize(0) is 0, so the offset is 187.
		int offset = 187 - View.MeasureSpec.getSize(0);
		long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
		int length = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 16;
		int rotation = 14 - Color.argb(0, 0, 0, 0);
		Object[] searchKey = new Object[1];
		decodeString(offset, length, rotation, false, "", searchKey);
		KEY_SEARCH_STRING = ((String) searchKey[0]).intern();
		int[] encodedFormattedNumber = {};
		// TextUtils.indexOf on an empty string returns -1, so 20 chars are kept.
		int formattedNumberLength = TextUtils.indexOf("", '0', 0) + 21;
		Object[] formattedNumberKey = new Object[1];
		decodeBlocks(encodedFormattedNumber, formattedNumberLength, formattedNumberKey);
		KEY_FORMATTED_NUMBER = ((String) formattedNumberKey[0]).intern();
		int counter = flowStateB + 5;
		flowStateA = counter % 128;
		if (counter % 2 != 0) {
			int crash = 23 / 0;
		}
	}

	/**
	 * Decodes a string by offsetting and mixing each character, then rotating and optionally reversing the result.
	 */
	private static void decodeString(int offset, int length, int rotation, boolean reverse, String encoded, Object[] result) {
	    if (encoded.isEmpty()) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		try {
			Object source;
			if (encoded != null) {
				source = encoded.toCharArray();
				int counter = decodeStateA + 85;
				decodeStateB = counter % 128;
				int parity = counter % 2;
			} else {
				source = encoded;
			}
			// chars must hold at least length entries, since each pass reads chars[state.index].
			char[] chars = (char[]) source;
			DecodeState state = new DecodeState();
			char[] decoded = new char[length];
			state.index = 0;
			// The loop body never increments state.index itself; the reflected call at the end of
			// each pass receives the state object and must advance it, or the loop never ends.
			while (true) {
				if (state.index >= length) {
					// Rotates left by rotation places: with length 12 and rotation 4, original
					// chars 4..11 come first and 0..3 last. A rotation greater than length makes
					// arraycopy throw.
					if (rotation > 0) {
						int counter = decodeStateA + 111;
						decodeStateB = counter % 128;
						int parity = counter % 2;
						state.shift = rotation;
						char[] copy = new char[length];
						System.arraycopy(decoded, 0, copy, 0, length);
						System.arraycopy(copy, 0, decoded, length - state.shift, state.shift);
						System.arraycopy(copy, state.shift, decoded, 0, length - state.shift);
					}
					if (reverse) {
						int counter = decodeStateA + 53;
						decodeStateB = counter % 128;
						int parity = counter % 2;
						// Builds reversed[i] from decoded[length-1-i], again relying on the
						// reflected call to advance state.index from 0.
						char[] reversed = new char[length];
						state.index = 0;
						while (state.index < length) {
							int step = decodeStateB + 105;
							decodeStateA = step % 128;
							int stepParity = step % 2;
							reversed[state.index] = decoded[length - state.index - 1];
							try {
								Object[] args = {state, state};
								// Methods are cached in ReflectionCache.methodCache under fixed
								// int keys, so resolveClass and getMethod run only on the first
								// use of each key.
								Object method = ReflectionCache.methodCache.get(1430869367);
								if (method == null) {
									Class type = (Class) ReflectionCache.resolveClass(42 - Color.alpha(0),
											293 - Color.argb(0, 0, 0, 0),
											(char) (ViewConfiguration.getKeyRepeatDelay() >> 16));
									byte first = (byte) 0;
									byte second = (byte) first;
									Object[] name = new Object[1];
									decodeName(first, second, (byte) second, name);
									method = type.getMethod((String) name[0], Object.class, Object.class);
									ReflectionCache.methodCache.put(1430869367, method);
								}
								((Method) method).invoke(null, args);
							} catch (Throwable error) {
								// Invoke wraps a callee's exception in InvocationTargetException;
								// getCause unwraps it so the callee's own exception propagates,
								// while other reflection failures are rethrown as they are.
								Throwable cause = error.getCause();
								if (cause != null) {
									throw cause;
								}
								throw error;
							}
							int after = decodeStateB + 5;
							decodeStateA = after % 128;
							int afterParity = after % 2;
						}
						decoded = reversed;
					}
					result[0] = new String(decoded);
					return;
				}
				// Each char is the encoded char plus offset, then passed with charKey to a
				// reflected static (int, int) method whose Character result replaces it.
				state.current = chars[state.index];
				decoded[state.index] = (char) (offset + state.current);
				int position = state.index;
				char value = decoded[position];
				int key = charKey;
				char mixed;
				try {
					Object[] args = new Object[2];
					args[1] = key;
					args[0] = (int) value;
					Object method = ReflectionCache.methodCache.get(1538736514);
					if (method == null) {
						long elapsedRealtime = SystemClock.elapsedRealtime();
						long laterRealtime = SystemClock.elapsedRealtime();
						long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
						method = ((Class) ReflectionCache.resolveClass((elapsedRealtime < 0L ? -1
								: elapsedRealtime == 0L ? 0 : 1) + 34,
								(laterRealtime < 0L ? -1 : laterRealtime == 0L ? 0 : 1) + 1747,
								(char) (40781
								- (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1))))
								.getMethod("", int.class, int.class);
						ReflectionCache.methodCache.put(1538736514, method);
					}
					// The ints are autoboxed on the way in, and the result is cast to Character,
					// so the reflected method must return a char.
					mixed = (Character) ((Method) method).invoke(null, args);
				} catch (Throwable error) {
					Throwable cause = error.getCause();
					if (cause != null) {
						throw cause;
					}
					throw error;
				}
				decoded[position] = mixed;
				try {
					Object[] args = {state, state};
					Object method = ReflectionCache.methodCache.get(1430869367);
					if (method == null) {
						Class type = (Class) ReflectionCache.resolveClass(View.MeasureSpec.getSize(0) + 42,
								(ViewConfiguration.getFadingEdgeLength() >> 16) + 293,
								(char) (TextUtils.lastIndexOf("", '0', 0) + 1));
						byte first = (byte) 0;
						byte second = (byte) first;
						Object[] name = new Object[1];
						decodeName(first, second, (byte) second, name);
						method = type.getMethod((String) name[0], Object.class, Object.class);
						ReflectionCache.methodCache.put(1430869367, method);
					}
					((Method) method).invoke(null, args);
				} catch (Throwable error) {
					Throwable cause = error.getCause();
					if (cause != null) {
						throw cause;
					}
					throw error;
				}
			}
		} catch (Throwable undeclared) {
			// rethrow lets any checked throwable leave this method without a throws clause.
			throw rethrow(undeclared);
		}
	}

	/**
	 * Decodes a string stored as pairs of ints with a 16-round block cipher keyed by {@link #blockKeys}.
	 */
	private static void decodeBlocks(int[] encoded, int length, Object[] result) {
		// The output holds two chars per encoded int and is then cut to length; a length greater
		// than that count makes the String constructor throw.
		try {
			BlockCipher cipher = new BlockCipher();
			char[] block = new char[4];
			char[] decoded = new char[encoded.length * 2];
			int[] keys = ContactListActivity.blockKeys;
			// The first pass maps keys through the reflected int-to-int method, starting at entry
			// 0 or 1 by counter parity, so entry 0 stays zero in the second case; afterwards only
			// this array's length is used.
			if (keys != null) {
				int counter = decodeStateB + 119;
				decodeStateA = counter % 128;
				int count;
				int[] unwrapped;
				int start;
				if (counter % 2 == 0) {
					count = keys.length;
					unwrapped = new int[count];
					start = 0;
				} else {
					count = keys.length;
					unwrapped = new int[count];
					start = 1;
				}
				for (; start < count; start++) {
					int key = keys[start];
					int value;
					try {
						Object[] args = {key};
						Object method = ReflectionCache.methodCache.get(-880962513);
						if (method == null) {
							long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
							Class type = (Class) ReflectionCache.resolveClass(36
									- (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
									(ViewConfiguration.getLongPressTimeout() >> 16) + 1534,
									(char) TextUtils.indexOf("", ""));
							byte zero = (byte) 0;
							Object[] name = new Object[1];
							decodeName((byte) 19, zero, (byte) zero, name);
							method = type.getMethod((String) name[0], int.class);
							ReflectionCache.methodCache.put(-880962513, method);
						}
						value = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable error) {
						Throwable cause = error.getCause();
						if (cause != null) {
							throw cause;
						}
						throw error;
					}
					unwrapped[start] = value;
				}
				keys = unwrapped;
			}
			int keyCount = keys.length;
			int[] roundKeys = new int[keyCount];
			// The second pass maps every entry through the same cached method; these values become
			// the round keys.
			int[] sourceKeys = ContactListActivity.blockKeys;
			if (sourceKeys != null) {
				int sourceCount = sourceKeys.length;
				int[] unwrapped = new int[sourceCount];
				int index = 0;
				while (true) {
					if (index >= sourceCount) {
						sourceKeys = unwrapped;
						break;
					}
					int counter = decodeStateB + 73;
					decodeStateA = counter % 128;
					int parity = counter % 2;
					int key = sourceKeys[index];
					int value;
					try {
						Object[] args = {key};
						Object method = ReflectionCache.methodCache.get(-880962513);
						if (method == null) {
							Class type = (Class) ReflectionCache.resolveClass((ViewConfiguration.getScrollBarFadeDuration()
									>> 16) + 36, 1534 - (ViewConfiguration.getLongPressTimeout() >> 16),
									(char) (KeyEvent.getMaxKeyCode() >> 16));
							byte zero = (byte) 0;
							Object[] name = new Object[1];
							decodeName((byte) 19, zero, (byte) zero, name);
							method = type.getMethod((String) name[0], int.class);
							ReflectionCache.methodCache.put(-880962513, method);
						}
						value = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable error) {
						Throwable cause = error.getCause();
						if (cause != null) {
							throw cause;
						}
						throw error;
					}
					unwrapped[index] = value;
					index++;
				}
			}
			// roundKeys is a separate array of blockKeys.length entries, so reverseKeys can
			// reorder it without touching blockKeys.
			System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
			cipher.index = 0;
			// Each block reads encoded[index] and encoded[index + 1], so encoded needs an even
			// number of entries.
			while (cipher.index < encoded.length) {
				int counter = decodeStateA + 5;
				decodeStateB = counter % 128;
				int parity = counter % 2;
				// Splitting each int into 16-bit chars and rejoining them gives left equal to the
				// first int and right equal to the second.
				block[0] = (char) (encoded[cipher.index] >> 16);
				block[1] = (char) encoded[cipher.index];
				block[2] = (char) (encoded[cipher.index + 1] >> 16);
				block[3] = (char) encoded[cipher.index + 1];
				cipher.left = (block[0] << 16) + block[1];
				cipher.right = (block[2] << 16) + block[3];
				// This call and the one after the block bracket each block's use of roundKeys.
				BlockCipher.reverseKeys(roundKeys);
				// In each of 16 rounds, left is XORed with that round's key, and a reflected
				// method turns feistel(left) and the cipher state into a new value; old right then
				// becomes left and the value becomes right.
				for (int round = 0; round < 16; round++) {
					cipher.left ^= roundKeys[round];
					int mixed = BlockCipher.feistel(cipher.left);
					int value;
					try {
						Object[] args = new Object[4];
						args[3] = cipher;
						args[2] = cipher;
						args[1] = mixed;
						args[0] = cipher;
						Object method = ReflectionCache.methodCache.get(1896977270);
						if (method == null) {
							Class type = (Class) ReflectionCache.resolveClass((ViewConfiguration.getKeyRepeatTimeout()
									>> 16) + 35, MotionEvent.axisFromString("") + 1010,
									(char) TextUtils.getOffsetBefore("", 0));
							byte zero = (byte) 0;
							Object[] name = new Object[1];
							decodeName((byte) 15, zero, (byte) zero, name);
							method = type.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
							ReflectionCache.methodCache.put(1896977270, method);
						}
						value = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable error) {
						Throwable cause = error.getCause();
						if (cause != null) {
							throw cause;
						}
						throw error;
					}
					cipher.left = cipher.right;
					cipher.right = value;
				}
				// Undoes the last round's exchange, then keys 16 and 17 whiten the halves, which
				// is why 18 round keys are needed.
				int swap = cipher.left;
				cipher.left = cipher.right;
				cipher.right = swap;
				cipher.right ^= roundKeys[16];
				cipher.left ^= roundKeys[17];
				int left = cipher.left;
				int right = cipher.right;
				block[0] = (char) (cipher.left >>> 16);
				block[1] = (char) cipher.left;
				block[2] = (char) (cipher.right >>> 16);
				block[3] = (char) cipher.right;
				BlockCipher.reverseKeys(roundKeys);
				// The four chars land at index*2 through index*2+3, so for consecutive blocks to
				// sit side by side the reflected call below must advance index by two.
				decoded[cipher.index * 2] = block[0];
				decoded[cipher.index * 2 + 1] = block[1];
				decoded[cipher.index * 2 + 2] = block[2];
				decoded[cipher.index * 2 + 3] = block[3];
				try {
					Object[] args = {cipher, cipher};
					Object method = ReflectionCache.methodCache.get(-2086988084);
					if (method == null) {
						Class type = (Class) ReflectionCache.resolveClass(MotionEvent.axisFromString("") + 36,
								View.resolveSizeAndState(0, 0, 0) + 1219,
								(char) (17292 - (android.os.Process.myPid() >> 22)));
						// Keeps the low five bits of nameSeed; 170 gives 10.
						byte first = (byte) (nameSeed & 0x1f);
						byte zero = (byte) 0;
						Object[] name = new Object[1];
						decodeName(first, zero, (byte) zero, name);
						method = type.getMethod((String) name[0], Object.class, Object.class);
						ReflectionCache.methodCache.put(-2086988084, method);
					}
					((Method) method).invoke(null, args);
				} catch (Throwable error) {
					Throwable cause = error.getCause();
					if (cause != null) {
						throw cause;
					}
					throw error;
				}
			}
			result[0] = new String(decoded, 0, length);
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * Sets the key material read by decodeString (charKey) and decodeBlocks (blockKeys); the
	 * static initialiser calls it before any decoding.
	 */
	static void initBlockKeys() {
		charKey = 324602527;
		blockKeys = new int[]{};
	}

	/**
	 * Sets the table and seed that decodeName reads; the static initialiser calls it first.
	 */
	static void initNameTable() {
		nameTable = new byte[]{};
		nameSeed = 170;
	}

	/**
	 * Rebuilds a reflected method name from {@link #nameTable}.
	 */
	private static void decodeName(byte offset, byte lengthSeed, short start, Object[] result) {
		// The length is 1 - 2*lengthSeed, reading starts at 4 - 3*start, and the first byte is 121
		// - offset; each later byte subtracts table[position++]. With lengthSeed 0 the length is
		// 1, so the method returns after the first byte without reading the table. new
		// String(bytes, 0) sets each char's high byte to zero.
		byte[] table = nameTable;
		int length = 1 - lengthSeed * 2;
		int position = 4 - start * 3;
		int value = 121 - offset;
		byte[] bytes = new byte[length];
		int last = length - 1;
		int index;
		if (table == null) {
			value = last + -position;
			position++;
			index = 0;
		} else {
			index = 0;
		}
		while (true) {
			bytes[index] = (byte) value;
			int next = index + 1;
			if (index == last) {
				result[0] = new String(bytes, 0);
				return;
			}
			byte delta = table[position];
			position++;
			index = next;
			value += -delta;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
