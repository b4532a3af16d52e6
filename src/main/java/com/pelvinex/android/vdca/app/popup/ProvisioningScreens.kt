package com.pelvinex.android.vdca.app.popup

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.model.DialogState
import com.pelvinex.android.vdca.app.viewmodel.ProvisioningViewModel
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet

/**
 * The provisioning screen: the wallets the card can be added to ([data]) with the button that opens the options
 * dialog, or the failure message [messageRes] when they could not be loaded.
 */
@Composable
fun renderScreen(
    viewModel: ProvisioningViewModel,
    messageRes: Int? = null,
    data: List<VPSupportedWallet>? = null,
) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        if (messageRes != null) {
            Text(
                text = stringResource(messageRes),
                color = colorResource(R.color.tlcm_text_black),
                style = MaterialTheme.typography.body1
            )
        }
        if (data != null) {
            data.forEach { wallet ->
                Text(
                    text = wallet.name,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    color = colorResource(R.color.tlcm_text_black),
                    style = MaterialTheme.typography.body1
                )
            }
            Button(onClick = { viewModel.showOptions() }, modifier = Modifier.fillMaxWidth().padding(top = 24.dp)) {
                Text(text = stringResource(R.string.provisioning_choose_wallet))
            }
        }
    }
}

/**
 * A dialog listing the options of [content]; a tap on one hands its index to [onSelect], the cancel button calls
 * [onDismiss].
 */
@Composable
fun OptionsDialog(
    content: DialogState.Content,
    onSelect: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = stringResource(content.title()), color = colorResource(R.color.tlcm_popup_title)) },
        text = {
            Column {
                content.options().forEachIndexed { index, option ->
                    Text(
                        text = option,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(index) }
                            .padding(vertical = 12.dp),
                        color = colorResource(R.color.tlcm_popup_description)
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(text = stringResource(R.string.tlcm_popup_cancel)) }
        },
        shape = RoundedCornerShape(28.dp),
        backgroundColor = Color.White,
        contentColor = Color.Black
    )
}
