/*
 * Reads cards through two asynchronous GET calls. Each method creates an empty MutableLiveData,
 * starts the call with a LiveDataCallback bound to it, and returns it at once. Both calls draw the
 * Authorization token and both path ids from the injected AppConfig.
 */
package com.pelvinex.android.network.services.getCard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.LiveDataCallback;

import javax.inject.Inject;

public final class GetCardService implements GetCardRepository {
		
		@Inject
		public GetCardService(IGetCardServiceAPI API, AppConfig session) {
				this.api = API;
				this.session = session;
		}
		
		@Override
		public LiveData<Resource<BaseEncDataModel>> fetchCards() {
				MutableLiveData<Resource<BaseEncDataModel>> liveData = new MutableLiveData<>();
				// Path mapping: getExternalAppId() fills {appId} and resolveAppId() fills
				// {userId}; the access token goes to the Authorization header.
				api.getCards(session.getAccessToken(), session.getExternalAppId(), session.resolveAppId())
						.enqueue(new LiveDataCallback<>(liveData));
				return liveData;
		}
		
		@Override
		public LiveData<Resource<BaseEncDataModel>> fetchCardFeatures(String panId) {
				
				MutableLiveData<Resource<BaseEncDataModel>> liveData = new MutableLiveData<>();
				// Same mapping as fetchCards, with panId added as the {panId} path segment.
				api.getCardFeatures(session.getAccessToken(), session.getExternalAppId(),
						session.resolveAppId(), panId).enqueue(new LiveDataCallback<>(liveData));
				return liveData;
		}
		
		private IGetCardServiceAPI api;
		private AppConfig session;
}
