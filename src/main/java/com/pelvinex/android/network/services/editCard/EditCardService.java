/*
 * Saves a card by starting the PATCH call asynchronously and returning a LiveData that is handed
 * to LiveDataCallback for the result.
 */
package com.pelvinex.android.network.services.editCard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.LiveDataCallback;

import javax.inject.Inject;

public final class EditCardService implements EditCardRepository {
		
		@Inject
		public EditCardService(IEditCardServiceAPI API, AppConfig appSession) {
				this.api = API;
				this.appSession = appSession;
		}
		
		@Override
		public LiveData<Resource<BaseEncDataModel>> saveCard(String token, BaseEncDataModel data) {
				MutableLiveData<Resource<BaseEncDataModel>> liveData = new MutableLiveData<>();
				// The session fills the request: access token goes to the Authorization header,
				// getExternalAppId() to {appId}, resolveAppId() to {userId}, and the token
				// argument to {panId}.
				api.saveCard(appSession.getAccessToken(), appSession.getExternalAppId(),
						appSession.resolveAppId(),
						token, data).enqueue(new LiveDataCallback<>(liveData));
				// Returned before the call completes; since only the callback holds this object,
				// it has no value until the callback sets one.
				return liveData;
		}
		
		private final IEditCardServiceAPI api;
		private AppConfig appSession;
		
}
