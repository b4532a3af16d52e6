/*
 * Lets an alert summary appear in a list, shown through the handler it carries.
 */
package com.pelvinex.android.vdca.app.alertitems

import com.pelvinex.android.vdca.app.launcher.AlertTarget
import com.pelvinex.android.vdca.app.launcher.ListItem
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertSummary

// Alert summary paired with its handler
class CardAlert(val record: FraudAlertSummary, val handler: AlertSink) : ListItem {
    /**
     * The handler itself serves as the row, and the summary record is only held alongside it.
     */
    override fun asRow(): AlertTarget = handler
}
