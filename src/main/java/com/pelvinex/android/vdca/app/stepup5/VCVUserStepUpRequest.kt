/*
 * Step-up request keyed by userGuid and panGuid rather than a nonce and payload, with a
 * ProvisionHandler callback, event and step-up types, the host Activity, an optional locale and
 * terms properties, and an animation flag. It also implements ModelContainer<ModelMarker>.
 * Equality and hashing cover all nine properties in declaration order.
 */
package com.pelvinex.android.vdca.app.stepup5

import android.app.Activity
import com.pelvinex.mobileEnablement.model.ModelContainer
import com.pelvinex.mobileEnablement.model.ModelMarker
import java.util.Locale

/**
 * There are no defaults here, so every argument must be passed explicitly, including null for the
 * optional locale and terms list.
 */
class VCVUserStepUpRequest(
    val callback: ProvisionHandler,
    val userGuid: String,
    val panGuid: String,
    val eventType: String,
    val stepUpType: StepUpType,
    val activity: Activity,
    val cardGroupLevelDefaultLocale: Locale?,
    val otherInfo: List<TermsAndConditionsProperty>?,
    val animated: Boolean
): ModelContainer<ModelMarker> {
    /**
     * Checks stop at the first mismatching property; callback and activity use their own equals,
     * so an equal request needs a handler and an Activity that compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VCVUserStepUpRequest) return false
        if (callback != other.callback) return false
        if (userGuid != other.userGuid) return false
        if (panGuid != other.panGuid) return false
        if (eventType != other.eventType) return false
        if (stepUpType != other.stepUpType) return false
        if (activity != other.activity) return false
        if (cardGroupLevelDefaultLocale != other.cardGroupLevelDefaultLocale) return false
        if (otherInfo != other.otherInfo) return false
        if (animated != other.animated) return false

        return true
    }
    override fun hashCode(): Int {
        var result = callback.hashCode()
        result = 31 * result + userGuid.hashCode()
        result = 31 * result + panGuid.hashCode()
        result = 31 * result + eventType.hashCode()
        result = 31 * result + stepUpType.hashCode()
        result = 31 * result + activity.hashCode()
        result = 31 * result + (cardGroupLevelDefaultLocale?.hashCode() ?: 0)
        result = 31 * result + (otherInfo?.hashCode() ?: 0)
        // animated adds 1 or 0 last, after a missing locale or terms list has added 0.
        result = 31 * result + (if (animated) 1 else 0)
        return result
    }
    override fun toString(): String {
        return "VCVUserStepUpRequest(callback=$callback, userGuid=$userGuid, panGuid=$panGuid, eventType=$eventType, stepUpType=$stepUpType, activity=$activity, cardGroupLevelDefaultLocale=$cardGroupLevelDefaultLocale, otherInfo=$otherInfo, animated=$animated)"
    }


}
