package com.pelvinex.android.vdca.app.crypto2

/**
 * Holds the key materials of a derived session.
 *
 * @property payloadConfidentialityKey: key for the payload.
 * @property fieldConfidentialityKey: key for field encryption.
 * @property authenticityKey: key for authenticity.
 * @property identityConfidentialityKey: key for identity confidentiality.
 *
 */
data class DerivedSessionKey(val payloadConfidentialityKey: ByteArray, val fieldConfidentialityKey:ByteArray, val authenticityKey:ByteArray, val identityConfidentialityKey:ByteArray)
