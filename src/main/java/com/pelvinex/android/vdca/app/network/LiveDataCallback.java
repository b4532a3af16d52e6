/*
 * Bridges ResponseCallback2 outcomes to a MutableLiveData. Success carries the payload with the
 * response headers, and API and network failures go to their own Resource factories.
 */
package com.pelvinex.android.vdca.app.network;

import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.vdca.app.resource.Resource;

/**
 * Publishes the outcome of a call as a {@link Resource} on the given LiveData.
 */
public final class LiveDataCallback<T> extends ResponseCallback2<T> {
    MutableLiveData mutableLiveData;
    public LiveDataCallback(MutableLiveData liveData) {
        this.mutableLiveData = liveData;
    }
    @Override
    public void onSuccess(AuthenticatedResponse<T> data) {
        // LiveData.setValue must run on the main thread. toMultimap maps each header name to all
        // of its values.
        mutableLiveData.setValue(Resource.success(data.data, data.response.headers().toMultimap()));
    }

    @Override
    public void onResult(ApiException2 errorObject) {
        mutableLiveData.setValue(Resource.apiError(errorObject));
    }

    @Override
    public void onError(NetworkException e) {
        mutableLiveData.setValue(Resource.networkError(e));
    }
}
