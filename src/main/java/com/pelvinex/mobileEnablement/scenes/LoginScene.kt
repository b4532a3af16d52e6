/*
 * Renders a login screen from one LoginSceneConfig by filling the top, middle and bottom slots of
 * BasicScene. The top slot overlays an optional tappable logo and an overflow-menu button. The
 * middle slot holds the username and password fields, then the sign-in, optional biometric sign-in
 * and forgot-password buttons. The bottom slot holds sign-up and an optional enroll button.
 * LoginScene keeps no remembered state, so every value and callback comes from the config and the
 * caller owns all input handling. The three previews build the scene from fixed sample configs to
 * show the plain, field-error and biometric variants.
 */
package com.pelvinex.mobileEnablement.scenes

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.uiComponents.BasicScene
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonStyle
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUi
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiConfig
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.dropdownMenu.component.DropDownMenuComponent
import com.pelvinex.mobileEnablement.uiComponents.dropdownMenu.component.DropDownMenuState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUi
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiConfig
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState
import com.pelvinex.mobileEnablement.uiComponents.textview.component.InputLayout
import com.pelvinex.mobileEnablement.uiComponents.textview.component.TitleColumn
import com.pelvinex.mobileEnablement.uiUtil.IconButtonState
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputError
import com.pelvinex.mobileEnablement.uiComponents.textField.component.MessageType
import com.pelvinex.mobileEnablement.R

/**
 * Login scene used to display issuer logo, text data fields for username and password,
 * action buttons, and links (i.e. Do not have an account yet? Enroll)
 * @param config LoginSceneConfig - Model with values to configure the components on the scene
 */
