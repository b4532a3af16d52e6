package com.pelvinex.android.vdca.app.callback;

import android.os.Bundle;

import com.pelvinex.mobileEnablement.model.ModelContainer;
import com.pelvinex.mobileEnablement.model.ModelMarker;

import kotlin.coroutines.Continuation;

/**
 * Handler for processing a result Bundle for a model container.
 */
public interface BundleHandler<T extends ModelContainer<? extends ModelMarker>> {

    /**
     * Processes the given Bundle for the model container.
     *
     * @param modelContainer The model container
     * @param resultData The Bundle to process
     * @param continuation Continuation for suspending
     */
    Object handle(T modelContainer, Bundle resultData, Continuation<? super Bundle> continuation);
}
