/*
 * Pairs the IDs of grouped events with one JSON payload.
 */
package com.pelvinex.android.vdca.app.analytics7

import org.json.JSONObject

data class AnalyticsRequestGroupByClient(
    val eventIdList: List<Long>,
    val data: JSONObject
)
