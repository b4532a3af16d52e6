/*
 * Module start and stop calls in Kotlin's suspend-function form: each takes a Continuation and
 * returns Object.
 */
package com.pelvinex.mobileEnablement.module.inAppCore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * <p>Defines the module lifecycle interface.</p>
 */
public interface InAppCoreLifecycle {
  Object start(Continuation<? super Unit> continuation);

  Object stop(Continuation<? super Unit> continuation);
}
