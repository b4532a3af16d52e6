package com.pelvinex.android.vdca.app.telemetry

class EventRecord(
    val category: String?,
    val action: String?,
    val label: String?,
    val params: Map<String, Any?>?
) : PayloadSource {

    override fun toMap(): MutableMap<String, Any> {
        val map = LinkedHashMap<String, Any>()
        category?.let { map["category"] = it }
        action?.let { map["action"] = it }
        label?.let { map["label"] = it }
        params?.forEach { (key, value) -> if (value != null) map[key] = value }
        return map
    }
}
