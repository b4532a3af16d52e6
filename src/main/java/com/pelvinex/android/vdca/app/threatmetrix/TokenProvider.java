/*
 * Contract for supplying a profiling token: setConfig takes a ProfilingConfig, and fetchToken
 * delivers a ProfilingResult through a Kotlin coroutine Continuation.
 */
package com.pelvinex.android.vdca.app.threatmetrix;

import com.pelvinex.android.vdca.app.profiling.ProfilingConfig;
import com.pelvinex.android.vdca.app.profiling.ProfilingResult;

import kotlin.coroutines.Continuation;

public interface TokenProvider {
    void setConfig(ProfilingConfig initialConfig);

    Object fetchToken(Continuation<? super ProfilingResult> continuation);
}
