/*
 * Describes one acceptance rule; every field is nullable and defaults to null.
 */
package com.pelvinex.android.vdca.app.mv

data class AcceptanceItem(
  val pattern: String? = null,
  val name: String? = null,
  val constraint: String? = null,
  val value: String? = null,
  val errorCode: String? = null,
)
