/*
 * Contract for reading the user's PIN settings asynchronously; the caller passes a content type
 * and observes a Resource of PinSettings.
 */
package com.pelvinex.android.network.services.pinmanagement;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.pin3.PinSettings;
import com.pelvinex.android.vdca.app.resource.Resource;

public interface PinManagementService {

  LiveData<Resource<PinSettings>> getPinStatus(String contentType);
}
