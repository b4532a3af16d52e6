/*
 * Kotlin suspend-style loader of an EnrollConfig; the Object it returns is either the value or the
 * coroutine suspension marker.
 */
package com.pelvinex.android.vdca.app.text;

import kotlin.coroutines.Continuation;

import com.pelvinex.android.vdca.app.enroll3.EnrollConfig;

public interface DataLoader {
    Object loadData(Continuation<? super EnrollConfig> continuation);
}
