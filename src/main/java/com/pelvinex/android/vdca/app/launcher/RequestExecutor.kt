package com.pelvinex.android.vdca.app.launcher

/** Runs queued fraud-alerts requests; each answer goes to the request's own callback. */
interface RequestExecutor {

    fun execute(item: ListItem)
}
