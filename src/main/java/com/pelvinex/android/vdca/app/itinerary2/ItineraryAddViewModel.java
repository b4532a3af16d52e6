/*
 * Drives an itinerary add, edit and delete screen by turning UI calls into repository requests and
 * publishing their outcomes. addItinerary, updateItinerary and deleteItinerary set a progress
 * state and push a value into a request LiveData. switchMap chains built in the constructor turn
 * each request into a repository call, and mediators pass every result to a handler that clears
 * progress and publishes an ItineraryStatus, a delete status or an error message. Helpers convert
 * formatted date strings to epoch millis with fallbacks, clamp a picked date, and post
 * ValidationEvents. Almost every method also advances the static branchCounter and branchIndex
 * pair, which all instances share.
 */
package com.pelvinex.android.vdca.app.itinerary2;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.pelvinex.android.common.rest.model.travel.Destination;
import com.pelvinex.android.common.rest.model.travel.Itinerary;
import com.pelvinex.android.common.rest.model.travel.ItineraryHolder;
import com.pelvinex.android.common.rest.model.travel.ItineraryReference;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.DateFormatter;
import com.pelvinex.android.vdca.app.logging3.HttpLogger;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.itinerary3.ItineraryRepository;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;
import com.pelvinex.android.vdca.vtns.model.ItineraryStatus;
import com.pelvinex.android.vdca.vtns.model.ProgressState;
import com.pelvinex.android.vdca.vtns.model.ValidationEvent;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.functions.Function1;

public final class ItineraryAddViewModel extends ViewModel {

	/**
	 * decodeTable and decodeSeed are assigned by initDecodeTable from the static initializer.
	 * decodeChunk reads decodeTable as its source of byte steps.
	 */
	public static byte[] decodeTable;
	public static int decodeSeed;
	private static int decodeCounter;
	private static int decodeIndex;
	/**
	 * Each method adds a constant to one of these counters, stores the sum modulo 128 in the
	 * other, and uses the parity of the sum to pick a branch. Because they start at 0 and 1 and
	 * the constants stay below 128, both stay within 0 to 127.
	 */
	private static int branchCounter;
	private static int branchIndex;
	/**
	 * These three constants are each XORed with one fixed long in decodeString, and the results
	 * are folded into every output character.
	 */
	private static long cipherKey;
	private static int cipherMask;
	private static char cipherSeed;

	/**
	 * The repository is field-injected, so it is still unset while the constructor runs. The
	 * switchMap lambdas read it only when a request value arrives, so injection must finish before
	 * the first add, update or delete.
	 */
	@Inject
	public ItineraryRepository repository;
	/**
	 * The log tag is prefixed to ParseException messages logged by the date parsing helpers.
	 * decodeString fills it in the constructor.
	 */
	private String logTag;
	private ResourceProvider dataSource;
	/**
	 * Request methods set PROGRESS_ADD_EDIT or PROGRESS_DELETE before posting, and every result
	 * handler resets this to PROGRESS_NONE before inspecting the result.
	 */
	private MutableLiveData<ProgressState> progressState = new MutableLiveData<>();
	private MutableLiveData<String> errorMessage = new MutableLiveData<>();
	private MutableLiveData<ValidationEvent> validationError = new MutableLiveData<>();
	/**
	 * Setting one of these request values triggers the matching switchMap in the constructor.
	 * Repository calls therefore only happen while the mediator fed by that chain has an active
	 * observer.
	 */
	private MutableLiveData<Itinerary> addRequest = new MutableLiveData<>();
	private MutableLiveData<Itinerary> checkRequest = new MutableLiveData<>();
	private MutableLiveData<String> deleteRequest = new MutableLiveData<>();
	/**
	 * This mediator merges add and update outcomes. The first ItineraryStatus argument is false
	 * for an add result and true for an update result.
	 */
	private MediatorLiveData<ItineraryStatus> itineraryResult = new MediatorLiveData<>();
	private MediatorLiveData<Resource.Status> deleteResult = new MediatorLiveData<>();

	/**
	 * Holds the itinerary sent by addItinerary, so that handleAddResult can write the
	 * server-assigned id into it.
	 */
	private Itinerary selectedItinerary;

	static {
		// The decode table must exist before the constructor calls decodeString, so it is built
		// first.
		initDecodeTable();
		decodeCounter = 0;
		decodeIndex = 1;
		branchCounter = 0;
		branchIndex = 1;
		cipherKey = 4975703792273852312L;
		cipherMask = -583313992;
		cipherSeed = '\u55b8';
	}

