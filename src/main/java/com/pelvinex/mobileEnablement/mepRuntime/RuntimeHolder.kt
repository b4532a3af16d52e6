/*
 * Keeps process-wide runtime values (session id, host name, field and text services, placeholder
 * icon, init callback, debug flag) in one singleton that feature code reads and writes through
 * static accessors taking a FeatureGatewayContext. Of these accessors, only forContext reads
 * anything from the context; the rest ignore it and touch the shared fields directly. A value must
 * be written before it is read: the lateinit fields throw UninitializedPropertyAccessException if
 * their read method runs before the matching write method.
 */
package com.pelvinex.mobileEnablement.mepRuntime

import android.graphics.drawable.Drawable
import com.pelvinex.android.vdca.app.events6.DeferredAction
import com.pelvinex.android.vdca.app.offers.ConfigSource
import com.pelvinex.android.vdca.app.fieldstore.FieldSource
import com.pelvinex.android.vdca.app.transform.TextTransformer
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayContext
import java.util.Locale

object RuntimeHolder {

/**
 * Stays false until setDebugEnabled changes it, since it is not lateinit and has a default.
 */
private var debugEnabled: Boolean = false

@JvmStatic lateinit var placeholderIcon: Drawable

@JvmStatic lateinit var sessionId: String

@JvmStatic lateinit var cardService: TextTransformer

@JvmStatic lateinit var hostName: String

@JvmStatic lateinit var service: FieldSource

@JvmStatic lateinit var initCallback: () -> Unit

private val runtime: DeferredAction by lazy { DeferredAction() }

/**
 * Returns the JVM default locale whatever context is passed, so all features see the same locale.
 */
@JvmStatic fun getLocale(context: FeatureGatewayContext) : Locale {

    return Locale.getDefault()
}

@JvmStatic fun checkSessionId(sessionId: String) {}

/**
 * Stores nothing: it only hands the id to checkSessionId, and writeSessionId is the method that
 * sets the field readSessionId returns.
 */
@JvmStatic fun verifySessionId(context: FeatureGatewayContext, sessionId: String) {
    checkSessionId(sessionId)
}

@JvmStatic fun readHostName(context: FeatureGatewayContext) : String {

    return hostName
}

@JvmStatic fun writeHostName(context: FeatureGatewayContext, value: String) {
    hostName = value
}

@JvmStatic fun acknowledgeConfig(config: ConfigSource) {}

/**
 * Keeps no reference to config; it is only passed to acknowledgeConfig, and this object has no
 * matching read.
 */
@JvmStatic fun writeConfig(context: FeatureGatewayContext, config: ConfigSource) {
    acknowledgeConfig(config)
}

@JvmStatic fun setDebugEnabled(context: FeatureGatewayContext, value: Boolean) {
    debugEnabled = value
}

@JvmStatic fun isDebugEnabled(context: FeatureGatewayContext) : Boolean {

    return debugEnabled
}

/**
 * Throws UninitializedPropertyAccessException if writeSessionId has not been called first.
 */
@JvmStatic fun readSessionId(context: FeatureGatewayContext) : String {

    return sessionId
}

@JvmStatic fun writeSessionId(context: FeatureGatewayContext, id: String) {
    sessionId = id
}

@JvmStatic fun writeService(context: FeatureGatewayContext, srv: FieldSource) {
    service = srv
}

@JvmStatic fun readService(context: FeatureGatewayContext) : FieldSource {

    return service
}

@JvmStatic fun readCardService(context: FeatureGatewayContext) : TextTransformer {

    return cardService
}

@JvmStatic fun writeCardService(context: FeatureGatewayContext, srv: TextTransformer) {
    cardService = srv
}

@JvmStatic fun readIcon(context: FeatureGatewayContext) : Drawable {

    return placeholderIcon
}

@JvmStatic fun writeIcon(context: FeatureGatewayContext, icon: Drawable) {
    placeholderIcon = icon
}

@JvmStatic fun readCallback(context: FeatureGatewayContext) : () -> Unit {

    return initCallback
}

@JvmStatic fun writeCallback(context: FeatureGatewayContext, cb: () -> Unit) {
    initCallback = cb
}

/** The host activity a feature's screens are launched from. */
@JvmStatic fun forContext(context: FeatureGatewayContext) : androidx.appcompat.app.AppCompatActivity? = context.context

/** The host's callback for user activity inside a feature screen; it is the callback written by [writeCallback]. */
@JvmStatic fun userInteractionHandler(context: FeatureGatewayContext) : () -> Unit = readCallback(context)
}
