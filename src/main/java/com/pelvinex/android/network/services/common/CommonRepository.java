/*
 * Declares two common-service operations that return LiveData: updating prepaid contacts for a PAN
 * with a BaseEncDataModel body, and accepting alerts terms for a phone and feature code. Each
 * result arrives wrapped in a Resource.
 */
package com.pelvinex.android.network.services.common;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonElement;
import com.pelvinex.android.vdca.app.landing.UserTermsHolder;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;

public interface CommonRepository {
    LiveData<Resource<JsonElement>> updatePrepaidContacts(String pan, BaseEncDataModel baseEncDataModel);

    LiveData<Resource<JsonElement>> acceptAlertsTerms(String phoneGuid, String featureCode,
                                                      UserTermsHolder userTermsHolder);
}
