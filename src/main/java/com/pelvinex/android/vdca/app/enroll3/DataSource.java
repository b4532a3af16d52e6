/*
 * A Kotlin suspend-style contract as seen from Java: each method takes a Continuation and returns
 * either its result or the coroutine suspension marker. It loads an enrollment, finds a record by
 * id, reads a string by key, and clears or flushes the source.
 */
package com.pelvinex.android.vdca.app.enroll3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface DataSource {
    Object load(EnrollUserRequest request, Continuation<? super EnrollResult> $completion);

    Object find(String id, Continuation<? super FetchResult> $completion);

    Object read(String key, Continuation<? super String> $completion);

    Object clear(Continuation<? super Unit> $completion);

    Object flush(Continuation<? super Unit> $completion);
}
