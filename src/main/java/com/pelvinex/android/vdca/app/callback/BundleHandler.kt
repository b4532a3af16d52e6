package com.pelvinex.android.vdca.app.callback

import android.os.Bundle

import com.pelvinex.mobileEnablement.model.ModelContainer
import com.pelvinex.mobileEnablement.model.ModelMarker

/**
 * Handler for processing a result Bundle for a model container.
 */
interface BundleHandler<T : ModelContainer<out ModelMarker>> {

    /**
     * Processes the given Bundle for the model container.
     *
     * @param modelContainer The model container
     * @param resultData The Bundle to process
     */
    suspend fun handle(modelContainer: T, resultData: Bundle): Bundle
}
