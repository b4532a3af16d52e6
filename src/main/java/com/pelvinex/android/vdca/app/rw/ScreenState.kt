package com.pelvinex.android.vdca.app.rw

import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

internal class ScreenState @Deprecated("Use constructor without error mapper as this is function over errorThrowable flow") constructor(
    private val errorMapper: ((Throwable) -> StringValue)?, private vararg val holders: UiStateHolder<*>
) {

    // A list counts as a value only when it is not empty; anything else only when it is not null.
    private fun hasValue(value: Any?): Boolean {
        return when (value) {
            is List<*> -> value.isNotEmpty()
            else -> value != null
        }
    }

    constructor(vararg holders: UiStateHolder<*>) : this(null, *holders)

    fun loadingFlow(): Flow<Boolean> = @Suppress("SpreadOperator") combine(
        *(holders.map { it.loadingFlow })
           .toTypedArray(),
   ) { arr -> arr.any { it } }

    fun valueFlow(): Flow<Boolean> {
        @Suppress("SpreadOperator") return combine(
                *holders.map { holder ->
                    holder.valueFlow
                            .filter(this::hasValue)
                            .onStart { emit(holder.value) }
                }.toTypedArray(),
        ) { values -> values.all { it != null } }
    }

    fun combinedValues(): Flow<Boolean> {
       @Suppress("SpreadOperator") return combine(
                *holders.map { holder ->
                    holder.valueFlow
                            .filter(this::hasValue)
                            .onStart { emit(holder.value) }
                }.toTypedArray()) { values -> values.all { it != null } }
        }

    fun errors(): Flow<Throwable?> {
        @Suppress("SpreadOperator") return combine(
                *holders.map { it.errorFlow }.toTypedArray()
        ) { it.filterNotNull().lastOrNull() }
        }


    fun errorMessages(): Flow<StringValue> {
        @Suppress("SpreadOperator") return combine(
                *holders.map { it.errorFlow }.toTypedArray()
        ) { it.lastOrNull() }
                .map { throwable ->
                    when (throwable) {
                        null -> StringValue(StringValue.Type.EMPTY)
                        else -> errorMapper?.invoke(throwable) ?: StringValue(throwable.toString())
                    }
                }
    }

    // Clears the error of the first holder that currently has one.
    fun resetFirstError() {
        holders.firstOrNull { it.errorFlow.replayCache.last() != null }
               ?.errorFlow
               ?.tryEmit(null)
         }     }
