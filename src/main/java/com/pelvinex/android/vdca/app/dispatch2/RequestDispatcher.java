/*
 * Declares a Kotlin suspend-style entry point that runs a request holder and completes with Unit
 * through the given continuation.
 */
package com.pelvinex.android.vdca.app.dispatch2;

import com.pelvinex.android.vdca.app.handlers.RequestCallback;
import com.pelvinex.android.vdca.app.handlers.RequestHolder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface RequestDispatcher {

    <T extends RequestCallback> Object dispatch(RequestHolder<T> requestHolder, Continuation<? super Unit> continuation);

}
