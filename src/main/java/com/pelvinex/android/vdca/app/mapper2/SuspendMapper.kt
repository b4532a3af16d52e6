package com.pelvinex.android.vdca.app.mapper2

import com.pelvinex.android.vdca.app.logging3.ApiResponse

/**
 * Maps an input to a result using a suspend function.
 * @param <T> Type of the input
 * @param <R> Type of the output
 */
interface SuspendMapper<T, R> {

    suspend fun execute(t: T): ApiResponse<R>

    suspend operator fun invoke(t: T): ApiResponse<R> = execute(t)
}