	@Inject
	public ItineraryAddViewModel(ResourceProvider resourceProvider) {
		char c = (char) (KeyEvent.keyCodeFromString("") + 10566);
		int i = ViewConfiguration.getMinimumFlingVelocity() >> 16;
		Object[] objArr1 = new Object[1];
		// The decoded result comes back in objArr1[0] and is interned as the log tag.
		decodeString("", c, i, "", "", objArr1);
		this.logTag = ((String) objArr1[0]).intern();
		this.dataSource = resourceProvider;
		// switchMap drops the previous repository LiveData whenever a new itinerary is posted.
		// Only the latest add request therefore reaches handleAddResult.
		LiveData<Resource<ItineraryReference>> addResponse = Transformations.switchMap(this.addRequest, (Function1<Itinerary, LiveData<Resource<ItineraryReference>>>) itinerary -> {
			int i1 = branchCounter + 123;
			branchIndex = i1 % 128;
			int i2 = i1 % 2;
			LiveData<Resource<ItineraryReference>> response = this.repository.addItinerary(itinerary);
			int i3 = branchIndex + 105;
			branchCounter = i3 % 128;
			int i4 = i3 % 2;
			return response;
		});
		// Updates go through refreshItinerary rather than a separate edit call. Its
		// ItineraryHolder result is unpacked in handleCheckResult.
		LiveData<Resource<ItineraryHolder>> checkResponse = Transformations.switchMap(this.checkRequest, (Function1<Itinerary, LiveData<Resource<ItineraryHolder>>>) itinerary -> {
			int i1 = branchCounter + 95;
			branchIndex = i1 % 128;
			int i2 = i1 % 2;
			LiveData<Resource<ItineraryHolder>> response = this.repository.refreshItinerary(itinerary);
			int i3 = branchIndex + 121;
			branchCounter = i3 % 128;
			if ((i3 % 2 != 0 ? 1 : 0) == 1) {
				((Object) null).hashCode();
				throw null;
			}
			return response;
		});
		// Add and update responses share one output. Each source has its own handler, and only the
		// handlers write to itineraryResult.
		this.itineraryResult.addSource(addResponse, this::handleAddResult);
		this.itineraryResult.addSource(checkResponse, this::handleCheckResult);
		// The delete chain carries just the itinerary id string. It feeds a separate mediator, so
		// delete outcomes never mix with add or update results.
		LiveData<Resource<Void>> deleteResponse = Transformations.switchMap(this.deleteRequest, (Function1<String, LiveData<Resource<Void>>>) id -> {
			int i1 = branchCounter + 19;
			branchIndex = i1 % 128;
			LiveData<Resource<Void>> response;
			if ((i1 % 2 == 0 ? 0 : 1) != 0) {
				response = this.repository.deleteItinerary(id);
			} else {
				response = this.repository.deleteItinerary(id);
				int i2 = 75 / 0;
			}
			int i2 = branchCounter + 69;
			branchIndex = i2 % 128;
			if ((i2 % 2 == 0 ? 86 : 77) != 77) {
				throw null;
			}
			return response;
		});
		this.deleteResult.addSource(deleteResponse, this::handleDeleteResult);
	}

	/**
	 * Only forwards the id to the repository. No LiveData in this class changes as a result.
	 */
	public void requestDetails(String id) {
		int i = branchIndex + 5;
		branchCounter = i % 128;
		if ((i % 2 != 0 ? 1 : 0) == 1) {
			this.repository.setCurrentId(id);
			((Object) null).hashCode();
			throw null;
		}
		this.repository.setCurrentId(id);
		int i2 = branchCounter + 95;
		branchIndex = i2 % 128;
		int i3 = i2 % 2;
	}

	/**
	 * If the itinerary equals an entry in the repository's cached list, a localized duplicate
	 * message is posted and no request is made.
	 */
	public void addItinerary(Itinerary itinerary) {
		int i = branchIndex + 43;
		branchCounter = i % 128;
		if (i % 2 != 0) {
			isDuplicate(itinerary);
			((Object) null).hashCode();
			throw null;
		}
		if ((isDuplicate(itinerary) ? 1 : 0) != 1) {
			setProgress(ProgressState.PROGRESS_ADD_EDIT);
			// selectedItinerary is assigned before setValue. If the repository LiveData already
			// holds a value, the mediator can deliver it to handleAddResult during this call.
			this.selectedItinerary = itinerary;
			this.addRequest.setValue(itinerary);
			int i2 = branchCounter + 103;
			branchIndex = i2 % 128;
			int i3 = i2 % 2;
			return;
		}
		this.errorMessage.setValue(this.dataSource.getStringResource(R.string.vtns_duplicate_itinerary));
	}

