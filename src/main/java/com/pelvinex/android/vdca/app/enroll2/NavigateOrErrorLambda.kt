/*
 * Confirm handler: it records a Confirm analytics event, checks connectivity with the view model's
 * application context, and registers one of two callbacks with NavigationResultFlows.
 */
package com.pelvinex.android.vdca.app.enroll2

import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.device.NetworkStatusHelper
import com.pelvinex.android.vdca.app.result.ActionState

internal class NavigateOrErrorLambda(
        private val vm: EnrollViewModel
    ) : (() -> Unit) {

        override fun invoke() {
            // Tracking comes before the connectivity check, so offline attempts are counted too.
            vm.analyticsTracker.track(ActionState.ActionEvent.Confirm)
            // Connected goes to the navigation flow with NavigateToDestinationLambda; offline goes
            // to the sheet flow with a ShowNetworkErrorLambda.
            if (NetworkStatusHelper.isNetworkConnected(vm.appContext)) {
                NavigationResultFlows.setOnceCallback(
                    vm.navigationAction,
                    NavigateToDestinationLambda
                )
            } else {
                NavigationResultFlows.setOnceCallback(
                    vm.sheetAction,
                    ShowNetworkErrorLambda(vm)
                )
            }
        }
    }
