/*
 * Enrolment contract whose result comes back as LiveData of a Resource of Unit, so callers observe
 * a status, not a value.
 */
package com.pelvinex.android.vdca.app.enroll;

import androidx.lifecycle.LiveData;

import com.pelvinex.android.vdca.app.contact2.UserRequest;
import com.pelvinex.android.vdca.app.resource.Resource;

import kotlin.Unit;

/**
 * Marker interface
 */
public interface PaymentMarker {
    LiveData<Resource<Unit>> enrollNewUser(UserRequest userRequest, String kycVerifyTransactionId);
}
