/*
 * Kotlin suspend function seen from Java that builds a SuspendTransform from a source of type D.
 */
package com.pelvinex.android.vdca.app.combine;

import kotlin.coroutines.Continuation;

public interface SuspendPipelineFactory<D, I, O> {
   Object createPipeline(D source, Continuation<? super SuspendTransform<I, O>> continuation);
}