	/**
	 * This applies the same duplicate check as addItinerary. The check runs against the cached
	 * list, so an unchanged itinerary that is already cached is rejected as a duplicate.
	 */
	public void updateItinerary(Itinerary itinerary) {
		int i = branchIndex + 43;
		branchCounter = i % 128;
		int i2 = i % 2;
		if ((isDuplicate(itinerary) ? 29 : 78) != 78) {
			int i3 = branchIndex + 21;
			branchCounter = i3 % 128;
			int i4 = i3 % 2;
			this.errorMessage.setValue(this.dataSource.getStringResource(R.string.vtns_duplicate_itinerary));
			return;
		}
		setProgress(ProgressState.PROGRESS_ADD_EDIT);
		// selectedItinerary is not touched here, because handleCheckResult publishes the itinerary
		// returned by the server instead.
		this.checkRequest.setValue(itinerary);
		int i3 = branchIndex + 21;
		branchCounter = i3 % 128;
		if ((i3 % 2 != 0 ? 0 : 1) != 0) {
			return;
		}
		int i4 = 86 / 0;
	}

	/**
	 * Exposes the mediator as read-only LiveData. It emits only on success; failures arrive
	 * through getError.
	 */
	public LiveData<ItineraryStatus> getItineraryResult() {
		int index = branchIndex;
		int i = index + 121;
		branchCounter = i % 128;
		MediatorLiveData<ItineraryStatus> mediatorLiveData;
		if ((i % 2 != 0 ? 0 : 1) != 1) {
			mediatorLiveData = this.itineraryResult;
			int i2 = 57 / 0;
		} else {
			mediatorLiveData = this.itineraryResult;
		}
		index += 87;
		branchCounter = index % 128;
		int i2 = index % 2;
		return mediatorLiveData;
	}

	/**
	 * Emits only SUCCESS. A failed delete is reported through getError instead.
	 */
	public LiveData<Resource.Status> getDeleteResult() {
		int i = branchCounter + 59;
		int i2 = branchIndex = i % 128;
		int i3 = i % 2;
		MediatorLiveData<Resource.Status> mediatorLiveData = this.deleteResult;
		int i4 = i2 + 17;
		branchCounter = i4 % 128;
		if ((i4 % 2 != 0 ? 89 : 82) != 89) {
			return mediatorLiveData;
		}
		int i5 = 50 / 0;
		return mediatorLiveData;
	}

	/**
	 * On SUCCESS, the id from the returned reference is written into selectedItinerary, which is
	 * then published with the flag false. On ERROR, only the error's localized message is posted.
	 * Any other status just clears progress.
	 */
	private void handleAddResult(Resource<ItineraryReference> resource) {
		int i = branchCounter + 25;
		branchIndex = i % 128;
		if ((i % 2 == 0 ? 80 : 14) != 80) {
			setProgress(ProgressState.PROGRESS_NONE);
			Resource.Status status = resource.status;
			Resource.Status success = Resource.Status.SUCCESS;
			int i2 = 0;
			if (status == success) {
				this.selectedItinerary.setItineraryId(resource.data.getItineraryId());
				this.itineraryResult.setValue(new ItineraryStatus(false, this.selectedItinerary));
				int i3 = branchIndex + 19;
				branchCounter = i3 % 128;
				int i4 = i3 % 2;
				return;
			}
			if ((resource.status != Resource.Status.ERROR ? 1 : i2) == 0) {
				this.errorMessage.setValue(resource.error.getLocalizedMessage());
			}
			return;
		}
		setProgress(ProgressState.PROGRESS_NONE);
		Resource.Status status = resource.status;
		Resource.Status success = Resource.Status.SUCCESS;
		((Object) null).hashCode();
		throw null;
	}

