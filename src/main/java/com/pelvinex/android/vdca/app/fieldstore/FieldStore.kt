/*
 * Keeps field format rules for one field name in a map, filled by a coroutine launched when the
 * store is built. The coroutine fetches the formats, or on a failed request parses bundledJson
 * instead, then calls onLoaded. getEntry reads that map, so it returns null for every key until
 * loading has written entries.
 */
package com.pelvinex.android.vdca.app.fieldstore

import com.google.gson.Gson
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.crypto6.StringDecoder
import com.pelvinex.android.vdca.app.formats.FieldFormatLoader
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.model4.FieldFormat
import com.pelvinex.android.vdca.app.model4.FieldFormatItem
import com.pelvinex.android.vdca.app.model4.FieldFormatResponse
import com.pelvinex.android.vdca.app.model4.FieldRequirement
import com.pelvinex.android.vdca.app.model4.PlatformText
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 字段格式规则存储
 *
 * 创建后在后台请求字段格式列表：
 * 请求成功时写入返回的数据；
 * 请求失败时尝试解析 bundledJson，解析失败则不写入；
 * 处理结束后回调 onLoaded。
 *
 * @param config 环境配置
 * @param httpConfig HTTP 配置
 * @param fieldName 字段名称
 * @param bundledJson 可选，请求失败时使用的本地兜底 JSON
 * @param onLoaded 可选，加载结束后的回调
 */
class FieldStore(
    config: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
    fieldName: String,
    bundledJson: String?,
    onLoaded: (() -> Unit)?
) : FieldSource, CoroutineScope {

    /** 每次访问都返回 IO 调度器与一个新的独立 Job */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()

    /**
     * Keyed by fieldName, so a later item with the same name replaces an earlier one.
     */
    private val entries: MutableMap<String, FieldFormat> = mutableMapOf()

    override fun getEntry(key: String): FieldFormat? = entries[key]

    init {
        // launch reads coroutineContext once, so this coroutine runs on Dispatchers.IO under its
        // own new Job.
        launch {
            val loader = FieldFormatLoader(config, httpConfig)
            // Any other ApiResponse subtype leaves the map empty, but onLoaded still runs.
            when (val response = loader.fetchFieldFormats(fieldName)) {
                is ApiResponse.Success -> {
                    response.statusCode
                    response.requestType
                    replaceEntries(response.body.fieldFormats)
                }
                is ApiResponse.Failure -> {
                    response.result
                    try {
                        // With bundledJson null, Gson returns null and the property access throws;
                        // the catch then leaves the map unchanged.
                        val bundled = Gson().fromJson(bundledJson, FieldFormatResponse::class.java)
                        replaceEntries(bundled.fieldFormats)
                    } catch (_: Exception) {
                    }
                }
                else -> {}
            }
            // Runs on the IO thread after every branch, including a fallback that failed to parse.
            onLoaded?.invoke()
        }
    }

    private fun replaceEntries(fieldFormats: List<FieldFormatItem>?) {
        // Clearing comes before the null check, so a null list leaves the store empty.
        entries.clear()
        if (fieldFormats == null) return
        // Items with a blank name or blank validation data get no entry.
        fieldFormats.filter { !it.fieldName.isNullOrBlank() && !it.customValidationData.isNullOrBlank() }
            .forEach { item ->
                val json = StringDecoder.decodeUtf8(item.customValidationData)
                // Empty decoded text or a JSON parse error yields an entry whose pattern is "".
                val regex = try {
                    if (json.isNullOrEmpty()) ""
                    else Gson().fromJson(json, PlatformText::class.java).android
                } catch (_: Exception) { "" }
                // The filter above ensures fieldName is non-blank here.
                entries[item.fieldName!!] = FieldFormat(
                    fieldName = item.fieldName,
                    countryCode = item.countryCode,
                    minLengthInByte = item.minLengthInByte,
                    maxLengthInByte = item.maxLengthInByte,
                    pattern = regex,
                    required = item.required == FieldRequirement.MANDATORY
                )
            }
    }

}
