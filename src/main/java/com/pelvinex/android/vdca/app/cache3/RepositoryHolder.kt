/*
 * Holds one process-wide PayInStoreCallback, which stays null until assigned; clearRepository()
 * drops it.
 */
package com.pelvinex.android.vdca.app.cache3

import com.pelvinex.mobileEnablement.payinstorerepo.PayInStoreCallback

object RepositoryHolder {

    var repository: PayInStoreCallback? = null

    fun clearRepository() {
        repository = null
    }
}