@Composable
fun LoginScene(
    config: LoginSceneConfig
) {
    // BasicScene receives the three slot lambdas plus config.backgroundImage, and its own code
    // decides how the slots are placed on screen.
    BasicScene(
        top = {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //Header Column
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A null logo skips the image, leaving only the menu button in the header Box.
                    // The image aligns to Center and the button to CenterEnd inside the same Box,
                    // so they share one row instead of stacking.
                    config.logo?.let { logo ->
                        Image(
                            painter = painterResource(logo.resource),
                            contentDescription = logo.contentDescription.get(),
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(top = 30.dp)
                                .height(60.dp)
                                .testTag("ivLoginIssuerLogo")
                                .pointerInput(Unit) {
                                    // onDoubleTap is always passed to detectTapGestures as a
                                    // non-null lambda, so double-tap detection stays active and
                                    // onTap fires only after the double-tap timeout, even when
                                    // logo.onDoubleTap is null. A null logo.onDoubleTap makes a
                                    // double tap do nothing, while onLongPress and onTap are
                                    // always invoked.
                                    detectTapGestures(
                                        onDoubleTap = { logo.onDoubleTap?.invoke() },
                                        onLongPress = { logo.onLongPress() },
                                        onTap = { logo.onTap() }
                                    )
                                },
                            contentScale = ContentScale.FillHeight
                        )
                    }
                    // A new DropDownMenuState is built from config.menuItems on every
                    // recomposition. The parent lambda supplies the anchor: moreButton is copied
                    // with onClick replaced by the parent callback, so any onClick the caller set
                    // on moreButton is dropped and the click goes to DropDownMenuComponent
                    // instead. The 12dp x offset pushes the icon button past the Box's end edge.
                    DropDownMenuComponent(
                        state = DropDownMenuState(menuItems = config.menuItems),
                        parent = { parent ->
                            ButtonUi(
                                config.moreButton.copy(
                                    onClick = { parent() }
                                ),
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .offset(x = 12.dp),
                                config = ButtonUiConfig(
                                    testTag = "btMoreAction",
                                    buttonStyle = ButtonStyle.ICON
                                )
                            )
                        }
                    )
                }
            }
        },
        middle = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                //Body Column
                TitleColumn(
                    content = {
                        InputLayout(
                            content = {
                                InputUi(
                                    state = config.username.copy(
                                        keyboardType = KeyboardType.Text
                                    ),
                                    config = InputUiConfig(
                                        testTag = "etUsername",
                                    )
                                )
                            }
                        )
                        InputLayout(
                            content = {
                                InputUi(
                                    state = config.password.copy(keyboardType = KeyboardType.Password),
                                    config = InputUiConfig(
                                        testTag = "etPassword",
                                        visualTransformation = PasswordVisualTransformation(),
                                    )
                                )
                            }
                        )
                    }
                )
                // Above this gap, the username and password states are copied with keyboardType
                // forced to Text and Password, overriding any caller value, and the password is
                // also masked by PasswordVisualTransformation. The 10dp gap then separates the
                // fields from the primary button.
                Spacer(modifier = Modifier.height(10.dp))
                // The sign-in state is used unchanged, with only full width and the btLoginAction
                // test tag added. Its enabled flag and onClick come straight from the config.
                ButtonUi(
                    config.signInButton,
                    modifier = Modifier
                        .fillMaxWidth(),
                    config = ButtonUiConfig(
                        testTag = "btLoginAction"
                    )
                )
                // This 5dp spacer is emitted even when signInBiometricButton is null, so the
                // forgot button then sits 5dp below sign-in.
                Spacer(modifier = Modifier.height(5.dp))
                // A null signInBiometricButton omits the biometric button. When present, it uses
                // TERTIARY style and sits between sign-in and forgot password.
                config.signInBiometricButton?.let {
                    ButtonUi(
                        it,
                        modifier = Modifier
                            .fillMaxWidth(),
                        config = ButtonUiConfig(
                            testTag = "btLoginBiometricAction",
                            buttonStyle = ButtonStyle.TERTIARY
                        )
                    )
                }
                // forgotButton is required and always rendered, last in the middle column, in
                // TERTIARY style.
                ButtonUi(
                    config.forgotButton,
                    modifier = Modifier
                        .fillMaxWidth(),
                    config = ButtonUiConfig(
                        testTag = "btForgotAction",
                        buttonStyle = ButtonStyle.TERTIARY
                    )
                )
            }
        },
        bottom = {
            ButtonUi(
                config.signupButton,
                modifier = Modifier
                    .fillMaxWidth(),
                config = ButtonUiConfig(
                    testTag = "btSignupAction",
                    buttonStyle = ButtonStyle.SECONDARY
                )
            )
            config.enrollButton?.let {
                // The spacer is inside the let, so without an enroll button sign-up ends the
                // bottom slot with no trailing gap.
                Spacer(modifier = Modifier.height(5.dp))
                // Tests locate the enroll button by the tag btActivateAction. It uses TERTIARY
                // style, below the SECONDARY sign-up button.
                ButtonUi(
                    it,
                    modifier = Modifier
                        .fillMaxWidth(),
                    config = ButtonUiConfig(
                        testTag = "btActivateAction",
                        buttonStyle = ButtonStyle.TERTIARY
                    )
                )
            }
        },
        backgroundImageResource = config.backgroundImage
    )
}

/**
 * Sample config with a logo and every required button, leaving signInBiometricButton unset, so the
 * biometric branch renders nothing. menuItems is an empty list, so the overflow menu state holds
 * no items.
 */
@Composable
fun LoginScenePreview() {
    // VisaTheme wraps the scene so its components render under that theme.
    VisaTheme {
        // Every callback is an empty lambda, so interactions in the preview have no effect.
        // moreButton's onClick is replaced inside LoginScene in any case, and its empty label
        // leaves only the more-vert icon.
        LoginScene(
            LoginSceneConfig(
                logo = IconButtonState(
                    resource = R.drawable.app_logo,
                    contentDescription = "issuer logo".asStringValue(),
                    onTap = {},
                    onDoubleTap = {},
                    onLongPress = {}
                ),
                moreButton = ButtonUiState(
                    onClick = {},
                    enabled = true,
                    label = "".asStringValue(),
                    iconResId = R.drawable.ic_more_vert_fill
                ),
                username = InputUiState(
                    value = "John",
                    onChanged = {},
                    label = StringValue(R.string.username)
                ),
                password = InputUiState(
                    value = "password",
                    onChanged = {},
                    label = StringValue(R.string.password)
                ),
                signInButton = ButtonUiState(
                    onClick = {},
                    enabled = true,
                    label = StringValue(R.string.sign_in),
                    iconResId = null
                ),
                forgotButton = ButtonUiState(
                    onClick = {},
                    enabled = true,
                    label = StringValue(R.string.forgot_password),
                    iconResId = null
                ),
                signupButton = ButtonUiState(
                    onClick = {},
                    enabled = true,
                    label = StringValue(R.string.sign_up),
                    iconResId = null
                ),
                menuItems = listOf()
            )
        )
    }
}

