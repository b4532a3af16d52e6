/*
 * A suspend-style supplier of an EnrollConfig, delivered through the Continuation or returned
 * directly.
 */
package com.pelvinex.android.vdca.app.repository;

import com.pelvinex.android.vdca.app.enroll3.EnrollConfig;

import kotlin.coroutines.Continuation;

public interface Provider2 {
    Object provide(Continuation<? super EnrollConfig> $completion);
}
