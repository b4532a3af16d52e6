/*
 * Builds the login screen inside a bottom-sheet host. BottomSheetComponent gets a three-item list
 * sheet and a content lambda, and that lambda builds a LoginSceneConfig and hands it to
 * LoginScene. Username and password are held in remembered mutable state. Each edit routed through
 * onChanged writes that state, which recomposes the content, so the next config carries the new
 * text. The forgot button calls the trigger that BottomSheetComponent passes in, and tapping or
 * long-pressing the logo shows a long toast through the current context.
 */
package com.pelvinex.mobileEnablement.scenes

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.pelvinex.mobileEnablement.R
import com.pelvinex.mobileEnablement.uiComponents.bottomSheet.component.BottomSheetComponent
import com.pelvinex.mobileEnablement.uiComponents.bottomSheet.component.BottomSheetItemState
import com.pelvinex.mobileEnablement.uiComponents.bottomSheet.component.BottomSheetState
import com.pelvinex.mobileEnablement.uiComponents.button.component.ButtonUiState
import com.pelvinex.mobileEnablement.uiComponents.dropdownMenu.component.DropDownMenuItemState
import com.pelvinex.mobileEnablement.uiComponents.textField.component.ProtectedFieldConfig
import com.pelvinex.mobileEnablement.uiComponents.textField.component.createNewInput
import com.pelvinex.mobileEnablement.uiUtil.IconButtonState
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

/**
 * Exposes the screen through an operator invoke, so callers write LoginSceneComposable() as if it
 * were a composable function.
 */
object LoginSceneComposable {

    /**
     * Reads composition locals and uses remember, so it can only be called from inside another
     * composable.
     */
    @Composable
    operator fun invoke() {
        // Taken from the composition, and captured by the logo's toast lambdas so they show on
        // this screen's context.
        val context = LocalContext.current
        // remember keeps the same MutableState across recompositions; without it every
        // recomposition would reset the field to its initial text and drop what was typed.
        val username = remember { mutableStateOf("test") }
        // The onChanged lambdas below are remembered with the state object as key, so
        // recomposition reuses one lambda instance per field instead of building a new one each
        // time.
        val password = remember { mutableStateOf("123456") }

        // The content lambda receives bottomSheetTrigger from BottomSheetComponent, and the forgot
        // button's click calls it; the remembered click lambda is rebuilt only if the trigger
        // instance changes.
        BottomSheetComponent(
            bottomSheetListState = BottomSheetState.BottomSheetListState(
                label = "label".asStringValue(),
                bottomSheetItems = listOf(
                    BottomSheetItemState(
                        label = "Item 1".asStringValue(),
                        onTap = {}
                    ),
                    BottomSheetItemState(
                        label = "Item 2".asStringValue(),
                        onTap = {}
                    ),
                    BottomSheetItemState(
                        label = "Item 3".asStringValue(),
                        onTap = {}
                    )
                )
            )
        ) { bottomSheetTrigger ->
            val loginSceneConfig = LoginSceneConfig(
                logo = IconButtonState(
                    R.drawable.img_signin_logo,
                    "Logo".asStringValue(),
                    onTap = { Toast.makeText(context, "onTap", Toast.LENGTH_LONG).show() },
                    onLongPress = { Toast.makeText(context, "onLongPress", Toast.LENGTH_LONG).show() }
                ),
                moreButton = ButtonUiState(
                    label = "More".asStringValue(),
                    iconResId = R.drawable.ic_vpds_more_vert,
                ),
                username = createNewInput(
                    value = username.value,
                    label = "Username".asStringValue(),
                    onChanged = remember(username) { { newValue: String -> username.value = newValue } }
                ),
                password = createNewInput(
                    value = password.value,
                    label = "Password".asStringValue(),
                    protectedFieldConfig = ProtectedFieldConfig(
                        contentDescriptionShowValue = "Show Password".asStringValue(),
                        contentDescriptionHideValue = "Hide Password".asStringValue(),
                    ),
                    onChanged = remember(password) { { newValue: String -> password.value = newValue } }
                ),
                forgotButton = ButtonUiState(
                    label = "Forgot username/password?".asStringValue(),
                    onClick = remember(bottomSheetTrigger) { { bottomSheetTrigger() } }
                ),
                signInButton = ButtonUiState(
                    label = "Log in".asStringValue(),
                    onClick = {},
                ),
                enrollButton = ButtonUiState(
                    label = "Activate card".asStringValue(),
                    iconResId = R.drawable.ic_vpds_card_small,
                    onClick = {}
                ),
                signupButton = ButtonUiState(
                    label = "Sign up".asStringValue(),
                    onClick = {},
                ),
                menuItems = listOf(
                    DropDownMenuItemState("1. Test".asStringValue(), onItemClicked = {}),
                    DropDownMenuItemState("2. Test".asStringValue(), onItemClicked = {}),
                    DropDownMenuItemState("3. Test".asStringValue(), onItemClicked = {}),
                )
            )
            // Receives a freshly built config on every recomposition of the content lambda, so it
            // always shows the current state values.
            LoginScene(loginSceneConfig)
        }
    }
}
