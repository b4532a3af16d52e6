/*
 * Builds a labelled single-line text input from a plain state holder and renders it with Compose.
 * createNewInput packs its arguments into an InputUiState, and InputUi draws that state as a
 * TextFields. Beside the field it can show a show/hide toggle for protected values and
 * caller-supplied icon or text buttons, and below it an animated hint or error line. Data flows
 * one way: the caller owns InputUiState and gets edits and focus changes only through its
 * onChanged and onFocusChanged callbacks. InputUi itself keeps just two remembered flags, for
 * first focus and for protected-value visibility. Two previews render a hint case and an error
 * case with clipboard actions turned off.
 */
package com.pelvinex.mobileEnablement.uiComponents.textField.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvinex.mobileEnablement.R
import com.pelvinex.mobileEnablement.modifiers.clearFocusOnKeyboardDismiss
import com.pelvinex.mobileEnablement.modifiers.testTag
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors
import com.pelvinex.mobileEnablement.uiComponents.errorWithIcon.component.ErrorState
import com.pelvinex.mobileEnablement.uiComponents.errorWithIcon.component.ErrorWithIconComponent
import com.pelvinex.mobileEnablement.uiComponents.textField.internalComponent.TextFieldDefaults
import com.pelvinex.mobileEnablement.uiComponents.textField.internalComponent.TextFields
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Arguments are passed to InputUiState by position, so their order here must match its
 * constructor's parameter order. A non-null protectedFieldConfig switches the default keyboard to
 * KeyboardType.Password, and contentDescription falls back to the label when not given.
 */
fun createNewInput(
    value: String = "",
    label: StringValue,
    contentDescription: StringValue = label,
    protectedFieldConfig: ProtectedFieldConfig? = null,
    isEnabled: Boolean = true,
    keyboardType: KeyboardType = if (protectedFieldConfig != null) KeyboardType.Password else KeyboardType.Text,
    onlyField: Boolean = false,
    onDone: (() -> Unit)? = null,
    trailingButtons: List<TrailingButton>? = null,
    error: InputError? = null,
    titleAlign: TextAlign = TextAlign.Start,
    enableCopyAndCut: Boolean = true,
    enablePaste: Boolean = true,
    onFocusChanged: (Boolean) -> Unit = {},
    onChanged: (String) -> Unit = {}
): InputUiState =
    InputUiState(
        value,
        label,
        contentDescription,
        protectedFieldConfig,
        isEnabled,
        keyboardType,
        onlyField,
        onDone,
        trailingButtons,
        error,
        titleAlign,
        enableCopyAndCut,
        enablePaste,
        onFocusChanged,
        onChanged
    )

/**
 * Reads everything from state on each recomposition and never writes back to it, so a new value or
 * error only shows once the caller supplies a new state, usually from onChanged.
 */