	/**
	 * On SUCCESS, the itinerary inside the returned holder is published with the flag true. On
	 * ERROR, the localized message is posted. Any other status only clears progress.
	 */
	private void handleCheckResult(Resource<ItineraryHolder> resource) {
		int i = branchIndex + 33;
		branchCounter = i % 128;
		if (i % 2 == 0) {
			setProgress(ProgressState.PROGRESS_NONE);
			if (resource.status == Resource.Status.SUCCESS) {
				this.itineraryResult.setValue(new ItineraryStatus(true, resource.data.getItinerary()));
				return;
			}
			if ((resource.status == Resource.Status.ERROR ? 72 : 85) == 72) {
				this.errorMessage.setValue(resource.error.getLocalizedMessage());
				int i2 = branchIndex + 25;
				branchCounter = i2 % 128;
				int i3 = i2 % 2;
			}
			int i2 = branchCounter + 1;
			branchIndex = i2 % 128;
			if ((i2 % 2 == 0 ? 9 : 22) != 22) {
				throw null;
			}
			return;
		}
		setProgress(ProgressState.PROGRESS_NONE);
		Resource.Status status = resource.status;
		Resource.Status success = Resource.Status.SUCCESS;
		((Object) null).hashCode();
		throw null;
	}

	/**
	 * Progress is cleared for every emission. Only SUCCESS is forwarded to deleteResult, and ERROR
	 * becomes an error message.
	 */
	private void handleDeleteResult(Resource<Void> resource) {
		int i = branchIndex + 13;
		branchCounter = i % 128;
		if ((i % 2 != 0 ? 81 : 3) == 81) {
			setProgress(ProgressState.PROGRESS_NONE);
			Resource.Status status = resource.status;
			Resource.Status success = Resource.Status.SUCCESS;
			throw null;
		}
		setProgress(ProgressState.PROGRESS_NONE);
		if (resource.status == Resource.Status.SUCCESS) {
			this.deleteResult.setValue(resource.status);
			return;
		}
		if (resource.status == Resource.Status.ERROR) {
			this.errorMessage.setValue(resource.error.getLocalizedMessage());
			int i2 = branchCounter + 37;
			branchIndex = i2 % 128;
			int i3 = i2 % 2;
		}
	}

	/**
	 * A null or empty cached list always counts as no duplicate. Otherwise the list is scanned
	 * with Itinerary.equals and the scan stops at the first match, so the result depends on how
	 * Itinerary defines equality.
	 */
	private boolean isDuplicate(Itinerary itinerary) {
		List<Itinerary> cachedList = this.repository.getCachedList();
		if ((cachedList != null ? 96 : 99) != 99 && (cachedList.isEmpty() ? 25 : 70) == 70) {
			Iterator<Itinerary> it2 = cachedList.iterator();
			do {
				if ((it2.hasNext() ? 83 : 75) != 83) {
					return false;
				}
				int i = branchIndex + 125;
				branchCounter = i % 128;
				if (i % 2 != 0) {
					itinerary.equals(it2.next());
					throw null;
				}
			} while (!itinerary.equals(it2.next()));
			int i = branchCounter + 83;
			branchIndex = i % 128;
			int i2 = i % 2;
			return true;
		}
		return false;
	}

	/**
	 * The itinerary must already carry an id, because only getItineraryId is sent to the
	 * repository.
	 */
	public void deleteItinerary(Itinerary selected) {
		int i = branchIndex + 105;
		branchCounter = i % 128;
		int i2 = i % 2;
		setProgress(ProgressState.PROGRESS_DELETE);
		this.deleteRequest.setValue(selected.getItineraryId());
		int i3 = branchCounter + 73;
		branchIndex = i3 % 128;
		if ((i3 % 2 == 0 ? 1 : 0) != 1) {
			return;
		}
		int i4 = 78 / 0;
	}

	/**
	 * The fallback is the current time advanced by one unit of Calendar field 1 (YEAR) or field 0
	 * (ERA), depending on counter parity. It is returned when str is empty or parseDate throws
	 * ParseException, which is logged. Otherwise the parsed date is returned. str must be
	 * non-null.
	 */
	public long parseMillis(DateFormatter dateFormatter, String str) {
		int i = branchIndex + 101;
		branchCounter = i % 128;
		int i2 = i % 2;
		int zero = 0;
		Calendar calendar;
		parse: {
			if (i2 != 0) {
				calendar = Calendar.getInstance();
				calendar.add(0, 1);
				if ((!str.isEmpty() ? 98 : 58) == 58) {
					break parse;
				}
			} else {
				calendar = Calendar.getInstance();
				calendar.add(1, 1);
				if ((!str.isEmpty() ? 1 : zero) != 1) {
					break parse;
				}
			}
			try {
				calendar.setTime(dateFormatter.parseDate(str));
			} catch (ParseException e) {
				HttpLogger.INSTANCE.log(this.logTag + e.getMessage());
				break parse;
			}
			int i3 = branchCounter + 107;
			branchIndex = i3 % 128;
			int i4 = i3 % 2;
		}
		long timeInMillis = calendar.getTimeInMillis();
		int i3 = branchCounter + 33;
		branchIndex = i3 % 128;
		if ((i3 % 2 == 0 ? 72 : 43) != 43) {
			((Object) null).hashCode();
			throw null;
		}
		return timeInMillis;
	}

