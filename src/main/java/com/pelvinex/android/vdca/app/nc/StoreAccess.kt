package com.pelvinex.android.vdca.app.nc

import com.pelvinex.android.vdca.app.launcher.ListItem

/** Carries out one fraud-alerts request. */
interface StoreAccess {

    suspend fun request(item: ListItem)
}
