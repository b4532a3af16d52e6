/*
 * Renders WebFlowScreen inside a column, passing along the navigation controller and view model
 * held from construction. The class is itself a composable function of an animation scope and a
 * back stack entry, so an instance can be supplied wherever such a destination lambda is expected.
 */
package com.pelvinex.android.vdca.app.navigation3

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.pelvinex.android.vdca.app.merchant2.WebFlowScreen
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel

/**
 * Destination content that lays out the web flow screen in a column.
 */
internal class NavHostContent2(
    private val navController: NavHostController,
    private val viewModel: PaymentDetailsViewModel
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Forwards both arguments to Content, so calling the instance and calling Content render the
     * same thing.
     */
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) = Content(animatedVisibilityScope, navBackStackEntry)

    /**
     * Neither parameter is read here; the result depends only on the constructor's navController
     * and viewModel.
     */
    @Composable
    fun Content(
        animatedVisibilityScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // With a single child, Top arrangement and Start alignment place WebFlowScreen at the
        // column's top-start corner.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                WebFlowScreen(
                    navController = navController,
                    viewModel = viewModel
                )
            }
        )
    }
}
