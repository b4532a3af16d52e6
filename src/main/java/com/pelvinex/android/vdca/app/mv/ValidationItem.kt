/*
 * Holds one validation entry of type, name, value and error code.
 */
package com.pelvinex.android.vdca.app.mv

data class ValidationItem(
  val type: String? = null,
  val name: String? = null,
  val value: String? = null,
  val errorCode: String? = null,
)