	/**
	 * Returns the current time in epoch millis via Calendar.getInstance.
	 */
	public long currentMillis() {
		int i = branchCounter + 11;
		branchIndex = i % 128;
		int i2 = i % 2;
		long timeInMillis = Calendar.getInstance().getTimeInMillis();
		int i3 = branchIndex + 85;
		branchCounter = i3 % 128;
		if ((i3 % 2 != 0 ? 72 : 43) != 72) {
			return timeInMillis;
		}
		int i4 = 59 / 0;
		return timeInMillis;
	}

	/**
	 * The loop stops one element early, so n destinations yield n-1 labels. For example, 3
	 * destinations give 2 labels, and an empty or one-element list gives an empty result. Each
	 * label is the name when SessionHelper.isNotBlank accepts it, and the code otherwise.
	 */
	public ArrayList<String> destinationNames(ArrayList<Destination> arrayList) {
		ArrayList<String> arrayList2 = new ArrayList<>();
		int i = 0;
		while ((i < arrayList.size() - 1 ? 0 : 1) != 1) {
			int i2 = branchIndex + 73;
			branchCounter = i2 % 128;
			if (i2 % 2 != 0) {
				SessionHelper.isNotBlank(arrayList.get(i).getName());
				throw null;
			}
			Destination destination = arrayList.get(i);
			if ((SessionHelper.isNotBlank(destination.getName()) ? 53 : 34) != 34) {
				arrayList2.add(destination.getName());
				int i3 = branchCounter + 59;
				branchIndex = i3 % 128;
				int i4 = i3 % 2;
			} else {
				arrayList2.add(destination.getCode());
			}
			i++;
			int i3 = branchCounter + 51;
			branchIndex = i3 % 128;
			int i4 = i3 % 2;
		}
		return arrayList2;
	}

	/**
	 * This starts at one year from now. A parsable str gives the parsed date plus one year. An
	 * empty str, or a parse failure that leaves setTime uncalled, returns the one-year-from-now
	 * value unchanged.
	 */
	public long parseMillisAfterYear(DateFormatter dateFormatter, String str) {
		int i = branchIndex + 17;
		branchCounter = i % 128;
		int i2 = i % 2;
		Calendar instance = Calendar.getInstance();
		instance.add(1, 1);
		if ((!str.isEmpty() ? 45 : 49) != 49) {
			try {
				instance.setTime(dateFormatter.parseDate(str));
				instance.add(1, 1);
			} catch (ParseException e) {
				HttpLogger.INSTANCE.log(this.logTag + e.getMessage());
				return instance.getTimeInMillis();
			}
			int i3 = branchIndex + 49;
			branchCounter = i3 % 128;
			int i4 = i3 % 2;
		}
		return instance.getTimeInMillis();
	}

	/**
	 * Returns the parsed date's millis. An empty str, or a ParseException (logged with the tag),
	 * returns the current time instead.
	 */
	public long parseMillisOrNow(DateFormatter dateFormatter, String str) {
		int i = branchIndex + 1;
		branchCounter = i % 128;
		Calendar instance;
		if ((i % 2 != 0 ? 0 : 1) != 0) {
			instance = Calendar.getInstance();
			if ((!str.isEmpty() ? 25 : 77) != 25) {
				return instance.getTimeInMillis();
			}
		} else {
			instance = Calendar.getInstance();
			boolean isEmpty = str.isEmpty();
			int i2 = 2 / 0;
			if (isEmpty) {
				return instance.getTimeInMillis();
			}
		}
		try {
			instance.setTime(dateFormatter.parseDate(str));
		} catch (ParseException e) {
			HttpLogger.INSTANCE.log(this.logTag + e.getMessage());
			return instance.getTimeInMillis();
		}
		int i2 = branchIndex + 57;
		branchCounter = i2 % 128;
		int i3 = i2 % 2;
		return instance.getTimeInMillis();
	}

