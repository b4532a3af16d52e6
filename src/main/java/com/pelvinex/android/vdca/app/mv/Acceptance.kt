/*
 * Holds one acceptance group: an optional type and its AcceptanceItem rules.
 */
package com.pelvinex.android.vdca.app.mv

data class Acceptance(
  val type: String? = null,
  val items: List<AcceptanceItem>? = null,
)
