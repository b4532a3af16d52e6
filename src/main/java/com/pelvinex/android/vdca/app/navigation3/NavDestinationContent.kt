/*
 * Serves as the composable content lambda for a navigation destination: when invoked with the
 * animation scope and back-stack entry, it forwards to renderContent, which lays out
 * showStoredCard in a Column using the controller and two state objects captured at construction.
 */
package com.pelvinex.android.vdca.app.navigation3

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.pelvinex.android.vdca.app.crashreport.ToolbarBackListener
import com.pelvinex.android.vdca.app.merchant2.showStoredCard
import com.pelvinex.android.vdca.app.reactivate.ScreenState

/**
 * Content of a NavHost destination: lays out [showStoredCard] inside a [Column].
 */
internal class NavDestinationContent(
    private val navController: NavHostController,
    private val stateHolder: ScreenState,
    private val uiState: ToolbarBackListener,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Implements the function type, so an instance can be passed wherever a destination content
     * lambda is expected.
     */
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) { renderContent(animatedContentScope, entry) }

    @Composable
    fun renderContent(animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry) {
        Column {
            // Each call passes the same three values stored by the constructor.
            showStoredCard(navController, stateHolder, uiState)
        }
    }
}
