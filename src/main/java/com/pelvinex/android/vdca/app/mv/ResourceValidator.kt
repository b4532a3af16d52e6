/*
 * Wraps a single optional Validator, which is null when not supplied.
 */
package com.pelvinex.android.vdca.app.mv

data class ResourceValidator(
  val validator: Validator? = null,
)
