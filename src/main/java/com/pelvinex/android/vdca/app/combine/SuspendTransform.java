/*
 * Kotlin suspend function seen from Java that may return its result directly or suspend and resume
 * through the continuation.
 */
package com.pelvinex.android.vdca.app.combine;

import kotlin.coroutines.Continuation;

public interface SuspendTransform<I, O> {
   Object transform(I input, Continuation<? super O> continuation);
}
