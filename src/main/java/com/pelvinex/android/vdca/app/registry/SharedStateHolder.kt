/*
 * Shares one ActionType across the process. Both getters read the same field, which stays null
 * until setCurrent first runs.
 */
package com.pelvinex.android.vdca.app.registry

/**
 * Holds the current action.
 */
object SharedStateHolder {
    private var current: ActionType? = null

    fun getCurrent(): ActionType? {
        return current
    }

    fun currentListener(): ActionType? {
        return current
    }

    fun setCurrent(action: ActionType) {
        current = action
    }
}
