/*
 * Refreshes by turning the view state's loading flag off and then resetting it.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.enrollment3.ViewStateController

class SessionResetter(private val session: ViewStateController) : Refreshable {
    override suspend fun refresh() {
        session.setLoading(false)
        session.reset()
    }
}
