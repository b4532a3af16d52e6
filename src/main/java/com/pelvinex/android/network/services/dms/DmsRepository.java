/*
 * Contract for three remote calls, one exposed as a LiveData stream and two as Kotlin suspend
 * functions seen from Java.
 */
package com.pelvinex.android.network.services.dms;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.common.rest.model.common.TokenResponse;
import com.pelvinex.android.common.rest.model.dms.SubjectProfile;
import com.pelvinex.android.common.rest.model.dms.SubjectProfile2;
import com.pelvinex.android.vdca.app.resource.Resource;

import kotlin.coroutines.Continuation;

public interface DmsRepository {

    LiveData<Resource<TokenResponse>> observeDetails(String subjectId, String mobileCountry, String service);

    /**
     * Kotlin suspend signature: the Continuation receives the Resource, and the Object return is
     * either the result or the coroutine suspension marker.
     */
    Object submitRequest(String jwt, SubjectProfile requestModel, Continuation<? super Resource<SubjectProfile2>> continuation);

    Object loadDetails(String jwt, String mobileCountry, String service, Continuation<? super Resource<TokenResponse>> continuation);

}
