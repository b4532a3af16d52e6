/*
 * Configures the transactionId navigation argument as a string type with a default value set.
 */
package com.pelvinex.android.vdca.app.navigation2

import androidx.navigation.NavArgumentBuilder

import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType

internal val TransactionIdArgConfig: NavArgumentBuilder.() -> Unit = {
    type = DestinationsStringNavType
    defaultValue = ""
}
