/*
 * Retrofit declarations of two GET endpoints that share the Authorization header and the appId and
 * userId path segments.
 */
package com.pelvinex.android.network.services.getCard;

import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface IGetCardServiceAPI {
		/**
		 * Lists every payment instrument under the given app and user.
		 */
		@GET( "dps/apps/{appId}/users/{userId}/paymentInstruments/v2" )
		Call<BaseEncDataModel> getCards(@Header( "Authorization" ) String accessToken,
				@Path( "appId" ) String appId, @Path( "userId" ) String userId);
		
		/**
		 * Same path as the list call with one panId segment added, so it reads a single payment
		 * instrument.
		 */
		@GET( "dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/v2" )
		Call<BaseEncDataModel> getCardFeatures(@Header( "Authorization" ) String accessToken,
				@Path( "appId" ) String appId, @Path( "userId" ) String userId, @Path( "panId" ) String panId);
}
