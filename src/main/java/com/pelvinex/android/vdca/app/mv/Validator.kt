/*
 * Pairs a field string with its optional list of Acceptance groups.
 */
package com.pelvinex.android.vdca.app.mv

data class Validator(
  val field: String? = null,
  val acceptance: List<Acceptance>? = null,
)
