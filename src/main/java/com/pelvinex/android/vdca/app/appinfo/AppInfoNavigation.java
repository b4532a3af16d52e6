package com.pelvinex.android.vdca.app.appinfo;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;
import com.pelvinex.mobileEnablement.scenes.AppInfoSceneConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;

public interface AppInfoNavigation {

    interface AppInfoSceneState {

        /**
         * Returns a state flow containing the navigation action required to navigate away from the current scene
         */
        MutableStateFlow<Function1<DestinationsNavigator, Unit>> getNavigationAction();

        /**
         * Returns a flow of the app info configuration to be consumed by a component UI
         */
        Flow<AppInfoSceneConfig> getAppInfoConfig();
    }

}
