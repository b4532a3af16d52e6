/*
 * Contract for getting and submitting an additional authorization, each returning an
 * AuthTokenResponse through LiveData.
 */
package com.pelvinex.android.network.services.additionalAuthorization;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.common.rest.model.common.AuthTokenResponse;
import com.pelvinex.android.vdca.app.encryption.BaseEncARMDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;

public interface AdditionalAuthorizationRepository {

    /**
     * Both methods take the same arguments: a payment token, an encrypted ARM data model and an
     * authorization value.
     */
    LiveData<Resource<AuthTokenResponse>> fetchAuthorization(String paymentToken, BaseEncARMDataModel baseEncARMDataModel, String authorization);

    /**
     * Same inputs and result type as fetchAuthorization; only the operation differs.
     */
    LiveData<Resource<AuthTokenResponse>> submitAuthorization(String paymentToken, BaseEncARMDataModel baseEncARMDataModel, String authorization);
}
