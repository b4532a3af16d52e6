/*
 * Holds a result that is either Empty or a Value; both constructors are internal, so code in other
 * modules must use the factory.
 */
package com.pelvinex.android.vdca.app.uimodel

sealed class Outcome<out T> {
    companion object Factory {
        fun <T> createEmpty(): Empty<T> =
            Empty()

        fun <T> createValue(value: T): Value<T> =
            Value(value)
    }

    class Empty<out T> internal constructor() : Outcome<T>()
    class Value<out T> internal constructor(val value: T) : Outcome<T>()
}
