package com.pelvinex.android.vdca.app.popup

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.uimodel.Event
import com.pelvinex.android.vdca.app.uimodel.ManageCardUiModel2
import com.pelvinex.android.vdca.app.progress.loadingIndicator
import com.pelvinex.android.vdca.app.viewmodel.CardLifecycleViewModel

@Composable
private fun screenContent(
    model: CardLifecycleViewModel,
    item: ManageCardUiModel2? = null,
    selectedIndex: Int? = null
) {
    val state = model.uiState().collectAsState()
    val state1 = model.dialogState().collectAsState()
    val activity = LocalContext.current as Activity
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.White
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            headerSection(activity, model.headerState())
            if (selectedIndex != null) {
                infoText(selectedIndex)
            }
            if (item != null) {
                infoText(item.infoValue())
                cardDetails(item, model)
                Spacer(Modifier.weight(3.0f))
                Spacer(Modifier.height(8.dp))
                bottomButton(onClick = { model.onContinueClicked() })
            }
        }
    }
    // The loading overlay and the dialog are drawn over the surface when the view model asks for them.
    if (state.value is Event.Loading) {
        loadingIndicator()
    }
    if (state1.value is Event.Failed) {
        errorDialog(onDismiss = { model.dismissDialog() })
    }
}
