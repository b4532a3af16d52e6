/*
 * Suspend-style call that takes a SimJwsRequest and completes with an ApiResponse wrapping a
 * SecureContext.
 */
package com.pelvinex.android.vdca.app.tasks;

import com.pelvinex.android.vdca.app.logging3.ApiResponse;

import kotlin.coroutines.Continuation;

public interface TaskLoader {
        Object load(SimJwsRequest simJwsRequest,
                    Continuation<? super ApiResponse<SecureContext>> continuation);
}
