package com.pelvinex.android.vdca.app.logging3

/**
 * The header set sent with an API call. Header names keep their case; look-ups ignore it.
 * A header may be given as a provider, which is asked for its value each time the headers are read.
 */
class ApiRequest private constructor(private val headers: Map<String, List<() -> String>>) {

    fun headerMap(): Map<String, List<String>> = headers.mapValues { entry -> entry.value.map { it() } }

    fun header(name: String): String? =
        headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value?.lastOrNull()?.invoke()

    fun getParameter(name: String): String? = header(name)

    fun newBuilder(): RequestBuilder = RequestBuilder(headers)

    fun builder(): RequestBuilder = newBuilder()
    fun requestBuilder(): RequestBuilder = newBuilder()

    class RequestBuilder() {
        private val values = LinkedHashMap<String, MutableList<() -> String>>()

        internal constructor(headers: Map<String, List<() -> String>>) : this() {
            for ((name, list) in headers) {
                values[name] = list.toMutableList()
            }
        }

        private fun addProvider(name: String, provider: () -> String): RequestBuilder {
            val key = values.keys.firstOrNull { it.equals(name, ignoreCase = true) } ?: name
            values.getOrPut(key) { mutableListOf() }.add(provider)
            return this
        }

        private fun remove(name: String) {
            values.keys.filter { it.equals(name, ignoreCase = true) }.forEach { values.remove(it) }
        }

        fun add(name: String, value: String?): RequestBuilder {
            if (value != null) {
                addProvider(name) { value }
            }
            return this
        }

        fun put(name: String, value: String?): RequestBuilder {
            remove(name)
            return add(name, value)
        }

        fun put(name: String, valueProvider: () -> String): RequestBuilder {
            remove(name)
            return addProvider(name, valueProvider)
        }

        fun endpoint(name: String, value: String?): RequestBuilder = put(name, value)
        fun addHeader(name: String, value: String?): RequestBuilder = add(name, value)
        fun header(name: String, value: String?): RequestBuilder = put(name, value)
        fun header(name: String, valueProvider: () -> String): RequestBuilder = put(name, valueProvider)

        fun build(): ApiRequest = ApiRequest(values.mapValues { it.value.toList() })
    }

    class HeaderBuilder internal constructor() {

        /** Builds a header set from alternating names and values; pairs with a null value are left out. */
        fun create(vararg namesAndValues: String?): ApiRequest {
            val builder = RequestBuilder()
            var i = 0
            while (i + 1 < namesAndValues.size) {
                val name = namesAndValues[i]
                if (name != null) {
                    builder.put(name, namesAndValues[i + 1])
                }
                i += 2
            }
            return builder.build()
        }

        fun build(name: String, value: String?): ApiRequest = RequestBuilder().put(name, value).build()
    }

    companion object {
        @JvmField
        val headerBuilder = HeaderBuilder()

        @JvmField
        val instance = HeaderBuilder()
        @JvmField
        val defaultInstance = HeaderBuilder()
    }
}