@Composable
fun InputUi(
    state: InputUiState,
    modifier: Modifier = Modifier,
    config: InputUiConfig = InputUiConfig(),
    textStyle: TextStyle = LocalTextStyle.current,
) {
    // Stays false until the field first gains focus, so an unfocused focus event before any real
    // focus is never reported as onFocusChanged(false). Being remembered, it survives
    // recomposition but resets if InputUi leaves the composition.
    var hasTouched by remember { mutableStateOf(false) }
    // Flipped by the eye icon. It is read only when protectedFieldConfig is non-null, both for the
    // icon choice and for the visual transformation.
    var isProtectedVisible by remember { mutableStateOf(false) }

    val focusManager = LocalFocusManager.current

    // Done runs onDone and then clears focus, while Next moves focus to the following focusable
    // field (see keyboardActions). So onlyField = false means onDone is never called from the
    // keyboard.
    val imeAction = if (state.onlyField) ImeAction.Done else ImeAction.Next
    val keyboardOptions = KeyboardOptions(
        capitalization = config.keyboardCapitalization,
        autoCorrect = config.autoCorrect,
        keyboardType = state.keyboardType,
        imeAction = imeAction
    )

    // The requester is attached to the text field through bringIntoViewRequester below. The
    // remembered scope lets the focus callback start the suspending bringIntoView call.
    val relocation = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    // Null when there is no error. Otherwise it is the resolved message for either a HINT or an
    // ERROR, and it feeds both the field's content description and the label colour check.
    val error: String? = state.error?.message?.get()

    Column(
        modifier.semantics(mergeDescendants = false) {
            // Exposes test tags as resource ids to UI automation tools for this column and its
            // descendants.
            testTagsAsResourceId = true
        }.testTag("InputUi"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TextFields(
            value = state.value,
            onValueChange = state.onChanged,
            modifier = Modifier
                .semantics(mergeDescendants = false) {
                    // The error or hint text becomes the field's spoken description. With no
                    // message, an empty description is set.
                    contentDescription = error ?: ""
                }
                .fillMaxWidth()
                .padding(
                    start = 0.dp
                )
                .testTag(config.testTag)
                .bringIntoViewRequester(relocation)
                .clearFocusOnKeyboardDismiss()
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        // Scroll the focused field into view after a short delay
                        scope.launch {
                            // bringIntoView is a suspend function and onFocusChanged is not, hence
                            // the launch. Each focus gain starts its own coroutine, and earlier
                            // ones are not cancelled.
                            delay(300)
                            relocation.bringIntoView()
                        }
                        hasTouched = true
                        // Reported on every focus gain, not just the first.
                        state.onFocusChanged(true)
                    } else if (hasTouched && !focusState.isFocused) {
                        // Focus loss is reported only after the field has been focused at least
                        // once, so every false is preceded by a true.
                        state.onFocusChanged(false)
                    }
                },
            enabled = state.isEnabled,
            textStyle = textStyle,
            label = {
                Column(
                    modifier = Modifier.semantics(mergeDescendants = false) {
                        testTagsAsResourceId = true
                    }.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = state.label.get(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .semantics(mergeDescendants = false) {
                                testTagsAsResourceId = true
                            }
                            .testTag("label_${config.testTag}"),
                        color = if ((error != null) && (state.error?.type == MessageType.ERROR)) {
                            MaterialTheme.colors.error
                        } else {
                            Color.Unspecified
                        },
                        textAlign = state.titleAlign,
                        style = MaterialTheme.typography.body2
                    )
                }
            },
            trailingIcon = if ((state.protectedFieldConfig == null) && (state.trailingButtons == null)) null else {
                {
                    // Only built when protectedFieldConfig or trailingButtons is non-null; with
                    // both null the trailing slot is passed as null and no row is drawn. The
                    // protected toggle always comes first, followed by any buttons.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        state.protectedFieldConfig?.let { passwordFieldConfig ->
                            IconButton(
                                onClick = { isProtectedVisible = !isProtectedVisible },
                                modifier = Modifier.offset(x = 0.dp)
                            ) {
                                // While the value is visible the icon offers hiding and uses the
                                // hide description. While it is masked, the icon offers showing
                                // and uses the show description.
                                Icon(
                                    painter = painterResource(
                                        if (isProtectedVisible) {
                                            R.drawable.vpds_ic_password_hide
                                        } else {
                                            R.drawable.vpds_ic_password_show
                                        }
                                    ),
                                    contentDescription = if (isProtectedVisible) {
                                        passwordFieldConfig.contentDescriptionHideValue
                                    } else {
                                        passwordFieldConfig.contentDescriptionShowValue
                                    }.get(),
                                    tint = MaterialTheme.colors.onBackground

                                )
                            }
                        }
                        // Buttons are drawn in list order. An Icon becomes an IconButton tinted
                        // secondary, a Button becomes an uppercase TextButton, and any other
                        // subtype draws nothing.
                        state.trailingButtons?.forEach { button ->
                            when (button) {
                                is TrailingButton.Icon -> {
                                    IconButton(
                                        onClick = button.onClicked,
                                        modifier = Modifier.offset(x = 0.dp)
                                    ) {
                                        Icon(
                                            painter = painterResource(button.icon),
                                            contentDescription = button.contentDescription.get(),
                                            modifier = button.modifier,
                                            tint = MaterialTheme.colors.secondary
                                        )
                                    }
                                }

                                is TrailingButton.Button -> {
                                    // The 12.dp offset shifts the text button right, towards the
                                    // field's end edge.
                                    TextButton(
                                        onClick = button.onClicked,
                                        modifier = Modifier
                                            .semantics(mergeDescendants = false) {
                                                testTagsAsResourceId = true
                                            }
                                            .offset(x = 12.dp)
                                    ) {
                                        // Resolved here in the composable scope, because the
                                        // semantics lambda below cannot call a composable getter.
                                        val buttonDescription = button.contentDescription.get()
                                        Text(
                                            text = button.title.get().uppercase(),
                                            modifier = Modifier.semantics(mergeDescendants = false) {
                                                contentDescription = buttonDescription
                                                testTagsAsResourceId = true
                                            },
                                            color = MaterialTheme.visaColors.secondaryButton.active.onColor,
                                            fontWeight = FontWeight.ExtraBold,
                                            letterSpacing = 1.sp,
                                            style = MaterialTheme.typography.caption
                                        )
                                    }
                                }

                                else -> {}
                            }
                        }
                    }
                }
            },
            isError = state.error?.type == MessageType.ERROR,
            visualTransformation = if (state.protectedFieldConfig != null) {
                // For protected fields the eye toggle alone decides masking, and
                // config.visualTransformation is ignored. For example, protectedFieldConfig set
                // and isProtectedVisible false gives PasswordVisualTransformation. isError above
                // is true only for MessageType.ERROR, so a hint never puts the field into its
                // error look.
                if (isProtectedVisible) {
                    VisualTransformation.None
                } else {
                    PasswordVisualTransformation()
                }
            } else {
                // Used only when the field is not protected.
                config.visualTransformation
            },
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(
                onDone = {
                    state.onDone?.invoke()
                    focusManager.clearFocus()
                },
                onNext = {
                    focusManager.moveFocus(FocusDirection.Next)
                }
            ),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = MaterialTheme.visaColors.textField.textColor,
                containerColor = MaterialTheme.visaColors.white,
                cursorColor = MaterialTheme.visaColors.textField.cursorColor,
                focusedIndicatorColor = MaterialTheme.visaColors.textField.focusedIndicatorColor,
                unfocusedIndicatorColor = MaterialTheme.visaColors.textField.unfocusedIndicatorColor,
                labelColor = MaterialTheme.visaColors.textField.labelColor
            ),
            enableCopyCut = state.enableCopyAndCut,
            enablePaste = state.enablePaste,
            backgroundMode = config.backgroundMode
        )
        // Visible whenever any error object exists, whatever its type. The when below picks how it
        // looks, and other types animate in an empty row.
        AnimatedVisibility(visible = state.error != null) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Once error becomes null, this evaluates to null and takes the empty else branch,
                // so the exit animation shows no content.
                when (state.error?.type) {
                    MessageType.HINT -> {
                        // Hints are drawn at the disabled content alpha to set them apart from
                        // errors.
                        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.disabled) {
                            // The !! is reached only after state.error?.type matched HINT, which
                            // needs a non-null error.
                            Text(
                                text = state.error!!.message.get(),
                                modifier = Modifier
                                    .semantics(mergeDescendants = false) {
                                        testTagsAsResourceId = true
                                    }
                                    .padding(top = 8.dp)
                                    .align(Alignment.CenterVertically)
                                    .testTag("hint_${config.testTag}")

                            )
                        }
                    }

                    MessageType.ERROR -> {
                        // Receives the unresolved StringValue and a test tag prefixed with error_,
                        // so tests can tell errors from hints, whose tag starts with hint_.
                        ErrorWithIconComponent(
                            state = ErrorState(
                                message = state.error!!.message,
                                testTag = "error_${config.testTag}"
                            )
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}

/**
 * Shows the HINT layout: a dimmed hint under the field, a label in the normal colour, and the Next
 * IME action because onlyField is false.
 */
@Preview
@Composable
fun InputUiPreview() {
    VisaTheme {
        Column {
            var state by remember {
                mutableStateOf(
                    createNewInput(
                        label = StringValue("label text"),
                        error = InputError(
                            StringValue("hint text"),
                            type = MessageType.HINT,
                            contentDescription = StringValue("text")
                        ),
                        onlyField = false
                    )
                )
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                InputUi(
                    state = state,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Shows the ERROR layout with an error-coloured label and the icon error line. onlyField = true
 * gives the Done action, and copy, cut and paste are all turned off.
 */
@Preview
@Composable
fun InputUiDisableCopyPasteCutPreview() {
    VisaTheme {
            Column {
                var state by remember { mutableStateOf(
                    createNewInput(
                        label = StringValue("label text"),
                    error = InputError(StringValue("error text"), type = MessageType.ERROR),
                    onlyField = true,
                    enableCopyAndCut = false,
                    enablePaste = false
                )
                ) }

                Column(
                    verticalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    InputUi(
                        state = state,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
}
