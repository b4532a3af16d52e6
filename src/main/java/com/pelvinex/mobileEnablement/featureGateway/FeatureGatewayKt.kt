package com.pelvinex.mobileEnablement.featureGateway

public fun create(creator: CallbackHolder.() -> Unit): FeatureGatewayCallbacks {
    val holder = CallbackHolder()
    creator(holder)
    return holder.createCallback()
}
