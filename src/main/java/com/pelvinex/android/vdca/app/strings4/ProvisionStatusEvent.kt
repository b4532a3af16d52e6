package com.pelvinex.android.vdca.app.strings4

import com.pelvinex.android.vdca.app.tracking.ScreenTracker

/**
 * The provisioning-status event of a cancelled flow, handed to the analytics tracker by the push-provisioning listener.
 * The event's own id is hidden in the original and is not in these sources: it is named by the category
 * (flow name) that its event carries.
 */
class ProvisionStatusEvent(event: ScreenTracker) : NamedSettings(event.flowName.orEmpty(), event)
