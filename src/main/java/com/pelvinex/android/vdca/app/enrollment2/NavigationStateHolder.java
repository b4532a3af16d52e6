/*
 * Holds one MutableStateFlow of StatusMessageSink actions, created per instance by
 * NavigationResultFlows, and returns that same flow each time getActionFlow is called.
 */
package com.pelvinex.android.vdca.app.enrollment2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

import com.pelvinex.android.vdca.app.combine.NavigationResultFlows;
import com.pelvinex.android.vdca.app.combine.StatusMessageSink;

public final class NavigationStateHolder implements ActionStateHolder {

    private final MutableStateFlow<Function1<StatusMessageSink, Unit>> navigationState = NavigationResultFlows.createNavigationFlow();


    @Override
    public MutableStateFlow<Function1<StatusMessageSink, Unit>> getActionFlow() {
        return navigationState;
    }

}
