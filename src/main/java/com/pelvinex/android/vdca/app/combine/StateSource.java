/*
 * Contract that exposes ErrorMessage2 values as a Flow for collectors.
 */
package com.pelvinex.android.vdca.app.combine;

import kotlinx.coroutines.flow.Flow;

public interface StateSource {
   Flow<ErrorMessage2> observeStates();
}
