/*
 * Packages a navigation to ResultDestination as a Function1 over DestinationsNavigator, capturing
 * the contact source and three strings at construction and applying them when invoked.
 */
package com.pelvinex.android.vdca.app.enroll2

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.destinations2.ResultDestination
import com.pelvinex.android.vdca.app.enroll3.EnrollResult

internal class NavigateLambda(
    private val source: EnrollResult,
    private val first: String,
    private val second: String,
    private val third: String,
) : Function1<DestinationsNavigator, Unit> {
    override fun invoke(navigator: DestinationsNavigator) = navigate(navigator)

    fun navigate(navigator: DestinationsNavigator) {
        // source must be EnrollResult.Otp, because any other variant makes the cast throw
        // ClassCastException.
        navigator.navigate(
            ResultDestination.invoke(
                (source as EnrollResult.Otp).primaryContact, first, second, third
            )
        )
    }
}
