package com.pelvinex.android.vdca.app.callback

import com.pelvinex.mobileEnablement.model.ModelContainer
import com.pelvinex.mobileEnablement.model.ModelMarker

/**
 * Processor for a specific ModelContainer.
 */
interface BundleProcessor<T : ModelContainer<out ModelMarker>> {

    /**
     * Processes the given model container.
     *
     * @param modelContainer The model
     */
    suspend fun process(modelContainer: T)
}
