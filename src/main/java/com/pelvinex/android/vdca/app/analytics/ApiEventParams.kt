package com.pelvinex.android.vdca.app.analytics

/**
 * Params of an API call event: the called URL on top of the common fields.
 */
class ApiEventParams(val apiUrl: String?) : DeviceInfoCollector() {

    override fun collectDeviceInfo(): Map<String, Any?> {
        val map = super.collectDeviceInfo().toMutableMap()
        apiUrl?.let { map[KEY_API_URL] = it }
        return map
    }

    class Builder {
        private var apiUrl: String? = null

        fun setApiUrl(apiUrl: String?): Builder = apply { this.apiUrl = apiUrl }

        fun build(): ApiEventParams = ApiEventParams(apiUrl)
    }

    private companion object {
        const val KEY_API_URL = "apiUrl"
    }
}
