/*
 * Carries a card guid and a flag for launching pay-in-store.
 */
package com.pelvinex.android.vdca.app.stepup6

data class LaunchPayInStoreRequestData(val panGuid: String,
                                       val flag: Boolean)
