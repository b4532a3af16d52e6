/*
 * UiStateHolder whose results() default returns the inherited getValueFlow as a MutableSharedFlow.
 */
package com.pelvinex.android.vdca.app.combine;

import kotlinx.coroutines.flow.MutableSharedFlow;

public interface TypedSource<T> extends UiStateHolder<T> {
    default MutableSharedFlow<T> results() {
        return getValueFlow();
    }
}
