/*
 * Wraps an alert so a list can show it, with its listener acting as the row.
 */
package com.pelvinex.android.vdca.app.alertitems

import com.pelvinex.android.vdca.app.launcher.AlertTarget
import com.pelvinex.android.vdca.app.launcher.ListItem
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlert

// Alert paired with its listener
class ServiceEntry(val info: FraudAlert, val source: AlertListener) : ListItem {
    /**
     * Returns the listener unchanged, and info is not used for the row.
     */
    override fun asRow(): AlertTarget = source
}
