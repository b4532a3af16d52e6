/*
 * A sealed result where Success wraps a value and Error wraps a Throwable.
 */
package com.pelvinex.android.vdca.app.enroll3

internal sealed class Result2<out T> {
    data class Success<out T>(val value: T) : Result2<T>()

    /**
     * Typed as Nothing, so an Error can stand for any Result2<T>.
     */
    data class Error(val throwable: Throwable) : Result2<Nothing>()
}
