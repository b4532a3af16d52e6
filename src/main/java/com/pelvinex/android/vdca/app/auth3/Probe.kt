/*
 * Gson-mapped probe; getChallenges returns joined_types unchanged, so it is null when that key is
 * absent.
 */
package com.pelvinex.android.vdca.app.auth3

import com.google.gson.annotations.SerializedName

data class Probe(
	@SerializedName("type") val type: String,
	@SerializedName("joined_types") val joinedTypes: List<String>?,
	@SerializedName("data") val probeData: List<ProbeData>
	) {
	fun getChallenges(): List<String>? = joinedTypes
}
