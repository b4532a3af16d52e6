/*
 * Carries an optional list of ResourceValidator entries, each wrapping one Validator.
 */
package com.pelvinex.android.vdca.app.mv

data class ResourceValidatorsResponse(
  val resourceValidators: List<ResourceValidator>? = null,
)
