/*
 * Callback object that forwards each invocation to the view model's onRemoveRequested handler.
 */
package com.pelvinex.android.vdca.app.popup

internal class ActionLambda(private val owner: com.pelvinex.android.vdca.app.viewmodel.CardLifecycleViewModel) :
  () -> Unit {
  override fun invoke() {
    owner.onRemoveRequested()
  }

}
