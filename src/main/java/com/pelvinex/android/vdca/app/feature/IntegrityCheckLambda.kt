/*
 * Wraps AppLaunchController.checkDeviceIntegrity as a callable suspend object. invoke calls start,
 * start makes a fresh copy through create, and collectResult awaits the controller's check and
 * returns its IntegrityResult. The companion counters are shared by all instances and advanced on
 * each call.
 */
package com.pelvinex.android.vdca.app.feature

/**
 * Suspend block that runs the Play Integrity check request through the owning controller.
 */
internal class IntegrityCheckLambda(private val owner: AppLaunchController) {

    suspend fun collectResult(): AppLaunchController.IntegrityResult {
        val i = stateC + 9
        stateD = i % 128
        val function: suspend () -> AppLaunchController.IntegrityResult =
            { owner.checkDeviceIntegrity() }
        // The call suspends until the controller's integrity check produces a result.
        val result = function()
        val i3 = stateC + 75
        stateD = i3 % 128
        if (i3 % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    fun create(): IntegrityCheckLambda {
        // The copy shares the same owner, so it runs the check against the same controller.
        val copy = IntegrityCheckLambda(owner)
        val i = stateD + 19
        stateC = i % 128
        return copy
    }

    suspend fun start(): AppLaunchController.IntegrityResult {
        val i = stateC + 113
        stateD = i % 128
        val fresh = create()
        if (i % 2 == 0) {
            fresh.collectResult()
            throw NullPointerException()
        }
        return fresh.collectResult()
    }

    suspend operator fun invoke(): Any? {
        val i = stateC + 37
        stateD = i % 128
        if (i % 2 == 0) {
            start()
            throw NullPointerException()
        }
        return start()
    }

    companion object {
        private var stateC = 0
        private var stateD = 1
    }
}
