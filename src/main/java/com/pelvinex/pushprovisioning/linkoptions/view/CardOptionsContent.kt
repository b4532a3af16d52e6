package com.pelvinex.pushprovisioning.linkoptions.view

import androidx.compose.runtime.Composable

private class CardOptionsContent(private val activity: LinkCardOptionsActivity) {

    @Composable
    fun renderContent() {
        SuccessScreen(
            displayName = activity.viewModelv3.displayName,
            body = activity.viewModelv3.walletNamesMessage
        )
    }
}
