/*
 * Contract for reading cards, either the full list or one card's features selected by token, each
 * as LiveData in a Resource.
 */
package com.pelvinex.android.network.services.getCard;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;

public interface GetCardRepository {
		LiveData<Resource<BaseEncDataModel>> fetchCards();
		
		LiveData<Resource<BaseEncDataModel>> fetchCardFeatures(String token);
}
