package com.pelvinex.android.vdca.app.attestation

/** A device credential whose key was attested by the platform. */
class AttestedCredential(val token: String)
