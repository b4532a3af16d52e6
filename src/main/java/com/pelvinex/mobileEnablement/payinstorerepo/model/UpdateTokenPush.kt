/*
 * Every field defaults to null, so any subset of them may be supplied.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

data class UpdateTokenPush (
    val eventType: EventType? = null,
    val eventDate: String? = null,
    val eventData: EventData? = null,
)
