/*
 * Suspend-style call that takes a ForgotUsernameRequest and completes with an ApiResponse whose
 * payload type is Unit.
 */
package com.pelvinex.android.vdca.app.tasks;

import com.pelvinex.android.vdca.app.logging3.ApiResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface TaskProcessor {
    Object run(ForgotUsernameRequest forgotUsernameRequest, Continuation<? super ApiResponse<Unit>> continuation);
}
