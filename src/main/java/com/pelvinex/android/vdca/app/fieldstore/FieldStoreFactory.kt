package com.pelvinex.android.vdca.app.fieldstore

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

/**
 * 创建字段格式存储，内部在后台拉取字段格式列表。
 * 调用方可通过 bundledJson 传入本地兜底 JSON（可选，请求失败时使用）。
 */
fun create(
    config: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
    fieldName: String,
    bundledJson: String? = null,
    onLoaded: (() -> Unit)? = null
): FieldSource = FieldStore(config, httpConfig, fieldName, bundledJson, onLoaded)
