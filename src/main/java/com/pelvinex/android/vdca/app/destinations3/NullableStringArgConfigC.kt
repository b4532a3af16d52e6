/*
 * Sets up one navigation argument as a nullable string that is null unless a value is given.
 */
package com.pelvinex.android.vdca.app.destinations3

import androidx.navigation.NavArgumentBuilder

import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType

internal object NullableStringArgConfigC : (NavArgumentBuilder) -> Unit {
  override fun invoke(builder: NavArgumentBuilder) {
    builder.run {
      type = DestinationsStringNavType
      // Setting nullable to true lets this argument hold a null value as well as a string.
      nullable = true
      defaultValue = null
    }
  }
}
