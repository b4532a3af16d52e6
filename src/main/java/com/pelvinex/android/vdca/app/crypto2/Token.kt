/*
 * Token with expiry; expiryIn and expireAt are fixed at construction, e.g. 60 seconds gives
 * now+60000 ms.
 */
package com.pelvinex.android.vdca.app.crypto2

data class Token(
  val value: String,
  @JvmField var expiryInSeconds: Long,
  val type: DeviceMode,
  val expiryIn: Long = 1000L * expiryInSeconds,
  val expireAt: Long = System.currentTimeMillis() + expiryIn.toLong()
)
