package com.pelvinex.mobileEnablement.uiComponents.textField.internalComponent

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import com.pelvinex.mobileEnablement.uiComponents.button.component.BackgroundMode
import androidx.compose.material.TextFieldDefaults as MaterialTextFieldDefaults

object TextFieldDefaults {

    @Composable
    fun textFieldColors(
        textColor: Color,
        containerColor: Color,
        cursorColor: Color,
        focusedIndicatorColor: Color,
        unfocusedIndicatorColor: Color,
        labelColor: Color,
    ): TextFieldColors = MaterialTextFieldDefaults.textFieldColors(
        textColor = textColor,
        backgroundColor = containerColor,
        cursorColor = cursorColor,
        focusedIndicatorColor = focusedIndicatorColor,
        unfocusedIndicatorColor = unfocusedIndicatorColor,
        focusedLabelColor = labelColor,
        unfocusedLabelColor = labelColor,
    )
}

/**
 * A single text field whose selection toolbar offers copy/cut and paste only when they are enabled.
 */
@Composable
fun TextFields(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle,
    label: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = false,
    colors: TextFieldColors,
    enableCopyCut: Boolean = true,
    enablePaste: Boolean = true,
    backgroundMode: BackgroundMode = BackgroundMode.LIGHT,
) {
    val toolbar = LocalTextToolbar.current
    CompositionLocalProvider(
        LocalTextToolbar provides RestrictedTextToolbar(toolbar, enableCopyCut, enablePaste)
    ) {
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            enabled = enabled,
            textStyle = textStyle,
            label = label,
            trailingIcon = trailingIcon,
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            colors = colors,
        )
    }
}

private class RestrictedTextToolbar(
    private val toolbar: TextToolbar,
    private val enableCopyCut: Boolean,
    private val enablePaste: Boolean,
) : TextToolbar {
    override val status: TextToolbarStatus
        get() = toolbar.status

    override fun showMenu(
        rect: Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?,
    ) {
        toolbar.showMenu(
            rect,
            if (enableCopyCut) onCopyRequested else null,
            if (enablePaste) onPasteRequested else null,
            if (enableCopyCut) onCutRequested else null,
            onSelectAllRequested,
        )
    }

    override fun hide() = toolbar.hide()
}
