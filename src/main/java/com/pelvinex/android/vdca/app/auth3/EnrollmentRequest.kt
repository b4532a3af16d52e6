/*
 * Groups a user profile, credentials, identities and accepted terms into one immutable enrollment
 * value.
 */
package com.pelvinex.android.vdca.app.auth3

data class EnrollmentRequest(
    @JvmField val vuser: UserProfile,
    @JvmField val credentials: List<Credential>,
    @JvmField val identities: List<Identity>,
    @JvmField val termsAcceptance: TermsAndConditionGuids
)
