/*
 * Defines the itinerary and country operations, each returning LiveData of a Resource so callers
 * observe an asynchronous request instead of blocking on it.
 */
package com.pelvinex.android.network.services.vtns;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.common.rest.model.travel.CountryDetailList;
import com.pelvinex.android.common.rest.model.travel.Itinerary;
import com.pelvinex.android.common.rest.model.travel.ItineraryHolder;
import com.pelvinex.android.common.rest.model.travel.ItineraryListResponse;
import com.pelvinex.android.common.rest.model.travel.ItineraryReference;
import com.pelvinex.android.vdca.app.resource.Resource;

public interface TravelItineraryRepository {

    LiveData<Resource<ItineraryListResponse>> getItineraries();

    LiveData<Resource<ItineraryReference>> addItinerary(Itinerary itinerary);

    LiveData<Resource<CountryDetailList>> getCountries();

    /**
     * There is no separate id parameter, so the itinerary passed must carry its own id.
     */
    LiveData<Resource<ItineraryHolder>> updateItinerary(Itinerary itinerary);

    LiveData<Resource<Void>> deleteItinerary(String itineraryId);

}
