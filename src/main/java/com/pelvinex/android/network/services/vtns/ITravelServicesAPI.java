/*
 * Declares Retrofit endpoints for a country list and for listing, adding, updating and deleting a
 * user's travel itineraries. Every itinerary call sends the access token as Authorization and
 * addresses the user by the appId and userGuid path segments. The country list is the only request
 * sent without a token.
 */
package com.pelvinex.android.network.services.vtns;

import com.pelvinex.android.common.rest.model.travel.CountryDetailList;
import com.pelvinex.android.common.rest.model.travel.ItineraryListResponse;
import com.pelvinex.android.common.rest.model.travel.ItineraryHolder;
import com.pelvinex.android.common.rest.model.travel.ItineraryReference;
import com.pelvinex.android.common.rest.model.travel.ItineraryStringBuilder;
import com.pelvinex.android.common.rest.model.travel.ItineraryWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ITravelServicesAPI {
    /**
     * The Accept header and the showState=true query are fixed in the annotations, so every
     * countries request is identical.
     */
    @Headers("Accept: application/json")
    @GET("dps/countries?showState=true")
    Call<CountryDetailList> getCountriesList();

    @GET("dps/apps/{appId}/users/{userGuid}/travel/itinerary")
    Call<ItineraryListResponse> getTravelItineraries(@Header("Authorization") String token, @Path("appId") String appId, @Path("userGuid") String userGuid);

    /**
     * Retrofit binds parameters by annotation rather than position, so the body may come before
     * the path values. Callers must still pass arguments in this declared order.
     */
    @PUT("dps/apps/{appId}/users/{userGuid}/travel/itinerary/{itineraryId}")
    Call<ItineraryHolder> updateTravelItinerary(@Header("Authorization") String token,
                                                @Body ItineraryStringBuilder itineraryStringBuilder,
                                                @Path("appId") String appId,
                                                @Path("userGuid") String userGuid,
                                                @Path("itineraryId") String itineraryId);

    @POST("dps/apps/{appId}/users/{userGuid}/travel/itinerary")
    Call<ItineraryReference> addTravelItinerary(@Header("Authorization") String token,
                                                @Body ItineraryWrapper itineraryWrapper,
                                                @Path("appId") String appId,
                                                @Path("userGuid") String userGuid);

    /**
     * Call<Void> means no response body is converted. The itineraryItemId parameter fills the
     * itineraryId segment.
     */
    @DELETE("dps/apps/{appId}/users/{userGuid}/travel/itinerary/{itineraryId}")
    Call<Void> deleteTravelItinerary(@Header("Authorization") String token,
                                     @Path("appId") String appId,
                                     @Path("userGuid") String userGuid,
                                     @Path("itineraryId") String itineraryItemId);

}
