/*
 * Fixes the suspend transform to take VisaVivaInput and yield VisaVivaOutput.
 */
package com.pelvinex.android.vdca.app.viva;

import com.pelvinex.android.vdca.app.combine.SuspendTransform;

public interface LaunchContract extends SuspendTransform<VisaVivaInput, VisaVivaOutput> {
}
