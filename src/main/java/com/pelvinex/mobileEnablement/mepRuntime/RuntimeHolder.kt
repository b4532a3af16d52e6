@file:JvmName("RuntimeHolder")

package com.pelvinex.mobileEnablement.mepRuntime

import android.graphics.drawable.Drawable
import com.pelvinex.android.vdca.app.deferred.DeferredAction
import com.pelvinex.android.vdca.app.offers.ConfigSource
import com.pelvinex.android.vdca.app.fieldstore.FieldSource
import com.pelvinex.android.vdca.app.transform.TextTransformer
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayContext
import java.util.Locale

private var debugEnabled: Boolean = false

lateinit var placeholderIcon: Drawable

lateinit var sessionId: String

lateinit var cardService: TextTransformer

lateinit var hostName: String

lateinit var service: FieldSource

lateinit var initCallback: () -> Unit

private val runtime: DeferredAction by lazy { DeferredAction() }

fun getLocale(context: FeatureGatewayContext) : Locale {

    return Locale.getDefault()
}

fun checkSessionId(sessionId: String) {}

fun verifySessionId(context: FeatureGatewayContext, sessionId: String) {
    checkSessionId(sessionId)
}

fun readHostName(context: FeatureGatewayContext) : String {

    return hostName
}

fun writeHostName(context: FeatureGatewayContext, value: String) {
    hostName = value
}

fun acknowledgeConfig(config: ConfigSource) {}

fun writeConfig(context: FeatureGatewayContext, config: ConfigSource) {
    acknowledgeConfig(config)
}

fun setDebugEnabled(context: FeatureGatewayContext, value: Boolean) {
    debugEnabled = value
}

fun isDebugEnabled(context: FeatureGatewayContext) : Boolean {

    return debugEnabled
}

fun readSessionId(context: FeatureGatewayContext) : String {

    return sessionId
}

fun writeSessionId(context: FeatureGatewayContext, id: String) {
    sessionId = id
}

fun writeService(context: FeatureGatewayContext, srv: FieldSource) {
    service = srv
}

fun readService(context: FeatureGatewayContext) : FieldSource {

    return service
}

fun readCardService(context: FeatureGatewayContext) : TextTransformer {

    return cardService
}

fun writeCardService(context: FeatureGatewayContext, srv: TextTransformer) {
    cardService = srv
}

fun readIcon(context: FeatureGatewayContext) : Drawable {

    return placeholderIcon
}

fun writeIcon(context: FeatureGatewayContext, icon: Drawable) {
    placeholderIcon = icon
}

fun readCallback(context: FeatureGatewayContext) : () -> Unit {

    return initCallback
}

fun writeCallback(context: FeatureGatewayContext, cb: () -> Unit) {
    initCallback = cb
}