	/**
	 * Code and name are set explicitly to empty strings rather than left unset on the new
	 * Destination.
	 */
	public Destination createEmptyDestination() {
		Destination destination = new Destination();
		destination.setCode("");
		destination.setName("");
		int i = branchCounter + 123;
		branchIndex = i % 128;
		if ((i % 2 == 0 ? 2 : 46) == 2) {
			((Object) null).hashCode();
			throw null;
		}
		return destination;
	}

	/**
	 * setValue dispatches synchronously, so each call reaches active observers immediately.
	 * Repeated calls are delivered in order.
	 */
	public void setValidationError(ValidationEvent error) {
		int i = branchCounter + 67;
		branchIndex = i % 128;
		if ((i % 2 == 0 ? 0 : 1) == 0) {
			this.validationError.setValue(error);
			throw null;
		}
		this.validationError.setValue(error);
		int i2 = branchCounter + 119;
		branchIndex = i2 % 128;
		int i3 = i2 % 2;
	}

	/**
	 * Returns true when any check fails, so true means invalid. All three checks always run and
	 * each failing one posts its own event, in this order: return date, departure date,
	 * destination. For example, an empty returnDate, a filled departureDate and category 0 post
	 * only RETURN_DATE_NOT_SET and return true. Both strings must be non-null.
	 */
	public boolean validateInputs(int category, String departureDate, String returnDate) {
		boolean isEmpty = returnDate.isEmpty();
		if (isEmpty) {
			setValidationError(ValidationEvent.RETURN_DATE_NOT_SET);
			int i2 = branchIndex + 55;
			branchCounter = i2 % 128;
			int i3 = i2 % 2;
		}
		boolean isEmpty2 = departureDate.isEmpty();
		if (isEmpty2) {
			setValidationError(ValidationEvent.DEPARTURE_DATE_NOT_SET);
		}
		int zero = 0;
		boolean destinationEmpty;
		// A category equal to 1 is the only case that is treated as an empty destination list.
		if ((category == 1 ? 94 : 92) != 94) {
			destinationEmpty = false;
		} else {
			destinationEmpty = true;
		}
		if ((destinationEmpty ? 1 : zero) == 1) {
			int i4 = branchCounter + 91;
			branchIndex = i4 % 128;
			if (i4 % 2 == 0) {
				setValidationError(ValidationEvent.DESTINATION_ITINERARY_EMPTY);
				throw null;
			}
			setValidationError(ValidationEvent.DESTINATION_ITINERARY_EMPTY);
		}
		return destinationEmpty | isEmpty2 | isEmpty;
	}

	/**
	 * Exposes progress as read-only LiveData. It moves to an add, edit or delete state when a
	 * request is posted and back to PROGRESS_NONE when a result arrives.
	 */
	public LiveData<ProgressState> getProgress() {
		int counter = branchCounter;
		int i = counter + 117;
		branchIndex = i % 128;
		int i2 = i % 2;
		MutableLiveData<ProgressState> mutableLiveData = this.progressState;
		int i3 = counter + 1;
		branchIndex = i3 % 128;
		if ((i3 % 2 == 0 ? 16 : 82) != 82) {
			int i4 = 5 / 0;
		}
		return mutableLiveData;
	}

	/**
	 * Carries the duplicate-itinerary message and the localized messages from ERROR results for
	 * all three operations.
	 */
	public LiveData<String> getError() {
		int index = branchIndex;
		int i = index + 113;
		branchCounter = i % 128;
		int i2 = i % 2;
		MutableLiveData<String> mutableLiveData = this.errorMessage;
		int i3 = index + 85;
		branchCounter = i3 % 128;
		if ((i3 % 2 != 0 ? 0 : 1) != 1) {
			((Object) null).hashCode();
			throw null;
		}
		return mutableLiveData;
	}

	/**
	 * Carries the events posted by validateInputs through setValidationError.
	 */
	public LiveData<ValidationEvent> getValidationError() {
		int i = branchCounter + 3;
		int i2 = branchIndex = i % 128;
		int i3 = i % 2;
		MutableLiveData<ValidationEvent> mutableLiveData = this.validationError;
		int i4 = i2 + 13;
		branchCounter = i4 % 128;
		if ((i4 % 2 != 0 ? 48 : 33) == 48) {
			((Object) null).hashCode();
			throw null;
		}
		return mutableLiveData;
	}

