/*
 * Carries a device's id, key id and authenticity key pair as plain strings.
 */
package com.pelvinex.android.vdca.app.dmskeys

data class DMSKeyInfo(val deviceId: String,
                      val deviceKeyId: String,
                      val deviceAuthenticityPublicKey: String,
                      val deviceAuthenticityPrivateKey: String)
