package com.pelvinex.pushprovisioning.linkoptions.view

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelvinex.android.vdca.app.pushprovisioning2.PushProvisionViewModel
import com.pelvinex.app.vbaagent.R

private class CardOptionsContent(private val activity: LinkCardOptionsActivity) {

    @Composable
    fun renderContent() {
        SuccessScreen(
            displayName = activity.viewModelv3.displayName,
            body = activity.viewModelv3.walletNamesMessage
        )
    }
}

/**
 * Content of the link card screen once the card is in a wallet: the success screen, and the Google Pay
 * button through which the card can be added to one more wallet when Google Pay is offered.
 */
@Composable
fun CardOptionsContent(addNewWalletViaGooglePay: () -> Unit, viewModel: PushProvisionViewModel) {
    Column {
        SuccessScreen(displayName = viewModel.displayName, body = viewModel.walletNamesMessage)
        if (viewModel.googlePayEnabled().value == true) {
            TextButton(onClick = addNewWalletViaGooglePay) {
                Text(text = stringResource(R.string.push_provisioning_add_to_google_pay_call_to_action))
            }
        }
    }
}
