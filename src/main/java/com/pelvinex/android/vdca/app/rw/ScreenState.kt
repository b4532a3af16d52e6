/*
 * Merges the flows of several UiStateHolders into screen-level signals: whether any holder is
 * loading, whether every holder has a value, and the latest error and its message. Each method
 * combines one flow per holder, so a combined result comes only after every holder's flow has
 * emitted at least once. The optional error mapper is used only when errors are turned into
 * messages.
 */
package com.pelvinex.android.vdca.app.rw

import com.pelvinex.android.vdca.app.combine.UiStateHolder
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

internal class ScreenState @Deprecated("Use constructor without error mapper as this is function over errorThrowable flow") constructor(
    val errorMapper: ((Throwable) -> StringValue)?, private vararg val holders: UiStateHolder<*>
) {

    // A list counts as a value only when it is not empty; anything else only when it is not null.
    private fun hasValue(value: Any?): Boolean {
        return when (value) {
            is List<*> -> value.isNotEmpty()
            else -> value != null
        }
    }

    /**
     * Passes no mapper, so error messages fall back to the throwable's toString.
     */
    constructor(vararg holders: UiStateHolder<*>) : this(null, *holders)

    companion object {
        // Static entry points of hasValue for the collectors that map or filter values through it.
        fun evaluate(screenState: ScreenState, value: Any?): Boolean = screenState.hasValue(value)

        fun matches(screenState: ScreenState, value: Any?): Boolean = screenState.hasValue(value)
    }

    /**
     * Emits true while at least one holder reports loading; for example, flags [false, true,
     * false] give true.
     */
    fun loadingFlow(): Flow<Boolean> = @Suppress("SpreadOperator") combine(
        *(holders.map { it.loadingFlow })
           .toTypedArray(),
   ) { arr -> arr.any { it } }

    fun valueFlow(): Flow<Boolean> {
        // Each holder's stream drops empty lists and nulls, then starts with its last replayed
        // value, which is null when nothing is cached; the result is true only when no holder's
        // current entry is null.
        @Suppress("SpreadOperator") return combine(
                *holders.map { holder ->
                    holder.valueFlow
                            .filter(this::hasValue)
                            .onStart { emit(holder.valueFlow.replayCache.lastOrNull()) }
                }.toTypedArray(),
        ) { values -> values.all { it != null } }
    }

    /**
     * Builds the same combination as valueFlow.
     */
    fun combinedValues(): Flow<Boolean> {
       @Suppress("SpreadOperator") return combine(
                *holders.map { holder ->
                    holder.valueFlow
                            .filter(this::hasValue)
                            .onStart { emit(holder.valueFlow.replayCache.lastOrNull()) }
                }.toTypedArray()) { values -> values.all { it != null } }
        }

    fun errors(): Flow<Throwable?> {
        // Picks the last non-null error in holder order, and emits null when no holder has an
        // error.
        @Suppress("SpreadOperator") return combine(
                *holders.map { it.errorFlow }.toTypedArray()
        ) { it.filterNotNull().lastOrNull() }
        }


    fun errorMessages(): Flow<StringValue> {
        // Uses the last holder's entry whether or not it is null.
        @Suppress("SpreadOperator") return combine(
                *holders.map { it.errorFlow }.toTypedArray()
        ) { it.lastOrNull() }
                .map { throwable ->
                    when (throwable) {
                        // A null error gives an empty message; otherwise the mapper's text is
                        // used, or the throwable's toString when no mapper is set.
                        null -> StringValue("")
                        else -> errorMapper?.invoke(throwable) ?: StringValue(throwable.toString())
                    }
                }
    }

    // Clears the error of the first holder that currently has one.
    fun resetFirstError() {
        // Holders are checked in order; if none has a cached error, nothing is reset.
        holders.firstOrNull { it.errorFlow.replayCache.isNotEmpty() }
               ?.errorFlow
               ?.resetReplayCache()
         }     }
