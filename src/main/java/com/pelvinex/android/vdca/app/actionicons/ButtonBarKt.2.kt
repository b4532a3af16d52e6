package com.pelvinex.android.vdca.app.actionicons

import android.text.AndroidCharacter
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.fenrimex.bouquet.ResourceType
import com.pelvinex.mobileEnablement.uiUtil.StringValue

@Composable
fun <T> LabeledSection(request: DynamicRegistrationRequest<T>, content: @Composable (T) -> Unit) {
    // The label's second argument is an obfuscated string decoded at runtime.
    val labelTag = arrayOfNulls<Any>(1)
    decodeString(
        (KeyEvent.keyCodeFromString("") + 37953).toChar(),
        MotionEvent.axisFromString("") + 31,
        704 - AndroidCharacter.getMirror('0').code,
        labelTag
    )
    // The cast throws if decodeString leaves slot 0 null, so it must always write a String there.
    ValueText(request.label(), (labelTag[0] as String).intern())
    Spacer(Modifier.height(4.dp))
    // Spacing is fixed: 4dp between label and content, 24dp after the content to separate it from
    // the next section.
    content(request.value())
    Spacer(Modifier.height(24.dp))
}

@Composable
fun BorderedNavigationBox(navigator: DestinationsNavigator, route: String) {
    // Box stacks its children in the same 200dp area, and NavigateButton is drawn later, so it
    // sits on top of the image.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .border(1.dp, Color.LightGray)
    ) {
        Base64Image(route, false, true, false)
        NavigateButton(navigator, route)
    }
}

@Composable
fun Base64Image(imageRes: String, firstReaderOption: Boolean, secondReaderOption: Boolean, thirdReaderOption: Boolean) {
    com.fenrimex.bouquet.e.b(
        com.fenrimex.bouquet.j(ResourceType.Base64(imageRes), firstReaderOption, secondReaderOption, thirdReaderOption),
        Modifier.padding(10.dp)
    )
}
