/*
 * Supplies a shared do-nothing callback, used as the default back action.
 */
package com.pelvinex.android.vdca.app.appinfo

internal object NoOpCallback : () -> Unit {
  override fun invoke() {}
}
