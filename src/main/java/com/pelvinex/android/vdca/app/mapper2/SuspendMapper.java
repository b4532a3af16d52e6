package com.pelvinex.android.vdca.app.mapper2;

import com.pelvinex.android.vdca.app.logging3.ApiResponse;

import kotlin.coroutines.Continuation;

/**
 * Maps an input to a result using a suspend function.
 * @param <T> Type of the input
 * @param <R> Type of the output
 */
public interface SuspendMapper<T, R> {

    /**
     * Kotlin suspend signature: the ApiResponse arrives through the continuation, so the return
     * type is Object.
     */
    Object execute(T t, Continuation<? super ApiResponse<R>> continuation);

}
