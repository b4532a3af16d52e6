/*
 * Retrofit declaration of one PATCH endpoint for a single payment instrument, with the access
 * token in the Authorization header and the model as the request body.
 */
package com.pelvinex.android.network.services.editCard;

import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.Path;

public interface IEditCardServiceAPI {
		@PATCH( "dps/apps/{appId}/users/{userId}/paymentInstruments/{panId}/v2" )
		Call<BaseEncDataModel> saveCard(@Header( "Authorization" ) String accessToken,
				@Path( "appId" ) String appId, @Path( "userId" ) String userId, @Path( "panId" ) String panId,
				@Body BaseEncDataModel data);
		
}
