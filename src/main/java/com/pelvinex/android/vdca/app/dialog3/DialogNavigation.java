package com.pelvinex.android.vdca.app.dialog3;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface DialogNavigation {

    interface DialogHost {

        /**
         * Returns a state flow containing the alert values for the Alert Dialog to be consumed by a component UI
         */

        MutableStateFlow<AlertDialogValues> getAlertDialogValues();

        void dismissDialog();

        /**
         * Returns a state flow containing the navigation actions
         */
        MutableStateFlow<Function1<DestinationsNavigator, Unit>> getNavigationActions();
    }
}
