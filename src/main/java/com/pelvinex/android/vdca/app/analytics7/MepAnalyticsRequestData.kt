/*
 * Groups event IDs and their EventEntity records with the Client and AttributeRecord that go into
 * one request.
 */
package com.pelvinex.android.vdca.app.analytics7

import com.pelvinex.android.vdca.app.entities.AttributeRecord
import com.pelvinex.android.vdca.app.entity.Client
import com.pelvinex.android.vdca.app.entity.EventEntity

data class MepAnalyticsRequestData(
    val eventIDList: List<Long>,
    val eventEntityList: List<EventEntity>,
    val client: Client,
    val userProperty: AttributeRecord
)
