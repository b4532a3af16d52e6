/*
 * Contract for reading and updating a payment instrument's alerts, with results delivered through
 * LiveData.
 */
package com.pelvinex.android.network.services.alerts;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonElement;
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;

import java.util.Map;

public interface AlertRepository {

    /**
     * paramsMap carries extra query options; the alerts come back as an encrypted model.
     */
    LiveData<Resource<BaseEncDataModel>> getAlerts(String panId, Map<String, String> paramsMap);

    /**
     * Takes the new alert settings as an encrypted model and returns the raw JSON reply.
     */
    LiveData<Resource<JsonElement>> updateAlerts(String panId, BaseEncDataModel baseEncDataModel);
}
