/*
 * Takes an injected ISimServiceAPI and AppConfig and declares no methods of its own.
 */
package com.pelvinex.android.network.services.sim

import com.pelvinex.android.vdca.app.network.AppConfig
import javax.inject.Inject

class SimRepository @Inject constructor(private val api: ISimServiceAPI, private val settings: AppConfig)
