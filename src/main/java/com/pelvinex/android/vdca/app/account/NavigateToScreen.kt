/*
 * Function object that, given a DestinationsNavigator, navigates to ScreenDestination2 with a
 * direction built from the held contact; invoke just forwards to navigate.
 */
package com.pelvinex.android.vdca.app.account

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.destinations3.ScreenDestination2

internal class NavigateToScreen(private val contact: Contact) : (DestinationsNavigator) -> Unit {
    override fun invoke(navController: DestinationsNavigator) {
        navigate(navController)
    }

    fun navigate(navController: DestinationsNavigator) {
        navController.navigate(ScreenDestination2.buildDirection(contact))
    }
}
