/*
 * Single-method callback handed a container whose content may be any ModelMarker subtype.
 */
package com.pelvinex.android.vdca.app.stepup5;

import com.pelvinex.mobileEnablement.model.ModelContainer;
import com.pelvinex.mobileEnablement.model.ModelMarker;

public interface ResultCallback {
    void onResult(ModelContainer<? extends ModelMarker> modelContainer);
}
