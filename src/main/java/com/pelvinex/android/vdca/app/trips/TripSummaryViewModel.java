package com.pelvinex.android.vdca.app.trips;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvinex.android.common.rest.model.travel.Itinerary;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.itinerary3.ItineraryRepository;
import com.pelvinex.android.vdca.vtns.model.SearchResult;
import com.pelvinex.android.vdca.vtns.model.TripsStateType;

import java.util.List;

import javax.inject.Inject;

/**
 * View model providing trips data to the UI layer.
 */
public class TripSummaryViewModel extends ViewModel {

    @Inject
    public ItineraryRepository repository;

    private MediatorLiveData<SearchResult> tripsData = new MediatorLiveData<>();
    private MutableLiveData<String> messageData = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingData = new MutableLiveData<>();

    @Inject
    public TripSummaryViewModel() {
    }


    /**
     * Load trips, if rules are already loaded then only load trips.
     */
    public void loadTrips() {
        setLoading(true);
        // Observe rules and once loaded fetch trips.
        tripsData.addSource(repository.loadRules(), rules -> observeTrips());
    }

    /**
     * Only get the trips, rules are already fetched.
     */
    private void observeTrips() {
        tripsData.addSource(repository.fetchItineraries(), (this::onTripsResult));
    }


    /**
     * Submits the customer's selected destination.
     *
     * @param travelRoutingId The customer selected destination
     */
    public void submitDestination(String travelRoutingId) {
        repository.setCurrentId(travelRoutingId);
    }

    private void onTripsResult(Resource<List<Itinerary>> resource) {
        setLoading(false);

        if (resource.status == Resource.Status.SUCCESS) {
            publishTrips(resource.data);
        } else if (resource.status == Resource.Status.ERROR) {
            messageData.setValue(resource.error.getLocalizedMessage());
        }
    }

    public LiveData<String> getMessageData() {
        return messageData;
    }

    /**
     * Exposing the trips data so UI layer can observe it for a change in itinerary data
     * and update UI accordingly.
     *
     * @return the observable trips state
     */
    public LiveData<SearchResult> getTripsData() {
        return tripsData;
    }

    private void publishTrips(List<Itinerary> itineraries) {
        if (itineraries == null || itineraries.size() == 0) {
            tripsData.setValue(new SearchResult(TripsStateType.NO_TRIPS));
        } else {
            if (itineraries.size() > 0) {
                tripsData.setValue(new SearchResult(TripsStateType.WITH_TRIPS, itineraries));
            }
        }
    }

    /**
     * Publish loading state data to UI layer so that it can update the Loading indicator accordingly.
     *
     * @return the observable loading state
     */
    public LiveData<Boolean> getLoadingData() {
        return loadingData;
    }

    private void setLoading(boolean value) {
        loadingData.setValue(value);
    }

    public void showUpdatingTrips() {
        tripsData.setValue(new SearchResult(TripsStateType.UPDATE_TRIPS, repository.getCachedList()));
    }


    /**
     * Refreshes the trips data from the cached list without contacting the server.
     */
    public void refreshTrips() {
        publishTrips(repository.getCachedList());
    }

}
