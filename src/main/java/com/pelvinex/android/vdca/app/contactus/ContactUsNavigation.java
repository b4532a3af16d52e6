package com.pelvinex.android.vdca.app.contactus;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;
import com.pelvinex.mobileEnablement.scenes.ContactUsSceneConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;

public interface ContactUsNavigation {

    interface ContactUsSceneState {

        /**
         * Returns a state flow containing the navigation action required to navigate away from the current scene
         */
        MutableStateFlow<Function1<DestinationsNavigator, Unit>> getNavigationAction();

        /**
         * Returns a flow of the contact us configuration to be consumed by a component UI
         */
        Flow<ContactUsSceneConfig> getContactUsConfig();
    }

}
