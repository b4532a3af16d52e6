/*
 * Answers the enrollment query by refreshing the view-state controller, then reading it.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.enrollment3.EnrollmentState
import com.pelvinex.android.vdca.app.enrollment3.ViewStateController

class EnrollmentStatusChecker(
    private val enrollment: ViewStateController
) : EnrollmentQuery {

    override suspend fun isEnrolled(): Boolean {
        // Refreshed before reading, so the check below sees the controller's latest state.
        enrollment.refresh()
        return enrollment.isLoading() && enrollment.getViewState() == EnrollmentState.ENROLLED
    }
}
