/*
 * Holds state for biometric transaction selection. Permission comes from the biometrics flag of
 * the inherited cacheStore, the session ID from the app-wide AppContainer settings, and the
 * selection map belongs to each presenter.
 */
package com.pelvinex.android.vdca.app.selection

import com.pelvinex.android.vdca.app.transaction3.BiometricTransaction
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.base.CardDataCache
import java.util.LinkedHashMap

class SelectionPresenter @javax.inject.Inject constructor(dataSource: DataSource, appConfig: AppConfig) :
    CardDataCache(dataSource, appConfig) {
    /**
     * LinkedHashMap keeps insertion order. getSelections returns this same read-only-typed
     * instance.
     */
    private val selections: Map<BiometricTransaction, Boolean> = LinkedHashMap<BiometricTransaction, Boolean>()

    fun isSelectionAllowed(): Boolean {
        return cacheStore.isBiometricsEnabled()
    }

    fun getSelections(): Map<BiometricTransaction, Boolean> {
        return selections
    }

    fun getSessionId(): String? {
        return AppContainer.getInstance().getAppSettings().getSessionId()
    }

}
