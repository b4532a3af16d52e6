package com.pelvinex.android.vdca.app.flow;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;
import com.ramcosta.composedestinations.result.ResultBackNavigator;
import com.pelvinex.android.vdca.app.combine.LoadingStateSource;
import com.pelvinex.android.vdca.app.combine.StateSource;
import com.pelvinex.android.vdca.app.combine.StatusMessageSink;
import com.pelvinex.mobileEnablement.scenes.LoginSceneConfig;
import com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.utils.AlertDialogValues;
import com.pelvinex.mobileEnablement.uiComponents.bottomSheet.component.BottomSheetState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;

public interface LoginNavigation {

    interface LoginSceneState extends StateSource, LoadingStateSource {

        /**
         * Returns a state flow containing the navigation actions required to navigate away from the current scene
         */
        Flow<Function1<DestinationsNavigator, Unit>> getNavigationActions();

        /**
         * Returns a flow of the Login configuration to be consumed by a component UI
         */
        Flow<LoginSceneConfig> getLoginConfig();

        Flow<BottomSheetState> getBottomSheetState();

        /**
         * Returns a state flow containing the UI actions required to update the current scene
         */
        Flow<Function1<StatusMessageSink, Unit>> getUiActions();

        Flow<Function1<StatusMessageSink, Unit>> getSnackbarActions();

        MutableStateFlow<AlertDialogValues> getAlertDialog();

        Flow<Function1<ResultBackNavigator<String>, Unit>> getResultActions();

        void clearState();

        void reset();
    }
}
