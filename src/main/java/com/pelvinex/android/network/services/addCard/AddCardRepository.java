/*
 * Card-adding operations that return LiveData holding a Resource for each remote result.
 */
package com.pelvinex.android.network.services.addCard;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.common.rest.model.addcard.CardArtInfo;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;

public interface AddCardRepository {

    /**
     * Only success or failure matters here, so the payload type is Void.
     */
    LiveData<Resource<Void>> validateCardPrefix(String prefix);

    LiveData<Resource<CardArtInfo>> addCard(BaseEncDataModel baseEncDataModel);
}
