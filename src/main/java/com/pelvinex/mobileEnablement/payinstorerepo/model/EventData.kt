/*
 * Holds three optional IDs, each defaulting to null when omitted.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

data class EventData(val vProvisionedTokenID: String? = null,
                     val panGuid: String? = null,
                     val vNotificationID: String? = null)
