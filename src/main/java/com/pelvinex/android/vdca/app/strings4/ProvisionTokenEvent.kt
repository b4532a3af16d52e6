package com.pelvinex.android.vdca.app.strings4

import com.pelvinex.android.vdca.app.tracking.ScreenTracker

/**
 * The provisioning-state event of a wallet token, handed to the analytics tracker by the push-provisioning listener.
 * The event's own id is hidden in the original and is not in these sources: it is named by the category
 * (flow name) that its tracker carries.
 */
class ProvisionTokenEvent(tracker: ScreenTracker) : NamedSettings(tracker.flowName.orEmpty(), tracker)
