/*
 * Implements the itinerary repository over the travel service interface. Each method creates a
 * fresh MutableLiveData, enqueues one asynchronous Retrofit call whose LiveDataCallback receives
 * that LiveData, and returns it before any result exists. The token and ids come from AppConfig on
 * each request, except for the country list, which needs neither.
 */
package com.pelvinex.android.network.services.vtns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.common.rest.model.travel.CountryDetailList;
import com.pelvinex.android.common.rest.model.travel.Itinerary;
import com.pelvinex.android.common.rest.model.travel.ItineraryHolder;
import com.pelvinex.android.common.rest.model.travel.ItineraryListResponse;
import com.pelvinex.android.common.rest.model.travel.ItineraryReference;
import com.pelvinex.android.common.rest.model.travel.ItineraryStringBuilder;
import com.pelvinex.android.common.rest.model.travel.ItineraryWrapper;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.LiveDataCallback;

import javax.inject.Inject;

public final class TravelItineraryRepositoryImpl implements TravelItineraryRepository {

    private ITravelServicesAPI api;
    private AppConfig credentials;

    @Inject
    public TravelItineraryRepositoryImpl(ITravelServicesAPI api,
                                         AppConfig credentials) {
        this.api = api;
        this.credentials = credentials;
    }

    /**
     * Public and typed as MutableLiveData, so it can be called outside the interface. getCountries
     * delegates here, and each call issues a new request.
     */
    public MutableLiveData<Resource<CountryDetailList>> fetchCountries() {
        MutableLiveData<Resource<CountryDetailList>> result = new MutableLiveData<>();
        api.getCountriesList().enqueue(new LiveDataCallback<>(result));
        return result;
    }

    @Override
    public LiveData<Resource<ItineraryReference>> addItinerary(Itinerary itinerary) {
        MutableLiveData<Resource<ItineraryReference>> result = new MutableLiveData<>();
        // The itinerary is wrapped in an ItineraryWrapper to form the POST body. Arguments follow
        // the interface order, so getExternalAppId fills appId and resolveAppId fills userGuid.
        api.addTravelItinerary(credentials.getAccessToken(),
                new ItineraryWrapper(itinerary),
                credentials.getExternalAppId(),
                credentials.resolveAppId())
                .enqueue(new LiveDataCallback<>(result));
        return result;
    }

    @Override
    public LiveData<Resource<ItineraryHolder>> updateItinerary(Itinerary itinerary) {
        MutableLiveData<Resource<ItineraryHolder>> result = new MutableLiveData<>();
        // The path id comes from itinerary.getItineraryId(), so a null itinerary throws while the
        // arguments are built, before any request is sent. The body is an ItineraryStringBuilder
        // made from the same object.
        api.updateTravelItinerary(credentials.getAccessToken(), new ItineraryStringBuilder(itinerary),
                credentials.getExternalAppId(),
                credentials.resolveAppId(),
                itinerary.getItineraryId())
                .enqueue(new LiveDataCallback<>(result));
        return result;
    }

    @Override
    public LiveData<Resource<Void>> deleteItinerary(String itineraryId) {
        MutableLiveData<Resource<Void>> result = new MutableLiveData<>();
        // Only the id is needed. Because the result type is Void, observers receive no response
        // data.
        api.deleteTravelItinerary(credentials.getAccessToken(),
                credentials.getExternalAppId(),
                credentials.resolveAppId(),
                itineraryId).enqueue(new LiveDataCallback<>(result));
        return result;
    }

    @Override
    public LiveData<Resource<ItineraryListResponse>> getItineraries() {
        MutableLiveData<Resource<ItineraryListResponse>> result = new MutableLiveData<>();
        // Requests the itineraries the service returns for the user resolved from AppConfig. No
        // filtering happens here.
        api.getTravelItineraries(credentials.getAccessToken(),
                credentials.getExternalAppId(),
                credentials.resolveAppId()).enqueue(new LiveDataCallback<>(result));
        return result;
    }

    @Override
    public LiveData<Resource<CountryDetailList>> getCountries() {
        // Kept as a thin delegate so the interface method and the public fetchCountries issue the
        // same request.
        return fetchCountries();
    }
}
