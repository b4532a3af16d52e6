package com.pelvinex.android.vdca.app.actionicons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenrimex.bouquet.ResourceType
import com.fenrimex.bouquet.e
import com.fenrimex.bouquet.j
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/** The digital receipt on its own screen: its PDF pages one below the other, and a button that closes the screen. */
@Composable
fun ReceiptScreen(document: String, navigator: DestinationsNavigator) {
    val state = remember(document) { j(ResourceType.Base64(document)) }
    Column(Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.End,
        ) {
            IconButton(onClick = { navigator.navigateUp() }) {
                ComposableIcons.clearIcon()
            }
        }
        e.b(state, Modifier.fillMaxSize())
    }
}
