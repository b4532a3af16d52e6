/*
 * Renders the change-email body by passing the current ChangeEmailState to ChangeEmailScene, which
 * draws it inside the content slot of the top-app-bar scaffold.
 */
package com.pelvinex.android.vdca.app.changeemail

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.pelvinex.mobileEnablement.scenes.ChangeEmailScene
import com.pelvinex.mobileEnablement.scenes.ChangeEmailState

@Composable
internal fun ChangeEmailBody(values: PaddingValues, state: ChangeEmailState) {
  ChangeEmailScene(state = state)
}
