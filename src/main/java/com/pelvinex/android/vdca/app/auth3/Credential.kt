/*
 * Holds one credential value as a Serializable object, with its type always set to PASSWORD in the
 * class body.
 */
package com.pelvinex.android.vdca.app.auth3

import com.pelvinex.android.vdca.app.contact2.CredentialType
import java.io.Serializable

data class Credential(@JvmField val credentialValue: String) : Serializable {
  @JvmField
  val credentialType: CredentialType = CredentialType.PASSWORD
}
