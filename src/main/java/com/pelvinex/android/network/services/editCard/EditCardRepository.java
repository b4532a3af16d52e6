/*
 * Contract for saving an edited card: it sends a BaseEncDataModel with a token and returns the
 * outcome as LiveData in a Resource.
 */
package com.pelvinex.android.network.services.editCard;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;

public interface EditCardRepository {
		
		LiveData<Resource<BaseEncDataModel>> saveCard(String token, BaseEncDataModel data);
}
