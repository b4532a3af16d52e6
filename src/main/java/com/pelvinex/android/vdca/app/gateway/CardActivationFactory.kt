/*
 * Resolves a feature name to a new CardActivationFeature built from app-wide state, and returns
 * null for any other name. It reads the app context, the PIN-management gate, the app version, the
 * auto-login flag and four SecurePrefs values each time the name matches, so each call builds a
 * fresh instance from the current session.
 */
package com.pelvinex.android.vdca.app.gateway

import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.android.vdca.app.tracking2.EventForwarder
import com.pelvinex.android.vdca.app.feature2.Feature
import com.pelvinex.android.vdca.app.logging.SheetSection as FeatureGate
import com.pelvinex.android.vdca.app.lookup2.ResultLookup
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vmcp.VMCPApplication
import com.pelvinex.mobileEnablement.cardactivationfeature.CardActivationFeature

class CardActivationFactory : ResultLookup {

    override fun findByName(featureName: String): Feature? {
        // Plain == on strings, so the match is exact and case-sensitive.
        if (featureName == CardActivationFeature.featureNames.featureName()) {
            return CardActivationFeature(
                VMCPApplication.getAppContext(),
                ResourceDecoder(),
                FeatureGate.isPinManagementEnabled(),
                AppContainer.getInstance().session.appVersion,
                !AppContainer.getInstance().session.isAutoLogin,
                DmsDeviceInfo(
                    SecurePrefs.getStringOption(),
                    SecurePrefs.getStringSetting(),
                    SecurePrefs.getStringLabel(),
                    SecurePrefs.getStringName()
                ),
                getSessionManager(),
                EventForwarder(SessionManager.eventSink())
            )
        }
        return null
    }

}
