/*
 * Bundles what a Viva start-up needs: a data manager, the operation type, a locale and whether an
 * in-app message tap opened it.
 */
package com.pelvinex.android.vdca.mainmenu.viewmodel

import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManager

data class VivaInitRequest(
    val mainMenuDataManager: MainMenuDataManager,
    val operationType: FraudAlertResult,
    val locale: String,
    val isLaunchedByInAppMessageTap: Boolean
)
