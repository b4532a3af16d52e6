/*
 * Creates a BundleProcessor for a model container within a given ContextScope. T is bound to
 * ModelContainer of some ModelMarker subtype, so the processor is typed to the same container
 * class as the model passed in.
 */
package com.pelvinex.android.vdca.app.request3;

import com.pelvinex.android.vdca.app.callback.BundleProcessor;
import com.pelvinex.android.vdca.app.coroutines.ContextScope;
import com.pelvinex.mobileEnablement.model.ModelContainer;
import com.pelvinex.mobileEnablement.model.ModelMarker;

public interface RequestFactory<T extends ModelContainer<? extends ModelMarker>> {
    BundleProcessor<T> create(ContextScope scope, T model);
}