/**
 * Same as the plain preview, except that both fields carry an ERROR-type InputError. This shows
 * how InputUi renders validation messages on the username and password fields. Both fields use the
 * same message text.
 */
@Composable
fun LoginSceneErrorPreview() {
    // Same theme wrapper as the other previews, so any visual difference comes only from the error
    // fields.
    VisaTheme {
        // The logo, buttons and empty menu match the plain preview, so only the two error states
        // change the output.
        LoginScene(
            LoginSceneConfig(
                logo = IconButtonState(
                    resource = R.drawable.app_logo,
                    contentDescription = "issuer logo".asStringValue(),
                    onTap = {},
                    onDoubleTap = {},
                    onLongPress = {}
                ),
                moreButton = ButtonUiState(
                    onClick = {},
                    enabled = true,
                    label = "".asStringValue(),
                    iconResId = R.drawable.ic_more_vert_fill
                ),
                username = InputUiState(
                    value = "John",
                    onChanged = {},
                    label = StringValue(R.string.username),
                    error = InputError("Invalid username".asStringValue(), type = MessageType.ERROR)
                ),
                password = InputUiState(
                    value = "password",
                    onChanged = {},
                    label = StringValue(R.string.password),
                    error = InputError("Invalid username".asStringValue(), type = MessageType.ERROR)
                ),
                signInButton = ButtonUiState(
                    onClick = {},
                    enabled = true,
                    label = StringValue(R.string.sign_in),
                    iconResId = null
                ),
                forgotButton = ButtonUiState(
                    onClick = {},
                    enabled = true,
                    label = StringValue(R.string.forgot_password),
                    iconResId = null
                ),
                signupButton = ButtonUiState(
                    onClick = {},
                    enabled = true,
                    label = StringValue(R.string.sign_up),
                    iconResId = null
                ),
                menuItems = listOf()
            )
        )
    }
}

/**
 * Builds on the error preview by adding signInBiometricButton with a fingerprint icon. This
 * exercises the one optional middle-slot branch the other previews skip.
 */
@Composable
fun LoginSceneBiometricPreview() {
    // Same VisaTheme wrapper, keeping the three previews comparable.
    VisaTheme {
        // Here the TERTIARY biometric button appears between sign-in and forgot password.
        // enrollButton is still not passed, so it takes its LoginSceneConfig default, as in the
        // other two previews.
        LoginScene(
            LoginSceneConfig(
                logo = IconButtonState(
                    resource = R.drawable.app_logo,
                    contentDescription = "issuer logo".asStringValue(),
                    onTap = {},
                    onDoubleTap = {},
                    onLongPress = {}
                ),
                moreButton = ButtonUiState(
                    onClick = {},
                    enabled = true,
                    label = "".asStringValue(),
                    iconResId = R.drawable.ic_more_vert_fill
                ),
                username = InputUiState(
                    value = "John",
                    onChanged = {},
                    label = StringValue(R.string.username),
                    error = InputError("Invalid username".asStringValue(), type = MessageType.ERROR)
                ),
                password = InputUiState(
                    value = "password",
                    onChanged = {},
                    label = StringValue(R.string.password),
                    error = InputError("Invalid username".asStringValue(), type = MessageType.ERROR)
                ),
                signInButton = ButtonUiState(
                    onClick = {},
                    enabled = true,
                    label = StringValue(R.string.sign_in),
                    iconResId = null
                ),
                signInBiometricButton = ButtonUiState(
                    onClick = {},
                    enabled = true,
                    label = StringValue(R.string.sign_in_with_biometrics),
                    iconResId = R.drawable.ic_fingerprint
                ),
                forgotButton = ButtonUiState(
                    onClick = {},
                    enabled = true,
                    label = StringValue(R.string.forgot_password),
                    iconResId = null
                ),
                signupButton = ButtonUiState(
                    onClick = {},
                    enabled = true,
                    label = StringValue(R.string.sign_up),
                    iconResId = null
                ),
                menuItems = listOf()
            )
        )
    }
}
