/*
 * Represents a call result as a value, a CallResult error, or empty with no data, built through
 * the factory functions.
 */
package com.pelvinex.android.vdca.app.outcome

import com.pelvinex.android.vdca.app.logging3.CallResult

sealed class Outcome<out T> {

    class Success<out T>(val value: T) : Outcome<T>()
    class Failure<out T>(val error: CallResult) : Outcome<T>()
    /**
     * Empty holds nothing, and empty() returns a new instance on each call.
     */
    class Empty<out T> : Outcome<T>()

    companion object Factory {

        fun <T> success(value: T): Success<T> = Success(value)
        fun <T> failure(error: CallResult): Failure<T> = Failure(error)
        fun <T> empty(): Empty<T> = Empty()
    }
}
