package com.pelvinex.android.vdca.app.callback;

import com.pelvinex.mobileEnablement.model.ModelContainer;
import com.pelvinex.mobileEnablement.model.ModelMarker;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Processor for a specific ModelContainer.
 */
public interface BundleProcessor<T extends ModelContainer<? extends ModelMarker>> {

    /**
     * Processes the given model container.
     *
     * @param modelContainer The model
     * @param continuation Continuation for suspending
     */
    Object process(T modelContainer, Continuation<? super Unit> continuation);
}
