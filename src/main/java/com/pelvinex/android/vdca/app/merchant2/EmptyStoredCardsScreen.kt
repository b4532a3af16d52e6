package com.pelvinex.android.vdca.app.merchant2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvinex.android.vdca.app.theme.bodyText
import com.pelvinex.android.vdca.app.theme.extraBoldText

/** Shown instead of the list when no card is stored with a merchant: a title over a message. */
@Composable
fun EmptyStoredCardsScreen(title: String, message: String, fontFamily: FontFamily) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        extraBoldText(
            text = title,
            style = TextStyle(fontSize = 20.sp, fontFamily = fontFamily, fontSynthesis = FontSynthesis.Weight, textAlign = TextAlign.Center)
        )
        Spacer(modifier = Modifier.height(8.dp))
        bodyText(
            text = message,
            style = TextStyle(fontSize = 16.sp, fontFamily = fontFamily, textAlign = TextAlign.Center)
        )
    }
}
