/*
 * A suspend-style submission of an EnrollmentRequest. Its outcome is an ApiResponse with a Unit
 * payload, delivered through the Continuation or returned directly.
 */
package com.pelvinex.android.vdca.app.repository;

import com.pelvinex.android.vdca.app.auth3.EnrollmentRequest;
import com.pelvinex.android.vdca.app.logging3.ApiResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Submitter {
    Object submit(EnrollmentRequest request, Continuation<? super ApiResponse<Unit>> $completion);
}
