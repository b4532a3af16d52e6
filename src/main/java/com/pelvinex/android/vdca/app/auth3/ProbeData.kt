/*
 * Probe entry whose toString prints value and id joined with no separator.
 */
package com.pelvinex.android.vdca.app.auth3

data class ProbeData(
	val ref: Int,
	val type: String?,
	val value: String? = null,
	val id: String? = null
	)
{
	override fun toString(): String = "ProbeData(ref=" + ref + ", type=" + type + ", value=" + value + "" + id + ")"
}
