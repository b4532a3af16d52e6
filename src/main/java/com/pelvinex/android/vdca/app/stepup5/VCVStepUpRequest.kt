/*
 * Bundles everything a step-up needs: callback, nonce, encrypted payload, event type, step-up
 * type, host Activity, and an optional default locale, terms properties and animation flag. It
 * implements ModelContainer<ModelMarker>. Equality and hashing cover all nine properties,
 * including the callback and the Activity, so two requests match only when those objects also
 * compare equal.
 */
package com.pelvinex.android.vdca.app.stepup5

import android.app.Activity
import com.pelvinex.mobileEnablement.model.ModelContainer
import com.pelvinex.mobileEnablement.model.ModelMarker
import java.util.Locale

/**
 * Default arguments let callers omit the locale, the terms list and the animation flag, which then
 * become null, null and false.
 */
class VCVStepUpRequest(
    val callback: ProvisionListener,
    val nonce: String,
    val encPayload: String,
    val eventType: String,
    val stepUpType: StepUpType,
    val activity: Activity,
    val cardGroupLevelDefaultLocale: Locale? = null,
    val otherInfo: List<TermsAndConditionsProperty>? = null,
    val animated: Boolean = false,
):ModelContainer<ModelMarker>{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is com.pelvinex.android.vdca.app.stepup5.VCVStepUpRequest) return false
        if (callback != other.callback) return false
        if (nonce != other.nonce) return false
        if (encPayload != other.encPayload) return false
        if (eventType != other.eventType) return false
        if (stepUpType != other.stepUpType) return false
        if (activity != other.activity) return false
        if (cardGroupLevelDefaultLocale != other.cardGroupLevelDefaultLocale) return false
        if (otherInfo != other.otherInfo) return false
        if (animated != other.animated) return false
        return true
    }
    /**
     * The hash folds the nine properties in declaration order; nulls add 0, and animated adds 1 or
     * 0 in the final step, e.g. a result of 5 becomes 5 * 31 + 1 = 156 when animated.
     */
    override fun hashCode(): Int {
        var result = callback.hashCode()
        result = 31 * result + nonce.hashCode()
        result = 31 * result + encPayload.hashCode()
        result = 31 * result + eventType.hashCode()
        result = 31 * result + stepUpType.hashCode()
        result = 31 * result + activity.hashCode()
        result = 31 * result + (cardGroupLevelDefaultLocale?.hashCode() ?: 0)
        result = 31 * result + (otherInfo?.hashCode() ?: 0)
        result = 31 * result + (if (animated) 1 else 0)
        return result
    }
    override fun toString(): String {
        return "VCVStepUpRequest(callback=$callback, nonce=$nonce, encPayload=$encPayload, eventType=$eventType, stepUpType=$stepUpType, activity=$activity, cardGroupLevelDefaultLocale=$cardGroupLevelDefaultLocale, otherInfo=$otherInfo, animated=$animated)"
    }
}
