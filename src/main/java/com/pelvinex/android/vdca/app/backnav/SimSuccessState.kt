/*
 * Wraps one SimInfo value as an immutable state with value equality.
 */
package com.pelvinex.android.vdca.app.backnav

import com.pelvinex.android.vdca.app.cardadded.model.SimInfo

data class SimSuccessState(
    val args: SimInfo
)
