/*
 * Extension helpers that read values from, and deliver results to, a step-up request held as
 * ModelContainer<ModelMarker>. Each helper branches on whether the request is a VCVStepUpRequest
 * or a VCVUserStepUpRequest, so callers need no casts of their own.
 */
package com.pelvinex.android.vdca.app.authflow

import android.app.Activity
import android.os.Bundle
import com.pelvinex.android.vdca.app.stepup5.VCVError
import com.pelvinex.android.vdca.app.stepup5.VCVStepUpRequest
import com.pelvinex.android.vdca.app.stepup5.VCVStepUpResponse
import com.pelvinex.android.vdca.app.stepup5.VCVUserStepUpRequest
import com.pelvinex.mobileEnablement.model.ModelContainer
import com.pelvinex.mobileEnablement.model.ModelMarker

/**
 * Only VCVStepUpRequest carries the value itself; any other container reads it from the bundle
 * through BundleStringStore, so the result may be null.
 */
internal fun ModelContainer<ModelMarker>.resolveTitle(bundle: Bundle): String? = when (this) {
    is VCVStepUpRequest -> encPayload
    else -> BundleStringStore.readBundleString(bundle)
}

internal fun ModelContainer<ModelMarker>.resolveSubtitle(bundle: Bundle): String? = when (this) {
    is VCVStepUpRequest -> nonce
    else -> BundleStringStore.getBundleString(bundle)
}

/**
 * Anything that is not a VCVStepUpRequest is cast to VCVUserStepUpRequest, so a third container
 * type throws ClassCastException here and in getActivity.
 */
internal fun ModelContainer<ModelMarker>.getTag(): String = when (this) {
    is VCVStepUpRequest -> eventType
    else -> (this as VCVUserStepUpRequest).eventType
}

internal fun ModelContainer<ModelMarker>.getActivity(): Activity = when (this) {
    is VCVStepUpRequest -> activity
    else -> (this as VCVUserStepUpRequest).activity
}

/**
 * Unlike the accessors above, an unknown container yields false instead of throwing.
 */
val ModelContainer<ModelMarker>.isReady get() = when (this) {
    is VCVStepUpRequest -> animated
    is VCVUserStepUpRequest -> animated
    else -> false
}

/**
 * For an unknown container type the response is dropped without notice, and addHandler does the
 * same with errors.
 */
internal fun ModelContainer<ModelMarker>.addListener(listener: VCVStepUpResponse) {
    when (this) {
        is VCVStepUpRequest -> callback.onCredential(listener)
        is VCVUserStepUpRequest -> callback.dispatch(listener)
        else -> Unit
    }
}

internal fun ModelContainer<ModelMarker>.addHandler(error: VCVError) {
    when (this) {
        is VCVStepUpRequest -> callback.onRequest(error)
        is VCVUserStepUpRequest -> callback.dispatch(error)
        else -> Unit
    }
}
