/*
 * Runs the builder lambda on a fresh CallbackHolder, then turns the holder into callbacks.
 */
package com.pelvinex.mobileEnablement.featureGateway

internal fun create(creator: CallbackHolder.() -> Unit): FeatureGatewayCallbacks {
    val holder = CallbackHolder()
    creator(holder)
    return holder.createCallback()
}
