/*
 * Builds a fresh StepUpController on each call, exposed only as ResultCallback.
 */
package com.pelvinex.android.vdca.app.stepup5

import com.pelvinex.android.vdca.app.events2.StepUpController

object StepUpFactory {

    fun createController(): ResultCallback =StepUpController()

}
