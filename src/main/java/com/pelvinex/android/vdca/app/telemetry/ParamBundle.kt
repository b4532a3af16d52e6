package com.pelvinex.android.vdca.app.telemetry

class ParamBundle(
    val category: String? = null,
    val action: String?,
    val target: String?,
    val name: String?,
    val value: String?,
    val params: Map<String, Any?>?
) : PayloadSource {

    override fun toMap(): MutableMap<String, Any> {
        val map = LinkedHashMap<String, Any>()
        category?.let { map["category"] = it }
        action?.let { map["action"] = it }
        target?.let { map["target"] = it }
        name?.let { map["name"] = it }
        value?.let { map["value"] = it }
        params?.forEach { (key, entry) -> if (entry != null) map[key] = entry }
        return map
    }
}
