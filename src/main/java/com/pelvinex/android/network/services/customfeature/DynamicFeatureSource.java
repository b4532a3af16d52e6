/*
 * Abstraction for loading a dynamic feature payload by PAN and feature key, delivered
 * asynchronously as LiveData wrapping a Resource.
 */
package com.pelvinex.android.network.services.customfeature;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.payload3.PanFeatureKey;
import com.pelvinex.android.vdca.app.payload3.PopPayload;
import com.pelvinex.android.vdca.app.resource.Resource;

public interface DynamicFeatureSource {
  LiveData<Resource<PopPayload>> fetchFeature(PanFeatureKey key);
}
