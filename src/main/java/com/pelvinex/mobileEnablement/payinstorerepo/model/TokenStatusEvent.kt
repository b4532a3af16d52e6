/*
 * Wraps one non-null ProvisionTokenStatus; TokenNotificationStatus holds an array of these.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

data class TokenStatusEvent(
    val event: ProvisionTokenStatus
)
