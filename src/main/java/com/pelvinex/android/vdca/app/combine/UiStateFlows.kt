package com.pelvinex.android.vdca.app.combine

import kotlinx.coroutines.flow.MutableSharedFlow

/** The flows of one loading operation: its in-progress flag, its failures and its values. */
interface UiStateFlows<T> {
    val loadingFlow: MutableSharedFlow<Boolean>
    val errorFlow: MutableSharedFlow<Throwable>
    val valueFlow: MutableSharedFlow<T>
}
