package com.pelvinex.android.vdca.app.strings4

import com.pelvinex.android.vdca.app.tracking.AnalyticsEvent

/**
 * The provisioning error event with its detailed message, handed to the analytics tracker by the push-provisioning listener.
 * The event's own id is hidden in the original and is not in these sources: it is named by the category
 * (flow name) that its report carries.
 */
class DetailedReportEvent(report: AnalyticsEvent) : NamedSettings(report.flowName.orEmpty(), report)
