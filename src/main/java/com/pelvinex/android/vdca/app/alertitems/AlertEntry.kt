/*
 * Adapts an alert request into a list item whose row target is the attached detail view.
 */
package com.pelvinex.android.vdca.app.alertitems

import com.pelvinex.android.vdca.app.launcher.AlertTarget
import com.pelvinex.android.vdca.app.launcher.ListItem
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertRequest

// Alert request paired with its detail view
class AlertEntry(val model: AlertRequest, val detail: FraudAlertView) : ListItem {
    /**
     * The detail object itself is the row, and model plays no part in it.
     */
    override fun asRow(): AlertTarget = detail
}
