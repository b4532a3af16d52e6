package com.pelvinex.pushprovisioning.linkoptions.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelvinex.app.vbaagent.R

/**
 * Screen shown once the card is linked: the success bubble, the card's name and [body], the wallets the card
 * is now in.
 */
@Composable
internal fun SuccessScreen(displayName: String, body: String) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(R.drawable.push_provisioning_ic_success_bubble), contentDescription = null)
        Text(text = displayName, style = MaterialTheme.typography.h6, textAlign = TextAlign.Center)
        Text(text = body, style = MaterialTheme.typography.body2, textAlign = TextAlign.Center)
    }
}
