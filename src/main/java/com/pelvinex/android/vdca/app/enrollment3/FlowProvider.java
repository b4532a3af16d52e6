/*
 * Suspending loader, as seen from Java, that yields a Flow of BiometricResult values.
 */
package com.pelvinex.android.vdca.app.enrollment3;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface FlowProvider {
    Object loadFlow(Continuation<? super Flow<? extends BiometricResult>> continuation);
}
