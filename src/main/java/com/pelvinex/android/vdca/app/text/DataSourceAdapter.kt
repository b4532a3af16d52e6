/*
 * Exposes a Provider2 as a DataLoader, returning whatever EnrollConfig its provide call gives
 * back.
 */
package com.pelvinex.android.vdca.app.text

import com.pelvinex.android.vdca.app.enroll3.EnrollConfig
import com.pelvinex.android.vdca.app.repository.Provider2

class DataSourceAdapter(private val source: Provider2) : DataLoader {
    override suspend fun loadData(): EnrollConfig = source.provide()
}