	/** Returns the given date at midnight, limited to the range [min, max]. */
	public Calendar clampCalendar(long min, long max, int year, int month, int dayOfMonth) {
		int i = branchCounter + 93;
		branchIndex = i % 128;
		int i2 = i % 2;
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, dayOfMonth, 0, 0, 0);
		// Field 14 is MILLISECOND. The six-argument set leaves the milliseconds from getInstance
		// in place, so without this line the midnight value would carry a leftover fraction of a
		// second.
		calendar.set(14, 0);
		long timeInMillis = calendar.getTimeInMillis();
		// Because min is tested first, a date below min returns exactly min, not midnight of that
		// day, even when min is greater than max. Dates inside the range keep the midnight value.
		// The month argument follows Calendar's zero-based months.
		if ((timeInMillis < min ? 11 : 60) != 11) {
			if ((timeInMillis > max ? 39 : 88) != 88) {
				calendar.setTimeInMillis(max);
			}
		} else {
			calendar.setTimeInMillis(min);
			int i3 = branchIndex + 99;
			branchCounter = i3 % 128;
			int i4 = i3 % 2;
		}
		return calendar;
	}

	/**
	 * Every caller sets progress before posting a request or inspecting a result, so observers see
	 * the spinner change before the outcome.
	 */
	private void setProgress(ProgressState locatorViewModel) {
		int i = branchIndex + 9;
		branchCounter = i % 128;
		if ((i % 2 != 0 ? 45 : 4) == 45) {
			this.progressState.setValue(locatorViewModel);
			((Object) null).hashCode();
			throw null;
		}
		this.progressState.setValue(locatorViewModel);
	}

	/** Decodes an obfuscated string; the result is stored in objArr[0]. */
	private static void decodeString(String str, char c, int i, String str2, String str3, Object[] objArr) {
	    // The returned string has the length of str3. The characters of str and str2 are copied
	    // into working arrays. The first character of the str copy is XORed with c, and i is added
	    // to the third character of the str2 copy.
	    if ("".equals(str)) { objArr[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
		try {
			int i1 = decodeIndex + 103;
			decodeCounter = i1 % 128;
			if (i1 % 2 != 0) {
				throw null;
			}
			char[] charArray = (char[]) ((str3 != null ? 0 : 1) != 0 ? str3 : str3.toCharArray());
			char[] charArray2 = (char[]) ((str2 != null ? 1 : 0) != 0 ? str2.toCharArray() : str2);
			Object source;
			if ((str != null ? 1 : 0) != 0) {
				source = str.toCharArray();
				int i2 = decodeCounter + 65;
				decodeIndex = i2 % 128;
				int i3 = i2 % 2;
			} else {
				source = str;
			}
			char[] charArray3 = (char[]) source;
			// One DecodeState is shared by every reflective helper call below. Its index field
			// walks the output, and its value field is written back into the working array.
			DecodeState state = new DecodeState();
			int length = charArray3.length;
			char[] cArr = new char[length];
			int length1 = charArray2.length;
			char[] cArr2 = new char[length1];
			System.arraycopy(charArray3, 0, cArr, 0, length);
			System.arraycopy(charArray2, 0, cArr2, 0, length1);
			cArr[0] ^= c;
			cArr2[2] += (char) i;
			int length2 = charArray.length;
			char[] cArr3 = new char[length2];
			state.index = 0;
			while (true) {
				if ((state.index < length2 ? 1 : 0) != 1) {
					objArr[0] = new String(cArr3);
					return;
				}
				int i2 = decodeIndex + 79;
				decodeCounter = i2 % 128;
				int i3 = i2 % 2;
				int keyIndex;
				try {
					Object[] args = {state};
					// The helper Method is looked up once, through ReflectionCache.resolveClass
					// and a name from decodeChunk, and then kept in methodCache under this integer
					// key. Later calls skip the lookup.
					Object method = ReflectionCache.methodCache.get(604072804);
					if (method == null) {
						float length3 = PointF.length(0.0F, 0.0F);
						long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
						double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
						Class cls = (Class) ReflectionCache.resolveClass((length3 > 0.0F ? 1
								: length3 == 0.0F ? 0 : -1) + 35,
								541 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
								(char) (degrees > 0.0 ? 1
								: degrees == 0.0 ? 0 : -1));
						byte b = (byte) 0;
						byte b1 = (byte) (b + 1);
						Object[] name = new Object[1];
						decodeChunk(b, b1, (byte) (b1 - 1), name);
						method = cls.getMethod((String) name[0], Object.class);
						ReflectionCache.methodCache.put(604072804, method);
					}
					keyIndex = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				int valueIndex;
				try {
					Object[] args = {state};
					Object method = ReflectionCache.methodCache.get(-848850641);
					if (method == null) {
						method = ((Class) ReflectionCache.resolveClass(View.combineMeasuredStates(0, 0) + 35,
								(ViewConfiguration.getScrollBarSize() >> 8) + 1852,
								(char) Gravity.getAbsoluteGravity(0, 0))).getMethod("", Object.class);
						ReflectionCache.methodCache.put(-848850641, method);
					}
					valueIndex = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				int i4 = cArr[state.index % 4] * 32718;
				char c2 = cArr2[keyIndex];
				try {
					Object[] args = new Object[3];
					args[2] = (int) c2;
					args[1] = i4;
					args[0] = state;
					Object method = ReflectionCache.methodCache.get(615826438);
					if (method == null) {
						Class cls = (Class) ReflectionCache.resolveClass(MotionEvent.axisFromString("") + 36,
								TextUtils.lastIndexOf("", '0') + 1010, (char) TextUtils.getOffsetAfter("", 0));
						byte b = (byte) 0;
						byte b1 = (byte) b;
						Object[] name = new Object[1];
						decodeChunk(b, b1, (byte) b1, name);
						method = cls.getMethod((String) name[0], Object.class, int.class, int.class);
						ReflectionCache.methodCache.put(615826438, method);
					}
					((Method) method).invoke(null, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				int i5 = cArr[valueIndex] * 32718;
				char c3 = cArr2[keyIndex];
				char charValue;
				try {
					Object[] args = new Object[2];
					args[1] = (int) c3;
					args[0] = i5;
					Object method = ReflectionCache.methodCache.get(-180882360);
					if (method == null) {
						long uptimeMillis = SystemClock.uptimeMillis();
						float length3 = PointF.length(0.0F, 0.0F);
						method = ((Class) ReflectionCache.resolveClass(35
								- (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
								(length3 > 0.0F ? 1 : length3 == 0.0F ? 0 : -1) + 69,
								(char) (Drawable.resolveOpacity(0, 0) + 54458))).getMethod("", int.class, int.class);
						ReflectionCache.methodCache.put(-180882360, method);
					}
					charValue = (Character) ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				cArr2[valueIndex] = charValue;
				cArr[valueIndex] = state.value;
				int index = state.index;
				char c4 = charArray[state.index];
				// Each output character is the updated working character XORed with the str3
				// character at the same position and with the three static constants.
				cArr3[index] = (char) (int) (cArr[valueIndex] ^ c4 ^ (cipherKey ^ 0x4be1c877dd3b55b8L) ^ (int) (cipherMask ^ 0x4be1c877dd3b55b8L)
						^ (char) (int) (cipherSeed ^ 0x4be1c877dd3b55b8L));
				state.index++;
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * This runs only from the static initializer. decodeSeed is assigned but never read in this
	 * class.
	 */
	static void initDecodeTable() {
		decodeTable = new byte[]{};
		decodeSeed = 198;
	}

	/** Builds a lookup name from the decode table; the result is stored in objArr[0]. */
	private static void decodeChunk(byte b2, short s2, int i, Object[] objArr) {
		// The output holds i*2+1 bytes. It starts at s2+97, and each following byte subtracts the
		// next table entry, starting at index b2*4+4. For i = 1 there are three bytes: the start
		// value, minus table[b2*4+4], then minus table[b2*4+5].
		int value = s2 + 97;
		byte[] bArr = decodeTable;
		int i2 = b2 * 4 + 4;
		int i3 = i * 2 + 1;
		byte[] bArr2 = new byte[i3];
		int i4 = -1;
		int last = i3 - 1;
		if (bArr == null) {
			value = i2 + -last;
			i2++;
			i4 = -1;
		}
		while (true) {
			i4++;
			bArr2[i4] = (byte) value;
			if (i4 == last) {
				// The deprecated String(byte[], int hibyte) constructor with hibyte 0 maps each
				// byte to the character with the same low eight bits.
				objArr[0] = new String(bArr2, 0);
				return;
			}
			byte step = bArr[i2];
			i2++;
			value += -step;
		}
	}

	/**
	 * The unchecked cast is erased at runtime, so any Throwable, checked or not, leaves unchanged.
	 * The RuntimeException return type lets callers write throw rethrow(t) to end a branch.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
