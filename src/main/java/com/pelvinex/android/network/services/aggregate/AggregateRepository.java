/*
 * Contract for loading aggregate data as an encrypted model, shaped as a Kotlin suspend function
 * seen from Java.
 */
package com.pelvinex.android.network.services.aggregate;

import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel;
import com.pelvinex.android.vdca.app.resource.Resource;

import kotlin.coroutines.Continuation;

public interface AggregateRepository {

    /**
     * Kotlin callers see a suspend function; from Java, the Object result is either the Resource
     * or the coroutine-suspended marker, and the Continuation receives the value later.
     */
    Object fetchAggregate(Continuation<? super Resource<BaseEncDataModel>> continuation);
}
