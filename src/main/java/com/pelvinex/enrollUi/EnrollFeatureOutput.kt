/*
 * Carries the enroll flag and user identity fields as one immutable result.
 */
package com.pelvinex.enrollUi

data class EnrollFeatureOutput(
    val afterEnroll: Boolean,
    val firstName: String,
    val lastName: String,
    val userName: String,
    val userGuid: String
)
