/*
 * Contract for components that publish loading changes as a kotlinx Flow of LoadingState.
 */
package com.pelvinex.android.vdca.app.combine;

import kotlinx.coroutines.flow.Flow;

public interface LoadingStateSource {
   Flow<LoadingState> observeLoading();
}
