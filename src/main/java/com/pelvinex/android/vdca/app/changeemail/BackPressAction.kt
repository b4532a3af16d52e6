/*
 * Wraps ChangeEmailViewModel.onCancel as a no-argument function, so it can serve as a back-click
 * callback.
 */
package com.pelvinex.android.vdca.app.changeemail

internal class BackPressAction(
  private val screenContent: ChangeEmailViewModel
) : () -> Unit {
  override fun invoke() {
    screenContent.onCancel()
  }
}
